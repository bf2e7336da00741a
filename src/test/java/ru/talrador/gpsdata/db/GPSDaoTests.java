/*
 * Exercises GPSDao against the route database: time-window point queries over all groups or one
 * group, the group list, and saving and reloading properties. Each test starts from route 1 in
 * group North and route 2 in group South, with a fresh pool that is closed afterwards.
 */
package ru.talrador.gpsdata.db;

import static org.junit.Assert.assertEquals;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ru.talrador.gpsdata.TestData;
import ru.talrador.gpsdata.entity.GPSProperies;
import ru.talrador.gpsdata.entity.Point;
import ru.talrador.jdbc.connection.ConnectionFactory;
import ru.talrador.jdbc.connection.JDBCConnectionPool;

public class GPSDaoTests {

    private JDBCConnectionPool cp;
    private GPSDao dao;

    @Before
    public void setUp() throws Exception {
        TestData.clear();
        TestData.route(1, 1, "North");
        TestData.route(2, 2, "South");
        cp = new JDBCConnectionPool(ConnectionFactory.GPSROUTEDB);
        dao = new GPSDao(cp);
    }

    @After
    public void tearDown() throws Exception {
        cp.closeAllConnections();
    }

    /**
     * Renders each point as timestamp text plus latitude; Timestamp.toString adds the ".0"
     * fraction seen in the expected strings.
     */
    private static List<String> describe(List<Point> points) {
        List<String> result = new ArrayList<>();
        for (Point point : points) {
            result.add(new Timestamp(point.getPointDate().getTime()) + " " + point.getLatitude());
        }
        return result;
    }

    @Test
    public void pointsWithinThresholdInTimeOrder() throws Exception {
        TestData.point(1, 1, "2019-04-29 13:52:00", 3, 0, 0);
        TestData.point(2, 1, "2019-04-29 13:46:00", 1, 0, 0);
        TestData.point(3, 1, "2019-04-29 13:52:41", 9, 0, 0);
        TestData.point(4, 1, "2019-04-29 13:45:59", 9, 0, 0);
        TestData.point(5, 2, "2019-04-29 13:49:00", 2, 0, 0);

        // The window is 13:49:20 ± 200 s, so 13:46:00 to 13:52:40. Point 2 on the lower edge is
        // kept, while points 4 and 3 each fall one second outside. Point 5 of the other group is
        // kept, and results come back by time, not by id.
        List<Point> points = dao.getGPSPoints(Timestamp.valueOf("2019-04-29 13:49:20"), 200);

        assertEquals(Arrays.asList("2019-04-29 13:46:00.0 1", "2019-04-29 13:49:00.0 2", "2019-04-29 13:52:00.0 3"),
                describe(points));
    }

    @Test
    public void pointsOfOneGroup() throws Exception {
        TestData.point(1, 1, "2019-04-29 13:49:00", 1, 0, 0);
        TestData.point(2, 2, "2019-04-29 13:49:10", 2, 0, 0);
        TestData.point(3, 1, "2019-04-29 14:49:00", 9, 0, 0);

        // Only group 1: point 2 is nearer but in group 2, and point 3 is an hour out.
        List<Point> points = dao.getGPSPointsForGroup(1, Timestamp.valueOf("2019-04-29 13:49:20"), 200);

        assertEquals(Arrays.asList("2019-04-29 13:49:00.0 1"), describe(points));
    }

    @Test
    public void groupsAndSavedProperties() throws Exception {
        Map groups = dao.loadpGroups();
        assertEquals(2, groups.size());
        assertEquals(2L, groups.get("South"));

        GPSProperies props = new GPSProperies();
        props.setDir("/photos");
        props.setThreshold(30);
        // No properties object is passed, so the DAO saves and reloads the same shared map that
        // props reads from.
        dao.storePoperties();
        props.getProps().clear();
        dao.loadpPoperties();

        assertEquals("/photos", props.getDir());
        assertEquals(30, props.getThreshold());
    }
}
