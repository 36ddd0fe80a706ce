/*
 * Builds the in-memory presentation from the XML parts of a presentation package, driven by start,
 * end and character callbacks. Each element's local name is looked up in a map of tag actions, and
 * the actions call back into the public methods here to create slides, layouts, masters, shapes,
 * text, tables and styles. Calls share state and must follow the element nesting: the current
 * slide from startMakeSlideList until endMakeSlideList, the current shape data, a stack of open
 * group shapes, the text document being filled, and attributes waiting for the next paragraph
 * break. Relationship ids of slides, layouts and masters are recorded first, so slides can be
 * parsed in listed order and masters or layouts no slide reached can be parsed afterwards.
 */
package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.i18n.LanguageCode;
import com.tf.common.i18n.TFLocale;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.TagAction;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Rule;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.StyleType;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLThemeUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLBlipManager;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextField;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextLineBreak;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextListStyle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextShapeAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.chart.IChartShapeInfoLinker;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGroupTransform2DTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTLineWidth;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextIndentLevelType;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextVerticalType;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.drawing.openxml.vml.im.VMLHandler;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.ShowSystemProperties;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideShowSettings;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TextBody;
import com.tf.show.doc.table.context.TableBorder;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.table.type.STPresetLineDashVal;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.ShowFontUtilities;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.filter.xml.type.TextFieldType;
import com.tf.show.util.MemoryController;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowDocUtil;
import com.tf.show.util.ShowMemoryManager;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.UnitConverter;
import com.tf.xcom.filleffect.PatternFillEffect;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * pptx impress handler
 */
public class PresentationMLHandler implements NSHandler, IDrawingMLBlipManager, IChartShapeInfoLinker, VMLCallback {

    /**
     * Maps an element's local name to the action that handles it. The key is the local name alone,
     * except for "r:id". Many names map to the same elementReader or tableElementReader instance,
     * and that reader receives the local name in each call.
     */
    private HashMap<String, PptxTagAction> tagActionList = new HashMap<String, PptxTagAction>();

    private DocElementReader elementReader;
    private TableElementReader tableElementReader;
    /**
     * Slide id to relationship id, filled by addSlideIdList and read by makeSlideList to locate
     * each slide part.
     */
    private HashMap<String, String> slideRidList;
    /**
     * Slide ids in the order the presentation lists them. makeSlideList parses slides in exactly
     * this order.
     */
    private ArrayList<String> slideIdList;
    /**
     * Slide part name to slide id, so getCurrentRelationSlideId can turn a relationship in any
     * part back into a listed slide id.
     */
    private HashMap<URI, String> slideTargetIdList;
    /**
     * Layout part name to its relationship id and owning master part. Insertion order matters
     * because getLayoutFromRIdList turns a key's position into an index into the document's layout
     * list.
     */
    private LinkedHashMap<URI, PartData> layoutRidList;
    /**
     * Master part name to relationship id, kept in insertion order so a key's position matches the
     * position of the Master that addSlideMasterIdList added for it.
     */
    private LinkedHashMap<URI, String> masterRidList;

    /**
     * Layout parts already parsed. makeExtraLayoutList skips these entries.
     */
    private HashMap<URI, Integer> loadedLayoutList;
    /**
     * Master parts already parsed. makeExtraMasterList and parseFrontMasters consult these entries
     * to avoid parsing a master twice.
     */
    private HashMap<URI, Integer> loadedMasterList;

    /**
     * Returned as the live list by getCurrentCustomShowSlideRIDs, so callers fill it in place.
     */
    private List<String> customShowSlideRIDs;

    /**
     * The text document being filled. While it is non-null, isInMakeText is true and
     * createShowText outside a table returns it instead of starting a new one.
     */
    private DefaultStyledDocument currentText;

    private Slide currentSlide = null;
    /**
     * Counts real slides started by startMakeSlideList. Layouts and masters are not counted.
     */
    private int makedSlideIndex = 0;

    /**
     * Set by makeSlideList from the listed id just before each slide part is parsed, then stamped
     * onto the Slide that startMakeSlideList creates.
     */
    private int currentSlideId = -1;
    /**
     * Shared by addLayoutIdList and startMakeSlideList and pre-incremented, so the first layout id
     * is 1.
     */
    private int layoutIndex = 0;
    /**
     * Pre-incremented on use, so the first master gets Integer.MIN_VALUE + 2. Master ids therefore
     * sit far below the layout ids that count up from 1.
     */
    private int masterIndex = Integer.MIN_VALUE + 1;
    /**
     * Per-instance counter for getGraphicFrameDrawingId. It is incremented before being returned,
     * so the first id handed out is 10001. The static field below starts from the same value but
     * this counter never reads or changes it.
     */
    private int GRAPHICFRAME_DRAWING_MAGIC_NUM = 10000;

    private PptxHandler pptxHandler;
    /**
     * One entry per open group shape. setCurrentShape pushes and endGroupShape pops. The top entry
     * is the container that new shapes join, and the whole stack is searched when fills are
     * inherited from outer groups.
     */
    private Stack<ShapeData> groupShapeStack;

    /**
     * State of the most recently created shape. Every create call replaces it, so inside a group
     * it refers to the latest child rather than to the group.
     */
    private ShapeData currentShapeData;
    /**
     * Shape properties gathered for the current shape. makeShapeProperty applies them and then
     * resets this to null, so one shape's properties never reach the next shape.
     */
    private ShapeContext currentSpprContext;
    private DrawingMLTagHandler<?> lastDrawingHandler;
    
    /**
     * start sets this and end clears it. Character data therefore reaches only the action of the
     * element opened most recently. Text that follows a child element's end tag arrives with this
     * null and is ignored.
     */
    private String lastLocalName = null;

    private SlideShowSettings slideShowSettings;

    /**
     * Created lazily by endShape. Entries are removed as applyVmlShapeToCurrentShape matches them
     * to shapes.
     */
    private ArrayList<IShape> vmlShapeList;

    public static int GRAPHICFRAME_DRAWING_MAGIC_ID = 10000;

    /**
     * Both readers must exist before the init methods run, because those methods store the reader
     * instances as map values. Swapping the order would put null into the map for every table and
     * animation element.
     */
    public PresentationMLHandler(PptxHandler pptxHandler) {

        this.pptxHandler = pptxHandler;
        groupShapeStack = new Stack<ShapeData>();
        slideRidList = new HashMap<String, String>();
        slideIdList = new ArrayList<String>();
        slideTargetIdList = new HashMap<URI, String>();
        layoutRidList = new LinkedHashMap<URI, PartData>();
        masterRidList = new LinkedHashMap<URI, String>();
        loadedLayoutList = new HashMap<URI, Integer>();
        loadedMasterList = new HashMap<URI, Integer>();
        customShowSlideRIDs = new ArrayList<String>();
        elementReader = new DocElementReader(this);
        tableElementReader = new TableElementReader(this);

        // Registers document, slide, shape and table elements. The next call adds the animation
        // and media elements. The two key sets are disjoint, so neither call replaces an entry
        // from the other.
        initTagActions();

        initTagActionsOnXShowMode();
    }

    public PptxHandler getPptxHandler() {
        return pptxHandler;
    }

    /**
     * pptx text element handler
     */
    public DocElementReader getElementReader() {
        return elementReader;
    }

    public TableElementReader getTableElementReader() {
        return tableElementReader;
    }

    /**
     * Reads through pptxHandler on every call, so it, and everything built on it, throws
     * NullPointerException once close has run.
     */
    ShowDoc getShowDocument() {
        return pptxHandler.getShowDoc();
    }

    /**
     * The map is keyed by local name only and the namespace uri is ignored, so equal local names
     * from different namespaces reach the same action. Names with no action are logged and
     * otherwise skipped.
     */
    @Override
    public void start(String uri, String localName, Attributes atts) throws SAXException {
        // Recorded before dispatch so that characters for this element can find its action, even
        // when the element has no action.
        lastLocalName = localName;
        PptxTagAction action = tagActionList.get(localName);
        if (action != null) {
            action.start(localName, atts);
        } else {
            TFLog.info(TFLog.Category.SHOW, " tag [" + localName + "] is not exist mapped action !!! ");
        }
    }

    /**
     * lastLocalName is cleared even when no action exists, which stops later character data from
     * being routed to an element that is already closed.
     */
    @Override
    public void end(String uri, String localName) throws SAXException {
        TagAction action = tagActionList.get(localName);
        if (action != null) {
            action.end(localName);
        }
        lastLocalName = null;
    }

    /**
     * Text is routed by the last opened element, not by a stack. Text that follows a closed child
     * element is dropped because lastLocalName is null at that point.
     */
    @Override
    public void characters(String ch) throws SAXException {
        if (lastLocalName != null) {
            PptxTagAction action = tagActionList.get(lastLocalName);
            if (action != null) {
                action.characters(ch);
            } else {
                TFLog.warn(TFLog.Category.SHOW, " no mapped action !!! " + lastLocalName);
            }
        }
    }

    /**
     * Presentation-level, slide-level, shape-level and table elements. Each listed element gets
     * its own action instance bound to this handler, except the table children, which share
     * tableElementReader.
     */
    private void initTagActions() {
        tagActionList.put("id", new IdAction(this));
        tagActionList.put("r:id", new RIdAction(this));
        tagActionList.put("bold", new BoldAction(this));
        tagActionList.put("boldItalic", new BoldItalicAction(this));
        tagActionList.put("browse", new BrowseAction(this));
        tagActionList.put("clrMru", new ClrMruAction(this));
        tagActionList.put("defaultTextStyle", new DefaultTextStyleAction(this));
        tagActionList.put("embeddedFont", new EmbeddedFontAction(this));
        tagActionList.put("embeddedFontLst", new EmbeddedFontLstAction(this));
        tagActionList.put("font", new FontAction(this));
        tagActionList.put("handoutMasterId", new HandoutMasterIdAction(this));
        tagActionList.put("handoutMasterIdLst", new HandoutMasterIdLstAction(this));
        tagActionList.put("htmlPubPr", new HtmlPubPrAction(this));
        tagActionList.put("italic", new ItalicAction(this));
        tagActionList.put("kinsoku", new KinsokuAction(this));
        tagActionList.put("kiosk", new KioskAction(this));
        tagActionList.put("modifyVerifier", new ModifyVerifierAction(this));
        tagActionList.put("notesMasterId", new NotesMasterIdAction(this));
        tagActionList.put("notesMasterIdLst", new NotesMasterIdLstAction(this));
        tagActionList.put("notesSz", new NotesSzAction(this));
        tagActionList.put("penClr", new PenClrAction(this));
        tagActionList.put("photoAlbum", new PhotoAlbumAction(this));
        tagActionList.put("present", new PresentAction(this));
        tagActionList.put("presentation", new PresentationAction(this));
        tagActionList.put("presentationPr", new PresentationPrAction(this));
        tagActionList.put("prnPr", new PrnPrAction(this));
        tagActionList.put("regular", new RegularAction(this));
        tagActionList.put("showPr", new ShowPrAction(this));
        tagActionList.put("sldId", new SldIdAction(this));
        tagActionList.put("sldIdLst", new SldIdLstAction(this));
        tagActionList.put("sldLst", new SldLstAction(this));
        tagActionList.put("sldMasterId", new SldMasterIdAction(this));
        tagActionList.put("sldMasterIdLst", new SldMasterIdLstAction(this));
        tagActionList.put("sldSz", new SldSzAction(this));
        tagActionList.put("smartTags", new SmartTagAction(this));
        tagActionList.put("webPr", new WebPrAction(this));

        tagActionList.put("bg", new BgAction(this));
        tagActionList.put("clrMap", new ClrMapAction(this));
        tagActionList.put("cNvPr", new CNvPrAction(this));
        tagActionList.put("cSld", new CSldAction(this));
        tagActionList.put("cxnSp", new CxnSpAction(this));
        tagActionList.put("graphicFrame", new GraphicFrameAction(this));
        tagActionList.put("grpSp", new GrpSpAction(this));
        tagActionList.put("grpSpPr", new GrpSpPrAction(this));
        tagActionList.put("hf", new HfAction(this));
        tagActionList.put("nvPr", new NvPrAction(this));
        tagActionList.put("oleObj", new OleObjAction(this));
        tagActionList.put("ph", new PhAction(this));
        tagActionList.put("pic", new PicAction(this));
        tagActionList.put("sld", new SldAction(this));
        tagActionList.put("sldLayout", new SldLayoutAction(this));
        tagActionList.put("sldLayoutId", new SldLayoutIdAction(this));
        tagActionList.put("sldMaster", new SldMasterAction(this));
        tagActionList.put("sp", new SpAction(this));
        tagActionList.put("timing", new TimingAction(this));
        tagActionList.put("transition", new TransitionAction(this));
        tagActionList.put("txBody", new TxBodyAction(this));
        tagActionList.put("txStyles", new TxStylesAction(this));

        tagActionList.put("overrideClrMapping", new OverrideClrMappingAction(this));

        tagActionList.put("grpFill", new GrpFillAction(this));

        // The table element has its own action, while every element inside the table below goes to
        // the single tableElementReader. isTableMaking asks that reader whether it is busy.
        tagActionList.put("tbl", new TblAction(this));
        tagActionList.put("tblPr", tableElementReader);
        tagActionList.put("tableStyleId", tableElementReader);
        tagActionList.put("tblGrid", tableElementReader);
        tagActionList.put("gridCol", tableElementReader);
        tagActionList.put("tr", tableElementReader);
        tagActionList.put("tc", tableElementReader);
        tagActionList.put("tcPr", tableElementReader);

        tagActionList.put("relIds", new RelIdsAction(this));
    }

