package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.WallsView;
import com.tf.cvchart.view.ctrl.chart3d.DrawingCube;

import java.awt.Shape;
import java.awt.geom.Area;

public class Walls extends AbstractNode {
    /**
     * Floor shape, or side wall shape for the value axis.
     */
    private Shape floorShape;
    
    /**
     * Side wall shape.
     */
    private Shape sideShape;
    
    /**
     * It indicates the area which shows tracker.
     * For the value axis of a 3D chart, the side wall and background wall combined.
     * Otherwise, it is the floor or background wall.
     */
    private Shape trackerShape;
    
    boolean use2DWalls = false;
    
    /**
     * The Constructor of Walls.
     */
    public Walls(Node doc, AbstractNode parent) {
        super(doc, parent);
        
        painter = new WallsView(this);
    }
    
    /**
     * Calculates position of wall.
     */
    public void calcWallsPosition(){
        
        // The node three levels up must be an AxisGroup. The flag is read again on every call.
        use2DWalls = ((AxisGroup)getParent().getParent().getParent()).is3DChartHas2DWalls();
        
        // axis type 0: category axis, 1: value axis
        if(getAxisType() == 0 && !use2DWalls){
            floorShape = getDrawingCube().getFloorShape(isAxisHorizontal());
            trackerShape = floorShape;
            
        } else if(getAxisType() == 1  && !use2DWalls){
            // For the value axis, floorShape holds the side wall and sideShape holds the
            // background wall.
            floorShape = getDrawingCube().getSideWallShape(isAxisHorizontal());
            sideShape = getDrawingCube().getBackgroundWallShape();
            
            // The union lets the tracker react over both walls as one area.
            Area combinedArea = new Area(floorShape);
            Area addArea = new Area(sideShape);
            
            combinedArea.add(addArea);
            trackerShape = combinedArea;
        } else if(getAxisType() == 1 && use2DWalls){
            floorShape = getDrawingCube().getBackgroundWallShape(true);
            trackerShape = floorShape;
        }
        
    }
    
    /**
     * Gets the AxisDoc of the paired axis.
     * 
     * @return AxisDoc of the paired axis.
     */
    public AxisDoc getPairAxisDoc(){
        AxisDoc axisDoc = null;
        
        // Category (0) pairs with value (1), and value pairs with category. Any other type returns
        // null.
        if(getAxisType() == 0){
            axisDoc = (AxisDoc)((GroupOfAxis)getParent().getParent()).getAxis((byte) 1).getModel();
        }else if(getAxisType() == 1){
            axisDoc = (AxisDoc)((GroupOfAxis)getParent().getParent()).getAxis((byte) 0).getModel();
        }
        
        return axisDoc;
    }
    
    /**
     * Whether or not Axis is placed horizontally.
     * 
     * @return if Axis placed horizontally true, otherwise false.
     */
    private boolean isAxisHorizontal(){
        // Direction 0 counts as horizontal, and every other value as vertical.
        return ((Axis)getParent()).getAxisDirection() == 0;
    }
    
    /**
     * Gets the Axis type position.
     * 
     * @return Axis type position - Category or Value.
     */
    public byte getAxisType(){
        return ((Axis)getParent()).getAxisType();
    }
    
    /**
     * Gets the DrawingCube that include x, z axis shapes.
     * 
     * @return DrawingCube
     */
    private DrawingCube getDrawingCube(){
        return ((AxisGroup)getParent().getParent().getParent()).getCoordinatesSystem().getDrawingCube();
    }
    /**
     * Gets the floor shape.
     * @return
     */
    public Shape getFloorShape() {
        return floorShape;
    }
    
    /**
     * Gets the side shape of walls.
     * @return the side shape of walls.
     */
    public Shape getSideShape() {
        return sideShape;
    }
    
    /**
     * Whether use 2D walls.
     * @return
     */
    public boolean isUse2DWalls() {
        return use2DWalls;
    }
    
}
