package com.tf.write.model.undo;

import com.tf.write.model.Document;
import com.tf.write.model.event.DefaultDocumentEvent;
import com.tf.write.model.undo.event.UndoableEditListener;

import javax.swing.undo.UndoableEdit;

/**
 * UndoManager manages a list of UndoableEdits.
 */
public class UndoManager
    extends CompoundEdit
    implements UndoableEditListener {

    private static final long serialVersionUID = 6876218543843372965L;

    /** Number of significant edits currently held. */
    private int undoSize = 0;

    protected DefaultDocumentEvent groupEdits = null;

    protected int lastFontLocale = -1;
     
    /**
     * Index in the edit vector at which the next edit is added.
     */
    protected int indexOfNextAdd = 0;

    private final int _limit;
    
    /**
     * Targetted document of this undo manager.
     */
    private Document doc;

    /**
     * Construct UndoManager.
     */
    public UndoManager(Document doc, int limit) {
        super();
        // initialize
        this.undoSize = 0;
        this._limit = limit;
        
        this.doc = doc;
    }

    /**
     * Construct UndoManager with default undo capacity (2048).
     *
     * @param   doc     the target document
     */
    public UndoManager(Document doc) {
        this(doc, 2048);
    }

    /**
     * Returns the max undo size limit.
     * 
     * @return  undo size limit
     */
    public int getLimit() {
        return _limit;
    }

    /**
     * Counts a significant edit and, once the limit is exceeded, drops the
     * oldest edit together with the insignificant edits that follow it.
     */
    private void increaseUndoSize() {
        // undoSize Check.
        undoSize++;
        // Once more significant edits are held than the limit allows, the oldest edit is dropped,
        // then any insignificant edits now at the front, so the list always starts with a
        // significant edit.
        if (undoSize > getLimit()) {
            edits.removeElementAt(0);
            undoSize--;
            while (!edits.firstElement().isSignificant()){
                edits.removeElementAt(0);
            }
        }
    }

    /**
     * Adds an UndoableEdit to the manager. All edits after the index of the
     * next add are removed first, then <code>anEdit</code> is appended.
     * Significant edits count towards the undo limit.
     *
     * @param anEdit the UndoableEdit to be added
     * @return  always true
     */
    @Override
    public synchronized boolean addEdit(UndoableEdit anEdit) {
        // Edits from indexOfNextAdd onward were undone. Removing at the same index each time
        // shifts the rest down, so size 5 with index 3 removes two.
        int size = edits.size();
        if (size > indexOfNextAdd) {
            for (int i = size - indexOfNextAdd; i > 0; i--) {
                if (edits.elementAt(indexOfNextAdd).isSignificant()) {
                    undoSize--;
                }
                edits.removeElementAt(indexOfNextAdd);
            }
        } // discard edits that could have been redone
        edits.addElement(anEdit);
        if (anEdit.isSignificant()) {
            increaseUndoSize();
        }

        // This is taken from the size rather than incremented, because trimming in
        // increaseUndoSize may have removed edits from the front.
        indexOfNextAdd = edits.size(); // update index of next add
        return true;
    }
}
