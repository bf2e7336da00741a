/*
 * Reads and writes GPS data over JDBC, taking a connection from the ConnectionProvider given to
 * the constructor on each call and passing connection, statement and result set to its
 * closeConnection in a finally block. Route groups load as a name-to-id map, and mapper properties
 * are copied between the MAPPER_PROPERTY table and the static map that all GPSProperies instances
 * share. Points come from PACK_GPSDATA procedures returning a REF_CURSOR, or from a direct query
 * on the point table. The group and property methods only log failures, while the point methods
 * log them and rethrow.
 */
package ru.talrador.gpsdata.db;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import ru.talrador.gpsdata.entity.GPSProperies;
import ru.talrador.gpsdata.entity.Point;
import ru.talrador.jdbc.connection.ConnectionProvider;

public class GPSDao {

	private static final Logger logger = Logger.getLogger(GPSDao.class);
	protected ConnectionProvider cp = null;

	public GPSDao(ConnectionProvider cp) {
		this.cp = cp;
	}

	/**
	 * Maps GROUPNAME to GROUPID. Rows arrive in ascending GROUPID order, so if two groups share a
	 * name the higher id wins. On any error the failure is only logged, and the rows read so far
	 * are returned, which may be an empty map.
	 */
	public Map  loadpGroups()  {
		Map<String,Long> groups = new HashMap<>();
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		try {
            conn = cp.getConnection();
            String sql = "select * from ROUTE_GROUP order by GROUPID";
            st = conn.createStatement ();
            rs = st.executeQuery (sql);
            while (rs.next()) {
            	String name = rs.getString("GROUPNAME");
            	Long id = rs.getLong("GROUPID");
            	groups.put(name, id);
            }
        } catch (Exception ex) {
        	logger.error(ex);
        } finally {
        	cp.closeConnection(conn, st, rs);
		}
		return groups;
	}
	
	/**
	 * The local GPSProperies is only a handle to the shared static map, so loaded values become
	 * visible to every instance. Keys that are not in the table keep their current values.
	 */
	public void  loadpPoperties()  {
		GPSProperies props = new GPSProperies();
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		try {
            conn = cp.getConnection();
            String sql = "select * from MAPPER_PROPERTY";
            st = conn.createStatement ();
            rs = st.executeQuery (sql);
            while (rs.next()) {
            	String name = rs.getString("name");
            	String value = rs.getString("value");
            	// A null name or value makes the ConcurrentHashMap throw, which ends the loop;
            	// rows already read stay loaded and the error is logged.
            	props.put(name, value);
            }
        } catch (Exception ex) {
        	logger.error(ex);
        } finally {
        	cp.closeConnection(conn, st, rs);
		}
	}
	
