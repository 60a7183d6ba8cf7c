/*
 * Stand-in for the sign-in and permission service (cn.com.dalderix.rbac): the menu resource of a privilege: its menu id and URL.
 */
package cn.com.dalderix.rbac.core.resources;

public class MenuResource {
	private final String menuId;
	private final String value;

	public MenuResource(String menuId, String value) {
		this.menuId = menuId;
		this.value = value;
	}

	public String getMenuId() {
		return menuId;
	}

	public String getValue() {
		return value;
	}
}
