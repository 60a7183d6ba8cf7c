/*
 * Loads message definitions from XML files into a static map keyed by message code, then formats
 * messages by putting parameter values into their content. init takes a file or a directory, and
 * parseConfigFile builds one MessageElement for each message element in files with an xml
 * extension. getMessage looks up a code and replaces each %name% with the value at the same
 * position in the list, and also replaces %nsr_identifier% with an application parameter.
 * getMessageBySystem first finds the code mapped to a system name/code pair, then formats it in
 * the same way.
 */
package cn.com.dalderix.baseserver.service.common.messages;

import cn.com.jdls.foundation.startup.AppEnv;
import cn.com.jdls.foundation.util.FileUtil;
import cn.com.jdls.foundation.util.StringUtil;
import cn.com.jdls.foundation.util.XmlUtil;
import cn.com.jdls.foundation.xml.XmlNode;
import cn.com.dalderix.baseserver.service.common.BaseCode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Logger;

/**
 * <p>Title: Messages处理</p>
 * <p>Description: </p>
 *
 */
public class Messages {
  static Logger logger = Logger.getLogger(Messages.class);
  /**
   * Static and never cleared, so repeated init calls add to what is already loaded, and every
   * instance sees the same messages.
   */
  private static HashMap messageMap = new HashMap();
  private static Messages instance = null;
  /**
   * Duplicate-code warnings go through this log, which is named after BaseCode rather than this
   * class.
   */
  protected static Log log = LogFactory.getLog(BaseCode.class);

  /**
   * Creates the instance on the first call and returns the same one afterwards.
   */
  public static Messages getInstance() {
    if (instance == null) {
      instance = new Messages();
    }
    return instance;
  }

  /**
   * 初始化
   * @param configPath String
   */
  public void init(String configPath) {

    File f = new File(configPath);
    if (f.isDirectory()) {
      // Only direct children are visited; parseConfigFile drops any name without an xml extension.
      File[] fa = f.listFiles();
      for (int i = 0; i < fa.length; i++) {
        parseConfigFile(fa[i].getAbsolutePath());
      }
    } else {
      parseConfigFile(f.getAbsolutePath());
    }

  }

