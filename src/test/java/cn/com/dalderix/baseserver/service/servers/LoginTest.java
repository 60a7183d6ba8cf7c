/*
 * Tests logins, officer lookups, user and password management, privileges and menus through
 * ILogin, IManager, PubFun.privilege, MenuCreate and ZgyUtil. Each taxpayer test resets the
 * password with initPassword before logging in, and the officer tests use admin with password
 * admin. The second argument of initPassword and the last argument of changePassword, login and
 * getUserPrivilege is "0" for taxpayers and "1" for officers. The officer menu test changes the
 * xtcs parameters 00002 and 00003 and clears 00002 again in finally. The last test checks over
 * HTTP that protected pages need a signed-in user.
 */
package cn.com.dalderix.baseserver.service.servers;

import static cn.com.dalderix.baseserver.service.TestServer.sql;
import static cn.com.dalderix.baseserver.service.TestServer.xtcs;
import static cn.com.dalderix.baseserver.service.TestServer.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.junit.Test;

import cn.com.dalderix.baseserver.service.common.InterfaceFactory;
import cn.com.dalderix.baseserver.service.common.MenuCreate;
import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.baseserver.service.common.vo.LoginVo;
import cn.com.dalderix.baseserver.service.common.vo.ManagerVO;
import cn.com.dalderix.baseserver.service.interfaces.ILogin;
import cn.com.dalderix.baseserver.service.interfaces.IManager;
import cn.com.dalderix.baseserver.service.interfaces.IPrivilege;
import cn.com.dalderix.rbac.core.USession;

/** Logins, users, privileges and menus over the permission service stand-in. */
public class LoginTest {

    /**
     * Calls sql with no statements before the ILogin lookup.
     */
    private static ILogin login() throws Exception {
        sql();
        return (ILogin) InterfaceFactory.getInstance().getInterface("ILogin");
    }

    @Test
    public void taxpayerLogsInThroughTheVirtualUserAndGetsTheLicensedMenu() throws Exception {
        ILogin login = login();
        // Resets the taxpayer password so that 888888 logs in, the same value the password change
        // test below starts from.
        PubFun.privilege.initPassword("T8NSR001", "0");
        LoginVo vo = login.userloginSystem("T8NSR001", "888888");
        assertEquals("0", vo.getError());
        // The first login grants product 03280300010000. Its menu has the basic information page
        // but no 网上申报 entry.
        assertTrue(vo.getValidateProduct().containsKey("03280300010000"));
        assertTrue(vo.getMenuStr(), vo.getMenuStr().contains("'基本信息'"));
        assertTrue(vo.getMenuStr(), vo.getMenuStr().contains("/nsr/jbxx.do"));
        assertFalse(vo.getMenuStr(), vo.getMenuStr().contains("网上申报"));
        // Asking for the menu of product 03200100050000 adds the 网上申报 entry.
        assertTrue(login.userloginMenu("T8NSR001", "888888", "03200100050000").getMenuStr().contains("网上申报"));
    }

    @Test
    public void aWrongPasswordAnswersItsStateMessage() throws Exception {
        ILogin login = login();
        PubFun.privilege.initPassword("T8NSR002", "0");
        // Each failure answers the text of its login state: a wrong password differs from an
        // unknown user.
        assertEquals("密码错误", login.userLogin("T8NSR002", "wrong").getError());
        assertEquals("用户不存在", login.managerLogin("nobody", "x").getError());
    }

    @Test
    public void officerLoginCarriesDetailsGroupsAndTheNodesMenu() throws Exception {
        ILogin login = login();
        LoginVo vo = login.managerLogin("admin", "admin");
        assertEquals("0", vo.getError());
        assertEquals("系统管理员", vo.getManagerVo().getUsername());
        // The officer's first group is SWRY, and its menu includes 纳税人状态.
        assertEquals("SWRY", vo.getYhgwList().get(0));
        assertTrue(vo.getMenuStr(), vo.getMenuStr().contains("纳税人状态"));
        // With 00003 cleared and 00002 set to Y, the officer's menu keeps 纳税人列表 but loses 纳税人状态.
        // Only 00002 is restored afterwards.
        xtcs("00003", null);
        xtcs("00002", "Y");
        try {
            String outside = login.managerLogin("admin", "admin").getMenuStr();
            assertTrue(outside.contains("纳税人列表"));
            assertFalse(outside, outside.contains("纳税人状态"));
        } finally {
            xtcs("00002", null);
        }
    }

