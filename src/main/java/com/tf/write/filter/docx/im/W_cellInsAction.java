package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.TableRowProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_cellInsAction extends CompatTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler ;

    W_cellInsAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String tagName, Attributes attr) throws SAXException {
        String parent = this.getNearestParent(wordprocessingMLHandler.tagContext);
        if (parent.equals("tcPr")) {
            // The insertion is recorded on the row properties from trPrStack, even though the
            // element is handled under tcPr.
            TableRowProperties trPr = wordprocessingMLHandler.trPrStack.peek();

            AnnotationProperties lastProps = trPr.getAnnotationProperties(true);
            AnnotationProperties annotProps = new AnnotationProperties();

            annotProps.setType("Word.Insertion");
            // An existing annotation becomes the parent. Otherwise this insertion becomes the
            // row's annotation.
            if (lastProps != null) {
                annotProps.setParentProp(lastProps);

            } else {
                trPr.setAnnotationProperties(annotProps);
            }

            wordprocessingMLHandler.handleNewAnnotation(annotProps, attr);
        }
    }

    /**
     * Pops the top annotation when the element closes, so later runs no longer take it from
     * annoPropsStack.
     */
    public void end(String tagName) throws SAXException {
        wordprocessingMLHandler.annoPropsStack.pop();
    }
}
