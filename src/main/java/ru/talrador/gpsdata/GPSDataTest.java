/*
 * Manual driver: logs the EXIF date of one fixed JPEG, then applies GPS data to every photo under
 * a fixed folder.
 */
package ru.talrador.gpsdata;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.log4j.Logger;

import ru.talrador.gpsdata.exif.ExifUtils;
import ru.talrador.gpsdata.gps.GPSUtils;

public class GPSDataTest {

    private static final Logger logger = Logger.getLogger(GPSDataTest.class);

    public static void main(String[] args) {
        logger.info("GPS Data writer");

        try {
            File in = new File("c:\\Demo\\1\\DSC_1049_2.jpg");
            File out = new File("c:\\Demo\\1\\DSC_1049_20.jpg");

            double longitude = -74.0;
            double latitude = 40.7166666666666666;
            double altitude = 100;
            String sdate = ExifUtils.getJPGExifDate(in);
            logger.info(sdate);

            String jpeg = "c:\\Demo\\2\\DSC_5808.jpg";

            Path path = Paths.get("c:\\Demo\\3\\");
            // These are the same arguments GPSDataMapper passes, with the 200 s threshold and 0 s
            // shift defaults.
            GPSUtils.applyGPSData(path, -1, GPSDataMapper.DEFAULT_THRESHOLD, GPSDataMapper.DEFAULT_SHIFT, true);

            logger.info("Done");
        } catch (Exception ex) {
            logger.error(ex);
        }
    }
}
