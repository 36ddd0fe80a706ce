package com.tf.write.filter.doc.xmlcontrol;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.AtnInfo;
import com.tf.write.filter.doc.FieldInfo;
import com.tf.write.filter.doc.TableInfo;
import com.tf.write.filter.doc.TblStack;
import com.tf.write.filter.doc.TextOfOffset;
import com.tf.write.filter.doc.Util;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.SHD;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.filter.doc.structure.TC;
import com.tf.write.filter.xmlmodel.aml.HCellPropContent;
import com.tf.write.filter.xmlmodel.aml.HPropDeletion;
import com.tf.write.filter.xmlmodel.aml.HPropFormatting;
import com.tf.write.filter.xmlmodel.aml.HPropInsertion;
import com.tf.write.filter.xmlmodel.aml.HTablePropContent;
import com.tf.write.filter.xmlmodel.aml.HTblRowPropContent;
import com.tf.write.filter.xmlmodel.w.IParaLevelElementContainer;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_tbl;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_tblPrEx;
import com.tf.write.filter.xmlmodel.w.W_tc;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_textFlow;
import com.tf.write.filter.xmlmodel.w.W_tr;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import com.tf.write.filter.xmlmodel.w.W_wAfter;
import com.tf.write.filter.xmlmodel.w.W_wBefore;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.util.Vector;

/**
 *<p>
 *This class includes controling table information.
 *This Class Extracts Table Information From WW8(DOC),
 *Sets Information into XML Construction.
 */
public class XCTable extends SepParagraph {


	//
	// Variables
	//

	private PAP __pap;
	private TAP __tap;
	private FieldInfo __fieldInfo;
	private int __textType;
	/**
	 * <p>Members for TABLE</p>
	 */
	private TextOfOffset __endText = null;
	/**
	 * Table stylie id
	 */
	private int __tableStyleId = -1;
	/**
	 * Depth of table
	 */
	private int __tblDepth = 1;
	/**
	 * if body part, it is true
	 */
	private boolean __fBody = false;

	//
	// Constructor
	//

	/**
	 * Constructs a XCTable with the data from Microsoft Word (*.doc).
	 * @param worddoc the Microsoft Word document read through the document structure
	 * @param tap table properties
	 */
	public XCTable(WordDoc worddoc, TAP tap) {
		__worddoc = worddoc;
		__tap = tap;
	}

	/**
	 * @param worddoc
	 * @param w_doc
	 * @param textType
	 */
	public XCTable(WordDoc worddoc, W_wordDocument w_doc, int textType) {
		__w_doc = w_doc;
		__worddoc = worddoc;
		__fieldInfo = new FieldInfo();

		__textType = textType;

		__pap = worddoc.getPAP();
		__tap = worddoc.getTAP();
	}


	//
	// Public
	//

	public void startTable(IParaLevelElementContainer container, TextOfOffset textOfOffset, TextOfOffset paraEndText, TextOfOffset upperLimit){

		__fBody = true;
		// The style index from the paragraph is only a fallback. set_tblPr prefers the TAP's own
		// istd, and -1 is used when neither exists.
		if (__pap.get_tableStyleInfo() != null)
		    __tableStyleId = __pap.get_tableStyleInfo().get_istd();

		__endText = separateParagraph(container, textOfOffset, paraEndText, upperLimit);
	}


	/**
	 * Parses the table properties and adds them into <i>w:tblPr</i>.
	 * @param w_tblPr the W_tblPr object to be filled the table properties
	 */
	public void start_tblPr(W_tblPr w_tblPr){
		set_tblPr(__worddoc, __tap, __tableStyleId, __fBody, w_tblPr);
	}


	/**
	 * Parses the row properties and adds them into <i>w:trPr</i>.
	 * @param w_trPr the W_trPr object to be filled the row properties
	 */
	public void start_trPr(W_trPr w_trPr){
		set_trPr(__worddoc, __tap, w_trPr, __fBody);
	}


	/**
	 * Parses the cell properties and adds them into <i>w:tcPr</i>.
	 * @param w_tcPr the W_tcPr object to be filled the cell properties
	 * @param gridCellNo the current cell number
	 */
	public void start_tcPr(W_tcPr w_tcPr, int gridCellNo){
		set_tcPr(__worddoc, __tap, __fBody, w_tcPr, gridCellNo);
	}


	//
	// Private
	//


