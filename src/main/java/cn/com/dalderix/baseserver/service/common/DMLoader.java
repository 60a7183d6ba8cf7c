/*
 * Startup plug-in: load joins the config directory with the DmConfigPath argument, has the
 * DMManager singleton load that file, then obtains BaseCode and initialises NewBaseCode, in that
 * order, and reports success.
 */
package cn.com.dalderix.baseserver.service.common;

import cn.com.jdls.foundation.startup.AppEnv;
import cn.com.jdls.foundation.startup.IAppPlugIn;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class DMLoader implements IAppPlugIn {
    static Logger logger = Logger.getLogger(DMLoader.class.getName());

    public DMLoader() {
    }

    public boolean load(HashMap args) {
        logger.debug("系统正在初始化DMManager...");
        // Plain concatenation with no separator added; a missing DmConfigPath entry becomes the
        // text null through String.valueOf.
        String config = AppEnv.getConfigFilePath() + String.valueOf(args.get("DmConfigPath"));
        logger.debug("BaseCode配置文件路径:"+config);
        DMManager.getInstance().load(config);
        BaseCode.getInstance();
        NewBaseCode.getInstance().init();
        // Reached only when no step threw; no path returns false.
        return true;
    }
}
