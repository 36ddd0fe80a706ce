package com.tf.thinkdroid.common.widget.actionbar;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.tf.thinkdroid.common.widget.IItemStateContainer;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * ItemContainer.
 */
public class ItemContainer implements IItemStateContainer {
	
	/**
	 * The index vectors keep insertion order, which is the order the items are added to the menu.
	 * mItems holds a single IItem per id, even when that id appears in both vectors.
	 */
	protected Vector<Integer> mActionbarItemIndexes = new Vector<Integer>();
	protected Vector<Integer> mOptionsMenuItemIndexes = new Vector<Integer>();
	protected HashMap<Integer, IItem> mItems = new HashMap<Integer, IItem>();
	/**
	 * Ids changed since the menu was last prepared, each held once. The manager clears this list
	 * after refreshing.
	 */
	protected Vector<Integer> mUpdateItems = new Vector<Integer>();
	
	/**
	 * Set when an item is added or a property changes. The manager clears it after invalidating
	 * the options menu.
	 */
	protected boolean mModifiedProperty = false;
	
	
	/**
	 * Adds an actionbar item (type 1).
	 * 
	 * @param id
	 * @param text
	 * @param icon
	 * @param hasSpecificAction
	 * @return void
	 */
	public void addActionbarItem(Integer id, String text, Drawable icon, boolean hasSpecificAction) {
		// A repeated id in the same list is ignored. The same id in the other list is merged by
		// insertItem.
		if (mActionbarItemIndexes.contains(id) == true) {
			return;
		}
		
		IItem item = createItem(id.intValue(), 1);
		item.setProperty("text", text);
		item.setProperty("icon" ,icon);
		item.setProperty("hasSpecificAction", new Boolean(hasSpecificAction));
		
		insertItem(mActionbarItemIndexes, item);
	}
	
	
	/**
	 * Adds the listener.
	 * 
	 * @param listener
	 * @return void
	 */
	public void addItemStateChangeListener(IItemPropertyChangeListener listener) {
		listeners.add(listener);
	}
	
	
	/**
	 * Adds an options menu item (type 4), shown in the overflow menu.
	 * 
	 * @param parentId
	 * @param id
	 * @param text
	 * @param icon
	 * @param hasSpecificAction
	 * @return void
	 */
	public void addMenuItem(int parentId, int id, String text, Drawable icon, boolean hasSpecificAction) {
		if (mOptionsMenuItemIndexes.contains(id) == true) {
			return;
		}
		
		IItem item = createItem(id, 4);
		item.setProperty("parentId", new Integer(parentId));
		item.setProperty("text", text);
		item.setProperty("icon", icon);
		item.setProperty("hasSpecificAction", new Boolean(hasSpecificAction));
		
		insertItem(mOptionsMenuItemIndexes, item);
	}
	
	
	/**
	 * Adds a color picker item (type 2) to the actionbar.
	 * @param itemId
	 * @param icon
	 * @param none
	 * @param transparency
	 * @param automatic
	 * @param selectedItemVisible
	 * @param isIconButton
	 * @return
	 */
	public void addScribblePadColorItem(int itemId, Drawable icon, boolean none, boolean transparency,
			boolean automatic, Boolean selectedItemVisible, boolean isIconButton) {
		if (mActionbarItemIndexes.contains(itemId) == true) {
			return;
		}
		
		IItem item = createItem(itemId, 2);
		item.setProperty("icon", icon);
		item.setProperty("none", new Boolean(none));
		item.setProperty("transparency", new Boolean(transparency));
		item.setProperty("automatic", new Boolean(automatic));
		item.setProperty("selectedItemVisible", new Boolean(selectedItemVisible));
		item.setProperty("isIconButton", new Boolean(isIconButton));
		
		insertItem(mActionbarItemIndexes, item);
	}

	
	/**
	 * Marks the item as needing an update.
	 * 
	 * @param id
	 * @return void
	 */
	protected void addUpdateItem(int id) {
		// Keeps each id at most once, so an item is refreshed once however often it changes.
		if (mUpdateItems.contains(id) == true) {
			return;
		}
		
		mUpdateItems.add(new Integer(id));
	}
	
	
	/**
	 * Clears the items marked for update.
	 * 
	 * @return void
	 */
	public void clearUpdateItems() {
		mUpdateItems.removeAllElements();
	}
	
	
	/**
	 * Creates the item.
	 * 
	 * @param id
	 * @param type
	 * @return IItem
	 */
	protected IItem createItem(int id, int type) {
		return new DefaultItem(id, type);
	}
	
	
	/**
	 * Notifies the listeners of a property change.
	 * 
	 * @param id
	 * @param type
	 * @param propertyName
	 * @param oldValue
	 * @param newValue
	 * @return void
	 */
	protected void firePropertyChange(int id, int type, String propertyName, Object oldValue, Object newValue) {
		Iterator<IItemPropertyChangeListener> e = listeners.iterator();
		while (e.hasNext() == true) {
			e.next().propertyChange(id, type, propertyName, oldValue, newValue);
		}
	}
	
	
	/**
	 * Gets the actionbar items.
	 * 
	 * @return Enumeration
	 */
	public Enumeration<Integer> getActionbarItems() {
		return mActionbarItemIndexes.elements();
	}
	
	
	/**
	 * Gets the item custom view.
	 * 
	 * @param id
	 * @return The item view.
	 */
	public View getItemCustomView(int id) {
		View view = (View) getItemProperty(id, "customView");
		return view == null ? null : view;
	}
	
	
	/**
	 * Gets the item icon.
	 * 
	 * @param id
	 * @return The icon for the item.
	 */
	public Drawable getItemIcon(int id) {
		Drawable icon = (Drawable) getItemProperty(id, "icon");
		return icon == null ? null : icon;
	}
	
	
	/**
	 * Gets the item parent id.
	 * 
	 * @param id
	 * @return The parent id.
	 */
	public int getItemParentId(int id) {
		Integer parentId = (Integer) getItemProperty(id, "parentId");
		return parentId == null ? 0 : parentId.intValue();
	}
	
	
	/**
	 * Gets the item properties.
	 * 
	 * @param id
	 * @param propertyName
	 * @return The property.
	 */
	protected Object getItemProperty(int id, String propertyName) {
		Object obj = null;
		
		try {
			// For an unknown id, get returns null and the call throws. The exception is logged and
			// null is returned, so every getter falls back to its default.
			IItem item = mItems.get(id);
			obj = item.getProperty(propertyName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return obj;
	}
	
	
	/**
	 * Gets the item text.
	 * 
	 * @param id
	 * @return The text for the item.
	 */
	public String getItemText(int id) {
		String text = (String) getItemProperty(id, "text");
		return text == null ? null : text;
	}
	
	
	/**
	 * Gets the item type.
	 * 
	 * @param id
	 * @return The type ID.
	 */
	public int getItemType(int id) {
		IItem item = mItems.get(id);
		
		if (item == null) {
			// An unknown id reports type 3, a value never given to a registered item here (1, 2, 4
			// and 5 are used).
			return 3;
		}
		
		return item.getIntegerProperty("type");
	}
	
	
	/**
	 * Gets the item visibility.
	 * 
	 * @param id
	 * @return The visibility of the item.
	 * @see com.tf.thinkdroid.common.widget.IItemStateContainer#getItemVisibility(int)
	 */
	public int getItemVisibility(int id){
		Integer i = (Integer)getItemProperty(id, "visibility");
		return i == null ? View.VISIBLE : i.intValue();
	}
	
	
	/**
	 * Gets the optionmenu items.
	 * 
	 * @return The items on the option menu.
	 */
	public Enumeration<Integer> getOptionsMenuItems() {
		return mOptionsMenuItemIndexes.elements();
	}


	/**
	 * Gets the selected status of the item.
	 * 
	 * @param itemId The item id.
	 * 
	 * @return The selected value of the item.
	 * 
	 * @see com.tf.thinkdroid.common.widget.IItemStateContainer#getSelected(int)
	 */
	public Object getSelected(int itemId) {
		return getItemProperty(itemId, "selectedWithObject");
	}
	
	
	/**
	 * Gets the update items.
	 * 
	 * @return The update items.
	 */
	public Enumeration<Integer> getUpdateItems() {
		return mUpdateItems.elements();
	}
	
	
	/**
	 * Whether the item has specific action or not.
	 * 
	 * @param id
	 * @return boolean
	 */
	public boolean hasItemSpecificAction(int id) {
		Boolean bool = (Boolean) getItemProperty(id, "hasSpecificAction");
		return bool == null ? false : bool.booleanValue();
	}
	
	
	/**
	 * Adds the item id to the given index list and registers or merges the item.
	 * 
	 * @param v
	 * @param item
	 * @return void
	 */
	protected void insertItem(Vector<Integer> v, IItem item) {
		Integer id = (Integer) item.getProperty("id");
		// The id is added to the list before merging. An id registered in both lists therefore
		// shows up in both enumerations while sharing one IItem.
		v.add(id);
		
		// Only a new item is marked for update and as modified. A merge changes neither.
		if (mItems.containsKey(id) == false) {
			mItems.put(id, item);
			addUpdateItem(id.intValue());
			mModifiedProperty = true;
		} else {
			IItem existingItem = mItems.get(id);
			Set<String> keys = item.getKeys();
			
			/**
			 * An item registered more than once gets type 5.
			 */
			existingItem.setProperty("type", new Integer(5));
			
			/**
			 * Copy over the properties the existing item does not have yet.
			 */
			for (String key : keys) {
				// Existing values win, and only null or missing keys are filled. The incoming
				// "type" is never copied, because the existing one was just set to 5.
				if (existingItem.getProperty(key) == null) {
					existingItem.setProperty(key, item.getProperty(key));
				}
			}
		}
	}


	/**
	 * Whether enable or not.
	 * 
	 * @param id
	 * @return boolean
	 */
	public Boolean isEnabled(int id) {
		Boolean bool = (Boolean) getItemProperty(id, "enabled");
		// A missing "enabled" reads as false. A new item is therefore shown disabled until
		// setEnabled(id, true) is called.
		return bool == null ? new Boolean(false) : bool;
	}
	

	/**
	 * Whether auto color or not.
	 * 
	 * @param id
	 * @return boolean
	 */
	public boolean isItemColorAutomatic(int id) {
		Boolean value = (Boolean) getItemProperty(id, "automatic");
		return value == null ? false : value.booleanValue();
	}
	
	
	/**
	 * Whether none color or not.
	 * 
	 * @param id
	 * @return boolean
	 */
	public boolean isItemColorNone(int id) {
		Boolean value = (Boolean) getItemProperty(id, "none");
		return value == null ? false : value.booleanValue();
	}
	
	
	/**
	 * Whether transparency color or not.
	 * 
	 * @param id
	 * @return boolean
	 */
	public boolean isItemColorTransparency(int id) {
		Boolean value = (Boolean) getItemProperty(id, "transparency");
		return value == null ? false : value.booleanValue();
	}
	
	
	/**
	 * Whether custom view or not.
	 * 
	 * @param id
	 * @return boolean
	 */
	public boolean isItemCustomView(int id) {
		Boolean value = (Boolean) getItemProperty(id, "isIconButton");
		return value == null ? false : value.booleanValue();
	}
	
	
	/**
	 * Whether modified property or not.
	 * 
	 * @return boolean
	 */
	public boolean isModifiedProperty() {
		return mModifiedProperty;
	}
	
	
	/**
	 * Returns whether the item is selected or not.
	 * 
	 * @param itemId The item id.
	 * 
	 * @return <code>true</code> if the item is selected, otherwise <code>false</code>.
	 * 
	 * @see com.tf.thinkdroid.common.widget.IItemStateContainer#isSelected(int)
	 */
	public Boolean isSelected(int itemId) {
		Boolean bool = (Boolean) getItemProperty(itemId, "selected");
		return bool == null ? new Boolean(false) : bool;
	}


	/**
	 * Whether selected item visible or not.
	 * 
	 * @param id
	 * @return boolean
	 */
	public boolean isSelectedItemVisible(int id) {
		Boolean value = (Boolean) getItemProperty(id, "selectedItemVisible");
		return (value == null) ? false : value.booleanValue();
	}

	
	/**
	 * Returns whether the new value differs from the old one; a null on either side counts as different.
	 * 
	 * @param objA
	 * @param objB
	 * @return boolean
	 */
	protected boolean isUpdateProperty(Object objA, Object objB) {
		// A null on either side, including null against null, counts as changed. The typed
		// branches cast objB to the type of objA; a mismatch throws and is caught in
		// setItemProperty, so nothing is stored.
		boolean result = false;
		
		if (objA == null || objB == null) {
			result = true;
		} else if (objA instanceof Integer) {
			if (((Integer) objA).intValue() != ((Integer) objB).intValue()) {
				result = true;
			}
		} else if (objA instanceof Boolean) {
			if (((Boolean) objA).booleanValue() != ((Boolean) objB).booleanValue()) {
				result = true;
			}
		} else if (objA instanceof String) {
			if (((String) objA).compareTo((String) objB) != 0) {
				result = true;
			}
		} else {
			if (objA.equals(objB) == false) {
				result = true;
			}
		}
		
		return result;
	}
	
	
	/**
	 * Sets the enable.
	 * 
	 * @param id
	 * @param enabled
	 * @return void
	 */
	public void setEnabled(int id, boolean enabled) {
		setItemProperty(id, "enabled", new Boolean(enabled));
	}
	
	
	/**
	 * Sets the custom view.
	 * 
	 * @param id
	 * @param view
	 * @return void
	 */
	public void setItemCustomView(int id, View view) {
		setItemProperty(id, "customView", view);
	}
	
	
	/**
	 * Sets the item icon.
	 * 
	 * @param id
	 * @param icon
	 * @return void
	 */
	public void setItemIcon(int id, Drawable icon) {
		setItemProperty(id, "icon", icon);
	}
	
	
	/**
	 * Sets the item property.
	 * 
	 * @param id
	 * @param propertyName
	 * @param newValue
	 * @return void
	 */
	protected void setItemProperty(int id, String propertyName, Object newValue) {
		try {
			// For an unknown id, oldValue is null, so the update path runs. mModifiedProperty is
			// then set before the lookup throws, and the exception is logged with no value stored
			// and no listener called.
			Object oldValue = getItemProperty(id, propertyName);
			if (isUpdateProperty(oldValue, newValue) == true) {
				mModifiedProperty = true;
				IItem item = mItems.get(id);
				item.setProperty(propertyName, newValue);
				addUpdateItem(id);
				
				// Listeners are called after the value is stored, with the item's current type.
				firePropertyChange(id, item.getIntegerProperty("type"), propertyName, oldValue, newValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Sets the item text.
	 * 
	 * @param id
	 * @param text
	 * @return void
	 */
	public void setItemText(int id, String text) {
		setItemProperty(id, "text" ,text);
	}
	
	
	/**
	 * Sets the visibility.
	 * 
	 * @param id
	 * @param visibility
	 * @return void
	 * @see com.tf.thinkdroid.common.widget.IItemStateContainer#setItemVisibility(int,int)
	 */
	public void setItemVisibility(int id, int visibility)  {
		setItemProperty(id, "visibility", new Integer(visibility));
	}
	
	
	/**
	 * Sets whether a property was modified.
	 * 
	 * @param modifiedProperty
	 * @return void
	 */
	public void setModifiedProperty(boolean modifiedProperty) {
		mModifiedProperty = modifiedProperty;
	}
	
	
	/**
	 * Sets the selected.
	 * 
	 * @param id
	 * @param obj
	 * @return void
	 * @see com.tf.thinkdroid.common.widget.IItemStateContainer#setSelected(int, java.lang.Object)
	 */
	public void setSelected(int id, Object obj) {
		setItemProperty(id, "selectedWithObject", obj);
	}
	
	
	/**
	 * Sets the selected.
	 * 
	 * @param id
	 * @param selected
	 * @return void
	 * @see com.tf.thinkdroid.common.widget.IItemStateContainer#setSelected(int,boolean)
	 */
	public void setSelected(int id, boolean selected) {
		setItemProperty(id, "selected", new Boolean(selected));
	}	
	

	/**
	 * Listeners are called in the order they were added. A listener added twice is called twice.
	 */
	protected Vector<IItemPropertyChangeListener> listeners = new Vector<IItemPropertyChangeListener>();
}
