/*
 * Imports a workbook theme part by registering a DrawingML handler that does the parsing, then
 * taking the theme that handler built. getTheme returns null until doImport has run.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

public class CVThemeImporter2 extends XMLPartImporter {     
    CVBook book;
    IDrawingMLThemeCore theme;
    
    public CVThemeImporter2(XMLPartImporter parent, CachedZipFile cf, String partName, CVBook book, DocumentSession session) throws PartNotFoundException {
        super(parent, cf, partName, session);
        this.book = book;
        // Must come after the book assignment, because the blip store created in this call is
        // given the book.
        initializeCustomHandlers();
        new Theme(book.getPalette());
    }    

    private void initializeCustomHandlers() {
        addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/main",
                new CalcDrawingMLThemeImportHandler(new CVDrawingMLBlipStore(this, book)));
    }

    protected TagAction createTagAction(String name) {
        return null;
    }

    /* @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter#initTagActions() */
    protected void initTagActions() { }
    
    public boolean doImport() {
        boolean importer = super.doImport();
        // Looks up the handler under the same namespace key used at registration; a different key
        // would give null here and fail on getTheme.
        CalcDrawingMLThemeImportHandler impt = (CalcDrawingMLThemeImportHandler)customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
    	theme = impt.getTheme();
    	return importer;
    }
    
    /**
     * @return the theme
     */
    public IDrawingMLThemeCore getTheme() {
        return theme;
    }
}
