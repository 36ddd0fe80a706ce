package com.tf.write.model.properties;

import java.util.ArrayList;

/**
 * This class defines the lists of a WordprocessingML document.
 * It extends the base {@link Properties} abstract class.<br>
 * <br>
 * Keys available in this class are
 * <ul>
 * <li>{@link #LIST_DEFs}</li>
 * <li>{@link #LISTs}</li>
 * </ul>
 * 
 */
public class Lists extends Properties {

	/**
	 * Returns the list definitions of the document.
	 * 
	 */
	public static final Key LIST_DEFs = new Key("listDef", null);

	/**
	 * Returns the lists of the document.
	 * 
	 */
	public static final Key LISTs = new Key("list", null);

	/* *************************************
	 * Access methods for property	
	 * *************************************/

	/**
	 * Adds a list of a document.
	 * 
	 * @param list
	 *            A list of document
	 */
	public void addList(List list) {
		// LISTs has no default, so the list is created on the first add. Lists keep the order they
		// were added in.
		if (getList(false) == null) {
			put(LISTs, new ArrayList<List>());
		}
		getList(false).add(list);
	}

	/**
	 * Adds a list definition of a document.
	 * 
	 * @param listDef
	 *            A list definition
	 */
	public void addListDef(ListDef listDef) {
		// Same lazy creation as addList, but kept in a separate list under LIST_DEFs.
		if (getListDef(false) == null) {
			put(LIST_DEFs, new ArrayList<ListDef>());
		}
		getListDef(false).add(listDef);
	}

	/**
	 * Answers the lists property.
	 * 
	 * @param defaults
	 *            whether to lookup value in the defaults
	 * @return the lists
	 */
	public ArrayList<List> getList(boolean defaults) {
		// Answers null until the first addList, even with defaults true.
		return (ArrayList<List>) get(LISTs, defaults);
	}

	/**
	 * Answers the list definitions property.
	 * 
	 * @param defaults
	 *            whether to lookup value in the defaults
	 * @return the list definitions
	 */
	public ArrayList<ListDef> getListDef(boolean defaults) {
		// Answers null until the first addListDef, even with defaults true.
		return (ArrayList<ListDef>) get(LIST_DEFs, defaults);
	}
}
