/*
 * Paints an axis's tick labels and then its tick marks, reading the texts, rectangles, points and
 * formats from the TickLabels controller held in the inherited controller field. Labels reuse one
 * AttributedChartText and one ChartTextPaintInfo, refilled for each label before it is drawn.
 * Major ticks are drawn first, then minor ones, each through the 2D or 3D path. Both paths take a
 * base length, shrink it to 3/4 for minor ticks, pick an offset from the tick type and axis
 * placement, and then halve the length unless the tick type is 3.
 */
package com.tf.cvchart.view;

import com.tf.common.util.TFSystemInfo;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.PlotArea;
import com.tf.cvchart.view.ctrl.TickLabels;
import com.tf.cvchart.view.ctrl.chart3d.Section;
import com.tf.cvchart.view.ctrl.data.LineFormat;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;
import com.tf.cvchart.view.ctrl.util.CVChartMathUtils;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * TickLabels에 대한 View
 * 
 */
public class TickLabelsView extends AbstractView{
    /**
     * 생성자
     * @param chartNode Model Chart Node에 대한 Reference
     */
    public TickLabelsView(AbstractNode chartNode) {
        super(chartNode);
    }

    @Override
    public void paintContent(ChartGraphics<?> g) {
        // check is showing axis tick
        TickLabels tickLabels = (TickLabels)controller;
        // This check comes before both painting steps, so a hidden tick setting also suppresses
        // the labels.
        if(tickLabels.getAxis().isTickShowing() == false) {
            return;
        }
        // tick 라벨을 그린다.
        paintLabels(g, tickLabels);
        // tick을 그린다.
        paintTicks(g, tickLabels);
    }

    /**
     * paint tick labels
     * @param g
     * @param labels
     */
    private void paintLabels(ChartGraphics<?> g, TickLabels labels) {
        // The texts and rectangles are read in parallel by index, so rectArray needs at least as
        // many entries as labelTextList.
        ArrayList<String> labelTextList = labels.getLabelTexts();
        AttributedChartText attChartText = labels.getAttributedChartText();
        Rectangle[] rectArray = labels.getLabelRects();
        ChartTextPaintInfo textPaintInfo = labels.getChartTextPaintInfo();

        int size = labelTextList.size();

        // The font color index is pushed onto the text object before the loop because every label
        // reuses that same object.
        if(attChartText != null) {
            attChartText.setColorIndex(labels.getFontColorIndex());
        }

        // drawing only visible labels
        if(labels.is3DChart() && labels.getDrawingCube().isMinusElevation() && labels.getAxis().getAxisType() == 0) {
            // For a 3D chart with minus elevation, an axis of type 0 draws no labels, but its
            // ticks are still painted afterwards.
            return;
        }
        
        // On Android the axis format index is copied onto the shared text before any label is
        // drawn.
        if(TFSystemInfo.isAndroidSystem()) {
            attChartText.setFormatStrIndex(labels.getAxis().getFormatIndex());
        }
        
        // isShowingLabel sits in the loop condition, so when it is false nothing is drawn. The
        // paint info has to be regenerated for each label before drawText, because the text object
        // holds only the current label.
        for (int idx = 0; labels.isShowingLabel() && idx < size; idx++) {
            attChartText.setText(labelTextList.get(idx));
            // drawing text
            textPaintInfo.generateTextPaintInfo(attChartText, rectArray[idx], labels.isAutoColor());
            g.drawText(textPaintInfo, rectArray[idx]);
        }
    }

