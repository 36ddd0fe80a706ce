package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.GradientFormatConvertor;

/**
 * FillFormat에 대한 컨텍스트로 DrawingML의 fill 하나 정보를 모두 담당하고 있다.
 * null인 값은 이 컨텍스트에서 설정되지 않은 값으로, 적용이나 병합 시 무시된다.
 */
public class FillFormatContext {
    
    /** mode of fill. **/
    private Integer fillType = null;
    
    /** fill color 와 alpha **/
    private Double alpha = null;
    private DrawingMLMSOColor fillColor = null;
    
    /** for pattern, gradient fill color and alpha **/
    private DrawingMLMSOColor secondColor = null;
    private Double secondAlpha = null;
    
    /** for gradient color **/
    private GradientColorElement[] gradClrs = null;
    
    /** For gradient fill **/
    private Double gradientAngle = null;
    private RatioBounds gradientFillToRect = null;
    
    /** image index **/
    private Integer imageIndex = null;
    
    /** this context will be settled as NoFill **/
    private Boolean noFill = null;
    
    /** tileRect **/
    private RatioBounds tileRect = null;
    
    /** duotone effect on. **/
    public boolean isDuotoneEffect = false;
    
	/**
     * 해당 context를 full하게 반영한 FillFormat객체를 반환한다.
     */
    public FillFormat getResultFillFormat() {
        // Starts from a new FillFormat, so every field left null in this context keeps
        // FillFormat's default, except filled, which is always set below.
        FillFormat result = new FillFormat();
        applyProperties(result);
        return result;
    }
    
    /**
     * 컨텍스트 속성을 주어진 FillFormat에 적용시킨다.
     * @param fillFormat
     */
    public void applyProperties(FillFormat fillFormat) {
        if (fillColor != null)
            fillFormat.setColor(fillColor);
        if (secondColor != null)
            fillFormat.setSecondColor(secondColor);
        if(imageIndex != null)
            fillFormat.setImageIndex(imageIndex);
        if (fillType != null)
            fillFormat.setType(fillType.intValue());
        // This focus of 100 is replaced below whenever gradientAngle is also set.
        if (gradClrs != null) {
            fillFormat.setGradientColors(gradClrs);
            fillFormat.setGradientFocus(100.d);
        }

        // Example: 45 gives focus 100 and MSO angle -135, and 180 gives focus 0 and MSO angle -90.
        if (gradientAngle != null) {
            double angle = gradientAngle.doubleValue();
            fillFormat.setGradientFocus(
                    GradientFormatConvertor.convertGradientFocus(angle));
            fillFormat.setGradientAngle(
                    GradientFormatConvertor.convertGradientAngle(angle));
        }

        // fillToRect takes priority. tileRect is used only when fillToRect is unset.
        if (gradientFillToRect != null) {
            fillFormat.setFocusBounds(gradientFillToRect);
        } else if (tileRect != null) {
            // Turns bottom and right of a copy into distances from the far edge: 0.2 becomes 0.8.
            // The stored tileRect stays as read, so each call gives the same result.
            RatioBounds tileRect = (RatioBounds) this.tileRect.clone();
            tileRect.setBottom(1.0 - tileRect.getBottom());
            tileRect.setRight(1.0 - tileRect.getRight());

            /*
             * MSO Property와 drawingML의 tileRect는 두가지 표현으로 동일한 의미를 나타내고 있다.
             * 방향성의 범위를 2가지 방향성 경우, 4가지 방향성 경우 이렇게 2가지 경우에 걸쳐서 f값이 결정된다. 따라서 이런 형태로 처리한다.
             */
            if (fillFormat.getGradientAngle() == 0) {
                // When both edges are inset, the focus becomes ±50 only if one edge lies in [0.4,
                // 0.6) and the other is below 0.25. Example: bottom 0.5 and top 0.1 give 50. Any
                // other combination leaves the focus as set above.
                if (tileRect.getBottom() > 0 && tileRect.getTop() > 0) {
                    if (isHalfRange(tileRect.getBottom()) && tileRect.getTop() < 0.25) {
                        fillFormat.setGradientFocus(50.0);
                    } else if (isHalfRange(tileRect.getTop()) && tileRect.getBottom() < 0.25) {
                        fillFormat.setGradientFocus(-50.0);
                    }
                } else if (isHalfRange(tileRect.getBottom())) {
                    fillFormat.setGradientFocus(50.0);
                } else if (isHalfRange(tileRect.getTop())) {
                    fillFormat.setGradientFocus(-50.0);
                }
            } else if (fillFormat.getGradientAngle() == -90) {
                // Same rule as the 0-degree case, with left standing for bottom and right for top.
                // Example: left 0.45 and right 0 give 50.
                if (tileRect.getLeft() > 0 && tileRect.getRight() > 0) {
                    if (isHalfRange(tileRect.getLeft()) && tileRect.getRight() < 0.25) {
                        fillFormat.setGradientFocus(50.0);
                    } else if (isHalfRange(tileRect.getRight()) && tileRect.getLeft() < 0.25) {
                        fillFormat.setGradientFocus(-50.0);
                    }
                } else if (isHalfRange(tileRect.getLeft())) {
                    fillFormat.setGradientFocus(50.0);
                } else if (isHalfRange(tileRect.getRight())) {
                    fillFormat.setGradientFocus(-50.0);
                }
            } else if (fillFormat.getGradientAngle() == -45.0) {
                // Diagonal angles need both edges of one corner in the half range, and there is no
                // single-edge fallback. For -45, bottom 0.5 and left 0.5 give 50.
                if (isHalfRange(tileRect.getBottom()) && isHalfRange(tileRect.getLeft())) {
                    fillFormat.setGradientFocus(50.0);
                } else if (isHalfRange(tileRect.getTop()) && isHalfRange(tileRect.getRight())) {
                    fillFormat.setGradientFocus(-50.0);
                }
            } else if (fillFormat.getGradientAngle() == -135.0) {
                if (isHalfRange(tileRect.getTop()) && isHalfRange(tileRect.getLeft())) {
                    fillFormat.setGradientFocus(50.0);
                } else if (isHalfRange(tileRect.getBottom()) && isHalfRange(tileRect.getRight())) {
                    fillFormat.setGradientFocus(-50.0);
                }
            }
        }

        if (alpha != null)
            fillFormat.setOpacity(alpha);
        if (secondAlpha != null)
            fillFormat.setSecondOpacity(secondAlpha);

        // Only presence is checked, so even Boolean.FALSE turns filling off. When noFill is unset,
        // filled is always set to true, which replaces the target's previous value.
        if (noFill != null) {
            fillFormat.setFilled(false);
        } else {
            fillFormat.setFilled(true);
        }
    }

