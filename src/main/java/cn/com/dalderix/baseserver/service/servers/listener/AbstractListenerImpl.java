/*
 * Runs a listener on its own thread. run() calls init(), marks the state started and hands over to
 * monitor(). monitor() loops, calling work() with a map holding the listener name only when both
 * the cycle window and the time-of-day window allow it, then waits waittime milliseconds. The
 * state string is shared between the monitor thread and callers of Start, pause and Stop. Those
 * methods are synchronized on the listener, and monitor() holds the same lock except while inside
 * wait(). When the loop ends, the listener removes itself from ListenerServer and calls clear().
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import cn.com.jdls.foundation.util.SysUtil;
import cn.com.dalderix.baseserver.service.common.DateUtilities;
import cn.com.dalderix.baseserver.service.interfaces.IListener;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 此类为Listener的抽象类： 实现IListener接口。
 */
public abstract class AbstractListenerImpl extends Thread implements IListener {
    // 日志记录
    private static final Log log = getLogger(AbstractListenerImpl.class);

    // 监控器名称
    protected String listenerName;
    // 参数
    protected Map params;
    // 监控器状态：0停止，1开始，2暂停
    protected String state = ListenerConstants.LISTENER_STOP;
    // 上次活动时间
    protected String latelyTime;
    // 循环等待时间
    protected long waittime;
    // 超时时间，单位秒
    private String timeout;
    // 周期类型
    private String cycleType;
    // 周期开始
    private String cycleStart;
    // 周期结束
    private String cycleEnd;
    // 时间类别
    private String timeType;
    // 开始监控时间
    private String startTime;
    // 结束监控时间
    private String endTime;

    /**
     * 取得日志记录器
     *
     * @param clazz 记录日志的类
     */
    protected static Log getLogger(Class clazz) {
        // Goes through the commons-logging factory; subclasses call it for their own static log
        // field.
        return LogFactory.getFactory().getInstance(clazz);
    }

    /**
     * 构造方法
     * 初始化参数值
     *
     * @param waittime 循环等待时间
     */
    public AbstractListenerImpl(String waittime) {
        // Only the wait time is set here, so the cycle and time fields stay null and isInCycle and
        // isMonitorTime let every pass through. Null or non-numeric text makes Long.parseLong
        // throw NumberFormatException.
        this.setWaittime(Long.parseLong(waittime));
        this.state = ListenerConstants.LISTENER_STOP;
    }

    /**
     * 构造方法
     * 初始化参数值
     *
     * @param state 监控器状态实例
     */
    public AbstractListenerImpl(ListenerState state) {
        // 初始状态为停止
        this.state = ListenerConstants.LISTENER_STOP;
        // A missing wait time defaults to "300" and is written back into the caller's
        // ListenerState as well. monitor() waits waittime on the listener's lock (Object.wait), so
        // the value is in milliseconds.
        if (state.getWaittime() == null) {
            state.setWaittime("300");
        }
        this.setWaittime(Long.parseLong(state.getWaittime()));
        // The rest is copied as given; a null cycle type, bound, time type or time makes the
        // matching check in monitor() always pass.
        this.timeout = state.getTimeout();
        this.cycleType = state.getCycleType();
        this.cycleStart = state.getCycleStart();
        this.cycleEnd = state.getCycleEnd();
        this.timeType = state.getTimeType();
        this.startTime = state.getStartTime();
        this.endTime = state.getEndTime();
        this.listenerName = state.getName();
    }

    /**
     * 配置循环等到时间
     *
     * @param waittime : 循环等待时间
     */
    public void setWaittime(long waittime) {
        // A new value applies from the next wait in monitor(); a wait already in progress keeps
        // its old length.
        this.waittime = waittime;
    }

    /**
     * 开始监控
     */
    public synchronized void Start() {
        // A paused listener is started again, too.
        if (!this.isStart() || this.isPause()) {
            // Only the state flag changes; the thread itself is started through Thread.start(),
            // and run() sets the started state on its own. Leaving pause this way can take up to
            // 30 seconds, because the pause loop in monitor() rechecks isPause only after each
            // 30-second wait.
            this.state = ListenerConstants.LISTENER_START;
        } else {
            log.debug("\u76d1\u63a7\u5668\u5df2\u5728\u76d1\u63a7\u4e2d!");
        }
    }

    /**
     * 暂停监控
     */
    public synchronized void pause() {
        if (!this.isPause()) {
            // monitor() finishes its current pass first and enters the pause loop at the top of
            // the next one. A stopped listener can be paused too, and isStart() then counts it as
            // started.
            this.state = ListenerConstants.LISTENER_PAUSE;
        } else {
            log.debug(new StringBuffer().append("\u76d1\u63a7\u5668[").append(this.listenerName).append("]\u5df2\u5728\u6682\u505c\u4e2d!").toString());
        }
    }

