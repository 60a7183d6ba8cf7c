/*
 * Receives HTTP POST requests whose routing header travels in a fixed-width cookie. It passes the
 * parsed fields and an optional uploaded body to TaxServer.doRequest, keyed by action code, and
 * writes the result back as a fixed-layout byte packet. doPost works in a set order: the version
 * header check, then the cookies into a HashMap, then the multipart body, because the has_body
 * flag must be known before the upload is read. hashMapToBytes rebuilds the same header layout
 * from the output map, and createBackFile supplies an XML error body when the output carries no
 * file.
 */
package cn.com.dalderix.baseserver.service.servers;

import cn.com.jdls.foundation.util.SysUtil;
import cn.com.dalderix.baseserver.service.common.Constants;

import com.jspsmart.upload.File;
import com.jspsmart.upload.SmartUpload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/** <p>Title: 金税端与上层应用沟通的接口</p>
 * <p>Description: 根据不同的action_code分发到不同的业务模块</p>
 */
public class ClientServlet extends HttpServlet {
  private static final String CONTENT_TYPE = "text/html; charset=GBK";
  static Logger _logger = Logger.getLogger(ClientServlet.class);
  public ClientServlet() {
  }
  public void init() throws ServletException {
  }
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    // Answers with the current date and time in yyyyMMdd HHmmss form and does no other work.
    response.getOutputStream().println(SysUtil.getSysDate("yyyyMMdd HHmmss"));
    _logger.debug("====ClientServlet成功收到用户["+request.getRemoteAddr()+"]的GET请求，本次交易结束!");
   }
  public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    _logger.debug("====ClientServlet成功收到用户["+request.getRemoteAddr()+"]的POST请求，即将处理......!");
    //先判断用户的版本号是否为1.0, 不为1.0直接不处理
    String version = request.getHeader(Constants.COMMUNICATION_VERSION);
    // A missing version header is accepted; only a header with a different value ends the request,
    // and the response is then left empty.
    if(!(version == null) && !version.equals(Constants.COMMUNICATION_VERSION_1)){
      _logger.error("版本号不为1.0!");
      return;
    }
    HashMap input = new HashMap();
    //取出cookies
    Cookie[] cookies = request.getCookies();
    for (int i = 0; cookies != null && i < cookies.length; i++) {
      // Every cookie, BusinessHead included, is also copied into input under its own name, so the
      // back end gets the raw value as well as the parsed fields.
      Cookie cookie = cookies[i];
      //是否是商户业务定义的cookie, 如果是,则截取
      if(cookie.getName().equals("BusinessHead")){
        String cookieValue = cookie.getValue();
        try{
            // BusinessHead is a fixed-width record: sender 21 characters, action code 4, one
            // character each for the body, encryption and compression flags, 27 reserved and an
            // 8-character date, 63 in all; a shorter value makes substring throw and the request
            // ends with nothing written.
            input.put("sender",cookieValue.substring(0, 21));
            input.put("action_code",cookieValue.substring(21, 25));
            input.put("has_body", cookieValue.substring(25, 26));
            input.put("is_crypt",cookieValue.substring(26, 27));
            input.put("is_compress",cookieValue.substring(27, 28));
            input.put("reserve",cookieValue.substring(28, 55));
            input.put("create_date", cookieValue.substring(55, 63));
        }catch(Exception e){
            _logger.error("业务包头非法!");
            return;
        }
      }
      //将业务相关的附加值放入HashMap
      input.put(cookie.getName(), cookie.getValue());
    }
    //取出并且设置包体
    if(input.get("has_body") != null){
      // has_body exists only when a BusinessHead cookie was parsed; without one the body step is
      // skipped.
      String hasBody = (String)input.get("has_body");
      if("1".equals(hasBody)){
          //设置包体文件
          SmartUpload mySmartUpload = new SmartUpload();
          // initialize is called before upload so the component has the request and response to
          // read from.
          mySmartUpload.initialize(this.getServletConfig() , request , response);
          // 上传文件
          try {
              mySmartUpload.upload();
          } catch(Exception e) {
              _logger.error("包体文件读取失败!");
              return;
          }
          // 将上传的第一个文件转成HashMap形式供后台读取
          if(mySmartUpload.getFiles().getCount() > 0){
              // Only the first uploaded file is kept; any further files in the request are
              // ignored.
              File myFile = mySmartUpload.getFiles().getFile(0);
              if(myFile.isMissing()) {
                _logger.debug("HTTP包体文件读取失败!");
                return;
              }
              HashMap fileMap = new HashMap();
              // 包体可能是加密或压缩的二进制数据,按字节原样取出
              byte[] body = new byte[myFile.getSize()];
              for (int b = 0; b < body.length; b++) {
                body[b] = myFile.getBinaryData(b);
              }
              // The body is stored as a one-entry map from the uploaded file name to its bytes
              // under the key "file"; hashMapToBytes reads the output map in the same shape.
              fileMap.put(myFile.getFileName(), body);
              input.put("file", fileMap);
          }
      }else if(!"0".equals(hasBody)){
          // Any has_body value other than "0" or "1" ends the request without calling the back
          // end.
          _logger.debug("包体文件读取失败!");
          return;
      }
    }
    _logger.debug("交由后台处理......");
    //将input送入后台处理并且获得返回值
    HashMap output = TaxServer.doRequest((String)input.get("action_code"),input);
    //将output照咱们的通信标准打包
    if(output != null){
      // If TaxServer returns null, nothing is written and the client gets an empty response.
      byte[] sendBytes = hashMapToBytes(output);
      //send return back message to server of com.jdls.taxserver
      _logger.debug("正在反馈数据......");
      if(sendBytes != null){
        response.getOutputStream().write(sendBytes);
      }
    }
    _logger.debug("本次交易结束!\n****************************************************");
  }
  public void destroy() {
  }
  /**
   * 将返回的HashMap按通信标准打包成字节数组
   * @param map
   * @return
   */
  private static byte[] hashMapToBytes(HashMap map){
    // result stays null for a null map or when any write throws, for example when a header field
    // such as sender is absent from the map.
    byte[] result = null;
    if(map == null){
    	return result;
    }
    String sender = (String)map.get("sender");
    String actionCode = (String)map.get("action_code");
    String has_body = (String)map.get("has_body");
    String is_crypt = (String)map.get("is_crypt");
    String is_compress = (String)map.get("is_compress");
    String create_date = (String)map.get("create_date");
    HashMap fileMap = (HashMap)map.get("file");
    byte[] data = null;
    // When the back end returns a file map, its first entry in iteration order becomes the body
    // and the header flags are echoed unchanged; otherwise an XML error body is built from
    // errormsg.
    if(fileMap != null){
      Set keySet = fileMap.keySet();
      Iterator iterator = keySet.iterator();
      if(iterator.hasNext()){
        String key = (String) iterator.next();
        data = (byte[])fileMap.get(key);
      }
    }else{
      String errorMsg = (String)map.get("errormsg");
      data = createBackFile(errorMsg, sender);
      //将是否加密,是否压缩设置为0, 是否有包体设置为1
      is_crypt = "0";
      is_compress = "0";
      has_body = "1";
    }
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try {
      // Header layout mirrors the request cookie: sender, action code, three flag characters, 27
      // zero bytes in place of the reserved field, then create_date. Values are written as they
      // are, with no padding, so each must already have its fixed width, e.g. a 21-character
      // sender, for the body to start at offset 63.
      bos.write(sender.getBytes("ASCII"));
      bos.write(actionCode.getBytes("ASCII"));
      bos.write(has_body.getBytes("ASCII"));
      bos.write(is_crypt.getBytes("ASCII"));
      bos.write(is_compress.getBytes("ASCII"));
      bos.write(new byte[27]);
      bos.write(create_date.getBytes("ASCII"));
      if(data != null){
        bos.write(data);
      }
      result = bos.toByteArray();
    } catch (Exception ex1) {
      ex1.printStackTrace();
    }finally{
      try {
        bos.close();
      }
      catch (Exception ex2) {
        ex2.printStackTrace();
      }
    }
    return result;
  }
  /**
   * 生成错误反馈的XML包体
   * @param errorMsg
   * @param sender
   * @return
   */
  private static byte[] createBackFile(String errorMsg, String sender){
      // The sender becomes NSRSBH and errorMsg becomes GGCWXX, with a null message written as the
      // text null; QQID and GGCWDM stay empty, and getBytes() encodes with the platform default
      // charset.
      StringBuffer sb = new StringBuffer();
      sb.append("<?xml version=\"1.0\" encoding=\"GBK\" ?>");
      sb.append("<TBXX>");
      sb.append("<NSRSBH>").append(sender).append("</NSRSBH>");
      sb.append("<QQID>").append("").append("</QQID>");
      sb.append("<GGCW>");
      sb.append("<GGCWDM>").append("").append("</GGCWDM>");
      sb.append("<GGCWXX>").append(errorMsg).append("</GGCWXX>");
      sb.append("</GGCW>");
      sb.append("</TBXX>");
      return sb.toString().getBytes();
  }
}
