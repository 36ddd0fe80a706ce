/*
 * Builds the default contents of a new presentation model: the document's font list, theme and
 * default text styles, a default master, and one layout for each supported layout type. A caller
 * is expected to run initShowDocument first, because createDefaultMaster reads the theme key from
 * the document, and then build layouts from that master. Each layout and master gets placeholder
 * shapes sized for the default page setup and then rearranged to the document's page setup. Master
 * and layout text styles are built in stages: shared base properties from loadDefaultStyleProps,
 * then per-type and per-level overrides, then language IDs from the application locale.
 */
package com.tf.show.filter;

import com.tf.common.font.FontManager;
import com.tf.common.i18n.LanguageCode;
import com.tf.common.i18n.TFLocale;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.MSOColor;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.TextFormat;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLThemeUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTObjectStyleDefaults;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.util.ColorSchemeUtil;
import com.tf.show.common.ShowModelResourceManager;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.PageSetup;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.doc.SlideLinkInfo;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.drawingmodel.DefaultShapeConstants;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.util.BinaryRecordFactory;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowShapeFactory;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.SlideLayoutUtil;
import com.tf.show.util.URIUtilities;

import java.net.URI;

/**
 * Stateless helper with only static methods; every object it builds is returned to the caller or
 * attached to the document, master or layout passed in.
 */
public class DefaultDocumentCreator {

    /**
     * Sets up the font list, the default theme and the default master text styles of the document.
     */
    public static void initShowDocument(ShowDoc doc) {
        // The header goes into the font collection, which becomes the document's font list; Arial
        // is its one entry.
        MHeader header = BinaryRecordFactory.createHeader(2005);
        FontCollection fontListManager = new FontCollection(header);
        fontListManager.addFont("Arial");
        doc.setFontList(fontListManager);
        
        // theme
        URI themeUri = URIUtilities.getURI("ppt/theme/theme1.xml");
        // The same URI is both the document's theme key and the key the new theme is stored under,
        // so a later lookup by the theme key finds this theme.
        doc.setThemeKey(themeUri);
        doc.addTheme(themeUri, createDefaultTheme());
        
        // Setup default master text style.
        for (int i = 0; i < 9; i++) {
            // Nine levels (0 to 8) of the DEFAULT text type; each gets the shared base properties
            // before its level and indent are set.
            Style style = doc.addMasterTextStyle(MasterStyleTextType.DEFAULT, i, null);
            loadDefaultStyleProps(MasterStyleTextType.DEFAULT, style);
            
            // Set level and indenting value
            ShowStyleConstants.setLevel(style, i);
            // The left indent grows by 720 per level, so level 0 gets 0, level 3 gets 2160 and
            // level 8 gets 5760.
            ShowStyleConstants.setLeftIndent(style, (i * 720));
        }
    }
    
    /**
     * Shortcut for the TITLE layout type; master may be null, as in createLayout.
     */
    public static Layout createTitleLayout(Master master) {
        return createLayout(SlideLayoutType.TITLE, master);
    }
    
    /**
     * Builds a layout of the given type: background, the type's placeholder shapes, then
     * master-dependent steps, then its localized name. With a null master the layout gets no
     * document, no shape ID for the background, no copied date, footer or slide number
     * placeholders, and keeps the default page setup bounds of its shapes.
     */
    public static Layout createLayout(SlideLayoutType type, Master master) {
        Layout layout = new Layout();
        layout.setSlideLayoutType(type);
        
        // Built with two zeros and three true flags; the master in createDefaultMaster passes
        // three false flags to the same constructor.
        SlideLinkInfo linkInfo = new SlideLinkInfo(0, 0, true, true, true);
        layout.setLinkInfo(linkInfo);
        
        // set background.
        IShape background = new ShowAutoShape();
        // Background color uses type 8 with the bg1 scheme key index, the same pairing the master
        // background uses with its schemeClr note.
        MSOColor bgColor = new MSOColor(0);
        bgColor.setType(8);
        bgColor.setValue(ColorSchemeKey.bg1.getIndex());
        
        FillFormat fillFormat = new FillFormat();
        fillFormat.setFilled(true);
        fillFormat.setColor(bgColor);
        background.setFillFormat(fillFormat);
        
        layout.setBackground(background);
        // Placeholders must be added before removeObjectPlaceHolderText, which walks the layout's
        // shape list and empties the text of every placeholder that is not a text placeholder.
        addDefaultLayoutShapes(layout, master, type);
        removeObjectPlaceHolderText(layout);
        
        // Everything in this block needs the master's document, so it is skipped for a null
        // master.
        if (master != null) {
            layout.setDocument(master.getDocument());
            // The background gets its ID only here, after the placeholder shapes have already been
            // added to the layout.
            background.setShapeID(layout.increaseLastShapeID());
            
            // Apply master shape.
            applyMaster(master, layout);
        }
        
        // set localized layout name.
        layout.setName(getLayouNameForLocale(layout));
        
        // The name is set last because getLayouNameForLocale reads the layout type, and for types
        // without a resource string it falls back to the name the layout already has.
        return layout;
    }
    
