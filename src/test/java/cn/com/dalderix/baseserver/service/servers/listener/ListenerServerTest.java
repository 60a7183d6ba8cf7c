/*
 * Tests ListenerServer: its registry of running listeners (_listenersInstance), pausing, stopping
 * and restarting by name, reading the configuration, refusing listeners by system parameters, the
 * MonitorListener watchdog, time windows and the NoSbListener alarm. Thread changes happen
 * asynchronously, so the tests poll with waitFor instead of asserting at once. Tests that change
 * system parameters, static fields or the registry put them back in finally blocks or through a
 * restart, because every test shares the one started server.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import static cn.com.dalderix.baseserver.service.TestServer.waitFor;
import static cn.com.dalderix.baseserver.service.TestServer.packet;
import static cn.com.dalderix.baseserver.service.TestServer.post;
import static cn.com.dalderix.baseserver.service.TestServer.xtcs;
import static cn.com.dalderix.baseserver.service.TestServer.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;

import cn.com.jdls.foundation.armmp.agent.AgentServer;

/** The listener server, its watchdog and the no-declaration alarm. */
public class ListenerServerTest {

    /** The started listener server, once every listener thread is running. */
    private static ListenerServer server() throws Exception {
        // Waits until the number of live listeners equals the registry size, so each test begins
        // with every listener thread running.
        start();
        final ListenerServer ls = ListenerServer.getInstance();
        waitFor(() -> ls.countAliveListeners() == ls._listenersInstance.size());
        return ls;
    }


    @Test
    public void listenersStartAsThreadsAndArePausedStoppedAndRestartedByName() throws Exception {
        final ListenerServer ls = server();
        assertTrue(ls.isLively("ArmmpMonitorDataScan"));
        assertTrue(ls.isLively("RenovateListener"));
        // Pausing only sets the pause flag, and Start clears it again on the same instance.
        ls.pauseListener("ArmmpMonitorDataScan");
        assertTrue(ls.getListenerInstance("ArmmpMonitorDataScan").isPause());
        ls.getListenerInstance("ArmmpMonitorDataScan").Start();
        assertFalse(ls.getListenerInstance("ArmmpMonitorDataScan").isPause());
        // Stopping removes the instance from the registry asynchronously, hence the polling. The
        // restart registers it again.
        ls.stopListener("ArmmpMonitorDataScan");
        waitFor(() -> !ls.containsListenerInstance("ArmmpMonitorDataScan"));
        ls.reStartListener("ArmmpMonitorDataScan");
        waitFor(() -> ls.isLively("ArmmpMonitorDataScan"));
    }

    @Test
    public void anEntryWithoutAWaitTimeIsLeftOutAndTheNextIsRead() throws Exception {
        server();
        // ConfigFilePath is a private static field. Its value is kept so the finally block can put
        // it back after the test file is read.
        Field path = ListenerReader.class.getDeclaredField("ConfigFilePath");
        path.setAccessible(true);
        Object shipped = path.get(null);
        Files.write(Paths.get("T9listeners.xml"), ("<listeners><listener><name>T9NoWait</name><type>x</type><timeout>5</timeout></listener>"
                + "<listener><name>T9Listener</name><type>x</type><waittime>5</waittime><timeout>5</timeout></listener></listeners>").getBytes());
        try {
            // The first entry has no waittime and is skipped without stopping the read. The second
            // entry's waittime of 5 is stored as "5000", that is 5 × 1000.
            new ListenerReader().readAllConfig("T9listeners.xml");
            assertFalse(ListenerReader.getListenerMap().containsKey("T9NoWait"));
            assertEquals("5000", ((ListenerState) ListenerReader.getListenerMap().get("T9Listener")).getWaittime());
        } finally {
            // The read entry is removed from the shared map, so other code never sees the test
            // listener.
            ListenerReader.getListenerMap().remove("T9Listener");
            path.set(null, shipped);
        }
    }

