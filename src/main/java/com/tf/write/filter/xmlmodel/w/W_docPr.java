/*
 * Holds document-wide settings and writes them out as a w:docPr element. Most on/off settings are
 * packed as single bits in two int fields. Each set_ method ORs a mask in or clears it, and the
 * matching is_ method tests the same mask. Numeric, enum-like and string settings have their own
 * fields, and richer settings are held as child objects. exportXML opens w:docPr, calls one write_
 * method per setting in a fixed order, and then closes it. Each write_ method decides from the
 * stored state whether to emit anything, usually skipping bits that are clear and numbers left at
 * their starting value.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.util.Converter;

import java.io.IOException;

/**
 * Implements IXMLExporter, so the object is serialized through the same exportXML signature as its
 * child objects. A new instance already carries the defaults from the field initializers and the
 * constructor. Setters can be called in any order before export, because nothing is written until
 * exportXML runs.
 */
public class W_docPr implements IXMLExporter {
    
    ////////////////////////////////////////////////////////////
    //  static fields
    ////////////////////////////////////////////////////////////
    
    public static final int DEFAULT_PIXELSPERINCH = Converter.SCREEN_RESOLUTION;
    
    ////////////////////////////////////////////////////////////
    
    private int _flag1 = 0;
    /**
     * _flag2 packs the web, XML and schema switches in bits 0x1 up to 0x10000. _flag1 above packs
     * the hyphenation, layout, print, font and proofing switches and uses all 32 bits, from 0x1
     * for autoHyphenation to 0x80000000 for strictFirstAndLastChars. A setter and its getter must
     * use the same mask, and two settings must never share a mask, or changing one would change
     * the other.
     */
    private int _flag2 = 0;

    /**
     * Zero suppresses w:consecutiveHyphenLimit in write_hyphenation, and any nonzero value is
     * written. The setter's debug check accepts 0 to 32767.
     */
    private int _consecutiveHyphenLimit = 0;
    /**
     * w:hyphenationZone is emitted only when this differs from 360, which is also the starting
     * value. The setter's debug check allows 0 to 31680.
     */
    private int _hyphenationZone = 360;
    /**
     * Written on every export, including the starting value 720, because write_defaultTabStop has
     * no condition.
     */
    private int _defaultTabStop = 720;
    /**
     * Holds one of the VIEW_ constants, which toViewString maps to the w:view value. It starts as
     * VIEW_PRINT, so a new instance exports val "print".
     */
    private int _view = W_docPr.VIEW_PRINT;
    /**
     * Always exported as the w:percent attribute of w:zoom. The setter's debug check accepts 0 or
     * any value from 10 to 500.
     */
    private int _zoom_percent = 100;
    /**
     * Holds one of the ZOOMVAL_ constants. The starting value ZOOMVAL_NONE leaves the w:val
     * attribute off w:zoom, so only the percent is written.
     */
    private int _zoom_val = W_docPr.ZOOMVAL_NONE;
    /**
     * Null suppresses output, and a set object exports itself in the proofState slot of w:docPr.
     * The same null-means-skip rule applies to every child-object field below: revisionView,
     * documentProtection, clickAndTypeStyle, defaultTableStyle, footnotePr, endnotePr,
     * characterSpacingControl, targetScreenSz and compat.
     */
    private W_proofState _proofState = null;
    /**
     * Starts as an empty string rather than null. Because write_attachedTemplate checks only for
     * null, the element is written with that value unless the setter stores null.
     */
    private String _attachedTemplate = "";
    private int _documentType = W_docPr.DOCUMENTTYPE_NOTSPECIFIED;
    private W_revisionView _revisionView = null;
    private W_documentProtection _documentProtection = null;
    private W_clickAndTypeStyle _clickAndTypeStyle = null;
    private W_defaultTableStyle _defaultTableStyle = null;
    private W_footnotePr _footnotePr = null;
    private W_endnotePr _endnotePr = null;
    
    /**
     * Zero suppresses w:bookFoldPrintingSheets. The setter's debug checks expect a multiple of
     * four that is no smaller than -4.
     */
    private int _bookFoldPrintingSheets = 0;
    /**
     * Both grid spacings start at 180, the same value their writers skip. They therefore appear in
     * the output only after a caller changes them.
     */
    private int _drawingGridHorizontalSpacing = 180;
    private int _drawingGridVerticalSpacing = 180;
    /**
     * Starts at 0, but its writer skips only the value 1. A new instance therefore exports
     * w:displayHorizontalDrawingGridEvery with val "0".
     */
    private int _displayHorizontalDrawingGridEvery = 0;
    /**
     * Starts at 2, and its writer skips only the value 1. A new instance therefore exports
     * w:displayVerticalDrawingGridEvery with val "2".
     */
    private int _displayVerticalDrawingGridEvery = 2;
    /**
     * The two origin values are written only while the useMarginsForDrawingGridOrigin bit
     * 0x8000000 of _flag1 is set. When that bit is set, both are written unconditionally,
     * including the starting values 1701 and 1985.
     */
    private int _drawingGridHorizontalOrigin = 1701;
    private int _drawingGridVerticalOrigin = 1985;
    
    /**
     * The constructor replaces this null with a new instance. As a result, characterSpacingControl
     * is exported unless a caller sets it back to null.
     */
    private W_characterSpacingControl _characterSpacingControl = null;
    
    /**
     * Holds the kinsoku settings for the two line-break rules. For most children, this class opens
     * no element itself. For these two, the writer opens the w:noLineBreaksAfter or
     * w:noLineBreaksBefore element and runs the property's exportXML between that start and the
     * matching end.
     */
    private KinsokuProperty noLineBreaksAfter = null;
    private KinsokuProperty noLineBreaksBefore = null;
    
    /**
     * Compared against DEFAULT_PIXELSPERINCH, which comes from Converter.SCREEN_RESOLUTION.
     * w:pixelsPerInch is written only when the two differ, so a new instance writes nothing for
     * it.
     */
    private int _pixelsPerInch = DEFAULT_PIXELSPERINCH;
    private W_targetScreenSz _targetScreenSz = null;
    /**
     * Replaced in the constructor by a new W_compat, so write_compat calls its exportXML by
     * default.
     */
    private W_compat _compat = null;
    
    ////////////////////////////////////////////////////////////
    
    /**
     * default constructor
     */
    public W_docPr() {
        // Sets three _flag1 bits (0x10, 0x4000 and 0x8000, giving 0xC010) and two _flag2 bits (0x1
        // and 0x100, giving 0x101). A new instance therefore exports displayBackgroundShape, both
        // bordersDontSurround elements, optimizeForBrowser and the bare validateAgainstSchema
        // element.
        this.set_bordersDontSurroundHeader(true);
        this.set_bordersDontSurroundFooter(true);
        this.set_displayBackgroundShape(true);
        this.set_optimizeForBrowser(true);
        this.set_validateAgainstSchema(true);
        // These two children are non-null from the start, so write_characterSpacingControl and
        // write_compat delegate to them even if no caller ever sets them.
        _characterSpacingControl = new W_characterSpacingControl(0);
        _compat = new W_compat();
    }
    
