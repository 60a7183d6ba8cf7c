package cn.com.dalderix.baseserver.service.common;

import static cn.com.dalderix.baseserver.service.TestServer.sql;
import static cn.com.dalderix.baseserver.service.TestServer.xtcs;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

import cn.com.dalderix.baseserver.service.servers.listener.ListenerServer;

/** Code tables loaded at start, system parameters and their reload. */
public class CodeTablesTest {

    @Test
    public void codeTableLookupsThroughBaseCode() throws Exception {
        sql();
        assertEquals("本级税务局", BaseCode.getInstance().getSwjgmc("16100000000"));
        ArrayList types = BaseCode.getInstance().getAuthenType();
        assertEquals("1", ((ArrayList) types.get(0)).get(0));
        assertEquals("按纳税人授权", ((ArrayList) types.get(1)).get(1));
    }

    @Test
    public void systemParameterFromTableOverFileOverDefault() throws Exception {
        xtcs("90001", null);
        xtcs("00006", "TABLECA");
        assertEquals("TABLECA", PubFun.getXtcs("00006", "caserver_catype", "JDLS"));
        assertEquals("127.0.0.1", PubFun.getXtcs("00004", "caserver_caip", "192.168.2.59"));
        assertEquals("dflt", PubFun.getXtcs("90001", "no_such_key", "dflt"));
        assertEquals("TABLECA", BaseCode.getInstance().getXtcsFromDB("00006"));
        xtcs("00006", null);
    }

    @Test
    public void theReloadListenerSeesNewRows() throws Exception {
        sql("DELETE FROM DM_SWJG WHERE SWJG_DM = 'T4NEW'");
        DMManager.getInstance().reload("DM_SWJG");
        assertEquals("", BaseCode.getInstance().getSwjgmc("T4NEW"));
        sql("INSERT INTO DM_SWJG (SWJG_DM, SWJGMC) VALUES ('T4NEW', '新设局')");
        ListenerServer.getInstance().getListenerInstance("RenovateListener").work(new HashMap());
        assertEquals("新设局", BaseCode.getInstance().getSwjgmc("T4NEW"));
    }
}
