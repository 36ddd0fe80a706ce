/*
 * Turns projected 3D chart geometry into drawable faces. For each chart kind, an entry point walks
 * renderer.m_vertexArray by series and category and picks vertex index lists per face: fixed
 * tables, counts taken from each item's vertex layout, or temporary quads and outlines joined
 * across neighbouring items. It drops faces that a screen-space winding test marks as hidden. Kept
 * faces become elements holding a closed screen path and a mean eye-space z, appended to the
 * renderer's element list in the order built. The class keeps no state of its own. Surface
 * polygons also get the cosine between their normal and a light vector.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.constant.IFaceIndex;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.Element3DShape;
import com.tf.cvchart.view.ctrl.Element3DSurfaceShape;
import com.tf.cvchart.view.ctrl.chart3d.DrawingCube;
import com.tf.cvchart.view.ctrl.chart3d.IntArray;
import com.tf.cvchart.view.ctrl.chart3d.SurfaceChartVertexArray;
import com.tf.cvchart.view.ctrl.chart3d.TopBottomIndex;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * 3D 차트의 Shape를 생성한다.
 *
 *
 */
public class CreateShape {

    /**
     * 3D 템플릿의 삼각 방향에 따라 각 face의 Element를 계산한다.
     *
     * @param  renderer   3D Chart Renderer
     * @return            각 face에 따른 Element
     */
    private static ArrayList<Element3DShape> calcElements(int seriesIndex, int categoryIndex, Chart3DRenderer renderer){
        // Chooses the face template by render type: 100 builds faces from the renderer's own face
        // index table, 101 uses the stacked template with the same table; any other render type
        // returns null.
        ArrayList<Element3DShape> elements = null;
        switch(renderer.getRenderType()){
        case 100:
            elements = elementTemplete(seriesIndex, categoryIndex, renderer);
            break;
        case 101:
            // The cast throws ClassCastException unless a renderer reporting type 101 is a
            // Stack3DRenderer.
            elements = stackElementTemplete(seriesIndex, categoryIndex, renderer.getFaceIndex(), (Stack3DRenderer)renderer);
            break;
        }

        return elements;
    }

    /**
     * 3D 차트의 draw 3D 템플릿의 모양에 따라 각 면들을 구성하는 점의 index를 수집한다.
     *
     * @param  renderer   3D 차트 Renderer
     */
    public static void getChartElements(Chart3DRenderer renderer){
        // Appends the visible faces of every present (series, category) item to the renderer's
        // element list, so the order of the nested loops below is the order elements land in that
        // list.
        int categoryCount = renderer.getCategoryCount();
        int seriesCount = renderer.getSeriesCount();
        VertexArray[][] vertexs = renderer.m_vertexArray;
        DrawingCube drawingCube = renderer.getCoordinatesSystem().getDrawingCube();
        boolean isReverseCategoryAxis = renderer.isCategoryAxisReversed();
        // The XOR picks the walk direction. Left-first drawing with a normal category axis, or
        // right-first with a reversed one, walks categories and series upward; the other two cases
        // walk both downward. Example: isLeftFirstDraw true and reversed true give false, so
        // categories run from categoryCount-1 down to 0.
        if (drawingCube.isLeftFirstDraw() ^ isReverseCategoryAxis ) {
            for (int categoryIndex=0; categoryIndex<categoryCount; ++categoryIndex) {
                addSeriesItem(renderer, seriesCount, vertexs, categoryIndex);
            }
        }
        else {
            for (int categoryIndex=categoryCount-1; categoryIndex>=0; --categoryIndex) {
                addSeriesItemReversed(renderer, seriesCount, vertexs, categoryIndex);
            }
        }
    }

    private static void addSeriesItem(Chart3DRenderer renderer, int seriesCount, VertexArray[][] vertexs, int categoryIndex){
        for (int seriesIndex=0; seriesIndex<seriesCount; ++seriesIndex) {
            // Skips a missing series row or a missing item; a present row must still be at least
            // categoryCount long, since it is indexed directly.
            if (vertexs[seriesIndex]!=null && vertexs[seriesIndex][categoryIndex]!=null) {
                renderer.getElements().getChildren().addAll(calcElements(seriesIndex, categoryIndex, renderer));
            }
        }
    }

    private static void addSeriesItemReversed(Chart3DRenderer renderer, int seriesCount, VertexArray[][] vertexs, int categoryIndex){
        // Mirror of addSeriesItem with series taken from last to first, so in the reversed case
        // both series and categories are walked backward together.
        for (int seriesIndex=seriesCount-1; seriesIndex>=0; --seriesIndex) {
            if (vertexs[seriesIndex]!=null && vertexs[seriesIndex][categoryIndex]!=null) {
                renderer.getElements().getChildren().addAll(calcElements(seriesIndex, categoryIndex, renderer));
            }
        }
    }

    /**
     * Stack Area 차트에서 각 Series, Category에 속한 Vertex들을 받아서 Element3D에 삽입한다.
     *
     * @param   renderer   3D 차트 Renderer
     */
    public static void getStackAreaElements(StackArea3DRenderer renderer){
        // For each series with at least one item, appends in this order the continuous faces 2 and
        // 3, the quad faces 4 and 5, then the two end faces; codes follow the STACK_AREA tables
        // picked in getVertexIndexForStackArea.
        VertexArray vertexs[][] = renderer.m_vertexArray;
        for (int seriesIndex=0; seriesIndex<vertexs.length; ++seriesIndex){
            // A null row or a row holding only null items produces no faces; the side-face builder
            // reads the first and last items of the row directly.
            if(isNullVertexSeries(vertexs, seriesIndex))
                continue;

            renderer.getElements().getChildren().addAll(newStackAreaFrontBackFace(seriesIndex, vertexs[seriesIndex], renderer, (byte) 2));
            renderer.getElements().getChildren().addAll(newStackAreaFrontBackFace(seriesIndex, vertexs[seriesIndex], renderer, (byte) 3));
            renderer.getElements().getChildren().addAll(newStackAreaClusteredFace(seriesIndex, vertexs[seriesIndex], renderer, (byte) 4));
            renderer.getElements().getChildren().addAll(newStackAreaClusteredFace(seriesIndex, vertexs[seriesIndex], renderer, (byte) 5));
            renderer.getElements().getChildren().addAll(newStackAreaSideFace(seriesIndex, vertexs[seriesIndex], renderer));
        }
    }

    /**
     * Default 영역 차트의 각 Series 의 Element 정보들을 설정해준다.
     *
     * @param   renderer   3D 차트 Renderer
     */
    public static void getDefaultAreaElements(Area3DRenderer renderer){
        // Unstacked area: builds the face 4 and 5 pieces first, then the face 2 and 3 run
        // polygons, then the two end faces. Every element here is created with category -1.
        VertexArray vertexs[][] = renderer.m_vertexArray;
        for (int seriesIndex=0; seriesIndex<vertexs.length; ++seriesIndex){
            if(isNullVertexSeries(vertexs, seriesIndex))
                continue;

            ArrayList<AbstractNode> elements = renderer.getElements().getChildren();
            elements.addAll(newDefaultAreaTopBottomFace(seriesIndex, vertexs[seriesIndex], renderer, (byte) 4));
            elements.addAll(newDefaultAreaTopBottomFace(seriesIndex, vertexs[seriesIndex], renderer, (byte) 5));
            elements.addAll(newDefaultAreaFrontBackFace(seriesIndex, vertexs[seriesIndex], renderer, (byte) 2));
            elements.addAll(newDefaultAreaFrontBackFace(seriesIndex, vertexs[seriesIndex], renderer, (byte) 3));
            elements.addAll(newDefaultAreaSideFace(seriesIndex, vertexs[seriesIndex], renderer));

        }
    }

    /**
     * Default 라인 차트의 각 Series 의 Element 정보들을 설정해준다.
     *
     * @param   renderer   3D 차트 Renderer
     */
    public static void getDefaultLineElements(Line3DRenderer renderer){
        // Line charts get only face 4 and face 5 quads between adjacent items; passing true gives
        // each quad its position in the built quad list as its category index.
        VertexArray vertexs[][] = renderer.m_vertexArray;
        for (int seriesIndex=0; seriesIndex<vertexs.length; ++seriesIndex){
            if(isNullVertexSeriesForLine(vertexs, seriesIndex))
                continue;

            renderer.getElements().getChildren().addAll(newClusteredFace(seriesIndex, vertexs[seriesIndex], renderer, (byte) 4, true));
            renderer.getElements().getChildren().addAll(newClusteredFace(seriesIndex, vertexs[seriesIndex], renderer, (byte) 5, true));
        }
    }

    /**
     * Series의 Vertex들이 모두 null 인 경우 true 를 반환한다.
     *
     * @param   vertexArr    해당 Series의 Vertex 배열들
     * @param   seriesIndex  Series 의 Index 값
     */
    private static boolean isNullVertexSeriesForLine(VertexArray vertexArr[][], int seriesIndex) {

        // Returns false as soon as one item in the row is non-null; a null row, an empty row or an
        // all-null row returns true.
        if(vertexArr[seriesIndex] != null) {
            for (int i = 0; vertexArr[seriesIndex] != null && i < vertexArr[seriesIndex].length; i++) {
                if (vertexArr[seriesIndex][i] != null) {
                    return false;
                }
            }
            return true;
        }

        return true;
    }

    /**
     * Series의 Vertex들이 모두 null 인 경우 true 를 반환한다.
     *
     * @param   vertexArr    해당 Series의 Vertex 배열들
     * @param   seriesIndex  Series 의 Index 값
     */
    private static boolean isNullVertexSeries(VertexArray vertexArr[][], int seriesIndex) {

        // Same test as isNullVertexSeriesForLine, used by the area builders.
        if(vertexArr[seriesIndex] != null) {
            for (int i = 0; vertexArr[seriesIndex] != null && i < vertexArr[seriesIndex].length; i++) {
                if (vertexArr[seriesIndex][i] != null) {
                    return false;
                }
            }
            return true;
        }

        return true;
    }

