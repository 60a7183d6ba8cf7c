/*
 * Serves one pending authorization file from the auth/toAuthServer directory as the response
 * attachment authInfo.zip, and deletes it once read. When the directory is empty, it sends instead
 * a generated zip holding a minimal authInfo.xml with the area code and an empty PRODUCTS list.
 * The response data map is replaced by a copy of the request data map, so the request parameters
 * are echoed back and the file entry is added to that copy. Both branches set has_body,
 * is_compress and is_crypt to "1", "1" and "0", and set returncode to 7000.
 */
package cn.com.dalderix.baseserver.service.servers.actionexecutor;

import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.action.ExecutorResult;
import cn.com.jdls.foundation.util.FileUtil;
import cn.com.jdls.foundation.util.SysUtil;
import cn.com.dalderix.baseserver.service.common.PubFun;

import java.io.File;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * 该类为内服平台程序内部类
 * 从授权文件发送目录$FILE_DIR/auth/toAuthServer/中取出一个待授权文件作为反馈附件，
 * 并将其从目录中删除；若无待授权文件，则反馈一个空的授权信息文件。
 */
public class AuthDownExecutor extends BaseActionExecutor{
	
	
	static Logger _logger = Logger.getLogger(AuthDownExecutor.class);
	
	/**
	 * 将待授权文件放入反馈数据包
	 * @param actionBo BaseVO
	 */
	public ExecutorResult executeEtaxAction(BaseVO actionBo, Object serviceMeta) {
		_logger.debug("\r\n===================================================");
		_logger.debug("进入AuthDownExecutor......");
		
		String dir = null;//获取本地文件目录
		// Uses the same config keys and default as createReturnFile, so pending files and
		// temporary files share one base directory.
		dir = PubFun.getXtcs("00008","system_dir","d:/dalderix/file/");
		String saveDir = FileUtil.formatFilePath(new StringBuffer().append(dir).append("/auth/toAuthServer/").toString());//授权文件暂存目录
		_logger.debug(new StringBuffer().append("局端授权文件发送目录:").append(saveDir).toString());
		
		HashMap output = new HashMap();
		ExecutorResult result = new ExecutorResult();
		
		//1.获取用户请求数据
		output.putAll(actionBo.getRequestDataMap());//获取出请求的参数
			
		//2.复位接收数据包
		actionBo.setResponseDataMap(output);//以请求参数作为反馈数据包
		
		//3.建立发送目录
		FileUtil.mkDirs(saveDir);//若发送目录不存在将其建立
		byte[] fileData = null;//读取的Zip文件内容
		
		File authInfoFile = new File(saveDir);//授权文件发送目录
		File[] authInfoFiles = authInfoFile.listFiles();//发送目录下的所有文件
		// With no pending file, a placeholder zip is sent, so the response always carries an
		// authInfo.zip body.
		if (authInfoFiles==null||authInfoFiles.length<1){
			_logger.debug("本次请求未发现待授权文件!");
			
			HashMap fileMap = new HashMap();
			fileMap.put("authInfo.zip", createReturnFile());
			output.put("file", fileMap);
			actionBo.setResponseObject("has_body", "1");
			actionBo.setResponseObject("is_compress", "1");
			actionBo.setResponseObject("is_crypt", "0");
		}else{
			// Only the first entry is used, and listFiles gives no guaranteed order; remaining
			// files wait for later requests.
			File file = authInfoFiles[0];
			_logger.debug("ZIP文件地址:"+file.getAbsolutePath());
			fileData = FileUtil.readFileToBytes(file.getAbsolutePath());
			HashMap fileMap = new HashMap();
			fileMap.put("authInfo.zip", fileData);
			output.put("file", fileMap);
			actionBo.setResponseObject("has_body", "1");
			actionBo.setResponseObject("is_compress", "1");
			actionBo.setResponseObject("is_crypt", "0");
			// The file is deleted after its bytes are read, so the next request picks a different
			// pending file.
			FileUtil.deleteFile(file);
		}
		// Return code 7000 is set in both branches.
		actionBo.setResponseObject("returncode", "7000");
		result.setSuccess(true);
		_logger.debug("AuthDownExecutor执行完毕!");
		return result;
	}
	
	/**
	 * Writes authInfo.xml into a unique temporary directory, zips the unzip subfolder beside it,
	 * and returns the zip bytes after the directory is removed.
	 */
	public byte[] createReturnFile(){
		//1.生成解压目录
		String zipDir = new StringBuffer().append(PubFun.getXtcs("00008", "system_dir","d:/dalderix/file/")).append("/temp/zip/".concat("/authenTempFile")).toString();
		zipDir = this.getUniqueFileName(zipDir);
		//2.生成authInfo.xml文件
		StringBuffer dataBuffer = new StringBuffer();
		dataBuffer.append("<?xml version=\"1.0\" encoding=\"GB2312\" ?>");
		dataBuffer.append("<SQWJXX>");
		// Area code comes from config key "00112"/"curswjg_areacode", with "0001" as the default.
		dataBuffer.append(new StringBuffer().append("<AREACODE>").append(PubFun.getXtcs("00112", "curswjg_areacode", "0001")).append("</AREACODE>").toString());
		dataBuffer.append("<PRODUCTS>");
		dataBuffer.append("</PRODUCTS>");
		dataBuffer.append("</SQWJXX>");
		FileUtil.writeBytesToFile(zipDir.concat("/unzip/authInfo.xml"), dataBuffer.toString().getBytes());
		
		//3.压缩本文件
		FileUtil.zipFile(zipDir.concat("/authInfo.zip"), zipDir.concat("/unzip"));
		byte[] data = FileUtil.readFileToBytes(zipDir.concat("/authInfo.zip"));
		
		//4.删除文件
		FileUtil.deleteFile(zipDir);
		return data;
	}
	
	/**
	 * Appends "_" plus a millisecond timestamp, and repeats until the path does not exist.
	 */
	private String getUniqueFileName(String curFileDir){
		String fn = null;
		do {
			fn = new StringBuffer().append(curFileDir).append("_").append(SysUtil.getSysDate("yyyyMMddhhmmssSSSS")).toString();
		}while (new File(fn).exists());
		return fn;
	}
	
	

}
