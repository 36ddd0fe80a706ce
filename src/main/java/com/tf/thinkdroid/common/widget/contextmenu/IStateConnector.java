package com.tf.thinkdroid.common.widget.contextmenu;

/**
 * This interface abstracts the connection layer between the state component and the state models.
 */
public interface IStateConnector {
}
