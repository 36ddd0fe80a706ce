/*
 * Reads paragraph indentation into the paragraph properties on top of paraPrStack. Character-based
 * values take precedence over absolute ones, except when leftChars is 0. Character counts are then
 * converted to absolute values with the handler's getIndentCharValue, and a hanging first line
 * widens the left indent. For a paragraph whose parent element is a section, any indent whose
 * value would make the computed line width negative is removed.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_Ind;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.SectionProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_indAction extends PPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_indAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String qName, Attributes attrs) throws SAXException {
        ParagraphProperties paraProps = wordprocessingMLHandler.paraPrStack.peek();
        if (CT_Ind.isLeftCharsDefined(attrs)) {
            // A leftChars of 0 together with an explicit left means the absolute left applies; any
            // other leftChars value is stored as characters.
            if (CT_Ind.isLeftDefined(attrs) && CT_Ind.getLeftChars(attrs) == 0) {
                paraProps.setLeft(CT_Ind.getLeft(attrs));
            } else {
                paraProps.setLeftChars(CT_Ind.getLeftChars(attrs));
            }
        } else if (CT_Ind.isLeftDefined(attrs)) {
            paraProps.setLeft(CT_Ind.getLeft(attrs));
        }
        if (CT_Ind.isRightCharsDefined(attrs)) {
            paraProps.setRightChars(CT_Ind.getRightChars(attrs));
        } else if (CT_Ind.isRightDefined(attrs)) {
            paraProps.setRight(CT_Ind.getRight(attrs));
        }
        if (CT_Ind.isHangingCharsDefined(attrs)) {
            // Hanging indents are stored as negative first-line values, so hangingChars 200
            // becomes firstLineChars -200.
            paraProps.setFirstLineChars(-CT_Ind.getHangingChars(attrs));
        } else if (CT_Ind.isHangingDefined(attrs)) {
            paraProps.setFirstLine(-CT_Ind.getHanging(attrs));
            // LEFT_CHARS may already be held on paraProps. When it is exactly 0, an explicit left
            // attribute still sets the absolute left.
            Integer leftChars = (Integer) paraProps.get(ParagraphProperties.LEFT_CHARS);
            if (CT_Ind.isLeftDefined(attrs) && leftChars != null && leftChars.intValue() == 0) {
                paraProps.setLeft(CT_Ind.getLeft(attrs));
            }
        } else if (CT_Ind.isFirstLineCharsDefined(attrs)) {
            paraProps.setFirstLineChars(CT_Ind.getFirstLineChars(attrs));
        } else if (CT_Ind.isFirstLineDefined(attrs)) {
            paraProps.setFirstLine(CT_Ind.getFirstLine(attrs));
        }

        // Fills the absolute left from the character value only when no absolute left exists. For
        // list paragraphs, a conversion result of 0 is not written.
        if (paraProps.get(ParagraphProperties.LEFT) == null && paraProps.get(ParagraphProperties.LEFT_CHARS) != null) {
            if (paraProps.getListPr(false) != null) {
                int indentChar = paraProps.getLeftChars(true);
                if (indentChar != 0) {
                    paraProps.setLeft(wordprocessingMLHandler.getIndentCharValue(indentChar));
                }
            } else {
                paraProps.setLeft(wordprocessingMLHandler.getIndentCharValue(paraProps.getLeftChars(true)));
            }
        }
        // A character-based right always replaces the absolute right. Otherwise the resolved right
        // is written back as an explicit value.
        if (paraProps.get(ParagraphProperties.RIGHT_CHARS) != null) {
            paraProps.setRight(wordprocessingMLHandler.getIndentCharValue(paraProps.getRightChars(true)));
        } else if (paraProps.get(ParagraphProperties.RIGHT) != null) {
            paraProps.setRight(paraProps.getRight(true));
        }

        // The converted first line can be negative. A hanging indent in characters adds to the
        // left chars before conversion, so leftChars 100 with firstLineChars -200 sets left from
        // 300 characters.
        if (paraProps.get(ParagraphProperties.FIRST_LINE_CHARS) != null) {
            int leftCharValue = ((Integer) paraProps.get(ParagraphProperties.FIRST_LINE_CHARS)).intValue();
            paraProps.setFirstLine(wordprocessingMLHandler.getIndentCharValue(leftCharValue));

            // Requires LEFT to be present, which the step above normally supplies from LEFT_CHARS.
            if (leftCharValue < 0 && paraProps.get(ParagraphProperties.LEFT) != null && paraProps.get(ParagraphProperties.LEFT_CHARS) != null) {
                paraProps.setLeft(wordprocessingMLHandler.getIndentCharValue((leftCharValue * -1) + paraProps.getLeftChars(true)));
            }
        } else if (paraProps.get(ParagraphProperties.FIRST_LINE) != null) {
            int firstLineValue = paraProps.getFirstLine(true);
            // Absolute hanging case: left becomes the hanging amount plus the converted leftChars.
            // For example, firstLine -360 with leftChars converting to 400 gives left 760.
            if (firstLineValue < 0 && paraProps.containsKey(ParagraphProperties.LEFT) && paraProps.get(ParagraphProperties.LEFT_CHARS) != null) {
                paraProps.setLeft(((firstLineValue * -1) + wordprocessingMLHandler.getIndentCharValue(paraProps.getLeftChars(true))));
            }
        }


        // The grandparent is p only when this ind sits in a paragraph's own pPr; the section check
        // applies only then.
        String parent = getNearestGrandParent(wordprocessingMLHandler.tagContext);
        if ("p".equals(parent)) {
            Story.Element paragraph = wordprocessingMLHandler.paraElementStack.peek();
            Story.Element sectElm = paragraph.getParentElement();
            if (sectElm != null && sectElm.getTag().getName().equals(XML.Tag.wx_sect.getName())) {
                // The defaults stand in for page width and margins when the section has no
                // properties in the pool.
                int width = (Integer) SectionProperties.WIDTH.defaultValue;
                int left =  (Integer) SectionProperties.PGMAR_LEFT.defaultValue;
                int right =  (Integer) SectionProperties.PGMAR_RIGHT.defaultValue;

                SectionProperties sectionProperties = wordprocessingMLHandler.document.getPropertiesPool().getSectionProperties(sectElm.getAttributes());
                if (sectionProperties != null) {
                    width = sectionProperties.getWidth(true);
                    left = sectionProperties.getLeft(true);
                    right = sectionProperties.getRight(true);
                }

                // drop indents that would leave no room for text in the section
                int lineWidth = width - Math.abs(paraProps.getLeft(true)) + left;
                // With width 12240, left margin 1800 and left -15000: 12240 - 15000 + 1800 = -960,
                // so LEFT is removed. Absolute values mean a negative indent is tested by its
                // size.
                if (lineWidth < 0) {
                    paraProps.remove(ParagraphProperties.LEFT);
                }

                lineWidth = right + (width - Math.abs(paraProps.getRight(true)));
                if (lineWidth < 0) {
                    paraProps.remove(ParagraphProperties.RIGHT);
                }

                // The first line uses the same test as the left indent, with the left page margin
                // added to the room available.
                lineWidth = width - Math.abs(paraProps.getFirstLine(true)) + left;
                if (lineWidth < 0) {
                    paraProps.remove(ParagraphProperties.FIRST_LINE);
                }
            }
        }
    }
}
