/*
 * Builds footnote properties either for the whole document, under settings, or for one section,
 * under sectPr. Start puts a new empty object in a handler field, where it stays while the
 * element's children are parsed, and end stores that object. Under any other parent, neither
 * method does anything.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.properties.FntDocProperties;
import com.tf.write.model.properties.FootNoteProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_footnotePrAction extends TagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_footnotePrAction(WordprocessingMLHandler wordprocessingMLHandler){
		super(new String[] { "settings", "sectPr" }); //$NON-NLS-1$
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
	@Override
	public void start(String name, Attributes attributes) throws SAXException  {
		String parent = getNearestParent(wordprocessingMLHandler.tagContext);
	
		if( parent.equals( "settings" )) { //$NON-NLS-1$
			// Document-level and section-level properties use separate handler fields and separate
			// types.
			wordprocessingMLHandler.fntdocPr = new FntDocProperties();
		}
		else if( parent.equals( "sectPr" )) { //$NON-NLS-1$
			wordprocessingMLHandler.footnotePr = new FootNoteProperties();
		}
	}
	
	@Override
  	public void end(String name) {
		String parent = getNearestParent(wordprocessingMLHandler.tagContext);
		
		if(parent.equals("settings")) { //$NON-NLS-1$
			// The document-level object is set on docPr directly, with no pool entry.
			wordprocessingMLHandler.docPr.setFtnDocPr(wordprocessingMLHandler.fntdocPr);
		}
		else if(parent.equals("sectPr")) { //$NON-NLS-1$
			// Section-level properties go into the pool, and the section keeps only the returned
			// index.
			wordprocessingMLHandler.sectPrStack.peek().setFootNoteProp( wordprocessingMLHandler.propsPool.addFntEdnProperties(wordprocessingMLHandler.footnotePr));
		}
	}
}