    @Test
    public void aListenerForAnotherNodeIsNotStarted() throws Exception {
        final ListenerServer ls = server();
        // With both parameters set to "Y", addListener refuses NoSbDataScan but still adds
        // ArmmpMonitorDataScan. The finally block clears both parameters and starts NoSbDataScan
        // again.
        xtcs("00002", "Y");
        xtcs("00003", "Y");
        try {
            ls.stopListener("NoSbDataScan");
            waitFor(() -> !ls.containsListenerInstance("NoSbDataScan"));
            ls.addListener("NoSbDataScan");
            assertFalse(ls.containsListenerInstance("NoSbDataScan"));
            ls.addListener("ArmmpMonitorDataScan");
            assertTrue(ls.containsListenerInstance("ArmmpMonitorDataScan"));
        } finally {
            xtcs("00002", null);
            xtcs("00003", null);
            ls.reStartListener("NoSbDataScan");
        }
    }

    @Test
    public void monitorRestartsADeadListener() throws Exception {
        final ListenerServer ls = server();
        // A RenovateListener built from the same state but never started stands in the registry as
        // a dead thread. The running one is removed and joined for at most 5 s first.
        AbstractListenerImpl dead = new RenovateListener(ls.getListenerState("RenovateListener"));
        AbstractListenerImpl running = ls.getListenerInstance("RenovateListener");
        ls.removeListener("RenovateListener");
        running.join(5000);
        ls._listenersInstance.put("RenovateListener", dead);
        AbstractListenerImpl monitor = ls.getListenerInstance("MonitorListener");
        // Setting the private started flag makes this single work call do the check at once.
        Field started = MonitorListener.class.getDeclaredField("started");
        started.setAccessible(true);
        started.set(monitor, Boolean.TRUE);
        monitor.work(new HashMap());
        // The monitor swaps the dead instance for a new one that then comes alive.
        assertTrue(ls.getListenerInstance("RenovateListener") != dead);
        waitFor(() -> ls.isLively("RenovateListener"));
    }

    @Test
    public void timeWindows() throws Exception {
        ListenerState state = new ListenerState();
        state.setName("window");
        // The first window starts one hour ahead and ends two hours ahead, so an IN window does
        // not hold the current time.
        state.setWaittime("1000");
        state.setTimeType("IN");
        SimpleDateFormat hms = new SimpleDateFormat("HH:mm:ss");
        long now = System.currentTimeMillis();
        state.setStartTime(hms.format(new Date(now + 3600000L)));
        state.setEndTime(hms.format(new Date(now + 7200000L)));
        Method inWindow = AbstractListenerImpl.class.getDeclaredMethod("isMonitorTime");
        inWindow.setAccessible(true);
        assertEquals(false, inWindow.invoke(new RenovateListener(state)));
        state.setStartTime(hms.format(new Date(now - 3600000L)));
        state.setEndTime(hms.format(new Date(now - 7200000L)));
        // a window from an hour ago round the clock to two hours ago holds now
        assertEquals(true, inWindow.invoke(new RenovateListener(state)));
    }

    @Test
    public void noDeclarationAlarmAndItsWaitTime() throws Exception {
        ListenerServer ls = server();
        AbstractListenerImpl noSb = ls.getListenerInstance("NoSbListener");
        int before = AgentServer.getInstance().getAlerts().size();
        // With no declaration recorded, one work pass raises exactly one alert, and its text
        // begins with the consecutive-period phrase.
        NoSbListener.sbActionList.clear();
        noSb.work(new HashMap());
        assertEquals(before + 1, AgentServer.getInstance().getAlerts().size());
        assertTrue(((String[]) AgentServer.getInstance().getAlerts().get(before))[2].startsWith("征期内连续"));

        // Posting action 1002 records a declaration, so the next pass raises no alert and empties
        // the list.
        post("/BusinessServlet", packet("T7NSR001", "1002", "000", null));
        noSb.work(new HashMap());
        assertEquals(before + 1, AgentServer.getInstance().getAlerts().size());
        assertTrue(NoSbListener.sbActionList.isEmpty());

        // With 00041 set to "N" the pass raises no alert. After NoSbDataScan runs with 10011 set
        // to "5", the wait time becomes 5 × 60000 = 300000 ms. The finally block restores "Y" and
        // "10".
        xtcs("00041", "N");
        xtcs("10011", "5");
        try {
            noSb.work(new HashMap());
            assertEquals(before + 1, AgentServer.getInstance().getAlerts().size());
            ls.getListenerInstance("NoSbDataScan").work(new HashMap());
            assertEquals(300000L, noSb.waittime);
        } finally {
            xtcs("00041", "Y");
            xtcs("10011", "10");
        }
    }
}
