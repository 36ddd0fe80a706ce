/*
 * Resolves a footer reference in section properties to a footer story and records its id in the
 * current section's odd, even or first-page slot, chosen by the type code. A relationship id seen
 * before reuses the story created for it. A new id creates a footer story, pushes it on the
 * stories stack, and parses the referenced footer part through the main handler while that story
 * is on top. The end method pops the story only when start pushed one.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.PackageReader;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.util.TFCommonUtil;
import com.tf.write.filter.docx.DocxConstants;
import com.tf.write.filter.docx.types.CT_HdrFtrRef;
import com.tf.write.model.HdrFtrStory;
import com.tf.write.model.XML;
import com.tf.write.model.properties.SectionProperties;

import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_footerReferenceAction  extends SectPrTagAction{
	
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_footerReferenceAction(WordprocessingMLHandler wordprocessingMLHandler){
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
	/**
	 * Set in start only when a story was pushed, and cleared in end after the matching pop.
	 */
	private boolean needPop = false;
	
	@Override
	public void start(String name, Attributes attributes) throws SAXException {		
		int type = CT_HdrFtrRef.getType(attributes);
		String rId = CT_HdrFtrRef.getId(attributes);
		
  
        // The relationship id is the only route to the footer part, so an element without it stops
        // parsing.
        if (rId == null) throw new SAXException("footerReference requires id."); //$NON-NLS-1$

        SectionProperties sectPr = wordprocessingMLHandler.sectPrStack.peek();
      
      
        // Maps relationship ids to story ids, so a footer part referenced by several sections is
        // created and parsed only once.
        Integer hsid = wordprocessingMLHandler.processedFooterId.get(rId);
        if (hsid != null) {
            // Type codes other than 1, 2 and 4 fill no slot on the section.
            switch (type) {
            case 1: sectPr.setFooterOddStoryID(hsid); break;
            case 2: sectPr.setFooterEvenStoryID(hsid); break;
            case 4: sectPr.setFooterFirstStoryID(hsid); break;
            }
        }
      
        else {
            needPop = true;

            // new footer
            hsid = wordprocessingMLHandler.document.newStory(XML.Tag.w_ftr);
            HdrFtrStory footer = (HdrFtrStory) wordprocessingMLHandler.document.getStory(hsid);
            footer.setType(type);

            switch (type) {
            case 1: sectPr.setFooterOddStoryID(hsid); break;
            case 2: sectPr.setFooterEvenStoryID(hsid); break;
            case 4: sectPr.setFooterFirstStoryID(hsid); break;
            }

            // The story is pushed and the id recorded before parsing, so the footer part is parsed
            // with this story on top of the stories stack.
            wordprocessingMLHandler.stories.push(footer);
            wordprocessingMLHandler.processedFooterId.put(rId, hsid);

            // document rels.
            PackageReader packageReader = wordprocessingMLHandler.mainHandler.getPackageReader();
            CT_Relationships rel = wordprocessingMLHandler.mainHandler.getDocumentRelationships();
            try {
                InputStream footerStream = packageReader.getPartStreamByID(rel, rId, DocxConstants.TYPE_FOOTER, DocxConstants.CONTENT_FOOTER);
                // The part is opened a second time only to detect its UTF encoding for parse,
                // which leaves the first stream unread for parsing.
                InputStream encodingStream = packageReader.getPartStreamByID(rel, rId, DocxConstants.TYPE_FOOTER, DocxConstants.CONTENT_FOOTER);
                String enc = TFCommonUtil.getUTFEncoding(encodingStream);
                encodingStream.close();
                
                wordprocessingMLHandler.mainHandler.parse(footerStream, packageReader.getRelationshipByID(rel, rId).toPartName(rel), enc);
            } catch (Exception e) {
                // Any failure while opening or parsing the part becomes a SAXException with no
                // message or cause.
                throw new SAXException();
            }            
        }
	}
	
	@Override
	public void end(String name) throws SAXException {
		if (needPop) {
			needPop = false;
			wordprocessingMLHandler.stories.pop();
		}
	}
}
