/*
 * Collects the descriptions of popup items in insertion order. Each outer addItemProperties
 * overload creates a PropertySet, fills it through the inner eleven-argument setter with null for
 * every field that overload does not take, and appends it to one list. getPropertySet returns that
 * same list object, so a caller's changes to it show up here. None of the outer overloads pass
 * isColorButton, so items built here keep the color-button and None/Transparency/Automatic flags
 * at false.
 */
package com.tf.thinkdroid.common.widget;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class PopupItemProperties {

	/**
	 * Returned directly by getPropertySet rather than copied, and package-private, so classes in
	 * this package can also read or change it.
	 */
	ArrayList<PropertySet> array = new ArrayList<PropertySet>();

	public void addItemProperties(int parentActionID, int actionID, Drawable icon) {
		PropertySet item = new PropertySet();
		// Leaves the name and group unset (null) and keeps the selected item visible.
		item.addItemProperties(parentActionID, actionID, null, icon, null, null, null, null, null, null, true);
		this.array.add(item);
	}

	public void addItemProperties(int parentActionID, int actionID, String listItemName, Drawable icon) {
		PropertySet item = new PropertySet();
		item.addItemProperties(parentActionID, actionID, listItemName, icon, null, null, null, null, null, null, true);
		this.array.add(item);
	}

	/**
	 * With an int literal such as (p, a, icon, 5), Java picks this overload over the Object
	 * extraProp one, because an exact int match wins before boxing is considered. To pass an
	 * integer as extraProp, pass an already boxed Integer.
	 */
	public void addItemProperties(int parentActionID, int actionID, Drawable icon, int groupID) {
		PropertySet item = new PropertySet();
		item.addItemProperties(parentActionID, actionID, null, icon, groupID, null, null, null, null, null, true);
		this.array.add(item);
	}

	public void addItemProperties(int parentActionID, int actionID, Drawable icon, Object extraProp) {
		PropertySet item = new PropertySet();
		item.addItemProperties(parentActionID, actionID, null, icon, null, extraProp, null, null, null, null, true);
		this.array.add(item);
	}

	public void addItemProperties(int parentActionID, int actionID, Drawable icon, Object extraProp, boolean selectedItemVisible) {
		PropertySet item = new PropertySet();
		item.addItemProperties(parentActionID, actionID, null, icon, null, extraProp, null, null, null, null, selectedItemVisible);
		this.array.add(item);
	}

	public ArrayList<PropertySet> getPropertySet() {
		return this.array;
	}

	/**
	 * Non-static inner class, so each instance is created through, and holds a reference to, an
	 * outer PopupItemProperties.
	 */
	public class PropertySet {

		private int parentActionID;
		private int actionID;
		private String listName;
		private Drawable icon;
		/**
		 * Boxed so that null can mean the item has no group.
		 */
		private Integer groupID;

		private Object extraProp;

		private boolean mUseNone = false;
		private boolean mUseTransparency = false;
		private boolean mUseAutomatic = false;

		private boolean isColorButton = false;
		
		/**
		 * Stays true unless a non-null flag is passed to addItemProperties or the setter is
		 * called.
		 */
		private boolean mIsSelectedItemVisible = true;
		
		/**
		 * Values for orientation, which starts at 0 (HORIZONTAL) because addItemProperties never
		 * sets it.
		 */
		public static final int HORIZONTAL = 0;
		public static final int VERTICAL = 1;
		
		private int orientation;

		/**
		 * Name, icon and group are always overwritten, even with null. A null extraProp or
		 * isSelectedItemVisible keeps the current value. A non-null isColorButton requires
		 * useNone, useTransparency and useAutomatic to be non-null as well, since each one is
		 * unboxed and a null would throw NullPointerException.
		 */
		public void addItemProperties(int parentActionID, int actionID, String listItemName, Drawable icon, Integer groupID, Object extraProp, Boolean isColorButton, Boolean useNone,
				Boolean useTransparency, Boolean useAutomatic, Boolean isSelectedItemVisible) {
			this.setParentActionID(parentActionID);
			this.setActionID(actionID);
			this.setListItemName(listItemName);
			this.setIcon(icon);
			this.setGroupID(groupID);
			if (extraProp != null)
				this.setExtraProp(extraProp);
			if (isColorButton != null) {
				this.setColorButton(isColorButton.booleanValue());
				this.setAutomatic(useAutomatic.booleanValue());
				this.setTransparency(useTransparency.booleanValue());
				this.setNone(useNone.booleanValue());
			}
			if(isSelectedItemVisible != null)
				this.setSelectedItemVisible(isSelectedItemVisible);
		}

		public Drawable getIcon() {
			return icon;
		}

		public void setIcon(Drawable icon) {
			this.icon = icon;
		}

		public Object getExtraProp() {
			return extraProp;
		}

		public void setExtraProp(Object extraProp) {
			this.extraProp = extraProp;
		}

		public boolean ismUseNone() {
			return mUseNone;
		}

		public void setNone(boolean mUseNone) {
			this.mUseNone = mUseNone;
		}

		public boolean ismUseTransparency() {
			return mUseTransparency;
		}

		public void setTransparency(boolean mUseTransparency) {
			this.mUseTransparency = mUseTransparency;
		}

		public boolean ismUseAutomatic() {
			return mUseAutomatic;
		}

		public void setAutomatic(boolean mUseAutomatic) {
			this.mUseAutomatic = mUseAutomatic;
		}

		public boolean isColorButton() {
			return isColorButton;
		}

		public void setColorButton(boolean isColorButton) {
			this.isColorButton = isColorButton;
		}

		public int getParentActionID() {
			return parentActionID;
		}

		public void setParentActionID(int parentActionID) {
			this.parentActionID = parentActionID;
		}

		public int getActionID() {
			return actionID;
		}

		public void setActionID(int actionID) {
			this.actionID = actionID;
		}

		public String getListItemName() {
			return listName;
		}

		public void setListItemName(String listName) {
			this.listName = listName;
		}
		
		public Integer getGroupID() {
			return groupID;
		}
		
		public void setGroupID(Integer groupID) {
			this.groupID = groupID;
		}
		
		public boolean isSelectedItemVisible() {
			return mIsSelectedItemVisible;
		}
		
		public void setSelectedItemVisible(boolean isSelectedItemVisible) {
			this.mIsSelectedItemVisible = isSelectedItemVisible;
		}
		
		public int getOrientation() {
			return orientation;
		}
		
		public void setOrientation(int orientation) {
			this.orientation = orientation;
		}
	}
}
