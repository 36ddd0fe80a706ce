/*
 * Gathers the stroke settings of one DrawingML line (width, colors, pattern image, opacity, cap,
 * compound, dash and join styles, arrow heads at both ends and a no-stroke flag) as nullable
 * fields and writes them onto a LineFormat. applyProperties copies only the fields that are set,
 * except for the stroked flag, which it writes on every call. merge overlays another context's set
 * fields onto this one, and clone is built from merge plus fresh copies of the colors.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.LineFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

/**
 * LineFormat에 대한 컨텍스트로 DrawingML의 line 하나 정보를 모두 담당하고 있다.
 * null인 값은 이 컨텍스트에서 설정되지 않은 값으로, 적용이나 병합 시 무시된다.
 */
public class LineFormatContext {
    
    /**
     * All fields use wrapper types so null can mean not set, while a value such as 0 is a real
     * setting that gets applied.
     */
    private Double width = null;
    private DrawingMLMSOColor color = null;
    
    private DrawingMLMSOColor secondColor = null;
    
    /** pattern image index **/
    private Integer patternIndex = null;
    
    private Double alpha = null;
    private Integer endCapStyle = null;
    private Integer compoundStyle = null;
    private Integer dashStyle = null;
    private Integer joinStyle = null;
    /**
     * The head fields feed the LineFormat start-arrow setters and the tail fields feed the
     * end-arrow setters.
     */
    private Integer headEndType = null;
    
    private Integer headEndWidth = null;
    private Integer headEndLength = null;
    private Integer tailEndType = null;
    private Integer tailEndWidth = null;
    private Integer tailEndLength = null;
    
    /**
     * Only whether this is null matters: any non-null value, Boolean.FALSE included, turns the
     * stroke off when applied.
     */
    private Boolean noStroke = null;
    
    public LineFormatContext() {
    }
    
    /**
     * 해당 context를 full하게 반영한 LineFormat객체를 반환한다.
     */
    public LineFormat getResultLineFormat() {
        // Starting from a new LineFormat, unset fields keep LineFormat's defaults while stroked is
        // always set.
        LineFormat result = new LineFormat();
        applyProperties(result);
        return result;
    }
    
    /**
     * 컨텍스트 속성을 주어진 LineFormat에 적용시킨다.
     * @param lineFormat
     */
    public void applyProperties(LineFormat lineFormat) {
        // Each setter call is guarded by a null check, so applying to an existing LineFormat
        // overwrites only the properties set here.
        if(color != null) {
            lineFormat.setColor(color);
        }
        
        if(secondColor != null) {
            lineFormat.setSecondColor(secondColor);
        }
        
        // A pattern index also forces the line type; without one, the target's type is left as it
        // was.
        if(patternIndex != null) {
            // 1: pattern line type
            lineFormat.setType(1);
            lineFormat.setImageIndex(patternIndex.intValue());
        }
        
        if(width != null) {
            lineFormat.setWidth(width.doubleValue());
        }
        
        if(endCapStyle != null) {
            lineFormat.setEndCapStyle(endCapStyle.intValue());
        }
        
        if(compoundStyle != null) {
            lineFormat.setCompoundStyle(compoundStyle.intValue());
        }
        
        if(dashStyle != null) {
            lineFormat.setDashStyle(dashStyle.intValue());
        }
        
        if(joinStyle != null) {
        	lineFormat.setJoinStyle(joinStyle.intValue());
        }
        
        // Example: headEndType 2 with tailEndType unset sets only the start arrow head to 2, and
        // the end arrow keeps whatever the target had.
        if(headEndType != null) {
            lineFormat.setStartArrowHead(headEndType.intValue());
        }
        
        if(headEndWidth != null) {
            lineFormat.setStartArrowWidth(headEndWidth.intValue());
        }
        
        if(headEndLength != null) {
        	lineFormat.setStartArrowLength(headEndLength.intValue());
        }
        
        if(tailEndType != null) {
            lineFormat.setEndArrowHead(tailEndType.intValue());
        }
        
        if(tailEndWidth != null) {
            lineFormat.setEndArrowWidth(tailEndWidth.intValue());
        }
        
        if(tailEndLength != null) {
            lineFormat.setEndArrowLength(tailEndLength.intValue());
        }
        
        // alpha is passed to setOpacity as is, with no scaling here.
        if(alpha != null) {
            lineFormat.setOpacity(alpha.doubleValue());
        }
        
        // Unlike the other fields this one is written on every call: with noStroke unset the
        // target becomes stroked, even if it was not stroked before.
        if(noStroke != null) {
        	lineFormat.setStroked(false);
        } else {
        	lineFormat.setStroked(true);
        }
    }

    public Double getWidth() {
        return width;
    }

    public void setWidth(Double width) {
        this.width = width;
    }

    public DrawingMLMSOColor getDrawingMLMSOColor() {
        return color;
    }

    public void setDrawingMLMSOColor(DrawingMLMSOColor color) {
        this.color = color;
    }

    public DrawingMLMSOColor getSecondColor() {
        return secondColor;
    }
    

