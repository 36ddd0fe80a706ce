package com.tf.spreadsheet.filter;


import com.tf.cvcalc.doc.filter.FileFilterContext;
import com.tf.common.api.IDocument;
import com.seltatec.io.DocumentSession;

import java.io.IOException;

/**
 * <code> IImportFilterFactory </code> is the root interface of classes that deliver filters.
 * <p><code> IImportFilterFactory </code> makes filter class with the filter identification constant to use.
 * <p>Steps that should be done to get a filter.
 * <ol>
 * <li> Create the object that implement this interface.</li>
 * <li> Call  {@link #createFilter(int, DocumentSession, IDocument) createFilter} method for the factory object.</li>
 * <li> Call  {@link IFileFilter#setFileFilterContext(FileFilterContext) IFileFilter.setFileFilterContext(FileFilterContext)} method with the context to use. </li>
 * <li> Call  {@link IFileFilter#doFilter() IFileFilter.doFilter()} method for the filter object.</li>
 * </ol>
 *
 */
public interface IImportFilterFactory {
	/**
	 * Creates an <code> IFileFilter </code> instance.
	 *
	 * @param filterID filter identification constant.
	 * @return instance of filter specified by filterID.
	 */
	public IFileFilter createFilter(int filterID, DocumentSession documentSession, IDocument doc) throws IOException;
}
