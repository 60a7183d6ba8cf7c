/*
 * Authenticates users through the IPrivilege service and fills a LoginVo. Each login method gets
 * its session from getUSession and treats state 1 as success, setting error "0". Otherwise it
 * stores the message found under system "qxxt" for the state number. On success userLogin adds
 * product maps, userloginMenu a menu for free products plus one system, userloginSystem both, and
 * managerLogin user details, a menu and group ids.
 */
package cn.com.dalderix.baseserver.service.servers;

import cn.com.jdls.foundation.startup.AppMgr;
import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.InterfaceFactory;
import cn.com.dalderix.baseserver.service.common.messages.Messages;
import cn.com.dalderix.baseserver.service.common.vo.LoginVo;
import cn.com.dalderix.baseserver.service.interfaces.ILogin;
import cn.com.dalderix.baseserver.service.interfaces.IPrivilege;
import cn.com.dalderix.rbac.core.Group;
import cn.com.dalderix.rbac.core.Groups;
import cn.com.dalderix.rbac.core.USession;
import cn.com.dalderix.rbac.core.User;
import cn.com.dalderix.rbac.service.client.ClientFactory;
import cn.com.dalderix.rbac.service.client.PermClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * 权限校验处理类
 */
public class LoginImpl implements ILogin {

	static Logger _logger = Logger.getLogger(LoginImpl.class);

	public LoginVo userLogin(String userid, String password) {

		_logger.debug("进入LoginImpl.userLogin......");
		LoginVo vo = new LoginVo();
		// 登录信息验证
		USession session = getUSession(userid, password, "0");
		// Type "0" is used for the three user logins and "1" for managerLogin.
		if (session.getState() == 1) {
			//登陆成功后的处理，包括产品安装状态读取等
			vo.setError("0");

			// The invalid-product map is derived from the valid one, so both describe the same
			// user.
			HashMap validProductMap = ProductMgr.getValidProduct(userid);
			vo.setValidateProduct(validProductMap);
			vo.setInValidateProduct(ProductMgr
					.getInValidProduct(validProductMap));
			_logger.debug("可用产品:" + validProductMap);

		} else {
			// For example, the null fallback in getUSession yields state 9, so the message is
			// looked up under key "9".
			vo.setError(Messages.getInstance().getMessageBySystem("qxxt",
					String.valueOf(session.getState())));
		}
		_logger.debug("退出LoginImpl.userLogin!");
		return vo;
	}

	public LoginVo userloginMenu(String userid, String password, String systemId) {

		_logger.debug("进入LoginImpl.userloginMenu......");
		LoginVo vo = new LoginVo();
		// 登录信息验证
		USession session = getUSession(userid, password, "0");
		if (session.getState() == 1) {
			//登陆成功后的处理，包括菜单信息过滤等
			vo.setError("0");

			ArrayList productIdList = new ArrayList();

			// The first column of each row of SOFT_FREEOFCHARGE_PRODUCT is a product id. The
			// requested systemId is appended last, so the menu covers the free products plus that
			// system.
			for (int i = 0; i < Constants.SOFT_FREEOFCHARGE_PRODUCT.length; i++) {
				String productId = Constants.SOFT_FREEOFCHARGE_PRODUCT[i][0];
				productIdList.add(productId);
			}

			productIdList.add(systemId);
			//产品ID数组（用于菜单生成）
			_logger.debug("用于生成菜单的产品:" + productIdList);
			String menuStr = MenuMgr.filterMenu(session, productIdList);
			vo.setMenuStr(menuStr);
		} else {
			vo.setError(Messages.getInstance().getMessageBySystem("qxxt",
					String.valueOf(session.getState())));
		}
		_logger.debug("退出LoginImpl.userloginMenu!");
		return vo;
	}

