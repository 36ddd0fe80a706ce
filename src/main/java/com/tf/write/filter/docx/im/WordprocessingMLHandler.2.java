package com.tf.write.filter.docx.im;

import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.TagAction;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.write.filter.xmlmodel.aml.HParaPropContent;
import com.tf.write.filter.xmlmodel.aml.HPropFormatting;
import com.tf.write.filter.xmlmodel.aml.HPropNumbering;
import com.tf.write.filter.xmlmodel.aml.HRunPropContent;
import com.tf.write.filter.xmlmodel.aml.HSectPropContent;
import com.tf.write.filter.xmlmodel.w.W_delText;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

// Revision-tracking change actions for section, paragraph, run and numbering properties,
// the deleted-text actions, and the method that fills the tag-name to action map.
public class WordprocessingMLHandler implements NSHandler, VMLCallback
{
	private HashMap<String, TagAction> actionMap; //tag name -> action

	/**
	 * Records a revision of section properties. A new annotation is built only when the element
	 * sits directly inside sectPr; in any other place only the inherited CompatTagAction handling
	 * runs.
	 */
	private class W_sectPrChangeAction extends CompatTagAction
	{
		public void start(String name, Attributes attr) throws SAXException
		{
			// getNearestParent is read from tagContext before super.start, so it sees the
			// enclosing element rather than this one. A null result would throw on the equals call
			// below.
			String parent = getNearestParent(tagContext);

			if (parent.equals("sectPr"))
			{
				// The annotation is attached to the section at the top of sectPrs, so a W_sectPr
				// must already be on that stack. Any other type there throws ClassCastException at
				// the cast.
				HPropFormatting hpf = new HPropFormatting();
				((W_sectPr)sectPrs.peek()).set_annotation(hpf);
				hpf.setContent(new HSectPropContent());

				// The content object is set before handleNewAnnotation runs, so that call receives
				// a fully built annotation together with the element's attributes.
				handleNewAnnotation(hpf, attr);
			}
			// The base start runs whatever the parent is, including when no annotation was created
			// above.
			super.start(name, attr);
		}
		public void end(String name) throws SAXException
		{
			String parent = getNearestParent(tagContext);
			// This uses the same parent test as start. Keeping the two tests identical makes each
			// pop here match an element that start handled; changing one without the other
			// unbalances the annotations stack.
			if (parent.equals("sectPr"))
				annotations.pop();
			// The pop comes before the base end, the reverse of start, where the annotation is set
			// up before the base start.
			super.end(name);
		}
	}

	/**
	 * Same pattern as the section change, for paragraph properties. The annotation goes onto the
	 * W_pPr at the top of pPrs and only when the direct parent is pPr.
	 */
	private class W_pPrChangeAction extends CompatTagAction
	{
		public void start(String name, Attributes attr) throws SAXException
		{
			String parent = getNearestParent(tagContext);
			// A null nearest parent throws here.
			if (parent.equals("pPr"))
			{
				HPropFormatting hpf = new HPropFormatting();
				((W_pPr)pPrs.peek()).set_annotation(hpf);
				hpf.setContent(new HParaPropContent());

				handleNewAnnotation(hpf, attr);
			}
			super.start(name, attr);
		}
		public void end(String name) throws SAXException
		{
			String parent = getNearestParent(tagContext);
			// Same parent test as in start, so the annotations stack stays paired with what start
			// set up.
			if (parent.equals("pPr"))
				annotations.pop();
			super.end(name);
		}
	}

	/**
	 * Run-property change. Unlike the section and paragraph variants, this one extends
	 * RPrTagAction and attaches through set_annotation_formatting instead of set_annotation.
	 */
	private class W_rPrChangeAction extends RPrTagAction
	{
		public void start(String name, Attributes attr) throws SAXException
		{
			String parent = getNearestParent(tagContext);

			// The annotation is created only for a direct rPr parent. The W_rPr at the top of rPrs
			// receives it, and a different type there throws ClassCastException.
			if (parent.equals("rPr"))
			{
				HPropFormatting hpf = new HPropFormatting();
				((W_rPr)rPrs.peek()).set_annotation_formatting(hpf);
				hpf.setContent(new HRunPropContent());

				handleNewAnnotation(hpf, attr);
			}
			super.start(name, attr);
		}
		public void end(String name) throws SAXException
		{
			String parent = getNearestParent(tagContext);
			// This mirrors the test in start, so the annotations stack is popped only for an
			// element whose start took the rPr branch.
			if (parent.equals("rPr"))
				annotations.pop();
			super.end(name);
		}
	}

