package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * The class represents "Series Data(AI record)" 
 */
public class AIRec extends Node {
    
    // Identifiers for the data link
    public static byte AI_LINKID_SERIESTITLE = 0;
    public static byte AI_LINKID_SERIESVALUES = 1;
    public static byte AI_LINKID_SERIESCATEGORY = 2;
    public static byte AI_LINKID_BUBBLE = 3;
    
    // References to the source data
    public static byte AI_REFTYPE_DEFAULT_CATEGORY = 0;
    public static byte AI_REFTYPE_DIRECTLY_FORMULABAR = 1;
    public static byte AI_REFTYPE_LINKWORKSHEET = 2;
    public static byte AI_REFTYPE_ERROR = 4;
    
    /** Data link index */
    private byte linkID;
    
    /** Reference info index */
    private byte refType;
  
    /** Options */
    private boolean isCustomFormula;
    
    /** Number format index */
    private short formatIndex;

    /** Length of the formula */
    private short formulaSize;

    /** Used when the formula is linked */
    private byte[] formula;

    /**
     * Construct with the data link ID
     * 
     * @param linkID a data link ID
     */
    public AIRec(byte linkID) {
        super();
        this.linkID = linkID;
        // The reference type defaults to a formula-bar reference, except for the category link,
        // which gets the default-category reference.
        this.refType = AI_REFTYPE_DIRECTLY_FORMULABAR;
        
        if (linkID == AI_LINKID_SERIESCATEGORY) {
            this.refType = AI_REFTYPE_DEFAULT_CATEGORY;
        }
    }

    /**
     * Clone AIRec 
     */
    @Override
    public Object clone() {
        // The constructor carries linkID and sets a default refType, which is then overwritten.
        // The formula bytes are copied, so editing the clone's array leaves this record unchanged.
        AIRec aiRec = new AIRec(linkID);
        aiRec.refType = refType;
        aiRec.formatIndex = formatIndex;
        aiRec.formulaSize = formulaSize;
        aiRec.isCustomFormula = isCustomFormula;

        try {
            if (formula != null) {
                aiRec.formula = new byte[formula.length];
                System.arraycopy(formula, 0, aiRec.formula, 0, formula.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return aiRec;
    }

    /**
     * Return the index of the number format used for this link. If this value
     *  is zero, then the general number format is used.
     *
     * @return a value of the number format
     */
    public final short getFormatIndex() {
        return formatIndex;
    }

    /**
     * Return an array of bytes that contains the formula tokens that specify the cell addresses for this data link
     *
     * @return an array of bytes
     */
    public final byte[] getFormula() {
        return formula;
    }

    /**
     * Returns the reference type value related to the type of source data
     *
     * @return a reference type value
     */
    public final byte getReferenceType() {
        return refType;
    }

    /**
     * Return the flag assigned for the custom number format
     *
     * @return true if the custom number format is set. otherwise, return false
     */
    public final boolean isCustomNumberFormat() {
        return isCustomFormula;
    }

    /**
     * Set true to set the custom number format. otherwise, set false
     *
     * @param isCustomFormula is the custom number format set?
     */
    public final void setCustomFormula(boolean isCustomFormula) {
        this.isCustomFormula = isCustomFormula;
    }

    /**
     * Set the index of the number format used for this link
     *
     * @param formatIndex the format index
     */
    public final void setFormatIndex(short formatIndex) {
        this.formatIndex = formatIndex;
    }

    /**
     * Set an array of bytes containing the formula tokens
     *
     * @param formula an array of bytes
     */
    public final void setFormula(byte[] formula) {
        // formulaSize follows the array length cast to short, so a length above 32767 wraps
        // negative. The array itself is stored as given.
        if (formula == null) {
            this.formula = null;
            this.formulaSize = 0;
        } else {
            this.formula = formula;
            this.formulaSize = (short)formula.length;
        }
    }

    /**
     * Set the length of the formula
     *
     * @param formulaSize the length of the formula
     */
    public final void setFormulaSize(short formulaSize) {
        // This can set a size that differs from the stored formula's length; a later setFormula
        // overwrites it.
        this.formulaSize = formulaSize;
    }

    /**
     * Set data link ID
     *
     * @param linkID an index number
     */
    public final void setID(byte linkID) {
        this.linkID = linkID;
    }
    
    /**
     * Set extra information to use bit-masks 
     * @param flagValue the option flag bits
     */
    public final void setOptionFlag(short flagValue) {
        // Only the 0x0001 mask is read; other bits of the flag are ignored.
        this.isCustomFormula = CVDocChartMathUtils.isMaskValue(flagValue, (short)0x0001, 0);
    }

    /**
     * Set the reference type value related to the type of source data
     *
     * @param refType a reference type value
     */
    public final void setReferenceType(byte refType) {
        this.refType = refType;
    }
}
