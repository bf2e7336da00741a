/*
 * Per-file task that moves a file's EXIF date by a given number of milliseconds. It holds a permit
 * of the shared semaphore while it reads, parses, shifts, formats and, when apply is set, writes
 * the date back. It records success in GPSDataStats and always counts the file as processed.
 */
package ru.talrador.gpsdata.date;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Semaphore;

import org.apache.log4j.Logger;

import ru.talrador.gpsdata.exif.ExifUtils;
import ru.talrador.gpsdata.gps.GPSDataStats;

public class DateShifterThread extends Thread {
    private final static Logger logger = Logger.getLogger(DateShifterThread.class);
    private String filename;
    private long shift;
    private boolean apply;
    private Semaphore sem;
    // a format of this thread's own: SimpleDateFormat is not safe to share between threads
    private SimpleDateFormat exifFormat = (SimpleDateFormat) ExifUtils.exifDateFormat.clone();

    public DateShifterThread(String filename, Semaphore sem, long shift, boolean apply) {
        super("DateShifterThread");
        this.filename = filename;
        this.sem = sem;
        this.shift = shift;
        this.apply = apply;
    }

    @Override
    public void run() {
        File file = new File(filename);

        try {
            sem.acquire();

            String sdate = ExifUtils.getExifDate(file);
            logger.info(filename + " old date: " + sdate);

            // Parsing with a ParsePosition returns null instead of throwing. Then getTime throws,
            // the error is logged and no success is recorded.
            Date date = exifFormat.parse(sdate, new ParsePosition(0));
            // With shift -3,600,000, a date read as 12:00:00 becomes 11:00:00.
            date = new Date(date.getTime() + shift);

            sdate = exifFormat.format(date);
            logger.info(filename + " new  date: " + sdate);

            // When apply is false, the task only logs the old and new dates.
            if (apply) {
                ExifUtils.setExifDate(file, sdate);
            }
            GPSDataStats.addSuccess(filename);
        } catch (Exception ex) {
            logger.error(filename + ex);
        } finally {
            sem.release();
        }

        // This sits outside the try, so failed files are counted too.
        GPSDataStats.incProcessed();
    }
}
