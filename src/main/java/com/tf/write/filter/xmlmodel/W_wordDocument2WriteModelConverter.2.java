package com.tf.write.filter.xmlmodel;

import com.tf.write.constant.IDocPrValue;
import com.tf.write.constant.INumberFormatValue;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.xmlmodel.w.KinsokuProperty;
import com.tf.write.filter.xmlmodel.w.LongHexNumberType;
import com.tf.write.filter.xmlmodel.w.W_characterSpacingControl;
import com.tf.write.filter.xmlmodel.w.W_clickAndTypeStyle;
import com.tf.write.filter.xmlmodel.w.W_compat;
import com.tf.write.filter.xmlmodel.w.W_defaultTableStyle;
import com.tf.write.filter.xmlmodel.w.W_docPr;
import com.tf.write.filter.xmlmodel.w.W_documentProtection;
import com.tf.write.filter.xmlmodel.w.W_endnote;
import com.tf.write.filter.xmlmodel.w.W_endnotePr;
import com.tf.write.filter.xmlmodel.w.W_footnote;
import com.tf.write.filter.xmlmodel.w.W_footnotePr;
import com.tf.write.filter.xmlmodel.w.W_proofState;
import com.tf.write.filter.xmlmodel.w.W_revisionView;
import com.tf.write.filter.xmlmodel.w.W_targetScreenSz;
import com.tf.write.model.properties.Compat;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.properties.EdnDocProperties;
import com.tf.write.model.properties.FntDocProperties;
import com.tf.write.model.struct.NoLineBreaks;
import com.tf.write.model.struct.Note;
import java.util.Vector;

/**
 * converter from W_wordDocument to the write model
 */
