/*
 * Gives static file services: extension checks for JPG and NEF, a recursive count of such files
 * into GPSDataStats, and temp file names built from a millisecond id. The temp directory is chosen
 * once when the class loads, before any of these methods can run.
 */
package ru.talrador.gpsdata.filer;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

import ru.talrador.gpsdata.gps.GPSDataStats;

/**
 * File system services
 *
 */
public class Filer {

    private static final Logger logger = Logger.getLogger(Filer.class);

    private static final String DEFAULT_TEMP_DIR = "c:\\bea\\tmp\\";
    private static String tempDir = null;

    public Filer () {

    }

    /**
     * Return system unique id
     * @return Long
     */
    public static synchronized Long getUniqueId() {
        try {
            // Sleeping 1 ms inside the synchronized method spaces calls at least a millisecond
            // apart, so two quick callers in this JVM do not read the same millisecond; an
            // interrupt is swallowed.
            Thread.sleep(1);
        } catch (Exception ex) {}
        Long id = System.currentTimeMillis ();
        return id;
    }

    public static String getTempDir() {

        return tempDir;
    }

    public static String getTempFilename() {
        String name = getUniqueId().toString();
        String dir = getTempDir();
        String ext = ".tmp";
        // For an id of 123 this yields the temp directory joined with "123.tmp"; File inserts a
        // separator only when the directory lacks one.
        String filename = new File(dir, name + ext).toString();
        return filename;
    }


    public static boolean isNEF (File file) {
        String ext = FilenameUtils.getExtension(file.toString());
        // Only the name is checked, so the file need not exist; "x.nef" is true, "x.NEF.bak" is
        // false.
        if ("NEF".equalsIgnoreCase(ext)) {
            return true;
        }
        return false;
    }

    public static boolean isJPG (File file) {
        String ext = FilenameUtils.getExtension(file.toString());
        if ("JPG".equalsIgnoreCase(ext)) {
            return true;
        }
        return false;
    }

    public static void countFiles (Path path) throws Exception {
        Files.walkFileTree(path, new SimpleFileVisitor<Path>() {

            @Override
            public FileVisitResult visitFile(Path file,
                    BasicFileAttributes attrs) throws IOException {

                try {
                    // Counts only, case-insensitively, files ending in JPG or NEF; each match adds
                    // one to the running total in GPSDataStats.
                    if (isJPG(file.toFile()) || isNEF(file.toFile())) {
                        GPSDataStats.incTotal();
                    }
                } catch (Exception ex) {
                    logger.error("Fatal error: ", ex);
                    return FileVisitResult.TERMINATE;
                }

                return FileVisitResult.CONTINUE;
            }

        });
    }


    static {
        logger.info("Filer has started");
        File tmpDir = new File (DEFAULT_TEMP_DIR);
        // The fixed default directory is used only if it already exists; otherwise the JVM's
        // java.io.tmpdir is taken.
        if (tmpDir.exists()) {
            tempDir = DEFAULT_TEMP_DIR;
        } else {
            tempDir = System.getProperty("java.io.tmpdir");
        }
        logger.info("Temporal directory is set to : " + tempDir);
    }
}
