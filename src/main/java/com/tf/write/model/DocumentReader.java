package com.tf.write.model;

import com.tf.awt.Point;
import com.tf.base.Debug;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue;
import com.tf.drawing.vml.DrawingVmlStyleUtils;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.model.Story.BranchElement;
import com.tf.write.model.Story.Element;
import com.tf.write.model.Story.LeafElement;
import com.tf.write.model.XML.Attr;
import com.tf.write.model.XML.Tag;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.ParaBorder;
import com.seltatec.io.DocumentSession;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import com.tf.common.imageutil.TFPictureBoard;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.tf.common.util.TFCommonUtil;
import com.tf.common.util.algo.Base64;
import com.tf.write.model.properties.Compat;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.Border;
import com.tf.write.model.struct.BorderSide;
import com.tf.write.util.ColorUtil;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.RoBinary;
import com.tf.write.constant.IDocPrValue;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.struct.DocumentProtection;
import com.tf.write.model.struct.NoLineBreaks;
import com.tf.awt.geom.Point2D;
import com.tf.common.openxml.OpenXMLUtil;
import com.tf.common.util.DateUtil;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.vml.im.types.ST_ColorType;
import com.tf.drawing.openxml.vml.im.types.ST_Double;
import com.tf.drawing.vml.model.Fill;
import com.tf.write.constant.IFontValue;
import com.tf.write.constant.INoteValue;
import com.tf.write.constant.INumberFormatValue;
import com.tf.write.model.properties.DocumentProperties;
import com.tf.write.model.properties.EdnDocProperties;
import com.tf.write.model.properties.FntEdnProperties;
import com.tf.write.model.properties.Fonts;
import com.tf.write.model.properties.FtnDocProperties;
import com.tf.write.model.struct.Font;
import com.tf.write.model.struct.Note;
import com.tf.write.model.struct.Panose1;
import com.tf.write.model.struct.RFonts;
import com.tf.write.model.struct.Sig;
import com.tf.write.model.util.TypeUtil;
import java.text.ParseException;
import org.xml.sax.SAXException;
import com.tf.drawing.BlipFormat;
import com.tf.write.constant.IHdrFtrValue;
import com.tf.write.constant.IJc;
import com.tf.write.constant.IListValue;
import com.tf.write.constant.ITableValue;
import com.tf.write.model.properties.List;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.Lists;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.struct.Legacy;
import com.tf.write.model.struct.Margins;
import com.tf.drawing.IDrawingContainer;
import com.tf.write.constant.IAlign;
import com.tf.write.constant.IAnchor;
import com.tf.write.constant.IFrameValue;
import com.tf.write.constant.IHeightRule;
import com.tf.write.constant.IParaLineSpacingValue;
import com.tf.write.constant.ISectionValue;
import com.tf.write.model.properties.FrameProperties;
import com.tf.write.model.struct.PageBorder;
import com.tf.write.constant.IEQConstants;
import com.tf.write.constant.IEffectValue;
import com.tf.write.constant.IEmphasisValue;
import com.tf.write.constant.IRunValue;
import com.tf.write.model.struct.Symbol;
import com.tf.write.model.struct.Underline;
import com.tf.awt.Color;
import com.tf.awt.Dimension;
import com.tf.awt.Rectangle;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.GroupShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.Rule;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.drawing.vml.VmlPath;
import com.tf.write.constant.IPaperValue;
import com.tf.write.constant.ITextDirectionValue;
import com.tf.write.constant.IVerticalJc;
import com.tf.write.model.struct.Col;
import com.tf.write.model.struct.Cols;
import com.tf.write.util.Converter;
import java.util.StringTokenizer;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.util.DrawingUtil;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.WordClientBounds;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.model.struct.Shade;
import com.tf.drawing.vml.model.Stroke;
import com.tf.drawing.vml.model.VmlConvertUtil;
import com.tf.write.constant.ITabValue;
import com.tf.write.model.properties.CharacterSupportedStyle;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.ParagraphSupportedStyle;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.properties.TableSupportedStyle;
import com.tf.write.model.struct.Tab;
import com.tf.write.model.struct.TableBorder;
import com.tf.write.model.struct.TableWidth;
import com.tf.write.model.struct.Tabs;
import com.tf.write.model.struct.TblGrid;
import com.tf.awt.Insets;
import com.tf.write.constant.IStyleOverrideTypeValue;
import com.tf.write.model.properties.TablePositioningProperties;
import com.tf.write.model.properties.TableStyleOverride;
import com.tf.write.model.struct.RowHeight;
import com.tf.write.model.struct.TableCellBorder;
import com.tf.write.model.struct.TableStyleOverrides;
import com.tf.write.util.ElementIterator;

public final class DocumentReader {
    private XmlPullParser parser = null;
    private Document doc = null;
    private DocumentSession session;
    private boolean isResultField = false;
    private FieldProperties fieldProp;
    private final boolean isVMLPreprocessed;
    private HashMap<String, Integer> errorImageMap = new HashMap<String, Integer>();
    private HashMap<Integer, Integer> commentMap = new HashMap<Integer, Integer>();
    private HashMap<Integer, Integer> bookMarkMap = new HashMap<Integer, Integer>();

    private ArrayList<LeafElement> addExtraRunList = new ArrayList<LeafElement>();
    private int curHdrFtrStoryID = -1;

    /** Key is String type styleId, Value is int type StyleMappingID */
    private HashMap<String, Integer> stylesIDMap = new HashMap<String, Integer>();

