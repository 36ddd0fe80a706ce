/*
 * Chart importer for chart objects in a sheet. At construction it builds a formula generator for
 * the book with an XlsxXTIParser and a fixed en-US locale. It skips content-type confirmation and
 * takes its part importer factory from the caller.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.common.openxml.exceptions.MissingContentTypeException;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.cvcalc.doc.formula.CVFormulaGenerator;
import com.seltatec.io.DocumentSession;

import java.util.List;
import java.util.Locale;

/**
 * This is for the chart object in sheet.
 */
public class DrawingMLChartImporter2 extends DrawingMLChartImporter
{
    public DrawingMLChartImporter2(
            CVBook book, XMLPartImporter parent, CachedZipFile content, String partName, CVSheet sheet,
            DocumentSession session)
            throws PartNotFoundException
    {
        super(book, parent, content, partName, sheet, session);
        // The locale is fixed to en-US rather than taken from the platform default.
        fGenerator = new CVFormulaGenerator(book, new XlsxXTIParser(book), false, new Locale("en", "US"));
    }

    /**
     * Does no check at all, so no MissingContentTypeException comes from this method.
     */
    protected void confirmContentType(CT_Relationships rels, List<String> extensions)
            throws MissingContentTypeException
    {
    }

    /**
     * Returns null until setPartImporterFactory is called.
     */
    protected CVPartImporterFactory getPartImporterFactory()
    {
        return partImporterFactory;
    }

    /**
     * Must be called before the factory is needed, since getPartImporterFactory only returns what
     * was stored here.
     */
    protected void setPartImporterFactory(CVPartImporterFactory factory)
    {
        partImporterFactory = factory; 
    }

    public CVFormulaGenerator getFormulaGenerator()
    {
        return fGenerator;
    }
    
    private CVPartImporterFactory partImporterFactory;
    private CVFormulaGenerator fGenerator;
}
