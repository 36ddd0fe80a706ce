/*
 * Resolves a section's header reference to a header story. The relationship id is looked up in
 * processedHeaderId, and a header already loaded is reused by storing its story id in the
 * section's odd, even or first-page slot. A new id creates a header story, records the id and
 * pushes the story onto the handler's story stack. It then parses the header part through the main
 * handler, so the part's content lands in that story. end pops the story only when start pushed
 * one.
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

class W_headerReferenceAction extends SectPrTagAction {

    /**
     * Set by start only when it pushes a new header story, so end pops exactly what start pushed.
     */
    private boolean needpop = false;
    private final WordprocessingMLHandler wordprocessingMLHandler;
    
    W_headerReferenceAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String strUri, Attributes lAttributes) throws SAXException {

        int type = CT_HdrFtrRef.getType(lAttributes);
        String id = CT_HdrFtrRef.getId(lAttributes);

        if (id == null) {
            throw new SAXException("headerReference requires id.");
        }

        SectionProperties sect = wordprocessingMLHandler.sectPrStack.peek();
        Integer storyId = wordprocessingMLHandler.processedHeaderId.get(id);

        // A part seen before is not parsed again; every reference to the same id shares one story.
        if (storyId != null) {
            // Type codes 1, 2 and 4 pick the odd, even and first-page slots; any other code leaves
            // the section unchanged but still returns.
            switch (type) {
                case 1:
                    sect.setHeaderOddStoryID(storyId);
                    break;
                case 2:
                    sect.setHeaderEvenStoryID(storyId);
                    break;
                case 4:
                    sect.setHeaderFirstStoryID(storyId);
                    break;
            }
            return;
        }
        needpop = true;
        int headerId = wordprocessingMLHandler.document.newStory(XML.Tag.w_hdr);
        HdrFtrStory header = ((HdrFtrStory) wordprocessingMLHandler.document.getStory(headerId));

        header.setType(type);

        switch (type) {
            case 1:
                sect.setHeaderOddStoryID(headerId);
                break;
            case 2:
                sect.setHeaderEvenStoryID(headerId);
                break;
            case 4:
                sect.setHeaderFirstStoryID(headerId);
                break;
        }

        // Both steps come before the part is parsed: the push makes this header the story that
        // receives the parsed content, and recording the id lets any later reference reuse it.
        wordprocessingMLHandler.stories.push(header);
        wordprocessingMLHandler.processedHeaderId.put(id, headerId);

        PackageReader packageReader = wordprocessingMLHandler.mainHandler.getPackageReader();
        CT_Relationships rel = wordprocessingMLHandler.mainHandler.getDocumentRelationships();

        try {
            InputStream is = packageReader.getPartStreamByID(rel, id,
                    DocxConstants.TYPE_HEADER, DocxConstants.CONTENT_HEADER);
            
            // second stream of the same part, used only to detect the encoding
            InputStream isForUTF = packageReader.getPartStreamByID(rel, id,
            		DocxConstants.TYPE_HEADER, DocxConstants.CONTENT_HEADER);
            
            // The encoding is read from a separate stream, so is still starts at the beginning of
            // the part when it is parsed.
            String encoding = TFCommonUtil.getUTFEncoding(isForUTF);
            isForUTF.close();

            String partID = packageReader.getRelationshipByID(rel, id).toPartName(rel);
            
            wordprocessingMLHandler.mainHandler.parse(is, partID, encoding);

        } catch (Exception e) {
            // Any failure while opening or parsing the part ends the import with a SAXException.
            throw new SAXException();
        }
    }

    public void end(String name) throws SAXException {
        if (needpop) {
            // Cleared before popping, so a later reference that reuses an existing story does not
            // pop again.
            needpop = false;
            wordprocessingMLHandler.stories.pop();
        }
    }
}
