package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;

/**
 * W_sym should be included in W_run
 * 
 */
public class W_sym implements IRunContent {

    /**
     * the name of the font which specifies the unicode character
     */
    private String _font = null;

    /**
     * character code value, default unicode, or another font's character.
     */
    private Character _char = null;

    /**
     * w:font and w:char are both required. If either is missing, InvalidFormatException is thrown
     * before any output, so no partial element is written.
     */
    public void exportXML(W_wordDocument xmlDoc,SimpleXmlSerializer ser) throws com.tf.write.filter.InvalidFormatException, java.io.IOException {
        
        if (com.tf.write.filter.Debug.DEBUG) {
            com.tf.write.filter.Debug.ASSERT(get_font() != null, "need fontname", true);
        }
        
        if (get_font() == null) {
            throw new com.tf.write.filter.InvalidFormatException();
        }
        
        if (com.tf.write.filter.Debug.DEBUG) {
            com.tf.write.filter.Debug.ASSERT(get_char() != null, "need char code", true);
        }
        
        if (get_char() == null) {
            throw new com.tf.write.filter.InvalidFormatException();
        }
        
        ser.writeStartElement("w:sym");
        
        ser.writeAttribute("w:font", get_font());
        
        // set_char keeps the value in 0xF000 to 0xFFFF, so this always gives four hex digits, e.g.
        // "F041".
        ser.writeAttribute("w:char", Integer.toHexString(get_char().charValue()).toUpperCase());
        
        ser.writeEndElement();
    }
    
    /**
     * get char code
     * 
     * @return char code value, default unicode, or another font's character. 
     */
    public Character get_char( ) {
        return _char;
    }
    
    /**
     * get font specified a unicode char.
     * 
     * @return font's name of specified a unicode char. 
     */
    public String get_font( ) {
        return _font;
    }
    
    /**
     * set char code
     * 
     * @param c -
     */
    public void set_char(char c) {
        // Forces the top four bits to 1, e.g. 'A' (0x0041) becomes 0xF041 and 0x1234 becomes
        // 0xF234.
        _char = new Character( (char) (0xF000 | ((int) c)));
    }

    /**
     * set font name
     * 
     * @param font - font name
     */
    public void set_font(String font) {
        _font = font;
    }
    
}
