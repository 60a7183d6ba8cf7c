/*
 * Stand-in for the application framework (cn.com.jdls.foundation): a named DAO task: its database and its statements.
 */
package cn.com.jdls.foundation.dao;

import java.util.ArrayList;

public class TaskDomain {
	private final String name;
	private final String database;
	private final ArrayList sqlList;

	public TaskDomain(String name, String database, ArrayList sqlList) {
		this.name = name;
		this.database = database;
		this.sqlList = sqlList;
	}

	public String getName() {
		return name;
	}

	public String getDatabase() {
		return database;
	}

	/** The statements, as SqlDomain. */
	public ArrayList getSqlList() {
		return sqlList;
	}
}