	/**
	 * Because paragraph is mixed up Word Document,
	 * It need to separate confusing properties and text.
	 * @param container container of a table
	 * @param textOfOffset text of offset
	 * @param paraEndText paragraph end text
	 * @param upperLimit upper limit text
	 * @return the text where the table ends
	 */
	private TextOfOffset	separateParagraph(IParaLevelElementContainer container, TextOfOffset textOfOffset,
			TextOfOffset paraEndText, TextOfOffset upperLimit){

	    TblStack tblStack = new TblStack();

		while (isSepPara(textOfOffset,paraEndText,upperLimit)){

			setProperties(textOfOffset, paraEndText);

			TextOfOffset parsedEndText
				= createTable(container,tblStack,textOfOffset,paraEndText,upperLimit);

			// A paragraph outside any table ends the table run. The collected tables are flushed,
			// and the start of that paragraph is returned so the caller resumes there.
			if (parsedEndText == null){
				addTableInIAddParagraph(tblStack, container);
				return textOfOffset;
			}
			// The next paragraph begins where this one ended, and its end and normal properties
			// are fetched up to upperLimit.
			textOfOffset = paraEndText;

			paraEndText = __worddoc.getParagraphBoundTextAndSetNormalProperties(
					paraEndText, upperLimit);
		}

		// Reaching the upper limit while still inside a table flushes the collected tables here,
		// because no non-table paragraph will follow to trigger the flush.
		if (upperLimit.get_offset() == textOfOffset.get_offset()){
			addTableInIAddParagraph(tblStack, container);
		}

		return textOfOffset;
	}

	/**
	 * Get TablePropertyNode for parsing
	 * @param textOfOffset text of offset
	 * @param paraEndText paragraph end Text
	 */
	private void setProperties(TextOfOffset textOfOffset,
			TextOfOffset paraEndText) {
		__worddoc.setParaPropertiesFastsave(textOfOffset, paraEndText);

		__pap = __worddoc.getPAP();
		__tap = __worddoc.getTAP();
	}

	/**
	 * Creates Table Element.
	 * @param container container of a table
	 * @param tableStack stack of the table
	 * @param textOfOffset text of offset
	 * @param paraEndText paragraph end Text
	 * @param upperLimit upper limit text
	 * @return the paragraph end text, or null if the paragraph is not in a table
	 */
	private TextOfOffset createTable(IParaLevelElementContainer container,
			TblStack tableStack, TextOfOffset textOfOffset,
			TextOfOffset paraEndText, TextOfOffset upperLimit) {

		if (JDebug.DUMP)
			System.out.println("Table start( "  + textOfOffset.get_iPCD() + " ) : " + Integer.toHexString(textOfOffset.get_offset()) + "  end( "
				+ paraEndText.get_iPCD() + " ) : " +Integer.toHexString(paraEndText.get_offset()));

		// A null fInTable marks a paragraph outside any table, and the null return makes the
		// caller flush.
		if ( __pap.get_fInTable() != null){

			int tblDepth = __pap.get_tblDepth().intValue();

			// A drop in nesting depth closes one inner level per step: each popped level's tables
			// go into the cell that is open one level up. Going from depth 3 to depth 1 pops two
			// levels and leaves __tblDepth at 1.
			if ( tblDepth < __tblDepth){
				for (int i = 0; i < __tblDepth - tblDepth; i++)
					addTableInCell(tableStack);
				__tblDepth = tblDepth;

			} else if (tblDepth > __tblDepth){
				for (int i = 0; i < tblDepth - __tblDepth; i++)
					addTableStack(tableStack);
				__tblDepth = tblDepth;
			}

			if (__pap.get_fTtp() != null || __pap.get_fEndRow() != null){


				TableInfo tableInfo = tableStack.peek();

			    // A row whose floating position differs from the previous row's TAP starts a new
			    // table in the same level instead of extending the current one. The first row has
			    // no stored TAP, so it never splits.
			    if ((tableInfo.get_tap() != null)
			    		 && (!isEqualTablePosition(tableInfo.get_tap())))	{

			    	tableInfo.addTable();
				}

			    // The stored TAP is a clone, so the next row is compared against this row's values
			    // even if the TAP object held by worddoc is reused.
			    tableInfo.set_tap((TAP) __tap.clone());

			    controlRowEnd(tableStack, textOfOffset, paraEndText);

			} else {
				// A paragraph whose last character is 0x07, or one flagged endCell, closes the
				// current cell. Any other paragraph inside a table is appended to the still-open
				// cell.
				if (__worddoc.getSingleText(paraEndText.get_cCh() - 1) == 0x07
                         || __pap.get_endCell())
				    controlCellEnd(tableStack, textOfOffset, paraEndText);
			    else
			    	controlNormalParaInCell(tableStack, textOfOffset, paraEndText);
			}
		} else {
			return null;
		}

		return paraEndText;
	}

