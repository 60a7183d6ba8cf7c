/*
 * Gives the agent framework the same three views of BaseMoniter's tables as BaseServerMoniter_R:
 * averaged indicator samples with optional sample counts, stored configuration values, and the
 * system names from ArmmpConfig. The dynamic poll walks zbValueMap's live key set rather than a
 * copy, and the averaging step logs nothing per sample.
 */
package cn.com.dalderix.baseserver.service.servers.moniter;

import cn.com.jdls.foundation.armmp.agent.monitors.AbstractSystemMonitor;
import cn.com.jdls.foundation.util.SysUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

public class BaseServerMoniter_T extends AbstractSystemMonitor {

	private static Logger logger = Logger.getLogger(BaseServerMoniter_T.class);

    public BaseServerMoniter_T() {
    }

    /**
     * 取得所有动态监控项的信息
     * @param systemName(被监控业务服务器系统名称)
     * @param hashMap(可提供转入的条件)
     * @return HashMap(对应被监控系统中的动态监控项的指标键值和相应监控项所映射的MonitorItemDomain)
     */
    public HashMap getDynamicMonitorData(String systemName, HashMap hashMap) {
        logger.debug("被运维服务器获取动态数据...");
        //定义返回HashMap
        HashMap result = new HashMap();
        //取得所有系统所定义的指标键值列表
        Set set = BaseMoniter.zbValueMap.keySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            String zbKey = (String) iterator.next();
            //根据当前指标键值，获取其所属系统名称，判断是否为相同
            if (systemName.equals(BaseMoniter.getZbSystemName(zbKey))) {
                String description = BaseMoniter.getZbDis(zbKey);
                Vector value = BaseMoniter.getZbValue(zbKey);
                //此处计算平均值,当然也可以取最大、最小、总共等值，只要能够代表当前的一段数据即可
                String average = getAverage(value);

                logger.debug("指标1:" + zbKey);
                logger.debug("描述1:" + description);
                logger.debug("指标值1:" + average);

                logger.debug("指标2:[" + zbKey + "]_trade");
                logger.debug("描述2:监控项[" + zbKey + "]的交易量，单位交易次数");
                // The sample count is logged even for indicators that emit no count item.
                logger.debug("指标值2:" + String.valueOf(value.size()));

                result.put(zbKey,
                           createMonitorItemDomain(zbKey, description, average));
                // The count item appears only for keys flagged "true" in zbTimesMap, and its value
                // is the number of samples, e.g. "4" for four recorded values.
                if ( BaseMoniter.zbTimesMap.get(zbKey) != null && "true".equals((String)BaseMoniter.zbTimesMap.get(zbKey))) {
                    result.put("[" + zbKey + "]_trade",
                               createMonitorItemDomain("[" + zbKey + "]_trade",
                            "监控项[" + zbKey + "]的交易量，单位次数",
                            String.valueOf(value.size())));
                }

                //由监听器取数后清空该指标已采集的数据
                if (hashMap.get("from") != null) {
                    String from = (String) hashMap.get("from");
                    if (from.equals("listener")) {
                        value = null;
                        BaseMoniter.zbValueMap.put(zbKey, new Vector());
                    }
                }
            }
        }
        return result;
    }

    /**
     * 取得所有静态监控项的信息
     * @param systemName(业务服务器系统名称)
     * @param hashMap(可提供转入的条件)
     * @return HashMap(对应业务服务器系统中的静态监控项的键值和相应监控项所映射的MonitorItemDomain)
     */
    public HashMap getStaticMonitorData(String systemName, HashMap hashMap) {
        //定义返回列表
        HashMap result = new HashMap();
        //取得所有系统所定义的配置项键值列表
        Set set = BaseMoniter.confValueMap.keySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            String confKey = (String) iterator.next();
            //根据当前配置项键值，获取其所属系统名称，判断是否为相同
            if (systemName.equals(BaseMoniter.getConfigSystemName(confKey))) {
                String description = BaseMoniter.getConfDis(confKey);
                String value = BaseMoniter.getConfValue(confKey);
                result.put(confKey,
                           createMonitorItemDomain(confKey, description, value));
            }
        }
        return result;
    }

    /**
     * 取得被监控业务服务器的系统名称
     * @return String[]
     */
    public String[] getMonitorSystemList() {
        HashMap armmpConfig = ArmmpConfig.armmpConfig;
        Set set = armmpConfig.keySet();
        // One slot per configured system, filled as name[location] in key iteration order.
        String[] systemName = new String[set.size()];
        Iterator iterator = set.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            ArmmpConfigElement element = (ArmmpConfigElement) armmpConfig.get(key);
            systemName[i] = key + "[" + element.getLocation() + "]";
            i++;
        }

        logger.debug("返回给运维系统的系统名称为:" + Arrays.toString(systemName));
        return systemName;
    }

    /**
     * 计算平均值
     * @param vector
     * @return
     */
    private String getAverage(Vector vector) {
        //若为空，返回0
        if (vector == null || vector.size() == 0) {
            // An empty or missing list reports "0" directly.
            return "0";
        }

        // Unparsable entries are skipped and drop out of the divisor: "1.0", "bad" and "3.0" give
        // 4 / 2 = 2.
        int count = vector.size();
        //计算指标值列表中的平均数
        double average = 0;
        for (int i = 0; i < vector.size(); i++) {
            try {
                String a = (String) vector.get(i);
                double b = Double.parseDouble(a);
                average += b;
            } catch (Exception ex) {
                ex.printStackTrace();
                count -= 1;
            }
        }
        //平均
        average = average / count;
        return SysUtil.formatDouble(String.valueOf(average), ".##");
    }
}
