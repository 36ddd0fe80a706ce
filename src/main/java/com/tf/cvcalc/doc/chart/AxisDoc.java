/*
 * Holds the scale and formatting records for one chart axis as a node in a ChartDoc tree: the axis
 * type, a category/series or value range, number format, tick options, font, the axis, major and
 * minor lines, 3-D formatting and an optional extension node. Every constructor ends with
 * verifyAxisDoc. As a result, an AxisDoc always starts with a tick record and non-null axis, major
 * and minor lines, and the major and minor lines start hidden. The three line setters go through
 * fillDefaultValue, so a null argument hides the current line instead of clearing the field. clone
 * rebuilds the axis under a new root and deep-copies each record that is set.
 */
package com.tf.cvcalc.doc.chart;


import com.tf.cvchart.doc.NodeDoc;
import com.tf.cvcalc.doc.chart.rec.AreaFormatRec;
import com.tf.cvcalc.doc.chart.rec.AxcExtRec;
import com.tf.cvcalc.doc.chart.rec.CatSerRangeRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvcalc.doc.chart.rec.IFMTRec;
import com.tf.cvcalc.doc.chart.rec.PICFRec;
import com.tf.cvcalc.doc.chart.rec.TickRec;
import com.tf.cvcalc.doc.chart.rec.ValueRangeRec;

/**
 * Axis Document
 */

public class AxisDoc extends NodeDoc {
    private short axisType;
    /**
     * Set by the category/series-range constructors; stays null when the value-range constructor
     * is used.
     */
    private CatSerRangeRec catSerRange;
    private AxcExtRec axisOption;
    private IFMTRec numFormat;
    private TickRec tickRec;
    private FontxRec fontIndex;
    private AxisLineDoc axisLine;
    private AxisLineDoc majorLine;
    private AxisLineDoc minorLine;
    /**
     * The four 3-D records are set only by the 16- and 13-argument constructors or by their
     * setters; otherwise they stay null.
     */
    private AxisLineDoc _3Dline;
    private AreaFormatRec _3Darea;
    private FillEffectFormat _3Dfill;
    private PICFRec _3Dpic;
    /**
     * Set only by the 16- and 13-argument constructors or by setValueRange.
     */
    private ValueRangeRec valueRange;
    /**
     * Set only by the 16-argument constructor or setAxisExtDoc. clone copies it against the new
     * root.
     */
    private AxisExtDoc axisExtDoc;

    /**
     * Used by clone. Only the defaults from verifyAxisDoc are filled in, and clone then overwrites
     * them.
     */
    private AxisDoc(ChartDoc root, short axisType) {
        super(root);
        this.axisType = axisType;
        verifyAxisDoc();
    }

    public AxisDoc(ChartDoc root, short axisType, CatSerRangeRec catSerRange) {
        // Delegates to the 9-argument constructor with every optional record null, so only the
        // verifyAxisDoc defaults exist afterwards.
        this(root, axisType, catSerRange, null, null, null, null, null, null);
    }

    public AxisDoc(ChartDoc root, short axisType, CatSerRangeRec catSerRange,
                   AxcExtRec axisOption) {
        // Delegates to the full constructor with twelve nulls after axisOption.
        this(root, axisType, catSerRange, axisOption,
                null, null, null, null, null, null,
                null, null, null, null, null, null);
    }

    public AxisDoc(ChartDoc root, short axisType, CatSerRangeRec catSerRange,
                   AxcExtRec axisOption, IFMTRec numFormat,
                   TickRec tickRec, FontxRec fontIndex, AxisLineDoc axisLine,
                   AxisLineDoc majorLine, AxisLineDoc minorLine,
                   AxisLineDoc line3D, AreaFormatRec area3D,
                   FillEffectFormat fill3D, PICFRec pic3D, ValueRangeRec valueRange, AxisExtDoc axisExtDoc) {
        // Stores each argument as given. A null axis line, major line, minor line or tick record
        // is then replaced by a default in verifyAxisDoc, while every other null stays null.
        super(root);
        this.axisType = axisType;
        this.catSerRange = catSerRange;
        this.axisOption = axisOption;
        this.numFormat = numFormat;
        this.tickRec = tickRec;
        this.fontIndex = fontIndex;
        this.axisLine = axisLine;
        this.majorLine = majorLine;
        this.minorLine = minorLine;
        this._3Dline = line3D;
        this._3Darea = area3D;
        this._3Dfill = fill3D;
        this._3Dpic = pic3D;
        this.valueRange = valueRange;
        this.axisExtDoc = axisExtDoc;
        verifyAxisDoc();
    }

