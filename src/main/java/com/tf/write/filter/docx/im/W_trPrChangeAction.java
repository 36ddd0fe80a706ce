/*
 * Records a tracked formatting change on table-row properties in the same way as for cells. start
 * builds a Word.Formatting annotation from the element's attributes, chains the row properties'
 * existing annotation as its parent and installs it. The nested w:trPr stores the earlier values
 * on the top of annoPropsStack before end pops that stack. Both steps happen only when the nearest
 * parent is trPr.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.TableRowProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>w:CT_TrackChangeTr</b>
 * (<b>w:trPrChange</b> <em>CT_TrackChangeTr</em>)
 * <br> Table Row Properties Change Information.
 *
 */
class W_trPrChangeAction extends TrPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_trPrChangeAction(WordprocessingMLHandler wordprocessingMLHandler){
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    
    public void start(String uri, Attributes atts) throws SAXException {
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        
        if(parent.equals("trPr")){
            AnnotationProperties ap = new AnnotationProperties();
            ap.setType("Word.Formatting");
            
            wordprocessingMLHandler.handleNewAnnotation(ap, atts);
            final TableRowProperties ts = wordprocessingMLHandler.trPrStack.peek();
            final AnnotationProperties a = ts.getAnnotationProperties(true);
            
            // A null result leaves the new annotation without a parent.
            if (a != null) {
                ap.setParentProp(a);
            }
            ts.setAnnotationProperties(ap);
        }
    }

    public void end(String qname) throws SAXException {
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        
        if(parent.equals("trPr")){
            wordprocessingMLHandler.annoPropsStack.pop();
        }

    }

}
