package com.tf.write.model;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.vml.DrawingVmlStyleUtils;
import com.tf.drawing.vml.model.Fill;
import com.tf.drawing.vml.model.Stroke;
import com.tf.drawing.vml.util.VmlConvertUtil;
import com.tf.write.constant.IJc;
import com.tf.write.constant.ITabValue;
import com.tf.write.constant.ITableValue;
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
import java.io.IOException;
import java.util.ArrayList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class DocumentReader {

    private XmlPullParser parser;
    private Document doc;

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
                Integer temp = (Integer) list.get(i);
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
}
