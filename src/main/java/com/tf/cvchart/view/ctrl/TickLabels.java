/*
 * Builds and places the tick labels and tick-mark points of one chart axis. makeLabels picks a
 * label kind from the axis type and its doc records, fills labelTexts with formatted strings,
 * sizes one rectangle per text and sets the text alignment. calcLabelPosition then maps each label
 * value and each major or minor tick value through the group's CoordinatesSystem to physical
 * points, and positions the rectangles with a 2D or 3D layout. calcLabelPosition reads labelTexts
 * and labelRects, so makeLabels has to run first. Axes, the coordinate system and data-table state
 * all come from the parent chain above the owning Axis.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.view.TickLabelsView;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.chart3d.DrawingCube;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;
import com.tf.cvchart.view.ctrl.util.CVChartMathUtils;
import com.tf.cvchart.view.ctrl.util.ChartAxisUtils;
import com.tf.cvchart.view.ctrl.util.IChartFontResizable;
import com.tf.cvchart.view.util.CVChartUtils;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Tick(or category) labels in some axis. Labels change by axis.
 */

public class TickLabels extends AbstractNode implements IChartFontResizable {

    /**
     * Label kind set by initLabelFormat: 0 value, 1 category, 3 date, 4 series, 5 logarithmic
     * value. The same code selects both the text builder in makeLabelTexts and the point
     * calculator in calcLabelPoints.
     */
    private byte tickLabelType;
    /**
     * Read once in the constructor from the tick record's text auto-color flag and not refreshed
     * afterwards.
     */
    private boolean autoColor;

    /**
     * Formatted label strings, rebuilt by makeLabelTexts; its size sets how many rectangles are
     * made and how many value, category, series and log anchors are computed.
     */
    private ArrayList<String> labelTexts = new ArrayList<String>();
    /**
     * Physical label anchors filled by calcLabelPoints and cleared at the start of each
     * calcLabelPosition while ticks show.
     */
    private ArrayList<Point2D> labelPoints = new ArrayList<Point2D>();
    /**
     * Physical tick-mark positions, filled only when the matching major or minor tick type is
     * nonzero.
     */
    private ArrayList<Point2D> majorPoints = new ArrayList<Point2D>();
    private ArrayList<Point2D> minorPoints = new ArrayList<Point2D>();

    /**
     * One rectangle per label text, all sharing the widest text's width and the font height;
     * setLocation fills in x and y. Null until makeLabelTexts first runs.
     */
    private Rectangle[] labelRects = null;

    private ChartTextPaintInfo textPaintInfo;
    /**
     * Single text-style object used for every label; created lazily in initTextPaintInfo and
     * aligned by calc2DTextAlign or calc3DTextAlign.
     */
    protected AttributedChartText atText;

    /**
     * Pixel gap between the axis and its labels, set from outside and used by the 2D placement and
     * by setItselfBounds.
     */
    private int axisPadding;

    /**
     * Font index captured at construction, so changeFontSizeScale always resizes from this
     * starting font instead of from a previously scaled one.
     */
    private short initialFontIndex = getFontIndex();

    public TickLabels(Node aModel, AbstractNode aParent) {
        super(aModel, aParent);
        painter = new TickLabelsView(this);
        // The flag is true only when a tick record exists and asks for automatic text color; a
        // missing tick record gives false.
        if (getAxisDoc().getTickOption() != null
            && getAxisDoc().getTickOption().isTextAutoColor()) {
            autoColor = true;
        } else {
            autoColor = false;
        }
    }

    /**
     * Runs before every recomputation so that points from an earlier layout do not pile up in the
     * lists.
     */
    private void clearAllLabelPoints() {
        labelPoints.clear();
        majorPoints.clear();
        minorPoints.clear();
    }

    /**
     * Axis type 0 is handled as category, 1 as value and 2 as series; any other type leaves the
     * previous label kind in place.
     */
    private void initLabelFormat() {
        switch (getAxis().getAxisType()) {
            case 0:
                setTickLabelTypeFormatCategory();
                break;
            case 1:
                setTickLabelTypeFormatValue();
                break;
            case 2:
                setTickLabelType((byte) 4); // series axis
                break;
        }
    }

    /**
     * First layout stage. The label kind and text style are always refreshed, but texts,
     * rectangles and alignment are rebuilt only when ticks are showing and the label position is
     * nonzero. When that is skipped, labelTexts keeps whatever it held before.
     */
    public void makeLabels() {
        initLabelFormat();
        initTextPaintInfo();
        if (getAxis().isTickShowing() == true) {
            if (getTickLabelPos() != 0) {
                makeLabelTexts();
                calcTextPaintInfo();
            }
        }
    }

    /**
     * Second layout stage. It computes label anchors and rectangle locations when the label
     * position is nonzero, then tick-mark points for each nonzero major and minor type. When ticks
     * are hidden, nothing is cleared, so points from the previous layout remain.
     */
    public void calcLabelPosition() {
        if (getAxis().isTickShowing() == true) {
            clearAllLabelPoints();
            if (getTickLabelPos() != 0) {
                calcLabelPoints(); // calc points for labels
                if (is3DChart()) {
                    calcLabelPosition3D();
                } else {
                    calcLabelPosition2D();
                }
            }

            if (getTickMajorType() != 0) {
                calcMajorMinorPoints(true);
            }
            if (getTickMinorType() != 0) {
                calcMajorMinorPoints(false);
            }
        }
    }

    public boolean is3DChart() {
        // The AxisGroup sits three parents above this node, the same node that getGroupView
        // returns.
        return ((AxisGroup) getParent().getParent().getParent()).is3DChartExceptPie();
    }

    public _3DRec get3DRec() {
        return ((AxisGroup) getParent().getParent().getParent()).get3DRec();
    }

    private boolean isSurfaceChart() {
        return getAxis().isSurfaceChart();
    }

    /**
     * Make label texts.
     */
    final private void makeLabelTexts() {
        // The builders only append, so the list is emptied first.
        labelTexts.clear();
        switch (getTickLabelType()) {
            case 0: // value axis
                makeLabelTextValueAxis();
                break;
            case 1: // category axis
                makeLabelTextCategoryAxis();
                break;
            case 3: // date axis
                makeLabelTextDateAxis();
                break;
            case 4: // series axis
                makeLabelTextSeriesAxis();
                break;
            case 5: // logarithmic value axis
                makeLabelTextLogScaleValueAxis();
                break;
        }
        // Rectangles are built after the texts because their width comes from the widest text.
        createLabelTextRects();
    }