    /**
     * fillType을 반환한다.
     */
    public Integer getFillType() {
        return fillType;
    }

    /**
     * fillType을 세팅한다.
     * @param fillType
     */
    public void setFillType(Integer fillType) {
        this.fillType = fillType;
    }

    /**
     * alpha(opacity)값을 반환한다.
     */
    public Double getAlpha() {
        return alpha;
    }

    /**
     * alpha(opacity)값을 세팅한다.
     * @param alpha
     */
    public void setAlpha(Double alpha) {
        this.alpha = alpha;
    }

    /**
     * fillColor을 반환한다.
     */
    public DrawingMLMSOColor getDrawingMLMSOColor() {
        return fillColor;
    }

    /**
     * fillColor을 세팅한다.
     * @param fillColor
     */
    public void setDrawingMLMSOColor(DrawingMLMSOColor fillColor) {
        this.fillColor = fillColor;
    }

    /**
     * secondColor을 반환한다.
     */
    public DrawingMLMSOColor getSecondColor() {
        return secondColor;
    }
    

    /**
     * secondColor을 세팅한다.
     * @param secondColor
     */
    public void setSecondColor(DrawingMLMSOColor secondColor) {
        this.secondColor = secondColor;
    }

    /**
     * secondColor alpha를 세팅한다.
     * @param secondAlpha
     */
    public void setSecondAlpha(Double secondAlpha) {
        this.secondAlpha = secondAlpha;
    }

    /**
     * 그라디언트 색 정보를 반환한다.
     */
    public GradientColorElement[] getGradientColorElements() {
        return this.gradClrs;
    }

    /**
     * 그라디언트 색 정보를 세팅한다.
     * @param gradClrs
     */
    public void setGradientColorElements(GradientColorElement[] gradClrs) {
        this.gradClrs = gradClrs;
    }

    /**
     * 그라디언트 방향성을 세팅한다.
     * @param gradientAngle
     */
    public void setGradientAngle(Double gradientAngle) {
        this.gradientAngle = gradientAngle;
    }

    /**
     * 그라디언트 확장 범위값을 반환한다.
     * (drawingML의 fillToRect)
     */
    public RatioBounds getGradientFillToRect() {
        return gradientFillToRect;
    }

