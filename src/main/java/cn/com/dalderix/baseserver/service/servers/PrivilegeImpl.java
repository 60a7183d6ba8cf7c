/*
 * Turns user and login requests into calls on a permission client, copying ManagerVO fields into
 * VOUser and mapping the client's results to "0"/"-1" strings, booleans or sessions. Each method
 * makes a fresh client with ClientFactory.createClient("local"), directly or through modifyUser,
 * instead of keeping one. userType "0" takes taxpayer paths that use virtual-user calls and system
 * IDs read from AppEnv; "1" takes manager paths against the revenue system ID. The only shared
 * state is the static nsrUSession, which login fills from the first taxpayer authorization. Most
 * client exceptions are logged and swallowed, so callers see failure as null, false or an empty
 * string.
 */
package cn.com.dalderix.baseserver.service.servers;

import cn.com.jdls.foundation.startup.AppEnv;
import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.baseserver.service.common.messages.Messages;
import cn.com.dalderix.baseserver.service.common.vo.ManagerVO;
import cn.com.dalderix.baseserver.service.interfaces.IPrivilege;
import cn.com.dalderix.rbac.core.Swjg;
import cn.com.dalderix.rbac.core.USession;
import cn.com.dalderix.rbac.core.User;
import cn.com.dalderix.rbac.core.record.vo.VOUser;
import cn.com.dalderix.rbac.service.client.ClientFactory;
import cn.com.dalderix.rbac.service.client.PermClient;

import org.apache.log4j.Logger;

public class PrivilegeImpl implements IPrivilege {

	static Logger _logger = Logger.getLogger(PrivilegeImpl.class);
	/**
	 * 纳税人共用的虚拟会话
	 */
	public static USession nsrUSession = null;
	

	/**
	 * 增加用户
	 * @param  vo 用户信息
	 * @return "0":成功
	 *		  "-1":失败
	 */
	public String addUser(ManagerVO vo){
		PermClient client = ClientFactory.createClient("local");//得到权限客户端
		// All sixteen fields are copied one for one with no checks, so a null vo throws a
		// NullPointerException here; modifyUser repeats the same mapping.
		VOUser user=new VOUser();
		user.setAddress(vo.getAddress());
		user.setChangetime(vo.getChangetime());
		user.setDepartid(vo.getDepartid());

		user.setDescription(vo.getDescription());
		user.setEmail(vo.getEmail());
		user.setFirstchange(vo.getFirstchange());
		user.setFirstused(vo.getFirstused());
		user.setIslocked(vo.getIslocked());
		user.setMustchange(vo.getMustchange());
		user.setPassword(vo.getPassword());
		user.setState(vo.getState());
		user.setSuperuser(vo.getSuperuser());
		user.setTel(vo.getTel());
		user.setUserid(vo.getUserid());
		user.setUsername(vo.getUsername());
		user.setYhlx(vo.getYhlx());
		// Client exceptions are not caught, so they reach the caller; only a boolean result
		// becomes "0" (true) or "-1" (false).
		if(client.addUser(user)){
			return "0";
		}
		else{
			return "-1";
		}
		
	}
	/**
	 * 用户修改自己的密码
	 * @param id 用户ID
	 * @param oldPassword 原密码
	 * @param newPassword 新密码
	 * @param userType 用户类型 
	 *                      0：纳税人
	 *                      1：管理人员
	 * @return true：修改成功
	 *         false：修改失败
	 */
	public boolean changePassword(String id,String oldPassword,String newPassword, String userType){
		// A null userType throws a NullPointerException at the first equals call.
		PermClient client = ClientFactory.createClient("local");//得到权限客户端
		//判断是纳税人？还是管理人员？
		//对纳税人密码进行修改
		if (userType.equals("0")){
			// Only status 1 counts as success; any other code, such as 0 or 2, returns false.
			int result = 0;
			try{
				result = client.virtualChangePassowrd(id,oldPassword,newPassword);
				if(result != 1){
					return false;
				}
				else{
					return true;
				}
			}catch (Exception e){
				_logger.error("调用权限系统修改纳税人密码发生异常!");
				e.printStackTrace();
				return false;
			}
		}
		//对管理人员密码进行修改
		else if (userType.equals("1")){
			String result = "";
			try{
				// Only the string "1" counts as success; a null result throws inside the try and
				// is caught, which also returns false.
				result = client.changePassword(id,oldPassword,newPassword);
				if(!result.equals("1")){
					return false;
				}
				else{
					return true;
				}
			}catch (Exception e){
				_logger.error("调用权限系统修改管理人员密码发生异常!");
				_logger.debug(e.getMessage());
				e.printStackTrace();
				return false;
			}
		}
		// Any userType other than "0" or "1" gets here after creating a client but without calling
		// it.
		return false;
		
	}
	
