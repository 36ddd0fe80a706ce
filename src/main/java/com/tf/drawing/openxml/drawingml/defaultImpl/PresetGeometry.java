/*
 * Maps DrawingML preset names to integer shape types and back through two tables. A name's index
 * in MSO_NAMES is its Office Art type, and PPTX_NAMES continues the numbering at 203 for presets
 * that have none. A static block builds the name-to-type map once, when the class is loaded. getId
 * and getName read these tables, and because some names occur twice, the two directions are not
 * exact inverses.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import java.util.HashMap;

/**
 * The shape type of a DrawingML preset geometry (ST_ShapeType). Presets that have an Office Art
 * shape type get it; the others get a type above 202, in the order listed here.
 */
public class PresetGeometry {

    /**
     * Indexed by type 0 to 202, so the array must keep exactly 203 entries for the 203 offset
     * below to line up; null marks types with no preset name. callout1, accentCallout1,
     * borderCallout1 and accentBorderCallout1 appear both at low positions and at 178-181.
     */
    private static final String[] MSO_NAMES = {
        /* 0 */ null, "rect", "roundRect", "ellipse", "diamond", "triangle", "rtTriangle", "parallelogram",
        "trapezoid", "hexagon", "octagon", "plus", "star5", "rightArrow", null, "homePlate", "cube", null,
        null, "arc", "line", "plaque", "can", "donut", null, null, null, null, null, null, null, null,
        /* 32 */ "straightConnector1", "bentConnector2", "bentConnector3", "bentConnector4", "bentConnector5",
        "curvedConnector2", "curvedConnector3", "curvedConnector4", "curvedConnector5", "callout1", "callout2",
        "callout3", "accentCallout1", "accentCallout2", "accentCallout3", "borderCallout1", "borderCallout2",
        "borderCallout3", "accentBorderCallout1", "accentBorderCallout2", "accentBorderCallout3", "ribbon",
        "ribbon2", "chevron", "pentagon", "noSmoking", "star8", "star16", "star32", "wedgeRectCallout",
        "wedgeRoundRectCallout", "wedgeEllipseCallout", "wave", "foldedCorner", "leftArrow", "downArrow",
        "upArrow", "leftRightArrow", "upDownArrow", "irregularSeal1", "irregularSeal2", "lightningBolt",
        "heart", null, "quadArrow", "leftArrowCallout", "rightArrowCallout", "upArrowCallout",
        "downArrowCallout", "leftRightArrowCallout", "upDownArrowCallout", "quadArrowCallout", "bevel",
        "leftBracket", "rightBracket", "leftBrace", "rightBrace", "leftUpArrow", "bentUpArrow", "bentArrow",
        "star24", "stripedRightArrow", "notchedRightArrow", "blockArc", "smileyFace", "verticalScroll",
        "horizontalScroll", "circularArrow", null, "uturnArrow", "curvedRightArrow", "curvedLeftArrow",
        "curvedUpArrow", "curvedDownArrow", "cloudCallout", "ellipseRibbon", "ellipseRibbon2",
        "flowChartProcess", "flowChartDecision", "flowChartInputOutput", "flowChartPredefinedProcess",
        "flowChartInternalStorage", "flowChartDocument", "flowChartMultidocument", "flowChartTerminator",
        "flowChartPreparation", "flowChartManualInput", "flowChartManualOperation", "flowChartConnector",
        "flowChartPunchedCard", "flowChartPunchedTape", "flowChartSummingJunction", "flowChartOr",
        "flowChartCollate", "flowChartSort", "flowChartExtract", "flowChartMerge", "flowChartOfflineStorage",
        "flowChartOnlineStorage", "flowChartMagneticTape", "flowChartMagneticDisk", "flowChartMagneticDrum",
        "flowChartDisplay", "flowChartDelay",
        /* 136 */ "textPlain", "textStop", "textTriangle", "textTriangleInverted", "textChevron",
        "textChevronInverted", "textRingInside", "textRingOutside", "textArchUp", "textArchDown",
        "textCircle", "textButton", "textArchUpPour", "textArchDownPour", "textCirclePour", "textButtonPour",
        "textCurveUp", "textCurveDown", "textCascadeUp", "textCascadeDown", "textWave1", "textWave2",
        "textWave3", "textWave4", "textInflate", "textDeflate", "textInflateBottom", "textDeflateBottom",
        "textInflateTop", "textDeflateTop", "textDeflateInflate", "textDeflateInflateDeflate", "textFadeRight",
        "textFadeLeft", "textFadeUp", "textFadeDown", "textSlantUp", "textSlantDown", "textCanUp",
        "textCanDown",
        /* 176 */ "flowChartAlternateProcess", "flowChartOffpageConnector", "callout1", "accentCallout1",
        "borderCallout1", "accentBorderCallout1", "leftRightUpArrow", "sun", "moon", "bracketPair",
        "bracePair", "star4", "doubleWave", "actionButtonBlank", "actionButtonHome", "actionButtonHelp",
        "actionButtonInformation", "actionButtonForwardNext", "actionButtonBackPrevious", "actionButtonEnd",
        "actionButtonBeginning", "actionButtonReturn", "actionButtonDocument", "actionButtonSound",
        "actionButtonMovie", null, null };

