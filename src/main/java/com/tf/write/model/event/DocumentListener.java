package com.tf.write.model.event;

/**
 * Listens to text inserted into and removed from a document.
 */
public interface DocumentListener {

    default void insertUpdate(DocumentEvent e) {
    }

    default void removeUpdate(DocumentEvent e) {
    }
}
