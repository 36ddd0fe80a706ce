package com.tf.write.model.undo;

import com.tf.write.model.Document;

/**
 * An {@link UndoManager} class dedicated to Write.
 * 
 */
public class WriteUndoManager
    extends UndoManager
{

    private static final long serialVersionUID = 1L;
    
    /**
     * Construct UndoManager with target document.
     *
     * @param   doc     the target document
     */
    public WriteUndoManager(Document doc) {
        super(doc);
    }

    /**
     * This lets a subclass choose its own limit on significant edits instead of 2048.
     */
    public WriteUndoManager(Document doc, int limit) {
        super(doc, limit);
    }

}
