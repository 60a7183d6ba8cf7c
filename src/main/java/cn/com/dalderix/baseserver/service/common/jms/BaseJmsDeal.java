/*
 * Base type for JMS message processors; JmsDealHandler loads a configured subclass by reflection
 * and calls jmsDeal, which defaults to false.
 */
package cn.com.dalderix.baseserver.service.common.jms;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class BaseJmsDeal {
	private static final Log log = LogFactory.getLog(BaseJmsDeal.class);

	public BaseJmsDeal() {
	}

	/**
	 * 处理jms消息
	 * @param hashMap 收到的jms消息内容
	 * @return 处理是否成功
	 */
	public boolean jmsDeal(HashMap hashMap) {
		return false;
	}
}
