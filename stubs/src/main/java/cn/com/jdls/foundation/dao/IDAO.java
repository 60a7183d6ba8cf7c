/*
 * Stand-in for the application framework (cn.com.jdls.foundation): the task-based DAO. select, insert and update all run the
 * task's statements; a statement is run as a query when it starts with SELECT or WITH.
 * Parameters: one element per statement, either the bind values of one run or a list of such
 * lists for a batch. No method throws; failure shows in DAOResult.
 */
package cn.com.jdls.foundation.dao;

import java.util.ArrayList;

public interface IDAO {
	DAOResult select(String taskName, ArrayList params);

	DAOResult insert(String taskName, ArrayList params);

	DAOResult update(String taskName, ArrayList params);

	DAOResult executeSelectSqlClause(String taskName, String sql);

	DAOResult executeSelectSqlClause(String taskName, String sql, int pageLines, int pageId);

	/** The clause with its ? bound to the values of binds, in order. */
	DAOResult executeSelectSqlClause(String taskName, String sql, ArrayList binds, int pageLines, int pageId);

	DAOResult executeSelectSqlClauseByDatabase(String dbName, String taskName, String sql);

	DAOResult executeSelectSqlClauseByDatabase(String dbName, String taskName, String sql, ArrayList binds);

	DAOResult executeUpdateSqlClause(String taskName, String sql);

	TaskDomain getTaskDomain(String taskName);
}