    /**
     * PositiveBased Pyramid Chart 의 각 Series 의 Element 정보들을 설정해준다.
     *
     * @param   renderer   3D 차트 Renderer
     */
    public static void getStackPyramidElements(StackPyramid3DRenderer renderer){
        // Walks category-major, series-minor; each present item picks one of four face tables from
        // bar orientation and the sharpen type reported for that item.
        boolean isHorizBar = renderer.isHorizontalBar();
        VertexArray vertexs[][] = renderer.m_vertexArray;

        int categoryCount = renderer.getCategoryCount();
        int seriesCount = renderer.getSeriesCount();
        for (int categoryIndex=0; categoryIndex<categoryCount; ++categoryIndex) {
            for (int seriesIndex=0; seriesIndex<seriesCount; ++seriesIndex) {
                if(vertexs[seriesIndex] == null || vertexs[seriesIndex][categoryIndex] == null)
                    continue;

                int faceIndex[][];
                int sharpenType = renderer.getTopBottomSharpenShapeType(seriesIndex, categoryIndex);
                // Sharpen type 1 selects the PYRAMID tables; every other value selects the
                // STACKED_PYRAMID tables.
                if(sharpenType == 1){
                    faceIndex = (isHorizBar) ? IFaceIndex.HORIZONTAL_PYRAMID : IFaceIndex.VERTICAL_PYRAMID;
                }
                else{
                    faceIndex = (isHorizBar) ? IFaceIndex.HORIZONTAL_STACKED_PYRAMID : IFaceIndex.VERTICAL_STACKED_PYRAMID;
                }

                // Each row position of the chosen table becomes the face code of the element built
                // from it, as in stackElementTemplete.
                renderer.getElements().getChildren().addAll(stackElementTemplete(seriesIndex, categoryIndex, faceIndex, renderer));
            }
        }
    }

    /**
     * PositiveBased Cone Chart 의 Element 의 정보들을 설정해준다.
     *
     * @param   renderer   3D 차트 Renderer
     */
    public static void getConeElements(Cone3DRenderer renderer){
        // Each present cone item gets its curved side (code 53) and a single circular face (code
        // 4); no face 5 is built for these cones.
        int categoryCount = renderer.getCategoryCount();
        int seriesCount = renderer.getSeriesCount();
        VertexArray vertexs[][] = renderer.m_vertexArray;

        for (int categoryIndex=0; categoryIndex<categoryCount; ++categoryIndex) {
            for (int seriesIndex=0; seriesIndex<seriesCount; ++seriesIndex) {
                if(vertexs[seriesIndex] == null || vertexs[seriesIndex][categoryIndex] == null)
                    continue;

                // cone은 curved와 bottom만
                renderer.getElements().getChildren().addAll(newConeCurvedFace(seriesIndex, categoryIndex, renderer, (byte) 53));
                // Face 4 lists vertex 0 and then 35 down to 1, and is dropped if the circular
                // back-face test hides it.
                renderer.getElements().getChildren().addAll(newDefaultCircularFace(seriesIndex, categoryIndex, renderer, (byte) 4));
            }
        }
    }

    /**
     * StackBased Cone Chart 의 Element 의 정보들을 설정해준다.
     *
     * @param   renderer   3D 차트 Renderer
     */
    public static void getStackConeElements(Stack3DRenderer renderer){
        // Stacked cones mix shapes per item: sharpen type 1 draws a cone side with one circular
        // face, any other type draws a cylinder side with both circular faces 4 and 5.
        VertexArray vertexs[][] = renderer.m_vertexArray;

        int categoryCount = renderer.getCategoryCount();
        int seriesCount = renderer.getSeriesCount();
        for (int categoryIndex=0; categoryIndex<categoryCount; ++categoryIndex) {
            for (int seriesIndex=0; seriesIndex<seriesCount; ++seriesIndex) {
                if(vertexs[seriesIndex] == null || vertexs[seriesIndex][categoryIndex] == null)
                    continue;

                if(renderer.getTopBottomSharpenShapeType(seriesIndex, categoryIndex) == 1){
                    addFace(renderer, newConeCurvedFace(seriesIndex, categoryIndex, renderer, (byte) 53));
                    addFace(renderer, newDefaultCircularFace(seriesIndex, categoryIndex, renderer, (byte) 4));
                }
                else{
                    addFace(renderer, newCylinderCurvedFace(seriesIndex, categoryIndex, renderer, (byte) 53));
                    addFace(renderer, newDefaultCircularFace(seriesIndex, categoryIndex, renderer, (byte) 4));
                    addFace(renderer, newDefaultCircularFace(seriesIndex, categoryIndex, renderer, (byte) 5));
                }
            }
        }
    }

    /**
     * Skips a null list; the builders called here always return a list, possibly empty.
     */
    private static void addFace(Stack3DRenderer renderer, ArrayList<Element3DShape> arrayList){
        if(arrayList != null)
            renderer.getElements().getChildren().addAll(arrayList);
    }

    /**
     * PositiveBased Cylinder Chart 의 Element 의 정보들을 설정해준다.
     *
     * @param   renderer   3D 차트 Renderer
     */
    public static void getCylinderElements(Cylinder3DRenderer renderer){
        // Side first, then face 5, then face 4, so when both circular faces pass the visibility
        // test face 5 precedes face 4 in the element list.
        VertexArray vertexs[][] = renderer.m_vertexArray;
        int categoryCount = renderer.getCategoryCount();
        int seriesCount = renderer.getSeriesCount();
        for (int categoryIndex=0; categoryIndex<categoryCount; ++categoryIndex) {
            for (int seriesIndex=0; seriesIndex<seriesCount; ++seriesIndex) {
                if(vertexs[seriesIndex] == null || vertexs[seriesIndex][categoryIndex] == null)
                    continue;

                renderer.getElements().getChildren().addAll(newCylinderCurvedFace(seriesIndex, categoryIndex, renderer, (byte) 53));
                renderer.getElements().getChildren().addAll(newDefaultCircularFace(seriesIndex, categoryIndex, renderer, (byte) 5));
                renderer.getElements().getChildren().addAll(newDefaultCircularFace(seriesIndex, categoryIndex, renderer, (byte) 4));
            }
        }
    }

    /**
     * StackCylinder Chart 의 Element 의 정보들을 설정해준다.
     *
     * @param   renderer   3D 차트 Renderer
     */
    public static void getStackCylinderElements(StackCylinder3DRenderer renderer){
        // Same three faces and order as getCylinderElements, routed through addFace.
        VertexArray vertexs[][] = renderer.m_vertexArray;
        int categoryCount = renderer.getCategoryCount();
        int seriesCount = renderer.getSeriesCount();
        for (int categoryIndex=0; categoryIndex<categoryCount; ++categoryIndex) {
            for (int seriesIndex=0; seriesIndex<seriesCount; ++seriesIndex) {
                if(vertexs[seriesIndex] == null || vertexs[seriesIndex][categoryIndex] == null)
                    continue;

                addFace(renderer, newCylinderCurvedFace(seriesIndex, categoryIndex, renderer, (byte) 53));
                addFace(renderer, newDefaultCircularFace(seriesIndex, categoryIndex, renderer, (byte) 5));
                addFace(renderer, newDefaultCircularFace(seriesIndex, categoryIndex, renderer, (byte) 4));
            }
        }
    }

    /**
     * PositiveBased Cylinder, StackCylinder Chart 의 옆면 Element 의 Shape 정보들을 설정해준다.
     *
     * @param   seriesIndex
     * @param   categoryIndex
     * @param   renderer    Chart3DRenderer
     * @param   faceIndex
     */
    private static ArrayList<Element3DShape> newCylinderCurvedFace(int seriesIndex, int categoryIndex, Chart3DRenderer renderer, byte faceIndex){
        // The side is never back-face tested, so this always yields exactly one element. Its
        // outline runs forward along ring 0..35 between the two extreme vertices and back along
        // ring 36..71.
        ArrayList<Element3DShape> tempPathList = new ArrayList<Element3DShape>();
        VertexArray vertexArray = renderer.m_vertexArray[seriesIndex][categoryIndex];
        int[] faceVertexIndex = getSampleIndexForCurvedFace(vertexArray, renderer, true);
        tempPathList.add(calcCurvedElement3D(seriesIndex, categoryIndex, faceVertexIndex, renderer, faceIndex));
        return tempPathList;
    }

    /**
     * PositiveBased Cone, StackCone Chart 의 옆면 Element 의 Shape 정보들을 설정해준다.
     *
     * @param   seriesIndex
     * @param   categoryIndex
     * @param   renderer    Chart3DRenderer
     * @param   faceIndex
     */
    private static ArrayList<Element3DShape> newConeCurvedFace(int seriesIndex, int categoryIndex, Chart3DRenderer renderer, byte faceIndex){
        // Same as the cylinder side but built with isCilinder false, so the outline walks only
        // ring 0..35 and closes on vertex 36.
        ArrayList<Element3DShape> tempPathList = new ArrayList<Element3DShape>();
        VertexArray vertexArray = renderer.m_vertexArray[seriesIndex][categoryIndex];
        int[] faceVertexIndex = getSampleIndexForCurvedFace(vertexArray, renderer, false);
        tempPathList.add(calcCurvedElement3D(seriesIndex, categoryIndex, faceVertexIndex, renderer, faceIndex));
        return tempPathList;
    }

    /**
     * PositiveBased Cone, Cylinder, StackCone, StackCylinder Chart의 윗면과 아랫면 Element 의 Shape 정보들을 설정해준다.
     *
     * @param   renderer    Chart3DRenderer
     */
    private static ArrayList<Element3DShape> newDefaultCircularFace(int seriesIndex, int categoryIndex, Chart3DRenderer renderer, byte faceIndex){
        ArrayList<Element3DShape> tempPathList = new ArrayList<Element3DShape>();
        VertexArray vertexArray = renderer.m_vertexArray[seriesIndex][categoryIndex];
        // Face 5 lists vertices 36..71 in order; face 4 lists 0 and then 35 down to 1, the reverse
        // winding of the lower ring. Any other code yields 36 zeros.
        int[] faceVertexIndex = getSampleIndexForCircularFace(faceIndex);

        // The test samples the face list at entries 0, 12 and 24, three points a third of the ring
        // apart.
        if(!isHiddenFaceForCircularFace(faceVertexIndex, vertexArray , renderer)){
            tempPathList.add(calcElement3D(seriesIndex, categoryIndex, vertexArray, faceVertexIndex, renderer, faceIndex));
        }

        return tempPathList;
    }

