/*
 * Plugin hook the framework calls to start listeners. It builds the configuration file path, has
 * ListenerReader read it, stores the path in AppEnv, and reports success based on ListenerServer's
 * singleton.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import cn.com.jdls.foundation.startup.AppEnv;
import cn.com.jdls.foundation.startup.IAppPlugIn;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 此类为监听器初始化类
 */
public class ListenerLoader implements IAppPlugIn {
    private static final Log log = LogFactory.getLog(ListenerLoader.class);

    public ListenerLoader() {

    }

    /**
     * 框架加载插件的调用函数
     * @param paramMap HashMap
     * @return boolean
     */
    public boolean load(HashMap paramMap)
    {
        log.info("系统正在初始化Listeners...");
        // The map must hold a "ListenerLoader" entry; its string form is appended to the
        // application's config directory, so a value "listener.xml" gives that directory plus
        // "listener.xml".
        String path =  AppEnv.getConfigFilePath()+ paramMap.get("ListenerLoader").toString();
        ListenerReader lr = new ListenerReader();
        lr.readAllConfig(path);
        AppEnv.setObject("ListenerLoader",path);

        ListenerServer ls=ListenerServer.getInstance();
        // Success depends only on getInstance returning non-null; nothing from readAllConfig is
        // checked.
        if (ls == null) {
            log.fatal("系统初始化Listeners失败");
            return false;
        }
        else {
            log.info("系统初始化Listeners成功");
            return true;
        }
    }
}
