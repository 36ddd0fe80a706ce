/*
 * Decodes one table-style conditional formatting block into a PAP. The one-bit condition flag
 * picks a slot from 1 to 12, and a new PAP built with a null argument is placed there. Each
 * two-byte opcode in the byte range is then passed to it together with the position of its
 * operand. get_pap reads a slot back and gives null for any slot not yet set.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.xmlmodel.Struct;

public class TblStylePrPAP{
    /**
     * Only indexes 1 to 12 are filled, so index 0 is always null; repeating a flag overwrites the
     * slot's previous PAP.
     */
    private PAP[] _pap = new PAP[13];
    
    // Maps the single-bit condition flag to its slot index
    public void setTblStylePr(int sprmGrptblStylePrs, Struct struct, 
                                        int pos, int size)
    {
        // Each accepted flag has exactly one bit set, and bit n selects slot n+1, e.g. 0x0200 (bit
        // 9) selects slot 0x0A; anything else stores nothing.
        switch (sprmGrptblStylePrs) {
            case 0x0001 :
                setSPRM(0x01, struct, pos, size);
            break;
            case 0x0002 :
                setSPRM(0x02, struct, pos, size);
            break;
            case 0x0004 :
                setSPRM(0x03, struct, pos, size);
            break;
            case 0x0008 :
                setSPRM(0x04, struct, pos, size);
            break;
            case 0x0010 :
                setSPRM(0x05, struct, pos, size);
            break;
            case 0x0020 :
                setSPRM(0x06, struct, pos, size);
            break;
            case 0x0040 :
                setSPRM(0x07, struct, pos, size);
            break;
            case 0x0080 :
                setSPRM(0x08, struct, pos, size);
            break;
            case 0x0100 :
                setSPRM(0x09, struct, pos, size);
            break;
            case 0x0200 :
                setSPRM(0x0A, struct, pos, size);
            break;
            case 0x0400 :
                setSPRM(0x0B, struct, pos, size);
            break;
            case 0x0800 :
                setSPRM(0x0C, struct, pos, size);
            break;
            default :
                if (JDebug.DEBUG)
                    JDebug.ASSERT(false,"Invaid Value",true);
        }
    }

    private void setSPRM(int index, Struct struct, int pos, int size)
    {
    	_pap[index] = new PAP(null);
        
        int sprm3;
        
        // The loop runs while more than two bytes are left, subtracting two for the opcode plus
        // the operand length returned by the PAP. Example: size 6 and a 4-byte operand end at size
        // 0.
        while(size > 2){
            sprm3 = struct.getUINT16At(pos);
            pos += 2; 
            if(JDebug.DUMP)
                if(((sprm3 & 0x1C00) >> 10) == 0x01)
                    System.out.println("\t****sprm3(PAP): " + Integer.toHexString(sprm3));
                else
                    System.out.println("\t****sprm3(etc): " + Integer.toHexString(sprm3));

            // The returned length must match the operand exactly, or pos falls off the next opcode
            // boundary; bits 10 to 12 equal to 1 only affect the dump text.
            int read = _pap[index].uncompressPAPXOpCode(sprm3, struct, pos);

            size = size - 2;
            size = size - read;
            pos = pos + read;
        }
    }

    public PAP get_pap(int index)
    {
        return _pap[index];
    }
}
