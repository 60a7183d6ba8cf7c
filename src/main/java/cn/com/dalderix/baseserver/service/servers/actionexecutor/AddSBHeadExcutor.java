/*
 * Builds an error-header attachment for a response that reports neither receive nor handle success
 * and carries no attachment. It reads the return code, has_body and sender from the response and
 * the action code from the request. It writes a GBK-encoded SB_HEAD.xml into a fresh temporary
 * directory, zips it, and reads the zip back into memory. It then replaces the response's "file"
 * entry with that single zip, deletes the directory, and flags a compressed body. The executor
 * reports success whether or not a header was added.
 */
package cn.com.dalderix.baseserver.service.servers.actionexecutor;

import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.action.ExecutorResult;
import cn.com.jdls.foundation.util.FileUtil;
import cn.com.jdls.foundation.util.StringUtil;
import cn.com.jdls.foundation.util.SysUtil;
import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.PubFun;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * 该类为内服平台程序内部类
 * 该类执行服务端专用向税局请求数据包添加SB_HEAD.xml的工作
 */
public class AddSBHeadExcutor extends BaseActionExecutor{
	
	
	static Logger _logger = Logger.getLogger(AddSBHeadExcutor.class);
	
	/**
	 * 若反馈数据包非成功且不带附件，则生成SB_HEAD.xml并压缩后作为反馈附件
	 * @param actionBo BaseVO
	 */
	public ExecutorResult executeEtaxAction(BaseVO actionBo, Object serviceMeta) {
		_logger.debug("\r\n===================================================");
		_logger.debug("进入AddSBHeadExcutor......");
		ExecutorResult result = new ExecutorResult();
		
		String returnCode = actionBo.getResponseParameter("returncode");//返回码
		String hasBody = actionBo.getResponseParameter("has_body");//是否带附件
		String sender = actionBo.getResponseParameter("sender");//发送方编码
		String actionCode = actionBo.getRequestParameter("action_code");//请求功能ID
		
		
		// A missing sender falls back to a fixed code, so neither the NSRSBH element nor the
		// directory name ends up as "null".
		if(sender==null){
			sender = "111111111";
		}
		
		// The header is skipped when the return code equals either success constant, or when
		// has_body is "1", because the else branch overwrites the response's whole file map.
		if(Constants.CONST_RECV_SUCCESS.equals(returnCode)||Constants.CONST_HANDLE_SUCCESS.equals(returnCode)||"1".equals(hasBody)){
			_logger.debug("无须添加SB_HEAD.xml");
		}else{
			//1.生成解压目录
			_logger.debug("添加SB_HEAD.xml...");
			//目录名只取发送方编码的文件名部分，不允许写到临时目录之外
			String senderDirName = new File(sender).getName();
			// Built as system dir + "/temp/zip/" + "/" + sender name; with the default and sender
			// "123" this gives "d:/dalderix/file//temp/zip//123".
			String zipDir = new StringBuffer().append(PubFun.getXtcs(Constants.XTCS_SYSTEM_DIR, Constants.BAPCONFIG_SYSTEM_DIR,"d:/dalderix/file/")).append("/temp/zip/").append("/").append(senderDirName).toString();
			// Appends a timestamp suffix so that two requests from the same sender get separate
			// working directories.
			zipDir = this.getUniqueFileName(zipDir);
			//2.生成SB_HEAD.xml文件
			HashMap output = actionBo.getResponseDataMap();
			StringBuffer dataBuffer = new StringBuffer();
			dataBuffer.append("<?xml version=\"1.0\" encoding=\"GBK\" ?>");
			dataBuffer.append("<TBXX>");
			dataBuffer.append(new StringBuffer().append("<NSRSBH>").append(sender).append("</NSRSBH>").toString());
			// A missing qqid still produces an empty QQID element, so the XML structure stays the
			// same in both cases.
			if (output.get("qqid")!=null){
				dataBuffer.append(new StringBuffer().append("<QQID>").append((String) output.get("qqid")).append("</QQID>").toString());
			}else{
				dataBuffer.append("<QQID></QQID>");
			}
			dataBuffer.append("<GGCW>");
			dataBuffer.append(new StringBuffer().append("<GGCWDM>").append(actionCode).append("</GGCWDM>").toString());
			if (output.get("errormsg")!=null){
				// The error message is free text, so it goes through StringUtil.toEncodedXml
				// before being placed inside GGCWXX.
				dataBuffer.append(new StringBuffer().append("<GGCWXX>").append(StringUtil.toEncodedXml((String)output.get("errormsg"))).append("</GGCWXX>").toString());
			}else{
				dataBuffer.append("<GGCWXX></GGCWXX>");
			}
			dataBuffer.append("</GGCW>");
			dataBuffer.append("</TBXX>");
			
			// Bytes are encoded as GBK to match the XML declaration; the file sits in an "unzip"
			// subfolder so that zipping that folder packs only this file.
			FileUtil.writeBytesToFile(zipDir.concat("/unzip/SB_HEAD.xml"), dataBuffer.toString().getBytes(Charset.forName("GBK")));
			
			
			//3.压缩本文件
			FileUtil.zipFile(zipDir.concat("/SB_HEAD.zip"), zipDir.concat("/unzip"));
			byte[] data = FileUtil.readFileToBytes(zipDir.concat("/SB_HEAD.zip"));
			
			//4.重置文件map
			HashMap fileMap = new HashMap();
			fileMap.put("SB_HEAD.zip", data);
			// The new map holds only SB_HEAD.zip, so it replaces anything previously stored under
			// "file".
			output.put("file", fileMap);
			_logger.debug(new StringBuffer().append("压缩后的文件长度:").append(data.length).toString());
			
			
			
			//5.删除文件
			_logger.debug(new StringBuffer().append("删除反馈文件临时解压目录:").append(zipDir).toString());
			// Deletion is safe at this point because the zip bytes are already held in data.
			FileUtil.deleteFile(zipDir);
			// These two flags tell later stages that a compressed body is now present.
			actionBo.setResponseObject("has_body", "1");
			actionBo.setResponseObject("is_compress", "1");
			
		}
		
		result.setSuccess(true);
		_logger.debug("AddSBHeadExcutor执行完毕!");
		return result;
	}
	
	/**
	 * Appends "_" and a timestamp down to milliseconds, and regenerates it while a file or
	 * directory with that name exists, so the returned path is unused at the moment of the check.
	 */
	private String getUniqueFileName(String curFileDir){
		String fn = null;
		do {
			fn = new StringBuffer().append(curFileDir).append("_").append(SysUtil.getSysDate("yyyyMMddhhmmssSSSS")).toString();
		}while (new File(fn).exists());
		return fn;
	}
}
