/*
 * Converts a parsed XML document model (W_wordDocument and its w:, wx:, aml:, o: and vml element
 * objects) into a write model Document. converter fixes the order: document and custom properties,
 * fonts, styles, lists, list-style links, DocPr, then the body, whose sections, paragraphs,
 * tables, runs, fields, notes, comments, bookmarks and text boxes become elements of stories. Each
 * property object is interned in the document PropertiesPool, and elements keep the returned
 * integer id as their attributes. Instance maps carry state between calls: comment and bookmark
 * starts are matched to their ends by AML id, source style ids are mapped to model style ids, and
 * marker runs wait in a list until a paragraph exists to hold them. Offsets of every story,
 * bookmark and annotation are refreshed once, after the whole body is built.
 */
package com.tf.write.filter.xmlmodel;

import com.tf.base.TFLog;
import com.tf.write.filter.Debug;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.docx.types.CT_TargetScreenSz;
import com.tf.write.filter.xmlmodel.o.CustomProperty;
import com.tf.write.filter.xmlmodel.o.O_CustomDocumentProperties;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;
import com.tf.write.filter.xmlmodel.vml.IBgPict;
import com.tf.write.filter.xmlmodel.vml.W_binData;
import com.tf.write.filter.xmlmodel.vml.W_docOleData;
import com.tf.write.filter.xmlmodel.w.W_defaultFonts;
import com.tf.write.filter.xmlmodel.w.W_docPr;
import com.tf.write.filter.xmlmodel.w.W_font;
import com.tf.write.filter.xmlmodel.w.W_fonts;
import com.tf.write.filter.xmlmodel.w.W_panose_1;
import com.tf.write.filter.xmlmodel.w.W_sig;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.event.IFastDocumentLoadListener;
import com.tf.write.model.list.ListUtils;
import com.tf.write.model.properties.CustomProperties;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.properties.DocumentProperties;
import com.tf.write.model.properties.Fonts;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListStyle;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.Style;
import com.tf.write.model.struct.DocumentProtection;
import com.tf.write.model.struct.Font;
import com.tf.write.model.struct.Panose1;
import com.tf.write.model.struct.RFonts;
import com.tf.write.model.struct.Sig;
import com.tf.write.model.util.StyleUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;
import com.tf.write.constant.IDocPrValue;
import com.tf.write.constant.INumberFormatValue;
import com.tf.write.filter.xmlmodel.w.KinsokuProperty;
import com.tf.write.filter.xmlmodel.w.LongHexNumberType;
import com.tf.write.filter.xmlmodel.w.W_characterSpacingControl;
import com.tf.write.filter.xmlmodel.w.W_clickAndTypeStyle;
import com.tf.write.filter.xmlmodel.w.W_compat;
import com.tf.write.filter.xmlmodel.w.W_defaultTableStyle;
import com.tf.write.filter.xmlmodel.w.W_documentProtection;
import com.tf.write.filter.xmlmodel.w.W_endnote;
import com.tf.write.filter.xmlmodel.w.W_endnotePr;
import com.tf.write.filter.xmlmodel.w.W_footnote;
import com.tf.write.filter.xmlmodel.w.W_footnotePr;
import com.tf.write.filter.xmlmodel.w.W_proofState;
import com.tf.write.filter.xmlmodel.w.W_revisionView;
import com.tf.write.filter.xmlmodel.w.W_targetScreenSz;
import com.tf.write.model.properties.Compat;
import com.tf.write.model.properties.EdnDocProperties;
import com.tf.write.model.properties.FntDocProperties;
import com.tf.write.model.struct.NoLineBreaks;
import com.tf.write.model.struct.Note;
import java.util.Vector;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.xmlmodel.aml.HParaEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HParaEndComment;
import com.tf.write.filter.xmlmodel.aml.HParaStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HParaStartComment;
import com.tf.write.filter.xmlmodel.aml.HTblRowEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblRowEndComment;
import com.tf.write.filter.xmlmodel.aml.HTblRowStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblRowStartComment;
import com.tf.write.filter.xmlmodel.w.Caption;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;
import com.tf.write.filter.xmlmodel.w.ITblRow;
import com.tf.write.filter.xmlmodel.w.W_body;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_tbl;
import com.tf.write.filter.xmlmodel.w.W_tblGrid;
import com.tf.write.filter.xmlmodel.w.W_tc;
import com.tf.write.filter.xmlmodel.w.W_tr;
import com.tf.write.filter.xmlmodel.wx.WX_pBdrGroup;
import com.tf.write.filter.xmlmodel.wx.WX_sect;
import com.tf.write.model.CommentStory;
import com.tf.write.model.bookmark.BookMark;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.struct.TblGrid;
import com.tf.write.util.Converter;
import com.tf.write.filter.xmlmodel.aml.HCellPropContent;
import com.tf.write.filter.xmlmodel.aml.HTblCellEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblCellEndComment;
import com.tf.write.filter.xmlmodel.aml.HTblCellStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblCellStartComment;
import com.tf.write.filter.xmlmodel.w.ITblCell;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import com.tf.write.filter.xmlmodel.w.W_wAfter;
import com.tf.write.filter.xmlmodel.w.W_wBefore;
import com.tf.write.model.Story.BranchElement;
import com.tf.write.model.Story.Element;
import com.tf.write.model.Story.LeafElement;
import com.tf.write.model.XML.Tag;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.filter.xmlmodel.aml.AML_content;
import com.tf.write.filter.xmlmodel.aml.HRunComment;
import com.tf.write.filter.xmlmodel.aml.HRunContent;
import com.tf.write.filter.xmlmodel.aml.HRunDeletion;
import com.tf.write.filter.xmlmodel.aml.HRunEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HRunEndComment;
import com.tf.write.filter.xmlmodel.aml.HRunFormatting;
import com.tf.write.filter.xmlmodel.aml.HRunInsertion;
import com.tf.write.filter.xmlmodel.aml.HRunStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HRunStartComment;
import com.tf.write.filter.xmlmodel.w.HHyperLinkBookmark;
import com.tf.write.filter.xmlmodel.w.HHyperLinkFile;
import com.tf.write.filter.xmlmodel.w.HHyperLinkMail;
import com.tf.write.filter.xmlmodel.w.HHyperLinkWeb;
import com.tf.write.filter.xmlmodel.w.IRunContent;
import com.tf.write.filter.xmlmodel.w.W_fldSimple;
import com.tf.write.filter.xmlmodel.w.W_hlink;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.model.FtnEdnStory;
import com.tf.write.model.properties.Properties;
import com.tf.drawing.IShape;
import com.tf.write.filter.drawing.IVmlModel;
import com.tf.write.filter.drawing.W_pict;
import com.tf.write.filter.xmlmodel.aml.HParaContent;
import com.tf.write.filter.xmlmodel.aml.HRunContentComment;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.filter.xmlmodel.vml.V_textbox;
import com.tf.write.filter.xmlmodel.w.INote;
import com.tf.write.filter.xmlmodel.w.W_delInstrText;
import com.tf.write.filter.xmlmodel.w.W_delText;
import com.tf.write.filter.xmlmodel.w.W_fldChar;
import com.tf.write.filter.xmlmodel.w.W_instrText2;
import com.tf.write.filter.xmlmodel.w.W_rt;
import com.tf.write.filter.xmlmodel.w.W_ruby;
import com.tf.write.filter.xmlmodel.w.W_rubyBase;
import com.tf.write.filter.xmlmodel.w.W_rubyPr;
import com.tf.write.filter.xmlmodel.w.W_sym;
import com.tf.write.filter.xmlmodel.w.W_t;
import com.tf.write.filter.xmlmodel.w.W_tab;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.struct.RTab;
import com.tf.write.model.struct.Symbol;
import com.tf.write.model.util.ModelUtils;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.filter.xmlmodel.w.W_col;
import com.tf.write.filter.xmlmodel.w.W_cols;
import com.tf.write.filter.xmlmodel.w.W_docGrid;
import com.tf.write.filter.xmlmodel.w.W_hdr;
import com.tf.write.filter.xmlmodel.w.W_lnNumType;
import com.tf.write.filter.xmlmodel.w.W_paperSrc;
import com.tf.write.filter.xmlmodel.w.W_pgBorders;
import com.tf.write.filter.xmlmodel.w.W_pgMar;
import com.tf.write.filter.xmlmodel.w.W_pgNumType;
import com.tf.write.filter.xmlmodel.w.W_pgSz;
import com.tf.write.filter.xmlmodel.w.W_textFlow;
import com.tf.write.filter.xmlmodel.w.W_vAlign;
import com.tf.write.model.HdrFtrStory;
import com.tf.write.model.struct.Border;
import com.tf.write.model.struct.Col;
import com.tf.write.model.struct.Cols;
import com.tf.write.model.struct.PageBorder;
import com.tf.write.filter.xmlmodel.w.HTabVector;
import com.tf.write.filter.xmlmodel.w.StyleParagraph;
import com.tf.write.filter.xmlmodel.w.W_framePr;
import com.tf.write.filter.xmlmodel.w.W_listPr;
import com.tf.write.filter.xmlmodel.w.W_pBdr;
import com.tf.write.filter.xmlmodel.w.W_shd;
import com.tf.write.filter.xmlmodel.w.W_styles;
import com.tf.write.filter.xmlmodel.w.W_tblBorders;
import com.tf.write.filter.xmlmodel.w.W_tblCellMar;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.model.properties.TablePositioningProperties;
import com.tf.write.model.struct.Margins;
import com.tf.write.model.struct.Tab;
import com.tf.write.model.struct.TableWidth;
import com.tf.write.model.struct.Tabs;
import com.tf.write.constant.IUnderLineValue;
import com.tf.write.filter.xmlmodel.w.HMargin;
import com.tf.write.filter.xmlmodel.w.HMarginSide;
import com.tf.write.filter.xmlmodel.w.W_asianLayout;
import com.tf.write.filter.xmlmodel.w.W_bdr;
import com.tf.write.filter.xmlmodel.w.W_rFonts;
import com.tf.write.filter.xmlmodel.w.W_tcBorders;
import com.tf.write.filter.xmlmodel.w.W_tcMar;
import com.tf.write.model.struct.AsianLayout;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.ParaBorder;
import com.tf.write.model.struct.RowHeight;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.TableBorder;
import com.tf.write.model.struct.TableCellBorder;
import com.tf.write.model.struct.Underline;
import java.awt.Color;
import com.tf.write.filter.xmlmodel.aml.HParaPropContent;
import com.tf.write.filter.xmlmodel.aml.HRunPropContent;
import com.tf.write.filter.xmlmodel.aml.HSectPropContent;
import com.tf.write.filter.xmlmodel.aml.HTableGridPropContent;
import com.tf.write.filter.xmlmodel.aml.HTablePropContent;
import com.tf.write.filter.xmlmodel.aml.HTblCellPropContent;
import com.tf.write.filter.xmlmodel.aml.HTblRowPropContent;
import com.tf.write.filter.xmlmodel.w.HFtnEdnPropsElt;
import com.tf.write.filter.xmlmodel.w.W_list;
import com.tf.write.filter.xmlmodel.w.W_listDef;
import com.tf.write.filter.xmlmodel.w.W_lists;
import com.tf.write.filter.xmlmodel.w.W_lvl;
import com.tf.write.filter.xmlmodel.w.W_lvlOverride;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.annotation.AnnotationManager;
import com.tf.write.model.properties.EndNoteProperties;
import com.tf.write.model.properties.FootNoteProperties;
import com.tf.write.model.properties.FrameProperties;
import com.tf.write.model.properties.List;
import com.tf.write.model.properties.Lists;
import com.tf.write.model.properties.LvlOverride;
import com.tf.common.framework.context.ContextData;
import com.tf.common.framework.context.DocumentContext;
import com.tf.write.filter.xmlmodel.w.StyleCharacter;
import com.tf.write.filter.xmlmodel.w.StyleList;
import com.tf.write.filter.xmlmodel.w.StyleTable;
import com.tf.write.filter.xmlmodel.w.W_legacy;
import com.tf.write.filter.xmlmodel.w.W_style;
import com.tf.write.filter.xmlmodel.w.W_tblStylePr;
import com.tf.write.memory.WriteMemoryManager;
import com.tf.write.model.properties.CharacterStyle;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.properties.TableStyleOverride;
import com.tf.write.model.struct.Legacy;
import com.tf.write.model.struct.TableStyleOverrides;
import com.tf.write.util.ElementIterator;

/**
 * 
 * Converter
 * 
 */

public class W_wordDocument2WriteModelConverter implements IFastLoadingImporter{
	/**
	 * Static, so every converter instance sees the same value; converter only reads it through
	 * get_docOleData, and no method of this class assigns it.
	 */
	private static W_docOleData _docOleData = null;
	/**
	 * Static like _docOleData and read only through get_bgPict; no method of this class assigns
	 * it.
	 */
	private static IBgPict _bgPict = null;
	/**
	 * Single optional listener; it stays null until addIFastLoadingListener is called, and
	 * converter and convertSection test it for null before notifying it.
	 */
	private IFastDocumentLoadListener iFastLoadingListener;

	/** comment와 bookmark용 HashMap */
	private HashMap<Integer, Integer> commentMap = new HashMap<Integer, Integer>();
	/**
	 * Maps the numeric AML id of a bookmark to its index in the document's bookmark manager. End
	 * handlers remove the entry once the end offset is set, so a second end with the same id is
	 * ignored.
	 */
	private HashMap<Integer, Integer> bookMarkMap = new HashMap<Integer, Integer>();
	/**
	 * Marker runs for bookmark or comment starts found between paragraphs, where no paragraph
	 * exists yet to hold them. processExtraAmlRuns attaches them to the front of the next
	 * converted paragraph and then empties the list.
	 */
	private ArrayList<Story.LeafElement> addExtraAmlRunList = new ArrayList<Story.LeafElement>();
	
	/**
	 * Filled by convertLists for each ListDef that names a listStyleLink, and read afterwards by
	 * fillListStyleLink to copy missing levels from the linked list style.
	 */
	private HashMap<ListDef, String> listStyleLinkMap = new HashMap<ListDef, String>();
	/**
	 * Field state shared across runs and paragraphs: a separate fldChar sets it, an end fldChar
	 * clears it, and while it is true every W_t and W_tab run is marked as a visible field result.
	 */
	private boolean isResultText = false;
	
	/**
	 * Holds a renamed style id pushed by changeW_styleIdToWriteModelStyleId when a source style id
	 * is already taken by another pool style; convertStyles pops it right after the mapping call,
	 * so at most one entry is pending at a time.
	 */
	private Stack<String> changedStyleIdStack = new Stack<String>();
	/**
	 * Maps every converted source styleId to the model style id chosen for it. Paragraph, run,
	 * table and list conversion use it to resolve pStyle, rStyle, tblStyle and basedOn references.
	 */
	private HashMap<String, Integer> duplecatedStyles = new HashMap<String, Integer>();
	/**
	 * Styles whose basedOn target had no id yet when the style was converted; convertStyles
	 * revisits them after all styles are registered.
	 */
	private HashMap<Style, String> postProcessingStyles = new HashMap<Style, String>();
	/**
	 * Source paragraph style id to newly allocated model style id. getStyleMappingID keeps one map
	 * per source style type, so the same id string used by two types gets two model ids.
	 */
	private HashMap<String, Integer> paraStylesIDMap = new HashMap<String, Integer>();
	/**
	 * Same as paraStylesIDMap for source table styles (source type 2).
	 */
	private HashMap<String, Integer> tableStyleIDMap = new HashMap<String, Integer>();
	/**
	 * Same as paraStylesIDMap for source character styles (source type 0).
	 */
	private HashMap<String, Integer> charStylesIDMap = new HashMap<String, Integer>();
	/**
	 * Same as paraStylesIDMap for source list styles (source type 3); createLvl also looks up
	 * picture bullet ids in it.
	 */
	private HashMap<String, Integer> listStylesIDMap = new HashMap<String, Integer>();

	public static W_docOleData get_docOleData() {
		return _docOleData;
	}
	public static IBgPict get_bgPict() {
		return _bgPict;
	}
	
	/**
	 * Entry point. isDestructive, when true, detaches the document and custom properties from
	 * wordDoc once copied and is passed down as the through flag, which makes convertSection null
	 * out each source body element once converted. The same flag reaches convertStyles as
	 * includeDefaultPpr and createParaPr as isUseAuto.
	 */
	public void converter(W_wordDocument wordDoc, com.tf.write.model.Document document, boolean isDestructive) {
	    // Properties
		O_DocumentProperties oDocumentProperties = wordDoc.get_oDocumentProperties();
		// A fresh DocumentProperties replaces whatever the pool held, so fields the source lacks
		// take the defaults that convertDocumentProperties supplies.
		DocumentProperties tfDocumentProperties = new DocumentProperties();
		convertDocumentProperties(oDocumentProperties, tfDocumentProperties, isDestructive);
		document.getPropertiesPool().setDocumentProperties(tfDocumentProperties);
		if (isDestructive) {
			// Nulling the source reference lets it be reclaimed; anything that reads wordDoc's
			// document properties afterwards gets null.
			wordDoc.set_oDocumentProperties(null);
		}

		O_CustomDocumentProperties oCustomDocumentProperties = wordDoc.get_oCustomDocumentProperties();
		CustomProperties tfCustomProperties = new CustomProperties();
        // setCustomProperties is called once per property with the same object; when the iterator
        // is empty it is never called and the pool keeps its previous custom properties.
        for (Iterator<CustomProperty> iterator = oCustomDocumentProperties.propertyIterator(); iterator.hasNext();) {
            convertCustomDocumentProperties(iterator.next(), tfCustomProperties, isDestructive);
            document.getPropertiesPool().setCustomProperties(tfCustomProperties);
        }
		if (isDestructive) {
			wordDoc.set_oCustomDocumentProperties(null);
		}

		// fonts element
		W_fonts sourceWFonts = wordDoc.get_fonts();
		// The Fonts object is taken from the pool and filled in place, so setFonts stores back the
		// same instance with the source fonts appended.
		Fonts tfFonts = document.getPropertiesPool().getFonts();
		convertFonts(sourceWFonts, tfFonts, document, isDestructive);
		document.getPropertiesPool().setFonts(tfFonts);
		// Styles must come before lists and the body: createLvl, createParaPr and createRunPr
		// resolve style references through duplecatedStyles, which convertStyles fills.
		convertStyles(wordDoc, document, isDestructive);
		convertLists(wordDoc, document, isDestructive);

		// Runs after both convertStyles and convertLists, since it needs list styles already in
		// the pool and the ListDefs recorded by convertLists.
		fillListStyleLink(document);
		
		// w:docOleData > W_docOleData
		final W_docOleData docOleData = get_docOleData();
		if (docOleData != null) {
			// docPr/binData > W_binData
			final W_binData bd = docOleData.get_binData();
			if (bd != null) {
				switch (bd.get_nameType()) {
				case 1:
					bd.get_name();
					break;
				default:
					break;
				}
			}
		}
		
		// docPr/bgPict
		if (get_bgPict() != null) {
		}
		
		// document/docPr > DocPr
		W_docPr docPr = wordDoc.get_docPr();
		DocPr tfDocPr = new DocPr();
		// DocPr is built into a new object and stored, replacing any earlier one in the pool.
		convertDocPr(docPr, tfDocPr, isDestructive);
		document.getPropertiesPool().setDocPr(tfDocPr);
		
		// document/body
		convertBody(wordDoc, wordDoc.get_body(), document, document.newStory(XML.Tag.w_body), isDestructive);

		// EndNotice.
		if (iFastLoadingListener != null) {
			// Sent once, after convertBody has also refreshed all offsets through updatePosition.
			iFastLoadingListener.end();
		}
	}
	
	/**
	 * Fill the abstractNum that was not translated by linked style definition.
	 * @param document
	 */
	private void fillListStyleLink (Document document) {
		// For each ListDef that links a list style, takes the ListDef named by that style's
		// paragraph list properties and copies levels from it into the linked ListDef wherever
		// they are missing.
		PropertiesPool pool = document.getPropertiesPool();
		// 연결된 스타일에서 리스트 정보를 가지고 있는 ListDef를 콜렉트한다.
		for (ListDef listDef : listStyleLinkMap.keySet()) {
			// The cast assumes the style found for the link string is a ListStyle.
			ListStyle ls = (ListStyle) StyleUtils.getStyleFromStyleId(pool, listStyleLinkMap.get(listDef));
			int paraPropId = ls.getParagraphProperties(true);
			// -1 means the list style carries no paragraph properties, so there is no source
			// ListDef and the link is left unfilled.
			if(paraPropId != -1) {
				// The list property value read here is used directly as the ListDef id passed to
				// ListUtils.getListDef.
				int listDefId = pool.getParagraphProperties(paraPropId).getListPr(true);
				ArrayList<Lvl> oldSrc = ListUtils.getListDef(pool, listDefId).getLvl(true);
				int size = oldSrc.size();
				ArrayList<Lvl> oldDest = listDef.getLvl(true);

				// 리스트에 레벨들의 값이 한개라도 없는 경우 모두 붙여넣는다.
				if (oldDest == null) {
					for (int i = 0; i < size; i++) {
							listDef.addLvl(oldSrc.get(i));
					}
				} else
				for (int i = 0; i < size; i++) {
					// 없는 레벨만 레벨을 가져다 넣는다.
					if (oldDest.get(i) == null) {
						listDef.addLvl(oldSrc.get(i));
					}
				}
			}
		}
	}

	/**
	 * Document Properties 변환
	 * 
	 * @param oDocumentProperties
	 */
	private void convertDocumentProperties(O_DocumentProperties oDocumentProperties, DocumentProperties tfDocumentProperties, boolean isDestructive) {

		// oDP::title > DP::title
		String title = oDocumentProperties.get_title();
		// Each text property is copied only when present; a null leaves the DocumentProperties
		// default in place.
		if (title != null) {
			tfDocumentProperties.setTitle(title);
		}
		
		// oDP::subject > DP::subject
		String subject = oDocumentProperties.get_subject();
		if (subject != null) {
			tfDocumentProperties.setSubject(subject);
		}
		
		// oDP::author > DP::author
		String author = oDocumentProperties.get_author();
		if (author != null) {
			tfDocumentProperties.setAuthor(author);
		}
		
		// oDP::keywords > DP::keywords
		String keywords = oDocumentProperties.get_keywords();
		if (keywords != null) {
			tfDocumentProperties.setKeywords(keywords);
		}
		
		// oDP::description > DP::description
		String desciption = oDocumentProperties.get_description();
		if (desciption != null) {
			tfDocumentProperties.setDescription(desciption);
		}
		
		// oDP::lastAuthor > DP::lastAuthor
		String lastAuthor = oDocumentProperties.get_lastAuthor();
		if (lastAuthor != null) {
			tfDocumentProperties.setLastAuthor(lastAuthor);
		}
		
		// oDP::revision > DP::revision
		Integer revision = oDocumentProperties.get_revision();
		// A missing revision becomes 1 rather than staying unset.
		if (revision != null) {
			tfDocumentProperties.setRevision(revision);
		} else {
			tfDocumentProperties.setRevision(1);
		}
		
		// oDP::totalTime > DP::totalTime
		Integer totalTime = oDocumentProperties.get_totalTime();
		// A missing total editing time becomes 0.
		if (totalTime != null) {
			tfDocumentProperties.setTotalTime(totalTime);
		} else {
			tfDocumentProperties.setTotalTime(0);
		}
		
		// oDP::lastPrinted > DP::lastPrinted
		Date lastPrinted = oDocumentProperties.get_lastPrinted();
		if (lastPrinted != null) {
			tfDocumentProperties.setLastPrinted(lastPrinted);
		}
		
		// oDP::created > DP::created
		Date created = oDocumentProperties.get_created();
		// A missing creation date becomes the time of conversion, so loading the same file twice
		// gives different values.
		if (created != null) {
			tfDocumentProperties.setCreated(created);
		} else {
			tfDocumentProperties.setCreated(new Date());
		}
		
		// oDP::lastSaved > DP::lastSaved
		Date lastSaved = oDocumentProperties.get_lastSaved();
		// A missing last-saved date also becomes the conversion time.
		if (lastSaved != null) {
			tfDocumentProperties.setLastSaved(lastSaved);
		} else {
			tfDocumentProperties.setLastSaved(new Date());
		}
		
		// oDP::pages > DP::pages
		Integer pages = oDocumentProperties.get_pages();
		// Counts such as pages, words and characters are copied only when present and are not
		// checked for range.
		if (pages != null) {
			tfDocumentProperties.setPages(pages);
		}
		
		// oDP::words > DP::words
		Integer words = oDocumentProperties.get_words();
		if (words != null) {
			tfDocumentProperties.setWords(words);
		}
		
		// oDP::characters > DP::characters
		Integer characters = oDocumentProperties.get_characters();
		if (characters != null) {
			tfDocumentProperties.setCharacters(characters);
		}
		
		// oDP::category > DP::category
		String category = oDocumentProperties.get_category();
		if (category != null) {
			tfDocumentProperties.setCategory(category);
		}
		
		// oDP::presentationFormat > DP::presentationFormat
		String presentationFormat = oDocumentProperties.get_presentationFormat();
		if (presentationFormat != null) {
			tfDocumentProperties.setPresentationFormat(presentationFormat);
		}
		
		// oDP::manager > DP::manager
		String manager = oDocumentProperties.get_manager();
		if (manager != null) {
			tfDocumentProperties.setManager(manager);
		}
		
		// oDP::company > DP::company
		String company = oDocumentProperties.get_company();
		if (company != null) {
			tfDocumentProperties.setCompany(company);
		}
		
		// oDP::hyperlinkBase > DP::hyperlinkBase
		String hyperlinkBase = oDocumentProperties.get_hyperlinkBase();
		if (hyperlinkBase != null) {
			tfDocumentProperties.setHyperlinkBase(hyperlinkBase);
		}
		
		// oDP::bytes > DP::bytes
		Integer bytes = oDocumentProperties.get_bytes();
		if (bytes != null) {
			tfDocumentProperties.setBytes(bytes);
		}
		
		// oDP::lines > DP::lines
		Integer lines = oDocumentProperties.get_lines();
		if (lines != null) {
			tfDocumentProperties.setLines(lines);
		}
		
		// oDP::paragraphs > DP::paragraphs
		Integer paragraphs = oDocumentProperties.get_paragraphs();
		if (paragraphs != null) {
			tfDocumentProperties.setParagraphs(paragraphs);
		}
		
		// oDP::charactersWithSpaces > DP::charactersWithSpaces
		Integer charactersWithSpaces = oDocumentProperties.get_charactersWithSpaces();
		if (charactersWithSpaces != null) {
			tfDocumentProperties.setCharactersWithSpaces(charactersWithSpaces);
		}
		
		// oDP::version > DP::version
		String version = oDocumentProperties.get_version();
		if (version != null) {
			tfDocumentProperties.setVersion(version);
		}
	}
	
	/**
	 * Custom Document Properties 변환
	 * 
	 * @param customProperty
	 */
	private void convertCustomDocumentProperties(CustomProperty customProperty, CustomProperties tfCustomProperties, boolean isDestructive) {
		String name = customProperty.getName();
		if (name != null) {
		}
		
		String type = customProperty.getType();
		if (type != null) {
		}
		
		String value = customProperty.getValue();
		if (value != null) {
		}
	}
	
	/**
	 * Fonts 변환
	 * 
	 * @param wFonts
	 * @param tfFonts
	 */
	private void convertFonts(W_fonts wFonts, Fonts tfFonts, Document document, boolean isDestructive) {
		// default fonts
		W_defaultFonts wDefaultFonts = wFonts.get_defaultFonts();
		// Only faces present in w:defaultFonts overwrite the pool's default RFonts, which
		// getDefaultFonts(true) returns for editing in place; absent faces keep their previous
		// value.
		if (wDefaultFonts != null) {
			RFonts rFonts = document.getPropertiesPool().getFonts().getDefaultFonts(true);
			
			// ascii
			String ascii = wDefaultFonts.get_ascii();
			if (ascii != null) {
				rFonts.ascii = ascii;
			}
			
			// fareast
			String fareast = wDefaultFonts.get_fareast();
			if (fareast != null) {
				rFonts.fareast = fareast;
			}
			
			// hAnsi
			String hAnsi = wDefaultFonts.get_h_ansi();
			if (hAnsi != null) {
				rFonts.hansi = hAnsi;
			}
			
			// cs
			String cs = wDefaultFonts.get_cs();
			if (cs != null) {
				rFonts.cs = cs;
			}
		}
		
		// font
		for (Enumeration enumeration = wFonts.elements(); enumeration.hasMoreElements();) {
			W_font wFont = (W_font) enumeration.nextElement();
			if (wFont == null) {
				continue;
			}
			
			// Name
			String name = wFont.get_name();
			Font tfFont = new Font();
			// The name is set even when null.
			tfFont.setName(name);
			// altName
			String altName = wFont.get_altName();
			// An empty altName is treated like a missing one.
			if (altName != null && altName.length() > 0) {
				tfFont.setAltName(altName);
			}
			
			// panose1: two hex digits per byte
			W_panose_1 wPanose1 = wFont.get_panose();
			if (wPanose1 != null) {
				// The array size comes from the panose element, and each byte is read as two hex
				// characters at offset index*2 of its string form.
				byte[] bytePanose = new byte[wPanose1.getSize()];
				boolean parseError = false;
				for (int index = 0; index < bytePanose.length; index++) {
					// Example: for index 2 the substring is characters 4 and 5.
					String temp= wPanose1.toString().substring(index * 2, index * 2 + 2);
					try {
						// The hex pair is turned into a decimal string and then into a signed
						// byte, so pairs up to 7F (127) succeed while any pair of 80 or above
						// exceeds the byte range and raises NumberFormatException.
						temp = String.valueOf(Integer.parseInt(temp, 16));
						bytePanose[index] = Byte.parseByte(temp);
					}catch (NumberFormatException ne) {
						// A failure marks the whole panose as bad but the loop still reads the
						// remaining bytes.
						parseError = true;
						TFLog.debug(TFLog.Category.WRITE, "PANOSEDestination::handleText > NumberFomratException : " +wPanose1);
					}
				}
				// The panose is attached only if every byte parsed.
				if (!parseError){					
					tfFont.setPanose(new Panose1(bytePanose));
				}
			}
			
			// charset
			int wCharset = wFont.get_charset();
			// -1 means the charset is absent.
			if (wCharset != -1) {
				tfFont.setCharset(wCharset);
			}
			
			// familyName
			String familyName = wFont.get_familyName();
			if (familyName != null && familyName.length() > 0) {
				tfFont.setFamilyName(familyName);
			}
			
			// notTrueType
			Boolean notTrueType = wFont.get_notTrueType();
			if (notTrueType != null) {
				// Both branches store the same value, so notTrueType is copied whenever it is
				// present.
				if (notTrueType.booleanValue()) {
					tfFont.setNotTrueType(notTrueType);
				} else {
					tfFont.setNotTrueType(notTrueType);
				}
			}
			
			// pitch
			int wPitch = wFont.get_pitch();
			// Only pitch 0, 1 and 2 are copied; any other value is dropped, with an assertion only
			// in debug builds.
			switch(wPitch) {
			case 0:
			case 1:
			case 2:
				tfFont.setPitch(wPitch);
				break;
			default :
				if (Debug.DEBUG) {
					Debug.ASSERT(false, "Invalid Pitch Value...", true);
				}
			}
			
			// sig
			W_sig wSig = wFont.get_sig();
			if (wSig != null) {
				// The six signature fields are passed in source order: usb0 to usb3, then csb0 and
				// csb1.
				tfFont.setSig(new Sig(
						wSig.get_usb0(), wSig.get_usb1(), wSig.get_usb2(), wSig.get_usb3(), wSig.get_csb0(), wSig.get_csb1()));
			}
			
			// The font is added even when its name is null.
			tfFonts.addFont(tfFont);
		}
	}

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
        // Both branches store the source value, so view is always copied.
        if (view != 1) {
            documentDocPr.setView(view);
        } else {
            documentDocPr.setView(1);
        }
        // zoom_val
        int zoom_val = docPr.get_zoom_val();
        // As with view, zoom_val is always copied.
        if (zoom_val != 0) {
            documentDocPr.setZoomVal(zoom_val);
        } else {
            documentDocPr.setZoomVal(0);
        }

