/*
 * Holds the formatting of one table style part: a background that is either a theme fill reference
 * or an explicit color with optional alpha and color modifiers, an optional gradient fill with
 * scheme-color stops, per-edge border line contexts, and a text style. getBackgroundColor and
 * getGradientFillColor resolve these into concrete colors through the table shape's slide, color
 * map and theme. The gradient must be created with setGradientFill before stops are added or
 * colors are read.
 */
package com.tf.show.doc.table.style;

import com.tf.base.Fragile;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.context.TableGradientFillContext;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.text.StyleContext;
import com.tf.show.util.ShowDocUtil;

import java.awt.Color;
import java.util.HashMap;

public class TableStyleContext implements Fragile{

	/**
	 * Fill style is one of the FillStyles, which are fill style list in Theme
	 */
	private Integer fillRef = null;

	/**
	 * Either a ColorSchemeKey or an MSOColor; any other type is ignored when the color is
	 * resolved.
	 */
	private Object backgroundColor;

	private Integer alpha;

	private Float tint;

	private Float shade;

	private Float lum;

	private Float lumMod;

	private Float satMod;

	private GradientFill gradFill;

	/**
	 * One line context per border edge; setting an edge again replaces its earlier context.
	 */
	private HashMap<TableStyleBorderType, TableLineContext> borders = new HashMap<TableStyleBorderType, TableLineContext>();
	
	private StyleContext style;

	public enum TableStyleBorderType{
		BottomBorder("bottom"),
		LeftBorder("left"),
		RightBorder("right"),
		TopBorder("top"),
		InsideHorizontalBorder("insideH"),
		InsideVerticalBorder("insideV"),
		TopLefttoBottomRightBorder("tl2br"),
		TopRighttoBottomLeftBorder("tr2bl");

		private String name;
		TableStyleBorderType(String name){
			this.name = name;
		}
	}

	public TableStyleContext() {
	}

	public boolean isGradientFillStyle() {
		return gradFill != null;
	}

	/**
	 * The theme fill wins when fillRef is set and its fill type is above 0; its 0..1 alpha is
	 * scaled to 0..255 (0.8 gives 204). Otherwise the explicit color is used. An explicit alpha is
	 * passed as is and skips the modifiers. Without an alpha, the modifiers are applied in the
	 * order tint, shade, lum, lumMod, satMod. Returns null when there is no usable color.
	 */
	public Color getBackgroundColor(ShowTableShape tableShape) {
	    Color bgColor = null;
		if (fillRef != null){
			Slide slide = (Slide)tableShape.getContainer();
			ShowDoc showDoc = slide.getDrawingGroupContainer();
			FillFormatContext fillFormatContext = ShowDocUtil.getFillStyleFromTheme(showDoc, slide, fillRef);
			if (fillFormatContext.getFillType().intValue() > 0){
	    		int alpha = 255;
	    		if (fillFormatContext.getAlpha()!=null){
	    			alpha = (int)(255*fillFormatContext.getAlpha());
	    		}
				bgColor = fillFormatContext.getDrawingMLMSOColor().toRGBColor((IShape) tableShape, alpha);
			}
		}
		if (bgColor == null){
			MSOColor color = null;
			if(backgroundColor instanceof ColorSchemeKey){
				Slide slide = (Slide)tableShape.getContainer();
				ColorSchemeKey sureIndex = slide.getColorMap().getColorIndex((ColorSchemeKey)backgroundColor);
				color = slide.getColorScheme().getMSOColor(sureIndex);
			}else if(backgroundColor instanceof MSOColor){
				color = (MSOColor)backgroundColor;
			}
			if(color != null){
				if (alpha != null){
					bgColor = color.toRGBColor((IShape) tableShape, alpha);
				}else{
					if (tint != null || shade != null || lum != null || lumMod != null || satMod != null){
						MSOColorContext ctx = new MSOColorContext();
						ctx.setInputColor(color);
						//use lst to sort it
						if (tint != null){
							ctx.addColorOperation(ColorOperationGenerator.createTint(tint));
						}
						if (shade != null){
							ctx.addColorOperation(ColorOperationGenerator.createShade(shade));
						}
						if (lum != null){
							ctx.addColorOperation(ColorOperationGenerator.createLumSet(lum));
						}
						if(lumMod != null){
							ctx.addColorOperation(ColorOperationGenerator.createLumMod(lumMod));
						}
						if (satMod != null){
							ctx.addColorOperation(ColorOperationGenerator.createSatMod(satMod));
						}
						bgColor = ctx.getResultMSOColor().toRGBColor(tableShape);
					}else{
						bgColor = color.toRGBColor(tableShape);
					}
				}
			}
		}
		return bgColor;
	}

