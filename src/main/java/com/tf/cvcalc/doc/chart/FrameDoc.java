package com.tf.cvcalc.doc.chart;


import com.tf.cvchart.doc.NodeDoc;
import com.tf.cvcalc.doc.chart.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvcalc.doc.chart.rec.FrameRec;
import com.tf.cvcalc.doc.chart.rec.LineFormatRec;
import com.tf.cvcalc.doc.chart.rec.PICFRec;

/**
 * The class holds record objects related with the size and appearance of frame.
 */
public class FrameDoc extends NodeDoc {
    private AreaFormatRec areaFormat;
    private FillEffectFormat patternFormat;
    private FrameRec frameOption;
    private LineFormatRec lineFormat;
    private PICFRec pictureFormat;




    /**
     * Constructor.
     */
    public FrameDoc(ChartDoc doc) {
        // Builds its line format from 0 and a fresh area format. These need not match the values
        // getDefaultFrameDoc supplies.
        this(doc, new FrameRec(), new LineFormatRec((short) 0), new AreaFormatRec());
    }




    /**
     * Constructor.
     */
    public FrameDoc(ChartDoc doc, FrameRec inFrameOption, LineFormatRec inLineRec,
            AreaFormatRec inAreaFormatRec) {
        super(doc);

        // Stored as given. clone and hasShadow read frameOption, lineFormat and areaFormat without
        // null checks, so all three must be non-null.
        this.frameOption = inFrameOption;
        this.lineFormat  = inLineRec;
        this.areaFormat  = inAreaFormatRec;
    }




    /**
     * Get default instance of FrameDoc;
     */
    public static FrameDoc getDefaultFrameDoc(ChartDoc inDoc) {
        return new FrameDoc(inDoc, new FrameRec(), LineFormatRec.getDefaultLineFormatRec(),
                AreaFormatRec.getDefaultAreaFormat());
    }




    /**
     * Clone this node into the given chart document.
     */
    @Override
    public Object clone(ChartDoc doc) {
        // The records made by the one-argument constructor are replaced by copies of this node's
        // records. The two optional formats are copied only when set.
        FrameDoc o = new FrameDoc(doc);

        o.frameOption = (FrameRec) this.frameOption.clone();
        o.lineFormat  = (LineFormatRec) this.lineFormat.clone();
        o.areaFormat  = (AreaFormatRec) this.areaFormat.clone();

        if (this.patternFormat != null) {
            o.patternFormat = (FillEffectFormat) this.patternFormat.clone();
        }

        if (this.pictureFormat != null) {
            o.pictureFormat = (PICFRec) this.pictureFormat.clone();
        }

        return o;
    }




    /**
     * return the area format record.
     */
    public final AreaFormatRec getFrameAreaFormat() {
        return this.areaFormat;
    }




    /**
     * return the line format.
     */
    public final LineFormatRec getFrameLineFormat() {
        return this.lineFormat;
    }




    /**
     * return chart frame option.
     */
    public final FrameRec getFrameOption() {
        return frameOption;
    }




    /**
     * Get the pattern format for the frame.
     */
    public final FillEffectFormat getFramePattern() {
        return this.patternFormat;
    }




    /**
     * Check if the frame has shadow border type (4).
     */
    public boolean hasShadow() {
        return this.frameOption.getFrameBorderType() == 4;
    }




    /**
     * Set the area format record.
     */
    public final void setFrameAreaFormat(AreaFormatRec inRec) {
        this.areaFormat = inRec;
    }




    /**
     * Set the line format.
     */
    public final void setFrameLineFormat(LineFormatRec inLineRec) {
        this.lineFormat = inLineRec;
    }




    /**
     * Set the pattern format for the frame.
     */
    public final void setFramePattern(FillEffectFormat inPatternFormat) {
        this.patternFormat = inPatternFormat;
    }




    /**
     * Set the picture format.
     */
    public void setPictureFormat(PICFRec inPictureFormat) {
        this.pictureFormat = inPictureFormat;
    }
} // FrameDoc
