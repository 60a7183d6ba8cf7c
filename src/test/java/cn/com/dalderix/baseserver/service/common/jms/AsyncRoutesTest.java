package cn.com.dalderix.baseserver.service.common.jms;

import static cn.com.dalderix.baseserver.service.TestServer.waitFor;
import static cn.com.dalderix.baseserver.service.TestServer.packet;
import static cn.com.dalderix.baseserver.service.TestServer.post;
import static cn.com.dalderix.baseserver.service.TestServer.project;
import static cn.com.dalderix.baseserver.service.TestServer.returnCode;
import static cn.com.dalderix.baseserver.service.TestServer.start;
import static cn.com.dalderix.baseserver.service.TestServer.xtcs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.Test;

import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.baseserver.service.servers.TaxServer;
import cn.com.dalderix.baseserver.service.servers.moniter.BaseMoniter;
import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.jms.JmsManager;

/** The forward route of the B2B service over JMS and the JMS worker. */
public class AsyncRoutesTest {


    @Test
    public void theOutsideNodeForwardsAndTheWorkerRunsTheRequest() throws Exception {
        Files.deleteIfExists(Paths.get("work/ca/certs/T9NSR001.cer"));
        byte[] cert = Files.readAllBytes(Paths.get(project("src/test/resources/cert/T5NSR001.cer")));
        xtcs("00002", "Y");
        xtcs("00003", "N");
        byte[] answer;
        try {
            answer = post("/BusinessServlet", packet("T9NSR001", "1001", "100", cert));
        } finally {
            xtcs("00002", null);
            xtcs("00003", null);
        }
        assertEquals("7001", returnCode(answer));
        waitFor(() -> Files.exists(Paths.get("work/ca/certs/T9NSR001.cer")));
    }

    @Test
    public void aFailedSendAnswers8001() throws Exception {
        start();
        xtcs("00002", "Y");
        xtcs("00003", "N");
        try {
            HashMap input = new HashMap();
            input.put("sender", "T9NSR002");
            input.put("unsendable", new Object());
            HashMap out = TaxServer.doRequest("8011", input);
            assertEquals("8001", out.get("returncode"));
            assertEquals(PubFun.message.getMessage("80000007"), out.get("errormsg"));
        } finally {
            xtcs("00002", null);
            xtcs("00003", null);
        }
    }

    @Test
    public void theWorkerRecordsTheForwardingOfAnActionCode() throws Exception {
        start();
        BaseMoniter.init();
        HashMap content = new HashMap();
        content.put("sender", "T9NSR003");
        content.put("has_body", "0");
        content.put("is_crypt", "0");
        content.put("is_compress", "1");
        HashMap request = new HashMap();
        request.put("type", "8001");
        request.put("content", content);
        request.put("START_TIME", Long.valueOf(System.currentTimeMillis()));
        request.put("DATA_LENGTH", "64");
        BaseVO vo = new BaseVO();
        vo.setRequestDataMap(request);
        JmsManager.getInstance().send("RequestOutsideQueue", vo);
        waitFor(() -> BaseMoniter.zbValueMap.containsKey("8001_data_length[IN->OUT]")
                && BaseMoniter.zbValueMap.containsKey("all_action_waste_time"));
        assertEquals("64.0", ((java.util.Vector) BaseMoniter.zbValueMap.get("8001_data_length[IN->OUT]")).get(0));
    }
}
