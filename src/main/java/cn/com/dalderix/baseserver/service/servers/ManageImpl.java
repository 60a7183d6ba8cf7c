package cn.com.dalderix.baseserver.service.servers;

import cn.com.dalderix.baseserver.service.common.vo.ManagerVO;
import cn.com.dalderix.baseserver.service.interfaces.IManager;

/**
 * Every lookup ignores its argument: the name lookup returns "" and the other two return null.
 */
public class ManageImpl implements IManager {
	
	public String getManageNameByManagerId(String managerId){
		return "";
	}


	public ManagerVO getMangerByManagerId(String managerId){
		return null;
	}

	public String getManageIdByManagerName(String managerName){
		return null;
	}


}
