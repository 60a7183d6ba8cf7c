/*
 * Exercises the Struts pages through the embedded server with a signed-in session, and the action
 * classes directly with proxy requests. signIn seeds five T10 taxpayers under office 16100000000
 * and keeps the session cookie, which page then sends with every request. request builds
 * HttpServletRequest and HttpSession proxies backed by plain maps, for code that only needs URLs,
 * request attributes and session attributes. Tests that change a system parameter remove it in a
 * finally block.
 */
package cn.com.dalderix.baseserver.service.commonaction;

import static cn.com.dalderix.baseserver.service.TestServer.sql;
import static cn.com.dalderix.baseserver.service.TestServer.url;
import static cn.com.dalderix.baseserver.service.TestServer.xtcs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.BeforeClass;
import org.junit.Test;

import cn.com.dalderix.baseserver.service.common.MRUtil;
import cn.com.dalderix.baseserver.service.common.ZjcxLsxx;
import cn.com.dalderix.baseserver.service.common.struts.BaseServerAction;
import cn.com.dalderix.baseserver.service.common.struts.BaseServerForm;
import cn.com.jdls.foundation.architectures.command.actions.BaseAction;
import com.ming.webreport.MRDataSet;

/** The configured Struts pages, quick-query history and report data. */
public class StrutsPagesTest {

