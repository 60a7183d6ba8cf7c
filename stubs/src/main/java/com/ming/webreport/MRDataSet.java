/*
 * Replacement for the report data set (com.ming.webreport): the records it is given, in order.
 */
package com.ming.webreport;

import java.util.ArrayList;
import java.util.List;

public class MRDataSet {
	private final List rows = new ArrayList();

	public void addRow(DataRecord record) {
		rows.add(record);
	}

	public int getRowCount() {
		return rows.size();
	}

	public DataRecord getRow(int i) {
		return (DataRecord) rows.get(i);
	}
}
