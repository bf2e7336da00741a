/*
 * Runs getGPSPoints by hand with a 200-second span. It first uses the capture date read from a
 * JPEG's EXIF data, then a fixed date, then closes the pool and logs how many points the first
 * query found.
 */
package ru.talrador.gpsdata.db;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

import ru.talrador.gpsdata.entity.Point;
import ru.talrador.gpsdata.exif.ExifUtils;
import ru.talrador.jdbc.connection.ConnectionFactory;
import ru.talrador.jdbc.connection.JDBCConnectionPool;

public class GPSDaoTest {

	private static final Logger logger = Logger.getLogger(GPSDaoTest.class);

	private static SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", new Locale.Builder().setLanguage("en").build()); 
	private static SimpleDateFormat exifFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", 	new Locale.Builder().setLanguage("en").build()); 

	public static void main(String[] args) {
		logger.info("GPSDaoTest");
		try {
			File photo = new File("c:\\UserName\\1\\DSC_5651.jpg");
			String sdate = ExifUtils.getJPGExifDate(photo);
			// With a ParsePosition, parse returns null instead of throwing. A null date then fails
			// at date.getTime() inside getGPSPoints, and the catch below logs it.
			Date date = exifFormat.parse(sdate, new ParsePosition(0));
			Date date1 = format.parse("29-APR-2019 13:49:24", new ParsePosition(0));
			JDBCConnectionPool cp = new JDBCConnectionPool(ConnectionFactory.GPSROUTEDB);
			GPSDao dao = new GPSDao(cp);
			List<Point> points = dao.getGPSPoints(date, 200);
			dao.getGPSPoints(date1, 200);
			cp.closeAllConnections();
			logger.info(points.size() + " points found");
		} catch(Exception ex) {
			logger.error(ex);
		}
	}

}
