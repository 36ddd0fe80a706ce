/*
 * Importer that accepts listeners for fast document-loading events.
 */
package com.tf.write.filter;

import com.tf.write.model.event.IFastDocumentLoadListener;

public interface IFastLoadingImporter {

    public void addIFastLoadingListener(final IFastDocumentLoadListener listener);

}