	/**
	 * Numbering change. It is recognised only directly under numPr, but the annotation lands on
	 * the list properties of the enclosing paragraph, not on a numPr object.
	 */
	private class W_numberingChangeAction extends CompatTagAction
	{
		public void start(String name, Attributes attr) throws SAXException
		{
			String parent = getNearestParent(tagContext);

			// A numbering change outside numPr creates no annotation and only runs the inherited
			// start.
			if (parent.equals("numPr"))
			{
				// This requires a W_pPr at the top of pPrs whose get_listPr() is non-null. A null
				// list property would throw NullPointerException before any annotation is
				// registered.
				HPropNumbering hpn = new HPropNumbering();
				((W_pPr)pPrs.peek()).get_listPr().setAnnotationFormatting(hpn);
				hpn.setContent(new HParaPropContent());

				handleNewAnnotation(hpn, attr);
			}

			// The base start runs after the annotation is registered, in the same order as the
			// other change actions.
			super.start(name, attr);
		}

		public void end(String name) throws SAXException
		{
			String parent = getNearestParent(tagContext);
			// Same parent test as in start, keeping pops paired with the annotations created
			// there.
			if (parent.equals("numPr"))
				annotations.pop();
			super.end(name);
		}
	}

	/**
	 * Deleted field-instruction text. It uses the same W_delText type as deleted text but is kept
	 * in its own field, delInstrText.
	 */
	private class W_delInstrTextAction extends RTagAction
	{
		public void start(String name, Attributes attr) throws SAXException
		{
			// The new object is stored in the field and also set as the content of the run at the
			// top of rs, so a run must already be open. Only start is overridden; end is inherited
			// from RTagAction.
			delInstrText = new W_delText();
			((W_r)rs.peek()).setContent(delInstrText);
		}
	}

	/**
	 * Deleted run text. It is created fresh for each element, so a later delText replaces the
	 * field's reference to the earlier one.
	 */
	private class W_delTextAction extends RTagAction
	{
		public void start(String name, Attributes attr) throws SAXException
		{
			// The run at the top of rs receives the object as its content. A non-W_r entry there
			// throws ClassCastException.
			delText = new W_delText();
			((W_r)rs.peek()).setContent(delText);
		}
	}

	/**
	 * Adds nothing to CompatTagAction. Registering it still gives the tag an entry in actionMap,
	 * with the inherited behaviour only.
	 */
	private class W_cellMergeAction extends CompatTagAction
	{
	}

	/**
	 * Adds nothing to CompatTagAction. Only the inherited behaviour applies to the comments
	 * element.
	 */
	private class W_commentsAction extends CompatTagAction
	{
	}

	/**
	 * The empty start does not call super.start. The inherited end therefore runs without the base
	 * start having run for the same element.
	 */
	private class W_saveSmartTagsAsXmlAction extends CompatTagAction
	{
		// ignores the element's start
		public void start(String name, Attributes attr) throws SAXException
		{

		}
	}

