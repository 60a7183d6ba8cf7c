/*
 * Loads code-table settings from one directory and serves them from a single shared instance.
 * Properties files map each key to a logic name, and each key is wrapped in a DmProcess that
 * fetches its rows at once. XML files define code elements, each with a DAO name and inline
 * options, and these are stored by name. load reads the properties files and then calls loadEX on
 * the same directory, so one call fills both maps. reload and reloadAll refresh cached rows on
 * demand. getResult and getResultByDAO fetch rows directly, without caching.
 */
package cn.com.dalderix.baseserver.service.common;

import cn.com.jdls.foundation.architectures.command.actions.BaseAction;
import cn.com.jdls.foundation.dao.DAOFactory;
import cn.com.jdls.foundation.dao.DAOResult;
import cn.com.jdls.foundation.dao.IDAO;
import cn.com.jdls.foundation.util.FileUtil;
import cn.com.jdls.foundation.util.StringUtil;
import cn.com.jdls.foundation.util.XmlUtil;
import cn.com.jdls.foundation.xml.XmlNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

public class DMManager  {
    static Logger logger=Logger.getLogger(DMManager.class.getName());
    /**
     * Created on the first getInstance call and returned on every call after that.
     */
    private static DMManager dmMgr=null;
    /**
     * Maps each properties key to its DmProcess; filled by load and read by reload, reloadAll and
     * getProcessByKey.
     */
    public HashMap map=new HashMap();
    /**
     * Maps each code name to its BaseCodeElement; filled by loadEX, where the first definition of
     * a name is kept.
     */
    public HashMap basecodeConfigMap=new HashMap();
    

    public DMManager() {
        super();
    }
    public static DMManager getInstance(){
        if(dmMgr==null){
            dmMgr=new DMManager();
        }
        return dmMgr;
    }

    /**
     * configFile must name a directory, because the result of listFiles is used without a check;
     * the same path is then passed on to loadEX.
     */
    public void load(String configFile){
        File dir=new File(configFile);
        File[] files=dir.listFiles();
        logger.debug("共发现basecode配置文件"+files.length+"个!");
        int num=0;
        for(int i=0;i<files.length;i++){
            // The suffix test is case-sensitive and has no dot, so "a.properties" matches but
            // "A.PROPERTIES" does not, unlike the uppercased test in loadEX.
            if(!(files[i].getAbsolutePath().endsWith("properties"))){
                logger.debug("文件["+files[i].getAbsolutePath()+"]不是properties属性文件！");
                continue;
            }
            Properties prop=new Properties();
            // The stream is closed by try-with-resources; a file that is missing or can't be read
            // is logged and skipped.
            try(FileInputStream in=new FileInputStream(files[i])){
                prop.load(in);
            }
            catch(FileNotFoundException ex){
                logger.error("配置文件["+files[i].getAbsolutePath()+"]未找到，请检查");
                continue;
            }
            catch(IOException ex1){
                logger.error("读取配置文件["+files[i].getAbsolutePath()+"]发生异常:"+ex1.getMessage());
                ex1.printStackTrace();
                continue;
            }
            Enumeration enume=prop.keys();
            while(enume.hasMoreElements()){
                String key=(String)enume.nextElement();
                String logicName=prop.getProperty(key);
                // The DmProcess constructor runs init straight away, so each key costs one command
                // execution during load. A key repeated in a later file replaces the earlier
                // process in the map.
                DmProcess process=new DmProcess(logicName);
                map.put(key,process);
                // Replaced keys are counted too, so num can be larger than map.size().
                num++;
            }
        }
        logger.debug("共载入新basecode共"+num+"个");
        
        // XML definitions in the same directory are read only after every properties file has been
        // processed.
        this.loadEX(configFile);
    }
    