        // zoom_percent
        int zoom_percent = docPr.get_zoom_percent();
        // Zoom percent outside 10..500 falls back to 100; for example 5 becomes 100 and 250 is
        // kept.
        if (zoom_percent >= 10 && zoom_percent <= 500) {
            documentDocPr.setZoomPercent(zoom_percent);
        } else {
            documentDocPr.setZoomPercent(100);
        }

        // removePersonalInformation
        boolean value = docPr.is_removePersonalInformation();
        // This and the flags below are copied only when true, so a false source value leaves the
        // DocPr default untouched.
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
        // Spelling and grammar states are written only when both are true, and then each is stored
        // as 0; in every other case neither is set.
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
        // Both branches store the source value, so documentType is always copied.
        if (documentType != 0) {
            documentDocPr.setDocumentType(documentType);
        } else {
            documentDocPr.setDocumentType(0);
        }
        // revisionView
        W_revisionView w_revisionView = docPr.get_revisionView();
        // Only false values are written for the revision view switches, so DocPr is expected to
        // default each of them to true.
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
        // A protection object is stored whenever w:documentProtection exists; enforcement is
        // always written, formatting only when true.
        if (w_docProtection != null) {
            DocumentProtection docProtection = new DocumentProtection();
            // The edit value is taken from get_edit but only when get_editType is non-null.
            if (w_docProtection.get_editType() != null) {
                docProtection.setEdit(w_docProtection.get_edit());
            }
            if (w_docProtection.get_formatting()) {
                docProtection.setFormatting(true);
            }
            if (w_docProtection.get_enforcement()) {
                docProtection.setEnforcement(true);
            } else {
                docProtection.setEnforcement(false);
            }
            LongHexNumberType unprotectPassword = w_docProtection.get_unprotectPassword();
            if (unprotectPassword != null) {
                // The password's hex string is parsed as a base-16 long, so hex 1F is stored as
                // 31.
                docProtection.setUnprotectPassword(Long.parseLong(unprotectPassword.toHexString(), 16));
            }
            documentDocPr.setDocumentProtection(docProtection);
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
        // A limit of 0 is treated as unset.
        if (iValue != 0) {
            documentDocPr.setConsecutiveHyphenLimit(iValue);
        }
        // hyphenationZone
        iValue = docPr.get_hyphenationZone();
        // 360 is treated as the default hyphenation zone and not stored; any other value,
        // including 0, is stored.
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
        if (iValue != 0) {
            documentDocPr.setBookFoldPrintingSheets(iValue);
        }
        // drawingGridHorizontalSpacing
        iValue = docPr.get_drawingGridHorizontalSpacing();
        // 180 is treated as the default grid spacing and not stored; the vertical spacing below
        // uses the same rule.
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
        // 1 is treated as the default grid display interval and not stored; the vertical interval
        // uses the same rule.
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
        if (w_characterSpacingControl != null) {
            int wccVal = w_characterSpacingControl.get_val();
            // Values 0 to 2 are copied; any other value is stored as 0 rather than dropped.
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

            // A kinsoku list is stored only when both the characters and the language are present.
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
        // The value is stored only when it differs from IDocPrValue.DEFAULT_PIXELSPERINCH.
        if (iValue != IDocPrValue.DEFAULT_PIXELSPERINCH) {
            documentDocPr.setPixelsPerInch(iValue);
        }
        // targetScreenSz
        W_targetScreenSz w_targetScreenSz = docPr.get_targetScreenSz();
        // The value must be in 0..10 and must not be 3, so value 3 is never stored; the switch
        // then indexes CT_TargetScreenSz.SCREEN_SIZES with it.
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
                documentDocPr.setTargetScreenSz(CT_TargetScreenSz.SCREEN_SIZES[targetScreenSzVal]);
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
        // Unlike the flags above, these four are stored only when false, so DocPr is expected to
        // default them to true.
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
        // Footnote settings: position must be 0..3, number format must be below
        // INumberFormatValue.FMT_VALUES.length, restart must be 0..2; other values are dropped and
        // missing ones stay unset.
        if (w_footnotePr != null) {
            FntDocProperties docProperties = new FntDocProperties();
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
                if (numFormat_val < INumberFormatValue.FMT_VALUES.length) {
                    docProperties.setNumFmt(numFormat_val);
                }
            }

            if (w_footnotePr.get_numStart_val() != null) {
                docProperties.setNumStart(w_footnotePr.get_numStart_val());
            }
            if (w_footnotePr.get_numRestart_val() != null) {
                int numRestart_val = w_footnotePr.get_numRestart_val();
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
            // Each source footnote entry becomes a Note whose type is kept only in 0..3 and whose
            // suppressRef is copied when present.
            int fntCount = w_footnotePr.get_footnotes().size();
            Vector<W_footnote> list = w_footnotePr.get_footnotes();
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
                docProperties.addFootNote(note);
            }
            documentDocPr.setFtnDocPr(docProperties);
        }
        // endnotePr
        W_endnotePr w_endnotePr = docPr.get_endnotePr();
        // Endnote settings follow the same rules and ranges as the footnote block above, and each
        // entry becomes a Note added with addEndNote.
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
        // Each compatibility flag is copied only when true; the Compat object is attached whenever
        // w:compat exists, even if every flag is false.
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

	/**
	 * Returns true only for 0 through 10; convertDocPr uses it as a guard before indexing the
	 * screen size table.
	 */
	private static boolean istargetScreenSzValid(int val) {
		switch (val) {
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
				break;
			default:
				return false;
		}
		return true;
	}

	/**
	* body의 section들을 story로 변환한다.
	*/
	private void convertBody(W_wordDocument w_wordDocument, W_body body, Document document, int storyType, boolean through) {
		// The story id passed in is resolved here, and every section of the body is converted in
		// order into that one story.
		Story story = document.getStory(storyType);
		int len = body.countSection();

		for (int i = 0; i < len; i++) {
			convertSection(w_wordDocument, body.getSection(i), story, through);
		}

		// content 추가 후 offset 을 갱신한다.
		updatePosition(document);
	}

	private void convertSection(W_wordDocument w_wordDocument, WX_sect section, Story story, boolean through) {

		// The listener is told about new elements only when the story being filled is the main
		// story; headers, footers and notes also pass through here without notifications.
		int binderStory = story.getDocument().getMainStory();
		int newSectStory = story.getID();

		// root에 1개 이상 section이 존재할 경우, 종전 Element에 인위적으로 구분형태로 만들어 주어야 한다.

		final int sectElemCount = story.getRootElement().getElementCount();
		if (sectElemCount > 0) {
			final Story.Element lastSectElem = story.getContentRootElement();
			// When the previous content root already carries section properties (attributes other
			// than -1), the story's last leaf is retagged with run type 7 to close that section
			// before a new one is opened.
			if (lastSectElem != null && lastSectElem.getAttributes() != -1/* default attr*/) {
				// 이전 content root 의 마지막 run을 section 끝 run으로 바꾼다.
				final Story.Element lastRef = story.getLeafElement(story.getLength() - 1);
				final PropertiesPool ppPool = lastRef.getPropertiesPool();
				// The run properties are cloned and re-pooled so the pool entry, which other runs
				// may share, is left unchanged.
				final RunProperties endRunProp = ppPool.getRunProperties(lastRef.getAttributes()).clone();
				endRunProp.setRunType(7);
				lastRef.setAttributes(ppPool.addRunProperties(endRunProp));
			}
		}

		// Opens a fresh content root for this section; the section properties below are attached
		// to it and paragraphs are then added to it.
		story.prepareContentRootElement();

		// 1. Section property를 정의한다.
		W_sectPr sectPr = section.get_sectPr();

		if (sectPr != null) {
			SectionProperties sectProperties = createSectionPr(w_wordDocument, sectPr, story.getContentRootElement(), through);
			int sectionProp = story.getDocument().getPropertiesPool().addSectionProperties(sectProperties);
			story.getContentRootElement().setAttributes(sectionProp);
		}
		story.closeContentRootElement();

		// 2. Section의 rootElement에 대해서 각각의 Element를 변환시킨다.

		Vector v = section.getParaLevelElement();
		// The elements are copied to an array so that, with through set, both the array slot and
		// the source vector slot can be nulled as each element is done.
		IParaLevelElement[] elts = (IParaLevelElement[]) v.toArray(new IParaLevelElement[0]);
		// Holds the content root's last seen child count, so each new child is reported once; if
		// one source element adds several children, only the last one is reported, e.g. going from
		// 3 to 5 reports only the child at index 4.
		int checkCount = 0;

		for (int i = 0; i < elts.length; i++) {
			// Element로 바꾸고
			convertParaLevelElement(w_wordDocument, elts[i], story.getContentRootElement(), through);

			// 새로 추가된 Element를 listener에 알린다.
			if ((binderStory == newSectStory) && iFastLoadingListener != null) {
				int sectionElementCount = story.getContentRootElement().getElementCount();
				if (sectionElementCount != checkCount) {
					checkCount = sectionElementCount;
					Story.Element lastElement = story.getContentRootElement().getElement(checkCount - 1);
					fireLoadedElement(lastElement);
				}
			}

			// With through set, each source element is released right after conversion.
			if (through) {
				elts[i] = null;
				v.setElementAt(null, i);
			}
		}
	}

	private void convertParaLevelElement(W_wordDocument w_wordDocument, IParaLevelElement elt, Story.Element lastElem, boolean through) {

		// Dispatches on the element class; paragraphs, tables, captions and the paragraph-level
		// bookmark and comment markers are handled, and other classes produce nothing.
		if (elt instanceof W_p) {

			PropertiesPool ppPool = lastElem.getPropertiesPool();

			W_p e = (W_p) elt;
			// The paragraph is attached to its parent before its properties and runs are filled.
			Story.BranchElement paragraph = lastElem.getStory().createBranchElement(XML.Tag.w_p, lastElem);
			lastElem.add(paragraph);

			// 문단 스타일 값을 넣는다.
			W_pPr ppr = e.get_pPr();
			if (ppr != null) {
				// The parent element is passed so createParaPr can check indents against the
				// section width.
				ParagraphProperties pp = createParaPr(w_wordDocument, lastElem.getDocument(), ppr, lastElem, null, through);
				paragraph.setAttributes(ppPool.addParagraphProperties(pp));
			}
			// List and annotation registration happen only when the pool resolves properties for
			// the paragraph's attributes.
			if (ppPool.getParagraphProperties(paragraph.getAttributes()) != null) {

				processParaLevelListProperties(paragraph);
				processParaLevelAnnotationProperties(paragraph);

			}

			// Marker runs queued for bookmark or comment starts found before this paragraph are
			// inserted ahead of its own runs.
			processExtraAmlRuns(paragraph);

			int count = e.countOfRun();
			for (int i = 0; i < count; i++) {
				convertRunLevelElement(w_wordDocument, e.getRunElt(i), null, paragraph, through);
			}

			// The resolved properties supply the run properties for the end-of-paragraph run,
			// which is added after all content runs.
			ParagraphProperties pp = ParagraphPropertiesResolver.getParagraphProperties(paragraph);
			// 문단 끝 run을 추가한다.
			Story.LeafElement runEnd = paragraph.getStory().createLeafElement(XML.Tag.w_r, paragraph);
			// The end run holds NEW_LINE_STRING; setRunType then re-pools its properties with run
			// type 5.
			addRun(paragraph, runEnd, IDelimiterSymbols.NEW_LINE_STRING);
			runEnd.setAttributes(pp.getRunProperties(true/*default*/));
			this.setRunType(runEnd, 5);

		} else if (elt instanceof W_tbl) {
			convertTable(w_wordDocument, (W_tbl) elt, lastElem, through);
		} else if (elt instanceof WX_pBdrGroup) {
			// WX_pBdrGroup를 접했을 경우, 무시한다.
			WX_pBdrGroup pBdrGrp = (WX_pBdrGroup) elt;

		} else if (elt instanceof Caption) {
			// A caption is converted like a paragraph but gets no end run, no list or annotation
			// registration and no queued marker runs.
			Caption e = (Caption) elt;

			W_pPr ppr = e.get_pPr();

			Story.BranchElement caption = lastElem.getStory().createBranchElement(XML.Tag.w_p, lastElem);
			lastElem.add(caption);

			if (ppr != null) {
				ParagraphProperties pp = createParaPr(w_wordDocument, lastElem.getDocument(), ppr, lastElem, null, through);
				caption.setAttributes(caption.getPropertiesPool().addParagraphProperties(pp));
			}

			Enumeration runIter = e.runElements();
			while (runIter.hasMoreElements()) {
				IRunLevelElement next = (IRunLevelElement) runIter.nextElement();
				convertRunLevelElement(w_wordDocument, next, null, caption, through);
			}
		} else if (elt instanceof HParaStartBookmark) {
			// 최상위 (Story) level 에서 만나는 Bookmark.

			HParaStartBookmark bookMarkStart = ((HParaStartBookmark) elt);

			String uniqueAMLID = null;

			// 1. AML 적 Property를 만든다.
			AnnotationProperties bookMarkAP = new AnnotationProperties();

			bookMarkAP.setAuthor(bookMarkStart.get_author());
			HDate bookMarkDate = bookMarkStart.get_createdate();
			if (bookMarkDate != null) {
				bookMarkAP.setCreateDate(bookMarkDate.toString());
			}
			bookMarkAP.setID(uniqueAMLID = bookMarkStart.get_id());
			bookMarkAP.setInitials(bookMarkStart.get_initials());
			bookMarkAP.setName(bookMarkStart.get_name());
			bookMarkAP.setType("Word.Bookmark.Start");

			// 2. BookmarkManager를 통하여, AMLID를 매핑해준다.
			Document jdoc = lastElem.getDocument();

			int bookMarkID = jdoc.getBookmarkManager().addBookMark();

			BookMark bookMark = jdoc.getBookmarkManager().getBookMark(bookMarkID);

			bookMark.setAnnotationProperties(bookMarkAP);
			bookMark.setRelevantStoryID(lastElem.getStory().getID());

			// 3. Bookmark Element를 저장한다.
			// put dummy run in order to mark the place
			RunProperties rp = new RunProperties();
			rp.setRunType(14);
			rp.setBookMarkID(bookMarkID);

			// The marker run is created with no parent and is not placed in the story here;
			// processExtraAmlRuns adds it to the next paragraph.
			Story.LeafElement refer = lastElem.getStory().createLeafElement(XML.Tag.w_r, null/* ref element*/);
			refer.setAttributes(refer.getPropertiesPool().addRunProperties(rp));

			addExtraAmlRunList.add(refer);

			// A provisional start offset, one SPECIAL_STRING past the current story length, where
			// the marker will sit; processExtraAmlRuns may reset it when it places the run.
			bookMark.setStartOffset(refer.getStory().getLength() + IDelimiterSymbols.SPECIAL_STRING.length()/* size */);

			// AML ids must be decimal integers; Integer.parseInt throws NumberFormatException
			// otherwise.
			bookMarkMap.put(Integer.parseInt(uniqueAMLID), bookMarkID);

		} else if (elt instanceof HParaEndBookmark) {

			final Document jdoc = lastElem.getDocument();
			final HParaEndBookmark bookMarkEnd = ((HParaEndBookmark) elt);

			// An end whose id was never started, or was already closed, is ignored.
			Integer beginCommentIndex = Integer.valueOf(bookMarkEnd.get_id());
			Integer bmBookMarkId = bookMarkMap.get(beginCommentIndex);
			if (bmBookMarkId != null) {
				int bookMarkID = bmBookMarkId.intValue();
				BookMark bookMark = jdoc.getBookmarkManager().getBookMark(bookMarkID);
				// The end offset is the story length at this point, i.e. after all text converted
				// so far.
				bookMark.setEndOffset(lastElem.getStory().getLength());

				final int startOffset = bookMark.getStartOffset();
				final int endOffset = bookMark.getEndOffset();

				// end offset이 start offset보다 앞서지 않도록 한다.
				if (startOffset > endOffset) {
					bookMark.setEndOffset(startOffset);
				}
				// The bookmark is registered as an annotation only once it has both offsets; the
				// map entry is then dropped.
				jdoc.addAnnotationElement(bookMark);
				bookMarkMap.remove(beginCommentIndex);
			}
		} else if (elt instanceof HParaStartComment) {
			// Comment를 처리한다.
			HParaStartComment paraStartComment = ((HParaStartComment) elt);

			AnnotationProperties commAP = new AnnotationProperties();

			commAP.setAuthor(paraStartComment.get_author());
			HDate commDate = paraStartComment.get_createdate();
			if (commDate != null) {
				commAP.setCreateDate(commDate.toString());
			}

			String uniqueAMLID = paraStartComment.get_id();
			commAP.setID(uniqueAMLID);
			commAP.setInitials(paraStartComment.get_initials());
			commAP.setName(paraStartComment.get_name());
			commAP.setType("Word.Comment");

			// Comment Story를 생성하고, 저장한다.
			Document jdoc = lastElem.getDocument();

			// Each comment gets its own CommentStory; its start offset is the current length of
			// the story that holds the comment mark.
			int newStoryId = jdoc.newStory(XML.Tag.aml_content);

			CommentStory dummyCommentStory = (CommentStory) jdoc.getStory(newStoryId);
			dummyCommentStory.setRelevantStoryID(lastElem.getStory().getID());
			dummyCommentStory.setStartOffset(lastElem.getStory().getLength());
			dummyCommentStory.setCommentAnnotProp(commAP);

			// put dummy run in order to mark the place
			RunProperties rp = new RunProperties();
			rp.setRunType(13);
			rp.setStoryID(newStoryId);

			// The marker run (run type 13, carrying the comment story id) is queued like the
			// bookmark marker above and placed by processExtraAmlRuns.
			Story.LeafElement refer = lastElem.getStory().createLeafElement(XML.Tag.w_r, null/* ref element*/);
			refer.setAttributes(refer.getPropertiesPool().addRunProperties(rp));

			addExtraAmlRunList.add(refer);

			commentMap.put(Integer.parseInt(uniqueAMLID), newStoryId);

		} else if (elt instanceof HParaEndComment) {
			final Document jdoc = lastElem.getDocument();
			final HParaEndComment paraEndComment = ((HParaEndComment) elt);

			// The end element is turned into AnnotationProperties, and the id these properties
			// carry is what locates the comment story.
			AnnotationProperties commProp = this.createAnnotationProperties(w_wordDocument,
					paraEndComment, null, lastElem, jdoc, null, through);

			// If no story is mapped to that id, the end is ignored; otherwise the comment's end
			// offset becomes the current story length.
			Integer beginCommentIndex = Integer.parseInt(commProp.getID(true));
			if (commentMap.get(beginCommentIndex) != null) {
				final int storyId = commentMap.get(beginCommentIndex).intValue();
				((CommentStory) lastElem.getDocument().getStory(storyId)).setEndOffset(lastElem.getStory().getLength());
			}
		}
	}

	private void processExtraAmlRuns(Story.Element paragraph) {

		// Attaches each queued marker run to this paragraph, appending one SPECIAL_STRING per
		// marker so each occupies a character in the story.
		if (addExtraAmlRunList.size() > 0) {
			Document jdoc = paragraph.getDocument();

			for (Story.LeafElement run : addExtraAmlRunList) {
				run.setParentElement((Story.BranchElement) paragraph);
				addRun(paragraph, run, IDelimiterSymbols.SPECIAL_STRING);

				PropertiesPool ppool = jdoc.getPropertiesPool();

				RunProperties rsrp = ppool.getRunProperties(run.getAttributes());
				Integer bookMarkId = rsrp.getBookMarkID(true/*default*/);
				// A bookmark marker carries a bookmark manager index; if that index is also a key
				// of bookMarkMap, the bookmark's start offset is moved to the story length after
				// the marker, otherwise the run is registered as an annotation element.
				if (bookMarkId.intValue() != -1) {
					if (bookMarkMap.get(bookMarkId) != null) {
						BookMark bookMark = jdoc.getBookmarkManager().getBookMark(bookMarkMap.get(bookMarkId).intValue());
						bookMark.setStartOffset(paragraph.getStory().getLength());
					} else {
						jdoc.addAnnotationElement(run, false);
					}
				} else {
					// A comment marker carries its story id; the comment's start offset moves to
					// the story length after the marker.
					Integer storyId = rsrp.getStoryID();
					if (storyId.intValue() != -1) {
						CommentStory dummyCommentStory = (CommentStory) jdoc.getStory(storyId);
						dummyCommentStory.setStartOffset(run.getStory().getLength());
					} else {
						TFLog.error(TFLog.Category.WRITE, "Sect에 이상한 Run이 들어온다!");
					}
				}
			}
			// Clearing ensures each queued marker is placed in exactly one paragraph.
			addExtraAmlRunList.clear();
		}
	}

	/**
	* Paragraph의 List관계에 있는 관계 Attribute들을 처리하는 메소드
	*/
	private void processParaLevelListProperties(Story.Element paragraphElem) {

		// Registers the paragraph with the list number manager when it has list properties of its
		// own, or else when its paragraph style's properties do.
		ParagraphProperties myParagraphProperties = ParagraphPropertiesResolver.getParagraphProperties(paragraphElem);

		final ListProperties listProperties = myParagraphProperties.getListPr(true);

		if (listProperties != null) {
			// 자신이 직접 ListProperties를 보유한 케이스
			Document jdoc = paragraphElem.getDocument();

			jdoc.getListNumberManager().addList(paragraphElem, listProperties);
		} else {

			PropertiesPool ppPool = paragraphElem.getPropertiesPool();

			// The paragraph's style id is resolved to a ParagraphStyle; no style means no list
			// registration.
			final ParagraphStyle paragraphStyle = (ParagraphStyle) ppPool.getStyle(ParagraphPropertiesResolver.getParagraphProperties(paragraphElem).getStyle(true));
			if (paragraphStyle != null) {

				final int paraPropIndex = paragraphStyle.getParagraphProperties(true);
				if (paraPropIndex != -1) {
					ParagraphProperties styleBasedParagraphProperties = ppPool.getParagraphProperties(paraPropIndex);

					ListProperties nestedListProperties = styleBasedParagraphProperties.getListPr(true);

					if (nestedListProperties != null) {
						// 스타일이 ListProperties를 보유한 케이스

						if (nestedListProperties.getIlfo(true).intValue() == -1) {
							// 위 문단 속성이 ilfo가 유효하지 않는 경우 상위 문단 속성에서 numbering id 을 상속받도록 한다.
							final int refParagraphIndex = ((ParagraphStyle) ppPool.getStyle(paragraphStyle.getBasedOn(true))).getParagraphProperties(true);

							// When the style's list properties have ilfo -1, the basedOn style's
							// list supplies the numbering id; the style's ListProperties object is
							// updated in place, so later paragraphs with the same style see the
							// inherited value.
							final ParagraphProperties refParagraphProperties = ppPool.getParagraphProperties(refParagraphIndex);

							final ListProperties inheritedList = refParagraphProperties.getListPr(true);

							// getIlfo(false) can be null, and then the paragraph is not registered
							// at all.
							final Integer inheritedNumberingId = inheritedList.getIlfo(false);
							if (inheritedNumberingId != null) {
								nestedListProperties.setIlfo(inheritedNumberingId);

								Document jdoc = paragraphElem.getDocument();

								jdoc.getListNumberManager().addList(paragraphElem, nestedListProperties);
							}
						} else {
							Document jdoc = paragraphElem.getDocument();

							jdoc.getListNumberManager().addList(paragraphElem, nestedListProperties);
						}
					}
				}
			}
		}
	}

	private void processParaLevelAnnotationProperties(Story.Element paragraphElem) {

		PropertiesPool ppPool = paragraphElem.getPropertiesPool();
		// The paragraph becomes an annotation element when its own pooled paragraph properties
		// carry AnnotationProperties (read with getAnnotationProperties(false)).
		final ParagraphProperties myPP = ppPool.getParagraphProperties(paragraphElem.getAttributes());

		final AnnotationProperties annotProperty = myPP.getAnnotationProperties(false);
		if (annotProperty != null) {
			Document jdoc = paragraphElem.getDocument();

			jdoc.addAnnotationElement(paragraphElem, false);
		}
	}

	// Table을 변환한다.
	private void convertTable(W_wordDocument w_wordDocument, W_tbl table, Story.Element lastElem, boolean through) {

		Document jdoc = lastElem.getDocument();
		// The table branch is added to the parent before any rows; its TableProperties are pooled
		// and attached only after all rows, once the grid is known.
		Story.BranchElement dummyTableBranch = lastElem.getStory().createBranchElement(XML.Tag.w_tbl, lastElem);
		lastElem.add(dummyTableBranch);

		TableProperties tableProps = createTableProperties(w_wordDocument, jdoc, table.get_tblPr(), lastElem, through);

		// 2. grid정보를 저장한다.
		W_tblGrid tblGrid = table.get_tblGrid();

		// When the source has a usable w:tblGrid, its column widths become the TblGrid and rows
		// are converted without grid fitting.
		if (tblGrid != null && tblGrid.getTableGrid() != null && tblGrid.getTableGrid().length > 0) {
			tableProps.setTblGrid(new TblGrid(tblGrid.getTableGrid()));

			// 3. row를 돌면서 table을 구성한다.
			for (int i = 0, len = table.count_row(); i < len; i++) {
				convertTableRow(w_wordDocument, table.get_row(i), dummyTableBranch, through);
			}

			// tblGrid의 annotation은 처리하지 않는다.
			if (tblGrid.get_annotation() != null) {
			}
		} else {
			// Without a grid, column boundaries are derived from the rows; if the first row is an
			// annotation row, this branch converts no rows.
			Vector<Integer> gridSpanInfo = null;

			ITblRow tblRow = table.get_row(0);
			if (!tblRow.is_aml_annotation()) {

				W_tr tblFirstRow = (W_tr) tblRow;
				Vector<Integer> vecGridPos = tblFirstRow.get_gridColPos();

				// work around. using w:gridCol
				if (vecGridPos != null && vecGridPos.size() > 1) {
					// span을 생성한다.
					gridSpanInfo = makeSpanInfo(table);
					// makeSpanInfo returns sorted absolute positions, so each column width is the
					// gap between neighbors; for rows with positions [0,100,300] and [0,200,300]
					// the merged list is [0,100,200,300] and the widths [100,100,100].
					int before = gridSpanInfo.get(0).intValue();
					int[] span = new int[gridSpanInfo.size() - 1];
					int i = 0;
					for (int rowColIndex = 1, rowColSize = gridSpanInfo.size(); rowColIndex < rowColSize; rowColIndex++) {
						int current = gridSpanInfo.elementAt(rowColIndex).intValue();
						span[i++] = current - before;
						before = current;
					}
					tableProps.setTblGrid(new TblGrid(span));

				} else {
					// makeSpanInfo_old returns cumulative right edges starting after 0, so widths
					// are measured from 0; edges [100,250] give widths [100,150].
					gridSpanInfo = makeSpanInfo_old(table);
					int before = 0;
					int[] span = new int[gridSpanInfo.size()];
					for (int ii = 0, size = gridSpanInfo.size(); ii < size; ii++) {
						int current = gridSpanInfo.elementAt(ii).intValue();
						span[ii] = current - before;
						before = current;
					}
					tableProps.setTblGrid(new TblGrid(span));
				}

				// 3. row를 돌면서 table을 구성한다.
				int len = table.count_row();
				for (int i = 0; i < len; i++) {
					final ITblRow tblRow1 = table.get_row(i);

					// Annotation rows between real rows only close comments and bookmarks at the
					// current story length; start markers at row level are only logged.
					if (!tblRow1.is_aml_annotation()) {
						convertTableRow(w_wordDocument, (W_tr) tblRow1, dummyTableBranch, gridSpanInfo, through);
					} else {
						if (tblRow1 instanceof HTblRowStartComment) {
							TFLog.warn(TFLog.Category.WRITE, "appeared <w:tr> level comment-start");

						} else if (tblRow1 instanceof HTblRowEndComment) {
							Integer beginCommentIndex = Integer.valueOf(((HTblRowEndComment) tblRow1).get_id());

							if (commentMap.get(beginCommentIndex) != null) {
								final int storyId = commentMap.get(beginCommentIndex).intValue();
								final CommentStory comment = (CommentStory) lastElem.getDocument().getStory(storyId);
								comment.setEndOffset(lastElem.getStory().getLength());
							}

						} else if (tblRow1 instanceof HTblRowStartBookmark) {
							TFLog.warn(TFLog.Category.WRITE, "appeared <w:tr> level bookmark-start");

						} else if (tblRow1 instanceof HTblRowEndBookmark) {
							Integer beginBookMarkIndex = Integer.valueOf(((HTblRowEndBookmark) tblRow1).get_id());

							Integer bmRef = bookMarkMap.get(beginBookMarkIndex);
							if (bmRef != null) {
								BookMark bookMark = jdoc.getBookmarkManager().getBookMark(bmRef);
								bookMark.setEndOffset(lastElem.getStory().getLength());
								jdoc.addAnnotationElement(bookMark);
								bookMarkMap.remove(beginBookMarkIndex);
							}

						}
					}
				}
			}
		}

		// 4. Table properties를 table element의 attribute로 설정한다.
		dummyTableBranch.setAttributes(jdoc.getPropertiesPool().addTableProperties(tableProps));

	}

	/**
	 * gridSpan인포를 만든다.
	 */
	private Vector<Integer> makeSpanInfo(W_tbl table) {
		// Merges the gridColPos lists of all non-annotation rows into one ascending list with no
		// duplicates.
		Vector<Integer> gridSpanInfo = new Vector<Integer>();

		int row_count = table.count_row();
		for (int r_i = 0; r_i < row_count; r_i++) {
			ITblRow row = table.get_row(r_i);

			// Returns null as soon as a non-annotation row has no gridColPos.
			if (!row.is_aml_annotation()) {
				if (((W_tr) row).get_gridColPos() == null) {
					return null;
				}
				// 검색 위치는 한 row 안에서 이어진다.
				int i = 0;
				// The index i carries over from one position to the next within a row, since a
				// row's positions ascend and a search can resume where the last one stopped.
				for (int gridColPos_index = 0, gridColPos_count = ((W_tr) row).get_gridColPos()
						.size(); gridColPos_index < gridColPos_count; gridColPos_index++) {
					int current = ((Integer) ((W_tr) row).get_gridColPos().elementAt(gridColPos_index)).intValue();
					// Stops at the first stored value that is not smaller: an equal value is
					// already present, and a larger one means the position is inserted before it;
					// inserting 150 into [0,100,200] gives [0,100,150,200].
					for (; i < gridSpanInfo.size(); i++) {
						int tmp = gridSpanInfo.elementAt(i).intValue();
						if (current < tmp) {
							gridSpanInfo.insertElementAt(new Integer(current), i);
							break;

						} else if (current == tmp) {
							break;
						}
					}
					// Running past the end means the position is larger than all stored ones, so
					// it is appended.
					if (i == gridSpanInfo.size()) {
						gridSpanInfo.addElement(new Integer(current));
					}
				}
			}
		}

		return gridSpanInfo;
	}

	/**
	 * w:gridColPos가 없을 때 셀의 gridCol 값을 누적하여 gridSpan 인포를 만든다.
	 */
	private Vector<Integer> makeSpanInfo_old(W_tbl table) {

		Vector<Integer> gridSpanInfo = new Vector<Integer>();
		// 강제적으로 오차범위를 줌
		int dMargin = (int) (Converter.convert(5, 1.0F, 0) / 2.0F);

		// dMargin, half of Converter.convert(5, 1.0F, 0), is the tolerance within which two
		// cumulative edges count as the same boundary.
		int tot_row = table.count_row();

		for (int r_i = 0; r_i < tot_row; r_i++) {
			ITblRow row = table.get_row(r_i);

			// annotation row는 건너뛴다.
			if (!row.is_aml_annotation()) {
				// For each row, gridSpan accumulates the cells' gridCol values, so after each cell
				// it is that cell's right edge measured from the row's start.
				int tot_cell = ((W_tr) row).getCellSize();
				int gridSpan = 0;
				int ii = 0;
				for (int c_i = 0; c_i < tot_cell; c_i++) {
					W_tc cell = (W_tc) ((W_tr) row).getCell(c_i);
					// A cell without gridCol adds nothing, so its edge equals the previous cell's
					// edge.
					if (cell.get_tcPr() != null && cell.get_tcPr().get_gridCol() != null) {
						gridSpan += cell.get_tcPr().get_gridCol().intValue();
					}

					// As in makeSpanInfo, ii resumes from the previous match within the row.
					for (; ii < gridSpanInfo.size(); ii++) {
						int current = gridSpanInfo.elementAt(ii).intValue();

						// An edge within dMargin of a stored one reuses it: with stored 1000, an
						// edge of 1000 + dMargin is matched and nothing is inserted.
						if (gridSpan >= current - dMargin && gridSpan <= current + dMargin) {
							break; // ok
						} else if (gridSpan < current) {
							gridSpanInfo.insertElementAt(new Integer(gridSpan), ii);
							break; // ok

						}
					}
					// An edge larger than every stored one is appended.
					if (ii == gridSpanInfo.size()) {
						gridSpanInfo.addElement(new Integer(gridSpan));
					}
				}
			}
		}

		return gridSpanInfo;
	}

    /**
     * Converts a row when the table has its own grid; a real row becomes a w:tr branch, annotation
     * rows close comments or bookmarks.
     */
    private void convertTableRow(W_wordDocument src, ITblRow row, Element parent, boolean isLast) {
        // The row branch is created first but added to the table only when at least one cell was
        // converted into it.
        BranchElement trStory = parent.getStory().createBranchElement(Tag.w_tr, parent);

        if (!row.is_aml_annotation()) {
            W_trPr trPr = ((W_tr) row).get_trPr();
            if (trPr != null) {

                TableRowProperties pro = createTableRowProperties(src, trPr, parent, parent.getDocument(), isLast);
                trStory.setAttributes(parent.getPropertiesPool().addTableRowProperties(pro));
            }

            for (int i = 0, length = ((W_tr) row).getCellSize(); i < length; i++) {
                convertTableCell(src, ((W_tr) row).getCell(i), trStory, isLast);
            }

            // 테이블의 자식이 있을 때만!! 넣는다.
            if (trStory.getElementCount() > 0) {
                parent.add(trStory);
                // Each row ends with an extra cell marked as a row break, holding one paragraph
                // with a single end run.
                createTableCellRun(trStory, true);
            }
        } else if (row instanceof HTblRowStartComment) {
            TFLog.warn(TFLog.Category.WRITE, "appeared <w:tr> level comment-start");
        } else if (row instanceof HTblRowEndComment) {
            // The end marker sets the comment's end offset to the story length at this point; an
            // unknown id is ignored.
            int commentId = Integer.valueOf(((HTblRowEndComment) row).get_id());
            Integer commentStoryId = commentMap.get(commentId);
            if (commentStoryId == null) {
                return;
            }

            CommentStory commentStory = (CommentStory) parent.getDocument().getStory(commentStoryId);
            commentStory.setEndOffset(parent.getStory().getLength());
        } else if (row instanceof HTblRowStartBookmark) {
            TFLog.warn(TFLog.Category.WRITE, "appeared <w:tr> level bookmark-start");
        } else if (row instanceof HTblRowEndBookmark) {
            // Closes the bookmark at the current story length, registers it as an annotation and
            // drops the map entry.
            int bookMarkId = Integer.valueOf(((HTblRowEndBookmark) row).get_id());
            Integer bookMarkIndex = bookMarkMap.get(bookMarkId);
            if (bookMarkIndex == null) {
                return;
            }
            Document doc = parent.getDocument();
            BookMark bookMark = doc.getBookmarkManager().getBookMark(bookMarkIndex);
            bookMark.setEndOffset(parent.getStory().getLength());
            doc.addAnnotationElement(bookMark);
            bookMarkMap.remove(bookMarkId);
        }
    }

    /**
     * Counts the cells of the row that are not aml annotations.
     */
    private int countCells(W_tr row) {
        // Counts the cells of the row that are not AML annotation cells.
        int val = 0;
        for (int i = 0; i < row.getCellSize(); i++) {
            if (!((ITblCell) row.getCells().elementAt(i)).is_aml_annotation()) {
                val++;
            }
        }

        return val;
    }

    /**
     * Aligns the row's gridBefore, cell grid spans and gridAfter with the table grid boundaries.
     */
    private void adjustGrid(W_tr row, Vector<Integer> boundaries) {
        // w:before와 w:after을 조정해야한다.
        // w:before 조정
        W_trPr trPr = row.get_trPr();
        // A missing trPr is created and attached to the row, since gridBefore, gridAfter, wBefore
        // and wAfter may be written into it.
        if (trPr == null) {
            trPr = new W_trPr();
            row.set_trPr(trPr);
        }
        // The row's own cell edges; the first entry is the row's left edge and each later entry is
        // a cell's right edge.
        Vector<Integer> tr_posCol = row.get_gridColPos();

        // s is the boundary index where the row's first real cell starts, and later the index of
        // the last matched cell edge.
        int s = 0;
        // With a nonzero wBefore, the skipped columns are found by comparing that width with each
        // boundary's offset from the first boundary.
        if (trPr != null && trPr.get_wBefore() != null && trPr.get_wBefore().get_w() != 0) {
            int bval = trPr.get_wBefore().get_w();

            if (trPr.get_tblCellSpacingType() != null && trPr.get_tblCellSpacing() != null) {
                int spacing = 0;
                if (trPr.get_tblCellSpacingType() == 2) {
                    spacing = trPr.get_tblCellSpacing();
                }

                // For spacing type 2, three times the cell spacing is added to the before-width
                // before matching.
                int tmp = spacing * 3;
                bval += tmp;
            }

            // The first boundary whose offset equals the width sets gridBefore exactly; the first
            // larger offset triggers a choice between it and its left neighbor, whichever is
            // closer.
            for (int i = 0; i < boundaries.size(); i++) {
                int prev0 = boundaries.elementAt(i) - boundaries.elementAt(0);
                if (bval == prev0) {
                    trPr.set_gridBefore(i);
                    s = i;
                    break;
                }
                else if (bval < prev0) {

                    if (i - 1 >= 0) {
                        // Example with boundaries [0,100,250,400] and width 120: offset 250 is the
                        // first above 120, the neighbor offset is 100, and 20 < 130 picks index 1,
                        // so gridBefore is 1 and s is 1.
                        int prev1 = boundaries.elementAt(i - 1) - boundaries.elementAt(0);

                        // 작은 값으로 파미터를 설정하자. abs(before) - prev1 < abs(after) - before
                        if (bval - prev1 < prev0 - bval) {
                            i = i - 1;
                        }
                    }
                    else {
                        boundaries.elementAt(0);
                    }

                    trPr.set_gridBefore(i);
                    s = i;

                    break;
                }
            }
        }
        else {
            // Without wBefore, the row's first position is compared with the boundaries; the first
            // boundary at or beyond it gives gridBefore and a type 2 wBefore equal to its offset
            // from the first boundary.
            boolean isFound = false;
            int k = 0;
            int gBefore = tr_posCol.elementAt(0);
            for (; k < boundaries.size(); k++) {

                int bound = boundaries.elementAt(k);
                if (gBefore <= bound) {

                    // Example with boundaries [0,100,250] and a first position of 100: k stops at
                    // 1, so gridBefore is 1, wBefore is 100 and s is 1; at k 0 nothing is written.
                    if (k != 0) {
                        trPr.set_gridBefore(k);
                        int val = boundaries.elementAt(k) - boundaries.elementAt(0);
                        trPr.set_wBefore(new W_wBefore(2, val));
                    }

                    isFound = true;
                    break;
                }
                else if (gBefore > bound) {
                    s++;
                }
            }

            // If the first position lies beyond every boundary, s falls back to 0.
            if (!isFound) {
                s = 0;
            }
        }

        // tr_posCol 와 실제 존재하는 cell사이즈를 구한다.
        if (tr_posCol.size() < countCells(row) + 1) {
            // When the row has fewer positions than real cells + 1, leading real cells are removed
            // from the source row until the counts agree; with 3 cells and 3 positions, the first
            // real cell is dropped.
            int dif = countCells(row) + 1 - tr_posCol.size();
            int idx = 0;
            while (dif > 0 && idx < row.getCellSize()) {
                if (((ITblCell) row.getCells().elementAt(idx)).is_aml_annotation()) {
                    idx++;
                    continue;
                }
                row.getCells().removeElementAt(idx);
                dif--;
            }
        }

        // count tallies annotation cells seen, so j - count is the index among real cells and
        // position j - count + 1 is that cell's right edge.
        int count = 0;
        for (int j = 0; j < row.getCellSize(); j++) {

            if (!((ITblCell) row.getCells().elementAt(j)).is_aml_annotation()) {
                W_tc tc = (W_tc) row.getCells().elementAt(j);

                // cell의 gridSpan을 구한다.
                int g1 = tr_posCol.elementAt(j - count + 1);

                // The cell's right edge is searched for an exact boundary match from s onward; the
                // match gives gridSpan k - s and becomes the new s. With boundaries
                // [0,100,250,400], s 0 and edge 250, the span is 2 and s becomes 2.
                for (int k = s; k < boundaries.size(); k++) {
                    int g2 = boundaries.elementAt(k);
                    if (tc.get_tcPr() != null && g1 == g2) {
                        tc.get_tcPr().set_gridSpan(k - s);

                        // The old properties held in the cell's annotation get the same span, so
                        // both versions of the cell agree.
                        if (tc.get_tcPr().get_annotation() != null && tc.get_tcPr().get_annotation().getContent() instanceof HCellPropContent
                                && ((HCellPropContent) tc.get_tcPr().get_annotation().getContent()).get_tcPr() != null) {
                            ((HCellPropContent) tc.get_tcPr().get_annotation().getContent()).get_tcPr().set_gridSpan(k - s);
                        }
                        s = k;
                        break;
                    }
                }
            } else {
                count++;
            }
        }

        // Without wAfter, boundaries to the right of the row's last position are counted from the
        // end; a nonzero count sets gridAfter and a type 2 wAfter covering the remaining width.
        if (!(trPr != null && trPr.get_wAfter() != null)) {
            int gAfter = tr_posCol.elementAt(tr_posCol.size() - 1);

            int k = boundaries.size() - 1;
            int gridAfter = 0;
            for (; k >= 0; k--) {

                int val = boundaries.elementAt(k);
                if (gAfter >= val) {

                    // Example with boundaries [0,100,250,400] and last position 250: 400 counts
                    // one, 250 stops the scan, so gridAfter is 1 and wAfter is 400 - 250 = 150.
                    if (gridAfter != 0) {
                        trPr.set_gridAfter(gridAfter);
                        int dif = boundaries.elementAt(boundaries.size() - 1) - boundaries.elementAt(k);
                        trPr.set_wAfter(new W_wAfter(2, dif));
                    }

                    break;
                }
                else if (gAfter < val) {
                    gridAfter++;
                }
            }
        }
        else {
            // With a source wAfter, gridAfter is the number of boundaries after index s; with four
            // boundaries and s 2 it is 1.
            trPr.set_gridAfter(boundaries.size() - 1 - s);
        }
    }

    private void convertCellsWithoutTblGrid(W_wordDocument src, W_tr row, Element tr, Element parent, boolean isLast) {
        W_trPr trPr = row.get_trPr();

        // Row properties are stored only when trPr exists and is not empty; the cells are
        // converted as they are, with spans already set by adjustGrid.
        if (trPr != null && !trPr.isEmpty()) {
            TableRowProperties pro = createTableRowProperties(src, trPr, parent, parent.getDocument(), isLast);
            tr.setAttributes(parent.getPropertiesPool().addTableRowProperties(pro));
        }

        for (int j = 0, count = row.getCellSize(); j < count; j++) {
            convertTableCell(src, row.getCell(j), tr, isLast);
        }
    }

    private void convertCellsWithTblGrid(W_wordDocument src, W_tr row, Element tr, Element parent,
            Vector<Integer> gridBoundaries, boolean isLast) {
        W_trPr trPr = row.get_trPr();
        if (trPr != null && !trPr.isEmpty()) {
            TableRowProperties pro = createTableRowProperties(src, trPr, parent, parent.getDocument(), isLast);
            tr.setAttributes(parent.getPropertiesPool().addTableRowProperties(pro));
        }

        // startX is the snapped right edge of the previous cell; it begins at 0 for the row's left
        // edge.
        int startX = 0;
        // tolerance used when matching a cell edge to a grid boundary
        int bV = (int) (Converter.convert(5, 1.0f, 0) / 2.0f);

        // Rows here have no gridColPos, so each cell's edge is accumulated from gridCol values and
        // snapped to the nearest boundary within half of Converter.convert(5, 1.0f, 0).
        int gridSpanSum = 0;
        int currentX = 0;
        int x = 0;
        int startIndex = 0;
        int lastIndex = 0;
        for (int i = 0, count = row.getCellSize(); i < count; i++) {


            Object cellElt = row.getCells().elementAt(i);
            // Annotation cells are converted right away and do not move the running position.
            if (!(cellElt instanceof W_tc)) {
                convertTableCell(src, (ITblCell) cellElt, tr, isLast);
                continue;
            }
            W_tc cell = (W_tc) cellElt;
            if (cell == null) {
                continue;
            }

            // currentX is the cell's unsnapped right edge; a cell without gridCol adds 0.
            currentX += (cell.get_tcPr() != null && cell.get_tcPr().get_gridCol() != null) ? cell.get_tcPr().get_gridCol() : 0;


            int gridSpan = 0;
            lastIndex = startIndex;
            int hstartIdx = startIndex;
            // Scans boundaries from the previous match; lastIndex ends one past the matched
            // boundary. With boundaries [100,250,400] and widths 100 then 300, the first cell
            // matches index 0 (span 1) and the second matches 400 at index 2 (span 2).
            for (int j = hstartIdx; j < gridBoundaries.size(); j++) {
                x = gridBoundaries.elementAt(j);
                lastIndex = j + 1;
                if (currentX >= x - bV && currentX <= x + bV) {
                    break;
                }
            }


            if (cell.get_tcPr() != null) {
                // gridCol is rewritten to the snapped width; in the example the second cell
                // becomes 400 - 100 = 300.
                cell.get_tcPr().set_gridCol(x - startX);
            }


            // If no boundary matched, the loop ran to the end, so the cell spans every remaining
            // column and x is the last boundary.
            gridSpan = lastIndex - startIndex;
            if (Debug.DEBUG) {
                Debug.ASSERT(gridSpan > 0, "gridSpan: " + gridSpan, true);
            }
            if (cell.get_tcPr() != null) {
                cell.get_tcPr().set_gridSpan(gridSpan);
            }


            // The annotation's old cell properties get the same span as the cell.
            if (cell.get_tcPr() != null && cell.get_tcPr().get_annotation() != null && cell.get_tcPr().get_annotation().getContent() instanceof HCellPropContent
                    && ((HCellPropContent) cell.get_tcPr().get_annotation().getContent()).get_tcPr() != null) {
                ((HCellPropContent) cell.get_tcPr().get_annotation().getContent()).get_tcPr().set_gridSpan(gridSpan);
            }
            gridSpanSum += gridSpan;
            convertTableCell(src, cell, tr, isLast);


            // The next cell starts at this cell's snapped edge and at the boundary after it.
            startX = x;
            startIndex = lastIndex;
        }
    }

    private void convertTableRow(W_wordDocument src, W_tr row, Element parent,
            Vector<Integer> gridBoundaries, boolean isLast) {
        BranchElement trStory = parent.getStory().createBranchElement(Tag.w_tr, parent);

        // Rows with gridColPos are fitted by exact position matching in adjustGrid; other rows are
        // fitted by accumulated gridCol widths with a tolerance.
        if (row.get_gridColPos() != null) {
            adjustGrid(row, gridBoundaries);
            convertCellsWithoutTblGrid(src, row, trStory, parent, isLast);
        } else {
            convertCellsWithTblGrid(src, row, trStory, parent, gridBoundaries, isLast);
        }

        // 테이블의 자식이 있을 때만!! 넣는다.
        if (trStory.getElementCount() > 0) {
            parent.add(trStory);
            createTableCellRun(trStory, true);
        }
    }

    private void createTableCellRun(Element tr, boolean isRowBreak) {
        // Appends a w:tc holding one paragraph with an end run; as a row terminator it carries
        // rowBreak, as a filler for an empty cell it does not.
        BranchElement tcRun = tr.getStory().createBranchElement(Tag.w_tc, tr);
        tr.add(tcRun);

        TableCellProperties pro = new TableCellProperties();
        if (isRowBreak) {
            pro.setRowBreak(true);
        }
        tcRun.setAttributes(tr.getPropertiesPool().addTableCellProperties(pro));

        createParaBreakRun(tcRun);
    }

    private void createParaBreakRun(Element tcRun) {
        // The paragraph is added to the cell, and addRun adds the run to the paragraph after
        // appending NEW_LINE_STRING to the story.
        BranchElement pElement = tcRun.getStory().createBranchElement(Tag.w_p, tcRun);
        tcRun.add(pElement);

        LeafElement element = tcRun.getStory().createLeafElement(Tag.w_r, pElement);

        RunProperties runProperties = new RunProperties();
        // The run gets run type 5, as the end run of every converted paragraph does.
        runProperties.setRunType(5);
        element.setAttributes(element.getPropertiesPool().addRunProperties(runProperties));

        addRun(pElement, element, IDelimiterSymbols.NEW_LINE_STRING);
    }


    private void convertTableCell(W_wordDocument src, ITblCell cell, Element parent, boolean isLast) {
        // Only W_tc produces a cell; annotation cells close comments or bookmarks at the current
        // story length, and start markers are only logged.
        if (cell instanceof W_tc) {
            W_tc w_cell = (W_tc) cell;
            BranchElement tc = parent.getStory().createBranchElement(Tag.w_tc, parent);

            W_tcPr tcPr = w_cell.get_tcPr();
            if (tcPr != null) {
                TableCellProperties pro = createTableCellProperties(src, tcPr, parent, parent.getDocument(), isLast);
                tc.setAttributes(parent.getPropertiesPool().addTableCellProperties(pro));
            }

            int k = 0;
            for (int kCount = w_cell.getParaCount(); k < kCount; k++) {
                convertParaLevelElement(src, w_cell.getParaElt(k), tc, isLast);
            }

            // A cell that gained no content is not added; a fresh filler cell without its
            // converted properties is appended to the row instead.
            if (tc.getElementCount() == 0) {
                createTableCellRun(parent, false);
            } else {
                parent.add(tc);
            }
        } else if (cell instanceof HTblCellStartComment) {
            TFLog.warn(TFLog.Category.WRITE, "appeared <w:tc> level comment-start");
        } else if (cell instanceof HTblCellEndComment) {
            int commentId = Integer.valueOf(((HTblCellEndComment) cell).get_id());
            Integer commentStoryId = commentMap.get(commentId);
            if (commentStoryId == null) {
                return;
            }

            CommentStory commentStory = (CommentStory) parent.getDocument().getStory(commentStoryId);
            commentStory.setEndOffset(parent.getStory().getLength());
        } else if (cell instanceof HTblCellStartBookmark) {
            TFLog.warn(TFLog.Category.WRITE, "appeared <w:tc> level bookmark-start");
        } else if (cell instanceof HTblCellEndBookmark) {
            int bookMarkId = Integer.valueOf(((HTblCellEndBookmark) cell).get_id());
            Integer bookMarkIndex = bookMarkMap.get(bookMarkId);
            if (bookMarkIndex == null) {
                return;
            }
            Document doc = parent.getDocument();
            BookMark bookMark = doc.getBookmarkManager().getBookMark(bookMarkIndex);
            bookMark.setEndOffset(parent.getStory().getLength());
            doc.addAnnotationElement(bookMark);
            bookMarkMap.remove(bookMarkId);
        }
    }

    private void convertRunLevelElement(W_wordDocument wDoc, IRunLevelElement runLevelElt, RunProperties parentRunPr, Story.Element paraRoot, boolean useBackPara) {
        // ret is the leaf used by the first piece a W_r emits; for marker elements its story is
        // used only to read the current length.
        Story story = paraRoot.getStory();
        Story.LeafElement ret = story.createLeafElement(XML.Tag.w_r, paraRoot);
        // for performance issue.
        Document doc = ret.getDocument();

        if (runLevelElt instanceof W_r) {
            W_r runLevelRuns = (W_r) runLevelElt;
            IRunContent[] irunContents = runLevelRuns.getContents();

            // Run properties come from rPr, or start empty when the run has none.
            RunProperties curRunPr = null;
            W_rPr rPr = runLevelRuns.get_rPr();
            if (rPr != null) {
                curRunPr = createRunPr(wDoc, doc, rPr, paraRoot, useBackPara);
            } else {
                curRunPr = new RunProperties();
            }

            // Add comment run properties.
            if (parentRunPr != null) {
                // The run's own annotation is saved because copying the enclosing insertion or
                // deletion properties overwrites that key; it is restored afterwards with the
                // parent's annotation linked as its parent.
                final AnnotationProperties annotationPropperties = curRunPr.getAnnotationProperties();
                if (annotationPropperties != null) {
                    annotationPropperties.setParentProp(parentRunPr.getAnnotationProperties());
                }
                Properties.Key key = null;
                // Every key of the enclosing properties is copied over the run's own, so the run
                // inherits the enclosing change-tracking properties.
                for (Enumeration<Properties.Key> ke = parentRunPr.getProperties(); ke.hasMoreElements();) {
                    key = ke.nextElement();
                    curRunPr.put(key, parentRunPr.get(key));
                }
                if (annotationPropperties != null) {
                    curRunPr.setAnnotationProperties(annotationPropperties);
                }
            }

            //set the separator flag in the run properties of the current run
            Boolean separator = runLevelRuns.get_separator();
            if(separator != null){
                curRunPr.setSeparator(separator);
            }
            
            // manages the <w:br (Break)> element.
            Integer brType = runLevelRuns.get_br_type();
            runLevelRuns.get_br_clear();

            // A break becomes its own run holding SOFTBREAK_STRING; break type 0 maps to run type
            // 6, 1 to 4 and 2 to 8, and any other value keeps 4 after a debug assertion.
            if (brType != null) {
                int runTypeIndex = 4;

                if(null != brType){
                    // maps the break type to a run type
                    switch(brType){
                        case 0:
                            runTypeIndex = 6;
                            break;
                        case 1:
                            runTypeIndex = 4;
                            break;
                        case 2:
                            runTypeIndex = 8;
                            break;
                        default:
                            Debug.ASSERT(false, true);
                            break;
                    }
                }

                curRunPr.setRunType(runTypeIndex);
                ret.setAttributes(ret.getPropertiesPool().addRunProperties(curRunPr));
                addRun(paraRoot, ret, IDelimiterSymbols.SOFTBREAK_STRING);
            }

            // manages the <w:footnote (Footnote)> element.
            if (runLevelRuns.get_footnote() != null) {
                // A footnote gets a new footnote story, and the anchor run (run type 11) carries
                // that story's id.
                W_footnote footnote = runLevelRuns.get_footnote();
                curRunPr.setRunType(11);

                int footnoteStoryIndex = doc.newStory(XML.Tag.w_footnote);
                curRunPr.setStoryID(footnoteStoryIndex);
                ret.setAttributes(doc.getPropertiesPool().addRunProperties(curRunPr));

                FtnEdnStory footnoteStory = (FtnEdnStory)doc.getStory(curRunPr.getStoryID());
                Boolean suppressRef = footnote.get_suppressRef();
                if(suppressRef != null){
                    footnoteStory.setSuppressRef(suppressRef);
                }

                // The footnote's paragraphs are converted into its own story before the anchor is
                // appended to this paragraph.
                IParaLevelElement[] elts = footnote.getParaLevelElement();

                for(IParaLevelElement curElt:elts){
                    convertParaLevelElement(wDoc, curElt, footnoteStory.getContentRootElement(), useBackPara);
                }

                addRun(paraRoot, ret, IDelimiterSymbols.SPECIAL_STRING);

                // The story's start and end offsets are the anchor run's offsets in the referring
                // story.
                setFtnEdnStoryStartOffset(footnoteStory, ret.getStartOffset());
                setFtnEdnStoryEndOffset(footnoteStory, ret.getEndOffset());

                // A fresh leaf is made so later pieces of this run do not reuse the anchor.
                ret = story.createLeafElement(XML.Tag.w_r, paraRoot);
            }

            // manages the <w:endnote (Endnote)> element.
            // This has the same logic as footnote
            if (runLevelRuns.get_endnote() != null) {
                // The endnote path mirrors the footnote path with run type 12 and an endnote
                // story.
                W_endnote endnote = runLevelRuns.get_endnote();
                curRunPr.setRunType(12);

                int endnoteStoryIndex = doc.newStory(XML.Tag.w_endnote);
                curRunPr.setStoryID(endnoteStoryIndex);
                ret.setAttributes(doc.getPropertiesPool().addRunProperties(curRunPr));

                FtnEdnStory endnoteStory = (FtnEdnStory)doc.getStory(curRunPr.getStoryID());
                Boolean suppressRef = endnote.get_suppressRef();
                if(suppressRef != null){
                    endnoteStory.setSuppressRef(suppressRef);
                }

                IParaLevelElement[] elts = endnote.getParaLevelElement();

                for(IParaLevelElement curElt:elts){
                    convertParaLevelElement(wDoc, curElt, endnoteStory.getContentRootElement(), useBackPara);
                }

                addRun(paraRoot, ret, IDelimiterSymbols.SPECIAL_STRING);

                setFtnEdnStoryStartOffset(endnoteStory, ret.getStartOffset());
                setFtnEdnStoryEndOffset(endnoteStory, ret.getEndOffset());
                ret = story.createLeafElement(XML.Tag.w_r, paraRoot);
            }

            // manages the <w:footnoteRef> element.
            if (runLevelRuns.get_footnoteRef() != null) {
                // Footnote and endnote reference marks (run types 9 and 10) each take one
                // SPECIAL_STRING and reuse the current leaf.
                curRunPr.setRunType(9);
                ret.setAttributes(ret.getPropertiesPool().addRunProperties(curRunPr));
                addRun(paraRoot, ret, IDelimiterSymbols.SPECIAL_STRING);
            }

            if (runLevelRuns.get_endnoteRef() != null) {
                curRunPr.setRunType(10);
                ret.setAttributes(ret.getPropertiesPool().addRunProperties(curRunPr));
                addRun(paraRoot, ret, IDelimiterSymbols.SPECIAL_STRING);
            }

            // Each content item gets its own leaf and a clone of the run properties, so a run type
            // or field property set for one item does not leak into its siblings; a W_t then a
            // W_tab give two leaves with run types 0 and 3.
            if (irunContents != null) {
                for (IRunContent cuur : irunContents) {
                    ret = story.createLeafElement(XML.Tag.w_r, paraRoot);

                    convertIRunContent(wDoc, cuur, ret, curRunPr.clone(), runLevelRuns, paraRoot, useBackPara);
                }

            }

        } else if (runLevelElt instanceof W_hlink) {
            W_hlink elt = (W_hlink) runLevelElt;

            // The bookmark name and tooltip are read before the subtype adjustments below, while
            // the destination is read after them.
            String bookMarkName = elt.get_bookmark();
            String tooltip = elt.get_screenTip();

            if (runLevelElt instanceof HHyperLinkBookmark) {
                String id = ((HHyperLinkBookmark) runLevelElt).get_id();

                if (id != null) {
                    elt.set_bookmark(id);
                }
            } else if (runLevelElt instanceof HHyperLinkFile) {
                elt.set_dest(((HHyperLinkFile) runLevelElt).get_filename());
            } else if (runLevelElt instanceof HHyperLinkMail) {
                HHyperLinkMail mailLink = (HHyperLinkMail) runLevelElt;
                // A mail link becomes mailto: plus the address, with ?subject= and the subject
                // appended when one exists.
                String mailTo = "mailto:" + mailLink.get_mailto();
                if (mailLink.get_subject() != null) {
                    mailTo += ("?subject=" + mailLink.get_subject());
                }
                elt.set_dest(mailTo);
            } else if (runLevelElt instanceof HHyperLinkWeb) {
                elt.set_bookmark(((HHyperLinkWeb) runLevelElt).get_address().toLowerCase());
            }

            String dest = elt.get_dest();

            // A hyperlink becomes a field: start, instruction, separate, the child runs as result,
            // then end.
            createFieldRun(paraRoot, "start", IDelimiterSymbols.SPECIAL_STRING);

            // Example: destination a.doc and bookmark x give the instruction text  Hyperlink
            // "a.doc" \l "x"  with leading and trailing spaces.
            StringBuffer buf = new StringBuffer();
            buf.append(" Hyperlink");
            if (dest != null) {
                buf.append(" \"" + dest + "\"");
            }
            if (bookMarkName != null) {
                buf.append(" \\l \"" + bookMarkName + "\"");
            }
            if (tooltip != null) {
                buf.append(" \\o \"" + tooltip + "\"");
            }
            buf.append(' ');

            createFieldRun(paraRoot, "instruction", buf.toString());
            createFieldRun(paraRoot, "separate", IDelimiterSymbols.SPECIAL_STRING);
            for (int i = 0; i < elt.getRunCount(); i++) {
                IRunLevelElement childRunElt = elt.getRunElt(i);
                // Children inherit parentRunPr, so a hyperlink inside an insertion keeps the
                // insertion's properties.
                convertRunLevelElement(wDoc, childRunElt, parentRunPr, paraRoot, useBackPara);
            }

            // The paragraph's last element after the children is marked as the field result when
            // it has no field properties; with no children the last element is the separate run,
            // which already has field properties and is left alone.
            Story.Element lElt = paraRoot.getElement(paraRoot.getElementCount() - 1);
            RunProperties runPr = lElt.getPropertiesPool().getRunProperties(lElt.getAttributes());

            /*
             * The below "if" condition signifies there is no field run.
             */
            if (runPr != null && runPr.getFieldProperties() == null) {
                createFieldResultRun(lElt, "result");
            }
            createFieldRun(paraRoot, "end", IDelimiterSymbols.SPECIAL_STRING);
        } else if (runLevelElt instanceof W_fldSimple) {
            W_fldSimple fld = (W_fldSimple) runLevelElt;

            createFieldRun(paraRoot, "start", IDelimiterSymbols.SPECIAL_STRING);
            // The instruction of a simple field is its instr text as given.
            createFieldRun(paraRoot, "instruction", fld.get_instr());

            createFieldRun(paraRoot, "separate", IDelimiterSymbols.SPECIAL_STRING);
            for (int i = 0; i < fld.getRunCount(); i++) {
                IRunLevelElement childRunElt = fld.getRunElt(i);
                convertRunLevelElement(wDoc, childRunElt, parentRunPr, paraRoot, useBackPara);
            }
            // The last element after the children is always re-marked as the result run.
            Story.Element lElt = paraRoot.getElement(paraRoot.getElementCount() - 1);

            createFieldResultRun(lElt, "result");
            createFieldRun(paraRoot, "end", IDelimiterSymbols.SPECIAL_STRING);
        } else if (runLevelElt instanceof HRunDeletion) {
            HRunDeletion elt = (HRunDeletion) runLevelElt;

            // The deletion's annotation goes on a run type 0 properties object that the child runs
            // receive as parentRunPr; ret gets these attributes but no text and is not added to
            // the paragraph.
            RunProperties curRunPr = new RunProperties();
            curRunPr.setRunType(0);
            final AnnotationProperties annotPr = createAnnotationProperties(wDoc, elt, curRunPr, paraRoot, doc, null, useBackPara);
            // set the annotation properties.
            if (annotPr != null){
                curRunPr.setAnnotationProperties(annotPr);
            }

            ret.setAttributes(ret.getPropertiesPool().addRunProperties(curRunPr));

            AML_content cont = elt.getContent();
            if (cont instanceof HRunContent) {
                HRunContent runContent = (HRunContent) cont;
                Vector<IRunLevelElement> v = runContent.getRuns();
                if (0 < v.size()) {
                    for (int i = 0; i < v.size(); i++) {
                        IRunLevelElement rElt = v.get(i);
                        convertRunLevelElement(wDoc, rElt, curRunPr, paraRoot, useBackPara);
                    }
                }
            }
        } else if (runLevelElt instanceof HRunFormatting) {
            // still not supported.
        } else if (runLevelElt instanceof HRunInsertion) {
            // Insertions follow the same scheme as deletions: the children inherit the insertion's
            // annotation through parentRunPr.
            HRunInsertion elt = (HRunInsertion) runLevelElt;

            RunProperties curRunPr = new RunProperties();
            curRunPr.setRunType(0);

            AnnotationProperties annotationProps = createAnnotationProperties(wDoc, elt, curRunPr, paraRoot, paraRoot.getDocument(), null, useBackPara);
            // set the annotation properties.
            if (annotationProps != null) {
                curRunPr.setAnnotationProperties(annotationProps);
            }

            ret.setAttributes(ret.getPropertiesPool().addRunProperties(curRunPr));

            AML_content cont = elt.getContent();
            if (cont instanceof HRunContent) {
                HRunContent pElt = (HRunContent) cont;
                Vector<IRunLevelElement> v = pElt.getRuns();
                if (0 < v.size()) {
                    for (int i = 0; i < v.size(); i++) {
                        IRunLevelElement rElt = v.get(i);
                        convertRunLevelElement(wDoc, rElt, curRunPr, paraRoot, useBackPara);
                    }
                }
            }
        } else if (runLevelElt instanceof HRunStartBookmark) {
            HRunStartBookmark hRunStartBookmark = (HRunStartBookmark) runLevelElt;
            AnnotationProperties annotProp = new AnnotationProperties();
            annotProp.setAuthor(hRunStartBookmark.get_author());
            HDate createDate = hRunStartBookmark.get_createdate();
            if (createDate != null) {
                annotProp.setCreateDate(createDate.toString());
            }
            String id = hRunStartBookmark.get_id();
            annotProp.setID(id);
            annotProp.setInitials(hRunStartBookmark.get_initials());
            annotProp.setName(hRunStartBookmark.get_name());
            annotProp.setType("Word.Bookmark.Start");

            // The bookmark is registered in the manager at once; its marker run (run type 14)
            // carries the manager index.
            int bMarkIndex = doc.getBookmarkManager().addBookMark();

            BookMark curBMark = doc.getBookmarkManager().getBookMark(bMarkIndex);
            curBMark.setAnnotationProperties(annotProp);
            curBMark.setRelevantStoryID(ret.getStory().getID());

            RunProperties arPr = new RunProperties();
            arPr.setRunType(14);
            arPr.setBookMarkID(bMarkIndex);

            ret.setAttributes(ret.getPropertiesPool().addRunProperties(arPr));
            addRun(paraRoot, ret, IDelimiterSymbols.SPECIAL_STRING);

            // The start offset is the story length after the marker, so the bookmark begins just
            // after its marker character.
            curBMark.setStartOffset(ret.getStory().getLength());
            bookMarkMap.put(Integer.parseInt(id), bMarkIndex);
        } else if (runLevelElt instanceof HRunEndBookmark) {
            HRunEndBookmark hRunEnd = (HRunEndBookmark) runLevelElt;
            // Unlike the paragraph-level end, the run-level end does not clamp the end offset to
            // the start.
            int id = Integer.valueOf(hRunEnd.get_id());
            Integer iObj = bookMarkMap.get(id);
            if (iObj != null) {
                int bookMarkIndex = iObj;
                BookMark bookMark = doc.getBookmarkManager().getBookMark(bookMarkIndex);
                bookMark.setEndOffset(ret.getStory().getLength());
                doc.addAnnotationElement(bookMark);
                bookMarkMap.remove(id);
            }
        } else if (runLevelElt instanceof HRunStartComment) {
            HRunStartComment startComment = (HRunStartComment) runLevelElt;
            AnnotationProperties annotProp = new AnnotationProperties();
            annotProp.setAuthor(startComment.get_author());
            HDate createDate = startComment.get_createdate();
            if (createDate != null) {
                annotProp.setCreateDate(createDate.toString());
            }
            String id = startComment.get_id();
            annotProp.setID(id);
            annotProp.setInitials(startComment.get_initials());
            annotProp.setName(startComment.get_name());

            annotProp.setType("Word.Comment");

            // The comment marker run (run type 13) carries the id of a new comment story; the
            // story's start offset is taken after the marker is appended.
            RunProperties rPr = new RunProperties();
            rPr.setRunType(13);
            int commentStoryID = doc.newStory(XML.Tag.aml_content);
            rPr.setStoryID(commentStoryID);
            ret.setAttributes(ret.getPropertiesPool().addRunProperties(rPr));
            CommentStory commentStory = (CommentStory)doc.getStory(commentStoryID);
            commentStory.setRelevantStoryID(ret.getStory().getID());
            commentStory.setCommentAnnotProp(annotProp);
            addRun(paraRoot, ret, IDelimiterSymbols.SPECIAL_STRING);

            commentStory.setStartOffset(ret.getStory().getLength());
            commentMap.put(Integer.parseInt(id), commentStoryID);
        } else if (runLevelElt instanceof HRunEndComment) {
            HRunEndComment endComment = (HRunEndComment) runLevelElt;
            // The comment map entry is kept after the end, so a later HRunComment with the same id
            // can still find the story.
            int id = Integer.valueOf(endComment.get_id());
            Integer commentStoryID = commentMap.get(id);
            if (commentStoryID != null) {
                CommentStory commentStory = (CommentStory)doc.getStory(commentStoryID.intValue());
                commentStory.setEndOffset(ret.getStory().getLength());
            }
        } else if (runLevelElt instanceof HRunComment) {
            // StartComment and EndComment may not exist.
            HRunComment hRunComment = (HRunComment) runLevelElt;
            String idStr = hRunComment.get_id();
            // The id must be a decimal integer; a known comment gets its end offset moved to the
            // current length and its annotation id set from the string.
            int id = Integer.parseInt(idStr);
            Integer commentStoryIdx = commentMap.get(id);
            if (commentStoryIdx != null) {
                CommentStory commentStory = (CommentStory)doc.getStory(commentStoryIdx.intValue());
                commentStory.setEndOffset(ret.getStory().getLength());
                commentStory.getCommentAnnotProp().setID(idStr);
            }
        }
    }

    /**
     * IRunContent를  Text model로 변환한다.
     * 
     * @param wd
     *            W_wordDocument
     * @param content
     *            IRunContent
     * @param leafelement
     *            Text model의 LeafElement
     * @param runProperties
     *            해당 run의 attribute - RunProperties
     * @param runElement
     *            해당 RunElement
     * @param p
     *            run이 추가될 Element
     * @param isInTable
     *            InTable 속성 여부
     */
    private void convertIRunContent(W_wordDocument wd, IRunContent content,
            Story.LeafElement leafelement, RunProperties runProperties, IRunLevelElement runElement, Story.Element p, 
            boolean isInTable) {

        // text stays null for items that add no characters; the leaf's attributes are set in every
        // case except ruby.
        String text = null;
        Document write_document = leafelement.getDocument();

        if (content instanceof W_fldChar) {
            W_fldChar fldChar = (W_fldChar) content;

            Integer fldCtype = fldChar.get_fldCharType();
            FieldProperties fp = null;
            if (fldCtype != null) {
                if (fp == null)
                    fp = new FieldProperties();
                // fldChar types 0, 1 and 2 become invisible start, separate and end field runs;
                // any other type leaves the FieldProperties without a type.
                switch (fldCtype) {
                case 0: // start
                    fp.setType("start");
                    fp.setVisible(false);
                    break;
                case 1: // separate
                    fp.setType("separate");
                    fp.setVisible(false);
                    isResultText = true;
                    break;
                case 2: // end
                    fp.setType("end");
                    fp.setVisible(false);
                    isResultText = false;
                    break;
                }
            }

            // The lock state is stored as lock-on or lock-off.
            Boolean fldLock = fldChar.get_fldLock();
            if (fldLock != null) {
                if (fp == null)
                    fp = new FieldProperties();
                if (fldLock) {
                    fp.setLock("lock-on");
                } else {
                    fp.setLock("lock-off");
                }
            }
            
            // 데이터 내의 개행문자 및 공백 제거
            if (fldChar.get_fldData() != null) {
                // Every whitespace character is dropped, so data AB CD with a line break before EF
                // becomes ABCDEF.
                String rawData = fldChar.get_fldData();
                int rawDataLength = rawData.length();
                StringBuffer convertedFldData = new StringBuffer();
                for (int j = 0; j < rawDataLength; j++) {
                    char c = rawData.charAt(j);
                    if (Character.isWhitespace(c) == false) {
                        convertedFldData.append(c);
                    }
                }

                fp.setData(convertedFldData.toString());
            }
            
            // A field character takes one SPECIAL_STRING; with neither a type nor a lock, no field
            // properties are set and nothing is appended.
            if (fp != null) {
                runProperties.setFieldProperties(fp);
                text = IDelimiterSymbols.SPECIAL_STRING; // <- IMG처럼 필드 자체는 일단 특수문자로 처리.
            } 
        } else if (content instanceof W_pict) {
            // The shape id comes from the VML id, and any text boxes found inside the shape get
            // stories of their own.
            long shapeId = 
                createShapeID(leafelement, runProperties, (W_pict)content, wd, isInTable);
            runProperties.setShape(shapeId);
            runProperties.setRunType(2);
            text = IDelimiterSymbols.SPECIAL_STRING;
        } else if (content instanceof W_ruby) {
            // Ruby writes its own runs through convertRuby, so this leaf is neither given
            // attributes nor added.
            convertRuby(wd, (W_ruby) content, p, isInTable, runProperties);
            return;
        } else if (content instanceof W_sym) {
            W_sym w_sym = (W_sym) content;
            String fontName = w_sym.get_font();
            char c = w_sym.get_char();
            // The run keeps the symbol's font and character, and the character itself is the run's
            // text.
            runProperties.setSymbbol(new Symbol(fontName, (char)c));
            runProperties.setRunType(1);
            text = String.valueOf(w_sym.get_char());
        } else if (content instanceof W_tab) {
            // Inside a field result, a tab becomes a visible result run; otherwise it gets the
            // RTab shown and run type 3 either way.
            if (isResultText) {
                FieldProperties fp = new FieldProperties();
                fp.setType("result");
                fp.setVisible(true);

                runProperties.setFieldProperties(fp);
            } else {
                runProperties.setRTab(new RTab(180, "none", 2));
            }
            runProperties.setRunType(3);
            text = IDelimiterSymbols.TAB_STRING;
        } else if (content instanceof INote) {
            // A note content item creates a footnote story (run type 11) or an endnote story (run
            // type 12); the run stores the new story id.
            int storyId = -1;
            
            if (content instanceof W_footnote) {
                storyId = write_document.newStory(XML.Tag.w_footnote);
                runProperties.setRunType(11);
            } else if (content instanceof W_endnote) {
                storyId = write_document.newStory(XML.Tag.w_endnote);
                runProperties.setRunType(12);
            }
            
            FtnEdnStory story = (FtnEdnStory) write_document.getStory(storyId);
            convertFtnEdnStory(story, (W_footnote) content, wd, isInTable);
            setFtnEdnStoryStartOffset(story, leafelement.getStartOffset());
            setFtnEdnStoryEndOffset(story, leafelement.getEndOffset());
            
            // RunProperties의 StoryID를 FtnEdnStory의 StoryID로 설정
            runProperties.setStoryID(storyId);
            text = IDelimiterSymbols.SPECIAL_STRING;
        } else if (content instanceof W_instrText2) {
            // Instruction text becomes an invisible instruction field run of type 0.
            text = ((W_instrText2) content).get_instrText();
            FieldProperties fieldProperties = new FieldProperties();
            fieldProperties.setVisible(false);
            fieldProperties.setType("instruction");
            runProperties.setFieldProperties(fieldProperties);
            runProperties.setRunType(0);
        } else if (content instanceof W_delInstrText) {
            // Deleted instruction text and deleted text become plain type 0 runs with no field
            // properties.
            text = ((W_delInstrText) content).get_instrText();
            runProperties.setRunType(0);
        } else if (content instanceof W_delText) {
            text = ((W_delText) content).get_text();
            runProperties.setRunType(0);
        } else if (content instanceof HRunContentComment) {
            HRunContentComment code_hRunContentComment = (HRunContentComment)content;
            String id = code_hRunContentComment.get_id();
            String author = code_hRunContentComment.get_author();
            String name = code_hRunContentComment.get_name();
            String initials = code_hRunContentComment.get_initials();
            HDate date = code_hRunContentComment.get_createdate();
            
            /*
             * 같은 id의 CommentStory는 한번만 생성한다.
             * 같은 id를 가진 이후의 주석에서도 AnnotationProperties에 author, name, initials, date가 설정될 수 있다.
             */            
            if(commentMap.get(Integer.parseInt(id)) == null) {
                // The first item with an id creates the comment story and a marker run (run type
                // 13) placed before this leaf's text, under the same parent as this leaf.
                AnnotationProperties commentAnnotProp = new AnnotationProperties();
                commentAnnotProp.setID(id);
                commentAnnotProp.setType("Word.Comment");
                RunProperties commentRunProp = new RunProperties();
                commentRunProp.setRunType(13);
                int commentStoryID = write_document.newStory(XML.Tag.aml_content);
                commentRunProp.setStoryID(commentStoryID);
                Story.LeafElement commentLeaf = leafelement.getStory().
                    createLeafElement(XML.Tag.w_r, leafelement.getParentElement());
                commentLeaf.setAttributes(leafelement.getPropertiesPool().addRunProperties(commentRunProp));
                CommentStory story = (CommentStory) write_document
                        .getStory(commentStoryID);
                // Story의 linking data 설정
                story.setRelevantStoryID(leafelement.getStory().getID());
                // comment 리프엘리먼트를 추가한다.
                this.addRun(p, commentLeaf, IDelimiterSymbols.SPECIAL_STRING);
                // Start and end are both the length just after the marker, so the comment covers a
                // single position until something moves its end.
                story.setStartOffset(leafelement.getStory().getLength());
                story.setEndOffset(leafelement.getStory().getLength());
                
                // Comment Story에 Annotation Properties 설정
                story.setCommentAnnotProp(commentAnnotProp);
                commentMap.put(Integer.parseInt(id), commentStoryID);
            }
            
            // For a new or repeated id, non-null author, name, initials and date overwrite the
            // story's annotation fields, the comment's paragraphs are converted into the story's
            // root element and the story is registered with the annotation manager.
            if (commentMap.get(Integer.parseInt(id)) != null) {
                CommentStory story = (CommentStory) write_document
                        .getStory(commentMap.get(Integer.parseInt(id)).intValue());
                AnnotationProperties commentAnnotProp = 
                    story.getCommentAnnotProp(); 
                if(author != null) {
                    commentAnnotProp.setAuthor(author);
                }
                if(name != null) {
                    commentAnnotProp.setName(name);
                }
                if(initials != null) {
                    commentAnnotProp.setInitials(initials);
                }
                if(date != null) {
                    commentAnnotProp.setCreateDate(date.toString());
                }
                
                HParaContent code_hParaContent = (HParaContent)code_hRunContentComment.getContent();
                for (IParaLevelElement pe : code_hParaContent.getParaLevelElement())
                    convertParaLevelElement(wd, pe, story.getRootElement(), false);

                // annotationManager에 추가   
                write_document.getAnnotationManager().addAnnotation(story);
                
                //annotationManager에 추가 되었기 때문에 hashmap에서 삭제 한다.
                commentMap.remove(id);
            }
        } else if (content instanceof W_t) {
            // Plain text is run type 0; while a field's result is open it also becomes a visible
            // result field run.
            text = ((W_t) content).get_text();
            runProperties.setRunType(0);
            
            // Field만을 위해 사용된다.
            if (isResultText) {
                FieldProperties fp = new FieldProperties();
                fp.setVisible(true);
                fp.setType("result");
                runProperties.setFieldProperties(fp);
            }
        } else
            TFLog.debug(TFLog.Category.WRITE, "IRunContent convert 빠진것이 있다"); //$NON-NLS-1$

        // 일단 Run으로써 가지고 있어야 하는 property의 범위를 설정해야 한다.
        leafelement.setAttributes(leafelement.getPropertiesPool().addRunProperties(runProperties));
        // 그 다음은 본래 본문과 똑같은 방법으로 text를 지정한다.
        if (text != null) {
            addRun(p, leafelement, text);
        }
        
        // After the leaf is stored and added, it is registered as an annotation element whenever
        // its pooled properties carry AnnotationProperties.
        PropertiesPool pool = leafelement.getPropertiesPool();
        int saID = leafelement.getAttributes();
        if(saID != -1){
            RunProperties savedRp = (RunProperties) pool
                    .getRunProperties(saID);
            if(savedRp.getAnnotationProperties() != null) {
                write_document.addAnnotationElement(leafelement, false);
            }
        }
    }
    
    /**
     * 대상 shape을 처리하기 위한 ID를 생성한다. IVmlModel의 ShapeID(VML에서 shape의 id)를
     * 파싱하여 SID값으로 사용하고, textbox가 있으면 그 내용을 처리한다.
     * 
     * @param leafelement
     *            LeafElement
     * @param runProperties
     *            RunProperties
     * @param pict
     *            W_pict 객체
     * @param document
     *            W_wordDocument 객체
     * @param isTbl_contained
     *            파라메터
     * @return 내부 model에서 쓰여지는 객체의 id. 쓰여지는 객체가 없는 경우 -1
     */
    private long createShapeID(Story.Element leafelement,
            RunProperties runProperties, W_pict pict,
            W_wordDocument document, boolean isTbl_contained) {
        IPictContent ipc = pict.getContent();
        long shapeId = -1;
        // Only IVmlModel content yields an id and text boxes; any other content, or none, gives
        // -1.
        if (ipc != null && ipc instanceof IVmlModel) {
            IVmlModel rootModel = (IVmlModel) ipc;
            String rootSID = rootModel.getId();
            shapeId = parseShapeID(rootSID);
            
            // TextBox가 있으면 텍스트 내용 처리.
            processTextBoxStory(rootModel, leafelement, runProperties, document, isTbl_contained);
        }
        return shapeId;
    }
    
    /**
     * DrawingShape이 있으면 내부에 있는 모든 shape에 대해 textBox가 있으면 processing한다.
     * @param model - IVmlModel
     * @param leafelement - LeafElement
     * @param runProperties - RunProperties
     * @param document - W_wordDocument
     * @param isTbl_contained
     */
    private void processTextBoxStory(IVmlModel model, Story.Element leafelement,
            RunProperties runProperties, W_wordDocument document, boolean isTbl_contained) {
        
        // Leaf shapes with a text box get a text box story; shapes with children are processed
        // recursively, depth first.
        if (0 == model.getChildCount()) {
            // 최하위 shape 모델에 도달하면 텍스트 처리.
            V_textbox vtb = model.get_textbox();
            if (vtb != null) {

                // 할당 받은 shape의 clienttextbox에 textbox story를 생성해둔다.
                int textboxID = leafelement.getDocument().newStory(XML.Tag.w_txbxContent);
                // The new story is linked to the shape through a DrawingClientTextBox, and the run
                // records the story id.
                Story textboxStory = leafelement.getDocument().getStory(textboxID);
                IShape shape = model.getShape();
                DrawingClientTextBox drawingTextbox = new DrawingClientTextBox(shape);
                drawingTextbox.setTextBoxStory(textboxID);
                shape.setClientTextbox(drawingTextbox);
                // RunProperties에 Textbox의 ID값을 저장한다.
                runProperties.setStoryID(textboxID);
                // P요소에 대한 텍스트 처리
                for (IParaLevelElement pe : vtb.getParaLevelElement())
                    convertParaLevelElement(document, pe, textboxStory.getContentRootElement(), isTbl_contained);
                
                // Textbox Story에 문장이 없을 경우 기본 Struct를 생성
                if (textboxStory.getLength() == 0) ModelUtils.createDefaultStructForStory(textboxStory);
            }
        } else {
            int childCount = model.getChildCount();
            for (int row=0; row<childCount; row++) {
                IVmlModel childModel = model.getChild(row);
                processTextBoxStory(childModel, leafelement, runProperties, document, isTbl_contained);
            }
        }
    }

    /**
     * 입력 받은 ShapeID에서 실제 아이디 값을 계산한다. 만일 ShapeID가 null이면 -1을 리턴한다.
     * 1. "s" 뒤의 숫자가 있으면 그 값 (예: "_x0000_s1026" -> 1026)
     * 2. 없으면 "i" 뒤의 숫자 (예: "_x0000_i1027" -> 1027)
     * 3. 둘 다 없으면 -1
     * <br>
     * RegEx를 이용한다
     * 
     * @param strShapeID
     *            VML의 shape 아이디 String(ID attribute)
     * @return shape 아이디 Long.
     */
    private long parseShapeID(String strShapeID) {
        long id = -1;
        if (strShapeID != null) {
            // The first s followed by digits wins, wherever it is: in shape_s12 the s at index 0
            // is followed by h, so s12 matches and 12 is returned.
            Pattern pattern = Pattern.compile("s\\d+");
            Matcher matcher = pattern.matcher(strShapeID);
            if (matcher.find()) {
                // The s itself is skipped by starting one character after the match; digits too
                // long for a long make parseLong throw.
                String id_str = strShapeID.substring(matcher.start() + 1, matcher.end());
                id = Long.parseLong(id_str);
            } else {
                // Without an s match, i followed by digits is tried: t5i33 gives 33.
                pattern = Pattern.compile("i\\d+");
                matcher = pattern.matcher(strShapeID);
                if (matcher.find()) {
                    String id_str = strShapeID.substring(matcher.start() + 1, matcher.end());
                    id = Long.parseLong(id_str);
                }
            }
        }
        return id;
    }

    /**
     * W_footnote의 내용을 FtnEdnStory로 처리한다.
     * 
     * @param fnes
     * @param fn
     * @param document
     * @param isTable
     */
    private void convertFtnEdnStory(FtnEdnStory fnes, W_footnote fn, W_wordDocument document,
            boolean isTable) {
        // suppressRef is copied even when null, and the note's paragraphs fill the story's content
        // root.
        fnes.setSuppressRef(fn.get_suppressRef());
        for (IParaLevelElement pe : fn.getParaLevelElement()) {
            convertParaLevelElement(document, pe, fnes.getContentRootElement(), isTable);
        }
    }

    /**
     * Ruby의 구조를 처리한다.
     * Ruby 구조
     * <w:r>
     * <w:rPr><wne:fName wne:val="ＭＳ 明朝"/></w:rPr><w:ruby><w:rubyPr><w:rubyAlign w:val="distributeSpace"/><w:hps
     * w:val="10"/><w:hpsRaise w:val="14"/><w:hpsBaseText w:val="24"/><w:lid w:val="ko-KR"/></w:rubyPr>
     * <w:rt><w:r><w:rPr><w:rFonts w:eastAsia="ＭＳ 明朝"/><w:sz w:val="10"/><w:sz-cs w:val="20"/></w:rPr><w:t>カン</w:t></w:r></w:rt>
     * <w:rubyBase><w:r><w:rPr><w:rFonts w:eastAsia="ＭＳ 明朝"/><w:sz w:val="24"/><w:sz-cs w:val="24"/></w:rPr><w:t>간</w:t></w:r></w:rubyBase>
     * </w:ruby>
     * </w:r>
     * 
     * @param wd
     * @param rubyOM
     * @param p
     * @param isInTable
     * @param runproperties
     */
    private void convertRuby(W_wordDocument wd, W_ruby rubyOM, Story.Element p, boolean isInTable, RunProperties runproperties) {
        // RubyType을 위해서 Field분리 처리.
        createFieldRun(p, "start", IDelimiterSymbols.SPECIAL_STRING, runproperties.clone());
        
        // The ruby becomes an EQ field: start, instruction text built here, the ruby text runs, a
        // closing ),, the base text runs, a closing ), then end.
        StringBuilder fieldCode = new StringBuilder("Eq".toUpperCase());

        W_rubyPr rubyPr = rubyOM.get_rubyPr();
        // jcValue defaults to 0 when the element has no ruby properties or no alignment.
        int jcValue = 0; //ruby align
        int font_size_modulation = -1;
        if (null != rubyPr) {
            Integer rubyAlign = rubyPr.get_rubyAlign();
            
            if (rubyAlign != null)
                jcValue = rubyAlign.intValue();
            
            fieldCode.append(" \\* jc" + jcValue);
            
            String fontName = runproperties.getFontName(p.getDocument());
            fieldCode.append(" \\* \"Font:" + fontName + "\"");
            
            Float hps = rubyPr.get_hps();
            if(hps != null)
                font_size_modulation = hps.intValue() * 2;
            fieldCode.append(" \\* hps" + font_size_modulation);
            
            Float hpsRaise = rubyPr.get_hpsRaise();
            if (hpsRaise != null)
                font_size_modulation = hpsRaise.intValue();
            
            // 하기 두개는 일단 사용하지 않는다.
            Float hpsBaseText = rubyPr.get_hpsBaseText();
            if (hpsBaseText != null)
                hpsBaseText.intValue();
            
            rubyPr.get_lid();
        }

        W_rt rt = rubyOM.get_rt();
        if (null != rt) {
            fieldCode.append(" \\o");

            // Alignment 1 and 2 give \ad, 3 gives \al, 4 gives \ar; 0 and other values add
            // nothing.
            if (jcValue != 0) {
                switch (jcValue) {
                case 1:
                case 2:
                    fieldCode.append("\\ad");
                    break;
                case 3:
                    fieldCode.append("\\al");
                    break;
                case 4:
                    fieldCode.append("\\ar");
                    break;
                }
            }
            
            String instructionText = "(\\s\\up " + font_size_modulation + "(";
            fieldCode.append(instructionText);
            
            createFieldRun(p, "instruction", fieldCode.toString(), runproperties.clone());
    
            // Only W_t text inside W_r runs of the ruby text is emitted, each as an instruction
            // run with that run's own properties; other content is dropped.
            for (int j = 0; j < rt.getRunCount(); j++) {
                IRunLevelElement rubyRt_runOM = rt.getRunElt(j);
                if (rubyRt_runOM instanceof W_r) {
                    W_r rubyRt_rOM = (W_r) rubyRt_runOM;
                    W_rPr rubyRt_rPrOM = rubyRt_rOM.get_rPr();
                    RunProperties rubyRt_runProperties;
                    if (rubyRt_rPrOM != null) {
                        rubyRt_runProperties = createRunPr(wd, p.getDocument(), rubyRt_rPrOM, p, isInTable);
                    } else {
                        rubyRt_runProperties = new RunProperties();
                    }
                    IRunContent[] rubyRt_icArray = rubyRt_rOM.getContents();
                    if (rubyRt_icArray != null) {
                        for (int k = 0; k < rubyRt_icArray.length; k++) {
                            IRunContent rubyRt_ic = rubyRt_icArray[k];
                            if (rubyRt_ic != null && rubyRt_ic instanceof W_t) {
                                String rubyRt = ((W_t)rubyRt_ic).get_text();
                                if (rubyRt != null) {
                                    // New Text run for RubyRt only;
                                    createFieldRun(p, "instruction", rubyRt, rubyRt_runProperties);
                                }
                            }
                        }
                    }
                }
            }

            createFieldRun(p, "instruction", "),", runproperties.clone());
        }

        // The base text runs are emitted the same way, then closed with ).
        W_rubyBase rb = rubyOM.get_rubyBase();
        if (null != rb) {
            for (int k = 0; k < rb.getRunCount(); k++) {
                IRunLevelElement rubyBase_runOM = rb.getRunElt(k);
                if (rubyBase_runOM instanceof W_r) {
                    W_r rubyBase_rOM = (W_r) rubyBase_runOM;
                    W_rPr rubyBase_rPrOM = rubyBase_rOM.get_rPr();
                    RunProperties rubyBase_runProperties;
                    if (rubyBase_rPrOM != null) {
                        rubyBase_runProperties = createRunPr(wd, p.getDocument(), rubyBase_rPrOM, p, isInTable);
                    } else {
                        rubyBase_runProperties = new RunProperties();
                    }
                    IRunContent[] rubyBase_icArray = rubyBase_rOM.getContents();
                    if (rubyBase_icArray != null) {
                        for (int l = 0; l < rubyBase_icArray.length; l++) {
                            IRunContent rubyBase_ic = rubyBase_icArray[l];
                            if (rubyBase_ic != null && rubyBase_ic instanceof W_t) {
                                String rubyBase = ((W_t)rubyBase_ic).get_text();
                                if (rubyBase != null) {
                                    createFieldRun(p, "instruction", rubyBase, rubyBase_runProperties);
                                }
                            }
                        }
                    }
                }
            }
            
            createFieldRun(p, "instruction", ")", runproperties.clone());
        }

        createFieldRun(p, "end", IDelimiterSymbols.SPECIAL_STRING, runproperties.clone());
    }
	
	private SectionProperties createSectionPr(W_wordDocument doc, W_sectPr sectPr, Story.Element parentElement, boolean br_page) {
		
		// Headers and footers each get a new story linked into the section by their type; note
		// settings are pooled and stored by id; other values are copied only when present.
		SectionProperties sp = new SectionProperties();
		int headerStoryId;
		// Each header creates a story filled with its paragraphs, and setHdrFtrInSectPr records it
		// as odd, even or first.
		for (W_hdr header : sectPr.get_headers()) {
			headerStoryId = createHeaderOrFooter(doc, parentElement, header, XML.Tag.w_hdr, br_page);
			
			// set hdrFtrStoryId to SectionProperties.
			setHdrFtrInSectPr(sp, (HdrFtrStory) (parentElement.getDocument().getStory(headerStoryId)));
		}

		int footerStoryId;
		for (W_hdr footer : sectPr.get_footers()) {
			footerStoryId = createHeaderOrFooter(doc, parentElement, footer, XML.Tag.w_ftr, br_page);
			
			// set footerStoryId to SectionProperties
			setHdrFtrInSectPr(sp, (HdrFtrStory) (parentElement.getDocument().getStory(footerStoryId)));
		}
		// Note settings are pooled through createFootEndNotePr and only the pool id is kept on the
		// section.
		final W_footnotePr footnotePr = sectPr.get_footnotePr();
		if (footnotePr != null) {
			final int footnotePrValue = createFootEndNotePr(doc, parentElement, footnotePr, XML.Tag.w_footnotePr, br_page);
			sp.setFootNoteProp(footnotePrValue);
		}
		final W_endnotePr endnotePr = sectPr.get_endnotePr();
		if (endnotePr != null) {
			final int endnotePrValue = createFootEndNotePr(doc, parentElement, endnotePr, XML.Tag.w_endnotePr, br_page);
			sp.setEndNoteProp(endnotePrValue);
		}
		
		// General Non-TextContainer Properties
		// SectionType-----------------------------
		Integer type = sectPr.get_type();
		if (type != null) {
			sp.setBreakType(type);
		}
		// SectionPageSize-------------------------
		W_pgSz pgSz = sectPr.get_pgSz();
		if (pgSz != null) {
			Integer w = pgSz.get_w();
			if (w != null) {
				sp.setWidth(w);
			}
			Integer h = pgSz.get_h();
			if (h != null) {
				sp.setHeight(h);
			}
			Integer orient = pgSz.get_orient();
			if (orient != null) {
				sp.setOrient(orient);
			}
			Integer code = pgSz.get_code();
			if (code != null) {
				sp.setCode(code);
			}
		}
		
		// SectionPageMargin-------------------------
		W_pgMar pgMar = sectPr.get_pgMar();
		if (pgMar != null) {
			Integer top = pgMar.get_top();
			if (top != null) {
				sp.setTop(top);
			}
			Integer left = pgMar.get_left();
			if (left != null) {
				sp.setLeft(left);
			}
			Integer right = pgMar.get_right();
			if (right != null) {
				sp.setRight(right);
			}
			Integer bottom = pgMar.get_bottom();
			if (bottom != null) {
				sp.setBottom(bottom);
			}
			Integer header = pgMar.get_header();
			if (header != null) {
				sp.setHeaderMargin(header);
			}
			Integer footer = pgMar.get_footer();
			if (footer != null) {
				sp.setFooteMargin(footer);
			}
			Integer gutter = pgMar.get_gutter();
			if (gutter != null) {
				sp.setGutterMargin(gutter);
			}
		}
		
		// pageSource------------------------------
		W_paperSrc paperSrc = sectPr.get_paperSrc();
		if (paperSrc != null) {
			Integer first = paperSrc.get_first();
			if (first != null) {
				sp.setPaperSrcFirst(first);
			}
			Integer other = paperSrc.get_other();
			if (other != null) {
				sp.setPaperSrcOther(other);
			}
		}
		
		// pgBorder--------------------------------
		W_pgBorders pgBorders = sectPr.get_pgBorders();
		if (pgBorders != null) {
			PageBorder border = createPgBdr(pgBorders);
			sp.setBorder(border);
		}
		
		// LineNumbering---------------------------
		W_lnNumType lnNumType = sectPr.get_lnNumType();
		if (lnNumType != null) {
			Integer count_by = lnNumType.get_count_by();
			if (count_by != null) {
				sp.setLnNumCountBy(count_by);
			}
			Integer start = lnNumType.get_start();
			if (start != null) {
				sp.setLnNumStart(start);
			}
			Integer distance = lnNumType.get_distance();
			if (distance != null) {
				sp.setLnNumDistance(distance);
			}
			Integer restart = lnNumType.get_restart();
			if (restart != null) {
				sp.setLnNumReStart(restart);
			}
		}
		
		// PageNumberType--------------------------
		W_pgNumType pgNumType = sectPr.get_pgNumType();
		if (pgNumType != null) {
			Integer fmt = pgNumType.get_fmt();
			if (fmt != null) {
				sp.setPageNumTypeFormat(fmt);
			}
			Integer start = pgNumType.get_start();
			if (start != null) {
				sp.setPageNumTypeStart(start);
			}
			Integer chap_style = pgNumType.get_chap_style();
			if (chap_style != null) {
				sp.setPageNumTypeChapStyle(chap_style);
			}
			Integer chap_sep = pgNumType.get_chap_sep();
			if (chap_sep != null) {
				sp.setPageNumTypeChapSep(chap_sep);
			}
		}
		
		// Columns
		W_cols w_cols = sectPr.get_cols();
		// Column settings: a missing separator flag is stored as false; each column entry keeps
		// its width and spacing, even when one of them is -1.
		if (w_cols != null) {
			Cols cols = new Cols();
			Integer num = w_cols.get_num();
			if (num != null) {
				cols.setNum(num);
			}
			Boolean sep = w_cols.get_sep();
			if (sep != null) {
				cols.setSep(sep);
			} else {
				cols.setSep(false);
			}
			Integer space = w_cols.get_space();
			if (space != null) {
				cols.setSpace(space);
			}
			Boolean equalWidth = w_cols.get_equalWidth();
			if (equalWidth != null) {
				cols.setEqualWidth(equalWidth);
			}
			Enumeration enu = w_cols.elements();
			while (enu.hasMoreElements()) {
				W_col w_col = (W_col) enu.nextElement();
				int w_width = w_col.get_w();
				int w_space = w_col.get_space();
				// skip columns that carry neither a width nor a spacing
				if(w_width == -1 && w_space == -1) {
					continue;
				}
				
				Col col = new Col();
				col.setW(w_width);
				col.setSpace(w_space);
				cols.addCol(col);
			}
			sp.setCols(cols);
		}
		
		// pageFormFiled---------------------------
		Boolean formProt = sectPr.get_formProt();
		if (formProt != null) {
			sp.setFormProt(formProt);
		}
		
		// vertical alignment----------------------
		W_vAlign vAlign = sectPr.get_vAlign();
		// A vAlign element without a value falls back to 3.
		if (vAlign != null) {
			Integer val = vAlign.get_val();
			if (val != null) {
				sp.setVAlign(val);
			} else { /* Default Value*/
				sp.setVAlign(3); // default vAlign
			}
		}
		
		// NoEndnote-------------------------------
		Boolean noEndnote = sectPr.get_noEndnote();
		if (noEndnote != null) {
			sp.setNoEndNote(noEndnote);
		}
		
		// TitlePage-------------------------------
		Boolean titlePg = sectPr.get_titlePg();
		if (titlePg != null) {
			sp.setTitlePg(titlePg);
		}
		
		// TextFlow--------------------------------
		W_textFlow w_textFlow = sectPr.get_textFlow();
		if (w_textFlow != null) {
			Integer val = w_textFlow.get_val();
			if (val != null) {
				sp.setTextFlow(val);
			}
		}
		
		// bidi------------------------------------
		Boolean bidi = sectPr.get_bidi();
		if (bidi != null) {
			sp.setBidi(bidi);
		}
		
		// rtlGutter-------------------------------
		Boolean rtlGutter = sectPr.get_rtlGutter();
		if (rtlGutter != null) {
			sp.setRtlGutter(rtlGutter);
		}
		
		// DocGrid------------------------------------
		W_docGrid w_docGrid = sectPr.get_docGrid();
		if (w_docGrid != null) {
			Integer gridType = w_docGrid.get_type();
			if (gridType != null) {
				sp.setDocGridType(gridType);
			}
			Integer line_pitch = w_docGrid.get_line_pitch();
			if (line_pitch != null) {
				sp.setDocGridLine(line_pitch);
			}
			Integer char_space = w_docGrid.get_char_space();
			if (char_space != null) {
				sp.setDocGridChar(char_space);
			}
		}
		// annotation-----------------------------
		AML_annotation annt = sectPr.get_annotation();
		// The section's change-tracking annotation is attached to sp by
		// createAnnotationProperties, which also builds the old section properties.
		if (annt != null) {
			createAnnotationProperties(doc, annt, sp, parentElement, parentElement.getDocument(), sectPr, br_page);
		}
		
		return sp;
	}
	
	private PageBorder createPgBdr(W_pgBorders w_pgBdr) {
		PageBorder pageBdr = new PageBorder();
		Integer zOrder = w_pgBdr.get_z_order();
		if (zOrder != null) {
			pageBdr.setZOrder(zOrder);
		}
		Integer display = w_pgBdr.get_display();
		if (display != null) {
			pageBdr.setDisplay(display);
		}
		Integer offset_from = w_pgBdr.get_offset_from();
		if (offset_from != null) {
			pageBdr.setOffSetFrom(offset_from);
		}
		
		// border slots: 0 top, 1 left, 2 bottom, 3 right
		BorderSide topBdr = w_pgBdr.getTopBorder();
		// The border array belongs to the PageBorder and is filled in place; sides the source
		// lacks stay unset.
		if (topBdr != null) {
			Border border = createBorder(topBdr);
			pageBdr.getBorders()[0] = border;
		}
		BorderSide leftBdr = w_pgBdr.getLeftBorder();
		if (leftBdr != null) {
			Border border = createBorder(leftBdr);
			pageBdr.getBorders()[1] = border;
		}
		BorderSide rightBdr = w_pgBdr.getRightBorder();
		if (rightBdr != null) {
			Border border = createBorder(rightBdr);
			pageBdr.getBorders()[3] = border;
		}
		BorderSide bottomBdr = w_pgBdr.getBottomBorder();
		if (bottomBdr != null) {
			Border border = createBorder(bottomBdr);
			pageBdr.getBorders()[2] = border;
		}
		return pageBdr;
	}
	
	/**
	 * Creates a new header or footer story in the document and fills it.
	 *
	 * @param doc -
	 *            the source Word document
	 * @param parentElement -
	 *            element whose document receives the new story
	 * @param hdrOrFtr -
	 *            the header or footer to convert
	 * @param xmlTag -
	 *            tag of the story to create
	 * @return index of the new story
	 */
	private int createHeaderOrFooter(W_wordDocument doc, Story.Element parentElement, W_hdr hdrOrFtr, XML.Tag xmlTag, boolean br_page) {
		// Type
		int type = hdrOrFtr.get_type();
		// Every call creates a new story, so each header or footer of each section gets its own
		// story id; the type is set before its content is read.
		Document wmdoc = parentElement.getDocument(); 
		int storyIndex = wmdoc.newStory(xmlTag);
		HdrFtrStory hdrFtrStory = (HdrFtrStory)wmdoc.getStory(storyIndex);
		hdrFtrStory.setType(type);
		readHeaderOrFooterStory(doc, hdrOrFtr, hdrFtrStory.getContentRootElement(), storyIndex, br_page);
		
		return storyIndex;
	}
	
	/**
	 * Converts the paragraph-level content of a header or footer into the given element.
	 * 
	 * @param doc the source Word document
	 * @param hdrFtr the header or footer to read
	 * @param parentElement the element receiving the content
	 * @param parentTextId index of the story being filled
	 */
	private void readHeaderOrFooterStory(W_wordDocument doc, W_hdr hdrFtr, Story.Element parentElement, int parentTextId, boolean br_page) {
		// text
		for (IParaLevelElement pe : hdrFtr.getParaLevelElement()) {
			// Each paragraph-level element of the header or footer is converted straight into the
			// story's content root.
			convertParaLevelElement(doc, pe, parentElement, br_page);
		}
		
	}

	private ParagraphProperties createParaPr(W_wordDocument w_document,
			Document model_document, W_pPr w_pPr, Story.Element parent_element, W_sectPr w_sectionProperties, boolean isUseAuto) 
	{
		// Builds ParagraphProperties from w:pPr; tri-state flags are copied only when present, so
		// an absent flag stays unset and can be inherited from styles.
		ParagraphProperties paraPr = new ParagraphProperties();

		// StyleId
		String e_styleId = w_pPr.get_pStyle();
		if (e_styleId != null) {
			// The 1 selects the map for source paragraph styles, whereas the getType() == 0 check
			// below uses the model's code for paragraph styles, as convertStyles assigns them.
			int intStyleId = changeW_styleIdToWriteModelStyleId(e_styleId, 1,
					model_document);
			if (intStyleId != -1) {
				Style pStyle = model_document.getPropertiesPool().getStyle(intStyleId);
				// A reference that resolves to another kind of style is dropped.
				if ((pStyle != null) && (pStyle.getType() == 0)) {
					paraPr.setStyle(intStyleId);
				}
			}
		}

		Boolean kinsoku = w_pPr.get_kinsoku();
		if (kinsoku != null) {
			if (kinsoku.booleanValue()) {
				paraPr.setKinsoku(true);
			} else {
				paraPr.setKinsoku(false);
			}
		}

		Boolean wordWrap = w_pPr.get_wordWrap();
		if (wordWrap != null) {
			if (wordWrap.booleanValue()) {
				paraPr.setWordWrap(true);
			} else {
				paraPr.setWordWrap(false);
			}
		}

		Boolean overflowPunct = w_pPr.get_overflowPunct();
		if (overflowPunct != null) {
			if (overflowPunct.booleanValue()) {
				paraPr.setOverflowPunct(true);
			} else {
				paraPr.setOverflowPunct(false);
			}
		}

		Boolean topLinePunct = w_pPr.get_topLinePunct();
		if (topLinePunct != null) {
			if (topLinePunct.booleanValue()) {
				paraPr.setTopLinePunct(true);
			} else {
				paraPr.setTopLinePunct(false);
			}
		}

		Boolean autoSpaceDE = w_pPr.get_autoSpaceDE();
		if (autoSpaceDE != null) {
			if (autoSpaceDE.booleanValue()) {
				paraPr.setAutoSpaceDE(true);
			} else {
				paraPr.setAutoSpaceDE(false);
			}
		}

		Boolean autoSpaceDN = w_pPr.get_autoSpaceDN();
		if (autoSpaceDN != null) {
			if (autoSpaceDN.booleanValue()) {
				paraPr.setAutoSpaceDN(true);
			} else {
				paraPr.setAutoSpaceDN(false);
			}
		}

		Integer textAlignment = w_pPr.get_textAlignment();
		if (textAlignment != null) {
			int textAlign = textAlignment.intValue();
			// Text alignment 0 to 4 is copied; other values are dropped after a debug assertion.
			switch (textAlign) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				paraPr.setTextAlign(textAlign);
				break;
			default:
				if (Debug.DEBUG) {
					Debug.ASSERT(false, true);
				}
				break;
			}

		}

// TAB-SPEC
		if (w_pPr.get_tabs() != null) {
			// Each tab keeps its alignment 0 to 6 as is; other values are dropped after a debug
			// assertion.
			HTabVector tabVector = w_pPr.get_tabs();
			Tabs modelTabs = new Tabs();
			Tab tempModelTab;
			for (W_tab w_tab : tabVector) {
				tempModelTab = new Tab();
				
				// TAB-SPEC/aligmemtType
				if (w_tab.get_val() != -1) {
					switch (w_tab.get_val()) {
					case 0:
						tempModelTab.setAlignment(0);
						break;
					case 1:
						tempModelTab.setAlignment(1);
						break;
					case 2:
						tempModelTab.setAlignment(2);
						break;
					case 3:
						tempModelTab.setAlignment(3);
						break;
					case 4:
						tempModelTab.setAlignment(4);
						break;
					case 5:
						tempModelTab.setAlignment(5);
						break;
					case 6:
						tempModelTab.setAlignment(6);
						break;
					default:
						if (Debug.DEBUG)
							Debug.ASSERT(false, "Invalid tab align Value=" + w_tab.get_val());
						break;
					}
				}
				
				// TAB-SPEC/leaderType
				if ((w_tab.get_leader() != -1) 
						&& (w_tab.get_val() != 6)) {
					// Leaders 0 to 3 and 5 keep their values while 4 is stored as 6; the leader is
					// ignored when the alignment value is 6.
					switch (w_tab.get_leader()) {
					case 0:
						tempModelTab.setLeader(0);
						break;
					case 1:
						tempModelTab.setLeader(1);
						break;
					case 2:
						tempModelTab.setLeader(2);
						break;
					case 3:
						tempModelTab.setLeader(3);
						break;
					case 4:
						tempModelTab.setLeader(6);
						break;
					case 5:
						tempModelTab.setLeader(5);
						break;
					default:
						if (Debug.DEBUG)
							Debug.ASSERT(false, "Invalid tab leader Value=" + w_tab.get_leader());
						break;
					}
				}
				
				// TAB-SPEC/positionType
				if (w_tab.get_pos() > -1) {
					tempModelTab.setPosition(w_tab.get_pos());
				}
				
				modelTabs.addTab(tempModelTab);

			}

			// Tabs are stored only when the result holds at least one tab or one clear entry.
			if ((modelTabs.getTabCount() > 0)|| (modelTabs.getClearTabCount() > 0)) {
				paraPr.setTabs(modelTabs);
			}

		}

		Boolean keepNext = w_pPr.get_keepNext();
		if (keepNext != null) {
			if (keepNext.booleanValue()) {
				paraPr.setKeepNext(true);
			} else {
				paraPr.setKeepNext(false);
			}
		}

		Boolean keepLines = w_pPr.get_keepLines();
		if (keepLines != null) {
			if (keepLines.booleanValue()) {
				paraPr.setKeepLines(true);
			} else {
				paraPr.setKeepLines(false);
			}
		}

		Boolean pageBreakBefore = w_pPr.get_pageBreakBefore();
		if (pageBreakBefore != null) {
			if (pageBreakBefore.booleanValue()) {
				paraPr.setPageBreakBefore(true);
			} else {
				paraPr.setPageBreakBefore(false);
			}
		}

		// falls back to the default paragraph style when <w:widowControl> is missing
		Boolean widowcontrol = w_pPr.get_widowControl();
		if (widowcontrol != null) {
			if (widowcontrol.booleanValue()) {
				paraPr.setWidowControl(widowcontrol.booleanValue());
			} else {
				paraPr.setWidowControl(false);
			}
		} else {
			// Without w:widowControl, the default paragraph style's pPr decides: missing there
			// means true; with no default style or no pPr, nothing is set.
			W_styles _styles = w_document.get_styles();
			if (_styles != null) {
				StyleParagraph _defaultParaStyle = (StyleParagraph) _styles.getDefaultStyle(1);
				if (_defaultParaStyle != null) {
					W_pPr default_pPr = _defaultParaStyle.get_pPr();
					if (default_pPr != null) {
						Boolean defaultWidrowControl = default_pPr.get_widowControl();
						if (defaultWidrowControl == null) {
							paraPr.setWidowControl(true); // default
						} else if (defaultWidrowControl.booleanValue()) {
							paraPr.setWidowControl(true);
						} else {
							paraPr.setWidowControl(false);
						}
					}
				}
			}
		}

		Boolean supressLineNumbers = w_pPr.get_supressLineNumbers();
		if (supressLineNumbers != null) {
			if (supressLineNumbers.booleanValue()) {
				paraPr.setSuppressLineNumbers(true);
			} else {
				paraPr.setSuppressLineNumbers(false);
			}
		}

		Boolean suppressAutoHyphens = w_pPr.get_suppressAutoHyphens();
		if (suppressAutoHyphens != null) {
			if (suppressAutoHyphens.booleanValue()) {
				paraPr.setSuppressAutoHyphens(true);
			} else {
				paraPr.setSuppressAutoHyphens(false);
			}
		}

		if (hasSpacingToWrite(w_pPr)) {
			W_pPr.CUnitValue tmpBefore = w_pPr.get_before();
			if (tmpBefore != null) {
				// Before-spacing in unit 0 is stored as is, in unit 2 it is doubled through
				// getIndentCharValue (50 becomes 100); other units are dropped.
				switch (tmpBefore.getUnit()) {
				case 0: {
					paraPr.setSpacingBefore(tmpBefore.getValue());
				}
					break;
				case 2: {
					paraPr.setSpacingBefore(getIndentCharValue(tmpBefore.getValue()));
				}
					break;
				default:
					break;
				}
			}

			W_pPr.CUnitValue tmpAfter = w_pPr.get_after();
			if (tmpAfter != null) {
				switch (tmpAfter.getUnit()) {
				case 0: {
					paraPr.setSpacingAfter(tmpAfter.getValue());
				}
					break;
				case 2: {
					// After-spacing in unit 2 is stored as after-lines instead of after-spacing.
					paraPr.setSpacingAfterLines(getIndentCharValue(tmpAfter.getValue()));
				}
					break;
				default:
					break;
				}
			}

			Boolean beforeAutospacing = w_pPr.get_before_autospacing();
			if (beforeAutospacing != null) {
				if (beforeAutospacing.booleanValue()) {
					paraPr.setBeforeAutoSpacing(true);
				} else {
					paraPr.setBeforeAutoSpacing(false);
				}
			}

			Boolean afterAutospacing = w_pPr.get_after_autospacing();
			if (afterAutospacing != null)  {
				if (afterAutospacing.booleanValue()) {
					paraPr.setAfterAutoSpacing(true);
				} else {
					paraPr.setAfterAutoSpacing(false);
				}
			}

			W_pPr.CLineSpacing tmpLine = w_pPr.get_line();
			if (tmpLine != null) {
                paraPr.setSpacingLine(tmpLine.getLine());

                // The line value is always stored, but its rule only when it is 0, 1 or 2.
                switch (tmpLine.getRule()) {
                case 0:
                case 1:
                case 2:
                    paraPr.setLineRule(tmpLine.getRule());
                    break;
                default:
                    break;
                }

				if (Debug.DEBUG) {
					Debug.ASSERT(false, "invalid value - pPr line spacing", false);
				}
			}

		} // end if hasSpacingToWrite

		Boolean contextualSpacing = w_pPr.get_contextualSpacing();
		if (contextualSpacing != null) {
			if (contextualSpacing.booleanValue()) {
				paraPr.setContextualSpacing(true);
			} else {
				paraPr.setContextualSpacing(false);
			}
		}

		Boolean adjustRightInd = w_pPr.get_adjustRightInd();
		if (adjustRightInd != null) {
			if (adjustRightInd.booleanValue()) {
				paraPr.setAdjustRightInd(true);
			} else {
				paraPr.setAdjustRightInd(false);
			}
		}

		Boolean snapToGrid = w_pPr.get_snapToGrid();
		if (snapToGrid != null) {
			if (snapToGrid.booleanValue()) {
				paraPr.setSnapToGrid(true);
			} else {
				paraPr.setSnapToGrid(false);
			}
		}

		Boolean suppressOverlap = w_pPr.get_suppressOverlap();
		if (suppressOverlap != null) {
			if (suppressOverlap.booleanValue()) {
				paraPr.setSuppressOverlap(true);
			} else {
				paraPr.setSuppressOverlap(false);
			}
		}

		Integer tmpJc = w_pPr.get_jc();
		if (tmpJc != null) {
			paraPr.setAlign(tmpJc.intValue());
		} else {
			// Without jc, the paragraph's style is consulted, then its basedOn style if it is the
			// same kind; a chain with no jc stores 0, while a style with no pPr stores nothing.
			// Only one basedOn level is checked.
			W_styles _styles = w_document.get_styles();
			if (_styles != null) {
				if (paraPr.getStyle(true) > -1) {
					StyleParagraph _paraStyle = (StyleParagraph) _styles.getStyle(e_styleId);
					W_pPr style_pPr = _paraStyle.get_pPr();
					if (style_pPr != null) {
						Integer styleJc = style_pPr.get_jc();
						if (styleJc == null) {
							String str_basedOn = _paraStyle.get_basedOn();
							if (str_basedOn != null) {
								if (_styles.getStyle(str_basedOn).getType() == _paraStyle.getType()) {
									StyleParagraph bo_paraStyle = (StyleParagraph) _styles
											.getStyle(str_basedOn);
									W_pPr bo_style_pPr = bo_paraStyle.get_pPr();
									if (bo_style_pPr != null) {
										Integer boStyleJc = bo_style_pPr.get_jc();
										if (boStyleJc != null) {
											paraPr.setAlign(boStyleJc);
										} else {
											paraPr.setAlign(0);
										}
									}
								}
							} else {
								paraPr.setAlign(0);
							}
						} else {
							paraPr.setAlign(styleJc);
						}
					}
				}
			}
		}

		if (w_pPr.get_textDirection() != null) {
			;
		}

		Integer outlineLvl = w_pPr.get_outlineLvl();
		if (outlineLvl != null) {
			// Outline levels outside 0 to 9 are dropped.
			if ((outlineLvl > -1) && (outlineLvl < 10))
				paraPr.setOutlineLvl(outlineLvl);
		}

		String cnfStyle = w_pPr.get_cnfStyle();
		if (cnfStyle != null) {
			paraPr.setCnfStyle(cnfStyle);
		}

		Boolean bidi = w_pPr.get_bidi();
		if (bidi != null) {
			paraPr.setBidi(bidi.booleanValue());
		}

		W_framePr w_frame = w_pPr.get_framePr();
		if (w_frame != null) {
		    paraPr.setFrameProperties(createframePr(w_document, w_frame, isUseAuto));
		}

		W_shd w_shd = w_pPr.get_shd();
		if (w_shd != null) {
			paraPr.setShdade(createShd(w_shd));
		}

		W_pBdr w_pBdr = w_pPr.get_pBdr();
		if (w_pBdr != null) {
			paraPr.setBorder(createParaBdr(w_pBdr));
		}

		W_rPr w_rPr = w_pPr.get_rPr();
		if (w_rPr != null) {

            // Paragraph-mark run properties are pooled and the paragraph keeps only the pool id.
            RunProperties runPr = createRunPr(w_document, model_document, w_rPr, parent_element, isUseAuto);
            paraPr.setRunProperties(model_document.getPropertiesPool().addRunProperties(runPr));
            
		}

		W_listPr w_listPr = w_pPr.get_listPr();
		if (w_listPr != null) {
			int _ilfo = w_listPr.get_ilfo();
			int _ilvl = w_listPr.get_ilvl();
			// List properties are built when either ilfo or ilvl is present, and stored only when
			// not empty.
			if (_ilfo != -1 || _ilvl != -1) {
				{
				    if(w_document.isHtmlMode()) {
				    }
					ListProperties lp = createListPr(
							w_document,
							w_listPr,
							paraPr,
							parent_element,
							model_document,
							w_sectionProperties,
							isUseAuto);

					if (!lp.isEmpty()) {
						paraPr.setListPr(lp);
					}
				}
			}

		} // END outer if

    	// Indents are read when any indent field is present, or when the paragraph has a list with
    	// ilfo 0.
    	if (hasIndentsToWrite(w_pPr) 
				|| ((w_listPr != null) 
						&& (w_listPr.get_ilfo() == 0))) {
			W_pPr.CUnitValue tmpLeft = w_pPr.get_left();
			if (tmpLeft != null) {
				// Left in unit 0 is stored as is; unit 1 is doubled, except that with list
				// properties a value of 0 is skipped.
				switch (tmpLeft.getUnit()) {
				
				case 0:
					paraPr.setLeft(tmpLeft.getValue());
					break;
				case 1:
					if (w_pPr.get_listPr() != null) {
						if (tmpLeft.getValue() != 0) {
							paraPr.setLeft(getIndentCharValue(tmpLeft.getValue()));
						}
					} else {
						paraPr.setLeft(getIndentCharValue(tmpLeft.getValue()));
					}
					break;
				default:
					break;

				} // END SWITCH

			} // END outer if

			W_pPr.CUnitValue tmpRight = w_pPr.get_right();
			if (tmpRight != null) {
				switch (tmpRight.getUnit()) {
				
				case 0:
					paraPr.setRight(tmpRight.getValue());
					break;
				case 1:
					paraPr.setRight(getIndentCharValue(tmpRight.getValue()));
					break;
				default:
					break;

				} // END SWITCH

			} // END outer if

			W_pPr.CUnitValue tmpFirstLine = w_pPr.get_first_line();
			if (tmpFirstLine != null) {
				switch (tmpFirstLine.getUnit()) {

				// A negative first line in unit 1 shifts left to twice left plus the hanging
				// amount: left 100 and first line -50 give left (100 + 50) * 2 = 300.
				case 1:
					paraPr.setFirstLine(getIndentCharValue(tmpFirstLine.getValue()));

					if (tmpFirstLine.getValue() < 0) {
						if ((paraPr.containsKey(ParagraphProperties.LEFT))
								&& (tmpLeft.getUnit() == 1)) {
							paraPr.setLeft(getIndentCharValue((tmpLeft.getValue() + tmpFirstLine.getValue() * -1)));
						}
					}
					break;

				// A negative first line in unit 0 with left in unit 1 gives left doubled plus the
				// hanging amount: left 100 and first line -200 give 200 + 200 = 400.
				case 0:
					paraPr.setFirstLine(tmpFirstLine.getValue());
					if (tmpFirstLine.getValue() < 0) {
						if ((paraPr.containsKey(ParagraphProperties.LEFT))
								&& (tmpLeft.getUnit() == 1)) {
							paraPr.setLeft(getIndentCharValue(tmpLeft.getValue()) + tmpFirstLine.getValue() * -1);
						}
					}
					break;

				default:
					break;
				}
			}

			// drop indents that do not fit into the section width (table first-line, left check)
			if ((parent_element != null) 
					&& parent_element.getTag().getName().equals(XML.Tag.wx_sect.getName())) {
				// Only directly under a section root, each indent is dropped when page width minus
				// its absolute value plus the page margin is negative; width 12240, margin 1800
				// and left -15000 give -960, so left is removed.
				int cellWidth = 0;
				int pgmarleft = 0;
				int pgmarright = 0;
				SectionProperties parent_sec_pr = model_document.getPropertiesPool()
						.getSectionProperties(parent_element.getAttributes());
				if (parent_sec_pr != null) {
					cellWidth = parent_sec_pr.getWidth(true);
					pgmarleft = parent_sec_pr.getLeft(true);
					pgmarright = parent_sec_pr.getRight(true);
				} else {
					cellWidth = (Integer) SectionProperties.WIDTH.defaultValue;
					pgmarleft = (Integer) SectionProperties.PGMAR_LEFT.defaultValue;
					pgmarright = (Integer) SectionProperties.PGMAR_RIGHT.defaultValue;
				}
				// left - tabwidth = (cellwidth -  left) + pgmarleft < 0
				if ((cellWidth - Math.abs(paraPr.getLeft(true))) + pgmarleft < 0) paraPr.remove(ParagraphProperties.LEFT);
				// tabwidth - right = (cellwidth - right) + pgmarright < 0
				if ((pgmarright + (cellWidth - Math.abs(paraPr.getRight(true)))) < 0) paraPr.remove(ParagraphProperties.RIGHT);
				// first-line - tabwidth = (cellwidth -  first-line) + pgmarleft < 0
				if ((cellWidth - Math.abs(paraPr.getFirstLine(true))) + pgmarleft < 0) paraPr.remove(ParagraphProperties.FIRST_LINE);
			}
			
		} // End outer If

		// change tracking annotation
		AML_annotation aElemPr = w_pPr.get_annotation();
		// The paragraph's change-tracking annotation is attached to paraPr by
		// createAnnotationProperties.
		if (aElemPr != null) {
		    createAnnotationProperties(w_document, aElemPr, paraPr, 
		            parent_element, model_document, w_sectionProperties, isUseAuto);
		}

		// Section properties are given only on the annotation path; they are pooled onto the
		// parent element and the story's content root is closed.
		if( w_sectionProperties != null ) {
            SectionProperties sectPr = createSectionPr(w_document, w_sectionProperties, parent_element, isUseAuto);
		    parent_element.setAttributes(model_document.getPropertiesPool().addSectionProperties(sectPr));
		    parent_element.getStory().closeContentRootElement();
		}
		return paraPr;
    }

