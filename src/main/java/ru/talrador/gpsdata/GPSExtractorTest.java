/*
 * Manual driver: logs the EXIF date and latitude string of one fixed photo. It then converts a
 * sample degrees-minutes-seconds latitude to decimal degrees.
 */
package ru.talrador.gpsdata;

import java.io.File;

import org.apache.log4j.Logger;

import ru.talrador.gpsdata.exif.ExifUtils;

public class GPSExtractorTest {

    private static final Logger logger = Logger.getLogger(GPSExtractorTest.class);

    public static void main(String[] args) {
        logger.info("GPS Extractor");

        try {
            File file = new File("D:\\JavaProjects\\gpsdata\\photo\\DSC_3543.jpg");
            String sdate = ExifUtils.getJPGExifDate(file);
            logger.info(sdate);

            String slatitude1 = ExifUtils.getJPGExifLatitude(file);
            logger.info(slatitude1);

            double p1 = 24399;
            double p2 = 5000;
            // Logs the quotient 24399/5000 = 4.8798.
            double sec1 = p1/p2;
            logger.info(sec1);

            String slatitude = "43° 18' 4.88\"";
            logger.info("Latitude: " + slatitude);
            // Each part is the trimmed text between two markers. If a marker is missing, indexOf
            // returns -1 and substring throws, which ends up in the catch.
            int ind1 = slatitude.indexOf("°");
            String sdegree = slatitude.substring(0, ind1);
            sdegree = sdegree.trim();
            logger.info(sdegree);

            int ind2 = slatitude.indexOf("'");
            String smin = slatitude.substring(ind1 + 1, ind2);
            smin = smin.trim();
            logger.info(smin);

            int ind3 = slatitude.indexOf("\"");
            String ssec = slatitude.substring(ind2 + 1, ind3);
            ssec = ssec.trim();
            logger.info(ssec);

            double degree = new Double(sdegree);
            double min = new Double(smin);
            double sec = new Double(ssec);

            // For 43° 18' 4.88" this gives 43 + 0.3 + 0.0013556 ≈ 43.3013556.
            double latitude = degree + min/60. + sec/3600.;
            logger.info(latitude);

        } catch (Exception ex) {
            logger.error(ex);
        }

        logger.info("Done");
    }
}
