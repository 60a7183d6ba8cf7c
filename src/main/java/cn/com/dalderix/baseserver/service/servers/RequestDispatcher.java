/*
 * Runs one action on its own thread. The action code is read from the input map, and the whole map
 * is passed to the shared action controller. When the code is unknown, or the action returns null
 * or reports failure, the thread only logs it. Nothing is returned to the caller.
 */
package cn.com.dalderix.baseserver.service.servers;

import cn.com.jdls.foundation.action.ActionControler;
import cn.com.jdls.foundation.action.ActionExecuteResult;
import cn.com.dalderix.baseserver.service.common.messages.Messages;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class RequestDispatcher extends Thread {
	/**
	 * The request map shared with the action. It must hold the action_code key.
	 */
	private HashMap input = null;
	static Logger logger = Logger.getLogger(RequestDispatcher.class.getName());
    public RequestDispatcher(HashMap input){
    	this.input=input;
    }

	public void run(){
		// A missing action_code gives a null code. In that case the existence check decides the
		// path.
		String actionCode=(String)input.get("action_code");
		try{
		//如果action不存在，记录日志并返回。
		if(ActionControler.getInstance().existAction(actionCode)) {
			ActionExecuteResult result=ActionControler.getInstance().executeAction(actionCode,input);
			if(result==null){
				logger.error("ACTION["+actionCode+"]"+"未被执行，请检查ACTION["+actionCode+"]的配置!");
			}else if(!result.isSuccess()){
				logger.error("ACTION["+actionCode+"]"+"执行不成功，详情请查看日志!");
			}
		} else {
			// The unknown code is the single parameter of message 80000048.
			ArrayList param=new ArrayList();
			param.add(actionCode);
			String msg=Messages.getInstance().getMessage("80000048",param);
			logger.error(msg);
		}
		}
		catch (Exception ex)
		{
			// Exceptions are printed, not logged or rethrown, and the thread then ends.
			ex.printStackTrace();
		}
	}

}
