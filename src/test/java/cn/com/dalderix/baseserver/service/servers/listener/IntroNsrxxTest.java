/*
 * Tests the import of taxpayers and tax authorities from the ZGXT_ tables into SL_NSRXX and
 * DM_SWJG. It drives the import through IntroNsrxxListener and through the service methods
 * INsrxx.IntroNsrxx and ISwjgxx.IntroSwjg. The fixture runs once, so the T11 rows are shared. The
 * listener test inserts T11NSR001 itself, and the import test needs T11NSR002 to be absent from
 * SL_NSRXX when it runs.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import static cn.com.dalderix.baseserver.service.TestServer.query;
import static cn.com.dalderix.baseserver.service.TestServer.sql;
import static cn.com.dalderix.baseserver.service.TestServer.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import cn.com.dalderix.baseserver.service.common.InterfaceFactory;
import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.baseserver.service.interfaces.INsrxx;
import cn.com.dalderix.baseserver.service.interfaces.ISwjgxx;
import cn.com.jdls.foundation.armmp.agent.AgentServer;

/** Import of taxpayers and tax authorities from the tax collection system stand-in. */
public class IntroNsrxxTest {

    @BeforeClass
    public static void collectionSystem() throws Exception {
        // T11NSR001 has a state and a registration date. T11NSR002 has only names and authorities.
        // T11NSR003 belongs to T11OTH00000, which is outside 16100000000. The authority rows form
        // T11SWJG01 under T11SWJG under 16100000000.
        sql("DELETE FROM SL_NSRXX WHERE NSRSBH LIKE 'T11%'", "DELETE FROM ZGXT_NSRXX WHERE NSRSBH LIKE 'T11%'",
            "DELETE FROM DM_SWJG WHERE SWJG_DM LIKE 'T11%'", "DELETE FROM ZGXT_SWJG WHERE SWJG_DM LIKE 'T11%'",
            "INSERT INTO ZGXT_NSRXX (NSRSBH, NSRMC, SWJG_DM, NSR_SWJG_DM, NSRZT_DM, ZCRQ) VALUES ('T11NSR001', '征管企业一', '16100000000', '16100000000', '03', DATE '2020-05-06')",
            "INSERT INTO ZGXT_NSRXX (NSRSBH, NSRMC, SWJG_DM, NSR_SWJG_DM) VALUES ('T11NSR002', '征管企业二', '16100000000', '16100000000')",
            "INSERT INTO ZGXT_NSRXX (NSRSBH, NSRMC, SWJG_DM) VALUES ('T11NSR003', '外局企业', 'T11OTH00000')",
            "INSERT INTO ZGXT_SWJG (SWJG_DM, SWJGMC, SJ_SWJG_DM, YXBZ) VALUES ('T11SWJG', '征管市局', '16100000000', 'Y')",
            "INSERT INTO ZGXT_SWJG (SWJG_DM, SWJGMC, SJ_SWJG_DM, YXBZ) VALUES ('T11SWJG01', '征管分局', 'T11SWJG', 'Y')");
    }


    @Test
    public void theListenerUpdatesKnownTaxpayersFromTheCollectionSystem() throws Exception {
        start();
        // The taxpayer already exists locally under an old name, so the listener updates an
        // existing row rather than importing a new one.
        sql("INSERT INTO SL_NSRXX (NSRSBH, NSRMC) VALUES ('T11NSR001', '旧名称')");
        HashMap run = new HashMap();
        run.put("name", "IntroNsrxxListener");
        ListenerServer.getInstance().getListenerInstance("IntroNsrxxListener").work(run);
        assertEquals("征管企业一", query("SELECT NSRMC FROM SL_NSRXX WHERE NSRSBH = 'T11NSR001'"));
        // The update also copies the registration date from the source row.
        assertEquals("2020-05-06", query("SELECT TO_CHAR(ZCRQ, 'YYYY-MM-DD') FROM SL_NSRXX WHERE NSRSBH = 'T11NSR001'"));
    }

    @Test
    public void importOfNewTaxpayersInitialisesTheirPasswords() throws Exception {
        start();
        INsrxx nsrxx = (INsrxx) InterfaceFactory.getInstance().getInterface("INsrxx");
        // The answer holds one [id, result] pair per input id, in input order. The result is "00"
        // for an import and a message for an id missing from the source.
        ArrayList answer = nsrxx.IntroNsrxx(new String[] { "T11NSR002", "T11NSR404" }, "16100000000", "main");
        assertEquals("[[T11NSR002, 00], [T11NSR404, 征管库中不存在纳税人T11NSR404]]", answer.toString());
        assertEquals("征管企业二", query("SELECT NSRMC FROM SL_NSRXX WHERE NSRSBH = 'T11NSR002'"));
        // A newly imported taxpayer can log in with 888888 and gets login state 1.
        assertEquals(1, PubFun.privilege.login("T11NSR002", "888888", "0").getState());
    }

    @Test
    public void aTaxpayerOutsideTheAuthoritysScopeIsRefused() throws Exception {
        start();
        INsrxx nsrxx = (INsrxx) InterfaceFactory.getInstance().getInterface("INsrxx");
        // 003's authority is neither 16100000000 nor below it, so the import is refused and no
        // local row is written.
        ArrayList answer = (ArrayList) nsrxx.IntroNsrxx(new String[] { "T11NSR003" }, "16100000000").get(0);
        assertEquals("该纳税人的税务机关不是当前税务机关或本税务机关的下级!", answer.get(1));
        assertEquals(null, query("SELECT NSRSBH FROM SL_NSRXX WHERE NSRSBH = 'T11NSR003'"));
    }

    @Test
    public void taxAuthoritiesAreInsertedThenUpdatedAndRecorded() throws Exception {
        start();
        ISwjgxx swjgxx = (ISwjgxx) InterfaceFactory.getInstance().getInterface("ISwjgxx");
        // Counts the agent records first, because other tests can add records to the same agent.
        int records = AgentServer.getInstance().getRecords().size();
        // The first call inserts the subordinate authority. After its name changes in the source,
        // the second call overwrites the local row.
        assertTrue(swjgxx.IntroSwjg("T11SWJG", ""));
        assertEquals("征管分局", query("SELECT SWJGMC FROM DM_SWJG WHERE SWJG_DM = 'T11SWJG01'"));
        sql("UPDATE ZGXT_SWJG SET SWJGMC = '改名分局' WHERE SWJG_DM = 'T11SWJG01'");
        assertTrue(swjgxx.IntroSwjg("T11SWJG", ""));
        assertEquals("改名分局", query("SELECT SWJGMC FROM DM_SWJG WHERE SWJG_DM = 'T11SWJG01'"));
        // Each import call adds exactly one agent record. Index 11 of the first one carries VALUE
        // 2.
        assertEquals(records + 2, AgentServer.getInstance().getRecords().size());
        String[] record = (String[]) AgentServer.getInstance().getRecords().get(records);
        assertTrue(record[11], record[11].contains("<VALUE>2</VALUE>"));
        // An authority code absent from the source makes the import answer false.
        assertEquals(false, swjgxx.IntroSwjg("T11NONE", ""));
    }
}
