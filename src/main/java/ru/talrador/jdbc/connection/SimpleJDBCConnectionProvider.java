/*
 * Opens JDBC connections through DriverManager, either from one URL carrying credentials or from
 * driver, URL, user and password. Every caller gets the same lazily created connection. Closing
 * through this provider releases the given resources but leaves that shared connection open.
 * JDBCConnectionPool overrides getConnection, closeConnection and createConnection to pool
 * instead. The static helpers open a fresh connection tied to no instance.
 */
package ru.talrador.jdbc.connection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class SimpleJDBCConnectionProvider extends AbstractConnectionProvider{
	protected String driver = "oracle.jdbc.driver.OracleDriver";
	protected String url = null;
	protected String user = null;
	protected String password = null;
	protected String superURL = null;
	// single shared connection, created lazily
	private Connection connection = null;

	public SimpleJDBCConnectionProvider(String driver, String url, String user, String password) {

		this.driver = driver;
		this.url = url;
		this.user = user;
		this.password = password;
	}

	/**
	 * Leaves driver at its Oracle default and url, user and password null; createConnection then
	 * uses superURL alone.
	 */
	public SimpleJDBCConnectionProvider(String url) {
		this.superURL = url;
	}


	public synchronized Connection getConnection() throws SQLException {

		if (connection == null)
			connection = createConnection();

		return connection;
	}

	// the shared connection stays open
	public synchronized void closeConnection(Connection conn) {
	}

	/**
	 * Closes autoCls2 before autoCls1, then passes conn to closeConnection(conn), so a subclass
	 * decides its fate. Null arguments are skipped and every failure is swallowed.
	 */
	public synchronized void closeConnection(Connection conn, AutoCloseable autoCls1, AutoCloseable autoCls2) {
		if(autoCls2!=null) {
			try {
				autoCls2.close();
			} catch (Exception e) {
			}
		}
		if(autoCls1!=null) {
			try {
				autoCls1.close();
			} catch (Exception e) {
			}
		}
		if(conn!=null) {
			try {
				closeConnection(conn);
			} catch (Exception e) {
			}
		}
		
	}	
	
	
	/**
	 * Any failure, including a missing driver class, comes back wrapped in SQLException.
	 */
	protected Connection createConnection() throws SQLException {
		Connection conn = null;
		try {
			Class.forName(driver);
			if (superURL != null)
				conn = DriverManager.getConnection(superURL);
			else
				conn = DriverManager.getConnection(url, user, password);
		} catch (Exception e) {
			throw new SQLException(e);
		}

		return conn;
	}

	public static Connection createConnection(String url) throws SQLException {
		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new SQLException(e.getMessage());
		}
		return DriverManager.getConnection(url);
	}

	public static Connection createConnection(String driver, String url, String user, String password)
			throws SQLException {
		try {
			Class.forName(driver);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new SQLException(e.getMessage());
		}
		return DriverManager.getConnection(url, user, password);
	}

}
