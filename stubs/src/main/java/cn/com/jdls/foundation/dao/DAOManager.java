/*
 * Stand-in for the application framework (cn.com.jdls.foundation): the DAO over JDBC. Tasks are
 * read from the *.xml files of the DAO folder:
 *   <task name="NAME" database="POOL"><sql>statement with ? binds</sql>...</task>
 * (database optional: the default pool). Values come back as strings (dates yyyy-MM-dd, or
 * yyyy-MM-dd HH:mm:ss when they hold a time), binary columns as byte[], SQL NULL as null.
 */
package cn.com.jdls.foundation.dao;

import cn.com.jdls.foundation.pool.PoolManager;
import cn.com.jdls.foundation.util.FileUtil;
import cn.com.jdls.foundation.util.StringUtil;
import cn.com.jdls.foundation.util.XmlUtil;
import cn.com.jdls.foundation.xml.XmlNode;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DAOManager implements IDAO {
	private static final Log log = LogFactory.getLog(DAOManager.class);
	private static final DAOManager instance = new DAOManager();
	private final Map tasks = new ConcurrentHashMap();

	public static DAOManager getInstance() {
		return instance;
	}

	/** Loads the task files of a folder (added to those already loaded). */
	public static DAOManager getInstance(String daoConfigDir) {
		File[] files = new File(daoConfigDir).listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			if (FileUtil.isValidExtendName(files[i].getName(), "xml"))
				instance.loadFile(files[i].getPath());
		return instance;
	}

	private void loadFile(String path) {
		XmlNode[] nodes = XmlUtil.getElementNodeList(FileUtil.readFile(path), "task");
		for (int i = 0; nodes != null && i < nodes.length; i++) {
			ArrayList sqlList = new ArrayList();
			XmlNode[] sqls = XmlUtil.getElementNodeList(nodes[i].getValueStr(), "sql");
			for (int j = 0; sqls != null && j < sqls.length; j++)
				sqlList.add(new SqlDomain(text(sqls[j].getValueStr())));
			String name = nodes[i].getAttribute("name");
			tasks.put(name, new TaskDomain(name, nodes[i].getAttribute("database"), sqlList));
		}
	}

	private static String text(String raw) {
		String s = raw.trim();
		if (s.startsWith("<![CDATA[") && s.endsWith("]]>"))
			return s.substring(9, s.length() - 3).trim();
		return StringUtil.toUnEncodedXml(s);
	}

	public static boolean existTask(String taskName) {
		return taskName != null && instance.tasks.containsKey(taskName);
	}

	public TaskDomain getTaskDomain(String taskName) {
		return taskName == null ? null : (TaskDomain) tasks.get(taskName);
	}

	public DAOResult select(String taskName, ArrayList params) {
		return run(taskName, params);
	}

	public DAOResult insert(String taskName, ArrayList params) {
		return run(taskName, params);
	}

	public DAOResult update(String taskName, ArrayList params) {
		return run(taskName, params);
	}

	public DAOResult executeSelectSqlClause(String taskName, String sql) {
		return executeSelectSqlClauseByDatabase(null, taskName, sql);
	}

	/** The rows of page pageId (from 1) of pageLines rows; getResultValue() holds the total count. */
	public DAOResult executeSelectSqlClause(String taskName, String sql, int pageLines, int pageId) {
		return executeSelectSqlClause(taskName, sql, null, pageLines, pageId);
	}

	public DAOResult executeSelectSqlClause(String taskName, String sql, ArrayList binds, int pageLines, int pageId) {
		TaskDomain task = getTaskDomain(taskName);
		if (task == null)
			return DAOResult.failure("DAO task[" + taskName + "] does not exist");
		try (Connection c = PoolManager.getPoolManagerInstance().getConnection(task.getDatabase());
				PreparedStatement ps = c.prepareStatement(sql)) {
			for (int j = 0; binds != null && j < binds.size(); j++)
				ps.setObject(j + 1, binds.get(j));
			ResultSet rs = ps.executeQuery();
			DAOResult r = new DAOResult();
			int from = pageLines * (pageId - 1);
			ArrayList rows = new ArrayList();
			int count = 0;
			while (rs.next()) {
				if (count >= from && count < from + pageLines)
					rows.add(row(rs));
				count++;
			}
			r.add(rows, meta(rs));
			ArrayList value = new ArrayList();
			value.add(Integer.valueOf(count));
			r.setResultValue(value);
			return r;
		} catch (SQLException e) {
			return failure(taskName, sql, e);
		}
	}

	public DAOResult executeSelectSqlClauseByDatabase(String dbName, String taskName, String sql) {
		return executeClause(dbName, taskName, sql, null);
	}

	public DAOResult executeSelectSqlClauseByDatabase(String dbName, String taskName, String sql, ArrayList binds) {
		return executeClause(dbName, taskName, sql, binds);
	}

	public DAOResult executeUpdateSqlClause(String taskName, String sql) {
		return executeClause(null, taskName, sql, null);
	}

	private DAOResult executeClause(String dbName, String taskName, String sql, ArrayList binds) {
		TaskDomain task = getTaskDomain(taskName);
		if (task == null && dbName == null)
			return DAOResult.failure("DAO task[" + taskName + "] does not exist");
		try (Connection c = PoolManager.getPoolManagerInstance().getConnection(dbName != null ? dbName : task.getDatabase())) {
			DAOResult r = new DAOResult();
			execute(c, sql, binds, r);
			return r;
		} catch (SQLException e) {
			return failure(taskName, sql, e);
		}
	}

	private DAOResult run(String taskName, ArrayList params) {
		TaskDomain task = getTaskDomain(taskName);
		if (task == null)
			return DAOResult.failure("DAO task[" + taskName + "] does not exist");
		String sql = null;
		try (Connection c = PoolManager.getPoolManagerInstance().getConnection(task.getDatabase())) {
			c.setAutoCommit(false);
			try {
				DAOResult r = new DAOResult();
				ArrayList sqlList = task.getSqlList();
				for (int i = 0; i < sqlList.size(); i++) {
					sql = ((SqlDomain) sqlList.get(i)).getClause();
					execute(c, sql, params != null && i < params.size() ? (List) params.get(i) : null, r);
				}
				c.commit();
				return r;
			} catch (SQLException e) {
				c.rollback();
				throw e;
			}
		} catch (SQLException e) {
			return failure(taskName, sql, e);
		}
	}

	private static DAOResult failure(String taskName, String sql, SQLException e) {
		log.error("DAO task[" + taskName + "] failed: " + e.getMessage() + " SQL: " + sql);
		return DAOResult.failure(e.getMessage());
	}

	/** Runs one statement: once with the binds, or once per row of a batch. */
	private static void execute(Connection c, String sql, List binds, DAOResult r) throws SQLException {
		boolean query = sql.trim().toUpperCase().matches("^(SELECT|WITH)\\b[\\s\\S]*");
		boolean batch = binds != null && !binds.isEmpty() && binds.get(0) instanceof List
				|| binds != null && binds.isEmpty() && sql.indexOf('?') >= 0;
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			ArrayList rows = new ArrayList();
			SqlResultSetMetaData meta = null;
			List runs = batch ? binds : java.util.Collections.singletonList(binds);
			for (int k = 0; k < runs.size(); k++) {
				List values = (List) runs.get(k);
				for (int j = 0; values != null && j < values.size(); j++)
					ps.setObject(j + 1, values.get(j));
				if (query) {
					try (ResultSet rs = ps.executeQuery()) {
						while (rs.next())
							rows.add(row(rs));
						meta = meta(rs);
					}
				} else {
					ps.executeUpdate();
				}
			}
			r.add(rows, meta);
		}
	}

	private static SqlResultSetMetaData meta(ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		ColumnMetaData[] cols = new ColumnMetaData[md.getColumnCount()];
		for (int i = 0; i < cols.length; i++)
			cols[i] = new ColumnMetaData(md.getColumnLabel(i + 1), md.getColumnType(i + 1));
		return new SqlResultSetMetaData(cols);
	}

	private static ArrayList row(ResultSet rs) throws SQLException {
		int n = rs.getMetaData().getColumnCount();
		ArrayList row = new ArrayList(n);
		for (int i = 1; i <= n; i++) {
			Object v = rs.getObject(i);
			if (v instanceof Blob)
				v = ((Blob) v).getBytes(1, (int) ((Blob) v).length());
			else if (v instanceof Clob)
				v = ((Clob) v).getSubString(1, (int) ((Clob) v).length());
			else if (v instanceof java.util.Date || v instanceof java.time.temporal.Temporal)
				v = date(rs.getTimestamp(i));
			else if (v instanceof BigDecimal)
				v = ((BigDecimal) v).stripTrailingZeros().toPlainString();
			else if (v != null && !(v instanceof byte[]))
				v = v.toString();
			row.add(v);
		}
		return row;
	}

	private static String date(java.sql.Timestamp t) {
		String full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(t);
		return full.endsWith(" 00:00:00") ? full.substring(0, 10) : full;
	}
}
