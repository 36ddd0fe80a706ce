/*
 * Collects document-wide settings for a word-processing document as key/value entries in the
 * inherited Properties store. Each public static Key constant names one setting by its key string
 * and is declared with a null default. Each setter takes one typed value, boxes int and boolean
 * arguments to Integer and Boolean, and hands it to the inherited put together with the matching
 * key. Settings that are attributes of one element, such as activeWritingStyle, revisionView,
 * proofState and saveThroughXSLT, get one key per attribute, so callers set each attribute with
 * its own call. The class has only setters; reading a value back needs the matching Key constant
 * and a cast to the type stored here.
 */
package com.tf.write.model.properties;

import com.tf.write.model.struct.DocumentProtection;
import com.tf.write.model.struct.NoLineBreaks;

/**
 * Adds no fields of its own beyond the Key constants, so all per-document state lives in the
 * inherited Properties store, and every setter below differs only in the key and value type it
 * passes to put.
 */
public class DocPr extends Properties {

    // /< MSWord Equivalent (<view val="..."/>)
    public static final Key VIEW                              = new Key("view", null);
    // /< MSWord Equivalent (<zoom val="..."/>)
    public static final Key ZOOM_VAL                          = new Key("zoom", null);
    // /< MSWord Equivalent (<zoomPercent val="..."/>)
    public static final Key ZOOM_PERCENT                      = new Key("zoomPercent", null);
    // /< MSWord Equivalent (<removePersonalInformation val="..."/>)
    public static final Key REMOVE_PERSONAL_INFORMATION       = new Key("removePersonalInformation", null);
    // /< MSWord Equivalent (<dontDisplayPageBoundaries val="..."/>)
    public static final Key DONT_DISPLAY_PAGE_BOUNDARIES      = new Key("dontDisplayPageBoundaries", null);
    // /< MSWord Equivalent (<displayBackgroundShape val="..."/>)
    public static final Key DISPLAY_BACKGROUND_SHAPE          = new Key("displayBackgroundShape", null);
    // /< MSWord Equivalent (<printPostScriptOverText val="..."/>)
    public static final Key PRINT_POST_SCRIPT_OVER_TEXT       = new Key("printPostScriptOverText", null);
    // /< MSWord Equivalent (<printFractionalCharacterWidth val="..."/>)
    public static final Key PRINT_FRACTIONAL_CHARACTER_WIDTH  = new Key("printFractionalCharacterWidth", null);
    // /< MSWord Equivalent (<printFormsData val="..."/>)
    public static final Key PRINT_FORMS_DATA                  = new Key("printFormsData", null);
    // /< MSWord Equivalent (<embedTrueTypeFonts val="..."/>)
    public static final Key EMBED_TRUE_TYPE_FONTS             = new Key("embedTrueTypeFonts", null);
    // /< MSWord Equivalent (<doNotEmbedSystemFonts val="..."/>)
    public static final Key DO_NOT_EMBED_SYSTEM_FONTS         = new Key("doNotEmbedSystemFonts", null);
    // /< MSWord Equivalent (<saveSubsetFonts val="..."/>)
    public static final Key SAVE_SUBSET_FONTS                 = new Key("saveSubsetFonts", null);
    // /< MSWord Equivalent (<saveFormsData val="..."/>)
    public static final Key SAVE_FORMS_DATA                   = new Key("saveFormsData", null);
    // /< MSWord Equivalent (<mirrorMargins val="..."/>)
    public static final Key MIRROR_MARGINS                    = new Key("mirrorMargins", null);
    // /< MSWord Equivalent (<alignBordersAndEdges val="..."/>)
    public static final Key ALIGN_BORDERS_AND_EDGES           = new Key("alignBordersAndEdges", null);
    // /< MSWord Equivalent (<bordersDontSurroundHeader val="..."/>)
    public static final Key BORDERS_DONT_SURROUND_HEADER      = new Key("bordersDontSurroundHeader", null);
    // /< MSWord Equivalent (<bordersDontSurroundFooter val="..."/>)
    public static final Key BORDERS_DONT_SURROUND_FOOTER      = new Key("bordersDontSurroundFooter", null);
    // /< MSWord Equivalent (<gutterAtTop val="..."/>)
    public static final Key GUTTER_AT_TOP                     = new Key("gutterAtTop", null);
    // /< MSWord Equivalent (<hideSpellingErrors val="..."/>)
    public static final Key HIDE_SPELLING_ERRORS              = new Key("hideSpellingErrors", null);
    // /< MSWord Equivalent (<hideGrammaticalErrors val="..."/>)
    public static final Key HIDE_GRAMMATICAL_ERRORS           = new Key("hideGrammaticalErrors", null);
    // /< MSWord Equivalent (<activeWritingStyle lang="..."/>)
    public static final Key ACTIVE_WRITING_STYLE_LANG         = new Key("activeWritingStyleLang", null);
    // /< MSWord Equivalent
    // (<activeWritingStyle vendorID="..."/>)
    public static final Key ACTIVE_WRITING_STYLE_VENDOR_ID    = new Key("activeWritingStyleVendorID", null);
    // /< MSWord Equivalent (<activeWritingStyle
    // dllVersion="..."/>)
    public static final Key ACTIVE_WRITING_STYLE_DLL_VERSION  = new Key("activeWritingStyleDLLVersion", null);
    // /< MSWord Equivalent (<activeWritingStyle nlCheck="..."/>)
    public static final Key ACTIVE_WRITING_STYLE_NL_CHECK     = new Key("activeWritingStyleNlCheck", null);
    // /< MSWord Equivalent
    // (<activeWritingStyle optionSet="..."/>)
    public static final Key ACTIVE_WRITING_STYLE_OPTION_SET   = new Key("activeWritingStyleOptionSet", null);
    // /< MSWord Equivalent (<proofState spelling="..."/>)
    public static final Key PROOF_STATE_SPELLING              = new Key("proofStateSpelling", null);
    // /< MSWord Equivalent (<proofState grammar="..."/>)
    public static final Key PROOF_STATE_GRAMMAR               = new Key("proofStateGrammar", null);
    // /< MSWord Equivalent (<formsDesign val="..."/>)
    public static final Key FORMS_DESIGN                      = new Key("formsDesign", null);
    // /< MSWord Equivalent (<attachedTemplate val="..."/>)
    public static final Key ATTACHED_TEMPLATE                 = new Key("attachedTemplate", null);
    // /< MSWord Equivalent (<linkStyles val="..."/>)
    public static final Key LINK_STYLES                       = new Key("linkStyles", null);
    // /< MSWord Equivalent (<stylePaneFormatFilter val="..."/>)
    public static final Key STYLE_PANE_FORMAT_FILTER          = new Key("stylePaneFormatFilter", null);
    // /< MSWord Equivalent (<documentType val="..."/>)
    public static final Key DOCUMENT_TYPE                     = new Key("documentType", null);
    // /< MSWord Equivalent (<mailMerge val="..."/>)
    public static final Key MAIL_MERGE                        = new Key("mailMerge", null);
    // /< MSWord Equivalent (<revisionView markup="..."/>)
    public static final Key REVISION_VIEW_MARKUP              = new Key("revisionViewMarkup", null);
    // /< MSWord Equivalent (<revisionView comments="..."/>)
    public static final Key REVISION_VIEW_COMMENTS            = new Key("revisionViewComments", null);
    // /< MSWord Equivalent (<revisionView insDel="..."/>)
    public static final Key REVISION_VIEW_INS_DEL             = new Key("revisionViewIns-Del", null);
    // /< MSWord Equivalent (<revisionView formatting="..."/>)
    public static final Key REVISION_VIEW_FORMATTING          = new Key("revisionViewFormatting", null);
    // /< MSWord Equivalent
    // (<revisionView inkAnnotation="..."/>)
    public static final Key REVISION_VIEW_INK_ANNOTATION      = new Key("revisionViewInk-Annotation", null);
    // /< MSWord Equivalent (<trackRevisions val="..."/>)
    public static final Key TRACK_REVISIONS                   = new Key("trackRevisions", null);
    // /< MSWord Equivalent (<documentProtection val="..."/>)
    public static final Key DOCUMENT_PROTECTION               = new Key("documentProtection", null);
    // /< MSWord Equivalent (<autoFormatOverride val="..."/>)
    public static final Key AUTO_FORMAT_OVERRIDE              = new Key("autoFormatOverride", null);
    // /< MSWord Equivalent (<defaultTabStop val="..."/>)
    public static final Key DEFAULT_TAB_STOP                  = new Key("defaultTabStop", null);
    // /< MSWord Equivalent (<autoHyphenation val="..."/>)
    public static final Key AUTO_HYPHENATION                  = new Key("autoHyphenation", null);
    // /< MSWord Equivalent (<consecutiveHyphenLimit val="..."/>)
    public static final Key CONSECUTIVE_HYPHEN_LIMIT          = new Key("consecutiveHyphenLimit", null);
    // /< MSWord Equivalent (<hyphenationZone val="..."/>)
    public static final Key HYPHENATION_ZONE                  = new Key("hyphenationZone", null);
    // /< MSWord Equivalent (<doNotHyphenateCaps val="..."/>)
    public static final Key DO_NOT_HYPHENATE_CAPS             = new Key("doNotHyphenateCaps", null);
    // /< MSWord Equivalent (<showEnvelope val="..."/>)
    public static final Key SHOW_ENVELOPE                     = new Key("showEnvelope", null);

