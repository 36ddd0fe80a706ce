/*
 * Importer for a SmartArt quick style part that registers no tag actions and creates none, so none
 * of the part's elements are acted on here.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

public class SmartArtQuickStyleImporter extends XMLPartImporter {

    public SmartArtQuickStyleImporter(XMLPartImporter importer, CachedZipFile cache, String name, DocumentSession builder)
            throws PartNotFoundException {
        super(importer, cache, name, builder);
    }

    @Override
    protected void initTagActions() {
    }

    @Override
    protected TagAction createTagAction(String localName) {
        return null;
    }

}
