/*
 * Provides taxpayer record operations over one shared DAO: lookups by identifier, insert,
 * field-selective update, delete, state change and batch import. Most database methods put their
 * bind values into a list, wrap that list in an outer list, run a statement named by key through
 * the DAO, and map the DAOResult. Reads return a value object, a code or null. Writes return "00"
 * on success or the DAO's error text. The update alone builds raw SQL text: it skips fields marked
 * with "~~~" and escapes quotes through escapeSql. The imports hand a map of identifiers and the
 * tax authority code to IntroNsrxxListener.IntroCtais.
 */
package cn.com.dalderix.baseserver.service.servers;

import cn.com.jdls.foundation.dao.DAOFactory;
import cn.com.jdls.foundation.dao.DAOResult;
import cn.com.jdls.foundation.dao.IDAO;
import cn.com.dalderix.baseserver.service.common.vo.NsrxxVO;
import cn.com.dalderix.baseserver.service.interfaces.INsrxx;
import cn.com.dalderix.baseserver.service.servers.listener.IntroNsrxxListener;
import cn.com.dalderix.baseserver.service.servers.listener.ListenerState;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**描述：纳税人信息业务实现层
 */
public class NsrxxImpl implements INsrxx{
	 /**
	  * A single DAO shared by every instance and method, obtained once at class load from
	  * DAOFactory under the key "IDAO". Every query and write in this class goes through it.
	  */
	 private static IDAO BSdao = DAOFactory.getInstance().getDao("IDAO");
	 static Logger logger = Logger.getLogger(NsrxxImpl.class.getName());
	 
	/**
	  * 描述:根据纳税人识别号查询纳税人信息
	  * @param Nsrsbh 纳税人识别号
	  * @return 纳税人信息，未找到或出错时为null
	  */
     public NsrxxVO getNrsxx(String Nsrsbh) {
    	 // The object is built before the query but is only returned when a row is found. Every
    	 // failure path returns null instead, so a caller cannot tell a database error from a
    	 // missing taxpayer except through the log.
    	 NsrxxVO nsrxx = new NsrxxVO();
    	 ArrayList condi = new ArrayList();
    	 ArrayList condiset = new ArrayList();
         condi.add(Nsrsbh);
         condiset.add(condi);
         // The parameter set is an outer list of value lists; here it holds one list carrying just
         // the identifier, bound to the statement "BaseServerQueryNsrxx".
         DAOResult rs = BSdao.select("BaseServerQueryNsrxx", condiset);
         if (!rs.isSuccess()) {
        	 logger.debug("查询失败！系统出错，请联系系统管理员！" + rs.getError());
             return  null;
         } else {
             try {
                 ArrayList resultList = rs.getFirstSqlResultList();
                 if(resultList != null&& resultList.size() != 0){
	                 // Only the first row is used, and any further rows are ignored. Columns are
	                 // read by position, so the setters below depend on the statement's column
	                 // order. A non-String column or a row too short for an index read here
	                 // throws, and the catch turns that into null.
	                 ArrayList row = (ArrayList) resultList.get(0);
	                 nsrxx.setNsrsbh((String) row.get(0));
	                 nsrxx.setNsrbm((String) row.get(1));
                     nsrxx.setNsrmc((String) row.get(2));
                     nsrxx.setFddbrmc((String) row.get(3));
                     nsrxx.setZcdz((String) row.get(4));
                     nsrxx.setScjydz((String) row.get(5));
                     
                     nsrxx.setScdzyb((String) row.get(6));
                     nsrxx.setBsymc((String) row.get(7));
                     nsrxx.setDhhm((String) row.get(8));
                     nsrxx.setEmeil((String) row.get(9));
                     nsrxx.setHydm((String) row.get(10));
                     nsrxx.setDjzclxdm((String) row.get(11));
                     
                     nsrxx.setNsrzt((String) row.get(12));
                     nsrxx.setSwjgdm((String) row.get(13));
                     nsrxx.setNsrswjgdm((String) row.get(14));
                     nsrxx.setKkyhdm((String) row.get(15));
                     nsrxx.setKkyhzh((String) row.get(16));
                     nsrxx.setKkyhzl((String) row.get(17));
  
                     nsrxx.setPqdm((String) row.get(18));
                     nsrxx.setSjhm((String) row.get(19));
                     nsrxx.setHgdm((String) row.get(20));
                     nsrxx.setNsrxgbz((String) row.get(21));
                     nsrxx.setFlqyzh((String) row.get(22));
                     nsrxx.setPwd((String) row.get(23));
                     
                     nsrxx.setZcrq((String) row.get(24));
                     nsrxx.setXgrq((String) row.get(25));
                     nsrxx.setSbgs((String) row.get(26));
                     nsrxx.setRzgs((String) row.get(27));
                     nsrxx.setSwdjzhm((String) row.get(29));
                     nsrxx.setGsgbze((String) row.get(30));
                     
                     nsrxx.setJkbz((String) row.get(31));
                     nsrxx.setZdnsrbz((String) row.get(32));
                     nsrxx.setXydj((String) row.get(33));
                     nsrxx.setSfzhm((String) row.get(34));
                     nsrxx.setWtdzbz((String) row.get(35));
                     nsrxx.setZgydm((String) row.get(36));
                 }else{
            	     logger.debug("没找到该纳税人的相关信息！");
            	     return null;
            	 }
                 
             } catch (Exception ex) {
                 // Any exception while mapping the row, such as ClassCastException or
                 // IndexOutOfBoundsException, ends up here and the method returns null.
                 ex.printStackTrace();
                 logger.error("没找到该纳税人的相关信息！"+ex);
                 return null;
             }
         }
         return  nsrxx;
     }
     
