package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.ElementPlaneShape;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.data.RenderData;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

/**
 * This class is a renderer that creates area elements.
 */
public class AreaRenderer extends Renderer {

    /**
     * Constructor.
     * 
     * @param elements GroupOfElements
     */
    public AreaRenderer(GroupOfElements elements) {
        super(elements);
    }

    /**
     * {@inheritDoc}
     */
    public void makeElements(){
        
        recalc2DAreaDefault();
    }

   /**
    * Creates an area shape for each series.
    */
   protected void recalc2DAreaDefault() {
       
       CoordinatesSystem coord = getCoordinatesSystem();        
       RenderData renderModel = getRenderView().getRenderData();
       int seriesCount = getSeriesCount();
       Point2D baseLine = getPhysicalCategoryBaseLine();
       // The path starts at this x and at the category baseline y.
       Point2D logPoint = coord.convertPhysicalPoint(coord.getLogicalPosition(1.0, 0.0, 0.0, true, false));
       
       double baseLineX = logPoint.getX();  // x Axis
       double baseLineY = baseLine.getY();
       boolean isStacked = getRenderView().isStacked();
       Point2D convertedPoint = null;
       ElementPlaneShape prevShape = null;
       
       // each series
       for (int i = 0; i < seriesCount; i++) {
           // skip series without data
           if (renderModel.isNullSeriesData(i)) {
               continue;
           }
           //row of point coorindas
           GeneralPath areaPath = new GeneralPath();
           areaPath.moveTo((float) baseLineX, (float) baseLineY);

           // each categories in series
           for (int j = 0; j < renderModel.getCategoryCountAt(i); j++) {
               PlotPoint logicalCoordi = getLogicalPoint(i, j);
                // Missing points are skipped, so the line joins the neighbouring points across the
                // gap.
                if (logicalCoordi == null) {
                    continue;
                }
               // get Point2D
               convertedPoint = coord.convertPhysicalPoint(logicalCoordi);
               areaPath.lineTo((float) convertedPoint.getX(), (float) convertedPoint.getY());
               
               // For stacked charts this y becomes the moveTo start of the next series. That
               // places its outline on the first point of the series below it.
               if(isStacked && j == 0) baseLineY = convertedPoint.getY();
           }            
           // Stacked series after the first close along the outline of the shape added for the
           // previous series that has data.
           if( isStacked && prevShape != null){
               ElementPlaneShape plane = prevShape;
               closePathWithPrevShape(areaPath, (GeneralPath)plane.getShape(), renderModel.getCategoryCountAt(i));           
           } else {
               // draw a finish position to base line.
               areaPath.lineTo((float) convertedPoint.getX(), (float) baseLine.getY());
               //close a path
               areaPath.closePath();
           }
           // add a element in GroupofElements
           ElementPlaneShape shape = new ElementPlaneShape(getRenderView()
               .getElementStyle(i, -1), getElements());
           shape.setAll(i, -1, areaPath);
           getElements().add(shape);
           prevShape = shape;
       }
   }

   /**
    * Closes the path along the line points of the previous series' shape, in reverse order.
    */
   private void closePathWithPrevShape(GeneralPath path, GeneralPath prevPath, int categoryCount){
       // Collects up to categoryCount LINETO points of the previous path and skips its starting
       // moveTo. For example, with three categories it collects p0, p1, p2 and then appends p2,
       // p1, p0.
       PathIterator prevPathIter = prevPath.getPathIterator(null);       
       // currentSegment writes up to six coordinates.
       float[] prevPoint = new float[6]; 
       Point2D.Float[] newPoint = new Point2D.Float[categoryCount];
       
       int i = 0;
       while (i < categoryCount && !prevPathIter.isDone()) {
           int segment = prevPathIter.currentSegment(prevPoint);
           switch(segment){
           case PathIterator.SEG_LINETO:
               newPoint[i] = new Point2D.Float(prevPoint[0], prevPoint[1]);
               i++;
               break;
           default:
               break;
           }
           prevPathIter.next();
       }
       for( int j = i-1; j >= 0; j--){
           path.lineTo((float)newPoint[j].getX(), (float)newPoint[j].getY());
       }
       path.closePath();
   }
}
