/*
 * Lays out a chart's data table in two passes: doLayout sizes it from the auto-sized legend and
 * the context width, capped by MaxBounds, and adjustLayout later widens it to the first axis
 * group's plot-area width plus the legend width and places its sub-rectangles. The placing steps
 * in layoutEachRects run in a fixed order because each one reads rectangles or sizes written by
 * the steps before it: location, legend, category header row, content, column cell, then header
 * labels and formatted cell strings with their wrap flags. Both passes skip all work when the
 * context has no data table view or canDrawDataTable is false.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.Chart;
import com.tf.cvchart.view.ctrl.Context;
import com.tf.cvchart.view.ctrl.DataTable;
import com.tf.cvchart.view.ctrl.Legend;
import com.tf.cvchart.view.ctrl.PlotArea;
import com.tf.cvchart.view.ctrl.chart3d.DrawingCube;

import java.awt.Rectangle;

/**
 * Extends the legend layout so the table's own legend can be sized and placed with the inherited
 * calcAutoLegendSize and calcPositionLegendEntries.
 */
public class DefaultDataTableLayout extends DefaultLegendLayout {
    
    public DefaultDataTableLayout(ChartLayouter parent) {
        super(parent);
    }

    @Override
    public void doLayout(Chart container) {
        // First pass: only the overall size is fixed here; positions wait for adjustLayout.
        calcSizeDataTable(container);
    }

    @Override
    public void adjustLayout(Chart container) {
        Context ctx = container.getContext();
        DataTable dataTable = ctx.getDataTableView();
        if (dataTable != null && ctx.canDrawDataTable()) {
            this.calcPositionLegendEntries(dataTable.getLegend());
            // The width becomes the width of the first axis group's plot area plus the legend
            // column, and the height set in doLayout is kept; this must happen before
            // layoutEachRects, because calcLocation and calcContentRect read getHeight.
            dataTable.setSize(((AxisGroup)ctx.getGroups().getChild(0)).getPlotArea().getWidth() + dataTable.getLegend().getWidth() , dataTable.getHeight());
            layoutEachRects(dataTable);
        }
    }
    
    /**
     * The calls must stay in this order: the category row is placed beside the legend rectangle,
     * the content reuses the category rectangle, the column width comes from the content width,
     * and recalcData compares string widths with that column width.
     */
    public void layoutEachRects(DataTable dataTable) {
        // calc location
        calcLocation(dataTable);
        // calc the rect of legend and its entries
        calcLegendRect(dataTable);
        // calc the rect of category
        calcCategoryRect(dataTable);
        // calc the rect of content
        calcContentRect(dataTable);
        // calc the size of temporary text
        calcTextRect(dataTable);
        // recalc the header
        recalcHeaderData(dataTable);
        // recalc the data
        recalcData(dataTable);
    }
    
    /**
     * Sets the table's top-left corner in the context's coordinates, choosing between following
     * the 3D axis lines and docking at the bottom of the context.
     */
    private void calcLocation(DataTable dataTable) {
        Context ctx = (Context) dataTable.getParent();
        AxisGroup group = (AxisGroup) ctx.getGroups().getChild(0);
        PlotArea plotArea = group.getPlotArea();
        
        if (group.is3DChart()) {
            DrawingCube drawingCube = group.getCoordinatesSystem().getDrawingCube();
            final boolean isDateAxis = group.getAxis((byte) 0).isDateAxis();
            // Follows the axes only for a 3D chart with no horizontal bar group, a table stuck to
            // the drawing cube and a non-date category axis; any other 3D case docks at the
            // bottom-left.
            if (!ctx.hasHorizontalBarGroup() && drawingCube.isDataTableSticked() && !isDateAxis) {
                Axis xAxis = group.getAxis((byte) 0);
                Axis yAxis = group.getAxis((byte) 1);
                
                // The legend sits left of the leftmost end of the category axis line, and the top
                // edge is the lower end of the value axis line (the larger y); e.g. an axis from x
                // 120 to 420 and a legend width of 60 give x 60.
                int x = (int) (Math.min(xAxis.getAxisLineView().getP1().getX(), xAxis.getAxisLineView().getP2().getX())) - dataTable.getLegendRect().width;
                int y = (int) (Math.max(yAxis.getAxisLineView().getP1().getY(), yAxis.getAxisLineView().getP2().getY()));
                dataTable.setLocation(x, y);
            } else {
                // Docks at the left edge with the table's bottom on the context's bottom edge.
                dataTable.setLocation(0, ctx.getHeight() - dataTable.getHeight());
            }
        } else {
                // Both positions are absolute (offset plus x), so the gap is the plot area's left
                // edge relative to the context minus the legend width; e.g. 10 + 50 - 0 - 40 = 20,
                // while a legend 80 wide gives -20, which is clamped to 0 below.
                int xGap = plotArea.getXOffset() + plotArea.getX() - ( ctx.getXOffset() + ctx.getX()) - dataTable.getLegend().getWidth();
                int yGap = ctx.getHeight() - dataTable.getHeight();
                dataTable.setLocation(Math.max(xGap, 0), yGap);
        }
    }

