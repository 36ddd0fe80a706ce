/*
 * Models one presentation slide: its shapes, background, transition, timing, notes, header and
 * footer settings, theme, color map and link to a master. Many getters resolve inheritance. When
 * the slide's own transition, background, theme key or color map is absent, or the link info says
 * to use the master, the value comes from the layout, master or parent through the owning ShowDoc.
 * So showDoc must be set before those getters are called. Shape IDs come from the document's
 * drawing ID map, and updateIDs renumbers every shape and passes the old-to-new mapping to
 * connector rules and timing.
 */
package com.tf.show.doc;

import com.tf.base.TFLog;
import com.tf.drawing.AutoShape;
import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowDocUtil;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.SlideFactory;
import com.tf.show.util.SlideLayoutUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * The Class Slide. This Class is used to define a Slide for the presentation.
 */
public class Slide implements IDrawingContainer {

    /**
     * Identifier that SlideList assigns when it is 0 on add or insert; it is separate from the
     * slide's position in the list.
     */
    protected int slideId;

    /** The link info for master and notes. */

    protected SlideLinkInfo linkInfo;

    /**
     * The slide transition. (nullable - never use this except using
     * getTransition()).
     */
    protected SlideTransition transition;

    protected SlideTiming timing;

    /**
     * The slide's own background shape; getBackground returns the parent's background instead
     * while the link info says to use the master background.
     */
    protected IShape background;

    /**
     * Stored header and footer settings, kept apart from the ones getSlideHeaderFooter derives
     * from placeholders.
     */
    protected ShowHeaderFooter _headersFooters;

    /** The notes. */
    private Notes notes = null;

    /** The solver container. */
    protected SolverContainer solver;

    /**
     * Top-level shapes only; shapes inside groups are reached through their GroupShape.
     */
    protected ShapeRange shapeList;

    protected boolean visible;

    /**
     * Binary slide info record whose hide flag setVisible keeps in step with visible; it is null
     * after the no-argument constructor or after dispose.
     */
    protected SSlideInfoAtom _transition;

    private boolean bHideBody = false;

    SlideLayoutType layoutType = SlideLayoutType.DEFAULT;

    /**
     * A null themeKey or colorMap means the value is inherited from the parent returned by
     * showDoc.getParent.
     */
    protected URI themeKey = null;

    protected ColorMap colorMap = null;

    protected String name = null;

    protected ShowDoc showDoc;

    /**
     * Instantiates a new slide.
     */
    public Slide() {
        // Leaves linkInfo, background and _transition null, so link info and a background must be
        // supplied before methods such as useMasterScheme or updateIDs are used.
        this.showDoc = null;
        visible = true;
        shapeList = new ShapeRange();
    }

    /**
     * Instantiates a new slide.
     * 
     * @param doc
     *            the <code>ShowDoc</code> - the showDoc that this slide belongs
     *            to
     */
    public Slide(ShowDoc doc) {
        visible = true;
        shapeList = new ShapeRange();
        this.showDoc = doc;
        linkInfo = new SlideLinkInfo();
        // Default background: a filled ShowAutoShape with a preset color, owned by this slide
        // through setContainer.
        background = new ShowAutoShape();
        FillFormat fillFormat = new FillFormat();

        fillFormat.setFilled(true);

        MSOColor mcol = new MSOColor(0);
        mcol.setType(8);
        mcol.setValue(0);

        fillFormat.setColor(mcol);
        background.setFillFormat(fillFormat);
        background.setContainer(this);

        _transition = new SSlideInfoAtom();
    }

    /**
     * Gets the link info.
     * 
     * @return the link info
     */
    public SlideLinkInfo getLinkInfo() {
        return linkInfo;
    }

    /**
     * Sets the link info.
     * 
     * @param linkInfo
     *            the new link info
     */
    public void setLinkInfo(SlideLinkInfo linkInfo) {
        this.linkInfo = linkInfo;
    }

    /**
     * Gets the timing.
     * 
     * @return the timing
     */
    public SlideTiming getTiming() {
        return timing;
    }

    /**
     * Sets the timing.
     * 
     * @param timing
     *            the new timing
     */
    public void setTiming(SlideTiming timing) {
        this.timing = timing;
    }

