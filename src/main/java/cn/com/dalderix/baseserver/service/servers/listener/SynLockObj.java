/*
 * Holds a single static Object that classes can share as a common lock.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

public class SynLockObj {
	public static Object obj = new Object();
}