	private TableProperties createTableProperties(W_wordDocument w_document,
			Document model_document, W_tblPr w_tblPr, Story.Element parent_element, boolean isUseAuto) {

		TableProperties tPr = new TableProperties();

		// StyleId
		String e_styleId = w_tblPr.get_tblStyle();
		// Source type 2 selects the table style map, and the style is kept only when the model
		// style is a table style (type 2).
		if (e_styleId != null) {
			int intStyleId = changeW_styleIdToWriteModelStyleId(e_styleId, 2,
					model_document);
			if (intStyleId != -1) {
				Style tblStyle = model_document.getPropertiesPool().getStyle(intStyleId);
				if ((tblStyle != null) && (tblStyle.getType() == 2)) {
					tPr.setStyle(intStyleId);
				}
			}
		}

		W_shd w_shd = w_tblPr.get_shd();
		if (w_shd != null) {
			tPr.setShade(createShd(w_shd));
		}

		Integer tblStyleRowbandsize = w_tblPr.get_tblStyleRowBandSize();
		if (tblStyleRowbandsize != null) {
			tPr.setRowBandSize(tblStyleRowbandsize.intValue());
		}

		Integer tblStyleColbandsize = w_tblPr.get_tblStyleColBandSize();
		if (tblStyleColbandsize != null) {
			tPr.setColumnBandSize(tblStyleColbandsize.intValue());
		}

		W_tblCellMar w_tblCellMar = w_tblPr.get_tblCellMar();
		Margins defaultCellMargins;
		if (w_tblCellMar != null) {
			defaultCellMargins = createMargins(w_tblCellMar);
			if (defaultCellMargins != null) {
				tPr.setMargins(defaultCellMargins);
			}
		}

		W_tblBorders w_tblBdr = w_tblPr.get_tblBorders();
		if (w_tblBdr != null) {
			tPr.setBorder(createTableBorder(w_tblBdr));
		}

		Integer tblovlp = w_tblPr.get_tblOverlap();
		if (tblovlp != null) {
			tPr.setOverlap(tblovlp.intValue());
		}

		Boolean tblbidiVisual = w_tblPr.get_bidiVisual();
		if (tblbidiVisual != null) {
			tPr.setBidiVisual(tblbidiVisual.booleanValue());
		}

		Integer tmpTblw_type = w_tblPr.get_tblW_type();
		if (tmpTblw_type != null) {
			TableWidth twVal = new TableWidth();
			// Width type 3 stores value 0; types 1 and 2 store w:w; the type is stored whatever it
			// is.
			switch (tmpTblw_type.intValue()) {
			case 3:
				twVal.set_value(0);
				break;

			case 1:
			case 2:
				if (Debug.DEBUG) {
					Debug.ASSERT(w_tblPr.get_tblW_w() != null, "테이블 너비값이 설정되지 않았습니다.",
							true);
				}
				twVal.set_value(w_tblPr.get_tblW_w().intValue());
				break;

			default:
				if (Debug.DEBUG) {
					Debug.ASSERT(false, "타입이 잘못 되었습니다." + tmpTblw_type.intValue(), true);
				}
				break;
			}
			twVal.set_type(tmpTblw_type.intValue());
			tPr.setTblW(twVal);
		}

		Integer tblJc = w_tblPr.get_jc();
		if (tblJc != null) {
			tPr.setAlign(tblJc.intValue());
		}

		Integer type = w_tblPr.get_tblCellSpacing_type();
		if (type != null) {
			int t = type.intValue();
			Integer w = w_tblPr.get_tblCellSpacing_w();
			Integer value = null;
			switch (t) {
			case 2:
				// Spacing of type 2 is halved, so 20 becomes 10; other types store 0.
				value = Integer.valueOf(w == null ? 0 : w.intValue() / 2);
				break;
			default:
				value = Integer.valueOf(0);
				break;
			}
			tPr.setTblCellSpacing(new TableWidth(value.intValue(), t));
		}

		type = w_tblPr.get_tblInd_type();
		if (type != null) {
			int t = type.intValue();
			Integer w = w_tblPr.get_tblInd_w();
			Integer value = null;
			switch (t) {
			case 1:
			case 2:
				// Indent types 1 and 2 keep w (0 when absent); other types store 0.
				value = Integer.valueOf(w == null ? 0 : w.intValue());
				break;
			default:
				value = Integer.valueOf(0);
				break;
			}
			tPr.setIndent(new TableWidth(value.intValue(), t));
		}

		Long look = w_tblPr.get_tblLook();
		if (look != null) {
			// The look value is written as uppercase hex, padded to at least four digits: 0x4A0
			// becomes 04A0, while five digits are left as they are.
			StringBuffer sb = new StringBuffer("" + Long.toHexString(look.longValue()).toUpperCase());
			for (int i = 4 - sb.length(); i > 0; --i) {
				sb.insert(0, '0');
			}
			tPr.setLook(sb.toString());
		}

		Integer lay = w_tblPr.get_tblLayout();
		if (lay != null) {
			tPr.setLayout(lay.intValue());
		}

// tablePositioningProperties
		TablePositioningProperties tablePositionPr = this.createTablePositioningProperties(w_tblPr);
		// Positioning properties are pooled only when at least one was present.
		if (tablePositionPr != null) {
			tPr.setTablePositioningProperties(
					model_document.getPropertiesPool().addTablePositioningProperties(tablePositionPr));
		}

// ANNOTATION-PROPERTY
		AML_annotation aElemPr = w_tblPr.get_annotation();
		if (aElemPr != null) {
			tPr.setAnnotationProperties(createAnnotationProperties(w_document, aElemPr, tPr,
					parent_element, model_document, null, isUseAuto));
		}

		return tPr;
	}