    /**
     * Gets the transition. check if its null initially.
     * 
     * @return the transition
     */
    public SlideTransition getTransition() {
        // A master returns its own transition even when it is null. A layout without one asks its
        // master, and any other slide asks its layout, whose getTransition may in turn fall back
        // to the master.
        if (transition == null && !isMaster()) {
            return isLayout() ? showDoc.getMaster((Layout) this).getTransition() : showDoc.getLayout(this).getTransition();
        }
        return transition;
    }

    /**
     * Gets transition of this slide only, not any parent.
     * 
     * @return transition.
     */
    public SlideTransition getOwnTransition() {
        return transition;
    }

    /**
     * Sets the transition.
     * 
     * @param transition
     *            the new transition
     */
    public void setTransition(SlideTransition transition) {
        this.transition = transition;
    }

    /**
     * Gets the slide header footer.
     * 
     * @return the slide header footer
     */
    public ShowHeaderFooter getSlideHeaderFooter() {
        // Builds a fresh object from the placeholders on this slide, not from _headersFooters. The
        // header flag is never set here and the footer string stays null.
        ShowHeaderFooter headersFooters = new ShowHeaderFooter();
        IShape placeHolder;

        // Check for date place holders.
        placeHolder = PlaceholderUtil.findFirstPlaceholderShape(this, 3);
        if (placeHolder != null) {
            headersFooters.setDateVisible(true);
            headersFooters.setUserDateVisible(true);

            // Assumes the client textbox of the date placeholder is a ShowClientTextbox.
            DefaultStyledDocument doc = ((ShowClientTextbox) placeHolder.getClientTextbox()).getDoc();

            // test fields
            for (int i = 0; i < doc.getLength(); i += 1) {
                // Every character position is checked. The first field of type 4087 or 4088
                // switches from user date to today's date and stops the scan; with no such field
                // the date stays a user date.
                AttributeSet attrs = doc.getCharacterElement(i).getAttributes();
                if (ShowStyleConstants.isField(attrs)) {
                    int id = ShowStyleConstants.getFieldData(attrs).getType();
                    if (id == 4087 || id == 4088) {
                        // if there is a data field, we have to disable the user
                        // date
                        headersFooters.setTodayDateVisible(true);
                        headersFooters.setUserDateVisible(false);
                        break;
                    }
                }
            }
        }

        // Check for Footer
        placeHolder = PlaceholderUtil.findFirstPlaceholderShape(this, 5);
        if (placeHolder != null) {
            headersFooters.setFooterVisible(true);
        }

        // Check for slidenumber
        placeHolder = PlaceholderUtil.findFirstPlaceholderShape(this, 4);
        if (placeHolder != null) {
            headersFooters.setSlideNumberVisible(true);
        }

        return headersFooters;
    }

    /**
     * Gets the slide's own global HD / FT information.
     * 
     * @return the slide header footer
     */
    public ShowHeaderFooter getSelfSlideHeaderFooter() {
        return _headersFooters;
    }

    /**
     * Sets the slide's own global HD / FT information.
     * 
     * @param headerFooter
     *            the header footer information
     */
    public void setSlideHeadersFooters(ShowHeaderFooter headerFooter) {
        this._headersFooters = headerFooter;
    }

    /**
     * Checks if is use master scheme.
     * 
     * @return true, if is use master scheme
     */
    public boolean useMasterScheme() {
        return linkInfo.useMasterScheme();
    }

    /**
     * Checks if is use master background.
     * 
     * @return true, if is use master background
     */
    public boolean useMasterBackground() {
        return linkInfo.useMasterBackground();
    }

    /**
     * Checks if is use master object.
     * 
     * @return true, if is use master object
     */
    public boolean useMasterObject() {
        return linkInfo.useMasterObject();
    }

    /**
     * Sets the use master scheme.
     * 
     * @param useMasterScheme
     *            the new use master scheme
     */
    public void setUseMasterScheme(boolean useMasterScheme) {
        linkInfo.setUseMasterScheme(useMasterScheme);
    }

    /**
     * Sets the use master background.
     * 
     * @param useMasterBackground
     *            the new use master background
     */
    public void setUseMasterBackground(boolean useMasterBackground) {
        linkInfo.setUseMasterBackground(useMasterBackground);
    }

    /**
     * Sets the use master object.
     * 
     * @param useMasterObject
     *            the new use master object
     */
    public void setUseMasterObject(boolean useMasterObject) {
        linkInfo.setUseMasterObject(useMasterObject);
    }

