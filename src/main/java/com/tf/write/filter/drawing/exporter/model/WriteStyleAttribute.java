/*
 * Fills a VML style attribute from a shape's bounds, its position and extra formats, and its text
 * format. The steps run in order: size, position flag, coordinates with the mso-position keywords,
 * the relative anchors, z-index, and finally wrap style. A missing or constant PositionFormat or
 * ExtraFormat is replaced by a new default, so no step ever sees null. Settings whose codes are
 * not mapped are left untouched on the style attribute.
 */
package com.tf.write.filter.drawing.exporter.model;

import com.tf.write.filter.drawing.WriteVmlUtil;
import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.drawing.vml.model.StyleAttribute;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.util.Converter;

import java.awt.Rectangle;

/**
 * Spec상에 Attribute는 아니나 VML상에서 v:shape의 style="" 의 attribute.
 * 
 * 여기에서는 이 스타일 속성들의 값들을 세팅해주게 된다.
 */
public class WriteStyleAttribute {

    public static void initStyleAttribute(IShape shape, StyleAttribute styleAttr) {

        // A null or constant format is swapped for a fresh default, so each step below can read it
        // without a null check.
        PositionFormat posFormat = (PositionFormat) shape.get(WordDrawingConstants.MSO_POSITION);
        if (posFormat == null || posFormat.isConstant()) { posFormat = new PositionFormat(); }
        ExtraFormat extraFormat = (ExtraFormat ) shape.get(WordDrawingConstants.EXTRA_ATTRI);
        if (extraFormat == null || extraFormat.isConstant()) { extraFormat = new ExtraFormat(); }
        TextFormat textFormat = shape.getTextFormat();
        if (extraFormat == null || extraFormat.isConstant()) { extraFormat = new ExtraFormat(); }

        initSize(shape, styleAttr, posFormat, extraFormat);
        initStyle_Position(styleAttr, posFormat, extraFormat);
        initStyle_Coordinates(shape, styleAttr, posFormat, extraFormat);
        initStyle_CoordinatesRel(styleAttr, posFormat, extraFormat);
        initStyle_Distances(styleAttr, posFormat, extraFormat);
        initEtc(shape, styleAttr, posFormat, extraFormat);
        
        if (textFormat != null) {
            initStyle_Wrap(styleAttr, textFormat);
        }
    }
    
    
    private static void initSize(IShape shape, StyleAttribute styleAttr, PositionFormat posFormat, ExtraFormat extraFormat) {

        Rectangle bounds = WriteVmlUtil.getBounds(shape);
        //firstChild와 firstChild가 아닐때로 나눈다.
        if (shape.isChild()) {
            float width = (float) (bounds.getWidth());
            float height = (float) (bounds.getHeight());

            styleAttr.setWidth((int)width);
            styleAttr.setHeight((int)height);
        } else {
            float width = (float) (bounds.getWidth());
            float height = (float) (bounds.getHeight());
            styleAttr.setWidthPoint(Converter.convert(0, width, 1));
            styleAttr.setHeightPoint(Converter.convert(0, height, 1));            
        }
    }

    
    private static void initStyle_Position(StyleAttribute styleAttr, PositionFormat posFormat, ExtraFormat extraFormat){
        
        // The position is set only when the absolute flag is on. Otherwise the style's existing
        // position is left as it is.
        if(extraFormat.isPositionAbsolute()){
            styleAttr.setPosition("absolute");
        }
    }
    
