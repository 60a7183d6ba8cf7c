/*
 * Startup plug-in that appends the map's ArmmpConfigPath entry to AppEnv's config path and passes
 * the result to ArmmpConfig.init. It reports true whenever init returns.
 */
package cn.com.dalderix.baseserver.service.servers.moniter;

import cn.com.jdls.foundation.startup.AppEnv;
import cn.com.jdls.foundation.startup.IAppPlugIn;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class ArmmpLoader implements IAppPlugIn {
    static Logger _logger = Logger.getLogger(ArmmpLoader.class);
    public boolean load(HashMap hashMap) {
        _logger.debug("系统正在初始化Armmp配置信息...");
        //config file path
        String filePath = AppEnv.getConfigFilePath().concat((String)hashMap.get("ArmmpConfigPath"));
        ArmmpConfig.init(filePath);
        return true;
    }
}
