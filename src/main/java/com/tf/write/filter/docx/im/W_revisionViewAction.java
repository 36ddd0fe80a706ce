/*
 * Reads the revision-view settings, five on/off switches for comments, markup, insertions and
 * deletions, formatting and ink annotations, into the document properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TrackChangesView;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_revisionViewAction extends SettingsTagAction{	
    private final WordprocessingMLHandler wordprocessingMLHandler;
    W_revisionViewAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String uri, Attributes attrs) throws SAXException {
    	boolean comments = CT_TrackChangesView.getComments(attrs) ;
    	boolean markup = CT_TrackChangesView.getMarkup(attrs) ;
    	boolean insDel = CT_TrackChangesView.getInsDel(attrs) ;
    	boolean formatting = CT_TrackChangesView.getFormatting(attrs) ;
    	boolean inkAnnotations = CT_TrackChangesView.getInkAnnotations(attrs) ;
        // Only false values are written, so each docPr switch keeps its current value unless the
        // file turns it off; for example a false markup attribute calls
        // setRevisionViewMarkup(false), while true changes nothing.
        if(!comments) wordprocessingMLHandler.docPr.setRevisionViewComments(comments);
        if(!markup) wordprocessingMLHandler.docPr.setRevisionViewMarkup(markup);
        if(!insDel) wordprocessingMLHandler.docPr.setRevisionViewInsDel(insDel);
        if(!formatting) wordprocessingMLHandler.docPr.setRevisionViewFormatting(formatting);
        if(!inkAnnotations) wordprocessingMLHandler.docPr.setRevisionViewInkAnnotations(inkAnnotations);
    }
}
