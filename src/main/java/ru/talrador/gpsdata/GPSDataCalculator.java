/*
 * Computes the length of a stored GPS route in meters. The DAO loads the route's points from the
 * route database through a connection pool, and calculateDistance walks them in order, adding the
 * great-circle length of each leg between neighbouring points.
 */
package ru.talrador.gpsdata;

import java.util.List;

import org.apache.log4j.Logger;

import ru.talrador.gpsdata.db.GPSDao;
import ru.talrador.gpsdata.entity.Point;
import ru.talrador.jdbc.connection.ConnectionFactory;
import ru.talrador.jdbc.connection.JDBCConnectionPool;

public class GPSDataCalculator {
    private static final Logger logger = Logger.getLogger(GPSDataCalculator.class);

    private static double degreeToMeter = 111144;

    // Sums haversine distances between consecutive points, result in meters
    public static double calculateDistance(List<Point> points) {
        double distance = 0;
        Point firstPoint = null;
        double x0 = 0, y0 = 0;
        for (Point point : points) {
            // The first point only sets the start of the first leg, so an empty list or a
            // one-point list gives 0.
            if (firstPoint == null) {
                firstPoint = point;
                x0 = new Double(point.getLatitude());
                y0 = new Double(point.getLongitude());
                continue;
            }

            double x = new Double(point.getLatitude());
            double y = new Double(point.getLongitude());

            // R is the Earth's radius in kilometres, and rad converts degrees to radians (π/180).
            double R = 6367;
            double rad = 0.017453293;
            double dx = x - x0;
            double dy = y - y0;
            double a = Math.pow(Math.sin(rad * dx / 2), 2) + Math.cos(rad * x0) * Math.cos(rad * x) * Math.pow(Math.sin(rad * dy / 2), 2);
            // Both atan2 arguments carry the same positive factor rad, so the angle equals
            // atan2(√a, √(1−a)).
            double c = 2 * Math.atan2((rad * Math.sqrt(a)), (rad * Math.sqrt(1 - a)));
            double d = R * c;
            distance += d;

            // The current point becomes the start of the next leg.
            x0 = x;
            y0 = y;
        }

        // The sum is in kilometres up to here. For two points one degree of latitude apart, c ≈
        // 0.017453 and d ≈ 111.13 km, which gives about 111,130 m.
        distance *= 1000.;

        return distance;
    }

    /**
     * Route 10150 is fixed; any failure to load or compute is only logged.
     */
    public static void main(String[] args) {
        logger.info("GPSDataCalculator - started");

        try {
            JDBCConnectionPool cp = new JDBCConnectionPool(ConnectionFactory.GPSROUTEDB);
            GPSDao dao = new GPSDao(cp);
            long routeId = 10150;
            List<Point> points = dao.getGPSRoute(routeId);
            logger.info("Points loaded: " + points.size());
            double distance = calculateDistance(points);
            logger.info("Distance: " + distance);
        } catch (Exception ex) {
            logger.error(ex);
        }

        logger.info("GPSDataCalculator - finished");
    }
}
