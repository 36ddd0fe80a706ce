package com.tf.drawing;

import com.tf.drawing.util.DrawingUtil;

/**
 * GeoTextFormat can specify every property of text string in a shape.
 * @see Format
 */
@SuppressWarnings("serial")
public class GeoTextFormat extends Format
{
    
    // KEYS
    /** 
     * WordArt text string.
     * 
     * Data type is String.
     */
    public final static IShape.Key STRING = new IShape.Key("GeoTextProperty", "String");
    
    /** 
     * Text alignment property. 
     * 
     * Data type is Integer.
     */
    public final static IShape.Key ALIGN = new IShape.Key("GeoTextProperty", "Align",new Integer(1));
    
    /** 
     * WordArt text size. 
     * 
     * Data type is Double.
     */
    public final static IShape.Key SIZE = new IShape.Key("GeoTextProperty", "Size",new Double(DrawingUtil.makeFloatData(0x240000)));
    
    /** 
     * Character Spacing. 
     * 
     * Data type is Double.
     */
    public final static IShape.Key SPACING = new IShape.Key("GeoTextProperty", "Spacing",new Double(DrawingUtil.makeFloatData(0x10000)));
    
    /** 
     * Text font. 
     * 
     * Data type is String.
     */
    public final static IShape.Key FONT = new IShape.Key("GeoTextProperty", "Font");
    
    /** 
     * The bold state. 
     * 
     * Data type is Boolean.
     */
    public final static IShape.Key BOLD = new IShape.Key("GeoTextProperty", "Bold");
    
    /** 
     * The italic state. 
     * 
     * Data type is Boolean.
     */
    public final static IShape.Key ITALIC = new IShape.Key("GeoTextProperty", "Italic");
    
    /** 
     * The same height state. 
     * TRUE if every character has the same height. 
     * 
     * Data type is Boolean.
     */
    public final static IShape.Key SAME_HEIGHT = new IShape.Key("GeoTextProperty", "SameHeight");
    
    /** 
     * The vertical text state. 
     * 
     * Data type is Boolean.
     */
    public final static IShape.Key VERTICAL = new IShape.Key("GeoTextProperty", "Vertical");
    
    /** 
     * Auto kerning. 
     * TRUE if auto kerning is ON. 
     * 
     * Data type is Boolean.
     */
    public final static IShape.Key KERN = new IShape.Key("GeoTextProperty", "Kern");
    
    /**
     * Creates an empty GeoTextFormat instance.
     */
    public GeoTextFormat() {
        // The group name of every key declared here.
        super("GeoTextProperty");
    }
    
    /**
     * Creates an empty GeoTextFormat instance.
     */
    public GeoTextFormat(boolean isConstant) {
        // When isConstant is true, every setter below throws IllegalStateException.
        super("GeoTextProperty", isConstant);
    }

    /**
     * Returns text string defined in WordArt Text.
     */
	public String getString() {
		// STRING has no default, so this is null when unset unless a resolve parent supplies it.
		return (String) get(STRING);
	}

    /**
     * Sets text string defined in WordArt Text to the specified string.
     */
	public void setString(String string) {
		// A null string is ignored, so the text cannot be cleared through this setter.
		put(STRING, string);
	}

	public void setAlign(int align) {
		put(ALIGN, new Integer(align));
	}

    /**
     * Returns text size defined in WordArt Text.
     */
	public double getSize() {
		// Unset gives the SIZE key default rather than 0.
		return getDoubleValue(SIZE);
	}

    /**
     * Sets text string size defined in WordArt Text to the specified size.
     */
	public void setSize(double size) {
		 put(SIZE, new Double(size));
	}

	public void setSpacing(double spacing) {
		put(SPACING, new Double(spacing));
	}

	public void setFont(String font) {
		put(FONT, font);
	}

	/**
	 * The boolean keys have no defaults, so values never set read as null through get.
	 */
	public void setSameHeight(boolean sameHeight) {
		put(SAME_HEIGHT, sameHeight);
	}

	public void setBold(boolean bold) {
		put(BOLD, bold);
	}

	public void setItalic(boolean italic) {
		put(ITALIC, italic);
	}

	public void setVertical(boolean vertical) {
		put(VERTICAL, vertical);
	}

	public void setKern(boolean kern) {
		put(KERN, kern);
	}
}