    /** The presets without an Office Art type: 203, 204 ... */
    private static final String[] PPTX_NAMES = { "teardrop", "pie", "pieWedge", "chord", "halfFrame", "corner",
        "diagStripe", "frame", "snip1Rect", "snip2SameRect", "snip2DiagRect", "snipRoundRect", "round1Rect",
        "round2SameRect", "round2DiagRect", "decagon", "dodecagon", "heptagon", "star6", "star7", "star10",
        "star12", "plaqueTabs", "squareTabs", "cornerTabs", "funnel", "gear6", "gear9", "mathPlus",
        "mathMinus", "mathMultiply", "mathDivide", "mathEqual", "mathNotEqual", "cloud", "leftCircularArrow",
        "leftRightCircularArrow", "swooshArrow", "leftRightRibbon", "nonIsoscelesTrapezoid", "chartX",
        "chartStar", "chartPlus", "lineInv", "straightConnector1", "upDownArrowCallout" };

    /**
     * Maps name to type; it is filled once by the static block and only read afterwards.
     */
    private static final HashMap<String, Integer> IDS = new HashMap<String, Integer>();

    static {
        // Walks downward so that a name listed twice keeps its lower index, which is written last:
        // callout1 ends up as 41, not 178.
        for (int i = MSO_NAMES.length - 1; i >= 0; i--) {
            if (MSO_NAMES[i] != null) {
                IDS.put(MSO_NAMES[i], i);
            }
        }
        // PPTX names that are already mapped keep their Office Art type: straightConnector1 stays
        // 32 and upDownArrowCallout stays 82, while teardrop gets 203 and lineInv gets 246.
        for (int i = 0; i < PPTX_NAMES.length; i++) {
            if (!IDS.containsKey(PPTX_NAMES[i])) {
                IDS.put(PPTX_NAMES[i], 203 + i);
            }
        }
    }

    /** The shape type of the preset, or 0 (a free form) for an unknown name. */
    public static int getId(String prst) {
        // The lookup is an exact, case-sensitive HashMap match, so "Rect" or a null name gives 0.
        Integer id = IDS.get(prst);
        return id == null ? 0 : id.intValue();
    }

    /** The preset name of a shape type, or null. */
    public static String getName(int id) {
        // Types 0 to 202 come from MSO_NAMES, including its null gaps such as 14. Higher types
        // index PPTX_NAMES from 203, and negative types or anything past 248 give null.
        if (id >= 0 && id < MSO_NAMES.length) {
            return MSO_NAMES[id];
        }
        int i = id - 203;
        // Because of the duplicates, getName(178) is callout1 but getId of that name is 41, and
        // getName(247) is straightConnector1 while getId of it gives 32.
        return i >= 0 && i < PPTX_NAMES.length ? PPTX_NAMES[i] : null;
    }
}
