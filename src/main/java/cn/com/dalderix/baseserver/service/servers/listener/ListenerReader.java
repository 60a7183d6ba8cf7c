/*
 * Loads listener definitions from a single XML file, or from each qualifying entry of a directory,
 * into a static map of ListenerState objects keyed by listener name. readAllConfig records the
 * path and passes each file to readConfigInfo, which filters by extension and reads the text.
 * readXMLConfigInfo and readListener then pull each listener element's child values through
 * getNoteValue. The map and the path are static, so every reader instance shares them, and nothing
 * here clears the map: a later read adds or replaces entries but keeps the rest. ListenerServer
 * takes this same map object through getListenerMap, so readAllConfig must run before
 * ListenerServer.init.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import cn.com.jdls.foundation.util.FileUtil;
import cn.com.jdls.foundation.util.StringUtil;
import cn.com.jdls.foundation.util.XmlUtil;
import cn.com.jdls.foundation.xml.XmlNode;

import java.io.File;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Title: ListenerReader
 * </p>
 * <p>
 * Description: Listener的配置信息读取器
 * </p>
 */

public class ListenerReader {
    private static final Log log = LogFactory.getLog(ListenerReader.class);

    /**
     * Overwritten by every readAllConfig call, even when the path does not exist;
     * restartAllListeners reloads from whichever path was set last.
     */
    private static String ConfigFilePath = null;//配置文件存放的路径名
    /**
     * Keys are the values of the name elements, so a listener without a name element is stored
     * under the empty string.
     */
    private static HashMap ListenerMap = new HashMap();//存放所有的Listener对象的Map

    public ListenerReader() {
    }

    /**
     * 读取所有Listener的配置信息
     *
     * @param filepath 路径或者文件名
     */
    public void readAllConfig(String filepath) {
        log.debug("listener配置路径:" + filepath);
        ConfigFilePath = filepath;
        //首先判断传入的路径下是否存在该路径或文件
        File f = new File(ConfigFilePath);
        // A missing path returns silently and leaves the map as it was.
        if (!f.exists()) {
            return;
        }
        //首先判断ConfigFilePath是目录还是文件
        if (f.isDirectory()) {
            String ls[] = f.list();
            for (int i = 0; i < ls.length; i++) {
                // The filter is case-sensitive: "listenerFile.xml" and "myfile.xml" are skipped,
                // while "listener.xml" and "FILE.xml" are parsed. Each remaining entry, directory
                // or not, is handed to readConfigInfo as a path.
                if (ls[i].indexOf("file") == -1 && ls[i].indexOf("File") == -1) {
                    log.debug("解析配置文件:" + ls[i]);
                    readConfigInfo(FileUtil.formatFilePath(ConfigFilePath) +
                                   ls[i]);
                }
            }
        }
        else {
            readConfigInfo(ConfigFilePath);
        }
        log.debug("listener的所有配置信息解析完毕!");
    }

    /**
     * 读配置信息
     *
     * @param configFile 配置文件的全路径
     */
    private void readConfigInfo(String configFile) {
        //首先判断是否为xml的后缀名
        if (!FileUtil.isValidExtendName(configFile, "xml")) {
            // Files that FileUtil.isValidExtendName does not accept as xml are ignored without a
            // log entry.
            return;
        }
        //读取文件到字符串中
        String queryConfigFileString = FileUtil.readFile(configFile);
        // A null or empty file text contributes nothing.
        if (StringUtil.isNullString(queryConfigFileString)) {
            return;
        }
        //向xml配置文档设置节点信息
        readXMLConfigInfo(queryConfigFileString);
    }

    /**
     * 分析具体的listener配置字符串
     *
     * @param configInfo 配置的字符串
     */
    private void readXMLConfigInfo(String configInfo) {
        // This lookup only gates the call; readListener searches the same text for listener
        // elements a second time.
        XmlNode nodes[] = XmlUtil.getElementNodeList(configInfo, "listener");
        if (nodes != null) {
            readListener(configInfo);
            return;
        }
    }

