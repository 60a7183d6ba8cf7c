/*
 * Declares no methods; a common supertype for the service interfaces here.
 */
package cn.com.dalderix.baseserver.service.interfaces;

public interface IBaseInterface {
	
}
