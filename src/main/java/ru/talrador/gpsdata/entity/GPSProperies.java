/*
 * Holds the photo mapper and date shifter settings as strings in one static map, so every instance
 * reads and writes the same values. GPSDao fills this map from MAPPER_PROPERTY and writes it back
 * there. Each typed getter looks up its key and falls back to a default field when the key is
 * absent, and each setter stores its value as a string.
 */
package ru.talrador.gpsdata.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GPSProperies {
	
	// Mapper properties
	public static String DEFAULT_DIR = "c:\\JavaProjects\\gpsdata\\photo\\";
	public static boolean DEFAULT_USE_EXIFTOOL_FOR_JPG = true;
	public int DEFAULT_THRESHOLD = 200;
	public int DEFAULT_SHIFT = 0;
	
	// DateShifter properties
	public static String DATE_SHIFTER_DEFAULT_DIR = "c:\\JavaProjects\\gpsdata\\photo\\";
	public int DATE_SHIFTER_DEFAULT_SHIFT_HR = 0;
	public int DATE_SHIFTER_DEFAULT_SHIFT_MIN = 0;
	public int DATE_SHIFTER_DEFAULT_SHIFT_SEC = 0;
	
	// table keys for mapper
	public static String DIR_PROP = "DIR";
	public static String USE_EXIFTOOL_FOR_JPG_PROP = "USE_EXIFTOOL_FOR_JPG";
	public static String THRESHOLD_PROP = "THRESHOLD";
	public static String SHIFT_PROP = "SHIFT";
	
	// table keys for DateShifter
	public static String DATE_SHIFTER_DEFAULT_DIR_PROP = "dateshifter.dir";
	public static String DATE_SHIFTER_DEFAULT_SHIFT_HR_PROP = "dateshifter.shift.hr";
	public static String DATE_SHIFTER_DEFAULT_SHIFT_MIN_PROP = "dateshifter.shift.min";
	public static String DATE_SHIFTER_DEFAULT_SHIFT_SEC_PROP = "dateshifter.shift.sec";
	
	public static String ALL_GROUPS = "All groups";

	/**
	 * ConcurrentHashMap rejects null keys and values, so putting null, for example through
	 * setDir(null), throws NullPointerException instead of removing the key.
	 */
	private static Map<String, String> props = new ConcurrentHashMap<>();
	
	public String get(String name) {
		return props.get(name);
	}

	public void put(String name, String value) {
		props.put(name, value);
	}
	
	/**
	 * Returns the shared map itself, so changes made through it affect every instance.
	 */
	public Map getProps() { 
		return props;
	}
	
	// accessors
	
	public String getDir() {
		String dir = get(DIR_PROP);
		if(dir == null) {
			dir = DEFAULT_DIR;
		}
		return dir;
	}
	public void setDir(String dir) {
		put(DIR_PROP,dir);
	}
	
	public boolean isUseExifToolForJPG() {
		boolean useExifToolForJPG = DEFAULT_USE_EXIFTOOL_FOR_JPG;
		String svalue = get(USE_EXIFTOOL_FOR_JPG_PROP);
		if(svalue != null) {
			// new Boolean gives true only for "true" in any letter case, so stored text such as
			// "yes" gives false, not the default.
			useExifToolForJPG = new Boolean(svalue);
		} 
		return useExifToolForJPG;
	}
	
	public int getThreshold() {
		int thresold = DEFAULT_THRESHOLD;
		String svalue = get(THRESHOLD_PROP);
		if(svalue != null) {
			// A stored "350" gives 350 and a missing key gives 200. Text that is not an integer
			// throws NumberFormatException to the caller.
			thresold = new Integer(svalue);
		} 
		return thresold;
	}
	public void setThreshold(int threshold) {
		put(THRESHOLD_PROP,new Integer(threshold).toString());
	}
	
	public int getShift() {
		int shift = DEFAULT_SHIFT;
		String svalue = get(SHIFT_PROP);
		if(svalue != null) {
			shift = new Integer(svalue);
		} 
		return shift;
	}
	public void setShift(int shift) {
		put(SHIFT_PROP,new Integer(shift).toString());
	}
	
	public String getDateShiftDir() {
		String dir = get(DATE_SHIFTER_DEFAULT_DIR_PROP);
		if(dir == null) {
			dir = DATE_SHIFTER_DEFAULT_DIR;
		}
		return dir;
	}
	public void setDateShiftDir(String dir) {
		put(DATE_SHIFTER_DEFAULT_DIR_PROP,dir);
	}
	
	public int getDateShiftHr() {
		int shift = DATE_SHIFTER_DEFAULT_SHIFT_HR;
		String svalue = get(DATE_SHIFTER_DEFAULT_SHIFT_HR_PROP);
		if(svalue != null) {
			// Works the same way as getThreshold with no sign or range check, so a stored "-2"
			// gives -2.
			shift = new Integer(svalue);
		} 
		return shift;
	}
	public void setDateShiftHr(int shift) {
		put(DATE_SHIFTER_DEFAULT_SHIFT_HR_PROP,new Integer(shift).toString());
	}
	
	public int getDateShiftMin() {
		int shift = DATE_SHIFTER_DEFAULT_SHIFT_MIN;
		String svalue = get(DATE_SHIFTER_DEFAULT_SHIFT_MIN_PROP);
		if(svalue != null) {
			shift = new Integer(svalue);
		} 
		return shift;
	}
	public void setDateShiftMin(int shift) {
		put(DATE_SHIFTER_DEFAULT_SHIFT_MIN_PROP,new Integer(shift).toString());
	}
	
	public int getDateShiftSec() {
		int shift = DATE_SHIFTER_DEFAULT_SHIFT_SEC;
		String svalue = get(DATE_SHIFTER_DEFAULT_SHIFT_SEC_PROP);
		if(svalue != null) {
			shift = new Integer(svalue);
		} 
		return shift;
	}
	public void setDateShiftSec(int shift) {
		put(DATE_SHIFTER_DEFAULT_SHIFT_SEC_PROP,new Integer(shift).toString());
	}
}
