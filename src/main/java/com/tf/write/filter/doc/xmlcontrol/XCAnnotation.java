/*
 * Turns the current annotation of a WordDoc into a comment element set as a run's content.
 * startAtn stores the WordDoc and, when it has an annotation document, builds an
 * HRunContentComment. The comment gets an id, the author found by the ATRD's ibst, the initials
 * and, if an ATRDPost10 exists, a date. Its body comes from the inherited separateParagraph run
 * over the annotation's text range with text type 3.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.write.filter.doc.AnnotationDocument;
import com.tf.write.filter.doc.TextOfOffset;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.ATRD;
import com.tf.write.filter.doc.structure.ATRDPost10;
import com.tf.write.filter.xmlmodel.aml.HParaContent;
import com.tf.write.filter.xmlmodel.aml.HRunContentComment;
import com.tf.write.filter.xmlmodel.w.W_r;

public class XCAnnotation extends SepParagraph {
    

    public XCAnnotation ( )
    {
    }
    
    /**
     * Leaves the run unchanged when the WordDoc has no annotation document.
     */
    public void startAtn( WordDoc worddoc, W_r run)
    {
        __worddoc = worddoc;
        
        AnnotationDocument annotationDocument = __worddoc.getAtnDoc();
        
        if ( annotationDocument != null )
        {
            setAtnAttri( run, annotationDocument);
        }
    }
    
    private void setAtnAttri( W_r run, AnnotationDocument annotationDocument)
    {
        ATRD atrd = annotationDocument.get_ATRD();
        ATRDPost10 atrdPost10 = annotationDocument.get_ATRDPost10();
        
        HRunContentComment comment = new HRunContentComment();
        
        comment.set_id( get_id( atrd));
        comment.set_author( annotationDocument.get_AtnAuthor( atrd.get_ibst()));
        comment.set_initials( atrd.get_xctUsrInitl());
        if ( atrdPost10 != null )
            comment.set_createdate( atrdPost10.get_Date());
        
        HParaContent para_content = new HParaContent();
        TextOfOffset start_text = annotationDocument.get_startText();
        TextOfOffset end_text = annotationDocument.get_endText();
        // text type 3: annotation
        separateParagraph( para_content, start_text, end_text, 3);
        // Runs only after separateParagraph has filled para_content.
        comment.setContent( para_content);
        
        run.setContent( comment);
    }
    
    /**
     * When lTagBkmk is -1, the id is a fresh number from the WordDoc counter, which is then
     * increased. For example, a counter at 5 gives "5" and the counter becomes 6. Otherwise the
     * last comment id is used again.
     */
    private String get_id( ATRD atrd)
    {
        String res = "";
        if ( atrd.get_lTagBkmk() == -1 )
        {
            res = Integer.toString( __worddoc.get_atnId() );
            __worddoc.inceaseAtnId();
        }
        else
        {
            res = Integer.toString( __worddoc.get_lastCmtId());
        }
        return res;
    }

}
