/*
 * Turns a drawing element inside a run into a special run in the current paragraph. Start pushes
 * an empty picture holder onto the handler's picture stack for nested tags to fill. End pops that
 * holder, and if its content is a VML model, it builds run properties that point at the shape and
 * its textbox story, then appends a leaf run carrying the special delimiter string. Start and end
 * must pair, so that the pop takes the holder this tag pushed.
 */
package com.tf.write.filter.docx.im;

import com.tf.drawing.IClientTextbox;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.drawing.IVmlModel;
import com.tf.write.filter.drawing.W_pict;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * TAG
 * <w:drawing>
 */
class W_drawingAction extends RTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_drawingAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String namespace, Attributes attributes) throws SAXException {
		W_pict pict = new W_pict();
		// Each open drawing element gets its own holder, so nested drawings do not share content.
		wordprocessingMLHandler.picts.push(pict);
	}
	@Override
	public void end(String namespace) throws SAXException {
		W_pict pict = wordprocessingMLHandler.picts.pop();
		IPictContent content = pict.getContent();
		// Content of any other kind, or no content at all, adds no run, and the drawing is
		// dropped.
		if (content != null && content instanceof IVmlModel) {
			IVmlModel model = (IVmlModel)content;
			
			RunProperties runProperties = new RunProperties();
			runProperties.setShape(wordprocessingMLHandler.parseShapeID(model.getId()));
			runProperties.setRunType(2);
			IClientTextbox textBox = model.getShape().getClientTextbox();
			if (textBox != null) {
				// The client textbox is cast to DrawingClientTextBox to reach the story holding
				// its text, so the run refers to that story.
				runProperties.setStoryID(((DrawingClientTextBox)textBox).getTextBoxStory());
			}
			if(!wordprocessingMLHandler.annoPropsStack.isEmpty()) {
				runProperties.setAnnotationProperties(wordprocessingMLHandler.annoPropsStack.peek());
			}
			
			Story.Element parent = wordprocessingMLHandler.paraElementStack.peek();
			Story.LeafElement leaf = parent.getStory().createLeafElement(XML.Tag.w_r, parent);
			leaf.setAttributes(wordprocessingMLHandler.propsPool.addRunProperties(runProperties));
			wordprocessingMLHandler.addRun(parent, leaf, IDelimiterSymbols.SPECIAL_STRING);
		}
	}
}
