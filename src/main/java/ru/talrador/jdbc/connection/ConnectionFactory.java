package ru.talrador.jdbc.connection;

public class ConnectionFactory {
	/**
	 * Thin-driver URLs carry user and password inline, so they go to the single-argument
	 * DriverManager call.
	 */
	public static String CATALOGDB="jdbc:oracle:thin:catalog/PASSWORD@db-host.example:1521:oracle";
	public static String ORACLEDB="jdbc:oracle:thin:oracle/PASSWORD@db-host.example:1521:oracle";
	public static String GPSROUTE_DEV="jdbc:oracle:thin:gpsroute_dev/PASSWORD@db-host.example:1521:oracle";
	public static String GPSROUTE_PROD="jdbc:oracle:thin:gpsroute/PASSWORD@db-host.example:1521:oracle";
	
	/**
	 * Chosen URL for route data; reassigning it before a provider is built switches every later
	 * connection to that schema. The system property gpsroutedb, when set, points it elsewhere.
	 */
	public static String GPSROUTEDB=System.getProperty("gpsroutedb", GPSROUTE_PROD);

}
