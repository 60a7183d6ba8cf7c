/*
 * Three calls, init, work on a HashMap and clear, each may throw ListenerException.
 */
package cn.com.dalderix.baseserver.service.interfaces;

import cn.com.dalderix.baseserver.service.servers.listener.ListenerException;

import java.util.HashMap;

public interface IListener{
	public void init() throws ListenerException;
	public void clear() throws ListenerException;
	public void work(HashMap hm) throws ListenerException;
}
