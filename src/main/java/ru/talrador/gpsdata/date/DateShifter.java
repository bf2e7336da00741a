/*
 * Shifts the EXIF date of every file in a directory tree. The walk submits one DateShifterThread
 * per file to a 4-thread pool, and every task shares a 4-permit semaphore. After the walk, the
 * pool is shut down and awaited, then GPSDataStats totals are logged. The static executor is
 * replaced on each call.
 */
package ru.talrador.gpsdata.date;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

import ru.talrador.gpsdata.filer.Filer;
import ru.talrador.gpsdata.gps.GPSDataStats;

public class DateShifter {
    private static final Logger logger = Logger.getLogger(Filer.class);

    public static ExecutorService executor;

    public static void shiftDate(Path path, long shift, boolean apply) throws Exception {
        int threadsCnt = 4;
        // The permit count matches the pool size.
        final Semaphore sem = new Semaphore(threadsCnt);
        executor = Executors.newFixedThreadPool(threadsCnt);

        try {
            Files.walkFileTree(path, new SimpleFileVisitor<Path>() {
                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                    try {
                        // The thread object is used only as a Runnable, so run() executes on a
                        // pool thread.
                        DateShifterThread thread = new DateShifterThread(file.toString(), sem, shift, apply);
                        executor.execute(thread);
                    } catch (Exception ex) {
                        logger.error("Fatal error: ", ex);
                        // Stops the walk, but tasks already submitted still run to completion in
                        // the finally block.
                        return FileVisitResult.TERMINATE;

                    }
                    return FileVisitResult.CONTINUE;
                }
            });
        } finally {
            // Also when the walk fails, so the pool's threads end.
            executor.shutdown();
            // The result is not checked. If ten hours pass, stats are logged while tasks may still
            // be running.
            executor.awaitTermination(10, TimeUnit.HOURS);
        }
        // Reached only when the walk did not throw.
        GPSDataStats.logStats();
    }
}
