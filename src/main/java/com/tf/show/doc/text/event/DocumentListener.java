package com.tf.show.doc.text.event;

import java.util.EventListener;

/**
 * Callbacks take no arguments, so a listener learns only that a change happened, not where or
 * what.
 */
public interface DocumentListener extends EventListener {

    /**
     * Gives notification that there was an insert into the document.
     */
    public void insertUpdate();
    /**
     * Gives notification that a portion of the document has been
     * removed.
     */
    public void removeUpdate();
    /**
     * Gives notification that an attribute or set of attributes changed.
     */
    public void changedUpdate();

}
