/*
 * Wraps a table cell's styled text document as a table element. The debug XML output prints the
 * document's plain text in place of child elements. clone produces a new element with a cloned
 * document, and cloneWithOutText builds on clone and then deletes all text from the copy.
 */
package com.tf.show.doc.table;

import com.tf.base.TFLog;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextDocumentUtilities;

public class TextBody extends TableElement{
	
	private DefaultStyledDocument doc = new DefaultStyledDocument();

	public TextBody(String elementName) {
		super(elementName);
	}
	
	public DefaultStyledDocument getDefaultStyledDocument() {
		return doc;
	}
	
	public void setDefaultStyledDocument(DefaultStyledDocument doc) {
		this.doc = doc;
	}
	
	@Override
	protected void appendXMLString(StringBuilder buffer, int indent) {
		buffer.append('\n');
		appendXMLStartTag(buffer, indent);
		buffer.append('>');
		
		// A failure while reading the text is logged, and output still goes on to close the tag.
		if (doc != null) {
			try{
				buffer.append("\n");
				appendIndent(buffer, indent + 1);
				buffer.append("[Text Content : \"");
				buffer.append(doc.getText(0, doc.getLength()));
				buffer.append("\"]");
			} catch (Exception e) {
				TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			}
		}
		
		buffer.append('\n');
		appendXMLEndTag(buffer, indent);
	}
	
	@Override
	public Object clone(){
		TextBody textBody = new TextBody(getName());
		// cloneDocument gives the copy its own document, so edits to one body do not reach the
		// other.
		textBody.doc = doc.cloneDocument();
		return textBody;
	}

	/**
	 * It clones table text body, but it doesn't have actual text. 
	 */
	public Object cloneWithOutText(){
		TextBody textBody = (TextBody)clone();
		// Removal is skipped for an empty document and works only on the clone's document, leaving
		// the original's text in place.
		if( textBody.doc.getLength()>0 )
			TextDocumentUtilities.removeDocumentText(textBody.doc, 0, textBody.doc.getLength());
		return textBody;
	}
}
