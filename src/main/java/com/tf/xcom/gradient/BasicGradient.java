/*
 * Holds the settings of a two-colour gradient: mode, two colours, brightness, shading style and
 * variant count. The second colour is derived rather than stored when mode is 1 or no second
 * colour is set. In that case GradientUtil builds it from the first colour and the brightness.
 */
package com.tf.xcom.gradient;

import java.awt.Color;

public class BasicGradient { 
    
	protected int _mode;
	
	protected Color _color1;
	
	protected Color _color2;
	
	protected float _brightness;
	
	// style of shading variant
    protected int _shadingStyle;
    
    // how many variants
    protected int _variants;
    
    /**
     * Defaults are white to black, brightness 1, shading style 1 and 8 variants; the mode is left
     * at 0.
     */
    public BasicGradient() {
        _color1 = Color.white;
        _color2 = Color.black;
        _brightness = 1.0F;
        _shadingStyle = 1;
        _variants = 8;
    }
    
    public void setMode(int mode){
    	_mode = mode;
    }
    
    public void setColor1(Color color1){
    	_color1 = color1;
    }
    
    public void setColor2(Color color2){
    	_color2 = color2;
    }
    
    public void setBrightness(float brightness){
    	_brightness = brightness;
    }
    
    public void setShadingStyle(int style){
    	_shadingStyle = style;
    }
    
    public void setVariants(int variants){
    	_variants = variants;
    }
    
    public int getMode(){
    	return _mode;
    }
    
    public Color getColor1(){
    	return _color1;
    }
    
    public Color getColor2(){
    	// With the default brightness 1.0, the derived colour equals color1, because darkening
    	// multiplies each channel by 1. With brightness 0.5, white becomes (127, 127, 127).
    	return (_color2 == null || _mode == 1) ? GradientUtil.getBrightnessColor(_color1, _brightness) : _color2;
    }
    
    public float getBrightness(){
    	
    	return _brightness;
    }

    public int getShadingStyle(){
    	return _shadingStyle;
    }
    
    public int getVariants(){
    	return _variants;
    }
    

}
