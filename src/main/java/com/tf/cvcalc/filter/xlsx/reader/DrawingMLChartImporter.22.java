package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter;
import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.ChartPrefaceDoc;
import com.tf.cvchart.doc.DefaultTextDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FrameRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DrawingMLChartImporter extends XMLPartImporter {

    protected int chartHeight;
    protected int chartWidth;

    protected IDrawingMLThemeCore theme;
    protected ChartDoc chartDoc;

    private int styleValue;

    /**
     * This entity tag represents handler of <c:chart> tag .
     * <c:chart> tag represents a chart.
     * <c:chart> tag has no indispensable attributes.
     */
    private class TagChartAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String uri, Attributes attributes) throws SAXException {

            // Only a chart element whose parent is chartSpace builds the preface, frame, default
            // texts and first group. Chart elements nested anywhere else are ignored.
            if (getParent().equals("chartSpace")) {
                ChartPrefaceDoc chartPrefaceDoc = new ChartPrefaceDoc(chartDoc);

                // Chart size is stored at three quarters of the imported size and truncated by the
                // int cast, so a height of 401 becomes 300.
                chartPrefaceDoc.getChartRec().setHeight((int) (chartHeight * 0.75));
                chartPrefaceDoc.getChartRec().setWidth((int) (chartWidth * 0.75));

                FrameRec frameRec = new FrameRec();
                LineFormatRec lineFormatRec = new LineFormatRec();
                AreaFormatRec areaFormatRec = new AreaFormatRec();

                FrameDoc areaFrameDoc = new FrameDoc(chartDoc, frameRec, lineFormatRec, areaFormatRec);
                areaFrameDoc.getFrameOption().setOptionFlag((short) 2);

                if (isAnotherModuleSupported() && styleValue <= 32) {
                    areaFrameDoc.getFrameLineFormat().setVisible(false);

                } else {
                    applyDefaultLineStyleToFloorNChartAreaNDataTable(areaFrameDoc.getFrameLineFormat(), false);
                }

                if (isAnotherModuleSupported() && styleValue <= 32) {
                    areaFrameDoc.getFrameAreaFormat().setAutomaticFormat(false);
                    areaFrameDoc.getFrameAreaFormat().setPattern((short) 0);

                } else {
                    // Without a theme, or without theme fill style 1, the area format is left as
                    // constructed and no frame pattern is set.
                    if (theme != null) {
                        FillFormatContext fillFormat = theme.getFillStyle(1);
                        if (fillFormat != null) {
                            Color backColor = null;

                            // Styles up to 40 take the lt1 scheme color as the back color, and
                            // styles above 40 take dk1. The first two branches give the same
                            // result.
                            if (styleValue <= 32) {
                                backColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.lt1);
                            } else if (styleValue <= 40) {
                                backColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.lt1);
                            } else { // styleValue > 40
                                backColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
                            }

                            areaFrameDoc.setFramePattern(makeFillEffectFormatNsetAreaFormatColor(fillFormat, backColor,
                                                                                                 null,
                                                                                                 areaFrameDoc.getFrameAreaFormat()));
                        }
                    }
                }

                chartPrefaceDoc.setChartFrame(areaFrameDoc);

                chartPrefaceDoc.getFontScale().setHorizontalGrowth(1);
                chartPrefaceDoc.getFontScale().setVerticalGrowth(1);

                chartDoc.setChartPreface(chartPrefaceDoc);

                chartDoc.getChartDefaultText().getTextIdentifier().setDefaultTextType((short) 2);
                applyDefaultStyleFontColorToTextDoc(chartDoc.getChartDefaultText().getTextDoc());

                // Group 0 is created here, before any chart type is read. setChartGroupFormatIndex
                // reads getChartGroupAt(0) without checking that it exists.
                addNewChartGroup();

                // A new plot area default text replaces any earlier one. It is styled first and
                // then given text type 3, while the chart default text gets type 2.
                DefaultTextDoc defaultTextDoc = new DefaultTextDoc(chartDoc);
                chartDoc.setPlotAreaDefaultText(defaultTextDoc);

                applyDefaultStyleFontColorToTextDoc(chartDoc.getPlotAreaDefaultText().getTextDoc());

                chartDoc.getPlotAreaDefaultText().getTextIdentifier().setDefaultTextType((short) 3);
                chartDoc.getSheetProperty().setAlwaysPlotAreaAuto(false);
                chartDoc.getSheetProperty().setChartTypeChangedManually(false);
                chartDoc.getSheetProperty().setNotResizable(false);
                chartDoc.getSheetProperty().setPlotAreaManual(false);
                chartDoc.getSheetProperty().setOptionFlag((short) 6);
                chartDoc.getSheetProperty().setEmptyCellType((byte) 1);
            }
        }

        @Override
        public void end(String uri) throws SAXException {

            // Post-processing runs only for the chart element directly under chartSpace, matching
            // the element that start builds.
            if (getParent().equals("chartSpace")) {
                doPostProcessForChartDoc();
            }
        }
    }

    /**
     * start does nothing, and end only traces that parsing has finished.
     */
    private class TagChartSpaceAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String uri, Attributes attributes) throws SAXException {

        }

        @Override
        public void end(String uri) throws SAXException {

            TFLog.trace(TFLog.Category.CALC, "breakpoint - chart parsing completed.");
        }
    }

    /**
     * Pairs a color with the group color operation to be applied to it.
     */
    private class ColorInfo {

        private Color color;
        private GroupColorOperation colorOperation;

        public ColorInfo(Color color, GroupColorOperation colorOperation) {
            this.color = color;
            this.colorOperation = colorOperation;
        }

        protected Color getColor() {

            return color;
        }

        protected GroupColorOperation getColorOperation() {

            return colorOperation;
        }
    }

    private class AxisInformation {
        /**
         * Map of [axis id : index of chart group]
         */
        HashMap<Integer, Short> axIdChartGroupTable;
        /**
         * Map of [axis id : index of chartFormat]
         */
        HashMap<Integer, Short> axIdChartFormatTable;

        short currentChartGroupIndex;
        short currentChartFormatIndex;
        int currentAxisId;
        short seriesOrder;
        short currentIdx;
        short currentDataIdx;
        boolean isBarDirectionX;
        boolean isErrBarDirectionX;
        short hPercent;
        short rotX;
        short rotY;
        short depthPercent;
        short perspective;
        short gap3d;
        boolean rAngAx;
        boolean isRAngAx;
        boolean isGap3d;
        boolean isDepthPercent;
        boolean isHPercent;
        boolean isRotY;
        boolean isRotX;
        boolean isPerspective;
        boolean isXEdge;
        boolean isYEdge;
        boolean isWEdge;
        boolean isHEdge;
        boolean is3d;
        boolean isPivot;
        String separator;
        String layoutTarget;
        double x;
        double y;
        double w;
        double h;
        byte currentChartType;
        int errorbarCount;
        short chartOrder;
        boolean chartLineVisible;
        boolean chartMarkerVisible;
        boolean chartLineSmooth;

        boolean isDLblsShowLegendKey;
        boolean isDLblShowLegendKey;

        short upDownBarGap;

        /**
         * For cross between
         */
        boolean[] isAxisCrossBetween;
        boolean[][] isAxisAtMaximum;

        ArrayList<Integer> trendlineEquation;
        HashSet<Integer> labelFlagSet;
        short formatIndex;
        char[][] axPosition;

        /**
         * The arrays, lists and maps are allocated once here. initialize only clears and refills
         * them, so it must run after this allocation.
         */
        public AxisInformation() {
            axIdChartGroupTable = new HashMap<Integer, Short>();
            axIdChartFormatTable = new HashMap<Integer, Short>();

            isAxisCrossBetween = new boolean[2];
            isAxisAtMaximum = new boolean[2][2];
            trendlineEquation = new ArrayList<Integer>();
            labelFlagSet = new HashSet<Integer>();
            axPosition = new char[2][2];

            initialize();
            initializeLayout();
        }

        /**
         * Resets per-chart state to defaults. The chart type becomes 18, perspective 30, depth
         * 100%, height 94%, rotation 15 and 20, 3D gap 150 and up/down bar gap 150. Each paired
         * is* flag starts false. Layout fields are not touched here.
         */
        public void initialize() {
            currentChartGroupIndex = 0;
            currentChartFormatIndex = 0;
            currentAxisId = 0;
            seriesOrder = 0;
            currentIdx = 0;
            currentDataIdx = 0;
            isBarDirectionX = false;
            isErrBarDirectionX = false;
            separator = null;
            currentChartType = 18;
            axIdChartFormatTable.clear();
            axIdChartGroupTable.clear();
            trendlineEquation.clear();
            labelFlagSet.clear();

            is3d = false;
            perspective = 30;
            depthPercent = 100;
            hPercent = 94;
            rotX = 15;
            rotY = 20;
            gap3d = 150;
            rAngAx = false;
            isRAngAx = false;
            isGap3d = false;
            isDepthPercent = false;
            isHPercent = false;
            isRotY = false;
            isRotX = false;
            isPerspective = false;

            upDownBarGap = 150;
            chartOrder = 0;

            chartLineVisible = false;
            chartMarkerVisible = true;
            chartLineSmooth = false;

            // Fixed bound 2 matches the two-element arrays built in the constructor.
            for (int i = 0; i < 2; i++) {
                isAxisCrossBetween[i] = false;
                for (int j = 0; j < 2; j++) {
                    isAxisAtMaximum[i][j] = false;
                }
            }

            isDLblsShowLegendKey = false;
            isDLblShowLegendKey = false;

            isPivot = false;
            formatIndex = 0;

            // Every axis position slot is reset to a space character.
            for (int i = 0; i < axPosition.length; i++) {
                for (int j = 0; j < axPosition[i].length; j++) {
                    axPosition[i][j] = ' ';
                }
            }
        }

        /**
         * Clears only the layout fields, so layout can be reset without losing the chart-group
         * state.
         */
        public void initializeLayout() {
            isXEdge = false;
            isYEdge = false;
            isWEdge = false;
            isHEdge = false;
            layoutTarget = null;
            h = 0;
            w = 0;
            y = 0;
            x = 0;
        }

        /**
         * Records the current group and format for an axis id. A repeated id overwrites its
         * earlier entry.
         */
        public void registerAxId(int axId) {
            axIdChartGroupTable.put(axId, currentChartGroupIndex);
            axIdChartFormatTable.put(axId, currentChartFormatIndex);
        }

        public void setChartGroupFormatIndex(byte chartType, String barDir) {
            currentChartType = chartType;

            // The first chart type read always goes to group 0, format 0, because group 0 has no
            // formats yet.
            if (chartDoc.getChartGroupAt(0).getChartFormatList().size() == 0) {
                currentChartGroupIndex = 0;
                currentChartFormatIndex = 0;

            } else {
                boolean isHorizontal = false;
                // A null, empty or "col" bar direction counts as vertical. Any other value counts
                // as horizontal.
                if (barDir != null && barDir.length() != 0 && !barDir.equals("col")) {
                    isHorizontal = true;
                }

                // With several groups, the first compatible group in index order wins, and the new
                // format is appended after that group's existing formats. If no group matches, the
                // indices keep their previous values and only a trace is logged.
                if (chartDoc.getChartGroupList().size() != 1) { // plural chart group found
                    for (short idx = 0; idx < chartDoc.getChartGroupList().size(); idx++) {
                        // This assumes every group already holds at least one format.
                        byte chartFormatType = chartDoc.getChartGroupAt(idx).getChartFormatItemAt(0).getType();
                        // Only type 0 is cast to BarRec. Every other type counts as not
                        // horizontal.
                        boolean isGroupHorizontalBar = (chartFormatType == 0) ? ((BarRec) chartDoc.getChartGroupAt(idx).getChartFormatItemAt(0).getChartTypeRec()).isHorizontalBar()
                                                                              : false;

                        if (isChartTypeCompatible(chartType, isHorizontal, chartFormatType, isGroupHorizontalBar)) {
                            currentChartGroupIndex = idx;
                            currentChartFormatIndex = (short) chartDoc.getChartGroupAt(currentChartGroupIndex).getChartFormatList().size();
                            return;
                        }
                    }

                    TFLog.trace(TFLog.Category.CALC, "Chart type match problem occurred.");
                    return;

                } else {
                    byte chartFormatType = chartDoc.getChartGroupAt(0).getChartFormatItemAt(0).getType();
                    boolean isGroupHorizontalBar = (chartFormatType == 0) ? ((BarRec) chartDoc.getChartGroupAt(0).getChartFormatItemAt(0).getChartTypeRec()).isHorizontalBar()
                                                                          : false;

                    // the existing group may only take this chart type when it is of type 4, 15 or 8
                    if ((chartFormatType == 4
                        || chartFormatType == 15
                        || chartFormatType == 8)
                        && isChartTypeCompatible(chartType, isHorizontal, chartFormatType, isGroupHorizontalBar)) {
                        currentChartFormatIndex = (short) chartDoc.getChartGroupAt(currentChartGroupIndex).getChartFormatList().size();

                    } else {
                        currentChartGroupIndex = 1;
                        currentChartFormatIndex = 0;
                        ChartGroupDoc chartGroupDoc = addNewChartGroup();
                        initPlotAreaFrame(chartGroupDoc);
                        return;
                    }
                }
            }
        }

        /**
         * Identical type and direction are always compatible. Types 11 and 10, and horizontal
         * bars, never mix with anything different. Types 0, 6, 2 and 5 may share a group, as may
         * 4, 15 and 8. The first parameter shadows the field of the same name.
         */
        private boolean isChartTypeCompatible(byte currentChartType,
                                              boolean isHorizontalCurrentBar,
                                              byte groupChartType,
                                              boolean isGroupHorizontalBar) {

            if (currentChartType == groupChartType && isHorizontalCurrentBar == isGroupHorizontalBar) {
                return true;

            } else {
                // types 11 and 10, and horizontal bars, never share a group with another type
                if ((currentChartType == 11 || groupChartType == 11)
                    || (currentChartType == 10 || groupChartType == 10)
                    || (currentChartType == 0 && isHorizontalCurrentBar)
                    || (groupChartType == 0 && isGroupHorizontalBar)) {

                    return false;

                } else {

                    if ((currentChartType == 0
                        || currentChartType == 6
                        || currentChartType == 2
                        || currentChartType == 5)
                        && (groupChartType == 0
                            || groupChartType == 6
                            || groupChartType == 2
                            || groupChartType == 5)) {

                        return true;

                    } else if ((currentChartType == 4
                               || currentChartType == 15
                               || currentChartType == 8)
                               && (groupChartType == 4
                                   || groupChartType == 15
                                   || groupChartType == 8)) {

                        return true;

                    } else {
                        return false;
                    }
                }
            }
        }
    }
}
