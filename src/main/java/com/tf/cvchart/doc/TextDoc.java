package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PosRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.cvchart.doc.rec.TextRec;
import com.tf.cvcalc.base.text.Strun;

import java.util.ArrayList;

/**
 * Chart text node with fixed data (option, position, font, runs, formula) and dynamic data (series
 * text, frame, link, data label). Each part is set independently, but clone needs textRec, posRec
 * and textFormula to be non-null.
 */
public class TextDoc extends NodeDoc {
    /** fixed text object data */
    private TextRec textRec;
    private PosRec posRec;
    private FontxRec fontIndex;
    
	private Strun[] textRuns;
    private AIRec textFormula;
    
    /** dynamic text object data */
    private SeriesTextRec seriesTextRec;
    private FrameDoc textFrameDoc;
    private ObjectLinkRec attachedInfo;
    
    private DataLabelDoc dataLabelDoc;

    /**
     * create TextDoc and init members with default values.
     * 
     * @param rootDoc rootDoc.
     */
    public TextDoc(ChartDoc rootDoc) {
        this(rootDoc, new TextRec());
    }

    /**
     * create TextDoc and init members with default values.
     * 
     * @param rootDoc rootDoc.
     * @param textRec text data.
     */
    public TextDoc(ChartDoc rootDoc, TextRec textRec) {
        // Supplies a default position record built from (2, 2) and a formula record linked as
        // series title. Use the four-argument constructor to pass your own.
        this(rootDoc, textRec, new PosRec((short) 2, 
                                          (short) 2), 
             new AIRec(AIRec.AI_LINKID_SERIESTITLE));
    }
    
    /**
     * create TextDoc and init members as they are.
     * 
     * @param rootDoc rootDoc.
     * @param textRec text data.
     * @param posRec position of text area.
     * @param aiRec text formula.
     */
    public TextDoc(ChartDoc rootDoc, TextRec textRec, PosRec posRec, AIRec aiRec) {
        super(rootDoc);
        this.textRec       = textRec;
        this.posRec        = posRec;
        this.textFormula   = aiRec;
    }
    
    /**
     * Sets TextRec.
     * 
     * @param textRec TextRec.
     */
    public final void setTextOption(TextRec textRec) {
        this.textRec = textRec;
    }
    
    /**
     * Gets TextRec.
     * 
     * @return TextRec.
     */
    public final TextRec getTextOption() {
        return this.textRec;
    }
    
    /**
     * Sets PosRec.
     * 
     * @param posRec - PosRec.
     */
    public final void setPosition(PosRec posRec) {
        this.posRec = posRec;
    }
    
    /**
     * Gets PosRec.
     * 
     * @return PosRec.
     */
    public final PosRec getPosition() {
        return this.posRec;
    }
    
    /**
     * Sets FontxRec.
     * 
     * @param fontIndex - FontxRec.
     */
    public final void setFontxRec(FontxRec fontIndex) {
        this.fontIndex = fontIndex;
    }
    
    /**
     * Gets FontxRec.
     * 
     * @return FontxRec.
     */
    public final FontxRec getFontxRec() {
        return fontIndex;
    }
   
    /**
     * Sets Root text-runs.
     * 
     * @param textRuns
     */
    public final void setTextRuns(final Strun[] textRuns) {
        this.textRuns = textRuns;
    }
    
    /**
     * Gets Root text-runs.
     * 
     * @return textRuns
     */
    public final Strun[] getTextRuns() {    	
        return textRuns;
    }
    
    /**
     * Gets AIRec.
     * 
     * @return AiRec.
     */
    public final AIRec getTextFormula() {
        return textFormula;
    }

    /**
     * Sets SeriesTextRec.
     * 
     * @param seriesTextRec.
     */
    public final void setText(SeriesTextRec seriesTextRec) {
        this.seriesTextRec = seriesTextRec;
    }
    
    /**
     * Gets SeriesTextRec.
     * 
     * @return SeriesTextRec.
     */
    public final SeriesTextRec getTextRec() {
        return seriesTextRec;
    }

    /**
     * Sets FrameDoc.
     * 
     * @param textFrameDoc FrameDoc.
     */
    public final void setTextFrame(FrameDoc textFrameDoc) {
        this.textFrameDoc = textFrameDoc;
    }
    
    /**
     * Gets FrameDoc.
     * 
     * @return FrameDoc.
     */
    public final FrameDoc getTextFrame() {
        return textFrameDoc;
    }

    /**
     * Sets attached information.
     * 
     * @param attachedInfo ObjectLinkRec.
     */
    public final void setAttachedInfo(ObjectLinkRec attachedInfo) {
        this.attachedInfo = attachedInfo;
    }
    
    /**
     * Gets attached information.
     * 
     * @return ObjectLinkRec.
     */
    public final ObjectLinkRec getAttachedInfo() {
        return this.attachedInfo;
    }

    /**
     * Gets DataLabelDoc.
     * 
     * @return DataLabelDoc.
     */
    public DataLabelDoc getDataLabelDoc() {
        return this.dataLabelDoc;
    }
    