    // /< MSWord Equivalent (<summaryLength val="..."/>)
    public static final Key SUMMARY_LENGTH                    = new Key("summaryLength", null);
    // /< MSWord Equivalent (<clickAndTypeStyle sti="..."/>)
    public static final Key CLICK_AND_TYPE_STYLE_STI          = new Key("clickAndTypeStyleSti", null);
    // /< MSWord Equivalent (<clickAndTypeStyle val="..."/>)
    public static final Key CLICK_AND_TYPE_STYLE_VAL          = new Key("clickAndTypeStyleVal", null);
    // /< MSWord Equivalent (<defaultTableStyle sti="..."/>)
    public static final Key DEFAULT_TABLE_STYLE_STI           = new Key("defaultTableStyleSti", null);
    // /< MSWord Equivalent (<defaultTableStyle val="..."/>)
    public static final Key DEFAULT_TABLE_STYLE_VAL           = new Key("defaultTableStyleVal", null);
    // /< MSWord Equivalent (<evenAndOddHeaders val="..."/>)
    public static final Key EVEN_AND_ODD_HEADERS              = new Key("evenAndOddHeaders", null);
    // /< MSWord Equivalent (<bookFoldRevPrinting val="..."/>)
    public static final Key BOOK_FOLD_REV_PRINTING            = new Key("bookFoldRevPrinting", null);
    // /< MSWord Equivalent (<bookFoldPrinting val="..."/>)
    public static final Key BOOK_FOLD_PRINTING                = new Key("bookFoldPrinting", null);
    // /< MSWord Equivalent (<bookFoldPrintingSheets val="..."/>)
    public static final Key BOOK_FOLD_PRINTING_SHEETS         = new Key("bookFoldPrintingSheets", null);
    // /< MSWord Equivalent (<drawingGridHorizontalSpacing val="..."/>)
    public static final Key DRAWING_GRID_HORIZONTAL_SPACING   = new Key("drawingGridHorizontalSpacing", null);
    // /< MSWord Equivalent (<drawingGridVerticalSpacing val="..."/>)
    public static final Key DRAWING_GRID_VERTICAL_SPACING     = new Key("drawingGridVerticalSpacing", null);
    // /< MSWord Equivalent (<displayHorizontalDrawingGridEvery val="..."/>)
    public static final Key DISPLAY_HORIZONTAL_DRAWING_GRID_EVERY = new Key("displayHorizontalDrawingGridEvery", null);
    // /< MSWord Equivalent (<displayVerticalDrawingGridEvery val="..."/>)
    public static final Key DISPLAY_VERTICAL_DRAWING_GRID_EVERY = new Key("displayVerticalDrawingGridEvery", null);
    // /< MSWord Equivalent (<useMarginsForDrawingGridOrigin val="..."/>)
    public static final Key USE_MARGINS_FOR_DRAWING_GRID_ORIGIN = new Key("useMarginsForDrawingGridOrigin", null);
    // /< MSWord Equivalent (<drawingGridHorizontalOrigin val="..."/>)
    public static final Key DRAWING_GRID_HORIZONTAL_ORIGIN    = new Key("drawingGridHorizontalOrigin", null);
    // /< MSWord Equivalent (<drawingGridVerticalOrigin val="..."/>)
    public static final Key DRAWING_GRID_VERTICAL_ORIGIN      = new Key("drawingGridVerticalOrigin", null);
    // /< MSWord Equivalent (<doNotShadeFormData val="..."/>)
    public static final Key DO_NOT_SHADE_FORM_DATA            = new Key("doNotShadeFormData", null);
    // /< MSWord Equivalent (<punctuationKerning val="..."/>)
    public static final Key PUNCTUATION_KERNING               = new Key("punctuationKerning", null);
    // /< MSWord Equivalent (<characterSpacingControl val="..."/>)
    public static final Key CHARACTER_SPACING_CONTROL         = new Key("characterSpacingControl", null);
    // /< MSWord Equivalent (<printTwoOnOne val="..."/>)
    public static final Key PRINT_TWO_ON_ONE                  = new Key("printTwoOnOne", null);
    // /< MSWord Equivalent (<strictFirstAndLastChars val="..."/>)
    public static final Key STRICT_FIRST_AND_LAST_CHARS       = new Key("strictFirstAndLastChars", null);
    // /< MSWord Equivalent (<noLineBreaksAfter lang="..."/>
    public static final Key NO_LINE_BREAKS_AFTER              = new Key("noLineBreaksAfter", null);
    // /< MSWord Equivalent (<noLineBreaksBefore lang="..."/>
    public static final Key NO_LINE_BREAKS_BEFORE             = new Key("noLineBreaksBefore", null);
    // /< MSWord Equivalent (<webPageEncoding val="..."/>)
    public static final Key WEB_PAGE_ENCODING                 = new Key("webPageEncoding", null);
    // /< MSWord Equivalent (<optimizeForBrowser val="..."/>)
    public static final Key OPTIMIZE_FOR_BROWSER              = new Key("optimizeForBrowser", null);
    // /< MSWord Equivalent (<relyOnVML val="..."/>)
    public static final Key RELY_ON_VML                       = new Key("relyOnVML", null);
    // /< MSWord Equivalent (<allowPNG val="..."/>)
    public static final Key ALLOW_PNG                         = new Key("allowPNG", null);
    // /< MSWord Equivalent (<doNotRelyOnCSS val="..."/>)
    public static final Key DO_NOT_RELY_ON_CSS                = new Key("doNotRelyOnCSS", null);
    // /< MSWord Equivalent (<doNotSaveWebPagesAsSingleFile val="..."/>)
    public static final Key DO_NOT_SAVE_WEB_PAGES_AS_SINGLE_FILE = new Key("doNotSaveWebPagesAsSingleFile", null);
    // /< MSWord Equivalent (<doNotOrganizeInFolder val="..."/>)
    public static final Key DO_NOT_ORGANIZE_IN_FOLDER         = new Key("doNotOrganizeInFolder", null);
    // /< MSWord Equivalent (<doNotUseLongFileNames val="..."/>)
    public static final Key DO_NOT_USE_LONG_FILE_NAMES        = new Key("doNotUseLongFileNames", null);
    // /< MSWord Equivalent (<pixelsPerInch val="..."/>)
    public static final Key PIXELS_PER_INCH                   = new Key("pixelsPerInch", null);
    // /< MSWord Equivalent (<targetScreenSz val="..."/>)
    public static final Key TARGET_SCREEN_SZ                  = new Key("targetScreenSz", null);
    // /< MSWord Equivalent (<savePreviewPicture val="..."/>)
    public static final Key SAVE_PREVIEW_PICTURE              = new Key("savePreviewPicture", null);
    // /< MSWord Equivalent (<validateAgainstSchema val="..."/>)
    public static final Key VALIDATE_AGAINST_SCHEMA           = new Key("validateAgainstSchema", null);
    // /< MSWord Equivalent (<saveInvalidXML val="..."/>)
    public static final Key SAVE_INVALID_XML                  = new Key("saveInvalidXML", null);
    // /< MSWord Equivalent (<ignoreMixedContent val="..."/>)
    public static final Key IGNORE_MIXED_CONTENT              = new Key("ignoreMixedContent", null);
    // /< MSWord Equivalent
    // (<alwaysShowPlaceholderText val="..."/>)
    public static final Key ALWAYS_SHOW_PLACEHOLDER_TEXT      = new Key("alwaysShowPlaceholderText", null);
    // /< MSWord Equivalent (<doNotUnderlineInvalidXML val="..."/>)
    public static final Key DO_NOT_UNDERLINE_INVALID_XML      = new Key("doNotUnderlineInvalidXML", null);
    // /< MSWord Equivalent (<removeWordSchemaOnSave val="..."/>)
    public static final Key REMOVE_WORD_SCHEMA_ON_SAVE        = new Key("removeWordSchemaOnSave", null);
    // /< MSWord Equivalent (<useXSLTWhenSaving val="..."/>)
    public static final Key USE_XSLT_WHEN_SAVING              = new Key("useXSLTWhenSaving", null);
    // /< MSWord Equivalent (<saveThroughXSLT xslt="..."/>)
    public static final Key SAVE_THROUGH_XSLT_XSLT            = new Key("saveThroughXSLTXSLT", null);
    // /< MSWord Equivalent (<saveThroughXSLT solutionID="..."/>)
    public static final Key SAVE_THROUGH_XSLT_SOLUTION_ID     = new Key("saveThroughXSLTSolutionID", null);
    // /< MSWord Equivalent (<showXMLTags val="..."/>)
    public static final Key SHOW_XML_TAGS                     = new Key("showXMLTags", null);
    // /< MSWord Equivalent (<alwaysMergeEmptyNamespace val="..."/>)
    public static final Key ALWAYS_MERGE_EMPTY_NAMESPACE      = new Key("alwaysMergeEmptyNamespace", null);
    // /< MSWord Equivalent (<hdrShapeDefaults val="..."/>)
    public static final Key HDR_SHAPE_DEFAULTS_BIN_DATA_NAME  = new Key("hdrShapeDefaultsBinDataName", null);
    // /< MSWord Equivalent (<footnotePr val="..."/>)
    public static final Key FTN_DOC_PR                        = new Key("ftnDocPr", null);
    // /< MSWord Equivalent (<endnotePr val="..."/>)
    public static final Key EDN_DOC_PR                        = new Key("ednDocPr", null);
    // /< MSWord Equivalent (<compat val="..."/>)
    public static final Key COMPAT                            = new Key("compat", null);
    // /< MSWord Equivalent (<docVars val="..."/>)
    public static final Key DOC_VARS                       = new Key("docVars", null);
    
