/*
 * Stand-in for the application framework (cn.com.jdls.foundation): the columns of one statement's result.
 */
package cn.com.jdls.foundation.dao;

public class SqlResultSetMetaData {
	private final ColumnMetaData[] columns;

	public SqlResultSetMetaData(ColumnMetaData[] columns) {
		this.columns = columns;
	}

	public ColumnMetaData[] getColumnMetaDataArray() {
		return columns;
	}
}
