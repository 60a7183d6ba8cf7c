/*
 * Static helpers that ask the AuthenImpl licence interface whether a product may be used, how many
 * users it allows and whether its licence is near its end date, reading licence data through DAO
 * queries and ProductMgr. isValidate picks the path by authWay: "2" checks the first row for a
 * user via isValidateByNsr, and "1" checks the first product row via isValidateByNum. Both expiry
 * checks read the state and end date from the interface result and compare that date with today
 * plus a day count. Failed calls and bad data give false, or -1 from getMaxNumber.
 */
package cn.com.dalderix.baseserver.service.servers;

import cn.com.jdls.foundation.dao.DAOFactory;
import cn.com.jdls.foundation.dao.DAOResult;
import cn.com.jdls.foundation.dao.IDAO;
import cn.com.jdls.foundation.startup.AppEnv;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

public class AuthenMgr {
	static Logger _logger = Logger.getLogger(AuthenMgr.class);
	
	// 获取某一产品的最大使用数
	public static int getMaxNumberOfCp(String sqwj) {
		AuthenImpl authenImpl = AuthenImpl.getInstance();
		_logger.debug("调用授权接口获取最大用户数...");
		// The sqwj text goes straight to the shared AuthenImpl instance, and its count is returned
		// unchanged.
		int maxUserNo = authenImpl.getMaxUserCount(sqwj);		
		_logger.debug(new StringBuffer().append("经授权接口调用，获取最大用户数为").append(
			maxUserNo).toString());
		return maxUserNo;
	}
	
	// 获取某一产品的最大使用数
	public static int getMaxNumber(String cpbm) {
		_logger.debug(new StringBuffer().append("正要获取产品[").append(cpbm).append("]的最大使用用户数...").toString());
		// Only the first row returned for cpbm is used; column 2 holds the licence text and is
		// passed to a new AuthenImpl, not the shared instance.
		ArrayList resultList = ProductMgr.getProductByNo(cpbm);
		
		if (resultList.size() >= 1) {
			ArrayList row = (ArrayList) resultList.get(0);
			if (row.size() >= 1) {
				String authenFile = "";
				// Column 2 may arrive as a String or as a byte array, and bytes are turned into
				// text with the platform default charset.
				if (row.get(2).getClass().getName().equals("java.lang.String")) {
					authenFile = (String) row.get(2);
				} else {
					authenFile = new String((byte[]) row.get(2));
				}				
				
				_logger.debug("调用授权接口获取最大用户数...");
				AuthenImpl authen = new AuthenImpl();
				int maxUserNo = authen.getMaxUserCount(authenFile);
				
				_logger.debug(new StringBuffer().append("经授权接口调用，获取最大用户数为").append(
						maxUserNo).toString());
				return maxUserNo;
			}
		} else {
			_logger.debug(new StringBuffer().append("未找到产品[").append(cpbm).append("]的授权信息").toString());
		}
		// -1 means no row or an empty row was found, so callers can tell it apart from a real
		// count.
		return -1;
	}

	/**
	 * 经授权接口验证是否可用产品
	 */
	public static boolean isValidate(String userid, String cpbm, String authWay) {
		// authWay must not be null, because equals is called on it; if no row is found here, the
		// "1" branch below cannot match and the result is false.
		if (authWay.equals("2")) { // 按纳税人授权
			ArrayList result = getProductByNsr(userid, cpbm);
			if (result != null && result.size() > 0) {
				ArrayList row = (ArrayList) result.get(0);
				// In the user row, column 2 is passed as cpxlh and column 3 as sqxx.
				String cpxlh = (String) row.get(2);
				String sqxx = (String) row.get(3);
				return isValidateByNsr(userid, cpbm, cpxlh, sqxx);
			}
		}
		if (authWay.equals("1")) {// 按产品授权
			ArrayList result = ProductMgr.getProductByNo(cpbm);
			
			if (result != null && result.size() > 0) {
				ArrayList row = (ArrayList) result.get(0);
				
				String sqwj = "";
				if (row.get(2).getClass().getName().equals("java.lang.String")) {
					sqwj = (String) row.get(2);
				} else {
					sqwj = new String((byte[]) row.get(2));
				}
				
				// Column 4 holds the current use count; Integer.parseInt throws if it is not
				// numeric, and that exception is not caught here.
				String curNo = (String) row.get(4);
				ArrayList  authResult = isValidateByNum(sqwj, Integer.parseInt(curNo), cpbm);
				if(authResult == null){ // 系统调用异常
					return false;
				}
				
				String state = (String)authResult.get(0);
				// Only state "0" allows use; any other code denies.
				if(!state.equals("0")){ // 非授权接口中定义的可用 
					return false;
				}
				return true;
			}
		}
		// Any other authWay value, or a missing row, ends here as false.
		return false;
	}

