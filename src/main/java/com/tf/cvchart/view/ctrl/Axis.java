/*
 * Models one chart axis as a composite view node: loadChildren rebuilds its children (walls for 3D
 * charts, major grid, minor grid, axis line, tick labels) and keeps each child's position for the
 * typed getters. The computed scale (min, max, units, frequencies) and placement are pushed in
 * through setters. Auto and crossing flags are read from the AxisDoc model, checking the value
 * range first, then the date-axis option, then the category range. Chart-type queries go to the
 * grandparent, which must be an AxisGroup, and visibility compares against the matching axis of
 * the other AxisGroup under Groups.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.IFMTRec;
import com.tf.cvchart.view.ctrl.layout.AxisScaleManager;

public class Axis extends CompositeNode {

    /**
     * Child positions returned by add; they are -1 until loadChildren runs, and the walls index
     * stays -1 when the chart is not 3D.
     */
    private int indexWallFloorView = -1;
    private int indexMajorGridView = -1;
    private int indexMinorGridView = -1;
    private int indexAxisLineView = -1;
    private int indexTickLabelsView = -1;

    /**
     * Placement code read by getAxisDirection and by the same-placement check in isShowing.
     */
    private byte axisPlacement;
    private AxisScaleManager axisScaleManager;

    // axis의 기본 특성
    // 1. phsyical value
    private double majorUnit;
    private double minorUnit;

    // 2. positioning info
    private double max;
    private double min;

    // 3. axis pattern time unit info
    private short unitsOfBase;
    private short unitsOfMajor;
    private short unitsOfMinor;
    private short labelFrequency;
    private short tickFrequency;

    public Axis(Node model, AbstractNode parent) {
        super(model, parent);
    }

    /**
     * 자식 노드 생성
     */
    public void loadChildren() {
        // Clearing first means each call rebuilds the full set of children, and the indices below
        // are reassigned from the new add results.
        removeAll();

        // 3차원 축인 경우, wall, floor 뷰 생성
        boolean is3DChart = ((AxisGroup) getParent().getParent())
                .is3DChartExceptPie();
        if (is3DChart) {
            indexWallFloorView = add(new Walls(getModel(), this));
        }

        // Major / Minor Grid
        Grid majorGrid = new Grid(getModel(), this);
        Grid minorGrid = new Grid(getModel(), this);
        majorGrid.setMajor(true);
        minorGrid.setMajor(false);

        indexMajorGridView = add(majorGrid);
        indexMinorGridView = add(minorGrid);

        // axis line
        indexAxisLineView = add(new AxisLine(getModel(), this));

        // axis-label
        indexTickLabelsView = add(new TickLabels(getModel(), this));
    }

    public void createAxisScaleManager() {
        // Replaces any earlier manager; getAxisScaleManager returns null until this has run.
        this.axisScaleManager = AxisScaleManager.createtAxisScaleManager(this);
    }

    /**
     * 축 위치(0~4)를 방향 코드로 변환한다. 알 수 없는 위치는 -1.
     */
    public byte getAxisDirection() {
        // Placements 0 and 2 map to 1, placements 1 and 3 map to 0, placement 4 maps to 2, and any
        // other value keeps -1.
        byte orientation = -1;
        byte placement = getAxisPlacement();
        switch (placement) {
        case 0: {
            orientation = 1;
            break;
        }
        case 2: {
            orientation = 1;
            break;
        }
        case 1: {
            orientation = 0;
            break;
        }
        case 3: {
            orientation = 0;
            break;
        }
        case 4: {
            orientation = 2;
            break;
        }
        }
        return orientation;
    }

    public int getAxisPhysicalLength() {
        // Delegates to the axis line child, so loadChildren must have run first.
        return getAxisLineView().getAxisPhysicalLength();
    }

    public double getAxisRange() {
        // For min 0 and max 100 this gives 100.
        return getMax() - getMin();
    }

    public boolean isReversePlotOrder() {
        AxisDoc axisModel = (AxisDoc) getModel();

        boolean reverse = false;
        // Value axes read the value range; other axes read the category range and stay false when
        // it is absent.
        if (isValueRanged()) {
            reverse = axisModel.getValueRange().isReverseOrder();
        } else {
            if (axisModel.getCatSerRange() != null) {
                reverse = axisModel.getCatSerRange().isReverseCategory();
            }
        }
        return reverse;
    }

    public boolean isCrossedAtMax() {
        AxisDoc axisModel = (AxisDoc) getModel();
        boolean bVal = false;

        if (isValueRanged()) {
            bVal = axisModel.getValueRange().isCrossedAtMaximum();
        } else {
            if (axisModel.getCatSerRange() != null) {
                bVal = axisModel.getCatSerRange().isCrossedAtMaximum();
            }
        }

        return bVal;
    }

    public double getCrossValue() {
        AxisDoc axisModel = (AxisDoc) getModel();
        double crossValue = 0;

        // Checks run in priority order. Crossing at max wins first, using the minimum on 3D charts
        // and the maximum otherwise. Auto crossing comes next and sits at zero unless the minimum
        // is above it: min -5 gives 0, and min 3 gives 3. The explicit value is used last.
        if (isCrossedAtMax()) {
            // cross값이 max인 경우
            crossValue = is3DChart() ? getMin() : getMax();
        } else if (isAutoCross()) {
            // AUTOCROSS_MNUM 인 경우
            crossValue = Math.max(getMin(), 0);
        } else {
            if (isValueRanged()) {
                // cross값이 지정한 값인 경우 or cate축의 교차가 지정한
                // 인덱스인 경우
                crossValue = axisModel.getValueRange().getCrossValue();
            } else if (isDateAxis()) {
                // date || text 축의 교차가 지정한
                // day || index인 경우
                crossValue = axisModel.getAxisOption().getCategoryCrossDate();
            } else {
                // Reached for axes that are neither value-ranged nor dates, which expects a
                // category range on the model.
                crossValue = axisModel.getCatSerRange().getCrossPoint();
            }
        }
        return crossValue;
    }

    public boolean isDateAxis() {
        AxisDoc axisModel = (AxisDoc) getModel();
        // Surface charts never count as date axes, even when the option marks one.
        return axisModel.getAxisOption() != null
                && axisModel.getAxisOption().isDateAxis()
                && axisModel.isSurfaceChart() == false;
    }

    public boolean isValueRanged() {
        return ((AxisDoc) getModel()).getValueRange() != null;
    }

    public boolean isLogScaleUsed() {
        return isValueRanged()
                && ((AxisDoc) getModel()).getValueRange().isLogScaleUsed();
    }

    public boolean isAutoBaseUnit() {
        AxisDoc axisModel = (AxisDoc) getModel();
        // Axes that are not date axes always report false.
        return isDateAxis() ? axisModel.getAxisOption().isAutoBase() : false;
    }

    public AxisLine getAxisLineView() {
        return (AxisLine) getChild(indexAxisLineView);
    }

    public boolean isAutoMax() {
        AxisDoc axisModel = (AxisDoc) getModel();
        // Defaults to true when neither a value range nor a date axis applies, so category axes
        // report auto.
        boolean automax = true;
        if (isValueRanged()) {
            automax = axisModel.getValueRange().isAutoMax();
        } else if (isDateAxis()) {
            automax = axisModel.getAxisOption().isAutoMax();
        }

        return automax;
    }

    public boolean isAutoMin() {
        AxisDoc axisModel = (AxisDoc) getModel();
        boolean autoMinimum = true;

        if (isValueRanged()) {
            autoMinimum = axisModel.getValueRange().isAutoMin();
        } else if (axisModel.getAxisOption() != null) {
            if (axisModel.getAxisOption().isDateAxis()) {
                autoMinimum = axisModel.getAxisOption().isAutoMin();
            }
        }

        return autoMinimum;
    }

    public boolean isAutoMajorUnit() {
        AxisDoc axisModel = (AxisDoc) getModel();
        boolean autoMajorUnit = true;

        if (isValueRanged()) {
            autoMajorUnit = axisModel.getValueRange().isAutoMajor();
        } else if (isDateAxis()) {
            autoMajorUnit = axisModel.getAxisOption().isAutoMajor();
        }

        return autoMajorUnit;
    }

    public boolean isAutoMinorUnit() {
        AxisDoc axisModel = (AxisDoc) getModel();
        boolean autoMinorUnit = true;

        if (isValueRanged()) {
            autoMinorUnit = axisModel.getValueRange().isAutoMinor();
        } else if (isDateAxis()) {
            autoMinorUnit = axisModel.getAxisOption().isAutoMinor();
        }

        return autoMinorUnit;
    }

    public boolean isAutoCross() {
        AxisDoc axisModel = (AxisDoc) getModel();
        boolean isAutorCross = false;
        if (isValueRanged()) {
            isAutorCross = axisModel.getValueRange().isAutoCross();
        } else if (isDateAxis()) {
            isAutorCross = axisModel.getAxisOption().isAutoCross();
        } else {
            // For a category axis, a cross point of 1 counts as automatic crossing; this branch
            // reads the category range directly, so such axes must have one.
            if (axisModel.getCatSerRange().getCrossPoint() == 1) {
                isAutorCross = true;
            }
        }
        return isAutorCross;
    }

    public boolean isAutoLabelFrequency() {
        AxisDoc axisModel = (AxisDoc) getModel();
        // Reports auto only for category-ranged axes that have no extension document.
        return axisModel.getCatSerRange() != null
                && axisModel.getAxisExtDoc() == null;
    }

    public boolean isAxisBetweenCategories() {
        AxisDoc axisModel = (AxisDoc) getModel();
        return axisModel.getCatSerRange() != null ? axisModel.getCatSerRange()
                .isCrossBetween() : false;
    }

    public byte getAxisType() {
        return (byte) ((AxisDoc) getModel()).getAxisType();
    }

    public TickLabels getTickLabelsView() {
        return (TickLabels) getChild(indexTickLabelsView);
    }

    public Grid getMajorGridView() {
        return (Grid) getChild(indexMajorGridView);
    }

    public Grid getMinorGridView() {
        return (Grid) getChild(indexMinorGridView);
    }

    public Walls getWallsView() {
        return (Walls) getChild(indexWallFloorView);
    }

    public short getFormatIndex() {
        IFMTRec numberFormatRec = ((AxisDoc) getModel()).getNumberFormat();
        // A missing number-format record falls back to the first render view's category format for
        // type 0, its value format for type 1, and 0 for any other type.
        short formatIndex = numberFormatRec == null ? 0 : numberFormatRec
                .getNumberFormatIndex();

        // axis type 0: category, 1: value
        if (numberFormatRec == null && getAxisType() == 0) {
            formatIndex = ((AxisGroup) getParent().getParent())
                    .getRenderView(0).getCategoryFormatIndex();
        } else if (numberFormatRec == null && getAxisType() == 1) {
            formatIndex = ((AxisGroup) getParent().getParent()).getRenderView(0)
                    .getValueFormatIndex();
        }

        return formatIndex;
    }

    public String toString() {
        // Also queries the physical length, so this needs the axis line child to be loaded.
        String text = "\n[ AxisView ]----------------------\n";
        text += "+ axis placement : " + getAxisPlacement() + "\n";
        text += "+ axis length : " + getAxisPhysicalLength() + "\n";
        text += "+ axis min : " + getMin() + "\n";
        text += "+ axis max : " + getMax() + "\n";
        text += "+ axis major unit : " + getMajorUnit() + "\n";
        text += "+ axis minor unit : " + getMinorUnit() + "\n";
        text += "+ axis cross at : " + getCrossValue() + "\n";
        text += "--------------------------------------\n";

        return text;
    }

    public boolean isRadarChart() {
        AxisGroup axisGroup = (AxisGroup) getParent().getParent();
        return axisGroup.isRadarChart();
    }

    public boolean isSurfaceChart() {
        AxisGroup axisGroup = (AxisGroup) getParent().getParent();
        return axisGroup.isSurfaceChart();
    }

    private boolean is3DChart() {
        AxisGroup axisGroup = (AxisGroup) getParent().getParent();
        return axisGroup.is3DChart();
    }

    public boolean isShowing() {
        return isShowing(true);
    }

    private boolean isShowing(boolean isPlot) {
        boolean showing = true;

        // radar 차트인 경우 카테고리축은 항상 보이지 않는다.
        if (isRadarChart() && getAxisType() == 0) {
            // Radar category axes are hidden whatever the model says.
            showing = false;
        } else {
            final AxisGroup axisgv = (AxisGroup) getParent().getParent();
            // A secondary-group axis is hidden when the primary group's axis of the same type
            // shares its placement. This returns before the isPlot choice, so tick showing is
            // false as well.
            if (axisgv.getAxisIndex() == 1) {
                final Axis dAx = ((Groups) axisgv.getParent())
                        .getGroupViewAt(0).getAxis(getAxisType());
                if (dAx != null && dAx.getAxisPlacement() == getAxisPlacement()) {
                    return false;
                }
            }

            AxisLineDoc axisLine = ((AxisDoc) getModel()).getAxisLine();
            // Otherwise the plot check uses the axis line's visible flag and the tick check uses
            // its draw-tick flag.
            showing = isPlot ? axisLine.isVisible() : axisLine.isDrawTick();
        }
        return showing;
    }

    public boolean isTickShowing() {
        return isShowing(false);
    }

    public void resetAllIndex() {
        // Sets every child index back to -1, matching a node without loaded children.
        indexWallFloorView = -1;
        indexMajorGridView = -1;
        indexMinorGridView = -1;
        indexAxisLineView = -1;
        indexTickLabelsView = -1;
    }

    /**
     * 보여지는 축 스탭을 정하기 위해
     */
    public static Axis getVisibleAxis(Axis axis) {
        // Returns the axis itself when it is showing, when there is only one group, when the other
        // group lacks this axis type, or when the two axes point in different directions.
        Axis visibleAxis = null;

        if (axis.isShowing()) {
            visibleAxis = axis;
        } else {

            Groups groups = (Groups) axis.getParent().getParent().getParent();
            if (groups.getChildCount() == 1) {
                // dual axis가 적용된 상태가 아니라면
                return axis;
            }

            AxisGroup axisgv = (AxisGroup) axis.getParent().getParent();
            int axisNum = axisgv.getAxisIndex();
            // Index 0 looks at group 1; every other index looks at group 0.
            if (axisNum == 0) {
                axisgv = groups.getGroupViewAt(1);
            } else { // axis 번호가 1이면 1차축을 가져온다.
                axisgv = groups.getGroupViewAt(0);
            }

            final Axis dAx = axisgv.getAxis(axis.getAxisType());
            if (dAx == null) { // 2차 차트가 없는 경우
                visibleAxis = axis;
            } else if (axis.getAxisDirection() != dAx.getAxisDirection()) { // 방향이 다르다면.
                visibleAxis = axis;
            } else {
                // The counterpart is chosen when it is showing, or when this axis belongs to group
                // index 1 even if the counterpart is hidden; otherwise a non-secondary axis keeps
                // itself.
                if (!dAx.isShowing() && !(axisNum == 1)) {
                    visibleAxis = axis;
                } else {
                    visibleAxis = dAx;
                }
            }
        }
        return visibleAxis;
    }

    public double getMajorUnit() {
        return majorUnit;
    }

    public void setMajorUnit(double majorUnit) {
        this.majorUnit = majorUnit;
    }

    public double getMinorUnit() {
        return minorUnit;
    }

    public void setMinorUnit(double minorUnit) {
        this.minorUnit = minorUnit;
    }

    public byte getAxisPlacement() {
        return axisPlacement;
    }

    public void setAxisPlacement(byte axisPlacement) {
        this.axisPlacement = axisPlacement;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public short getUnitsOfBase() {
        return unitsOfBase;
    }

    public void setUnitsOfBase(short unitsOfBase) {
        this.unitsOfBase = unitsOfBase;
    }

    public short getUnitsOfMajor() {
        return unitsOfMajor;
    }

    public void setUnitsOfMajor(short unitsOfMajor) {
        this.unitsOfMajor = unitsOfMajor;
    }

    public short getUnitsOfMinor() {
        return unitsOfMinor;
    }

    public void setUnitsOfMinor(short unitsOfMinor) {
        this.unitsOfMinor = unitsOfMinor;
    }

    public short getLabelFrequency() {
        return labelFrequency;
    }

    public void setLabelFrequency(short labelFrequency) {
        this.labelFrequency = labelFrequency;
    }

    public short getTickFrequency() {
        return tickFrequency;
    }

    public void setTickFrequency(short tickFrequency) {
        this.tickFrequency = tickFrequency;
    }

    public AxisScaleManager getAxisScaleManager() {
        return axisScaleManager;
    }
}
