/*
 * The contract shared by the sheet's views: each listens for book property changes and is given
 * the notifier it fires its own events through.
 */
package com.tf.thinkdroid.calc.view;

import com.tf.common.beans.PropertyChangeListener;
import com.tf.thinkdroid.calc.IEventNotifier;

/**
 * A view of the book that listens to its events and fires its own through a notifier.
 */
public interface ICalcView extends PropertyChangeListener {
	void setEventNotifier(IEventNotifier notifier);
}
