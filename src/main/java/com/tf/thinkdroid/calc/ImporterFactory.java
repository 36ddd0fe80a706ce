/*
 * Creates import filters for a new book. The public createFilter makes a book through createBook
 * and asks the subclass for a filter for the id; when the subclass returns null, it wraps the book
 * in a TrialLoader. TrialLoader's doFilter tries each id from getTrialFilterIds in order (2, 12, 7
 * by default) on the same book and context, keeps the first filter that succeeds, and forwards the
 * result queries to it.
 */
package com.tf.thinkdroid.calc;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.filter.FileFilterContext;
import com.tf.spreadsheet.filter.IFileFilter;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.util.List;

public abstract class ImporterFactory {
	
	private class TrialLoader implements IFileFilter.IImportFilter {

		private FileFilterContext filterContext;
		
		private IFileFilter.IImportFilter properFilter;
		
		private CVBook book;
		
		private DocumentSession session;
		
		private String encoding;
		
		private int[] trialFilterIds;
		
		public TrialLoader(
				CVBook book, 
				DocumentSession session, 
				String enc, 
				int[] trialFilterIds
		) {
			this.book = book;
			this.session = session;
			this.encoding = enc;
			this.trialFilterIds = trialFilterIds;
		}
		

		public boolean doFilter() throws IOException {
			int[] filterIds = this.trialFilterIds;
			// Ids with no filter are skipped and an IOException counts as failure, so the next id
			// is tried; if none succeed, doFilter returns false and the queries give null or
			// -4444.
			for (int i = 0; i < filterIds.length; i++) {
				int filterId = filterIds[i];
				IFileFilter.IImportFilter filter = createFilter(book, session, filterId, encoding);
				if (filter != null) {
					filter.setFileFilterContext(filterContext);
					boolean success;
					try {
						success = filter.doFilter();
					} catch (IOException e) {
						e.printStackTrace();
						success = false;
					}
					if (success) {
						properFilter = filter;
						return true;
					}
				}
			}
			return false;
		}
		

		public CVBook getBook() {
			return book;
		}
		

		public List<?> getCriticalUnSupportedList() {
			return (properFilter == null)
				? null : properFilter.getCriticalUnSupportedList();
		}

		public int getPreferredExportFilterID() {
			return (properFilter == null) 
				? -4444 : properFilter.getPreferredExportFilterID();
		}

		public List<?> getUnSupportedList() {
			return (properFilter == null) ? null : properFilter.getUnSupportedList();
		}
		
		
		/**
		 * The context is only stored here and handed to each trial filter in doFilter, so it must
		 * be set before doFilter is called.
		 */
		public void setFileFilterContext(FileFilterContext context) throws IOException {
			this.filterContext = context;
		}
	}
	
	
	protected abstract CVBook createBook();
	
	
	protected abstract IFileFilter.IImportFilter createFilter(
		CVBook book, 
		DocumentSession session, 
		int filterId, 
		String encoding
	);


	public final IFileFilter.IImportFilter createFilter(
		DocumentSession session, 
		int filterId, 
		String encoding
	) {
		
		CVBook book = createBook();
		IFileFilter.IImportFilter filter = createFilter(book, session, filterId, encoding);
		if (filter == null) {
			filter = new TrialLoader(book, session, encoding, getTrialFilterIds());
		}
		
		return filter;
	}
	
	protected int[] getTrialFilterIds() {
		// A new array is returned on each call, so callers cannot change the default order.
		return new int[] {
			2, 12, 7
		};
	}
}
