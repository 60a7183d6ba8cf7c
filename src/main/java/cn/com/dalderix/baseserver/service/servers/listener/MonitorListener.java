/*
 * Restarts any listener registered with ListenerServer that is no longer alive, skipping itself.
 * The first call to work sleeps one minute before checking anything. If that sleep is interrupted,
 * the call returns without checking and `started` stays false, so the next call waits again.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.logging.Log;

public class MonitorListener extends AbstractListenerImpl {
	private static final Log log = getLogger(MonitorListener.class);
	private boolean started = false;
	public MonitorListener(ListenerState _state) {
		super(_state);
	}
	public void work(HashMap objects) throws ListenerException {
		// 系统启动后,延迟1分钟再开始工作
		if (!started) {
			try {
				sleep(1000 *60);
				started = true;
			}catch(InterruptedException ex){
				log.warn("线程休眠错误："+ex.getMessage());
				// 延迟被中断(如停止监控)时不再工作
				return;
			}
		}
		ListenerServer ls = ListenerServer.getInstance();
    	// The key set is copied into a list first, so the loop walks a snapshot rather than the
    	// live instance map.
    	Iterator it = new ArrayList(ls._listenersInstance.keySet()).iterator();

    	// Nothing is restarted until the server reports itself initialized.
    	if (!ls.isInitialized()) return;

    	while(it.hasNext()){
    		String lname = (String)it.next();
    		if (lname.equals(this.getListenerName())) continue;
    		if (!ls.isLively(lname)){
    			ls.reStartListener(lname);
    		}
    	}
	}

	public void init() throws ListenerException {
	}

	public void clear() throws ListenerException {
	}
}
