/*
 * Replacement for the report data record (com.ming.webreport): column values of one row.
 */
package com.ming.webreport;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataRecord {
	private final Map values = new LinkedHashMap();

	public void setValue(String column, Object value) {
		values.put(column, value);
	}

	public Object getValue(String column) {
		return values.get(column);
	}
}