    /**
     * Custom show, slide range, animation and timing elements, plus the media file elements.
     */
    private void initTagActionsOnXShowMode() {
        tagActionList.put("sldAll", new SldAllAction(this));
        tagActionList.put("sldRg", new SldRgAction(this));
        tagActionList.put("custShow", new CustShowAction(this));
        tagActionList.put("custShowLst", new CustShowLstAction(this));

        // Animation
        tagActionList.put("anim", elementReader);
        // Every name from here to the end of this block goes to the one elementReader, which must
        // branch on the local name it receives.
        tagActionList.put("animClr", elementReader);
        tagActionList.put("animEffect", elementReader);
        tagActionList.put("animMotion", elementReader);
        tagActionList.put("animRot", elementReader);
        tagActionList.put("animScale", elementReader);
        tagActionList.put("attrName", elementReader);
        tagActionList.put("attrNameLst", elementReader);
        tagActionList.put("audio", elementReader);
        tagActionList.put("bldAsOne", elementReader);
        tagActionList.put("bldDgm", elementReader);
        tagActionList.put("bldGraphic", elementReader);
        tagActionList.put("bldLst", elementReader);
        tagActionList.put("bldOleChart", elementReader);
        tagActionList.put("bldP", elementReader);
        tagActionList.put("bldSub", elementReader);
        tagActionList.put("blinds", elementReader);
        tagActionList.put("boolVal", elementReader);
        tagActionList.put("by", elementReader);
        tagActionList.put("cBhvr", elementReader);
        tagActionList.put("charRg", elementReader);
        tagActionList.put("checker", elementReader);
        tagActionList.put("childTnLst", elementReader);
        tagActionList.put("circle", elementReader);
        tagActionList.put("clrVal", elementReader);
        tagActionList.put("cmd", elementReader);
        tagActionList.put("cMediaNode", elementReader);
        tagActionList.put("comb", elementReader);
        tagActionList.put("cond", elementReader);
        tagActionList.put("cover", elementReader);
        tagActionList.put("cTn", elementReader);
        tagActionList.put("cut", elementReader);
        tagActionList.put("diamond", elementReader);
        tagActionList.put("dissolve", elementReader);
        tagActionList.put("endCondLst", elementReader);
        tagActionList.put("endSnd", elementReader);
        tagActionList.put("endSync", elementReader);
        tagActionList.put("excl", elementReader);
        tagActionList.put("fade", elementReader);
        tagActionList.put("fltVal", elementReader);
        tagActionList.put("from", elementReader);
        tagActionList.put("graphicEl", elementReader);
        tagActionList.put("hsl", elementReader);
        tagActionList.put("inkTgt", elementReader);
        tagActionList.put("intVal", elementReader);
        tagActionList.put("iterate", elementReader);
        tagActionList.put("newsflash", elementReader);
        tagActionList.put("nextCondLst", elementReader);
        tagActionList.put("oleChartEl", elementReader);
        tagActionList.put("par", elementReader);
        tagActionList.put("plus", elementReader);
        tagActionList.put("prevCondLst", elementReader);
        tagActionList.put("pRg", elementReader);
        tagActionList.put("progress", elementReader);
        tagActionList.put("pull", elementReader);
        tagActionList.put("push", elementReader);
        tagActionList.put("random", elementReader);
        tagActionList.put("randomBar", elementReader);
        tagActionList.put("rCtr", elementReader);
        tagActionList.put("rgb", elementReader);
        tagActionList.put("rtn", elementReader);
        tagActionList.put("seq", elementReader);
        tagActionList.put("set", elementReader);
        tagActionList.put("sldTgt", elementReader);
        tagActionList.put("snd", elementReader);
        tagActionList.put("sndAc", elementReader);
        tagActionList.put("sndTgt", elementReader);
        tagActionList.put("split", elementReader);
        tagActionList.put("spTgt", elementReader);
        tagActionList.put("stCondLst", elementReader);
        tagActionList.put("strips", elementReader);
        tagActionList.put("strVal", elementReader);
        tagActionList.put("stSnd", elementReader);
        tagActionList.put("subSp", elementReader);
        tagActionList.put("subTnLst", elementReader);
        tagActionList.put("tav", elementReader);
        tagActionList.put("tavLst", elementReader);
        tagActionList.put("tgtEl", elementReader);
        tagActionList.put("tmAbs", elementReader);
        tagActionList.put("tmPct", elementReader);
        tagActionList.put("tmpl", elementReader);
        tagActionList.put("tmplLst", elementReader);
        tagActionList.put("tn", elementReader);
        tagActionList.put("tnLst", elementReader);
        tagActionList.put("to", elementReader);
        tagActionList.put("txEl", elementReader);
        tagActionList.put("val", elementReader);
        tagActionList.put("video", elementReader);
        tagActionList.put("wedge", elementReader);
        tagActionList.put("wheel", elementReader);
        tagActionList.put("wipe", elementReader);
        tagActionList.put("zoom", elementReader);

        // Media file references get dedicated actions instead of elementReader.
        tagActionList.put("videoFile", new VideoFileAction(this));
        tagActionList.put("audioFile", new AudioFileAction(this));
        tagActionList.put("wavAudioFile", new WavAudioFileAction(this));
    }

    /**
     * Drops the owning handler, the action map and both readers. After this, getShowDocument and
     * any method that reaches pptxHandler or a reader throws NullPointerException, and start only
     * logs each element as unmapped.
     */
    public void close() {
        pptxHandler = null;
        tagActionList.clear();
        elementReader = null;
        tableElementReader = null;
    }

    /**
     * Type 0 makes a Slide carrying the id that makeSlideList set just before, type 1 a Layout and
     * type 2 a Master, each taking the next value of its shared counter. Any other type leaves the
     * current slide unchanged. The new object is only held as current here and is not added to the
     * document.
     */
    public void startMakeSlideList(int type) {
        if (ShowSystemProperties.DEBUG_XML) {
            TFLog.info(TFLog.Category.SHOW, " startMakeSlideList state is ( 0:slide 1:layout 2:master ) " + type);
        }

        switch (type) {
            case 0: // slide
                currentSlide = new Slide(getShowDocument());
                currentSlide.setSlideId(currentSlideId);
                // Only real slides advance this count, which getSlideIndex reports.
                makedSlideIndex++;
                break;
            case 1: // layout
                currentSlide = new Layout(getShowDocument());
                // Pre-incremented and shared with addLayoutIdList, so this id follows the ids
                // already used by the placeholder layouts created there.
                currentSlide.setSlideId(++layoutIndex);
                break;
            case 2: // master
                currentSlide = new Master(getShowDocument());
                currentSlide.setSlideId(++masterIndex);
                break;
            default:
                break;
        }
    }

    /**
     * After this, getCurrentSlide returns null, and isMasterParse, isLayoutParse and isSlideParse
     * throw until the next startMakeSlideList.
     */
    public void endMakeSlideList() {
        currentSlide = null;
    }

    public Slide getCurrentSlide() {
        return currentSlide;
    }

    public void setCurrentSlide(Slide slide) {
        currentSlide = slide;
    }

    public int getSlideIndex() {
        return makedSlideIndex;
    }

    /**
     * Acts only while a table is being built and the top table element is a cell's properties.
     * Otherwise the line properties are ignored. A solid-filled line becomes a cell border, and
     * any other fill, or no fill, removes that border side.
     */
    public void setLineContext(String border, DrawingMLCTLineProperties lineProperties) {
        if (isTableMaking()) {
            TableElement element = tableElementReader.peekElement();
            if (element instanceof TableCellProperties) {
                DrawingMLEGLineFillProperties fillProperty = lineProperties.getEGLineFillProperties();

                // Line Color
                if (fillProperty != null && fillProperty.getObject() instanceof DrawingMLCTSolidColorFillProperties) {
                    TableLineContext lineContext = new TableLineContext();

                    // Line Width
                    DrawingMLSTLineWidth stLineWidth = lineProperties.getW();
                    if (stLineWidth != null)
                        lineContext.setLineWidth(UnitConverter.convert(stLineWidth.getValue().getValue().intValue(), 3, 4));

                    // Line Dash
                    DrawingMLEGLineDashProperties dashProperty = lineProperties.getEGLineDashProperties();
                    if (dashProperty != null) {
                        STPresetLineDashVal lineDashVal = STPresetLineDashVal.getValue(((DrawingMLCTPresetLineDashProperties)dashProperty.getObject()).getVal());
                        lineContext.setLineDashVal(lineDashVal);
                    }

                    // The compound style is set to a single line whatever the file says.
                    lineContext.setCompoundLine(STCompoundLine.SingleLine);

                    DrawingMLEGColorChoice color = ((DrawingMLCTSolidColorFillProperties)fillProperty.getObject()).getEGColorChoice();
                    // Without a colour choice in the solid fill, the border falls back to black.
                    if (color != null) {
                        lineContext.setLineColor(DrawingMLThemeUtil.convertEGColorChoice(color).getResultMSOColor());
                    } else {
                        lineContext.setLineColor(MSOColor.BLACK);
                    }
                    // The border name passed in selects which side of the cell is written or
                    // cleared.
                    TableBorder.TableBorderType type = TableBorder.TableBorderType.getBorderType(border);
                    TableBorder.createCellBorder((TableCellProperties) element, lineContext, type);
                } else {
                    // Remove border
                    TableBorder.TableBorderType type = TableBorder.TableBorderType.getBorderType(border);
                    TableBorder.createCellBorder((TableCellProperties)element, null, type);
                }
            }
        }
    }