    /**
     * 停止监控
     */
    public synchronized void Stop() {
        // The state is set to "0" before the interrupt, so once the wait is cut short the loop
        // condition in monitor() sees stopped and exits.
        if (this.isAlive()) {
            this.state = ListenerConstants.LISTENER_STOP;
            // When called from another thread this method needs the lock, so it blocks while
            // work() runs and proceeds once monitor() is inside a wait.
            this.interrupt();
        } else {
            log.info(new StringBuffer().append("\u76d1\u63a7\u5668[").append(this.getListenerName()).append("]\u5df2\u505c\u6b62!").toString());
        }
    }

    /**
     * 是否开始
     *
     * @return
     */
    public boolean isStart() {
        // Pause counts as started, which keeps the outer loop in monitor() alive while paused.
        if (this.state.equals(ListenerConstants.LISTENER_START) || this.state.equals(ListenerConstants.LISTENER_PAUSE)) {
            return true;
        }
        return false;
    }

    /**
     * 是否停止
     *
     * @return
     */
    public boolean isStop() {
        if (this.state.equals(ListenerConstants.LISTENER_STOP)) {
            return true;
        }
        return false;
    }

    /**
     * 是否暂停
     */
    public boolean isPause() {
        if (this.state.equals(ListenerConstants.LISTENER_PAUSE)) {
            return true;
        }
        return false;
    }

    /**
     * 是否活动的
     *
     * @return
     */
    public boolean isLively() {
        // A listener whose flag was set by Start() but whose thread was never started is not
        // lively.
        if (!this.state.equals(ListenerConstants.LISTENER_STOP) && this.isAlive()) {
            return true;
        }
        return false;
    }

    /**
     * 开始监控器线程
     * 首先初始化
     * 然后监控
     */
    public void run() {
        log.debug(new StringBuffer().append("\u8fdb\u5165Listener[").append(this.listenerName).append("]").toString());
        // If init() throws ListenerException, the error is logged and run() returns without
        // entering monitor(), so neither the ListenerServer removal nor clear() happens for this
        // listener.
        try {
            // 初始化
            this.init();
            log.debug(new StringBuffer().append("\u5b8c\u6210\u521d\u59cb\u5316Listener[").append(this.listenerName).append("]").toString());
        } catch (ListenerException ex) {
            log.error(new StringBuffer()
                          .append("\u76d1\u63a7\u5668[").append(this.listenerName)
                          .append("]\u521d\u59cb\u5316\u5931\u8d25:").append(ex.getMessage())
                          .toString());
            return;
        }
        // 如果监控器状态不为开始，则置为开始
        if (!isStart()) {
            // A pause state set before the thread started is kept, so monitor() goes into its
            // pause loop right after the first wait.
            this.state = ListenerConstants.LISTENER_START;
        }
        this.monitor();
    }