    public void loadEX(String configFile){
        File dir_ex=new File(configFile);
        File[] files_ex=dir_ex.listFiles();
        logger.debug("共发现新basecode配置文件"+files_ex.length+"个!");
        int num=0;
        for(int i=0;i<files_ex.length;i++){
            // The name is uppercased first, so ".xml" and ".XML" both match; any name that ends in
            // "xml" passes this test.
            if(!(files_ex[i].getAbsolutePath().toUpperCase().endsWith("XML"))){
                logger.debug("文件["+files_ex[i].getAbsolutePath()+"]不是xml文件！");
                continue;
            }
            String filePath=files_ex[i].getAbsolutePath();
            logger.debug("正在解析新basecode配置文件"+filePath);
            String xmlContent=FileUtil.readFile(filePath);
            // An empty file is skipped; the scan goes on with the files after it.
            if(StringUtil.isNullString(xmlContent)){
                logger.error("新basecode配置文件["+filePath+"]的内容为空，拒绝解析！");
                continue;
            }
            // Each <code> element yields at most one BaseCodeElement, named by its "name"
            // attribute.
            XmlNode[] codeNodes=XmlUtil.getElementNodeList_old(xmlContent,"code");
            for(int j=0;j<codeNodes.length;j++){
                XmlNode codeNode=codeNodes[j];
                BaseCodeElement element=new BaseCodeElement();
                String name=codeNode.getAttribute("name");
                // A name that is already stored, including one from an earlier file, is logged and
                // skipped, so the first definition wins.
                if(this.isExistKey(name,this.basecodeConfigMap)){
                    logger.debug("basecode["+name+"]存在重复配置，请检查！");
                }
                else{
                    element.setName(name);
                    logger.debug("name:"+element.getName());
                    
                    String daoName=codeNode.getAttribute("dao-name");
                    logger.debug("daoName:"+daoName);
                    element.setDaoName(daoName);
                    
                    // Each <option> becomes a two-item row [value attribute, text]; for example,
                    // <option value="1">Yes</option> gives ["1","Yes"].
                    XmlNode[] options=XmlUtil.getElementNodeList_old(codeNode.getValueStr(),"option");
                    if(options!=null){
                        for(int k=0;k<options.length;k++){
                            XmlNode option=options[k];
                            ArrayList row=new ArrayList();
                            row.add(option.getAttribute("value"));
                            row.add(option.getValueStr());
                            element.getOptions().add(row);
                        }
                    }
                    this.basecodeConfigMap.put(element.getName(),element);
                    // Only newly stored names are counted.
                    num++;
                }
            }
        }
        logger.debug("共载入新basecode共"+num+"个");
    }
    
    /**
     * Runs init again on the existing process, which refreshes its cache in place; the put stores
     * the same object under the same key.
     */
    public void reload(String key){
        if(this.map.get(key)!=null){
            DmProcess process;
            try{
                process=(DmProcess)this.map.get(key);
                process.init();
                this.map.put(key,process);
            }
            catch(Exception ex){
                logger.error("key["+key+"]载入初始化数据失败，请重新启动服务器!");
            }
        }
        else{
            logger.error("key["+key+"]尚未配置,无法载入该key值的初始化数据!");
        }
        logger.debug("载入key["+key+"]的初始化数据成功!");
    }
    public void reloadAll(){
        // Each reload puts back a key that already exists, which does not change the map's
        // structure, so the iteration over keySet can go on.
        Set set=this.map.keySet();
        Iterator iterator=set.iterator();
        while(iterator.hasNext()){
            String key=(String)iterator.next();
            this.reload(key);
        }
        logger.debug("载入所有初始化数据成功!");
    }
    
    /**
     * Returns null for a key that was never loaded.
     */
    public DmProcess getProcessByKey(String key){
        if(map.containsKey(key))
            return (DmProcess)map.get(key);
        return null;
    }
    
    /**
     * Returns true when any key in the given map equals key.
     */
    private boolean isExistKey(String key,HashMap map){
        Set set=map.keySet();
        Iterator iterator=set.iterator();
        while(iterator.hasNext()){
            String key1=(String)iterator.next();
            if(key.equals(key1)){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Runs the logic through the "commonCommand" command with taskId set to the logic name. It
     * returns the list stored under "result", or null when there is no output or no "result"
     * entry.
     */
    public ArrayList getResult(String logicName){
        HashMap input=new HashMap();
        input.put("taskId",logicName);
        HashMap output=BaseAction.execActionByHashMap(input,"commonCommand");
        if(output == null){
            logger.error("Logic["+logicName+"]未被执行，检查commonCommand的配置!");
            return null;
        }
        if(output.get("result")!=null){
            ArrayList resultList=(ArrayList)output.get("result");
            
            return resultList;
        }
        else{
            logger.error("Logic["+logicName+"]的返回结果集名称需要指定为result，请检查该logic!");
            return null;
        }
    }
    
    /**
     * Runs the named DAO select with no parameters and returns its first SQL result list. On
     * failure it logs and returns an empty list rather than null.
     */
    public ArrayList getResultByDAO(String daoName){
        IDAO dao=DAOFactory.getInstance().getDao();
        DAOResult daoResult=dao.select(daoName,null);
        if(daoResult.isSuccess()){
            return daoResult.getFirstSqlResultList();
        }
        else{
            logger.debug("DAO["+daoName+"]不存在,请检查！");
            System.out.println("DAO["+daoName+"]不存在,请检查！");
        }
        return new ArrayList();
    }
}
