/*
 * Splits a string into a singly linked chain of tokens after an empty header token, which callers
 * then walk forward and can rewind. The characters '-', '/', ':', space and '.' each become
 * one-character tokens, and each digit run becomes one token. Other characters between them join
 * into one text token, and every token also tries to read its text as a short.
 */
package com.tf.spreadsheet.doc.format;


import com.tf.cvcalc.base.format.ParseUtils;
import com.tf.spreadsheet.doc.util.CodeUtils;

public class DataTokennizer {
	
	Token m_header = new Token("");           
	
	Token m_ptr = m_header;
	
	public DataTokennizer(String str) {
		
		tokennize(str);
		
		// tokennize leaves the pointer on the last token; resetting it to the header makes the
		// first nextElement return the first real token.
		m_ptr = m_header;
		
	}
	
	private void tokennize(String str) {
		
		// 구분자 : "-" , "/" , ":" , " "
		
		char[] chars = CodeUtils.toCharArray(str);
		
		int cur = 0;
		int instring = 0;
		int pos;
		
		// For "12.5x/3" the loop yields 12, ., 5, x, /, 3; instring marks where the pending text
		// token starts.
		for (; cur < chars.length; cur++) {
			
			char ch = chars[cur];
			
			if (ch == '-' || ch == '/' || ch == ':'|| ch==' ') {
				
				if (instring < cur) {
					
					String sub = new String(chars, instring, cur - instring);
					
					this.addToken(new Token(sub));
					
				}
				
				String sub = new String(chars, cur, 1);
				
				this.addToken(new Token(sub));
				
				if(ch==' '){
					cur++; // 공백 제거 
					// The following spaces are skipped so a run of them gives one space token; cur
					// is set one short because the loop increments it.
					pos = ParseUtils.findNotSpaceCharIndex(chars, cur);
					if(pos == -1){
						cur = chars.length;
					}else cur = pos - 1; 
				}
				
				instring = cur+1;
				
			} else if (ch >= '0' && ch <= '9') {
				
				if (instring < cur) {
					
					String sub = new String(chars, instring, cur - instring);
					
					this.addToken(new Token(sub));
					
				}
				
				pos = findNotDigitCharIndex(chars,cur+1);
				
				String substr = new String(chars, cur, pos - cur);
				
				cur = pos - 1;
				
				this.addToken(new Token(substr));
				
				instring = cur + 1;
				
			} else if (ch == '.') {
				
				if (instring < cur) {
					
					String substr = new String(chars, instring, cur - instring);
					
					this.addToken(new Token(substr));
					
				}
				
				String substr = new String(chars, cur, 1);
				
				this.addToken(new Token(substr));
				
				instring = cur + 1;
				
			}
			
		}
		
		if (instring < cur) {
			
			String sub = new String(chars, instring, cur - instring);
			
			this.addToken(new Token(sub));
			
		}
		
	}
	
	private int findNotDigitCharIndex(char[] charArray, int startIndex) {
		int index = charArray.length;
		while(startIndex < charArray.length) {
			if(!Character.isDigit(charArray[startIndex])) {
				return startIndex;
			}
			startIndex++;
		}
		return index;
	}
	
	private void addToken(Token token) {
		
		m_ptr.next = token;
		
		m_ptr = token;
		
	}
	
	public final boolean hasMoreElements() {
		
		if (m_ptr.next != null) {
			
			return true;
			
		}
		
		return false;
		
	}
	
	public final Token nextElement() {
		
		m_ptr = m_ptr.next;
		
		return m_ptr;
		
	}
	
	public final void setPtrFirst() {
		
		m_ptr = m_header;
		
	}
	
	public static class Token {
		
		Token next;
		
		public String m_image;
		
		public short m_extra = Short.MAX_VALUE;
		
		public Token(String image) {
			
			m_image = image;
			try {
				// Short.MAX_VALUE marks a non-number, so text outside the short range and the text
				// 32767 itself both count as non-numbers.
				m_extra = Short.parseShort(image);
			} catch (Exception e) {
				m_extra = Short.MAX_VALUE;
			}
			
		}
		
		public boolean isNumberToken() {
			return m_extra != Short.MAX_VALUE;
		}
		
	}
	
}