	/**
	 * Adds bookmark at last of <i>w:tc</i>.
	 * Get the bookmark information from the bookmark collection in docment
	 * Adds it owns cell
	 * @param w_tc
	 * @param charInfo
	 */
	protected void setBookmark(W_tc w_tc, int charInfo) {
	    AtnInfo atnInfo = __worddoc.get_AtnInfo(charInfo);
	    // The loop ends only when get_AtnInfo returns null. Entries that are not comments are
	    // consumed but add nothing to the cell.
	    while (atnInfo != null)	{
	        if (atnInfo.isComment())
	            w_tc.addParaLevelElement(XCBookmark.setParaBookmark(atnInfo));

	        atnInfo = __worddoc.get_AtnInfo(charInfo);
	    }
	}

	/**
	 * checking whether is same tablePosition or
	 * * not in table
	 * @param tap
	 * @return
	 */
	private boolean isEqualTablePosition(TAP tap){
		if (tap == null) return false;
		return	(	__pap.get_fInTable() != null
						&& __tap.isEqualTblp( tap ) ) ? true	:false;
	}

	/**
	 * Adds a table in the cell when controling <i>NestedTable</i>.
	 * @param tableStack
	 */
	private void addTableInCell(TblStack tableStack) {
		TableInfo removedInfo = tableStack.pop();
		W_tc tblCell = tableStack.peek().get__cell();

		for (int i = 0; i < removedInfo.countTbl(); i++) {
			W_tbl removedTbl = removedInfo.tblAt(i);

			if (removedTbl.count_row() > 0)
			    tblCell.addParaLevelElement(removedTbl);
		}
	}

	/**
	 * Pushes table information into table stack.
	 * @param tableStack
	 */
	private void addTableStack(TblStack tableStack) {
		tableStack.push(new TableInfo());
	}

	/**
	 * @param tableStack
	 * @param container
	 */
	private void addTableInIAddParagraph(TblStack tableStack,
			IParaLevelElementContainer container) {
		TableInfo removedInfo = tableStack.pop();

		for (int i = 0; i < removedInfo.countTbl(); i++){
			W_tbl removedTbl = removedInfo.tblAt(i);
			if (removedTbl.count_row() > 0)
			    container.addParaLevelElement(removedTbl);
		}
	}

	/**
	 * Adds <i>w:tr</i> information owns <i>w:ttp</i> or <i>w:endOfRow</i> paragraph.
	 * @param tableStack
	 * @param textOfOffset
	 * @param paraEndText
	 */
	private void controlRowEnd(TblStack tableStack, TextOfOffset textOfOffset,
			TextOfOffset paraEndText) {


	    TableInfo tableInfo = tableStack.peek();


		__worddoc.getCharBound(textOfOffset.get_offset());


		// Run properties for the row-end paragraph are loaded before set_trPr below, which reads
		// the revision marks from worddoc's CHP.
		__worddoc.setRunProperties(textOfOffset, paraEndText);

		W_tbl tbl = tableInfo.CurrentTbl();
		W_tr row = tableInfo.get__row();

		
		// adjust dxaCenter and number of cells
		if( __tap.get_itcMac() != null ){
			int itcMac = __tap.get_itcMac().intValue();
			
			Vector<Integer> dxaCenters = new Vector<Integer>();
			// Every boundary is copied. When there are more than itcMac + 1, one more than the cell
			// count, repeated boundaries are removed below together with their cells.
			int centerCount = __tap.get_rgdxaCenter() == null ? 0
					: __tap.get_rgdxaCenter().length;
			for( int i=0; i<centerCount; ++i ){
				dxaCenters.addElement(new Integer(__tap.get_rgdxaCenter()[i]));
			}
			
			if( itcMac+1 < dxaCenters.size() ){
				int i = 1;
				while( dxaCenters.size() > i ){
					if( dxaCenters.elementAt(i-1).intValue() != dxaCenters.elementAt(i).intValue() ){
						++i;
						continue;
					}
					// remove duplicated w:tc and dxaCenter
					row.removeElementAtCell(i-1);
					dxaCenters.removeElementAt(i);
				}
			}
			
			row.set_gridColPos(dxaCenters);
		}
		
		tbl.add_row(row);

		tableInfo.set__row(new W_tr());

		// Table properties come from the TAP of the first row only. They must be set before
		// set_tblPrEx, which builds the row exception from this table's tblPr.
		if (tableInfo.getCurrent_row() == 0){
			W_tblPr tblPr = new W_tblPr();
			set_tblPr(__worddoc, __tap, __tableStyleId, __fBody, tblPr);
			tbl.set_tblPr(tblPr);
		}

		tableInfo.increase_rowCount();

		W_trPr trPr = new W_trPr();
		
		set_tblPrEx(__tap, row, tableInfo);
		
		set_trPr(__worddoc, __tap, trPr, __fBody);

		row.set_trPr(trPr);

		// Cell properties are applied only at row end, once the row's TAP is known. Collected cell
		// i takes its properties from entry i of the TAP arrays, and the array is cleared so the
		// next row starts empty.
		int count = tableInfo.get__cellArraySize();

		for (int i = 0; i < count; i++) {
			W_tcPr tcPr = new W_tcPr();
			set_tcPr(__worddoc, __tap, __fBody, tcPr, i);
			tableInfo.get__cellArrayAt(i).set_tcPr(tcPr);
		}

		tableInfo.clear_cellArray();
	}

