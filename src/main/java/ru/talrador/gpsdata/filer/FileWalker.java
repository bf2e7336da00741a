/*
 * Walks a directory tree depth-first and logs the path of each file whose extension is jpg in any
 * letter case; main runs it once on a fixed directory.
 */
package ru.talrador.gpsdata.filer;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

/**
 * File walker
 *
 */
public class FileWalker {

    private static final Logger logger = Logger.getLogger(FileWalker.class);
    public void walk(Path path) throws Exception {

        // Failures to read a file go to SimpleFileVisitor's default visitFileFailed, which
        // rethrows, so walk ends with that IOException.
        Files.walkFileTree(path, new SimpleFileVisitor<Path>() {

            @Override
            public FileVisitResult visitFile(Path file,
                    BasicFileAttributes attrs) throws IOException {

                try {

                    // getExtension returns the text after the last dot, so "a.JPG" matches while
                    // "a.jpeg" or a name with no dot does not.
                    String ext = FilenameUtils.getExtension (file.toString());
                    if ("jpg".equalsIgnoreCase(ext)) {
                        logger.info(file);
                    }

                } catch (Exception ex) {
                    // Any exception while handling one file stops the whole walk rather than
                    // skipping that file.
                    logger.error("Fatal error: ", ex);
                    return FileVisitResult.TERMINATE;
                }

                return FileVisitResult.CONTINUE;
            }

        });
    }

    public static void main (String[] args) {

        String pathName = "c:\\User\\Personal\\Images\\d7100\\";

        try {
            Path path = Paths.get(pathName);
            FileWalker walker = new FileWalker();
            walker.walk(path);
        } catch (Exception ex) {
            logger.error(ex);
        }
    }
}
