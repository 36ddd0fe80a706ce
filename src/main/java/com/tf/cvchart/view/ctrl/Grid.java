/*
 * Computes where one axis's major or minor grid lines fall and stores them as physical points.
 * calcGridPosition first asks isShowing, then fills logicalPoints and valueList in step, one entry
 * per line, using log, date or plain stepping. It then turns them into gridPoints: two endpoints
 * per line in 2D, or three cube-corner points per line in 3D. setMajor must be called before
 * calcGridPosition, because the flag picks the unit, the line record and which lines are built.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.GridView;
import com.tf.cvchart.view.ctrl.chart3d.DrawingCube;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Calendar;

/** chart grid. show major line and minor line. */
public class Grid extends AbstractNode {

	/** logical position of each grid line */
	private ArrayList<PlotPoint> logicalPoints = new ArrayList<PlotPoint>();
	/**
	 * Rows are endpoints (2 in 2D, 3 in 3D); columns follow logicalPoints by index. It is null
	 * until a showing calculation runs, and it is left as it was when isShowing is false.
	 */
	private Point2D[][] gridPoints;
	/**
	 * Axis value of each grid line, at the same index as logicalPoints; the 3D corner helpers read
	 * it through getValue.
	 */
	private ArrayList<Double> valueList = new ArrayList<Double>();
	/** draw major grid or minor grid. */
	private boolean isMajor;

	public Grid(Node model, AbstractNode parent) {
		super(model, parent);
		painter = new GridView(this);
	}

	/** calc grid positions */
	public void calcGridPosition() {
		// Logical points go first because the physical pass sizes its arrays from
		// logicalPoints.size().
		if (isShowing()) {
			calcLogicalPoints();
			calcPhysicalPoints();
		}
	}

	private void calcLogicalPoints() {
        logicalPoints.clear();
        // Log scale is tested before date, so an axis that reports both is stepped as log scale.
        if (getAxis().isLogScaleUsed()) {
            calcLogicalMajorMinorPointsLogScale(isMajor());
        } else if (getAxis().isDateAxis()) {
			calcLogicalMajorMinorPointsGeneralDate(isMajor());
        } else {
            calcLogicalMajorMinorPointsGeneral(isMajor());
        }
	}

    /** calc Logical Major Minor Points. */
    private void calcLogicalMajorMinorPointsGeneral(boolean major) {
        ArrayList<PlotPoint> logicalPoints = this.logicalPoints;
        logicalPoints.clear();
        valueList.clear();
        Axis axis = getAxis();
        AxisGroup axisGroup = (AxisGroup) getAxis().getParent().getParent();
        CoordinatesSystem cs = axisGroup.getCoordinatesSystem();
        double unit = major ? axis.getMajorUnit() : axis.getMinorUnit();
        double tickFrequency = axis.getTickFrequency();
        double min = axis.getMin();
        double max = axis.getMax();
        // The step value is placed in the coordinate slot of its own axis: type 0 fills the first
        // slot, type 2 the second, and any other type the third.
        boolean isCat = axis.getAxisType() == 0;
        boolean isSer = axis.getAxisType() == 2;
        boolean isDate = axis.isDateAxis();
        boolean isValue = axis.isValueRanged();

        // text category and series axes step by the tick frequency
        if (!isDate && !isValue && (isCat || isSer)) {
            // For example, a tick frequency of 2 gives major lines every 2 categories and minor
            // lines every 1.
            unit = (major) ? tickFrequency : (tickFrequency / 2);
        }

        // unless the chart is 3D (except pie), the first grid line starts at min + unit
        if (axisGroup.is3DChartExceptPie() == false) {
            // Example: min 0, max 10, unit 2 gives lines at 2, 4, 6, 8, 10 in 2D. A 3D chart also
            // gets the line at 0, making six.
            min += unit;
        }

		double value;
        // The loop ends only when unit is positive; otherwise value never passes max.
        for (value = min; value <= max; value += unit) {
	        PlotPoint pp = null;
            if (isCat) {
                pp = cs.getLogicalPosition(value, 1, 0, false, false);
            } else if (isSer) {
                pp = cs.getLogicalPosition(1, value, 0, false, false);
            } else {
                pp = cs.getLogicalPosition(1, 1, value, false, false);
	        }

	        // valueList and logicalPoints are appended together, so index i means the same line in
	        // both.
	        valueList.add(new Double(value));
	        logicalPoints.add(pp);
	    }
	}

