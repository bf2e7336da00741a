/*
 * Drives the date-shift window through its fields and buttons on the event thread. It then checks
 * EXIF dates, the status line, button state and that the form's values survive reopening the
 * window. Each test makes one JPG and one TIFF named .nef and opens a fresh frame, which is
 * disposed afterwards.
 */
package ru.talrador.gpsdata.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.talrador.gpsdata.TestData;
import ru.talrador.gpsdata.entity.GPSProperies;
import ru.talrador.gpsdata.exif.ExifUtils;

public class DateShifterGUIFrameTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private DateShifterGUIFrame frame;
    private File jpg;
    private File nef;

    @Before
    public void setUp() throws Exception {
        TestData.clear();
        jpg = TestData.photo(folder.getRoot(), "a.jpg", "2019:04:29 13:49:20");
        nef = TestData.photo(folder.getRoot(), "b.nef", "2019:04:29 23:59:59");
        frame = open();
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    private static DateShifterGUIFrame open() throws Exception {
        // A one-element array carries the frame out of the lambda, which can only capture
        // effectively final locals.
        DateShifterGUIFrame[] opened = new DateShifterGUIFrame[1];
        SwingUtilities.invokeAndWait(() -> opened[0] = new DateShifterGUIFrame());
        return opened[0];
    }

    private void fill(String hours, String minutes, String seconds) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame.dirEdit.setText(folder.getRoot().toString());
            frame.shiftEditHr.setText(hours);
            frame.shiftEditMin.setText(minutes);
            frame.shiftEditSec.setText(seconds);
        });
    }

    @Test
    public void processShiftsDatesAndKeepsForm() throws Exception {
        // 1 h - 30 min + 1 s is a net shift of 30 min 1 s forward.
        fill("1", "-30", "1");

        String status = TestData.clickAndWait(frame.startButton, frame.statusLabel);

        assertTrue(status, status.startsWith("Processed: 2,  Successful: 2 "));
        assertEquals("2019:04:29 14:19:21", ExifUtils.getExifDate(jpg));
        // 23:59:59 plus 30:01 rolls over to the next day.
        assertEquals("2019:04:30 00:30:00", ExifUtils.getExifDate(nef));

        SwingUtilities.invokeAndWait(() -> frame.dispose());
        // The in-memory properties are cleared before reopening, so the restored fields have to
        // come from the database.
        new GPSProperies().getProps().clear();
        frame = open();
        assertEquals(folder.getRoot().toString(), frame.dirEdit.getText());
        assertEquals("-30", frame.shiftEditMin.getText());
    }

    @Test
    public void analyzeChangesNothingAndBadShiftEndsTheRun() throws Exception {
        fill("1", "0", "0");
        String status = TestData.clickAndWait(frame.analyzeButton, frame.statusLabel);
        assertTrue(status, status.startsWith("Processed: 2,  Successful: 2 "));
        assertEquals("2019:04:29 13:49:20", ExifUtils.getExifDate(jpg));

        // With a non-number minute field, the run is expected to stop with nothing processed and
        // both buttons enabled again.
        fill("1", "x", "0");
        status = TestData.clickAndWait(frame.analyzeButton, frame.statusLabel);
        assertTrue(status, status.startsWith("Processed: 0,  Successful: 0 "));
        assertTrue(frame.analyzeButton.isEnabled() && frame.startButton.isEnabled());
    }
}
