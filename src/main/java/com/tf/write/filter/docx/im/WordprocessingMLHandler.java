/*
 * Builds the W_wordDocument model held by the DocxHandler from SAX events for WordprocessingML
 * parts: document body, styles, numbering, settings, web settings, headers, footers, notes and
 * comments. start and end look up a TagAction by local tag name in actionMap and call it unless
 * input is locked, and characters sends text to the "seltatec:t" entry. Each action reads its
 * attributes through the CT_ helper classes. It attaches a new model object to the innermost open
 * container of the matching stack (ps, rs, tbls, tcs, sectPrs, annotations and so on), so each
 * push in a start needs a pop in the paired end. The VML callbacks (startShape, endShape,
 * addTextbox, addBlip, createBounds) turn shapes into content of the open W_pict and place them in
 * drawing container 0, or in container 1 while a header or footer is parsed;
 * addAllShapesToContainer later adds z-ordered shapes and remaps connector ids.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.TagAction;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.write.filter.docx.types.CT_ColorSchemeMapping;
import com.tf.write.filter.docx.types.CT_Language;
import com.tf.write.filter.docx.types.CT_TrackChange;
import com.tf.write.filter.drawing.V_group2;
import com.tf.write.filter.drawing.W_pict;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.filter.xmlmodel.w.StyleParagraph;
import com.tf.write.filter.xmlmodel.w.W_delText;
import com.tf.write.filter.xmlmodel.w.W_endnote;
import com.tf.write.filter.xmlmodel.w.W_endnotePr;
import com.tf.write.filter.xmlmodel.w.W_fldChar;
import com.tf.write.filter.xmlmodel.w.W_footnote;
import com.tf.write.filter.xmlmodel.w.W_footnotePr;
import com.tf.write.filter.xmlmodel.w.W_hdr;
import com.tf.write.filter.xmlmodel.w.W_hlink;
import com.tf.write.filter.xmlmodel.w.W_list;
import com.tf.write.filter.xmlmodel.w.W_listDef;
import com.tf.write.filter.xmlmodel.w.W_listPr;
import com.tf.write.filter.xmlmodel.w.W_lvl;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_ruby;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_style;
import com.tf.write.filter.xmlmodel.w.W_t;
import com.tf.write.filter.xmlmodel.w.W_tbl;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_tblPrEx;
import com.tf.write.filter.xmlmodel.w.W_tblStylePr;
import com.tf.write.filter.xmlmodel.w.W_tc;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_tr;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.filter.xmlmodel.wx.WX_sect;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Stack;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import com.tf.write.filter.xmlmodel.aml.HParaPropContent;
import com.tf.write.filter.xmlmodel.aml.HPropFormatting;
import com.tf.write.filter.xmlmodel.aml.HPropNumbering;
import com.tf.write.filter.xmlmodel.aml.HRunPropContent;
import com.tf.write.filter.xmlmodel.aml.HSectPropContent;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import com.tf.common.imageutil.TFPictureBoard;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Rule;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.openxml.vml.im.VMLHandler;
import com.tf.drawing.util.DrawingUtil;
import com.tf.write.drawing.WordClientBounds;
import com.tf.write.filter.drawing.ImageDataMgr;
import com.tf.write.filter.drawing.V_shape2;
import com.tf.write.filter.xmlmodel.aml.HPropInsertion;
import com.tf.write.filter.xmlmodel.aml.HRunContent;
import com.tf.write.filter.xmlmodel.aml.HRunDeletion;
import com.tf.write.filter.xmlmodel.aml.HRunInsertion;
import com.tf.write.filter.xmlmodel.vml.V_textbox;
import com.seltatec.io.RoBinary;
import java.util.Collections;
import com.tf.write.filter.docx.types.CT_DecimalNumber;
import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.filter.docx.types.CT_TargetScreenSz;
import com.tf.write.filter.xmlmodel.aml.HPropDeletion;
import com.tf.write.filter.xmlmodel.w.W_targetScreenSz;
import com.tf.write.filter.docx.types.CT_Comment;
import com.tf.write.filter.docx.types.CT_Markup;
import com.tf.write.filter.xmlmodel.aml.HParaEndComment;
import com.tf.write.filter.xmlmodel.aml.HRunContentComment;
import com.tf.write.filter.xmlmodel.aml.HRunEndComment;
import com.tf.write.filter.xmlmodel.aml.HTblCellEndComment;
import com.tf.write.filter.xmlmodel.aml.HTblRowEndComment;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.filter.xmlmodel.w.W_compat;
import com.tf.write.filter.docx.types.CT_Bookmark;
import com.tf.write.filter.docx.types.CT_MarkupRange;
import com.tf.write.filter.xmlmodel.aml.HParaContent;
import com.tf.write.filter.xmlmodel.aml.HParaEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HParaStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HParaStartComment;
import com.tf.write.filter.xmlmodel.aml.HRunEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HRunStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HRunStartComment;
import com.tf.write.filter.xmlmodel.aml.HTblCellEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblCellStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblCellStartComment;
import com.tf.write.filter.xmlmodel.aml.HTblRowEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblRowStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblRowStartComment;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.write.filter.docx.types.CT_AbstractNum;
import com.tf.write.filter.docx.types.CT_FldChar;
import com.tf.write.filter.docx.types.CT_Hyperlink;
import com.tf.write.filter.docx.types.CT_Jc;
import com.tf.write.filter.docx.types.CT_Kinsoku;
import com.tf.write.filter.docx.types.CT_LevelSuffix;
import com.tf.write.filter.docx.types.CT_LevelText;
import com.tf.write.filter.docx.types.CT_LongHexNumber;
import com.tf.write.filter.docx.types.CT_Lvl;
import com.tf.write.filter.docx.types.CT_LvlLegacy;
import com.tf.write.filter.docx.types.CT_MultiLevelType;
import com.tf.write.filter.docx.types.CT_Num;
import com.tf.write.filter.docx.types.CT_Proof;
import com.tf.write.filter.docx.types.CT_SimpleField;
import com.tf.write.filter.docx.types.CT_String;
import com.tf.write.filter.docx.types.CT_TrackChangesView;
import com.tf.write.filter.docx.types.CT_View;
import com.tf.write.filter.docx.types.CT_Zoom;
import com.tf.write.filter.xmlmodel.w.KinsokuProperty;
import com.tf.write.filter.xmlmodel.w.W_instrText2;
import com.tf.write.filter.xmlmodel.w.W_legacy;
import com.tf.write.filter.xmlmodel.w.W_proofState;
import com.tf.write.filter.xmlmodel.w.W_revisionView;
import com.tf.write.filter.docx.types.CT_CharacterSpacing;
import com.tf.write.filter.docx.types.CT_DocType;
import com.tf.write.filter.docx.types.CT_EdnPos;
import com.tf.write.filter.docx.types.CT_FtnEdn;
import com.tf.write.filter.docx.types.CT_FtnEdnSepRef;
import com.tf.write.filter.docx.types.CT_FtnPos;
import com.tf.write.filter.docx.types.CT_NumFmt;
import com.tf.write.filter.docx.types.CT_NumRestart;
import com.tf.write.filter.docx.types.CT_TwipsMeasure;
import com.tf.write.filter.xmlmodel.w.W_characterSpacingControl;
import com.tf.write.filter.xmlmodel.w.W_clickAndTypeStyle;
import com.tf.write.filter.xmlmodel.w.W_defaultTableStyle;
import com.tf.common.openxml.PackageReader;
import com.tf.write.filter.docx.DocxConstants;
import com.tf.write.filter.docx.types.CT_Column;
import com.tf.write.filter.docx.types.CT_Columns;
import com.tf.write.filter.docx.types.CT_DocGrid;
import com.tf.write.filter.docx.types.CT_HdrFtrRef;
import com.tf.write.filter.docx.types.CT_LineNumber;
import com.tf.write.filter.docx.types.CT_PageBorders;
import com.tf.write.filter.docx.types.CT_PageMar;
import com.tf.write.filter.docx.types.CT_PageNumber;
import com.tf.write.filter.docx.types.CT_PageSz;
import com.tf.write.filter.docx.types.CT_PaperSource;
import com.tf.write.filter.docx.types.CT_Rel;
import com.tf.write.filter.docx.types.CT_SectType;
import com.tf.write.filter.docx.types.CT_TblStylePr;
import com.tf.write.filter.docx.types.CT_VMerge;
import com.tf.write.filter.xmlmodel.w.StyleTable;
import com.tf.write.filter.xmlmodel.w.W_col;
import com.tf.write.filter.xmlmodel.w.W_cols;
import com.tf.write.filter.xmlmodel.w.W_docGrid;
import com.tf.write.filter.xmlmodel.w.W_lnNumType;
import com.tf.write.filter.xmlmodel.w.W_paperSrc;
import com.tf.write.filter.xmlmodel.w.W_pgBorders;
import com.tf.write.filter.xmlmodel.w.W_pgMar;
import com.tf.write.filter.xmlmodel.w.W_pgNumType;
import com.tf.write.filter.xmlmodel.w.W_pgSz;
import java.io.InputStream;
import com.tf.write.filter.docx.types.CT_Cnf;
import com.tf.write.filter.docx.types.CT_HMerge;
import com.tf.write.filter.docx.types.CT_Height;
import com.tf.write.filter.docx.types.CT_TblWidth;
import com.tf.write.filter.docx.types.CT_VerticalJc;
import com.tf.write.filter.xmlmodel.aml.HTablePropContent;
import com.tf.write.filter.xmlmodel.aml.HTblCellPropContent;
import com.tf.write.filter.xmlmodel.aml.HTblRowPropContent;
import com.tf.write.filter.xmlmodel.w.W_tcBorders;
import com.tf.write.filter.xmlmodel.w.W_tcMar;
import com.tf.write.filter.xmlmodel.w.W_vAlign;
import com.tf.write.filter.xmlmodel.w.W_wAfter;
import com.tf.write.filter.xmlmodel.w.W_wBefore;
import com.tf.write.filter.docx.types.CT_Border;
import com.tf.write.filter.docx.types.CT_ShortHexNumber;
import com.tf.write.filter.docx.types.CT_TblGridCol;
import com.tf.write.filter.docx.types.CT_TblLayoutType;
import com.tf.write.filter.docx.types.CT_TblOverlap;
import com.tf.write.filter.docx.types.CT_TblPPr;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.filter.xmlmodel.w.HMargin;
import com.tf.write.filter.xmlmodel.w.HMarginSide;
import com.tf.write.filter.xmlmodel.w.W_pBdr;
import com.tf.write.filter.xmlmodel.w.W_tblBorders;
import com.tf.write.filter.xmlmodel.w.W_tblCellMar;
import com.tf.write.filter.docx.types.CT_Br;
import com.tf.write.filter.docx.types.CT_FtnEdnRef;
import com.tf.write.filter.docx.types.CT_HpsMeasure;
import com.tf.write.filter.docx.types.CT_Lang;
import com.tf.write.filter.docx.types.CT_RubyAlign;
import com.tf.write.filter.docx.types.CT_SignedHpsMeasure;
import com.tf.write.filter.docx.types.CT_Sym;
import com.tf.write.filter.xmlmodel.w.W_rt;
import com.tf.write.filter.xmlmodel.w.W_rubyBase;
import com.tf.write.filter.xmlmodel.w.W_rubyPr;
import com.tf.write.filter.xmlmodel.w.W_sym;
import com.tf.write.filter.xmlmodel.w.W_tab;
import com.tf.write.filter.xmlmodel.w.W_tblGrid;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontCollection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSupplementalFont;
import com.tf.write.filter.docx.types.CT_Color;
import com.tf.write.filter.docx.types.CT_Em;
import com.tf.write.filter.docx.types.CT_FitText;
import com.tf.write.filter.docx.types.CT_Fonts;
import com.tf.write.filter.docx.types.CT_Highlight;
import com.tf.write.filter.docx.types.CT_TextEffect;
import com.tf.write.filter.docx.types.CT_TextScale;
import com.tf.write.filter.docx.types.CT_Underline;
import com.tf.write.filter.docx.types.CT_VerticalAlignRun;
import com.tf.write.filter.docx.types.ST_Lang;
import com.tf.write.filter.docx.types.ST_Theme;
import com.tf.write.filter.xmlmodel.w.W_bdr;
import com.tf.write.filter.docx.types.CT_Shd;
import com.tf.write.filter.docx.types.CT_SignedTwipsMeasure;
import com.tf.write.filter.docx.types.CT_Spacing;
import com.tf.write.filter.docx.types.CT_TabStop;
import com.tf.write.filter.docx.types.CT_TextAlignment;
import com.tf.write.filter.docx.types.CT_TextDirection;
import com.tf.write.filter.xmlmodel.w.StyleCharacter;
import com.tf.write.filter.xmlmodel.w.W_shd;
import com.tf.write.filter.xmlmodel.w.W_textFlow;
import com.tf.write.filter.docx.types.CT_FramePr;
import com.tf.write.filter.docx.types.CT_Ind;
import com.tf.write.filter.docx.types.CT_Style;
import com.tf.write.filter.xmlmodel.PropertyKey;
import com.tf.write.filter.xmlmodel.w.IRunContent;
import com.tf.write.filter.xmlmodel.w.StyleList;
import com.tf.write.filter.xmlmodel.w.W_framePr;
import com.tf.write.filter.xmlmodel.w.W_rFonts;
import java.util.Enumeration;


/**
 * Implements NSHandler for tag and text callbacks and VMLCallback for the shape callbacks; one
 * instance serves one DocxHandler and reads that handler's tag context stack.
 */
public class WordprocessingMLHandler implements NSHandler, VMLCallback {

    /**
     * Property key under which startShape stores the z-index of a deferred floating shape;
     * addAllShapesToContainer sorts by it and then removes it, so the key does not stay on shapes
     * once they are in a container.
     */
    private static final IShape.Key Z_KEY = new IShape.Key(
            "0x000x010x020x03WriteProperty0x000x010x020x03", "Z-INDEX", new Integer(0));
    /**
     * A single shared comparator instance is enough because it keeps no state.
     */
    private static final ZIndexComparator ZINDEX_COMP = new ZIndexComparator();

    private static class ZIndexComparator implements Comparator<IShape> {
        @Override
        public int compare(IShape shape1, IShape shape2) {
            // Orders shapes by ascending Integer under Z_KEY, so lower z-indices come first; both
            // shapes must carry the key, which startShape sets on every shape placed in the
            // floating lists. Example: z-indices 5, -2 and 3 sort to -2, 3, 5.
            return ((Integer) shape1.get(Z_KEY)).compareTo((Integer) shape2.get(Z_KEY));
        }
    }
  
    //main handler & data
    private DocxHandler mainHandler;
    /**
     * The model every action writes into, taken from mainHandler once at construction.
     */
    private W_wordDocument doc;
    /**
     * Tag-name stack owned by mainHandler; getNearestParent reads it to decide where each new
     * element is attached.
     */
    private Stack<String> tagContext;
    
    //model objects
    private W_delText delInstrText, delText;
    /**
     * These single fields (endnote, footnote, hdr, list, listDef, lvl, ruby, style and the rest)
     * hold the one element now being filled; a child action writes into whatever the last matching
     * start stored, and a nested start of the same kind replaces the value for the rest of the
     * outer element.
     */
    private W_endnote endnote;
    private W_endnotePr endnotePr;
    private W_fldChar fldChar;
    private W_footnote footnote;
    private W_footnotePr footnotePr;
    /**
     * Set while a header or footer reference is processed and cleared at its end; while it is
     * non-null, paragraphs, tables and markers under hdr or ftr go into it and startShape routes
     * shapes to drawing container 1.
     */
    private W_hdr hdr;
    private W_list list;
    private W_listPr listPr;
    private W_listDef listDef;
    private W_lvl lvl;
    /**
     * Kept from the pPrDefault and rPrDefault tags of the styles part; W_stylesAction's end copies
     * their properties into base paragraph styles.
     */
    private W_pPr pPrDefault;
    private W_rPr rPrDefault;
    private W_ruby ruby;
    /**
     * Set by W_styleAction while a style tag is open and cleared at its end; tags that only make
     * sense for table styles check its type before casting to StyleTable.
     */
    private W_style style;
    private W_t t;
    private W_tblStylePr tblStylePr;
    
    //helper variables
    private WX_sect sect;
    /**
     * Filled from the settings clrSchemeMapping tag and passed to every theme color lookup
     * (borders, shading, underline, run color); lookups made before that tag use the mapping as
     * first constructed.
     */
    private CT_ColorSchemeMapping clrSchemeMapping = new CT_ColorSchemeMapping();
    /**
     * Filled from the settings themeFontLang tag; getThemeFont reads it to choose a
     * script-specific theme font for a run.
     */
    private CT_Language themeFontLangMapping = new CT_Language();

    /**
     * Open revision and comment annotations, innermost on top. handleNewAnnotation and the comment
     * actions push; each end handler pops only under the same parents where its start pushed,
     * which keeps the stack balanced.
     */
    private Stack<AML_annotation> annotations = new Stack<AML_annotation>();
    /**
     * Open W_pict objects from pict and drawing tags; startShape and endShape do nothing while
     * this is empty.
     */
    private Stack<W_pict> picts = new Stack<W_pict>();
    /**
     * Contents created by startShape, innermost last; endShape pops one per shape, and addTextbox
     * and the txbxContent branches read the top entry.
     */
    private Stack<IPictContent> pictcontents = new Stack<IPictContent>();

    /**
     * Id-to-note maps: a reference in the main story creates a note and records it under its id,
     * so when the notes part reaches the same id it fills that very object. Example:
     * footnoteReference id 2 stores a W_footnote, and footnote id 2 in the footnotes part takes it
     * back out.
     */
    private HashMap<Integer, W_endnote> endnotesMapping = new HashMap<Integer, W_endnote> ();
    private HashMap<Integer, W_footnote> footnotesMapping = new HashMap<Integer, W_footnote> ();
    /**
     * Comment id to annotation, filled by commentReference and read by comment, so the comment
     * body lands in the object already set as run content.
     */
    private HashMap<Integer, AML_annotation> annotationsMapping = new HashMap<Integer, AML_annotation> ();
    
    /**
     * Stacks of open property and container elements; each start pushes and the paired end pops,
     * so peek always gives the innermost open element of that kind.
     */
    private Stack<W_sectPr> sectPrs = new Stack<W_sectPr>();
    private Stack<W_tblPr> tblPrs = new Stack<W_tblPr>();
    private Stack<W_tblPrEx> tblPrExs = new Stack<W_tblPrEx>();
    private Stack<W_trPr> trPrs = new Stack<W_trPr>();
    private Stack<W_tcPr> tcPrs = new Stack<W_tcPr>();
    private Stack<W_pPr> pPrs = new Stack<W_pPr>();
    private Stack<W_rPr> rPrs = new Stack<W_rPr>();
    private Stack<W_r> rs = new Stack<W_r>();
    private Stack<W_hlink> hlinks = new Stack<W_hlink>();
    private Stack<W_p> ps = new Stack<W_p>();
    private Stack<V_group2> groups = new Stack<V_group2>();
    private Stack<W_tbl> tbls = new Stack<W_tbl>();
    /**
     * One width list per open tblGrid; gridCol appends to the top list and tblGrid's end copies it
     * into the table grid and pops it.
     */
    private Stack<ArrayList<Integer>> tblGridCols = new Stack<ArrayList<Integer>>();
    private Stack<W_tr> trs = new Stack<W_tr>();
    private Stack<W_tc> tcs = new Stack<W_tc>();
    /**
     * Paragraph styles (type 1) that have a styleId, in document order; the styles end handler
     * picks from these the ones without basedOn.
     */
    private ArrayList<StyleParagraph> paraStyles = new ArrayList<StyleParagraph>();
    /**
     * Last shape id handed out; startShape overwrites it from the main container's counter, so the
     * initial 1000 only lasts until the first shape.
     */
    private long shapeid = 1000;
    /**
     * Floating shapes with a non-zero z-index, one list per story; they wait here until
     * addAllShapesToContainer sorts them and adds them to their container.
     */
    private ArrayList<IShape> mainStoryFloatingShapes = new ArrayList<IShape>();
    private ArrayList<IShape> hdrStoryFloatingShapes = new ArrayList<IShape>();
    /**
     * Maps the id a VML shape carried under VMLHandler.ID_KEY to the id startShape assigned, so
     * connector rules can be rewritten later.
     */
    private HashMap<Long, Long> shapeidmap = new HashMap<Long, Long>();

    //mapping to track ids of bookmarkStart, bookmarkEnd
    private HashMap<String, Integer> invalidBookMarkIDMap = new HashMap<String, Integer>();
    /**
     * Next id that setBookmark gives to a type 3 annotation; it starts at 0 and grows by one for
     * each such annotation across the whole parse, with invalidBookMarkIDMap recording original id
     * to new id.
     */
    private int currentBookmarkID = 0;

    /** maps action-tokens with method-calls */
    private HashMap<String, TagAction> actionMap;

    /**
     * Captures the document and tag context from mainHandler and builds actionMap, so the handler
     * is ready for SAX events as soon as it exists; each action reads tagContext only when its
     * event arrives.
     */
    public WordprocessingMLHandler(DocxHandler mainHandler) {
        this.mainHandler = mainHandler;
        this.doc = mainHandler.getDocument();
        tagContext = mainHandler.getTagContext();
        initActionMap();
    }

 // common handling
    /** Handles basic annotation attributes such as: author, id and date */
    private void handleNewAnnotation(AML_annotation annotation, Attributes attrs) throws SAXException {
        // A null annotation means the caller found no matching parent; nothing is pushed then, so
        // the caller's end handler must skip its pop under the same conditions.
        if (annotation == null) {
            return;
        }
        // The numeric id from the attributes is stored as a string, e.g. 5 becomes "5".
        annotation.set_id("" + CT_TrackChange.getId(attrs));
        annotation.set_author(CT_TrackChange.getAuthor(attrs));
        annotation.set_createdate(CT_TrackChange.getDate(attrs));

        // original is copied only when the attributes define it, leaving the annotation's own
        // value otherwise.
        if(CT_TrackChange.isOriginal(attrs))
        annotation.set_original(CT_TrackChange.getOriginal(attrs));

        // Pushed last so that tags nested in this revision find it on top; the paired end handler
        // pops it.
        annotations.push(annotation);
    } //tag name -> action

	/**
	 * Records a formatting revision on the open W_sectPr; its HSectPropContent later receives the
	 * older section properties, which W_sectPrAction attaches when its parent is sectPrChange.
	 */
	private class W_sectPrChangeAction extends CompatTagAction
	{
		public void start(String name, Attributes attr) throws SAXException
		{
			String parent = getNearestParent(tagContext);

			// Only a sectPrChange directly inside sectPr creates and pushes an annotation, and end
			// tests the same parent before popping.
			if (parent.equals("sectPr"))
			{
				HPropFormatting hpf = new HPropFormatting();
				sectPrs.peek().set_annotation(hpf);
				hpf.setContent(new HSectPropContent());

				handleNewAnnotation(hpf, attr);
			}
			// super.start runs in every case, after any annotation has been pushed.
			super.start(name, attr);
		}
		public void end(String name) throws SAXException
		{
			String parent = getNearestParent(tagContext);
			if (parent.equals("sectPr"))
				annotations.pop();
			super.end(name);
		}
	}

	/**
	 * Paragraph-property revision following the same pattern: the annotation's HParaPropContent
	 * receives the pPr that W_pPrAction opens with parent pPrChange.
	 */
	private class W_pPrChangeAction extends CompatTagAction
	{
		public void start(String name, Attributes attr) throws SAXException
		{
			String parent = getNearestParent(tagContext);
			// The push and the pop are both tied to a pPr parent, so a pPrChange elsewhere touches
			// neither the model nor the stack.
			if (parent.equals("pPr"))
			{
				HPropFormatting hpf = new HPropFormatting();
				pPrs.peek().set_annotation(hpf);
				hpf.setContent(new HParaPropContent());

				handleNewAnnotation(hpf, attr);
			}
			super.start(name, attr);
		}
		public void end(String name) throws SAXException
		{
			String parent = getNearestParent(tagContext);
			if (parent.equals("pPr"))
				annotations.pop();
			super.end(name);
		}
	}
    
    /**
     * Run-property revision: the annotation is set as the formatting annotation of the innermost
     * open rPr, and its HRunPropContent receives the inner rPr that W_rPrAction opens with parent
     * rPrChange.
     */
    private class W_rPrChangeAction extends RPrTagAction{
        public void start(String ns, Attributes attrs) throws SAXException {
            HPropFormatting ann = null;
            String parent = getNearestParent(tagContext);
            if(parent.equals("rPr")){
                ann = new HPropFormatting();
                rPrs.peek().set_annotation_formatting(ann);
                ann.setContent(new HRunPropContent());
                handleNewAnnotation(ann, attrs);
            }
            super.start(ns, attrs);
        }
        
        public void end(String ns) throws SAXException {
            if(getNearestParent(tagContext).equals("rPr")){
                annotations.pop();
            }
            super.end(ns);
        }
    }

	/**
	 * Numbering revision under numPr; it reads the listPr of the open pPr, so the enclosing numPr
	 * must already have created one, which W_numPrAction does in its start.
	 */
	private class W_numberingChangeAction extends CompatTagAction
	{
		public void start(String name, Attributes attr) throws SAXException
		{
			String parent = getNearestParent(tagContext);

			if (parent.equals("numPr"))
			{
				HPropNumbering hpn = new HPropNumbering();
				pPrs.peek().get_listPr().setAnnotationFormatting(hpn);
				hpn.setContent(new HParaPropContent());

				handleNewAnnotation(hpn, attr);
			}

			super.start(name, attr);
		}

		public void end(String name) throws SAXException
		{
			String parent = getNearestParent(tagContext);
			if (parent.equals("numPr"))
				annotations.pop();
			super.end(name);
		}
	}


