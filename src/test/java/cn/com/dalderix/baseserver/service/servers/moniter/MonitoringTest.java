/*
 * Tests the request metrics kept by BaseMoniter. Each post to BusinessServlet is recorded in
 * indicator maps keyed by system constants, and BaseServerMoniter_R reads them back.
 * AgentServer.collect gathers data from each registered monitor class, keyed first by class name
 * and then by system. ArmmpMonitorDataScan empties the value map. Each test calls BaseMoniter.init
 * before posting, so the counts it asserts come only from its own requests.
 */
package cn.com.dalderix.baseserver.service.servers.moniter;

import static cn.com.dalderix.baseserver.service.TestServer.packet;
import static cn.com.dalderix.baseserver.service.TestServer.post;
import static cn.com.dalderix.baseserver.service.TestServer.sql;
import static cn.com.dalderix.baseserver.service.TestServer.xtcs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

import org.junit.Test;

import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.servers.listener.ListenerServer;
import cn.com.jdls.foundation.armmp.agent.AgentServer;
import cn.com.jdls.foundation.armmp.agent.monitors.MonitorItemDomain;

/** Per-request metrics, the monitors the agent polls, and the servlet runtime report. */
public class MonitoringTest {

    @Test
    public void requestsAreMeasuredUnderTheServiceAndTheActionsSystem() throws Exception {
        sql();
        // After init the two posts give a trade count of 2 for the base system.
        BaseMoniter.init();
        post("/BusinessServlet", packet("T7NSR002", "0001", "000", null));
        post("/BusinessServlet", packet("T7NSR002", "1002", "000", new byte[100]));
        HashMap base = new BaseServerMoniter_R().getDynamicMonitorData(Constants.ARAMP_BASE_R, new HashMap());
        assertEquals("2", ((MonitorItemDomain) base.get("[all_action_waste_time]_trade")).getValue());
        // The indicator name is listed only once for the base system, however many requests are
        // measured.
        assertEquals(1, java.util.Collections.frequency((java.util.Vector) BaseMoniter.sysZbMap.get(Constants.ARAMP_BASE_R), "all_action_waste_time"));
        HashMap sb = new BaseServerMoniter_R().getDynamicMonitorData(Constants.ARAMP_SB_R, new HashMap());
        // The 1002 post carries a 100-byte body, which is reported as data length "100.0" under
        // the SB system.
        assertEquals("100.0", ((MonitorItemDomain) sb.get("8020_data_length")).getValue());
    }

    @Test
    public void theAgentPollsTheRegisteredMonitorsAndTheScanClears() throws Exception {
        sql();
        BaseMoniter.init();
        post("/BusinessServlet", packet("T7NSR003", "0001", "000", null));
        // A single post before collecting gives a trade count of "1".
        HashMap polled = AgentServer.getInstance().collect();
        HashMap base = (HashMap) ((HashMap) polled.get(BaseServerMoniter_R.class.getName())).get(Constants.ARAMP_BASE_R);
        assertEquals("1", ((MonitorItemDomain) base.get("[all_action_waste_time]_trade")).getValue());
        assertTrue(((HashMap) polled.get(BaseServerMoniter_T.class.getName())).containsKey(Constants.ARAMP_BASE_R));
        // After collection the reader finds either nothing or zero, so collecting consumes the
        // values.
        assertTrue(new BaseServerMoniter_R().getDynamicMonitorData(Constants.ARAMP_BASE_R, new HashMap()).isEmpty()
                || "0".equals(((MonitorItemDomain) new BaseServerMoniter_R().getDynamicMonitorData(Constants.ARAMP_BASE_R, new HashMap())
                        .get("all_action_waste_time")).getValue()));

        post("/BusinessServlet", packet("T7NSR003", "0001", "000", null));
        // With 00041 set to "N" the scan empties zbValueMap. The finally block restores "Y".
        xtcs("00041", "N");
        try {
            ListenerServer.getInstance().getListenerInstance("ArmmpMonitorDataScan").work(new HashMap());
            assertTrue(BaseMoniter.zbValueMap.isEmpty());
        } finally {
            xtcs("00041", "Y");
        }
    }

    @Test
    public void servletRuntimeReportsTheServletsOfThisWebApp() {
        // ServletRuntime.main prints its report to System.out, so output is captured into a buffer
        // and the real stream is restored in finally.
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured));
        try {
            ServletRuntime.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String report = captured.toString();
        // Each report line is tab-separated: the servlet name, three zeros for an idle servlet,
        // then its URL mapping.
        assertTrue(report, report.contains("BusinessServlet\t0\t0\t0\t/BusinessServlet\t"));
        assertTrue(report, report.contains("ClientServlet\t0\t0\t0\t/ClientServlet\t"));
    }
}
