package com.tf.thinkdroid.common.widget.contextmenu;

import android.view.View;

/**
 * Keeps some other state in step with a context menu button's popup: connected with the button
 * when its popup is shown, disconnected when the popup is dismissed.
 */
public interface IStateConnector {

	void connect(View button);

	void disconnect();
}
