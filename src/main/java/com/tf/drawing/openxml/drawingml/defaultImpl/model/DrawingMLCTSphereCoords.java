/*
 * Stores three DrawingMLSTPositiveFixedAngle values, lat, lon and rev, each assigned on its own by
 * a write-only setter. Any left unset stays null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

public class DrawingMLCTSphereCoords extends DrawingMLObject

{

    private DrawingMLSTPositiveFixedAngle lat;

    private DrawingMLSTPositiveFixedAngle lon;

    private DrawingMLSTPositiveFixedAngle rev;

    public void setLat(DrawingMLSTPositiveFixedAngle lat){
		this.lat = lat;
	}

    public void setLon(DrawingMLSTPositiveFixedAngle lon){
		this.lon = lon;
	}

    public void setRev(DrawingMLSTPositiveFixedAngle rev){
		this.rev = rev;
	}

}
