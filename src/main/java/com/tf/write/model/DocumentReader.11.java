package com.tf.write.model;
import com.tf.awt.Insets;
import com.tf.base.Debug;
import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.write.constant.IAlign;
import com.tf.write.constant.IAnchor;
import com.tf.write.constant.IHeightRule;
import com.tf.write.constant.IJc;
import com.tf.write.constant.IStyleOverrideTypeValue;
import com.tf.write.constant.IVerticalJc;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TablePositioningProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.properties.TableStyleOverride;
import com.tf.write.model.properties.TableSupportedStyle;
import com.tf.write.model.struct.RowHeight;
import com.tf.write.model.struct.TableCellBorder;
import com.tf.write.model.struct.TableStyleOverrides;
import com.tf.write.util.ElementIterator;
import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a WordML document from the parser and builds its stories and properties.
 */
public final class DocumentReader {

    private final boolean isVMLPreprocessed;
    private HashMap<String, Integer> errorImageMap = new HashMap<String, Integer>();
    private Document doc = null;
    private XmlPullParser parser = null;

	public int getErrorImage(String property){
		// A key that was never stored makes get return null, and unboxing that null throws
		// NullPointerException, so callers must only ask for properties they stored with
		// putErrorImage first.
		return (Integer)errorImageMap.get(property);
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
            textFormat.setMargin(new com.tf.awt.Insets(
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
