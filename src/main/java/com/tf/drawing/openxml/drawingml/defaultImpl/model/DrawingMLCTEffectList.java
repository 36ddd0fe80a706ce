/*
 * Holds up to eight optional effects, one field per kind, each null until its setter runs. Fields
 * are independent, so any combination can be set at once, including both outer and preset shadows.
 * Setters replace the stored reference without checks, and only the outer and preset shadows can
 * be read back, so those two are where callers must handle null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

@SuppressWarnings("unused")
public class DrawingMLCTEffectList extends DrawingMLObject 
{
//    <xsd:element name="blur" type="a:CT_BlurEffect" minOccurs="0" maxOccurs="1"/>
    private DrawingMLCTBlurEffect blur = null;
    
//    <xsd:element name="fillOverlay" type="a:CT_FillOverlayEffect" minOccurs="0" maxOccurs="1"/>
    private DrawingMLCTFillOverlayEffect fillOverlay = null;
    
//    <xsd:element name="glow" type="a:CT_GlowEffect" minOccurs="0" maxOccurs="1"/>
    private DrawingMLCTGlowEffect glow = null;
    
//    <xsd:element name="innerShdw" type="a:CT_InnerShadowEffect" minOccurs="0" maxOccurs="1"/>
    private DrawingMLCTInnerShadowEffect innerShdw = null;
    
//    <xsd:element name="outerShdw" type="a:CT_OuterShadowEffect" minOccurs="0" maxOccurs="1"/>
    private DrawingMLCTOuterShadowEffect outerShdw = null;
    
//    <xsd:element name="prstShdw" type="a:CT_PresetShadowEffect" minOccurs="0" maxOccurs="1"/>
    private DrawingMLCTPresetShadowEffect prstShdw = null;
    
//    <xsd:element name="reflection" type="a:CT_ReflectionEffect" minOccurs="0" maxOccurs="1"/>
    private DrawingMLCTReflectionEffect reflection = null;
    
//    <xsd:element name="softEdge" type="a:CT_SoftEdgesEffect" minOccurs="0" maxOccurs="1"/>
    private DrawingMLCTSoftEdgesEffect softEdge = null;

	/**
	 * Each setter here replaces the previous value outright; passing null removes that effect from
	 * the list again.
	 */
	public void setBlur(DrawingMLCTBlurEffect blur) {
		this.blur = blur;
	}

	public void setFillOverlay(DrawingMLCTFillOverlayEffect fillOverlay) {
		this.fillOverlay = fillOverlay;
	}

	public void setGlow(DrawingMLCTGlowEffect glow) {
		this.glow = glow;
	}

	public void setInnerShdw(DrawingMLCTInnerShadowEffect innerShdw) {
		this.innerShdw = innerShdw;
	}

	/**
	 * Returns null when no outer shadow was set, so callers must check before use; a preset shadow
	 * may be set alongside it.
	 */
	public DrawingMLCTOuterShadowEffect getOuterShdw() {
		return outerShdw;
	}

	public void setOuterShdw(DrawingMLCTOuterShadowEffect outerShdw) {
		this.outerShdw = outerShdw;
	}

	/**
	 * Returns null when no preset shadow was set; this field is independent of outerShdw, and
	 * nothing here makes the two exclusive.
	 */
	public DrawingMLCTPresetShadowEffect getPrstShdw() {
		return prstShdw;
	}

	public void setPrstShdw(DrawingMLCTPresetShadowEffect prstShdw) {
		this.prstShdw = prstShdw;
	}

	public void setReflection(DrawingMLCTReflectionEffect reflection) {
		this.reflection = reflection;
	}

	public void setSoftEdge(DrawingMLCTSoftEdgesEffect softEdge) {
		this.softEdge = softEdge;
	}
    
    
}
