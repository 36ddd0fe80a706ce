package com.tf.drawing;

/**
 * 색의 테마에 대한 참조 열거형.
 *
 */
public enum ColorSchemeKey {
    /**
     * Indices run 0 to 15 and must stay unique, because getKey(int) returns the first match. Each
     * name equals its constant's name.
     */
    bg1			(0, "bg1"), 
    tx1			(1, "tx1"),
    bg2			(2, "bg2"), 
    tx2			(3, "tx2"), 
    accent1		(4, "accent1"), 
    accent2		(5, "accent2"),
    hlink		(6, "hlink"), 
    folHlink	(7, "folHlink"), 
    accent3		(8, "accent3"), 
    accent4		(9, "accent4"), 
    accent5		(10, "accent5"), 
    accent6		(11, "accent6"),
    dk1			(12, "dk1"), 
    lt1			(13, "lt1"), 
    dk2			(14, "dk2"), 
    lt2			(15, "lt2");
	
	private int index;
	private String name;
	
	private ColorSchemeKey(int index, String name) {
		this.index = index;
		this.name = name;
	}
	
	/** 
	 * enum index 번호를 얻습니다.
	 * 
	 * @return enum의 index 번호.
	 */
	public int getIndex() {
		return this.index;
	}
	
	/** 
	 * enum의 index 번호에 맞는 개체를 얻습니다.
	 * 
	 * @param index enum의 index.
	 * @return index번호에 따른 ColorSchemeKey 개체.
	 */
	public static ColorSchemeKey getKey(int index) {  
		for(ColorSchemeKey key : ColorSchemeKey.values()) {
			if (key.index == index) {
				return key;
			}
		}
		// No match gives tx1, never null, so an invalid index turns into the text color.
		return tx1;   // 일치하는 개체가 없으면 tx1을 default 값으로 사용
	}
	
	/**
	 * enum의 name에 맞는 개체를 얻습니다.
	 * 
	 * @param name enum의 name.
	 * @return name에 따른 ColorSchemeKey 개체.
	 */
	public static ColorSchemeKey getKey(String name) {
		for(ColorSchemeKey key : ColorSchemeKey.values()) {
			// The match is case sensitive, and a null name never matches, so it yields tx1.
			if (key.name.equals(name)) {
				return key;
			}
		}
		return tx1; // 일치하는 개체가 없으면 tx1을 default 값으로 사용
	}
}