    /**
     * 그라디언트 확장 범위값을 세팅한다.
     * (drawingML의 fillToRect)
     * @param rect
     */
    public void setGradientFillToRect(RatioBounds rect) {
        this.gradientFillToRect = rect;
    }

    /**
     * image index를 반환한다.
     */
    public Integer getImageIndex() {
        return imageIndex;
    }

    /**
     * image index를 세팅한다.
     * @param imageIndex
     */
    public void setImageIndex(Integer imageIndex) {
        this.imageIndex = imageIndex;
    }

    /**
     * 주어진 컨텍스트의 값들을 참조해서 현 객체에 반영한다.
     * @param fillFormatContext
     */
    public void merge(FillFormatContext fillFormatContext) {
        // Only non-null fields overwrite, so a null in the source never clears a value here.
        // Colors, the gradient array and both rects are taken by reference.
        if(fillFormatContext.fillColor != null) {
            this.setDrawingMLMSOColor(fillFormatContext.fillColor);
        }
        
        if(fillFormatContext.secondColor != null) {
            this.setSecondColor(fillFormatContext.secondColor);
        }

        if(fillFormatContext.imageIndex != null) {
            this.setImageIndex(fillFormatContext.imageIndex);
        }
        
        if(fillFormatContext.fillType != null) {
            this.setFillType(fillFormatContext.fillType);
        }
        
        if(fillFormatContext.gradClrs != null) {
            this.setGradientColorElements(fillFormatContext.gradClrs);
        }
        
        if(fillFormatContext.gradientAngle != null) {
            this.setGradientAngle(fillFormatContext.gradientAngle);
        }
        
        if(fillFormatContext.gradientFillToRect != null) {
            this.setGradientFillToRect(fillFormatContext.gradientFillToRect);
        }
        
        if(fillFormatContext.tileRect != null) {
            this.setTileRect(fillFormatContext.tileRect);
        }
        
        if(fillFormatContext.alpha != null) {
            this.setAlpha(fillFormatContext.alpha);
        }
        
        if(fillFormatContext.secondAlpha != null) {
            this.setSecondAlpha(fillFormatContext.secondAlpha);
        }
        
        if(fillFormatContext.noFill != null) {
            this.setNoFill(fillFormatContext.noFill);
        }
    }
    
    /**
     * noFill을 세팅한다.
     * @param isNoFill
     */
    public void setNoFill(Boolean isNoFill) {
        this.noFill = isNoFill;
    }
    
    /**
     * tileRect을 세팅한다.
     * @param rect
     */
    public void setTileRect(RatioBounds rect) {
        this.tileRect = rect;
    }
    
    /**
     * 값이 0.4 이상 0.6 미만인지 확인한다.
     * @param argumentValue
     */
    private boolean isHalfRange(double argumentValue) {
        return 0.4 <= argumentValue && argumentValue < 0.6;
    }
    
    @Override
    public FillFormatContext clone() {
 		FillFormatContext result = new FillFormatContext();
 		
 		// merge leaves colors, the gradient array and both rects shared with this object. The
 		// steps below replace each one with a copy, so edits to the clone do not reach this
 		// context.
 		result.merge(this);
 		
 		if(fillColor != null) {
 			result.setDrawingMLMSOColor(fillColor.clone());
 		}
 		
 		if(secondColor != null) {
 			result.setSecondColor(secondColor.clone());
 		}
 		
        if(gradClrs != null) {
            GradientColorElement[] newGradColor = new GradientColorElement[gradClrs.length];
            for(int i=0; i < gradClrs.length; i++) {
            	GradientColorElement e = gradClrs[i];
            	MSOColor color;
            	
            	// A DrawingMLMSOColor is cloned so it keeps its own type. Any other color is
            	// rebuilt as a plain MSOColor.
            	if(e.getColor() instanceof DrawingMLMSOColor) {
            		color = ((DrawingMLMSOColor)e.getColor()).clone();
            	} else {
            		color = new MSOColor(e.getColor());
            	}
            	
            	newGradColor[i] = new GradientColorElement(color, e.getPostion());
            }
            
            result.setGradientColorElements(newGradColor);
        }
        
        if(gradientFillToRect != null) {
        	result.setGradientFillToRect((RatioBounds)gradientFillToRect.clone());
        }

        if(tileRect != null) {
        	result.setTileRect((RatioBounds)tileRect.clone());
        }
        
        return result;
    }


}
