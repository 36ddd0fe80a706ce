package com.tf.cvcalc.filter;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.filter.ChartParser;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;

/**
 * An object that converts an encapsulated Excel chart object into a {@link CVCalcChartDoc}.
 */
public class CVCalcChartParser extends ChartParser {
    
    private CVSheet sheet;
    
    public CVCalcChartParser(DocumentSession session, CVSheet sheet, boolean is2007Format) {
        
        super(session, sheet.getBook(), sheet, sheet.getBook(), is2007Format);
        this.sheet = sheet;
    }

    /**
     * For a chart in a BIFF file; the host shapes of the sheet's objects, by object id, are where
     * the loader puts the chart.
     */
    public CVCalcChartParser(CVSheet sheet, java.util.HashMap hostCtrlMap, boolean isBiff7, DocumentSession session) {
        this(session, sheet, false);
    }

    
    /**
     * Converts an Excel chart object into a native <code>ChartDoc</code>.
     * @param stream an input stream with Excel formatted chart data
     * @return a <code>ChartDoc</code> instance corresponding to the given chart data stream
     */
    public ChartDoc parse(InputStream stream, byte stm[]) {
        init(stream, stm);
        try {
            // Creation goes through the protected createChartDoc, so a subclass can supply a
            // different ChartDoc type.
            setChartDoc(createChartDoc(getSheet()));
            readChartRecord();
            processDocForEarlier();
        } catch (OutOfMemoryError e) {
            // Out of memory is only logged, and whatever document was built so far is still
            // returned.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        } catch (Exception e) {
            // skip the remaining records up to record type 0x000A
            try {
                // If record type 0x000A never appears, this loop ends only when readRecord throws
                // IOException.
                while (m_nRecordType != 0x000A) {
                    readRecord();
                }
            } catch (IOException ignore) {}
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }

        // On either failure path the caller gets the partly built document; nothing here checks it
        // for null.
        return getChartDoc();
    }

    protected ChartDoc createChartDoc(CVSheet sheet) {
        
        return new CVCalcChartDoc(sheet);
    }
    
    /**
     * Returns the sheet in which the chart to be parsed belongs.
     * 
     * @return	the sheet in which the chart to be parsed belongs.
     */
    public CVSheet getSheet(){
    	return sheet;
    }
    
}
