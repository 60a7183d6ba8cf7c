/*
 * Saves worker and taxer log entries under swjgdm, functionId, topic and content; only taxer
 * entries take a success flag.
 */
package cn.com.dalderix.baseserver.service.interfaces;

public interface ILog extends IBaseInterface{
	public String saveWorkerLog(String swjgdm,String usercode,String functionId,String logTopic,String logContent);
	public String saveTaxerLog(String swjgdm,String nsrsbh,String functionId,String logTopic,String logContent,boolean success);
}
