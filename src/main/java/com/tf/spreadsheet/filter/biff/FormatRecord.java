/*
 * Parses a number-format record. It reads the format index and string, converts the string to
 * internal code with the book's format handler, and stores the Format in the shared map under the
 * index written as a string.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.FormatException;

import java.util.HashMap;

/**
 * 포멧에 대한 정보를 가지고 있는 레코드이다.
 */
public class FormatRecord extends Record {

	private HashMap map;
	
    public FormatRecord(IBiffRecordReader reader, HashMap map) {
    	super(reader);
    	this.map = map;
    }
    
    public void parse()
    {	
        IBiffRecordReader reader = getReader();
        int ifmt = reader.readShort();
        // In BIFF8 a 16-bit character count comes before the format text.
        String strFormat =  (reader.isBiff7()) ? reader.readString() : reader.readUnicode(reader.readShort());
        
        Format f = new Format();
        byte[] intCode;
        try {
        	intCode = reader.getBook().getFormatHandler().parseRawFormatHandleException(strFormat);
        	f.setFormat(strFormat, intCode);
        	TFLog.trace(TFLog.Category.CALC, "index = " + ifmt + " :: " + "FormatRecord.parse() " + strFormat);
        } catch (FormatException e) {
			// On a FormatException the message is only traced, and the Format is still stored
			// below without its format set.
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
        
        map.put(""+ifmt, f);
    }
}
