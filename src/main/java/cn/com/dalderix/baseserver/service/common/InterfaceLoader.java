/*
 * Startup plug-in that points the interface factory at its configuration directory and then calls
 * PubFun.initInterfaces.
 */
package cn.com.dalderix.baseserver.service.common;

import cn.com.jdls.foundation.startup.AppEnv;
import cn.com.jdls.foundation.startup.IAppPlugIn;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * <p>Title: 结算系统通用接口</p>
 * <p>Description: 加载接口声明</p>
 */

public class InterfaceLoader implements IAppPlugIn {
    static Logger logger = Logger.getLogger(InterfaceLoader.class.getName());

    public InterfaceLoader() {
    }

    /**
     * 装载接口声明
     *
     * @param hashMap
     */
    public boolean load(HashMap hashMap) {
        // The directory is the application config path with the "interfaceConfigPath" entry
        // appended as plain text. A missing entry makes concat throw NullPointerException.
        String configPath = AppEnv.getConfigFilePath().concat((String) hashMap.get("interfaceConfigPath"));
        logger.debug("接口初始化配置文件路径：" + configPath);
        InterfaceFactory.getInstance().init(configPath);
        PubFun.initInterfaces();
        // Reports success even when init only logged an error.
        return true;
    }
}
