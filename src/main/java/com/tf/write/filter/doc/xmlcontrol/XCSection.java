/*
 * Builds one wx:sect for a section and fills its w:sectPr from the document's SEP. startSection
 * adds the section to the output, splits its paragraphs through the inherited
 * separateParagraph_sect, then fills the properties. set_sectPr is static and writes each property
 * group in turn, mostly only when the matching SEP field is non-null, so absent values are left
 * out. For a section revision mark, setAnnotation calls set_sectPr again on the original SEP with
 * iSect -1, which leaves out header and footer references in that nested sectPr.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.write.filter.doc.FieldInfo;
import com.tf.write.filter.doc.TextOfOffset;
import com.tf.write.filter.doc.Util;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.SEP;
import com.tf.write.filter.xmlmodel.aml.HPropFormatting;
import com.tf.write.filter.xmlmodel.aml.HSectPropContent;
import com.tf.write.filter.xmlmodel.w.W_col;
import com.tf.write.filter.xmlmodel.w.W_cols;
import com.tf.write.filter.xmlmodel.w.W_docGrid;
import com.tf.write.filter.xmlmodel.w.W_lnNumType;
import com.tf.write.filter.xmlmodel.w.W_paperSrc;
import com.tf.write.filter.xmlmodel.w.W_pgMar;
import com.tf.write.filter.xmlmodel.w.W_pgNumType;
import com.tf.write.filter.xmlmodel.w.W_pgSz;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_textFlow;
import com.tf.write.filter.xmlmodel.w.W_vAlign;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.filter.xmlmodel.wx.WX_sect;

/**
 * Section
 */
public class XCSection extends SepParagraph
{
    /* ********************************************************************************************
     *	Variable
     ******************************************************************************************** */
	/** The counter of Section order */
	private int __iSect = 0;
	/**
	 * Field state handed on to paragraph splitting for this section.
	 */
	private FieldInfo __fieldInfo = null;

	
    /* ********************************************************************************************
     *	method
     ******************************************************************************************** */
	public XCSection( WordDoc worddoc, W_wordDocument w_doc, int iSect, FieldInfo fieldInfo )
	{
		// __worddoc and __w_doc are inherited from SepParagraph and are set here for its
		// paragraph-splitting code.
		__worddoc = worddoc;
		__w_doc = w_doc;
		__iSect = iSect;
		__fieldInfo = fieldInfo;
	}

    /* ********************************************************************************************
     *	Section Function
     ******************************************************************************************** */
	/**
	 * The starter of Section.
	 */
	public void startSection( TextOfOffset paragraphOffset, TextOfOffset runOffset ){

		/* ---------------------------------------------
				<w:body><wx:sect>
		--------------------------------------------- */
		WX_sect wx_sect = new WX_sect();
		// The section is attached to the document before its paragraphs and properties are filled
		// in.
		__w_doc.add_section( wx_sect );

		/* <wx: */
		separateParagraph_sect( wx_sect, paragraphOffset, runOffset, __fieldInfo, 0 );

		/* <w:sectPr */
		W_sectPr w_sectPr = new W_sectPr();
		// Takes its properties from the SEP the model currently returns, with this section's
		// index, for the header and footer references.
		XCSection.set_sectPr(__worddoc, __worddoc.getSEP(), __w_doc, __iSect, w_sectPr);
		wx_sect.set_sectPr( w_sectPr );
	}