	/**
	 * Builds the tag-name table used to dispatch elements. Keys are matched exactly as written, so
	 * letter case matters.
	 */
	private void initActionMap()
	{
		// A new map is created on each call, replacing any earlier one rather than adding to it.
		actionMap = new HashMap<String, TagAction>();

		actionMap.put("styles", new W_stylesAction());
		actionMap.put("style", new W_styleAction());
		actionMap.put("name", new W_nameAction());
		actionMap.put("aliases", new W_aliasesAction());
		actionMap.put("basedOn", new W_basedOnAction());
		actionMap.put("next", new W_nextAction());
		actionMap.put("link", new W_linkAction());
		actionMap.put("autoRedefine", new W_autoRedefineAction());
		actionMap.put("hidden", new W_hiddenAction());
		actionMap.put("semiHidden", new W_semiHiddenAction());
		actionMap.put("personal", new W_personalAction());
		actionMap.put("personalCompose", new W_personalComposeAction());
		actionMap.put("personalReply", new W_personalReplyAction());
		actionMap.put("rsid", new W_rsidAction());
		actionMap.put("pPr", new W_pPrAction());
		actionMap.put("adjustRightInd", new W_adjustRightIndAction());
		actionMap.put("autoSpaceDE", new W_autoSpaceDEAction());
		actionMap.put("autoSpaceDN", new W_autoSpaceDNAction());
		actionMap.put("bidi", new W_bidiAction());
		actionMap.put("contextualSpacing", new W_contextualSpacingAction());
		actionMap.put("framePr", new W_framePrAction());
		actionMap.put("ind", new W_indAction());
		actionMap.put("jc", new W_jcAction());
		actionMap.put("keepLines", new W_keepLinesAction());
		actionMap.put("keepNext", new W_keepNextAction());
		actionMap.put("kinsoku", new W_kinsokuAction());
		actionMap.put("mirrorIndents", new W_mirrorIndentsAction());
		actionMap.put("numPr", new W_numPrAction());
		actionMap.put("ilvl", new W_ilvlAction());
		actionMap.put("numId", new W_numIdAction());
		actionMap.put("outlineLvl", new W_outlineLvlAction());
		actionMap.put("overflowPunct", new W_overflowPunctAction());
		actionMap.put("pageBreakBefore", new W_pageBreakBeforeAction());
		actionMap.put("pBdr", new W_pBdrAction());
		actionMap.put("pStyle", new W_pStyleAction());
		actionMap.put("shd", new W_shdAction());
		actionMap.put("snapToGrid", new W_snapToGridAction());
		actionMap.put("spacing", new W_spacingAction());
		actionMap.put("suppressAutoHyphens", new W_suppressAutoHyphensAction());
		actionMap.put("suppressLineNumbers", new W_suppressLineNumbersAction());
		actionMap.put("suppressOverlap", new W_suppressOverlapAction());
		actionMap.put("tab", new W_tabAction());
		actionMap.put("textAlignment", new W_textAlignmentAction());
		actionMap.put("textDirection", new W_textDirectionAction());
		actionMap.put("topLinePunct", new W_topLinePunctAction());
		actionMap.put("widowControl", new W_widowControlAction());
		actionMap.put("wordWrap", new W_wordWrapAction());
		actionMap.put("rPr", new W_rPrAction());
		actionMap.put("b", new W_bAction());
		actionMap.put("bCs", new W_bCsAction());
		actionMap.put("bdr", new W_bdrAction());
		actionMap.put("caps", new W_capsAction());
		actionMap.put("color", new W_colorAction());
		actionMap.put("cs", new W_csAction());
		actionMap.put("dstrike", new W_dstrikeAction());
		actionMap.put("eastAsianLayout", new W_eastAsianLayoutAction());
		actionMap.put("effect", new W_effectAction());
		actionMap.put("em", new W_emAction());
		actionMap.put("emboss", new W_embossAction());
		actionMap.put("fitText", new W_fitTextAction());
		actionMap.put("highlight", new W_highlightAction());
		actionMap.put("i", new W_iAction());
		actionMap.put("iCs", new W_iCsAction());
		actionMap.put("imprint", new W_imprintAction());
		actionMap.put("kern", new W_kernAction());
		actionMap.put("lang", new W_langAction());
		actionMap.put("noProof", new W_noProofAction());
		actionMap.put("outline", new W_outlineAction());
		actionMap.put("position", new W_positionAction());
		actionMap.put("rFonts", new W_rFontsAction());
		// rPrChange is put again further down. HashMap keeps the later instance, so this one is
		// replaced, and both are the same class.
		actionMap.put("rPrChange", new W_rPrChangeAction());
		actionMap.put("rStyle", new W_rStyleAction());
		actionMap.put("rtl", new W_rtlAction());
		actionMap.put("shadow", new W_shadowAction());
		actionMap.put("smallCaps", new W_smallCapsAction());
		actionMap.put("specVanish", new W_specVanishAction());
		actionMap.put("strike", new W_strikeAction());
		actionMap.put("sz", new W_szAction());
		actionMap.put("szCs", new W_szCsAction());
		actionMap.put("u", new W_uAction());
		actionMap.put("vanish", new W_vanishAction());
		actionMap.put("vertAlign", new W_vertAlignAction());
		actionMap.put("w", new W_wAction());
		actionMap.put("webHidden", new W_webHiddenAction());
		actionMap.put("body", new W_bodyAction());
		actionMap.put("p", new W_pAction());
		actionMap.put("r", new W_rAction());
		actionMap.put("br", new W_brAction());
		actionMap.put("continuationSeparator", new W_continuationSeparatorAction());
		actionMap.put("cr", new W_crAction());
		actionMap.put("delText", new W_delTextAction());
		actionMap.put("delInstrText", new W_delInstrTextAction());
		actionMap.put("drawing", new W_drawingAction());
		actionMap.put("endnoteRef", new W_endnoteRefAction());
		actionMap.put("endnoteReference", new W_endnoteReferenceAction());
		actionMap.put("footnoteRef", new W_footnoteRefAction());
		actionMap.put("footnoteReference", new W_footnoteReferenceAction());
		actionMap.put("noBreakHyphen", new W_noBreakHyphenAction());
		actionMap.put("pict", new W_pictAction());
		actionMap.put("ptab", new W_ptabAction());
		actionMap.put("ruby", new W_rubyAction());
		actionMap.put("rubyPr", new W_rubyPrAction());
		actionMap.put("rubyAlign", new W_rubyAlignAction());
		actionMap.put("hps", new W_hpsAction());
		actionMap.put("hpsRaise", new W_hpsRaiseAction());
		actionMap.put("hpsBaseText", new W_hpsBaseTextAction());
		actionMap.put("lid", new W_lidAction());
		actionMap.put("rt", new W_rtAction());
		actionMap.put("rubyBase", new W_rubyBaseAction());
		actionMap.put("separator", new W_separatorAction());
		actionMap.put("softHyphen", new W_softHyphenAction());
		actionMap.put("sym", new W_symAction());
		actionMap.put("t", new W_tAction());
		// This is the only key that carries a prefix. It maps to TextAction rather than to a W_
		// action class.
		actionMap.put("seltatec:t", new TextAction());
		actionMap.put("tbl", new W_tblAction());
		actionMap.put("tblGrid", new W_tblGridAction());
		actionMap.put("gridCol", new W_gridColAction());
		actionMap.put("tblPr", new W_tblPrAction());
		actionMap.put("tblPrEx", new W_tblPrExAction());
		actionMap.put("bidiVisual", new W_bidiVisualAction());
		actionMap.put("tblBorders", new W_tblBordersAction());
		// All ten border-side names share the DirectionAction class, each with its own instance.
		// Any element with one of these names gets the same handling whichever border group
		// contains it.
		actionMap.put("top", new DirectionAction());
		actionMap.put("left", new DirectionAction());
		actionMap.put("bottom", new DirectionAction());
		actionMap.put("right", new DirectionAction());
		actionMap.put("insideH", new DirectionAction());
		actionMap.put("insideV", new DirectionAction());
		actionMap.put("tl2br", new DirectionAction());
		actionMap.put("tr2bl", new DirectionAction());
		actionMap.put("bar", new DirectionAction());
		actionMap.put("between", new DirectionAction());
		actionMap.put("tblCellMar", new W_tblCellMarAction());
		actionMap.put("tblCellSpacing", new W_tblCellSpacingAction());
		actionMap.put("tblInd", new W_tblIndAction());
		actionMap.put("tblLayout", new W_tblLayoutAction());
		actionMap.put("tblLook", new W_tblLookAction());
		actionMap.put("tblOverlap", new W_tblOverlapAction());
		actionMap.put("tblpPr", new W_tblpPrAction());
		// tblPrChange is registered again further down, and the later put replaces this instance.
		actionMap.put("tblPrChange", new W_tblPrChangeAction());
		actionMap.put("tblStyle", new W_tblStyleAction());
		actionMap.put("tblStyleColBandSize", new W_tblStyleColBandSizeAction());
		actionMap.put("tblStyleRowBandSize", new W_tblStyleRowBandSizeAction());
		actionMap.put("tblW", new W_tblWAction());
		actionMap.put("tr", new W_trAction());
		actionMap.put("trPr", new W_trPrAction());
		actionMap.put("cnfStyle", new W_cnfStyleAction());
		actionMap.put("cantSplit", new W_cantSplitAction());
		actionMap.put("gridAfter", new W_gridAfterAction());
		actionMap.put("gridBefore", new W_gridBeforeAction());
		actionMap.put("tblHeader", new W_tblHeaderAction());
		actionMap.put("trHeight", new W_trHeightAction());
		// trPrChange is registered again further down, and the later put replaces this instance.
		actionMap.put("trPrChange", new W_trPrChangeAction());
		actionMap.put("wAfter", new W_wAfterAction());
		actionMap.put("wBefore", new W_wBeforeAction());
		actionMap.put("tc", new W_tcAction());
		actionMap.put("tcPr", new W_tcPrAction());
		actionMap.put("gridSpan", new W_gridSpanAction());
		actionMap.put("hMerge", new W_hMergeAction());
		// Both spellings are mapped because keys are case-sensitive. Each spelling gets its own
		// W_hMergeAction instance.
		actionMap.put("hmerge", new W_hMergeAction());
		actionMap.put("vMerge", new W_vMergeAction());
		// Lower-case variant of vMerge, handled by a separate instance of the same class.
		actionMap.put("vmerge", new W_vMergeAction());
		actionMap.put("noWrap", new W_noWrapAction());
		actionMap.put("tcBorders", new W_tcBordersAction());
		actionMap.put("tcFitText", new W_tcFitTextAction());
		actionMap.put("tcMar", new W_tcMarAction());
		actionMap.put("tcW", new W_tcWAction());
		actionMap.put("vAlign", new W_vAlignAction());
		actionMap.put("tblStylePr", new W_tblStylePrAction());
		actionMap.put("sectPr", new W_sectPrAction());
		actionMap.put("cols", new W_colsAction());
		actionMap.put("col", new W_colAction());
		actionMap.put("docGrid", new W_docGridAction());
		actionMap.put("headerReference", new W_headerReferenceAction());
		actionMap.put("footerReference", new W_footerReferenceAction());
		actionMap.put("formProt", new W_formProtAction());
		actionMap.put("lnNumType", new W_lnNumTypeAction());
		actionMap.put("noEndnote", new W_noEndnoteAction());
		actionMap.put("paperSrc", new W_paperSrcAction());
		actionMap.put("pgBorders", new W_pgBordersAction());
		actionMap.put("pgMar", new W_pgMarAction());
		actionMap.put("pgNumType", new W_pgNumTypeAction());
		actionMap.put("pgSz", new W_pgSzAction());
		actionMap.put("rtlGutter", new W_rtlGutterAction());
		actionMap.put("titlePg", new W_titlePgAction());
		actionMap.put("type", new W_typeAction());
		actionMap.put("activeWritingStyle", new W_activeWritingStyleAction());
		actionMap.put("alignBordersAndEdges", new W_alignBordersAndEdgesAction());
		actionMap.put("alwaysMergeEmptyNamespace", new W_alwaysMergeEmptyNamespaceAction());
		actionMap.put("alwaysShowPlaceholderText", new W_alwaysShowPlaceholderTextAction());
		actionMap.put("attachedTemplate", new W_attachedTemplateAction());
		actionMap.put("autoFormatOverride", new W_autoFormatOverrideAction());
		actionMap.put("autoHyphenation", new W_autoHyphenationAction());
		actionMap.put("bookFoldPrinting", new W_bookFoldPrintingAction());
		actionMap.put("bookFoldPrintingSheets", new W_bookFoldPrintingSheetsAction());
		actionMap.put("bookFoldRevPrinting", new W_bookFoldRevPrintingAction());
		actionMap.put("bordersDoNotSurroundFooter", new W_bordersDoNotSurroundFooterAction());
		actionMap.put("bordersDoNotSurroundHeader", new W_bordersDoNotSurroundHeaderAction());
		actionMap.put("characterSpacingControl", new W_characterSpacingControlAction());
		actionMap.put("clickAndTypeStyle", new W_clickAndTypeStyleAction());
		actionMap.put("clrSchemeMapping", new W_clrSchemeMappingAction());
		actionMap.put("consecutiveHyphenLimit", new W_consecutiveHyphenLimitAction());
		actionMap.put("defaultTableStyle", new W_defaultTableStyleAction());
		actionMap.put("defaultTabStop", new W_defaultTabStopAction());
		actionMap.put("displayBackgroundShape", new W_displayBackgroundShapeAction());
		actionMap.put("displayHorizontalDrawingGridEvery", new W_displayHorizontalDrawingGridEveryAction());
		actionMap.put("displayVerticalDrawingGridEvery", new W_displayVerticalDrawingGridEveryAction());
		actionMap.put("documentType", new W_documentTypeAction());
		actionMap.put("doNotDisplayPageBoundaries", new W_doNotDisplayPageBoundariesAction());
		actionMap.put("doNotHyphenateCaps", new W_doNotHyphenateCapsAction());
		actionMap.put("doNotShadeFormData", new W_doNotShadeFormDataAction());
		actionMap.put("doNotValidateAgainstSchema", new W_doNotValidateAgainstSchemaAction());
		actionMap.put("drawingGridHorizontalOrigin", new W_drawingGridHorizontalOriginAction());
		actionMap.put("drawingGridHorizontalSpacing", new W_drawingGridHorizontalSpacingAction());
		actionMap.put("drawingGridVerticalOrigin", new W_drawingGridVerticalOriginAction());
		actionMap.put("drawingGridVerticalSpacing", new W_drawingGridVerticalSpacingAction());
		actionMap.put("embedTrueTypeFonts", new W_embedTrueTypeFontsAction());
		actionMap.put("endnotePr", new W_endnotePrAction());
		actionMap.put("numFmt", new W_numFmtAction());
		actionMap.put("numRestart", new W_numRestartAction());
		actionMap.put("numStart", new W_numStartAction());
		actionMap.put("pos", new W_posAction());
		actionMap.put("endnote", new W_endnoteAction());
		actionMap.put("evenAndOddHeaders", new W_evenAndOddHeadersAction());
		actionMap.put("footnotePr", new W_footnotePrAction());
		actionMap.put("footnote", new W_footnoteAction());
		actionMap.put("formsDesign", new W_formsDesignAction());
		actionMap.put("gutterAtTop", new W_gutterAtTopAction());
		actionMap.put("hideGrammaticalErrors", new W_hideGrammaticalErrorsAction());
		actionMap.put("hideSpellingErrors", new W_hideSpellingErrorsAction());
		actionMap.put("hyphenationZone", new W_hyphenationZoneAction());
		actionMap.put("ignoreMixedContent", new W_ignoreMixedContentAction());
		actionMap.put("linkStyles", new W_linkStylesAction());
		actionMap.put("mirrorMargins", new W_mirrorMarginsAction());
		actionMap.put("noLineBreaksAfter", new W_noLineBreaksAfterAction());
		actionMap.put("noLineBreaksBefore", new W_noLineBreaksBeforeAction());
		actionMap.put("noPunctuationKerning", new W_noPunctuationKerningAction());
		actionMap.put("printFormsData", new W_printFormsDataAction());
		actionMap.put("printFractionalCharacterWidth", new W_printFractionalCharacterWidthAction());
		actionMap.put("printPostScriptOverText", new W_printPostScriptOverTextAction());
		actionMap.put("printTwoOnOne", new W_printTwoOnOneAction());
		actionMap.put("proofState", new W_proofStateAction());
		actionMap.put("removePersonalInformation", new W_removePersonalInformationAction());
		actionMap.put("revisionView", new W_revisionViewAction());
		actionMap.put("saveFormsData", new W_saveFormsDataAction());
		actionMap.put("saveInvalidXml", new W_saveInvalidXmlAction());
		actionMap.put("savePreviewPicture", new W_savePreviewPictureAction());
		actionMap.put("themeFontLang", new W_themeFontLangAction());
		actionMap.put("view", new W_viewAction());
		actionMap.put("zoom", new W_zoomAction());
		actionMap.put("abstractNum", new W_abstractNumAction());
		actionMap.put("lvl", new W_lvlAction());
		actionMap.put("multiLevelType", new W_multiLevelTypeAction());
		actionMap.put("nsid", new W_nsidAction());
		actionMap.put("tmpl", new W_tmplAction());
		actionMap.put("styleLink", new W_styleLinkAction());
		actionMap.put("numStyleLink", new W_numStyleLinkAction());
		actionMap.put("isLgl", new W_isLglAction());
		actionMap.put("legacy", new W_legacyAction());
		actionMap.put("lvlJc", new W_lvlJcAction());
		actionMap.put("lvlRestart", new W_lvlRestartAction());
		actionMap.put("lvlText", new W_lvlTextAction());
		actionMap.put("start", new W_startAction());
		actionMap.put("suff", new W_suffAction());
		actionMap.put("num", new W_numAction());
		actionMap.put("abstractNumId", new W_abstractNumIdAction());
		actionMap.put("fldChar", new W_fldCharAction());
		actionMap.put("fldSimple", new W_fldSimpleAction());
		actionMap.put("hyperlink", new W_hyperlinkAction());
		actionMap.put("bookmarkStart", new W_bookmarkStartAction());
		actionMap.put("bookmarkEnd", new W_bookmarkEndAction());
		actionMap.put("commentRangeStart", new W_commentRangeStartAction());
		actionMap.put("commentRangeEnd", new W_commentRangeEndAction());
		actionMap.put("commentReference", new W_commentReferenceAction());
		actionMap.put("comment", new W_commentAction());
		actionMap.put("compat", new W_compatAction());
		actionMap.put("useSingleBorderforContiguousCells", new W_useSingleBorderforContiguousCellsAction());
		actionMap.put("wpJustification", new W_wpJustificationAction());
		actionMap.put("noTabHangInd", new W_noTabHangIndAction());
		actionMap.put("noLeading", new W_noLeadingAction());
		actionMap.put("spaceForUL", new W_spaceForULAction());
		actionMap.put("noColumnBalance", new W_noColumnBalanceAction());
		actionMap.put("balanceSingleByteDoubleByteWidth", new W_balanceSingleByteDoubleByteWidthAction());
		actionMap.put("noExtraLineSpacing", new W_noExtraLineSpacingAction());
		actionMap.put("doNotLeaveBackslashAlone", new W_doNotLeaveBackslashAloneAction());
		actionMap.put("ulTrailSpace", new W_ulTrailSpaceAction());
		actionMap.put("doNotExpandShiftReturn", new W_doNotExpandShiftReturnAction());
		actionMap.put("spacingInWholePoints", new W_spacingInWholePointsAction());
		actionMap.put("lineWrapLikeWord6", new W_lineWrapLikeWord6Action());
		actionMap.put("printBodyTextBeforeHeader", new W_printBodyTextBeforeHeaderAction());
		actionMap.put("printColBlack", new W_printColBlackAction());
		actionMap.put("wpSpaceWidth", new W_wpSpaceWidthAction());
		actionMap.put("showBreaksInFrames", new W_showBreaksInFramesAction());
		actionMap.put("subFontBySize", new W_subFontBySizeAction());
		actionMap.put("suppressBottomSpacing", new W_suppressBottomSpacingAction());
		actionMap.put("suppressTopSpacing", new W_suppressTopSpacingAction());
		actionMap.put("suppressSpacingAtTopOfPage", new W_suppressSpacingAtTopOfPageAction());
		actionMap.put("suppressTopSpacingWP", new W_suppressTopSpacingWPAction());
		actionMap.put("suppressSpBfAfterPgBrk", new W_suppressSpBfAfterPgBrkAction());
		actionMap.put("swapBordersFacingPages", new W_swapBordersFacingPagesAction());
		actionMap.put("convMailMergeEsc", new W_convMailMergeEscAction());
		actionMap.put("truncateFontHeightsLikeWP6", new W_truncateFontHeightsLikeWP6Action());
		actionMap.put("mwSmallCaps", new W_mwSmallCapsAction());
		actionMap.put("usePrinterMetrics", new W_usePrinterMetricsAction());
		actionMap.put("doNotSuppressParagraphBorders", new W_doNotSuppressParagraphBordersAction());
		actionMap.put("wrapTrailSpaces", new W_wrapTrailSpacesAction());
		actionMap.put("footnoteLayoutLikeWW8", new W_footnoteLayoutLikeWW8Action());
		actionMap.put("shapeLayoutLikeWW8", new W_shapeLayoutLikeWW8Action());
		actionMap.put("alignTablesRowByRow", new W_alignTablesRowByRowAction());
		actionMap.put("forgetLastTabAlignment", new W_forgetLastTabAlignmentAction());
		actionMap.put("adjustLineHeightInTable", new W_adjustLineHeightInTableAction());
		actionMap.put("autoSpaceLikeWord95", new W_autoSpaceLikeWord95Action());
		actionMap.put("noSpaceRaiseLower", new W_noSpaceRaiseLowerAction());
		actionMap.put("doNotUseHTMLParagraphAutoSpacing", new W_doNotUseHTMLParagraphAutoSpacingAction());
		actionMap.put("layoutRawTableWidth", new W_layoutRawTableWidthAction());
		actionMap.put("layoutTableRowsApart", new W_layoutTableRowsApartAction());
		actionMap.put("useWord97LineBreakRules", new W_useWord97LineBreakRulesAction());
		actionMap.put("doNotBreakWrappedTables", new W_doNotBreakWrappedTablesAction());
		actionMap.put("doNotSnapToGridInCell", new W_doNotSnapToGridInCellAction());
		actionMap.put("selectFldWithFirstOrLastChar", new W_selectFldWithFirstOrLastCharAction());
		actionMap.put("applyBreakingRules", new W_applyBreakingRulesAction());
		actionMap.put("doNotWrapTextWithPunct", new W_doNotWrapTextWithPunctAction());
		actionMap.put("doNotUseEastAsianBreakRules", new W_doNotUseEastAsianBreakRulesAction());
		actionMap.put("useWord2002TableStyleRules", new W_useWord2002TableStyleRulesAction());
		actionMap.put("growAutofit", new W_growAutofitAction());
		actionMap.put("useFELayout", new W_useFELayoutAction());
		actionMap.put("useNormalStyleForList", new W_useNormalStyleForListAction());
		actionMap.put("doNotUseIndentAsNumberingTabStop", new W_doNotUseIndentAsNumberingTabStopAction());
		actionMap.put("useAltKinsokuLineBreakRules", new W_useAltKinsokuLineBreakRulesAction());
		actionMap.put("allowSpaceOfSameStyleInTable", new W_allowSpaceOfSameStyleInTableAction());
		actionMap.put("doNotSuppressIndentation", new W_doNotSuppressIndentationAction());
		actionMap.put("doNotAutofitConstrainedTables", new W_doNotAutofitConstrainedTablesAction());
		actionMap.put("autofitToFirstFixedWidthCell", new W_autofitToFirstFixedWidthCellAction());
		actionMap.put("underlineTabInNumList", new W_underlineTabInNumListAction());
		actionMap.put("displayHangulFixedWidth", new W_displayHangulFixedWidthAction());
		actionMap.put("splitPgBreakAndParaMark", new W_splitPgBreakAndParaMarkAction());
		actionMap.put("doNotVertAlignCellWithSp", new W_doNotVertAlignCellWithSpAction());
		actionMap.put("doNotBreakConstrainedForcedTable", new W_doNotBreakConstrainedForcedTableAction());
		actionMap.put("doNotVertAlignInTxbx", new W_doNotVertAlignInTxbxAction());
		actionMap.put("useAnsiKerningPairs", new W_useAnsiKerningPairsAction());
		actionMap.put("cachedColBalance", new W_cachedColBalanceAction());
		actionMap.put("encoding", new W_encodingAction());
		actionMap.put("optimizeForBrowser", new W_optimizeForBrowserAction());
		actionMap.put("relyOnVML", new W_relyOnVMLAction());
		actionMap.put("allowPNG", new W_allowPNGAction());
		actionMap.put("doNotRelyOnCSS", new W_doNotRelyOnCSSAction());
		actionMap.put("doNotSaveAsSingleFile", new W_doNotSaveAsSingleFileAction());
		actionMap.put("doNotOrganizeInFolder", new W_doNotOrganizeInFolderAction());
		actionMap.put("doNotUseLongFileNames", new W_doNotUseLongFileNamesAction());
		actionMap.put("pixelsPerInch", new W_pixelsPerInchAction());
		actionMap.put("targetScreenSz", new W_targetScreenSzAction());
		actionMap.put("saveSmartTagsAsXml", new W_saveSmartTagsAsXmlAction());
		actionMap.put("comments", new W_commentsAction());
		actionMap.put("cellDel", new W_cellDelAction());
		actionMap.put("cellIns", new W_cellInsAction());
		actionMap.put("cellMerge", new W_cellMergeAction());
		actionMap.put("del", new W_delAction());
		actionMap.put("ins", new W_insAction());
		actionMap.put("moveFrom", new W_moveFromAction());
		actionMap.put("moveTo", new W_moveToAction());
		// A numbering change is handled only directly under numPr, where W_numberingChangeAction
		// attaches it to the paragraph's list properties.
		actionMap.put("numberingChange", new W_numberingChangeAction());
		actionMap.put("pPrChange", new W_pPrChangeAction());
		// This overwrites the rPrChange entry put earlier, so this instance is the one that is
		// actually looked up.
		actionMap.put("rPrChange", new W_rPrChangeAction());
		actionMap.put("sectPrChange", new W_sectPrChangeAction());
		// This overwrites the earlier tblPrChange entry with a new instance of the same class.
		actionMap.put("tblPrChange", new W_tblPrChangeAction());
		// This overwrites the earlier trPrChange entry with a new instance of the same class.
		actionMap.put("trPrChange", new W_trPrChangeAction());
		actionMap.put("tcPrChange", new W_tcPrChangeAction());
		actionMap.put("trackRevisions", new W_trackRevisionsAction());
	}
}
