/*
 * Maps theme font references (major and minor Latin, East Asian and complex-script faces) to
 * indexes from 1000 up, with lookups by reference string, by index and by language tag.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

public enum ThemeFontFace {
	mj_lt(1000, "+mj-lt"), mj_ea(1001, "+mj-ea"), mj_cs(1002, "+mj-cs"), mn_lt(1003, "+mn-lt"), mn_ea(1004, "+mn-ea"), mn_cs(1005, "+mn-cs");
	
	private int idx;
	private String name;
	
	private ThemeFontFace(int idx, String name) {
		this.idx = idx;
		this.name = name;
	}
	
	public static ThemeFontFace getKey(String name) {
		ThemeFontFace[] list = values();
		for (ThemeFontFace o : list) {
			// Unmatched or null names fall through to null.
			if (o.name.equals(name))
				return o;
		}
		
		return null;
	}
	
	public int getIndex() {
		return idx;
	}
	
	public static boolean isThemeFont(int idx) {
		ThemeFontFace[] list = values();
		for (ThemeFontFace o : list) {
			if (o.idx == idx)
				return true;
		}
		
		return false;
	}
	
	public static ThemeFontFace getThemeFontFromLang(String lang) {
		// Only these four tags pick the major East Asian face; lang must be non-null.
		if (lang.equals("ko-KR") || lang.equals("ja-JP") || lang.equals("zh-TW") || lang.equals("zh-CN")) {
			return mj_ea;
		}
		return mj_lt;
	}
}