	/*
	 * 获取所有注册的产品信息
	 */
	public static ArrayList getAllProductByNo() {
		IDAO dao = DAOFactory.getInstance().getDao();
		DAOResult daoResult = dao.select("allProductByNoQueryDao", null);
		// getFirstSqlResultList gives the rows of the first statement run under the named query
		// key.
		return daoResult.getFirstSqlResultList();
	}

	/*
	 * 根据纳税人证号获取产品信息列表
	 */
	public static ArrayList getProductByNsr(String userid, String cpbm) {
		IDAO dao = DAOFactory.getInstance().getDao();

		// One parameter row is passed, with cpbm first and userid second.
		ArrayList main = new ArrayList();
		ArrayList sub = new ArrayList();
		sub.add(cpbm);
		sub.add(userid);
		main.add(sub);
		DAOResult daoResult = dao.update("productByNsrQueryDao", main);
		return daoResult.getFirstSqlResultList();
	}

	/*
	 * 获取所有纳税人的产品注册信息
	 */
	public static ArrayList getAllProductByNsr() {
		IDAO dao = DAOFactory.getInstance().getDao();
		DAOResult daoResult = dao.update("allProductByNsrQueryDao", null);
		return daoResult.getFirstSqlResultList();
	}
	
	/*
	 * 返回值: list.get(0):状态:授权接口中定义 
	 */
	public static ArrayList isValidateByNum(String sqwj, int curUseNo, String cpbm){
		AuthenImpl authenImpl = AuthenImpl.getInstance();
		
		// The day count comes from the overdueDay setting; if it is missing or not numeric, an
		// error is logged and 10 is used.
		int days = 10;
		try{
			String overdueDay = AppEnv.getParameter("overdueDay"); // 天数
			days = Integer.parseInt(overdueDay);
		} catch(Exception ex){
			_logger.error("产品即将过期的时间提醒时间未设置或设置不正确!");
			days = 10;
		}
		
		// The interface takes cpbm before sqwj, which is the reverse of this method's own
		// parameter order.
		ArrayList result = authenImpl.isAbleToOverdueByNum(cpbm, sqwj, days, curUseNo);
		_logger.debug(new StringBuffer().append("授权GetDllVersionF调用结果：").append(result).toString());
		return result;		
	}
	
	public static boolean isValidateByNsr(String userid, String cpbm, String cpxlh, String sqxx){
		AuthenImpl authenImpl = AuthenImpl.getInstance();
		String authenResult = "";
			
		authenResult = authenImpl.validateUser(userid, cpbm, cpxlh, sqxx);
		// Only the exact code "00" counts as a pass.
		if(authenResult.equals("00")){
			_logger.debug(new StringBuffer().append("经授权调用,产品[")
					.append(cpbm).append("]纳税人[")
					.append(userid)
					.append("]按纳税人授权通过!").toString());
			return true;
		}else{
			_logger.debug(new StringBuffer().append("经授权调用,产品[")
					.append(cpbm).append("]纳税人[")
					.append(userid)
					.append("]按纳税人授权未通过!").toString());
			return false;
		}
	}

