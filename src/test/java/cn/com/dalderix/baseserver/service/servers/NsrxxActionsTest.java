/*
 * Runs the business servlet's actions 0002 and 0007 end to end. Each test builds a packet for a
 * sender, posts it, checks the return code of the answer and unzips the body to read the XML files
 * inside. A class-level fixture deletes and reinserts every row with the T3 prefix: three tax
 * authorities, one taxpayer and five notices. The tests only read those rows, so they can run in
 * any order, but the notice assertions depend on exactly these five.
 */
package cn.com.dalderix.baseserver.service.servers;

import static cn.com.dalderix.baseserver.service.TestServer.packet;
import static cn.com.dalderix.baseserver.service.TestServer.post;
import static cn.com.dalderix.baseserver.service.TestServer.returnCode;
import static cn.com.dalderix.baseserver.service.TestServer.sql;
import static cn.com.dalderix.baseserver.service.TestServer.unzipBody;
import static cn.com.dalderix.baseserver.service.TestServer.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/** B2B actions 0002 (taxpayer information) and 0007 (notices). */
public class NsrxxActionsTest {

    @BeforeClass
    public static void rows() throws Exception {
        // The deletes come first so that a rerun does not fail on rows left by an earlier run. The
        // authority tree is T3FJ under T3SJ under 16100000000, with T3QT as a sibling branch under
        // 16100000000. The taxpayer belongs to T3FJ. Notice 3004 is addressed to another taxpayer,
        // and notice 3005 is dated later than the others.
        sql("DELETE FROM SL_NSRXX WHERE NSRSBH LIKE 'T3%'",
            "DELETE FROM SL_GGXX WHERE GGXH BETWEEN 3000 AND 3999",
            "DELETE FROM DM_SWJG WHERE SWJG_DM LIKE 'T3%'",
            "INSERT INTO DM_SWJG (SWJG_DM, SWJGMC, SJ_SWJG_DM) VALUES ('T3SJ', '市局', '16100000000')",
            "INSERT INTO DM_SWJG (SWJG_DM, SWJGMC, SJ_SWJG_DM) VALUES ('T3FJ', '分局', 'T3SJ')",
            "INSERT INTO DM_SWJG (SWJG_DM, SWJGMC, SJ_SWJG_DM) VALUES ('T3QT', '其他局', '16100000000')",
            "INSERT INTO SL_NSRXX (NSRSBH, NSRMC, SWJG_DM, ZCDZ) VALUES ('T3NSR001', '测试企业<一>', 'T3FJ', '某路1号')",
            "INSERT INTO SL_GGXX VALUES (3001, '分局公告', '内容一', 'T3FJ', NULL, NULL, DATE '2026-03-01', 'Y')",
            "INSERT INTO SL_GGXX VALUES (3002, '省局公告', '内容二', '16100000000', NULL, NULL, DATE '2026-04-01', 'Y')",
            "INSERT INTO SL_GGXX VALUES (3003, '其他局公告', '内容三', 'T3QT', NULL, NULL, DATE '2026-04-01', 'Y')",
            "INSERT INTO SL_GGXX VALUES (3004, '给别人的', '内容四', 'T3FJ', NULL, 'T3NSR999', DATE '2026-04-01', 'Y')",
            "INSERT INTO SL_GGXX VALUES (3005, '六月公告', '内容五', 'T3SJ', NULL, NULL, DATE '2026-06-01', 'Y')");
    }

    @Test
    public void taxpayerInformationOfAKnownSender() throws Exception {
        byte[] answer = post("/BusinessServlet", packet("T3NSR001", "0002", "001", null));
        assertEquals("7000", returnCode(answer));
        HashMap files = unzipBody(answer);
        String jbxx = (String) files.get("jbxx.xml");
        // The angle brackets in the stored name come back as entities, which shows the XML is
        // built with escaping and not by raw concatenation.
        assertTrue(jbxx, jbxx.contains("<SB_NSRJBXX_NSRMC>测试企业&lt;一&gt;</SB_NSRJBXX_NSRMC>"));
        assertTrue(jbxx, jbxx.contains("<SB_NSRJBXX_ZGSWJG>T3FJ</SB_NSRJBXX_ZGSWJG>"));
        // The header file is sent even when the request succeeds, alongside the data file.
        assertTrue(files.containsKey("SB_HEAD.xml"));
    }

    @Test
    public void unknownSenderGets8001() throws Exception {
        // T3NSR404 is never inserted, so this is the path for an unknown sender.
        byte[] answer = post("/BusinessServlet", packet("T3NSR404", "0002", "001", null));
        assertEquals("8001", returnCode(answer));
        String head = (String) unzipBody(answer).get("SB_HEAD.xml");
        assertTrue(head, head.contains("没有该纳税人的基础信息"));
    }

    /**
     * Sends the three query fields as a zipped request.xml from T3NSR001 under action 0007,
     * asserts the success code and returns NoticeInfo.xml. Empty arguments become empty elements,
     * not missing ones.
     */
    private static String notices(String from, String to, String after) throws Exception {
        String request = "<GGXX><GGXH>" + after + "</GGXH><GGSQ_S>" + from + "</GGSQ_S><GGSQ_Z>" + to + "</GGSQ_Z></GGXX>";
        byte[] answer = post("/BusinessServlet", packet("T3NSR001", "0007", "101", zip("request.xml", request.getBytes())));
        assertEquals("7000", returnCode(answer));
        return (String) unzipBody(answer).get("NoticeInfo.xml");
    }

    @Test
    public void noticesOfTheSendersAuthoritiesInRangeAfterTheNumber() throws Exception {
        // Trace for the fixture: 3001 is dropped because only numbers after 3001 count. 3002 stays
        // because it comes from 16100000000, an ancestor of the sender's T3FJ, and falls in the
        // range. 3003 comes from T3QT, which is not an ancestor. 3004 is addressed to another
        // taxpayer. 3005 is dated after the range end.
        String info = notices("2026-01-01", "2026-05-31", "3001");
        assertTrue(info, info.contains("<GGXH>3002</GGXH>"));
        assertFalse(info, info.contains("<GGXH>3001</GGXH>"));
        assertFalse(info, info.contains("<GGXH>3003</GGXH>"));
        assertFalse(info, info.contains("<GGXH>3004</GGXH>"));
        assertFalse(info, info.contains("<GGXH>3005</GGXH>"));
        // With all three fields empty nothing is filtered out, so even the lowest-numbered notice
        // comes back.
        assertTrue(notices("", "", "").contains("<GGXH>3001</GGXH>"));
    }

    @Test
    public void aRangeWithoutNoticesListsNone() throws Exception {
        // The range lies before every fixture notice. The answer still carries success feedback
        // but holds no GG element.
        String info = notices("2025-01-01", "2025-12-31", "");
        assertTrue(info, info.contains("<FKXX>成功</FKXX>"));
        assertFalse(info, info.contains("<GG>"));
    }
}
