/*
 * Stand-in for the sign-in and permission service (cn.com.dalderix.rbac): a signed-in session: state (1 = signed in), groups,
 * privileges, menus, current system and named objects.
 */
package cn.com.dalderix.rbac.core;

import cn.com.dalderix.rbac.core.record.vo.VOSystem;

import java.util.HashMap;
import java.util.Map;

public class USession {
	private int state;
	private Groups groups;
	private Privileges privileges;
	private Privileges menus;
	private VOSystem currSystem;
	private final Map objects = new HashMap();

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Groups getGroups() {
		return groups;
	}

	public void setGroups(Groups groups) {
		this.groups = groups;
	}

	public Privileges getPrivileges() {
		return privileges;
	}

	public void setPrivileges(Privileges privileges) {
		this.privileges = privileges;
	}

	public Privileges getMenus() {
		return menus;
	}

	public void setMenus(Privileges menus) {
		this.menus = menus;
	}

	public VOSystem getCurrSystem() {
		return currSystem;
	}

	public void setCurrSystem(VOSystem currSystem) {
		this.currSystem = currSystem;
	}

	public Object getObject(String key) {
		return objects.get(key);
	}

	public void setObject(String key, Object value) {
		objects.put(key, value);
	}
}
