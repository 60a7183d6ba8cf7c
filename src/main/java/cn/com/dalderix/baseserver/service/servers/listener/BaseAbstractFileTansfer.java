package cn.com.dalderix.baseserver.service.servers.listener;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 文件传输抽象类。派生类通过重写getFromAddress()、getToAddress()、getErrorAddress()、
 * getCopyAddress()及executor()定制文件处理。
 */
public abstract class BaseAbstractFileTansfer
{
	/**
	 * 生成日志类实例
	 * @param clazz　用户定制的文件传输类
	 * @return 日志实例
	 */
	protected static Log getLogger(Class clazz)
	{
		return LogFactory.getFactory().getInstance(clazz);
	}

	/**
	 * 设置文件传输时的源路径，
	 * @return 源路径
	 */
	public String getFromAddress()
	{
		// All four addresses default to null. A subclass that does not override one supplies no
		// path for it.
		return null;
	}
	/**
	 * 设置文件传输时的目标路径，
	 * @return 目标路径
	 */
	public String getToAddress()
	{
		return null;
	}
	/**
	 * 设置文件传输时如果遇到异常的话存放的目标路径，
	 * @return　异常路径
	 */
	public String getErrorAddress()
	{
		return null;
	}
	/**
	 *　设置文件传输时的备份路径，
	 * @return　备份路径
	 */
	public String getCopyAddress()
	{
		return null;
	}


	/**
	 * 文件处理实际逻辑执行，需要用户定制
	 * @param files　待传输的文件列表，传递给用户定制的类
	 * @return 返回处理的结果集合
	 */
	public HashMap executor(HashMap files)
	{
		// The default does no processing and returns a new empty map, never null.
		HashMap outMap = new HashMap();


		return outMap;
	}
}
