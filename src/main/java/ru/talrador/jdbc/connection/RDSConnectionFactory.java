/*
 * Mutable public static Oracle thin URLs with user and password embedded, usable as-is by the
 * single-URL constructors or by createConnection(String).
 */
package ru.talrador.jdbc.connection;

public class RDSConnectionFactory {
	
	public static String DLNMARS1 = "jdbc:oracle:thin:MARS/PASSWORD@db1.example:1521:DLNMARS1";
	public static String DLNMARS2 = "jdbc:oracle:thin:MARS/PASSWORD@db1.example:1521:DLNMARS2";
	public static String TLNMARS4 = "jdbc:oracle:thin:MARS/PASSWORD@db1.example:1521:TLNMARS4";
	public static String PLNMARS4 = "jdbc:oracle:thin:MARS_RO/PASSWORD@db2.example:1521:PLNMARS4";
	public static String DLNMR030 = "jdbc:oracle:thin:MARS/PASSWORD@db3.example:1522/DLNMR030.WORLD";
}
