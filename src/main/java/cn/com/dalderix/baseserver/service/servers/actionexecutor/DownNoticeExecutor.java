/*
 * Answers a notice download request. It reads the GGXH, GGSQ_S and GGSQ_Z values from the first
 * request file, then builds a GGXX XML list of notices for the sender. getNoticeInfo finds the
 * taxpayer's swjgdm through INsrxx and widens it with related codes from querySjswjgdmDao. It then
 * fills the placeholders of the queryGgxxOfClinetNsr SQL clause and runs that text. The response
 * data map is replaced by NoticeInfo.xml and SB_HEAD.xml, with header fields set. Success is
 * reported even when the request has no body.
 */
package cn.com.dalderix.baseserver.service.servers.actionexecutor;

import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.action.ExecutorResult;
import cn.com.jdls.foundation.dao.DAOFactory;
import cn.com.jdls.foundation.dao.DAOResult;
import cn.com.jdls.foundation.dao.IDAO;
import cn.com.jdls.foundation.dao.SqlDomain;
import cn.com.jdls.foundation.dao.TaskDomain;
import cn.com.jdls.foundation.util.StringUtil;
import cn.com.jdls.foundation.util.XmlUtil;
import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.InterfaceFactory;
import cn.com.dalderix.baseserver.service.common.vo.NsrxxVO;
import cn.com.dalderix.baseserver.service.interfaces.INsrxx;
import cn.com.dalderix.baseserver.service.servers.NsrxxImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class DownNoticeExecutor extends BaseActionExecutor {
	public DownNoticeExecutor() {

	}

	static Logger logger = Logger.getLogger(DownNoticeExecutor.class);

	public ExecutorResult executeEtaxAction(BaseVO basevo, Object obj) {
		logger.debug("\r\n===================================================");
		logger.debug("进入DownNoticeExecutor...");
		ExecutorResult result = new ExecutorResult();
		HashMap dataMap = basevo.getRequestDataMap();
		String sender = (String) dataMap.get("sender");
		String actionCode = (String) dataMap.get("action_code");
		// The sender value serves both as the taxpayer number for the lookup and as the response
		// sender.
		String taxpayerNo = (String) dataMap.get("sender");
		String hasBody = (String) dataMap.get("has_body");
		String isCompress = (String) dataMap.get("is_compress");
		String noticeId = "";

		String beginDate = "";
		String endDate = "";
		// If has_body is not "1", or the file map is empty, the response data map is left as it
		// was.
		if ("1".equals(hasBody)) {
			HashMap fileMap = (HashMap) dataMap.get("file");
			Set set = fileMap.keySet();
			Iterator iterator = set.iterator();
			if (iterator.hasNext()) {
				String fileName = (String) iterator.next();
				byte[] requestFileByte = (byte[]) fileMap.get(fileName);
				String currentXml = new String(requestFileByte);
				// Each of the three elements must be present in the XML. The values are trimmed,
				// so padded input still matches the blank checks in getNoticeInfo.
				noticeId = XmlUtil.getFirstElementNode(currentXml, "GGXH")
						.getValueStr().trim();
				beginDate = XmlUtil.getFirstElementNode(currentXml, "GGSQ_S")
						.getValueStr().trim();
				endDate = XmlUtil.getFirstElementNode(currentXml, "GGSQ_Z")
						.getValueStr().trim();
				logger.debug("下载公告信息参数noticeId:" + noticeId + ",beginDate="
						+ beginDate + ",endDate=" + endDate);
				String NoticeInfo = getNoticeInfo(taxpayerNo, beginDate,
						endDate, noticeId);

				HashMap tmpDataMap = new HashMap();
				HashMap fileHashMap = new HashMap();
				fileHashMap.put("NoticeInfo.xml", NoticeInfo.getBytes());
				logger.debug("返回的SB_HEAD.xml内容:"
						+ getSbHead(actionCode, sender));

				// getSbHead is called a second time here; it builds the same string as the one
				// logged above.
				fileHashMap.put("SB_HEAD.xml",
						getSbHead(actionCode, sender).getBytes());

				tmpDataMap.put("file", fileHashMap);
				// The whole response data map is replaced, so earlier entries in it do not reach
				// later steps.
				basevo.setResponseDataMap(tmpDataMap);
				basevo.setResponseObject("returncode", Constants.CONST_HANDLE_SUCCESS);
				basevo.setResponseObject("sender", taxpayerNo);
				basevo.setResponseObject("has_body", "1");
				basevo.setResponseObject("is_compress", isCompress);
				basevo.setResponseObject("is_crypt", "0");
			}
		}
		result.setSuccess(true);
		logger.debug("DownNoticeExecutor执行完毕!");
		return result;
	}

	private String getNoticeInfo(String nsrsbh, String ggStartDate,
			String ggEndDate, String startGgxh) {
		StringBuffer noticXmlResult = new StringBuffer();
		INsrxx nsrmc = (NsrxxImpl) InterfaceFactory.getInstance()
				.getInterface("INsrxx");
		NsrxxVO nsrmcVo = nsrmc.getNrsxx(nsrsbh);
		String nsrlx = nsrmcVo.getNsrlx();
		String swjgdm = nsrmcVo.getSwjgdm();
		// 通过DAO获取上级税务机关代码
		IDAO dao = DAOFactory.getInstance().getDao();
		ArrayList taskParas = new ArrayList();
		// The same swjgdm is bound three times, and the outer list wraps this single inner
		// parameter list.
		ArrayList querySjswjgdmParas = new ArrayList();
		querySjswjgdmParas.add(swjgdm);
		querySjswjgdmParas.add(swjgdm);
		querySjswjgdmParas.add(swjgdm);
		taskParas.add(querySjswjgdmParas);
		DAOResult querySjswjgdmResult = dao.select("querySjswjgdmDao",
				taskParas);
		StringBuffer sjSwjgdm = new StringBuffer();
		if (querySjswjgdmResult.isSuccess()) {
			// The own code comes first, and each row's first column is appended quoted. For
			// example, a code X1 with rows X2 and X3 gives 'X1', 'X2', 'X3', ready to drop into an
			// IN-style list.
			sjSwjgdm.append("'" + swjgdm + "'");
			ArrayList querySjswjgdmForeachList = querySjswjgdmResult
					.getFirstSqlResultList();
			for (int f = 0; f < querySjswjgdmForeachList.size(); f++) {
				ArrayList querySjswjgdmForeach = (ArrayList) querySjswjgdmForeachList
						.get(f);
				sjSwjgdm.append(", '" + (String) querySjswjgdmForeach.get(0)
						+ "'");
			}
		} else {
			logger.debug("执行DAO  querySjswjgdmDao失败!");
			// The failure document carries FKXX 失败 and one empty GG element; SFCG and FKDM match
			// the success document.
			noticXmlResult.append("<?xml version=\"1.0\" encoding=\"GBK\" ?>");
			noticXmlResult.append("<GGXX>");
			noticXmlResult.append("<WJLX>").append("0007").append("</WJLX>");
			noticXmlResult.append("<SFCG>").append("1").append("</SFCG>");
			noticXmlResult.append("<FKDM>").append("0000").append("</FKDM>");
			noticXmlResult.append("<FKXX>").append("失败").append("</FKXX>");
			noticXmlResult.append("<GG>").append("</GG>");
			noticXmlResult.append("</GGXX>");
			return noticXmlResult.toString();
		}
		// 通过DAO获取纳税人的公告列表
		TaskDomain task = dao.getTaskDomain("queryGgxxOfClinetNsr");
		ArrayList sqlList = task.getSqlList();
		SqlDomain querySjswjgdmSql = (SqlDomain) sqlList.get(0);
		String taskStatement = querySjswjgdmSql.getClause();

		// replaceAll reads its first argument as a regex and treats '$' and '\' in the replacement
		// specially. Placeholders are filled in order %1% to %6%, and every occurrence of each is
		// replaced.
		taskStatement = taskStatement.replaceAll("%1%", escapeSql(nsrsbh));
		taskStatement = taskStatement.replaceAll("%2%", sjSwjgdm.toString());
		// nsrlx goes in unescaped, while the request-derived values pass through escapeSql.
		taskStatement = taskStatement.replaceAll("%3%", nsrlx);
		// A null or blank bound falls back to a fixed literal, so the query always gets a concrete
		// value for %4%, %5% and %6%.
		if (ggStartDate == null || ggStartDate.trim().length() == 0) {
			taskStatement = taskStatement.replaceAll("%4%", "1000-01-01");
		} else {
			taskStatement = taskStatement.replaceAll("%4%", escapeSql(ggStartDate));
		}

		if (ggEndDate == null || ggEndDate.trim().length() == 0) {
			taskStatement = taskStatement.replaceAll("%5%", "9999-01-01");
		} else {
			taskStatement = taskStatement.replaceAll("%5%", escapeSql(ggEndDate));
		}

		if (startGgxh == null || startGgxh.trim().length() == 0) {
			taskStatement = taskStatement.replaceAll("%6%", "0");
		} else {
			taskStatement = taskStatement.replaceAll("%6%", escapeSql(startGgxh));
		}
		// The filled clause runs as plain text under the task name; nothing is bound separately.
		DAOResult noticeList = dao.executeSelectSqlClause("queryGgxxOfClinetNsr",taskStatement);
		if (!noticeList.isSuccess()) {
			logger.debug("执行DAO  queryGgxxOfClinetNsr失败!");
			noticXmlResult.append("<?xml version=\"1.0\" encoding=\"GBK\" ?>");
			noticXmlResult.append("<GGXX>");
			noticXmlResult.append("<WJLX>").append("0007").append("</WJLX>");
			noticXmlResult.append("<SFCG>").append("1").append("</SFCG>");
			noticXmlResult.append("<FKDM>").append("0000").append("</FKDM>");
			noticXmlResult.append("<FKXX>").append("失败").append("</FKXX>");
			noticXmlResult.append("<GG>").append("</GG>");
			noticXmlResult.append("</GGXX>");
			return noticXmlResult.toString();
		}
		noticXmlResult.append("<?xml version=\"1.0\" encoding=\"GBK\" ?>");
		noticXmlResult.append("<GGXX>");
		noticXmlResult.append("<WJLX>").append("0007").append("</WJLX>");
		noticXmlResult.append("<SFCG>").append("1").append("</SFCG>");
		noticXmlResult.append("<FKDM>").append("0000").append("</FKDM>");
		noticXmlResult.append("<FKXX>").append("成功").append("</FKXX>");
		ArrayList noticeArray = noticeList.getFirstSqlResultList();
		// Result columns are read by position: 0 is the notice number, 8 the time, 1 the title and
		// 2 the content. Only title and content are XML-escaped. An empty result still yields a
		// success document with no GG elements.
		for (int i = 0; i < noticeArray.size(); i++) {
			ArrayList gg = (ArrayList) noticeArray.get(i);
			String ggxh = (String) gg.get(0);
			String ggsj = (String) gg.get(8);
			String ggzt = (String) gg.get(1);
			String ggnr = (String) gg.get(2);
			noticXmlResult.append("<GG>");
			noticXmlResult.append("<GGXH>").append(ggxh).append("</GGXH>");
			noticXmlResult.append("<GGSJ>").append(ggsj).append("</GGSJ>");
			noticXmlResult.append("<GGZT>").append(StringUtil.toEncodedXml(ggzt))
					.append("</GGZT>");
			noticXmlResult.append("<GGNR>").append(StringUtil.toEncodedXml(ggnr))
					.append("</GGNR>");
			noticXmlResult.append("</GG>");
		}
		noticXmlResult.append("</GGXX>");
		return noticXmlResult.toString();
	}

	// 转义SQL字符串中的单引号，防止请求参数改写语句
	private static String escapeSql(String value) {
		// Doubling each single quote keeps a value such as O'Neil inside one SQL string literal as
		// O''Neil.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Builds a fixed TBXX reply head with QQID and GGCWXX left empty, and the action code reused
	 * as GGCWDM.
	 */
	private String getSbHead(String actionCode, String sender) {
		StringBuffer dataBuffer = new StringBuffer();
		dataBuffer.append("<?xml version=\"1.0\" encoding=\"GBK\" ?>");
		dataBuffer.append("<TBXX>");
		dataBuffer.append("<NSRSBH>").append(sender).append("</NSRSBH>");
		dataBuffer.append("<QQID>").append("</QQID>");
		dataBuffer.append("<GGCW>");
		dataBuffer.append("<GGCWDM>").append(actionCode).append("</GGCWDM>");
		dataBuffer.append("<GGCWXX>").append("</GGCWXX>");
		dataBuffer.append("</GGCW>");
		dataBuffer.append("</TBXX>");
		return dataBuffer.toString();
	}

}
