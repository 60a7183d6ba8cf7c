/*
 * Raises a warning alarm when no declaration activity is recorded during one waiting period. Each
 * run reads the shared static sbActionList: if it holds entries, they are discarded by replacing
 * the list; if it is empty, an alarm is sent. Nothing happens while the operations switch is not
 * "Y", which is also its default.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.baseserver.service.servers.moniter.BaseMoniter;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.logging.Log;

/**
 * 征期内无申报告警定时任务
 */
public class NoSbListener extends AbstractListenerImpl {
	/**
	 * Any entry present when work runs suppresses that run's alarm. The list is then replaced with
	 * an empty one.
	 */
	public static ArrayList sbActionList = new ArrayList();
	private static final Log _logger = getLogger(NoSbListener.class);
	public NoSbListener(ListenerState _state) throws ListenerException {
		super(_state);
		_logger.debug("<任务管理器监控器> NoSbListener监控监控器开始启动！");
	}
	public void work(HashMap objects) throws ListenerException {
		String value = PubFun.getXtcs(Constants.XTCT_ARMP_START,Constants.BAPCONFIG_ARMP_START,"Y");
		if(!"Y".equals(value)){
			_logger.debug("运维服务未启用,征期内无申报监服务拒绝发送警报!");
			return ;
		}
		if(sbActionList.size()>0){
			sbActionList = new ArrayList();
		}else{
			// waittime is in milliseconds, so 600000 / 60000 reports 10 minutes.
			String content ="征期内连续"+waittime/(60*1000)+"分钟无申报";
			_logger.debug(content);
			BaseMoniter.doAlarm(Constants.ARAMP_SB_R,"warn",content);
		}
	}

	public void init() throws ListenerException {
	}

	public void clear() throws ListenerException {
	}
}