    /**
     * Sets DataLabelDoc.
     * 
     * @param dataLabelDoc DataLabelDoc.
     */
    public void setDataLabelDoc(DataLabelDoc dataLabelDoc) {
        this.dataLabelDoc = dataLabelDoc;
    }
    
    /**
     * Gets font Index.
     * 
     * @return font Index.
     */
    protected short getFontIndex() {
        // -1 means no FontxRec is set. The static getFontIndex treats that as an auto font and
        // falls back to other texts.
        return (this.fontIndex != null) ? this.fontIndex.getFontIndex() : (short) -1;
    }
    
    /**
     * Gets font color index.
     * 
     * @return font color index.
     */
    protected short getFontColorIndex() {
        // Returns -1 unless both a TextRec and a FontxRec are present, so a color held only in the
        // TextRec counts as unset.
        return ((this.textRec != null) && (this.fontIndex != null))? this.textRec.getTextColorIndex() : (short) -1;
    }
    
    /**
     * @return Gets text rotation.
     */
    public short getTextRotation() {
        // Needs a non-null TextRec; the missing-TextRec case is not guarded here.
        return this.textRec.getTextRotation();
    }
    
    /**
     * @return Gets label placement.
     */
    public byte getLabelPlacement() {
        return this.textRec.getLabelPlacement();
    }
    
    /**
     * @return Gets series index.
     */
    public short getSeriesIndex() {
        // Needs attached info. Link variable 1 holds the series index, the same field
        // isBelongingTheSeries compares.
        return this.getAttachedInfo().getLinkVariable1();
    }
    
    /**
     * @return Gets category index.
     */
    public short getCategoryIndex() {
        // Needs attached info. Link variable 2 holds the category index, as in
        // isBelongingTheSeriesAndCategory.
        return this.getAttachedInfo().getLinkVariable2();
    }
    
    /**
     * Check the existence of text option.
     * 
     * @param tDoc - text doc
     * @return true for existence, false otherwise.
     */
    public static boolean isTextExist(TextDoc tDoc) {
        // Existence is judged by the SeriesTextRec only; the TextRec option is not consulted.
        return ((tDoc != null) && (tDoc.getTextRec() != null));
    }
    
    /**
     * check if specified text Doc has FontxRec 
     * @param tDoc TextDoc
     * @return boolean
     */
    public static boolean hasFontxRec(TextDoc tDoc){
        return tDoc != null && tDoc.getFontxRec() != null;
    }
    
    /**
     * check if Text belongs to this series
     * @param seriesIndex index of the series 
     * @return true if TextDoc relates to this series, false otherwise
     */
    public boolean isBelongingTheSeries(int seriesIndex) {
        // False whenever no link record is attached, whatever the index.
        return attachedInfo != null && attachedInfo.getLinkVariable1() == seriesIndex;
    }

    /**
     * Checks whether the text lies for the specified category of the specified
     * series
     * @param seriesIndex Index of the series.
     * @param categoryIndex index of the category within the series for which we
     * check
     * @return true if the text lies for given category of the given series,
     * false otherwise.
     */
    public boolean isBelongingTheSeriesAndCategory(int seriesIndex, int categoryIndex) {
        return attachedInfo != null && attachedInfo.getLinkVariable1() == seriesIndex &&
                attachedInfo.getLinkVariable2() == categoryIndex;
    }
    
    /**
     * gets FontIndex from doc, or from a matching text or defaultText if the
     * Font of doc is Auto
     * @param doc TextDoc
     * @return short
     */
    public static short getFontIndex(TextDoc doc) {
        // doc must be non-null, since its root supplies the default text.
        return getFontIndex(doc, doc.getRoot().getDefaultText());
    }
    
    /**
     * gets FontIndex from doc, or from a matching text or defaultText if the
     * Font of doc is Auto
     * @param doc TextDoc
     * @param defaultDoc TextDoc a default TextDoc to use when original doc's Font is Auto 
     * @return short
     */
    private static short getFontIndex(TextDoc doc, TextDoc defaultDoc) {
        // Resolution order is the own font, then the first text in the root list with the same
        // link, then the default text, then 0. doc must still be non-null, since the search below
        // reads its root.
        short fontIndex = doc != null ? doc.getFontIndex() : -1;

        if (fontIndex == -1) {
            // search all the texts for the most appropriate text...
            TextDoc additionalDoc = getAdditionalTextDoc(doc);
            // The match may be doc itself when it is in the list. Its -1 then falls through to the
            // default text.
            if (additionalDoc != null) {
                fontIndex = additionalDoc.getFontIndex();
                if (fontIndex != -1) {
                    return fontIndex;
                }
            }
            fontIndex = defaultDoc.getFontIndex();
            // when default text doc's index is -1, it means AUTO Font, we should return 0 instead
            if (fontIndex == -1) {
                fontIndex = 0;
            }
        }
        
        return fontIndex;
    }
    
