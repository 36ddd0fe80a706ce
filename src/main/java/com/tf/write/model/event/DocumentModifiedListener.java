package com.tf.write.model.event;

/**
 * Listens to a document's modified flag.
 */
public interface DocumentModifiedListener {

    void documentModified(DocumentModifiedEvent e);
}
