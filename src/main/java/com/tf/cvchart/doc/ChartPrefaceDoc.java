package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.ChartRec;
import com.tf.cvchart.doc.rec.PlotGrowthRec;
import com.tf.cvchart.doc.rec.SclRec;

/**
 * Top-level document model holder which represents
 * stream part of a chart. General properties of a chart is
 * ChartRec, Zoom percent is SclRec and Involved with font size
 * is PlotGrowthRec.
 *
 */
public class ChartPrefaceDoc extends NodeDoc {

    private ChartRec chartRec;
    private SclRec sclRec;
    private PlotGrowthRec plotGrowthRec;
    private FrameDoc frameDoc;

    /**
     * Constructor.
     * 
     * @param chartDoc the ChartDoc instance.
     */
    public ChartPrefaceDoc(ChartDoc chartDoc) {
        super(chartDoc);
        // All three records exist from construction, so clone() copies them without null checks.
        // frameDoc stays null until setChartFrame().
        this.chartRec = new ChartRec();
        this.sclRec = new SclRec();
        this.plotGrowthRec = new PlotGrowthRec();
    }

    /**
     * Returns ChartRec.
     * 
     * @return ChartRec
     */
    public final ChartRec getChartRec() {
        return chartRec;
    }

    /**
     * Returns SclRec.
     * 
     * @return SclRec
     */
    public final SclRec getWindowZoom() {
        return sclRec;
    }

    /**
     * Returns PlotGrowthRec.
     * 
     * @return PlotGrowthRec
     */
    public final PlotGrowthRec getFontScale() {
        return plotGrowthRec;
    }

    /**
     * Frame Implementation of ChartSheet.
     * @return FrameDoc
     */
    public final FrameDoc getChartFrame() {
        return frameDoc;
    }

    /**
     * Frame Implementation of ChartSheet.
     */
    public final void setChartFrame(FrameDoc frameDoc) {
        this.frameDoc = frameDoc;
    }

    /**
     * Returns a clone object
     * 
     * @return Object a clone object
     */
    @Override
    public Object clone(ChartDoc chartDoc) {
        ChartPrefaceDoc cpd = new ChartPrefaceDoc(chartDoc);

        // These copies replace the fresh records the constructor just created. The clone shares no
        // record with this instance.
        cpd.chartRec = (ChartRec)this.chartRec.clone();
        cpd.sclRec = (SclRec)this.sclRec.clone();
        cpd.plotGrowthRec = (PlotGrowthRec)this.plotGrowthRec.clone();

        if (frameDoc != null) {
            // The frame is rebound to the target chartDoc, and a missing frame stays null in the
            // clone.
            cpd.frameDoc = (FrameDoc)frameDoc.clone(chartDoc);
        }

        return cpd;
    }
}
