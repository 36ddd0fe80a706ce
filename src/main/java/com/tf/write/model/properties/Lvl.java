/*
 * Holds one list level's settings as entries in the inherited Properties map: each setter stores
 * its argument under a Key, boxing ints, and each getter casts the stored value back. With
 * defaults true, getters fall back to the key's default, which is null for every key except the
 * paragraph and run property keys, whose default is -1.
 */
package com.tf.write.model.properties;

/**
 * This class defines the properties of a list level in a WordprocessingML
 * document. It extends the base {@link Properties} abstract class.<br>
 * <br>
 * Keys available in this class are
 * <ul>
 * <li>{@link #ILVL}</li>
 * <li>{@link #START}</li>
 * <li>{@link #NFC}</li>
 * <li>{@link #LVL_TEXT}</li>
 * </ul>
 * 
 */
public class Lvl extends Properties {

	/**
	 * Key defines no equals, so keys are matched in the map by identity and each name string only
	 * shows up in toString output.
	 */
	public static final Key ILVL = new Key("ilvl", null);

	public static final Key TPLC = new Key("tplc", null);

	public static final Key START = new Key("start ", null);

	public static final Key LVL_RESTART = new Key("lvlRestart ", null);

	public static final Key NFC = new Key("nfc ", null);

	public static final Key LVL_TEXT = new Key("lvlText ", null);

	public static final Key LVL_JC = new Key("lvlJc ", null);

	public static final Key PSTYLE = new Key("pStyle ", null);

	public static final Key ISLQL = new Key("isLgl  ", null);

	public static final Key SUFF = new Key("suff", null);

	public static final Key LVL_PIC_BULLET_ID = new Key("lvlPicBulletId", null);

	public static final Key LEGACY = new Key("legacy", null);

	/**
	 * paragraph properties.
	 * 
	 */
	public static final Key PARAGRAPH_PROPERTIES = new Key("pPr", -1);

	/**
	 * Run properties.
	 * 
	 */
	public static final Key RUN_PROPERTIES = new Key("rPr", -1);

	public void setIlvl(int id) {
		put(ILVL, new Integer(id));
	}

	public void setLvlJc(String lvlJc) {
		put(LVL_JC, lvlJc);
	}

	public void setLvlPicBulletId(int lvlPicBulletId) {
		put(LVL_PIC_BULLET_ID, new Integer(lvlPicBulletId));
	}

	public void setLvlReStart(int lvlRestart) {
		put(LVL_RESTART, new Integer(lvlRestart));
	}

	public void setLvlText(String lvlText) {
		put(LVL_TEXT, lvlText);
	}

	public void setNfc(int nfc) {
		put(NFC, new Integer(nfc));
	}

	public void setPStyle(int pStyle) {
		put(PSTYLE, new Integer(pStyle));
	}

	/**
	 * Sets paragraph properties.
	 * 
	 */
	public void setParagraphProperties(int pPr) {
		put(PARAGRAPH_PROPERTIES, pPr);
	}

	/**
	 * Sets run property.
	 * 
	 */
	public void setRunProperties(int rPr) {
		put(RUN_PROPERTIES, rPr);
	}

	public void setStart(int start) {
		put(START, new Integer(start));
	}

	public void setSuff(String suff) {
		put(SUFF, suff);
	}

	public void setTplc(String tplc) {
		put(TPLC, tplc);
	}

	public int getParagraphProperties(boolean defaults) {
		// With defaults false and nothing stored, the null result is unboxed to int and throws
		// NullPointerException; with defaults true, an unset key yields -1.
		return (Integer) get(PARAGRAPH_PROPERTIES, defaults);
	}

	public String getLvlText(boolean defaults) {
		return (String) get(LVL_TEXT, defaults);
	}

	/**
	 * Returns null when unset even with defaults true, since this key's default is null.
	 */
	public Integer getNfc(boolean defaults) {
		return (Integer) get(NFC, defaults);
	}

	public Integer getStart(boolean defaults) {
		return (Integer) get(START, defaults);
	}

	/**
	 * Follows the same null rule as getNfc, because this key's default is also null.
	 */
	public Integer getPStyle(boolean defaults) {
		return (Integer) get(PSTYLE, defaults);
	}
}
