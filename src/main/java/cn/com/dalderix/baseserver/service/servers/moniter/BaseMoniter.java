/*
 * Keeps process-wide monitoring state in static Hashtables. These record which indicator and
 * configuration keys belong to which system, the sampled values of each indicator, their
 * descriptions, and which indicators also report a sample count. The addMonitorData overloads and
 * addConfigData fill these tables, each first reading a system parameter and going no further
 * unless it reads "Y". The getters and lookups below serve the monitor classes that poll the
 * tables. Indicator samples pile up as strings in one Vector per key until a poller swaps that
 * Vector out, while a configuration item keeps only its latest value.
 */
package cn.com.dalderix.baseserver.service.servers.moniter;

import cn.com.jdls.foundation.armmp.agent.AgentServer;
import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.PubFun;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

public class BaseMoniter {
    private static Logger logger = Logger.getLogger(BaseMoniter.class);
    /**
     * Set to 1 only by the five-argument addMonitorData; nothing here resets it, including init.
     */
    public static int sign = 0;

    /**
     * Each value is a Vector of keys, and no reverse map exists, so a key's owning system is found
     * by scanning these Vectors.
     */
    public static Hashtable sysZbMap = new Hashtable(); //系统-指标映射Map
    public static Hashtable sysConfMap = new Hashtable(); //系统-配置项映射Map
    /**
     * Keyed by indicator key alone, so a key registered under two systems shares one sample list.
     */
    public static Hashtable zbValueMap = new Hashtable(); //指标-指标值映射Map
    public static Hashtable confValueMap = new Hashtable(); //配置项-配置项值映射Map
    public static Hashtable zbDisMap = new Hashtable(); //指标-指标描述映射Map
    public static Hashtable confDisMap = new Hashtable(); //配置项-配置项描述映射Map
    /**
     * Holds only the string "true"; a key missing here means no sample-count item is reported for
     * it.
     */
    public static Hashtable zbTimesMap = new Hashtable(); //指标-是否需要交易量映射Map
    public BaseMoniter() {

    }

    /**
     * Replaces each table instead of clearing it, so a Vector a caller already obtained from the
     * old tables keeps its old contents.
     */
    public static void init() {
        sysZbMap = new Hashtable(); //系统-指标映射Map
        sysConfMap = new Hashtable(); //系统-配置项映射Map
        zbValueMap = new Hashtable(); //指标-指标值映射Map
        confValueMap = new Hashtable(); //配置项-配置项值映射Map
        zbDisMap = new Hashtable(); //指标-指标描述映射Map
        confDisMap = new Hashtable(); //配置项-配置项描述映射Map
        zbTimesMap = new Hashtable();
    }

    /**
     * 添加监控数据
     * @param systemName 系统名称
     * @param zbKey 指标键值
     * @param data 指标值
     * @param description 指标描述(可以为空)
     * @param hasTimes 是否需要指标的交易量数据
     */
    public static synchronized void addMonitorData(String systemName, String zbKey, double data,
                                                   String description, boolean hasTimes) {
        String canAddData = PubFun.getXtcs(Constants.XTCT_ARMP_START, Constants.BAPCONFIG_ARMP_START, "Y");
        // Anything other than exactly "Y", such as "y" or " Y", turns the call into a no-op; only
        // addConfigData trims the parameter first.
        if (!"Y".equals(canAddData)) {
            logger.debug("运维服务未启用，拒绝保存运维数据!");
            return;
        }
        //根据系统名称取出指标键值List，添加新的指标键值
        if (sysZbMap.get(systemName) == null) {
            // The system's key list is created lazily on the first sample for that system.
            sysZbMap.put(systemName, new Vector());
        }
        Vector sysVector = (Vector) sysZbMap.get(systemName);
        // Each key is listed once per system.
        if (!sysVector.contains(zbKey)) {
            sysVector.add(zbKey);
        }
        sysZbMap.put(systemName, sysVector);

        //根据zbKey取出zb值的List，添加新的zb值
        if (zbValueMap.get(zbKey) == null) {
            zbValueMap.put(zbKey, new Vector());
        }
        Vector valueVector = (Vector) zbValueMap.get(zbKey);
        // Stored as text, e.g. 12.5 becomes "12.5"; the monitor classes parse it back when
        // averaging.
        valueVector.add(String.valueOf(data));
        zbValueMap.put(zbKey, valueVector);

        // Hashtable rejects null values, so description must be non-null; by this point the key
        // and sample are already stored.
        zbDisMap.put(zbKey, description);
        // A later call with hasTimes false does not clear the flag; only init drops it.
        if (hasTimes) {
            zbTimesMap.put(zbKey, "true");
        }
        sign = 1;
    }

