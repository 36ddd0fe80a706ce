package com.tf.write.model.undo;

/**
 * An edit made of smaller edits, undone and redone together; the document's events and the undo
 * manager collect their edits in it.
 */
public class CompoundEdit extends javax.swing.undo.CompoundEdit {

    private static final long serialVersionUID = 1L;
}
