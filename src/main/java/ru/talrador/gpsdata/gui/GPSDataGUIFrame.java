/*
 * Builds the main window of a GPS data mapper. It loads stored properties and the list of groups
 * through a DAO on a shared JDBC pool, then lays out directory, group, threshold and shift inputs
 * with fixed pixel positions. Analyze and Process each start a status worker and a mapping worker
 * that reads these public fields back from the frame; Analyze passes apply=false and Process
 * passes apply=true. Stop calls shutdownNow on the executor held by GPSUtils.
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
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

import ru.talrador.gpsdata.db.GPSDao;
import ru.talrador.gpsdata.entity.GPSProperies;
import ru.talrador.gpsdata.gps.GPSUtils;
import ru.talrador.jdbc.connection.ConnectionFactory;
import ru.talrador.jdbc.connection.JDBCConnectionPool;

public class GPSDataGUIFrame extends JFrame implements WindowListener {
    private static final Logger logger = Logger.getLogger(GPSDataGUIFrame.class);
    public GPSDataGUIFrame mainFrame = null;
    public JTextField dirEdit = null;
    public JTextField threshEdit = null;
    public JTextField shiftEdit = null;
    public JComboBox groupBox = null;
    public JLabel statusLabel = null;
    public JButton analyzeButton = null;
    public JButton startButton = null;
    public JButton stopButton = null;
    private GPSGUIMappingWorker mappingWorker = null;
    public GPSGUIStatusWorker statusWorker = null;
    public Map<String, Long> groups = null;

    /**
     * The pool is created when the frame is constructed, and the DAO below shares it for all
     * property and group loading and storing.
     */
    private JDBCConnectionPool cp = new JDBCConnectionPool(ConnectionFactory.GPSROUTEDB);
    public GPSDao dao = new GPSDao(cp);

    private GPSProperies props = new GPSProperies();

    /**
     * The frame is built on the event thread by main. The button listeners read mainFrame only
     * when clicked, so setting it after setVisible still comes before any click.
     */
    public GPSDataGUIFrame() {
        super("GPS Data Mapper");
        initGUI();
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setVisible(true);
        mainFrame = this;
    }

    /**
     * Any exception, including one from loading properties, is only logged. The frame is still
     * shown, but it may have no size, font scaling or components.
     */
    protected void initGUI() {
        try {
            dao.loadpPoperties();
            GPSSwingUtilities.initializeFontSize(2.5f);

            Integer winW = 1600;
            Integer winH = 720;
            Integer winX = 200;
            Integer winY = 200;
            setSize(winW, winH);
            setLocation(winX, winY);

            addComponentsToPane();
        }
        catch ( Exception ex ) {
            logger.error(ex);
        }
    }

    /**
     * Uses a null layout, so every component is placed only by the setBounds calls below. A
     * component added without bounds would stay invisible.
     */
    public void addComponentsToPane() {
        Container pane = this.getContentPane();
        pane.setLayout(null);

        dirEdit = new JTextField();
        dirEdit.setText(props.getDir());
        JLabel dirLabel = new JLabel("Directory");
        JButton dirButton = new JButton("...");
        dirButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                JFileChooser fc = new JFileChooser();


                fc.setPreferredSize(new Dimension(1200, 800));
                fc.setCurrentDirectory(new java.io.File("."));
                fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

                // Only an approved choice changes the text field. Cancelling leaves the existing
                // directory text as it is.
                int returnVal = fc.showSaveDialog(mainFrame);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File theFolder = fc.getSelectedFile();
                    dirEdit.setText(theFolder.toString());
                }
            }
        });

        JLabel groupLabel = new JLabel("Group");
        // The combo lists ALL_GROUPS first and then each loaded name, so the array needs one extra
        // slot. For example, three groups give an array of length 4.
        groups = dao.loadpGroups();
        String groupNames[] = new String[groups.size()+1];
        groupNames[0] = GPSProperies.ALL_GROUPS;
        int i = 1;
        for(String group : groups.keySet()){
            groupNames[i] = group;
            i++;
        }
        // This entry is added after the names are copied, so the loop does not list it twice. The
        // mapping worker looks up the selected name here, so All groups resolves to id -1.
        groups.put(GPSProperies.ALL_GROUPS, new Long(-1));
        groupBox = new JComboBox(groupNames);

        threshEdit = new JTextField();
        threshEdit.setText(new Integer(props.getThreshold()).toString());
        JLabel threshLabel = new JLabel("Threshold");
        JLabel threshUnitLabel = new JLabel("sec");

        shiftEdit = new JTextField();
        shiftEdit.setText(new Integer(props.getShift()).toString());
        JLabel shiftLabel = new JLabel("Shift");
        JLabel shiftUnitLabel = new JLabel("sec");

        analyzeButton = new JButton("Analyze");
        analyzeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // The status worker must be stored before the mapping worker starts, because the
                // mapping worker stops mainFrame.statusWorker when it finishes. Each click
                // replaces the earlier reference.
                statusWorker = new GPSGUIStatusWorker(statusLabel);
                statusWorker.execute();
                mappingWorker = new GPSGUIMappingWorker(mainFrame, false);
                mappingWorker.execute();
            }
        });
        startButton = new JButton("Process");
        startButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                statusWorker = new GPSGUIStatusWorker(statusLabel);
                statusWorker.execute();
                mappingWorker = new GPSGUIMappingWorker(mainFrame, true);
                mappingWorker.execute();
            }
        });

        stopButton = new JButton("Stop");
        stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Stop is enabled only while a mapping worker is running. The worker turns it on
                // at start and off at the end.
                GPSUtils.executor.shutdownNow();
            }
        });

        // An empty JLabel has no text height, so the blanks give getPreferredSize a real line
        // height for the bounds set below.
        statusLabel = new JLabel("                                     ");

        pane.add(dirLabel);
        pane.add(dirEdit);
        pane.add(dirButton);
        pane.add(groupLabel);
        pane.add(groupBox);
        pane.add(threshLabel);
        pane.add(threshEdit);
        pane.add(threshUnitLabel);
        pane.add(threshLabel);
        pane.add(threshEdit);
        pane.add(threshUnitLabel);
        pane.add(shiftLabel);
        pane.add(shiftEdit);
        pane.add(shiftUnitLabel);
        pane.add(analyzeButton);
        pane.add(startButton);
        pane.add(stopButton);
        pane.add(statusLabel);
        int colWidth = 160;

        int xgap = 80;
        int ygap = 60;
        Insets insets = pane.getInsets();
        // Three columns are offset from the insets. With zero insets, labels sit at x=80, edits at
        // 240 and unit labels at 480, so a 160-wide edit ending at 400 leaves an 80-pixel gap
        // before its unit.
        int xLabel = insets.left + xgap;
        int xEdit = insets.left + colWidth + xgap;
        int xUnit = insets.left + 3 * colWidth;
        int yTop = insets.top;


        Dimension size = dirLabel.getPreferredSize();
        dirLabel.setBounds(xLabel, yTop + ygap, colWidth, size.height);
        size = dirEdit.getPreferredSize();
        dirEdit.setBounds(xEdit, yTop + ygap, 800, size.height);
        size = dirButton.getPreferredSize();
        // Placed at xEdit+810, which is 10 pixels past the 800-wide directory field, and given the
        // field's height so the two line up.
        dirButton.setBounds(xEdit + 810, yTop + ygap, 50, dirEdit.getPreferredSize().height);

        size = groupLabel.getPreferredSize();
        // The rows are 80 pixels apart, at top+60, 140, 220 and 300, followed by buttons at 440
        // and status at 540.
        groupLabel.setBounds(xLabel, yTop + 140, colWidth, size.height);
        size = groupBox.getPreferredSize();
        groupBox.setBounds(xEdit, yTop + 140, 400, size.height);

        size = threshLabel.getPreferredSize();
        threshLabel.setBounds(xLabel, yTop + 220, colWidth, size.height);
        size = threshEdit.getPreferredSize();
        threshEdit.setBounds(xEdit, yTop + 220, 160, size.height);
        size = threshUnitLabel.getPreferredSize();
        threshUnitLabel.setBounds(xUnit, yTop + 220, 100, size.height);

        size = shiftLabel.getPreferredSize();
        shiftLabel.setBounds(xLabel, yTop + 300, colWidth, size.height);
        size = shiftEdit.getPreferredSize();
        shiftEdit.setBounds(xEdit, yTop + 300, 160, size.height);
        size = threshUnitLabel.getPreferredSize();
        shiftUnitLabel.setBounds(xUnit, yTop + 300, 100, size.height);

        // The three buttons are 200 wide at steps of 220, which leaves 20-pixel gaps.
        analyzeButton.setBounds(xLabel, yTop + 440, 200, 40);
        startButton.setBounds(xLabel + 220, yTop + 440, 200, 40);
        stopButton.setBounds(xLabel + 440, yTop + 440, 200, 40);
        // Stop starts disabled because no run is active yet.
        stopButton.setEnabled(false);

        size = statusLabel.getPreferredSize();
        // The width is fixed at 1200 so the longer final summary line fits beyond the label's
        // initial blank text.
        statusLabel.setBounds(xLabel, yTop + 540, 1200, size.height);

    }

    /**
     * These WindowListener callbacks are empty. Closing is handled by EXIT_ON_CLOSE, which is set
     * in the constructor.
     */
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

            // The frame is created on the Swing event thread. Exceptions thrown later inside run
            // are not caught by the surrounding try.
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    new GPSDataGUIFrame();
                }
            });
        }
        catch ( Exception e ) {
            logger.error(e);
        }
    }

}