     /**
      * 描述:根据户号，数据库连接串导入纳税人信息资料
      * @param nsrsbh 要导入纳税人识别号户号
      * @param swjgdm 税务机关代码
      * @param DBConnect 数据库连接串
      * @return ArrayList Nsrsbh
      */
     public ArrayList IntroNsrxx(String[] nsrsbh, String swjgdm, String DBConnect)
     {
    	// A null or empty connection string falls back to the two-argument overload, so the
    	// listener then receives a map without a "DBConnect" entry.
    	if(DBConnect == null || DBConnect.length() < 1)return IntroNsrxx(nsrsbh, swjgdm);
    	ArrayList nsrList = new ArrayList();
    	// Each call builds its own listener with a new ListenerState.
    	IntroNsrxxListener introNsrxx = new IntroNsrxxListener(new ListenerState());
        try {
            HashMap map = new HashMap();
            ArrayList nsrxxList = new ArrayList();
            // A null or zero-length array is rejected before the listener is used, returning null
            // rather than an empty list.
            if (nsrsbh == null || nsrsbh.length <= 0) {
            	logger.error("纳税人集合为空，请检查");
            	return null;
            } else {
               // Copies the array into a list in order, keeping duplicates; for example
               // {"A","B","A"} becomes [A, B, A].
               for (int i = 0; i < nsrsbh.length; i++) {
                   nsrxxList.add(nsrsbh[i]);
               }
            }
            
            // The listener reads the map by these keys: "nsrsbh" holds the identifier list,
            // "swjgdm" the tax authority code (not checked for null here), and "DBConnect" the
            // connection string.
            map.put("nsrsbh", nsrxxList);
            map.put("swjgdm", swjgdm);
            map.put("DBConnect", DBConnect);
            nsrList = introNsrxx.IntroCtais(map);
        } catch (Exception ex) {
        	// Any exception from IntroCtais becomes a null return, and only its message is logged.
        	logger.error("导入失败：" + ex.getMessage());
            return null;
        }
        return nsrList;
    }
      
    /**
     * 描述:根据户号，地税转播单导入纳税人信息资料
     * @param nsrsbh 要导入纳税人识别号户号
     * @param swjgdm 税务机关代码
     * @return ArrayList Nsrsbh
     */
     public ArrayList IntroNsrxx(String[] nsrsbh, String swjgdm)
     {
    	// Same flow as the three-argument overload without the connection string; that overload
    	// also falls back to this one.
    	ArrayList nsrList = new ArrayList();
    	IntroNsrxxListener introNsrxx = new IntroNsrxxListener(new ListenerState());
        try {
            HashMap map = new HashMap();
            ArrayList nsrxxList = new ArrayList();
            if (nsrsbh == null || nsrsbh.length <= 0) {
            	logger.error("纳税人集合为空，请检查");
            	return null;
            } else {
               for (int i = 0; i < nsrsbh.length; i++) {
                   nsrxxList.add(nsrsbh[i]);
               }
            }
            logger.debug("nsrxxList:" + nsrxxList);
            map.put("nsrsbh", nsrxxList);
            map.put("swjgdm", swjgdm);
            // The list returned by IntroCtais is passed back to the caller as is.
            nsrList = introNsrxx.IntroCtais(map);
        } catch (Exception ex) {
        	logger.error("导入失败：" + ex.getMessage());
        	ex.printStackTrace();
            return null;
        }
        return nsrList;
    }

