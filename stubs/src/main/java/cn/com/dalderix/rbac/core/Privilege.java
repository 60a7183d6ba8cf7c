/*
 * Stand-in for the sign-in and permission service (cn.com.dalderix.rbac): a privilege: a menu entry with its id (a type letter and
 * two digits per level), name, URL, product code, type and inside/outside flag.
 */
package cn.com.dalderix.rbac.core;

import cn.com.dalderix.rbac.core.resources.MenuResource;

public class Privilege {
	private final String id, fullname, url, moduleid, type, privilegenameeng;

	public Privilege(String id, String fullname, String url, String moduleid, String type, String privilegenameeng) {
		this.id = id;
		this.fullname = fullname;
		this.url = url;
		this.moduleid = moduleid;
		this.type = type;
		this.privilegenameeng = privilegenameeng;
	}

	public String getId() {
		return id;
	}

	public String getFullname() {
		return fullname;
	}

	public String getUrl() {
		return url;
	}

	public String getModuleid() {
		return moduleid;
	}

	public String getType() {
		return type;
	}

	public String getPrivilegenameeng() {
		return privilegenameeng;
	}

	/** The menu resource: the id without its type letter, and the URL. */
	public Object getResource() {
		return new MenuResource(id.substring(1), url);
	}
}
