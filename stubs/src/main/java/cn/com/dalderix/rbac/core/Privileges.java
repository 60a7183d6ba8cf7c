/*
 * Stand-in for the sign-in and permission service (cn.com.dalderix.rbac): a set of privileges by id, in the order added.
 */
package cn.com.dalderix.rbac.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Privileges {
	private final Map privileges = new LinkedHashMap();

	public void add(Privilege p) {
		privileges.put(p.getId(), p);
	}

	public Iterator getKeySets() {
		return privileges.keySet().iterator();
	}

	public Privilege get(String id) {
		return (Privilege) privileges.get(id);
	}

	public int size() {
		return privileges.size();
	}

	/** The menu entries of a level (1 = top), whose ids are a letter and two digits per level. */
	public ArrayList getMenus(int level) {
		ArrayList list = new ArrayList();
		for (Iterator it = privileges.values().iterator(); it.hasNext();) {
			Privilege p = (Privilege) it.next();
			if (p.getId().length() == 1 + 2 * level)
				list.add(p);
		}
		return list;
	}

	/** The direct children of the menu whose menu id (without the letter) is given. */
	public ArrayList getSubMenus(String menuId) {
		ArrayList list = new ArrayList();
		for (Iterator it = privileges.values().iterator(); it.hasNext();) {
			Privilege p = (Privilege) it.next();
			String id = p.getId().substring(1);
			if (id.length() == menuId.length() + 2 && id.startsWith(menuId))
				list.add(p);
		}
		return list;
	}
}
