/*
 * Draws a filled radar chart. Each series that is not null becomes one closed polygon through the
 * physical positions of its category points. The polygon is added to the shared elements group as
 * a single plane shape.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.ElementPlaneShape;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.data.RenderData;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * 채워진 방사형 차트 타입의 차트 아이템들을 생성하는 렌더러이다.
 */
public class FilledRadarRenderer extends Renderer{

    /**
     * 생성자
     *
     * @param elements - Elements
     */
    public FilledRadarRenderer(GroupOfElements elements) {
        super(elements);
    }

    @Override
    public void makeElements() {
        makeRadarShapes();
    }

    /**
     * 계열마다 닫힌 방사형 모양의 차트 아이템을 생성하여 추가한다.
     */
    private void makeRadarShapes(){
        CoordinatesSystem coordinates = getCoordinatesSystem();
        RenderData renderData = getRenderView().getRenderData();
        int seriesCount = getSeriesCount();

        for (int i = 0; i < seriesCount; i++) {
            if(renderData.isNullSeriesData(i)) {
                continue;
            }

            GeneralPath gp = new GeneralPath();

            for (int j = 0; j < renderData.getCategoryCountAt(i); j++) {
                Point2D p = coordinates.convertPhysicalPoint(getLogicalPoint(i, j));

                // The path has no current point until the first moveTo, so the first category
                // starts the outline and each later one draws a line to it.
                if(gp.getCurrentPoint() == null){
                    gp.moveTo((float)p.getX(), (float)p.getY());
                }
                else{
                    gp.lineTo((float)p.getX(), (float)p.getY());
                }
            }
            // Closing the path joins the last category back to the first, which makes the area
            // fillable.
            gp.closePath();

            // The style lookup and the element both use category index -1 rather than a data point
            // index.
            ElementPlaneShape planeShape = new ElementPlaneShape(getRenderView().getElementStyle(i, -1), getElements());
            planeShape.setAll(i, -1, gp);
            getElements().add(planeShape);
        }
    }
}