    /**
     * Boxes t to Integer and stores it under ACTIVE_WRITING_STYLE_DLL_VERSION, key string
     * "activeWritingStyleDLLVersion"; this is one of five separate keys for the activeWritingStyle
     * attributes.
     */
    public void setActiveWritingStyleDLLVersion(int t) {
        put(ACTIVE_WRITING_STYLE_DLL_VERSION, t);
    }
    
    /**
     * Stores the language as a String under its own key, set apart from the other four
     * activeWritingStyle entries, which need their own calls.
     */
    public void setActiveWritingStyleLang(String t) {
        put(ACTIVE_WRITING_STYLE_LANG, t);
    }
    
    /**
     * The nlCheck attribute is kept as a boxed Boolean, so readers cast the stored value to
     * Boolean, not Integer.
     */
    public void setActiveWritingStyleNlCheck(boolean t) {
        put(ACTIVE_WRITING_STYLE_NL_CHECK, t);
    }
    
    /**
     * Boxes the option set to Integer under ACTIVE_WRITING_STYLE_OPTION_SET, key string
     * "activeWritingStyleOptionSet".
     */
    public void setActiveWritingStyleOptionSet(int t) {
        put(ACTIVE_WRITING_STYLE_OPTION_SET, t);
    }
    
    /**
     * The vendor ID is stored as a boxed Integer rather than a String, so callers convert textual
     * IDs before calling this.
     */
    public void setActiveWritingStyleVendorID(int t) {
        put(ACTIVE_WRITING_STYLE_VENDOR_ID, t);
    }
    
