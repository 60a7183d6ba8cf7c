/*
 * Stand-in for the sign-in and permission service (cn.com.dalderix.rbac): the groups of a user, by id.
 */
package cn.com.dalderix.rbac.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Groups {
	private final Map groups = new LinkedHashMap();

	public void add(Group g) {
		groups.put(g.getId(), g);
	}

	public Iterator getKeySets() {
		return groups.keySet().iterator();
	}

	public Group get(String id) {
		return (Group) groups.get(id);
	}
}
