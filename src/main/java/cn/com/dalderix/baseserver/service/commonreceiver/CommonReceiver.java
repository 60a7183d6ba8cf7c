/*
 * Runs a generic client command: the request map and a shared output map, with error preset to
 * "0", are wrapped in a BaseVO and passed to LogicManager under the request's taskId. The command
 * is marked failed when the handler leaves any error value other than "0".
 */
package cn.com.dalderix.baseserver.service.commonreceiver;

import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.architectures.command.commands.xml.command.Clientcommand;
import cn.com.jdls.foundation.architectures.command.receivers.BaseSearchReceiver;
import cn.com.jdls.foundation.architectures.command.util.CommandException;
import cn.com.jdls.foundation.logic.LogicManager;
import cn.com.jdls.foundation.util.StringUtil;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 通用客户端命令接收
 */
public class CommonReceiver extends BaseSearchReceiver {
	protected static Log logger = LogFactory.getLog(CommonReceiver.class);

	/**
	 * 
	 * 通用客户端命令
	 * @return
	 * @throws CommandException
	 */
	public Clientcommand commonCmd() throws CommandException {
		
		//系统执行是否正确设置为true
		this.getClientCommand().setSuccess(true);
		
		//建立返回消息对象
		HashMap ll_output = new HashMap();
		// The same map object is given to the VO below, so entries the handler writes reach the
		// client command without copying.
		this.getClientCommand().setOutPutDataMap(ll_output);
		//设定错误标志默认为"0"
		ll_output.put("error", "0");
		
		//接收到外界传入的HashMap
		HashMap lhm_request = this.clientCommand.getInputDataMap();
		//建立vo对象
		BaseVO vo = new BaseVO();
		
		//分别设置传入参数与返回值
		vo.setRequestDataMap(lhm_request);
		vo.setResponseDataMap(ll_output);
		
		//从传入的hashMap获取taskid
		String ls_taskId = (String)lhm_request.get("taskId");
		// A missing or empty taskId is only logged, and handling still proceeds with it.
		if(null == ls_taskId || ls_taskId.length() < 1){
			logger.error("\u672a\u5f97\u5230taskId,\u5efa\u8bae\u81ea\u5df1\u5efa\u7acb\u4e00\u4e2ataskId\u8986\u76d6BaseForm\u4e2d\u7684taskId\u5c5e\u6027");
		}

		//调用通用处理类接口,通过taskId取得SQL脚本,并执行
		LogicManager.getInstance().handle(ls_taskId, vo);
		
		Object error = vo.getResponseParameter("error");
		// A missing error entry also counts as failure, since null is not equal to "0".
		if(!"0".equals(error)){
			//system execute error
			this.getClientCommand().setSuccess(false);
			// Reattaches the VO's current response map in case the handler replaced the one set
			// earlier.
			this.getClientCommand().setOutPutDataMap(vo.getResponseDataMap());
		}
		return this.getClientCommand();
	}

	/**
	 * 
	 * 取得日志相关信息并判断是否全部为空
	 * 
	 * @param lrHashMap
	 */
	private void writeLog(HashMap lrHashMap) {
		String ls_message = this.getHashMapInfo(lrHashMap, "message"); // 本次调用结果说明
		String ls_level = this.getHashMapInfo(lrHashMap, "extlevel"); // 通知级别
		String ls_czy = this.getHashMapInfo(lrHashMap, "czy");
		String ls_unitid = this.getHashMapInfo(lrHashMap, "modulename"); // 功能模块

		boolean lb_islog = StringUtil.isNullString(ls_message)
				&& StringUtil.isNullString(ls_level)
				&& StringUtil.isNullString(ls_czy)
				&& StringUtil.isNullString(ls_unitid); // 所有信息均为空

	}

	
		//******公用方法开始******************************************
	private String getHashMapInfo(HashMap lm_input,String string_value){
		// An absent key returns "", and a null value throws on toString, which is caught and also
		// yields "".
		String ls_return = "";
		try{
			if(lm_input.containsKey(string_value)){
				ls_return = lm_input.get(string_value).toString();
			}
		}
		catch(Exception ex){
			log.error(new StringBuffer().append("getHashMapInfo").append(ex.getMessage()).toString(),ex);
		}
		return ls_return;
	}
}
