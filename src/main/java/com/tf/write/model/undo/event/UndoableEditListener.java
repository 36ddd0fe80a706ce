package com.tf.write.model.undo.event;

import java.util.EventListener;

/**
 * The listener that's notified when an edit occurs.
 * 
 */
public interface UndoableEditListener
    extends EventListener {
}
