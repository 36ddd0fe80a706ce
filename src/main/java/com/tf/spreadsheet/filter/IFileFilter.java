package com.tf.spreadsheet.filter;


import com.tf.cvcalc.doc.filter.FileFilterContext;
import com.tf.cvcalc.doc.CVBook;

import java.io.IOException;
import java.util.List;

/**
 * <code> IFileFilter </code> is the root interface of import/export filter. Files are converted by using this interface.
 * <p><code> IFileFilter </code> has been designed to get arbitrary type of files and save them.
 *
 */

public interface IFileFilter{
	/**
	 * Sets context required by filter.
	 *
	 * @param fileFilterContext to be used in this filter.
	 */
	public void setFileFilterContext(FileFilterContext fileFilterContext)
			throws IOException;

	/**
	 * Does filtering job.
	 *
	 * @return "true" is success and "false" for otherwise.
	 */
	public boolean doFilter() throws IOException;

	/**
	 * <code> IImportFilter </code> is the root interface of import filter. Files are converted by using this interface.
	 * <p><code> IImportFilter </code> has been designed to get arbitrary type of files and convert them to desired document object.
	 */
	public interface IImportFilter extends IFileFilter{

		/**
		 * Returns resulting document.
		 * This method will return the document if the specific filter is designed to make document.
		 *
		 * @return the document made in this filter.
		 */
		public CVBook getBook();

		/**
		 * Returns the list that has a list which could not be handled and was ignored.
		 *
		 * @return the comments list.
		 */
		public List getUnSupportedList();

		/**
		 * Returns the list that has a list which is essential and can not be ignored.
		 *
		 * @return the critical comments list.
		 */
		public List getCriticalUnSupportedList();

		/**
		 * Returns preferred export filter ID for the document, which is converted by this filter.
		 *
		 * @return filter ID
		 */
		public abstract int getPreferredExportFilterID();
	}
}
