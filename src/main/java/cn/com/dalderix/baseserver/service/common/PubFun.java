/*
 * Holds service-wide static state: interface implementations taken from InterfaceFactory, the
 * message catalogue, and helpers over the DMManager code-table caches. System parameters come from
 * the SL_XTCS_ALL cache, then from BAPConfig.properties kept in AppEnv, then from a caller
 * default, and getXTWL derives the network mode from two of them. The tax office helpers walk the
 * parent column of the cached DM_SWJG rows. The interface fields stay null until initInterfaces
 * has run.
 */
package cn.com.dalderix.baseserver.service.common;

import cn.com.jdls.foundation.startup.AppEnv;
import cn.com.jdls.foundation.util.FileUtil;
import cn.com.jdls.foundation.util.StringUtil;
import cn.com.dalderix.baseserver.service.common.messages.Messages;
import cn.com.dalderix.baseserver.service.interfaces.ICert;
import cn.com.dalderix.baseserver.service.interfaces.ILog;
import cn.com.dalderix.baseserver.service.interfaces.IMail;
import cn.com.dalderix.baseserver.service.interfaces.IMobile;
import cn.com.dalderix.baseserver.service.interfaces.INsrxx;
import cn.com.dalderix.baseserver.service.interfaces.IPrivilege;

import java.util.ArrayList;
import java.util.Properties;

/**
 * 公共函数：系统参数、接口实现、消息及税务机关层级
 */
public class PubFun {
    public static ICert cert;
    public static IMail mail;
    public static IMobile mobile;
    public static INsrxx nsrxx;
    public static IPrivilege privilege;
    public static Messages message = Messages.getInstance();

    /**
     * 接口实现到位后（InterfaceLoader）取得各接口的实现
     */
    public static void initInterfaces() {
        // Each field takes whatever the factory holds under that name at call time, so calling
        // again refreshes them.
        InterfaceFactory factory = InterfaceFactory.getInstance();
        cert = (ICert) factory.getInterface("ICert");
        mail = (IMail) factory.getInterface("IMail");
        mobile = (IMobile) factory.getInterface("IMobile");
        nsrxx = (INsrxx) factory.getInterface("INsrxx");
        privilege = (IPrivilege) factory.getInterface("IPrivilege");
    }

