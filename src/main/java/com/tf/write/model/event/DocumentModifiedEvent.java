package com.tf.write.model.event;

import java.util.EventObject;

import com.tf.write.model.Document;

/**
 * Tells that a document's modified flag changed, with its old and new value.
 */
public class DocumentModifiedEvent extends EventObject {

    private final boolean oldModified;
    private final boolean newModified;

    public DocumentModifiedEvent(Document source, boolean oldModified, boolean newModified) {
        super(source);
        this.oldModified = oldModified;
        this.newModified = newModified;
    }

    public boolean getOldValue() {
        return oldModified;
    }

    public boolean getNewValue() {
        return newModified;
    }
}
