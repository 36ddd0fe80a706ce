package com.tf.write.model;

import com.tf.write.model.event.DocumentListener;

/**
 * This class holds the {@link Selection} of the {@link Document} and its type.
 */
public class SelectionUpdater implements DocumentListener {
    
    /** the {@link Selection}. */
    private Selection selection = new Selection();
    /** the {@link Document} */
    private Document doc; 
    
    /** the type of the {@link Selection}. */
    private int selectionType;
    
    /**
     * SelectionUpdater Constructor
     * @param doc
     */
    public SelectionUpdater(Document doc) {
        // Each updater creates its own Selection, so a document registering one updater owns
        // exactly one selection.
        this.doc = doc;
        this.selectionType = 0;
    }
    
    /**
     * Returns the same instance on every call, so listeners added to it stay in effect.
     */
    public Selection getSelection() {
        return selection;
    }

    public int getSelectionType() {
        return selectionType;
    }
}
