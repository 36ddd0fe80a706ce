/*
 * Collects table-cell properties for one w:tcPr element. start pushes an empty TableCellProperties
 * onto tcPrStack so that child handlers can fill the top entry. end pops it and routes it by the
 * nearest enclosing tag. For a cell, a table style or a style override, the properties are added
 * to propsPool and the returned index is stored on the owner. Under a tracked change they become
 * the original values of the current annotation.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableStyle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_tcPrAction extends TagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_tcPrAction(WordprocessingMLHandler wordprocessingMLHandler){
        super(new String[]{"tc", "style", "tblStylePr", "tcPrChange"});
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String uri, Attributes atts) throws SAXException {        
        wordprocessingMLHandler.tcPrStack.push(new TableCellProperties());
    }

    public void end(String qname) throws SAXException {
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        
        // The pop comes before the parent check, so the stack stays balanced when no branch
        // matches (the properties are then dropped) and when the style check throws.
        TableCellProperties tcPr = wordprocessingMLHandler.tcPrStack.pop();
        int idx;
        
        if (parent.equals("tc")) { //$NON-NLS-1$
            idx = wordprocessingMLHandler.propsPool.addTableCellProperties(tcPr);
            // The pool index, not the properties object, becomes the attributes of the cell
            // element on top of tcElementStack.
            wordprocessingMLHandler.tcElementStack.peek().setAttributes(idx);
        } else if (parent.equals("style")) { //$NON-NLS-1$
            // only table styles (type 2) may hold cell properties
            if (wordprocessingMLHandler.style == null || wordprocessingMLHandler.style.getType() != 2) {
                throw new SAXException();
            }
            
            idx = wordprocessingMLHandler.propsPool.addTableCellProperties(tcPr);
            wordprocessingMLHandler.style.put(TableStyle.TABLE_CELL_PROPERTIES, Integer.valueOf(idx));
                        
        } else if (parent.equals("tblStylePr")) { //$NON-NLS-1$
            idx = wordprocessingMLHandler.propsPool.addTableCellProperties(tcPr);
            wordprocessingMLHandler.tblStyleOverride.setTableCellProperties(idx);
        } else if (parent.equals("tcPrChange")) { //$NON-NLS-1$
            wordprocessingMLHandler.annoPropsStack.peek().setOriginal(tcPr);
        }                
    }
    
}
