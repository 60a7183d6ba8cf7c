/*
 * Imports one authorization file per executor() call. It reads the file named by "fromAddress" and
 * asks AuthenImpl for the authorization type and product codes in its content. It checks the type
 * against the list cached by BaseCode, then writes data for each product code through named
 * statements on the shared DAO, inserting when a lookup finds no row and updating otherwise. Type
 * "1" stores the whole content per code, and type "2" stores one row per entry of the table
 * AuthenImpl returns. The address getters build the inbound, valid and invalid directories under
 * one configured system directory.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import cn.com.jdls.foundation.dao.DAOFactory;
import cn.com.jdls.foundation.dao.DAOResult;
import cn.com.jdls.foundation.dao.IDAO;
import cn.com.jdls.foundation.startup.AppMgr;
import cn.com.jdls.foundation.util.FileUtil;
import cn.com.jdls.foundation.util.StringUtil;
import cn.com.dalderix.baseserver.service.common.BaseCode;
import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.baseserver.service.servers.AuthenImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import org.apache.commons.logging.Log;

/**
 * 此类为权限内控中导入文件监控器： 扩展自BaseAbstractFileTansfer。
 * 相关的其他类：BaseAbstractFileTansfer、IListener
 */
public class AnthenIntroFileTransfer extends BaseAbstractFileTansfer {
    // 日志记录
    private static final Log log = getLogger(AnthenIntroFileTransfer.class);
    //权限内控通讯接口
    AuthenImpl authen = AuthenImpl.getInstance();
    //数据库的模板
    private static IDAO BSDao = null;

    /**
     * Returns "01" before anything is written when the file is missing or empty, its type is
     * invalid, or it has no product codes. Otherwise each product code sets "error" in turn: "00"
     * after a good write, "02" after a failed one, and "01" for a blank code or a type other than
     * "1" or "2". The last code decides the result; for example, codes A and B with A written and
     * B failing give "02".
     */
    public HashMap executor(HashMap map) {
        //输出参数
        HashMap outMap = new HashMap();

        // The DAO is a static field refreshed here on every call. getCpbm, insertAnthunTable and
        // insertNsrAnthunTable read it, so they need executor() to have run first.
        BSDao = (IDAO) DAOFactory.getInstance().getDao("IDAO");

        //获取要解析的文件路径名称
        String address = (String) map.get("fromAddress");
        //获取文件内容
        String fileContent = getFileContent(address);
        // Null or empty content stops here, so AuthenImpl is not asked about a missing file.
        if (fileContent == null || fileContent.length() < 1) {
            outMap.put("error", "01");
            return outMap;
        }
        //获取授权类型
        String fileType = authen.getAuthUserType(fileContent);
        log.debug("\u7ecf\u6388\u6743\u63a5\u53e3\u89e3\u6790\uff0c\u6587\u4ef6[" + address + "]\u7684\u6388\u6743\u7c7b\u578b\u4e3a:" + fileType);
        // The type must be non-empty and present in BaseCode's list; the message takes the file
        // path as its parameter.
        if (fileType == null || fileType.length() < 1 || !validType(fileType)) {
            ArrayList paramError = new ArrayList();
            paramError.add(address);
            String message = PubFun.message.getMessage("80000136", paramError);
            log.error(message);
            outMap.put("error", "01");
            return outMap;
        } else {
            //取得产品编码
            ArrayList cpbms = authen.GetProductCode(fileContent);
            log.debug("\u7ecf\u6388\u6743\u63a5\u53e3\u89e3\u6790\uff0c\u6587\u4ef6[" + address + "]\u7684\u4ea7\u54c1\u7f16\u7801\u6709:" + String.valueOf(cpbms));
            if (cpbms == null || cpbms.size() < 1) {
                ArrayList paramError = new ArrayList();
                paramError.add(address);
                String message = PubFun.message.getMessage("80100116", paramError);
                log.info(message);
                outMap.put("error", "01");
                return outMap;
            }
            for (int i = 0; i < cpbms.size(); i++) {
                String cpbm = (String) cpbms.get(i);
                if (cpbm == null || cpbm.length() < 1) {
                    outMap.put("error", "01");
                    continue;
                }
                // validType can accept types other than "1" and "2"; those reach the last branch
                // and set "01" for each code.
                if (fileType.equals("1")) {
                    //如果类型是产品，解析产品信息
                    log.debug("\u5199\u5165\u4ea7\u54c1\u7684\u6388\u6743\u4fe1\u606f");
                    if (insertAnthunTable(cpbm, fileContent)) {
                        ArrayList paramError = new ArrayList();
                        paramError.add(cpbm);
                        String message = PubFun.message.getMessage("80100115", paramError);
                        log.info(message);

                        outMap.put("error", "00");
                        log.debug("\u5199\u5165\u6210\u529f!");
                    } else {
                        outMap.put("error", "02");
                        log.debug("\u5199\u5165\u5931\u8d25!");
                    }
                } else if (fileType.equals("2")) {
                    //如果类型为纳税人，解析纳税人信息
                    log.debug("\u5199\u5165\u7eb3\u7a0e\u4eba\u4ea7\u54c1\u7684\u6388\u6743\u4fe1\u606f");
                    // Parsed again for every product code from the same content, so every code
                    // gets the same entries.
                    Hashtable fileValue = authen.getAuthFileInfo(fileContent);
                    if (insertNsrAnthunTable(cpbm, fileValue)) {
                        ArrayList paramError = new ArrayList();
                        paramError.add(cpbm);
                        String message = PubFun.message.getMessage("80100115", paramError);
                        log.info(message);
                        log.debug("\u5199\u5165\u6210\u529f!");
                        outMap.put("error", "00");

                    } else {
                        log.debug("\u5199\u5165\u5931\u8d25!");
                        outMap.put("error", "02");
                    }
                } else {
                    String message = PubFun.message.getMessage("80000129");
                    log.error(message);
                    outMap.put("error", "01");
                }
            }
            //判断出参,如果成功就不用
            if (outMap == null || StringUtil.isNullString((String) outMap.get("error"))) {
                outMap.put("error", "01");
            }
            return outMap;
        }
    }