	/**
	 * 判断纳税人使用的产品是否即将到期(到期日在当前日期加days天之内)
	 */
	public static boolean isAbleToOverdue(String nsrsbh, String cpbm, String serial, String sqwj, int days){
		AuthenImpl authenImpl = AuthenImpl.getInstance();
		_logger.debug(new StringBuffer().append("验证纳税人[").append(nsrsbh).append("]产品[").append(cpbm).append("]是否即将到期...").toString());
		
		ArrayList result = authenImpl.isAbleToOverdue(nsrsbh, cpbm, serial, sqwj, days);
		
		_logger.debug(new StringBuffer().append("授权GetDllVersionB调用结果：").append(result).toString());
		if(result == null) {
			_logger.debug("授权接口调用异常!");
			return false;
		}
		try{ // 授权接口的返回结果不只这两个，只是该方法没用到
			// Index 0 is the state and index 3 the end date; this path needs state "true", while
			// isAbleToOverdueByNum needs "0".
			String state = (String)result.get(0);
			String endDateStr = (String)result.get(3);
			
			if(!state.equals("true")){
				return false;
			}
			// Characters 8 to 15 are read as four year, two month and two day digits and rebuilt
			// as yyyy-MM-dd; a shorter string throws, which the catch turns into false.
			String endTime = endDateStr.substring(8, 16);	//由此来求date
			String year = endTime.substring(0, 4);
			String month = endTime.substring(4, 6);
			String day = endTime.substring(6, 8);		
			SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd");
			Date date = formate.parse(new StringBuffer().append(year).append(
					"-").append(month).append("-").append(day).toString());
	
			// 得到当前天往后延days的时间
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(date); //到期日期
			Calendar cal2 = Calendar.getInstance(); //当前时间
			cal2.add(Calendar.DATE, days);			
			// True when today plus days is after midnight of the end date. With days 10, an end
			// date 5 days away gives true and one 30 days away gives false; an end date already
			// passed also gives true.
			boolean isOverdue = cal2.after(cal1);
			if(isOverdue) {
				_logger.debug("经授权校验，该纳税人注册的该产品即将到期");
				return true;
			} else {
				_logger.debug("经授权校验，该纳税人注册的该产品尚未到即将到期时间");
				return false;
			}
		}catch(Exception e) {
			_logger.error(new StringBuffer().append("判断纳税人[").append(nsrsbh).append("]使用的使用的产品[").append(cpbm).append("]是否即将到期异常!").toString());
			return false;
		}		
	}
	
	public static boolean isAbleToOverdueByNum(String sqwj, String cpbm, int days, int curUserNo){
		AuthenImpl authenImpl = AuthenImpl.getInstance();
		_logger.debug(new StringBuffer().append("产品[").append(cpbm).append("]是否即将到期...").toString());
		
		// Same date check as isAbleToOverdue, but the licence is checked against the current user
		// count instead of a user.
		ArrayList result = authenImpl.isAbleToOverdueByNum(cpbm, sqwj, days, curUserNo);
		
		_logger.debug(new StringBuffer().append("授权GetDllVersionF调用结果：").append(result).toString());
		if(result == null) {
			_logger.debug("授权接口调用异常!");
			return false;
		}
		try{ // 授权接口的返回结果不只这两个，只是该方法没用到
			String state = (String)result.get(0);
			String endDateStr = (String)result.get(3);
			
			// This interface reports a good licence as "0".
			if(!state.equals("0")){
				return false;
			}
			String endTime = endDateStr.substring(8, 16);	//由此来求date
			String year = endTime.substring(0, 4);
			String month = endTime.substring(4, 6);
			String day = endTime.substring(6, 8);		
			SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd");
			Date date = formate.parse(new StringBuffer().append(year).append(
					"-").append(month).append("-").append(day).toString());
	
			// 得到当前天往后延days的时间
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(date); //到期日期
			Calendar cal2 = Calendar.getInstance(); //当前时间
			cal2.add(Calendar.DATE, days);			
			boolean isOverdue = cal2.after(cal1);
			if(isOverdue) {
				_logger.debug("经授权校验，该纳产品即将到期");
				return true;
			} else {
				_logger.debug("经授权校验，该产品尚未到即将到期时间");
				return false;
			}
		}catch(Exception e) {
			_logger.error(new StringBuffer().append("判断产品[").append(cpbm).append("]是否即将到期异常!").toString());
			return false;
		}		
	}

	public static void main(String[] args) throws Exception {
	}
}
