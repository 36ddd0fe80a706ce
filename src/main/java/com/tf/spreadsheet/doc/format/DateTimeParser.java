/*
 * Turns a date or time string into a number by trying a shared list of input patterns in order
 * until one parses. The patterns and their result formats are loaded once for the class from the
 * system locale's DateInputPattern entry, using the first instance's handler. Each parse stores
 * the number and, when a FormatStrMgr is given, a format index in instance fields.
 */
package com.tf.spreadsheet.doc.format;



import com.tf.spreadsheet.doc.format.ParseRecord;
import com.tf.cvcalc.base.format.CVFormatHandler;
import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;

import java.util.Locale;

public class DateTimeParser {
	
	private CVFormatHandler formatHandler;
    private static Format[] m_formats;
    
    private static String[] m_resultFormat;
    
    private short m_index;
    
    private double m_number;
    
    public DateTimeParser(CVFormatHandler formatHandler) {
    	
    	if (m_formats == null) {
        	
    		synchronized (DateTimeParser.class) {
    			
				if (m_formats == null) {
					
					Locale locale = TFLocale.getSystemLocale();
					
					TFResourceBundle tfBundle = TFResourceBundle.getBundle(
							"com.tf.spreadsheet.doc.format.locale.LocaleElements", TFResourceBundle.TYPE_CLASS, locale, DateTimeParser.class.getClassLoader());
					String[] formatWithIdx = tfBundle.getStringArray("DateInputPattern");
					
					// Entries alternate pattern and result format, so the length must be even;
					// with four entries the pairs are (0,1) and (2,3).
					m_formats = new Format[formatWithIdx.length / 2];
					m_resultFormat = new String[formatWithIdx.length / 2];
					
					byte[] parsedFormat;
					
					// 입력 패턴과 결과 포맷이 번갈아 들어 있다.
					for (int i = 0, j = 0; j < formatWithIdx.length; j++) {
						
						String tmp = formatWithIdx[j++];
						
						parsedFormat = formatHandler.parseRawFormatHandleException(tmp);
						
						m_formats[i] = new Format(tmp, parsedFormat);
						
						m_resultFormat[i++] = formatWithIdx[j];
						
					}
					
				}
    			
    		}
    		
    	}
    	
    	this.formatHandler = formatHandler;
        
    }
	
	public final void parse(FormatStrMgr fmgr, ParseRecord pr, String str, boolean dateFirst) {
		
		_parse(fmgr, str, dateFirst);
		
		pr.number = m_number;
		
		pr.index = m_index;
		
	}

	public final double parse(String str, boolean dateFirst) {

		_parse(null, str, dateFirst);
		
		return m_number;
		
	}
	
	// 결과를 인스턴스 필드에 담으므로 멀티 쓰레드의 경우 문제가 생긴다.
	private void _parse(FormatStrMgr fmgr, String str, boolean dateFirst) {
		
		DataTokennizer tokennizer = new DataTokennizer(str);
		
		for (int i = 0; i < m_formats.length; i++) {
			
			try {
				
				// Any exception, including one from the index lookup below, counts as a miss; the
				// tokenizer is rewound and the next pattern is tried.
				m_number = formatHandler.parseDateString(m_formats[i].getFormat(), tokennizer, dateFirst);
				
				if (fmgr != null) {
					
					// With an empty result format, the pattern's own string is looked up;
					// otherwise the entry is used as a numeric index, or looked up by name when it
					// is not numeric.
					if (m_resultFormat[i].equals("")) {
						
						m_index = fmgr.findIndex(m_formats[i].getStrFormat());
						
					} else {
						
						try {
							
							m_index = Short.parseShort(m_resultFormat[i]);
							
						} catch(Exception e) {
							
							m_index = fmgr.findIndex(m_resultFormat[i]);
							
						}
						
					}
					
				}
				
				return;
				
			} catch (Exception e) {
				
				tokennizer.setPtrFirst();
				
			}
			
		}
		
		throw new NumberFormatException();
		
	}
	
}
