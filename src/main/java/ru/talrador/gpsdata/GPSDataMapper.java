/*
 * Writes GPS coordinates into the photos under a folder given on the command line. It takes an
 * optional time threshold and an optional time shift, both in seconds, and hands them to
 * GPSUtils.applyGPSData. The defaults are 200 and 0 seconds.
 */
package ru.talrador.gpsdata;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.log4j.Logger;

import ru.talrador.gpsdata.gps.GPSUtils;

//GPSDataMapper.exe <path to photos> <threashold> <shift>
//GPSDataMapper.exe D:\Photos\2017 10 20
public class GPSDataMapper {
    private static final Logger logger = Logger.getLogger(GPSDataMapper.class);

    public static int DEFAULT_THRESHOLD = 200; //sec
    public static int DEFAULT_SHIFT = 0; //sec

    public static void main(String[] args) {
        logger.info("GPSDataMapper - starting");

        String pathName = "";
        int threshold = DEFAULT_THRESHOLD;
        int shift = DEFAULT_SHIFT;
        try {
            // Without a path argument the exception thrown here is caught below, and only its
            // message is logged.
            if (args.length > 0) {
                pathName = args[0];
                if (args.length > 1) {
                    // A non-numeric argument makes this parse throw NumberFormatException, so
                    // nothing is applied and only the message is logged.
                    threshold = new Integer(args[1]);
                }
                if (args.length > 2) {
                    shift = new Integer(args[2]);
                }

                logger.info("Mapping GPS coordinated in " + pathName + " with threshold: " + threshold + " secs, shift: " + shift + " secs");
                Path path = Paths.get(pathName);
                GPSUtils.applyGPSData(path, -1, threshold, shift, true);
            } else {
                throw new Exception("No path supplied");
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }

        logger.info("GPSDataMapper - finished");
    }
}
