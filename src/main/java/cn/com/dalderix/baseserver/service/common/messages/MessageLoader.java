/*
 * A startup plug-in that builds the messages path by appending the ConfigFilePath parameter to the
 * application's config directory. It passes that path to the shared Messages instance, which
 * parses a single XML file or every file in a directory.
 */
package cn.com.dalderix.baseserver.service.common.messages;

import cn.com.jdls.foundation.startup.AppEnv;
import cn.com.jdls.foundation.startup.IAppPlugIn;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * <p>Title: Messages加载器 </p>
 * <p>Description: </p>
 *
 */
public class MessageLoader implements IAppPlugIn{
  static Logger logger = Logger.getLogger(MessageLoader.class);
  /**
   * 加载方法
   * @param parameter HashMap
   * @return boolean
   */
  public boolean load(HashMap parameter) {

    logger.debug("系统正在初始化Messages...");
    // String.concat throws a NullPointerException if ConfigFilePath is missing from the parameter
    // map.
    String messagesPath = AppEnv.getConfigFilePath().concat((String)parameter.get("ConfigFilePath"));
    Messages.getInstance().init(messagesPath);
    // Returns true whenever init finishes without throwing; empty files are only logged.
    return true;
  }

}
