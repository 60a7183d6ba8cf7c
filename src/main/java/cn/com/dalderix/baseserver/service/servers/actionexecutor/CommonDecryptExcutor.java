/*
 * Decrypts an incoming attachment when the request's has_body and is_crypt are both "1" and a file
 * map exists. Only the first entry is passed to PubFun.cert.decrypt, together with the configured
 * CA type (default "JDLS") and the sender. The plaintext replaces that entry in the request's own
 * file map for later stages to use. On failure the response gets the decrypt-fail return code and
 * an error message, and the result is marked unsuccessful. When no decryption takes place,
 * setSuccess is never called.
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
 * 该类执行服务端从上一节点收到的数据包的解密处理
 */
public class CommonDecryptExcutor extends BaseActionExecutor{
	
	
	static Logger _logger = Logger.getLogger(CommonDecryptExcutor.class);
	
	/**
	 * 判断是否需要解密，如果需要则对传过来的文件进行解密
	 * @param actionBo BaseVO
	 */
	public ExecutorResult executeEtaxAction(BaseVO actionBo, Object serviceMeta) {
		_logger.debug("\r\n===================================================");
		_logger.debug("进入CommonDecryptExcutor......");
		
		ExecutorResult result = new ExecutorResult();
		
		//1.判断是否带附件
		String sender = actionBo.getRequestParameter("sender");//发送方编码
		String hasBody = actionBo.getRequestParameter("has_body");
		String isCrypt = actionBo.getRequestParameter("is_crypt");//是否需要解密
		_logger.debug(new StringBuffer().append("sender:").append(sender)
								.append("hasBody:").append(hasBody)
								.append("isCrypt:").append(isCrypt).toString());
		// Both flags must be exactly "1"; any other value, including null, skips decryption.
		if("1".equals(hasBody)&&"1".equals(isCrypt)){
			byte[] data = null;//文件的字节型内容
			HashMap input = actionBo.getRequestDataMap();
			
			//若文件存在，对第一个文件解密
			if(input.get("file")!=null){
				HashMap fileMap = (HashMap) input.get("file");
				Set keySet = fileMap.keySet();//取文件名的迭代子
				Iterator iterator = keySet.iterator();
				// Only the first key in HashMap iteration order is handled; with several files,
				// which one is chosen is unspecified and the others keep their bytes.
				if(iterator.hasNext()){
					String key = (String) iterator.next();
					data = (byte[]) fileMap.get(key);
					
					//(1)解密
					
					SecurityResult decryptResult = PubFun.cert.decrypt(PubFun.getXtcs(Constants.XTCS_CASERVEA_CATYPE,Constants.BAPCONFIG_CASERVER_CATYPE,"JDLS"),sender,data);
					
					//(2)决定返回信息
					if(!decryptResult.isSuccess()){
						_logger.debug("解密失败!");
						//实例化返回码
						actionBo.setResponseObject("returncode", Constants.CONST_DECRYPT_FAIL);
						//定制错误信息
						actionBo.setResponseObject("errormsg", "解密失败");
						result.setSuccess(false);//拦截器的返回标志
					}else{
						_logger.debug("解密成功!");
						// This overwrites the value of an existing key, so the same request map
						// now holds the decrypted bytes.
						fileMap.put(key, decryptResult.getOutData());
						result.setSuccess(true);//拦截器的返回标志
					}
				}
			}
		}
		_logger.debug("CommonDecryptExcutor执行完毕!");
		return result;
	}

	

	
}
