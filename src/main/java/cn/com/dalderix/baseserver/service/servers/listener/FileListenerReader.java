/*
 * Parses XML configuration into FileListenerState records and collects them in a static map keyed
 * by listener name. readAllConfig accepts either one file or a directory, and in a directory it
 * reads only names containing "file" or "File". Each candidate must also pass the xml extension
 * check and have non-empty content. Every "file" element becomes one record whose fields come from
 * its child elements. The map and the path are static, so all instances and repeated calls add to
 * the same map, which getfileListenerMap hands out directly.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import cn.com.jdls.foundation.util.FileUtil;
import cn.com.jdls.foundation.util.StringUtil;
import cn.com.jdls.foundation.util.XmlUtil;
import cn.com.jdls.foundation.xml.XmlNode;

import java.io.File;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * FileListener配置类
 */
public class FileListenerReader {

  private static final Log log = LogFactory.getLog(
      ListenerReader.class);

  //Listener配置文件路径
  private static String ConfigFilePath = null;
  /**
   * Shared by all instances and never cleared here, so a later read adds to the entries from
   * earlier reads or replaces them.
   */
  private static HashMap fileListenerMap=new HashMap();

  public FileListenerReader() {
  }

  /**
   * 读取listener配置文件
   * @param ConfigFilepath 配置文件路径
   */
  public void readAllConfig(String ConfigFilepath) {

    log.debug("fileListener配置文件:" +ConfigFilepath);
    // Stored before the existence check, so getConfigFilePath reports the last path passed in even
    // when nothing was read from it.
    ConfigFilePath = ConfigFilepath;
    File file = new File(ConfigFilePath);
    // A missing path leaves the map as it was, so the loader still receives the existing, possibly
    // empty, map.
    if (!file.exists()) {
      return;
    }
    /* 以下判断是否为文件夹，是则读取文件名中含file或File的文件*/
    if (file.isDirectory()) {
      String[] configFileArray = file.list();
      for (int i = 0; i < configFileArray.length; i++) {
        // The match is case-sensitive on these two spellings: "file.xml" and "myFileConf.xml"
        // pass, but "FILE.xml" does not.
        if (configFileArray[i].indexOf("file") != -1 || configFileArray[i].indexOf("File") != -1) {
          this.readConfigInfo(FileUtil.formatFilePath(ConfigFilePath) +
                              configFileArray[i]);
        }
      }
    }
    else {
      this.readConfigInfo(ConfigFilePath);
    }
  }
  private void readConfigInfo(String configFile) {
    // Non-xml names are skipped silently, so a matching entry such as "file.txt" in a scanned
    // directory contributes nothing.
    if (!FileUtil.isValidExtendName(configFile, "xml")) {
      return;
    }
    String queryConfigFileString = FileUtil.readFile(configFile);
    if (StringUtil.isNullString(queryConfigFileString)) {
      return;
    }
    readXMLConfigInfo(queryConfigFileString);
  }

  /**
   * 读取XML格式的文件
   */
  private void readXMLConfigInfo(String configInfo) {
    //添加listener的实体---list
    XmlNode[] tranNodes = XmlUtil.getElementNodeList(configInfo, "file");
    // readFileListener repeats this lookup itself, so this check only avoids that call when no
    // "file" element is found.
    if (tranNodes != null) {
      readFileListener(configInfo);
    }
  }

  private void readFileListener(String configInfo) {
    XmlNode[] tranNodes = XmlUtil.getElementNodeList(configInfo, "file");
    FileListenerState listenerstate;
    if (tranNodes != null) {
      for (int k = 0; k < tranNodes.length; k++) {
        listenerstate=new FileListenerState();
        //获取一个listener类型的属性值
        String noteinfo = tranNodes[k].getNodeStr();
        //获取listener类型的type属性值
        String type = getNoteValue(noteinfo, "file-type");
        //获取listener类型的name属性值
        String name = getNoteValue(noteinfo, "file-name");
        String description = getNoteValue(noteinfo, "file-description");
        String fileClass=getNoteValue(noteinfo,"file-class");
        String fromAddress=getNoteValue(noteinfo,"file-fromAddress");
        String errorAddress=getNoteValue(noteinfo,"file-errorAddress");
        String toAddress=getNoteValue(noteinfo,"file-toAddress");
        String copyAddress=getNoteValue(noteinfo,"file-copyAddress");
        String filt=getNoteValue(noteinfo,"file-filt");
        String comp=getNoteValue(noteinfo,"file-comp");
        String decrypt=getNoteValue(noteinfo,"file-decrypt");
        String decryptType=getNoteValue(noteinfo,"file-decryptType");
        // getNoteValue yields an empty string for an absent child element, so a missing setting
        // arrives as "" rather than raising an error.
        String delete=getNoteValue(noteinfo,"file-delete");
        //赋值filelistener的所有属性
        listenerstate.setDescription(description);
        listenerstate.setType(type);
        listenerstate.setName(name);
        listenerstate.setFileClass(fileClass);
        listenerstate.setFromAddress(fromAddress);
        listenerstate.setToAddress(toAddress);
        listenerstate.setCopyAddress(copyAddress);
        listenerstate.setErrorAddress(errorAddress);
        listenerstate.setFilt(filt);
        listenerstate.setComp(comp);
        listenerstate.setDecrypt(decrypt);
        listenerstate.setDecryptType(decryptType);
        listenerstate.setDelete(delete);
        //将FILELISTENER添加到hashmap中
        fileListenerMap.put(name, listenerstate);
        log.info("FileListener [" + name + "]的类别信息被载入!");
      }
    }
  }

  /**
   * 获取报文中的节点信息
   * @param noteinfo String
   * @param nodename String
   * @return String
   */
  public static String getNoteValue(String noteinfo, String nodename) {
    // The default is returned for null or empty input and when the element is not found, so
    // callers never have to guard those cases.
    String nodevalue = "";
    if (noteinfo != null && noteinfo.length() > 0) {
      XmlNode tnFieldNode = XmlUtil.getFirstElementNode(noteinfo, nodename);
      if (tnFieldNode != null) {
        nodevalue = tnFieldNode.getValueStr();
      }
    }
    return nodevalue;
  }

  /**
   * 获取filelistener配置文件路径
   * @return String
   */
  public static String getConfigFilePath() {
    return ConfigFilePath;
  }
  /**
   * 返回filelistener实体集
   * @return HashMap
   */
  public static HashMap getfileListenerMap(){
    // The live static map is returned, so changes made by a caller show up for every later reader
    // and every later call.
    return fileListenerMap;
  }

}
