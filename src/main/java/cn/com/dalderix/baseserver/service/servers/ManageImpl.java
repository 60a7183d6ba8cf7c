/*
 * Looks up officers through the permission service's "local" client and maps the returned User
 * onto ManagerVO fields (user id, name, yhlx, department id).
 */
package cn.com.dalderix.baseserver.service.servers;

import cn.com.dalderix.baseserver.service.common.vo.ManagerVO;
import cn.com.dalderix.baseserver.service.interfaces.IManager;
import cn.com.dalderix.rbac.core.User;
import cn.com.dalderix.rbac.service.client.ClientFactory;

/**
 * Officers as the permission service holds them: an unknown officer gives "" for the name
 * lookup and null for the other two.
 */
public class ManageImpl implements IManager {
	
	/**
	 * This goes through getMangerByManagerId, so it shares that method's null result for an
	 * unknown id and turns it into "".
	 */
	public String getManageNameByManagerId(String managerId){
		ManagerVO manager = getMangerByManagerId(managerId);
		return manager == null ? "" : manager.getUsername();
	}


	public ManagerVO getMangerByManagerId(String managerId){
		User user = ClientFactory.createClient("local").getUserById(managerId);
		if (user == null) {
			return null;
		}
		ManagerVO manager = new ManagerVO();
		manager.setUserid(user.getUserid());
		manager.setUsername(user.getName());
		manager.setYhlx(user.getYhlx());
		manager.setDepartid(user.getDepartid());
		return manager;
	}

	public String getManageIdByManagerName(String managerName){
		User user = ClientFactory.createClient("local").getUserByName(managerName);
		// A name with no matching user gives null rather than "".
		return user == null ? null : user.getUserid();
	}


}
