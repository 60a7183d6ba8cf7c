/*
 * Sends an SMS by HTTP GET to one of two gateways, LT or YD, chosen by the prefix of the mobile
 * number. A message longer than 70 characters is refused with an error string. Otherwise the text
 * is percent-encoded, appended with the number as query parameters to the gateway URL, and the
 * response is fetched. The response is mapped to "00" on success or to an error string otherwise,
 * so callers get a string and never an exception.
 */
package cn.com.dalderix.baseserver.service.common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.BitSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ETMobileUtil {
    protected static Log logger = LogFactory.getLog(ETMobileUtil.class);
    /**
     * Byte values that encodeMsg writes as they are: ASCII letters, digits, '-', '_', '.', '*' and
     * space, which becomes '+'.
     */
    protected static final BitSet WWW_FORM_URL;
    static  {
        WWW_FORM_URL = new BitSet(256);
        for(int i='a';i<='z';i++) {
            WWW_FORM_URL.set(i);
        }
        for (int i='A';i<='Z';i++) {
            WWW_FORM_URL.set(i);
        }
        for (int i='0';i<='9';i++) {
            WWW_FORM_URL.set(i);
        }
        WWW_FORM_URL.set('-');
        WWW_FORM_URL.set('_');
        WWW_FORM_URL.set('.');
        WWW_FORM_URL.set('*');
        WWW_FORM_URL.set(' ');      
    }
    
    public static String send(String mobile,String msg){
        // length() counts UTF-16 chars, so the limit of 70 applies to characters, not to encoded
        // bytes.
        if(msg.length()>70){
            return "短信长度不能超过70字符";
        }
        if(isLT(mobile)){
            // The gateway URL is read through PubFun.getXtcs from two settings keys, with "" as
            // the default.
            String url=PubFun.getXtcs(Constants.XTCS_SMS_URL_LT,Constants.BAPCONFIG_SMS_URL_LT,"");
            return sendLT(url,mobile,msg);
        }
        else{
            String url=PubFun.getXtcs(Constants.XTCS_SMS_URL_YD,Constants.BAPCONFIG_SMS_URL_YD,"");
            return sendYD(url,mobile,msg);
        }
    }
    /**
     * The base URLs must already contain a query string, because credentials are added with "&".
     * The username and password are appended as given, without encodeMsg.
     */
    public static String send(String mobile,String msg,String urllt,String urlyd,String username,String password){
        if(msg.length()>70){
            return "短信长度不能超过70字符";
        }
        if(isLT(mobile)){
            urllt=new StringBuffer().append(urllt).append("&user=").append(username).append("&password=").append(password).toString();
            return sendLT(urllt,mobile,msg);
        }
        else{
            urlyd=new StringBuffer().append(urlyd).append("&user=").append(username).append("&password=").append(password).toString();
            return sendYD(urlyd,mobile,msg);
        }
    }
    public static String sendYD(String url,String mobile,String msg){
        // The check is repeated because sendYD and sendLT are public and can be called directly.
        if(msg.length()>70){
            return "短信长度不能超过70字符";
        }
        // Encoding happens here, so callers pass raw text.
        msg=encodeMsg(msg);
        StringBuffer sb_url=new StringBuffer(url);
        sb_url.append("&sm=").append(msg);
        sb_url.append("&da=").append(mobile);
        try{
            logger.info(new StringBuffer().append("准备发送短消息[").append(mobile).append("]").toString());
            String result=ETMobileUtil.getUrl(sb_url.toString());
            logger.info(new StringBuffer().append("返回结果[").append(result).append("]").toString());
            // The YD gateway counts as successful only when its response starts with "sn=".
            if(result.startsWith("sn=")){
                return "00";
            }
            else{
                return new StringBuffer().append("短信发送失败:").append(result).toString();
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
            return new StringBuffer().append("短信发送异常:").append(ex.getMessage()).toString();
        }
    }
    public static String sendLT(String url,String mobile,String msg){
        if(msg.length()>70){
            return "短信长度不能超过70字符";
        }
        msg=encodeMsg(msg);
        StringBuffer sb_url=new StringBuffer(url);
        sb_url.append("&shortmessage=").append(msg);
        sb_url.append("&destinationaddr=").append(mobile);
        
        try{
            logger.debug(new StringBuffer().append("准备发送短消息[").append(mobile).append("]").toString());
            String result=ETMobileUtil.getUrl(sb_url.toString());
            logger.debug(new StringBuffer().append("返回结果[").append(result).append("]").toString());
            
            // status and description are cut out by indexOf. If a tag is missing, substring
            // throws, and the catch below turns that into an exception string. Status "0" means
            // success.
            String errorcode=result.substring(result.indexOf("<status>") + "<status>".length(), result.indexOf("</status>"));
            String errormsg=result.substring(result.indexOf("<description>") + "<description>".length(), result.indexOf("</description>"));
            if("0".equalsIgnoreCase(errorcode)){
                return "00";
            }
            else{
                return new StringBuffer().append("短信发送失败:").append(errormsg).toString();
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
            return new StringBuffer().append("短信发送异常:").append(ex.getMessage()).toString();
        }
    }
    /**
     * Reads the whole response one byte at a time and decodes it with the platform default
     * charset.
     */
    public static String getUrl(String url) throws Exception {
        InputStream in = null;
        URL urlconnection=new URL(url);
        in=urlconnection.openStream();

        int v;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        while((v = in.read()) != -1) {
            baos.write(v);
        }

        in.close();
        return new String(baos.toByteArray());
    }
    /**
     * Encodes the default-charset bytes of msg: listed bytes are kept, space becomes '+', and
     * every other byte becomes %XX in uppercase hex, so "a b&" gives "a+b%26".
     */
    public static String encodeMsg(String msg){
        byte[] pArray=msg.getBytes();
        if (pArray == null) {
            return null;
        }
        BitSet urlsafe = WWW_FORM_URL;
        int i,b;

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        for(i=0;i<pArray.length;i++) {
            b=pArray[i];
            
            // Bytes at or above 0x80 are negative in Java; the b>=0 test sends them to escaping
            // and keeps BitSet.get from being called with a negative index.
            if(b>=0 && urlsafe.get(b)) {
                if(b==' ') {
                    b='+';
                }
                buffer.write(b);
            }
            else {
                buffer.write('%');
                // Masking with 0xF removes sign extension: byte 0xE4 is -28, (-28>>4)&0xF is 14
                // and -28&0xF is 4, which gives "%E4".
                char hex1=Character.toUpperCase(Character.forDigit((b>>4) & 0xF,16));
                char hex2=Character.toUpperCase(Character.forDigit(b & 0xF,16));

                buffer.write(hex1);
                buffer.write(hex2);
            }
        }

        return new String(buffer.toByteArray());
    }

    // 按号段判断是否走联通通道
    public static boolean isLT(String mobile) {
        // Only these five prefixes choose LT; every other number, including an empty string, goes
        // to YD.
        return mobile.startsWith("130")||
                mobile.startsWith("131")||
                mobile.startsWith("132")||
                mobile.startsWith("133")||
                mobile.startsWith("153");
    }
    
    /**
     * Manual test run: args are the URL, the mobile number and the text, and the message is sent
     * through sendYD.
     */
    public static void main(String[] args) throws Exception {
        String url="http://mlink.etonenet.com/software/http/SmsHandler.jsp?datacoding=15";
        String username="your-username";
        String password="your-password";
        url=args[0];
        String mobile=args[1];
        String msg=args[2];
        System.out.println(sendYD(url,mobile,msg));
    }
}
