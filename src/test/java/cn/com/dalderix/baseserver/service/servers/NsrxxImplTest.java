/*
 * Calls the taxpayer and tax-authority services directly, getting them from InterfaceFactory by
 * name or through PubFun fields, and checks them against rows written with the sql helper. The
 * lifecycle test depends on its step order: add, read, update, change state, delete. Each step
 * reads what the one before it wrote.
 */
package cn.com.dalderix.baseserver.service.servers;

import static cn.com.dalderix.baseserver.service.TestServer.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import cn.com.dalderix.baseserver.service.common.InterfaceFactory;
import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.baseserver.service.common.vo.NsrxxVO;
import cn.com.dalderix.baseserver.service.interfaces.INsrxx;
import cn.com.dalderix.baseserver.service.interfaces.ISwjgxx;

/** The INsrxx and ISwjgxx services. */
public class NsrxxImplTest {

    @Test
    public void taxpayerRecordLifecycle() throws Exception {
        // Clears any row left by a failed earlier run so that the add below does not collide with
        // it.
        sql("DELETE FROM SL_NSRXX WHERE NSRSBH = 'T3NSR100'");
        INsrxx nsrxx = (INsrxx) InterfaceFactory.getInstance().getInterface("INsrxx");
        NsrxxVO vo = new NsrxxVO();
        vo.setNsrsbh("T3NSR100");
        vo.setNsrmc("新户");
        vo.setNsrswjgdm("16100000000");
        vo.setZcrq("2026-01-02");
        // Every write call in this test answers "00" on success.
        assertEquals("00", nsrxx.addNsrxx(vo));
        // The PubFun field and the factory instance see the same stored row.
        assertEquals("新户", PubFun.nsrxx.getNrsxx("T3NSR100").getNsrmc());
        assertEquals("2026-01-02", nsrxx.getNrsxx("T3NSR100").getZcrq());
        // The padded id still finds the row, so the id is trimmed before the lookup.
        assertEquals("16100000000", nsrxx.getNsrSwjgdm(" T3NSR100 "));

        // The apostrophe checks that the update keeps a quote inside a value intact.
        vo.setNsrmc("改名'户");
        vo.setZcrq("2026-02-03");
        assertEquals("00", nsrxx.updateNsrxx(vo));
        assertEquals("改名'户", nsrxx.getNrsxx("T3NSR100").getNsrmc());
        assertEquals("2026-02-03", nsrxx.getNrsxx("T3NSR100").getZcrq());

        assertEquals("00", nsrxx.modifyNsrxxState("T3NSR100", "03"));
        assertEquals("03", nsrxx.getNrsxx("T3NSR100").getNsrzt());
        assertEquals("00", nsrxx.deleteNsrxx("T3NSR100"));
        // After deletion the record lookup gives null, while the authority-code lookup gives an
        // empty string instead of null.
        assertNull(nsrxx.getNrsxx("T3NSR100"));
        assertEquals("", nsrxx.getNsrSwjgdm("T3NSR100"));
    }

    @Test
    public void aDuplicateTaxpayerAnswersTheDatabaseError() throws Exception {
        // A row with the same id already exists, so the add does not throw. It answers a database
        // error message that names the id instead of "00".
        sql("DELETE FROM SL_NSRXX WHERE NSRSBH = 'T3NSR101'", "INSERT INTO SL_NSRXX (NSRSBH) VALUES ('T3NSR101')");
        NsrxxVO vo = new NsrxxVO();
        vo.setNsrsbh("T3NSR101");
        String answer = PubFun.nsrxx.addNsrxx(vo);
        assertTrue(answer, answer.contains("T3NSR101"));
    }

    @Test
    public void taxAuthorityQueries() throws Exception {
        sql("DELETE FROM DM_SWJG WHERE SWJG_DM = 'T3SWJG1'",
            "INSERT INTO DM_SWJG (SWJG_DM, SWJGMC, SJ_SWJG_DM, YXBZ) VALUES ('T3SWJG1', '测试分局', '16100000000', 'Y')");
        ISwjgxx swjgxx = (ISwjgxx) InterfaceFactory.getInstance().getInterface("ISwjgxx");
        assertEquals("测试分局", swjgxx.getSwjgxx("T3SWJG1").getSwjgmc());
        assertEquals("Y", swjgxx.getSwjgxx("T3SWJG1").getYxbz());
        assertEquals("测试分局", swjgxx.getSwjgmc("T3SWJG1"));
        ArrayList sj = swjgxx.getSjSwjgdm("T3SWJG1");
        // The parent list of the inserted authority starts with the parent code it was inserted
        // with.
        assertEquals("16100000000", sj.get(0));
    }
}
