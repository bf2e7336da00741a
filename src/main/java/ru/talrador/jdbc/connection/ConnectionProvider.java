/*
 * Contract for obtaining JDBC connections and handing them back; each implementation decides
 * whether a close really closes, pools or keeps them.
 */
package ru.talrador.jdbc.connection;

import java.sql.Connection;
import java.sql.SQLException;

public interface ConnectionProvider {

	public Connection getConnection() throws SQLException;
	public void closeConnection(Connection connection);
	public void closeConnection(Connection connection, AutoCloseable autoCls1, AutoCloseable autoCls2);

}
