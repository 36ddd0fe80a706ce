/*
 * Builds the VML group model for a group shape. It fills the common style with WriteStyleAttribute
 * and then derives the group's coordinate origin and size from that style. A child group takes its
 * coordinate space directly from its own left, top, width and height. A top-level group scales its
 * point margins and size by 20, and uses 100 in place of any zero size first.
 */
package com.tf.write.filter.drawing.exporter.model;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.model.StyleAttribute;
import com.tf.drawing.vml.model.VmlGroup;

import java.awt.Dimension;
import java.awt.Point;

public class WriteVmlGroup extends VmlGroup {

    public WriteVmlGroup(IShape shape) {
        super(shape);
        initAttributes();
        initElement();
    }
    
    private void initAttributes() {
        initStyle();
    }

    private void initStyle() {
        StyleAttribute styleAttr = this.getStyleAttr();
        // The style must be filled first, because the coordinate values below are read back from
        // it.
        WriteStyleAttribute.initStyleAttribute(shape, styleAttr);

        int coordOriginX;
        int coordOriginY;
        int coordSizeWidth;
        int coordSizeHeight;

        //firstChild와 firstChild가 아닐때로 나눈다.
        if (shape.isChild()) {
            // For a child group, the coordinate origin and size copy the style's left, top, width
            // and height, truncated to int.
            coordOriginX = (int) getStyleAttr().getLeft();
            coordOriginY = (int) getStyleAttr().getTop();

            coordSizeWidth = (int) getStyleAttr().getWidth();
            coordSizeHeight = (int) getStyleAttr().getHeight();
            
            this.getCoreAttrs().setCoordOrigin(new Point(coordOriginX, coordOriginY));
            this.getCoreAttrs().setCoordSize(new Dimension(coordSizeWidth, coordSizeHeight));
        } else {
            // For a top-level group, the origin is the point margin times 20, truncated. For
            // example, a margin-left of 36.5 gives 730.
            coordOriginX = (int) (getStyleAttr().getMargin_Left() * 20);
            coordOriginY = (int) (getStyleAttr().getMargin_Top() * 20);

            coordSizeWidth = (int)getStyleAttr().getWidthPoint();
            coordSizeHeight = (int)getStyleAttr().getHeightPoint();
            
            //현재는 절대 좌표계일때는 둘중 하나가 0일때, 둘다모 0일때, 둘 다 값이 존재할 때를 모두 아래와 같이 판단한다.
            coordSizeWidth = (coordSizeWidth == 0)? 100 : coordSizeWidth;
            coordSizeHeight = (coordSizeHeight == 0)? 100 : coordSizeHeight;
            this.getCoreAttrs().setCoordSize(new Dimension(coordSizeWidth * 20, coordSizeHeight * 20));

            this.getCoreAttrs().setCoordOrigin(new Point(coordOriginX, coordOriginY));
        }
    }

    private void initElement() {
        
    }
}
