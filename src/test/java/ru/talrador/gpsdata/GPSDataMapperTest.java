/*
 * Runs the mapper's command-line entry end to end. A route of three points a few minutes apart is
 * stored and photos with known EXIF dates are made. Then main is called with folder, threshold and
 * shift, and exiftool reads back which GPS tags were written.
 */
package ru.talrador.gpsdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.talrador.gpsdata.exif.ExifUtils;
import ru.talrador.gpsdata.gps.GPSUtils;

public class GPSDataMapperTest {

    // /dev/shm is a file system of its own, apart from the temp folder that photos are rewritten in
    @Rule
    public TemporaryFolder folder = new TemporaryFolder(new File("/dev/shm"));

    @Before
    public void setUp() throws Exception {
        TestData.clear();
        TestData.route(1, 1, "Test");
        TestData.point(1, 1, "2019-04-29 13:46:00", 43.25, 42.5, 1500);
        TestData.point(2, 1, "2019-04-29 13:49:00", 43.26, 42.51, 1510);
        TestData.point(3, 1, "2019-04-29 13:53:00", 43.27, 42.52, 1520);
    }

    @Test
    public void writesNearestPointWithinThresholdAfterShift() throws Exception {
        // 12:49:20 plus the 3600 s shift is 13:49:20, which is 20 s from point 2.
        File jpg = TestData.photo(folder.getRoot(), "a.jpg", "2019:04:29 12:49:20");
        // Shifted to 13:52:10, this is 50 s from point 3 but 190 s from point 2, so point 3 wins;
        // the subfolder with a space in its name must be walked too.
        File nef = TestData.photo(folder.newFolder("sub dir"), "b.nef", "2019:04:29 12:52:10");
        // Shifted to 13:57:00, this is 240 s past the last point and beyond the 200 s threshold,
        // so no tags are expected.
        File far = TestData.photo(folder.getRoot(), "far.jpg", "2019:04:29 12:57:00");

        GPSDataMapper.main(new String[] { folder.getRoot().toString(), "200", "3600" });

        assertEquals(Arrays.asList("43.26", "42.51", "1510"), TestData.gps(jpg));
        assertEquals(Arrays.asList("43.27", "42.52", "1520"), TestData.gps(nef));
        assertEquals(Arrays.asList(), TestData.gps(far));
    }

    @Test
    public void writesJpgThroughCommonsImaging() throws Exception {
        TestData.update("insert into MAPPER_PROPERTY values ('USE_EXIFTOOL_FOR_JPG', 'false')");
        File jpg = TestData.photo(folder.getRoot(), "a.jpg", "2019:04:29 13:49:20");

        GPSDataMapper.main(new String[] { folder.getRoot().toString(), "200", "0" });

        assertEquals(Arrays.asList("43.26", "42.51", "1510"), TestData.gps(jpg));
        assertEquals("2019:04:29 13:49:20", ExifUtils.getExifDate(jpg));
    }

    @Test
    public void failedWalkEndsThePool() throws Exception {
        // A missing folder makes the walk fail; main is expected to return rather than throw, with
        // the executor shut down.
        GPSDataMapper.main(new String[] { new File(folder.getRoot(), "missing").toString() });

        assertTrue(GPSUtils.executor.isShutdown());
    }
}