	/**
	 * Adds the current cell with its paragraph to the current row.
	 * @param tableStack
	 * @param textOfOffset
	 * @param paraEndText
	 */
	private void controlCellEnd(TblStack tableStack, TextOfOffset textOfOffset,
			TextOfOffset paraEndText) {

		TableInfo tableInfo = tableStack.peek();

		W_tr tblRow = tableInfo.get__row();
		W_tc tblCell = tableInfo.get__cell();

		tblRow.add_cell(tblCell);

		setBookmark(tblCell, textOfOffset.get_cCh());

		// A paragraph that starts with 0x07 is an empty cell paragraph and goes through the
		// empty-paragraph path without field state.
		if (__worddoc.getSingleText(textOfOffset)
				== 0x07){
		    W_p paragraph = new W_p();
		    XCParagraph xcParagraph = new XCParagraph(__worddoc, __w_doc);
		    xcParagraph.startParagraphTableCellEmptyPara(paragraph, textOfOffset, paraEndText);

		    tblCell.addParaLevelElement(paragraph);
		} else {
		    W_p paragraph = new W_p();
		    XCParagraph xcParagraph = new XCParagraph(__worddoc,
		    		__w_doc,
		    		__fieldInfo,
		    		__textType);
		    xcParagraph.startParagraph(paragraph,
		    		textOfOffset,
		    		paraEndText);
		    tblCell.addParaLevelElement(paragraph);
		    // The previous-paragraph slot is reset after each full paragraph in a cell.
		    tableInfo.setPre_w_p(new W_p());
		}

		tableInfo.add_cell(tblCell);
		tableInfo.set__cell(new W_tc());

	}

	/**
	 * Adds <i>w:p</i>.
	 * @param tableStack
	 * @param textOfOffset
	 * @param paraEndText
	 */
	private void controlNormalParaInCell(TblStack tableStack, TextOfOffset textOfOffset,
			TextOfOffset paraEndText) {

		TableInfo tableInfo = tableStack.peek();

		W_tc tblCell = tableInfo.get__cell();

		setBookmark(tblCell, textOfOffset.get_cCh());
		W_p paragraph = new W_p();
		XCParagraph xcParagraph = new XCParagraph(__worddoc,
				__w_doc,
				__fieldInfo,
				__textType);
		xcParagraph.startParagraph(paragraph,
				textOfOffset,
				paraEndText);

		tblCell.addParaLevelElement(paragraph);
		tableInfo.setPre_w_p(new W_p());
	}




