package ru.talrador.gpsdata.gui;

import java.awt.Font;
import java.util.Collections;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Swing helpers shared by the windows.
 */
public class GPSSwingUtilities {

    /**
     * Scales every font of the look and feel by the multiplier. The look and feel's own fonts are
     * the base, so a second window does not scale them again.
     */
    public static void initializeFontSize(float multiplier) {
        UIDefaults defaults = UIManager.getLookAndFeelDefaults();
        // Collections.list copies the keys first, so the loop walks a fixed list while
        // UIManager.put adds entries.
        for (Object key : Collections.list(defaults.keys())) {
            Object value = defaults.get(key);
            if (value instanceof Font) {
                Font font = (Font) value;
                // A 12-point font with multiplier 1.5 becomes 18. FontUIResource lets a later look
                // and feel replace it.
                UIManager.put(key, new FontUIResource(font.deriveFont(font.getSize2D() * multiplier)));
            }
        }
    }
}
