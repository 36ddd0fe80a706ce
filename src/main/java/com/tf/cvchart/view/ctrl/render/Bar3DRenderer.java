package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;

/**
 * This class defines a bar chart for 3D.
 */
public class Bar3DRenderer extends Chart3DRenderer{

   /**
    * Constructor.
    * 
    * @param elements {@link GroupOfElements}
    */
   public Bar3DRenderer(GroupOfElements elements) {
       super(elements);
   }

   /**
    * {@inheritDoc}
    */
   public void makeElements() {
       
       super.makeElements();
   }

    /**
     * {@inheritDoc}
     */
    protected void calcVShapePoints(int seriesIndex, int categoryIndex){

        // Fills the bottom face and then the top face, four vertices each, starting at their fixed
        // indices.
        calcVShapePoints(seriesIndex, categoryIndex, BOTTOM_VERTEX_INDEX);
        calcVShapePoints(seriesIndex, categoryIndex, TOP_VERTEX_INDEX);
    }

    /**
     * {@inheritDoc}
     */
    protected void calcHShapePoints(int seriesIndex, int categoryIndex){
        
        calcHShapePoints(seriesIndex, categoryIndex, BOTTOM_VERTEX_INDEX);
        calcHShapePoints(seriesIndex, categoryIndex, TOP_VERTEX_INDEX);
    }

    /**
     * Sets the four vertices of a vertical bar face starting at the given index.
     */
    protected void calcVShapePoints(int seriesIndex, int categoryIndex, int index){
        // x
        double x = getLogicalPoint3D(seriesIndex, categoryIndex).getX();
        double y;
        // Vertical bars run along y: the bottom face sits at the category baseline and the top
        // face at the value.
        if(index == BOTTOM_VERTEX_INDEX) {
            // y
            y = getLogicalCategoryBaseLine().getY();
        } else {
            // y + height
            y = getLogicalPoint3D(seriesIndex, categoryIndex).getY();
        }
        // z
        double z = getLogicalPoint3D(seriesIndex, categoryIndex).getZ();
        
        // get width depth
        double width = getElementLogicalWidth();
        double depth = getElementLogicalDepth();
        
        VertexArray v3DArray = m_vertexArray[seriesIndex][categoryIndex];
        // The four corners go around the face in order, with width along x and depth along z.
        v3DArray.setVertex(index, x, y, z);
        v3DArray.setVertex(index + 1, x + width, y, z);
        v3DArray.setVertex(index + 2, x + width, y, z + depth);
        v3DArray.setVertex(index + 3, x, y, z + depth);

    }
       
    /**
     * Sets the four vertices of a horizontal bar face starting at the given index.
     */
    protected void calcHShapePoints(int seriesIndex, int categoryIndex, int index){
        
        // x
        double x;
        // Horizontal bars run along x: the bottom face sits at the baseline x, and width is laid
        // along y.
        if(index == BOTTOM_VERTEX_INDEX) {
            x = getLogicalCategoryBaseLine().getX();
        } else {
            x = getLogicalPoint3D(seriesIndex, categoryIndex).getX();
        }
        // y
        double y = getLogicalPoint3D(seriesIndex, categoryIndex).getY();
        // z
        double z = getLogicalPoint3D(seriesIndex, categoryIndex).getZ();
        // get width depth
        double width = getElementLogicalWidth();
        double depth = getElementLogicalDepth();
        
        VertexArray v3DArray = m_vertexArray[seriesIndex][categoryIndex];
        v3DArray.setVertex(index, x, y, z);
        v3DArray.setVertex(index + 1, x, y + width, z);
        v3DArray.setVertex(index + 2, x, y + width, z + depth);
        v3DArray.setVertex(index + 3, x, y, z + depth);
        
    }
}
