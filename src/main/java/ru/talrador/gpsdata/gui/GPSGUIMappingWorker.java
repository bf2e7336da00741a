/*
 * Runs one analyze or process pass off the event thread. It locks the buttons, reads the
 * directory, group, threshold and shift from the frame, and saves them as properties. It then
 * hands the path and group id to GPSUtils.applyGPSData with the apply flag. Afterwards it stops
 * the frame's status worker, restores the buttons and writes a summary built from GPSDataStats.
 */
package ru.talrador.gpsdata.gui;

import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

import ru.talrador.gpsdata.entity.GPSProperies;
import ru.talrador.gpsdata.filer.Filer;
import ru.talrador.gpsdata.gps.GPSDataStats;
import ru.talrador.gpsdata.gps.GPSUtils;

public class GPSGUIMappingWorker extends SwingWorker<Long, Long>
{
    private static final Logger logger = Logger.getLogger(GPSGUIMappingWorker.class);
    public GPSDataGUIFrame mainFrame = null;
    private boolean apply;
    private GPSProperies props = new GPSProperies();

    public GPSGUIMappingWorker(GPSDataGUIFrame mainFrame, boolean apply) {
        this.mainFrame = mainFrame;
        this.apply = apply;
    }

    /**
     * Failures inside the try, such as a non-numeric threshold making new Integer throw
     * NumberFormatException, are only logged. The code after the catch still runs, so the buttons
     * are always re-enabled and a summary is shown.
     */
    protected Long doInBackground() throws Exception {

        logger.info("Start mapping");
        mainFrame.analyzeButton.setEnabled(false);
        mainFrame.startButton.setEnabled(false);
        mainFrame.stopButton.setEnabled(true);
        mainFrame.statusLabel.setText("Starting...");
        mainFrame.statusLabel.repaint();
        GPSDataStats.setStartTime(System.currentTimeMillis());
        try {
            GPSDataStats.reset();
            String dir = mainFrame.dirEdit.getText();
            String group = (String)mainFrame.groupBox.getSelectedItem();
            int threshold = new Integer(mainFrame.threshEdit.getText());
            int shift = new Integer(mainFrame.shiftEdit.getText());
            // A group name missing from the map gives a null groupId. ALL_GROUPS maps to -1.
            Long groupId = mainFrame.groups.get(group);
            props.setDir(dir);
            props.setThreshold(threshold);
            props.setShift(shift);
            mainFrame.dao.storePoperties();
            Path path = Paths.get(dir);
            Filer.countFiles(path);
            GPSUtils.applyGPSData(path, groupId, threshold, shift, apply);
        }
        catch ( Exception ex ) {
            logger.error(ex);
        }
        GPSDataStats.setEndTime(System.currentTimeMillis());
        // This relies on the frame having assigned statusWorker before this worker started.
        mainFrame.statusWorker.stop();
        mainFrame.statusLabel.setText("");
        mainFrame.analyzeButton.setEnabled(true);
        mainFrame.startButton.setEnabled(true);
        mainFrame.stopButton.setEnabled(false);

        long processed = GPSDataStats.getProcessed();
        long success = GPSDataStats.getSuccess().size();
        // Integer division truncates the result. For example, 65400 ms gives 65 seconds.
        long time = (GPSDataStats.getEndTime() - GPSDataStats.getStartTime()) / 1000;

        String status = "Processed: "+processed+",  Successful: "+success+"     in "+time+" seconds";

        mainFrame.statusLabel.setText(status);

        // No value is produced. The result is reported only through the status label.
        return null;
    }
}