	/**
	 * @param iSect section index; -1 skips the header and footer references
	 */
	private static void set_sectPr( WordDoc worddoc, SEP sep, W_wordDocument w_doc, int iSect, W_sectPr w_sectPr ){

		/* ========================================
				<w:headerReference>
				<w:footerReference>
			======================================== */
		if(iSect != -1){
			// Header and footer references are written only for a real section index. The nested
			// sectPr built by setAnnotation passes -1.
			XCHeaderAndFooter XCHF = new XCHeaderAndFooter(worddoc, w_doc, w_sectPr, iSect);
			XCHF.startHdrAndFtr();
		}

		/* footnotePr */
		if ( sep.isFootnotePr() ){
			// Footnote and endnote settings each use their own XCFtnEdn and are written only when
			// the SEP flags them.
			XCFtnEdn xcFtnEdn = new XCFtnEdn( worddoc, w_doc );
			xcFtnEdn.startFtnPrSectPr( w_sectPr, sep );
		}

		/* endnotePr */
		if ( sep.isEndnotePr() ){
			XCFtnEdn xcFtnEdn = new XCFtnEdn( worddoc, w_doc );
			xcFtnEdn.startEdnPrSectPr( w_sectPr, sep );	
		}

		/* type */
		if ( sep.get_bkc() != null )
			w_sectPr.set_type( sep.get_breakCode() );

		/* ========================================
			 pgSz
	 		======================================== */
		setPgSz( sep, w_sectPr );

		/* ========================================
			 pgMar
	 		======================================== */
		setPgMar( sep, w_sectPr );

		/* ========================================
			 paperSrc
	 		======================================== */
		if( sep.isPaperSrc() ) setPaperSrc( sep, w_sectPr );

		/* ========================================
			 pgBorders
	 		======================================== */
		if( sep.isPageBorder()) {
            // Page borders are converted by XCBorder only when the SEP has them.
            new XCBorder().controlBorderSection( w_sectPr, sep );
        }

		/* ========================================
			 lnNumType
	 		======================================== */
		setLnNumType( sep, w_sectPr );

		/* ========================================
			 pgNumType
	 		======================================== */
		setPgNumType( sep, w_sectPr );

		/* ========================================
			 cols
			======================================== */
		setCols( sep, w_sectPr );

		/* formProt */
		if ( sep.get_fUnlocked() != null )
			w_sectPr.set_formProt( sep.isFormProt() );

		/* vAlign */
		if ( sep.get_vjc() != null ) {
			// Vertical alignment is written only when vjc is present.
			W_vAlign w_vAlign = new W_vAlign(); 
			w_vAlign.set_val( sep.getVAlign() );
			w_sectPr.set_vAlign( w_vAlign );
		}

		/* noEndnote */
		if ( sep.get_fEndnote() != null )
			w_sectPr.set_noEndnote( sep.isNoEndnote() );

		/* titlePg */
		if ( sep.get_fTitlePage() != null )
			w_sectPr.set_titlePg( sep.isTitlePage() );

		/* textFlow */
		if ( sep.get_wTextFlow() != null )
			setTextFlow( sep, w_sectPr );

		/* rtlGutter; bidi */
		if ( sep.get_fBiDi() != null )
			w_sectPr.set_bidi( sep.isBiDi() );
		// bidi and rtlGutter are checked separately, so either can appear without the other.
		if ( sep.get_fRtlGutter() != null )
			w_sectPr.set_rtlGutter( sep.isRtlGutter() );

		/* docGrid */
		if ( sep.isdocGrid()) setDocGrid( sep, w_sectPr );

		/* annotation */
		setAnnotation( worddoc, w_doc, sep, w_sectPr );
	}


	/**
	 * The annotation holds the section properties as they were before the revision. It is built
	 * only when propsRM is present and isPropRMark is set.
	 */
	private static void setAnnotation( WordDoc worddoc, W_wordDocument w_doc, SEP sep, W_sectPr w_sectPr ){
		if ( sep.get_propsRM() != null ) {
			if ( sep.isPropRMark() ) {
				// original sep
				SEP osep = sep.getOriginalSEP();

				HPropFormatting hpf = new HPropFormatting();

				// The annotation attributes come from the SEP's propRMark through
				// Util.setAtnAttrs.
				Util.setAtnAttrs( worddoc, sep.get_propRMark(), hpf );

				// hsect
				HSectPropContent hsectpr = new HSectPropContent();

				W_sectPr sp = new W_sectPr();
				// Recursion on the original SEP with -1, so the nested sectPr has no header or
				// footer references. setAnnotation runs again on that SEP as well.
				XCSection.set_sectPr( worddoc, osep, w_doc, -1, sp );
				hsectpr.set_sectPr( sp );

				hpf.setContent( hsectpr );

				w_sectPr.set_annotation( hpf );
			}
		}
	}


