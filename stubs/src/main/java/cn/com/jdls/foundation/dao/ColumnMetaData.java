/*
 * Stand-in for the application framework (cn.com.jdls.foundation): the name and java.sql.Types code of a result column.
 */
package cn.com.jdls.foundation.dao;

public class ColumnMetaData {
	private final String name;
	private final int type;

	public ColumnMetaData(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
