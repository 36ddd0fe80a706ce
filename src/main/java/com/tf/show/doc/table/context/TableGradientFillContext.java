/*
 * Captures a FillFormat's gradient settings (type number, colour stops, focus bounds, focus and
 * angle) so that a table fill can rebuild them later. The fields are boxed, so absent values stay
 * null. equals compares every field, and copy is shallow.
 */
package com.tf.show.doc.table.context;

import java.util.Arrays;
import java.util.Objects;

import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.RatioBounds;

public class TableGradientFillContext {
    
    private Integer gradientType;
    private GradientColorElement[] gradientColors;
    /**
     * There is no setter, so this is set only through createContext or copy.
     */
    private RatioBounds focusBounds;    
    private Double gradientFocus;
    private Double gradientAngle;

    /**
     * The values are read straight from the FillFormat; the colour array is the same array the
     * format returned, not a copy.
     */
    public static TableGradientFillContext createContext(FillFormat fill) {
	TableGradientFillContext gradientFillContext = new TableGradientFillContext();
	gradientFillContext.gradientType = fill.getType();
	gradientFillContext.gradientColors = fill.getGradientColors();
	gradientFillContext.focusBounds = fill.getFocusBounds();
	gradientFillContext.gradientFocus = fill.getGradientFocus();
	gradientFillContext.gradientAngle = fill.getGradientAngle();

	return gradientFillContext;
    }

    public Integer getGradientType() {
        return gradientType;
    }

    public void setGradientType(Integer gradientType) {
        this.gradientType = gradientType;
    }
    
    public GradientColorElement[] getGradientColors() {
        return gradientColors;
    }

    public void setGradientColors(GradientColorElement[] gradientColors) {
        this.gradientColors = gradientColors;
    }

    public RatioBounds getFocusBounds() {
        return focusBounds;
    }

    public Double getGradientFocus() {
        return gradientFocus;
    }

    public void setGradientFocus(Double gradientFocus) {
        this.gradientFocus = gradientFocus;
    }

    public Double getGradientAngle() {
        return gradientAngle;
    }

    public void setGradientAngle(Double gradientAngle) {
        this.gradientAngle = gradientAngle;
    }

    @Override
    public boolean equals(final Object o) {
	if (!(o instanceof TableGradientFillContext)) {
	    return false;
	}
	final TableGradientFillContext oContext = (TableGradientFillContext) o;

	if (!Objects.equals(oContext.gradientType, gradientType)) {
	    return false;
	}

	// Arrays.equals compares the stops element by element with equals, and a null array matches
	// only another null array.
	if (!Arrays.equals(oContext.gradientColors, gradientColors)) {
	    return false;
	}

	if (!Objects.equals(oContext.focusBounds, focusBounds)) {
	    return false;
	}

	if (!Objects.equals(oContext.gradientFocus, gradientFocus)) {
	    return false;
	}

	if (!Objects.equals(oContext.gradientAngle, gradientAngle)) {
	    return false;
	}

	return true;
    }

    /**
     * The array and bounds references are shared, so changing an element of gradientColors through
     * one context is seen through the other.
     */
    public TableGradientFillContext copy() {
	final TableGradientFillContext gradientFillContext = new TableGradientFillContext();
	gradientFillContext.gradientType = gradientType;
	gradientFillContext.gradientColors = gradientColors;
	gradientFillContext.focusBounds = focusBounds;
	gradientFillContext.gradientFocus = gradientFocus;
	gradientFillContext.gradientAngle = gradientAngle;

	return gradientFillContext;
    }
}