    /**
     * 添加监控数据
     * @param systemName 系统名称
     * @param zbKey 指标键值
     * @param data 指标值
     * @param description 指标描述(可以为空)
     */
    public static synchronized void addMonitorData(String systemName, String zbKey, double data,
                                      String description) {
        // Same steps as the five-argument form but leaves zbTimesMap and sign untouched, so any
        // existing sample-count flag for the key stays as it was.
        String canAddData = PubFun.getXtcs(Constants.XTCT_ARMP_START, Constants.BAPCONFIG_ARMP_START, "Y");
        if (!"Y".equals(canAddData)) {

            return;
        }
        //根据系统名称取出指标键值List，添加新的指标键值
        if (sysZbMap.get(systemName) == null) {
            sysZbMap.put(systemName, new Vector());
        }
        Vector sysVector = (Vector) sysZbMap.get(systemName);
        if (!sysVector.contains(zbKey)) {
            sysVector.add(zbKey);
        }
        sysZbMap.put(systemName, sysVector);

        //根据zbKey取出zb值的List，添加新的zb值
        if (zbValueMap.get(zbKey) == null) {
            zbValueMap.put(zbKey, new Vector());
        }
        Vector valueVector = (Vector) zbValueMap.get(zbKey);
        valueVector.add(String.valueOf(data));
        zbValueMap.put(zbKey, valueVector);

        zbDisMap.put(zbKey, description);
    }

    /**
     * 添加监控数据
     * @param zbKey 指标键值
     * @param data 指标值
     */
    public static synchronized void addMonitorData(String zbKey, double data) {
        String canAddData = PubFun.getXtcs(Constants.XTCT_ARMP_START, Constants.BAPCONFIG_ARMP_START, "Y");
        if (!"Y".equals(canAddData)) {
            return;
        }

        // Only keys already registered under a system by one of the longer overloads accept
        // samples here; an unknown key is dropped without notice.
        if (isExistZb(zbKey)) {
            //根据zbKey取出zb值的List，添加新的zb值
            if (zbValueMap.get(zbKey) == null) {
                zbValueMap.put(zbKey, new Vector());
            }
            Vector vector = (Vector) zbValueMap.get(zbKey);
            vector.add(String.valueOf(data));
            zbValueMap.put(zbKey, vector);
        }
    }

    /********************************************
        对外提供的指标操作
     ****************************************** */

