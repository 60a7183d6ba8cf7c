/*
 * Sends SMS text to one or many phone numbers through ETMobileUtil.send, returning "00" on success
 * and a readable error message otherwise. Gateway URLs and credentials are loaded from
 * mobile.properties on first use and then cached in AppEnv under MOBILE_CONFIG for later calls.
 * Messages of maxcount characters or more are split into chunks that are sent in order. The list
 * variant calls the single-number variant for each number and joins the failures.
 */
package cn.com.dalderix.baseserver.service.servers;

import cn.com.jdls.foundation.startup.AppEnv;
import cn.com.dalderix.baseserver.service.common.ETMobileUtil;
import cn.com.dalderix.baseserver.service.interfaces.IMobile;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 *<p> 系统手机短信服务的统一实现类</p>
 *
 */

public class CommonMobileImp implements IMobile{
  public CommonMobileImp() {
  }
  /**
     * 向一个手机发送短信
     *
     * @param mobile 手机号码
     * @param msg 发送内容
     * @return 发送成功与否标记 00:成功 非00:失败
     */
    public String sendMobile(String mobile, String msg) {
        // Validation failures come back as message text rather than a code, so callers must
        // compare with "00" to detect success.
        if(msg == null || msg.length() < 1)
            return "短信发送内容不能为空!";
        if(msg.length() > 350)
            return "短信发送内容不能大于350字符!";
        // Only the length is checked, 8 to 15 characters inclusive.
        if(mobile.length() < 8 || mobile.length() >15){//判断电话长度
        	return "手机号码"+mobile+"长度非法!";
        }
        String urllt = "";
        String urlyd = "";
        String username = "";
        String password = "";
        if(AppEnv.getObject("MOBILE_CONFIG")!=null){
          Properties prop = (Properties)AppEnv.getObject("MOBILE_CONFIG");
          urllt = (String)prop.get("LTURL");
          urlyd = (String)prop.get("YDURL");
          username = (String)prop.get("USERNAME");
          password = (String)prop.get("PASSWORD");
        }else{
          // The relative name is resolved by FileInputStream against the process working
          // directory; later calls use the cached copy while MOBILE_CONFIG is set.
          Properties prop = this.loadProp("mobile.properties");
          if(prop==null)
            return "读取配置文件mobile.properties失败！";
          urllt = (String)prop.get("LTURL");
          urlyd = (String)prop.get("YDURL");
          username = (String)prop.get("USERNAME");
          password = (String)prop.get("PASSWORD");
          AppEnv.setObject("MOBILE_CONFIG",prop);
        }
        // A message of exactly 70 characters takes the else branch but still yields a single
        // chunk.
        if(msg.length() < maxcount){
          return ETMobileUtil.send(mobile, msg, urllt,urlyd,username,password);
        }else{
          // Ceiling division: 150 characters gives 149/70+1 = 3 chunks of 70, 70 and 10
          // characters; the 350 limit caps the count at 5.
          int num = (msg.length()-1)/maxcount+1;
          for(int i=0;i<num;i++){
           String tempmsg = "";
           if(i==num-1){
             tempmsg = msg.substring(i*maxcount);
           }else{
             tempmsg = msg.substring(i*maxcount,(i+1)*maxcount);
           }
           String result= ETMobileUtil.send(mobile, tempmsg, urllt,urlyd,username,password);
            // Sending stops at the first failed chunk and returns its result; chunks already sent
            // stay sent.
            if(!"00".equals(result)) return result;
          }
        }
        return "00";
    }

    /**
     * 向一组手机发送短信
     *
     * @param mobile 手机号码
     * @param msg 发送内容
     * @return 发送成功与否标记 00:成功 非00:失败
     */
    public String sendMobile(ArrayList mobile, String msg) {
        if(msg == null || msg.length() < 1)
            return "短信发送内容不能为空!";
        if(msg.length() > 350)
            return "短信发送内容不能大于350字符!";
        // Each number is validated and sent separately by the single-number method, so one bad
        // number does not stop the rest.
        int size = mobile.size();
        if(size ==0)
        	return "短信发送手机不能为空!";
        StringBuffer sb = new StringBuffer("");
        for(int i=0;i<size;i++){
        	String s_mobile = (String)mobile.get(i);
        	String s = sendMobile(s_mobile,msg);
        	if (!"00".equals(s)){
        		sb.append(s+"\r\n");
        	}
        }
        //去掉最后一个换行
        if(sb.length() !=0){
              // Each error was followed by \r\n, so the last two characters are cut.
              sb.delete(sb.length()-2, sb.length());
              return sb.toString();
        }
        return "00";
    }


    /**
     * 读取配置文件
     *
     * @param filename 配置文件名
     * @return Properties
     */
    public Properties loadProp(String filename){
      // Any failure, a missing file included, prints the stack trace and returns null, which
      // sendMobile reports as a failed configuration read.
      Properties prop = new Properties();
      try(FileInputStream in = new FileInputStream(filename)){
        prop.load(in);
      }catch(Exception ex){
        ex.printStackTrace();
        return null;
      }
      return prop;
    }

    /**
     * Chunk size in characters used to split long messages.
     */
    public static final int maxcount = 70;

    static Logger logger = Logger.getLogger(CommonMobileImp.class);


}
