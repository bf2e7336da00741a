/*
 * Shifts EXIF dates of generated photos with DateShifter and checks dry runs, arithmetic across a
 * year boundary and pool shutdown when the folder walk fails.
 */
package ru.talrador.gpsdata.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.NoSuchFileException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.talrador.gpsdata.TestData;
import ru.talrador.gpsdata.exif.ExifUtils;

public class DateShifterTests {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void shiftsDatesOnlyWhenApplied() throws Exception {
        File jpg = TestData.photo(folder.getRoot(), "a b.jpg", "2019:04:11 07:30:30");
        File nef = TestData.photo(folder.getRoot(), "b.NEF", "2020:01:01 00:10:00");
        // The shift is in milliseconds: -(1 h 15 min 5 s) = -4505000.
        int shift = -(3600 + 15 * 60 + 5) * 1000;

        DateShifter.shiftDate(folder.getRoot().toPath(), shift, false);
        assertEquals("2019:04:11 07:30:30", ExifUtils.getExifDate(jpg));
        assertEquals("2020:01:01 00:10:00", ExifUtils.getExifDate(nef));

        DateShifter.shiftDate(folder.getRoot().toPath(), shift, true);
        // 07:30:30 minus 1:15:05.
        assertEquals("2019:04:11 06:15:25", ExifUtils.getExifDate(jpg));
        // 2020-01-01 00:10:00 minus 1:15:05 crosses midnight and the year; the upper-case .NEF
        // name is still expected to be picked up.
        assertEquals("2019:12:31 22:54:55", ExifUtils.getExifDate(nef));
    }

    @Test
    public void failedWalkEndsThePool() throws Exception {
        try {
            DateShifter.shiftDate(new File(folder.getRoot(), "missing").toPath(), 0, false);
            fail();
        } catch (NoSuchFileException ex) {
            // The exception reaches the caller, but the executor must already be shut down.
            assertTrue(DateShifter.executor.isShutdown());
        }
    }
}