    /**
     * 获取文件内容
     */
    public String getFileContent(String address) {
        String fileContent = null;
        // A path that is missing or names a directory fails isFile(). It is logged with the path
        // and returns null, which executor() turns into "01".
        File file = new File(address);
        if (!file.isFile()) {
            //返回出错
            ArrayList paramError = new ArrayList();
            paramError.add(address);
            String message = PubFun.message.getMessage("80000118", paramError);
            log.error(message);
            return null;
        }
        fileContent = FileUtil.readFile(address);
        return fileContent;
    }

    /**
     * 检查类型是否有效
     */
    public boolean validType(String fileType) {
        // 从缓存里取授权类型
        ArrayList allType = BaseCode.getInstance().getAuthenType();
        //查找对应的类型编号
        if (allType != null && allType.size() >= 1) {
            // Matches the first column of each cached row exactly and case-sensitively, skipping
            // blank entries. A null or empty cache logs an error and rejects every type.
            for (int i = 0; i < allType.size(); i++) {
                ArrayList type = (ArrayList) allType.get(i);
                String typeConent = (String) type.get(0);
                if (typeConent == null || typeConent.length() <= 0) {
                    continue;
                }
                if (typeConent.equals(fileType)) {
                    return true;
                }
            }
        } else {
            String message = PubFun.message.getMessage("80000121");
            log.error(message);

            return false;
        }
        return false;

    }

    /**
     * 取得系统对应产品编码
     */
    public ArrayList getCpbm(String fileType) {
        // Runs BaseServerQueryCPBM with a single parameter row holding fileType. It collects the
        // first column of each row in the first result set, skipping blanks; a failed query gives
        // an empty list.
        ArrayList cpbmList = new ArrayList();
        ArrayList condit = new ArrayList();
        ArrayList cond = new ArrayList();
        condit.add(fileType);
        cond.add(condit);
        DAOResult rs = BSDao.select("BaseServerQueryCPBM", cond);

        if (rs.isSuccess()) {
            ArrayList resultList = rs.getResultList();
            //获取第一个结果集
            ArrayList rsList = (ArrayList) resultList.get(0);
            if (rsList != null && !rsList.isEmpty() && rsList.size() > 0) {
                for (int i = 0; i < rsList.size(); i++) {
                    String cpbm = (String) ((ArrayList) rsList.get(i)).get(0);
                    if (cpbm == null || cpbm.length() <= 0) {
                        continue;
                    }
                    cpbmList.add(cpbm);
                }
            }
        }
        return cpbmList;
    }