    /**
     * 分析具体的ListenerInfo配置字符串
     *
     * @param configInfo 待分析的字符串
     */
    private void readListener(String configInfo) {

        XmlNode nodes[] = XmlUtil.getElementNodeList(configInfo, "listener");
        if (nodes != null) {
            for (int i = 0; i < nodes.length; i++) {
                ListenerState ls = new ListenerState();
                // Child lookups run on this element's own text, so each listener's values come
                // from inside its own listener element.
                String noteValue = nodes[i].getNodeStr();
                // Child elements that are absent come back from getNoteValue as the empty string,
                // not null.
                String name = getNoteValue(noteValue, "name");
                String type = getNoteValue(noteValue, "type");
                String waittime = getNoteValue(noteValue, "waittime");
                String timeout = getNoteValue(noteValue, "timeout");
                String cycleType = getNoteValue(noteValue, "cycle-type");
                String cycleStart = getNoteValue(noteValue, "cycle-start");
                String cycleEnd = getNoteValue(noteValue, "cycle-end");
                String timeType = getNoteValue(noteValue, "time-type");
                String startTime = getNoteValue(noteValue, "start-time");
                String endTime = getNoteValue(noteValue, "end-time");
                String description = getNoteValue(noteValue, "description");
                String startType = getNoteValue(noteValue, "start-type");
                ls.setName(name);
                ls.setType(type);
                // waittime and timeout are configured in seconds and stored as millisecond
                // strings, e.g. "5" becomes "5000". A listener with a missing or non-numeric value
                // is left out; the others are read.
                try {
                    ls.setWaittime(String.valueOf(1000 * Integer.parseInt(waittime)));
                    ls.setTimeout(String.valueOf(1000 * Integer.parseInt(timeout)));
                } catch (NumberFormatException ex) {
                    log.error("Listener [" + name + "]的waittime或timeout配置不正确,不予载入!");
                    continue;
                }
                // Non-empty values are upper-cased, so "abc" becomes "ABC"; empty values are
                // stored unchanged.
                if (cycleType != null && cycleType.length() > 0)
                    cycleType = cycleType.toUpperCase();
                ls.setCycleType(cycleType);
                ls.setCycleStart(cycleStart);
                ls.setCycleEnd(cycleEnd);
                if (timeType != null && timeType.length() > 0)
                    timeType = timeType.toUpperCase();
                ls.setTimeType(timeType);
                ls.setStartTime(startTime);
                ls.setEndTime(endTime);
                ls.setDescription(description);
                ls.setStartType(startType);

                // Names can collide across files and across repeated reads as well. After the
                // warning, the entry read last replaces the earlier one.
                if (ListenerMap.containsKey(name)) {
                    log.warn("严重警告::系统发现Listener " + "[" + name +
                             "]有重复的配置,系统自动覆盖前面的!请详细检查配置信息!");
                }
                ListenerMap.put(name, ls);
                log.info("Listener [" + name + "]的配置信息已被载入!");
            }
        }
        return;
    }

    /**
     * 根据节点名称获取节点值
     *
     * @param Info     String
     * @param nodeName String
     * @return String
     */
    public static String getNoteValue(String Info, String nodeName) {
        // Returns the value of the first element named nodeName in Info, or the empty string when
        // Info is null or empty or no such element exists.
        String value = "";
        if (Info != null && Info.length() > 0) {
            XmlNode node = XmlUtil.getFirstElementNode(Info, nodeName);
            if (node != null) {
                value = node.getValueStr();
            }
        }
        return value;
    }

    public static String getConfigFilePath() {
        return ConfigFilePath;
    }

    /**
     * Returns the live static map, not a copy; ListenerServer keeps and reads this same object.
     */
    public static HashMap getListenerMap() {
        return ListenerMap;
    }
}