	/**
	 * If page numbering is set, format, start and chapter style are copied, and the start only
	 * when a restart is also flagged. A restart with no other numbering settings still writes
	 * pgNumType with a start of 0.
	 */
	private static void setPgNumType( SEP sep, W_sectPr w_sectPr )
	{
		if ( sep.isPgNumType() ) {
			W_pgNumType w_pgNumType = createPgNumType( w_sectPr );

			/* nfcPgn */
			if ( sep.get_nfcPgn() != null )
				w_pgNumType.set_fmt( sep.get_pgNumType_fmt() );

			/* pgnStart */
			if ( sep.get_pgnStart() != null && sep.isPgNumTypeRestart() )
				w_pgNumType.set_start( sep.get_pgnStart() );

			/* chapStyle */
			if ( sep.get_iHeadingPgn() != null )
				w_pgNumType.set_chap_style( sep.get_iHeadingPgn() );	// the "heading level"
		} else if ( sep.isPgNumTypeRestart() ) {

			// The restart-only case writes a fixed start of 0.
			W_pgNumType w_pgNumType = createPgNumType( w_sectPr );

			/* pgnStart */
			w_pgNumType.set_start( 0 );
		}
	}


	/**
	 * The element is attached to the sectPr as it is created, so callers only fill its fields.
	 */
	private static W_pgNumType createPgNumType( W_sectPr w_sectPr )
	{
		W_pgNumType w_pgNumType = new W_pgNumType();
		w_sectPr.set_pgNumType( w_pgNumType );

		return w_pgNumType;
	}


	/**
	 * The first-page and other-page paper trays are each written only when present.
	 */
	private static void setPaperSrc( SEP sep, W_sectPr w_sectPr ){
		W_paperSrc w_paperSrc = new W_paperSrc();

		if ( sep.get_dmBinFirst() != null )
			w_paperSrc.set_first( sep.get_dmBinFirst() );
		if ( sep.get_dmBinOther() != null )
			w_paperSrc.set_other( sep.get_dmBinOther() );

		w_sectPr.set_paperSrc( w_paperSrc );
	}


	private static void setLnNumType( SEP sep, W_sectPr w_sectPr ){
		// Line numbering is written only when nLnnMod is present and non-zero. A count of 0 means
		// no w:lnNumType element.
		if ( sep.get_nLnnMod() != null && sep.get_nLnnMod().intValue() != 0 ) {
			W_lnNumType w_lnNumType = new W_lnNumType();

			/* nLnnMod */
			if ( sep.get_nLnnMod() != null )
				w_lnNumType.set_count_by( sep.get_nLnnMod() );

			/* lnnMin */
			if ( sep.get_lnnMin() != null )
				w_lnNumType.set_start( sep.get_lnnMin() );

			/* dxaLnn */
			if ( sep.get_dxaLnn() != null )
				w_lnNumType.set_distance( sep.get_dxaLnn() );


			/* lnc */
			if ( sep.get_lnc() != null )
				w_lnNumType.set_restart( sep.getLnNumType_restart() );

			w_sectPr.set_lnNumType( w_lnNumType );
		}
	}


	/**
	 * Fills the pgSz object taken from the sectPr rather than a new one, and only for the page
	 * size fields the SEP holds.
	 */
	private static void setPgSz( SEP sep, W_sectPr w_sectPr ){
		W_pgSz w_pgSz = w_sectPr.get_pgSz();

		if ( sep.get_xaPage() != null )
			w_pgSz.set_w( sep.get_xaPage().intValue() );
		if ( sep.get_yaPage() != null )
			w_pgSz.set_h( sep.get_yaPage().intValue() );

		if ( sep.get_dmOrientPage() != null )
			w_pgSz.set_orient( sep.get_pgSz_orient() );

		if ( sep.get_dmPaperReq() != null )
			w_pgSz.set_code( sep.get_pgSz_code() );
	}


	/**
	 * Margins are set field by field on the sectPr's own pgMar, and null SEP fields leave those
	 * margins unset.
	 */
	private static void setPgMar( SEP sep, W_sectPr w_sectPr ){
		W_pgMar w_pgMar = w_sectPr.get_pgMar();

		if ( sep.get_dyaTop() != null )
			w_pgMar.set_top( sep.get_dyaTop() );
		if ( sep.get_dxaRight() != null )
			w_pgMar.set_right( sep.get_dxaRight().intValue() );

		if ( sep.get_dyaBottom() != null )
			w_pgMar.set_bottom( sep.get_dyaBottom() );
		if ( sep.get_dxaLeft() != null )
			w_pgMar.set_left( sep.get_dxaLeft().intValue() );

		if ( sep.get_dyaHdrTop() != null )
			w_pgMar.set_header( sep.get_dyaHdrTop().intValue() );
		if ( sep.get_dyaHdrBottom() != null )
			w_pgMar.set_footer( sep.get_dyaHdrBottom().intValue() );

		if ( sep.get_dzaGutter() != null )
			w_pgMar.set_gutter( sep.get_dzaGutter().intValue() );
	}


