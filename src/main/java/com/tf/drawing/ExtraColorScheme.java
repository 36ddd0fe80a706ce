package com.tf.drawing;

/**
 * color theme에 대한 색상값과 색상 맵핑 정보를 갖고 있는 객체입니다.<br>
 * 
 * @see com.tf.drawing.ColorScheme
 * @see com.tf.drawing.ColorMap
 */
public class ExtraColorScheme {
	private ColorScheme colorScheme = null; 
	private ColorMap colorMap = null; 
	
	/** 생성자 */
	public ExtraColorScheme(ColorScheme colorScheme, ColorMap colorMap) {
		this.colorScheme = colorScheme;
		this.colorMap = colorMap;
	}
	
	/** 색상 정보를 갖고 있는 ColorScheme을 얻어옵니다. */
	public ColorScheme getColorScheme() {
		return colorScheme;
	}
	
	/** 색상 맵핑 정보를 갖고 있는 ColorMap을 얻어옵니다. */
	public ColorMap getColorMap() {
		return colorMap;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ExtraColorScheme) {
			ExtraColorScheme comparison = (ExtraColorScheme) obj;
			
			// Both fields are dereferenced here and in clone, so they must be non-null. Equality
			// needs both the scheme and the map to match.
			return this.colorScheme.equals(comparison.getColorScheme())
					&& this.colorMap.equals(comparison.getColorMap());
		}
		return false;
	}
	
	@Override
	public ExtraColorScheme clone() {
		// The scheme and the map are each cloned, so edits to the copy do not reach the original.
		return new ExtraColorScheme(this.colorScheme.clone(), this.colorMap.clone());
	}
}
