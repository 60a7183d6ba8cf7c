/*
 * Turns the menu privileges in a user session into lines for a client-side tree script, written as
 * a.add(id, parent, name, url, '', 'mainFrame') calls, or into nested HTML list items. Menu ids
 * are built from two-digit segments: a top item has an id from 01 to 30, and a child appends its
 * own number, padded to two digits, to its parent's id. The script builders order items by
 * counting through those codes rather than by list order. createTreeMenu and createHtcTreeMenu
 * reset the shared menuList field and then recurse through createSubMenu or createHtcSubMenu,
 * which append to it, so the helpers depend on a builder having reset the field first.
 */
package cn.com.dalderix.baseserver.service.common;

import cn.com.dalderix.rbac.core.Privilege;
import cn.com.dalderix.rbac.core.Privileges;
import cn.com.dalderix.rbac.core.USession;
import cn.com.dalderix.rbac.core.record.vo.VOPrivilege;
import cn.com.dalderix.rbac.core.record.vo.VOSystem;
import cn.com.dalderix.rbac.core.resources.MenuResource;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class MenuCreate {
	/**
	 * Shared by the tree and HTML builders and their recursive helpers. Each builder starts it
	 * afresh, so a call returns only its own lines.
	 */
	private ArrayList menuList = new ArrayList();

	/**
	 * Builds script lines from the flat "privilegesList" session object rather than from the
	 * Privileges tree, and returns null when that object is absent. The local menuList hides the
	 * field, so this method leaves the field untouched.
	 */
	public ArrayList createAllMenu(USession usession){
	  ArrayList menuList = (ArrayList)usession.getObject("privilegesList");
	  ArrayList menuListTemp = new ArrayList();	  
	  ArrayList result = new ArrayList();
	  VOSystem system = usession.getCurrSystem();
	  // The root line always comes first, with id 0 and parent -1.
	  String mitem = "a.add(0, -1,'"+system.getSystemname()+"'"+",'','','');" + "\n";
	  result.add(mitem);
	 
	  if(menuList != null){
		  // Keeps only privileges whose control flag is "1" and whose code starts with 01 to 30,
		  // grouped by that prefix in ascending order. Within one prefix they keep their list
		  // order, and codes shorter than two characters are skipped.
		  for(int i=1;i<=30;i++){
			  String id = Integer.toString(i).trim();
			  if(id.length() < 2){
			   id = "0" + id;
			  }
			  for(int j = 0;j<menuList.size();j++){
			   VOPrivilege vop = (VOPrivilege)menuList.get(j); 
			   if(vop.getControl().trim().equals("1")) {
			  String menucode = vop.getCode().trim();
			  if(menucode != null && menucode.length() > 1){
			   String mid = menucode.substring(0,2);

			   if(id.equals(mid)){
			    menuListTemp.add(vop);
			    continue;
			   }
			  }
			   }
			  }
		  }
		  for(int i = 0;i<menuListTemp.size();i++){
			  VOPrivilege vop = (VOPrivilege)menuListTemp.get(i);
			  String url = vop.getValue().trim();
			  String menuId = vop.getCode().trim();
			  String menuName = vop.getPrivilegename().trim();
			  String item;
			  // The parent id is the code without its last two characters, so code 0102 gives
			  // a.add(0102,01,...), while a two-character code such as 01 hangs off the root 0.
			  // Items without a URL get a shorter call with no target frame.
			  if(menuId.length() == 2){
			   if(url != null && url.trim().length()>0){
			    item = "a.add(" + menuId + ",0,'" +  menuName + "','" + url + "','','mainFrame');" + "\n";
			   } else {
			    item = "a.add(" + menuId + ",0,'" +  menuName + "','');" + "\n";
			   }
			   result.add(item);
			  } else if(menuId.length() > 2){
			   if(url != null && url.trim().length()>0){
			    item = "a.add(" + menuId + "," + menuId.substring(0, menuId.length() -2) + ",'" +  menuName + "','" + url + "','','mainFrame');" + "\n";
			   } else {
			    item = "a.add(" + menuId + "," + menuId.substring(0, menuId.length() -2) + ",'" +  menuName + "','');" + "\n";
			   }
			   result.add(item);
			  }
		  }
	  } else {
	   return null;
	  }
	  return result;
	 }
	/**
	 * Reads the session stored under "current_user_session"; if the request has none, the overload
	 * throws NullPointerException on the null session.
	 */
	public ArrayList createTreeMenu(HttpServletRequest request){
		USession usession = (USession)request.getSession().getAttribute("current_user_session");
		return createTreeMenu(usession);
	}
	public ArrayList createTreeMenu(USession usession){
		Privileges allMenus = usession.getMenus();
		ArrayList mainMenus = allMenus.getMenus(1);
    ArrayList menuListTemp = new ArrayList();
		VOSystem system = usession.getCurrSystem();
		String item = "a.add(0, -1,'"+system.getSystemname()+"','');";
		String id = new String();
		menuList = new ArrayList();
		menuList.add(item);
		if(mainMenus.size()>0){
			// For each id from 01 to 30, only the first top menu whose trimmed id equals it is
			// kept. The script therefore lists top menus in id order and drops duplicates and ids
			// outside that range.
			for(int j = 1;j<=30;j++){
				id = Integer.toString(j).trim();
				if(id.length()<2) {
					id = "0" + id;
				}
				for(int k=0;k<mainMenus.size();k++){
					Privilege privilege = (Privilege)mainMenus.get(k);
					MenuResource menu = (MenuResource)privilege.getResource();
					String menucode = menu.getMenuId().trim();
					if(id.equals(menucode)){
						menuListTemp.add(privilege);
						break;
					}
				}
			}
			for( int i = 0;i<menuListTemp.size();i++){
				Privilege privilege = (Privilege)menuListTemp.get(i);
				MenuResource menu = (MenuResource)privilege.getResource();
				String url = menu.getValue();
				String menuId = menu.getMenuId();
				String menuName = privilege.getFullname();
				ArrayList list = allMenus.getSubMenus(menuId);
				String menuItem = null;
				// Both branches write the same line; a menu with sub menus also recurses, so its
				// children follow it directly.
				if(list.size()>0){
					if(url != null && url.trim().length()>0){
						menuItem = "a.add(" + menuId + ", 0,'" +  menuName + "','" + url + "','','mainFrame');";
					} else {
						menuItem = "a.add(" + menuId + ", 0,'" +  menuName + "','');";
					}
					menuList.add(menuItem);
					createSubMenu(allMenus,list,menuId);
				} else {
					if(url != null && url.trim().length()>0){
						menuItem = "a.add(" + menuId + ", 0,'" +  menuName + "','" + url + "','','mainFrame');";
					} else {
						menuItem = "a.add(" + menuId + ", 0,'" +  menuName + "','');";
					}
					menuList.add(menuItem);
				}
			}
		}
		// A copy is returned, so the caller's list is not the field that the next build replaces.
		return (ArrayList)menuList.clone();
	}

	/**
	 * Appends lines for the children of pMenuId to the shared list, each parented to pMenuId.
	 * Candidate ids are pMenuId followed by 01 to 99 and then 100, so for parent 01 the order is
	 * 0101, 0102 and so on. Only the first match per id is kept, and children with other ids are
	 * left out.
	 */
	public void createSubMenu(Privileges allMenus,ArrayList menus,String pMenuId){
		ArrayList menuListTemp = new ArrayList();	
		String id = new String();
		for(int j = 1;j<=100;j++){
			id = Integer.toString(j).trim();
			if(id.length()<2) {
				id = pMenuId + "0" + id;
			} else {
				id = pMenuId + id;
			}
			for(int k=0;k<menus.size();k++){
				Privilege privilege = (Privilege)menus.get(k);
				MenuResource menu = (MenuResource)privilege.getResource();
				String menucode = menu.getMenuId().trim();
				if(id.equals(menucode)){
					menuListTemp.add(privilege);
					break;
				}
			}
		}
		if(menuListTemp.size()>0){
			for( int i = 0;i<menuListTemp.size();i++){
				Privilege privilege = (Privilege)menuListTemp.get(i);
				MenuResource menu = (MenuResource)privilege.getResource();
				String url = menu.getValue();
				String menuId = menu.getMenuId();
				String menuName = privilege.getFullname();
				ArrayList list = allMenus.getSubMenus(menuId);
				String menuItem = null;
				if(list.size()>0){
					if(url != null && url.trim().length()>0){
						menuItem = "a.add(" + menuId + ", " + pMenuId + ",'" +  menuName + "','" + url + "','','mainFrame');";
					} else {
						menuItem = "a.add(" + menuId + ", " + pMenuId + ",'" +  menuName + "','');";
					}
					menuList.add(menuItem);
					// Each level appends its own line before descending, which gives
					// parent-before-children order at any depth.
					createSubMenu(allMenus,list,menuId);
				} else {
					if(url != null && url.trim().length()>0){
						menuItem = "a.add(" + menuId + ", " + pMenuId + ",'" +  menuName + "','" + url + "','','mainFrame');";
					} else {
						menuItem = "a.add(" + menuId + ", " + pMenuId + ",'" +  menuName + "','');";
					}
					menuList.add(menuItem);
				}
			}
		}
	}

	 public ArrayList createHtcTreeMenu(HttpServletRequest request){
		USession usession = (USession)request.getSession().getAttribute("current_user_session");
		return createHtcTreeMenu(usession);
	}


	/**
	 * Unlike the script builder, this one keeps the order returned by getMenus(1) and getSubMenus
	 * and includes every menu whatever its id.
	 */
	public ArrayList createHtcTreeMenu(USession usession) {
		Privileges allMenus = usession.getMenus();
		ArrayList mainMenus = allMenus.getMenus(1);
		menuList = new ArrayList();

		if(mainMenus.size()>0){
			for(int i=0;i<mainMenus.size();i++){
				Privilege privilege = (Privilege)mainMenus.get(i);
				MenuResource menu = (MenuResource)privilege.getResource();
				String url = menu.getValue();
				String menuId = menu.getMenuId();
				String menuName = privilege.getFullname();
				ArrayList list = allMenus.getSubMenus(menuId);
				String menuItem = null;
				// A menu with sub menus becomes a parentNode item followed by a ul, tagged with
				// its id, that wraps its children. A null or blank URL leaves the anchor without
				// an href.
				if(list.size()>0){
					if(url != null) {
						if(!url.trim().equals("")){
						menuItem = "<li><img class=\"parentNode\"><img><a href=\""+url + "\"> " + menuName + " </a></li > ";
						}else{
							menuItem = "<li><img class=\"parentNode\"><img><a>" + menuName + "</a></li>";
						}
					   }else{
						menuItem = "<li><img class=\"parentNode\"><img><a>" + menuName + "</a></li>";
					   }
					   menuList.add(menuItem);
					   menuList.add("<ul level=\"" + menuId + "\">");
					   createHtcSubMenu(allMenus, list);
					   menuList.add("</ul>");
				} else {
					if(url != null) {
						if(!url.trim().equals("")){
						// Leaf items use the childNode class and get no nested list.
						menuItem = "<li><img class=\"childNode\"><img><a href=\""+url + "\"> " + menuName + " </a></li > ";
						}
						else{
							menuItem = "<li><img class=\"childNode\"><img><a>" + menuName + "</a></li>";
						}
					   }else{
						menuItem = "<li><img class=\"childNode\"><img><a>" + menuName + "</a></li>";
					   }
					   menuList.add(menuItem);
					}
				}
			  }
		return (ArrayList) menuList.clone();
	}

	/**
	 * Appends HTML list items for the given sub menus, recursing into their own sub menus.
	 *
	 * @param allMenus The collection of all Privileges for a specific user.
	 * @param menus All the direct sub Menus for the current Menu.
	 */
	public void createHtcSubMenu(Privileges allMenus, ArrayList menus) {
		// Writes into the field reset by createHtcTreeMenu with the same parent and leaf markup,
		// and recurses until a menu has no sub menus.
		if(menus.size()>0){
			for(int i=0;i<menus.size();i++){
				Privilege privilege = (Privilege)menus.get(i);
				MenuResource menu = (MenuResource)privilege.getResource();
				String url = menu.getValue();
				String menuId = menu.getMenuId();
				String menuName = privilege.getFullname();
				ArrayList list = allMenus.getSubMenus(menuId);
				String menuItem = null;
				if (list.size() > 0) {
					if (url != null) {
						if (!url.trim().equals("")) {
							menuItem = "<li><img class=\"parentNode\"><img><a href=\""+url + "\"> " + menuName + " </a></li > ";
						} else {
							menuItem = "<li><img class=\"parentNode\"><img><a>" + menuName + "</a></li>";
						}
					} else {
						menuItem = "<li><img class=\"parentNode\"><img><a>" + menuName + "</a></li>";
					}
					menuList.add(menuItem);
					menuList.add("<ul level=\"" + menuId + "\">");
					createHtcSubMenu(allMenus, list);
					menuList.add("</ul>");
				} else {
					if (url != null) {
						if (!url.trim().equals("")) {
							menuItem = "<li><img class=\"childNode\"><img><a href=\""+url + "\"> " + menuName + " </a></li > ";
						} else {
							menuItem = "<li><img class=\"childNode\"><img><a>" + menuName + "</a></li>";
						}
					} else {
						menuItem = "<li><img class=\"childNode\"><img><a>" + menuName + "</a></li>";
					}
					menuList.add(menuItem);
				}
			}
		}
	}
}
