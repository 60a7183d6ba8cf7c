/*
 * Manager lookups: a full ManagerVO by managerId, and manager name and id mapped to each other.
 */
package cn.com.dalderix.baseserver.service.interfaces;

import cn.com.dalderix.baseserver.service.common.vo.ManagerVO;

public interface IManager extends IBaseInterface{
   public ManagerVO getMangerByManagerId(String managerId);
   public String getManageNameByManagerId(String managerId);
   public String getManageIdByManagerName(String managerName);
}