    /**
     * finds the first textDoc in the root's text list that is attached to the same
     * link object, series and category as the specified doc.
     * @param doc  the specified TextDoc
     * @return the matching TextDoc, or null if there is none.
     */
    private static TextDoc getAdditionalTextDoc(TextDoc doc) {
        // Every non-null entry is cast to TextDoc and null entries are skipped. A doc without
        // attached info never matches, so the result is then null.
        ArrayList list = doc.getRoot().getTextDocList();
        
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                TextDoc textDoc = (TextDoc) list.get(i);
                // we need to search the text with the same linkObject.
                if (textDoc != null
                        && textDoc.getAttachedInfo() != null
                        && doc.getAttachedInfo() != null
                        && textDoc.getAttachedInfo().getLinkObject() == doc.getAttachedInfo().getLinkObject()
                        && textDoc.getAttachedInfo().getLinkVariable1() == doc.getAttachedInfo().getLinkVariable1()
                        && textDoc.getAttachedInfo().getLinkVariable2() == doc.getAttachedInfo().getLinkVariable2()) {
                    // The first match wins; later texts with the same link are ignored.
                    return textDoc; // the searching is done
                }
            }
        }

        return null;
    }
    
    /**
     * gets FontColorIndex from doc, or from a matching text or defaultText if
     * doc has no FontxRec
     * @param doc TextDoc
     * @return short
     */
    public static short getFontColorIndex(TextDoc doc) {
        return getFontColorIndex(doc, doc.getRoot().getDefaultText());
    }
    
    /**
     * gets FontColorIndex from doc, or from a matching text or defaultText if
     * doc has no FontxRec
     * @param doc TextDoc
     * @param defaultDoc TextDoc a default text doc in case the specified doc does not have fontxRec.
     * @return short
     */
    private static short getFontColorIndex(TextDoc doc, TextDoc defaultDoc) {
        short index = -1;
        // This tests FontxRec rather than TextRec because the instance getFontColorIndex returns
        // -1 without a FontxRec.
        if (hasFontxRec(doc)) {
            index = doc.getFontColorIndex();
        } else {
            // search other datalabel for this series
            TextDoc additionalDoc = getAdditionalTextDoc(doc);
            // Unlike getFontIndex, the last fallback reads the default text's color directly. It
            // needs no FontxRec there and does not map -1 to 0.
            index = (additionalDoc != null && hasFontxRec(additionalDoc))? additionalDoc.getFontColorIndex() :
                                        defaultDoc.getTextOption().getTextColorIndex();
        }
        
        return index;
    }
    
    /**
     * @param doc TextDoc
     * @return whether is auto scaling or not
     */
    public static boolean isFontAutoScaling(TextDoc doc) {
        return isFontAutoScaling(doc, doc.getRoot().getDefaultText());
    }
    
    /**
     * @param doc TextDoc
     * @param defaultDoc TextDoc
     * @return whether is auto scaling or not
     */
    private static boolean isFontAutoScaling(TextDoc doc, TextDoc defaultDoc) {
        // Only doc and the default text are consulted, not matching texts. With no FontxRec on
        // either, auto scaling is taken as true.
        FontxRec fontxRec = doc.getFontxRec();
        
        if (fontxRec == null) {
            fontxRec = defaultDoc.getFontxRec();
        }
         
        return (fontxRec == null) ? true : fontxRec.isFontAutoScaling(); 
    }

    @Override
    public Object clone(ChartDoc root){
    	// Starts from fresh defaults, then overwrites each field. textRec, posRec and textFormula
    	// are cloned without null checks.
    	TextDoc textDoc = new TextDoc(root);

    	textDoc.textRec = (TextRec)this.textRec.clone();
    	textDoc.posRec = (PosRec)this.posRec.clone();
    	if (fontIndex != null){
    		textDoc.fontIndex = (FontxRec)this.fontIndex.clone();
    	}
    	if (textRuns != null) {
    		// Runs are rebuilt as new Strun objects, so the copy shares no run instances with this
    		// doc.
    		textDoc.textRuns = new Strun[textRuns.length];
    		
    		for (int i = 0; i < textRuns.length; i++) {
    			textDoc.textRuns[i] = (Strun) textRuns[i].clone();
    		}
    	}
    	textDoc.textFormula = (AIRec)this.textFormula.clone();
    	if (seriesTextRec != null){
    		textDoc.seriesTextRec = (SeriesTextRec)this.seriesTextRec.clone();
    	}
    	if (textFrameDoc != null){
    		// Frame and data label are cloned against the new root, so they belong to the copy's
    		// chart.
    		textDoc.textFrameDoc = (FrameDoc)this.textFrameDoc.clone(root);
    	}
    	if (attachedInfo != null){
    		textDoc.attachedInfo = (ObjectLinkRec)this.attachedInfo.clone();
    	}
    	if (dataLabelDoc != null){
    		textDoc.dataLabelDoc = (DataLabelDoc)this.dataLabelDoc.clone(root);
    	}

    	return textDoc;
    }

}
