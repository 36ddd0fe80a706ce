package com.tf.common.imageutil;

import java.awt.Color;

/**
 *  This class maintains properties of pictures.
 */
public class TFImageProperties {
    /**
     * Crop rates of 0.0 for the upper left and 1.0 for the lower right are the defaults that
     * isDefaultValue tests for.
     */
    protected double upperXRate  = 0.0;
    
    protected double upperYRate  = 0.0;
    
    protected double lowerXRate  = 1.0;
    
    protected double lowerYRate  = 1.0;
    
    protected boolean grayEffect = false;
    
    /**
     * 50 is the default brightness and contrast that isDefaultValue compares against.
     */
    protected int brightnessEffect = 50;
    
    protected int contrastEffect = 50;
    
    protected Color dstColor = null;

    protected boolean blackAndWhite = false;
    
    protected boolean duotoneEffect = false;
    
    /**
     * The duotone colors can only be set through setDuotoneEffect and are cleared by every other
     * setter.
     */
    private Color duotoneColor = null;
    
    private Color duotoneSecondColor = null;

    /**
     *  Checks the property whether it is default or not.
     *
     *  @return  <code>true</code> if the property is default value, otherwise
     *           <code>false</code>
     */
    public boolean isDefaultValue() {
        
        // These are exact double comparisons, so a computed rate such as 0.9999 counts as
        // non-default.
        if(upperXRate != 0.0 || upperYRate != 0.0 || lowerXRate != 1.0 || lowerYRate != 1.0)
                return false;
                                        
        // Only the duotone flag is checked here; its colors are not.
        if(grayEffect || duotoneEffect || brightnessEffect != 50 || contrastEffect != 50
            || dstColor != null || blackAndWhite){
                return false;
        }
        return true;
    }

    /**
     *  Sets whether pictures use grayscale effect or not.
     *
     *  @param flag if the value is <code>true</code>, grayscale effect will be used,
     *              otherwise not used
     */
    public void setGrayscaleEffect(boolean flag) {
        // Every setter goes through setNewValue, which turns the duotone effect off. Call
        // setDuotoneEffect after any other setter or the effect is lost.
        setNewValue(upperXRate, upperYRate, lowerXRate, lowerYRate,
            flag, brightnessEffect, contrastEffect, dstColor, blackAndWhite);
    }

    /**
     *  Sets brightness rate
     *
     *  @param i  brightness rate
     */
    public void setBrightnessEffect(int i) {
        setNewValue(upperXRate, upperYRate, lowerXRate, lowerYRate,
            grayEffect, i, contrastEffect, dstColor, blackAndWhite);
    }

    /**
     *  Sets contrast rate
     *
     *  @param i   contrast value
     */
    public void setContrastEffect(int i) {
        setNewValue(upperXRate, upperYRate, lowerXRate, lowerYRate,
            grayEffect, brightnessEffect, i, dstColor, blackAndWhite);
    }

    /**
     *  Sets crop rates
     *
     *  @param d     x position rate of upper left
     *  @param d1    y position rate of upper left
     *  @param d2    x position rate of lower right
     *  @param d3    y position rate of lower right
     */
    public void setCropRect(double d, double d1, double d2, double d3) {
        setNewValue(d, d1, d2, d3, grayEffect, brightnessEffect,
            contrastEffect, dstColor, blackAndWhite);
    }

    /**
     *  Sets the destination color of the replace color effect.
     *
     *  @param color     destination color
     */
    public void setReplaceColorEffect(Color color) {
        setNewValue(upperXRate, upperYRate, lowerXRate, lowerYRate,
            grayEffect, brightnessEffect, contrastEffect, color, blackAndWhite);
    }

    /**
     *  Sets black and white effect.
     *  
     *  @param flag  if <code>true</code> use black and white effect.
     */
    public void setBlackAndWhite(boolean flag) {
        setNewValue(upperXRate, upperYRate, lowerXRate, lowerYRate,
            grayEffect, brightnessEffect, contrastEffect, dstColor, flag);
    }

    /**
     *  Turns the two tone effect on and stores its colors.
     *
     *  @param color         first tone color
     *  @param color1        second tone color
     */
    public void setDuotoneEffect(Color color, Color color1) {
        // Other properties are left unchanged, and null colors are stored as given.
        duotoneEffect = true;
        duotoneColor = color;
        duotoneSecondColor = color1;
    }

