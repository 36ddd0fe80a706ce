/*
 * Callback that PropertyChangeSupport calls with each change event it fires.
 */
package com.tf.common.beans;

import java.util.EventListener;

public interface PropertyChangeListener extends EventListener {

	void propertyChange(PropertyChangeEvent evt);
}
