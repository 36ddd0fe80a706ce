package com.tf.drawing;

import java.awt.Color;
import java.util.HashMap;

/**
 * color theme에 대해 지원합니다. 
 */

public class ColorScheme {
	
	/** the 'HashMap' for 'ColorScheme'. */ 
	private final HashMap<ColorSchemeKey, MSOColor> colorScheme;
	
	/** 
	 * constructor.
	*/
	public ColorScheme() {
		this.colorScheme = createColorScheme();
		createColorScheme();
	}
	
	/** Map 의 키와 밸류를 업데이트 */
	public void set(ColorSchemeKey schemeKey, MSOColor mso) {
		colorScheme.remove(schemeKey);
		colorScheme.put(schemeKey, mso);
	}

	/** Map 의 키와 밸류를 업데이트 */
	public void set(ColorSchemeKey schemeKey, Color c) {
		set(schemeKey, new MSOColor(c));
	}

	/** 
	 * 'colorScheme'(HashMap)으로부터 key에 따른 value를 얻습니다.
	 * 
	 * @param key 'colorScheme'에 대한 key값.
	 * 
	 * @return key값에 따른 value 값. MSOColor타입.
	 */
	public MSOColor getMSOColor(ColorSchemeKey key) {
		return colorScheme.get(key);
	}

	/** 
	 * getMSOColor(ColorSchemeKey key)와 같음.<br>
	 * 단, 입력값이 key가 아니라 index인 것이 다름.
	 * 
	 * @param index key의 index값.
	 * 
	 * @return colorScheme(HashMap)에서 key로 검색하여 찾은 value값 - MSOColor.
	 */
	public MSOColor getMSOColor(int index) {
		// getKey maps an unknown index to tx1, so this then returns tx1's color.
		return colorScheme.get(ColorSchemeKey.getKey(index));
	}
	
	/** 
	 * 'colorScheme'(HashMap)으로부터 key에 따른 value를 RGB Color값으로 변환하여 리턴.
	 * 
	 * @param key 'colorScheme'에 대한 key값.
	 * 
	 * @return key값에 따른 value값. RGB Color타입.
	 * @see #getMSOColor(ColorSchemeKey)
	 */
	public Color getRGBColor(ColorSchemeKey key) {
		return colorScheme.get(key).toRGBColor(null);
	}
	
	/** 
	 * getRGBColor(ColorSchemeKey key)와 같음.<br>
	 * 단, 입력값이 key가 아니라 index인 것이 다름.
	 * 
	 * @param index key의 index값.
	 * 
	 * @return colorScheme(HashMap)에서 key로 검색하여 찾은 value값 - RGB Color.
	 */
	public Color getRGBColor(int index) {
		return colorScheme.get(ColorSchemeKey.getKey(index)).toRGBColor(null);
	}
	
	/** 
	 * 'colorScheme'(HashMap)을 생성합니다.<br>
	 * 모든 key의 값은 흰색으로 초기화됩니다.
	 * 
	 * @return 완성된 'colorScheme'(HashMap).
	 */
	private HashMap<ColorSchemeKey, MSOColor> createColorScheme() {
		final HashMap<ColorSchemeKey, MSOColor> colorScheme = new HashMap<ColorSchemeKey, MSOColor>();
				
		ColorSchemeKey[] keys = ColorSchemeKey.values();
		for(ColorSchemeKey key : keys) {
			// Every key starts out as the same WHITE instance, so lookups by key find a color from
			// construction on.
			colorScheme.put(key, MSOColor.WHITE);
		}
		
		return colorScheme;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ColorScheme) {
			ColorScheme comparison = (ColorScheme) obj;
			for(ColorSchemeKey key : ColorSchemeKey.values()) {
				// Colors are compared by their RGB result across all keys, so different MSOColor
				// objects with the same RGB count as equal.
				if(!this.colorScheme.get(key).toRGBColor(null).equals(comparison.getRGBColor(key))) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	@Override
	public ColorScheme clone() {
		ColorScheme clone = new ColorScheme();
		for(ColorSchemeKey key : ColorSchemeKey.values()) {
			// Only the map is new; the clone holds the same MSOColor instances as the source.
			clone.set(key, this.colorScheme.get(key));
		}
		
		return clone;
	}
}
