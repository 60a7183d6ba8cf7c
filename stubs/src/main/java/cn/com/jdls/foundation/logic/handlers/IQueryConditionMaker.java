/*
 * Stand-in for the application framework (cn.com.jdls.foundation): builds an SQL condition from the request values.
 */
package cn.com.jdls.foundation.logic.handlers;

import java.util.HashMap;

public interface IQueryConditionMaker {
	String make(HashMap input) throws Exception;
}
