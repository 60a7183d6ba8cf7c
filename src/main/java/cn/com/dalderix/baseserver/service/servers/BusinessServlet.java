/*
 * Receives binary request packets over HTTP POST and splits a fixed-width header and an optional
 * trailing payload into a HashMap. It hands that map to TaxServer.doRequest under its action code
 * and writes the returned map back as a packet with the same layout. doPost drives the path:
 * readFromStream collects exactly the declared body length, bytesToHashMap parses it (rewriting
 * the action code through actionChang), and hashMapToBytes forces each header field to its fixed
 * width. When the reply carries no body, hashMapToBytes builds a small GBK XML document, zips it
 * in a uniquely named temporary directory and sends the zip as the body. GET requests only echo
 * the server time.
 */
package cn.com.dalderix.baseserver.service.servers;

import cn.com.jdls.foundation.util.FileUtil;
import cn.com.jdls.foundation.util.StringUtil;
import cn.com.jdls.foundation.util.SysUtil;
import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.PubFun;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class BusinessServlet
    extends HttpServlet
{
	static Logger _logger = Logger.getLogger(BusinessServlet.class);
  /**
   * Only POST responses that pass the length check get this content type.
   */
  private static final String CONTENT_TYPE = "text/html; charset=GBK";
  /**Initialize global variables*/
  public void init()
      throws ServletException
  {
  }

  /**
   * Builds the prefix plus "_" plus a millisecond timestamp and retries while a file or directory
   * of that name exists. The check only sees paths already on disk, so two calls within the same
   * timestamp collide unless the first has already created its path.
   */
  private String getUniqueFileName(String curFileDir)
  {
    String fileName = null;

    do
    {
      fileName = curFileDir + "_" + SysUtil.getSysDate("yyyyMMddhhmmssSSSS");
    }
    while (new File(fileName).exists());

    return fileName;
  }

  /**Process the HTTP Get request*/
  public void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException
  {
    // Writes the current server time as one line; GET requests never reach TaxServer.
    response.getOutputStream().println(SysUtil.getSysDate("yyyyMMdd HHmmss"));
    _logger.debug("====BusinessServlet成功收到用户[" + request.getRemoteAddr() +
                  "]的GET请求，本次交易结束!");
  }

  /**Process the HTTP Post request*/
  public void doPost(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException
  {
    _logger.debug("*******************************************");
    _logger.debug("====BusinessServlet成功收到用户[" + request.getRemoteAddr() +
                  "]的POST请求...");
    // A declared length below MAX_HEAD_LENGTH ends the request here, before the content type is
    // set, with an empty response body and no error status.
    int number = request.getContentLength();
    if (number < Constants.MAX_HEAD_LENGTH)
    {
      _logger.debug("====用户[" + request.getRemoteAddr() +
                    "]在向服务器BusinessServlet发非法数据包格式,POST请求,服务器拒绝处理,本次交易结束!");
      _logger.debug("*******************************");
      return;
    }
    response.setContentType(CONTENT_TYPE);

    // The whole declared body is buffered in memory before parsing, so the array size equals the
    // Content-Length.
    byte[] recvBytes = readFromStream(request.getInputStream(), number);
    HashMap input = this.bytesToHashMap(recvBytes);

    // The value was already passed through actionChang, so TaxServer sees the four-digit internal
    // code for recognised requests.
    String actionCode = (String) input.get("action_code");
    _logger.debug("将请求[" + actionCode + "]交由统一受理服务处理...");
    HashMap output = TaxServer.doRequest(actionCode,input);
    // A null result means no reply bytes are written and the client receives an empty body.
    if (output == null)
    {
      _logger.error("统一受理服务调用失败，请检查请求[" + actionCode + "]的配置!");
      return;
    }
    _logger.debug("统一受理服务返回结果:" + output);

    byte[] sendBytes = hashMapToBytes(output);
    _logger.debug("正将返回数据返回给" + request.getRemoteAddr());
    response.getOutputStream().write(sendBytes);
    _logger.debug("本次交易结束!\n****************************************************");

  }

  //Clean up resources
  public void destroy()
  {
  }

  /**
   * One read may return fewer bytes than requested on a slow connection, so it keeps reading at
   * offset has_read until iSize bytes are filled. Example: with iSize 100, if the first read
   * returns 60, the next read asks for 40 at offset 60.
   */
  private byte[] readFromStream(InputStream pis, int iSize) throws IOException
  {
    byte[] bTemp = new byte[iSize];
    int has_read = pis.read(bTemp, 0, iSize);
    //考虑发送速率慢的情况
    while (has_read < iSize)
    {
      has_read += pis.read(bTemp, has_read, iSize - has_read);
    }
    return bTemp;
  }

  /**
   * 将报文转为HashMap，结构为：<br>
   * {
   * sender="XXXXXXX",
   * action_code="XXXX",
   * has_body=1位,
   * is_crypt=1位,
   * is_compress=1位,
   * reserve="",
   * create_date="YYYYMMDD",
   * data=byte[]（无数据部分时为null）,
   * file={
   * requestFile=byte[]
   * }（仅在有数据部分时）
   * }
   * @param bytes
   * @return
   */
  public HashMap bytesToHashMap(byte[] bytes)
  {
    //将byte[]转为HashMap
    _logger.debug("读取包头数据...");
    // If a read throws midway, the catch only prints the stack trace and the partly filled map is
    // still returned.
    HashMap result = null;
    ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
    try
    {
      result = new HashMap();
      // temp is reused for every header field; each read continues from where the previous one
      // stopped in the stream.
      byte[] temp = new byte[Constants.MAX_HEAD_LENGTH];
      // Header layout in order: sender 22 bytes, action code 4, three one-byte flags, reserve 27,
      // create date 8, which is 64 bytes in all. The strings are decoded with the platform default
      // charset.
      bis.read(temp, 0, 22);
      result.put("sender", new String(temp, 0, 22).trim());
      bis.read(temp, 0, 4);
      String actionCode = new String(temp, 0, 4).trim();
      result.put("action_code",actionChang(actionCode));
      bis.read(temp, 0, 1);
      // The flags are kept untrimmed as one-character strings such as "1".
      String hasBody = new String(temp, 0, 1);
      result.put("has_body", hasBody);
      bis.read(temp, 0, 1);
      String crypt = new String(temp, 0, 1);
      result.put("is_crypt", crypt);
      bis.read(temp, 0, 1);
      String compress = new String(temp, 0, 1);
      result.put("is_compress", compress);
      bis.read(temp, 0, 27);
      result.put("reserve", new String(temp, 0, 27).trim());
      bis.read(temp, 0, 8);
      result.put("create_date", new String(temp, 0, 8).trim());
      //上传文件处理
      if(bytes.length == Constants.MAX_HEAD_LENGTH)
      {
    	  result.put("data", null);
      }
      else
      {
    	  //后面的都是文件数据
    	  temp = new byte[bytes.length-Constants.MAX_HEAD_LENGTH];
    	  bis.read(temp, 0, bytes.length-Constants.MAX_HEAD_LENGTH);
    	  HashMap fileMap = new HashMap();
    	  //用固定名字
    	  fileMap.put("requestFile", temp);
    	  result.put("file", fileMap);
    	  //在requestfile不存在情况下，取data值
    	  result.put("data", temp);
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    finally
    {
      try
      {
        bis.close();
      }
      catch (Exception ex1)
      {
        ex1.printStackTrace();
      }
    }

    _logger.debug("包头数据:" + result.toString());
    _logger.debug("包头数据读取完毕,数据总长度:" + bytes.length);

    return result;
  }

  /**
   * 将HashMap转为返回报文，HashMap结构为：<br>
   * {
   * sender="XXXXXXX",
   * cs_returncode/returncode="XXXX",
   * has_body=1位,
   * is_crypt=1位,
   * is_compress=1位,
   * reserve="",
   * create_date="YYYYMMDD",
   * data=byte[]
   * }
   * 或者
   * {
   * sender="XXXXXXX",
   * cs_returncode/returncode="XXXX",
   * has_body=1位,
   * is_crypt=1位,
   * is_compress=1位,
   * reserve="",
   * create_date="YYYYMMDD",
   * file={
   * 文件名=byte[]
   * }
   * }
   * @param map
   * @return
   */
  public byte[] hashMapToBytes(HashMap map)
  {
    //将HashMap转为byte[]
    _logger.debug("正在组织返回数据...");
    // Each header field below is forced to its exact width, with missing or wrongly sized values
    // becoming spaces, so the header always totals 64 characters.
    byte[] result = null;
    String sender = "";
    if (map.get("sender") != null)
    {
      sender = (String) map.get("sender");
    }
    // Example: sender "ABC" gets 19 spaces appended, while a 25-character sender is replaced by 22
    // spaces rather than cut.
    if (sender.length() < 22)
    {
      sender += getStringByCharLength(22 - sender.length());
    }
    else if (sender.length() > 22)
    {
      sender = getStringByCharLength(22);
    }

    // cs_returncode wins over returncode, and with neither CONST_HANDLE_FAIL is used. A code of
    // any length other than 4 is sent as four spaces.
    String actionCode = "";
    if (map.get("cs_returncode") != null)
    {
      actionCode = (String) map.get("cs_returncode");
    }
    else
    {
      if (map.get("returncode") != null)
      {
        actionCode = (String) map.get("returncode");
      }else{
      	actionCode=Constants.CONST_HANDLE_FAIL;
      }
    }
    if (actionCode.length() != 4)
    {
      actionCode = getStringByCharLength(4);
    }

    String has_body = "";
    if (map.get("has_body") != null)
    {
      has_body = (String) map.get("has_body");
    }
    if (has_body.length() != 1)
    {
      has_body = getStringByCharLength(1);
    }

    String is_crypt = "";
    if (map.get("is_crypt") != null)
    {
      is_crypt = (String) map.get("is_crypt");
    }
    if (is_crypt.length() != 1)
    {
      is_crypt = getStringByCharLength(1);
    }

    String is_compress = "";
    if (map.get("is_compress") != null)
    {
      is_compress = (String) map.get("is_compress");
    }
    if (is_compress.length() != 1)
    {
      is_compress = getStringByCharLength(1);
    }

    // reserve defaults to 27 spaces, so a missing value and a wrong-length value give the same
    // blank field.
    String reserve = getStringByCharLength(27);
    if (map.get("reserve") != null)
    {
      reserve = (String) map.get("reserve");
    }
    if (reserve.length() != 27)
    {
      reserve = getStringByCharLength(27);
    }

    // Today's date is used only when the key is absent; a present value of the wrong length
    // becomes eight spaces instead.
    String create_date = SysUtil.getSysDateYYYYMMDD();
    if (map.get("create_date") != null)
    {
      create_date = (String) map.get("create_date");
    }
    if (create_date.length() != 8)
    {
      create_date = getStringByCharLength(8);
    }
    //开始读取data字段所有数据
    byte[] data = null;
    _logger.debug(new StringBuffer().append("has_body").append(has_body).toString());
    // With has_body "1", the payload comes from the file map if present, otherwise from data; the
    // file map wins even when both keys exist.
    if ("1".equals(has_body))
    {
      if (map.get("file") != null)
      {
        HashMap fileMap = (HashMap) map.get("file");
        Set keySet = fileMap.keySet();
        //只取第一个返回文件
        Iterator iterator = keySet.iterator();
        // Only the first key from the HashMap iterator is used, and that order does not follow
        // insertion order. An empty file map leaves data null, so only the header is sent.
        if (iterator.hasNext())
        {
          String key = (String) iterator.next();
          data = (byte[]) fileMap.get(key);
          _logger.debug(new StringBuffer().append("data").append(data.length).toString());
        }
      }
      else if (map.get("data") != null)
      {
        data = (byte[]) map.get("data");
      }
    }
    else
    {
      //没有携带数据部分
      String zipDir = PubFun.getXtcs(Constants.XTCS_SYSTEM_DIR, Constants.BAPCONFIG_SYSTEM_DIR, "d:/dalderix/file/").concat("/temp/zip/"+new File(sender).getName()); //注意接收文件的地方
      zipDir = this.getUniqueFileName(zipDir); //保证唯一
      StringBuffer dataBuffer = new StringBuffer();
      // The XML carries the sender in NSRSBH and the request id in QQID, which is an empty element
      // when absent. Only when errormsg is present does it add an error block with the return code
      // and the XML-escaped message.
      dataBuffer.append("<?xml version=\"1.0\" encoding=\"GBK\" ?>");
      dataBuffer.append("<TBXX>");
      dataBuffer.append("<NSRSBH>" + sender + "</NSRSBH>");
      if (map.get("qqid") != null)
      {
        dataBuffer.append("<QQID>" + (String) map.get("qqid") + "</QQID>");
      }
      else
      {
          dataBuffer.append("<QQID></QQID>");    
      }
      if (map.get("errormsg") != null)
      {
        dataBuffer.append("<GGCW>");
        dataBuffer.append("<GGCWDM>" + actionCode + "</GGCWDM>");
        dataBuffer.append("<GGCWXX>" +
                          StringUtil.toEncodedXml((String)map.get("errormsg")) +  "</GGCWXX>");
        dataBuffer.append("</GGCW>");
      }

      dataBuffer.append("</TBXX>");
      // The XML is written as unzip/SB_HEAD.xml, zipped into SB_HEAD.zip beside it and read back
      // into memory before the whole directory is deleted. Deleting any earlier would leave
      // nothing to read.
      FileUtil.writeBytesToFile(zipDir.concat("/unzip/SB_HEAD.xml"),
                                dataBuffer.toString().getBytes(Charset.forName("GBK")));
      //压缩
      FileUtil.zipFile(zipDir.concat("/SB_HEAD.zip"),
                       zipDir.concat("/unzip"));

      data = FileUtil.readFileToBytes(zipDir.concat("/SB_HEAD.zip"));
      _logger.debug("压缩后的文件长度:" + data.length);
      _logger.debug("删除反馈文件临时解压目录:" + zipDir);
      FileUtil.deleteFile(zipDir);
      // The header now states that a compressed body is present, whatever the map held for these
      // flags.
      has_body = "1";
      is_compress = "1";
    }
    //读完,开始赋值
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try
    {
      // Fields are written in the same order and widths that bytesToHashMap reads, using the
      // platform default charset, followed by the raw payload if any.
      bos.write(sender.getBytes());
      bos.write(actionCode.getBytes());
      bos.write(has_body.getBytes());
      bos.write(is_crypt.getBytes());
      bos.write(is_compress.getBytes());
      bos.write(reserve.getBytes());
      bos.write(create_date.getBytes());
      if (data != null)
      {
        bos.write(data);
      }
      result = bos.toByteArray();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    finally
    {
      try
      {
        bos.close();
      }
      catch (Exception ex1)
      {
        ex1.printStackTrace();
      }
    }
    _logger.debug("组织返回数据完毕,数据总长度:" + result.length);
    return result;
  }

  /**
   * Returns length spaces; zero or a negative length gives an empty string.
   */
  private String getStringByCharLength(int length)
  {
    String result = "";
    for (int i = 0; i < length; i++)
    {
      result += " ";
    }
    return result;
  }

  /**
   * Translates a recognised incoming code constant into a four-digit internal code; for example, a
   * match on CONST_SB_REQUEST yields "8020". Unmatched codes are returned unchanged.
   */
  private String actionChang(String actionCode){
	  if(actionCode.equals(Constants.CONST_GET_GSJCERT_REQUEST)){
		  actionCode = "8001";
	  }
	  else if(actionCode.equals(Constants.CONST_GET_JCXX_REQUEST))
	  {
		  actionCode = "8002";
	  }
	  else if(actionCode.equals(Constants.CONST_GET_HDXX_REQUEST))
	  {
		  actionCode = "8003";
	  }
	  else if(actionCode.equals(Constants.CONST_UPLOAD_USERCERT_REQUEST))
	  {
		  actionCode = "8011";
	  }
	  else if(actionCode.equals(Constants.CONST_SB_REQUEST))
	  {
		  actionCode = "8020";
	  }
	  else if(actionCode.equals(Constants.CONST_CXGXLB_REQUEST))
	  {
		  actionCode = "8021";
	  }
	  else if(actionCode.equals(Constants.CONST_CXFKXX_REQUEST))
	  {
		  actionCode = "8022";
	  }
	  else if(actionCode.equals(Constants.CONST_GET_GGXX_REQUEST))
	  {
		  actionCode = "8007";
	  }
	  else if(actionCode.equals(Constants.CONST_WSRZ_DATA_UPLOAD))
	  {
		  actionCode = "8051";
	  }
	  else if(actionCode.equals(Constants.CONST_WSRZ_DATA_DOWNLOAD))
	  {
		  actionCode = "8052";
	  }
	  return actionCode;
  }
  public static void main(String[] args)
  {

  }
}
