/*
 * Describes one table border line: width, dash pattern, compound style and color, each either set
 * explicitly or resolved from a theme line style chosen by lineRef. Reads pull slide, document and
 * theme data through the shape passed in, trying explicit values first, then the theme entry, then
 * fixed defaults. The static helpers convert to and from the drawing layer's LineFormat, and copy
 * and equals support duplicating and comparing borders.
 */
package com.tf.show.doc.table.context;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.table.type.STPresetLineDashVal;
import com.tf.show.util.ShowDocUtil;

import java.awt.Color;

public class TableLineContext {
	/**Line style is one of the LineStyles, which are from line style list in Theme*/
	private Integer lineRef = null;
	/**
	 * A null width means no explicit width has been set, so getLineWidth falls back to the theme
	 * or to 1.
	 */
	private Double lineWidth;
    private STPresetLineDashVal lineDashVal;
    private STCompoundLine compoundLine;
    /**Line color can be ColorSchemeKey or DrawingMLMSOColor*/
    private Object lineColor;
    
    /**
     * A new context starts as a solid single line with no explicit width or color, so width and
     * color come from the theme or the defaults.
     */
    public TableLineContext(){
    	super();
    	lineWidth = null;
    	lineDashVal = STPresetLineDashVal.Solid;
    	compoundLine = STCompoundLine.SingleLine;
    	lineColor = null;
    }
	/**
	 * Lookup order is explicit width, then the theme line style's width (only when a shape and
	 * lineRef are both given), then 1.
	 */
	public double getLineWidth(IShape shape) {
		if (lineWidth != null){
			return lineWidth.doubleValue();
		}
		
		if (shape != null && lineRef != null){
			// The shape's container is cast to Slide, so this path requires a shape placed on a
			// slide.
			Slide slide = (Slide)shape.getContainer();
			ShowDoc showDoc = slide.getDrawingGroupContainer();
			LineFormatContext lineFormat = ShowDocUtil.getLineStyleFromTheme(showDoc, slide, lineRef);
			Double width = lineFormat.getWidth();
			if (width != null){
				return width;
			}
		}
		return 1;
	}
	/**
	 * Clearing lineRef makes the explicit width take over from the theme reference.
	 */
	public void setLineWidth(double lineWidth) {
		this.lineWidth = lineWidth;
		lineRef = null;
	}
	public STPresetLineDashVal getLineDashVal() {
		return lineDashVal;
	}
	public void setLineDashVal(STPresetLineDashVal lineDashVal) {
		this.lineDashVal = lineDashVal;
		lineRef = null;
	}
	public STCompoundLine getCompoundLine() {
		return compoundLine;
	}
	public void setCompoundLine(STCompoundLine compoundLine) {
		this.compoundLine = compoundLine;
	}
	/**
	 * Lookup order is explicit color (a scheme key mapped through the slide's color map and
	 * scheme, or an MSOColor), then the theme line style's color, then black.
	 */
	public Color getLineColor(ShowTableShape tableShape) {
		Color color = null;
		if(lineColor != null){
			if(lineColor instanceof ColorSchemeKey){
				Slide slide = (Slide)tableShape.getContainer();
				ColorSchemeKey sureIndex = slide.getColorMap().getColorIndex((ColorSchemeKey)lineColor);
				MSOColor c = slide.getColorScheme().getMSOColor(sureIndex);
				color = c.toRGBColor(tableShape);
			}else if(lineColor instanceof MSOColor){
				color = ((MSOColor)lineColor).toRGBColor(tableShape);
			}
		}
		if (color == null){
			if (lineRef  != null){
				Slide slide = (Slide)tableShape.getContainer();
				ShowDoc showDoc = slide.getDrawingGroupContainer();
				LineFormatContext lineFormat = ShowDocUtil.getLineStyleFromTheme(showDoc, slide, lineRef);
				DrawingMLMSOColor lineMSOColor = lineFormat.getDrawingMLMSOColor();
				if (lineMSOColor != null){
					int alpha = 255;
					if (lineFormat.getAlpha()!=null){
						// The theme alpha is a 0..1 fraction scaled to 0..255; for example 0.5
						// gives (int)127.5 = 127.
						alpha = (int)(255*lineFormat.getAlpha());
					}
					color = lineMSOColor.toRGBColor((IShape) tableShape, alpha);
				}
			}
		}
		if (color == null){
			color = Color.BLACK;
		}
		return color;
	}
	public Object getLineColorObject() {
		return lineColor;
	}
	/**
	 * This does not clear lineRef, but getLineColor checks the explicit color before the theme
	 * reference.
	 */
	public void setLineColor(Object lineColor) {
		this.lineColor = lineColor;
	}
	
	public void setLineRef(Integer lineRef){
		this.lineRef = lineRef;
	}
	
	@Override
	public String toString(){
		// lineRef and compoundLine are not written out.
		String ret = "<TableLineContext width=\"" + this.lineWidth + "\" presetLineDashValue=\"" + this.lineDashVal + "\" firstColor=\"" +this.lineColor+ "\">\n";
		ret += "</TableLineContext>";
	    
	    return ret;
	}


