package com.tf.drawing;

/**
 * FillFormat can be used for specifying how each shape is filled.
 * @see Format
 */
@SuppressWarnings("serial")
public class FillFormat extends Format implements TFDrawingConstants {

    // KEYS
    /** Defines if the shape should be filled. Data type is Boolean. */
    public final static IShape.Key FILLED = new IShape.Key( "FillProperty", "Filled", Boolean.TRUE ); //$NON-NLS-1$ //$NON-NLS-2$
    /** Defines the type of fill. Data type is Integer. */
    public final static IShape.Key TYPE = new IShape.Key( "FillProperty", "Type", new Integer( 0 ) ); //$NON-NLS-1$ //$NON-NLS-2$
    /** Defines the basic color of fill. Data type is MSOColor.*/
    public final static IShape.Key COLOR = new IShape.Key( "FillProperty", "Color", MSOColor.WHITE ); //$NON-NLS-1$ //$NON-NLS-2$
    /** The opacity of basic color. Value range is 0.0 ~ 1.0. Data type is Double.*/
    public final static IShape.Key OPACITY = new IShape.Key( "FillProperty", "Opacity", new Double( 1.0d ) ); //$NON-NLS-1$ //$NON-NLS-2$
    /** 
     * Defines the second color of fill.
     * 
     * Data type is MSOColor.
     */
    public final static IShape.Key SECOND_COLOR = new IShape.Key( "FillProperty", "SecondColor", MSOColor.WHITE ); //$NON-NLS-1$ //$NON-NLS-2$
    /** 
     * The opacity of second basic color. Value range is 0.0 ~ 1.0.
     * 
     * Data type is Double.
     */
    public final static IShape.Key SECOND_OPACITY = new IShape.Key( "FillProperty", "SecondOpacity", new Double( 1.0d ) ); //$NON-NLS-1$ //$NON-NLS-2$
    /** Index of picture. Data type is Integer.*/
    public final static IShape.Key IMAGE_INDEX = new IShape.Key( "FillProperty", "ImageIndex" ); //$NON-NLS-1$ //$NON-NLS-2$

    /** The gradient type. 
     * 
     * Data type is Integer.
     */
    public final static IShape.Key GRADIENT_COLOR_TYPE = new IShape.Key( "FillProperty", "GradientColorType", new Integer( 1073741827 ) ); //$NON-NLS-1$ //$NON-NLS-2$

    /** The angle of gradient. 
     * 
     * Data type is Double.
     */
    public final static IShape.Key GRADIENT_ANGLE = new IShape.Key( "FillProperty", "GradientAngle", new Double( 0.0d ) ); //$NON-NLS-1$ //$NON-NLS-2$

    /** The gradient focus. 
     * 
     * Data type is Double.
     */
    public final static IShape.Key GRADIENT_FOCUS = new IShape.Key( "FillProperty", "GradientFocus", new Double( 0.0d ) ); //$NON-NLS-1$ //$NON-NLS-2$

    /** 
     * The focus bounds of gradient. 
     * 
     * Data type is RatioBounds.
     */
    public final static IShape.Key FOCUS_BOUNDS = new IShape.Key( "FillProperty", "FocusBounds", new RatioBounds( 0.0d, 0.0d, 0.0d, 0.0d ) ); //$NON-NLS-1$ //$NON-NLS-2$

    /** 
     * The gradient colors. (ref. GradientColorElement)
     * 
     * Data type is GradientColorElement[].
     */
    public final static IShape.Key GRADIENT_COLORS = new IShape.Key( "FillProperty", "GradientColors" ); //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Creates an empty FillFormat instance.
     */
    public FillFormat() {
        // The group name of every key declared here, so lookups by group match this format.
        super( "FillProperty" ); //$NON-NLS-1$
    }

    /**
     * Creates an empty FillFormat instance.
     */
    public FillFormat( boolean isConstant ) {
        // When isConstant is true, every setter below throws IllegalStateException.
        super( "FillProperty", isConstant ); //$NON-NLS-1$
    }

