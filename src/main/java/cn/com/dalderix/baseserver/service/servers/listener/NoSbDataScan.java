/*
 * Reads the no-declaration alarm interval in minutes and writes it, in milliseconds, into the
 * NoSbListener configuration state and into its running instance. A missing or non-numeric
 * parameter falls back to 10 minutes, which gives 10*60*1000 = 600000 ms.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.PubFun;

import java.util.HashMap;

import org.apache.commons.logging.Log;

public class NoSbDataScan extends AbstractListenerImpl{
	private static final Log _logger = getLogger(NoSbDataScan.class);
	public static long start = System.currentTimeMillis();
    public NoSbDataScan(ListenerState _state) throws ListenerException{
        super(_state);
    }
    public void work(HashMap objects) throws ListenerException{
    		HashMap _listeners = ListenerReader.getListenerMap();
		try{
			long number=10;
			ListenerState vo =(ListenerState)_listeners.get("NoSbListener");
			try{
				number=Integer.parseInt(PubFun.getXtcs(Constants.XTCS_NOSB_TIME));
			}catch(Exception e){
				_logger.error("系统参数征期内多长时间内无申报就警设置有误!");
				number=10;
			}
            vo.setWaittime(String.valueOf(number*60*1000));
            
            // The instance may not exist yet. Then the cast or call throws, only the configuration
            // value is changed, and the debug message asks for a restart.
            HashMap nosbInstanceMap = ListenerServer.getInstance()._listenersInstance;
            try{
            	AbstractListenerImpl nosb = (AbstractListenerImpl)nosbInstanceMap.get("NoSbListener");
            	nosb.setWaittime(number * 60 * 1000);
            }catch(Exception ex){
            	_logger.debug("Listener[NoSbListener]的实例尚未建立,需要重新启动服务器!");
            }
		}catch(Exception e){
			_logger.error("未到找到Listener[NoSbListener]的配置信息，请检查Listener配置!");
		}
    }

	public void init() throws ListenerException {
	}

	public void clear() throws ListenerException {
	}
}