	/**
	 * 删除用户
	 * @param userid 用户账号
	 * @return "0":成功
	 *		   "-1":失败
	 */
	public String deleteUserById(String userid){
		PermClient client = ClientFactory.createClient("local");//得到权限客户端
		if(client.deleteUserById(userid)){
			return "0";
		}
		else{
			return "-1";
		}
	}
	
	/**
	 * 调用权限系统的getSwjg()方法
	 * 获得主管税务机关代码
	 * @return 主管税务机关代码
	 */
	public String getSwjg(){
		PermClient client = ClientFactory.createClient("local");//得到权限客户端
		Swjg swjg = null;
		try{
			swjg = client.getSwjg();
		}catch(Exception e){
			_logger.error("权调系统调用异常！");
		}
		

		// swjg stays null when the call threw, so a failure and a missing office code both give
		// "".
		if(swjg != null){
			return swjg.getSwjgou_dm();
		}
		else{
			return "";
		}
	}
	
	/***
	 * 通过用户名称得到用户的权限
	 * @param userid 用户名称
	 * @param userType 用户类型
	 * @return USession 用户权限信息Bean
	 */
	public USession getUserPrivilege(String userid,String userType){
		PermClient client = ClientFactory.createClient("local");//得到权限客户端
		USession session = null;
		
		if(userType.equals("0")){
			//获得虚拟纳税人系统ID
			String taxpayerSystemID = AppEnv.getParameter("taxpayerSystemID");
			//获得虚拟用户ID
			String virtualUserID = AppEnv.getParameter("vitualTaxpayerID");
			//获得虚拟纳税人的权限
			try{
				// The real userid is authorized through the configured virtual user and taxpayer
				// system; on an exception session stays null.
				session = client.virtualAuthorization(userid,virtualUserID,taxpayerSystemID);
			}catch(Exception e){
				_logger.error("权限系统调用异常!");
			}
		}
		// This is a separate if, not else-if. The manager's stored password is read and used to
		// log in, so the caller supplies no password. If getUserById returns null, getPassword
		// throws outside the try and the exception is not caught.
		if(userType.equals("1")){
			//获得管理人员系统ID
			String revenueSystemID = AppEnv.getParameter("revenueSystemID");
			//获得管理id的信息
			User user = client.getUserById(userid);
			//获得密码
			String password = user.getPassword();
			//登录
			try{
				session = client.login(userid,password,revenueSystemID); 
			}catch(Exception e){
				_logger.error("权限系统调用异常!");
			}
		}
		return session;
	}
	
	/**
	 * 用来初始化用户的密码
	 * @param id 用户账号
	 * @param userType 用户类型
	 */
	public void initPassword(String id,String userType){
		PermClient client = ClientFactory.createClient("local");//得到权限客户端
		String initPwd = "";
		
		//对虚拟纳税人密码进行重置
		if(userType.equals("0")){
			//直接获取初始密码，用于在权限系统中设置
			initPwd = PubFun.getXtcs(Constants.XTCS_NSR_INITPWD, Constants.BAPCONFIG_NSR_INITPWD, "888888");
			
			// Only taxpayers (type "0") are reset; for other types this method does nothing.
			try{
				client.setNsryhPassword(id, initPwd);
			}catch(Exception e){
				_logger.error("权限系统调用异常!");
			}
		}
	}

