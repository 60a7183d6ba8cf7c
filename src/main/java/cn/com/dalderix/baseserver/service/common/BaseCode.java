/*
 * Builds and keeps the option lists that pages use for drop-downs, as Struts LabelValueBean
 * label/value pairs, and turns codes into names. Most data comes from row caches held by DmProcess
 * objects, which DMManager hands out by key. Each cached row is an ArrayList of columns, usually
 * with the code in column 0 and the name in column 1. getInstance creates one instance lazily, and
 * its constructor runs initAll, which calls loadStaticData, loadDynamicData and setPubilcData in
 * that order; reloadAll repeats that sequence on the same object. Some methods instead send a
 * HashMap carrying a taskId through BaseAction, or run a plain SQL select through the DAO layer,
 * and read rows from the reply.
 */
package cn.com.dalderix.baseserver.service.common;

import cn.com.jdls.foundation.architectures.command.actions.BaseAction;
import cn.com.jdls.foundation.dao.DAOFactory;
import cn.com.jdls.foundation.dao.DAOResult;
import cn.com.jdls.foundation.dao.IDAO;
import cn.com.jdls.foundation.startup.AppEnv;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;

public class BaseCode {
    /**
     * Shared logger. loadDynamicData writes a debug line for each list it builds, and getZspmmc
     * and getZsxmmc log the message of any exception they catch here.
     */
    protected static Log log = LogFactory.getLog(BaseCode.class);
    /**
     * Holds the single instance that getInstance creates and stays null until the first call.
     * Being public and non-final, other code can also read or replace it directly.
     */
    public static BaseCode baseCode = null;

    /**
     * Starts as an empty map but is replaced in the constructor by the map field of the DMManager
     * instance. After construction it refers to the manager's own map object, not a copy.
     */
    public HashMap keyProcessMap = new HashMap();

    // 应用系统下拉集合(ArrayList)
    private Collection syxtCollection;
    // 四位机构集合(ArrayList)
    private Collection swjgjcCollection;

    // 信用级别集合(ArrayList)
    private Collection xybzCollection;

    // 业务重要性级别集合(ArrayList)
    private Collection yxbzCollection;

    // 代理机构下拉集合(ArrayList)
    private Collection dljgCollection;

    // 投诉建议类别下拉项集合(ArrayList)
    private Collection tsjblbCollection;

    // 处理状态
    private Collection clztCollection;
    // 处理状态（业务咨询）
    private Collection ywclztCollection;

    // 调查主体
    private Collection dczhtCollection;
    // 调查类型
    private Collection dclxCollection;
    // 申报方式
    private Collection sbfsCollection;
    // 申报状态
    private Collection sbztCollection;
    // 扣款状态
    private Collection kkztCollection;
    // 申报种类
    private Collection sbzlCollection;
    // 银行
    private Collection yhCollection;
    // 税务机构
    private Collection swjgCollection;

    // 文书种类大类
    private Collection wslbCollection;

    // 主管税务机关（地市级）
    private Collection zgswjgCollection_BJ = null;
    // 主管税务机关
    private Collection zgswjgCollection = null;

    /**
     * Like the fields above, these start as null. Those that get set are filled either by
     * loadDynamicData, when the matching process exists, or by a method that builds a list and
     * keeps it, such as getDljg_tjCollection, getSwjgName or getDqxtyfCollection.
     */
    private Collection dxfslxCollection;
    private Collection bjfsCollection;
    private Collection rzlxCollection;
    private Collection tslxCollection;
    private Collection bjlbCollection;
    private Collection shztCollection;
    private Collection ywzxlbCollection;
    private Collection ggzlCollection;
    private Collection jhztCollection;
    private Collection fsztCollection;
    private Collection kpztCollection;
    private Collection dcfsCollection;
    private Collection sflsbCollection;
    private Collection sfzsCollection;
    private Collection wsshztCollection;
    private Collection khztCollection;
    private Collection fplxCollection;
    private Collection slCollection;
    private Collection nsrlbCollection;
    private Collection rzjglxCollection;
    private Collection fpztCollection;
    private Collection dynrlxCollection;
    private Collection sqsxCollection;
    private Collection zgswjgCollection_BJ_XS;
    private Collection zgswjgCollection_XS;
    private Collection dbnameCollection;
    private Collection dqxtqhwnCollection;
    private Collection dqxtyfCollection;
    private Collection dljg_tjCollection;
    private Collection yyxtCollection;
    private Collection nsrCpbmCollection;
    private Collection swjCpbmCollection;
    private Collection hymcCollection;
    private Collection swjgmcCollection;
    private Collection nsrlxCollection;
    private Collection zdbCollection;
    private Collection dzQuerySqlCollection;
    private Collection hydmCollection;

    public String xtswjg = "";
    // getYpxhmc 最近一次查到的名称
    public String ypxhmc = "";

    /**
     * Private, so callers obtain the object through getInstance. keyProcessMap is assigned first,
     * then every list is loaded at once, so the first getInstance call bears the whole load cost.
     */
    private BaseCode() {
        keyProcessMap = DMManager.getInstance().map;
        initAll();
    }

    /**
     * 重新加载系统公共代码
     */
    public void reloadAll() {
        // Rebuilds on the same instance rather than creating a new one. loadDynamicData only
        // assigns a field when its process is found, so a list whose process is missing at reload
        // time keeps its earlier contents.
        initAll();
    }

    /**
     * 系统公共加载
     */
    public void initAll() {
        // loadStaticData is empty, loadDynamicData fills the list fields, and setPubilcData then
        // writes the gateway settings into AppEnv.
        this.loadStaticData();
        this.loadDynamicData();
        this.setPubilcData();
    }

    /**
     * Publishes gateway settings into AppEnv as strings: "UseNetGate" becomes "true" or "false",
     * "NetGateURL" is passed through as read, and "NetGateOutQueue" names one of two queues. Each
     * value comes from PubFun.getXtcs, given a parameter key, a configuration key and a default.
     */
    public void setPubilcData() {
        // The default is "Y", so the gateway is switched on when no source supplies a value. Any
        // value other than y or Y, compared ignoring case, gives "false".
        String useNetGate = PubFun.getXtcs(Constants.XTCS_USENETGET, Constants.BAPCONFIG_USENETGET, "Y");
        if ("Y".equalsIgnoreCase(useNetGate)) {
            useNetGate = "true";
        } else {
            useNetGate = "false";
        }
        // The default is the empty string, so an unset URL is stored as "" and not as null.
        String netGateURL = PubFun.getXtcs(Constants.XTCS_NETGATEURL, Constants.BAPCONFIG_NETGATEURL, "");
        AppEnv.setObject("UseNetGate", useNetGate);
        AppEnv.setObject("NetGateURL", netGateURL);
        // With the default "Y", "RequestInsideQueue" is chosen; any other value selects
        // "ResponseOutsideQueue".
        boolean isInside = "Y".equalsIgnoreCase(PubFun.getXtcs(Constants.XTCS_ISINSIDE, Constants.BAPCONFIG_ISINSIDE,
                "Y"));
        if (isInside) {
            AppEnv.setObject("NetGateOutQueue", "RequestInsideQueue");
        } else {
            AppEnv.setObject("NetGateOutQueue", "ResponseOutsideQueue");
        }
    }

    /**
     * Has no body, but initAll still calls it first, so code placed here would run before the
     * dynamic lists are built.
     */
    public void loadStaticData() {
    }

    /**
     * Rebuilds only the list behind getDzQuerySqlCollection from the "DZSQL" cache. It puts a
     * leading "请选择" entry first, then uses column 1 as label and column 0 as value. Unlike the
     * matching block in loadDynamicData, it does no null check, so the DZSQL process and its cache
     * must both exist when it is called.
     */
    public void initDzSql() {
        DmProcess process = DMManager.getInstance().getProcessByKey("DZSQL");
        ArrayList dzSql = process.getCache();
        Vector entries = new Vector();
        entries.add(new LabelValueBean("请选择", ""));
        for (int i = 0; i < dzSql.size(); i++) {
            ArrayList al = (ArrayList) dzSql.get(i);
            // StringBuffer.append(Object) writes the text "null" for a null cell. An empty column
            // therefore shows up as "null" in the list instead of failing; the same holds for
            // every list built this way below.
            entries.add(new LabelValueBean(new StringBuffer().append("").append(
                    al.get(1)).toString(), new StringBuffer().append("")
                    .append(al.get(0)).toString()));
        }
        this.dzQuerySqlCollection = entries;
    }

