package cn.com.dalderix.baseserver.service.interfaces;

public interface ILog extends IBaseInterface{
	/**
	 * Times arrive as strings, and both methods report their outcome as a returned string.
	 */
	public String saveWorkerLog(String accordId,String operationId,String operationName,String operateIP,String operateTime);
	public String saveTaxerLog(String user,String operation,String operationIP,String time,String pass,boolean blog);
}
