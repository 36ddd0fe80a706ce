/*
 * Records a tracked formatting change on table-cell properties. start creates a Word.Formatting
 * annotation and lets the handler apply the element's attributes to it. It then chains any
 * annotation the cell properties already carry as its parent and installs the new one. A nested
 * w:tcPr then stores the earlier values with setOriginal on the top of annoPropsStack, and end
 * pops that stack. Both steps run only when the nearest parent is tcPr.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.TableCellProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>w:CT_TrackChangeTc</b>
 * (<b>w:tcPrChange</b> <em>CT_TrackChangeTc</em>)
 * <br> Table Cell Properties Change Information.
 *
 */
class W_tcPrChangeAction extends TblPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_tcPrChangeAction(WordprocessingMLHandler wordprocessingMLHandler){
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    
    public void start(String uri, Attributes atts) throws SAXException {
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        
        if(parent.equals("tcPr")){
            AnnotationProperties ap = new AnnotationProperties();
            ap.setType("Word.Formatting");
            
            wordprocessingMLHandler.handleNewAnnotation(ap, atts);
            final TableCellProperties ts = wordprocessingMLHandler.tcPrStack.peek();
            final AnnotationProperties a = ts.getAnnotationProperties(true);
            
            // With no existing annotation, the new one has no parent and starts its own chain.
            if (a != null) {
                ap.setParentProp(a);
            } 
            ts.setAnnotationProperties(ap);
        }
    }

    public void end(String qname) throws SAXException {
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        
        if(parent.equals("tcPr")){
            wordprocessingMLHandler.annoPropsStack.pop();
        }
    }

}
