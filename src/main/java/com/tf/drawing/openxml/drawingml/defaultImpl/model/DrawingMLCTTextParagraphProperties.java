/*
 * Holds a set of optional values, each starting as null and written only through its own setter,
 * which stores the given reference as is and checks nothing. A null from any getter therefore
 * means the value was never set or was set to null. lnSpc, spcBef and spcAft share the type
 * DrawingMLCTTextSpacing, which keeps either a percent or a point value. tabLst gathers
 * DrawingMLCTTextTabStop entries in the order they were added.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextIndent;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextIndentLevelType;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextMargin;

public class DrawingMLCTTextParagraphProperties extends DrawingMLObject {

	/**
	 * These three may be given the same DrawingMLCTTextSpacing instance, and a change to that
	 * instance then shows through every one of them.
	 */
	private DrawingMLCTTextSpacing lnSpc = null;
	private DrawingMLCTTextSpacing spcBef = null;
	private DrawingMLCTTextSpacing spcAft = null;
	/**
	 * The four EG fields are separate, so each can be set or left null without affecting the
	 * others.
	 */
	private DrawingMLEGTextBulletColor _EG_TextBulletColor = null;
	private DrawingMLEGTextBulletSize _EG_TextBulletSize = null;
	private DrawingMLEGTextBulletTypeface _EG_TextBulletTypeface = null;
	private DrawingMLEGTextBullet _EG_TextBullet = null;
	private DrawingMLCTTextTabStopList tabLst = null;
	/**
	 * Stored by reference, so changes made to this object after setDefRPr are seen through
	 * getDefRPr.
	 */
	private DrawingMLCTTextCharacterProperties defRPr = null;
	private DrawingMLCTOfficeArtExtensionList extLst = null;
	private DrawingMLSTTextMargin marL = null;
	private DrawingMLSTTextMargin marR = null;
	private DrawingMLSTTextIndentLevelType lvl = null;
	private DrawingMLSTTextIndent indent = null;
	/**
	 * Any string, including an empty one, is stored as given; nothing here limits algn or fontAlgn
	 * to a fixed set of values.
	 */
	private String algn = null;
	private DrawingMLSTCoordinate32 defTabSz = null;
	/**
	 * Boolean objects rather than boolean keep three states: null while unset, or true or false
	 * once a setter has run.
	 */
	private Boolean rtl = null;
	private Boolean eaLnBrk = null;
	private String fontAlgn = null;
	private Boolean latinLnBrk = null;
	private Boolean hangingPunct = null;

	public DrawingMLCTTextParagraphProperties() {
	}

	public DrawingMLCTTextSpacing getLnSpc() {
		return lnSpc;
	}

	public void setLnSpc(DrawingMLCTTextSpacing lnSpc) {
		this.lnSpc = lnSpc;
	}

	public DrawingMLCTTextSpacing getSpcBef() {
		return spcBef;
	}

	public void setSpcBef(DrawingMLCTTextSpacing spcBef) {
		this.spcBef = spcBef;
	}

	public DrawingMLCTTextSpacing getSpcAft() {
		return spcAft;
	}

	public void setSpcAft(DrawingMLCTTextSpacing spcAft) {
		this.spcAft = spcAft;
	}

	/**
	 * Accessor names drop the underscore and EG_ prefix of their fields, so getEGTextBulletColor
	 * reads _EG_TextBulletColor.
	 */
	public DrawingMLEGTextBulletColor getEGTextBulletColor() {
		return _EG_TextBulletColor;
	}

	public void setEGTextBulletColor(
			DrawingMLEGTextBulletColor _EG_TextBulletColor) {
		this._EG_TextBulletColor = _EG_TextBulletColor;
	}

	public DrawingMLEGTextBulletSize getEGTextBulletSize() {
		return _EG_TextBulletSize;
	}

	public void setEGTextBulletSize(DrawingMLEGTextBulletSize _EG_TextBulletSize) {
		this._EG_TextBulletSize = _EG_TextBulletSize;
	}

	public DrawingMLEGTextBulletTypeface getEGTextBulletTypeface() {
		return _EG_TextBulletTypeface;
	}

	public void setEGTextBulletTypeface(
			DrawingMLEGTextBulletTypeface _EG_TextBulletTypeface) {
		this._EG_TextBulletTypeface = _EG_TextBulletTypeface;
	}

	public DrawingMLEGTextBullet getEGTextBullet() {
		return _EG_TextBullet;
	}

	public void setEGTextBullet(DrawingMLEGTextBullet _EG_TextBullet) {
		this._EG_TextBullet = _EG_TextBullet;
	}

	public DrawingMLCTTextTabStopList getTabLst() {
		return tabLst;
	}

	/**
	 * Replaces the whole list object; tabs added to an earlier list stay with that list and are
	 * not carried over.
	 */
	public void setTabLst(DrawingMLCTTextTabStopList tabLst) {
		this.tabLst = tabLst;
	}

	public DrawingMLCTTextCharacterProperties getDefRPr() {
		return defRPr;
	}

	public void setDefRPr(DrawingMLCTTextCharacterProperties defRPr) {
		this.defRPr = defRPr;
	}

	public void setExtLst(DrawingMLCTOfficeArtExtensionList extLst) {
		this.extLst = extLst;
	}

	public DrawingMLSTTextMargin getMarL() {
		return marL;
	}

	public void setMarL(DrawingMLSTTextMargin marL) {
		this.marL = marL;
	}

	public void setMarR(DrawingMLSTTextMargin marR) {
		this.marR = marR;
	}

	public DrawingMLSTTextIndentLevelType getLvl() {
		return lvl;
	}

	public void setLvl(DrawingMLSTTextIndentLevelType lvl) {
		this.lvl = lvl;
	}

	public DrawingMLSTTextIndent getIndent() {
		return indent;
	}

	public void setIndent(DrawingMLSTTextIndent indent) {
		this.indent = indent;
	}

	public String getAlgn() {
		return algn;
	}

	public void setAlgn(String algn) {
		this.algn = algn;
	}

	public DrawingMLSTCoordinate32 getDefTabSz() {
		return defTabSz;
	}

	public void setDefTabSz(DrawingMLSTCoordinate32 defTabSz) {
		this.defTabSz = defTabSz;
	}

	public void setRtl(Boolean rtl) {
		this.rtl = rtl;
	}

	public void setEaLnBrk(Boolean eaLnBrk) {
		this.eaLnBrk = eaLnBrk;
	}

	public void setFontAlgn(String fontAlgn) {
		this.fontAlgn = fontAlgn;
	}

	public Boolean getLatinLnBrk() {
		return latinLnBrk;
	}

	public void setLatinLnBrk(Boolean latinLnBrk) {
		this.latinLnBrk = latinLnBrk;
	}

	public void setHangingPunct(Boolean hangingPunct) {
		this.hangingPunct = hangingPunct;
	}

}
