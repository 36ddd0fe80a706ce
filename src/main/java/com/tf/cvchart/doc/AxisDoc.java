package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.cvchart.doc.rec.CatSerRangeRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.IFMTRec;
import com.tf.cvchart.doc.rec.PICFRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.ValueRangeRec;

/**
 * Holds the records that describe one chart axis. Once any constructor returns, axisLine, tickRec,
 * majorLine and minorLine are non-null, because verifyAxisDoc fills whichever the caller left
 * null. Every other record may stay null.
 */
public class AxisDoc extends NodeDoc {

	/**
	 * Type of axis.
	 */
    private short axisType;

    /** This record contains the data for the category axis of the chart or axis group. */
    private CatSerRangeRec catSerRange;

    private AxcExtRec axisOption;

    /** Info about number format */
    private IFMTRec numFormat;

    /** The tick */
    private TickRec tickRec;

    /** The font info */
    private FontxRec fontIndex;

    /** The axis line */
    private AxisLineDoc axisLine;

    /** The major line line */
    private AxisLineDoc majorLine;

    /** The Minor line */
    private AxisLineDoc minorLine;

    /** The _3D Line */
    private AxisLineDoc _3Dline;

    /** The _3D Area */
    private AreaFormatRec _3Darea;

    /** The _3D fill */
    private FillEffectFormat _3Dfill;

    /** The _3D picture */
    private PICFRec _3Dpic;

    /** This record contains the data for the value axis */
    private ValueRangeRec valueRange;

    /** AxisExtDoc*/
    private AxisExtDoc axisExtDoc;

    /**
     * constructor
     * 
     * @param doc
     * @param type
     */
    private AxisDoc(ChartDoc doc, short type) {
        // Only clone uses this constructor. Clone then overwrites the defaults created here with
        // copies of the source's records.
        super(doc);
        axisType = type;
        verifyAxisDoc();
    }

    /**
     * 
     * @param doc
     * @param type
     * @param catSerRange
     * @param axisOption
     */
    public AxisDoc(ChartDoc doc, short type, CatSerRangeRec catSerRange, AxcExtRec axisOption) {
        // All optional records are passed as null, so only the four defaults from verifyAxisDoc
        // exist afterwards.
        this(doc, type, catSerRange, axisOption, null, null, null, null, null, null, null, null,
                null, null, null, null);
    }

    /**
     * 
     * @param doc
     * @param type
     * @param catSerRange
     * @param axisOption
     * @param numFormat
     * @param tickRec
     * @param fontIndex
     * @param axisLine
     * @param majorLine
     * @param minorLine
     * @param _3Dline
     * @param _3Darea
     * @param _3Dfill
     * @param _3Dpic
     * @param valueRange
     * @param axisExtDoc
     */
    public AxisDoc(ChartDoc doc, short type, CatSerRangeRec catSerRange, AxcExtRec axisOption,
            IFMTRec numFormat, TickRec tickRec, FontxRec fontIndex, AxisLineDoc axisLine,
            AxisLineDoc majorLine, AxisLineDoc minorLine, AxisLineDoc _3Dline,
            AreaFormatRec _3Darea, FillEffectFormat _3Dfill, PICFRec _3Dpic,
            ValueRangeRec valueRange, AxisExtDoc axisExtDoc) {
        super(doc);

        this.axisType = type;
        this.catSerRange = catSerRange;
        this.axisOption = axisOption;
        this.numFormat = numFormat;
        this.tickRec = tickRec;
        this.fontIndex = fontIndex;
        this.axisLine = axisLine;
        this.majorLine = majorLine;
        this.minorLine = minorLine;
        this._3Dline = _3Dline;
        this._3Darea = _3Darea;
        this._3Dfill = _3Dfill;
        this._3Dpic = _3Dpic;
        this.valueRange = valueRange;
        this.axisExtDoc = axisExtDoc;
        // This must run after the assignments. Run before them, the null arguments would overwrite
        // the defaults it creates.
        verifyAxisDoc();
    }

    /**
     * 
     * @param doc
     * @param type
     * @param valueRange
     * @param numFormat
     * @param tickRec
     * @param fontIndex
     * @param axisLine
     * @param majorLine
     * @param minorLine
     * @param _3Dline
     * @param _3Darea
     * @param _3Dfill
     * @param _3Dpic
     */
    public AxisDoc(ChartDoc doc, short type, ValueRangeRec valueRange, IFMTRec numFormat,
            TickRec tickRec, FontxRec fontIndex, AxisLineDoc axisLine, AxisLineDoc majorLine,
            AxisLineDoc minorLine, AxisLineDoc _3Dline, AreaFormatRec _3Darea,
            FillEffectFormat _3Dfill, PICFRec _3Dpic) {
        // This form leaves catSerRange, axisOption and axisExtDoc null.
        super(doc);

        this.axisType = type;
        this.valueRange = valueRange;
        this.numFormat = numFormat;
        this.tickRec = tickRec;
        this.fontIndex = fontIndex;
        this.axisLine = axisLine;
        this.majorLine = majorLine;
        this.minorLine = minorLine;
        this._3Dline = _3Dline;
        this._3Darea = _3Darea;
        this._3Dfill = _3Dfill;
        this._3Dpic = _3Dpic;
        verifyAxisDoc();
    }

