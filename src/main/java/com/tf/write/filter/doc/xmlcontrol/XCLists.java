/*
 * Turns the document's list tables into w:listDef and w:list elements on the output document.
 * startLists first walks the LSTF array and writes one listDef for each valid entry, taking its
 * levels from the flat LVLF vector at a running offset. It then walks the LFO array, links each
 * LFO to a listDef by matching lsid, and writes a w:list with its level overrides. The paragraph
 * and character property bytes of each level are decoded sprm by sprm into a PAP and a CHP.
 * XCParagraph and XCRun then turn those into w:pPr and w:rPr.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.ListInfo;
import com.tf.write.filter.doc.STDsMgr;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.LFO;
import com.tf.write.filter.doc.structure.LFOLVL;
import com.tf.write.filter.doc.structure.LSTF;
import com.tf.write.filter.doc.structure.LVLF;
import com.tf.write.filter.doc.structure.ListStyleLink;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.STD;
import com.tf.write.filter.doc.structure.TPLCVector;
import com.tf.write.filter.xmlmodel.Struct;
import com.tf.write.filter.xmlmodel.w.W_legacy;
import com.tf.write.filter.xmlmodel.w.W_list;
import com.tf.write.filter.xmlmodel.w.W_listDef;
import com.tf.write.filter.xmlmodel.w.W_lvl;
import com.tf.write.filter.xmlmodel.w.W_lvlOverride;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.util.Vector;

/**
 * Converts the list information of a Word document (LSTF, LVLF, LFO, LFOLVL)
 * into w:listDef and w:list elements.
 */
public class XCLists
{
    /* ********************************************************************************************
     *	variable
     ******************************************************************************************** */
	/** WordDocument object (model)*/
	WordDoc __worddoc				= null;
	/** XML object */
	W_wordDocument __w_doc				= null;

    /* ********************************************************************************************
     *	method
     ******************************************************************************************** */
	public XCLists( WordDoc worddoc, W_wordDocument w_doc )
	{
		// Both objects are shared by every method: __worddoc is read for list, style and property
		// data, and __w_doc receives the generated elements.
		__worddoc = worddoc;
		__w_doc = w_doc;
	}

    /* ********************************************************************************************
     *	Lists
     ******************************************************************************************** */
	/**
	 * start lists 
	 */
	public void startLists(){

		// With no list data in the model, nothing is written.
		ListInfo listInfo = __worddoc.getListDoc();
		if ( listInfo == null ) return;

		Vector LVLFs_vec = listInfo.m_pLVLFs;
		LFO lfo_ary[] = listInfo.m_pLFO;
		LSTF lstf_ary[] = listInfo.m_pLSTF;
		Vector LFOLVL_vec = listInfo.m_pLFOLVL;
		// Without LSTFs there are no listDefs to build, and no lists to link to them, so both
		// loops are skipped.
		if ( lstf_ary == null ) return;

		// Offset into LVLFs_vec, which holds the levels of all lists back to back in LSTF order.
		int lvl_index = 0;			//count

		/* ***********************************************************************************
		 * loop
		 * ************************************************************************************/
		for ( int i=0; i<lstf_ary.length; i++ ){

			if ( lstf_ary[i].isValid() ){
				/* ----------------------------------------------
				 * w:listDef
				 * ---------------------------------------------- */
				W_listDef w_listDef = new W_listDef();
				setListDef( w_listDef, lstf_ary[i], i );
	
				// Passes the LSTF's own position i as the listDefId and its own TPLC vector,
				// together with the current level offset.
				controlList( w_listDef, lstf_ary[i], LVLFs_vec, 
							listInfo.get_TPLCVector(i), lvl_index, lstf_ary[i].isSimpleList() );
			}
			// The offset advances even for invalid entries, so the following lists still find
			// their own levels. For example, a simple list, a nine-level list and another simple
			// list start at offsets 0, 1 and 10.
			lvl_index += ( lstf_ary[i].isSimpleList() ) ? 1 : 9;
		}



		/* ***********************************************************************************
		 * loop
		 * ************************************************************************************/
		if ( lfo_ary == null ) return;
		int ls_def_index;
		for ( int n=0; n<lfo_ary.length; n++ ){

			/* lsid check */
			ls_def_index = get_equal_listDefID( lstf_ary, lfo_ary[n].get_lsid() );
			// When no LSTF has the LFO's lsid, get_equal_listDefID returns 0, so the first LSTF's
			// validity decides whether this w:list is written.
			if ( lstf_ary[ls_def_index].isValid() ){
				/* ----------------------------------------------
				 * w:list
				 * ---------------------------------------------- */
				W_list w_list = new W_list();

				/* ilfo */
				w_list.set_ilfo( n + 1 );

				/* ilst */
				w_list.set_ilst( ls_def_index );

				/* lvlOverride */
				set_lvlOverride( w_list, lfo_ary[n], LFOLVL_vec, n );

				// ilfo is one-based, so the first LFO becomes 1. ilst is the LSTF array index, the
				// same value setListDef stored as listDefId, and this is what ties the two
				// elements together.
				__w_doc.addList( w_list );
			}
		}

	}