	/**
	 * Sets the table properties into <i>w:tblPr</i>.
	 *
	 * @param tap
	 */
	private static void set_tblPr(WordDoc worddoc, TAP tap, int styleIndex, boolean body, W_tblPr w_tblPr){

		int styleId;
		if (tap.get_istd() != null)  styleId = tap.get_istd().intValue();
		else styleId = styleIndex;

		String styleID = worddoc.getStyles().getStyleID(styleId);

		if (styleID != null) w_tblPr.set_tblStyle(styleID);

        w_tblPr.set_tblTextwrapping(tap.isTextWrappingAround());

		setTblPr_tblW(tap, w_tblPr);

		if (tap.get_jc() != null)
			w_tblPr.set_jc(tap.get_jc());

		setTblPr_tblCellSpacing(tap, w_tblPr);

		setTblPr_TblInd(tap, w_tblPr);

		// A default border is added only for body tables, while the row exception at 729 always
		// gets one.
		if (tap.get_rgBrcTable() != null) {
			XCBorder border = new XCBorder();
			border.controlBorderTable(w_tblPr, tap.get_rgBrcTable());
		} else {
		    if (body) {
				XCBorder border = new XCBorder();
				border.controlDefaultBorderTable(w_tblPr);
		    }
		}

		if (tap.get_tblShd() != null) {
			XCShade shd = new XCShade();
			shd.controlShadeTable(w_tblPr, tap.get_tblShd());
		}

		w_tblPr.set_tblLayout(tap.getTableLayout());

		// Overlap is written only for tables with text wrapping; setTblPr_TblpPr likewise returns
		// early without wrapping.
		if (tap.get_allowOverlap() != null && tap.isTextWrappingAround())
		    w_tblPr.set_tblOverlap(tap.get_allowOverlap());

		if (tap.get_tlp() != null)
		w_tblPr.set_tblLook(tap.get_tlp()._tblLook);

		setTblPr_TblpPr(tap, w_tblPr);

		XCCellMar cellMar = new XCCellMar(tap);
		cellMar.set_tblCellMar(w_tblPr, worddoc.getStyles().isIncludeTableStyle());

		if (tap.get_fBidiVisual() != null )
		    w_tblPr.set_bidiVisual(tap.isBidiVisual());

		if (tap.get_tblStyleRowBandSize() != null)
		    w_tblPr.set_tblStyleRowBandSize(tap.get_tblStyleRowBandSize());

		if (tap.get_tblStyleColBandSize() != null)
		    w_tblPr.set_tblStyleColBandSize(tap.get_tblStyleColBandSize());

		set_tblPr_annotation(worddoc, tap, w_tblPr);
	}

	/**
     * This function sets the annotation on the w:tblPr.
     * @param worddoc WordDocument.
     * @param tap
     * @param w_tblPr the w:tblPr;
     */
    private static void set_tblPr_annotation(WordDoc worddoc, TAP tap, W_tblPr w_tblPr) {

        if (tap.get_propsRM() != null && tap.isPropRMark()){

        	TAP tap_rm = tap.get_propsRM();

			HPropFormatting annotation_fmt = new HPropFormatting();
        	Util.setAtnAttrs(worddoc, tap.get_propRMark(), annotation_fmt);

        	HTablePropContent c = new HTablePropContent();

        	W_tblPr w_tblPr_rm = new W_tblPr();
			// The revised table properties are built with body false, so a missing border set gets
			// no default border.
			set_tblPr(worddoc, tap_rm, -1, false, w_tblPr_rm);
            c.set_tblPr(w_tblPr_rm);

            annotation_fmt.setContent(c);

            w_tblPr.set_annotation(annotation_fmt);

        }
    }

	/**
	 * Sets the table width into <i>w:tblW</i>.
	 * @param tap
	 * @param w_tblPr
	 */
    private static void setTblPr_tblW(TAP tap, W_tblPr w_tblPr) {

		if (tap.get_tblW_type() != null){
			w_tblPr.set_tblW_type(tap.getTblWType());
			w_tblPr.set_tblW_w(tap.get_tblW_w().intValue());
		} else if (tap.get_rgdxaCenter() != null && tap.get_itcMac() != null){
			// When boundaries are known but no width type is stored, only the type is written,
			// with no width value.
			w_tblPr.set_tblW_type(3);
		}
	}

	private static void setTblPr_tblCellSpacing(TAP tap, W_tblPr w_tblPr) {

		if (tap.get_cellSpacing() != null) {
			// A cell spacing of 3 in the first entry is written as type 3 with no width. Any other
			// value is doubled as type 2, so 10 becomes 20.
			if (tap.get_cellSpacing()[0][0] == 3) {
				w_tblPr.set_tblCellSpacing_type(3);
			} else {
				w_tblPr.set_tblCellSpacing_type(2);
				w_tblPr.set_tblCellSpacing_w(tap.get_cellSpacing()[0][0] * 2);
			}
		}
	}

	private static void setTrPr_tblCellSpacing(TAP tap, W_trPr w_trPr) {

		if (tap.get_cellSpacing() != null) {
			if (tap.get_cellSpacing()[0][0] == 3) {
				w_trPr.set_tblCellSpacingType(3);
			} else {
				w_trPr.set_tblCellSpacingType(2);
				w_trPr.set_tblCellSpacing(tap.get_cellSpacing()[0][0] * 2);
			}
		}
	}