    /**
     * Creates a master with a default color map, a background referencing the bg1 scheme color,
     * title, body and other text styles, date, footer and slide number styles, and five
     * placeholder shapes. With a non-null showDoc the master is also attached to it, takes its
     * theme key and has its shapes rearranged from the default page setup to the document's page
     * setup.
     */
    public static Master createDefaultMaster(ShowDoc showDoc) {
        Master master = new Master();
        SlideLinkInfo linkInfo = new SlideLinkInfo(0, 0, false, false, false);
        master.setLinkInfo(linkInfo);
        // The master's slide ID is set to one above Integer.MIN_VALUE, while applyMaster gives
        // each layout slide ID 0.
        master.setSlideId(Integer.MIN_VALUE + 1);
        
        // Set default color map.
        master.setColorMap(ColorSchemeUtil.makeDefaultColorMap());
        
        // create and set a background
        ShowAutoShape background = new ShowAutoShape();
        background.setContainer(master);
        // Unlike the layout background, which carries a direct fill, the master background is
        // given through a style reference (bgRef) with index 1001 and a bg1 scheme color.
        StyleRef styleRef = new StyleRef();
        styleRef.setRefIdx(1001);
        
        DrawingMLMSOColor bgColor = new DrawingMLMSOColor(0);
        bgColor.setType(8);
        bgColor.setValue(ColorSchemeKey.bg1.getIndex()); // schemeClr = "bg1"
        styleRef.setColor(bgColor);
        background.addStyleRef(StyleType.bgRef, styleRef);
        
        master.setBackground(background);
        
        // Create master text styles
        Style firstStyle = master.addMasterTextStyle(MasterStyleTextType.TITLE, 0, null);
        // Title uses only level 0; loadDefaultStyleProps sets it to centered, 44 point, no bullet,
        // with font indexes 1000 to 1002.
        loadDefaultStyleProps(MasterStyleTextType.TITLE, firstStyle);

        // Both arrays are indexed by level 0 to 8, so they need exactly nine entries to match the
        // loop bound below.
        int[] leftIndents = new int[] {540, 1170, 1800, 2520, 3240, 3960, 4680, 5400, 6120 };
        // Bullet characters per level as Unicode code points, set on each BODY level in the loop
        // below.
        int[] characters = new int[] {     0x2022, 0x2013, 0x2022, 0x2013, 0x00BB, 0x2022, 0x2022, 0x2022, 0x2022 };
        for (int i = 0; i < 9; i++) {
            Style style = master.addMasterTextStyle(MasterStyleTextType.BODY, i, null);
            loadDefaultStyleProps(MasterStyleTextType.BODY, style);
            
            ShowStyleConstants.setLevel(style, i);
            ShowStyleConstants.setLeftIndent(style, leftIndents[i]);
            ShowStyleConstants.setBulletChar(style, characters[i]);
            // First-line indent rises by 90 per level but is capped at -360: level 0 gives -540,
            // level 1 gives -450, and level 2 and every deeper level give -360.
            ShowStyleConstants.setIndent(style, Math.min(-360, -540 + (90 * i)));
            // Font size drops by 4 per level with a floor of 20: levels 0 to 3 get 32, 28, 24 and
            // 20, and levels 4 to 8 stay at 20. These values replace the 18 point size
            // loadDefaultStyleProps just set.
            ShowStyleConstants.setFontSize(style, Math.max(20, 32 - 4 * i));
        }

        for (int i = 0; i < 9; i++) {
            Style style = master.addMasterTextStyle(MasterStyleTextType.OTHER, i, null);
            loadDefaultStyleProps(MasterStyleTextType.OTHER, style);
            
            ShowStyleConstants.setLevel(style, i);
            ShowStyleConstants.setLeftIndent(style, (720 * i));
        }
        // The OTHER level-0 style is passed as the third argument to addMasterTextStyle for the
        // date, footer and slide number styles, where every other call in this class passes null.
        Style oldStyle = master.getMasterTextStyle(MasterStyleTextType.OTHER, 0);
        
        // dateAndTime style. 
        Style style = master.addMasterTextStyle(MasterStyleTextType.DATEANDTIME, 0, oldStyle);
        // For these three types loadDefaultStyleProps sets 12 point text, a left indent of 0 and a
        // 0.75 tint on the tx1 font color.
        loadDefaultStyleProps(MasterStyleTextType.DATEANDTIME, style);
        ShowStyleConstants.setLevel(style, 0);
        
        // footer style
        style = master.addMasterTextStyle(MasterStyleTextType.FOOTER, 0, oldStyle);
        loadDefaultStyleProps(MasterStyleTextType.FOOTER, style);
        ShowStyleConstants.setLevel(style, 0);
        ShowStyleConstants.setAlignment(style, 1); // center
        
        // slide number style
        style = master.addMasterTextStyle(MasterStyleTextType.SLIDENUMBER, 0, oldStyle);
        loadDefaultStyleProps(MasterStyleTextType.SLIDENUMBER, style);
        ShowStyleConstants.setLevel(style, 0);
        ShowStyleConstants.setAlignment(style, 2); // right
        
        // master placeholder. 
        addDefaultMasterShape(master, MasterStyleTextType.TITLE);
        // Each call builds one placeholder, fills and styles its text and adds it to the master,
        // so shapes are added in this order: title, body, date, footer, slide number.
        addDefaultMasterShape(master, MasterStyleTextType.BODY);
        addDefaultMasterShape(master, MasterStyleTextType.DATEANDTIME);
        addDefaultMasterShape(master, MasterStyleTextType.FOOTER);
        addDefaultMasterShape(master, MasterStyleTextType.SLIDENUMBER);
        
        // With a null showDoc the master has no document or theme key and its background keeps no
        // shape ID from this method.
        if (showDoc != null) {
            master.setDocument(showDoc);
            master.setThemeKey(showDoc.getThemeKey());
            background.setShapeID(master.increaseLastShapeID());
            // Placeholder bounds come from the default page setup in createShape, so they are
            // mapped from that setup to the document's page setup here.
            DefaultPageSetupUtil.rearrangeShapes(master, PageSetup.getDefaultPageSetup(), showDoc.getPageSet());
        }
        // Runs even when showDoc is null, after all placeholders, including the field-bearing date
        // and slide number, are in place.
        TextDocumentUtilities.replaceFieldText(showDoc, master);
        
        return master;
    }

    /**
     * Builds the master placeholder for one text type, adds a field character to the date and
     * slide number placeholders, applies language IDs, links its text to the master's styles and
     * adds it to the master.
     */
    private static void addDefaultMasterShape(Master master, MasterStyleTextType type) {
        IShape shape = createMasterShape(master, type);
        DefaultStyledDocument document = TextDocumentUtilities.getTextDoc(shape);
        
        // The date placeholder gets a single "*" character carrying field data (4088, 0); the
        // character is a carrier for the field.
        if (type == MasterStyleTextType.DATEANDTIME) {
            TextDocumentUtilities.insertDocumentText(document, 0, "*");
            
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            FieldData  fieldData = new FieldData(4088, 0);
            ShowStyleConstants.setFieldData(attrs, fieldData);
            
            // Covers exactly the one inserted character at offset 0 with the field attributes.
            document.setCharacterAttributes1(0, 1, attrs, false);
        } else if (type == MasterStyleTextType.SLIDENUMBER) { 
            // Same pattern as the date placeholder, with field data (4056, -1).
            TextDocumentUtilities.insertDocumentText(document, 0, "*");
            
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            FieldData  fieldData = new FieldData(4056, -1);
            ShowStyleConstants.setFieldData(attrs, fieldData);
            
            document.setCharacterAttributes1(0, 1, attrs, false);
        }
        
        // set paragraph and character attributes for multiple language.
        setupLanguageID(document);
        // The language ID step comes first so the field character inserted above also receives the
        // language attributes.
        TextDocumentUtilities.setResolverStyle(shape, master);
        master.addObject(shape);
    }
    
