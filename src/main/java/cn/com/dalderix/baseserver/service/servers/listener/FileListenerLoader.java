/*
 * Plug-in startup step that builds the listener configuration path from the application's config
 * directory plus the "FileListenerLoader" parameter. FileListenerReader parses that path, and the
 * resulting name-to-state map is published in AppEnv under "FileListenerMap". The step returns
 * false only when the map is null, and an empty map still counts as success.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import cn.com.jdls.foundation.startup.AppEnv;
import cn.com.jdls.foundation.startup.IAppPlugIn;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FileListenerLoader
    implements IAppPlugIn {
  /**
   * 日志接口
   */
  private static final Log log = LogFactory.getLog(FileListenerLoader.class);

  public FileListenerLoader() {
  }

  public boolean load(HashMap params) {
    log.info("系统正在初始化FileListeners...");
    // toString is called on the parameter lookup, so a params map without a "FileListenerLoader"
    // entry throws NullPointerException here.
    String configFilePath = AppEnv.getConfigFilePath() + params.get(
        "FileListenerLoader").toString();
    FileListenerReader fileListReader=new FileListenerReader();
    //开始读取FileListener的配置文件信息
    fileListReader.readAllConfig(configFilePath);
    HashMap fileListenerMap = FileListenerReader.getfileListenerMap();
    AppEnv.setObject("FileListenerMap", fileListenerMap);
    if (fileListenerMap == null) {
      log.fatal("系统初始化FileListeners失败");
      return false;
    }
    if(fileListenerMap.size()<1){
      log.debug("系统初始化FileListeners时，文件搬移任务个数为0");
      return true;
    }
    log.info("系统初始化FileListeners成功");
    return true;
  }

}
