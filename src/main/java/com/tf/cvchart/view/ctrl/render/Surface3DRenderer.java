/*
 * Builds the geometry of a 3D surface chart by splitting the series-by-category grid into cells
 * between neighbouring series and categories. For each cell, calcWorldTransform reads the four
 * corner values clamped to the value axis and gives each a band of legendEntries, which run from
 * the axis min in major-unit steps. It stores the corners, plus every point where an edge or the
 * chosen diagonal crosses a band boundary, in a SurfaceChartVertexArray. createPolygonsInTriangle
 * then cuts both triangles of the cell into one polygon per band, ordered by the Jarvis march
 * helpers. Only after that are the vertices rewritten from grid indices and values to logical
 * positions.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.SurfaceChartVertexArray;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.SurfaceChartVertex;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;

import java.util.ArrayList;

public class Surface3DRenderer extends Chart3DRenderer {
	
	public Surface3DRenderer(GroupOfElements baseGroup) {
	    super(baseGroup);
	}

	@Override
	public void calcWorldTransform() {
	    
	    int seriesCount = getSeriesCount();	    
	    int catCount = getCategoryCount();

	    final int LINE_FORM_COUNT = 2;
	    // cellDatas and legendEntryIndexes hold a cell's corner values and bands, indexed by
	    // series offset then category offset (0 or 1). Column [*][1] slides into [*][0] at each
	    // category step, so each corner is read once per row.
	    double cellDatas[][]= new double[LINE_FORM_COUNT][LINE_FORM_COUNT];
        int legendEntryIndexes[][] = new int[LINE_FORM_COUNT][LINE_FORM_COUNT];
        
        Axis valueAxis = getGroupView().getAxis((byte) 1);

        double axisMin = valueAxis.getMin();
        double axisMax = valueAxis.getMax();
        double majorUnit = valueAxis.getMajorUnit();
        boolean isLogScale = valueAxis.isLogScaleUsed();
        boolean isReverse = valueAxis.isReversePlotOrder();

        
        ArrayList<SurfaceChartVertex> addedVertexs = new ArrayList<SurfaceChartVertex>();

        
        // The grid is reallocated only when it has fewer series rows than needed, and only null
        // rows are filled, so existing rows keep their arrays.
        if(m_vertexArray.length < seriesCount) {
            m_vertexArray = new VertexArray[seriesCount][catCount];
        }
        
        for (int iCnt =0; iCnt <  m_vertexArray.length; iCnt++) {
            if(m_vertexArray[iCnt] == null) {
                m_vertexArray[iCnt] = new VertexArray[catCount];
            }
        }
        
    
        CoordinatesSystem coordinatesSystem = getGroupView().getCoordinatesSystem();

        // Example: min 0, max 100 and unit 20 give round(5) + 1 = 6 entries 0, 20, ..., 100. A
        // count of 1 is raised to 2 so at least one band boundary exists.
        int legendEntryCount = (int)Math.round(((axisMax - axisMin) / majorUnit)) + 1;
        
        if (legendEntryCount == 1) {
            legendEntryCount = 2;
        }
        
        double legendEntries[] = new double[legendEntryCount];

        legendEntries[0] = axisMin;
        for(int i = 1; i < legendEntryCount; i++) {
            legendEntries[i] = legendEntries[i-1] + majorUnit;
        }

        // Cells span adjacent series and categories, giving seriesCount - 1 rows and catCount - 1
        // columns. On a reversed axis the walk starts at the last index and the neighbour step
        // becomes -1.
        for (int iSeriesNum = 0; iSeriesNum < seriesCount - 1; iSeriesNum++) {
            int newSeriesIndex = iSeriesNum;
            if (isSeriesAxisRevered()) {
                newSeriesIndex = seriesCount - 1 - newSeriesIndex;
            }
            
            int seriesAxisRevered = 1;
            if (isSeriesAxisRevered()) {
                seriesAxisRevered = -1;
            }
            
            int oldCatIndex = 0;
            if (isCategoryAxisReversed()) {
                oldCatIndex = catCount - 1;
            }
            // Primes the sliding window with the row's first column; each loop pass shifts it into
            // column 0 before reading the next column.
            cellDatas[0][1] = getData(newSeriesIndex, oldCatIndex, axisMin, axisMax);
            cellDatas[1][1] = getData(newSeriesIndex + seriesAxisRevered, oldCatIndex, axisMin, axisMax);

            legendEntryIndexes[0][1] = getLegendEntryIndex(cellDatas[0][1], legendEntries);
            legendEntryIndexes[1][1] = getLegendEntryIndex(cellDatas[1][1], legendEntries);            

            for (int iCatNum = 0; iCatNum < catCount - 1; iCatNum ++) {
                int viewCatIndex = iCatNum;
                if (isCategoryAxisReversed()) {
                    viewCatIndex = catCount - 1 - viewCatIndex;
                }
                int categoryAxisReversed = 1;
                if (isCategoryAxisReversed()) {
                    categoryAxisReversed = -1;
                }
                cellDatas[0][0] = cellDatas[0][1];
                cellDatas[1][0] = cellDatas[1][1];

                cellDatas[0][1] = getData(newSeriesIndex, viewCatIndex + categoryAxisReversed, axisMin, axisMax);
                cellDatas[1][1] = getData(newSeriesIndex + seriesAxisRevered, viewCatIndex + categoryAxisReversed, axisMin, axisMax);

                legendEntryIndexes[0][0] = legendEntryIndexes[0][1];
                legendEntryIndexes[1][0] = legendEntryIndexes[1][1];
                legendEntryIndexes[0][1] = getLegendEntryIndex(cellDatas[0][1], legendEntries);
                legendEntryIndexes[1][1] = getLegendEntryIndex(cellDatas[1][1], legendEntries);

                // selects the diagonal along which the cell is split into two triangles
                int divType = ((cellDatas[0][0] + cellDatas[1][1] < cellDatas[1][0]+cellDatas[0][1]) ^ isReverse) ? 0 : 1;

                {
                    
                    // The four corners go in first, in order [0][0], [0][1], [1][1], [1][0] with
                    // positions 2 to 5, so array indexes 0 to 3 are the corners;
                    // findSameZValueIndex and isInDiagonalLine rely on this.
                    addedVertexs.clear();

                    addedVertexs.add(getSurfaceVertex(newSeriesIndex, viewCatIndex, (byte) 2, true, legendEntryIndexes[0][0], axisMin, axisMax));
                    addedVertexs.add(getSurfaceVertex(newSeriesIndex, viewCatIndex, (byte) 3, true, legendEntryIndexes[0][1], axisMin, axisMax));
                    addedVertexs.add(getSurfaceVertex(newSeriesIndex, viewCatIndex, (byte) 4, true, legendEntryIndexes[1][1], axisMin, axisMax));
                    addedVertexs.add(getSurfaceVertex(newSeriesIndex, viewCatIndex, (byte) 5, true, legendEntryIndexes[1][0], axisMin, axisMax));

                    // Edge cross points follow, walking the cell border in the same order as the
                    // corners, each tagged with its edge position.
                    addCrossPoints(addedVertexs, newSeriesIndex, viewCatIndex,
                            cellDatas[0][0], cellDatas[0][1], legendEntryIndexes[0][0], legendEntryIndexes[0][1], legendEntries, (byte) 2, axisMin, axisMax);
                    addCrossPoints(addedVertexs, newSeriesIndex, viewCatIndex,
                            cellDatas[0][1], cellDatas[1][1], legendEntryIndexes[0][1], legendEntryIndexes[1][1], legendEntries, (byte) 3, axisMin, axisMax);
                    addCrossPoints(addedVertexs, newSeriesIndex, viewCatIndex,
                            cellDatas[1][1], cellDatas[1][0], legendEntryIndexes[1][1], legendEntryIndexes[1][0], legendEntries, (byte) 4, axisMin, axisMax);
                    addCrossPoints(addedVertexs, newSeriesIndex, viewCatIndex,
                            cellDatas[1][0], cellDatas[0][0], legendEntryIndexes[1][0], legendEntryIndexes[0][0], legendEntries, (byte) 5, axisMin, axisMax);

                    // Example: corners [0][0] = 0, [1][1] = 1 and [0][1] = [1][0] = 5 give 1 < 10,
                    // so on a non-reversed axis divType is 0 and the diagonal is [0][1]-[1][0]
                    // (position 0); divType 1 uses [1][1]-[0][0] (position 1).
                    if (divType == 0) {
                        addCrossPoints(addedVertexs, newSeriesIndex, viewCatIndex,
                                cellDatas[0][1], cellDatas[1][0], legendEntryIndexes[0][1], legendEntryIndexes[1][0], legendEntries, (byte) 0, axisMin, axisMax);
                    } else {
                        addCrossPoints(addedVertexs, newSeriesIndex, viewCatIndex,
                                cellDatas[1][1], cellDatas[0][0], legendEntryIndexes[1][1], legendEntryIndexes[0][0], legendEntries, (byte) 1, axisMin, axisMax);
                    }

                    int newVertexSize = addedVertexs.size();

                    // A new array sized to the corners plus all cross points replaces the cell's
                    // previous one.
                    m_vertexArray[newSeriesIndex][viewCatIndex] = new SurfaceChartVertexArray(newVertexSize);

                    for (int iVarx = 0; iVarx < newVertexSize; iVarx++) {
                        SurfaceChartVertex tmpVertex = addedVertexs.get(iVarx);
                        m_vertexArray[newSeriesIndex][viewCatIndex].setVertex(iVarx, tmpVertex);
                    }

                    // Polygons are built in grid space (x category, y series, z value) before the
                    // loop below rewrites the vertices, because the hull order and band tests need
                    // those raw values; lower and upper triangles are built in turn.
                    createPolygonsInTriangle(newSeriesIndex, viewCatIndex, (SurfaceChartVertexArray)m_vertexArray[newSeriesIndex][viewCatIndex], (byte)divType, true, legendEntries, isReverse);

                    createPolygonsInTriangle(newSeriesIndex, viewCatIndex, (SurfaceChartVertexArray)m_vertexArray[newSeriesIndex][viewCatIndex], (byte)divType, false, legendEntries, isReverse);

                    int totalVertexNum = m_vertexArray[newSeriesIndex][viewCatIndex].getVertexCount();
                    
                    double catPoint = 0;
                    if (isCategoryAxisCrossBetweenCategories()) {
                        catPoint = 0.5;
                    }
                    Vertex pVertex;
                    double x, y;
                    // Each vertex is mapped through the coordinate system. Category index + 1 (+
                    // 0.5 when the axis crosses between categories) becomes x. The value, raised
                    // back as 10^z on a log axis, becomes y. Series index + 1 becomes a negated z.
                    for (int iVarx = 0; iVarx < totalVertexNum; iVarx++) {
                        pVertex = m_vertexArray[newSeriesIndex][viewCatIndex].getVertex(iVarx);
                        
                        double z = 0;
                        if (isLogScale) {
                            z = Math.pow(10, pVertex.z);
                        } else {
                            z = pVertex.z;
                        }

                        x = coordinatesSystem.getLogicalPosition((byte) 0, pVertex.x + 1 + catPoint).getX();

                        y = ((Vertex) coordinatesSystem.getLogicalPosition((byte) 1, z)).getY();

                        double _z = -((Vertex) coordinatesSystem.getLogicalPosition((byte) 2, pVertex.y + 1)).getZ();

                        m_vertexArray[newSeriesIndex][viewCatIndex].setVertex(iVarx, x, y, _z);
                    }
                }
            }
        }
	}

    /**
     * Returns one end of a cell edge. vertexIndex 2 to 5 name the edges [0][0]->[0][1],
     * [0][1]->[1][1], [1][1]->[1][0] and [1][0]->[0][0]; 0 and 1 name the diagonals [0][1]->[1][0]
     * and [1][1]->[0][0]. isVertex1 picks the start, otherwise the end, with offsets negated on
     * reversed axes. The band stored is the one passed in.
     */
    private SurfaceChartVertex getSurfaceVertex(int seriesIndex, int categoryIndex, byte vertexIndex, boolean isVertex1,
            int newData, double axisMin, double axisMax) {
        int seriesAxisRevered = 1;
        if (isSeriesAxisRevered()) {
            seriesAxisRevered = -1;
        }
        int categoryAxisReversed = 1;
        if (isCategoryAxisReversed()) {
            categoryAxisReversed = -1;
        }
        if (isVertex1) {
            switch(vertexIndex) {
            case 0:
            case 3:
                categoryIndex += categoryAxisReversed;
                break;
            case 1:
            case 4:
                seriesIndex += seriesAxisRevered;
                categoryIndex += categoryAxisReversed;
                break;
            case 5:
                seriesIndex += seriesAxisRevered;
                break;
            }
        } else {
            switch(vertexIndex) {
            case 2:
                categoryIndex += categoryAxisReversed;
                break;
            case 3:
                seriesIndex += seriesAxisRevered;
                categoryIndex += categoryAxisReversed;
                break;
            case 0:
            case 4:
                seriesIndex += seriesAxisRevered;                
                break;
            }
        }

        double data = getData(seriesIndex, categoryIndex, axisMin, axisMax);
        
        return new SurfaceChartVertex(categoryIndex, seriesIndex, data , vertexIndex, newData);
    }
    

    /**
     * Adds one point for each band boundary the edge crosses, interpolating x and y and using the
     * boundary value as z and its index as band. Example: entries 0, 20, 40, 60 and values 10
     * (band 0) to 50 (band 2) give points at 20 (a quarter along) and 40 (three quarters along).
     * With 40 as the far value the loop stops before 40, since that endpoint lies on the boundary.
     */
    private void addCrossPoints(ArrayList<SurfaceChartVertex> newVerteces, 
            int seriesIndex, int categoryIndex, double value1, double value2, int data1, 
            int data2, double[] legendEntries, byte index, double axisMin, double axisMax) {

        Vertex vertex1 = getSurfaceVertex(seriesIndex, categoryIndex, index, true, data1, axisMin, axisMax);
        Vertex vertex2 = getSurfaceVertex(seriesIndex, categoryIndex, index, false, data2, axisMin, axisMax);

        // Equal bands add nothing; the descending branch swaps the roles so interpolation always
        // runs from the lower value to the higher.
        if (legendEntries[data1] < legendEntries[data2]) {
            for (int i = data1 + 1; i <= data2; i++) {
                if (i == data2 && value2 <= legendEntries[i]) {
                    break;
                }
                double x = getCoordinateComponent(legendEntries[i], value1, value2, vertex1.getX(), vertex2.getX());
                double y = getCoordinateComponent(legendEntries[i], value1, value2, vertex1.getY(), vertex2.getY());
                newVerteces.add(new SurfaceChartVertex(x, y, legendEntries[i], index, i));
            }
        } else if (legendEntries[data1] > legendEntries[data2]) {
            for (int i = data2 + 1; i <= data1; i++) {
                if (i == data1 && value1 <= legendEntries[i]) {
                    break;
                }
                double x = getCoordinateComponent(legendEntries[i], value2, value1, vertex2.getX(), vertex1.getX());
                double y = getCoordinateComponent(legendEntries[i], value2, value1, vertex2.getY(), vertex1.getY());
                newVerteces.add(new SurfaceChartVertex(x, y, legendEntries[i], index, i));
            }
        }
    }

    // linear interpolation of a vertex coordinate at the given z value
    private double getCoordinateComponent(double z, double value1, double value2, double vertexValue1,
            double vertexValue2) {
        // Example: values 10 to 50, coordinates 0 to 1 and z 20 give 1 * 10 / 40 + 0 = 0.25.
        return (vertexValue2 - vertexValue1) * (z - value1) / (value2 - value1) + vertexValue1;
    }

    
    /**
     * Returns i with legendEntries[i] <= data < legendEntries[i + 1]. Data below the first entry
     * gives 0, and data at or above the last entry gives the last index. With 0, 20, ..., 100,
     * data 45 gives 2 and 100 gives 5.
     */
    private int getLegendEntryIndex(double data, double[] legendEntries) {
        int ret = 0;
        int length = legendEntries.length;

        if (data < legendEntries[0]) {
            return ret;
        }
        for (int iVarx = 0; iVarx < length - 1; iVarx++) {
            if (data >= legendEntries[iVarx] && data < legendEntries[iVarx + 1]) {
                return iVarx;
            }
        }

        ret = legendEntries.length - 1;
        return ret;
    }    
    
    
    @Override
    protected void createElements() {
        
        CreateShape.calcSurfaceChartElements(this);    
    }

    /**
     * Missing values count as 0. On a log axis the value passes through log103D, then it is
     * clamped into [axisMin, axisMax], so corners never leave the plotted range.
     */
    private double getData(int seriesIndex, int categoryIndex, double axisMin, double axisMax) {
        
        boolean isLogScale = getGroupView().getAxis((byte) 1).isLogScaleUsed();
        
        double ret = 0;
        
        Double temp = getRenderView().getRenderData().get((byte) 0, seriesIndex, categoryIndex);
        
        ret = ( temp == null ) ? 0: temp;
            
        ret = (isLogScale) ? CVDocChartMathUtils.log103D(ret) : ret;
            
        ret = (ret > axisMax) ? axisMax : ret;
        ret = (ret < axisMin) ? axisMin : ret;

        return ret;
    }

    // splits one triangle of the cell into polygons, one per legend entry band
    private void createPolygonsInTriangle(int seriesIndex, int categoryIndex, SurfaceChartVertexArray array,
            byte divType, boolean isLower, double[] legendEntries, boolean isReverse) {
        // Corners are ordered low, mid, high by value; the bands of the low and high corners bound
        // which boundaries can cross the triangle.
        int[] ordered = orderTriangleVerticesByZValue(array, divType, isLower);
        int lowIndex = ordered[0];
        int midIndex = ordered[1];
        int highIndex = ordered[2];
        ArrayList<Integer> indexes = new ArrayList<Integer>(5);
        int highZIndex = ((SurfaceChartVertex) array.getVertex(highIndex)).getZIndex();
        int zIndex = ((SurfaceChartVertex) array.getVertex(lowIndex)).getZIndex();

        // When the low and high corners share a band, the whole triangle is one polygon of that
        // band. On a reversed axis, a top corner lying exactly on an entry equal to 0.0 moves the
        // polygon to the band below.
        if (highZIndex == zIndex) {
            indexes.add(Integer.valueOf(lowIndex));
            indexes.add(Integer.valueOf(midIndex));
            indexes.add(Integer.valueOf(highIndex));
            if (isReverse && legendEntries[highZIndex] == array.getVertex(highIndex).getZ()
                    && legendEntries[highZIndex] == 0.0) {
                setPolygonIndexArrayUsingJarvis(seriesIndex, categoryIndex, array, indexes, highZIndex - 1, isLower);
            } else {
                setPolygonIndexArrayUsingJarvis(seriesIndex, categoryIndex, array, indexes, highZIndex, isLower);
            }
        } else {
            // Otherwise each boundary from the low band + 1 up to the high band closes one polygon
            // of band zIndex - 1. It holds the previous boundary's cross points (or the low corner
            // for the first), the mid corner when its value lies within that band, the high corner
            // on the last boundary if it does not exceed it, and this boundary's cross points.
            // Example: low band 0 and high band 2 give polygons for bands 0 and 1.
            ArrayList<Integer> previousIndexes = null;
            zIndex++;
            while (zIndex < legendEntries.length && zIndex <= highZIndex) {
                ArrayList<Integer> sameZIndexes = findSameZValueIndex(zIndex, array, divType, isLower);
                if (previousIndexes == null) {
                    indexes.add(Integer.valueOf(lowIndex));
                } else {
                    indexes.addAll(previousIndexes);
                }
                if (array.getVertex(midIndex).getZ() <= legendEntries[zIndex]
                        && array.getVertex(midIndex).getZ() >= legendEntries[zIndex - 1]) {
                    indexes.add(Integer.valueOf(midIndex));
                }
                if (zIndex == highZIndex && array.getVertex(highIndex).getZ() <= legendEntries[highZIndex]) {
                    indexes.add(Integer.valueOf(highIndex));
                }
                indexes.addAll(sameZIndexes);
                setPolygonIndexArrayUsingJarvis(seriesIndex, categoryIndex, array, indexes, zIndex - 1, isLower);
                indexes.clear();
                zIndex++;
                previousIndexes = sameZIndexes;
            }

            // A final polygon is added when the loop ended early because entries ran out, or when
            // the high corner lies above legendEntries[highZIndex]; in the example above it gets
            // band 2.
            if (zIndex <= highZIndex || !(array.getVertex(highIndex).getZ() <= legendEntries[highZIndex])) {
                if (previousIndexes == null) {
                    indexes.add(Integer.valueOf(lowIndex));
                } else {
                    indexes.addAll(previousIndexes);
                }
                if ((zIndex >= legendEntries.length || array.getVertex(midIndex).getZ() <= legendEntries[zIndex])
                        && array.getVertex(midIndex).getZ() >= legendEntries[zIndex - 1]) {
                    indexes.add(Integer.valueOf(midIndex));
                }
                indexes.add(Integer.valueOf(highIndex));
                setPolygonIndexArrayUsingJarvis(seriesIndex, categoryIndex, array, indexes, zIndex - 1, isLower);
            }
        }
    }

    /**
     * Orders the points around their hull, then stores the polygon with its triangle side, its
     * band and the position of the first step along the cell diagonal (-1 when none); fewer than
     * two points add nothing.
     */
    private void setPolygonIndexArrayUsingJarvis(int seriesIndex, int categoryIndex, SurfaceChartVertexArray array,
            ArrayList<Integer> indexes, int zIndex, boolean isLower) {
        int[] orderedIndexes = createOrderArrayUsingJarvis(indexes, array);
        if (orderedIndexes == null) {
            return;
        }

        SurfaceChartVertex current = (SurfaceChartVertex) array.getVertex(orderedIndexes[0]);
        int diagonalIndex = -1;
        for (int iVarx = 0; iVarx < orderedIndexes.length - 1; iVarx++) {
            SurfaceChartVertex next = (SurfaceChartVertex) array.getVertex(orderedIndexes[iVarx + 1]);
            if (isInDiagonalLine(orderedIndexes[iVarx], orderedIndexes[iVarx + 1], current.getPosition(), next.getPosition())) {
                diagonalIndex = iVarx + 1;
                break;
            }
            current = next;
        }
        array.addPolygonIndexArray(orderedIndexes, isLower, zIndex, diagonalIndex);
    }

    /**
     * Array indexes 0 to 3 are the corners, so 0-2 and 1-3 are the two diagonals. Otherwise a step
     * lies on the diagonal when a diagonal-0 point meets corner 1, corner 3 or another diagonal-0
     * point, and likewise for diagonal 1 with corners 0 and 2.
     */
    private boolean isInDiagonalLine(int index1, int index2, byte position1, byte position2) {
        return index1 == 0 && index2 == 2 || index1 == 2 && index2 == 0 || index1 == 1 && index2 == 3 || index1 == 3 && index2 == 1
                || position1 == 0 && (index2 == 1 || index2 == 3 || position2 == 0)
                || position1 == 1 && (index2 == 0 || index2 == 2 || position2 == 1)
                || position2 == 0 && (index1 == 1 || index1 == 3 || position1 == 0)
                || position2 == 1 && (index1 == 0 || index1 == 2 || position1 == 1);
    }

    // orders the vertices along the convex hull (Jarvis march), starting at the leftmost vertex
    private int[] createOrderArrayUsingJarvis(ArrayList<Integer> indexes, VertexArray array) {
        if (indexes == null || indexes.size() < 2) {
            return null;
        }

        // order has one slot more than the points so that a full hull can close by repeating the
        // start vertex, which is the loop's exit test.
        int[] order = new int[indexes.size() + 1];
        order[0] = indexes.get(0).intValue();
        Vertex current = array.getVertex(order[0]);
        for (Integer index : indexes) {
            int value = index;
            if (current.getX() > array.getVertex(value).getX()) {
                current = array.getVertex(value);
                order[0] = value;
            }
        }

        // Each step takes the first candidate with no other point counter-clockwise of
        // current->candidate, which is a hull edge with every other point on its clockwise side;
        // points are compared by identity.
        int count = 0;
        while (true) {
            count++;
            Vertex next = current;
            for (Integer index : indexes) {
                int value = index.intValue();
                if (value == order[count - 1]) {
                    continue;
                }
                Vertex candidate = array.getVertex(value);
                if (areAllClockwiseVertices(current, candidate, indexes, array)) {
                    order[count] = value;
                    next = candidate;
                    break;
                }
            }
            if (order[count] == order[0] || count - 1 >= order.length) {
                return order;
            }
            current = next;
        }
    }

    private boolean areAllClockwiseVertices(Vertex start, Vertex end, ArrayList<Integer> indexes, VertexArray array) {
        for (Integer index : indexes) {
            Vertex other = array.getVertex(index);
            if (other != start && other != end && isCounterClockwise(start, end, other)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sign of the cross product of (v1 - v3) and (v2 - v3), using x and y only: positive means v1,
     * v2, v3 turn counter-clockwise, and collinear points do not count.
     */
    private boolean isCounterClockwise(Vertex vertex1, Vertex vertex2, Vertex vertex3) {
        return (vertex1.x - vertex3.x) * (vertex2.y - vertex3.y) - (vertex1.y - vertex3.y) * (vertex2.x - vertex3.x) > 0.0;
    }

    /**
     * Picks the corner index triple of the lower or upper triangle for the diagonal in use.
     */
    private int[] getTriangleIndex(byte divType, boolean isLower) {
        if (isLower) {
            return divType == 1 ? SurfaceChartVertex.TRIANGLE_TOPRIGHT_BOTTOMLEFT_BOTTOM_INDEX
                    : SurfaceChartVertex.TRIANGLE_BOTTOMRIGHT_TOPLEFT_BOTTOM_INDEX;
        }
        return divType == 1 ? SurfaceChartVertex.TRIANGLE_TOPRIGHT_BOTTOMLEFT_TOP_INDEX
                : SurfaceChartVertex.TRIANGLE_BOTTOMRIGHT_TOPLEFT_TOP_INDEX;
    }

    private int[] orderTriangleVerticesByZValue(VertexArray array, byte divType, boolean isLower) {
        // The constant array is cloned so the sort does not change the shared triple; the exchange
        // sort leaves the three indexes ascending by z.
        int[] indexes = getTriangleIndex(divType, isLower).clone();
        for (int iVar1 = 0; iVar1 < indexes.length - 1; iVar1++) {
            for (int iVar2 = iVar1 + 1; iVar2 < indexes.length; iVar2++) {
                if (array.getVertex(indexes[iVar1]).getZ() > array.getVertex(indexes[iVar2]).getZ()) {
                    int tmp = indexes[iVar1];
                    indexes[iVar1] = indexes[iVar2];
                    indexes[iVar2] = tmp;
                }
            }
        }
        return indexes;
    }

    private ArrayList<Integer> findSameZValueIndex(int zIndex, VertexArray array, byte divType, boolean isLower) {
        ArrayList<Integer> indexes = new ArrayList<Integer>();
        // the first four vertices are the cell corners; only cross points follow
        for (int iVarx = 4; iVarx < array.getVertexCount(); iVarx++) {
            SurfaceChartVertex vertex = (SurfaceChartVertex) array.getVertex(iVarx);
            // Keeps only points on this band boundary that lie on the triangle's two edges or on
            // the shared diagonal.
            if (vertex.getZIndex() == zIndex && isInTriangle(vertex, divType, isLower)) {
                indexes.add(Integer.valueOf(iVarx));
            }
        }
        return indexes;
    }

    /**
     * Position decides membership. The diagonal (1 for divType 1, 0 for divType 0) belongs to both
     * triangles. For divType 1, edges 2 and 3 are lower and 4 and 5 upper; for divType 0, edges 2
     * and 5 are lower and 4 and 3 upper.
     */
    private boolean isInTriangle(SurfaceChartVertex vertex, byte divType, boolean isLower) {
        if (divType == 1) {
            if (vertex.getPosition() == 1) {
                return true;
            }
            if (isLower) {
                if (vertex.getPosition() == 2 || vertex.getPosition() == 3) {
                    return true;
                }
            } else if (vertex.getPosition() == 4 || vertex.getPosition() == 5) {
                return true;
            }
        } else {
            if (vertex.getPosition() == 0) {
                return true;
            }
            if (isLower) {
                if (vertex.getPosition() == 2 || vertex.getPosition() == 5) {
                    return true;
                }
            } else if (vertex.getPosition() == 4 || vertex.getPosition() == 3) {
                return true;
            }
        }
        return false;
    }

}
