package com.tf.write.model;

import com.tf.write.constant.IDocPrValue;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.struct.DocumentProtection;
import com.tf.write.model.struct.NoLineBreaks;
import java.io.IOException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads XML from a pull parser into a Document. Each read_ method starts with the parser on its
 * element's start tag.
 */
public final class DocumentReader {

    private XmlPullParser parser;
    private Document doc;

    /*
     * Reads the document settings element and applies each recognised child tag
     * to a new DocPr, which is then stored in the document's properties pool.
     */
    private void read_docPr() throws IllegalArgumentException, IOException, XmlPullParserException {
        int parentDepth = parser.getDepth();
        DocPr docPr = new DocPr();
        // The depth is taken before the first advance, so the loop is bounded by this w_docPr
        // element and tags at other levels do not end it early.
        while (nextAndCheck(parentDepth, XML.Tag.w_docPr)) {
            // Every branch compares both the namespace and the local name. A child with a known
            // local name in another namespace therefore falls through to skip.
            final String ns = parser.getNamespace();
            final String name = parser.getName();

            // Each branch reads its attributes before calling close(). XmlPullParser only reports
            // attributes while positioned on the start tag, so moving close() earlier would make
            // every read return null.
            if (XML.Tag.w_view.equals(ns, name)) {
                boolean _has_val = false;
                // The stored view is the position of the matching string in VIEW_STR, so
                // reordering that array changes the stored numbers. A missing or unmatched value
                // falls back to index 1.
                String viewStr = getAttributeValue(XML.Attr.w_val);
                if (viewStr != null) {
                    for (int i = 0; i < IDocPrValue.VIEW_STR.length; i++) {
                        if (viewStr.equals(IDocPrValue.VIEW_STR[i])) {
                            docPr.setView(i);
                            _has_val = true;
                            break;
                        }
                    }
                }
                if (!_has_val) {
                    docPr.setView(1);
                }
                close();
            } else if (XML.Tag.w_zoom.equals(ns, name)) {
                boolean _has_val = false;
                // A missing or unmatched zoom value stores index 0. The percent attribute is read
                // separately, even when no zoom value matched.
                String zoomStr = getAttributeValue(XML.Attr.w_val);
                if (zoomStr != null) {
                    for (int i = 0; i < IDocPrValue.ZOOM_STR.length; i++) {
                        if (zoomStr.equals(IDocPrValue.ZOOM_STR[i])) {
                            docPr.setZoomVal(i);
                            _has_val = true;
                            break;
                        }
                    }
                }
                if (!_has_val) {
                    docPr.setZoomVal(0);
                }
                docPr.setZoomPercent(parseInteger(XML.Attr.w_percent));
                close();
            } else if (XML.Tag.w_removePersonalInformation.equals(ns, name)) {
                docPr.setRemovePersonalInformation(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_dontDisplayPageBoundaries.equals(ns, name)) {
                docPr.setDontDisplayPageBoundaries(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_displayBackgroundShape.equals(ns, name)) {
                docPr.setDisplayBackgroundShape(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_printPostScriptOverText.equals(ns, name)) {
                docPr.setPrintPostScriptOverText(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_printFractionalCharacterWidth.equals(ns, name)) {
                docPr.setPrintFractionalCharacterWidth(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_printFormsData.equals(ns, name)) {
                docPr.setPrintFormsData(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_embedTrueTypeFonts.equals(ns, name)) {
                docPr.setEmbedTrueTypeFonts(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_doNotEmbedSystemFonts.equals(ns, name)) {
                docPr.setDoNotEmbedSystemFonts(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_saveSubsetFonts.equals(ns, name)) {
                docPr.setSaveSubsetFonts(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_saveFormsData.equals(ns, name)) {
                docPr.setSaveFormsData(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_mirrorMargins.equals(ns, name)) {
                docPr.setMirrorMargins(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_alignBordersAndEdges.equals(ns, name)) {
                docPr.setAlignBordersAndEdges(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_bordersDontSurroundHeader.equals(ns, name)) {
                docPr.setBordersDontSurroundHeader(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_bordersDontSurroundFooter.equals(ns, name)) {
                docPr.setBordersDontSurroundFooter(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_gutterAtTop.equals(ns, name)) {
                // Unlike the other on/off tags, a gutterAtTop tag with no val attribute counts as
                // on. Only an explicit val goes through parseOnOffType.
                if (getAttributeValue(XML.Attr.w_val) != null)
                    docPr.setGutterAtTop(parseOnOffType(XML.Attr.w_val, false));
                else
                    docPr.setGutterAtTop(true);
                close();
            } else if (XML.Tag.w_hideSpellingErrors.equals(ns, name)) {
                docPr.setHideSpellingErrors(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_hideGrammaticalErrors.equals(ns, name)) {
                docPr.setHideGrammaticalErrors(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_activeWritingStyle.equals(ns, name)) {
                docPr.setActiveWritingStyleLang(getAttributeValue(XML.Attr.w_lang));
                docPr.setActiveWritingStyleVendorID(parseInteger(XML.Attr.w_vendorID));
                docPr.setActiveWritingStyleDLLVersion(parseInteger(XML.Attr.w_dllVersion));
                String nlCheck = getAttributeValue(XML.Attr.w_nlCheck);
                if (nlCheck != null) {
                    // Only the exact strings "on" and "off" change nlCheck. Any other value leaves
                    // the DocPr setting as it was.
                    if (nlCheck.equals("on")) {
                        docPr.setActiveWritingStyleNlCheck(true);
                    } else if (nlCheck.equals("off")) {
                        docPr.setActiveWritingStyleNlCheck(false);
                    }
                }
                docPr.setActiveWritingStyleOptionSet(parseInteger(XML.Attr.w_optionSet));

                close();
            } else if (XML.Tag.w_proofState.equals(ns, name)) {
                String spelling = getAttributeValue(XML.Attr.w_spelling);
                String grammar = getAttributeValue(XML.Attr.w_grammar);
                // If a spelling or grammar value matches no entry in PROOF_STR, that setting is
                // left as DocPr had it. No default index is written, unlike view and zoom.
                if ((spelling != null) || (grammar != null)) {
                    if (spelling != null) {
                        for (int i = 0; i < IDocPrValue.PROOF_STR.length; i++) {
                            if (spelling.equals(IDocPrValue.PROOF_STR[i])) {
                                docPr.setProofStateSpelling(i);
                                break;
                            }
                        }
                    }
                    if (grammar != null) {
                        for (int i = 0; i < IDocPrValue.PROOF_STR.length; i++) {
                            if (grammar.equals(IDocPrValue.PROOF_STR[i])) {
                                docPr.setProofStateGrammar(i);
                                break;
                            }
                        }
                    }
                }
                close();
            } else if (XML.Tag.w_formsDesign.equals(ns, name)) {
                docPr.setFormsDesign(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_attachedTemplate.equals(ns, name)) {
                String attachedTemplateVal = getAttributeValue(XML.Attr.w_val);
                // An absent template value is stored as an empty string rather than null.
                if (attachedTemplateVal == null)
                    attachedTemplateVal = "";
                docPr.setAttachedTemplate(attachedTemplateVal);
                close();
            } else if (XML.Tag.w_linkStyles.equals(ns, name)) {
                docPr.setLinkStyles(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_stylePaneFormatFilter.equals(ns, name)) {
                docPr.setStylePaneFormatFilter(getAttributeValue(XML.Attr.w_val));
                close();
            } else if (XML.Tag.w_documentType.equals(ns, name)) {
                boolean _has_val = false;
                // The document type is an index into DOC_TYPE_STR. It falls back to 0 when the
                // value is missing or unmatched.
                String docTypeStr = getAttributeValue(XML.Attr.w_val);
                if (docTypeStr != null) {
                    for (int i = 0; i < IDocPrValue.DOC_TYPE_STR.length; i++) {
                        if (docTypeStr.equals(IDocPrValue.DOC_TYPE_STR[i])) {
                            docPr.setDocumentType(i);
                            _has_val = true;
                            break;
                        }
                    }
                }
                if (!_has_val) {
                    docPr.setDocumentType(0);
                }
                close();
            } else if (XML.Tag.w_mailMerge.equals(ns, name)) {
                // mail merge settings are not read
                close();
            } else if (XML.Tag.w_revisionView.equals(ns, name)) {
                // Each revision-view flag is written only when its attribute is present and gives
                // an on/off answer. Absent attributes keep the DocPr defaults.
                Boolean onOffVal;

                onOffVal = isOnOffOrNull(XML.Attr.w_markup);
                if (onOffVal != null)
                    docPr.setRevisionViewMarkup(onOffVal);

                onOffVal = isOnOffOrNull(XML.Attr.w_comments);
                if (onOffVal != null)
                    docPr.setRevisionViewComments(onOffVal);

                onOffVal = isOnOffOrNull(XML.Attr.w_InsDel);
                if (onOffVal != null)
                    docPr.setRevisionViewInsDel(onOffVal);

                onOffVal = isOnOffOrNull(XML.Attr.w_formatting);
                if (onOffVal != null)
                    docPr.setRevisionViewFormatting(onOffVal);

                onOffVal = isOnOffOrNull(XML.Attr.w_inkAnnotations);
                if (onOffVal != null)
                    docPr.setRevisionViewInkAnnotations(onOffVal);

                close();
            } else if (XML.Tag.w_trackRevisions.equals(ns, name)) {
                docPr.setTrackRevisions(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_documentProtection.equals(ns, name)) {
                DocumentProtection docProtection = new DocumentProtection();
                String edit = getAttributeValue(XML.Attr.w_edit);
                // An edit value that matches no entry in EDIT_STR leaves the protection's edit
                // setting untouched.
                if (edit != null) {
                    for (int i = 0; i < DocumentProtection.EDIT_STR.length; i++) {
                        if (edit.equals(DocumentProtection.EDIT_STR[i])) {
                            docProtection.setEdit(i);
                            break;
                        }
                    }
                }
                Boolean formattingVal = isOnOffOrNull(XML.Attr.w_formatting);
                if (formattingVal != null)
                    docProtection.setFormatting(formattingVal);
                Boolean enforcemenetVal = isOnOffOrNull(XML.Attr.w_enforcement);
                if (enforcemenetVal != null)
                    docProtection.setEnforcement(enforcemenetVal);
                String unprotectPassword = getAttributeValue(XML.Attr.w_unprotectPassword);
                if (unprotectPassword != null) {
                    // The password attribute is parsed as base-16 text. For example, "1A2B"
                    // becomes 6699. Text that is not hex throws NumberFormatException out of this
                    // method, and that exception is not among the declared ones.
                    docProtection.setUnprotectPassword(Long.parseLong(unprotectPassword, 16));
                }

                close();
            } else if (XML.Tag.w_autoFormatOverride.equals(ns, name)) {
                docPr.setAutoFormatOverride(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_defaultTabStop.equals(ns, name)) {
                // A missing val stores 720.
                docPr.setDefaultTabStop(parseInteger(XML.Attr.w_val, 720));
                close();
            } else if (XML.Tag.w_autoHyphenation.equals(ns, name)) {
                docPr.setAutoHyphenation(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_consecutiveHyphenLimit.equals(ns, name)) {
                docPr.setConsecutiveHyphenLimit(parseInteger(XML.Attr.w_val, 0));
                close();
            } else if (XML.Tag.w_hyphenationZone.equals(ns, name)) {
                // A missing val stores 360.
                docPr.setHyphenationZone(parseInteger(XML.Attr.w_val, 360));
                close();
            } else if (XML.Tag.w_doNotHyphenateCaps.equals(ns, name)) {
                docPr.setDoNotHyphenateCaps(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_showEnvelope.equals(ns, name)) {
                docPr.setShowEnvelope(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_summaryLength.equals(ns, name)) {
                // This uses the parseInteger overload without a default, so a missing attribute
                // gives whatever that overload returns.
                docPr.setSummaryLength(parseInteger(XML.Attr.w_val));
                close();
            } else if (XML.Tag.w_clickAndTypeStyle.equals(ns, name)) {
                String clickAndTypeStyleSti = getAttributeValue(XML.Attr.w_sti);
                // The sti and val attributes are stored independently. An absent one leaves the
                // DocPr field unchanged.
                if (clickAndTypeStyleSti != null) {
                    docPr.setClickAndTypeStyleSti(clickAndTypeStyleSti);
                }
                String clickAndTypeStyleVal = getAttributeValue(XML.Attr.w_val);
                if (clickAndTypeStyleVal != null) {
                    docPr.setClickAndTypeStyleVal(clickAndTypeStyleVal);
                }
                close();
            } else if (XML.Tag.w_defaultTableStyle.equals(ns, name)) {
                String defaultTableStyleSti = getAttributeValue(XML.Attr.w_sti);
                // As with clickAndTypeStyle, sti and val are each stored only when present.
                if (defaultTableStyleSti != null) {
                    docPr.setDefaultTableStyleSti(defaultTableStyleSti);
                }
                String defaultTableStyleVal = getAttributeValue(XML.Attr.w_val);
                if (defaultTableStyleVal != null) {
                    docPr.setDefaultTableStyleVal(defaultTableStyleVal);
                }
                close();
            } else if (XML.Tag.w_evenAndOddHeaders.equals(ns, name)) {
                docPr.setEvenAndOddHeaders(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_bookFoldRevPrinting.equals(ns, name)) {
                docPr.setBookFoldRevPrinting(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_bookFoldPrinting.equals(ns, name)) {
                docPr.setBookFoldPrinting(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_bookFoldPrintingSheets.equals(ns, name)) {
                docPr.setBookFoldPrintingSheets(parseInteger(XML.Attr.w_val, 0));
                close();
            } else if (XML.Tag.w_drawingGridHorizontalSpacing.equals(ns, name)) {
                docPr.setDrawingGridHorizontalSpacing(parseInteger(XML.Attr.w_val, 180));
                close();
            } else if (XML.Tag.w_drawingGridVerticalSpacing.equals(ns, name)) {
                docPr.setDrawingGridVerticalSpacing(parseInteger(XML.Attr.w_val, 180));
                close();
            } else if (XML.Tag.w_displayHorizontalDrawingGridEvery.equals(ns, name)) {
                docPr.setDisplayHorizontalDrawingGridEvery(parseInteger(XML.Attr.w_val, 1));
                close();
            } else if (XML.Tag.w_displayVerticalDrawingGridEvery.equals(ns, name)) {
                docPr.setDisplayVerticalDrawingGridEvery(parseInteger(XML.Attr.w_val, 1));
                close();
            } else if (XML.Tag.w_useMarginsForDrawingGridOrigin.equals(ns, name)) {
                docPr.setUseMarginsForDrawingGridOrigin(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_drawingGridHorizontalOrigin.equals(ns, name)) {
                // The two origin defaults differ: 1701 for horizontal here and 1985 for vertical
                // below.
                docPr.setDrawingGridHorizontalOrigin(parseInteger(XML.Attr.w_val, 1701));
                close();
            } else if (XML.Tag.w_drawingGridVerticalOrigin.equals(ns, name)) {
                docPr.setDrawingGridVerticalOrigin(parseInteger(XML.Attr.w_val, 1985));
                close();
            } else if (XML.Tag.w_doNotShadeFormData.equals(ns, name)) {
                docPr.setDoNotShadeFormData(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_punctuationKerning.equals(ns, name)) {
                docPr.setPunctuationKerning(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_characterSpacingControl.equals(ns, name)) {
                String charSpacingControl = getAttributeValue(XML.Attr.w_val);
                if (charSpacingControl != null) {
                    // An unmatched value leaves the character spacing control unchanged.
                    for (int i = 0; i < IDocPrValue.CH_SPACING_CONTROL_STR.length; i++) {
                        if (charSpacingControl.equals(IDocPrValue.CH_SPACING_CONTROL_STR[i])) {
                            docPr.setCharacterSpacingControl(i);
                            break;
                        }
                    }
                }
                close();
            } else if (XML.Tag.w_printTwoOnOne.equals(ns, name)) {
                docPr.setPrintTwoOnOne(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_strictFirstAndLastChars.equals(ns, name)) {
                docPr.setStrictFirstAndLastChars(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_noLineBreaksAfter.equals(ns, name)) {
                String langAfter = getAttributeValue(XML.Attr.w_lang);
                String valAfter = getAttributeValue(XML.Attr.w_val); 
                // A NoLineBreaks object is built even when val or lang is absent, in which case
                // null is passed for that argument.
                docPr.setNoLineBreaksAfter(new NoLineBreaks(NoLineBreaks.NO_LINE_BREAKS_AFTER, valAfter,langAfter));
                close();
            } else if (XML.Tag.w_noLineBreaksBefore.equals(ns, name)) {
                String langBefore = getAttributeValue(XML.Attr.w_lang);
                String valBefore = getAttributeValue(XML.Attr.w_val); 
                docPr.setNoLineBreaksBefore(new NoLineBreaks(NoLineBreaks.NO_LINE_BREAKS_BEFORE, valBefore, langBefore));
                close();
            } else if (XML.Tag.w_webPageEncoding.equals(ns, name)) {
                docPr.setWebPageEncoding(getAttributeValue(XML.Attr.w_val));
                close();
            } else if (XML.Tag.w_optimizeForBrowser.equals(ns, name)) {
                docPr.setOptimizeForBrowser(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_relyOnVML.equals(ns, name)) {
                docPr.setRelyOnVml(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_allowPNG.equals(ns, name)) {
                docPr.setAllowPng(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_doNotRelyOnCSS.equals(ns, name)) {
                docPr.setDoNotRelyOnCss(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_doNotSaveWebPagesAsSingleFile.equals(ns, name)) {
                docPr.setDoNotSaveWebPagesAsSingleFile(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_doNotOrganizeInFolder.equals(ns, name)) {
                docPr.setDoNotOrganizeInFolder(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_doNotUseLongFileNames.equals(ns, name)) {
                docPr.setDoNotUseLongFileNames(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_pixelsPerInch.equals(ns, name)) {
                // A missing val falls back to IDocPrValue.DEFAULT_PIXELSPERINCH rather than a
                // literal.
                docPr.setPixelsPerInch(parseInteger(XML.Attr.w_val, IDocPrValue.DEFAULT_PIXELSPERINCH));
                close();
            } else if (XML.Tag.w_targetScreenSz.equals(ns, name)) {
                docPr.setTargetScreenSz(getAttributeValue(XML.Attr.w_val));
                close();
            } else if (XML.Tag.w_savePreviewPicture.equals(ns, name)) {
                docPr.setSavePreviewPicture(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_validateAgainstSchema.equals(ns, name)) {
                // A missing val counts as on here, unlike most on/off tags in this method, which
                // default to off.
                docPr.setValidateAgainstSchema(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_saveInvalidXML.equals(ns, name)) {
                docPr.setSaveInvalidXml(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_ignoreMixedContent.equals(ns, name)) {
                docPr.setIgnoreMixedContent(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_alwaysShowPlaceholderText.equals(ns, name)) {
                docPr.setAlwaysShowPlaceholderText(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_doNotUnderlineInvalidXML.equals(ns, name)) {
                docPr.setDoNotUnderlineInvalidXml(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_removeWordSchemaOnSave.equals(ns, name)) {
                docPr.setRemoveWordSchemaOnSave(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_useXSLTWhenSaving.equals(ns, name)) {
                docPr.setUseXsltWhenSaving(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_saveThroughXSLT.equals(ns, name)) {
                String xslt = getAttributeValue(XML.Attr.w_xslt);
                if (xslt != null) {
                    docPr.setSaveThroughXsltXSLT(xslt);
                }
                String solutionID = getAttributeValue(XML.Attr.w_solutionID);
                if (solutionID != null) {
                    docPr.setSaveThroughXsltSolutionID(solutionID);
                }
                close();
            } else if (XML.Tag.w_showXMLTags.equals(ns, name)) {
                docPr.setShowXmlTags(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_alwaysMergeEmptyNamespace.equals(ns, name)) {
                docPr.setAlwaysMergeEmptyNamespace(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_hdrShapeDefaults.equals(ns, name)) {
                // Within hdrShapeDefaults, only binData children are read. Every other child goes
                // to skip.
                while (nextAndCheck(parentDepth, XML.Tag.w_hdrShapeDefaults)) {
                    final String hdrShapeDefaultsNS = parser.getNamespace();
                    final String hdrShapeDefaultsNodeName = parser.getName();

                    if (XML.Tag.w_binData.equals(hdrShapeDefaultsNS, hdrShapeDefaultsNodeName)) {
                        read_binData();
                        close();
                    } else {
                        skip();
                    }
                }
                close();
            } else if (XML.Tag.w_footnotePr.equals(ns, name)) {
                docPr.setFtnDocPr(read_fntDocPr());
                close();
            } else if (XML.Tag.w_endnotePr.equals(ns, name)) {
                docPr.setEdnDocPr(read_endDocPr());
                close();
            } else if (XML.Tag.w_compat.equals(ns, name)) {
                docPr.setCompat(read_compat());
                close();
            } else if (XML.Tag.w_docVars.equals(ns, name)) {
                // A missing val counts as on here.
                docPr.setDocVars(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else {
                // Any child tag not matched above is handed to skip with its namespace and name,
                // and the loop moves on to the next child.
                skip(ns, name);                
            }
        }
        // The DocPr reaches the pool only after every child has been read. If any exception is
        // thrown earlier, the pool keeps whatever DocPr it held before.
        doc.getPropertiesPool().setDocPr(docPr);
        // This close() runs after the child loop has ended, finishing the w_docPr element itself.
        close();
    }
}