    private static ArrayList<Element3DShape> newDefaultAreaSideFace(int seriesIndex, VertexArray vertexArr[], Chart3DRenderer renderer){

        ArrayList<Element3DShape> tempPathList = new ArrayList<Element3DShape>();
        // lastIdx holds the last category index. The left side (face 0) comes from the first
        // category and the right side (face 1) from the last, both with category -1.
        int lastIdx = vertexArr.length - 1;

        // The left face uses the first item's vertex layout and the right face the last item's.
        // Each index list is built once for the test and again for the element.
        if(!isHiddenFace(getSampleIndexForDefaultAreaSideFace(vertexArr[0], true), vertexArr[0], renderer))
            tempPathList.add(calcElement3D(seriesIndex, -1, vertexArr[0], getSampleIndexForDefaultAreaSideFace(vertexArr[0], true), renderer, (byte) 0));
        if(!isHiddenFace(getSampleIndexForDefaultAreaSideFace(vertexArr[lastIdx], false), vertexArr[lastIdx], renderer))
            tempPathList.add(calcElement3D(seriesIndex, -1, vertexArr[lastIdx], getSampleIndexForDefaultAreaSideFace(vertexArr[lastIdx], false), renderer, (byte) 1));
        return tempPathList;
    }

    private static ArrayList<Element3DShape> newDefaultAreaTopBottomFace(int seriesIndex, VertexArray vertexArr[], Chart3DRenderer renderer, byte faceIdx){

        ArrayList<Element3DShape> tempPathList = new ArrayList<Element3DShape>();
        // Each temporary array built for faces 4 and 5 holds exactly four vertices, so indexes
        // 0..3 cover the whole quad and the first three drive the back-face test.
        int indexValues[] = new int[]{0, 1, 2, 3};
        VertexArray modifiedVertexArr[] = getTempVertexArrayForDefaultAreaTopBottom(vertexArr, faceIdx);
        for(int i = 0; i < modifiedVertexArr.length; i++){
            if(!isHiddenFace(indexValues, modifiedVertexArr[i], renderer))
                tempPathList.add(calcElement3D(seriesIndex, -1, modifiedVertexArr[i], indexValues, renderer, faceIdx));
        }
        return tempPathList;
    }

    private static ArrayList<Element3DShape> newDefaultAreaFrontBackFace(int seriesIndex, VertexArray vertexArr[], Chart3DRenderer renderer, byte faceIdx){
        ArrayList<Element3DShape> tempPathList = new ArrayList<Element3DShape>();
        // Each entry is one run of consecutive continuous items, joined into a single polygon.
        VertexArray modifiedVertexArr[] = getTempVertexArrayForDefaultAreaFrontBackFace(vertexArr, faceIdx);
        int sampleIndex[];
        for(int i = 0; i < modifiedVertexArr.length; i++){
            // fill count로 sampling
            int startIndex = modifiedVertexArr[i].getVertexCount()/3;
            // Three samples at a third, two thirds and the end of the run drive both the back-face
            // test and the depth. Example: a 12-vertex run gives startIndex 4 and samples 4, 8 and
            // 11.
            sampleIndex = new int[]{startIndex, startIndex*2, startIndex*3 - 1};
            // The wall check ignores i, so face 2 is dropped for every run when
            // isFrontBackgroundWall is true, and face 3 for every run when it is false.
            if(isAdditionalHiddenFaceForDefaultArea(renderer, faceIdx))
                continue;

            if(!isHiddenFace(sampleIndex, modifiedVertexArr[i], renderer)){
                Element3DShape element = new Element3DShape(renderer.getRenderView().getElementStyle(seriesIndex, -1), renderer.getRenderView().getElements());
                // The outline uses every vertex of the run in stored order, while the depth
                // averages only the three sampled vertices.
                element.setAll(seriesIndex, -1, createAreaFrontBackPolygon(modifiedVertexArr[i], renderer), calcZAxisSum(sampleIndex, modifiedVertexArr[i], renderer), faceIdx, renderer.getCoordinatesSystem().getDrawingCube());
                tempPathList.add(element);
            }
        }

        return tempPathList;
    }

    /**
     * Uses the fixed STACK_AREA_LEFT and STACK_AREA_RIGHT tables on the first and last items
     * instead of indexes derived from each item's vertex count.
     */
    private static ArrayList<Element3DShape> newStackAreaSideFace(int seriesIndex, VertexArray vertexArr[], Chart3DRenderer renderer){
        ArrayList<Element3DShape> tempPathList = new ArrayList<Element3DShape>();
        int lastIdx = vertexArr.length - 1;

        if(!isHiddenFace(IFaceIndex.STACK_AREA_LEFT, vertexArr[0], renderer))
            tempPathList.add(calcElement3D(seriesIndex, -1, vertexArr[0], IFaceIndex.STACK_AREA_LEFT, renderer, (byte) 0));
        if(!isHiddenFace(IFaceIndex.STACK_AREA_RIGHT, vertexArr[lastIdx], renderer))
            tempPathList.add(calcElement3D(seriesIndex, -1, vertexArr[lastIdx], IFaceIndex.STACK_AREA_RIGHT, renderer, (byte) 1));
        return tempPathList;
    }
    private static ArrayList<Element3DShape> newClusteredFace(int seriesIndex, VertexArray vertexArr[], Chart3DRenderer renderer, byte faceIdx, boolean index){
        // index - true : 데이터 포인트 번호 지정
        //         false : -1
        ArrayList<Element3DShape> tempPathList = new ArrayList<Element3DShape>();
        // One index table serves every quad because each temporary quad has the same four-vertex
        // layout.
        int sampleIndex[] = getVertexIndexForStackArea(faceIdx);
        VertexArray modifiedVertexArr[] = getTempVertexArrayForClusteredFace(vertexArr, faceIdx);

        for(int i = 0; i < modifiedVertexArr.length; i++){

            if(modifiedVertexArr[i] == null)
                continue;

            if(!isHiddenFace(sampleIndex, modifiedVertexArr[i], renderer))
                tempPathList.add(calcElement3D(seriesIndex, index ? i : -1, modifiedVertexArr[i], sampleIndex, renderer, faceIdx));
        }

        return tempPathList;
    }

    private static ArrayList<Element3DShape> newStackAreaClusteredFace(int seriesIndex, VertexArray vertexArr[], Chart3DRenderer renderer, byte faceIdx){
        // 뒤쪽에서부터 데이터가 없는 시리즈는 보이는 시리즈 개수에서 제외한다.
        int visibleSeriesCnt = renderer.getSeriesCount();
        // Example: with four series where series 3 has null data, series 2 has one value and
        // series 1 has five, the loop stops at series 1 and visibleSeriesCnt is 2.
        for (int i = renderer.getSeriesCount() - 1; i >= 0; i--) {
            if(renderer.getRenderData().isNullSeriesData(i)) {
                visibleSeriesCnt--;
            } else {
                // A trailing series whose fetched data has length 1 is also not counted; the first
                // trailing series with more values stops the count.
                if(renderer.getRenderData().get((byte) 0, i, false).length == 1)
                    visibleSeriesCnt--;
                else
                    break;
            }
        }
        // When the face is suppressed for this series, an empty list is returned rather than null,
        // so callers can addAll it unchanged.
        if(isAdditionalHiddenFaceForStackArea(seriesIndex, visibleSeriesCnt, faceIdx))
            return new ArrayList<Element3DShape>();
        else
            return newClusteredFace(seriesIndex, vertexArr, renderer, faceIdx, false);   // index not selectable
    }

    private static ArrayList<Element3DShape> newStackAreaFrontBackFace(int seriesIndex, VertexArray vertexArr[], Chart3DRenderer renderer, byte faceIdx){
        ArrayList<Element3DShape> tempPathList = new ArrayList<Element3DShape>();
        // vertexCount is the number of items in the series, not vertices; the joined outline holds
        // twice that many vertices.
        int vertexCount = vertexArr.length;
        VertexArray modifiedVertexArr = getTempVertexArrayForStackAreaFrontBackFace(vertexArr, faceIdx);
        // Example for three items: the outline holds 0..5, with items forward in 0..2 and backward
        // in 3..5. Face 2 samples 1, 2, 3, 4 and face 3 samples 1, 4, 3, 2, straddling the turn at
        // the last item in opposite orders.
        int sampleIndex[] = getSampleIndexForContinuousFace(faceIdx, vertexCount);

        if(!isHiddenFace(sampleIndex, modifiedVertexArr, renderer)){
            Element3DShape element = new Element3DShape(renderer.getRenderView().getElementStyle(seriesIndex, -1), renderer.getRenderView().getElements());
            element.setAll(seriesIndex, -1, createAreaFrontBackPolygon(modifiedVertexArr, renderer), calcZAxisSum(sampleIndex, modifiedVertexArr, renderer), faceIdx, renderer.getCoordinatesSystem().getDrawingCube());
            tempPathList.add(element);
        }

        return tempPathList;
    }

    /**
     * Gives, per face code, the corner read from each item. Entries 0 and 1 hold one corner and
     * entries 2 and 3 the other: code 2 uses corners 0 and 2, code 3 uses 1 and 3, code 4 uses 0
     * and 1, code 5 uses 2 and 3. Any other code gives all zeros.
     */
    private static int[] getSampleVertexIndexForClusteredFace(byte faceIndex){
        int vertexIndex[] = new int[4];
        switch(faceIndex){
        case 2 :
            vertexIndex[0] = 0;
            vertexIndex[1] = 0;
            vertexIndex[2] = 2;
            vertexIndex[3] = 2;
            break;

        case 3 :
            vertexIndex[0] = 1;
            vertexIndex[1] = 1;
            vertexIndex[2] = 3;
            vertexIndex[3] = 3;
            break;

        case 4 :
            vertexIndex[0] = 0;
            vertexIndex[1] = 0;
            vertexIndex[2] = 1;
            vertexIndex[3] = 1;
            break;

        case 5 :
            vertexIndex[0] = 2;
            vertexIndex[1] = 2;
            vertexIndex[2] = 3;
            vertexIndex[3] = 3;
            break;
        }

        return vertexIndex;
    }

