/*
 * Base for the executors: execute records the request object in privateVO and hands it to
 * executeEtaxAction, which each subclass implements.
 */
package cn.com.dalderix.baseserver.service.servers.actionexecutor;

import cn.com.jdls.foundation.action.AbstractActionExecutor;
import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.action.ExecutorResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 进行拦截器所有子类的基类定义
 */
public abstract class BaseActionExecutor extends AbstractActionExecutor{
	
	//日志
	protected static Log log = LogFactory.getLog(BaseActionExecutor.class);
	
	//当前处理的请求对象
	private BaseVO privateVO = null;
	
	
	public ExecutorResult execute(BaseVO actionVO,Object serviceMeta){
		// The parameter is already typed BaseVO, so this is false only for null, which returns
		// null without reaching the subclass.
		if(! (actionVO instanceof BaseVO))
			return null;
		
		privateVO = actionVO;
		return executeEtaxAction(privateVO,serviceMeta);
		
	}
	
	public abstract ExecutorResult executeEtaxAction(BaseVO actionVO,Object serviceMeta);
	
	
}