    /**
     * Routes a picture fill to one of three targets in order: the top table element while a table
     * is being built, the open group when the fill sits directly in group shape properties, and
     * otherwise the current slide's background. Inside a table the group check is never reached. A
     * table element that is neither cell nor table properties drops the fill.
     */
    public void setBlipFormat(BlipFormat blipFormat) {
        if (isTableMaking()) {
            TableElement element = tableElementReader.peekElement();
            if (element instanceof TableCellProperties) {
                TableFillContext fillContext = TableFillContext.blipFormatToFillContext(blipFormat);
                ((TableCellProperties)element).setFillContext(fillContext);
            } else if (element instanceof TableProperties) {
                TableFillContext fillContext = TableFillContext.blipFormatToFillContext(blipFormat);
                ((TableProperties)element).setFillContext(fillContext);
            }
        } else if (isGroupChildProperty()) {
            if (getCurrentGroupShapeData() != null) {
                // Written straight to the field, because ShapeData has no setter for the group
                // picture.
                getCurrentGroupShapeData().groupBlip = blipFormat;
            }
        } else {
            // Any picture fill outside a table or group properties is taken as the slide
            // background, so a current slide must exist here.
            getCurrentSlide().getBackground().setBlipFormat(blipFormat);
        }
    }

    /**
     * Same routing as setBlipFormat, for ordinary fills. A fill stored on a group here is what
     * child shapes later copy through setPropertiesFromParent.
     */
    public void setFillFormat(FillFormat format) {
        if (isTableMaking()) {
            TableElement element = tableElementReader.peekElement();
            if (element instanceof TableCellProperties) {
                TableFillContext fillContext = TableFillContext.fillFormatToFillContext(format);
                ((TableCellProperties)element).setFillContext(fillContext);
            } else if (element instanceof TableProperties) {
                TableFillContext fillContext = TableFillContext.fillFormatToFillContext(format);
                ((TableProperties)element).setFillContext(fillContext);
            }
        } else if (isGroupChildProperty()){
            if(getCurrentGroupShapeData() != null) {
                getCurrentGroupShapeData().setGroupFill(format);
            }
        } else {
            getCurrentSlide().getBackground().setFillFormat(format);
        }
    }

    /**
     * True only when the immediate parent element is exactly grpSpPr. A fill found deeper, or in
     * other shape properties, does not count.
     */
    private boolean isGroupChildProperty(){
        return getPptxHandler().getParentTag().equals("grpSpPr");
    }

    /**
     * Looks up the relationship in the current part, reads the whole image part into memory,
     * detects the format and adds the picture to the document's blip store, returning the store
     * index. It returns 0 when the relationship is missing, is not an image, has no stream, has an
     * unknown format, or when anything is thrown, which is logged.
     */
    public int getImageIndexFromRelationId(String relationId) {
        CT_Relationships rels = getPptxHandler().getCurrentStreamRelationships();
        CT_Relationship rel = rels.getByID(relationId);
        if (rel != null) {
            try {
                if (rel.getType().equals(PptxConstants.TYPE_IMAGE)) {
                    InputStream imageStream = getPptxHandler().getPackageReader().getPartStreamByID(rels, relationId, PptxConstants.TYPE_IMAGE, null);
                    if (imageStream != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        IoUtil.copy(imageStream, baos);
                        ByteArrayRoBinary binary = RoBinary.createByteArrayBinary(baos.toByteArray());
                        int imageFormatType = TFImageFormatManager.getImageFormatType(binary);
                        // A format type of -1 marks bytes the format manager does not recognise.
                        // The streams are closed and no picture is stored.
                        if (imageFormatType == -1) { // unknown image format
                            imageStream.close();
                            baos.close();
                            return 0;
                        }
                        TFPicture image = new TFPicture(binary, imageFormatType);
                        imageStream.close();
                        baos.close();
                        // Streams are closed before the picture is stored. The binary already
                        // holds its own copy of the bytes from toByteArray.
                        return getShowDocument().getBlipStore().addImage(image);
                    }
                }
            } catch (Throwable ex) {
                TFLog.warn(TFLog.Category.SHOW, ex.getMessage(), ex);
            }
        }
        return 0;
    }

    /**
     * Renders the preset pattern with null colours into a picture and stores it, returning the
     * blip store index.
     */
    public int getImageIndexFromPatternIndex(int preset) {
        PatternFillEffect effect = new PatternFillEffect(preset, null, null);
        TFPicture image = effect.getPicture();
        return getShowDocument().getBlipStore().addImage(image);
    }

    /**
     * The current slide builds the shape for the given type code. setCurrentShape then makes it
     * current and attaches it to the innermost open group or to the slide.
     */
    public DefaultShape createShape(int shapeType) {
        DefaultShape shape = (DefaultShape)getCurrentSlide().create(shapeType, false, false);
        setCurrentShape(shape);
        return shape;
    }

    /**
     * The drawing id becomes the shape id directly. The shape is attached through setCurrentShape
     * like any other.
     */
    public DefaultShape createMediaShape(long drawingId) {
        ShowMediaShape shape = new ShowMediaShape();
        shape.setShapeID(drawingId);
        setCurrentShape(shape);
        return shape;
    }

    /**
     * Because setCurrentShape pushes groups, every shape created afterwards becomes a child of
     * this group until endGroupShape pops it.
     */
    public DefaultShape createGroupShape() {
        GroupShape shape = new GroupShape();
        setCurrentShape(shape);
        return shape;
    }

    /**
     * The container is resolved before a group is pushed. That order makes a new group the child
     * of the enclosing group or slide. Pushing first would make the group its own container.
     */
    private void setCurrentShape(IShape shape) {
        currentShapeData = new ShapeData(shape);
        IDrawingContainer container = getCurrentContainer();
        shape.setContainer(container);
        // Containers other than a group or a slide receive the container link but the shape is not
        // added to them.
        if (container instanceof GroupShape) {
            ((GroupShape)container).addChild(shape);
        } else if (container instanceof Slide) {
            ((Slide)container).addObject(shape);
        }

        if (shape instanceof GroupShape) {
            groupShapeStack.push(currentShapeData);
        }
    }

    /**
     * The innermost open group wins, otherwise the current slide. The cast holds because only
     * GroupShape instances are ever pushed onto the stack.
     */
    public IDrawingContainer getCurrentContainer() {
        // container
        GroupShape groupShape = (GroupShape)getCurrentGroupShape();
        IDrawingContainer container = (groupShape == null) ? getCurrentSlide() : (IDrawingContainer)groupShape;
        return container;
    }

    /**
     * For an open group, stores the child coordinate space from the transform as a rectangle for
     * endGroupShape, then sets the group's own bounds, rotation and flips. With no group open, the
     * same values go to the current shape, but only while a graphic frame element is being
     * handled. A null rotation or flip leaves the shape's value as it was.
     */
    public void setGroupBounds(DrawingMLCTGroupTransform2DTagHandler grFrmHandler) {
        IShape targetShape = getCurrentGroupShape();
        ShapeContext spctx = grFrmHandler.getResultShapeContext();
        if (targetShape != null) {
            IClientBounds bounds = spctx.getBounds();
            double x = spctx.getCoordSpace().getLeft();
            double y = spctx.getCoordSpace().getTop();
            double w = spctx.getCoordSpace().getWidth();
            double h = spctx.getCoordSpace().getHeight();
            // This rectangle is the space in which the group's children are positioned.
            // endGroupShape rescales each child against it.
            Rectangle2D.Double rect = new Rectangle2D.Double(x, y, w, h);

            getCurrentGroupShapeData().setGroupChildBounds(rect);
            targetShape.setBounds(bounds);

            Double rotation = spctx.getDrawingMLRotation();
            if (rotation != null) targetShape.setRotation(rotation);

            // flip
            if(spctx.getFlipH() != null) targetShape.setFlipH(spctx.getFlipH());
            if(spctx.getFlipV() != null) targetShape.setFlipV(spctx.getFlipV());
        } else {
            if (getPptxHandler().getDefaultPptxHandler().isGraphicFrameTagHanding()) {
                targetShape = getCurrentShape();
                if (targetShape != null) {
                    targetShape.setBounds(spctx.getBounds());
                    Double rotation = spctx.getDrawingMLRotation();
                    if (rotation != null) targetShape.setRotation(rotation);

                    // flip
                    if(spctx.getFlipH() != null) targetShape.setFlipH(spctx.getFlipH());
                    if(spctx.getFlipV() != null) targetShape.setFlipV(spctx.getFlipV());
                }
            }
        }
    }

    /**
     * Replaces each direct child's bounds with ratio bounds relative to the group's child
     * coordinate rectangle, then closes the group. setGroupBounds must have run for this group
     * first. A child whose bounds are not FloatRectangularBounds passes null to createRatioBounds.
     * A nested group is converted here as an ordinary child, because its own end has already run
     * while it was still on top of the stack.
     */
    public void endGroupShape() {
        GroupShape groupObj = (GroupShape)getCurrentGroupShape();
        Rectangle2D.Double rect = getCurrentGroupShapeData().getGroupChildBounds();
        int childCount = groupObj.getChildren().size();
        for (int i = 0; i < childCount; i++) {
            IShape childObj = groupObj.getChild(i);
            Rectangle2D childBounds = null;
            if (childObj.getBounds() instanceof FloatRectangularBounds) {
                childBounds = ((FloatRectangularBounds)childObj.getBounds()).getBounds2D();
            }
            childObj.setBounds(new ChildBounds(DrawingUtil.createRatioBounds(rect, childBounds)));
        }

        // Popping makes the enclosing group, or the slide, the container for the shapes that
        // follow.
        groupShapeStack.pop();
    }

    public ShapeData getCurrentGroupShapeData() {
        // Null when no group is open.
        return groupShapeStack.isEmpty() ? null : groupShapeStack.peek();
    }

    public IShape getCurrentGroupShape() {
        return groupShapeStack.isEmpty() ? null : groupShapeStack.peek().getShape();
    }

    public ShapeData getCurrentShapeData() {
        return currentShapeData;
    }

    /**
     * Ends text mode, so the next createShowText outside a table starts a new document.
     */
    public void clearCurrentText() {
        currentText = null;
    }

    /**
     * Forgets the current shape and its text. The group stack is untouched, so open groups stay
     * open.
     */
    public void clearCurrentShapeData() {
        currentText = null;

        currentShapeData = null;
    }

    /**
     * Attributes for the paragraph-break character that the next paragraph will insert.
     * convertParagraphText sets them at the end of each paragraph and createShowText resets them.
     */
    private SimpleAttributeSet newLineCharAttribute = null;
    /**
     * Applies any pending end-of-paragraph attributes to one character position at the end of the
     * current document, then clears them, so the last paragraph's end properties are not lost when
     * no further paragraph follows.
     */
    public void clearCurrentAttribue() {
        if (newLineCharAttribute != null) {
            DefaultStyledDocument doc = getCurrentShowText();
            getCurrentShowText().setCharacterAttributes1(doc.getLength(), 1, newLineCharAttribute, false);
            newLineCharAttribute = null;
        }
    }

