/*
 * Names the master text styles and maps integer text type codes onto them through three separate
 * switch tables. Each style's name, joined with a level suffix from the nested LevelName enum,
 * forms a per-level style key through getLevelName.
 */
package com.tf.show.doc.text;

public enum MasterStyleTextType {

	/*
	 * TITLE
	 * */
	TITLE("TITLE"),
	/*
	 * BODY
	 * */
	BODY("BODY"),
	/*
	 * DATE AND TIME
	 * */
	DATEANDTIME("DATEANDTIME"),
	/*
	 * SLIDE NUMBER
	 * */
	SLIDENUMBER("SLIDENUMBER"),
	/*
	 * FOOTER
	 * */
	FOOTER("FOOTER"),
	/*
	 * for other text type
	 * */
	OTHER("OTHER"),
	/*
	 * Default
	 * */
	DEFAULT("DEFAULT"),
	/*
	 * BINARY_CENTERTITLE
	 * */
	BINARY_CENTERTITLE("BINARY_CENTERTITLE"),
	/*
	 * BINARY_CENTERBODY
	 * */
	BINARY_CENTERBODY("BINARY_CENTERBODY"),
	/*
	 * BINARY_HALFBODY
	 * */
	BINARY_HALFBODY("BINARY_HALFBODY"),
	/*
	 * BINARY_QUARTERBODY
	 * */
	BINARY_QUARTERBODY("BINARY_QUARTERBODY");
	
	private final String name;
	
	private MasterStyleTextType(String name) {
		this.name = name;
	}
	
	/**
	 * 
	 * @param level	level from 0 to 9; other values fall back to level 0
	 * @return	String value (MasterStyleTextType + LevelName) 
	 */
	public String getLevelName(int level) {
		// Joins with no separator, so BODY at level 2 gives "BODYLEVEL2", and level 12 falls back
		// to "BODYLEVEL0".
		return name + LevelName.getLevelName(level);
	}
	
	/**
	 * Maps a text type to its master text style; unknown types map to DEFAULT.
	 * 
	 * @param textType
	 */
	static public MasterStyleTextType getMasterTextStyleType(int textType) {
		// Codes not listed below, such as 0, 6 or 15, keep DEFAULT.
		MasterStyleTextType retType = DEFAULT;
		switch(textType) {
			case 1:
			case 7:
				retType = TITLE;
				break;
			case 2:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 16:
				retType = BODY;
				break;
			case 3:
				retType = DATEANDTIME;
				break;
			case 4:
				retType = SLIDENUMBER;
				break;
			case 5:
				retType = FOOTER;
				break;
		}
		return retType;
	}
	
	static public MasterStyleTextType getMasterTextStyleByTextType(int textType) {
		// Starts from BODY, so only 0 and 6 (TITLE) and 2 and 4 (DEFAULT) change the result; this
		// table reads codes differently from getMasterTextStyleType.
		MasterStyleTextType retType = BODY;
		
		switch(textType) {
			case 0:
			case 6:
				retType = TITLE;
				break;
			case 2:
			case 4:
				retType = DEFAULT;
				break;
		}
		return retType;
	}
	
	static public MasterStyleTextType getMasterTextStyleUseBinaryFilter(int textType) {
		// Unlisted codes, including 1 to 3, return BODY, while codes 5 to 8 pick the BINARY_
		// styles.
		MasterStyleTextType retType = BODY;
		
		switch(textType) {
			case 0:
				retType = TITLE;
				break;
			case 4:
				retType = DEFAULT;
				break;
			case 5:
				retType = BINARY_CENTERBODY;
				break;
			case 6:
				retType = BINARY_CENTERTITLE;
				break;
			case 7:
				retType = BINARY_HALFBODY;
				break;
			case 8:
				retType = BINARY_QUARTERBODY;
				break;				
		}
		return retType;
	}
	
	public enum LevelName {
		LEVEL0(0, "LEVEL0"), 
		LEVEL1(1, "LEVEL1"), 
		LEVEL2(2, "LEVEL2"), 
		LEVEL3(3, "LEVEL3"), 
		LEVEL4(4, "LEVEL4"), 
		LEVEL5(5, "LEVEL5"), 
		LEVEL6(6, "LEVEL6"), 
		LEVEL7(7, "LEVEL7"), 
		LEVEL8(8, "LEVEL8"), 
		LEVEL9(9, "LEVEL9");
		
		private int level;
		private String name;
		
		private LevelName(int level, String name) {
			this.level = level;
			this.name = name;
		}
		
		public static String getLevelName(int level) {
			String ret = null;
			LevelName[] levelNames = values();
			// Linear scan over the ten constants, stopping at the first whose level matches.
			for (LevelName levelName : levelNames) {
				if (levelName.level == level) {
					ret = levelName.name;
					break;
				}
			}
			// Any level outside 0 to 9, including negatives, resolves to LEVEL0's name.
			if (ret == null) {
				ret = LEVEL0.name;
			}
			return ret;
		}
	}
	
	
	
	

}
