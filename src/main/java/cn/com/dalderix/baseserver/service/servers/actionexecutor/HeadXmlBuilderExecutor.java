/*
 * Builds the SB_HEAD.xml header file that goes back with each response, filling in default header
 * fields and a returncode when earlier steps left them unset. When an errormsg is present, a GGCW
 * block with the generic unknown-error code and the escaped message is added under TBXX. The
 * header bytes are GBK-encoded and merged into the shared response file map, so body files from
 * earlier executors stay beside it.
 */
package cn.com.dalderix.baseserver.service.servers.actionexecutor;

import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.action.ExecutorResult;
import cn.com.jdls.foundation.util.StringUtil;
import cn.com.dalderix.baseserver.service.common.Constants;

import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * 业务实现：构建回馈的HeadXml
 */
public class HeadXmlBuilderExecutor extends BaseActionExecutor {
	static Logger _logger = Logger.getLogger(HeadXmlBuilderExecutor.class);

	public ExecutorResult executeEtaxAction(BaseVO requestVo, Object daoClient) {
		_logger.debug("\r\n===================================================");
		_logger.debug("进入HeadXmlBuilderExecutor...");

		// A sender already set on the response wins; only a missing one is copied from the
		// request.
		if (null == requestVo.getResponseParameter("sender"))
			requestVo.setResponseObject("sender", requestVo
					.getRequestParameter("sender"));
		// has_body and is_crypt are fixed at 1 and 0 for every response, while is_compress echoes
		// the request value.
		requestVo.setResponseObject("has_body", "1");
		requestVo.setResponseObject("is_crypt", "0");
		requestVo.setResponseObject("is_compress", requestVo
				.getRequestParameter("is_compress"));

		// HeadXml的错误返回
		String returncode = (String) requestVo.getResponseObject("returncode");
		// The default 7000 is set only when no earlier step put a returncode on the response.
		if (StringUtil.isNullString(returncode))
			requestVo.setResponseObject("returncode", Constants.CONST_HANDLE_SUCCESS);

		String sender = requestVo.getRequestParameter("sender");
		String filename = "SB_HEAD.xml";
		ExecutorResult result = new ExecutorResult();
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"GBK\" ?>");
		sb.append("<TBXX>");
		sb.append("<NSRSBH>").append(StringUtil.toEncodedXml(sender)).append("</NSRSBH>");
		sb.append("<QQID>").append("").append("</QQID>");
		String msg = (String) requestVo.getObject("errormsg");

		if (!StringUtil.isNullString(msg)) {
			sb.append("<GGCW>");
			sb.append("<GGCWDM>").append(Constants.CONST_UNKNOWN_ERROR).append("</GGCWDM>");
			sb.append("<GGCWXX>").append(StringUtil.toEncodedXml(msg))
					.append("</GGCWXX>");
			sb.append("</GGCW>");
		}
		sb.append("</TBXX>");

		HashMap filemap = (HashMap) requestVo.getResponseObject("file");
		if (null == filemap)
			filemap = new HashMap();
		// The explicit GBK charset matches the encoding named in the prolog.
		filemap.put(filename, sb.toString().getBytes(Charset.forName("GBK")));
		requestVo.setResponseObject("file", filemap);

		result.setSuccess(true);

		return result;
	}
}
