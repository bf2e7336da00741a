/*
 * Background job behind the Analyze and Process buttons. It disables those buttons, enables Stop,
 * and resets GPSDataStats. Next it reads the directory and the hour, minute and second shift from
 * the frame and stores them as properties. Then it counts the files and runs DateShifter over the
 * directory with the shift in milliseconds. Afterwards it stops the status worker, restores the
 * buttons and shows counts and elapsed seconds. A failure along the way is logged, and the summary
 * is still shown.
 */
package ru.talrador.gpsdata.gui;

import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

import ru.talrador.gpsdata.date.DateShifter;
import ru.talrador.gpsdata.entity.GPSProperies;
import ru.talrador.gpsdata.filer.Filer;
import ru.talrador.gpsdata.gps.GPSDataStats;

public class DateShifterWorker extends SwingWorker<Long, Long> {
	private static final Logger logger = Logger.getLogger(DateShifterWorker.class);
	
	public DateShifterGUIFrame mainFrame = null;
	private boolean apply;
	private GPSProperies props = new GPSProperies();
	
	public DateShifterWorker(DateShifterGUIFrame mainFrame, boolean apply) {
		this.mainFrame = mainFrame;
		this.apply = apply;
	}
	
	@Override
	protected Long doInBackground() throws Exception {
		logger.info("Start shifting");
		
		mainFrame.analyzeButton.setEnabled(false);
		mainFrame.startButton.setEnabled(false);
		mainFrame.stopButton.setEnabled(true);

		mainFrame.statusLabel.setText("Starting...");
		mainFrame.statusLabel.repaint();
		GPSDataStats.setStartTime(System.currentTimeMillis());
		
		try {
			GPSDataStats.reset();
	        	
			String dir = mainFrame.dirEdit.getText();
			// Empty or non-numeric text throws here and jumps to the catch, so neither the
			// properties nor the files are touched.
			int shift_hr = new Integer(mainFrame.shiftEditHr.getText()); 
			int shift_min = new Integer(mainFrame.shiftEditMin.getText()); 
			int shift_sec = new Integer(mainFrame.shiftEditSec.getText());
			
			props.setDateShiftDir(dir);
			props.setDateShiftHr(shift_hr);
			props.setDateShiftMin(shift_min);
			props.setDateShiftSec(shift_sec);
			mainFrame.dao.storePoperties();
			
			Path path = Paths.get(dir);
			Filer.countFiles(path);
	        	
			// shift in milliseconds
			long shift = (shift_hr*3600L + shift_min*60 + shift_sec)*1000;
			DateShifter.shiftDate(path, shift, this.apply);
	        	
		} catch (Exception ex) {
			logger.error(ex);
		}
		
		GPSDataStats.setEndTime(System.currentTimeMillis());
		
		// The frame always starts statusWorker before this worker, so it is set by now.
		mainFrame.statusWorker.stop();
		mainFrame.statusLabel.setText("");
		
		mainFrame.analyzeButton.setEnabled(true);
		mainFrame.startButton.setEnabled(true);
		mainFrame.stopButton.setEnabled(false);
		
		long processed = GPSDataStats.getProcessed();
		long success = GPSDataStats.getSuccess().size();
		// Integer division truncates, so a run of 2,999 ms shows as 2 seconds.
		long time = (GPSDataStats.getEndTime() - GPSDataStats.getStartTime())/1000;
		String status = "Processed: " + processed + ",  Successful: " + success + "     in " + time + " seconds";
		mainFrame.statusLabel.setText(status);
		
		// The result reaches the user only through the status label, so nothing is returned.
		return null;
	}
}
