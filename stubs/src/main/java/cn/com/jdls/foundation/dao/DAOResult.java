/*
 * Stand-in for the application framework (cn.com.jdls.foundation): the outcome of a DAO call: per statement a list of rows,
 * each row a list of column values; or the error text.
 */
package cn.com.jdls.foundation.dao;

import java.util.ArrayList;

public class DAOResult {
	private boolean success = true;
	private String error;
	private ArrayList resultList = new ArrayList();
	private ArrayList metaData = new ArrayList();
	private Object resultValue;

	public DAOResult() {
	}

	static DAOResult failure(String error) {
		DAOResult r = new DAOResult();
		r.success = false;
		r.error = error;
		return r;
	}

	void add(ArrayList rows, SqlResultSetMetaData meta) {
		resultList.add(rows);
		metaData.add(meta);
	}

	void setResultValue(Object value) {
		resultValue = value;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getError() {
		return error;
	}

	public ArrayList getResultList() {
		return resultList;
	}

	/** The rows of the first statement; empty when there are none. */
	public ArrayList getFirstSqlResultList() {
		return resultList.isEmpty() ? new ArrayList() : (ArrayList) resultList.get(0);
	}

	/** For a paged query, a list whose first element is the Integer count of all rows. */
	public Object getResultValue() {
		return resultValue;
	}

	public SqlResultSetMetaData getSqlResultSetMetaData(int sqlIndex) {
		return sqlIndex < metaData.size() ? (SqlResultSetMetaData) metaData.get(sqlIndex) : null;
	}
}
