/*
 * Stand-in for the sign-in and permission service (cn.com.dalderix.rbac): a system (the menu root).
 */
package cn.com.dalderix.rbac.core.record.vo;

public class VOSystem {
	private final String systemid;
	private final String systemname;

	public VOSystem(String systemid, String systemname) {
		this.systemid = systemid;
		this.systemname = systemname;
	}

	public String getSystemid() {
		return systemid;
	}

	public String getSystemname() {
		return systemname;
	}
}