    /**
     * 描述:根据纳税人识别号查询其归属税务机关代码
     * @param Nsrsbh 纳税人识别号
     * @return 纳税人归属税务机关代码
     */
     public String getNsrSwjgdm(String Nsrsbh){
    	 // The empty string is returned when the query fails or finds no taxpayer.
    	 String swjgdm = "";
    	 ArrayList condi = new ArrayList();
         ArrayList condiset = new ArrayList();
         // Trimming means " 123 " and "123" query the same taxpayer. A null identifier throws
         // NullPointerException here, and nothing in this method catches it.
         Nsrsbh = Nsrsbh.trim();
         condi.add(Nsrsbh);
         condiset.add(condi);
         DAOResult rs = BSdao.select("BaseServerQueryNsrxxSwjg", condiset);
         if (!rs.isSuccess()) {
             logger.error("查找失败：" + rs.getError());
         } else {
             // The result nests statement results, then rows, then columns. This takes the first
             // column of the first row of the first statement; no row leaves the empty string.
             ArrayList resultList = rs.getResultList();
             ArrayList resultList1 = (ArrayList) resultList.get(0);
             if (resultList1.size() > 0) {
                 ArrayList resultList2 = (ArrayList) resultList1.get(0);
                 // The cast assumes the first column holds a String.
                 swjgdm = (String) resultList2.get(0);
             }
         }
         return swjgdm;
     }
    

    /**描述: 添加纳税人信息
      * @param vo Nsrxx 要添加的纳税人信息值对象
      * @return 作处理的处理标识
      */
 	public String addNsrxx(NsrxxVO vo) {
 		String info = "";
        ArrayList condi = new ArrayList();
        ArrayList condiset = new ArrayList();
        // Values are added in a fixed order that must match the placeholders of the
        // "BaseServerInsertNsrxx" statement. nsrsbh is bound twice, at the first and the
        // second-to-last position.
        condi.add(vo.getNsrsbh());
        condi.add(vo.getNsrbm());
        condi.add(vo.getNsrmc());
        condi.add(vo.getFddbrmc());
        condi.add(vo.getZcdz());
        condi.add(vo.getScjydz());
        condi.add(vo.getScdzyb());
        condi.add(vo.getBsymc());
        condi.add(vo.getDhhm());
        condi.add(vo.getEmeil());
        condi.add(vo.getHydm());
        condi.add(vo.getDjzclxdm());
        condi.add(vo.getNsrzt());
        condi.add(vo.getSwjgdm());
        condi.add(vo.getNsrswjgdm());
        condi.add(vo.getKkyhdm());
        condi.add(vo.getKkyhzh());
        condi.add(vo.getKkyhzl());
        condi.add(vo.getPqdm());
        condi.add(vo.getSjhm());
        condi.add(vo.getHgdm());
        condi.add(vo.getNsrxgbz());
        condi.add(vo.getFlqyzh());
        condi.add(vo.getDlnsrsbh());
        condi.add(vo.getWssbmm());
        condi.add(vo.getZcrq());
        condi.add(vo.getXgrq());
        condi.add(vo.getSbgs());
        condi.add(vo.getRzgs());
        condi.add(vo.getXda());
        condi.add(vo.getSwdjzhm());
        condi.add(vo.getGsgbze());
        condi.add(vo.getJkbz());
        condi.add(vo.getZdnsrbz());
        condi.add(vo.getXydj());
        condi.add(vo.getNsrsbh());
        condi.add(vo.getSfzhm());
        condiset.add(condi);
        DAOResult rs = BSdao.insert("BaseServerInsertNsrxx", condiset);
        if (!rs.isSuccess()) {
        	// On failure the returned code is the DAO's error text, so any value other than "00"
        	// is an error description.
        	info = rs.getError().toString();
            logger.error("添加记录失败：" + info);
        } else {
        	info = "00";
        }
		return info;
	}

