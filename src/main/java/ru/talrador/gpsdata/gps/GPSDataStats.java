/*
 * Keeps process-wide run statistics in static fields: a total counter, a processed counter, the
 * names of files that succeeded, and start and end timestamps. Worker threads record results
 * through the synchronized methods, which all lock the class object. The GUI worker reads the
 * results once a run ends. reset clears the counters and the list but leaves the timestamps as
 * they were.
 */
package ru.talrador.gpsdata.gps;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class GPSDataStats {
	
	private static final Logger logger = Logger.getLogger(GPSDataStats.class);
	
	private static long total = 0;
	private static long processed = 0;
	private static long startTime = 0;
	private static long endTime = 0;
	/**
	 * reset replaces this list rather than clearing it, so a reference taken from getSuccess
	 * before a reset keeps the old entries.
	 */
	private static List<String> success = new ArrayList<String>();

	
	public synchronized static void addSuccess(String filename) {
		success.add(filename);
	}
	
	/**
	 * Logs every recorded name and then the count; the class lock keeps addSuccess from running
	 * during the loop.
	 */
	public synchronized static void logStats() {
		logger.info("Process Results:");
				
		logger.info("Success:");
		for (String filename : GPSDataStats.success) {
			logger.info(filename);
		}
		logger.info("Successfully done: " + GPSDataStats.success.size());
		
	}

	public synchronized static void incTotal() {
		total++;
	}

	public synchronized static long getTotal() {
		return total;
	}
	
	public synchronized static void incProcessed() {
		processed++;
	}

	public synchronized static long getProcessed() {
		return processed;
	}
	
	/**
	 * Start and end times are not touched here; callers set them on their own.
	 */
	public synchronized static void reset() {
		total = 0;
		processed = 0;
		success = new ArrayList<String>();
	}

	/**
	 * Returns the same list object that the file threads append to, not a copy.
	 */
	public synchronized static List<String> getSuccess() {
		return success;
	}

	/**
	 * The start and end time accessors are not synchronized, unlike the counters.
	 */
	public static long getStartTime() {
		return startTime;
	}

	public static void setStartTime(long startTime) {
		GPSDataStats.startTime = startTime;
	}

	public static long getEndTime() {
		return endTime;
	}

	public static void setEndTime(long endTime) {
		GPSDataStats.endTime = endTime;
	}
}
