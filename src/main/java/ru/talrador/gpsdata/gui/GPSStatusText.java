/*
 * Holds one shared JTextArea as a singleton. Any caller can embed it through getComponent and
 * replace its text through the static setText.
 */
package ru.talrador.gpsdata.gui;

import javax.swing.JComponent;
import javax.swing.JTextArea;

public class GPSStatusText {

	private static GPSStatusText instance = new GPSStatusText();
	private JTextArea ta = new JTextArea();
	
	private GPSStatusText() {
	}
	
	public static GPSStatusText getInstance() {
		return instance;
	}
	
	public JComponent getComponent() {		
		return ta;
	}
	
	/**
	 * Synchronized on the class, so concurrent setText calls run one at a time. Any exception from
	 * the text area is swallowed.
	 */
	public synchronized static void setText(String text) {		
		try {
			instance.ta.setText(text);
			instance.ta.repaint();
		}
		catch(Exception e) {
			// do nothing
		}
	}
	
	
	
	
	
}
