package com.tf.write.filter.docx.im;

import com.tf.write.filter.drawing.W_pict;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_object element's Action. <br/>
 * <code>object</code> is an OLE object. <br/> 
 * In tagContext, This information will be added to last pict information.
 * */
class W_objectAction extends RTagAction
{
	private final WordprocessingMLHandler wordProcessingHandler;
	
	W_objectAction(WordprocessingMLHandler handler)
	{
		this.wordProcessingHandler = handler;
	}
	
	
	@Override
	public void start(String uri, Attributes attributes) throws SAXException
	{
		// open w_pict
		W_pict pict = new W_pict();
		// A pict is pushed for the object's content and popped in end, so start and end must stay
		// paired to keep the picts stack balanced.
		wordProcessingHandler.picts.push(pict);
	}
	
	
	@Override
	public void end(String uri) throws SAXException
	{
		// Close pict object
		wordProcessingHandler.picts.pop();
	}
}
