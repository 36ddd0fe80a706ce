/*
 * Converts SHD shading records into w:shd elements for paragraphs, runs, tables and table cells.
 * All four paths share setShadeProperties for the pattern and the colors. The paragraph, run and
 * table paths always attach a w:shd, while a cell gets one only when its SHD reports shading.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.SHD;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_shd;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_tcPr;

/**
 * Converts shading (SHD) into w:shd elements.
 */
public class XCShade
{
    /* ********************************************************************************************
     *	Layer Method
     ******************************************************************************************** */
	public void controlShadeParagraph( W_pPr w_pPr, PAP pap ){
		W_shd w_shd = new W_shd();
		setShadeProperties( w_shd, pap.get_shd() );
		w_pPr.set_shd( w_shd );

		if ( JDebug.DUMP ) {
			JDebug.dump_print( 0, "PAP - " );
			pap.get_shd().dump();
		}
	}

	public void controlShadeText( W_rPr w_rPr, CHP chp ){
		W_shd w_shd = new W_shd();
		setShadeProperties( w_shd, chp.get_shd() );
		w_rPr.set_shd( w_shd );

		if ( JDebug.DUMP ) {
			JDebug.dump_print( 0, "CHP - " );
			chp.get_shd().dump();
		}
	}

	public void controlShadeTable( W_tblPr w_tblPr, SHD shd ){
		W_shd w_shd = new W_shd();
		setShadeProperties( w_shd, shd );
		w_tblPr.set_shd( w_shd );
	}

	public void controlShadeTableCell( W_tcPr w_tcPr, SHD shd ){
		// Cells without shading get no w:shd at all.
		if ( shd.isShade() ) {
			W_shd w_shd = new W_shd();
			setShadeProperties( w_shd, shd );
			w_tcPr.set_shd( w_shd );
		}
	}




	/**
	 * For both the foreground color and the fill, an explicit RGB value is used when present;
	 * otherwise the indexed color getter is used.
	 */
	private void setShadeProperties( W_shd w_shd, SHD shd ){

		/* val : shade pattern */
		w_shd.set_val( shd.getShadePattern() );

		/* fore --------------------------
			@w:color */
		if ( shd.get_icoForeRGB() != null )
			w_shd.set_color( shd.get_icoForeRGB() );
		else w_shd.set_color( shd.getIcoFore() );

		/* back --------------------------
			@w:fill */
		if ( shd.get_icoBackRGB() != null )		w_shd.set_fill( shd.get_icoBackRGB() );
		else w_shd.set_fill( shd.getIcoBack() );

	}


}
