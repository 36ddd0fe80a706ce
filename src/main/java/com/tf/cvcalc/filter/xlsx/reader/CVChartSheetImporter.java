package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

/**
 * This class is the importer of the chart sheet
 *
 */
public class CVChartSheetImporter extends CVSheetImporter {
    /**
     * Creates new instance.
     * 
     * @param parent
     *            the parent importer
     * @param zipfile
     *            the file
     * @param path
     *            the path of the part
     * @param session
     *            the document session
     * 
     * @throws PartNotFoundException
     *             thrown when the part not found
     */
    public CVChartSheetImporter(XMLPartImporter parent, CachedZipFile zipfile, String path, DocumentSession session) throws PartNotFoundException {
        super(parent, zipfile, path, session);
    }

    /**
     * {@inheritDoc PartImporter}
     */
    public boolean doImport() {
        // Import behaviour is inherited unchanged; only setSheet differs.
        return super.doImport();
    }

    /**
     * {@inheritDoc XMLReader}
     */
    protected TagAction createTagAction(String tag) {
        return super.createTagAction(tag);
    }

    /**
     * {@inheritDoc XMLReader}
     */
    protected void initTagActions() {
        super.initTagActions();
    }

    /**
     * {@inheritDoc}<br>
     * The sheet type is set to CHART
     */
    @Override
    protected void setSheet(CVSheet sheet) {
        // The sheet is assigned directly without calling super.setSheet, and is then marked as a
        // chart sheet.
        this.sheet = sheet;
        sheet.setSheetType(CHART);
    }
}