	private static void setTblPr_TblInd(TAP tap, W_tblPr w_tblPr) {

		// An indent type of 0 is treated like a missing one and falls back to the boundary-based
		// indent.
		if (tap.get_tblInd_type() != null && tap.get_tblInd_type().intValue() != 0){
			w_tblPr.set_tblInd_type(tap.getTblIndType());
			w_tblPr.set_tblInd_w(tap.get_tblInd_w());

		} else if (tap.get_rgdxaCenter() != null) {
			w_tblPr.set_tblInd_type(2);
			// Without an explicit indent, the indent is the first boundary plus half the gap. For
			// example, -108 + 108 gives 0.
			w_tblPr.set_tblInd_w(tap.get_rgdxaCenter()[0] + tap.getDxaGapHalfValue());
		}
	}

	private static void setTblPr_TblpPr(TAP tap, W_tblPr w_tblPr) {
        if (!tap.isTextWrappingAround())
            return;
		if ( tap.get_leftFromText() != null )
			w_tblPr.set_tblpPr_leftFromText(tap.get_leftFromText());

		if ( tap.get_rightFromText() != null )
			w_tblPr.set_tblpPr_rightFromText(tap.get_rightFromText());

		if ( tap.get_topFromText() != null )
			w_tblPr.set_tblpPr_topFromText(tap.get_topFromText());

		if ( tap.get_bottomFromText() != null )
			w_tblPr.set_tblpPr_bottomFromText(tap.get_bottomFromText());

		if ( tap.get_tblp_relativeTo() != null )
			setTblpPr_VertHorzAnchor( tap, w_tblPr );

		if ( tap.get_tblp_horz() != null )
			setTblpPr_tblpX( tap, w_tblPr );

		if ( tap.get_tblp_vert() != null )
			setTblpPr_tblpY( tap, w_tblPr );
	}

	private static void setTblpPr_VertHorzAnchor(TAP tap, W_tblPr w_tblPr) {

		int anchor = tap.getTblpPr_anchor();

		// Bit 0x10 takes precedence over 0x20 for the vertical anchor, and 0x40 over 0x80 for the
		// horizontal one. An anchor of 0x30 therefore gives vertical anchor 3.
		if ((((anchor & 0x10) >> 4) == 1))
			w_tblPr.set_tblpPr_vertAnchor(3);
		else if ((((anchor & 0x20) >> 5) == 1))
			w_tblPr.set_tblpPr_vertAnchor(1);

		if ((((anchor & 0x40) >> 6) == 1))
			w_tblPr.set_tblpPr_horzAnchor(2);
		else if ((((anchor & 0x80) >> 7) == 1))
			w_tblPr.set_tblpPr_horzAnchor(3);
	}

	private static void setTblpPr_tblpX(TAP tap, W_tblPr w_tblPr) {
		int value = tap.get_tblp_horz().intValue();

		// Only -4, -8, -12 and -16 map to spec codes 1 to 4. Every other value, including other
		// negatives, is written as an absolute position.
		switch (value) {
			case -16:
				w_tblPr.set_tblpPr_tblpXSpec(4);
				break;
			case -12:
				w_tblPr.set_tblpPr_tblpXSpec(3);
				break;
			case -8:
				w_tblPr.set_tblpPr_tblpXSpec(2);
				break;
			case -4:
				w_tblPr.set_tblpPr_tblpXSpec(1);
				break;
			default:
				w_tblPr.set_tblpPr_tblpX(value);
				break;
		}
	}

	private static void setTblpPr_tblpY(TAP tap, W_tblPr w_tblPr) {
		int value = tap.get_tblp_vert().intValue();

		// Same scheme as the horizontal case, with -20 added as code 5.
		switch (value) {
			case -20:
				w_tblPr.set_tblpPr_tblpYSpec(5);
				break;
			case -16:
				w_tblPr.set_tblpPr_tblpYSpec(4);
				break;
			case -12:
				w_tblPr.set_tblpPr_tblpYSpec(3);
				break;
			case -8:
				w_tblPr.set_tblpPr_tblpYSpec(2);
				break;
			case -4:
				w_tblPr.set_tblpPr_tblpYSpec(1);
				break;
			default:
				w_tblPr.set_tblpPr_tblpY(value);
				break;
		}
	}

