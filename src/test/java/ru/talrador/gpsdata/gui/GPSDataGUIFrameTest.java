/*
 * Drives the GPS mapping window with two groups of one point each, a JPG matching both in time and
 * a NEF-named TIFF hours away from any point. Each test picks a group and a 100 s threshold and
 * presses a button. It then checks status counts, written tags, button state and what survives a
 * reopen.
 */
package ru.talrador.gpsdata.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.talrador.gpsdata.TestData;
import ru.talrador.gpsdata.entity.GPSProperies;

public class GPSDataGUIFrameTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GPSDataGUIFrame frame;
    private File jpg;
    private File nef;

    @Before
    public void setUp() throws Exception {
        TestData.clear();
        TestData.route(1, 1, "North");
        TestData.route(2, 2, "South");
        TestData.point(1, 1, "2019-04-29 13:48:00", 43.25, 42.5, 1500);
        // South's point sits exactly on the JPG's time, closer than North's 80 s, so choosing
        // North shows that the group filter applies.
        TestData.point(2, 2, "2019-04-29 13:49:20", 51.0, 86.0, 900);
        jpg = TestData.photo(folder.getRoot(), "a.jpg", "2019:04:29 13:49:20");
        nef = TestData.photo(folder.getRoot(), "b.nef", "2019:04:29 10:00:00");
        frame = open();
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    private static GPSDataGUIFrame open() throws Exception {
        GPSDataGUIFrame[] opened = new GPSDataGUIFrame[1];
        SwingUtilities.invokeAndWait(() -> opened[0] = new GPSDataGUIFrame());
        return opened[0];
    }

    private void fill(String group) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame.dirEdit.setText(folder.getRoot().toString());
            frame.threshEdit.setText("100");
            frame.groupBox.setSelectedItem(group);
        });
    }

    @Test
    public void processWritesPointsOfChosenGroupAndKeepsForm() throws Exception {
        // The two groups from the database, plus the "All groups" entry first.
        assertEquals(3, frame.groupBox.getItemCount());
        assertEquals("All groups", frame.groupBox.getItemAt(0));
        fill("North");

        String status = TestData.clickAndWait(frame.startButton, frame.statusLabel);

        // Two photos are seen; only the JPG lies within 100 s of a point.
        assertTrue(status, status.startsWith("Processed: 2,  Successful: 1 "));
        assertEquals(Arrays.asList("43.25", "42.5", "1500"), TestData.gps(jpg));
        assertEquals(Arrays.asList(), TestData.gps(nef));
        assertTrue(frame.analyzeButton.isEnabled() && frame.startButton.isEnabled());
        assertFalse(frame.stopButton.isEnabled());

        SwingUtilities.invokeAndWait(() -> frame.dispose());
        // Memory is cleared, so the reopened form must load its values from the database.
        new GPSProperies().getProps().clear();
        frame = open();
        assertEquals(folder.getRoot().toString(), frame.dirEdit.getText());
        assertEquals("100", frame.threshEdit.getText());
    }

    @Test
    public void analyzeCountsAndChangesNoPhoto() throws Exception {
        byte[] before = Files.readAllBytes(jpg.toPath());
        fill("All groups");

        String status = TestData.clickAndWait(frame.analyzeButton, frame.statusLabel);

        assertTrue(status, status.startsWith("Processed: 2,  Successful: 1 "));
        // Analyze finds a match, but the JPG's bytes stay unchanged.
        assertArrayEquals(before, Files.readAllBytes(jpg.toPath()));
    }
}