    /**
     * Boxes t to Boolean and passes it to put under ALIGN_BORDERS_AND_EDGES, key string
     * "alignBordersAndEdges".
     */
    public void setAlignBordersAndEdges(boolean t) {
        put(ALIGN_BORDERS_AND_EDGES, t);
    }
    
    /**
     * The method name uses "Png" while the key string is "allowPNG"; anything matching entries by
     * key string needs that exact casing.
     */
    public void setAllowPng(boolean t) {
        put(ALLOW_PNG, t);
    }
    
    /**
     * Stored as a boxed Boolean under the key string "alwaysMergeEmptyNamespace".
     */
    public void setAlwaysMergeEmptyNamespace(boolean t) {
        put(ALWAYS_MERGE_EMPTY_NAMESPACE, t);
    }
    
    /**
     * Boxes t to Boolean for ALWAYS_SHOW_PLACEHOLDER_TEXT; the value is a flag, not placeholder
     * text itself.
     */
    public void setAlwaysShowPlaceholderText(boolean t) {
        put(ALWAYS_SHOW_PLACEHOLDER_TEXT, t);
    }
    
    /**
     * Stores the template reference as a plain String, passed to put without any checking or
     * normalising here.
     */
    public void setAttachedTemplate(String t) {
        put(ATTACHED_TEMPLATE, t);
    }
    
