/*
 * Holds a whole PDFStream in memory so bytes can be read, peeked at and repositioned by index.
 * reset must run before reading, because it rewinds the source and fills buf, via readFully for
 * file and decrypt streams or byte by byte otherwise, then closes the source. Reads return 0–255,
 * or -1 at bufEnd.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.ByteArrayOutputStream;

	class BufStream extends FilterStream {
	  byte[] buf;
	  int start;
	  int length;
	  int bufPtr;
	  /**
	   * Exclusive end of valid data; it comes from the declared length until reset replaces it
	   * with the count of bytes actually read.
	   */
	  int bufEnd;
	
	  BufStream(PDFStream str) {
	    super(str);
	    start = 0;
	    length = str.getLength();
	    bufEnd = start + length;
	  }
	
	  void close() {
	    buf = null;
	  }
	
	  int getChar() {
	    return bufPtr >= bufEnd ? -1 : buf[bufPtr++] & 0xff;
	  }
	
	  int getPos() { return bufPtr - start; }
	
	  int lookChar() {
	    return bufPtr >= bufEnd ? -1 : buf[bufPtr] & 0xff;
	  }
	
	  /**
	   * Peeks idx bytes ahead without advancing; lookChar(0) equals lookChar().
	   */
	  int lookChar(int idx) {
	    return bufPtr + idx >= bufEnd ? -1 : buf[bufPtr + idx] & 0xff;
	  }
	
	  void reset() {
	    bufPtr = 0;
		str.reset();
		
		PDFStream pdfStr = str;
		
		buf = null;
		if (pdfStr instanceof FileStream) {
			buf = ((FileStream)pdfStr).readFully();
		} else if (pdfStr instanceof DecryptStream) {
			buf = ((DecryptStream)pdfStr).readFully();
		} else {
			ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
			int c;
			while ((c = pdfStr.getChar()) != -1) {
				baos.write((byte)c);
			}
			buf= baos.toByteArray();
		}
	
		// The source is closed after copying, so all later reads come from buf.
		str.close();
	    length = buf.length;
	    bufEnd = start + length;
	  }
	
	  void setPos(int pos, int dir) {
	    bufPtr = start + pos;
	  }
	  
	  /**
	   * Advances with no bounds check; reads at or beyond bufEnd then return -1.
	   */
	  void skipChars(int i) {
	  	bufPtr += i;
 	  }
	}
