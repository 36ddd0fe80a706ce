package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.base.TFLog;
import com.tf.common.openxml.exceptions.MissingContentTypeException;
import com.tf.common.openxml.handler.ContentTypesHandler;
import com.tf.common.openxml.handler.CorePropertiesHandler;
import com.tf.common.openxml.handler.CustomPropertiesHandler;
import com.tf.common.openxml.handler.ExtendedPropertiesHandler;
import com.tf.common.openxml.types.CT_CoreProperties;
import com.tf.common.openxml.types.CT_CustomProperties;
import com.tf.common.openxml.types.CT_ExtendedProperties;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.CT_Types;
import com.tf.common.util.DateUtil;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.CalcDocumentProperties;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Importer of an XLSX package; the workbook part is opened in a CVWorkbookImporter.
 */
public class CVXlsxImporter extends XMLPartImporter {
    /** Content type manager */
    private CT_Types contentTypes;

    /** Factory that creates part importers */
    private CVPartImporterFactory partImporterFactory;

    /** Main importer */
    CVWorkbookImporter workbookImporter = null;

    /** Workbook which is loaded */
    private CVBook book;

    /**
     * filled by unsupported error.
     */
    private List<Integer> unsupportedList;
    /**
     * filled by critical unsupported error.
     * (the file will be broken with this error.)
     */
    private List<Integer> criticalUnsupportedList;


    /**
     * Creates the importer reading "[Content_Types].xml" of the package.
     * @param book
     * @param zipFile
     * @param ds
     * @throws PartNotFoundException
     */
    public CVXlsxImporter(CVBook book, CachedZipFile zipFile, DocumentSession ds) throws PartNotFoundException {
        // This importer's own part is the content types entry, opened in getInputStream by this
        // name.
        super(null, zipFile, "[Content_Types].xml", ds);
        this.book = book;
        this.unsupportedList = new ArrayList<Integer>(3);
        this.criticalUnsupportedList = new ArrayList<Integer>(3);
    }

    /**
     * @param partImporterFactory
     */
    protected void setPartImporterFactory(CVPartImporterFactory partImporterFactory) {
        this.partImporterFactory = partImporterFactory;
    }

    protected void initTagActions() {
    }

    /**
     *  Reads relationships.
     */
    protected void initRelationships() throws PartNotFoundException {
        // A package without "_rels/.rels" is rejected with PartNotFoundException, because the
        // workbook is found through those relationships.
        if (archive.hasEntry("_rels/.rels")) {
            RelationshipImporter importer =
                    new RelationshipImporter(this, archive, "_rels/.rels", session);
            importer.doImport();
            rels = importer.getRelationships();
        } else {
            throw new PartNotFoundException();
        }
    }

    /**
     * @param rels
     * @param types
     * @throws MissingContentTypeException
     */
    protected void confirmContentType(CT_Relationships rels, List<String> types) throws MissingContentTypeException {
        // A non-null types list is accepted without any check. doImport passes null, so the
        // relationships are checked.
        if (types != null) {
        }

        else {
            // With no package relationships there is nothing to check against, so this is treated
            // as a missing content type.
            if (rels == null) {
                throw new MissingContentTypeException();
            }

            CT_Relationship[] relArr = rels.toArray();
            for (int i = 0; i < relArr.length; i++) {
                String partName = relArr[i].toPartName(rels).toString();
                // Content type names start with "/". For example, "xl/workbook.xml" is looked up
                // as "/xl/workbook.xml".
                if (!partName.startsWith("/")) {
                    partName = "/" + partName;
                }

                // External targets (http, mailto, file, javascript) are exempt. Any other target
                // without a content type aborts the check.
                if (contentTypes.getContentType(partName) == null && partName.indexOf("http://") == -1
                        && partName.indexOf("mailto:") == -1 && partName.indexOf("file://") == -1
                        && partName.indexOf("javascript:") == -1) {
                    TFLog.trace(TFLog.Category.CALC, "CVXlsxImporter.confirmContentType() " + partName);
                    throw new MissingContentTypeException();
                }
            }
        }
    }

    /**
     * @return
     */
    protected CVPartImporterFactory getPartImporterFactory() {
        return partImporterFactory;
    }

