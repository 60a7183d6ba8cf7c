package cn.com.dalderix.baseserver.service.interfaces;

import cn.com.dalderix.baseserver.service.common.vo.ManagerVO;
import cn.com.dalderix.rbac.core.USession;

/**
 * User and privilege management. Session lookup, login and password operations take a userType
 * (taxpayer or officer). Adding, modifying and deleting users do not.
 */
public interface IPrivilege extends IBaseInterface{
	/**
	 * 由userId和子系统获取权限的session
	 * @param userId
	 * @param userType
	 * @return
	 */
	public USession getUserPrivilege(String userId, String userType);
	/**
	 * Takes a password as well as userId and userType, and returns a USession like
	 * getUserPrivilege.
	 */
	public USession login(String userId, String password,String userType);
	
	/**
	 * 查询用户信息
	 * @param managerVO
	 * @return
	 */
	public ManagerVO queryUser(ManagerVO managerVO);
	
	/**
	 * 添加用户
	 * @param managerVO
	 * @return
	 */
	public String addUser(ManagerVO managerVO);
	
	/**
	 * 修改用户
	 * @param managerVO
	 * @return
	 */	
	public String modifyUser(ManagerVO managerVO);
	
	/**
	 * 删除用户
	 * @param userId
	 * @return
	 */
	public String deleteUserById(String userId);
	
	/**
	 * 修改用户密码
	 * @param userId
	 * @param oldPassword
	 * @param newPassword
	 * @param userType
	 * @return
	 */
	public boolean changePassword(String userId,String oldPassword,String newPassword,String userType);
	
	/**
	 * 初始化密码
	 * @param userId
	 * @param userType
	 */	
	public void initPassword(String userId,String userType);
	
	/**
	 * 取得税务机关代码
	 * @return
	 */
	public String getSwjg();
}
