/*
 * Parses a relationships part into a CT_Relationships collection that getRelationships returns.
 * The Relationships root creates the collection, named by this part's path. Each Relationship
 * element then adds one entry to it, so the root must be seen first. Targets that name pivot
 * tables or tables are also reported to the parent importer as unsupported.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.base.TFLog;
import com.tf.common.openxml.exceptions.DuplicatedRelationshipIdException;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 
 * This class parse Relationships information from xlsx package.
 *  
 */
public class RelationshipImporter extends XMLPartImporter {

    /** Reference to CT_Relationships Object */
    private CT_Relationships rels;

    /** The full name of this part */
    private String fullName;

    /**
     * Constructor.
     *
     * @param importer
     * @param cache
     * @param name
     * @param doc
     * @exception PartNotFoundException
     */
    public RelationshipImporter(
            XMLPartImporter importer, CachedZipFile cache, String name, DocumentSession doc)
            throws PartNotFoundException {
        super(importer, cache, name, doc);
        // Kept so that getInputStream and the CT_Relationships URI use the exact part name.
        fullName = name;
    }

    /**
     * Left empty, so no relationships are set up for this part before parsing.
     */
    protected void initRelationships() {
    }

    protected void initTagActions() {
        actions.put("Relationships", new Relationships());
        actions.put("Relationship", new Relationship());
    }

    /**
     * Reads the entry named by the full part name from the cached zip.
     */
    protected InputStream getInputStream() throws IOException {
        return cache.getInputStream(fullName);
    }

    /**
     * Get the CT_Relationships object using.
     *
     * @return CT_Relationships
     */
    public CT_Relationships getRelationships() {
        return this.rels;
    }

    /**
     * Overrides method of parent class
     */
    public String getURI() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    }

    /**
     * Only the two elements registered in initTagActions are acted on.
     */
    protected TagAction createTagAction(String localName){
        return null;    // no TagAction object matched it.
    }


    private class Relationships extends TagAction {

        private Relationships() {
            super();
        }

        public void start(String localName, Attributes attrs) throws SAXException {
            // create the CT_Relationships object
            try {
                // If the name is not a valid URI, the trace is printed and rels stays null.
                rels = new CT_Relationships(new URI(fullName));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    private class Relationship extends TagAction {

        public void start(String localName, Attributes attrs) throws SAXException {
            try {
                String id = attrs.getValue("Id");
                String t = attrs.getValue("Type");
                String target = attrs.getValue("Target");

                String targetMode = attrs.getValue("TargetMode");
                // An absent or empty TargetMode is stored as Internal.
                if (targetMode == null || targetMode.equals("")) {
                    targetMode = "Internal"; // The default value is
                                             // "Internal"
                }

                CT_Relationship relationship = new CT_Relationship(id, t,
                        target, targetMode);

                // When add throws DuplicatedRelationshipIdException, the check below is skipped
                // and the error is only logged. A URISyntaxException from the constructor means
                // this entry is never added.
                rels.add(relationship);
                // check related part: pivot tables and tables are unsupported
                if (target.indexOf("pivotTables") != -1) {
                    fillUnsupportedList(46);
                } else if (target.indexOf("tables") != -1) {
                    fillUnsupportedList(44);
                }
            } catch (DuplicatedRelationshipIdException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            } catch (URISyntaxException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            } 
        }
    }
}