public class W_wordDocument2WriteModelConverter implements IFastLoadingImporter {

/**
     * convert to DocPr object
     * 
     * @param docPr
     *            - what to convert
     * @param documentDocPr
     *            - the real target of convert
     */
    private void convertDocPr(W_docPr docPr, DocPr documentDocPr, boolean noValidate) {
        // view
        int view = docPr.get_view();
        // Both branches store the value read, so the view is always copied unchanged.
        if (view != 1) {
            documentDocPr.setView(view);
        } else {
            documentDocPr.setView(1);
        }
        // zoom_val
        int zoom_val = docPr.get_zoom_val();
        // Both branches store the value read, so zoom_val is always copied, 0 included.
        if (zoom_val != 0) {
            documentDocPr.setZoomVal(zoom_val);
        } else {
            documentDocPr.setZoomVal(0);
        }

        // zoom_percent
        int zoom_percent = docPr.get_zoom_percent();
        // Zoom percent is kept only within 10 to 500 inclusive; anything else, including 0,
        // becomes 100. For example, 5 and 600 both become 100, while 10 and 500 pass through
        // unchanged.
        if (zoom_percent >= 10 && zoom_percent <= 500) {
            documentDocPr.setZoomPercent(zoom_percent);
        } else {
            documentDocPr.setZoomPercent(100);
        }

        // removePersonalInformation
        boolean value = docPr.is_removePersonalInformation();
        // Each boolean flag here is written only when it is true, unless noted otherwise. A false
        // source value never clears a true already on the target, so the result depends on the
        // state documentDocPr starts in.
        if (value) {
            documentDocPr.setRemovePersonalInformation(value);
        }
        // dontDisplayPageBoundaries
        value = docPr.is_dontDisplayPageBoundaries();
        if (value) {
            documentDocPr.setDontDisplayPageBoundaries(value);
        }
        // displayBackgroundShape
        value = docPr.is_displayBackgroundShape();
        if (value) {
            documentDocPr.setDisplayBackgroundShape(value);
        }
        // printPostScriptOverText
        value = docPr.is_printPostScriptOverText();
        if (value) {
            documentDocPr.setPrintPostScriptOverText(value);
        }
        // printFractionalCharacterWidth
        value = docPr.is_printFractionalCharacterWidth();
        if (value) {
            documentDocPr.setPrintFractionalCharacterWidth(value);
        }
        // printFormsData
        value = docPr.is_printFormsData();
        if (value) {
            documentDocPr.setPrintFormsData(value);
        }
        // embedTrueTypeFonts
        value = docPr.is_embedTrueTypeFonts();
        if (value) {
            documentDocPr.setEmbedTrueTypeFonts(value);
        }
        // doNotEmbedSystemFonts
        value = docPr.is_doNotEmbedSystemFonts();
        if (value) {
            documentDocPr.setDoNotEmbedSystemFonts(value);
        }
        // saveSubsetFonts
        value = docPr.is_saveSubsetFonts();
        if (value) {
            documentDocPr.setSaveSubsetFonts(value);
        }
        // saveFormsData
        value = docPr.is_saveFormsData();
        if (value) {
            documentDocPr.setSaveFormsData(value);
        }
        // mirrorMargins
        value = docPr.is_mirrorMargins();
        if (value) {
            documentDocPr.setMirrorMargins(value);
        }
        // alignBordersAndEdges
        value = docPr.is_alignBordersAndEdges();
        if (value) {
            documentDocPr.setAlignBordersAndEdges(value);
        }
        // bordersDontSurroundHeader
        value = docPr.is_bordersDontSurroundHeader();
        if (value) {
            documentDocPr.setBordersDontSurroundHeader(value);
        }
        // bordersDontSurroundFooter
        value = docPr.is_bordersDontSurroundFooter();
        if (value) {
            documentDocPr.setBordersDontSurroundFooter(value);
        }
        // gutterAtTop
        value = docPr.is_gutterAtTop();
        if (value) {
            documentDocPr.setGutterAtTop(value);
        }
        // hideSpellingErrors
        value = docPr.is_hideSpellingErrors();
        if (value) {
            documentDocPr.setHideSpellingErrors(value);
        }
        // hideGrammaticalErrors
        value = docPr.is_hideGrammaticalErrors();
        if (value) {
            documentDocPr.setHideGrammaticalErrors(value);
        }
        // proofState
        W_proofState w_proofState = docPr.get_proofState();
        if (w_proofState != null) {
            boolean get_spelling = w_proofState.get_spelling();
            boolean get_grammar = w_proofState.get_grammar();
            if (get_spelling && get_grammar) {
                if (get_spelling) {
                    documentDocPr.setProofStateSpelling(0);
                } else {
                    documentDocPr.setProofStateSpelling(1);
                }

                if (get_grammar) {
                    documentDocPr.setProofStateGrammar(0);
                } else {
                    documentDocPr.setProofStateGrammar(1);
                }
            }

        }
        // formsDesign
        value = docPr.is_formsDesign();
        if (value) {
            documentDocPr.setFormsDesign(value);
        }
        // attachedTemplate
        String strValue = docPr.get_attachedTemplate();
        // Only a null template is skipped; an empty string is still copied.
        if (strValue != null) {
            documentDocPr.setAttachedTemplate(strValue);
        }
        // linkStyles
        value = docPr.is_linkStyles();
        if (value) {
            documentDocPr.setLinkStyles(value);
        }
        // documentType
        int documentType = docPr.get_documentType();
        // Both branches store the value read, so the document type is always copied, 0 included.
        if (documentType != 0) {
            documentDocPr.setDocumentType(documentType);
        } else {
            documentDocPr.setDocumentType(0);
        }
        // revisionView
        W_revisionView w_revisionView = docPr.get_revisionView();
        // Only a false revision view setting is copied; a true one leaves the target untouched.
        // These five switches can be turned off here but never turned on.
        if (w_revisionView != null) {
            if (!w_revisionView.is_markup()) {
                documentDocPr.setRevisionViewMarkup(false);
            }
            if (!w_revisionView.is_comments()) {
                documentDocPr.setRevisionViewComments(false);
            }
            if (!w_revisionView.is_ins_del()) {
                documentDocPr.setRevisionViewInsDel(false);
            }
            if (!w_revisionView.is_formatting()) {
                documentDocPr.setRevisionViewFormatting(false);
            }
            if (!w_revisionView.is_ink_annotations()) {
                documentDocPr.setRevisionViewInkAnnotations(false);
            }
        }
        // trackRevisions
        value = docPr.is_trackRevisions();
        if (value) {
            documentDocPr.setTrackRevisions(value);
        }
        // documentProtection
        W_documentProtection w_docProtection = docPr.get_documentProtection();
        if (w_docProtection != null) {
            if (w_docProtection.get_editType() != null) {
                w_docProtection.set_edit(w_docProtection.get_edit());
            }
            if (w_docProtection.get_formatting()) {
                w_docProtection.set_formatting(true);
            }
            if (w_docProtection.get_enforcement()) {
                w_docProtection.set_enforcement(true);
            } else {
                w_docProtection.set_enforcement(false);
            }
            LongHexNumberType unprotectPassword = w_docProtection.get_unprotectPassword();
            if (unprotectPassword != null) {
                w_docProtection.set_unprotectPassword(unprotectPassword);
            }
        }
        // autoFormatOverride
        value = docPr.is_autoFormatOverride();
        if (value) {
            documentDocPr.setAutoFormatOverride(value);
        }
        // defaultTabStop
        documentDocPr.setDefaultTabStop(docPr.get_defaultTabStop());
        // autoHyphenation
        value = docPr.is_autoHyphenation();
        if (value) {
            documentDocPr.setAutoHyphenation(value);
        }
        // consecutiveHyphenLimit
        int iValue = docPr.get_consecutiveHyphenLimit();
        // A limit of 0 is not written; any other value, including a negative one, is copied.
        if (iValue != 0) {
            documentDocPr.setConsecutiveHyphenLimit(iValue);
        }
        // hyphenationZone
        iValue = docPr.get_hyphenationZone();
        // A hyphenation zone of exactly 360 is not written, so the target keeps its own value. Any
        // other number, including 0, is copied.
        if (iValue != 360) {
            documentDocPr.setHyphenationZone(iValue);
        }
        // doNotHyphenateCaps
        value = docPr.is_doNotHyphenateCaps();
        if (value) {
            documentDocPr.setDoNotHyphenateCaps(value);
        }
        // showEnvelope
        value = docPr.is_showEnvelope();
        if (value) {
            documentDocPr.setShowEnvelope(value);
        }
        // clickAndTypeStyle
        W_clickAndTypeStyle w_clickAndTypeStyle = docPr.get_clickAndTypeStyle();
        // The style id and value are copied independently. A null in either leaves that field of
        // the target unchanged.
        if (w_clickAndTypeStyle != null) {
            String get_sti = w_clickAndTypeStyle.get_sti();
            if (get_sti != null) {
                documentDocPr.setClickAndTypeStyleSti(get_sti);
            }
            String get_val = w_clickAndTypeStyle.get_val();
            if (get_val != null) {
                documentDocPr.setClickAndTypeStyleVal(get_val);
            }
        }
        // defaultTableStyle
        W_defaultTableStyle w_defaultTableStyle = docPr.get_defaultTableStyle();
        if (w_defaultTableStyle != null) {
            String get_sti = w_defaultTableStyle.get_sti();
            if (get_sti != null) {
                documentDocPr.setDefaultTableStyleSti(get_sti);
            }
            String get_val = w_defaultTableStyle.get_val();
            if (get_val != null) {
                documentDocPr.setDefaultTableStyleVal(get_val);
            }
        }
        // evenAndOddHeaders
        value = docPr.is_evenAndOddHeaders();
        if (value) {
            documentDocPr.setEvenAndOddHeaders(value);
        }
        // bookFoldRevPrinting
        value = docPr.is_bookFoldRevPrinting();
        if (value) {
            documentDocPr.setBookFoldRevPrinting(value);
        }
        // bookFoldPrinting
        value = docPr.is_bookFoldPrinting();
        if (value) {
            documentDocPr.setBookFoldPrinting(value);
        }
        // bookFoldPrintingSheets
        iValue = docPr.get_bookFoldPrintingSheets();
        // A sheet count of 0 is not written, and the target keeps its own count.
        if (iValue != 0) {
            documentDocPr.setBookFoldPrintingSheets(iValue);
        }
        // drawingGridHorizontalSpacing
        iValue = docPr.get_drawingGridHorizontalSpacing();
        // A grid spacing of exactly 180 is skipped and keeps the target's value. Any other value,
        // including 0 or a negative one, is copied.
        if (iValue != 180) {
            documentDocPr.setDrawingGridHorizontalSpacing(iValue);
        }
        // drawingGridVerticalSpacing
        iValue = docPr.get_drawingGridVerticalSpacing();
        if (iValue != 180) {
            documentDocPr.setDrawingGridVerticalSpacing(iValue);
        }
        // displayHorizontalDrawingGridEvery
        iValue = docPr.get_displayHorizontalDrawingGridEvery();
        // A grid display interval of exactly 1 is skipped and keeps the target's value. 0 and all
        // other values are copied.
        if (iValue != 1) {
            documentDocPr.setDisplayHorizontalDrawingGridEvery(iValue);
        }
        // displayVerticalDrawingGridEvery
        iValue = docPr.get_displayVerticalDrawingGridEvery();
        if (iValue != 1) {
            documentDocPr.setDisplayVerticalDrawingGridEvery(iValue);
        }
        // drawingGridHorizontalOrigin
        if (docPr.is_useMarginsForDrawingGridOrigin()) {
            // w:drawingGridHorizontalOrigin
            documentDocPr.setDrawingGridHorizontalOrigin(docPr.get_drawingGridHorizontalOrigin());

            // w:drawingGridVerticalOrigin
            documentDocPr.setDrawingGridVerticalOrigin(docPr.get_drawingGridVerticalOrigin());
        }
        // doNotShadeFormData
        value = docPr.is_doNotShadeFormData();
        if (value) {
            documentDocPr.setDoNotShadeFormData(value);
        }
        // punctuationKerning
        value = docPr.is_punctuationKerning();
        if (value) {
            documentDocPr.setPunctuationKerning(value);
        }
        // characterSpacingControl
        W_characterSpacingControl w_characterSpacingControl = docPr.get_characterSpacingControl();
        // Values outside 0 to 2 fall back to 0; for example, 3 or -1 is stored as 0. When
        // get_characterSpacingControl returns null, the target is left as it was.
        if (w_characterSpacingControl != null) {
            int wccVal = w_characterSpacingControl.get_val();
            switch (wccVal) {
            case 0:
            case 1:
            case 2:
                documentDocPr.setCharacterSpacingControl(wccVal);
                break;
            default:
                documentDocPr.setCharacterSpacingControl(0);
                break;
            }
        }
        // printTwoOnOne
        value = docPr.is_printTwoOnOne();
        if (value) {
            documentDocPr.setPrintTwoOnOne(value);
        }
        // strictFirstAndLastChars
        value = docPr.is_strictFirstAndLastChars();
        if (value) {
            documentDocPr.setStrictFirstAndLastChars(value);
        }
        // noLineBreaksAfter
        KinsokuProperty kinsokuProp = docPr.get_noLineBreaksAfter();
        if (kinsokuProp != null) {
            String values = kinsokuProp.get_val();
            String lang = kinsokuProp.get_lang();

            // A NoLineBreaks entry is made only when both the characters and the language are
            // present. If either is null, the target keeps what it had.
            if (values != null && lang != null) {
                documentDocPr.setNoLineBreaksAfter(new NoLineBreaks(NoLineBreaks.NO_LINE_BREAKS_AFTER, values, lang));
            }
        }
        // noLineBreaksBefore
        kinsokuProp = docPr.get_noLineBreaksBefore();
        if (kinsokuProp != null) {
            String values = kinsokuProp.get_val();
            String lang = kinsokuProp.get_lang();

            if (values != null && lang != null) {
                documentDocPr.setNoLineBreaksBefore(new NoLineBreaks(NoLineBreaks.NO_LINE_BREAKS_BEFORE, values, lang));
            }
        }
        // optimizeForBrowser
        value = docPr.is_optimizeForBrowser();
        if (value) {
            documentDocPr.setOptimizeForBrowser(value);
        }
        // relyOnVML
        value = docPr.is_relyOnVML();
        if (value) {
            documentDocPr.setRelyOnVml(value);
        }
        // allowPNG
        value = docPr.is_allowPNG();
        if (value) {
            documentDocPr.setAllowPng(value);
        }
        // doNotRelyOnCSS
        value = docPr.is_doNotRelyOnCSS();
        if (value) {
            documentDocPr.setDoNotRelyOnCss(value);
        }
        // doNotSaveWebPagesAsSingleFile
        value = docPr.is_doNotSaveWebPagesAsSingleFile();
        if (value) {
            documentDocPr.setDoNotSaveWebPagesAsSingleFile(value);
        }
        // doNotOrganizeInFolder
        value = docPr.is_doNotOrganizeInFolder();
        if (value) {
            documentDocPr.setDoNotOrganizeInFolder(value);
        }
        // doNotUseLongFileNames
        value = docPr.is_doNotUseLongFileNames();
        if (value) {
            documentDocPr.setDoNotUseLongFileNames(value);
        }
        // pixelsPerInch
        iValue = docPr.get_pixelsPerInch();
        // A value equal to IDocPrValue.DEFAULT_PIXELSPERINCH is skipped, leaving the target as it
        // was.
        if (iValue != IDocPrValue.DEFAULT_PIXELSPERINCH) {
            documentDocPr.setPixelsPerInch(iValue);
        }
        // targetScreenSz
        W_targetScreenSz w_targetScreenSz = docPr.get_targetScreenSz();
        if (w_targetScreenSz != null && istargetScreenSzValid(w_targetScreenSz.get_val())
                && w_targetScreenSz.get_val() != 3) {
            int targetScreenSzVal = w_targetScreenSz.get_val();
            switch (targetScreenSzVal) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                documentDocPr.setCharacterSpacingControl(targetScreenSzVal);
                break;
            default:
                break;
            }
        }
        // savePreviewPicture
        value = docPr.is_savePreviewPicture();
        if (value) {
            documentDocPr.setSavePreviewPicture(value);
        }
        // validateAgainstSchema
        value = docPr.is_validateAgainstSchema();
        // validateAgainstSchema, saveInvalidXML, ignoreMixedContent and alwaysShowPlaceholderText
        // are written only when false. A true value leaves whatever the target already holds.
        if (!value) {
            documentDocPr.setValidateAgainstSchema(value);
        }
        // saveInvalidXML
        value = docPr.is_saveInvalidXML();
        if (!value) {
            documentDocPr.setSaveInvalidXml(value);
        }
        // ignoreMixedContent
        value = docPr.is_ignoreMixedContent();
        if (!value) {
            documentDocPr.setIgnoreMixedContent(value);
        }
        // alwaysShowPlaceholderText
        value = docPr.is_alwaysShowPlaceholderText();
        if (!value) {
            documentDocPr.setAlwaysShowPlaceholderText(value);
        }
        // doNotUnderlineInvalidXML
        value = docPr.is_doNotUnderlineInvalidXML();
        // From here on, the flags return to the usual rule of being written only when true.
        if (value) {
            documentDocPr.setDoNotUnderlineInvalidXml(value);
        }
        // removeWordSchemaOnSave
        value = docPr.is_removeWordSchemaOnSave();
        if (value) {
            documentDocPr.setRemoveWordSchemaOnSave(value);
        }
        // useXSLTWhenSaving
        value = docPr.is_useXSLTWhenSaving();
        if (value) {
            documentDocPr.setUseXsltWhenSaving(value);
        }
        // showXMLTags
        value = docPr.is_showXMLTags();
        if (value) {
            documentDocPr.setShowXmlTags(value);
        }
        // alwaysMergeEmptyNamespace
        value = docPr.is_alwaysMergeEmptyNamespace();
        if (value) {
            documentDocPr.setAlwaysMergeEmptyNamespace(value);
        }
        // footnotePr
        W_footnotePr w_footnotePr = docPr.get_footnotePr();
        // A fresh FntDocProperties is built and replaces any footnote properties on the target.
        // Values rejected below fall back to that new object's own defaults, not to what the
        // target held before.
        if (w_footnotePr != null) {
            FntDocProperties docProperties = new FntDocProperties();
            // Positions 0 to 3 are accepted; other values leave the new properties' default
            // position.
            if (w_footnotePr.get_pos_val() != null) {
                int pos_val = w_footnotePr.get_pos_val();
                switch (pos_val) {
                case 0:
                case 1:
                case 2:
                case 3:
                    docProperties.setPos(pos_val);
                    break;
                default:
                    break;
                }
            }

            if (w_footnotePr.get_numFormat_val() != null) {
                int numFormat_val = w_footnotePr.get_numFormat_val();
                // The number format is used only when it is below the length of
                // INumberFormatValue.FMT_VALUES. Otherwise it is dropped and the new properties
                // keep their own format.
                if (numFormat_val < INumberFormatValue.FMT_VALUES.length) {
                    docProperties.setNumFmt(numFormat_val);
                }
            }

            // The start number is copied without a range check.
            if (w_footnotePr.get_numStart_val() != null) {
                docProperties.setNumStart(w_footnotePr.get_numStart_val());
            }
            if (w_footnotePr.get_numRestart_val() != null) {
                int numRestart_val = w_footnotePr.get_numRestart_val();
                // Restart values 0 to 2 are accepted; others are dropped.
                switch (numRestart_val) {
                case 0:
                case 1:
                case 2:
                    docProperties.setNumReStart(numRestart_val);
                    break;
                default:
                    break;
                }
            }
            // One Note is made per W_footnote, in list order, and the count is read once before
            // the loop. An empty list yields properties with no notes.
            int fntCount = w_footnotePr.get_footnotes().size();
            Vector<W_footnote> list = w_footnotePr.get_footnotes();
            for (int i = 0; i < fntCount; i++) {
                Note note = new Note();
                Integer type = list.elementAt(i).get_type();
                // Only note types 0 to 3 are set; any other value leaves the Note with its own
                // default type.
                if (type != null) {
                    int noteType = type.intValue();
                    switch (noteType) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        note.setType(noteType);
                        break;
                    default:
                        break;
                    }
                }

                // A missing suppressRef leaves the Note's default; a present one is copied whether
                // true or false.
                Boolean suppress = list.elementAt(i).get_suppressRef();
                if (suppress != null) {
                    if (suppress.booleanValue()) {
                        note.setSuppressRef(true);
                    } else {
                        note.setSuppressRef(false);
                    }
                }
                // The note is added even when its type was absent or out of range, so the note
                // count always equals the source footnote count.
                docProperties.addFootNote(note);
            }
            documentDocPr.setFtnDocPr(docProperties);
        }
        // endnotePr
        W_endnotePr w_endnotePr = docPr.get_endnotePr();
        // Endnotes follow the same rules as footnotes. Position must be 0 to 3, format below the
        // FMT_VALUES length, and restart 0 to 2. There is one Note per source endnote, and a new
        // EdnDocProperties replaces the target's.
        if (w_endnotePr != null) {
            EdnDocProperties docProperties = new EdnDocProperties();
            if (w_endnotePr.get_pos_val() != null) {
                int pos_val = w_endnotePr.get_pos_val();
                switch (pos_val) {
                case 0:
                case 1:
                case 2:
                case 3:
                    docProperties.setPos(pos_val);
                    break;
                default:
                    break;
                }
            }

            if (w_endnotePr.get_numFormat_val() != null) {
                int numFormat_val = w_endnotePr.get_numFormat_val();
                if (numFormat_val < INumberFormatValue.FMT_VALUES.length) {
                    docProperties.setNumFmt(numFormat_val);
                }
            }

            if (w_endnotePr.get_numStart_val() != null) {
                docProperties.setNumStart(w_endnotePr.get_numStart_val());
            }
            if (w_endnotePr.get_numRestart_val() != null) {
                int numRestart_val = w_endnotePr.get_numRestart_val();
                switch (numRestart_val) {
                case 0:
                case 1:
                case 2:
                    docProperties.setNumReStart(numRestart_val);
                    break;
                default:
                    break;
                }
            }
            int fntCount = w_endnotePr.get_endnotes().size();
            Vector<W_endnote> list = w_endnotePr.get_endnotes();
            for (int i = 0; i < fntCount; i++) {
                Note note = new Note();
                Integer type = list.elementAt(i).get_type();
                if (type != null) {
                    int noteType = type.intValue();
                    switch (noteType) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        note.setType(noteType);
                        break;
                    default:
                        break;
                    }
                }

                Boolean suppress = list.elementAt(i).get_suppressRef();
                if (suppress != null) {
                    if (suppress.booleanValue()) {
                        note.setSuppressRef(true);
                    } else {
                        note.setSuppressRef(false);
                    }
                }
                docProperties.addEndNote(note);
            }
            documentDocPr.setEdnDocPr(docProperties);
        }
        // compat
        W_compat w_compat = docPr.get_compat();
        // A fresh Compat replaces the target's, even when every flag is false. Only true flags are
        // set, so false ones keep Compat's own defaults.
        if (w_compat != null) {
            Compat compat = new Compat();
            boolean compatValue = w_compat.is_origWordTableRules();
            if (compatValue)
                compat.setOrigWordTableRules(compatValue);

            compatValue = w_compat.is_wpJustification();
            if (compatValue)
                compat.setWpJustification(compatValue);

            compatValue = w_compat.is_noTabHangInd();
            if (compatValue)
                compat.setNoTabHangInd(compatValue);

            compatValue = w_compat.is_noLeading();
            if (compatValue)
                compat.setNoLeading(compatValue);

            compatValue = w_compat.is_spaceForUL();
            if (compatValue)
                compat.setSpaceForUL(compatValue);

            compatValue = w_compat.is_noColumnBalance();
            if (compatValue)
                compat.setNoColumnBalance(compatValue);

            compatValue = w_compat.is_balanceSingleByteDoubleByteWidth();
            if (compatValue)
                compat.setBalanceSingleByteDoubleByteWidth(compatValue);

            compatValue = w_compat.is_transparentMetafiles();
            if (compatValue)
                compat.setTransparentMetafiles(compatValue);

            compatValue = w_compat.is_noExtraLineSpacing();
            if (compatValue)
                compat.setNoExtraLineSpacing(compatValue);

            compatValue = w_compat.is_doNotLeaveBackslashAlone();
            if (compatValue)
                compat.setDoNotLeaveBackslashAlone(compatValue);

            compatValue = w_compat.is_ulTrailSpace();
            if (compatValue)
                compat.setUlTrailSpace(compatValue);

            compatValue = w_compat.is_doNotExpandShiftReturn();
            if (compatValue)
                compat.setDoNotExpandShiftReturn(compatValue);

            compatValue = w_compat.is_spacingInWholePoints();
            if (compatValue)
                compat.setSpacingInWholePoints(compatValue);

            compatValue = w_compat.is_lineWrapLikeWord6();
            if (compatValue)
                compat.setLineWrapLikeWord6(compatValue);

            compatValue = w_compat.is_printBodyTextBeforeHeader();
            if (compatValue)
                compat.setPrintBodyTextBeforeHeader(compatValue);

            compatValue = w_compat.is_printColBlack();
            if (compatValue)
                compat.setPrintColBlack(compatValue);

            compatValue = w_compat.is_wpSpaceWidth();
            if (compatValue)
                compat.setWpSpaceWidth(compatValue);

            compatValue = w_compat.is_showBreaksInFrames();
            if (compatValue)
                compat.setShowBreaksInFrames(compatValue);

            compatValue = w_compat.is_subFontBySize();
            if (compatValue)
                compat.setSubFontBySize(compatValue);

            compatValue = w_compat.is_suppressBottomSpacing();
            if (compatValue)
                compat.setSuppressBottomSpacing(compatValue);

            compatValue = w_compat.is_suppressTopSpacing();
            if (compatValue)
                compat.setSuppressTopSpacing(compatValue);

            compatValue = w_compat.is_suppressTopSpacingMac5();
            if (compatValue)
                compat.setSuppressTopSpacingMac5(compatValue);

            compatValue = w_compat.is_suppressTopSpacingWP();
            if (compatValue)
                compat.setSuppressTopSpacingWP(compatValue);

            compatValue = w_compat.is_suppressSpBfAfterPgBrk();
            if (compatValue)
                compat.setSuppressSpBfAfterPgBrk(compatValue);

            compatValue = w_compat.is_swapBordersFacingPages();
            if (compatValue)
                compat.setSwapBordersFacingPages(compatValue);

            compatValue = w_compat.is_convMailMergeEsc();
            if (compatValue)
                compat.setConvMailMergeEsc(compatValue);

            compatValue = w_compat.is_truncateFontHeight();
            if (compatValue)
                compat.setTruncateFontHeight(compatValue);

            compatValue = w_compat.is_mwSmallCaps();
            if (compatValue)
                compat.setMwSmallCaps(compatValue);

            compatValue = w_compat.is_usePrinterMetrics();
            if (compatValue)
                compat.setUsePrinterMetrics(compatValue);

            compatValue = w_compat.is_ww6BorderRules();
            if (compatValue)
                compat.setWw6BorderRules(compatValue);

            compatValue = w_compat.is_wrapTrailSpaces();
            if (compatValue)
                compat.setWrapTrailSpaces(compatValue);

            compatValue = w_compat.is_footnoteLayoutLikeWW8();
            if (compatValue)
                compat.setFootnoteLayoutLikeWW8(compatValue);

            compatValue = w_compat.is_shapeLayoutLikeWW8();
            if (compatValue)
                compat.setShapeLayoutLikeWW8(compatValue);

            compatValue = w_compat.is_alignTablesRowByRow();
            if (compatValue)
                compat.setAlignTablesRowByRow(compatValue);

            compatValue = w_compat.is_forgetLastTabAlignment();
            if (compatValue)
                compat.setForgetLastTabAlignment(compatValue);

            compatValue = w_compat.is_adjustLineHeightInTable();
            if (compatValue)
                compat.setAdjustLineHeightInTable(compatValue);

            compatValue = w_compat.is_autoSpaceLikeWord95();
            if (compatValue)
                compat.setAutoSpaceLikeWord95(compatValue);

            compatValue = w_compat.is_noSpaceRaiseLower();
            if (compatValue)
                compat.setNoSpaceRaiseLower(compatValue);

            compatValue = w_compat.is_doNotUseHTMLParagraphAutoSpacing();
            if (compatValue)
                compat.setDoNotUseHTMLParagraphAutoSpacing(compatValue);

            compatValue = w_compat.is_layoutRawTableWidth();
            if (compatValue)
                compat.setLayoutRawTableWidth(compatValue);

            compatValue = w_compat.is_layoutTableRowsApart();
            if (compatValue)
                compat.setLayoutTableRowsApart(compatValue);

            compatValue = w_compat.is_useWord97LineBreakingRules();
            if (compatValue)
                compat.setUseWord97LineBreakingRules(compatValue);

            compatValue = w_compat.is_breakWrappedTables();
            if (compatValue)
                compat.setBreakWrappedTables(compatValue);

            compatValue = w_compat.is_snapToGridInCell();
            if (compatValue)
                compat.setSnapToGridInCell(compatValue);

            compatValue = w_compat.is_dontAllowFieldEndSelect();
            if (compatValue)
                compat.setDontAllowFieldEndSelect(compatValue);

            compatValue = w_compat.is_applyBreakingRules();
            if (compatValue)
                compat.setApplyBreakingRules(compatValue);

            compatValue = w_compat.is_wrapTextWithPunct();
            if (compatValue)
                compat.setWrapTextWithPunct(compatValue);

            compatValue = w_compat.is_useAsianBreakRules();
            if (compatValue)
                compat.setUseAsianBreakRules(compatValue);

            compatValue = w_compat.is_useWord2002TableStyleRules();
            if (compatValue)
                compat.setUseWord2002TableStyleRules(compatValue);

            compatValue = w_compat.is_dontGrowAutofit();
            if (compatValue)
                compat.setDontGrowAutofit(compatValue);

            compatValue = w_compat.is_useFELayout();
            if (compatValue)
                compat.setUseFELayout(compatValue);

            documentDocPr.setCompat(compat);
        }

    }

}
