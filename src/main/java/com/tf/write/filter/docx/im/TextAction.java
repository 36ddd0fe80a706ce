/*
 * Turns each text-bearing WordprocessingML element into a w_r leaf element of the current story.
 * start reads the nearest parent from the handler's tag context and picks a branch for t,
 * instrText, delText or delInstrText. Each branch takes the top of runPrStack, or a fresh
 * RunProperties when the stack is empty, and adds field and annotation settings. It then pools the
 * properties, creates the leaf under the top of paraElementStack and passes it to the handler's
 * addRun. Deleted runs are also registered with the document's annotation manager, and fldData
 * produces nothing.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.common.util.algo.ArrayStack;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * One instance serves the five tag names given to TagAction; start branches on the nearest parent,
 * not on the tagName argument.
 */
class TextAction extends TagAction {

    /**
     * Handler whose stacks, flags and pools hold the parse context; every branch reads from it and
     * adds the new run through it.
     */
    private final WordprocessingMLHandler wordprocessingMLHandler;

    TextAction(WordprocessingMLHandler wordprocessingMLHandler) {
    	super(new String[] { "t", "fldData", "instrText", "delText", "delInstrText" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String tagName, org.xml.sax.Attributes attrs) throws
            SAXException {

        // find the nearest parent tag
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);

        // BEGIN TEXT
        if (parent.equals("t")) {
            // Current run properties, or defaults when no rPr context is open; every text branch
            // begins this way.
            RunProperties props = null;
            ArrayStack<RunProperties> stack = wordprocessingMLHandler.
                    runPrStack;
            if (!stack.isEmpty()) {
                props = stack.peek();
            } else {
                props = new RunProperties();
            }

            // field result text is visible, ruby text is a hidden instruction
            if(wordprocessingMLHandler.isResultText) {
            	// isResultText is tested before isRubyText, so when both are set the run is marked
            	// as a visible field of type result.
            	FieldProperties fieldProperties = new FieldProperties();
            	fieldProperties.setType("result");
            	fieldProperties.setVisible(true);
            	props.setFieldProperties(fieldProperties);
            }else if(wordprocessingMLHandler.isRubyText) {
            	FieldProperties fieldProperties = new FieldProperties();
            	fieldProperties.setType("instruction");
            	fieldProperties.setVisible(false);
            	props.setFieldProperties(fieldProperties);
            }            

            // The annotation context is optional here; text outside any annotation leaves props'
            // annotation untouched.
            if (!wordprocessingMLHandler.annoPropsStack.isEmpty())
                props.setAnnotationProperties(wordprocessingMLHandler.
                                              annoPropsStack.peek());

            // The top of paraElementStack owns the new run, and that element's story creates the
            // leaf.
            Story.Element parentElement = wordprocessingMLHandler.paraElementStack.
                                    peek();
            Story.LeafElement e = parentElement.getStory().createLeafElement(
                    XML.Tag.w_r, parentElement);
            // addRunProperties places props in the shared pool and returns the value stored as the
            // leaf's attributes.
            e.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(
                    props));

            // tagName is passed on rather than parent, so addRun learns which registered tag
            // started this run.
            wordprocessingMLHandler.addRun(parentElement, e, tagName);
        }
        // field instruction text
        else if (parent.equals("instrText")) {
            RunProperties props = null;
            ArrayStack<RunProperties> stack = wordprocessingMLHandler.
                    runPrStack;
            if (!stack.isEmpty()) {
                props = stack.peek();
            } else {
                props = new RunProperties();
            }

            // Instruction text is always typed instruction and hidden, whatever the isResultText
            // and isRubyText flags say.
            FieldProperties fieldProperties = new FieldProperties();
            fieldProperties.setType("instruction");
            fieldProperties.setVisible(false);
            props.setFieldProperties(fieldProperties);

            if (!wordprocessingMLHandler.annoPropsStack.isEmpty())
                props.setAnnotationProperties(wordprocessingMLHandler.
                                              annoPropsStack.peek());

            Story.Element parentElement = wordprocessingMLHandler.paraElementStack.
                                    peek();
            Story.LeafElement e = parentElement.getStory().createLeafElement(
                    XML.Tag.w_r, parentElement);
            e.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(
                    props));

            wordprocessingMLHandler.addRun(parentElement, e, tagName);

        }
        // DEL TEXT
        else if (parent.equals("delText")) {
            RunProperties props = null;
            ArrayStack<RunProperties> stack = wordprocessingMLHandler.
                    runPrStack;
            if (!stack.isEmpty()) {
                props = stack.peek();
            } else {
                props = new RunProperties();
            }

            // Deleted text always takes the annotation on top of annoPropsStack; there is no empty
            // check as in the t branch, so an open annotation is expected here.
            props.setAnnotationProperties(wordprocessingMLHandler.
                                          annoPropsStack.peek());

            Story.Element parentElement = wordprocessingMLHandler.paraElementStack.
                                    peek();
            Story.LeafElement e = parentElement.getStory().createLeafElement(
                    XML.Tag.w_r, parentElement);
            e.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(
                    props));

            wordprocessingMLHandler.addRun(parentElement, e, tagName);
            // After addRun, the deleted run is also handed to the document's annotation manager.
            wordprocessingMLHandler.document.getAnnotationManager()
                    .addOnlyElement(e, false);
        }
        // DEL INSTR TEXT
        else if (parent.equals("delInstrText")) {
            RunProperties props = null;
            ArrayStack<RunProperties> stack = wordprocessingMLHandler.
                    runPrStack;

            if (!stack.isEmpty()) {
                props = stack.peek();
            }

            else {
                props = new RunProperties();
            }

            // Combines delText handling (stack annotation, manager registration) with the hidden
            // instruction field used for instrText.
            props.setAnnotationProperties(wordprocessingMLHandler.
                                          annoPropsStack.peek());

            FieldProperties fieldProperties = new FieldProperties();
            fieldProperties.setType("instruction");
            fieldProperties.setVisible(false);
            props.setFieldProperties(fieldProperties);

            Story.Element parentElement = wordprocessingMLHandler.paraElementStack.
                                    peek();
            Story.LeafElement e = parentElement.getStory().createLeafElement(
                    XML.Tag.w_r, parentElement);
            e.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(
                    props));

            wordprocessingMLHandler.addRun(parentElement, e, tagName);
            wordprocessingMLHandler.document.getAnnotationManager()
                    .addOnlyElement(e, false);
        }
        // field data is ignored
        else if (parent.equals("fldData")) {}
    }
}