    /**
     * Sets the master id.
     * 
     * @param masterId
     *            the new master id
     */
    public void setMasterId(int masterId) {
        linkInfo.setMasterId(masterId);
    }

    public int getMasterId() {
        return linkInfo.getMasterId();
    }

    /**
     * Gets the color scheme.
     * 
     * @return the color scheme
     */
    public ColorScheme getColorScheme() {
        ColorScheme ret = null;
        // With the master scheme, the master's theme is used directly. Otherwise the slide's theme
        // key, which itself may fall back to the parent's, is tried first, and the master's theme
        // is used only when that gives no scheme.
        if (useMasterScheme()) {
            Master master = ShowDocUtil.getMaster(showDoc, this);

            ret = ((DrawingMLTheme) showDoc.getTheme(master.getThemeKey())).getColorScheme();
        } else {
            ret = showDoc.getTheme(getThemeKey()).getColorScheme();
            if (ret == null) {
                ret = showDoc.getTheme(ShowDocUtil.getMaster(showDoc, this).getThemeKey()).getColorScheme();
            }
        }

        return ret;
    }

    /**
     * Gets the background.
     * 
     * @return the background
     */
    public IShape getBackground() {
        // When the master background is used, the parent's getBackground answers and applies the
        // same check, so the background can come from further up the chain.
        return useMasterBackground() ? getDocument().getParent(this).getBackground() : background;
    }

    /**
     * Sets the background.
     * 
     * @param sb
     *            the new background
     */
    public void setBackground(IShape sb) {
        background = sb;
    }

    /**
     * Gets background of this slide only. not any parent.
     * 
     * @return background.
     */
    public IShape getOwnBackground() {
        return background;
    }

    /**
     * Checks if is master.
     * 
     * @return true, if is master
     */
    public boolean isMaster() {
        return false;
    }

    /**
     * Checks if is layout.
     * 
     * @return true, if is layout
     */
    public boolean isLayout() {
        return false;
    }

    public void setNotes(Notes note) {
        this.notes = note;
    }

    public Notes getNotes() {
        // Creates an empty Notes on first access, so this never returns null; the text getters
        // below return null instead of creating one.
        if (this.notes == null) {
            this.notes = new Notes();
        }
        return this.notes;
    }

    /** @return the text for export only(the alternative text will be shown) */
    public String getNotesTextForExport() {
        if (notes != null) {
            return notes.getTextForExport();
        } else {
            return null;
        }
    }

    public String getNotesText() {
        if (notes != null) {
            return notes.getText();
        } else {
            return null;
        }
    }

    /**
     * Creates Notes on demand so the text is always stored.
     */
    public void setNotesText(String notesText) {
        if (this.notes == null) {
            this.notes = new Notes();
        }

        if (notes != null) {
            notes.setText(notesText);
        }
    }

    /**
     * Gets the list.
     * 
     * @return the list
     */
    public ShapeRange getList() {
        return shapeList;
    }

    public ShowDoc getDrawingGroupContainer() {
        return showDoc;
    }

    public int getLastShapeID() {
        return getDrawingGroupContainer().getDrawingIDMap().getLastShapeID(this);
    }

    /**
     * Resolves in three steps: the id becomes a ColorSchemeKey, the color map redirects that key
     * to another key, and the color scheme returns the RGB color at the redirected key's index.
     * The map and the scheme may both come from the parent or master.
     */
    public Color getSchemeColor(int id) {
        ColorSchemeKey key = ColorSchemeKey.getKey(id);
        ColorMap cm = getColorMap();
        ColorSchemeKey key2 = cm.getColorIndex(key);
        ColorScheme cScheme = getColorScheme();
        return cScheme.getRGBColor(key2.getIndex());
    }

    public IShapeList getShapeList() {
        return shapeList;
    }

    public SolverContainer getSolverContainer() {
        // Created lazily, so callers such as updateIDs always get a container.
        if (solver == null) {
            solver = new SolverContainer();
        }
        return solver;
    }

    public void setSolverContainer(SolverContainer container) {
        solver = container;
    }

    public long increaseLastShapeID() {
        return getDrawingGroupContainer().getDrawingIDMap().increaseLastShapeID(this);
    }

