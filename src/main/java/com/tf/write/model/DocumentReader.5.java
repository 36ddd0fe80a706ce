package com.tf.write.model;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.write.constant.IDelimiterSymbols;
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
import java.io.IOException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a WordprocessingML XML stream with a pull parser and builds the stories, lists and
 * properties of a Document. Each read_ method starts on an element's start tag and consumes its
 * content.
 */
public final class DocumentReader {

    /** document reader */
    private Document doc;

    /** xml pull parser */
    private XmlPullParser parser;

    /**
     * ID of the header story being read, or -1 when no header is being read. Only read_hdr sets
     * it; footers leave it at -1.
     */
    private int curHdrFtrStoryID = -1;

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
                // A name that is not a number falls back to getErrorImage. An index of -1 from
                // either path leaves the blip without an image index.
                index = Integer.parseInt(str);
            } catch(NumberFormatException ex) {
                // not a numbered image: use the error image index instead
                index = getErrorImage(str);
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

        // This runs once per paragraph, after the closing run has been added.
        initFieldValues();
    }
}
