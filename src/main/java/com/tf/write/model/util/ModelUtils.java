/*
 * Static helpers for the write document model: language-aware uppercasing, seeding a story or the
 * first section's header and footer stories with one paragraph holding one newline run, finding an
 * element's next sibling, and walking the elements of one tag across stories. The seeding methods
 * register paragraph, run and font properties in the document's PropertiesPool and store only the
 * returned IDs on elements, so the pool is the shared state they write to. The element iterator
 * keeps a current story and offset, covering the main story first and then the stories of
 * getTextBoxStories, getFntEntStories, getHdrFtrStories and getCommentStories in that order.
 */
package com.tf.write.model.util;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.HdrFtrStory;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.Story.Element;
import com.tf.write.model.XML;
import com.tf.write.model.XML.Tag;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Document Model 관련 Utility Methods.
 *
 */
public class ModelUtils {

    /**
     * languageID에 따라 정의한 Uppercase로 문자열을 바꾼다. Ex. "é" -> "E" <br>
     * default는 원래의 {@link String#toUpperCase()}를 사용한다.
     * 
     * @see String#toUpperCase()
     * 
     * @param str Uppercase로 바꿀 문자열
     * @param languageID 언어 ID
     * @return 결과 문자열
     */
    public static String toUpperCase(String str, String languageID) {
        // For "FR" each char goes through the char overload, so the result keeps the length of
        // str; other IDs use String.toUpperCase with the default locale, which may lengthen the
        // text. A null str throws NullPointerException on either path, while a null languageID
        // takes the default path.
        String upperCase = null;
        if ("FR".equals(languageID)) {
            int len = str.length();
            StringBuffer buffer = new StringBuffer(len);
            for (int i = 0; i < len; i++) {
                char c = str.charAt(i);
                c = toUpperCase(c, languageID);
                buffer.append(c);
            }
            upperCase = buffer.toString();
        } else {
            upperCase = str.toUpperCase();
        }
        return upperCase;
    }

    /**
     * languageID에 따라 정의한 Uppercase로 바꾼다. Ex. 'é' -> 'E' <br>
     * default는 원래의 {@link Character#toUpperCase(char)}를 사용한다.
     * 
     * @see Character#toUpperCase(char)
     * 
     * @param c Uppercase로 바꿀 문자
     * @param languageID 언어 ID
     * @return 결과 문자
     */
    public static char toUpperCase(char c, String languageID) {
        char upper = 0;
        if ("FR".equals(languageID)) {
            switch (c) {
                case '\u00e0':
                case '\u00e1':
                case '\u00e2':
                case '\u0101':
                case '\u0103':
                case '\u0105': {
                    upper = 'A';
                    break;
                }
                case '\u0107':
                case '\u0109':
                case '\u010b':
                case '\u010d': {
                    upper = 'C';
                    break;
                }
                case '\u010f':
                case '\u0111': {
                    upper = 'D';
                    break;
                }
                case '\u00e8':
                case '\u00e9':
                case '\u00ea':
                case '\u0113':
                case '\u0115':
                case '\u0117':
                case '\u0119':
                case '\u011b': {
                    upper = 'E';
                    break;
                }
                case '\u011d':
                case '\u011f':
                case '\u0121':
                case '\u0123': {
                    upper = 'G';
                    break;
                }
                case '\u0125':
                case '\u0127': {
                    upper = 'H';
                    break;
                }
                case '\u00ec':
                case '\u00ed':
                case '\u00ee':
                case '\u0129':
                case '\u012b':
                case '\u012d':
                case '\u012f': {
                    upper = 'I';
                    break;
                }
                case '\u0135': {
                    upper = 'J';
                    break;
                }
                case '\u0137': {
                    upper = 'K';
                    break;
                }
                case '\u013a':
                case '\u013c':
                case '\u013e':
                case '\u0140':
                case '\u0142': {
                    upper = 'L';
                    break;
                }
                case '\u0144':
                case '\u0146':
                case '\u0148':
                case '\u0149':
                case '\u014b': {
                    upper = 'N';
                    break;
                }
                case '\u00f2':
                case '\u00f3':
                case '\u00f4':
                case '\u014d':
                case '\u014f':
                case '\u0151': {
                    upper = 'O';
                    break;
                }
                case '\u0155':
                case '\u0157':
                case '\u0159': {
                    upper = 'R';
                    break;
                }
                case '\u015b':
                case '\u015d':
                case '\u015f':
                case '\u0161': {
                    upper = 'S';
                    break;
                }
                case '\u0163':
                case '\u0165':
                case '\u0167': {
                    upper = 'T';
                    break;
                }
                case '\u00f9':
                case '\u00fa':
                case '\u00fb':
                case '\u0169':
                case '\u016b':
                case '\u016d':
                case '\u016f':
                case '\u0171':
                case '\u0173': {
                    upper = 'U';
                    break;
                }
                case '\u0175': {
                    upper = 'W';
                    break;
                }
                case '\u0177': {
                    upper = 'Y';
                    break;
                }
                case '\u017a':
                case '\u017c':
                case '\u017e': {
                    upper = 'Z';
                    break;
                }
                default: {
                    upper = Character.toUpperCase(c);
                }
            }
        } else {
            upper = Character.toUpperCase(c);
        }
        return upper;
    }

