/*
 * Holds CommonAction's command configuration, read from XML files and kept in a static map keyed
 * by Struts path. init walks a single file or a directory's direct entries, parseConfigFile turns
 * each action element into a StrutsForCommandElement, and getStrutsForCommandElement looks entries
 * up per request. The map is static and never cleared, so repeated init calls add to it, and a
 * later entry with the same strutsPath replaces an earlier one.
 */
package cn.com.dalderix.baseserver.service.commonaction;

import cn.com.jdls.foundation.util.FileUtil;
import cn.com.jdls.foundation.util.StringUtil;
import cn.com.jdls.foundation.util.XmlUtil;
import cn.com.jdls.foundation.xml.XmlNode;

import java.io.File;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class StrutsForCommandConfigMgr {

  static Logger _logger = Logger.getLogger(StrutsForCommandConfigMgr.class);
  //key : strutsPath value : struts
  private static HashMap config = new HashMap();

  /**
   * Created lazily on the first getInstance call; all instances share the static config map.
   */
  private static StrutsForCommandConfigMgr manager = null;

  public static StrutsForCommandConfigMgr getInstance(){
    if (manager == null){
      manager = new StrutsForCommandConfigMgr();
    }
    return manager;
  }

  public void init(String path){
    File file = new File(path);
    if(file.isDirectory()){
      // Only the directory's direct entries are passed on, each filtered by parseConfigFile's xml
      // extension check.
      File[] files = file.listFiles();
      for(int i=0;i<files.length;i++){
        this.parseConfigFile(files[i].getAbsolutePath());
      }
    }else{
      this.parseConfigFile(file.getAbsolutePath());
    }
  }

  public void parseConfigFile(String configFilePath){
    if(!FileUtil.isValidExtendName(configFilePath,"xml")){
      _logger.debug("文件["+configFilePath+"]不是一个有效的XML配置文件!拒绝解析该文件！");
      return;
    }
    String docString = FileUtil.readFile(configFilePath);
    if (StringUtil.isNullString(docString)) {
      _logger.error("StrutsForCommand配置文件内容为空，拒绝解析！");
      return;
    }

    XmlNode[] actionList = XmlUtil.getElementNodeList_old(docString,"action");
    if(actionList != null) {
      for (int i = 0; i < actionList.length; i++) {
        String strutsPath = actionList[i].getAttribute("strutsPath");
        StrutsForCommandElement struts = new StrutsForCommandElement();
        struts.setPath(strutsPath);

        // Only attributes present on the action element override the element's defaults, so an
        // omitted pageLines stays "20" and an omitted type stays empty, which fails CommonAction's
        // type check.
        if (actionList[i].getAttribute("success-forward") != null) {
          struts.setSuccessForward(actionList[i].getAttribute("success-forward"));
        }
        if (actionList[i].getAttribute("fail-forward") != null) {
          struts.setFailForward(actionList[i].getAttribute("fail-forward"));
        }
        if (actionList[i].getAttribute("mapping-action-name") != null) {
          struts.setMappingActionName(actionList[i].getAttribute("mapping-action-name"));
        }
        if (actionList[i].getAttribute("logic-name") != null) {
          struts.setLogicName(actionList[i].getAttribute("logic-name"));
        }
        if (actionList[i].getAttribute("pageLines") != null) {
          struts.setPageLines(actionList[i].getAttribute("pageLines"));
        }
        if (actionList[i].getAttribute("passed-session-attribute-list") != null) {
          struts.setPassedSessionAttributeList(actionList[i].
                                               getAttribute("passed-session-attribute-list"));
        }
        if (actionList[i].getAttribute("type") != null) {
          struts.setType(actionList[i].getAttribute("type"));
        }
        if (actionList[i].getAttribute("urlParam") != null) {
          struts.setUrlParam(actionList[i].getAttribute("urlParam"));
        }
        config.put(strutsPath, struts);
      }
    }
  }

  public StrutsForCommandElement getStrutsForCommandElement(String strutsPath){
    return (StrutsForCommandElement)config.get(strutsPath);
  }
}
