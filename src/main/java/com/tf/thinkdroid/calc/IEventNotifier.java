/*
 * Has a single method that takes the event as a PropertyChangeEvent and returns nothing.
 */
package com.tf.thinkdroid.calc;

import com.tf.common.beans.PropertyChangeEvent;

/**
 * Receives the events that views fire (scroll, zoom, touch ...) and hands them on to all views.
 */
public interface IEventNotifier {
	void fireEvent(PropertyChangeEvent e);
}
