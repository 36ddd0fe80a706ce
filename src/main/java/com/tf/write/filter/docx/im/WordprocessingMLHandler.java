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

/**
 * Namespace handler that fills the W_wordDocument taken from the DocxHandler given to the
 * constructor. Per-element state is held in stacks so nested elements of the same kind keep
 * separate state.
 */
public class WordprocessingMLHandler implements NSHandler, VMLCallback {  
    
    /**
     * Values stored under this key are cast to Integer when read, so any value put under it must
     * be an Integer.
     */
    private static final IShape.Key Z_KEY = new IShape.Key("0x000x010x020x03WriteProperty0x000x010x020x03", "Z-INDEX", new Integer(0));
    private static final ZIndexComparator ZINDEX_COMP = new ZIndexComparator();

    /**
     * Orders shapes by ascending Integer value under Z_KEY.
     */
    private static class ZIndexComparator implements Comparator<IShape> {
        @Override
        public int compare(IShape shape1, IShape shape2) {
            // A shape whose value under Z_KEY is not an Integer makes this cast throw
            // ClassCastException.
            return ((Integer) shape1.get(Z_KEY)).compareTo((Integer) shape2.get(Z_KEY));
        }
    }
  
    //main handler & data
    private DocxHandler mainHandler;
    private W_wordDocument doc;
    private Stack<String> tagContext;
    
    //model objects
    private W_delText delInstrText, delText;
    private W_endnote endnote;
    private W_endnotePr endnotePr;
    private W_fldChar fldChar;
    private W_footnote footnote;
    private W_footnotePr footnotePr;
    private W_hdr hdr;
    private W_list list;
    private W_listPr listPr;
    private W_listDef listDef;
    private W_lvl lvl;
    private W_pPr pPrDefault;
    private W_rPr rPrDefault;
    private W_ruby ruby;
    private W_style style;
    private W_t t;
    private W_tblStylePr tblStylePr;
    
    //helper variables
    private WX_sect sect;
    private CT_ColorSchemeMapping clrSchemeMapping = new CT_ColorSchemeMapping();
    private CT_Language themeFontLangMapping = new CT_Language();

    private Stack<AML_annotation> annotations = new Stack<AML_annotation>();
    private Stack<W_pict> picts = new Stack<W_pict>();
    private Stack<IPictContent> pictcontents = new Stack<IPictContent>();

    private HashMap<Integer, W_endnote> endnotesMapping = new HashMap<Integer, W_endnote> ();
    private HashMap<Integer, W_footnote> footnotesMapping = new HashMap<Integer, W_footnote> ();
    private HashMap<Integer, AML_annotation> annotationsMapping = new HashMap<Integer, AML_annotation> ();
    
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
     * One list per open table, kept in step with tbls, so a nested table's grid columns do not mix
     * with its parent's.
     */
    private Stack<ArrayList<Integer>> tblGridCols = new Stack<ArrayList<Integer>>();
    private Stack<W_tr> trs = new Stack<W_tr>();
    private Stack<W_tc> tcs = new Stack<W_tc>();
    private ArrayList<StyleParagraph> paraStyles = new ArrayList<StyleParagraph>();
    private long shapeid = 1000;
    private ArrayList<IShape> mainStoryFloatingShapes = new ArrayList<IShape>();
    private ArrayList<IShape> hdrStoryFloatingShapes = new ArrayList<IShape>();
    private HashMap<Long, Long> shapeidmap = new HashMap<Long, Long>();

    //mapping to track ids of bookmarkStart, bookmarkEnd
    private HashMap<String, Integer> invalidBookMarkIDMap = new HashMap<String, Integer>();
    private int currentBookmarkID = 0;

    /** maps action-tokens with method-calls */
    private HashMap<String, TagAction> actionMap;

    public WordprocessingMLHandler(DocxHandler mainHandler) {
        this.mainHandler = mainHandler;
        this.doc = mainHandler.getDocument();
        tagContext = mainHandler.getTagContext();
        // Runs last, after doc and tagContext are assigned.
        initActionMap();
    }

 // common handling
    /** Handles basic annotation attributes such as: author, id and date */
    private void handleNewAnnotation(AML_annotation annotation, Attributes attrs) throws SAXException {
        // A null annotation returns early and is not pushed, so nothing is added to the
        // annotations stack for it.
        if (annotation == null) {
            return;
        }
        // The id is stored as a String built by concatenation.
        annotation.set_id("" + CT_TrackChange.getId(attrs));
        annotation.set_author(CT_TrackChange.getAuthor(attrs));
        annotation.set_createdate(CT_TrackChange.getDate(attrs));

        // The original value is copied only when the attributes carry one; otherwise it is left
        // unset.
        if(CT_TrackChange.isOriginal(attrs))
        annotation.set_original(CT_TrackChange.getOriginal(attrs));

        // Pushed only after id, author, date and any original value are set, so the top of the
        // stack is always the most recently handled non-null annotation.
        annotations.push(annotation);
    }
}