	/**
	 * 用户登录调用权限系统方法
	 * @param userid 用户账号
	 * @param password 用户密码
	 * @param userType 用户类型
	 * @return USession 用户会话
	 */
	public USession login(String userid, String password, String userType) {
		_logger.debug("进入PrivilegeImpl.login......");
		PermClient client = ClientFactory.createClient("local");//得到权限客户端
		USession session = null;
		
		if(userType.equals("0")){
			//获得虚拟纳税人系统ID
			String taxpayerSystemID = AppEnv.getParameter("taxpayerSystemID");
			//获得虚拟用户ID
			String virtualUserID = AppEnv.getParameter("vitualTaxpayerID");
			_logger.debug("taxpayerSystemID："+taxpayerSystemID+"virtualUserID:"+virtualUserID);
			// authorization uses only the virtual user and system ID, so every taxpayer receives
			// an equivalent virtual session. The caller's own credentials are checked separately
			// by virtualLogin, whose status code goes into the session state instead of an
			// exception, so callers must read getState.
			try{
				//调用权调系统返回用户的所有信息
				USession nsrSession = client.authorization(virtualUserID,taxpayerSystemID);
				// Only the first session is cached; later logins never replace nsrUSession.
				if(nsrUSession ==null){
					nsrUSession = nsrSession;
				}
				_logger.debug("验证密码该纳税人"+userid+"密码是否正确");
				//纳税人密码验证
                int result = client.virtualLogin(userid,password);
                _logger.debug("验证结果状态码:"+result);
                //把状态码设置到usession中
				nsrSession.setState(result);
				// If anything above threw, control falls through to the end and returns null,
				// because a "0" type does not match the "1" branch.
				return nsrSession;
			}catch(Exception e){
				_logger.error(Messages.getInstance().getMessage("80000007", null));
				e.printStackTrace();
			}
		}
		if(userType.equals("1")){
			//获得管理人员系统ID
			String revenueSystemID = AppEnv.getParameter("revenueSystemID");
			_logger.debug("revenueSystemID："+revenueSystemID);
			//登录
			try{
				session = client.login(userid,password,revenueSystemID);
			}catch(Exception e){
				_logger.error(Messages.getInstance().getMessage("80000007", null));
				e.printStackTrace();
			}
		}
			_logger.debug("退出PrivilegeImpl.login!");
		return session;
	}
	
	/**
	 * 用户信息修改
	 * @param vo 用户信息vo对象
	 * @return "0":成功
	 *		   "-1":失败
	 */
	public String modifyUser(ManagerVO vo){
		PermClient client = ClientFactory.createClient("local");//得到权限客户端
		VOUser user=new VOUser();
		user.setAddress(vo.getAddress());
		user.setChangetime(vo.getChangetime());
		user.setDepartid(vo.getDepartid());
		user.setDescription(vo.getDescription());
		user.setEmail(vo.getEmail());
		user.setFirstchange(vo.getFirstchange());
		user.setFirstused(vo.getFirstused());
		user.setIslocked(vo.getIslocked());
		user.setMustchange(vo.getMustchange());
		user.setPassword(vo.getPassword());
		user.setState(vo.getState());
		user.setSuperuser(vo.getSuperuser());
		user.setTel(vo.getTel());
		user.setUserid(vo.getUserid());
		user.setUsername(vo.getUsername());
		user.setYhlx(vo.getYhlx());
		if(client.modifyUser(user)){
			return "0";
		}
		else{
			return "-1";
		}
	}
	
	/**
	 * 用户账号不为空时修改用户信息
	 * @param vo 用户信息
	 * @return 传入的用户信息
	 */
	public ManagerVO queryUser(ManagerVO vo){
		// Despite its name, this method queries nothing. It calls modifyUser only when userid is
		// non-null and non-empty, ignores the "0"/"-1" result, and returns the same vo.
		if((vo.getUserid() != null) && (!vo.getUserid().equals(""))){
			modifyUser(vo);
		}
		return vo;
	}
	
}
