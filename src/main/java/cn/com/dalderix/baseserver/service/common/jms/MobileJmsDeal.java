/*
 * Sends a text message from the content map through PubFun.mobile and returns true only when the
 * send reports "00". The "mobile" value may be either a list of numbers or a single number.
 */
package cn.com.dalderix.baseserver.service.common.jms;

import cn.com.dalderix.baseserver.service.common.PubFun;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MobileJmsDeal extends BaseJmsDeal {
	private static final Log log = LogFactory.getLog(MobileJmsDeal.class);

	public MobileJmsDeal() {
	}

	/**
	 * 发送jms消息中的短信
	 * @param hashMap 收到的jms消息内容
	 * @return 处理是否成功
	 */
	public boolean jmsDeal(HashMap hashMap) {
		HashMap map = (HashMap)hashMap.get("content");
		if(map == null || map.size() < 1) {
			log.error("jms消息传送过来的内容参数是空，请检查。");
			return false;
		}
		//处理发送对象
		String sendResult = "未知错误!";
		// A list selects the multi-recipient call and must be non-empty. Any other value is cast
		// to String, so a non-string value throws ClassCastException, which is left to the caller.
		if (map.get("mobile") instanceof ArrayList)
		{
			ArrayList mobile = (ArrayList)map.get("mobile");
			String msg = (String)map.get("msg");
			if(msg == null || msg.length() < 1 || mobile == null || mobile.size() < 1) {
				log.error("短信的发送对象、内容等参数为空，请检查。");
				return false;
			}
			sendResult = PubFun.mobile.sendMobile(mobile,msg);
		}
		else
		{
			String mobile = (String)map.get("mobile");
			String msg = (String)map.get("msg");
			if(msg == null || msg.length() < 1|| mobile == null) {
				log.error("短信的发送对象、内容等参数为空，请检查。");
				return false;
			}
			sendResult = PubFun.mobile.sendMobile(mobile,msg);
		}


		// sendResult always comes from one of the two send calls here, since both failed checks
		// return first.
		if(sendResult.equals("00")) {
			log.info("短信处理成功。");
			return true;
		}
		log.error("短信处理出错，原因可能为："+sendResult);
		return false;
	}
}
