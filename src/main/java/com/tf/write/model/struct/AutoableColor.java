package com.tf.write.model.struct;

import com.tf.write.util.SColorUtil;

import java.awt.Color;
import java.util.HashMap;

/**
 * A color which is either automatic or an RGB value.
 * 
 */
public final class AutoableColor {

    /**
     * The stored value of AUTO is zero. The auto flag, not the value, marks it, and getRGB reports
     * white for it.
     */
    public static final AutoableColor AUTO = new AutoableColor(0x00000000, true);
    /** <b><font color="#000000">â– </font></b> */
    public static final AutoableColor BLACK = new AutoableColor(0xff000000);
    /** <b><font color="#000080">â– </font></b> */
    public static final AutoableColor NAVY = new AutoableColor(0xff000080);
    /** <b><font color="#800000">â– </font></b> */
    public static final AutoableColor MAROON = new AutoableColor(0xff800000);
    /** <b><font color="#808000">â– </font></b> */
    public static final AutoableColor OLIVE = new AutoableColor(0xff808000);
    /** <b><font color="#008000">â– </font></b> */
    public static final AutoableColor GREEN = new AutoableColor(0xff008000);
    /** <b><font color="#008080">â– </font></b> */
    public static final AutoableColor TEAL = new AutoableColor(0xff008080);
    /** <b><font color="#0000ff">â– </font></b> */
    public static final AutoableColor BLUE = new AutoableColor(0xff0000ff);
    /** <b><font color="#808080">â– </font></b> */
    public static final AutoableColor GRAY = new AutoableColor(0xff808080);
    /** <b><font color="#ff0000">â– </font></b> */
    public static final AutoableColor RED = new AutoableColor(0xffff0000);
    /** <b><font color="#800080">â– </font></b> */
    public static final AutoableColor PURPLE = new AutoableColor(0xff800080);
    /** <b><font color="#ff00ff">â– </font></b> */
    public static final AutoableColor FUCHSIA = new AutoableColor(0xffff00ff);
    /** <b><font color="#ffff00">â– </font></b> */
    public static final AutoableColor YELLOW = new AutoableColor(0xffffff00);
    /** <b><font color="#00ff00">â– </font></b> */
    public static final AutoableColor LIME = new AutoableColor(0xff00ff00);
    /** <b><font color="#00ffff">â– </font></b> */
    public static final AutoableColor AQUA = new AutoableColor(0xff00ffff);
    /** <b><font color="#c0c0c0">â– </font></b> */
    public static final AutoableColor SILVER = new AutoableColor(0xffc0c0c0);
    /** <b><font color="#ffffff">â– </font></b> */
    public static final AutoableColor WHITE = new AutoableColor(0xffffffff);

    private static final IllegalStateException EXCEPTION = new IllegalStateException("This color is auto not rgb.");
    /**
     * Keys are lower case because parse lowercases its input before the lookup, which makes names
     * case-insensitive.
     */
    private static final HashMap<String, AutoableColor> NAMES_MAP = new HashMap<String, AutoableColor>(17);

    private boolean isAuto;
    private int rgb;

    static {
        NAMES_MAP.put("auto", AUTO);
        NAMES_MAP.put("black", BLACK);
        NAMES_MAP.put("navy", NAVY);
        NAMES_MAP.put("maroon", MAROON);
        NAMES_MAP.put("olive", OLIVE);
        NAMES_MAP.put("green", GREEN);
        NAMES_MAP.put("teal", TEAL);
        NAMES_MAP.put("blue", BLUE);
        NAMES_MAP.put("gray", GRAY);
        NAMES_MAP.put("red", RED);
        NAMES_MAP.put("purple", PURPLE);
        NAMES_MAP.put("fuchsia", FUCHSIA);
        NAMES_MAP.put("yellow", YELLOW);
        NAMES_MAP.put("lime", LIME);
        NAMES_MAP.put("aqua", AQUA);
        NAMES_MAP.put("silver", SILVER);
        NAMES_MAP.put("white", WHITE);
    }

