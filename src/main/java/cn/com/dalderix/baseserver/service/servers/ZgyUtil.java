/*
 * Static lookups over a shared IDAO that run the named queries allZgyQueryDao, isZgyQueryDao and
 * zgyMcQueryDao with a single argument, then shape the first result set into label/value beans, a
 * flag or a name. A failed query is logged and turned into a fallback value rather than an
 * exception.
 */
package cn.com.dalderix.baseserver.service.servers;

import cn.com.jdls.foundation.dao.DAOFactory;
import cn.com.jdls.foundation.dao.DAOResult;
import cn.com.jdls.foundation.dao.IDAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.struts.util.LabelValueBean;

/**
 * ClassName: ZgyUtil
 * Function: 专管员工具类
 */

public class ZgyUtil {
	
	//操作句柄
	public static IDAO dao = DAOFactory.getInstance().getDao();
	
	static Logger _logger=Logger.getLogger(PrivilegeImpl.class);
	
	public static Collection getAllZgy(String swjgdm){
		Vector out = new Vector();
		// This first option has an empty value; getAllZgy1 builds the same list without it.
		out.add(new LabelValueBean("不指定专管员",""));
		// The DAO takes a list of parameter lists, here a single inner list holding just the
		// argument.
		ArrayList param = new ArrayList();
		ArrayList subParam = new ArrayList();
		subParam.add(swjgdm);
		param.add(subParam);
 		DAOResult result = dao.select("allZgyQueryDao",param);
		if(!result.isSuccess())
	       { 
			_logger.error(result.getError());
			return out;
		   }
		ArrayList al = result.getFirstSqlResultList();
		
		for (int i = 0; i < al.size(); i++) {
			ArrayList s1 = (ArrayList) al.get(i);
			// Column 1 of each row becomes the label and column 0 the value; the string
			// concatenation turns a null column into "null".
			out.add(new LabelValueBean(""+s1.get(1),""+s1.get(0)));
		}
		return out;
	}
	
	public static Collection getAllZgy1(String swjgdm){
		Vector out = new Vector();
		ArrayList param = new ArrayList();
		ArrayList subParam = new ArrayList();
		subParam.add(swjgdm);
		param.add(subParam);
 		DAOResult result = dao.select("allZgyQueryDao",param);
		if(!result.isSuccess())
	       { 
			_logger.error(result.getError());
			return out;
		   }
		ArrayList al = result.getFirstSqlResultList();
		
		for (int i = 0; i < al.size(); i++) {
			ArrayList s1 = (ArrayList) al.get(i);
			out.add(new LabelValueBean(""+s1.get(1),""+s1.get(0)));
		}
		return out;
	}
	
	public static boolean isZgy(String adminId){
		ArrayList param = new ArrayList();
		ArrayList subParam = new ArrayList();
		subParam.add(adminId);
		param.add(subParam);
		DAOResult result = dao.select("isZgyQueryDao",param);
		if(!result.isSuccess())
		{ 
			_logger.error(result.getError());
			return false;
		}
		ArrayList al = result.getFirstSqlResultList();
		if(al.size()==0)
			return false;
		else{
			ArrayList s1 = (ArrayList) al.get(0);
			String zgy = (String)s1.get(0);
			// Only the first row's first column is read, and the result is true only when it trims
			// to "1"; no row or a failed query gives false.
			if("1".equals(zgy.trim()))
				return true;
			else
				return false;
		}
	}
	public static String getZgyMc(String adminId){
		ArrayList param = new ArrayList();
		ArrayList subParam = new ArrayList();
		subParam.add(adminId);
		param.add(subParam);
		DAOResult result = dao.select("zgyMcQueryDao",param);
		if(!result.isSuccess())
		{ 
			_logger.error(result.getError());
			return "";
		}
		// No row and a failed query both return an empty string, so the two cases look the same to
		// callers.
		ArrayList al = result.getFirstSqlResultList();
		if(al.size()==0)
			return "";
		else{
			ArrayList s1 = (ArrayList) al.get(0);
			String zgy = (String)s1.get(0);
			return zgy;
		}
	}
	
	
}