    /**
     * Create rectangles manually for all label texts.
     */
    private void createLabelTextRects() {
        // Every rectangle gets the same size. For example, texts measured at 6, 12 and 18 px with
        // a 14 px font height give three 18 by 14 rectangles. Their positions stay at 0 until
        // positioning.
        ChartGraphics tg = getRootView().getChartGraphics();

        int nCount = labelTexts.size();
        labelRects = new Rectangle[nCount];
        int x = getMaxTextWidth(tg);
        int y = (int) Math.round(tg.getStringHeight(null, getFontIndex(), true, false));

        for (int i = 0; i < nCount; i++) {
            labelRects[i] = new Rectangle();
            labelRects[i].width = x;
            labelRects[i].height = y;
        }
    }

    /** @return width of label */
    public int getLabelWidth() {
        // All rectangles share one width, so the first one stands for every label; with no labels
        // the result is 0.
        return (labelRects == null || labelRects.length == 0) ? 0 : labelRects[0].width;
    }

    /** @return height of label */
    public int getLabelHeight() {
        return (labelRects == null || labelRects.length == 0) ? 0 : labelRects[0].height;
    }

    /**
     * Uses the same kind codes as makeLabelTexts; kind 2 or an unmatched kind adds no anchors.
     */
    private void calcLabelPoints() {
        switch (getTickLabelType()) {
            case 0:
                calcLabelPointsForValue();
                break;
            case 1:
                calcLabelPointsForCategory();
                break;
            case 3:
                calcLabelPointsForDate();
                break;
            case 4:
                calcLabelPointsForSeries();
                break;
            case 5:
                calcLabelPointsForLogScale();
                break;
        }
    }

    /**
     * Label i sits at value min + i*majorUnit; for example, min 0 and unit 20 give 0, 20, 40. On
     * an axis of type 0 the value goes into the first logical coordinate, otherwise into the
     * third. In 2D the other coordinates are held at 1 (and 0); in 3D they come from the drawing
     * cube's tick sides through getAxisValue.
     */
    private void calcLabelPointsForValue() {
        CoordinatesSystem cs = ((AxisGroup) getAxis().getParent().getParent()
            ).getCoordinatesSystem();

        double majorUnit = getAxis().getMajorUnit();
        double min = getAxis().getMin();
        int size = labelTexts.size();

        Axis categoryAxis = getGroupView().getAxis((byte) 0);
        Axis seriesAxis = getGroupView().getAxis((byte) 2);

        double tickx = 0.0;
        double ticky = 0.0;

        if (is3DChart()) {
            // tickpos tells, for the category and series axes, whether the labels sit at the max
            // end or the min end of each axis.
            boolean[] tickpos = cs.getDrawingCube().getTickVerticalPos();
            tickx = getAxisValue(categoryAxis, tickpos[0]);
            ticky = getAxisValue(seriesAxis, tickpos[1]);
        }

        for (int i = 0; i < size; i++) {
            PlotPoint ppt = null;
            if (getAxis().getAxisType() == 0) {
                if (is3DChart()) {
                    // For type 0 in 3D, the series coordinate is taken from the cube's horizontal
                    // tick side and replaces the value set above.
                    ticky = getAxisValue(seriesAxis, cs.getDrawingCube().getTickHorizontalPos());
                    ppt = cs.getLogicalPosition(majorUnit * i + min, ticky, 0, false, false);
                } else {
                    ppt = cs.getLogicalPosition(majorUnit * i + min, 1, 0, false, false);
                }
            } else {
                if (is3DChart()) {
                    ppt = cs.getLogicalPosition(tickx, ticky, majorUnit * i + min, false, false);
                } else {
                    ppt = cs.getLogicalPosition(1, 1, majorUnit * i + min, false, false);
                }
            }
            Point2D point = cs.convertPhysicalPoint(ppt);
            labelPoints.add(point);
        }
    }

    /**
     * Label i sits at category min + i*labelFrequency, matching the texts, which were taken from
     * every labelFrequency-th category. For example, min 1 and frequency 2 give positions 1, 3, 5.
     */
    private void calcLabelPointsForCategory() {
        CoordinatesSystem cs = ((AxisGroup) getAxis().getParent().getParent()
            ).getCoordinatesSystem();

        double min = getAxis().getMin();
        short tFrequency = getAxis().getLabelFrequency();
        // for each label in label tick group, calculate its position, then add
        // all to labelPoints
        int size = labelTexts.size();
        for (int i = 0; i < size; i++) {
            PlotPoint ppt = null;
            if (is3DChart()) {
                Axis seriesAxis = getGroupView().getAxis((byte) 2);
                double ticky = getAxisValue(seriesAxis, cs.getDrawingCube().getTickHorizontalPos());

                Axis valueAxis = getGroupView().getAxis((byte) 1);
                // The depth is the end of the value axis where plotting starts: max when the order
                // is reversed, otherwise min. On a log axis that end is stored as an exponent, so
                // 10^x converts it; for example, 2 becomes 100.
                double tickz = valueAxis.isReversePlotOrder() ? valueAxis.getMax() : valueAxis.getMin();
				tickz = valueAxis.isLogScaleUsed() ? Math.pow(10,tickz) : tickz;
                ppt = cs.getLogicalPosition(tFrequency * i + min, ticky, tickz, true, false);
            } else {
                // In 2D the third coordinate is fixed at the value axis min.
                ppt = cs.getLogicalPosition(tFrequency * i + min, 1, getGroupView().getAxis((byte) 1).getMin(), true, false);
            }

            Point2D point = cs.convertPhysicalPoint(ppt);
            labelPoints.add(point);
        }
    }

    /**
     * Series labels step along the second coordinate at min + i*labelFrequency. The category
     * coordinate comes from the drawing cube's series-label side and the depth from the start of
     * the value axis. The last flag is true except on surface charts. The drawing cube is read
     * unconditionally here.
     */
    private void calcLabelPointsForSeries() {
        CoordinatesSystem cs = ((AxisGroup) getAxis().getParent().getParent()
            ).getCoordinatesSystem();

        double min = getAxis().getMin();
        short tFrequency = getAxis().getLabelFrequency();
        // for each label in label tick group, calculate its position, then add
        // all to labelPoints
        int size = labelTexts.size();

        Axis categoryAxis = getGroupView().getAxis((byte) 0);
        Axis valueAxis = getGroupView().getAxis((byte) 1);
        double tickx = getAxisValue(categoryAxis, cs.getDrawingCube().getTickSeriesPos());

        double tickz = valueAxis.isReversePlotOrder() ? valueAxis.getMax() : valueAxis.getMin();
		tickz = valueAxis.isLogScaleUsed() ? Math.pow(10, tickz) : tickz;

		for (int i = 0; i < size; i++) {
            PlotPoint ppt = cs.getLogicalPosition(tickx, tFrequency * i + min, tickz, false,
													!getAxis().isSurfaceChart());

            Point2D point = cs.convertPhysicalPoint(ppt);
            labelPoints.add(point);
        }
    }