    /**
     * Maps a master text type to its default shape constants and creates the placeholder. It is
     * only called with TITLE, BODY, DATEANDTIME, FOOTER and SLIDENUMBER; any other type would
     * leave dsConstants null, and createShape calls methods on it.
     */
    private static IShape createMasterShape(Master master, MasterStyleTextType type) {
        DefaultShapeConstants dsConstants  = null;
        
        switch (type) {
        case TITLE:
            dsConstants = DefaultShapeConstants.TITLE;
            break;
            
        case BODY:
            dsConstants = DefaultShapeConstants.BODY;
            break;
            
        case DATEANDTIME:
            dsConstants = DefaultShapeConstants.DATEANDTIME;
            break;
            
        case FOOTER:
            dsConstants = DefaultShapeConstants.FOOTER;
            break;
            
        case SLIDENUMBER:
            dsConstants = DefaultShapeConstants.SLIDENUMBER;
            break;
        }
        
        IShape shape = createShape(master, dsConstants);
        // Every master placeholder except the body gets a new text format with middle anchoring;
        // the body keeps the text format the factory gave it.
        if (type != MasterStyleTextType.BODY) {
            TextFormat textFormat = new TextFormat();
            textFormat.setAnchorType(1); // middle
            shape.setTextFormat(textFormat);
        }
        
        return shape;
    }

    /**
     * Sets the language ID of the application locale on the document's characters, plus an
     * alternative language ID of 1033 for CJK locales or 0 otherwise.
     */
    private static void setupLanguageID(DefaultStyledDocument document) {
        SimpleAttributeSet attrs;
        attrs = new SimpleAttributeSet();
        
        // The language code comes from the application locale at call time, so documents built
        // under different locales carry different IDs.
        int codeID = LanguageCode.getLanguageCode(ShowUtil.getApplicationLocale());
        
        ShowStyleConstants.setLanguageID(attrs, codeID);
        // en-US as the alternative language for CJK locales, none otherwise
        int altCodeID = (TFLocale.isCJK(ShowUtil.getApplicationLocale()))? 1033 : 0;
        ShowStyleConstants.setAltLanguageID(attrs, altCodeID);
        // The range is at least 1, so an empty document still gets the attributes on one position;
        // for a 10-character document the range is 0 to 10.
        document.setCharacterAttributes1(0, Math.max(document.getLength(), 1), attrs, false);
    }
    
    /**
     * Links a layout to its master: copies the master's date, footer and slide number
     * placeholders, sets the master as resolve parent, then fits shapes to the document's page
     * setup. It reads master.getDocument() for the page setup, so the master must already be
     * attached to a document.
     */
    private static void applyMaster(Master master, Layout layout) {
        // Every layout created here gets slide ID 0.
        layout.setSlideId(0);
        layout.setDocument(master.getDocument());
        
        // date and time
        IShape srcShape = PlaceholderUtil.findPlaceholderShape(master, 3);
        // The master may lack any of these placeholders; a missing one is simply not copied, so
        // the layout then has fewer shapes.
        if (srcShape != null) {
            SlideLayoutUtil.addPlaceholder(layout, srcShape);
        }
        
        // footer
        srcShape = PlaceholderUtil.findPlaceholderShape(master, 5);
        if (srcShape != null) {
            SlideLayoutUtil.addPlaceholder(layout, srcShape);
        }
        
        // slide number
        srcShape = PlaceholderUtil.findPlaceholderShape(master, 4);
        if (srcShape != null) {
            SlideLayoutUtil.addPlaceholder(layout, srcShape);
        }
        
        // Set after the placeholders are copied and before rearranging, so the layout is tied to
        // the master when bounds are computed.
        SlideLayoutUtil.setResolveParent(layout, master);
        
        // Placeholder bounds are first mapped from the default page setup to the document's page
        // setup, then arrangePlaceholderBounds adjusts the layout's placeholders.
        DefaultPageSetupUtil.rearrangeShapes(layout, PageSetup.getDefaultPageSetup(), master.getDocument().getPageSet());
        DefaultPageSetupUtil.arrangePlaceholderBounds(layout);
    }
    
    /**
     * Adds the placeholder shapes for each layout type, in the order listed in each case. Some
     * cases keep the returned shape in shape1 or shape2 to change its placeholder type (2 body, 9
     * chart, 11 table, 12 clip art, 14 media clip) or index. Types without a case, such as BLANK,
     * get no placeholders.
     */
    private static void addDefaultLayoutShapes(Layout layout, Master master, SlideLayoutType type) {
        IShape shape1, shape2;
        
        switch (type) {
        case TITLE:    // 제목 슬라이드' 레이아웃
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.CENTER_TITLE);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.CENTER_SUBTITLE);
            break;
            
        case TITLE_AND_OBJECT:    // '제목 및 본문' 레이아웃 = 제목 본문
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            addDefaultLayoutShape(layout, master,  DefaultShapeConstants.OBJECT);
            break;
            
