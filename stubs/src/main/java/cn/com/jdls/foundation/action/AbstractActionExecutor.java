/*
 * Stand-in for the application framework (cn.com.jdls.foundation): one step of an action chain.
 */
package cn.com.jdls.foundation.action;

public abstract class AbstractActionExecutor {
	public abstract ExecutorResult execute(BaseVO vo, Object serviceMeta);
}
