/*
 * Maps interface names to implementation class names and hands out fresh instances of those
 * classes. init scans one directory for property files and copies every key/value pair into the
 * instance map. getInterface then looks up the class name, loads the class by reflection and
 * creates it through its no-argument constructor. getInstance creates the shared instance lazily,
 * so init must run on it before any lookup; otherwise every getInterface call logs a missing
 * configuration and returns null. getInterfaceClassName skips the map and instantiates a class
 * name given directly.
 */
package cn.com.dalderix.baseserver.service.common;

import cn.com.dalderix.baseserver.service.interfaces.IBaseInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Title: 结算系统通用接口</p>
 * <p>Description: 根据不同的代码实现，得到不同的接口</p>
 */

public class InterfaceFactory {
    private static Properties properties = null;
    private static final Log _logger = LogFactory.getFactory().getInstance(InterfaceFactory.class);
    /**
     * Holds interface name to implementation class name and is filled only by init. Repeated init
     * calls add and overwrite keys but never remove any.
     */
    private HashMap map = new HashMap();
    public static InterfaceFactory interfaceFactory;
    private InterfaceFactory() {
    }

    /**
     * init--接口静态实现到内存中
     *
     * @param path String
     */
    public void init(String path) {
        // path must not be null, since equals is called on it.
        if (path.equals("")) {//判断输入的路径是否为空
            _logger.error("接口属性文件的目录为空字符串！");
            return;
        }
        File dir = new File(path);
        // listFiles returns null when the path is not a readable directory, and the check below
        // turns that into a logged early return.
        File[] files = dir.listFiles();
        if (files == null) {
            _logger.error("接口属性文件的目录[" + path + "]不存在或不可读！");
            return;
        }
        //取得全部文件
        for (int i = 0; i < files.length; i++) {
            // Any file whose path ends in "properties" is loaded, with or without a dot before it;
            // every other file is skipped.
            if (!files[i].getAbsolutePath().endsWith("properties")) {
                _logger.debug("文件[" + files[i].getAbsolutePath() + "]不是java属性文件！");
                continue;
            } else {
                Properties prop = new Properties();
                try (FileInputStream in = new FileInputStream(files[i])) {
                    prop.load(in);
                }
                catch (FileNotFoundException ex) {
                    _logger.error("配置文件[" + files[i].getAbsolutePath() + "]未找到，请检查");
                    continue;
                }
                catch (IOException ex1) {
                    _logger.error("读取配置文件[" + files[i].getAbsolutePath() + "]发生异常:" + ex1.getMessage());
                    ex1.printStackTrace();
                    continue;
                }
                Enumeration enume = prop.keys();
                //注册接口实现类
                while (enume.hasMoreElements()) {
                    String key = (String) enume.nextElement();
                    String interfaceClassPath = prop.getProperty(key);
                    // A key already present, from an earlier file or an earlier init call, is
                    // overwritten. With duplicate keys the last file in listing order wins, and
                    // listFiles gives no fixed order.
                    map.put(key, interfaceClassPath);
                }
            }
        }
        _logger.debug("接口初始化成功！");
    }

    public static InterfaceFactory getInstance() {
        if (interfaceFactory == null) {
            interfaceFactory = new InterfaceFactory();
            return interfaceFactory;
        } else {
            return interfaceFactory;
        }
    }

    /***
     *根据类名，获取一个对象
     * @param implClassName
     * @return
     */
    public Object getInterfaceClassName(String implClassName) {
        // Returns a new instance of the named class, or null when the name is null, the class is
        // not found or construction fails.
        if (implClassName == null) {
            return null;
        }
        Class implClass = null;
        try {
            implClass = Class.forName(implClassName);
        } catch (ClassNotFoundException e) {
            _logger.error("类" + implClassName + "没有找到，请检查！");
            e.printStackTrace();
            return null;
        }
        Object obj = null;
        if (implClass != null) {
            try {
                obj = implClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return obj;
    }

    /**
     * getInterface--取得接口的实现
     *
     * @param interfaceName String 定义的接口类的包名.类名称
     * @return IBaseInterface
     */
    public IBaseInterface getInterface(String interfaceName) {
        // An unknown interface name logs an error and yields null.
        if (map.get(interfaceName) == null) {
            _logger.error(interfaceName + "对应的接口未配置，请检查！");
            return null;
        }

        String implClassName = (String) map.get(interfaceName);
        Class implClass = null;
        //获得针对此类对象
        try {
            implClass = Class.forName(implClassName);
        } catch (ClassNotFoundException e) {
            _logger.error("类" + implClassName + "没有找到，请检查！");
            e.printStackTrace();
            return null;
        }
        Object obj = null;
        if (implClass != null) {
            try {
                // If construction fails, obj stays null and the cast below passes null through, so
                // the caller also gets null.
                obj = implClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        IBaseInterface returnInterface = null;
        try {
            // An instance that does not implement IBaseInterface is caught here and also comes
            // back as null.
            returnInterface = (IBaseInterface) obj;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return returnInterface;
    }
}
