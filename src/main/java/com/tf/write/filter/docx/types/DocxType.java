/*
 * Holds the static helpers that every element reader in the package inherits. A reader fetches one
 * attribute with value() and then converts the text with one helper: toInt for measures, toHex for
 * hex numbers, toOnOff for flags and toIndex for enumerations. The other helpers are toDate,
 * toLangId, toShade, and findColor for colours. Each helper maps absent or unreadable text to a
 * fixed result (0, null, AUTO or the caller's default) instead of throwing a parse error. No state
 * is kept between calls.
 */
package com.tf.write.filter.docx.types;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.filter.xmlmodel.w.HLangCode;
import com.tf.write.model.struct.AutoableColor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.xml.sax.Attributes;

/**
 * Base of the attribute readers of WordprocessingML (2006) elements. The readers turn the values
 * into the codes of the WordprocessingML 2003 model: an enumeration value becomes the index of its
 * 2003 name in the model's name table (the 2006 name "dotDash" is the 2003 name "dot-dash").
 */
public class DocxType {

    /**
     * value() matches W_NS for every reader here except CT_Rel, which uses R_NS, and CT_Wrap,
     * which passes null.
     */
    public static final String W_NS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    public static final String R_NS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

    /**
     * Returns an attribute's value, or null. A null namespace matches the local name in any
     * namespace.
     */
    protected static String value(Attributes attrs, String ns, String localName) {
        if (attrs == null) {
            return null;
        }
        // With a namespace, the SAX lookup by URI and local name is used, which gives null when
        // the attribute is absent.
        if (ns != null) {
            return attrs.getValue(ns, localName);
        }
        // Without a namespace, a linear scan returns the first attribute whose name matches, so if
        // several namespaces carry the same local name, the earliest one wins.
        for (int i = 0; i < attrs.getLength(); i++) {
            String name = attrs.getLocalName(i);
            // A parser that is not namespace-aware may report an empty local name, so the
            // qualified name is compared instead, and a prefixed name such as "w:type" does not
            // equal "type".
            if (name == null || name.length() == 0) {
                name = attrs.getQName(i);
            }
            if (localName.equals(name)) {
                return attrs.getValue(i);
            }
        }
        return null;
    }

    /**
     * Takes its arguments in the order ns, localName, attrs, unlike value(); it gives the same
     * answer as the readers' isXDefined methods.
     */
    public static boolean isDefined(String ns, String localName, Attributes attrs) {
        return value(attrs, ns, localName) != null;
    }

    /** ST_OnOff: "0", "false" and "off" are false; an absent value gives the default. */
    protected static boolean toOnOff(String v, boolean absent) {
        if (v == null) {
            return absent;
        }
        // Any other text, including "1", "on" or an unexpected word, counts as true.
        return !(v.equals("0") || v.equalsIgnoreCase("false") || v.equalsIgnoreCase("off"));
    }

