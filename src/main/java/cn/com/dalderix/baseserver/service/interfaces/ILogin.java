/*
 * Login entry points that take a user id and password and return a LoginVo; userloginMenu also
 * takes systemId. userCheck returns a String instead.
 */
package cn.com.dalderix.baseserver.service.interfaces;

import cn.com.dalderix.baseserver.service.common.vo.LoginVo;

public interface ILogin extends IBaseInterface {
	public LoginVo userLogin(String userId, String password);
	public LoginVo userloginMenu(String userId, String password,
			String systemId);
	public LoginVo userloginSystem(String userId, String password);
	public LoginVo managerLogin(String  loginUserId,String loginPassword);
	
	public String userCheck(String userId,String password);
}
