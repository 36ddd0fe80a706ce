/*
 * Builds the doughnut rings. makeElements hands off to recalc2dDoughnut, which does nothing when
 * the render data is null. Otherwise it sizes a PieShapeMaker from the plot area, the group
 * distance, the hole size and the series count. For each series whose data does not sum to zero,
 * it turns every category value into a sweep angle. Each slice starts where the previous one
 * ended, and each becomes an ElementPieShape added to the shared elements group.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.ElementPieShape;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.PlotArea;
import com.tf.cvchart.view.ctrl.data.RenderData;
import com.tf.cvchart.view.ctrl.util.PieShape;
import com.tf.cvchart.view.ctrl.util.PieShapeMaker;

import java.awt.Rectangle;

/**
 * 도넛 타입의 차트 아이템들을 생성하는 렌더러이다.
 */
public class DoughnutRenderer extends Renderer{

    /**
     * @param elements - Elements
     */
    public DoughnutRenderer(GroupOfElements elements) {
       super(elements);
    }

	public void makeElements() {
	    recalc2dDoughnut(); // 2D 도넛을 생성한다.
	}

	/**
	 * 2D 도넛을 생성한다.
	 */
	protected void recalc2dDoughnut() {
        RenderData renderData = getRenderView().getRenderData();

        if(!renderData.isNullData()){
            short groupDistance;
            PieRec rec = null;
            if(getChartFormatDoc().isPieChart()) {
                rec = (PieRec) getChartFormatDoc().getChartTypeRec();
            }
            else {
                // Pie format values such as hole size and start angle come from the chart's PieRec
                // only for pie charts; other chart types use a fresh PieRec.
                rec = new PieRec(); // set default values.
            }

            double total = 360.0 / renderData.getAbsSumOfSeriesData(0);

            groupDistance = getGroupDistance();
            int seriesCount = renderData.getSeriesCount();

            AxisGroup axisGroup = (AxisGroup) getRenderView().getParent().getParent();
            PlotArea plotArea = axisGroup.getPlotArea();
            // The bounds start at 0,0 with the plot area's size, so slice geometry is relative to
            // the plot area, not to its position.
            Rectangle plotAreaBound = new Rectangle(0, 0, plotArea.getWidth(), plotArea.getHeight());
            PieShapeMaker pieShapeMaker = new PieShapeMaker(plotAreaBound, getGroupDistance(), rec.getHoleSize(), seriesCount);
            pieShapeMaker.setStartAngle(rec.getStartAngle());
            pieShapeMaker.setup(getRenderView().is3DChart());

            double drawedDegree = 0;
            double degree = 0;
            short relativeSlicePosition = groupDistance;
            for (int i = 0; i < seriesCount; i++) {
                // Skipping a zero-sum series also prevents the division by zero in the next scale
                // factor.
                if(renderData.isZeroSeriesData(i)) {
                    continue;
                }

                // Degrees per unit of absolute value for this series. For values 10, -30 and 60
                // the absolute sum is 100, so the factor is 3.6 and the sweeps are 36, 108 and 216
                // degrees.
                total = 360.0 / renderData.getAbsSumOfSeriesData(i);
                drawedDegree = 0;

                for (int j = 0; j < renderData.getCategoryCountAt(i); j++) {
                    DataFormatDoc dataFormat = getRenderView().getElementStyle(i, j);

                    PieFormatRec pieFormatRec = null;
                    if(dataFormat != null) {
                        pieFormatRec = dataFormat.getDataPieFormat();
                    }

                    // The slice offset comes from the point's own pie format when there is one;
                    // otherwise the chart group distance is used.
                    if(pieFormatRec != null) {
                        relativeSlicePosition = pieFormatRec.getRelativeSlicePosition();
                    }
                    else {
                        relativeSlicePosition = groupDistance;
                    }

                    // With more than one series, only the last series index keeps a nonzero
                    // offset; all earlier rings are drawn with offset 0.
                    if((i < seriesCount - 1) && (seriesCount > 1)) {
                        relativeSlicePosition = 0;
                    }

                    degree = 0;
                    Double d = renderData.get((byte)0, i, j);
                    // A missing value still produces a slice element, with a zero sweep.
                    if(d != null){
                        degree = Math.abs(d.doubleValue());
                    }
                    degree *= total;

                    PieShape pieShape = pieShapeMaker.createShape(
                            drawedDegree, degree, relativeSlicePosition, i, false);

                    ElementPieShape shape = new ElementPieShape(dataFormat, getElements());
                    shape.setShapeType((byte) 5);
                    shape.setTrackerPoints(pieShape.getTrackerPoints());
                    shape.setStartAngle(pieShape.getStartAngle());
                    shape.setExtAngle(pieShape.getExtAngle());

                    shape.setAll(i, j, pieShape.getMainShape());

                    getElements().add(shape);

                    // The next slice starts where this one ends. In the 36/108/216 example, the
                    // start angles are 0, 36 and 144.
                    drawedDegree += degree;
                }
            }
        }
    }
}