    /**
     * constructor
     * 
     * @param doc
     * @param type
     * @param catSerRange
     */
    public AxisDoc(ChartDoc doc, short type, CatSerRangeRec catSerRange) {
        // Apart from the four defaults, every record except catSerRange stays null.
        this(doc, type, catSerRange, null, null, null, null, null, null);
    }

    /**
     * constructor
     * 
     * @param doc
     * @param type
     * @param catSerRange
     * @param numFormat
     * @param tickRec
     * @param fontIndex
     * @param axisLine
     * @param majorLine
     * @param minorLine
     */
    public AxisDoc(ChartDoc doc, short type, CatSerRangeRec catSerRange, IFMTRec numFormat,
            TickRec tickRec, FontxRec fontIndex, AxisLineDoc axisLine, AxisLineDoc majorLine,
            AxisLineDoc minorLine) {
        // With this form, axisOption, valueRange, the 3D records and axisExtDoc stay null.
        super(doc);

        this.axisType = type;
        this.catSerRange = catSerRange;
        this.numFormat = numFormat;
        this.tickRec = tickRec;
        this.fontIndex = fontIndex;
        this.axisLine = axisLine;
        this.majorLine = majorLine;
        this.minorLine = minorLine;
        verifyAxisDoc();
    }

    /**
     * Only null fields are filled, so records already supplied are kept. The axis line gets type 0
     * and a LineFormatRec built from 0. The major and minor grid lines get types 1 and 2 and a
     * LineFormatRec built from 5.
     */
    private void verifyAxisDoc() {
        // create default axis line
        if (axisLine == null) {
            axisLine = new AxisLineDoc((short) 0);
        }

        // create default tick rec
        if (tickRec == null) {
            tickRec = new TickRec();
        }

        // create default major grid
        if (majorLine == null) {
            majorLine = new AxisLineDoc((short) 1, (short) 5);
        }

        // create default minor grid
        if (minorLine == null) {
            minorLine = new AxisLineDoc((short) 2, (short) 5);
        }
    }

    /**
     * @return
     */
    public final short getAxisType() {
        return axisType;
    }

    /**
     * @param type
     */
    public final void setAxisType(short type) {
        axisType = type;
    }

    /**
     * @return
     */
    public final IFMTRec getNumberFormat() {
        return numFormat;
    }

    /**
     * @param rec
     */
    public final void setNumberFormat(IFMTRec rec) {
        numFormat = rec;
    }

    /**
     * @return
     */
    public final TickRec getTickOption() {
        return tickRec;
    }

    /**
     * @param tickRec
     */
    public final void setTickOption(TickRec tickRec) {
        // Null is stored as is, so getTickOption can return null even though construction always
        // sets a tick record.
        this.tickRec = tickRec;
    }

    /**
     * @return
     */
    public final FontxRec getFontIndex() {
        return fontIndex;
    }

    /**
     * @param fontintRec
     */
    public final void setFontIndex(FontxRec fontintRec) {
        this.fontIndex = fontintRec;
    }

    /**
     * @return
     */
    public final AxisLineDoc getAxisLine() {
        return axisLine;
    }

    /**
     * Fill the default value if line is null.
     * 
     * @param line
     */
    public final void setAxisLine(AxisLineDoc line) {
        // A null argument does not clear the field. The current line is kept and hidden, so
        // getAxisLine keeps returning a non-null line.
        axisLine = fillDefaultValue(axisLine, line);
    }

    /**
     * @return
     */
    public final AxisLineDoc getMajorLine() {
        return majorLine;
    }

    /**
     * Fill the default value if line is null.
     * 
     * @param line
     */
    public final void setMajorLine(AxisLineDoc line) {
        // This follows the same rule as setAxisLine: null hides the current major grid line
        // instead of removing it.
        majorLine = fillDefaultValue(majorLine, line);
    }

    /**
     * @return
     */
    public final AxisLineDoc getMinorLine() {
        return minorLine;
    }

    /**
     * Fill the default value if line is null.
     * 
     * @param line
     */
    public final void setMinorLine(AxisLineDoc line) {
        // This follows the same rule as setAxisLine: null hides the current minor grid line
        // instead of removing it.
        minorLine = fillDefaultValue(minorLine, line);
    }

    /**
     * Return 3D Line
     * 
     * @return
     */
    public final AxisLineDoc get3DLine() {
        return _3Dline;
    }

    /**
     * 
     * @param line
     */
    public final void set3DLine(AxisLineDoc line) {
        // Unlike the other line setters, this stores null as is, so get3DLine may return null.
        _3Dline = line;
    }

    /**
     * Keep <b>value</b>, hidden, if <b>defValue</b> is null; otherwise use <b>defValue</b>.
     * 
     * @param value
     * @param defValue
     * @return
     */
    private AxisLineDoc fillDefaultValue(AxisLineDoc value, AxisLineDoc defValue) {
        // defValue is the caller's new line. When it is non-null it replaces value. When it is
        // null, value is hidden in place and returned, so value must be non-null in that case.
        AxisLineDoc result;

        // Hiding mutates the existing AxisLineDoc, so any other holder of the same instance also
        // sees it hidden.
        if (defValue == null) {
            // no display
            value.setVisible(false);
            result = value;
        } else {
            // user input
            result = defValue;
        }

        return result;
    }

