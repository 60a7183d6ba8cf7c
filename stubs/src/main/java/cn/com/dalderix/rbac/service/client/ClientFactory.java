/*
 * Stand-in for the sign-in and permission service (cn.com.dalderix.rbac): gives the permission client.
 */
package cn.com.dalderix.rbac.service.client;

public class ClientFactory {
	public static PermClient createClient(String type) {
		throw new UnsupportedOperationException("permission client [" + type + "] is not available");
	}
}