    private static int[] getVertexIndexForStackArea(byte faceIdx){
        // Codes 0, 2, 3, 4 and 5 pick their own tables; every other code, including 1, returns
        // STACK_AREA_RIGHT.
        if(faceIdx == 3)
            return IFaceIndex.STACK_AREA_BACK;
        else if((faceIdx == 5))
            return IFaceIndex.STACK_AREA_TOP;
        else if(faceIdx == 4)
            return IFaceIndex.STACK_AREA_BOTTOM;
        else if(faceIdx == 2)
            return IFaceIndex.STACK_AREA_FRONT;
        else if(faceIdx == 0)
            return IFaceIndex.STACK_AREA_LEFT;
        else
            return IFaceIndex.STACK_AREA_RIGHT;
    }

    /**
     * Treats an item's vertex list as two halves of n/2 each. For n = 16 (middle 8), the left face
     * is 0, 1, 9, 8 and the right face is 6, 14, 15, 7.
     */
    private static int[] getSampleIndexForDefaultAreaSideFace(VertexArray vertexArr, boolean isLeft){
        int vertexCount = vertexArr.getVertexCount();
        int middleIndex = vertexCount/2;
        int indexValues[] = new int[4];
        if(isLeft){
            indexValues[0] = 0;
            indexValues[1] = 1;
            indexValues[2] = middleIndex + 1;
            indexValues[3] = middleIndex;
        }
        else{
            indexValues[0] = middleIndex - 2;
            indexValues[1] = vertexCount - 2;
            indexValues[2] = vertexCount - 1;
            indexValues[3] = middleIndex - 1;
        }
        return indexValues;
    }

    /**
     * Indexes sit around the turn between the forward half (0..verCount-1) and the backward half
     * of the joined outline. For verCount 3, face 2 gives 1, 2, 3, 4 and any other code gives 1,
     * 4, 3, 2.
     */
    private static int[] getSampleIndexForContinuousFace(byte faceIndex, int verCount){
        int indexValues[] = new int[4];
        if(faceIndex == 2){
            indexValues[0] = verCount - 2;
            indexValues[1] = verCount - 1;
            indexValues[2] = verCount;
            indexValues[3] = verCount + 1;
        }
        else{
            indexValues[0] = verCount - 2;
            indexValues[1] = verCount + 1;
            indexValues[2] = verCount;
            indexValues[3] = verCount - 1;
        }
        return indexValues;
    }


    /**
     * Assumes two rings of 36 vertices: face 5 maps to 36..71 and face 4 to 0, 35, 34, ..., 1.
     */
    private static int[] getSampleIndexForCircularFace(byte faceIndex){
        int indexValues[] = new int[36];
        if(faceIndex == 5){
            for(int i = 0; i < indexValues.length; i++)
                indexValues[i] = i + 36;
        }
        else if(faceIndex == 4){
            for(int i = 0; i < indexValues.length; i++){
                if(i== 0)
                    indexValues[i] = 0;
                else
                    indexValues[i] = 36 - i;
            }
        }
        return indexValues;
    }

    /**
     * Scans the lower ring (vertices 0..35) in eye space, on y for horizontal bars and on x
     * otherwise, for the two extreme vertices that start and end the curved outline. The vertex
     * array must hold at least 36 vertices.
     */
    private static TopBottomIndex getStartEndDrawingIndex(VertexArray vertexArr, Chart3DRenderer renderer){
        DrawingCube drawingCube = renderer.getCoordinatesSystem().getDrawingCube();
        int topIndex = -1;
        int bottomIndex = -1;
        double yValue = 0;
        double minY = 0;
        double maxY = 0;
        boolean isHoriz = renderer.isHorizontalBar();
        for(int i = 0; i < 36; i++){
            yValue = (isHoriz) ? drawingCube.getEyesPoint(vertexArr.getVertex(i)).y : drawingCube.getEyesPoint(vertexArr.getVertex(i)).x;
            if(i == 0){
                minY = yValue;
                maxY = yValue;
            }
            // Because the comparisons use <= and >=, a later vertex wins a tie, so of several
            // equal extremes the highest index is kept.
            if(maxY <= yValue){
                maxY = yValue;
                bottomIndex = i;
            }
            if(minY >= yValue){
                minY = yValue;
                topIndex = i;
            }
        }

        // 가로차트와 세로차트일 때 top, bottom index를 바꿔야 한다.
        return (isHoriz) ? new TopBottomIndex(topIndex, bottomIndex) : new TopBottomIndex(bottomIndex, topIndex);
    }

    /**
     * Walks the lower ring forward from the bottom index to the top index modulo 36, inclusive.
     * Example: start 30 and end 5 give 30..35 then 0..5. A cylinder then walks the upper ring
     * backward, 41 down to 36 and then 71 down to 66, while a cone closes on vertex 36.
     */
    private static int[] getSampleIndexForCurvedFace(VertexArray vertexArr, Chart3DRenderer renderer, boolean isCilinder){
        TopBottomIndex topBottomIndex = getStartEndDrawingIndex(vertexArr, renderer);
        int startIdx = topBottomIndex.getBottomIndex();
        int endIdx = topBottomIndex.getTopIndex();

        IntArray indexArr = new IntArray();
        int count = startIdx;

        // The modulo in the loop test and the >35 branch both keep the stored indexes inside 0..35
        // once count passes the end of the ring.
        while(count % 36 != endIdx){
            if(count > (36 - 1))
                indexArr.addData((count) % 36);
            else
                indexArr.addData(count);
        count++;
        }
        indexArr.addData((count) % 36);
        if(isCilinder){
            int idx = endIdx;
            // (36 + idx) % 36 compares idx with startIdx even after idx turns negative; a negative
            // idx is stored as idx + 72, the wrapped upper-ring index.
            while((36 + idx) % 36 != startIdx){
                if(idx < 0)
                    indexArr.addData(idx + 72);
                else
                    indexArr.addData(idx + 36);
                idx--;
            }

            // The loop stops before the start vertex, so it is added here on the upper ring as
            // start + 36. Start 5 gives 41; start 30, reached at idx -6, gives 66.
            if(idx < 0){
                idx = idx + 72;
                indexArr.addData(idx);
            }
            else{
                idx = idx + 36;
                indexArr.addData(idx);
            }
        }
        else{
            int idx = 36;
            indexArr.addData(idx);
        }

        return indexArr.getDataArray();
    }

    /**
     * Builds one outline of 2n vertices for n items. Slot i holds item i's first corner and slot n
     * + i holds item n-1-i's second corner, so the outline goes out along one edge and returns
     * along the other.
     */
    private static VertexArray getTempVertexArrayForStackAreaFrontBackFace(VertexArray vertexArr[], byte faceIdx){
        int verCount = vertexArr.length;
        int indexValues[] = getSampleVertexIndexForClusteredFace(faceIdx);
        VertexArray vertexArray = new VertexArray(verCount*2);
        for(int i = 0; i < verCount; i++){
            vertexArray.setVertex(i, vertexArr[i].getVertex(indexValues[0]));
            vertexArray.setVertex(verCount + i, vertexArr[vertexArr.length - 1 - i].getVertex(indexValues[2]));
        }
        return vertexArray;
    }

    /**
     * Splits the series into runs, ending a run at each item whose next neighbour is not
     * continuous, and joins each run into one polygon; a series with no break gives a single run.
     */
    private static VertexArray[] getTempVertexArrayForDefaultAreaFrontBackFace(VertexArray vertexArr[], byte faceIdx){
        int verCount = vertexArr.length;
        ArrayList vertexArrayList = new ArrayList<VertexArray>();
        ArrayList prevAreaVertexList = new ArrayList<Vertex>();
        ArrayList nextAreaVertexList = new ArrayList<Vertex>();
        for(int i = 0; i < verCount; i++){
            // front면은 왼쪽 2개씩, back면을 오른쪽 2개씩 모아둔다.
            int idx = (faceIdx == 2) ? 0 : vertexArr[i].getVertexCount()/2;
            // Each item contributes vertexCount/4 pairs from its chosen half. With 8 vertices,
            // face 2 puts 0 and 2 into prev and 1 and 3 into next, while face 3 starts at 4 and
            // takes 4, 6 and 5, 7.
            int count = vertexArr[i].getVertexCount()/4;
            for(int j = 0; j < count; j++){
                prevAreaVertexList.add(vertexArr[i].getVertex((2 * j) + idx));
                nextAreaVertexList.add(vertexArr[i].getVertex((2 * j) + idx + 1));
            }

            // The last item always closes the open run, so no gathered vertices are left over
            // after the loop.
            if(!vertexArr[i].isNextContinuous() || i == verCount - 1){
                boolean isPos;
                // Each run takes the sign flag of its last item, which isHiddenFaceCommon later
                // reads.
                VertexArray jointedVertexArr = jointVertexForDefaultArea(prevAreaVertexList, nextAreaVertexList, faceIdx, isPos = vertexArr[i].isPositiveValue());
                jointedVertexArr.setPositiveValue(isPos);
                vertexArrayList.add(jointedVertexArr);
                // Clearing after each run keeps vertices from one run out of the next run's
                // polygon.
                prevAreaVertexList.clear();
                nextAreaVertexList.clear();
            }
        }

        return convertArrayListToVertexArray(vertexArrayList);
    }