    private DocumentReader(Document doc, DocumentSession session,
            InputStream stream, boolean isVMLPreProcessed, boolean relaxed) {
        this.doc = doc;
        this.session = session;
        this.isVMLPreprocessed = isVMLPreProcessed;
        try {
            final XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            // Namespace awareness is needed because tags and attributes are matched by namespace
            // URI.
            parserFactory.setNamespaceAware(true);
            if (relaxed) {
                parserFactory.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
            }
            
            parser = parserFactory.newPullParser();
            parser.setInput(stream, "UTF-8");
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    public static DocumentReader newReader(Document document, DocumentSession session,
            InputStream stream, boolean isVMLPreProcessed, boolean relaxed) {
        return new DocumentReader(document, session, stream, isVMLPreProcessed, relaxed);
    }
       

    private void addAnnotationProp(Element paraElem, AnnotationProperties annotProp) {
        
        int attribute = paraElem.getAttributes();
        PropertiesPool pp = paraElem.getStory().getDocument().getPropertiesPool();
        
        // An attribute value of -1 means no run properties yet. Existing properties are cloned
        // before being changed, and the paragraph then points at the new pool entry.
        RunProperties runProp = (attribute == -1) ? new RunProperties() 
                : (RunProperties) (RunPropertiesResolver.getRunProperties(paraElem)).clone();
                
        runProp.setAnnotationProperties(annotProp);
        paraElem.setAttributes(pp.addRunProperties(runProp));
    }

    private void addRun(Element paraElem, LeafElement runElem, String textData) {

        try {
            // The text is added at the current end of the story, so the run covers [start, start +
            // length). For a story of length 10 and one character, that is 10..11. If adding the
            // text throws BadLocationException, the run is not added to the paragraph.
            int startOffset = runElem.getStory().getLength();
            runElem.getStory().addString(textData);
            int endOffset = startOffset + textData.length();
            runElem.setStartOffset(startOffset);
            runElem.setEndOffset(endOffset);
            paraElem.add(runElem);

        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }

    private void close() throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        // Reads forward to the end tag at the depth recorded on entry. On a start tag this
        // consumes the whole element. If the parser is already on that end tag, nothing is read.
        // It stops early at end of document.
        while (parser.getEventType() != XmlPullParser.END_TAG || parser.getDepth() != depth) {
            if(next() == XmlPullParser.END_DOCUMENT)
            	break;
        }
    }

    private int [] convertInsetValues(String values) {
    	String [] results = DrawingVmlStyleUtils.getStringArray(values == null?"":values, ",");
        int [] insets = new int[4];
        for(int i=0; i < 4; i++) {
        	// Missing or empty entries fall back to the defaults. For example "a,,b" fills index 1
        	// and index 3 with 74.
        	if(i > results.length-1 || results[i].equals(""))
        		insets[i] = getDefaultInsetValue(i);
        	else
        		insets[i] = DrawingVmlStyleUtils.convertTwip(results[i]);
        }
        return insets;
    }
    
    private void createFieldResultRun(Element paragraph, String type) {
        
        PropertiesPool pp = doc.getPropertiesPool();
        int newAttr = paragraph.getAttributes();

        // -1 means the paragraph has no properties yet, so a fresh set is used.
        RunProperties runProp = (newAttr == -1) ? new RunProperties() 
                : (RunProperties) pp.getRunProperties(paragraph.getAttributes()).clone();
                
        if (runProp == null) {
            runProp = new RunProperties();
        }

        if (runProp.getFieldProperties() == null) {
            runProp.setFieldProperties(new FieldProperties());
        }

        runProp.setRunType(0);
        runProp.getFieldProperties().setType(type);
        if (type == "result") {
            runProp.getFieldProperties().setVisible(true);
        } else {
            runProp.getFieldProperties().setVisible(false);
        }
        // The paragraph is given the new pool index. Earlier pool entries are left unchanged.
        paragraph.setAttributes(pp.addRunProperties(runProp));
    }

    private void createFieldRun(Element paragraph, String type, String text) {
        PropertiesPool pp = doc.getPropertiesPool();
        // The field's properties stay in fieldProp after this call, and initFieldValues resets it.
        fieldProp = new FieldProperties();
        LeafElement runElem = paragraph.getStory().createLeafElement(XML.Tag.w_r, paragraph);
        RunProperties ps = new RunProperties();
        fieldProp.setType(type);
        fieldProp.setVisible(false);
        ps.setFieldProperties((FieldProperties) fieldProp.clone());
        ps.setRunType(0);
        runElem.setAttributes(pp.addRunProperties(ps));
        addRun(paragraph, runElem, text);
    }

    /**
     * Creates a PositionFormat whose horizontal and vertical positions both use relative type 2.
     */
    private static PositionFormat createPositionFormat(){
        PositionFormat posFormat = new PositionFormat();
        posFormat.setPosHorzRelative(2);
        posFormat.setPosVertRelative(2);
        return posFormat;
    }

    private byte[] decompressData(byte[] inputData, int realSize) throws IOException {

        GZIPInputStream gzipInputStream = new GZIPInputStream(
                new ByteArrayInputStream(inputData));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] buf = new byte[1024];
        int len;

        // -1 means the size is unknown, so the whole stream is read in 1024-byte chunks.
        if (realSize == -1) {
            while ((len = gzipInputStream.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
        } else {
            gzipInputStream.read(buf);
            baos.write(buf, 0, realSize);
        }

        gzipInputStream.close();
        baos.close();
        return baos.toByteArray();
    }

    private String getAttributeValue(Attr attr) {
        return parser.getAttributeValue(attr.getNamespace().getURI(), attr.getName());
    }

    /** Default inset in twips for the given inset index. */
    private int getDefaultInsetValue(int index) {
        // Indexes 0 and 2 default to 142 twips, and 1 and 3 to 74. Any other index gives 0.
        switch (index) {
            case 0:
            case 2:
                return 142;
            case 1:
            case 3:
                return 74;
            default:
                return 0;
        }
    }
    
    private int getIndex(String[] list, String word)
    {
        int i=0;
        // Returns the index of the first equal entry, or -1 if there is none.
        for(i=0;i<list.length;i++)
        {
            if(list[i].equals(word))
                return i;
        }
        return -1;
    }

    private int getLastElementOffset(Element ele) {
        int offset = 0;

        if (ele instanceof LeafElement) { // it is run -> return run's end offset
            offset = ele.getEndOffset();
        } else { // otherwise -> returns the end offset of the last non-empty child,
                 // searching up through the parents

            Element curNode = ele;

            while (curNode != null) {
                // Children are scanned from last to first, taking the first run or non-empty
                // branch. If a node has none, the search moves to its parent. The result is 0 if
                // nothing is found up to the root.
                if (curNode.getElementCount() > 0) {
                    for (int i = curNode.getElementCount() - 1; i >= 0; i--) {
                        Element childNode = curNode.getElement(i);

                        if (childNode instanceof LeafElement) {
                            offset = childNode.getEndOffset();
                            return offset;
                        }
                        if (childNode.getElementCount() > 0) {
                            offset = childNode.getEndOffset();
                            return offset;
                        }
                    }
                }

                curNode = curNode.getParentElement();
            }
        }

        return offset;

    }

    private Point[] getPoints(String pointsList) {
        // Spaces count as separators too, and an odd number of tokens gives null. "10,20 30,40"
        // gives four tokens and two points. "10, 20" becomes "10,,20", three tokens, and gives
        // null.
        String newPointsList = pointsList.replace(' ', ',');
        String[] pointsStr = parseDelimitedString(newPointsList, ",");
        Point[] points = null;

        if (pointsStr != null && pointsStr.length % 2 == 0) {
            points = new Point[pointsStr.length / 2];
        } else {
            return points;
        }

        double x = 0;
        double y = 0;

        if (pointsStr != null) {

            int i, j;
            for (i = 0, j = 0; i < pointsStr.length; i += 2, j++) {

                try {
                    if (pointsStr[i] == "") {
                        x = 0;
                    } else {
                        // Values are read as twips unless they carry their own unit, then rounded.
                        // Any value that cannot be parsed makes the whole result null.
                        x = CSS2UnitValue.twip(pointsStr[i], CSS2UnitValue.Unit.twip);
                        x = Math.round(x);
                    }
                } catch (NumberFormatException e) {
                    return null;
                }
                try {
                    if (pointsStr[i + 1] == "") {
                        y = 0;
                    } else {
                        y = CSS2UnitValue.twip(pointsStr[i + 1], CSS2UnitValue.Unit.twip);
                        y = Math.round(y);
                    }
                } catch (NumberFormatException e) {
                    return null;
                }
                points[j] = new com.tf.awt.Point((int) x, (int) y);
            }
        }
        return points;
    }

    /**
     * Method Description : Return Value : StyleID or -1
     * 
     * @param styleID
     *            : String type styleID
     * @param isNew
     *            : if true, allocates new styleMapping ID .
     * @return StyleID or -1
     */

    private int getStyleMappingID(String styleID, boolean isNew) {
        int id = -1;
        // The same styleId always maps to the same id once it is stored. An unknown styleId gives
        // -1 unless isNew is true.
        if (stylesIDMap.containsKey(styleID)) {
            id = stylesIDMap.get(styleID);
        } else if (isNew) {
            id = doc.getPropertiesPool().newStyleID();
            stylesIDMap.put(styleID, id);
        }

        return id;
    }

    private void initFieldValues() {
        fieldProp = null;
        isResultField = false;
    }

    private boolean isAttributeDefined(final Attr attr) {
        return getAttributeValue(attr) != null;
    }

    /**
     * Only exactly "on" or "off" give a value (case-sensitive). A missing attribute or any other
     * value gives null.
     */
    private Boolean isOnOffOrNull(final Attr attrs) {
        Boolean value = null;
        String valueStr = getAttributeValue(attrs);
        if (valueStr != null) {
            if (valueStr.equals("off")) {
                value = false;
            } else if (valueStr.equals("on")) {
                value = true;
            }
        }
        return value;
    }

    private int maxX(Point[] points) {
        // Precondition: points must hold at least one point.
        int maxX = points[0].x;
        for (int i = 1; i < points.length; i++) {
            if (points[i].x > maxX) maxX = points[i].x;
        }
        return maxX;
    }

    private int maxY(Point[] points) {
        int maxY = points[0].y;
        for (int i = 1; i < points.length; i++) {
            if (points[i].y > maxY) maxY = points[i].y;
        }
        return maxY;
    }

    private int minX(Point[] points) {
        int minX = points[0].x;
        for (int i = 1; i < points.length; i++) {
            if (points[i].x < minX) minX = points[i].x;
        }
        return minX;
    }

    private int minY(Point[] points) {
        int minY = points[0].y;
        for (int i = 1; i < points.length; i++) {
            if (points[i].y < minY) minY = points[i].y;
        }
        return minY;
    }

    /**
     * Start and end tags in the wx and st1 namespaces are dropped here, so no reader ever sees
     * them, while the text and other tags inside them still come through. Each skipped tag adds
     * one level of recursion.
     */
    private int next() throws IOException, XmlPullParserException {
        int eventType = parser.next();
        if (eventType == XmlPullParser.START_TAG || eventType == XmlPullParser.END_TAG) {
            if (Namespace.wx.getURI().equals(parser.getNamespace()) 
            		|| Namespace.st1.getURI().equals(parser.getNamespace())) {
                return next();
            }
        }
        return eventType;
    }
    
    /**
     * Advances the parser and tells whether it is still inside the parent element.
     * 
     * @param parentDepth depth of the parent element
     * @param tag the parent tag; not used
     * @return false at an end tag or when the depth is not below the parent
     * @throws IOException 
     * @throws XmlPullParserException 
     */
    private boolean nextAndCheck(int parentDepth, XML tag) throws XmlPullParserException, IOException
    {
        int event = next();
        
        // Returns false at any end tag, not only the parent's. Each child a loop handles must be
        // read to its own end tag (by close() or a read_ method), or the loop stops at that
        // child's end tag.
        return event != XmlPullParser.END_TAG && parser.getDepth() > parentDepth;
    }   
    
    
    /**
     * Method Description : Splits a string at each occurrence of the delimiter.
     * 
     * @param str
     *            : delimited string
     * @param delim
     *            : delimiter
     * 
     * @return delimited string's token
     */

    private String[] parseDelimitedString(String str, String delim) throws NullPointerException {
        if (str == null || delim == null) {
            throw new NullPointerException();
        }

        // An empty delimiter returns the whole string as one token. The split keeps empty tokens,
        // so "a,,b" gives three tokens.
        if (delim == "") {
            String[] result = new String[1];
            result[0] = str;
            return result;
        }

        ArrayList vtr = new ArrayList();
        int startIndex = 0;

        while (startIndex != -1) {
            int index = str.indexOf(delim, startIndex);

            if (index < 0) {
                vtr.add(str.substring(startIndex));
                startIndex = -1;
            } else {
                vtr.add(str.substring(startIndex, index));
                startIndex = index + delim.length();
            }

        }

        return (String[]) vtr.toArray(new String[vtr.size()]);
    }

    /**
     * Returns the hexadecimal color type value from an element. If this attribute isn't exist, then
     * returns the default value given.
     * 
     * @param attrs
     *            The attribute to read.
     * @param defaultValue
     *            A default value.
     * 
     * @return The hex color value.
     */
    private AutoableColor parseHexColorType(Attr attrs, AutoableColor defaultValue)
            throws IOException, XmlPullParserException {
        AutoableColor value = defaultValue;

        String valueStr = getAttributeValue(attrs);
        if (valueStr != null) {
            value = AutoableColor.parse(valueStr);
        }
        return value;
    }

    private int parseInteger(final Attr attrs) throws IOException, XmlPullParserException {
        return parseInteger(attrs, -1);
    }

    private int parseInteger(final Attr attrs, int defaultValue) throws IOException,
            XmlPullParserException {
        // A value that cannot be parsed keeps the default, and the error is printed only in debug
        // mode.
        int value = defaultValue;
        String valueStr = getAttributeValue(attrs);
        if (valueStr != null) {
            try {
                value = Integer.parseInt(valueStr);
            } catch (NumberFormatException e) {
                if (Debug.isDebug()) {
                    Debug.println(e.getLocalizedMessage());
                }
            }
        }
        return value;
    }

    private Long parseLong(Attr attrs) throws IOException, XmlPullParserException {
        // A missing or unparsable value gives -1.
        long value = -1;
        String valueStr = getAttributeValue(attrs);
        if (valueStr != null) {
            try {
                value = Long.parseLong(valueStr);
            } catch (NumberFormatException e) {
                if (Debug.isDebug()) {
                    Debug.println(e.getLocalizedMessage());
                }
            }
        }
        return value;
    }
    
    /**
     * Returns the boolean type value from an element. If this attribute isn't exist, then returns
     * the default value given.
     * 
     * @param defaultValue
     *            A default value.
     * 
     * @return The boolean type value.
     */
    private boolean parseOnOffType(final Attr attrs, boolean defaultValue) throws IOException,
            XmlPullParserException {
        boolean value = defaultValue;

        String valueStr = getAttributeValue(attrs);
        if (valueStr != null) {
            // Any value other than "off" (ignoring case) counts as true, including "0" and
            // "false". Only a missing attribute uses the default.
            value = !(valueStr.equalsIgnoreCase("off"));
        }
        return value;
    }

    private long parseShapeID(String pref) {
        long shapeID = -1;

        if (pref != null) {

            long offset = 0x1000000000000000L;

            // The "s" form takes priority, and the first match anywhere in the string is used. A
            // digit run too long for a long throws NumberFormatException. With no match the result
            // is -1.
            Matcher m = Pattern.compile("s\\d+").matcher(pref);

            if (m.find()) {
                String pref2 = pref.substring(m.start() + 1, m.end());
                shapeID = Long.parseLong(pref2);

            } else {
                m = Pattern.compile("i\\d+").matcher(pref);

                if (m.find()) {
                    String pref2 = pref.substring(m.start() + 1, m.end());
                    shapeID = Long.parseLong(pref2);

                    // Ids from "i" names are moved up by 0x1000000000000000 unless VML was
                    // preprocessed. For example "i7" gives 7 + 0x1000000000000000, and "s7" gives
                    // 7.
                    if (!isVMLPreprocessed) {
                        shapeID += offset; // 0x1000000000000000
                    }
                }
            }

        }
        return shapeID;
    }

    private int parseShapeType(String shapeType) {
        int type = 0;

        if (shapeType != null) {

            // The first "t" followed by digits gives the type, for example "t202" gives 202. With
            // no match the result is 0.
            Matcher m1 = Pattern.compile("t\\d+").matcher(shapeType);

            if (m1.find()) {
                String type2 = shapeType.substring(m1.start() + 1, m1.end());
                type = Integer.parseInt(type2);
            }
        }

        return type;
    }

    /*
     * Adds the pending extra runs, collected while reading a section, to the given element
     * and clears the pending list.
     */
    private void processExtraRuns(Element paraElem) {
        // Each waiting run is moved under this element and given one SPECIAL_STRING character. The
        // list is then cleared, so each run is added only once.
        if(addExtraRunList.size() > 0) {
            
            for(LeafElement extraRunElement : addExtraRunList) {
                if(paraElem instanceof BranchElement) {
                    extraRunElement.setParentElement((BranchElement) paraElem);
                }
                
                addRun(paraElem, extraRunElement, IDelimiterSymbols.SPECIAL_STRING);
            }
            
            addExtraRunList.clear();
        }
    }

    private ParaBorder read_PBr() throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        String namespace;
        String name;

        ParaBorder paraBorder = new ParaBorder();

        // Border slots: 0 top, 1 left, 2 bottom, 3 right. Other children are skipped.
        while (nextAndCheck(depth, Tag.w_pBdr)) {
            namespace = parser.getNamespace();
            name = parser.getName();

            if (Tag.w_top.equals(namespace, name))           // top
            {
                paraBorder.addBorder(0, read_bdr());
            } else if (Tag.w_left.equals(namespace, name))   // left
            {
                paraBorder.addBorder(1, read_bdr());
            } else if (Tag.w_bottom.equals(namespace, name)) // bottom
            {
                paraBorder.addBorder(2, read_bdr());
            } else if (Tag.w_right.equals(namespace, name))  // right
            {
                paraBorder.addBorder(3, read_bdr());
            }
            
            // Moves the parser to the end tag of the child just handled, so the next nextAndCheck
            // call does not stop on it.
            close();
        }
        return paraBorder;
    }

    private void read_aml_annotation(Element paraElem, AnnotationProperties annotProp) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();

        String id = getAttributeValue(Attr.aml_id);
        String type = getAttributeValue(Attr.w_type);
        String author = getAttributeValue(Attr.aml_author);
        String createDate = getAttributeValue(Attr.aml_createdate);
        String name = getAttributeValue(Attr.w_name);

        AnnotationProperties newAnnotProp = new AnnotationProperties();

        if (id != null) newAnnotProp.setID(id);
        if (type != null) newAnnotProp.setType(type);
        if (author != null) newAnnotProp.setAuthor(author);
        if (createDate != null) newAnnotProp.setCreateDate(createDate);
        if (name != null) newAnnotProp.setName(name);
        if (annotProp != null) newAnnotProp.setParentProp(annotProp);

        // Precondition: the w:type attribute must be present. For the comment and bookmark types
        // below, aml:id must parse as a decimal int, or Integer.parseInt throws.
        if (type.equals("Word.Comment.Start")) {
            LeafElement runElem = paraElem.getStory().createLeafElement(XML.Tag.w_r, paraElem);

            // Marker runs found directly under a section are not added yet. processExtraRuns adds
            // them to a later paragraph.
            if (paraElem.getTag() == XML.Tag.wx_sect) {
                addExtraRunList.add(runElem);
            } else {
                addRun(paraElem, runElem, IDelimiterSymbols.SPECIAL_STRING);
            }

            this.setRunType(runElem, 13);
            PropertiesPool pp = doc.getPropertiesPool();
            
            RunProperties runProp = pp.getRunProperties(runElem.getAttributes());
            int storyID = doc.newStory(Tag.aml_content);
            runProp.addStoryID(storyID);
            CommentStory commentStory = (CommentStory) doc.getStory(storyID);
            commentStory.setRelevantStoryID(paraElem.getStory().getID());

            // The comment range starts at the marker run's end offset. The matching
            // Word.Comment.End sets the end offset.
            commentStory.setStartOffset(runElem.getEndOffset());

            commentStory.setCommentAnnotProp(newAnnotProp);
            
            this.commentMap.put(Integer.parseInt(id), storyID);
            
            close();
            return;

        } else if (type.equals("Word.Comment.End")) {

            // An end with no recorded start is ignored. Comment start entries stay in commentMap
            // after their end is read, but bookmark entries are removed.
            if (this.commentMap.get(Integer.parseInt(id)) != null) {
                CommentStory commentStory = (CommentStory) doc.getStory(this.commentMap.get(Integer.parseInt(id)));
                commentStory.setEndOffset(this.getLastElementOffset(paraElem));
            }
            
            close();
            return;

        } else if (type.equals("Word.Bookmark.Start")) {
            LeafElement runElem = paraElem.getStory().createLeafElement(XML.Tag.w_r, paraElem);

            if (paraElem.getTag() == XML.Tag.wx_sect) {
                addExtraRunList.add(runElem);
            } else {
                addRun(paraElem, runElem, IDelimiterSymbols.SPECIAL_STRING);
            }

            this.setRunType(runElem, 14);
            PropertiesPool pp = doc.getPropertiesPool();
            RunProperties runProp = pp.getRunProperties(runElem.getAttributes());

            int bookmarkID = doc.addBookMark();
            doc.getBookMark(bookmarkID).setAnnotationProperties(newAnnotProp);
            runProp.setBookMarkID(bookmarkID);
            this.bookMarkMap.put(Integer.parseInt(id), bookmarkID);
            
            close();
            return;
            
        } else if (type.equals("Word.Bookmark.End")) {

            if (this.bookMarkMap.get(Integer.parseInt(id)) != null) {
                doc.getBookMark(this.bookMarkMap.get(Integer.parseInt(id))).setEndOffset(this.getLastElementOffset(paraElem));
                this.bookMarkMap.remove(Integer.parseInt(id));
            }
            
            close();
            return;
        }

        // Only annotation types without their own branch above reach this loop; the start and end
        // marker branches return after close().
        while (nextAndCheck(depth, Tag.aml_annotation)) {

            String namespace = parser.getNamespace();
            String tagname = parser.getName();

            if (type.equals("Word.Comment")) {

                LeafElement runElem;

                // The first Word.Comment for an id creates the marker run and the story. A later
                // one with the same id reuses that story and removes the id from the map.
                if (commentMap.get(Integer.parseInt(id)) == null) {

                    runElem = paraElem.getStory().createLeafElement(XML.Tag.w_r, paraElem);
                    addRun(paraElem, runElem, IDelimiterSymbols.SPECIAL_STRING);
                    this.setRunType(runElem, 13);

                    PropertiesPool pp = doc.getPropertiesPool();
                    RunProperties runProp = pp.getRunProperties(runElem.getAttributes());
           
                    int storyID = doc.newStory(Tag.aml_content);
                    runProp.addStoryID(storyID);
                    CommentStory commentStory = (CommentStory) doc.getStory(storyID);
                    commentStory.setRelevantStoryID(paraElem.getStory().getID());
                    commentStory.setStartOffset(runElem.getEndOffset());
                    // The range starts empty (end = start).
                    commentStory.setEndOffset(commentStory.getStartOffset());
                    commentStory.setCommentAnnotProp(newAnnotProp);

                    this.commentMap.put(Integer.parseInt(id), storyID);

                    while (nextAndCheck(depth, Tag.aml_content)) {
                        String namesp = parser.getNamespace();
                        String tagname2 = parser.getName();
                        
                        if (Tag.w_r.equals(namesp, tagname2)) {
                            read_r(commentStory.getContentRootElement(), newAnnotProp);
                        } else if (Tag.w_p.equals(namesp, tagname2)) {
                            read_p(commentStory.getContentRootElement());
                        } else if (Tag.aml_annotation.equals(namesp, tagname2)) {
                            this.read_aml_annotation(commentStory.getContentRootElement(), newAnnotProp);
                        } else {
                            this.skip();
                        }
                    }
                } else {
                    CommentStory commentStory = (CommentStory) doc.getStory(this.commentMap.get(Integer.parseInt(id)));
                    commentStory.setCommentAnnotProp(newAnnotProp);
                    this.commentMap.remove(Integer.parseInt(id));

                    read_story(commentStory);
                }
                
            } else {
                
                while (nextAndCheck(depth, Tag.aml_content)) {

                    namespace = parser.getNamespace();
                    tagname = parser.getName();

                    if (Tag.w_r.equals(namespace, tagname)) {
                        read_r(paraElem, newAnnotProp);
                    } else if (Tag.w_p.equals(namespace, tagname)) {
                        read_p(paraElem);
                    } else if (Tag.aml_annotation.equals(namespace, tagname)) {
                        read_aml_annotation(paraElem, newAnnotProp);
                    } else {
                        skip();
                    }
                }
            }
        }

    }

    private void read_aml_annotation(Properties p) throws IOException,
            XmlPullParserException {
        // The start depth bounds both loops below, so reading stops at the end of this element.
        int pStartDepth = parser.getDepth();

        // annotation attributes;
        String id = getAttributeValue(XML.Attr.aml_id);
        String type = getAttributeValue(XML.Attr.w_type);
        String author = getAttributeValue(XML.Attr.aml_author);
        String createDate = getAttributeValue(XML.Attr.aml_createdate);

        // The annotation is filled from attributes first, and the original properties are added
        // later from the child elements.
        AnnotationProperties ap = new AnnotationProperties();
        ap.setID(id);
        ap.setType(type);
        ap.setAuthor(author);
        ap.setCreateDate(createDate);

        while (nextAndCheck(pStartDepth, XML.Tag.aml_annotation)) {
            String ns = parser.getNamespace();
            String name = parser.getName();

            while (nextAndCheck(pStartDepth, XML.Tag.aml_content)) {
                ns = parser.getNamespace();
                name = parser.getName();

                if (XML.Tag.w_rPr.equals(ns, name)) {
                    int styleIndex = read_rPr();
                    // read_rPr returns an index into the properties pool. If nothing is found
                    // there, the annotation gets no original and is not attached.
                    RunProperties rp = doc.getPropertiesPool().getRunProperties(styleIndex);
                    if (rp != null) {
                        ap.setOriginal(rp);
                        // The annotation is attached to p only when p is the matching kind of
                        // properties.
                        if(p instanceof RunProperties) {
                            ((RunProperties)p).setAnnotationProperties(ap);
                        }
                    }
                } else if (XML.Tag.w_pPr.equals(ns, name)) {
                    int styleIndex = read_pPr(null);
                    ParagraphProperties pp = doc.getPropertiesPool().getParagraphProperties(styleIndex);
                    if (pp != null) {
                        ap.setOriginal(pp);
                        if(p instanceof ParagraphProperties) {
                            ((ParagraphProperties)p).setAnnotationProperties(ap);
                        }
                    }
                } else if (XML.Tag.w_sectPr.equals(ns, name)) {
                    int styleIndex = read_sectPr();
                    SectionProperties sp = doc.getPropertiesPool().getSectionProperties(styleIndex);
                    if (sp != null) {
                        ap.setOriginal(sp);
                        if(p instanceof RunProperties) {
                            ((RunProperties)p).setAnnotationProperties(ap);
                        }
                    }
                } else if (XML.Tag.aml_annotation.equals(ns, name)) {
                    // A nested annotation is read recursively with this annotation as its parent
                    // properties.
                    read_aml_annotation(ap);
                } else {
                    // Unknown children inside the content are skipped.
                    skip(ns, name);
                }
            }
        }

        close();
    }

    private Border read_bdr() throws IOException, XmlPullParserException {
        Border border = new Border();
        // w:val must be present, since the "nil" test below calls equals on it.
        String type = getAttributeValue(XML.Attr.w_val);
        int styleIndex = BorderSide.getStyleIndex(type);
        border.setType(styleIndex);

        // A "nil" border carries only its style index. Size, flags, spacing and colour keep the
        // Border defaults.
        if (!type.equals("nil")) {
            int size = parseInteger(XML.Attr.w_sz);
            boolean isFrame = parseOnOffType(XML.Attr.w_frame, false);
            boolean isShadow = parseOnOffType(XML.Attr.w_shadow, false);
            int space = parseInteger(XML.Attr.w_space);
            // w:color must be present on a non-nil border, since it is lower-cased below.
            String colorString = getAttributeValue(XML.Attr.w_color);
            AutoableColor color;

            // "auto" is matched in any case and maps to the shared AutoableColor.AUTO value rather
            // than to an RGB colour.
            if (colorString.toLowerCase().equals("auto")) {
                color = AutoableColor.AUTO;
            } else {
                com.tf.awt.Color rgb = ColorUtil.getRGBFromWordStyle(colorString);
                // A colour string that ColorUtil cannot parse is drawn as black rather than
                // leaving the border without a colour.
                if(rgb == null) {
                    rgb = com.tf.awt.Color.BLACK; 
                }
                color = new AutoableColor(rgb.getRGB());
            }

            border.setSize(size);
            border.setFrame(isFrame);
            border.setShadow(isShadow);
            border.setSpace(space);
            if (color != null) {
                border.setColor(new java.awt.Color(color.getRGB(), true));
            }
        }

        return border;
    }

    /**
     * <w:binData>에 있는 binary를 읽어 들여서 bitmap object로 바꿔서
     * BlipStore에 등록해준다.
     */
    private void read_binData() throws IOException, XmlPullParserException {
        // An empty <w:binData/> has no text to decode, so no image is registered for it.
        if (parser.isEmptyElementTag()) return;
        
        String name = getAttributeValue(XML.Attr.w_name);
        // This assumes the Base64 text follows the start tag directly; the name is read before
        // moving, while the attributes are still current.
        next();
        String encoded = parser.getText();
        // Only '\n' is removed, so any other whitespace left in the text still counts toward the
        // length check below.
        encoded = encoded.replaceAll("\n", "");
        // Base64 text comes in 4-character groups. On any other length the image is dropped, a
        // stack trace is printed and reading goes on.
        if (encoded.length() % 4 != 0) {
            new Exception("Base64 encoding must be multiplcation of 4").printStackTrace();
            return;
        }

        byte [] bytes = Base64.base64ToByteArray(encoded);

        RoBinary img = new ByteArrayRoBinary(bytes);

        int lastSlash = name.lastIndexOf("//");
        int lastDot = name.lastIndexOf(".");
        if (lastDot < 0) {
            lastDot = name.length();
        }

        String indexString = name.substring(lastSlash + 2, lastDot);
        try{

            // image format을 확인해야한다.
            int format = TFImageFormatManager.getImageFormatType(img);
            // An unrecognised format (-1) falls back to format 1, so a picture board is still
            // built.
            if(format == -1){
                format = 1;
            }

            if(format == 10
               || format == 2){
                // zlib-compressed data starts with 0x78
                if(bytes.length != 0 && bytes[0] == 0x78){
                    // Data is inflated only when the first byte matches. Otherwise the bytes are
                    // used unchanged.
                    img = TFCommonUtil.getInflatedBinary(img, DocumentSession.getFallbackSession());
                }
            }else if(format == 12
                     || format == 11){
                // decompressing the data area
                byte[] decompressed = decompressData(img.getBytes(), -1);
                img = new ByteArrayRoBinary(decompressed);
            }

            TFPictureBoard board = new TFPictureBoard(img, format);
            // The index is parsed only after decoding and decompressing, so a non-numeric name
            // still costs that work before the fallback branch.
            int index = Integer.parseInt(indexString);
            DrawingBlipStore bs = (DrawingBlipStore)doc.getDrawingGroupContainer().getBlipStore();
            // The image goes into the slot numbered by its name rather than the next free one, so
            // references by that number find it.
            bs.addImage(board, index);
        }catch(NumberFormatException ne){
            System.err.println("Image Index is not NumberFormat : " + indexString);

            try{
                // error이 생기면 그림이 안나오므로
                // 기본 이미지라도 넣어준다.
                ByteArrayRoBinary nullImg =  new ByteArrayRoBinary(null);
                int format = 1;
                TFPictureBoard board = new TFPictureBoard(nullImg, format);

                // The placeholder takes whatever index the store assigns, not one taken from the
                // name.
                int index = doc.getDrawingGroupContainer().getBlipStore().addImage(board);

                // The unparsed name is passed along with the assigned index, so the name can later
                // be matched to the placeholder.
                putErrorImage(indexString, new Integer(index));
            } catch(Throwable t){
                t.printStackTrace();
            }
        }catch(Throwable t){
            t.printStackTrace();
        }
    }

    private Compat read_compat() throws IOException, XmlPullParserException {
        Compat compat = new Compat();
        // The start depth keeps the loop inside <w:compat>.
        int pStartDepth = parser.getDepth();

        // Each known child sets its flag just by being present. No value attribute is read, so an
        // element always means true. close() then moves past that child before the next one.
        while (nextAndCheck(pStartDepth, XML.Tag.w_compat)) {
            String ns = parser.getNamespace();
            String name = parser.getName();
            if (XML.Tag.w_origWordTableRules.equals(ns, name)) {
                compat.setOrigWordTableRules(true);
                close();
            } else if (XML.Tag.w_wpJustification.equals(ns, name)) {
                compat.setWpJustification(true);
                close();
            } else if (XML.Tag.w_origWordTableRules.equals(ns, name)) {
                compat.setOrigWordTableRules(true);
                close();
            } else if (XML.Tag.w_noTabHangInd.equals(ns, name)) {
                compat.setNoTabHangInd(true);
                close();
            } else if (XML.Tag.w_noLeading.equals(ns, name)) {
                compat.setNoLeading(true);
                close();
            } else if (XML.Tag.w_spaceForUL.equals(ns, name)) {
                compat.setSpaceForUL(true);
                close();
            } else if (XML.Tag.w_noColumnBalance.equals(ns, name)) {
                compat.setNoColumnBalance(true);
                close();
            } else if (XML.Tag.w_balanceSingleByteDoubleByteWidth.equals(ns,
                    name)) {
                compat.setBalanceSingleByteDoubleByteWidth(true);
                close();
            } else if (XML.Tag.w_transparentMetafiles.equals(ns, name)) {
                compat.setTransparentMetafiles(true);
                close();
            } else if (XML.Tag.w_noExtraLineSpacing.equals(ns, name)) {
                compat.setNoExtraLineSpacing(true);
                close();
            } else if (XML.Tag.w_doNotLeaveBackslashAlone.equals(ns, name)) {
                compat.setDoNotLeaveBackslashAlone(true);
                close();
            } else if (XML.Tag.w_ulTrailSpace.equals(ns, name)) {
                compat.setUlTrailSpace(true);
                close();
            } else if (XML.Tag.w_doNotExpandShiftReturn.equals(ns, name)) {
                compat.setDoNotExpandShiftReturn(true);
                close();
            } else if (XML.Tag.w_spacingInWholePoints.equals(ns, name)) {
                compat.setSpacingInWholePoints(true);
                close();
            } else if (XML.Tag.w_lineWrapLikeWord6.equals(ns, name)) {
                compat.setLineWrapLikeWord6(true);
                close();
            } else if (XML.Tag.w_printBodyTextBeforeHeader.equals(ns, name)) {
                compat.setPrintBodyTextBeforeHeader(true);
                close();
            } else if (XML.Tag.w_printColBlack.equals(ns, name)) {
                compat.setPrintColBlack(true);
                close();
            } else if (XML.Tag.w_wpSpaceWidth.equals(ns, name)) {
                compat.setWpSpaceWidth(true);
                close();
            } else if (XML.Tag.w_showBreaksInFrames.equals(ns, name)) {
                compat.setShowBreaksInFrames(true);
                close();
            } else if (XML.Tag.w_subFontBySize.equals(ns, name)) {
                compat.setSubFontBySize(true);
                close();
            } else if (XML.Tag.w_suppressBottomSpacing.equals(ns, name)) {
                compat.setSuppressBottomSpacing(true);
                close();
            } else if (XML.Tag.w_suppressTopSpacing.equals(ns, name)) {
                compat.setSuppressTopSpacing(true);
                close();
            } else if (XML.Tag.w_suppressTopSpacingMac5.equals(ns, name)) {
                compat.setSuppressTopSpacingMac5(true);
                close();
            } else if (XML.Tag.w_suppressTopSpacingWP.equals(ns, name)) {
                compat.setSuppressTopSpacingWP(true);
                close();
            } else if (XML.Tag.w_suppressSpBfAfterPgBrk.equals(ns, name)) {
                compat.setSuppressSpBfAfterPgBrk(true);
                close();
            } else if (XML.Tag.w_swapBordersFacingPages.equals(ns, name)) {
                compat.setSwapBordersFacingPages(true);
                close();
            } else if (XML.Tag.w_convMailMergeEsc.equals(ns, name)) {
                compat.setConvMailMergeEsc(true);
                close();
            } else if (XML.Tag.w_truncateFontHeight.equals(ns, name)) {
                compat.setTruncateFontHeight(true);
                close();
            } else if (XML.Tag.w_mwSmallCaps.equals(ns, name)) {
                compat.setMwSmallCaps(true);
                close();
            } else if (XML.Tag.w_usePrinterMetrics.equals(ns, name)) {
                compat.setUsePrinterMetrics(true);
                close();
            } else if (XML.Tag.w_ww6BorderRules.equals(ns, name)) {
                compat.setWw6BorderRules(true);
                close();
            } else if (XML.Tag.w_wrapTrailSpaces.equals(ns, name)) {
                compat.setWrapTrailSpaces(true);
                close();
            } else if (XML.Tag.w_footnoteLayoutLikeWW8.equals(ns, name)) {
                compat.setFootnoteLayoutLikeWW8(true);
                close();
            } else if (XML.Tag.w_shapeLayoutLikeWW8.equals(ns, name)) {
                compat.setShapeLayoutLikeWW8(true);
                close();
            } else if (XML.Tag.w_alignTablesRowByRow.equals(ns, name)) {
                compat.setAlignTablesRowByRow(true);
                close();
            } else if (XML.Tag.w_forgetLastTabAlignment.equals(ns, name)) {
                compat.setForgetLastTabAlignment(true);
                close();
            } else if (XML.Tag.w_adjustLineHeightInTable.equals(ns, name)) {
                compat.setAdjustLineHeightInTable(true);
                close();
            } else if (XML.Tag.w_autoSpaceLikeWord95.equals(ns, name)) {
                compat.setAutoSpaceLikeWord95(true);
                close();
            } else if (XML.Tag.w_noSpaceRaiseLower.equals(ns, name)) {
                compat.setNoSpaceRaiseLower(true);
                close();
            } else if (XML.Tag.w_doNotUseHTMLParagraphAutoSpacing.equals(ns, name)) {
                compat.setDoNotUseHTMLParagraphAutoSpacing(true);
                close();
            } else if (XML.Tag.w_ayoutRawTableWidth.equals(ns, name)) {
                compat.setLayoutRawTableWidth(true);
                close();
            } else if (XML.Tag.w_layoutTableRowsApart.equals(ns, name)) {
                compat.setLayoutTableRowsApart(true);
                close();
            } else if (XML.Tag.w_useWord97LineBreakingRules.equals(ns, name)) {
                compat.setUseWord97LineBreakingRules(true);
                close();
            } else if (XML.Tag.w_breakWrappedTables.equals(ns, name)) {
                compat.setBreakWrappedTables(true);
                close();
            } else if (XML.Tag.w_snapToGridInCell.equals(ns, name)) {
                compat.setSnapToGridInCell(true);
                close();
            } else if (XML.Tag.w_dontAllowFieldEndSelect.equals(ns, name)) {
                compat.setDontAllowFieldEndSelect(true);
                close();
            } else if (XML.Tag.w_applyBreakingRules.equals(ns, name)) {
                compat.setApplyBreakingRules(true);
                close();
            } else if (XML.Tag.w_wrapTextWithPunct.equals(ns, name)) {
                compat.setWrapTextWithPunct(true);
                close();
            } else if (XML.Tag.w_useAsianBreakRules.equals(ns, name)) {
                compat.setUseAsianBreakRules(true);
                close();
            } else if (XML.Tag.w_useWord2002TableStyleRules.equals(ns, name)) {
                compat.setUseWord2002TableStyleRules(true);
                close();
            } else if (XML.Tag.w_dontGrowAutofit.equals(ns, name)) {
                compat.setDontGrowAutofit(true);
                close();
            } else if (XML.Tag.w_useFELayout.equals(ns, name)) {
                compat.setUseFELayout(true);
                close();
            } else {
                // Unknown compatibility elements are skipped. Flags whose elements are absent keep
                // the Compat defaults.
                skip(ns, name);
            }
        }
        close();

        return compat;
    }

    /*
     * Reads the document settings element and applies each recognised child tag
     * to a new DocPr, which is then stored in the document's properties pool.
     */
    private void read_docPr() throws IllegalArgumentException, IOException, XmlPullParserException {
        int parentDepth = parser.getDepth();
        DocPr docPr = new DocPr();
        // The depth is taken before the first advance, so the loop is bounded by this w_docPr
        // element and tags at other levels do not end it early.
        while (nextAndCheck(parentDepth, XML.Tag.w_docPr)) {
            // Every branch compares both the namespace and the local name. A child with a known
            // local name in another namespace therefore falls through to skip.
            final String ns = parser.getNamespace();
            final String name = parser.getName();

            // Each branch reads its attributes before calling close(). XmlPullParser only reports
            // attributes while positioned on the start tag, so moving close() earlier would make
            // every read return null.
            if (XML.Tag.w_view.equals(ns, name)) {
                boolean _has_val = false;
                // The stored view is the position of the matching string in VIEW_STR, so
                // reordering that array changes the stored numbers. A missing or unmatched value
                // falls back to index 1.
                String viewStr = getAttributeValue(XML.Attr.w_val);
                if (viewStr != null) {
                    for (int i = 0; i < IDocPrValue.VIEW_STR.length; i++) {
                        if (viewStr.equals(IDocPrValue.VIEW_STR[i])) {
                            docPr.setView(i);
                            _has_val = true;
                            break;
                        }
                    }
                }
                if (!_has_val) {
                    docPr.setView(1);
                }
                close();
            } else if (XML.Tag.w_zoom.equals(ns, name)) {
                boolean _has_val = false;
                // A missing or unmatched zoom value stores index 0. The percent attribute is read
                // separately, even when no zoom value matched.
                String zoomStr = getAttributeValue(XML.Attr.w_val);
                if (zoomStr != null) {
                    for (int i = 0; i < IDocPrValue.ZOOM_STR.length; i++) {
                        if (zoomStr.equals(IDocPrValue.ZOOM_STR[i])) {
                            docPr.setZoomVal(i);
                            _has_val = true;
                            break;
                        }
                    }
                }
                if (!_has_val) {
                    docPr.setZoomVal(0);
                }
                docPr.setZoomPercent(parseInteger(XML.Attr.w_percent));
                close();
            } else if (XML.Tag.w_removePersonalInformation.equals(ns, name)) {
                docPr.setRemovePersonalInformation(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_dontDisplayPageBoundaries.equals(ns, name)) {
                docPr.setDontDisplayPageBoundaries(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_displayBackgroundShape.equals(ns, name)) {
                docPr.setDisplayBackgroundShape(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_printPostScriptOverText.equals(ns, name)) {
                docPr.setPrintPostScriptOverText(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_printFractionalCharacterWidth.equals(ns, name)) {
                docPr.setPrintFractionalCharacterWidth(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_printFormsData.equals(ns, name)) {
                docPr.setPrintFormsData(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_embedTrueTypeFonts.equals(ns, name)) {
                docPr.setEmbedTrueTypeFonts(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_doNotEmbedSystemFonts.equals(ns, name)) {
                docPr.setDoNotEmbedSystemFonts(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_saveSubsetFonts.equals(ns, name)) {
                docPr.setSaveSubsetFonts(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_saveFormsData.equals(ns, name)) {
                docPr.setSaveFormsData(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_mirrorMargins.equals(ns, name)) {
                docPr.setMirrorMargins(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_alignBordersAndEdges.equals(ns, name)) {
                docPr.setAlignBordersAndEdges(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_bordersDontSurroundHeader.equals(ns, name)) {
                docPr.setBordersDontSurroundHeader(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_bordersDontSurroundFooter.equals(ns, name)) {
                docPr.setBordersDontSurroundFooter(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_gutterAtTop.equals(ns, name)) {
                // Unlike the other on/off tags, a gutterAtTop tag with no val attribute counts as
                // on. Only an explicit val goes through parseOnOffType.
                if (getAttributeValue(XML.Attr.w_val) != null)
                    docPr.setGutterAtTop(parseOnOffType(XML.Attr.w_val, false));
                else
                    docPr.setGutterAtTop(true);
                close();
            } else if (XML.Tag.w_hideSpellingErrors.equals(ns, name)) {
                docPr.setHideSpellingErrors(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_hideGrammaticalErrors.equals(ns, name)) {
                docPr.setHideGrammaticalErrors(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_activeWritingStyle.equals(ns, name)) {
                docPr.setActiveWritingStyleLang(getAttributeValue(XML.Attr.w_lang));
                docPr.setActiveWritingStyleVendorID(parseInteger(XML.Attr.w_vendorID));
                docPr.setActiveWritingStyleDLLVersion(parseInteger(XML.Attr.w_dllVersion));
                String nlCheck = getAttributeValue(XML.Attr.w_nlCheck);
                if (nlCheck != null) {
                    // Only the exact strings "on" and "off" change nlCheck. Any other value leaves
                    // the DocPr setting as it was.
                    if (nlCheck.equals("on")) {
                        docPr.setActiveWritingStyleNlCheck(true);
                    } else if (nlCheck.equals("off")) {
                        docPr.setActiveWritingStyleNlCheck(false);
                    }
                }
                docPr.setActiveWritingStyleOptionSet(parseInteger(XML.Attr.w_optionSet));

                close();
            } else if (XML.Tag.w_proofState.equals(ns, name)) {
                String spelling = getAttributeValue(XML.Attr.w_spelling);
                String grammar = getAttributeValue(XML.Attr.w_grammar);
                // If a spelling or grammar value matches no entry in PROOF_STR, that setting is
                // left as DocPr had it. No default index is written, unlike view and zoom.
                if ((spelling != null) || (grammar != null)) {
                    if (spelling != null) {
                        for (int i = 0; i < IDocPrValue.PROOF_STR.length; i++) {
                            if (spelling.equals(IDocPrValue.PROOF_STR[i])) {
                                docPr.setProofStateSpelling(i);
                                break;
                            }
                        }
                    }
                    if (grammar != null) {
                        for (int i = 0; i < IDocPrValue.PROOF_STR.length; i++) {
                            if (grammar.equals(IDocPrValue.PROOF_STR[i])) {
                                docPr.setProofStateGrammar(i);
                                break;
                            }
                        }
                    }
                }
                close();
            } else if (XML.Tag.w_formsDesign.equals(ns, name)) {
                docPr.setFormsDesign(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_attachedTemplate.equals(ns, name)) {
                String attachedTemplateVal = getAttributeValue(XML.Attr.w_val);
                // An absent template value is stored as an empty string rather than null.
                if (attachedTemplateVal == null)
                    attachedTemplateVal = "";
                docPr.setAttachedTemplate(attachedTemplateVal);
                close();
            } else if (XML.Tag.w_linkStyles.equals(ns, name)) {
                docPr.setLinkStyles(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_stylePaneFormatFilter.equals(ns, name)) {
                docPr.setStylePaneFormatFilter(getAttributeValue(XML.Attr.w_val));
                close();
            } else if (XML.Tag.w_documentType.equals(ns, name)) {
                boolean _has_val = false;
                // The document type is an index into DOC_TYPE_STR. It falls back to 0 when the
                // value is missing or unmatched.
                String docTypeStr = getAttributeValue(XML.Attr.w_val);
                if (docTypeStr != null) {
                    for (int i = 0; i < IDocPrValue.DOC_TYPE_STR.length; i++) {
                        if (docTypeStr.equals(IDocPrValue.DOC_TYPE_STR[i])) {
                            docPr.setDocumentType(i);
                            _has_val = true;
                            break;
                        }
                    }
                }
                if (!_has_val) {
                    docPr.setDocumentType(0);
                }
                close();
            } else if (XML.Tag.w_mailMerge.equals(ns, name)) {
                // mail merge settings are not read
                close();
            } else if (XML.Tag.w_revisionView.equals(ns, name)) {
                // Each revision-view flag is written only when its attribute is present and gives
                // an on/off answer. Absent attributes keep the DocPr defaults.
                Boolean onOffVal;

                onOffVal = isOnOffOrNull(XML.Attr.w_markup);
                if (onOffVal != null)
                    docPr.setRevisionViewMarkup(onOffVal);

                onOffVal = isOnOffOrNull(XML.Attr.w_comments);
                if (onOffVal != null)
                    docPr.setRevisionViewComments(onOffVal);

                onOffVal = isOnOffOrNull(XML.Attr.w_InsDel);
                if (onOffVal != null)
                    docPr.setRevisionViewInsDel(onOffVal);

                onOffVal = isOnOffOrNull(XML.Attr.w_formatting);
                if (onOffVal != null)
                    docPr.setRevisionViewFormatting(onOffVal);

                onOffVal = isOnOffOrNull(XML.Attr.w_inkAnnotations);
                if (onOffVal != null)
                    docPr.setRevisionViewInkAnnotations(onOffVal);

                close();
            } else if (XML.Tag.w_trackRevisions.equals(ns, name)) {
                docPr.setTrackRevisions(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_documentProtection.equals(ns, name)) {
                DocumentProtection docProtection = new DocumentProtection();
                String edit = getAttributeValue(XML.Attr.w_edit);
                // An edit value that matches no entry in EDIT_STR leaves the protection's edit
                // setting untouched.
                if (edit != null) {
                    for (int i = 0; i < DocumentProtection.EDIT_STR.length; i++) {
                        if (edit.equals(DocumentProtection.EDIT_STR[i])) {
                            docProtection.setEdit(i);
                            break;
                        }
                    }
                }
                Boolean formattingVal = isOnOffOrNull(XML.Attr.w_formatting);
                if (formattingVal != null)
                    docProtection.setFormatting(formattingVal);
                Boolean enforcemenetVal = isOnOffOrNull(XML.Attr.w_enforcement);
                if (enforcemenetVal != null)
                    docProtection.setEnforcement(enforcemenetVal);
                String unprotectPassword = getAttributeValue(XML.Attr.w_unprotectPassword);
                if (unprotectPassword != null) {
                    // The password attribute is parsed as base-16 text. For example, "1A2B"
                    // becomes 6699. Text that is not hex throws NumberFormatException out of this
                    // method, and that exception is not among the declared ones.
                    docProtection.setUnprotectPassword(Long.parseLong(unprotectPassword, 16));
                }
                docPr.setDocumentProtection(docProtection);

                close();
            } else if (XML.Tag.w_autoFormatOverride.equals(ns, name)) {
                docPr.setAutoFormatOverride(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_defaultTabStop.equals(ns, name)) {
                // A missing val stores 720.
                docPr.setDefaultTabStop(parseInteger(XML.Attr.w_val, 720));
                close();
            } else if (XML.Tag.w_autoHyphenation.equals(ns, name)) {
                docPr.setAutoHyphenation(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_consecutiveHyphenLimit.equals(ns, name)) {
                docPr.setConsecutiveHyphenLimit(parseInteger(XML.Attr.w_val, 0));
                close();
            } else if (XML.Tag.w_hyphenationZone.equals(ns, name)) {
                // A missing val stores 360.
                docPr.setHyphenationZone(parseInteger(XML.Attr.w_val, 360));
                close();
            } else if (XML.Tag.w_doNotHyphenateCaps.equals(ns, name)) {
                docPr.setDoNotHyphenateCaps(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_showEnvelope.equals(ns, name)) {
                docPr.setShowEnvelope(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_summaryLength.equals(ns, name)) {
                // This uses the parseInteger overload without a default, so a missing attribute
                // gives whatever that overload returns.
                docPr.setSummaryLength(parseInteger(XML.Attr.w_val));
                close();
            } else if (XML.Tag.w_clickAndTypeStyle.equals(ns, name)) {
                String clickAndTypeStyleSti = getAttributeValue(XML.Attr.w_sti);
                // The sti and val attributes are stored independently. An absent one leaves the
                // DocPr field unchanged.
                if (clickAndTypeStyleSti != null) {
                    docPr.setClickAndTypeStyleSti(clickAndTypeStyleSti);
                }
                String clickAndTypeStyleVal = getAttributeValue(XML.Attr.w_val);
                if (clickAndTypeStyleVal != null) {
                    docPr.setClickAndTypeStyleVal(clickAndTypeStyleVal);
                }
                close();
            } else if (XML.Tag.w_defaultTableStyle.equals(ns, name)) {
                String defaultTableStyleSti = getAttributeValue(XML.Attr.w_sti);
                // As with clickAndTypeStyle, sti and val are each stored only when present.
                if (defaultTableStyleSti != null) {
                    docPr.setDefaultTableStyleSti(defaultTableStyleSti);
                }
                String defaultTableStyleVal = getAttributeValue(XML.Attr.w_val);
                if (defaultTableStyleVal != null) {
                    docPr.setDefaultTableStyleVal(defaultTableStyleVal);
                }
                close();
            } else if (XML.Tag.w_evenAndOddHeaders.equals(ns, name)) {
                docPr.setEvenAndOddHeaders(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_bookFoldRevPrinting.equals(ns, name)) {
                docPr.setBookFoldRevPrinting(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_bookFoldPrinting.equals(ns, name)) {
                docPr.setBookFoldPrinting(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_bookFoldPrintingSheets.equals(ns, name)) {
                docPr.setBookFoldPrintingSheets(parseInteger(XML.Attr.w_val, 0));
                close();
            } else if (XML.Tag.w_drawingGridHorizontalSpacing.equals(ns, name)) {
                docPr.setDrawingGridHorizontalSpacing(parseInteger(XML.Attr.w_val, 180));
                close();
            } else if (XML.Tag.w_drawingGridVerticalSpacing.equals(ns, name)) {
                docPr.setDrawingGridVerticalSpacing(parseInteger(XML.Attr.w_val, 180));
                close();
            } else if (XML.Tag.w_displayHorizontalDrawingGridEvery.equals(ns, name)) {
                docPr.setDisplayHorizontalDrawingGridEvery(parseInteger(XML.Attr.w_val, 1));
                close();
            } else if (XML.Tag.w_displayVerticalDrawingGridEvery.equals(ns, name)) {
                docPr.setDisplayVerticalDrawingGridEvery(parseInteger(XML.Attr.w_val, 1));
                close();
            } else if (XML.Tag.w_useMarginsForDrawingGridOrigin.equals(ns, name)) {
                docPr.setUseMarginsForDrawingGridOrigin(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_drawingGridHorizontalOrigin.equals(ns, name)) {
                // The two origin defaults differ: 1701 for horizontal here and 1985 for vertical
                // below.
                docPr.setDrawingGridHorizontalOrigin(parseInteger(XML.Attr.w_val, 1701));
                close();
            } else if (XML.Tag.w_drawingGridVerticalOrigin.equals(ns, name)) {
                docPr.setDrawingGridVerticalOrigin(parseInteger(XML.Attr.w_val, 1985));
                close();
            } else if (XML.Tag.w_doNotShadeFormData.equals(ns, name)) {
                docPr.setDoNotShadeFormData(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_punctuationKerning.equals(ns, name)) {
                docPr.setPunctuationKerning(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_characterSpacingControl.equals(ns, name)) {
                String charSpacingControl = getAttributeValue(XML.Attr.w_val);
                if (charSpacingControl != null) {
                    // An unmatched value leaves the character spacing control unchanged.
                    for (int i = 0; i < IDocPrValue.CH_SPACING_CONTROL_STR.length; i++) {
                        if (charSpacingControl.equals(IDocPrValue.CH_SPACING_CONTROL_STR[i])) {
                            docPr.setCharacterSpacingControl(i);
                            break;
                        }
                    }
                }
                close();
            } else if (XML.Tag.w_printTwoOnOne.equals(ns, name)) {
                docPr.setPrintTwoOnOne(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_strictFirstAndLastChars.equals(ns, name)) {
                docPr.setStrictFirstAndLastChars(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_noLineBreaksAfter.equals(ns, name)) {
                String langAfter = getAttributeValue(XML.Attr.w_lang);
                String valAfter = getAttributeValue(XML.Attr.w_val); 
                // A NoLineBreaks object is built even when val or lang is absent, in which case
                // null is passed for that argument.
                docPr.setNoLineBreaksAfter(new NoLineBreaks(NoLineBreaks.NO_LINE_BREAKS_AFTER, valAfter,langAfter));
                close();
            } else if (XML.Tag.w_noLineBreaksBefore.equals(ns, name)) {
                String langBefore = getAttributeValue(XML.Attr.w_lang);
                String valBefore = getAttributeValue(XML.Attr.w_val); 
                docPr.setNoLineBreaksBefore(new NoLineBreaks(NoLineBreaks.NO_LINE_BREAKS_BEFORE, valBefore, langBefore));
                close();
            } else if (XML.Tag.w_webPageEncoding.equals(ns, name)) {
                docPr.setWebPageEncoding(getAttributeValue(XML.Attr.w_val));
                close();
            } else if (XML.Tag.w_optimizeForBrowser.equals(ns, name)) {
                docPr.setOptimizeForBrowser(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_relyOnVML.equals(ns, name)) {
                docPr.setRelyOnVml(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_allowPNG.equals(ns, name)) {
                docPr.setAllowPng(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_doNotRelyOnCSS.equals(ns, name)) {
                docPr.setDoNotRelyOnCss(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_doNotSaveWebPagesAsSingleFile.equals(ns, name)) {
                docPr.setDoNotSaveWebPagesAsSingleFile(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_doNotOrganizeInFolder.equals(ns, name)) {
                docPr.setDoNotOrganizeInFolder(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_doNotUseLongFileNames.equals(ns, name)) {
                docPr.setDoNotUseLongFileNames(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_pixelsPerInch.equals(ns, name)) {
                // A missing val falls back to IDocPrValue.DEFAULT_PIXELSPERINCH rather than a
                // literal.
                docPr.setPixelsPerInch(parseInteger(XML.Attr.w_val, IDocPrValue.DEFAULT_PIXELSPERINCH));
                close();
            } else if (XML.Tag.w_targetScreenSz.equals(ns, name)) {
                docPr.setTargetScreenSz(getAttributeValue(XML.Attr.w_val));
                close();
            } else if (XML.Tag.w_savePreviewPicture.equals(ns, name)) {
                docPr.setSavePreviewPicture(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_validateAgainstSchema.equals(ns, name)) {
                // A missing val counts as on here, unlike most on/off tags in this method, which
                // default to off.
                docPr.setValidateAgainstSchema(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_saveInvalidXML.equals(ns, name)) {
                docPr.setSaveInvalidXml(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_ignoreMixedContent.equals(ns, name)) {
                docPr.setIgnoreMixedContent(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_alwaysShowPlaceholderText.equals(ns, name)) {
                docPr.setAlwaysShowPlaceholderText(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_doNotUnderlineInvalidXML.equals(ns, name)) {
                docPr.setDoNotUnderlineInvalidXml(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_removeWordSchemaOnSave.equals(ns, name)) {
                docPr.setRemoveWordSchemaOnSave(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_useXSLTWhenSaving.equals(ns, name)) {
                docPr.setUseXsltWhenSaving(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_saveThroughXSLT.equals(ns, name)) {
                String xslt = getAttributeValue(XML.Attr.w_xslt);
                if (xslt != null) {
                    docPr.setSaveThroughXsltXSLT(xslt);
                }
                String solutionID = getAttributeValue(XML.Attr.w_solutionID);
                if (solutionID != null) {
                    docPr.setSaveThroughXsltSolutionID(solutionID);
                }
                close();
            } else if (XML.Tag.w_showXMLTags.equals(ns, name)) {
                docPr.setShowXmlTags(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_alwaysMergeEmptyNamespace.equals(ns, name)) {
                docPr.setAlwaysMergeEmptyNamespace(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_hdrShapeDefaults.equals(ns, name)) {
                // Within hdrShapeDefaults, only binData children are read. Every other child goes
                // to skip.
                while (nextAndCheck(parentDepth, XML.Tag.w_hdrShapeDefaults)) {
                    final String hdrShapeDefaultsNS = parser.getNamespace();
                    final String hdrShapeDefaultsNodeName = parser.getName();

                    if (XML.Tag.w_binData.equals(hdrShapeDefaultsNS, hdrShapeDefaultsNodeName)) {
                        read_binData();
                        close();
                    } else {
                        skip();
                    }
                }
                close();
            } else if (XML.Tag.w_footnotePr.equals(ns, name)) {
                docPr.setFtnDocPr(read_fntDocPr());
                close();
            } else if (XML.Tag.w_endnotePr.equals(ns, name)) {
                docPr.setEdnDocPr(read_endDocPr());
                close();
            } else if (XML.Tag.w_compat.equals(ns, name)) {
                docPr.setCompat(read_compat());
                close();
            } else if (XML.Tag.w_docVars.equals(ns, name)) {
                // A missing val counts as on here.
                docPr.setDocVars(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else {
                // Any child tag not matched above is handed to skip with its namespace and name,
                // and the loop moves on to the next child.
                skip(ns, name);                
            }
        }
        // The DocPr reaches the pool only after every child has been read. If any exception is
        // thrown earlier, the pool keeps whatever DocPr it held before.
        doc.getPropertiesPool().setDocPr(docPr);
        // This close() runs after the child loop has ended, finishing the w_docPr element itself.
        close();
    }

    private void read_documentProperties() throws IOException,
            XmlPullParserException, ParseException {
        final int depth = parser.getDepth();
        final DocumentProperties properties = new DocumentProperties();

        // Reads the document summary children; each text child is read by moving to its text and
        // then closing its end tag. Unknown children are skipped. Numeric fields throw
        // NumberFormatException on text that is not an integer.
        while (nextAndCheck(depth, XML.Tag.w_lists)) {
            final String namespace = parser.getNamespace();
            final String tag = this.parser.getName();
            if (XML.Tag.o_Title.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                properties.setTitle(s);
                close();
            } else if (XML.Tag.o_Subject.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                properties.setSubject(s);
                close();
            } else if (XML.Tag.o_Author.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                properties.setAuthor(s);
                close();
            } else if (XML.Tag.o_Keywords.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                properties.setKeywords(s);
                close();
            } else if (XML.Tag.o_Description.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                properties.setDescription(s);
                close();
            } else if (XML.Tag.o_LastAuthor.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                properties.setLastAuthor(s);
                close();
            } else if (XML.Tag.o_Revision.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                Integer i = Integer.valueOf(s);
                properties.setRevision(i);
                close();
            } else if (XML.Tag.o_TotalTime.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                Integer i = Integer.valueOf(s);
                properties.setTotalTime(i);
                close();
            } else if (XML.Tag.o_LastPrinted.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                properties.setLastPrinted(DateUtil.toDate(s));
                close();
            } else if (XML.Tag.o_Created.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                properties.setCreated(DateUtil.toDate(s));
                close();
            } else if (XML.Tag.o_LastSaved.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                properties.setLastSaved(DateUtil.toDate(s));
                close();
            } else if (XML.Tag.o_Pages.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                Integer i = Integer.valueOf(s);
                properties.setPages(i);
                close();
            } else if (XML.Tag.o_Words.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                Integer i = Integer.valueOf(s);
                properties.setWords(i);
                close();
            } else if (XML.Tag.o_Characters.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                Integer i = Integer.valueOf(s);
                properties.setCharacters(i);
                close();
            } else if (XML.Tag.o_Category.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                properties.setCategory(s);
                close();
            } else if (XML.Tag.o_PresentationFormat.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                properties.setPresentationFormat(s);
                close();
            } else if (XML.Tag.o_Manager.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                properties.setManager(s);
                close();
            } else if (XML.Tag.o_Company.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                properties.setCompany(s);
                close();
            } else if (XML.Tag.o_Bytes.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                Integer i = Integer.valueOf(s);
                properties.setBytes(i);
                close();
            } else if (XML.Tag.o_Lines.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                Integer i = Integer.valueOf(s);
                properties.setLines(i);
                close();
            } else if (XML.Tag.o_Paragraphs.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                Integer i = Integer.valueOf(s);
                properties.setParagraphs(i);
                close();
            } else if (XML.Tag.o_CharactersWithSpaces.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                Integer i = Integer.valueOf(s);
                properties.setCharactersWithSpaces(i);
                close();
            } else if (XML.Tag.o_HyperlinkBase.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                properties.setHyperlinkBase(s);
                close();
            } else if (XML.Tag.o_Version.equals(namespace, tag)) {
                next();
                String s = parser.getText();
                properties.setVersion(s);
                close();
            } else {
                skip();
            }
        }

        // The properties are stored even when no known child was found.
        doc.getPropertiesPool().setDocumentProperties(properties);
        close();
    }

    /**
     * Builds the endnote settings from w:endnote children; any other child is closed without being
     * read.
     */
    private EdnDocProperties read_endDocPr() throws IOException,
            XmlPullParserException {
        final int depth = parser.getDepth();
        final EdnDocProperties edp = new EdnDocProperties();

        while (nextAndCheck(depth, XML.Tag.w_endnotePr)) {
            final String ns = parser.getNamespace();
            final String name = parser.getName();
            if (XML.Tag.w_endnote.equals(ns, name)) {
                Note note = new Note();
                // type
                if (isAttributeDefined(XML.Attr.w_type)) {
                    String type = getAttributeValue(XML.Attr.w_type);
                    for (int i = 0; i < INoteValue.STR_TYPE.length; i++) {
                        if (type.equals(INoteValue.STR_TYPE[i])) {
                            note.setType(i);
                            break;
                        }
                    }
                }
                // suppressRef
                if (parseOnOffType(XML.Attr.w_suppressRef, false)) {
                    note.setSuppressRef(true);
                }

                edp.addEndNote(note);
            }
            close();
        }

        return edp;
    }

    /**
     * Each call creates a new endnote story and returns its index; every child element is read as
     * a paragraph of that story.
     */
    private int read_endNote(Story.Element parent) throws IOException,
            XmlPullParserException {
        final int depth = parser.getDepth();
        int index = doc.newStory(XML.Tag.w_endnote);
        Story s = doc.getStory(index);
        while (nextAndCheck(depth, XML.Tag.w_endnote)) {
            parser.getNamespace();
            this.parser.getName();
            read_p(s.getContentRootElement());
        }
        return index;
    }

    /**
     * Endnote and footnote settings share one reader, which differs only in the closing tag it
     * stops at.
     */
    private int read_endNoteProp() throws IOException, XmlPullParserException {
        return read_fntEdnProp(XML.Tag.w_endnotePr);
    }

    private void read_fill(IShape shape) throws IOException, XmlPullParserException {
        if (shape != null) {
            FillFormat fill = shape.getFillFormat();
            // A shape without a fill format gets a new one, which is attached at the end of the
            // method.
            if (fill == null) {
                fill = new FillFormat();
            }

            if (isAttributeDefined(XML.Attr.type)) {
                fill.setType(DrawingVmlStyleUtils.getIndexOfString(getAttributeValue(XML.Attr.type),
                        Fill.FILL_STR));
            }
            if (isAttributeDefined(XML.Attr.on)) {
                fill.setFilled(DrawingVmlStyleUtils.convertBoolean(getAttributeValue(XML.Attr.on)));
            }
            if (isAttributeDefined(XML.Attr.color)) {
                fill.setColor(DrawingVmlStyleUtils.convertColor(getAttributeValue(
                        XML.Attr.color)));
            }
            if (isAttributeDefined(XML.Attr.opacity)) {
                String sOpacity = getAttributeValue(XML.Attr.opacity);
                if (DrawingVmlStyleUtils.convertFloat(sOpacity) >= 1F) {
                    // Opacity values of 1 or more are taken as a fraction of 65535, so "32768"
                    // becomes about 0.5; smaller values are used as they stand.
                    fill.setOpacity(DrawingVmlStyleUtils.convertFloat(sOpacity) / 65535F);
                } else {
                    fill.setOpacity(DrawingVmlStyleUtils.convertFloat(sOpacity));
                }
            }
            if (isAttributeDefined(XML.Attr.color2)) {
                MSOColor color = DrawingVmlStyleUtils.convertColor(getAttributeValue(
                        XML.Attr.color2));
                // A color2 that converts to null is stored as white.
                fill.setSecondColor((color == null) ? MSOColor.WHITE : color);
            }
            if (isAttributeDefined(XML.Attr.opacity2)) {
                String sOpacity = getAttributeValue(XML.Attr.opacity2);
                if (DrawingVmlStyleUtils.convertFloat(sOpacity) >= 1F) {
                    // Same scaling as for the first opacity: values of 1 or more are divided by
                    // 65535.
                    fill.setOpacity(DrawingVmlStyleUtils.convertFloat(sOpacity) / 65535F);
                } else {
                    fill.setOpacity(DrawingVmlStyleUtils.convertFloat(sOpacity));
                }
            }
            if (isAttributeDefined(XML.Attr.src)) {
                String src = getAttributeValue(XML.Attr.src);
                int preIndex = src.lastIndexOf("//");
                preIndex = (preIndex < 0) ? 0 : preIndex + 2;
                int postIndex = src.lastIndexOf(".");
                postIndex = (postIndex < preIndex) ? src.length() : postIndex;
                String altText = src.substring(preIndex, postIndex);
                try{
                    fill.setImageIndex(Integer.parseInt(altText));
                }catch (NumberFormatException e){
                    try{
                        fill.setImageIndex(getErrorImage(altText));
                        System.err.println("setFill Image Index is not NumberFormat : " + altText);
                    }catch (Throwable t){
                        t.printStackTrace();
                    }
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }

            if (isAttributeDefined(XML.Attr.colors)) {
                String strColors = getAttributeValue(XML.Attr.colors);
                // Commas are turned into semicolons so that either one separates entries; each
                // entry is "position color", split on spaces.
                if (strColors.indexOf(",") >= 0) {
                    strColors = strColors.replaceAll(",", ";");
                }

                final String[][] subStrings = OpenXMLUtil.parseDelimitedString(strColors, " ", ";");
                if (subStrings != null && subStrings.length > 0) {
                    final GradientColorElement[] entries = new GradientColorElement[subStrings.length];

                    for (int i = 0; i < entries.length; i++) {
                        // A missing or unparsable position falls back to 0, and a missing, unknown
                        // or unparsable color falls back to white, so every entry is always filled
                        // in.
                        double position = 0;
                        MSOColor color = MSOColor.WHITE;
                        if (subStrings[i].length > 0) {
                            try {
                                position = ST_Double.toDouble(subStrings[i][0]);
                            } catch (SAXException e) {
                            }
                        }
                        if (subStrings[i].length > 1) {
                            try {
                                color = ST_ColorType.toDrawingValue(subStrings[i][1]);
                                if (color == null) {
                                    color = MSOColor.WHITE;
                                }
                            } catch (SAXException e) {
                                color = MSOColor.WHITE;
                            }
                        }
                        entries[i] = new GradientColorElement(color, position);
                    }
                    fill.setGradientColors(entries);
                }
            }
            if (isAttributeDefined(XML.Attr.angle)) {
                fill.setGradientAngle(DrawingVmlStyleUtils.convertNumber(getAttributeValue(
                        XML.Attr.angle)));
            }
            if (isAttributeDefined(XML.Attr.focus)) {
                String focus = getAttributeValue(XML.Attr.focus);
                // Only a value with at least one character before a trailing "%" is used: "50%"
                // gives 50.0, while "%" alone or "50" leaves the focus unchanged.
                if ((focus.length() > 1) && focus.endsWith("%")) {
                    fill.setGradientFocus(Double.parseDouble(focus.substring(0, focus.lastIndexOf('%'))));
                }
            }

            // rect
            final RatioBounds focusBound = new RatioBounds();
            if (isAttributeDefined(XML.Attr.focusposition)) {
                Point2D pt = DrawingVmlStyleUtils.convertPoint2D(getAttributeValue(
                        XML.Attr.focusposition));
                focusBound.setLeft(pt.getX());
                focusBound.setTop(pt.getY());
            }
            // Must come after focusposition, because right and bottom are the size added to left
            // and top: position 0.2,0.3 with size 0.5,0.4 gives right 0.7 and bottom 0.7.
            if (isAttributeDefined(XML.Attr.focussize)) {
                Point2D pt = DrawingVmlStyleUtils.convertPoint2D(getAttributeValue(
                        XML.Attr.focussize));
                focusBound.setRight(focusBound.getLeft() + pt.getX());
                focusBound.setBottom(focusBound.getTop() + pt.getY());
            }
            fill.setFocusBounds(focusBound);

            shape.setFillFormat(fill);
        }
    }

    /**
     * Maps a complex field character to a field run on the enclosing element: "begin" starts the
     * field, "separate" switches later text into the field result, and "end" closes the field and
     * resets the field state. Other types add nothing.
     */
    private void read_fldChar(Story.Element parent) throws IOException,
            XmlPullParserException
    {
        parser.getNamespace();
        String name = parser.getName();
        if(name.equals(XML.Tag.w_fldChar.getName()))
        {
            String type = getAttributeValue(XML.Attr.w_fldCharType);
            if(type.equals("begin"))
            {
                createFieldRun(parent.getParentElement(), "start", IDelimiterSymbols.SPECIAL_STRING);
            }
            else if(type.equals("separate"))
            {
                createFieldRun(parent.getParentElement(), "separate", IDelimiterSymbols.SPECIAL_STRING);
                isResultField = true;
            }
            else if(type.equals("end"))
            {
                createFieldRun(parent.getParentElement(), "end", IDelimiterSymbols.SPECIAL_STRING);
                initFieldValues();
            }
        }
    }

    /**
     * A simple field is expanded into the same run sequence as a complex field: start,
     * instruction, separate, the result runs, then end.
     */
    private void read_fldSimple(Story.Element parent) throws IOException,
            XmlPullParserException {
        final int depth = parser.getDepth();
        doc.getPropertiesPool();

        createFieldRun(parent, "start", IDelimiterSymbols.SPECIAL_STRING);
        String instruction = getAttributeValue(XML.Attr.w_instr);
        createFieldRun(parent, "instruction", instruction);
        createFieldRun(parent, "separate", IDelimiterSymbols.SPECIAL_STRING);
        while (nextAndCheck(depth, XML.Tag.w_r)) {
            parser.getNamespace();
            this.parser.getName();
            read_r(parent);
        }
        // The element added last before the end run is marked as the field result.
        int count = parent.getElementCount();
        createFieldResultRun(parent.getElement(count-1), "result");
        createFieldRun(parent, "end", IDelimiterSymbols.SPECIAL_STRING);
    }

    /**
     * Builds the footnote settings from w:footnote children; any other child is closed without
     * being read.
     */
    private FtnDocProperties read_fntDocPr() throws
            IOException, XmlPullParserException {
        final int depth = parser.getDepth();
        final FtnDocProperties fdp = new FtnDocProperties();

        while (nextAndCheck(depth, XML.Tag.w_footnotePr)) {
            final String ns = parser.getNamespace();
            final String name = parser.getName();
            if (XML.Tag.w_footnote.equals(ns, name)) {
                Note note = new Note();
                // type
                if (isAttributeDefined(XML.Attr.w_type)) {
                    String type = getAttributeValue(XML.Attr.w_type);
                    for (int i = 0; i < INoteValue.STR_TYPE.length; i++) {
                        if (type.equals(INoteValue.STR_TYPE[i])) {
                            note.setType(i);
                            break;
                        }
                    }
                }
                // suppressRef
                if (parseOnOffType(XML.Attr.w_suppressRef, false)) {
                    note.setSuppressRef(true);
                }

                fdp.addFootNote(note);
            }
            close();
        }

        return fdp;
    }

    /**
     * Values are stored as their index in the matching name table; a value not in the table leaves
     * that setting at its default. Returns the index the pool assigns to these properties.
     */
    private int read_fntEdnProp(XML.Tag ownTag) throws IOException,
            XmlPullParserException {
        final FntEdnProperties fep = new FntEdnProperties();
        final int depth = parser.getDepth();

        while (nextAndCheck(depth, ownTag)) {
            final String ns = parser.getNamespace();
            final String name = parser.getName();
            if (XML.Tag.w_pos.equals(ns, name)) {
                String pos = getAttributeValue(XML.Attr.w_val);
                for (int i = 0; i < INoteValue.STR_POS.length; i++) {
                    if (pos.equals(INoteValue.STR_POS[i])) {
                        fep.setPos(i);
                        break;
                    }
                }
            } else if (XML.Tag.w_numFmt.equals(ns, name)) {
                String numFmt = getAttributeValue(XML.Attr.w_val);
                for (int i = 0; i < INumberFormatValue.FMT_VALUES.length; i++) {
                    if (numFmt.equals(INumberFormatValue.FMT_VALUES[i])) {
                        fep.setNumFmt(i);
                        break;
                    }
                }
            } else if (XML.Tag.w_numStart.equals(ns, name)) {
                // Unlike the other settings, numStart is a plain number, not a name.
                int numFmt = parseInteger(XML.Attr.w_val);
                fep.setNumStart(numFmt);
            } else if (XML.Tag.w_numRestart.equals(ns, name)) {
                String numFmt = getAttributeValue(XML.Attr.w_val);
                for (int i = 0; i < INoteValue.STR_RESTART.length; i++) {
                    if (numFmt.equals(INoteValue.STR_RESTART[i])) {
                        fep.setNumReStart(i);
                        break;
                    }
                }

            } else if (XML.Tag.w_numFmt.equals(ns, name)) {
                String numFmt = getAttributeValue(XML.Attr.w_val);
                for (int i = 0; i < INumberFormatValue.FMT_VALUES.length; i++) {
                    if (numFmt.equals(INumberFormatValue.FMT_VALUES[i])) {
                        fep.setNumFmt(i);
                        break;
                    }
                }
            }
            close();
        }

        return doc.getPropertiesPool().addFntEdnProperties(fep);
    }

    /**
     * Builds the font table from w:font and w:defaultFonts; other children are skipped. The table
     * replaces the one in the properties pool.
     */
    private void read_fonts() throws IOException, XmlPullParserException {
        final int depth = parser.getDepth();
        Fonts fonts = new Fonts();
        Font font;

        while (nextAndCheck(depth, XML.Tag.w_fonts)) {
            final String namespace = parser.getNamespace();
            final String tag = this.parser.getName();
            if (XML.Tag.w_font.equals(namespace, tag)) {
                font = new Font();
                {
                    // The font name comes from the attribute of w:font itself, before its children
                    // are read.
                    String key = getAttributeValue(XML.Attr.w_name);
                    font.setName(key);
                }
                while (nextAndCheck(depth, XML.Tag.w_font)) {
                    final String ns2 = parser.getNamespace();
                    final String name2 = this.parser.getName();
                    if (XML.Tag.w_altName.equals(ns2, name2)) {
                        String altName = getAttributeValue(XML.Attr.w_val);
                        font.setAltName(altName);
                        close();
                    } else if (XML.Tag.w_panose_1.equals(ns2, name2)) {
                        // Each pair of hex digits becomes one byte, so 20 digits give 10 bytes; a
                        // trailing odd digit is dropped.
                        String hexStr = getAttributeValue(XML.Attr.w_val);
                        int length = hexStr.length() / 2;
                        byte[] panoseBytes = new byte[length];
                        boolean isNumberFormatError = false;
                        for (int i = 0; i < length; i++) {
                            int startIndex = i * 2;
                            String subString = hexStr.substring(startIndex, startIndex + 2);

                            try {
                                panoseBytes[i] = Byte.parseByte(String.valueOf(Integer.parseInt(subString,
                                        16)));
                            } catch (NumberFormatException e) {
                                if (Debug.isDebug()) {
                                    isNumberFormatError = true;
                                    System.out.println("PANOSEDestination::handleText > NumberFomratException : "
                                                    + hexStr);
                                }
                            }
                        }

                        if (!isNumberFormatError) {
                            font.setPanose(new Panose1(panoseBytes));
                        }
                        close();
                    } else if (XML.Tag.w_charset.equals(ns2, name2)) {
                        String value = getAttributeValue(XML.Attr.w_val);
                        // The charset is written in hex, so "A1" is stored as 161.
                        int charset = Integer.valueOf(value, 16);
                        font.setCharset(charset);
                        close();

                    } else if (XML.Tag.w_family.equals(ns2, name2)) {
                        String value = getAttributeValue(XML.Attr.w_val);
                        font.setFamilyName(value);
                        close();
                    } else if (XML.Tag.w_notTrueType.equals(ns2, name2)) {
                        final boolean notTrueType = parseOnOffType(XML.Attr.w_val, false);
                        font.setNotTrueType(notTrueType);
                        close();
                    } else if (XML.Tag.w_pitch.equals(ns2, name2)) {
                        String value = getAttributeValue(XML.Attr.w_val);
                        // The pitch is stored as its index in IFontValue.PITCH_NAME; an unknown
                        // name leaves the font's default pitch.
                        for (int i = 0; i < IFontValue.PITCH_NAME.length; i++) {
                            if (value.equals(IFontValue.PITCH_NAME[i])) {
                                font.setPitch(i);
                                break;
                            }
                        }
                        close();
                    } else if (XML.Tag.w_sig.equals(ns2, name2)) {
                        String usb0 = getAttributeValue(XML.Attr.w_usb_0);
                        String usb1 = getAttributeValue(XML.Attr.w_usb_1);
                        String usb2 = getAttributeValue(XML.Attr.w_usb_2);
                        String usb3 = getAttributeValue(XML.Attr.w_usb_3);
                        String csb0 = getAttributeValue(XML.Attr.w_csb_0);
                        String csb1 = getAttributeValue(XML.Attr.w_csb_1);

                        // Each of the six signature fields is a hex string parsed as a long and
                        // then turned into bytes; a value that is not hex throws
                        // NumberFormatException.
                        font.setSig(new Sig(TypeUtil.getBytes(Long.parseLong(
                                usb0, 16)), TypeUtil.getBytes(Long.parseLong(
                                usb1, 16)), TypeUtil.getBytes(Long.parseLong(
                                usb2, 16)), TypeUtil.getBytes(Long.parseLong(
                                usb3, 16)), TypeUtil.getBytes(Long.parseLong(
                                csb0, 16)), TypeUtil.getBytes(Long.parseLong(
                                csb1, 16))));
                        close();
                    }
                }

                fonts.addFont(font);
                close();
            } else if (XML.Tag.w_defaultFonts.equals(namespace, tag)) {
                // The default fonts are read into the object already held by the properties pool,
                // and that same object is then given to the font table.
                RFonts defaultFonts = doc.getPropertiesPool().getDefaultFonts();
                this.read_rFont(defaultFonts);
                fonts.setDefaultFonts(defaultFonts);
                close();
            } else {
                skip();
            }
        }

        doc.getPropertiesPool().setFonts(fonts);
        close();
    }

    /**
     * Each call creates a new footnote story and returns its index; every child element is read as
     * a paragraph of that story.
     */
    private int read_footNote(Story.Element parent) throws IOException,
            XmlPullParserException {
        final int depth = parser.getDepth();
        int index = doc.newStory(XML.Tag.w_footnote);
        Story s = doc.getStory(index);
        while (nextAndCheck(depth, XML.Tag.w_footnote)) {
            parser.getNamespace();
            this.parser.getName();
            read_p(s.getContentRootElement());
        }
        return index;
    }

    private int read_footNoteProp() throws IOException,
            XmlPullParserException {
        return read_fntEdnProp(XML.Tag.w_footnotePr);
    }

    private int read_ftr() throws IOException, XmlPullParserException {

        // The w:type attribute must be present; a null value throws a NullPointerException at the
        // equals call below.
        String type = getAttributeValue(XML.Attr.w_type);
        int storyID = -1;
        int len = IHdrFtrValue.TYPE_NAME.length;
        // Only names listed in IHdrFtrValue.TYPE_NAME are considered. Odd, even and first map to
        // story types 1, 2 and 4. Any other name returns -1 without reading the story.
        for(int i=0; i<len; i++) {
            if(type.equals(IHdrFtrValue.TYPE_NAME[i])) {
                if(type.equals("odd")) {
                    storyID = doc.newStory(XML.Tag.w_ftr);
                    HdrFtrStory story =
                            (HdrFtrStory) doc.getStory(storyID);
                    story.setType(1);
                    read_story(story);
                    break;
                } else if(type.equals("even")) {
                    storyID = doc.newStory(XML.Tag.w_ftr);
                    HdrFtrStory story =
                            (HdrFtrStory) doc.getStory(storyID);
                    story.setType(2);
                    read_story(story);
                    break;
                } else if(type.equals("first")) {
                    storyID = doc.newStory(XML.Tag.w_ftr);
                    HdrFtrStory story =
                            (HdrFtrStory) doc.getStory(storyID);
                    story.setType(4);
                    read_story(story);
                    break;
                }
                break;
            }
        }
        return storyID;
    }

    private int read_hdr() throws IOException, XmlPullParserException {

        String type = getAttributeValue(XML.Attr.w_type);
        int storyID = -1;
        int len = IHdrFtrValue.TYPE_NAME.length;
        for(int i=0; i<len; i++) {
            if(type.equals(IHdrFtrValue.TYPE_NAME[i])) {
                if(type.equals("odd")) {
                    storyID = doc.newStory(XML.Tag.w_hdr);
                    // The ID is published before read_story so that reads nested inside the header
                    // can tell which header story is being filled.
                    curHdrFtrStoryID = storyID;
                    HdrFtrStory story =
                            (HdrFtrStory) doc.getStory(storyID);
                    story.setType(1);
                    read_story(story);
                    break;
                } else if(type.equals("even")) {
                    storyID = doc.newStory(XML.Tag.w_hdr);
                    curHdrFtrStoryID = storyID;
                    HdrFtrStory story =
                            (HdrFtrStory) doc.getStory(storyID);
                    story.setType(2);
                    read_story(story);
                    break;
                } else if(type.equals("first")) {
                    storyID = doc.newStory(XML.Tag.w_hdr);
                    curHdrFtrStoryID = storyID;
                    HdrFtrStory story =
                            (HdrFtrStory) doc.getStory(storyID);
                    story.setType(4);
                    read_story(story);
                    break;
                }
                break;
            }
        }
        // Reset for every header, even when no story was created, so later reads never see a stale
        // header story ID.
        curHdrFtrStoryID = -1;
        return storyID;
    }

    private void read_hlink(final Story.Element parent)
        throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        // Only runs inside a hyperlink are kept, and they are added straight to the enclosing
        // paragraph. All other children are skipped.
        while(nextAndCheck(depth, XML.Tag.w_hlink)) {
            String namespace = parser.getNamespace();
            String name = parser.getName();
            if(XML.Tag.w_r.equals(namespace, name)) {
                read_r(parent);
            } else {
                skip(namespace, name);
            }
        }

    }

    private void read_imagedata(final IShape shape)
        throws IOException, XmlPullParserException {

        if(shape == null) return;
        String src = getAttributeValue(XML.Attr.src);
        BlipFormat blipFmt = new BlipFormat();
        if(src != null) {
            int start = src.lastIndexOf("//");
            int end = src.lastIndexOf(".");
            if(end < 0)
                end = src.length();
            start += 2;
            int index = -1;
            String str = src.substring(start, end);
            try {
                // A name that is not a number falls back to errorImageMap. An index of -1 from
                // either path leaves the blip without an image index.
                index = Integer.parseInt(str);
            } catch(NumberFormatException ex) {
                // not a numbered image: use the error image index instead
                Integer errorIndex = errorImageMap.get(str);
                index = (errorIndex != null) ? errorIndex.intValue() : -1;
            }
            if(index != -1) {
                blipFmt.setImageIndex(index);
            }
        }
        FillFormat fillFmt = shape.getFillFormat();
        // Only an opacity of exactly 1.0 is reset to 0.0 before the blip is attached. Other
        // opacities are kept.
        if(fillFmt.getOpacity() == 1.0)
            fillFmt.setOpacity(0.0);

        shape.setBlipFormat(blipFmt);

    }

    private void read_list(final Lists lists)
        throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        List wList = new List();

        // parseInteger returns -1 for a missing value, so the ID is set only when present.
        if(parseInteger(XML.Attr.w_ilfo) != -1) {
            wList.setIlfo(parseInteger(XML.Attr.w_ilfo));
        }
        // Only w:ilst is read here. Every other child is skipped.
        while(nextAndCheck(depth, XML.Tag.w_lists)) {
            String namespace = parser.getNamespace();
            String name = parser.getName();
            if(XML.Tag.w_ilst.equals(namespace, name)) {
                int attr = parseInteger(XML.Attr.w_val);
                wList.setIlst(attr);
                close();
                continue;

            } else {
                skip();
            }
        }
        lists.addList(wList);
    }

    private void read_listDef(final Lists lists)
        throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        ListDef listDef = new ListDef();

        if(parseInteger(XML.Attr.w_listDefId) != -1) {
            listDef.setListDefId(parseInteger(XML.Attr.w_listDefId));
        }
        while(nextAndCheck(depth, XML.Tag.w_lists)) {
            String namespace = parser.getNamespace();
            String name = parser.getName();
            // lsid, plt and tmpl are stored as raw strings. Levels are appended in document order.
            if(XML.Tag.w_lsid.equals(namespace, name)) {
                listDef.setLsid(getAttributeValue(XML.Attr.w_val));
                close();
                continue;

            } else if(XML.Tag.w_plt.equals(namespace, name)) {
                listDef.setPlt(getAttributeValue(XML.Attr.w_val));
                close();
                continue;
            } else if(XML.Tag.w_tmpl.equals(namespace, name)) {
                listDef.setTmpl(getAttributeValue(XML.Attr.w_val));
                close();
                continue;

            } else if(XML.Tag.w_lvl.equals(namespace, name)) {
                read_lvl(listDef);
            } else {
                skip();
            }
        }
        lists.addListDef(listDef);
    }

    private ListProperties read_listPr()
        throws IOException, XmlPullParserException {

        int depth = parser.getDepth();
        ListProperties listProp = new ListProperties();

        while(nextAndCheck(depth, XML.Tag.w_listPr)) {
            String namespace = parser.getNamespace();
            String name = parser.getName();
            if(XML.Tag.w_ilvl.equals(namespace, name)) {
                String ilvl = getAttributeValue(XML.Attr.w_val);
                // Unlike parseInteger, Integer.valueOf throws NumberFormatException on a missing
                // or non-numeric w:val.
                listProp.setIlvl(Integer.valueOf(ilvl));
                close();
                continue;

            } else if(XML.Tag.w_ilfo.equals(namespace, name)) {
                String ilfo = getAttributeValue(XML.Attr.w_val);
                listProp.setIlfo(Integer.valueOf(ilfo));
                close();
                continue;

            } else if(XML.Tag.wx_t.equals(namespace, name)) {
                String text = getAttributeValue(XML.Attr.wx_val);
                listProp.setText(text);
                close();
                continue;
            } else if(XML.Tag.wx_font.equals(namespace, name)) {
                String font = getAttributeValue(XML.Attr.wx_val);
                listProp.setFont(font);
                close();
                continue;

            } else {
                skip();
            }
        }
        return listProp;
    }

    private void read_lists()
        throws IOException, XmlPullParserException {

        int depth = parser.getDepth();
        Lists lists = new Lists();

        while(nextAndCheck(depth, XML.Tag.w_lists)) {
            String namespace = parser.getNamespace();
            String name = parser.getName();
            if(XML.Tag.w_listDef.equals(namespace, name)) {
                read_listDef(lists);

            } else if(XML.Tag.w_list.equals(namespace, name)) {
                read_list(lists);

            } else {
                skip();
            }
        }
        // The lists are installed in the properties pool only after the whole element has been
        // read, replacing any earlier Lists.
        doc.getPropertiesPool().setLists(lists);
    }

    private void read_lvl(final ListDef listDef)
        throws IOException, XmlPullParserException {

        int depth = parser.getDepth();
        Lvl lvl = new Lvl();

        if(parseInteger(XML.Attr.w_ilvl) != -1) {
            lvl.setIlvl(parseInteger(XML.Attr.w_ilvl));
        }

        if(getAttributeValue(XML.Attr.w_tplc) != null) {
            lvl.setTplc(getAttributeValue(XML.Attr.w_tplc));
        }
        while(nextAndCheck(depth, XML.Tag.w_lists)) {
            String namespace = parser.getNamespace();
            String name = parser.getName();
            if(XML.Tag.w_start.equals(namespace, name)) {
                int attr = parseInteger(XML.Attr.w_val);
                lvl.setStart(attr);
                close();
                continue;

            } else if(XML.Tag.w_lvlRestart.equals(namespace, name)) {
                if(parseInteger(XML.Attr.w_val) != -1){
                    int attr = parseInteger(XML.Attr.w_val);
                    lvl.setLvlReStart(attr);
                }
                close();
                continue;
            } else if(XML.Tag.w_nfc.equals(namespace, name)) {
                int attr = parseInteger(XML.Attr.w_val);
                lvl.setNfc(attr);
                close();
                continue;
            } else if(XML.Tag.w_lvlText.equals(namespace, name)) {
                lvl.setLvlText(getAttributeValue(XML.Attr.w_val));
                close();
                continue;
            } else if(XML.Tag.w_lvlJc.equals(namespace, name)) {
            	String attr = getAttributeValue(XML.Attr.w_val);
				int len = IJc.JC_NAME.length;
				// Only names found in IJc.JC_NAME are stored, and the table's own string is kept.
				// Unknown values leave the justification unset.
				for (int i = 0; i < len; i++) {
					if (IJc.JC_NAME[i].equals(attr)) {
						lvl.setLvlJc(IJc.JC_NAME[i]);
						close();
						break;
					}
				}
                close();
                continue;
            }else if(XML.Tag.w_pStyle.equals(namespace, name)) {
                String attr = getAttributeValue(XML.Attr.w_val);
                // The style name is mapped to an internal ID. A result of -1 means no mapping, and
                // then the pStyle is left unset.
                int pstyle = getStyleMappingID(attr, false);
                if(pstyle != -1){
                    lvl.setPStyle(pstyle);
                }
                close();
                continue;
               
            } else if(XML.Tag.w_lvlText.equals(namespace, name)) {
                lvl.setLvlText(getAttributeValue(XML.Attr.w_val));
                close();
                continue;
            } else if(XML.Tag.w_suff.equals(namespace, name)) {
                String attr = getAttributeValue(XML.Attr.w_val);
                int len = IListValue.SUFF_NAME.length;
                // Only suffix names listed in IListValue.SUFF_NAME are accepted. Anything else
                // leaves the suffix unset.
                for(int i=0; i<len; i++) {
                    if(IListValue.SUFF_NAME[i].equals(attr)) {
                        lvl.setSuff(IListValue.SUFF_NAME[i]);
                        break;
                    }
                }
                close();
                continue;
            }else if(XML.Tag.w_lvlPicBulletId.equals(namespace, name)) {
                String attr = getAttributeValue(XML.Attr.w_val);
                // The picture bullet ID goes through the same mapping as styles, and -1 leaves it
                // unset.
                int picIndex = getStyleMappingID(attr, false);
                if(picIndex != -1){
                    lvl.setLvlPicBulletId(picIndex);
                }
                close();
                continue;
            } else if(XML.Tag.w_legacy.equals(namespace, name)) {
                Legacy legacy = new Legacy();
                boolean attr = parseOnOffType(XML.Attr.w_legacy, false);
                legacy.setLegacy(attr);
                int attr1 = parseInteger(XML.Attr.w_legacySpace);
                legacy.setLegacySpace(attr1);
                int attr2 = parseInteger(XML.Attr.w_legacyIndent);
                legacy.setLegacyIndent(attr2);
                close();
                continue;
            } else if(XML.Tag.w_pPr.equals(namespace, name)) {
                // List levels have no paragraph mark element, so null is passed. The returned
                // properties ID is stored on the level.
                int pProp = read_pPr(null);
                lvl.setParagraphProperties(pProp);
                continue;
            } else if(XML.Tag.w_rPr.equals(namespace, name)) {
                int rProp = read_rPr();
                lvl.setRunProperties(rProp);
                continue;
            } else {
                skip();
            }
        }
        listDef.addLvl(lvl);
    }

    private Margins read_margins(final XML.Tag endTag)
        throws IOException, XmlPullParserException {
        Margins margins = new Margins();
        int depth = parser.getDepth();
        while(nextAndCheck(depth, endTag)) {
            String namespace = parser.getNamespace();
            String name = parser.getName();
            if(XML.Tag.w_top.equals(namespace, name)) {
                // A width of -1 means the attribute is absent, and the margin keeps its default.
                if(parseInteger(XML.Attr.w_w) != -1){
                    margins.setTop(parseInteger(XML.Attr.w_w));
                }
                if(getAttributeValue(XML.Attr.w_type) != null){
                    String type = getAttributeValue(XML.Attr.w_type);
                    int len = ITableValue.W_TYPE_NAME.length;
                    for(int i=0; i<len; i++){
                        // The type is stored as its index in ITableValue.W_TYPE_NAME. An unknown
                        // name leaves the type unchanged.
                        if(ITableValue.W_TYPE_NAME[i].equals(type)){
                            margins.setTopType(i);
                            break;
                        }
                    }
                }
                close();
            }else if(XML.Tag.w_left.equals(namespace, name)){
                if(parseInteger(XML.Attr.w_w) != -1){
                    margins.setLeft(parseInteger(XML.Attr.w_w));
                }
                if(getAttributeValue(XML.Attr.w_type) != null){
                    String type = getAttributeValue(XML.Attr.w_type);
                    int len = ITableValue.W_TYPE_NAME.length;
                    for(int i=0; i<len; i++){
                        if(ITableValue.W_TYPE_NAME[i].equals(type)){
                            margins.setLeftType(i);
                            break;
                        }
                    }
                }
                close();
            }else if(XML.Tag.w_bottom.equals(namespace, name)){
                if(parseInteger(XML.Attr.w_w) != -1){
                    margins.setBottom(parseInteger(XML.Attr.w_w));
                }
                if(getAttributeValue(XML.Attr.w_type) != null){
                    String type = getAttributeValue(XML.Attr.w_type);
                    int len = ITableValue.W_TYPE_NAME.length;
                    for(int i=0; i<len; i++){
                        if(ITableValue.W_TYPE_NAME[i].equals(type)){
                            margins.setBottomType(i);
                            break;
                        }
                    }
                }
                close();
            }else if(XML.Tag.w_right.equals(namespace, name)){
                if(parseInteger(XML.Attr.w_w) != -1){
                    margins.setRight(parseInteger(XML.Attr.w_w));
                }
                if(getAttributeValue(XML.Attr.w_type) != null){
                    String type = getAttributeValue(XML.Attr.w_type);
                    int len = ITableValue.W_TYPE_NAME.length;
                    for(int i=0; i<len; i++){
                        if(ITableValue.W_TYPE_NAME[i].equals(type)){
                            margins.setRightType(i);
                            break;
                        }
                    }
                }
                close();
            }else{
                skip(namespace, name);
            }
        }
        return margins;
    }

    /**
     * Reads a paragraph.
     * @param parent
     * @throws IOException
     * @throws XmlPullParserException
     */
    private void read_p(final Story.Element parent)
        throws IOException, XmlPullParserException {

        Story.BranchElement paraElm = parent.getStory().createBranchElement(XML.Tag.w_p, parent);
        parent.add(paraElm);
        
        // The paragraph is already attached to its parent before extra runs and children are read,
        // so those runs land inside it.
        processExtraRuns( paraElm );

        int depth = parser.getDepth();

        // The story's content root serves as the mark element. read_pPr may give it attributes,
        // and that decides the mark run's type below.
        Story.Element markElm = paraElm.getStory().getContentRootElement();
        while(nextAndCheck(depth, XML.Tag.w_p)) {
            String namespace = parser.getNamespace();
            String name = parser.getName();
            if(XML.Tag.w_r.equals(namespace, name)) {
                read_r(paraElm);

            } else if(XML.Tag.w_pPr.equals(namespace, name)) {
                paraElm.setAttributes(read_pPr(markElm));
                close();
            } else if(XML.Tag.w_hlink.equals(namespace, name)) {
                read_hlink(paraElm);
                close();

            } else if(XML.Tag.w_fldSimple.equals(namespace, name)) {
                read_fldSimple(paraElm);
                close();

            } else if(XML.Tag.aml_annotation.equals(namespace, name)) {
                read_aml_annotation(paraElm, null);
            } else {
                skip(namespace, name);
            }
        }

        // closing paragraph-mark run
        Story.LeafElement leaf = paraElm.getStory().createLeafElement(XML.Tag.w_r, paraElm);
        addRun(paraElm, leaf, IDelimiterSymbols.NEW_LINE_STRING);
        
        leaf.setAttributes(ParagraphPropertiesResolver.getParagraphProperties(paraElm).getRunProperties(true));
        // Type 7 is used when the paragraph properties set attributes on the mark element, and
        // type 5 otherwise.
        if(markElm.getAttributes() != -1){
            setRunType(leaf, 7);
        } else{
        setRunType(leaf, 5);
        }
        doc.getListNumberManager().addList(paraElm);

        // This runs once per paragraph, after the closing run has been added.
        initFieldValues();
    }

    /**
     * Collects the w:pPr children into one ParagraphProperties and returns the index that
     * addParagraphProperties gives it in the document pool; callers store that int, not the
     * object. paraEle may be null, and then a w:sectPr child is not matched by either sectPr
     * branch and ends up in skip.
     */
    private int read_pPr(Story.Element paraEle) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        ParagraphProperties pp = new ParagraphProperties();
        while (nextAndCheck(depth, XML.Tag.w_pPr)) {
            String nsTagName = parser.getNamespace();
            String tagName = parser.getName();
            //<w:pStyle
            if (XML.Tag.w_pStyle.equals(nsTagName, tagName)) {
                String style = getAttributeValue(XML.Attr.w_val);
                // A style name with no mapping gives -1, and the paragraph then keeps no style
                // rather than a bad index.
                int styleIdx = getStyleMappingID(style, false);
                if (styleIdx != -1) {
                    pp.setStyle(styleIdx);
                }

                close();
            } else if (XML.Tag.w_rPr.equals(nsTagName, tagName)) {
                //<w:rPr>
                pp.setRunProperties(read_rPr(false));
            }
            // <w:sectPr>
            else if(XML.Tag.w_sectPr.equals(nsTagName, tagName) && paraEle != null) {
                // The section properties go on the paragraph element before the story's content
                // root is closed, so this paragraph is the last one in the section it ends.
                paraEle.setAttributes(read_sectPr());
                paraEle.getStory().closeContentRootElement();
            } else if (XML.Tag.w_jc.equals(nsTagName, tagName)) {
                String jc = getAttributeValue(XML.Attr.w_val);
                if(jc != null) {
                    // Unknown justification names give a negative index and leave the alignment
                    // unset.
                    int idx = getIndex(IJc.JC_NAME, jc);
                    if (idx >= 0) {
                        pp.setAlign(idx);
                    }
                }
                close();
            } else if (XML.Tag.w_sectPr.equals(nsTagName, tagName) && paraEle != null) { // SectionProperties
                paraEle.setAttributes(read_sectPr());
                paraEle.getStory().closeContentRootElement();
            } else if (XML.Tag.w_listPr.equals(nsTagName, tagName)) {
            	pp.setListPr(read_listPr());
            	close();
            } else if (XML.Tag.w_framePr.equals(nsTagName, tagName)) {
                FrameProperties frameProperties = new FrameProperties();

                String dropCap = getAttributeValue(XML.Attr.w_drop_cap);
                if(dropCap != null) {
                    // Enumerated attributes are stored as their index in the matching name array;
                    // a value that is in no array leaves the property at its default.
                    for (int i = 0; i < IFrameValue.DROP_CAP_NAMES.length; i++) {
                        if(IFrameValue.DROP_CAP_NAMES[i].equals(dropCap)) {
                            frameProperties.setDropCap(i);
                            break;
                        }
                    }
                }

                // parseInteger's -1 is taken to mean "not given", so an attribute that parses to
                // -1 is never stored. Each attribute is parsed twice, once to test and once to
                // store.
                if(parseInteger(XML.Attr.w_lines) != -1) {
                    frameProperties.setLines(parseInteger(XML.Attr.w_lines));
                }

                if(parseInteger(XML.Attr.w_w) != -1) {
                    frameProperties.setW(parseInteger(XML.Attr.w_w));
                }

                if(parseInteger(XML.Attr.w_h) != -1) {
                    frameProperties.setH(parseInteger(XML.Attr.w_h));
                }

                if(parseInteger(XML.Attr.w_vspace) != -1) {
                    frameProperties.setVSpace(parseInteger(XML.Attr.w_vspace));
                }

                if(parseInteger(XML.Attr.w_hspace) != -1) {
                    frameProperties.setHSpace(parseInteger(XML.Attr.w_hspace));
                }

                if(getAttributeValue(XML.Attr.w_wrap) != null) {
                    String wrap = getAttributeValue(XML.Attr.w_wrap);
                    for (int i = 0; i < IFrameValue.WARP_STR.length; i++) {
                        if(IFrameValue.WARP_STR[i].equals(wrap)) {
                            frameProperties.setWrap(i);
                            break;
                        }
                    }
                }

                if(getAttributeValue(XML.Attr.w_hanchor) != null) {
                    String hanchor = getAttributeValue(XML.Attr.w_hanchor);
                    for (int i = 0; i < IAnchor.ANCHOR_NAME.length; i++) {
                        if(IAnchor.ANCHOR_NAME[i].equals(hanchor)) {
                            frameProperties.setHanchor(i);
                            break;
                        }
                    }
                }

                if(getAttributeValue(XML.Attr.w_vanchor) != null) {
                    String vanchor = getAttributeValue(XML.Attr.w_vanchor);
                    for (int i = 0; i < IAnchor.ANCHOR_NAME.length; i++) {
                        if(IAnchor.ANCHOR_NAME[i].equals(vanchor)) {
                            frameProperties.setVanchor(i);
                            break;
                        }
                    }
                }

                if(parseInteger(XML.Attr.w_x) != -1) {
                    frameProperties.setX(parseInteger(XML.Attr.w_x));
                }

                if(getAttributeValue(XML.Attr.w_x_align) != null) {
                    String xalign = getAttributeValue(XML.Attr.w_x_align);
                    for (int i = 0; i < IAlign.X_ALIGN_NAME.length; i++) {
                        if(IAlign.X_ALIGN_NAME[i].equals(xalign)) {
                            frameProperties.setXAlign(i);
                            break;
                        }
                    }
                }

                if(parseInteger(XML.Attr.w_y) != -1) {
                    frameProperties.setY(parseInteger(XML.Attr.w_y));
                }

                if(getAttributeValue(XML.Attr.w_y_align) != null) {
                    String yalign = getAttributeValue(XML.Attr.w_y_align);
                    for (int i = 0; i < IAlign.Y_ALIGN_NAME.length; i++) {
                        if(IAlign.Y_ALIGN_NAME[i].equals(yalign)) {
                            frameProperties.setYAlign(i);
                            break;
                        }
                    }
                }

                if(getAttributeValue(XML.Attr.w_h_rule) != null) {
                    String hrule = getAttributeValue(XML.Attr.w_h_rule);
                    boolean hasValue = false;
                    for (int i = 0; i < IHeightRule.H_RULE_NAME.length; i++) {
                        if(IHeightRule.H_RULE_NAME[i].equals(hrule)) {
                            frameProperties.setHRule(i);
                            hasValue = true;
                            break;
                        }
                    }

                    // A w:h-rule value that is present but not in H_RULE_NAME still sets a rule:
                    // index 2 of that array.
                    if(!hasValue) {
                        frameProperties.setHRule(2);
                    }
                }

                // The anchor lock is only ever switched on here; with the attribute absent or off,
                // the default stays.
                if(parseOnOffType(XML.Attr.w_anchor_lock, false)) {
                    frameProperties.setAnchorLock(true);
                }

                pp.setFrameProperties(frameProperties);
                close();
            }
            // <w:pBdr>
            else if (XML.Tag.w_pBdr.equals(nsTagName, tagName)) {
                pp.setBorder(read_PBr());
                close();
            } else if (XML.Tag.w_shd.equals(nsTagName, tagName)) {
                pp.setShdade(read_shd());
                close();
            } else if (XML.Tag.w_adjustRightInd.equals(nsTagName, tagName)) {
                // In this group a bare element with no w:val reads as off (default false). In the
                // later group, from contextualSpacing on, it reads as on.
                pp.setAdjustRightInd(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_kinsoku.equals(nsTagName, tagName)) {
                pp.setKinsoku(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_overflowPunct.equals(nsTagName, tagName)) {
                pp.setOverflowPunct(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_topLinePunct.equals(nsTagName, tagName)) {
                pp.setTopLinePunct(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_bidi.equals(nsTagName, tagName)) {
                pp.setBidi(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_ind.equals(nsTagName, tagName)) {
                if(parseInteger(XML.Attr.w_left) != -1) {
                    pp.setLeft(parseInteger(XML.Attr.w_left));
                }
                if(parseInteger(XML.Attr.w_left_chars) != -1) {
                    pp.setLeftChars(parseInteger(XML.Attr.w_left_chars));
                }
                if(parseInteger(XML.Attr.w_right) != -1) {
                    pp.setRight(parseInteger(XML.Attr.w_right));
                }
                if(parseInteger(XML.Attr.w_right_chars) != -1) {
                    pp.setRightChars(parseInteger(XML.Attr.w_right_chars));
                }
                if(parseInteger(XML.Attr.w_first_line_char) != -1) {
                    pp.setFirstLineChars(parseInteger(XML.Attr.w_first_line_char));
                }
                if(parseInteger(XML.Attr.w_first_line) != -1) {
                    pp.setFirstLine(parseInteger(XML.Attr.w_first_line));
                }
                // Hanging indent shares the first-line field as a negative value, e.g.
                // w:hanging="360" is stored as firstLine -360. It is applied after w:first-line,
                // so when both are present the hanging value is what remains.
                if(parseInteger(XML.Attr.w_hanging) != -1) {
                    pp.setFirstLine(-parseInteger(XML.Attr.w_hanging));
                }
                close();
            } else if (XML.Tag.w_spacing.equals(nsTagName, tagName)) {
                // Each spacing value is set only when present, so a missing attribute keeps what
                // ParagraphProperties starts with instead of becoming -1.
                int before = parseInteger(XML.Attr.w_before);
                if(before != -1) {
                    pp.setSpacingBefore(before);
                }

                int beforeLines = parseInteger(XML.Attr.w_before_lines);
                if(beforeLines != -1) {
                    pp.setSpacingBeforeLines(beforeLines);
                }

                int after = parseInteger(XML.Attr.w_after);
                if(after != -1) {
                    pp.setSpacingAfter(after);
                }

                int afterLines = parseInteger(XML.Attr.w_after_lines);
                if(afterLines != -1) {
                    pp.setSpacingAfterLines(afterLines);
                }

                // Auto spacing is only switched on, never off, by this element.
                if(parseOnOffType(XML.Attr.w_before_autospacing, false)) {
                    pp.setBeforeAutoSpacing(true);
                }

                if(parseOnOffType(XML.Attr.w_after_autospacing, false)) {
                    pp.setAfterAutoSpacing(true);
                }

                int lines = parseInteger(XML.Attr.w_lines);
                if(lines != -1) {
                    pp.setSpacingLine(lines);
                }

                String linespacingrule = getAttributeValue(XML.Attr.w_lines_rule);
                // The null check comes first because equals is called on the attribute value.
                if(linespacingrule != null) {
                    for (int i = 0; i < IParaLineSpacingValue.LINE_RULE_NAMES.length; i++) {
                        if(linespacingrule.equals(IParaLineSpacingValue.LINE_RULE_NAMES[i])) {
                            pp.setLineRule(i);
                            break;
                        }
                    }
                }

                close();
            } else if (XML.Tag.w_contextualSpacing.equals(nsTagName, tagName)) {
                // Here the default passed is true, so a bare <w:keepNext/> or similar element with
                // no w:val turns the property on.
                pp.setContextualSpacing(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_widowControl.equals(nsTagName, tagName)) {
                pp.setWindowControl(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_autoSpaceDE.equals(nsTagName, tagName)) {
                pp.setAutoSpaceDE(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_autoSpaceDN.equals(nsTagName, tagName)) {
                pp.setAutoSpaceDN(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_keepLines.equals(nsTagName, tagName)) {
                pp.setKeepLines(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_keepLines.equals(nsTagName, tagName)) {
                pp.setKeepLines(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_keepNext.equals(nsTagName, tagName)) {
                pp.setKeepNext(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_pageBreakBefore.equals(nsTagName, tagName)) {
                pp.setPageBreakBefore(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_suppressAutoHyphens.equals(nsTagName, tagName)) {
                pp.setSuppressAutoHyphens(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_suppressLineNumbers.equals(nsTagName, tagName)) {
                pp.setSuppressLineNumbers(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_suppressOverlap.equals(nsTagName, tagName)) {
                pp.setSuppressOverlap(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_wordWrap.equals(nsTagName, tagName)) {
                pp.setWordWrap(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_outlineLvl.equals(nsTagName, tagName)) {
                if(parseInteger(XML.Attr.w_val) != -1) {
                    pp.setOutlineLvl(parseInteger(XML.Attr.w_val));
                }
                close();
            } else if (XML.Tag.w_tabs.equals(nsTagName, tagName)) {
                pp.setTabs(read_tabs());
                close();
            }
            else if(XML.Tag.aml_annotation.equals(nsTagName, tagName)){
            	read_aml_annotation(pp);
            } else {
                // Unrecognised children go to skip, so the loop picks up at the next sibling of
                // w:pPr's children.
                skip(nsTagName, tagName);
            }
        }
        return doc.getPropertiesPool().addParagraphProperties(pp);
    }

    /**
     * Reads w:pgBorders into a PageBorder and sets it on sp. Attributes are read before the loop
     * because only then is the parser still on the w:pgBorders start tag; once it advances,
     * getAttributeValue would read a child's attributes.
     */
    private void read_pgBorders(SectionProperties sp) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        PageBorder pageBorder = new PageBorder();
        if(isAttributeDefined(XML.Attr.w_z_order)) {
            String zorder = getAttributeValue(XML.Attr.w_z_order);
            for (int i = 0; i < ISectionValue.Z_ORDER_NAME.length; i++) {
                if(ISectionValue.Z_ORDER_NAME[i].equals(zorder)) {
                    pageBorder.setZOrder(i);
                    break;
                }
            }
        }
        if(isAttributeDefined(XML.Attr.w_display)) {
            String display = getAttributeValue(XML.Attr.w_display);
            for (int i = 0; i < ISectionValue.DISPLAY_NAME.length; i++) {
                if(ISectionValue.DISPLAY_NAME[i].equals(display)) {
                    pageBorder.setDisplay(i);
                    break;
                }
            }
        }
        if(isAttributeDefined(XML.Attr.w_offset_from)) {
            String offsetFrom = getAttributeValue(XML.Attr.w_offset_from);
            for (int i = 0; i < ISectionValue.OFFSET_FROM_NAME.length; i++) {
                if(ISectionValue.OFFSET_FROM_NAME[i].equals(offsetFrom)) {
                    pageBorder.setOffSetFrom(i);
                    break;
                }
            }
        }

        // border sides: 0 top, 1 left, 2 bottom, 3 right
        while (nextAndCheck(depth, XML.Tag.w_pgBorders)) {
            String nsTagName = parser.getNamespace();
            String tagName = parser.getName();
            if(XML.Tag.w_top.equals(nsTagName, tagName)) {
            	pageBorder.addBorder(0, read_bdr());
            }
            else if(XML.Tag.w_left.equals(nsTagName, tagName)) {
            	pageBorder.addBorder(1, read_bdr());
            }
            else if(XML.Tag.w_bottom.equals(nsTagName, tagName)) {
            	pageBorder.addBorder(2, read_bdr());
            }
            else if(XML.Tag.w_right.equals(nsTagName, tagName)) {
            	pageBorder.addBorder(3, read_bdr());
            }
            // Every child, recognised or not, is closed here, so unknown sides are passed over
            // without being stored.
            close();
        }
        sp.setBorder(pageBorder);
    }



    /**
     * Parses a w:pict into the drawing container and, when a shape is read, ties it to this run
     * through its run properties.
     */
    private void read_pict(Story.Element ele) throws IOException, XmlPullParserException {
        // 1 for header/footer drawings, 0 for the main document
        int drawingGroupType = (ele.getParentElementByTag(XML.Tag.w_hdr) != null
                || ele.getParentElementByTag(XML.Tag.w_ftr) != null
                || curHdrFtrStoryID != -1)
                ? 1 : 0;

        // Header and footer shapes go to a different container from body shapes, chosen by
        // drawingGroupType. curHdrFtrStoryID != -1 covers the case where the element has no w:hdr
        // or w:ftr ancestor but a header/footer story is being read.
        IDrawingContainer drawingContainer = ele.getStory().getDocument().getDrawingGroupContainer()
                .getDrawingContainer(drawingGroupType);
        PropertiesPool pool = ele.getStory().getDocument().getPropertiesPool();

        // Attributes of -1 means the run has no properties yet. Otherwise a clone() of the
        // resolved properties is used, because setShape changes the object and the result goes
        // into the pool as its own entry.
        RunProperties rp = (ele.getAttributes() == -1) ?
                new RunProperties() :
                (RunProperties) RunPropertiesResolver.getRunProperties(ele).clone();
        long shapeId = read_shapelist(XML.Tag.w_pict, null, drawingContainer, rp);

        // A shapeId of -1 means no shape was produced; the element's attributes and run type are
        // then left as they were.
        if(shapeId != -1) {
            rp.setShape(shapeId);
            ele.setAttributes(pool.addRunProperties(rp));
            setRunType(ele, 2);
        }
    }

    /**
     * Reads a run with null as the second argument of the two-argument overload.
     */
    private void read_r(Story.Element ele) throws IOException, XmlPullParserException {
        read_r(ele, null);
    }

    private void read_r ( Story.Element e, Properties prop ) throws IOException, XmlPullParserException {
        Story.LeafElement run = e.getStory().createLeafElement(XML.Tag.w_r, e);
        int depth = parser.getDepth();
        StringBuffer sb = new StringBuffer();
        while (nextAndCheck(depth, XML.Tag.w_r)) {
            String namespace = parser.getNamespace();
            String tag = parser.getName();

            if (XML.Tag.w_t.equals(namespace, tag)) {
                if(!parser.isEmptyElementTag()){
                    next();
                    sb.append(parser.getText());
                    if(fieldProp != null){
                        fieldProp = null;
                        if(isResultField){
                            isResultField = false;
                            createFieldResultRun(run, "result");
                        } else {
                            createFieldResultRun(run, "instruction");
                        }
                    } else {
                        RunProperties rp = doc.getPropertiesPool().getRunProperties(run.getAttributes());
                        if(rp != null) {
                            if(rp.getRunType() == -1) {
                                setRunType(run, 0);
                            }
                        } else {
                            setRunType(run, 0);
                        }
                    }
                }
                close();
            } else if (XML.Tag.w_instrText.equals(namespace, tag)) {
                next();
                sb.append(parser.getText());
                PropertiesPool pool = doc.getPropertiesPool();
                RunProperties rp;
                if (run.getAttributes() == -1) {
                    rp = new RunProperties();
                } else {
                    rp = (RunProperties)pool.getRunProperties(run.getAttributes()).clone();
                }
                if(fieldProp != null){
                    FieldProperties fd = new FieldProperties();
                    fd.setType("instruction");
                    fd.setVisible(false);
                    rp.setFieldProperties((FieldProperties)fd.clone());
                }
                rp.setRunType(0);
                run.setAttributes(pool.addRunProperties(rp));
                close();
            } else if (XML.Tag.w_rPr.equals(namespace, tag)) {
                run.setAttributes(read_rPr());
            } else if (XML.Tag.w_pict.equals(namespace, tag)) {
                sb.append('\u0001');
                read_pict(run);
            } else if (XML.Tag.w_tab.equals(namespace, tag)) {
                sb.append(IDelimiterSymbols.TAB_STRING);
                setRunType(run, 3);
                close();
            } else if (XML.Tag.w_br.equals(namespace, tag)) {
                // 4: line break, 6: column break, 8: page break
                int type = 4;
                if(isAttributeDefined(XML.Attr.w_type)){
                    String val = getAttributeValue(XML.Attr.w_type);
                    if(val.equals("column")){
                        type = 6;
                    } else if(val.equals("page")){
                        type = 8;
                    }
                }
                if(sb.length() > 0){
                    int runAttr = run.getAttributes();
                    addRun(e, run, sb.toString());
                    if(prop instanceof AnnotationProperties){
                        addAnnotationProp(run, (AnnotationProperties)prop);
                    }
                    sb.setLength(0);
                    run = e.getStory().createLeafElement(XML.Tag.w_r, e);
                    run.setAttributes(runAttr);
                }
                Story.LeafElement br = e.getStory().createLeafElement(XML.Tag.w_r, e);
                setRunType(br, type);
                addRun(e, br, IDelimiterSymbols.SOFTBREAK_STRING);
                close();
            } else if (XML.Tag.w_footnote.equals(namespace, tag)) {
                sb.append(IDelimiterSymbols.SPECIAL_STRING);
                setRunType(run, 11);
                RunProperties rp = doc.getPropertiesPool().getRunProperties(run.getAttributes());
                if(rp != null){
                    rp.addStoryID(read_footNote(e));
                }
                close();
            } else if (XML.Tag.w_footnoteRef.equals(namespace, tag)) {
                sb.append('\u0001');
                setRunType(run, 9);
                close();
            } else if (XML.Tag.w_endnote.equals(namespace, tag)) {
                sb.append(IDelimiterSymbols.SPECIAL_STRING);
                setRunType(run, 12);
                RunProperties rp = doc.getPropertiesPool().getRunProperties(run.getAttributes());
                if(rp != null){
                    rp.addStoryID(read_endNote(e));
                }
                close();
            } else if (XML.Tag.w_endnoteRef.equals(namespace, tag)) {
                sb.append('\u0001');
                setRunType(run, 10);
                close();
            } else if (XML.Tag.w_fldChar.equals(namespace, tag)) {
                read_fldChar(run);
                close();
            } else if (XML.Tag.w_separator.equals(namespace, tag)) {
                PropertiesPool pool = doc.getPropertiesPool();
                if(run.getAttributes() != -1){
                    RunProperties rp = pool.getRunProperties(run.getAttributes());
                    if(rp != null){
                        RunProperties r = (RunProperties)rp.clone();
                        r.setSeparator(true);
                        run.setAttributes(pool.addRunProperties(r));
                    }
                } else {
                    RunProperties r = new RunProperties();
                    r.setSeparator(true);
                    run.setAttributes(pool.addRunProperties(r));
                }
                close();
            } else if (XML.Tag.w_continuationSeparator.equals(namespace, tag)) {
                PropertiesPool pool = doc.getPropertiesPool();
                if(run.getAttributes() != -1){
                    RunProperties rp = pool.getRunProperties(run.getAttributes());
                    if(rp != null){
                        RunProperties r = (RunProperties)rp.clone();
                        r.setContinuatioSeparator(true);
                        run.setAttributes(pool.addRunProperties(r));
                    }
                } else {
                    RunProperties r = new RunProperties();
                    r.setContinuatioSeparator(true);
                    run.setAttributes(pool.addRunProperties(r));
                }
                close();
            } else if (XML.Tag.w_sym.equals(namespace, tag)) {
                PropertiesPool pool = doc.getPropertiesPool();
                String font = getAttributeValue(XML.Attr.w_font);
                // w:char holds the character code in hex
                int ch = Integer.parseInt(getAttributeValue(XML.Attr.w_char), 16);
                sb.append('\u0001');
                setRunType(run, 1);
                if(run.getAttributes() != -1){
                    RunProperties rp = pool.getRunProperties(run.getAttributes());
                    if(rp != null){
                        RunProperties r = (RunProperties)rp.clone();
                        r.setSymbbol(new Symbol(font, (char)ch));
                        run.setAttributes(pool.addRunProperties(r));
                    }
                } else {
                    RunProperties r = new RunProperties();
                    r.setSymbbol(new Symbol(font, (char)ch));
                    run.setAttributes(pool.addRunProperties(r));
                }
                close();
            } else if (XML.Tag.w_ruby.equals(namespace, tag)) {
                read_ruby(e);
            } else if (XML.Tag.w_delText.equals(namespace, tag)) {
                if(!parser.isEmptyElementTag()){
                    next();
                    sb.append(parser.getText());
                }
                close();
            } else if (XML.Tag.aml_annotation.equals(namespace, tag)) {
                read_aml_annotation(e, null);
            } else {
                skip(namespace, tag);
            }
        }
        if(sb.length() > 0){
            addRun(e, run, sb.toString());
        }
        if(prop instanceof AnnotationProperties){
            addAnnotationProp(run, (AnnotationProperties)prop);
        }
    }

    private void read_rFont ( RFonts fonts ) throws IOException, XmlPullParserException {
        String ascii = getAttributeValue(XML.Attr.w_ascii);
        if(ascii != null){
            fonts.ascii = ascii;
        }
        String fareast = getAttributeValue(XML.Attr.w_fareast);
        if(fareast != null){
            fonts.fareast = fareast;
        }
        String hansi = getAttributeValue(XML.Attr.w_h_ansi);
        if(hansi != null){
            fonts.hansi = hansi;
        }
        String cs = getAttributeValue(XML.Attr.w_cs);
        if(cs != null){
            fonts.cs = cs;
        }
        String hint = getAttributeValue(XML.Attr.w_hint);
        if(hint != null){
            fonts.hint = hint;
        }
    }

    private int read_rPr() throws IOException, XmlPullParserException {
        return read_rPr(true);
    }
    private int read_rPr( boolean isRun ) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        RunProperties rProps = new RunProperties();
        if(isRun) {
            rProps.setRunType(0);
        }
        while (nextAndCheck(depth, XML.Tag.w_rPr)) {
            String namespace = parser.getNamespace();
            String tag = parser.getName();
            
            if(XML.Tag.w_rStyle.equals(namespace, tag)) {
                int id = getStyleMappingID(getAttributeValue(XML.Attr.w_val), false);
                if(id!=-1){
                    rProps.setStyle(id);
                }
                close();
            } else if (XML.Tag.w_rFonts.equals(namespace, tag)) {
                RFonts runFonts = new RFonts();
                read_rFont(runFonts);
                int id = doc.getPropertiesPool().addRunFonts(runFonts);
                rProps.setFonts(id);
                close();
            } else if (XML.Tag.w_b.equals(namespace, tag)) {
                rProps.setBold(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_b_cs.equals(namespace, tag)) {
                rProps.setBoldCS(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_i.equals(namespace, tag)) {
                rProps.setItalic(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_i_cs.equals(namespace, tag)) {
                rProps.setItalicCS(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_caps.equals(namespace, tag)) {
                rProps.setCaps(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_smallCaps.equals(namespace, tag)) {
                rProps.setSmallCaps(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_strike.equals(namespace, tag)) {
                rProps.setStrike(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_dstrike.equals(namespace, tag)) {
                rProps.setDStrike(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_outline.equals(namespace, tag)) {
                rProps.setOutline(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_shadow.equals(namespace, tag)) {
                rProps.setShadow(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_emboss.equals(namespace, tag)) {
                rProps.setEmboss(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_imprint.equals(namespace, tag)) {
                rProps.setImprint(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_noProof.equals(namespace, tag)) {
                rProps.setNoProof(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_snapToGrid.equals(namespace, tag)) {
                rProps.setSnapToGrid(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_vanish.equals(namespace, tag)) {
                rProps.setVanish(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_webHidden.equals(namespace, tag)) {
                rProps.setWebHidden(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_color.equals(namespace, tag)) {
                AutoableColor color = parseHexColorType(XML.Attr.w_val, 
                        AutoableColor.AUTO);
                rProps.setColor(color);
                close();
            } else if (XML.Tag.w_spacing.equals(namespace, tag)) {
                if(parseInteger(XML.Attr.w_val)!=-1){
                    rProps.setSpacing(parseInteger(XML.Attr.w_val));
                }
                close();
            } else if (XML.Tag.w_w.equals(namespace, tag)) {
                if(parseInteger(XML.Attr.w_val)!=-1){
                    rProps.setW(parseInteger(XML.Attr.w_val));
                }
                close();
            } else if (XML.Tag.w_kern.equals(namespace, tag)) {
                if(parseLong(XML.Attr.w_val)!=-1){
                    rProps.setKern(parseLong(XML.Attr.w_val));
                }
                close();
            } else if (XML.Tag.w_position.equals(namespace, tag)) {
                if( parseInteger(XML.Attr.w_val)!=-1 ){
                    rProps.setPosition(parseInteger(XML.Attr.w_val));
                }
                close();
            } else if (XML.Tag.w_sz.equals(namespace, tag)) {
                rProps.setSize(parseInteger(XML.Attr.w_val, 20));
                close();
            } else if (XML.Tag.w_sz_cs.equals(namespace, tag)) {
                rProps.setSizeCS(parseInteger(XML.Attr.w_val, 20));
                close();
            } else if (XML.Tag.w_highlight.equals(namespace, tag)) {
                rProps.setHighlight(getAttributeValue(XML.Attr.w_val));
                close();
            } else if (XML.Tag.w_u.equals(namespace, tag)) {
                Underline underline = new Underline();
                underline.setType(getAttributeValue(XML.Attr.w_val));
                underline.setColor(getAttributeValue(XML.Attr.w_color));
                rProps.setUnderline(underline);
                close();
            } else if (XML.Tag.w_effect.equals(namespace, tag)) {
                String var = getAttributeValue(XML.Attr.w_val);
                if(var!=null){
                    for(int n = 0;n<IEffectValue.EFFECT_NAMES.length;n++){
                        if(IEffectValue.EFFECT_NAMES[n].equals(var)){
                            rProps.setEffect(n);
                            break;
                        }
                    }
                }
                
                close();
            } else if (XML.Tag.w_bdr.equals(namespace, tag)) {
                rProps.setBdr(read_bdr());
                close();
            } else if (XML.Tag.w_shd.equals(namespace, tag)) {
                rProps.setShade(read_shd());
                close();
            } else if (XML.Tag.w_fitText.equals(namespace, tag)) {
                skip(namespace, tag);
            } else if (XML.Tag.w_vertAlign.equals(namespace, tag)) {
                String val = getAttributeValue(XML.Attr.w_val);
                
                if(val!=null){
                    for(int k=0;k<IRunValue.VERTALIGN_NAME.length;k++){
                        if(IRunValue.VERTALIGN_NAME[k].equals(val)){
                            rProps.setVertAlign(k);
                            break;
                        }
                    }
                }
                close();
            } else if (XML.Tag.w_rtl.equals(namespace, tag)) {
                rProps.setRTL(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_cs.equals(namespace, tag)) {
                rProps.setCS(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_em.equals(namespace, tag)) {
                String val = getAttributeValue(XML.Attr.w_val);
                
                if(val!=null){
                    for(int k=0;k<IEmphasisValue.EMPHASIS_NAME.length;k++){
                        if(IEmphasisValue.EMPHASIS_NAME[k].equals(val)){
                            rProps.setEM(k);
                            break;
                        }
                    }
                }
                close();
            } else if (XML.Tag.w_hyphen.equals(namespace, tag)) {
                rProps.setHyphen(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_lang.equals(namespace, tag)) {
                // lang
                if(getAttributeValue(XML.Attr.w_val)!=null){
                    rProps.setLangVal(getAttributeValue(XML.Attr.w_val));
                }
                if(getAttributeValue(XML.Attr.w_bidi)!=null){
                    rProps.setLangBidi(getAttributeValue(XML.Attr.w_bidi));
                }
                if(getAttributeValue(XML.Attr.w_fareast)!=null){
                    rProps.setLangFareast(getAttributeValue(XML.Attr.w_fareast));
                }
                close();
            } else if (XML.Tag.w_asianLayout.equals(namespace, tag)) {
                skip(namespace, tag);
            } else if (XML.Tag.w_specVanish.equals(namespace, tag)) {
                rProps.setSpecVanish(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_specVanish.equals(namespace, tag)) {
                skip(namespace, tag);
            } else if (XML.Tag.aml_annotation.equals(namespace, tag)) {
                read_aml_annotation(rProps);
            } else {
                skip(namespace, tag);
            }
        }
        int rPropID = doc.getPropertiesPool().addRunProperties(rProps);
        return rPropID;
    }
    
    private void read_ruby ( Story.Element e ) throws IOException, XmlPullParserException {
        createFieldRun(e, "start", IDelimiterSymbols.SPECIAL_STRING+"");
        
        StringBuffer sb= new StringBuffer();
        sb.append("Eq");
        sb = new StringBuffer(sb.toString().toUpperCase());
        
        int align = 0;
        /* the EQ field uses half of the DOCX hpsRaise value,
         * so the DOCX value is divided by 2.
         */
        int upraise = -1;
        int depth = parser.getDepth();
        while (nextAndCheck(depth, XML.Tag.w_ruby)) {
            String namespace = parser.getNamespace();
            String tag = parser.getName();
            
            if(XML.Tag.w_rubyPr.equals(namespace, tag)){
                while (nextAndCheck(depth, XML.Tag.w_rubyPr)) {
                    String namespace2 = parser.getNamespace();
                    String tag2 = parser.getName();
                    if(XML.Tag.w_rubyAlign.equals(namespace2, tag2)){
                        String a = getAttributeValue(XML.Attr.w_val);
                        for(int k=0;k<IEQConstants.ALIGN_STRING.length;k++){
                            if(a.equals(IEQConstants.ALIGN_STRING[k])){
                                align = k;
                                break;
                            }
                        }
                        sb.append(" \\* jc"+align);
                        close();
                    } else if(XML.Tag.w_hps.equals(namespace2, tag2)){
                        sb.append(" \\* hps"+parseInteger(XML.Attr.w_val));
                        close();
                    } else if(XML.Tag.w_hpsRaise.equals(namespace2, tag2)){
                        upraise = parseInteger(XML.Attr.w_val)/2;
                        close();
                    } else if(XML.Tag.w_hpsBaseText.equals(namespace2, tag2)){
                        parseInteger(XML.Attr.w_val);
                        close();
                    } else if(XML.Tag.w_lid.equals(namespace2, tag2)){
                        getAttributeValue(XML.Attr.w_val);
                        close();
                    } else {
                        close();
                    }
                }
            } else if(XML.Tag.w_rt.equals(namespace, tag)){
                sb.append(" \\o");
                switch(align){
                    case 1:
                    case 2:
                        sb.append("\\ad");
                        break;
                    case 3:
                        sb.append("\\al");
                        break;
                    case 4:
                        sb.append("\\ar");
                        break;
                }
                sb.append("(\\s\\up ");
                sb.append(upraise+"("); 
                
                while(nextAndCheck(depth, XML.Tag.w_rt)){
                    String namespace2 = parser.getNamespace();
                    String tag2 = parser.getName();
                    if(XML.Tag.w_r.equals(namespace2, tag2)){
                        while(nextAndCheck(depth, XML.Tag.w_r)){
                            String namespace3 = parser.getNamespace();
                            String tag3 = parser.getName();
                            if(XML.Tag.w_t.equals(namespace3, tag3)){
                                if(!parser.isEmptyElementTag()){
                                    next();
                                    sb.append(parser.getText());
                                    close();
                                }
                            } else {
                                close();
                            }
                        }
                    } else {
                        close();
                    }
                }
                sb.append("),");
                close();
            } else if(XML.Tag.w_rubyBase.equals(namespace, tag)){
                while(nextAndCheck(depth, XML.Tag.w_rubyBase)){
                    String namespace2 = parser.getNamespace();
                    String tag2 = parser.getName();
                    if(XML.Tag.w_r.equals(namespace2, tag2)){
                        while(nextAndCheck(depth, XML.Tag.w_r)){
                            String namespace3 = parser.getNamespace();
                            String tag3 = parser.getName();
                            if(XML.Tag.w_t.equals(namespace3, tag3)){
                                if(!parser.isEmptyElementTag()){
                                    next();
                                    sb.append(parser.getText()+")");
                                    close();
                                }
                            } else {
                                close();
                            }
                        }
                    } else {
                        close();
                    }
                }
            }
            
        }
        createFieldRun(e, "instruction", sb.toString());
        createFieldRun(e, "end", IDelimiterSymbols.SPECIAL_STRING+"");
        initFieldValues();
    }

	/**
	 * Builds one SectionProperties from the children of w:sectPr, registers it in the properties
	 * pool and returns what the pool returns. Each handled child is closed after reading, and
	 * unknown children are skipped.
	 */
	private int read_sectPr() throws IOException, XmlPullParserException {
		// create a section property.
		SectionProperties sectionProp = new SectionProperties();
		String strVal;
		int depth = parser.getDepth();
		while (nextAndCheck(depth, XML.Tag.w_sectPr)) {
			String ns = parser.getNamespace();
			String nm = parser.getName();

			if (XML.Tag.w_hdr.equals(ns, nm)) {
				int id = read_hdr();
				// set hdr reference id in section property.
				setHdrFtrInSectPr(sectionProp, id);
				close();
			} else if (XML.Tag.w_ftr.equals(ns, nm)) {
				int id = read_ftr();
				// set ftr reference id in section property.
				setHdrFtrInSectPr(sectionProp, id);
				close();
			} else if (XML.Tag.w_footnotePr.equals(ns, nm)) {
				int footnoteProp = read_footNoteProp();
				sectionProp.setFootNoteProp(footnoteProp);
				close();
			} else if (XML.Tag.w_endnotePr.equals(ns, nm)) {
				int endNoteProp = read_endNoteProp();
				sectionProp.setEndNoteProp(endNoteProp);
				close();
			} else if (XML.Tag.w_type.equals(ns, nm)) {
				strVal = getAttributeValue(XML.Attr.w_val);
				if(strVal != null){
					for (int i = 0; i < ISectionValue.TYPE_STR.length; i++) {
						if (ISectionValue.TYPE_STR[i].equals(strVal)) {
							sectionProp.setType(i);
							break;
						}
					}
				}
				close();
			} else if (XML.Tag.w_pgSz.equals(ns, nm)) {
				// Only attributes that are present are applied, so SectionProperties keeps its own
				// defaults for the rest. The default is only the fallback passed to parseInteger.
				if (isAttributeDefined(XML.Attr.w_w)) {
					int width = ((Integer) SectionProperties.WIDTH.defaultValue).intValue();
					width = parseInteger(XML.Attr.w_w, width);
					sectionProp.setWidth(width);
				}

				if (isAttributeDefined(XML.Attr.w_h)) {
					int defaultHeight = ((Integer) SectionProperties.HEIGHT.defaultValue).intValue();
					int height = parseInteger(XML.Attr.w_h, defaultHeight);
					sectionProp.setHeight(height);
				}

				if (isAttributeDefined(XML.Attr.w_orient)) {
					strVal = getAttributeValue(XML.Attr.w_orient);
					boolean isDefined = false;
					for (int i = 0; i < IPaperValue.ORIENT_NAME.length; i++) {
						// Orientation is matched case-insensitively, and an unmatched value falls
						// back to index 0.
						if (IPaperValue.ORIENT_NAME[i].equalsIgnoreCase(strVal)) {
							sectionProp.setOrient(i);
							isDefined = true;
							break;
						}
					}
					if (!isDefined) {
						sectionProp.setOrient(0);
					}
				}

				if (isAttributeDefined(XML.Attr.w_code)) {
					String codeStr = getAttributeValue(XML.Attr.w_code);
					// Integer.parseInt throws NumberFormatException on a non-numeric code, unlike
					// the parseInteger reads.
					sectionProp.setCode(Integer.parseInt(codeStr));
				}
				close();
			} else if (XML.Tag.w_pgMar.equals(ns, nm)) {
				if (isAttributeDefined(XML.Attr.w_top)) {
					int defaultTop = ((Integer) SectionProperties.PGMAR_TOP.defaultValue).intValue();
					int top = parseInteger(XML.Attr.w_top, defaultTop);
					sectionProp.setTop(top);
				}
				if (isAttributeDefined(XML.Attr.w_left)) {
					int defaultLeft = ((Integer) SectionProperties.PGMAR_LEFT.defaultValue).intValue();
					int left = parseInteger(XML.Attr.w_left, defaultLeft);
					sectionProp.setLeft(left);
				}
				if (isAttributeDefined(XML.Attr.w_bottom)) {
					int defaultBottom = ((Integer) SectionProperties.PGMAR_BOTTOM.defaultValue).intValue();
					int bottom = parseInteger(XML.Attr.w_bottom, defaultBottom);
					sectionProp.setBottom(bottom);
				}
				if (isAttributeDefined(XML.Attr.w_right)) {
					int defaultRight = ((Integer) SectionProperties.PGMAR_RIGHT.defaultValue).intValue();
					int right = parseInteger(XML.Attr.w_right, defaultRight);
					sectionProp.setRight(right);
				}
				if (isAttributeDefined(XML.Attr.w_footer)) {
					int defaultFooter = ((Integer) SectionProperties.PGMAR_FOOTER.defaultValue).intValue();
					int footer = parseInteger(XML.Attr.w_footer, defaultFooter);
					sectionProp.setFooteMargin(footer);
				}
				if (isAttributeDefined(XML.Attr.w_gutter)) {
					int defaultGutter = ((Integer) SectionProperties.PGMAR_GUTTER.defaultValue).intValue();
					int gutter = parseInteger(XML.Attr.w_gutter, defaultGutter);
					sectionProp.setGutterMargin(gutter);
				}
				close();
			} else if (XML.Tag.w_paperSrc.equals(ns, nm)) {
				if (isAttributeDefined(XML.Attr.w_first)) {
					int first = parseInteger(XML.Attr.w_first);
					sectionProp.setPaperSrcFirst(first);
				}
				if (isAttributeDefined(XML.Attr.w_other)) {
					int other = parseInteger(XML.Attr.w_other);
					sectionProp.setPaperSrcOther(other);
				}
				close();
			} else if (XML.Tag.w_pgBorders.equals(ns, nm)) {
				read_pgBorders(sectionProp);
				close();
			} else if (XML.Tag.w_lnNumType.equals(ns, nm)) {
				if (isAttributeDefined(XML.Attr.w_count_by)) {
					int countBy = parseInteger(XML.Attr.w_count_by);
					sectionProp.setLnNumCountBy(countBy);
				}
				if (isAttributeDefined(XML.Attr.w_start)) {
					int start = parseInteger(XML.Attr.w_start);
					sectionProp.setLnNumStart(start);
				}
				if (isAttributeDefined(XML.Attr.w_distance)) {
					int distance = parseInteger(XML.Attr.w_distance);
					sectionProp.setLnNumDistance(distance);
				}

				strVal = getAttributeValue(XML.Attr.w_restart);
				if(strVal != null){
					for (int i = 0; i < ISectionValue.LINE_NUM_RESTART_STR.length; i++) {
						if (ISectionValue.LINE_NUM_RESTART_STR[i].equals(strVal)) {
							sectionProp.setLnNumReStart(i);
							break;
						}
					}
				}
				close();
			} else if (XML.Tag.w_pgNumType.equals(ns, nm)) {
				strVal = getAttributeValue(XML.Attr.w_fmt);
				if(strVal != null){
					for (int i = 0; i < INumberFormatValue.FMT_VALUES.length; i++) {
						if (INumberFormatValue.FMT_VALUES[i].equals(strVal)) {
							sectionProp.setPageNumTypeFormat(i);
							break;
						}
					}
				}
				
				// -1 is taken as "not given", so a start of -1 is never stored.
				if (parseInteger(XML.Attr.w_start) != -1) {
					sectionProp.setPageNumTypeStart(parseInteger(XML.Attr.w_start));
				}

				if (parseInteger(XML.Attr.w_chap_style) != -1) {
					sectionProp.setPageNumTypeChapStyle(parseInteger(XML.Attr.w_chap_style));
				}

				strVal = getAttributeValue(XML.Attr.w_chap_sep);
				if(strVal != null){
					for (int i = 0; i < ISectionValue.CHAP_SEP_VALUES.length; i++) {
						if (ISectionValue.CHAP_SEP_VALUES[i].equals(strVal)) {
							sectionProp.setPageNumTypeChapSep(i);
							break;
						}
					}
				}
				close();
			} else if (XML.Tag.w_cols.equals(ns, nm)) {
				Cols cols = new Cols();

				if (parseInteger(XML.Attr.w_num) != -1) {
					cols.setNum(parseInteger(XML.Attr.w_num));

				}
				cols.setSep(parseOnOffType(XML.Attr.w_sep, false));
				if (parseInteger(XML.Attr.w_space) != -1) {
					cols.setSpace(parseInteger(XML.Attr.w_space));
				}

				cols.setEqualWidth(parseOnOffType(XML.Attr.w_equalWidth, false));
				while (nextAndCheck(depth, XML.Tag.w_cols)) {
					ns = parser.getNamespace();
					nm = parser.getName();
					if (XML.Tag.w_col.equals(ns, nm)) {
						Col col = new Col();
						// Column width and space are stored even when parseInteger returns -1.
						col.setW(parseInteger(XML.Attr.w_w));
						col.setSpace(parseInteger(XML.Attr.w_space));
						cols.addCol(col);
						close();
					}
				}
				sectionProp.setCols(cols);
				close();
			} else if (XML.Tag.w_formProt.equals(ns, nm)) {
				sectionProp.setFormProt(parseOnOffType(XML.Attr.w_val, false));
				close();
			} else if (XML.Tag.w_vAlign.equals(ns, nm)) {
				strVal = getAttributeValue(XML.Attr.w_val);
				boolean isDefined = false;
				if(strVal != null){
					for (int i = 0; i < IVerticalJc.VERTICAL_JC_NAME.length; i++) {
						if (strVal.equals(IVerticalJc.VERTICAL_JC_NAME[i])) {
							sectionProp.setVAlign(i);
							isDefined = true;
							break;
						}
					}
				}
				// A missing or unmatched vAlign value falls back to index 3.
				if (!isDefined) {
					sectionProp.setVAlign(3);
				}
				close();
			} else if (XML.Tag.w_noEndnote.equals(ns, nm)) {
				sectionProp.setNoEndNote(parseOnOffType(XML.Attr.w_val, false));
				close();
			} else if (XML.Tag.w_titlePg.equals(ns, nm)) {
				// Unlike the other on/off elements here, a titlePg with no usable val is read as
				// on.
				sectionProp.setTitlePg(parseOnOffType(XML.Attr.w_val, true));
				close();
			} else if (XML.Tag.w_textFlow.equals(ns, nm)) {
				if (isAttributeDefined(XML.Attr.w_val)) {
					strVal = getAttributeValue(XML.Attr.w_val);
					for (int i = 0; i < ITextDirectionValue.TEXT_DIRECTION_NAME.length; i++) {
						if (strVal.equals(ITextDirectionValue.TEXT_DIRECTION_NAME[i])) {
							sectionProp.setTextFlow(i);
							break;
						}
					}
				}
				close();
			} else if (XML.Tag.w_bidi.equals(ns, nm)) {
				sectionProp.setBidi(parseOnOffType(XML.Attr.w_val, false));
				close();
			} else if (XML.Tag.w_rtlGutter.equals(ns, nm)) {
				sectionProp.setRtlGutter(parseOnOffType(XML.Attr.w_val, false));
				close();
			} else if (XML.Tag.w_docGrid.equals(ns, nm)) {
				if (isAttributeDefined(XML.Attr.w_type)) {
					strVal = getAttributeValue(XML.Attr.w_type);
					for (int i = 0; i < ISectionValue.GRIDTYPE_NAME.length; i++) {
						if (strVal.equals(ISectionValue.GRIDTYPE_NAME[i])) {
							sectionProp.setDocGridType(i);
							break;
						}
					}
				}
				if (parseInteger(XML.Attr.w_line_pitch) != -1) {
					sectionProp.setDocGridLine(parseInteger(XML.Attr.w_line_pitch));
				}
				if (parseInteger(XML.Attr.w_char_space) != -1) {
					sectionProp.setDocGridChar(parseInteger(XML.Attr.w_char_space));
				}
				close();
			} else if (XML.Tag.aml_annotation.equals(ns, nm)) {
				read_aml_annotation(sectionProp);
			} else {
				skip(ns, nm);
			}
		}
		return doc.getPropertiesPool().addSectionProperties(sectionProp);
	}

	private long read_shape(IDrawingContainer container, XML.Tag tag, int shapeType, RunProperties rp)
		throws IOException, XmlPullParserException {
	String shapeID = getAttributeValue(XML.Attr.id);
	// The id attribute is tried first and o:spid second. If neither parses, -1 is returned before
	// any shape is created and before the children are read.
	long spid = parseShapeID(shapeID);
	if (spid == -1) {
		shapeID = getAttributeValue(XML.Attr.o_spid);
		spid = parseShapeID(shapeID);
		if (spid == -1) {
			return -1;
		}
	}

	IShape shape = null;
	// When VML has been preprocessed, a shape with this spid already sits in the container, so it
	// is reused and not added again; otherwise a new shape is built, filled from the attributes
	// and appended to the container's list.
	if(isVMLPreprocessed && container.findShape(spid) != null){	//if vml is preprocessed, shape is created already.
		shape = container.findShape(spid);
	}else{
		if (tag == XML.Tag.v_group) {
			GroupShape groupShape = new GroupShape();
			shape = groupShape;
		} else {
			shape = new AutoShape();
		}
			
		shape.setShapeType(shapeType);
		read_shape_attrs(shape, container);  //container maybe null

		if (container != null) {
			shape.setContainer(container);
			container.getShapeList().add(shape);
		}
	}

	// check connector (shape types 32 to 40 are the connector shapes)
	if(shape != null && shape.getShapeType() >= 32 && shape.getShapeType() <= 40){ 
		SolverContainer solver = shape.getContainer().getSolverContainer();
		if(solver.getConnectorRuleByConnector(shape.getShapeID()) == null){
			
			// A new connector rule takes the next ID after the solver's last one. The rule is
			// added only when this connector has none, so reading an already registered connector
			// again does not duplicate it.
			int ruleID = solver.getLastRuleID();
			ruleID = ruleID + 1;
			Rule.ConnectorRule connectorRule = new Rule.ConnectorRule(ruleID);
			connectorRule.setConnectorID(shape.getShapeID());
			solver.addRule(connectorRule);
		}
	}

	// A group becomes the container for its own children; other shapes pass the outer container
	// down unchanged.
	if (tag == XML.Tag.v_group) {
		read_shapelist(tag, shape, (IDrawingContainer) shape, rp);
	} else {
		read_shapelist(tag, shape, container, rp);
	}

	return spid;
}

/**
 * It reads shape's base attributes that are specified in the shape attribute.
 * This method must be used with read_shapelist method and its parent must be
 * set after processing this method.
 * 
 * @param drawingShape
 *            shape object
 * @param container
 *            container of the shape, may be null
 */
private void read_shape_attrs(IShape drawingShape, IDrawingContainer container) {
	String strType = getAttributeValue(XML.Attr.type);
	String strID = getAttributeValue(XML.Attr.id);
	String strSpid = getAttributeValue(XML.Attr.o_spid);
	String strCoordSize = getAttributeValue(XML.Attr.coordsize);
	String strCoordOrigin = getAttributeValue(XML.Attr.coordorigin);
	String strWrapCoords = getAttributeValue(XML.Attr.wrapcoords);
	String strOpacity = getAttributeValue(XML.Attr.opacity);
	String strStroked = getAttributeValue(XML.Attr.stroked);
	String strStrokecolor = getAttributeValue(XML.Attr.strokecolor);
	String strStrokeweight = getAttributeValue(XML.Attr.strokeweight);
	String strFilled = getAttributeValue(XML.Attr.filled);
	String strFillcolor = getAttributeValue(XML.Attr.fillcolor);
	String strAdj = getAttributeValue(XML.Attr.adj);
	String strPath = getAttributeValue(XML.Attr.path);
	
	if (strType != null) {
		drawingShape.setShapeType(parseShapeType(strType));
	}
	
	if (ShapeTypeUtils.isPictureShape(drawingShape.getShapeType())) {
		LineFormat temp = new LineFormat();
		temp.setStroked(false);
		drawingShape.setLineFormat(temp);
	}

	// o:spid is preferred over id here, but only when id is present. A shape with only o:spid
	// keeps the ID it already had.
	if (strID != null) {
		if (strSpid != null) {
			drawingShape.setShapeID(parseShapeID(strSpid));
		} else {
			drawingShape.setShapeID(parseShapeID(strID));
		}
	}

	read_shape_style(drawingShape, container);	//container maybe null

	// The coordinate space defaults to 0,0 21600x21600. Origin and size are replaced separately,
	// and an unparsable value keeps its default. For example, coordsize "1000,500" with no origin
	// gives (0,0,1000,500).
	Rectangle coordSpace = new Rectangle(0, 0, 21600, 21600);
	if (strCoordOrigin != null) {
		Point coordOrigin = DrawingVmlStyleUtils.convertPoint(strCoordOrigin);
		if (coordOrigin != null) {
			coordSpace.setLocation(coordOrigin);
		}
	}
	if (strCoordSize != null) {
		Dimension coordSize = DrawingVmlStyleUtils.convertDimension(strCoordSize);
		if (coordSize != null) {
			coordSpace.setSize(coordSize);
		}
	}
	drawingShape.setCoordinateSpace(new CoordinateSpace(
			new java.awt.Rectangle(coordSpace.x, coordSpace.y, coordSpace.width, coordSpace.height)));

	if (strWrapCoords != null) {
		// A new TextFormat is created when the shape has none and is stored back after the wrap
		// polygon is set.
		TextFormat textFormat = drawingShape.getTextFormat();
		if (textFormat == null) {
			textFormat = new TextFormat();
		}

		StringTokenizer st = new StringTokenizer(strWrapCoords);
		// Tokens are read as x,y pairs, so an odd trailing token is dropped: "10 20 30" gives one
		// point. A non-numeric token throws NumberFormatException.
		Point[] wrapCoordsArray = new Point[st.countTokens() / 2];
		int x = 0;
		int y = 0;
		for (int i = 0; i < wrapCoordsArray.length; i++) {
			if (st.hasMoreTokens()) {
				x = Integer.parseInt(st.nextToken());
				y = Integer.parseInt(st.nextToken());
				wrapCoordsArray[i] = new Point(x, y);
			} else {
				break;
			}
		}
		drawingShape.setWrapPolygonVertices(wrapCoordsArray);
		drawingShape.setTextFormat(textFormat);
	}

	LineFormat lineFormat = new LineFormat();
	lineFormat.setDefaultValuePreserved(true);

	if (strStroked != null) {
		lineFormat.setStroked(DrawingVmlStyleUtils.convertBoolean(strStroked));
	}
	// A missing stroke color defaults to black and a missing fill color to white.
	if (strStrokecolor != null) {
		lineFormat.setColor(DrawingVmlStyleUtils.convertColor(strStrokecolor));
	} else {
		lineFormat.setColor(new MSOColor(java.awt.Color.BLACK));
	}
	if (strStrokeweight != null) {
		// A stroke weight without an explicit stroked attribute turns the stroke on.
		if (strStroked == null) {
			lineFormat.setStroked(true);
		}

		float twip = DrawingVmlStyleUtils.convertTwip(strStrokeweight);
		// The cast truncates: 15 gives 20 and 16 gives 21, before the Converter step.
		int width = (int) (twip * 4.0f / 3.0f);
		width = (int) Converter.convert(0, width, 1);
		lineFormat.setWidth(width);
	}

	FillFormat fillFormat = new FillFormat();
	if (strFilled != null) {
		fillFormat.setFilled(DrawingVmlStyleUtils.convertBoolean(strFilled));
	}
	if (strFillcolor != null) {
		fillFormat.setColor(DrawingVmlStyleUtils.convertColor(strFillcolor));
	} else {
		fillFormat.setColor(new MSOColor(java.awt.Color.WHITE));
	}
	if (strOpacity != null) {
		// Values of 1.0 or more are scaled by 65535, so 32768 becomes about 0.5. Values below 1.0
		// are used as given.
		if (DrawingVmlStyleUtils.convertFloat(strOpacity) >= 1.0f) {
			fillFormat.setOpacity(DrawingVmlStyleUtils.convertFloat(strOpacity) / 65535.0f);
		} else {
			fillFormat.setOpacity(DrawingVmlStyleUtils.convertFloat(strOpacity));
		}
	}
	drawingShape.setFillFormat(fillFormat);
	
	drawingShape.setLineFormat(lineFormat);

	if (strAdj != null) {
		int[] adj = DrawingVmlStyleUtils.convertIntArray(strAdj);

		// Adjust values are stored by position, in the order they appear in adj.
		for (int i = 0; i < adj.length; i++) {
			drawingShape.setAdjustValue(i, adj[i]);
		}
	}

	if (strPath != null) {
		VmlPath vmlPath = new VmlPath(strPath);
		// Assumes the shape is an AutoShape whenever a path attribute is present.
		AutoShape autoshape = (AutoShape) drawingShape;
		autoshape.setPath(vmlPath);
	}
}

    //------------------------------------------------------------------------
    // Shape reading

    /**
     * Read style.
     */
    private void read_shape_style(IShape shape, IDrawingContainer threeDContainer) {
        // With no style attribute the shape is left untouched: no bounds are created and no
        // formats are stored back.
        String style = getAttributeValue(XML.Attr.style);
        if (style == null) {
            return;
        }

        // default.
        if (shape.getBounds() == null) {
            WordClientBounds wordClientBounds = new WordClientBounds();
            shape.setBounds(wordClientBounds);
        }

        // A missing or constant format is replaced by a new instance before any setter runs. Only
        // that working instance is stored back at the end, so a constant one is never modified.
        PositionFormat pf = (PositionFormat)shape.get(WordDrawingConstants.MSO_POSITION);
        if (pf == null || pf.isConstant()) {
            pf = new PositionFormat();
        }

        TextFormat tf = shape.getTextFormat();
        if (tf == null || tf.isConstant()) {
            tf = new TextFormat();
        }

        ExtraFormat ef = (ExtraFormat)shape.get(WordDrawingConstants.EXTRA_ATTRI);
        if (ef == null || ef.isConstant()) {
            ef = new ExtraFormat();
        }

        StringTokenizer tokenizer = new StringTokenizer(style, ";");
        String token;

        // Overlap is reset to false on every call. Only "mso-wrap-style:none" turns it back on, so
        // a style without that token always ends up disallowing overlap.
        pf.setAllowoverlap(false);
        while (tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken();
            int pos = token.indexOf(":");
            // Tokens without a colon are ignored. Keys are matched exactly, so a space around the
            // key or value falls through to the unhandled branch.
            if (pos != -1) {
                String s1 = token.substring(0, pos);
                String s2 = token.substring(pos + 1);
                if (s1.equals("position")) {
                    if (s2.equals("absolute")) {
                        ef.setPositionAbsolute(true);
                    }
                } else if (s1.equals("left")) {
                    // These casts require the shape's bounds to be a WordClientBounds. Bounds of
                    // any other type throw ClassCastException here.
                    int x = DrawingVmlStyleUtils.convertTwip(s2);
                    ((WordClientBounds)shape.getBounds()).setX(x);
                } else if (s1.equals("top")) {
                    int y = DrawingVmlStyleUtils.convertTwip(s2);
                    ((WordClientBounds)shape.getBounds()).setY(y);
                } else if (s1.equals("width")) {
                    int w = DrawingVmlStyleUtils.convertTwip(s2);
                    ((WordClientBounds)shape.getBounds()).setWidth(w);
                } else if (s1.equals("height")) {
                    int h = DrawingVmlStyleUtils.convertTwip(s2);
                    ((WordClientBounds)shape.getBounds()).setHeight(h);
                } else if (s1.equals("z-index")) {
                    // A non-numeric value throws NumberFormatException and aborts the whole style.
                    // A positive index puts the shape above the text; zero or negative puts it
                    // below.
                    int i = Integer.parseInt(s2);
                    if (i > 0) {
                        ef.setBelowText(false);
                    } else {
                        ef.setBelowText(true);
                    }
                } else if (s1.equals("rotation")) {
                    // A value with an "fd" suffix is divided by 65536, so "5898240fd" gives 90.0.
                    // A value without the suffix is used as it stands.
                    int position = s2.indexOf("fd");
                    if (position != -1)
                        shape.setRotation(Integer.parseInt(s2.substring(0, position)) / 65536.0);
                    else
                        shape.setRotation(Integer.parseInt(s2));
                } else if (s1.equals("flip")) {
                    // This is a substring test, so "xy" sets both flips. Flips are only ever set
                    // here, never cleared.
                    if (s2.indexOf("y") != -1)
                        shape.setFlipV(true);

                    if (s2.indexOf("x") != -1)
                        shape.setFlipH(true);
                } else if (s1.equals("mso-next-textbox")) {
                    tf.setNextLinkedShapeID((int)parseShapeID(s2));
                } else if (s1.equals("mso-fit-shape-to-text")) {
                    tf.setFitTextToShape(DrawingVmlStyleUtils.convertBoolean(s2));
                } else if (s1.equals("mso-position-horizontal-relative")) {
                    if (pf == null)
                        pf = createPositionFormat();

                    if (s2.equals("margin")) {
                        pf.setPosHorzRelative(0);
                    } else if (s2.equals("page")) {
                        pf.setPosHorzRelative(1);
                    } else if (s2.equals("column")) {
                        pf.setPosHorzRelative(2);
                    } else if (s2.equals("char")) {
                        pf.setPosHorzRelative(3);
                    } else if (s2.equals("text")) {
                        // "text" shares the value used for "column", just as vertical "text"
                        // shares the value used for "para".
                        pf.setPosHorzRelative(2);
                    } else {
                        System.err.println("unknown mso-position-horizontal-relative value : " + s2);
                    }
                } else if (s1.equals("mso-position-vertical-relative")) {
                    if (pf == null)
                        pf = createPositionFormat();

                    if (s2.equals("margin")) {
                        pf.setPosVertRelative(0);
                    } else if (s2.equals("page")) {
                        pf.setPosVertRelative(1);
                    } else if (s2.equals("para")) {
                        pf.setPosVertRelative(2);
                    } else if (s2.equals("line")) {
                        pf.setPosVertRelative(3);
                    } else if (s2.equals("text")) {
                        pf.setPosVertRelative(2);
                    } else {
                        System.err.println("unknown mso-position-vertical-relative value : " + s2);
                    }
                } else if (s1.equals("margin-left")) {
                    // This writes the same X as "left", so whichever of the two keys comes later
                    // in the style wins. The same holds for "margin-top" and "top".
                    int x = DrawingVmlStyleUtils.convertTwip(s2);
                    if (pf == null) {
                        pf = createPositionFormat();
                    }
                    // set position
                    ((WordClientBounds)shape.getBounds()).setX(x);
                } else if (s1.equals("margin-top")) {
                    int y = DrawingVmlStyleUtils.convertTwip(s2);
                    if (pf == null) {
                        pf = createPositionFormat();
                    }
                    // set position
                    ((WordClientBounds)shape.getBounds()).setY(y);
                } else if (s1.equals("mso-wrap-distance-left")) {
                    shape.getWrapDistance().left = DrawingVmlStyleUtils.convertTwip(s2);
                } else if (s1.equals("mso-wrap-distance-right")) {
                    shape.getWrapDistance().right = DrawingVmlStyleUtils.convertTwip(s2);
                } else if (s1.equals("mso-wrap-distance-top")) {
                    shape.getWrapDistance().top = DrawingVmlStyleUtils.convertTwip(s2);
                } else if (s1.equals("mso-wrap-distance-bottom")) {
                    shape.getWrapDistance().bottom = DrawingVmlStyleUtils.convertTwip(s2);
                } else if (s1.equals("mso-position-horizontal")) {
                    if (s2.equals("absolute")) {
                        pf.setPosHorz(0);
                    } else if (s2.equals("left")) {
                        pf.setPosHorz(1);
                    } else if (s2.equals("center")) {
                        pf.setPosHorz(2);
                    } else if (s2.equals("right")) {
                        pf.setPosHorz(3);
                    } else if (s2.equals("inside")) {
                        pf.setPosHorz(4);
                    } else if (s2.equals("outside")) {
                        pf.setPosHorz(5);
                    } else {
                        System.err.println("unknown mso-position-horizontal : " + s2);
                    }
                } else if (s1.equals("mso-position-vertical")) {
                    if (s2.equals("absolute")) {
                        pf.setPosVert(0);
                    } else if (s2.equals("top")) {
                        pf.setPosVert(1);
                    } else if (s2.equals("center")) {
                        pf.setPosVert(2);
                    } else if (s2.equals("bottom")) {
                        pf.setPosVert(3);
                    } else if (s2.equals("inside")) {
                        pf.setPosVert(4);
                    } else if (s2.equals("outside")) {
                        pf.setPosVert(5);
                    } else {
                        System.err.println("unknown mso-position-vertical : " + s2);
                    }
                } else if (s1.equals("mso-wrap-style")) {
                    if (s2.equals("none")) {
                        tf.setWrapMode(2);
                        pf.setAllowoverlap(true);
                    }
                } else {
                    System.err.println(s1 + " = " + s2 + " 처리 되지 않았따");
                }
            }
        }

        shape.put(WordDrawingConstants.MSO_POSITION, pf);
        shape.put(WordDrawingConstants.TEXT_FORMAT, tf);
        shape.put(WordDrawingConstants.EXTRA_ATTRI, ef);

        // This conversion must stay after the token loop so it sees the final X, Y, width and
        // height. Group children end up with bounds relative to the group's coordinate rectangle,
        // replacing the absolute client bounds.
        if (threeDContainer instanceof GroupShape) {
            // Child of a group: bounds are relative to the group's coordinate space.
            RatioBounds rBounds = DrawingUtil.createRatioBounds(((GroupShape)threeDContainer).getCoordinateSpace().getCooridnateRectangle(),
                    ((WordClientBounds)shape.getBounds()).toRectangle());
            shape.setBounds(new ChildBounds(rBounds));
        }
    }

    //........................................................................

    private long read_shapelist(XML.Tag container, IShape rt, IDrawingContainer drawingContainer, RunProperties runProperties)
            throws IOException, XmlPullParserException {
        // Returns the ID of the last shape read, or -1 when the container holds no shapes. Nested
        // stroke, fill, imagedata, textbox and binData elements apply to rt rather than to a shape
        // read in this loop.
        int depth = parser.getDepth();

        long lastShapeID = -1;
        while (nextAndCheck(depth, container)) {
            String ns = parser.getNamespace();
            String tn = parser.getName();

            if (XML.Tag.v_shape.equals(ns, tn)) {
                lastShapeID = read_shape(drawingContainer, XML.Tag.v_shape, 0, runProperties);
            } else if (XML.Tag.v_group.equals(ns, tn)) {
                lastShapeID = read_shape(drawingContainer, XML.Tag.v_group, 0, runProperties);
            } else if (XML.Tag.v_rect.equals(ns, tn)) {
                lastShapeID = read_shape(drawingContainer, XML.Tag.v_rect, 1, runProperties);
            } else if (XML.Tag.v_oval.equals(ns, tn)) {
                lastShapeID = read_shape(drawingContainer, XML.Tag.v_oval, 3, runProperties);
            } else if (XML.Tag.v_arc.equals(ns, tn)) {
                lastShapeID = read_shape(drawingContainer, XML.Tag.v_arc, 19, runProperties);
            } else if (XML.Tag.v_curve.equals(ns, tn)) {
                lastShapeID = read_shape(drawingContainer, XML.Tag.v_curve, 0, runProperties);
            } else if (XML.Tag.v_line.equals(ns, tn)) {
                // from and to must be read before read_shape, because the pull parser only exposes
                // attributes while it sits on this start tag.
                String fromStr = getAttributeValue(XML.Attr.from);
                String toStr = getAttributeValue(XML.Attr.to);
                lastShapeID = read_shape(drawingContainer, XML.Tag.v_line, 20, runProperties);

                if (fromStr != null && toStr != null) {
                    IShape sh = drawingContainer.findShape(lastShapeID);
                    java.awt.Rectangle bounds = null;

                    if (sh != null) {
                        Point f = DrawingVmlStyleUtils.convertPointTwip(fromStr);
                        Point t = DrawingVmlStyleUtils.convertPointTwip(toStr);

                        // The line's bounds are the smallest rectangle holding both endpoints. For
                        // example, from 100,50 to 20,80 gives x 20, y 50, width 80, height 30.
                        bounds = new java.awt.Rectangle(f.x, f.y, 0, 0);
                        bounds.add(t.x, t.y);

                        sh.setBounds(new WordClientBounds(bounds));
                    }
                    if (sh != null && drawingContainer instanceof GroupShape) {
                        RatioBounds rBounds = DrawingUtil.createRatioBounds(((IShape)drawingContainer)
                                        .getCoordinateSpace().getCooridnateRectangle(),
                                bounds);
                        sh.setBounds(new ChildBounds(rBounds));
                    } else if (sh != null) {
                        // Compute shape position when this shape is a top level shape.
                        WordClientBounds wordClientBounds = new WordClientBounds();
                        wordClientBounds.setBounds(bounds);
                        sh.setBounds(wordClientBounds);
                    }
                }
            } else if (XML.Tag.v_polyline.equals(ns, tn)) {
                Point[] points = null;

                // As with the line attributes, points must be read before read_shape moves the
                // parser past the start tag. Without the attribute, a default segment from 0,0 to
                // 150,150 is used.
                if (isAttributeDefined(XML.Attr.points)) {
                    points = getPoints(getAttributeValue(XML.Attr.points));
                }

                if (points == null) {
                    points = new Point[] {
                            new Point(0, 0), new Point(150, 150)
                    };
                }

                // The bounds span the extreme coordinates of all points. For example, 10,20 and
                // 30,60 give x 10, y 20, width 20, height 40.
                java.awt.Rectangle bounds = new java.awt.Rectangle();
                bounds.x = minX(points);
                bounds.y = minY(points);
                bounds.width = maxX(points) - bounds.x;
                bounds.height = maxY(points) - bounds.y;

                lastShapeID = read_shape(drawingContainer, XML.Tag.v_polyline, 0, runProperties);
                IShape sh = drawingContainer.findShape(lastShapeID);

                if (sh != null) {
                    if (drawingContainer instanceof GroupShape) {
                        RatioBounds rBounds = DrawingUtil.createRatioBounds(((IShape)drawingContainer).getCoordinateSpace().getCooridnateRectangle(),
                                bounds);
                        sh.setBounds(new ChildBounds(rBounds));
                    } else {
                        // Compute shape position when this shape is a top level shape.
                        WordClientBounds wordClientBounds = new WordClientBounds();
                        wordClientBounds.setBounds(bounds);
                        sh.setBounds(wordClientBounds);
                    }

                    // The points are shifted so the path is relative to the bounds' top-left
                    // corner. The bounds themselves carry the absolute position.
                    for (int i = 0; i < points.length; i++) {
                        points[i].x -= bounds.x;
                        points[i].y -= bounds.y;
                    }

                    // The path takes the form "m x0,y0 l x1,y1,x2,y2 ... e". For the example above
                    // it reads "m0,0l20,40e".
                    StringBuffer sb = new StringBuffer();
                    sb.append("m");
                    sb.append(points[0].x + "," + points[0].y);
                    sb.append("l");

                    for (int i = 1; i < points.length; i++) {
                        if (i != 1) {
                            sb.append(',');
                        }

                        sb.append(points[i].x + "," + points[i].y);
                    }

                    // A polyline whose first and last points are equal gets an "x" before the "e",
                    // which closes the path.
                    if (points[0].equals(points[points.length - 1])) {
                        sb.append("xe");
                    } else {
                        sb.append("e");
                    }

                    ((AutoShape)sh).setPath(new VmlPath(sb.toString()));
                }
            } else if (XML.Tag.v_roundrect.equals(ns, tn)) {
                String arcsize = getAttributeValue(XML.Attr.arcsize);
                lastShapeID = read_shape(drawingContainer, XML.Tag.v_roundrect, 2, runProperties);

                if (arcsize != null) {
                    IShape sh = drawingContainer.findShape(lastShapeID);

                    if (sh != null) {
                        float sz = DrawingVmlStyleUtils.convertFloat(arcsize);

                        // An arcsize of at most 1 is treated as a fraction, and anything larger as
                        // a value scaled by 65536. Both 0.25 and 16384 give an adjust value of
                        // 5400.
                        sh.setAdjustValue(0, (sz <= 1) ? (int)(sz * 21600) : (int)(sz / 65536 * 21600));
                    }
                }
            } else if (XML.Tag.v_stroke.equals(ns, tn)) {
                read_stroke(rt);
                close();
            } else if (XML.Tag.w_binData.equals(ns, tn)) {
                read_binData();
                close();
            } else if (XML.Tag.v_imagedata.equals(ns, tn)) {
                read_imagedata(rt);
                close();
            } else if (XML.Tag.v_fill.equals(ns, tn)) {
                read_fill(rt);
                close();
            } else if (XML.Tag.v_textbox.equals(ns, tn)) {
                read_textbox(rt, runProperties);
                close();
            } else {
                skip(ns, tn);
            }
        }

        return lastShapeID;
    }

    private Shade read_shd() throws IOException, XmlPullParserException {
        int pct = 0;

        String valAttr = getAttributeValue(XML.Attr.w_val);
        if (valAttr != null) {
            // "pct-25" gives 25. A named value gives 100 plus its index in Shade.VAL_NAMES. An
            // unknown name or a missing attribute leaves 0, and a non-numeric pct suffix throws
            // NumberFormatException.
            if (valAttr.startsWith("pct-")) {
                pct = Integer.parseInt(valAttr.substring("pct-".length()));
            } else {
                for (int i = 0; i < Shade.VAL_NAMES.length; i++) {
                    if (valAttr.equals(Shade.VAL_NAMES[i])) {
                        pct = 100 + i;

                        break;
                    }
                }
            }
        }

        // Colours are parsed whether or not each attribute is present.
        AutoableColor color = AutoableColor.parse(getAttributeValue(XML.Attr.w_color));
        AutoableColor fill = AutoableColor.parse(getAttributeValue(XML.Attr.w_fill));
        AutoableColor bgColor = AutoableColor.parse(getAttributeValue(XML.Attr.wx_bgcolor));

        return new Shade(pct, color, fill, bgColor);
    }

    //------------------------------------------------------------------------
    // Story reading

    /**
     * Reads a story.
     */
    private void read_story(int storyType) throws IOException, XmlPullParserException {
        read_story(doc.getStory(storyType));
    }

    private void read_story(Story story) throws IOException, XmlPullParserException {
        // The depth is taken on the story's start tag, and the loop ends when the parser leaves
        // that element.
        int guard = parser.getDepth(); // 가드 깊이.

        while (nextAndCheck(guard, story.getRootElement().getTag())) {
            // This runs before every child element so that each child is added to a ready content
            // root.
            story.prepareContentRootElement();
            String ns = parser.getNamespace();
            String tn = parser.getName();

            if (XML.Tag.w_p.equals(ns, tn)) {
                read_p(story.getContentRootElement());
            } else if (XML.Tag.w_r.equals(ns, tn)) {
                read_r(story.getContentRootElement());
            } else if (XML.Tag.w_tbl.equals(ns, tn)) {
                read_tbl(story.getContentRootElement());
            } else if (XML.Tag.w_sectPr.equals(ns, tn)
                    && (story.getContentRootElement().getTag() == XML.Tag.wx_sect)) {
                story.getContentRootElement().setAttributes(read_sectPr());
            } else if (XML.Tag.aml_annotation.equals(ns, tn)) {
                read_aml_annotation(story.getContentRootElement(), null);
            } else {
                skip(ns, tn);
            }
        }
    }

    /**
     * Builds a LineFormat from the stroke attributes and sets it on the shape. Absent attributes
     * leave the LineFormat defaults, and an unknown keyword is only logged and leaves its field at
     * the default. With a null shape nothing is read or set.
     */
    private void read_stroke(IShape shape) throws IOException, XmlPullParserException {
        if (shape != null) {
            LineFormat lf;
            String tempStr;
            String on = getAttributeValue(XML.Attr.on);
            String weight = getAttributeValue(XML.Attr.weight);
            String color = getAttributeValue(XML.Attr.color);
            String color2 = getAttributeValue(XML.Attr.color2);
            String opacity = getAttributeValue(XML.Attr.opacity);
            String style = getAttributeValue(XML.Attr.style);
            String miterlimit = getAttributeValue(XML.Attr.miterlimit);
            String joinstyle = getAttributeValue(XML.Attr.joinstyle);
            String endcap = getAttributeValue(XML.Attr.endcap);
            String dashstyle = getAttributeValue(XML.Attr.dashstyle);
            String filltype = getAttributeValue(XML.Attr.filltype);
            String src = getAttributeValue(XML.Attr.src);
            String startarrow = getAttributeValue(XML.Attr.startarrow);
            String startarrowwidth = getAttributeValue(XML.Attr.startarrowwidth);
            String startarrowlength = getAttributeValue(XML.Attr.startarrowlength);
            String endarrow = getAttributeValue(XML.Attr.endarrow);
            String endarrowwidth = getAttributeValue(XML.Attr.endarrowwidth);
            String endarrowlength = getAttributeValue(XML.Attr.endarrowlength);
            
            lf = new LineFormat();
            if(on != null)
                lf.setStroked(DrawingVmlStyleUtils.convertBoolean(on));
            if( weight != null)
                lf.setWidth(DrawingVmlStyleUtils.convertNumber(weight));
            if(color != null)
                lf.setColor(DrawingVmlStyleUtils.convertColor(color));
            if(color2 != null)
                lf.setSecondColor(DrawingVmlStyleUtils.convertColor(color2));
            if(opacity != null)
                lf.setOpacity(DrawingVmlStyleUtils.convertFloat(opacity));
            if(style != null){
                int value = VmlConvertUtil.getIndexFromArray(Stroke.STYLE_STR, style);
                if(value != -1){
                    lf.setCompoundStyle(value);
                }else{
                    System.err.println("style UNKNOWN : " + style);
                }
            }
            if(miterlimit != null)
                lf.setMiterLimit(DrawingVmlStyleUtils.convertFloat(miterlimit));
            if(joinstyle != null) {
                int value = VmlConvertUtil.getIndexFromArray(Stroke.JOIN_STR, joinstyle);
                if(value != -1){
                    lf.setJoinStyle(value);
                }else{
                    System.err.println("joinstyle UNKNOWN : " + joinstyle);
                }
            }
            if(endcap != null) {
                int value = VmlConvertUtil.getIndexFromArray(Stroke.CAP_STR, endcap);
                if(value != -1){
                    lf.setEndCapStyle(value);
                }else{
                    System.err.println("endcap UNKNOWN : " + endcap);
                }
            }
            if(dashstyle != null) {
                int value = VmlConvertUtil.getIndexFromArray(Stroke.DASH_STR, dashstyle);
                if(value != -1){
                    lf.setDashStyle(value);
                }else{
                    System.err.println("dashstyle UNKNOWN : " + dashstyle);
                }
            }
            if(filltype != null) {
                int value = VmlConvertUtil.getIndexFromArray(Fill.FILL_STR, filltype);
                if(value != -1){
                    lf.setType(value);
                }else{
                    System.err.println("filltype UNKNOWN : " + filltype);
                }
            }
            // The image index is the text after the last "//" and before the last ".", so
            // "x//12.png" gives 12. Without "//", start+2 is 1 and the first character is dropped.
            // A non-numeric result makes Integer.parseInt throw NumberFormatException out of this
            // method.
            if(src != null) {
                int start = src.lastIndexOf("//");
                int end  = src.lastIndexOf(".");
                if(end < 0) {
                    end  = src.length();
                }
                tempStr = src.substring(start+2, end);
                lf.setImageIndex(Integer.parseInt(tempStr));
            }
            if(startarrow != null) {
                int value = VmlConvertUtil.getIndexFromArray(Stroke.ARROW_STR, startarrow);
                if(value != -1){
                    lf.setStartArrowHead(value);
                }else{
                    System.err.println("startarrow UNKNOWN : " + startarrow);
                }
            }
            if(startarrowwidth != null) {
                int value = VmlConvertUtil.getIndexFromArray(Stroke.WIDTH_STR, startarrowwidth);
                if(value != -1){
                    lf.setStartArrowWidth(value);
                }else{
                    System.err.println("startarrowwidth UNKNOWN : " + startarrowwidth);
                }
            }
            if( startarrowlength != null) {
                int value = VmlConvertUtil.getIndexFromArray(Stroke.LENGTH_STR, startarrowlength);
                if(value != -1){
                    lf.setStartArrowLength(value);
                }else{
                    System.err.println("startarrowlength UNKNOWN : " + startarrowlength);
                }
            }
            if(endarrow != null) {
                int value = VmlConvertUtil.getIndexFromArray(Stroke.ARROW_STR, endarrow);
                if(value != -1){
                    lf.setEndArrowHead(value);
                }else{
                    System.err.println("endarrow UNKNOWN : " + endarrow);
                }
            }
            if(endarrowwidth != null) {
                int value = VmlConvertUtil.getIndexFromArray(Stroke.WIDTH_STR, endarrowwidth);
                if(value != -1){
                    lf.setEndArrowWidth(value);
                }else{
                    System.err.println("endarrowwidth UNKNOWN : " + endarrowwidth);
                }
            }
            if( endarrowlength != null) {
                int value = VmlConvertUtil.getIndexFromArray(Stroke.LENGTH_STR, endarrowlength);
                if(value != -1){
                    lf.setEndArrowLength(value);
                }else{
                    System.err.println("endarrowlength.equals UNKNOWN : " + endarrowlength);
                }
            }
            shape.setLineFormat(lf);
        }
    }

    private void read_style() throws IOException, XmlPullParserException {
        int startLevel = parser.getDepth();
        Style style = Style.newStyle(getAttributeValue(XML.Attr.w_type));

        if (isAttributeDefined(XML.Attr.w_default)) {
            style.setDefault(parseOnOffType(XML.Attr.w_default, false));
        }

        final String styleId = getAttributeValue(XML.Attr.w_styleId);
        // A style without a styleId is closed and never added to the pool.
        if (styleId == null) {
            close();
            return;
        }

        style.setStyleId(styleId);

        // The mapping ID is taken before the children are read. The style is registered under that
        // ID only after the whole w:style element has been read, so basedOn and next may name
        // styles that appear later.
        int styleID = getStyleMappingID(styleId, true);

        while (nextAndCheck(startLevel, XML.Tag.w_style)) {

            final String uri = parser.getNamespace();
            final String qName = parser.getName();

            if (XML.Tag.w_name.equals(uri, qName)) {
                style.setName(getAttributeValue(XML.Attr.w_val));
                close();
            } else if (XML.Tag.w_basedOn.equals(uri, qName)) {
                final String basedOnStyle = getAttributeValue(XML.Attr.w_val);
                if (basedOnStyle != null) {
                    style.setBasedOn(getStyleMappingID(basedOnStyle, true));
                }
                close();
            } else if (XML.Tag.w_next.equals(uri, qName)) {
                // only paragraph styles have a following style
                if (style.getType() == 0) {
                    String nextStyle = getAttributeValue(XML.Attr.w_val);
                    if (nextStyle != null) {
                        int nextStyleIndex = getStyleMappingID(nextStyle, true);
                        ((ParagraphStyle) style).setNext(nextStyleIndex);
                    }
                }
                close();
            } else if (XML.Tag.w_rPr.equals(uri, qName)) {
                // Property groups the style type does not support are closed without being read,
                // so they never reach the pool.
                if (style instanceof CharacterSupportedStyle) {
                    final int index = read_rPr();
                    ((CharacterSupportedStyle) style).setRunProperties(index);
                } else {
                    close();
                }
            } else if (XML.Tag.w_pPr.equals(uri, qName)) {
                if (style instanceof ParagraphSupportedStyle) {
                    final int index = read_pPr(null);
                    ((ParagraphSupportedStyle) style).setParagraphProperties(index);
                } else {
                    close();
                }
            } else if (XML.Tag.w_tblPr.equals(uri, qName)) {
                if (style instanceof TableSupportedStyle) {
                    TableProperties tblPr = new TableProperties();
                    read_tblPr(tblPr);
                    int index = doc.getPropertiesPool().addTableProperties(tblPr);
                    ((TableSupportedStyle) style).setTableProperties(index);
                } else {
                    close();
                }
             } else if (XML.Tag.w_trPr.equals(uri, qName)) {
                 if (style instanceof TableSupportedStyle) {
                     TableRowProperties trPr = new TableRowProperties();
                     read_trPr(trPr);
                     int index = doc.getPropertiesPool().addTableRowProperties(trPr);
                     ((TableSupportedStyle) style).setTableRowProperties(index);
                 } else {
                     close();
                 }
             } else if (XML.Tag.w_tcPr.equals(uri, qName)) {
                 if (style instanceof TableSupportedStyle) {
                     TableCellProperties tcPr = new TableCellProperties();
                     read_tcPr(tcPr);
                     int index = doc.getPropertiesPool().addTableCellProperties(tcPr);
                     ((TableSupportedStyle) style).setTableCellProperties(index);
                 } else {
                     close();
                 }
            } else if (XML.Tag.w_tblStylePr.equals(uri, qName)) {
                if (style instanceof TableSupportedStyle) {
                    read_tblStylePr((TableSupportedStyle) style);
                } else {
                    close();
                }
            } else {
                skip(uri, qName);
            }
        }

        // Styles are stored by mapping ID, and the pool indices of their property groups are kept
        // on the style.
        doc.getPropertiesPool().addStyle(styleID, style);
    }

    private void read_styles() throws IOException, XmlPullParserException {
        int startLevel = parser.getDepth();
        while (nextAndCheck(startLevel, XML.Tag.w_styles)) {
            final String uri = parser.getNamespace();
            final String qName = parser.getName();
            // Each w:style is closed after read_style returns, and any other child of w:styles is
            // skipped.
            if (XML.Tag.w_style.equals(uri, qName)) {
                read_style();
                close();
            } else {
                skip();
            }
        }
    }

    private Tab read_tab() throws IOException, XmlPullParserException {
        Tab tab = new Tab();

        if(isAttributeDefined(XML.Attr.w_val)){
            String str = getAttributeValue(XML.Attr.w_val);
            // An alignment string not found in ALIGN_STR leaves the Tab's default alignment.
            for(int i=0; i < ITabValue.ALIGN_STR.length; i++){
                if(ITabValue.ALIGN_STR[i].equals(str)){
                    tab.setAlignment(i);
                    break;
                }
            }
        }

        // When the alignment index is 6 the leader attribute is not read at all.
        if(tab.getAlignment() != 6){
            if(isAttributeDefined(XML.Attr.w_leader)){
                String str = getAttributeValue(XML.Attr.w_leader);
                for(int i=0; i<ITabValue.LEAD_STR.length; i++){
                    if(ITabValue.LEAD_STR[i].equals(str)){
                        tab.setLeader(i);
                        break;
                    }
                }
            }
        }

        // -1 from parseInteger is taken as "no position", so a position of -1 is also ignored.
        if(parseInteger(XML.Attr.w_pos)!=-1){
            tab.setPosition(parseInteger(XML.Attr.w_pos));
        }

        return tab;
    }

    private TableWidth read_tableWidth() throws IOException, XmlPullParserException {
        TableWidth temp_tblw = new TableWidth();
        // -1 is treated as an absent w:w and leaves the width value at its default.
        int temp_int = parseInteger(XML.Attr.w);
        if (temp_int != -1) {
            temp_tblw.set_value(temp_int);
        }

        String temp_str = getAttributeValue(XML.Attr.w_type);
        if (temp_str != null) {
            // The type index is the position of the exact name in W_TYPE_NAME. An unknown name
            // leaves the type at its default.
            for(int i=0; i<ITableValue.W_TYPE_NAME.length; i++){
                if (ITableValue.W_TYPE_NAME[i].equals(temp_str)) {
                    temp_tblw.set_type(i);
                    break;
                }
            }
        }

        return temp_tblw;
    }

    /**
     * Tabs are added in document order, and children other than w:tab are skipped.
     */
    private Tabs read_tabs() throws IOException, XmlPullParserException {
        Tabs tabs = new Tabs();

        int startLevel = parser.getDepth();
        while (nextAndCheck(startLevel, XML.Tag.w_tabs)) {
            final String uri = parser.getNamespace();
            final String qName = parser.getName();
            if (XML.Tag.w_tab.equals(uri, qName)) {
                tabs.addTab(read_tab());
                close();
            } else {
                skip();
            }
        }
        return tabs;
    }

    private void read_tbl(Story.Element parent) throws IOException, XmlPullParserException {
        // The branch is attached to its parent before any rows are read, so read_tr adds its rows
        // under this element and the grid code can walk them.
        Story.BranchElement e = parent.getStory().createBranchElement(XML.Tag.w_tbl, parent);
        parent.add(e);

        TableProperties tblPr = new TableProperties();
        int startLevel = parser.getDepth();
        while (nextAndCheck(startLevel, XML.Tag.w_tbl)) {
            final String uri = parser.getNamespace();
            final String qName = parser.getName();

            if (XML.Tag.w_tblGrid.equals(uri, qName)) {
                read_tblGrid(tblPr);
            } else if (XML.Tag.w_tblPr.equals(uri, qName)) {
                read_tblPr(tblPr);
            } else if (XML.Tag.w_tr.equals(uri, qName)) {
                read_tr(e);
            } else {
                skip(uri, qName);
            }
        }

        // no grid given: derive the column widths from the cell widths of the rows
        if (tblPr.get(TableProperties.GRID) == null) {

            // With no w:tblGrid, column widths are rebuilt from cell widths. Each row writes its
            // running width total at the grid index where each cell ends. A later row overwrites
            // what an earlier row wrote at the same index, and an index no cell ends on stays 0.
            int csWidth = 0; // cumulative width of the cells
            int colSpan = 0;

            int[] widthArray = null;
            int nrRow = e.getElementCount();
            for (int i = 0; i < nrRow; i++) {
                Story.Element rowElem = e.getElement(i);
                // The last child of each row is left out of the cell count, so every row must end
                // with one non-cell element.
                int nrTc = rowElem.getElementCount() - 1;

                // The array size is fixed by the sum of grid spans in the first row only. A later
                // row whose spans add up to more than that would index past the end of widthArray.
                if (i == 0) {
                    for (int j = 0; j < nrTc; j++) {
                        Story.Element tcElem = rowElem.getElement(j);
                        int attrs = tcElem.getAttributes();
                        TableCellProperties tcPr = tcElem.getDocument().getPropertiesPool().getTableCellProperties(attrs);
                        colSpan += tcPr.getGridSpan(true);
                    }
                    widthArray = new int[colSpan];
                }

                csWidth = 0;
                colSpan = 0;
                for (int j = 0; j < nrTc; j++) {
                    Story.Element tcElem = rowElem.getElement(j);
                    int attrs = tcElem.getAttributes();
                    TableCellProperties tcPr = tcElem.getDocument().getPropertiesPool().getTableCellProperties(attrs);
                    int gridSpan = tcPr.getGridSpan(true);
                    int tcwVal = tcPr.getTcW(true).getValue();
                    colSpan += gridSpan;
                    csWidth += tcwVal;
                    widthArray[colSpan - 1] = csWidth;
                }
            }

            // Consecutive boundaries become column widths. Cells (span 1, 2000) and (span 1, 3000)
            // give boundaries [2000, 5000] and columns [2000, 3000]. Cells (span 2, 4000) and
            // (span 1, 1000) give [0, 4000, 5000] and columns [0, 4000, 1000] unless another row
            // ends a cell at index 0. With no rows widthArray stays null and no grid is set.
            if (widthArray != null) {
                int[] columns = new int[widthArray.length];
                for (int i = 0; i < widthArray.length; i++) {
                    if (i == 0) {
                        columns[0] = widthArray[0];
                    } else {
                        columns[i] = widthArray[i] - widthArray[i - 1];
                    }
                }
                tblPr.setTblGrid(new TblGrid(columns));
            }
        }

        // The properties enter the pool only after the grid has been derived, so the stored entry
        // includes it. The table element holds just the pool index.
        int index = doc.getPropertiesPool().addTableProperties(tblPr);
        e.setAttributes(index);
    }

    /**
     * Border slots are 0 top, 1 left, 2 bottom, 3 right, 4 insideH, 5 insideV.
     */
    private void read_tblBorders(TableProperties tblPr) throws IOException, XmlPullParserException {
        int startLevel = parser.getDepth();
        TableBorder tblBorders = new TableBorder();
        while (nextAndCheck(startLevel, XML.Tag.w_tblBorders)) {
            final String uri = parser.getNamespace();
            final String qName = parser.getName();

            if (XML.Tag.w_top.equals(uri, qName)) {
                tblBorders.addBorder(0, read_bdr());
            } else if (XML.Tag.w_left.equals(uri, qName)) {
                tblBorders.addBorder(1, read_bdr());
            } else if (XML.Tag.w_bottom.equals(uri, qName)) {
                tblBorders.addBorder(2, read_bdr());
            } else if (XML.Tag.w_right.equals(uri, qName)) {
                tblBorders.addBorder(3, read_bdr());
            } else if (XML.Tag.w_insideH.equals(uri, qName)) {
                tblBorders.addBorder(4, read_bdr());
            } else if (XML.Tag.w_insideV.equals(uri, qName)) {
                tblBorders.addBorder(5, read_bdr());
            }
            // close() runs for every child, including names not handled above.
            close();
        }
        tblPr.setBorder(tblBorders);
    }

    private void read_tblGrid(TableProperties tblPr) throws IOException, XmlPullParserException {
        ArrayList<Integer> list = new ArrayList<Integer>();
        int startLevel = parser.getDepth();
        while (nextAndCheck(startLevel, XML.Tag.w_tblGrid)) {
            final String uri = parser.getNamespace();
            final String qName = parser.getName();

            if (XML.Tag.w_gridCol.equals(uri, qName)) {
                // A gridCol without w:w counts as width 0, so the number of columns still matches
                // the document.
                final int width = parseInteger(XML.Attr.w_w, 0);
                list.add(Integer.valueOf(width));
                close();
            } else {
                skip();
            }
        }
        // An empty grid sets nothing, which leaves GRID null and lets read_tbl derive the columns
        // from cell widths.
        if (list.size() > 0) {
            int[] columns = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                Integer temp = list.get(i);
                columns[i] = temp.intValue();
            }
            tblPr.setTblGrid(new TblGrid(columns));
        }
    }

    /**
     * Settings are written into the given tblPr, so read_tbl can call this together with
     * read_tblGrid in either order and keep both. Values that are absent or unmatched leave their
     * fields unchanged.
     */
    private void read_tblPr(TableProperties tblPr) throws IOException, XmlPullParserException {
        int startLevel = parser.getDepth();
        while (nextAndCheck(startLevel, XML.Tag.w_tblPr)) {
            final String uri = parser.getNamespace();
            final String qName = parser.getName();

            if (XML.Tag.w_shd.equals(uri, qName)) {
                tblPr.setShade(read_shd());
                close();
            } else if (XML.Tag.w_tblStyle.equals(uri, qName)) {
                final String styleId = getAttributeValue(XML.Attr.w_val);
                // The lookup here passes false and may return -1. In that case the table keeps
                // whatever style it had.
                int tableStyleIndex = getStyleMappingID(styleId, false);
                if(tableStyleIndex != -1){
                    tblPr.setStyle(tableStyleIndex);
                }
                close();
            } else if (XML.Tag.w_tblStyleRowBandSize.equals(uri, qName)) {
                // A band size without w:val defaults to 1.
                tblPr.setRowBandSize(parseInteger(XML.Attr.w_val, 1));
                close();
            } else if (XML.Tag.w_tblStyleColBandSize.equals(uri, qName)) {
                tblPr.setColumnBandSize(parseInteger(XML.Attr.w_val, 1));
                close();
            } else if (XML.Tag.w_tblCellMar.equals(uri, qName)) {
                tblPr.setMargins(read_margins(XML.Tag.w_tblCellMar));
            } else if (XML.Tag.w_tblBorders.equals(uri, qName)) {
                read_tblBorders(tblPr);
            } else if (XML.Tag.w_tblOverlap.equals(uri, qName)) {
                // Only an exact name match sets the overlap; otherwise it stays unset.
                for(int i=0; i<ITableValue.TBLOVERLAP_NAME.length; i++){
                    String str = getAttributeValue(XML.Attr.w_val);
                    if(ITableValue.TBLOVERLAP_NAME[i].equals(str)){
                        tblPr.setOverlap(i);
                        break;
                    }
                }
                close();
            } else if (XML.Tag.w_shd.equals(uri, qName)) {
                tblPr.setShade(read_shd());
                close();
            } else if (XML.Tag.w_bidiVisual.equals(uri, qName)) {
                final boolean value = parseOnOffType(XML.Attr.w_val, false);
                tblPr.setBidiVisual(value);
                close();
            } else if (XML.Tag.w_tblW.equals(uri, qName)) {
                tblPr.setTblW(read_tableWidth());
                close();
            } else if (XML.Tag.w_jc.equals(uri, qName)) {
                String temp_str = getAttributeValue(XML.Attr.w_val);
                if (temp_str != null) {
                    // A negative index means the name was not found, and the alignment is left as
                    // is.
                    int val = getIndex(IJc.JC_NAME, temp_str);
                    if(val >= 0){
                        tblPr.setAlign(val);
                    }
                }
                close();
            } else if (XML.Tag.w_tblCellSpacing.equals(uri, qName)) {
                tblPr.setTblCellSpacing(read_tableWidth());
                close();
            } else if (XML.Tag.w_tblInd.equals(uri, qName)) {
                tblPr.setIndent(read_tableWidth());
                close();
            } else if (XML.Tag.w_tblLook.equals(uri, qName)) {
                tblPr.setLook(getAttributeValue(XML.Attr.w_val));
                close();
            } else if (XML.Tag.w_tblLayout.equals(uri, qName)) {
                for(int i=0; i<ITableValue.TBLLAYOUT_NAME.length; i++){
                    String str = getAttributeValue(XML.Attr.w_val);
                    if(ITableValue.TBLLAYOUT_NAME[i].equals(str)){
                        tblPr.setLayout(i);
                        break;
                    }
                }
                close();
            } else if (XML.Tag.w_tblpPr.equals(uri, qName)) {
                // The positioning properties go into the pool and the table keeps only their
                // index.
                final TablePositioningProperties tblpPr = read_tblpPr();
                int tblpPrInt = doc.getPropertiesPool().addTablePositioningProperties(tblpPr);
                tblPr.setTablePositioningProperties(tblpPrInt);
            } else if (XML.Tag.aml_annotation.equals(uri, qName)) {
                read_aml_annotation(tblPr);
            } else {
                skip(uri, qName);
            }
        }
    }

	public int getErrorImage(String property){
		// A key that was never stored makes get return null, and unboxing that null throws
		// NullPointerException, so callers must only ask for properties they stored with
		// putErrorImage first.
		return errorImageMap.get(property);
	}
	public void putErrorImage(String property, int id){
		errorImageMap.put(property, id);
	}
	
    public void read() throws IOException, ParseException {
    	
        try {
        	
        	// The first event must be the w:wordDocument start tag; a prolog or any other root is
        	// rejected as not WordML.
        	next();

        	// the root element must be wordDocument
        	if (parser.getEventType() != XmlPullParser.START_TAG
                    || !XML.Tag.w_wordDocument.equals(parser.getNamespace(), parser.getName())) {

                throw new IOException("This is not a wordml format.");
            }
            
            // The body story is created once, before the loop, so a document with several w:body
            // elements reads them all into this one story.
            int stid = doc.newStory(XML.Tag.w_body);

            // main read loop
            while (next() != XmlPullParser.END_DOCUMENT) {
                // Text, end tags and other events at this level are ignored; only start tags are
                // dispatched.
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                final String nsUri = parser.getNamespace();
                final String name = parser.getName();

                if (XML.Tag.w_body.equals(nsUri, name)) {
                    read_story(stid);
                }
                else if (XML.Tag.w_styles.equals(nsUri, name)) {
                    read_styles();
                }
                else if (XML.Tag.w_fonts.equals(nsUri, name)) {
                    read_fonts();
                }
                else if (XML.Tag.w_lists.equals(nsUri, name)) {
                    read_lists();
                }
                else if (XML.Tag.o_DocumentProperties.equals(nsUri, name)) {
                	read_documentProperties();
                }
                else if (XML.Tag.w_docPr.equals(nsUri, name)) {
                	read_docPr();
                }
                else {
                    skip(nsUri, name);
                }
            }
            // Positions are fixed only after the whole document is read, when every text box and
            // comment story exists.
            updatePosition();
            
            if(Debug.isDebug()) System.out.println("load completed");
        }
        catch (XmlPullParserException e) {
            // Parser errors are rethrown as IOException carrying only the message, so the original
            // stack trace is lost.
            throw new IOException(e.getMessage());
        }
	}

    /**
     * Reads a conditional table style override.
     * @throws IOException
     * @throws XmlPullParserException
     */
    private void read_tblStylePr(TableSupportedStyle tableStyle) throws IOException, XmlPullParserException {
    	
        TableStyleOverride tableStyleOverride = new TableStyleOverride();
        
        // When no override collection is attached yet, a new one is created and set on the style
        // so that later overrides land in it.
        TableStyleOverrides tableStyleOverrides = tableStyle.getTableStyleOverrides(true);
       
        if(tableStyleOverrides == null) {
        	
            tableStyleOverrides = new TableStyleOverrides();
            
            tableStyle.setTableStyleOverrides(tableStyleOverrides);
            
        }
        
        String typeStr = getAttributeValue(XML.Attr.w_type);

        // An unknown or missing w:type dumps a stack trace, consumes the whole element and
        // returns, so the override created above is thrown away and the style gets nothing for
        // this element.
        int type = getIndex(IStyleOverrideTypeValue.VAL_NAMES, typeStr);
        
        if(type < 0) {
        	Thread.dumpStack();
        	close();
        	return;
        }
        
        // The override is registered before its children are read and is then filled in place. A
        // second w:tblStylePr of the same type is passed to setOverride as a new object.
        tableStyleOverrides.setOverride(type, tableStyleOverride);
        
        final int depth = parser.getDepth();
        
        // check tag
        while (nextAndCheck(depth, XML.Tag.w_tblStylePr)) {
        	
            String nsUri = parser.getNamespace();
            String name = parser.getName();

            if(XML.Tag.w_rPr.equals(nsUri, name)) {
            	
                int runProperties = read_rPr();
                tableStyleOverride.setRunProperties(runProperties);
                
            }
            else if(XML.Tag.w_pPr.equals(nsUri, name)) {
            	
                int paragraphProperties = read_pPr(null);
                
                tableStyleOverride.setParagraphProperties(paragraphProperties);
                
            }
            else if(XML.Tag.w_tblPr.equals(nsUri, name)) {
            	
                TableProperties tableProperties = new TableProperties();
                read_tblPr(tableProperties);
                // Table, row and cell properties are stored in the document pool, and the override
                // keeps only the returned pool index.
                int tablePropertiesIndex = doc.getPropertiesPool().addTableProperties(tableProperties);
                tableStyleOverride.setTableProperties(tablePropertiesIndex);
                
            }
            else if(XML.Tag.w_trPr.equals(nsUri, name)) {
            	
                TableRowProperties tableRowProperties = new TableRowProperties();
                read_trPr(tableRowProperties);
                int tableRowPropertiesIndex = doc.getPropertiesPool().addTableRowProperties(tableRowProperties);
                tableStyleOverride.setTableRowProperties(tableRowPropertiesIndex);
                
            }
            else if(XML.Tag.w_tcPr.equals(nsUri, name)) {

                TableCellProperties tableCellProperties = new TableCellProperties();
                read_tcPr(tableCellProperties);
                int tableCellPropertiesIndex = doc.getPropertiesPool().addTableCellProperties(tableCellProperties);
                tableStyleOverride.setTableCellProperties(tableCellPropertiesIndex);

            }
            else {
                skip(nsUri, name);
            }
        }
    }
    
    /**
     * Reads floating table positioning properties.
     * @throws XmlPullParserException
     * @throws IOException
     */
    private TablePositioningProperties read_tblpPr() throws IOException, XmlPullParserException {
    	
      TablePositioningProperties tablePositingProperties = new TablePositioningProperties();
        
        int leftFromText = parseInteger(XML.Attr.w_leftFromText);
        
        // Throughout this method -1 from parseInteger means the attribute is left unset, so a
        // literal -1 distance or offset is never stored.
        if(leftFromText != -1) {
        	
        	tablePositingProperties.setLeftFromText(leftFromText);
        	
        }
        
        int rightFromText = parseInteger(XML.Attr.w_rightFromText);
        
        if(rightFromText != -1) {
        	
        	tablePositingProperties.setRightFromText(rightFromText);
        	
        }
        
        int topFromText = parseInteger(XML.Attr.w_topFromText);

        if(topFromText != -1) {
        	
        	tablePositingProperties.setTopFromText(topFromText);

        }

        int bottomFromText = parseInteger(XML.Attr.w_bottomFromText);
        
        if(bottomFromText != -1) {
        	
        	tablePositingProperties.setBottomFromText(bottomFromText);
        	
        }
       
        String vertAnchor = getAttributeValue(XML.Attr.w_vertAnchor);
        
        if(vertAnchor != null) {
        	
            // A name not found in ANCHOR_NAME leaves the anchor at its default. The array index is
            // the stored value.
            for(int vAnchor = 0; vAnchor < IAnchor.ANCHOR_NAME.length; vAnchor++) {
            	
                if(IAnchor.ANCHOR_NAME[vAnchor].equals(vertAnchor)) {
                	
                	tablePositingProperties.setVAnchorValue(vAnchor);
                    break;
                    
                }
            }
        }

        String horzAnchor = getAttributeValue(XML.Attr.w_horzAnchor);
        
        if(horzAnchor != null) {
        	
            for(int hAnchor = 0; hAnchor < IAnchor.ANCHOR_NAME.length; hAnchor++) {
            	
                if(IAnchor.ANCHOR_NAME[hAnchor].equals(horzAnchor)) {
                	
                	tablePositingProperties.setHAnchorValue(hAnchor);
                    break;
                    
                }
            }
        }
        
        int tblpX = parseInteger(XML.Attr.w_tblpX);
        
        if(tblpX != -1) {
        	
        	tablePositingProperties.setTblpX(tblpX);
            
        }
        
        String tblpXSpec = getAttributeValue(XML.Attr.w_tblpXSpec);
        
        if(tblpXSpec != null) {
        	
            for(int xSpec = 0; xSpec < IAlign.X_ALIGN_NAME.length; xSpec++) {
            	
                if(IAlign.X_ALIGN_NAME[xSpec].equals(tblpXSpec)) {
                	
                	tablePositingProperties.setTblpXSpec(xSpec);
                    break;
                    
                }
            }
        }

        int tblpY = parseInteger(XML.Attr.w_tblpY);
        
        if(tblpY != -1) {
        	
        	tablePositingProperties.setTblpY(tblpY);
            
        }
        
        String tblpYSpec = getAttributeValue(XML.Attr.w_tblpYSpec);
        
        if(tblpYSpec != null) {
        	
            for(int ySpec = 0; ySpec < IAlign.Y_ALIGN_NAME.length; ySpec++) {
            	
                if(IAlign.Y_ALIGN_NAME[ySpec].equals(tblpYSpec)) {
                	
                	tablePositingProperties.setTblpYSpec(ySpec);
                    break;
                    
                }
            }
        }

        // Only attributes are read here, so close() consumes the element together with any
        // children.
        close();
        
        return tablePositingProperties;
    }
    
    /**
     * read table cell
     * 
     * @param row The parent element
     * @throws XmlPullParserException
     * @throws IOException
     */
    private void read_tc(Story.Element row) throws IOException, XmlPullParserException {
    	
        Story story = row.getStory();
        Story.BranchElement cell =
        			story.createBranchElement(XML.Tag.w_tc, row);
        // The cell is attached to the row before its content is read, so nested paragraphs and
        // tables created by read_p and read_tbl hang under it.
        row.add(cell);
        
        TableCellProperties tableCellProperties = new TableCellProperties();
        
        final int depth = parser.getDepth();
        
        while (nextAndCheck(depth, XML.Tag.w_tc)) {
        	
            String nsUri = parser.getNamespace();
            String name = parser.getName();

            if(XML.Tag.w_tcPr.equals(nsUri, name)) {
            	
                read_tcPr(tableCellProperties);
                
            }
            else if(XML.Tag.w_p.equals(nsUri, name)) {
            	
                read_p(cell);
                
            }
            else if(XML.Tag.w_tbl.equals(nsUri, name)) {
            	
            	read_tbl(cell);
            	
            }
            else {
                skip(nsUri, name);
            }
        }
        
        // Properties are pooled once, after the loop. Every w:tcPr in the cell, even a repeated
        // one, writes into the same object, and later values override earlier ones.
        int tableCellPropertiesIndex = doc.getPropertiesPool().addTableCellProperties(tableCellProperties);
        
        cell.setAttributes(tableCellPropertiesIndex);

    }

    /**
     * read table cell borders
     * 
     * @param tableCellProperties
     * 
     * @throws IOException
     * @throws XmlPullParserException
     */
    private void read_tcBorders(TableCellProperties tableCellProperties) throws IOException, XmlPullParserException {

        final int depth = parser.getDepth();
        
        TableCellBorder tableCellBorders = new TableCellBorder();
        
        while (nextAndCheck(depth, XML.Tag.w_tcBorders)) {
        	
            final String nsUri = parser.getNamespace();
            final String name = parser.getName();

            if(XML.Tag.w_top.equals(nsUri, name)) {
            	
            	Border borderProperties = read_bdr();
            	
                // Border slots are fixed: 0 top, 1 left, 2 bottom, 3 right, 4 insideH, 5 insideV,
                // 6 tl2br, 7 tr2bl. A repeated side calls addBorder again with the same slot.
                tableCellBorders.addBorder(0, borderProperties);
            	
            }
            else if(XML.Tag.w_left.equals(nsUri, name)) {
            	
            	Border borderProperties = read_bdr();
            	
                tableCellBorders.addBorder(1, borderProperties);
                
            }
            else if(XML.Tag.w_bottom.equals(nsUri, name)) {
            	
            	Border borderProperties = read_bdr();
            	
                tableCellBorders.addBorder(2, borderProperties);
                
            }
            else if(XML.Tag.w_right.equals(nsUri, name)) {
            	
            	Border borderProperties = read_bdr();
            	
                tableCellBorders.addBorder(3, borderProperties);
                
            }
            else if(XML.Tag.w_insideH.equals(nsUri, name)) {
            	
            	Border borderProperties = read_bdr();
            	
                tableCellBorders.addBorder(4, borderProperties);
                
            }
            else if(XML.Tag.w_insideV.equals(nsUri, name)) {
            	
            	Border borderProperties = read_bdr();
            	
                tableCellBorders.addBorder(5, borderProperties);
                
            }
            else if(XML.Tag.w_tl2br.equals(nsUri, name)) {
            	
            	Border borderProperties = read_bdr();
            	
                tableCellBorders.addBorder(6, borderProperties);
                
            }
            else if(XML.Tag.w_tr2bl.equals(nsUri, name)) {
            	
            	Border borderProperties = read_bdr();
            	
                tableCellBorders.addBorder(7, borderProperties);
                
            }

            // close() runs after every child, including unrecognised ones, so unknown border
            // elements are consumed here without the skip debug message.
            close();
        }
        

        tableCellProperties.setBorder(tableCellBorders);
        
    }

    /**
     * read table cell properties
     * 
     * @param tableCellProperties
     * 
     * @throws IOException 
     * @throws XmlPullParserException
     */
    private void read_tcPr(TableCellProperties tableCellProperties) throws IOException, XmlPullParserException {

        final int depth = parser.getDepth();
        
        while (nextAndCheck(depth, XML.Tag.w_tcPr)) {
        	
            final String nsUri = parser.getNamespace();
            final String name = parser.getName();

            if(XML.Tag.w_gridSpan.equals(nsUri, name)) { // colspan
            	
                // A missing w:val gives a span of 1.
                tableCellProperties.setGridSpan(parseInteger(XML.Attr.w_val, 1));
                
                close();
                
            }
            else if(XML.Tag.w_vmerge.equals(nsUri, name)) { //rowspan
            	
                String vmerge = getAttributeValue(XML.Attr.w_val); 
                
                // Only the exact value "restart" starts a merge. A missing attribute or any other
                // value, including a different case, means Continue.
                if(vmerge != null && vmerge.equals("restart")) {
                	
                	tableCellProperties.setVmerge(TableCellProperties.Vmerge.Restart);
                	
                } else {
                	
                    tableCellProperties.setVmerge(TableCellProperties.Vmerge.Continue);
                    
                }
                
                close();
                
            }
            else if(XML.Tag.w_shd.equals(nsUri, name)) {
            	
                tableCellProperties.setShade(read_shd());
                
                close();
                
            }
            else if(XML.Tag.w_tcMar.equals(nsUri, name)) {

                Margins margins = read_margins(XML.Tag.w_tcMar);
                
                tableCellProperties.setMargins(margins);
                
                close();
                
            }
            else if(XML.Tag.w_vAlign.equals(nsUri, name)) {
            	
                boolean isVAlignValue = false;
                
                String align = getAttributeValue(XML.Attr.w_val);
                
                // The labelled block lets a match leave both the loop and the null check in one
                // break.
                check_valign:{
                	
                	if(align != null){
                		
                        for (int i = 0; i < IVerticalJc.VERTICAL_JC_NAME.length; i++) {
                        	
                            if (align.equals(IVerticalJc.VERTICAL_JC_NAME[i])) {
                            	
                                tableCellProperties.setValign(i);
                                isVAlignValue = true;
                                break check_valign;
                                
                            }
                        }
                    }
                }
                
                // A missing w:val or a name not in VERTICAL_JC_NAME stores 3.
                if(!isVAlignValue) {
                	
                	tableCellProperties.setValign(3);
                	
                }
                
                close();
                
            }
            else if(XML.Tag.w_hmerge.equals(nsUri, name)) { //colspan
            	
                String hmerge = getAttributeValue(XML.Attr.w_val);
                
                if(hmerge != null && hmerge.equals("restart")) {
                	
                	// Horizontal merge uses the same Vmerge constants, with the same rule that
                	// only "restart" starts a merge.
                	tableCellProperties.setHmerge(TableCellProperties.Vmerge.Restart);
                	
                } else {
                	
                    tableCellProperties.setHmerge(TableCellProperties.Vmerge.Continue);
                    
                }
                
                close();
                
            }
            else if(XML.Tag.w_cnfStyle.equals(nsUri, name)) {
            	
                String cnfStyle = getAttributeValue(XML.Attr.w_val);
                
                if(cnfStyle != null) {
                	
                	tableCellProperties.setCnfStyle(cnfStyle);
                	
                }
                
                close();
                
            }
            else if(XML.Tag.w_tcW.equals(nsUri, name)) {

            	TableWidth tableWidth = read_tableWidth();

            	tableCellProperties.setTcW(tableWidth);

            	close();
            } 
            else if(XML.Tag.w_tcBorders.equals(nsUri, name)) { 
            	// read_tcBorders loops until its own end tag, so no close() follows here; the same
            	// holds for aml_annotation below.
            	read_tcBorders(tableCellProperties);
            }
            else if(XML.Tag.w_noWrap.equals(nsUri, name)) {
            	
                tableCellProperties.setNoWrap(true);
                
                close();
            	
            }
            else if(XML.Tag.w_tcFitText.equals(nsUri, name)) {
            	
                tableCellProperties.setTCFitText(true);
                
                close();
            	
            }
            else if(XML.Tag.w_gridCol.equals(nsUri, name)) {
            	
            	int gridCol  = parseInteger(XML.Attr.w_val);
            	
            	// -1 is treated as absent, so an explicit value of -1 is never stored.
            	if(gridCol != -1) {
            		
                	tableCellProperties.setGridCol(gridCol);
                	
            	}
                
            	close();
            	
            }
            else if(XML.Tag.aml_annotation.equals(nsUri, name)) {
            	
                read_aml_annotation(tableCellProperties);
                
            }
            else {
                skip(nsUri, name);
            }
        }
    }
    
    /**
     * Reads text box and put the text into the story of the shape.
     * <p>
     * &lt;v:textbox&gt; <br>
     *   &lt;w:txbxContent&gt;<br>
     *     &lt;w:p ...&gt;<br>
     *        ......<br>
     *     &lt;w:p ...&gt;<br>
     *   &lt;/w:txbxContent&gt;<br>
     * &lt;/v:textbox&gt;<br>
     * 
     * @param sp the text box shape
     */
    private void read_textbox(IShape sp, RunProperties run) throws IOException, XmlPullParserException {
    	
        // A null shape returns without consuming anything, so the parser is still on the v:textbox
        // start tag and the caller must skip the element.
        if(sp == null) {
        	
            return;
            
        }
        
        // The inset margins are applied only when the VML was not preprocessed; otherwise the
        // shape's text format is left exactly as it is.
        if (isVMLPreprocessed == false) {
        	
            String inset = getAttributeValue(XML.Attr.inset);
            
            // calculate the margin
            int[] margins = convertInsetValues(inset);
            
            TextFormat textFormat = sp.getTextFormat();
            
            // A constant or absent format is replaced by a fresh TextFormat rather than changed in
            // place, so any other settings of a constant format are not carried into the new one.
            if(textFormat == null || textFormat.isConstant()){
            	
            	textFormat = new TextFormat();
            	
            }

            // reorder the inset values for the Insets constructor
            textFormat.setMargin(new java.awt.Insets(
            		margins[1], margins[0], margins[3], margins[2]));
            
            sp.setTextFormat(textFormat);
            
        }
        
        // make the Text Box Stories
        final int depth = parser.getDepth();
        
        while (nextAndCheck(depth, XML.Tag.v_textbox)) {
        	
            final String nsUri = parser.getNamespace();
            final String name = parser.getName();

            // Each w:txbxContent gets its own story and its own DrawingClientTextBox. With several
            // in one text box, the shape keeps only the last client text box, but every story ID
            // is added to the run. The run must be non-null whenever this branch is reached.
            if(XML.Tag.w_txbxContent.equals(nsUri, name)) {
            	
            	// create a new textbox content story
            	int textBoxStory = doc.newStory(XML.Tag.w_txbxContent);
            	
                DrawingClientTextBox clientTextBox = new DrawingClientTextBox(sp);
                
                // Sets the containing story to the client textbox
                clientTextBox.setTextBoxStory(textBoxStory);
                
                // Sets the client textbox to the shape.
                (sp).setClientTextbox(clientTextBox);
                
                read_story(textBoxStory);
                
                // Adds a textbox story of the drawing element.
                run.addStoryID(textBoxStory);
                
            } else {
                skip(nsUri, name);
            }

        }
    }

    /**
     * read table row
     * 
     * @param table
     * @throws IOException
     * @throws XmlPullParserException
     */
    private void read_tr(Story.Element table) throws IOException, XmlPullParserException {
        
        Story story = table.getStory();
        
        // The row is attached to the table before its cells are read, and its properties are
        // pooled only after the end tag.
        Story.BranchElement row = story.createBranchElement(XML.Tag.w_tr, table);
        
        table.add(row);
        
        // create new properties
		TableRowProperties tableRowProperties = new TableRowProperties();
        
        final int depth = parser.getDepth();
        
        while (nextAndCheck(depth, XML.Tag.w_tr)) {
        	
            final String nsUri = parser.getNamespace();
            final String name = parser.getName();

            if(XML.Tag.w_trPr.equals(nsUri, name)) {

                read_trPr(tableRowProperties);
                
            }
            else if(XML.Tag.w_tc.equals(nsUri, name)) {
            	
                read_tc(row);
                
            }
            else {

                skip(nsUri, name);
                
            }
        }
        
        int tableRowPropertiesIndex = doc.getPropertiesPool().addTableRowProperties(tableRowProperties);
        
        row.setAttributes(tableRowPropertiesIndex);
    }

    /**
     * read table row properties
     * 
     * @param tableRowProperties
     * @throws IOException 
     * @throws XmlPullParserException
     */
    private void read_trPr(TableRowProperties tableRowProperties) throws IOException, XmlPullParserException {
        final int depth = parser.getDepth();
        
        while (nextAndCheck(depth, XML.Tag.w_trPr)) {
        	
            final String nsUri = parser.getNamespace();
            final String name = parser.getName();

            if(XML.Tag.w_gridBefore.equals(nsUri, name)) {
            	
                // A missing w:val gives 0.
                int gridBefore = parseInteger(XML.Attr.w_val, 0);

                tableRowProperties.setGridBefore(gridBefore);
                
                close();
                
            }
            else if(XML.Tag.w_trHeight.equals(nsUri, name)) {

            	RowHeight rowHeight = new RowHeight();
            	
                String hRule = getAttributeValue(XML.Attr.w_h_rule);
                
                // An h-rule not in H_RULE_NAME, or a missing one, leaves the rule at its RowHeight
                // default.
                for(int i = 0; i < IHeightRule.H_RULE_NAME.length; i++) {
                	
                    if(IHeightRule.H_RULE_NAME[i].equals(hRule)) {
                    	
                    	rowHeight.setRule(i);
                        break;
                        
                    } 
                }
                
                String height = getAttributeValue(XML.Attr.w_val);
                
                if(height != null) {                	

                	// The height is parsed only when the attribute exists, and zero, negative or
                	// unparsable values (which fall back to 0) keep the default height. A
                	// RowHeight is still stored even when neither attribute is present.
                	int rowHeightPT = parseInteger(XML.Attr.w_val, 0);
                	
                	if(rowHeightPT > 0) {
                		
                		rowHeight.setHeight(rowHeightPT);
                		
                	}                	
                }
                
                tableRowProperties.setHeight(rowHeight);
                
                close();
                
            }
            else if(XML.Tag.w_gridAfter.equals(nsUri, name)) {
            	
            	int gridAfter = parseInteger(XML.Attr.w_val);
            	
            	if(gridAfter != -1) {
            		
                	tableRowProperties.setGridAfter(gridAfter);
                	
            	}
            	
                close();
                
            }
            else if(XML.Tag.w_divId.equals(nsUri, name)) {
            	
            	int divId = parseInteger(XML.Attr.w_val);
            	
            	if(divId != -1) {
                	
                	tableRowProperties.setDivId(divId);
                	
            	}
            	
                close();
                
            }
            else if(XML.Tag.w_wBefore.equals(nsUri, name)) {
            	
                TableWidth wBefore = read_tableWidth();
                
                tableRowProperties.setWBefore(wBefore);

                close();
            }
            else if(XML.Tag.w_wAfter.equals(nsUri, name)) {
            	
                TableWidth wAfter = read_tableWidth();
                
                tableRowProperties.setWAfter(wAfter);
                
                close();
                
            }
            else if(XML.Tag.w_cantSplit.equals(nsUri, name)) {
            	
                tableRowProperties.setCantSplit(true);
                
                close();
                
            }
            else if(XML.Tag.w_tblHeader.equals(nsUri, name)) {
            	
                tableRowProperties.setTblHeader(true);
                
                close();
                
            }
            else if(XML.Tag.w_cnfStyle.equals(nsUri, name)) {
            	
                String cnfStyle = getAttributeValue(XML.Attr.w_val);
                
                if(cnfStyle != null) {
                	
                	tableRowProperties.setCnfStyle(cnfStyle);
                    
                }
                
                close();
                
            }
            else if(XML.Tag.w_jc.equals(nsUri, name)) {
            	
                String jc = getAttributeValue(XML.Attr.w_val);
                
                if(jc != null) {
                	
                    // A justification name not in JC_NAME is ignored.
                    int index = getIndex(IJc.JC_NAME, jc);
                    
                    if(index >= 0) {
                    	
                    	tableRowProperties.setAlign(index);
                        
                    }
                }
                
                close();
                
            }
            else if(XML.Tag.w_tblCellSpacing.equals(nsUri, name)) {
            	
                TableWidth tableCellSpacing = read_tableWidth();
                
                tableRowProperties.setTblCellSpacing(tableCellSpacing);
                
                close();
                
            }
            else if(XML.Tag.aml_annotation.equals(nsUri, name)) {
            	
                read_aml_annotation(tableRowProperties);
                
            }
            else {
                skip(nsUri, name);
            }
        }
    }

    // story types: 1 = odd, 2 = even, 4 = first page
    private void setHdrFtrInSectPr(SectionProperties sectPr, int stid) {
        
        // The story must be a HdrFtrStory or the cast throws ClassCastException. A root tag of
        // w:hdr selects the header slot, and any other tag selects the footer slot.
        HdrFtrStory story = (HdrFtrStory)doc.getStory(stid);
        
    	int hdrType = story.getType();
    	
    	if (hdrType == 1) {
    		
    		if ((story.getRootElement().getTag().equals(XML.Tag.w_hdr)))
    			sectPr.setHeaderOddStoryID(stid);
    		
    		else
    			sectPr.setFooterOddStoryID(stid);
    		
    	} else if (hdrType == 2) {
    		
    		if ((story.getRootElement().getTag().equals(XML.Tag.w_hdr)))
    			sectPr.setHeaderEvenStoryID(stid);
    		
    		else
    			sectPr.setFooterEvenStoryID(stid);
    		
    	} else if (hdrType == 4) {
    		
    		if ((story.getRootElement().getTag().equals(XML.Tag.w_hdr)))
    			sectPr.setHeaderFirstStoryID(stid);
    		
    		else
    			sectPr.setFooterFirstStoryID(stid);
    		
    	} else{
    	
    		// Any type other than 1, 2 or 4 leaves the section properties unchanged; the message
    		// is printed only in debug mode.
    		if(Debug.isDebug()) System.err.println("\ud5e4\ub354 \ud48b\ud130 type\uc774 \uc798\ubabb\ub428!");
    		
    	}
    }
    
    /**
     * Sets the run type on the run properties of the element.
     * 
     * @param el
     * @param type
     */
    private void setRunType(Story.Element el, int type) {
    	int attrset = el.getAttributes();
    	
    	// get pool
    	Story story = el.getStory();
    	Document document = story.getDocument();
    	PropertiesPool pool = document.getPropertiesPool();

		// -1 means the element has no run properties yet, so a new set holding only the run type
		// is pooled.
		if(attrset != -1) {
			
			RunProperties run = pool.getRunProperties(attrset);
			
			if(run != null)	{
				// The pooled properties may be shared by other elements, so a clone is changed and
				// pooled as a new entry. If the pool returns null for the index, the element is
				// left untouched and the type is not set.
				run = (RunProperties)run.clone();
				run.setRunType(type);
				el.setAttributes(pool.addRunProperties(run));
			}
   	
		} else {
			
			RunProperties run = new RunProperties();
			run.setRunType(type);
			el.setAttributes(pool.addRunProperties(run));
			
		}
	
    }
    
    
    private void skip() throws XmlPullParserException, IOException {
    	skip(null, null);
    }
    
    /**
     * The element is always consumed by close(). The message is logged only in debug mode and only
     * when both names are known, so skip() logs nothing.
     */
    private void skip(String nsUri, String tag) throws XmlPullParserException, IOException {
    	if(Debug.isDebug()){
    		if(nsUri != null && tag != null)
    			System.out.println("Skip : " + nsUri + ":" + tag);
    	}
    	
    	close();
    }
    
    private void updateElementPosition(Story story) {
        // Every leaf's position is updated in document order before the element buffer is rebuilt
        // from the root, so the buffer is built after all leaves are updated.
        ElementIterator it = new ElementIterator(story.getRootElement());
        Story.Element el;
        
        while ((el = it.next()) != null) {
        	
            if (el instanceof Story.LeafElement) {
            	
                ((Story.LeafElement) el).updatePosition();
                
            }
        }

        story.createElementBuffer(story.getRootElement());
        
    }
    
    private void updatePosition() {
        
        // Only the main story and the text box, FntEnt and comment groups are repositioned here.
        int stid = doc.getMainStory();      
        updateElementPosition(doc.getStory(stid));
        
        // getStoryIDs is called twice, once for the null check and once for the loop, and a null
        // result skips the group.
        if(doc.getStoryIDs(doc.getTextBoxStories()) != null) {
        	for(int tbs : doc.getStoryIDs(doc.getTextBoxStories())) {
        		updateElementPosition(doc.getStory(tbs));
        	}
        }
        
        if(doc.getStoryIDs(doc.getFntEntStories()) != null) {
        	for(int fns : doc.getStoryIDs(doc.getFntEntStories())) {
        		updateElementPosition(doc.getStory(fns));
        	}
        }
        
        if(doc.getStoryIDs(doc.getCommentStories()) != null) {
        	for(int cmt : doc.getStoryIDs(doc.getCommentStories())) {
        		CommentStory cmtStory = (CommentStory)doc.getStory(cmt);
        		updateElementPosition(cmtStory);
        		// Comment stories also update their own position after their elements have been
        		// repositioned.
        		cmtStory.updatePosition();
        	}
        }
    }
}
