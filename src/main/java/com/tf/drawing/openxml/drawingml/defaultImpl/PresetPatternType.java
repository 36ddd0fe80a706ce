/*
 * Translates a DrawingML preset pattern name into its position in NAMES by a linear search,
 * returning that position as a byte.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * The index of a DrawingML preset pattern (ST_PresetPatternVal) in the host's pattern table,
 * which lists the patterns in the schema's order.
 */
public class PresetPatternType {

    /**
     * Order is the contract here: each name's array index is the id returned, so inserting or
     * reordering entries renumbers every later pattern. For example, horz is 12 only because
     * twelve pct entries come before it.
     */
    private static final String[] NAMES = { "pct5", "pct10", "pct20", "pct25", "pct30", "pct40", "pct50",
        "pct60", "pct70", "pct75", "pct80", "pct90", "horz", "vert", "ltHorz", "ltVert", "dkHorz", "dkVert",
        "narHorz", "narVert", "dashHorz", "dashVert", "cross", "dnDiag", "upDiag", "ltDnDiag", "ltUpDiag",
        "dkDnDiag", "dkUpDiag", "wdDnDiag", "wdUpDiag", "dashDnDiag", "dashUpDiag", "diagCross", "smCheck",
        "lgCheck", "smGrid", "lgGrid", "dotGrid", "smConfetti", "lgConfetti", "horzBrick", "diagBrick",
        "solidDmnd", "openDmnd", "dotDmnd", "plaid", "sphere", "weave", "divot", "shingle", "wave", "trellis",
        "zigZag" };

    /** The pattern's index, or 0 (pct5) for an unknown name. */
    public static byte getPatternIdFromType(String prst) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(prst)) {
                return (byte) i;
            }
        }
        return 0;
    }
}