    /**
     * Boxes t to Boolean under AUTO_FORMAT_OVERRIDE, key string "autoFormatOverride".
     */
    public void setAutoFormatOverride(boolean t) {
        put(AUTO_FORMAT_OVERRIDE, t);
    }
    
    /**
     * Boolean flag only; the hyphenation limit and zone are set through their own int setters and
     * keys.
     */
    public void setAutoHyphenation(boolean t) {
        put(AUTO_HYPHENATION, t);
    }
    
    /**
     * Book-fold printing is split over three keys: this Boolean flag, the reverse flag and the
     * sheet count, each set by a separate call.
     */
    public void setBookFoldPrinting(boolean t) {
        put(BOOK_FOLD_PRINTING, t);
    }
    
    /**
     * Sheet count is boxed to Integer under BOOK_FOLD_PRINTING_SHEETS; no range check is made, so
     * zero or negative values are stored as given.
     */
    public void setBookFoldPrintingSheets(int t) {
        put(BOOK_FOLD_PRINTING_SHEETS, t);
    }
    
    /**
     * Boxes t to Boolean under BOOK_FOLD_REV_PRINTING, independent of the plain book-fold flag.
     */
    public void setBookFoldRevPrinting(boolean t) {
        put(BOOK_FOLD_REV_PRINTING, t);
    }
    
    /**
     * Footer and header border flags use two separate keys; setting one leaves the other
     * untouched.
     */
    public void setBordersDontSurroundFooter(boolean t) {
        put(BORDERS_DONT_SURROUND_FOOTER, t);
    }
    
    /**
     * Boxes t to Boolean under BORDERS_DONT_SURROUND_HEADER, key string
     * "bordersDontSurroundHeader".
     */
    public void setBordersDontSurroundHeader(boolean t) {
        put(BORDERS_DONT_SURROUND_HEADER, t);
    }
    
    /**
     * Stored as a boxed Integer, not a Boolean, so readers cast to Integer under
     * CHARACTER_SPACING_CONTROL.
     */
    public void setCharacterSpacingControl(int t) {
        put(CHARACTER_SPACING_CONTROL, t);
    }
    
    /**
     * The sti attribute of clickAndTypeStyle is kept as a String, separate from its val attribute
     * below.
     */
    public void setClickAndTypeStyleSti(String t) {
        put(CLICK_AND_TYPE_STYLE_STI, t);
    }
    
    /**
     * Second half of the clickAndTypeStyle pair; the String goes under key string
     * "clickAndTypeStyleVal".
     */
    public void setClickAndTypeStyleVal(String t) {
        put(CLICK_AND_TYPE_STYLE_VAL, t);
    }
    
    /**
     * Stores the Compat object itself as the value, so the COMPAT entry holds an object rather
     * than a boxed primitive and callers cast to Compat when reading.
     */
    public void setCompat(Compat t) {
        put(COMPAT, t);
    }
    
    /**
     * Boxes the limit to Integer; no bounds are checked, so any int, including zero or negative,
     * is stored.
     */
    public void setConsecutiveHyphenLimit(int t) {
        put(CONSECUTIVE_HYPHEN_LIMIT, t);
    }
    
    /**
     * Boxes the tab stop to Integer under DEFAULT_TAB_STOP; the unit is whatever the caller
     * passes, nothing is converted here.
     */
    public void setDefaultTabStop(int t) {
        put(DEFAULT_TAB_STOP, t);
    }
    
    /**
     * The sti attribute of defaultTableStyle is a String under its own key, paired with
     * DEFAULT_TABLE_STYLE_VAL.
     */
    public void setDefaultTableStyleSti(String t) {
        put(DEFAULT_TABLE_STYLE_STI, t);
    }
    
    /**
     * Second half of the defaultTableStyle pair, stored as a String under key string
     * "defaultTableStyleVal".
     */
    public void setDefaultTableStyleVal(String t) {
        put(DEFAULT_TABLE_STYLE_VAL, t);
    }
    
    /**
     * Boxes t to Boolean under DISPLAY_BACKGROUND_SHAPE, key string "displayBackgroundShape".
     */
    public void setDisplayBackgroundShape(boolean t) {
        put(DISPLAY_BACKGROUND_SHAPE, t);
    }
    
    /**
     * Horizontal and vertical grid display intervals use separate Integer keys and must each be
     * set.
     */
    public void setDisplayHorizontalDrawingGridEvery(int t) {
        put(DISPLAY_HORIZONTAL_DRAWING_GRID_EVERY, t);
    }
    
    /**
     * Boxes t to Integer under DISPLAY_VERTICAL_DRAWING_GRID_EVERY, independent of the horizontal
     * interval.
     */
    public void setDisplayVerticalDrawingGridEvery(int t) {
        put(DISPLAY_VERTICAL_DRAWING_GRID_EVERY, t);
    }
    
    /**
     * Boxes t to Boolean; this key is separate from EMBED_TRUE_TYPE_FONTS and SAVE_SUBSET_FONTS,
     * so the font flags do not affect one another here.
     */
    public void setDoNotEmbedSystemFonts(boolean t) {
        put(DO_NOT_EMBED_SYSTEM_FONTS, t);
    }
    
