/*
 * Creates an insertion annotation when an insertion element opens. It attaches the annotation to
 * the run, table-row or list properties named by the nearest parent, and chains any annotation
 * those properties held before as its parent. handleNewAnnotation then receives the element's
 * attributes. end pops annoPropsStack, so each start must leave one entry there for its end to
 * remove.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.TableRowProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_insAction extends CompatTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_insAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }


    @Override
    public void start(String qName, Attributes attrs) throws SAXException {
        AnnotationProperties annotProps = new AnnotationProperties();

        annotProps.setType("Word.Insertion");
        AnnotationProperties parentAnnotProps = null;

        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        // Under any other parent the annotation is attached to no properties, but it still goes to
        // handleNewAnnotation.
        if (parent.equals("rPr")) {
            RunProperties runProps = (RunProperties) wordprocessingMLHandler.runPrStack.peek();
            parentAnnotProps = runProps.getAnnotationProperties();
            runProps.setAnnotationProperties(annotProps);
        } else if (parent.equals("trPr")) {
            TableRowProperties rowProps = (TableRowProperties)wordprocessingMLHandler.trPrStack.peek();
            parentAnnotProps = rowProps.getAnnotationProperties(true);
            rowProps.setAnnotationProperties(annotProps);
        } else if (parent.equals("numPr")) {
            parentAnnotProps = (AnnotationProperties)wordprocessingMLHandler.listPr.getAnnotationProperties(true);
            wordprocessingMLHandler.listPr.setAnnotationProperties(annotProps);
        }

        // Chaining keeps the earlier revision reachable from the new insertion instead of losing
        // it when the setter replaces it.
        if (parentAnnotProps != null) {
            annotProps.setParentProp((AnnotationProperties)parentAnnotProps);
        }

        wordprocessingMLHandler.handleNewAnnotation(annotProps, attrs);
    }

    @Override
    public void end(String qName) throws SAXException {
        wordprocessingMLHandler.annoPropsStack.pop();
    }
}
