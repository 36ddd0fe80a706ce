/*
 * Mutable per-document state for the viewer, kept in public fields: display options fixed at
 * construction, zoom, rotation and reading settings, the document's URI, title, paths and
 * renderer, and flags for load and page status. RenderScreen reads docLoaded, tempFile, docTitle,
 * pageBlocked and pdfRender from it to decide which actions can run.
 */
package com.tf.thinkdroid.pdf.app;

import android.net.Uri;

import com.tf.thinkdroid.pdf.blocker.Location;
import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.render.RenderContext;
import com.tf.thinkdroid.pdf.render.RgxFontDict;
import com.tf.thinkdroid.pdf.render.XYPoint;

import java.io.File;


public class RenderState {
	public int layout;
	public boolean supportsIndeterminateProgress;
	public boolean supportsProgressBar;
	public boolean supportsProtectedDocuments;
	public boolean supportsRecentDocuments;
	public boolean supportsCustomTitleBar;
	public boolean supportsTTS;
	
	public int zoomLevel;
	public boolean readMode;
	public XYPoint scroll;
	public int rotation;
	public int[] readingLevels;
	public int[] zoomLevels;
	
	public int readingLevel;
	public RgxFontDict rgxFontDict;
	
	public boolean horzScroll;
	public boolean vertScroll;
	public RenderContext rc;
	
	public Uri uri;
	public String docTitle;
	public String pathName;
	public File tempFile;
	public String savedPathName;
	public PDFHandler ph;
	public boolean docPending;
	
	public CpdfRender pdfRender;
	public Location location;
	/**
	 * While this is false, the bookmarks, properties and display-mode actions in RenderScreen show
	 * a wait message instead.
	 */
	public boolean docLoaded;
	public boolean docCancelled;
	public boolean docError;
	public int pageNum;
	public boolean pageFinished;
	public boolean pageOptimized;
	public boolean pageLinkified;
	public boolean pageBlocked;
	public boolean supportsResizableSelections;
	public boolean supportsLongPressSelections;

	public RenderState(int layout,
					   boolean supportsIndeterminateProgress, 
					   boolean supportsProgressBar, 
					   boolean supportsProtectedDocuments,
					   boolean supportsRecentDocuments,
					   boolean supportsCustomTitleBar) {
		this.layout = layout;
		this.supportsIndeterminateProgress = supportsIndeterminateProgress;
		this.supportsProgressBar = supportsProgressBar;
		this.supportsProtectedDocuments = supportsProtectedDocuments;			
		this.supportsRecentDocuments = supportsRecentDocuments;
		this.supportsCustomTitleBar = supportsCustomTitleBar;
		// Text-to-speech support is fixed at construction from a system property and is on only
		// when that property reads "enabled" in any letter case.
		this.supportsTTS = (System.getProperty("com.seltatec.ttspolicy", "disabled")
						.equalsIgnoreCase("enabled"));
		
		this.zoomLevel = 0;
		this.readMode = false;
		this.scroll = new XYPoint();
		this.rotation = 0;
		
        this.readingLevels = new int[] {
                5000, 
        	    6600,  
        	    7500,  
        	    9000, 
        	    10000,  
        	    12500, 
        	    15000
        };
        // Zoom steps in ascending order after a leading 0; they use the same percent-times-100
        // scale as the zoom menu items, where 2500 is 25 percent.
        this.zoomLevels = new int[] {
        	0,
        	2500,
        	3300,
        	4000,
        	5000,
        	6600,
        	7500,
        	9000,
        	10000,
        	12500,
        	15000,
        	20000,
        	30000,
        	40000,
        };
        // (7 + 1) / 2 is 4, so the default reading level is readingLevels[4], which is 10000.
        this.readingLevel = this.readingLevels[(this.readingLevels.length + 1)/2]; 
        this.rgxFontDict = new RgxFontDict();
        
        this.location = new Location();
	}
	
	public int getNumPages() {
		// Returns 0 until a renderer is attached.
		return (pdfRender != null) ? pdfRender.getCachedNumPages() : 0;
	}
}
