/*
 * Stand-in for the application framework (cn.com.jdls.foundation): one SQL statement of a DAO task.
 */
package cn.com.jdls.foundation.dao;

public class SqlDomain {
	private final String clause;

	public SqlDomain(String clause) {
		this.clause = clause;
	}

	public String getClause() {
		return clause;
	}
}
