package com.tf.write.filter.xmlmodel.util;

/**
 * A utility class for XML Filters.
 */
public class XMLFilterUtil {
    
    
    private static final String getIgnoreInvalidString(String str)
    {
        StringBuilder buf = new StringBuilder();
        
        for ( int i = 0, code; i < str.length(); i += Character.charCount( code ) )
        {
            code = str.codePointAt( i );
            if ( isValidXmlChar( code ) )
                buf.appendCodePoint( code );
        }
        
        return buf.toString();
    }
    
    
    /**
     * Accepts tab, LF, CR and the code points 0x20-0xD7FF, 0xE000-0xFFFD and 0x10000-0x10FFFF.
     * Every other control character, a lone surrogate, and 0xFFFE and 0xFFFF, is rejected.
     */
    private static final boolean isValidXmlChar( int code )
    {
        return code == 0x9 || code == 0xA || code == 0xD ||
                ((code >= 0x20) && (code <= 0xD7FF)) ||
                ((code >= 0xE000) && (code <= 0xFFFD)) ||
                ((code >= 0x10000) && (code <= 0x10FFFF));
    }
    

    
    
    /**
     * 
     * Escape "&", "<", ">" of a string for XML.
     */
    final public static String proccessXML(String str)
    {
        final StringBuffer sb = new StringBuffer();

            for(int i=0; i<str.length(); i++)
            {
                char ch = str.charAt(i);
                if (ch == '<')
                {
                    sb.append("&lt;");
                    if(str.indexOf("&lt;") == i)
                    {
                        i +=(("&lt;").length() -1);
                    }
                }
                else
                if (ch == '>')
                {
                    sb.append("&gt;");
                    if(str.indexOf("&gt;") == i)
                    {
                        i +=(("&gt;").length() -1);
                    }
                }
                else
                if (ch == '&')
                {
                    if(str.startsWith("&quot;", i))
                    {
                        sb.append("&quot;");
                        i +=(("&quot;").length() -1);
                        continue;
                    }
                    sb.append("&amp;");
                    // An '&' that starts an "&amp;" in str is copied once and the whole
                    // entity is skipped. So "a&amp;b" stays "a&amp;b", while "a&b" becomes
                    // "a&amp;b".
                    if(str.startsWith("&amp;", i))
                    {
                        // Advances by 4 because the loop's i++ adds the fifth character of
                        // "&amp;".
                        i +=(("&amp;").length() -1);
                    }
                }                
                else
                {
                    sb.append(ch);
                }
            }
        return sb.toString();        
    }
    
    /**
     * Shared by every caller. Only the value 1 turns on escaping in toXMLString.
     */
    public static int mode = 0;

    final public static int getMode() {
        return mode;
    }
    
    /**
     * 
     * Get the string to be used in Simple XML Serializer.
     */
    final public static String toXMLString(String str)
    {
    	String ignoreInvalidString = getIgnoreInvalidString(str);
    	// Invalid characters are always removed, but escaping happens only when mode is 1.
    	if(mode != 1)
    		return ignoreInvalidString;
        return proccessXML(ignoreInvalidString);
    }    
}