    /**
     * 系统参数：先取系统参数表(SL_XTCS，税务机关SYSTEM)，再取BAPConfig.properties中的name项，都没有时取默认值
     */
    public static String getXtcs(String code, String name, String defaultValue) {
        String value = getXtcs(code);
        // A value of only spaces counts as missing, so "  " in the table falls through to the file
        // and then to the default.
        if (value == null || value.trim().length() == 0) {
            value = getBapConfig().getProperty(name);
        }
        if (value == null || value.trim().length() == 0) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * 只从系统参数表中取，没有时为""
     */
    public static String getXtcs(String code) {
        DmProcess process = DMManager.getInstance().getProcessByKey("SL_XTCS_ALL");
        if (process == null) {
            return "";
        }
        // Only the row keyed by the code together with CONST_XTCS_FLAG is read; rows of other
        // offices are not consulted.
        return process.getValueBy2PrimaryKey(code, Constants.CONST_XTCS_FLAG);
    }

    private static Properties getBapConfig() {
        Properties prop = (Properties) AppEnv.getObject(Constants.CONST_BAPCONFIGOBJECTKEY);
        // The first caller reads the file and stores it in AppEnv, and later calls reuse that
        // object, so file edits go unseen until the stored object is replaced.
        if (prop == null) {
            prop = FileUtil.readProperties(AppEnv.getConfigFilePath() + Constants.CONST_BAPCONFIGFILENAME);
            AppEnv.setObject(Constants.CONST_BAPCONFIGOBJECTKEY, prop);
        }
        return prop;
    }

    /**
     * 系统网络：0 内外网不分开；1 外网；2 内网（邮件、短信经jms转到外网发送）
     */
    public static String getXTWL() {
        // Anything but Y, including the default N, means one shared network and gives "0" without
        // reading the inside flag. When separated, an inside flag of Y gives "2", otherwise "1".
        if (!"Y".equalsIgnoreCase(getXtcs(Constants.XTCS_ISSEPARATE, Constants.BAPCONFIG_ISSEPARATE, "N"))) {
            return "0";
        }
        return "Y".equalsIgnoreCase(getXtcs(Constants.XTCS_ISINSIDE, Constants.BAPCONFIG_ISINSIDE, "N")) ? "2" : "1";
    }

    /**
     * 转换url中会破坏html属性或javascript字符串的字符
     */
    public static String strConvert(String s) {
        if (s == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\'' || c == '<' || c == '>' || c == '\\' || c == '\r' || c == '\n') {
                // A replaced character becomes % plus two upper-case hex digits. For '<' (0x3C),
                // 0x100|0x3C is 0x13C, and dropping the first digit of "13C" gives "%3C". The
                // 0x100 bit keeps a leading zero, so '\n' becomes "%0A".
                sb.append('%').append(Integer.toHexString(0x100 | c).substring(1).toUpperCase());
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 记录操作员日志（ILog），返回"00"或错误信息
     */
    public static String saveWorkerLog(String swjgdm, String usercode, String functionId, String logTopic,
                                       String logContent) {
        ILog log = (ILog) InterfaceFactory.getInstance().getInterface("ILog");
        return log.saveWorkerLog(swjgdm, usercode, functionId, logTopic, logContent);
    }

    /**
     * 运维过程数据：标题及[名称,值]列表组成的xml
     */
    public static String armpDataForm(String title, ArrayList paraList) {
        StringBuffer sb = new StringBuffer();
        sb.append("<DATA><TITLE>").append(StringUtil.toEncodedXml(title)).append("</TITLE>");
        for (int i = 0; i < paraList.size(); i++) {
            // Each entry must be a list with a name at index 0 and a value at index 1;
            // String.valueOf turns null into "null".
            ArrayList para = (ArrayList) paraList.get(i);
            sb.append("<PARA><NAME>").append(StringUtil.toEncodedXml(String.valueOf(para.get(0))))
                    .append("</NAME><VALUE>").append(StringUtil.toEncodedXml(String.valueOf(para.get(1))))
                    .append("</VALUE></PARA>");
        }
        sb.append("</DATA>");
        return sb.toString();
    }

    /**
     * 本税务机关及其直接下级（DM_SWJG，第4列为上级代码），每行第1列为税务机关代码
     */
    public static ArrayList getXjSwjgdm(String swjgdm) {
        ArrayList result = new ArrayList();
        ArrayList all = getSwjgRows();
        for (int i = 0; i < all.size(); i++) {
            ArrayList row = (ArrayList) all.get(i);
            // A row is kept if it is the office itself or its parent is. swjgdm must not be null,
            // and rows come back in cache order.
            if (swjgdm.equals(trim(row.get(0))) || swjgdm.equals(trim(row.get(3)))) {
                result.add(row);
            }
        }
        return result;
    }

    /**
     * 本税务机关及其所有下级
     */
    public static ArrayList getAllXjSwjg(String swjgdm) {
        ArrayList result = new ArrayList();
        ArrayList codes = new ArrayList();
        codes.add(swjgdm);
        ArrayList all = getSwjgRows();
        for (int i = 0; i < all.size(); i++) {
            if (swjgdm.equals(trim(((ArrayList) all.get(i)).get(0)))) {
                result.add(all.get(i));
            }
        }
        // codes grows while it is walked, which gives a breadth-first search. For A with child B
        // and grandchild C, pass 0 on A adds B and pass 1 on B adds C. The contains check keeps
        // any code, the root included, from being added twice, and so also ends loops in the
        // parent links.
        for (int c = 0; c < codes.size(); c++) {
            for (int i = 0; i < all.size(); i++) {
                ArrayList row = (ArrayList) all.get(i);
                String dm = trim(row.get(0));
                if (codes.get(c).equals(trim(row.get(3))) && !codes.contains(dm)) {
                    result.add(row);
                    codes.add(dm);
                }
            }
        }
        return result;
    }

    private static ArrayList getSwjgRows() {
        DmProcess process = DMManager.getInstance().getProcessByKey("DM_SWJG");
        // Without a loaded DM_SWJG table both office helpers return empty lists.
        return process == null || process.getCache() == null ? new ArrayList() : process.getCache();
    }

    private static String trim(Object o) {
        // Null cells become "", so a row with no parent code only matches an empty code.
        return o == null ? "" : o.toString().trim();
    }
}