	/**
	 * LFOLVL_vec is indexed by LFO position, and each entry is cast to an LFOLVL array holding
	 * that LFO's overrides.
	 */
	private void set_lvlOverride( W_list w_list, LFO lfo, Vector LFOLVL_vec, int ilfo )
	{
		// lvlOverride(0..*) = w:lvlOverride
		LFOLVL[] lfolvl_ary = (LFOLVL[])LFOLVL_vec.get( ilfo );
		// A null entry means this LFO has no level overrides, so the list keeps only its ilfo and
		// ilst.
		if ( lfolvl_ary == null ) return;
		for ( int i=0; i<lfolvl_ary.length; i++ ){
			W_lvlOverride w_lvlOverride = new W_lvlOverride();

			// ilvl(1) = @w:ilvl
			LFOLVL lfolvl = lfolvl_ary[i];
			short ilvl = lfolvl.get_ilvl();
			w_lvlOverride.set_ilvl( ilvl );

			//  = w:lvl
			LVLF lvlf = lfolvl.get_oLVLF();
			// Writes a full w:lvl inside the override only when the LFOLVL carries its own LVLF.
			set_lvl_lvlOverride( w_lvlOverride, lvlf, ilvl );

			//  = @w:startOverride
			if ( lfolvl.isStartAt() ){
				// A start value is written only when isStartAt says the override restarts
				// numbering.
				w_lvlOverride.set_startOverride( lfolvl.get_iStartAt() );
			}

			w_list.add_lvlOverride( w_lvlOverride );
		}
	}


	/**
	 * Passes a null LSTF to set_lvl, so no pStyle is looked up for override levels. The level
	 * index 0 given to set_lvl is therefore never read, while the real ilvl is set on the w:lvl
	 * here.
	 */
	private void set_lvl_lvlOverride( W_lvlOverride w_lvlOverride, LVLF lvlf, int ilvl )
	{
		if ( lvlf == null ) return;
		W_lvl w_lvl = new W_lvl();
		w_lvl.set_ilvl( ilvl );
		set_lvl( w_lvl, null, lvlf, 0 );
		w_lvlOverride.setLvl( w_lvl );
	}



	/**
	 * listDefId is the LSTF's array position, and it is reused as ilst by the w:list elements
	 * built in startLists.
	 */
	private void setListDef( W_listDef w_listDef, LSTF lstf, int listDefId ){
		w_listDef.set_listDefId( listDefId );
		__w_doc.addListDef( w_listDef );

		/* lsid : List Style Identifier */
		w_listDef.set_lsid( lstf.get_lsid() );

		/* @plt */
		w_listDef.set_plt( lstf.get_plt() );


		/* tmpl */
		w_listDef.set_tmpl( lstf.get_tplc() );

		/* name */
		String listName = __worddoc.getListDoc().getListName( (listDefId + 1) );
		// List names are looked up with a one-based index, listDefId + 1. A null or empty name
		// writes no name element.
		if ( listName != null && !listName.equals( "" ) ) w_listDef.set_name( listName );

		/* styleLink, listStyleLink */
		ListStyleLink lsl = __worddoc.getListDoc().get_listStyleLink( listDefId );
		// A ListStyleLink is resolved through the style table. isStyleLink decides whether it
		// becomes styleLink or listStyleLink, and a style whose sti is 107 writes neither.
		if ( lsl != null ) {
			STDsMgr stds = __worddoc.getStyles();
			// get_STD may return null for an unknown istd, and then no link is written.
			STD style = stds.get_STD( lsl.get_istd() );
			if ( style != null ) {
				if ( lsl.isStyleLink() ) {
					if ( style.get_sti() != 107 )
						w_listDef.set_styleLink( style.get_styleId() );
				} else {
					if ( style.get_sti() != 107 )
						w_listDef.set_listStyleLink( style.get_styleId() );
				}
			}
		}
	}


	/*
	 * a simple list has one level, otherwise nine levels are written
	 */
	private void controlList( W_listDef w_listDef, LSTF lstf, Vector LVLFs_vec, 
								TPLCVector tplcs, int lvl_index, boolean simpleList )
	{
		// Nine levels are read from consecutive vector slots starting at lvl_index. This matches
		// the advance of 9 in startLists, and a simple list reads only its single slot.
		if ( simpleList == false ) {
			for ( int i=0; i<9; i++ ){
				set_lvl_listDef( w_listDef, lstf, (LVLF)LVLFs_vec.get( lvl_index + i ), i, tplcs );
			}
		} else
			set_lvl_listDef( w_listDef, lstf, (LVLF)LVLFs_vec.get( lvl_index ), 0, tplcs );

	}


