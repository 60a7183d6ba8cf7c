/*
 * Hands out lock objects per file path, so code that synchronizes on the same path shares one
 * monitor. getInstance lazily creates a single shared instance under a class-level lock.
 * getFileSybObj creates a lock the first time an existing file or directory is requested and
 * returns that same lock on later requests. Paths that are neither share the one static fallback
 * lock.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class FileSynObj {
  //系统中所有FileSynObj对象的集合
  public static HashMap fileSynObjMap = new HashMap();
  public static FileSynObj fileSynObj = null;
  public static Object synObj=new Object();
  public FileSynObj() {
  }
  /**
   *
   * @return FileSynObj
   */
  public static synchronized FileSynObj getInstance() {
      if(fileSynObj == null){
        fileSynObj = new FileSynObj();
        return fileSynObj;
      }else{
        return fileSynObj;
      }
  }
  /**
   *
   * @param filePath String
   * @return Object
   */
  public synchronized Object getFileSybObj(String filePath){
    File f = new File(filePath);
    // This check runs on every call, so a path that is deleted after its lock was created falls
    // back to the shared lock.
    if (!f.isDirectory() && !f.isFile())
      return synObj;
    /**
     * 判断map中是否存在路径-同步对象
     */
    if(isExistKey(filePath, this.fileSynObjMap)){
      return  fileSynObjMap.get(filePath);
    }else{
      Object synObj=new Object();
      fileSynObjMap.put(filePath, synObj);
      return synObj;
    }
  }
  /**
   * 判断hashMap里面是否存有此键
   * @param key String
   * @param map HashMap

   * @return boolean
   */
  private static boolean isExistKey(String key, HashMap map) {
    Set keySet = map.keySet();
    Iterator iterator = keySet.iterator();
    while (iterator.hasNext()) {
      String key2 = (String) iterator.next();
      if (key.equals(key2)) {
        return true;
      }
    }
    return false;
  }
}