    public IShape getCurrentShape() {
        return (currentShapeData != null) ? currentShapeData.getShape() : null;
    }

    public DrawingMLTagHandler<?> getLastDrawinghHandler() {
        return lastDrawingHandler;
    }

    public void setLastDrawingHandler(DrawingMLTagHandler<?> handler) {
        lastDrawingHandler = handler;
    }

    /**
     * Table text always gets a new document of text type 4, bound to the master's OTHER style and
     * attached to the table cell on top of the reader's stack. Shape text gets a new document only
     * when no text is active, wrapped in a client textbox on the current shape. Otherwise the
     * active document is returned unchanged and isAutofit has no effect. Pending newline
     * attributes are reset first so none carry over from a previous shape.
     */
    public DefaultStyledDocument createShowText(boolean isAutofit) {
        newLineCharAttribute = null;
        if (isTableMaking()) {                
            currentText = new DefaultStyledDocument();
            currentText.setTextType(4);
            // Only table master text is needed
            IDrawingContainer container = getCurrentShape().getContainer();
            Master master = ShowDocUtil.getMaster(getShowDocument(), container);
            currentText.setResolverStyle(MasterStyleTextType.OTHER, master, getShowDocument());
            currentText.setShapeObject(getCurrentShape());
            TableElement element = getTableElementReader().peekElement();
            if (element instanceof TableCell) {
                TableCell cell = (TableCell)element;
                // The text body is tagged with the local name of the element being handled when
                // this runs.
                TextBody textBody = new TextBody(lastLocalName);
                textBody.setDefaultStyledDocument(currentText);
                cell.setTextBody(textBody);
            }
        } else if (!isInMakeText()) {
            currentText = ShowUtil.createTextDoc(getShowDocument(), isAutofit);
            currentText.setShapeObject(getCurrentShape());
            ShowClientTextbox textBox = new ShowClientTextbox(currentText);                
            getCurrentShape().setClientTextbox(textBox);
        }
        return currentText;
    }

    public DefaultStyledDocument getCurrentShowText() {
        return currentText;
    }

    // resolve layout placeholders against the master placeholders
    public void makeLayout() {
        // For each placeholder on the layout, looks up the master placeholder of the same type and
        // makes it the resolve parent, so missing layout values fall back to the master. Shapes
        // that are not placeholders, and placeholders with no match, are left alone. The current
        // slide is ended at the end, so this must be the last call made for a layout.
        Layout layout = (Layout)getCurrentSlide();
        Master master = getShowDocument().getMaster(layout);
        IShapeList shapeList = layout.getShapeList();

        // make resolve shape
        for (int i = 0; i < shapeList.size(); i++) {
            IShape shape = shapeList.get(i);
            if (!PlaceholderUtil.isPlaceholder(shape)) {
                continue;
            }
            IShape resolveShape = PlaceholderUtil.findPlaceholderShape(master, PlaceholderUtil.getPlaceholderType(shape));
            if (resolveShape != null) {
                shape.setResolveParent(resolveShape);
                // The master's shape type is copied unless it is 1, in which case the layout shape
                // keeps its own type.
                if (resolveShape.getShapeType() != 1) {
                    shape.setShapeType(resolveShape.getShapeType());
                }
            }
        }

        endMakeSlideList();
    }

    public boolean isMasterParse() {
        // Needs a current slide and throws otherwise. The same holds for the two checks below.
        return this.getCurrentSlide().isMaster();
    }

    public boolean isSlideParse() {
        // A slide parse means the current slide is neither a master nor a layout.
        return !this.getCurrentSlide().isMaster() && !this.getCurrentSlide().isLayout();
    }

    public boolean isLayoutParse() {
        return this.getCurrentSlide().isLayout();
    }

    /**
     * Chooses the work by tag. defaultTextStyle builds the document's nine level styles and
     * derives default character, paragraph and language attributes. titleStyle, bodyStyle and
     * otherStyle build master styles, and otherStyle also links the date-time, footer and
     * slide-number styles. lstStyle builds placeholder styles on a master or a layout. Any other
     * tag name, and lstStyle while parsing a slide, does nothing.
     */
    public void makeMasterTextStyles(String tagName, DrawingMLCTTextListStyle listStyle) {
        if (tagName.equals("defaultTextStyle")) {
            // default
            ShowDoc showDocument = getShowDocument();
            makeMasterLevelStyle(showDocument, showDocument,
                    MasterStyleTextType.DEFAULT, listStyle, true);
            
            // Default character style
            Style defaultStyle = showDocument.getMasterTextStyle(0);
            // The document's default character style is derived from level 0 of the style just
            // built.
            SimpleAttributeSet characterAttribute = new SimpleAttributeSet();
            
            boolean isDefined = ShowStyleConstants.isBold(defaultStyle); 
            // Bold is written whether true or false. Italic, underline and shadow below are
            // written only when true.
            ShowStyleConstants.setBold(characterAttribute, isDefined);
            isDefined = ShowStyleConstants.isItalic(defaultStyle);
            if (isDefined)
                ShowStyleConstants.setItalic(characterAttribute, isDefined);
            isDefined = ShowStyleConstants.isUnderline(defaultStyle);
            if (isDefined)
                ShowStyleConstants.setUnderline(characterAttribute, isDefined);
            isDefined = ShowStyleConstants.isShadow(defaultStyle);
            if (isDefined)
                ShowStyleConstants.setShadow(characterAttribute, isDefined);
            // Font size and colour are copied only when level 0 defines them, so the default
            // attributes stay minimal.
            if (defaultStyle.isDefined(ShowStyleConstants.FontSize))
                ShowStyleConstants.setFontSize(characterAttribute, ShowStyleConstants.getFontSize(defaultStyle));
            if (defaultStyle.isDefined(ShowStyleConstants.FontColorIndex))
                ShowStyleConstants.setFontColorIndex(characterAttribute, ShowStyleConstants.getFontColorIndex(defaultStyle));
            
            // Default paragraph style
            SimpleAttributeSet paragraphAttribute = new SimpleAttributeSet();
            
            if (defaultStyle.isDefined(ShowStyleConstants.Alignment)) {
                ShowStyleConstants.setAlignment(paragraphAttribute, ShowStyleConstants.getAlignment(defaultStyle));
            }
            ShowDoc showDoc = getShowDocument();
            showDoc.setDefaultCharacterStyle(characterAttribute);
            showDoc.setDefaultParagraphStyle(paragraphAttribute);            

            // Default language
            DrawingMLCTTextParagraphProperties defaultPProperties = listStyle.getDefPPr(); 
            if (defaultPProperties != null) {
                DrawingMLCTTextCharacterProperties defaultRProperties = defaultPProperties.getDefRPr();
                if (defaultRProperties != null) {
                    String lang = defaultRProperties.getLang();
                    if (lang != null) {
                        String[] langStrings = lang.split("-");
                        // Only tags with exactly two hyphen-separated parts are used. "en-US"
                        // becomes Locale("en", "US"), while "en" or a three-part tag sets no
                        // language.
                        if (langStrings.length == 2) {
                            Locale locale = new Locale(langStrings[0], langStrings[1]); 
                            int languageID = LanguageCode.getLanguageCode(locale);
                            SimpleAttributeSet spectInfoAttribute = new SimpleAttributeSet();
                            // CJK locales get alternate language id 1033 and others get 0, with
                            // the main id from LanguageCode in both cases.
                            if (TFLocale.isCJK(locale)) {
                                ShowStyleConstants.setLanguageID(spectInfoAttribute, languageID);
                                ShowStyleConstants.setAltLanguageID(spectInfoAttribute, 1033);                            
                            } else {
                                ShowStyleConstants.setLanguageID(spectInfoAttribute, languageID);
                                ShowStyleConstants.setAltLanguageID(spectInfoAttribute, 0x0000);                            
                            }
                            getShowDocument().setDefaultSpecInfoStyle(spectInfoAttribute);
                        }
                    }    
                }
            }

        } else if (tagName.equals("titleStyle")) {
            // title style
            if (isMasterParse()) {
                IMasterTextStyle masterElement = (Master)getCurrentSlide();
                Style titleStyle = masterElement.addMasterTextStyle(MasterStyleTextType.TITLE, 0, null);
                makeMasterTextStyle(titleStyle, 0, listStyle.getLvl1pPr(), true);
            }

        } else if (tagName.equals("bodyStyle")) {
            // body style
            if (isMasterParse()) {
                Master master = (Master)getCurrentSlide();
                // The master serves as both target and parent, so level styles get no parent from
                // another element and inherit level to level instead.
                makeMasterLevelStyle(master, master, MasterStyleTextType.BODY, listStyle, true);
            }
        } else if (tagName.equals("otherStyle")) {
            // other style
            if (isMasterParse()) {
                Master master = (Master)getCurrentSlide();
                makeMasterLevelStyle(master, master, MasterStyleTextType.OTHER, 
                        listStyle, true);
                
                // date-time, footer and slide-number styles resolve to the other style
                
                for(int level = 0; level < 9; level++) {
                    Style dateAndTimeStyle = master.getMasterTextStyle(MasterStyleTextType.DATEANDTIME, level);                    
                    if (level == 0 && dateAndTimeStyle == null) {
                        dateAndTimeStyle = master.addMasterTextStyle(MasterStyleTextType.DATEANDTIME, level, null);
                    }
                    Style otherStyle = master.getMasterTextStyle(MasterStyleTextType.OTHER, level);
                    if (dateAndTimeStyle != null && otherStyle != null) {
                        dateAndTimeStyle.setResolveParent(otherStyle);
                    }
                }
                
                // Same linking for footer styles. A level-0 footer style is created if missing, so
                // footers always resolve to the OTHER style.
                for(int level = 0; level < 9; level++) {
                    Style footerStyle = master.getMasterTextStyle(MasterStyleTextType.FOOTER, level);
                    if (level == 0 && footerStyle == null) {
                        footerStyle = master.addMasterTextStyle(MasterStyleTextType.FOOTER, level, null);
                    }
                    Style otherStyle = master.getMasterTextStyle(MasterStyleTextType.OTHER, level);
                    if (footerStyle != null && otherStyle != null) {
                        footerStyle.setResolveParent(otherStyle);
                    }
                }
                
                // Same linking for slide-number styles.
                for(int level = 0; level < 9; level++) {
                    Style sliderNumberStyle = master.getMasterTextStyle(MasterStyleTextType.SLIDENUMBER, level);
                    if (level == 0 && sliderNumberStyle == null) {                        
                        sliderNumberStyle = master.addMasterTextStyle(MasterStyleTextType.SLIDENUMBER, level, null);                   
                    }
                    Style otherStyle = master.getMasterTextStyle(MasterStyleTextType.OTHER, level);
                    if (sliderNumberStyle != null && otherStyle != null) {
                        sliderNumberStyle.setResolveParent(otherStyle);
                    }
                }
            }
        } else if (tagName.equals("lstStyle")) {
            // list style
            if (isMasterParse()) {
                // on the shape                    
                int placeholderType = PlaceholderUtil.getPlaceholderType(getCurrentShape());
                if (PlaceholderUtil.isHeaderFooterPlaceholderType(placeholderType)) {
                    Master master = (Master) getCurrentSlide();
                    Style resolveStyle = getShowDocument().getMasterTextStyle(MasterStyleTextType.DEFAULT, 0);
                    Style placeholderStyle = master.addMasterTextStyle(
                            MasterStyleTextType.getMasterTextStyleType(placeholderType), 0, resolveStyle);
                    makeMasterTextStyle(placeholderStyle, 0, listStyle.getLvl1pPr(), true);
                }
            } else if (isLayoutParse()) {                    
                // on the shape
                DefaultStyledDocument doc = getCurrentShowText();
                int placeholderType = PlaceholderUtil.getPlaceholderType(getCurrentShape());
                makeMasterLevelStyle(doc, getShowDocument().getMaster((Layout) getCurrentSlide()), MasterStyleTextType
                        .getMasterTextStyleType(placeholderType), listStyle, false);
            }
        }
    }

