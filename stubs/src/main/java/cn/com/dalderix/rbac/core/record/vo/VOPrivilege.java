/*
 * Stand-in for the sign-in and permission service (cn.com.dalderix.rbac): a privilege record: control "1" for a menu entry, code, URL, name.
 */
package cn.com.dalderix.rbac.core.record.vo;

public class VOPrivilege {
	private final String control, code, value, privilegename;

	public VOPrivilege(String control, String code, String value, String privilegename) {
		this.control = control;
		this.code = code;
		this.value = value;
		this.privilegename = privilegename;
	}

	public String getControl() {
		return control;
	}

	public String getCode() {
		return code;
	}

	public String getValue() {
		return value;
	}

	public String getPrivilegename() {
		return privilegename;
	}
}
