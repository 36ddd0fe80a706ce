package com.tf.drawing;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

/**
 * 테마 내의 스타일 매트릭스에 있는 채우기, 선, 효과, 글꼴 스타일에 대한 참조(a:fillRef, a:lnRef, a:effectRef, a:fontRef)를 나타낸다.
 */
public class StyleRef {
    /**
     * 참조하는 스타일에 적용할 색상.
     */
    private DrawingMLMSOColor color;

    /**
     * 스타일 매트릭스 안의 스타일을 참조하는 인덱스. 설정되지 않은 경우 -1.
     */
    private int refIdx;

    /**
     * alpha 처리를 위한 값. 255가 완전 불투명이다.
     */
    private int alpha;

    /**
     * By default refIdx is -1, meaning no style is referenced, and alpha is 255, fully opaque.
     */
    public StyleRef() {
        refIdx = -1;
        alpha = 255;
    }

    /**
     * @return refIdx
     */
    public int getRefIdx() {
        return refIdx;
    }

    /**
     * @param refIdx 설정할 refIdx
     */
    public void setRefIdx(final int refIdx) {
        this.refIdx = refIdx;
    }

    /**
     * @return color
     */
    public DrawingMLMSOColor getColor() {
        return color;
    }

    /**
     * @param color 설정할 color
     */
    public void setColor(final DrawingMLMSOColor color) {
        this.color = color;
    }

    /**
     * @return alpha
     */
    public int getAlpha() {
        return alpha;
    }

    /**
     * @param alpha 설정할 alpha
     */
    public void setAlpha(final int alpha) {
        this.alpha = alpha;
    }

    @Override
    public StyleRef clone() {
    	StyleRef clone = new StyleRef();
    	clone.refIdx = this.refIdx;
    	clone.alpha = this.alpha;
    	// The color is cloned, not shared, so changing the copy's color leaves the original alone.
    	// A null color stays null.
    	clone.color = this.color == null ? null : this.color.clone();
    	
    	return clone;
    }
}