    /**
     * Does nothing when the level has no properties, so the style keeps whatever was copied into
     * it. Paragraph properties are converted first, then the default run properties nested in
     * them.
     */
    private void makeMasterTextStyle(Style style, int level, DrawingMLCTTextParagraphProperties properties, 
            boolean masterStyle) {
        if (properties != null) {
            ShowStyleConstants.setLevel(style, level);
            FontCollection fontList = getShowDocument().getFontList();
            PptxUtilities.convertParagraphTextStyle(style, properties, fontList, getPptxHandler(), masterStyle);
            PptxUtilities.convertRunTextStyle(style, properties.getDefRPr(), fontList, masterStyle);
        }
    }

    /**
     * Starts from the shape's existing text format when it has one, so repeated calls merge. Where
     * the file gives no autofit, wrap or anchor, shapes that are not placeholders get explicit
     * defaults, while placeholders leave the value unset so it is inherited. The format is stored
     * only when something was set.
     */
    public void convertTextBodyProperty(DrawingMLCTTextBodyProperties textBodyProperties) {
        boolean isPlaceholder = PlaceholderUtil.isPlaceholder(getCurrentShape());
        // textformat 
        TextFormat textFormat;
        if (getCurrentShape().isDefined(IShape.TEXT_FORMAT))
            textFormat = getCurrentShape().getTextFormat();
        else
            textFormat = new TextFormat();

        // text auto fit
        if (textBodyProperties.getEGTextAutofit() != null) {
            // Only the shape-autofit kind turns fit-to-shape on. Any other autofit element turns
            // it off.
            boolean isAutofit = textBodyProperties.getEGTextAutofit().getObject() instanceof DrawingMLCTTextShapeAutofit;
            textFormat.setFitTextToShape(isAutofit);
        } else if (!isPlaceholder) {
            textFormat.setFitTextToShape(false);
        }

        // vertical
        DrawingMLSTTextVerticalType verticalType = textBodyProperties.getVert();
        if (verticalType != null) {
            textFormat.setFlowType(verticalType.getPPT2003Value());
        }

        // wrap
        String wrap = textBodyProperties.getWrap();
        if (wrap != null) {
            // "square" gives 0 and "none" gives 2. Any other value also gives 0.
            textFormat.setWrapMode(wrap.equals("square") ? 0 : wrap.equals("none") ? 2 : 0);
        } else if (!isPlaceholder) {
            textFormat.setWrapMode(0);
        }

        // anchor type
        String anchor = textBodyProperties.getAnchor();
        if (anchor != null) {
            // anchorCtr true shifts the codes: "t", "ctr" and "b" give 3, 4 and 5 instead of 0, 1
            // and 2. Unknown anchor values give 0. For example, anchor "b" with anchorCtr true
            // stores 5.
            int typeAnchor = 0;
            if (textBodyProperties.getAnchorCtr() != null) {
                if (textBodyProperties.getAnchorCtr()) {
                    if (anchor.equals("t"))
                        typeAnchor = 3;
                    else if (anchor.equals("ctr"))
                        typeAnchor = 4;
                    else if (anchor.equals("b"))
                        typeAnchor = 5;
                    else
                        typeAnchor = 0;
                } else {
                    if (anchor.equals("t"))
                        typeAnchor = 0;
                    else if (anchor.equals("ctr"))
                        typeAnchor = 1;
                    else if (anchor.equals("b"))
                        typeAnchor = 2;
                    else
                        typeAnchor = 0;
                }
            } else {
                if (anchor.equals("t"))
                    typeAnchor = 0;
                else if (anchor.equals("ctr"))
                    typeAnchor = 1;
                else if (anchor.equals("b"))
                    typeAnchor = 2;
                else
                    typeAnchor = 0;
            }

            textFormat.setAnchorType(typeAnchor);
        } else if (!isPlaceholder && textBodyProperties.getAnchorCtr() == null) {
            textFormat.setAnchorType(0);
        }
        
        
        // margin 
        Insets insets = textFormat.getMargin();
        int top = insets.top;
        int left = insets.left;
        int bottom = insets.bottom;
        int right = insets.right;

        top = (textBodyProperties.getTIns() != null) ? 
              UnitConverter.convert(textBodyProperties.getTIns().getValue().intValue(), 3, 2) : top;
        left = (textBodyProperties.getLIns() != null) ?
               UnitConverter.convert(textBodyProperties.getLIns().getValue().intValue(), 3, 2) : left;
        bottom = (textBodyProperties.getBIns() != null) ? 
                 UnitConverter.convert(textBodyProperties.getBIns().getValue().intValue(), 3, 2) : bottom;
        right = (textBodyProperties.getRIns() != null) ? 
                UnitConverter.convert(textBodyProperties.getRIns().getValue().intValue(), 3, 2) : right;
        insets = new Insets(top, left, bottom, right);
        textFormat.setMargin(insets);

        if (textBodyProperties.getRot() != null) {
            // font rotation is a count of quarter turns (0 ~ 3)
            int fontRotation = (4 - ((int)textBodyProperties.getRot().getValueInDegree() + 45) / 90) % 4;
            textFormat.setFontRotation(fontRotation);
        }

        // An empty format is not stored, so the shape does not gain an empty text format.
        if (!textFormat.isEmpty()) {
            getCurrentShape().setTextFormat(textFormat);            
        }
    }


    public void convertTextCharType() {
        DefaultStyledDocument doc = getCurrentShowText();
        // Both conversions are skipped for a missing or empty document.
        if (doc != null && doc.getLength() > 0) {
            TextDocumentUtilities.convertFontCharType(doc);
            TextDocumentUtilities.convertSymbolChar(doc);
        }
    }

    /**
     * Appends one paragraph to the current document. It inserts a break carrying the previous
     * paragraph's end attributes, sets this paragraph's attributes, appends each run (field, text
     * or line break) with its character attributes, and finally records the end attributes for the
     * next break. createShowText must have run first.
     */
    public void convertParagraphText(DrawingMLCTTextParagraph textParagraph) {
        DrawingMLCTTextParagraphProperties paragraphProperties = textParagraph.getPPr();
        DefaultStyledDocument doc = getCurrentShowText();

        // title placeholders always use level 0
        if (paragraphProperties != null) {
            DrawingMLSTTextIndentLevelType textIndentLevelType = paragraphProperties.getLvl();
            if (textIndentLevelType != null) {
                if (PlaceholderUtil.isTitlePlaceholder(getCurrentShape()))
                    textIndentLevelType.setValue(0);
            }
        }

        // paragraph style
        SimpleAttributeSet paragraphStyle = new SimpleAttributeSet();
        if (paragraphProperties != null) {
            PptxUtilities.convertParagraphTextStyle(paragraphStyle, paragraphProperties, getShowDocument()
                    .getFontList(), getPptxHandler(), false);            
        }

        // add newline character
        int length = doc.getLength();
        // A break is inserted when text exists or end attributes are pending. If the first
        // paragraph was empty but had end properties, the second paragraph still starts on its own
        // line.
        if (length > 0  || newLineCharAttribute != null ) {
            TextDocumentUtilities.insertDocumentText(doc, length, "\n", newLineCharAttribute);
            if(newLineCharAttribute != null) {
                doc.setCharacterAttributes1(length, 1, newLineCharAttribute, false);
            }
        }

        // The flag passed differs between the first paragraph of an empty document and later ones.
        // In both cases the attributes are set at the current end position.
        if (doc.getLength() == 0) {
            doc.setParagraphAttributes1(doc.getLength(), 1, paragraphStyle, false);
        } else {
            doc.setParagraphAttributes1(doc.getLength(), 1, paragraphStyle, true);
        }

        // run text
        Iterator<DrawingMLEGTextRun> runs = textParagraph.getEGTextRuns();
        while (runs.hasNext()) {
            Object obj = runs.next().getObject();
            if (obj instanceof DrawingMLCTTextField) {
                SimpleAttributeSet attr = new SimpleAttributeSet();
                DrawingMLCTTextField textField = (DrawingMLCTTextField)obj;
                FieldData fieldData;
                String fieldType = textField.getType();
                // Slide-number and date-time-figure-out fields get fixed FieldData codes. Other
                // types go through TextFieldType, and a negative value stores null field data.
                if (fieldType.equals(TextFieldType.SLIDE_NUMBER.value())) {
                    fieldData = new FieldData(4056, -1);
                } else if (fieldType.equals(TextFieldType.DATETIME_FIGURE_OUT.value())) {
                    fieldData = new FieldData(4088, 0);
                } else {
                    int field = TextFieldType.fromValue(fieldType).IntValue();                    
                    fieldData = (field >= 0) ? new FieldData(4087, field) : null;
                }
                ShowStyleConstants.setFieldData(attr, fieldData);
                DrawingMLCTTextCharacterProperties rp =  textField.getRPr();
                PptxUtilities.convertRunTextStyle(attr, rp, getShowDocument().getFontList(), false);
                
                // set language id
                if (!(isSlideParse() && PlaceholderUtil.isHeaderFooterPlaceholder(getCurrentShape()))) {
                    if (rp != null) {
                        String lang = rp.getLang();
                        if (lang != null) {
                            String[] langStrings = lang.split("-");
                            if (langStrings.length == 2) {
                                Locale locale = new Locale(langStrings[0], langStrings[1]); 
                                int languageID = LanguageCode.getLanguageCode(locale);
                                ShowStyleConstants.setLanguageID(attr, languageID);
                            }
                        }
                        String altLang = rp.getAltLang();
                        if (altLang != null) {
                            String[] langStrings = altLang.split("-");
                            if (langStrings.length == 2) {
                                Locale locale = new Locale(langStrings[0], langStrings[1]); 
                                int altLanguageID = LanguageCode.getLanguageCode(locale);
                                ShowStyleConstants.setAltLanguageID(attr, altLanguageID);
                            }
                        }

                    }
                }
                
                int offset = doc.getLength();
                // The displayed field text comes from the document and the field attributes. It is
                // inserted, and then the attributes are applied across its whole length.
                String fieldString = TextDocumentUtilities.getFieldText(doc, attr);
                TextDocumentUtilities.insertDocumentText2(doc, offset, fieldString);
                doc.setCharacterAttributes1(offset, fieldString.length(), attr, false);                            
            } else if (obj instanceof DrawingMLCTRegularTextRun) {
                DrawingMLCTRegularTextRun regular = (DrawingMLCTRegularTextRun)obj;
                SimpleAttributeSet attr = new SimpleAttributeSet();
                DrawingMLCTTextCharacterProperties rp = regular.getRPr();
                PptxUtilities.convertRunTextStyle(attr, rp, getShowDocument().getFontList(), false);
                
                int offset = doc.getLength();
                String text = regular.getT();
                int textLength = text.length(); 
                TextDocumentUtilities.insertDocumentText(doc, offset, text);
                // An empty run inserts nothing and gets no CJK mark. Its attributes are applied
                // over zero characters.
                if(textLength > 0) {
                    char ch = text.charAt(0);
                    int position = 0;
                    // Skips leading whitespace to find the first real character. For " abc", the
                    // loop reads index 0 twice and then index 1, stopping on 'a'. Text made only
                    // of whitespace ends on its last character.
                    while(Character.isWhitespace(ch) && position < textLength) {
                        ch =text.charAt(position++);
                    }
                    // Only that first non-whitespace character decides whether the run is marked
                    // with font char type 1.
                    if(ShowFontUtilities.isCharCJK(ch)) {
                        ShowStyleConstants.setFontCharType(attr, 1);
                    }    
                }
                if (rp != null) {
                    DrawingMLCTHyperlink hyperlink = rp.getHlinkClick();
                    if (hyperlink != null) {
                        // A click hyperlink on the run adds its data to the attributes before they
                        // are applied to the text.
                        HyperlinkElementReader.readHyperlinkOnText(this, attr, hyperlink, false);
                    }
                }

                
                doc.setCharacterAttributes1(offset, textLength, attr, false);
            } else if (obj instanceof DrawingMLCTTextLineBreak) {
                // line break (0x000b)
                DrawingMLCTTextLineBreak textLineBreak = (DrawingMLCTTextLineBreak)obj;
                SimpleAttributeSet attr = new SimpleAttributeSet();
                PptxUtilities.convertRunTextStyle(attr, textLineBreak.getRPr(), getShowDocument().getFontList(), false);
                int offset = doc.getLength();
                TextDocumentUtilities.insertDocumentText(doc, offset, String.valueOf((char)0x000b));
                // The break character takes the line break's own run properties.
                doc.setCharacterAttributes1(offset, 1, attr, false);                
            }            
        }
        
        DrawingMLCTTextCharacterProperties endProperties = textParagraph.getEndParaRPr();
        
        // endProperties applied at the end of paragraph makes a nature of newline character. 
        // newLineCharacter are apparently applied to next paragraph.
        if(endProperties != null) {
            newLineCharAttribute = new SimpleAttributeSet();
            PptxUtilities.convertRunTextStyle(newLineCharAttribute, endProperties, getShowDocument().getFontList(), false);
        } else if (doc.getLength() > 0) {
            // Without end properties, the next break copies the last character's attributes. Field
            // data and language ids are removed so the break is not taken for a field. With an
            // empty document and no end properties, the earlier pending value is left unchanged.
            SimpleAttributeSet lastAttribute = new SimpleAttributeSet(doc.getCharacterElement(doc.getLength()-1).getAttributes());
            if (ShowStyleConstants.isField(lastAttribute)) {
                lastAttribute.removeAttribute(ShowStyleConstants.FieldData);
                lastAttribute.removeAttribute(ShowStyleConstants.LanguageID);
                lastAttribute.removeAttribute(ShowStyleConstants.AltLanguageID);
            } 
            newLineCharAttribute = lastAttribute;
        }    
    }