    /**
     * Boxes t to Boolean under DO_NOT_HYPHENATE_CAPS, key string "doNotHyphenateCaps".
     */
    public void setDoNotHyphenateCaps(boolean t) {
        put(DO_NOT_HYPHENATE_CAPS, t);
    }
    
    /**
     * Boolean flag under the key string "doNotOrganizeInFolder".
     */
    public void setDoNotOrganizeInFolder(boolean t) {
        put(DO_NOT_ORGANIZE_IN_FOLDER, t);
    }
    
    /**
     * The method name uses "Css" while the key string is "doNotRelyOnCSS", so string-based
     * matching needs the upper-case form.
     */
    public void setDoNotRelyOnCss(boolean t) {
        put(DO_NOT_RELY_ON_CSS, t);
    }
    
    /**
     * Boxes t to Boolean under DO_NOT_SAVE_WEB_PAGES_AS_SINGLE_FILE.
     */
    public void setDoNotSaveWebPagesAsSingleFile(boolean t) {
        put(DO_NOT_SAVE_WEB_PAGES_AS_SINGLE_FILE, t);
    }
    
    /**
     * Boxes t to Boolean under DO_NOT_SHADE_FORM_DATA, separate from the print and save forms-data
     * flags.
     */
    public void setDoNotShadeFormData(boolean t) {
        put(DO_NOT_SHADE_FORM_DATA, t);
    }
    
    /**
     * The method name uses "Xml" while the key string is "doNotUnderlineInvalidXML".
     */
    public void setDoNotUnderlineInvalidXml(boolean t) {
        put(DO_NOT_UNDERLINE_INVALID_XML, t);
    }
    
    /**
     * Boxes t to Boolean under DO_NOT_USE_LONG_FILE_NAMES, key string "doNotUseLongFileNames".
     */
    public void setDoNotUseLongFileNames(boolean t) {
        put(DO_NOT_USE_LONG_FILE_NAMES, t);
    }
    
    /**
     * Takes a boolean, so the DOC_VARS entry holds a Boolean and readers cast to Boolean, not to a
     * collection.
     */
    public void setDocVars(boolean t) {
        put(DOC_VARS, t);
    }
    
    /**
     * Stores the DocumentProtection object from the struct package as the entry value; readers
     * cast back to DocumentProtection.
     */
    public void setDocumentProtection(DocumentProtection t) {
        put(DOCUMENT_PROTECTION, t);
    }
    
    /**
     * Document type is kept as a boxed Integer under DOCUMENT_TYPE, key string "documentType".
     */
    public void setDocumentType(int t) {
        put(DOCUMENT_TYPE, t);
    }
    
    /**
     * Boxes t to Boolean under DONT_DISPLAY_PAGE_BOUNDARIES.
     */
    public void setDontDisplayPageBoundaries(boolean t) {
        put(DONT_DISPLAY_PAGE_BOUNDARIES, t);
    }
    
    /**
     * Grid origin and spacing each have horizontal and vertical keys, four Integer entries in all,
     * each set by its own call.
     */
    public void setDrawingGridHorizontalOrigin(int t) {
        put(DRAWING_GRID_HORIZONTAL_ORIGIN, t);
    }
    
    /**
     * Boxes the spacing to Integer under DRAWING_GRID_HORIZONTAL_SPACING; zero or negative values
     * are not rejected.
     */
    public void setDrawingGridHorizontalSpacing(int t) {
        put(DRAWING_GRID_HORIZONTAL_SPACING, t);
    }
    
    /**
     * Boxes t to Integer under DRAWING_GRID_VERTICAL_ORIGIN, independent of the horizontal origin.
     */
    public void setDrawingGridVerticalOrigin(int t) {
        put(DRAWING_GRID_VERTICAL_ORIGIN, t);
    }
    
    /**
     * Boxes t to Integer under DRAWING_GRID_VERTICAL_SPACING, key string
     * "drawingGridVerticalSpacing".
     */
    public void setDrawingGridVerticalSpacing(int t) {
        put(DRAWING_GRID_VERTICAL_SPACING, t);
    }
    
    /**
     * Nests a whole EdnDocProperties object as the value, so endnote settings and the endnote list
     * sit in their own properties object under key string "ednDocPr".
     */
    public void setEdnDocPr(EdnDocProperties t) {
        put(EDN_DOC_PR, t);
    }
    
    /**
     * Boxes t to Boolean under EMBED_TRUE_TYPE_FONTS, key string "embedTrueTypeFonts".
     */
    public void setEmbedTrueTypeFonts(boolean t) {
        put(EMBED_TRUE_TYPE_FONTS, t);
    }
    
    /**
     * Boxes t to Boolean under EVEN_AND_ODD_HEADERS.
     */
    public void setEvenAndOddHeaders(boolean t) {
        put(EVEN_AND_ODD_HEADERS, t);
    }
    
    /**
     * Boolean flag under the key string "formsDesign".
     */
    public void setFormsDesign(boolean t) {
        put(FORMS_DESIGN, t);
    }
    
    /**
     * Nests a FtnDocProperties object under key string "ftnDocPr", the footnote counterpart of
     * setEdnDocPr.
     */
    public void setFtnDocPr(FtnDocProperties t) {
        put(FTN_DOC_PR, t);
    }
    
