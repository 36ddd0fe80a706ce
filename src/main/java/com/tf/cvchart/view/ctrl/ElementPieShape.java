package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.ElementPieShapeView;
import com.tf.cvchart.view.abs.ChartGraphics;

import java.awt.geom.Point2D;

/**
 * chart에서 Pie chart의 각각의 데이터 점이다.
 */
public class ElementPieShape extends ElementPlaneShape {
    
    private Point2D[] trackerPoints;
    private byte shapeType;
    private double threeDimHeight = 0;
    private double startAngle = 0;
    private double extAngle = 0;
    
    public ElementPieShape(Node model, AbstractNode parent) {
        super(model, parent);
        painter = new ElementPieShapeView(this);
    }

    @Override
    public boolean hasShadow() {
        ChartFormat chartFormat = (ChartFormat)getParent().getParent();
        // A 3D pie never has a shadow, whatever the point or group settings say.
        return chartFormat.is3DChart() ? false : super.hasShadow();
    }

	/**
     * {@inheritDoc}
     */
    @Override
    public void fillShadow(ChartGraphics<?> cg) {
		// Uses the point's own area, line and fill formats for the black shadow shape.
		if (hasShadow()) {
			DataFormatDoc dataFormatDoc = (DataFormatDoc)getModel();
			cg.fillBlackShadow(shape, dataFormatDoc.getDataAreaFormat(),
					dataFormatDoc.getDataLineFormat(), dataFormatDoc.getDataFillFormat());
		}
    }

    @Override
    public String toString() {
        String str = "@ElementPieShapeView cateegory index : " + getCategoryIndex() + " ::";
        
        // Shape types 0 to 4 get a label. Any other value leaves only the category part.
        switch(getShapeType()) {
        case 0:
            str += "SliceStart";
            break;
        case 1:
            str += "SliceEnd";
            break;
        case 2:
            str += "ArcStart";
            break;
        case 3:
            str += "ArcEnd";
            break;
        case 4:
            str += "PieTop";
            break;
        default:
            break;
        }
        
        return str;
    }
    
    /**
     * 해당 Series에서 이 Element의 역할을 반환한다.
     * 
     * @return 이 Element의 타입
     */
    public byte getShapeType() {
        return shapeType;
    }

    /**
     * 해당 Series에서 이 Element의 역할을 지정한다.    
     *
     * @param type 이 Element의 타입
     */
    public void setShapeType(byte type) {
        this.shapeType = type;
    }

    /**
     * 마우스 포인팅에 대한 텍스트 트랙커 동작을 위한 포인트 값을 반환한다.
     * 
     * @param index 트랙커에서 사용될 포인트 인덱스
     * @return  트랙커에서 사용될 포인트 값
     */
    public Point2D getTrackerPoint(byte index) {
        // The index must fall within the array passed to setTrackerPoints, or the array access
        // throws.
        return trackerPoints[index];
    }

    /**
     * 마우스 포인팅에 대한 텍스트 트랙커 동작을 위한 포인트 값들을 저장한다. 
     * 
     * @param trackerPoints 트랙커에서 사용될 포인트들
     */
    public void setTrackerPoints(Point2D[] trackerPoints) {
        this.trackerPoints = trackerPoints;
    }
    
    /**
     * 이 Element가 가지고 있는 3D Pie chart에서 두께값.
     * 
     * @return 이 Element가 가지고 있는 3D Pie chart에서 두께값
     */
    public double getThreeDimHeight() {
        // Stays 0 until setThreeDimHeight is called.
        return threeDimHeight;
    }

    /**
     * 이 Element가 가지고 있는 3D Pie chart에서 두께값을 지정한다.
     * 
     * @param height 3D Pie chart에서 두께값
     */
    public void setThreeDimHeight(double height) {
        threeDimHeight = height;
    }

    /**
     * 이 Element가 가지고 있는 파생 Element에서 사용될 회전각을 반환한다.
     * 
     * @return 이 Element가 가지고 있는 파생 Element에서 사용될 회전각
     */
    public double getExtAngle() {
        // Both angles stay 0 until their setters are called.
        return extAngle;
    }

    /**
     * 이 Element가 가지고 있는 파생 Element에서 사용될 회전각을 지정한다.
     * 
     * @param theta element에서 사용될 회전각
     */
    public void setExtAngle(double theta) {
        extAngle = theta;
    }

    /**
     * 이 Element가 가지고 있는 파생 Element에서 사용될 시작각을 반환한다.
     * 
     * @return element에서 사용될 시작각
     */
    public double getStartAngle() {
        return startAngle;
    }    

    /**
     * 이 Element가 가지고 있는 파생 Element에서 사용될 시작각을 지정한다.
     * 
     * @param theta element에서 사용될 시작각
     */
    public void setStartAngle(double theta) {
        startAngle = theta;
    }
    
}
