package com.tf.thinkdroid.common.widget.actionbar;

/**
 * This listener is notified when properties are changed any of the ActionItems which exists in
 * ActionBar.
 */
public interface IItemPropertyChangeListener {

    /**
     * Listens ActionItem property changes.
     * 
     * @param itemId
     *            The id of an item.
     * @param itemType
     *            The type of the item.
     * @param property
     *            Changed property name.
     * @param oldValue
     *            The old value of the property.
     * @param newValue
     *            A new value of the property.
     */
    public void propertyChange(int itemId, int itemType, String property, Object oldValue, Object newValue);
}