    public void setSecondColor(DrawingMLMSOColor secondColor) {
        this.secondColor = secondColor;
    }

    public Integer getPatternIndex() {
        return patternIndex;
    }

    public void setPatternIndex(Integer patternIndex) {
        this.patternIndex = patternIndex;
    }

    public Double getAlpha() {
        return alpha;
    }

    public void setAlpha(Double alpha) {
        this.alpha = alpha;
    }

    public void setEndCapStyle(Integer endCapStyle) {
        this.endCapStyle = endCapStyle;
    }

    public void setCompoundStyle(Integer compoundStyle) {
        this.compoundStyle = compoundStyle;
    }

    public Integer getDashStyle() {
        return dashStyle;
    }

    public void setDashStyle(Integer dashStyle) {
        this.dashStyle = dashStyle;
    }

    public void setJoinStyle(Integer joinStyle) {
        this.joinStyle = joinStyle;
    }

    public void setHeadEndType(Integer headEndType) {
        this.headEndType = headEndType;
    }

    public void setHeadEndWidth(Integer headEndWidth) {
        this.headEndWidth = headEndWidth;
    }

    public void setHeadEndLength(Integer headEndLength) {
        this.headEndLength = headEndLength;
    }

    public void setTailEndType(Integer tailEndType) {
        this.tailEndType = tailEndType;
    }

    public void setTailEndWidth(Integer tailEndWidth) {
        this.tailEndWidth = tailEndWidth;
    }

    public void setTailEndLength(Integer tailEndLength) {
        this.tailEndLength = tailEndLength;
    }

    /**
     * 주어진 컨텍스트의 값들을 참조해서 현 객체에 반영한다.
     * @param lineFormatContext
     */
    public void merge(LineFormatContext lineFormatContext) {
        // Copies references, so after merging both contexts hold the same DrawingMLMSOColor
        // objects, and mutating a shared color changes what both apply.
        if(lineFormatContext.color != null) {
            this.setDrawingMLMSOColor(lineFormatContext.color);
        }
        
        if(lineFormatContext.secondColor != null) {
            this.setSecondColor(lineFormatContext.secondColor);
        }

        // patternIndex is merged like any other field, so a merged-in index switches the line to
        // the pattern type at the next apply even if this context had none.
        if(lineFormatContext.patternIndex != null) {
            this.setPatternIndex(lineFormatContext.patternIndex);
        }
        
        if(lineFormatContext.width != null) {
        	this.setWidth(lineFormatContext.width);
        }
        
        if(lineFormatContext.endCapStyle != null) {
        	this.setEndCapStyle(lineFormatContext.endCapStyle);
        }
        
        if(lineFormatContext.compoundStyle != null) {
        	this.setCompoundStyle(lineFormatContext.compoundStyle);
        }
        
        if(lineFormatContext.dashStyle != null) {
        	this.setDashStyle(lineFormatContext.dashStyle);
        }
        
        if(lineFormatContext.joinStyle != null) {
        	this.setJoinStyle(lineFormatContext.joinStyle);
        }
        
        if(lineFormatContext.headEndType != null) {
        	this.setHeadEndType(lineFormatContext.headEndType);
        }
        
        if(lineFormatContext.headEndWidth != null) {
        	this.setHeadEndWidth(lineFormatContext.headEndWidth);
        }
        
    	if(lineFormatContext.headEndLength != null) {
    		this.setHeadEndLength(lineFormatContext.headEndLength);
    	}
        
        if(lineFormatContext.tailEndType != null) {
        	this.setTailEndType(lineFormatContext.tailEndType);
        }
        
        if(lineFormatContext.tailEndWidth != null) {
        	this.setTailEndWidth(lineFormatContext.tailEndWidth);
        }
        
        if(lineFormatContext.tailEndLength != null) {
        	this.setTailEndLength(lineFormatContext.tailEndLength);
        }
        
        if(lineFormatContext.alpha != null) {
        	this.setAlpha(lineFormatContext.alpha);
        }
        
        // Only a non-null noStroke is carried over, so a merge can turn the stroke off but never
        // back on.
        if(lineFormatContext.noStroke != null) {
        	this.setNoStroke(lineFormatContext.noStroke);
        }
    }
    
    /**
     * Passing null clears the flag, which is the only way to make applyProperties stroke the line
     * again after the flag was set.
     */
    public void setNoStroke(Boolean noStroke) {
		this.noStroke = noStroke;
	}
    
    public Boolean getNoStroke() {
    	return noStroke;
    }
    
    @Override
    public LineFormatContext clone() {
    	LineFormatContext result = new LineFormatContext();
    	
        // merge from an empty context copies every set field; the wrapper values are immutable and
        // can be shared.
        result.merge(this);
        
        // Only the two colors are replaced with copies; every other field is an Integer, Double or
        // Boolean, which Java makes immutable.
        if(color != null) {
        	result.setDrawingMLMSOColor(color.clone());
        }
        
        if(secondColor != null) {
        	result.setSecondColor(secondColor.clone());
        }
        
        return result;
    }


}