  /**
   * 解析Messages配置文件
   * @param messagesPath String
   */
  public void parseConfigFile(String messagesPath) {

    if(!FileUtil.isValidExtendName(messagesPath,"xml")){
      return;
    }
    String srcXml = FileUtil.readFile(messagesPath);
    if (StringUtil.isNullString(srcXml)) {
      logger.error("Messages配置文件内容为空，拒绝解析！");
      return;
    }
    // Only the first messages element of a file is read.
    XmlNode[] messagesXmlNodes=XmlUtil.getElementNodeList_old(srcXml, "messages");
    if(messagesXmlNodes!=null){
      XmlNode[] messageXmlNodes=XmlUtil.getElementNodeList_old(messagesXmlNodes[0].getValueStr(), "message");
      if(messageXmlNodes!=null){
        for (int i = 0; i < messageXmlNodes.length; i++) {
          MessageElement me = new MessageElement();
          String code = messageXmlNodes[i].getAttribute("code");
          // The check covers every file loaded so far, so the first definition of a code wins and
          // later ones are skipped.
          if (this.isExistKey(code, messageMap)) {
            log.debug("消息号" + code + "存在重复配置，请检查！");
            continue;
          }
          me.setCode(code);
          // The element is registered before it is filled; the fields set below change the stored
          // object.
          messageMap.put(code, me);
          XmlNode[] xmlps=XmlUtil.getElementNodeList_old(messageXmlNodes[i].getValueStr(), "param");
          // Only the first param and content elements count; if either is missing, its field stays
          // "".
          if(xmlps!=null){
            me.setParam(xmlps[0].getValueStr());
          }
          XmlNode[] xmlcontents=XmlUtil.getElementNodeList_old(messageXmlNodes[i].getValueStr(), "content");
          if(xmlcontents!=null){
            me.setContent(xmlcontents[0].getValueStr());
          }
          XmlNode[] xmlsystems=XmlUtil.getElementNodeList_old(messageXmlNodes[i].getValueStr(), "system");
          if(xmlsystems!=null){
            for (int j = 0; j < xmlsystems.length; j++) {
              XmlNode[] xmlsystemnames=XmlUtil.getElementNodeList_old(xmlsystems[j].getValueStr(), "system-name");
              XmlNode[] xmlsystemcodes=XmlUtil.getElementNodeList_old(xmlsystems[j].getValueStr(), "system-code");
              // A system entry is kept only when both name and code exist, e.g. name A and code 01
              // give the key "A,01" mapped to this message's code.
              if(xmlsystemnames!=null&&xmlsystemcodes!=null){
                me.getSystemInfo().add(xmlsystemnames[0].getValueStr());
                me.getSystemInfo().add(xmlsystemcodes[0].getValueStr());
                me.getSystemMap().put(xmlsystemnames[0].getValueStr()+","+xmlsystemcodes[0].getValueStr(),code);
              }
            }
          }

        }
      }
    }
  }
  /**
   * 获得消息
   * @param messageCode String
   * @return String
   */
  public String getMessage(String messageCode) {

    // With no list, named placeholders stay in the text and only %nsr_identifier% is replaced.
    return this.getMessage(messageCode, null);
  }
  /**
   * 获得消息
   * @param messageCode String
   * @param param String
   * @return String
   */
  public String getMessageByString(String messageCode, String param) {

    // A null param becomes a list holding one null, so the first name is replaced with "".
    ArrayList al = new ArrayList();
    al.add(param);
    return this.getMessage(messageCode, al);
  }
  /**
   * 获得消息
   * @param messageCode String
   * @param param ArrayList
   * @return String
   */
  public String getMessage(String messageCode, ArrayList param) {

    MessageElement me = (MessageElement) messageMap.get(messageCode);
    if (me != null) {
      String messageParam = me.getParam();
      // Example: param "a,b", content "%a% owes %b%" and list ["x","5"] give "x owes 5"; list
      // entries beyond the names are ignored.
      String[] paramArray = messageParam.split(",");
      String messageContent = me.getContent();
      if (param == null) {
    	  
    	  // This replacement goes through replaceAll, so $ and \ in the parameter value act as
    	  // group references and escapes.
    	  messageContent = messageContent.replaceAll("%nsr_identifier%", AppEnv.getParameter("nsr_identifier"));
    	  
        return messageContent;
      }
      // An empty param string splits into one empty name, so the loop still runs once and replaces
      // any "%%" with the first value.
      for (int i = 0; i < paramArray.length; i++) {
        String strKey = paramArray[i];
        String strTmp = "";
        // A name without a list entry, or with a null entry, becomes an empty string.
        if (i < param.size() && param.get(i) != null) {
          strTmp = (String) param.get(i);
        }
        // The value is put in as it is: "$" or "\" in it have no special meaning.
        messageContent = messageContent.replace("%" + strKey + "%", strTmp);
        
        // This runs on every pass; after the first pass no %nsr_identifier% is left, so later
        // passes change nothing.
        messageContent = messageContent.replaceAll("%nsr_identifier%", AppEnv.getParameter("nsr_identifier"));
        
      }
      return messageContent;
    } else {
      // An unknown code gives "" here, while getMessageBySystem returns null for an unmapped pair.
      return "";
    }

  }
  /**
   * 获得消息
   * @param systemName String
   * @param systemCode String
   * @return String
   */
  public String getMessageBySystem(String systemName, String systemCode) {
    return this.getMessageBySystem(systemName, systemCode, null);
  }
  /**
   * 获得消息
   * @param systemName String
   * @param systemCode String
   * @param param String
   * @return String
   */
  public String getMessageBySystemByString(String systemName, String systemCode,
                                           String param) {

    ArrayList al = new ArrayList();
    al.add(param);
    return this.getMessageBySystem(systemName, systemCode, al);
  }
  /**
   * 获得消息
   * @param systemName String
   * @param systemCode String
   * @param param ArrayList
   * @return String
   */
  public String getMessageBySystem(String systemName, String systemCode,
                                   ArrayList param) {
    String messageCode = "";
    Set keySet = messageMap.keySet();
    Iterator it = keySet.iterator();
    // Every message is scanned; if several map the same pair, the last one met in HashMap order
    // wins, and that order is not defined.
    while (it.hasNext()) {
      String key = (String) it.next();
      MessageElement me = (MessageElement) messageMap.get(key);
      HashMap hashSystemMap = me.getSystemMap();
      if (hashSystemMap.get(systemName + "," + systemCode) != null) {
        messageCode = (String) hashSystemMap.get(systemName + "," + systemCode);
      }
    }
    // Also returns null if the mapped code itself is an empty string.
    if (messageCode.equals("")) {
      return null;
    }
    return this.getMessage(messageCode, param);

  }
  /**
   * 是否存在重复配置
   * @param code String
   * @param messageMap HashMap
   * @return boolean
   */
  private boolean isExistKey(String code, HashMap messageMap) {

    // Compares code with each key by equals and stops at the first match.
    Set keySet = messageMap.keySet();
    Iterator it = keySet.iterator();
    while (it.hasNext()) {
      String key = (String) it.next();
      if (code.equals(key)) {
        return true;
      }
    }
    return false;

  }

  public static void main(String[] args) {


  }
}
