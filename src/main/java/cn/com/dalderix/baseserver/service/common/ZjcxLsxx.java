/*
 * Saves and reads each user's recent quick-query history. Both saveLsxx forms take the user code
 * from the session attribute S_YHDM and the page id from the request URL. They stop early when
 * savezjcx is 0 or when either value is empty. Otherwise they hand a parameter map with task
 * ZhcxZjcxSave to BaseServerAction under commonCommand. queryLsxx sends task ZhcxZjcxQuery for the
 * same user and returns the resulting map.
 */
package cn.com.dalderix.baseserver.service.common;

import cn.com.jdls.foundation.util.StringUtil;
import cn.com.jdls.foundation.util.SysUtil;
import cn.com.dalderix.baseserver.service.common.struts.BaseServerAction;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 
 * @ClassName: ZjcxLsxx
 * @Description:快捷查询功能中，历史信息保存相关工具类
 */
public class ZjcxLsxx {

	/** 日志 */
	protected static Log log = LogFactory.getLog(ZjcxLsxx.class);

	/**
	 * 
	 * @Description: 保存最近快捷查询的历史信息(获取访问Url，然后从系统参数表中查到最近查询记录最大值保存，否则默认5条)
	 * @return void
	 */
	public static void saveLsxx(HttpServletRequest request) {
		String issave = request.getParameter("savezjcx");
		// A missing savezjcx parameter makes this test false, so the default is to save.
		if ("0".equalsIgnoreCase(issave)) {
			log.error("由于访问url的参数[savezjcx=0]，将不记录到最近查询历史信息表中...");
			return;
		}

		String userid = (String) request.getSession().getAttribute(
				"S_YHDM");
		String url = request.getRequestURL().toString();
		String pageid = getPageIdFromUrl(url);
		// The page name comes from the fixed table in getPageNameFromId, which gives the
		// unassigned-page name for any unlisted id.
		String pagename = getPageNameFromId(pageid);

		if (StringUtil.isNullString(userid)) {
			log.error("由于访问url[" + url
					+ "]的操作员代码为空，将不记录到最近查询历史信息表中...");
			return;
		}
		if (StringUtil.isNullString(pageid)) {
			log.error("由于访问url[" + url
					+ "]的页面代码为空，将不记录到最近查询历史信息表中...");
			return;
		}
		// When the lookup gives nothing, at most 5 records are kept.
		String ranknum = PubFun.getXtcs(Constants.XTCS_HISTORY_MAXNUM, Constants.BAPCONFIG_HISTORY_MAXNUM, "10");
		if (StringUtil.isNullString(ranknum)) {
			ranknum = "5";
		}
		HashMap parameters = new HashMap();
		parameters.put("userid", userid); // 用户代码
		parameters.put("pageid", pageid); //页面代码
		parameters.put("pagename", pagename); //页面名称
		// The time is stored as text in the pattern yyyy-MM-dd HH:mm:ss.
		parameters.put("lasttime", SysUtil.getSysDate("yyyy-MM-dd HH:mm:ss")); //查询时间
		parameters.put("url", url);
		parameters.put("ranknum", ranknum); //用户最大保存记录
		parameters.put("taskId", "ZhcxZjcxSave");
		parameters.put("actionMapping", "commonCommand");
		// The returned map is ignored, so this method reports neither success nor failure of the
		// save.
		BaseServerAction.execActionByHashMap(parameters, "commonCommand");
	}

