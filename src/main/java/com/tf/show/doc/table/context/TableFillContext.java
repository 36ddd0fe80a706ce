/*
 * Holds the fill description of a table cell and converts it to and from the drawing FillFormat.
 * fillFormatToFillContext maps fill type numbers 0 to 7 onto FillType and, for gradients, captures
 * the gradient settings in a TableGradientFillContext. fillContextToFillFormat maps them back
 * again. Alpha is stored on a 0 to 255 scale, while FillFormat opacity is a fraction; when alpha
 * or blipIndex is unset, it reads as 255 or -1. copy duplicates the gradient context but keeps
 * references to the same colour objects.
 */
package com.tf.show.doc.table.context;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;

public class TableFillContext {
    /**
     * TableStyleFill is the default, and fillContextToFillFormat turns it into an unfilled
     * FillFormat.
     */
    private FillType fillType = FillType.TableStyleFill;
    private MSOColor firstColor;
    private MSOColor secondColor;
    /**
     * Boxed so that unset stays distinct from an explicit value. A fresh context and one after
     * setAlpha(255) both report 255, yet equals returns false for the pair.
     */
    private Integer alpha;
    private Integer blipIndex;
    private TableGradientFillContext gradientFillContext;
	
    public FillType getFillType() {
        return fillType;
    }

    public void setFillType(FillType fillType) {
        this.fillType = fillType;
    }    
    
    public MSOColor getFirstColor() {
        return firstColor;
    }

    public void setFirstColor(MSOColor color) {
        this.firstColor = color;
    }

    public MSOColor getSecondColor() {
        return secondColor;
    }

    public void setSecondColor(MSOColor secondColor) {
        this.secondColor = secondColor;
    }

