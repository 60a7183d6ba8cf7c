/*
 * Subclasses implement priviFilter, which maps a cpbm code to an ArrayList.
 */
package cn.com.dalderix.baseserver.service.servers;

import java.util.ArrayList;

abstract public class AbstractPriviFilter {
	public abstract ArrayList priviFilter(String cpbm);
	private AbstractPriviFilter  getFilter(String cpbm){
		// 未实现，始终返回 null
		return null;
	}
}