    /**
     * Creates an AutoableColor with rgb.
     */
    public AutoableColor(int c) {
        this(c, false);
    }

    /**
     * Creates an AutoableColor with rgb.
     */
    public AutoableColor(int r, int g, int b) {
        // Only the low byte of each component is used and the alpha byte stays zero, e.g. (255,
        // 128, 0) gives 0x00ff8000. Since equals compares full values, such a color does not equal
        // a constant with the same components, whose alpha is 0xff.
        this(((r & 0xff) << 16) | ((g & 0xff) << 8) | ((b & 0xff) << 0), false);
    }

    /**
     * Creates an AutoableColor.
     */
    private AutoableColor(int c, boolean a) {
        this.isAuto = a;
        this.rgb = c;
    }

    /**
     * Returns isAuto.
     */
    public boolean isAuto() {
        return this.isAuto;
    }

    /**
     * Returns isRGB.
     */
    public boolean isRGB() {
        return !isAuto();
    }

    /**
     * getRGB; white for an auto color.
     */
    public int getRGB() {
        return this.isAuto() ? Color.WHITE.getRGB() : this.rgb;
    }

    /**
     * Returns the stored rgb value as a string.
     */
    public String toRGBString() {
        // Uses the stored value, not getRGB, so AUTO is formatted from zero rather than from
        // white.
        return SColorUtil.getRGBString(this.rgb);
    }

    /**
     * Compares this AutoableColor to another.
     * 
     * @param obj AutoableColor to compare.
     * @return <code>true</code> If each field is equals <code>false</code>
     *         otherwise.
     */
    public boolean equals(Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            AutoableColor color = (AutoableColor) obj;
            // Any two auto colors are equal whatever value they store, and an auto color never
            // equals an RGB one, even white.
            if (this.isAuto && color.isAuto()) {
                result = true;
            } else if (this.isRGB() && color.isRGB() && this.getRGB() == color.getRGB()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Creates a wrapping AutoableColor from a string.
     * 
     * @param s a string.
     * @return the wrapping AutoableColor.
     */
    public static AutoableColor parse(String s) {
        AutoableColor result = null;
        if (s != null) {
            String name = s.toLowerCase();
            if (NAMES_MAP.containsKey(name)) {
                result = NAMES_MAP.get(name);
            } else if (name.matches("[a-fA-F0-9]{1,6}?")) {
                name = normalizeHexPattern(name);
                // Alpha is forced to 0xff so parsed colors compare equal to the named constants,
                // e.g. "f00" becomes "ff0000", then 0xffff0000, which equals RED.
                result = new AutoableColor(0xff000000 | Integer.parseInt(name, 16));
            }
        }
        return (result == null ? AUTO : result);
    }

    // Expands short hex forms by doubling each digit, e.g. "f0a" -> "ff00aa".
    private static String normalizeHexPattern(String hex) {
        String result = hex;
        // Lengths 4 and 5 are not expanded and are read as a smaller number, e.g. "1234" gives
        // 0x001234.
        if (hex.length() <= 3) {
            StringBuffer buff = new StringBuffer(6);
            for (int i = 0; i < hex.length(); i++) {
                buff.append("" + hex.charAt(i) + hex.charAt(i));
            }
            result = buff.toString();
        }
        return result;
    }

    /**
     * Returns a string representation of this color. This method returns
     * "auto" or "#" followed by the hexadecimal value of the color.
     */
    public String toString() {
        // The hex text includes alpha and drops leading zeros: RED prints "#ffff0000", while new
        // AutoableColor(0, 0, 255) prints "#ff".
        return this.isAuto() ? "auto" : "#" + Integer.toHexString(this.getRGB());
    }

    /**
     * Copies this Object using clone method.
     * 
     * @return cloned Object.
     */
    public AutoableColor clone() {
        // Keeps both the stored value and the auto flag, so a clone of AUTO is still auto.
        return new AutoableColor(this.rgb, this.isAuto);
    }
}
