/*
 * Stand-in for the sign-in and permission service (cn.com.dalderix.rbac): a user account.
 */
package cn.com.dalderix.rbac.core;

public class User {
	private final String userid, name, password, yhlx, departid;

	public User(String userid, String name, String password, String yhlx, String departid) {
		this.userid = userid;
		this.name = name;
		this.password = password;
		this.yhlx = yhlx;
		this.departid = departid;
	}

	public String getUserid() {
		return userid;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public String getYhlx() {
		return yhlx;
	}

	public String getDepartid() {
		return departid;
	}
}
