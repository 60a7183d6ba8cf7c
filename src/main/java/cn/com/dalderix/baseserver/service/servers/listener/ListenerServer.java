/*
 * Holds the single manager that turns the configuration read by ListenerReader into
 * AbstractListenerImpl instances and controls them by name. init borrows ListenerReader's static
 * map as _listenersMap. It builds an instance through reflection for each configured listener
 * whose start-type canLoad accepts for the current network setting, then starts every instance it
 * built. Pause, stop, remove and restart act on the instance; pause and stop also record the
 * result in the matching ListenerState. restartAllListeners rereads the configuration into the
 * same map and runs init again without discarding instances already built.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import cn.com.jdls.foundation.startup.AppEnv;
import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.DateUtilities;
import cn.com.dalderix.baseserver.service.common.PubFun;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Title: ListenerServer
 * </p>
 * <p>
 * Description:Listener管理器
 * <p>
 */

public class ListenerServer {
    private static final Log log = LogFactory.getLog(ListenerServer.class);

    /**
     * Holds only listeners that passed canLoad and were constructed successfully, so a configured
     * name can be missing here.
     */
    public HashMap _listenersInstance = new HashMap(); //存放所有Listener的Instance的容器

    /**
     * After init this is the very map owned by ListenerReader, so later reads by the reader show
     * up here without any copying.
     */
    private HashMap _listenersMap = new HashMap(); //存放所有Listener的配置信息
    /**
     * Keeps init from running twice; restartAllListeners clears it to force another pass.
     */
    private boolean _initialized = false; //标记Listener是否已经被初始化

    /**
     * Listen封装器的单子实例
     */
    private static ListenerServer instance = null;

    private ListenerServer() {
    }

    /**
     * 得到取得ListenerServer的唯一实例
     *
     * @return ListenerServer
     */
    public static synchronized ListenerServer getInstance() {
        // Creation and init both happen under the class lock, so concurrent first callers all
        // receive one instance that has already run init.
        if (instance == null) {
            instance = new ListenerServer();
            instance.init();
        }
        return instance;
    }

    public boolean isInitialized() {
        return _initialized;
    }

    /**
     * 初始化运行Listener，启动所有的Listener
     *
     * @return boolean
     */
    public boolean init() {
        // Returns true whether or not any work was done.
        if (!isInitialized()) {
            log.debug("开始初始化所有监控器.....");
            _listenersMap = ListenerReader.getListenerMap();
            // All instances must exist before startAllListeners runs, because it only walks
            // _listenersInstance.
            addAllListeners(); //建立所有Listener实例
            startAllListeners(); //启动所有Listener实例
            log.info("所有监控器初始化完毕!");
            _initialized = true;
        }
        return true;
    }

