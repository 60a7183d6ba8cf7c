/*
 * Reloads the in-memory code tables each time the listener runs. It refreshes DMManager, BaseCode
 * and NewBaseCode in that order and logs the elapsed time in milliseconds.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import cn.com.dalderix.baseserver.service.common.BaseCode;
import cn.com.dalderix.baseserver.service.common.DMManager;
import cn.com.dalderix.baseserver.service.common.NewBaseCode;

import java.util.HashMap;

import org.apache.commons.logging.Log;

/**
 * 刷新初始化数据
 */
public class RenovateListener extends AbstractListenerImpl {

	private static final Log log = getLogger(RenovateListener.class);

	public RenovateListener(ListenerState _state) {
		super(_state);
	}

	public void clear() throws ListenerException {

	}

	public void init() throws ListenerException {

	}

	public void work(HashMap objects) throws ListenerException {
		long start = System.currentTimeMillis();
		DMManager.getInstance().reloadAll();
		BaseCode.getInstance().reloadAll();
		NewBaseCode.getInstance().reloadAll();
		long end = System.currentTimeMillis();
		log.debug("内存初始化数据已被刷新,刷新耗时" +(end -start)+"毫秒!");
	}

}
