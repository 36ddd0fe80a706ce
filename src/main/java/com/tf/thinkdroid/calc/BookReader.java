/*
 * Opens a spreadsheet named by an Intent's data URI. create picks ContentReader for content URIs,
 * which copies the stream into a session file and reports read-only, or FileReader for file URIs,
 * which reads the path directly; each sets filename, filterId from the extension, and a
 * FileFilterContext. read hands the optional password to that context, gets an import filter from
 * ImporterFactory and, if filtering succeeds, records the path, read-only state, export filter id
 * and unsupported-feature lists in the book info. setEncoding and setPassword only take effect if
 * they are called before read.
 */
package com.tf.thinkdroid.calc;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVBookInfo;
import com.tf.cvcalc.doc.filter.FileFilterContext;
import com.tf.spreadsheet.filter.IFileFilter;
import com.tf.io.XFile;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

abstract class BookReader {

	private static class ContentReader extends BookReader {
	
		ContentReader(
			Context context,
			Intent intent,
			DocumentSession session,
			ImporterFactory factory
		) {
			super(context, intent, session, factory);
	
			ContentResolver cr = context.getContentResolver();
			this.filename = IntentUtils.getFileName(cr, intent);
			this.filterId = getFilterIdByExtension(this.filename);
			InputStream in = null;
			final Uri inUri;
			try {
				in = cr.openInputStream(intent.getData());
				// The copied content is expected to be backed by a file.
				FileRoBinary fBinary = (FileRoBinary) RoBinary.copyFrom(in, session, this.filename);
				inUri = Uri.fromFile(fBinary.getFile());
			} catch (IOException e) {
				// The constructor cannot declare IOException through create, so a failed copy
				// surfaces as an unchecked exception.
				throw new RuntimeException(e);
			} finally {
				// The input stream is closed whether or not the copy succeeded.
				IoUtil.close(in);
			}
			// the filter reads a local path, not a file URI
			this.filterContext = new FileFilterContext(new XFile(inUri.getPath()));
		}
	
		protected boolean isReadOnly() {
			return true;
		}
	}
	
	private static class FileReader extends BookReader {
		
		FileReader(
	  			Context context,
	  			Intent intent,
	  			DocumentSession session,
	  			ImporterFactory factory
		) {
			super(context, intent, session, factory);
			
			// Decoding resolves escapes before the name is cut: a decoded path ending in
			// "/sdcard/a b.XLS" gives filename "a b.XLS" and filterId 2; with no slash, n is -1
			// and the whole string is kept.
			String inPath = Uri.decode(intent.getDataString());
			
			int n = inPath.lastIndexOf('/');
			this.filename = inPath.substring(n + 1);
			this.filterId = getFilterIdByExtension(inPath);
			this.filterContext = new FileFilterContext(new XFile(intent.getData().getPath()));
		}
		
		protected boolean isReadOnly() {
			// filePath is set only by read, so before reading this falls back to false; afterwards
			// a file under the cache root counts as read-only.
			return (this.filePath == null)
				? super.isReadOnly()
				: this.filePath.startsWith(FileUtils.getCacheRootDir());
		}
	}
	
	public static BookReader create(
			Context context,
			Intent intent,
			DocumentSession session,
			ImporterFactory factory
	) {
		if (intent == null) {
			throw new IllegalArgumentException("null intent");
		} else if (factory == null) {
			throw new IllegalArgumentException("null importer factory");
		}
		Uri inUri = intent.getData();
		if (inUri == null) {
			throw new IllegalArgumentException("null intent data");
		}
		String scheme = inUri.getScheme();
		BookReader handler;
		if ("content".equals(scheme)) {
			handler = new ContentReader(context, intent, session, factory);
		} else if ("file".equals(scheme)) {
			handler = new FileReader(context, intent, session, factory);
		} else {
			throw new IllegalArgumentException("unexpected scheme: " + scheme);
		}
		return handler;
	}

	private ImporterFactory importerFactory;

	
	 private String password;

	private String encoding;
	
	
	protected Context context;
	
	protected Intent intent;
	
	protected DocumentSession session;
	
	protected String filePath;
	
	protected String filename;
	
	protected int filterId;
	 
	FileFilterContext filterContext;
	
	
	BookReader(
		Context context,
		Intent intent,
		DocumentSession session,
		ImporterFactory factory
	) {
		this.context = context;
		this.intent = intent;
		this.session = session;
		this.importerFactory = factory;
	}
	
	/**
	 * A null path maps to 2 like xls; xls/xlt give 2, xlsx/xltx 12, csv 7, anything else -4444;
	 * the extension is lower-cased first, so "BOOK.XLSX" gives 12.
	 */
	protected static int getFilterIdByExtension(String path) {
		final int filterId;
		if (path == null) {
			filterId = 2; 
		} else {
			String ext = FileUtils.getExtension(path).toLowerCase();
			if ("xls".equals(ext) || "xlt".equals(ext)) {
				filterId = 2;
			} else if ("xlsx".equals(ext) || "xltx".equals(ext)) {
				filterId = 12;
			} else if ("csv".equals(ext)) {
				filterId = 7;
			} else {
				filterId = -4444;
			}
		}
		return filterId;
	}
	
	public String getFileName() {
		return filename;
	}
	
    FileFilterContext getFilterContext() {
    	return filterContext;
    }
	
	public int getFilterId() {
		return filterId;
	}
	  
	protected boolean isReadOnly() {
		return false;
	}
	
	public CVBook read() throws IOException {
		// The password is pushed on every read and is null unless setPassword was called.
		filterContext.setFilePass(password);
		return read(filterContext);
	}
	
	protected CVBook read(
			FileFilterContext context
	) throws IOException {

		CVBook book;
		// Each call builds a new book through the factory, which falls back to trying several ids
		// when its subclass has no filter for filterId.
		IFileFilter.IImportFilter importFilter = 
			importerFactory.createFilter(session, filterId, encoding);
		importFilter.setFileFilterContext(context);
		
		// The book is taken before filtering so its info can be filled in; it is discarded below
		// if doFilter returns false.
		book = importFilter.getBook();
		if (book != null) {
			CVBookInfo bookInfo = book.getBookInfo();
			if (bookInfo == null) {
				bookInfo = new CVBookInfo(book);
			}

			this.filePath = context.getFilePath();
			bookInfo.writeString("String Path", filePath);
			bookInfo.writeBoolean("boolean ReadOnly", isReadOnly());

			if (importFilter.doFilter()) {
				bookInfo.writeInteger("int FilterID", 
									  importFilter.getPreferredExportFilterID());
				List unsupportedList = importFilter.getUnSupportedList();
				// Feature lists are recorded only when they are non-empty.
				if (unsupportedList != null && unsupportedList.size() > 0) {
					bookInfo.writeVector("unsupported vector", 
										 unsupportedList);
				}
				List criticalList = importFilter.getCriticalUnSupportedList();
				if (criticalList != null && criticalList.size() > 0) {
					bookInfo.writeVector("critical unsupported vector", 
										 criticalList);
				}
			}
			else book = null;
		}

		return book;
	}
	
	public void setEncoding(String enc) {
		this.encoding = enc;
	}
	
	public void setPassword(String pw) {
		this.password = pw;
	}
}
