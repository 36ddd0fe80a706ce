/*
 * Creates a new FontCollection binary record by building a header of its record type with
 * BinaryRecordFactory and wrapping that header.
 */
package com.tf.show.filter.util;

import com.tf.drawing.filter.MHeader;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.util.BinaryRecordFactory;

public class XmlFilterUtilities {
    
    
    public static final FontCollection createFontCollectionRecord() {
        // 2005 is the record type of FontCollection
        MHeader mHeader = BinaryRecordFactory.createHeader(2005);
        return new FontCollection(mHeader);
    }
    
}
