/*
 * Singleton that chooses which collection-system interface to return. The value "1" selects the
 * implementation registered as IGsZgxt; any other value, null included, selects IDsZgxt.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import cn.com.dalderix.baseserver.service.common.InterfaceFactory;

import org.apache.log4j.Logger;

public class ZgxtFactory {
	static Logger logger = Logger.getLogger(ZgxtFactory.class.getName());
	
	public static ZgxtFactory zgxt=new ZgxtFactory();
	
	public static ZgxtFactory getInstance(){
		return zgxt;
	}
	
	public ZgxtInterface getZgxtInterface(String isGs){
		if("1".equals(isGs)){
			logger.debug("调用国税征管接口!");
			return (ZgxtInterface)InterfaceFactory.getInstance().getInterface("IGsZgxt");
		}else{
			logger.debug("调用地税征管接口!");
			return (ZgxtInterface)InterfaceFactory.getInstance().getInterface("IDsZgxt");
		}
	}
}
