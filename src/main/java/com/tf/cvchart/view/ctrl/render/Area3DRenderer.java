package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;

/**
 * Renders 3D area charts. Each series and category gets its own vertex array: the front strip
 * fills the first half and the same points shifted back by the element depth fill the second half.
 */
public class Area3DRenderer extends Chart3DRenderer {

    /**
     * Constructor. 
     * 
     * @param elements GroupOfElements
     */
    public Area3DRenderer(GroupOfElements elements) {
        super(elements);
    }
    
    /**
     * {@inheritDoc}
     */
    public void makeElements() {
        super.makeElements();
    }

    /**
     * Creates the vertex array of the given series and category.
     */
    protected void initVertexArray(int seriesIndex, int categoryIndex, int count){

        m_vertexArray[seriesIndex][categoryIndex] = 
            new VertexArray(count);
    }

    /**
     * {@inheritDoc}
     */
    protected void createElements(){

        CreateShape.getDefaultAreaElements(this);
    }
    
    /**
     * {@inheritDoc}
     */
    public void calcWorldTransform() {
        
        // initialize Vertex[][] vertexArray.
        for(int i = 0; i < getSeriesCount(); i++) {
            // An area needs at least two categories, so series with no data or a single category
            // get no vertex arrays.
            if (!getRenderData().isNullSeriesData(i) && getCategoryCount() >=2) {
                for(int j = 0; j < getCategoryCount(); j++) {
                    boolean continuousPrev = isContinuous(i, j, j - 1);
                    boolean continuousNext = isContinuous(i, j, j + 1);
                    int index = 0;
                    // Four vertices hold the baseline and value points on the front and back. Each
                    // side where the series crosses the baseline adds four more for the crossing
                    // point. For example, an inner category that crosses on both sides needs 4 + 8
                    // = 12 vertices.
                    int vertexCount = 4;
                    if (j == 0) { // first category
                        if (!continuousNext) {
                            vertexCount = vertexCount + 4;
                        }
                    } else if (j == getCategoryCount() - 1) { // last category
                        if (!continuousPrev) {
                            vertexCount = vertexCount + 4;
                        }
                    } else { // between categories
                        if (!continuousPrev && !continuousNext) {
                            vertexCount = vertexCount + 8;
                        } else if (!(continuousPrev && continuousNext)) {
                            vertexCount = vertexCount + 4;
                        }
                    }
                    initVertexArray(i, j, vertexCount);
                    // The crossing before this category goes first, then the category's own pair,
                    // then the crossing after it. The index advances by two per pair so the points
                    // stay in left-to-right order.
                    if (!continuousPrev) {
                        calcShapeNearPoints(i, j, j - 1, index);
                        m_vertexArray[i][j].setPrevContinuous(false);
                        index = index + 2;
                    }
                    calcShapePoints(i, j, index);
                    index = index + 2;
                    if (!continuousNext) {
                        calcShapeNearPoints(i, j, j + 1, index);
                        m_vertexArray[i][j].setNextContinuous(false);    
                    }
                    calcPositiveValue(i, j);
                }
            }
        }
    }

    /**
     * It calcurates a area logical point and set /comtToWorld into vertexArray.
     *
     * @param seriesIndex int
     * @param categoryIndex int
     * @param index int. current index of vertexArray
     */
    protected void calcShapePoints(int seriesIndex, int categoryIndex, int index){
        
        Vertex currentPoint = getLogicalPoint3D(seriesIndex, categoryIndex);
        
        double x = currentPoint.x;
        double y = getLogicalCategoryBaseLine().getY();
        double z = currentPoint.z;

        double depth = getElementLogicalDepth();
        VertexArray v3DArray = m_vertexArray[seriesIndex][categoryIndex];
        // Front vertices use [0, size) and back vertices use [size, count). With count 8 and index
        // 2, the front pair goes to 2 and 3 and the back pair to 6 and 7.
        final int size = v3DArray.getVertexCount() / 2;
        // bottom vertex
        v3DArray.setVertex(index, x, y, z);
        v3DArray.setVertex(index + 1, x, currentPoint.y, z);
        // top vertex
        v3DArray.setVertex(index + size, x, y, z + depth);
        v3DArray.setVertex(index + size + 1, x, currentPoint.y, z + depth);

    }