    /**
     * paint ticks
     * @param g
     * @param labels
     */
    private void paintTicks(ChartGraphics<?> g, TickLabels labels) {
        // Get Line Format
        LineFormatRec tickLineFormatRec = labels.getAxisDoc().getAxisLine().getLineFormat();

        //  draw major tick
        if (labels.isShowingMajorTick()) {
            if (labels.is3DChart()) {           //  3d tick            
                paintTicks3D(g, labels, labels.getTickMajorType(), labels.getMajorPoints(), tickLineFormatRec, labels.get3DRec(), false);
            } else {            //    2d tick
               paintTicks2D(g, labels, labels.getTickMajorType(), labels.getMajorPoints(), tickLineFormatRec, false);
            }
        }


        // draw minor tick
        if (labels.isShowingMinorTick()) {
            if (labels.is3DChart()) {           //  3d tick            
                paintTicks3D(g, labels, labels.getTickMinorType(), labels.getMinorPoints(), tickLineFormatRec, labels.get3DRec(), true);
            } else {            //    2d tick
               paintTicks2D(g, labels, labels.getTickMinorType(), labels.getMinorPoints(), tickLineFormatRec, true);
            }
        }
    }

    /**
     *  paint 2d ticks
     * @param g
     * @param labels
     * @param type
     * @param points
     * @param tickLineFormatRec
     * @param isMinor
     */
    private void paintTicks2D(ChartGraphics<?> g, TickLabels labels, byte type, ArrayList<Point2D> points, LineFormatRec tickLineFormatRec, boolean isMinor) {

        // For example, a label height of 20 gives a major tick of 10 and a minor tick of 7.5.
        double tickSize = labels.getLabelHeight() / 2;
        if(isMinor) {
            tickSize = tickSize * 3 / 4;
        }
        
        // get the offset value for the tick type and axis placement
       double offset = getOffset(tickSize, type, labels.getAxis().getAxisPlacement());

        // calculate the tick size
        if(type != 3) {
            tickSize /= 2;
        }
        
        // Draw the tick for each place
        switch(labels.getAxis().getAxisPlacement()) {
        // Placements 0 and 2 draw horizontal ticks starting at the absolute x of offset, and 1 and
        // 3 draw vertical ticks starting at the absolute y of offset. Any other placement draws no
        // ticks.
        case 0:
        case 2:
            // The axis's grandparent must be an AxisGroup, because its category count sets how
            // many rotated copies are drawn.
            AxisGroup mainAxGroup = (AxisGroup)labels.getAxis().getParent().getParent();
            int catCount = mainAxGroup.getGroupCategoryCount();
            int radius = labels.getAxis().getHeight();
            boolean isRotated = labels.getAxis().isRadarChart();
            
            for (int idx = 0; idx < points.size(); idx++) {
                Point2D point = points.get(idx);
                g.drawLine(offset, point.getY(), offset + tickSize, point.getY(), tickLineFormatRec, new LineFormat());
                
                if(isRotated) {
                    // radar chart: repeat the tick on each rotated axis
                    for (int j = 1; j < catCount; j++) {
                        Point2D p = CVChartMathUtils.rotate(360.0 / catCount * j, new Point2D.Double(offset, point.getY()), radius);
                        Point2D p1 = CVChartMathUtils.rotate(360.0 / catCount * j, new Point2D.Double(offset + tickSize, point.getY()), radius);
                        
                        g.drawLine(p, p1, tickLineFormatRec, new LineFormat());
                    }
                }
            }
        	break;
        case 1:
        case 3:
            	for (int idx = 0; idx < points.size(); idx++) {
	                Point2D point = points.get(idx);
	                g.drawLine(point.getX(), offset, point.getX(), offset + tickSize, tickLineFormatRec, new LineFormat());
                }
        	break;
        }        
    }

