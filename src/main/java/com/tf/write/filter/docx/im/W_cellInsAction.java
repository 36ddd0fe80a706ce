/*
 * Marks a table cell as inserted. When the nearest parent is tcPr, new Word.Insertion annotation
 * properties are attached to the cell properties and passed to handleNewAnnotation together with
 * the element's attributes.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.TableCellProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_cellInsAction extends CompatTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler ;

    W_cellInsAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String tagName, Attributes attr) throws SAXException {
        String parent = this.getNearestParent(wordprocessingMLHandler.tagContext);
        // Any other parent leaves the cell untouched and skips handleNewAnnotation.
        if (parent.equals("tcPr")) {
            // The insertion is recorded on the cell properties from tcPrStack.
            TableCellProperties tcPr = wordprocessingMLHandler.tcPrStack.peek();

            AnnotationProperties lastProps = tcPr.getAnnotationProperties(true);
            AnnotationProperties annotProps = new AnnotationProperties();

            annotProps.setType("Word.Insertion");
            // An existing annotation becomes the parent. Otherwise this insertion becomes the
            // cell's annotation.
            if (lastProps != null) {
                annotProps.setParentProp(lastProps);

            } else {
                tcPr.setAnnotationProperties(annotProps);
            }

            // handleNewAnnotation receives the raw attributes, so the element's own attributes are
            // read there rather than here.
            wordprocessingMLHandler.handleNewAnnotation(annotProps, attr);
        }
    }

    public void end(String tagName) throws SAXException {
        // Pops the top of annoPropsStack when the element closes, in the same way as
        // W_cellDelAction.
        wordprocessingMLHandler.annoPropsStack.pop();
    }
}
