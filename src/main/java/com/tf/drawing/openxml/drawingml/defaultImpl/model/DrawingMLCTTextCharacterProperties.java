/*
 * Collects the run-level formatting of text. The child elements cover outline, fill, effects,
 * highlight color, underline line and fill, four script-specific fonts and two hyperlinks. The
 * attributes include language, size, bold, italic, underline and strike style, kerning, caps,
 * spacing, baseline and proofing flags. Every field starts null and the setters only replace
 * references, so null means the value was not given. DrawingMLCTTextParagraph keeps its
 * end-of-paragraph properties in this type, and DrawingMLCTTextLineBreak keeps its run properties
 * in it too.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontSize;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextNonNegativePoint;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextPoint;

public class DrawingMLCTTextCharacterProperties extends DrawingMLObject {

    /**
     * These are the child elements; fill and effect are each kept as one group object, so storing
     * a new group replaces the previous choice entirely.
     */
    private DrawingMLCTLineProperties ln;
    private DrawingMLEGFillProperties _EG_FillProperties;
    private DrawingMLEGEffectProperties _EG_EffectProperties;
    private DrawingMLCTColor highlight;
    private DrawingMLEGTextUnderlineLine _EG_TextUnderlineLine;
    private DrawingMLEGTextUnderlineFill _EG_TextUnderlineFill;
    /**
     * These are four separate font slots; each getter returns only its own slot, which may be null
     * even when another slot is set.
     */
    private DrawingMLCTTextFont latin;
    private DrawingMLCTTextFont ea;
    private DrawingMLCTTextFont cs;
    private DrawingMLCTTextFont sym;
    private DrawingMLCTHyperlink hlinkClick;
    private DrawingMLCTHyperlink hlinkMouseOver;
    private DrawingMLCTOfficeArtExtensionList extLst;

    /**
     * These are the attributes; the Boolean and Integer fields are boxed so they can be null, and
     * unboxing one that is still null throws NullPointerException.
     */
    private Boolean kumimoji;
    private String lang;
    private String altLang;
    private DrawingMLSTTextFontSize sz;
    private Boolean b;
    private Boolean i;
    /**
     * The underline, strike and caps styles are plain strings stored exactly as passed, with no
     * check on their content.
     */
    private String u;
    private String strike;
    private DrawingMLSTTextNonNegativePoint kern;
    private String cap;
    private DrawingMLSTTextPoint spc;
    private Boolean normalizeH;
    private DrawingMLSTPercentage baseline;
    private Boolean noProof;
    private Boolean dirty;
    private Boolean err;
    private Boolean smtClean;
    /**
     * smtId is a boxed Integer, so null and zero are distinct states.
     */
    private Integer smtId;
    private String bmk;

    /**
     * The explicit null assignments equal the default field values and spell out that a new
     * instance carries no formatting at all.
     */
    public DrawingMLCTTextCharacterProperties() {
        ln = null;
        _EG_FillProperties = null;
        _EG_EffectProperties = null;
        highlight = null;
        _EG_TextUnderlineLine = null;
        _EG_TextUnderlineFill = null;
        latin = null;
        ea = null;
        cs = null;
        sym = null;
        hlinkClick = null;
        hlinkMouseOver = null;
        extLst = null;
        kumimoji = null;
        lang = null;
        altLang = null;
        sz = null;
        b = null;
        i = null;
        u = null;
        strike = null;
        kern = null;
        cap = null;
        spc = null;
        normalizeH = null;
        baseline = null;
        noProof = null;
        dirty = null;
        err = null;
        smtClean = null;
        smtId = null;
        bmk = null;
    }

    public DrawingMLCTLineProperties getLn() {
        return ln;
    }

    public void setLn(DrawingMLCTLineProperties value) {
        this.ln = value;
    }

    /**
     * Returns the stored fill group object, or null if setEGFillProperties was never called or was
     * given null.
     */
    public DrawingMLEGFillProperties getEGFillProperties() {
        return _EG_FillProperties;
    }

    public void setEGFillProperties(DrawingMLEGFillProperties value) {
        this._EG_FillProperties = value;
    }

    public DrawingMLEGEffectProperties getEGEffectProperties() {
        return _EG_EffectProperties;
    }

    public void setEGEffectProperties(DrawingMLEGEffectProperties value) {
        this._EG_EffectProperties = value;
    }

    public void setHighlight(DrawingMLCTColor value) {
        this.highlight = value;
    }

    public void setEGTextUnderlineLine(DrawingMLEGTextUnderlineLine value) {
        this._EG_TextUnderlineLine = value;
    }

    public void setEGTextUnderlineFill(DrawingMLEGTextUnderlineFill value) {
        this._EG_TextUnderlineFill = value;
    }

    public DrawingMLCTTextFont getLatin() {
        return latin;
    }

    public void setLatin(DrawingMLCTTextFont value) {
        this.latin = value;
    }

    public DrawingMLCTTextFont getEa() {
        return ea;
    }

    public void setEa(DrawingMLCTTextFont value) {
        this.ea = value;
    }

    public DrawingMLCTTextFont getCs() {
        return cs;
    }

    public void setCs(DrawingMLCTTextFont value) {
        this.cs = value;
    }

    public DrawingMLCTTextFont getSym() {
        return sym;
    }

    public void setSym(DrawingMLCTTextFont value) {
        this.sym = value;
    }

    /**
     * Returns the click hyperlink reference as stored; the mouse-over hyperlink has its own field
     * and does not affect this result.
     */
    public DrawingMLCTHyperlink getHlinkClick() {
        return hlinkClick;
    }

    public void setHlinkClick(DrawingMLCTHyperlink value) {
        this.hlinkClick = value;
    }

    public void setHlinkMouseOver(DrawingMLCTHyperlink value) {
        this.hlinkMouseOver = value;
    }

    public void setExtLst(DrawingMLCTOfficeArtExtensionList value) {
        this.extLst = value;
    }

    public Boolean getKumimoji() {
        return kumimoji;
    }

    public void setKumimoji(Boolean value) {
        this.kumimoji = value;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String value) {
        this.lang = value;
    }

    public String getAltLang() {
        return altLang;
    }

    public void setAltLang(String value) {
        this.altLang = value;
    }

    public DrawingMLSTTextFontSize getSz() {
        return sz;
    }

    public void setSz(DrawingMLSTTextFontSize value) {
        this.sz = value;
    }

    /**
     * Returns the bold flag as a Boolean, which is TRUE, FALSE or null when unset; code that uses
     * it in a condition must test for null first.
     */
    public Boolean getB() {
        return b;
    }

    public void setB(Boolean value) {
        this.b = value;
    }

    public Boolean getI() {
        return i;
    }

    public void setI(Boolean value) {
        this.i = value;
    }

    public String getU() {
        return u;
    }

    public void setU(String value) {
        this.u = value;
    }

    public String getStrike() {
        return strike;
    }

    public void setStrike(String value) {
        this.strike = value;
    }

    public void setKern(DrawingMLSTTextNonNegativePoint value) {
        this.kern = value;
    }

    public void setCap(String value) {
        this.cap = value;
    }

    public void setSpc(DrawingMLSTTextPoint value) {
        this.spc = value;
    }

    public void setNormalizeH(Boolean value) {
        this.normalizeH = value;
    }

    /**
     * Returns the stored baseline percentage wrapper unchanged, with no range check or conversion.
     */
    public DrawingMLSTPercentage getBaseline() {
        return baseline;
    }

    public void setBaseline(DrawingMLSTPercentage value) {
        this.baseline = value;
    }

    public void setNoProof(Boolean value) {
        this.noProof = value;
    }

    public void setDirty(Boolean value) {
        this.dirty = value;
    }

    public void setErr(Boolean value) {
        this.err = value;
    }

    public void setSmtClean(Boolean value) {
        this.smtClean = value;
    }

    public void setSmtId(Integer value) {
        this.smtId = value;
    }

    public void setBmk(String value) {
        this.bmk = value;
    }
}
