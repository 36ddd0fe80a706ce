/*
 * Holds one effect style: effect properties plus optional 3D scene and shape settings, each
 * nullable and replaced by its setter.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

@SuppressWarnings("unused")
public class DrawingMLCTEffectStyleItem extends DrawingMLObject 
{
	private DrawingMLEGEffectProperties _EG_EffectProperties = null;

	private DrawingMLCTScene3D scene3d = null;
	
	private DrawingMLCTShape3D sp3d = null;

	/**
	 * Returns null until setEGEffectProperties stores a value.
	 */
	public DrawingMLEGEffectProperties getEGEffectProperties() {
		return _EG_EffectProperties;
	}

	public void setEGEffectProperties(DrawingMLEGEffectProperties effectProps) {
		_EG_EffectProperties = effectProps;
	}

	public void setScene3d(DrawingMLCTScene3D scene3d) {
		this.scene3d = scene3d;
	}

	public void setSp3d(DrawingMLCTShape3D sp3d) {
		this.sp3d = sp3d;
	}
	
	
}