    /**
     * Face 2 gives prev forward and then next backward; any other code gives next forward and then
     * prev backward, the reverse winding. Example: prev [a, b] and next [c, d] yield a, b, d, c
     * for face 2 and c, d, b, a for face 3.
     */
    private static VertexArray jointVertexForDefaultArea(ArrayList prevAreaVertexList, ArrayList nextAreaVertexList, byte faceIndex, boolean isPositiveValue){

        ArrayList jointedVertices = new ArrayList<Vertex>();
        if(faceIndex == 2){
            jointedVertices.addAll(prevAreaVertexList);
            for(int i = nextAreaVertexList.size() - 1; i >= 0; i--)
                jointedVertices.add(nextAreaVertexList.get(i));
        }
        else{
            jointedVertices.addAll(nextAreaVertexList);
            for(int i = prevAreaVertexList.size() - 1; i >= 0; i--)
                jointedVertices.add(prevAreaVertexList.get(i));
        }

        VertexArray vertexArray = new VertexArray(jointedVertices.size());
        for(int i = 0; i < vertexArray.getVertexCount(); i++){
        vertexArray.setVertex(i, (Vertex)jointedVertices.get(i));
        }
        return vertexArray;
    }

    /**
     * Builds one quad per pair of adjacent items and skips pairs with a null end, so n items give
     * at most n-1 quads and a single item gives none.
     */
    private static VertexArray[] getTempVertexArrayForClusteredFace(VertexArray vertexArr[], byte faceIdx){
        int verCount = vertexArr.length - 1;
        int indexValues[] = getSampleVertexIndexForClusteredFace(faceIdx);
        ArrayList<VertexArray> tempVertexArrayList = new ArrayList<VertexArray>();

        for(int i = 0; i < verCount; i++){
            if(vertexArr[i] == null || vertexArr[i+1] == null){
                continue;
            }
            VertexArray vertexArray = new VertexArray(4);
            // Quad order is corner A of item i, corner A of item i+1, corner B of item i+1, corner
            // B of item i, a closed loop around the strip between the two items.
            vertexArray.setVertex(0, vertexArr[i].getVertex(indexValues[0]));
            vertexArray.setVertex(1, vertexArr[i + 1].getVertex(indexValues[1]));
            vertexArray.setVertex(2, vertexArr[i + 1].getVertex(indexValues[2]));
            vertexArray.setVertex(3, vertexArr[i].getVertex(indexValues[3]));
            tempVertexArrayList.add(vertexArray);
        }

        return convertArrayListToVertexArray(tempVertexArrayList);
    }

    private static VertexArray[] getTempVertexArrayForDefaultAreaTopBottom(VertexArray vertexArr[], byte faceIdx){
        int verCount = vertexArr.length;
        ArrayList<VertexArray> tempVertexList = new ArrayList<VertexArray>();
        // 연속 여부에 따라 prev false, next true, next false 면을 각각 만든다.
        for(int i = 0; i < verCount; i++){
            // A start cap is added when item i is not continuous with the item before it.
            if(!vertexArr[i].isPrevContinuous()){
                tempVertexList.add(getPrevFalseTempVertexForDefaultArea(i, vertexArr, faceIdx));
            }

            // The i != verCount - 1 guard keeps the bridge from reading vertexArr[i + 1] beyond
            // the row.
            if(vertexArr[i].isNextContinuous() && i != verCount - 1){
                tempVertexList.add(getNextTrueTempVertexForDefaultAreaTopBottom(i, vertexArr, faceIdx));
            }
            // An end cap is added when item i breaks from the item after it.
            if(!vertexArr[i].isNextContinuous()){
                tempVertexList.add(getNextFalseTempVertexForDefaultArea(i, vertexArr, faceIdx));
            }
        }
        return convertArrayListToVertexArray(tempVertexList);
    }

    /**
     * Copies four vertices of one item, chosen by the start-cap table, and carries that item's
     * sign so the cap is tested like the item itself.
     */
    private static VertexArray getPrevFalseTempVertexForDefaultArea(int startIndex, VertexArray vertexArr[], byte faceIdx){
        int indexValues[] = getPrevFalseTempVertexIndexForDefaultArea(startIndex, vertexArr, faceIdx);
        VertexArray prevTrueVertexArray = new VertexArray(4);
        for(int i = 0; i < 4; i++){
            prevTrueVertexArray.setVertex(i, vertexArr[startIndex].getVertex(indexValues[i]));
        }
        prevTrueVertexArray.setPositiveValue(vertexArr[startIndex].isPositiveValue());
        return prevTrueVertexArray;
    }

    /**
     * Same as the start cap but with the end-cap table.
     */
    private static VertexArray getNextFalseTempVertexForDefaultArea(int startIndex, VertexArray vertexArr[], byte faceIdx){
        int indexValues[] = getNextFalseTempVertexIndexForDefaultArea(startIndex, vertexArr, faceIdx);
        VertexArray nextFalseVertexArray = new VertexArray(4);
        for(int i = 0; i < 4; i++){
            nextFalseVertexArray.setVertex(i, vertexArr[startIndex].getVertex(indexValues[i]));
        }
        nextFalseVertexArray.setPositiveValue(vertexArr[startIndex].isPositiveValue());
        return nextFalseVertexArray;
    }

    /**
     * Bridge quad: its first two vertices come from item prevIndex and the last two from the next
     * item; it takes the first item's sign.
     */
    private static VertexArray getNextTrueTempVertexForDefaultAreaTopBottom(int prevIndex, VertexArray vertexArr[], byte faceIdx){
        int indexValues[] = getNextTrueTempVertexIndexForDefaultArea(prevIndex, vertexArr, faceIdx);
        VertexArray finalVertexArray = new VertexArray(4);
        finalVertexArray.setVertex(0, vertexArr[prevIndex].getVertex(indexValues[0]));
        finalVertexArray.setVertex(1, vertexArr[prevIndex].getVertex(indexValues[1]));
        finalVertexArray.setVertex(2, vertexArr[prevIndex + 1].getVertex(indexValues[2]));
        finalVertexArray.setVertex(3, vertexArr[prevIndex + 1].getVertex(indexValues[3]));
        finalVertexArray.setPositiveValue(vertexArr[prevIndex].isPositiveValue());

        return finalVertexArray;
    }

    /**
     * Start-cap corners by face code. For 16 vertices (middle 8): face 5 gives 1, 3, 11, 9; face 4
     * gives 0, 8, 10, 2; face 2 gives 0, 2, 3, 1; face 3 gives 8, 9, 11, 10. Other codes give
     * zeros.
     */
    private static int[] getPrevFalseTempVertexIndexForDefaultArea(int startIndex, VertexArray vertexArr[], byte faceIdx){
        int tempVertexIdx[] = new int[4];
        int startIdx = 0;
        int middleIdx = vertexArr[startIndex].getVertexCount()/2;
        if(faceIdx == 5){
            startIdx = 1;
            tempVertexIdx[0] = startIdx;
            tempVertexIdx[1] = startIdx + 2;
            tempVertexIdx[2] = middleIdx + 3;
            tempVertexIdx[3] = middleIdx + 1;
        }
        else if(faceIdx == 4){
            startIdx = 0;
            tempVertexIdx[0] = startIdx;
            tempVertexIdx[1] = middleIdx;
            tempVertexIdx[2] = middleIdx + 2;
            tempVertexIdx[3] = startIdx + 2;
        }
        else if(faceIdx == 2){
            startIdx = 0;
            tempVertexIdx[0] = startIdx;
            tempVertexIdx[1] = startIdx + 2;
            tempVertexIdx[2] = 3;
            tempVertexIdx[3] = 1;
        }
        else if(faceIdx == 3){
            startIdx = middleIdx;
            tempVertexIdx[0] = middleIdx;
            tempVertexIdx[1] = startIdx + 1;
            tempVertexIdx[2] = startIdx + 3;
            tempVertexIdx[3] = startIdx + 2;
        }
        return tempVertexIdx;
    }

    /**
     * End-cap corners by face code. For 16 vertices (middle 8): face 5 gives 5, 7, 15, 13; face 4
     * gives 4, 12, 14, 6; face 2 gives 6, 7, 5, 4; face 3 gives 15, 14, 12, 13.
     */
    private static int[] getNextFalseTempVertexIndexForDefaultArea(int prevIndex, VertexArray vertexArr[], byte faceIdx){
        int tempVertexIdx[] = new int[4];
        int verCount = vertexArr[prevIndex].getVertexCount();
        int middleIdx = verCount/2;

        if(faceIdx == 5){
            tempVertexIdx[0] = middleIdx - 3;
            tempVertexIdx[1] = middleIdx - 1;
            tempVertexIdx[2] = verCount - 1;
            tempVertexIdx[3] = verCount - 3;
        }
        else if(faceIdx == 4){
            tempVertexIdx[0] = middleIdx - 4;
            tempVertexIdx[1] = verCount - 4;
            tempVertexIdx[2] = verCount - 2;
            tempVertexIdx[3] = middleIdx - 2;
        }
        else if(faceIdx == 2){
            tempVertexIdx[0] = middleIdx - 2;
            tempVertexIdx[1] = middleIdx - 1;
            tempVertexIdx[2] = middleIdx - 3;
            tempVertexIdx[3] = middleIdx - 4;
        }
        else if(faceIdx == 3){
            tempVertexIdx[0] = verCount - 1;
            tempVertexIdx[1] = verCount - 2;
            tempVertexIdx[2] = verCount - 4;
            tempVertexIdx[3] = verCount - 3;
        }
        return tempVertexIdx;
    }

    /**
     * Only faces 4 and 5 are filled, the codes the face 4/5 builder passes; other codes give
     * zeros. With 16 vertices in both items, face 5 takes 15 and 7 from the current item and 1 and
     * 9 from the next; face 4 takes 6 and 14, then 8 and 0.
     */
    private static int[] getNextTrueTempVertexIndexForDefaultArea(int prevIndex, VertexArray vertexArr[], byte faceIdx){
        int tempVertexIdx[] = new int[4];
        int verCount = vertexArr[prevIndex].getVertexCount();
        int middleIdx = verCount/2;
        int nextMiddleIdx = vertexArr[prevIndex + 1].getVertexCount()/2;

        if(faceIdx == 5){
            tempVertexIdx[0] = verCount - 1;
            tempVertexIdx[1] = middleIdx - 1;
            tempVertexIdx[2] = 1;
            tempVertexIdx[3] = nextMiddleIdx + 1;
        }
        else if(faceIdx == 4){
            tempVertexIdx[0] = middleIdx - 2;
            tempVertexIdx[1] = verCount - 2;
            tempVertexIdx[2] = nextMiddleIdx;
            tempVertexIdx[3] = 0;
        }
        return tempVertexIdx;
    }

