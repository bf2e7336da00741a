/*
 * Writes a "Progress: processed/total" line from GPSDataStats to a label once a second until stop
 * is called.
 */
package ru.talrador.gpsdata.gui;

import javax.swing.JLabel;
import javax.swing.SwingWorker;

import ru.talrador.gpsdata.gps.GPSDataStats;

public class GPSGUIStatusWorker extends SwingWorker<Long, Long> {
    private JLabel status = null;
    private volatile boolean stop = false;
    public GPSGUIStatusWorker(JLabel status) {
        this.status = status;
    }

    /**
     * The flag is volatile, so the loop sees the stop at its next check.
     */
    public synchronized void stop() {
        this.stop = true;
    }


    protected Long doInBackground() throws Exception {
        // The flag is checked only after each one-second sleep, so the loop can run once more
        // after stop().
        while ( !stop ) {
            status.setText("Progress: "+ GPSDataStats.getProcessed() +"/"+ GPSDataStats.getTotal());
            Thread.sleep(1000);
        }
        return null;
    }

}