    /**
     * Boxes t to Boolean under GUTTER_AT_TOP, key string "gutterAtTop".
     */
    public void setGutterAtTop(boolean t) {
        put(GUTTER_AT_TOP, t);
    }
    
    /**
     * Grammar and spelling hiding use two separate Boolean keys; this one covers grammar only.
     */
    public void setHideGrammaticalErrors(boolean t) {
        put(HIDE_GRAMMATICAL_ERRORS, t);
    }
    
    /**
     * Boxes t to Boolean under HIDE_SPELLING_ERRORS, independent of the grammar flag.
     */
    public void setHideSpellingErrors(boolean t) {
        put(HIDE_SPELLING_ERRORS, t);
    }
    
    /**
     * Boxes the zone to Integer; no range or unit conversion is applied here.
     */
    public void setHyphenationZone(int t) {
        put(HYPHENATION_ZONE, t);
    }
    
    /**
     * Boxes t to Boolean under IGNORE_MIXED_CONTENT.
     */
    public void setIgnoreMixedContent(boolean t) {
        put(IGNORE_MIXED_CONTENT, t);
    }
    
    /**
     * Boolean flag under LINK_STYLES, separate from the String stored by setAttachedTemplate.
     */
    public void setLinkStyles(boolean t) {
        put(LINK_STYLES, t);
    }
    
    /**
     * Boxes t to Boolean under MIRROR_MARGINS, key string "mirrorMargins".
     */
    public void setMirrorMargins(boolean t) {
        put(MIRROR_MARGINS, t);
    }
    
    /**
     * Stores a NoLineBreaks object from the struct package; the after and before variants use two
     * keys and two calls.
     */
    public void setNoLineBreaksAfter(NoLineBreaks t) {
        put(NO_LINE_BREAKS_AFTER, t);
    }
    
    /**
     * Same value type as setNoLineBreaksAfter but under NO_LINE_BREAKS_BEFORE, key string
     * "noLineBreaksBefore".
     */
    public void setNoLineBreaksBefore(NoLineBreaks t) {
        put(NO_LINE_BREAKS_BEFORE, t);
    }
    
    /**
     * Boxes t to Boolean under OPTIMIZE_FOR_BROWSER.
     */
    public void setOptimizeForBrowser(boolean t) {
        put(OPTIMIZE_FOR_BROWSER, t);
    }
    
    /**
     * Boxes the resolution to Integer under PIXELS_PER_INCH; zero is stored like any other value.
     */
    public void setPixelsPerInch(int t) {
        put(PIXELS_PER_INCH, t);
    }
    
    /**
     * Boxes t to Boolean under PRINT_FORMS_DATA, separate from SAVE_FORMS_DATA.
     */
    public void setPrintFormsData(boolean t) {
        put(PRINT_FORMS_DATA, t);
    }
    
    /**
     * Boxes t to Boolean under PRINT_FRACTIONAL_CHARACTER_WIDTH.
     */
    public void setPrintFractionalCharacterWidth(boolean t) {
        put(PRINT_FRACTIONAL_CHARACTER_WIDTH, t);
    }
    
    /**
     * Boxes t to Boolean under PRINT_POST_SCRIPT_OVER_TEXT, key string "printPostScriptOverText".
     */
    public void setPrintPostScriptOverText(boolean t) {
        put(PRINT_POST_SCRIPT_OVER_TEXT, t);
    }
    
    /**
     * Boxes t to Boolean under PRINT_TWO_ON_ONE.
     */
    public void setPrintTwoOnOne(boolean t) {
        put(PRINT_TWO_ON_ONE, t);
    }
    
    /**
     * The proofState grammar and spelling attributes are two Integer keys, each set by its own
     * call.
     */
    public void setProofStateGrammar(int t) {
        put(PROOF_STATE_GRAMMAR, t);
    }
    
    /**
     * Boxes t to Integer under PROOF_STATE_SPELLING, key string "proofStateSpelling".
     */
    public void setProofStateSpelling(int t) {
        put(PROOF_STATE_SPELLING, t);
    }
    
    /**
     * Boxes t to Boolean under PUNCTUATION_KERNING.
     */
    public void setPunctuationKerning(boolean t) {
        put(PUNCTUATION_KERNING, t);
    }
    
    /**
     * The method name uses "Vml" while the key string is "relyOnVML".
     */
    public void setRelyOnVml(boolean t) {
        put(RELY_ON_VML, t);
    }
    
    /**
     * Boxes t to Boolean under REMOVE_PERSONAL_INFORMATION; no content is changed by this call,
     * only the entry is stored.
     */
    public void setRemovePersonalInformation(boolean t) {
        put(REMOVE_PERSONAL_INFORMATION, t);
    }
    
    /**
     * Boxes t to Boolean under REMOVE_WORD_SCHEMA_ON_SAVE.
     */
    public void setRemoveWordSchemaOnSave(boolean t) {
        put(REMOVE_WORD_SCHEMA_ON_SAVE, t);
    }
    
    /**
     * One of five revisionView attribute keys; each attribute is a separate Boolean entry set by
     * its own call.
     */
    public void setRevisionViewComments(boolean t) {
        put(REVISION_VIEW_COMMENTS, t);
    }
    
    /**
     * Boxes t to Boolean under REVISION_VIEW_FORMATTING, key string "revisionViewFormatting".
     */
    public void setRevisionViewFormatting(boolean t) {
        put(REVISION_VIEW_FORMATTING, t);
    }
    
