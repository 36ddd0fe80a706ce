/*
 * Turns each col element into a Col and appends it to the column list of the section properties at
 * the top of sectPrStack. Columns therefore accumulate in document order.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_Column;
import com.tf.write.model.struct.Col;
import com.tf.write.model.struct.Cols;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <col>
 */
class W_colAction extends TagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler;   
    
    W_colAction(WordprocessingMLHandler wordprocessingMLHandler) {
        super("cols");
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String type, Attributes attrs) throws SAXException {
        // Set column properties to section properties
        Cols props = wordprocessingMLHandler.sectPrStack.peek().getCols(true);
        // The Col is added to the list before its attributes are read. Space and width are set
        // only when present; otherwise the Col keeps its own defaults.
        Col col = new Col();
        props.addCol(col);
        
        if (CT_Column.isSpaceDefined(attrs)) {
            col.setSpace(CT_Column.getSpace(attrs));
        }
        if (CT_Column.isWDefined(attrs)) {
            col.setW(CT_Column.getW(attrs));
        }
    }

}
