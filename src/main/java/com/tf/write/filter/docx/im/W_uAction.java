/*
 * Builds an underline from the element's attributes and sets it on the run properties on top of
 * runPrStack, replacing any earlier underline.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.constant.IUnderLineValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.docx.types.CT_Underline;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Underline;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>w:CT_Underline</b>
 * (<b>w:u</b> <em>u</em>)
 * <br>Underline
 *
 */
class W_uAction extends RPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_uAction(WordprocessingMLHandler wordprocessingMLHandler){
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    public void start(String uri, Attributes atts) throws SAXException {
        
        RunProperties crProperies =  wordprocessingMLHandler.runPrStack.peek();
               
        int lineType = CT_Underline.getVal(atts);
        Underline u = new Underline();  
        // The type is set only when it is a valid index into UNDERLINE_NAME. A value of -1, or one
        // at or past the array's length, keeps the Underline's default type and raises a debug
        // assertion.
        if(lineType >= 0 && lineType < IUnderLineValue.UNDERLINE_NAME.length) {
            u.setType(lineType);
        } else {
            Debug.ASSERT(false, "invalue lineType="+lineType);
        }
        // The color is always resolved, using the main handler's theme and the color scheme
        // mapping, and is then made opaque before it is stored.
        AutoableColor c = CT_Underline.findColor(atts, wordprocessingMLHandler.mainHandler.getTheme(), wordprocessingMLHandler.clrSchemeMapping);
        u.setColor(wordprocessingMLHandler.createOpaqueColorValue(c));
        crProperies.setUnderline(u);
    }
}