    public AxisDoc(ChartDoc root, short axisType, CatSerRangeRec catSerRange,
                   IFMTRec numFormat, TickRec tickRec, FontxRec fontIndex,
                   AxisLineDoc axisLine, AxisLineDoc majorLine,
                   AxisLineDoc minorLine) {
        // Takes a category/series range but no axis option, value range, 3-D records or extension
        // node.
        super(root);
        this.axisType = axisType;
        this.catSerRange = catSerRange;
        this.numFormat = numFormat;
        this.tickRec = tickRec;
        this.fontIndex = fontIndex;
        this.axisLine = axisLine;
        this.majorLine = majorLine;
        this.minorLine = minorLine;
        verifyAxisDoc();
    }

    public AxisDoc(ChartDoc root, short axisType, ValueRangeRec valueRange,
                   IFMTRec numFormat, TickRec tickRec, FontxRec fontIndex,
                   AxisLineDoc axisLine, AxisLineDoc majorLine,
                   AxisLineDoc minorLine, AxisLineDoc line3D,
                   AreaFormatRec area3D, FillEffectFormat fill3D, PICFRec pic3D) {
        // Takes a value range instead of a category/series range, plus 3-D records, but no axis
        // option or extension node.
        super(root);

        this.axisType = axisType;
        this.valueRange = valueRange;
        this.numFormat = numFormat;
        this.tickRec = tickRec;
        this.fontIndex = fontIndex;
        this.axisLine = axisLine;
        this.majorLine = majorLine;
        this.minorLine = minorLine;
        this._3Dline = line3D;
        this._3Darea = area3D;
        this._3Dfill = fill3D;
        this._3Dpic = pic3D;
        verifyAxisDoc();
    }

    /**
     * Returns assign when one is given. For null it hides now in place by setting its line pattern
     * to 5 and keeps it, so anyone holding that line object sees it hidden. now must be non-null,
     * which verifyAxisDoc ensures for the three line fields.
     */
    private AxisLineDoc fillDefaultValue(AxisLineDoc now, AxisLineDoc assign) {
        AxisLineDoc result;

        if (assign == null) {
            now.setVisible(false);
            result = now;
        } else {
            result = assign;
        }

        return result;
    }

    /**
     * Fills only fields that are null, so records passed to a constructor are kept.
     */
    private void verifyAxisDoc() {
        if (this.axisLine == null) {
            // Type 0 with line pattern 0, which AxisLineDoc.isVisible reports as visible.
            this.axisLine = new AxisLineDoc((short) 0);
        }

        if (this.tickRec == null) {
            this.tickRec = new TickRec();
        }

        if (this.majorLine == null) {
            // Major (type 1) and minor (type 2) lines use pattern 5, which AxisLineDoc.isVisible
            // treats as hidden.
            this.majorLine = new AxisLineDoc((short) 1, (short) 5);
        }

        if (this.minorLine == null) {
            this.minorLine = new AxisLineDoc((short) 2, (short) 5);
        }
    }

    @Override
    public Object clone(ChartDoc root) {
        // The private constructor already runs verifyAxisDoc, so the copy starts with default
        // lines and a default tick record. Each non-null source field then replaces its default
        // with a clone, and a null source tick record leaves the copy with a fresh TickRec.
        AxisDoc result = new AxisDoc(root, axisType);
        result.axisType = this.axisType;

        if (catSerRange != null) {
            result.catSerRange = (CatSerRangeRec) catSerRange.clone();
        }
        if (axisOption != null) {
            result.axisOption = (AxcExtRec) axisOption.clone();
        }
        if (numFormat != null) {
            result.numFormat = (IFMTRec) numFormat.clone();
        }
        if (tickRec != null) {
            result.tickRec = (TickRec) tickRec.clone();
        }
        if (valueRange != null) {
            result.valueRange = (ValueRangeRec) valueRange.clone();
        }
        if (fontIndex != null) {
            result.fontIndex = (FontxRec) fontIndex.clone();
        }
        if (axisLine != null) {
            result.axisLine = (AxisLineDoc) axisLine.clone();
        }
        if (majorLine != null) {
            result.majorLine = (AxisLineDoc) majorLine.clone();
        }
        if (minorLine != null) {
            result.minorLine = (AxisLineDoc) minorLine.clone();
        }
        if (_3Dline != null) {
            result._3Dline = (AxisLineDoc) _3Dline.clone();
        }
        if (_3Darea != null) {
            result._3Darea = (AreaFormatRec) _3Darea.clone();
        }
        if (_3Dfill != null) {
            result._3Dfill = (FillEffectFormat) _3Dfill.clone();
        }
        if (_3Dpic != null) {
            result._3Dpic = (PICFRec) _3Dpic.clone();
        }
        if (axisExtDoc != null) {
            // The extension node is cloned with the new root so it belongs to the copy's tree. The
            // other records use their no-argument clone.
            result.axisExtDoc = (AxisExtDoc) axisExtDoc.clone(root);
        }

        return result;
    }