	/*
	 * set w:lvl in w:listDef
	 *
	 */
	
	private void set_lvl_listDef( W_listDef w_listDef, LSTF lstf, LVLF lvlf, int lvl_index, TPLCVector tplcs )
	{
		// The check comes after the object is created, but nothing is added to the listDef when
		// the level is missing.
		W_lvl w_lvl = new W_lvl();

		if ( lvlf == null ) return;
		w_lvl.set_ilvl( lvl_index );

		/* tplc */
		if ( tplcs != null ) { 
			// A tplc is written only when the list has a TPLC vector with a backing array; it is
			// read at the same level index.
			if ( tplcs.get_tplcs() != null ) 
				w_lvl.set_tplc( tplcs.get_tplc( lvl_index ) );
		}

		/* fTentative */
		w_lvl.set_tentative( lvlf.isTentative() );

		// set_lvl fills the shared level properties, after the listDef-only tplc and tentative
		// flags have been set.
		set_lvl( w_lvl, lstf, lvlf, lvl_index );

		w_listDef.addLVL( w_lvl );
	}


	/*
	 * @start, nfc, suff, pStyle, jc, pPr, rPr
	 *
	 */
	private void set_lvl( W_lvl w_lvl, LSTF lstf, LVLF lvlf, int lvl_index )
	{
		/* iStartAt */
		if ( lvlf.get_iStartAt() != 0 )
			w_lvl.set_start( lvlf.get_iStartAt() );

		/* nfc */
		if ( lvlf.get_nfc() != 0 )
			w_lvl.set_nfc( lvlf.get_nfc() );

		// istd → pStyle
		if ( lstf != null ) {
			// rgistd holds one style index per level. An entry of 4095 writes no pStyle, and other
			// values are range-checked against the style table size before lookup.
			if (lstf.get_rgistd()[lvl_index] != 4095) {
				STDsMgr stds = __worddoc.getStyles();
				if (stds.get_STDs().size() > lstf.get_rgistd()[lvl_index] && lstf.get_rgistd()[lvl_index] >= 0) {
					String styleID = stds.getStyleID(lstf.get_rgistd()[lvl_index]);
					if (styleID != null)
						w_lvl.set_pStyle(styleID);
				}
			}
		}

		/* ixchFollow */
		if ( lvlf.get_ixchFollow() != 0 )
			w_lvl.set_suff( lvlf.get_suff() );

		/* lvlText */
		w_lvl.set_lvlText( lvlf.get_lvlText() );

		// The legacy spacing and indent are copied only for levels flagged legacy.
		if ( lvlf.isLegacy() ){
			W_legacy w_legacy = new W_legacy();
			w_legacy.set_legacy( lvlf.isLegacy() );
			w_legacy.set_legacySpace( lvlf.get_dxaSpace() );
			w_legacy.set_legacyIndent( lvlf.get_dxaIndent() );
			w_lvl.set_legacy( w_legacy );
		}

		/* jc */
		w_lvl.set_lvlJc( lvlf.get_jc() );

		/* pPr, rPr */
		controlList_pPr( w_lvl, lvlf.get_papx() );
		// Both property groups are stored as raw sprm bytes on the LVLF and are decoded here
		// before conversion.
		controlList_rPr( w_lvl, lvlf.get_chpx() );
	}


	/* pPr */
	private void controlList_pPr( W_lvl w_lvl, byte[] grpplm )
	{
		/* get PAP */
		PAP pap = new PAP( null );
		// Decoding fills the PAP in place; the PAP is created with a null argument.
		set_papx( pap, grpplm );

		// A level with no paragraph properties gets no w:pPr element.
		if ( pap.isEmpty() ) return;

		W_pPr w_pPr = new W_pPr();
		set_list_pPr( w_pPr, pap );

		w_lvl.set_pPr( w_pPr );
	}


