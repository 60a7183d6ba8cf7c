/*
 * Saves every entry of the request's file map into the auth/formAuthServer directory, using the
 * base name of its key. Each file is first written under a name ending in "!" and then renamed, so
 * the final name appears only after the whole content is written. A failed rename is only logged.
 * The executor always sets returncode 7000 and success, including when no file entry exists.
 */
package cn.com.dalderix.baseserver.service.servers.actionexecutor;

import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.action.ExecutorResult;
import cn.com.jdls.foundation.util.FileUtil;
import cn.com.dalderix.baseserver.service.common.PubFun;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 该类为税务局端程序内部类
 * 该类将收到的授权文件保存到$FILE_DIR/auth/formAuthServer/目录
 */
public class AuthUploadExecutor extends BaseActionExecutor{
	
	
	static Logger _logger = Logger.getLogger(AuthUploadExecutor.class);
	
	/**
	 * 将请求数据包中的授权文件逐个写入授权文件目录
	 * @param actionBo BaseVO
	 */
	public ExecutorResult executeEtaxAction(BaseVO actionBo, Object serviceMeta) {
		_logger.debug("\r\n===================================================");
		_logger.debug("进入AuthUploadExecutor......");
		ExecutorResult result = new ExecutorResult();
		
		//1.读文件
		HashMap requestDataMap = actionBo.getRequestDataMap();
		// Without a "file" entry nothing is written, but the response still reports 7000.
		if (requestDataMap.get("file")!=null){
			HashMap fileMap = (HashMap) requestDataMap.get("file");
			Set keySet = fileMap.keySet();//取文件名的迭代子
			_logger.debug(new StringBuffer().append("收到授权文件共").append(keySet.size()).append("个").toString());
			Iterator iterator = keySet.iterator();
			String authFileSaveDir = FileUtil.formatFilePath(new StringBuffer().append(PubFun.getXtcs("00008", "system_dir", "d:/dalderix/file/")).append("/auth/formAuthServer/").toString());
			byte[] data = null;
			while(iterator.hasNext()){
				String key = (String) iterator.next();
				data = (byte[]) fileMap.get(key);
				//只取文件名部分，不允许写到授权文件目录之外
				String fileName = new File(key).getName();
				//2.先写带"!"后缀的临时文件，写完再更名
				FileUtil.writeBytesToFile(new StringBuffer().append(authFileSaveDir).append("/").append(fileName).append("!").toString(), data);
				File file = new File(new StringBuffer().append(authFileSaveDir).append("/").append(fileName).append("!").toString());
				// renameTo returns false on failure, and the "!" file is then left in place with
				// only a debug log.
				if(!file.renameTo(new File(new StringBuffer().append(authFileSaveDir).append("/").append(fileName).toString()))){
					_logger.debug(new StringBuffer().append("授权文件[").append(file.getAbsolutePath()).append("]更名失败！").toString());
				}
				
			}
		}
		
		// Set after the loop no matter how many renames failed.
		actionBo.setResponseObject("returncode", "7000");
		result.setSuccess(true);
		_logger.debug("AuthUploadExecutor执行完毕!");
		return result;
	}

}
