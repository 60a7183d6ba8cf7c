/*
 * Wraps the first response file in a fixed frame: a 121-byte header of space padding with one 'Y'
 * byte, then the file bytes, then a 32-byte MD5 hex digest. The digest is computed over the header
 * only. The framed bytes replace the response "file" map, and the has_body and is_compress flags
 * are both set to "1". The method reports success on every path.
 */
package cn.com.dalderix.baseserver.service.servers.actionexecutor;

import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.action.ExecutorResult;
import cn.com.dalderix.eauth.app.utils.MD5;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class DigestAddExcutor extends BaseActionExecutor {
	static Logger logger = Logger.getLogger(DigestAddExcutor.class);

	public DigestAddExcutor() {
	}

	public ExecutorResult executeEtaxAction(BaseVO basevo, Object obj) {
		logger.debug("\r\n===================================================");
		logger.debug("进入DigestAddExcutor......");
		ExecutorResult result = new ExecutorResult();
		HashMap dataMap = basevo.getResponseDataMap();
		String has_body = basevo.getResponseParameter("has_body");
		byte[] requestFileByte = null;
		// Any has_body value other than exactly "1", including null, leaves the response
		// untouched.
		if ("1".equals(has_body)) {
			logger.debug("生成本次请求包体数据摘要...");
			HashMap fileMap = (HashMap) dataMap.get("file");
			Set set = fileMap.keySet();
			Iterator iterator = set.iterator();
			// Only the first entry the HashMap iterator yields is framed. An empty map, or an
			// empty body, leaves the original file map in place.
			if (iterator.hasNext()) {
				String fileName = (String) iterator.next();
				requestFileByte = (byte[]) fileMap.get(fileName);
				// 包格式：121字节包头 + 包体 + 32字节摘要
				byte[] responseSendData = new byte[requestFileByte.length + 153];
				// For a 100-byte body the frame is 253 bytes: header at 0–120, body at 121–220 and
				// digest at 221–252.
				if (requestFileByte.length > 0) {
					// Header fields lie end to end at offsets 0, 30, 50, 60, 90 (the single 'Y')
					// and 91. The last field ends exactly at 121.
					byte[] nsrsbhByte = new byte[30];
					for (int f = 0; f < nsrsbhByte.length; f++) {
						nsrsbhByte[f] = ' ';
					}
					System.arraycopy(nsrsbhByte, 0, responseSendData, 0, 30);
					byte[] qqidByte = new byte[20];
					for (int f = 0; f < qqidByte.length; f++) {
						qqidByte[f] = ' ';
					}
					System.arraycopy(qqidByte, 0, responseSendData, 30, 20);
					byte[] taxcontrolTypeByte = new byte[10];
					for (int f = 0; f < taxcontrolTypeByte.length; f++) {
						taxcontrolTypeByte[f] = ' ';
					}
					System.arraycopy(taxcontrolTypeByte,
							0, responseSendData, 50, 10);
					byte[] taxpayNoByte = new byte[30];
					for (int f = 0; f < taxpayNoByte.length; f++) {
						taxpayNoByte[f] = ' ';
					}
					System.arraycopy(taxpayNoByte,
							0, responseSendData, 60, 30);
					byte[] requestTypeByte = new byte[1];
					for (int f = 0; f < requestTypeByte.length; f++) {
						requestTypeByte[f] = 'Y';
					}
					System.arraycopy(requestTypeByte,
							0, responseSendData, 90, 1);
					byte[] digestFlag = new byte[30];
					for (int f = 0; f < digestFlag.length; f++) {
						digestFlag[f] = ' ';
					}
					System.arraycopy(digestFlag, 0, responseSendData, 91, 30);
					System.arraycopy(requestFileByte,
									 0,
									 responseSendData,
									 121,
									 requestFileByte.length);
					byte[] headerBytes = new byte[121];
					System.arraycopy(responseSendData, 0, headerBytes, 0, 121);
					MD5 md5 = new MD5();
					// The header bytes are decoded with the platform default charset before
					// hashing.
					String md5Str = md5.getMD5ofStr(new String(headerBytes));
					logger.debug("数据摘要:" + md5Str);
					byte[] digestFlgBytes = md5Str.getBytes();
					logger.debug("数据摘要:" + md5Str);
					logger.debug("数据摘要长度:" + digestFlgBytes.length);
					// Exactly 32 bytes are copied, so the digest string must encode to at least 32
					// bytes or arraycopy throws.
					System.arraycopy(digestFlgBytes,
									 0,
									 responseSendData,
									 responseSendData.length - 32,
									 32);
					HashMap responseFileMap = new HashMap();
					responseFileMap.put("response",
								 responseSendData);
					dataMap.put("file", responseFileMap);
					logger.debug("包体总长度:" + responseSendData.length);
					basevo.setResponseObject("has_body", "1");
					basevo.setResponseObject("is_compress", "1");
				}
			}
		} else {
			logger.debug("无包体，无须生成摘要!");
		}
		result.setSuccess(true);
		logger.debug("DigestAddExcutor执行完毕!");
		return result;
	}

}
