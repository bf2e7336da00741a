/*
 * Mutable record of one track point: its own id, the route, track and segment ids that place it, a
 * timestamp, latitude and longitude as text and a numeric elevation. Only the date, coordinates
 * and elevation have getters here.
 */
package ru.talrador.gpsdata.entity;

import java.util.Date;

/**
 * One stored track point. Latitude and longitude stay as read from the route database and are
 * parsed by the callers.
 */
public class Point {

	private long pointId;
	private long routeId;
	private long trackId;
	private long segmentId;
	/**
	 * Date is mutable and the getter hands out this same object, so a caller that changes it
	 * changes the stored point.
	 */
	private Date pointDate;
	private String latitude;
	private String longitude;
	private double elevation;

	public void setPointId(long pointId) {
		this.pointId = pointId;
	}

	public void setRouteId(long routeId) {
		this.routeId = routeId;
	}

	public void setTrackId(long trackId) {
		this.trackId = trackId;
	}

	public void setSegmentId(long segmentId) {
		this.segmentId = segmentId;
	}

	public Date getPointDate() {
		return pointDate;
	}

	public void setPointDate(Date pointDate) {
		this.pointDate = pointDate;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public double getElevation() {
		return elevation;
	}

	public void setElevation(double elevation) {
		this.elevation = elevation;
	}
}
