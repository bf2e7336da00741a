/*
 * Geotags one image file. It reads the file's EXIF date, moves it by a number of seconds, and asks
 * the DAO for GPS points within a threshold of that moment, limited to one group when groupId is
 * set. It then picks the point nearest in time and, when apply is set, writes that point's
 * coordinates into the file. A shared semaphore caps how many instances work at once: each one
 * takes a permit first and gives it back in finally. Successes go to GPSDataStats, and the
 * processed count goes up after every run, whatever its outcome.
 */
package ru.talrador.gpsdata.gps;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Semaphore;

import org.apache.log4j.Logger;

import ru.talrador.gpsdata.db.GPSDao;
import ru.talrador.gpsdata.entity.GPSProperies;
import ru.talrador.gpsdata.entity.Point;
import ru.talrador.gpsdata.exif.ExifUtils;
import ru.talrador.jdbc.connection.ConnectionProvider;

public class GPSDataThread extends Thread {
	
	private static final Logger logger = Logger.getLogger(GPSDataThread.class);
	
	/**
	 * Pattern for EXIF date text. Each instance has its own formatter, so threads never share one
	 * SimpleDateFormat.
	 */
	private SimpleDateFormat exifFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", new Locale.Builder().setLanguage("en").build());
	private GPSProperies props = new GPSProperies();
	
	private String filename;
	private ConnectionProvider cp;
	private long groupId;
	private int threshold;
	private int shift;
	private boolean apply;
	
	private Semaphore sem;
	
	
	public GPSDataThread(String filename, ConnectionProvider cp, Semaphore sem, long groupId, int threshold, int shift, boolean apply) {
		super("GPSDataThread");
		this.filename = filename;
		this.cp = cp;
		this.sem = sem;
		this.groupId = groupId;
		this.threshold = threshold;
		this.shift = shift;
		this.apply = apply;
	}

	@Override
	public void run() {
		
		File file = new File(filename);
		try {
			
			sem.acquire();
				
			String sdate = ExifUtils.getExifDate(file);
			logger.info(filename + "  date: " + sdate);
				
			// With a ParsePosition, unparseable text gives null instead of an exception, so the
			// next line throws and the catch below logs it.
			Date date = exifFormat.parse(sdate, new ParsePosition(0));
			// shift is in seconds; for example, 3600 moves a photo dated 10:00:00 to 11:00:00.
			date = new Date(date.getTime() + (shift * 1000));
				
			GPSDao dao = new GPSDao(cp);
			
			boolean useExifToolForJPG = props.isUseExifToolForJPG();
				
			List<Point> points = null;
			// A negative groupId means points are searched without a group filter.
			if (groupId >= 0)
				points = dao.getGPSPointsForGroup(groupId, date, threshold);
			else
				points = dao.getGPSPoints(date, threshold);
				
				
			if (points != null && points.size() > 0) {
				logger.info(filename + " found " + points.size() + " poins");

				// pick the point closest in time to the photo date
				Point pointMin = points.get(0);
				// Strict less-than keeps the earlier point in list order on a tie. Example: for a
				// photo at 12:00:00 and points at 11:59:50 and 12:00:20, the diffs are 10 s and 20
				// s, so the first point wins.
				long diffMin = Math.abs(pointMin.getPointDate().getTime() - date.getTime());
				for (Point point : points) {
					long diff = Math.abs(point.getPointDate().getTime() - date.getTime());
					if (diff < diffMin) {
						pointMin = point;
						diffMin = diff;
					}
				}
				double latitude  = new Double(pointMin.getLatitude());
				double longtitude = new Double(pointMin.getLongitude());
				double elevation = pointMin.getElevation();
					
					
				// Without apply nothing is written, yet the file still counts as a success, so
				// analyze mode reports which files would get a match.
				if (apply)
					ExifUtils.setGPSData(filename, longtitude, latitude, elevation, useExifToolForJPG);
					
				GPSDataStats.addSuccess(filename);
				logger.info(filename + " - done");

			} else {
				logger.info(filename + " - No points found");
			}
			
		} catch (Exception ex) {
			// Parse, DAO and write failures all end here; the file is left out of the success
			// list.
			logger.error(filename + ex);
		} finally {
			sem.release();	
		}
		// Placed after the try, so every outcome is counted as processed.
		GPSDataStats.incProcessed();
	}
}