    /**
     * Depth-first search over the top-level shapes. A match on a shape's own ID wins before its
     * group children are searched; the first match is returned, or null if there is none.
     */
    public IShape findShape(long shapeID) {
        IShape shape;
        for (int i = 0; i < shapeList.size(); i++) {
            shape = shapeList.get(i);
            if (shape != null && shape.getShapeID() == shapeID) {
                return shape;
            } else if (shape instanceof GroupShape) {
                shape = ((GroupShape) shape).findShape(shapeID);
                if (shape != null) {
                    return shape;
                }
            }
        }
        return null;
    }

    public IShape create(int master, boolean useLastID, boolean withShapeBytes) {
        AutoShape newShape = new ShowAutoShape();
        // The ID counter is advanced before it is read, so the new shape gets a freshly reserved
        // ID rather than the last one already in use.
        if (useLastID) {
            increaseLastShapeID();
            newShape.setShapeID(getLastShapeID());
        }

        if (withShapeBytes) {

            // Fills a new map from the document's default properties. Callout shape types then
            // drop the text format entry before the properties are put on the shape.
            Map<IShape.Key, Object> properties = new HashMap<IShape.Key, Object>();
            Format.copyMap(getDrawingGroupContainer().getDefaultProperties(), properties);

            if (ShapeTypeUtils.isCalloutShape(master)) {
                properties.remove(IShape.TEXT_FORMAT);
            }

            newShape.putAll(properties);
        }

        newShape.setShapeType(master);
        newShape.setContainer(this);

        return newShape;
    }

    public Dimension getSize() {
        // Without a document, a warning is logged and the size comes from
        // ShowUtil.getSlideSize(0); otherwise the document's page setup decides.
        if (showDoc == null) {
            TFLog.warn(TFLog.Category.SHOW, " :::: doc is null");
            int[] dim = ShowUtil.getSlideSize(0);
            return new Dimension(dim[0], dim[1]);
        } else {
            return showDoc.getPageSet().getPaperSize();
        }
    }

    public Slide getClone() {
        // The clone starts as a new slide in the same document, with its own default background
        // and link info, before SlideFactory.copySlideProperties fills it from this slide.
        Slide result = new Slide(this.showDoc);
        SlideFactory.copySlideProperties(this, result);
        return result;
    }

    public void setDocument(ShowDoc doc) {
        this.showDoc = doc;
    }

    public ShowDoc getDocument() {
        return showDoc;
    }

    public void updateIDs() {
        // The background takes a new ID first, but its old ID is not added to the change map. So
        // only shape IDs are rewritten in solver rules and timing.
        background.setShapeID(increaseLastShapeID());
        Map<Long, Long> changed = new HashMap<Long, Long>();

        updateIDs(shapeList, changed);
        // Connector rules and timing are updated only after every shape has been renumbered,
        // because they need the complete old-to-new map.
        DrawingUtil.changeShapeID(getSolverContainer().getRules(), changed);

        if (timing != null)
            timing.shapeIDChanged(changed);
    }

    /**
     * Group children are renumbered before their group, and each shape gets the next ID from the
     * drawing ID map. For example, with a last ID of 10, a group holding two shapes gives the
     * children 11 and 12 and the group 13, each recorded as old ID to new ID.
     */
    private void updateIDs(IShapeList shapeList, Map<Long, Long> changed) {
        for (int j = 0; j < shapeList.size(); j++) {
            IShape shape = shapeList.get(j);
            if (shape instanceof GroupShape) {
                updateIDs(((GroupShape) shape).getChildren(), changed);
            }
            long from = shape.getShapeID();
            increaseLastShapeID();
            int to = getLastShapeID();
            shape.setShapeID(to);
            changed.put(new Long(from), new Long(to));
        }
    }

    public void setSlideId(int slideId) {
        this.slideId = slideId;
    }

    public int getSlideId() {
        return slideId;
    }

