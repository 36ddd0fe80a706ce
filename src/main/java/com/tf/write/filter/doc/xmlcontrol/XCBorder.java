/*
 * Translates binary border descriptors from section, paragraph, character and table property
 * records into the XML border elements of the matching property objects. Each public method builds
 * a container element and attaches it to the target property object. It then asks the container
 * for a side element for each border that is present, and fills that side through
 * setHBorderProperties, or through setHBorderProperties10 for the BRC10 form that paragraphs may
 * carry. The class holds no state, so its methods can be called in any order, and each call
 * installs a new container on its target.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.write.filter.doc.structure.BRC;
import com.tf.write.filter.doc.structure.BRC10;
import com.tf.write.filter.doc.structure.Borders;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.SEP;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.filter.xmlmodel.w.W_bdr;
import com.tf.write.filter.xmlmodel.w.W_pBdr;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_pgBorders;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_tblBorders;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_tcBorders;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.model.struct.AutoableColor;



public class XCBorder{
	/**
	 * When the section has page-border properties, the z-order, display and offset are copied;
	 * otherwise only offset_from is set to 1 and the rest keep the element's defaults. The
	 * container is attached before any side is filled, so a section with no valid side still gets
	 * an empty pgBorders element. A side is written only when its BRC is non-null and isValid()
	 * returns true.
	 */
	public void controlBorderSection(W_sectPr z_sectPr,SEP sep){
		W_pgBorders w_pgBorders = new W_pgBorders();
		if (sep.get_pgbProp() != null) {
			w_pgBorders.set_z_order(sep.get_z_odrder());
			w_pgBorders.set_display(sep.get_display());
			w_pgBorders.set_offset_from(sep.get_offset_from());
		} else {
			w_pgBorders.set_offset_from(1);
		}

		z_sectPr.set_pgBorders(w_pgBorders);

		BRC brc;
		brc = sep.get_brcTop();
		if ((brc != null) && (brc.isValid())) {
			setHBorderProperties(w_pgBorders.makeTopBorder(), brc);
		}
		brc = sep.get_brcLeft();
		if ((brc != null) && (brc.isValid())) {
			setHBorderProperties(w_pgBorders.makeLeftBorder(), brc);
		}
		brc = sep.get_brcBottom();
		if ((brc != null) && (brc.isValid())) {
			setHBorderProperties(w_pgBorders.makeBottomBorder(), brc);
		}
		brc = sep.get_brcRight();
		if ((brc != null) && (brc.isValid())) {
			setHBorderProperties(w_pgBorders.makeRightBorder(), brc);
		}
	}

    /**
     * For each of the six paragraph sides, the full BRC takes precedence over the BRC10 form, and
     * a side whose two forms are both null is never made. w_pBdr is attached to z_pPr even when no
     * side was made.
     */
    public void controlBorderParagraph(W_pPr z_pPr, PAP pap) {
	W_pBdr w_pBdr = new W_pBdr();
	if (pap.get_brcTop() != null) {
	    setHBorderProperties(w_pBdr.makeTopBorder(), pap.get_brcTop());
	} else if (pap.get_brcTop10() != null) {
	    setHBorderProperties10(w_pBdr.makeTopBorder(), pap.get_brcTop10());
	}
	if (pap.get_brcLeft() != null) {
	    setHBorderProperties(w_pBdr.makeLeftBorder(), pap.get_brcLeft());
	} else if (pap.get_brcLeft10() != null) {
	    setHBorderProperties10(w_pBdr.makeLeftBorder(), pap.get_brcLeft10());
	}
	if (pap.get_brcBottom() != null) {
	    setHBorderProperties(w_pBdr.makeBottomBorder(), pap.get_brcBottom());
	} else if (pap.get_brcBottom10() != null) {
	    setHBorderProperties10(w_pBdr.makeBottomBorder(), pap.get_brcBottom10());
	}
	if (pap.get_brcRight() != null) {
	    setHBorderProperties(w_pBdr.makeRightBorder(), pap.get_brcRight());
	} else if (pap.get_brcRight10() != null) {
	    setHBorderProperties10(w_pBdr.makeRightBorder(), pap.get_brcRight10());
	}
	if (pap.get_brcBetween() != null) {
	    setHBorderProperties(w_pBdr.makeBetweenBorder(), pap.get_brcBetween());
	} else if (pap.get_brcBetween10() != null) {
	    setHBorderProperties10(w_pBdr.makeBetweenBorder(), pap.get_brcBetween10());
	}
	if (pap.get_brcBar() != null) {
	    setHBorderProperties(w_pBdr.makeBarBorder(), pap.get_brcBar());
	} else if (pap.get_brcBar10() != null) {
	    setHBorderProperties10(w_pBdr.makeBarBorder(), pap.get_brcBar10());
	}

	z_pPr.set_pBdr(w_pBdr);
    }

    /**
     * chp.get_brc() must be non-null, because setHBorderProperties reads it without a check. The
     * bdr element is set on the run properties on every call.
     */
    public void controlBorderText(W_rPr z_rPr, CHP chp) {
	W_bdr w_bdr = new W_bdr();
	setHBorderProperties(w_bdr, chp.get_brc());
	z_rPr.set_bdr(w_bdr);
    }

    /**
     * Nothing is written when isNoEmptyBorders() is false, so the table properties keep whatever
     * tblBorders they already had. Otherwise each of the six sides is added only when its presence
     * flag is set.
     */
    public void controlBorderTable(W_tblPr z_tblPr, Borders borders){

	if (borders.isNoEmptyBorders()) {
	    W_tblBorders w_tblBorders = new W_tblBorders();
	    z_tblPr.set_tblBorders(w_tblBorders);

            if(borders.is_topBrc()){
		setHBorderProperties(w_tblBorders.makeTopBorder(), borders.get_topBrc());
            }
            if(borders.is_leftBrc()){
		setHBorderProperties(w_tblBorders.makeLeftBorder(), borders.get_leftBrc());
            }
            if(borders.is_bottomBrc()){
		setHBorderProperties(w_tblBorders.makeBottomBorder(), borders.get_bottomBrc());
            }
            if(borders.is_rightBrc()){
		setHBorderProperties(w_tblBorders.makeRightBorder(), borders.get_rightBrc());
            }
            if(borders.is_insideHBrc()){
		setHBorderProperties(w_tblBorders.makeInsideHBorder(), borders.get_insideHBrc());
            }
            if(borders.is_insideVBrc()){
		setHBorderProperties(w_tblBorders.makeInsideVBorder(), borders.get_insideVBrc());
            }

	}
    }

    /**
     * Builds a fresh Borders filled by setDefaultBorder() and writes all six table sides from it
     * with no presence checks, so every side element is created.
     */
    public void controlDefaultBorderTable(W_tblPr z_tblPr) {
	Borders borders = new Borders();
	borders.setDefaultBorder();

	W_tblBorders w_tblBorders = new W_tblBorders();
	z_tblPr.set_tblBorders(w_tblBorders);

	setHBorderProperties(w_tblBorders.makeTopBorder(),
		borders.get_topBrc());
	setHBorderProperties(w_tblBorders.makeLeftBorder(),
		borders.get_leftBrc());
	setHBorderProperties(w_tblBorders.makeBottomBorder(),
		borders.get_bottomBrc());
	setHBorderProperties(w_tblBorders.makeRightBorder(),
		borders.get_rightBrc());
	setHBorderProperties(w_tblBorders.makeInsideHBorder(),
		borders.get_insideHBrc());
	setHBorderProperties(w_tblBorders.makeInsideVBorder(),
		borders.get_insideVBrc());
    }

    /**
     * The cell-specific checks (isNoEmptyCellBorders and the is_*CellBrc flags) decide which sides
     * are written. The side values come from the same getters that controlBorderTable uses, plus
     * the two diagonal getters.
     */
    public void controlBorderTableCell(W_tcPr z_tcPr, Borders borders){

	if (borders.isNoEmptyCellBorders()) {
        W_tcBorders w_cellBorder = new W_tcBorders();
        z_tcPr.set_cellBorder(w_cellBorder);

        if (borders.is_topCellBrc()) {
            setHBorderProperties(w_cellBorder.makeTopBorder(), borders
                    .get_topBrc());
        }
        if (borders.is_leftCellBrc()) {
            setHBorderProperties(w_cellBorder.makeLeftBorder(), borders
                    .get_leftBrc());
        }
        if (borders.is_bottomCellBrc()) {
            setHBorderProperties(w_cellBorder.makeBottomBorder(), borders
                    .get_bottomBrc());
        }
        if (borders.is_rightCellBrc()) {
            setHBorderProperties(w_cellBorder.makeRightBorder(), borders
                    .get_rightBrc());
        }
        if (borders.is_insideHCellBrc()) {
            setHBorderProperties(w_cellBorder.makeInsideHBorder(), borders
                    .get_insideHBrc());
        }
        if (borders.is_insideVCellBrc()) {
            setHBorderProperties(w_cellBorder.makeInsideVBorder(), borders
                    .get_insideVBrc());
        }
        if (borders.is_tl2brCellBrc()) {
            setHBorderProperties(w_cellBorder.makeTl2brBorder(), borders
                    .get_tl2brBrc());
        }
        if (borders.is_tr2tlCellBrc()) {
            setHBorderProperties(w_cellBorder.makeTr2blBorder(), borders
                    .get_tr2blBrc());
        }
	}
    }

    /**
     * Produces the same element shape as controlBorderTableCell, but the table-level checks
     * (isNoEmptyBorders and the is_*Brc flags) decide which sides are written, so the two methods
     * can differ on the same Borders object.
     */
    public void controlBorderTableCellOfTblStylePr(W_tcPr z_tcPr, Borders borders){

	if (borders.isNoEmptyBorders()) {
	    W_tcBorders w_cellBorder = new W_tcBorders();
	    z_tcPr.set_cellBorder(w_cellBorder);

	       if (borders.is_topBrc()) {
	            setHBorderProperties(w_cellBorder.makeTopBorder(), borders
	                    .get_topBrc());
	        }
	        if (borders.is_leftBrc()) {
	            setHBorderProperties(w_cellBorder.makeLeftBorder(), borders
	                    .get_leftBrc());
	        }
	        if (borders.is_bottomBrc()) {
	            setHBorderProperties(w_cellBorder.makeBottomBorder(), borders
	                    .get_bottomBrc());
	        }
	        if (borders.is_rightBrc()) {
	            setHBorderProperties(w_cellBorder.makeRightBorder(), borders
	                    .get_rightBrc());
	        }
	        if (borders.is_insideHBrc()) {
	            setHBorderProperties(w_cellBorder.makeInsideHBorder(), borders
	                    .get_insideHBrc());
	        }
	        if (borders.is_insideVBrc()) {
	            setHBorderProperties(w_cellBorder.makeInsideVBorder(), borders
	                    .get_insideVBrc());
	        }
	        if (borders.is_tl2brBrc()) {
	            setHBorderProperties(w_cellBorder.makeTl2brBorder(), borders
	                    .get_tl2brBrc());
	        }
	        if (borders.is_tr2tlBrc()) {
	            setHBorderProperties(w_cellBorder.makeTr2blBorder(), borders
	                    .get_tr2blBrc());
	        }
	}
    }

    /**
     * val is always written; size, space, color and shadow follow only when the border type is not
     * 66535. The color comes from get_icoRGB() when that is non-null and from getBorderColor()
     * otherwise.
     */
    private void setHBorderProperties(BorderSide borderSide, BRC brc) {
	borderSide.set_val(brc.getBorderType());
	if(brc.getBorderType() != 66535){
	    borderSide.set_sz(brc.get_dptLineWidth());
	    borderSide.set_space(brc.get_dptSpace());
            if(brc.get_icoRGB() != null){
        	borderSide.set_color(brc.get_icoRGB());
            }else{
        	borderSide.set_color(brc.getBorderColor());
            }
            borderSide.set_shadow(brc.isShadow());
	}
    }

    /**
     * val is set to 1 for every BRC10. When the first line width is 0, only val is written;
     * otherwise size, space and shadow are copied and the color is set to automatic.
     */
    private void setHBorderProperties10(BorderSide borderSide, BRC10 brc10) {
	borderSide.set_val(1);
	if (brc10.get_dxpLine1Width() != 0) {
	    borderSide.set_sz(brc10.get_sz());
	    borderSide.set_space(brc10.get_dxpSpace());
	    borderSide.set_color(AutoableColor.AUTO);
	    borderSide.set_shadow(brc10.isShadow());
	}
    }


}
