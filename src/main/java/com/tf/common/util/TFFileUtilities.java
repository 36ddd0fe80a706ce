package com.tf.common.util;

import com.seltatec.io.RoBinary;

/**
 * The class that provides the utilities to read the properties
 * of the given file.
 * 
 */
public class TFFileUtilities {

    /**
     * The prefix of the compound file.
     */
    private static final byte[] COMPOUND_FILE_PREFIX =
    new byte[] {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1,
        (byte) 0xB1, 0x1A, (byte) 0xE1
    };
    
    private static final byte[] XML_HEADER =
    new byte[] {0x3C, 0x3F, 0x78, 0x6D, 0x6C, 0x20, 0x76, 0x65, 0x72, 0x73, 0x69, 0x6F, 0x6E, 0x3D, 0x22, 0x31, 0x2E, 0x30, 0x22};
    
    private static final byte[] DUMMY_XML =
    new byte[] {0x3C, 0x61, 0x3E, 0x3C, 0x2F, 0x61, 0x3E};
    
    /**
     * Checks whether the given file is HTML file or not.
     * @param buf the specfied buffer.
     * @return true if the given file is HTML file.
     */
    public static final boolean isHtml(RoBinary buf) {
    	// Only the first 4096 bytes are examined; tmpsize counts how many were actually copied
    	// when the buffer is shorter.
    	byte [] tmpbuf = new byte [4096];
    	int size = buf.getSize();
    	int tmpsize = 0;
   		for(int i=0; (i<4096) && (size>i);i++) {
   			tmpsize ++;
   			tmpbuf[i] = buf.get(i);
   		}

    	// Decodes with the platform default charset, and only the tmpsize bytes that were filled,
    	// not the whole 4096-byte array.
    	String text = new String(tmpbuf,0,tmpsize);
        int maxLen = text.length();

        StringBuilder bufTokenTemp = new StringBuilder();
        boolean htmlTag = false;
        for(int i = 0;i < maxLen; i++) {
            char c = text.charAt(i);
            switch (c) {
               // A '<' starts a new candidate tag and discards any text collected since the last
               // one.
               case '<':
                  bufTokenTemp.delete(0, bufTokenTemp.length());
                  htmlTag = true;
                  break;
               case  '>':
                  // Only the exact name between '<' and '>' counts: "<P>" matches, but "<p
                  // class=x>" and "</p>" do not.
                  if(htmlTag){
                     String tag = bufTokenTemp.toString();
                     tag = tag.toLowerCase();
                     if (tag.equals("html") || tag.equals("body") || tag.equals("head") ||
                           tag.equals("table") || tag.equals("p") ||tag.equals("div") ||
                           tag.equals("span")) {
                        return true;
                     }
                  }
                  bufTokenTemp.delete(0, bufTokenTemp.length());
                  htmlTag = false;
                  break;
               default:
                  bufTokenTemp.append(c);
                  break;
            }
        }
        // Reached when no listed tag appears in the examined bytes, including for an empty buffer.
        return false;
    }
}
