/*
 * Declares a mutable attribute set that has a name and takes change listeners.
 */
package com.tf.show.doc.text;

import com.tf.show.doc.text.event.ChangeListener;

/**
 * A named attribute set whose listeners hear of each change.
 */
public interface Style extends MutableAttributeSet {

	String getName();

	void addChangeListener(ChangeListener l);

	void removeChangeListener(ChangeListener l);
}
