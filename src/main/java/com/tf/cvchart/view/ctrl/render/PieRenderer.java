/*
 * Turns the first series of a pie chart into ElementPieShape elements: recalcPie converts each
 * value to a slice angle proportional to its share of the absolute total, has PieShapeMaker build
 * the slice geometry, and addPieShape adds one element for the slice's main shape plus one for
 * each side face the geometry provides. Each element is tagged with a shape type and the slice's
 * start and extent angles. For 3D charts, sortElements then reorders the group so that slice faces
 * come first, arc faces next and main shapes last, with faces of the same kind ordered by angle
 * through isFront.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.Element;
import com.tf.cvchart.view.ctrl.ElementPieShape;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.PlotArea;
import com.tf.cvchart.view.ctrl.data.RenderData;
import com.tf.cvchart.view.ctrl.util.PieShape;
import com.tf.cvchart.view.ctrl.util.PieShapeMaker;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * This class make pie ElementPieShape Object.
 */
public class PieRenderer extends Renderer {

    /**
     * Pie renderer.
     * 
     * @param parentElmView
     *            parent view
     */
    public PieRenderer(GroupOfElements parentElmView) {
        super(parentElmView);
    }

    public void makeElements() {
        recalcPie();
    }
    
     /**
     * Sort the elemet before rendering.
     */
    public void sortElements() {
        // Only 3D pies are reordered; in 2D the elements keep the order in which addPieShape added
        // them.
        if (getRenderView().is3DChart()) {
            GroupOfElements grp = getElements();
            int count = grp.getChildCount();
            // The sort works on a copy so the group can be cleared and refilled in sorted order at
            // the end.
            ArrayList array = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                array.add(grp.getChild(i));
            }
            // Bubble sort: each pass pushes later-drawn elements toward the end, and n shrinks to
            // the position of the pass's last swap, since everything past it is already in order.
            for (int n = count, i = 0; i < count; i++) {
                int nCount = n;
                // bubble down
                for (int j = 1; j < n; j++) {
                    ElementPieShape elm1 = (ElementPieShape) array.get(j - 1);
                    ElementPieShape elm2 = (ElementPieShape) array.get(j);
                    int result = compareDrawingOrder(elm1, elm2);
                    if (result > 0) {
                        array.set(j - 1, elm2);
                        array.set(j, elm1);
                        nCount = j;
                    }
                }
                n = nCount;
            }
            getElements().removeAll();
            for (int i = 0; i < count; i++)
                getElements().add((AbstractNode) array.get(i));
        }
    }

    /**
     * A positive result means elm1 is drawn after elm2 and moves it toward the end, giving slice
     * faces (0, 1), then arc faces (2, 3), then main shapes (4); a pair of any other types
     * compares as 0 and is not swapped.
     */
    private int compareDrawingOrder(ElementPieShape elm1, ElementPieShape elm2) {
        // main face (type 4) is drawn last
        if (elm1.getShapeType() == 4)
            return 1;
        if (elm2.getShapeType() == 4)
            return -1;

        // arc faces (types 2, 3) are drawn after the other faces,
        // among themselves by position
        if (elm1.getShapeType() == 2
                || elm1.getShapeType() == 3) {
            if (elm2.getShapeType() == 2
                    || elm2.getShapeType() == 3)
                return isFront(elm1, elm2) ? 1 : -1;
            return 1;
        }
        // slice faces (types 0, 1) are drawn before the other faces,
        // among themselves by position
        if (elm1.getShapeType() == 0
                || elm1.getShapeType() == 1) {
            if (elm2.getShapeType() == 0
                    || elm2.getShapeType() == 1)
                return isFront(elm1, elm2) ? 1 : -1;
            return -1;
        }
        return 0;
    }

    /**
     * The face whose angle has the larger -sin counts as in front and is drawn later; end faces
     * use the slice's end angle, the others its start angle. Example: a face at 270 degrees gives
     * 1 and one at 90 degrees gives -1, so the first is in front. Anything other than two pie
     * shapes gives false.
     */
    private boolean isFront(Element e1, Element e2) {
        boolean result = false;
        if (e1 instanceof ElementPieShape && e2 instanceof ElementPieShape) {
            ElementPieShape p1 = (ElementPieShape) e1;
            ElementPieShape p2 = (ElementPieShape) e2;
            // end faces (types 1, 3) are placed at the end angle of the slice
            double a1 = p1.getShapeType() == 3
                    || p1.getShapeType() == 1 ? Math.toRadians(p1.getStartAngle()
                    + p1.getExtAngle()) : Math.toRadians(p1.getStartAngle());
            double a2 = p2.getShapeType() == 3
                    || p2.getShapeType() == 1 ? Math.toRadians(p2.getStartAngle()
                    + p2.getExtAngle()) : Math.toRadians(p2.getStartAngle());
                    
            double d1 = -Math.sin(a1);
            double d2 = -Math.sin(a2);
            result = d1 > d2;
        }
        return result;
    }

    /**
     * calc2D pie position.
     */
    protected void recalcPie() {
        RenderData data = getRenderView().getRenderData();
        // With no data, no elements are added.
        if (data.isNullData())
            return;
        PieRec pieRec;
        // The pie record supplies the start angle; charts of another type fall back to a fresh
        // PieRec.
        if (getChartFormatDoc().isPieChart()) {
            pieRec = (PieRec) getChartFormatDoc().getChartTypeRec();
        } else {
            pieRec = new PieRec(); // default
        }
        // Degrees per unit of absolute value in series 0, the only series drawn. Example: values
        // 10, -30 and 60 sum to 100 in absolute value, giving a factor of 3.6 and slices of 36,
        // 108 and 216 degrees.
        double factor = 360.0 / data.getAbsSumOfSeriesData(0);
        short gap = getGroupDistance();
        short defaultSliceDisplacement;
        // Chart-group explosion used for points without their own pie format; 0 when the group has
        // none.
        if (getChartFormatDoc().getChartGroupDataFormat() != null
                && getChartFormatDoc().getChartGroupDataFormat().getDataPieFormat() != null) {
            defaultSliceDisplacement = getChartFormatDoc().getChartGroupDataFormat().getDataPieFormat()
                    .getRelativeSlicePosition();
        } else {
            defaultSliceDisplacement = 0;
        }
        // Slices are laid out in a rectangle at the origin with the plot area's size, taken from
        // the AxisGroup two levels above the view.
        PlotArea plotArea = ((AxisGroup) getRenderView().getParent().getParent()).getPlotArea();
        Rectangle innerBounds = new Rectangle(0, 0, plotArea.getWidth(), plotArea.getHeight());
        PieShapeMaker pieShapeMaker = new PieShapeMaker(innerBounds, gap);
        pieShapeMaker.setStartAngle(pieRec.getStartAngle());
        // Elevation, height ratio and rotation come from the 3D option and are set before setup,
        // which is told whether to build 3D geometry.
        if (getRenderView().is3DChart()) {
            _3DRec _3d = getChartFormatDoc().get3DOption();
            pieShapeMaker.setElevationAngle(_3d.getElevationAngle());
            pieShapeMaker.setHeightRatio(_3d.getHeight());
            pieShapeMaker.setRotationAngle(_3d.getRotationAngle());
        }
        pieShapeMaker.setup(getRenderView().is3DChart());

        // Running start angle: slice k starts where slice k-1 ended, so with the angles above the
        // slices start at 0, 36 and 144 degrees.
        double startAnlge = 0.0d;
        for (int k = 0, n = data.getCategoryCountAt(0); k < n; k++) {
            // get data format
            // if the element-style is not set : the default slice position of the chart group will apply.
            DataFormatDoc style = getRenderView().getElementStyle(0, k);
            PieFormatRec pieFormatRec1;
            short explosion;
            if (style != null) {
                pieFormatRec1 = style.getDataPieFormat();
            } else {
                pieFormatRec1 = null;
            }
            // A point's own pie format overrides the chart-group default, even when its value is
            // 0.
            explosion = (pieFormatRec1 != null) ? pieFormatRec1.getRelativeSlicePosition() : defaultSliceDisplacement;

            double angle = 0.0;
            Number value = data.get((byte) 0, 0, k);
            // A null value leaves a zero-degree slice, which is still built and added, so every
            // category gets elements.
            if (value != null)
                angle = Math.abs(value.doubleValue());
            angle = factor * angle;
            PieShape shape = pieShapeMaker.createShape(startAnlge, angle, explosion, k, getRenderView().is3DChart());
            addPieShape(0, k, shape);
            startAnlge += angle;
        }

    }

    /**
     * Add PieShape to ElementPieShape.
     * 
     * @param seriesIndex
     *            series index
     * @param categoryIndex
     *            category index
     * @param shape
     *            PieShape to add
     */
    protected void addPieShape(int seriesIndex, int categoryIndex, PieShape shape) {
        // All elements of a slice share the point's style and indices; only the main shape (type
        // 4) gets tracker points and the 3D height.
        DataFormatDoc style = getRenderView().getElementStyle(seriesIndex, categoryIndex);
        ElementPieShape mainElm = new ElementPieShape(style, getElements());
        mainElm.setAll(seriesIndex, categoryIndex, shape.getMainShape());
        mainElm.setShapeType((byte) 4);
        mainElm.setTrackerPoints(shape.getTrackerPoints());
        mainElm.setThreeDimHeight(shape.getThreeDimHeight());
        mainElm.setStartAngle(shape.getStartAngle());
        mainElm.setExtAngle(shape.getExtAngle());
        getElements().add(mainElm);

        // Each side face is added only when the maker built one and carries the slice's start and
        // extent angles so isFront can place it; types 2 and 3 mark the start and end arc faces, 0
        // and 1 the start and end slice faces.
        if (shape.getFaceShapeOfStartArc() != null) {
            ElementPieShape face1 = new ElementPieShape(style, getElements());
            face1.setAll(seriesIndex, categoryIndex, shape.getFaceShapeOfStartArc());
            face1.setShapeType((byte) 2);
            face1.setStartAngle(shape.getStartAngle());
            face1.setExtAngle(shape.getExtAngle());
            getElements().add(face1);
        }
        if (shape.getFaceShapeOfEndArc() != null) {
            ElementPieShape face1 = new ElementPieShape(style, getElements());
            face1.setAll(seriesIndex, categoryIndex, shape.getFaceShapeOfEndArc());
            face1.setShapeType((byte) 3);
            face1.setStartAngle(shape.getStartAngle());
            face1.setExtAngle(shape.getExtAngle());
            getElements().add(face1);
        }
        if (shape.getFaceShapeOfStartSlice() != null) {
            ElementPieShape face1 = new ElementPieShape(style, getElements());
            face1.setAll(seriesIndex, categoryIndex, shape.getFaceShapeOfStartSlice());
            face1.setShapeType((byte) 0);
            face1.setStartAngle(shape.getStartAngle());
            face1.setExtAngle(shape.getExtAngle());
            getElements().add(face1);
        }
        if (shape.getFaceShapeOfEndSlice() != null) {
            ElementPieShape face1 = new ElementPieShape(style, getElements());
            face1.setAll(seriesIndex, categoryIndex, shape.getFaceShapeOfEndSlice());
            face1.setShapeType((byte) 1);
            face1.setStartAngle(shape.getStartAngle());
            face1.setExtAngle(shape.getExtAngle());
            getElements().add(face1);
        }
    }
}
