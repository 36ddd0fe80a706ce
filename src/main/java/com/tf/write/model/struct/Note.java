package com.tf.write.model.struct;

import com.tf.write.model.Story;

import java.util.ArrayList;

/**
 * A class, includes footnotes' or endnotes' data.
 *
 */
public class Note {

    /** Specifies the type of footnote reference. */
    private int type;
    /**
     * Any int is accepted; the value is not checked. paraList starts empty.
     */
    public void setType(int type){this.type = type;}
    
    /**
     * This list specifies the content of the foot note. It contain
     * ParagraphModel and TableModel List.
     */
    private ArrayList<Story.BranchElement> paraList = new ArrayList<Story.BranchElement>();

    /**
     * When true, suppress the footnote reference mark in the footnote.
     */
    private boolean suppressRef;
    public void setSuppressRef(boolean suppressRef){this.suppressRef = suppressRef;}
    
}
