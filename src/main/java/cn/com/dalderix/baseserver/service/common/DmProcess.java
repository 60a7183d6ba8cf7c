/*
 * Caches the rows that a named logic returns through the "commonCommand" command and answers
 * lookups over them, where column 0 of each row is the key. The constructor fills the cache at
 * once, and init can be called again to refresh it. Lookups compare trimmed cell values
 * case-insensitively and return a column of the first matching row, or "" when nothing matches.
 * When the cache is null, a lookup runs init and still returns "" for that call.
 */
package cn.com.dalderix.baseserver.service.common;

import cn.com.jdls.foundation.architectures.command.actions.BaseAction;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class DmProcess {
    /**
     * Each row is an ArrayList of Strings; the cache becomes null when the command output has no
     * "result" entry.
     */
    private ArrayList cache=new ArrayList();
    private String logicName="";
    static Logger logger=Logger.getLogger(DmProcess.class.getName());

    public DmProcess(String logicName) {
        this.logicName=logicName;
        this.init();
    }
    public void init() {
        HashMap input=new HashMap();
        input.put("taskId",this.logicName);
        HashMap output=BaseAction.execActionByHashMap(input,"commonCommand");
        // With no output, cache keeps its previous value, which is an empty list on first
        // construction.
        if(output==null){
            logger.error("Logic["+this.logicName+"]未被执行，检查commonCommand的配置!");
        }
        else{            
            try{
                // Casting null succeeds, so a missing "result" leaves cache null. A value that is
                // not an ArrayList throws ClassCastException and resets cache to an empty list.
                cache=(ArrayList)output.get("result");
            }
            catch(Exception ex){
                cache=new ArrayList();
                logger.error("Logic["+this.logicName+"]执行后未返回查询结果集,请检查该Logic!");
            }
        }
        logger.debug("Logic["+this.logicName+"]初始化成功!");
    }
    /**
     * Both keys must match. For example, with row ["A","X","Name"], aKey "a" and bKey "x" return
     * "Name". Only the cell values are trimmed, not the keys passed in.
     */
    public String getValueBy2PrimaryKey(String aKey,String bKey){
        String result="";
        if(cache==null){
            this.init();
            return "";
        }
        for(int i=0;i<cache.size();i++){
            ArrayList row=(ArrayList)cache.get(i);
            String value=(String)row.get(0);
            String value2=(String)row.get(1);
            if(value.trim().equalsIgnoreCase(aKey) && value2.trim().equalsIgnoreCase(bKey)){
                result=(String)row.get(2);
                break;
            }
        }
        return result;
    }
    /**
     * Returns column 1 of the first row whose key matches, so the row ["01","Male"] with pKey "01"
     * gives "Male".
     */
    public String getMcByPrimaryKey(String pKey){
        String result="";
        if(cache==null){
            this.init();
            return "";
        }
        for(int i=0;i<cache.size();i++){
            ArrayList row=(ArrayList)cache.get(i);
            String value=(String)row.get(0);
            if(value.trim().equalsIgnoreCase(pKey)){
                result=(String)row.get(1);
                break;
            }
        }
        return result;
    }
    /**
     * data列从1开始
     * @param pKey String
     * @param index int
     * @return String
     */
    public String getMcByPrimaryKey(String pKey,int index){
        String result="";
        if(cache==null){
            this.init();
            return "";
        }
        for(int i=0;i<cache.size();i++){
            ArrayList row=(ArrayList)cache.get(i);
            String value=(String)row.get(0);
            if(value.trim().equalsIgnoreCase(pKey)){
                try{
                    result=(String)row.get(index);
                }
                catch(Exception ex){
                    logger.error("key值为["+pKey+"]的初始化数据结果集中某行记录最大列数小于"+index);
                    result="";
                }
                break;
            }
        }
        return result;
    }
    /**
     * Can still return null if init leaves the cache null.
     */
    public ArrayList getCache(){
        if(cache==null)
            this.init();
        return cache;
    }
    public String getLogicName() {
        return logicName;
    }
    public void setLogicName(String logicName) {
        this.logicName = logicName;
    }
}
