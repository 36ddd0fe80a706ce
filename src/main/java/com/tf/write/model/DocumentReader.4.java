package com.tf.write.model;
import com.tf.awt.geom.Point2D;
import com.tf.base.Debug;
import com.tf.common.openxml.OpenXMLUtil;
import com.tf.common.util.DateUtil;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.vml.im.types.ST_ColorType;
import com.tf.drawing.openxml.vml.im.types.ST_Double;
import com.tf.drawing.vml.DrawingVmlStyleUtils;
import com.tf.drawing.vml.model.Fill;
import com.tf.write.constant.IDelimiterSymbols;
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
import java.io.IOException;
import java.text.ParseException;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class DocumentReader {
    private XmlPullParser parser;
    private Document doc;
    private boolean isResultField = false;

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
}