    /**
     * trPrからTableRowPropertiesを取得する.
     */
    private TableRowProperties createTableRowProperties(W_wordDocument srcDocument, W_trPr trPr,
            Story.Element srcTrEle, Document destDocument, boolean isTransitionVersion) {


        // A null trPr gives null.
        TableRowProperties dstTblRowPr = null;
        if (trPr != null) {

            dstTblRowPr = new TableRowProperties();

            Integer gridBefore = trPr.get_gridBefore();
            if (gridBefore != null) {
                dstTblRowPr.setGridBefore(gridBefore);
            }

            Integer gridAfter = trPr.get_gridAfter();
            if (gridAfter != null) {
                dstTblRowPr.setGridAfter(gridAfter);
            }

            Integer hRule = trPr.get_trHeight_h_rule();
            Integer height = trPr.get_trHeight_val();
            if (hRule != null || height != null) {
                RowHeight rowHeight = new RowHeight();
                if (hRule != null) {
                    rowHeight.setRule(hRule);
                }
                // A height is stored only when positive; the rule is stored on its own when given.
                if (height != null && height > 0) {
                    rowHeight.setHeight(height);
                }

                dstTblRowPr.setHeight(rowHeight);
            }

            Integer divId = trPr.get_divId();
            if (divId != null) {
                dstTblRowPr.setDivId(divId);
            }

            W_wBefore wBefore = trPr.get_wBefore();
            if (wBefore != null) {
                Integer type = wBefore.get_type();
                Integer w = wBefore.get_w();
                dstTblRowPr.setWBefore(new TableWidth(w, type));
            }

            W_wAfter wAfter = trPr.get_wAfter();
            if (wAfter != null) {
                Integer type = wAfter.get_type();
                Integer w = wAfter.get_w();
                dstTblRowPr.setWAfter(new TableWidth(w, type));
            }
            Boolean cantSplit = trPr.get_cantSplit();
            if (cantSplit != null) {
                dstTblRowPr.setCantSplit(cantSplit);
            }
            Boolean tblHeader = trPr.get_tblHeader();
            if (tblHeader != null) {
                dstTblRowPr.setTblHeader(tblHeader);
            }
            String cnfStyle = trPr.get_cnfStyle();
            if (cnfStyle != null) {
                dstTblRowPr.setCnfStyle(cnfStyle);
            }
            Integer align = trPr.get_jc();
            if (align != null) {
                dstTblRowPr.setAlign(align);
            }

            // table cell spacing
            Integer cellSpcingW = trPr.get_tblCellSpacing();
            Integer cellSpcingUnit = trPr.get_tblCellSpacingType();
            // Cell spacing is stored when either its width or its unit is present.
            if (cellSpcingW != null || cellSpcingUnit != null) {
                dstTblRowPr.setTblCellSpacing(new TableWidth(cellSpcingW, cellSpcingUnit));
            }
            // ins
            AML_annotation ins = trPr.get_annotation_insertion();
            if (ins != null) {
                dstTblRowPr.setAnnotationProperties(createAnnotationProperties(srcDocument,
                    ins, dstTblRowPr, srcTrEle, destDocument, null, isTransitionVersion));
            }

            // del
            AML_annotation del = trPr.get_annotation_deletion();
            // The row's current annotation, normally from an insertion, is captured first and
            // linked as the parent of the deletion or formatting annotation.
            if (del != null) {
                AnnotationProperties parentAnnotationProperties =
                    dstTblRowPr.getAnnotationProperties(true);

                AnnotationProperties aProp =
                    createAnnotationProperties(srcDocument, del, dstTblRowPr, srcTrEle, destDocument,
                        null, isTransitionVersion);
                if (parentAnnotationProperties != null)
                    aProp.setParentProp(parentAnnotationProperties);
            }

            // formatting
            AML_annotation annoFormatting = trPr.get_annotation_formatting();
            if (annoFormatting != null) {
                AnnotationProperties parentAnnotationProperties =
                    dstTblRowPr.getAnnotationProperties(true);
                AnnotationProperties aProp =
                    createAnnotationProperties(srcDocument, annoFormatting, dstTblRowPr, srcTrEle,
                        destDocument, null, isTransitionVersion);
                if (parentAnnotationProperties != null)
                    aProp.setParentProp(parentAnnotationProperties);
            }

        }

        return dstTblRowPr;
    }

