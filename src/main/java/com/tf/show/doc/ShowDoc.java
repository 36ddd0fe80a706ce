/*
 * Holds the in-memory model of a presentation: ordinary slides, masters and layouts live in three
 * SlideLists, and add, insert, remove and index lookups go to a list chosen by the slide's kind.
 * Inheritance runs from slide to layout to master: for an ordinary slide getMasterId names its
 * layout, whose getMasterId names the master, and for a non-master getMaster falls back to the
 * first master when no id matches. Many document-wide parts, such as default text styles, table
 * styles, the blip store, show settings, header and footer and document properties, are created on
 * first request and then reused. Themes are kept by URI in insertion order, and external objects,
 * custom shows and sounds sit in integer-keyed identity maps.
 */
package com.tf.show.doc;

import com.tf.common.i18n.LanguageCode;
import com.tf.common.i18n.TFLocale;
import com.tf.common.api.IDocument;
import com.tf.common.framework.context.UnSupportedDataSet;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.SplitMenuColors;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.show.doc.table.style.factory.TableStyleList;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.media.Sound;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.filter.binary.util.FilterUtilities;
import com.tf.show.common.image.DefaultImageDataManager;
import com.tf.show.common.image.IImageHandler;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.ShowFontUtilities;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.StyleContext;
import com.tf.show.util.ShowUtil;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.net.URI;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class ShowDoc implements IDrawingGroupContainer, IMasterTextStyle, IDocument {

    /**
     * Tracks drawing ids across slides; getInitialShapeID asks it for a slide's first shape id.
     */
    private DrawingIDMap _drawingIdMap = new DrawingIDMap();

    private IntegerIdentityMap<ExternalObject> externalObjectMap = new IntegerIdentityMap<ExternalObject>(false, true);
    private IntegerIdentityMap<CustomShow> customShows = new IntegerIdentityMap<CustomShow>(false, false);

    private IntegerIdentityMap<Sound> soundCollection = new IntegerIdentityMap<Sound>(false, true);
    private IImageHandler imageDataManager = null;

    /**
     * Text style document set through setOhterTextStyle and returned by getOtherText; it stays
     * null until set.
     */
    private DefaultStyledDocument defaultOtherTextStyle = null;

    private SSDocInfoAtom _slideShowInfo = null;

    private FontCollection _fontCollection;

    private ShowHeaderFooter _slideHeaderFooter, _noteHeaderFooter;
    protected PageSetup pageSet = PageSetup.getDefaultPageSetup();

    /**
     * Masters are kept in their own list; the first entry serves as the default master.
     */
    protected SlideList _masterList = new SlideList();
    protected SlideList _slideList = new SlideList();
    protected SlideList<Layout> _layoutList = new SlideList<Layout>();

    /**
     * A LinkedHashMap, so getThemeList returns themes in the order addTheme first stored their
     * keys; re-adding a key replaces its theme and keeps its place.
     */
    private final LinkedHashMap<URI, IDrawingMLThemeCore> themes = new LinkedHashMap<URI, IDrawingMLThemeCore>();

    private TableStyleList tableStyleList;

    private final UnSupportedDataSet importInfo = new UnSupportedDataSet();

    private URI themeKey;

    /** The document's default text styles, which the masters' styles fall back on. */
    private final StyleContext masterTextStyle = new StyleContext();

    private String _strDocName = "", _strWorkDir = "";
    private boolean _omitTitlePlace = false;

    private SlideShowSettings slideShowSettings;

    private long docSettingTime = 0;

    /**
     * The three default attribute sets are built lazily by their getters unless a setter supplies
     * one first.
     */
    MutableAttributeSet defaultParagraphStyle = null;
    MutableAttributeSet defaultCharacterStyle = null;
    MutableAttributeSet defaultSpecInfoStyle = null;

    /**
     * Holds image bullets added through addImageBullet, keyed by effect number and bullet type.
     */
    private DefaultImageDataManager _imageBullet = new DefaultImageDataManager();

    private MContainer _noteMaster = null;
    private MContainer _handout = null;
    private MContainer _handoutSlideViewInfo = null;
    private MContainer _slideViewInfo = null;
    /**
     * Bit flags combined by addImportInfo.
     */
    private int _nImportInfo = 0;
    private SplitMenuColors _menuColors;

    private Hashtable _defaultProps;

    /**
     * Scans the list linearly by slide id and returns the first match, or null. For example, with
     * ids 256 and 257 in the list, a search for 257 returns the second slide, and a search for 300
     * returns null.
     */
    private Slide findSlide(SlideList slides, int slideId) {
        Slide slide = null;
        for (int i = 0; i < slides.getSlideCount(); i++) {
            slide = slides.getSlide(i);

            if (slide.getSlideId() == slideId)
                return slide;
        }

        slide = null;

        return slide;
    }

    /**
     * Builds the default run style from the application's default font, adding that font to the
     * font list when it is missing, so setFontList must have been called first. In a CJK locale
     * other than Korean, the default font becomes the East Asian font and Arial, added if absent,
     * becomes the Latin font. In Korean both use the default font. Outside CJK locales the Asia
     * index stays -1. The size is 18, with bold, italic and underline off.
     */
    private void makeDefaultCharacterStyle() {
        defaultCharacterStyle = new SimpleAttributeSet();

        int fontIndexAsia = -1;
        int fontIndexLatin = -1;
        int fontIndexEastAsian = 0;

        String strDefaultFont = ShowUtil.getDefaultFontName();

        // getFontIndex returns -1 for an unknown font, and that value is the trigger for adding
        // the font.
        fontIndexLatin = getFontIndex(strDefaultFont);

        if (fontIndexLatin == -1) {
            fontIndexLatin = addFontName(strDefaultFont);
        }

        if (TFLocale.isCJK(ShowUtil.getApplicationLocale())) {
            if (!TFLocale.isKindOf(ShowUtil.getApplicationLocale(), Locale.KOREAN)) {
                if (getFontIndex("Arial") != -1) {
                    fontIndexEastAsian = fontIndexLatin;
                    fontIndexLatin = getFontIndex("Arial");
                } else {
                    fontIndexEastAsian = fontIndexLatin;
                    fontIndexLatin = addFontName("Arial");
                }
            } else {
                fontIndexEastAsian = fontIndexLatin;
            }
            // The Asia index is set only inside the CJK branch, so it stays -1 for other locales.
            fontIndexAsia = fontIndexEastAsian;
        }

        ShowStyleConstants.setFontIndexAsia(defaultCharacterStyle, fontIndexAsia);
        ShowStyleConstants.setFontIndexLatin(defaultCharacterStyle, fontIndexLatin);
        ShowStyleConstants.setFontSize(defaultCharacterStyle, 18);
        ShowStyleConstants.setBold(defaultCharacterStyle, false);
        ShowStyleConstants.setItalic(defaultCharacterStyle, false);
        ShowStyleConstants.setUnderline(defaultCharacterStyle, false);
    }

    private void makeDefaultParaGraphStyle() {
        // The default paragraph has alignment 0 and bullets off.
        defaultParagraphStyle = new SimpleAttributeSet();
        
        ShowStyleConstants.setAlignment(defaultParagraphStyle, 0);
        ShowStyleConstants.setBulletOn(defaultParagraphStyle, false);
    }

    public CustomShow addCustomShow(int key, CustomShow cs) {
        return customShows.put(key, cs);
    }

    public Integer addCustomShow(CustomShow cs) {
        return customShows.put(cs);
    }

    public Integer addExternalObject(ExternalObject extobj) {
        return externalObjectMap.put(extobj);
    }

    public void addExternalObject(Integer key, ExternalObject extobj) {
        externalObjectMap.put(key, extobj);
    }

    public int addFontName(String strFont) {
        return getFontList().addFont(strFont);
    }

    public void addHandout(MContainer handout) {
        _handout = handout;
    }

    public void addHandoutView(MContainer slideView) {
        _handoutSlideViewInfo = slideView;
    }

    public void addImageBullet(int effectNum, int bulletType, RoBinary rb) {
        _imageBullet.addImage(effectNum, bulletType, rb, 1);
    }

    /**
     * Each id is ORed in as a bit, so adding 1 and then 4 gives 5, and adding the same id twice
     * changes nothing.
     */
    public void addImportInfo(int effectId) {
        _nImportInfo |= effectId;
    }

    public void addSlide(Slide slide) {
        // isLayout is tested before isMaster, so a slide that reports both kinds goes to the
        // layout list. updateIDs runs only after the slide is in its list.
        if(slide.isLayout()){
            _layoutList.addSlide((Layout) slide);
        }else if(slide.isMaster()){
            _masterList.addSlide(slide);
        }else{
            _slideList.addSlide(slide);
        }
        
        slide.updateIDs();
    }

    public Layout findLayout(int layoutId) {
        return (Layout) _layoutList.getSlideByID(layoutId);
    }

    /**
     * Returns the layout of a slide, or null for masters and layouts.
     */
    public Layout getLayout(Slide slide) {
        // An ordinary slide's getMasterId holds its layout's id, which is why it is looked up
        // among the layouts.
        return slide.isMaster() || slide.isLayout() ? null : findLayout(slide.getMasterId());
    }

    public List<Layout> getLayoutList() {
        return _layoutList.getSlideList();
    }

    /**
     * Returns the ids of the layouts of the master, in document order.
     */
    public ArrayList<Integer> getLayoutIdList(Master master) {
        // Filters all layouts by master id, so a master with no layouts gives an empty list.
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (Layout layout : _layoutList.getSlideList()) {
            if (layout.getMasterId() == master.getSlideId()) {
                ids.add(layout.getSlideId());
            }
        }
        return ids;
    }

    /**
     * Returns the layout of the master whose type is the title layout, or null.
     */
    public Layout getTitleLayout(Master master) {
        for (Layout layout : _layoutList.getSlideList()) {
            // The first layout in document order that belongs to the master and has the TITLE type
            // wins.
            if (layout.getMasterId() == master.getSlideId() && layout.getSlideLayoutType() == SlideLayoutType.TITLE) {
                return layout;
            }
        }
        return null;
    }

    /**
     * Returns the first layout of the default master, or null.
     */
    public Layout getDefaultLayout() {
        Master master = getDefaultMaster();
        for (Layout layout : _layoutList.getSlideList()) {
            // When there is no default master, the first layout of any master is returned.
            if (master == null || layout.getMasterId() == master.getSlideId()) {
                return layout;
            }
        }
        return null;
    }

    /**
     * Returns what a slide inherits from: a slide's layout, a layout's master; null for a master.
     */
    public Slide getParent(Slide slide) {
        if (slide.isLayout()) {
            // For a layout, getMasterId names its master directly.
            return findMaster(slide.getMasterId());
        }
        if (slide.isMaster()) {
            return null;
        }
        Layout layout = getLayout(slide);
        // An ordinary slide whose layout id matches no layout falls back to getMaster, which may
        // return the default master.
        return layout != null ? layout : getMaster(slide);
    }

    public void addTheme(URI key, IDrawingMLThemeCore theme) {
        themes.put(key, theme);
    }

    public IDrawingMLThemeCore getTheme(URI key) {
        // A null key returns null without consulting the map.
        return key != null ? themes.get(key) : null;
    }

    public int getThemeCount() {
        return themes.size();
    }

    public List<IDrawingMLThemeCore> getThemeList() {
        // Returns a new list each call, so changing it does not affect the stored themes.
        return new ArrayList<IDrawingMLThemeCore>(themes.values());
    }

    /**
     * The table styles of the document, made on first use.
     */
    public TableStyleList getTableStyleList() {
        // Created on first request and reused afterwards; nothing here resets it.
        if (tableStyleList == null) {
            tableStyleList = TableStyleList.newInstance();
        }
        return tableStyleList;
    }

    public Master findMaster(int masterId) {
        // Uses the linear id scan in findSlide, whereas findLayout asks the layout list by id.
        return (Master)findSlide(_masterList, masterId);
    }

    public Slide findSlide(int slideId) {
        return findSlide(_slideList, slideId);
    }

    @Override
    public IImageHandler getBlipStore() {

        if (imageDataManager == null) {
            // Created once with a null argument to the factory; every later call returns the same
            // handler.
            imageDataManager = StorageHandlerFactory.createImageDataManager(null);
        }

        return imageDataManager;
    }

    public CustomShow getCustomShow(int key) {
        return customShows.get(key);
    }

    public int getCustomShowCount() {
        return customShows.size();
    }

    public List<Integer> getCustomShowIDList() {
        return customShows.sortedIDList();
    }

    public MutableAttributeSet getDefaultCharacterStyle() {
        if (defaultCharacterStyle == null) {
            makeDefaultCharacterStyle();
        }

        return defaultCharacterStyle;
    }

    public Master getDefaultMaster() {
        // The first master in the master list is the default; getMaster and getDefaultLayout rely
        // on this.
        return (Master) _masterList.getSlide(0);
    }

    public MutableAttributeSet getDefaultParagraphStyle() {
        if (defaultParagraphStyle == null) {
            makeDefaultParaGraphStyle();
        }

        return defaultParagraphStyle;
    }

    @Override
    public Hashtable getDefaultProperties() {
        if (_defaultProps == null)
            _defaultProps = new Hashtable();

        return _defaultProps;
    }

    /**
     * Built once from the application locale, which is read only on the first call. Both branches
     * set the language ID from the locale; only the alternate ID differs, being 0 outside CJK
     * locales.
     */
    public MutableAttributeSet getDefaultSpecInfoStyle() {
        if (defaultSpecInfoStyle == null) {
            defaultSpecInfoStyle = new SimpleAttributeSet();

            Locale appLocale = ShowUtil.getApplicationLocale();

            if (TFLocale.isCJK(appLocale)) {
                ShowStyleConstants.setLanguageID(defaultSpecInfoStyle, LanguageCode.getLanguageCode(appLocale));
                // 1033 is the language ID of English (United States)
                ShowStyleConstants.setAltLanguageID(defaultSpecInfoStyle, 1033);

            } else {
                ShowStyleConstants.setLanguageID(defaultSpecInfoStyle, LanguageCode.getLanguageCode(appLocale));
                ShowStyleConstants.setAltLanguageID(defaultSpecInfoStyle, 0);
            }
        }
        return defaultSpecInfoStyle;
    }

    @Override
    public IDrawingContainer getDrawingContainer(int slideNumber) {
        // The number is an index into the ordinary slide list, so masters and layouts are not
        // reachable here.
        return getSlide(slideNumber);
    }

    public DrawingIDMap getDrawingIDMap() {
        return _drawingIdMap;
    }

    public ExternalObject getExternalObject(Integer key) {
        return externalObjectMap.get(key);
    }

    public IntegerIdentityMap<ExternalObject> getExternalObjectMap() {
        return externalObjectMap;
    }

    public int getFontIndex(String name) {
        return getFontList().getFontIndex(name);
    }

    public FontCollection getFontList() {
        return _fontCollection;
    }

    public String getFontName(int index) {
        return getFontList().getFont(index);
    }

    public MContainer getHandout() {
        return _handout;
    }

    public MContainer getHandoutView() {
        return _handoutSlideViewInfo;
    }

    public DefaultImageDataManager getImageBulletContainer() {
        return _imageBullet;
    }

    public int getInitialShapeID(Slide slide) {
        return _drawingIdMap.getInitialShapeID(slide);
    }

    public Master getMaster(Slide slide) {
        int nMasterId = slide.getMasterId();
        // A slide's parent is its layout, whose parent is the master.
        Layout layout = slide.isLayout() || slide.isMaster() ? null : findLayout(nMasterId);
        if (layout != null) {
            nMasterId = layout.getMasterId();
        }
        Master master = (Master) _masterList.getSlideByID(nMasterId);

        if (master == null && slide.isMaster() == false) {
            master = getDefaultMaster();
        }
        return master;
    }

    public int getMasterCount() {
        return _masterList.getSlideCount();
    }

    @SuppressWarnings("unchecked")
    public ArrayList<Master> getMasterList() {
        return _masterList.getSlideList();
    }

    public SlideList getMasterList2() {
        return _masterList;
    }

    /**
     * The master text style of a text type (0 title, 1 body, ...) and level, from the slide's
     * master; a master answers for itself.
     */
    public Style getMasterStyle(Slide slide, int pos, int depth) {
        // A master supplies its own styles; other slides use getMaster, and null comes back only
        // when no master is found.
        Master master = slide.isMaster() ? (Master) slide : getMaster(slide);
        return master != null ? master.getMasterTextStyle(MasterStyleTextType.getMasterTextStyleByTextType(pos), depth) : null;
    }

    /**
     * The document's default text style of the level.
     */
    public Style getMasterTextStyle(int level) {
        return getMasterTextStyle(MasterStyleTextType.DEFAULT, level);
    }

    /**
     * The presentation type of the document framework.
     */
    public int getType() {
        return 2;
    }

    /**
     * The kinds of content read that the viewer does not support.
     */
    public UnSupportedDataSet getImportInfo() {
        return importInfo;
    }

    public URI getThemeKey() {
        return themeKey;
    }

    public void setThemeKey(URI themeKey) {
        this.themeKey = themeKey;
    }

    public Style addMasterTextStyle(MasterStyleTextType type, int level, Style parent) {
        // The style is stored under the name type.getLevelName(level), so each pair of type and
        // level maps to one named style. getMasterTextStyle uses the same naming to find it, and
        // the parent style is its fallback.
        return masterTextStyle.addStyle(type.getLevelName(level), parent);
    }

    public Style getMasterTextStyle(MasterStyleTextType type, int level) {
        return masterTextStyle.getStyle(type.getLevelName(level));
    }

    public ShowHeaderFooter getNoteHeaderFooter() {
        return _noteHeaderFooter;
    }

    public MContainer getNoteMaster() {
        return _noteMaster;
    }

    public boolean getOmitTitlePlace() {
        return _omitTitlePlace;
    }

    public DefaultStyledDocument getOtherText() {
        return defaultOtherTextStyle;
    }

    public PageSetup getPageSet() {
        // Recreates the default page setup if the field has been cleared.
        if(pageSet == null)
            pageSet = PageSetup.getDefaultPageSetup();
        
        return pageSet;
    }

    public int getSlide(Slide slide) {
        // The result is an index within the list of the slide's own kind, so the index of a layout
        // and the index of an ordinary slide are not comparable; a null slide gives -1.
        if (slide == null)
            return -1;

        if(slide.isLayout())
            return _layoutList.getSlide(slide);
        else if(slide.isMaster())
            return _masterList.getSlide(slide);
        else
            return _slideList.getSlide(slide);
    }

    public Slide getSlide(int slideNumber) {
        // Negative numbers give null; the upper bound is left to the slide list.
        return slideNumber > -1 ? _slideList.getSlide(slideNumber) : null;
    }

    public int getSlideCount() {
        return _slideList.getSlideCount();
    }

    public ShowHeaderFooter getSlideHeaderFooter() {

        ShowHeaderFooter slideHeaderFooter = null;

        if (_slideHeaderFooter != null) {
            slideHeaderFooter = _slideHeaderFooter;
        } else {
            // A missing header and footer is created and stored on first request, so later calls
            // return the same object.
            slideHeaderFooter = new ShowHeaderFooter();
            setSlideHeaderFooter(slideHeaderFooter);
        }

        return slideHeaderFooter;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<Slide> getSlideList() {

        if (_slideList == null) {
            return null;
        }

        return _slideList.getSlideList();
    }

    public SSDocInfoAtom getSlideShowInfo(DocumentSession session) {
        if (_slideShowInfo == null) {
            // The record is created once from the given session and reused; sessions passed on
            // later calls are ignored.
            _slideShowInfo = (SSDocInfoAtom) FilterUtilities.createRecord(0x401, session);
        }

        return _slideShowInfo;
    }

    public SlideShowSettings getSlideShowSettings() {
        if (slideShowSettings == null) {
            slideShowSettings = new SlideShowSettings();
        }
        return slideShowSettings;
    }

    public MContainer getSlideViewInfo() {
        return _slideViewInfo;
    }

    public IntegerIdentityMap<Sound> getSoundCollection() {
        return soundCollection;
    }

    @Override
    public SplitMenuColors getSplitMenuColors() {
        return _menuColors;
    }

    public void insertSlide(Slide slide, int pos) {
        // Routed the same way as addSlide, but placed at pos within the list for that kind;
        // updateIDs follows the insert.
        if (slide.isLayout()) {
            _layoutList.insertSlide((Layout) slide, pos);
        } else if (slide.isMaster()) {
            _masterList.insertSlide(slide, pos);
        } else {
            _slideList.insertSlide(slide, pos);
        }

        slide.updateIDs();
    }

    public boolean isNotes() {
        boolean isNotes = false;

        // Only ordinary slides are checked, and the loop stops at the first slide whose notes text
        // is not null.
        for (int cntNote = 0; cntNote < getSlideCount(); cntNote++) {
            Slide slide = getSlide(cntNote);
            if (slide.getNotesText() != null) {
                isNotes = true;
                break;
            }
        }

        return isNotes;
    }

    public void removeSlide(Slide slide) {
    	// Routed by kind in the same order as addSlide, with layouts tested first.
    	if(slide.isLayout())
    		_layoutList.removeSlide((Layout) slide);
    	else if(slide.isMaster())
    		_masterList.removeSlide(slide);
    	else
    		_slideList.removeSlide(slide);
    }

    public void setDefaultCharacterStyle(MutableAttributeSet defaultCharacterStyle) {
        this.defaultCharacterStyle = defaultCharacterStyle;
    }

    public void setDefaultParagraphStyle(MutableAttributeSet defaultParagraphStyle) {
        this.defaultParagraphStyle = defaultParagraphStyle;
    }

    public void setDefaultSpecInfoStyle(MutableAttributeSet defaultSpecInfoStyle) {
        this.defaultSpecInfoStyle = defaultSpecInfoStyle;
    }

    /**
     * Must be called before any font lookup or before the default character style is built, since
     * those calls use this collection.
     */
    public void setFontList(FontCollection fontList) {
        _fontCollection = fontList;
    }

    public void setNoteHeaderFooter(ShowHeaderFooter noteHeaderFooter) {
        _noteHeaderFooter = noteHeaderFooter;
    }

    public void setNoteMaster(MContainer noteMaster) {
        _noteMaster = noteMaster;
    }

    public void setOhterTextStyle(DefaultStyledDocument otherStyle) {
        this.defaultOtherTextStyle = otherStyle;
    }

    public void setOmitTitlePlace(boolean omitTitlePlace) {
        _omitTitlePlace = omitTitlePlace;
    }

    public void setSlideHeaderFooter(ShowHeaderFooter slideHeaderFooter) {
        _slideHeaderFooter = slideHeaderFooter;
    }

    public void setSlideShowInfo(SSDocInfoAtom info) {
        _slideShowInfo = info;
    }

    public void setSlideShowSettings(SlideShowSettings slideShowSettings) {
        this.slideShowSettings = slideShowSettings;
    }

    public void setSlideViewInfo(MContainer slideView) {
        _slideViewInfo = slideView;
    }

    /**
     * Replaces the whole map, so keys issued by the previous collection no longer apply.
     */
    public void setSoundCollection(IntegerIdentityMap<Sound> soundContainer) {
        this.soundCollection = soundContainer;
    }

    private ShowDocumentProperties documentProperties;

    /** Document properties (docProps/core.xml, app.xml); created on first use. */
    public ShowDocumentProperties getDocumentProperties() {
        // Created empty on first request unless a setter supplied one first.
        if (documentProperties == null) {
            documentProperties = new ShowDocumentProperties();
        }
        return documentProperties;
    }

    public void setDocumentProperties(ShowDocumentProperties documentProperties) {
        this.documentProperties = documentProperties;
    }
}
