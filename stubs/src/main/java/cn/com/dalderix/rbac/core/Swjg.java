/*
 * Stand-in for the sign-in and permission service (cn.com.dalderix.rbac): the local tax authority.
 */
package cn.com.dalderix.rbac.core;

public class Swjg {
	private final String swjgou_dm;

	public Swjg(String swjgou_dm) {
		this.swjgou_dm = swjgou_dm;
	}

	public String getSwjgou_dm() {
		return swjgou_dm;
	}
}
