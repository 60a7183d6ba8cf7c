/*
 * Pulls taxpayer records from an external system and writes them into a local table, one ID at a
 * time. work hands off to IntroCtais, which takes its ID list from the "nsrsbh" parameter or, when
 * that is missing, from a database query. It sends each ID to getNsrxxCtais, which flattens the
 * returned records into positional lists. insertNsrxx then keeps only the records whose organ code
 * is in curSwjgXjList and updates or inserts each one. The scope list and two counters are
 * instance fields that are reset at the start of each run, which is why the entry method is
 * synchronized.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import cn.com.jdls.foundation.dao.DAOFactory;
import cn.com.jdls.foundation.dao.DAOResult;
import cn.com.jdls.foundation.dao.IDAO;
import cn.com.jdls.foundation.startup.AppEnv;
import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.baseserver.service.common.vo.NsrxxVO;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.logging.Log;

/**
 * 从征管库导入纳税人基础信息的Listener
 */
public class IntroNsrxxListener extends AbstractListenerImpl {

    private static final Log log = getLogger(IntroNsrxxListener.class);
    private IDAO BSDao = DAOFactory.getInstance().getDao();
    /**
     * Rows of organ codes; isXjSwjg compares a record's code against column 0 of each row. It is
     * rebuilt on every IntroCtais run, so it reflects only that run's scope.
     */
    private ArrayList curSwjgXjList = new ArrayList();
    /**
     * Counts IDs for which the interface returned nothing; it is reset per run and only written to
     * the log.
     */
    private int missingCount = 0;
    /**
     * Counts records written successfully, covering both the update branch and the insert branch.
     */
    private int updateCount = 0;

    public IntroNsrxxListener(ListenerState lisAttr) {
        super(lisAttr);
    }

    /**
     * Entry point for the listener framework; the result list from IntroCtais is dropped here, so
     * outcomes show only in the logs.
     */
    public void work(HashMap paramMap) throws ListenerException {
        IntroCtais(paramMap);
    }

    /**
     * 从征管库导入纳税人信息
     * @param paramMap 参数集
     * @return 处理结果
     * @throws ListenerException
     */
    public synchronized ArrayList IntroCtais(HashMap paramMap) throws
            ListenerException {
        // Counters and curSwjgXjList are shared with getNsrxxCtais, insertNsrxx and isXjSwjg, so
        // they are cleared before any record is handled.
        this.missingCount = 0;
        this.updateCount = 0;
        // Default scope comes from the system parameter, with "16100000000" as the fallback value
        // passed to getXtcs.
        curSwjgXjList = PubFun.getXjSwjgdm(PubFun.getXtcs(Constants.XTCS_BJ_SWJG,
                Constants.BAPCONFIG_BJ_SWJG, "16100000000"));

        //判断是否传入了税务机关代码,若传入了,则导入传入的税务机关纳税人信息
        if (paramMap != null && paramMap.get("swjgdm") != null) {
            String swjgdm = (String) paramMap.get("swjgdm");
            // A passed "swjgdm" replaces the default scope completely rather than adding to it.
            curSwjgXjList = PubFun.getAllXjSwjg(swjgdm);
            log.debug("传入税务机关代码:" + swjgdm);
        }

        log.debug("curSwjgXjList:" + curSwjgXjList);

        ArrayList returnNsrList = new ArrayList(); //返回错误信息list
        String DBName = "";
        ArrayList nsrxxList = new ArrayList();
        // DBName stays "" when paramMap is null or empty; if the map has entries but no
        // "DBConnect", it becomes null. Either value goes unchanged to the interface.
        if (paramMap != null && paramMap.size() > 0) {
            DBName = (String) paramMap.get("DBConnect");
            nsrxxList = (ArrayList) paramMap.get("nsrsbh");
        }
        // A null or empty "nsrsbh" list means a full run over every ID returned by getNsrxx.
        if (nsrxxList == null || nsrxxList.size() < 1) {
            nsrxxList = getNsrxx(); //得到基础信息库表中所有的纳税人
        }
        int total = nsrxxList.size();
        for (int i = 0; i < total; i++) {
            // Each ID is sent to the interface on its own, so an empty answer can be tied to
            // exactly that ID. For example, IDs [A, B] give two calls; a miss on B adds [B,
            // message], while A's records still go to insertNsrxx.
            ArrayList nsrToReg = new ArrayList();
            nsrToReg.add(nsrxxList.get(i));
            //去接口中取数
            ArrayList nsrxxListCtais = getNsrxxCtais(nsrToReg, DBName, returnNsrList);
            //更新到基础信息库表中
            ArrayList returnList = insertNsrxx(nsrxxListCtais);
            // Each entry is a two-element list: the ID, then either "00" for success or an error
            // text. Errors for missing IDs were already added inside getNsrxxCtais.
            returnNsrList.addAll(returnList);
        }

        log.debug("本次待更新纳税人信息共" + total + "条");
        log.debug("本次查询到ctais库中不存在的纳税人共" + this.missingCount + "条");
        log.debug("本次更新中间库纳税人信息共" + this.updateCount + "条");
        return returnNsrList;
    }