    /**
     * Story의 기본 구조를 만들어준다.
     */
    public static void createDefaultStructForStory(Story story) {
        try {
            // The default paragraph style's properties ID is applied only when it is not -1;
            // otherwise setAttributes is skipped for the paragraph.
            Story.BranchElement pElement = story.createBranchElement(Tag.w_p, story.getContentRootElement());
            int pStyleID = story.getDocument().getPropertiesPool().getDefaultParagraphStyle().getParagraphProperties(true);
            if (pStyleID != -1) {
                pElement.setAttributes(pStyleID);
            }
            Story.LeafElement rElement = story.createLeafElement(Tag.w_r, pElement);
            // The newline is added before the run's offsets are fixed at 0 and 1, so the run spans
            // that one character, and updatePosition runs only after both offsets are set.
            story.addString(IDelimiterSymbols.NEW_LINE_STRING);
            rElement.setStartOffset(0);
            rElement.setEndOffset(1);
            rElement.updatePosition();
            // A fresh RunProperties with run type 5 goes into the pool and only the returned ID is
            // stored on the run, the same pattern createDefaultHdrFtr follows.
            RunProperties irp = new RunProperties();
            irp.setRunType(5);
            int rpId = rElement.getPropertiesPool().addRunProperties(irp);
            rElement.setAttributes(rpId);
            pElement.add(rElement);

            // The run is attached to its paragraph before the paragraph joins the content root; a
            // BadLocationException anywhere in the block skips the remaining steps and is only
            // logged at debug level.
            story.getContentRootElement().add(pElement);
        } catch (BadLocationException e) {
            TFLog.debug(Category.WRITE, "createDefaultStructForStory error", e);
        }
    }

    /**
     * The element after the given one under the same parent, or null for the last one or a root.
     */
    public static Element getNextSibling(Element element) {
        // Matching is by reference, not equals. The loop stops one short of the last child, so the
        // last child gets null, as does an element not found under its parent; a root, whose
        // parent is null, returns null at once.
        Element parent = element.getParentElement();
        if (parent != null) {
            int count = parent.getElementCount();
            for (int i = 0; i < count - 1; i++) {
                if (parent.getElement(i) == element) {
                    return parent.getElement(i + 1);
                }
            }
        }
        return null;
    }

    /**
     * Yields paragraph elements from offset 0 of the main story onward through the story order
     * getNextStory builds; next() returns null instead of throwing once nothing is left.
     */
    public static Iterator<Element> getParagraphElementIterator(Document doc) {
        return getIterator(doc, Tag.w_p);
    }

