/*
 * Loads system definitions from XML into two static maps and answers lookups against them. init
 * parses every entry of a directory, or a single file. Each file contributes its first system
 * element: armmpConfig keys it by system name, and codeMap maps its code attribute to that name.
 * The lookup methods scan every system's action list to turn an action code into a label, and fall
 * back to fixed defaults when nothing matches. Lookups made before init find empty maps and return
 * those defaults.
 */
package cn.com.dalderix.baseserver.service.servers.moniter;

import cn.com.jdls.foundation.util.FileUtil;
import cn.com.jdls.foundation.util.StringUtil;
import cn.com.jdls.foundation.util.XmlUtil;
import cn.com.jdls.foundation.xml.XmlNode;
import cn.com.dalderix.baseserver.service.common.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class ArmmpConfig {
    static Logger logger = Logger.getLogger(ArmmpConfig.class);

    /**
     * Values are ArmmpConfigElement objects carrying the location and the action list.
     */
    public static HashMap armmpConfig = new HashMap();//系统配置信息，根据系统名查到该系统包含的ACTION和部署位置
    /**
     * Maps a system's code attribute to its system name. The name is an empty string when the file
     * has no name element.
     */
    public static HashMap codeMap = new HashMap();
    public static void init(String configPath){
        logger.debug("正在初始化armmp配置...");
        File file = new File(configPath);
        // Only the directory's direct children are parsed, because parseConfigFile does not
        // recurse.
        if(file.isDirectory()){
            File[] fileArray = file.listFiles();
            for(int i=0; i<fileArray.length; i++){
                parseConfigFile(fileArray[i].getAbsolutePath());
            }
        }else{
            parseConfigFile(file.getAbsolutePath());
        }
        logger.debug("初始化armmp配置成功!armmpConfig:"+armmpConfig);
    }

    public static void parseConfigFile(String configfile){
        //验证文件扩展名是否是XML文件
        if(!FileUtil.isValidExtendName(configfile,"xml")){
            logger.debug("文件["+configfile+"]不是一个有效的XML配置文件!拒绝解析该文件！");
            return;
        }
        String sXml = FileUtil.readFile(configfile);
        if(StringUtil.isNullString(sXml)){
            logger.error("armmp配置文件内容为空，拒绝解析！");
            return;
        }
        //system node
        XmlNode[] nodeList = XmlUtil.getElementNodeList_old(sXml,"system");
        // Only the first system element is used; further system elements in the same file are
        // ignored.
        if(nodeList != null){
            XmlNode node = nodeList[0];
            ArmmpConfigElement ele = new ArmmpConfigElement();
            String key = node.getAttribute("code");
            //系统名称
            XmlNode[] subnode = XmlUtil.getElementNodeList_old(node.getValueStr(),"name");
            String sysname = "";
            if(subnode != null){
                XmlNode cnode = subnode[0];
                sysname = cnode.getValueStr();
                // A name already loaded from an earlier file stops this file's parsing entirely.
                // The first definition wins, and codeMap is not updated for the later one.
                if(isExistKey(sysname,armmpConfig)){
                    logger.debug("armmp配置中系统名称["+cnode+"]存在重复配置，请检查！");
                    return;
                }
                // Without a name element, systemName stays null. The element is then stored under
                // a null key, while codeMap maps its code to "", so getSystemNameByCode cannot
                // find it.
                ele.setSystemName(cnode.getValueStr());
            }
            codeMap.put(key,sysname);
            logger.debug("systemName:"+ele.getSystemName());
            //获取服务器部署地址
            subnode = XmlUtil.getElementNodeList_old(node.getValueStr(),"location");
            if(subnode != null){
                XmlNode cnode = subnode[0];
                // With no location element, the empty string set by the ArmmpConfigElement
                // constructor remains.
                ele.setLocation(cnode.getValueStr());
            }
            logger.debug("location:"+ele.getLocation());
            //获取Action集合
            subnode = XmlUtil.getElementNodeList_old(node.getValueStr(),"actions");
            if(subnode != null){
                XmlNode cnode = subnode[0];
                XmlNode[] anodes = XmlUtil.getElementNodeList_old(cnode.getValueStr(),"action");
                if(anodes != null){
                    // Each action becomes a two-element list of code then text; for example, an
                    // action with code A01 and text Query is stored as [A01, Query].
                    for(int j=0; j<anodes.length; j++){
                        XmlNode anode = anodes[j];
                        //放入到集合
                        ArrayList list = new ArrayList();
                        list.add(anode.getAttribute("code"));
                        list.add(anode.getValueStr());
                        ele.getActions().add(list);
                        logger.debug("action:"+list.toString());
                    }
                }
            }
            armmpConfig.put(ele.getSystemName(),ele);
        }
    }

    /**
     * Returns "name[location]" for the first system whose actions contain the code, for example
     * "Tax[srv1]", and otherwise Constants.ARAMP_BASE_R. If several systems list the same code,
     * HashMap iteration order decides which one is returned.
     */
    public static String getSystemNameByAction(String action){
        HashMap map = armmpConfig;
        Set s = map.keySet();
        Iterator it = s.iterator();
        while(it.hasNext()){
            String key = (String)it.next();//系统名称
            ArmmpConfigElement element = (ArmmpConfigElement)map.get(key);
            ArrayList actionsList = element.getActions();
            int size = actionsList.size();
            for(int i=0; i<size; i++){
                ArrayList list = (ArrayList)actionsList.get(i);
                String actname = (String)list.get(0);//action编码
                if(actname.equals(action)){
                    return key+"["+element.getLocation()+"]";
                }
            }
        }
        return Constants.ARAMP_BASE_R;
    }

    /**
     * Uses the same scan as getSystemNameByAction but returns the action's text. An unmatched code
     * such as A01 yields "请求[A01]".
     */
    public static String getActionNameByAction(String action){
        HashMap map = armmpConfig;
        Set s = map.keySet();
        Iterator it = s.iterator();
        while(it.hasNext()){
            String key = (String)it.next();//系统名称
            ArmmpConfigElement element = (ArmmpConfigElement)map.get(key);
            ArrayList actionsList = element.getActions();
            int size = actionsList.size();
            for(int i=0; i<size; i++){
                ArrayList list = (ArrayList)actionsList.get(i);
                String actname = (String)list.get(0);//action编码
                if(actname.equals(action)){
                    return (String)list.get(1);
                }
            }
        }
        return "请求["+action+"]";
    }    

    /**
     * Both maps must resolve: code to name, then name to element. Otherwise it logs an error and
     * returns an empty string.
     */
    public static String getSystemNameByCode(String code) {
        if(codeMap.get(code)!=null && armmpConfig.get(codeMap.get(code))!=null) {
            String sysName=(String)codeMap.get(code);
            ArmmpConfigElement element = (ArmmpConfigElement)armmpConfig.get(sysName);
            return sysName+"["+element.getLocation()+"]";
        }
        else {
            logger.error("CODE["+code+"]'s system not found!");
            return "";
        }
    }

    /**
     * Compares each key with key.equals, which gives the same answer as containsKey for a non-null
     * key.
     */
    private static boolean isExistKey(String key,HashMap map){
        Set s = map.keySet();
        Iterator it = s.iterator();
        while(it.hasNext()){
            String str = (String)it.next();
            if(key.equals(str)){
                return true;
            }
        }
        return false;
    }
}
