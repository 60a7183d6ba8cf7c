/*
 * Answers a certificate request with an XML document carrying one or two Base64-encoded public key
 * files from the config directory. The XML is built once by getCertXml and stored in AppEnv under
 * CERT_FO_ALL, and later calls reuse that cached string without reading the files again. Either
 * way, the XML bytes go into the request's file map under the name publicKey.dat. Any exception
 * becomes a failure returncode and an errormsg on the response.
 */
package cn.com.dalderix.baseserver.service.servers.actionexecutor;

import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.action.ExecutorResult;
import cn.com.jdls.foundation.startup.AppEnv;
import cn.com.jdls.foundation.util.Base64;
import cn.com.jdls.foundation.util.FileUtil;
import cn.com.jdls.foundation.util.StringUtil;
import cn.com.dalderix.baseserver.service.common.Constants;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 *业务实现：获取本地国税局证书信息
 *输入：读取文件publicKey.dat，publicKey2.dat存在时一并读取
 *     publicKey2.dat存在时，把证书分别输出到xml的<ZSXX>及<ZSXX_NW>结点
 *     否则只输出给<ZSXX>结点
 *输出：拼装返回xml文件的xml串，并缓存
 */
public class GetCertInfoExecutor extends BaseActionExecutor {
	/**
	 * Both names are appended directly to AppEnv.getConfigFilePath(), so that path must end with a
	 * separator; only the first file is read unconditionally.
	 */
	private static final String certname = "publicKey.dat";
	private static final String certname1 = "publicKey2.dat";
	static Logger _logger = Logger.getLogger(GetCertInfoExecutor.class);
	
	public ExecutorResult executeEtaxAction(BaseVO requestVo,Object daoClient) {
		_logger.debug("\r\n===================================================");
		_logger.debug("进入GetCertInfoExecutor......");
	
		ExecutorResult result = new ExecutorResult();
		String nsrsbh = requestVo.getRequestParameter("sender");
		_logger.debug("系统收到纳税人["+nsrsbh+"]"+"的请求,系统正在执行的获取国税局证书信息操作...");
		
		String path = AppEnv.getConfigFilePath();
		// This cache is shared by all requests, so once it is set, edits to the key files are not
		// seen until this AppEnv entry is replaced.
		String cert = (String) AppEnv.getObject("CERT_FO_ALL");
		HashMap filemap = (HashMap)requestVo.getObject("file");
		if (null == filemap)
			filemap = new HashMap();
		try {
			if (null == cert) {
				String content1 = "";
				String content2 = "";

				content1 = Base64.encodeToString(FileUtil.readFileToBytes(
						path + certname));
				if (FileUtil.exists(path + certname1)) { //根据文件是否存在来判断证书个数
					content2 = Base64.encodeToString(FileUtil.readFileToBytes(path +
							certname1));
				} else
					content2 = "";

				cert = getCertXml(content1, content2);
				AppEnv.setObject("CERT_FO_ALL", cert);
				// The map entry keeps the key file's name although it holds the generated XML.
				filemap.put(certname, cert.getBytes());
				requestVo.setResponseObject("file", filemap);
				result.setSuccess(true);
			}

			else {
				filemap.put(certname, cert.getBytes());
				requestVo.setResponseObject("file", filemap);
				result.setSuccess(true);
				_logger.debug("从缓存中生产反馈信息成功！");
			}
			
		} catch (Exception e) {
			requestVo.setResponseObject("returncode", Constants.CONST_HANDLE_FAIL);
			requestVo.setResponseObject("errormsg","国税局公钥获取出现异常["+e.getMessage()+"]！");
			result.setSuccess(false);
			_logger.error("国税局公钥获取出现异常["+e.getMessage()+"]！");
			e.printStackTrace();
		}
		
		return result;
	}
	
	private static String getCertXml(String content1, String content2) {
		StringBuffer buffer = new StringBuffer("");
		buffer.append("<?xml version=\"1.0\" encoding=\"GBK\" ?>");
		buffer.append("<DZSBB>");
		buffer.append("<!-- ");
		buffer.append("文件类型");
		buffer.append("证书信息(BASE64编码)");
		buffer.append("  --> ");
		buffer.append("  <WJLX>0001</WJLX>");
		buffer.append("  <ZSXX>").append(content1).append("</ZSXX>");
		// content2 is empty when publicKey2.dat is absent, and in that case no ZSXX_NW node is
		// written.
		if (!StringUtil.isNullString(content2)) {
			buffer.append("  <ZSXX_NW>").append(content2).append("</ZSXX_NW>");
		}
		buffer.append("</DZSBB>");

		return buffer.toString();
	}

}