    /**
     * Builds one element per row of the renderer's face table that passes the back-face test; the
     * row position becomes the element's face code.
     */
    private static ArrayList<Element3DShape> elementTemplete(int seriesIndex, int categoryIndex, Chart3DRenderer renderer){
        int faceIndex[][] = renderer.getFaceIndex();
        int faceSize = faceIndex.length;
        VertexArray vertexArr = renderer.m_vertexArray[seriesIndex][categoryIndex];
        ArrayList<Element3DShape> pathShape = new ArrayList<Element3DShape>();
        for(int i = 0; i < faceSize; i++){
            if(!isHiddenFace(faceIndex[i], vertexArr, renderer)){
                Element3DShape element = calcElement3D(seriesIndex, categoryIndex, vertexArr, faceIndex[i], renderer, (byte)i);
                pathShape.add(element);
            }
        }
        return pathShape;
    }

    /**
     * Same loop as elementTemplete, but with a table supplied by the caller.
     */
    private static ArrayList<Element3DShape> stackElementTemplete(int seriesIndex, int categoryIndex, int[][] faceIndex, Stack3DRenderer renderer){
        int faceSize = faceIndex.length;
        VertexArray vertexArr = renderer.m_vertexArray[seriesIndex][categoryIndex];
        ArrayList<Element3DShape> pathShape = new ArrayList<Element3DShape>();
        for(int i = 0; i < faceSize; i++){
            if(!isHiddenFace(faceIndex[i], vertexArr, renderer)){
                Element3DShape element = calcElement3D(seriesIndex, categoryIndex, vertexArr, faceIndex[i], renderer, (byte)i);
                pathShape.add(element);
            }
        }
        return pathShape;
    }

    /**
     * The style is looked up by series and category; the outline and the depth both come from the
     * same index list.
     */
    private static Element3DShape calcElement3D(int seriesIndex, int categoryIndex, VertexArray vertexArr, int[] faceIndex, Chart3DRenderer renderer, byte elementFaceIndex){
        Element3DShape element3DShape = new Element3DShape(renderer.getRenderView().getElementStyle(seriesIndex, categoryIndex), renderer.getRenderView().getElements());

        element3DShape.setAll(seriesIndex, categoryIndex, createPolygon(faceIndex, vertexArr, renderer),
                calcZAxisSum(faceIndex, vertexArr, renderer), elementFaceIndex, renderer.getCoordinatesSystem().getDrawingCube());
        return element3DShape;
    }

    /**
     * Reads the vertices from the renderer and uses the five-sample depth average, since a curved
     * outline can list dozens of indexes.
     */
    private static Element3DShape calcCurvedElement3D(int seriesIndex, int categoryIndex, int[] faceIndex, Chart3DRenderer renderer, byte elementFaceIndex){
        VertexArray vertexArr = renderer.m_vertexArray[seriesIndex][categoryIndex];
        Element3DShape element3DShape = new Element3DShape(renderer.getRenderView().getElementStyle(seriesIndex, categoryIndex), renderer.getRenderView().getElements());

        element3DShape.setAll(seriesIndex, categoryIndex, createPolygon(faceIndex, vertexArr, renderer),
                calcZAxisSumForCurvedFace(faceIndex, vertexArr, renderer), elementFaceIndex, renderer.getCoordinatesSystem().getDrawingCube());
        return element3DShape;
    }

    /**
     * The first three listed vertices decide orientation: a positive area2 of their screen points
     * marks the face hidden before the flips below.
     */
    private static boolean isHiddenFace(int[] faceIndexArr, VertexArray vertexArr, Chart3DRenderer renderer){
        DrawingCube drawingCube = renderer.getCoordinatesSystem().getDrawingCube();

        // 화면 좌푯값을 참조하여 보이지 않는 면 처리
        boolean isHidden = ((area2(drawingCube.getScreenPoint(vertexArr.getVertex(faceIndexArr[0])), drawingCube.getScreenPoint(vertexArr.getVertex(faceIndexArr[1])) , drawingCube.getScreenPoint(vertexArr.getVertex(faceIndexArr[2]))))>0.0);

        // 영역, 라인 차트에서 항목 축이 뒤집힌 경우 숨김 여부를 반전한다.
        if(( renderer.getRenderView()).is3DArea() && renderer.isCategoryAxisReversed() || renderer.getRenderView().isLineChart() && renderer.isCategoryAxisReversed()){
            // This line negates isHidden. The condition groups as (area chart and reversed
            // category axis) or (line chart and reversed category axis).
            isHidden = isHidden ? !true : !false;
        }

        // 누적 차트에서 값 축이 뒤집힌 경우 숨김 여부를 반전한다.
        if(renderer.isStacked() && isValueAxisReversed(renderer)){
            // Stacking with a reversed axis 1 negates the result again, so when both conditions
            // hold the two flips cancel.
            isHidden = isHidden ? !true : !false;
        }

        // Last step: isHiddenFaceCommon applies the item's sign.
        return isHiddenFaceCommon(vertexArr.isPositiveValue(), isHidden);
    }

    /**
     * Circular variant: there is no category-axis flip, only the stacked reversed-axis flip and
     * the sign step.
     */
    private static boolean isHiddenFaceForCircularFace(int[] faceIndexArr, VertexArray vertexArr, Chart3DRenderer renderer){
        // 0, 12, 24번째 인덱스의 점으로 면의 방향을 판별한다.
        DrawingCube drawingCube = renderer.getCoordinatesSystem().getDrawingCube();

        // 화면 좌푯값을 참조하여 보이지 않는 면 처리
        boolean isHidden = (area2(drawingCube.getScreenPoint(vertexArr.getVertex(faceIndexArr[0])), drawingCube.getScreenPoint(vertexArr.getVertex(faceIndexArr[12])), drawingCube.getScreenPoint(vertexArr.getVertex(faceIndexArr[24])))>0.0);

        // 누적 차트에서 값 축이 뒤집힌 경우 숨김 여부를 반전한다.
        if(renderer.isStacked() && isValueAxisReversed(renderer)){
            isHidden = isHidden ? !true : !false;
        }

        return isHiddenFaceCommon(vertexArr.isPositiveValue(), isHidden);
    }

    /**
     * A positive item returns isHidden unchanged; a non-positive item returns its negation.
     */
    private static boolean isHiddenFaceCommon(boolean isPositiveBased, boolean isHidden){

        if(isPositiveBased && isHidden || !isPositiveBased && !isHidden){
                 return true;
        }
        return false;
    }

    private static boolean isValueAxisReversed(Renderer renderer){
        // Reads the reverse plot order of the group view's axis 1.
        return renderer.getGroupView().getAxis((byte) 1).isReversePlotOrder();
    }

    private static boolean isAdditionalHiddenFaceForStackArea(int seriesIdx, int visibleSeriesCount, byte faceIdx){
        // Example with three visible series: series 0 drops face 5, series 2 drops face 4, and
        // series 1 drops both. With two, series 0 drops face 5 and series 1 drops face 4. With one
        // or none, nothing is dropped here.
        if(visibleSeriesCount >= 2){
            if(seriesIdx == 0 && faceIdx == 5)
                return true;
            else if(((visibleSeriesCount - 1) == seriesIdx) && faceIdx == 4)
                return true;
        }

        // 가운데 시리즈에는 top, bottom 면을 그리지 않는다.
        if(visibleSeriesCount >= 3 && seriesIdx != 0 && seriesIdx != visibleSeriesCount - 1 && (faceIdx == 5 || faceIdx == 4))
            return true;

        return false;
    }

    private static boolean isAdditionalHiddenFaceForDefaultArea(Chart3DRenderer renderer, byte faceIdx){
        // Face 2 is hidden when the drawing cube reports a front background wall and face 3 when
        // it does not; other codes are never hidden by this check.
        DrawingCube drawingCube = renderer.getCoordinatesSystem().getDrawingCube();
        if(faceIdx == 2)
            return drawingCube.isFrontBackgroundWall();
        else if(faceIdx == 3)
            return !drawingCube.isFrontBackgroundWall();

        return false;
    }

    private static double area2(Point2D.Double point1, Point2D.Double point2, Point2D.Double point3){
        // Gives twice the signed area of the screen triangle, and its sign gives the winding.
        // Example: (0,0), (1,0), (0,1) gives 0·(−1) − (−1)·1 = 1, which isHiddenFace reads as
        // hidden.
        return ((point1.x - point3.x) * (point2.y - point3.y) - (point1.y - point3.y) * (point2.x - point3.x));
    }

    private static float calcZAxisSum(int[] faceIndexArr, VertexArray vertexArr, Chart3DRenderer renderer){
        // Takes the mean eye-space z over all listed vertices; a null or empty list gives 0.
        // Example: z values 1, 2, 3 and 6 average to 3.
        float avg = 0;

        if(faceIndexArr == null || faceIndexArr.length == 0)
            return avg;

        DrawingCube drawingCube = renderer.getCoordinatesSystem().getDrawingCube();
        for(int i = 0; i < faceIndexArr.length; i++){
            // screen point가 아닌 eyes Point로 가져온다.
            avg+= drawingCube.getEyesPoint(vertexArr.getVertex(faceIndexArr[i])).z;
        }

        avg = avg/ faceIndexArr.length;
        return avg;
    }

    private static float calcZAxisSumForCurvedFace(int[] faceIndexArr, VertexArray vertexArr, Chart3DRenderer renderer){
        float avg = 0;

        if(faceIndexArr == null || faceIndexArr.length == 0)
            return avg;

        DrawingCube drawingCube = renderer.getCoordinatesSystem().getDrawingCube();
        int i = 0;
        // Samples entries at stride (length-1)/4. The loop breaks after the fifth add, and the sum
        // is divided by i + 1 = 5. Example: length 25 gives stride 6 and entries 0, 6, 12, 18 and
        // 24.
        int count = (faceIndexArr.length - 1)/4;
        for(i = 0; i < faceIndexArr.length; i++){
            // screen point가 아닌 eyes Point로 가져온다.
            avg+= drawingCube.getEyesPoint(vertexArr.getVertex(faceIndexArr[(count) * i])).z;
            if(i > 3)
                break;
        }

        if(i == 0)
            return 0;

        avg = avg/ (i + 1);
        return avg;
    }
    private static VertexArray[] convertArrayListToVertexArray(ArrayList<VertexArray> vertexArrayList){
        // The sized array passed to toArray is filled in place, so the result has exactly the
        // list's length and order.
        VertexArray vertexArray[] = vertexArrayList.toArray(new VertexArray[vertexArrayList.size()]);
        return vertexArray;
    }