	/**
	 * ccolM1 is the column count minus one, so a ccolM1 of 2 writes num 3. Width and spacing
	 * values sit in pairs in one array, and w:col elements are built from them in one of three
	 * ways.
	 */
	private static void setCols( SEP sep, W_sectPr w_sectPr ) {
		/* <w:cols> */
		boolean set = false;
		W_cols w_cols = new W_cols();

		/* num */
		if ( sep.get_ccolM1() != null )
			w_cols.set_num( sep.get_ccolM1().intValue() + 1 );

		/* sep */
		if ( sep.get_fLBetween() != null )
			w_cols.set_sep( sep.isSep() );

		/* equalWidth */
		if ( sep.get_fEvenlySpaced() != null )
			w_cols.set_equalWidth( sep.isEqualWidth() );

		/* space */
		if ( sep.get_dxaColumns() != null )
			w_cols.set_space( sep.get_dxaColumns() );

		/* <w:col (0..*) @w:w, w:space> */
		if ( sep.get_ccolM1() != null && sep.get_dxaColumnWidthSpacing() != null ) {
			int w, space;
			// Stops at the column count or when the pair is cut off. For example, ccolM1 1 with an
			// array of length 3 writes one column, since the second pair needs index 3.
			for ( int i=0; i<sep.get_ccolM1().intValue()+1
					&& i*2+1 < sep.get_dxaColumnWidthSpacing().length; i++ ) {
				W_col w_col = new W_col();

				w = sep.get_dxaColumnWidthSpacing()[i*2];
				space = sep.get_dxaColumnWidthSpacing()[i*2+1];

				w_col.set_w( w );
				w_col.set_space( space );

				w_cols.addElement( w_col );
			}
			// Marks cols for output even if the loop added no w:col.
			set = true;
		} else if ( sep.get_dxaColumnWidthSpacing() != null && sep.get_dxaColumnWidthSpacing().length >= 2 ) {

			// Without a column count, only the first width/space pair is used, and a space of 0 is
			// omitted.
			int w = sep.get_dxaColumnWidthSpacing()[0];
			int space = sep.get_dxaColumnWidthSpacing()[1];
			W_col w_col = new W_col();
			w_col.set_w( w );
			if ( space != 0 )
				w_col.set_space( space );

			w_cols.addElement( w_col );
			set = true;
		} else if ( sep.get_dxaColumnWidth() != null ) {

			// Last fallback: a single column width with no spacing.
			int width = sep.get_dxaColumnWidth().intValue();
			W_col w_col = new W_col();
			w_col.set_w( width );

			w_cols.addElement( w_col );
			set = true;
		}
		// w:cols is attached only when at least one attribute or column was set, so sections
		// without column data get no element.
		if ( sep.get_ccolM1() != null || sep.get_fLBetween() != null || sep.get_fEvenlySpaced() != null
				|| sep.get_dxaColumns() != null || set == true ) w_sectPr.set_cols( w_cols );
	}


	/**
	 * The flow direction comes from getTextFlow; the caller checks first that wTextFlow is
	 * present.
	 */
	private static void setTextFlow( SEP sep, W_sectPr w_sectPr )
	{
		W_textFlow w_textFlow = new W_textFlow();
		w_textFlow.set_val( sep.getTextFlow() );
		w_sectPr.set_textFlow( w_textFlow );
	}


	private static void setDocGrid( SEP sep, W_sectPr w_sectPr )
	{
		// The grid is attached before its type, line pitch and character spacing are filled, each
		// only when present in the SEP.
		W_docGrid w_docGrid = new W_docGrid();
		w_sectPr.set_docGrid( w_docGrid );

		if ( sep.get_clm() != null )
			w_docGrid.set_type( sep.get_docGrid_type() );
		if ( sep.get_dyaLinePitch() != null )
			w_docGrid.set_line_pitch( sep.get_dyaLinePitch() );
		if ( sep.get_dxtCharSpace() != null )
			w_docGrid.set_char_space( sep.get_dxtCharSpace() );
	}

}
