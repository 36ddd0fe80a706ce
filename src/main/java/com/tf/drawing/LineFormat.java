package com.tf.drawing;

/**
 * This class is hold information of line format.
 * 
 *
 */
public class LineFormat extends Format implements TFDrawingConstants {

	/**
	 * All line keys use the LineProperty group, so they never equal ShapeProperty keys and
	 * GroupShape does not forward them to children.
	 */
	public static final IShape.Key STROKED          = new IShape.Key( "LineProperty", "Stroked",       Boolean.TRUE );
	public static final IShape.Key TYPE             = new IShape.Key( "LineProperty", "Type",          new Integer( 0 ));
	public static final IShape.Key COMPOUND_STYLE	= new IShape.Key( "LineProperty", "CompoundStyle", new Integer( 0 ));
	public static final IShape.Key DASH_STYLE       = new IShape.Key( "LineProperty", "DashStyle",     new Integer( 0 ));
	/**
	 * Default width is 0.75, opacity 1.0 and miter limit 8.0. End cap and join style both default
	 * to 2.
	 */
	public static final IShape.Key WIDTH            = new IShape.Key( "LineProperty", "Width",         new Double( 0.75 ));
	public static final IShape.Key COLOR            = new IShape.Key( "LineProperty", "Color",         MSOColor.BLACK );
	public static final IShape.Key OPACITY          = new IShape.Key( "LineProperty", "Opacity",       new Double( 1.0 ));
	public static final IShape.Key END_CAP_STYLE    = new IShape.Key( "LineProperty", "EndCapStyle",   new Integer( 2 ));
	public static final IShape.Key MITER_LIMIT      = new IShape.Key( "LineProperty", "MiterLimit",    new Double( 8.0 ));
	public static final IShape.Key JOIN_STYLE       = new IShape.Key( "LineProperty", "JoinStyle",     new Integer( 2 ));
	public static final IShape.Key SECOND_COLOR     = new IShape.Key( "LineProperty", "SecondColor",   MSOColor.WHITE );
	/**
	 * The only line key here declared without a default value.
	 */
	public static final IShape.Key IMAGE_INDEX      = new IShape.Key( "LineProperty", "ImageIndex" );
    /**
     * Arrow heads default to 0, which hasStartArrow and hasEndArrow read as no arrow. Lengths and
     * widths default to 1.
     */
    public static final IShape.Key START_ARROW_HEAD   = new IShape.Key( "LineProperty", "StartArrowHead",   new Integer( 0 ));
	public static final IShape.Key START_ARROW_LENGTH = new IShape.Key( "LineProperty", "StartArrowLength", new Integer( 1 ));
	public static final IShape.Key START_ARROW_WIDTH  = new IShape.Key( "LineProperty", "StartArrowWidth",  new Integer( 1 ));
	public static final IShape.Key END_ARROW_HEAD     = new IShape.Key( "LineProperty", "EndArrowHead",     new Integer( 0 ));
	public static final IShape.Key END_ARROW_LENGTH   = new IShape.Key( "LineProperty", "EndArrowLength",   new Integer( 1 ));
	public static final IShape.Key END_ARROW_WIDTH    = new IShape.Key( "LineProperty", "EndArrowWidth",    new Integer( 1 ));
	
	/**
	 * The group name matches the one on the keys above.
	 */
	public LineFormat(){
		super( "LineProperty" );
	}
	
	/**
	 * LineFormat(true) builds the shared default held by IShape.LINE_FORMAT.
	 */
	public LineFormat( boolean isDefault ) {
		super( "LineProperty", isDefault );
	}
	
    /**
     * Returns the end arrow head style.
     * @return the end arrow head style.
     */
    public int getEndArrowHead(){
    	return getIntValue( END_ARROW_HEAD );
    }

