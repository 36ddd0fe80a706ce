package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter;
import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DrawingMLChartImporter extends XMLPartImporter {

    /**
     * A single plain TagAction with no override in this class. It is handed out for every tag that
     * is recognised but has no handling of its own, so it must stay free of per-element state.
     */
    TagAction dummyAction = new TagAction();

    /**
     * 해당 Tag 에서 문서의 x 값을 axisInformation 에 설정
     */
    private class TagXAction extends TagAction {
        public void start(String name, Attributes attributes) throws SAXException {
            double value = 0.0;
            try {
                // For example, val="0.125" stores 0.125. Forms Java accepts, such as "1e-3", are
                // also taken.
                value = Double.parseDouble(attributes.getValue("val")); //$NON-NLS-1$
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
            // Reached only after a successful parse, so the 0.0 initial value is never written.
            axisInformation.x = value;
        }
    }

    /**
     * 해당 Tag 에서 문서의 y 값을 axisInformation 에 설정
     */
    private class TagYAction extends TagAction {
        public void start(String name, Attributes attributes) throws SAXException {
            double value = 0.0;
            try {
                value = Double.parseDouble(attributes.getValue("val")); //$NON-NLS-1$
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
            axisInformation.y = value;
        }
    }

    /**
     * 해당 Tag 에서 문서의 x 모드를 axisInformation 에 설정
     */
    private class TagXModeAction extends TagAction {
        public void start(String name, Attributes attributes) throws SAXException {
            String value = attributes.getValue("val"); //$NON-NLS-1$
            // The null and empty checks only skip the comparisons. Without them, the equals calls
            // would still reject an empty string, but a null value would throw.
            if ((value != null) && (value.length() != 0)) {
                if (value.equals("edge")) { //$NON-NLS-1$
                    axisInformation.isXEdge = true;
                } else if (value.equals("factor")) { //$NON-NLS-1$
                    axisInformation.isXEdge = false;
                }
            }
        }

    }

    /**
     * 해당 Tag 에서 문서의 y 모드를 axisInformation 에 설정
     */
    private class TagYModeAction extends TagAction {
        public void start(String name, Attributes attributes) throws SAXException {
            String value = attributes.getValue("val"); //$NON-NLS-1$
            if ((value != null) && (value.length() != 0)) {
                if (value.equals("edge")) { //$NON-NLS-1$
                    axisInformation.isYEdge = true;
                } else if (value.equals("factor")) { //$NON-NLS-1$
                    axisInformation.isYEdge = false;
                }
            }
        }

    }

    /**
     * 해당 Tag 에서 문서의 w 모드를 axisInformation 에 설정
     */
    private class TagWModeAction extends TagAction {
        public void start(String name, Attributes attributes) throws SAXException {
            String value = attributes.getValue("val"); //$NON-NLS-1$
            if ((value != null) && (value.length() != 0)) {
                if (value.equals("edge")) { //$NON-NLS-1$
                    axisInformation.isWEdge = true;
                } else if (value.equals("factor")) { //$NON-NLS-1$
                    axisInformation.isWEdge = false;
                }
            }
        }

    }

    /**
     * 해당 Tag 에서 문서의 w 값을 axisInformation 에 설정
     */
    private class TagWAction extends TagAction {
        public void start(String name, Attributes attributes) throws SAXException {
            double value = 0.0;
            try {
                value = Double.parseDouble(attributes.getValue("val")); //$NON-NLS-1$
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
            axisInformation.w = value;
        }
    }

    /**
     * 해당 Tag 에서 문서의 varyColors 값을 설정
     */
    private class TagVaryColorsAction extends TagAction {
        public void start(String name, Attributes attributes) throws SAXException {
            // The XML schema boolean in val is converted first, so both "1" and "true" select the
            // same setting.
            boolean value = convertXMLSchemaBooleanToBoolean(attributes.getValue("val")); //$NON-NLS-1$
            chartDoc.getChartFormatDoc(axisInformation.chartOrder).getChartFormatOption().setVaryColor(value);
        }
    }

    /**
     * Sets whether the surface chart in the current chart group is filled. It requires that the
     * chart type record of the last chart format item in axisInformation.currentChartGroupIndex is
     * already a SurfaceRec. A different record type fails the cast with ClassCastException. An
     * empty format list gives index -1.
     */
    private class TagWireframeAction extends TagAction {
        public void start(String name, Attributes attributes) throws SAXException {
            // a wireframe surface is one that is not filled
            boolean value = !convertXMLSchemaBooleanToBoolean(attributes.getValue("val")); //$NON-NLS-1$
            ChartGroupDoc chartGroup = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
            // Always takes the most recently added format item, so the surface chart's format item
            // has to be added before its wireframe child is read.
            SurfaceRec surface = (SurfaceRec)chartGroup.getChartFormatItemAt(chartGroup.getChartFormatList().size() - 1).getChartTypeRec();
            surface.setSurfaceFilled(value);
        }
    }

    /**
     * Stores the chart style number in styleValue. Unlike the x, y and w actions, a non-integer or
     * missing val is not caught here: Integer.valueOf throws NumberFormatException out of start.
     */
    private class TagStyleAction extends TagAction {
        public void start(String name, Attributes attributes) throws SAXException {
            String value = attributes.getValue("val"); //$NON-NLS-1$
            // For example, val="26" stores the Integer 26. Leading or trailing spaces are not
            // accepted by Integer.valueOf.
            styleValue = Integer.valueOf(value);
        }
    }

    /**
     * Maps an element name to the action that handles it. The name is first sorted by its first
     * character into a range branch: up to 'b', 'c' to 'd', 'e' to 'i', 'j' to 'm', 'n' to 'o',
     * 'p' to 'r', exactly 's', and everything above 's'. Only then is it compared with exact,
     * case-sensitive equals. A new tag must be added to the branch that its first letter falls
     * into, or it will never be matched. Within a branch the order of the checks does not matter,
     * because each test is an exact match. Returns null when no name matches, including names that
     * land in the right branch but are not listed.
     */
    protected TagAction createTagAction(String name) {
        // Guards the charAt(0) calls below, which would throw StringIndexOutOfBoundsException on
        // an empty name and NullPointerException on null.
        if ((name == null) || (name.length() == 0))
            return null;
        // Characters below 'a' also fall into this branch, so a name starting with an uppercase
        // letter or a digit is checked against the 'a' to 'd' lists and ends in the final null
        // return.
        if (name.charAt(0) <= 'd') {
            // Covers names beginning with 'a' and 'b' and anything sorting before them. The 'a'
            // and 'b' names are interleaved, which is harmless because each check is an exact
            // match.
            if (name.charAt(0) <= 'b') {
                if (name.equals("barChart")) { //$NON-NLS-1$
                    return new TagBarChartAction();
                }
                if (name.equals("barDir")) { //$NON-NLS-1$
                    return new TagBarDirAction();
                }
                if(name.equals("applyToEnd")){
                	// "applyToEnd", "applyToFront" and "applyToSides" are recognised and given the
                	// shared dummyAction rather than falling through to null.
                	return dummyAction;
                }
                if(name.equals("applyToFront")){
                	return dummyAction;
                }
                if(name.equals("applyToSides")){
                	return dummyAction;
                }
                if (name.equals("area3DChart")) { //$NON-NLS-1$
                    return new TagArea3DChartAction();
                }
                if (name.equals("areaChart")) { //$NON-NLS-1$
                    return new TagAreaChartAction();
                }
                if (name.equals("autoTitleDeleted")) { //$NON-NLS-1$
                    return new TagAutoTitleDeletedAction();
                }
                if(name.equals("autoUpdate")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("backWall")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("backward")) { //$NON-NLS-1$
                    return new TagBackwardAction();
                }
                if(name.equals("bandFmt")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("bandFmts")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("bar3DChart")) { //$NON-NLS-1$
                    return new TagBar3DChartAction();
                }
                if (name.equals("baseTimeUnit")) { //$NON-NLS-1$
                    return new TagBaseTimeUnitAction();
                }
                if (name.equals("bubble3D")) { //$NON-NLS-1$
                    return new TagBubble3DAction();
                }
                if (name.equals("bubbleChart")) { //$NON-NLS-1$
                    return new TagBubbleChartAction();
                }
                if (name.equals("bubbleScale")) { //$NON-NLS-1$
                    return new TagBubbleScaleAction();
                }
                if (name.equals("bubbleSize")) { //$NON-NLS-1$
                    return new TagBubbleSizeAction();
                }
                if(name.equals("builtInUnit")){ //$NON-NLS-1$
                    return dummyAction;
                }
            } else {
                if(name.equals("chartObject")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("clrMapOvr")) { //$NON-NLS-1$
                	return dummyAction;
                }
                if (name.equals("crossesAt")) { //$NON-NLS-1$
                    return new TagCrossesAtAction();
                }
                if (name.equals("custSplit")) { //$NON-NLS-1$
                    return new TagCustSplitAction();
                }
                if(name.equals("custUnit")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("data")) { //$NON-NLS-1$
                	return dummyAction;
                }
                if (name.equals("date1904")) { //$NON-NLS-1$
                    return new TagDate1904Action();
                }
                if(name.equals("dateAx")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("delete")) { //$NON-NLS-1$
                    return new TagDeleteAction();
                }
                if (name.equals("depthPercent")) { //$NON-NLS-1$
                    return new TagDepthPercentAction();
                }
                if (name.equals("dispBlanksAs")) { //$NON-NLS-1$
                    return new TagDispBlanksAsAction();
                }
                if (name.equals("dispEq")) { //$NON-NLS-1$
                    return new TagDispEqAction();
                }
                if (name.equals("dispRSqr")) { //$NON-NLS-1$
                    return new TagDispRSqrAction();
                }
                if(name.equals("dispUnits")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("dispUnitsLbl")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("dLbl")) { //$NON-NLS-1$
                    return new TagDLblAction();
                }
                if (name.equals("dLblPos")) { //$NON-NLS-1$
                    return new TagDLblPosAction();
                }
                if (name.equals("dLbls")) { //$NON-NLS-1$
                    return new TagDLblsAction();
                }
                if (name.equals("doughnutChart")) { //$NON-NLS-1$
                    return new TagDoughnutChartAction();
                }
                if(name.equals("downBars")) { //$NON-NLS-1$
                    return new TagDownBarsAction();
                }
                if(name.equals("dPt")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("dropLines")) { //$NON-NLS-1$
                    return new TagDropLinesAction();
                }
                if (name.equals("dTable")) { //$NON-NLS-1$
                    return new TagDTableAction();
                }
            }
        } else if (name.charAt(0) <= 'm') {
            if (name.charAt(0) <= 'i') {
                if (name.equals("errBars")) { //$NON-NLS-1$
                    return new TagErrBarsAction();
                }
                if (name.equals("errBarType")) { //$NON-NLS-1$
                    return new TagErrBarTypeAction();
                }
                if (name.equals("errDir")) { //$NON-NLS-1$
                    return new TagErrDirAction();
                }
                if (name.equals("errValType")) { //$NON-NLS-1$
                    return new TagErrValTypeAction();
                }
                if(name.equals("evenFooter")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("evenHeader")) { //$NON-NLS-1$
                    return new TagEvenHeaderAction();
                }
                if (name.equals("explosion")) { //$NON-NLS-1$
                    return new TagExplosionAction();
                }
                if(name.equals("ext")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("externalData")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("extLst")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("firstFooter")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("firstHeader")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("firstSliceAng")) { //$NON-NLS-1$
                    return new TagFirstSliceAngAction();
                }
                if(name.equals("floor")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("fmtId")) { //$NON-NLS-1$
                    return new TagFmtIdAction();
                }
                if (name.equals("formatCode")) { //$NON-NLS-1$
                    return new TagFormatCodeAction();
                }
                if(name.equals("formatting")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("forward")) { //$NON-NLS-1$
                    return new TagForwardAction();
                }
                if (name.equals("gapDepth")) { //$NON-NLS-1$
                    return new TagGapDepthAction();
                }
                if (name.equals("gapWidth")) { //$NON-NLS-1$
                    return new TagGapWidthAction();
                }
                if (name.equals("grouping")) { //$NON-NLS-1$
                    return new TagGroupingAction();
                }
                if (name.equals("h")) { //$NON-NLS-1$
                    return new TagHAction();
                }
                if (name.equals("hiLowLines")) { //$NON-NLS-1$
                    return new TagHiLowLinesAction();
                }
                if (name.equals("hMode")) { //$NON-NLS-1$
                    return new TagHModeAction();
                }
                if (name.equals("holeSize")) {
                    return new TagHoleSizeAction();
                }
                if (name.equals("hPercent")) {
                    return new TagHPercentAction();
                }
                if (name.equals("intercept")) {
                    return new TagInterceptAction();
                }
                if(name.equals("invertIfNegative")) {
                    return dummyAction;
                }
            } else {
                if (name.equals("layoutTarget")) {
                    return new TagLayoutTargetAction();
                }
                if(name.equals("leaderLines")) { //$NON-NLS-1$
                    return dummyAction;
                }
                // The name is matched exactly as written here, so a differently spelled tag in the
                // file would not reach this branch.
                if(name.equals("legacyDrawningHF")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("line3DChart")) { //$NON-NLS-1$
                    return new TagLine3DChartAction();
                }
                if (name.equals("lineChart")) { //$NON-NLS-1$
                    return new TagLineChartAction();
                }
                if (name.equals("logBase")) { //$NON-NLS-1$
                    return new TagLogBaseAction();
                }
                if(name.equals("lvl")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("majorTickMark")) { //$NON-NLS-1$
                    return new TagMajorTickMarkAction();
                }
                if (name.equals("majorTimeUnit")) { //$NON-NLS-1$
                    return new TagMajorTimeUnitAction();
                }
                if (name.equals("majorUnit")) { //$NON-NLS-1$
                    return new TagMajorUnitAction();
                }
                if (name.equals("manualLayout")) { //$NON-NLS-1$
                    return new TagManualLayoutAction();
                }
                if (name.equals("marker")) { //$NON-NLS-1$
                    return new TagMarkerAction();
                }
                if (name.equals("max")) { //$NON-NLS-1$
                    return new TagMaxAction();
                }
                if (name.equals("min")) { //$NON-NLS-1$
                    return new TagMinAction();
                }
                if (name.equals("minorGridlines")) { //$NON-NLS-1$
                    return new TagMinorGridlinesAction();
                }
                if (name.equals("minorTickMark")) { //$NON-NLS-1$
                    return new TagMinorTickMarkAction();
                }
                if (name.equals("minorTimeUnit")) { //$NON-NLS-1$
                    return new TagMinorTimeUnitAction();
                }
                if (name.equals("minorUnit")) { //$NON-NLS-1$
                    return new TagMinorUnitAction();
                }
                if(name.equals("minus")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("multiLvlStrCache")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("multiLvlStrRef")) { //$NON-NLS-1$
                    return dummyAction;
                }
            }
        } else if (name.charAt(0) <= 'r') {
            if (name.charAt(0) <= 'o') {
                if (name.equals("name")) { //$NON-NLS-1$
                    return new TagNameAction();
                }
                if ("noEndCap".equals(name)) { //$NON-NLS-1$
                    return new TagNoEndCapAction();
                }
                if (name.equals("noMultiLvlLbl")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("numLit")) { //$NON-NLS-1$
                    return new TagNumLitAction();
                }
                if(name.equals("oddFooter")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("oddHeader")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("ofPieChart")) { //$NON-NLS-1$
                    return new TagOfPieChartAction();
                }
                if (name.equals("ofPieType")) { //$NON-NLS-1$
                    return new TagOfPieTypeAction();
                }
                if (name.equals("overlap")) { //$NON-NLS-1$
                    return new TagOverlapAction();
                }
                if (name.equals("overlay")) {
                    return dummyAction;
                }
            } else {
                if (name.equals("period")) { //$NON-NLS-1$
                    return new TagPeriodAction();
                }
                if (name.equals("perspective")) { //$NON-NLS-1$
                    return new TagPerspectiveAction();
                }
                if (name.equals("pictureFormat")) { //$NON-NLS-1$
                    return new TagPictureFormatAction();
                }
                if(name.equals("pictureOptions")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("pictureStackUnit")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("pie3DChart")) { //$NON-NLS-1$
                    return new TagPie3DChartAction();
                }
                if (name.equals("pieChart")) { //$NON-NLS-1$
                    return new TagPieChartAction();
                }
                if(name.equals("pivotFmt")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("pivotFmts")) { //$NON-NLS-1$
                    return new TagPivotFmtsAction();
                }
                if (name.equals("pivotSource")) { //$NON-NLS-1$
                    return new TagPivotSourceAction();
                }
                if (name.equals("plotVisOnly")) { //$NON-NLS-1$
                    return new TagPlotVisOnlyAction();
                }
                if(name.equals("plus")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("protection")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("radarChart")) { //$NON-NLS-1$
                    return new TagRadarChartAction();
                }
                if (name.equals("radarStyle")) { //$NON-NLS-1$
                    return new TagRadarStyleAction();
                }
                if (name.equals("rAngAx")) { //$NON-NLS-1$
                    return new TagRAngAxAction();
                }
                if(name.equals("rich")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("rotX")) { //$NON-NLS-1$
                    return new TagRotXAction();
                }
                if (name.equals("rotY")) { //$NON-NLS-1$
                    return new TagRotYAction();
                }
                if(name.equals("roundedCorners")) { //$NON-NLS-1$
                    return new TagRoundedCornersAction();
                }

            }
        } else if (name.charAt(0) == 's') {
            if (name.equals("scatterChart")) { //$NON-NLS-1$
                return new TagScatterChartAction();
            }
            if (name.equals("scatterStyle")) { //$NON-NLS-1$
                return new TagScatterStyleAction();
            }
            if (name.equals("secondPiePt")) {
                return new TagSecondPiePtAction();
            }
            if (name.equals("secondPieSize")) {
                return new TagSecondPieSizeAction();
            }
            if (name.equals("selection")) {
                return dummyAction;
            }
            if (name.equals("separator")) { //$NON-NLS-1$
                return new TagSeparatorAction();
            }
            if (name.equals("serAx")) { //$NON-NLS-1$
                return dummyAction;
            }
            if (name.equals("serLines")) { //$NON-NLS-1$
                return new TagSerLinesAction();
            }
            if (name.equals("shape")) { //$NON-NLS-1$
                return new TagShapeAction();
            }
            if (name.equals("showBubbleSize")) { //$NON-NLS-1$
                return new TagShowBubbleSizeAction();
            }
            if (name.equals("showCatName")) { //$NON-NLS-1$
                return new TagShowCatNameAction();
            }
            if (name.equals("showDLblsOverMax")) { //$NON-NLS-1$
                return new TagShowDLblsOverMaxAction();
            }
            if (name.equals("showHorzBorder")) { //$NON-NLS-1$
                return new TagShowHorzBorderAction();
            }
            if (name.equals("showKeys")) { //$NON-NLS-1$
                return new TagShowKeysAction();
            }
            if (name.equals("showLeaderLines")) {
                return new TagShowLeaderLinesAction();
            }
            if (name.equals("showLegendKey")) {
                return new TagShowLegendKeyAction();
            }
            if (name.equals("showNegBubbles")) { //$NON-NLS-1$
                return new TagShowNegBubblesAction();
            }
            if (name.equals("showOutline")) {
                return new TagShowOutlineAction();
            }
            if (name.equals("showPercent")) {
                return new TagShowPercentAction();
            }
            if (name.equals("showSerName")) { //$NON-NLS-1$
                return new TagShowSerNameAction();
            }
            if (name.equals("showVal")) {
                return new TagShowValAction();
            }
            if (name.equals("showVertBorder")) { //$NON-NLS-1$
                return new TagShowVertBorderAction();
            }
            if(name.equals("sideWall")) { //$NON-NLS-1$
                return dummyAction;
            }
            if (name.equals("size")) { //$NON-NLS-1$
                return new TagSizeAction();
            }
            if (name.equals("sizeRepresents")) { //$NON-NLS-1$
                return new TagSizeRepresentsAction();
            }
            if (name.equals("smooth")) { //$NON-NLS-1$
                return new TagSmoothAction();
            }
            if (name.equals("splitPos")) { //$NON-NLS-1$
                return new TagSplitPosAction();
            }
            if (name.equals("splitType")) { //$NON-NLS-1$
                return new TagSplitTypeAction();
            }
            if (name.equals("spPr")) {
                return new TagSpPrAction();
            }
            if (name.equals("stockChart")) { //$NON-NLS-1$
                return new TagStockChartAction();
            }
            if (name.equals("strLit")) { //$NON-NLS-1$
                return new TagStrLitAction();
            }
            if (name.equals("style")) { //$NON-NLS-1$
                return new TagStyleAction();
            }
            if (name.equals("surface3DChart")) {
                return new TagSurface3DChartAction();
            }
            if (name.equals("surfaceChart")) {
                return new TagSurfaceChartAction();
            }
            if (name.equals("symbol")) {
                return new TagSymbolAction();
            }
        } else {
            if(name.equals("thickness")) { //$NON-NLS-1$
                return dummyAction;
            }
            if (name.equals("tickLblSkip")) { //$NON-NLS-1$
                return new TagTickLblSkipAction();
            }
            if (name.equals("tickMarkSkip")) { //$NON-NLS-1$
                return new TagTickMarkSkipAction();
            }
            if (name.equals("title")) { //$NON-NLS-1$
                return new TagTitleAction();
            }
            if (name.equals("trendline")) { //$NON-NLS-1$
                return new TagTrendlineAction();
            }
            if(name.equals("trendlineLbl")) { //$NON-NLS-1$
                return dummyAction;
            }
            if (name.equals("trendlineType")) { //$NON-NLS-1$
                return new TagTrendlineTypeAction();
            }
            if (name.equals("txPr")) {
                return new TagTxPrAction();
            }

            if (name.equals("upBars")) { //$NON-NLS-1$
                return new TagUpBarsAction();
            }
            if (name.equals("upDownBars")) { //$NON-NLS-1$
                return new TagUpDownBarsAction();
            }
            if(name.equals("userInterface")) { //$NON-NLS-1$
                return dummyAction;
            }
            if (name.equals("userShapes")) { //$NON-NLS-1$
                return new TagUserShapesAction();
            }
            if(name.equals("varyColors")) { //$NON-NLS-1$
                return new TagVaryColorsAction();
            }
            if (name.equals("view3D")) { //$NON-NLS-1$
                return new TagView3DAction();
            }
            if (name.equals("w")) { //$NON-NLS-1$
                return new TagWAction();
            }
            // Written with the literal first. Because name is already known to be non-null and
            // non-empty, this behaves the same as name.equals("wireframe").
            if ("wireframe".equals(name)) { //$NON-NLS-1$
                return new TagWireframeAction();
            }
            if (name.equals("wMode")) { //$NON-NLS-1$
                return new TagWModeAction();
            }
            if (name.equals("x")) { //$NON-NLS-1$
                return new TagXAction();
            }
            if (name.equals("xMode")) { //$NON-NLS-1$
                return new TagXModeAction();
            }
            if(name.equals("xVal")) { //$NON-NLS-1$
                return dummyAction;
            }
            if (name.equals("y")) { //$NON-NLS-1$
                return new TagYAction();
            }
            if (name.equals("yMode")) { //$NON-NLS-1$
                return new TagYModeAction();
            }

            if(name.equals("yVal")) { //$NON-NLS-1$
                return dummyAction;
            }

        }
        // Reached for any name not listed in its branch. A null action comes back for tags this
        // importer does not know.
        return null;
    }

    /**
     * Registers a fixed set of tag names in the actions map, one instance per name. That instance
     * is reused for every occurrence of its tag, unlike most branches of createTagAction, which
     * build a new action on each call. None of the names registered here also appears in
     * createTagAction, so each name has a single source for its action.
     */
    protected void initTagActions() {
        actions.put("auto", new TagAutoAction()); //$NON-NLS-1$
        actions.put("axId", new TagAxIdAction()); //$NON-NLS-1$
        actions.put("axPos", new TagAxPosAction()); //$NON-NLS-1$
        actions.put("cat", new TagCatAction()); //$NON-NLS-1$
        // The same shared dummyAction is registered under several names here, so it must not carry
        // state for any one tag.
        actions.put("catAx", dummyAction); //$NON-NLS-1$
        actions.put("chart", new TagChartAction()); //$NON-NLS-1$
        actions.put("chartSpace", new TagChartSpaceAction()); //$NON-NLS-1$
        actions.put("crossAx", dummyAction); //$NON-NLS-1$
        actions.put("crossBetween", new TagCrossBetweenAction()); //$NON-NLS-1$
        actions.put("crosses", new TagCrossesAction()); //$NON-NLS-1$
        actions.put("f", new TagFAction()); //$NON-NLS-1$
        actions.put("headerFooter", dummyAction); //$NON-NLS-1$
        actions.put("idx", new TagIdxAction()); //$NON-NLS-1$
        actions.put("lang", dummyAction); //$NON-NLS-1$
        actions.put("layout", dummyAction); //$NON-NLS-1$
        actions.put("lblAlgn", dummyAction); //$NON-NLS-1$
        actions.put("lblOffset", dummyAction); //$NON-NLS-1$
        actions.put("legend", new TagLegendAction()); //$NON-NLS-1$
        actions.put("legendEntry", dummyAction); //$NON-NLS-1$
        actions.put("legendPos", new TagLegendPosAction()); //$NON-NLS-1$
        actions.put("majorGridlines", new TagMajorGridlinesAction()); //$NON-NLS-1$
        actions.put("numCache", new TagNumCacheAction()); //$NON-NLS-1$
        actions.put("numFmt", new TagNumFmtAction()); //$NON-NLS-1$
        actions.put("numRef", dummyAction); //$NON-NLS-1$
        actions.put("order", new TagOrderAction()); //$NON-NLS-1$
        actions.put("orientation", new TagOrientationAction()); //$NON-NLS-1$
        actions.put("pageMargins", dummyAction); //$NON-NLS-1$
        actions.put("pageSetup", dummyAction); //$NON-NLS-1$
        actions.put("plotArea", new TagPlotAreaAction()); //$NON-NLS-1$
        actions.put("printSettings", dummyAction); //$NON-NLS-1$
        actions.put("pt", new TagPtAction()); //$NON-NLS-1$
        actions.put("ptCount", new TagPtCountAction()); //$NON-NLS-1$
        actions.put("scaling", dummyAction); //$NON-NLS-1$
        actions.put("ser", new TagSerAction()); //$NON-NLS-1$
        actions.put("strCache", new TagStrCacheAction()); //$NON-NLS-1$
        actions.put("strRef", dummyAction); //$NON-NLS-1$
        actions.put("tickLblPos", new TagTickLblPosAction()); //$NON-NLS-1$
        actions.put("tx", new TagTxAction()); //$NON-NLS-1$
        actions.put("v", new TagVAction()); //$NON-NLS-1$
        actions.put("val", new TagValAction()); //$NON-NLS-1$
        actions.put("valAx", new TagValAxAction()); //$NON-NLS-1$
    }

}
