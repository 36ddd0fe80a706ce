/*
 * Splits a text range of a WordDoc into paragraphs and tables and appends each to a container.
 * separateParagraph asks the WordDoc where the current paragraph ends, applies its properties and
 * passes the range to createParagraph. createParagraph builds a table through XCTable when the
 * current PAP is in a table, or a W_p through XCParagraph otherwise, and returns the end it
 * reached, which becomes the next start. Subclasses must set __worddoc before calling;
 * XCAnnotation, for one, does not set __w_doc.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.AtnInfo;
import com.tf.write.filter.doc.FieldInfo;
import com.tf.write.filter.doc.TextOfOffset;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.xmlmodel.w.IParaLevelElementContainer;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

/**
 * paragraph에 대한 정보가 담고 있는 clx에서 분리하는 class
 */
public abstract class SepParagraph {

	
    protected WordDoc __worddoc;
    protected W_wordDocument __w_doc;
    protected W_p __pre_w_p;
    
    /**
     * Passed to every XCParagraph. separateParagraph_sect replaces it with the caller's FieldInfo,
     * while separateParagraph alone keeps whatever is already here.
     */
    protected FieldInfo __fieldInfo = new FieldInfo();
    protected boolean __fRMarkDelParagraph = false;
    
    protected void separateParagraph_sect( IParaLevelElementContainer docbody, TextOfOffset start_text, TextOfOffset end_text, FieldInfo p_fieldInfo, int TEXT_TYPE)
    {
        __fieldInfo = p_fieldInfo;
        
        // separate paragraph
        separateParagraph( docbody, start_text, end_text, TEXT_TYPE);
    }
    
    protected void separateParagraph( IParaLevelElementContainer docbody, TextOfOffset in_start_text, TextOfOffset totalend_text, int TEXT_TYPE)
    {
        TextOfOffset start_text = in_start_text;
        // The bound comes back as null when no paragraph end is found, and isSepPara then stops
        // the loop.
        TextOfOffset end_text = __worddoc.getParagraphBoundTextAndSetNormalProperties( start_text, totalend_text);
        
        // The loop ends once no end is found or the start position reaches the end of the whole
        // range.
        while ( isSepPara( start_text, end_text, totalend_text))
        {
            // Runs before createParagraph, which reads __worddoc.getPAP() to choose between a
            // table and a paragraph.
            __worddoc.setParaPropertiesFastsave( start_text, end_text);
            
            // For a table, the result is the table's end, so all of its paragraphs are skipped at
            // once.
            start_text = createParagraph( docbody, start_text, end_text, totalend_text, __fieldInfo, TEXT_TYPE);
            end_text = __worddoc.getParagraphBoundTextAndSetNormalProperties( start_text, totalend_text);
        }
    }
    
    private TextOfOffset createParagraph( IParaLevelElementContainer mainDoc, TextOfOffset start_text, TextOfOffset end_text, TextOfOffset totalend_text, FieldInfo p_fieldInfo, int TEXT_TYPE)
    {
        TextOfOffset res_end = end_text;
        
        if ( JDebug.DUMP)
            dumpParagraphBound( start_text, end_text, TEXT_TYPE);
        
        // 일단 annotation에 대한 정보 처리
        setBookmark(mainDoc, start_text.get_cCh());
            
        // A non-null fInTable counts as inside a table, whatever its value.
        if (__worddoc.getPAP().get_fInTable() != null ) 
        {
            XCTable table = new XCTable(__worddoc,__w_doc, TEXT_TYPE);
            table.startTable( mainDoc, start_text, end_text, totalend_text);
            
            res_end = table.get_tblEndText();
        }
        else
        {
            W_p paragraph = new W_p();
            XCParagraph parag = new XCParagraph( __worddoc, __w_doc, p_fieldInfo, TEXT_TYPE);
            parag.startParagraph( paragraph, start_text, end_text);
            
            mainDoc.addParaLevelElement(paragraph);
            
            // After each plain paragraph, __pre_w_p is reset to a new, empty W_p.
            __pre_w_p = new W_p();
        }
        
        return res_end;
    }
    
    /**
     * Works only outside tables. It calls get_AtnInfo(cp) again and again until it returns null,
     * so the WordDoc must move past each entry. Only entries whose isComment() is true are added;
     * the others are read and dropped.
     */
    protected void setBookmark( IParaLevelElementContainer docbody, int cp )
    {
    	if (__worddoc.getPAP().get_fInTable() == null ) {
	        AtnInfo atn_info = __worddoc.get_AtnInfo( cp );
	        while( atn_info != null )
	        {
	            if ( atn_info.isComment())
	                docbody.addParaLevelElement( XCBookmark.setParaBookmark( atn_info));
	            atn_info = __worddoc.get_AtnInfo(cp);
	        }
    	}
    }
    
    /**
     * end_text is only checked for null. The result comes from comparing character positions,
     * start against the end of the whole range.
     */
    public boolean isSepPara( TextOfOffset start_text, TextOfOffset end_text, TextOfOffset totalend_text)
    {
        if ( end_text == null)
            return false;
        
        return (start_text.get_cCh() < totalend_text.get_cCh());
    }
    
    private void dumpParagraphBound( TextOfOffset start_text, TextOfOffset end_text, int TEXT_TYPE)
    {
        if ( JDebug.DUMP)
            System.out.println( getTextTypeNumToString(TEXT_TYPE)+ "  paragraph  start( " + start_text.get_iPCD() + " ) : " + Integer.toHexString( start_text.get_offset()) +
            "  end( " + end_text.get_iPCD() + " ) : " + Integer.toHexString( end_text.get_offset() ) + "--------------------");
    }
    
    /**
     * Gives the label for text types 0 to 7 used in dump output. Any other value raises a debug
     * assertion and gives "???".
     */
    private String getTextTypeNumToString( int type)
    {
        String res = "";
        switch( type )
        {
        case 0 : 
            res = "Section";
            break;
        case 1 : 
            res = "Header";
            break;
        case 2 : 
            res = "Footnote";
            break;
        case 3 : 
            res = "Annotation";
            break;
        case 4 : 
            res = "Micro";
            break;
        case 5 : 
            res = "Endnote";
            break;
        case 6 :
            res = "Textbox";
            break;
        case 7 :
            res = "Header Texbox" ;
            break;
        default: 
            if ( JDebug.DEBUG) {
                JDebug.ASSERT( false, "Invalid value", true);
            }
            res = "???";
        }
        return res;
    }
}