	/**
	 * Requires setGradientFill to have been called, because gradFill is dereferenced. The gradient
	 * type is 7 and the focus is 100. Each stop's scheme index becomes a type-8 color, gets shade
	 * and then satMod applied, is resolved to RGB against the shape, and is kept at its position.
	 * No stops give an empty array.
	 */
	public TableGradientFillContext getGradientFillColor(IShape shape) {
		TableGradientFillContext ctx = new TableGradientFillContext();
		/*TODO here must method to combine the two angles*/
		ctx.setGradientType(7);
		ctx.setGradientAngle(gradFill.angle);
		/*TODO here must method to combine the two gradient focus*/
		ctx.setGradientFocus(100d);
		/*TODO here canot treat scaled like of rotWithShape*/
		if (gradFill.scaled != null){

		}
		
		GradientColorElement[] gceArr = new GradientColorElement[gradFill.gsLst.size()];
		for(int i = 0; i < gradFill.gsLst.size(); i++){
			GradientStop gs =  gradFill.gsLst.get(i);
			Color c = null;
			
			DrawingMLMSOColor drawingMLMsoColor = new DrawingMLMSOColor();
			// scheme color type
			drawingMLMsoColor.setType(8);
			drawingMLMsoColor.setValue(gs.key.getIndex());
			if (gs.shade != null || gs.satMod != null){
				MSOColorContext ctx2 = new MSOColorContext();
				ctx2.setInputColor(drawingMLMsoColor);
				//use lst to sort it
				if (gs.shade != null){
					ctx2.addColorOperation(ColorOperationGenerator.createShade(gs.shade));
				}
				
				if (gs.satMod != null){
					ctx2.addColorOperation(ColorOperationGenerator.createSatMod(gs.satMod));
				}
				
				c = ctx2.getResultMSOColor().toRGBColor(shape);
			}else{
				c = drawingMLMsoColor.toRGBColor(shape);
			}
			MSOColor gscColor = new MSOColor(c);
			GradientColorElement gce = new GradientColorElement(gscColor, gs.pos);
			gceArr[i] = gce;   
		}
		
		ctx.setGradientColors(gceArr);
		
		return ctx;
	}
	
	public void setFillRef(Integer fillRef){
		this.fillRef = fillRef;
	}

	/**
	 * Clearing fillRef makes the explicit color take over from the theme fill.
	 */
	public void setBackgroundColor(Object bgColor) {
		this.backgroundColor = bgColor;
		fillRef = null;
	}

	public Object getColorObject() {
		return backgroundColor;
	}

	public void setAlpha(Integer alpha) {
		this.alpha = alpha;
	}

	public Integer getAlpha() {
		return this.alpha;
	}

	public void setTint(Float tint) {
		this.tint = tint;
	}

	public Float getTint() {
		return tint;
	}

	public void setLum(Float lum) {
		this.lum = lum;
	}

	public Float getLum(){
		return this.lum;
	}

	public void setLumMod(Float lumMod) {
		this.lumMod = lumMod;
	}

	public Float getLumMod() {
		return lumMod;
	}

	public void setSatMod(Float satMod) {
		this.satMod = satMod;
	}

	public Float getSatMod() {
		return satMod;
	}

	// sets the shade value
	public void setBackgroundColor(Float shade) {
		this.shade = shade;
	}

	public Float getShade(){
		return shade;
	}

	public TableLineContext getLineContext(TableStyleBorderType type) {
		return borders.get(type);
	}

	public void setLineContext(TableStyleBorderType type, TableLineContext lineContext) {
		//SET LINE FORMATE CONTEXT
		if(borders.containsKey(type)){
			borders.remove(type);
		}

		borders.put(type, lineContext);
	}

	public StyleContext getTextStyle(){
		return style;
	}
	
	public void setTextStyle(StyleContext textStyle){
		this.style = textStyle;
	}
	
	@Override
	public String toString(){
		return toXMLString();
	}

	private String toXMLString(){
		StringBuilder b = new StringBuilder();
		return b.toString();
	}

	/**
	 * Replaces any earlier gradient and its stops. Null arguments keep the defaults (angle 360, no
	 * scaled value).
	 */
	public void setGradientFill(Double angle, Long scaled){
		gradFill = new GradientFill();
		if(angle != null){
			gradFill.angle = angle;
		}
		if(scaled != null){
			gradFill.scaled = scaled;
		}
	}

	/**
	 * Appends a stop in call order. setGradientFill must be called first, or gradFill is null.
	 */
	public void setGradientStop(Double pos, ColorSchemeKey colorSchemeKey, Float shade, Float satMod){
		GradientStop gs = new GradientStop();
		gs.pos = pos;
		gs.key = colorSchemeKey;
		gs.shade = shade;
		gs.satMod = satMod;

		gradFill.gsLst.add(gs);
	}
	
	/**
	 * Each border context is cleared before the map is dropped. After this the border map is null,
	 * so border getters and setters cannot be used on this instance again.
	 */
	public void clear() {
	    fillRef = null;
	    backgroundColor = null;
	    alpha = null;
	    tint = null;
	    shade = null;
	    lum = null;
	    lumMod = null;
	    satMod = null;
	    gradFill = null;
	    
	    if (null != borders && borders.size() > 0) {
	        for (TableStyleBorderType key : borders.keySet()) {
	            TableLineContext ctx = borders.get(key);
	            if (ctx != null) {
	                ctx.clear();
	            }
	        }
	        borders.clear();
	        borders = null;
	    }
    }
}
