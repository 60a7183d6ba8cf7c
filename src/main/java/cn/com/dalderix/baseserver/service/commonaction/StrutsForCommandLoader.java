/*
 * Startup plug-in that loads CommonAction's configuration: load appends the ConfigFilePath init
 * parameter to the application config directory and hands the result to the manager's init.
 */
package cn.com.dalderix.baseserver.service.commonaction;

import cn.com.jdls.foundation.startup.AppEnv;
import cn.com.jdls.foundation.startup.IAppPlugIn;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class StrutsForCommandLoader implements IAppPlugIn {
  static Logger _logger = Logger.getLogger(StrutsForCommandLoader.class);

  public StrutsForCommandLoader() {
  }

  public boolean load(HashMap initParam) {
    _logger.debug("系统正在初始化CommonAction...");
    // This is plain string concatenation, so any separator must already end the base path or begin
    // the parameter.
    String strutsForCommandConfigFile =AppEnv.getConfigFilePath().concat((String) initParam.get("ConfigFilePath"));
    StrutsForCommandConfigMgr.getInstance().init(strutsForCommandConfigFile);
    return true;
  }

}
