/*
 * Stand-in for the application framework (cn.com.jdls.foundation): a value object carrying a
 * request map and a response map, kept by reference.
 */
package cn.com.jdls.foundation.action;

import java.io.Serializable;
import java.util.HashMap;

public class BaseVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private HashMap requestDataMap = new HashMap();
	private HashMap responseDataMap = new HashMap();

	public HashMap getRequestDataMap() {
		return requestDataMap;
	}

	public void setRequestDataMap(HashMap map) {
		requestDataMap = map;
	}

	public HashMap getResponseDataMap() {
		return responseDataMap;
	}

	public void setResponseDataMap(HashMap map) {
		responseDataMap = map;
	}

	public String getRequestParameter(String key) {
		Object v = requestDataMap.get(key);
		return v == null ? null : v.toString();
	}

	public String getResponseParameter(String key) {
		Object v = responseDataMap.get(key);
		return v == null ? null : v.toString();
	}

	public Object getRequestObject(String key) {
		return requestDataMap.get(key);
	}

	public Object getResponseObject(String key) {
		return responseDataMap.get(key);
	}

	public void setRequestObject(String key, Object value) {
		requestDataMap.put(key, value);
	}

	public void setResponseObject(String key, Object value) {
		responseDataMap.put(key, value);
	}

	/** A value of the response, or else of the request. */
	public Object getObject(String key) {
		Object v = responseDataMap.get(key);
		return v != null ? v : requestDataMap.get(key);
	}
}