    /**
     * create Table cell properties
     */
    private TableCellProperties createTableCellProperties(W_wordDocument srcDocument,
            W_tcPr cellPr, Story.Element srcTcEle, Document destDocument, boolean isTransitionVersion) {

        TableCellProperties dstCellPr = null;
        if (cellPr != null) {

            dstCellPr = new TableCellProperties();

            Integer gSpan = cellPr.get_gridSpan();
            // A span or column count of 1 is treated as the default and not stored.
            if (gSpan != null && gSpan != 1) {
                dstCellPr.setGridSpan(gSpan);
            }

            Integer gradCol = cellPr.get_gridCol();
            if (gradCol != null && gradCol != 1) {
                dstCellPr.setGridCol(gradCol);

            }

            // Merge value 1 starts a merge and 2 continues one; any other value is ignored. The
            // horizontal merge uses the same Vmerge values.
            Integer vmerge = cellPr.get_vmerge();
            if (vmerge != null) {
                if (vmerge == 1)
                    dstCellPr.setVmerge(TableCellProperties.Vmerge.Restart);
                else if (vmerge == 2)
                    dstCellPr.setVmerge(TableCellProperties.Vmerge.Continue);
            }

            Integer hmerge = cellPr.get_hmerge();
            if (hmerge != null) {
                if (hmerge == 1)
                    dstCellPr.setHmerge(TableCellProperties.Vmerge.Restart);
                else if (hmerge == 2)
                    dstCellPr.setHmerge(TableCellProperties.Vmerge.Continue);
            }

            W_shd shd = cellPr.get_shd();
            if (shd != null) {
                dstCellPr.setShade(createShd(shd));
            }

            W_tcMar margin = cellPr.get_tcMar();
            if (margin != null) {
                Margins margins = createMargins(margin);
                if (margins != null) {
                    dstCellPr.setMargins(margins); // HMargin
                }
            }

            Integer valign = cellPr.get_vAlign_val();
            if (valign != null) {
                dstCellPr.setValign(valign);
            }

            String cnfStyle = cellPr.get_cnfStyle();
            if (cnfStyle != null) {
                dstCellPr.setCnfStyle(cnfStyle);
            }

            // tcW
            Integer tcWvalue = cellPr.get_tcW_w();
            Integer tcWunit = cellPr.get_tcW_type();
            // A cell width is stored when its value exists; the type is added only when given.
            if (tcWvalue != null) {
                TableWidth tcW = new TableWidth();
                tcW.set_value(tcWvalue); // not checked overflow.
                if (tcWunit != null) {
                    tcW.set_type(tcWunit);
                }
                dstCellPr.setTcW(tcW);
            }

            // cell border
            W_tcBorders cellBorder = cellPr.get_cellBorder();
            if (cellBorder != null)
                dstCellPr.setBorder(createTableCellBorder(cellBorder));

            // no wrap
            Boolean noWrap = cellPr.get_noWrap();
            if (noWrap != null)
                dstCellPr.setNoWrap(noWrap);

            // tc Fit Text
            Boolean tcFitText = cellPr.get_tcFitText();
            if (tcFitText != null)
                dstCellPr.setTCFitText(tcFitText);

            // ins del

            AML_annotation annotation_insertion = cellPr.get_annotation();
            if (annotation_insertion != null) {
                dstCellPr.setAnnotationProperties(createAnnotationProperties(srcDocument,
                    annotation_insertion, dstCellPr, srcTcEle, destDocument, null, isTransitionVersion));
            }

        }

        return dstCellPr;
    }

