/*
 * Listener step that limits the size of BaseMoniter's collected data. If the start setting read
 * through PubFun.getXtcs is anything but "Y", it resets BaseMoniter outright. Otherwise it adds up
 * the capacity of every Vector in BaseMoniter.zbValueMap and resets only when that total passes
 * 2097152 (2 × 1024 × 1024). init() and clear() do nothing.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.baseserver.service.servers.moniter.BaseMoniter;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.logging.Log;

public class ArmmpMonitorDataScan extends AbstractListenerImpl {

  private static final Log _logger = getLogger(ArmmpMonitorDataScan.class);

  public ArmmpMonitorDataScan(ListenerState logiclistener) throws ListenerException {
    super(logiclistener);
  }

  public void work(HashMap map) throws ListenerException {
    String canAddData = PubFun.getXtcs(Constants.XTCT_ARMP_START, Constants.BAPCONFIG_ARMP_START, "Y");
    if (!"Y".equals(canAddData)) {
      BaseMoniter.init();
    } else {
      Hashtable zbValueMap = BaseMoniter.zbValueMap;
        Set set = zbValueMap.keySet();
         Iterator iterator = set.iterator();

        int length = 0;
        while (iterator.hasNext())
        {
         String key = (String)iterator.next();
         Vector vector = (Vector)zbValueMap.get(key);
         // Vector.capacity() is the number of allocated slots, not the number of stored elements,
         // so two Vectors of capacity 10 and 40 add 50 to the total however few elements they
         // hold.
         length += vector.capacity();
        }
        // The test is strictly greater-than, so a total of exactly 2097152 is kept; each reset is
        // logged at warn level together with the total.
        if(length > 2097152){//大于2M时，清空
          _logger.warn("运维数据量达到["+length+" bytes],超过2M，系统自动清空这些运维数据。");
          BaseMoniter.init();
        }    
    }
  }

  public void init() throws ListenerException
  {
  }

  public void clear() throws ListenerException
  {
  }

}
