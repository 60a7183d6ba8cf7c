/*
 * Wraps an SMS gateway client as a lazily created single instance. The constructor sets up
 * logging, registers an Example object as the receiver for incoming messages and creates a sender
 * for the gateway; send then submits one text to one mobile number.
 */
package cn.com.dalderix.baseserver.service.common;

import SRTSMS.RunLog;
import SRTSMS.SendMTSMS;
import SRTSMS.SrtRecvSMS;

import cn.com.jdls.foundation.startup.AppEnv;
import cn.com.jdls.foundation.util.StringUtil;

/**
 *
 * 手机短信平台
 *
 * <p>Description: 短信发送</p>
 */

public class MobileUtil {
    //单例实例
    private static MobileUtil mobileUtil = null;
    //接收对像
    private static Example example = new Example();
    //发送对像
    private static SendMTSMS send = null;

    /**
     * 短信平台初始化
     */
    private MobileUtil() {
        RunLog.initLog("srtsms");
        example = new Example();
        new SrtRecvSMS(example);
        String mobileserverip=null;
        if(mobileserverip==null) mobileserverip="203.0.113.10";
        send = new SendMTSMS(mobileserverip, 8888, "SMS_USER_PLACEHOLDER", "SMS_PASSWORD_PLACEHOLDER");
    }
    /**
     * 取得对像实例
     * @return MobileUtil
     */
    public static synchronized MobileUtil getInstance(){
      // Synchronized, so concurrent first calls build only one instance and one sender.
      if(mobileUtil==null) mobileUtil=new MobileUtil();
      return mobileUtil;
    }
    public String send(String mobile,String msg){
        String spno=AppEnv.getParameter("MOBILE_SPNO");
        // The service number comes from the MOBILE_SPNO parameter, with a fixed fallback when
        // isNullString reports it missing.
        if(StringUtil.isNullString(spno)) spno="SPNO_PLACEHOLDER";
        int result= send.sendMTSMS(msg, mobile, spno, null, null, null, "0");
        // A gateway result of 0 maps to "00"; any other code returns a message naming the number
        // and the text instead of throwing.
        if(result!=0) return "发送消息"+mobile+":"+msg+"失败!";
        else return "00";
    }
    /**
     * Sends two sample messages to one number through the shared instance.
     */
    public static void main(String[] argv) {
        MobileUtil.getInstance().send("13800000000","恭喜你申报成功1！您的扣款金额为521000.12元整，请查看反馈信息！");
        MobileUtil.getInstance().send("13800000000","如有疑问，请回复！");
    }
}