    public boolean isInMakeText() {
        return currentText != null;
    }

    public ShapeContext getSpprContext() {
        return currentSpprContext;
    }

    public void setSpprContext(ShapeContext spprContext) {
        this.currentSpprContext = spprContext;
    }

    /**
     * Applies the collected shape properties, then fills in defaults. A non-text slide placeholder
     * loses its textbox. A shape that is not a placeholder, with no own or referenced fill or
     * line, is made explicitly unfilled and unstroked. A placeholder stroked without a line colour
     * drops its stroke flag so it can inherit. Group fills are then copied if the shape asks for
     * them, and the properties are cleared.
     */
    public void makeShapeProperty() {
        // The current shape must be a ShowAutoShape, or the cast throws.
        ShowAutoShape shape = (ShowAutoShape)getCurrentShape();

        // Shape context
        if (getSpprContext() != null) {
            getSpprContext().applyProperties(shape);
            if (PlaceholderUtil.isSlidePlaceholder(shape)) {
                if (!PlaceholderUtil.isTextPlaceholder(shape)) {
                    shape.remove(IShape.CLIENT_TEXTBOX);
                }
            }

            if (!PlaceholderUtil.isPlaceholder(shape)) { // no placeholder surely no resolve      
                FillFormat fillFormat;
                if (!shape.isDefined(IShape.FILL_FORMAT) && shape.getStyleRef(StyleType.fillRef) == null) {
                    fillFormat = new FillFormat();
                    fillFormat.setFilled(false);
                    shape.setFillFormat(fillFormat);
                }
                
                // A line format holding a single entry is treated like no line format, so it also
                // becomes explicitly unstroked.
                if (shape.getStyleRef(StyleType.lnRef) == null && (!shape.isDefined(IShape.LINE_FORMAT) || shape.getLineFormat().getMap().size() == 1)) {
                    LineFormat lineFormat = new LineFormat();
                    lineFormat.setStroked(false);
                    shape.setLineFormat(lineFormat);
                }
            } else {
                LineFormat lineFormat = shape.getLineFormat();
                if (lineFormat.isStroked()) {
                    LineFormatContext lineFormatCtx = getSpprContext().getLineFormatContext();
                    if (lineFormatCtx != null && lineFormatCtx.getDrawingMLMSOColor() == null) {
                        lineFormat.remove(LineFormat.STROKED);
                        // The old line format is removed and the trimmed one set again, without
                        // its stroke flag, so the stroke value can come from the placeholder's
                        // parent.
                        shape.remove(IShape.LINE_FORMAT);
                        shape.setLineFormat(lineFormat);
                    }
                }
            }
        } 

        // This runs even when no shape properties were collected. A group must be open whenever
        // the flag is set, because the top group is passed on.
        if (getCurrentShapeData() != null && getCurrentShapeData().useParentFillProperties()) {
            setPropertiesFromParent(getCurrentGroupShapeData(), shape);
        }
        setSpprContext(null);
    }

    // The child shape uses the fill properties of the nearest parent group which has not the empty element 
    // "a:noFill" or any color setting. 
    private void setPropertiesFromParent(ShapeData groupShapeData, IShape shape) {
        if (groupShapeData.useParentFillProperties()) {
            int parentIndex = groupShapeStack.indexOf(groupShapeData);
            if (parentIndex > 0) {
                setPropertiesFromParent(groupShapeStack.get(parentIndex - 1), shape);
            }
        } else {
            FillFormat fillFormat = groupShapeData.getGroupFill();
            if (fillFormat != null) {
                shape.setFillFormat(fillFormat);
            }
            
            BlipFormat blipFormat = groupShapeData.getGroupBlip();
            if (blipFormat != null) {
                shape.setBlipFormat(blipFormat);
            }
        }
    }
    
    public void setTheme(IDrawingMLThemeCore theme) {
        // The theme is keyed by the part on top of the parts stack, which is the part being
        // parsed.
        URI partName = getPptxHandler().getParts().peek();
        getShowDocument().addTheme(partName, theme);
    }

    public void makeConnectionData(String tagName, DrawingMLCTConnection connection) {
        // Only "stCxn" sets the start end. Every other tag name is treated as the end connection.
        if (tagName.equals("stCxn")) {
            getCurrentShapeData().setStartId(connection.getId().getValue().intValue());
            getCurrentShapeData().setStartIdx(connection.getIdx());
        } else {
            getCurrentShapeData().setEndId(connection.getId().getValue().intValue());
            getCurrentShapeData().setEndIdx(connection.getIdx());
        }
    }

    /**
     * Builds a connector rule from the current connector shape's id and the recorded start and end
     * shape ids and site indexes, then adds it to the current slide's solver under a new id. An
     * end never recorded stays 0.
     */
    public void makeConnection() {
        ShapeData sd = getCurrentShapeData();
        SolverContainer solver = getCurrentSlide().getSolverContainer();
        
        Rule.ConnectorRule cr = new Rule.ConnectorRule(0);
        cr.setConnectorID(sd.getShape().getShapeID());

        int lineA = sd.getStartId();
        int lineB = sd.getEndId();

        cr.setShapeIDA(lineA);
        cr.setConnectionSiteIDA(sd.getStartIdx());
        cr.setShapeIDB(lineB);
        cr.setConnectionSiteIDB(sd.getEndIdx());

        solver.addRuleWithNewID(cr);
    }

    public boolean isTableMaking() {
        // True while the table reader is in the middle of a table.
        return tableElementReader.areYouBusy();
    }

    public boolean isStartMakeTableColor() {
        // True while cell properties or table properties are being handled.
        return getPptxHandler().getDefaultPptxHandler().isTagHanding("tcPr") || getPptxHandler().getDefaultPptxHandler().isTagHanding("tblPr");   
    }

    /**
     * Replaces the current graphic frame in the slide's shape list with the table. The table takes
     * over the frame's shape id, bounds and placeholder property. The property and id are read
     * before the frame is removed from the list.
     */
    public void insertTableToSlide(ShowTableShape tableShape) {
        IShape currentShape = getCurrentShape();
        IClientBounds frameBounds = currentShape.getBounds();
        PlaceholderProperty property = PlaceholderUtil.getPlaceholderProperty(currentShape);
        Slide currentSlide = getCurrentSlide();
        long shapeID = currentShape.getShapeID();
        currentSlide.getShapeList().remove(currentShape);
        
        tableShape.setShapeID(shapeID);
        currentSlide.addObject(tableShape);
        tableShape.setContainer(currentSlide);
        tableShape.setBounds(frameBounds);
        if (property != null) {
            ShowClientData clientData = (ShowClientData) tableShape.getOwnClientData();
            // The placeholder property needs client data to hold it, so client data is created if
            // the table has none of its own.
            if (clientData == null) {
                clientData = new ShowClientData();
                tableShape.setClientData(clientData);
            }
            clientData.setPlaceholderProperty(property);
        }
    }

    public void addSlideMasterIdList(String attrR) {
        // Resolves the relationship id to the master's part name, which is the key that later
        // lookups use.
        URI partName = getPptxHandler().getPartName(attrR, PptxConstants.TYPE_SLIDEMASTER, PptxConstants.CONTENT_SLIDEMASTER);

        masterRidList.put(partName, attrR);

        // make space
        Master master = new Master(getShowDocument());

        // An empty Master is added right away, in listed order, so a master's position in
        // masterRidList matches its index in the document's master list.
        master.setSlideId(++masterIndex);

        getShowDocument().addSlide(master);
    }

    /**
     * Records a layout listed by the master being parsed, and adds an empty Layout so layout list
     * positions match the order of layoutRidList.
     */
    public void addLayoutIdList(String attrR) {
        URI partName = getPptxHandler().getPartName(attrR, PptxConstants.TYPE_SLIDELAYOUT, PptxConstants.CONTENT_SLIDELAYOUT);

        // The owning master is the part on top of the parts stack when its layout list is read.
        // makeExtraLayoutList pushes it back before parsing the layout.
        URI masterPartName = getPptxHandler().getParts().peek();

        layoutRidList.put(partName, new PartData(attrR, masterPartName));

        // make space
        Layout layout = new Layout(getShowDocument());

        layout.setSlideId(++layoutIndex);

        getShowDocument().addSlide(layout);
    }

