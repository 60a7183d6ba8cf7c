/*
 * Stand-in for the sign-in and permission service (cn.com.dalderix.rbac): a client that reads
 * its systems, privileges (menu entries), groups, users and taxpayer passwords from rbac.xml in
 * the configuration folder and keeps the changes made through it in memory.
 * Login states: 1 signed in, 0 no such user, 2 wrong password, 4 no access to the system.
 */
package cn.com.dalderix.rbac.service.client;

import cn.com.dalderix.rbac.core.Group;
import cn.com.dalderix.rbac.core.Groups;
import cn.com.dalderix.rbac.core.Privilege;
import cn.com.dalderix.rbac.core.Privileges;
import cn.com.dalderix.rbac.core.Swjg;
import cn.com.dalderix.rbac.core.USession;
import cn.com.dalderix.rbac.core.User;
import cn.com.dalderix.rbac.core.record.vo.VOPrivilege;
import cn.com.dalderix.rbac.core.record.vo.VOSystem;
import cn.com.dalderix.rbac.core.record.vo.VOUser;
import cn.com.jdls.foundation.startup.AppEnv;
import cn.com.jdls.foundation.util.FileUtil;
import cn.com.jdls.foundation.util.XmlUtil;
import cn.com.jdls.foundation.xml.XmlNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LocalPermClient implements PermClient {
	private static LocalPermClient instance;
	private String swjg = "";
	private final Map systems = new LinkedHashMap();
	private final Map privileges = new LinkedHashMap();
	private final Map privilegeSystem = new LinkedHashMap();
	private final Map groups = new LinkedHashMap();
	private final Map groupPrivileges = new LinkedHashMap();
	private final Map users = new LinkedHashMap();
	private final Map userGroups = new LinkedHashMap();
	private final Map taxpayerPasswords = new LinkedHashMap();

	static synchronized LocalPermClient getInstance() {
		if (instance == null) {
			instance = new LocalPermClient();
			instance.load(FileUtil.readFile(AppEnv.getConfigFilePath() + "rbac.xml"));
		}
		return instance;
	}

	private static String attr(XmlNode n, String name) {
		String v = n.getAttribute(name);
		return v == null ? "" : v;
	}

	private static XmlNode[] nodes(String xml, String tag) {
		XmlNode[] n = XmlUtil.getElementNodeList(xml, tag);
		return n == null ? new XmlNode[0] : n;
	}

	private void load(String xml) {
		if (xml == null)
			return;
		XmlNode root = XmlUtil.getFirstElementNode(xml, "rbac");
		swjg = attr(root, "swjg");
		XmlNode[] n = nodes(xml, "system");
		for (int i = 0; i < n.length; i++)
			systems.put(attr(n[i], "id"), new VOSystem(attr(n[i], "id"), attr(n[i], "name")));
		n = nodes(xml, "privilege");
		for (int i = 0; i < n.length; i++) {
			privileges.put(attr(n[i], "id"), new Privilege(attr(n[i], "id"), attr(n[i], "name"), attr(n[i], "url"),
					attr(n[i], "product"), attr(n[i], "type"), attr(n[i], "place")));
			privilegeSystem.put(attr(n[i], "id"), attr(n[i], "system"));
		}
		n = nodes(xml, "group");
		for (int i = 0; i < n.length; i++) {
			groups.put(attr(n[i], "id"), new Group(attr(n[i], "id"), attr(n[i], "name")));
			groupPrivileges.put(attr(n[i], "id"), attr(n[i], "privileges"));
		}
		n = nodes(xml, "user");
		for (int i = 0; i < n.length; i++) {
			users.put(attr(n[i], "id"), new User(attr(n[i], "id"), attr(n[i], "name"), attr(n[i], "password"),
					attr(n[i], "type"), attr(n[i], "depart")));
			userGroups.put(attr(n[i], "id"), attr(n[i], "groups"));
		}
		n = nodes(xml, "taxpayer");
		for (int i = 0; i < n.length; i++)
			taxpayerPasswords.put(attr(n[i], "id"), attr(n[i], "password"));
	}

	/** The session of a user in a system: its groups and the privileges they give there. */
	private USession session(String userid, String systemId, int state) {
		USession s = new USession();
		s.setState(state);
		if (state != 1)
			return s;
		Groups gs = new Groups();
		Privileges ps = new Privileges();
		Privileges menus = new Privileges();
		ArrayList list = new ArrayList();
		String[] ids = ((String) userGroups.get(userid)).split("\\s*,\\s*");
		for (int i = 0; i < ids.length; i++) {
			if (!groups.containsKey(ids[i]))
				continue;
			gs.add((Group) groups.get(ids[i]));
			String[] pids = ((String) groupPrivileges.get(ids[i])).split("\\s*,\\s*");
			for (int j = 0; j < pids.length; j++) {
				Privilege p = (Privilege) privileges.get(pids[j]);
				if (p == null || !systemId.equals(privilegeSystem.get(pids[j])) || ps.get(p.getId()) != null)
					continue;
				ps.add(p);
				if ("1".equals(p.getType())) {
					menus.add(p);
					list.add(new VOPrivilege("1", p.getId().substring(1), p.getUrl(), p.getFullname()));
				}
			}
		}
		s.setGroups(gs);
		s.setPrivileges(ps);
		s.setMenus(menus);
		s.setCurrSystem((VOSystem) systems.get(systemId));
		s.setObject("privilegesList", list);
		return s;
	}

	public synchronized USession login(String userid, String password, String systemId) {
		User u = (User) users.get(userid);
		if (u == null)
			return session(userid, systemId, 0);
		if (!u.getPassword().equals(password))
			return session(userid, systemId, 2);
		return session(userid, systemId, systems.containsKey(systemId) ? 1 : 4);
	}

	public synchronized USession authorization(String userid, String systemId) {
		return session(userid, systemId, !users.containsKey(userid) ? 0 : systems.containsKey(systemId) ? 1 : 4);
	}

	public synchronized USession virtualAuthorization(String userid, String virtualUserId, String systemId) {
		if (!taxpayerPasswords.containsKey(userid))
			return session(userid, systemId, 0);
		return authorization(virtualUserId, systemId);
	}

	public synchronized int virtualLogin(String userid, String password) {
		String stored = (String) taxpayerPasswords.get(userid);
		if (stored == null)
			return 0;
		return stored.equals(password) ? 1 : 2;
	}

	public synchronized int virtualChangePassowrd(String id, String oldPassword, String newPassword) {
		if (virtualLogin(id, oldPassword) != 1)
			return 0;
		taxpayerPasswords.put(id, newPassword);
		return 1;
	}

	public synchronized String changePassword(String id, String oldPassword, String newPassword) {
		User u = (User) users.get(id);
		if (u == null || !u.getPassword().equals(oldPassword))
			return "0";
		users.put(id, new User(id, u.getName(), newPassword, u.getYhlx(), u.getDepartid()));
		return "1";
	}

	public synchronized void setNsryhPassword(String id, String password) {
		taxpayerPasswords.put(id, password);
	}

	public synchronized boolean addUser(VOUser user) {
		if (user.getUserid() == null || users.containsKey(user.getUserid()))
			return false;
		return modify(user);
	}

	public synchronized boolean modifyUser(VOUser user) {
		return users.containsKey(user.getUserid()) && modify(user);
	}

	private boolean modify(VOUser user) {
		users.put(user.getUserid(), new User(user.getUserid(), user.getUsername(),
				user.getPassword() == null ? "" : user.getPassword(), user.getYhlx(), user.getDepartid()));
		if (!userGroups.containsKey(user.getUserid()))
			userGroups.put(user.getUserid(), "");
		return true;
	}

	public synchronized boolean deleteUserById(String userid) {
		userGroups.remove(userid);
		return users.remove(userid) != null;
	}

	public synchronized User getUserById(String userid) {
		return (User) users.get(userid);
	}

	/** The first user of that name, or null. */
	public synchronized User getUserByName(String name) {
		for (Object user : users.values())
			if (((User) user).getName().equals(name))
				return (User) user;
		return null;
	}

	public Swjg getSwjg() {
		return new Swjg(swjg);
	}

}
