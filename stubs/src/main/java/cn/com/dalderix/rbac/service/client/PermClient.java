/*
 * Stand-in for the sign-in and permission service (cn.com.dalderix.rbac): the client of the permission service.
 */
package cn.com.dalderix.rbac.service.client;

import cn.com.dalderix.rbac.core.Swjg;
import cn.com.dalderix.rbac.core.USession;
import cn.com.dalderix.rbac.core.User;
import cn.com.dalderix.rbac.core.record.vo.VOUser;

public interface PermClient {
	boolean addUser(VOUser user);

	boolean modifyUser(VOUser user);

	boolean deleteUserById(String userid);

	User getUserById(String userid);

	User getUserByName(String name);

	Swjg getSwjg() throws Exception;

	USession login(String userid, String password, String systemId) throws Exception;

	USession authorization(String userid, String systemId) throws Exception;

	USession virtualAuthorization(String userid, String virtualUserId, String systemId) throws Exception;

	int virtualLogin(String userid, String password) throws Exception;

	int virtualChangePassowrd(String id, String oldPassword, String newPassword) throws Exception;

	String changePassword(String id, String oldPassword, String newPassword) throws Exception;

	void setNsryhPassword(String id, String password) throws Exception;
}