    /**
     * 监控线程
     */
    protected void monitor() {
        log.debug(new StringBuffer().append("Listener[").append(this.listenerName).append("]monitor\u6267\u884c\u76d1\u63a7\u4e2d...").toString());
        // There is a fixed 30-second delay before the first work cycle. After that, each pass does
        // at most one work() call, then waits waittime on the listener's lock, which pause() and
        // Stop() can take meanwhile.
        synchronized (this) {
            // Stop() during this first wait interrupts it and the warning is logged. The loop
            // condition then sees stopped, and the thread goes straight to removal and clear()
            // without calling work().
            try {
                //休眠30秒
                this.wait(30L * 1000);
            } catch (InterruptedException ex) {
                log.warn(new StringBuffer().append("\u7ebf\u7a0b\u4f11\u7720\u9519\u8bef\uff1a").append(ex.getMessage()).toString());
            }
            while (this.isStart()) {
                // While paused, the thread wakes every 30 seconds to recheck. Stop() interrupts
                // the wait and sets stopped, which ends this inner loop, but the rest of the pass
                // still runs. So one more work() call and a full waittime wait can follow before
                // the outer loop ends.
                while (this.isPause()) {
                    try {
                        //休眠30秒
                        this.wait(30L * 1000);
                    } catch (InterruptedException ex) {
                        log.warn(new StringBuffer().append("\u7ebf\u7a0b\u4f11\u7720\u9519\u8bef\uff1a").append(ex.getMessage()).toString());
                    }
                }
                // 是否在周期内
                if (this.isInCycle()) {
                    // work() runs only when both the cycle and the time window hold; otherwise the
                    // pass just waits and refreshes latelyTime.
                    if (this.isMonitorTime()) {
                        try {
                            HashMap map = new HashMap();
                            // 设置名称
                            map.put("name", this.listenerName);
                            // On ListenerException, Stop() runs on this same thread, which already
                            // holds the lock. It sets stopped and interrupts the thread itself, so
                            // the wait(waittime) below throws at once and the outer loop ends
                            // after this pass.
                            this.work(map);
                        } catch (ListenerException ex) {
                            // 关闭
                            this.Stop();
                            log.error(new StringBuffer()
                                          .append("\u76d1\u63a7\u5668[").append(this.listenerName)
                                          .append("]\u6267\u884c\u76d1\u63a7\u5931\u8d25:").append(ex.getMessage())
                                          .toString());
                        }
                    }
                }
                // 休眠时间
                try {
                    // wait() releases the listener's lock, giving Start, pause and Stop their
                    // chance to run; an interrupt ends it early.
                    this.wait(this.waittime);
                } catch (InterruptedException ex) {
                    log.warn(new StringBuffer().append("\u7ebf\u7a0b\u4f11\u7720\u9519\u8bef\uff1a").append(ex.getMessage()).toString());
                }
                // 更新当前监控器的最近活动时间
                ListenerServer ls = ListenerServer.getInstance();
                // Refreshed on every pass, even when work() was skipped or failed, so isTimeout
                // measures the time since the last pass, not since the last successful work().
                this.setLatelyTime(DateUtilities.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                ls.setLatelytime(this.getListenerName());
            }
            ListenerServer ls = ListenerServer.getInstance();
            // 如果当前监控器线程停止的话，需要同时删除Listner队列中的实例
            ls.removeListener(this.getListenerName());
            // 清除占用的资源，并记录日志
            try {
                // A failing clear() is only logged, so the closing info message is written either
                // way.
                this.clear();
            } catch (ListenerException ex) {
                log.error(new StringBuffer().append("Listener[").append(this.listenerName)
                              .append("]\u6e05\u9664\u5360\u7528\u8d44\u6e90\u65f6\u53d1\u751f\u9519\u8bef!")
                              .append(ex.getMessage())
                              .toString());
            }
            log.info(new StringBuffer().append("Listener[").append(this.listenerName).append("]\u6b63\u5e38\u505c\u6b62\uff0c\u5df2\u4ece\u961f\u5217\u4e2d\u79fb\u9664!").toString());
        }
    }

    /**
     * 取得监控器名称
     *
     * @return listenerName
     */
    public String getListenerName() {
        return listenerName;
    }

    /**
     * @return 返回 latelyTime。
     */
    public String getLatelyTime() {
        return latelyTime;
    }

    /**
     * @param listenerName 要设置的 listenerName。
     */
    public void setListenerName(String listenerName) {
        this.listenerName = listenerName;
    }

    /**
     * @param latelyTime 要设置的 latelyTime。
     */
    public void setLatelyTime(String latelyTime) {
        this.latelyTime = latelyTime;
    }


    /**
     * @return 距最近活动时间是否已超时
     */
    public boolean isTimeout() {
        //取得当前时间
        String strNow = DateUtilities.getCurrentTime("yyyy-MM-dd HH:mm:ss");
        //比较时间，取得已超时的时间
        long sub = DateUtilities.compareStringTime(strNow, this.latelyTime, "yyyy-MM-dd HH:mm:ss");
        // compareStringTime gives the gap between now and latelyTime, and timeout is parsed on
        // every call. Example: with timeout "600", a gap of 600 gives true and a gap of 599 gives
        // false.
        if (Long.parseLong(this.timeout) <= sub) {
            return true;
        }
        return false;
    }

    /**
     * 当前监控器是否在周期内执行
     *
     * @return 是(true)，否(false)
     */
    private boolean isInCycle() {
        // Without a cycle type, or without either bound, every moment counts as inside the cycle.
        if (this.cycleType == null) {
            return true;
        }
        if (this.cycleStart == null || this.cycleEnd == null) {
            return true;
        }
        // 周期开始和结束长度不足2，补齐
        if (this.cycleStart.trim().length() <= 1) {
            // A single-character bound gets a leading zero, "5" becoming "05". The padded value is
            // written back to the field, so later calls see it already padded.
            this.cycleStart = new StringBuffer().append("0").append(this.cycleStart).toString();
        }
        if (this.cycleEnd.trim().length() <= 1) {
            this.cycleEnd = new StringBuffer().append("0").append(this.cycleEnd).toString();
        }
        // 判断
        if (this.cycleType.trim().equals("NO")) {
            return true;
        } else if (this.cycleType.trim().equals("DAY")) {
            // 按天判断
            int intStartDay = Integer.parseInt(this.cycleStart);
            int intEndDay = Integer.parseInt(this.cycleEnd);
            // Plain integer comparison with inclusive bounds: with bounds "05" and "20", a value
            // of 12 from SysUtil.getDay() is inside and 21 is not.
            int intCurrDay = Integer.parseInt(SysUtil.getDay());
            if (intCurrDay >= intStartDay && intCurrDay <= intEndDay) {
                return true;
            }
            return false;
        } else if (this.cycleType.trim().equals("MONTH")) {
            // 按月判断
            int intStartMonth = Integer.parseInt(new StringBuffer().append(SysUtil.getYear()).append(this.cycleStart).toString());
            int intEndMonth = Integer.parseInt(new StringBuffer().append(SysUtil.getYear()).append(this.cycleEnd).toString());
            int intCurrMonth = Integer.parseInt(DateUtilities.getCurrentTime("yyyyMM"));
            if (intCurrMonth >= intStartMonth && intCurrMonth <= intEndMonth) {
                return true;
            }
            return false;
        } else if (this.cycleType.trim().equals("MONTHDAY")) {
            // 按月日判断
            int intStartYMD = Integer.parseInt(new StringBuffer().append(SysUtil.getYear()).append(this.cycleStart).toString());
            int intEndYMD = Integer.parseInt(new StringBuffer().append(SysUtil.getYear()).append(this.cycleEnd).toString());
            int intCurrYMD = Integer.parseInt(DateUtilities.getCurrentTime("yyyyMMdd"));
            if (intCurrYMD >= intStartYMD && intCurrYMD <= intEndYMD) {
                return true;
            }
            return false;
        }
        // Any other cycle type lets the pass run.
        return true;
    }

    /**
     * 当前监控器是否在时间限定内执行
     *
     * @return 是(true)，否(false)
     */
    private boolean isMonitorTime() {
        // A null type or either time missing means no time restriction.
        if (this.timeType == null) {
            return true;
        }
        if (this.startTime == null || this.endTime == null) {
            return true;
        }
        if (this.timeType.trim().equals("NO")) {
            return true;
        } else if (this.timeType.trim().equals("IN")) {
            // 判断是否在时间段内
            String now = DateUtilities.getCurrentTime("HH:mm:ss");
            // 如果开始时间小于结束时间
            if (this.startTime.compareTo(this.endTime) <= 0) {
                // Fixed-width HH:mm:ss strings order correctly as text. With 08:00:00 to 18:00:00,
                // 12:00:00 is inside and both ends count.
                if (DateUtilities.compareStringTime(now, this.startTime, "HH:mm:ss") >= 0 && DateUtilities.compareStringTime(now, this.endTime, "HH:mm:ss") <= 0) {
                    return true;
                }
                return false;
            } else {
                // A start after the end means a window across midnight. With 22:00:00 to 06:00:00,
                // 23:30:00 passes the first test and 05:00:00 the second, while 12:00:00 passes
                // neither.
                if (DateUtilities.compareStringTime(now, this.startTime, "HH:mm:ss") >= 0 || DateUtilities.compareStringTime(now, this.endTime, "HH:mm:ss") <= 0) {
                    return true;
                }
                return false;
            }
        } else if (this.timeType.trim().equals("OUT")) {
            String now = DateUtilities.getCurrentTime("HH:mm:ss");
            // OUT excludes only the strict interior: with 08:00:00 to 18:00:00, exactly 08:00:00
            // still returns true and 12:00:00 returns false.
            if (DateUtilities.compareStringTime(now, this.startTime, "HH:mm:ss") > 0 && DateUtilities.compareStringTime(now, this.endTime, "HH:mm:ss") < 0) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * 输出字符串
     */
    public String toString() {
        return new StringBuffer()
                   .append("\u76d1\u63a7\u5668\u540d\u79f0:[").append(this.listenerName)
                   .append("];\u76d1\u63a7\u5668\u72b6\u6001:[").append(this.state)
                   .append("];\u6700\u8fd1\u6d3b\u52a8\u65f6\u95f4:[").append(this.latelyTime)
                   .append("];\u5faa\u73af\u7b49\u5f85\u65f6\u95f4:[").append(this.waittime)
                   .append("];\u8d85\u65f6\u65f6\u95f4:[").append(this.timeout)
                   .append("];\u5468\u671f\u7c7b\u522b:[").append(this.cycleType)
                   .append("];\u5468\u671f\u5f00\u59cb:[").append(this.cycleStart)
                   .append("];\u5468\u671f\u7ed3\u675f:[").append(this.cycleEnd)
                   .append("];\u65f6\u95f4\u7c7b\u522b:[").append(this.timeType)
                   .append("];\u5f00\u59cb\u76d1\u63a7\u65f6\u95f4:[").append(this.startTime)
                   .append("];\u7ed3\u675f\u76d1\u63a7\u65f6\u95f4:[").append(this.endTime)
                   .append("]")
                   .toString();
    }
}
