package com.tf.write.model.undo;

import com.tf.write.model.Document;

/**
 * An {@link UndoManager} class dedicated to Write Android.
 */
public class WriteAndroidUndoManager
    extends WriteUndoManager
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Construct UndoManager with target document.
     *
     * @param   doc     the target document
     */
    public WriteAndroidUndoManager(Document doc) {
        // This manager is capped at 30 significant edits instead of the 2048 default.
        super(doc, 30);
    }
}
