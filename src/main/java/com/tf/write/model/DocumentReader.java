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

public final class DocumentReader {

    private XmlPullParser parser;
    private Document doc;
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
}