    @BeforeClass
    public static void signIn() throws Exception {
        // Deleting the T10 rows first gives exactly five rows, T10NSR001 to T10NSR005, on every
        // run.
        sql("DELETE FROM SL_NSRXX WHERE NSRSBH LIKE 'T10%'");
        for (int i = 1; i <= 5; i++) {
            sql("INSERT INTO SL_NSRXX (NSRSBH, NSRMC, SWJG_DM, NSRZT_DM) VALUES ('T10NSR00" + i + "', '页面企业" + i + "', '16100000000', '01')");
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url("/login.jsp")).openConnection();
        // setDoOutput alone makes HttpURLConnection send a POST. Redirects are not followed, so
        // the 302 and its Set-Cookie header stay visible.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write("userid=admin&password=admin".getBytes());
        }
        assertEquals(302, c.getResponseCode());
        // Only the name=value part before the first ';' is kept, without attributes such as Path.
        sessionCookie = c.getHeaderField("Set-Cookie").split(";")[0];
    }

    /**
     * Set once by signIn and read by page for every request.
     */
    private static String sessionCookie;

    /** GET, or POST when form data is given; the answer page as text. */
    private static String page(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url(path)).openConnection();
        c.setRequestProperty("Cookie", sessionCookie);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream os = c.getOutputStream()) {
                os.write(form.getBytes("UTF-8"));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** A request of the given URL with a session holding the given attributes. */
    private static HttpServletRequest request(final String requestUrl, final HashMap sessionAttributes) {
        // The session answers getAttribute from the given map and null to every other method.
        final HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass0().getClassLoader(),
                new Class[] { HttpSession.class }, (p, m, a) -> m.getName().equals("getAttribute") ? sessionAttributes.get(a[0]) : null);
        final HashMap attributes = new HashMap();
        // Request attributes go to a local map so that tests can read back what the code under
        // test stored. The parameter names are always empty, and unlisted methods return null.
        return (HttpServletRequest) Proxy.newProxyInstance(getClass0().getClassLoader(), new Class[] { HttpServletRequest.class },
                (p, m, a) -> {
                    switch (m.getName()) {
                    case "getSession": return session;
                    case "getRequestURL": return new StringBuffer(requestUrl);
                    case "getRequestURI": return new URL(requestUrl).getPath();
                    case "getAttribute": return attributes.get(a[0]);
                    case "setAttribute": attributes.put(a[0], a[1]); return null;
                    case "getAttributeNames":
                    case "getParameterNames": return Collections.enumeration(m.getName().equals("getAttributeNames") ? attributes.keySet() : new ArrayList());
                    default: return null;
                    }
                });
    }

    private static Class getClass0() {
        return StrutsPagesTest.class;
    }

    @Test
    public void listPageShowsTheFirstPageAndThePagingBar() throws Exception {
        // All five rows appear on the first page, and the paging bar reads rows 1 to 5 of 5.
        String list = page("/nsrxx/list.do?nsrsbh=T10", null);
        assertTrue(list.contains("<td>T10NSR005</td>"));
        assertTrue(list, list.contains("第1到5条/共5条"));
        // With two lines per page, page 2 starts at row (2-1)*2+1 = 3 and ends at row 4, so
        // T10NSR001 is absent.
        String second = page("/nsrxx/list.do?nsrsbh=T10&pageLines=2&pageId=2", null);
        assertTrue(second.contains("<td>T10NSR003</td>") && second.contains("<td>T10NSR004</td>"));
        assertFalse(second.contains("<td>T10NSR001</td>"));
        assertTrue(second, second.contains("第3到4条/共5条"));
        // Page 3 holds only row 5, its end clipped to the total.
        assertTrue(page("/nsrxx/list.do?nsrsbh=T10&pageLines=2&pageId=3", null).contains("第5到5条/共5条"));
        // The paging links carry pageId and pageLines, so moving between pages keeps the page
        // size.
        assertTrue(second, second.contains("&pageId=1&pageLines=2\""));
    }

    @Test
    public void updateEntryChangesTheRowAndShowsTheList() throws Exception {
        // The POST sets T10NSR002's state to 09, and the answer is the list page showing that row.
        // The other tests check ids and names only, not the state.
        String answer = page("/nsrxx/state.do", "nsrsbh=T10NSR002&nsrzt_dm=09");
        assertTrue(answer.contains("<td>T10NSR002</td><td>页面企业2</td><td>16100000000</td><td>09</td>"));
    }

    @Test
    public void aBadPageSizeIsRejected() throws Exception {
        // "-5" is not a positive number string, so the page answers with the page-size error text.
        assertTrue(page("/nsrxx/list.do?pageLines=-5", null).contains("每页条数不合法"));
    }

    @Test
    public void anUnknownPathForwardsToErrorWithItsMessage() throws Exception {
        ActionMapping mapping = new ActionMapping();
        mapping.setPath("/nowhere");
        // Only an error forward exists on the mapping; the request attribute s_info must name the
        // unknown path.
        mapping.addForwardConfig(new ActionForward("error", "/error.jsp", false));
        HttpServletRequest request = request("http://127.0.0.1/nowhere.do", new HashMap());
        ActionForward forward = new CommonAction().execute(mapping, new BaseServerForm(), request, null);
        assertEquals("/error.jsp", forward.getPath());
        assertTrue(((String) request.getAttribute("s_info")).contains("/nowhere"));
    }

    @Test
    public void redirectTakesTheCommandsValueInItsParameter() {
        StrutsForCommandElement struts = new StrutsForCommandElement();
        struts.setUrlParam("nsrsbh");
        HashMap result = new HashMap();
        result.put("error", "0");
        result.put("nsrsbh", "T10NSR009");
        // Each pair is an input forward URL and the expected result. An existing nsrsbh parameter
        // takes the command's value while xnsrsbh is left alone, and a URL with nsrsbh only in its
        // path gets &nsrsbh=T10NSR009 appended.
        String[][] urls = { { "/nsrxx/list.do?xnsrsbh=1&nsrsbh=2", "/nsrxx/list.do?xnsrsbh=1&nsrsbh=T10NSR009" },
                            { "/nsrsbh/list.do?id=2", "/nsrsbh/list.do?id=2&nsrsbh=T10NSR009" } };
        for (int i = 0; i < urls.length; i++) {
            BaseServerForm form = new BaseServerForm();
            form.setForwardUrl(urls[i][0]);
            assertEquals(urls[i][1], new CommonAction().getForward(form, result, struts, new ActionMapping()).getPath());
        }
    }

    @Test
    public void commandsRunWithTheSessionsAuthority() throws Exception {
        HashMap session = new HashMap();
        // An office with no taxpayers gives rowCount 0 for the same task, which shows the rows are
        // filtered by S_SWJGDM from the session.
        session.put("S_SWJGDM", "T10NONE");
        BaseServerForm form = new BaseServerForm();
        form.setTaskId("SL_NSRXX_LIST");
        HashMap out = BaseServerAction.execAction(form, "commonCommand", request("http://127.0.0.1/x.do", session));
        assertEquals("0", out.get("rowCount"));
        session.put("S_SWJGDM", "16100000000");
        out = BaseServerAction.execAction(form, "commonCommand", request("http://127.0.0.1/x.do", session));
        // At least five, because other rows under 16100000000 may exist.
        assertTrue(Integer.parseInt((String) out.get("rowCount")) >= 5);
    }

    @Test
    public void quickQueryHistoryKeepsTheNewestPagesOfTheUser() throws Exception {
        sql("DELETE FROM SL_ZJCX_LSXX WHERE USERID LIKE 'T10%'");
        // With 00901 set to 2, two history entries are expected back.
        xtcs("00901", "2");
        try {
            HashMap session = new HashMap();
            session.put("S_YHDM", "T10USER");
            ZjcxLsxx.saveLsxx(request("http://127.0.0.1/nsrxx/list.do", session), "纳税人列表");
            ZjcxLsxx.saveLsxx(request("http://127.0.0.1/nsrxx/state.do", session), "状态");
            ZjcxLsxx.saveLsxx(request("http://127.0.0.1/nsrxx/list.do", session), "纳税人列表");
            ZjcxLsxx.saveLsxx(request("http://127.0.0.1/nsrxx/other.do", session), "其他");
            // A session without S_YHDM must not add an entry for T10USER.
            ZjcxLsxx.saveLsxx(request("http://127.0.0.1/nsrxx/list.do", new HashMap()), "无用户");
            ArrayList history = (ArrayList) ZjcxLsxx.queryLsxx(request("http://127.0.0.1/", session)).get("result_List");
            // The saves were list, state, list, other. Newest first, the two returned are other
            // and list, each named by its last path segment without .do.
            assertEquals(2, history.size());
            assertEquals("other", ((ArrayList) history.get(0)).get(0));
            assertEquals("list", ((ArrayList) history.get(1)).get(0));
        } finally {
            xtcs("00901", null);
        }
    }

    @Test
    public void reportDataSetHoldsTheQueryRows() {
        HashMap input = new HashMap();
        input.put("taskId", "SL_NSRXX_LIST");
        input.put("nsrsbh", "T10");
        // With isreport Y the command's rows are read from resultList.
        input.put("isreport", "Y");
        ArrayList report = (ArrayList) BaseAction.execActionByHashMap(input, "commonCommand").get("resultList");
        MRDataSet data = MRUtil.changeresult(report);
        assertEquals(5, data.getRowCount());
        // T10NSR001, the first inserted and lowest id, is the first row.
        assertEquals("T10NSR001", data.getRow(0).getValue("NSRSBH"));
    }
}
