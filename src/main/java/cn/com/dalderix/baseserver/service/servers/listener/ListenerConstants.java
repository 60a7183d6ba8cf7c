/*
 * String constants for a listener's configuration attribute names, plus the values allowed for its
 * cycle type, time-period type and run state. The class holds no state and performs no logic.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

/**
 * 此类为监听服务器中使用的一些常量
 */
public class ListenerConstants {
    /**
     * 监听器属性
     */
    public static final String LISTENER     =  "listener";
    public static final String NAME         =  "name";
    public static final String TYPE         =  "type";
    public static final String WAITTIME     =  "waittime";
    public static final String TIMEOUT      =  "timeout";
    /**
     * These keys contain hyphens, so they match attribute names spelled like "cycle-type", not the
     * Java constant names.
     */
    public static final String CYCLETYPE    =  "cycle-type";
    public static final String CYCLESTART   =  "cycle-start";
    public static final String CYCLEEND     =  "cycle-end";
    public static final String TIMETYPE     =  "time-type";
    public static final String STARTTIME    =  "start-time";
    public static final String ENDTIME      =  "end-time";
    public static final String DESCRIPTION  =  "description";
    public static final String STARTTYPE    =  "start-type";

    /**
     *循环类型
     */
    public static final String CYCLETYPE_NO         =   "NO"; //无
    /**
     * Values for the cycle-type attribute; NO and MONTHDAY carry their own notes above.
     */
    public static final String CYCLETYPE_MONTH      =   "MONTH";
    public static final String CYCLETYPE_DAY        =   "DAY";
    public static final String CYCLETYPE_MONTHDAY   =   "MONTHDAY"; //月中日，即每月的几号

    /**
     *时间段类型
     */
    public static final String TIMETYPE_NO  =    "NO"; //无
    /**
     * Values for the time-type attribute, listed alongside NO.
     */
    public static final String TIMETYPE_IN  =    "IN";
    public static final String TIMETYPE_OUT =    "OUT";

    /**
     * State codes are the strings "0", "1" and "2", so comparisons need string equality, not
     * numbers.
     */
    public static final String LISTENER_STOP    =   "0";
    public static final String LISTENER_START   =   "1";
    public static final String LISTENER_PAUSE   =   "2";

    public ListenerConstants() {

    }

}