    /**
     * 得到中间库中所有的纳税人识别号
     * @return 所有纳税人识别号
     */
    public ArrayList getNsrxx() throws ListenerException {
        // Collects the first cell of each row from the first result set of
        // "BaseServerSelectNsrxxCtais". On DAO failure it logs message 80000125 and returns an
        // empty list, so the caller's loop does nothing.
        ArrayList nsrxxList = new ArrayList();

        DAOResult rs = BSDao.select("BaseServerSelectNsrxxCtais", null);
        if (!rs.isSuccess()) {
            ArrayList paramError = new ArrayList();
            paramError.add(rs.getError());
            String message = PubFun.message.getMessage("80000125", paramError);
            log.error(message);
            return nsrxxList;
        }

        ArrayList list = rs.getResultList();
        // Only the first SQL result is read; each row is itself a list, and its first cell is the
        // ID.
        ArrayList rowList = (ArrayList) list.get(0);
        for (int i = 0; i < rowList.size(); i++) {
            nsrxxList.add((String) (((ArrayList) rowList.get(i)).get(0)));
        }
        return nsrxxList;
    }

    /**
     * Builds a 29-element positional list per record, indices 0 to 28, which insertNsrxx reads by
     * index. Index 13 is the organ code from getSwjgdm, and index 23 is always an empty string.
     * Adding or reordering a field here needs matching changes to both parameter lists in
     * insertNsrxx.
     */
    public ArrayList getNsrxxCtais(ArrayList nsrxxList, String DBName,
                                   ArrayList returnList) throws
            ListenerException {
        ArrayList nsrxxCtaisList = new ArrayList();

        // The interface implementation is chosen by the "IS_GS" application parameter.
        ZgxtInterface zgxt = ZgxtFactory.getInstance().getZgxtInterface(AppEnv.
                getParameter("IS_GS"));
        //查询纳税人基础信息
        NsrxxVO[] nsrVOs = zgxt.getNsrJcxx(nsrxxList, DBName);
        if (nsrVOs == null || nsrVOs.length < 1) {
            log.warn("从征管库中不存在纳税人" + nsrxxList + "的信息，请检查!");
            //返回错误信息
            ArrayList errorList = new ArrayList();
            // When called from IntroCtais, nsrxxList holds a single ID, so element 0 names the
            // missing one.
            String nsrsbh = (String) nsrxxList.get(0);
            errorList.add(nsrsbh);
            errorList.add("征管库中不存在纳税人" + nsrsbh + "");
            returnList.add(errorList);
            this.missingCount++;
            // The empty list makes the following insertNsrxx call do nothing for this ID.
            return new ArrayList();
        }

        for (int i = 0; i < nsrVOs.length; i++) {

            NsrxxVO nsrxx = nsrVOs[i];
            ArrayList nsrslist = new ArrayList();
            nsrslist.add(nsrxx.getNsrsbh()); //纳税人识别号
            nsrslist.add(nsrxx.getNsrbm()); //纳税人编码
            nsrslist.add(nsrxx.getNsrmc()); //纳税人名称
            nsrslist.add(nsrxx.getFddbrmc()); //法定代表人
            nsrslist.add(nsrxx.getZcdz()); //注册地址
            nsrslist.add(nsrxx.getScjydz()); //生产经营地址
            nsrslist.add(nsrxx.getScdzyb()); //邮编

            nsrslist.add(nsrxx.getBsymc());
            nsrslist.add(nsrxx.getDhhm()); //联系电话
            nsrslist.add(nsrxx.getEmeil()); //Email
            nsrslist.add(nsrxx.getHydm()); //行业代码
            nsrslist.add(nsrxx.getDjzclxdm()); //登记注册类型代码
            nsrslist.add(nsrxx.getNsrzt()); //纳税人状态
            nsrslist.add(nsrxx.getSwjgdm()); //税务机关代码
            nsrslist.add(nsrxx.getNsrswjgdm()); //纳税人税务机关代码
            nsrslist.add(nsrxx.getKkyhdm()); //开户银行代码
            nsrslist.add(nsrxx.getKkyhzh()); //开户银行账号
            nsrslist.add(nsrxx.getKkyhzl()); //开户银行种类代码
            nsrslist.add(nsrxx.getPqdm());
            nsrslist.add(nsrxx.getHgdm());
            nsrslist.add(nsrxx.getZcrq());
            nsrslist.add(nsrxx.getXgrq());
            nsrslist.add(nsrxx.getGsgbze());
            nsrslist.add("");
            nsrslist.add(nsrxx.getNsrlx());

            nsrslist.add(nsrxx.getWtdzbz()); //委托代征标志
            nsrslist.add(nsrxx.getSrgsdm());

            nsrslist.add(nsrxx.getSwdjzhm()); //税务登记证号
            // If getZgydm throws, an empty string keeps the list at 29 entries, since the insert
            // branch reads index 28.
            try {
               nsrslist.add(nsrxx.getZgydm()); //征管员代码
            } catch (Exception ex) {
                nsrslist.add("");
            }
            nsrxxCtaisList.add(nsrslist);

        }

        return nsrxxCtaisList;
    }

