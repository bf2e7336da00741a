/*
 * Walks a directory tree and schedules one GPSDataThread per JPG or NEF file on a four-thread
 * pool. The threads share a pool of at most four database connections and a four-permit semaphore.
 * A connection heartbeat runs throughout the walk. Whether the walk ends normally or fails, the
 * heartbeat is stopped, the executor is shut down and awaited for up to ten hours, and the
 * connections are closed. The statistics are logged only when the walk returns normally.
 */
package ru.talrador.gpsdata.gps;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

import ru.talrador.gpsdata.db.GPSDao;
import ru.talrador.gpsdata.filer.Filer;
import ru.talrador.jdbc.connection.ConnectionFactory;
import ru.talrador.jdbc.connection.ConnectionHeartBeat;
import ru.talrador.jdbc.connection.JDBCConnectionPool;

public class GPSUtils {

	private static final Logger logger = Logger.getLogger(Filer.class);
	
	/**
	 * Public and static so other code can reach the executor of the current run; each call assigns
	 * a new one.
	 */
	public static ExecutorService executor;

	
	/**
	 * Process directory: JPG and NEF files get the GPS point nearest in time to their EXIF date
	 * @param path	- directory to process
	 * @throws Exception
	 */
	public static void applyGPSData(Path path, long groupId, int threshold, int shift, boolean apply) throws Exception {
		
		JDBCConnectionPool cp = new JDBCConnectionPool(ConnectionFactory.GPSROUTEDB);
		cp.setMaxConnections(4);
		GPSDao dao = new GPSDao(cp);
		dao.loadpPoperties();
		
		final Semaphore sem = new Semaphore(4);
		executor = Executors.newFixedThreadPool(4);
		
		ConnectionHeartBeat hb = new ConnectionHeartBeat(cp);
		hb.start();
		    
		try {
			Files.walkFileTree(path, new SimpleFileVisitor<Path>() {
		    	
			    @Override  
			    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
		    		
			    	try {
			    		if (Filer.isJPG(file.toFile()) || Filer.isNEF(file.toFile())) {
		    				
			    			// GPSDataThread is passed as a Runnable, so its run method executes on
			    			// a pool thread, not as a thread of its own.
			    			GPSDataThread thread = new GPSDataThread(file.toString(), cp, sem, groupId, threshold, shift, apply);
			    	    	executor.execute(thread);
			    		}
		    			
			    	} catch (Exception ex) {
			    		logger.error("Fatal error: ", ex);
		    			
			    		// An exception while checking or scheduling a file stops the whole walk;
			    		// files already scheduled still complete.
			    		return FileVisitResult.TERMINATE;
			    	}
		    		
			    	return FileVisitResult.CONTINUE;
			    }
		    		
			});
		} finally {
			// Also when the walk fails, so no thread or connection is left behind.
			hb.setStop(true);
		
			executor.shutdown();
			// If ten hours pass, this returns false without throwing, and the connections are
			// closed anyway.
			executor.awaitTermination(10, TimeUnit.HOURS);

			cp.closeAllConnections();
		}
		GPSDataStats.logStats();
	}

}
