package com.tf.thinkdroid.common.widget.actionbar;

/**
 * This listener is notified when properties are changed any of the ActionItems which exists in
 * ActionBar.
 */
public interface IItemPropertyChangeListener {

    /**
     * Listens ActionItem property changes.
     * 
     * @param barId
     *            The id of Actionbar which contains this item.
     * @param itemId
     *            The id of an item.
     * @param property
     *            Changed property name.
     * @param value
     *            A new value of the property.
     */
    public void propertyChange(int barId, int itemId, String property, Object value);
}