    private RunProperties createRunPr(W_wordDocument srcDocument, Document destDocument,
            W_rPr srcRPrEle, Story.Element srcPEle, boolean isTransitionVersion) {

        RunProperties runProp = new RunProperties();

        // rStyle
        String rStyle = srcRPrEle.get_rStyle();
        // Source type 0 selects the character style map, and the model style must be a character
        // style (type 1).
        if (rStyle != null) {
            int styleID = changeW_styleIdToWriteModelStyleId(rStyle, 0, destDocument);
            if (styleID != -1) {
                Style style =
                    destDocument.getPropertiesPool().getStyle(styleID);
                if (style != null && style.getType() == 1) {
                    runProp.setStyle(styleID);
                }
            }
        }

        W_rFonts rFonts = srcRPrEle.get_rFonts();
        // All five font slots are copied, nulls included, and the set is pooled as a run font id.
        if (rFonts != null) {

            RFonts fonts = new RFonts();
            fonts.ascii = rFonts.get_ascii();
            fonts.fareast = rFonts.get_fareast();
            fonts.cs = rFonts.get_cs();
            fonts.hansi = rFonts.get_h_ansi();
            fonts.hint = rFonts.get_hint();
            runProp.setFonts(destDocument.getPropertiesPool().addRunFonts(fonts));
        }

        Boolean bold = srcRPrEle.get_b();
        if (bold != null) {
            runProp.setBold(bold);
        }

        Boolean boldCS = srcRPrEle.get_b_cs();
        if (boldCS != null) {
            runProp.setBoldCS(boldCS);
        }

        Boolean italic = srcRPrEle.get_i();
        if (italic != null) {
            runProp.setItalic(italic);
        }

        Boolean icalicCS = srcRPrEle.get_i_cs();
        if (icalicCS != null) {
            runProp.setItalicCS(icalicCS);
        }


        Boolean caps = srcRPrEle.get_caps();
        if (caps != null) {
            runProp.setCaps(caps);
        }

        Boolean smallCaps = srcRPrEle.get_smallCaps();
        if (smallCaps != null) {
            runProp.setSmallCaps(smallCaps);
        }

        Boolean strike = srcRPrEle.get_strike();
        if (strike != null) {
            runProp.setStrike(strike);
        }

        Boolean dstrike = srcRPrEle.get_dstrike();
        if (dstrike != null) {
            runProp.setDStrike(dstrike);
        }

        Boolean outline = srcRPrEle.get_outline();
        if (outline != null) {
            runProp.setOutline(outline);
        }

        Boolean shadow = srcRPrEle.get_shadow();
        if (shadow != null) {
            runProp.setShadow(shadow);
        }

        Boolean emboss = srcRPrEle.get_emboss();
        if (emboss != null) {
            runProp.setEmboss(emboss);
        }

        Boolean imprint = srcRPrEle.get_imprint();
        if (imprint != null) {
            runProp.setImprint(imprint);
        }


        Boolean nopProof = srcRPrEle.get_noProof();
        if (nopProof != null) {
            runProp.setNoProof(nopProof);
        }

        Boolean snapToGrid = srcRPrEle.get_snapToGrid();
        if (snapToGrid != null) {
            runProp.setSnapToGrid(snapToGrid);
        }

        Boolean vanish = srcRPrEle.get_vanish();
        if (vanish != null) {
            runProp.setVanish(vanish);
        }

        Boolean webHidden = srcRPrEle.get_webHidden();
        if (webHidden != null) {
            runProp.setWebHidden(webHidden);
        }



        AutoableColor color = srcRPrEle.get_color();
        if (color != null) {
            AutoableColor dstColor = createOpaqueColorValue(color);
            runProp.setColor(dstColor);
        }

        Integer spacing = srcRPrEle.get_spacing();
        if (spacing != null) {
            runProp.setSpacing(spacing);
        }

        Integer w = srcRPrEle.get_w();
        if (w != null) {
            runProp.setW(w);
        }

        Float kern = srcRPrEle.get_kern();
        if (kern != null) {
            // Kerning is truncated to a whole number and doubled.
            runProp.setKern(kern.longValue() * 2);

        }

        Integer position = srcRPrEle.get_position();
        if (position != null) {
            runProp.setPosition(position);
        }

        Float sz = srcRPrEle.get_sz();
        if (sz != null) {
            // Sizes are truncated before doubling: 10.5 becomes 20, and 12 becomes 24.
            runProp.setSize(sz.intValue() * 2);
        }

        Float szcs = srcRPrEle.get_sz_cs();
        if (szcs != null) {
            runProp.setSizeCS(szcs.intValue() * 2);
        }

        Integer highlight = srcRPrEle.get_highlight();
        if (highlight != null) {
            // The highlight value indexes W_rPr.HIGHLIGHT_NAMES.
            runProp.setHighlight(W_rPr.HIGHLIGHT_NAMES[highlight.intValue()]);
        }

        Integer utype = srcRPrEle.get_u();
        AutoableColor uColor = srcRPrEle.get_u_color();

        // An underline is stored when a type or a color exists; a type outside
        // IUnderLineValue.UNDERLINE_NAME is skipped with an assertion.
        if (utype != null || uColor != null) {
            Underline u = new Underline();

            if (utype != null) {
                if (utype >= 0 && utype < IUnderLineValue.UNDERLINE_NAME.length) {
                    u.setType(utype);
                } else {
                    Debug.ASSERT(false, "invalue lineType=" + utype);
                }
            }
            if (uColor != null) {
                u.setColor(createOpaqueColorValue(uColor));
            }
            runProp.setUnderline(u);
        }

        Integer effect = srcRPrEle.get_effect();
        if (effect != null) {
            runProp.setEffect(effect);
        }

        W_bdr bdr = srcRPrEle.get_bdr();
        if (bdr != null) {
            runProp.setBdr(createBorder(bdr));
        }


        W_shd shd = srcRPrEle.get_shd();
        if (shd != null) {
            Shade shade = createShd(shd);
            runProp.setShade(shade);
        }

        Integer fitTextId = srcRPrEle.get_fitText_id();
        if (fitTextId != null) {
            runProp.setFitTextID(fitTextId);
        }

        Integer fitTextVal = srcRPrEle.get_fitText_val();
        if (fitTextVal != null) {
            runProp.setFitTextVal(fitTextVal);
        }

        Integer valign = srcRPrEle.get_vertAlign();
        if (valign != null) {
            runProp.setVertAlign(valign);
        }

        Boolean rtl = srcRPrEle.get_rtl();
        if (rtl != null) {
            runProp.setRTL(rtl);
        }

        // CS
        Boolean cs = srcRPrEle.get_cs();
        if (cs != null)
            runProp.setCS(cs);

        // EM
        Integer em = srcRPrEle.get_em();
        if (em != null)
            runProp.setEM(em);

        // Lang
        String lang_bidi = srcRPrEle.get_lang_bidi();
        if (lang_bidi != null)
            runProp.setLangBidi(lang_bidi);

        String lang_fareast = srcRPrEle.get_lang_fareast();
        if (lang_fareast != null)
            runProp.setLangFareast(lang_fareast);

        String lang_val = srcRPrEle.get_lang_val();
        if (lang_val != null)
            runProp.setLangVal(lang_val);

        // AsianLayout
        W_asianLayout objAsianLayout = srcRPrEle.get_asianLayout();
        if (objAsianLayout != null) {
            AsianLayout asianLayout = createAsianLayout(objAsianLayout);
            runProp.setAsianLayout(asianLayout);
        }

        // specVanish
        Boolean specVanish = srcRPrEle.get_specVanish();
        if (specVanish != null)
            runProp.setSpecVanish(specVanish);


        // Each of the three annotation kinds is attached to runProp by createAnnotationProperties,
        // so a later one replaces an earlier one.
        AML_annotation annotation_insertion = srcRPrEle.get_annotation_insertion();
        if (annotation_insertion != null) {
            createAnnotationProperties(srcDocument, annotation_insertion, runProp, srcPEle, destDocument, null,
                isTransitionVersion);
        }

        AML_annotation annotation_deletion = srcRPrEle.get_annotation_deletion();
        if (annotation_deletion != null) {
            createAnnotationProperties(srcDocument, annotation_deletion, runProp, srcPEle, destDocument, null,
                isTransitionVersion);
        }

        AML_annotation annotation_formatting = srcRPrEle.get_annotation_formatting();
        if (annotation_formatting != null) {
            createAnnotationProperties(srcDocument, annotation_formatting, runProp, srcPEle, destDocument, null,
                isTransitionVersion);
        }


        return runProp;
    }

    /**
     * wordprocessingml → modelへ変換
     */
    private AutoableColor createOpaqueColorValue(AutoableColor color) {
        // The shared AUTO instance is returned unchanged, matched by identity.
        if (color == AutoableColor.AUTO) {
            return AutoableColor.AUTO;
        }
        // Alpha is forced to opaque: RGB 0x336699 becomes 0xFF336699.
        return new AutoableColor((int) 0xFF000000 | color.getRGB());
    }

