/*
 * Collects table-row properties for one w:trPr element. start pushes an empty TableRowProperties
 * onto trPrStack for child handlers to fill. end pops it and routes it by the nearest enclosing
 * tag. For a row, a table style or a style override, the properties go into propsPool and the
 * index is stored on the owner; for a row, that owner is the element on top of trElementStack.
 * Under a tracked change they become the original values of the current annotation.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.properties.TableStyle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_trPrAction extends TagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_trPrAction(WordprocessingMLHandler wordprocessingMLHandler){
        super(new String[]{"tr", "style", "tblStylePr", "trPrChange"});
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String uri, Attributes atts) throws SAXException {
        wordprocessingMLHandler.trPrStack.push(new TableRowProperties());
    }

    public void end(String qname) throws SAXException {        
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        
        // The pop comes before any check, so the stack stays balanced. An unmatched parent drops
        // the properties, and the style check throws only after the pop.
        TableRowProperties trPr = wordprocessingMLHandler.trPrStack.pop();
        int idx;
        
        if (parent.equals("tr")) { //$NON-NLS-1$
            idx = wordprocessingMLHandler.propsPool.addTableRowProperties(trPr);
            wordprocessingMLHandler.trElementStack.peek().setAttributes(idx);
        } else if (parent.equals("style")) { //$NON-NLS-1$
            // only table styles (type 2) may hold row properties
            if (wordprocessingMLHandler.style == null || wordprocessingMLHandler.style.getType() != 2) {
                throw new SAXException();
            }
            
            idx = wordprocessingMLHandler.propsPool.addTableRowProperties(trPr);
            wordprocessingMLHandler.style.put(TableStyle.TABLE_ROW_PROPERTIES, Integer.valueOf(idx));
            
        } else if (parent.equals("tblStylePr")) { //$NON-NLS-1$
            idx = wordprocessingMLHandler.propsPool.addTableRowProperties(trPr);
            wordprocessingMLHandler.tblStyleOverride.setTableRowProperties(idx);
        } else if (parent.equals("trPrChange")) { //$NON-NLS-1$
            wordprocessingMLHandler.annoPropsStack.peek().setOriginal(trPr);
        }        
    }
}
