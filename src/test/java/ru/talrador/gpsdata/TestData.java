package ru.talrador.gpsdata;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import ru.talrador.gpsdata.entity.GPSProperies;
import ru.talrador.jdbc.connection.ConnectionFactory;

/**
 * Test data: rows in the stand-in route database and small photos with a DateTimeOriginal.
 */
public class TestData {

    /**
     * The exiftool system property picks another executable. Otherwise the name is looked up on
     * the PATH.
     */
    public static final String EXIFTOOL = System.getProperty("exiftool", "exiftool");

    /** Empties the route tables and the saved properties, in the database and in memory. */
    public static void clear() throws Exception {
        try (Connection conn = DriverManager.getConnection(ConnectionFactory.GPSROUTEDB);
                Statement st = conn.createStatement()) {
            // Points go first, then routes, then groups, the reverse of how point and route link
            // them, so no row is left naming a deleted one.
            st.executeUpdate("delete from POINT");
            st.executeUpdate("delete from ROUTE");
            st.executeUpdate("delete from ROUTE_GROUP");
            st.executeUpdate("delete from MAPPER_PROPERTY");
        }
        // The saved properties are also held in memory and read through a fresh GPSProperies.
        // Clearing them here keeps one test's values out of the next.
        new GPSProperies().getProps().clear();
    }

    public static void update(String sql, Object... values) throws Exception {
        try (Connection conn = DriverManager.getConnection(ConnectionFactory.GPSROUTEDB);
                PreparedStatement st = conn.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameters count from 1.
                st.setObject(i + 1, values[i]);
            }
            st.executeUpdate();
        }
    }

    /** A route in a group of its own name. */
    public static void route(long routeId, long groupId, String groupName) throws Exception {
        // Lets several routes share a group id. The first name given for a group is kept.
        update("insert into ROUTE_GROUP values (?, ?) on conflict do nothing", groupId, groupName);
        update("insert into ROUTE values (?, ?)", routeId, groupId);
    }

    /** A track point; date as "yyyy-MM-dd HH:mm:ss". */
    public static void point(long pointId, long routeId, String date, double latitude, double longitude, double elevation) throws Exception {
        // Timestamp.valueOf accepts only "yyyy-[m]m-[d]d hh:mm:ss[.f...]" and throws
        // IllegalArgumentException on any other form.
        update("insert into POINT values (?, ?, 1, 1, ?, ?, ?, ?)", pointId, routeId, Timestamp.valueOf(date),
                latitude, longitude, elevation);
    }

    /** An 8 x 8 JPG, or a TIFF when the name ends in .nef, with the EXIF date "yyyy:MM:dd HH:mm:ss". */
    public static File photo(File dir, String name, String exifDate) throws Exception {
        File file = new File(dir, name);
        // Case-insensitive, so "b.NEF" is also written as TIFF.
        String format = name.toLowerCase().endsWith(".nef") ? "tiff" : "jpg";
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), format, file);
        // Without -overwrite_original exiftool leaves a "_original" copy beside the photo. The
        // folder would then hold files the runs also count.
        exiftool("-DateTimeOriginal=" + exifDate, "-overwrite_original", file.toString());
        return file;
    }

    /** The photo's GPS latitude, longitude and altitude as exiftool reads them, as numbers. */
    public static List<String> gps(File file) throws Exception {
        // -n prints plain numbers instead of degrees and minutes, and -s3 prints values only, one
        // per line. A photo without GPS tags prints nothing, which gives an empty list.
        return exiftool("-n", "-s3", "-GPSLatitude", "-GPSLongitude", "-GPSAltitude", file.toString());
    }

    /** Clicks the button on the event thread and waits for the status line that ends the run. */
    public static String clickAndWait(JButton button, JLabel status) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Cleared first, so a "Processed" line from an earlier run does not end the wait at
            // once.
            status.setText("");
            button.doClick();
        });
        // Waits at most 600 x 100 ms = 60 s, then returns whatever the status holds.
        for (int i = 0; i < 600 && !status.getText().startsWith("Processed"); i++) {
            Thread.sleep(100);
        }
        return status.getText();
    }

    public static List<String> exiftool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = EXIFTOOL;
        System.arraycopy(args, 0, command, 1, args.length);
        // Errors are merged into the output, so a failure's message carries both streams.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The output is read fully before waitFor, so a full pipe cannot stall the process.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException(out);
        }
        // "".split("\n") gives [""], hence the empty check. A trailing newline adds no element
        // because split drops trailing empty strings.
        return out.isEmpty() ? Arrays.asList() : Arrays.asList(out.split("\n"));
    }
}