    private static Iterator<Element> getIterator(Document doc, Tag tag) {
        return new ElementIterator(doc, tag);

    }

    /** header, footer를 만드는 함수 **/
    public static void createDefaultHeaderFooter(Document doc) {
        // HeaderFooter Default init.
        PropertiesPool pPool = doc.getPropertiesPool();
        // Only section element 0 of the main story is read, so later sections get no default
        // headers or footers here.
        SectionProperties sp = pPool.getSectionProperties(doc.getStory(doc.getMainStory()).getSectionElement(0)
            .getAttributes());
        // type: 1 = odd(default), 2 = even, 4 = first page
        if (sp == null) {
            // With no section properties, the first section gets new empty ones and all six header
            // and footer stories are created. Otherwise only the slots whose story ID is -1 get
            // one, so existing headers and footers are kept.
            doc.getStory(doc.getMainStory()).getSectionElement(0).setAttributes(
                pPool.addSectionProperties(new SectionProperties()));
            ModelUtils.createDefaultHdrFtr(Tag.w_hdr, 1, doc);
            ModelUtils.createDefaultHdrFtr(Tag.w_hdr, 2, doc);
            ModelUtils.createDefaultHdrFtr(Tag.w_hdr, 4, doc);
            ModelUtils.createDefaultHdrFtr(Tag.w_ftr, 1, doc);
            ModelUtils.createDefaultHdrFtr(Tag.w_ftr, 2, doc);
            ModelUtils.createDefaultHdrFtr(Tag.w_ftr, 4, doc);
        } else {
            // Each slot is checked on its own, so a section that has only an odd header gets the
            // even and first-page headers and all three footers, five new stories in all.
            if (sp.getHeaderOddStoryID(true) == -1) {
                ModelUtils.createDefaultHdrFtr(Tag.w_hdr, 1, doc);
            }
            if (sp.getHeaderEvenStoryID(true) == -1) {
                ModelUtils.createDefaultHdrFtr(Tag.w_hdr, 2, doc);
            }
            if (sp.getHeaderFirstStoryID(true) == -1) {
                ModelUtils.createDefaultHdrFtr(Tag.w_hdr, 4, doc);
            }
            if (sp.getFooterOddStoryID(true) == -1) {
                ModelUtils.createDefaultHdrFtr(Tag.w_ftr, 1, doc);
            }
            if (sp.getFooterEvenStoryID(true) == -1) {
                ModelUtils.createDefaultHdrFtr(Tag.w_ftr, 2, doc);
            }
            if (sp.getFooterFirstStoryID(true) == -1) {
                ModelUtils.createDefaultHdrFtr(Tag.w_ftr, 4, doc);
            }
        }
    }