    /**
     * Parses every listed master that no earlier parse loaded, in listed order. These are masters
     * no slide reached.
     */
    public void makeExtraMasterList() {
        URI partType = PptxConstants.TYPE_SLIDEMASTER;
        ST_ContentType contentType = PptxConstants.CONTENT_SLIDEMASTER;

        for (URI partName : masterRidList.keySet()) {
            if (!loadedMasterList.containsKey(partName)) {
                String rId = masterRidList.get(partName);
                getPptxHandler().parsePart(rId, partType, contentType);
            }
        }
    }

    /**
     * Parses every listed layout not loaded yet. Its owning master is pushed onto the parts stack
     * first, so the layout is parsed with its master on top, exactly as when reached from that
     * master. The push is undone afterwards when the stack is not empty.
     */
    public void makeExtraLayoutList() {
        URI partType = PptxConstants.TYPE_SLIDELAYOUT;
        ST_ContentType contentType = PptxConstants.CONTENT_SLIDELAYOUT;

        PartData partData;
        for (URI partName : layoutRidList.keySet()) {
            if (!loadedLayoutList.containsKey(partName)) {
                partData = layoutRidList.get(partName);
                String rId = partData.rId;
                URI masterPartName = partData.masterPartName;
                getPptxHandler().getParts().push(masterPartName);

                getPptxHandler().parsePart(rId, partType, contentType);
                if (!getPptxHandler().getParts().isEmpty()) {
                    getPptxHandler().getParts().pop();
                }
            }
        }
    }

    /**
     * A repeated id appears twice in the order list, while the map keeps only the last
     * relationship id for it.
     */
    public void addSlideIdList(String id, String attrR) {
        slideIdList.add(id);
        slideRidList.put(id, attrR);

        URI partName = getPptxHandler().getPartName(attrR, PptxConstants.TYPE_SLIDE, PptxConstants.CONTENT_SLIDE);
        slideTargetIdList.put(partName, id);
    }

    /** The number of slides the presentation lists. */
    int getSlideIdCount() {
        return slideIdList.size();
    }

    /**
     * Parses each listed slide in order, setting currentSlideId before each parse so
     * startMakeSlideList can stamp it. Storage use is chosen from the slide count unless
     * memory-only mode is on. It returns false, leaving the remaining slides unparsed, when the
     * memory manager reports too little memory before a slide or when an OutOfMemoryError occurs.
     * An id that is not a number throws NumberFormatException, which is not caught here.
     */
    public boolean makeSlideList() {
        // find slide from id
        // load slide data
        // parse data
        
        ShowMemoryManager memoryManager = ShowMemoryManager.getInstance();
        // Registered with the memory manager, but its release step frees nothing.
        MemoryController memoryController = new MemoryController() {

            @Override
            public void releaseMemory() {
                // there is no resource which can be released.
            }
        };
        
        if (!StorageHandlerFactory.isOnlyMemory()) {
            StorageHandlerFactory.setUseStorage(slideIdList.size());
        }
        
        if (memoryManager != null) {
            memoryManager.addMemoryController(memoryController);
        }
        
        for (int i = 0; i < slideIdList.size(); i++) {
            if (memoryManager != null) {
                if (!memoryManager.isEnoughParsingMemory()) {
                    return false;
                }
            }
            
            try {
                String slideId = slideIdList.get(i);
                currentSlideId = Integer.valueOf(slideId);

                String rId = slideRidList.get(slideId);
                getPptxHandler().parsePart(rId, PptxConstants.TYPE_SLIDE, PptxConstants.CONTENT_SLIDE);

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return false;
            }
        }
        
        return true;
    }

    /**
     * Parses, in listed order, each master that comes before partUri and is not loaded yet. It
     * stops at partUri or at the first master already loaded. With masters [M1, M2, M3] and
     * partUri M3, M1 and M2 are parsed when neither is loaded. If M1 is already loaded, nothing is
     * parsed.
     */
    public void parseFrontMasters(URI partUri) {
        URI partType = PptxConstants.TYPE_SLIDEMASTER;
        ST_ContentType contentType = PptxConstants.CONTENT_SLIDEMASTER;

        for (URI partName : masterRidList.keySet()) {
            if (!partUri.equals(partName)) {
                if (loadedMasterList.containsKey(partName)) {
                    break;
                } else {
                    String rId = masterRidList.get(partName);
                    URI packageUri = getPptxHandler().getParts().firstElement();
                    // The first part on the parts stack is pushed before each parse, so the master
                    // is resolved from that part rather than from the part currently on top.
                    getPptxHandler().getParts().push(packageUri);
                    getPptxHandler().parsePart(rId, partType, contentType);
                    if (!getPptxHandler().getParts().isEmpty()) {
                        getPptxHandler().getParts().pop();
                    }
                }
            } else {
                break;
            }
        }
    }

    /**
     * A part's position among the master keys is used as its index in the document's master list.
     * The third key, for example, gives index 2. With no masters listed, the result is null.
     */
    public Master getMasterFromRIdList(URI partName) {
        int num = -1;
        
        for (URI part : masterRidList.keySet()) {
            num++;
            if (partName.equals(part)) {
                break;
            }
        }
        return num != -1 ? getShowDocument().getMasterList().get(num) : null;
    }

    /**
     * The same position lookup over layouts, relying on addLayoutIdList having added layouts in
     * the same order.
     */
    public Layout getLayoutFromRIdList(URI partName) {
        int num = -1;
   
        for (URI part : layoutRidList.keySet()) {
            num++;
            if (partName.equals(part)) {
                break;
            }
        }
        return num != -1 ? getShowDocument().getLayoutList().get(num) : null;
    }

    public void addLoadedMasterTargetId(URI partName, Integer id) {
        loadedMasterList.put(partName, id);
    }

    public Integer getLoadedMasterTargetId(URI partName) {
        return loadedMasterList.get(partName);
    }

    public void addLoadedLayoutTargetId(URI partName, Integer id) {
        loadedLayoutList.put(partName, id);
    }

    public Integer getLoadedLayoutTargetId(URI partName) {
        return loadedLayoutList.get(partName);
    }

    /**
     * Resolves a relationship id of the current part to a slide part, then returns the slide id
     * listed for that part. It returns null when either step finds nothing.
     */
    public String getCurrentRelationSlideId(String id) {
        URI partName = getPptxHandler().getPartName(id, PptxConstants.TYPE_SLIDE, PptxConstants.CONTENT_SLIDE);
        if (partName != null) {
            return slideTargetIdList.get(partName);
        } else {
            return null;
        }
    }

    public List<String> getCurrentCustomShowSlideRIDs() {
        return customShowSlideRIDs;
    }

    public SlideShowSettings getCurrentSlideShowSettings() {
        return slideShowSettings;
    }

    public void setCurrentSlideShowSettings(SlideShowSettings ssSettings) {
        slideShowSettings = ssSettings;
    }

    /**
     * Binds each text on the master to its resolving style: placeholders to the master's style of
     * their placeholder type, and other shapes to the document's DEFAULT style. Only the master's
     * top-level shape list is visited, and shapes without text are skipped.
     */
    public void setMasterTextStyle() {
        Master master = (Master)getCurrentSlide();
        IShapeList list = master.getShapeList();
        for (int i = 0; i < list.size(); i++) {
            IShape shape = list.get(i);
            MasterStyleTextType styleType;
            IMasterTextStyle resolveParent;
            if (PlaceholderUtil.isPlaceholder(shape)) {
                styleType = MasterStyleTextType.getMasterTextStyleType(PlaceholderUtil.getPlaceholderType(shape));
                resolveParent = master;
            } else {
                styleType = MasterStyleTextType.DEFAULT;
                resolveParent = getShowDocument();
            }
            DefaultStyledDocument showText = TextDocumentUtilities.getTextDoc(shape);
            if (showText != null) {
                showText.setResolverStyle(styleType, resolveParent, getShowDocument());
            }
        }
    }

    /**
     * Table text on any slide resolves against the OTHER style of that slide's master.
     */
    public void setMasterTextStyleForTable() {
        Slide slide = getCurrentSlide();
        Master master = ShowDocUtil.getMaster(getShowDocument(), slide);
        DefaultStyledDocument showText = getCurrentShowText();
        showText.setResolverStyle(MasterStyleTextType.OTHER, master, getShowDocument());        

    }

    /**
     * A placeholder's text resolves against the master and other text against the document, with
     * placeholder type 0 for shapes that are not placeholders. The document is then set to resolve
     * level styles against itself, because makeMasterTextStyles for lstStyle wrote the layout's
     * level styles into it.
     */
    public void setLayoutTextStyle() {
        DefaultStyledDocument showText = getCurrentShowText();
        IShape shape = getCurrentShape();

        IMasterTextStyle resolveParent;
        int placeholderType = 0;
        if (PlaceholderUtil.isPlaceholder(shape)) {
            placeholderType = PlaceholderUtil.getPlaceholderType(shape);
            resolveParent = ShowDocUtil.getMaster(getShowDocument(), getCurrentSlide());
        } else {
            resolveParent = getShowDocument();
        }

        TextDocumentUtilities.setResolver(showText, resolveParent, getShowDocument(), placeholderType);
        MasterStyleTextType masterTextStyleType = MasterStyleTextType.getMasterTextStyleType(placeholderType);
        showText.setResolverStyle(masterTextStyleType, showText, getShowDocument());
    }

    /**
     * Visits every shape, including those inside groups, by flattening the tree. Placeholder text
     * resolves against the text of the matching placeholder on the slide's layout, and other text
     * against the document. A shape is bound only when it has text and a parent was found.
     */
    public void setSlideTextStyle() {
        Slide slide = getCurrentSlide();
        IShapeList list = DrawingUtil.treeToLinearList(slide.getShapeList());
        IMasterTextStyle resolveParent = null;
        for (int i = 0; i < list.size(); i++) {
            IShape shape = list.get(i);
            DefaultStyledDocument showText = TextDocumentUtilities.getTextDoc(shape);
            MasterStyleTextType styleType;
            if (PlaceholderUtil.isPlaceholder(shape)) {
                styleType = MasterStyleTextType.getMasterTextStyleType(PlaceholderUtil.getPlaceholderType(shape));
                Layout layout = getShowDocument().getLayout(slide);
                IShape placeholderShape = PlaceholderUtil.findPlaceholderShape(layout, shape);
                if (placeholderShape != null) {
                    resolveParent = TextDocumentUtilities.getTextDoc(placeholderShape);
                }
            } else {
                styleType = MasterStyleTextType.DEFAULT;
                resolveParent = getShowDocument();
            }

            if (showText != null && resolveParent != null) {
                showText.setResolverStyle(styleType, resolveParent, getShowDocument());
            }
        }
    }

    public URI getCurrentPartNameURI(URI referType) {
        CT_Relationships rels = getPptxHandler().getCurrentStreamRelationships();
        CT_Relationship[] relAry = rels.getByType(referType);
        // Returns the part name of the first relationship of the given type in the current part,
        // or null when the lookup gives no array.
        return (relAry != null) ? relAry[0].toPartName(rels) : null;
    }

