/*
 * Checks that the distance computed for a route loaded through the DAO follows the points' time
 * order, not the order they were stored in.
 */
package ru.talrador.gpsdata;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import ru.talrador.gpsdata.db.GPSDao;
import ru.talrador.jdbc.connection.ConnectionFactory;
import ru.talrador.jdbc.connection.JDBCConnectionPool;

public class GPSDataCalculatorTest {

    @Before
    public void setUp() throws Exception {
        TestData.clear();
    }

    @Test
    public void sumsStoredRouteInTimeOrder() throws Exception {
        TestData.route(10150, 1, "Test");
        // stored out of time order: north, south, south; in time order south, north, south
        TestData.point(1, 10150, "2019-04-29 10:10:00", 1, 0, 0);
        // By time the points are 10:00 at latitude 0, 10:10 at 1 and 10:20 at 0, which gives two
        // one-degree legs; in id order (1, 0, 0) there would be only one.
        TestData.point(2, 10150, "2019-04-29 10:00:00", 0, 0, 0);
        TestData.point(3, 10150, "2019-04-29 10:20:00", 0, 0, 0);

        JDBCConnectionPool cp = new JDBCConnectionPool(ConnectionFactory.GPSROUTEDB);
        double distance = GPSDataCalculator.calculateDistance(new GPSDao(cp).getGPSRoute(10150));
        cp.closeAllConnections();

        // Two legs of about 111125 each, within 5.
        assertEquals(2 * 111125, distance, 5);
    }
}
