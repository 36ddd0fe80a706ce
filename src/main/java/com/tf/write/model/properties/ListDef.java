package com.tf.write.model.properties;

import java.util.ArrayList;

/**
 * This class defines the properties of a list definition in a WordprocessingML document.
 * It extends the base {@link Properties} abstract class.<br>
 * <br>
 * Keys available in this class are
 * <ul>
 * <li>{@link #LSID}</li>
 * <li>{@link #LVL}</li>
 * </ul>
 * 
 */
public class ListDef extends Properties {

	/**
	 * Returns a List Definition Id.
	 * 
	 */
	public static final Key LISTDEF_ID = new Key("listDefId", null);

	/**
	 * Returns a List ID.
	 * 
	 */
	public static final Key LSID = new Key("lsid", null);

	/**
	 * No default, so an unset value reads as null even with defaults true.
	 */
	public static final Key PLT = new Key("plt", null);

	/**
	 * Returns a template code.
	 * 
	 */
	public static final Key TMPL = new Key("tmpl", null);

	/**
	 * Returns a group of numbering level.
	 * 
	 */
	public static final Key LVL = new Key("lvl", null);

	/* *************************************
	 * Access methods for property "lvl"	
	 * *************************************/

	/**
	 * Adds a instance of list level.
	 * 
	 */
	public void addLvl(Lvl lvl) {
		// LVL has no default, so the list is created on the first addLvl. Levels then keep the
		// order they were added in.
		if (getLvl(false) == null) {
			put(LVL, new ArrayList<Lvl>());
		}
		getLvl(false).add(lvl);
	}

	/**
	 * Returns a instance of list level.
	 * 
	 * @return instance that represents list level.
	 */
	public ArrayList<Lvl> getLvl(boolean defaults) {
		// Answers null before the first addLvl, whatever defaults is.
		return (ArrayList<Lvl>) get(LVL, defaults);
	}

	/* *************************************
	 * Access methods for property "listDefId"	
	 * *************************************/

	public void setListDefId(int id) {
		// Stored boxed. A reader must cast the value back to Integer.
		put(LISTDEF_ID, new Integer(id));
	}

	/* *************************************
	 * Access methods for property "ListId"	
	 * *************************************/

	public void setLsid(String id) {
		put(LSID, id);
	}

	/* *************************************
	 * Access methods for property "plt"	
	 * *************************************/

	public void setPlt(String plt) {
		put(PLT, plt);
	}

	/* *************************************
	 * Access methods for property "templateCode"	
	 * *************************************/

	public void setTmpl(String templateCode) {
		put(TMPL, templateCode);
	}

	public Integer getListDefId(boolean defaults) {
		return (Integer) get(LISTDEF_ID, defaults);
	}
}
