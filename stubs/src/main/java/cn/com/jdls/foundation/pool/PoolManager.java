/*
 * Stand-in for the application framework (cn.com.jdls.foundation): JDBC connection pools read from pool.properties in the pool
 * folder: "default" names the default pool; per pool NAME: NAME.url, NAME.user, NAME.password
 * and NAME.schema (a UTF-8 SQL script of the folder whose CREATE TABLEs run, with the INSERTs into
 * those tables, when the tables are missing).
 */
package cn.com.jdls.foundation.pool;

import cn.com.jdls.foundation.util.FileUtil;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.h2.jdbcx.JdbcConnectionPool;

public class PoolManager {
	private static final Log log = LogFactory.getLog(PoolManager.class);
	private static final Pattern CREATE = Pattern.compile("^CREATE\\s+TABLE\\s+(\\w+)", Pattern.CASE_INSENSITIVE);
	private static final Pattern INSERT = Pattern.compile("^INSERT\\s+INTO\\s+(\\w+)", Pattern.CASE_INSENSITIVE);
	private static final PoolManager instance = new PoolManager();
	private final Map pools = new ConcurrentHashMap();
	private String defaultPool;

	public static PoolManager getPoolManagerInstance(String poolConfigDir) {
		instance.load(FileUtil.formatFilePath(poolConfigDir));
		return instance;
	}

	public static PoolManager getPoolManagerInstance() {
		return instance;
	}

	private void load(String dir) {
		Properties p = FileUtil.readProperties(dir + "pool.properties");
		defaultPool = p.getProperty("default");
		for (String key : p.stringPropertyNames()) {
			if (!key.endsWith(".url"))
				continue;
			String name = key.substring(0, key.length() - 4);
			if (pools.containsKey(name))
				continue;
			JdbcConnectionPool pool = JdbcConnectionPool.create(p.getProperty(key),
					p.getProperty(name + ".user", ""), p.getProperty(name + ".password", ""));
			pools.put(name, pool);
			String schema = p.getProperty(name + ".schema");
			byte[] script = schema == null ? null : FileUtil.readFileToBytes(dir + schema);
			if (script != null)
				applySchema(name, new String(script, StandardCharsets.UTF_8));
		}
	}

	/** A connection of the named pool, or of the default pool when name is null or empty. */
	public Connection getConnection(String name) throws SQLException {
		JdbcConnectionPool pool = (JdbcConnectionPool) pools.get(name == null || name.length() == 0 ? defaultPool : name);
		if (pool == null)
			throw new SQLException("database[" + name + "] is not configured");
		return pool.getConnection();
	}

	private void applySchema(String name, String script) {
		if (script == null)
			return;
		try (Connection c = getConnection(name); Statement st = c.createStatement()) {
			Set created = new HashSet();
			String[] statements = script.replaceAll("(?m)^\\s*--.*$", "").split(";\\s*(\\r?\\n|$)");
			for (int i = 0; i < statements.length; i++) {
				String sql = statements[i].trim();
				Matcher create = CREATE.matcher(sql);
				Matcher insert = INSERT.matcher(sql);
				if (create.find()) {
					String table = create.group(1).toUpperCase();
					try (ResultSet rs = c.getMetaData().getTables(null, null, table, null)) {
						if (rs.next())
							continue;
					}
					created.add(table);
					st.execute(sql);
				} else if (insert.find() && created.contains(insert.group(1).toUpperCase())) {
					st.execute(sql);
				}
			}
			if (!created.isEmpty())
				log.info("database[" + name + "]: created " + created);
		} catch (SQLException e) {
			log.error("database[" + name + "]: schema failed: " + e.getMessage());
		}
	}
}