    /**
     * 기본적인 Header, Footer story을 만드는 함수
     */
    private final static void createDefaultHdrFtr(Tag tag, int type, Document doc) {
        // The section properties are read again rather than passed in, so section element 0 must
        // already have them; createDefaultHeaderFooter ensures this by adding empty ones first
        // when they are missing.
        PropertiesPool pPool = doc.getPropertiesPool();
        SectionProperties sp = pPool.getSectionProperties(doc.getStory(doc.getMainStory()).getSectionElement(0)
            .getAttributes());
        // newStory returns the ID that is finally stored in the section properties; the cast
        // relies on a header or footer tag producing an HdrFtrStory.
        int id = doc.newStory(tag);
        HdrFtrStory story = (HdrFtrStory) doc.getStory(id);
        story.setType(type);
        Story.BranchElement pElement = story.createBranchElement(Tag.w_p, story.getContentRootElement());

        // Paragraph properties fall back in three steps: the default paragraph style's, then the
        // document default from getDocDefaultPPr, then a new empty ParagraphProperties; the result
        // is added to the pool for the ID set on the paragraph.
        ParagraphProperties pp = pPool.getParagraphProperties(pPool.getDefaultParagraphStyle().getParagraphProperties(
            true));
        if (pp == null) {
            pp = pPool.getParagraphProperties(pPool.getDocDefaultPPr());
            if (pp == null) {
                pp = new ParagraphProperties();
            }
        }
        int id2 = pPool.addParagraphProperties(pp);
        pElement.setAttributes(id2);

        Story.LeafElement rElement = story.createLeafElement(Tag.w_r, pElement);
        try {
            // A failure here is only logged at error level, and the run's offsets 0 to 1 are still
            // set afterward.
            story.addString(IDelimiterSymbols.NEW_LINE_STRING);
        } catch (BadLocationException e) {
            TFLog.error(Category.WRITE, e.getMessage());
        }
        rElement.setStartOffset(0);
        rElement.setEndOffset(1);
        rElement.updatePosition();

        // The pooled RunProperties is cloned before setRunType and setFonts so the shared pooled
        // entry is not modified; a new instance is made only when no pooled entry exists.
        RunProperties rp = pPool.getRunProperties(pPool.getDefaultCharacterStyle().getRunProperties(
            true));
        if (rp == null) {
            rp = pPool.getRunProperties(pPool.getDefaultCharacterStyle().getRunProperties(true));
            if (rp == null) {
                rp = new RunProperties();
            } else {
                rp = (RunProperties) rp.clone();
            }
        } else {
            rp = (RunProperties) rp.clone();
        }
        rp.setRunType(5);
        // addRunFonts registers the default fonts and returns the ID that setFonts stores, so the
        // run carries the document's default fonts in place of whatever the character style held.
        rp.setFonts(pPool.addRunFonts(pPool.getFonts().getDefaultFonts(true)));

        int id3 = pPool.addRunProperties(rp);
        rElement.setAttributes(id3);
        pElement.add(rElement);

        story.getContentRootElement().add(pElement);
        // The story ID lands in the slot picked by tag and type, e.g. w_ftr with type 2 sets the
        // even footer; a type other than 1, 2 or 4 still creates the story but records it nowhere.
        if (tag == Tag.w_hdr) {
            if (type == 1) {
                sp.setHeaderOddStoryID(id);
            } else if (type == 2) {
                sp.setHeaderEvenStoryID(id);
            } else if (type == 4) {
                sp.setHeaderFirstStoryID(id);
            }
        } else {
            if (type == 1) {
                sp.setFooterOddStoryID(id);
            } else if (type == 2) {
                sp.setFooterEvenStoryID(id);
            } else if (type == 4) {
                sp.setFooterFirstStoryID(id);
            }
        }
    }

    /**
     * Walks elements of one tag by holding a current story and an offset into it: each next()
     * returns the element matched at that offset and moves the offset to its end, and when a story
     * runs out it jumps to the first match in the next story that has one.
     */
    private static class ElementIterator implements Iterator<Element> {
        /**
         * Document
         */
        private Document doc;
        /**
         * Current Story.
         */
        private Story currentStory;
        /**
         * Current Offset
         */
        private int currentOffset;
        /**
         * Tag
         */
        private Tag tag;
        /**
         * For whole document loop.
         */
        private boolean loopWholeDocument;

        /**
         * Constructs with Document.
         * 
         * @param doc Document
         */
        public ElementIterator(Document doc, Tag tag) {
            this(doc, doc.getStory(doc.getMainStory()), 0, tag);
        }

        /**
         * Constructs
         * 
         * @param doc
         * @param story
         * @param offset
         */
        public ElementIterator(Document doc, Story story, int offset, Tag tag) {
            this.doc = doc;
            currentStory = story;
            currentOffset = offset;
            this.tag = tag;
            loopWholeDocument = true; // 일단 전체로 loop한다.
        }

