/*
 * Makes a footnote body element in the footnotes part the current story while its content is
 * parsed. Its id is looked up in footnoteMapping, which footnote references in the body fill, so
 * the content lands in the story those references point at. An id with no matching reference gets
 * a fresh footnote story. Elements under footnotePr are ignored.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_FtnEdn;
import com.tf.write.model.FtnEdnStory;
import com.tf.write.model.XML;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_footnoteAction extends TagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_footnoteAction(WordprocessingMLHandler wordprocessingMLHandler){
		super(new String[] { "footnotePr", "footnotes" });  //$NON-NLS-1$
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
	@Override
	public void start(String name, Attributes attributes) throws SAXException  {

		String parent = getNearestParent( wordprocessingMLHandler.tagContext );
		if( parent.equals( "footnotes" )) { //$NON-NLS-1$
			
			int hsid = CT_FtnEdn.getId(attributes);
			FtnEdnStory story = wordprocessingMLHandler.footnoteMapping.get(hsid);
			
			if(story != null){
				// The type is applied only to stories that a reference created. A story newly made
				// for an unmatched id keeps its default type.
				if ( CT_FtnEdn.isTypeDefined(attributes) ) { //continuationSeparator, separator
					story.setType( CT_FtnEdn.getType(attributes)  );
				}
			}
			else{
				hsid = wordprocessingMLHandler.document.newStory(XML.Tag.w_footnote);
				story = (FtnEdnStory) wordprocessingMLHandler.document.getStory(hsid);
			}			
			
			wordprocessingMLHandler.stories.push(story);
		}	
	}
	
	@Override
    public void end(String name) {
        String parent = getNearestParent( wordprocessingMLHandler.tagContext);
      
        // This tests the same parent as start, so every push there is paired with this pop.
        if ("footnotes".equals(parent)) { //$NON-NLS-1$
        	wordprocessingMLHandler.stories.pop();
        }
    }
}
