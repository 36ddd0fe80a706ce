/*
 * Gives each tblPr element its own TableProperties on tblPrStack while its children fill it in.
 * When the element closes, the properties are routed by the nearest parent: to a style override,
 * to a table style, or to a pending formatting change.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableStyle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <w:tblPr>
 *
 */
class W_tblPrAction extends TagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler ;

	W_tblPrAction(WordprocessingMLHandler wordprocessingMLHandler) {
		super(new String[] { "tbl", "tblStylePr", "style", "tblPrChange" });
		this.wordprocessingMLHandler = wordprocessingMLHandler ;
	}

	public void start(String tag, Attributes atts) throws SAXException {
		wordprocessingMLHandler.tblPrStack.push(new TableProperties());
	}

	/**
	 * Under tbl the properties stay on tblPrStack, because this method pops only for the other
	 * parents.
	 */
	public void end(String tag) throws SAXException {
		String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);

		if (!"tbl".equals(nearestParent)) {
			TableProperties tblPr = wordprocessingMLHandler.tblPrStack.pop();

			// In a tblStylePr the properties go into the pool, and their index goes to the
			// override that W_tblStylePrAction.start placed in the handler.
			if (nearestParent.equals("tblStylePr")) {
				int tblPrIdx = wordprocessingMLHandler.propsPool.addTableProperties(tblPr);
				wordprocessingMLHandler.tblStyleOverride.setTableProperties(tblPrIdx);
			} else if (nearestParent.equals("style")) {
				// A style parent needs a current style of type 2; otherwise parsing stops with a
				// SAXException.
				if (wordprocessingMLHandler.style == null || wordprocessingMLHandler.style.getType() != 2) throw new SAXException();
				
				int tblPrIdx = wordprocessingMLHandler.propsPool.addTableProperties(tblPr);
				wordprocessingMLHandler.style.put(TableStyle.TABLE_PROPERTIES, Integer.valueOf(tblPrIdx));
			} else if (nearestParent.equals("tblPrChange")) {
				// The inner tblPr closes before its tblPrChange does, so the annotation built in
				// W_tblPrChangeAction.start is still on top of annoPropsStack and takes these
				// properties as its original.
				wordprocessingMLHandler.annoPropsStack.peek().setOriginal(tblPr);
			}
		}
	}
}