    public DefaultStyledDocument getOutlineText(int type) {
        // Looks up a placeholder by index first. When none matches, types 0 and 1 fall back to the
        // first shape in the -3 list whose placeholder role equals the type and whose placeholder
        // type is a text type. Other types get no fallback.
        IShape shape = SlideLayoutUtil.getPlaceholderByIndex(this, type);

        if (shape == null) {
            int role = -1;
            switch (type) {
                case 0:// title
                    role = 0;
                    break;
                case 1:// body
                    role = 1;
            }

            if (role != -1) {
                IShapeList r = SlideLayoutUtil.getPlaceholdersByIndex(this, -3);
                if (r != null && r.size() > 0) {
                    for (int i = 0; i < r.size(); i++) {
                        int idx = PlaceholderUtil.getPlaceholderType(r.get(i));
                        boolean bRes = PlaceholderUtil.getPlaceholderRole(idx) == role & PlaceholderUtil.isTextPlaceholderType(idx);
                        if (PlaceholderUtil.getPlaceholderRole(idx) == role && PlaceholderUtil.isTextPlaceholderType(idx)) {

                            shape = r.get(i);
                            break;
                        }
                    }
                }
            }
        }

        // A shape that is null or not a text placeholder is passed on as null, so the result then
        // comes from PlaceholderUtil.getDocument(null).
        return PlaceholderUtil.getDocument(!PlaceholderUtil.isTextPlaceholder(shape) ? null : shape);
    }

    /**
     * Dispose.
     */
    public void dispose() {

        linkInfo = null;
        timing = null;
        background = null;
        _transition = null;
        solver = null;
        notes = null;

        if (shapeList != null) {
            for (int i = 0; i < shapeList.size(); i++) {
                IShape shape = shapeList.get(i);
                // Each table cell owns a text document, which is disposed with any exception
                // ignored, so one failing cell does not stop the remaining cells.
                if (shape instanceof ShowTableShape) {
                    TableElementList<TableRow> tableRowList = ((ShowTableShape) shape).getTableRowList();
                    for (int j = 0; j < tableRowList.size(); j++) {// row
                        TableRow tr = tableRowList.get(j);

                        TableElementList<TableCell> tableCellList = tr.getTableCellList();
                        for (int k = 0; k < tableCellList.size(); k++) {// col
                            TableCell tc = tableCellList.get(k);
                            DefaultStyledDocument doc = tc.getTextBody().getDefaultStyledDocument();
                            if (doc != null) {
                                try {
                                    doc.dispose();
                                } catch (Exception ex) {
                                }
                            }
                        }
                    }
                } else {
                    // For other shapes, the document of a ShowClientTextbox is disposed and then
                    // detached from the textbox.
                    IClientTextbox ct = shape.getClientTextbox();
                    DefaultStyledDocument document = null;
                    if (ct != null && ct instanceof ShowClientTextbox) {
                        ShowClientTextbox sct = (ShowClientTextbox) ct;
                        document = sct.getDoc();
                    }
                    if (document != null) {
                        document.dispose();

                        ((ShowClientTextbox) ct).setDefaultStyledDocument(null);
                    }
                }
            }
            // The list is cleared and dropped only after every shape has been visited; the
            // document reference is cleared last.
            shapeList.clear();
            shapeList = null;
        }

        showDoc = null;

    }

    /**
     * Check whether slide is visible or not.
     * 
     * @return true, if is visible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets the visible.
     * 
     * @param visible
     *            the new visible
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        // An info record is created only when hiding a slide that has none; whenever one exists,
        // its hide flag mirrors the new visibility.
        if (this._transition == null && !visible) {
            this._transition = new SSlideInfoAtom();
        }
        if (this._transition != null) {
            this._transition.setHideSlide(!visible);
        }
    }

    public int getSlideNumber() {
        // Returns -1 when the slide belongs to no document, otherwise whatever the document
        // reports for this slide.
        return showDoc == null ? -1 : showDoc.getSlide(this);
    }

    public void addObject(IShape obj) {
        shapeList.add(obj);
    }

    public SlideLayoutType getSlideLayoutType() {
        return layoutType;
    }

    public void setSlideLayoutType(SlideLayoutType layoutType) {
        this.layoutType = layoutType;
    }

    public URI getThemeKey() {
        // Falls back to the parent only when no own key is set, which needs showDoc.
        return themeKey == null ? showDoc.getParent(this).getThemeKey() : themeKey;
    }

    public URI getOwnThemeKey() {
        return themeKey;
    }

    public void setThemeKey(URI themeKey) {
        this.themeKey = themeKey;
    }

    public ColorMap getColorMap() {
        return colorMap == null ? (showDoc.getParent(this)).getColorMap() : colorMap;
    }

    public ColorMap getOwnColorMap() {
        return colorMap;
    }

    public void setColorMap(ColorMap colorMap) {
        this.colorMap = colorMap;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