	/*
	 * set pap parameters
	 *
	 */
	private void set_papx( PAP pap, byte[] papx )
	{
		// Walks a run of sprms, each a 2-byte id followed by an operand. Bits 10 to 12 of the id
		// select a group, and only group 1 is decoded into the PAP, which returns the operand
		// size. For example, 0x2403 & 0x1C00 is 0x0400, and shifting right by 10 gives 1.
		Struct struct = new Struct( papx );

		int ie = papx.length;
		int sprms_id;
		int sprms_operand_bytes = 0;
		int pos;

		if ( JDebug.DUMP ) System.out.println( "-----------------------------" );

		pos = 0;
		// ie counts the bytes left unread, and the loop stops once 2 or fewer remain, too few for
		// another id.
		while ( ie > 2 ) {
			sprms_id = struct.getUINT16At( pos );
			pos += 2;

			if ( JDebug.DUMP) System.out.println( "\t\t****************sprms(list PAP): " + Integer.toHexString( sprms_id ) );
			// For any other group the operand size stays 0, so only the 2-byte id is stepped over.
			sprms_operand_bytes = ( 1 == ((sprms_id & 0x1C00) >> 10) )
					?	pap.uncompressPAPXOpCode( sprms_id, struct, pos ) : 0 ;
			ie -= 2;
			// Only a positive operand size moves the read position past the operand.
			if ( sprms_operand_bytes > 0 ) {
				ie -= sprms_operand_bytes;
				pos += sprms_operand_bytes;
			}
		}
	}


	/* start_pPr */
	private void set_list_pPr( W_pPr w_pPr, PAP pap ){

		// Reuses the paragraph converter, so list levels get the same pPr mapping as ordinary
		// paragraphs.
		XCParagraph.start_pPr( __worddoc, pap, w_pPr );

		if ( JDebug.DUMP ) {
			JDebug.dump_println( 0, "\n~~List Paragraph Property~~~~~~~~~~~~~~~~~~~~~" );
			JDebug.dump_println( 0, "--PAP" );
		}
	}



	/* rPr */
	private CHP controlList_rPr( W_lvl w_lvl, byte[] grpchp )
	{
		// Property bytes are decoded into a fresh CHP, and it is returned whether or not an rPr is
		// written.
		CHP chp = new CHP();
		set_chpx( chp, grpchp );

		// A level with no character properties gets no w:rPr.
		if ( chp.isEmptyProperties() ) return chp;

		W_rPr w_rPr = new W_rPr();

		// XCRun carries out the CHP-to-rPr mapping used for ordinary runs.
		XCRun xcRun = new XCRun( __worddoc, chp );
		xcRun.start_rPr( w_rPr );

		w_lvl.set_rPr( w_rPr );

		return chp;
	}



	/*
	 * set chp parameters
	 */
	private void set_chpx( CHP chp, byte[] chpx )
	{
		// Character sprms are those in group 2; for example, 0x0835 & 0x1C00 shifted right by 10
		// gives 2, and the CHP then reports the operand size. Other sprms are not decoded; their
		// operand size is found from bits 13 to 15 of the id, where type 6 takes its length from
		// the first operand byte.
		Struct struct = new Struct( chpx );

		int ie = chpx.length;
		int sprms_id = 0;
		int sprms_operand_bytes = 0;
		int pos;

		if ( JDebug.DUMP ) System.out.println( "" );

		pos = 0;
		while ( ie > 2 ) {
			sprms_id = struct.getUINT16At( pos );
			pos += 2;

			if ( 2 == ((sprms_id & 0x1C00) >> 10) ) {
				if ( JDebug.DUMP) System.out.println( "\t\t****************sprms(list CHP): " + Integer.toHexString( sprms_id ) );

				sprms_operand_bytes = chp.uncompressCHPXOpCode( sprms_id, struct, pos );
			} else {
				if ( JDebug.DUMP) System.out.println( "\t\t****************sprms(list none): " + Integer.toHexString( sprms_id ) );
				/* ---------------------------------------------
				 * operand size type 6: variable length, the first byte holds the length
				 * --------------------------------------------- */
				int op_size_type = (sprms_id & 0xE000) >> 13;
				// For fixed-size types, WordDoc maps the type code to a byte count.
				if( op_size_type != 6 ) sprms_operand_bytes = WordDoc.getSpraOperandSize( op_size_type );
				else {
					sprms_operand_bytes = struct.getUINT8At( pos ) + 1;
					pos ++;
				}
			}
			// The 2-byte id is always consumed. The operand counts only when its size is positive,
			// as in set_papx.
			ie -= 2;
			if ( sprms_operand_bytes > 0 ) {
				ie -= sprms_operand_bytes;
				pos += sprms_operand_bytes;
			}
		}
	}



    /* ********************************************************************************************
     *	inner method
     ******************************************************************************************** */
	private int get_equal_listDefID( LSTF[] lstf_ary, int lsid )
	{
		// Returns 0 when no LSTF matches the lsid.
		int ret = 0;
		for ( int i=0; i<lstf_ary.length; i++ ){
			// With duplicate lsids, the first matching LSTF wins.
			if ( lstf_ary[i].get_lsid() == lsid ) return i;
		}
		return ret;
	}
}
