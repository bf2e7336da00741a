/*
 * Manual driver that reads the EXIF date of one fixed NEF file through ExifUtils.getNEFExifDate.
 * The date and the file extension are computed but not used, and only a fixed message is logged.
 */
package ru.talrador.gpsdata;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

import ru.talrador.gpsdata.exif.ExifUtils;

public class NEFFMapper {
    /**
     * Messages go out under GPSDataMapper's logger name, not this class's name.
     */
    private static final Logger logger = Logger.getLogger(GPSDataMapper.class);

    public static void main(String[] args) {
        try {
            File neff = new File("d:\\JavaProjects\\gpsdata\\photo\\DSC_3442.nef");
            File jpeg = new File("d:\\JavaProjects\\gpsdata\\photo\\result.NEF");

            String ext = FilenameUtils.getExtension(neff.toString());

            String res = ExifUtils.getNEFExifDate(neff);

            logger.info("ABC");

        } catch (Exception ex) {
            logger.error(ex);
        }
    }
}