	public LoginVo userloginSystem(String userid, String password) {
		// Timestamps a to d split the debug timings into authentication, product lookup and menu
		// creation.
		long a = System.currentTimeMillis();

		_logger.debug("进入LoginImpl.userloginSystem......");
		LoginVo vo = new LoginVo();
		// 登录信息验证
		USession session = getUSession(userid, password, "0");
		long b = System.currentTimeMillis();
		_logger.debug("权限耗时(毫秒):" + (b - a));
		if (session.getState() == 1) {
			//登陆成功后的处理，包括产品安装状态读取，菜单信息过滤等
			vo.setError("0");

			HashMap validProductMap = ProductMgr.getValidProduct(userid);
			//获取用户产品列表

			long c = System.currentTimeMillis();
			_logger.debug("授权耗时(毫秒):" + (c - b));
			vo.setValidateProduct(validProductMap);
			vo.setInValidateProduct(ProductMgr
					.getInValidProduct(validProductMap));

			ArrayList validateProduct = ProductMgr
					.getValidProductIdList(validProductMap);
			//产品ID数组（用于菜单生成）
			_logger.debug("用于生成菜单的产品:" + validateProduct);
			// Taxpayer menus use createMenuForNsr with the user's valid product ids, while the
			// other logins use filterMenu.
			String menuStr = MenuMgr.createMenuForNsr(session, validateProduct);
			long d = System.currentTimeMillis();
			_logger.debug("创建菜单耗时(毫秒):" + (d - c));
			vo.setMenuStr(menuStr);
		} else {
			vo.setError(Messages.getInstance().getMessageBySystem("qxxt",
					String.valueOf(session.getState())));
		}
		_logger.debug("退出LoginImpl.userloginSystem!");
		return vo;
	}

	public LoginVo managerLogin(String manageid, String password) {

		_logger.debug("进入LoginImpl.managerLogin......");
		LoginVo vo = new LoginVo();

		 // The client is created before authentication but used only on success, to load the
		 // manager's user record.
		 PermClient client = ClientFactory.createClient("local");

		// 登录信息验证
		USession session = getUSession(manageid, password, "1");
		_logger.debug("state" + session.getState());
		if (session.getState() == 1) {
			//登陆成功后的处理，包括用户信息读取，菜单信息过滤等
			vo.setError("0");

			User user = client.getUserById(manageid);
			vo.getManagerVo().setYhlx(user.getYhlx());
			vo.getManagerVo().setDepartid(user.getDepartid());
			vo.getManagerVo().setUsername(user.getName());
			// On this path the stored login state is always "1".
			vo.getManagerVo().setLoginState(String.valueOf(session.getState()));

			// 用于过滤菜单信息的产品ID数组
			ArrayList validProductIDList = ProductMgr
					.getRevenueValidProductIdList();

			_logger.debug("validProductIDList：" + validProductIDList);
			String menuStr = MenuMgr.filterMenu(session, validProductIDList);
			_logger.debug("menuStr：" + menuStr);
			//过滤完毕后的菜单
			vo.setMenuStr(menuStr);

			// 获取岗位列表填入vo的yhgwList属性中
			try{
				// Group ids come from iterating the group keys. Null groups or any exception
				// leaves an empty list, so yhgwList is set on every success path.
				Groups groups = session.getGroups();
				if(groups==null){
					_logger.error("管理员["+manageid+"]登录权限系统时，USession返回的getGroups为NULL！");
					vo.setYhgwList(new ArrayList());
				}else{
					Iterator iterator = groups.getKeySets();
					ArrayList groupIdList = new ArrayList();
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						Group group = groups.get(key);
						String id = group.getId();
						groupIdList.add(id);
					}
					vo.setYhgwList(groupIdList);
				}
				

			}catch(Exception ex){
				ex.printStackTrace();
				_logger.error("从权限接口获取用户岗位失败！"+ex.getMessage());
				vo.setYhgwList(new ArrayList());
			}

		} else {
			vo.setError(Messages.getInstance().getMessageBySystem("qxxt",
					String.valueOf(session.getState())));
		}
		_logger.debug("调用单点登录接口managerLogin完成");
		return vo;
	}

	/**
	 * Returns an empty string for any input.
	 */
	public String userCheck(String userid, String systemID) {
		return "";
	}

	/**
	 * 获取Usession的过程统一，便于以后切换权限实现
	 *
	 * @param name
	 *            String
	 * @param password
	 *            String
	 * @param type
	 *            String 用户类型：是企业还是税务人员
	 * @return USession
	 */

	private USession getUSession(String name, String password, String type) {
		// The factory entry for "IPrivilege" must be a PrivilegeImpl, otherwise the cast throws.
		IPrivilege privilege = (PrivilegeImpl) InterfaceFactory.getInstance().getInterface(
				"IPrivilege");
		USession session = privilege.login(name, password, type); //登陆
		//防止权限系统session为空
		if(session==null){
			_logger.error("权限系统调用失败，登录usession对象返回为null");
			session = new USession();
			session.setState(9);
		}

		return session;
	}

	/**
	 * 测试程序用的
	 *
	 */
	public static void main(String[] argu) {
		// Loads the configuration and runs one manager login; the returned LoginVo is discarded.
		AppMgr
	      .initialization("RevenueWebApp/WEB-INF/config");
		LoginImpl login = new LoginImpl();
		login.managerLogin("revenue", "<password>");
	}
}
