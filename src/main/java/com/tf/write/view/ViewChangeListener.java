package com.tf.write.view;

/**
 * Told when the views of a document changed their layout, so that the screen can be redrawn.
 */
public interface ViewChangeListener {

	public void viewChanged();
}
