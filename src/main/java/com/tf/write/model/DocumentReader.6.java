package com.tf.write.model;
import com.tf.drawing.IDrawingContainer;
import com.tf.write.constant.IAlign;
import com.tf.write.constant.IAnchor;
import com.tf.write.constant.IFrameValue;
import com.tf.write.constant.IHeightRule;
import com.tf.write.constant.IJc;
import com.tf.write.constant.IParaLineSpacingValue;
import com.tf.write.constant.ISectionValue;
import com.tf.write.model.properties.FrameProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.PageBorder;
import java.io.IOException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds a Document from a pull parser. Each read_ method starts on its element's start tag and
 * loops until nextAndCheck reports that element's end at the captured depth.
 */
public final class DocumentReader {
    private Document doc;
    private XmlPullParser parser;
    private int curHdrFtrStoryID = -1;

    /**
     * Collects the w:pPr children into one ParagraphProperties and returns the index that
     * addParagraphProperties gives it in the document pool; callers store that int, not the
     * object. paraEle may be null, and then a w:sectPr child is not matched by either sectPr
     * branch and ends up in skip.
     */
    private int read_pPr(Story.Element paraEle) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        ParagraphProperties pp = new ParagraphProperties();
        while (nextAndCheck(depth, XML.Tag.w_pPr)) {
            String nsTagName = parser.getNamespace();
            String tagName = parser.getName();
            //<w:pStyle
            if (XML.Tag.w_pStyle.equals(nsTagName, tagName)) {
                String style = getAttributeValue(XML.Attr.w_val);
                // A style name with no mapping gives -1, and the paragraph then keeps no style
                // rather than a bad index.
                int styleIdx = getStyleMappingID(style, false);
                if (styleIdx != -1) {
                    pp.setStyle(styleIdx);
                }

                close();
            } else if (XML.Tag.w_rPr.equals(nsTagName, tagName)) {
                //<w:rPr>
                pp.setRunProperties(read_rPr(false));
            }
            // <w:sectPr>
            else if(XML.Tag.w_sectPr.equals(nsTagName, tagName) && paraEle != null) {
                // The section properties go on the paragraph element before the story's content
                // root is closed, so this paragraph is the last one in the section it ends.
                paraEle.setAttributes(read_sectPr());
                paraEle.getStory().closeContentRootElement();
            } else if (XML.Tag.w_jc.equals(nsTagName, tagName)) {
                String jc = getAttributeValue(XML.Attr.w_val);
                if(jc != null) {
                    // Unknown justification names give a negative index and leave the alignment
                    // unset.
                    int idx = getIndex(IJc.JC_NAME, jc);
                    if (idx >= 0) {
                        pp.setAlign(idx);
                    }
                }
                close();
            } else if (XML.Tag.w_sectPr.equals(nsTagName, tagName) && paraEle != null) { // SectionProperties
                paraEle.setAttributes(read_sectPr());
                paraEle.getStory().closeContentRootElement();
            } else if (XML.Tag.w_listPr.equals(nsTagName, tagName)) {
            	pp.setListPr(read_listPr());
            	close();
            } else if (XML.Tag.w_framePr.equals(nsTagName, tagName)) {
                FrameProperties frameProperties = new FrameProperties();

                String dropCap = getAttributeValue(XML.Attr.w_drop_cap);
                if(dropCap != null) {
                    // Enumerated attributes are stored as their index in the matching name array;
                    // a value that is in no array leaves the property at its default.
                    for (int i = 0; i < IFrameValue.DROP_CAP_NAMES.length; i++) {
                        if(IFrameValue.DROP_CAP_NAMES[i].equals(dropCap)) {
                            frameProperties.setDropCap(i);
                            break;
                        }
                    }
                }

                // parseInteger's -1 is taken to mean "not given", so an attribute that parses to
                // -1 is never stored. Each attribute is parsed twice, once to test and once to
                // store.
                if(parseInteger(XML.Attr.w_lines) != -1) {
                    frameProperties.setLines(parseInteger(XML.Attr.w_lines));
                }

                if(parseInteger(XML.Attr.w_w) != -1) {
                    frameProperties.setW(parseInteger(XML.Attr.w_w));
                }

                if(parseInteger(XML.Attr.w_h) != -1) {
                    frameProperties.setH(parseInteger(XML.Attr.w_h));
                }

                if(parseInteger(XML.Attr.w_vspace) != -1) {
                    frameProperties.setVSpace(parseInteger(XML.Attr.w_vspace));
                }

                if(parseInteger(XML.Attr.w_hspace) != -1) {
                    frameProperties.setHSpace(parseInteger(XML.Attr.w_hspace));
                }

                if(getAttributeValue(XML.Attr.w_wrap) != null) {
                    String wrap = getAttributeValue(XML.Attr.w_wrap);
                    for (int i = 0; i < IFrameValue.WARP_STR.length; i++) {
                        if(IFrameValue.WARP_STR[i].equals(wrap)) {
                            frameProperties.setWrap(i);
                            break;
                        }
                    }
                }

                if(getAttributeValue(XML.Attr.w_hanchor) != null) {
                    String hanchor = getAttributeValue(XML.Attr.w_hanchor);
                    for (int i = 0; i < IAnchor.ANCHOR_NAME.length; i++) {
                        if(IAnchor.ANCHOR_NAME[i].equals(hanchor)) {
                            frameProperties.setHanchor(i);
                            break;
                        }
                    }
                }

                if(getAttributeValue(XML.Attr.w_vanchor) != null) {
                    String vanchor = getAttributeValue(XML.Attr.w_vanchor);
                    for (int i = 0; i < IAnchor.ANCHOR_NAME.length; i++) {
                        if(IAnchor.ANCHOR_NAME[i].equals(vanchor)) {
                            frameProperties.setVanchor(i);
                            break;
                        }
                    }
                }

                if(parseInteger(XML.Attr.w_x) != -1) {
                    frameProperties.setX(parseInteger(XML.Attr.w_x));
                }

                if(getAttributeValue(XML.Attr.w_x_align) != null) {
                    String xalign = getAttributeValue(XML.Attr.w_x_align);
                    for (int i = 0; i < IAlign.X_ALIGN_NAME.length; i++) {
                        if(IAlign.X_ALIGN_NAME[i].equals(xalign)) {
                            frameProperties.setXAlign(i);
                            break;
                        }
                    }
                }

                if(parseInteger(XML.Attr.w_y) != -1) {
                    frameProperties.setY(parseInteger(XML.Attr.w_y));
                }

                if(getAttributeValue(XML.Attr.w_y_align) != null) {
                    String yalign = getAttributeValue(XML.Attr.w_y_align);
                    for (int i = 0; i < IAlign.Y_ALIGN_NAME.length; i++) {
                        if(IAlign.Y_ALIGN_NAME[i].equals(yalign)) {
                            frameProperties.setYAlign(i);
                            break;
                        }
                    }
                }

                if(getAttributeValue(XML.Attr.w_h_rule) != null) {
                    String hrule = getAttributeValue(XML.Attr.w_h_rule);
                    boolean hasValue = false;
                    for (int i = 0; i < IHeightRule.H_RULE_NAME.length; i++) {
                        if(IHeightRule.H_RULE_NAME[i].equals(hrule)) {
                            frameProperties.setHRule(i);
                            hasValue = true;
                            break;
                        }
                    }

                    // A w:h-rule value that is present but not in H_RULE_NAME still sets a rule:
                    // index 2 of that array.
                    if(!hasValue) {
                        frameProperties.setHRule(2);
                    }
                }

                // The anchor lock is only ever switched on here; with the attribute absent or off,
                // the default stays.
                if(parseOnOffType(XML.Attr.w_anchor_lock, false)) {
                    frameProperties.setAnchorLock(true);
                }

                pp.setFrameProperties(frameProperties);
                close();
            }
            // <w:pBdr>
            else if (XML.Tag.w_pBdr.equals(nsTagName, tagName)) {
                pp.setBorder(read_PBr());
                close();
            } else if (XML.Tag.w_shd.equals(nsTagName, tagName)) {
                pp.setShdade(read_shd());
                close();
            } else if (XML.Tag.w_adjustRightInd.equals(nsTagName, tagName)) {
                // In this group a bare element with no w:val reads as off (default false). In the
                // later group, from contextualSpacing on, it reads as on.
                pp.setAdjustRightInd(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_kinsoku.equals(nsTagName, tagName)) {
                pp.setKinsoku(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_overflowPunct.equals(nsTagName, tagName)) {
                pp.setOverflowPunct(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_topLinePunct.equals(nsTagName, tagName)) {
                pp.setTopLinePunct(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_bidi.equals(nsTagName, tagName)) {
                pp.setBidi(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_ind.equals(nsTagName, tagName)) {
                if(parseInteger(XML.Attr.w_left) != -1) {
                    pp.setLeft(parseInteger(XML.Attr.w_left));
                }
                if(parseInteger(XML.Attr.w_left_chars) != -1) {
                    pp.setLeftChars(parseInteger(XML.Attr.w_left_chars));
                }
                if(parseInteger(XML.Attr.w_right) != -1) {
                    pp.setRight(parseInteger(XML.Attr.w_right));
                }
                if(parseInteger(XML.Attr.w_right_chars) != -1) {
                    pp.setRightChars(parseInteger(XML.Attr.w_right_chars));
                }
                if(parseInteger(XML.Attr.w_first_line_char) != -1) {
                    pp.setFirstLineChars(parseInteger(XML.Attr.w_first_line_char));
                }
                if(parseInteger(XML.Attr.w_first_line) != -1) {
                    pp.setFirstLine(parseInteger(XML.Attr.w_first_line));
                }
                // Hanging indent shares the first-line field as a negative value, e.g.
                // w:hanging="360" is stored as firstLine -360. It is applied after w:first-line,
                // so when both are present the hanging value is what remains.
                if(parseInteger(XML.Attr.w_hanging) != -1) {
                    pp.setFirstLine(-parseInteger(XML.Attr.w_hanging));
                }
                close();
            } else if (XML.Tag.w_spacing.equals(nsTagName, tagName)) {
                // Each spacing value is set only when present, so a missing attribute keeps what
                // ParagraphProperties starts with instead of becoming -1.
                int before = parseInteger(XML.Attr.w_before);
                if(before != -1) {
                    pp.setSpacingBefore(before);
                }

                int beforeLines = parseInteger(XML.Attr.w_before_lines);
                if(beforeLines != -1) {
                    pp.setSpacingBeforeLines(beforeLines);
                }

                int after = parseInteger(XML.Attr.w_after);
                if(after != -1) {
                    pp.setSpacingAfter(after);
                }

                int afterLines = parseInteger(XML.Attr.w_after_lines);
                if(afterLines != -1) {
                    pp.setSpacingAfterLines(afterLines);
                }

                // Auto spacing is only switched on, never off, by this element.
                if(parseOnOffType(XML.Attr.w_before_autospacing, false)) {
                    pp.setBeforeAutoSpacing(true);
                }

                if(parseOnOffType(XML.Attr.w_after_autospacing, false)) {
                    pp.setAfterAutoSpacing(true);
                }

                int lines = parseInteger(XML.Attr.w_lines);
                if(lines != -1) {
                    pp.setSpacingLine(lines);
                }

                String linespacingrule = getAttributeValue(XML.Attr.w_lines_rule);
                // The null check comes first because equals is called on the attribute value.
                if(linespacingrule != null) {
                    for (int i = 0; i < IParaLineSpacingValue.LINE_RULE_NAMES.length; i++) {
                        if(linespacingrule.equals(IParaLineSpacingValue.LINE_RULE_NAMES[i])) {
                            pp.setLineRule(i);
                            break;
                        }
                    }
                }

                close();
            } else if (XML.Tag.w_contextualSpacing.equals(nsTagName, tagName)) {
                // Here the default passed is true, so a bare <w:keepNext/> or similar element with
                // no w:val turns the property on.
                pp.setContextualSpacing(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_widowControl.equals(nsTagName, tagName)) {
                pp.setWindowControl(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_autoSpaceDE.equals(nsTagName, tagName)) {
                pp.setAutoSpaceDE(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_autoSpaceDN.equals(nsTagName, tagName)) {
                pp.setAutoSpaceDN(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_keepLines.equals(nsTagName, tagName)) {
                pp.setKeepLines(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_keepLines.equals(nsTagName, tagName)) {
                pp.setKeepLines(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_keepNext.equals(nsTagName, tagName)) {
                pp.setKeepNext(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_pageBreakBefore.equals(nsTagName, tagName)) {
                pp.setPageBreakBefore(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_suppressAutoHyphens.equals(nsTagName, tagName)) {
                pp.setSuppressAutoHyphens(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_suppressLineNumbers.equals(nsTagName, tagName)) {
                pp.setSuppressLineNumbers(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_suppressOverlap.equals(nsTagName, tagName)) {
                pp.setSuppressOverlap(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_wordWrap.equals(nsTagName, tagName)) {
                pp.setWordWrap(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_outlineLvl.equals(nsTagName, tagName)) {
                if(parseInteger(XML.Attr.w_val) != -1) {
                    pp.setOutlineLvl(parseInteger(XML.Attr.w_val));
                }
                close();
            } else if (XML.Tag.w_tabs.equals(nsTagName, tagName)) {
                pp.setTabs(read_tabs());
                close();
            }
            else if(XML.Tag.aml_annotation.equals(nsTagName, tagName)){
            	read_aml_annotation(pp);
            } else {
                // Unrecognised children go to skip, so the loop picks up at the next sibling of
                // w:pPr's children.
                skip(nsTagName, tagName);
            }
        }
        return doc.getPropertiesPool().addParagraphProperties(pp);
    }

    /**
     * Reads w:pgBorders into a PageBorder and sets it on sp. Attributes are read before the loop
     * because only then is the parser still on the w:pgBorders start tag; once it advances,
     * getAttributeValue would read a child's attributes.
     */
    private void read_pgBorders(SectionProperties sp) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        PageBorder pageBorder = new PageBorder();
        if(isAttributeDefined(XML.Attr.w_z_order)) {
            String zorder = getAttributeValue(XML.Attr.w_z_order);
            for (int i = 0; i < ISectionValue.Z_ORDER_NAME.length; i++) {
                if(ISectionValue.Z_ORDER_NAME[i].equals(zorder)) {
                    pageBorder.setZOrder(i);
                    break;
                }
            }
        }
        if(isAttributeDefined(XML.Attr.w_display)) {
            String display = getAttributeValue(XML.Attr.w_display);
            for (int i = 0; i < ISectionValue.DISPLAY_NAME.length; i++) {
                if(ISectionValue.DISPLAY_NAME[i].equals(display)) {
                    pageBorder.setDisplay(i);
                    break;
                }
            }
        }
        if(isAttributeDefined(XML.Attr.w_offset_from)) {
            String offsetFrom = getAttributeValue(XML.Attr.w_offset_from);
            for (int i = 0; i < ISectionValue.OFFSET_FROM_NAME.length; i++) {
                if(ISectionValue.OFFSET_FROM_NAME[i].equals(offsetFrom)) {
                    pageBorder.setOffSetFrom(i);
                    break;
                }
            }
        }

        // border sides: 0 top, 1 left, 2 bottom, 3 right
        while (nextAndCheck(depth, XML.Tag.w_pgBorders)) {
            String nsTagName = parser.getNamespace();
            String tagName = parser.getName();
            if(XML.Tag.w_top.equals(nsTagName, tagName)) {
            	pageBorder.addBorder(0, read_bdr());
            }
            else if(XML.Tag.w_left.equals(nsTagName, tagName)) {
            	pageBorder.addBorder(1, read_bdr());
            }
            else if(XML.Tag.w_bottom.equals(nsTagName, tagName)) {
            	pageBorder.addBorder(2, read_bdr());
            }
            else if(XML.Tag.w_right.equals(nsTagName, tagName)) {
            	pageBorder.addBorder(3, read_bdr());
            }
            // Every child, recognised or not, is closed here, so unknown sides are passed over
            // without being stored.
            close();
        }
        sp.setBorder(pageBorder);
    }



    /**
     * Parses a w:pict into the drawing container and, when a shape is read, ties it to this run
     * through its run properties.
     */
    private void read_pict(Story.Element ele) throws IOException, XmlPullParserException {
        // 1 for header/footer drawings, 0 for the main document
        int drawingGroupType = (ele.getParentElementByTag(XML.Tag.w_hdr) != null
                || ele.getParentElementByTag(XML.Tag.w_ftr) != null
                || curHdrFtrStoryID != -1)
                ? 1 : 0;

        // Header and footer shapes go to a different container from body shapes, chosen by
        // drawingGroupType. curHdrFtrStoryID != -1 covers the case where the element has no w:hdr
        // or w:ftr ancestor but a header/footer story is being read.
        IDrawingContainer drawingContainer = ele.getStory().getDocument().getDrawingGroupContainer()
                .getDrawingContainer(drawingGroupType);
        PropertiesPool pool = ele.getStory().getDocument().getPropertiesPool();

        // Attributes of -1 means the run has no properties yet. Otherwise a clone() of the
        // resolved properties is used, because setShape changes the object and the result goes
        // into the pool as its own entry.
        RunProperties rp = (ele.getAttributes() == -1) ?
                new RunProperties() :
                (RunProperties) RunPropertiesResolver.getRunProperties(ele).clone();
        long shapeId = read_shapelist(XML.Tag.w_pict, null, drawingContainer, rp);

        // A shapeId of -1 means no shape was produced; the element's attributes and run type are
        // then left as they were.
        if(shapeId != -1) {
            rp.setShape(shapeId);
            ele.setAttributes(pool.addRunProperties(rp));
            setRunType(ele, 2);
        }
    }

    /**
     * Reads a run with null as the second argument of the two-argument overload.
     */
    private void read_r(Story.Element ele) throws IOException, XmlPullParserException {
        read_r(ele, null);
    }

}
