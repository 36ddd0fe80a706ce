/*
 * Importer for a SmartArt data part whose only action is on the dataModel element, which reports
 * code 52 as unsupported. fillUnsupportedList forwards to the parent importer, so the report
 * reaches the importer that opened this part.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SmartArtDataImporter extends XMLPartImporter {

    public SmartArtDataImporter(XMLPartImporter importer, CachedZipFile cache, String name, DocumentSession builder)
            throws PartNotFoundException {
        super(importer, cache, name, builder);
    }

    private class TagDataModelAction extends TagAction {
        @Override
        public void start(String localName, Attributes attrs) throws SAXException {
            // SmartArt is reported as unsupported
            fillUnsupportedList(52);
        }
    }
    
    @Override
    protected void initTagActions() {
        actions.put("dataModel", new TagDataModelAction());
    }

    @Override
    protected TagAction createTagAction(java.lang.String localName) {
        return null;
    }

    /**
     * Forwards the code to the parent importer instead of recording it here.
     */
    public void fillUnsupportedList(int n) {
        parent.fillUnsupportedList(n);
    }
}