    private static Shape createPolygon(int[] vertexIndex, VertexArray vertexArr, Chart3DRenderer renderer){

        // Projects each listed vertex to screen space in list order. getCurrentPoint is null only
        // before the first point, so that point starts the path with moveTo.
        DrawingCube drawingCube = renderer.getCoordinatesSystem().getDrawingCube();
        GeneralPath path = new GeneralPath();

        Point2D.Double[] points = new Point2D.Double[vertexIndex.length];
        for(int i = 0; i < vertexIndex.length; i++) {
            points[i] = drawingCube.getScreenPoint(vertexArr.getVertex(vertexIndex[i]));
            if(path.getCurrentPoint() == null){
                    path.moveTo((float)points[i].x, (float)points[i].y);
            }else{
                    path.lineTo((float)points[i].x, (float)points[i].y);
            }
        }

        // closePath adds the edge from the last point back to the first.
        path.closePath();

        return path;
    }

    private static Shape createAreaFrontBackPolygon(VertexArray vertexArr, Chart3DRenderer renderer){

        // Same as createPolygon but takes every vertex of the array in stored order.
        DrawingCube drawingCube = renderer.getCoordinatesSystem().getDrawingCube();
        GeneralPath path = new GeneralPath();

        Point2D.Double[] points = new Point2D.Double[vertexArr.getVertexCount()];
        for(int i = 0; i < vertexArr.getVertexCount(); i++) {

            points[i] = drawingCube.getScreenPoint(vertexArr.getVertex(i));
            if(path.getCurrentPoint() == null){
                    path.moveTo((float)points[i].x, (float)points[i].y);
                }else{
                path.lineTo((float)points[i].x, (float)points[i].y);
            }
        }
        path.closePath();
        return path;
    }

    private static Shape createSurface3DPolygon(int[] vertexIndex, int notDrawingIndex, SurfaceChartVertexArray vertexArr, Chart3DRenderer renderer){

        // Like createPolygon but left open: at position notDrawingIndex it jumps with moveTo
        // instead of drawing, dropping that one edge. Example: four indexes with notDrawingIndex 2
        // draw 0→1 and 2→3; an index outside the list draws the whole open chain.
        DrawingCube drawingCube = renderer.getCoordinatesSystem().getDrawingCube();
        GeneralPath path = new GeneralPath();

        Point2D.Double[] points = new Point2D.Double[vertexIndex.length];
        for(int i = 0; i < vertexIndex.length; i++) {

            points[i] = drawingCube.getScreenPoint(vertexArr.getVertex(vertexIndex[i]));
            if(path.getCurrentPoint() == null || i == notDrawingIndex){
                    path.moveTo((float)points[i].x, (float)points[i].y);
                }else{
                path.lineTo((float)points[i].x, (float)points[i].y);
            }
        }
        return path;
    }

    /**
     * 3D SurfaceChart의 각 면들의 정보를 설정한다.
     *
     * @param renderer Surface3DRenderer
     */
    public static void calcSurfaceChartElements(Surface3DRenderer renderer) {

        int categoryCount = renderer.getCategoryCount();
        int seriesCount = renderer.getSeriesCount();
        boolean isReverseCategoryAxis = renderer.isCategoryAxisReversed();
        boolean isReverseSeriesAxis = renderer.isSeriesAxisRevered();

        // Visits one cell per adjacent category pair and series pair, (categoryCount-1) ×
        // (seriesCount-1) cells in all.
        for(int i = 0; i < categoryCount - 1; i++){
            // Reversal maps i to categoryCount-1-i: with 4 categories, x runs 0, 1, 2 normally and
            // 3, 2, 1 when reversed.
            int x = (isReverseCategoryAxis) ? (categoryCount - 1 - i) : i;
            for(int j = 0; j < seriesCount - 1; j++){
                int y = (isReverseSeriesAxis) ? (seriesCount - 1 - j) : j;

                // 각 Series, Category에 4개의 점으로 구성된 면이 없으면 Element for Surface 3D가 하나도 만들어지지 않는다.
                VertexArray vArr = renderer.getVertexArray(y, x);
                // Cells with fewer than four vertices add nothing.
                if(vArr.getVertexCount() < 4)
                    continue;

                ArrayList<Element3DSurfaceShape> element = null;
                element = createSurface3DElementList(y, x, renderer);
                renderer.getElements().getChildren().addAll(element);
            }
        }
    }

    /**
     * 3D SurfaceChart의 각 면들의 정보를 Element3DSurfaceShape에 저장한다.
     *
     * @param y seriesIndex
     * @param x categoryIndex
     * @param renderer Surface3DRenderer
     * @return Element3DSurfaceShape the area of the element.
     */
    private static ArrayList<Element3DSurfaceShape> createSurface3DElementList(int y, int x, Surface3DRenderer renderer) {

        // Builds one element per polygon in the cell, each holding its closed outline, its open
        // attribute outline, its depth and its light cosine.
        SurfaceChartVertexArray vArr = (SurfaceChartVertexArray)renderer.getVertexArray(y, x);
        ArrayList<Element3DSurfaceShape> elementList = new ArrayList<Element3DSurfaceShape>();

        // 각 Category, Series에 대한 면을 그린다.
        _3DRec option = renderer.getChartFormatDoc().get3DOption();
        // The light vector is computed once per cell and shared by all its polygons.
        Vertex lightVector = CreateShape.getLightVector(option);

        int polygonCount = vArr.getPolygonIndexArrayCount();

        Axis valueAxis = renderer.getGroupView().getAxis((byte) 1);
        double axisDivideValue = (valueAxis.getMax() - valueAxis.getMin()) / valueAxis.getMajorUnit();
        // Truncates the number of major units between min and max; Max 900, Min 0 and Unit 300
        // give 3.
        int unitCount = (int) axisDivideValue;
        boolean isReversePlotOrder = valueAxis.isReversePlotOrder();

        for(int i = 0; i < polygonCount; i++){
            // 각 면에 대한 Shape, ZIndex
            Shape polygon;
            float zIndex;

            int[] indexArr = vArr.getPolygonIndexArray(i);
            int attributeNotDrawingIndex = vArr.getNotDrawingIndex(i);

            int legendIndex = vArr.getLegendIndex(i);

            // Continuing that axis, legendIndex 0 becomes 2 and 2 becomes 0, while 3 would give −1
            // and is clamped to 0.
            if(isReversePlotOrder){
                // Reverse일 경우 LegendEntry Index를 Requirement에서 결정하는게 아니라, min, max, unit에 의해 결정된다.
                //  vArr 내부의 LegendIndex는 Level이 늘어나는 방향으로 정의된다. (Level : 0, 1, 2, ...)
                // View 상의 컴포넌트 미리보기의 참조받는 LegendIndex는 탭 순서가 Reverse가 안되었을 때를 기준으로 정의된다.
                // 따라서 컴포넌트 미리보기의 Tab으로 제공되는 LegendIndex와 vArr 내부의 LegendIndex는 값이 다를 수 있다.
                // 아래의 스티일 설정 부분에서 엔트리 인덱스를 참고하여야 하므로 Reverse Tick 여부에 따라 LegendIndex를 다시 쓰게 해줘야 한다.
                // (Axis의 Max, Min, Unit을 근거로 총 Tick의 개수가 나와야 하고 Reverse여부에 따라 미리보기의 legend index는 달라진다)
                // ex. Max = 900, Min = 0, Unit = 300일 때, Normal Ordering에서는 fillStyle 0, 1, 2, 3
                // ReverseOrdering일 때는 tab order는 3, 2, 1, 0이 되지만 vArr 내부의 fillStyle은 0, 1, 2, 3이다.
                legendIndex = (unitCount - legendIndex - 1) < 0 ? 0 : (unitCount - legendIndex - 1);
            }

            // Every surface polygon is styled as series 0 with its legend index.
            Element3DSurfaceShape element = new Element3DSurfaceShape(renderer.getRenderView().getElementStyle(0, legendIndex), renderer.getRenderView().getElements());
            element.setFilled(renderer.getChartFormatDoc().isSurfaceFilled());
            element.setShaded(renderer.getChartFormatDoc().isSurfaceShaded());

            polygon =  CreateShape.createPolygon(indexArr, vArr, renderer);

            zIndex = CreateShape.calcZAxisSum(indexArr, vArr, renderer);

            Shape attributeAreaShape =  createSurface3DPolygon(indexArr, attributeNotDrawingIndex, vArr, renderer);

            double dotPro = getSurfaceNormalAndLightVectorCosine(indexArr, vArr, renderer, lightVector);

            // Face code 2 is passed for every surface polygon, and the legend index is passed both
            // as the category and as its own argument.
            element.setAll(0, legendIndex, polygon, zIndex, (byte) 2, renderer.getCoordinatesSystem().getDrawingCube(), legendIndex, attributeAreaShape, dotPro);
            elementList.add(element);
        }
        return elementList;
    }