 	 /**描述： 修改纳税人信息，值含"~~~"的字段不修改
      * @param vo Nsrxx 要修改的纳税人信息值对象
      * @return 作处理的处理标识
      */
	public String updateNsrxx(NsrxxVO vo) {
		// sqlclause stays empty unless a comma is found after the statement text is built.
		String sqlclause = "";
		String info = "";
		StringBuffer sqlstring = new StringBuffer();
		// Each included field is appended as ", column = 'value'", so the text right after "set"
		// starts with a comma that is removed further down.
		sqlstring.append("update sl_nsrxx set");
		// Every getter except getSfzhm must return non-null, since indexOf on null throws
		// NullPointerException. A value that contains "~~~" anywhere, not only one equal to it,
		// leaves that column out of the update.
		if (vo.getNsrsbh().indexOf("~~~") == -1)sqlstring.append(", nsrsbh = '" + escapeSql(vo.getNsrsbh()) + "'");
		if (vo.getNsrbm().indexOf("~~~") == -1)sqlstring.append(", nsrbm = '" + escapeSql(vo.getNsrbm()) + "'");
		if (vo.getNsrmc().indexOf("~~~") == -1)sqlstring.append(", nsrmc ='" + escapeSql(vo.getNsrmc()) + "'");
		if (vo.getFddbrmc().indexOf("~~~") == -1)sqlstring.append(", Fddbrmc ='" + escapeSql(vo.getFddbrmc()) + "'");
		if (vo.getZcdz().indexOf("~~~") == -1)sqlstring.append(", Zcdz ='" + escapeSql(vo.getZcdz()) + "'");
		if (vo.getScjydz().indexOf("~~~") == -1)sqlstring.append(", Scjydz ='" + escapeSql(vo.getScjydz()) + "'");
		
		if (vo.getScdzyb().indexOf("~~~") == -1)sqlstring.append(", Scdzyb ='" + escapeSql(vo.getScdzyb()) + "'");
		if (vo.getBsymc().indexOf("~~~") == -1)sqlstring.append(", Bsymc ='" + escapeSql(vo.getBsymc()) + "'");
		if (vo.getDhhm().indexOf("~~~") == -1)sqlstring.append(", Dhhm ='" + escapeSql(vo.getDhhm()) + "'");
		if (vo.getEmeil().indexOf("~~~") == -1)sqlstring.append(", Email ='" + escapeSql(vo.getEmeil()) + "'");
		if (vo.getHydm().indexOf("~~~") == -1)sqlstring.append(", Hy_dm ='" + escapeSql(vo.getHydm()) + "'");
		if (vo.getDjzclxdm().indexOf("~~~") == -1)sqlstring.append(", Djzclx_dm ='" + escapeSql(vo.getDjzclxdm()) + "'");
		
		if (vo.getNsrzt().indexOf("~~~") == -1)sqlstring.append(", Nsrzt_dm ='" + escapeSql(vo.getNsrzt()) + "'");
		if (vo.getSwjgdm().indexOf("~~~") == -1)sqlstring.append(", Swjg_dm ='" + escapeSql(vo.getSwjgdm()) + "'");
		if (vo.getNsrswjgdm().indexOf("~~~") == -1)sqlstring.append(", Nsr_swjg_dm ='" + escapeSql(vo.getNsrswjgdm()) + "'");
		if (vo.getKkyhdm().indexOf("~~~") == -1)sqlstring.append(", Kkyh_dm ='" + escapeSql(vo.getKkyhdm()) + "'");
		if (vo.getKkyhzh().indexOf("~~~") == -1)sqlstring.append(", Kkyh_zh ='" + escapeSql(vo.getKkyhzh()) + "'");
		if (vo.getKkyhzl().indexOf("~~~") == -1)sqlstring.append(", Kkyhzl_dm ='" + escapeSql(vo.getKkyhzl()) + "'");
		
		if (vo.getPqdm().indexOf("~~~") == -1)sqlstring.append(", Pq_dm ='" + escapeSql(vo.getPqdm()) + "'");
		if (vo.getSjhm().indexOf("~~~") == -1)sqlstring.append(", Sjhm ='" + escapeSql(vo.getSjhm()) + "'");
		if (vo.getHgdm().indexOf("~~~") == -1)sqlstring.append(", Hgdm ='" + escapeSql(vo.getHgdm()) + "'");
		if (vo.getNsrxgbz().indexOf("~~~") == -1)sqlstring.append(", Nsrxgbz ='" + escapeSql(vo.getNsrxgbz()) + "'");
		if (vo.getFlqyzh().indexOf("~~~") == -1)sqlstring.append(", Flqyzh ='" + escapeSql(vo.getFlqyzh()) + "'");
		if (vo.getDlnsrsbh().indexOf("~~~") == -1)sqlstring.append(", Dlnsrsbh ='" + escapeSql(vo.getDlnsrsbh()) + "'");
		
		if (vo.getWssbmm().indexOf("~~~") == -1)sqlstring.append(", Wssbmm ='" + escapeSql(vo.getWssbmm()) + "'");
		
		// Date fields are passed as text and converted by the database with TO_DATE using the
		// YYYY-MM-DD pattern.
		if (vo.getZcrq().indexOf("~~~") == -1)sqlstring.append(", Zcrq =TO_DATE('" + escapeSql(vo.getZcrq()) + "','YYYY-MM-DD')");
		if (vo.getXgrq().indexOf("~~~") == -1)sqlstring.append(", Xgrq =TO_DATE('" + escapeSql(vo.getXgrq()) + "','YYYY-MM-DD')");
		if (vo.getSbgs().indexOf("~~~") == -1)sqlstring.append(", SB_COMPANY ='" + escapeSql(vo.getSbgs()) + "'");
		if (vo.getRzgs().indexOf("~~~") == -1)sqlstring.append(", RZ_COMPANY ='" + escapeSql(vo.getRzgs()) + "'");
		if (vo.getXda().indexOf("~~~") == -1)sqlstring.append(", Xda ='" + escapeSql(vo.getXda()) + "'");
		if (vo.getSwdjzhm().indexOf("~~~") == -1)sqlstring.append(", Swdjzhm ='" + escapeSql(vo.getSwdjzhm()) + "'");
		if (vo.getGsgbze().indexOf("~~~") == -1)sqlstring.append(", Gsgbze ='" + escapeSql(vo.getGsgbze()) + "'");
		
		if (vo.getJkbz().indexOf("~~~") == -1)sqlstring.append(", Jkbz ='" + escapeSql(vo.getJkbz()) + "'");
		if (vo.getZdnsrbz().indexOf("~~~") == -1)sqlstring.append(", Zdnsrbz ='" + escapeSql(vo.getZdnsrbz()) + "'");
		
		if (vo.getXydj().indexOf("~~~") == -1)sqlstring.append(", Xydj ='" + escapeSql(vo.getXydj()) + "'");
		
		// Only sfzhm tolerates null: a null value leaves the column out, just as "~~~" does.
		if (vo.getSfzhm() != null && vo.getSfzhm().indexOf("~~~") == -1)sqlstring.append(", sfzhm ='" + escapeSql(vo.getSfzhm()) + "'");
		// The where clause uses nsrsbh even when nsrsbh itself is marked "~~~", so the row is
		// always located by the value object's identifier.
		sqlstring.append("where nsrsbh='"+escapeSql(vo.getNsrsbh())+"' ");
		String sql = sqlstring.toString(); 

		// 去掉 set 后的第一个逗号
		if(sql.equals("") || sql == null) {
			logger.error("没有修改的数据和条件");
		} else if (sql.indexOf(",",0) != -1) {
			int numb = sql.indexOf(",",0);
			sqlclause = sql.substring(0,numb) + sql.substring(numb + 1);
		}

        // The whole statement text is handed to the DAO under the key "BaseServerUpdateNsrxx"
        // rather than as bind values. For that reason each value passes through escapeSql first.
        DAOResult rs = BSdao.executeUpdateSqlClause("BaseServerUpdateNsrxx", sqlclause.toString());
        if (!rs.isSuccess()) {
        	info = rs.getError().toString();
        } else {
        	info = "00";
        }
        return info;
	}

