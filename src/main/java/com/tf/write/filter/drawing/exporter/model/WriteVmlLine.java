package com.tf.write.filter.drawing.exporter.model;

import com.tf.write.filter.drawing.WriteVmlUtil;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.model.ImageData;
import com.tf.drawing.vml.model.Stroke;
import com.tf.drawing.vml.model.StyleAttribute;
import com.tf.drawing.vml.model.VmlConvertUtil;
import com.tf.drawing.vml.model.VmlLine;
import com.tf.write.util.Converter;

import java.awt.Rectangle;

/**
 * vml 라인에 대한 포맷 요소들을 채워놓는 곳.
 */
public class WriteVmlLine extends VmlLine {

    
    private WriteClientElement clientElement;
    /**
     * 생성자. 
     * VML에 들어가는 모든 요소를 채워준다.
     * @param lineShape
     */
    public WriteVmlLine(IShape lineShape) {
        super(lineShape);
        // The wrap type, anchor lock and CLIENT_TEXTBOX string are captured now. A textbox
        // property set after construction is not seen, which is why V_shape2 stores it before
        // building the exporter.
        clientElement = new WriteClientElement(lineShape);
        initAttributes();
        initElement();
    }
    
    private void initAttributes() {
        initStyle();
        initFromTo();
    }
    
    private void initStyle() {
        StyleAttribute styleAttr = this.getStyleAttr();
        WriteStyleAttribute.initStyleAttribute(shape, styleAttr);
        // These fixed values replace the size and offsets computed by WriteStyleAttribute. The
        // line's placement comes from the from and to attributes instead.
        styleAttr.setTop(0);
        styleAttr.setLeft(0);
        styleAttr.setMargin_Top(0);
        styleAttr.setMargin_Left(0);
        styleAttr.setWidth(100);
        styleAttr.setHeight(100);
        styleAttr.setWidthPoint(0);
        styleAttr.setHeightPoint(0);
    }

    private void initFromTo() {
        
        Rectangle bounds = WriteVmlUtil.getBounds(shape);
        // With null bounds, from and to keep whatever defaults the base line has.
        if (bounds != null) {
            float fromX = (float)bounds.getX();
            float fromY = (float)bounds.getY();
            float toX = (float)bounds.getWidth();
            float toY = (float)bounds.getHeight();
            
            super.setFromX(fromX);
            super.setFromY(fromY);
            // The end point is the origin plus the size. For example, bounds (10, 20, 30, 40) give
            // from (10, 20) and to (40, 60), so the line always runs from the top-left corner to
            // the bottom-right corner.
            super.setToX(fromX + toX);
            super.setToY(fromY + toY);
        }
    }
    
    private void initElement() {
        int imageIndex = VmlConvertUtil.getShapeImageIdx(shape);
        if (imageIndex != -1) {
            ImageData data = super.getImageData();
            if (data != null ) {
                data.setSrc(WriteVmlUtil.getImageSrcName(imageIndex));
            }
        }

        imageIndex = VmlConvertUtil.getFillImageIdx(shape);
        if (imageIndex != -1) {
            super.getFill().setSrc(WriteVmlUtil.getImageSrcName(imageIndex));
        }

        imageIndex = VmlConvertUtil.getLineImageIdx(shape);
        if (imageIndex != -1) {
            Stroke stroke = super.getStroke();
            if (stroke != null) {
                stroke.setSrc(WriteVmlUtil.getImageSrcName(imageIndex));
            }
        }

    }    
    private String getFromToAttribute() {
        
        StringBuffer fromToStr = new StringBuffer();
        // A child line writes raw float values with no unit, for example from="10.0,20.0". A
        // top-level line converts each coordinate and appends "pt".
        if (shape.isChild()) {
            fromToStr.append("from=\"" + super.getFromX() + "," + super.getFromY() + "\" "); 
            fromToStr.append("to=\"" + super.getToX() + "," + super.getToY() + "\"");
        } else {
            float fromX = super.getFromX();
            float fromY = super.getFromY();
            float toX = super.getToX();
            float toY = super.getToY();
            
            float convertedFromX = Converter.convert(0, fromX, 1);
            float convertedFromY = Converter.convert(0, fromY, 1);
            float convertedToX = Converter.convert(0, toX, 1);
            float convertedToY = Converter.convert(0, toY, 1);

            fromToStr.append("from=\"" + convertedFromX + "pt," + convertedFromY + "pt\" "); 
            fromToStr.append("to=\"" + convertedToX + "pt," + convertedToY + "pt\"");            
        }
        
        
        return fromToStr.toString();
    }

    @Override
    public String toString() { return null; }

    @Override
    protected String getClientAttribute() {
        // Supplies the from and to attribute text, which the base line presumably adds to its
        // element.
        return getFromToAttribute();
    }

    @Override
    protected String getClientElement() {
        // Supplies the w10:wrap element, an optional w10:anchorlock, and the textbox XML captured
        // at construction.
        return clientElement.toVML();
    }
}
