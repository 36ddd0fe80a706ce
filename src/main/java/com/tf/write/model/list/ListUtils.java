package com.tf.write.model.list;

import com.tf.write.model.PropertiesPool;
import com.tf.write.model.properties.List;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.LvlOverride;

/**
 * Resolves list properties through the pool: ilfo picks a List, and that List's ilst picks a
 * ListDef.
 */
public class ListUtils {

	/**
	 * Returns the lvl used by the list
	 * 
	 * @param pool
	 *            The properties pool
	 * @param listProperties
	 *            The list properties
	 * @return
	 */
	public static Lvl getLvl(PropertiesPool pool, ListProperties listProperties) {
		if (listProperties != null) {
			if (pool.getLists() == null || pool.getLists().getList(true) == null
					|| pool.getLists().getListDef(true) == null) {
				return null;
			}

			for (List list : pool.getLists().getList(true)) {
				// A List whose ilfo is -1 never matches, even when the paragraph's ilfo is also
				// -1.
				if (list.getIlfo(true).intValue() != -1
						&& list.getIlfo(true).intValue() == listProperties
								.getIlfo(true).intValue()) {
										
					// A level override on the List takes precedence over the ListDef's level.
					LvlOverride lvlOverride = list.getLvlOverride(listProperties.getIlvl(true));
					if (lvlOverride != null) {
						Lvl lvl = lvlOverride.getLvl();
						if (lvl != null)
							return lvl;
					}
					int ilst = list.getIlst(true);
					for (ListDef listDef : pool.getLists().getListDef(true)) {
						// If no ListDef has this ilst, the search moves on to later Lists, and
						// returns null if none match.
						if (listDef.getListDefId(true).intValue() == ilst) {
							if (listDef.getLvl(true) != null) {
								int lvlIndex = listProperties.getIlvl(true)
										.intValue();
								// The paragraph's ilvl is used directly as the index into the
								// ListDef's level list.
								return listDef.getLvl(true).get(lvlIndex);
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the ListDef corresponding to the listProperties
	 * 
	 * @param pool
	 *            The properties pool
	 * @param listProperties
	 *            The list properties
	 * @return
	 */
	public static ListDef getListDef(PropertiesPool pool,
			ListProperties listProperties) {
		if (listProperties != null) {
			return getListDef(pool, listProperties.getIlfo(true).intValue());
		}
		return null;
	}

	/**
	 * Returns the ListDef corresponding to the ilfo value
	 * 
	 * @param pool
	 *            The properties pool
	 * @param ilfo
	 *            The ilfo value
	 * @return
	 */
	public static ListDef getListDef(PropertiesPool pool, int ilfo) {
		if (pool.getLists() == null || pool.getLists().getList(true) == null
				|| pool.getLists().getListDef(true) == null) {
			return null;
		}
		for (List list : pool.getLists().getList(true)) {
			// Returns the ListDef of the first List with this ilfo that has a matching ListDef,
			// else null.
			if (list.getIlfo(true).intValue() != -1
					&& list.getIlfo(true).intValue() == ilfo) {
				int ilst = list.getIlst(true);
				for (ListDef listDef : pool.getLists().getListDef(true)) {
					if (listDef.getListDefId(true).intValue() == ilst) {
						return listDef;
					}
				}
			}
		}
		return null;
	}
}