	/**
	 * Replaces the table contents with the shared map: it deletes every row, then inserts one row
	 * per entry, relying on the table's column order being name, value.
	 */
	public void storePoperties()  {
		GPSProperies props = new GPSProperies();
		Connection conn = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
            conn = cp.getConnection();
            String sql = "delete from MAPPER_PROPERTY";
            st = conn.prepareStatement (sql);
            st.executeUpdate();
            // Closed here because st is then reassigned to the insert statement, and only that
            // later statement reaches closeConnection.
            st.close();
            sql = "insert into MAPPER_PROPERTY values(?,?)";
            st = conn.prepareStatement (sql);
            Map<String,String> map = props.getProps();
            for (String name : map.keySet()) {
            	String value = map.get(name);
            	st.setString(1, name);
            	st.setString(2, value);
            	st.executeUpdate();
            }
        } catch (Exception ex) {
        	logger.error(ex);
        } finally {
        	cp.closeConnection(conn, st, rs);
		}
	}

	
	/**
	 * Returns the cursor rows from get_points for a moment and a span in seconds, each mapped to a
	 * Point. The slots are 1 for the timestamp, 2 for the seconds and 3 for the cursor. ind stays
	 * at 3 with no further increment, so registerOutParameter and getObject use the same slot.
	 */
	public List<Point> getGPSPoints (Date date, int seconds) throws Exception {
		Connection conn = null;
		CallableStatement call = null;
		ResultSet rs = null;
		List<Point> points = new ArrayList<>();
		String sp = "{call PACK_GPSDATA.get_points(?,?,?)}";
		logger.debug("calling sp : " + sp);
		try { 
			conn = cp.getConnection();
            call = conn.prepareCall(sp);
            int ind = 1;
            // A timestamp, here and in the points read back, keeps the time of day.
            call.setTimestamp(ind++, new java.sql.Timestamp(date.getTime()));
            call.setLong(ind++, seconds);
            call.registerOutParameter(ind, Types.REF_CURSOR);
            call.execute();
            rs = (ResultSet) call.getObject(ind);
            while (rs.next()) {
            	Point point = new Point();
            	point.setPointId(rs.getLong("POINTID"));
            	point.setRouteId(rs.getLong("ROUTEID"));
            	point.setTrackId(rs.getLong("TRACKID"));
            	point.setSegmentId(rs.getLong("SEGMENTID"));
            	point.setPointDate(rs.getTimestamp("POINTDATE"));
            	point.setLatitude(rs.getString("LATITUDE"));
            	point.setLongitude(rs.getString("LONGITUDE"));
            	// getLong and getDouble return 0 for SQL NULL, so a missing id or elevation shows
            	// up as 0.
            	point.setElevation(rs.getDouble("ELEVATION"));
            	points.add(point);
            }
		} catch(Exception e) {
			logger.error(e);
			throw (e);
		} finally {
			cp.closeConnection(conn, call, rs);
		}
		return points;
	}

	/**
	 * Uses the same mapping as getGPSPoints, but every slot moves up by one because the group id
	 * comes first: 1 groupId, 2 timestamp, 3 seconds, 4 cursor.
	 */
	public List<Point> getGPSPointsForGroup (long groupId, Date date, int seconds) throws Exception {
		Connection conn = null;
		CallableStatement call = null;
		ResultSet rs = null;
		List<Point> points = new ArrayList<>();
		String sp = "{call PACK_GPSDATA.get_points_by_group(?,?,?,?)}";
		logger.debug("calling sp : " + sp);
		try { 
			conn = cp.getConnection();
            call = conn.prepareCall(sp);
            int ind = 1;
            call.setLong(ind++, groupId);
            call.setTimestamp(ind++, new java.sql.Timestamp(date.getTime()));
            call.setLong(ind++, seconds);
            call.registerOutParameter(ind, Types.REF_CURSOR);
            call.execute();
            rs = (ResultSet) call.getObject(ind);
            while (rs.next()) {
            	Point point = new Point();
            	point.setPointId(rs.getLong("POINTID"));
            	point.setRouteId(rs.getLong("ROUTEID"));
            	point.setTrackId(rs.getLong("TRACKID"));
            	point.setSegmentId(rs.getLong("SEGMENTID"));
            	point.setPointDate(rs.getTimestamp("POINTDATE"));
            	point.setLatitude(rs.getString("LATITUDE"));
            	point.setLongitude(rs.getString("LONGITUDE"));
            	point.setElevation(rs.getDouble("ELEVATION"));
            	points.add(point);
            }
		} catch(Exception e) {
			logger.error(e);
			throw (e);
		} finally {
			cp.closeConnection(conn, call, rs);
		}
		return points;
	}
	/**
	 * Returns every point of one route, ordered by pointdate. An unknown routeId gives an empty
	 * list, and SQL errors are logged and rethrown.
	 */
	public List<Point> getGPSRoute(long routeId) throws Exception {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<Point> points = new ArrayList<>();
		String sql = "select * from point where routeId = ? order by pointdate";
		logger.debug("calling sp : " + sql);
		try { 
			conn = cp.getConnection();
            stmt = conn.prepareStatement(sql);
            int ind = 1;
            stmt.setLong(ind++, routeId);
            rs = stmt.executeQuery();
            while (rs.next()) {
            	Point point = new Point();
            	point.setPointId(rs.getLong("POINTID"));
            	point.setRouteId(rs.getLong("ROUTEID"));
            	point.setTrackId(rs.getLong("TRACKID"));
            	point.setSegmentId(rs.getLong("SEGMENTID"));
            	point.setPointDate(rs.getTimestamp("POINTDATE"));
            	point.setLatitude(rs.getString("LATITUDE"));
            	point.setLongitude(rs.getString("LONGITUDE"));
            	point.setElevation(rs.getDouble("ELEVATION"));
            	points.add(point);
            }
		} catch(Exception e) {
			logger.error(e);
			throw (e);
		} finally {
			cp.closeConnection(conn, stmt, rs);
		}
		return points;
	}
}
