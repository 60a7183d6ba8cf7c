/*
 * Carries one listener's settings as read from XML by ListenerReader, plus the runtime status and
 * last start time that ListenerServer writes back. ListenerServer passes the object to the
 * listener class's constructor and keeps it in the shared configuration map under its name. Every
 * value is held as a string, with no parsing or checks here.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import java.io.Serializable;
import java.util.Map;

/**
 * <p>
 * Title: ListenerState
 * </p>
 *
 * <p>
 * Description: 存放Listener的配置信息
 * </p>
 *
 */

public class ListenerState implements Serializable {

    /**
     * The key under which ListenerReader and ListenerServer store this object; it is empty if the
     * name element was absent.
     */
    private String name; //Listener的名称
    /**
     * Fully qualified class name passed to Class.forName; the class must extend
     * AbstractListenerImpl.
     */
    private String type; //监控器类
    /**
     * Milliseconds held as text, converted from configured seconds; for example "3" becomes
     * "3000".
     */
    private String waittime; //执行扫描的等待时间
    /**
     * Milliseconds held as text, built the same way as waittime.
     */
    private String timeout; //扫描的超时时间
    /**
     * Upper-cased by ListenerReader when the value is non-empty.
     */
    private String cycleType; //循环周期类别
    private String cycleStart; //循环周期起始点
    private String cycleEnd; //循环周期结束点
    /**
     * Also upper-cased by ListenerReader when the value is non-empty.
     */
    private String timeType; //监控时间类别
    private String startTime; //监控开始时间
    private String endTime; //监控结束时间
    private String description; //Listener描述
    /**
     * Null until ListenerServer pauses or stops the listener, at which point it receives
     * ListenerConstants.LISTENER_PAUSE or LISTENER_STOP. Starting the listener does not reset it.
     */
    private String state; //执行过程状态，0:停止,2:暂停
    /**
     * Set by ListenerServer at each start, in yyyy-MM-dd HH:mm:ss form.
     */
    private String latelyTime; //最近一次状态激活的时间
    protected Map params;
    /**
     * ListenerServer.canLoad searches this value for the characters 0, 1 and 2; an empty value
     * means the listener is never loaded.
     */
    private String startType; //启动类型


    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getTimeout() {
        return timeout;
    }

    public String getType() {
        return type;
    }

    public String getWaittime() {
        return waittime;
    }

    public String getLatelyTime() {
        return latelyTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getCycleType() {
        return cycleType;
    }

    public String getTimeType() {
        return timeType;
    }

    public String getCycleEnd() {
        return cycleEnd;
    }

    public String getCycleStart() {
        return cycleStart;
    }

    public String getStartType() {
        return startType;
    }

    public void setWaittime(String waittime) {
        this.waittime = waittime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLatelyTime(String latelyTime) {
        this.latelyTime = latelyTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setCycleType(String cycleType) {
        this.cycleType = cycleType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setCycleEnd(String cycleEnd) {
        this.cycleEnd = cycleEnd;
    }

    public void setCycleStart(String cycleStart) {
        this.cycleStart = cycleStart;
    }

    public void setStartType(String startType) {
        this.startType = startType;
    }


    /**
     * Prints every field except params and startType; fields that were never set show as null.
     */
    public String toString() {
        return "监控器名称:[" + name + "];监控器状态:[" + state + "];监控器类:[" + type +
               "];循环等待时间:[" + waittime + "];超时时间:[" + timeout +
               "];周期类别:[" + cycleType + "];周期开始:[" + cycleStart +
               "];周期结束:[" + cycleEnd + "];时间类别:[" + timeType +
               "];开始监控时间:[" + startTime + "];结束监控时间:[" + endTime +
               "];监控器说明:[" + description + "];最近活动时间:[" + latelyTime + "]";
    }

}
