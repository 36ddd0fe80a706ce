/*
 * Keeps the listeners of one non-null source and hands each change event to every listener in the
 * order they were added. Both fire methods skip an event whose old and new values are equal and
 * non-null; a null on either side always fires.
 */
package com.tf.common.beans;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of a source and tells them of its property changes.
 */
public class PropertyChangeSupport {

	private final Object source;
	/**
	 * Copy-on-write lets a listener add or remove listeners while an event is being fired; the
	 * running loop sees the list as it was when the loop began.
	 */
	private final CopyOnWriteArrayList<PropertyChangeListener> listeners = new CopyOnWriteArrayList<PropertyChangeListener>();

	public PropertyChangeSupport(Object source) {
		if (source == null)
			throw new NullPointerException();
		this.source = source;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// A null listener is ignored, but duplicates are kept and are then notified once for each
		// time they were added.
		if (listener != null)
			listeners.add(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * No event is sent when both values are equal and not null.
	 */
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		if (oldValue == null || newValue == null || !oldValue.equals(newValue))
			firePropertyChange(new PropertyChangeEvent(source, propertyName, oldValue, newValue));
	}

	/**
	 * No event is sent when both values are equal and not null.
	 */
	public void firePropertyChange(PropertyChangeEvent event) {
		Object oldValue = event.getOldValue(), newValue = event.getNewValue();
		if (oldValue != null && newValue != null && oldValue.equals(newValue))
			return;
		for (PropertyChangeListener l : listeners)
			l.propertyChange(event);
	}
}