    /** A decimal number; 0 when absent or unreadable. Measures with units ("12pt") keep the number. */
    protected static int toInt(String v) {
        if (v == null) {
            return 0;
        }
        try {
            // Trimming first lets " 720 " parse; numbers beyond int range fail here and go to the
            // fallback.
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            try {
                // The fallback strips a trailing run of letters or percent signs and truncates any
                // fraction: "12pt" gives 12, "50%" gives 50 and "1.9" gives 1. A number too large
                // for an int, such as "3000000000", saturates at Integer.MAX_VALUE through the
                // double-to-int cast.
                return (int) Double.parseDouble(v.trim().replaceAll("[a-zA-Z%]+$", ""));
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    protected static long toHex(String v) {
        if (v == null) {
            return 0;
        }
        try {
            // Radix 16 accepts either case and an optional sign, so "ff" and "FF" both give 255; a
            // "0x" prefix is rejected and yields 0.
            return Long.parseLong(v.trim(), 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "dotDotDash" becomes "dot-dot-dash", "hebrew1" becomes "hebrew-1". */
    protected static String hyphenate(String v) {
        if (v == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            // A digit starts a new word only when the previous character is not a digit, so
            // "hebrew12" becomes "hebrew-12", not "hebrew-1-2".
            boolean digitStart = Character.isDigit(c) && i > 0 && !Character.isDigit(v.charAt(i - 1));
            // The first character never gets a hyphen, and every later upper-case letter does, so
            // "lowerRoman" becomes "lower-roman".
            if (i > 0 && (Character.isUpperCase(c) || digitStart)) {
                sb.append('-');
            }
            sb.append(Character.toLowerCase(c));
        }
        return sb.toString();
    }

    /**
     * The index of a 2006 value in a 2003 name table, compared as given and hyphenated, ignoring
     * case; aliases are pairs of a 2006 value and the 2003 name it stands for. 0 when not found.
     */
    protected static int toIndex(String v, String[] names, String[] aliases) {
        if (v == null) {
            return 0;
        }
        // Aliases are scanned in steps of two, only the first matching pair applies, and the match
        // is case-sensitive, unlike the table comparisons below.
        if (aliases != null) {
            for (int i = 0; i < aliases.length; i += 2) {
                if (aliases[i].equals(v)) {
                    v = aliases[i + 1];
                    break;
                }
            }
        }
        // For each name, both the original and the hyphenated form are compared ignoring case, and
        // the earliest matching index wins.
        String h = hyphenate(v);
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(v) || names[i].equalsIgnoreCase(h)) {
                return i;
            }
        }
        // "decimal-full-width2" and the like: compare without hyphens
        String plain = v.replace("-", "");
        // Removing hyphens from both sides catches names that hyphenate differently:
        // "decimalFullWidth2" hyphenates to "decimal-full-width-2", but its plain form still
        // equals "decimal-full-width2" without hyphens.
        for (int i = 0; i < names.length; i++) {
            if (names[i].replace("-", "").equalsIgnoreCase(plain)) {
                return i;
            }
        }
        return 0;
    }

    /** An xsd:dateTime such as "2007-05-01T13:45:00Z"; null when absent or unreadable. */
    protected static HDate toDate(String v) {
        if (v == null) {
            return null;
        }
        // Patterns run from most to least specific; a date-only value such as "2007-05-01" fails
        // the first two at the missing 'T' and is read by the third, at midnight.
        String[] patterns = { "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd" };
        for (String p : patterns) {
            // A new formatter for each pattern and call means no SimpleDateFormat instance, which
            // is not thread-safe, is shared.
            SimpleDateFormat f = new SimpleDateFormat(p);
            // Only the 'Z' form is read as UTC; the other two patterns use the JVM's default time
            // zone.
            if (p.endsWith("'Z'")) {
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            try {
                return new HDate(f.parse(v));
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    /** A language tag ("en-US") or a hex language id as its language id; 0 when unknown. */
    protected static int toLangId(String v) {
        if (v == null) {
            return 0;
        }
        // HLangCode is asked first, and a result of 0 sends the value to the hex fallback.
        int id = HLangCode.getLangId(v);
        // Only exactly four hex digits are tried as a numeric id, so "0409" gives 1033, while
        // "409" is not tried as hex.
        if (id == 0 && v.matches("[0-9a-fA-F]{4}")) {
            id = (int) toHex(v);
        }
        return id;
    }

    /**
     * ST_Shd: "clear" is 0, "pctN" is N, a named pattern is 100 plus its index in the 2003 table.
     */
    protected static int toShade(String v) {
        if (v == null || v.equals("clear")) {
            return 0;
        }
        // The text after "pct" is read as the percentage itself: "pct25" gives 25, and "pct" with
        // no readable number gives 0.
        if (v.startsWith("pct")) {
            return toInt(v.substring(3));
        }
        // Named patterns are hyphenated and then compared exactly, case included, so "horzStripe"
        // is looked for as "horz-stripe"; a miss gives 0, the same as "clear".
        String h = hyphenate(v);
        String[] names = com.tf.write.constant.IShadeValue.VAL_NAMES;
        for (int i = 0; i < names.length; i++) {
            // The first name in IShadeValue.VAL_NAMES gives 100, the second 101, and so on.
            if (names[i].equals(h)) {
                return 100 + i;
            }
        }
        return 0;
    }

    /**
     * A colour given as "auto" or RRGGBB, or as a theme colour that the document's colour scheme
     * resolves; automatic when none is given or readable, as an underline without colour takes the text's.
     */
    protected static AutoableColor findColor(String val, String themeColor, DrawingMLCTOfficeStyleSheet theme,
            CT_ColorSchemeMapping mapping) {
        // A theme colour is tried only when the style sheet and its theme elements exist, and its
        // name is first translated by the mapping when one is given.
        if (themeColor != null && theme != null && theme.getThemeElements() != null) {
            AutoableColor c = themeColor(theme.getThemeElements().getClrScheme(),
                    mapping != null ? mapping.map(themeColor) : themeColor);
            // A theme colour that cannot be resolved falls through to the plain value instead of
            // returning null.
            if (c != null) {
                return c;
            }
        }
        // A missing val with no usable theme colour gives AUTO, as does the literal "auto".
        if (val == null || val.equals("auto")) {
            return AutoableColor.AUTO;
        }
        try {
            // The alpha byte is forced opaque, so "FF0000" gives 0xFFFF0000. Text that is not hex,
            // or eight digits beyond int range such as "FFFFFFFF", gives AUTO.
            return new AutoableColor(0xff000000 | Integer.parseInt(val, 16));
        } catch (NumberFormatException e) {
            return AutoableColor.AUTO;
        }
    }

    /**
     * Finds a scheme slot by name, so "dk1" and "dark1" reach the same slot, as do "hlink" and
     * "hyperlink"; an unknown name or an empty slot gives null.
     */
    private static AutoableColor themeColor(DrawingMLCTColorScheme scheme, String name) {
        if (scheme == null) {
            return null;
        }
        DrawingMLCTColor color = name.equals("dk1") || name.equals("dark1") ? scheme.getDk1()
                : name.equals("lt1") || name.equals("light1") ? scheme.getLt1()
                : name.equals("dk2") || name.equals("dark2") ? scheme.getDk2()
                : name.equals("lt2") || name.equals("light2") ? scheme.getLt2()
                : name.equals("accent1") ? scheme.getAccent1() : name.equals("accent2") ? scheme.getAccent2()
                : name.equals("accent3") ? scheme.getAccent3() : name.equals("accent4") ? scheme.getAccent4()
                : name.equals("accent5") ? scheme.getAccent5() : name.equals("accent6") ? scheme.getAccent6()
                : name.equals("hyperlink") || name.equals("hlink") ? scheme.getHlink()
                : name.equals("followedHyperlink") || name.equals("folHlink") ? scheme.getFolHlink() : null;
        if (color == null) {
            return null;
        }
        Object c = color.getObject();
        // Only an sRGB colour with a value yields a result, made opaque like plain values; any
        // other colour kind in the slot gives null, so the caller falls back to the plain value.
        if (c instanceof DrawingMLCTSRgbColor && ((DrawingMLCTSRgbColor) c).getVal() != null) {
            return new AutoableColor(0xff000000 | ((DrawingMLCTSRgbColor) c).getVal().getValue().getInteger());
        }
        return null;
    }
}
