/*
 * When the nearest parent is tcPr, marks a table cell as deleted by adding Word.Deletion
 * annotation properties to the cell properties at the top of tcPrStack. If the cell already
 * carries annotation properties, the new ones take them as parent; otherwise they become the
 * cell's own.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.TableCellProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_cellDelAction extends CompatTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler ;

    W_cellDelAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String tagName, Attributes attr) throws SAXException {
        String parent = this.getNearestParent(wordprocessingMLHandler.tagContext);
        if (parent.equals("tcPr")) {
            TableCellProperties tcPr = wordprocessingMLHandler.tcPrStack.peek();

            AnnotationProperties lastProps = tcPr.getAnnotationProperties(true);
            AnnotationProperties annotProps = new AnnotationProperties();

            annotProps.setType("Word.Deletion");
            if (lastProps != null) {
                annotProps.setParentProp(lastProps);

            } else {
                tcPr.setAnnotationProperties(annotProps);
            }

            wordprocessingMLHandler.handleNewAnnotation(annotProps, attr);
        }
    }

    public void end(String tagName) throws SAXException {
        // Removes the top entry of annoPropsStack when the element closes, so readers such as
        // W_brAction see the entry beneath it.
        wordprocessingMLHandler.annoPropsStack.pop();
    }
}
