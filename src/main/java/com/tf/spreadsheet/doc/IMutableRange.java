package com.tf.spreadsheet.doc;


import com.tf.cvcalc.doc.IRange;
/**
 * A range whose corner rows and columns carry relative/absolute reference flags.
 */
public interface IMutableRange extends IRange
{
    /**
     * False means the bound is absolute and is written with '$' in A1 form.
     */
    public boolean isRow1Rel();

    public boolean isCol1Rel();

    public boolean isRow2Rel();

    public boolean isCol2Rel();
}
