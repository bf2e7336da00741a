/*
 * Swing window for shifting image dates. It holds a directory field with a chooser button, fields
 * for an hour, minute and second shift, the Analyze, Process and Stop buttons, and a status line.
 * The DAO loads stored properties before the fields are built, and GPSProperies supplies their
 * initial text. Analyze and Process both start a GPSGUIStatusWorker on the status label and then a
 * DateShifterWorker; they differ only in the apply flag. Stop shuts down DateShifter's executor at
 * once. The pane has no layout manager, so every component is placed with fixed coordinates.
 */
package ru.talrador.gpsdata.gui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

import ru.talrador.gpsdata.date.DateShifter;
import ru.talrador.gpsdata.db.GPSDao;
import ru.talrador.gpsdata.entity.GPSProperies;
import ru.talrador.jdbc.connection.ConnectionFactory;
import ru.talrador.jdbc.connection.JDBCConnectionPool;

public class DateShifterGUIFrame  extends JFrame implements WindowListener {

	private static final Logger logger = Logger.getLogger(DateShifterGUIFrame.class);
	
	/**
	 * Lets the anonymous listeners reach the frame. The constructor runs on the event thread from
	 * main, so no click is handled before it is assigned.
	 */
	public DateShifterGUIFrame mainFrame = null;

	public JTextField dirEdit = null;
	public JTextField shiftEditHr = null;
	public JTextField shiftEditMin = null;
	public JTextField shiftEditSec = null;

	public JLabel statusLabel = null;
	
	public JButton analyzeButton = null;
	public JButton startButton = null;
	public JButton stopButton = null;

	/**
	 * Replaced on every Analyze or Process click.
	 */
	private DateShifterWorker mappingWorker = null;
	public GPSGUIStatusWorker statusWorker = null;
	
	/**
	 * Field initializers run before the constructor body, so the DAO exists by the time initGUI
	 * loads properties.
	 */
	private JDBCConnectionPool cp = new JDBCConnectionPool(ConnectionFactory.GPSROUTEDB);
	public GPSDao dao = new GPSDao(cp);
	private GPSProperies props = new GPSProperies();
	
	public DateShifterGUIFrame() {
		super("Date Shifter");
		initGUI();
		this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		this.setVisible(true);
		
		mainFrame = this;
	}

	/**
	 * Init GUI
	 */
	protected void initGUI() {
		// A failure while loading properties or building the pane is only logged, and the window
		// is still shown.
		try {
			dao.loadpPoperties();
			
			GPSSwingUtilities.initializeFontSize(2.5f);
			
			Integer winW = 1600;
			Integer winH = 720;
			Integer winX = 200;
			Integer winY = 200;
			this.setSize(winW, winH);
			this.setLocation(winX, winY);
			
			this.addComponentsToPane();
		} catch (Exception ex) {
			logger.error(ex);
		}
	}