    /**
     * Sets the end arrow head.
     * @param endArrowHead is the end arrow head style.
     */
    public void setEndArrowHead( int endArrowHead ){
    	// Setters store boxed values under the keys above, and getters read them back through
    	// Format's typed helpers.
    	this.put( END_ARROW_HEAD, new Integer( endArrowHead ));
    }

    /**
     * Returns the end arrow length.
     * @return the end arrow length.
     */
    public int getEndArrowLength(){
    	return getIntValue( END_ARROW_LENGTH );
    }

    /**
     * Sets the end arrow length.
     * @param endArrowLength is the end arrow length.
     */
    public void setEndArrowLength( int endArrowLength ){
    	this.put( END_ARROW_LENGTH, new Integer( endArrowLength ));
    }

    /**
     * Returns the end arrow width.
     * @return the end arrow width.
     */
    public int getEndArrowWidth(){
    	return getIntValue( END_ARROW_WIDTH );
    }

    /**
     * Sets the end arrow width.
     * @param endArrowWidth is the end arrow width.
     */
    public void setEndArrowWidth( int endArrowWidth ){
    	this.put( END_ARROW_WIDTH, new Integer( endArrowWidth ));
    }
	
	/**
	 * Same as getColor(true).
	 */
	public MSOColor getColor() {
		return getColor( true );
	}
	
	/**
	 * The flag is handed to Format.get, whereas getSecondColor uses plain get.
	 */
	public MSOColor getColor( boolean isAutoFontColor ) {
		return (MSOColor) get( COLOR, isAutoFontColor );
	}
	
	public void setColor(MSOColor value ) {
		put( COLOR, value );
	}
	
    /**
     * Returns the dash style.
     * @return the dash style.
     */
    public int getDashStyle(){
    	return getIntValue( DASH_STYLE );
    }

    /**
     * Sets the dash style.
     * @param dashStyle is the dash style.
     */
    public void setDashStyle( int dashStyle ){
    	this.put( DASH_STYLE, new Integer( dashStyle ));
    }

    /**
     *  Returns the end cap style.
     * @return the end cap style.
     */
    public int getEndCapStyle(){
    	return getIntValue( END_CAP_STYLE );
    }

    /**
     * Sets the end cap style.
     * @param endCapStyle is the end cap style.
     */
    public void setEndCapStyle( int endCapStyle ){
    	this.put( END_CAP_STYLE, new Integer( endCapStyle ));
    }

    /**
     * Returns the picture index when the line is a pattern.
     * @return the picture index when the line is a pattern.
     */
    public int getImageIndex(){
    	return getIntValue( IMAGE_INDEX );
    }

    /**
     * Sets the picture index.
     * @param imageIndex is the picture index.
     */
    public void setImageIndex( int imageIndex ){
    	put( IMAGE_INDEX, new Integer( imageIndex ));
    }

    /**
     * Returns the join style.
     * @return the join style.
     */
    public int getJoinStyle(){
    	return getIntValue( JOIN_STYLE );
    }

    /**
     * Sets the join style.
     * @param joinStyle is the join style.
     */
    public void setJoinStyle( int joinStyle ){
    	put( JOIN_STYLE, new Integer( joinStyle ));
    }

    /**
     * Returns the miter limit. 
     * @return the miter limit.
     */
    public double getMiterLimit(){
    	return getDoubleValue( MITER_LIMIT );
    }

    /**
     * Sets the miter limit. 
     * @param miterLimit is the miter limit.
     */
    public void setMiterLimit( double miterLimit ){
    	put( MITER_LIMIT, new Double( miterLimit ));
    }

    /**
     * Returns the line opacity.
     * @return the line opacity.
     */
    public double getOpacity(){
    	return getDoubleValue( OPACITY );
    }

    /**
     * Sets the line opacity.
     * @param opacity is the line opacity.
     */
    public void setOpacity( double opacity ){
    	put( OPACITY, new Double( opacity ));
    }