    /**
     * export function
     */
    @Override
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializerHelper)
        throws InvalidFormatException, IOException {
        
        // Every write_ call below must leave the serializer balanced, closing each element it
        // opens. The single writeEndElement at the end pairs with this start, and an unclosed
        // element in between would leave w:docPr open around the wrong content.
        serializerHelper.writeStartElement("w:docPr");

        // The order of these calls fixes the order of child elements inside w:docPr. Moving a call
        // moves its element in the output.
        write_view(serializerHelper);
        // w:zoom is written on every export, ahead of the long run of flag elements. The document
        // argument is passed in but not read by write_zoom.
        write_zoom(doc, serializerHelper);
        write_removePersonalInformation(serializerHelper);
        write_dontDisplayPageBoundaries(serializerHelper);
        write_displayBackgroundShape(serializerHelper);
        write_printPostScriptOverText(serializerHelper);
        write_printFractionCharacterWidth(serializerHelper);
        write_printFormsData(serializerHelper);
        write_embedTrueTypeFonts(serializerHelper);
        write_doNotEmbedSystemFonts(serializerHelper);
        write_saveSubsetFonts(serializerHelper);
        write_saveFormsData(serializerHelper);
        write_mirrorMargins(serializerHelper);
        write_alignBordersAndEdges(serializerHelper);
        write_bordersDontSurroundHeader(serializerHelper);
        write_bordersDontSurroundFooter(serializerHelper);
        write_gutterAtTop(serializerHelper);
        write_hideSpellingErrors(serializerHelper);
        write_hideGrammaticalErrors(serializerHelper);
        // Calls that take doc pass it on to a child object's exportXML. The plain flag and number
        // writers need only the serializer.
        write_proofState(doc, serializerHelper);
        write_formsDesign(serializerHelper);
        write_attachedTemplate(serializerHelper);
        write_linkStyles(serializerHelper);
        write_documentType(serializerHelper);
        write_revisionView(doc, serializerHelper);
        write_trackRevisions(serializerHelper);
        write_documentProtection(doc, serializerHelper);
        write_autoFormatOverride(serializerHelper);
        write_defaultTabStop(serializerHelper);
        // write_hyphenation emits up to four elements as one group: autoHyphenation,
        // consecutiveHyphenLimit, hyphenationZone and doNotHyphenateCaps. The group therefore sits
        // directly after defaultTabStop and before showEnvelope.
        write_hyphenation(doc, serializerHelper);
        write_showEnvelop(serializerHelper);
        write_clickAndTypeStyle(doc, serializerHelper);
        write_defaultTableStyle(doc, serializerHelper);
        write_evenAndOddHeaders(serializerHelper);
        write_bookFoldRevPrinting(serializerHelper);
        write_bookFoldPrinting(serializerHelper);
        write_bookFoldPrintingSheets(serializerHelper);
        write_drawingGridHorizontalSpacing(serializerHelper);
        write_drawingGridVerticalSpacing(serializerHelper);
        write_displayHorizontalDrawingGirdEvery(serializerHelper);
        write_displayVerticalDrawingGridEvery(serializerHelper);
        // When its flag is set, this call also writes the two drawing-grid origin elements, so
        // they follow the useMarginsForDrawingGridOrigin element directly.
        write_useMarginsForDrawingGridOrigin(serializerHelper);
        write_doNotShadeFormData(serializerHelper);
        write_punctuationKerning(serializerHelper);
        write_characterSpacingControl(doc, serializerHelper);
        write_printTowOnOne(serializerHelper);
        write_printFirstAndLastChars(serializerHelper);
        // Each kinsoku writer produces its wrapper element only when its property is non-null.
        write_noLineBreaksAfter(doc, serializerHelper);
        write_noLineBreaksBefore(doc, serializerHelper);
        write_optimizeForBrowser(serializerHelper);
        write_relyOnVML(serializerHelper);
        write_allowPNG(serializerHelper);
        write_doNotRelyOnCSS(serializerHelper);
        write_doNotSaveWebPagesAsSingleFile(serializerHelper);
        write_doNotOrganizeInFolder(serializerHelper);
        write_doNotUseLongFileNames(serializerHelper);
        write_pixelsPerInch(serializerHelper);
        write_targetScreenSz(doc, serializerHelper);
        write_savePreviewPicture(serializerHelper);
        // The writers for validateAgainstSchema, saveInvalidXML, ignoreMixedContent and
        // alwaysShowPlaceholderText always emit an element. When the bit is clear, the element
        // carries val "off".
        write_validateAgainstSchema(serializerHelper);
        write_saveInvalidXML(serializerHelper);
        
        write_ignoreMixedContent(serializerHelper);
        write_alwaysShowPlaceholderText(serializerHelper);
        write_doNotUnderlineInvalidXML(serializerHelper);
        write_removeWordSchemaOnSave(serializerHelper);
        write_useXSLTWhenSaving(serializerHelper);
        write_showXMLTags(serializerHelper);
        write_alwaysMergeEmptyNamespace(serializerHelper);
        write_footnotePr(doc, serializerHelper);
        write_endnotePr(doc, serializerHelper);
        // compat is the last child written, immediately before w:docPr is closed.
        write_compat(doc, serializerHelper);
        
        serializerHelper.writeEndElement();
    }
    
    ////////////////////////////////////////////////////////////
    //  write functions
    ////////////////////////////////////////////////////////////
    
    
    /**
     * Corresponds to w:view element.
     */
    public void write_view(SimpleXmlSerializer serialier)
        throws IOException {
        // toViewString returns null only for a view code outside the six constants, and then
        // w:view is skipped. VIEW_NONE still maps to "none" and is written. The method is called
        // twice here and reads the same field both times.
        if (this.toViewString() != null) {
            serialier.writeStartElement("w:view");
            serialier.writeAttribute("w:val", this.toViewString());
            serialier.writeEndElement();
        }
    }
    
    /**
     * Corresponds to <code>w:removePersonalInformation</code> element.
     */
    public void write_removePersonalInformation(SimpleXmlSerializer serialier)
        throws IOException {
        // Like the other plain boolean writers, this emits an empty element when its bit (0x4 of
        // _flag1) is set and nothing when the bit is clear.
        if (this.is_removePersonalInformation()) {
            serialier.writeEmptyElement("w:removePersonalInformation");
        }
    }

    /**
     *  Corresponds to <code>w:dontDisplayPageBoundaries</code> element.
     */
    public void write_dontDisplayPageBoundaries(SimpleXmlSerializer serialier)
        throws IOException {
        // Tests bit 0x8 of _flag1.
        if (this.is_dontDisplayPageBoundaries()) {
            serialier.writeEmptyElement("w:dontDisplayPageBoundaries");
        }
    }

    /**
     * Corresponds to <code>w:displayBackgroundShape</code> element.
     */
    public void write_displayBackgroundShape(SimpleXmlSerializer serialier)
        throws IOException {
        // Tests bit 0x10 of _flag1, which the constructor sets, so this element appears by
        // default.
        if (this.is_displayBackgroundShape()) {
            serialier.writeEmptyElement("w:displayBackgroundShape");
        }
    }

    /**
     * Corresponds to <code>w:printPostScriptOverText</code> element.
     */
    public void write_printPostScriptOverText(SimpleXmlSerializer serialier)
        throws IOException {
        if (this.is_printPostScriptOverText()) {
            serialier.writeEmptyElement("w:printPostScriptOverText");
        }
    }

    /**
     * Corresponds to <code>w:printFractionalCharacterWidth</code> element.
     */
    public void write_printFractionCharacterWidth(SimpleXmlSerializer serialier)
        throws IOException {
        // Tests bit 0x40 of _flag1.
        if (this.is_printFractionalCharacterWidth()) {
            serialier.writeEmptyElement("w:printFractionalCharacterWidth");
        }
    }

    /**
     * Corresponds to <code>printFormsData</code> element.
     */
    public void write_printFormsData(SimpleXmlSerializer serialier)
        throws IOException {
        if (this.is_printFormsData()) {
            serialier.writeEmptyElement("w:printFormsData");
        }
    }

    /**
     * Corresponds to <code>w:embedTrueTypeFonts</code> element.
     */
    public void write_embedTrueTypeFonts(SimpleXmlSerializer serialier)
        throws IOException {
        if (this.is_embedTrueTypeFonts()) {
            serialier.writeEmptyElement("w:embedTrueTypeFonts");
        }
    }

    /**
     * Corresponds to <code>w:doNotEmbedSystemFonts</code> element.
     */
    public void write_doNotEmbedSystemFonts(SimpleXmlSerializer serialier)
        throws IOException {
        if (this.is_doNotEmbedSystemFonts()) {
            serialier.writeEmptyElement("w:doNotEmbedSystemFonts");
        }
    }

    /**
     * Corresponds to <code>w:saveSubsetFonts</code> element.
     */
    public void write_saveSubsetFonts(SimpleXmlSerializer serialier)
        throws IOException {
        // Tests bit 0x400 of _flag1.
        if (this.is_saveSubsetFonts()) {
            serialier.writeEmptyElement("w:saveSubsetFonts");
        }
    }

    /**
     * Corresponds to <code>w:saveFormsData</code> element.
     */
    public void write_saveFormsData(SimpleXmlSerializer serialier)
        throws IOException {
        // Tests bit 0x800 of _flag1.
        if (this.is_saveFormsData()) {
            serialier.writeEmptyElement("w:saveFormsData");
        }
    }

    /**
     * Corresponds to <code>w:mirrorMargins</code> element.
     */
    public void write_mirrorMargins(SimpleXmlSerializer serialier)
        throws IOException {
        if (this.is_mirrorMargins()) {
            serialier.writeEmptyElement("w:mirrorMargins");
        }
    }

    /**
     * Corresponds to <code>w:alignBordersAndEdges</code> element.
     */
    public void write_alignBordersAndEdges(SimpleXmlSerializer serialier)
        throws IOException {
        if (this.is_alignBordersAndEdges()) {
            serialier.writeEmptyElement("w:alignBordersAndEdges");
        }
    }

    /**
     * Corresponds to <code>w:bordersDontSurroundHeader</code> element.
     */
    public void write_bordersDontSurroundHeader(SimpleXmlSerializer serialier)
        throws IOException {
        // Tests bit 0x4000 of _flag1, which the constructor sets.
        if (this.is_bordersDontSurroundHeader()) {
            serialier.writeEmptyElement("w:bordersDontSurroundHeader");
        }
    }

    /**
     * Corresponds to <code>w:bordersDontSurroundFooter</code> element.
     */
    public void write_bordersDontSurroundFooter(SimpleXmlSerializer serialier)
        throws IOException {
        // Tests bit 0x8000 of _flag1, which the constructor sets.
        if (this.is_bordersDontSurroundFooter()) {
            serialier.writeEmptyElement("w:bordersDontSurroundFooter");
        }
    }

    /**
     * Corresponds to <code>w:gutterAtTop</code> element.
     */
    public void write_gutterAtTop(SimpleXmlSerializer serialier)
        throws IOException {
        if (this.is_gutterAtTop()) {
            serialier.writeEmptyElement("w:gutterAtTop");
        }
    }

    /**
     * Corresponds to <code>w:hideSpellingErrors</code> element.
     */
    public void write_hideSpellingErrors(SimpleXmlSerializer serialier)
        throws IOException {
        if (this.is_hideSpellingErrors()) {
            serialier.writeEmptyElement("w:hideSpellingErrors");
        }
    }

    /**
     * Corresponds to <code>w:hideGrammaticalErrors</code> element.
     */
    public void write_hideGrammaticalErrors(SimpleXmlSerializer serialier)
        throws IOException {
        if (this.is_hideGrammaticalErrors()) {
            serialier.writeEmptyElement("w:hideGrammaticalErrors");
        }
    }

    /**
     * Corresponds to <code>w:proofState</code> element.
     */
    public void write_proofState(W_wordDocument doc, SimpleXmlSerializer serialier)
        throws InvalidFormatException, IOException {
        // A null proof state writes nothing. Otherwise the child is handed the same document and
        // serializer while w:docPr is still open.
        if (this.get_proofState() != null) {
            this.get_proofState().exportXML(doc, serialier);
        }
    }

    /**
     * Corresponds to <code>w:formsDesign</code> element.
     */
    public void write_formsDesign(SimpleXmlSerializer serialier)
        throws IOException {
        if (this.is_formsDesign()) {
            serialier.writeEmptyElement("w:formsDesign");
        }
    }

    /**
     * Corresponds to <code>w:attachedTemplate</code> element.
     */
    public void write_attachedTemplate(SimpleXmlSerializer serialier)
        throws IOException {
        // Only a null template suppresses the element. Any string, including the starting empty
        // one, is written as the w:val attribute.
        if (this.get_attachedTemplate() != null) {
            serialier.writeStartElement("w:attachedTemplate");
            serialier.writeAttribute("w:val", this.get_attachedTemplate());
            serialier.writeEndElement();
        }
    }

    /**
     * Corresponds to <code>w:linkStyles</code> element.
     */
    public void write_linkStyles(SimpleXmlSerializer serialier)
        throws IOException {
        if (this.is_linkStyles()) {
            serialier.writeEmptyElement("w:linkStyles");
        }
    }

    /**
     * Corresponds to <code>w:documentType</code> element.
     */
    public void write_documentType(SimpleXmlSerializer serialier)
        throws IOException {
        if (this.get_documentType() != W_docPr.DOCUMENTTYPE_NOTSPECIFIED
         && this.toDocumentTypeString() != null) {
            serialier.writeStartElement("w:documentType");
            serialier.writeAttribute("w:val", this.toDocumentTypeString());
            serialier.writeEndElement();
        }
    }

    /**
     * Corresponds to <code>w:revisionView</code> element.
     */
    public void write_revisionView(W_wordDocument doc, SimpleXmlSerializer serialier)
        throws InvalidFormatException, IOException {
        // Delegates to the revision view only when one has been set.
        if (this.get_revisionView() != null) {
            this.get_revisionView().exportXML(doc,serialier);
        }
    }

    /**
     * Corresponds to <code>w:trackRevisions</code> element.
     */
    public void write_trackRevisions(SimpleXmlSerializer serialier)
        throws IOException {
        // Tests bit 0x200000 of _flag1.
        if (this.is_trackRevisions()) {
            serialier.writeEmptyElement("w:trackRevisions");
        }
    }

    /**
     * Corresponds to <code>w:documentProtection</code> element.
     */
    public void write_documentProtection(W_wordDocument doc, SimpleXmlSerializer serialier)
        throws InvalidFormatException, IOException {
        // Delegates to the protection object only when one has been set.
        if (this.get_documentProtection() != null) {
            this.get_documentProtection().exportXML(doc, serialier);
        }
    }

    /**
     * Corresponds to <code>w:autoFormatOverride</code> element.
     */
    public void write_autoFormatOverride(SimpleXmlSerializer serialier)
        throws IOException {
        if (this.is_autoFormatOverride()) {
            serialier.writeEmptyElement("w:autoFormatOverride");
        }
    }

    /**
     * Corresponds to <code>w:defaultTabStop</code> element.
     */
    public void write_defaultTabStop(SimpleXmlSerializer serialier)
        throws IOException {
        // There is no condition, so the element is written even when the value is the starting
        // 720. Any int, including a negative one, is converted with Integer.toString.
        serialier.writeStartElement("w:defaultTabStop");
        serialier.writeAttribute("w:val", Integer.toString(this.get_defaultTabStop()));
        serialier.writeEndElement();
    }

    /**
     * Corresponds to <code>w:showEnvelope</code> element.
     */
    public void write_showEnvelop(SimpleXmlSerializer serialier)
        throws IOException {
        // Tests bit 0x800000 of _flag1.
        if (this.is_showEnvelope()) {
            serialier.writeEmptyElement("w:showEnvelope");
        }
    }

    public void write_clickAndTypeStyle(W_wordDocument doc, SimpleXmlSerializer serialier)
        throws InvalidFormatException, IOException {
        // Follows the same null check as the other children and delegates to exportXML with the
        // same document and serializer.
        if (this.get_clickAndTypeStyle() != null) {
            this.get_clickAndTypeStyle().exportXML(doc, serialier);
        }
    }

    public void write_defaultTableStyle(W_wordDocument doc, SimpleXmlSerializer serialier)
        throws InvalidFormatException, IOException {
        // Skipped when no default table style has been set.
        if (this.get_defaultTableStyle() != null) {
            this.get_defaultTableStyle().exportXML(doc, serialier);
        }
    }

    /**
     * Corresponds to <code>w:evenAndOddHeaders</code> element.
     */
    public void write_evenAndOddHeaders(SimpleXmlSerializer serialier)
        throws IOException {
        if (this.is_evenAndOddHeaders()) {
            serialier.writeEmptyElement("w:evenAndOddHeaders");
        }
    }

    /**
     * Corresponds to <code>w:bookFoldRevPrinting</code> element.
     */
    public void write_bookFoldRevPrinting(SimpleXmlSerializer serialier)
        throws IOException {
        if (this.is_bookFoldRevPrinting()) {
            serialier.writeEmptyElement("w:bookFoldRevPrinting");
        }
    }

    /**
     * Corresponds to <code>w:bookFoldPrinting</code> element.
     */
    public void write_bookFoldPrinting(SimpleXmlSerializer serialier)
        throws IOException {
        if (this.is_bookFoldPrinting()) {
            serialier.writeEmptyElement("w:bookFoldPrinting");
        }
    }

    /**
     * Corresponds to <code>w:bookFoldPrintingSheets</code> element.
     */
    public void write_bookFoldPrintingSheets(SimpleXmlSerializer serialier)
        throws IOException {
        // Any nonzero count is written, including negative ones that passed the setter. For
        // example, sheets 8 gives val "8", and -4 gives val "-4".
        if (this.get_bookFoldPrintingSheets() != 0) {
            serialier.writeStartElement("w:bookFoldPrintingSheets");
            serialier.writeAttribute("w:val", Integer.toString(this.get_bookFoldPrintingSheets()));
            serialier.writeEndElement();
        }
    }

    /**
     * Corresponds to <code>w:drawingGridHorizontalSpacing</code> element.
     */
    public void write_drawingGridHorizontalSpacing(SimpleXmlSerializer serialier)
        throws IOException {
        // 180 is both the starting value and the skip value, so the element appears only after a
        // different spacing is stored. For example, 360 writes val "360".
        if (this.get_drawingGridHorizontalSpacing() != 180) {
            serialier.writeStartElement("w:drawingGridHorizontalSpacing");
            serialier.writeAttribute("w:val", Integer.toString(this.get_drawingGridHorizontalSpacing()));
            serialier.writeEndElement();
        }
    }

    /**
     * Corresponds to <code>w:drawingGridVerticalSpacing</code> element.
     */
    public void write_drawingGridVerticalSpacing(SimpleXmlSerializer serialier)
        throws IOException {
        // Uses the same 180 skip value as the horizontal spacing.
        if (this.get_drawingGridVerticalSpacing() != 180) {
            serialier.writeStartElement("w:drawingGridVerticalSpacing");
            serialier.writeAttribute("w:val", Integer.toString(this.get_drawingGridVerticalSpacing()));
            serialier.writeEndElement();
        }
    }

    /**
     * Corresponds to <code>w:displayHorizontalDrawingGridEvery</code> element.
     */
    public void write_displayHorizontalDrawingGirdEvery(SimpleXmlSerializer serialier)
        throws IOException {
        // Skips only the value 1. The field starts at 0, so val "0" is written until a caller
        // stores 1.
        if (this.get_displayHorizontalDrawingGridEvery() != 1) {
            serialier.writeStartElement("w:displayHorizontalDrawingGridEvery");
            serialier.writeAttribute("w:val", Integer.toString(this.get_displayHorizontalDrawingGridEvery()));
            serialier.writeEndElement();
        }
    }

    /**
     * Corresponds to <code>w:displayVerticalDrawingGridEvery</code> element.
     */
    public void write_displayVerticalDrawingGridEvery(SimpleXmlSerializer serialier)
        throws IOException {
        // Skips only the value 1. The starting value 2 is written as val "2".
        if (this.get_displayVerticalDrawingGridEvery() != 1) {
            serialier.writeStartElement("w:displayVerticalDrawingGridEvery");
            serialier.writeAttribute("w:val", Integer.toString(this.get_displayVerticalDrawingGridEvery()));
            serialier.writeEndElement();
        }
    }

    /**
     * Corresponds to <code>w:useMarginsForDrawingGridOrigin</code> element,
     * followed by the drawing grid origin elements.
     */
    public void write_useMarginsForDrawingGridOrigin(SimpleXmlSerializer serialier)
        throws IOException {
        // Both origin elements depend on the same flag and are written after the empty
        // useMarginsForDrawingGridOrigin element. While the flag is clear, the stored origins are
        // kept but not exported.
        if (this.is_useMarginsForDrawingGridOrigin()) {
            serialier.writeEmptyElement("w:useMarginsForDrawingGridOrigin");
            serialier.writeStartElement("w:drawingGridHorizontalOrigin");
            serialier.writeAttribute("w:val", Integer.toString(this.get_drawingGridHorizontalOrigin()));
            serialier.writeEndElement();
            serialier.writeStartElement("w:drawingGridVerticalOrigin");
            serialier.writeAttribute("w:val", Integer.toString(this.get_drawingGridVerticalOrigin()));
            serialier.writeEndElement();
        }
    }

    /**
     * Corresponds to <code>w:doNotShadeFormData</code> element.
     */
    public void write_doNotShadeFormData(SimpleXmlSerializer serialier)
        throws IOException {
        if (this.is_doNotShadeFormData()) {
            serialier.writeEmptyElement("w:doNotShadeFormData");
        }
    }

    /**
     * Corresponds to <code>w:punctuationKerning</code> element.
     */
    public void write_punctuationKerning(SimpleXmlSerializer serialier)
        throws IOException {
        // Tests bit 0x20000000 of _flag1.
        if (this.is_punctuationKerning()) {
            serialier.writeEmptyElement("w:punctuationKerning");
        }
    }

    /**
     * Corresponds to <code>characterSpacingControl</code> element.
     */
    public void write_characterSpacingControl(W_wordDocument doc, SimpleXmlSerializer serialier)
        throws InvalidFormatException, IOException {
        // The constructor makes this non-null, so it is exported unless a caller replaces it with
        // null.
        if (this.get_characterSpacingControl() != null) {
            this.get_characterSpacingControl().exportXML(doc, serialier);
        }
    }

    /**
     * Corresponds to <code>w:printTwoOnOne</code> element.
     */
    public void write_printTowOnOne(SimpleXmlSerializer serialier)
        throws IOException {
        // Tests bit 0x40000000 of _flag1.
        if (this.is_printTwoOnOne()) {
            serialier.writeEmptyElement("w:printTwoOnOne");
        }
    }

    /**
     * Corresponds to <code>w:strictFirstAndLastChars</code> element.
     */
    public void write_printFirstAndLastChars(SimpleXmlSerializer serialier)
        throws IOException {
        // Tests the sign bit 0x80000000 of _flag1 and writes w:strictFirstAndLastChars.
        if (this.is_strictFirstAndLastChars()) {
            serialier.writeEmptyElement("w:strictFirstAndLastChars");
        }
    }


    /**
     * Corresponds to <code>w:noLineBreaksAfter</code> element.
     */
    public void write_noLineBreaksAfter(W_wordDocument doc, SimpleXmlSerializer serialier)
        throws InvalidFormatException, IOException {
        // This method opens and closes the wrapper element itself, and the property's exportXML
        // runs between the two calls, inside w:noLineBreaksAfter.
        if (this.noLineBreaksAfter != null) {
            serialier.writeStartElement("w:noLineBreaksAfter");
            this.noLineBreaksAfter.exportXML(doc, serialier);
            serialier.writeEndElement();
        }
    }
    
    /**
     * Corresponds to <code>w:noLineBreaksBefore</code> element.
     */
    public void write_noLineBreaksBefore(W_wordDocument doc, SimpleXmlSerializer serialier)
        throws IOException, InvalidFormatException {
        // Same pattern as noLineBreaksAfter: the wrapper element is written here and the property
        // exports inside it.
        if (this.noLineBreaksBefore != null) {
            serialier.writeStartElement("w:noLineBreaksBefore");
            this.noLineBreaksBefore.exportXML(doc, serialier);
            serialier.writeEndElement();
        }
    }
    
    /**
     * Corresponds to <code>w:optimizeForBrowser</code> element.
     */
    public void write_optimizeForBrowser(SimpleXmlSerializer serialier)
        throws IOException {
        // Tests bit 0x1 of _flag2, which the constructor sets, so this element appears by default.
        if (this.is_optimizeForBrowser()) {
            serialier.writeEmptyElement("w:optimizeForBrowser");
        }
    }

    /**
     * Corresponds to <code>w:relyOnVML</code> element.
     */
    public void write_relyOnVML(SimpleXmlSerializer serialier)
        throws IOException {
        if (this.is_relyOnVML()) {
            serialier.writeEmptyElement("w:relyOnVML");
        }
    }

    /**
     * Corresponds to <code>w:allowPNG</code> element.
     */
    public void write_allowPNG(SimpleXmlSerializer serialier)
        throws IOException {
        if (this.is_allowPNG()) {
            serialier.writeEmptyElement("w:allowPNG");
        }
    }

    /**
     * Corresponds to <code>w:doNotRelyOnCSS</code> element.
     */
    public void write_doNotRelyOnCSS(SimpleXmlSerializer serialier)
        throws IOException {
        if (this.is_doNotRelyOnCSS()) {
            serialier.writeEmptyElement("w:doNotRelyOnCSS");
        }
    }

    /**
     * Corresponds to <code>w:doNotSaveWebPagesAsSingleFile</code> element.
     */
    public void write_doNotSaveWebPagesAsSingleFile(SimpleXmlSerializer serialier)
        throws IOException {
        // Tests bit 0x10 of _flag2.
        if (this.is_doNotSaveWebPagesAsSingleFile()) {
            serialier.writeEmptyElement("w:doNotSaveWebPagesAsSingleFile");
        }
    }

    /**
     * Corresponds to <code>w:doNotOrganizeInFolder</code> element.
     */
    public void write_doNotOrganizeInFolder(SimpleXmlSerializer serialier)
        throws IOException {
        if (this.is_doNotOrganizeInFolder()) {
            serialier.writeEmptyElement("w:doNotOrganizeInFolder");
        }
    }

    /**
     * Corresponds to <code>w:doNotUseLongFileNames</code> element.
     */
    public void write_doNotUseLongFileNames(SimpleXmlSerializer serialier)
        throws IOException {
        if (this.is_doNotUseLongFileNames()) {
            serialier.writeEmptyElement("w:doNotUseLongFileNames");
        }
    }

    /**
     * Corresponds to <code>w:pixelsPerInch</code> element.
     */
    public void write_pixelsPerInch(SimpleXmlSerializer serialier)
        throws IOException {
        // Only a value that differs from DEFAULT_PIXELSPERINCH is written. The field starts equal
        // to it, so a new instance writes nothing here.
        if (this.get_pixelsPerInch() != DEFAULT_PIXELSPERINCH) {
            serialier.writeStartElement("w:pixelsPerInch");
            serialier.writeAttribute("w:val", Integer.toString(this.get_pixelsPerInch()));
            serialier.writeEndElement();
        }
    }

    /**
     * Corresponds to <code>w:targetScreenSz</code> element.
     */
    public void write_targetScreenSz(W_wordDocument doc, SimpleXmlSerializer serialger)
        throws InvalidFormatException, IOException {
        // Skipped while no target screen size has been set.
        if (this.get_targetScreenSz() != null) {
            this.get_targetScreenSz().exportXML(doc, serialger);
        }
    }

    /**
     * Corresponds to <code>w:savePreviewPicture</code> element.
     */
    public void write_savePreviewPicture(SimpleXmlSerializer serialger)
        throws IOException {
        if (this.is_savePreviewPicture()) {
            serialger.writeEmptyElement("w:savePreviewPicture");
        }
    }

    /**
     * Corresponds to <code>w:validateAgainstSchema</code> element.
     */
    public void write_validateAgainstSchema(SimpleXmlSerializer serialier)
        throws IOException {
        // Unlike the plain flag writers, a clear bit still produces the element, with val "off". A
        // set bit produces the bare element. The constructor sets this bit (0x100 of _flag2), so
        // the bare form is the default.
        if (this.is_validateAgainstSchema()) {
            serialier.writeEmptyElement("w:validateAgainstSchema");
        } else {
            serialier.writeStartElement("w:validateAgainstSchema");
            serialier.writeAttribute("w:val", "off");
            serialier.writeEndElement();
        }
    }

    /**
     * Corresponds to <code>w:saveInvalidXML</code> element.
     */
    public void write_saveInvalidXML(SimpleXmlSerializer serialier)
        throws IOException {
        // The bit 0x200 of _flag2 starts clear, so a new instance writes w:saveInvalidXML with val
        // "off". Setting the bit switches to the bare element.
        if (this.is_saveInvalidXML()) {
            serialier.writeEmptyElement("w:saveInvalidXML");
        } else {
            serialier.writeStartElement("w:saveInvalidXML");
            serialier.writeAttribute("w:val", "off");
            serialier.writeEndElement();
        }
    }

    /**
     * Corresponds to <code>w:ignoreMixedContent</code> element.
     */
    public void write_ignoreMixedContent(SimpleXmlSerializer serialier)
        throws IOException {
        // Bit 0x400 of _flag2 starts clear, so the val "off" form is the default output.
        if (this.is_ignoreMixedContent()) {
            serialier.writeEmptyElement("w:ignoreMixedContent");
        } else {
            serialier.writeStartElement("w:ignoreMixedContent");
            serialier.writeAttribute("w:val", "off");
            serialier.writeEndElement();
        }
    }

    /**
     * Corresponds to <code>w:alwaysShowPlaceholderText</code> element.
     */
    public void write_alwaysShowPlaceholderText(SimpleXmlSerializer serialier)
        throws IOException {
        // Bit 0x800 of _flag2 starts clear, so the val "off" form is the default output.
        if (this.is_alwaysShowPlaceholderText()) {
            serialier.writeEmptyElement("w:alwaysShowPlaceholderText");
        } else {
            serialier.writeStartElement("w:alwaysShowPlaceholderText");
            serialier.writeAttribute("w:val", "off");
            serialier.writeEndElement();
        }
    }

    /**
     * Corresponds to <code>w:doNotUnderlineInvalidXML</code> element.
     */
    public void write_doNotUnderlineInvalidXML(SimpleXmlSerializer serialier)
        throws IOException {
        // Back to the plain pattern: bit 0x1000 of _flag2 set writes the element, and a clear bit
        // writes nothing.
        if (this.is_doNotUnderlineInvalidXML()) {
            serialier.writeEmptyElement("w:doNotUnderlineInvalidXML");
        }
    }

    /**
     * Corresponds to <code>w:removeWordSchemaOnSave</code> element.
     */
    public void write_removeWordSchemaOnSave(SimpleXmlSerializer serialier)
        throws IOException {
        // Tests bit 0x2000 of _flag2.
        if (this.is_removeWordSchemaOnSave()) {
            serialier.writeEmptyElement("w:removeWordSchemaOnSave");
        }
    }

    /**
     * Corresponds to <code>w:useXSLTWhenSaving</code> element.
     */
    public void write_useXSLTWhenSaving(SimpleXmlSerializer serialier)
        throws IOException {
        // Tests bit 0x4000 of _flag2.
        if (this.is_useXSLTWhenSaving()) {
            serialier.writeEmptyElement("w:useXSLTWhenSaving");
        }
    }

    /**
     * Corresponds to <code>w:showXMLTags</code> element.
     */
    public void write_showXMLTags(SimpleXmlSerializer serialier)
        throws IOException {
        // Tests bit 0x8000 of _flag2.
        if (this.is_showXMLTags()) {
            serialier.writeEmptyElement("w:showXMLTags");
        }
    }

    /**
     * Corresponds to <code>w:alwaysMergeEmptyNamespace</code> element.
     */
    public void write_alwaysMergeEmptyNamespace(SimpleXmlSerializer serialier)
        throws IOException {
        // Tests bit 0x10000 of _flag2, the highest mask used in that field.
        if (this.is_alwaysMergeEmptyNamespace()) {
            serialier.writeEmptyElement("w:alwaysMergeEmptyNamespace");
        }
    }

    /**
     * Corresponds to <code>w:footnotePr</code> element.
     */
    public void write_footnotePr(W_wordDocument doc, SimpleXmlSerializer serialier)
        throws InvalidFormatException, IOException {
        // Footnote properties are written only when an object has been set.
        if (this.get_footnotePr() != null) {
            this.get_footnotePr().exportXML(doc, serialier);
        }
    }

    /**
     * Corresponds to <code>w:endnotePr</code> element.
     */
    public void write_endnotePr(W_wordDocument doc, SimpleXmlSerializer serialier)
        throws InvalidFormatException, IOException {
        if (this.get_endnotePr() != null) {
            this.get_endnotePr().exportXML(doc, serialier);
        }
    }

    
    /**
     * The constructor creates compat, so this delegates to its exportXML unless a caller has set
     * it to null.
     */
    public void write_compat(W_wordDocument doc, SimpleXmlSerializer serialier)
        throws InvalidFormatException, IOException {
        if (this.get_compat() != null) {
            this.get_compat().exportXML(doc, serialier);
        }
    }

    /**
     * Corresponds to <code>w:zoom</code> element.
     */
    public void write_zoom(W_wordDocument doc, SimpleXmlSerializer serialier)
        throws IOException {
        // w:zoom is written on every export, and only its w:val attribute is optional. Both
        // attributes are added after writeStartElement and before writeEndElement. For example,
        // ZOOMVAL_BESTFIT (2) with percent 100 gives val "best-fit" and percent "100", while
        // ZOOMVAL_NONE gives the percent alone.
        serialier.writeStartElement("w:zoom");
        // toZoomValString returns null for codes outside the four constants, which also drops the
        // w:val attribute.
        if (this.get_zoom_val() != W_docPr.ZOOMVAL_NONE
         && this.toZoomValString() != null) {
            serialier.writeAttribute("w:val", this.toZoomValString());
        }
        serialier.writeAttribute("w:percent", Integer.toString(this.get_zoom_percent()));
        serialier.writeEndElement();
    }

    /**
     * Writes up to four hyphenation elements in a fixed order. The two numbers are skipped at
     * their starting values 0 and 360, and the two flags are skipped when their bits (0x1 and 0x2
     * of _flag1) are clear.
     */
    public void write_hyphenation(W_wordDocument doc, SimpleXmlSerializer serialier) throws IOException {
        if (this.is_autoHyphenation()) {
            serialier.writeEmptyElement("w:autoHyphenation");
        }
        if (this.get_consecutiveHyphenLimit() != 0) {
            serialier.writeStartElement("w:consecutiveHyphenLimit");
            serialier.writeAttribute("w:val", Integer.toString(this.get_consecutiveHyphenLimit()));
            serialier.writeEndElement();
        }
        if (this.get_hyphenationZone() != 360) {
            serialier.writeStartElement("w:hyphenationZone");
            serialier.writeAttribute("w:val", Integer.toString(this.get_hyphenationZone()));
            serialier.writeEndElement();
        }
        if (this.is_doNotHyphenateCaps()) {
            serialier.writeEmptyElement("w:doNotHyphenateCaps");
        }
    }

    ////////////////////////////////////////////////////////////
    //  set functions
    ////////////////////////////////////////////////////////////

    /**
     * view options constants
     */
    public static final int VIEW_NONE          = 0;
    /**
     * The codes are not in listing order: VIEW_PRINT is 1 and VIEW_NORMAL is 4. toViewString maps
     * each of the six to a w:view string, and any other value to null.
     */
    public static final int VIEW_NORMAL        = 4;
    public static final int VIEW_PRINT         = 1;
    public static final int VIEW_OUTLINE       = 2;
    public static final int VIEW_MASTERPAGES   = 3;
    public static final int VIEW_WEB           = 5;

    public void set_view(int view) {
        // The check runs only when Debug.DEBUG is set. Otherwise any int is stored, and an unknown
        // code later makes write_view skip the element.
        if (Debug.DEBUG) {
            Debug.ASSERT(view == VIEW_NONE
                      || view == VIEW_NORMAL
                      || view == VIEW_PRINT
                      || view == VIEW_OUTLINE
                      || view == VIEW_WEB
                      || view == VIEW_MASTERPAGES, "invalid", true);
        }
        _view = view;
    }

    public void set_zoom_percent(int percent) {
        if (Debug.DEBUG) {
            // Under the debug check, the accepted values are 0 or 10 through 500. For example, 250
            // passes and 5 fails. Without Debug.DEBUG the value is stored unchecked and exported
            // as is.
            Debug.ASSERT((percent >= 10 && percent <= 500) ||
                percent == 0, "invalid", true);
        }
        _zoom_percent = percent;
    }

    /**
     * ZOOMVAL_NONE (0) is the starting value and keeps w:val off the zoom element.
     */
    public static final int ZOOMVAL_NONE = 0;
    public static final int ZOOMVAL_FULL = 1;
    public static final int ZOOMVAL_BESTFIT = 2;
    public static final int ZOOMVAL_TEXTFIT = 3;

    public void set_zoom_val(int zoom_val) {
        if (Debug.DEBUG) {
            // Accepts only the four ZOOMVAL_ codes while Debug.DEBUG is set. An unlisted code that
            // gets stored makes toZoomValString return null.
            Debug.ASSERT(zoom_val == ZOOMVAL_NONE ||
                zoom_val == ZOOMVAL_FULL ||
                zoom_val == ZOOMVAL_BESTFIT ||
                zoom_val == ZOOMVAL_TEXTFIT, "invalid", true);
        }
        _zoom_val = zoom_val;
    }

    public void set_removePersonalInformation(boolean value) {
        if (value) {
            // Each boolean setter ORs its mask in to set the bit and ANDs with the complement to
            // clear it, leaving every other bit untouched. Here the mask is 0x4, so with _flag1 at
            // 0xC010, setting gives 0xC014 and clearing returns 0xC010.
            _flag1 |= 0x4;
        } else {
            _flag1 &= ~0x4;
        }
    }

    public void set_dontDisplayPageBoundaries(boolean value) {
        if (value) {
            _flag1 |= 0x8;
        } else {
            _flag1 &= ~0x8;
        }
    }

    public void set_displayBackgroundShape(boolean value) {
        if (value) {
            _flag1 |= 0x10;
        } else {
            _flag1 &= ~0x10;
        }
    }

    public void set_printPostScriptOverText(boolean value) {
        if (value) {
            _flag1 |= 0x20;
        } else {
            _flag1 &= ~0x20;
        }
    }

    public void set_printFractionalCharacterWidth(boolean value) {
        if (value) {
            _flag1 |= 0x40;
        } else {
            _flag1 &= ~0x40;
        }
    }

    public void set_printFormsData(boolean value) {
        if (value) {
            _flag1 |= 0x80;
        } else {
            _flag1 &= ~0x80;
        }
    }

    public void set_embedTrueTypeFonts(boolean value) {
        if (value) {
            _flag1 |= 0x100;
        } else {
            _flag1 &= ~0x100;
        }
    }

    public void set_doNotEmbedSystemFonts(boolean value) {
        if (value) {
            _flag1 |= 0x200;
        } else {
            _flag1 &= ~0x200;
        }
    }

    public void set_saveSubsetFonts(boolean value) {
        if (value) {
            _flag1 |= 0x400;
        } else {
            _flag1 &= ~0x400;
        }
    }

    public void set_mirrorMargins(boolean value) {
        if (value) {
            _flag1 |= 0x1000;
        } else {
            _flag1 &= ~0x1000;
        }
    }

    public void set_alignBordersAndEdges(boolean value) {
        if (value) {
            _flag1 |= 0x2000;
        } else {
            _flag1 &= ~0x2000;
        }
    }

    public void set_bordersDontSurroundHeader(boolean value) {
        if (value) {
            _flag1 |= 0x4000;
        } else {
            _flag1 &= ~0x4000;
        }
    }

    public void set_bordersDontSurroundFooter(boolean value) {
        if (value) {
            _flag1 |= 0x8000;
        } else {
            _flag1 &= ~0x8000;
        }
    }

    public void set_gutterAtTop(boolean value) {
        if (value) {
            _flag1 |= 0x10000;
        } else {
            _flag1 &= ~0x10000;
        }
    }

    public void set_hideSpellingErrors(boolean value) {
        if (value) {
            _flag1 |= 0x20000;
        } else {
            _flag1 &= ~0x20000;
        }
    }

    public void set_hideGrammaticalErrors(boolean value) {
        if (value) {
            _flag1 |= 0x40000;
        } else {
            _flag1 &= ~0x40000;
        }
    }

    /**
     * Stores the reference as given. Storing null suppresses w:attachedTemplate on export.
     */
    public void set_attachedTemplate(String attachedTemplate) {
        this._attachedTemplate = attachedTemplate;
    }

    public void set_linkStyles(boolean value) {
        if (value) {
            _flag1 |= 0x100000;
        } else {
            _flag1 &= ~0x100000;
        }
    }

    /**
     * Only LETTER and EMAIL reach the output, because write_documentType filters NOTSPECIFIED.
     */
    public static final int DOCUMENTTYPE_NOTSPECIFIED = 0;
    public static final int DOCUMENTTYPE_LETTER = 1;
    public static final int DOCUMENTTYPE_EMAIL = 2;

    public void set_documentType(int documentType) {
        if (Debug.DEBUG) {
            Debug.ASSERT(documentType == DOCUMENTTYPE_NOTSPECIFIED
                      || documentType == DOCUMENTTYPE_LETTER
                      || documentType == DOCUMENTTYPE_EMAIL, "invalid", true);
        }
        _documentType = documentType;
    }

    public void set_trackRevisions(boolean value) {
        if (value) {
            _flag1 |= 0x200000;
        } else {
            _flag1 &= ~0x200000;
        }
    }

    public void set_documentProtection(W_documentProtection prt) {
        _documentProtection = prt;
    }

    public void set_autoFormatOverride(boolean value) {
        if (value) {
            _flag1 |= 0x400000;
        } else {
            _flag1 &= ~0x400000;
        }
    }

    /**
     * Stored without a range check and written on every export.
     */
    public void set_defaultTabStop(int defaultTabStop) {
        _defaultTabStop = defaultTabStop;
    }

    public void set_autoHyphenation(boolean value) {
        if (value) {
            _flag1 |= 0x1;
        } else {
            _flag1 &= ~0x1;
        }
    }

    public void set_consecutiveHyphenLimit(int consecutiveHyphenLimit) {
        if (Debug.DEBUG) {
            // The debug check accepts 0 to 32767. For example, 2 writes val "2" later, and 0
            // writes nothing.
            Debug.ASSERT(consecutiveHyphenLimit >= 0
                      && consecutiveHyphenLimit <= 32767, "invalid", true);
        }
        _consecutiveHyphenLimit = consecutiveHyphenLimit;
    }

    public void set_hyphenationZone(int hyphenationZone) {
        if (Debug.DEBUG) {
            // The debug check accepts 0 to 31680. Storing 360 is allowed but produces no element,
            // because that is the writer's skip value.
            Debug.ASSERT(hyphenationZone >= 0
                      && hyphenationZone <= 31680, "invalid", true);
        }
        _hyphenationZone = hyphenationZone;
    }

    public void set_doNotHyphenateCaps(boolean value) {
        if (value) {
            _flag1 |= 0x2;
        } else {
            _flag1 &= ~0x2;
        }
    }

    public void set_showEnvelope(boolean value) {
        if (value) {
            _flag1 |= 0x800000;
        } else {
            _flag1 &= ~0x800000;
        }
    }

    public void set_clickAndTypeStyle(W_clickAndTypeStyle value) {
        _clickAndTypeStyle = value;
    }

    public void set_evenAndOddHeaders(boolean value) {
        if (value) {
            _flag1 |= 0x1000000;
        } else {
            // 0xFEFFFFFF equals ~0x1000000. From this setter on, the complement mask is written
            // out as a literal instead of being built with ~.
            _flag1 &= 0xFEFFFFFF;
        }
    }

    public void set_bookFoldRevPrinting(boolean value) {
        if (value) {
            _flag1 |= 0x2000000;
        } else {
            _flag1 &= 0xFDFFFFFF;
        }
    }

    public void set_bookFoldPrinting(boolean value) {
        if (value) {
            _flag1 |= 0x4000000;
        } else {
            _flag1 &= 0xFBFFFFFF;
        }
    }

    public void set_bookFoldPrintingSheets(int sheets) {
        if (Debug.DEBUG) {
            // Both checks run only under Debug.DEBUG. In Java, -4 % 4 is 0, so -4 passes both
            // checks. The value 8 passes, 6 fails the multiple-of-four check, and -8 passes the
            // first check but fails the second.
            if (sheets % 4 != 0) {
                Debug.ASSERT(false, "the parameter is not a multiple of four.", true);
            }
            if (sheets < -4) {
                Debug.ASSERT(false, "the parameter is less than -4", true);
            }
        }
        // Any nonzero value stored here is exported by write_bookFoldPrintingSheets.
        _bookFoldPrintingSheets = sheets;
    }

    public void set_drawingGridHorizontalSpacing(int value) {
        // No range check is applied, and any value other than 180 is exported.
        _drawingGridHorizontalSpacing = value;
    }

    public void set_drawingGridVerticalSpacing(int value) {
        _drawingGridVerticalSpacing = value;
    }

    public void set_displayHorizontalDrawingGridEvery(int value) {
        // Stored unchecked. The value 1 is the only one its writer skips.
        _displayHorizontalDrawingGridEvery = value;
    }

    public void set_displayVerticalDrawingGridEvery(int value) {
        _displayVerticalDrawingGridEvery = value;
    }

    public void set_useMarginsForDrawingGridOrigin(boolean value) {
        if (value) {
            _flag1 |= 0x8000000;
        } else {
            // 0xF7FFFFFF equals ~0x8000000. Clearing this bit also hides both stored origins from
            // the output.
            _flag1 &= 0xF7FFFFFF;
        }
    }

    public void set_drawingGridHorizontalOrigin(int value) {
        // Exported only while the useMarginsForDrawingGridOrigin bit is set.
        _drawingGridHorizontalOrigin = value;
    }

    public void set_drawingGridVerticalOrigin(int value) {
        _drawingGridVerticalOrigin = value;
    }

    public void set_doNotShadeFormData(boolean value) {
        if (value) {
            _flag1 |= 0x10000000;
        } else {
            _flag1 &= 0xEFFFFFFF;
        }
    }

    public void set_punctuationKerning(boolean value) {
        if (value) {
            _flag1 |= 0x20000000;
        } else {
            _flag1 &= 0xDFFFFFFF;
        }
    }

    /**
     * Storing null here turns off export of characterSpacingControl, which the constructor
     * otherwise provides.
     */
    public void set_characterSpacingControl(W_characterSpacingControl value) {
        _characterSpacingControl = value;
    }

    public void set_printTwoOnOne(boolean value) {
        if (value) {
            _flag1 |= 0x40000000;
        } else {
            _flag1 &= 0xBFFFFFFF;
        }
    }

    public void set_strictFirstAndLastChars(boolean value) {
        // 0x80000000 is the int sign bit, so setting it makes _flag1 negative. The getter tests
        // with != 0 rather than > 0, so the bit still reads as true. 0x7FFFFFFF clears only that
        // bit.
        if (value) {
            _flag1 |= 0x80000000;
        } else {
            _flag1 &= 0x7FFFFFFF;
        }
    }

    /**
     * saveFormsData uses bit 0x800 of _flag1, which sits between saveSubsetFonts (0x400) and
     * mirrorMargins (0x1000).
     */
    public void set_saveFormsData(boolean value) {
        if (value) {
            _flag1 |= 0x800;
        } else {
            _flag1 &= ~0x800;
        }
    }

    /**
     * formsDesign uses bit 0x80000 of _flag1, which sits between hideGrammaticalErrors (0x40000)
     * and linkStyles (0x100000).
     */
    public void set_formsDesign(boolean value) {
        if (value) {
            _flag1 |= 0x80000;
        } else {
            _flag1 &= ~0x80000;
        }
    }

    /**
     * Uses bit 0x10 of _flag2, between doNotRelyOnCSS (0x8) and doNotOrganizeInFolder (0x20).
     */
    public void set_doNotSaveWebPagesAsSingleFile(boolean value) {
        if (value) {
            _flag2 |= 0x10;
        } else {
            _flag2 &= ~0x10;
        }
    }

    public void set_savePreviewPicture(boolean value) {
        if (value) {
            _flag2 |= 0x80;
        } else {
            _flag2 &= ~0x80;
        }
    }

    public void set_alwaysMergeEmptyNamespace(boolean value) {
        if (value) {
            _flag2 |= 0x10000;
        } else {
            _flag2 &= ~0x10000;
        }
    }

    public void set_defaultTableStyle(W_defaultTableStyle defaultTableStyle) {
        _defaultTableStyle = defaultTableStyle;
    }

    public void set_proofState(W_proofState proofState) {
        _proofState = proofState;
    }

    public void set_revisionView(W_revisionView revisionView) {
        _revisionView = revisionView;
    }

    /**
     * No check is applied. A value equal to DEFAULT_PIXELSPERINCH is stored but not exported.
     */
    public void set_pixelsPerInch(int pixelsPerInch) {
        _pixelsPerInch = pixelsPerInch;
    }

    public void set_targetScreenSz(W_targetScreenSz targetScreenSz) {
        _targetScreenSz = targetScreenSz;
    }

    /**
     * The constructor calls this with true, setting bit 0x1 of _flag2.
     */
    public void set_optimizeForBrowser(boolean value) {
        if (value) {
            _flag2 |= 0x1;
        } else {
            _flag2 &= ~0x1;
        }
    }

    public void set_relyOnVML(boolean value) {
        if (value) {
            _flag2 |= 0x2;
        } else {
            _flag2 &= ~0x2;
        }
    }

    public void set_allowPNG(boolean value) {
        if (value) {
            _flag2 |= 0x4;
        } else {
            _flag2 &= ~0x4;
        }
    }

    public void set_doNotRelyOnCSS(boolean value) {
        if (value) {
            _flag2 |= 0x8;
        } else {
            _flag2 &= ~0x8;
        }
    }

    public void set_doNotOrganizeInFolder(boolean value) {
        if (value) {
            _flag2 |= 0x20;
        } else {
            _flag2 &= ~0x20;
        }
    }

    public void set_doNotUseLongFileNames(boolean value) {
        if (value) {
            _flag2 |= 0x40;
        } else {
            _flag2 &= ~0x40;
        }
    }

    /**
     * The constructor sets this bit (0x100 of _flag2). Clearing it does not remove the element;
     * the writer then emits val "off".
     */
    public void set_validateAgainstSchema(boolean value) {
        if (value) {
            _flag2 |= 0x100;
        } else {
            _flag2 &= ~0x100;
        }
    }

    public void set_saveInvalidXML(boolean value) {
        if (value) {
            _flag2 |= 0x200;
        } else {
            _flag2 &= ~0x200;
        }
    }

    public void set_ignoreMixedContent(boolean value) {
        if (value) {
            _flag2 |= 0x400;
        } else {
            _flag2 &= ~0x400;
        }
    }

    public void set_alwaysShowPlaceholderText(boolean value) {
        if (value) {
            _flag2 |= 0x800;
        } else {
            _flag2 &= ~0x800;
        }
    }

    public void set_doNotUnderlineInvalidXML(boolean value) {
        if (value) {
            _flag2 |= 0x1000;
        } else {
            _flag2 &= ~0x1000;
        }
    }
    
    public void set_footnotePr(W_footnotePr value) {
        _footnotePr = value;
    }

    public void set_endnotePr(W_endnotePr value) {
        _endnotePr = value;
    }

    /**
     * Storing null turns off w:compat export. The instance made by the constructor is replaced,
     * not modified.
     */
    public void set_compat(W_compat compat) {
        _compat = compat;
    }

    ////////////////////////////////////////////////////////////
    //  get functions
    ////////////////////////////////////////////////////////////

    public int get_view() {
        return _view;
    }

    public int get_zoom_percent() {
        return _zoom_percent;
    }

    public int get_zoom_val() {
        return _zoom_val;
    }

    public boolean is_removePersonalInformation() {
        // Each getter masks the same bit its setter uses and turns the != 0 test into a boolean,
        // so any nonzero masked value reads as true.
        return (_flag1 & 0x4) != 0 ? true : false;
    }

    public boolean is_dontDisplayPageBoundaries() {
        return (_flag1 & 0x8) != 0 ? true : false;
    }

    public boolean is_displayBackgroundShape() {
        return (_flag1 & 0x10) != 0 ? true : false;
    }

    public boolean is_printPostScriptOverText() {
        return (_flag1 & 0x20) != 0 ? true : false;
    }

    public boolean is_printFractionalCharacterWidth() {
        return (_flag1 & 0x40) != 0 ? true : false;
    }

    public boolean is_printFormsData() {
        return (_flag1 & 0x80) != 0 ? true : false;
    }

    public boolean is_embedTrueTypeFonts() {
        return (_flag1 & 0x100) != 0 ? true : false;
    }

    public boolean is_doNotEmbedSystemFonts() {
        return (_flag1 & 0x200) != 0 ? true : false;
    }

    public boolean is_saveSubsetFonts() {
        return (_flag1 & 0x400) != 0 ? true : false;
    }

    public boolean is_saveFormsData() {
        return (_flag1 & 0x800) != 0 ? true : false;
    }

    public boolean is_mirrorMargins() {
        return (_flag1 & 0x1000) != 0 ? true : false;
    }

    public boolean is_alignBordersAndEdges() {
        return (_flag1 & 0x2000) != 0 ? true : false;
    }

    public boolean is_bordersDontSurroundHeader() {
        return (_flag1 & 0x4000) != 0 ? true : false;
    }

    public boolean is_bordersDontSurroundFooter() {
        return (_flag1 & 0x8000) != 0 ? true : false;
    }

    public boolean is_gutterAtTop() {
        return (_flag1 & 0x10000) != 0 ? true : false;
    }

    public boolean is_hideSpellingErrors() {
        return (_flag1 & 0x20000) != 0 ? true : false;
    }

    public boolean is_hideGrammaticalErrors() {
        return (_flag1 & 0x40000) != 0 ? true : false;
    }

    public W_proofState get_proofState() {
        return _proofState;
    }

    public boolean is_formsDesign() {
        return (_flag1 & 0x80000) != 0 ? true : false;
    }

    public String get_attachedTemplate() {
        return _attachedTemplate;
    }

    public boolean is_linkStyles() {
        return (_flag1 & 0x100000) != 0 ? true : false;
    }

    public int get_documentType() {
        return _documentType;
    }

    public W_revisionView get_revisionView() {
        return _revisionView;
    }

    public boolean is_trackRevisions() {
        return (_flag1 & 0x200000) != 0 ? true:false;
    }

    public W_documentProtection get_documentProtection() {
        return _documentProtection;
    }

    public boolean is_autoFormatOverride() {
        return (_flag1 & 0x400000) != 0 ? true:false;
    }

    public int get_defaultTabStop() {
        return _defaultTabStop;
    }

    public boolean is_autoHyphenation() {
        return (_flag1 & 0x1) != 0 ? true : false;
    }

    public int get_consecutiveHyphenLimit() {
        return _consecutiveHyphenLimit;
    }

    public int get_hyphenationZone() {
        return _hyphenationZone;
    }

    public boolean is_doNotHyphenateCaps() {
        return (_flag1 & 0x2) != 0 ? true : false;
    }

    public boolean is_showEnvelope() {
        return (_flag1 & 0x800000) != 0 ? true : false;
    }

    public W_clickAndTypeStyle get_clickAndTypeStyle() {
        return _clickAndTypeStyle;
    }

    public W_defaultTableStyle get_defaultTableStyle() {
        return _defaultTableStyle;
    }

    public boolean is_evenAndOddHeaders() {
        return (_flag1 & 0x1000000) != 0 ? true : false;
    }

    public boolean is_bookFoldRevPrinting() {
        return (_flag1 & 0x2000000) != 0 ? true : false;
    }

    public boolean is_bookFoldPrinting() {
        return (_flag1 & 0x4000000) != 0 ? true : false;
    }

    public int get_bookFoldPrintingSheets() {
        return _bookFoldPrintingSheets;
    }

    public int get_drawingGridHorizontalSpacing() {
        return _drawingGridHorizontalSpacing;
    }

    public int get_drawingGridVerticalSpacing() {
        return _drawingGridVerticalSpacing;
    }

    public int get_displayHorizontalDrawingGridEvery() {
        return _displayHorizontalDrawingGridEvery;
    }

    public int get_displayVerticalDrawingGridEvery() {
        return _displayVerticalDrawingGridEvery;
    }

    public boolean is_useMarginsForDrawingGridOrigin() {
        return (_flag1 & 0x8000000) != 0 ? true : false;
    }

    public int get_drawingGridHorizontalOrigin() {
        return _drawingGridHorizontalOrigin;
    }

    public int get_drawingGridVerticalOrigin() {
        return _drawingGridVerticalOrigin;
    }

    public boolean is_doNotShadeFormData() {
        return (_flag1 & 0x10000000) != 0 ? true : false;
    }

    public boolean is_punctuationKerning() {
        return (_flag1 & 0x20000000) != 0 ? true : false;
    }

    public W_characterSpacingControl get_characterSpacingControl() {
        return _characterSpacingControl;
    }

    public boolean is_printTwoOnOne() {
        return (_flag1 & 0x40000000) != 0 ? true : false;
    }

    public boolean is_strictFirstAndLastChars() {
        // The != 0 test matters here: masking the sign bit gives a negative int, which a > 0 test
        // would report as false.
        return (_flag1 & 0x80000000) != 0 ? true : false;
    }

    public boolean is_optimizeForBrowser() {
        return (_flag2 & 0x1) != 0 ? true : false;
    }

    public boolean is_relyOnVML() {
        return (_flag2 & 0x2) != 0 ? true : false;
    }

    public boolean is_allowPNG() {
        return (_flag2 & 0x4) != 0 ? true : false;
    }

    public boolean is_doNotRelyOnCSS() {
        return (_flag2 & 0x8) != 0 ? true : false;
    }

    public boolean is_doNotSaveWebPagesAsSingleFile() {
        return (_flag2 & 0x10) != 0 ? true : false;
    }

    public boolean is_doNotOrganizeInFolder() {
        return (_flag2 & 0x20) != 0 ? true : false;
    }

    public boolean is_doNotUseLongFileNames() {
        return (_flag2 & 0x40) != 0 ? true : false;
    }

    public int get_pixelsPerInch() {
        return _pixelsPerInch;
    }

    public W_targetScreenSz get_targetScreenSz() {
        return _targetScreenSz;
    }

    public boolean is_savePreviewPicture() {
        return (_flag2 & 0x80) != 0 ? true : false;
    }

    public boolean is_validateAgainstSchema() {
        return (_flag2 & 0x100) != 0 ? true : false;
    }

    public boolean is_saveInvalidXML() {
        return (_flag2 & 0x200) != 0 ? true : false;
    }

    public boolean is_ignoreMixedContent() {
        return (_flag2 & 0x400) != 0 ? true : false;
    }

    public boolean is_alwaysShowPlaceholderText() {
        return (_flag2 & 0x800) != 0 ? true : false;
    }

    public boolean is_doNotUnderlineInvalidXML() {
        return (_flag2 & 0x1000) != 0 ? true : false;
    }

    public boolean is_removeWordSchemaOnSave() {
        // Bits 0x2000, 0x4000 and 0x8000 of _flag2 are read by this getter and the next two, and
        // those results decide whether the matching empty elements are written.
        return (_flag2 & 0x2000) != 0 ? true : false;
    }

    public boolean is_useXSLTWhenSaving() {
        return (_flag2 & 0x4000) != 0 ? true : false;
    }

    public boolean is_showXMLTags() {
        return (_flag2 & 0x8000) != 0 ? true : false;
    }

    public boolean is_alwaysMergeEmptyNamespace() {
        return (_flag2 & 0x10000) != 0 ? true : false;
    }
    
    public W_footnotePr get_footnotePr() {
        return _footnotePr;
    }

    public W_endnotePr get_endnotePr() {
        return _endnotePr;
    }

    public W_compat get_compat() {
        return _compat;
    }
    
    public void set_noLineBreaksAfter(KinsokuProperty kinsoku) {
        // Stores the reference. A null value suppresses both the wrapper element and the
        // property's output.
        noLineBreaksAfter = kinsoku;
    }
    
    public KinsokuProperty get_noLineBreaksAfter() {
        return noLineBreaksAfter;
    }

    public void set_noLineBreaksBefore(KinsokuProperty kinsoku) {
        noLineBreaksBefore = kinsoku;
    }
    
    public KinsokuProperty get_noLineBreaksBefore() {
        return noLineBreaksBefore;
    }
    
    //////////////////////////////////////////////////////////////
    //  private functions
    //////////////////////////////////////////////////////////////

    private String toViewString() {
        
        String vwStr;
        // Maps the stored view code to its w:view string. write_view calls this twice, once to
        // test for null and once for the value, and both calls see the same code.
        switch (this.get_view()) {
        case VIEW_NONE:
            vwStr = "none";
            break;
        case VIEW_PRINT:
            vwStr = "print";
            break;
        case VIEW_NORMAL:
            vwStr = "normal";
            break;
        case VIEW_OUTLINE:
            vwStr = "outline";
            break;
        case VIEW_MASTERPAGES:
            vwStr = "master-pages";
            break;
        case VIEW_WEB:
            vwStr = "web";
            break;
        default:
            if (Debug.DEBUG) {
                Debug.ASSERT(false, "invalid", true);
            }
            // Null tells write_view to skip the element.
            vwStr = null;
            break;
        }
        return vwStr;
    }

    private String toZoomValString() {

        String zmValStr;
        // Maps ZOOMVAL_ codes to w:val strings. The "none" case is not reached from write_zoom,
        // which tests for ZOOMVAL_NONE before calling this.
        switch (this.get_zoom_val()) {
        case ZOOMVAL_NONE:
            zmValStr = "none";
            break;
        case ZOOMVAL_FULL:
            zmValStr = "full-page";
            break;
        case ZOOMVAL_BESTFIT:
            zmValStr = "best-fit";
            break;
        case ZOOMVAL_TEXTFIT:
            zmValStr = "text-fit";
            break;
        default:
            if (Debug.DEBUG) {
                Debug.ASSERT(false, "invalid", true);
            }
            // Null here makes write_zoom leave out the w:val attribute while still writing the
            // percent.
            zmValStr = null;
            break;
        }
        return zmValStr;
    }

    private String toDocumentTypeString() {
        
        String docTypeStr;
        // The "not-specified" case is not reached from write_documentType, which filters
        // DOCUMENTTYPE_NOTSPECIFIED before calling this.
        switch (this.get_documentType()) {
        case DOCUMENTTYPE_NOTSPECIFIED:
            docTypeStr = "not-specified";
            break;
        case DOCUMENTTYPE_LETTER:
            docTypeStr = "letter";
            break;
        case DOCUMENTTYPE_EMAIL:
            docTypeStr = "e-mail";
            break;
        default:
            if (Debug.DEBUG) {
                Debug.ASSERT(false, "invalid", true);
            }
            // Null makes write_documentType skip the element.
            docTypeStr = null;
            break;
        }
        return docTypeStr;
    }
}
