/*
 * Maps an AtnInfo to a marker element, at paragraph level through setParaBookmark or at run level
 * through setRunBookmark. Both switch on get_antType(). Type 1 gives a bookmark start with id,
 * name and an optional column range; 2 gives a bookmark end with id and an optional column range;
 * 3 gives a comment start and 4 a comment end, each with only the id. Ids are written as decimal
 * strings. Any other type raises a debug assertion and gives an empty bookmark start, so neither
 * method returns null.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.AtnInfo;
import com.tf.write.filter.xmlmodel.aml.HParaEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HParaEndComment;
import com.tf.write.filter.xmlmodel.aml.HParaStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HParaStartComment;
import com.tf.write.filter.xmlmodel.aml.HRunEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HRunEndComment;
import com.tf.write.filter.xmlmodel.aml.HRunStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HRunStartComment;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;

/**
 * merge Annotation class & bookmark class
 *
 */
public class XCBookmark {

    /**
     * Called by SepParagraph.setBookmark for annotations found at a paragraph start outside
     * tables.
     */
    public static IParaLevelElement setParaBookmark( AtnInfo atnInfo)
    {
        IParaLevelElement bkmk;

        // Each case builds the element through its concrete type and only then returns it as
        // IParaLevelElement.
        switch( atnInfo.get_antType() )
        {
        case 1: // bookmark start
        {
            bkmk = new HParaStartBookmark();
            
            ((HParaStartBookmark)bkmk).set_id( Integer.toString( atnInfo.get_id()));
            ((HParaStartBookmark)bkmk).set_name( atnInfo.get_name());
            
            // The column range is set only when is_fCol() is true; otherwise colFirst and colLast
            // stay unset.
            if ( atnInfo.is_fCol())
            {
                ((HParaStartBookmark)bkmk).set_colFirst( atnInfo.get_col_first());
                ((HParaStartBookmark)bkmk).set_colLast( atnInfo.get_col_last());
            }
            break;
        }
        case 2: // bookmark end
        {
            // Unlike the start, the end gets no name, only the id and the optional column range.
            bkmk = new HParaEndBookmark();
            
            ((HParaEndBookmark)bkmk).set_id( Integer.toString( atnInfo.get_id()));
            
            if ( atnInfo.is_fCol())
            {
                ((HParaEndBookmark)bkmk).set_colFirst( atnInfo.get_col_first());
                ((HParaEndBookmark)bkmk).set_colLast( atnInfo.get_col_last());
            }
            break;
        }
        case 3: // comment start
        {
            // Comment markers carry only the id, with no name or columns.
            bkmk = new HParaStartComment();
             
            ((HParaStartComment)bkmk).set_id( Integer.toString( atnInfo.get_id()));
            
            break;
        }
        case 4: // comment end
        {
            bkmk = new HParaEndComment();
            ((HParaEndComment)bkmk).set_id( Integer.toString( atnInfo.get_id()));
            
            break;
        }
        default:
        {
            if ( JDebug.DEBUG) {
                JDebug.ASSERT(false, "annotation type이 적절하지 않아요", true);
            }
            // The fallback element gets no id or name, only a default HParaStartBookmark.
            bkmk = new HParaStartBookmark();
        }
        }
        
        return bkmk;
    }
    
    /**
     * Follows setParaBookmark case for case but builds run-level elements, so a change to one
     * mapping must be made in the other as well.
     */
    public static IRunLevelElement setRunBookmark( AtnInfo atnInfo)
    {
        IRunLevelElement bkmk;

        switch( atnInfo.get_antType() )
        {
        case 1: // bookmark start
        {
            bkmk = new HRunStartBookmark();
            ((HRunStartBookmark)bkmk).set_id( Integer.toString( atnInfo.get_id()));

            ((HRunStartBookmark)bkmk).set_name( atnInfo.get_name());
            
            // As at paragraph level, the columns are copied only when is_fCol() is true.
            if ( atnInfo.is_fCol())
            {
                ((HRunStartBookmark)bkmk).set_colFirst( atnInfo.get_col_first());
                ((HRunStartBookmark)bkmk).set_colLast( atnInfo.get_col_last());
            }
            break;
        }
        case 2: // bookmark end
        {
            // The run-level end also skips the name and carries the id and the optional column
            // range.
            bkmk = new HRunEndBookmark();
            ((HRunEndBookmark)bkmk).set_id( Integer.toString( atnInfo.get_id()));

            if ( atnInfo.is_fCol())
            {
                ((HRunEndBookmark)bkmk).set_colFirst( atnInfo.get_col_first());
                ((HRunEndBookmark)bkmk).set_colLast( atnInfo.get_col_last());
            }
            break;
        }
        case 3: // comment start
        {
            bkmk = new HRunStartComment();
            ((HRunStartComment)bkmk).set_id( Integer.toString( atnInfo.get_id()));

            break;
        }
        case 4: // comment end
        {
            // The comment end, like the comment start, gets only the id.
            bkmk = new HRunEndComment();
            ((HRunEndComment)bkmk).set_id( Integer.toString( atnInfo.get_id()));

            break;
        }
        default :
        {
            if ( JDebug.DEBUG) {
                JDebug.ASSERT(false, "annotation type이 적절하지 않아요", true);
            }
            // An unknown type still gives a non-null HRunStartBookmark with no id or name, so
            // callers need no null check.
            bkmk = new HRunStartBookmark();
        }
        }
        
        return bkmk;
    }
    
}