	/**
	 * 转义 SQL 字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so a value stays inside its quoted literal: "O'Neil" becomes
		// "O''Neil". A null value is returned as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	 /**描述：删除纳税人信息
     * @param Nsrsbh：纳税人识别号
     * @return 作处理的处理标识
     */
	public String deleteNsrxx(String Nsrsbh) {
		String info = "";
		ArrayList condi = new ArrayList();
		ArrayList condiset = new ArrayList();
		condi.add(Nsrsbh);
		condiset.add(condi);
		// The identifier is the only bind value. The named statement runs through the DAO's update
		// call, and success gives "00".
		DAOResult rs = BSdao.update("BaseServerDeleteNsrxx", condiset);
		if(!rs.isSuccess())
			info = rs.getError().toString();
		else
			info = "00";

		return info;
	}

	/**描述：修改纳税人状态
	 * @param nsrsbh 纳税人识别号
	 * @param state 状态
	 * @return 作处理的处理标识
	 */
	public String modifyNsrxxState(String nsrsbh,String state) {
		String info = "";
		ArrayList condi = new ArrayList();
		ArrayList condiset = new ArrayList();
		// state is bound before nsrsbh, so the placeholders of "BaseServerUpdateState" must take
		// the values in that order.
		condi.add(state);
		condi.add(nsrsbh);
		condiset.add(condi);
		DAOResult rs = BSdao.update("BaseServerUpdateState", condiset);
		if(rs.isSuccess())
			info = "00";
		else
			info = rs.getError();
		return info;
	}
	
 	public static void main(String[] argu){
    }
}