    /**
     * Date anchors reuse calcDatePoints with the major unit. Their count comes from walking the
     * axis range, not from labelTexts.
     */
    private void calcLabelPointsForDate() {

        Axis a = getAxis();

        calcDatePoints(labelPoints, (int) a.getMajorUnit(), a.getUnitsOfMajor(), true);
    }

    /**
     * Min and unit are truncated to integer exponents, and label i sits at 10^(min + i*unit); for
     * example, min 0 and unit 1 give 1, 10, 100. In 2D the fourth flag is cleared on radar charts.
     */
    private void calcLabelPointsForLogScale() {

        CoordinatesSystem cs = ((AxisGroup) getAxis().getParent().getParent()
            ).getCoordinatesSystem();

        int labelSize = labelTexts.size();
        int min = (int) getAxis().getMin();
        int majorUnit = (int) getAxis().getMajorUnit();

        boolean isRadarChart = getAxis().isRadarChart();

        double tickx = 0.0;
        double ticky = 0.0;

        Axis categoryAxis = getGroupView().getAxis((byte) 0);
        Axis seriesAxis = getGroupView().getAxis((byte) 2);

        if (is3DChart()) {
            boolean[] tickpos = cs.getDrawingCube().getTickVerticalPos();
            tickx = getAxisValue(categoryAxis, tickpos[0]);
            ticky = getAxisValue(seriesAxis, tickpos[1]);
        }

        for (int i = 0; i < labelSize; i++) {
            double value = Math.pow(10, min + majorUnit * i);

            PlotPoint ppt = is3DChart()
                ? cs.getLogicalPosition(tickx, ticky, value, false, false)
                : (getAxis().getAxisType() == 0)
                ? cs.getLogicalPosition(value, 1, 0, !isRadarChart, false)
                : cs.getLogicalPosition(1, 1, value, !isRadarChart, false);
            Point2D point = cs.convertPhysicalPoint(ppt);
            labelPoints.add(point);
        }
    }

    /**
     * Calculates major or minor tick points according to the axis scale.
     */
    private void calcMajorMinorPoints(boolean isMajor) {
        // Log scale is tested before date, so an axis flagged as both is laid out as log.
        if (getAxis().isLogScaleUsed()) {
            calcMajorMinorPointsLogScale(isMajor);
        } else if (getAxis().isDateAxis()) {
            calcMajorMinorPointsDate(isMajor);
        } else {
            calcMajorMinorPointsGeneral(isMajor);
        }
    }