    /**
     * Each record goes through a scope check, an existence lookup, then an update or an insert.
     * Every record yields one [ID, status] entry, and a failure moves on to the next record
     * instead of stopping the batch.
     */
    public ArrayList insertNsrxx(ArrayList nsrxxCtaisList) {
        ArrayList nsrlist = new ArrayList();
        for (int i = 0; i < nsrxxCtaisList.size(); i++) {
            ArrayList nsrxxCtais = (ArrayList) nsrxxCtaisList.get(i);
            String nsrsbh = (String) nsrxxCtais.get(0);
            String nsr_swjg_dm = (String) nsrxxCtais.get(13);

            int length = nsr_swjg_dm.length();
            if ("0000".equals(nsr_swjg_dm.substring(length - 4, length))) {
                nsr_swjg_dm = nsr_swjg_dm.substring(0, length - 4) + "0000";
            }

            //若不是本税务机关或本税务机关的下级,则不更新
            if (!this.isXjSwjg(nsr_swjg_dm)) {
                // A record outside curSwjgXjList is reported in the result list and never written.
                log.debug("纳税人" + nsrsbh + "]的税务机关[" + nsr_swjg_dm + "不是本税务机关或本税务机关" +
                        PubFun.getXtcs(Constants.XTCS_BJ_SWJG, Constants.BAPCONFIG_BJ_SWJG, "16100000000") + "的下级!");
                //返回错误信息
                ArrayList errorList = new ArrayList();
                errorList.add(nsrsbh);
                errorList.add("该纳税人的税务机关不是当前税务机关或本税务机关的下级!");
                nsrlist.add(errorList);
                continue;
            }

            ArrayList condsel = new ArrayList();
            ArrayList conditsel = new ArrayList();
            condsel.add(nsrsbh);
            conditsel.add(condsel);
            // Looks the ID up on its own to decide between an update and an insert.
            DAOResult daoResult = BSDao.select(
                    "BaseServerSelectNsrxx", conditsel);
            if (!daoResult.isSuccess()) {
                //返回错误信息
                ArrayList errorList = new ArrayList();
                errorList.add(nsrsbh);
                errorList.add("数据库执行异常:" + daoResult.getError());
                nsrlist.add(errorList);

                log.error("DAO [BaseServerSelectNsrxx]执行失败!");
                continue;
            }
            ArrayList result = daoResult.getFirstSqlResultList();

            DAOResult rs = new DAOResult();
            // For an existing row, the parameters are indices 1–7 and 10–27, with the ID from
            // index 0 last: 26 values in all. Indices 8, 9 and 28 are not updated.
            if (result != null && result.size() >= 1) {
                ArrayList cond = new ArrayList();
                ArrayList condit = new ArrayList();

                condit.add((String) nsrxxCtais.get(1));
                condit.add((String) nsrxxCtais.get(2));

                condit.add((String) nsrxxCtais.get(3));
                condit.add((String) nsrxxCtais.get(4));
                condit.add((String) nsrxxCtais.get(5));
                condit.add((String) nsrxxCtais.get(6));

                condit.add((String) nsrxxCtais.get(7));

                condit.add((String) nsrxxCtais.get(10));
                condit.add((String) nsrxxCtais.get(11));
                condit.add((String) nsrxxCtais.get(12));

                condit.add((String) nsrxxCtais.get(13));
                condit.add((String) nsrxxCtais.get(14));
                condit.add((String) nsrxxCtais.get(15));

                condit.add((String) nsrxxCtais.get(16));
                condit.add((String) nsrxxCtais.get(17));
                condit.add((String) nsrxxCtais.get(18));
                condit.add((String) nsrxxCtais.get(19));

                condit.add((String) nsrxxCtais.get(20));
                condit.add((String) nsrxxCtais.get(21));
                condit.add((String) nsrxxCtais.get(22));

                condit.add((String) nsrxxCtais.get(23));
                condit.add((String) nsrxxCtais.get(24));
                condit.add((String) nsrxxCtais.get(25));
                condit.add((String) nsrxxCtais.get(26));
                condit.add((String) nsrxxCtais.get(27));
                condit.add((String) nsrxxCtais.get(0));

                cond.add(condit);

                rs = BSDao.update(
                        "BaseServerUpdateNsrxxCtais", cond);

            } else {
                // For a new row, the parameters are all 29 indices in order, 0 to 28.
                ArrayList cond = new ArrayList();
                ArrayList condit = new ArrayList();
                condit.add((String) nsrxxCtais.get(0));

                condit.add((String) nsrxxCtais.get(1));
                condit.add((String) nsrxxCtais.get(2));
                condit.add((String) nsrxxCtais.get(3));

                condit.add((String) nsrxxCtais.get(4));
                condit.add((String) nsrxxCtais.get(5));
                condit.add((String) nsrxxCtais.get(6));
                condit.add((String) nsrxxCtais.get(7));

                condit.add((String) nsrxxCtais.get(8));
                condit.add((String) nsrxxCtais.get(9));
                condit.add((String) nsrxxCtais.get(10));

                condit.add((String) nsrxxCtais.get(11));
                condit.add((String) nsrxxCtais.get(12));
                condit.add((String) nsrxxCtais.get(13));
                condit.add((String) nsrxxCtais.get(14));

                condit.add((String) nsrxxCtais.get(15));
                condit.add((String) nsrxxCtais.get(16));
                condit.add((String) nsrxxCtais.get(17));
                condit.add((String) nsrxxCtais.get(18));

                condit.add((String) nsrxxCtais.get(19));
                condit.add((String) nsrxxCtais.get(20));
                condit.add((String) nsrxxCtais.get(21));

                condit.add((String) nsrxxCtais.get(22));
                condit.add((String) nsrxxCtais.get(23));
                condit.add((String) nsrxxCtais.get(24));
                condit.add((String) nsrxxCtais.get(25));

                condit.add((String) nsrxxCtais.get(26));
                condit.add((String) nsrxxCtais.get(27));
                condit.add((String) nsrxxCtais.get(28));

                cond.add(condit);

                rs = BSDao.insert(
                        "BaseServerInsertNsrxxCtais", cond);
                // The password is initialised with "0" only after a successful insert, never after
                // an update.
                if (rs.isSuccess()) {
                    //初始化纳税人密码
                    PubFun.privilege.initPassword((String) nsrxxCtais.get(0),
                                                  "0");
                }
            }

            // This one check covers whichever of the update or insert ran.
            if (!rs.isSuccess()) {
                //返回错误信息
                ArrayList errorList = new ArrayList();
                errorList.add(nsrsbh);
                errorList.add("数据库执行异常:" + rs.getError());
                nsrlist.add(errorList);

                log.error("DAO [BaseServerUpdateNsrxxCtais]执行失败!");
                continue;
            }
            //返回成功信息
            ArrayList errorList = new ArrayList();
            errorList.add(nsrsbh);
            // "00" marks success, and updateCount counts inserts as well as updates.
            errorList.add("00");
            this.updateCount += 1;
            nsrlist.add(errorList);
        }
        return nsrlist;
    }

    /**
     * 判断税务机关代码是否为当前税务机关或其下级
     * @param swjgdm 需要判断的税务机关
     * @return 是/否
     */
    private boolean isXjSwjg(String swjgdm) {
        // Uses an exact string match against column 0 of each row, so an empty scope list rejects
        // every code.
        for (int i = 0; i < curSwjgXjList.size(); i++) {
            ArrayList swjgxx = (ArrayList) curSwjgXjList.get(i);
            String tempSwjg = (String) swjgxx.get(0);
            if (swjgdm.equals(tempSwjg)) {
                return true;
            }
        }
        return false;
    }

    public void init() throws ListenerException {}

    public void clear() throws ListenerException {}

}