    private void paintTicks3D(ChartGraphics<?> g, TickLabels labels, byte type, ArrayList<Point2D> points, LineFormatRec tickLineFormatRec, _3DRec _3drec, boolean isMinor) {
        
        PlotArea pa = ((AxisGroup)labels.getAxis().getParent().getParent()).getPlotArea();
        // The base length is a fiftieth of the smaller plot-area side, so a 400x300 plot gives 6
        // for major ticks and 4.5 for minor ones.
        double tickSize = Math.min(pa.getHeight(), pa.getWidth()) / 50;       // 임의의 값

        if(isMinor) {
            tickSize = tickSize * 3 / 4;
        }
        
        // offset의 값을 설정한다.
       double offset = getOffset3D(tickSize, type, labels.getAxis().getAxisPlacement(), isValueAxisInverted(_3drec.getRotationAngle()));

        // calculate the tick size
        if(type != 3) {
            tickSize /= 2;
        }
       
        // The list must not be empty, because get(0) throws on an empty list.
        Point2D firstPoint = points.get(0);
        Point2D lastPoint = points.get(points.size() - 1);

        
        // The orientation comes from the first and last points. First (10,10) and last (12,200)
        // differ more in y, so the ticks are drawn horizontally from each point, and otherwise
        // they are drawn vertically. Unlike the 2D path, the offset here is added to each point.
        if(Math.abs(firstPoint.getX() - lastPoint.getX()) < Math.abs(firstPoint.getY() - lastPoint.getY())) {
            for (int idx = 0; idx < points.size(); idx++) {
                Point2D point = points.get(idx);
                g.drawLine(point.getX() + offset, point.getY(), point.getX() + offset + tickSize, point.getY(), tickLineFormatRec, new LineFormat());
            } 
        } else {
            for (int idx = 0; idx < points.size(); idx++) {
                Point2D point = points.get(idx);
                g.drawLine(point.getX(), point.getY() + offset, point.getX(), point.getY() + offset + tickSize, tickLineFormatRec, new LineFormat());
            }
        }
    }

    /**
     * 2D인 경우 label과 tick 사이의 Margin을 계산한다.
     * @param labelHeight
     * @param tickType
     * @param axPlace
     * @return
     */
    private double getOffset(double labelHeight, byte tickType, byte axPlace) {
        // The result is either 0 or minus half the given length. The callers pass the tick length,
        // not a label height. Type 3 always shifts, type 1 shifts at placements 1, 2 and 4, type 2
        // shifts at 0 and 3, and any other type gives 0.
        double ret = 0;
        switch(tickType) {
        case 3:
            ret = -labelHeight / 2;
            break;
        case 1:
            if(axPlace == 1 || axPlace == 2 || axPlace == 4) {
                ret = -labelHeight / 2;
            }
            break;
        case 2:
            if(axPlace == 0 || axPlace == 3) {
                ret = -labelHeight / 2;
            }
            break;
        }
        return ret;
    }


  /**
     * 3D인 경우 label과 tick 사이의 Margin을 계산한다. 
     * @param labelHeight
     * @param tickType
     * @param axPlace
     * @param valueAxisInverted 값이 반전된 경우
     * @return
     */
    private double getOffset3D(double labelHeight, byte tickType, byte axPlace, boolean valueAxisInverted) {
        // Type 3 always shifts and type 1 always shifts at placements 1, 3 and 4. At placements 0
        // and 2, type 1 shifts only when inverted and type 2 only when not inverted, so exactly
        // one of the two is shifted there.
        double ret = 0;
        switch(tickType) {
        case 3:
            ret = -labelHeight / 2;
            break;
        case 1:
            if(axPlace == 1 || axPlace == 3 || axPlace == 4) {
                ret = -labelHeight / 2;
            } else if(axPlace == 0 || axPlace == 2) {
                if(valueAxisInverted) {
                    ret = -labelHeight / 2;
                }
            }
            break;
        case 2:
            if(axPlace == 0 || axPlace == 2) {
                if(!valueAxisInverted) {
                    ret = -labelHeight / 2;
                }
            }
            break;
        }
        return ret;
    }

    /**
     * value축의 값이 반전되었는지 판단한다.
     * @param angle rotation angle 
     * @return
     */
    private boolean isValueAxisInverted(double angle) {
        // The angle is truncated to an int before Section.Minor, and only the results 11, 13, 15
        // and 17 count as inverted.
        switch(Section.Minor((int)angle)) {
        case 11:
        case 13:
        case 15:
        case 17:
            return true;
        default:
            return false;            
        }
    }
 }