    /**
     * 3D 차트의 출력 뷰포트를 지정하기 위한 광원의 방향을 가지는 Vertex를 반환한다.
     *
     * @param rec 3D 차트의 출력 옵션.
     * @return Vertex Camera Viewpoint의 z 방향 정사영을 구하기 위한 광원의 방향.
     */
    private static Vertex getLightVector(_3DRec rec){

        // 광원의 방향은 x축의 양의 방향이라고 가정한다. Normal Vector가 이 방향과 가까울수록 밝은 거다.
        Vertex axisRepresent = new Vertex(1, 0, 0);

        // 3D 차트의 가로 회전각과 세로 회전각을 받아와서 라디안으로 변환한다.
        double rotationRad = Math.toRadians(rec.getRotationAngle());
        // Rotates (1,0,0) by the rotation and elevation angles. With y and z zero, the result
        // reduces to (cosX·cosY, −sinX·cosY, sinY), a unit vector. Example: rotation 0 and
        // elevation 0 leave (1, 0, 0); rotation 90 gives about (0, −1, 0).
        double elevationRad = Math.toRadians(rec.getElevationAngle());

        // 회전 계산을 수행
        double cosX = Math.cos(rotationRad);
        double sinX = Math.sin(rotationRad);

        double cosY = Math.cos(elevationRad);
        double sinY = Math.sin(elevationRad);

        // The components are copied first so that all three set calls below use the unrotated
        // values.
        double rotatedVertexX = axisRepresent.x;
        double rotatedVertexY = axisRepresent.y;
        double rotatedVertexZ = axisRepresent.z;

        // 좌표계는 y축이 아래방향이 +, x축은 오른쪽이 +, z축은 화면에서 멀어지는 방향이 +이다.
        axisRepresent.setX(     cosX * cosY * rotatedVertexX
                                             + sinX * rotatedVertexY
                                             - cosX * sinY * rotatedVertexZ);
        axisRepresent.setY(   -sinX * cosY * rotatedVertexX
                                             + cosX * rotatedVertexY
                                              + sinX * sinY * rotatedVertexZ);
        axisRepresent.setZ(       sinY * rotatedVertexX
                                              + cosY * rotatedVertexZ);
        return axisRepresent;
    }

    /**
     * Nonlinear Vertex 배열을 반환한다.
     *
     * @param indexArr    고려하지 않아도 되는 정점의 Index가 포함된 Polygon 정보.
     * @param vArr        3D 차트의 출력 뷰포트를 지정하는 Vertex 배열.
     * @return Vertex[]     Nonlinear vertex 배열
     */
    private static Vertex[] getNonlinearVerticesFromPolygon(int[] indexArr, SurfaceChartVertexArray vArr) {
        // Picks three vertices that span a plane: the first one, the next one not equal to it, and
        // the next one not collinear with those two. Fewer than three indexes, all-equal vertices
        // or all-collinear vertices give null.
        if (indexArr.length < 3) return null;

        Vertex firstVertex, secondVertex = null, currentVertex, tVertex[];

        tVertex = new Vertex[3];
        tVertex[0] = firstVertex     = vArr.getVertex(indexArr[0]);

        int i = 1;
        for (; i < indexArr.length; i++) {
            currentVertex = vArr.getVertex(indexArr[i]);

            // 같은 vertex는 버린다
            if(firstVertex.x == currentVertex.x && firstVertex.y == currentVertex.y && firstVertex.z == currentVertex.z)
                continue;

            tVertex[1] = secondVertex = currentVertex;
            // The increment is needed because break skips the for update, so the second scan
            // starts after the second vertex.
            i++;
            break;
        }

        // Linear Vertex set
        if (tVertex[1] == null) return null;

        for (; i < indexArr.length; i++) {
            currentVertex = vArr.getVertex(indexArr[i]);

            // 일직선에 있는 vertex 는 버린다
            if(isThreeVerticesLinear(firstVertex, secondVertex, currentVertex))
                continue;

            tVertex[2] = currentVertex;
            break;
        }

        // Linear Vertex set
        if (tVertex[2] == null) return null;

        return tVertex;
    }

    /**
     * 주어진 세 점이 일직선을 이루고 있는지를 여부를 반환한다.
     *
     * @param firstVertex     정점 1
     * @param secondVertex    정점 2
     * @param thirdVertex     정점 3
     * @return boolean             세 점이 일직선을 이루고 있다면 True, 아니면 false
     */
    private static boolean isThreeVerticesLinear(Vertex firstVertex, Vertex secondVertex, Vertex thirdVertex) {
        // Three vertices count as collinear when the normalized absolute dot product of the two
        // segment vectors is within 0.0001 of 1, so folding back also counts. A zero-length
        // segment counts as collinear. Example: (0,0,0), (1,0,0), (2,0,0) give 1 and true;
        // (0,0,0), (1,0,0), (1,1,0) give 0 and false.
        double length1 = getVertexLength(firstVertex, secondVertex);
        double length2 = getVertexLength(secondVertex, thirdVertex);
        if (length1 == 0 || length2 == 0) return true;

        double outerProductResult = ((secondVertex.x - firstVertex.x) * (thirdVertex.x - secondVertex.x)) +
                                                ((secondVertex.y - firstVertex.y) * (thirdVertex.y - secondVertex.y)) +
                                                ((secondVertex.z - firstVertex.z) * (thirdVertex.z - secondVertex.z));

        double test = Math.abs(outerProductResult) / length1 / length2;
        double test2 = 1 - test;

        if (test2 < 0.0001) {
            return true;
            } else {
            return false;
            }
    }

     /**
      * 광원으로부터 Polygon에 수직인 방향으로의 벡터 및 광원 벡터의 내적 값을 반환한다
      *
      * @param polygonIndexArr    정점과 정점을 잇는 선의 Index가 포함된 Polygon 정보.
      * @param vArr                3D 차트의 출력 뷰포트를 지정하는 Vertex 배열.
      * @param renderer           Surface3DRenderer
      * @param lightVector      광원의 벡터.
      * @return double             Polygon의 Normal Vector와 광원의 내적 값
      */
     private static double getSurfaceNormalAndLightVectorCosine(int[] polygonIndexArr, SurfaceChartVertexArray vArr, Surface3DRenderer renderer, Vertex lightVector){

         // 구조는 2차원이지만 판단은 3차원으로 하므로... 3점만 있으면 계산할 수 있다. (Planar)
         Vertex tVertex[] = getNonlinearVerticesFromPolygon(polygonIndexArr, vArr);
         // Returns 1 when no plane can be found. With a unit normal and the unit light vector, the
         // result is the cosine between them, from −1 to 1.
         double dotPro = 1;
         if(tVertex == null || tVertex.length < 3) return 1d;

        // Polygon Surface에 수직인 방향을 구한다
        Vertex surfaceNormalVector = getTriangleNormalVector(tVertex[0], tVertex[1], tVertex[2]);

        // 내적 계산은 뺄셈 연산이 많이 사용되므로 그냥 함수를 호출하지 않고 여기서 계산한다
        if(surfaceNormalVector == null){
            return 1d;
         }else{
            // A zero-length normal returned by getTriangleNormalVector makes this product 0.
            dotPro = lightVector.x * surfaceNormalVector.x + lightVector.y * surfaceNormalVector.y + lightVector.z * surfaceNormalVector.z;
         }

        return dotPro;
    }

    /**
     * 3개의 정점을 가지는 삼각형 Polygon에 수직인 방향으로의 벡터를 구하고 그 길이를 1로 정규화하여 반환한다.
     *
     * @param vertex1     정점 1.
     * @param vertex2     정점 2.
     * @param vertex3     정점 3.
     * @return Vertex     Polygon에 수직인 방향의 벡터를 반환한다. 길이가 1이 되도록 정규화된다.
     */
    private static Vertex getTriangleNormalVector(Vertex vertex1, Vertex vertex2, Vertex vertex3) {

        // Takes the cross product of the unit vectors v3−v2 and v2−v1, then normalizes it.
        // Example: (0,0,0), (1,0,0), (1,1,0) give axis1 (0,1,0), axis2 (1,0,0) and normal
        // (0,0,−1). Equal adjacent vertices return null.
        Vertex axisRepresent = null;

        // 아래 계산에서 시작점과의 거리가 0이 되면 NaN이나 Inf가 생길 수 있다.
        double startToCenterDist = getVertexLength(vertex1, vertex2);
        double centerToEndDist = getVertexLength(vertex2, vertex3);
        if (startToCenterDist == 0 || centerToEndDist == 0) {
            return axisRepresent;
            }

        // 정규화 이후의 값
        double axis1X = (vertex3.x - vertex2.x) / centerToEndDist;
        double axis1Y = (vertex3.y - vertex2.y) / centerToEndDist;
        double axis1Z = (vertex3.z - vertex2.z) / centerToEndDist;
        Vertex axis1 = new Vertex(axis1X, axis1Y, axis1Z);

        // 정규화 이후의 값
        double axis2X = (vertex2.x - vertex1.x) / startToCenterDist;
        double axis2Y = (vertex2.y - vertex1.y) / startToCenterDist;
        double axis2Z = (vertex2.z - vertex1.z) / startToCenterDist;
        Vertex axis2 = new Vertex(axis2X, axis2Y, axis2Z);

        // 외적을 계산한다.
        double crossX = axis1.y * axis2.z - axis1.z * axis2.y;
        double crossY = axis1.z * axis2.x - axis1.x * axis2.z;
        double crossZ = axis1.x * axis2.y - axis1.y * axis2.x;

        // 외적의 결과 벡터
        axisRepresent = new Vertex(crossX, crossY, crossZ);

        // 길이를 확인하여 정규화한다.
        double vecLength = getVertexLength(axisRepresent);

        if(vecLength != 0){
            axisRepresent.x /= vecLength;
            axisRepresent.y /= vecLength;
            axisRepresent.z /= vecLength;
        }else {
            // A zero cross product, from parallel edges, is logged and returned as the zero
            // vector.
            TFLog.trace(TFLog.Category.CALC, "Illegal Normal Vector.");
        }
        
        return axisRepresent;
    }

    /**
     * 두 Vertex point간의 거리(Vector의 길이)를 반환한다.
     *
     * @param p1     정점 1
     * @param p2     정점 2
     * @return double    두 정점간의 Vector 크기
     */
    private static double getVertexLength(Vertex p1, Vertex p2) {
        // Euclidean distance between the two points.
        return Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y) + (p1.z - p2.z) * (p1.z - p2.z));
    }

    /**
     * 점의 위치 벡터의 크기를 반환한다.
     *
     * @param p     정점
     * @return double    위치 벡터의 크기
     */
    private static double getVertexLength(Vertex p) {
        // Length of the position vector, the distance from the origin.
        return Math.sqrt((p.x) * (p.x) + (p.y) * (p.y) + (p.z) * (p.z));
    }
}
