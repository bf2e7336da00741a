-- Route database schema for the PostgreSQL stand-in of the Oracle route server, as GPSDao reads it.
-- Safe to load twice.

CREATE TABLE IF NOT EXISTS ROUTE_GROUP (
    GROUPID   bigint PRIMARY KEY,
    GROUPNAME varchar(200) NOT NULL
);

CREATE TABLE IF NOT EXISTS ROUTE (
    ROUTEID bigint PRIMARY KEY,
    GROUPID bigint REFERENCES ROUTE_GROUP
);

CREATE TABLE IF NOT EXISTS POINT (
    POINTID   bigint PRIMARY KEY,
    ROUTEID   bigint REFERENCES ROUTE,
    TRACKID   bigint,
    SEGMENTID bigint,
    POINTDATE timestamp NOT NULL,
    LATITUDE  numeric NOT NULL,
    LONGITUDE numeric NOT NULL,
    ELEVATION numeric
);
CREATE INDEX IF NOT EXISTS POINT_POINTDATE ON POINT (POINTDATE);

CREATE TABLE IF NOT EXISTS MAPPER_PROPERTY (
    NAME  varchar(200) PRIMARY KEY,
    VALUE varchar(4000)
);

CREATE SCHEMA IF NOT EXISTS PACK_GPSDATA;

-- The points within p_seconds of p_date, before or after, in POINTDATE order. The cursor is held
-- past the call's transaction under a name of its own, so that the driver can still fetch it.
CREATE OR REPLACE FUNCTION PACK_GPSDATA.get_points(p_date timestamp, p_seconds bigint, OUT p_points refcursor) AS $$
BEGIN
    p_points := 'points_' || replace(gen_random_uuid()::text, '-', '');
    EXECUTE format('DECLARE %I CURSOR WITH HOLD FOR SELECT * FROM POINT
        WHERE POINTDATE BETWEEN $1 - $2 * interval ''1 second'' AND $1 + $2 * interval ''1 second''
        ORDER BY POINTDATE', p_points) USING p_date, p_seconds;
END
$$ LANGUAGE plpgsql;

-- The same for the routes of one group.
CREATE OR REPLACE FUNCTION PACK_GPSDATA.get_points_by_group(p_groupid bigint, p_date timestamp, p_seconds bigint, OUT p_points refcursor) AS $$
BEGIN
    p_points := 'points_' || replace(gen_random_uuid()::text, '-', '');
    EXECUTE format('DECLARE %I CURSOR WITH HOLD FOR SELECT P.* FROM POINT P JOIN ROUTE R ON R.ROUTEID = P.ROUTEID
        WHERE R.GROUPID = $1 AND P.POINTDATE BETWEEN $2 - $3 * interval ''1 second'' AND $2 + $3 * interval ''1 second''
        ORDER BY P.POINTDATE', p_points) USING p_groupid, p_date, p_seconds;
END
$$ LANGUAGE plpgsql;
