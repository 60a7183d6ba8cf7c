/*
 * Checks against the embedded server's database that code tables and system parameters come from
 * the caches filled at start, and that new rows only show after a reload or after the reload
 * listener has run. Seeded rows use T4 codes and are deleted first, so reruns start clean.
 */
package cn.com.dalderix.baseserver.service.common;

import static cn.com.dalderix.baseserver.service.TestServer.sql;
import static cn.com.dalderix.baseserver.service.TestServer.xtcs;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

import cn.com.dalderix.baseserver.service.servers.listener.ListenerServer;

/** Code tables loaded at start, system parameters and their reload, messages. */
public class CodeTablesTest {

    @Test
    public void codeTableLookupsThroughBaseCode() throws Exception {
        // With no statements this only makes sure the server, and with it the code table caches,
        // has started.
        sql();
        assertEquals("本级税务局", BaseCode.getInstance().getSwjgmc("16100000000"));
        ArrayList types = BaseCode.getInstance().getAuthenType();
        assertEquals("1", ((ArrayList) types.get(0)).get(0));
        assertEquals("按纳税人授权", ((ArrayList) types.get(1)).get(1));
        sql("DELETE FROM DM_GY_DMB WHERE DM LIKE 'T4%'",
            "INSERT INTO DM_GY_DMB (DMLB, DM, MC) VALUES ('DM_ZSXM', 'T4XM', '测试税种')",
            "INSERT INTO DM_GY_DMB (DMLB, DM, MC) VALUES ('DM_XYBZ', 'T4A', 'A级')",
            "INSERT INTO DM_GY_DMB (DMLB, DM, MC) VALUES ('DM_YXBZ', 'T4Z', '重要')");
        // The rows were inserted after start, so both the code table cache and BaseCode's dynamic
        // data are reloaded before the lookups.
        DMManager.getInstance().reloadAll();
        BaseCode.getInstance().loadDynamicData();
        assertEquals("测试税种", BaseCode.getInstance().getZsxmmc("T4XM"));
        assertEquals("[LabelValueBean[全部, ], LabelValueBean[A级, T4A]]", String.valueOf(BaseCode.getInstance().getXybzCollection()));
        assertEquals("[LabelValueBean[全部, ], LabelValueBean[重要, T4Z]]", String.valueOf(BaseCode.getInstance().getYxbzCollection()));
    }

    @Test
    public void messagesTakeParameterValuesAsTheyAre() throws Exception {
        sql();
        ArrayList values = new ArrayList();
        values.add("T4");
        values.add("D:\\data\\$in");
        // Backslashes and a dollar sign have meaning in regex replacement strings; here they must
        // come through verbatim.
        assertEquals("搬移任务[T4]的目标或备份路径与源路径[D:\\data\\$in]相同", PubFun.message.getMessage("80000143", values));
    }

    @Test
    public void systemParameterFromTableOverFileOverDefault() throws Exception {
        // With 90001 removed and no_such_key absent from the file, the third lookup must fall back
        // to its default.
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
        // The listener is run directly with an empty map, and the lookup then sees the row without
        // an explicit reload.
        ListenerServer.getInstance().getListenerInstance("RenovateListener").work(new HashMap());
        assertEquals("新设局", BaseCode.getInstance().getSwjgmc("T4NEW"));
    }
}
