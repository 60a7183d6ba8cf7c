/*
 * Stand-in for the application framework (cn.com.jdls.foundation): hands out the DAO.
 */
package cn.com.jdls.foundation.dao;

public class DAOFactory {
	private static final DAOFactory instance = new DAOFactory();

	public static DAOFactory getInstance() {
		return instance;
	}

	public IDAO getDao() {
		return DAOManager.getInstance();
	}

	/** The one DAO there is serves every name ("IDAO"). */
	public IDAO getDao(String name) {
		return DAOManager.getInstance();
	}
}