    /**
     * W_asianLayoutという要素からAsianLayoutをコンバートする
     */
    private AsianLayout createAsianLayout(W_asianLayout objAsianLayout) {
        AsianLayout asianLayout = new AsianLayout();

        Boolean combine = objAsianLayout.get_combine();
        if (combine != null)
            asianLayout.set_combine(combine);

        Integer combine_brackets = objAsianLayout.get_combine_brackets();
        if (combine_brackets != null)
            asianLayout.set_combine_brackets(combine_brackets);

        Integer id = objAsianLayout.get_id();
        if (id != null)
            asianLayout.set_id(id);

        Boolean vert = objAsianLayout.get_vert();
        if (vert != null)
            asianLayout.set_vert(vert);

        Boolean vert_compress = objAsianLayout.get_vert_compress();
        if (vert_compress != null)
            asianLayout.set_vert_compress(vert_compress);

        return asianLayout;
    }

    /**
     * W_pBdrからParaBorderにコンバートする.
     */
    private ParaBorder createParaBdr(W_pBdr pBdr) {

        ParaBorder paraBorder = new ParaBorder();
        // Top
        BorderSide objTopBorder = pBdr.getTopBorder();
        if (objTopBorder != null) {
            Border border = createBorder(objTopBorder);
            // Paragraph border slots use the page border order: 0 top, 1 left, 2 bottom, 3 right.
            paraBorder.addBorder(0, border);
        }
        // Bottom
        BorderSide objBottomBorder = pBdr.getBottomBorder();
        if (objBottomBorder != null) {
            Border border = createBorder(objBottomBorder);
            paraBorder.addBorder(2, border);
        }

        // Left
        BorderSide objLeftBorder = pBdr.getLeftBorder();
        if (objLeftBorder != null) {
            Border border = createBorder(objLeftBorder);
            paraBorder.addBorder(1, border);
        }
        // Right
        BorderSide objRightBorder = pBdr.getRightBorder();
        if (objRightBorder != null) {
            Border border = createBorder(objRightBorder);
            paraBorder.addBorder(3, border);
        }


        return paraBorder;
    }

    /**
     * objTblBordersかTableBorderを取得する.
     */
    private TableBorder createTableBorder(W_tblBorders objTblBorders) {

        /**
         * 要素はTOP, LEFT, RIGHT, BOTTOM, INSIDE_H, INSIDE_V
         */
        TableBorder dstTableBorder = new TableBorder();

        // Top
        BorderSide objTopBorder = objTblBorders.getTopBorder();
        // Table borders use slots 0 to 3 in the same order, plus 4 for inside horizontal and 5 for
        // inside vertical.
        if (objTopBorder != null) {
            Border border = createBorder(objTopBorder);
            dstTableBorder.addBorder(0, border);
        }
        // Bottom
        BorderSide objBottomBorder = objTblBorders.getBottomBorder();
        if (objBottomBorder != null) {
            Border border = createBorder(objBottomBorder);
            dstTableBorder.addBorder(2, border);
        }
        // Left
        BorderSide objLeftBorder = objTblBorders.getLeftBorder();
        if (objLeftBorder != null) {
            Border border = createBorder(objLeftBorder);
            dstTableBorder.addBorder(1, border);
        }
        // Right
        BorderSide objRightBorder = objTblBorders.getRightBorder();
        if (objRightBorder != null) {
            Border border = createBorder(objRightBorder);
            dstTableBorder.addBorder(3, border);
        }

        // InsideH
        BorderSide objInsideHBorder = objTblBorders.getInsideHBorder();
        if (objInsideHBorder != null) {
            Border border = createBorder(objInsideHBorder);
            dstTableBorder.addBorder(4, border);
        }

        // InsideV
        BorderSide objInsideVBorder = objTblBorders.getInsideVBorder();
        if (objInsideVBorder != null) {
            Border border = createBorder(objInsideVBorder);
            dstTableBorder.addBorder(5, border);
        }

        return dstTableBorder;

    }

    /**
     * table cell borderのコンバート (4+2+2 sides)
     */
    private TableCellBorder createTableCellBorder(W_tcBorders objTcBorders) {

        /**
         * 要素はTOP, LEFT, RIGHT, BOTTOM, INSIDE_H, INSIDE_V, tl2br, tr2bl
         */
        TableCellBorder dstTableCellBorder = new TableCellBorder();

        // Top
        BorderSide objTopBorder = objTcBorders.getTopBorder();
        // Cell borders add slots 6 for top-left to bottom-right and 7 for top-right to bottom-left
        // to the table order.
        if (objTopBorder != null) {
            Border border = createBorder(objTopBorder);
            dstTableCellBorder.addBorder(0, border);
        }

        // Left
        BorderSide objLeftBorder = objTcBorders.getLeftBorder();
        if (objLeftBorder != null) {
            Border border = createBorder(objLeftBorder);
            dstTableCellBorder.addBorder(1, border);
        }

        // Bottom
        BorderSide objBottomBorder = objTcBorders.getBottomBorder();
        if (objBottomBorder != null) {
            Border border = createBorder(objBottomBorder);
            dstTableCellBorder.addBorder(2, border);
        }

        // Right
        BorderSide objRightBorder = objTcBorders.getRightBorder();
        if (objRightBorder != null) {
            Border border = createBorder(objRightBorder);
            dstTableCellBorder.addBorder(3, border);
        }

        // InsideH
        BorderSide objInsideHBorder = objTcBorders.getInsideHBorder();
        if (objInsideHBorder != null) {
            Border border = createBorder(objInsideHBorder);
            dstTableCellBorder.addBorder(4, border);
        }

        // InsideV
        BorderSide objInsideVBorder = objTcBorders.getInsideVBorder();
        if (objInsideVBorder != null) {
            Border border = createBorder(objInsideVBorder);
            dstTableCellBorder.addBorder(5, border);
        }

        // tl2br
        BorderSide objTl2brBorder = objTcBorders.getTl2brBorder();
        if (objTl2brBorder != null) {
            Border border = createBorder(objTl2brBorder);
            dstTableCellBorder.addBorder(6, border);
        }

        // tr2bl
        BorderSide objTr2blBorder = objTcBorders.getTr2blBorder();
        if (objTr2blBorder != null) {
            Border border = createBorder(objTr2blBorder);
            dstTableCellBorder.addBorder(7, border);
        }

        return dstTableCellBorder;
    }

    /**
     * xmlbeanのborderオブジェクトから、modelのportのborderを取得する.
     */
    private Border createBorder(BorderSide border) {
        Border dstBorder = new Border();
        // The type is always copied; size, spacing, frame, shadow and color depend on it.
        dstBorder.setType(border.get_val());
        switch (border.get_val()) {
        // For this value only the type is kept.
        case 66535:
            // only the type is set
            break;
        // Type 0 gets zero size and spacing, the source shadow and frame, and black.
        case 0x0000:
            dstBorder.setSize(0);
            dstBorder.setSpace(0);


            dstBorder.setShadow(border.get_shadow());
            dstBorder.setFrame(border.get_frame());
            dstBorder.setColor(Color.BLACK);
            break;
        default:

            // A non-negative size is multiplied by 8 unless the border is graphical, then
            // truncated to int: 0.5 becomes 4 and 1.25 becomes 10.
            double value = border.get_sz();
            if (value >= 0) {
                int val = border.get_val();
                if (val == 0) {
                    value = 0;
                } else if (BorderSide.isGraphicalBorder(val)) {
                    // graphical

                } else {
                    value *= 8.0;
                }
            }
            dstBorder.setSize((int) value);

            dstBorder.setFrame(border.get_frame());

            dstBorder.setSpace(border.get_space());


            dstBorder.setShadow(border.get_shadow());

            AutoableColor color = border.get_color();
            if (color != null) {
                // An auto color becomes black; a missing color leaves the color unset.
                if (color.isAuto()) {
                    dstBorder.setColor(Color.BLACK);
                } else {
                    Color col = new Color(color.getRGB());
                    dstBorder.setColor(col);
                }
            }
            break;
        }


        return dstBorder;
    }

    private Shade createShd(W_shd shd) {
        Shade dstShd = new Shade();

        AutoableColor bgColor = shd.get_bgcolor();
        if (bgColor != null) {
            dstShd.setBgColor(createOpaqueColorValue(bgColor));
        }
        AutoableColor fgColor = shd.get_color();
        if (fgColor != null) {
            dstShd.setColor(createOpaqueColorValue(fgColor));
        }

        AutoableColor fill = shd.get_fill();
        if (fill != null) {
            dstShd.setFill(createOpaqueColorValue(fill));
        }

        // A negative pattern value is treated as absent.
        int val = shd.get_val();
        if (val >= 0) {
            dstShd.setStyle(val);
        }
        return dstShd;
    }

    private Margins createMargins(HMargin margin) {
        Margins dstMargins = null;
        if (margin != null) {
            dstMargins = new Margins();

            HMarginSide bottom = margin.bottom; // Bottom Margin
            if (bottom != null) {
                // A side is used only when its type is not -1.
                if (bottom.get_type() != -1) {
                    dstMargins.setBottom(bottom.get_w());
                    dstMargins.setBottomType(bottom.get_type());
                }
            }

            HMarginSide top = margin.top;
            if (top != null) {// Top Margin
                if (top.get_type() != -1) {

                    dstMargins.setTop(top.get_w());
                    dstMargins.setTopType(top.get_type());
                }
            }

            HMarginSide left = margin.left;// left Margin
            if (left != null) {
                if (left.get_type() != -1) {

                    dstMargins.setLeft(left.get_w());
                    dstMargins.setLeftType(left.get_type());
                }
            }
            HMarginSide right = margin.right;// right Margin

            if (right != null) {
                if (right.get_type() != -1) {

                    dstMargins.setRight(right.get_w());
                    dstMargins.setRightType(right.get_type());
                }
            }
        }

        // Null is returned when no side has a type, including for null input.
        if (dstMargins != null && (dstMargins.isTopTypeDefined() || dstMargins.isBottomTypeDefined()
            || dstMargins.isLeftTypeDefined() || dstMargins.isRightTypeDefined())) {
            // not changed
        } else {
            dstMargins = null;
        }

        return dstMargins;
    }
	
	private TablePositioningProperties createTablePositioningProperties(W_tblPr pr) 
	{
		// Created lazily, so null means the table had no positioning values.
		TablePositioningProperties tpp = null;

		if(pr != null)
		{
	        Integer tblpPr_leftFromText = pr.get_tblpPr_leftFromText();
	        if(tblpPr_leftFromText!=null)
	        {
        		if(tpp == null)
        			tpp = new TablePositioningProperties();
        		tpp.setLeftFromText(tblpPr_leftFromText);
	        }
	        Integer tblpPr_rightFromText = pr.get_tblpPr_rightFromText();
	        if(tblpPr_rightFromText!=null)
	        {
        		if(tpp == null)
        			tpp = new TablePositioningProperties();
        		tpp.setRightFromText(tblpPr_rightFromText);
	        }
	        Integer tblpPr_topFromText = pr.get_tblpPr_topFromText();
	        if(tblpPr_topFromText!=null)
	        {
        		if(tpp == null)
        			tpp = new TablePositioningProperties();
        		tpp.setTopFromText(tblpPr_topFromText);
	        }
	        Integer tblpPr_bottomFromText = pr.get_tblpPr_bottomFromText();
	        if(tblpPr_bottomFromText!=null)
	        {
        		if(tpp == null)
        			tpp = new TablePositioningProperties();
        		tpp.setBottomFromText(tblpPr_bottomFromText);
	        }
	        Integer tblpPr_vertAnchor = pr.get_tblpPr_vertAnchor();
	        if(tblpPr_vertAnchor!=null)
	        {
        		if(tpp == null)
        			tpp = new TablePositioningProperties();
        		tpp.setVAnchorValue(tblpPr_vertAnchor);
	        }
	        Integer tblpPr_horzAnchor = pr.get_tblpPr_horzAnchor();
	        if(tblpPr_horzAnchor!=null)
	        {
        		if(tpp == null)
        			tpp = new TablePositioningProperties();
        		tpp.setHAnchorValue(tblpPr_horzAnchor);
	        }
	        Integer tblpPr_tblpX = pr.get_tblpPr_tblpX();
	        if(tblpPr_tblpX!=null)
	        {
        		if(tpp == null)
        			tpp = new TablePositioningProperties();
        		tpp.setTblpX(tblpPr_tblpX);
	        }
	        Integer tblpPr_tblpXSpec = pr.get_tblpPr_tblpXSpec();
	        if(tblpPr_tblpXSpec!=null)
	        {
        		if(tpp == null)
        			tpp = new TablePositioningProperties();
        		tpp.setTblpXSpec(tblpPr_tblpXSpec);
	        }
	        Integer tblpPr_tblpY = pr.get_tblpPr_tblpY();
	        if(tblpPr_tblpY!=null)
	        {
        		if(tpp == null)
        			tpp = new TablePositioningProperties();
        		tpp.setTblpY(tblpPr_tblpY);
	        }
	        Integer tblpPr_tblpYSpec = pr.get_tblpPr_tblpYSpec();
	        if(tblpPr_tblpYSpec!=null)
	        {
        		if(tpp == null)
        			tpp = new TablePositioningProperties();
        		tpp.setTblpYSpec(tblpPr_tblpYSpec);
	        }
		}
		return tpp;
	}	
	
    /**
     * W_listPr 을 이용하여 ListProperties 를 생성하여 반환한다.
     */
    private ListProperties createListPr(W_wordDocument wordDocument, W_listPr pr, 
    		ParagraphProperties pPr, Story.Element rootElement, Document document, W_sectPr defaultSectionPr, boolean isPageOVWR)
    { 
    	ListProperties lPr = new ListProperties();
    	
    	int ilfo = pr.get_ilfo();
    	// With ilfo -1 only the annotation, if any, is set; ilvl then defaults to 0 when absent.
    	if(ilfo != -1)
    	{
    		lPr.setIlfo(ilfo);
	    	int ilvl = pr.get_ilvl();
	        if(ilvl != -1)
	            lPr.setIlvl(ilvl);
	    	else
		    	lPr.setIlvl(0);
	        String text = pr.get_t();
	        if(text != null)
	       		lPr.setText(text);
	        String font = pr.get_font();
	        if(font != null)
	            lPr.setFont(font);
	        
    	}
        
        AML_annotation annotation = pr.getAnnotation();
    	if(annotation != null)
    		lPr.setAnnotationProperties(createAnnotationProperties(wordDocument, annotation, lPr, rootElement, document, defaultSectionPr, isPageOVWR));
    	
    	return lPr;
    }
    
	
	private AnnotationProperties createAnnotationProperties(W_wordDocument wordDocument, AML_annotation annotation, Properties pr, Story.Element rootElement, Document document, W_sectPr defaultSectionPr, boolean isPageOVWR)
	{
        // Builds AnnotationProperties from an AML annotation, filling defaults and, for
        // property-change content, building the old properties from the nested element.
        String id = annotation.get_id();
        String type = getAnnoTypeString(annotation.get_type());
        String	author = annotation.get_author();
        HDate hdate = annotation.get_createdate();
        String createdate = null;
        if(hdate != null)
        	createdate = hdate.format();
        String	initials = annotation.get_initials();
        String	name = annotation.get_name();		        
        
        AnnotationProperties writeModelAnnotation = new AnnotationProperties();
        
        // ID가 이미 사용된 범위에 있을 경우에만 ID를 새로 발급한다.
        // ID는 32-bit signed integer이므로 Integer 값으로 변환해서 맵에서 검색한다.
		if (id != null) {
			// The id must be a decimal integer; Integer.valueOf throws otherwise.
			int val = Integer.valueOf(id);			
			AnnotationManager annoMan = document.getAnnotationManager();
			// 사용한 ID중 최대값보다 큰 ID는 그대로 사용
			if (annoMan.getLastAnnotationID() < val) {
				// An id above the manager's last issued id is kept. Otherwise, start types keep no
				// id, a comment or bookmark type keeps its id when the matching map has it, and
				// other types get a new id; with last id 5, id 7 is kept and id 3 of an insertion
				// is replaced.
				writeModelAnnotation.setID(id);
			}
			else if (type != null 
						&& !(type.equals("Word.Comment.Start") 
						|| type.equals("Word.Bookmark.Start"))) {
				if (type.startsWith("Word.Comment") && commentMap.containsKey(val)) {
					writeModelAnnotation.setID(id);
				} else if (type.startsWith("Word.Bookmark") && bookMarkMap.containsKey(val)) {
					writeModelAnnotation.setID(id);
				} else {
					writeModelAnnotation.setID(annoMan.createNewID());
				}
			}
		}
        
        
        // getAnnoTypeString returns an empty string for unknown codes, so the type is always set.
        if(type != null)
        	writeModelAnnotation.setType(type);
        
        
        // A missing author is stored as a tab character, and a missing date as a new date from the
        // annotation manager.
        if(author != null)
        	writeModelAnnotation.setAuthor(author);
        else
        	writeModelAnnotation.setAuthor("\t");
        
        if(createdate != null)
        	writeModelAnnotation.setCreateDate(createdate);
        else
        	// 현재 시간을 구한다. 
        	writeModelAnnotation.setCreateDate(AnnotationManager.createNewDate());
        
        if(initials != null)
	        writeModelAnnotation.setInitials(initials);
        
        if(name != null)
            	writeModelAnnotation.setName(name);

        
        AML_content content = annotation.getContent();
        
        // For run content, the old run properties are built, pooled and stored as the original; an
        // empty RunProperties stands in when the content has no rPr.
        if(content instanceof HRunPropContent)
        {
        	W_rPr headerRPr = ((HRunPropContent)content).get_rPr();
        	if(headerRPr != null)
        	{
        		RunProperties headerRunPr = createRunPr(wordDocument, document, headerRPr, rootElement, isPageOVWR);
        		// header run props를 pool에 넣습니다.        		
        		document.getPropertiesPool().addRunProperties(headerRunPr);
        		
        		writeModelAnnotation.setOriginal(headerRunPr);
        	}
        	else 
        		writeModelAnnotation.setOriginal( new RunProperties());
        	    		
        	if(pr instanceof RunProperties)
        		((RunProperties)pr).setAnnotationProperties(writeModelAnnotation);
        	
        	
        }
        else if(content instanceof HParaPropContent)
        {
        	W_pPr headerPPr = ((HParaPropContent)content).get_pPr();
        	if(headerPPr != null)
        	{
        		// Paragraph content builds the old paragraph properties the same way and forwards
        		// the section properties parameter.
        		ParagraphProperties headerPr = createParaPr(wordDocument, document, headerPPr, rootElement, defaultSectionPr, isPageOVWR);
        		// paragraph props를 pool에 넣습니다.        				
        		document.getPropertiesPool().addParagraphProperties(headerPr);
        		
        		writeModelAnnotation.setOriginal(headerPr);
        	} 
        	else
	        	writeModelAnnotation.setOriginal(new ParagraphProperties());
	   		        		
        	if(pr instanceof ParagraphProperties)
        		((ParagraphProperties)pr).setAnnotationProperties(writeModelAnnotation);
        }
        else if(content instanceof HSectPropContent)
        {
    		// Section content builds the old section properties; with no sectPr nothing is stored.
    		W_sectPr headerSectPr = ((HSectPropContent)content).get_sectPr();
    		if(headerSectPr != null)
    		{
	        	SectionProperties headerPr = createSectionPr(wordDocument, headerSectPr, rootElement, isPageOVWR);
    	   		// section props를 pool에 넣습니다.        				
    	   		document.getPropertiesPool().addSectionProperties(headerPr);
    			        		
    	   		writeModelAnnotation.setOriginal(headerPr);

    	   		if(pr instanceof SectionProperties)
    	   			((SectionProperties)pr).setAnnotationProperties(writeModelAnnotation);    	        		
    		}
        }
        else if(content instanceof HTablePropContent)
        {
        	W_tblPr headerTPr = ((HTablePropContent)content).get_tblPr();
        	if(headerTPr != null)
        	{
	        	TableProperties headerPr = createTableProperties(wordDocument, document, headerTPr, rootElement, isPageOVWR);
	    		// For table, row and cell content, the original is stored only when the built
	    		// properties are not empty.
	    		if(headerPr != null && headerPr.size()>0)
	    		{
	    			writeModelAnnotation.setOriginal(headerPr);
	    		}
	    			
	    		if(pr instanceof TableProperties)
	    			((TableProperties)pr).setAnnotationProperties(writeModelAnnotation);
        	}
        }
        else if(content instanceof HTblRowPropContent)
        {
        	W_trPr tableRowPr = ((HTblRowPropContent)content).get_trPr();
        	if(tableRowPr != null)
        	{
	        	TableRowProperties headerPr = createTableRowProperties(wordDocument, tableRowPr, rootElement, document, isPageOVWR);
	    		if(headerPr != null  && headerPr.size()>0)
	    		{
	    			writeModelAnnotation.setOriginal(headerPr);
	    		}
	    			
	    		if(pr instanceof TableRowProperties)
	    			((TableRowProperties)pr).setAnnotationProperties(writeModelAnnotation);
        	}
        }
        else if(content instanceof HTblCellPropContent)
        {
        	W_tcPr tableCellPr = ((HTblCellPropContent)content).get_tcPr();
        	if(tableCellPr != null)
        	{
	        	TableCellProperties headerPr = createTableCellProperties(wordDocument, tableCellPr, rootElement, document, isPageOVWR);
	    		if(headerPr != null && headerPr.size()>0)
	    		{
	    			writeModelAnnotation.setOriginal(headerPr);
	   			}
	   			
	    		if(pr instanceof TableRowProperties)
	    			((TableRowProperties)pr).setAnnotationProperties(writeModelAnnotation);
        	}
        }
        else if(content instanceof HTableGridPropContent)
        {
        	/* table 전체의 tableGrid 설정은 처리하지 않는다. */
        }
        
        // 해당하는 content에 properties 정보가 왔을 경우에도 적용시킨다. 
        if(pr instanceof RunProperties)
			((RunProperties)pr).setAnnotationProperties(writeModelAnnotation);

        	
        // For RunProperties the annotation is attached whatever the content type.
        return writeModelAnnotation;
	}
    private static String getAnnoTypeString(int type)
    {
    	// Maps codes 0 to 8 to type names; any other code gives an empty string.
    	String sType = "";
    	switch (type) {
    	case 0 :
    		sType = "Word.Comment";
    		break;
    	case 1 :
    		sType = "Word.Comment.Start";
    		break;
    	case 2 :	
    		sType = "Word.Comment.End";
    		break;
    	case 3 :	
    		sType = "Word.Bookmark.Start";
    		break;
    	case 4 :
    		sType = "Word.Bookmark.End";
    		break;
    	case 5 :
    		sType = "Word.Formatting";
    		break;
    	case 6 :
    		sType = "Word.Insertion";
    		break;
    	case 7 :
    		sType = "Word.Deletion";
    		break;
    	case 8 :
    		sType = "Word.Numbering";
    		break;
    	}
    	return sType;
    }
	
	private FrameProperties createframePr(W_wordDocument wordDocument, W_framePr pr, boolean isPageOVWR)
	{
        // Each frame setting is copied only when present.
        FrameProperties framePr = new FrameProperties();
        Integer drop_cap = pr.get_drop_cap();
        if(drop_cap != null)
            framePr.setDropCap(drop_cap.intValue());

        Integer lines = pr.get_lines();
        if(lines != null)
            framePr.setLines(lines);

        Integer w = pr.get_w();
        if(w != null)
            framePr.setW(w);
        
        Integer h = pr.get_h();
        if(h != null)
            framePr.setH(h);
        
        Integer vspace = pr.get_vspace();
        if(vspace != null)
            framePr.setVSpace(vspace);
        
        Integer hspace = pr.get_hspace();
        if(hspace != null)
            framePr.setHSpace(hspace);

        Integer wrap = pr.get_wrap();
        if(wrap != null)
            framePr.setWrap(wrap.intValue());
        
        Integer vanchor = pr.get_vanchor();
        if(vanchor != null)
            framePr.setVanchor(vanchor.intValue());

        Integer hanchor = pr.get_hanchor();
        if(hanchor != null)
            framePr.setHanchor(hanchor.intValue());

        Integer x = pr.get_x();
        if(x != null)
            framePr.setX(x);
        
        Integer x_align = pr.get_x_align();
        if(x_align != null)
            framePr.setXAlign(x_align.intValue());
        
        Integer y = pr.get_y();
        if(y != null)
            framePr.setY(y);
        
        Integer y_align = pr.get_y_align();
        if(y_align != null)
            framePr.setYAlign(y_align.intValue());

        Integer h_rule = pr.get_h_rule();
        if(h_rule != null)
            framePr.setHRule(h_rule);
        
        Boolean anchor_lock = pr.get_anchor_lock();
        if(anchor_lock != null)
            framePr.setAnchorLock(anchor_lock);
        
        
        return framePr;
	}
    
	/**
	 * spacing property 설정이 필요할 경우 return true.
	 */
	public static boolean hasSpacingToWrite(W_pPr paragraphPr) 
	{
    	// True when any spacing field is present, including a line rule that createParaPr does not
    	// read itself.
    	if (paragraphPr.get_before() != null 
    			|| paragraphPr.get_after() != null 
    			|| paragraphPr.get_before_autospacing() != null
    			|| paragraphPr.get_after_autospacing() != null
    			|| paragraphPr.get_line() != null
    			|| paragraphPr.get_spacing_line_rule() != null
	   		)
    		return true;
		else
			return false;
	}
	    
    /**
     * Character 단위 값을 indent 값으로 변환 시켜준다.
     */
    private int getIndentCharValue(int charValue)
    {
    	// Doubles the value: 75 becomes 150. The multiplication by 200 comes first, so values
    	// above about 10.7 million overflow int.
    	return charValue * 200 / 100;
    }
	    
    public boolean hasIndentsToWrite(W_pPr paragraphPr) 
    {
    	// True when left, right or first-line indent is present.
    	if (paragraphPr.get_left() != null 
    			|| paragraphPr.get_right() != null 
    			|| paragraphPr.get_first_line() != null
    			)
    		return true;
		else
			return false;
	}
	
    
    private void createFieldRun(Story.Element element, String type, String value, RunProperties runProp)
    {
    	PropertiesPool pPool = element.getDocument().getPropertiesPool();
    	
    	FieldProperties fProp = new FieldProperties();
    	Story.LeafElement run = element.getStory().createLeafElement(XML.Tag.w_r, element);
    	
    	// The passed properties are changed in place (hidden field of the given type, run type 0),
    	// so callers pass clones or new objects.
    	fProp.setType(type);
    	fProp.setVisible(false);
    	runProp.setFieldProperties(fProp);
    	runProp.setRunType(0);
    	run.setAttributes(pPool.addRunProperties(runProp));
    	addRun(element, run , value);
    }

    private void createFieldRun(Story.Element element, String type, String value)
    {
    	// Uses new, empty run properties for the field run.
    	createFieldRun(element, type, value, new RunProperties());
    }
    
    private void createFieldResultRun(Story.Element element, String value)
    {
    	PropertiesPool pPool = element.getDocument().getPropertiesPool();
    	RunProperties rProp = null;
    	// An element with no attributes starts from empty properties; otherwise a clone is
    	// changed, so the shared pool entry stays as it was.
    	if(element.getAttributes() == -1){
    		rProp = new RunProperties();
    	}else{
    		rProp = pPool.getRunProperties(element.getAttributes()).clone();
    	}
    	
    	// runType은 default(0) 이어야 한다.
    	if(rProp.get(RunProperties.RUN_TYPE) == null)
    		rProp.setRunType(0);
    	// A run type already present is kept; only a missing one defaults to 0.
    	if(rProp.getFieldProperties() == null)
    		rProp.setFieldProperties(new FieldProperties());
    	
		rProp.getFieldProperties().setType(value);
    	
    	// The comparison is by reference; callers in this class pass the literal "result", which
    	// makes the run visible.
    	if(value == "result")
    		rProp.getFieldProperties().setVisible(true);
    	else
    		rProp.getFieldProperties().setVisible(false);
    	
    	element.setAttributes(pPool.addRunProperties(rProp));
    }
    
    private void addRun(Story.Element wp, Story.LeafElement run , String value){
    	try {
			// The start is the story length before appending: length 40 and text abc give offsets
			// 40 to 43.
			int startOffset = run.getStory().getLength();
			
			run.getStory().addString(value);
			
	    	int endOffset = startOffset + value.length();
	
			run.setStartOffset(startOffset);
			run.setEndOffset(endOffset);
			
			// The run is added to its parent only after its offsets are set.
			wp.add(run);
		} catch (BadLocationException e) {
			// When addString fails, the stack trace is printed and the run is neither given
			// offsets nor added.
			e.printStackTrace();
		}
    }
    
    private void setHdrFtrInSectPr(SectionProperties sectPrData, HdrFtrStory hdrFtrStory)
    {
    	// 3종류(odd/even/first)의 header/footer에 대해서... 
    	int storyType = hdrFtrStory.getType();
    	// Type 1 sets the odd slot, 2 the even slot and 4 the first slot; the root tag decides
    	// header versus footer, and other types are only logged.
    	int storyID = hdrFtrStory.getID();
    	if(storyType == 1){
			if(hdrFtrStory.getRootElement().getTag().equals(XML.Tag.w_hdr))
				sectPrData.setHeaderOddStoryID(storyID);
			else
				sectPrData.setFooterOddStoryID(storyID);
    	}else if(storyType == 2){
			if(hdrFtrStory.getRootElement().getTag().equals(XML.Tag.w_hdr))
				sectPrData.setHeaderEvenStoryID(storyID);
			else
				sectPrData.setFooterEvenStoryID(storyID);
    	}else if(storyType == 4){
			if(hdrFtrStory.getRootElement().getTag().equals(XML.Tag.w_hdr))
				sectPrData.setHeaderFirstStoryID(storyID);
			else
				sectPrData.setFooterFirstStoryID(storyID);
		}else{
    		TFLog.debug(TFLog.Category.WRITE, "헤더 풋터 type이 잘못됨!");
    	}
    }
    
    
 