    /**
     *  Sets values and clears the two tone effect.
     *
     *  @param upperRateX    x position rate of upper left
     *  @param upperRateY    y position rate of upper left
     *  @param lowerRateX    x position rate of lower right
     *  @param lowerRateY    y position rate of lower right
     *  @param grayScale     <code>true</code> if grayscale
     *  @param brightRate    brightness property value
     *  @param contrastRate  contrast property value
     *  @param _dstColor     destination color
     *  @param blackAndWhite <code>true</code> if black and white
     */
    private void setNewValue(double upperRateX, double upperRateY, double lowerRateX,
        double lowerRateY, boolean grayScale, int brightRate, int contrastRate, Color _dstColor, boolean blackAndWhite) {
        
        this.upperXRate = upperRateX;
        this.upperYRate = upperRateY;
        this.lowerXRate = lowerRateX;
        this.lowerYRate = lowerRateY;
        this.grayEffect = grayScale;
        this.brightnessEffect = brightRate;
        this.contrastEffect = contrastRate;
        this.dstColor = _dstColor;
        this.blackAndWhite = blackAndWhite;
        // Clearing the duotone state here is what makes every other setter cancel the effect.
        this.duotoneEffect = false;
        this.duotoneColor = null;
        this.duotoneSecondColor = null;
        
    }

    /**
     *  Gets x position rate of upper left.
     *
     *  @return  x position rate of upper left
     */
    public double getUpperXRate() { return upperXRate; }

    /**
     *  Gets y position rate of upper left.
     *
     *  @return  y position rate of upper left
     */
    public double getUpperYRate() { return upperYRate; }

    /**
     *  Gets x position rate of lower right.
     *
     *  @return  x position rate of lower right
     */
    public double getLowerXRate() { return lowerXRate; }

    /**
     *  Gets y position rate of lower right.
     *
     *  @return  y position rate of lower right
     */
    public double getLowerYRate() { return lowerYRate; }

    /**
     *  Gets the brightness rate.
     *
     *  @return the brightness rate
     */
    public int getBrightnessEffect() { return brightnessEffect; }

    /**
     *  Gets the contrast rate.
     *
     *  @return the contrast rate
     */
    public int getContrastEffect() { return contrastEffect; }

    /**
     *  Checks grayscale effect is whether used or not.
     *
     *  @return <code>true</code> if grayscale effect is used,
     *          otherwise <code>false</code>
     */
    public boolean getGrayEffect() { return grayEffect; }

    /**
     *  Gets destination color.
     *
     *  @return the destination color
     */
    public Color getDstColor() { return dstColor; }

    /**
     *  Checks if black and white effect is used or not.
     *
     *  @return <code>true</code> if black and white effect is used,
     *          otherwise <code>false</code>
     */
    public boolean getBlackAndWhite() { return blackAndWhite; }

    /**
     *  Checks if two tone effect is used or not.
     *
     *  @return <code>true</code> if two tone effect is used, otherwise
     *          <code>false</code>
     */
    public boolean getDuotoneEffect() { return duotoneEffect; }

    /**
     *  Gets the tone color.
     *
     *  @return the tone color
     */
    public Color getDuotoneColor() { return duotoneColor; }

    /**
     *  Gets the second tone color.
     *
     *  @return the second tone color
     */
    public Color getDuotoneSecondColor() { return duotoneSecondColor; }

    /**
     *  Gets hash code.
     *
     *  @return hash code
     */
    public int hashCode(){
        // Duotone colors are not part of the hash, so properties that differ only in those colors
        // hash alike.
        StringBuffer sb = new StringBuffer(1024);
        sb.append(String.valueOf(upperXRate));
        sb.append(String.valueOf(upperYRate));
        sb.append(String.valueOf(lowerXRate));
        sb.append(String.valueOf(lowerYRate));
        sb.append(String.valueOf(brightnessEffect));
        sb.append(String.valueOf(contrastEffect));
        sb.append(String.valueOf(grayEffect));
        sb.append(String.valueOf(blackAndWhite));        
        sb.append(String.valueOf(duotoneEffect));
        if(dstColor != null ){
            sb.append(dstColor.hashCode());
        }else{
            sb.append("null");
        }
        
        // Values are joined without separators, so different fields can produce the same text.
        // Brightness 5 with contrast 50 and brightness 55 with contrast 0 both give "550".
        return sb.toString().hashCode();
    }
}
