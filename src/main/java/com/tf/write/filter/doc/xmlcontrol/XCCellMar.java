/*
 * Converts the table and cell margin data held by a TAP into the XML margin elements of table,
 * table-exception and cell properties. Every method reads the TAP passed to the constructor.
 * Margins taken from the TAP's Margin objects go through set_tblMarginSide or setMarginSideProp.
 * Margins that are derived or zeroed go through setMarginSidePropOld, which always writes type 2.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.write.filter.doc.structure.Margin;
import com.tf.write.filter.doc.structure.MarginSide;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.filter.xmlmodel.w.HMarginSide;
import com.tf.write.filter.xmlmodel.w.W_tblCellMar;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_tblPrEx;
import com.tf.write.filter.xmlmodel.w.W_tcMar;
import com.tf.write.filter.xmlmodel.w.W_tcPr;

public class XCCellMar{

    private TAP __tap = null;


    public XCCellMar(TAP tap) {
	this.__tap = tap;
    }


    /**
     * Picks a source in this order: explicit table cell margins, then the gap value for left and
     * right only, then zero for left and right. Top and bottom stay unset in the last two cases.
     * Both isEx branches give the same zero margins, and the element is attached in every case.
     */
    public void set_tblCellMar(W_tblPr z_tblPr,boolean isEx){

	W_tblCellMar w_tblCellMar = new W_tblCellMar();

	if(__tap.get_tblCellMar() != null){
	    Margin margin = __tap.get_tblCellMar();
	    set_tblMarginSide(w_tblCellMar.top, margin.get_top());
	    set_tblMarginSide(w_tblCellMar.left, margin.get_left());
	    set_tblMarginSide(w_tblCellMar.bottom, margin.get_bottom());
	    set_tblMarginSide(w_tblCellMar.right, margin.get_right());
	}else if(__tap.get_dxaGapHalf() !=null){
	    setMarginSidePropOld(w_tblCellMar.left, __tap.getDxaGapHalfValue());
	    setMarginSidePropOld(w_tblCellMar.right, __tap.getDxaGapHalfValue());
	}else{
	    if (!isEx){
		setMarginSidePropOld(w_tblCellMar.left, 0);
		setMarginSidePropOld(w_tblCellMar.right, 0);
	    }else {
		setMarginSidePropOld(w_tblCellMar.left, 0);
		setMarginSidePropOld(w_tblCellMar.right, 0);
	    }

	}

	z_tblPr.set_tblCellMar(w_tblCellMar);
    }


    /**
     * A null side is written as width 0 with type 2 rather than being left unset.
     */
    private void set_tblMarginSide(HMarginSide side,MarginSide margin){
	if(margin != null){
	    setMarginSideProp(side, margin);
	}else{
	    setMarginSidePropOld(side, 0);
	}
    }

    /**
     * Writes only when the TAP has table cell margins; otherwise z_tblPrEx is not touched.
     */
    public void set_tblCellMarEx(W_tblPrEx z_tblPrEx){


	if(__tap.get_tblCellMar() != null){

	    Margin margin = __tap.get_tblCellMar();

	    W_tblCellMar w_tblCellMar = new W_tblCellMar();

	    set_tblMarginSide(w_tblCellMar.top, margin.get_top());
	    set_tblMarginSide( w_tblCellMar.left, margin.get_left());
	    set_tblMarginSide(w_tblCellMar.bottom, margin.get_bottom());
	    set_tblMarginSide(w_tblCellMar.right, margin.get_right());

	    z_tblPrEx.set_tblCellMar(w_tblCellMar);
	}
    }

    /**
     * level indexes the cell margin array and must lie within its bounds. Null sides are left
     * unset instead of being zeroed.
     */
    public void set_cellMar(W_tcPr z_tcPr,int level){

	if (__tap.get_cellMar() !=null) {
	    Margin margin = __tap.get_cellMar()[level];

	    W_tcMar w_cellMar = new W_tcMar();

	    setMarginSideProp(w_cellMar.top, margin.get_top());
	    setMarginSideProp( w_cellMar.left, margin.get_left());
	    setMarginSideProp(w_cellMar.bottom, margin.get_bottom());
	    setMarginSideProp(w_cellMar.right, margin.get_right());

	    z_tcPr.set_tcMar(w_cellMar);
	}
    }

    private void setMarginSideProp(HMarginSide side,MarginSide margin){
	if(margin != null){
	    side.set_type(margin.get_type());
	    side.set_w(margin.get_width());
	}
    }

    private void setMarginSidePropOld(HMarginSide side,int width){
	side.set_type(2);
	side.set_w(width);
    }

}
