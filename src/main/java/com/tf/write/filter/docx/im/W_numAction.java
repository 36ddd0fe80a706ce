package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_Num;
import com.tf.write.model.properties.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_num Action that uses following data from "numbering" context.<br>
 * 
 * <ul>
 * <li>numId - CT_Num</li>
 * </ul>
 *
 */

class W_numAction extends NumberingTagAction
{
	private final WordprocessingMLHandler wordprocessingMLHandler;

	/**
	 * Constructor that takes arguments WordprocessingMLHandler.
	 * 
	 * @param	wordprocessingMLHandler
	 * 				WordprocessingMLHandler
	 */

	W_numAction(WordprocessingMLHandler wordprocessingMLHandler)
	{
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String uri, Attributes attributes) throws SAXException
	{
		// Each num element starts a fresh List and makes it the handler's current list for the
		// actions that follow.
		wordprocessingMLHandler.list = new List();
		// The list is added to the pool before numId is set, so the pool holds the same object
		// that setIlfo then updates.
		wordprocessingMLHandler.propsPool.getLists().addList(wordprocessingMLHandler.list);
		wordprocessingMLHandler.list.setIlfo(CT_Num.getNumId(attributes));
	}
}
