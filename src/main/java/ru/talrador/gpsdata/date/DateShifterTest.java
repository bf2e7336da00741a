/*
 * Manual driver that shifts the EXIF date of every file under a fixed folder one hour earlier and
 * writes the changes.
 */
package ru.talrador.gpsdata.date;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.log4j.Logger;

import ru.talrador.gpsdata.GPSExtractorTest;

public class DateShifterTest {

    private static final Logger logger = Logger.getLogger(GPSExtractorTest.class);

    public static void main(String[] args) {
        logger.info("Date Shifter - started");

        try {
            Path path = Paths.get("c:\\JavaProjects\\gpsdata\\photo\\date");
            // Replaces the path assigned on the line above.
            path = Paths.get("c:\\200");
            // -3,600,000 ms, one hour back.
            int shift = -(60 * 60 * 1000); //msec
            DateShifter.shiftDate(path, shift, true);
        } catch (Exception ex) {
            logger.error(ex);
        }

        logger.info("Date Shifter - finished");
    }
}
