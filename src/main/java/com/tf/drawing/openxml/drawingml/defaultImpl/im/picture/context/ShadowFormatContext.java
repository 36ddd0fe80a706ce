/*
 * Collects shadow settings (color, alpha, alignment, scale, distance, direction, skew, preset
 * name, no-shadow flag) and turns them into a ShadowFormat. Fields start at fixed defaults. merge
 * treats a value equal to its default as "not given" and copies only the other values over this
 * context. getResultShadowFormat builds the format once and caches it, so setters called later do
 * not change the returned object. A preset name, when set, takes type, origin, scale and
 * perspective from StyleUIUtil lookups by preset id. Without one, align, scale and skew drive
 * them.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.ShadowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.PresetShadowType;
import com.tf.drawing.openxml.drawingml.defaultImpl.PresetShadowUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShadowAlignType;
import com.tf.drawing.ui.StyleUIUtil;

public class ShadowFormatContext {

    /**
     * These defaults are also the "unset" markers merge compares against, so an explicitly given
     * value equal to a default cannot override another context.
     */
    private Float scaleDefaultValue = 1.0f;
    private Double skewDefaultValue = 0.0;
    private Long distanceDefaultValue = 0L;
    private Double directionDefaultValue = 0.0;

    private ShadowFormat shadowFormat = null;

    private DrawingMLMSOColor shadowColor = null;
    private Double alpha = null;

    /**
     * "b" is the default alignment, and merge takes another context's alignment only when it
     * differs from "b".
     */
    private String align = "b";
    private Float scaleX = scaleDefaultValue;
    private Float scaleY = scaleDefaultValue;

    private Long dist = distanceDefaultValue;
    private Double dir = directionDefaultValue;

    private Double skewX = skewDefaultValue;
    private Double skewY = skewDefaultValue;

    private Boolean noShadow = null;

    private String prst = null;

    private ShadowFormat generateShadowFormat() {
        // The result is stored in the field as well, which is what lets getResultShadowFormat
        // return the same instance on later calls.
        this.shadowFormat = new ShadowFormat();
        applyProperties(this.shadowFormat);
        return this.shadowFormat;
    }

    public void applyProperties(final ShadowFormat shadowFormat) {
        if (this.shadowColor != null) {
            shadowFormat.setColor(shadowColor);
        }

        if (alpha != null) {
            shadowFormat.setOpacity(alpha);
        }  

        // Direction is in degrees and is converted to radians. The int casts below truncate toward
        // zero. For example, dist 100 at dir 45 gives 70.71 on each axis, set as 70 and 70.
        double offsetX = (dist * Math.cos(dir * Math.PI / 180));
        double offsetY = (dist * Math.sin(dir * Math.PI / 180));

        shadowFormat.setOffsetX((int) offsetX);
        shadowFormat.setOffsetY((int) offsetY);

        // Set shadow attributes
        if (prst != null) {

            int presetShadowId = PresetShadowType.getShadowIdFromType(prst);
            double[] originRatio = StyleUIUtil.getShadowOriginFromUI(presetShadowId);

            shadowFormat.setType(StyleUIUtil.getShadowTypeFromUI(presetShadowId));

            // The highlight color is derived from the shadow color and is set only when the lookup
            // returns one.
            DrawingMLMSOColor presetSecondColor = PresetShadowUtil.getShadowHighlight(presetShadowId, this.shadowColor);
            if (presetSecondColor != null) {
                shadowFormat.setSecondColor(presetSecondColor);
            }

            // For preset id 13 a second shadow lies at twice the offset. It doubles the
            // untruncated value, so an offset of 70.71 gives 141, not 2 × 70 = 140.
            if (presetShadowId == 13) {
                shadowFormat.setSecondOffsetX((int) (offsetX * 2));
                shadowFormat.setSecondOffsetY((int) (offsetY * 2));
            }

            shadowFormat.setScaleXToX(StyleUIUtil.getShadowScaleXToXFromUI(presetShadowId));
            shadowFormat.setScaleYToX(StyleUIUtil.getShadowScaleYToXFromUI(presetShadowId));
            shadowFormat.setScaleYToY(StyleUIUtil.getShadowScaleYToYFromUI(presetShadowId));
            shadowFormat.setPerspectiveY(StyleUIUtil.getShadowPerspectiveYFromUI(presetShadowId));

            shadowFormat.setOriginX(originRatio[0]);
            shadowFormat.setOriginY(originRatio[1]);
        } else {

            // With no preset, the alignment string picks the origin factors.
            ShadowAlignType alignType = ShadowAlignType.fromString(this.align);
            shadowFormat.setOriginX(alignType.getOffsetFactorX());
            shadowFormat.setOriginY(alignType.getOffsetFactorY());

            shadowFormat.setScaleXToX(scaleX);
            shadowFormat.setScaleYToY(scaleY);

            // Skew angles in degrees become shear factors through the tangent, so a skewX of 45
            // gives about 1.0. Note that skewX feeds ScaleYToX and skewY feeds ScaleXToY.
            shadowFormat.setScaleYToX(Math.tan((Math.PI / 180) * skewX));
            shadowFormat.setScaleXToY(Math.tan((Math.PI / 180) * skewY));

            // Type 2 is set only when either scale differs from the 1.0 default. Skew alone leaves
            // the type unchanged.
            if (!scaleDefaultValue.equals(scaleX) || !scaleDefaultValue.equals(scaleY)) {
                shadowFormat.setType(2);
            }
        }

        // Only the presence of noShadow is checked. Any non-null value, including Boolean.FALSE,
        // turns the shadow off.
        if (this.noShadow != null) {
            shadowFormat.setShadowed(false);
        } else {
            shadowFormat.setShadowed(true);
        }
    }

    /**
     * Builds the resulting shadow format once and returns it
     * 
     * @return the shadow format
     */
    public ShadowFormat getResultShadowFormat() {
        // The first call builds and caches the format. Later calls return the same object even if
        // setters ran in between.
        if (shadowFormat == null) {
            shadowFormat = generateShadowFormat();
        }
        return shadowFormat;
    }

    public DrawingMLMSOColor getDrawingMLMSOColor() {
        return shadowColor;
    }

    public void setDrawingMLMSOColor(final DrawingMLMSOColor shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setAlpha(final Double alpha) {
        this.alpha = alpha;
    }

    public void setScaleX(final Float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(final Float scaleY) {
        this.scaleY = scaleY;
    }

    public void setDistance(final Long dist) {
        this.dist = dist;
    }

    public void setDirection(final Double dir) {
        this.dir = dir;
    }

    public void setAlign(final String align) {
        this.align = align;
    }

    public void setHorizonalSkew(final Double skewX) {
        this.skewX = skewX;
    }

    public void setVerticalSkew(final Double skewY) {
        this.skewY = skewY;
    }

    public void setNoShadow(final Boolean noShadow) {
        this.noShadow = noShadow;
    }

    /**
     * Merges the {@code extra} shadow format context into this one
     * 
     * @param extra the context whose non-default values are taken over
     */
    public void merge(final ShadowFormatContext extra) {
        // Each value from extra wins only when it is set or differs from its default. Otherwise
        // this context's value stays.
        if (extra.shadowColor != null) {
            setDrawingMLMSOColor(extra.shadowColor);
        }
        if (extra.alpha != null) {
            setAlpha(extra.alpha);
        }
        if (extra.align.compareTo("b") != 0) {
            setAlign(extra.align);
        }
        if (!scaleDefaultValue.equals(extra.scaleX)) {
            setScaleX(extra.scaleX);
        }
        if (!scaleDefaultValue.equals(extra.scaleY)) {
            setScaleY(extra.scaleY);
        }
        if (!distanceDefaultValue.equals(extra.dist)) {
            setDistance(extra.dist);
        }
        if (!directionDefaultValue.equals(extra.dir)) {
            setDirection(extra.dir);
        }
        if (!skewDefaultValue.equals(extra.skewX)) {
            setHorizonalSkew(extra.skewX);
        }
        if (!skewDefaultValue.equals(extra.skewY)) {
            setVerticalSkew(extra.skewY);
        }

        if (extra.prst != null) {
            setPresetShadow(extra.prst);
        }
        if (extra.noShadow != null) {
            setNoShadow(extra.noShadow);
        }
    }

    public void setPresetShadow(final String prst) {
        this.prst = prst;
    }

    @Override
    public ShadowFormatContext clone() {
        // The copy starts from defaults and takes every non-default value through merge. The
        // shared color is then replaced by a clone. The cached ShadowFormat is not carried over,
        // so the copy builds its own.
        ShadowFormatContext shadowContext = new ShadowFormatContext();
        shadowContext.merge(this);
        
        if (this.shadowColor != null) {
            shadowContext.setDrawingMLMSOColor(this.shadowColor.clone());
        }
        
        return shadowContext;
    }
}