    /**
     * Walks from axis min to max inclusive, adding one physical point per step. A day unit adds
     * majorUnit to min. Month and year units advance a Calendar and convert the step into base
     * units. With base days, the serial difference is added, so one month from 1 January adds 31.
     * For year units with base months, 12 per year plus the month difference is added, so one year
     * adds 12.
     */
    private void calcDatePoints(ArrayList<Point2D> points, int majorUnit, short unitsOfMajor, boolean isLabel) {

        Axis a = getAxis();
        boolean is1904Date = is1904Date();
        CoordinatesSystem cs = getGroupView().getCoordinatesSystem();

        double min = a.getMin();
        double max = a.getMax();

        try {
            // start is advanced only for month and year units; day steps move min directly.
            Calendar start = SerialNumberConverter.getCalendarFromSerialNum(is1904Date, min);
            while (min <= max) {
                Point2D tickPosition = cs.convertPhysicalPoint(cs.getLogicalPosition(min, 1, 0, isLabel, false)); //calc position
                points.add(tickPosition);

                double prevNum = SerialNumberConverter.getSerialNumFromCalendar(is1904Date, start);

                // units: 0 = days, 1 = months, 2 = years
                switch (unitsOfMajor) {
                    case 0:
                        min += majorUnit;
                        break;
                    case 1:
                        start.add(Calendar.MONTH, majorUnit);
                        double afterNum = SerialNumberConverter.getSerialNumFromCalendar(is1904Date, start);
                        switch (a.getUnitsOfBase()) {
                            case 0:
                                min += afterNum - prevNum;
                                break;
                            case 1:
                                min += majorUnit;
                                break;
                        }
                        break;
                    case 2:
                        start.add(Calendar.YEAR, majorUnit);
                        afterNum = SerialNumberConverter.getSerialNumFromCalendar(is1904Date, start);
                        int prevYear = SerialNumberConverter.getYear(is1904Date, prevNum);
                        int afterYear = SerialNumberConverter.getYear(is1904Date, afterNum);
                        int prevMonth = SerialNumberConverter.getMonth(is1904Date, prevNum);
                        int afterMonth = SerialNumberConverter.getMonth(is1904Date, afterNum);

                        switch (a.getUnitsOfBase()) {
                            case 0:
                                min += afterNum - prevNum;
                                break;
                            case 1:
                                int x = (afterYear - prevYear) * 12 + (afterMonth - prevMonth);
                                min += x;
                                break;
                            case 2:
                                min += majorUnit;
                                break;
                        }
                        break;
                }
            }
        } catch (SerialNumberConversionException e) {
            // A conversion failure ends the walk: the points added so far stay in the list, and
            // the error is only traced.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    private void calcMajorMinorPointsDate(boolean isMajor) {
        // Major ticks use the major unit and its unit kind, minor ticks the minor ones. Both pass
        // false as the last flag, where label anchors pass true.
        ArrayList<Point2D> points = isMajor ? majorPoints : minorPoints;

        Axis a = getAxis();
        calcDatePoints(points, isMajor ? (int) a.getMajorUnit() : (int) a.getMinorUnit(),
            isMajor ? a.getUnitsOfMajor() : a.getUnitsOfMinor(), false);
    }

    /**
     * Steps from min to max inclusive by the major or minor unit and adds one point per step. Axis
     * type 0 uses the first logical coordinate, type 2 the second and any other type the third. In
     * 3D the position is built by calcMajorMinorPoints3D instead.
     */
    private void calcMajorMinorPointsGeneral(boolean isMajor) {
        ArrayList<Point2D> points = isMajor ? majorPoints : minorPoints;

        CoordinatesSystem cs = ((AxisGroup) getAxis().getParent().getParent()).getCoordinatesSystem();
        double unitLength = isMajor ? getAxis().getMajorUnit() : getAxis().getMinorUnit();
        double min = getAxis().getMin();
        double max = getAxis().getMax();
        boolean isHorizontalAxis = getAxis().getAxisType() == 0;
        boolean isVerticalAxis = getAxis().getAxisType() == 2;

        // A type-0 axis without a value range steps by tick frequency, halved for minor ticks. For
        // example, frequency 1 gives minor ticks every half category.
        if (isHorizontalAxis && !getAxis().isValueRanged()) {
            unitLength = getAxis().getTickFrequency();
            if (!isMajor) {
                unitLength = unitLength / 2;
            }
        }

        while (min <= max) {
            PlotPoint ppt =
                is3DChart() ? calcMajorMinorPoints3D(min) : (isHorizontalAxis) ? cs.getLogicalPosition(min, 1, 0, false, false)
                    : (isVerticalAxis) ? cs.getLogicalPosition(1, min, 0, false, false)
                        : cs.getLogicalPosition(1, 1, min, false, false);

            Point2D p = cs.convertPhysicalPoint(ppt);
            points.add(p);
            min += unitLength;
        }
    }

private double getAxisValue(Axis ax, boolean isMax) {
	if (ax == null) {
		return isMax ? 9999 : -9999;
	} else {
		return (ax.isReversePlotOrder() ^ isMax) ? ax.getMax() : ax.getMin();
	}
}

/**
 * Builds a 3D logical position for tick value d on the current axis. Type 0 puts d first, with the
 * series side and the value-axis start as the other coordinates. Type 1 puts d third, with the
 * category and series sides taken from the cube. Type 2 puts d second. Any other type returns
 * null.
 */
private PlotPoint calcMajorMinorPoints3D(double d) {
	PlotPoint p = null;

	CoordinatesSystem cs = ((AxisGroup) getAxis().getParent().getParent()).getCoordinatesSystem();

	Axis categoryAxis = getGroupView().getAxis((byte) 0);
	Axis valueAxis = getGroupView().getAxis((byte) 1);
	Axis seriesAxis = getGroupView().getAxis((byte) 2);

	switch (getAxis().getAxisType()) {
	case 0:
		double tick = getAxisValue(seriesAxis, cs.getDrawingCube().getTickHorizontalPos());
		double depth = 0;
		depth = (valueAxis.isReversePlotOrder() ? valueAxis.getMax() : valueAxis.getMin());
		// On a log value axis the stored start is an exponent, so it is raised to a power of 10
		// before use as depth.
		depth = valueAxis.isLogScaleUsed() ? Math.pow(10, depth) : depth;
		p = cs.getLogicalPosition(d, tick, depth, false, false);
		break;
	case 1:
		boolean[] tickpos = cs.getDrawingCube().getTickVerticalPos();
		double tickx = getAxisValue(categoryAxis, tickpos[0]);
		double ticky = getAxisValue(seriesAxis, tickpos[1]);
		p = cs.getLogicalPosition(tickx, ticky, d, false, false);
		break;
	case 2:
		double tickz = getAxisValue(categoryAxis, cs.getDrawingCube().getTickSeriesPos());
		double value = 0;
		value = (valueAxis.isReversePlotOrder() ? valueAxis.getMax() : valueAxis.getMin());
		value = valueAxis.isLogScaleUsed() ? Math.pow(10, value) : value;
		p = cs.getLogicalPosition(tickz, d, value, false, false);
		break;
	}

	return p;
}

    /**
     * Major ticks fall at 10^min, 10^(min+unit) and so on up to 10^max, using truncated integer
     * exponents. Minor ticks, for each decade 10^min, are placed at i^unit * 10^min for i from 1
     * to 9. With unit 1, the decade 10 yields 10, 20, and so on up to 90.
     */
    private void calcMajorMinorPointsLogScale(boolean isMajor) {

        ArrayList<Point2D> points = isMajor ? majorPoints : minorPoints;

        CoordinatesSystem cs = ((AxisGroup) getAxis().getParent().getParent()).getCoordinatesSystem();
        int min = (int) getAxis().getMin();
        int max = (int) getAxis().getMax();
        // For minor ticks this is the minor unit, used both as the decade step and as the power
        // applied to each multiplier i.
        int majorUnit = (int) (isMajor ? getAxis().getMajorUnit() : getAxis().getMinorUnit());

        if (isMajor) {
            while (min <= max) {
                double value = Math.pow(10, min);

                PlotPoint ppt =
                    is3DChart() ? calcMajorMinorPoints3D(value) : cs.getLogicalPosition(1, 1, value, false, false);
                Point2D p = cs.convertPhysicalPoint(ppt);

                points.add(p);
                min += majorUnit;
            }
        } else { // is minor
            double value = 0;

            while (min <= max) {
                for (int i = 1; i < 10; i++) {
                    // The test reads the value computed in the previous pass, starting from 0,
                    // against 10 raised to the axis max.
                    if (value < Math.pow(10, getAxis().getMax())) {
                        value = Math.pow(i, majorUnit) * Math.pow(10, min);

                        PlotPoint ppt =
                            is3DChart() ? calcMajorMinorPoints3D(value) : cs.getLogicalPosition(1, 1, value, false, false);
                        Point2D p = cs.convertPhysicalPoint(ppt);

                        points.add(p);
                    }
                }
                min += majorUnit;
            }
        }
    }

    /**
     * Texts come from the data series with the most values, so there are enough strings for every
     * category. Every labelFrequency-th string from index 0 is taken while the index stays below
     * max, which is one less when the axis sits between categories. For example, 10 strings, max
     * 10 between categories and frequency 2 give indices 0, 2, 4, 6, 8. Null strings become empty,
     * and a null array adds nothing.
     */
    private void makeLabelTextCategoryAxis() {

        Axis axis = getAxis();

        IndexedDataSeriesDoc maxIndDSDoc = getMaxCategoryDataSeriesDoc();
        String[] labels = getRootView().getChartController().getCategoryStringAt(maxIndDSDoc, axis.getFormatIndex());

		short tFrequency = axis.getLabelFrequency();

		double max = axis.isAxisBetweenCategories() ? axis.getMax() - 1 : axis.getMax();
		if (labels != null) {
			for (int i = 0; i < labels.length && i < max; i = i + tFrequency) {
				String str = (labels[i] == null) ? "" : labels[i];
				labelTexts.add(new String(str));
			}
		}
	}

    /**
     * Adds one text for every labelFrequency-th series, read from the first ChartFormat of the
     * render group. Zero series give no texts.
     */
    private void makeLabelTextSeriesAxis() {
        int count = getRootView().getChartDoc().getDataSeriesCount();
        if (count != 0) {
            short tFrequency = getAxis().getLabelFrequency();
            for (int i = 0; i < count; i = i + tFrequency) {
                ChartFormat r = (ChartFormat)getGroupView().getGroupOfRender().getChild(0);
                IndexedDataSeriesDoc idsDoc = r.getIndexedDataSeriesDoc(i);
                labelTexts.add(getSeriesTextLabelTextsString(idsDoc));
            }
        }
    }

    /**
     * for now, this method calculates only days, months, years
     */
    private void makeLabelTextDateAxis() {

		Axis axis = getAxis();

        short unitOfMajor = axis.getUnitsOfMajor();

        int count = (int) axis.getMajorUnit();
        boolean is1904Date = is1904Date();

        try {
            double min = axis.getMin();
            double max = (axis.isAxisBetweenCategories() || isDataTableExist()) ? axis.getMax() - 1 : axis.getMax();

			double minNum = ChartAxisUtils.getSerialNumberFromOffsetNumber(min, axis.getUnitsOfBase(), is1904Date),
					maxNum = ChartAxisUtils.getSerialNumberFromOffsetNumber(max, axis.getUnitsOfBase(), is1904Date);
			Calendar start = SerialNumberConverter.getCalendarFromSerialNum(is1904Date, minNum);
			Calendar end = SerialNumberConverter.getCalendarFromSerialNum(is1904Date, maxNum);

			short formatIndex = axis.getFormatIndex();
			// Comparing milliseconds keeps the last date when it equals the end exactly.
			while (start.getTimeInMillis() <= end.getTimeInMillis()) {
				String text = CVChartUtils.getDisplayString(formatIndex, SerialNumberConverter.getSerialNumFromCalendar(is1904Date, start), formatIndex == 0, this, getAxis().getUnitsOfMajor());
				labelTexts.add(text);
				switch (unitOfMajor) {
					case 0:
						start.add(Calendar.DAY_OF_MONTH, count);
						break;
					case 1:
						start.add(Calendar.MONTH, count);
						break;
					case 2:
						start.add(Calendar.YEAR, count);
						break;
				}
			}
		} catch (SerialNumberConversionException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
	}

	/**
	 * Produces one text for each of min, min+interval and so on up to max inclusive; for example,
	 * 0 to 100 by 25 gives five texts. Percent charts format with index 0 and append "%". Other
	 * charts use the axis format index held in tFrequency, after passing d through
	 * makeSmallNumberDigitConsistent with the interval.
	 */
	private void makeLabelTextValueAxis() {

		Axis axis = getAxis();
		short tFrequency = axis.getFormatIndex();
		double interval = axis.getMajorUnit();

		boolean isPercentChart = getGroupView().isPercentChart();

		for (double d = axis.getMin(); d <= axis.getMax(); d += interval) {
			String text = null;
			if (isPercentChart) {
				text = CVChartUtils.getDisplayString(0, d, false, this, getAxis().getUnitsOfMajor()) + "%";
			} else {
				text = CVChartUtils.getDisplayString(tFrequency, CVChartUtils.makeSmallNumberDigitConsistent(d, interval), false, this, getAxis().getUnitsOfMajor());
			}
			labelTexts.add(text);
		}
	}

    /**
     * Walks integer exponents from min to max by majorUnit and formats 10^i each time; exponents 0
     * to 3 give 1, 10, 100, 1000.
     */
    private void makeLabelTextLogScaleValueAxis() {

        Axis axis = getAxis();

        short tFrequency = axis.getFormatIndex();

        boolean isPercentChart = getGroupView().isPercentChart();

        int min = (int) axis.getMin();
        int max = (int) axis.getMax();
        int majorUnit = (int) axis.getMajorUnit();

        for (int i = min; i <= max; i += majorUnit) {
            double d = Math.pow(10, i);
            String text = null;
            if (isPercentChart) {
                text = CVChartUtils.getDisplayString(0, d, false, this, getAxis().getUnitsOfMajor()) + "%";
            } else {
                text = CVChartUtils.getDisplayString(tFrequency, d, false, this, getAxis().getUnitsOfMajor());
            }
            labelTexts.add(text);
        }
    }

    /**
     * Uses the root view's series text when there is one, otherwise an automatic name.
     */
    private String getSeriesTextLabelTextsString(IndexedDataSeriesDoc idsDoc) {
        String seriesText = getRootView().getSeriesTextAt(idsDoc.getSeriesIndex(), false);
        return seriesText == null ? createAutoSeriesText(idsDoc) : seriesText;
    }

    /**
     * create auto-series text
     */
    private String createAutoSeriesText(IndexedDataSeriesDoc idsDoc) {
        // Series numbers are shown one-based, so series number 0 becomes "S1".
        return "S" + (idsDoc.getDataSeriesDoc().getSeriesNumber() + 1);
    }

    /**
     * determine if cached worksheet is 1904 date system or not.
     */
    private boolean is1904Date() {
        return getRootView().is1904Date();
    }

    /**
     * set tick label type
     */
    public void setTickLabelType(byte type) {
        tickLabelType = type;
    }

    /**
     * With a value-range record, a category-type axis gets value labels: 5 if logarithmic, else 0.
     * Without one, it gets date labels (3) only when the axis option marks a date axis and the
     * chart is not a surface chart; every other case gets category labels (1).
     */
    private void setTickLabelTypeFormatCategory() {

        AxcExtRec axisOption = getAxisDoc().getAxisOption();
        ValueRangeRec valueRangeRec = getAxisDoc().getValueRange();

        if (valueRangeRec != null) {
            if (valueRangeRec.isLogScaleUsed()) {
                setTickLabelType((byte) 5);
            } else {
                setTickLabelType((byte) 0);
            }
        } else {
            if (axisOption == null) {
                setTickLabelType((byte) 1);
            } else if (!axisOption.isDateAxis() || getAxisDoc().isSurfaceChart()) {
                setTickLabelType((byte) 1);
            } else {
                setTickLabelType((byte) 3);
            }
        }
    }

    private void setTickLabelTypeFormatValue() {
        // Value axes read the value-range record directly; its log flag selects 5, otherwise 0.
        if (getAxisDoc().getValueRange().isLogScaleUsed()) {
            setTickLabelType((byte) 5);
        } else {
            setTickLabelType((byte) 0);
        }
    }

    /**
     * @return the width of longest label text.
     */
    public int getLongestWidth() {
        // Loops over labelTexts' size, which equals labelRects' length because both are rebuilt
        // together in makeLabelTexts. With shared widths, the result matches getLabelWidth.
        int width = 0;
        int nCount = labelTexts.size();
        for (int i = 0; i < nCount; i++) {
            if (labelRects[i].width > width) {
                width = labelRects[i].width;
            }
        }

        return width;
    }

    /**
     * @return the height of longest label text.
     */
    public int getLongestHeight() {
        int height = 0;
        int nCount = labelTexts.size();
        for (int i = 0; i < nCount; i++) {
            if (labelRects[i].height > height) {
                height = labelRects[i].height;
            }
        }
        return height;
    }

    /**
     * Determine whether label exists or not.
     */
    private boolean isEmpty() {
        // Based on the rectangles, so labels count as absent both before makeLabelTexts runs and
        // when it produced no texts.
        return labelRects == null || labelRects.length == 0;
    }

    /**
     * Each rectangle starts at its anchor point, shifted in x by a cube ratio times the label
     * width and in y by getYRatio. Iteration follows labelTexts, reading labelPoints at the same
     * indices.
     */
    private void calcLabelPosition3D() {
        if (isEmpty()) { return; }

        byte direction = getAxis().getAxisDirection();
        int size = labelTexts.size();

        for (int i = 0; i < size; i++) {
            Point2D labelP = labelPoints.get(i);
            setLocation(i, (int) (labelP.getX() + labelRects[i].width * getXRatio(direction)),
                (int) (labelP.getY() + getYRatio(direction, i)));
        }
    }

	public DrawingCube getDrawingCube() {
		return ( ( AxisGroup ) getAxis().getParent().getParent() ).getCoordinatesSystem().getDrawingCube();
	}

	/**
	 * Direction 0 uses the cube's category x ratio, 2 its series x ratio and 1 its
	 * getValueLabelYRatio. Other directions give 0. The caller multiplies the result by the label
	 * width.
	 */
	public double getXRatio(byte direction) {
		double xratio = 0;

		switch (direction) {
			case 0:
				xratio = getDrawingCube().getCategoryLabelXRatio();
			break;
			case 1:
				xratio = getDrawingCube().getValueLabelYRatio();
			break;
			case 2:
				xratio = getDrawingCube().getSeriesLabelXRatio();
			break;

		}
		return xratio;

	}

	public double getYRatio(byte direction, int index) {
		double yratio = 0;
		switch (direction) {
			case 0:
				yratio = getDrawingCube().getCategoryLabelYRatio();
			break;
			case 1:
				// Integer division centres the label on its anchor: a height of 15 gives -7.
				yratio = -labelRects[index].height / 2;
			break;
			case 2:
				yratio = getDrawingCube().getSeriesLabelYRatio();
			break;

		}
		return yratio;
	}

    /**
     * Each rectangle starts centred on its anchor. Side placements then override x, and top or
     * bottom placements override y. Subtracting axisX or axisY, or adding groupWidth or
     * groupHeight, moves the label to the group's near or far edge; label position 3 keeps the
     * offset from the axis instead. locDirection flips which side is used.
     */
    private void calcLabelPosition2D() {
        if (isEmpty()) { return; }

        AxisGroup parent = (AxisGroup) getAxis().getParent().getParent();
        Axis axis = getAxis();
        Axis vAxis = (axis.getAxisDirection() == 0) ?
            parent.getGroupOfAxis().getVerticalAxis() : parent.getGroupOfAxis().getHorizontalAxis();
        int groupWidth = parent.getGroupOfAxis().getHorizontalAxis().getWidth();
        // Surface charts take the height from the series axis (type 2) instead of the vertical
        // axis.
        int groupHeight = isSurfaceChart() ? parent.getGroupOfAxis().getAxis((byte) 2).getHeight()
            : parent.getGroupOfAxis().getVerticalAxis().getHeight();

        int axisX = axis.getX();
        int axisY = axis.getY();

        int size = labelPoints.size();

        int axisPadding = getAxisPadding();

        byte placement = getAxis().getAxisPlacement();
        byte tickLabelPos = getTickLabelPos();

//	  locDirection is a real axis placement with actual bounds
        boolean locDirection = CVChartMathUtils.getLabelSurfacePosition(axis, vAxis);
        for (int i = 0; i < size; i++) {
            double x = 0;
            double y = 0;

            Point2D tip = labelPoints.get(i);

            // The centred x survives for top and bottom placements and the centred y for side
            // placements, so labels line up with their ticks along the axis.
            x = tip.getX() - labelRects[0].width / 2;
            y = tip.getY() - labelRects[0].height / 2;

            switch (placement) {
                case 0: // left
                    if (locDirection) {
                        if (tickLabelPos == 3) {
                            x = -labelRects[0].width - axisPadding;
                        } else {
                            // For example, placement 0 on the near side with axisX 40, width 30
                            // and padding 5 gives x = -40 - 30 - 5 = -75.
                            x = -axisX - labelRects[0].width - axisPadding;
                        }
                    } else {
                        x = groupWidth - axisX + axisPadding;
                    }
                    break;
                case 2: // right
                    if (!locDirection) {
                        if (tickLabelPos == 3) {
                            x = axisPadding;
                        } else {
                            x = groupWidth - axisX + axisPadding;
                        }
                    } else {
                        x = -axisX - labelRects[0].width - axisPadding;
                    }
                    break;
                // Placement 4 puts labels just past the padding on either side.
                case 4:
                    x = axisPadding;
                    break;
                case 1: // top
                    if (locDirection) {
                        if (tickLabelPos == 3) {
                            y = axisPadding;
                        } else {
                            y = groupHeight - axisY + axisPadding;
                        }
                    } else {
                        y = -axisY - labelRects[0].height - axisPadding;
                    }
                    break;
                case 3: // bottom
                    if (!locDirection) {
                        if (tickLabelPos == 3) {
                            y = -labelRects[0].height - axisPadding;
                        } else {
                            y = -axisY - labelRects[0].height - axisPadding;
                        }
                    } else {
                        y = groupHeight - axisY + axisPadding;
                    }
                    break;
            }

            setLocation(i, (int) x, (int) y);
        }
        // Bounds are computed after every rectangle has its location.
        setItselfBounds(placement, locDirection);
    }

    /**
     * Sets the bounds of this node to enclose all label rectangles.
     */
    private void setItselfBounds(byte placement, boolean isSurfacePosition) {
        // Encloses the first and last rectangles, which mark the ends of the label run since all
        // rectangles share one size. Side placements span vertically, with one label width plus
        // padding across; for example, first y 0, last y 200 and height 14 give h 214. Top and
        // bottom placements span horizontally. Any other placement, 4 included, gets empty bounds.
        if (labelRects == null || labelRects.length == 0) { return; }
        int x;
        int y;
        int w;
        int h;

        Rectangle first = labelRects[0];
        Rectangle last = labelRects[labelRects.length - 1];

        switch (placement) {
            case 0:
            case 2:
                x = isSurfacePosition ? first.x : first.x - getAxisPadding();
                y = Math.min(first.y, last.y);
                w = first.width + getAxisPadding();
                h = Math.abs(first.y - last.y) + last.height;
                break;
            case 1:
            case 3:
                x = Math.min(first.x, last.x);
                y = isSurfacePosition ? first.y - getAxisPadding() : first.y;
                w = Math.abs(last.x - first.x) + last.width;
                h = first.height + getAxisPadding();
                break;
            default:
                x = 0;
                y = 0;
                w = 0;
                h = 0;
                break;
        }

        setBounds(x, y, w, h);
    }

    private void setLocation(int index, float x, float y) {
        // Indices past the rectangle array are ignored, which matters in the 2D loop because it
        // runs over labelPoints, and date anchors can outnumber texts.
        if (index <= labelRects.length - 1) {
            labelRects[index].x = Math.round(x);
            labelRects[index].y = Math.round(y);
        }
    }

    /**
     * Labels on the left are right-aligned and those on the right left-aligned, so the text hugs
     * the axis; locDirection flips this, matching calcLabelPosition2D. Top and bottom placements
     * centre horizontally and align to the top.
     */
    private void calc2DTextAlign() {
        Axis axis = getAxis();

        AxisGroup parent = (AxisGroup) getAxis().getParent().getParent();
        Axis vAxis = (axis.getAxisDirection() == 0) ? parent.getGroupOfAxis().getVerticalAxis()
            : ((AxisGroup) getAxis().getParent().getParent()).getGroupOfAxis().getHorizontalAxis();

        boolean locDirection = CVChartMathUtils.getLabelSurfacePosition(axis, vAxis);

        // halign: 1 = left, 2 = center, 3 = right; valign: 1 = top, 2 = center
        atText.setVAlign((byte) 2);
        if (axis.getAxisPlacement() == 0) {
            if (locDirection) {
                atText.setHAlign((byte) 3);
            } else {
                atText.setHAlign((byte) 1);
            }
        } else if (getAxis().getAxisPlacement() == 2) {
            if (!locDirection) {
                atText.setHAlign((byte) 1);
            } else {
                atText.setHAlign((byte) 3);
            }
        } else if (getAxis().getAxisPlacement() == 4) {
            atText.setHAlign((byte) 1);
            atText.setVAlign((byte) 2);
        } else {
            atText.setVAlign((byte) 1);
            atText.setHAlign((byte) 2);
        }

        atText.setZoomRatio(getRootView().getChartGraphics().getZoomRatio());
    }

    /**
     * Value-direction labels are right-aligned when the cube puts them on the left of the vertical
     * axis, left-aligned otherwise, and vertically centred. Other directions are centred
     * horizontally and top-aligned.
     */
    private void calc3DTextAlign() {
        boolean leftOnVAxis = getGroupView().getCoordinatesSystem().getDrawingCube().isLeftTickLabelOnVerticalAxis();

        if (getAxis().getAxisDirection() == 1) {
            if (leftOnVAxis) {
                atText.setHAlign((byte) 3);
            } else {
                atText.setHAlign((byte) 1);
            }
            atText.setVAlign((byte) 2);
        } else {
            atText.setHAlign((byte) 2);
            atText.setVAlign((byte) 1);
        }

        atText.setZoomRatio(getRootView().getChartGraphics().getZoomRatio());
    }

    /**
     * Font and color are refreshed on every makeLabels call, so changes to the axis doc reach the
     * shared text object.
     */
    private void initTextPaintInfo() {
        if (textPaintInfo == null) {
            textPaintInfo = getRootView().getChartTextPaintInfo();
        }
        if (atText == null) {
            atText = new AttributedChartText("");
        }

        atText.setFontIndex(getFontIndex());
        atText.setColorIndex(getFontColorIndex());
    }

    private void calcTextPaintInfo() {

		// Uses the same 3D test as is3DChart.
		if ( ( ( AxisGroup ) getAxis().getParent().getParent() ).is3DChartExceptPie() ) {
            calc3DTextAlign();
        } else {
            calc2DTextAlign();
        }
    }

    /**
     * Falls back from the axis font record to the default text record, then to index 0 when
     * neither exists.
     */
    public short getFontIndex() {
        FontxRec fontRec = getAxisDoc().getFontIndex();
        if (fontRec == null) {
            fontRec = getRootView().getDefaultTextDoc().getFontxRec();
        }
        return (fontRec == null) ? (short) 0 : fontRec.getFontIndex();
    }

    /**
     * The tick record's label color wins; without a tick record, the default text color is used.
     */
    public short getFontColorIndex() {
        TickRec tickRec = getAxisDoc().getTickOption();
        return (tickRec != null) ? tickRec.getLabelColorIndex() :
            getRootView().getDefaultTextDoc().getTextOption().getTextColorIndex();
    }

    public AxisDoc getAxisDoc() {
        return (AxisDoc) getModel();
    }

    public Axis getAxis() {
        return (Axis) getParent();
    }

    private AxisGroup getGroupView() {
        return (AxisGroup) getParent().getParent().getParent();
    }

    /**
     * Without a tick record the label position defaults to 3, which calcLabelPosition2D treats as
     * axis-relative. Position 0 makes makeLabels and calcLabelPosition skip the labels.
     */
    public byte getTickLabelPos() {
        TickRec tickOption = getAxisDoc().getTickOption();
        return ((getAxisDoc().getTickOption() == null) ?
            (byte) 3 : tickOption.getLabelPosition());
    }

    public byte getTickMajorType() {
        TickRec tickOption = getAxisDoc().getTickOption();
        return (getAxisDoc().getTickOption() == null) ? getAutoMajorTickType() : tickOption.getMajorTickType();
    }

    /**
     * Directions 0 to 2 default to major type 1; any other direction defaults to 0, which turns
     * major tick points off.
     */
    private byte getAutoMajorTickType() {
        int result = 0;

        switch (getAxis().getAxisDirection()) {
            case 0:
            case 1:
            case 2:
                result = 1;
                break;
            default:
                result = 0;
                break;
        }

        return (byte) result;
    }

    public byte getTickMinorType() {
        TickRec tickOption = getAxisDoc().getTickOption();
        // Without a tick record, minor ticks default to type 0, which turns them off.
        return (getAxisDoc().getTickOption() == null) ?
            (byte) 0 : tickOption.getMinorTickType();
    }

    public byte getTickLabelType() {
        return tickLabelType;
    }

    public boolean isShowingMajorTick() {
        // A nonzero type is still hidden when isAddedWithDataTable holds.
        return getTickMajorType() != 0 && !isAddedWithDataTable();
    }

    public boolean isShowingMinorTick() {
        return getTickMinorType() != 0 && !isAddedWithDataTable();
    }

    /**
     * Tick has to be deleted only in case of both value-data table and autoUnitAxis.
     */
    private boolean isAddedWithDataTable() {
        // True only for a direction-0 axis when a data table exists and the axis is neither a date
        // axis nor value-ranged. In 3D the drawing cube must also report the table as stuck.
        Axis axis = getAxis();
        return (isDataTableExist() && axis.getAxisDirection() == 0) ?
            ((getGroupView().is3DChart()) ?
                ((getGroupView().getCoordinatesSystem().getDrawingCube().isDataTableSticked())
                    && !axis.isDateAxis() && !axis.isValueRanged()

                )
                : (!axis.isDateAxis() && !axis.isValueRanged())
        ) : false;
    }

    public boolean isShowingLabel() {
        // Outside one case, labels show unless the tick record sets position 0. The exception is a
        // direction-0, type-0, non-date axis with a data table, where labels show only when the
        // table is not stuck.
        return !isDataTableExist() || getAxis().isDateAxis() || getAxis().getAxisType() != 0
            || getAxis().getAxisDirection() != 0 ?
                (getAxisDoc().getTickOption() == null || getAxisDoc().getTickOption().getLabelPosition() !=
                    0) : !isDataTableSticked();
    }

    private boolean isDataTableExist() {
        // The Context sits five parents above this node.
        return ((Context) getParent().getParent().getParent().getParent().getParent()).isDataTableExist();
    }

    /**
     * No 3D record counts as stuck. With one, perspective or an elevation of 0 or below means not
     * stuck. Otherwise the table is stuck for rotations below 45, from 135 to below 225, or from
     * 315 up; 20 is stuck and 90 is not.
     */
    private boolean isDataTableSticked() {
        boolean isDataTableSticked = false;
        ChartGroupDoc groupDoc = (ChartGroupDoc) getAxis().getParent().getParent().getModel();
        _3DRec _3dRec = groupDoc.get3DOption();

        if (_3dRec == null) {
            isDataTableSticked = true;
        } else {
            double rotation = _3dRec.getRotationAngle();
            isDataTableSticked =
                _3dRec.isPerspective() ? false
                    : _3dRec.getElevationAngle() > 0
                        ? rotation < 45 || rotation >= 135 && rotation < 225 || rotation >= 315
                        : false;
        }
        return isDataTableSticked;
    }

    public int getAxisPadding() {
        return axisPadding;
    }

    public void setAxisPadding(int axisPadding) {
        this.axisPadding = axisPadding;
    }

    /** @return width of the widest label text */
    private int getMaxTextWidth(ChartGraphics<?> gfx) {
        int maxWidth = 0;

        if (labelTexts.size() == 0) { return maxWidth; }

        short fontIndex = getFontIndex();

        for (int i = 0; i < labelTexts.size(); i++) {
            int textWidth = gfx.getDisplayStringWidth(fontIndex, labelTexts.get(i));
            if (maxWidth < textWidth) {
                maxWidth = textWidth;
            }
        }

        return maxWidth;
    }

    /**
     * Scans every data series of every ChartFormat in the render group and keeps the first one
     * with the largest value count, so ties keep the earlier series. With no series it returns
     * null.
     */
    private IndexedDataSeriesDoc getMaxCategoryDataSeriesDoc() {
        GroupOfChartFormat gr = getGroupView().getGroupOfRender();
        int rcount = gr.getChildCount();
        IndexedDataSeriesDoc maxDoc = null;
        for (int i = 0; i < rcount; i++) {
            ChartFormat rF = (ChartFormat) gr.getChild(i);
            int dcount = rF.getIndexedDataSeriesDocList().size();
            for (int j = 0; j < dcount; j++) {
                IndexedDataSeriesDoc doc = rF.getIndexedDataSeriesDocList().get(j);
                if ((maxDoc == null) || (maxDoc.getDataSeriesDoc().getSeriesRec().getValueCount() < doc.getDataSeriesDoc().getSeriesRec().getValueCount())) {
                    maxDoc = doc;
                }
            }
        }
        return maxDoc;
    }

    public String toString() {
        StringBuffer buff = new StringBuffer("TickLabelsView : ");
        for (int i = 0; i < labelTexts.size(); i++) {
            buff.append(labelTexts.get(i));
            if (i != labelTexts.size() - 1) {
                buff.append(", ");
            }
        }
        return buff.toString();
    }

    /**
     * Acts only when auto-scaling is on and the axis has its own font record. Each call resizes
     * from the initial index, so two calls with ratio 0.5 both end at half the original size
     * rather than a quarter.
     */
    public void changeFontSizeScale(CellFontMgr cellFontMgr, float ratio) {
        if (isFontAutoScaling() == true) {
            FontxRec fontRec = getAxisDoc().getFontIndex();
            if (fontRec != null) {
                short idx = cellFontMgr.changeFontSize(getInitFontIndex(), ratio);
                fontRec.setFontIndex(idx);
            }
        }
    }

    public short getInitFontIndex() {
        return initialFontIndex;
    }

    public boolean isFontAutoScaling() {
        FontxRec fontRec = getAxisDoc().getFontIndex();
        // The axis font record's auto-scaling flag wins; otherwise the default text record's flag
        // is used.
        return (fontRec == null) ? getRootView().getDefaultTextDoc().getFontxRec().isFontAutoScaling()
            : fontRec.isFontAutoScaling();
    }

    /**
     * Returns the list itself, so callers see each later rebuild.
     */
    public ArrayList<String> getLabelTexts() {
        return labelTexts;
    }

    public int getLabelWidthAt(int i) {
        return labelRects[i].width;
    }

    public AttributedChartText getAttributedChartText() {
        return atText;
    }

    /**
     * Returns the array itself, which positioning updates in place until the next makeLabelTexts
     * replaces it.
     */
    public Rectangle[] getLabelRects() {
        return labelRects;
    }

    public ChartTextPaintInfo getChartTextPaintInfo() {
        return textPaintInfo;
    }

    public ArrayList<Point2D> getMajorPoints() {
        return majorPoints;
    }

    public ArrayList<Point2D> getMinorPoints() {
        return minorPoints;
    }

    public boolean isAutoColor() {
        return autoColor;
    }
}