    private static void initStyle_Coordinates(IShape shape, StyleAttribute styleAttr, PositionFormat posFormat, ExtraFormat extraFormat){

        /** 좌표와 mso-position 값을 설정한다. */
        Rectangle bounds = WriteVmlUtil.getBounds(shape);
        
        //firstChild와 firstChild가 아닐때로 나눈다.
        if (shape.isChild()) {
            // Offsets follow the same split as the size. A child gets integer left and top, and a
            // top-level shape gets converted margin-left and margin-top.
            float left = (float) (bounds.getX());
            float top = (float) (bounds.getY());

            styleAttr.setLeft((int)left);
            styleAttr.setTop((int)top);
        } else {
            float left = (float) (bounds.getX());
            float top = (float) (bounds.getY());
            styleAttr.setMargin_Left(Converter.convert(0, left, 1));
            styleAttr.setMargin_Top(Converter.convert(0, top, 1));            
        }
        
        // Codes 0 to 5 map to keywords, so for example 2 gives "center". Any other code leaves the
        // horizontal position unset. The vertical switch below uses the same codes, with top and
        // bottom in place of left and right.
        int posHorz = posFormat.getPosHorz();
        switch (posHorz) {
            case 0:
                styleAttr.setMSO_Position_Horizontal("absolute");
                break;
            case 1: 
                styleAttr.setMSO_Position_Horizontal("left");
                break;
            case 2:
                styleAttr.setMSO_Position_Horizontal("center");
                break;
            case 3:
                styleAttr.setMSO_Position_Horizontal("right");
                break;
            case 4:
                styleAttr.setMSO_Position_Horizontal("inside");
                break;
            case 5:
                styleAttr.setMSO_Position_Horizontal("outside");
                break;
        }
        
        int posVert = posFormat.getPosVert();
        switch (posVert) {
            case 0:
                styleAttr.setMSO_Position_Vertical("absolute");
                break;
            case 1: 
                styleAttr.setMSO_Position_Vertical("top");
                break;
            case 2:
                styleAttr.setMSO_Position_Vertical("center");
                break;
            case 3:
                styleAttr.setMSO_Position_Vertical("bottom");
                break;
            case 4:
                styleAttr.setMSO_Position_Vertical("inside");
                break;
            case 5:
                styleAttr.setMSO_Position_Vertical("outside");
                break;
        }

    }

    private static void initStyle_CoordinatesRel(StyleAttribute styleAttr, PositionFormat posFormat, ExtraFormat extraFormat) {

        // Only codes 0, 1 and 3 are mapped. Code 2 or any other value leaves the relative anchor
        // unset. Code 3 means "char" horizontally but "line" vertically.
        int posHorRel = posFormat.getPosHorzRelative();
        switch(posHorRel){
            case 0:
                styleAttr.setMSO_Position_Horizontal_Relative("margin"); 
                break; 
            case 1:
                styleAttr.setMSO_Position_Horizontal_Relative("page");
                break;
            case 3:
                styleAttr.setMSO_Position_Horizontal_Relative("char");
                break;
        }
        
        //MSO_Position_Vertical_Relative
        int posVerRel = posFormat.getPosVertRelative();
        switch(posVerRel){
            case 0:
                styleAttr.setMSO_Position_Vertical_Relative("margin");
                break;
            case 1:
                styleAttr.setMSO_Position_Vertical_Relative("page");
                break;
            case 3:
                styleAttr.setMSO_Position_Vertical_Relative("line");
                break;
        }
    }

    private static void initStyle_Distances(StyleAttribute styleAttr, PositionFormat posFormat, ExtraFormat extraFormat) {

        // mso-wrap-distance 값은 처리하지 않는다.

    }

    private static void initStyle_Wrap(StyleAttribute styleAttr, TextFormat textFormat) {
        // Only wrap mode 2 writes mso-wrap-style "none". Every other mode leaves the wrap style as
        // it was.
        if (textFormat.getWrapMode() != -1 && textFormat.getWrapMode() == 2) {
            styleAttr.setMSO_Wrap_Style("none");
        }
    }

    private static void initEtc(IShape shape, StyleAttribute styleAttr, PositionFormat posFormat, ExtraFormat extraFormat) {
        // Z-INDEX Z값은 IndexOf의 1+ 이다.
        int zIndex = -1;
        // A shape below the text gets z-index -1. Any other shape gets its 1-based place in its
        // container's shape list, so the third shape (index 2) gets 3, and a shape missing from
        // the list gets 0.
        if (extraFormat.isBelowText()) {
            zIndex = -1;
        } else {
            zIndex = shape.getContainer().getShapeList().indexOf(shape) + 1;
        }
        styleAttr.setZ_index(zIndex);
    }
}
