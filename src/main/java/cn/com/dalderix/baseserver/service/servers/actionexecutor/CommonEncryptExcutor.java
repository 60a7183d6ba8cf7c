/*
 * Encrypts an outgoing attachment when the request's has_body and is_crypt are both "1". Only the
 * first entry of the request file map is passed to PubFun.cert.encrypt, together with the
 * configured CA type (default "JDLS") and the sender. On success, a new one-entry map holding the
 * ciphertext is set as the response's "file" object, and the request map keeps the original bytes.
 * On failure the response gets the encrypt-fail return code and an error message, and the result
 * is marked unsuccessful. When encryption is skipped, setSuccess is not called.
 */
package cn.com.dalderix.baseserver.service.servers.actionexecutor;

import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.action.ExecutorResult;
import cn.com.jdls.foundation.security.SecurityResult;
import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.PubFun;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 该类为内服平台程序内部类
 * 该类执行服务端向下一节点发送数据包的加密工作
 */
public class CommonEncryptExcutor extends BaseActionExecutor{
	
	
	static Logger _logger = Logger.getLogger(CommonEncryptExcutor.class);
	
	/**
	 * 判断是否需要加密，如果需要则对传过来的文件进行加密
	 * @param actionBo BaseVO
	 */
	public ExecutorResult executeEtaxAction(BaseVO actionBo, Object serviceMeta) {
		_logger.debug("\r\n===================================================");
		_logger.debug("进入CommonEncryptExcutor......");
		
		ExecutorResult result = new ExecutorResult();
		//1.判断是否带附件
		String sender= actionBo.getRequestParameter("sender");//发送方编码
		String hasBody= actionBo.getRequestParameter("has_body");
		String isCrypt = actionBo.getRequestParameter("is_crypt");//是否需要加密
		_logger.debug(new StringBuffer().append("sender:").append(sender)
								.append("hasBody:").append(hasBody)
								.append("isCompress:").append(isCrypt).toString());
		// Both flags must be exactly "1"; null or any other value leaves the files unencrypted.
		if("1".equals(hasBody)&&"1".equals(isCrypt)){
			byte[] data = null;//文件的字节型内容
			HashMap input = actionBo.getRequestDataMap();
			
			//若文件存在，对第一个文件加密
			if(input.get("file")!=null){
				HashMap fileMap = (HashMap) input.get("file");
				Set keySet = fileMap.keySet();//取文件名的迭代子
				Iterator iterator = keySet.iterator();
				// Only the first key in HashMap iteration order is encrypted, and any other
				// entries are not carried into the response map.
				if(iterator.hasNext()){
					String key = (String) iterator.next();
					data = (byte[]) fileMap.get(key);
					//2.加密
					SecurityResult encryptResult = PubFun.cert.encrypt(PubFun.getXtcs(Constants.XTCS_CASERVEA_CATYPE,Constants.BAPCONFIG_CASERVER_CATYPE,"JDLS"),sender,data);
					
					//3.决定返回信息
					if(!encryptResult.isSuccess()){
						_logger.debug("加密失败!");
						//实例化返回码
						actionBo.setResponseObject("returncode", Constants.CONST_ENCRYPT_FAIL);
						//定制错误信息
						actionBo.setResponseObject("errormsg", "加密失败");
						result.setSuccess(false);//拦截器的返回标志
					}else{
						//用加密后的数据作为反馈文件
						data = encryptResult.getOutData();
						// A fresh map is used so the response carries only the encrypted file and
						// the request map is left unchanged.
						fileMap = new HashMap();
						fileMap.put(key, data);
						actionBo.setResponseObject("file", fileMap);
						
						_logger.debug("加密成功!");
						result.setSuccess(true);//拦截器的返回标志
					}
				}
			}
		}
		_logger.debug("CommonEncryptExcutor执行完毕!");
		return result;
	}

	
}
