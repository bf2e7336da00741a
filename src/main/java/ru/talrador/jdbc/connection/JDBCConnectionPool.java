/*
 * Turns the single-connection provider into a bounded pool. Idle connections wait in a FIFO queue,
 * and connectionsCount tracks how many have been created. Callers beyond maxConnections block on
 * the pool's monitor until closeConnection re-queues one. The inherited three-argument
 * closeConnection also ends in closeConnection(conn), so every return passes through the queue.
 */
package ru.talrador.jdbc.connection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedList;

public class JDBCConnectionPool extends SimpleJDBCConnectionProvider {

	/**
	 * Sentinel value: as maxConnections it removes the cap, as retriesNumber it makes waiting
	 * endless, and as timeout it makes each wait untimed.
	 */
	public static int UNLIMITED = 99999999;

	protected int maxConnections = 5;
	protected long timeout = 300000;
	protected int retriesNumber = 1000;

	private int connectionsCount = 0;
	// idle connections ready for reuse
	private LinkedList<Connection> queue = new LinkedList<Connection>();

	public JDBCConnectionPool(String driver, String url, String user, String password) {
		super(driver, url, user, password);
	}

	public JDBCConnectionPool(String url) {
		super(url);
	}

	public void setMaxConnections(int maxConnections) {
		this.maxConnections = maxConnections;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public void setRetriesNumber(int retriesNumber) {
		this.retriesNumber = retriesNumber;
	}

	public synchronized Connection getConnection() throws SQLException {
		if (!queue.isEmpty()) {
			return queue.poll();
		}

		// With the defaults, a sixth caller while five connections are out waits up to 1000 rounds
		// of 300000 ms. Each wake-up rechecks the queue, so a wake-up that finds it empty just
		// uses up a retry.
		if (connectionsCount >= maxConnections && maxConnections != UNLIMITED) {
			try {
				int tries = retriesNumber;
				while (queue.isEmpty() && tries > 0) {
					if (retriesNumber != UNLIMITED)
						tries--;
					if (timeout == UNLIMITED)
						wait();
					else
						wait(timeout);
				}
				if (!queue.isEmpty()) {
					return queue.poll();
				}
			} catch (InterruptedException ie) {
				throw new SQLException("Interrupted");
			}

			throw new SQLException("No connections available");
		}

		return createConnection();
	}

	public synchronized void closeConnection(Connection conn) {

		if (conn != null) {
			queue.addLast(conn);
			// Wakes one thread blocked in getConnection.
			notify();
		}
	}

	public synchronized void closeAllConnections() throws Exception {
		while (!queue.isEmpty()) {
			Connection conn = queue.poll();
			closeConnectionPermanently(conn);
		}
	}

	public void closeConnectionPermanently(Connection conn) {
		if (conn != null) {
			try {
				conn.close();
				connectionsCount--;
			} catch (SQLException e) {

			}
		}
	}

	public synchronized int getPoolSize() {
		return queue.size();
	}

	/**
	 * Counts each new physical connection; closeConnectionPermanently decrements the count only
	 * when close succeeds.
	 */
	protected Connection createConnection() throws SQLException {
		Connection conn = super.createConnection();
		connectionsCount++;
		return conn;
	}

	public synchronized int getConnectionsCount() {
		return connectionsCount;
	}

}
