/*
 * Imports an XLSX workbook into a CVBook. setFileFilterContext must be called first: it supplies
 * either the file contents or, when there are none, a file path. doFilter opens that source as a
 * zip and runs a CVXlsxImporter on the book. Both unsupported-feature lists come from that
 * importer, so they are null until doFilter has created it.
 */
package com.tf.cvcalc.ctrl.filter.xlsx;

import com.tf.base.Debug;
import com.tf.spreadsheet.doc.format.ColorValues;
import com.tf.cvcalc.ctrl.filter.IProgressCheckable;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.reader.CVXlsxImporter;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.filter.FileFilterContext;
import com.tf.spreadsheet.filter.IFileFilter;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CVXlsxLoader implements IFileFilter.IImportFilter, ColorValues, IProgressCheckable {
    private RoBinary bytes;

    private CVBook book;
    private DocumentSession session;
    /**
     * filePath belongs to this loader. It is set only when the context supplies no
     * contents.
     */
    private String filePath;
    private CVXlsxImporter reader;

    public CVXlsxLoader(CVBook book, DocumentSession session) {
        this.book = book;
        this.session = session;
        // The format string manager is set up once per loader, before any import runs.
        book.initFormatStrMgr();
    }

    /**
     * A subclass can override this to supply a different importer for the same book and zip.
     */
    protected CVXlsxImporter createXlsxImporter(CVBook book, CachedZipFile zipFile) throws PartNotFoundException {
        return new CVXlsxImporter(book, zipFile, session);
    }

    public boolean doFilter() throws IOException {

        // In-memory contents take priority; filePath is used only when no contents were given.
        RoBinary roBinary = this.bytes != null ? bytes : RoBinary.createFileRoBinary(new File(filePath));
        CachedZipFile zipFile = CachedZipFile.create(roBinary, session);

        try {
            reader = createXlsxImporter(book, zipFile);
        } catch (PartNotFoundException exception) {
            if (Debug.isDebug()) {
                exception.printStackTrace();
            }
            return false;
        }

        boolean result = reader.doImport();

        return result;
    }

    public CVBook getBook() {
        return book;
    }

    public int getPreferredExportFilterID() {
        return 9;
    }

    /**
     * Returns the same list as getUnSupportedList. It is null if doFilter has not run or the
     * importer could not be created.
     */
    public List<Integer> getCriticalUnSupportedList() {
        return reader != null ? reader.getUnsupportedList() : null;
    }

    public List<Integer> getUnSupportedList() {
        return reader != null ? reader.getUnsupportedList() : null;
    }

    @Override
    public void setFileFilterContext(FileFilterContext context) throws IOException {
        // filePath is read only when the context gives no contents, so it stays unset otherwise.
        bytes = context.getFileContents();
        if (bytes == null) {
            filePath = context.getFilePath();
        }
    }
}