    public int getAlpha() {
        return (alpha == null) ? 255 : alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getBlipIndex() {
        return (blipIndex == null) ? -1 : blipIndex;
    }

    public void setBlipIndex(int blipIndex) {
        this.blipIndex = blipIndex;
    }

    public TableGradientFillContext getGradientFillContext() {
        return gradientFillContext;
    }

    public void setGradientFillContext(TableGradientFillContext gradientFillContext) {
        this.gradientFillContext = gradientFillContext;
    }

    @Override
    public boolean equals(final Object o) {
	if (!(o instanceof TableFillContext)) {
	    return false;
	}
	final TableFillContext oContext = (TableFillContext) o;

	// Each block returns false when exactly one side is null, or when both are non-null and
	// unequal. Two nulls count as a match.
	if (fillType == null && oContext.fillType != null || fillType != null && oContext.fillType == null) {
	    return false;
	} else if (fillType != null && !fillType.equals(oContext.fillType)) {
	    return false;
	}

	if (firstColor == null && oContext.firstColor != null || firstColor != null && oContext.firstColor == null) {
	    return false;
	} else if (firstColor != null && !firstColor.equals(oContext.firstColor)) {
	    return false;
	}

	if (secondColor == null && oContext.secondColor != null || secondColor != null && oContext.secondColor == null) {
	    return false;
	} else if (secondColor != null && !secondColor.equals(oContext.secondColor)) {
	    return false;
	}

	if (alpha == null && oContext.alpha != null || alpha != null && oContext.alpha == null) {
	    return false;
	} else if (alpha != null && !alpha.equals(oContext.alpha)) {
	    return false;
	}

	if (blipIndex == null && oContext.blipIndex != null || blipIndex != null && oContext.blipIndex == null) {
	    return false;
	} else if (blipIndex != null && !blipIndex.equals(oContext.blipIndex)) {
	    return false;
	}

	if (gradientFillContext == null && oContext.gradientFillContext != null || gradientFillContext != null && oContext.gradientFillContext == null) {
	    return false;
	} else if (gradientFillContext != null && !gradientFillContext.equals(oContext.gradientFillContext)) {
	    return false;
	}

	return true;
    }

    public TableFillContext copy() {
	final TableFillContext fillContext = new TableFillContext();
	// valueOf(name()) resolves to the same enum constant.
	fillContext.fillType = FillType.valueOf(fillType.name());
	fillContext.firstColor = firstColor;
	fillContext.secondColor = secondColor;
	fillContext.alpha = alpha;
	fillContext.blipIndex = blipIndex;
	if (gradientFillContext != null) {
	    fillContext.gradientFillContext = gradientFillContext.copy();
	}

	return fillContext;
    }

    /**
     * Only the type and image index are set. The colours stay null and alpha stays unset, so it
     * reads as 255.
     */
    public static TableFillContext blipFormatToFillContext(BlipFormat blipFormat) {
	final TableFillContext fillContext = new TableFillContext();
	fillContext.setFillType(FillType.PictureFill);
	fillContext.setBlipIndex(blipFormat.getImageIndex());
	
	return fillContext;
    }
    
    public static TableFillContext fillFormatToFillContext(FillFormat fill) {
	final TableFillContext fillContext = new TableFillContext();
	
	// For an unfilled format only NoFill is recorded; the colours, alpha and image index stay
	// unset.
	if (!fill.isFilled()) {
	    fillContext.setFillType(FillType.NoFill);
	    
	    return fillContext;
	}
	
	fillContext.setFirstColor(fill.getColor());
	fillContext.setSecondColor(fill.getSecondColor());
	// Opacity is scaled to 0 to 255, and the cast truncates. Example: 0.5 gives 127.5, which
	// becomes 127.
	fillContext.setAlpha((int)(fill.getOpacity() * 255) );
	fillContext.setBlipIndex(fill.getImageIndex());
	
	// A type number outside 0 to 7 leaves fillType at the TableStyleFill default, although the
	// colours, alpha and index above are still stored.
	switch(fill.getType()) {
	case 0:
	    fillContext.setFillType(FillType.SolidFill);
	    break;
	case 3:
	    fillContext.setFillType(FillType.PictureFill);
	    break;
	case 1:
	    fillContext.setFillType(FillType.PatternFill);
	    break;
	case 2:
	    fillContext.setFillType(FillType.TextureFill);
	    break;
	// gradient fill types
	case 4:
	case 5:
	case 6:
	case 7:
	    fillContext.setFillType(FillType.GradientFill);
	    fillContext.setGradientFillContext(TableGradientFillContext.createContext(fill));
	    break;
	}
	
	return fillContext;
    }
    
    public static FillFormat fillContextToFillFormat(TableFillContext fillContext) {
	FillFormat fill = new FillFormat();
	fill.setColor(fillContext.getFirstColor());
	fill.setSecondColor(fillContext.getSecondColor());
	// Dividing by 255.0 gives a fraction, so a round trip is not exact: 0.5 becomes 127, which
	// comes back as about 0.498.
	fill.setOpacity(( fillContext.getAlpha() / 255.0 ));
	
	switch(fillContext.getFillType()) {
	case SolidFill:
	    fill.setType(0);
	    break;
	case PictureFill:
	    fill.setType(3);
	    // The image index is written only for picture, pattern and texture fills.
	    fill.setImageIndex(fillContext.getBlipIndex());
	    break;
	case PatternFill:
	    fill.setType(1);
	    fill.setImageIndex(fillContext.getBlipIndex());
	    break;
	case TextureFill:
	    fill.setType(2);
	    fill.setImageIndex(fillContext.getBlipIndex());
	    break;
	case GradientFill:
	    TableGradientFillContext gradientContext = fillContext.getGradientFillContext();
	    // The gradient type number kept from the source FillFormat (4 to 7) is restored, rather
	    // than a single fixed value.
	    fill.setType(gradientContext.getGradientType());
	    fill.setGradientColors(gradientContext.getGradientColors());
	    fill.setGradientAngle(gradientContext.getGradientAngle());
	    fill.setGradientFocus(gradientContext.getGradientFocus());
	    fill.setFocusBounds(gradientContext.getFocusBounds());
	    break;
	case NoFill:
	case TableStyleFill:
	    // NoFill and TableStyleFill both give setFilled(false), but the colours and opacity set
	    // above remain on the format.
	    fill.setFilled(false);
	    break;
	}
	
	return fill;
    }

    public enum FillType {
	TableStyleFill, NoFill, SolidFill, GradientFill, PatternFill, PictureFill, TextureFill
    }
}
