package com.tf.cvcalc.filter.xlsx.chart;

import com.tf.base.Fragile;
import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.openxml.PackageReader;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.reader.CVThemeImporter2;
import com.tf.cvcalc.filter.xlsx.reader.CVXlsxImporter;
import com.tf.cvcalc.filter.xlsx.reader.DrawingMLChartImporter2;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.im.chart.IChartImageMaker;
import com.tf.drawing.openxml.drawingml.im.chart.IChartShapeInfoLinker;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.cvcalc.base.util.CVUnitConverter;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.awt.Rectangle;
import java.io.InputStream;
import java.net.URI;

/**
 * This is a abstract class for rendering the image data of the chart.
 *
 */
public abstract class AbstractChartImageMaker implements Fragile, IChartImageMaker {
    
    /** the document session */
    private DocumentSession session;

    /**
     * Creates new instance.
     * 
     * @param session
     *            the document session
     */
    public AbstractChartImageMaker(DocumentSession session) {
        this.session = session;
    }
    
    /**
     * {@inheritDoc IChartImageMaker} <br>
     * 1. parses the themeOverride and the cached data of the chart 
     * 2. makes a chart image.<br> 
     */
    public void makeChartImage(CachedZipFile srcFile, String partname, IDrawingMLThemeCore defTheme, IChartShapeInfoLinker linker) {
        // parses the themeOverride
        String pathTheme = null;
        // Stays null when any step below fails, and then the chart is drawn from a one-sheet empty
        // book instead of the embedded data.
        CachedZipFile bookZip = null;
        try {
            PackageReader pkg = new PackageReader(srcFile);
            CT_Relationships rels = pkg.getRelationships(partname);
            
            // Only the first themeOverride relationship is used.
            CT_Relationship rel[] = rels.getByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride"));
        
            // Get themeOverride
            if (rel != null && rel[0] != null) {
                URI target = rel[0].toPartName(rels);
                pathTheme = target.toString();
            }
            
            // Get cached data of the chart. This cached data will be parsed in the book instance 
            URI rel1 = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package");
            ST_ContentType contentType1 = new ST_ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            InputStream[] cachedChartData = null;
            
            // Content types are tried in a fixed order: spreadsheet, then package, then the third
            // one. If the last attempt throws, the outer catch leaves bookZip null.
            try {
                cachedChartData = pkg.getPartStreamByType(rels, rel1, contentType1);
            } catch (InvalidContentTypeException e) {
                try {
                    // trying to use an another content type.
                    cachedChartData = pkg.getPartStreamByType(rels, rel1, new ST_ContentType("application/vnd.openxmlformats-officedocument.package"));
                } catch (InvalidContentTypeException e0) {
                    cachedChartData = pkg.getPartStreamByType(rels, rel1, new ST_ContentType("application/haansoftxlsx"));
                }
            }
            
            // A null result, as opposed to an exception, means the package relationship exists
            // under none of these types, so the OLE object relationship is tried next.
            if (cachedChartData == null) {
                // falls back to the OLE object relationship.
                cachedChartData = pkg.getPartStreamByType(rels, new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject"),
                        new ST_ContentType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject"));
            }

            if (cachedChartData != null && cachedChartData[0] != null) {
                // The binary is built from the stream before the stream is closed below, so this
                // reordering would lose the data.
                RoBinary cachedChartDataBinary = RoBinary.createRoBinary(session, cachedChartData[0]); 
                if (cachedChartDataBinary != null) {
                    bookZip = CachedZipFile.create(cachedChartDataBinary, session);
                }
                cachedChartData[0].close();
            } 
        } catch (Throwable t) {
            // Every failure, including unchecked ones, is only logged so a chart image can still
            // be made without cached data.
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
        }

        // creates new book.
        CVApplication.getStaticApplication();
        CVBook book = new CVBook();
        book.initFormatStrMgr();

        if (bookZip == null) {
            // One default sheet guarantees that getSheet(0) below has a sheet to return.
            book.createDefaultSheets(1);
        } else {
            // Parse the cached data in the book instance
            book.setXlsx(true);
            CVXlsxImporter importer = null;

            try {
                importer = new CVXlsxImporter(book, bookZip, session);
                importer.doImport();
            } catch (PartNotFoundException e1) {
                TFLog.trace(TFLog.Category.CALC, e1.getMessage(), e1);

                // If the cached workbook cannot be imported, the book is reset to a plain
                // one-sheet book.
                book.setXlsx(false);
                book.createDefaultSheets(1);
            }
        }

        // extracts the size information of the chart
        int twipsWidth = linker.getChartShapeWidth();
        int twipsHeight = linker.getChartShapeHeight();
        // A zero width or height ends here, and the linker receives no image.
        if (twipsWidth == 0 || twipsHeight == 0) {
            return;
        }

        int width = CVUnitConverter.twipToPixel(twipsWidth);
        int height = CVUnitConverter.twipToPixel(twipsHeight);
        
        // The rectangle sits at the origin, so only its width and height carry information.
        final Rectangle bounds = new Rectangle(width, height);
        CVSheet sheet = book.getSheet(0);
        CVCalcChartDoc chartDoc = new CVCalcChartDoc(sheet);

        // Creates host control shape
        CVHostControlShape hostControlShape = (CVHostControlShape) sheet.create(201, false, true);
        // The sheet's shape counter supplies the ID, and the chart doc gets the same ID so the two
        // stay linked.
        hostControlShape.setShapeID(sheet.increaseLastShapeID());
        hostControlShape.setBounds(new RectangularBounds(bounds));
        hostControlShape.setContainer(sheet);
        sheet.getShapeList().add(hostControlShape);

        hostControlShape.setHostObj(chartDoc);
        chartDoc.setShapeId(hostControlShape.getShapeID());

        // hold the theme data locally and link the theme to the book instance
        IDrawingMLThemeCore theme = defTheme;
        if (pathTheme != null) {
            // gets the theme information from the CVThemeImporter
            CVThemeImporter2 themeImporter = null;
            try {
                themeImporter = new CVThemeImporter2(null, srcFile, pathTheme, book, session);
                themeImporter.doImport();
                theme = themeImporter.getTheme();
            } catch (PartNotFoundException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
        // make the chart doc
        try {
            DrawingMLChartImporter2 chartImporter = new DrawingMLChartImporter2(book, null, srcFile, partname, sheet, session);
            chartImporter.setChartDoc(chartDoc);
            chartImporter.setHostControlShape(hostControlShape);
            chartImporter.setTheme(theme);
            chartImporter.setChartWidth(bounds.width);
            chartImporter.setChartHeight(bounds.height);

            // The theme is attached to the book only while the chart is imported.
            book.setTheme(theme);
            
            chartImporter.doImport();
            
            book.setTheme(null);
        } catch (PartNotFoundException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            // A missing chart part produces no image.
            return;
        }
        
        byte[] imageBytes = makeByteArrayOfChartImage(chartDoc, sheet, bounds);

        // in case of error.
        if (imageBytes != null) {
            linker.addImage(new TFPicture(RoBinary.createByteArrayBinary(imageBytes),
                    4));
        }
    }
    
    /**
     * makes a byte array of the chart image
     * 
     * @param chartDoc  chart document
     * @param sheet     sheet of the book
     * @param bounds    size of the chart
     * @return          byte array of the chart image
     */
    protected abstract byte[] makeByteArrayOfChartImage(CVCalcChartDoc chartDoc, CVSheet sheet, final Rectangle bounds);
}
