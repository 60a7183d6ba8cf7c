/*
 * Sends mail either directly over the network or by handing it to a message queue, chosen on each
 * call by the flag from PubFun.getXTWL(). Both sendMail overloads follow one path: they check the
 * server and recipients and read the flag. In direct mode they then send one message per
 * recipient, using credentials read from system parameters; in queue mode they put a single map
 * holding the arguments onto ResponseInsideQueue. Send failures come back as "00" or a Chinese
 * error text rather than as exceptions. receive only delegates to MailUtil, and main is a manual
 * test that initialises the framework before sending.
 */
package cn.com.dalderix.baseserver.service.servers;

import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.dao.DAOManager;
import cn.com.jdls.foundation.jms.JmsManager;
import cn.com.jdls.foundation.pool.PoolManager;
import cn.com.jdls.foundation.startup.AppMgr;
import cn.com.jdls.foundation.util.MailUtil;
import cn.com.jdls.foundation.util.StringUtil;
import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.baseserver.service.interfaces.IMail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class MailImpl implements IMail {
    static Logger log = Logger.getLogger(MailImpl.class.getName());

    /**
    	 * 发送邮件
    	 * @param mailServer 邮件服务器地址
    	 * @param from 使用那个邮箱发送
    	 * @param toList 收件人的集合
    	 * @param subject 主题 
    	 * @param body 内容
    	 * @param fileList 附件，值为附件在服务器上的路径
    	 * @return String
    	 */
        public String sendMail(String mailServer,String name,String password,String port,String from, ArrayList toList,
                               String subject, String body, ArrayList fileList) {
            // This is checked first, so without a server address no flag is read and no queue
            // message is built.
            if (StringUtil.isNullString(mailServer))
                return "邮件服务器地址[" + mailServer + "]不能为空!";
            // A null or empty list returns at once, but a list holding only blank entries passes
            // this check; in direct mode it then sends nothing and returns "00".
            if (toList == null || toList.size() == 0)
                return subject + "收件人地址不能为空!";
            boolean allSent = true;
            StringBuffer errorMsg = new StringBuffer();
            //表明邮件是通过network发送还是发送到jms的
            String sign = PubFun.getXTWL();
            log.debug("sign标志为:" + sign);
            // Only "0"/"1" (direct) and "2" (queue) are handled. Any other flag sends nothing,
            // allSent stays true and the method returns "00".
            if ("0".equals(sign) || "1".equals(sign)) {
                log.debug("直接发送:");
                String mailInfo = "";
                String user = "";
                String pwd = "";
                try {
                    // The setting is split on ":" into three tokens: sender address, login user
                    // and password, so a value like "a:b:c" gives from "a", user "b", pwd "c". The
                    // caller's from is overwritten here, so only queue mode keeps it.
                    mailInfo = PubFun.getXtcs(Constants.XTCS_MAIL_USER_INFO, Constants.BAPCONFIG_MAIL_USER_INFO, "sender@mail.example:sender:PASSWORD");
                    StringTokenizer token = new StringTokenizer(mailInfo, ":");
                    from = token.nextToken();
                    user = token.nextToken();
                    pwd = token.nextToken();
                }
                catch (Exception ex) {
                    // Any failure reading or splitting the setting ends the call before any mail
                    // goes out, including fewer than three parts making nextToken throw.
                    return "系统参数00016设置不正确,无法发送邮件:" + ex.getMessage();
                }
                // Each recipient gets its own MailUtil.send call with a one-address list, so one
                // bad address does not stop the rest.
                for (int i = 0; i < toList.size(); i++) {
                    if (toList.get(i) == null || StringUtil.isNullString( (String) toList.get(i)))
                        continue;
                    ArrayList sendList = new ArrayList();
                    sendList.add(toList.get(i));
                    if (!MailUtil.send(mailServer, from, sendList, subject, body, fileList, true, user, pwd)) {
                        allSent = false;
                        // Failed addresses are joined with a trailing ";", so failures for x and y
                        // give "x;y;" in the returned message.
                        errorMsg.append( (String) toList.get(i) + ";");
                    }
                }
            
            }
            else if ("2".equals(sign)) {
                log.debug("发送到jms后，到外网发送:");
                // The queue message is a map with "type" set to "Mail" and "content" holding a
                // second map of the send arguments keyed by name.
                HashMap message = new HashMap();
                message.put("type", "Mail"); //Mobile 短信；Mail邮件
                HashMap input = new HashMap(); //这里的HashMap 其key对应于发送时候的参数列表【位置对应于集合】
                input.put("mailServer", mailServer);
                input.put("from", from); //发送邮件
                // The whole list goes in as given, without the blank-entry filtering that the
                // direct branch applies.
                input.put("toList", toList); //toList
                input.put("body", body); //内容
                input.put("subject", subject); //主题
                input.put("fileList", fileList); //附件列表
                message.put("content", input);
                BaseVO toSendVo = new BaseVO();
                toSendVo.setRequestDataMap(message);
                try {
                    log.debug("准备发送");
                    // Success here only means send returned without throwing; allSent is still
                    // true, so the call returns "00" whatever happens after the queue.
                    JmsManager.getInstance().send("ResponseInsideQueue",
                                                  toSendVo);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    return "邮件转发到外网时候出错，请检查!";
                }
            }
            // "00" is the success code; the failure text names the sender as used, the failed
            // addresses and the subject.
            if (allSent)
                return "00";
            else
                return "发送邮件来源[" + from + "]，目标[" + errorMsg + "]，主题[" + subject + "]失败！";
        }
    
        
    /**
     * 发送邮件
     * @param from 使用那个邮箱发送
     * @param toList 收件人的集合
     * @param subject 主题
     * @param body 内容
     * @param fileList 附件列表，格式为C:\testdoc\health.pdf
     */
    public String sendMail(String from,ArrayList toList,String subject,String body,ArrayList fileList){
    	
    	// The server address comes from system parameters, with a built-in default when the
    	// setting is absent; this overload takes none from the caller.
    	String serverip = PubFun.getXtcs(Constants.XTCS_MAILSERVERIP, Constants.BAPCONFIG_MAILSERVERIP, "192.168.2.166");

        if (StringUtil.isNullString(serverip))
            return "邮件服务器地址不能为空,请在系统参数中配置!";
    	
    	if (toList == null || toList.size() == 0)
            return subject + "收件人地址不能为空!";
        boolean allSent = true;
        StringBuffer errorMsg = new StringBuffer();
        //表明邮件是通过network发送还是发送到jms的
        String sign = PubFun.getXTWL();
        log.debug("sign标志为:" + sign);
        // This is replaced for each recipient in the loop below, so every send call gets a fresh
        // one-address list.
        ArrayList sendList = new ArrayList();
        if ("0".equals(sign) || "1".equals(sign)) {
            log.debug("直接发送:");
            String mailInfo = "";
            String user = "";
            String pwd = "";
            try {
                mailInfo = PubFun.getXtcs(Constants.XTCS_MAIL_USER_INFO, Constants.BAPCONFIG_MAIL_USER_INFO, "sender@mail.example:sender:PASSWORD");
                StringTokenizer token = new StringTokenizer(mailInfo, ":");
                // As in the other overload, the configured sender replaces the caller's from in
                // direct mode only.
                from = token.nextToken();
                user = token.nextToken();
                pwd = token.nextToken();
            }
            catch (Exception ex) {
                return "系统参数00016设置不正确,无法发送邮件:" + ex.getMessage();
            }
            for (int i = 0; i < toList.size(); i++) {
                sendList = new ArrayList();
                if (toList.get(i) == null || StringUtil.isNullString((String)toList.get(i))){
                    continue;
                }
                else{
                    sendList.add(toList.get(i));
                }
                if (!MailUtil.send(serverip, from, sendList, subject, body, fileList, true, user, pwd)) {
                    allSent = false;
                    errorMsg.append( (String) toList.get(i) + ";");
                }
            }
        
        }
        else if ("2".equals(sign)) {
            log.debug("发送到jms后，到外网发送:");
            HashMap message = new HashMap();
            message.put("type", "Mail"); //Mobile 短信；Mail邮件
            HashMap input = new HashMap(); //这里的HashMap 其key对应于发送时候的参数列表【位置对应于集合】
            // The server read from system parameters travels in the queue message under the same
            // key the other overload uses.
            input.put("mailServer", serverip);
            input.put("from", from); //发送邮件
            input.put("toList", toList); //toList
            input.put("body", body); //内容
            input.put("subject", subject); //主题
            input.put("fileList", fileList); //附件列表
            message.put("content", input);
            BaseVO toSendVo = new BaseVO();
            toSendVo.setRequestDataMap(message);
            try {
                log.debug("准备发送");
                JmsManager.getInstance().send("ResponseInsideQueue",
                                              toSendVo);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return "邮件转发到外网时候出错，请检查!";
            }
        }
        if (allSent){
            return "00";
        }
        else{
            return "发送邮件来源[" + from + "]，目标[" + errorMsg + "]，主题[" + subject + "]失败！";
        }
    }
    /**
     * 接受所有邮件
     * */
    public static void receive(String popServer,String popUser,String popPassword){
    	 // This delegates unchanged to MailUtil.receive and gives the caller nothing back.
    	 MailUtil.receive(popServer, popUser, popPassword);
    	
    }
    public static void main(String[] args){
        // Configuration, then the connection pool, then the DAO layer are set up before sendMail
        // runs, since sendMail reads system parameters through PubFun.
        AppMgr.initialization( "RevenueWebApp/WEB-INF/config" );
        PoolManager.getPoolManagerInstance("TaxpayerWebApp/WEB-INF/baseserver/config/PoolConfig/");
        DAOManager.getInstance("TaxpayerWebApp/WEB-INF/baseserver/config/DaoConfig/");
    	MailImpl mail = new MailImpl();
    	ArrayList recipients = new ArrayList();//存放收件人地址的列表
    	recipients.add("recipient@mail.example");
    	recipients.add("recipient11111@mail.example");
    	recipients.add("recipient@mail2344.example");
		ArrayList attachments = new ArrayList();//存放附件地址的列表
		attachments.add("baseserver_lib.library");
		mail.sendMail("sender@mail.example",recipients,"test","你有新的邮件！",attachments);
    }
}
