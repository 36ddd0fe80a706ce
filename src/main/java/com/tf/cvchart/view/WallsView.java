package com.tf.cvchart.view;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.Walls;
import com.tf.cvchart.view.ctrl.data.LineFormat;

import java.awt.Shape;

/**
 * Walls를 Graphics Object로 변환합니다.
 * 
 */
public class WallsView extends AbstractView{

    /**
     * 생성자
     * @param me 본 객체의 원소
     */
    public WallsView(AbstractNode me) {
        super(me);
    }

    /**
     * 벽을 Graphics Object로 변환합니다.
     * @param g 
     */
    @Override
    public void paintContent(ChartGraphics<?> g) {
        //Walls 객체를 가져옴
        Walls walls = (Walls)controller;
        // When the pair axis doc is null, all three formats below become null, but the shapes are
        // still painted.
        AxisDoc valAxisDoc = walls.getPairAxisDoc();
        
        AreaFormatRec areaFormatRec = valAxisDoc==null? null : valAxisDoc.get3DAreaFormat();
        // This is also null when the axis has no 3D line.
        LineFormatRec lineFormatRec = (valAxisDoc == null || valAxisDoc.get3DLine() == null)? null : valAxisDoc.get3DLine().getLineFormat();
        FillEffectFormat fillEffectFormat = valAxisDoc == null? null : valAxisDoc.get3DFillFormat();
        // The same border format is shared by every branch below.
        LineFormat borderLineFormat = new LineFormat((short)0x0, 15);

        //어떤 모양으로 변환할지 정해진다.
        Shape floorShape = walls.getFloorShape();
        Shape sideShape = walls.getSideShape();

        // The branches are exclusive and the first match wins. Axis type 0 paints only the floor,
        // with mask 0xF. Axis type 1 paints floor and side with mask 39 (0x27). The third branch
        // is reached only when the floor exists without a side shape and 2D walls are enabled.
        if(walls.getAxisType() == 0 && floorShape != null){ 
            //카테고리 축 - 3D인 경우
            paintShape(g, (byte)0xF, borderLineFormat, areaFormatRec, lineFormatRec, fillEffectFormat, floorShape);
            
        } else if(walls.getAxisType() == 1 &&
            floorShape != null && sideShape != null) {
            //밸류축 - 3D 인 경우
            paintShape(g, (byte)(0xff & 39), borderLineFormat, areaFormatRec, lineFormatRec, fillEffectFormat, floorShape, sideShape);
            
        } else if(walls.getAxisType() == 1 && walls.isUse2DWalls() &&
            floorShape != null) {
            //밸류축 - 2D, 영역형, 방사형인 경우
            paintShape(g, (byte)(0xff & 39), borderLineFormat, areaFormatRec, lineFormatRec, fillEffectFormat, floorShape);
        }
    }
    
    /**
     * shape을 채우고 외곽선을 그려서 Graphics Object로 만든다.
     * @param g
     * @param shapeMask
     * @param borderLineFormat 외곽선에 대한 포맷
     * @param areaFormatRec
     * @param lineFormatRec
     * @param fillEffectFormat
     * @param first 1번째 shape
     */
    private void paintShape(ChartGraphics<?> g, byte shapeMask,  LineFormat borderLineFormat,
        AreaFormatRec areaFormatRec, LineFormatRec lineFormatRec, FillEffectFormat fillEffectFormat, Shape first) {
        // The single-shape form passes null as the second shape, so only the first is painted.
        paintShape(g, shapeMask, borderLineFormat, areaFormatRec, lineFormatRec, fillEffectFormat, first, null);
    }
    
    /**
     * shape을 채우고 외곽선을 그려서 Graphics Object로 만든다.
     * @param g
     * @param shapeMask
     * @param borderLineFormat 외곽선에 대한 포맷
     * @param areaFormatRec
     * @param lineFormatRec
     * @param fillEffectFormat
     * @param first 1번째 shape
     * @param second 2번째 shape
     */
    private void paintShape(ChartGraphics<?> g, byte shapeMask, LineFormat borderLineFormat,
        AreaFormatRec areaFormatRec, LineFormatRec lineFormatRec, FillEffectFormat fillEffectFormat,
        Shape first, Shape second) {
        // Null shapes are skipped. The second shape is painted after the first, so it lies over
        // any overlap.
        if(first != null) {
            g.fillAndDraw(first, lineFormatRec, areaFormatRec, fillEffectFormat, borderLineFormat, shapeMask);
        }
        if(second != null) {
            g.fillAndDraw(second, lineFormatRec, areaFormatRec, fillEffectFormat, borderLineFormat, shapeMask);
        }
    }
}
