/*
 * Checks and strips the frame that DigestAddExcutor builds: a 121-byte header, a body, then a
 * trailing 32-byte digest. It recomputes the MD5 of the header and compares it with the trailing
 * digest. On a match, the request "file" map is replaced by the body alone; on a mismatch, an
 * error message is set and failure is returned. A request with no "file" entry passes unchanged.
 */
package cn.com.dalderix.baseserver.service.servers.actionexecutor;

import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.action.ExecutorResult;
import cn.com.dalderix.eauth.app.utils.MD5;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class DigestRemoveExcutor extends BaseActionExecutor {
    public DigestRemoveExcutor() {
    }


    static Logger logger = Logger.getLogger(CommonUnZipExecutor.class);

    public ExecutorResult executeEtaxAction(BaseVO basevo, Object obj) {
        logger.debug("\r\n===================================================");
        logger.debug("进入DigestRemoveExcutor......");
        ExecutorResult result = new ExecutorResult();
        logger.debug("验证本次请求包体数据摘要...");
        HashMap map = basevo.getRequestDataMap();
        if (map.get("file") != null) {
            byte[] realXmlByte = null;
            HashMap fileMap = (HashMap) map.get("file");
            Set set = fileMap.keySet();
            Iterator iterator = set.iterator();
            if (iterator.hasNext()) {
                String fileName = (String) iterator.next();
                realXmlByte = (byte[]) fileMap.get(fileName);
            }
            // The packet must be at least 153 bytes long, or the body array size goes negative.
            // For a 253-byte packet the body is bytes 121–220 and the digest is bytes 221–252.
            byte[] headerByte = new byte[121];
            System.arraycopy(realXmlByte, 0, headerByte, 0, 121);
            byte[] realXmlBody = new byte[realXmlByte.length - 153];
            System.arraycopy(realXmlByte, 121, realXmlBody, 0, realXmlByte.length - 153);
            byte[] responseDigestByte = new byte[32];
            System.arraycopy(realXmlByte,realXmlByte.length-32,responseDigestByte,0,32);



            MD5 md5 = new MD5();
            String md5Str = md5.getMD5ofStr(new String(headerByte));
            String responseDigestStr = new String(responseDigestByte);
            // The digest covers the header only, so body bytes play no part in this check.
            if (!md5Str.equals(responseDigestStr)) {
                logger.debug("数据摘要验证失败!");
                basevo.setResponseObject("errormsg", "数据摘要验证失败");
                result.setSuccess(false);
            } else {
                HashMap bodyFileMap = new HashMap();
                // The checked body is stored under the fixed key "requestFile", so later steps no
                // longer see the frame or the original file name.
                bodyFileMap.put("requestFile", realXmlBody);
                map.put("file", bodyFileMap);
                result.setSuccess(true);
            }
        }else{
        	logger.debug("无包体，无须验证并移除摘要!");
        	result.setSuccess(true);
        }
        logger.debug("DigestRemoveExcutor执行完毕!");
        return result;
    }
}
