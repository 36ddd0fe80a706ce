package com.tf.common.framework.documentloader;

import com.tf.common.util.TFResourceManager;

import java.io.File;

/**
 * Management to title of document.
 * 
 */
public class DocumentTitle {

	/**
	 * Initial value of the title counts.
	 */
	private final int default_count = 1;
	
	/**
	 * Document title count of Write document.
	 */
	private int write;
	
	/**
	 * Document title count of Calc document.
	 */
	private int calc;
	
	/**
	 * Document title count of Show document.
	 */
	private int show;
	
	/**
	 * There is one shared instance, so each untitled counter runs across all documents of its
	 * type.
	 */
	private static DocumentTitle documentTitle = null;
	
	private DocumentTitle () {
		this.write = this.default_count;
		this.calc = this.default_count;
		this.show = this.default_count;
	}
	
	/**
	 * This method is singleton style. This method is return instance of DocumentTitle.
	 * 
	 * @return DocumentTitle Object.
	 */
	public static DocumentTitle getDocumentTitle() {
		if (documentTitle == null) {
			documentTitle = new DocumentTitle();
		}
		
		return documentTitle;
	}
	
	
	/**
	 * This method is return document title String to office type and path.
	 * 
	 * @param officeType The type of office app (1 calc, 2 write, 3 show).
	 * @param documentPath The document path.
	 * @return The generated title string.
	 */
	public String getTitleString(int officeType, String documentPath) {
		StringBuilder sb = new StringBuilder();
		int index;
		
		// Without a path, the title is the localized type name followed by that type's counter.
		// With calc at 1, two calls give the name plus "1", then the name plus "2".
		if (documentPath == null) {
			// Any office type other than 1, 2 or 3 gives an empty string and leaves every counter
			// unchanged.
			switch ( officeType ) {
				case 1:
					// A counter of 0 gives an empty title once and is moved to 1.
					if (calc == 0) {
						calc = calc + 1;
						break;
					}
					sb.append(getTitle(officeType));
					sb.append(calc++);
					break;
				case 2:
					if (write == 0) {
						write = write + 1;
						break;
					}
					sb.append(getTitle(officeType));
					sb.append(write++);
					break;
				case 3:
					if (show == 0) {
						show = show + 1;
						break;
					}
					sb.append(getTitle(officeType));
					sb.append(show++);
					break;
			}	
		} else {
			// Both kinds of separator are turned into '/' first, so a single last-slash search
			// handles either. A path with no separator is returned whole, because lastIndexOf
			// gives -1.
			documentPath = documentPath.replace(File.separatorChar, '/' );
			index = documentPath.lastIndexOf("/");
			sb.append(documentPath.substring(index + 1));
		}
		
		return sb.toString();
	}
	
	/**
	 * This method get title by office type.
	 * 
	 * @param officeType The office type.
	 * @return The get title.
	 */
	private String getTitle(int officeType) {
		String title = null;
		
		switch(officeType) {
			case 1:
				title = TFResourceManager.getCommonUIResource().getString("DOCUMENT_TITLE_CALC");
				break;
			case 2:
				title = TFResourceManager.getCommonUIResource().getString("DOCUMENT_TITLE_WRITE");
				break;
			case 3:
				title = TFResourceManager.getCommonUIResource().getString("DOCUMENT_TITLE_SHOW");
				break;
		}
		
		return title;
	}
}