    /**
     * @return Returns the _3Darea.
     */
    public AreaFormatRec get3DAreaFormat() {
        return _3Darea;
    }

    /**
     * @see #_3Darea
     */
    public void set3DAreaFormat(AreaFormatRec d3darea) {
        _3Darea = d3darea;
    }

    /**
     * @return Returns the _3Dfill.
     */
    public FillEffectFormat get3DFillFormat() {
        return _3Dfill;
    }

    /**
     * @see #_3Dfill
     */
    public void set3DFillFormat(FillEffectFormat d3dfill) {
        _3Dfill = d3dfill;
    }

    /**
     * @return
     */
    public AxcExtRec getAxisOption() {
        return axisOption;
    }

    /**
     * @param axisOption
     */
    public void setAxisOption(AxcExtRec axisOption) {
        this.axisOption = axisOption;
    }

    /**
     * @return
     */
    public ValueRangeRec getValueRange() {
        return valueRange;
    }

    /**
     * @param valueRange
     */
    public void setValueRange(ValueRangeRec valueRange) {
        this.valueRange = valueRange;
    }

    /**
     * @return
     */
    public CatSerRangeRec getCatSerRange() {
        return catSerRange;
    }

    /**
     * @param catSerRange
     */
    public void setCatSerRange(CatSerRangeRec catSerRange) {
        this.catSerRange = catSerRange;
    }

    /**
     * @return
     */
    public PICFRec getPicFormat() {
        return _3Dpic;
    }

    /**
     * @param fmt
     */
    public void setPicFormat(PICFRec fmt) {
        _3Dpic = fmt;
    }

    /**
     * @return
     */
    public AxisExtDoc getAxisExtDoc() {
        return axisExtDoc;
    }

    /**
     * @param axisExtDoc
     */
    public void setAxisExtDoc(AxisExtDoc axisExtDoc) {
        this.axisExtDoc = axisExtDoc;
    }

    /**
     * clone
     */
    @Override
    public Object clone(ChartDoc doc) {
        // The private constructor already installs a default axis line, grid lines and tick
        // record. Fields that are null in the source therefore keep those defaults in the copy
        // instead of becoming null.
        AxisDoc clonedAxisDoc = new AxisDoc(doc, axisType);
        clonedAxisDoc.axisType = axisType;
        if (catSerRange != null) {
            clonedAxisDoc.catSerRange = (CatSerRangeRec) catSerRange.clone();
        }
        if (axisOption != null) {
            clonedAxisDoc.axisOption = (AxcExtRec) axisOption.clone();
        }
        if (numFormat != null) {
            clonedAxisDoc.numFormat = (IFMTRec) numFormat.clone();
        }
        if (tickRec != null) {
            clonedAxisDoc.tickRec = (TickRec) tickRec.clone();
        }
        if (valueRange != null) {
            clonedAxisDoc.valueRange = (ValueRangeRec) valueRange.clone();
        }
        if (fontIndex != null) {
            clonedAxisDoc.fontIndex = (FontxRec) fontIndex.clone();
        }
        if (axisLine != null) {
            clonedAxisDoc.axisLine = (AxisLineDoc) axisLine.clone();
        }
        if (majorLine != null) {
            clonedAxisDoc.majorLine = (AxisLineDoc) majorLine.clone();
        }
        if (minorLine != null) {
            clonedAxisDoc.minorLine = (AxisLineDoc) minorLine.clone();
        }
        if (_3Dline != null) {
            clonedAxisDoc._3Dline = (AxisLineDoc) _3Dline.clone();
        }
        if (_3Darea != null) {
            clonedAxisDoc._3Darea = (AreaFormatRec) _3Darea.clone();
        }
        if (_3Dfill != null) {
            clonedAxisDoc._3Dfill = (FillEffectFormat) _3Dfill.clone();
        }
        if (_3Dpic != null) {
            clonedAxisDoc._3Dpic = (PICFRec) _3Dpic.clone();
        }
        if (axisExtDoc != null) {
            // The extension doc is cloned against the target doc, so the copy is built for the new
            // chart rather than the source one.
            clonedAxisDoc.axisExtDoc = (AxisExtDoc) axisExtDoc.clone(doc);
        }
        return clonedAxisDoc;
    }

    /**
     * @return isSurfaceChart
     */
    public boolean isSurfaceChart() {
    	boolean result;
    	
    	// Only the first format item of the first chart group is checked, so every axis of the
    	// chart gets the same answer.
    	ChartGroupDoc chartTypeGroup = getRoot().getChartGroupAt(0);
    	int type = chartTypeGroup.getChartFormatItemAt(0).getType();
    	// 10 is the surface chart type
    	if (type == 10) {
    		result = true;
    	} else {
    		result = false;
    	}

        return result;
    }

}
