package com.tf.write.model.event;

import javax.swing.undo.UndoableEdit;

import com.tf.write.model.Story;

/**
 * An undoable change to the children of one element.
 */
public interface ElementChange extends UndoableEdit {

    Story.Element getElement();
}
