/*
 * Reads four header/footer visibility flags into a new ShowHeaderFooter and sets it on the current
 * slide. When the date is visible, it also searches the slide's first placeholder shape of kind 3
 * for an automatic date field. If one is found, the date is marked as today's date; otherwise it
 * is marked as user date text.
 */
package com.tf.show.filter.xml.im;

import com.tf.drawing.IShape;
import com.tf.show.doc.ShowHeaderFooter;
import com.tf.show.doc.Slide;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.util.PlaceholderUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * hf action
 * 
 */
class HfAction extends PptxTagAction
{
    HfAction(PresentationMLHandler pHandler)
    {
        super(pHandler, new String[]{"handoutMaster", "notesMaster", "sldLayout", "sldMaster"});
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String localName, Attributes attrs) throws SAXException
    {
        // [OOXML spec]
        // 1. dt Date and Time Placeholder Visibility
        // 2. ftr Footer Placeholder Visibility
        // 3. hdr Header Placeholder Visibility
        // 4. sldNum Slide Number Placeholder Visibility
        boolean isDateVisible = isVisible(attrs.getValue("dt"));
        boolean isFooterVisible = isVisible(attrs.getValue("ftr"));
        boolean isHeaderVisible = isVisible(attrs.getValue("hdr"));
        boolean isSLideNumVisible = isVisible(attrs.getValue("sldNum"));

        ShowHeaderFooter headerFooter = new ShowHeaderFooter();
        headerFooter.setDateVisible(isDateVisible);
        headerFooter.setFooterVisible(isFooterVisible);
        headerFooter.setHeaderVisible(isHeaderVisible);
        headerFooter.setSlideNumberVisible(isSLideNumVisible);

        Slide currentSlide = getPresentationHandler().getCurrentSlide();
        if (isDateVisible) {
            // With no such placeholder shape, neither date flag is set, though dateVisible stays
            // true.
            IShape shape = PlaceholderUtil.findFirstPlaceholderShape(currentSlide, 3);
            if (shape != null) {
                DefaultStyledDocument styledDoc = TextDocumentUtilities.getTextDoc(shape);
                int length = styledDoc.getLength();
                boolean isFound = false;
                // Checks the field data of the character element at each text offset and stops at
                // the first automatic date field.
                for (int ii = 0; ii < length; ++ii) {
                    int index = ii;
                    FieldData data = ShowStyleConstants.getFieldData(styledDoc.getCharacterElement(index).getAttributes());
                    if (data != null) {
                        int type = data.getType();
                        // automatic date field types
                        if (type == 4088 || type == 4087) {
                            isFound = true;
                            break;
                        }
                    }
                }

                // Exactly one of the two date flags is set once the shape exists: user date when
                // no automatic field was seen, today's date when one was.
                if (!isFound) {
                    headerFooter.setUserDateVisible(true);
                } else {
                    headerFooter.setTodayDateVisible(true);
                }
            }

        }
        // Set on every start, even when all four flags are false; currentSlide must be non-null
        // here, since it is used unchecked.
        currentSlide.setSlideHeadersFooters(headerFooter);
    }

    /**
     * Absent means visible, and only the exact text "0" hides: null and "1" give true, "0" gives
     * false, so <hf/> with no attributes shows all four.
     */
    private boolean isVisible(String str)
    {
        return str == null ? true : !str.equals("0");
    }
}
