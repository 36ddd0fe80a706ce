/*
 * Routes SAX events of a wordprocessing drawing through a stack of DrawingML tag handlers. The
 * outer inline or anchor element gets a new top handler, each nested element gets the handler its
 * parent's getHandler returns, and end pops the stack. Character data and element-end
 * notifications go to the innermost open handler. Every handler shares one picture-type import
 * context.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.NSHandler;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.write.filter.docx.drawingml.im.taghandler.DrawingMLCTAnchorTagHandler;
import com.tf.write.filter.docx.drawingml.im.taghandler.DrawingMLCTInlineTagHandler;
import com.tf.write.filter.docx.drawingml.model.WriteDrawingMLBlipManager;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class WordprocessingDrawingHandler extends DrawingMLTagHandler implements NSHandler {
	private Stack<DrawingMLTagHandler> workingHandlers;
    DrawingMLImportContext context = null;
	private VMLCallback callback;
	
	public WordprocessingDrawingHandler(VMLCallback callback) {
		super(null);
		
		this.workingHandlers = new Stack<DrawingMLTagHandler>();
		this.callback = callback;
		// Built once, so all drawings parsed by this handler share it; its blip manager gets no
		// ImageRelationshipCreator.
		context = new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE, 
				new WriteDrawingMLBlipManager(callback, null));
	}

	@Override
    public void start(String ns, String tagName, Attributes attrs) throws SAXException {
		DrawingMLTagHandler workingHandler = null;
		// An empty stack means the element opens a new drawing; only inline and anchor are
		// recognized there.
		if(workingHandlers.size() == 0) {
			// top-level element: inline or anchored drawing
			if(tagName.compareTo("inline") == 0) {
				workingHandler = new DrawingMLCTInlineTagHandler(callback, context);
			} else if (tagName.compareTo("anchor") == 0) {
				workingHandler = new DrawingMLCTAnchorTagHandler(context, callback);
			}
		} else {
			DrawingMLTagHandler parentHandler = workingHandlers.lastElement();
			workingHandler = parentHandler.getHandler(tagName);
		}
		
		workingHandler.start(tagName, attrs);
		// Pushed after start, so a handler whose start throws is not left on the stack.
		workingHandlers.push(workingHandler);
	}
	
	@Override
    public void end(String ns, String name) throws SAXException {
		DrawingMLTagHandler workingHandler = workingHandlers.lastElement();
		
		// end runs before the pop, so the handler that started this element also finishes it.
		workingHandler.end(name);
		workingHandlers.pop();
	}

	@Override
    public void characters(String data) throws SAXException {
		DrawingMLTagHandler workingHandler = workingHandlers.lastElement();
		
		workingHandler.characters(data);
	}

	@Override
	public void notifyElementEnd(String tagName, DrawingMLTagHandler handler) {
		DrawingMLTagHandler workingHandler = workingHandlers.lastElement();
		
		workingHandler.notifyElementEnd(tagName, handler);
	}
}
