/*
 * Daemon thread that logs, once a second, how many connections a JDBCConnectionPool has created
 * and how many sit idle in its queue. Setting stop ends the loop after the current sleep. An
 * interrupt or any exception ends it at once and is logged as an error. With a null pool the
 * thread exits immediately.
 */
package ru.talrador.jdbc.connection;

import org.apache.log4j.Logger;

public class ConnectionHeartBeat extends Thread {
	
	private static final Logger logger = Logger.getLogger(ConnectionHeartBeat.class);

	private JDBCConnectionPool cp = null;
	/**
	 * Volatile, so the loop sees a stop request from another thread at its next check.
	 */
	private volatile boolean stop = false;

	public ConnectionHeartBeat(JDBCConnectionPool cp) {
		super("ConnectionHeartBeat");
		this.cp = cp;
		this.setDaemon(true);
	}

	public void run() {
		if (cp == null)
			return;
		
		try {
			while (!isStop()) {
				sleep(1000);
				
				int connectionCount = this.cp.getConnectionsCount();
				int poolSize = this.cp.getPoolSize();

				logger.info("connectionCount: " + connectionCount + "  poolSize: " + poolSize);
			}
		} catch (Exception ex) {
			logger.error(ex);
		}

	}

	public boolean isStop() {
		return stop;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}

}