    /**
     * It calculates a logical point or value of a point between former series value and area line.
     * And then it sets /comtToWorld into vertexArray.
     * 
     * @param seriesIndex int
     * @param categoryIndex int
     * @param index int. current index of vertexArray
     */
    protected void calcShapeNearPoints(int seriesIndex, int categoryIndex, int prevCategoryIndex, int index) {
        
        // get logical coordinate
        Vertex currentPoint = getLogicalPoint3D(seriesIndex, categoryIndex);
        
        double x = currentPoint.x;
        double y = getLogicalCategoryBaseLine().getY();
        double z = currentPoint.z;
        double depth = getElementLogicalDepth();

        // The crossing point is moved from this category toward the neighbour. The direction flips
        // when axis 0 plots in reverse order.
        if (getGroupView().getAxis((byte) 0).isReversePlotOrder() ? 
                categoryIndex > prevCategoryIndex : categoryIndex < prevCategoryIndex) {
            x += getCrossZeroXOffset(
                    seriesIndex, categoryIndex, prevCategoryIndex);
        } else {
            x -= getCrossZeroXOffset(
                seriesIndex, categoryIndex, prevCategoryIndex);
            
        }

        // set
        VertexArray v3DArray = m_vertexArray[seriesIndex][categoryIndex];
        final int size = v3DArray.getVertexCount() / 2;
        // Both vertices of the pair get the same baseline point, so the pair collapses to the
        // single point where the area meets the baseline.
        v3DArray.setVertex(index, x, y, z);
        v3DArray.setVertex(index+1, x, y, z);
        v3DArray.setVertex(index+size, x, y, z + depth);
        v3DArray.setVertex(index+size+1, x, y, z + depth);
    }

    /**
     * It calculates a x offset of scaling position between sameAreaLine point 
     * and nextAreaLine point.
     * 
     * @param  sameSeriesIndex int The series index of area line.
     * @param  sameCategoryIndex int The category index of area line pair.
     * @param  nextCategoryIndex int The category index.
     * @return double An offset between the two points.
     */
    protected double getCrossZeroXOffset(int sameSeriesIndex, 
                int sameCategoryIndex, int nextCategoryIndex){
        
        // get value
        double middleVal =  Math.abs(getRenderData().getValueExceptionZero(
                sameSeriesIndex, sameCategoryIndex, false));
        // The crossing is interpolated from the two magnitudes. With values 3 and -1 the ratio is
        // 3 / (3 + 1) = 0.75, so the point lies three quarters of an element width from this
        // category.
        double tempVal =  Math.abs(getRenderData().getValueExceptionZero(
                sameSeriesIndex, nextCategoryIndex, false));

        // calc ratio
        double ratio = middleVal / (middleVal + tempVal);

        // calc offset between the ratio a logical width of chart element.
        double offset = ratio * getElementLogicalWidth();
        
        return offset;
    }


    protected boolean isContinuous(int seriesIndex, int currentCategoryIndex, int nextCategoryIndex) {
        
        boolean result = false;

        // Neighbours outside the category range count as continuous, so no crossing vertices are
        // added at the chart edges.
        if (nextCategoryIndex < 0 || nextCategoryIndex > getCategoryCount() - 1) {
        	result = true;
        } else {
	        Vertex sameLinePoint = getLogicalPoint3D(seriesIndex, currentCategoryIndex);
	        Vertex nextLinePoint = getLogicalPoint3D(seriesIndex, nextCategoryIndex);
	        double baseY = getLogicalCategoryBaseLine().y;

	        // Both comparisons include the baseline, so a point lying exactly on it is continuous
	        // with either side.
	        if ((sameLinePoint.y >= baseY) && (nextLinePoint.y >= baseY)) {
	            result = true;
	        } else if ((sameLinePoint.y <= baseY) && (nextLinePoint.y <= baseY)) {
	            result = true;
	        }
        }

        return result;
    }
}
