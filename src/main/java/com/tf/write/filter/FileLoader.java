package com.tf.write.filter;

import com.tf.base.TFLog;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class FileLoader {

    private FileLoader() {
    }

    /**
     * Picks the importer for a file of the type CheckFileType found. Text (type 0) is
     * read with the given encoding; Word 6/95 (108) and types whose importer is not there are
     * refused with ImportException(6). The importer reads the binary, asking the password
     * provider when the file is encrypted, through readContent.
     */
    public static IWriteImporter open(RoBinary binary, DocumentSession session, String path,
            IDocPassword password, String encoding, int fileformat) throws IOException,
            ImportException, InvalidFormatException {
        if (fileformat == 0) {
            return new PlainTextReader(encoding);
        }
        IWriteImporter importer = getImporter(fileformat, session);
        if (importer == null) {
            throw new ImportException(6);
        }
        return importer;
    }

    // Gets the importer that will load a document.
    public static IWriteImporter getImporter(int fileformat,
            DocumentSession coordinator) throws IOException, ImportException,
            InvalidFormatException {
        IWriteImporter importer = null;
        try {
            String clsName;
            switch (fileformat) {
            case 131:
                clsName = "com.tf.write.filter.html.im.HtmlImporter";
                break;
            case 111: // Open XML
                clsName = "com.tf.write.filter.docx.im.DocxReader";
                break;
            case 122: // HWP
                clsName = "com.tf.write.filter.hwp50.HwpReader";
                break;
            case 101: // DOC
                clsName = "com.tf.write.filter.doc.WordDoc";
                break;
            case 103: // RTF
                clsName = "com.tf.write.filter.rtf.RTFReader";
                break;
            case 104: // Word 2003 XML
                clsName = "com.tf.write.filter.WordMLReader";
                break;
            case 108:
                // Format 108 is always rejected with type 6, before any class is loaded.
                throw new ImportException(6);    
            default:
                // Try to import it like it is plain text
                clsName = "com.tf.write.filter.PlainTextReader";
                break;
            }
            // Importers are loaded by name. Each one needs a public constructor that takes a
            // single DocumentSession.
            Class cls = Class.forName(clsName);
            importer = (IWriteImporter) cls.getConstructor(
                    new Class[] { DocumentSession.class }).newInstance(
                    new Object[] { coordinator });
        } catch (ClassNotFoundException e) {
            TFLog.error(TFLog.Category.WRITE, e.getMessage());
        } catch (InstantiationException e) {
            TFLog.error(TFLog.Category.WRITE, e.getMessage());
        } catch (IllegalAccessException e) {
            TFLog.error(TFLog.Category.WRITE, e.getMessage());
        } catch (IllegalArgumentException e) {
            TFLog.error(TFLog.Category.WRITE, e.getMessage());
        } catch (SecurityException e) {
            TFLog.error(TFLog.Category.WRITE, e.getMessage());
        } catch (InvocationTargetException e) {
            TFLog.error(TFLog.Category.WRITE, e.getMessage());
        } catch (NoSuchMethodException e) {
            TFLog.error(TFLog.Category.WRITE, e.getMessage());
        }

        return importer;
    }
}
