/*
 * Models a choice among effects as a single slot: every typed setter writes the same object field,
 * so the most recent call wins and earlier values are dropped. The typed parameters only constrain
 * what can be stored. Readers get back a plain Object from getObject and must test its class, for
 * example with instanceof DrawingMLCTBlurEffect, to learn which effect was chosen.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGEffect extends DrawingMLObject {

    /**
     * Every setter shares this field, and passing null to any setter clears it whatever it held.
     * For example, setBlur(b) then setGlow(g) leaves g, and b is no longer reachable from this
     * object.
     */
    private Object object = null;

    /**
     * The member of the group that was set last, or null.
     */
    public Object getObject() {
        return object;
    }

    public void setAlphaBiLevel(DrawingMLCTAlphaBiLevelEffect value) {
        this.object = value;
    }

    public void setAlphaCeiling(DrawingMLCTAlphaCeilingEffect value) {
        this.object = value;
    }

    public void setAlphaFloor(DrawingMLCTAlphaFloorEffect value) {
        this.object = value;
    }

    public void setAlphaInv(DrawingMLCTAlphaInverseEffect value) {
        this.object = value;
    }

    public void setAlphaMod(DrawingMLCTAlphaModulateEffect value) {
        this.object = value;
    }

    public void setAlphaModFix(DrawingMLCTAlphaModulateFixedEffect value) {
        this.object = value;
    }

    public void setAlphaOutset(DrawingMLCTAlphaOutsetEffect value) {
        this.object = value;
    }

    public void setAlphaRepl(DrawingMLCTAlphaReplaceEffect value) {
        this.object = value;
    }

    public void setBiLevel(DrawingMLCTBiLevelEffect value) {
        this.object = value;
    }

    public void setBlend(DrawingMLCTBlendEffect value) {
        this.object = value;
    }

    public void setBlur(DrawingMLCTBlurEffect value) {
        this.object = value;
    }

    public void setClrChange(DrawingMLCTColorChangeEffect value) {
        this.object = value;
    }

    public void setClrRepl(DrawingMLCTColorReplaceEffect value) {
        this.object = value;
    }

    /**
     * A DrawingMLCTEffectContainer goes into the same slot as the leaf effects, so the result of
     * getObject can be a nested container rather than a single effect.
     */
    public void setCont(DrawingMLCTEffectContainer value) {
        this.object = value;
    }

    public void setDuotone(DrawingMLCTDuotoneEffect value) {
        this.object = value;
    }

    /**
     * This setter takes a DrawingMLCTEffectReference rather than an effect, and it too replaces
     * whatever the slot held.
     */
    public void setEffect(DrawingMLCTEffectReference value) {
        this.object = value;
    }

    public void setFill(DrawingMLCTFillEffect value) {
        this.object = value;
    }

    public void setFillOverlay(DrawingMLCTFillOverlayEffect value) {
        this.object = value;
    }

    public void setGlow(DrawingMLCTGlowEffect value) {
        this.object = value;
    }

    public void setGrayscl(DrawingMLCTGrayscaleEffect value) {
        this.object = value;
    }

    public void setHsl(DrawingMLCTHSLEffect value) {
        this.object = value;
    }

    /**
     * Inner and outer shadows share the same slot, so one instance cannot hold both.
     */
    public void setInnerShdw(DrawingMLCTInnerShadowEffect value) {
        this.object = value;
    }

    public void setLum(DrawingMLCTLuminanceEffect value) {
        this.object = value;
    }

    public void setOuterShdw(DrawingMLCTOuterShadowEffect value) {
        this.object = value;
    }

    public void setPrstShdw(DrawingMLCTPresetShadowEffect value) {
        this.object = value;
    }

    public void setReflection(DrawingMLCTReflectionEffect value) {
        this.object = value;
    }

    public void setRelOff(DrawingMLCTRelativeOffsetEffect value) {
        this.object = value;
    }

    public void setSoftEdge(DrawingMLCTSoftEdgesEffect value) {
        this.object = value;
    }

    public void setTint(DrawingMLCTTintEffect value) {
        this.object = value;
    }

    public void setXfrm(DrawingMLCTTransformEffect value) {
        this.object = value;
    }
}