    /**
     * 检查文件产品编码是否有效
     */
    public boolean isSystemPare(String cpbm, ArrayList cpbmList) {
        // A null or empty list never matches; otherwise case is ignored, so "ab01" matches "AB01".
        if (cpbmList == null || cpbmList.isEmpty() || cpbmList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < cpbmList.size(); i++) {
            String useCpbm = (String) cpbmList.get(i);
            if (cpbm == null || cpbm.length() <= 0) {
                continue;
            }
            if (cpbm.equalsIgnoreCase(useCpbm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据产品编码选择数据库中授权信息
     * 存在就更新否则插入数据
     */
    public boolean insertAnthunTable(String cpbm, String fileContent) {
        // The lookup by product code decides between insert and update; a failed lookup is logged
        // and returns false before anything is written.
        ArrayList condsel = new ArrayList();
        ArrayList conditsel = new ArrayList();
        condsel.add(cpbm);
        conditsel.add(condsel);
        DAOResult rsel = BSDao.insert("BaseServerSelectAnthenTable", conditsel);
        if (!rsel.isSuccess()) {
            ArrayList paramError1 = new ArrayList();
            paramError1.add(rsel.getError());
            String message = PubFun.message.getMessage("80000144", paramError1);
            log.error(message);
            return false;
        }
        // Only the first result set is read; a null or empty row list means no row exists for this
        // code yet.
        ArrayList list = rsel.getResultList();
        //获取第一个结果集
        ArrayList rowList = (ArrayList) list.get(0);


        ArrayList cond = new ArrayList();
        ArrayList condit = new ArrayList();
        // Insert and update share one parameter row: the content bytes in the platform default
        // charset, then the product code twice.
        cond.add(fileContent.getBytes());
        cond.add(cpbm);
        cond.add(cpbm);
        condit.add(cond);
        if (rowList == null || rowList.size() < 1) {
            //插入数据
            DAOResult rs = BSDao.insert("BaseServerInsertAnthenTable", condit);
            if (!rs.isSuccess()) {
                ArrayList paramError = new ArrayList();
                paramError.add(cpbm);
                paramError.add(rs.getError());
                String message = PubFun.message.getMessage("80000130", paramError);
                log.error(message);
                return false;
            }
        } else {
            //更新数据
            DAOResult rs1 = BSDao.update("BaseServerUpdateAnthenTable", condit);
            if (!rs1.isSuccess()) {
                ArrayList paramError = new ArrayList();
                paramError.add(cpbm);
                paramError.add(rs1.getError());
                String message = PubFun.message.getMessage("80000130", paramError);
                log.error(message);
                return false;
            }
        }
        return true;
    }

    /**
     * 根据产品编码选择数据库中纳税人授权信息
     * 存在就更新否则插入数据
     */
    public boolean insertNsrAnthunTable(String cpbm, Hashtable fileContent) {
        // Each key of the table is handled with its value: a lookup by product code and key, then
        // an insert or update. The first failure returns false, and no earlier write is undone
        // here; an empty table returns true without writing. Hashtable order is unspecified, so
        // which keys were handled before a failure can vary.
        Enumeration enmuers = fileContent.keys();
        while (enmuers.hasMoreElements()) {
            String nsrsbh = (String) enmuers.nextElement();
            String value = (String) fileContent.get(nsrsbh);
            ArrayList condsel = new ArrayList();
            ArrayList conditsel = new ArrayList();
            condsel.add(cpbm);
            condsel.add(nsrsbh);

            conditsel.add(condsel);
            DAOResult rsel = BSDao.insert("BaseServerSelectNsrAnthenTable", conditsel);
            if (!rsel.isSuccess()) {
                ArrayList paramError1 = new ArrayList();
                paramError1.add(rsel.getError());
                String message = PubFun.message.getMessage("80000144", paramError1);
                log.error(message);

                return false;
            }
            ArrayList list = rsel.getResultList();
            //获取第一个结果集
            ArrayList rowList = (ArrayList) list.get(0);

            ArrayList cond = new ArrayList();
            ArrayList condit = new ArrayList();
            // Parameter order for both statements: value, product code, key.
            cond.add(value);
            cond.add(cpbm);
            cond.add(nsrsbh);

            condit.add(cond);
            if (rowList == null || rowList.size() < 1) {
                //插入数据
                DAOResult rs = BSDao.insert("BaseServerInsertNsrAnthenTable", condit);
                if (!rs.isSuccess()) {
                    //日志记录
                    ArrayList paramError = new ArrayList();
                    paramError.add(cpbm);
                    paramError.add(rs.getError());
                    String message = PubFun.message.getMessage("80000130", paramError);
                    log.error(message);

                    return false;
                }
            } else {
                //更新数据
                DAOResult rs1 = BSDao.update("BaseServerUpdateNsrAnthenTable", condit);
                if (!rs1.isSuccess()) {
                    //日志记录
                    ArrayList paramError = new ArrayList();
                    paramError.add(cpbm);
                    paramError.add(rs1.getError());
                    String message = PubFun.message.getMessage("80000130", paramError);
                    log.error(message);
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * 获得要导入的文件路径
     */
    public String getFromAddress() {
        // The base directory is the system_dir parameter read through PubFun.getXtcs, falling back
        // to the given default. That default already ends with a slash, so the joined text has a
        // doubled slash before FileUtil.formatFilePath receives it.
        return FileUtil.formatFilePath(new StringBuffer()
                                           .append(PubFun.getXtcs("00008", "system_dir", "d:/dalderix/file/"))
                                           .append("/auth/formAuthServer/")
                                           .toString());
    }

    /**
     * 获得导入文件成功后转到文件路径
     */
    public String getToAddress() {
        // Same base directory as getFromAddress, with the validAuthFile folder.
        return FileUtil.formatFilePath(new StringBuffer()
                                           .append(PubFun.getXtcs("00008", "system_dir", "d:/dalderix/file/"))
                                           .append("/auth/validAuthFile/")
                                           .toString());
    }

    /**
     * 获得导入文件失败后转到文件路径
     */
    public String getErrorAddress() {
        // Same base directory as getFromAddress, with the invalidAuthFile folder.
        return FileUtil.formatFilePath(new StringBuffer()
                                           .append(PubFun.getXtcs("00008", "system_dir", "d:/dalderix/file/"))
                                           .append("/auth/invalidAuthFile/")
                                           .toString());
    }


    /**
     * Only initializes AppMgr from a relative config directory; nothing else runs.
     */
    public static void main(String[] args) {

        AppMgr.initialization("RevenueWebApp/WEB-INF/config");

        int a = 1;
    }

}
