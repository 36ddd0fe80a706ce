/*
 * Holds pen stroke settings for Android drawing: width, cap, join, miter limit and an optional
 * dash pattern turned into a DashPathEffect. Equality compares these fields by value.
 */
package com.tf.thinkdroid.common.imageutil.mf.data;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import java.util.Arrays;

public class StrokeAttr{

    /** The width of the pen */
    float width;
    /** The line end cap */
    Paint.Cap cap;
    /** The angle line join */
    Paint.Join join;
    float miterlimit;
    PathEffect path_effect;
    
    /**
     * Private copy of the dash array, kept for equals; it is null when the stroke is solid.
     */
    float[] dash;
    float dash_phase;

    public StrokeAttr(float w, Paint.Cap cap, Paint.Join join, float miterlimit, float[] dash, float dash_phase) {
        // Widths below 1, including 0 and negatives, are raised to 1, so a 0.5 pen becomes 1.
        this.width = w < 1 ? 1 : w;
        this.cap = cap;
        this.join = join;
        this.miterlimit = miterlimit;
        
        this.dash_phase = dash_phase;
        if(dash != null){
            this.dash = dash.clone();
            // The effect is built from the caller's array, not the copy; with no dash the path
            // effect stays null.
            this.path_effect = new DashPathEffect(dash, dash_phase);
        }
    }
    
    public StrokeAttr(float w, Paint.Cap cap, Paint.Join join, float miterlimit){
        this(w, cap, join, miterlimit, null, 0);
    }
    
    /**
     * Defaults are square caps, miter joins and a miter limit of 10.
     */
    public StrokeAttr(float w){
        this(w, Paint.Cap.SQUARE, Paint.Join.MITER, 10);
    }
    
    public StrokeAttr(){
        this(1, Paint.Cap.SQUARE, Paint.Join.MITER, 10);
    }
    
    public float getLineWidth(){
        return width;
    }
    
    public Paint.Cap getEndCap(){
        return cap;
    }
    
    public Paint.Join getLineJoin(){
        return join;
    }
    
    public float getMiterLimit(){   
        return miterlimit;
    }
    
    public PathEffect getPathEffect(){
        return path_effect;
    }

    @Override
    public boolean equals(Object o) {
        if(!(o instanceof StrokeAttr))
            return false;
        
        StrokeAttr sa = (StrokeAttr)o;
        if(width != sa.width)
            return false;
                
        if(join != sa.join)
            return false;
            
        if(cap != sa.cap)
            return false;
                
        if(miterlimit != sa.miterlimit)
            return false;
        
        // Dash phase is compared only when a dash exists, so two solid strokes with different
        // phases are equal.
        if(dash != null){
            if(dash_phase != sa.dash_phase)
                return false ;
            
            if(!Arrays.equals(dash, sa.dash))
                    return false;
        }else if(sa.dash != null)
            return false;
            
        return true;
    }
    
}