	/**
	 * Copies width, dash and color. A null lineDashVal throws here. lineRef stays
	 * null and compoundLine stays SingleLine.
	 */
	public TableLineContext copy(){
		TableLineContext bdr = new TableLineContext();
		bdr.lineWidth = this.lineWidth;

		// The dash value is rebuilt from its raw value instead of sharing the same reference.
		bdr.lineDashVal = STPresetLineDashVal.getValue(this.lineDashVal.getValue());

		if(this.lineColor instanceof String){
			bdr.lineColor = new String(lineColor.toString());
		}else if(this.lineColor instanceof ColorSchemeKey){
			bdr.lineColor = this.lineColor;
		}else if(this.lineColor instanceof DrawingMLMSOColor){
			bdr.lineColor = ((DrawingMLMSOColor)lineColor).clone();
		}else if(this.lineColor instanceof MSOColor){
			bdr.lineColor = new MSOColor((MSOColor)this.lineColor);
		}
		return bdr;
	}
	
	@Override
	public boolean equals(Object o){
		if(!(o instanceof TableLineContext)){
			return false;
		}
		TableLineContext bdr = (TableLineContext)o;
		if((this.lineRef != null && bdr.lineRef == null)
				|| (this.lineRef == null && bdr.lineRef != null)
				|| (this.lineRef != null && bdr.lineRef != null && !this.lineRef.equals(bdr.lineRef))){
			return false;
		}

		if((this.lineColor != null && bdr.lineColor == null)
				|| (this.lineColor == null && bdr.lineColor != null)
				|| (this.lineColor != null && bdr.lineColor != null && !this.lineColor.equals(bdr.lineColor))){
			return false;
		}

		if((this.lineDashVal != null && bdr.lineDashVal == null)
				|| (this.lineDashVal == null && bdr.lineDashVal != null)
				|| (this.lineDashVal != null && bdr.lineDashVal != null && !this.lineDashVal.equals(bdr.lineDashVal))){
			return false;
		}

		if((this.lineWidth != null && bdr.lineWidth == null)
				|| (this.lineWidth == null && bdr.lineWidth != null)
				|| (this.lineWidth != null && bdr.lineWidth != null && !this.lineWidth.equals(bdr.lineWidth))){
			return false;
		}

		return true;
	}
    /**
     * After this, lineDashVal and compoundLine are null, so copy and lineContextToLineFormat on
     * this instance would fail when they dereference them.
     */
    public void clear() {
        lineRef = null;
        lineWidth = null;
        lineDashVal = null;
        compoundLine = null;
        lineColor = null;
    }
    
    //UTIL
	public static TableLineContext lineFormatToLineContext(LineFormat lineFormat){
		TableLineContext ctx = null;
		if(lineFormat.isStroked()){
			ctx = new TableLineContext();

			ctx.setLineColor(lineFormat.getColor());

			//compound style
			switch (lineFormat.getCompoundStyle()) {
			case 0:
				ctx.setCompoundLine(STCompoundLine.SingleLine);
				break;
			case 1:
				ctx.setCompoundLine(STCompoundLine.DoubleLines);
				break;
			case 2:
				ctx.setCompoundLine(STCompoundLine.ThickThinDoubleLines);
				break;
			case 3:
				ctx.setCompoundLine(STCompoundLine.ThinThickDoubleLines);
				break;
			case 4:
				ctx.setCompoundLine(STCompoundLine.ThinThickThinTripleLines);
				break;
			default:
				break;
			}

			//dash type
			ctx.setLineDashVal(STPresetLineDashVal.getValue(lineFormat.getDashStyle()));
			//line width
			ctx.setLineWidth(lineFormat.getWidth());
		}
		return ctx;
	}
	/**
	 * A null context yields an unstroked LineFormat. The context's compoundLine and lineDashVal
	 * must be non-null, because both are dereferenced.
	 */
	public static LineFormat lineContextToLineFormat(TableLineContext lineCtx){
		LineFormat line = new LineFormat();
		if(lineCtx != null){
			//STCompoundLine compoundLine
			STCompoundLine compoundLine = lineCtx.getCompoundLine();
			switch(compoundLine){
			case DoubleLines:
				line.setCompoundStyle(1);
				break;
			case SingleLine:
				line.setCompoundStyle(0);
				break;
			case ThickThinDoubleLines:
				line.setCompoundStyle(2);
				break;
			case ThinThickDoubleLines:
				line.setCompoundStyle(3);
				break;
			case ThinThickThinTripleLines:
				line.setCompoundStyle(4);
				break;
			default:
				break;
			}
			//STPresetLineDashVal lineDashVal
			STPresetLineDashVal dashVal = lineCtx.getLineDashVal();
			line.setDashStyle(dashVal.toDrawingConstantValue());
			//double lineWidth
			line.setWidth(lineCtx.getLineWidth(null));
			
			// The color object is cast to MSOColor, so it must be null or an MSOColor here.
			line.setColor((MSOColor)lineCtx.getLineColorObject());
		}else{
			line.setStroked(false);
		}
		return line;
		
	}
}
