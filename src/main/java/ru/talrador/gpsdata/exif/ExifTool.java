/*
 * Builds exiftool command lines from the two templates below, puts the file and tag values into
 * each argument, runs the command through WindowsCommander.executeCommand and throws if the output
 * reports an error. Both setters take the same static write lock, so within this JVM only one
 * exiftool run happens at a time, whether it writes GPS or date tags.
 */
package ru.talrador.gpsdata.exif;

import java.io.File;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.log4j.Logger;

import ru.talrador.gpsdata.commander.WindowsCommander;

/**
 * Writes EXIF tags by calling exiftool
 *
 */
public class ExifTool {

    private static final Logger logger = Logger.getLogger(ExifTool.class);
    // the system property exiftool, when set, names the program
    private static String EXIFTOOL = System.getProperty("exiftool", "c:\\Soft\\exiftool12\\exiftool");
    /**
     * The reference tags are always N and E, whatever the sign of the latitude and longitude
     * passed in.
     */
    private static String EXIFTOOL_GPS_COMMAND = EXIFTOOL + " %FILE% -gpslatitude=%LAT% -gpslongitude=%LONG% -gpsaltitude=%ALT% -overwrite_original -gpslatituderef=N -gpslongituderef=E";
    /**
     * The trailing space does no harm: String.split drops trailing empty strings, so no empty
     * argument reaches the command.
     */
    private static String EXIFTOOL_DATE_COMMAND = EXIFTOOL + " %FILE% -DateTimeOriginal=%DATE% -overwrite_original ";
    private static String FILE_TOKEN = "%FILE%";
    private static String LONG_TOKEN = "%LONG%";
    private static String LAT_TOKEN = "%LAT%";
    private static String ALT_TOKEN = "%ALT%";
    private static String DATE_TOKEN = "%DATE%";

    /**
     * Shared by both setters; only its write lock is taken, which makes it act as one exclusive,
     * reentrant lock for the class.
     */
    private final static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private final static Lock wlock = lock.writeLock();

    public static void setExifGPSTag (File file, double longitude, double latitude, double altitude) {
        wlock.lock();
        try {
            // each word of the command is one argument, the values are put in after the split
            String[] command = EXIFTOOL_GPS_COMMAND.split(" ");
            for (int i = 0; i < command.length; i++) {
                command[i] = command[i].replace(FILE_TOKEN, file.toString());
                // Double.toString gives plain text such as "55.75" for usual coordinates, but
                // scientific form such as "1.0E-4" for very small magnitudes.
                command[i] = command[i].replace(LAT_TOKEN, new Double(latitude).toString());
                command[i] = command[i].replace(LONG_TOKEN, new Double(longitude).toString());
                command[i] = command[i].replace(ALT_TOKEN, new Double(altitude).toString());
            }
            checkResults(WindowsCommander.executeCommand(command, null, null));
        } finally {
            // Released in finally, so a failed run or a thrown IllegalStateException from
            // checkResults still frees the lock for the next caller.
            wlock.unlock();
        }
    }

    public static void setExifDateTag(File file, String date) {

        wlock.lock();
        try {
            String[] command = EXIFTOOL_DATE_COMMAND.split(" ");
            for (int i = 0; i < command.length; i++) {
                command[i] = command[i].replace(FILE_TOKEN, file.toString());
                // The date text is used as given, so the caller must already supply it in the form
                // exiftool expects.
                command[i] = command[i].replace(DATE_TOKEN, date);
            }
            checkResults(WindowsCommander.executeCommand(command, null, null));
        } finally {
            wlock.unlock();
        }
    }

    // exiftool's failures come back as ERROR lines; they are thrown so the file does not count as done
    private static void checkResults(List<String> results) {
        // An empty output list passes, since anyMatch on an empty stream is false.
        if (results.stream().anyMatch(line -> line.startsWith(WindowsCommander.ERROR_PREFIX))) {
            throw new IllegalStateException(results.toString());
        }
    }
}
