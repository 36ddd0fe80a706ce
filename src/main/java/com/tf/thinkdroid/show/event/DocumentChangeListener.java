/*
 * Callback interface that is given a DocumentChangeEvent whenever a document changes.
 */
package com.tf.thinkdroid.show.event;

import java.util.EventListener;

public interface DocumentChangeListener extends EventListener {
    public void documentChanged(final DocumentChangeEvent event);
}