        case SECTION_HEADER:    // '구역 머리글' 레이아웃 = 설명 텍스트가 있는 제목
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.SECTION_TITLE);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.SECTION_BODY);
            break;
            
        case TWO_OBJECTS:    // '2개의 본문' 레이아웃 = 두 가지 콘텐츠
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
            break;
            
        case TWO_TEXT_AND_TWO_OBJECTS:    // 'Two Text and Two Objects' 레이아웃 = 텍스트 콘텐츠 비교
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.QUARTER_BODY_1);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.QUARTER_BODY_2);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.QUARTER_BODY_3);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.QUARTER_BODY_4);
            break;
            
        case TITLE_ONLY:    // '제목만' 레이아웃
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            break;
            
        case TITLE_OBJECT_AND_CAPTION:    // '캡션 콘텐츠' 레이아웃 = 설명 있는 콘텐츠
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.CAPTION_TITLE);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.CAPTION_BODY);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.CAPTION_HALF_BODY);
            break;
            
        case PICTURE_AND_CAPTION:    // '그림 및 설명' 레이아웃
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.PICTURE_TITLE);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.PICTURE);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.PICTURE_BODY);
            break;
            
        case VERTICAL_TEXT:    // '제목 및 세로 텍스트' 레이아웃
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.VERTICAL_BODY);
            break;
            
        case VERTICAL_TITLE_AND_TEXT:    // '세로 제목 및 텍스트' 레이아웃
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.VERTICAL_TITLE);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.VERTICAL_BODY_2);
            break;
            
        case OBJECT:    // '콘텐츠' 레이아웃
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.OBJECT);
            break;
            
        case OBJECT_AND_TWO_OBJECT:    // '콘텐츠와 2개의 콘텐츠' 레이아웃
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_2);
            // The second quarter object keeps its default index, while the fourth is given index
            // 3; LEFT_HALF_OBJECT and QUARTER_OBJECT_2 keep theirs.
            shape1 = addDefaultLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_4);
            PlaceholderUtil.setPlaceholderIndex(shape1, 3);
            break;
            
        case TWO_OBJECTS_AND_OBJECT:    // '2개의 콘텐츠와 콘텐츠' 레이아웃
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_1);
            // Here the lower-left quarter is set to index 2 and the right half to index 3, so the
            // three content placeholders on this layout carry distinct indexes.
            shape1 = addDefaultLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_3);
            PlaceholderUtil.setPlaceholderIndex(shape1, 2);
            shape1 = addDefaultLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
            PlaceholderUtil.setPlaceholderIndex(shape1, 3);
            break;
            
        case FOUR_OBJECTS:    // '콘텐츠 레이아웃' = 네 가지 콘텐츠
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_1);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_2);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_3);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_4);
            break;
            
        case TEXT_AND_OBJECT:    // '텍스트와 콘텐츠' 레이아웃
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            shape1 = addDefaultLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
            // The left half starts as an object placeholder and is changed to a body placeholder;
            // the right half stays an object placeholder.
            PlaceholderUtil.setPlaceholderType(shape1, 2); // body
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
            break;
            
        case OBJECT_AND_TEXT:    // '콘텐츠와 텍스트' 레이아웃
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
            shape1 = addDefaultLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
            PlaceholderUtil.setPlaceholderType(shape1, 2); // body
            break;
            
        case TEXT_AND_TWO_OBJECTS:    // '텍스트 및 2개의 콘텐츠 레이아웃' = 텍스트 및 두 가지 콘텐츠
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            shape1 = addDefaultLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
            PlaceholderUtil.setPlaceholderType(shape1, 2); // body
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_2);
            shape1 = addDefaultLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_4);
            PlaceholderUtil.setPlaceholderIndex(shape1, 3);
            break;
            
        case TWO_OBJECTS_AND_TEXT:    // '2개의 콘텐츠와 텍스트 레이아웃' = 두 가지 내용 및 텍스트
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.TITLE);;
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_1);
            shape1 = addDefaultLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_3);
            PlaceholderUtil.setPlaceholderIndex(shape1, 2);
            shape1 = addDefaultLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
            // This shape gets both a new type and index 3, the only case that sets both on one
            // placeholder.
            PlaceholderUtil.setPlaceholderType(shape1, 2); // body
            PlaceholderUtil.setPlaceholderIndex(shape1, 3);
            break;
            
        case TEXT_OVER_OBJECT:    // '텍스트 오버 개체 레이아웃' = 개체 위의 텍스트
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            shape1 = addDefaultLayoutShape(layout, master, DefaultShapeConstants.TOP_HALF_OBJECT);
            PlaceholderUtil.setPlaceholderType(shape1, 2); // body
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.BOTTOM_HALF_OBJECT);
            break;
            
        case OBJECT_OVER_TEXT:    // '개체 오버 텍스트 레이아웃' = 텍스트 위의 개체
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.TOP_HALF_OBJECT);
            shape1 = addDefaultLayoutShape(layout, master, DefaultShapeConstants.BOTTOM_HALF_OBJECT);
            PlaceholderUtil.setPlaceholderType(shape1, 2); // body
            break;
            
        case TWO_OBJECTS_OVER_TEXT:    // '2개 개체 오버 텍스트 레이아웃' = 텍스트 위의 두 개체
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_1);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_2);
            shape1 = addDefaultLayoutShape(layout, master, DefaultShapeConstants.BOTTOM_HALF_OBJECT);
            PlaceholderUtil.setPlaceholderType(shape1, 2); // body
            break;
            
        case VERTICAL_TITLE_AND_TEXT_OVER_CHART:    // ' 세로 제목, 텍스트 오버 차트 레이아웃'
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.VERTICAL_TITLE);
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.VERTICAL_BODY_3);
            shape1 = addDefaultLayoutShape(layout, master, DefaultShapeConstants.CHART);
            // The CHART shape's placeholder type is set here to 9 (chart) after it is created and
            // added.
            PlaceholderUtil.setPlaceholderType(shape1, 9); // chart
            break;
            
        case CLIP_ART_AND_VERTICAL_TEXT:    // '클립 아트 및 세로 텍스트 레이아웃' = 클립 아트 및 세로 문자열
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            shape1 = addDefaultLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
            // Clip art and text cases reuse the generic half-object shapes and then set the
            // placeholder type, so a case only differs from another in which half gets which type.
            PlaceholderUtil.setPlaceholderType(shape1, 12); // clip art
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.VERTICAL_RIGHT_HALF_BODY);
            break;
            
        case TEXT_AND_CLIP_ART:    // '텍스트 및 클립 아트 레이아웃' = 텍스트 및 클립아트
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            shape1 = addDefaultLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
            PlaceholderUtil.setPlaceholderType(shape1, 2); // body
            shape2 = addDefaultLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
            PlaceholderUtil.setPlaceholderType(shape2, 12); // clip art
            break;
            
        case CLIP_ART_AND_TEXT:    // '클립 아트 및 텍스트 레이아웃' = 클립아트 및 텍스트
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            shape1 = addDefaultLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
            PlaceholderUtil.setPlaceholderType(shape1, 12); // clip art
            shape2 = addDefaultLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
            PlaceholderUtil.setPlaceholderType(shape2, 2); // body
            break;
            
        case TEXT_AND_MEDIA:    // '텍스트 및 미디어 레이아웃' = 텍스트 및 미디어
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            shape1 = addDefaultLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
            PlaceholderUtil.setPlaceholderType(shape1, 2); // body
            shape2 = addDefaultLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
            PlaceholderUtil.setPlaceholderType(shape2, 14); // media clip
            break;
            
        case MEDIA_AND_TEXT:    // '미디어 및 텍스트 레이아웃' = 미디어 및 텍스트
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            shape1 = addDefaultLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
            PlaceholderUtil.setPlaceholderType(shape1, 14); // media clip
            shape2 = addDefaultLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
            PlaceholderUtil.setPlaceholderType(shape2, 2); // body
            break;
            
        case TABLE:    // '표만' 레이아웃
            addDefaultLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            shape1 = addDefaultLayoutShape(layout, master, DefaultShapeConstants.OBJECT);
            PlaceholderUtil.setPlaceholderType(shape1, 11); // table
            break;
        }
    }
    
    /**
     * Creates one layout placeholder, may drop its bounds, sets its text format, builds its text
     * styles and adds it to the layout, then returns it so the caller can change its type or
     * index. With a null master the bounds are always kept.
     */
    private static IShape addDefaultLayoutShape(Layout layout, Master master, DefaultShapeConstants defaultShapeConstant) {
        
        IShape shape = createShape(layout, defaultShapeConstant);
        if (master != null) {
            IShape srcShape;
            
            // Only TITLE, BODY, OBJECT and VERTICAL_BODY look up a master placeholder (title type
            // 1 or body type 2); for every other constant applyAnchor stays false.
            boolean applyAnchor = false;
            switch (defaultShapeConstant) {
            case TITLE:
                srcShape = PlaceholderUtil.findPlaceholderShape(master, 1); // title
                applyAnchor = (srcShape != null);
                break;
                
            case BODY:
            case OBJECT:
            case VERTICAL_BODY:
                srcShape = PlaceholderUtil.findPlaceholderShape(master, 2); // body
                applyAnchor = (srcShape != null);
                break;
            }
            
            // When the master has a matching title or body placeholder, the shape's own BOUNDS
            // entry set by createShape is removed, so the layout shape carries no bounds of its
            // own.
            if (applyAnchor) {
                shape.remove(IShape.BOUNDS);
            }
        }
        
        // text format
        TextFormat textFormat = new TextFormat();
        // A new text format is attached only for these constants: vertical flow for the vertical
        // shapes, top anchoring for the section title, bottom anchoring for the section body, the
        // first and third quarter bodies and the caption and picture titles. All other shapes keep
        // the factory's text format.
        switch (defaultShapeConstant) {
        case VERTICAL_BODY:
        case VERTICAL_TITLE:
        case VERTICAL_BODY_2:
        case VERTICAL_BODY_3:
        case VERTICAL_RIGHT_HALF_BODY:
            textFormat.setFlowType(1); // vertical
            shape.setTextFormat(textFormat);
            break;
            
        case SECTION_TITLE:
            textFormat.setAnchorType(0); // top
            shape.setTextFormat(textFormat);
            break;

        case SECTION_BODY:
        case QUARTER_BODY_1:
        case QUARTER_BODY_3:
        case CAPTION_TITLE:
        case PICTURE_TITLE:
            textFormat.setAnchorType(2); // bottom
            shape.setTextFormat(textFormat);
            break;
        }
        
        // The text document is the shape's own, so style changes below apply only to this
        // placeholder.
        DefaultStyledDocument document = TextDocumentUtilities.getTextDoc(shape);
        
        // Title shapes always get their layout-specific styles; any other shape gets them only
        // when the layout type's index is not -1.
        boolean setupDefaultStyle = false;
        switch (defaultShapeConstant) {
        case TITLE:
        case VERTICAL_TITLE:
            setupDefaultStyle = true;
            break;
            
        default :
            setupDefaultStyle = (layout.getSlideLayoutType().getIndex() != -1);
            
        }
        
        // When a layout type has index -1, non-title shapes only get the nine plain BODY levels
        // and language IDs instead of their specific styles.
        if (!setupDefaultStyle) {
            setupDefaultBodyLayoutStyle(document);
            setupLanguageID(document);
        } else {
            setupDefaultLayoutStyle(document, defaultShapeConstant);
        }
        
        layout.addObject(shape);
        return shape;
    }
    
    /**
     * Adds master text style entries to a placeholder's document according to its shape constant,
     * with fixed sizes, indents, alignment, bullets and colors per level, then applies language
     * IDs. Some cases also cut the document's text down to its first paragraph.
     */
    private static void setupDefaultLayoutStyle(DefaultStyledDocument document, DefaultShapeConstants shapeConstant) {
        switch (shapeConstant) {
        
        case CENTER_TITLE :    // '제목 슬라이드' 레이아웃
            document.addMasterTextStyle(MasterStyleTextType.TITLE, 0, null);
            break;
            
        case CENTER_SUBTITLE:    // '제목 슬라이드' 레이아웃
            // Subtitle levels are centered, unbulleted, with no first-line indent and a left
            // indent of 720 per level (level 2 gives 1440).
            for (int i = 0; i < 9; i++) {
                Style style = document.addMasterTextStyle(MasterStyleTextType.BODY, i, null);
                ShowStyleConstants.setLevel(style, i);
                ShowStyleConstants.setIndent(style, 0);
                ShowStyleConstants.setLeftIndent(style, 720 * i);
                ShowStyleConstants.setAlignment(style, 1); // center
                
                ShowStyleConstants.setBulletOn(style, false);
                DrawingMLMSOColor fontColor = new DrawingMLMSOColor(0);
                fontColor.setType(8);
                fontColor.setValue(ColorSchemeKey.tx1.getIndex()); // schemeClr = "tx1"
                // A 0.75 tint on the tx1 scheme color, the same operation loadDefaultStyleProps
                // adds for date, footer and slide number text.
                fontColor.addColorOperation(ColorOperationGenerator.createTint(0.75f));
                
                ShowStyleConstants.setFontColorIndex(style, fontColor);
            }
            break;
            
        case TITLE:    // '본문' 레이아웃
        case VERTICAL_TITLE:
            document.addMasterTextStyle(MasterStyleTextType.TITLE, 0, null);
            break;
            
        case BODY:
        case OBJECT:
        case VERTICAL_BODY:
        case VERTICAL_BODY_2:
            setupDefaultBodyLayoutStyle(document);
            break;
            
        case SECTION_TITLE:    // '구역 머리글'
            // Declared in this case but reused by later cases of the same switch, which is legal
            // Java since they share one block scope.
            Style style = document.addMasterTextStyle(MasterStyleTextType.TITLE, 0, null);
            ShowStyleConstants.setLevel(style, 0);
            ShowStyleConstants.setFontSize(style, 40);
            ShowStyleConstants.setAlignment(style, 0); // left
            ShowStyleConstants.setBold(style, true);
            break;
            
        case SECTION_BODY:    // '구역 머리글'
            for (int i = 0; i < 9; i++) {
                style = document.addMasterTextStyle(MasterStyleTextType.BODY, i, null);
                ShowStyleConstants.setLevel(style, i);
                ShowStyleConstants.setIndent(style, 0);
                ShowStyleConstants.setLeftIndent(style, 720 * i);
                ShowStyleConstants.setBulletOn(style, false);
                // Size drops by 2 per level with a floor of 14: levels 0 to 3 get 20, 18, 16 and
                // 14, and levels 4 to 8 stay at 14.
                ShowStyleConstants.setFontSize(style, Math.max(14, 20 - 2 * i));
                
                DrawingMLMSOColor fontColor = new DrawingMLMSOColor(0);
                fontColor.setType(8);
                fontColor.setValue(ColorSchemeKey.tx1.getIndex()); // schemeClr = "tx1"
                
                fontColor.addColorOperation(ColorOperationGenerator.createTint(0.75f));
                ShowStyleConstants.setFontColorIndex(style, fontColor);
            }
            
            // keep only the first paragraph
            int offset = document.getDefaultRootElement().getElement(1).getStartOffset() - 1;
            // The offset is one before the start of the second paragraph, so the first paragraph's
            // text stays and the rest is removed. This needs the document to have at least two
            // root elements; for a document with paragraphs starting at 0 and 12 and length 30,
            // offset 11 and 19 characters are removed.
            TextDocumentUtilities.removeDocumentText(document, offset, document.getLength() - offset);
            break;
            
        case LEFT_HALF_OBJECT:    // '2개의 본문' 레이아웃
        case RIGHT_HALF_OBJECT:
            for (int i = 0; i < 9; i++) {
                style = document.addMasterTextStyle(MasterStyleTextType.BODY, i, null);
                ShowStyleConstants.setLevel(style, i);
                // Size drops by 4 per level with a floor of 18: 28, 24, 20, then 18 from level 3
                // on.
                ShowStyleConstants.setFontSize(style, Math.max(18, 28 - 4 * i));
            }
            break;
            
        case QUARTER_BODY_1:    // 'Two Text and Two Objects' 레이아웃 = 텍스트 콘텐츠 비교
        case QUARTER_BODY_3:
            for (int i = 0; i < 9; i++) {
                style = document.addMasterTextStyle(MasterStyleTextType.BODY, i, null);
                ShowStyleConstants.setLevel(style, i);
                ShowStyleConstants.setIndent(style, 0);
                ShowStyleConstants.setLeftIndent(style, 720 * i);
                // Bold, unbulleted text sized 22, 20, 18, then 16 from level 3 on.
                ShowStyleConstants.setFontSize(style, Math.max(16, 22 - 2 * i));
                ShowStyleConstants.setBold(style, true);
                
                ShowStyleConstants.setBulletOn(style, false);
            }
            
            // Same first-paragraph trim as the section body, with the same need for at least two
            // paragraphs.
            offset = document.getDefaultRootElement().getElement(1).getStartOffset() - 1;
            TextDocumentUtilities.removeDocumentText(document, offset, document.getLength() - offset);
            break;
            
        case QUARTER_BODY_2:    // '콘텐츠 레이아웃' = 네 가지 콘텐츠
        case QUARTER_BODY_4:
            for (int i = 0; i < 9; i++) {
                style = document.addMasterTextStyle(MasterStyleTextType.BODY, i, null);
                ShowStyleConstants.setLevel(style, i);
                // Level 0 is 24 point; deeper levels follow max(16, 20 - 2 * i), so level 1 gets
                // 18 and level 2 and deeper get 16.
                if (i == 0) {
                    ShowStyleConstants.setFontSize(style, 24);
                } else {
                    ShowStyleConstants.setFontSize(style, Math.max(16, 20 - 2 * i));
                }
            }
            break;
            
        case CAPTION_TITLE:    // '캡션 콘텐츠' 레이아웃
        case PICTURE_TITLE:
            style = document.addMasterTextStyle(MasterStyleTextType.TITLE, 0, null);
            ShowStyleConstants.setLevel(style, 0);
            ShowStyleConstants.setFontSize(style, 20);
            ShowStyleConstants.setAlignment(style, 0); // left
            ShowStyleConstants.setBold(style, true);
            break;
            
        case CAPTION_BODY:    // '캡션 콘텐츠' 레이아웃
            for (int i = 0; i < 9; i++) {
                style = document.addMasterTextStyle(MasterStyleTextType.BODY, i, null);
                ShowStyleConstants.setLevel(style, i);
                // Size drops by 4 per level with a floor of 20: 32, 28, 24, then 20 from level 3
                // on.
                ShowStyleConstants.setFontSize(style, Math.max(20, 32 - 4 * i));
            }
            break;
            
        case PICTURE:    // '그림 및 설명' 레이아웃
            for (int i = 0; i < 9; i++) {
                style = document.addMasterTextStyle(MasterStyleTextType.BODY, i, null);
                ShowStyleConstants.setLevel(style, i);
                ShowStyleConstants.setIndent(style, 0);
                ShowStyleConstants.setLeftIndent(style, 720 * i);
                // Size drops by only 2 per level: 32, 30, 28, 26, 24, 22, then 20 for levels 6 to
                // 8.
                ShowStyleConstants.setFontSize(style, Math.max(20, 32 - 2 * i));
                ShowStyleConstants.setBulletOn(style, false);
            }
            break;
            
        case CAPTION_HALF_BODY:    // '캡션 콘텐츠' 레이아웃
        case PICTURE_BODY:
            for (int i = 0; i < 9; i++) {
                style = document.addMasterTextStyle(MasterStyleTextType.BODY, i, null);
                ShowStyleConstants.setLevel(style, i);
                ShowStyleConstants.setIndent(style, 0);
                ShowStyleConstants.setLeftIndent(style, 720 * i);
                // Small caption text: 14, 12, 10, then 9 from level 3 on, after which the text is
                // trimmed to its first paragraph.
                ShowStyleConstants.setFontSize(style, Math.max(9, 14 - 2 * i));
                ShowStyleConstants.setBulletOn(style, false);
            }
            
            offset = document.getDefaultRootElement().getElement(1).getStartOffset() - 1;
            TextDocumentUtilities.removeDocumentText(document, offset, document.getLength() - offset);
            break;
            
        }
        
        // Runs after any text trim, so the language attributes cover the remaining text, or one
        // position if it is empty.
        setupLanguageID(document);
    }
    
    /**
     * Empties the text of each layout shape that is not a text placeholder, whatever its type;
     * text placeholders keep their text.
     */
    private static void removeObjectPlaceHolderText(Layout layout) {
        IShapeList shapeList = layout.getShapeList();
        
        for (int i = 0; i < shapeList.size(); i++) {
            IShape shape = shapeList.get(i);
            // The document is looked up again per shape, so each non-text placeholder is cleared
            // from offset 0 over its full length.
            if(!PlaceholderUtil.isTextPlaceholder(shape)) {
                DefaultStyledDocument document = TextDocumentUtilities.getTextDoc(shape);
                TextDocumentUtilities.removeDocumentText(document, 0, document.getLength());
            }
        }
    }
    
    /**
     * Adds the nine BODY levels (0 to 8) with no extra properties set on them.
     */
    private static void setupDefaultBodyLayoutStyle(DefaultStyledDocument document) {
        for (int i = 0; i < 9; i++) {
            document.addMasterTextStyle(MasterStyleTextType.BODY, i, null);
        }
    }
    
    /**
     * Creates a placeholder through the factory from the constant's placeholder properties and
     * text type, then fixes its shape type, marks it not user drawn and gives it the constant's
     * bounds for the default page setup. The slide argument is a Master or a Layout here.
     */
    private static IShape createShape(Slide slide, DefaultShapeConstants defaultShapeConstant) {
        ShowAutoShape shape = ShowShapeFactory.createPlaceholder(slide, defaultShapeConstant.getPlaceholderProp(), defaultShapeConstant.getTextType());
        shape.setShapeType(1);
        shape.setUserDrawn(false);
        // These bounds assume the default page setup; callers later rearrange them to the
        // document's page setup or, on layouts, may remove them.
        shape.setBounds(new FloatRectangularBounds(defaultShapeConstant.getDefaultPageSetupBounds()));
        return shape;
    }
    
    /**
     * Resets a style to shared base values (left aligned, 18 point, font indexes 1003 to 1005, tx1
     * color, no bold, italic, underline, shadow or emboss) and then applies overrides for TITLE,
     * BODY and the date, footer and slide number types. Other types such as DEFAULT and OTHER get
     * only the base values. Callers set level, indent and size afterwards, so those later values
     * win.
     */
    private static void loadDefaultStyleProps(MasterStyleTextType textType, Style style) {
        ShowStyleConstants.setAlignment(style, 0); // left
        ShowStyleConstants.setFontIndexLatin(style, 1003);
        ShowStyleConstants.setFontIndexAsia(style, 1004);
        ShowStyleConstants.setFontIndexCs(style, 1005);

        ShowStyleConstants.setVerticalTextNumber(style, false);
        ShowStyleConstants.setAllowKoreanWordBreak(style, true);
        ShowStyleConstants.setIndent(style, 0);
        ShowStyleConstants.setLineSpacing(style, 100);
        ShowStyleConstants.setDefaultTabStop(style, 1440);
        ShowStyleConstants.setFontSize(style, 18.0F);
        
        ShowStyleConstants.setBulletColorOn(style, false);
        ShowStyleConstants.setBulletSizeOn(style, false);
        ShowStyleConstants.setBulletSize(style, 100);
        
        ShowStyleConstants.setBold(style, false);
        ShowStyleConstants.setShadow(style, false);
        ShowStyleConstants.setEmboss(style, false);
        ShowStyleConstants.setUnderline(style, false);
        ShowStyleConstants.setItalic(style, false);
        
        // A fresh color object per style, so the tint added for the footer types touches only this
        // style's color.
        DrawingMLMSOColor defaultFontColor = new DrawingMLMSOColor(0);
        defaultFontColor.setType(8);
        defaultFontColor.setValue(ColorSchemeKey.tx1.getIndex()); // "tx1"
        ShowStyleConstants.setFontColorIndex(style, defaultFontColor);
        
        // Later setters here replace the base values set above, for example the title's 44 point
        // size replaces 18.
        switch (textType) {
        case TITLE:
            ShowStyleConstants.setAlignment(style, 1); // center
            ShowStyleConstants.setFontIndexLatin(style, 1000);
            ShowStyleConstants.setFontIndexAsia(style, 1001);
            ShowStyleConstants.setFontIndexCs(style, 1002);
            
            ShowStyleConstants.setBulletOn(style, false);
            ShowStyleConstants.setSpaceAbove(style, 0);
            ShowStyleConstants.setLevel(style, 0);
            ShowStyleConstants.setLeftIndent(style, 0);
            ShowStyleConstants.setFontSize(style, 44);
            
            break;

        // Body keeps the base 18 point size and adds space above and a bullet with font index 0;
        // createDefaultMaster then sets per-level size, indent and bullet character.
        case BODY: 
            ShowStyleConstants.setSpaceAbove(style, 20);
            ShowStyleConstants.setBulletOn(style, true);
            ShowStyleConstants.setBulletFontOn(style, true);
            ShowStyleConstants.setBulletFontIndex(style, 0);
            break;

        // Date, footer and slide number share one override; their different alignments are set by
        // the caller afterwards.
        case DATEANDTIME:
        case FOOTER:
        case SLIDENUMBER:
            ShowStyleConstants.setFontSize(style, 12);
            ShowStyleConstants.setLeftIndent(style, 0);
            defaultFontColor.addColorOperation(ColorOperationGenerator.createTint(0.75f));
            break;
        }
    }
    
    /**
     * Assembles a theme: a font scheme named Office, a default format scheme, empty object
     * defaults, the default color scheme and extra color schemes, and a localized theme name.
     * Fonts are then adjusted for CJK locales.
     */
    public static IDrawingMLThemeCore createDefaultTheme() {
        
        DrawingMLCTOfficeStyleSheet officeStyleSheet = new DrawingMLCTOfficeStyleSheet();
        DrawingMLCTBaseStyles themeElements = new DrawingMLCTBaseStyles();
        DrawingMLCTFontScheme fontScheme = new DrawingMLCTFontScheme();
        // Major and minor fonts come from two separate calls, so each scheme slot receives its own
        // collection.
        fontScheme.setMajorFont(DrawingMLThemeUtil.createDefaultFontCollection());
        fontScheme.setMinorFont(DrawingMLThemeUtil.createDefaultFontCollection());
        fontScheme.setName("Office");

        themeElements.setFontScheme(fontScheme);
        themeElements.setFmtScheme(DrawingMLThemeUtil.createDefaultFmtScheme());
        officeStyleSheet.setThemeElements(themeElements);
        officeStyleSheet.setObjectDefaults(new DrawingMLCTObjectStyleDefaults());
        
        DrawingMLTheme theme = new DrawingMLTheme(officeStyleSheet);
        theme.setColorScheme(ColorSchemeUtil.makeDefaultColorScheme());
        theme.setExtraColorSchemeList(ColorSchemeUtil.makeDefaultExtraColorSchemeList());
        theme.setName(ShowModelResourceManager.getString("IDS_NAME_DEFAULT_THEME")); //$NON-NLS-1$
        // Runs last because it edits the font scheme already attached to the theme.
        initTemplateFontForLocale(theme);
        
        return theme;
    }
    
    /**
     * For CJK application locales, sets the Latin and East Asian fonts of both major and minor
     * collections to the default show font and the complex script font to Arial. For any other
     * locale the theme is left unchanged.
     */
    public static void initTemplateFontForLocale(IDrawingMLThemeCore theme) {
        if (TFLocale.isCJK(ShowUtil.getApplicationLocale())) {
            String fontSource = FontManager.getDefaultFontNameForShow();
            DrawingMLCTFontScheme fontScheme = theme.getFontScheme();
            // textFont1 is created once and set on four slots (Latin and East Asian of both
            // collections); textFont2 goes to both complex script slots.
            DrawingMLCTTextFont textFont1 = new DrawingMLCTTextFont();
            textFont1.setTypeface(fontSource);
            DrawingMLCTTextFont textFont2 = new DrawingMLCTTextFont();
            textFont2.setTypeface("Arial");
            
            // getMajorFont and getMinorFont must return existing collections here, which
            // createDefaultTheme sets before calling this method.
            fontScheme.getMajorFont().setLatin(textFont1);
            fontScheme.getMajorFont().setEa(textFont1);
            fontScheme.getMajorFont().setCs(textFont2);
            
            fontScheme.getMinorFont().setLatin(textFont1);
            fontScheme.getMinorFont().setEa(textFont1);
            fontScheme.getMinorFont().setCs(textFont2);
        }
    }

    /**
     * Returns the localized resource string for the layout's type, or the layout's current name
     * for a type with no case here.
     */
    public static String getLayouNameForLocale(Layout layout) {
        String name = null;
        
        SlideLayoutType layoutType = layout.getSlideLayoutType();
        
        switch (layoutType) {
        case TITLE:  // Title Slide
            name = ShowModelResourceManager.getString("IDS_NAME_TITLE_SLIDE_LAYOUT"); 
            break;
            
        case TITLE_AND_OBJECT:        // Slide title and Body
            name = ShowModelResourceManager.getString("IDS_NAME_TITLE_BODY_LAYOUT"); 
            break;
            
        case SECTION_HEADER:          // Section head
            name = ShowModelResourceManager.getString("IDS_NAME_SECTION_HEAD_LAYOUT");
            break;
            
        case TWO_OBJECTS:             // Two Contents
            name = ShowModelResourceManager.getString("IDS_NAME_TWO_CONTENTS_LAYOUT");
            break;
            
        case TWO_TEXT_AND_TWO_OBJECTS:        // Comparison
            name = ShowModelResourceManager.getString("IDS_NAME_TWO_TEXT_TWO_CONTENTS_LAYOUT");
            break;
            
        case TITLE_ONLY:        // Title Only
            name = ShowModelResourceManager.getString("IDS_NAME_TITLE_ONLY_LAYOUT");
            break;
            
        case TITLE_OBJECT_AND_CAPTION:                  // Content with Caption
            name = ShowModelResourceManager.getString("IDS_NAME_CAPTIOIN_CONTENTS_LAYOUT");
            break;
            
        case PICTURE_AND_CAPTION:         // Picture with Caption
            name = ShowModelResourceManager.getString("IDS_NAME_CAPTION_PICTURE_LAYOUT");
            break;
            
        case VERTICAL_TEXT:     // Title and Vertical Text
            name = ShowModelResourceManager.getString("IDS_NAME_TITLE_VERTICAL_TEXT_LAYOUT");
            break;
            
        case VERTICAL_TITLE_AND_TEXT:         // Vertical Title and Text
            name = ShowModelResourceManager.getString("IDS_NAME_VERTICAL_TITLE_LAYOUT");
            break;
            
        case OBJECT:     // Title, Content
            name = ShowModelResourceManager.getString("IDS_NAME_CONTENT_LAYOUT");
            break;
            
        case OBJECT_AND_TWO_OBJECT:     // Content and Two Content
            name = ShowModelResourceManager.getString("IDS_NAME_CONTENT_TWO_CONTENT_LAYOUT");
            break;
            
        case TWO_OBJECTS_AND_OBJECT:     // Two contents and Content
            name = ShowModelResourceManager.getString("IDS_NAME_TWO_CONTENTS_CONTENT_LAYOUT");
            break;
            
        case FOUR_OBJECTS:        // Four Content
            name = ShowModelResourceManager.getString("IDS_NAME_FOUR_CONTENT_LAYOUT");
            break;
            
        case TEXT_AND_OBJECT:        // Text and Content
            name = ShowModelResourceManager.getString("IDS_NAME_TEXT_CONTENT_LAYOUT");
            break;
            
        case OBJECT_AND_TEXT:         // Content and Text
            name = ShowModelResourceManager.getString("IDS_NAME_CONTENT_TEXT_LAYOUT");
            break;
            
        case TEXT_AND_TWO_OBJECTS:        // Text and Two Content
            name = ShowModelResourceManager.getString("IDS_NAME_TEXT_TWO_CONTENT_LAYOUT");
            break;
            
        case TWO_OBJECTS_AND_TEXT:             // 2개의 개체와 텍스트 Two Content and Text
            name = ShowModelResourceManager.getString("IDS_NAME_TWO_CONTENT_TEXT_LAYOUT");
            break;
            
        case TEXT_OVER_OBJECT:          // Text over Content
            name = ShowModelResourceManager.getString("IDS_NAME_TEXT_OVER_CONTENT_LAYOUT");
            break;
            
        case OBJECT_OVER_TEXT:            // Content over Text
            name = ShowModelResourceManager.getString("IDS_NAME_CONTENT_OVER_TEXT_LAYOUT");
            break;
            
        case TWO_OBJECTS_OVER_TEXT:       // Two Content over Text
            name = ShowModelResourceManager.getString("IDS_NAME_TWO_CONTENT_OVER_TEXT_LAYOUT");
            break;
            
        case VERTICAL_TITLE_AND_TEXT_OVER_CHART:     // Vertical Title, Text over Content
            name = ShowModelResourceManager.getString("IDS_NAME_VERTICAL_TITLE_TEXT_OVER_CONTENT_LAYOUT");
            break;
            
        case CLIP_ART_AND_VERTICAL_TEXT:
            name = ShowModelResourceManager.getString("IDS_NAME_CLIPART_VERTICAL_TEXT_LAYOUT");
            break;
            
        case TEXT_AND_CLIP_ART:
            name = ShowModelResourceManager.getString("IDS_NAME_TEXT_CLIPART_LAYOUT");
            break;
            
        case CLIP_ART_AND_TEXT:
            name = ShowModelResourceManager.getString("IDS_NAME_CLIPART_TEXT_LAYOUT");
            break;
            
        case TEXT_AND_MEDIA:
            name = ShowModelResourceManager.getString("IDS_NAME_TEXT_MEDIA_LAYOUT");
            break;
            
        case MEDIA_AND_TEXT:
            name = ShowModelResourceManager.getString("IDS_NAME_MEDIA_TEXT_LAYOUT");
            break;
            
        case TABLE:    // Title and Table
            name = ShowModelResourceManager.getString("IDS_NAME_TITLE_TABLE_LAYOUT");
            break;
            
        case BLANK:
            name = ShowModelResourceManager.getString("IDS_NAME_BLANK_LAYOUT");
            break;
            
        // Types without their own case keep whatever name the layout already has, which may be
        // null for a layout that has none.
        default:
            name = layout.getName();
            break;
        }
        
        return name;
    }
}
