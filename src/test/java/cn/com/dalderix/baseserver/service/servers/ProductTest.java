/*
 * Tests product registration and the product lists through the static methods of ProductRegMgr and
 * ProductMgr. The fixture inserts four T6 products that differ only in the enabled flag YXBZ,
 * SQWJSYFS and NSRBZ. Registration answers a map whose "error" entry is "0" on success or a
 * message otherwise. Registrations persist until the next class fixture.
 */
package cn.com.dalderix.baseserver.service.servers;

import static cn.com.dalderix.baseserver.service.TestServer.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/** Product lists and registration under the refusing licence checker. */
public class ProductTest {

    @BeforeClass
    public static void products() throws Exception {
        // Old registrations go before the products, so a rerun starts with no T6 taxpayer
        // registered.
        sql("DELETE FROM SL_NSRCPZC WHERE NSRSBH LIKE 'T6%'",
            "DELETE FROM SL_CPXX WHERE CPBM LIKE 'T6%'",
            "INSERT INTO SL_CPXX (CPBM, CPMC, YXBZ, SQWJSYFS, NSRBZ) VALUES ('T6NSR', '按户产品', 'Y', '2', 'Y')",
            "INSERT INTO SL_CPXX (CPBM, CPMC, YXBZ, SQWJSYFS, NSRBZ) VALUES ('T6NUM', '按量产品', 'Y', '1', 'Y')",
            "INSERT INTO SL_CPXX (CPBM, CPMC, YXBZ, SQWJSYFS, NSRBZ) VALUES ('T6OFF', '停用产品', 'N', '2', 'Y')",
            "INSERT INTO SL_CPXX (CPBM, CPMC, YXBZ, SQWJSYFS, NSRBZ) VALUES ('T6REV', '局端产品', 'Y', '2', 'N')");
    }

    @Test
    public void registrationOfATaxpayerLicensedProductStartsItsTrial() throws Exception {
        // The enabled product with SQWJSYFS '2' is accepted for a first registration.
        HashMap answer = ProductRegMgr.acceptProductReg("T6USER1", "T6NSR");
        assertEquals("0", answer.get("error"));
        ArrayList reg = ProductMgr.getNsrRegInfo("T6USER1", "T6NSR");
        // Index 1 of the registration row holds the taxpayer id. A user who never registered gets
        // an empty list, not null.
        assertEquals("T6USER1", reg.get(1));
        assertEquals(0, ProductMgr.getNsrRegInfo("T6USER2", "T6NSR").size());
        // Each entry of the trial list is itself a list whose first element is the product code.
        assertEquals("T6NSR", ((ArrayList) ProductMgr.getTryProduct("T6USER1").get(0)).get(0));
        assertTrue(ProductMgr.getValidProduct("T6USER1").containsKey("03280300010000"));
    }

    @Test
    public void productsTheLicenceOrStateRefuse() {
        // The SQWJSYFS '1' product is refused with a maximum-registration message. The disabled
        // one is refused as not enabled. An unknown code gets a message that names it.
        String byCount = (String) ProductRegMgr.acceptProductReg("T6USER1", "T6NUM").get("error");
        assertTrue(byCount, byCount.contains("已达到最大注册量"));
        String off = (String) ProductRegMgr.acceptProductReg("T6USER1", "T6OFF").get("error");
        assertTrue(off, off.contains("该产品未启用"));
        String unknown = (String) ProductRegMgr.acceptProductReg("T6USER1", "T6NONE").get("error");
        assertTrue(unknown, unknown.contains("T6NONE"));
    }

    @Test
    public void revenueTaxpayerAndInvalidProductLists() {
        // The product with NSRBZ 'N' shows up only in the revenue list, and the 'Y' products show
        // up in the taxpayer list.
        assertTrue(ProductMgr.getRevenueValidProduct().containsKey("T6REV"));
        assertFalse(ProductMgr.getRevenueValidProduct().containsKey("T6NSR"));
        assertTrue(ProductMgr.getTaxpayerValidProduct().containsKey("T6NUM"));
        // T6USER3 has no registrations. The enabled taxpayer product appears among its invalid
        // products, while 03280300010000 does not.
        HashMap invalid = ProductMgr.getInValidProduct("T6USER3");
        assertTrue(invalid.containsKey("T6NUM"));
        assertFalse(invalid.containsKey("03280300010000"));
    }
}
