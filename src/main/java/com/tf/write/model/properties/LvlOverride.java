/*
 * Properties for a list level override, holding a level index, a replacement Lvl and a start
 * value; the int setters autobox before storing.
 */
package com.tf.write.model.properties;

public class LvlOverride extends Properties {

	public static final Key ILVL = new Key("ilvl", null);
	public static final Key LVL = new Key("lvl", null);
	public static final Key START_OVERRIDE = new Key("startOverride", null);

	public Integer getILvl() {
		return (Integer) get(ILVL);
	}

	public void setILvl(int ilvl) {
		put(ILVL, ilvl);
	}

	public void setStartOverride(int start) {
		put(START_OVERRIDE, start);
	}

	public Lvl getLvl() {
		return (Lvl) get(LVL);
	}

	public void setLvl(Lvl lvl) {
		put(LVL, lvl);
	}
}
