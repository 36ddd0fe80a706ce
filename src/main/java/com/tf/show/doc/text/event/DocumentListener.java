package com.tf.show.doc.text.event;

import java.util.EventListener;

/**
 * Hears of the inserts, removals and attribute changes of a document.
 */
public interface DocumentListener extends EventListener {

    /**
     * Gives notification that there was an insert into the document.
     */
    public void insertUpdate(DocumentEvent e);
    /**
     * Gives notification that a portion of the document has been
     * removed.
     */
    public void removeUpdate(DocumentEvent e);
    /**
     * Gives notification that an attribute or set of attributes changed.
     */
    public void changedUpdate(DocumentEvent e);

}
