/*
 * The single static entry point for a tax request. It writes the action code and the payload
 * length into the caller's map, then runs the map through BaseAction under the taxServerCmd
 * command. The caller always gets a map back. There are three failure cases: an exception, a null
 * output, or an output without a returncode. In each case returncode is set to the failure
 * constant and errormsg is set from a message keyed by the action code. For the first two cases a
 * fresh map is built that also copies the sender and marks the reply as having no body.
 */
package cn.com.dalderix.baseserver.service.servers;

import cn.com.jdls.foundation.architectures.command.actions.BaseAction;
import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.messages.Messages;
import cn.com.dalderix.baseserver.service.servers.listener.NoSbListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class TaxServer {
	private static Logger logger = Logger.getLogger(TaxServer.class);
	/**
	 * Changes the caller's map by adding the action_code and DATA_LENGTH entries.
	 */
	public static HashMap doRequest(String actionCode,HashMap input){
		input.put("action_code",actionCode);
		if(actionCode.equals("8020")){
			// Only code 8020 is also appended to NoSbListener.sbActionList.
			NoSbListener.sbActionList.add(actionCode);
		}
		logger.debug("接受到请求["+actionCode+"],正要创建COMMAND并提交至后台执行...");
		int dataLength=0;
		//获取报文长度
		Object obj=input.get("file")==null?input.get("FILE"):input.get("file");
		if(obj != null){
			HashMap fileMap = (HashMap)obj;
			Set set = fileMap.keySet();
			for(Iterator iterator =set.iterator();iterator.hasNext();){
				String key = (String)iterator.next();
				byte[] data = (byte[]) fileMap.get(key);
				// The lengths of all files are summed. For example, files of 100 and 50 bytes give
				// 150.
				dataLength += data.length;
			}			
			
		}
		if(input.get("data")!= null){
			byte[] data = (byte[])input.get("data");
			// A data entry replaces the file total instead of adding to it. With 150 bytes of
			// files and 20 bytes of data, DATA_LENGTH is 20.
			dataLength = data.length;
		}
		input.put("DATA_LENGTH",new Integer(dataLength));
		HashMap output=new HashMap();
		try{
			output=BaseAction.execActionByHashMap(input,"taxServerCmd");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			logger.error("请求["+actionCode+"]"+"执行失败，原因是:"+ex.getMessage());
			output = new HashMap();
			output.put("returncode",Constants.CONST_HANDLE_FAIL);
			ArrayList param=new ArrayList();
			param.add(actionCode);
			output.put("errormsg",Messages.getInstance().getMessage("80000049",param));
			if(input.get("sender")!=null){
				output.put("sender",(String)input.get("sender"));
			}
			// All three flags are "0", so the error reply is plain and has no body.
			output.put("is_crypt","0");
			output.put("is_compress","0");
			output.put("has_body","0");			
			return output;
		}
		if(output==null){
			logger.error("请求["+actionCode+"]"+"执行失败，详细请查看日志!");
			output=new HashMap();
			output.put("returncode",Constants.CONST_HANDLE_FAIL);
			ArrayList param=new ArrayList();
			param.add(actionCode);
			output.put("errormsg",Messages.getInstance().getMessage("80000006",param));
			if(input.get("sender")!=null){
				output.put("sender",(String)input.get("sender"));
			}
			output.put("is_crypt","0");
			output.put("is_compress","0");
			output.put("has_body","0");			
			return output;
		}
		// The output map is kept as it is, with only returncode and errormsg added.
		if(output.get("returncode")==null){
			logger.error("请求["+actionCode+"]的recturncode为NULL值!");
			output.put("returncode",Constants.CONST_HANDLE_FAIL);
			ArrayList param=new ArrayList();
			param.add(actionCode);
			output.put("errormsg",Messages.getInstance().getMessage("80000046",param));
		}
		
		return output;
	  }
}
