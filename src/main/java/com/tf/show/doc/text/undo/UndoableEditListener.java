/*
 * A listener told when an undoable edit happens; the callback receives no edit or event data.
 */
package com.tf.show.doc.text.undo;

import java.util.EventListener;

public interface UndoableEditListener extends EventListener {

    void undoableEditHappened();
}