    //判断指定指标是否存在
    public static boolean isExistZb(String zbKey) {
        // Linear scan over every system's key list, so the cost grows with the total number of
        // registered keys.
        Set set = sysZbMap.keySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            String systemName = (String) iterator.next();
            Vector vector = (Vector) sysZbMap.get(systemName);
            for (int i = 0; i < vector.size(); i++) {
                String key = (String) vector.get(i);
                if (key.equals(zbKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    //获取指定指标所属的系统名称
    public static String getZbSystemName(String zbKey) {
        // When one key is registered under several systems, which system is returned depends on
        // Hashtable iteration order, which is unspecified.
        Set set = sysZbMap.keySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            String systemName = (String) iterator.next();
            Vector vector = (Vector) sysZbMap.get(systemName);
            for (int i = 0; i < vector.size(); i++) {
                String key = (String) vector.get(i);
                if (key.equals(zbKey)) {
                    return systemName;
                }
            }
        }
        return null;
    }

    //取得指标的描述
    public static String getZbDis(String zbKey) {
        if (zbDisMap.get(zbKey) != null) {
            return (String) zbDisMap.get(zbKey);
        }
        return null;
    }

    //取得指标的值
    public static Vector getZbValue(String zbKey) {
        if (zbValueMap.get(zbKey) != null) {
            // Returns the live Vector held in the table, so later samples appended to it are
            // visible to the caller.
            return (Vector) zbValueMap.get(zbKey);
        }
        return null;
    }

    /********************************************
        配置项操作
     ****************************************** */

    /**
     * 添加配置项数据
     * @param systemName 系统名称
     * @param confKey 配置项键值
     * @param data 配置项值
     * @param description 配置项描述
     */
    public static void addConfigData(String systemName, String confKey, double data,
                                     String description) {
        String armpIsStart = PubFun.getXtcs(Constants.XTCT_ARMP_START, Constants.BAPCONFIG_ARMP_START, "Y");

        // When the gate is off, this path also has side effects: the agent's monitor list is reset
        // and every collected indicator sample is discarded, while sysZbMap keeps its keys.
        if (!"Y".equals(armpIsStart.trim())) {
            try {
                // A failure here is only printed, and the sample table is still replaced below.
                AgentServer.getInstance().initMonitorList("");
            } catch (Exception e) {
                e.printStackTrace();
            }
            zbValueMap = new Hashtable();
            return;
        }

        //根据系统名称取出配置项键值List，添加新的配置项键值
        if (sysConfMap.get(systemName) == null) {
            sysConfMap.put(systemName, new Vector());
        }
        Vector sysVector = (Vector) sysConfMap.get(systemName);
        // Each key is listed once per system.
        if (!sysVector.contains(confKey)) {
            sysVector.add(confKey);
        }

        // Keeps one value per key, so each call overwrites the last; recording 3 and then 5 leaves
        // "5.0".
        confValueMap.put(confKey, String.valueOf(data));
        confDisMap.put(confKey, description);

    }

    //获取指定配置项所属的系统名称
    public static String getConfigSystemName(String confKey) {
        // Uses the same first-match scan as getZbSystemName, here over the configuration key
        // lists.
        Set set = sysConfMap.keySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            String systemName = (String) iterator.next();
            Vector vector = (Vector) sysConfMap.get(systemName);
            for (int i = 0; i < vector.size(); i++) {
                String key = (String) vector.get(i);
                if (key.equals(confKey)) {
                    return systemName;
                }
            }
        }
        return null;
    }

    //取得配置项的描述
    public static String getConfDis(String confKey) {
        if (confDisMap.get(confKey) != null) {
            return (String) confDisMap.get(confKey);
        }
        return null;
    }

    //取得配置项的值
    public static String getConfValue(String confKey) {
        if (confValueMap.get(confKey) != null) {
            return (String) confValueMap.get(confKey);
        }
        return null;
    }

    /********************************************
        实时报警操作
     ****************************************** */

    //报警
    public static void doAlarm(String systemName, String level, String content) {
        String canAddData = PubFun.getXtcs(Constants.XTCT_ARMP_START, Constants.BAPCONFIG_ARMP_START, "Y");
        if (!"Y".equals(canAddData)) {
            logger.debug("运维服务未启用,拒绝向运维服务器发送警报!");
            return;
        }
        // The manager address is read only for the log line; doAlert receives the three arguments
        // unchanged.
        String ip = AgentServer.getInstance().getManagerIp();
        logger.debug("向运维服务器[" + ip + "]发送警报[" + content + "]");
        AgentServer.getInstance().doAlert(systemName, level, content);
    }
}
