/*
 * Translates a numeric font charset code into a Java charset name through a lookup table built on
 * first use, and decodes byte arrays with that name. getString relies on toJavaCharsetName, so
 * both share one lazily filled static map. A code with no entry, or with an entry holding null,
 * makes getString decode with the platform default charset instead.
 */
package com.tf.common.i18n;

import java.util.HashMap;

public class MSFontCharset {
    
    /**
     * Null until the first toJavaCharsetName call fills it; after that it is reused and never
     * rebuilt.
     */
    private static HashMap<Integer, String> fcharset2JCharsetMap;

    public static String toJavaCharsetName(int fcharset) {
        
        if (null == fcharset2JCharsetMap) {
            fcharset2JCharsetMap = createFCharset2JCharsetMap();
        }
        
        // Returns null both for codes absent from the table and for codes mapped to null, such as
        // 0x01; the int is boxed so it compares equal to the boxed keys.
        return fcharset2JCharsetMap.get(new Integer(fcharset));
    }

    public static String getString(byte[] bytes, int fcharset) {
    	
        String charset = toJavaCharsetName(fcharset);
        String result = null;
        
        if (charset == null) {	// no Java charset mapped, fall back to the platform default
        	result = new String(bytes);
        } else {
        	// Stays empty if the String constructor throws, so a failed decode returns "" rather
        	// than null.
        	result = "";
        	
        	try {        		
        		result = new String(bytes, charset);
        	} catch (Exception e) {}
        }
        
        return result;
    }

    /** Microsoft Charset to jvm Charset Map is created */
    private static HashMap<Integer, String> createFCharset2JCharsetMap() {
        HashMap<Integer, String> map = new HashMap<Integer, String>(20);
        map.put(new Integer(0x00), "Cp1252");
        // Null values behave exactly like missing keys for callers, since get returns null in both
        // cases.
        map.put(new Integer(0x01), null);
        map.put(new Integer(0x02), "ISO-8859-1");
        map.put(new Integer(0x03), null);

        map.put(new Integer(0x4D), "MacRoman");
        map.put(new Integer(0x80), "MS932");
        map.put(new Integer(0x4E), "MS932");
        map.put(new Integer(0x81), "MS949");
        map.put(new Integer(0x82), "Johab");
        map.put(new Integer(0x86), "MS936");
        map.put(new Integer(0x88), "MS950");
        
        map.put(new Integer(0xA1), "Cp1253");
        map.put(new Integer(0xA2), "Cp1254");
        map.put(new Integer(0xA3), "Cp1258");
        map.put(new Integer(0xB1), "Cp1255");
        map.put(new Integer(0xB2), "Cp1256");
        map.put(new Integer(0xB3), null);
        map.put(new Integer(0xB4), null);
        map.put(new Integer(0xB5), null);
        map.put(new Integer(0xBA), "Cp1257");
        
        map.put(new Integer(0xCC), "Cp1251");
        map.put(new Integer(0xDE), "MS874");
        map.put(new Integer(0xEE), "Cp1250");
        map.put(new Integer(0xFE), "Cp437");
        map.put(new Integer(0xFF), null);
        return map;
    }
}
