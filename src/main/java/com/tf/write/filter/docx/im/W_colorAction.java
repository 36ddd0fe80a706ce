/*
 * Converts a run color element into an opaque color on the run properties at the top of
 * runPrStack. Under framesetSplitbar the element is accepted but nothing is stored.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_Color;
import com.tf.write.model.struct.AutoableColor;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * -[w:color]- : <i>Run Content Color</i>.
 */
class W_colorAction extends TagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler; 
    
    W_colorAction(WordprocessingMLHandler wordprocessingMLHandler) {
        super("rPr", "framesetSplitbar");
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String type, Attributes attrs) throws SAXException {
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        
        // For run properties, findColor reads the attributes together with the main handler's
        // theme and the handler's clrSchemeMapping, both taken at the moment the element is met.
        if (parent.equals("rPr")) {
            // Run Properties
            AutoableColor color = CT_Color.findColor(attrs, wordprocessingMLHandler.mainHandler.getTheme(), wordprocessingMLHandler.clrSchemeMapping);
            
            // The color is passed through createOpaqueColorValue, and the run keeps that result
            // rather than the color findColor returned.
            AutoableColor colorVal = wordprocessingMLHandler.createOpaqueColorValue(color);
            // set color to run properties
            wordprocessingMLHandler.runPrStack.peek().setColor(colorVal);
        } else if (parent.equals("framesetSplitbar")) {
        }
    }

}