    private void calcLogicalMajorMinorPointsLogScale(boolean major) {
        ArrayList<PlotPoint> logicalPoints = this.logicalPoints;
        logicalPoints.clear();
        valueList.clear();
        Axis axis = getAxis();
        AxisGroup axisGroup = (AxisGroup) axis.getParent().getParent();
        CoordinatesSystem cs = axisGroup.getCoordinatesSystem();

        // On a log axis, min, max and unit are powers of ten, cut to int. Example: min 0, max 3,
        // unit 1 in 2D walks exponents 1 to 3.
        int min = (int) axis.getMin();
        int max = (int) axis.getMax();
        int unit = (int) ((major) ? axis.getMajorUnit() : axis.getMinorUnit());

        // unless the chart is 3D (except pie), the first grid line starts at min + unit
        if (!axisGroup.is3DChartExceptPie()) {
            min += unit;
		}

        if (major) {
            for (int i = min; i <= max; i += unit) {
                // Major lines sit at 10^i, so the example above yields 10, 100 and 1000.
                double value = Math.pow(10, i);
                PlotPoint pp = cs.getLogicalPosition(1, 1, value, false, false);

                logicalPoints.add(pp);
                valueList.add(new Double(value));
		    }
        } else {
            for (int i = min; i <= max; i += unit) {
                // Each exponent gets ten minor lines j*10^(i-1), j = 1..10. For i = 2 that is 10,
                // 20, …, 100, and the last one equals 10^i.
                double val = Math.pow(10, i - 1);
                for (int j = 1; j <= 10; j++) {
                    double value = j * val;
                    PlotPoint pp = cs.getLogicalPosition(1, 1, value, false, false);

                    logicalPoints.add(pp);
                    valueList.add(new Double(value));
                }
			}
	    }
	}

