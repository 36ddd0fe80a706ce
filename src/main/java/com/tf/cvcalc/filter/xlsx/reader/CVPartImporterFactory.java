/*
 * Turns one relationship from a package's relationships part into the importer that will read its
 * target part. create matches the relationship type URI against a fixed set of type strings and,
 * from the target URI, works out the part's path inside the zip. Most branches use partPath, built
 * in create itself. The drawing, chart, chart-shape and diagram branches use getPath, which
 * resolves against the first folder of the parent importer's path. The worksheet and chartsheet
 * branches go through protected factory methods, so a subclass can supply its own sheet importers
 * while every other type keeps the default.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

/**
 * Factory creating the part importers by relationship type
 *
 */
public class CVPartImporterFactory {
    
    /**
     * Creates the part importer matching the relationship type.
     * 
     * @param book
     * @param parent
     * @param zip
     * @param type
     * @param target
     * @param sheet
     * @param session
     * @return the importer, or null for an unknown type
     * @throws PartNotFoundException
     */
    public PartImporter create(CVBook book, XMLPartImporter parent, CachedZipFile zip, URI type, URI target, CVSheet sheet,
            DocumentSession session) throws PartNotFoundException {
        PartImporter importer = null;
        // The type is compared by exact string equality, so a type URI that differs from these
        // strings in any character falls through every branch and create returns null.
        String strType = type.toString();
        // A target starting with "/" is a part name from the package's root; others are relative
        // to the source part's folder.
        String partPath = target.toString().startsWith("/") ? target.toString().substring(1) : parent.getPath() + target.toString();
        
        // Here partPath is a plain prefix join: with a parent path of "xl/" and a target of
        // "worksheets/sheet1.xml" it becomes "xl/worksheets/sheet1.xml", and "/xl/styles.xml"
        // becomes "xl/styles.xml".
        if (strType.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet")) {
            importer = createSheetImporter(parent, zip, partPath, session);
        } else if (strType.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartsheet")) {
            importer = createChartSheetImporter(parent,zip,partPath,session);
        } else if (strType.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles")) {
            importer = new StyleImporter(book, parent, zip, partPath, session);
            
        } else if (strType.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings")) {
            importer = new CVSharedStringsImporter(book, parent, zip, partPath, session);
            
        } else if (strType.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing")) {                                //drawing
            // Drawing, chart, chartUserShapes and diagram targets are resolved with getPath rather
            // than partPath, because they are usually written as "../folder/part.xml" relative to
            // a nested folder.
            importer = new DrawingMLSpreadsheetImporter(parent, zip, getPath(parent.getPath(), target.toString()), sheet, session);
            
        } else if (strType.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart")) {                                //chart
            // The book is taken from the sheet here, not from the book argument, so this branch
            // needs a non-null sheet.
            importer = new DrawingMLChartImporter(sheet.getBook(), parent, zip, getPath(parent.getPath(), target.toString()), sheet, session);
            
        } else if (strType.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing")) {                         // drawing shape
            importer = new CalcVmlImporter(parent, zip, partPath, sheet, session);
            
        } else if (strType.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments")) {
            importer = new CommentImporter(parent, zip, partPath, sheet, session);
            
        } else if (strType.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLink")) {
            importer = new ExternalReferenceImporter(parent, zip, partPath, sheet, session);
            
        } else if (strType.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme")) {
            importer = new CVThemeImporter2(parent, zip, partPath, book, session);
            
        } else if (strType.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartUserShapes")) {
            importer = new DrawingMLChartDrawingImporter(parent, zip, getPath(parent.getPath(), target.toString()), sheet, session);
            
        } else if (strType.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramData")) {                                      // SmartArt
            // A diagramData relationship may be read through a matching pre-rendered drawing part
            // when one exists, otherwise through the SmartArt data importer.
            String path = getPath(parent.getPath(), target.toString());
            
            if (path.contains("data")) {
                // String.replace swaps every occurrence, so "xl/diagrams/data1.xml" becomes
                // "xl/diagrams/drawing1.xml"; any other "data" in the path is changed too.
                String drawingPath = path.replace("data", "drawing");
                DrawingMLSpreadsheetImporter drawingImporter =
                    new DrawingMLSpreadsheetImporter(parent, zip, drawingPath, sheet, session);
                importer = drawingImporter;
                // If the drawing part does not exist, keep on the parse the data part
                try {
                    // The stream is opened only to check that the drawing part is present and is
                    // closed straight away; the drawing importer reads the part later on its own.
                    InputStream is = drawingImporter.getInputStream();
                    
                    if (is != null) {
                        is.close();            
                    } else {
                        importer = new SmartArtDataImporter(parent, zip, path, session);        
                    }            
                } catch (IOException e) {
                    importer = new SmartArtDataImporter(parent, zip, path, session);        
                }
            } else {
                importer = new SmartArtDataImporter(parent, zip, path, session);
            }
        } else if (strType.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramColors")) {                                    // SmartArt COLORS
            importer = new SmartArtColorsImporter(parent, zip, getPath(parent.getPath(), target.toString()), session);
            
        } else if (strType.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramQuickStyle")) {                               // SmartArt STYLES
            importer = new SmartArtQuickStyleImporter(parent, zip, getPath(parent.getPath(), target.toString()), session);
            
        } else if (strType.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramLayout")) {                                    // SmartArt LAYOUT
            importer = new SmartArtLayoutImporter(parent, zip, getPath(parent.getPath(), target.toString()), session);
        }
        
        // Null for any relationship type not matched above.
        return importer;
    }
    
    /**
     * Resolves a target against the root folder of the parent path. A target starting with '.' has
     * its first two characters dropped and is joined to that root: parent
     * "xl/drawings/drawing1.xml" with "../charts/chart1.xml" gives "xl" + "/charts/chart1.xml" =
     * "xl/charts/chart1.xml". Any other target only loses its first character, so
     * "/xl/charts/chart1.xml" gives "xl/charts/chart1.xml". An empty target makes charAt throw.
     */
    private String getPath(String parentPath, String targetPath) {
        if (targetPath.charAt(0) == '.') {
            return getDocumentRootPath(parentPath) + targetPath.substring(2);    
        } else {
            return targetPath.substring(1);
        }        
    }    
    
    /**
     * Returns everything before the first '/', e.g. "xl" for "xl/drawings/drawing1.xml"; a path
     * without '/' makes substring throw, because indexOf returns -1.
     */
    private String getDocumentRootPath(String path) {
        return path.substring(0, path.indexOf("/"));
    }
    
    /**
     * factory method for creating an importer of the sheet.
     * 
     * @param parent
     * @param zip
     * @param path
     * @param session
     * @return the sheet importer
     * @throws PartNotFoundException
     */
    protected CVWorksheetImporter createSheetImporter(XMLPartImporter parent, CachedZipFile zip, String path, DocumentSession session)
            throws PartNotFoundException {
        // Override point for subclasses that need a different worksheet importer.
        return new CVWorksheetImporter(parent, zip, path, session);
    }
    
    /**
     * factory method for creating an importer of the chart sheet.
     * 
     * @param parent
     * @param zip
     * @param path
     * @param session
     * @return the chart sheet importer
     * @throws PartNotFoundException
     */
    protected CVChartSheetImporter createChartSheetImporter(XMLPartImporter parent, 
            CachedZipFile zip, String path, DocumentSession session)
    throws PartNotFoundException {
        // Override point for subclasses that need a different chart sheet importer.
        return new CVChartSheetImporter(parent, zip, path, session);
    }
}