    /**
     * Builds the nine level styles of the given type; each level inherits the previous level's
     * attributes when the parent element supplies no style for it.
     */
    private void makeMasterLevelStyle(IMasterTextStyle styleElement, 
            IMasterTextStyle parentElement, MasterStyleTextType type, 
            DrawingMLCTTextListStyle listStyle, boolean masterStyle) {
        // Level 0 has no parent when target and parent are the same element, as when a master
        // builds its own styles. Otherwise it uses the parent's level-0 style of the same type.
        Style baseStyle = styleElement.addMasterTextStyle(type, 0, styleElement == parentElement ? null : parentElement.getMasterTextStyle(type, 0));
        makeMasterTextStyle(baseStyle, 0, listStyle.getLvl1pPr(), masterStyle);

        // Title styles stop at level 0. Every other type continues through levels 1 to 8.
        if (!MasterStyleTextType.TITLE.equals(type)) {
            // A snapshot of the level just finished. When the parent element has no style at the
            // next level, the snapshot is copied in before that level's own properties are
            // applied. A level with no properties then matches the level above it.
            SimpleAttributeSet lastStyle = new SimpleAttributeSet(baseStyle);
            
            Style parentStyle = styleElement == parentElement ? null : parentElement.getMasterTextStyle(type, 1);
            baseStyle = styleElement.addMasterTextStyle(type, 1, parentStyle);
            DrawingMLCTTextParagraphProperties properties = listStyle.getLvl2pPr();
            if (parentStyle == null)
                TextDocumentUtilities.copyAttribute(baseStyle, lastStyle);                
            makeMasterTextStyle(baseStyle, 1, properties, masterStyle);
            
            lastStyle = new SimpleAttributeSet(baseStyle);
            parentStyle = styleElement == parentElement ? null : parentElement.getMasterTextStyle(type, 2);
            properties = listStyle.getLvl3pPr();
            baseStyle = styleElement.addMasterTextStyle(type, 2, parentStyle);
            if (parentStyle == null)
                TextDocumentUtilities.copyAttribute(baseStyle, lastStyle);                
            makeMasterTextStyle(baseStyle, 2, properties, masterStyle);
            
            lastStyle = new SimpleAttributeSet(baseStyle);
            parentStyle = styleElement == parentElement ? null : parentElement.getMasterTextStyle(type, 3);
            properties = listStyle.getLvl4pPr();
            baseStyle = styleElement.addMasterTextStyle(type, 3, parentStyle);            
            if (parentStyle == null)
                TextDocumentUtilities.copyAttribute(baseStyle, lastStyle);                
            makeMasterTextStyle(baseStyle, 3, properties, masterStyle);
            
            lastStyle = new SimpleAttributeSet(baseStyle);
            parentStyle = styleElement == parentElement ? null : parentElement.getMasterTextStyle(type, 4);
            properties = listStyle.getLvl5pPr();
            baseStyle = styleElement.addMasterTextStyle(type, 4, parentStyle);
            if (parentStyle == null)
                TextDocumentUtilities.copyAttribute(baseStyle, lastStyle);                
            makeMasterTextStyle(baseStyle, 4, properties, masterStyle);
            
            lastStyle = new SimpleAttributeSet(baseStyle);
            parentStyle = styleElement == parentElement ? null : parentElement.getMasterTextStyle(type, 5);
            properties = listStyle.getLvl6pPr();
            baseStyle = styleElement.addMasterTextStyle(type, 5, parentStyle);
            if (parentStyle == null)
                TextDocumentUtilities.copyAttribute(baseStyle, lastStyle);                
            makeMasterTextStyle(baseStyle, 5, properties, masterStyle);
            
            lastStyle = new SimpleAttributeSet(baseStyle);
            parentStyle = styleElement == parentElement ? null : parentElement.getMasterTextStyle(type, 6);
            properties = listStyle.getLvl7pPr();
            baseStyle = styleElement.addMasterTextStyle(type, 6, parentStyle);
            if (parentStyle == null)
                TextDocumentUtilities.copyAttribute(baseStyle, lastStyle);                
            makeMasterTextStyle(baseStyle, 6, properties, masterStyle);
            
            lastStyle = new SimpleAttributeSet(baseStyle);
            parentStyle = styleElement == parentElement ? null : parentElement.getMasterTextStyle(type, 7);
            properties = listStyle.getLvl8pPr();
            baseStyle = styleElement.addMasterTextStyle(type, 7, parentStyle);
            if (parentStyle == null)
                TextDocumentUtilities.copyAttribute(baseStyle, lastStyle);                
            makeMasterTextStyle(baseStyle, 7, properties, masterStyle);
            
            lastStyle = new SimpleAttributeSet(baseStyle);
            parentStyle = styleElement == parentElement ? null : parentElement.getMasterTextStyle(type, 8);
            properties = listStyle.getLvl9pPr();
            baseStyle = styleElement.addMasterTextStyle(type, 8, parentStyle);
            if (parentStyle == null)
                TextDocumentUtilities.copyAttribute(baseStyle, lastStyle);                
            makeMasterTextStyle(baseStyle, 8, properties, masterStyle);
        }
    }

    public IClientBounds createBounds(Rectangle bounds, GroupShape groupShape) {
        // Returns null. No bounds are built for VML shapes through this callback.
        return null;
    }

    /**
     * Nothing happens when a VML shape starts. Shapes are collected only when they end.
     */
    public void startShape(IShape shape, int type) {

    }
    
    /**
     * Fetches the picture bytes from the package cache through the current part's relationships
     * and the document session, stores them with the detected format, and returns the blip store
     * index. A missing resource throws SAXException.
     */
    public int addBlip(String blibID) throws Throwable {
        CT_Relationships rels = getPptxHandler().getCurrentStreamRelationships();
        DocumentSession docSession =
            DocumentContext.getDocumentSessionFrom( pptxHandler.getShowDoc());
        RoBinary binary = getPptxHandler().getPackageReader().getCache().getRoBinary(rels, blibID, docSession);
        if (binary == null) {
            throw new SAXException("resouce not found");
        }
        int imageFormatType = TFImageFormatManager.getImageFormatType(binary);
        return getShowDocument().getBlipStore().addImage(new TFPicture(binary, imageFormatType));
    }

    /**
     * Collects finished VML shapes so a later shape can take their formats by id.
     */
    public void endShape(IShape shape) {
        if (vmlShapeList == null) {
            vmlShapeList = new ArrayList<IShape>();    
        }
        
        vmlShapeList.add(shape);        
    }

    public void addTextbox() {

    }

    /**
     * Finds the first collected VML shape whose id equals shapeID and copies its picture, shape
     * type, line format and fill format onto the current shape. An unset stroked or filled flag
     * becomes false. The match is removed, and the loop stops straight after, so the iterator is
     * not used again after the list has changed.
     */
    public void applyVmlShapeToCurrentShape(long shapeID) {
        if (vmlShapeList != null) {
            for (final IShape shape : vmlShapeList) {
                if (shape.isDefined(VMLHandler.ID_KEY) && shape.get(VMLHandler.ID_KEY).equals(shapeID)) {
                    getCurrentShape().setBlipFormat(shape.getBlipFormat());
                    getCurrentShape().setShapeType(shape.getShapeType());
                    if (shape.isDefined(IShape.LINE_FORMAT)) {
                        LineFormat lineFormat = shape.getLineFormat();
                        if (!lineFormat.isDefined(LineFormat.STROKED))
                            lineFormat.setStroked(false);
                        getCurrentShape().setLineFormat(lineFormat);
                    }                    
                    
                    if (shape.isDefined(IShape.FILL_FORMAT)) {
                        FillFormat fillFormat = shape.getFillFormat();
                        if (!fillFormat.isDefined(FillFormat.FILLED))
                            fillFormat.setFilled(false);
                        getCurrentShape().setFillFormat(fillFormat);
                    }

                    vmlShapeList.remove(shape);
                    break;
                }
            }
        }
        
    }

    public void addImage(TFPicture picture) {
        // The picture goes into the blip store, and the current shape gets a picture format
        // pointing at that index along with shape type code 75.
        int index =  getShowDocument().getBlipStore().addImage(picture);
        BlipFormat blipFormat = new BlipFormat();
        blipFormat.setImageIndex(index);
        getCurrentShape().setBlipFormat(blipFormat);
        getCurrentShape().setShapeType(75);
    }

    public int getChartShapeHeight() {
        IClientBounds anchor = getCurrentShape().getBounds();
        // 0 when the current shape's bounds are not RectangularBounds.
        return (anchor instanceof RectangularBounds) ? ((RectangularBounds)anchor).getHeight() : 0;        
    }

    public int getChartShapeWidth() {
        IClientBounds anchor = getCurrentShape().getBounds();
        // 0 when the current shape's bounds are not RectangularBounds.
        return (anchor instanceof RectangularBounds) ? ((RectangularBounds)anchor).getWidth() : 0;
    }

    /**
     * Parse-time state for one shape: the shape, the connector ends recorded by
     * makeConnectionData, and for groups the child coordinate rectangle plus the fill and picture
     * that children may inherit.
     */
    class ShapeData {
        IShape shape;
        int shapeId;
        int startId;
        int endId;
        int startIdx;
        int endIdx;

        /**
         * Set by setGroupBounds and read by endGroupShape to rescale the children.
         */
        Rectangle2D.Double groupChildBounds;
        FillFormat groupFill;
        /**
         * The group's picture fill, assigned directly by setBlipFormat and copied to children by
         * setPropertiesFromParent.
         */
        BlipFormat groupBlip;
        /**
         * False unless set, so by default a shape keeps its own fill and takes nothing from its
         * groups.
         */
        boolean useParentFillProperties = false;

        public ShapeData(IShape shape) {
            setShape(shape);
        }

        public IShape getShape() {
            return shape;
        }

        public void setShape(IShape shape) {
            this.shape = shape;
        }

        public Rectangle2D.Double getGroupChildBounds() {
            return groupChildBounds;
        }

        public void setGroupChildBounds(Rectangle2D.Double bounds) {
            this.groupChildBounds = bounds;
        }

        public void setShapeId(int shapeId) {
            this.shapeId = shapeId;
        }

        public int getStartId() {
            return startId;
        }

        public void setStartId(int startId) {
            this.startId = startId;
        }

        public int getEndId() {
            return endId;
        }

        public void setEndId(int endId) {
            this.endId = endId;
        }

        public int getStartIdx() {
            return startIdx;
        }

        public void setStartIdx(int startIdx) {
            this.startIdx = startIdx;
        }

        public int getEndIdx() {
            return endIdx;
        }

        public void setEndIdx(int endIdx) {
            this.endIdx = endIdx;
        }

        public FillFormat getGroupFill() {
            return groupFill;
        }

        public void setGroupFill(FillFormat groupFill) {
            this.groupFill = groupFill;
        }
        
        public BlipFormat getGroupBlip() {
            return groupBlip;
        }
        
        public boolean useParentFillProperties() {
            return useParentFillProperties;
        }
        
        public void setUseParentFillProperties(boolean useParentFillProperties) {
            this.useParentFillProperties = useParentFillProperties;
        }
    }

    /**
     * Pairs a layout's relationship id with the master part that listed it.
     */
    private class PartData {
        public String rId;
        public URI masterPartName;

        PartData(String rId, URI masterPartName) {
            this.rId = rId;
            this.masterPartName = masterPartName;
        }
    }
    
    /**
     * Each call returns the next number from this handler's counter: 10001, then 10002, and so on.
     */
    public int getGraphicFrameDrawingId() {
        GRAPHICFRAME_DRAWING_MAGIC_NUM += 1;
        return GRAPHICFRAME_DRAWING_MAGIC_NUM;
    }
}