	private static void set_tblPrEx(TAP tap, W_tr row, TableInfo tableInfo) {
	    W_tblPrEx w_tblPrEx = new W_tblPrEx(tableInfo.CurrentTbl().get_tblPr());
		row.set_tblPrEx(w_tblPrEx);

		if (tap.get_jc() != null)
			w_tblPrEx.set_jc(tap.get_jc());

		setTblPr_tblCellSpacing(tap, w_tblPrEx);

		if (tap.get_rgBrcTable() != null) {
			XCBorder border = new XCBorder();
			border.controlBorderTable(w_tblPrEx, tap.get_rgBrcTable());
		} else {
			XCBorder border = new XCBorder();
			border.controlDefaultBorderTable(w_tblPrEx);
		}

		if (tap.get_tblShd() != null) {
			XCShade shd = new XCShade();
			shd.controlShadeTable(w_tblPrEx, tap.get_tblShd());
		}

		XCCellMar cellMar = new XCCellMar(tap);
		cellMar.set_tblCellMarEx(w_tblPrEx);
	}

	private static void set_trPr(WordDoc worddoc, TAP tap, W_trPr w_trPr, boolean body) {

		if (tap.get_wBefore_type() != null)
			w_trPr.set_wBefore(new W_wBefore(tap.getWBeforeType(),
											   tap.get_wBefore_w().intValue()));

		if (tap.get_wAfter_type() != null)
			w_trPr.set_wAfter(new W_wAfter(tap.getWAfterType(),
											 tap.get_wAfter_w().intValue()));

		if (tap.get_fCantSplit() != null) {
			w_trPr.set_cantSplit(tap.isCantSplit());
		}

		if (tap.get_dyaRowHeight() != null) {
			// A non-negative row height uses rule 0 with the value as is; zero falls here too. A
			// negative height uses rule 1 with its magnitude, so -300 gives rule 1 with 300.
			if (tap.get_dyaRowHeight().intValue() >= 0) {
				w_trPr.set_trHeight_h_rule(0);
				w_trPr.set_trHeight_val(tap.get_dyaRowHeight());
			} else {
				w_trPr.set_trHeight_h_rule(1);
				w_trPr.set_trHeight_val(-tap.get_dyaRowHeight().intValue());
			}
		}

		if (tap.get_fTableHeader() != null)
		    w_trPr.set_tblHeader(tap.isTblHeader());

		setTrPr_tblCellSpacing(tap, w_trPr);

		set_trPr_annotation(worddoc, tap, w_trPr, body);
	}

	/**
     * This function sets the annotation on the w:trPr.
     * @param worddoc WordDocument.
     * @param tap
     * @param w_trPr the w:trPr;
     * @param body
     */
    private static void set_trPr_annotation(WordDoc worddoc, TAP tap, W_trPr w_trPr, boolean body) {

        CHP chp = worddoc.getCHP();

        if (chp.isRMark() && body) {
        	HPropInsertion annotation_ins = new HPropInsertion();
        	Util.setAtnAttrs(worddoc, chp.get_rMark(), annotation_ins);
        	w_trPr.set_annotation_insertion(annotation_ins);
        }

        if (chp.isRMarkDel() && body) {
        	HPropDeletion annotation_del = new HPropDeletion();
        	Util.setAtnAttrs(worddoc, chp.get_rMarkDel(), annotation_del);
        	w_trPr.set_annotation_deletion(annotation_del);
        }

        if (tap.get_propsRM() != null && tap.isPropRMark() && body){

        	TAP tap_rm = tap.get_propsRM();
        	// An invalid revised row property set drops only the formatting annotation. Insertion
        	// and deletion marks set above stay in place.
        	if (tap_rm.isInvalidTrPr()) return;

        	HPropFormatting annotation_fmt = new HPropFormatting();
        	Util.setAtnAttrs(worddoc, tap.get_propRMark(), annotation_fmt);

        	HTblRowPropContent c = new HTblRowPropContent();

        	W_trPr w_trPr_rm = new W_trPr();
			// Passing body false makes the nested call skip every annotation branch, so the
			// recursion stops after one level.
			set_trPr(worddoc, tap_rm, w_trPr_rm, false);
            c.set_trPr(w_trPr_rm);

            annotation_fmt.setContent(c);

            w_trPr.set_annotationFormatting(annotation_fmt);

        }
    }