    private int createFootEndNotePr(W_wordDocument wDoc, Story.Element rootElement, HFtnEdnPropsElt wFtnPr, XML.Tag ftnEdnTag, boolean isPageOVWR){
    	FootNoteProperties ftnPr;
    	// The tag picks EndNoteProperties or FootNoteProperties; values are copied without the
    	// range checks convertDocPr applies.
    	if(ftnEdnTag==XML.Tag.w_endnotePr)
    		ftnPr = new EndNoteProperties();
    	else
    		ftnPr = new FootNoteProperties();

		Integer pos_val = wFtnPr.get_pos_val();
        if(pos_val != null){
        	ftnPr.setPos(pos_val);
        }
        
		Integer numFormat_val = wFtnPr.get_numFormat_val();
        if(numFormat_val != null){
        	ftnPr.setNumFmt(numFormat_val);
        }
        
		Integer numStart_val = wFtnPr.get_numStart_val();
        if(numStart_val != null){
        	ftnPr.setNumStart(numStart_val);
        }
        
		Integer numRestart_val = wFtnPr.get_numRestart_val();
        if(numRestart_val != null){
        	ftnPr.setNumReStart(numRestart_val);
        }
        
    	PropertiesPool pPool = rootElement.getPropertiesPool();
    	// The properties are pooled and only their id is returned.
    	return pPool.addFntEdnProperties(ftnPr);
    }

    /**
     * Story.Element의 runType을 특정 값으로 설정해준다. default에 대한 특별한 추가처리는 없다.
     */
    private void setRunType(Story.Element element, int type)
    {
    	Story story = element.getStory();
    	Document doc = story.getDocument();
    	PropertiesPool pp = doc.getPropertiesPool();
    	// Existing properties are cloned before the run type changes, so other elements sharing
    	// the pool entry are unaffected; with attributes -1 new properties hold only the run type.
    	if(element.getAttributes() != -1){
    		RunProperties rprCurr = pp.getRunProperties(element.getAttributes());
    		if(rprCurr != null){
    			RunProperties pClone = rprCurr.clone();
    			pClone.setRunType(type);
    			element.setAttributes(pp.addRunProperties(pClone));
    		}
    	}else{
			RunProperties pClone = new RunProperties();
			pClone.setRunType(type);
			element.setAttributes(pp.addRunProperties(pClone));
    	}
    }

    /**
     * lists 정보를 write 모델로 변환한다.
     */
    private void convertLists(W_wordDocument wDoc, Document doc, boolean isPageOVWR)
    {
        Lists lists = new Lists();
                        
        W_lists w_lists = wDoc.get_lists();
        // Converts every list instance (w:list) and every list definition (w:listDef), then
        // replaces the pool's lists.
        Vector<W_list> v_list = w_lists.getAllLists();
        Vector<W_listDef> v_listDef = w_lists.getAllListDefs();
        
        // Lists 의 List 모델 변환
        for(W_list w_list:v_list)
        {
        	List list = new List();

        	list.setIlfo(w_list.get_ilfo());
        	list.setIlst(w_list.get_ilst());

        	lists.addList(list);
        	
        	// Lists 의 List 의 LvlOverride 모델 변환
        	for(int i=0; i<9; i++)
        	{
        		// Up to nine overrides, for levels 0 to 8, are read per list.
        		W_lvlOverride w_lvlOverride = w_list.get_lvlOverride(i);
        		if(w_lvlOverride != null)
        		{
        			LvlOverride lvlOverride = new LvlOverride();
        			
        			Integer ilvl = w_lvlOverride.get_ilvl();
        			lvlOverride.setILvl(ilvl);
        			
        			Integer startOverride = w_lvlOverride.get_startOverride();
        			if(startOverride!=null)
        				lvlOverride.setStartOverride(startOverride);
        			
        			// Lists 의 List 의 LvlOverride 의 Lvl 모델 변환
        			W_lvl w_lvl = w_lvlOverride.getLvl();
        			if(w_lvl != null)
        			{
        				Lvl lvl = createLvl(w_lvl, wDoc, doc, isPageOVWR);
        				
        				// An override's level is attached only when the converted Lvl is not
        				// empty.
        				if(!lvl.isEmpty())
        					lvlOverride.setLvl(lvl);
        			}
        			
        			list.addLvlOverride(ilvl, lvlOverride);
        		}
        	}
        }
        
        // Lists 의 ListDef 모델 변환
        for(W_listDef w_listDef:v_listDef)
        {
        	ListDef listDef = new ListDef();
        	listDef.setListDefId(w_listDef.get_listDefId());
        	if(w_listDef.get_lsid()!=null)
        		listDef.setLsid(W_listDef.toLSID(w_listDef.get_lsid()));
        	if(w_listDef.get_plt()!=null)
        		listDef.setPlt(w_listDef.get_plt());
        	if(w_listDef.get_tmpl()!=null)
        		listDef.setTmpl(W_listDef.toLSID(w_listDef.get_tmpl()));
        	if(w_listDef.get_name() != null) {}
        	
        	if(w_listDef.get_styleLink()!=null) {}
        	// A listStyleLink is recorded on the ListDef and in listStyleLinkMap for
        	// fillListStyleLink.
        	if(w_listDef.get_listStyleLink()!=null)
        	{
        		String listStyleLink = w_listDef.get_listStyleLink();         		
        		listDef.setListStyleLink(listStyleLink);
        		listStyleLinkMap.put(listDef, listStyleLink);
        	}
        		
        	
        	// Lists 의 ListDef 의 Lvl 모델 변환
        	for(int i=0; i<w_listDef.lvlSize(); i++)
        	{
        		W_lvl w_lvl = w_listDef.getLVL(i);
        		// Every level of a definition is added, empty or not.
        		Lvl lvl = createLvl(w_lvl, wDoc, doc, isPageOVWR);
        		listDef.addLvl(lvl);
        	}
        	
        	lists.addListDef(listDef);
        }
        
        doc.getPropertiesPool().setLists(lists);
    }

	/**
	 * Style들 변환
	 */
	private void convertStyles(W_wordDocument wDoc, Document model, boolean includeDefaultPpr) {
		DocumentContext context = DocumentContext.getContext(model);
		ArrayList<String> availableStyle = null;
		// The document context holds a shared list of style names under availableStyle, created on
		// first use.
		if(context != null){
			ContextData contextData = (ContextData) context.getProperty("availableStyle");
			if(contextData == null){
				contextData = new ContextData(new ArrayList<String>());
				context.putProperty("availableStyle", contextData);
			}
			availableStyle = (ArrayList<String>) contextData.getValue();
		}
		
		PropertiesPool pp = model.getPropertiesPool();

		// convert default style
		W_styles wStyles = wDoc.get_styles();
		W_pPr wPPr = wStyles.getDocDefaultPpr();
		if (wPPr != null) {
			// Document default paragraph and run properties are pooled and their ids stored as
			// pool defaults.
			pp.setDocDefaultPPr(pp.addParagraphProperties(createParaPr(wDoc, model, wPPr, null, null, includeDefaultPpr)));
		}
		W_rPr wRPr = wStyles.getDocDefaultRpr();
		if (wRPr != null) {
			pp.setDocDefaultRPr(pp.addRunProperties(createRunPr(wDoc, model, wRPr, null, includeDefaultPpr)));
		}

		// convert each style
		for (int i = 0, size = wStyles.getStyleCount(); i < size; ++i) {
			W_style wStyle = wStyles.getStyle(i);

			String styleId = wStyle.get_styleId();
			// Styles without a styleId are skipped.
			if (styleId != null) {
				Style style = null;
				int writeModelStyleId = -1;
				
				// The source type selects the converter and the model type passed for name
				// matching: source 0 (character) maps to model 1, source 1 (paragraph) to model 0,
				// 2 and 3 stay.
				switch (wStyle.getType()) {
					case 0:
						writeModelStyleId = changeW_styleIdToWriteModelStyleId(wStyle, 1, model);
						style = convertCharacterStyle(wStyle, wDoc, model, includeDefaultPpr);
						break;
					case 1:
						writeModelStyleId = changeW_styleIdToWriteModelStyleId(wStyle, 0, model);
						style = convertParagraphStyle(wStyle, wDoc, model, includeDefaultPpr);
						break;						
					case 2:
						writeModelStyleId = changeW_styleIdToWriteModelStyleId(wStyle, 2, model);
						style = convertTableStyle(wStyle, wDoc, model, includeDefaultPpr);
						break;
					case 3:
						writeModelStyleId = changeW_styleIdToWriteModelStyleId(wStyle, 3, model);
						style = convertListStyle(wStyle, wDoc, model, includeDefaultPpr);
						break;
					default:
						break;
				}
				
				// A renamed id pushed during the mapping call above takes the place of the source
				// id.
				if(!changedStyleIdStack.isEmpty()){
					style.setStyleId(changedStyleIdStack.pop());
				} else {
					style.setStyleId(styleId);
				}

				// for default operation
				if (null != wStyle.is_default()) {
					style.setDefault(wStyle.is_default());
				}

				// name
				String name = wStyle.get_name();
				if (name != null) {
					style.setName(name);
				}
				
				// Without a uiName, the UI name of the pool style already at the target id is
				// used.
				if(wStyle.get_uiName() != null){
					style.setUIName(wStyle.get_uiName());
				} else {
					Style wStyle2 = pp.getStyle(writeModelStyleId);
					if(wStyle2 != null){
						style.setUIName(wStyle2.getUIName(true));
					}	
				}

				// The style is stored under the mapped id, replacing any style already there.
				pp.addStyle(writeModelStyleId, style);
				
				// basedOn
				String basedOn = wStyle.get_basedOn();
				int basedOnLocal = -1;
				// basedOn is resolved through duplecatedStyles, then through the pool's own style
				// ids; an unresolved target is deferred.
				if (wStyle.get_basedOn() != null) {
					
					if(duplecatedStyles.containsKey(basedOn)){
						basedOnLocal = duplecatedStyles.get(basedOn);
						
					} else {
						basedOnLocal = pp.getPPIdFromStyleId(basedOn);
					}
					
					if(basedOnLocal == -1){
						postProcessingStyles.put(style, basedOn);
					}else{
						style.setBasedOn(basedOnLocal);	
					}
				}
				
				// register the style name as available
				String styleName = style.getName(true);
				// The name is set at its existing index, which changes nothing, or appended, so
				// the list holds no duplicates.
				if (availableStyle != null && styleName != null) {
					int indexOfName = availableStyle.indexOf(styleName);
					if (indexOfName != -1) {
						availableStyle.set(indexOfName, styleName);
					} else {
						availableStyle.add(styleName);
					}
				}

			}
		}
		
		// basedOn 대상이 나중에 변환된 style들의 basedOn을 모든 style 변환 후 지정
		for(Style style : postProcessingStyles.keySet()){
			// Deferred targets are looked up only in duplecatedStyles; a target still unknown
			// leaves basedOn unset.
			String basedOn = postProcessingStyles.get(style);
			Integer basedOnId = duplecatedStyles.get(basedOn);
			if (basedOnId != null) {
				style.setBasedOn(basedOnId.intValue());
			}
		}
	}

	/**
	 * StyleCharacter 변환
	 */
	private Style convertCharacterStyle(W_style wStyle, W_wordDocument wDoc, Document model, boolean includeDefaultPpr) {
		PropertiesPool pp = model.getPropertiesPool();

		// Model type 1 is the character style; its run properties are pooled only when not empty.
		Style style = Style.newStyle(1);
		StyleCharacter wSC = (StyleCharacter) wStyle;

		if (wSC.get_rPr() != null) {
			RunProperties runProperties = createRunPr(wDoc, model, wSC.get_rPr(), null, includeDefaultPpr);
			if (!runProperties.isEmpty()) {
				int rpid = pp.addRunProperties(runProperties);
				style.put(CharacterStyle.RUN_PROPERTIES, Integer.valueOf(rpid));
			}
		}

		return style;
	}

	/**
	 * StyleParagraph 변환
	 */
	private Style convertParagraphStyle(W_style wStyle, W_wordDocument wDoc, Document model, boolean includeDefaultPpr) {
		PropertiesPool pp = model.getPropertiesPool();

		// Model type 0 is the paragraph style.
		Style style = Style.newStyle(0);
		StyleParagraph wSP = (StyleParagraph) wStyle;

		// next
		if (wSP.get_next() != null) {
			style.setNext(wStyle.get_next());
		}

		// pPr
		if (wSP.get_pPr() != null) {
			W_pPr wPPr = wSP.get_pPr();
			ParagraphProperties paraProperties = createParaPr(wDoc, model, wPPr, null, null, includeDefaultPpr);

			W_listPr wListPr = wPPr.get_listPr();
			// List properties are rebuilt from w:listPr directly: ilfo only when not -1 and ilvl
			// defaulting to 0, replacing what createParaPr produced.
			if (wListPr != null) {
				ListProperties listProperties = new ListProperties();

				int iLfo = wListPr.get_ilfo();
				int iLvl = wListPr.get_ilvl();
				if (iLfo != -1) {
					listProperties.setIlfo(iLfo);
				}
				if (iLvl != -1) {
					listProperties.setIlvl(iLvl);
				} else {
					listProperties.setIlvl(0); // default is 0
				}

				String t = wListPr.get_t();
				if (t != null) {
					listProperties.setText(t);
				}
				String font = wListPr.get_font();
				if (font != null) {
					listProperties.setFont(font);
				}

				paraProperties.setListPr(listProperties);
			}

			if (!paraProperties.isEmpty()) {
				// The style key is removed so a style's own paragraph properties do not refer to a
				// style.
				paraProperties.remove(ParagraphProperties.STYLE);
				int pid = pp.addParagraphProperties(paraProperties);
				style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(pid));
			}
		}

		// rPr
		if (wSP.get_rPr() != null) {
			RunProperties properties = createRunPr(wDoc, model, wSP.get_rPr(), null, includeDefaultPpr);
			if (!properties.isEmpty()) {
				int rpid = pp.addRunProperties(properties);
				style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(rpid));
			}
		}

		return style;
	}

	/**
	 * StyleTable 변환
	 */
	private Style convertTableStyle(W_style wStyle, W_wordDocument wDoc, Document model, boolean includeDefaultPpr) {
		PropertiesPool pp = model.getPropertiesPool();

		// Model type 2 is the table style; each part is pooled only when not empty.
		Style tableStyle = Style.newStyle(2);
		StyleTable wTableStyle = (StyleTable) wStyle;

		if (wTableStyle.get_pPr() != null) {
			ParagraphProperties paraProps = createParaPr(wDoc, model, wTableStyle.get_pPr(), null, null, includeDefaultPpr);
			if (!paraProps.isEmpty()) {
				int pid = pp.addParagraphProperties(paraProps);
				tableStyle.put(TableStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(pid));
			}
		}
		if (wTableStyle.get_rPr() != null) {
			RunProperties runProps = createRunPr(wDoc, model, wTableStyle.get_rPr(), null, includeDefaultPpr);
			if (!runProps.isEmpty()) {
				int rpid = pp.addRunProperties(runProps);
				tableStyle.put(TableStyle.RUN_PROPERTIES, Integer.valueOf(rpid));
			}
		}

		if (wTableStyle.get_tblPr() != null) {
			W_tblPr wTbPr = wTableStyle.get_tblPr();
			// The table properties are flagged as belonging to a style before conversion.
			wTbPr.setInStyle(true);
			TableProperties tablePr = createTableProperties(wDoc, model, wTbPr, null, includeDefaultPpr);
			if (!tablePr.isEmpty()) {
				int tpid = pp.addTableProperties(tablePr);
				tableStyle.put(TableStyle.TABLE_PROPERTIES, Integer.valueOf(tpid));
			}
		}

		if (wTableStyle.get_trPr() != null) {
			TableRowProperties rowPr = createTableRowProperties(wDoc, wTableStyle.get_trPr(), null, model, includeDefaultPpr);
			if (!rowPr.isEmpty()) {
				int rpid = pp.addTableRowProperties(rowPr);
				tableStyle.put(TableStyle.TABLE_ROW_PROPERTIES, Integer.valueOf(rpid));
			}
		}

		if (wTableStyle.get_tcPr() != null) {
			TableCellProperties cellPr = createTableCellProperties(wDoc, wTableStyle.get_tcPr(), null, model, includeDefaultPpr);
			if (!cellPr.isEmpty()) {
				int cpid = pp.addTableCellProperties(cellPr);
				tableStyle.put(TableStyle.TABLE_CELL_PROPERTIES, Integer.valueOf(cpid));
			}
		}

		// Conditional formatting slots 1 to 12 are read; each found slot is stored by its own type
		// value, and the override is registered before its parts are filled.
		for (int i = 1; i < 13; i++) {
			if (wTableStyle.get_tblStylePr(i) != null) {
				W_tblStylePr wTblStylePr = wTableStyle.get_tblStylePr(i);
				TableStyleOverride tso = new TableStyleOverride();
				TableStyleOverrides overrides = ((TableStyle) tableStyle).getTableStyleOverrides(true);

				if (overrides == null) {
					overrides = new TableStyleOverrides();
					((TableStyle) tableStyle).setTableStyleOverrides(overrides);
				}

				overrides.setOverride(wTblStylePr.get_type(), tso);

				if (wTblStylePr.get_pPr() != null) {
					ParagraphProperties paraProps = createParaPr(wDoc, model, wTblStylePr.get_pPr(), null, null, includeDefaultPpr);
					if (!paraProps.isEmpty()) {
						int pid = pp.addParagraphProperties(paraProps);
						tso.setParagraphProperties(pid);
					}
				}

				if (wTblStylePr.get_rPr() != null) {
					RunProperties runProps = createRunPr(wDoc, model, wTblStylePr.get_rPr(), null, includeDefaultPpr);
					if (!runProps.isEmpty()) {
						int rpid = pp.addRunProperties(runProps);
						tso.setRunProperties(rpid);
					}
				}

				if (wTblStylePr.get_tblPr() != null) {
					W_tblPr wTPr = wTblStylePr.get_tblPr();
					wTPr.setInStyle(true);
					TableProperties tableProps = createTableProperties(wDoc, null, wTPr, null, includeDefaultPpr);
					if (!tableProps.isEmpty()) {
						int tpid = pp.addTableProperties(tableProps);
						tso.setTableProperties(tpid);
					}
				}

				if (wTblStylePr.get_trPr() != null) {
					TableRowProperties rowProps = createTableRowProperties(wDoc, wTblStylePr.get_trPr(), null, model, includeDefaultPpr);
					if (!rowProps.isEmpty()) {
						int rpid = pp.addTableRowProperties(rowProps);
						tso.setTableRowProperties(rpid);
					}
				}

				if (wTblStylePr.get_tcPr() != null) {
					TableCellProperties cellProps = createTableCellProperties(wDoc, wTblStylePr.get_tcPr(), null, model, includeDefaultPpr);
					if (!cellProps.isEmpty()) {
						int cpid = pp.addTableCellProperties(cellProps);
						tso.setTableCellProperties(cpid);
					}
				}
			}
		}

		return tableStyle;

	}

	/**
	 * StyleList 변환
	 */
	private Style convertListStyle(W_style wStyle, W_wordDocument wDoc, Document model, boolean includeDefaultPpr) {
		PropertiesPool pp = model.getPropertiesPool();

		// A list style keeps only paragraph properties.
		Style listStyle = Style.newStyle(3);
		StyleList wListStyle = (StyleList) wStyle;

		// pPr
		if (wListStyle.get_pPr() != null) {
			ParagraphProperties ppr = createParaPr(wDoc, model, wListStyle.get_pPr(), null, null, includeDefaultPpr);
			if (!ppr.isEmpty()) {
				int pid = pp.addParagraphProperties(ppr);
				listStyle.put(ListStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(pid));
			}
		}
		return listStyle;
	}

	private int getStyleMappingID(Document model, int type, String wStyleID, boolean add) {
		
		int tableStyleId;
		HashMap<String, Integer> idMap;
		// Picks the id map for the source style type; unknown types give -1.
		switch(type){
			case 0:
				idMap = this.charStylesIDMap;
				break;
			case 1:
				idMap = this.paraStylesIDMap;
				break;
			case 2:
				idMap = this.tableStyleIDMap;
				break;
			case 3:
				idMap = this.listStylesIDMap;
				break;
			default:
				return -1;
		}
		
		// A known id is reused; otherwise a new pool id is allocated when add is true, or -1 is
		// returned.
		if (idMap.containsKey(wStyleID)) {
			tableStyleId = idMap.get(wStyleID);
		} else if (add) {
			tableStyleId = model.getPropertiesPool().newStyleID();
			idMap.put(wStyleID, tableStyleId);
		} else {
			tableStyleId = -1;
		}
		return tableStyleId;
	}

	
	/**
	 * Write Model에 default style과 동일한 name을 가진 style을 변환하기 위해
	 * write의 default style롤 변환후 그 styleId를 hash에 담아두고 나중에 w document의
	 * style 변환시 참고해 사용.
	 * 
	 * @return write style id
	 */
	private int changeW_styleIdToWriteModelStyleId(W_style w_style, int type, Document model) {
		
		String wStyleID = w_style.get_styleId();
		PropertiesPool pp = model.getPropertiesPool();
		// Looks for a pool style with the same name and model type; none found means a new id from
		// the map for the source type.
		int tableStyleId = pp.getStyleID(w_style.get_name(), type);
		//동일한 이름의 스타일이 없을 때 새로 등록
		if(tableStyleId == -1) {
			tableStyleId = getStyleMappingID(model, w_style.getType(), wStyleID, true);
			duplecatedStyles.put(wStyleID, tableStyleId);
		} else {
			
			int ppId = pp.getPPIdFromStyleId(wStyleID);
			String changedStyleId = wStyleID;
			// If the source id already belongs to a different pool style, the style is renamed
			// with _tfo_ appended and the new id is pushed for convertStyles; a source id Heading1
			// colliding this way becomes Heading1_tfo_.
			if(ppId != -1 && ppId != tableStyleId){
				TFLog.warn(TFLog.Category.WRITE, "Write default-style과에 styleId가 겹치는 style이 발견되었습니다");
				changedStyleId += "_tfo_";
				TFLog.warn(TFLog.Category.WRITE, "styleId 변환 : "+wStyleID+" -> "+changedStyleId);
				changedStyleIdStack.push(changedStyleId);
			} 
			Style style = pp.getStyle(tableStyleId);
			//같은 이름이지만 type이 다른 경우 새로 등록
			if(style.getType() != type){
				tableStyleId = getStyleMappingID(model, w_style.getType(), wStyleID, true);
			}
			duplecatedStyles.put(wStyleID, tableStyleId);
		}
		
		return tableStyleId;
	}
	
	/**
	 * w style을 write model의 id로 변환하는 메소드
	 * lvl의 pStyle을 변환하기 위한 
	 * @return write model에서 style의 id
	 */
	private int changeW_styleIdToWriteModelStyleId(String styleId, int type, Document model){
		PropertiesPool pp = model.getPropertiesPool();
		// Converted styles are found through duplecatedStyles; otherwise the pool's own style ids
		// are tried, then the id map without allocation, which can return -1.
		if(duplecatedStyles.containsKey(styleId)){
			return duplecatedStyles.get(styleId);
		}else{
			TFLog.warn(TFLog.Category.WRITE, "문서에 존재하지 않는 style(styleId=\""+styleId+"\")을 참조하는 서식이 나타났습니다. Write default-style을 지정합니다");
			int ppId = pp.getPPIdFromStyleId(styleId);
			if(ppId == -1){
				ppId = getStyleMappingID(model, type, styleId, false);
			}
			return ppId;
		}
	}
	
	private Lvl createLvl(W_lvl wLvl, W_wordDocument wDoc, Document model, boolean includeDefaultPpr) {
		// Builds a list level; each value is copied only when present.
		Lvl lvl = new Lvl();

		Integer ilvl = wLvl.get_ilvl();
		if (ilvl != null) {
			lvl.setIlvl(ilvl);
		}

		String suff = wLvl.get_suff();
		if (suff != null) {
			lvl.setSuff(suff);
		}
		
		Integer tplc = wLvl.get_tplc();
		if (tplc != null) {
			lvl.setTplc(W_lvl.toTPLC(tplc));
		}
		
		Integer start = wLvl.get_start();
		if (start != null) {
			lvl.setStart(start);
		}

		Integer lvlRestart = wLvl.get_lvlRestart();
		if (lvlRestart != null) {
			lvl.setLvlReStart(lvlRestart);
		}
		
		Integer nfc = wLvl.get_nfc();
		if (nfc != null) {
			lvl.setNfc(nfc);
		}

		Integer lvlJc = wLvl.get_lvlJc();
		if (lvlJc != null) {
			lvl.setLvlIJc(lvlJc);
		}

		if (wLvl.get_pStyle() != null) {
			//styleID의 변환
			int styleId = changeW_styleIdToWriteModelStyleId(wLvl.get_pStyle(), 1, model);
			// The paragraph style is kept only when it resolves to a model paragraph style.
			if(styleId != -1){
			
				Style wmodel = model.getPropertiesPool().getStyle(styleId);
				if(wmodel != null && wmodel.getType() == 0)
					lvl.setPStyle(styleId);
			}
		}

		String lvlText = wLvl.get_lvlText();
		// A level text that is a single NUL character is treated as absent.
		if (lvlText != null && !lvlText.equals(Character.toString('\0'))) {
			lvl.setLvlText(lvlText);
		}

		if (wLvl.get_lvlPicBulletId() != null) {
			// The picture bullet id is turned into a string and mapped through the list style
			// maps; -1 leaves it unset.
			Integer iLvlPicBullId = changeW_styleIdToWriteModelStyleId(String.valueOf(wLvl.get_lvlPicBulletId()), 3, model);
			if(iLvlPicBullId != -1){
				lvl.setLvlPicBulletId(iLvlPicBullId);
			}
		}

		W_legacy wLegacy = wLvl.get_legacy();
		if (wLegacy != null) {
			Legacy legacy = new Legacy();
			// The legacy values are copied only when the legacy flag is true, but the Legacy
			// object is attached either way.
			if (wLegacy.get_legacy()) {
				legacy.setLegacy(wLegacy.get_legacy());
				legacy.setLegacySpace(wLegacy.get_legacySpace());
				legacy.setLegacyIndent(wLegacy.get_legacyIndent());
			}
			lvl.setLegacy(legacy);
		}

		// Unlike styles, a level's paragraph and run properties are pooled even when empty.
		if (wLvl.get_pPr() != null) {
			ParagraphProperties ppr = createParaPr(wDoc, model, wLvl.get_pPr(), null, null, includeDefaultPpr);
			int pid = model.getPropertiesPool().addParagraphProperties(ppr);
			lvl.setParagraphProperties(pid);
		}

		if (wLvl.get_rPr() != null) {
			RunProperties rPr = createRunPr(wDoc, model, wLvl.get_rPr(), null, includeDefaultPpr);
			int rpid = model.getPropertiesPool().addRunProperties(rPr);
			lvl.setRunProperties(rpid);
		}

		if (wLvl.get_tentative() != null) {
		}
		
		return lvl;
	}
	
	private void updatePosition(Document model) {
		// Refreshes leaf offsets in the main, header and footer, text box, note and comment
		// stories, then bookmarks and annotations.
		updateElementPosition(model.getStory(model.getMainStory()));
		if(Document.getStoryIDs(model.getHdrFtrStories()) != null){
			int[] headerFooterParts = Document.getStoryIDs(model.getHdrFtrStories());
			for (int i : headerFooterParts) {
				updateElementPosition(model.getStory(i));
			}
		}
		
		if(Document.getStoryIDs(model.getTextBoxStories()) != null){
			int[] textboxParts = Document.getStoryIDs(model.getTextBoxStories()); 
			for (int i : textboxParts) {
				updateElementPosition(model.getStory(i));
			}
		}
		
		if(Document.getStoryIDs(model.getFntEntStories()) != null){
			int[] footnoteParts = Document.getStoryIDs(model.getFntEntStories());
			for (int i : footnoteParts) {
				// Note and comment stories also refresh their own anchor positions after their
				// elements.
				FtnEdnStory story = (FtnEdnStory) model.getStory(i);
				updateElementPosition(story);
				story.updatePosition();
			}
		}

		if(Document.getStoryIDs(model.getCommentStories()) != null){
			int[] commentParts = Document.getStoryIDs(model.getCommentStories());
			for (int i : commentParts) {
				CommentStory story = (CommentStory) model.getStory(i);
				updateElementPosition(story);
				story.updatePosition();
			}
		}
		
		/** Bookmark */
		model.getBookmarkManager().updatePosition();

		/** Annotation */
		model.getAnnotationManager().updatePosition(model);
	}
	
	private void updateElementPosition(Story story) {
		// Leaves update their own offsets; at each branch, memory is checked and OutOfMemoryError
		// is thrown when the manager reports too little.
		ElementIterator iter = new ElementIterator(story.getRootElement());
		for (Story.Element elem = iter.next(); elem != null; elem = iter.next()) {
			if (elem instanceof Story.LeafElement) {
				((Story.LeafElement) elem).updatePosition();
				
			} else {
				if (!WriteMemoryManager.getInstance().isEnoughMemory()) {
					throw new OutOfMemoryError("Out of memory on updateElementPostion - PlainTextReader");
				}
			}
		}
	}
	
	/**
	 * Protected, so a subclass can change how note start offsets are stored.
	 */
	protected void setFtnEdnStoryStartOffset(FtnEdnStory story, int off) {
		story.setStartOffset(off);
	}
	
	protected void setFtnEdnStoryEndOffset(FtnEdnStory story, int off) {
		story.setEndOffset(off);
	}

	@Override
	public void addIFastLoadingListener(IFastDocumentLoadListener listener) {
		// Replaces any earlier listener; only one is held.
		this.iFastLoadingListener = listener;
	}
	
	public void fireLoadedElement(Story.Element e) {
		// Calls the listener without a null check; convertSection checks for null before calling.
		iFastLoadingListener.loadedElement(e);
	}
}
