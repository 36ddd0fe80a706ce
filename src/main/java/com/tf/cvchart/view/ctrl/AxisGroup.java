/*
 * AxisGroup builds and queries the view subtree for one chart group, whose model is a
 * ChartGroupDoc. loadChildren fills the children in a fixed order: the plot area, the axes group,
 * a NullCompositeNode holding the axis walls and grids, the group of chart formats, and a second
 * NullCompositeNode holding the tick labels, axis lines, markers, data labels and trend lines. The
 * axis titles and a CoordinatesSystem come last. Each child's position is stored in an index field
 * that the getters use, so loadChildren must run before any getter or aggregate query. The
 * aggregate queries fold over every ChartFormat child to get counts and value ranges, and
 * calcNullViews copies positions from the axes onto the NullCompositeNode containers.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;

public class AxisGroup extends CompositeNode {

    /**
     * Positions of the children in this node's child list, set from the return values of add and
     * addAndLoadChildren. A value of -1 means the child has not been added.
     */
    private int indexPlotArea;
    private int indexRenders;
    private int indexAxes;
    private int indexAxisTitleCategory;
    private int indexAxisTitleValue;
    private int indexAxisTitleSeries;
    private int indexNullPrevRenders;
    private int indexNullPostRenders;

    private CoordinatesSystem coordinatesSystem;

    public AxisGroup(Node model, AbstractNode parent) {
        super(model, parent);
        indexPlotArea = -1;
        indexRenders = -1;
        indexAxes = -1;
        indexAxisTitleCategory = -1;
        indexAxisTitleValue = -1;
        indexAxisTitleSeries = -1;
        indexNullPrevRenders = -1;
        indexNullPostRenders = -1;
    }

    /**
     * True when the group of chart formats has no children. It reads that group through
     * indexRenders, so loadChildren must have run first.
     */
    public boolean isNullGroupView() {
        return this.getGroupOfRender().getChildCount() == 0;
    }

    /**
     * Copies the positions the axes hold at the moment of the call onto both NullCompositeNode
     * containers, so the axes should already be laid out.
     */
    public void calcNullViews() {
        NullCompositeNode prevRendersView = (NullCompositeNode) getChild(indexNullPrevRenders);
        NullCompositeNode postRendersView = (NullCompositeNode) getChild(indexNullPostRenders);
        setLocation(prevRendersView);
        setLocation(postRendersView);
    }

    /**
     * Moves the container to the axis group's origin, then moves each child to the origin of the
     * axis it belongs to, matched by comparing parent identity. Walls, grid and per-axis nodes are
     * all created with an axis as their parent, so they match. The markers, labels and trend lines
     * container has this group as its parent, so no branch moves it.
     */
    private void setLocation(NullCompositeNode parent) {
        if (parent != null) {
            parent.setLocation(getGroupOfAxis().getX(), getGroupOfAxis().getY());
            Axis caAxis = getAxis((byte) 0);
            Axis vAxis = getAxis((byte) 1);
            Axis seAxis = getAxis((byte) 2);
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChild(i).getParent() == caAxis) {
                    parent.getChild(i).setLocation(caAxis.getX(), caAxis.getY());
                } else if (parent.getChild(i).getParent() == vAxis) {
                    parent.getChild(i).setLocation(vAxis.getX(), vAxis.getY());
                } else if (parent.getChild(i).getParent() == seAxis) {
                    parent.getChild(i).setLocation(seAxis.getX(), seAxis.getY());
                }
            }

        }
    }

    public int getGroupCategoryCount() {
        return getGroupCount(false);
    }

    public int getGroupSeriesCount() {
        return getGroupCount(true);
    }

    /**
     * Folds over every chart format. The category count keeps the maximum, while the series count
     * adds the values up. For formats with category counts 5 and 8 and series counts 2 and 3, the
     * category count is 8 and the series count is 5. With no formats, both are 0.
     */
    private final int getGroupCount(boolean isSeries) {
        GroupOfChartFormat render = getGroupOfRender();
        int loop = render.getChildCount();
        ChartFormat chartFormat = null;
        int count = 0;
        for (int i = 0; i < loop; i++) {
            chartFormat = (ChartFormat) render.getChild(i);
            count = isSeries ? getSeriesCount(chartFormat, count) : getCategoryCount(chartFormat, count);
        }
        return count;
    }

    private int getCategoryCount(ChartFormat chartFormat, int maxCount) {
        return maxCount < chartFormat.getRenderCategoryCount() ? chartFormat.getRenderCategoryCount() : maxCount;
    }

    private int getSeriesCount(ChartFormat chartFormat, int maxCount) {
        return maxCount + chartFormat.getRenderSeriesCount();
    }

    public double getGroupMin(byte axisType) {
        return getMinMax(axisType, Double.POSITIVE_INFINITY, false);
    }

    public double getGroupMax(byte axisType) {
        return getMinMax(axisType, Double.NEGATIVE_INFINITY, true);
    }

    /**
     * Starts from the infinity passed in and narrows it with each format's render min or max for
     * the axis type. For render mins 3 and -2 the result is -2. With no formats, the infinity
     * itself comes back: +Infinity for the min and -Infinity for the max.
     */
    private double getMinMax(byte axisType, double init, boolean isMax) {
        GroupOfChartFormat render = getGroupOfRender();
        int loop = render.getChildCount();
        ChartFormat chartFormat = null;
        double count = init;
        for (int i = 0; i < loop; i++) {
            chartFormat = (ChartFormat) render.getChild(i);
            count = isMax ? getMax(axisType, chartFormat, count) : getMin(axisType, chartFormat, count);
        }
        return count;
    }

    private double getMin(byte axisType, ChartFormat chartFormat, double minCount) {
        return minCount > chartFormat.getRenderMin(axisType) ? chartFormat.getRenderMin(axisType) : minCount;
    }

    private double getMax(byte axisType, ChartFormat chartFormat, double maxCount) {
        return maxCount < chartFormat.getRenderMax(axisType) ? chartFormat.getRenderMax(axisType) : maxCount;
    }

    public final boolean isPercentChart() {
        return getChartGroupDoc().isPercentChart();
    }
    
    public final boolean isPieChartGroup(){
        return getChartGroupDoc().isPieChartGroup();
    }
    
    public final boolean isDoughnutGroup() {
        return getChartGroupDoc().isDoughnutGroup();
    }

    public final boolean isAreaChart() {
        return getChartGroupDoc().isAreaChart();
    }

    public final boolean isRadarChart() {
        return getChartGroupDoc().isRadarGroupChart();
    }

    public final boolean isBopPopChart(){
    	return getChartGroupDoc().isBopPopChart();
    }
    
    public final boolean isLineChart(){
    	return getChartGroupDoc().isLineChart();
    }
    
    public final boolean isSurfaceChart() {
        return getChartGroupDoc().isSurfaceChart();
    }
    
    /**
     * Each 3D, bar-direction and 3D-record query reads only the chart format item at index 0. The
     * other formats in the group are ignored by these checks.
     */
    private ChartFormatDoc getFirstChartGroup(){
    	return getChartGroupDoc().getChartFormatItemAt(0);
    }
    
    public final boolean is3DChartHas2DWalls() {
        ChartFormatDoc charfmt = getFirstChartGroup();
        return charfmt.has2DWallsIn3DChart();

    }

    public final boolean is3DChart() {
        ChartFormatDoc charfmt = getFirstChartGroup();
        return charfmt.is3DChart();
    }
    
    public final boolean is3DChartPerspective() {
    	return getFirstChartGroup().is3DChartPerspective();
    }

    public final boolean isHorizontalBar(){
    	return getFirstChartGroup().isHorizontalBarChart();
    }
    
    public final boolean is3DChartExceptPie() {
    	ChartFormatDoc charfmt = getFirstChartGroup();
    	// chart group type 4 is excluded (pie)
    	return charfmt.is3DChart() && getChartGroupDoc().getChartGroupType() != 4;

    }
    
    public final _3DRec get3DRec() {
        return getFirstChartGroup().get3DOption();

    }

    public final boolean is3DSurfaceChart() {
        ChartFormatDoc charfmt = getFirstChartGroup();
        // chart group type 10 is the surface type
        return charfmt.is3DChart() && getChartGroupDoc().getChartGroupType() == 10;

    }

    /**
     * draw plot area if axis parent is zero.
     *
     * @return boolean
     */
    public boolean canDrawPlotArea() {
        // When the parent Groups node has more than one group, this group draws the plot area only
        // if its axis index is 0 and the first group's axis group is not empty. The first group
        // may be this group itself. With a single group, the axis index alone decides.
        short axisIndex = getAxisIndex();
        Groups chartGroups = (Groups) this.getParent();
        if (chartGroups.getChildCount() > 1) {
            AxisGroup ag = (AxisGroup) chartGroups.getChild(0);
            return axisIndex == 0 && !ag.getGroupOfAxis().isEmpty();
        } else {
            return axisIndex == 0;
        }
    }

    /**
     * Returns a value whether to show the data table of the group.
     * 
     * @return true if a data table of this group will be shown, otherwise false.
     */
	public final boolean canShowDataTable() {
        // Returns false at the first chart format whose render group type is not 0, 1, 2, 3, 6 or
        // 7. When every format is one of those types, or there are no formats at all, it returns
        // true.
        GroupOfChartFormat render = getGroupOfRender();
        ChartFormat chartFormat = null;

        for (int i = 0; i < render.getChildCount(); i++) {
            chartFormat = (ChartFormat) render.getChild(i);
            switch (chartFormat.getRenderGroupType()) {
                case 0:
                case 1:
                case 6:
                case 7:
                case 2:
                case 3:
                    break;
                default:
                    return false;
            }
        }
        return true;

    }

    public boolean isDateCategory() {
        // Returns false when there is no category axis, which is type 0.
        return getAxis((byte) 0) != null ? getAxis((byte) 0).isDateAxis() : false;
    }

    private ChartGroupDoc getChartGroupDoc() {
        return (ChartGroupDoc) getModel();
    }

    public GroupOfAxis getGroupOfAxis() {
        return (GroupOfAxis) getChild(indexAxes);
    }

    public Axis getAxis(byte type) {
        return getGroupOfAxis().getAxis(type);
    }

    public GroupOfChartFormat getGroupOfRender() {
        return (GroupOfChartFormat) getChild(indexRenders);
    }

    public ChartFormat getRenderView(int multiListIndex) {
        return (ChartFormat) getGroupOfRender().getChild(multiListIndex);
    }

    public PlotArea getPlotArea() {
        return (PlotArea) getChild(indexPlotArea);
    }

    /**
     * Gets the null view of the preceding renders located before the renders in this group.
     * 
     * @return the preceding renders view
     */
    public NullCompositeNode getNullViewPrevRenders() {
        return (NullCompositeNode) getChild(indexNullPrevRenders);
    }

    /**
     * Gets the null view of the following renders located after the renders in this group.
     * 
     * @return the following renders view
     */
    public NullCompositeNode getNullViewPostRenders() {
        return (NullCompositeNode) getChild(indexNullPostRenders);
    }

    /**
     * Type 0 is category, 1 is value and 2 is series. Any other type returns null, and so does an
     * absent title if getChild yields null for -1.
     */
    public TextFrame getAxisTitle(byte type) {
        switch (type) {
            case 0:
                return (TextFrame) getChild(indexAxisTitleCategory);
            case 1:
                return (TextFrame) getChild(indexAxisTitleValue);
            case 2:
                return (TextFrame) getChild(indexAxisTitleSeries);
        }
        return null;
    }

    public short getAxisIndex() {
        return getChartGroupDoc().getAxisParent().getAxisIndex();
    }

    public CoordinatesSystem getCoordinatesSystem() {
        return this.coordinatesSystem;
    }

    @Override
    public void loadChildren() {
        // Clears the old children so that the indexes recorded below match the new list.
        removeAll();
        // add child view.
        ChartGroupDoc chartGroupDoc = getChartGroupDoc();

        indexPlotArea = add(new PlotArea(chartGroupDoc, this));

        // The axes group must be loaded before makeRendersView, because that method reads the axes
        // and their walls and grids.
        indexAxes = addAndLoadChildren(new GroupOfAxis(chartGroupDoc, this));
        NullCompositeNode prevViewGroup = makeRendersView(true);
        if (prevViewGroup != null) {
            indexNullPrevRenders = add(prevViewGroup);
        }

        //add render view
        indexRenders = addAndLoadChildren(new GroupOfChartFormat(chartGroupDoc, this));

        // Built after the chart formats are loaded, because this container collects their markers,
        // data labels and trend lines.
        NullCompositeNode postViewGroup = makeRendersView(false);
        if (postViewGroup != null) {
            indexNullPostRenders = add(postViewGroup);
        }

        // These three indexes are reassigned on every load, becoming -1 when the title does not
        // exist.
        indexAxisTitleCategory = addAxisTitle(chartGroupDoc, (byte) 0);
        indexAxisTitleValue = addAxisTitle(chartGroupDoc, (byte) 1);
        indexAxisTitleSeries = addAxisTitle(chartGroupDoc, (byte) 2);

        // ** add coordinates system when add all children **
        coordinatesSystem = new CoordinatesSystem(this);
    }

    private int addAxisTitle(ChartGroupDoc chartGroupDoc, byte axisType) {
        // Stays -1 when the group has no title for this axis type. In that case nothing is added.
        int index = -1;
        // add axis title view
        if (chartGroupDoc.hasAxisTitle(axisType)) {
            TextFrame axisTitle = new TextFrame(getAxisTitleDoc(chartGroupDoc, axisType), this);

            axisTitle.setUsage(getUsageType(axisType));
            // The usage is set before calcTextInfo is called, and the text info is computed before
            // the frame is added.
            axisTitle.calcTextInfo();
            index = add(axisTitle);
        }
        return index;
    }

    private TextDoc getAxisTitleDoc(ChartGroupDoc chartGroupDoc, byte axisType) {
        switch (axisType) {
            case 0:
                return chartGroupDoc.getCategoryAxisTitle();
            case 1:
                return chartGroupDoc.getValueAxisTitle();
            case 2:
                return chartGroupDoc.getSeriesAxisTitle();
        }
        return null;
    }

    /** Maps the axis type to the usage of its title frame. */
    private byte getUsageType(byte axisType) {
        // Maps category (0) to 9, value (1) to 10 and series (2) to 11. Any other type maps to 0.
        int ret = 0;
        switch (axisType) {
            case 0:
                ret = 9;
                break;
            case 1:
                ret = 10;
                break;
            case 2:
                ret = 11;
                break;

        }
        return (byte) ret;
    }

    /**
	 * Resets the indexes of all children of this node to -1.
	 */
	@Override
	public void resetAllIndex() {
		indexPlotArea = -1;
		indexRenders = -1;
		indexAxes = -1;
		indexAxisTitleCategory = -1;
		indexAxisTitleValue = -1;
		indexAxisTitleSeries = -1;
		indexNullPrevRenders = -1;
		indexNullPostRenders = -1;
	}

    private NullCompositeNode makeRendersView(boolean isBefore) {

        // Returns null when the axes group has no children, and then no container index is
        // recorded.
        NullCompositeNode compositeNode = null;
        if (this.getGroupOfAxis().getChildCount() == 0) {
            // There is no axis.     
        } else {
            compositeNode = new NullCompositeNode(null, this);
            Axis caAxis = getAxis((byte) 0);
            Axis vAxis = getAxis((byte) 1);
            Axis seAxis = getAxis((byte) 2);
            NullCompositeNode chaNullCompositeNode = makeAxisNullView(caAxis, compositeNode, isBefore);
            NullCompositeNode chvNullCompositeNode = makeAxisNullView(vAxis, compositeNode, isBefore);
            compositeNode.add(chaNullCompositeNode);
            compositeNode.add(chvNullCompositeNode);

            // The container built before the renders holds per-axis nodes with walls for the
            // category and value axes, plus the series axis when it exists. It then holds the grid
            // containers for the same axes.
            if (isBefore) {
                if (seAxis != null) {
                    NullCompositeNode chsNullCompositeNode = makeAxisNullView(seAxis, compositeNode, isBefore);
                    compositeNode.add(chsNullCompositeNode);
                }
                addAxisGridView(compositeNode, caAxis);
                addAxisGridView(compositeNode, vAxis);
                if (seAxis != null) {
                    addAxisGridView(compositeNode, seAxis);
                }
            } else {
                if (!isBefore) {
                    // The container built after the renders holds the category and value axis
                    // nodes with their tick labels and lines. Next comes the shared markers,
                    // labels and trend lines container, if any exists, and then the series axis
                    // node.
                    NullCompositeNode nvpost = makeRenderItemNullViewForPostRenders();
                    if (nvpost != null) {
                        compositeNode.add(nvpost);
                    }
                    if (seAxis != null) {
                        NullCompositeNode chsNullCompositeNode = makeAxisNullView(seAxis, compositeNode, isBefore);
                        compositeNode.add(chsNullCompositeNode);
                    }
                }
            }

        }
        return compositeNode;
    }

    private void addAxisGridView(NullCompositeNode compositeNode, Axis a) {
        NullCompositeNode nullCompositeNode = makeAxisGridNullView(a);
        if (nullCompositeNode != null) {
            compositeNode.add(nullCompositeNode);
        }
    }

    private NullCompositeNode makeAxisGridNullView(Axis axis) {
        // Returns null when the axis has neither a major nor a minor grid. Otherwise the major
        // grid is added before the minor grid.
        NullCompositeNode nv = null;

        if (axis.getMajorGridView() != null) {
            nv = new NullCompositeNode(null, axis);
            nv.add(axis.getMajorGridView());
        }
        if (axis.getMinorGridView() != null) {
            if (nv == null) {
                nv = new NullCompositeNode(null, axis);
            }
            nv.add(axis.getMinorGridView());
        }
        return nv;
    }

    private NullCompositeNode makeAxisNullView(Axis axis, NullCompositeNode compositeNode, boolean isBefore) {
        // The before pass takes only the walls. If the axis has no walls, it falls into the else
        // branch, where the !isBefore check fails, so the node stays empty. The after pass adds
        // the tick labels when present, then always adds the axis line.
        NullCompositeNode cNullCompositeNode = new NullCompositeNode(null, axis);
        if (isBefore && axis.getWallsView() != null) {
            cNullCompositeNode.add(axis.getWallsView());
        } else {
            if (!isBefore) {
                //axis labels are composed with axis tick marks & labels.
                if (axis.getTickLabelsView() != null) {
                    cNullCompositeNode.add(axis.getTickLabelsView());
                }
                cNullCompositeNode.add(axis.getAxisLineView());
            }
        }
        return cNullCompositeNode;
    }

    private NullCompositeNode makeRenderItemNullViewForPostRenders() {
        GroupOfChartFormat groupOfChartFormat = getGroupOfRender();
        int count = groupOfChartFormat.getChildCount();
        // Stays null until some format contributes an item. The container is only created once
        // something is added.
        NullCompositeNode mcNullCompositeNode = null;
        // For each format in turn, it adds the markers, then the data labels if there are any,
        // then the trend lines if there are any. For example, two formats each with markers and
        // trend lines give the order markers, trend lines, markers, trend lines.
        for (int i = 0; i < count; i++) {
            ChartFormat f = (ChartFormat) groupOfChartFormat.getChild(i);
            Markers markers = f.getMarkersView();
            GroupOfDataLabel sdl = f.getDataLabels();
            // add markers, datalabels
            if (markers != null) {
                mcNullCompositeNode = addRenderItem(mcNullCompositeNode, markers);
            }
            if (sdl.getChildCount() > 0) {
                mcNullCompositeNode = addRenderItem(mcNullCompositeNode, sdl);
            }
            // TrendLines
            mcNullCompositeNode = f.getTrendLines().getChildCount() > 0 ? addRenderItem(mcNullCompositeNode, f.getTrendLines()) : mcNullCompositeNode;

        }
        return mcNullCompositeNode;
    }

    /** Adds the item into the given container, creating it if needed, and returns the container. */
    private NullCompositeNode addRenderItem(NullCompositeNode rootComponent, AbstractNode compoent) {
        // Lazily creates the container with this group as its parent. Callers must keep the
        // returned reference for the next call.
        NullCompositeNode mainNullCompositeNode = rootComponent;

        if (mainNullCompositeNode == null) {
            mainNullCompositeNode = new NullCompositeNode(null, this);
        }
        mainNullCompositeNode.add(compoent);
        return mainNullCompositeNode;

    }

}