    public AreaFormatRec get3DAreaFormat() {
        return _3Darea;
    }

    public FillEffectFormat get3DFillFormat() {
        return _3Dfill;
    }

    public final AxisLineDoc get3DLine() {
        return _3Dline;
    }

    public AxisExtDoc getAxisExtDoc() {
        return axisExtDoc;
    }

    public final AxisLineDoc getAxisLine() {
        return axisLine;
    }

    public AxcExtRec getAxisOption() {
        return axisOption;
    }

    public final short getAxisType() {
        return axisType;
    }

    public CatSerRangeRec getCatSerRange() {
        return catSerRange;
    }

    public final FontxRec getFontIndex() {
        return fontIndex;
    }

    public final AxisLineDoc getMajorLine() {
        return majorLine;
    }

    public final AxisLineDoc getMinorLine() {
        return minorLine;
    }

    public final IFMTRec getNumberFormat() {
        return numFormat;
    }

    public PICFRec getPicFormat() {
        return _3Dpic;
    }

    public final TickRec getTickOption() {
        return tickRec;
    }

    public ValueRangeRec getValueRange() {
        return valueRange;
    }

    public boolean isSurfaceChart() {
        //true when the first chart format of the first chart group is a surface chart (type 10).

        return (getRoot().getChartGroupAt(0).getChartFormatItemAt(0).getType() == 10);
    }

    public void set3DAreaFormat(AreaFormatRec _3Darea) {
        this._3Darea = _3Darea;
    }

    public void set3DFillFormat(FillEffectFormat _3Dfill) {
        this._3Dfill = _3Dfill;
    }

    public final void set3DLine(AxisLineDoc _3Dline) {
        this._3Dline = _3Dline;
    }

    public void setAxisExtDoc(AxisExtDoc axisExtDoc) {
        this.axisExtDoc = axisExtDoc;
    }

    public final void setAxisLine(AxisLineDoc axisLine) {
        // A null argument hides the current axis line instead of removing it.
        this.axisLine = fillDefaultValue(this.axisLine, axisLine);
    }

    public void setAxisOption(AxcExtRec axisOption) {
        this.axisOption = axisOption;
    }

    public final void setAxisType(short axisType) {
        this.axisType = axisType;
    }

    public void setCatSerRange(CatSerRangeRec catSerRange) {
        this.catSerRange = catSerRange;
    }

    public final void setFontIndex(FontxRec fontIndex) {
        this.fontIndex = fontIndex;
    }

    public final void setMajorLine(AxisLineDoc majorLine) {
        // Same null handling as setAxisLine, applied to the major line.
        this.majorLine = fillDefaultValue(this.majorLine, majorLine);
    }

    public final void setMinorLine(AxisLineDoc minorLine) {
        this.minorLine = fillDefaultValue(this.minorLine, minorLine);
    }

    public final void setNumberFormat(IFMTRec numFormat) {
        this.numFormat = numFormat;
    }

    public void setPicFormat(PICFRec _3Dpic) {
        this._3Dpic = _3Dpic;
    }

    public final void setTickOption(TickRec tickRec) {
        // Stored as given, null included. Unlike the line setters, no default is substituted.
        this.tickRec = tickRec;
    }

    public void setValueRange(ValueRangeRec valueRange) {
        this.valueRange = valueRange;
    }
}