    /** calc Logical Major Minor Points. */
    private void calcLogicalMajorMinorPointsGeneralDate(boolean major) {
        ArrayList<PlotPoint> logicalPoints = this.logicalPoints;
        logicalPoints.clear();
        valueList.clear();
        Axis axis = getAxis();

        int unit;
        if (major) {
            // Units are cut to whole numbers, so a step of 1.5 becomes 1.
            unit = (int) axis.getMajorUnit();
        } else {
            unit = (int) axis.getMinorUnit();
        }
        short unitsOfMajorOrMinor = (major) ? axis.getUnitsOfMajor() : axis.getUnitsOfMinor();

        boolean is1904 = axis.getRootView().is1904Date();

        AxisGroup axisGroup = (AxisGroup) axis.getParent().getParent();
        CoordinatesSystem cs = axisGroup.getCoordinatesSystem();

        double min = axis.getMin();
        double max = axis.getMax();
        // Unlike the other two paths, no unit is added to min here, so the first date line is at
        // min in both 2D and 3D.
        double value = min;
        try {
            // The calendar tracks the date of the current line separately from value, which
            // advances in the axis base unit.
            Calendar calendar = SerialNumberConverter.getCalendarFromSerialNum(is1904, value);
            while (value <= max) {
                // Date values go in the first (category) slot.
                PlotPoint pp = cs.getLogicalPosition(value, 1, 0, false, false);

                logicalPoints.add(pp);
                valueList.add(new Double(value));

				// step by the major/minor unit (0: day, 1: month, 2: year), converted to the base unit
                double oldSerialNum = SerialNumberConverter.getSerialNumFromCalendar(is1904, calendar);
				switch (unitsOfMajorOrMinor) {
					case 0: {
						value += unit;
						break;
					}
					case 1: {
						// Calendar.add adjusts the day of month for short months. With a day base,
						// Jan 15 to Feb 15 adds 31 to value.
						calendar.add(Calendar.MONTH, unit);
                        double newSerialNum = SerialNumberConverter.getSerialNumFromCalendar(is1904, calendar);

						// With a day base (0) the real day count is added. With a month base (1)
						// the month step itself is added.
						if (axis.getUnitsOfBase() == 0) {
							// It compensates for unsync error between calendar and serial No.
                            value += newSerialNum - oldSerialNum;
						} else if (axis.getUnitsOfBase() == 1) {
							value += unit;
						}
						break;
					}
					case 2: {
						calendar.add(Calendar.YEAR, unit);
                        double newSerialNum = SerialNumberConverter.getSerialNumFromCalendar(is1904, calendar);

                        // Year and month are read back from both serials to get the month distance
                        // when the base is months.
                        int oldYear = SerialNumberConverter.getYear(is1904, oldSerialNum);
                        int newYear = SerialNumberConverter.getYear(is1904, newSerialNum);
                        int oldMonth = SerialNumberConverter.getMonth(is1904, oldSerialNum);
                        int newMonth = SerialNumberConverter.getMonth(is1904, newSerialNum);

						// If one unit of the serial number range is 'Day',
						if (axis.getUnitsOfBase() == 0) {
							// It compensates for unsync error between calendar and serial No.
                            value += newSerialNum - oldSerialNum;
						} else if (axis.getUnitsOfBase() == 1) {
							// difference in months
							int dY = newYear - oldYear;
							int dM = newMonth - oldMonth;
							// Example: a one-year step with a month base gives dY = 1 and dM = 0,
							// so value grows by 12.
							value += (dY * 12) + dM;
						} else if (axis.getUnitsOfBase() == 2) {
							value += unit;
						}
						break;
					}
				}
			}
        } catch (SerialNumberConversionException e) {
            // A conversion failure ends the walk. Lines already added stay, and there may be none.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
	}

	private void calcPhysicalPoints() {
		AxisGroup axisGroup = (AxisGroup) getAxis().getParent().getParent();
		// 3D charts other than pie take the three-point path; all others get two endpoints.
		boolean is3DAxGr = axisGroup.is3DChartExceptPie();
		if (is3DAxGr) {
			calcPhysical3D();
		} else {
			calcPhysical2D();
		}
	}

	/** For 3D, make the arrays of grid line positions on the three walls. */
    private void calcPhysical3D() {
        Axis axis = getAxis();
        // Each grid line gets three points, one for each of the cube corners chosen below.
        int[] dims = { 3, logicalPoints.size() };
        gridPoints = new Point2D.Double[dims[0]][dims[1]];

        AxisGroup axisGroup = (AxisGroup) axis.getParent().getParent();
        // Corner numbers are those understood by the getLPositionIn* helpers. A corner a helper
        // does not handle yields null in that row.
        boolean isLineOrSurface3DChart = axisGroup.is3DChartHas2DWalls();
        CoordinatesSystem cs = axisGroup.getCoordinatesSystem();
        DrawingCube cube = cs.getDrawingCube();
		if (isLineOrSurface3DChart) {
			// Only axis types 0 and 1 are filled here; for any other type every entry stays null.
			switch (axis.getAxisType()) {
				case 0: {
					for (int i=0; i<gridPoints[0].length; i++) {
						gridPoints[0][i] = getLPositionInCatAxis(4, i);
						gridPoints[1][i] = getLPositionInCatAxis(0, i);
						gridPoints[2][i] = getLPositionInCatAxis(3, i);
					}
					break;
				}
				case 1: {
					for (int i=0; i<gridPoints[0].length; i++) {	
						gridPoints[0][i] = getLPositionInValueAxis(0, i);
						gridPoints[1][i] = getLPositionInValueAxis(1, i);
						gridPoints[2][i] = getLPositionInValueAxis(0, i);
					}
					break;
				}
			}
		} else {
			switch (axis.getAxisType()) {
				case 0: {
					for (int i=0; i<gridPoints[0].length; i++) {
						// The corners chosen depend on which front/back and side walls the drawing
						// cube reports.
						if (cube.isFrontBackgroundWall()) {
							gridPoints[0][i] = getLPositionInCatAxis(3, i);
							gridPoints[1][i] = getLPositionInCatAxis(0, i);
							gridPoints[2][i] = getLPositionInCatAxis(4, i);
						} else {
							gridPoints[0][i] = getLPositionInCatAxis(0, i);
							gridPoints[1][i] = getLPositionInCatAxis(3, i);
							gridPoints[2][i] = getLPositionInCatAxis(7, i);
						}
					}
					break;
				}
				case 1: {
					for (int i=0; i<gridPoints[0].length; i++) {	
						if (cube.isFrontBackgroundWall()) {
							if (cube.isLeftSideWall()) {
								gridPoints[0][i] = getLPositionInValueAxis(1, i);
								gridPoints[1][i] = getLPositionInValueAxis(0, i);
								gridPoints[2][i] = getLPositionInValueAxis(3, i);
							} else {
								gridPoints[0][i] = getLPositionInValueAxis(2, i);
								gridPoints[1][i] = getLPositionInValueAxis(1, i);
								gridPoints[2][i] = getLPositionInValueAxis(0, i);
							}
						} else {
							if (cube.isLeftSideWall()) {
								gridPoints[0][i] = getLPositionInValueAxis(0, i);
								gridPoints[1][i] = getLPositionInValueAxis(3, i);
								gridPoints[2][i] = getLPositionInValueAxis(2, i);
							} else {
								gridPoints[0][i] = getLPositionInValueAxis(1, i);
								gridPoints[1][i] = getLPositionInValueAxis(2, i);
								gridPoints[2][i] = getLPositionInValueAxis(3, i);
							}
						}
					}
					break;
				}
				case 2: {
					for (int i=0; i<gridPoints[0].length; i++) {
						if (cube.isLeftSideWall()) {
							gridPoints[0][i] = getLPositionInSeriesAxis(1, i);
							gridPoints[1][i] = getLPositionInSeriesAxis(0, i);
							gridPoints[2][i] = getLPositionInSeriesAxis(4, i);
						} else {
							gridPoints[0][i] = getLPositionInSeriesAxis(0, i);
							gridPoints[1][i] = getLPositionInSeriesAxis(1, i);
							gridPoints[2][i] = getLPositionInSeriesAxis(5, i);
						}
					}
					break;
				}
			}
		}
	}

    /** return valueList value. */
    private double getValue(int index) {
        // Throws if index is outside valueList; callers loop over logicalPoints.size(), which has
        // the same length.
        return valueList.get(index).doubleValue();
	}

	/** return position in Cat axis.
     * @param position
     *                Cube's corner
     * @param index
     *                index of valueList.
     * @return position, or null for an unsupported corner. */
	private Point2D getLPositionInCatAxis(int position, int index) {
		Point2D p2d = null;
		switch (position) {
			case 0: {
				// Axis index 2 fills the second (series) slot and index 1 the third (value) slot.
				// Corners 0, 3, 4 and 7 are the min/min, max/min, min/max and max/max pairs of
				// those two axes.
				double y = getAxisMaxMin((byte) 2, false);
				double z = getAxisMaxMin((byte) 1, false);
				p2d = getLogicalPosition(getValue(index), y, z);
				break;
			}
			case 3: {
				double y = getAxisMaxMin((byte) 2, true);
				double z = getAxisMaxMin((byte) 1, false);
				p2d = getLogicalPosition(getValue(index), y, z);
				break;
			}
			case 4: {
				double y = getAxisMaxMin((byte) 2, false);
				double z = getAxisMaxMin((byte) 1, true);
				p2d = getLogicalPosition(getValue(index), y, z);
				break;
			}
			case 7: {
				double y = getAxisMaxMin((byte) 2, true);
				double z = getAxisMaxMin((byte) 1, true);
				p2d = getLogicalPosition(getValue(index), y, z);
				break;
			}
			default: {
				break;
			}
		}
		return p2d;
	}

	/** return position in Value axis.
     * @param position
     *                Cube's corner
     * @param index
     *                index of valueList.
     * @return position, or null for an unsupported corner. */
	private Point2D getLPositionInValueAxis(int position, int index) {
		Point2D p2d = null;
		switch(position) {
			case 0: {
				double x = getAxisMaxMin((byte) 0, false);
				double z = getAxisMaxMin((byte) 2, false);
				// Axis 0 gives the category slot and axis 2 the series slot. Corners 0 to 3 run
				// min/min, max/min, max/max, min/max over that pair.
				p2d = getLogicalPosition(x, z, getValue(index));
				break;
			}
			case 1: {
				double x = getAxisMaxMin((byte) 0, true);
				double z = getAxisMaxMin((byte) 2, false);
				p2d = getLogicalPosition(x, z, getValue(index));
				break;
			}
			case 2: {
				double x = getAxisMaxMin((byte) 0, true);
				double z = getAxisMaxMin((byte) 2, true);
				p2d = getLogicalPosition(x, z, getValue(index));
				break;
			}
			case 3: {
				double x = getAxisMaxMin((byte) 0, false);
				double z = getAxisMaxMin((byte) 2, true);
				p2d = getLogicalPosition(x, z, getValue(index));
				break;
			}
			default: {
				break;
			}
		}
		return p2d;
	}

	/** return position in Series axis.
     * @param position
     *                Cube's corner
     * @param index
     *                index of valueList.
     * @return position, or null for an unsupported corner. */
	private Point2D getLPositionInSeriesAxis(int position, int index) {
		Point2D p2d = null;
		switch(position) {
			case 0: {
				double x = getAxisMaxMin((byte) 0, false);
				double y = getAxisMaxMin((byte) 1, false);
				// Corners 0, 1, 4 and 5 pair the category axis (0) and value axis (1) as min/min,
				// max/min, min/max and max/max.
				p2d = getLogicalPosition(x, getValue(index), y);
				break;
			}
			case 1: {
				double x = getAxisMaxMin((byte) 0, true);
				double y = getAxisMaxMin((byte) 1, false);
				p2d = getLogicalPosition(x, getValue(index), y);
				break;
			}
			case 4: {
				double x = getAxisMaxMin((byte) 0, false);
				double y = getAxisMaxMin((byte) 1, true);
				p2d = getLogicalPosition(x, getValue(index), y);
				break;
			}
			case 5: {
				double x = getAxisMaxMin((byte) 0, true);
				double y = getAxisMaxMin((byte) 1, true);
				p2d = getLogicalPosition(x, getValue(index), y);
				break;
			}
			default: {
				break;
			}
		}
		return p2d;
	}

	/** @param axis1
     *                category axis value
     * @param axis2
     *                series axis value
     * @param axis3
     *                value axis value
     * @return physical point of the logical position in the data area. */
	private Point2D getLogicalPosition(double axis1, double axis2, double axis3) {
        CoordinatesSystem cs = ((AxisGroup) getAxis().getParent().getParent()).getCoordinatesSystem();
        // The cast expects the coordinate system to return a Vertex for these three-slot
        // positions.
        return cs.convertPhysicalPoint((Vertex) cs.getLogicalPosition(axis1, axis2, axis3, false, false));
	}

	/** return axis view of index
     * @param index
     *                index of the axis in the axis group
     * @return AxisView. */
	private Axis getAxisView(byte index) {
		return ((AxisGroup) getAxis().getParent().getParent()).getAxis(index);
	}

    /** return minMax axis value.
     * @param index
     *                index of the axis in the axis group
     * @param isMax
     * @return max or min of the axis. */
	private double getAxisMaxMin(byte index, boolean isMax) {
		double result = 0;
		if (getAxisView(index) == null) {
			// When the group has no axis at that index, a fixed ±9999 is used as its end.
			result = isMax ? 9999.0 : -9999.0;
		} else {
			// The XOR swaps the ends on a reversed axis. Asking for max on a reversed axis returns
			// getMin, and asking for min returns getMax.
			if (getAxisView(index).isReversePlotOrder() ^ isMax) {
				result = getAxisView(index).getMax();
			} else {
				result = getAxisView(index).getMin();
			}
			if (getAxisView(index).isLogScaleUsed()) { // if logScale, quantity is power of 10.
				// Log axes keep exponents, so a max of 3 becomes 1000, matching the values stored
				// by the log-scale pass.
				result = Math.pow(10, result);
			}
		}
		return result;
	}

	private void calcPhysical2D() {
		CoordinatesSystem cs = ((AxisGroup) getAxis().getParent().getParent()).getCoordinatesSystem();

		// Two rows: the start and the end of each line.
		int[] dims = {2, logicalPoints.size()};
		PlotArea plotArea = ((AxisGroup) getAxis().getParent().getParent()).getPlotArea();
		gridPoints = new Point2D[dims[0]][dims[1]];

		int start;
		int end;
		// Direction 0 is horizontal (see GroupOfAxis.getHorizontalAxis), so its lines run
		// vertically: x comes from the point and y spans the plot. Any other direction leaves the
		// rows null.
		switch (getAxis().getAxisDirection()) {
			case 0:
				// Example: axis y 30, plot height 200 gives start −30 and end 170, a span of 200.
				start = -getAxis().getY();
				end = plotArea.getHeight() - Math.abs(start);

				for (int i = 0; i < gridPoints[0].length; i++) {
					gridPoints[0][i] = cs.convertPhysicalPoint(logicalPoints.get(i));
					// Cloning gives the two endpoints separate objects; without it, both
					// setLocation calls would move the same point.
					gridPoints[1][i] = (Point2D) gridPoints[0][i].clone();
					gridPoints[0][i].setLocation(gridPoints[0][i].getX(), start);
					gridPoints[1][i].setLocation(gridPoints[1][i].getX(), end);
				}
				break;
			case 1:
				start = -getAxis().getX();
				end = plotArea.getWidth() - Math.abs(start);
				if (getAxis().isRadarChart()) {
					// On radar charts both ends get x = 0, so each line keeps only the y from its
					// converted point.
					start = end = 0;
				}

				for (int i = 0; i < gridPoints[0].length; i++) {
					gridPoints[0][i] = cs.convertPhysicalPoint(logicalPoints.get(i));
					gridPoints[1][i] = (Point2D) gridPoints[0][i].clone();
					gridPoints[0][i].setLocation(start, gridPoints[0][i].getY());
					gridPoints[1][i].setLocation(end, gridPoints[1][i].getY());
				}
				break;
		}
	}

	public boolean isShowing() {
		boolean result = true;

		AxisGroup axisGroup = (AxisGroup) getAxis().getParent().getParent();
		// The grid is hidden when the plot area cannot be drawn, on a radar category axis, when
		// the unit is not positive, when there is no line record, or when the line pattern is 5.
		if (axisGroup.canDrawPlotArea() == false) {
			result = false;
		} else if (getAxis().isRadarChart() && getAxis().getAxisType() == 0) {
			result = false;
		} else {
			// The check uses the axis major/minor unit even for text axes, which step by tick
			// frequency instead.
			double unit = (isMajor()) ? getAxis().getMajorUnit() : getAxis().getMinorUnit();
			if (unit > 0) {
				// check valid linePattern
				LineFormatRec lineFormat = getLineFormat();
				if (lineFormat == null || lineFormat.getLinePattern() == 5) {
					result = false;
				}
			} else {
				result = false;
			}
		}
		return result;
	}

	/** It is used to draw grid. */
	public LineFormatRec getLineFormat() {
		// The major or minor line record comes from the AxisDoc model, and a missing record gives
		// null.
		LineFormatRec lineFormat = (isMajor()) ? getLineFormat(getAxisDoc().getMajorLine()) : getLineFormat(getAxisDoc()
				.getMinorLine());
		return lineFormat;
	}

	/** record AxisLineRec to line format record
     * @param linRec
     * @return LineFormatRec */
	private LineFormatRec getLineFormat(AxisLineDoc linRec) {
		return (linRec != null) ? linRec.getLineFormat() : null;
	}

	/** return axis element. */
	private AxisDoc getAxisDoc() {
		// The model must be an AxisDoc, or the cast throws.
		return (AxisDoc) getModel();
	}

	public boolean isMajor() {
		return isMajor;
	}

	/**
	 * Set this before calcGridPosition; it decides the unit, the line record and the stepping
	 * used.
	 */
	public void setMajor(boolean isMajor) {
		this.isMajor = isMajor;
	}

	public Axis getAxis() {
		// The parent must be an Axis; every path above reaches the AxisGroup through its
		// grandparent.
		return (Axis) getParent();
    }

    public Point2D[][] getGridPoints() {
        // Returns the internal array itself, which is null before the first showing calculation.
        return gridPoints;
    }

    /** return Height of Axis. */
    public int getAxisHeight() {
        return getAxis().getHeight();
    }

    /** return categoryCount of axis group. */
    public int getCategoryCount() {
		AxisGroup axisGroup = (AxisGroup) getAxis().getParent().getParent();
        return axisGroup.getGroupCategoryCount();
	}

	public boolean is3DChartExceptSurfacePie() {
        AxisGroup axisGroup = (AxisGroup) getAxis().getParent().getParent();
        // Gives the same test calcPhysicalPoints uses to pick the 3D path.
        return axisGroup.is3DChartExceptPie();
    }

    public boolean isRadarChart() {
        return getAxis().isRadarChart();
    }
}