    @Test
    public void officerLookupsByIdAndByName() throws Exception {
        sql();
        IManager manager = (IManager) InterfaceFactory.getInstance().getInterface("IManager");
        assertEquals("系统管理员", manager.getMangerByManagerId("admin").getUsername());
        assertEquals("系统管理员", manager.getManageNameByManagerId("admin"));
        assertEquals("admin", manager.getManageIdByManagerName("系统管理员"));
        // An unknown id gives null for the officer object but an empty string for the name. An
        // unknown name gives null for the id.
        assertNull(manager.getMangerByManagerId("nobody"));
        assertEquals("", manager.getManageNameByManagerId("nobody"));
        assertNull(manager.getManageIdByManagerName("无此人"));
    }

    @Test
    public void usersPasswordsAndPrivileges() throws Exception {
        sql();
        IPrivilege privilege = PubFun.privilege;
        ManagerVO user = new ManagerVO();
        user.setUserid("T8OFFICER");
        user.setUsername("新税官");
        user.setPassword("p1");
        assertEquals("0", privilege.addUser(user));
        // Adding the same user id a second time answers "-1" instead of "0".
        assertEquals("-1", privilege.addUser(user));
        assertTrue(privilege.changePassword("T8OFFICER", "p1", "p2", "1"));
        // The second change fails because p1 is no longer the current password after the first
        // change.
        assertFalse(privilege.changePassword("T8OFFICER", "p1", "p3", "1"));
        user.setUsername("改名税官");
        user.setPassword("p2");
        assertEquals("0", privilege.modifyUser(user));
        // State 1 marks a successful login. After the user is deleted, the same login answers
        // state 0.
        assertEquals(1, privilege.login("T8OFFICER", "p2", "1").getState());
        assertEquals("0", privilege.deleteUserById("T8OFFICER"));
        assertEquals(0, privilege.login("T8OFFICER", "p2", "1").getState());

        privilege.initPassword("T8NSR003", "0");
        assertTrue(privilege.changePassword("T8NSR003", "888888", "abc", "0"));
        assertEquals(1, privilege.login("T8NSR003", "abc", "0").getState());
        // Expects bureau 16100000000 after this taxpayer's login.
        assertEquals("16100000000", privilege.getSwjg());
        USession session = privilege.getUserPrivilege("T8NSR003", "0");
        // The taxpayer session holds privilege N0101 and not M0101.
        assertTrue(session.getPrivileges().get("N0101") != null);
        assertNull(privilege.getUserPrivilege("T8NSR003", "0").getPrivileges().get("M0101"));
    }

    @Test
    public void menuScriptOfASessionAndOfficerLists() throws Exception {
        // Inserts one T8 officer under bureau T8SWJG and user T8USER, the user the three ZgyUtil
        // calls check.
        sql("DELETE FROM SL_ZGY WHERE ZGY_DM LIKE 'T8%'",
            "INSERT INTO SL_ZGY VALUES ('T8ZGY1', '张专管', 'T8SWJG', 'T8USER', '1')");
        USession session = PubFun.privilege.getUserPrivilege("admin", "1");
        MenuCreate create = new MenuCreate();
        ArrayList menu = create.createTreeMenu(session);
        // Menu entries are script lines of the form a.add(id, parent, title, url, ...). Building
        // the menu twice from one session must give an equal list, so repeated calls do not add
        // entries.
        assertTrue(menu.toString(), menu.contains("a.add(0101, 01,'纳税人列表','/nsrxx/list.do','','mainFrame');"));
        assertEquals(menu, create.createTreeMenu(session));
        // The officer list for T8SWJG must have two entries.
        assertEquals(2, ZgyUtil.getAllZgy("T8SWJG").size());
        assertTrue(ZgyUtil.isZgy("T8USER"));
        assertEquals("张专管", ZgyUtil.getZgyMc("T8USER"));
    }

    @Test
    public void protectedPagesWithoutASignedInUserShowTheLoginPage() throws Exception {
        // Without a session, both the list action and the JSP under nsrxx answer the login prompt
        // page.
        HttpURLConnection c = (HttpURLConnection) new URL(url("/nsrxx/list.do")).openConnection();
        try (InputStream in = c.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("请先登录"));
        }
        c = (HttpURLConnection) new URL(url("/nsrxx/login.jsp")).openConnection();
        try (InputStream in = c.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("请先登录"));
        }
        // A plain GET on BusinessServlet answers eight digits, a space and six digits instead of
        // the login page.
        c = (HttpURLConnection) new URL(url("/BusinessServlet")).openConnection();
        try (InputStream in = c.getInputStream()) {
            assertTrue(new String(in.readAllBytes()).matches("\\d{8} \\d{6}\\s*"));
        }
    }
}