	/**
	 * Add GUI components
	 */
	public void addComponentsToPane() {
		Container pane = this.getContentPane();
		// With a null layout, each component needs the setBounds call below, or it has no size and
		// does not appear.
		pane.setLayout(null);

		dirEdit = new JTextField();
		dirEdit.setText(props.getDateShiftDir());
		JLabel dirLabel = new JLabel("Directory");
		
		JButton dirButton = new JButton("...");
		dirButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
				JFileChooser fc = new JFileChooser();
				fc.setPreferredSize(new Dimension(1200, 800));
				// The chooser opens in the working directory, not in the directory already typed
				// in the field.
				fc.setCurrentDirectory(new java.io.File("."));
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				 
				// The field changes only on approval; cancelling leaves the typed value alone.
				int returnVal = fc.showSaveDialog(mainFrame);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
		            File theFolder = fc.getSelectedFile();
		            dirEdit.setText(theFolder.toString());
				} 				
			}
        });
		
		
		shiftEditHr = new JTextField();
		// Shift values are shown as text, and DateShifterWorker parses them back, so non-numeric
		// text fails there.
		shiftEditHr.setText(new Integer(props.getDateShiftHr()).toString());
		JLabel shiftLabelHr = new JLabel("Shift");
		JLabel shiftUnitLabelHr = new JLabel("hours");

		shiftEditMin = new JTextField();
		shiftEditMin.setText(new Integer(props.getDateShiftMin()).toString());
		JLabel shiftLabelMin = new JLabel("Shift");
		JLabel shiftUnitLabelMin = new JLabel("minutes");

		shiftEditSec = new JTextField();
		shiftEditSec.setText(new Integer(props.getDateShiftSec()).toString());
		JLabel shiftLabelSec = new JLabel("Shift");
		JLabel shiftUnitLabelSec = new JLabel("seconds");

		analyzeButton = new JButton("Analyze");
		analyzeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// New workers are created on each click because a SwingWorker can be executed only
				// once.
				mainFrame.statusWorker = new GPSGUIStatusWorker(statusLabel);
				mainFrame.statusWorker.execute();
		                
				// false gives an analyze run that writes nothing; Process passes true.
				mainFrame.mappingWorker = new DateShifterWorker(mainFrame, false);
				mainFrame.mappingWorker.execute();
			}
        });

		startButton  = new JButton("Process");
		startButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				mainFrame.statusWorker = new GPSGUIStatusWorker(statusLabel);
				mainFrame.statusWorker.execute();
		                
				mainFrame.mappingWorker = new DateShifterWorker(mainFrame, true);
				mainFrame.mappingWorker.execute();
			}
        });
		
		stopButton  = new JButton("Stop");
		stopButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Stop is enabled only while a DateShifterWorker is running, which sets and later
				// clears its enabled state.
				DateShifter.executor.shutdownNow();
			}
        });
		
		// The spaces give the label a nonzero preferred height, which its setBounds call below
		// uses.
		statusLabel = new JLabel("                                     ");
		
		pane.add(dirLabel);
		pane.add(dirEdit);
		pane.add(dirButton);
		
		pane.add(shiftLabelHr);
		pane.add(shiftEditHr);
		pane.add(shiftUnitLabelHr);

		pane.add(shiftLabelMin);
		pane.add(shiftEditMin);
		pane.add(shiftUnitLabelMin);

		pane.add(shiftLabelSec);
		pane.add(shiftEditSec);
		pane.add(shiftUnitLabelSec);
		
		pane.add(analyzeButton);
		pane.add(startButton);
		pane.add(stopButton);
				
		pane.add(statusLabel);
		
		// Column positions with zero insets: labels at x=80, edit fields at 240, unit labels at
		// 480. Rows sit at y=60 for the directory, 160/220/280 for the shifts, 440 for the buttons
		// and 540 for the status.
		int colWidth = 160;
		int xgap = 80;
		int ygap = 60;
		Insets insets = pane.getInsets();
		
		int xLabel = insets.left + xgap;
		int xEdit = insets.left + colWidth + xgap;
		int xUnit = insets.left + 3*colWidth;
		int yTop = insets.top;
		
		Dimension size = dirLabel.getPreferredSize();
		dirLabel.setBounds(xLabel, yTop + ygap, colWidth, size.height);
		size = dirEdit.getPreferredSize();
		dirEdit.setBounds(xEdit, yTop + ygap, 800, size.height);
		size = dirButton.getPreferredSize();
		// The button height is taken from the text field's height so the two line up.
		dirButton.setBounds(xEdit + 810, yTop + ygap, 50, dirEdit.getPreferredSize().height);

		size = shiftLabelHr.getPreferredSize();
		shiftLabelHr.setBounds(xLabel, yTop + 160, colWidth, size.height);
		size = shiftEditHr.getPreferredSize();
		shiftEditHr.setBounds(xEdit, yTop + 160, 160, size.height);
		size = shiftUnitLabelHr.getPreferredSize();
		shiftUnitLabelHr.setBounds(xUnit, yTop + 160, 200, size.height);

		size = shiftLabelMin.getPreferredSize();
		shiftLabelMin.setBounds(xLabel, yTop + 220, colWidth, size.height);
		size = shiftEditMin.getPreferredSize();
		shiftEditMin.setBounds(xEdit, yTop + 220, 160, size.height);
		size = shiftUnitLabelMin.getPreferredSize();
		shiftUnitLabelMin.setBounds(xUnit, yTop + 220, 200, size.height);

		size = shiftLabelSec.getPreferredSize();
		shiftLabelSec.setBounds(xLabel, yTop + 280, colWidth, size.height);
		size = shiftEditSec.getPreferredSize();
		shiftEditSec.setBounds(xEdit, yTop + 280, 160, size.height);
		size = shiftUnitLabelSec.getPreferredSize();
		shiftUnitLabelSec.setBounds(xUnit, yTop + 280, 200, size.height);
		
		analyzeButton.setBounds(xLabel, yTop + 440, 200, 40);
		startButton.setBounds(xLabel + 220, yTop + 440, 200, 40);
		stopButton.setBounds(xLabel + 440, yTop + 440, 200, 40);
		// Stays disabled until a worker starts.
		stopButton.setEnabled(false);

		size = statusLabel.getPreferredSize();
		statusLabel.setBounds(xLabel, yTop + 540, 1200, size.height);
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}

	@Override
	public void windowClosing(WindowEvent e) {
	}

	@Override
	public void windowClosed(WindowEvent e) {
	}

	@Override
	public void windowIconified(WindowEvent e) {
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
	}

	@Override
	public void windowActivated(WindowEvent e) {
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
	}
	
	public static void main(String[] args) {
        try {
            UIManager.getCrossPlatformLookAndFeelClassName();
            UIManager.getSystemLookAndFeelClassName();
            UIManager.getInstalledLookAndFeels();

            // The frame is built on the event dispatch thread, as Swing requires.
            SwingUtilities.invokeLater(new Runnable() {
            	@Override
                public void run() {
                    new DateShifterGUIFrame();
                }
            });

        } catch (Exception e) {
        	logger.error(e);
        }
    }	
}