    /**
     * Returns the compound style. 
     * @return the compound style.
     */
    public int getCompoundStyle(){
    	return getIntValue( COMPOUND_STYLE );
    }

    /**
     * Sets the compound style.
     * @param compoundStyle is the compound style.
     */
    public void setCompoundStyle( int compoundStyle ){
    	put( COMPOUND_STYLE, new Integer( compoundStyle ));
    }

    /**
     * Returns the line type. 
     * @return the line type.
     */
    public int getType(){
    	return getIntValue( TYPE );
    }

    /**
     * Sets the line type.
     * @param type is the line type.
     */
    public void setType( int type ){
    	put( TYPE, new Integer( type ));
    }

    /**
     * Returns the line width. 
     * @return the line width.
     */
    public double getWidth(){
    	return getDoubleValue( WIDTH );
    }

    /**
     * Sets the line width.
     * @param width is the line width.
     */
    public void setWidth( double width ){
    	put( WIDTH, new Double( width ));
    }

    /**
     * Returns the second line color. 
     * @return the second line color.
     */
	public MSOColor getSecondColor() {
		return (MSOColor) get(SECOND_COLOR);
	}

	/**
	 * Sets the second line color.
	 * @param secondColor
	 */
	public void setSecondColor(MSOColor secondColor) {
		put(SECOND_COLOR, secondColor);
	}

    /**
     * Returns the start arrow head style. 
     * @return the start arrow head style.
     */
    public int getStartArrowHead(){
    	return getIntValue( START_ARROW_HEAD );
    }

    /**
     * Sets the start arrow head.
     * @param startArrowHead is the start arrow head.
     */
    public void setStartArrowHead( int startArrowHead ){
    	put( START_ARROW_HEAD, new Integer( startArrowHead ));
    }

    /**
     * Returns the start arrow length. 
     * @return the start arrow length.
     */
    public int getStartArrowLength(){
    	return getIntValue( START_ARROW_LENGTH );
    }

    /**
     * Sets the start arrow length.
     * @param startArrowLength is the start arrow length.
     */
    public void setStartArrowLength( int startArrowLength ){
    	put( START_ARROW_LENGTH, new Integer( startArrowLength ));
    }

    /**
     * Returns the start arrow width. 
     * @return the start arrow width.
     */
    public int getStartArrowWidth(){
    	return getIntValue( START_ARROW_WIDTH );
    }

    /**
     * Sets the start arrow width.
     * @param startArrowWidth is the start arrow width.
     */
    public void setStartArrowWidth( int startArrowWidth ){
    	put( START_ARROW_WIDTH, new Integer( startArrowWidth ));
    }
	
	public boolean isStroked(){
		return getBooleanValue( STROKED );
	}
	
	public void setStroked( boolean isStroked ) {
		put( STROKED, isStroked );
	}
	
    /**
     * Returns true if having an arrow, else false.
     * @return true if having an arrow, else false.
     */
    public boolean hasArrow(){
    	// True if either end has a nonzero head, e.g. start 0 and end 1 gives true.
    	return hasStartArrow() || hasEndArrow();
    }

    /**
     * Returns true if having start arrow, else false.
     * @return true if having start arrow, else false.
     */
    public boolean hasStartArrow(){
    	return getStartArrowHead() != 0;
    }
    
    /**
     * Returns true if having end arrow, else false.
     * @return true if having end arrow, else false.
     */
    public boolean hasEndArrow(){
    	return getEndArrowHead() != 0;
    }
    
    /**
     * Removes all of the arrow properties.
     */
    public void removeArrowProps(){
    	// Clears head, length and width at both ends together, so neither end keeps part of an
    	// arrow setting.
    	remove( START_ARROW_HEAD );
   		remove( START_ARROW_LENGTH );
   		remove( START_ARROW_WIDTH );
   		remove( END_ARROW_HEAD );
   		remove( END_ARROW_LENGTH );
   		remove( END_ARROW_WIDTH );
    }
}
