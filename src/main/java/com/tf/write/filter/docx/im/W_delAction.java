/*
 * Marks a deletion by creating Word.Deletion annotation properties and installing them on the run,
 * row or list properties chosen by the nearest parent. Whatever those owners held before is linked
 * in as the parent annotation. handleNewAnnotation then processes the new properties with the
 * element's attributes, and end pops annoPropsStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.TableRowProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <del>
 */
class W_delAction extends CompatTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler; 
    
    W_delAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String type, Attributes attrs) throws SAXException {
    	AnnotationProperties props = new AnnotationProperties();
    	props.setType("Word.Deletion");
    	
        AnnotationProperties parentProp = null;
        
        // Parents other than rPr, trPr and numPr leave parentProp null. The props are then
        // attached to no owner but are still passed to handleNewAnnotation.
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        if (parent.equals("rPr")) {
            // Deleted Run Mark (Delete)
            RunProperties runProps = wordprocessingMLHandler.runPrStack.peek();
            
            // The previous annotation is captured before it is replaced, so it stays reachable
            // through setParentProp.
            parentProp = runProps.getAnnotationProperties(); 
            runProps.setAnnotationProperties(props);
            
        } else if (parent.equals("trPr")) {
            // Deleted Row Mark (Delete)
            TableRowProperties trPr = wordprocessingMLHandler.trPrStack.peek();
            
            parentProp = wordprocessingMLHandler.trPrStack.peek().getAnnotationProperties(true);
            trPr.setAnnotationProperties(props);
        }
        else if (parent.equals("numPr")) {
            // Set deleted numbering to the list properties
            parentProp = wordprocessingMLHandler.listPr.getAnnotationProperties(true);
            wordprocessingMLHandler.listPr.setAnnotationProperties(props);
        }
        
        if (parentProp != null) {
        	props.setParentProp(parentProp);
        }
        
        wordprocessingMLHandler.handleNewAnnotation(props, attrs);
    }

    public void end(String type) throws SAXException {
        // pop the current annotation props
        wordprocessingMLHandler.annoPropsStack.pop();        
    }

}