    /**
     * Rebuilds each cached drop-down list, one block per cache key. Each block fetches the
     * process, skips itself when the process is absent, turns each cached row into a
     * LabelValueBean, and only then assigns the field, so a missing process leaves the old list
     * (or null) in place. Blocks differ in which columns give label and value, and in whether an
     * empty-value "全部" or "请选择" entry comes first.
     */
    public void loadDynamicData() {
        // This first Vector is used only by the DM_YYXT block. Every later block creates a new
        // Vector before filling it, so no two lists share entries.
        Vector entries = new Vector();
        // 应用系统编号
        DmProcess process = DMManager.getInstance().getProcessByKey("DM_YYXT");
        // The first five blocks check only that the process exists and so need a non-null cache.
        // From the DM_TSJBLB block on, a null cache also skips the block.
        if (process != null) {
            ArrayList alSyxt = process.getCache();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alSyxt.size(); i++) {
                ArrayList al = (ArrayList) alSyxt.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.syxtCollection = entries;
            log.debug("basecode[DM_YYXT]已经成功初始化!");
        }

        // 四位机构集合
        process = DMManager.getInstance().getProcessByKey("DM_JGJC");
        if (process != null) {
            ArrayList alSwjgjc = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alSwjgjc.size(); i++) {
                ArrayList al = (ArrayList) alSwjgjc.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.swjgjcCollection = entries;
            log.debug("basecode[DM_JGJC]已经成功初始化!");
        }

        // 信用级别集合
        process = DMManager.getInstance().getProcessByKey("DM_XYBZ");
        if (process != null) {
            ArrayList alXybz = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alXybz.size(); i++) {
                ArrayList al = (ArrayList) alXybz.get(i);
                // Label comes from column 2 and value from column 1 here, instead of the usual 1
                // and 0, so the value a form submits is column 1 of the row.
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(2)).toString(), new StringBuffer()
                        .append("").append(al.get(1)).toString()));
            }
            this.xybzCollection = entries;
            log.debug("basecode[DM_XYBZ]已经成功初始化!");
        }

        // 业务重要性级别集合
        process = DMManager.getInstance().getProcessByKey("DM_YXBZ");
        if (process != null) {
            ArrayList alYxbz = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alYxbz.size(); i++) {
                ArrayList al = (ArrayList) alYxbz.get(i);
                // Label comes from column 3 and value from column 1, skipping column 2 entirely.
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(3)).toString(), new StringBuffer()
                        .append("").append(al.get(1)).toString()));
            }
            this.yxbzCollection = entries;
            log.debug("basecode[DM_YXBZ]已经成功初始化!");
        }

        // 代理机构下拉集合
        process = DMManager.getInstance().getProcessByKey("SL_DLJGXX");
        if (process != null) {
            ArrayList alDljg = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alDljg.size(); i++) {
                ArrayList al = (ArrayList) alDljg.get(i);
                // Label comes from column 2 and value from column 0. getDljg_tjCollection reads
                // the same two columns of this cache and also compares column 1 against an org
                // code.
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(2)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.dljgCollection = entries;
            log.debug("basecode[SL_DLJGXX]已经成功初始化!");
        }

        // 投诉建议类别下拉集合
        process = DMManager.getInstance().getProcessByKey("DM_TSJBLB");
        if (process != null && process.getCache() != null) {
            ArrayList alTsjblb = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alTsjblb.size(); i++) {
                ArrayList al = (ArrayList) alTsjblb.get(i);
                // Columns are swapped from the usual layout: column 0 is shown as the label and
                // column 1 is submitted as the value.
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(0)).toString(), new StringBuffer()
                        .append("").append(al.get(1)).toString()));
            }
            this.tsjblbCollection = entries;
            log.debug("basecode[DM_TSJBLB]已经成功初始化!");
        }

        // 处理状态
        process = DMManager.getInstance().getProcessByKey("DM_GY_TSJBCLZT");
        if (process != null && process.getCache() != null) {
            ArrayList alClzt = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alClzt.size(); i++) {
                ArrayList al = (ArrayList) alClzt.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.clztCollection = entries;
            log.debug("basecode[DM_GY_TSJBCLZT]已经成功初始化!");
        }

        // 处理状态(业务咨询)
        process = DMManager.getInstance().getProcessByKey("DM_GY_YWZXCLZT");
        if (process != null && process.getCache() != null) {
            ArrayList alYwclzt = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alYwclzt.size(); i++) {
                ArrayList al = (ArrayList) alYwclzt.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.ywclztCollection = entries;
            log.debug("basecode[DM_GY_YWZXCLZT]已经成功初始化!");
        }

        // 调查主体WZ_VOTE
        process = DMManager.getInstance().getProcessByKey("WZ_VOTE");
        if (process != null && process.getCache() != null) {
            ArrayList alDczht = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alDczht.size(); i++) {
                ArrayList al = (ArrayList) alDczht.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.dczhtCollection = entries;
            log.debug("basecode[WZ_VOTE]已经成功初始化!");
        }

        // 调查类型DM_GY_DCLX
        process = DMManager.getInstance().getProcessByKey("DM_GY_DCLX");
        if (process != null && process.getCache() != null) {
            ArrayList alDclx = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alDclx.size(); i++) {
                ArrayList al = (ArrayList) alDclx.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.dclxCollection = entries;
            log.debug("basecode[DM_GY_DCLX]已经成功初始化!");
        }

        // 申报方式
        process = DMManager.getInstance().getProcessByKey("DM_SBFS");
        if (process != null && process.getCache() != null) {
            ArrayList alSbfs = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alSbfs.size(); i++) {
                ArrayList al = (ArrayList) alSbfs.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.sbfsCollection = entries;
            log.debug("basecode[DM_SBFS]已经成功初始化!");
        }

        // 申报状态
        process = DMManager.getInstance().getProcessByKey("DM_SBZT");
        if (process != null && process.getCache() != null) {
            ArrayList alSbzt = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alSbzt.size(); i++) {
                ArrayList al = (ArrayList) alSbzt.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.sbztCollection = entries;
            log.debug("basecode[DM_SBZT]已经成功初始化!");
        }

        // 扣款状态
        process = DMManager.getInstance().getProcessByKey("DM_KKZT");
        if (process != null && process.getCache() != null) {
            ArrayList alKkzt = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alKkzt.size(); i++) {
                ArrayList al = (ArrayList) alKkzt.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.kkztCollection = entries;
            log.debug("basecode[DM_KKZT]已经成功初始化!");
        }

        // 申报种类
        process = DMManager.getInstance().getProcessByKey("DM_SBZL");
        if (process != null && process.getCache() != null) {
            ArrayList alSbzl = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alSbzl.size(); i++) {
                ArrayList al = (ArrayList) alSbzl.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.sbzlCollection = entries;
            log.debug("basecode[DM_SBZL]已经成功初始化!");
        }

        // 银行
        process = DMManager.getInstance().getProcessByKey("DM_YH");
        if (process != null && process.getCache() != null) {
            ArrayList alyh = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alyh.size(); i++) {
                ArrayList al = (ArrayList) alyh.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.yhCollection = entries;
            log.debug("basecode[DM_YH]已经成功初始化!");
        }

        // 税务机构
        process = DMManager.getInstance().getProcessByKey("DM_SWJG");
        if (process != null && process.getCache() != null) {
            ArrayList alswjg = process.getCache();
            entries = new Vector();
            // No empty-value entry is added here, and the same is true for DM_GY_DCFS, DM_GY_FPLX,
            // DM_GY_SL, DM_GY_DYNRLX, ZDB and HYDM. Those lists hold only cached rows, so the
            // first item is a real code from the cache.
            for (int i = 0; i < alswjg.size(); i++) {
                ArrayList al = (ArrayList) alswjg.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.swjgCollection = entries;
            log.debug("basecode[DM_SWJG]已经成功初始化!");
        }

        // 文书种类大类
        process = DMManager.getInstance().getProcessByKey("DM_WSZLDL");
        if (process != null && process.getCache() != null) {
            ArrayList alWslb = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alWslb.size(); i++) {
                ArrayList al = (ArrayList) alWslb.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.wslbCollection = entries;
            log.debug("basecode[DM_WSZLDL]已经成功初始化!");
        }

        // 导入受理类型
        process = DMManager.getInstance().getProcessByKey("DM_GY");
        if (process != null && process.getCache() != null) {
            ArrayList alDxfslx = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alDxfslx.size(); i++) {
                ArrayList al = (ArrayList) alDxfslx.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.dxfslxCollection = entries;
            log.debug("basecode[DM_GY]已经成功初始化!");
        }

        // 报警方式
        process = DMManager.getInstance().getProcessByKey("DM_GY1");
        if (process != null && process.getCache() != null) {
            ArrayList alBjfs = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alBjfs.size(); i++) {
                ArrayList al = (ArrayList) alBjfs.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.bjfsCollection = entries;
            log.debug("basecode[DM_GY1]已经成功初始化!");
        }

        // 认证类型
        process = DMManager.getInstance().getProcessByKey("DM_GY_RZLX");
        if (process != null && process.getCache() != null) {
            ArrayList alRzlx = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alRzlx.size(); i++) {
                ArrayList al = (ArrayList) alRzlx.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.rzlxCollection = entries;
            log.debug("basecode[DM_GY_RZLX]已经成功初始化!");
        }

        // 退收类型
        process = DMManager.getInstance().getProcessByKey("DM_GY_TSLX");
        if (process != null && process.getCache() != null) {
            ArrayList alTslx = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alTslx.size(); i++) {
                ArrayList al = (ArrayList) alTslx.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.tslxCollection = entries;
            log.debug("basecode[DM_GY_TSLX]已经成功初始化!");
        }

        // 报警类别
        process = DMManager.getInstance().getProcessByKey("DM_GY_BJLB");
        if (process != null && process.getCache() != null) {
            ArrayList alBjlb = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alBjlb.size(); i++) {
                ArrayList al = (ArrayList) alBjlb.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.bjlbCollection = entries;
            log.debug("basecode[DM_GY_BJLB]已经成功初始化!");
        }

        // 审核状态
        process = DMManager.getInstance().getProcessByKey("DM_GY_SHZT");
        if (process != null && process.getCache() != null) {
            ArrayList alShzt = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alShzt.size(); i++) {
                ArrayList al = (ArrayList) alShzt.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.shztCollection = entries;
            log.debug("basecode[DM_GY_SHZT]已经成功初始化!");
        }

        // 业务专项类别
        process = DMManager.getInstance().getProcessByKey("DM_GY_YWZXLB");
        if (process != null && process.getCache() != null) {
            ArrayList alYwzxlb = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alYwzxlb.size(); i++) {
                ArrayList al = (ArrayList) alYwzxlb.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.ywzxlbCollection = entries;
            log.debug("basecode[DM_GY_YWZXLB]已经成功初始化!");
        }

        // 公共资料
        process = DMManager.getInstance().getProcessByKey("DM_GY_GGZL");
        if (process != null && process.getCache() != null) {
            ArrayList alGgzl = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alGgzl.size(); i++) {
                ArrayList al = (ArrayList) alGgzl.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.ggzlCollection = entries;
            log.debug("basecode[DM_GY_GGZL]已经成功初始化!");
        }

        // 计划状态
        process = DMManager.getInstance().getProcessByKey("DM_GY_JHZT");
        if (process != null && process.getCache() != null) {
            ArrayList alJhzt = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alJhzt.size(); i++) {
                ArrayList al = (ArrayList) alJhzt.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.jhztCollection = entries;
            log.debug("basecode[DM_GY_JHZT]已经成功初始化!");
        }

        // 发送状态
        process = DMManager.getInstance().getProcessByKey("DM_GY_FSZT");
        if (process != null && process.getCache() != null) {
            ArrayList alFszt = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alFszt.size(); i++) {
                ArrayList al = (ArrayList) alFszt.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.fsztCollection = entries;
            log.debug("basecode[DM_GY_FSZT]已经成功初始化!");
        }

        // 开票状态
        process = DMManager.getInstance().getProcessByKey("DM_GY_KPZT");
        if (process != null && process.getCache() != null) {
            ArrayList alKpzt = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alKpzt.size(); i++) {
                ArrayList al = (ArrayList) alKpzt.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.kpztCollection = entries;
            log.debug("basecode[DM_GY_KPZT]已经成功初始化!");
        }

        // 调查方式
        process = DMManager.getInstance().getProcessByKey("DM_GY_DCFS");
        if (process != null && process.getCache() != null) {
            ArrayList alDcfs = process.getCache();
            entries = new Vector();
            for (int i = 0; i < alDcfs.size(); i++) {
                ArrayList al = (ArrayList) alDcfs.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.dcfsCollection = entries;
            log.debug("basecode[DM_GY_DCFS]已经成功初始化!");
        }

        // 事实流失表
        process = DMManager.getInstance().getProcessByKey("DM_GY_SFLSB");
        if (process != null && process.getCache() != null) {
            ArrayList alSflsb = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alSflsb.size(); i++) {
                ArrayList al = (ArrayList) alSflsb.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.sflsbCollection = entries;
            log.debug("basecode[DM_GY_SFLSB]已经成功初始化!");
        }

        // 事实征收
        process = DMManager.getInstance().getProcessByKey("DM_GY_SFZS");
        if (process != null && process.getCache() != null) {
            ArrayList alSfzs = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alSfzs.size(); i++) {
                ArrayList al = (ArrayList) alSfzs.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.sfzsCollection = entries;
            log.debug("basecode[DM_GY_SFZS]已经成功初始化!");
        }

        // 网上审核状态
        process = DMManager.getInstance().getProcessByKey("DM_GY_WSSHZT");
        if (process != null && process.getCache() != null) {
            ArrayList alWsshzt = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alWsshzt.size(); i++) {
                ArrayList al = (ArrayList) alWsshzt.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.wsshztCollection = entries;
            log.debug("basecode[DM_GY_WSSHZT]已经成功初始化!");
        }

        // 考核状态
        process = DMManager.getInstance().getProcessByKey("DM_GY_KHZT");
        if (process != null && process.getCache() != null) {
            ArrayList alKhzt = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alKhzt.size(); i++) {
                ArrayList al = (ArrayList) alKhzt.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.khztCollection = entries;
            log.debug("basecode[DM_GY_KHZT]已经成功初始化!");
        }

        // 发票类别
        process = DMManager.getInstance().getProcessByKey("DM_GY_FPLX");
        if (process != null && process.getCache() != null) {
            ArrayList alFplx = process.getCache();
            entries = new Vector();
            for (int i = 0; i < alFplx.size(); i++) {
                ArrayList al = (ArrayList) alFplx.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.fplxCollection = entries;
            log.debug("basecode[DM_GY_FPLX]已经成功初始化!");
        }

        // 税率
        process = DMManager.getInstance().getProcessByKey("DM_GY_SL");
        if (process != null && process.getCache() != null) {
            ArrayList alSl = process.getCache();
            entries = new Vector();
            for (int i = 0; i < alSl.size(); i++) {
                ArrayList al = (ArrayList) alSl.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.slCollection = entries;
            log.debug("basecode[DM_GY_SL]已经成功初始化!");
        }

        // 纳税人类别
        process = DMManager.getInstance().getProcessByKey("DM_GY_NSRLB");
        // One pass fills two lists from the same rows, both with column 1 as label and column 0 as
        // value. nsrlbCollection starts with "--全部--" and nsrlxCollection starts with "--请选择--".
        if (process != null && process.getCache() != null) {
            ArrayList alNsrlb = process.getCache();
            entries = new Vector();
            Vector entries1 = new Vector();
            entries.add(new LabelValueBean("--全部--", ""));
            entries1.add(new LabelValueBean("--请选择--", ""));
            for (int i = 0; i < alNsrlb.size(); i++) {
                ArrayList al = (ArrayList) alNsrlb.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
                entries1.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.nsrlbCollection = entries;
            this.nsrlxCollection = entries1;
            log.debug("basecode[DM_GY_NSRLB]已经成功初始化!");
        }

        // 认证机构类型
        process = DMManager.getInstance().getProcessByKey("DM_GY_RZJGLX");
        if (process != null && process.getCache() != null) {
            ArrayList alRzjglx = process.getCache();
            entries = new Vector();
            // Uses the dashed "--全部--" label, as do the DM_GY_NSRLB and DM_GY_FPZT lists, while
            // most other lists use plain "全部".
            entries.add(new LabelValueBean("--全部--", ""));
            for (int i = 0; i < alRzjglx.size(); i++) {
                ArrayList al = (ArrayList) alRzjglx.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.rzjglxCollection = entries;
            log.debug("basecode[DM_GY_RZJGLX]已经成功初始化!");
        }

        // 发票状态
        process = DMManager.getInstance().getProcessByKey("DM_GY_FPZT");
        if (process != null && process.getCache() != null) {
            ArrayList alFpzt = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("--全部--", ""));
            for (int i = 0; i < alFpzt.size(); i++) {
                ArrayList al = (ArrayList) alFpzt.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.fpztCollection = entries;
            log.debug("basecode[DM_GY_FPZT]已经成功初始化!");
        }

        // 电源认证类型
        process = DMManager.getInstance().getProcessByKey("DM_GY_DYNRLX");
        if (process != null && process.getCache() != null) {
            ArrayList alDynrlx = process.getCache();
            entries = new Vector();
            for (int i = 0; i < alDynrlx.size(); i++) {
                ArrayList al = (ArrayList) alDynrlx.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.dynrlxCollection = entries;
            log.debug("basecode[DM_GY_DYNRLX]已经成功初始化!");
        }

        // 授权事项
        process = DMManager.getInstance().getProcessByKey("DM_GY_SQSX");
        if (process != null && process.getCache() != null) {
            ArrayList alSqsx = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alSqsx.size(); i++) {
                ArrayList al = (ArrayList) alSqsx.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.sqsxCollection = entries;
            log.debug("basecode[DM_GY_SQSX]已经成功初始化!");
        }

        // 数据库类型
        process = DMManager.getInstance().getProcessByKey("DBNAME");
        if (process != null && process.getCache() != null) {
            ArrayList alDbname = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alDbname.size(); i++) {
                ArrayList al = (ArrayList) alDbname.get(i);
                // Column 0 supplies both label and value, so each entry shows exactly the text it
                // submits.
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(0)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.dbnameCollection = entries;
            log.debug("basecode[DBNAME]已经成功初始化!");
        }

        // 应用系统编号
        process = DMManager.getInstance().getProcessByKey("DM_YYXT");
        // Builds a second list from the same DM_YYXT rows into yyxtCollection. Its content matches
        // syxtCollection, but it is a separate Vector, and this block also skips itself when the
        // cache is null.
        if (process != null && process.getCache() != null) {
            ArrayList alYyxt = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alYyxt.size(); i++) {
                ArrayList al = (ArrayList) alYyxt.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.yyxtCollection = entries;
            log.debug("basecode[DM_YYXT]已经成功初始化!");
        }

        // 纳税人登记信息变更项目
        process = DMManager.getInstance().getProcessByKey("DM_CPBM_NSR");
        if (process != null && process.getCache() != null) {
            ArrayList alNsrCpbm = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alNsrCpbm.size(); i++) {
                ArrayList al = (ArrayList) alNsrCpbm.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.nsrCpbmCollection = entries;
            log.debug("basecode[DM_CPBM_NSR]已经成功初始化!");
        }

        // 税务机关发布信息变更项目
        process = DMManager.getInstance().getProcessByKey("DM_CPBM_SWJ");
        if (process != null && process.getCache() != null) {
            ArrayList alSwjCpbm = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alSwjCpbm.size(); i++) {
                ArrayList al = (ArrayList) alSwjCpbm.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.swjCpbmCollection = entries;
            log.debug("basecode[DM_CPBM_SWJ]已经成功初始化!");
        }

        // 行业名称
        process = DMManager.getInstance().getProcessByKey("DM_HY");
        if (process != null && process.getCache() != null) {
            ArrayList alHymc = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("全部", ""));
            for (int i = 0; i < alHymc.size(); i++) {
                ArrayList al = (ArrayList) alHymc.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.hymcCollection = entries;
            log.debug("basecode[DM_HY]已经成功初始化!");
        }
        // 征收字
        process = DMManager.getInstance().getProcessByKey("ZDB");
        if (process != null && process.getCache() != null) {
            ArrayList zdb = process.getCache();
            entries = new Vector();
            for (int i = 0; i < zdb.size(); i++) {
                ArrayList al = (ArrayList) zdb.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.zdbCollection = entries;
            log.debug("basecode[ZDB]已经成功初始化!");
        }
        // 电子申报
        process = DMManager.getInstance().getProcessByKey("DZSQL");
        // Gives the same list that initDzSql builds, but here the block is skipped when the
        // process or cache is missing.
        if (process != null && process.getCache() != null) {
            ArrayList dzSql = process.getCache();
            entries = new Vector();
            entries.add(new LabelValueBean("请选择", ""));
            for (int i = 0; i < dzSql.size(); i++) {
                ArrayList al = (ArrayList) dzSql.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.dzQuerySqlCollection = entries;
            log.debug("basecode[DZSQL]已经成功初始化!");
        }

        process = DMManager.getInstance().getProcessByKey("HYDM");
        if (process != null && process.getCache() != null) {
            ArrayList hydmlist = process.getCache();
            entries = new Vector();
            for (int i = 0; i < hydmlist.size(); i++) {
                ArrayList al = (ArrayList) hydmlist.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
            this.hydmCollection = entries;
            log.debug("basecode[HYDM]已经成功初始化!");
        }
    }

    /**
     * 应用系统编号集合
     */
    public Collection getSyxtCollection() {
        // Returns the stored Vector itself. Changes a caller makes to it are seen by every later
        // caller until loadDynamicData assigns a new list; the other plain list getters behave the
        // same way.
        return this.syxtCollection;
    }

    /**
     * 四位机构集合
     */
    public Collection getSwjgjcCollection() {
        return this.swjgjcCollection;
    }

    /**
     * @return 信用级别集合
     */
    public Collection getXybzCollection() {
        return this.xybzCollection;
    }

    /**
     * @return 业务重要性级别集合
     */
    public Collection getYxbzCollection() {
        return this.yxbzCollection;
    }

    /**
     * @return 代理机构下拉集合
     */
    public Collection getDljgCollection() {
        return this.dljgCollection;
    }

    /**
     * 根据税务机关查询代理机构
     *
     * @return 代理机构下拉集合
     */
    public Collection getDljgCollectionBySwjg(String swjgdm) {

        // Reads the database directly through the DAO instead of a cache, so each call queries
        // again and nothing is kept in a field.
        IDAO dao = DAOFactory.getInstance().getDao();
        StringBuffer sql = new StringBuffer();
        sql.append("  select dljgh,dljgmc ");
        sql.append("  from SL_DLJGXX t ");
        // The argument is appended as-is after "in", so it must already be the parenthesised list
        // text, for example ('A1','B2'). A bare code alone does not form a valid clause.
        sql.append(new StringBuffer().append("  where t.swjgdm in  ")
                .append(swjgdm).append(" ").toString());

        // "queryDljgBySwjg" is the name sent with the statement. Rows come back with dljgh in
        // column 0 and dljgmc in column 1, following the select list.
        DAOResult daoResult = dao.executeSelectSqlClause("queryDljgBySwjg",
                sql.toString());

        // Only the rows of the first statement's result are read.
        ArrayList result = daoResult.getFirstSqlResultList();

        Vector entries = new Vector();
        entries.add(new LabelValueBean("全部", ""));
        for (int i = 0; i < result.size(); i++) {
            ArrayList row = (ArrayList) result.get(i);
            entries.add(new LabelValueBean(new StringBuffer().append("")
                    .append(row.get(1)).toString(), new StringBuffer().append(
                            "").append(row.get(0)).toString()));
        }

        return entries;
    }

    /**
     * @return 投诉建议类别下拉集合
     */
    public Collection getTsjblbCollection() {
        return this.tsjblbCollection;
    }

    /**
     * @return 处理状态集合
     */
    public Collection getClztCollection() {
        return this.clztCollection;
    }

    /**
     * @return 处理状态（业务咨询）集合
     */
    public Collection getYwclztCollection() {
        return this.ywclztCollection;
    }

    /**
     * @return 调查主体集合
     */
    public Collection getDczhtCollection() {
        return this.dczhtCollection;
    }

    /**
     * @return 调查类型集合
     */
    public Collection getDclxCollection() {
        return this.dclxCollection;
    }

    /**
     * @return 申报方式集合
     */
    public Collection getSbfsCollection() {
        return this.sbfsCollection;
    }

    /**
     * @return 申报状态集合
     */
    public Collection getSbztCollection() {
        return this.sbztCollection;
    }

    /**
     * @return 扣款状态集合
     */
    public Collection getKkztCollection() {
        return this.kkztCollection;
    }

    /**
     * @return 申报种类集合
     */
    public Collection getSbzlCollection() {
        return this.sbzlCollection;
    }

    /**
     * @return 银行集合
     */
    public Collection getYhCollection() {
        return this.yhCollection;
    }

    /**
     * @return 税务机构集合
     */
    public Collection getSwjgCollection() {
        return this.swjgCollection;
    }

    /**
     * @return 文书种类大类集合
     */
    public Collection getWslbCollection() {
        return this.wslbCollection;
    }

    /**
     * 获得主管税务机关下拉框内容（地市级）
     *
     * @return 主管税务机关下拉集合
     */
    public Collection getZgswjgCollection_BJ(String swjgdm) {
        // Lists the cached rows whose column 0, or trimmed column 3, equals the argument ignoring
        // case. This gives the org itself plus every row whose column 3 holds its code. There is
        // no leading entry, and the argument is not trimmed.
        DmProcess process = DMManager.getInstance().getProcessByKey("DM_SWJG");
        ArrayList alSwjgdm = process.getCache();
        Vector entries = new Vector();
        int size = alSwjgdm.size();
        for (int i = 0; i < size; i++) {
            ArrayList al = (ArrayList) alSwjgdm.get(i);
            // Only column 3 is trimmed. Column 0 is compared exactly as stored, so a code stored
            // with padding in column 0 does not match.
            String sjswjgdm = (String) al.get(3);
            sjswjgdm = sjswjgdm.trim();
            String swjgdm0 = (String) al.get(0);
            if (swjgdm0.equalsIgnoreCase(swjgdm)
                    || sjswjgdm.equalsIgnoreCase(swjgdm)) {
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
        }
        return entries;
    }

    public Collection getZgswjgCollection_BJ() {
        return this.zgswjgCollection_BJ;
    }

    /**
     * 获得主管税务机关下拉框内容（省级）
     *
     * @return 主管税务机关下拉集合
     */
    public Collection getZgswjgCollection(String swjgdm) {
        // Matches by prefix: the argument is trimmed and its trailing zeros are stripped, and
        // every cached row whose trimmed code starts with the rest is listed. For "13010000" the
        // prefix is "1301", so "13010000" and "13010100" match but "13020000" does not. An
        // argument of only zeros leaves an empty prefix, which every code matches.
        DmProcess process = DMManager.getInstance().getProcessByKey("DM_SWJG");
        // An empty argument gives null, not an empty list, so callers must handle null.
        if (swjgdm.length() < 1 || swjgdm == "")
            return null;
        else {
            swjgdm = swjgdm.trim();
            ArrayList alSwjgdm = process.getCache();
            Vector entries = new Vector();
            // Trimming comes before stripping zeros, so "13010000 " with a trailing space still
            // gives the prefix "1301".
            String swjgdm_bj = trimAllZero(swjgdm);
            int size = alSwjgdm.size();
            for (int i = 0; i < size; i++) {
                ArrayList al = (ArrayList) alSwjgdm.get(i);
                String swjgdm0 = (String) al.get(0);
                // The cached code is trimmed for the prefix test, but the entry's value is the
                // untrimmed column 0.
                swjgdm0 = swjgdm0.trim();
                String swjgdm0_bj = swjgdm0;
                if (swjgdm0_bj.startsWith(swjgdm_bj)) {
                    entries.add(new LabelValueBean(new StringBuffer().append("")
                            .append(al.get(1)).toString(), new StringBuffer()
                            .append("").append(al.get(0)).toString()));
                }
            }
            return entries;
        }
    }

    public Collection getZgswjgCollection() {
        return this.zgswjgCollection;
    }

    /**
     * @return 导入受理类型
     */
    public Collection getDxfslxCollection() {
        return this.dxfslxCollection;
    }

    /**
     * @return 报警方式
     */
    public Collection getBjfsCollection() {
        return this.bjfsCollection;
    }

    /**
     * @return 认证类型
     */
    public Collection getRzlxCollection() {
        return this.rzlxCollection;
    }

    /**
     * @return 退收类型
     */
    public Collection getTslxCollection() {
        return this.tslxCollection;
    }

    /**
     * @return 报警类别
     */
    public Collection getBjlbCollection() {
        return this.bjlbCollection;
    }

    /**
     * @return 审核状态
     */
    public Collection getShztCollection() {
        return this.shztCollection;
    }

    /**
     * @return 业务专项类别
     */
    public Collection getYwzxlbCollection() {
        return this.ywzxlbCollection;
    }

    /**
     * @return 公共资料
     */
    public Collection getGgzlCollection() {
        return this.ggzlCollection;
    }

    /**
     * @return 计划状态
     */
    public Collection getJhztCollection() {
        return this.jhztCollection;
    }

    /**
     * @return 发送状态
     */
    public Collection getFsztCollection() {
        return this.fsztCollection;
    }

    /**
     * @return 开票状态
     */
    public Collection getKpztCollection() {
        return this.kpztCollection;
    }

    /**
     * @return 调查方式
     */
    public Collection getDcfsCollection() {
        return this.dcfsCollection;
    }

    /**
     * @return 事实流失表
     */
    public Collection getSflsbCollection() {
        return this.sflsbCollection;
    }

    /**
     * @return 事实征收
     */
    public Collection getSfzsCollection() {
        return this.sfzsCollection;
    }

    /**
     * @return 网上审核状态
     */
    public Collection getWsshztCollection() {
        return this.wsshztCollection;
    }

    /**
     * @return 考核状态
     */
    public Collection getKhztCollection() {
        return this.khztCollection;
    }

    /**
     * @return 发票类别
     */
    public Collection getFplxCollection() {
        return this.fplxCollection;
    }

    /**
     * @return 税率
     */
    public Collection getSlCollection() {
        return this.slCollection;
    }

    /**
     * @return 纳税人类别
     */
    public Collection getNsrlbCollection() {
        return this.nsrlbCollection;
    }

    /**
     * @return 纳税人类型
     */
    public Collection getNsrlxCollection() {
        return this.nsrlxCollection;
    }

    /**
     * @return 认证结果类型
     */
    public Collection getRzjglxCollection() {
        return this.rzjglxCollection;
    }

    /**
     * @return 发票状态
     */
    public Collection getFpztCollection() {
        return this.fpztCollection;
    }

    /**
     * @return 电源认证类型
     */
    public Collection getDynrlxCollection() {
        return this.dynrlxCollection;
    }

    /**
     * @return 授权事项
     */
    public Collection getSqsxCollection() {
        return this.sqsxCollection;
    }

    /**
     * 通过税务机构代码获取其名称
     *
     * @param swjgdm
     * @return String
     */
    public String getSwjgmc(String swjgdm) {
        String swjgmc = "";
        // The argument and each cached code are both trimmed before comparing, ignoring case. The
        // first match ends the loop, and an unknown code returns "".
        swjgdm = swjgdm.trim();
        DmProcess process = DMManager.getInstance().getProcessByKey("DM_SWJG");
        ArrayList alSwjg = process.getCache();

        for (int i = 0; i < alSwjg.size(); i++) {
            ArrayList al = (ArrayList) alSwjg.get(i);
            String swjg_dm = (String) al.get(0);
            swjg_dm = swjg_dm.trim();
            if (swjg_dm.equalsIgnoreCase(swjgdm)) {
                swjgmc = (String) al.get(1);
                break;
            }
        }
        return swjgmc;
    }

    /**
     * 申报种类
     */
    public ArrayList getSbzl() {
        // Wraps the list in a one-element ArrayList whose element 0 is the Vector: a leading "全部"
        // entry, then DM_SBZL rows with column 1 as label and column 0 as value. It is rebuilt on
        // each call, while sbzlCollection is built once per load from the same cache.
        DmProcess process = DMManager.getInstance()
                .getProcessByKey("DM_SBZL");
        ArrayList alSbzl = process.getCache();
        ArrayList alResult = new ArrayList();
        Vector entries = new Vector();

        entries.add(new LabelValueBean("全部", ""));
        for (int i = 0; i < alSbzl.size(); i++) {
            ArrayList al = (ArrayList) alSbzl.get(i);
            entries.add(new LabelValueBean(new StringBuffer().append("").append(
                    al.get(1)).toString(), new StringBuffer().append("").append(
                    al.get(0)).toString()));
        }
        alResult.add(entries);
        return alResult;
    }

    /**
     * 通过申报种类代码获取其名称
     *
     * @param sbzldm 申报种类代码
     * @return String
     */
    public String getSbzlmc(String sbzldm) {
        // The loop does not stop at a match, so with duplicate codes the name from the last
        // matching row is returned. No match gives "", and the argument is not trimmed.
        String sbzlmc = "";
        DmProcess process = DMManager.getInstance()
                .getProcessByKey("DM_SBZL");
        ArrayList alSbzl = process.getCache();

        for (int i = 0; i < alSbzl.size(); i++) {
            ArrayList al = (ArrayList) alSbzl.get(i);
            String al1 = (String) al.get(0);
            if (al1.equalsIgnoreCase(sbzldm)) {
                sbzlmc = (String) al.get(1);
            }
        }
        return sbzlmc;
    }

    /**
     * 应用系统列表，首项为只含"全部"的下拉集合
     */
    public ArrayList geXtzl() {
        // After the leading Vector, the raw DM_YYXT rows are appended unchanged. Element 0 is a
        // Vector of LabelValueBean and every later element is an ArrayList row, so callers must
        // treat index 0 differently from the rest.
        DmProcess process = DMManager.getInstance()
                .getProcessByKey("DM_YYXT");
        ArrayList alXtzl = process.getCache();
        ArrayList alResult = new ArrayList();
        Vector entries = new Vector();

        entries.add(new LabelValueBean("全部", ""));
        alResult.add(entries);
        for (int i = 0; i < alXtzl.size(); i++) {
            ArrayList al = (ArrayList) alXtzl.get(i);
            alResult.add(al);
        }
        return alResult;
    }

    /**
     * 通过xtcs的序号，得到xtcs对应的value值
     *
     * @param csxh
     * @return
     */
    public String getXTCS(String csxh) {
        // Reads the value from the "SL_XTCS_ALL" cache by a two-part key: the parameter number
        // plus the fixed second key "SYSTEM".
        DmProcess process = DMManager.getInstance().getProcessByKey(
                "SL_XTCS_ALL");
        return process.getValueBy2PrimaryKey(csxh, "SYSTEM");
    }

    /**
     * 通过xtcs的序号，得到xtcs对应的value值
     *
     * @param csxh,Swjg
     * @return
     */
    public String getXTCS(String csxh, String Swjg) {
        DmProcess process = DMManager.getInstance().getProcessByKey(
                "SL_XTCS_ALL");
        // Same lookup with the caller's org code as the second key. The code is passed on without
        // checking, and whatever getValueBy2PrimaryKey returns for the pair comes back.
        return process.getValueBy2PrimaryKey(csxh, Swjg);
    }

    /**
     * 国税系统主管税务机关（地市级）
     *
     * @param swjgdm
     * @return Collection
     */
    public Collection getZgswjgCollection_BJ_XS(String swjgdm) {
        // Delegates to getZgswjgCollection, so it has the same prefix matching, no leading entry,
        // and returns null for an empty argument.
        return getZgswjgCollection(swjgdm);
    }

    public Collection getZgswjgCollection_BJ_XS() {
        return this.zgswjgCollection_BJ_XS;
    }

    /**
     * 国税主管税务机关（市级）主要作用是设置"全部"选项
     *
     * @param swjgdm
     * @return
     */
    public Collection getZgswjgCollection_XS(String swjgdm) {
        DmProcess process = DMManager.getInstance().getProcessByKey("DM_SWJG");
        swjgdm = swjgdm.trim();
        // The prefix is the trimmed argument without its trailing zeros; "13010000" gives "1301".
        String swjgdm_bj = this.trimAllZero(swjgdm);
        ArrayList alSwjgdm = process.getCache();
        Vector entries = new Vector();
        entries.add(new LabelValueBean("全部", ""));
        if (swjgdm_bj.equals("0")) {
            for (int i = 0; i < alSwjgdm.size(); i++) {
                ArrayList al = (ArrayList) alSwjgdm.get(i);
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
        }
        // Lists the cached orgs whose code starts with the prefix, leaving out at most the
        // argument's own row. See the test below.
        for (int i = 0; i < alSwjgdm.size(); i++) {
            ArrayList al = (ArrayList) alSwjgdm.get(i);
            swjgdm = swjgdm.trim();
            String swjgdm0 = (String) al.get(0);
            swjgdm0 = swjgdm0.trim();
            String swjg_dm_bj = "";
            // swjg_dm_bj is reset to "" for each row and takes column 5 only on the row whose code
            // equals the argument. For rows with a non-empty code, the exclusion test can
            // therefore drop only that row, and only when its column 5 equals its own code.
            if (swjgdm0.equalsIgnoreCase(swjgdm)) {
                swjg_dm_bj = (String) al.get(5);
            }
            // Every cached code must be at least as long as the prefix, or substring throws
            // StringIndexOutOfBoundsException.
            String swjgdm0_bj = swjgdm0;
            swjgdm0_bj = swjgdm0_bj.substring(0, swjgdm_bj.length()); // 截取与去零代码等长的前缀用于比较
            // With argument "13010000" (prefix "1301"): row "13010100" is added, and row
            // "13010000" is added unless its own column 5 is "13010000". Row "13020000" is not
            // added.
            if (swjgdm0_bj.equalsIgnoreCase(swjgdm_bj)
                    && !swjgdm0.equalsIgnoreCase(swjg_dm_bj)) {
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(1)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
        }

        return entries;
    }

    public Collection getZgswjgCollection_XS() {
        return this.zgswjgCollection_XS;
    }

    /**
     * @return 数据库类型
     */
    public Collection getDbnameCollection() {
        return this.dbnameCollection;
    }

    /**
     * @return 以当前年份为中心的前后各五年的年份下拉集合
     */
    public Collection getDqxtqhwnCollection() {

        // Built on the first call and reused after that. reloadAll never touches this field, so
        // the years stay tied to the date of the first call for the life of the instance.
        if (this.dqxtqhwnCollection == null) {
            Vector entries = new Vector();
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
            String dqny = formatter.format(calendar.getTime());
            // The formatted text is "yyyy-MM", so characters 5 and 6 are the month and characters
            // 0 to 3 are the year.
            int monthi = Integer.parseInt(dqny.substring(5, 7));
            int year = Integer.parseInt(dqny.substring(0, 4));
            // In January the base year steps back by one. With base year Y the loop yields Y-5 to
            // Y+5, eleven entries labelled with "年" and valued with the bare year. A January call
            // in year Y therefore lists Y-6 to Y+4.
            if (monthi == 1)
                year = year - 1;
            for (int i = 0; i < 11; i++)
                entries.add(new LabelValueBean(new StringBuffer().append(
                        String.valueOf(year + i - 5)).append("年").toString(),
                        String.valueOf(year + i - 5)));
            this.dqxtqhwnCollection = entries;
        }
        return this.dqxtqhwnCollection;
    }

    /**
     * @return 月份下拉集合
     */
    public Collection getDqxtyfCollection() {
        // Rebuilt on every call and stored in dqxtyfCollection, which keeps the most recent list.
        // Labels run "01月" to "12月", and values are two digits: "01" to "09", then "10" to "12".
        Vector entries = new Vector();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        String dqny = formatter.format(calendar.getTime());
        int monthi = Integer.parseInt(dqny.substring(5, 7));
        for (int i = 1; i <= 12; i++) {
            if (monthi != monthi - 1) {
                if (i < 10)
                    entries.add(new LabelValueBean(new StringBuffer()
                            .append("0").append(i).append("月").toString(),
                            new StringBuffer().append("0").append(i).toString()));
                else
                    entries.add(new LabelValueBean(new StringBuffer().append("")
                            .append(i).append("月").toString(),
                            new StringBuffer().append("").append(i).toString()));
            }
        }
        this.dqxtyfCollection = entries;
        return this.dqxtyfCollection;
    }

    /**
     * 根据银行代码,银行种类代码获取银行名称
     *
     * @param yhdm
     *            yh_dm银行代码
     * @param yhzl_dm
     *            yhzl_dm银行种类代码
     * @return String
     */
    public String getYhmc(String yhdm, String yhzl_dm) {
        // Returns null when either code is blank after trimming, or when the query finds no row.
        // Otherwise it returns the first column of the first row. The codes are sent untrimmed.
        HashMap map = new HashMap();
        if (yhdm.trim().length() > 0 && yhzl_dm.trim().length() > 0) {
            map.put("taskId", "YH_MC_QUERY");
            map.put("yh_dm", yhdm);
            map.put("yhzl_dm", yhzl_dm);
            // execActionByHashMap runs the "YH_MC_QUERY" task through "commonCommand" and returns
            // a map whose "result" entry holds the rows as a list of ArrayLists, as the reads
            // below assume.
            map = BaseAction.execActionByHashMap(map, "commonCommand");

            ArrayList al = (ArrayList) map.get("result");
            // An empty result returns null before get(0) is tried.
            if (al.size() < 1)
                return null;
            ArrayList al1 = (ArrayList) al.get(0);
            String yhmc = (String) al1.get(0);
            return yhmc;
        } else
            return null;
    }

    /**
     * 根据行业代码查询其名称
     *
     * @param hydm
     *            String行业代码
     * @return String行业名称
     */
    public String getHymc(String hydm) {
        // An empty code returns null. Any failure after that returns "", including an empty result
        // where get(0) throws IndexOutOfBoundsException. Callers therefore see two different
        // values for a name that is not found.
        if (hydm.length() == 0) {
            return null;
        }
        try {
            HashMap map = new HashMap();
            // taskId
            map.put("taskId", "HY_MC_QUERY");
            // HY_DM
            map.put("hy_dm", hydm);
            // 任务调度并取出返回值
            map = BaseAction.execActionByHashMap(map, "commonCommand");
            ArrayList al = (ArrayList) map.get("result");
            ArrayList al1 = (ArrayList) al.get(0);
            String hymc = (String) al1.get(0);

            return hymc;
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * 增值税专用发票(主题:查询纳税人信息)
     *
     * @param nsrsbh
     *            String
     * @return HashMap
     */
    public HashMap getNsrxx(String nsrsbh) {

        // Copies the first row of the "SL_NSRXX0_QUERY" result into a map keyed by field name. The
        // row needs at least 36 columns, indexes 0 to 35, in the fixed order below, and each
        // column except 30 must be a String or the cast throws ClassCastException.
        HashMap map = new HashMap();
        HashMap map1 = new HashMap();
        map.put("taskId", "SL_NSRXX0_QUERY");
        map.put("nsrsbh", nsrsbh);
        map = BaseAction.execActionByHashMap(map, "commonCommand");
        ArrayList al = (ArrayList) map.get("result");
        // No row returns null before any column is read.
        if (al.size() < 1)
            return null;
        ArrayList al1 = (ArrayList) al.get(0);
        map1.put("nsrsbh", (String) al1.get(0));
        map1.put("nsrbm", (String) al1.get(1));
        map1.put("nsrmc", (String) al1.get(2));
        map1.put("fddbrmc", (String) al1.get(3));
        map1.put("zcdz", (String) al1.get(4));
        map1.put("scjydz", (String) al1.get(5));
        map1.put("scdzyb", (String) al1.get(6));
        map1.put("bsymc", (String) al1.get(7));
        map1.put("dhhm", (String) al1.get(8));
        map1.put("email", (String) al1.get(9));
        map1.put("hy_dm", (String) al1.get(10));
        map1.put("djzclx_dm", (String) al1.get(11));
        map1.put("nsrzt_dm", (String) al1.get(12));
        map1.put("swjg_dm", (String) al1.get(13));
        map1.put("nsr_swjg_dm", (String) al1.get(14));
        map1.put("kkyh_dm", (String) al1.get(15));
        map1.put("kkyh_zh", (String) al1.get(16));
        map1.put("kkyhzl_dm", (String) al1.get(17));
        map1.put("pq_dm", (String) al1.get(18));
        map1.put("sjhm", (String) al1.get(19));
        map1.put("hgdm", (String) al1.get(20));
        map1.put("cktsqylx", (String) al1.get(21));
        map1.put("nsrxgbz", (String) al1.get(22));
        map1.put("flqyzh", (String) al1.get(23));
        map1.put("zgy", (String) al1.get(24));
        map1.put("pwd", (String) al1.get(25));
        map1.put("zcrq", (String) al1.get(26));
        map1.put("xgrq", (String) al1.get(27));
        map1.put("sb_company", (String) al1.get(28));
        map1.put("rz_company", (String) al1.get(29));
        // Column 30 holds binary data. An empty string there means no data and is stored as a null
        // byte array; anything else is cast to byte[].
        if ("".equals(al1.get(30))) {
            byte[] xda = null;
            map1.put("xda", xda);
        } else
            map1.put("xda", (byte[]) al1.get(30));
        map1.put("swdjzhm", (String) al1.get(31));
        map1.put("gsgbze", (String) al1.get(32));
        map1.put("jkbz", (String) al1.get(33));
        map1.put("zdnsrbz", (String) al1.get(34));
        map1.put("xyd", (String) al1.get(35));
        return map1;
    }

    /**
     * 增值税专用发票(主题:查询办税服务厅)
     *
     * @return Collection
     */
    public Collection getDljg_tjCollection(String nsrsbh, String yyxtdm,
            String swjgdm) {
        // The list starts with an entry built from the first "SL_NSRDLJG_QUERY" row, if any. Every
        // cached SL_DLJGXX agency whose column 1 differs from swjgdm, ignoring case, follows with
        // column 2 as label and column 0 as value. The result is also stored in dljg_tjCollection
        // for the no-argument getter.
        HashMap map = new HashMap();
        map.put("taskId", "SL_NSRDLJG_QUERY");
        map.put("nsrsbh", nsrsbh);
        map.put("yyxt_dm", yyxtdm);
        map.put("swjg_dm", swjgdm);
        map = BaseAction.execActionByHashMap(map, "commonCommand");

        ArrayList result = (ArrayList) map.get("result");

        Vector entries = new Vector();
        // 纳税人登记的代理机构排在首位(没有时不列)
        if (!result.isEmpty()) {
            // Only the first query row is used. Its column 0 is the label and column 1 the value,
            // the reverse of most lists here.
            ArrayList result1 = (ArrayList) result.get(0);
            entries.add(new LabelValueBean(new StringBuffer().append("").append(
                    result1.get(0)).toString(), new StringBuffer().append("")
                    .append(result1.get(1)).toString()));
        }

        DmProcess process = DMManager.getInstance().getProcessByKey(
                "SL_DLJGXX");
        ArrayList alDljg = process.getCache();
        for (int i = 0; i < alDljg.size(); i++) {
            ArrayList al = (ArrayList) alDljg.get(i);
            String swjgdm1 = (String) al.get(1);
            // Rows whose column 1 equals the given org code are left out, so the cached agencies
            // listed are those attached to other codes.
            if (!(swjgdm1.equalsIgnoreCase(swjgdm))) {
                entries.add(new LabelValueBean(new StringBuffer().append("")
                        .append(al.get(2)).toString(), new StringBuffer()
                        .append("").append(al.get(0)).toString()));
            }
        }
        this.dljg_tjCollection = entries;
        return this.dljg_tjCollection;
    }

    public Collection getDljg_tjCollection() {
        return this.dljg_tjCollection;
    }

    /**
     * 通过税务机构代码获取其4位基层税务机构名称
     *
     * @param swjgdm
     * @return String
     */
    public String getSwjg_dm_bj(String swjgdm) {
        // Trims the argument and each cached code, then returns column 5 of the first row whose
        // code matches ignoring case. No match returns "". getZgswjgCollection_XS reads the same
        // column for its exclusion test.
        String swjg_dm_bj = "";
        swjgdm = swjgdm.trim();
        DmProcess process = DMManager.getInstance().getProcessByKey("DM_SWJG");
        ArrayList alSwjg = process.getCache();
        for (int i = 0; i < alSwjg.size(); i++) {
            ArrayList al = (ArrayList) alSwjg.get(i);
            String swjg_dm = (String) al.get(0);
            swjg_dm = swjg_dm.trim();
            if (swjg_dm.equalsIgnoreCase(swjgdm)) {
                swjg_dm_bj = (String) al.get(5);
                break;
            }
        }
        return swjg_dm_bj;
    }

    /**
     * 应用系统主题
     *
     * @return
     */
    public ArrayList getXtzl(String nsrsbh) {
        HashMap map = new HashMap();
        map.put("taskId", "SYXTZL_QUERY");
        map.put("nsrsbh", nsrsbh);
        map = BaseAction.execActionByHashMap(map, "commonCommand");
        ArrayList syxtzl = new ArrayList();
        ArrayList result = (ArrayList) map.get("result");
        // With no rows the empty result list itself is returned. Otherwise only the first row is
        // returned, so the caller gets one row of columns, not a list of rows.
        if (result.isEmpty()) {
            syxtzl = result;
        } else {
            syxtzl = (ArrayList) result.get(0);
        }
        return syxtzl;
    }

    public Collection getYyxtCollection() {
        return yyxtCollection;
    }

    /**
     * The first row whose column 0 equals the code, ignoring case, gives the name in its column 1;
     * no match gives "". getRzlx and getDjzcmc follow the same pattern over their own caches.
     */
    public String getRzjglx(String dm) {
        String rzjglxms = "";
        DmProcess process = DMManager.getInstance().getProcessByKey(
                "DM_GY_RZJGLX");
        ArrayList alRzjglx = process.getCache();

        for (int i = 0; i < alRzjglx.size(); i++) {
            ArrayList al = (ArrayList) alRzjglx.get(i);
            String rzjglxdm = (String) al.get(0);
            if (rzjglxdm.equalsIgnoreCase(dm)) {
                rzjglxms = (String) al.get(1);
                break;
            }
        }
        return rzjglxms;
    }

    public String getRzlx(String dm) {
        String rzlx = "";
        DmProcess process = DMManager.getInstance().getProcessByKey(
                "DM_GY_RZLX");
        ArrayList alRzlx = process.getCache();

        for (int i = 0; i < alRzlx.size(); i++) {
            ArrayList al = (ArrayList) alRzlx.get(i);
            String rzlxdm = (String) al.get(0);
            if (rzlxdm.equalsIgnoreCase(dm)) {
                rzlx = (String) al.get(1);
                break;
            }
        }
        return rzlx;
    }

    /**
     * Returns the DM_GY_SQWJLX cache list as DmProcess gives it, without turning it into
     * label/value pairs.
     */
    public ArrayList getAuthenType() {
        DmProcess process = DMManager.getInstance().getProcessByKey(
                "DM_GY_SQWJLX");
        ArrayList authenType = process.getCache();
        return authenType;
    }

    /**
     * 国税初始化纳税人登记信息变更项目
     *
     * @return 纳税人登记信息变更项目
     */
    public Collection getNsrCpbmCollection() {
        return this.nsrCpbmCollection;
    }

    /**
     * 国税初始化税务机关发布信息变更项目
     *
     * @return 税务机关发布信息变更项目
     */
    public Collection getSwjCpbmCollection() {
        return this.swjCpbmCollection;
    }

    /**
     * 纳税人信息查询-登记注册类型
     */
    public String getDjzcmc(String djzcdm) {
        String djzcmc = "";
        DmProcess process = DMManager.getInstance().getProcessByKey(
                "DM_DJZCLX");
        ArrayList alRzlx = process.getCache();

        for (int i = 0; i < alRzlx.size(); i++) {
            ArrayList al = (ArrayList) alRzlx.get(i);
            String rzlxdm = (String) al.get(0);
            if (rzlxdm.equalsIgnoreCase(djzcdm)) {
                djzcmc = (String) al.get(1);
                break;
            }
        }
        return djzcmc;
    }

    /**
     * 校验操作中判断品目和项目
     */
    public String getZspmmc(String zspmdm, String zsxmdm) {
        // A row matches only when column 0 equals the item code and column 2 equals the project
        // code. The loop keeps going after a match, so the last matching row wins and no match
        // gives "". Any exception, such as a missing process, is logged at debug level and returns
        // null.
        String zspmmc = "";
        try {
            DmProcess process = DMManager.getInstance()
                    .getProcessByKey("DM_ZSPM");
            ArrayList alZspm = process.getCache();
            for (int i = 0; i < alZspm.size(); i++) {
                ArrayList al = (ArrayList) alZspm.get(i);
                String zspm_dm = (String) al.get(0);
                String zsxm_dm = (String) al.get(2);
                if (zspm_dm.equalsIgnoreCase(zspmdm)
                        && zsxm_dm.equalsIgnoreCase(zsxmdm)) {
                    zspmmc = (String) al.get(1);
                }
            }
            return zspmmc;
        } catch (Exception ex) {
            log.debug(ex.getMessage());
            return null;
        }
    }

    /**
     * Same pattern with a single key: the last row whose column 0 matches wins, no match gives "",
     * and an exception gives null.
     */
    public String getZsxmmc(String zsxmdm) {
        String zsxmmc = "";
        try {
            DmProcess process = DMManager.getInstance()
                    .getProcessByKey("DM_ZSXM");
            ArrayList alZspm = process.getCache();
            for (int i = 0; i < alZspm.size(); i++) {
                ArrayList al = (ArrayList) alZspm.get(i);
                String zspm_dm = (String) al.get(0);
                if (zspm_dm.equalsIgnoreCase(zsxmdm)) {
                    zsxmmc = (String) al.get(1);
                }
            }
            return zsxmmc;
        } catch (Exception ex) {
            log.debug(ex.getMessage());
            return null;
        }
    }

    /**
     * 纳税人信息中行业名称
     */
    public Collection getHymcCollection() {
        return hymcCollection;
    }

    /**
     * 征收字下拉集合
     */
    public Collection getZdbCollection() {
        return zdbCollection;
    }

    /**
     * 集中平台查询sql下拉集合
     */
    public Collection getDzQuerySqlCollection() {
        return dzQuerySqlCollection;
    }

    /**
     * 集中平台录入界面中的行业代码
     */
    public Collection getHydmCollection() {
        return hydmCollection;
    }

    /**
     * 税务机构下拉集合，首项为指定的税务机构
     *
     * @param swjgdm
     * @return
     */
    public Collection getSwjgName(String swjgdm) {
        // The given code leads the list, labelled with its name from getSwjgmc ("" if unknown).
        // Then every DM_SWJG row follows in cache order, so a cached code appears a second time at
        // its own position. The list is kept in swjgmcCollection for getSwjgName().
        DmProcess process = DMManager.getInstance().getProcessByKey("DM_SWJG");
        ArrayList alswjg = process.getCache();
        Vector entries = new Vector();
        String swjg_mc = this.getSwjgmc(swjgdm);
        entries.add(new LabelValueBean(new StringBuffer().append("").append(
                swjg_mc).toString(), new StringBuffer().append("").append(
                swjgdm).toString()));
        for (int i = 0; i < alswjg.size(); i++) {
            ArrayList al = (ArrayList) alswjg.get(i);
            entries.add(new LabelValueBean(new StringBuffer().append("").append(
                    al.get(1)).toString(), new StringBuffer().append("").append(
                    al.get(0)).toString()));
        }
        this.swjgmcCollection = entries;
        return this.swjgmcCollection;
    }

    /**
     * 上一次 getSwjgName(String) 生成的税务机构下拉集合
     *
     * @return
     */
    public Collection getSwjgName() {
        return this.swjgmcCollection;
    }

    /**
     * 根据用品型号代码获取名称并记入 ypxhmc；未找到时返回上一次的值
     *
     * @param ypxhdm
     * @return
     */
    public String getYpxhmc(String ypxhdm) {
        // The loop has no break, so the last matching row sets the name. The instance is shared
        // through getInstance, so the value returned for an unknown code may come from another
        // caller's earlier lookup; it is "" if no lookup has found anything yet.
        DmProcess process = DMManager.getInstance().getProcessByKey(
                "DM_CPYYPXH");
        ArrayList alYpxhmc = process.getCache();
        // An empty cache skips the loop and leaves ypxhmc unchanged.
        if (alYpxhmc.size() > 0) {
            for (int i = 0; i < alYpxhmc.size(); i++) {
                ArrayList al = (ArrayList) alYpxhmc.get(i);
                String ypxh_dm = (String) al.get(0);
                if (ypxh_dm.equalsIgnoreCase(ypxhdm)) {
                    ypxhmc = (String) al.get(1);
                }
            }
        }
        return ypxhmc;
    }

    /**
     * 只从数据库中读取系统参数
     *
     * @param csxh
     * @return
     */
    public String getXtcsFromDB(String csxh) {
        // Uses the fixed org key "SYSTEM", the same second key that getXTCS uses for the cache
        // lookup.
        return getXtcsFromDB(csxh, "SYSTEM");
    }

    /**
     * Returns null only when both arguments are null or empty; if only one is empty, the query
     * still runs with it. An empty result gives "", otherwise column 0 of the first row as a
     * String. This method neither reads nor updates the SL_XTCS_ALL cache.
     */
    public String getXtcsFromDB(String csxh, String swjgdm) {
        HashMap map = new HashMap();
        String xtcs = "";
        map.put("taskId", "XTCS_SWJG");
        if ((csxh == null || csxh.length() < 1)
                && (swjgdm == null || swjgdm.length() < 1)) {
            xtcs = null;
        } else {
            map.put("csxh", csxh);
            map.put("swjgdm", swjgdm);
            map = BaseAction.execActionByHashMap(map, "commonCommand");
            ArrayList result = (ArrayList) map.get("result");
            // An empty result returns "" straight away, unlike the null given for empty arguments.
            if (result.isEmpty()) {
                return "";
            }
            ArrayList csnr = (ArrayList) result.get(0);
            xtcs = (String) csnr.get(0);
        }
        return xtcs;
    }

    /**
     * 去掉机构代码末尾的全部 0
     *
     * @param swjgdm
     * @return
     */
    public String trimAllZero(String swjgdm) {
        // Null and "" come back unchanged. "13010000" and "130100" both give "1301", "1301" stays
        // as it is, and "0000" becomes "". Only trailing zeros are removed; inner zeros such as
        // the one in "1301" remain.
        if (swjgdm != null && swjgdm.length() > 0) {
            while (swjgdm.endsWith("0")) {
                swjgdm = swjgdm.substring(0, swjgdm.length() - 1);
            }
        }
        return swjgdm;
    }

    /**
     * Creates the instance on the first call, which also runs the full load; later calls return
     * the same object. reloadAll refreshes it in place rather than replacing it.
     */
    public static BaseCode getInstance() {
        if (baseCode == null) {
            baseCode = new BaseCode();
        }
        return baseCode;
    }

    public static void main(String[] argu) {
    }

    /**
     * Replaces the list directly. The next loadDynamicData run overwrites it again if the ZDB
     * process and its cache exist.
     */
    public void setZdbCollection(Collection zdbCollection) {
        this.zdbCollection = zdbCollection;
    }

    /**
     * Replaces the list directly. loadDynamicData, when the DZSQL process and cache exist, or
     * initDzSql overwrite it again.
     */
    public void setDzQuerySqlCollection(Collection dzQuerySqlCollection) {
        this.dzQuerySqlCollection = dzQuerySqlCollection;
    }

    /**
     * Replaces the list directly. The next loadDynamicData run overwrites it again if the HYDM
     * process and its cache exist.
     */
    public void setHydmCollection(Collection hydmCollection) {
        this.hydmCollection = hydmCollection;
    }

}
