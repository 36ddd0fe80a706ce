/*
 * Static helpers for Word binary data. They turn a 0/1 flag into a boolean, read counted UTF-16
 * strings and an extended string table from a Struct, and fill an annotation's id, author and date
 * from a revision mark. getSTTBF relies on getPascalTypeStr for each string that follows its
 * 16-bit length.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.RMark;
import com.tf.write.filter.xmlmodel.Struct;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;

import java.util.Vector;

public class Util {
    
    //
    //  bit type -> boolean type
    //
    //
    public static boolean isONOrOFF(int nValue)
    {
        boolean bValue;
        
        if(nValue == 1){
            bValue = true;
        }
        else if(nValue == 0){
            bValue = false;
        }
        else{
            if (JDebug.DEBUG)
                JDebug.ASSERT(false, "Invalid Value", true);
            // Any value other than 0 or 1 ends up false once the debug assertion has run.
            bValue = false;
        }
        
        return bValue;
    }

    //
    //  Reads up to len UTF-16 (WORD) characters, stopping at the first null character.
    //
    public static String getPascalTypeStr(Struct st, int pos, int len)
    {
        int id;
        StringBuffer strbuf = new StringBuffer(len);

        for(int i = 0 ; i < len ; i++)
        {
            // The null check peeks before reading, so the result can be shorter than len, while
            // getSTTBF still advances by the full len.
            if(st.getUINT16At(pos) == 0)
                break;

            id = st.getUINT16At(pos);
            pos += 2;
            strbuf.append((char)id);
        }
        return strbuf.toString();
    }

    //
    //  Reads an extended STTB (0xFFFF marker) of length-prefixed UNICODE strings.
    //  Returns null if the marker is missing.
    //
    public static Vector<String> getSTTBF(Struct st, int pos)
    {
        Vector<String> fontVect = null;
        int sttbCount;
        int len;
        
        int BlankByte = st.getUINT16At(pos);
        pos += 2;
        
        if(BlankByte == 0xFFFF)
        {               
            sttbCount = st.getUINT16At(pos);
            pos += 2;
            
            fontVect = new Vector<String>(sttbCount);

            // This third 16-bit word is read only for the debug notice and is then overwritten by
            // the first string's length.
            len = st.getUINT16At(pos);
            pos += 2;

            if(JDebug.DEBUG)
                JDebug.NOTIFY("string 갯수 다음 2byte(x)는 무엇일까....--: "+len);

            for(int i = 0 ; i < sttbCount ; i++)
            {
                len = st.getUINT16At(pos);
                pos += 2;
                
                fontVect.addElement(getPascalTypeStr(st, pos, len));
                
                // Each string takes len two-byte units even if it stops early at a null; len 3 at
                // pos 10 covers 10 to 15, and the next length is read at 16.
                pos += len * 2;
            }
        }
        
        return fontVect;
    }
    
    public static void setAtnAttrs(WordDoc wd, RMark mark, AML_annotation atnAttrs)
    {
        // The current id is assigned before any increment, and the counter moves on only when
        // isFNoIncreaseId returns true.
        atnAttrs.set_id(Integer.toString(wd.get_atnId()));
        
        if(mark.isFNoIncreaseId())
        	wd.inceaseAtnId();
        
        // Author and date are set only when the mark has them; otherwise those annotation fields
        // are not touched.
        if (mark.getIbst() != null) {
            atnAttrs.set_author(wd.getSttbfs().getSttbfRMarkAt(mark.getIbst()));
        }
        if (mark.getDttm() != null) {
            atnAttrs.set_createdate(mark.getDttm().getHDate());
        }
    }
}
