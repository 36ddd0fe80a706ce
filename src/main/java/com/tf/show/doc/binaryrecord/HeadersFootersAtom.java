/*
 * Stores a date format id and a bit mask that shows or hides each header/footer item;
 * isVisibleItem maps an item code to its bit.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

public class HeadersFootersAtom extends MRecord {
    //Flags내 Bit단위 설정값 :
    //각 Item이 표시되면 true, 안되면 false
    private int _dateFormatId;
     private int _flags;
    
    public HeadersFootersAtom(MHeader header){
        super(header);
    }
    
    public void setAttribute(int dateFormatId, int flags){
        this._dateFormatId = dateFormatId;
        this._flags = flags;
    }
    
    /**
    *  지정한 항목의 표시 여부를 Flags의 해당 비트로 판단해 반환한다.
    **/
   public boolean isVisibleItem(int index){
       // Each code equals the bit it tests. For example, with _flags = 0x28, codes 8 (header text)
       // and 32 (page number) are visible. Any other code, such as 0 or a combined value like 3,
       // returns false.
       boolean bRtn = false;
       switch(index){
           case 1 : //Date
                bRtn = (_flags & 0x01) != 0;
                break;
           case 2 : //Time
                bRtn = (_flags & 0x02) != 0;
                break;
           case 4 : //User Date
                bRtn = (_flags & 0x04) != 0;
                break;
           case 8 : //Header Text
                bRtn = (_flags & 0x08) != 0;
                break;
           case 16: //Footer Text
                bRtn = (_flags & 0x10) != 0;
                break;
           case 32: //PageNumber
                bRtn = (_flags & 0x20) != 0;
       }
       
       return bRtn;
   }
   
   public int getDateFormatID(){
	   return this._dateFormatId;
   }
    
    public Object clone() {
        HeadersFootersAtom result = new HeadersFootersAtom((MHeader)getHeader().clone());
        
        result._dateFormatId = this._dateFormatId;
        result._flags = this._flags;
        
        return result;
    }

}
