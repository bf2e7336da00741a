package ru.talrador.gpsdata.exif;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.apache.commons.imaging.ImageReadException;
import org.apache.commons.imaging.ImageWriteException;
import org.apache.commons.imaging.Imaging;
import org.apache.commons.imaging.common.ImageMetadata;
import org.apache.commons.imaging.common.RationalNumber;
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata;
import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter;
import org.apache.commons.imaging.formats.tiff.TiffField;
import org.apache.commons.imaging.formats.tiff.TiffImageMetadata;
import org.apache.commons.imaging.formats.tiff.constants.ExifTagConstants;
import org.apache.commons.imaging.formats.tiff.constants.GpsTagConstants;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputDirectory;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;
import org.apache.log4j.Logger;

import ru.talrador.gpsdata.filer.Filer;

/**
 * Utilities to work with image file EXIF
 *
 */
public class ExifUtils {

    private static final Logger logger = Logger.getLogger(ExifUtils.class);
    public static String DATE_TIME_ORIGINAL_TAG = "DateTimeOriginal";
    public static SimpleDateFormat exifDateFormat = new SimpleDateFormat ("yyyy:MM:dd HH:mm:ss", new Locale.Builder().setLanguage("en").build());
	/**
     * Set GPS tag for image file
     * @param fileName the image file
     * @param longitude
     * @param latitude
     * @param altitude
     * @param useExifToolForJPG write JPG files through exiftool instead of rewriting them in place
     * @throws Exception
     */
    public static void setGPSData(String fileName, double longitude, double latitude, double altitude, boolean useExifToolForJPG) throws Exception {

        File file = new File (fileName);
        // Files are chosen by extension only, and any other extension is left untouched without an
        // error.
        if (Filer.isJPG(file)) {
            if (useExifToolForJPG) {
                // With the flag set, JPG files take the same exiftool path as NEF files and are
                // changed in place.
                setNEFExifGPSTag (file, longitude, latitude, altitude);
            } else {
                // The rewriter reads the source while it writes, so the output goes to a temp file
                // first and replaces the original only after the rewrite succeeds.
                String tempFileName = Filer.getTempFilename();
                File tempFile = new File (tempFileName);
                setJPGExifGPSTag(file, tempFile, longitude, latitude, altitude);
                // the move works across file systems too, and throws if it fails
                Files.move(tempFile.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } else if (Filer.isNEF(file)) {
            setNEFExifGPSTag(file, longitude, latitude, altitude);

        }
    }
    /**
     * Writes the whole image with the new GPS tags to dst and leaves the source file unchanged.
     */
    public static void setJPGExifGPSTag(final File jpegImageFile, final File dst, final double longitude, final double latitude, final double altitude)
			throws IOException, ImageReadException, ImageWriteException {
		try (FileOutputStream fos = new FileOutputStream(dst); OutputStream os = new BufferedOutputStream(fos)) {

			TiffOutputSet outputSet = null;

			// note that metadata might be null if no metadata is found.
			final ImageMetadata metadata = Imaging.getMetadata(jpegImageFile);
			final JpegImageMetadata jpegMetadata = (JpegImageMetadata) metadata;
			if (null != jpegMetadata) {
				// note that exif might be null if no Exif metadata is found.
				final TiffImageMetadata exif = jpegMetadata.getExif();

				if (null != exif) {
					// TiffImageMetadata class is immutable (read-only).
					// TiffOutputSet class represents the Exif data to write.
					// getOutputSet() starts with a "copy" of the fields read
					// from the image, so the existing tags are kept.
					outputSet = exif.getOutputSet();
				}
			}

			// if file does not contain any exif metadata, we create an empty
			// set of exif metadata. Otherwise, we keep all of the other
			// existing tags.
			if (null == outputSet) {
				outputSet = new TiffOutputSet();
			}

			{
				// Longitude comes first here, and the library sets the N/S and E/W refs from the
				// signs.
				outputSet.setGPSInDegrees(longitude, latitude);

				// the altitude is replaced by removing the field, then
				// adding a new field with the desired value.
				final TiffOutputDirectory gpsDirectory = outputSet.getOrCreateGPSDirectory();
				gpsDirectory.removeField(GpsTagConstants.GPS_TAG_GPS_ALTITUDE);
				// RationalNumber.valueOf stores the double as a fraction, so 154.5 metres is
				// written as 309/2.
				gpsDirectory.add(GpsTagConstants.GPS_TAG_GPS_ALTITUDE, RationalNumber.valueOf(altitude));
			}

			// Lossless means only the EXIF segment is rebuilt and the image data is copied
			// unchanged.
			new ExifRewriter().updateExifMetadataLossless(jpegImageFile, os, outputSet);
		}
	}

    public static void setNEFExifGPSTag (File file, double longitude, double latitude, double altitude) {
        ExifTool.setExifGPSTag(file, longitude, latitude, altitude);
    }

    public static String getJPGExifDate (File jpegImageFile) {
        String date = null;

        try {

            ImageMetadata metadata = Imaging.getMetadata(jpegImageFile);
            JpegImageMetadata jpegMetadata = (JpegImageMetadata) metadata;
            if (null != jpegMetadata) {
                TiffField field = jpegMetadata.findEXIFValueWithExactMatch(
                        ExifTagConstants.EXIF_TAG_DATE_TIME_ORIGINAL);
                if (field != null) {
                    date = field.getValueDescription();
                    // The value description wraps text in single quotes, so "'2021:07:14
                    // 18:05:33'" becomes "2021:07:14 18:05:33", the form exifDateFormat reads.
                    date = date.replace("'", "");
                }
            }
        } catch (Exception ex) {
            // A read error gives null, the same result as a missing tag.
            logger.error(ex);
        }
        return date;
    }

    public static String getNEFExifDate (File nefImageFile) {
        String date = null;
        try {
            TiffImageMetadata metadata = (TiffImageMetadata) Imaging.getMetadata(nefImageFile);
            // The loop does not break, so the last matching field wins, and the name match ignores
            // case.
            List<TiffImageMetadata.TiffMetadataItem> items = (List<TiffImageMetadata.TiffMetadataItem>) metadata.getItems();
            for (TiffImageMetadata.TiffMetadataItem item : items ) {
                TiffField field = item.getTiffField();
                String tagName = field.getTagName();
                if (DATE_TIME_ORIGINAL_TAG.equalsIgnoreCase(tagName)) {
                    date = field.getValueDescription();
                    date = date.replace("'", "");
                }
            }
        } catch (Exception ex) {
            logger.error(ex);
        }
        return date;
    }

    public static String getExifDate(File file) {
        if (Filer.isJPG(file)) {
            return getJPGExifDate(file);
        } else if (Filer.isNEF(file)) {
            return getNEFExifDate(file);
        }

        // Any file that is neither JPG nor NEF has no date.
        return null;
    }

    public static void setExifDate(File file, String date) {
        // Dates are always written through exiftool, whatever the file type.
        ExifTool.setExifDateTag(file, date);
    }

    public static String getJPGExifLatitude (File jpegImageFile) {
        String lat = null;

        try {

            ImageMetadata metadata = Imaging.getMetadata(jpegImageFile);
            JpegImageMetadata jpegMetadata = (JpegImageMetadata) metadata;
            if (null != jpegMetadata) {
                List<ImageMetadata.ImageMetadataItem> items = jpegMetadata.getItems();
                for (ImageMetadata.ImageMetadataItem item : items) {
                    // An item of another type throws here, and the catch below then returns null.
                    TiffImageMetadata.TiffMetadataItem titem = (TiffImageMetadata.TiffMetadataItem) item;
                    TiffField field = titem.getTiffField();
                    String name = field.getTagName();
                    // This returns the library's text description of the first GPSLatitude field,
                    // not a parsed number.
                    String text = field.getValueDescription();
                    if ("GPSLatitude".equals(name)) {
                        lat = text;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            logger.error(ex);
        }
        return lat;
    }

}
