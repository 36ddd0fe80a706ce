/*
 * Computes and paints the drop lines of a chart group. calcPositions clears the stored lines, then
 * for each series and category finds a top and a bottom logical point. It converts both to screen
 * points through the axis group's coordinate system and stores them with addLine. paintDropLines
 * draws the stored lines, filtered by series and category, so calcPositions must run before
 * painting.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;
import com.tf.cvchart.view.ctrl.data.ChartLine;
import com.tf.cvchart.view.ctrl.data.LineFormat;
import com.tf.cvchart.view.ctrl.data.RenderData;

import java.awt.geom.Point2D;

public class DropLines extends Lines {
	
	public DropLines(Node model, AbstractNode parent) {
		super(model, parent);
	}
	
	public void calcPositions() {
        clearLineList();
        
        ChartFormat chartFormat = (ChartFormat) getParent();
        AxisGroup axisGroup = (AxisGroup) chartFormat.getParent().getParent();
        
        RenderData renderData = chartFormat.getRenderData();
        CoordinatesSystem coordSys = axisGroup.getCoordinatesSystem();
        
        int categoryCount = renderData.getCategoryCount();
        
        boolean is3DChart = chartFormat.is3DChart();
        boolean is3DAxis = is3DChart && (axisGroup.getAxis((byte) 2) != null);
        boolean isAreaChart = chartFormat.isAreaChart();
        
        // 3D 축이 있으면 series마다 별도의 drop line을 만든다.
        int seriesCount = is3DAxis ? chartFormat.getRenderSeriesCount() : 1;
        
        for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
            for (int categoryIndex = 0; categoryIndex < categoryCount; categoryIndex++) {
            	
            	Double x = renderData.get((byte) 1, seriesIndex, categoryIndex);
            	Double y = renderData.get((byte) 0, seriesIndex, categoryIndex);
            	// Without a 3D axis, the top is the category maximum raised to at least 0 and the
            	// bottom is the category minimum lowered to at most 0. For example, max 7 and min
            	// -3 give a line from 7 to -3, and max -2 gives a top of 0. With a 3D axis, the
            	// top is the series' own value, with null taken as 0.
            	double z = is3DAxis ? (y == null ? 0 : y.doubleValue()) : Math.max(renderData.getCategoryMaxAt(categoryIndex), 0);
            	double z0 = Math.min(0, renderData.getCategoryMinAt(categoryIndex));  
            	
            	// x is the renderData value of kind 1 when present, otherwise the category index.
            	// The depth coordinate is seriesIndex + 1.
            	PlotPoint tPlotPt = coordSys.getLogicalPosition(x == null ? categoryIndex : x.doubleValue(), seriesIndex + 1, z, true, true);
            	PlotPoint bPlotPt = coordSys.getLogicalPosition(x == null ? categoryIndex : x.doubleValue(), seriesIndex + 1, z0, true, true);
            	
            	if (is3DAxis || is3DChart) {
            		
            		// drop line의 위치를 element 깊이만큼(area chart는 절반) 앞으로 조정
            		Vertex tVtx = (Vertex) tPlotPt;
            		Vertex bVtx = (Vertex) bPlotPt;
            		double depth = chartFormat.getElements().getElementLogicalDepth();
            		// Both ends move forward by the element depth, or by half of it for area
            		// charts, so the line sits at the element's front.
            		depth = isAreaChart ? depth / 2.0 : depth; 
            		
            		tVtx.setZ(tVtx.getZ() - depth);
            		bVtx.setZ(bVtx.getZ() - depth);
            	}
            	
                Point2D topPt = coordSys.convertPhysicalPoint(tPlotPt);
                Point2D botPt = coordSys.convertPhysicalPoint(bPlotPt);
                
                addLine(seriesIndex, categoryIndex, topPt.getX(), topPt.getY(), botPt.getX(), botPt.getY());
            }
        }
	}
    
    public void paintDropLines(int seriesIndex, int categoryIndex, ChartGraphics<?> cg) {
        LineFormatRec lineFormat = getLineFormat();

        int size = lineList.size();
        for (int i = 0; i < size; i++) {
        	
            ChartLine line = lineList.get(i);
            
            // A negative seriesIndex draws every stored line. Otherwise the series must match and,
            // when categoryIndex is 0 or more, the category must match too.
            if (seriesIndex < 0) {
                cg.drawShape(line.getLine(), lineFormat, new LineFormat());
            } else if (line.getSeriesIndex() == seriesIndex && (categoryIndex < 0 || (categoryIndex >= 0 && line.getCategoryIndex() == categoryIndex))) {
                cg.drawShape(line.getLine(), lineFormat, new LineFormat());
            }
            
        }
    }
	
	/**
	 * DropLine의 lineFormat을 반환한다.
	 *
	 * @return LineFormatRec Format정보
	 */
	@Override
	public LineFormatRec getLineFormat() {
		// The line format comes from the drop-line record of this node's ChartFormatDoc model.
		ChartFormatDoc chartFormat = (ChartFormatDoc) getModel();
		return chartFormat.getDropLine().getLineFormat();
	}

}
