/*
 * Sends text messages in one of two ways, chosen by PubFun.getXTWL(). The direct way goes through
 * ETMobileUtil in 70-character pieces, recording each piece through the DAO insert insertSldxrz;
 * the other puts one request on ResponseInsideQueue. The list overload checks the text once. In
 * direct mode it calls the single-number overload for each number and joins their error texts; in
 * queue mode it queues the whole list as one message. saveDxrz catches its own exceptions, so a
 * failed log write does not change a send result. main is a manual test sending one message.
 */
package cn.com.dalderix.baseserver.service.servers;

import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.dao.DAOManager;
import cn.com.jdls.foundation.dao.DAOResult;
import cn.com.jdls.foundation.jms.JmsManager;
import cn.com.jdls.foundation.startup.AppMgr;
import cn.com.dalderix.baseserver.service.common.ETMobileUtil;
import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.baseserver.service.interfaces.IMobile;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class MobileImpl implements IMobile {
    /**
    	 * 一条信息最大字数
    	 */
    	public static final int maxcount = 70;
    	static Logger logger = Logger.getLogger(MobileImpl.class);
    
    	/**
    	 * 发送短信息
    	 * @param mobile 电话号码
    	 * @return 成功则返回00，失败则返回错误信息
    	 */
    	public String sendMobile(String mobile, String msg) {
    		if (msg == null || msg.length() < 1){
    			return "短信发送内容不能为空!";
    		}
    		// Length counts Java chars, so the cap is 350 UTF-16 units whatever the script.
    		if (msg.length() > maxcount * 5){
                return "短信发送内容不能大于"+(maxcount * 5)+"字符!";		
    		}
    		// Only the length of the number is checked, 8 to 15 characters inclusive, not its
    		// content.
    		if (mobile.length() < 8 || mobile.length() > 15){
    			return "手机号码" + mobile + "长度非法!";
    		}
    			
    		//表明短信是直接发送还是发送到jms的
            String sign = PubFun.getXTWL();
    		// The result starts as "00", so queue mode and an unrecognised flag return success
    		// unless an exception occurs.
    		String result = "00";
            if ("0".equals(sign) || "1".equals(sign)){
                int num = 0;
                // The same limit as the check above: up to 350 characters go out.
                if (msg.length() > maxcount * 5 ){
                    return "短信发送失败[" + msg + "]:" + "短信发送内容不能大于" + (maxcount * 5) + "字符!";		
                }
                //按每条最大字数分段发送
                num = ((msg.length() - 1) / maxcount) + 1;
                
                // num is a ceiling division: a 150-character text gives (149 / 70) + 1 = 3 pieces,
                // cut at 0–70, 70–140 and 140–150, while exactly 70 gives 1.
                for (int i = 0; i < num; i++) {
                	String tempmsg = "";
                	// The last piece takes the rest of the string, so a short final piece needs no
                	// end index.
                	if (i == (num - 1)){
                		tempmsg = msg.substring(i * maxcount);
                	}
                	else{
                		tempmsg = msg.substring(i * maxcount, (i + 1) * maxcount);
                	}
                	result = ETMobileUtil.send(mobile, tempmsg);
                	// The first failing piece ends the call. Earlier pieces have already gone out
                	// and been logged with "1", the failed one is logged with "2", and later
                	// pieces are not sent.
                	if (!"00".equals(result)) {
                        saveDxrz("短信发送",mobile,"短信发送失败["+tempmsg+"]:"+result,"0","2");
                	    return "短信发送失败[" + tempmsg + "]:" + result;
                	}
                    saveDxrz("短信发送",mobile,tempmsg,"0","1");
                }
                
            }
            else if ("2".equals(sign)) {
                HashMap message = new HashMap();
                message.put("type", "Mobile"); //Mobile 短信；Mail邮件
                HashMap input = new HashMap(); //这里的HashMap 其key对应于发送时候的参数列表【位置对应于集合】
                input.put("mobile", mobile);
                input.put("msg", msg);
                message.put("content", input);
                BaseVO toSendVo = new BaseVO();
                toSendVo.setRequestDataMap(message);
                try {
                    JmsManager.getInstance().send("ResponseInsideQueue",
                                                  toSendVo);

                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    return "短信转发到外网时候出错，请检查!" + ex.getMessage();
                }

            }		
    				
    		// In direct mode this is the last piece's "00"; otherwise it is the initial "00".
    		return result;
    	}
            
    

	/**
	 * 发送短信息::返回发送失败内容
	 * @param mobile 电话号码列表
	 * @return 成功则返回00，失败则返回各号码的错误信息
	 */
	public String sendMobile(ArrayList mobile, String msg) {
		if (msg == null || msg.length() < 1){
			return "短信发送内容不能为空!";
		}
		// The text is validated once here and again inside each per-number call in direct mode.
		if (msg.length() > maxcount * 5){
            return "短信发送内容不能大于"+(maxcount * 5)+"字符!";		
		}
				
		//表明短信是直接发送还是发送到jms的
        String sign = PubFun.getXTWL();
        if ("0".equals(sign) || "1".equals(sign)){
	        int size = mobile.size();
	        
	        // This empty-list check exists only in direct mode; in queue mode an empty list is
	        // still queued.
	        if (size == 0) return "短信发送手机不能为空!";
	        
	        StringBuffer sb = new StringBuffer("");
	        for (int i = 0; i < size; i++) {
	            String s_mobile = (String) mobile.get(i);
	            // Each call re-reads the flag and checks the number's length, so one bad number
	            // adds its error line without stopping the others.
	            String s = sendMobile(s_mobile, msg);
	            if (!"00".equals(s)) {
	                sb.append(s + "\r\n");
	            }
	        }
	        if (sb.length() == 0) return "00";
	        // This removes the "\r\n" after the last error, so two failures give "a\r\nb".
	        sb.delete(sb.length() - 2, sb.length());
	        return sb.toString();
        }
        else if ("2".equals(sign)) {
            HashMap message = new HashMap();
            message.put("type", "Mobile"); //Mobile 短信；Mail邮件
            HashMap input = new HashMap(); //这里的HashMap 其key对应于发送时候的参数列表【位置对应于集合】
            // The whole list travels in one queue message, unlike the direct branch's per-number
            // sends.
            input.put("mobile", mobile);
            input.put("msg", msg);
            message.put("content", input);
            BaseVO toSendVo = new BaseVO();
            toSendVo.setRequestDataMap(message);
            try {
                JmsManager.getInstance().send("ResponseInsideQueue",
                                              toSendVo);

            }
            catch (Exception ex) {
                ex.printStackTrace();
                return "短信转发到外网时候出错，请检查!";
            }

        }
        return "00";
	}
    
    
    /**
	 * 记录发送信息
	 * */
    public static void saveDxrz(String fsly, String fshm, String fsnr, String fsfs,String sfcg) {
        try{
            DAOManager dao = DAOManager.getInstance();
            ArrayList al_param = new ArrayList();
            ArrayList al = new ArrayList();
            // This builds a one-row batch: the outer list holds a single inner list of the five
            // arguments in the order given.
            al.add(al_param);
            al_param.add(fsly);
            al_param.add(fshm);
            al_param.add(fsnr);
            al_param.add(fsfs);
            al_param.add(sfcg);

            // An unsuccessful result is only logged, and the caller learns nothing of it.
            DAOResult dr = dao.insert("insertSldxrz", al);
            if (dr.isSuccess() == true)
                logger.debug("保存短信日志成功[" + al + "].");
            else
                logger.error("保存短信日志失败[" + al + "]:" + dr.getError());
        }
        catch (Exception ex) {
            // Exceptions are caught so that sendMobile's result does not depend on the log write.
            logger.error("保存短信日志失败:" + ex.getMessage(), ex);
        }
	}
    public static void main(String[] args){
        // The application configuration must be initialised before sending, because sendMobile
        // reads the delivery flag through PubFun.
        AppMgr.initialization( "RevenueWebApp/WEB-INF/config/" );
    	MobileImpl m = new MobileImpl();
    	m.sendMobile("13000000000","您好,tester!1111111111111111111111111111111111111111111111111111111111111");
    }

}