    /**
     * Places the legend one entry height below the table top, leaving that first row for the
     * category labels, and copies its bounds into the legend rectangle.
     */
    private void calcLegendRect(DataTable dataTable) {
        Legend legend = dataTable.getLegend();
        // It has same label height of legend entry.
        legend.setLocation(0, legend.getLegendEntries().getChild(0).getHeight());
        
        Rectangle legendBounds = legend.getBounds();
        dataTable.getRectOfLegend().setBounds(legendBounds);
        // The legend bounds are relative to the table, so the table's location is added to turn
        // the rectangle into the same coordinates as the category and content rectangles.
        dataTable.getRectOfLegend().setLocation(dataTable.getX() + legendBounds.x, dataTable.getY() + legendBounds.y);
    }
    
    private void calcCategoryRect(DataTable dataTable) {
        Legend legend = dataTable.getLegend();
        Context ctx = (Context) dataTable.getParent();
        AxisGroup group = (AxisGroup) ctx.getGroups().getChild(0);
        // It has same label height of legend entry.
        dataTable.getRectOfCateogry().height = legend.getLegendEntries().getChild(0).getHeight();
        if (group.is3DChart()) {
            DrawingCube drawingCube = group.getCoordinatesSystem().getDrawingCube();
            boolean isDateAxis = group.getAxis((byte) 0).isDateAxis();
            if (!ctx.hasHorizontalBarGroup() && drawingCube.isDataTableSticked() && !isDateAxis) {
                Axis xAxis = group.getAxis((byte) 0);
                Axis yAxis = group.getAxis((byte) 1);
                
                // In the stuck 3D case the header row spans exactly the category axis line and
                // starts at its bottom, matching the location chosen in calcLocation.
                dataTable.getRectOfCateogry().width = (int) (Math.abs(xAxis.getAxisLineView().getP1().getX() - xAxis.getAxisLineView().getP2().getX()));
                dataTable.getRectOfCateogry().x = (int) (Math.min(xAxis.getAxisLineView().getP1().getX(), xAxis.getAxisLineView().getP2().getX()));
                dataTable.getRectOfCateogry().y = (int) (Math.max(yAxis.getAxisLineView().getP1().getY(), yAxis.getAxisLineView().getP2().getY()));
            } else {
                // Outside the stuck case a 3D table subtracts the legend width from the plot
                // width, unlike the 2D branch below.
                dataTable.getRectOfCateogry().width = group.getPlotArea().getWidth() - legend.getWidth();
                dataTable.getRectOfCateogry().x = dataTable.getX() + dataTable.getLegendRect().x + dataTable.getLegendRect().width;
                // The row begins right of the legend rectangle and one row above its top; e.g.
                // table y 300, legend rectangle y 20 and row height 20 give y 300.
                dataTable.getRectOfCateogry().y = dataTable.getY() + dataTable.getLegendRect().y - dataTable.getRectOfCateogry().height;
            }
        } else {
            // assume that category axis plot area size is same with entries (it is same in default)
            dataTable.getRectOfCateogry().width = group.getPlotArea().getWidth();
            dataTable.getRectOfCateogry().x = dataTable.getX() + dataTable.getLegendRect().x + dataTable.getLegendRect().width;
            dataTable.getRectOfCateogry().y = dataTable.getY() + dataTable.getLegendRect().y - dataTable.getRectOfCateogry().height;
        }
    }
    
    private void calcContentRect(DataTable dataTable) {
        // assume that its size is same to category
        dataTable.rectOfContent.x      = dataTable.rectOfCategory.x;
        // Content starts directly below the header row and shares its x and width, so columns line
        // up under their category labels.
        dataTable.rectOfContent.y      = dataTable.rectOfCategory.y + dataTable.rectOfCategory.height;
        dataTable.rectOfContent.width  = dataTable.rectOfCategory.width;
        // The height is the whole table minus one header row.
        dataTable.rectOfContent.height = dataTable.getHeight() - dataTable.getLegend().getLegendEntries().getChild(0).getHeight();
    }
    
