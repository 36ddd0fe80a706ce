/*
 * Holds slide show settings: a flags bit mask read through checkFlags, a pen color, a slide range,
 * a restart time and a named show. The constructor sets defaults: flags 1 (auto-advance on),
 * restart time Integer.MAX_VALUE and record length 80. clone copies all eight fields.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class SSDocInfoAtom extends MAtom {
	public long penColor;
	public int restartTime;
	public int Flags;
	public int startSlide;
	public int endSlide;
	public int unknown;
	public String namedShow;
	boolean isExport;
	
	public SSDocInfoAtom(MHeader header) {
		super(header);
		// The int literal is sign-extended to long, but masking keeps only the top byte 0xFE, so
		// the result is the low 24 bits, 0x0000FF.
		penColor = textColorToMsoColor(0xFE0000FF);
		 restartTime = Integer.MAX_VALUE;
		 Flags = 1;
		 unknown = 19;
		 isExport = false;
		setRecordLength(80);
	}

	public boolean isAutoAdvance() {
		return checkFlags(1);
	}
	
	public boolean isAnimationSkip() {
		return checkFlags(2);		
	}
	
	public boolean isLoopContinously() {
		return checkFlags(128);
	}
	
	public boolean useSlideRange() {
		return checkFlags(4);
	}
	
	public boolean isBrowseModeOn() {
		return checkFlags(16);
	}
	
	public boolean isKioskModeOn() {
		return checkFlags(32);
	}
	
	public boolean isSkipNarration() {
		return checkFlags(64);
	}
	
	public boolean isHideScrollbar() {
		return checkFlags(256);
	}
	
	public boolean useNamedShow() {
		return checkFlags(8);
	}
	
	public long getPenColor() {
		return penColor;
	}
	
	public int getStartSlide() {
		return startSlide;
	}
	
	public int getEndSlide() {
		return endSlide;
	}
	
	public String getNamedShow() {
		return namedShow;
	}

	public Object clone() {
		SSDocInfoAtom result = new SSDocInfoAtom((MHeader) getHeader().clone());
		
		result.penColor = penColor;
		result.restartTime = restartTime;
		result.startSlide = startSlide;
		result.endSlide = endSlide;
		result.namedShow = namedShow;
		result.Flags = Flags;
		result.unknown = unknown;
		result.isExport = isExport;

		return result;
	}

	/**
	 * True only when every bit in the mask is set; each caller passes a single bit.
	 */
	private boolean checkFlags(int intData) {
		return (Flags & intData) == intData;
	}

	public void setEdit(boolean edit) {
		isExport = edit;		
	}
	
    /**
     * PPT 파일의 텍스트 색상 값을 MSOColor 형식으로 변환한다.
     * 
     * @param textColor PPT 텍스트 색상 값
     * @return MSOColor 형식의 색상 값
     */
    private static long textColorToMsoColor(long textColor) {
        long retVal = 0;
        if (((textColor & 0xFF000000L) >> 24) == 0x000000FEL) { // 상위 바이트가 0xFE이면 하위 24비트 사용
            retVal = textColor & 0x00FFFFFFL;
        } else {
            // Any other top byte moves to the low byte with 0x08000000 added; for example,
            // 0x05123456 gives 0x08000005.
            retVal = ((textColor & 0xFF000000L) >> 24) | 0x08000000L;
        }

        return retVal;
    }
}