    /**
     * 建立所有的Listener实例
     */
    public void addAllListeners() {
        log.debug("开始载入所有监控器实例.....");
        Iterator iterator = _listenersMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            ListenerState state = (ListenerState) _listenersMap.get(key);
            // Keys and names match because ListenerReader stores each state under its own name.
            addListener(state.getName());
        }
        log.debug("载入所有监控器实例完毕!");
    }

    /**
     * 建立单个Listener实例
     *
     * @param listenerName String
     */
    public void addListener(String listenerName) {
        // An existing instance is kept as it is, which is why restartAllListeners does not rebuild
        // listeners that are already loaded.
        if (_listenersInstance.containsKey(listenerName))
            log.
                    debug("listener[" + listenerName + "]实例在Server中已经建立");
        else {
            // listenerName must be a key of the configuration map, because the state is used
            // without a null check.
            ListenerState state = (ListenerState) _listenersMap.get(
                    listenerName);
            //判断监控器是否应该启动(需要根据内外网环境和启动类型进行判断)
            if (!canLoad(listenerName, state.getStartType()))
                return;
            String type = state.getType();
            log.debug("开始建立Listener[" + type + "]的实例...");
            Class clazz = null;
            try {
                //如果没有对类进行任何的实例化,在此进行实例化
                //有了实例后,需要把加载的监控对象放入内存中
                clazz = Class.forName(type);
                // The first entry of getConstructors is called with the ListenerState as its only
                // argument, so the class must expose a public constructor that takes it. The
                // reflection API returns constructors in no fixed order, so a single public
                // constructor keeps this predictable.
                Constructor ctor = clazz.getConstructors()[0];
                AbstractListenerImpl listener = (AbstractListenerImpl)
                                                ctor.newInstance(new Object[] {state});
                _listenersInstance.put(listenerName, listener);
                log.debug("监控器:" + listenerName + "实例被载入!");
            } catch (Exception ex) {
                ex.printStackTrace();
                log.error(
                        "创建监控类[" + type + "]的实例失败，请检查该类是否存在以及该类是否是AbstractListenerImpl的子类");
            }
        }
    }

    /**
     * 启动所有的Listener实例
     */
    public void startAllListeners() {
        log.debug("启动所有监控器...");
        Iterator iterator = _listenersInstance.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            startListener(key);
        }
        log.debug("启动所有监控器完毕");
    }

    /**
     * 启动单个Listener实例
     *
     * @param listenerName String
     */
    public void startListener(String listenerName) {
        // Names that have no instance, such as ones canLoad rejected, are ignored quietly.
        if (getListenerInstance(listenerName) == null)
            return;
        // Starts a listener that was never started. It also starts one that reports started but is
        // no longer lively, calling start again on the same object.
        if (!getListenerInstance(listenerName).isStart()
            || !isLively(listenerName)) {
            log.debug("监控器[" + listenerName + "]开始启动...");
            ((AbstractListenerImpl) _listenersInstance.get(listenerName)).start();
            //在监控器中设置启动的最近一次时间
            setLatelytime(listenerName);
            log.info("监控器[" + listenerName + "]成功启动!");
        }
        else
            log.info("监控器[" + listenerName + "]已经启动,不需重新启动!");
    }

    /**
     * 重启动单个Listener实例
     *
     * @param listenerName String
     */
    public void reStartListener(String listenerName) {
        log.debug("重新启动监控器:[" + listenerName + "]...");
        // Restart discards the old instance and builds a fresh one from the ListenerState now in
        // the map, so changes read since the last build take effect. The name must still be
        // configured.
        removeListener(listenerName);
        ListenerState state = (ListenerState) _listenersMap.get(
                listenerName);
        addListener(state.getName());
        startListener(listenerName);
    }

    /**
     * 暂停单个Listener实例
     *
     * @param listenerName String
     */
    public void pauseListener(String listenerName) {
        // Pausing requires a built instance that is not already paused. The ListenerState is then
        // marked LISTENER_PAUSE so that getAllListenerState reflects the change.
        if (containsListenerInstance(listenerName)) {
            if (!getListenerInstance(listenerName).isPause()) {
                log.debug("监控器[" + listenerName + "]开始暂停...");
                ((AbstractListenerImpl) _listenersInstance.get(listenerName)).
                        pause();
                ( (ListenerState)_listenersMap.get(listenerName)).setState(ListenerConstants.LISTENER_PAUSE);
                log.info("监控器[" + listenerName + "]已暂停监控!");
            }
            else
                log.info("监控器[" + listenerName + "]在暂停中,不再暂停!");
        }
        else
            log.warn("监控器[" + listenerName + "]在监控队列中不存在,不能进行暂停!");
    }

    /**
     * 停止单个Listener实例
     *
     * @param listenerName String
     */
    public void stopListener(String listenerName) {
        if (containsListenerInstance(listenerName)) {
            // Follows the same pattern as pauseListener, but marks the state LISTENER_STOP.
            if (!getListenerInstance(listenerName).isStop()) {
                ((AbstractListenerImpl) _listenersInstance.get(listenerName)).
                        Stop();
                ((ListenerState)_listenersMap.get(listenerName)).setState(ListenerConstants.LISTENER_STOP);
                log.info("监控器[" + listenerName + "]停止监控!");
            }
            else
                log.info("监控器[" + listenerName + "]在停止中,不再停止!");
        }
        else
            log.warn("监控器[" + listenerName + "]在监控队列中不存在,不能进行停止!");
    }

    /**
     * 移除单个Listener实例
     *
     * @param listenerName String
     */
    public void removeListener(String listenerName) {
        try {
            if (containsListenerInstance(listenerName)) {
                // Both branches interrupt the instance and drop it; a listener that is not yet
                // stopped is first told to Stop. The ListenerState keeps whatever status it
                // already had.
                if (((AbstractListenerImpl) _listenersInstance.get(listenerName)).isStop()) {
                    ((AbstractListenerImpl) _listenersInstance.get(listenerName)).
                            interrupt();
                    _listenersInstance.remove(listenerName);
                }
                else {
                    ((AbstractListenerImpl) _listenersInstance.get(listenerName)).
                            Stop();
                    ((AbstractListenerImpl) _listenersInstance.get(listenerName)).
                            interrupt();
                    _listenersInstance.remove(listenerName);
                }
                log.info("监控器" + listenerName + "被移除!");
            }
            else
                log.warn("监控器" + listenerName + "的实例不存在,不能进行移除!");
        } catch (Exception ex) {
            // If the exception comes before the remove call, the instance stays registered; only
            // the exception's message is logged.
            log.error("移除监控器" + listenerName + "时出现异常!" + ex.getMessage());
        }
    }

    public static void main(String[] args) {
        ListenerServer m = new ListenerServer();
        String str = "0,1,2";
        String str1 = "0,1";
        String str2 = "0,2";
        String str3 = "1";
        String str4 = "2";
    }

    /**
     * 判断是否需要启动该监控器
     *
     * @param listenerName String
     * @param startType    String
     * @return boolean
     */
    private boolean canLoad(String listenerName, String startType) {
        //validate params
        log.debug("listenerName:" + listenerName + ",startType:" + startType);
        // A listener without a start-type is never loaded.
        if (startType == null || startType.trim().equals("")) {
            log.debug("服务[" + listenerName + "]的启动属性[start-type]未配置，该服务拒绝启动！");
            return false;
        }
        startType = startType.trim();
        // These are plain substring tests: "0,1" sets zero and one but not two, and "0,1,2" sets
        // all three.
        boolean canStartZero = startType.indexOf("0") != -1; //不区分内外网启动
        boolean canStartOne = startType.indexOf("1") != -1; //内网
        boolean canStartTwo = startType.indexOf("2") != -1; //外网
        //内外网是否隔离
        String isseparate =
                PubFun.getXtcs(Constants.XTCS_ISSEPARATE, Constants.BAPCONFIG_ISSEPARATE, "N");
        if (isseparate == null || isseparate.equals("")) {
            log.error("未找到系统参数[内外网是否隔离]，服务[" + listenerName + "]拒绝启动！");
            return false;
        }
        // Only "Y", in any letter case, counts as separated; any other non-empty value means not
        // separated.
        boolean isSeparate = isseparate.equalsIgnoreCase("Y") ? true : false;
        //内外网标识
        boolean isInside =
                "Y".equalsIgnoreCase(PubFun.getXtcs(Constants.XTCS_ISINSIDE, Constants.BAPCONFIG_ISINSIDE, "Y")) ?
                true : false;

        boolean can = false;
        // Separated and inside reduces to canStartOne, separated and outside reduces to
        // canStartTwo, and not separated reduces to canStartZero. For example, start-type "1" on a
        // separated outside host gives canStartTwo false, so that listener is not loaded.
        if (isSeparate) {
            if (isInside)
                can = isInside == canStartOne;
            else
                can = !isInside == canStartTwo;
        }
        else
            can = canStartZero;

        if (can) {
            log.debug("服务[" + listenerName + "]在当前环境[isSeparate:" + isSeparate +
                      ",isInside:" + isInside + "]下满足启动条件!");
        }
        else {
            log.debug("服务[" + listenerName + "]在当前环境[isSeparate:" + isSeparate +
                      ",isInside:" + isInside + "]下不满足启动条件!");
        }
        return can;
    }

    /**
     * 根据监听器的名字得到其实例
     *
     * @param listenerName String
     * @return AbstractListenerImpl
     */
    public AbstractListenerImpl getListenerInstance(String listenerName) {
        // Returns null for an unknown name or for one whose instance was never built.
        return (AbstractListenerImpl) _listenersInstance.get(listenerName);
    }

    /**
     * 取得监控器的配置信息
     *
     * @param listenerName String
     * @return ListenerState
     */
    public ListenerState getListenerState(String listenerName) {
        return (ListenerState) _listenersMap.get(listenerName);
    }

    /**
     * 取得所有监控器的配置信息
     *
     * @return Map
     */
    public Map getAllListenerState() {
        // Returns the live shared map, not a copy.
        return _listenersMap;
    }

    /**
     * 根据监听器的名字设置其最近一次启动时间
     *
     * @param listenerName String
     */
    public void setLatelytime(String listenerName) {
        //在配置信息中记录最近一次启动的时间
        ( (ListenerState) _listenersMap.get(listenerName)).setLatelyTime(DateUtilities.
                getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        //在listener实例中记录最近一次激活的时间
        ( (AbstractListenerImpl) _listenersInstance.get(listenerName)).
                setLatelyTime(
                DateUtilities.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * 判断监听器实例是否存在
     *
     * @param listenerName String
     * @return boolean
     */
    public boolean containsListenerInstance(String listenerName) {
        return _listenersInstance.containsKey(listenerName);
    }

    /**
     * 判断监听器实例是否活跃
     *
     * @param listenerName String
     * @return boolean
     */
    public boolean isLively(String listenerName) {
        // Expects a built instance under this name; startListener checks for one first.
        return ( (AbstractListenerImpl) _listenersInstance.get(listenerName)).
                isLively();
    }

    /**
     * 统计存活监听器数量
     *
     * @return int
     */
    public int countAliveListeners() {
        // Counts built instances that report isLively; listeners rejected by canLoad or that
        // failed to build are not counted.
        int result = 0;
        AbstractListenerImpl listener = null;
        Iterator iterator = _listenersInstance.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            listener = (AbstractListenerImpl) _listenersInstance.get(key);
            if (listener.isLively())
                result++;
        }
        return result;
    }

    /**
     * 重新初始化所有Listener
     */
    public void restartAllListeners() {
        // Reloads from the path that ListenerReader stored last.
        String path = ListenerReader.getConfigFilePath();
        ListenerReader reader = new ListenerReader();
        log.info("<监控管理器>：系统正在重新载入Listener的配置...");
        // Entries are added to or replaced in the same static map that _listenersMap already
        // refers to. Listeners dropped from the files stay in the map.
        reader.readAllConfig(path);
        AppEnv.setObject("ListenerLoader", path);
        _initialized = false;
        // With the flag cleared, init builds instances only for names not yet built and starts any
        // that are not started or not lively. An existing instance keeps the ListenerState it was
        // built with while the map may hold a newer one; reStartListener is what applies new
        // settings to it.
        init();
    }
}
