package com.tf.cvcalc.doc.chart;


import com.tf.cvchart.doc.NodeDoc;
import com.tf.cvcalc.doc.chart.rec.ChartRec;
import com.tf.cvcalc.doc.chart.rec.PlotGrowthRec;
import com.tf.cvcalc.doc.chart.rec.SclRec;

/**
 * the preface node of chart document
 */

public class ChartPrefaceDoc extends NodeDoc {
    private ChartRec chartRec;
    private FrameDoc frameDoc;
    private PlotGrowthRec plotGrowthRec;
    private SclRec sclRec;




    /**
     * Constructor.
     * Initialize all member variables but ignore parent node.
     */
    public ChartPrefaceDoc(ChartDoc doc) {
        // Only the constructor and clone assign these three records, and no setter exists for
        // them. The frame starts null until setChartFrame.
        super(doc);

        this.chartRec      = new ChartRec();
        this.sclRec        = new SclRec();
        this.plotGrowthRec = new PlotGrowthRec();
    } // ()




    /**
     * Clone this node into the given chart document.
     */
    @Override
    public Object clone(ChartDoc doc) {
        ChartPrefaceDoc o = new ChartPrefaceDoc(doc);

        // Cloned without null checks because the constructor always creates these three records.
        o.chartRec      = (ChartRec) this.chartRec.clone();
        o.sclRec        = (SclRec) this.sclRec.clone();
        o.plotGrowthRec = (PlotGrowthRec) this.plotGrowthRec.clone();

        if (this.frameDoc != null) {
            // The frame is a doc, so it is cloned into the target document rather than copied as a
            // bare record.
            o.frameDoc = (FrameDoc)this.frameDoc.clone(doc);
        }

        return o;
    }




    /**
     * Get Chart frame document.
     */
    public final FrameDoc getChartFrame() {                                                       
        return this.frameDoc;                                                            
    } // getChartFrame()




    /**
     * Get the plot growth record.
     */
    public final PlotGrowthRec getFontScale() {
        return this.plotGrowthRec;
    }




    /**
     * Get the window zoom record.
     */
    public final SclRec getWindowZoom() {
        return this.sclRec;
    }




    /**
     * Set Chart frame document.
     */
    public final void setChartFrame(FrameDoc frame) {                                                       
        this.frameDoc = frame;                                                            
    } // setChartFrame()
} // ChartPreface
