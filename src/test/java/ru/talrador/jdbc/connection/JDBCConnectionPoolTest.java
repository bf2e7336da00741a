/*
 * Checks that the pool lends a returned connection again and refuses a second one past its limit.
 */
package ru.talrador.jdbc.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.SQLException;

import org.junit.Test;

public class JDBCConnectionPoolTest {

    @Test
    public void lendsReturnedConnectionsAndFailsPastTheLimit() throws Exception {
        JDBCConnectionPool cp = new JDBCConnectionPool(ConnectionFactory.GPSROUTEDB);
        cp.setMaxConnections(1);
        cp.setTimeout(10);
        cp.setRetriesNumber(3);

        Connection conn = cp.getConnection();
        cp.closeConnection(conn);
        // The returned connection is handed out again, not a new one.
        assertSame(conn, cp.getConnection());
        try {
            // With the only connection lent, this must fail after the retries instead of opening
            // another.
            cp.getConnection();
            fail("a second connection past the limit");
        } catch (SQLException ex) {
            assertEquals("No connections available", ex.getMessage());
        }
        // The failed request opened no extra connection.
        assertEquals(1, cp.getConnectionsCount());
        cp.closeConnection(conn);
        cp.closeAllConnections();
    }
}