        /**
         * hasNext does not move the iterator: it takes the element matched at the current offset
         * and, except at offset 0 where that element itself counts, the one matched at its end. If
         * the offset already equals that end or nothing follows, it looks for a match at offset 0
         * in each later story.
         */
        public boolean hasNext() {
            // 현재 Story에 해당 tag가 더 있는지 검사하여 있으면 true를 리턴한다.
            Element curElement = currentStory.getMatchNameElement(currentOffset, tag);
            int curElementEndOffset = curElement.getEndOffset();
            Element nextElement = (currentOffset == 0 ? curElement : currentStory.getMatchNameElement(curElementEndOffset, tag));

            if (currentOffset != curElementEndOffset && nextElement != null) {
                return true;
            } else {
                // 전체 문서를 대상으로 loop하는 Iterator일 경우는 다음 story들에 대해서 검사한다.
                if (loopWholeDocument) {
                    Story nStory = getNextStory(currentStory);
                    while (nStory != null) {
                        if (nStory.getMatchNameElement(0, tag) != null) {
                            return true;
                        }
                        nStory = getNextStory(nStory);
                    }
                } else {
                    return false;
                }
            }
            return false;
        }

        /**
         * No NoSuchElementException is thrown; when no later story has a match, null is returned
         * and the position stays unchanged.
         */
        public Element next() {
            Element e = null;

            // 시작점이 story에 걸릴경우 해당 tag가 아니면 leaf element도 탈 수 있는데 현재 오프셋 위치에서 tag가
            // 걸리는
            // Element를 찾아서 리턴한다.
            if (currentOffset < currentStory.getLength()) {
                e = currentStory.getMatchNameElement(currentOffset, tag);
                if (e != null) {
                    // Setting the offset to the element's end makes the next lookup land on the
                    // following element, e.g. a paragraph covering 0 to 12 leaves currentOffset at
                    // 12.
                    currentOffset = e.getEndOffset();
                    return e;
                }
            }

            // 전체 문서를 대상으로 loop하는 Iterator일 경우는 다음 story들에 대해서 검사한다.
            if (loopWholeDocument) {
                Story nStory = getNextStory(currentStory);

                while (nStory != null) {
                    e = nStory.getMatchNameElement(0, tag);
                    if (e != null) {
                        break;
                    }
                    nStory = getNextStory(nStory);
                }
                if (nStory != null) {
                    // The iterator switches story only when a later one has a match, placing the
                    // offset at the end of that first match.
                    currentStory = nStory;
                    currentOffset = e.getEndOffset();
                    return e;
                }
            }
            return null;
        }

        public void remove() {
            throw new java.lang.IllegalStateException("do not call");
        }

        /**
         * 다음 story를 리턴한다.
         */
        private Story getNextStory(Story story) {
            // The order is rebuilt from the document's maps on every call: the main story, then
            // the keys of each story map, each in its map's iteration order.
            ArrayList<Integer> storyOrder = new ArrayList<Integer>();

            // main story
            storyOrder.add(story.getDocument().getMainStory());
            for (Integer textbox : doc.getTextBoxStories().keySet()) {
                storyOrder.add(textbox);
            }

            for (Integer fnot : doc.getFntEntStories().keySet()) {
                storyOrder.add(fnot);
            }

            for (Integer hdr : doc.getHdrFtrStories().keySet()) {
                storyOrder.add(hdr);
            }

            for (Integer comment : doc.getCommentStories().keySet()) {
                storyOrder.add(comment);
            }

            // The current story is found by ID; if it is absent or last, null ends the walk. E.g.
            // with main story 0 and text box stories 3 and 5, the story after 3 is 5, and after 5
            // comes the first key of the next non-empty map.
            int idx = -1;
            for (int i = 0; i < storyOrder.size(); i++) {
                if (storyOrder.get(i).intValue() == story.getID()) {
                    idx = i;
                    break;
                }
            }

            Story nstory = null;
            if (idx != -1 && (storyOrder.size() - 1 != idx)) {
                nstory = story.getDocument().getStory(storyOrder.get(++idx));
            }
            return nstory;
        }
    }
}