    /**
     * @param tap
     * @param gridCellNo
     * @param w_tcPr
     */
    private static void set_tcPr(WordDoc worddoc, TAP tap, boolean body, W_tcPr w_tcPr, int gridCellNo) {

        // A cell index outside rgtc is skipped silently. Only width, borders, shading, margins and
        // annotation are then set where their own arrays reach.
        if (tap.get_rgtc() != null && gridCellNo >= 0 && gridCellNo < tap.get_rgtc().length){
			TC tc = tap.get_rgtc()[gridCellNo];

            if (tc.get_w_type() != 0) {
                w_tcPr.set_tcW_type(tc.get_w_type());
                w_tcPr.set_tcW_w(tc.get_w());
            } else if (tap.get_rgdxaCenter() != null && gridCellNo + 1 < tap.get_rgdxaCenter().length) {
                /*
                 * If not existing tc.w attribute, the real cell size is taken from the tap
                 */
                w_tcPr.set_tcW_type(2);
                // Without a stored width, the cell width is the gap between its two boundaries.
                // With rgdxaCenter {0, 1440, 2880}, cell 1 is 2880 - 1440 = 1440 wide.
                w_tcPr.set_tcW_w(tap.get_rgdxaCenter()[gridCellNo+1] - tap.get_rgdxaCenter()[gridCellNo]);
            }

			// A restart flag counts only together with the merge flag. A restart alone sets no
			// vertical merge.
			if (tc.get_fVertRestart() && tc.get_fVertMerge())
				w_tcPr.set_vmerge(1);
			else if (tc.get_fVertMerge())
			    w_tcPr.set_vmerge(2);

			w_tcPr.set_noWrap(tc.get_noWrap());

			W_textFlow w_textFlow = new W_textFlow();
			w_textFlow.set_val(tc.get_textFlow());
			w_tcPr.set_textFlow(w_textFlow);

			w_tcPr.set_tcFitText(tc.get_tcFitText());

			short vertAlign = tc.get_vertAlign();

			// The vertical alignment range 0 to 3 is checked only in debug builds; any value is
			// passed through otherwise.
			if (JDebug.DEBUG) JDebug.ASSERT(vertAlign >= 0 && vertAlign <= 3, "Invalid Value", true);

			w_tcPr.set_vAlign_val(vertAlign);

			if ( tc.isFirstMerged() )
			    w_tcPr.set_hmerge(1);
		    else if ( tc.isMerged() )
		        w_tcPr.set_hmerge(2);

		}

        if ( tap.get_rgdxaCenter() != null && gridCellNo >= 0 && tap.get_rgdxaCenter().length > gridCellNo + 1 ) {
		    // The grid column uses the same boundary difference. The last cell index with no right
		    // boundary gets no gridCol.
		    w_tcPr.set_gridCol( tap.get_rgdxaCenter()[ gridCellNo+1 ]
		                     - tap.get_rgdxaCenter()[ gridCellNo ] );
		}

		if (tap.get_rgBrcCells() != null && gridCellNo >= 0 && gridCellNo < tap.get_rgBrcCells().length){
		    if (body){
		        XCBorder border = new XCBorder();
		        border.controlBorderTableCell(w_tcPr, tap.get_rgBrcCells()[gridCellNo]);
		    } else {
		        XCBorder border = new XCBorder();
		        border.controlBorderTableCellOfTblStylePr(w_tcPr, tap.get_rgBrcCells()[gridCellNo]);
		    }

		}

		if (tap.get_rgshd() != null && gridCellNo >= 0 && gridCellNo < tap.get_rgshd().length){
			SHD shd = tap.get_rgshd()[gridCellNo];
			XCShade xcshd = new XCShade();
			xcshd.controlShadeTableCell(w_tcPr, shd);
		}

		XCCellMar cellMar = new XCCellMar(tap);

		cellMar.set_cellMar(w_tcPr, gridCellNo);

        set_tcPr_annotation(worddoc, tap, gridCellNo, w_tcPr);
    }

    /**
     * This function sets the annotation on w:tcPr.
     * @param worddoc
     * @param tap
     * @param gridCellNo
     * @param w_tcPr the w:tcPr;
     */
    private static void set_tcPr_annotation(WordDoc worddoc, TAP tap, int gridCellNo, W_tcPr w_tcPr){


        if (tap.get_propsRM() != null && tap.isPropRMark()){

        	TAP tap_rm = tap.get_propsRM();

			HPropFormatting annotation_fmt = new HPropFormatting();
        	Util.setAtnAttrs(worddoc, tap.get_propRMark(), annotation_fmt);

        	HCellPropContent c = new HCellPropContent();

        	W_tcPr w_tcPr_rm = new W_tcPr();
			// The nested call keeps body true and recurses again if the revised TAP itself carries
			// revision properties.
			set_tcPr(worddoc, tap_rm, true, w_tcPr_rm,  gridCellNo);
            c.set_tcPr(w_tcPr_rm);

            annotation_fmt.setContent(c);

            w_tcPr.set_annotation(annotation_fmt);

        }
    }

	/**
	 * @return the text where the table ends
	 */
	public TextOfOffset get_tblEndText() {
		return __endText;
	}

}