    /**
     * Puts a fresh W_delText into the open run and keeps it in delInstrText so the text callback
     * can append to it.
     */
    private class W_delInstrTextAction extends RTagAction {
        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            delInstrText = new W_delText();
            rs.peek().setContent(delInstrText);
        }
    }


    /**
     * Same for delText: following character data is appended by TextAction to this object.
     */
    private class W_delTextAction extends RTagAction {
        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            delText = new W_delText();
            rs.peek().setContent(delText);
        }
    }

	private class W_cellMergeAction extends CompatTagAction
	{
	}

	private class W_commentsAction extends CompatTagAction
	{
	}


    private class W_saveSmartTagsAsXmlAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // Ignored.
        }

    }

	/**
	 * Keys are the local tag names that start and end receive; one action instance per key serves
	 * every occurrence of that tag, so actions keep per-element state in the outer fields rather
	 * than in themselves. Several keys share a class, and a later put with an existing key
	 * replaces the earlier entry.
	 */
	private void initActionMap()
	{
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
		// Not a tag name: characters looks up this key and passes the text itself in place of the
		// tag name.
		actionMap.put("seltatec:t", new TextAction());
		actionMap.put("tbl", new W_tblAction());
		actionMap.put("tblGrid", new W_tblGridAction());
		actionMap.put("gridCol", new W_gridColAction());
		actionMap.put("tblPr", new W_tblPrAction());
		actionMap.put("tblPrEx", new W_tblPrExAction());
		actionMap.put("bidiVisual", new W_bidiVisualAction());
		actionMap.put("tblBorders", new W_tblBordersAction());
		// All side tags go to DirectionAction, which decides from the parent tag whether they fill
		// table, paragraph, cell or page borders or cell margins.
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
		actionMap.put("trPrChange", new W_trPrChangeAction());
		actionMap.put("wAfter", new W_wAfterAction());
		actionMap.put("wBefore", new W_wBeforeAction());
		actionMap.put("tc", new W_tcAction());
		actionMap.put("tcPr", new W_tcPrAction());
		actionMap.put("gridSpan", new W_gridSpanAction());
		// Both spellings map to the same action because map keys are compared case-sensitively.
		actionMap.put("hMerge", new W_hMergeAction());
		actionMap.put("hmerge", new W_hMergeAction());
		actionMap.put("vMerge", new W_vMergeAction());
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
		actionMap.put("numberingChange", new W_numberingChangeAction());
		actionMap.put("pPrChange", new W_pPrChangeAction());
		// rPrChange is put a second time here; the map keeps this later instance of the same
		// class.
		actionMap.put("rPrChange", new W_rPrChangeAction());
		actionMap.put("sectPrChange", new W_sectPrChangeAction());
		// The same holds for tblPrChange and trPrChange: these puts replace the earlier instances
		// registered above.
		actionMap.put("tblPrChange", new W_tblPrChangeAction());
		actionMap.put("trPrChange", new W_trPrChangeAction());
		actionMap.put("tcPrChange", new W_tcPrChangeAction());
		actionMap.put("trackRevisions", new W_trackRevisionsAction());
	}  

    /**
     * Places deferred floating shapes and registers connector rules. Each story list is sorted by
     * ascending z-index, appended to its container's shape list (0 for main, 1 for header), linked
     * to that container and stripped of Z_KEY. Connector rules then have connector and endpoint
     * ids remapped through shapeidmap before going to the solver of the matching container; ids
     * absent from the map are kept. Example: a rule joining VML ids 7 and 9, whose shapes got 1003
     * and 1005, is added with 1003 and 1005.
     */
    public void addAllShapesToContainer(ArrayList<Rule.ConnectorRule> connectorRules, ArrayList<Rule.ConnectorRule> hdrConnectorRules) {        
        if (mainStoryFloatingShapes.size() > 0) {
            // Sorting before adding means the container receives lower z-indices first, e.g. z 3,
            // 1, 2 are appended as 1, 2, 3.
            Collections.sort(mainStoryFloatingShapes, ZINDEX_COMP);
            IDrawingContainer mainContainer = mainHandler.getDrawingGroupContainer().getDrawingContainer(0);
            for (IShape shape : mainStoryFloatingShapes) {
                mainContainer.getShapeList().add(shape);
                shape.setContainer(mainContainer);
                // The key was only needed for the sort; removing it keeps the temporary property
                // off the stored shape.
                shape.remove(Z_KEY);                    
            }
        }
        
        if (hdrStoryFloatingShapes.size() > 0) {            
            Collections.sort(hdrStoryFloatingShapes, ZINDEX_COMP);
            IDrawingContainer hdrContainer = mainHandler.getDrawingGroupContainer().getDrawingContainer(1);
            for (IShape shape : hdrStoryFloatingShapes) {
                hdrContainer.getShapeList().add(shape);
                shape.setContainer(hdrContainer);                    
                shape.remove(Z_KEY);                    
            }
        }
        
        // For VML Shape connection.
        if (connectorRules != null) {
            // Main-story rules go to container 0's solver and hdrConnectorRules to container 1's;
            // a null list is skipped.
            SolverContainer solverContainer = mainHandler.getDrawingGroupContainer().getDrawingContainer(0).getSolverContainer();
            for (Rule.ConnectorRule rule : connectorRules) {
                // The rule objects themselves are changed, so the caller's lists see the new ids
                // as well.
                if (shapeidmap.containsKey(rule.getConnectorID())) {                    
                    rule.setConnectorID(shapeidmap.get(rule.getConnectorID()));
                }
                if (shapeidmap.containsKey(rule.getShapeIDA())) {                    
                    rule.setShapeIDA(shapeidmap.get(rule.getShapeIDA()));
                }
                if (shapeidmap.containsKey(rule.getShapeIDB())) {                    
                    rule.setShapeIDB(shapeidmap.get(rule.getShapeIDB()));
                }
                solverContainer.addRule(rule);              
            }            
        }
        
        if (hdrConnectorRules != null) {            
            SolverContainer solverContainer = mainHandler.getDrawingGroupContainer().getDrawingContainer(1).getSolverContainer();
            for (Rule.ConnectorRule rule : hdrConnectorRules) {
                if (shapeidmap.containsKey(rule.getConnectorID())) {                    
                    rule.setConnectorID(shapeidmap.get(rule.getConnectorID()));
                }
                if (shapeidmap.containsKey(rule.getShapeIDA())) {                    
                    rule.setShapeIDA(shapeidmap.get(rule.getShapeIDA()));
                }
                if (shapeidmap.containsKey(rule.getShapeIDB())) {                    
                    rule.setShapeIDB(shapeidmap.get(rule.getShapeIDB()));
                }
                solverContainer.addRule(rule);              
            }            
        }
    }

    /**
     * Chooses the bounds type by whether the shape lies inside a group: inside one, its rectangle
     * becomes a RatioBounds relative to the group's coordinate rectangle, built by DrawingUtil and
     * wrapped in ChildBounds; a top-level shape gets a WordClientBounds holding the rectangle as
     * given.
     */
    public IClientBounds createBounds(Rectangle bounds, GroupShape groupShape) {
        if (groupShape != null) {
            Rectangle2D groupCoordinate = groupShape.getCoordinateSpace().getCooridnateRectangle();            
            RatioBounds rBounds = DrawingUtil.createRatioBounds(groupCoordinate, bounds);
            return new ChildBounds(rBounds);
        }
        else {            
            WordClientBounds clientBounds = new WordClientBounds();            
            clientBounds.setBounds(bounds);
            return clientBounds;
        }       
    }

    /**
     * Undoes what startShape pushed for the same shape: a group pops groups, and every shape pops
     * pictcontents. Both are skipped when no pict is open, as startShape also does nothing then;
     * the empty checks keep an unmatched call from throwing.
     */
    public void endShape(IShape shape) {
        if (!picts.isEmpty()) {            
            if(shape instanceof GroupShape) {
                if(!groups.empty())
                    groups.pop();
            }
            
            if(!pictcontents.isEmpty())
                pictcontents.pop();
        }
    }
    
    /**
     * Registers a shape that the reader has just begun, only while a pict or drawing is open. It
     * assigns a new shape id, wraps the shape as V_group2 or V_shape2 content, and either nests it
     * in the open group or makes it the pict's content and places it in a story container. zIndex
     * 0 shapes are added at once; others wait in the floating lists for addAllShapesToContainer.
     */
    public void startShape(IShape shape, int zIndex) {
        if (!picts.isEmpty()) {            

            // shape id should be generated
            IDrawingContainer mainContainer = mainHandler.getDrawingGroupContainer().getDrawingContainer(0);
            IDrawingContainer hdrContainer = mainHandler.getDrawingGroupContainer().getDrawingContainer(1);
            
            // Both containers advance their counters, but the id comes from the main container, so
            // header and main shapes draw from one counter. Example: if container 0 was at 1004,
            // the shape gets 1005.
            mainContainer.increaseLastShapeID();
            hdrContainer.increaseLastShapeID();                         
            shapeid = mainContainer.getLastShapeID();
            
            shape.setShapeID(shapeid);

            // Set Shape ID map for VML Shape
            if (shape.isDefined(VMLHandler.ID_KEY)) {
                shapeidmap.put((Long)shape.get(VMLHandler.ID_KEY), shapeid);
                shape.remove(VMLHandler.ID_KEY);
            }

            // add empty shape first
            IPictContent pictcontent;

            // Group shapes become V_group2 with the id passed to the constructor; other shapes
            // become V_shape2 with the id set afterwards.
            if(shape instanceof GroupShape) {
                pictcontent = new V_group2(shape, Long.toString(shapeid));                  
            } else {
                pictcontent = new V_shape2(shape, false);
                ((V_shape2)pictcontent).setId(Long.toString(shapeid));
            }
            // Pushed for every shape so that endShape can pop exactly one entry per shape.
            pictcontents.push(pictcontent);                
            
            // A shape is nested when a group is open and the pict's content is a group; it then
            // joins the innermost group and is not placed in a container on its own.
            if (!groups.isEmpty() && picts.peek().getContent() instanceof V_group2) {
                // Inside group shape.
                groups.peek().addContent(pictcontent);                
            } else {

                // A top-level shape becomes the pict's content.
                picts.peek().setContent(pictcontent);
            
                // zIndex 0 shapes are added in parse order without sorting.
                if (zIndex == 0) {
                    IDrawingContainer container;
                    
                    // Apply Header or Main story.
                    if(hdr != null) 
                        container = mainHandler.getDrawingGroupContainer().getDrawingContainer(1);
                    else 
                        container = mainHandler.getDrawingGroupContainer().getDrawingContainer(0);
                
                    // Container 1 receives shapes read while a header or footer reference is
                    // processed (hdr set), container 0 all others.
                    container.getShapeList().add(shape);
                    shape.setContainer(container);


                } else {                   
                    // z-ordered shapes are collected and added later in addAllShapesToContainer
                    shape.put(Z_KEY, new Integer(zIndex));
                    // Deferred shapes use the same story choice, through hdrStoryFloatingShapes or
                    // mainStoryFloatingShapes.
                    if(hdr != null) 
                        hdrStoryFloatingShapes.add(shape);
                    else 
                        mainStoryFloatingShapes.add(shape);
                }
            }            

            // Remember the group so nested shapes are added to it
            if(shape instanceof GroupShape) {
                // Pushed after the group itself is placed, so shapes that follow see it as the
                // innermost group until endShape pops it.
                groups.add((V_group2)pictcontent);
            } 
        }        
    }

    /**
     * Gives the current shape a V_textbox, so paragraphs, tables, bookmarks and comments under
     * txbxContent have a place to go; calls for a group or outside a pict leave the model
     * unchanged.
     */
    public void addTextbox() {
        if (!picts.isEmpty() && !pictcontents.isEmpty() && !(pictcontents.peek() instanceof V_group2)) {
            
            V_textbox vtextbox = new V_textbox();
            ((V_shape2) pictcontents.peek()).set_textbox(vtextbox);
        }
    }    
    
    /**
     * Drops the reference to the main handler; the handler must not receive further events after
     * this.
     */
    public void close(){        
        mainHandler = null;
    }
    
    /**
     * Looks up the image named by rId in the relationships of the stream now being parsed, reads
     * its bytes from the package cache, detects the image format and stores it in the blip store,
     * returning the index that store gives back.
     */
    public int addBlip(String rId) throws Throwable {        
        IBlipStore idMgr = (ImageDataMgr) mainHandler.getDrawingGroupContainer().getBlipStore();

        CT_Relationships relations = mainHandler.getCurrentStreamRelationships();

        RoBinary any = mainHandler.getPackageReader().getCache().getRoBinary(relations, rId);
        // A relation id with no cached binary is turned into a SAXException instead of storing an
        // empty image.
        if(any == null) 
            throw new SAXException("resouce not found");         
        
        int dataType = TFImageFormatManager.getImageFormatType(any);
        return idMgr.addImage(new TFPictureBoard(any, dataType));
    }

    /**
     * Base for run-property tags; it passes rPr as the parent-name list to TagAction.
     */
    private abstract class RPrTagAction extends TagAction {
        RPrTagAction() {
            super(new String[]{"rPr"});
        }
    }

    /**
     * Base for compat flags and several revision tags; it passes compat as the parent-name list to
     * TagAction.
     */
    private abstract class CompatTagAction extends TagAction {
        CompatTagAction() {
            super(new String[]{"compat"});
        }
    }
    
    /**
     * Parents accepted as the container of a run-level revision. The revision actions test their
     * more specific parents first and use this list as the last case, and their end handlers use
     * it to decide whether to pop; matching is exact and case-sensitive.
     */
    private boolean isRunAnnotationParent(String parName) {
        return parName.equals("body") ||
        parName.equals("comment") ||
        parName.equals("deg") ||
        parName.equals("del") ||
        parName.equals("den") ||
        parName.equals("docPartBody") ||
        parName.equals("e") ||
        parName.equals("endnote") ||
        parName.equals("fldSimple") ||
        parName.equals("fName") ||
        parName.equals("footnote") ||
        parName.equals("ftr") ||
        parName.equals("hdr") ||
        parName.equals("hyperlink") ||
        parName.equals("ins") ||
        parName.equals("lim") ||
        parName.equals("moveFrom") ||
        parName.equals("moveTo") ||
        parName.equals("num") ||
        parName.equals("oMath") ||
        parName.equals("p") ||
        parName.equals("rt") ||
        parName.equals("rubyBase") ||
        parName.equals("sdtContent") ||
        parName.equals("sdtContent") ||                
        parName.equals("smartTag") ||
        parName.equals("sub") ||
        parName.equals("sup") ||
        parName.equals("tbl") ||
        parName.equals("tc") ||
        parName.equals("tr") ||
        parName.equals("txbxContent"); 
    }
    
    
    /**
     * Creates an insertion annotation whose kind depends on the parent: a property insertion on
     * the open rPr, trPr or numPr's listPr, or a run insertion with an empty HRunContent added to
     * the enclosing revision, ruby text, ruby base or paragraph. Runs inside it are then added to
     * that HRunContent by W_rAction.
     */
    private class W_insAction extends CompatTagAction{
        public void start(String ns, Attributes attrs) throws SAXException {
            AML_annotation ann = null;
            String parent = getNearestParent(tagContext);
            // The annotation is attached to the innermost open rPr as its insertion annotation.
            if(parent.equals("rPr")) {
                ann = new HPropInsertion();
                rPrs.peek().set_annotation_insertion((HPropInsertion)ann);
            }
            else if (parent.equals("trPr")){
                ann = new HPropInsertion();
                trPrs.peek().set_annotation_insertion((HPropInsertion)ann);
            }
            else if (parent.equals("ins") ||
                    parent.equals("del") ||
                    parent.equals("moveFrom") ||
                    parent.equals("moveTo")){
                // Nested in another revision, the new run insertion goes into the content of the
                // revision on top of the stack, which is cast to HRunContent.
                ann = new HRunInsertion();
                ((HRunInsertion)ann).setContent(new HRunContent());
                ((HRunContent)annotations.peek().getContent()).addRunLevelElement((HRunInsertion)ann);                
            }
            else if (parent.equals("numPr")){
                // Uses the listPr field that W_numPrAction set for the enclosing numPr.
                ann = new HPropInsertion();
                listPr.setAnnotation((HPropInsertion)ann);
            }
            else if (parent.equals("ctrlPr")){
                // no annotation object is created for ctrlPr
            }
            else if(parent.equals("rt")){
                // Ruby text and ruby base take the revision as a run-level element of the current
                // ruby's matching part.
                ann = new HRunInsertion();
                ((HRunInsertion) ann).setContent(new HRunContent());
                ruby.get_rt().addRunLevelElement((HRunInsertion)ann);
            }
            else if(parent.equals("rubyBase")){
                ann = new HRunInsertion();
                ((HRunInsertion) ann).setContent(new HRunContent());
                ruby.get_rubyBase().addRunLevelElement((HRunInsertion)ann);
            }
            else if(isRunAnnotationParent(parent)){
                // Any other accepted parent puts the revision into ps.peek(), the innermost open
                // paragraph.
                ann = new HRunInsertion();
                ((HRunInsertion) ann).setContent(new HRunContent());            
                ps.peek().addRunLevelElement((HRunInsertion)ann);
            }
            // For ctrlPr and unmatched parents ann stays null, so nothing is pushed.
            handleNewAnnotation(ann, attrs);
            super.start(ns, attrs);
        }
        
        /**
         * Pops for exactly the parents under which start pushed; ctrlPr and unmatched parents
         * pushed nothing and are skipped.
         */
        public void end(String ns) throws SAXException {
            String parent = getNearestParent(tagContext);
            if(parent.equals("rPr") ||
                    parent.equals("trPr") ||
                    parent.equals("numPr") ||
                    parent.equals("ins") ||
                    parent.equals("del") ||
                    parent.equals("moveFrom") ||
                    parent.equals("moveTo") ||
                    isRunAnnotationParent(parent)){
                annotations.pop();
            }
            super.end(ns);
        }
    }
    
    /**
     * Pops only for the parents under which start pushed an annotation.
     */
    private abstract class W_moveAction extends CompatTagAction{
        public void end(String ns) throws SAXException {
            String parent = getNearestParent(tagContext);
            if(parent.equals("ins") ||
                    parent.equals("del") ||
                    parent.equals("moveFrom") ||
                    parent.equals("moveTo") ||
                    isRunAnnotationParent(parent)){
                annotations.pop();
            }
            super.end(ns);
        }
    }
    
    /**
     * Records a moveFrom as an HRunDeletion: inside another revision it is added to that
     * revision's HRunContent; under other accepted parents it gets an empty HRunContent and joins
     * the open paragraph.
     */
    private class W_moveFromAction extends W_moveAction{
        public void start(String ns, Attributes attrs) throws SAXException {
            HRunDeletion ann = null;
            String parent = getNearestParent(tagContext);
            if (parent.equals("ins") ||
                    parent.equals("del") ||
                    parent.equals("moveFrom") ||
                    parent.equals("moveTo")){
                ann = new HRunDeletion();
                ((HRunContent)annotations.peek().getContent()).addRunLevelElement(ann);
            }
            else if(isRunAnnotationParent(parent)){
                ann = new HRunDeletion();
                ann.setContent(new HRunContent());
                ps.peek().addRunLevelElement(ann);
            }
            handleNewAnnotation(ann, attrs);
            super.start(ns, attrs);
        }
    }    
    
    /**
     * Mirror of W_moveFromAction that records the move as an HRunInsertion.
     */
    private class W_moveToAction extends W_moveAction{
        public void start(String ns, Attributes attrs) throws SAXException {
            HRunInsertion ann = null;
            String parent = getNearestParent(tagContext);
            if (parent.equals("ins") ||
                    parent.equals("del") ||
                    parent.equals("moveFrom") ||
                    parent.equals("moveTo")){
                ann = new HRunInsertion();
                ((HRunContent)annotations.peek().getContent()).addRunLevelElement(ann);
            }
            else if(isRunAnnotationParent(parent)){
                ann = new HRunInsertion();
                ann.setContent(new HRunContent());
                ps.peek().addRunLevelElement(ann);
            }
            handleNewAnnotation(ann, attrs);
            super.start(ns, attrs);
        }
    }
    
    /**
     * Text is routed to the action registered under "seltatec:t", with the text in place of the
     * tag name. It is dropped when no such action exists or input is locked.
     */
    public void characters(String content) throws SAXException {
        // The lookup happens per text chunk; a SAX parser may split one text node into several
        // chunks, and each is appended in turn.
        TagAction s = actionMap.get("seltatec:t");
        if (s != null && !mainHandler.isInputLocked())
            s.start(content, null);
    }
    
    /**
     * Dispatches an end tag by local name; unknown tags and tags seen while input is locked are
     * dropped, so if the lock changes between a start and its end, one side of a push/pop pair is
     * skipped.
     */
    public void end(String uri, String ns) throws SAXException {        
        TagAction s = actionMap.get(ns);
        if (s != null && !mainHandler.isInputLocked())  
            s.end(ns);
    }
    
    /**
     * Dispatches by local name ns; uri is not used, and the action receives the local name and the
     * attributes.
     */
    public void start(String uri, String ns, Attributes atts) throws SAXException {
        TagAction s = actionMap.get(ns);
        if (s != null && !mainHandler.isInputLocked())
            s.start(ns, atts);
    }

    /**
     * Base for run-content tags; it passes r as the parent-name list, and its subclasses write
     * into rs.peek().
     */
    private abstract class RTagAction extends TagAction {
        RTagAction() {
            super(new String[] { "r" });
        }
    }


    /**
     * Deletion counterpart of W_insAction: property deletions on rPr, trPr or numPr's listPr, a
     * detached property deletion for ctrlPr, and run deletions with empty HRunContent inside
     * another revision or under the accepted paragraph-level parents.
     */
    private class W_delAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            AML_annotation ann = null;

            final String parent = getNearestParent(tagContext);
            if (parent.equals("rPr")) {
                HPropDeletion hann = new HPropDeletion();
                rPrs.peek().set_annotation_deletion(hann);
                ann = hann;
            } else if (parent.equals("trPr")) {
                HPropDeletion hann = new HPropDeletion();
                trPrs.peek().set_annotation_deletion(hann);
                ann = hann;
            } else if (parent.equals("ctrlPr")) {
                // The ctrlPr deletion is attached to no model object but is still pushed, which is
                // why end pops for ctrlPr too.
                ann = new HPropDeletion();
            } else if (parent.equals("numPr")) {
                ann = new HPropDeletion();
                listPr.setAnnotation(ann);
            } else if (parent.equals("ins") || parent.equals("del") ||
                        parent.equals("moveFrom") || parent.equals("moveTo")) {
                HRunDeletion hdel = new HRunDeletion();
                hdel.setContent(new HRunContent());
                ((HRunContent) annotations.peek().getContent()).addRunLevelElement(hdel);
                ann = hdel;
            } else if (isRunAnnotationParent(parent)) {
                HRunDeletion hdel = new HRunDeletion();
                hdel.setContent(new HRunContent());
                ps.peek().addRunLevelElement(hdel);
                ann = hdel;
            }

            // ann is null only for unmatched parents, and then nothing is pushed.
            handleNewAnnotation(ann, a_attributes);

            super.start(a_uri, a_attributes);
        }


        public void end(String a_uri) throws SAXException {
            final String parent = getNearestParent(tagContext);
            // Pops only for these parents. A deletion under an unmatched parent leaves the
            // annotations stack as it is.
            if (parent.equals("rPr") ||
                parent.equals("trPr") ||
                parent.equals("ctrlPr") ||
                parent.equals("numPr") ||
                parent.equals("ins") ||
                parent.equals("del") ||
                parent.equals("moveFrom") ||
                parent.equals("moveTo") ||
                isRunAnnotationParent(parent)) {
                annotations.pop();
            }

            super.end(a_uri);
        }
    }


    /**
     * Cell insertion revision: only inside tcPr does it create and push an annotation, and end
     * pops under that same condition.
     */
    private class W_cellInsAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            AML_annotation ann = null;

            final String parent = getNearestParent(tagContext);
            if (parent.equals("tcPr")) {
                HPropInsertion hann = new HPropInsertion();
                // The insertion is recorded on the cell's own W_tcPr, the one open on tcPrs.
                tcPrs.peek().set_annotation(hann);
                ann = hann;
            }

            handleNewAnnotation(ann, a_attributes);

            super.start(a_uri, a_attributes);
        }


        public void end(String a_uri) throws SAXException {
            final String parent = getNearestParent(tagContext);
            if (parent.equals("tcPr")) {
                annotations.pop();
            }

            super.end(a_uri);
        }
    }


    /**
     * Mirror of W_cellInsAction, recording a deletion instead of an insertion.
     */
    private class W_cellDelAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            AML_annotation ann = null;

            final String parent = getNearestParent(tagContext);
            if (parent.equals("tcPr")) {
                HPropDeletion hann = new HPropDeletion();
                tcPrs.peek().set_annotation(hann);
                ann = hann;
            }

            handleNewAnnotation(ann, a_attributes);

            super.start(a_uri, a_attributes);
        }


        public void end(String a_uri) throws SAXException {
            final String parent = getNearestParent(tagContext);
            if (parent.equals("tcPr")) {
                annotations.pop();
            }

            super.end(a_uri);
        }
    }


    private class W_annotationRefAction extends CompatTagAction {

        protected W_annotationRefAction() {
            super();
        }
    }


    /**
     * Wraps the target screen size value in a W_targetScreenSz on the document properties.
     */
    private class W_targetScreenSzAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().set_targetScreenSz(new W_targetScreenSz(CT_TargetScreenSz.getVal(a_attributes)));
        }

    }


    /**
     * The web settings flags below copy the on/off value unchanged into the document properties.
     */
    private class W_relyOnVMLAction extends WebSettingsTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().set_relyOnVML(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_pixelsPerInchAction extends WebSettingsTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().set_pixelsPerInch(CT_DecimalNumber.getVal(a_attributes));
        }
    }



    private class W_optimizeForBrowserAction extends WebSettingsTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().set_optimizeForBrowser(CT_OnOff.getVal(a_attributes));
        }
    }



    private class W_encodingAction extends WebSettingsTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // Ignored.
        }
    }



    private class W_doNotUseLongFileNamesAction extends WebSettingsTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().set_doNotUseLongFileNames(CT_OnOff.getVal(a_attributes));
        }
    }



    private class W_doNotSaveAsSingleFileAction extends WebSettingsTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // The model names this setting doNotSaveWebPagesAsSingleFile; the value is not
            // inverted.
            doc.get_docPr().set_doNotSaveWebPagesAsSingleFile(CT_OnOff.getVal(a_attributes));
        }
    }



    private class W_doNotRelyOnCSSAction extends WebSettingsTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().set_doNotRelyOnCSS(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_doNotOrganizeInFolderAction extends WebSettingsTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().set_doNotOrganizeInFolder(CT_OnOff.getVal(a_attributes));
        }
    }



    private class W_allowPNGAction extends WebSettingsTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().set_allowPNG(CT_OnOff.getVal(a_attributes));
        }
    }


    /**
     * Base for tags of the webSettings part; it passes webSettings as the parent-name list.
     */
    private abstract class WebSettingsTagAction extends TagAction {

        WebSettingsTagAction() {
            super(new String[]{"webSettings"});
        }
    }


    /**
     * This and the other compat flag actions write into the W_compat that W_compatAction creates,
     * so they rely on a compat start having run first for this document.
     */
    private class W_wrapTrailSpacesAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_wrapTrailSpaces(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_wpSpaceWidthAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_wpSpaceWidth(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_wpJustificationAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_wpJustification(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_useWord97LineBreakRulesAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_useWord97LineBreakingRules(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_useWord2002TableStyleRulesAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_useWord2002TableStyleRules(CT_OnOff.getVal(a_attributes));
        }
    }


    /**
     * Only start is overridden and it discards the tag, so this compat option is not kept in the
     * model.
     */
    private class W_useSingleBorderforContiguousCellsAction extends CompatTagAction {
        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // Ignored.
        }
    }


    private class W_usePrinterMetricsAction extends CompatTagAction {
        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_usePrinterMetrics(CT_OnOff.getVal(a_attributes));
        }

    }


    private class W_useNormalStyleForListAction extends CompatTagAction {
        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // Ignored.
        }
    }


    private class W_useFELayoutAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_useFELayout(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_useAnsiKerningPairsAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // Ignored.
        }
    }


    private class W_useAltKinsokuLineBreakRulesAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // Ignored.
        }
    }


    private class W_underlineTabInNumListAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // Ignored.
        }
    }


    private class W_ulTrailSpaceAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_ulTrailSpace(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_truncateFontHeightsLikeWP6Action extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_truncateFontHeight(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_swapBordersFacingPagesAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_swapBordersFacingPages(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_suppressTopSpacingWPAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_suppressTopSpacingWP(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_suppressTopSpacingAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_suppressTopSpacing(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_suppressSpBfAfterPgBrkAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_suppressSpBfAfterPgBrk(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_suppressSpacingAtTopOfPageAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // Ignored.
        }
    }


    private class W_suppressBottomSpacingAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_suppressBottomSpacing(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_subFontBySizeAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_subFontBySize(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_splitPgBreakAndParaMarkAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // Ignored.
        }
    }


    private class W_spacingInWholePointsAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_spacingInWholePoints(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_spaceForULAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_spaceForUL(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_showBreaksInFramesAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_showBreaksInFrames(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_shapeLayoutLikeWW8Action extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_shapeLayoutLikeWW8(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_selectFldWithFirstOrLastCharAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            // The model stores the inverse of this setting.
            doc.get_docPr().get_compat().set_dontAllowFieldEndSelect(!CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_printColBlackAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_printColBlack(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_printBodyTextBeforeHeaderAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_printBodyTextBeforeHeader(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_noTabHangIndAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_noTabHangInd(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_noSpaceRaiseLowerAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_noSpaceRaiseLower(CT_OnOff.getVal(a_attributes));
        }
    }


    private class W_noLeadingAction extends CompatTagAction {

        public void start(String a_uri, Attributes a_attributes) throws SAXException {
            doc.get_docPr().get_compat().set_noLeading(CT_OnOff.getVal(a_attributes));
        }
    }


	/**
	 * Handles one comment in the comments part. If commentReference already saw this id, the
	 * annotation it attached to the run is reused, so author, date and body fill that object;
	 * otherwise a new annotation is made that no run refers to. It is pushed so paragraphs, tables
	 * and bookmarks under the comment attach to its HParaContent, and end always pops it.
	 */
	private class W_commentAction extends TagAction {
		
		W_commentAction() {
			super(new String[]{"comments"});
		}

		public void end(String qName) throws SAXException {
			annotations.pop();
		}

		public void start(String name, Attributes atts) throws SAXException {
			// Example: a commentReference with id 3 stored annotation A; this start with id 3
			// pushes A again and fills it.
			int id = CT_Comment.getId(atts);
			AML_annotation c;
			if(annotationsMapping.containsKey(id))
				c = annotationsMapping.get(id);
			else
				c = new HRunContentComment();
			annotations.push(c);
			if(CT_Comment.isAuthorDefined(atts))
				c.set_author(CT_Comment.getAuthor(atts));
			// A date attribute that parses to null is skipped, leaving the annotation's date as it
			// was.
			if(CT_Comment.isDateDefined(atts)){
				HDate date = CT_Comment.getDate(atts);
				if(date != null){
					c.set_createdate(date);
				}
			}
			if(CT_Comment.isIdDefined(atts))
				c.set_initials(CT_Comment.getInitials(atts));
		}
	}
	
	/**
	 * Creates the comment annotation as the open run's content, records it under its id for
	 * W_commentAction, and keeps it pushed while the tag is open; end pops it.
	 */
	private class W_commentReferenceAction extends RTagAction {
		
		private W_commentReferenceAction() {
			super();
		}

		public void end(String qName) throws SAXException {
			annotations.pop();
		}

		public void start(String name, Attributes atts) throws SAXException {
			int id = CT_Markup.getId(atts);
			AML_annotation c = new HRunContentComment();
			c.set_id(String.valueOf(id));
			rs.peek().setContent((HRunContentComment)c);
			annotationsMapping.put(id, c);
			annotations.push(c);
		}
	}
	
	/**
	 * Places a comment range end marker into the container the parent names: a paragraph-level
	 * marker for body, cell, textbox, note and header content, a run-level marker for paragraphs,
	 * simple fields and hyperlinks, a row-level marker under tbl, a cell-level marker under tr,
	 * and run-level markers inside revisions. Unmatched parents add nothing.
	 */
	private class W_commentRangeEndAction extends AnnotationTagAction {

		private W_commentRangeEndAction() {
			super();
		}

		public void start(String name, Attributes atts) throws SAXException {
			String context = getNearestParent(tagContext);
			if(context.equals("body")){
				HParaEndComment comment = new HParaEndComment();
				setComment(comment, atts);
				// Body-level markers go into the last section, the one currently receiving body
				// content.
				doc.get_body().getLastSection().addParaLevelElement(comment);
			}
			else if(context.equals("p") || context.equals("fldSimple")){
				HRunEndComment comment = new HRunEndComment();
				setComment(comment, atts);
				ps.peek().addRunLevelElement(comment);
			}
			else if(context.equals("tbl")){
				HTblRowEndComment endcomment = new HTblRowEndComment();
				setComment(endcomment, atts);
				tbls.peek().add_row(endcomment);
			}
			else if(context.equals("tc")){
				HParaEndComment endcomment = new HParaEndComment();
				setComment(endcomment, atts);
				tcs.peek().addParaLevelElement(endcomment);
			}

			else if(context.equals("tr")){
				HTblCellEndComment endcomment = new HTblCellEndComment();
				setComment(endcomment, atts);
				trs.peek().add_cell(endcomment);
			}
			else if(context.equals("txbxContent")){
				HParaEndComment comment = new HParaEndComment();
				setComment(comment, atts);
				// A textbox marker is added only when the current shape content is a V_shape2 with
				// a textbox; otherwise it is dropped.
				if(!pictcontents.isEmpty() && pictcontents.peek() instanceof V_shape2){
					if(((V_shape2)pictcontents.peek()).get_textbox() != null){
						((V_shape2)pictcontents.peek()).get_textbox().addParaLevelElement(comment);
					}
				}
			}
			else if(context.equals("endnote")){
				HParaEndComment comment = new HParaEndComment();
				setComment(comment, atts);
				endnote.addParaLevelElement(comment);
			}
			else if(context.equals("footnote")){
				HParaEndComment comment = new HParaEndComment();
				setComment(comment, atts);
				footnote.addParaLevelElement(comment);
			}
			else if(context.equals("ftr") || context.equals("hdr")){
				// hdr holds the open header or footer alike, so both parent names use it.
				HParaEndComment comment = new HParaEndComment();
				setComment(comment, atts);
				hdr.addParaLevelElement(comment);
			}
			else if(context.equals("hyperlink")){
				HRunEndComment comment = new HRunEndComment();
				setComment(comment, atts);
				hlinks.peek().addRunLevelElement(comment);
			}
			else if(context.equals("ins")){
				HRunEndComment bookmark = new HRunEndComment();
				setBookmark(bookmark, atts);
				((HRunContent) annotations.peek().getContent()).addRunLevelElement(bookmark);
			}
			else if(context.equals("del")){
				HRunEndComment bookmark = new HRunEndComment();
				setBookmark(bookmark, atts);
				((HRunContent) annotations.peek().getContent()).addRunLevelElement(bookmark);
			}
			else if(context.equals("moveFrom")){
				HRunEndComment bookmark = new HRunEndComment();
				setBookmark(bookmark, atts);
				((HRunContent) annotations.peek().getContent()).addRunLevelElement(bookmark);
			}
			else if(context.equals("moveTo")){
				HRunEndComment bookmark = new HRunEndComment();
				setBookmark(bookmark, atts);
				((HRunContent) annotations.peek().getContent()).addRunLevelElement(bookmark);
			}
		}
	}
	
	/**
	 * Starting a compat tag replaces the document's W_compat with a fresh one built with 0, so the
	 * flag actions that follow fill a new object; a second compat tag would discard values set
	 * under the first.
	 */
	private class W_compatAction extends TagAction {
		W_compatAction() {
			super(new String[]{"settings"});
		}

		@Override
		public void start(String name, Attributes attrs) throws SAXException {
			W_compat comp = new W_compat(0);
			doc.get_docPr().set_compat(comp);
		}
	}
	
	private class W_doNotUseEastAsianBreakRulesAction extends CompatTagAction{
		private W_doNotUseEastAsianBreakRulesAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			// Stored inverted: doNotUseEastAsianBreakRules on gives useAsianBreakRules false.
			doc.get_docPr().get_compat().set_useAsianBreakRules(!CT_OnOff.getVal(attrs));
		}
	}

	private class W_doNotUseHTMLParagraphAutoSpacingAction extends CompatTagAction{
		private W_doNotUseHTMLParagraphAutoSpacingAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_doNotUseHTMLParagraphAutoSpacing(CT_OnOff.getVal(attrs));
		}
	}

	private class W_doNotSuppressIndentationAction extends CompatTagAction{
		private W_doNotSuppressIndentationAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported atm...
		}
	}

	private class W_doNotSuppressParagraphBordersAction extends CompatTagAction{
		private W_doNotSuppressParagraphBordersAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported atm...
		}
	}

	private class W_footnoteLayoutLikeWW8Action extends CompatTagAction{
		private W_footnoteLayoutLikeWW8Action() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_footnoteLayoutLikeWW8(CT_OnOff.getVal(attrs));
		}
	}

	private class W_forgetLastTabAlignmentAction extends CompatTagAction{
		private W_forgetLastTabAlignmentAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_forgetLastTabAlignment(CT_OnOff.getVal(attrs));
		}
	}

	private class W_growAutofitAction extends CompatTagAction{
		private W_growAutofitAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			// Stored inverted: growAutofit on gives dontGrowAutofit false, and off gives true.
			doc.get_docPr().get_compat().set_dontGrowAutofit(!CT_OnOff.getVal(attrs));
		}
	}

	private class W_layoutRawTableWidthAction extends CompatTagAction{
		private W_layoutRawTableWidthAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_layoutRawTableWidth(CT_OnOff.getVal(attrs));
		}
	}

	private class W_layoutTableRowsApartAction extends CompatTagAction{
		private W_layoutTableRowsApartAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_layoutTableRowsApart(CT_OnOff.getVal(attrs));
		}
	}

	private class W_lineWrapLikeWord6Action extends CompatTagAction{
		private W_lineWrapLikeWord6Action() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_lineWrapLikeWord6(CT_OnOff.getVal(attrs));
		}
	}

	private class W_mwSmallCapsAction extends CompatTagAction{
		private W_mwSmallCapsAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_mwSmallCaps(CT_OnOff.getVal(attrs));
		}
	}

	private class W_noColumnBalanceAction extends CompatTagAction{
		private W_noColumnBalanceAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_noColumnBalance(CT_OnOff.getVal(attrs));
		}
	}

	private class W_noExtraLineSpacingAction extends CompatTagAction{
		private W_noExtraLineSpacingAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_noExtraLineSpacing(CT_OnOff.getVal(attrs));
		}
	}

	private class W_doNotLeaveBackslashAloneAction extends CompatTagAction{
		private W_doNotLeaveBackslashAloneAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_doNotLeaveBackslashAlone(CT_OnOff.getVal(attrs));
		}
	}

	private class W_doNotExpandShiftReturnAction extends CompatTagAction{
		private W_doNotExpandShiftReturnAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_doNotExpandShiftReturn(CT_OnOff.getVal(attrs));
		}
	}

	private class W_doNotWrapTextWithPunctAction extends CompatTagAction{
		private W_doNotWrapTextWithPunctAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			// Stored inverted: doNotWrapTextWithPunct on gives wrapTextWithPunct false.
			doc.get_docPr().get_compat().set_wrapTextWithPunct(!CT_OnOff.getVal(attrs));
		}
	}

	private class W_doNotUseIndentAsNumberingTabStopAction extends CompatTagAction{
		private W_doNotUseIndentAsNumberingTabStopAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported atm
		}
	}

	private class W_doNotVertAlignCellWithSpAction extends CompatTagAction{
		private W_doNotVertAlignCellWithSpAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported atm
		}
	}

	private class W_doNotVertAlignInTxbxAction extends CompatTagAction{
		private W_doNotVertAlignInTxbxAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported atm
		}
	}

	private class W_doNotSnapToGridInCellAction extends CompatTagAction{
		private W_doNotSnapToGridInCellAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported atm
		}
	}

	private class W_doNotBreakConstrainedForcedTableAction extends CompatTagAction{
		private W_doNotBreakConstrainedForcedTableAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported atm
		}
	}

	private class W_doNotBreakWrappedTablesAction extends CompatTagAction{
		private W_doNotBreakWrappedTablesAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported atm
		}
	}

	private class W_doNotAutofitConstrainedTablesAction extends CompatTagAction{
		private W_doNotAutofitConstrainedTablesAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported atm
		}
	}

	private class W_displayHangulFixedWidthAction extends CompatTagAction{
		private W_displayHangulFixedWidthAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported atm
		}
	}

	private class W_convMailMergeEscAction extends CompatTagAction{
		private W_convMailMergeEscAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_convMailMergeEsc(CT_OnOff.getVal(attrs));
		}
	}

	private class W_cachedColBalanceAction extends CompatTagAction{
		private W_cachedColBalanceAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//not supported atm
		}
	}

	private class W_balanceSingleByteDoubleByteWidthAction extends CompatTagAction{
		private W_balanceSingleByteDoubleByteWidthAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_balanceSingleByteDoubleByteWidth(CT_OnOff.getVal(attrs));
		}
	}

	private class W_autoSpaceLikeWord95Action extends CompatTagAction{
		private W_autoSpaceLikeWord95Action() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_autoSpaceLikeWord95(CT_OnOff.getVal(attrs));
		}
	}

	private class W_autofitToFirstFixedWidthCellAction extends CompatTagAction{
		private W_autofitToFirstFixedWidthCellAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported attribute atm
		}
	}

	private class W_applyBreakingRulesAction extends CompatTagAction{
		private W_applyBreakingRulesAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_applyBreakingRules(CT_OnOff.getVal(attrs));
		}
	}

	private class W_allowSpaceOfSameStyleInTableAction extends CompatTagAction{
		private W_allowSpaceOfSameStyleInTableAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			//Not supported attribute atm
		}
	}

	private class W_alignTablesRowByRowAction extends CompatTagAction{
		private W_alignTablesRowByRowAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_alignTablesRowByRow(CT_OnOff.getVal(attrs));
		}
	}

	private class W_adjustLineHeightInTableAction extends CompatTagAction{
		private W_adjustLineHeightInTableAction() {
			super();
		}

		public void start(String name, Attributes attrs) throws SAXException {
			doc.get_docPr().get_compat().set_adjustLineHeightInTable(CT_OnOff.getVal(attrs));
		}
	}
    
	/**
	 * Start-marker counterpart of W_commentRangeEndAction, with the same parent routing using
	 * HParaStartComment, HRunStartComment, HTblRowStartComment and HTblCellStartComment.
	 */
	private class W_commentRangeStartAction extends AnnotationTagAction {
		private W_commentRangeStartAction() {
			super();
		}

    	@Override
		public void start(String qName, Attributes atts) throws SAXException {
    		String nearestParent = getNearestParent(tagContext);
    		// nearest tag that holds the comment.
    		if(nearestParent.equals("body")) {
    			HParaStartComment toAdd = new HParaStartComment();
    			setComment(toAdd, atts);
    			// Body-level markers join the last section, like body paragraphs do.
    			doc.get_body().getLastSection().addParaLevelElement(toAdd);
    		} else if(nearestParent.equals("p") || nearestParent.equals("fldSimple")) {
    			HRunStartComment toAdd = new HRunStartComment();
    			setComment(toAdd, atts);
    			ps.peek().addRunLevelElement(toAdd);
    		} else if(nearestParent.equals("tbl")) {
    			HTblRowStartComment toAdd = new HTblRowStartComment();
    			setComment(toAdd, atts);
    			tbls.peek().add_row(toAdd);
    		} else if(nearestParent.equals("tc")) {
    			HParaStartComment toAdd = new HParaStartComment();
    			setComment(toAdd, atts);
    			tcs.peek().addParaLevelElement(toAdd);
    		} else if(nearestParent.equals("tr")) {
    			HTblCellStartComment toAdd = new HTblCellStartComment();
    			setComment(toAdd, atts);
    			trs.peek().add_cell(toAdd);
    		} else if(nearestParent.equals("txbxContent")) {
    			HParaStartComment toAdd = new HParaStartComment();
    			setComment(toAdd, atts);
    			// The textbox marker is kept only when the current content is a V_shape2 whose
    			// textbox exists.
    			if(!pictcontents.isEmpty() && pictcontents.peek() instanceof V_shape2
    					&& ((V_shape2) pictcontents.peek()).get_textbox() != null) {
    				((V_shape2) pictcontents.peek()).get_textbox().addParaLevelElement(toAdd);
    			}
    		} else if(nearestParent.equals("endnote")) {
				HParaStartComment toAdd = new HParaStartComment();
				setComment(toAdd, atts);
				endnote.addParaLevelElement(toAdd);
    		} else if(nearestParent.equals("footnote")) {
				HParaStartComment toAdd = new HParaStartComment();
				setComment(toAdd, atts);
				footnote.addParaLevelElement(toAdd);
    		} else if(nearestParent.equals("ftr") || nearestParent.equals("hdr")) {
				HParaStartComment toAdd = new HParaStartComment();
				setComment(toAdd, atts);
				hdr.addParaLevelElement(toAdd);
    		} else if(nearestParent.equals("hyperlink")) { // w:hyperlink
    			HRunStartComment toAdd = new HRunStartComment();
    			setComment(toAdd, atts);
    			hlinks.peek().addRunLevelElement(toAdd);
    		}
    		// annotations
    		else if(nearestParent.equals("ins")) {
    			HRunStartComment toAdd = new HRunStartComment();
    			setBookmark(toAdd, atts);
    			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
    		} else if(nearestParent.equals("del")) {
    			HRunStartComment toAdd = new HRunStartComment();
    			setBookmark(toAdd, atts);
    			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
    		} else if(nearestParent.equals("moveFrom")) {
    			HRunStartComment toAdd = new HRunStartComment();
    			setBookmark(toAdd, atts);
    			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
    		} else if(nearestParent.equals("moveTo")) {
    			HRunStartComment toAdd = new HRunStartComment();
    			setBookmark(toAdd, atts);
    			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
    		}
    	}
    }
    
    /**
     * Places a bookmark end marker by parent in the same way as the comment markers, with one
     * extra case: inside a comment it goes into the comment annotation's paragraph content,
     * created on first use.
     */
    private class W_bookmarkEndAction extends AnnotationTagAction {
        	private W_bookmarkEndAction() {
        		super();
        	}

        	@Override
    		public void start(String qName, Attributes atts) throws SAXException {
        		String nearestParent = getNearestParent(tagContext);
        		// nearest tag that holds the bookmark.
        		if(nearestParent.equals("body")) {
        			HParaEndBookmark toAdd = new HParaEndBookmark();
        			// setBookmark copies id, name and column range from the attributes, possibly
        			// remapping the id.
        			setBookmark(toAdd, atts);
        			doc.get_body().getLastSection().addParaLevelElement(toAdd);
        		} else if(nearestParent.equals("p") || nearestParent.equals("fldSimple")) {
        			HRunEndBookmark toAdd = new HRunEndBookmark();
        			setBookmark(toAdd, atts);
        			ps.peek().addRunLevelElement(toAdd);
        		} else if(nearestParent.equals("tbl")) {
        			HTblRowEndBookmark toAdd = new HTblRowEndBookmark();
        			setBookmark(toAdd, atts);
        			tbls.peek().add_row(toAdd);
        		} else if(nearestParent.equals("tc")) {
        			HParaEndBookmark toAdd = new HParaEndBookmark();
        			setBookmark(toAdd, atts);
        			tcs.peek().addParaLevelElement(toAdd);
        		} else if(nearestParent.equals("tr")) {
        			HTblCellEndBookmark toAdd = new HTblCellEndBookmark();
        			setBookmark(toAdd, atts);
        			trs.peek().add_cell(toAdd);
        		} else if(nearestParent.equals("txbxContent")) {
        			HParaEndBookmark toAdd = new HParaEndBookmark();
        			setBookmark(toAdd, atts);
	    			if(!pictcontents.isEmpty() && pictcontents.peek() instanceof V_shape2
	    					&& ((V_shape2) pictcontents.peek()).get_textbox() != null) {
	    				((V_shape2) pictcontents.peek()).get_textbox().addParaLevelElement(toAdd);
	    			}
        		} else if(nearestParent.equals("endnote")) {
        			HParaEndBookmark toAdd = new HParaEndBookmark();
        			setBookmark(toAdd, atts);
        			endnote.addParaLevelElement(toAdd);
        		} else if(nearestParent.equals("footnote")) {
        			HParaEndBookmark toAdd = new HParaEndBookmark();
        			setBookmark(toAdd, atts);
        			footnote.addParaLevelElement(toAdd);
        		} else if(nearestParent.equals("ftr") || nearestParent.equals("hdr")) {
        			HParaEndBookmark toAdd = new HParaEndBookmark();
        			setBookmark(toAdd, atts);
        			hdr.addParaLevelElement(toAdd);
        		} else if(nearestParent.equals("hyperlink")) {
        			HRunEndBookmark toAdd = new HRunEndBookmark();
        			setBookmark(toAdd, atts);
        			hlinks.peek().addRunLevelElement(toAdd);
        		}
        		// annotation
        		else if(nearestParent.equals("comment")) {
        			HParaEndBookmark toAdd = new HParaEndBookmark();
        			setBookmark(toAdd, atts);
        			// The annotation on top is the one W_commentAction pushed; its content, when
        			// present, is cast to HParaContent.
        			HParaContent pc = (HParaContent) annotations.peek().getContent();
        			if(pc == null) {
        				pc = new HParaContent();
        				annotations.peek().setContent(pc);
        			}
        			pc.addParaLevelElement(toAdd);
        		} else if(nearestParent.equals("ins")) {
        			HRunEndBookmark toAdd = new HRunEndBookmark();
        			setBookmark(toAdd, atts);
        			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
        		} else if(nearestParent.equals("del")) {
        			HRunEndBookmark toAdd = new HRunEndBookmark();
        			setBookmark(toAdd, atts);
        			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
        		} else if(nearestParent.equals("moveFrom")) {
        			HRunEndBookmark toAdd = new HRunEndBookmark();
        			setBookmark(toAdd, atts);
        			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
        		} else if(nearestParent.equals("moveTo")) {
        			HRunEndBookmark toAdd = new HRunEndBookmark();
        			setBookmark(toAdd, atts);
        			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
        		} 
        	}
        }

    /**
     * Start counterpart of W_bookmarkEndAction with the same parent routing and the same lazy
     * HParaContent for comments.
     */
    private class W_bookmarkStartAction extends AnnotationTagAction {
    	private W_bookmarkStartAction() {
    		super();
    	}

    	@Override
		public void start(String qName, Attributes atts) throws SAXException {
    		String nearestParent = getNearestParent(tagContext);
    		// nearest tag that holds the bookmark.
    		if(nearestParent.equals("body")) {
    			HParaStartBookmark toAdd = new HParaStartBookmark();
    			setBookmark(toAdd, atts);
    			doc.get_body().getLastSection().addParaLevelElement(toAdd);
    		} else if(nearestParent.equals("p") || nearestParent.equals("fldSimple")) {
    			HRunStartBookmark toAdd = new HRunStartBookmark();
    			setBookmark(toAdd, atts);
    			ps.peek().addRunLevelElement(toAdd);
    		} else if(nearestParent.equals("tbl")) {
    			HTblRowStartBookmark toAdd = new HTblRowStartBookmark();
    			setBookmark(toAdd, atts);
    			tbls.peek().add_row(toAdd);
    		} else if(nearestParent.equals("tc")) {
    			HParaStartBookmark toAdd = new HParaStartBookmark();
    			setBookmark(toAdd, atts);
    			tcs.peek().addParaLevelElement(toAdd);
    		} else if(nearestParent.equals("tr")) {
    			HTblCellStartBookmark toAdd = new HTblCellStartBookmark();
    			setBookmark(toAdd, atts);
    			trs.peek().add_cell(toAdd);
    		} else if(nearestParent.equals("txbxContent")) {
    			HParaStartBookmark toAdd = new HParaStartBookmark();
    			setBookmark(toAdd, atts);
    			if(!pictcontents.isEmpty() && pictcontents.peek() instanceof V_shape2
    					&& ((V_shape2) pictcontents.peek()).get_textbox() != null) {
    				((V_shape2) pictcontents.peek()).get_textbox().addParaLevelElement(toAdd);
    			}
    		} else if(nearestParent.equals("endnote")) {
    			HParaStartBookmark toAdd = new HParaStartBookmark();
    			setBookmark(toAdd, atts);
    			endnote.addParaLevelElement(toAdd);
    		} else if(nearestParent.equals("footnote")) {
    			HParaStartBookmark toAdd = new HParaStartBookmark();
    			setBookmark(toAdd, atts);
    			footnote.addParaLevelElement(toAdd);
    		} else if(nearestParent.equals("ftr") || nearestParent.equals("hdr")) {
    			HParaStartBookmark toAdd = new HParaStartBookmark();
    			setBookmark(toAdd, atts);
    			hdr.addParaLevelElement(toAdd);
    		} else if(nearestParent.equals("hyperlink")) {
    			HRunStartBookmark toAdd = new HRunStartBookmark();
    			setBookmark(toAdd, atts);
    			hlinks.peek().addRunLevelElement(toAdd);
    		}
    		// annotation
    		else if(nearestParent.equals("comment")) {
    			HParaStartBookmark toAdd = new HParaStartBookmark();
    			setBookmark(toAdd, atts);
    			HParaContent pc = (HParaContent) annotations.peek().getContent();
    			if(pc == null) {
    				pc = new HParaContent();
    				annotations.peek().setContent(pc);
    			}
    			pc.addParaLevelElement(toAdd);
    		} else if(nearestParent.equals("ins")) {
    			HRunStartBookmark toAdd = new HRunStartBookmark();
    			setBookmark(toAdd, atts);
    			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
    		} else if(nearestParent.equals("del")) {
    			HRunStartBookmark toAdd = new HRunStartBookmark();
    			setBookmark(toAdd, atts);
    			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
    		} else if(nearestParent.equals("moveFrom")) {
    			HRunStartBookmark toAdd = new HRunStartBookmark();
    			setBookmark(toAdd, atts);
    			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
    		} else if(nearestParent.equals("moveTo")) {
    			HRunStartBookmark toAdd = new HRunStartBookmark();
    			setBookmark(toAdd, atts);
    			((HRunContent)(annotations.peek().getContent())).addRunLevelElement(toAdd);
    		} 
    	} 
    }
    
    /**
     * Base for bookmark and comment marker actions: it passes every parent where a marker may
     * appear and provides the attribute-copying helpers shared by those actions.
     */
    private abstract class AnnotationTagAction extends TagAction {
    	AnnotationTagAction() {
    		super(new String[]{"body", "p", "tbl", "tc", "tr", "txbxContent", "fldSimple", "endnote", "footnote", "ftr", "hdr", 
        			"hyperlink", "deg", "del", "den", "docPartBody", "e", "fName", "sub", "sup",
        			// Annotation Related.
        			"comment", "ins", "lim", "moveFrom", "moveTo", "num", "oMath", "rt", "rubyBase", "sdtContent", "smartTag", "customXml"});
    	}
    	
    	/**
    	 * Example: with currentBookmarkID at 4, a type 3 annotation with original id "12" gets "4"
    	 * and records "12" to 4; a later type 4 annotation with original id "12" also gets "4". A
    	 * type 4 annotation therefore expects a type 3 one with the same original id earlier in
    	 * the parse; other types keep the id from the attributes.
    	 */
    	void setBookmark(AML_annotation anno, Attributes atts) throws SAXException {
    		// Invalid bookmark starts get a fresh sequential id; the matching end looks it up by the original id.
			if(CT_Bookmark.isIdDefined(atts)) {
				if(anno.get_type() == 3){
					// The raw id attribute in the main WordprocessingML namespace is used as the
					// map key, as a string.
					String orginalID = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id");
					invalidBookMarkIDMap.put(orginalID, currentBookmarkID);
					anno.set_id("" + currentBookmarkID++);
				}
				else if(anno.get_type() == 4){
					String orginalID = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id");
					Integer newID = invalidBookMarkIDMap.get(orginalID);
					anno.set_id(Integer.toString(newID));
				}
				else{
					anno.set_id("" + CT_Bookmark.getId(atts) );
				}
			}
				
			// Name and first and last column are copied only when the attributes define them.
			if(CT_Bookmark.isNameDefined(atts)) {
				anno.set_name(CT_Bookmark.getName(atts));
			}
			if(CT_Bookmark.isColFirstDefined(atts)) {
				anno.set_colFirst(CT_Bookmark.getColFirst(atts));
			}
			if(CT_Bookmark.isColLastDefined(atts)) {
				anno.set_colLast(CT_Bookmark.getColLast(atts));
			}
    	}
    	
    	/**
    	 * Comment markers copy only the id, as a string; name and columns are not read.
    	 */
    	void setComment(AML_annotation anno, Attributes atts) throws SAXException {
			if(CT_MarkupRange.isIdDefined(atts)) {
				anno.set_id(CT_MarkupRange.getId(atts) + "");
			}
    	}
    }

    /**
     * Base for tags of the settings part; it passes settings as the parent-name list.
     */
    private abstract class SettingsTagAction extends TagAction {
        SettingsTagAction() {
            super(new String[] { "settings" });
        }
    }

    /**
     * Builds a W_hlink from its attributes, resolving an r:id through the current stream's
     * relationships to the target, and adds it to the open paragraph or enclosing hyperlink. It is
     * pushed for every parent so runs inside can attach to it, and end pops it.
     */
    private class W_hyperlinkAction extends TagAction {
        W_hyperlinkAction() {
            super(new String[] { "p", "hyperlink", "fldSimple", "sdtContent", "smartTag", "customXml" });
        }

        public void end(String name) throws SAXException {
            hlinks.pop();
        }

        public void start(String name, Attributes atts) throws SAXException {
            String pTag = getNearestParent(tagContext);

            W_hlink __hlink = new W_hlink();
            if (CT_Hyperlink.isAnchorDefined(atts))
                __hlink.set_bookmark(CT_Hyperlink.getAnchor(atts));
            if (CT_Hyperlink.isTgtFrameDefined(atts))
                __hlink.set_target(CT_Hyperlink.getTgtFrame(atts));
            if (CT_Hyperlink.isTooltipDefined(atts))
                __hlink.set_screenTip(CT_Hyperlink.getTooltip(atts));
            if (CT_Hyperlink.isDocLocationDefined(atts))
                __hlink.set_arbLocation(CT_Hyperlink.getDocLocation(atts));
            // An unknown relationship id or missing relationships leave dest unset instead of
            // failing.
            if (CT_Hyperlink.isIdDefined(atts)) {
                CT_Relationships __relationship = mainHandler.getCurrentStreamRelationships();
                if (__relationship != null) {
                    CT_Relationship __relation = __relationship.getByID(CT_Hyperlink.getId(atts));
                    if (__relation != null) {
                        __hlink.set_dest(__relation.getTarget().toString());
                    }
                }
            }

            if (pTag.equals("p")) {
                ps.peek().addRunLevelElement(__hlink);
            } else if (pTag.equals("hyperlink")) {
                hlinks.peek().addRunLevelElement(__hlink);
            } else if (pTag.equals("fldSimple")) {
                // Inside fldSimple the link goes to the paragraph as well, since a simple field
                // has no model object of its own.
                ps.peek().addRunLevelElement(__hlink);
            } else if (pTag.equals("sdtContent")) {
            } else if (pTag.equals("smartTag")) {
            } else if (pTag.equals("customXml")) {
            }

            // Pushed even when not attached (sdtContent, smartTag, customXml), so the pop in end
            // stays balanced.
            hlinks.add(__hlink);
        }
    }

    /**
     * Expands a simple field into the runs of a complex field: start emits a fldChar type 0 run
     * (with fldLock when given), a run holding the instr text and a fldChar type 1 run; the
     * field's own runs follow through W_rAction, and end emits a fldChar type 2 run. Only p and
     * hyperlink parents receive these runs.
     */
    private class W_fldSimpleAction extends TagAction {
        W_fldSimpleAction() {
            super(new String[] { "p", "hyperlink", "fldSimple", "sdtContent", "smartTag", "customXml" });
        }

        public void end(String name) throws SAXException {
            String pTag = getNearestParent(tagContext);

            W_r field_separator = new W_r();
            field_separator.setContent(new W_fldChar(2));

            if (pTag.equals("p")) {
                ps.peek().addRunLevelElement(field_separator);
            } else if (pTag.equals("hyperlink")) {
                hlinks.peek().addRunLevelElement(field_separator);
            } else if (pTag.equals("fldSimple")) {
            } else if (pTag.equals("sdtContent")) {
            } else if (pTag.equals("smartTag")) {
            } else if (pTag.equals("customXml")) {
            }
        }

        public void start(String name, Attributes atts) throws SAXException {
            String pTag = getNearestParent(tagContext);

            W_fldChar fldChar = new W_fldChar(0);
            if (CT_SimpleField.isFldLockDefined(atts))
                fldChar.set_fldLock(CT_SimpleField.getFldLock(atts));
            W_r field_start = new W_r();
            field_start.setContent(fldChar);

            W_r instruction;
            instruction = new W_r();
            instruction.setContent(new W_instrText2(CT_SimpleField.getInstr(atts)));

            W_fldChar field_separator;
            field_separator = new W_fldChar(1);
            W_r instruction_separator;
            instruction_separator = new W_r();
            instruction_separator.setContent(field_separator);

            if (pTag.equals("p")) {
                ps.peek().addRunLevelElement(field_start);
                ps.peek().addRunLevelElement(instruction);
                ps.peek().addRunLevelElement(instruction_separator);
            } else if (pTag.equals("hyperlink")) {
                hlinks.peek().addRunLevelElement(field_start);
                hlinks.peek().addRunLevelElement(instruction);
                hlinks.peek().addRunLevelElement(instruction_separator);
            } else if (pTag.equals("fldSimple")) {
            } else if (pTag.equals("sdtContent")) {
            } else if (pTag.equals("smartTag")) {
            } else if (pTag.equals("customXml")) {
            }

        }
    }

    /**
     * Creates the fldChar from its type attribute, keeps it in the fldChar field and sets it as
     * the open run's content.
     */
    private class W_fldCharAction extends RTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            fldChar = new W_fldChar(CT_FldChar.getFldCharType(atts));
            if (CT_FldChar.isFldLockDefined(atts)) {
                fldChar.set_fldLock(CT_FldChar.getFldLock(atts));
            }
            rs.peek().setContent(fldChar);
        }
    }

    /**
     * Links the list opened by num to an abstract definition by storing abstractNumId as ilst.
     */
    private class W_abstractNumIdAction extends TagAction {
        W_abstractNumIdAction() {
            super(new String[] { "num" });
        }

        @Override
        public void start(String name, Attributes atts) throws SAXException {
            list.set_ilst(CT_DecimalNumber.getVal(atts));
        }
    }

    /**
     * Starts a num: a new W_list is added to the document's lists and becomes the target of
     * abstractNumId, and its numId is stored as ilfo.
     */
    private class W_numAction extends NumberingTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            list = new W_list();
            doc.get_lists().add_list(list);
            list.set_ilfo(CT_Num.getNumId(atts));
        }
    }

    /**
     * This and the other level actions write into the lvl field set by W_lvlAction.
     */
    private class W_suffAction extends LvlTagAction {
        @Override
        public void start(String name, Attributes atts) throws SAXException {
            lvl.set_suff(CT_LevelSuffix.getVal(atts));
        }
    }

    private class W_startAction extends LvlTagAction {
        @Override
        public void start(String name, Attributes atts) throws SAXException {
            lvl.set_start(CT_DecimalNumber.getVal(atts));
        }
    }

    private class W_lvlTextAction extends LvlTagAction {
        @Override
        public void start(String name, Attributes atts) throws SAXException {
            // Without a val attribute the level text is left unchanged.
            if (CT_LevelText.isValDefined(atts))
                lvl.set_lvlText(CT_LevelText.getVal(atts));
        }
    }

    private class W_lvlRestartAction extends LvlTagAction {
        @Override
        public void start(String name, Attributes atts) throws SAXException {
            lvl.set_lvlRestart(CT_DecimalNumber.getVal(atts));
        }
    }

    private class W_lvlJcAction extends LvlTagAction {
        @Override
        public void start(String name, Attributes atts) throws SAXException {
            lvl.set_lvlJc(CT_Jc.getVal(atts));
        }
    }

    /**
     * Attaches the W_legacy to the level before filling it, so it is present even when none of its
     * attributes are defined.
     */
    private class W_legacyAction extends LvlTagAction {
        @Override
        public void start(String name, Attributes atts) throws SAXException {
            W_legacy legacy = new W_legacy();
            lvl.set_legacy(legacy);
            if (CT_LvlLegacy.isLegacyDefined(atts))
                legacy.set_legacy(CT_LvlLegacy.getLegacy(atts));
            if (CT_LvlLegacy.isLegacySpaceDefined(atts))
                legacy.set_legacySpace(CT_LvlLegacy.getLegacySpace(atts));
            if (CT_LvlLegacy.isLegacyIndentDefined(atts))
                legacy.set_legacyIndent(CT_LvlLegacy.getLegacyIndent(atts));
        }
    }

    private class W_isLglAction extends LvlTagAction {
        @Override
        public void start(String name, Attributes atts) throws SAXException {
            lvl.set_isLgl(CT_OnOff.getVal(atts));
        }
    }

    private abstract class LvlTagAction extends TagAction {
        LvlTagAction() {
            super(new String[] { "lvl" });
        }
    }

    /**
     * Creates the level from ilvl, plus tplc and tentative when present. Under abstractNum it is
     * added to listDef; under lvlOverride it is created and filled by the child actions but not
     * added to any list.
     */
    private class W_lvlAction extends TagAction {
        W_lvlAction() {
            super(new String[] { "abstractNum", "lvlOverride" });
        }

        @Override
        public void start(String name, Attributes atts) throws SAXException {
            String pTag = getNearestParent(tagContext);

            lvl = new W_lvl();
            lvl.set_ilvl(CT_Lvl.getIlvl(atts));
            if (CT_Lvl.isTplcDefined(atts)) {
                lvl.set_tplc((int) CT_Lvl.getTplc(atts));
            }
            if (CT_Lvl.isTentativeDefined(atts)) {
                lvl.set_tentative(CT_Lvl.getTentative(atts));
            }
            if (pTag.equals("abstractNum")) {
                listDef.addLVL(lvl);
            } else if (pTag.equals("lvlOverride")) {
            }
        }
    }

    /**
     * The abstractNum child actions write into listDef set by W_abstractNumAction.
     */
    private class W_numStyleLinkAction extends AbstractNumTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            listDef.set_listStyleLink(CT_String.getVal(atts));
        }
    }

    private class W_styleLinkAction extends AbstractNumTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            listDef.set_styleLink(CT_String.getVal(atts));
        }
    }

    private class W_tmplAction extends AbstractNumTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            // The hex value is cast to int before storing; nsid below is treated the same way and
            // stored as lsid.
            listDef.set_tmpl((int) CT_LongHexNumber.getVal(atts));
        }
    }

    private class W_multiLevelTypeAction extends AbstractNumTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            listDef.set_plt(CT_MultiLevelType.getVal(atts));
        }
    }

    private class W_nsidAction extends AbstractNumTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            listDef.set_lsid((int) CT_LongHexNumber.getVal(atts));
        }
    }

    private abstract class AbstractNumTagAction extends TagAction {
        AbstractNumTagAction() {
            super(new String[] { "abstractNum" });
        }
    }

    /**
     * Creates the abstract list definition, adds it to the document and keeps it in listDef for
     * the child tags.
     */
    private class W_abstractNumAction extends NumberingTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            listDef = new W_listDef();
            doc.get_lists().add_listDef(listDef);
            listDef.set_listDefId(CT_AbstractNum.getAbstractNumId(atts));
        }
    }

    private abstract class NumberingTagAction extends TagAction {
        NumberingTagAction() {
            super(new String[] { "numbering" });
        }
    }

    private class W_zoomAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            // val and percent are independent; each is stored only when present.
            if (CT_Zoom.isValDefined(atts)) {
                doc.get_docPr().set_zoom_val(CT_Zoom.getVal(atts));
            }
            if (CT_Zoom.isPercentDefined(atts)) {
                doc.get_docPr().set_zoom_percent(CT_Zoom.getPercent(atts));
            }
        }
    }

    private class W_viewAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            doc.get_docPr().set_view(CT_View.getVal(atts));
        }
    }

    private class W_themeFontLangAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            // Only records the mapping; getThemeFont applies it when rFonts themes are resolved.
            themeFontLangMapping.set(atts);
        }
    }

    private class W_savePreviewPictureAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            doc.get_docPr().set_savePreviewPicture(CT_OnOff.getVal(atts));
        }
    }

    private class W_saveInvalidXmlAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            doc.get_docPr().set_saveInvalidXML(CT_OnOff.getVal(atts));
        }
    }

    private class W_saveFormsDataAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            doc.get_docPr().set_saveFormsData(CT_OnOff.getVal(atts));
        }
    }

    private class W_revisionViewAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            // All five view flags are read and stored together on a new W_revisionView.
            W_revisionView revisionView = new W_revisionView();
            revisionView.set_comments(CT_TrackChangesView.getComments(atts));
            revisionView.set_markup(CT_TrackChangesView.getMarkup(atts));
            revisionView.set_ins_del(CT_TrackChangesView.getInsDel(atts));
            revisionView.set_formatting(CT_TrackChangesView.getFormatting(atts));
            revisionView.set_ink_annotations(CT_TrackChangesView.getInkAnnotations(atts));
            doc.get_docPr().set_revisionView(revisionView);
        }
    }

    private class W_removePersonalInformationAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            doc.get_docPr().set_removePersonalInformation(CT_OnOff.getVal(atts));
        }
    }

    private class W_trackRevisionsAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            // Sets the flag to true whenever the tag appears; its attributes are not read.
            doc.get_docPr().set_trackRevisions(new Boolean(true));
        }
    }

    private class W_proofStateAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            // Grammar and spelling states are stored together on a new W_proofState.
            W_proofState proofState = new W_proofState();
            proofState.set_grammar(CT_Proof.getGrammar(atts));
            proofState.set_spelling(CT_Proof.getSpelling(atts));
            doc.get_docPr().set_proofState(proofState);
        }
    }

    private class W_printTwoOnOneAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            doc.get_docPr().set_printTwoOnOne(CT_OnOff.getVal(atts));
        }
    }

    private class W_printPostScriptOverTextAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            doc.get_docPr().set_printPostScriptOverText(CT_OnOff.getVal(atts));
        }
    }

    private class W_printFractionalCharacterWidthAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            doc.get_docPr().set_printFractionalCharacterWidth(CT_OnOff.getVal(atts));
        }
    }

    private class W_printFormsDataAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            doc.get_docPr().set_printFormsData(CT_OnOff.getVal(atts));
        }
    }

    private class W_noPunctuationKerningAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            // Stored inverted: noPunctuationKerning on gives punctuationKerning false.
            doc.get_docPr().set_punctuationKerning(CT_OnOff.getVal(atts) ? false : true);
        }
    }

    private class W_noLineBreaksBeforeAction extends SettingsTagAction {
        public void start(String name, Attributes atts) throws SAXException {
            // The kinsoku entry keeps both the language and the value from the attributes;
            // noLineBreaksAfter below builds the same structure.
            KinsokuProperty kinsoku = new KinsokuProperty();
            kinsoku.set_lang(CT_Kinsoku.getLang(atts));
            kinsoku.set_val(CT_Kinsoku.getVal(atts));
            doc.get_docPr().set_noLineBreaksBefore(kinsoku);
        }
    }

  /**
   * Base for tags that appear under endnotePr or footnotePr; it passes both as the parent-name
   * list.
   */
  private abstract class NotesTagAction extends TagAction {

    NotesTagAction() {
      super(new String[]{"endnotePr", "footnotePr"});
    }
  }

	private class W_characterSpacingControlAction extends SettingsTagAction 
	{
        @Override
		public void start(String name, Attributes atts) throws SAXException 
		{
            W_characterSpacingControl characterSpacingControl = new W_characterSpacingControl(CT_CharacterSpacing.getVal(atts));
            doc.get_docPr().set_characterSpacingControl(characterSpacingControl);
        }
	}
	
	private class W_clrSchemeMappingAction extends SettingsTagAction
    {
        @Override
        public void start(String name, Attributes atts) throws SAXException 
        {
            // Records the mapping for later theme color lookups (fillBdrInfo, W_shdAction,
            // W_colorAction, W_uAction, W_bdrAction).
            clrSchemeMapping.set(atts);
        }
    }
	
	private class W_bookFoldPrintingSheetsAction extends SettingsTagAction 
	{
        @Override
		public void start(String name, Attributes atts) throws SAXException 
		{
            doc.get_docPr().set_bookFoldPrintingSheets(CT_DecimalNumber.getVal(atts));
        }
	}
	

    private class W_bookFoldRevPrintingAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_bookFoldRevPrinting(CT_OnOff.getVal(atts));
      }
    }
    
    private class W_bordersDoNotSurroundFooterAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_bordersDontSurroundFooter(CT_OnOff.getVal(atts));
      }
    }

    private class W_bordersDoNotSurroundHeaderAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_bordersDontSurroundHeader(CT_OnOff.getVal(atts));
      }
    }

    private class W_clickAndTypeStyleAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_clickAndTypeStyle(new W_clickAndTypeStyle(CT_String.getVal(atts), null));
      }
    }
    
    private class W_consecutiveHyphenLimitAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_consecutiveHyphenLimit(CT_DecimalNumber.getVal(atts));
      }
    }

    private class W_defaultTableStyleAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_defaultTableStyle(new W_defaultTableStyle(CT_String.getVal(atts), null));
      }
    }

    private class W_defaultTabStopAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_defaultTabStop(CT_TwipsMeasure.getVal(atts));
      }
    }

    private class W_displayBackgroundShapeAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_displayBackgroundShape(CT_OnOff.getVal(atts));
      }
    }

    private class W_displayHorizontalDrawingGridEveryAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_displayHorizontalDrawingGridEvery(CT_DecimalNumber.getVal(atts));
      }
    }

    private class W_displayVerticalDrawingGridEveryAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_displayVerticalDrawingGridEvery(CT_DecimalNumber.getVal(atts));
      }
    }

    private class W_documentTypeAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_documentType(CT_DocType.getVal(atts));
      }
    }

    private class W_doNotDisplayPageBoundariesAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_dontDisplayPageBoundaries(CT_OnOff.getVal(atts));
      }
    }

    private class W_doNotHyphenateCapsAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_doNotHyphenateCaps(CT_OnOff.getVal(atts));
      }
    }

    private class W_doNotShadeFormDataAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_doNotShadeFormData(CT_OnOff.getVal(atts));
      }
    }

    private class W_doNotValidateAgainstSchemaAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        // Stored inverted: doNotValidateAgainstSchema on gives validateAgainstSchema false.
        doc.get_docPr().set_validateAgainstSchema(!CT_OnOff.getVal(atts));
      }
    }

    private class W_drawingGridHorizontalOriginAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_drawingGridHorizontalOrigin(CT_TwipsMeasure.getVal(atts));
      }
    }

    private class W_drawingGridHorizontalSpacingAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_drawingGridHorizontalSpacing(CT_TwipsMeasure.getVal(atts));
      }
    }

    private class W_drawingGridVerticalOriginAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_drawingGridVerticalOrigin(CT_TwipsMeasure.getVal(atts));
      }
    }

    private class W_drawingGridVerticalSpacingAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_drawingGridVerticalSpacing(CT_TwipsMeasure.getVal(atts));
      }
    }

    private class W_embedTrueTypeFontsAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_embedTrueTypeFonts(CT_OnOff.getVal(atts));
      }
    }
    
    /**
     * Two sources of notes. Under endnotePr it creates a note, adds it to endnotePr and maps it by
     * id; under endnotes it takes the note mapped earlier with the same id, or a new one, and sets
     * its type. Either way endnote then receives the note's paragraphs, tables and markers.
     */
    private class W_endnoteAction extends TagAction {

      W_endnoteAction() {
        super(new String[]{"endnotePr", "endnotes"});
      }

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        int id ;
        String parent = getNearestParent(tagContext);
        if (parent.equals("endnotePr")) {
          endnote = new W_endnote();
          endnotePr.addEndnote(endnote);
          id = CT_FtnEdnSepRef.getId(atts);
          endnotesMapping.put(id , endnote);
        } else if (parent.equals("endnotes")) {
          id = CT_FtnEdn.getId(atts);
          // Example: endnoteReference id 1 mapped note N in the main story; endnote id 1 here
          // reuses N, so its text ends up in the note the run points to.
          if(endnotesMapping.containsKey(id)){
        	  endnote = endnotesMapping.get(id); 
          }
          else{
        	  // An unmapped id gives a note that nothing else refers to; its content is still
        	  // parsed into it.
        	  endnote = new W_endnote();
          }
          if (CT_FtnEdn.isTypeDefined(atts)) {
            endnote.set_type(CT_FtnEdn.getType(atts));
          }
        }
      }
    }

    /**
     * Creates endnotePr and attaches it to the document properties under settings or to the
     * innermost open section properties; numFmt, numRestart, numStart, pos and endnote then fill
     * it.
     */
    private class W_endnotePrAction extends TagAction {

      W_endnotePrAction() {
        super(new String[]{"settings", "sectPr"});
      }

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        String parent = getNearestParent(tagContext);
        endnotePr = new W_endnotePr();
        if (parent.equals("settings")) {
          doc.get_docPr().set_endnotePr(endnotePr);
        } else if (parent.equals("sectPr")) {
          W_sectPr sect = sectPrs.peek();
          sect.set_endnotePr(endnotePr);
        }
      }
    }

    private class W_evenAndOddHeadersAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_evenAndOddHeaders(CT_OnOff.getVal(atts));
      }
    }

    /**
     * Footnote twin of W_endnoteAction, using footnotePr, footnotesMapping and the footnote field.
     */
    private class W_footnoteAction extends TagAction {

      W_footnoteAction() {
        super(new String[]{"footnotePr", "footnotes"});
      }

      @Override
      public void start(String name, Attributes atts) throws SAXException {
    	int id ;
        String parent = getNearestParent(tagContext);
        if (parent.equals("footnotePr")) {
          footnote = new W_footnote();
          footnotePr.addFootnote(footnote);
          id = CT_FtnEdnSepRef.getId(atts);
          footnotesMapping.put(id , footnote); 
          
        } else if (parent.equals("footnotes")) {
        	id = CT_FtnEdn.getId(atts);
        	if(footnotesMapping.containsKey(id)){
            	  footnote = footnotesMapping.get(id); 
            }
        	else{
        		  footnote = new W_footnote();
        	}
          if (CT_FtnEdn.isTypeDefined(atts)) {
            footnote.set_type(CT_FtnEdn.getType(atts));
          }
        }
      }
    }

    /**
     * Footnote twin of W_endnotePrAction.
     */
    private class W_footnotePrAction extends TagAction {

      W_footnotePrAction() {
        super(new String[]{"settings", "sectPr"});
      }

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        String parent = getNearestParent(tagContext);
        footnotePr = new W_footnotePr();
        if (parent.equals("settings")) {
          doc.get_docPr().set_footnotePr(footnotePr);
        } else if (parent.equals("sectPr")) {
          W_sectPr sect = sectPrs.peek();
          sect.set_footnotePr(footnotePr);
        }
      }
    }

    private class W_formsDesignAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_formsDesign(CT_OnOff.getVal(atts));
      }
    }

    private class W_gutterAtTopAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_gutterAtTop(CT_OnOff.getVal(atts));
      }
    }

    private class W_hideGrammaticalErrorsAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_hideGrammaticalErrors(CT_OnOff.getVal(atts));
      }
    }

    private class W_hideSpellingErrorsAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_hideSpellingErrors(CT_OnOff.getVal(atts));
      }
    }

    private class W_hyphenationZoneAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_hyphenationZone(CT_TwipsMeasure.getVal(atts));
      }
    }

	
	private class W_ignoreMixedContentAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_ignoreMixedContent(CT_OnOff.getVal(atts));
      }
    }

  
    private class W_linkStylesAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_linkStyles(CT_OnOff.getVal(atts));
      }
    }
    
  private class W_mirrorMarginsAction extends SettingsTagAction {

      @Override
      public void start(String name, Attributes atts) throws SAXException {
        doc.get_docPr().set_mirrorMargins(CT_OnOff.getVal(atts));
      }
    }
  
  private class W_noLineBreaksAfterAction extends SettingsTagAction
  {
      @Override
      public void start(String name, Attributes atts) throws SAXException
      {
          KinsokuProperty kinsoku = new KinsokuProperty();
          kinsoku.set_lang(CT_Kinsoku.getLang(atts));
          kinsoku.set_val(CT_Kinsoku.getVal(atts));
          doc.get_docPr().set_noLineBreaksAfter(kinsoku);
      }
  }
  
  
  /**
   * Shared by note properties and list levels: the parent decides whether the format goes to
   * endnotePr, footnotePr or the current level, where it is stored as nfc.
   */
  private class W_numFmtAction extends TagAction 
  {
      W_numFmtAction()
      {
          super(new String[]{"endnotePr", "footnotePr", "lvl"});
      }
      
      @Override
      public void start(String name, Attributes atts) throws SAXException
      {
          String parent = getNearestParent(tagContext);
          if (parent.equals("endnotePr"))
          {
              endnotePr.set_numFormat_val(CT_NumFmt.getVal(atts));
          } 
          else if (parent.equals("footnotePr"))
          {
              footnotePr.set_numFormat_val(CT_NumFmt.getVal(atts));
          }
          else if(parent.equals("lvl"))
          {
        	  lvl.set_nfc(CT_NumFmt.getVal(atts));
          }
      }
  }
  
  /**
   * numRestart, numStart and pos all write into whichever of endnotePr or footnotePr is the
   * parent, using the field the matching Pr action set.
   */
  private class W_numRestartAction extends NotesTagAction
  {
      @Override
      public void start(String name, Attributes atts) throws SAXException
      {
          String parent = getNearestParent(tagContext);
          if (parent.equals("endnotePr"))
          {
              endnotePr.set_numRestart_val(CT_NumRestart.getVal(atts));
          } 
          else if (parent.equals("footnotePr"))
          {
              footnotePr.set_numRestart_val(CT_NumRestart.getVal(atts));
          }
      }
  }
  
  private class W_numStartAction extends NotesTagAction
  {
      @Override
      public void start(String name, Attributes atts) throws SAXException
      {
          String parent = getNearestParent(tagContext);
          
          if (parent.equals("endnotePr"))
          {
              endnotePr.set_numStart_val(CT_DecimalNumber.getVal(atts));
          } 
          else if (parent.equals("footnotePr"))
          {
              footnotePr.set_numStart_val(CT_DecimalNumber.getVal(atts));
          }
      }
  }
  
  private class W_posAction extends NotesTagAction 
  {
      @Override
      public void start(String name, Attributes atts) throws SAXException
      {
          String parent = getNearestParent(tagContext);
          if (parent.equals("endnotePr"))
          {
              endnotePr.set_pos_val(CT_EdnPos.getVal(atts));
          }
          else if(parent.equals("footnotePr"))
          {
              footnotePr.set_pos_val(CT_FtnPos.getVal(atts));
          }
      }
  }

    private class W_activeWritingStyleAction extends SettingsTagAction {
        private W_activeWritingStyleAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            // not handled
        }
    }
    
    private class W_alignBordersAndEdgesAction extends SettingsTagAction {
        private W_alignBordersAndEdgesAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            doc.get_docPr().set_alignBordersAndEdges(CT_OnOff.getVal(attr));
        }
    }
    
    private class W_alwaysMergeEmptyNamespaceAction extends SettingsTagAction {
        private W_alwaysMergeEmptyNamespaceAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            doc.get_docPr().set_alwaysMergeEmptyNamespace(CT_OnOff.getVal(attr));
        }
    }
        
    private class W_alwaysShowPlaceholderTextAction extends SettingsTagAction {
        private W_alwaysShowPlaceholderTextAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            doc.get_docPr().set_alwaysShowPlaceholderText(CT_OnOff.getVal(attr));
        }
    }
    
    private class W_attachedTemplateAction extends SettingsTagAction {
        private W_attachedTemplateAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            // resolve the template target through the settings relationships
            String rid = CT_Rel.getId(attr);
            CT_Relationships contextRelations = mainHandler.getSettingsRelationships();
            // Missing settings relationships or an unknown id stop the parse with a SAXException
            // naming the settings type.
            if (contextRelations == null) {
                throw new SAXException("missing resource type : " + DocxConstants.TYPE_SETTINGS);
            }
            CT_Relationship relation = contextRelations.getByID(rid);
            if (relation == null) {
                throw new SAXException(rid + " is not exist in " + DocxConstants.TYPE_SETTINGS);
            }
            
            doc.get_docPr().set_attachedTemplate(relation.getTarget().toString());
        }
    }
    
    private class W_autoFormatOverrideAction extends SettingsTagAction {
        private W_autoFormatOverrideAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            doc.get_docPr().set_autoFormatOverride(CT_OnOff.getVal(attr));
        }
    }
    
    
    private class W_autoHyphenationAction extends SettingsTagAction {
        private W_autoHyphenationAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            doc.get_docPr().set_autoHyphenation(CT_OnOff.getVal(attr));
        }
    }
   
    
    private class W_bookFoldPrintingAction extends SettingsTagAction {
        private W_bookFoldPrintingAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            doc.get_docPr().set_bookFoldPrinting(CT_OnOff.getVal(attr));
        }
    }
    
    
    /**
     * Base for style-level tags; they write into the style field set by W_styleAction and cleared
     * at its end.
     */
    private abstract class StyleTagAction extends TagAction {
        StyleTagAction() {
            super(new String[] { "style" });
        }
    }
    
    private class W_tblStylePrAction extends StyleTagAction {
        private W_tblStylePrAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            // only table styles (type 2) may hold tblStylePr
            if (style == null || style.getType() != 2) {
                throw new SAXException();
            }
            
            // The new tblStylePr is stored in the table style under its type attribute and stays
            // in the field for the pPr, rPr, tblPr, trPr and tcPr actions that follow.
            tblStylePr = new W_tblStylePr();
            ((StyleTable) style).set_tblStylePr(CT_TblStylePr.getType(attr), tblStylePr);
        }
    }
    
    
    private abstract class TcPrTagAction extends TagAction {
        TcPrTagAction() {
            super(new String[] { "tcPr" });
        }
    }
    
    private class W_vMergeAction extends TcPrTagAction {
        private W_vMergeAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            // Stores the vertical merge value on the innermost open tcPr.
            tcPrs.peek().set_vmerge(CT_VMerge.getVal(attr));
        }
    }

    /**
     * Base for section-property tags; its subclasses write into sectPrs.peek().
     */
    private abstract class SectPrTagAction extends TagAction {
        SectPrTagAction() {
            super(new String[] { "sectPr" });
        }
    }
    
    private class W_colsAction extends SectPrTagAction {
        private W_colsAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            // The W_cols is attached to the section before attributes are read, so col children
            // always find it through get_cols.
            W_cols cols = new W_cols();
            sectPrs.peek().set_cols(cols);
            
            if (CT_Columns.isEqualWidthDefined(attr)) {
                cols.set_equalWidth(CT_Columns.getEqualWidth(attr));
            }
            if (CT_Columns.isNumDefined(attr)) {
                cols.set_num(CT_Columns.getNum(attr));
            }
            if (CT_Columns.isSepDefined(attr)) {
                cols.set_sep(CT_Columns.getSep(attr));
            }
            if (CT_Columns.isSpaceDefined(attr)) {
                cols.set_space(CT_Columns.getSpace(attr));
            }
        }
    }
    

    /**
     * Appends each col to the cols of the innermost open section, in document order; only space
     * and w are copied when present.
     */
    private class W_colAction extends TagAction {
        W_colAction() {
            super(new String[] { "cols" });
        }
        
        public void start (String tag, Attributes attr) throws SAXException {
            W_cols cols = sectPrs.peek().get_cols();
            W_col col = new W_col();
            cols.addElement(col);
            
            if (CT_Column.isSpaceDefined(attr)) {
                col.set_space(CT_Column.getSpace(attr));
            }
            if (CT_Column.isWDefined(attr)) {
                col.set_w(CT_Column.getW(attr));
            }
        }
    }
    
    private class W_docGridAction extends SectPrTagAction {
        private W_docGridAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            W_docGrid grid = new W_docGrid();
            sectPrs.peek().set_docGrid(grid);
            
            if (CT_DocGrid.isTypeDefined(attr)) {
                grid.set_type(CT_DocGrid.getType(attr));
            }
            if (CT_DocGrid.isLinePitchDefined(attr)) {
                grid.set_line_pitch(CT_DocGrid.getLinePitch(attr));
            }
            if (CT_DocGrid.isCharSpaceDefined(attr)) {
                grid.set_char_space(CT_DocGrid.getCharSpace(attr));
            }
        }
    }
    
    private class W_formProtAction extends SectPrTagAction {
        private W_formProtAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            sectPrs.peek().set_formProt(CT_OnOff.getVal(attr));
        }
    }
    
    
    private class W_lnNumTypeAction extends SectPrTagAction {
        private W_lnNumTypeAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            W_lnNumType lnNum = new W_lnNumType();
            sectPrs.peek().set_lnNumType(lnNum);
            
            if (CT_LineNumber.isCountByDefined(attr)) {
                lnNum.set_count_by(CT_LineNumber.getCountBy(attr));
            }
            if (CT_LineNumber.isDistanceDefined(attr)) {
                lnNum.set_distance(CT_LineNumber.getDistance(attr));
            }
            if (CT_LineNumber.isRestartDefined(attr)) {
                lnNum.set_restart(CT_LineNumber.getRestart(attr));
            }
            if (CT_LineNumber.isStartDefined(attr)) {
                lnNum.set_start(CT_LineNumber.getStart(attr));
            }
        }
    }
    
    private class W_noEndnoteAction extends SectPrTagAction {
        private W_noEndnoteAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            sectPrs.peek().set_noEndnote(CT_OnOff.getVal(attr));
        }
    }
    
    private class W_paperSrcAction extends SectPrTagAction {
        private W_paperSrcAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            W_paperSrc paperSrc = new W_paperSrc();
            sectPrs.peek().set_paperSrc(paperSrc);
            
            if (CT_PaperSource.isFirstDefined(attr)) {
                paperSrc.set_first(CT_PaperSource.getFirst(attr));
            }
            if (CT_PaperSource.isOtherDefined(attr)) {
                paperSrc.set_other(CT_PaperSource.getOther(attr));
            }
        }
    }
    
    private class W_pgBordersAction extends SectPrTagAction {
        private W_pgBordersAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            W_pgBorders pgBorders = new W_pgBorders();
            sectPrs.peek().set_pgBorders(pgBorders);
            
            if (CT_PageBorders.isDisplayDefined(attr)) {
                pgBorders.set_display(CT_PageBorders.getDisplay(attr));
            }
            if (CT_PageBorders.isOffsetFromDefined(attr)) {
                pgBorders.set_offset_from(CT_PageBorders.getOffsetFrom(attr));
            }
            if (CT_PageBorders.isZOrderDefined(attr)) {
                pgBorders.set_z_order(CT_PageBorders.getZOrder(attr));
            }
            
        }
    }
    
    private class W_pgMarAction extends SectPrTagAction {
        private W_pgMarAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            W_pgMar pgMar = new W_pgMar();
            sectPrs.peek().set_pgMar(pgMar);
            
            if (CT_PageMar.isTopDefined(attr)) {
                pgMar.set_top(CT_PageMar.getTop(attr));
            }
            if (CT_PageMar.isRightDefined(attr)) {
                pgMar.set_right(CT_PageMar.getRight(attr));
            }
            if (CT_PageMar.isBottomDefined(attr)) {
                pgMar.set_bottom(CT_PageMar.getBottom(attr));
            }
            if (CT_PageMar.isLeftDefined(attr)) {
                pgMar.set_left(CT_PageMar.getLeft(attr));
            }
            if (CT_PageMar.isHeaderDefined(attr)) {
                pgMar.set_header(CT_PageMar.getHeader(attr));
            }
            if (CT_PageMar.isFooterDefined(attr)) {
                pgMar.set_footer(CT_PageMar.getFooter(attr));
            }
            if (CT_PageMar.isGutterDefined(attr)) {
                pgMar.set_gutter(CT_PageMar.getGutter(attr));
            }
        }
    }
    
    private class W_pgNumTypeAction extends SectPrTagAction {
        private W_pgNumTypeAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            W_pgNumType pgNumType = new W_pgNumType();
            sectPrs.peek().set_pgNumType(pgNumType);
            
            if (CT_PageNumber.isFmtDefined(attr)) {
                pgNumType.set_fmt(CT_PageNumber.getFmt(attr));
            }
            if (CT_PageNumber.isStartDefined(attr)) {
                pgNumType.set_start(CT_PageNumber.getStart(attr));
            }
            if (CT_PageNumber.isChapStyleDefined(attr)) {
                pgNumType.set_chap_style(CT_PageNumber.getChapStyle(attr));
            }
            if (CT_PageNumber.isChapSepDefined(attr)) {
                pgNumType.set_chap_sep(CT_PageNumber.getChapSep(attr));
            }
        }
    }
    
    private class W_pgSzAction extends SectPrTagAction {
        private W_pgSzAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            W_pgSz pgSz = new W_pgSz();
            sectPrs.peek().set_pgSz(pgSz);
            
            if (CT_PageSz.isWDefined(attr)) {
                pgSz.set_w(CT_PageSz.getW(attr));
            }
            if (CT_PageSz.isHDefined(attr)) {
                pgSz.set_h(CT_PageSz.getH(attr));
            }
            if (CT_PageSz.isOrientDefined(attr)) {
                pgSz.set_orient(CT_PageSz.getOrient(attr));
            }
            if (CT_PageSz.isCodeDefined(attr)) {
                pgSz.set_code(CT_PageSz.getCode(attr));
            }
        }
    }
    
    private class W_rtlGutterAction extends SectPrTagAction {
        private W_rtlGutterAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            sectPrs.peek().set_rtlGutter(CT_OnOff.getVal(attr));
        }
    }
    
    private class W_titlePgAction extends SectPrTagAction {
        private W_titlePgAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            sectPrs.peek().set_titlePg(CT_OnOff.getVal(attr));
        }
    }
    
    /**
     * type also appears outside sectPr; only a sectPr parent stores it, and textInput and other
     * parents leave the model unchanged.
     */
    private class W_typeAction extends SectPrTagAction {
        private W_typeAction(){
        }

        public void start (String tag, Attributes attr) throws SAXException {
            String parItem = getNearestParent(tagContext);
            boolean parEquals = parItem.equals("sectPr");
            if (parEquals) {
                if (CT_SectType.isValDefined(attr)) {
                    int val = CT_SectType.getVal(attr);
                    sectPrs.peek().set_type(val);
                }
            } else if (parItem.equals("textInput")) {
                
            } 
        }
    }
    
    
    /**
     * Creates the header, adds it to the section and hands the header part to mainHandler.parse
     * from within start, while hdr still points at it; the header's paragraphs, tables and shapes
     * therefore go into this W_hdr and drawing container 1. end clears hdr so later content
     * returns to the main story.
     */
    private class W_headerReferenceAction extends SectPrTagAction {
        private W_headerReferenceAction(){
        }
        
        public void start (String tag, Attributes attr) throws SAXException {
            int type = CT_HdrFtrRef.getType(attr);
            String refID = CT_HdrFtrRef.getId(attr);
            
            // A reference without an id cannot be resolved and stops the parse.
            if (refID == null) {
                throw new SAXException("headerReference requires id.");
            }
            
            hdr = new W_hdr(true);
            hdr.set_type(type);
            sectPrs.peek().add_header(hdr);
            
            PackageReader reader = mainHandler.getPackageReader();
            CT_Relationships contextRelations = mainHandler.getDocumentRelationships();
            
            // Any failure opening or parsing the part is rethrown as a SAXException that carries
            // neither message nor cause.
            try {
                InputStream inputStream = reader.getPartStreamByID(contextRelations, refID, DocxConstants.TYPE_HEADER, DocxConstants.CONTENT_HEADER);
                CT_Relationship relation = reader.getRelationshipByID(contextRelations, refID);
                
                mainHandler.parse(inputStream, relation.toPartName(contextRelations));
            } catch (Exception e) {
                throw new SAXException();
            }
        }
        
        public void end(String tag) throws SAXException {
        	hdr = null;
        }
    }

    /**
     * Footer twin of W_headerReferenceAction: the W_hdr is built with false instead of true, added
     * with add_footer, and the part is opened as a footer.
     */
    private class W_footerReferenceAction extends SectPrTagAction {
        private W_footerReferenceAction(){
        }
        
        public void start (String tag, Attributes attr) throws SAXException {
            int type = CT_HdrFtrRef.getType(attr);
            String refID = CT_HdrFtrRef.getId(attr);
            
            if (refID == null) {
                throw new SAXException("footerReference requires id.");
            }
            
            hdr = new W_hdr(false);
            hdr.set_type(type);
            sectPrs.peek().add_footer(hdr);
            
            PackageReader reader = mainHandler.getPackageReader();
            CT_Relationships contextRelations = mainHandler.getDocumentRelationships();
            
            try {
                InputStream inputStream = reader.getPartStreamByID(contextRelations, refID, DocxConstants.TYPE_FOOTER, DocxConstants.CONTENT_FOOTER);
                CT_Relationship relation = reader.getRelationshipByID(contextRelations, refID);
                
                mainHandler.parse(inputStream, relation.toPartName(contextRelations));
            } catch (Exception e) {
                throw new SAXException();
            }
        }
        
        public void end(String tag) throws SAXException {
        	hdr = null;
        }
    }

    /**
     * Opens section properties and pushes them for the section-level children. Under body or pPr
     * they become the current section's properties; under sectPrChange they are the older version
     * held by the revision content; under docPartBody they are filled but not attached.
     */
    private class W_sectPrAction extends TagAction {
        W_sectPrAction() {
            super(new String[] { "body", "pPr", "sectPrChange", "docPartBody" });
        }
        
        public void start (String tag, Attributes attr) throws SAXException {
            String parItem = getNearestParent(tagContext);
            W_sectPr sectPr = new W_sectPr();
            sectPrs.add(sectPr);
            
            if (parItem.equals("body")) {
                // set section-level property.
                sect.set_sectPr(sectPr);
            } else if (parItem.equals("pPr")) {
                sect.set_sectPr(sectPr);
            } else if (parItem.equals("sectPrChange")) {
                ((HSectPropContent) annotations.peek().getContent()).set_sectPr(sectPr);
            } else if (parItem.equals("docPartBody")) {
            }
        }
        
        public void end(String tag) throws SAXException {
            sectPrs.pop();
            
            // create a new section if sectPr is inside pPr
            if (getNearestParent(tagContext).equals("pPr")) {
                // The new WX_sect receives the body content that follows, so a sectPr inside a
                // paragraph ends its section; a body-level sectPr opens no new one.
                sect = new WX_sect();
                doc.add_section(sect);
            }
        }
    }

  /**
   * Base for tags that appear under tblPr; it passes tblPr as the parent-name list.
   */
  private abstract class TblPrTagAction extends TagAction
  {
      TblPrTagAction()
      {
          super(new String[]
          {
                  "tblPr"
          });
      }
  }

    /**
     * For a cell the value is stored directly; for a section it is wrapped in a W_vAlign first.
     */
    private class W_vAlignAction extends TagAction {

       W_vAlignAction() {
           super(new String[]{"tcPr", "sectPr"});
       }

        public void start(String namespace, Attributes attrs) throws SAXException {

            String p = getNearestParent(tagContext);
            int val = CT_VerticalJc.getVal(attrs);

            if (p.equals("tcPr")) {

                tcPrs.peek().set_vAlign_val(val);

            } else if (p.equals("sectPr")) {

                W_vAlign aVAlign = new W_vAlign();
                aVAlign.set_val(val);
                sectPrs.peek().set_vAlign(aVAlign);

            }
        }
    }

    private class W_tcWAction extends TcPrTagAction {

        private W_tcWAction() {
            super();
        }

        /**
         * The width type is always stored, the w value only when present.
         */
        public void start(String namespace, Attributes attrs) throws SAXException {

            tcPrs.peek().set_tcW_type(CT_TblWidth.getType(attrs));

            if (CT_TblWidth.isWDefined(attrs)) {

                tcPrs.peek().set_tcW_w(CT_TblWidth.getW(attrs));

            }
        }
    }

    private class W_tcMarAction extends TcPrTagAction {

        private W_tcMarAction() {
            super();
        }

        /**
         * Creates an empty margin holder; the top, left, bottom and right children fill it through
         * DirectionAction.createMar.
         */
        public void start(String namespace, Attributes attrs) throws SAXException {

            W_tcMar aTcMar = new W_tcMar();
            tcPrs.peek().set_tcMar(aTcMar);
        }
    }

    private class W_tcFitTextAction extends TcPrTagAction {

        private W_tcFitTextAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            boolean val = CT_OnOff.getVal(attrs);
            tcPrs.peek().set_tcFitText(val);
        }
    }

    private class W_tcBordersAction extends TcPrTagAction {

        private W_tcBordersAction() {
            super();
        }

        /**
         * Creates an empty cell border holder that DirectionAction.createTcBorder fills from the
         * side tags.
         */
        public void start(String namespace, Attributes attrs) throws SAXException {

            W_tcBorders aTcBorders = new W_tcBorders();
            tcPrs.peek().set_cellBorder(aTcBorders);
        }
    }

    private class W_noWrapAction extends TcPrTagAction {

        private W_noWrapAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {
            boolean value = CT_OnOff.getVal(attrs);
            tcPrs.peek().set_noWrap(value);
        }
    }

    private class W_hMergeAction extends TcPrTagAction {

        private W_hMergeAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            tcPrs.peek().set_hmerge(CT_HMerge.getVal(attrs));
        }
    }

    private class W_gridSpanAction extends TcPrTagAction {

        private W_gridSpanAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            int value = CT_DecimalNumber.getVal(attrs);

            tcPrs.peek().set_gridSpan(value);
        }
    }

    /**
     * Cell-property revision under tcPr; its HTblCellPropContent receives the older tcPr that
     * W_tcPrAction opens with parent tcPrChange.
     */
    private class W_tcPrChangeAction extends TblPrTagAction {

        private W_tcPrChangeAction() {
            super();
        }

        public void end(String namespace) throws SAXException {

            if (getNearestParent(tagContext).equals("tcPr")) {
                annotations.pop();
            }

            super.end(namespace);
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            if (getNearestParent(tagContext).equals("tcPr")) {
                HPropFormatting aPropFormatting = new HPropFormatting();
                tcPrs.peek().set_annotation(aPropFormatting);
                aPropFormatting.setContent(new HTblCellPropContent());
                handleNewAnnotation(aPropFormatting, attrs);
            }

            super.start(namespace, attrs);
        }
    }

    /**
     * Pushes a new tcPr and attaches it to the open cell, to the table style (type 2 only, any
     * other type stops the parse), to the current tblStylePr, or to the cell revision content; end
     * pops it.
     */
    private class W_tcPrAction extends TagAction {

        W_tcPrAction() {
            super(new String[]{"tc", "style", "tblStylePr", "tcPrChange"});
        }

        public void end(String namespace) throws SAXException {

            tcPrs.pop();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {
            W_tcPr aTcPr = new W_tcPr();
            tcPrs.add(aTcPr);

            String p = getNearestParent(tagContext);

            if (p.equals("tc")) {

                tcs.peek().set_tcPr(aTcPr);

            } else if (p.equals("style")) {

                if (style == null || style.getType() != 2) {
                    throw new SAXException();
                }

                ((StyleTable) style).set_tcPr(aTcPr);

            } else if (p.equals("tblStylePr")) {

                tblStylePr.set_tcPr(aTcPr);

            } else if (p.equals("tcPrChange")) {
                ((HTblCellPropContent) annotations.peek().getContent()).set_tcPr(aTcPr);

            }
        }
    }

    /**
     * Opens a cell: it is always pushed so its content has somewhere to go, but is attached to the
     * row only when the parent is tr; cells under customXml or sdtContent are filled and left
     * unattached.
     */
    private class W_tcAction extends TagAction {

        W_tcAction() {
            super(new String[]{"tr", "customXml", "sdtContent"});
        }

        public void end(String namespace) throws SAXException {

            // The empty check lets an end arrive without a matching open cell without throwing.
            if (!tcs.isEmpty()) {
                tcs.pop();
            }
        }

        public void start(String namespace, Attributes attrs) throws SAXException {
            String p = getNearestParent(tagContext);

            W_tc aTc = new W_tc();
            tcs.add(aTc);

            if (p.equals("tr")) { // table > tr > tc

                trs.peek().add_cell(aTc);

            } else if (p.equals("customXml")) { // table > tr > customXml > tc, ignore customXml

            } else if (p.equals("sdtContent")) { // table > tr > sdt > sdtContent > tc

            }
        }
    }

    private class W_cnfStyleAction extends TagAction {

       W_cnfStyleAction() {
           super(new String[]{"pPr", "tcPr", "trPr"});
       }

        /**
         * The conditional-formatting string goes to whichever of pPr, tcPr or trPr is the parent.
         */
        public void start(String namespace, Attributes attrs) throws SAXException {

            String p = getNearestParent(tagContext);
            String val = CT_Cnf.getVal(attrs);

            if (p.equals("pPr")) {
                pPrs.peek().set_cnfStyle(val);
            } else if (p.equals("tcPr")) {
                tcPrs.peek().set_cnfStyle(val);
            } else if (p.equals("trPr")) {
                trPrs.peek().set_cnfStyle(val);
            }
        }
    }

    private class W_wBeforeAction extends TrPrTagAction {

        private W_wBeforeAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            // Type and w are both read unconditionally and stored together; wAfter below does the
            // same.
            W_wBefore wBefore = new W_wBefore(CT_TblWidth.getType(attrs), CT_TblWidth.getW(attrs));

            trPrs.peek().set_wBefore(wBefore);
        }
    }

    private class W_wAfterAction extends TrPrTagAction {

        private W_wAfterAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            W_wAfter wAfter = new W_wAfter(CT_TblWidth.getType(attrs), CT_TblWidth.getW(attrs));

            trPrs.peek().set_wAfter(wAfter);
        }
    }

    /**
     * Row-property revision under trPr; its HTblRowPropContent receives the older trPr that
     * W_trPrAction opens with parent trPrChange.
     */
    private class W_trPrChangeAction extends TrPrTagAction {

        private W_trPrChangeAction() {
            super();
        }

        public void end(String namespace) throws SAXException {

            if (getNearestParent(tagContext).equals("trPr")) {
                annotations.pop();
            }

            super.end(namespace);
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

           if (getNearestParent(tagContext).equals("trPr")) {

               HPropFormatting aPropFormatting = new HPropFormatting();
               trPrs.peek().set_annotationFormatting(aPropFormatting);
               aPropFormatting.setContent(new HTblRowPropContent());

               handleNewAnnotation(aPropFormatting,  attrs);
           }

           super.start(namespace, attrs);
        }
    }

    private class W_trHeightAction extends TrPrTagAction {

        private W_trHeightAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            // Height rule and value are stored independently, each only when present.
            if (CT_Height.isHRuleDefined(attrs)) {

                int hRule = CT_Height.getHRule(attrs);

                trPrs.peek().set_trHeight_h_rule(hRule);
            }

            if (CT_Height.isValDefined(attrs)) {

                int val = CT_Height.getVal(attrs);

                trPrs.peek().set_trHeight_val(val);
            }
        }
    }

    private class W_tblHeaderAction extends TrPrTagAction {

        private W_tblHeaderAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            boolean value = CT_OnOff.getVal(attrs);

            trPrs.peek().set_tblHeader(value);
        }
    }

    private class W_gridBeforeAction extends TrPrTagAction {

        private W_gridBeforeAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            int value = CT_DecimalNumber.getVal(attrs);

            trPrs.peek().set_gridBefore(value);
        }
    }

    private class W_gridAfterAction extends TrPrTagAction {

        private W_gridAfterAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            int value = CT_DecimalNumber.getVal(attrs);

            trPrs.peek().set_gridAfter(value);
        }
    }

    private class W_cantSplitAction extends TrPrTagAction {

        private W_cantSplitAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            boolean value = CT_OnOff.getVal(attrs);

            trPrs.peek().set_cantSplit(value);
        }
    }

    private abstract class TrPrTagAction extends TagAction {

        TrPrTagAction() {
            super(new String[]{"trPr"});
        }
    }

    private class W_trPrAction extends TagAction {

        W_trPrAction() {
            super(new String[]{"tr", "style", "tblStylePr", "trPrChange"});
        }

        public void end(String namespace) throws SAXException {

            trPrs.pop();
        }

        /**
         * Pushes a new trPr and attaches it to the open row, the table style (type 2 only), the
         * current tblStylePr or the row revision content; end pops it.
         */
        public void start(String namespace, Attributes attrs) throws SAXException {
            W_trPr aTrPr = new W_trPr();
            trPrs.add(aTrPr);

            String p = getNearestParent(tagContext);

            if (p.equals("tr")) {

                trs.peek().set_trPr(aTrPr);

            } else if (p.equals("style")) {

                if (style == null || style.getType() != 2) {
                    throw new SAXException();
                }

                ((StyleTable) style).set_trPr(aTrPr);

            } else if (p.equals("tblStylePr")) {

                tblStylePr.set_trPr(aTrPr);

            } else if (p.equals("trPrChange")) {
                ((HTblRowPropContent) annotations.peek().getContent()).set_trPr(aTrPr);

            }
        }
    }

    /**
     * Opens a row: always pushed, attached to the open table only when the parent is tbl; end pops
     * only if a row is open.
     */
    private class W_trAction extends TagAction {

        W_trAction() {
            super(new String[]{"tbl", "customXml", "sdtContent"});
        }

        public void end(String namespace) throws SAXException {

            if (!trs.isEmpty()) {
                trs.pop();
            }
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            String p = getNearestParent(tagContext);

            W_tr aTr = new W_tr();
            trs.add(aTr);

            if (p.equals("tbl")) { // table > tr
                tbls.peek().add_row(aTr);
            } else if (p.equals("customXml")) { // table > customXml > tr, ignore customXml

            } else if (p.equals("sdtContent")) { // table > sdt > sdtContent > tr

            }
        }
    }

    private class W_tblWAction extends TblPrTagAction {

        private W_tblWAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            // The branch depends only on whether the parent is tblPrEx; any other parent writes to
            // the open tblPr.
            if (!getNearestParent(tagContext).equals("tblPrEx")) {
                tblPrs.peek().set_tblW_type(CT_TblWidth.getType(attrs));
                tblPrs.peek().set_tblW_w(CT_TblWidth.getW(attrs));
            } else {
                tblPrExs.peek().set_tblW_type(CT_TblWidth.getType(attrs));
                int val = CT_TblWidth.getW(attrs);
                tblPrExs.peek().set_tblW_w(val);
            }
        }
    }

    private class W_tblStyleRowBandSizeAction extends TblPrTagAction {

       private W_tblStyleRowBandSizeAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            int value = CT_DecimalNumber.getVal(attrs);

            tblPrs.peek().set_tblStyleRowBandSize(value);
        }
    }

    private class W_tblStyleColBandSizeAction extends TblPrTagAction {

       private W_tblStyleColBandSizeAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            int value = CT_DecimalNumber.getVal(attrs);

            tblPrs.peek().set_tblStyleColBandSize(value);
        }
    }

    private class W_tblStyleAction extends TblPrTagAction {

        private W_tblStyleAction() {
            super();
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

            String value = CT_String.getVal(attrs);

            tblPrs.peek().set_tblStyle(value);
        }
    }

    /**
     * Table-property revision under tblPr; its HTablePropContent is filled by later tags.
     */
    private class W_tblPrChangeAction extends TblPrTagAction {

        private W_tblPrChangeAction() {
            super();
        }

        public void end(String namespace) throws SAXException {

            if (getNearestParent(tagContext).equals("tblPr")) {
                annotations.pop();
            }

            super.end(namespace);
        }

        public void start(String namespace, Attributes attrs) throws SAXException {

           if (getNearestParent(tagContext).equals("tblPr")) {

               HPropFormatting aPropFormatting = new HPropFormatting();
               tblPrs.peek().set_annotation(aPropFormatting);
               aPropFormatting.setContent(new HTablePropContent());

               handleNewAnnotation(aPropFormatting,  attrs);
           }

           super.start(namespace, attrs);
        }
    }

  /**
   * Copies each floating-table positioning attribute that is present; absent ones leave the open
   * tblPr's values as they were.
   */
  private class W_tblpPrAction extends TblPrTagAction
  {
      public void start(String qname, Attributes attrs) throws SAXException
      {
          if(CT_TblPPr.isLeftFromTextDefined(attrs))
          {
              tblPrs.peek().set_tblpPr_leftFromText(CT_TblPPr.getLeftFromText(attrs));
          }
          if(CT_TblPPr.isRightFromTextDefined(attrs))
          {
              tblPrs.peek().set_tblpPr_rightFromText(CT_TblPPr.getRightFromText(attrs));
          }
          if(CT_TblPPr.isTopFromTextDefined(attrs))
          {
              tblPrs.peek().set_tblpPr_topFromText(CT_TblPPr.getTopFromText(attrs));
          }
          if(CT_TblPPr.isBottomFromTextDefined(attrs))
          {
              tblPrs.peek().set_tblpPr_bottomFromText(CT_TblPPr.getBottomFromText(attrs));
          }
          if(CT_TblPPr.isVertAnchorDefined(attrs))
          {
              tblPrs.peek().set_tblpPr_vertAnchor(CT_TblPPr.getVertAnchor(attrs));
          }
          if(CT_TblPPr.isHorzAnchorDefined(attrs))
          {
              tblPrs.peek().set_tblpPr_horzAnchor(CT_TblPPr.getHorzAnchor(attrs));
          }
          if(CT_TblPPr.isTblpXSpecDefined(attrs))
          {
              tblPrs.peek().set_tblpPr_tblpXSpec(CT_TblPPr.getTblpXSpec(attrs));
          }
          if(CT_TblPPr.isTblpXDefined(attrs))
          {
              tblPrs.peek().set_tblpPr_tblpX(CT_TblPPr.getTblpX(attrs));
          }
          if(CT_TblPPr.isTblpYSpecDefined(attrs))
          {
              tblPrs.peek().set_tblpPr_tblpYSpec(CT_TblPPr.getTblpYSpec(attrs));
          }
          if(CT_TblPPr.isTblpYDefined(attrs))
          {
              tblPrs.peek().set_tblpPr_tblpY(CT_TblPPr.getTblpY(attrs));
          }
      }
  }
  
  private class W_tblOverlapAction extends TblPrTagAction
  {
      public void start(String qname, Attributes attrs) throws SAXException
      {
          tblPrs.peek().set_tblOverlap(CT_TblOverlap.getVal(attrs));
      }
  }

  private class W_tblLookAction extends TblPrExTagAction
  {
      @Override
      public void start(String thisTagName, Attributes attributes) throws SAXException
      {
          // get parent tag name
          String parentTagName = getNearestParent(tagContext);
          // tblLook, tblLayout and tblInd all choose between the open tblPr and tblPrEx by parent
          // name.
          if(parentTagName.equals("tblPr"))
          {
              tblPrs.peek().set_tblLook(CT_ShortHexNumber.getVal(attributes));
          }
          else if(parentTagName.equals("tblPrEx"))
          {
              tblPrExs.peek().set_tblLook(CT_ShortHexNumber.getVal(attributes));
          }

      }
  }

  private class W_tblLayoutAction extends TblPrExTagAction
  {
      @Override
      public void start(String thisTagName, Attributes attributes) throws SAXException
      {
          // get parent tag name
          String parentTagName = getNearestParent(tagContext);
          if(parentTagName.equals("tblPr"))
          {
              tblPrs.peek().set_tblLayout(CT_TblLayoutType.getType(attributes));
          }
          else if(parentTagName.equals("tblPrEx"))
          {
              tblPrExs.peek().set_tblLayout(CT_TblLayoutType.getType(attributes));
          }
      }
  }

  private class W_tblIndAction extends TblPrExTagAction
  {
      @Override
      public void start(String thisTagName, Attributes attributes) throws SAXException
      {
          // get parent tag name
          String parentTagName = getNearestParent(tagContext);

          if(parentTagName.equals("tblPr"))
          {
              tblPrs.peek().set_tblInd_type(CT_TblWidth.getType(attributes));
              if(CT_TblWidth.isWDefined(attributes))
              {
                  tblPrs.peek().set_tblInd_w(CT_TblWidth.getW(attributes));
              }
          }
          else if(parentTagName.equals("tblPrEx"))
          {
              tblPrExs.peek().set_tblInd_type(CT_TblWidth.getType(attributes));
              if(CT_TblWidth.isWDefined(attributes))
              {
                  tblPrExs.peek().set_tblInd_w(CT_TblWidth.getW(attributes));
              }
          }

      }
  }

  /**
   * The type is stored in every case; w is doubled before storing for tblPr and trPr, e.g. 15
   * becomes 30, while tblPrEx stores it unchanged.
   */
  private class W_tblCellSpacingAction extends TagAction
  {
      W_tblCellSpacingAction()
      {
          super(new String[]
          {
                  "tblPr", "tblPrEx", "trPr"
          });
      }

      @Override
      public void start(String thisTagName, Attributes attributes) throws SAXException
      {
          // get parent tag name
          String parentTagName = getNearestParent(tagContext);

          if(parentTagName.equals("tblPr"))
          {
              tblPrs.peek().set_tblCellSpacing_type(CT_TblWidth.getType(attributes));
              if(CT_TblWidth.isWDefined(attributes))
              {
                  tblPrs.peek().set_tblCellSpacing_w(CT_TblWidth.getW(attributes) * 2);
              }
          }
          else if(parentTagName.equals("tblPrEx"))
          {
              tblPrExs.peek().set_tblCellSpacing_type(CT_TblWidth.getType(attributes));
              if(CT_TblWidth.isWDefined(attributes))
              {
                  tblPrExs.peek().set_tblCellSpacing_w(CT_TblWidth.getW(attributes));
              }
          }
          else if(parentTagName.equals("trPr"))
          {
              trPrs.peek().set_tblCellSpacingType(CT_TblWidth.getType(attributes));
              if(CT_TblWidth.isWDefined(attributes))
              {
                  trPrs.peek().set_tblCellSpacing(CT_TblWidth.getW(attributes) * 2);
              }
          }
      }
  }

  /**
   * Creates the empty margin holder on tblPr or tblPrEx; DirectionAction later finds it again
   * through the grandparent tag.
   */
  private class W_tblCellMarAction extends TblPrExTagAction
  {

      @Override
      public void start(String thisTagName, Attributes attributes) throws SAXException
      {
          // get parent tag name
          String parentTagName = getNearestParent(tagContext);

          if(parentTagName.equals("tblPr"))
          {
              tblPrs.peek().set_tblCellMar(new W_tblCellMar());
          }
          else if(parentTagName.equals("tblPrEx"))
          {
              tblPrExs.peek().set_tblCellMar(new W_tblCellMar());
          }

      }
  }

  /**
   * Creates the empty border holder on tblPr or tblPrEx for DirectionAction.createTblBorder to
   * fill.
   */
  private class W_tblBordersAction extends TblPrExTagAction
  {
      @Override
      public void start(String thisTagName, Attributes attributes) throws SAXException
      {
          // get parent tag name
          String parentTagName = getNearestParent(tagContext);

          if(parentTagName.equals("tblPr"))
          {
              tblPrs.peek().set_tblBorders(new W_tblBorders());
          }
          else if(parentTagName.equals("tblPrEx"))
          {
              tblPrExs.peek().set_tblBorders(new W_tblBorders());
          }
      }
  }

  private class W_bidiVisualAction extends TblPrTagAction
  {
      @Override
      public void start(String thisTagName, Attributes attributes) throws SAXException
      {
          tblPrs.peek().set_bidiVisual(CT_OnOff.getVal(attributes));
      }
  }

  private abstract class TblPrExTagAction extends TagAction
  {
      TblPrExTagAction()
      {
          super(new String[]
          {
                  "tblPr", "tblPrEx"
          });
      }
  }

  /**
   * Pushes an exception property set and attaches it to the open row; under tblPrExChange it is
   * pushed but not attached, and end pops it in both cases.
   */
  private class W_tblPrExAction extends TagAction
  {
      W_tblPrExAction()
      {
          super(new String[]
          {
                  "tr", "tblPrExChange"
          });
      }

      @Override
      public void end(String thisTagName) throws SAXException
      {
          tblPrExs.pop();

          super.end(thisTagName);
      }

      @Override
      public void start(String thisTagName, Attributes attributes) throws SAXException
      {
          // get parent tag name
          String parentTagName = getNearestParent(tagContext);

          W_tblPrEx tblPrEx = new W_tblPrEx();
          tblPrExs.push(tblPrEx);

          if(parentTagName.equals("tr"))
          {
              trs.peek().set_tblPrEx(tblPrEx);
          }
          else if(parentTagName.equals("tblPrExChange"))
          {
          }
      }
  }

  /**
   * Pushes a new tblPr and attaches it to the open table, the current tblStylePr or a type 2
   * style; under tblPrChange it is pushed but not attached, and end pops it.
   */
  private class W_tblPrAction extends TagAction
  {
      W_tblPrAction()
      {
          super(new String[]
          {
                  "tbl", "tblStylePr", "style", "tblPrChange"
          });
      }

      @Override
      public void end(String thisTagName) throws SAXException
      {
          tblPrs.pop();
      }

      @Override
      public void start(String thisTagName, Attributes attributes) throws SAXException
      {
          // get parent tag name
          String parentTagName = getNearestParent(tagContext);

          W_tblPr tblPr = new W_tblPr();
          tblPrs.add(tblPr);

          if(parentTagName.equals("tbl"))
          {
              tbls.peek().set_tblPr(tblPr);
          }
          else if(parentTagName.equals("tblStylePr"))
          {
              tblStylePr.set_tblPr(tblPr);
          }
          else if(parentTagName.equals("style"))
          {
              // only a table style (type 2) carries table properties
              if(style == null || style.getType() != 2)
                  throw new SAXException();

              ((StyleTable) style).set_tblPr(tblPr);
          }
          else if(parentTagName.equals("tblPrChange"))
          {
          }
      }
  }

  private class W_tblGridChangeAction extends TagAction
  {

    protected W_tblGridChangeAction()
    {
      super(null);
    }
  }
  
  /**
   * Appends the column width to the list of the innermost open tblGrid.
   */
  private class W_gridColAction extends TagAction
  {
      W_gridColAction()
      {
          super(new String[]
          {
                  "tblGrid"
          });
      }

      @Override
      public void start(String thisTagName, Attributes attributes) throws SAXException
      {
          Integer w = Integer.valueOf(CT_TblGridCol.getW(attributes));
          tblGridCols.peek().add(w);
          // remainings of w:gridCol are ignored.
      }
  }

  /**
   * One action for every side tag. start looks at the parent to find which holder is being filled,
   * and for tblBorders and tblCellMar the grandparent tells whether it belongs to tblPr or
   * tblPrEx. A side name the holder does not know is ignored, e.g. insideH under tcMar.
   */
  private class DirectionAction extends TagAction
  {

      DirectionAction()
      {
          super(new String[]
          {
                  "tblBorders", "pBdr", "tblCellMar", "tcMar", "tcBorders", "pgBorders", "divBdr"

          });
      }

      /**
       * HMargin has only top, left, bottom and right here; the side's type is always set and w
       * only when present.
       */
      void createMar(HMargin hm, String tagName, Attributes attrs) throws SAXException
      {
          HMarginSide side = null;

          if(tagName.equals("top"))
          {
              side = hm.top;
          }
          else if(tagName.equals("left"))
          {
              side = hm.left;
          }
          else if(tagName.equals("bottom"))
          {
              side = hm.bottom;
          }
          else if(tagName.equals("right"))
          {
              side = hm.right;
          }

          if(side != null)
          {
              side.set_type(CT_TblWidth.getType(attrs));
              if(CT_TblWidth.isWDefined(attrs))
              {
                  side.set_w(CT_TblWidth.getW(attrs));
              }
          }
      }

      /**
       * Uses the pBdr that W_pBdrAction put on the open pPr; besides the four sides it accepts bar
       * and between.
       */
      void createPBdrBorder(String tagName, Attributes attrs) throws SAXException
      {
          BorderSide side = null;
          W_pBdr pBdr = pPrs.peek().get_pBdr();

          if(tagName.equals("top"))
          {
              side = pBdr.makeTopBorder();
          }
          else if(tagName.equals("left"))
          {
              side = pBdr.makeLeftBorder();
          }
          else if(tagName.equals("bottom"))
          {
              side = pBdr.makeBottomBorder();
          }
          else if(tagName.equals("right"))
          {
              side = pBdr.makeRightBorder();
          }
          else if(tagName.equals("bar"))
          {
              side = pBdr.makeBarBorder();
          }
          else if(tagName.equals("between"))
          {
              side = pBdr.makeBetweenBorder();
          }

          if(side != null)
          {
              fillBdrInfo(side, attrs);
          }
      }


      /**
       * Uses the pgBorders that W_pgBordersAction put on the innermost open section; only the four
       * outer sides are accepted.
       */
      void createPgBorder(String tagName, Attributes attrs) throws SAXException
      {
          BorderSide side = null;
          W_pgBorders pgBorder = sectPrs.peek().get_pgBorders();

          if(tagName.equals("top"))
          {
              side = pgBorder.makeTopBorder();
          }
          else if(tagName.equals("left"))
          {
              side = pgBorder.makeLeftBorder();
          }
          else if(tagName.equals("bottom"))
          {
              side = pgBorder.makeBottomBorder();
          }
          else if(tagName.equals("right"))
          {
              side = pgBorder.makeRightBorder();
          }

          if(side != null)
          {
              fillBdrInfo(side, attrs);
          }
      }

      /**
       * Resolves the borders holder through the grandparent; accepts the four sides plus insideH
       * and insideV.
       */
      void createTblBorder(String tagName, Attributes attrs) throws SAXException
      {
          W_tblBorders tblBdr = null;

          // get the name of grandparents
          String grandParentName = getNearestGrandParent(tagContext);

          if(grandParentName.equals("tblPr"))
          {
              tblBdr = tblPrs.peek().get_tblBorders();
          }
          else if(grandParentName.equals("tblPrEx"))
          {
              tblBdr = tblPrExs.peek().get_tblBorders();
          }

          // If neither tblPr nor tblPrEx supplied a holder, the parse stops with a SAXException.
          if(tblBdr == null)
              throw new SAXException();

          BorderSide side = null;

          if(tagName.equals("top"))
          {
              side = tblBdr.makeTopBorder();
          }
          else if(tagName.equals("left"))
          {
              side = tblBdr.makeLeftBorder();
          }
          else if(tagName.equals("bottom"))
          {
              side = tblBdr.makeBottomBorder();
          }
          else if(tagName.equals("right"))
          {
              side = tblBdr.makeRightBorder();
          }
          else if(tagName.equals("insideH"))
          {
              side = tblBdr.makeInsideHBorder();
          }
          else if(tagName.equals("insideV"))
          {
              side = tblBdr.makeInsideVBorder();
          }

          if(side != null)
          {
              fillBdrInfo(side, attrs);
          }
      }

      /**
       * Uses the holder W_tcBordersAction created; cells accept eight sides including the
       * diagonals tl2br and tr2bl.
       */
      void createTcBorder(String tagName, Attributes attrs) throws SAXException
      {
          W_tcBorders tcBdr = tcPrs.peek().get_cellBorder();

          BorderSide side = null;

          if(tagName.equals("top"))
          {
              side = tcBdr.makeTopBorder();
          }
          else if(tagName.equals("left"))
          {
              side = tcBdr.makeLeftBorder();
          }
          else if(tagName.equals("bottom"))
          {
              side = tcBdr.makeBottomBorder();
          }
          else if(tagName.equals("right"))
          {
              side = tcBdr.makeRightBorder();
          }
          else if(tagName.equals("insideH"))
          {
              side = tcBdr.makeInsideHBorder();
          }
          else if(tagName.equals("insideV"))
          {
              side = tcBdr.makeInsideVBorder();
          }
          else if(tagName.equals("tl2br"))
          {
              side = tcBdr.makeTl2brBorder();
          }
          else if(tagName.equals("tr2bl"))
          {
              side = tcBdr.makeTr2blBorder();
          }

          if(side != null)
          {
              fillBdrInfo(side, attrs);
          }
      }

      /**
       * Style value and theme-resolved color are always set; size, space, shadow and frame only
       * when given.
       */
      void fillBdrInfo(BorderSide side, Attributes attrs) throws SAXException
      {
          side.set_val(CT_Border.getVal(attrs));
          side.set_color(CT_Border.findColor(attrs, mainHandler.getTheme(), clrSchemeMapping));
          // the line width is given in eighths of a point
          if(CT_Border.isSzDefined(attrs))
          {
              // Example: sz 4 is stored as 0.5 and sz 12 as 1.5.
              side.set_sz(CT_Border.getSz(attrs) / 8.0);
          }
          if(CT_Border.isSpaceDefined(attrs))
          {
              side.set_space(CT_Border.getSpace(attrs));
          }
          if(CT_Border.isShadowDefined(attrs))
          {
              side.set_shadow(CT_Border.getShadow(attrs));
          }
          if(CT_Border.isFrameDefined(attrs))
          {
              side.set_frame(CT_Border.getFrame(attrs));
          }

      }

      public void start(String thisTagName, Attributes attrs) throws SAXException
      {
          String parentTagName = getNearestParent(tagContext);

          if(parentTagName.equals("tblBorders"))
          {
              createTblBorder(thisTagName, attrs);
          }
          else if(parentTagName.equals("pBdr"))
          {
              createPBdrBorder(thisTagName, attrs);
          }
          else if(parentTagName.equals("tblCellMar"))
          {
              W_tblCellMar tblCellMar = null;

              // get the name of grandparents
              String grandParentName = getNearestGrandParent(tagContext);
              if(grandParentName.equals("tblPr"))
              {
                  tblCellMar = tblPrs.peek().get_tblCellMar();
              }
              else if(grandParentName.equals("tblPrEx"))
              {
                  tblCellMar = tblPrExs.peek().get_tblCellMar();
              }

              // A tblCellMar whose grandparent is neither tblPr nor tblPrEx has no holder and
              // stops the parse.
              if(tblCellMar == null)
                  throw new SAXException();

              createMar(tblCellMar, thisTagName, attrs);
          }
          else if(parentTagName.equals("tcMar"))
          {
              createMar(tcPrs.peek().get_tcMar(), thisTagName, attrs);
          }
          else if(parentTagName.equals("tcBorders"))
          {
              createTcBorder(thisTagName, attrs);
          }
          else if(parentTagName.equals("pgBorders"))
          {
              createPgBorder(thisTagName, attrs);
          }
          else if(parentTagName.equals("divBdr"))
          {
          }
      }
  }
	
	/**
	 * start attaches a new grid to the open table and pushes an empty width list; gridCol children
	 * add to it, and end copies the list into an int array on the grid and pops it. Example:
	 * widths 2000 and 3500 give the grid [2000, 3500].
	 */
	private class W_tblGridAction extends TblTagAction {
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#end(java.lang.String)
		 */
		public void end(String name) throws SAXException {
			getNearestParent(tagContext);
			
			// The array is sized from the current list, so a tblGrid with no gridCol children
			// gives an empty grid.
			int[] tableGrids = new int[tblGridCols.peek().size()];
			for(int i = 0; i < tableGrids.length; i++){
				tableGrids[i] = tblGridCols.peek().get(i);
			}
			
			W_tbl tbl = tbls.peek();
			W_tblGrid tblGrid = tbl.get_tblGrid();
			tblGrid.setTableGrid(tableGrids);
			
			
			tblGridCols.pop();
			
			super.end(name);
		}
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_tblGrid tblGrid = new W_tblGrid();
			
			tblGridCols.add(new ArrayList<Integer>());
			
			getNearestParent(tagContext);
			
			W_tbl tbl = tbls.peek();
			tbl.set_tblGrid(tblGrid);
			super.start(name, atts);
		}
	}
	
	/**
	 * Base for tags under tbl; it passes tbl as the parent-name list.
	 */
	private abstract class TblTagAction extends TagAction {
		TblTagAction() {

			super(new String[] { 
					"tbl"
			});
			
		}
	}
	
	/**
	 * Pushes the table and attaches it to the container the parent names; hdr serves header and
	 * footer alike, and a table in a comment goes into the comment's paragraph content, created on
	 * first use. Tables under customXml, docPartBody or sdtContent are filled but not attached,
	 * and end pops only if a table is open.
	 */
	private class W_tblAction extends PLevelAction {
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#end(java.lang.String)
		 */
		public void end(String name) throws SAXException {
			if (!tbls.isEmpty()) {
				tbls.pop();
			}
		}

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_tbl tbl = new W_tbl();
			tbls.add(tbl);
			
			String parent = getNearestParent(tagContext);

			if (parent.equals("body")) {
				doc.get_body().getLastSection().addParaLevelElement(tbl);
			}
			else if(parent.equals("tc")) {	
				W_tc tc = tcs.peek();
				tc.addParaLevelElement(tbl);
			}
			else if(parent.equals("txbxContent")) {
				if(!pictcontents.isEmpty() && pictcontents.peek() instanceof V_shape2 &&
						((V_shape2)pictcontents.peek()).get_textbox() != null)
					((V_shape2)pictcontents.peek()).get_textbox().addParaLevelElement(tbl);
			}
			else if(parent.equals("hdr")) {
				hdr.addParaLevelElement(tbl);
			}
			else if(parent.equals("ftr")) {
				hdr.addParaLevelElement(tbl);
			}
			else if(parent.equals("footnote")) {
				footnote.addParaLevelElement(tbl);
			}
			else if(parent.equals("endnote")) {
				endnote.addParaLevelElement(tbl);
			}
			else if(parent.equals("comment")) {
				HParaContent paraContent = (HParaContent)annotations.peek().getContent();
				if(paraContent == null) {
					paraContent = new HParaContent();
					annotations.peek().setContent(paraContent);
				}
				paraContent.addParaLevelElement(tbl);
			}
			else if(parent.equals("customXml")) {
				// not added to any container
			}
			else if(parent.equals("docPartBody")) {
				// not added to any container
			}
			else if(parent.equals("sdtContent")) {
				// not added to any container
			}
		}
		
	} // end of W_tblAction

	private class W_symAction extends RTagAction {
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_sym sym = new W_sym();
			sym.set_font(CT_Sym.getFont(atts));
			// The character code from the attributes is narrowed to char before storing.
			sym.set_char((char)CT_Sym.getChar(atts));
			
			rs.peek().setContent(sym);
		}
		
	}
	
	private class W_softHyphenAction extends RTagAction {

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_r r = rs.peek();
			r.set_softHyphen();
		}
		
	}	
	
	private class W_separatorAction extends RTagAction {

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_r r = rs.peek();
			r.set_separator(true);	
		}
		
	}
	
	/**
	 * The ruby actions fill the ruby field created by W_rubyAction; rubyBase and rt must start
	 * before the runs inside them, which W_rAction adds to these parts.
	 */
	private class W_rubyBaseAction extends TagAction {
		W_rubyBaseAction() {
			super(new String[] { "ruby" });
		}
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_rubyBase rubyBase = new W_rubyBase();
			ruby.set_rubyBase(rubyBase);			
		}
		
	}
	
	private class W_rtAction extends TagAction {
		W_rtAction() {
			super(new String[] { "ruby" });
		}
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_rt rt = new W_rt();
			ruby.set_rt(rt);
		}
		
	}
	
	private class W_lidAction extends TagAction {
		W_lidAction() {
			super(new String[] { "rubyPr" });
		}
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			String nearestParent = getNearestParent(tagContext);
			if (nearestParent.equals("rubyPr")) {
				// The parent check repeats the parent list given to the constructor; the language
				// value is stored on the current rubyPr.
				int i = CT_Lang.getVal(atts);
				int val = i;
				ruby.get_rubyPr().set_lid(val);
			}
		}
		
	}
	
	private class W_hpsBaseTextAction extends TagAction {
		W_hpsBaseTextAction() {
			super(new String[] { "rubyPr" });
		}
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			// The half-point measure is halved to points, e.g. 20 becomes 10; hpsRaise and hps
			// below use the same halving.
			float hpsBaseText = CT_HpsMeasure.getVal(atts)/2;
			ruby.get_rubyPr().set_hpsBaseText(hpsBaseText);
		}
		
	}	

	private class W_hpsRaiseAction extends TagAction {
		W_hpsRaiseAction() {
			super(new String[] { "rubyPr" });
		}
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {				
			float hpsRaise = CT_SignedHpsMeasure.getVal(atts)/2;
			ruby.get_rubyPr().set_hpsRaise(hpsRaise);
		}
		
	}	
	
	private class W_hpsAction extends TagAction {
		W_hpsAction() {
			super(new String[] { "rubyPr" });
		}
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {				
			float hps = CT_HpsMeasure.getVal(atts)/2;
			ruby.get_rubyPr().set_hps(hps);
		}
		
	}	

	private class W_rubyAlignAction extends TagAction {
		W_rubyAlignAction() {
			super(new String[] { "rubyPr" });
		}
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			int val = CT_RubyAlign.getVal(atts);
			ruby.get_rubyPr().set_rubyAlign(val);
		}
		
	}
	
	/**
	 * Creates the rubyPr that hps, hpsRaise, hpsBaseText, lid and rubyAlign write into.
	 */
	private class W_rubyPrAction extends TagAction {
		W_rubyPrAction() {
			super(new String[] { "ruby" });
		}
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_rubyPr rubyPr = new W_rubyPr();
			ruby.set_rubyPr(rubyPr);
			
		}
		
	}
	
	private class W_rubyAction extends TagAction {
		W_rubyAction() {
			super(new String[] { "r" });
		}
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			// The new ruby becomes the open run's content and the target of the other ruby
			// actions.
			ruby = new W_ruby();
			W_r r = rs.peek();
			r.setContent(ruby);
			
			
		}
		
	}	

	private class W_ptabAction extends RTagAction {

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {		
			// A ptab is stored as a plain W_tab; its attributes are not read.
			W_tab tab = new W_tab();
			W_r r = rs.peek();
			r.setContent(tab);
		}
		
	}
	
	private class W_tAction extends RTagAction {
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			// The new W_t is the run's content and the target of TextAction, which appends the
			// following character data to it.
			t = new W_t();
			W_r r = rs.peek();
			r.setContent(t);
		}
		
	}
	
	/**
	 * Pushes a W_pict so the shape callbacks become active; under a run it becomes the run's
	 * content, under numPicBullet it is pushed but not attached, and end pops it if one is open.
	 */
	private class W_pictAction extends TagAction {
		
		public W_pictAction() {
			super(new String[] { 
					"r",
					"numPicBullet"
			});
		}

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#end(java.lang.String)
		 */
		public void end(String name) throws SAXException {
			if (picts.isEmpty() == false) {
				picts.pop();				
			}
			
		}



		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			String parent = getNearestParent(tagContext);
						
			W_pict pict = new W_pict();
			picts.push(pict);
			
			if (parent.equals("r")) {
				W_r r = rs.peek();
				r.setContent(pict);
				
			}
		
			
		}



	} // end of W_pictAction

	private class W_noBreakHyphenAction extends RTagAction {

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_r r = rs.peek();
			r.set_noBreakHyphen();
			
		}
		
	}
	
	/**
	 * Creates the note the run refers to and records it under its id; the footnotes part later
	 * fills this same object through W_footnoteAction.
	 */
	private class W_footnoteReferenceAction extends RTagAction {
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			footnote = new W_footnote();
			W_r r = rs.peek();
			r.set_footnote(footnote);
			
			int id = CT_FtnEdnRef.getId(atts);
			footnotesMapping.put(id, footnote);
		}
		
	}
	
	private class W_footnoteRefAction extends RTagAction {

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_r r = rs.peek();
			r.set_footnoteRef(true);
		}
		
	}
	
	/**
	 * Endnote twin of W_footnoteReferenceAction, recording into endnotesMapping.
	 */
	private class W_endnoteReferenceAction extends RTagAction {
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			endnote = new W_endnote();
			W_r r = rs.peek();
			r.set_endnote(endnote);
			
			int id = CT_FtnEdnRef.getId(atts);
			endnotesMapping.put(id, endnote);
		}
		
	}
	
	private class W_endnoteRefAction extends RTagAction {

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_r r = rs.peek();
			r.set_endnoteRef(true);
		}
		
	}

	/**
	 * DrawingML counterpart of W_pictAction: the W_pict is always set on the open run.
	 */
	private class W_drawingAction extends RTagAction {
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#end(java.lang.String)
		 */
		public void end(String name) throws SAXException {
			if (picts.isEmpty() == false) {
				picts.pop();				
			}
			
		}
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			
			W_pict pict = new W_pict();
			picts.push(pict);
			
			W_r r = rs.peek();
			r.setContent(pict);
			
		}
		

		
	}
	
	private class W_crAction extends RTagAction {

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_r r = rs.peek();
			r.set_cr(true);
		}
		
	}
	
	private class W_continuationSeparatorAction extends RTagAction {

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_r r = rs.peek();
			r.set_continuationSeparator(true);
		}
		
	}
	
	private class W_brAction extends RTagAction {

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_r r = rs.peek();			

			// The break type is always set; clear only when present.
			r.set_br_type(CT_Br.getType(atts));
			if(CT_Br.isClearDefined(atts)) {
				r.set_br_clear(CT_Br.getClear(atts));
			}
		}
		
	}
	
	/**
	 * Pushes a run and attaches it by parent: paragraphs and simple fields go to the open
	 * paragraph, hyperlinks to the open link, ruby parts to the current ruby, and revisions to the
	 * HRunContent of the annotation on top. Runs under sdtContent, smartTag or customXml are
	 * filled but not attached; end pops in every case.
	 */
	private class W_rAction extends TagAction {
		
		W_rAction() {

			super(new String[] { 
					"p",
					"fldSimple",
					"hyperlink",
					"rubyBase",
					"rt",
					"ins",
					"del",
					"moveFrom",
					"moveTo",
					"sdtContent",
					"smartTag",
					"customXml"
			});
		}

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#end(java.lang.String)
		 */
		public void end(String name) throws SAXException {
			rs.pop();
		}

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {

			W_r r = new W_r();
			rs.add(r);
			
			String parent = getNearestParent(tagContext);
			
			// A simple field has no model object, so its runs join the paragraph between the field
			// runs W_fldSimpleAction adds.
			if (parent.equals("p") ||
					 parent.equals("fldSimple")) { 
				W_p p = ps.peek();
				p.addRunLevelElement(r);
			}
			else if (parent.equals("hyperlink")) {				
				W_hlink hlink = hlinks.peek();
				hlink.addRunLevelElement(r);
			}
			else if (parent.equals("rt")) {
				W_ruby ruby = WordprocessingMLHandler.this.ruby;
				W_rt rt = ruby.get_rt();
				rt.addRunLevelElement(r);				
			}
			else if (parent.equals("rubyBase")) {
				W_ruby ruby = WordprocessingMLHandler.this.ruby;
				W_rubyBase rubyBase = ruby.get_rubyBase();
				rubyBase.addRunLevelElement(r);
			}
			else if (parent.equals("ins")) {
				AML_annotation annotation = annotations.peek();
				HRunContent rContent = (HRunContent)annotation.getContent();
				rContent.addRunLevelElement(r);
			}
			else if (parent.equals("del")) {
				AML_annotation annotation = annotations.peek();
				HRunContent rContent = (HRunContent)annotation.getContent();
				rContent.addRunLevelElement(r);
			}
			else if (parent.equals("moveFrom")) {
				AML_annotation annotation = annotations.peek();
				HRunContent rContent = (HRunContent)annotation.getContent();
				rContent.addRunLevelElement(r);
			}
			else if (parent.equals("moveTo")) {
				AML_annotation annotation = annotations.peek();
				HRunContent rContent = (HRunContent)annotation.getContent();
				rContent.addRunLevelElement(r);

			} 
		}
		
	} // end of W_rAction

	/**
	 * Base for paragraph-level tags; it passes every container that may hold paragraphs and tables
	 * as the parent-name list.
	 */
	private abstract class PLevelAction extends TagAction {
		
		PLevelAction() {

			super(new String[] {
					"body",
					"tc",
					"txbxContent", 
					"hdr",
					"ftr",
					"footnote",
					"endnote",
					"comment",
					"customXml",		
					"docPartBody",
					"sdtContent"});
		}		
	} // end of PLevelAction
	
	/**
	 * Pushes a paragraph and attaches it by parent like W_tblAction: body paragraphs to the last
	 * section, cell, textbox, header, footer, note and comment paragraphs to those containers.
	 * Paragraphs under customXml, docPartBody or sdtContent are filled but not attached; end pops
	 * in every case.
	 */
	private class W_pAction extends PLevelAction {

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#end(java.lang.String)
		 */
		public void end(String name) throws SAXException {
			ps.pop();			
		}

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_p p = new W_p();
			ps.add(p);
								
			String parent = getNearestParent(tagContext);

			if (parent.equals("body")) {
				doc.get_body().getLastSection().addParaLevelElement(p);
			}
			else if(parent.equals("tc")) {
				W_tc tc = tcs.peek();				
				tc.addParaLevelElement(p);
			}
			else if(parent.equals("txbxContent")) {
				if(!pictcontents.isEmpty() && pictcontents.peek() instanceof V_shape2 &&
						((V_shape2)pictcontents.peek()).get_textbox() != null)
					((V_shape2)pictcontents.peek()).get_textbox().addParaLevelElement(p);
			}
			else if(parent.equals("hdr")) {
				hdr.addParaLevelElement(p);
			}
			else if(parent.equals("ftr")) {
				hdr.addParaLevelElement(p);
			}
			else if(parent.equals("footnote")) { // footnote
				footnote.addParaLevelElement(p);
			}
			else if(parent.equals("endnote")) { // endnote
				endnote.addParaLevelElement(p);
			}
			else if(parent.equals("comment")) {
				HParaContent paraContent = (HParaContent)annotations.peek().getContent();
				if(paraContent == null) {
					paraContent = new HParaContent();
					annotations.peek().setContent(paraContent);
				}

				paraContent.addParaLevelElement(p);
			}
			else if(parent.equals("customXml")) {
				// not added to any container
			}
			else if(parent.equals("docPartBody")) {
				// not added to any container
			}
			else if(parent.equals("sdtContent")) {
				// not added to any container
			}
		}
		
	} // end of W_pAction
	
	private class W_bodyAction extends TagAction {
		
		W_bodyAction() {

			super(new String[] { 
					"document"
			});
			
		}
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			// Each body start opens a new section and adds it to the document; body-level
			// paragraphs and tables always go to the last section.
			sect = new WX_sect();
			doc.add_section(sect);
		}

	}

    /**
     * This and the other run-property actions write into rPrs.peek(), the innermost open rPr,
     * which may belong to a run, a paragraph mark, a style, a level, a table style, the defaults
     * or a revision.
     */
    private class W_webHiddenAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_webHidden(CT_OnOff.getVal(attrs));
        }
    }

    private class W_wAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_w(CT_TextScale.getVal(attrs));
        }
    }

    private class W_vertAlignAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_vertAlign(CT_VerticalAlignRun.getVal(attrs));
        }
    }

    private class W_vanishAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_vanish(CT_OnOff.getVal(attrs));
        }
    }

    private class W_uAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            // Stores the underline style together with its theme-resolved color.
            rPrs.peek().set_u(CT_Underline.getVal(attrs));
            rPrs.peek().set_u_color(
                CT_Underline.findColor(attrs, mainHandler.getTheme(), clrSchemeMapping));
        }
    }

    private class W_szCsAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            // Half points become points: 24 is stored as 12.0 and 21 as 10.5.
            rPrs.peek().set_sz_cs(CT_HpsMeasure.getVal(attrs) / 2f);
        }
    }

    private class W_szAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            // Same conversion for the main size, e.g. 22 becomes 11.0.
            rPrs.peek().set_sz(CT_HpsMeasure.getVal(attrs) / 2f);
        }
    }

    private class W_strikeAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_strike(CT_OnOff.getVal(attrs));
        }
    }

    private class W_specVanishAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_specVanish(CT_OnOff.getVal(attrs));
        }
    }

    private class W_smallCapsAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_smallCaps(CT_OnOff.getVal(attrs));
        }
    }

    private class W_shadowAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_shadow(CT_OnOff.getVal(attrs));
        }
    }

    private class W_rtlAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_rtl(CT_OnOff.getVal(attrs));
        }
    }

    private class W_rStyleAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_rStyle(CT_String.getVal(attrs));
        }
    }

    /**
     * For each of the four font slots a theme reference wins over an explicit name; a theme that
     * resolves to null leaves the slot unset rather than falling back to the explicit name.
     */
    private class W_rFontsAction extends RPrTagAction {
        /**
         * Resolves a theme font reference. The theme's key selects a language from
         * themeFontLangMapping; if that language maps to a script font in the major or minor
         * collection, that typeface is used. Otherwise the key val takes the latin font, eastAsia
         * the east Asian font and bidi the complex-script font, and anything else gives null. A
         * theme without both font collections stops the parse.
         */
        private String getThemeFont(ST_Theme sttheme) throws SAXException {
            String themeFontlangKey = sttheme.getThemeFontLangKey();
            String themeFontlangStr = themeFontLangMapping.get(themeFontlangKey);

            DrawingMLCTOfficeStyleSheet theme = mainHandler.getTheme();
            if (theme == null || theme.getThemeElements() == null
                || theme.getThemeElements().getFontScheme() == null
                || theme.getThemeElements().getFontScheme().getMajorFont() == null
                || theme.getThemeElements().getFontScheme().getMinorFont() == null) {
				throw new SAXException("theme part not existed.");
            }

            DrawingMLCTFontScheme fontScheme = theme.getThemeElements().getFontScheme();
            DrawingMLCTFontCollection fontCollection;
            if (sttheme.isMajor()) {
                fontCollection = fontScheme.getMajorFont();
            } else {
                fontCollection = fontScheme.getMinorFont();
            }
//////////////////////////////////////////////////////////////////////
//          rFonts의 추출
/////////////////////////////////////////////////////////////////////
            if (themeFontlangStr != null) {
                DrawingMLCTSupplementalFont font = fontCollection.getFont(ST_Lang.getScriptTag(themeFontlangStr).toString());
                if (font != null) {
                    return font.getTypeface();
                }
            }
            if (themeFontlangKey.equals("val") && fontCollection.getLatin() != null
                && fontCollection.getLatin().getTypeface() != null) {
                return fontCollection.getLatin().getTypeface();
            } else if (themeFontlangKey.equals("eastAsia") && fontCollection.getEa() != null
                && fontCollection.getEa().getTypeface() != null) {
                return fontCollection.getEa().getTypeface();
            } else if (themeFontlangKey.equals("bidi") && fontCollection.getCs() != null
                && fontCollection.getCs().getTypeface() != null) {
                return fontCollection.getCs().getTypeface();
            } else
                return null;
        }

        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            if (CT_Fonts.isHintDefined(attrs)) {
                rPrs.peek().set_rFonts_hint(CT_Fonts.getHint(attrs));
            }

            if (CT_Fonts.isAsciiThemeDefined(attrs)) {
                ST_Theme stAsciiTheme = CT_Fonts.getAsciiTheme(attrs);
                String themeFont = getThemeFont(stAsciiTheme);
                if (themeFont != null) {
                    rPrs.peek().set_rFonts_ascii(themeFont);
                }
            } else if (CT_Fonts.isAsciiDefined(attrs)) {
                rPrs.peek().set_rFonts_ascii(CT_Fonts.getAscii(attrs));
            }

            if (CT_Fonts.isHAnsiThemeDefined(attrs)) {
                ST_Theme stHAnsiTheme = CT_Fonts.getHAnsiTheme(attrs);
                String themeFont = getThemeFont(stHAnsiTheme);
                if (themeFont != null) {
                    rPrs.peek().set_rFonts_h_ansi(themeFont);
                }
            } else if (CT_Fonts.isHAnsiDefined(attrs)) {
                rPrs.peek().set_rFonts_h_ansi(CT_Fonts.getHAnsi(attrs));
            }

            if (CT_Fonts.isEastAsiaThemeDefined(attrs)) {
                ST_Theme stEastAsiaTheme = CT_Fonts.getEastAsiaTheme(attrs);
                String themeFont = getThemeFont(stEastAsiaTheme);
                if (themeFont != null) {
                    rPrs.peek().set_rFonts_fareast(themeFont);
                }
            } else if (CT_Fonts.isEastAsiaDefined(attrs)) {
                rPrs.peek().set_rFonts_fareast(CT_Fonts.getEastAsia(attrs));
            }

            if (CT_Fonts.isCsThemeDefined(attrs)) {
                ST_Theme stCsTheme = CT_Fonts.getCsTheme(attrs);
                String themeFont = getThemeFont(stCsTheme);
                if (themeFont != null) {
                    rPrs.peek().set_rFonts_cs(themeFont);
                }
            } else if (CT_Fonts.isCsDefined(attrs)) {
                rPrs.peek().set_rFonts_cs(CT_Fonts.getCs(attrs));
            }
        }
    }

    private class W_positionAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            // Stored as the raw signed half-point value, without the halving that sz applies.
            rPrs.peek().set_position(CT_SignedHpsMeasure.getVal(attrs));
        }
    }

    private class W_outlineAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_outline(CT_OnOff.getVal(attrs));
        }
    }

    private class W_noProofAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_noProof(CT_OnOff.getVal(attrs));
        }
    }

    private class W_langAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            // Each of the three language values is stored only when present.
            if (CT_Language.isValDefined(attrs)) {
                rPrs.peek().set_lang_val(CT_Language.getVal(attrs));
            }
            if (CT_Language.isEastAsiaDefined(attrs)) {
                rPrs.peek().set_lang_fareast(CT_Language.getEastAsia(attrs));
            }
            if (CT_Language.isBidiDefined(attrs)) {
                rPrs.peek().set_lang_bidi(CT_Language.getBidi(attrs));
            }
        }
    }

    private class W_kernAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            // Also stored raw, not halved.
            rPrs.peek().set_kern(CT_HpsMeasure.getVal(attrs));
        }
    }

    private class W_imprintAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_imprint(CT_OnOff.getVal(attrs));
        }
    }

    private class W_iCsAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_i_cs(CT_OnOff.getVal(attrs));
        }
    }

    private class W_iAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_i(CT_OnOff.getVal(attrs));
        }
    }

    private class W_highlightAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_highlight(CT_Highlight.getVal(attrs));
        }
    }

    private class W_fitTextAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            // The value is always stored, the id only when present.
            rPrs.peek().set_fitText_val(CT_FitText.getVal(attrs));
            if (CT_FitText.isIdDefined(attrs)) {
                rPrs.peek().set_fitText_id(CT_FitText.getId(attrs));
            }
        }
    }

    private class W_embossAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_emboss(CT_OnOff.getVal(attrs));
        }
    }

    private class W_emAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_em(CT_Em.getVal(attrs));
        }
    }

    private class W_effectAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_effect(CT_TextEffect.getVal(attrs));
        }
    }

    private class W_eastAsianLayoutAction extends RPrTagAction {
    	@Override
    	public void start(String uri, Attributes attrs) throws SAXException {
    		// TODO support this
    	}
    }

    private class W_dstrikeAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_dstrike(CT_OnOff.getVal(attrs));
        }
    }

    private class W_csAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_cs(CT_OnOff.getVal(attrs));
        }
    }

    private class W_colorAction extends TagAction {
        W_colorAction() {
            super(new String[]{"rPr", "framesetSplitbar"});
        }

        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            // Only an rPr parent stores a color, resolved against the theme and clrSchemeMapping;
            // framesetSplitbar leaves the model unchanged.
            String parentName = getNearestParent(tagContext);

            if (parentName.equals("rPr")) {
                rPrs.peek().set_color(
                    CT_Color.findColor(attrs, mainHandler.getTheme(), clrSchemeMapping));
            } else if (parentName.equals("framesetSplitbar")) {
                // TODO color 처리 체크
            }
        }
    }

    private class W_capsAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_caps(CT_OnOff.getVal(attrs));
        }
    }

    private class W_bdrAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            // Builds a run border the way fillBdrInfo builds a border side: size in eighths of a
            // point, e.g. 12 becomes 1.5, other attributes only when present.
            W_bdr bdr = new W_bdr();
            rPrs.peek().set_bdr(bdr);

            bdr.set_val(CT_Border.getVal(attrs));
            bdr.set_color(
                CT_Border.findColor(attrs, mainHandler.getTheme(), clrSchemeMapping));

            if (CT_Border.isSzDefined(attrs)) {
                bdr.set_sz(CT_Border.getSz(attrs) / 8.0);
            }
            if (CT_Border.isSpaceDefined(attrs)) {
                bdr.set_space(CT_Border.getSpace(attrs));
            }
            if (CT_Border.isShadowDefined(attrs)) {
                bdr.set_shadow(CT_Border.getShadow(attrs));
            }
            if (CT_Border.isFrameDefined(attrs)) {
                bdr.set_frame(CT_Border.getFrame(attrs));
            }
        }
    }

    private class W_bCsAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_b_cs(CT_OnOff.getVal(attrs));
        }
    }

    private class W_bAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_b(CT_OnOff.getVal(attrs));
        }
    }

    //tagActions
    private abstract class PPrTagAction extends TagAction {
        PPrTagAction() {
            super(new String[] { "pPr" });
        }
    }

    /**
     * Pushes a new rPr and attaches it by parent: the run, the paragraph mark properties, a style
     * by type, the current level or tblStylePr, the revision content, or the rPrDefault field.
     * Under sdtPr, sdtEndPr, del, ins and ctrlPr it is filled but not attached; end pops it.
     */
    private class W_rPrAction extends TagAction {
        W_rPrAction() {
            super(new String[] { "r", "pPr", "style", "lvl", "tblStylePr", "rPrChange", "sdtPr", "sdtEndPr", "rPrDefault", "del", "ins", "ctrlPr" });
        }

        @Override
        public void end(String localName) throws SAXException {
            rPrs.pop();
        }

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            W_rPr rPr = new W_rPr();
            // The fresh rPr starts without a snapToGrid entry, so one is present only when a
            // snapToGrid tag sets it; W_stylesAction removes it the same way from the rPr it
            // creates.
            rPr.removeProperty(W_rPr.PROP_KEY_snapToGrid);
            rPrs.add(rPr);
            String parent = this.getNearestParent(tagContext);
            if (parent.equals("r")) {
                rs.peek().set_rPr(rPr, false);
            } else if (parent.equals("pPr")) {
                pPrs.peek().set_rPr(rPr, false);
            } else if (parent.equals("style")) {
                // A missing style or a type 3 style takes no rPr here and stops the parse.
                if (style == null || style.getType() == 3) {
                    throw new SAXException();
                }
                // 0: character style, 2: table style, anything else: paragraph style
                switch (style.getType()) {
                    case 0 :
                        ((StyleCharacter) style).set_rPr(rPr);
                        break;
                    case 2 :
                        ((StyleTable) style).set_rPr(rPr);
                        break;
                    default :
                        ((StyleParagraph) style).set_rPr(rPr);
                        break;
                }
            } else if (parent.equals("lvl")) {
                lvl.set_rPr(rPr);
            } else if (parent.equals("tblStylePr")) {
                tblStylePr.set_rPr(rPr);
            } else if (parent.equals("rPrChange")) {
                HRunPropContent rPrc = (HRunPropContent)annotations.peek().getContent();
                rPrc.set_rPr(rPr);
            } else if (parent.equals("sdtPr") || parent.equals("sdtEndPr")) {

            } else if (parent.equals("rPrDefault")) {
                // Only kept in the field; W_stylesAction's end copies its properties into base
                // paragraph styles.
                rPrDefault = rPr;
            } else if (parent.equals("del") || parent.equals("ins")) {

            } else if (parent.equals("ctrlPr")) {

            }
        }
    }

    private class W_wordWrapAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_wordWrap(CT_OnOff.getVal(atts));
        }
    }

    private class W_widowControlAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_widowControl(CT_OnOff.getVal(atts));
        }
    }

    private class W_topLinePunctAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_topLinePunct(CT_OnOff.getVal(atts));
        }
    }

    private class W_textDirectionAction extends TagAction {
        W_textDirectionAction() {
            super(new String[] { "pPr", "tcPr", "sectPr" });
        }

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            // Paragraphs store the value directly, while cells and sections wrap it in a
            // W_textFlow.
            String parent = this.getNearestParent(tagContext);
            if (parent.equals("pPr")) {
                pPrs.peek().set_textDirection(CT_TextDirection.getVal(atts));
            } else if (parent.equals("tcPr")) {
                tcPrs.peek().set_textFlow(new W_textFlow(CT_TextDirection.getVal(atts)));
            } else if (parent.equals("sectPr")) {
                sectPrs.peek().set_textFlow(new W_textFlow(CT_TextDirection.getVal(atts)));
            }
        }
    }

    private class W_textAlignmentAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_textAlignment(CT_TextAlignment.getVal(atts));
        }
    }

    /**
     * A tab inside a run is run content; a tab inside tabs becomes a tab stop with value, optional
     * leader and position, added to the open pPr.
     */
    private class W_tabAction extends TagAction {
        W_tabAction() {
            super(new String[] { "r", "tabs" });
        }

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            W_tab tab = new W_tab();
            String parent = this.getNearestParent(tagContext);
            if (parent.equals("r")) {
                rs.peek().setContent(tab);
            } else if (parent.equals("tabs")) {
                tab.set_val(CT_TabStop.getVal(atts));
                if (CT_TabStop.isLeaderDefined(atts)) {
                    tab.set_leader(CT_TabStop.getLeader(atts));
                }
                tab.set_pos(CT_TabStop.getPos(atts));
                pPrs.peek().addTab(tab);
            }
        }
    }

    private class W_suppressOverlapAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_suppressOverlap(CT_OnOff.getVal(atts));
        }
    }

    private class W_suppressLineNumbersAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_supressLineNumbers(CT_OnOff.getVal(atts));
        }
    }

    private class W_suppressAutoHyphensAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_suppressAutoHyphens(CT_OnOff.getVal(atts));
        }
    }

    private class W_spacingAction extends TagAction {
        W_spacingAction() {
            super(new String[] { "rPr", "pPr" });
        }

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            // Under rPr the value is character spacing in signed twips; under pPr each attribute
            // present sets its part. before and beforeLines both go to set_before with unit codes
            // 0 and 2, so when both appear the lines value is applied second; after works the same
            // way.
            String parent = this.getNearestParent(tagContext);
            if (parent.equals("rPr")) {
                rPrs.peek().set_spacing(CT_SignedTwipsMeasure.getVal(atts));
            } else if (parent.equals("pPr")) {
                if (CT_Spacing.isBeforeDefined(atts)) {
                    pPrs.peek().set_before(CT_Spacing.getBefore(atts), 0);
                }
                if (CT_Spacing.isBeforeLinesDefined(atts)) {
                    pPrs.peek().set_before(CT_Spacing.getBeforeLines(atts), 2);
                }
                if (CT_Spacing.isBeforeAutospacingDefined(atts)) {
                    pPrs.peek().set_before_autospacing(CT_Spacing.getBeforeAutospacing(atts));
                }
                if (CT_Spacing.isAfterDefined(atts)) {
                    pPrs.peek().set_after(CT_Spacing.getAfter(atts), 0);
                }
                if (CT_Spacing.isAfterLinesDefined(atts)) {
                    pPrs.peek().set_after(CT_Spacing.getAfterLines(atts), 2);
                }
                if (CT_Spacing.isAfterAutospacingDefined(atts)) {
                    pPrs.peek().set_after_autospacing(CT_Spacing.getAfterAutospacing(atts));
                }
                if (CT_Spacing.isLineDefined(atts)) {
                    pPrs.peek().set_line(CT_Spacing.getLine(atts));
                }
                if (CT_Spacing.isLineRuleDefined(atts)) {
                    pPrs.peek().set_line_rule(CT_Spacing.getLineRule(atts));
                }
            }
        }
    }

    private class W_snapToGridAction extends TagAction {
        W_snapToGridAction() {
            super(new String[] { "rPr", "pPr" });
        }

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            // The same flag goes to whichever of rPr or pPr is the parent.
            String parent = this.getNearestParent(tagContext);
            if (parent.equals("rPr")) {
                rPrs.peek().set_snapToGrid(CT_OnOff.getVal(atts));
            } else if (parent.equals("pPr")) {
                pPrs.peek().set_snapToGrid(CT_OnOff.getVal(atts));
            }
        }
    }

    private class W_shdAction extends TagAction {
        W_shdAction() {
            super(new String[] { "rPr", "pPr", "tcPr", "tblPr", "tblPrEx" });
        }

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            // Shading is built once with theme-resolved color and fill, then stored on whichever
            // of the five property holders is the parent.
            W_shd shd = new W_shd();
            shd.set_val(CT_Shd.getVal(atts));
            shd.set_color(CT_Shd.findColor(atts, mainHandler.getTheme(), clrSchemeMapping));
            shd.set_fill(CT_Shd.findFill(atts, mainHandler.getTheme(), clrSchemeMapping));

            String parent = this.getNearestParent(tagContext);
            if (parent.equals("rPr")) {
                rPrs.peek().set_shd(shd);
            } else if (parent.equals("pPr")) {
                pPrs.peek().set_shd(shd);
            } else if (parent.equals("tcPr")) {
                tcPrs.peek().set_shd(shd);
            } else if (parent.equals("tblPr")) {
                tblPrs.peek().set_shd(shd);
            } else if (parent.equals("tblPrEx")) {
                tblPrExs.peek().set_shd(shd);
            }
        }
    }

    private class W_pStyleAction extends TagAction {
        W_pStyleAction() {
            super(new String[] { "pPr", "lvl" });
        }

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            String parent = this.getNearestParent(tagContext);
            if (parent.equals("pPr")) {
                pPrs.peek().set_pStyle(CT_String.getVal(atts));
            } else if (parent.equals("lvl")) {
                lvl.set_pStyle(CT_String.getVal(atts));
            }
        }
    }

    private class W_pBdrAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            // Creates the empty paragraph border holder that DirectionAction.createPBdrBorder
            // fills.
            pPrs.peek().set_pBdr(new W_pBdr());
        }
    }

    private class W_pageBreakBeforeAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_pageBreakBefore(CT_OnOff.getVal(atts));
        }
    }

    private class W_overflowPunctAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_overflowPunct(CT_OnOff.getVal(atts));
        }
    }

    private class W_outlineLvlAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_outlineLvl(CT_DecimalNumber.getVal(atts));
        }
    }

    /**
     * numId and ilvl write into the listPr created by the enclosing numPr.
     */
    private class W_numIdAction extends NumPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            listPr.set_ilfo(CT_DecimalNumber.getVal(atts));
        }
    }

    private class W_ilvlAction extends NumPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            listPr.set_ilvl(CT_DecimalNumber.getVal(atts));
        }
    }

    private abstract class NumPrTagAction extends TagAction {
        NumPrTagAction() {
            super(new String[] { "numPr" });
        }
    }

    /**
     * Creates the listPr, attaches it to the open pPr and keeps it in listPr for numId, ilvl and
     * the revision actions.
     */
    private class W_numPrAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            listPr = new W_listPr();
            pPrs.peek().set_listPr(listPr);
        }
    }

    private class W_mirrorIndentsAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
        }
    }

    private class W_kinsokuAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_kinsoku(CT_OnOff.getVal(atts));
        }
    }

    private class W_keepLinesAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_keepLines(CT_OnOff.getVal(atts));
        }
    }

    private class W_keepNextAction extends PPrTagAction {
        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            pPrs.peek().set_keepNext(CT_OnOff.getVal(atts));
        }
    }

    private class W_jcAction extends TagAction {
        W_jcAction() {
            super(new String[] { "pPr", "tblPr", "tblPrEx", "trPr" });
        }

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            // The same justification value goes to whichever of pPr, tblPr, tblPrEx or trPr is the
            // parent.
            String parent = this.getNearestParent(tagContext);
            if (parent.equals("pPr")) {
                pPrs.peek().set_jc(CT_Jc.getVal(atts));
            } else if (parent.equals("tblPr")) {
                tblPrs.peek().set_jc(CT_Jc.getVal(atts));
            } else if (parent.equals("tblPrEx")) {
                tblPrExs.peek().set_jc(CT_Jc.getVal(atts));
            } else if (parent.equals("trPr")) {
                trPrs.peek().set_jc(CT_Jc.getVal(atts));
            }
        }
    }

    private class W_autoSpaceDEAction extends PPrTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            pPrs.peek().set_autoSpaceDE(CT_OnOff.getVal(attr));
        }
    }

    private class W_autoSpaceDNAction extends PPrTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            pPrs.peek().set_autoSpaceDN(CT_OnOff.getVal(attr));
        }
    }

    private class W_adjustRightIndAction extends PPrTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            pPrs.peek().set_adjustRightInd(CT_OnOff.getVal(attr));
        }
    }

    private class W_contextualSpacingAction extends PPrTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            pPrs.peek().set_contextualSpacing(CT_OnOff.getVal(attr));
        }
    }

    private class W_bidiAction extends TagAction {
        W_bidiAction() {
            super(new String[] { "pPr", "sectPr" });
        }

        public void start(String uri, Attributes attr) throws SAXException {
            // The flag goes to the open pPr or the innermost section properties, depending on the
            // parent.
            final String p = getNearestParent(tagContext);
            if (p.equals("pPr")) {
                pPrs.peek().set_bidi(CT_OnOff.getVal(attr));
            } else if (p.equals("sectPr")) {
                sectPrs.peek().set_bidi(CT_OnOff.getVal(attr));
            }
        }
    }

    /**
     * Each side prefers the character-unit attribute (unit code 1) over the twips one (code 0).
     * For the first line, hanging values are negated and win over firstLine: hanging 360 stores
     * -360 with code 0, and hangingChars 100 stores -100 with code 1.
     */
    private class W_indAction extends PPrTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            if (CT_Ind.isLeftCharsDefined(attr)) {
                pPrs.peek().set_left(CT_Ind.getLeftChars(attr), 1);
            } else if (CT_Ind.isLeftDefined(attr)) {
                pPrs.peek().set_left(CT_Ind.getLeft(attr), 0);
            }

            if (CT_Ind.isRightCharsDefined(attr)) {
                pPrs.peek().set_right(CT_Ind.getRightChars(attr), 1);
            } else if (CT_Ind.isRightDefined(attr)) {
                pPrs.peek().set_right(CT_Ind.getRight(attr), 0);
            }

            if (CT_Ind.isHangingCharsDefined(attr)) {
                pPrs.peek().set_first_line(-CT_Ind.getHangingChars(attr), 1);
            } else if (CT_Ind.isHangingDefined(attr)) {
                pPrs.peek().set_first_line(-CT_Ind.getHanging(attr), 0);
            } else if (CT_Ind.isFirstLineCharsDefined(attr)) {
                pPrs.peek().set_first_line(CT_Ind.getFirstLineChars(attr), 1);
            } else if (CT_Ind.isFirstLineDefined(attr)) {
                pPrs.peek().set_first_line(CT_Ind.getFirstLine(attr), 0);
            }
        }
    }

    private class W_framePrAction extends PPrTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            // The frame is attached to the open pPr before its attributes are copied, each only
            // when present.
            final W_framePr framePr = new W_framePr();
            pPrs.peek().set_framePr(framePr);

            if (CT_FramePr.isDropCapDefined(attr)) {
                framePr.set_drop_cap(CT_FramePr.getDropCap(attr));
            }
            if (CT_FramePr.isLinesDefined(attr)) {
                framePr.set_lines(CT_FramePr.getLines(attr));
            }
            if (CT_FramePr.isWDefined(attr)) {
                framePr.set_w(CT_FramePr.getW(attr));
            }
            if (CT_FramePr.isHDefined(attr)) {
                framePr.set_h(CT_FramePr.getH(attr));
            }
            if (CT_FramePr.isVSpaceDefined(attr)) {
                framePr.set_vspace(CT_FramePr.getVSpace(attr));
            }
            if (CT_FramePr.isHSpaceDefined(attr)) {
                framePr.set_hspace(CT_FramePr.getHSpace(attr));
            }
            if (CT_FramePr.isWrapDefined(attr)) {
                framePr.set_wrap(CT_FramePr.getWrap(attr));
            }
            if (CT_FramePr.isHAnchorDefined(attr)) {
                framePr.set_hanchor(CT_FramePr.getHAnchor(attr));
            }
            if (CT_FramePr.isVAnchorDefined(attr)) {
                framePr.set_vanchor(CT_FramePr.getVAnchor(attr));
            }
            if (CT_FramePr.isXDefined(attr)) {
                framePr.set_x(CT_FramePr.getX(attr));
            }
            if (CT_FramePr.isXAlignDefined(attr)) {
                framePr.set_x_align(CT_FramePr.getXAlign(attr));
            }
            if (CT_FramePr.isYDefined(attr)) {
                framePr.set_y(CT_FramePr.getY(attr));
            }
            if (CT_FramePr.isYAlignDefined(attr)) {
                framePr.set_y_align(CT_FramePr.getYAlign(attr));
            }
            if (CT_FramePr.isHRuleDefined(attr)) {
                framePr.set_h_rule(CT_FramePr.getHRule(attr));
            }
            if (CT_FramePr.isAnchorLockDefined(attr)) {
                framePr.set_anchor_lock(CT_FramePr.getAnchorLock(attr));
            }
        }
    }

    /**
     * Pushes a new pPr and attaches it to the paragraph, to a style by type (a type 0 style stops
     * the parse; 2 table, 3 list, others paragraph), to the current level, the revision content or
     * tblStylePr, or keeps it as pPrDefault; end pops it.
     */
    private class W_pPrAction extends TagAction {
        W_pPrAction() {
            super(new String[] { "p", "style", "lvl", "pPrChange",
                    "tblStylePr", "pPrDefault" });
        }

        public void start(String uri, Attributes attr) throws SAXException {
            W_pPr pPr_ = new W_pPr();
            pPrs.add(pPr_);

            String p = getNearestParent(tagContext);
            if (p.equals("p")) {
                ps.peek().set_pPr(pPr_, false);
            } else if (p.equals("style")) {
                if (style == null || style.getType() == 0) {
                    throw new SAXException();
                }

                switch (style.getType()) {
                case 2:
                    ((StyleTable) style).set_pPr(pPr_);
                    break;
                case 3:
                    ((StyleList) style).set_pPr(pPr_);
                    break;
                default:
                    ((StyleParagraph) style).set_pPr(pPr_);
                    break;
                }
            } else if (p.equals("lvl")) {
                lvl.set_pPr(pPr_);
            } else if (p.equals("pPrChange")) {
                final HParaPropContent content = (HParaPropContent) annotations.peek().getContent();
                content.set_pPr(pPr_);
            } else if (p.equals("tblStylePr")) {
                tblStylePr.set_pPr(pPr_);
            } else if (p.equals("pPrDefault")) {
                pPrDefault = pPr_;
            }
        }

        public void end(String uri) throws SAXException {
            pPrs.pop();
        }
    }

    private class W_rsidAction extends TagAction {
        W_rsidAction() {
            super(new String[] { "style", "rsids" });
        }

        public void start(String uri, Attributes attr) throws SAXException {
            // Under style the hex value is cast to int and stored; rsids entries are not kept.
            final String p = getNearestParent(tagContext);

            if (p.equals("style")) {
                style.set_rsid((int) CT_LongHexNumber.getVal(attr));
            } else if (p.equals("rsids")) {
                // ignored
            }
        }
    }

    private class W_hiddenAction extends TagAction {
        W_hiddenAction() {
            super(new String[] { "style", "trPr" });
        }

        public void start(String uri, Attributes attr) throws SAXException {
            // Only a style parent stores the hidden flag; under trPr it is not kept.
            final String p = getNearestParent(tagContext);

            if (p.equals("style")) {
                style.set_hidden(CT_OnOff.getVal(attr));
            } else if (p.equals("trPr")) {
                // ignored
            }
        }
    }

    /**
     * These style-level actions write into the style field and need a style tag to be open, since
     * the field is null after W_styleAction's end.
     */
    private class W_personalAction extends StyleTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            style.set_personal(CT_OnOff.getVal(attr));
        }
    }

    private class W_personalComposeAction extends StyleTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            style.set_personalCompose(CT_OnOff.getVal(attr));
        }
    }

    private class W_personalReplyAction extends StyleTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            style.set_personalReply(CT_OnOff.getVal(attr));
        }
    }

    private class W_semiHiddenAction extends StyleTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            style.set_semiHidden(CT_OnOff.getVal(attr));
        }
    }

    private class W_autoRedefineAction extends StyleTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            style.set_autoRedefine(CT_OnOff.getVal(attr));
        }
    }

    private class W_linkAction extends StyleTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            style.set_link(CT_String.getVal(attr));
        }
    }

    private class W_nextAction extends StyleTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            style.set_next(CT_String.getVal(attr));
        }
    }

    private class W_basedOnAction extends StyleTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            style.set_basedOn(CT_String.getVal(attr));
        }
    }

    private class W_aliasesAction extends StyleTagAction {
        public void start(String uri, Attributes attr) throws SAXException {
            style.set_aliases(CT_String.getVal(attr));
        }
    }

    private class W_nameAction extends TagAction {
        W_nameAction() {
            super(new String[] { "style", "abstractNum" });
        }

        public void start(String uri, Attributes attr) throws SAXException {
            // Style names go to the open style, abstractNum names to listDef.
            final String parent = getNearestParent(tagContext);
            if (parent.equals("style")) {
                style.set_name(CT_String.getVal(attr));
            } else if (parent.equals("abstractNum")) {
                listDef.set_name(CT_String.getVal(attr));
            }
        }
    }

    /**
     * Creates a style of the type given in the attributes (W_style.createStyle picks the
     * subclass), sets default and styleId, and adds it to the document at once, so child tags fill
     * an object already in the model. Only type 1 styles with a styleId are collected for the
     * defaults pass.
     */
    private class W_styleAction extends TagAction {
        W_styleAction() {
            super(new String[] { "styles" });
        }

        public void start(String uri, Attributes attr) throws SAXException {
            style = W_style.createStyle(CT_Style.getType(attr));
            if (CT_Style.isDefaultDefined(attr)) {
                style.set_default(CT_Style.getDefault(attr));
            }
            if (CT_Style.isStyleIdDefined(attr)) {
                style.set_styleId(CT_Style.getStyleId(attr));

                if (style.getType() == 1) {
                    paraStyles.add((StyleParagraph) style);
                }
            }

            doc.addStyle(style);
        }

        /**
         * Clearing style ends the span in which style-level tags apply.
         */
        public void end(String uri) throws SAXException {
            style = null;
        }
    }

    /*
     * W_stylesAction
     * 
     * Paragraph styles that have no based-on are given properties from the
     * <pPrDefault> and <rPrDefault> if they don't have those properties.
     */
    private class W_stylesAction extends TagAction {

        W_stylesAction() {
            super(null);
        }

        /**
         * For each style, gives it a pPr if it has none and copies the default's value for key
         * only when the style itself, ignoring inheritance, lacks that key; values the style
         * already has are kept.
         */
        private void overridePPr(PropertyKey key,
                ArrayList<StyleParagraph> paras) {
            for (int i = 0; i < paras.size(); i++) {
                final StyleParagraph sp = paras.get(i);
                if (sp.get_pPr() == null) {
                    sp.set_pPr(new W_pPr());
                }

                if (!sp.get_pPr().containsPropertyIgnoreInheritance(key)) {
                    sp.get_pPr().setPropertyIgnoreInheritance(key,
                            pPrDefault.getProperty(key));
                }
            }
        }

        /**
         * Same for run properties, plus a per-slot merge for rFonts: when the style already has
         * rFonts, each of ascii, cs, fareast, h_ansi and hint that the style leaves null is taken
         * from the default. Example: default ascii A and fareast B with a style whose rFonts has
         * only ascii C gives ascii C and fareast B.
         */
        private void overrideRPr(PropertyKey key,
                ArrayList<StyleParagraph> paras) {
            for (int i = 0; i < paras.size(); i++) {
                final StyleParagraph sp = paras.get(i);
                if (sp.get_rPr() == null) {
                    final W_rPr rPr = new W_rPr();
                    // A created rPr drops snapToGrid just as W_rPrAction does.
                    rPr.removeProperty(W_rPr.PROP_KEY_snapToGrid);
                    sp.set_rPr(rPr);
                }

                if (!sp.get_rPr().containsPropertyIgnoreInheritance(key)) {
                    sp.get_rPr().setPropertyIgnoreInheritance(key,
                            rPrDefault.getProperty(key));
                } else if (key == W_rPr.PROP_KEY_rFonts) {
                    final W_rFonts rFonts = rPrDefault.get_rFonts();
                    final W_rFonts rFonts_ = sp.get_rPr().get_rFonts();
                    
                    if (rFonts.get_ascii() != null
                            && rFonts_.get_ascii() == null) {
                        rFonts_.set_ascii(rFonts.get_ascii());
                    }
                    if (rFonts.get_cs() != null
                            && rFonts_.get_cs() == null) {
                        rFonts_.set_cs(rFonts.get_cs());
                    }
                    if (rFonts.get_fareast() != null
                            && rFonts_.get_fareast() == null) {
                        rFonts_.set_fareast(rFonts.get_fareast());
                    }
                    if (rFonts.get_h_ansi() != null
                            && rFonts_.get_h_ansi() == null) {
                        rFonts_.set_h_ansi(rFonts.get_h_ansi());
                    }
                    if (rFonts.get_hint() != null
                            && rFonts_.get_hint() == null) {
                        rFonts_.set_hint(rFonts.get_hint());
                    }
                }
            }
        }

        /**
         * Runs at the end of the styles tag, when both defaults and all paragraph styles are
         * known. Only paragraph styles without basedOn get the defaults; styles based on another
         * keep inheriting through it. Run defaults are applied before paragraph defaults, and
         * missing or empty defaults are skipped.
         */
        public void end(String uri) throws SAXException {
            final ArrayList<StyleParagraph> docStyles = new ArrayList<StyleParagraph>(
                    paraStyles.size());

            // document styles are those that have no based-on
            for (int i = 0; i < paraStyles.size(); i++) {
                final StyleParagraph sp = paraStyles.get(i);

                if (sp.get_basedOn() == null) {
                    docStyles.add(sp);
                }
            }

            if (rPrDefault != null && rPrDefault.getPropertyCount() > 0) {
                final Enumeration<Object> rPrKeys = rPrDefault.getKeys();
                
                while (rPrKeys.hasMoreElements()) {
                    overrideRPr((PropertyKey) rPrKeys.nextElement(), docStyles);
                }
            }

            if (pPrDefault != null && pPrDefault.getPropertyCount() > 0) {
                final Enumeration<Object> pPrKeys = pPrDefault.getKeys();
                
                while (pPrKeys.hasMoreElements()) {
                    overridePPr((PropertyKey) pPrKeys.nextElement(), docStyles);
                }
            }
        }
    }

    /**
     * Receives character data through characters, with the text in the name argument and null
     * attributes. The parent picks the target: the t and delText objects created by their start
     * actions get the text appended, fldData is dropped, and instrText text is appended to the
     * run's W_instrText2.
     */
    private class TextAction extends TagAction {
        TextAction() {
            super(new String[] { "t", "fldData", "instrText", "delText" });
        }

        public void start(String uri, Attributes attr) throws SAXException {
            final String p = getNearestParent(tagContext);

            if (p.equals("t")) {
                t.append_text(uri);
            } else if (p.equals("delText")) {
                delText.append_text(uri);
            } else if (p.equals("delInstrText")) {
                delInstrText.append_text(uri);
            } else if (p.equals("fldData")) {
                // field data is skipped
            } else if (p.equals("instrText")) {
                // Consecutive chunks for one instrText append to the same W_instrText2, since a
                // new one is created only when the run's content is not already one. Example:
                // chunks "AB" and "C" give the instruction "ABC".
                IRunContent content = rs.peek().getContent();
                
                if (content == null || !(content instanceof W_instrText2)) {
                    content = new W_instrText2();
                    
                    rs.peek().setContent(content);
                }

                if (content instanceof W_instrText2) {
                    ((W_instrText2) content).append_instrText(uri);
                } else {
                    throw new SAXException("xml structure crashed");
                }
            }
        }
    }
}