    private void calcTextRect(DataTable dataTable) {
        // The division is done in float, so a zero count does not throw: Math.round gives
        // Integer.MAX_VALUE for a positive width and 0 for 0/0.
        int maxCategoryCount = dataTable.getMaxCategoryCount();
        
        // step can have decimal value, so it is rounded
        dataTable.rectOfTempText.width  = Math.round((float)dataTable.rectOfContent.width / maxCategoryCount);
        dataTable.rectOfTempText.height = dataTable.getLegend().getLegendEntries().getChild(0).getHeight();
        
        // The temporary text uses the legend's font and the current zoom so its measurements match
        // what the legend draws.
        dataTable.atText.setFontIndex(dataTable.getLegend().getFontIndex());
        dataTable.atText.setZoomRatio(dataTable.getRootView().getChartGraphics().getZoomRatio());
    }

    private void recalcHeaderData(DataTable dataTable) {
        dataTable.strHeaderData = dataTable.getRootView().getXLabelStringAt(0, true);
        // A null label array is left null; only a non-null one is reversed.
        if (dataTable.strHeaderData != null && dataTable.isCategoryReversed()) {
            String[] headerData = new String[dataTable.strHeaderData.length];
            int endIndex = dataTable.strHeaderData.length;
            for (int i = 0; i < endIndex; i++) {
                // Copies the labels into a new array back to front, e.g. A, B, C becomes C, B, A.
                headerData[endIndex - 1 - i] = dataTable.strHeaderData[i];
            }
            dataTable.strHeaderData = headerData;
        }
    }

