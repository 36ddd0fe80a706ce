/*
 * Adds nothing to PropertyChangeEvent; listeners tell changes apart by property name and the old
 * and new values.
 */
package com.tf.cvcalc.base;

import com.tf.common.beans.PropertyChangeEvent;

/**
 * A change in a book (a sheet added, cell data changed ...), fired to the book's listeners.
 */
public class CVEvent extends PropertyChangeEvent {

	public CVEvent(Object source, String propertyName, Object oldValue, Object newValue) {
		super(source, propertyName, oldValue, newValue);
	}
}