    /**
     * Returns if the shape should be filled.
     */
    public boolean isFilled() {
        // Unset means filled, because FILLED defaults to TRUE.
        return getBooleanValue( FILLED );
    }

    /**
     * Sets if the shape should be filled.
     */
    public void setFilled( boolean filled ) {
        // Like all setters here, it goes through put, which ignores null and skips a value equal
        // to the stored one.
        put( FILLED, filled );
    }

    /**
     * Returns the angle of gradient.
     */
    public double getGradientAngle() {
        return getDoubleValue( GRADIENT_ANGLE );
    }

    /**
     * Sets the angle of gradient.
     */
    public void setGradientAngle( double gradientAngle ) {
        put( GRADIENT_ANGLE, new Double( gradientAngle ) );
    }

    /**
     * Returns the basic color of fill.
     */
    public MSOColor getColor() {
        // Falls back to a resolve parent, then to white.
        return ( MSOColor )get( COLOR );
    }

    /**
     * Sets the basic color of fill.
     */
    public void setColor( MSOColor clr ) {
        // Null is ignored, so use remove(COLOR) to clear the color.
        put( COLOR, clr );
    }

    /**
     * Returns the gradient focus.
     */
    public double getGradientFocus() {
        return getDoubleValue( GRADIENT_FOCUS );
    }

    /**
     * Sets the gradient focus.
     */
    public void setGradientFocus( double gradientFocus ) {
        put( GRADIENT_FOCUS, new Double( gradientFocus ) );
    }

    /**
     * Returns the index of picture.
     */
    public int getImageIndex() {
        // IMAGE_INDEX has no default, so an unset index reads as 0.
        return getIntValue( IMAGE_INDEX );
    }

    /**
     * Sets the index of picture.
     */
    public void setImageIndex( int imageIndex ) {
        put( IMAGE_INDEX, new Integer( imageIndex ) );
    }

    /**
     * Return the opacity of basic color.
     */
    public double getOpacity() {
        return getDoubleValue( OPACITY );
    }

    /**
     * Sets the opacity of basic color.
     */
    public void setOpacity( double op_color ) {
        put( OPACITY, new Double( op_color ) );
    }

    /**
     * Returns the type of fill.
     */
    public int getType() {
        return getIntValue( TYPE );
    }

    /**
     * Sets the type of fill.
     */
    public void setType( int type ) {
        put( TYPE, new Integer( type ) );
    }

    /**
     * Returns the focus bounds of gradient.
     */
    public RatioBounds getFocusBounds() {
        // Unset bounds fall back to the key's default of all zeros.
        return ( RatioBounds )get( FOCUS_BOUNDS );
    }

    /**
     * Sets the focus bounds of gradient.
     */
    public void setFocusBounds( RatioBounds focusBounds ) {
        put( FOCUS_BOUNDS, focusBounds );
    }

    /**
     * Return the gradient color elements of a gradient. 
     */
    public GradientColorElement[] getGradientColors() {
        // Returns null when unset, since GRADIENT_COLORS has no default.
        return ( GradientColorElement[] )get( GRADIENT_COLORS );
    }

    /**
     * Set the gradient color elements of a gradient.
     */
    public void setGradientColors( GradientColorElement[] gradientColors ) {
        put( GRADIENT_COLORS, gradientColors );
    }

    /**
     * Unset reads as the GRADIENT_COLOR_TYPE default, not as 0.
     */
    public int getGradientColorType() {
        return getIntValue( GRADIENT_COLOR_TYPE );
    }

    public void setGradientColorType( int type ) {
        put( GRADIENT_COLOR_TYPE, new Integer( type ) );
    }

    /**
     * Falls back to a resolve parent, then to white.
     */
    public MSOColor getSecondColor() {
        return ( MSOColor )get( SECOND_COLOR );
    }

    public void setSecondColor( MSOColor value ) {
        put( SECOND_COLOR, value );
    }

    public double getSecondOpacity() {
        return getDoubleValue( SECOND_OPACITY );
    }

    public void setSecondOpacity( double value ) {
        put( SECOND_OPACITY, new Double( value ) );
    }
}