    private void recalcData(DataTable dataTable) {
        RootView rootView = dataTable.getRootView();
        
        int seriesLength = rootView.getChartDoc().getDataSeriesCount();
        // One row per data series; a series whose data is null keeps a null row in both strData
        // and isContentWrap.
        dataTable.strData = new String[seriesLength][];
        dataTable.isContentWrap = new boolean[seriesLength][];
        
        // When the legend lists entries in reverse, rows are filled in reverse too so each data
        // row stays level with its legend entry.
        boolean isSeriesArranged = dataTable.getLegend().getLegendEntries().isReverseOrder();
        boolean isCategoryArranged = dataTable.isCategoryReversed();
        ChartGraphics<?> chartGraphics = rootView.getChartGraphics();
        short fontIndex = dataTable.getLegend().getFontIndex();
        
        // Reversed series go to row seriesLength - 1 - seriesIndex; e.g. with 3 series, series 0
        // fills row 2 and series 2 fills row 0.
        if (isSeriesArranged) {
            for (int seriesIndex = seriesLength - 1; seriesIndex >= 0; seriesIndex--) {
                Double[] data = rootView.getSeriesDataAt(seriesIndex);
                if (data != null) {
                    dataTable.strData[seriesLength - seriesIndex - 1] = new String[data.length];
                    dataTable.isContentWrap[seriesLength - seriesIndex - 1] = new boolean[data.length];
                    
                    int categoryLength = dataTable.strData[seriesLength - seriesIndex - 1].length;
                    
                    if (isCategoryArranged) {
                        for (int categoryIndex = categoryLength - 1; categoryIndex >= 0; categoryIndex--) {
                            dataTable.rectOfTempText.x = dataTable.rectOfContent.x + dataTable.rectOfTempText.width*categoryIndex;
                            // The format index is looked up with the source series and category
                            // indexes, not the displayed row and column, so each value keeps its
                            // own number format after reversal.
                            int formatIndex = dataTable.getFormatIndex(rootView, seriesIndex, categoryIndex);
                            
                            // A missing value becomes an empty string so drawing never meets a
                            // null cell in a non-null row.
                            if (data[categoryIndex] != null) {
                                dataTable.strData[seriesLength - seriesIndex - 1][categoryLength - 1 - categoryIndex] = dataTable.getDisplayString(rootView, formatIndex, data[categoryIndex]);
                            } else {
                                dataTable.strData[seriesLength - seriesIndex - 1][categoryLength - 1 - categoryIndex] = "";
                            }
                            
                            // A cell is marked to wrap when its text, measured in the legend font,
                            // is wider than one column, e.g. 180 pixels of text in a 167-pixel
                            // column.
                            dataTable.isContentWrap[seriesLength - seriesIndex - 1][categoryLength - 1 - categoryIndex] = chartGraphics.getDisplayStringWidth(fontIndex, dataTable.strData[seriesLength - seriesIndex - 1][categoryLength - 1 - categoryIndex]) > dataTable.rectOfTempText.width;
                        }
                    } else {
                        for (int categoryIndex = 0; categoryIndex < categoryLength; categoryIndex++) {
                            dataTable.rectOfTempText.x = dataTable.rectOfContent.x + dataTable.rectOfTempText.width*categoryIndex;
                            int formatIndex = dataTable.getFormatIndex(rootView, seriesIndex, categoryIndex);
                            
                            if (data[categoryIndex] != null) {
                                dataTable.strData[seriesLength - seriesIndex - 1][categoryIndex] = dataTable.getDisplayString(rootView, formatIndex, data[categoryIndex]);
                            } else {
                                dataTable.strData[seriesLength - seriesIndex - 1][categoryIndex] = "";
                            }
                            
                            dataTable.isContentWrap[seriesLength - seriesIndex - 1][categoryIndex] = chartGraphics.getDisplayStringWidth(fontIndex, dataTable.strData[seriesLength - seriesIndex - 1][categoryIndex]) > dataTable.rectOfTempText.width;
                        }
                    }
                }
            }
        } else {
            // Unreversed series map one to one onto rows; the category direction is still handled
            // per row exactly as in the branch above.
            for (int seriesIndex = 0; seriesIndex < dataTable.strData.length; seriesIndex++) {
                Double[] data = rootView.getSeriesDataAt(seriesIndex);
                if (data != null) {
                    dataTable.strData[seriesIndex] = new String[data.length];
                    dataTable.isContentWrap[seriesIndex] = new boolean[data.length];
                    
                    int categoryLength = dataTable.strData[seriesIndex].length;
                    
                    if (isCategoryArranged) {
                        for (int categoryIndex = categoryLength - 1; categoryIndex >= 0; categoryIndex--) {
                            dataTable.rectOfTempText.x = dataTable.rectOfContent.x + dataTable.rectOfTempText.width*categoryIndex;
                            int formatIndex = dataTable.getFormatIndex(rootView, seriesIndex, categoryIndex);
                            
                            if (data[categoryIndex] != null) {
                                dataTable.strData[seriesIndex][categoryLength - 1 - categoryIndex] = dataTable.getDisplayString(rootView, formatIndex, data[categoryIndex]);
                            } else {
                                dataTable.strData[seriesIndex][categoryLength - 1 - categoryIndex] = "";
                            }
                            
                            dataTable.isContentWrap[seriesIndex][categoryLength - 1 - categoryIndex] = chartGraphics.getDisplayStringWidth(fontIndex, dataTable.strData[seriesIndex][categoryLength - 1 - categoryIndex]) > dataTable.rectOfTempText.width;
                        }
                    } else {
                        for (int categoryIndex = 0; categoryIndex < categoryLength; categoryIndex++) {
                            dataTable.rectOfTempText.x = dataTable.rectOfContent.x + dataTable.rectOfTempText.width*categoryIndex;
                            int formatIndex = dataTable.getFormatIndex(rootView, seriesIndex, categoryIndex);
                            
                            if (data[categoryIndex] != null) {
                                dataTable.strData[seriesIndex][categoryIndex] = dataTable.getDisplayString(rootView, formatIndex, data[categoryIndex]);
                            } else {
                                dataTable.strData[seriesIndex][categoryIndex] = "";
                            }
                            
                            dataTable.isContentWrap[seriesIndex][categoryIndex] = chartGraphics.getDisplayStringWidth(fontIndex, dataTable.strData[seriesIndex][categoryIndex]) > dataTable.rectOfTempText.width;
                        }
                    }
                }
            }
        }
    }
    
    
    
    
    protected void calcSizeDataTable(Chart container) {
        Context ctx = container.getContext();
        DataTable dataTable = ctx.getDataTableView();
        
        if (dataTable != null) {
            if (ctx.canDrawDataTable()) {
                // calc size of legend
                this.calcAutoLegendSize(dataTable.getLegend(), true);
                // calc size of dataTable
                int newWidth = ctx.getWidth();
                // The height is the legend plus one header row of entry height, but never more
                // than the height MaxBounds allows for the data table in this chart.
                int minBottom = Math.min(dataTable.getLegend().getHeight() + dataTable.getLegend().getLegendEntries().getChild(0).getHeight(), MaxBounds.getDataTableBounds(container).height);
                dataTable.setSize(newWidth, minBottom);
            } 
        }
    }
}
