/*
 * Stand-in for the sign-in and permission service (cn.com.dalderix.rbac): gives the permission
 * client, which here is the local one over WEB-INF/config/rbac.xml.
 */
package cn.com.dalderix.rbac.service.client;

public class ClientFactory {
	public static PermClient createClient(String type) {
		return LocalPermClient.getInstance();
	}
}