	/**
	 * 
	 * @Description: 保存最近快捷查询的历史信息(获取访问Url，参数传入)
	 * @return void
	 */
	public static void saveLsxx(HttpServletRequest request, String pagename) {
		String issave = request.getParameter("savezjcx");
		if ("0".equalsIgnoreCase(issave)) {
			log.error("由于访问url的参数[savezjcx=0]，将不记录到最近查询历史信息表中...");
			return;
		}

		String userid = (String) request.getSession().getAttribute(
				"S_YHDM");
		String url = request.getRequestURL().toString();
		String pageid = getPageIdFromUrl(url);

		if (StringUtil.isNullString(userid)) {
			log.error("由于访问url[" + url
					+ "]的操作员代码为空，将不记录到最近查询历史信息表中...");
			return;
		}
		if (StringUtil.isNullString(pageid)) {
			log.error("由于访问url[" + url
					+ "]的页面代码为空，将不记录到最近查询历史信息表中...");
			return;
		}
		// The caller's page name is used as given, and an empty one falls back to the
		// unassigned-page name.
		if (StringUtil.isNullString(pagename)) {
			pagename = "未分配之页面";
		}

		String ranknum = PubFun.getXtcs(Constants.XTCS_HISTORY_MAXNUM, Constants.BAPCONFIG_HISTORY_MAXNUM, "10");
		if (StringUtil.isNullString(ranknum)) {
			ranknum = "5";
		}
		HashMap parameters = new HashMap();
		parameters.put("userid", userid); // 用户代码
		parameters.put("pageid", pageid); //页面代码
		parameters.put("pagename", pagename); //页面名称
		parameters.put("lasttime", SysUtil.getSysDate("yyyy-MM-dd HH:mm:ss")); //查询时间
		parameters.put("url", url);
		parameters.put("ranknum", ranknum); //用户最大保存记录
		parameters.put("taskId", "ZhcxZjcxSave");
		parameters.put("actionMapping", "commonCommand");
		BaseServerAction.execActionByHashMap(parameters, "commonCommand");
	}

	/**
	 * 
	 * @Description: 查询历史快捷信息入口
	 * @param request
	 * @return HashMap
	 */
	public static HashMap queryLsxx(HttpServletRequest request) {
		HashMap resultMap = new HashMap();
		String userid = (String) request.getSession().getAttribute(
				"S_YHDM");
		if (StringUtil.isNullString(userid)) {
			log.error("由于访问的操作员代码为空，将无法查询到历史信息表中最近查询...");
			// With no user, the result holds only an empty result_List; otherwise the map comes
			// straight from execActionByHashMap.
			resultMap.put("result_List", new ArrayList());
			return resultMap;
		}

		HashMap parameters = new HashMap();
		parameters.put("userid", userid); // 用户代码
		parameters.put("taskId", "ZhcxZjcxQuery");
		parameters.put("actionMapping", "commonCommand");
		resultMap = BaseServerAction.execActionByHashMap(parameters,
				"commonCommand");
		return resultMap;
	}

	/**
	 * 
	 * @Description: 从访问url中获取页面代码(最后一个斜杠之后、第一个点之前的部分)
	 * @return String
	 */
	private static String getPageIdFromUrl(String url) {
		String result = "";
		try {
			// For a URL ending in "/trade_rank.do", this keeps "trade_rank.do" and the next line
			// keeps "trade_rank".
			url = url.substring(url.lastIndexOf("/") + 1);
			// A last segment with no dot makes indexOf return -1, and substring then throws; the
			// catch returns "", which stops saveLsxx.
			result = url.substring(0, url.indexOf("."));
		} catch (Exception ex) {
			result = "";
			ex.printStackTrace();
			log.error("获取操作员访问url链接的页面名称的时候出错:" + ex.getMessage());
		}
		return result;
	}

	/**
	 * 
	 * @Description: 获取页面名称
	 * @param pageid
	 * @return String
	 */
	private static String getPageNameFromId(String pageid) {
		String result = "";
		// Ids are compared ignoring case, so "TRADE_RANK" maps the same as "trade_rank".
		if ("tax_declare_succeed".equalsIgnoreCase(pageid)) {
			result = "申报情况-->分税种申报成功情况统计";
		} else if ("trade_rank".equalsIgnoreCase(pageid)) {
			result = "申报情况-->分行业纳税大户排行";
		} else if ("tax_rank".equalsIgnoreCase(pageid)) {
			result = "申报情况-->分税种纳税大户排行";
		} else {
			result = "未分配之页面";
		}
		return result;
	}

}
