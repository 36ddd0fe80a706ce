/*
 * Converts a length string by reading its unit suffix, scaling the number to EMU with that unit's
 * factor, and then dividing by the factor of the requested unit.
 */
package com.tf.drawing.openxml.vml.im;

/**
 * A CSS2 length ("12pt", "0.5in", "-3px", "914400") converted to twips, pixels or EMU. A value
 * without its own unit is read in the given default unit. One pixel is 1/96 inch.
 */
public class CSS2UnitValue {

    public enum Unit {
        emu(1), twip(635), pt(12700), px(9525), in(914400), cm(360000), mm(36000), pc(152400);

        private final double emuPerUnit;

        Unit(double emuPerUnit) {
            this.emuPerUnit = emuPerUnit;
        }
    }

    /** The value in EMU. */
    private static double toEmu(String value, Unit defaultUnit) {
        String v = value.trim().toLowerCase();
        Unit unit = defaultUnit;
        for (Unit u : Unit.values()) {
            // The first matching suffix wins, and twip is never matched as a suffix; a number
            // without a known suffix keeps the default unit.
            if (v.endsWith(u.name()) && u != Unit.twip) {
                unit = u;
                v = v.substring(0, v.length() - u.name().length()).trim();
                break;
            }
        }
        return v.length() == 0 ? 0 : Double.parseDouble(v) * unit.emuPerUnit;
    }

    public static float twip(String value, Unit defaultUnit) {
        // Example: "12pt" gives 12 * 12700 = 152400 EMU, and dividing by 635 gives 240 twips.
        return (float) (toEmu(value, defaultUnit) / Unit.twip.emuPerUnit);
    }

    public static float pixel(String value, Unit defaultUnit) {
        return (float) (toEmu(value, defaultUnit) / Unit.px.emuPerUnit);
    }

    public static float emu(String value, Unit defaultUnit) {
        return (float) toEmu(value, defaultUnit);
    }
}
