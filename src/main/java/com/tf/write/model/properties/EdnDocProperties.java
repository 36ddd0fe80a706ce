/*
 * Holds endnote settings and keeps endnotes as an ArrayList of Note under ENDNOTE, creating that
 * list on the first add.
 */
package com.tf.write.model.properties;

import com.tf.write.constant.INoteValue;
import com.tf.write.model.struct.Note;

import java.util.ArrayList;

public class EdnDocProperties extends FntEdnProperties implements INoteValue{

    /**
     * Contains a list of each of the end notes in the document.
     */
    public static final Key ENDNOTE = new Key( "endnote", new ArrayList<Note>() );
    
    public void addEndNote( Note note ){
        // If the lookup with false yields null, a fresh list is stored first so the add below
        // never runs on null.
        if( getEndNotes( false) == null ) put( ENDNOTE, new ArrayList<Note>() );
        getEndNotes( false).add( note );
    }
    
    @SuppressWarnings("unchecked")
    public ArrayList<Note> getEndNotes( boolean setAsDefault ){
        return (ArrayList<Note>)get( ENDNOTE, setAsDefault );
    }
}
