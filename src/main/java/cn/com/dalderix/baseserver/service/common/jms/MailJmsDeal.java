/*
 * Sends an e-mail described by the message's content map through PubFun.mail and returns true only
 * when the send reports "00".
 */
package cn.com.dalderix.baseserver.service.common.jms;

import cn.com.dalderix.baseserver.service.common.PubFun;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MailJmsDeal extends BaseJmsDeal {
	private static final Log log = LogFactory.getLog(MailJmsDeal.class);

	public MailJmsDeal() {
	}

	/**
	 * 发送jms消息中的邮件
	 * @param hashMap 收到的jms消息内容
	 * @return 处理是否成功
	 */
	public boolean jmsDeal(HashMap hashMap) {
		HashMap map = (HashMap)hashMap.get("content");
		if(map == null || map.size() < 1) {
			log.error("jms消息传送过来的内容参数是空，请检查。");
			return false;
		}
		String from = (String)map.get("from");
		ArrayList toList = (ArrayList)map.get("toList");
		String subject = (String)map.get("subject");
		String content = (String)map.get("body");
		ArrayList fileList = (ArrayList)map.get("fileList");
		// A body and at least one recipient are required; from, subject and fileList may be null
		// and are passed on unchanged.
		if(content == null || content.length() < 1 || toList == null || toList.size() < 1) {
			log.error("邮件的收件人、内容等参数为空，请检查。");
			return false;
		}
		String sendResult = PubFun.mail.sendMail(from,toList,subject,content,fileList);
		// Any result other than "00" is logged as the failure reason.
		if(sendResult.equals("00")) {
			log.info("邮件处理成功。");
			return true;
		}
		log.error("邮件处理出错，原因可能为："+sendResult);
		return false;
	}
}