    /**
     * The method name is plural while the key string is "revisionViewInk-Annotation", singular and
     * with a hyphen; string-based lookups must use that exact form.
     */
    public void setRevisionViewInkAnnotations(boolean t) {
        put(REVISION_VIEW_INK_ANNOTATION, t);
    }
    
    /**
     * The key string here is "revisionViewIns-Del" with a hyphen, not the camel-case of the method
     * name.
     */
    public void setRevisionViewInsDel(boolean t) {
        put(REVISION_VIEW_INS_DEL, t);
    }
    
    /**
     * Boxes t to Boolean under REVISION_VIEW_MARKUP.
     */
    public void setRevisionViewMarkup(boolean t) {
        put(REVISION_VIEW_MARKUP, t);
    }
    
    /**
     * Boxes t to Boolean under SAVE_FORMS_DATA, independent of the print forms-data flag.
     */
    public void setSaveFormsData(boolean t) {
        put(SAVE_FORMS_DATA, t);
    }
    
    /**
     * The method name uses "Xml" while the key string is "saveInvalidXML".
     */
    public void setSaveInvalidXml(boolean t) {
        put(SAVE_INVALID_XML, t);
    }
    
    /**
     * Boxes t to Boolean under SAVE_PREVIEW_PICTURE.
     */
    public void setSavePreviewPicture(boolean t) {
        put(SAVE_PREVIEW_PICTURE, t);
    }
    
    /**
     * Boxes t to Boolean under SAVE_SUBSET_FONTS, key string "saveSubsetFonts".
     */
    public void setSaveSubsetFonts(boolean t) {
        put(SAVE_SUBSET_FONTS, t);
    }
    
    /**
     * The saveThroughXSLT solutionID attribute is stored as a String under its own key.
     */
    public void setSaveThroughXsltSolutionID(String t) {
        put(SAVE_THROUGH_XSLT_SOLUTION_ID, t);
    }
    
    /**
     * The xslt attribute of saveThroughXSLT is a String under key string "saveThroughXSLTXSLT",
     * separate from the solution ID.
     */
    public void setSaveThroughXsltXSLT(String t) {
        put(SAVE_THROUGH_XSLT_XSLT, t);
    }
    
    /**
     * Boxes t to Boolean under SHOW_ENVELOPE.
     */
    public void setShowEnvelope(boolean t) {
        put(SHOW_ENVELOPE, t);
    }
    
    /**
     * The method name uses "Xml" while the key string is "showXMLTags".
     */
    public void setShowXmlTags(boolean t) {
        put(SHOW_XML_TAGS, t);
    }
    
    /**
     * Boxes t to Boolean under STRICT_FIRST_AND_LAST_CHARS; the line-break character sets
     * themselves go through the NoLineBreaks setters.
     */
    public void setStrictFirstAndLastChars(boolean t) {
        put(STRICT_FIRST_AND_LAST_CHARS, t);
    }
    
    /**
     * The filter is kept as a String, not parsed to a number here, under STYLE_PANE_FORMAT_FILTER.
     */
    public void setStylePaneFormatFilter(String t) {
        put(STYLE_PANE_FORMAT_FILTER, t);
    }
    
    /**
     * Boxes the length to Integer under SUMMARY_LENGTH; no bounds are checked.
     */
    public void setSummaryLength(int t) {
        put(SUMMARY_LENGTH, t);
    }
    
    /**
     * The screen size is stored as a String, not an int, so readers cast to String.
     */
    public void setTargetScreenSz(String t) {
        put(TARGET_SCREEN_SZ, t);
    }
    
    /**
     * Boxes t to Boolean under TRACK_REVISIONS, separate from the five revisionView display flags.
     */
    public void setTrackRevisions(boolean t) {
        put(TRACK_REVISIONS, t);
    }
    
    /**
     * Boxes t to Boolean under USE_MARGINS_FOR_DRAWING_GRID_ORIGIN, alongside the explicit Integer
     * origin keys.
     */
    public void setUseMarginsForDrawingGridOrigin(boolean t) {
        put(USE_MARGINS_FOR_DRAWING_GRID_ORIGIN, t);
    }
    
    /**
     * The method name uses "Xslt" while the key string is "useXSLTWhenSaving"; the XSLT itself is
     * set through setSaveThroughXsltXSLT.
     */
    public void setUseXsltWhenSaving(boolean t) {
        put(USE_XSLT_WHEN_SAVING, t);
    }
    
    /**
     * Boxes t to Boolean under VALIDATE_AGAINST_SCHEMA.
     */
    public void setValidateAgainstSchema(boolean t) {
        put(VALIDATE_AGAINST_SCHEMA, t);
    }
    
    /**
     * The view is kept as a boxed Integer under VIEW, key string "view".
     */
    public void setView(int t) {
        put(VIEW, t);
    }
    
    /**
     * Stores the encoding as a String under WEB_PAGE_ENCODING, unchecked here.
     */
    public void setWebPageEncoding(String t) {
        put(WEB_PAGE_ENCODING, t);
    }
    
    /**
     * Zoom uses two separate Integer keys, "zoomPercent" here and "zoom" for setZoomVal, so
     * setting one does not change the other.
     */
    public void setZoomPercent(int t) {
        put(ZOOM_PERCENT, t);
    }
    
    /**
     * Boxes t to Integer under ZOOM_VAL, whose key string is "zoom", not "zoomVal".
     */
    public void setZoomVal(int t) {
        put(ZOOM_VAL, t);
    }
}
