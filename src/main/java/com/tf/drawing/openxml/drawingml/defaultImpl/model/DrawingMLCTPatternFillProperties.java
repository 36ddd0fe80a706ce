package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * @Description Pattern Fill Descriptor // CT_PatternFillProperties,CT_PresetPatternVal
 * 
 * This element proceeds the definition of a pattern that is to be used as the fill for a shape, 
 * along with the definition of a foreground and background color to be applied to that fill.
 * 
 * The pattern fill is similar to picture fill that is tiled behind the shape.
 */
public class DrawingMLCTPatternFillProperties extends DrawingMLObject{
    
    /**
     * The two colors and the preset start null; a repeated setter call replaces the earlier value.
     */
    private DrawingMLCTColor fgClr = null;
    private DrawingMLCTColor bgClr = null;
    /**
     * The preset is a raw string with no check against known pattern names.
     */
    private String prst = null;
    
    public DrawingMLCTPatternFillProperties(){}
    
    public void setFgClr(DrawingMLCTColor fgClr) {
        this.fgClr = fgClr;
    }

    public void setBgClr(DrawingMLCTColor bgClr) {
        this.bgClr = bgClr;
    }

    public String getPrst() {
        return prst;
    }

    public void setPrst(String prst) {
        this.prst = prst;
    }

}
