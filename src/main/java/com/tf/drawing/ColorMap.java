package com.tf.drawing;

import java.util.Hashtable;
import java.util.Objects;

/**
 * 스타일 컬러를 나타냅니다.
 * 저장 문서 타입에 따라서, 번호로 존재하는 경우도 있고 이름으로 존재하는 경우도 있습니다.
 */
public class ColorMap {

    /**
     * This stays null until the first addColorMap, and null means every key maps to itself.
     */
    private Hashtable<ColorSchemeKey, ColorSchemeKey> clrMap = null;

    public ColorMap() {
    }

    /** color scheme에서의 index를 리턴합니다. mapping table의 설정이 없는 경우는 입력값을 그대로 리턴합니다. */
    public ColorSchemeKey getColorIndex(ColorSchemeKey inputIndex) {
        if (clrMap == null) {
            return inputIndex;
        }
        ColorSchemeKey outputIndex = clrMap.get(inputIndex);
        // Keys with no entry pass through unchanged.
        return outputIndex == null ? inputIndex : outputIndex;
    }

    /** color scheme에서 index mapping table을 재설정 합니다. */
    public void addColorMap(ColorSchemeKey inputIndex, ColorSchemeKey outputIndex) {
        if (clrMap == null) {
            clrMap = new Hashtable<ColorSchemeKey, ColorSchemeKey>();
        }
        clrMap.put(inputIndex, outputIndex);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public ColorMap clone() {
    	ColorMap clone = new ColorMap();
    	if (clrMap != null) {
    		// The table is copied, but keys and values are the same enum constants, so the two
    		// maps stay independent.
    		clone.clrMap = (Hashtable<ColorSchemeKey, ColorSchemeKey>)clrMap.clone();
    	}
    	
    	return clone;
    }
    
    @Override
	public boolean equals(Object obj) {
    	if (!(obj instanceof ColorMap)) {
    		return false;
    	}
    	ColorMap comparison = (ColorMap) obj;
    	return Objects.equals(this.clrMap, comparison.clrMap);
	}
}