    /**
     * Reads the content types and document properties, then imports the workbook part.
     * @return
     */
    public boolean doImport() {
        try {
            // Load contents types
            ContentTypesHandler conTndler = new ContentTypesHandler();
            // The content types must be read before confirmContentType, which looks up every
            // relationship target in them.
            contentTypes = conTndler.read(archive);

            // Confirm content type
            confirmContentType(rels, null);

            // Core PropertySets parser (docProps/core.xml)
            CT_CoreProperties coreProperties = null;
            CT_Relationship[] relationships = null;
            relationships = rels.getByType(new URI("http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties"));
            // Only the first relationship of each property type is read.
            if (relationships != null && relationships[0] != null) {
                String str = relationships[0].getTarget().getPath();
                CorePropertiesHandler cpPropertiesHandler = new CorePropertiesHandler();
                coreProperties = cpPropertiesHandler.read(archive, str);
            }

            // Extended PropertySets parser (docProps/app.xml)
            CT_ExtendedProperties extendedProperties = null;
            relationships = rels.getByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties"));
            if (relationships != null && relationships[0] != null) {
                String str = relationships[0].getTarget().getPath();
                ExtendedPropertiesHandler epPropertiesHandler = new ExtendedPropertiesHandler();
                extendedProperties = epPropertiesHandler.read(archive, str);
            }

            // Custom DocProps parser (docProps/custom.xml)
            CT_CustomProperties customPropertiesSet = null;
            relationships = rels.getByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/custom-properties"));
            if (relationships != null && relationships[0] != null) {
                String str = relationships[0].getTarget().getPath();
                CustomPropertiesHandler cpPropertiesHandler = new CustomPropertiesHandler();
                customPropertiesSet = cpPropertiesHandler.read(archive, str);
            }

            try {
                // A ParseException from a date aborts writePropertySets before
                // setDocumentProperties, so the book keeps its earlier properties.
                writePropertySets(coreProperties, extendedProperties, customPropertiesSet);
            } catch (ParseException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        } catch (MissingContentTypeException e) {
            // Any failure from the content types through the properties is only logged. The
            // workbook part is still imported below.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        } catch (SAXException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        } catch (IOException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        } catch (URISyntaxException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }

        // Get document
        CT_Relationship[] relationships = rels.getByType(XlsxConstants.TYPE_DOCUMENT);
        String path;
        try {
            path = relationships[0].getTarget().toString();
            // Zip entry names have no leading slash. For example, "/xl/workbook.xml" becomes
            // "xl/workbook.xml".
            String cutPath = path.charAt(0) == '/' ? path.substring(1) : path;
            workbookImporter = createWorkbookImporter(book, this, archive, cutPath, session);
            workbookImporter.doImport();
        } catch (PartNotFoundException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        // This always returns true. Failures are only logged.
        return true;
    }

    /**
     * Put each property in the book's propertySets
     * @param coreProperties
     * @param extendedProperties
     * @param customPropertiesSet not used
     * @throws ParseException 
     */
    private void writePropertySets(CT_CoreProperties coreProperties, CT_ExtendedProperties extendedProperties,
            CT_CustomProperties customPropertiesSet) throws ParseException {
        CalcDocumentProperties docProperties = new CalcDocumentProperties();

        if (coreProperties != null) {
            String dateStr = coreProperties.getCreated();
            if (dateStr != null) {
                // Dates are stored converted from GMT to the local time zone.
                docProperties.setCreated(DateUtil.convertGMT2Locale(dateStr));
            }
            docProperties.setCreator(coreProperties.getCreator());
            docProperties.setKeywords(coreProperties.getKeywords());
            docProperties.setComments(coreProperties.getDescription());
            docProperties.setLastModifiedBy(coreProperties.getLastModifiedBy());

            dateStr = coreProperties.getLastPrinted();
            if (dateStr != null) {
                docProperties.setLastPrinted(DateUtil.convertGMT2Locale(dateStr));
            }
            dateStr = coreProperties.getModified();
            if (dateStr != null) {
                docProperties.setModified(DateUtil.convertGMT2Locale(dateStr));
            }

            String revision = coreProperties.getRevision();
            if (revision != null) {
                // The revision must be a decimal integer. Any other value is logged and skipped.
                try {
                    int rev = Integer.parseInt(revision);
                    docProperties.setRevision(rev);
                } catch (NumberFormatException e) {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }
            }
            docProperties.setSubject(coreProperties.getSubject());
            docProperties.setTitle(coreProperties.getTitle());
            docProperties.setCategory(coreProperties.getCategory());
        }

        if (extendedProperties != null) {
            docProperties.setCompany(extendedProperties.getCompany());
            docProperties.setManager(extendedProperties.getManager());
            docProperties.setMMClips(extendedProperties.getMmClips());
        }

        // A new properties object replaces the book's properties, even when no property part was
        // found.
        book.setDocumentProperties(docProperties);
    }

    /**
     * @param book
     * @param parent
     * @param zipFile
     * @param name
     * @param session
     * @return
     * @throws PartNotFoundException
     */
    protected CVWorkbookImporter createWorkbookImporter(CVBook book, XMLPartImporter parent, CachedZipFile zipFile,
            String name, DocumentSession session) throws PartNotFoundException {
        // Subclasses override this to supply a different workbook importer.
        return new CVWorkbookImporter(book, this, zipFile, name, session);
    }

    /**
     * Returns zip archive entry as input stream
     */
    protected InputStream getInputStream() throws IOException {
        return archive.getInputStream(this.name);
    }

    public String getURI() {
        return "http://schemas.openxmlformats.org/package/2006/content-types";
    }

    protected TagAction createTagAction(String qName) {
        return null;
    }

    /**
     * Treat a unsupported list of this thread.
     * If the id is missing, add the id to the list.
     * 
     * @param id
     */
    public void fillUnsupportedList(int id) {
        // Duplicate ids are ignored, and ids keep their first-reported order.
        if (unsupportedList.indexOf(id) == -1) {
            unsupportedList.add(id);
        }
        return;
    }

    /**
     * Retrieves a unsupported id list.
     * This list is a filled by unsupported error.
     * @return the unsupportedList
     */
    public List<Integer> getUnsupportedList() {
        // This returns the live list, so later reports show up in it.
        return unsupportedList;
    }

    /**
     * Retrieves a critical unsupported id list.
     * This list is a filled by critical unsupported error.
     * (the file may be broken with this error)
     * @return the criticalUnsupportedList
     */
    public List<Integer> getCriticalUnsupportedList() {
        return criticalUnsupportedList;
    }
}
