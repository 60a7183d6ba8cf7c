/*
 * Uploads user certificates carried in a request body and answers with a fixed response map. For
 * each entry in the request "file" map, getBussinessResult first requires is_crypt to be 0 and
 * is_compress to be set. With is_compress "0" the raw bytes go to the certificate service. With
 * "1" they are written to a temp zip and unzipped, and every extracted file is Base64-decoded and
 * uploaded. Each call returns a two-element list of message and return code; the executor keeps
 * the first non-empty message with its code and reports success only when none occurred.
 */
package cn.com.dalderix.baseserver.service.servers.actionexecutor;

import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.action.ExecutorResult;
import cn.com.jdls.foundation.util.Base64;
import cn.com.jdls.foundation.util.FileUtil;
import cn.com.jdls.foundation.util.SysUtil;
import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.PubFun;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class CommonYhzsActionExecutor extends BaseActionExecutor {
	static Logger log = Logger.getLogger(CommonYhzsActionExecutor.class.getName());

	public ExecutorResult executeEtaxAction(BaseVO vo, Object obj) {

		log.debug("\r\n===================================================");
		log.debug("进入CommonYhzsActionExecutor...");
		HashMap dataMap = vo.getRequestDataMap();
		HashMap outMap = new HashMap();
		// Default code used for the early-exit responses; later replaced by a per-file code or by
		// the success code.
		String returnCode = "80000100";
		String errorMsg = null;
		String headSender = (String) dataMap.get("sender");
		ExecutorResult result = new ExecutorResult();
		if (dataMap == null || dataMap.size() < 1) {
			errorMsg = PubFun.message.getMessage("80100146");
			log.error(errorMsg);

			log.error(errorMsg);
			outMap = getReturnHashMap(returnCode, errorMsg, headSender, "0", "0", "0", null);
			vo.setResponseDataMap(outMap);
			result.setSuccess(false);
			return result;
		} else {
			String nsrsbh = (String) dataMap.get("sender");
			String catype = (String) dataMap.get("catype");
			if (catype == null || catype.length() < 1) {
				// A missing or empty catype falls back to a system setting, defaulting to the
				// given literal.
				catype = PubFun.getXtcs(Constants.XTCS_CASERVEA_CATYPE, Constants.BAPCONFIG_CASERVER_CATYPE, "JDLS");
			}
			String isbody = (String) dataMap.get("has_body");
			String is_compress = (String) dataMap.get("is_compress");
			String is_crypt = (String) dataMap.get("is_crypt");
			log.debug(new StringBuffer().append("nsrsbh:").append(nsrsbh).append(",catype:").append(catype).append(
					",isbody:").append(isbody).append(",is_compress:").append(is_compress).append(",is_crypt:").append(
					is_crypt).toString());
			// With has_body other than "1" no file is processed and the response reports success.
			if ("1".equals(isbody)) {
				HashMap fileMap = (HashMap) dataMap.get("file");
				if (fileMap == null || fileMap.size() < 1) {
					errorMsg = PubFun.message.getMessage("80100147");
					log.error(errorMsg);
					outMap = getReturnHashMap(returnCode, errorMsg, headSender, "0", "0", "0", null);
					vo.setResponseDataMap(outMap);
					result.setSuccess(false);
					return result;
				}

				Iterator iterator = fileMap.keySet().iterator();
				// Files are visited in HashMap iteration order, so the "first" failure kept below
				// is first in that order, not in upload order.
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					byte[] fileContent = (byte[]) fileMap.get(key);
					ArrayList list = getBussinessResult(key, is_crypt, is_compress, catype, nsrsbh, fileContent);
					// 保留第一个失败文件的错误信息及返回码
					if (errorMsg == null || errorMsg.length() < 1) {
						// A successful file returns an empty message, so the slot stays open; e.g.
						// files ok, failing with 80100148, then failing with 80000102 end with
						// 80100148.
						errorMsg = (String) list.get(0);
						returnCode = (String) list.get(1);
					}
				}
			}
			// An empty message here means has_body was not "1" or every file succeeded; an empty
			// code from a plain upload is also replaced here.
			if (errorMsg == null || errorMsg.length() < 1)
				returnCode = Constants.CONST_HANDLE_SUCCESS;
			outMap = getReturnHashMap(returnCode, errorMsg, headSender, "0", "0", "0", null);
			vo.setResponseDataMap(outMap);

			// Success is derived from the code rather than the message, ignoring case.
			if (returnCode.equalsIgnoreCase(Constants.CONST_HANDLE_SUCCESS)) {
				result.setSuccess(true);
			} else {
				result.setSuccess(false);
			}
			log.debug("\r\n===================================================");
			log.debug("CommonYhzsActionExecutor执行完毕...");
			return result;
		}
	}

	/**
	 * Every caller here passes "0" for the three flags and null for file, so responses carry no
	 * body.
	 */
	private HashMap getReturnHashMap(String returnCode, String errorMsg, String headSender, String isCompress,
			String isCrypt, String isBody, HashMap fileMap) {
		HashMap outMap = new HashMap();
		outMap.put("returncode", returnCode);
		outMap.put("errormsg", errorMsg);
		outMap.put("sender", headSender);
		outMap.put("is_compress", isCompress);
		outMap.put("is_crypt", isCrypt);
		outMap.put("has_body", isBody);
		outMap.put("file", fileMap);
		return outMap;
	}

	/**
	 * Element 0 is the message (empty on success) and element 1 the return code; the caller reads
	 * them in that order.
	 */
	public ArrayList getBussinessResult(String key, String is_crypt, String is_compress, String catype, String nsrsbh,
			byte[] fileContent) {
		ArrayList list = new ArrayList();
		String errorMsg = "";
		String returnCode = "";
		// Only unencrypted content is accepted: is_crypt must parse as 0, so "1" is rejected, and
		// a non-numeric value makes parseInt throw NumberFormatException out of this method.
		if (is_crypt == null || is_crypt.length() < 1 || Integer.parseInt(is_crypt) != 0 || is_compress == null
				|| is_compress.length() < 1) {
			errorMsg = PubFun.message.getMessage("80100149");
			log.error(errorMsg);
			list.add(errorMsg);
			list.add("80100149");
			return list;
		}

		if ("0".equals(is_compress)) {
			// A null result from the certificate service counts as failure; any non-null result
			// counts as success.
			if (PubFun.cert.uploadUserCert(catype, nsrsbh, fileContent) == null) {
				errorMsg = PubFun.message.getMessage("80100148");
				log.error(errorMsg);
				list.add(errorMsg);
				list.add("80100148");
				return list;
			}

		} else if ("1".equals(is_compress)) {
			// Both paths end in an HHmmssSSS time plus the file key, e.g.
			// .../CAUpload/153012045_cert.zip; the key comes from the request, hence the
			// containment check below.
			String tempAddress = new StringBuffer().append(PubFun.getXtcs(Constants.XTCS_SYSTEM_DIR, Constants.BAPCONFIG_SYSTEM_DIR, "d:/dalderix/file/"))
					.append("/temp/CAUpload/").append(SysUtil.getSysDate("HHmmssSSS")).append("_").append(key)
					.toString();

			String UNZipAddress = new StringBuffer().append(PubFun.getXtcs(Constants.XTCS_SYSTEM_DIR, Constants.BAPCONFIG_SYSTEM_DIR, "d:/dalderix/file/"))
					.append("/temp/CAUNZipload/").append(SysUtil.getSysDate("HHmmssSSS")).append("_").append(key)
					.toString();
			String content;
			byte[] byteContent;
			log.debug(new StringBuffer().append("tmpaddress:").append(tempAddress).toString());

			log.debug(new StringBuffer().append("fileContent:").append(fileContent.length).toString());

			String systemDir = PubFun.getXtcs(Constants.XTCS_SYSTEM_DIR, Constants.BAPCONFIG_SYSTEM_DIR, "d:/dalderix/file/");
			// Both paths are checked to stay under their base directories before anything is
			// written; the write result is evaluated last, so nothing is written when a check
			// fails.
			if (!isInsideDir(systemDir + "/temp/CAUpload/", tempAddress)
					|| !isInsideDir(systemDir + "/temp/CAUNZipload/", UNZipAddress)
					|| !FileUtil.writeBytesToFile(tempAddress, fileContent)) {
				returnCode = "80000103";
				errorMsg = PubFun.message.getMessage("80000103");

				log.error(errorMsg);
				list.add(errorMsg);
				list.add(returnCode);
				return list;
			}

			log.debug(new StringBuffer().append("fileContent1111:").append(fileContent.length).toString());

			// On unzip failure the uploaded zip is deleted before returning.
			if (!FileUtil.unzipFile(tempAddress, UNZipAddress)) {
				FileUtil.deleteFile(tempAddress);
				returnCode = "80000102";
				errorMsg = PubFun.message.getMessage("80000102");
				log.error(errorMsg);
				list.add(errorMsg);
				list.add(returnCode);
				return list;
			}

			log.debug(new StringBuffer().append("UNZipAddress:").append(UNZipAddress).toString());

			File file = new File(UNZipAddress);
			String[] fileNames = file.list();
			// Each extracted file is read as text and Base64-decoded; a failed upload sets
			// 80100148 but the loop continues, so later certificates are still uploaded.
			for (int i = 0; i < fileNames.length; i++) {
				content = FileUtil.readFile(new StringBuffer().append(UNZipAddress).append("/").append(fileNames[i])
						.toString());

				byteContent = Base64.decode(content);

				log.debug(new StringBuffer().append("byteContent:").append(byteContent.length).toString());

				log.debug(new StringBuffer().append("catype:").append(catype).toString());

				log.debug(new StringBuffer().append("nsrsbh:").append(nsrsbh).toString());

				if (PubFun.cert.uploadUserCert(catype, nsrsbh, byteContent) == null) {
					returnCode = "80100148";
					errorMsg = PubFun.message.getMessage("80100148");
					log.error(errorMsg);
				}
			}

			// Short-circuit: if deleting the zip fails, the unzip directory is not attempted; a
			// delete failure replaces any earlier upload failure code with 80000101.
			if ((!FileUtil.deleteFile(tempAddress)) || (!FileUtil.deleteFile(UNZipAddress))) {
				returnCode = "80000101";
				errorMsg = PubFun.message.getMessage("80000101");
				log.error(errorMsg);
				list.add(errorMsg);
				list.add(returnCode);
				return list;
			}
			// Logged regardless of whether an upload in the loop failed.
			String message = PubFun.message.getMessage("80100101");

			log.info(message);
			// 有证书上传失败时保留其返回码
			if (returnCode.length() < 1)
				returnCode = Constants.CONST_HANDLE_SUCCESS;
		} else {
			// Any is_compress value other than "0" or "1" is rejected with the same code as the
			// parameter check.
			returnCode = "80100149";
			errorMsg = PubFun.message.getMessage("80100149");
			log.error(errorMsg);
			list.add(errorMsg);
			list.add(returnCode);
			return list;
		}

		// After a plain successful upload both elements are empty; after the unzip branch they
		// carry the last failed upload's message and code, or the success code.
		list.add(errorMsg);
		list.add(returnCode);
		return list;
	}

	private static boolean isInsideDir(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			// Same containment rule as the prefix check: the target must sit strictly below the
			// canonical base, and an I/O error yields false.
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	public static void main(String[] argu) {
	}
}
