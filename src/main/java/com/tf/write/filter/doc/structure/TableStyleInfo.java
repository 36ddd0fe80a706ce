/*
 * Decodes a 16-byte table-style record from a Struct. istd is at the start, and iTblStylePrType
 * comes from the low 12 bits of the 16-bit word at offset + 8. Only these two values can be read
 * back; the other fields are stored and never returned.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.xmlmodel.Struct;

public class TableStyleInfo {

/*
__int16 :: istd
__int16 :: reserved
__int32 :: reserved
__int16 :: iTblStylePrType in the lowest 12 bit, 4 bit reserved
__int16 :: reserved
__int32 :: reserved
*/

private int _istd;
private int _reserved2;
private long _reserved4;

private int _iTblStylePrType;
private short _reserved8_12;

private int _reserved10;
private long _reserved12;

public void setData(Struct struct, int offset)
{
    int current_offset = offset;
    _istd = struct.getUINT16At(current_offset);
    current_offset += 2;
    
    _reserved2 = struct.getUINT16At(current_offset);
    current_offset += 2;
    
    _reserved4 = struct.getUINT32At( current_offset );
    current_offset += 4;
    
    int temp = struct.getUINT16At( current_offset );
    current_offset += 2;
    
    // Splits the word into two parts. For example, temp 0x3005 gives a type of 0x005 (5) and 3 in
    // the top four bits.
    _iTblStylePrType = temp & 0xFFF;
    _reserved8_12 = (short)((temp & 0xF000) >> 12 );
        
    _reserved10 = struct.getUINT16At( current_offset );
    current_offset += 2;
    
    _reserved12 = struct.getUINT32At( current_offset );
}

public int get_istd()
{
    return _istd;
}

public int get_iTblStylePrType()
{
    return _iTblStylePrType;
}
}
