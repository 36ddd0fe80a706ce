package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import com.tf.thinkdroid.pdf.blocker.BlockObj;
import com.tf.thinkdroid.pdf.blocker.Blocker;
import com.tf.thinkdroid.pdf.blocker.ObjRange;
import com.tf.thinkdroid.pdf.blocker.PageRect;
import com.tf.thinkdroid.pdf.fofi.FoFiBase;
import com.tf.thinkdroid.pdf.render.ColorMode;
import com.tf.thinkdroid.pdf.render.EncodedImage;
import com.tf.thinkdroid.pdf.render.FontObj;
import com.tf.thinkdroid.pdf.render.ImageObj;
import com.tf.thinkdroid.pdf.render.PDFObserver;
import com.tf.thinkdroid.pdf.render.PageBitmapObj;
import com.tf.thinkdroid.pdf.render.PathObj;
import com.tf.thinkdroid.pdf.render.RenderComps;
import com.tf.thinkdroid.pdf.render.RgxFontDict;
import com.tf.thinkdroid.pdf.render.TextObj;
import com.tf.thinkdroid.pdf.render.XYDimension;
import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * This class represents a rendered PDF file. It adds default rendering and
 * pre/post processing functions to PDFDoc.
 * 
 */
public class CpdfRender extends CpdfInfo implements PDFObserver {

	/**
	 * Commands read by the blocker thread. Value 1 always means exit.
	 */
	private static final int BLOCKER_EXIT = 1;
	private static final int BLOCKER_LOAD_PAGE = 2;
	private static final int BLOCKER_HQ_LOAD_PAGE = 3;

	private static final int BLOCKER_NOTHING_TO_DO = 0;
	private static final int BLOCKER_LOADING_BLOCKS = 1;

	private static final int LOADER_EXIT = 1;
	private static final int LOADER_LOAD_PAGE = 2;
	private static final int LOADER_SET_COLORMODE = 3;

	private static final int LOADER_NOTHING_TO_DO = 0;
	private static final int LOADER_LOADING_OBJS = 1;
	private static final int LOADER_LOADING_BLOCKS = 2;

	private static final int REFINER_EXIT = 1;
	private static final int REFINER_LOAD_PAGE = 2;
	private static final int REFINER_HQ_LOAD_PAGE = 3;

	private static final int REFINER_NOTHING_TO_DO = 0;
	private static final int REFINER_LOADING_IMAGES = 1;
	
	/**
	 * Headroom targets in the same byte estimate as PageCache totals.
	 */
	private static final int blankCachePadding = 200000;
	private static final int smallCachePadding = 500000;
	
	Thread blockerThread;
	Thread loaderThread;
	Thread refinerThread;
	private PageBlockInfo pageBlockInfo;
	private PageLoadInfo pageLoadInfo;
	private PageRefineInfo pageRefineInfo;

	private AnnotObjManager annotObjManager;
	public boolean bBlockPageCancelled;
	public boolean bLoadPageCancelled;
	public boolean bRefinePageCancelled;
	private int blockingPageNum;
	private int blockingPageState;
	private boolean bitmapCacheEnabled;
	private ColorMode colorMode = new ColorMode();
	private RenderComps glyphRenderComps;
	private Hashtable<Integer, Object> fontObjCache;
	private int focusPageNum;
	private int loadingPageNum;
	private int loadingPageState;
	private PageCache pageCache;
	private int pageCacheSize;
	private int maxPagesToCache; 
	private PageBitmapObj reusedPageBitmapObj;
	private RenderOutputDev renderOut;
	private int refiningPageNum;
	private int refiningPageState;
	private PDFObserver parentPdfObserver;
	private int numPages;
	private PageBlockInfo savedPageBlockInfo;
	private PageLoadInfo savedPageLoadInfo;
	private PageRefineInfo savedPageRefineInfo;
	private PDFObserver savedPdfObserver;
	private int maxThumbWidth;
	private int maxThumbHeight;
	private int savedMaxThumbWidth;
	private int savedMaxThumbHeight;
	private int thumbnailBitmapSize;
	private int pageBitmapSize;

	/**
	 * Create renderer from RgxFontDict.
	 * 
	 * @param rgxFontDict
	 * @param pageCacheSize
	 * @param maxPagesToCache
	 * @param thumbnailBitmapSize
	 * @param pageBitmapSize
	 * @param bitmapCacheEnabled
	 */
	public CpdfRender(RgxFontDict rgxFontDict, int pageCacheSize,
			int maxPagesToCache, int thumbnailBitmapSize, int pageBitmapSize,
			boolean bitmapCacheEnabled) {
		super(null, rgxFontDict);
		this.pageCacheSize = pageCacheSize;
		// Values outside 1 to 15 fall back to 15.
		if (maxPagesToCache<1||maxPagesToCache>15) {
			this.maxPagesToCache = 15;
		} else {
			this.maxPagesToCache = maxPagesToCache;
		}
		if (thumbnailBitmapSize > 0)
			this.thumbnailBitmapSize = thumbnailBitmapSize;
		else
			this.thumbnailBitmapSize = 500000;
		if (pageBitmapSize > 0)
			this.pageBitmapSize = pageBitmapSize;
		else
			this.pageBitmapSize = 2000000;
		this.bitmapCacheEnabled = bitmapCacheEnabled;
		fontObjCache = new Hashtable<Integer, Object>();
		// A 270x180 ARGB scratch bitmap with a matching pixel array (48,600 ints) is shared by
		// glyph rendering and the reused page bitmap.
		Bitmap bm = Bitmap.createBitmap(270,
				180, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		Paint p = new Paint();
		int[] data = new int[270*180];
		glyphRenderComps = new RenderComps(c, p, bm, data);
		reusedPageBitmapObj = new PageBitmapObj(glyphRenderComps);
		annotObjManager = new AnnotObjManager(this);
		renderOut = new RenderOutputDev(this);
		renderOut.pdfObserver = this;
		focusPageNum = 0;
	}

	/**
	 * Clear glyph caches.
	 */
	private void clearGlyphCaches() {
		if (fontObjCache != null) {
			Enumeration<Object> en = fontObjCache.elements();
			while (en.hasMoreElements()) {
				// Entries are WeakReferences, so fonts already collected are skipped.
				WeakReference<FontObj> fontObjRef =
						(WeakReference<FontObj>) en.nextElement();
				FontObj fontObj = fontObjRef.get();
				if (fontObj != null)
					fontObj.clearGlyphCache();
			}
		}
	}

	/**
	 * Check if the page is paused.
	 * 
	 * @param pageNum
	 * @return true if the page is paused.
	 */
	private boolean isPausedPage(int pageNum) {
		// The page saved by pauseLoading is protected from eviction until resumeLoading posts it
		// again.
		return savedPageLoadInfo != null &&
				savedPageLoadInfo.pageNum == pageNum;
	}

	/**
	 * Load page images.
	 * 
	 * @param pageNum
	 * @param hUserDPI
	 * @param hDevDPI
	 * @return true if any images were loaded/converted.
	 */
	private boolean loadPageImages(int pageNum, int hUserDPI, int hDevDPI) {
		boolean bImageLoaded = false;
		Vector imageObjs = pageCache.getImageObjs(pageNum);
		int numImages = imageObjs.size();
		int percentDone0 = 0, percentDone1 = 0;
		if (numImages > 0) {
			Enumeration en = imageObjs.elements();
			for (int imageNum = 0; en.hasMoreElements(); ++imageNum) {
				ImageObj imageObj = (ImageObj)en.nextElement();
				// Each image gets its share of the progress range. With 4 images the upper bounds
				// are 25, 50, 75 and 100.
				percentDone1 = ((imageNum + 1) * 100) / numImages;
				if (pageCache.loadImage(imageObj, this, pageNum, hUserDPI,
  				  		hDevDPI, percentDone0, percentDone1))
					bImageLoaded = true;
				pdfUpdate(8, percentDone1);
				// Cancellation is checked between images, so an image already being loaded
				// finishes first.
				if (pdfCancelled())
					break;
				percentDone0 = percentDone1;
			}
		}
		return bImageLoaded;
	}

	/**
	 * Load page links.
	 * 
	 * @param pageNum
	 */
	private void loadPageLinks(int pageNum) {
		// Link loading is best effort, and any failure, including running out of memory, is
		// ignored.
		try {
			Blocker blocker = pageCache.getBlocker(pageNum, false);
			if (blocker != null) {
				blocker.getLinkSpans(pageNum, this);
				pdfUpdate(17, pageNum);
			}
		}
		catch (Exception e) { }
		catch (OutOfMemoryError m) { }
	}

	/**
	 * Load page objects.
	 * 
	 * @param pageNum
	 * @param hUserDPI
	 * @param vUserDPI
	 * @param bTextOnly
	 */
	private void loadPageObjs(int pageNum, int hUserDPI, int vUserDPI,
			boolean bTextOnly) {
		this.doc.displayPage(renderOut, pageNum, hUserDPI, vUserDPI, 0,
				false, true, false);
		if (bLoadPageCancelled == false) {
			// A bitmap page is stored as one JPEG image covering the page instead of its drawing
			// objects.
			if (pageCache.getDrawWithBitmap(pageNum) == false) {
				Vector objs = renderOut.getObjs();
				pageCache.setObjs(objs, renderOut.getObjsSize(),
						renderOut.getPageWidth(), renderOut.getPageHeight(),
						pageNum);
			}
			else {// Save page bitmap in cache.			
				Bitmap bm = reusedPageBitmapObj.getPageBitmap();
				EncodedImage tempBitmap = new EncodedImage(bm,
						Bitmap.CompressFormat.JPEG, 80, 
						reusedPageBitmapObj.getWidth(), 
						reusedPageBitmapObj.getHeight(), 1, 1);
				GfxDeviceRGBColorSpace deviceRGB = 
						new GfxDeviceRGBColorSpace();
				GfxImageColorMap imageColorMap;
				try {
					imageColorMap = new GfxImageColorMap(8, null, deviceRGB);
					EncImageObj encImageObj = new EncImageObj(null,
							reusedPageBitmapObj.getWidth(),
							reusedPageBitmapObj.getHeight(), 
							imageColorMap, null, false, false, 0,
							null, 0, 0);
					encImageObj.setEncodedImage(tempBitmap);
					// The matrix [w, 0, 0, -h, 0, h] maps the unit square onto the page with y
					// flipped.
					int[] matrix = new int[6];
					matrix[0] = renderOut.getPageWidth();
					matrix[3] = -renderOut.getPageHeight();
					matrix[5] = renderOut.getPageHeight();
					// Page sizes are in hundredths of the units used by bounds. A width of 61200
					// gives a bounds width of 612.
					XYRect bounds = new XYRect(0, 0, 
							renderOut.getPageWidth()/100,
							renderOut.getPageHeight()/100);
					ImageObj imageObj = new ImageObj(bounds, 0, 0,
							encImageObj, matrix, null, null, null);
					Vector imageObjs = new Vector();
					imageObjs.addElement(imageObj);
					pageCache.addToCache(imageObj, pageNum,
							pageNum == focusPageNum, null);
					// The single-image page is charged a nominal size of 100 in the cache total.
					pageCache.setObjs(imageObjs, 100, 
							renderOut.getPageWidth(),
							renderOut.getPageHeight(), pageNum);
				}
				catch (SyntaxException e) {
					e.printStackTrace();
				}
			}
			annotObjManager.addPageAnnotObjs(pageNum);
			// renderOut stops holding the list once the cache owns it. getObjs falls back to
			// renderOut only for the page still loading.
			renderOut.setObjs(null);
			pageCache.setDefCTM(renderOut.getDefCTM(), pageNum);
			pdfUpdate(7, pageNum);
		}
		else {
			// A cancelled load throws away whatever objects were collected so far.
			renderOut.setObjs(null);
			renderOut.setAnnotRenderObjs(null);
		}
	}

	/**
	 * Create blocks for page.
	 * 
	 * @param objs
	 * @param blockWidth
	 * @param blockHeight
	 * @param bTextOnly
	 * @return blocker
	 */
	private Blocker makeBlocks(Vector objs, int blockWidth, int blockHeight,
			boolean bTextOnly) {
		Blocker blocker = new Blocker(this, blockWidth, blockHeight);
		// Text-only pages keep only text objects. Pages with fewer than 500 objects also include
		// paths, and larger pages skip paths but keep images.
		if (bTextOnly) {
			Enumeration en = objs.elements();
			while (en.hasMoreElements()) {
				Object obj = en.nextElement();
				if (obj instanceof TextObj)
					blocker.addTextObj((TextObj)obj);
			}
			blocker.makeBlocks(this);
		}
		else if (objs.size()<500) {
			Enumeration en = objs.elements();
			while (en.hasMoreElements()) {
				Object obj = en.nextElement();
				if (obj instanceof TextObj)
					blocker.addTextObj((TextObj)obj);
				else if (obj instanceof PathObj)//only for small pages
					blocker.addPath((PathObj)obj);
				else if (obj instanceof ImageObj)//only for small pages
					blocker.addImage((ImageObj)obj);
			}
			blocker.makeBlocks(this);
		}
		else {
			Enumeration en = objs.elements();
			while (en.hasMoreElements()) {
				Object obj = en.nextElement();
				if (obj instanceof TextObj)
					blocker.addTextObj((TextObj)obj);
				else if (obj instanceof ImageObj)
					blocker.addImage((ImageObj)obj);
			}
			blocker.makeBlocks(this);
		}
		return blocker;
	}

	/**
	 * Set next command for the blocker thread.
	 * 
	 * @param command
	 * @param pageNum
	 * @param bTextOnly
	 * @param bReadMode
	 */
	private synchronized void setNewBlockerCmd(int command, int pageNum,
			boolean bTextOnly, boolean bReadMode) {
		// The worker is started lazily. startBlockerThread creates pageBlockInfo, so it has to run
		// before the synchronized block below.
		if (blockerThread == null && command != BLOCKER_EXIT) {
			startBlockerThread();
		}
		// The cancel flag is raised before the new command is posted, so a job for another page
		// stops early. A repeated request for the same page lets the current job continue.
		if (command == BLOCKER_EXIT) {
			bBlockPageCancelled = true;
		}
		else if (command == BLOCKER_LOAD_PAGE) {
			if (pageNum != blockingPageNum) {
				bBlockPageCancelled = true;
			}
		}
		else if (command == BLOCKER_HQ_LOAD_PAGE) {
			if (pageNum != blockingPageNum) {
				bBlockPageCancelled = true;
			}
		}
		synchronized (pageBlockInfo) {
			pageBlockInfo.bNewCommand = true;
			pageBlockInfo.command = command;
			pageBlockInfo.pageNum = pageNum;
			pageBlockInfo.bTextOnly = bTextOnly;
			pageBlockInfo.bReadMode = bReadMode;
			pageBlockInfo.notify();
		}
	}

	/**
	 * Set next command for the loader thread.
	 * 
	 * @param command
	 * @param pageNum
	 * @param minVisPageNum
	 * @param maxVisPageNum
	 * @param hUserDPI
	 * @param vUserDPI
	 * @param hDevDPI
	 * @param vDevDPI
	 * @param maxThumbWidth
	 * @param maxThumbHeight
	 * @param bTextOnly
	 * @param bReadMode
	 * @param bBlockPage
	 */
	private synchronized void setNewLoaderCmd(int command, int pageNum,
			int minVisPageNum, int maxVisPageNum, int hUserDPI, int vUserDPI,
			int hDevDPI, int vDevDPI, int maxThumbWidth, int maxThumbHeight,
			boolean bTextOnly, boolean bReadMode, boolean bBlockPage) {
		// maxThumbWidth and maxThumbHeight are taken only while the loader thread is being
		// started, and only when both are positive. Later calls leave them unchanged.
		if (loaderThread == null && command != LOADER_EXIT) {
			if (maxThumbWidth > 0 && maxThumbHeight > 0) {
				this.maxThumbWidth = maxThumbWidth;
				this.maxThumbHeight = maxThumbHeight;
			}
			startLoaderThread();
		}
		// Decides whether the loader drops its current job. A change of text-only mode always
		// cancels. A different page cancels only when that page has no cached objects, when it
		// needs blocks it lacks, or when the page being loaded is a bitmap page. Otherwise the
		// running pass finishes and the new command is picked up afterwards.
		if (command == LOADER_LOAD_PAGE) {
			if (bTextOnly != pageLoadInfo.bTextOnly) {
				bLoadPageCancelled = true;
			} else if (pageNum != loadingPageNum) {
				if (pageCache.getObjs(pageNum) == null) {
					bLoadPageCancelled = true;
				} else if (pageCache.getBlocker(pageNum, bTextOnly) == null 
						&& bBlockPage) {
					bLoadPageCancelled = true;
				} else if (pageCache.getDrawWithBitmap(loadingPageNum)) {
					bLoadPageCancelled = true;
				}
			}
		} 
		else if (command == LOADER_EXIT) {
			bLoadPageCancelled = true;
		} 
		else if (command == LOADER_SET_COLORMODE) {
			bLoadPageCancelled = true;
		}
		// Every command, including EXIT with page 0, moves the focus page.
		this.focusPageNum = pageNum;
		synchronized (pageLoadInfo) {
			pageLoadInfo.bNewCommand = true;
			pageLoadInfo.command = command;
			pageLoadInfo.pageNum = pageNum;
			pageLoadInfo.minVisPageNum = minVisPageNum;
			pageLoadInfo.maxVisPageNum = maxVisPageNum;
			pageLoadInfo.hUserDPI = hUserDPI;
			pageLoadInfo.vUserDPI = vUserDPI;
			pageLoadInfo.hDevDPI = hDevDPI;
			pageLoadInfo.vDevDPI = vDevDPI;
			pageLoadInfo.bTextOnly = bTextOnly;
			pageLoadInfo.bReadMode = bReadMode;
			pageLoadInfo.bBlockPage = bBlockPage;
			pageLoadInfo.notify();
		}
	}

	/**
	 * Set next command for the refiner thread.
	 * 
	 * @param command
	 * @param pageNum
	 * @param hUserDPI
	 * @param vUserDPI
	 * @param hDevDPI
	 * @param vDevDPI
	 * @param bTextOnly
	 * @param bReadMode
	 */
	private synchronized void setNewRefinerCmd(int command, int pageNum,
			int hUserDPI, int vUserDPI, int hDevDPI, int vDevDPI,
			boolean bTextOnly, boolean bReadMode) {
		if (refinerThread == null && command != REFINER_EXIT) {
			startRefinerThread();
		}
		if (command == REFINER_EXIT) {
			bRefinePageCancelled = true;
		}
		else if (command == REFINER_LOAD_PAGE) {
			if (pageNum != refiningPageNum) {
				bRefinePageCancelled = true;
			}
		}
		else if (command == REFINER_HQ_LOAD_PAGE) {
			if (pageNum != refiningPageNum) {
				bRefinePageCancelled = true;
			}
		}
		// A text-only request always stops any image refinement in progress.
		if (bTextOnly) {
			bRefinePageCancelled = true;
		}
		synchronized (pageRefineInfo) {
			pageRefineInfo.bNewCommand = true;
			pageRefineInfo.command = command;
			pageRefineInfo.pageNum = pageNum;
			pageRefineInfo.hUserDPI = hUserDPI;
			pageRefineInfo.vUserDPI = vUserDPI;
			pageRefineInfo.hDevDPI = hDevDPI;
			pageRefineInfo.vDevDPI = vDevDPI;
			pageRefineInfo.bTextOnly = bTextOnly;
			pageRefineInfo.bReadMode = bReadMode;
			pageRefineInfo.notify();
		}
	}

	/**
	 * Start the blocker thread.
	 */
	private void startBlockerThread() {
		pageBlockInfo = new PageBlockInfo();
		blockerThread = new Thread() {
			public void run() {
				try {
					for (;;) {
						int command, pageNum;
						boolean bTextOnly;
						boolean bReadMode;
						synchronized (pageBlockInfo) {
							// The loop guards against spurious wake-ups. The flag is cleared under
							// the lock, so commands posted while this thread is busy overwrite one
							// another and only the latest one is run.
							while (pageBlockInfo.bNewCommand == false)
								pageBlockInfo.wait();
							pageBlockInfo.bNewCommand = false;
							if (pageBlockInfo.command == BLOCKER_EXIT)
								return;
							command = pageBlockInfo.command;
							pageNum = pageBlockInfo.pageNum;
							bTextOnly = pageBlockInfo.bTextOnly;
							bReadMode = pageBlockInfo.bReadMode;
						}
						try {
							// Published before the work starts, so setNewBlockerCmd can tell
							// whether a new request is for the page already being blocked.
							blockingPageNum = pageNum;
							// Only the HQ command does work, and only once the loader has cached
							// the page's objects. BLOCKER_LOAD_PAGE only moves blockingPageNum and
							// may cancel a running job.
							if (command == BLOCKER_HQ_LOAD_PAGE && 
									pageCache.getObjs(
									blockingPageNum) != null) {
								// The cancel flag is reset per job. setNewBlockerCmd raises it to
								// abort the job while it is running.
								bBlockPageCancelled = false;
								blockingPageState = BLOCKER_LOADING_BLOCKS;
								loadPageBlocks(pageNum, bTextOnly);
								blockingPageState = BLOCKER_NOTHING_TO_DO;
								if (bBlockPageCancelled == false)
									pdfUpdate(10,
											pageNum);
								if (!bBlockPageCancelled && bTextOnly == false
								  				&& pageNum == focusPageNum)
									loadPageLinks(pageNum);
							}
						}
						catch (OutOfMemoryError memErr) {
							pdfUpdate(14, 0);
							pageCache.setPageError(pageNum);
							blockingPageNum = 0;
						}
						catch (Exception err) {
							pdfUpdate(5, 0);
							pageCache.setPageError(pageNum);
							blockingPageNum = 0;
						}
						catch (Error e) {
							pdfUpdate(5, 0);
							pageCache.setPageError(pageNum);
							blockingPageNum = 0;
						}
					}
				}
				catch (Exception e) { }
			}
		};
		blockerThread.setPriority(Thread.NORM_PRIORITY);
		blockerThread.start();
	}

	/**
	 * Start the loader thread.
	 */
	private void startLoaderThread() {
		pageLoadInfo = new PageLoadInfo();
		loaderThread = new Thread() {
			public void run() {
				int lastPageNum = 0;
				try {
					for (;;) {
						int command, pageNum;
						int hUserDPI, vUserDPI, hDevDPI, vDevDPI;
						boolean bTextOnly, bReadMode, bBlockPage; 
						synchronized (pageLoadInfo) {
							while (pageLoadInfo.bNewCommand == false)
								pageLoadInfo.wait();
							pageLoadInfo.bNewCommand = false;
							if (pageLoadInfo.command == LOADER_EXIT)
								return;
							if (pageLoadInfo.command == LOADER_SET_COLORMODE)
								clearGlyphCaches();
							command = pageLoadInfo.command;
							pageNum = pageLoadInfo.pageNum;
							hUserDPI = pageLoadInfo.hUserDPI;
							vUserDPI = pageLoadInfo.vUserDPI;
							hDevDPI = pageLoadInfo.hDevDPI;
							vDevDPI = pageLoadInfo.vDevDPI;
							bTextOnly = pageLoadInfo.bTextOnly;
							bReadMode = pageLoadInfo.bReadMode;
							bBlockPage = pageLoadInfo.bBlockPage;
						}
						int[] pageOrder;
						int i, j, k;
						int loadPageNum = pageNum;
						try {
							// Marks the shared page bitmap unfinished, so an older rendering is
							// not saved as this page's thumbnail.
							if (pageNum == focusPageNum)
								reusedPageBitmapObj.setFinished(false);
							// Store the order in which we load pages beginning
							// with the current page
							if (pageCacheSize > 0) {
								// At most maxPagesToCache pages and never more than the document
								// has. With no cache only the requested page is loaded.
								pageOrder = new int[Math.min(maxPagesToCache, numPages)];
							}
							else {
								pageOrder = new int[1];
							}
							pageOrder[0] = pageNum;
							boolean bForward;
							if (pageNum>=lastPageNum) {
								bForward = true;
							} else {
								bForward = false;
							}
							lastPageNum = pageNum;
							int x = 0, y = 0;
							int min = pageNum, max = pageNum;
							j = pageNum + 1;
							k = pageNum - 1;
							// Interleave following and preceding pages,
							// favouring following pages when paging forward
							for (i = 1; i < pageOrder.length; ++i) {
								boolean bTakeNext;
								if (bForward)
									bTakeNext = i != 2 && x < (2 * y + 2);
								else
									bTakeNext = y > x;
								if (bTakeNext) {
									++x;
									if (j <= numPages) {
										pageOrder[i] = j;
										++j;
									} else {
										pageOrder[i] = k;
										--k;
									}
								} else {
									++y;
									if (k > 0) {
										pageOrder[i] = k;
										--k;
									} else {
										pageOrder[i] = j;
										++j;
									}
								}
								if (pageOrder[i] < min)
									min = pageOrder[i];
								if (pageOrder[i] > max)
									max = pageOrder[i];
							}
							// Drops every page outside the new window, and the blockers of every
							// page in it other than the focus page.
							pageCache.optimizeCache(focusPageNum, min, max);
							// Load the pages in the order specified by
							// pageOrder[]
							for (i = 0; i<pageOrder.length&&!pageLoadInfo.bNewCommand; ++i) {
								loadPageNum = pageOrder[i];
								// The focus page loads at normal priority and neighbouring pages
								// at minimum priority.
								if (loadPageNum == focusPageNum)
									setPriority(Thread.NORM_PRIORITY);// priority high
								else
									setPriority(Thread.MIN_PRIORITY);// priority low
								loadingPageState = LOADER_NOTHING_TO_DO;
								loadingPageNum = loadPageNum;
								if (pageCache.getPageError(loadPageNum) == false) {
									// The cancel flag is reset per page. setNewLoaderCmd raises it
									// to abort this page's load.
									bLoadPageCancelled = false;
									// The cache counts as roomy only with more than
									// smallCachePadding free. With a 4,000,000 limit and 3,600,000
									// used, only 400,000 is free, so it does not.
									boolean bSpareCache = (pageCacheSize -
											pageCache.getTotalSize()) > smallCachePadding;
									boolean bSpacePresent = false;
									// Decide whether this page should be loaded
									// into the cache
									if (loadPageNum == focusPageNum)
										bSpacePresent = true;
									else if (bSpareCache)
										bSpacePresent = true;
									else if (pageCache.getObjs(loadPageNum) == null &&
											pageCache.getNumPagesInCache()>=i+1)
										bSpacePresent = true;
									if (bSpacePresent) {
										//free up space for the requested page, clearing
										//pages furthest from the focus page first
										if (pageCache.optimizeCache(focusPageNum,
												pageCacheSize - blankCachePadding) ||
												loadPageNum == focusPageNum) {
											loadingPageState = LOADER_LOADING_OBJS;
											if (pageCache.getObjs(loadPageNum) == null) {
												loadPageObjs(loadPageNum, hUserDPI, vUserDPI,
									  			  		bTextOnly);
											} else {
												// For a page already cached, only its images are
												// redone, and only when the thumbnail limits have
												// changed since it was loaded.
												if (pageCache.getMaxThumbWidth(
														loadPageNum) != maxThumbWidth ||
												   pageCache.getMaxThumbHeight(
														loadPageNum) != maxThumbHeight) {
													loadPageImages(loadPageNum, hUserDPI,
									  			  			hDevDPI);
												}
											}
											pageCache.setMaxThumbWidth(maxThumbWidth, loadPageNum);
											pageCache.setMaxThumbHeight(maxThumbHeight, loadPageNum);
											loadingPageState = LOADER_NOTHING_TO_DO;
											pdfUpdate(7, loadPageNum);
											if (!bLoadPageCancelled && loadPageNum == focusPageNum &&
													bBlockPage) {
												loadingPageState = LOADER_LOADING_BLOCKS;
												loadPageBlocks(loadPageNum, bTextOnly);
												loadingPageState = LOADER_NOTHING_TO_DO;
												if (bLoadPageCancelled == false)
													pdfUpdate(10, loadPageNum);
											}
										}
										if (!bLoadPageCancelled && loadPageNum == focusPageNum) {
											pdfUpdate(15, loadPageNum);
											if (!bTextOnly) {
												if (isBitmapCacheEnabled() == true) {
													if (getDrawWithBitmap(loadPageNum) == false && getUseBitmapForProgress() == false) {
														reusedPageBitmapObj.adjustBitmapSize(loadPageNum, thumbnailBitmapSize,
																pageCache.getPageWidth(loadPageNum), pageCache.getPageHeight(loadPageNum), colorMode);
														reusedPageBitmapObj.render(pageCache.getObjs(loadPageNum));
														reusedPageBitmapObj.setFinished(true);
													}
													// A thumbnail is stored only from a finished
													// rendering of this same page. An existing one is
													// replaced only when missing or made under another
													// color mode.
													if (reusedPageBitmapObj.isFinished() &&
															loadPageNum == reusedPageBitmapObj.getPageNum() &&
															pageCacheSize > 0) {
														EncodedImage tempBitmap = pageCache.getThumbnailImage(loadPageNum);
														if (tempBitmap == null || !tempBitmap.getColorMode().equals(colorMode)) {
															Bitmap bm = reusedPageBitmapObj.getPageBitmap();
															EncodedImage encImage = new EncodedImage(bm, Bitmap.CompressFormat.JPEG, 80,
																	reusedPageBitmapObj.getWidth(), reusedPageBitmapObj.getHeight(),
																	1, 1);
															pageCache.setThumbnailImage(encImage, reusedPageBitmapObj.getColorMode(),
																	loadPageNum);
														}
													}
												}
											}
										}
										// Neighbouring pages are rendered into the shared page
										// bitmap too, so afterwards it may hold another page.
										// getPageBitmap checks its page number before using it.
										if (!bLoadPageCancelled && !bTextOnly &&
									  		  		isBitmapCacheEnabled() == true && pageCacheSize > 0) {
											EncodedImage tempBitmap = pageCache.getThumbnailImage(loadPageNum);
											if (tempBitmap == null ||
													!tempBitmap.getColorMode().equals(colorMode)) {
												reusedPageBitmapObj.adjustBitmapSize(loadPageNum,
														thumbnailBitmapSize, pageCache.getPageWidth(
														loadPageNum), pageCache.getPageHeight(loadPageNum),
														colorMode);
												reusedPageBitmapObj.render(pageCache.getObjs(
														loadPageNum));
												Bitmap bm = reusedPageBitmapObj.getPageBitmap();
												EncodedImage encImage = new EncodedImage(bm,
														Bitmap.CompressFormat.JPEG, 80, 
												  		reusedPageBitmapObj.getWidth(), 
												  		reusedPageBitmapObj.getHeight(), 1, 1);
												pageCache.setThumbnailImage(encImage, 
													   reusedPageBitmapObj.getColorMode(),
														loadPageNum);
												if (loadPageNum != focusPageNum)
													pdfUpdate(16, loadPageNum);
											}
										}
										if (!bLoadPageCancelled && bTextOnly == false &&
											  		  	  loadPageNum == focusPageNum) {
											loadPageLinks(loadPageNum);
										}
									}
								} else if (loadPageNum == focusPageNum) {
									pdfUpdate(5, 0);
								}
								// Reset between pages. pdfUpdate forwards most codes only while
								// loadingPageNum equals focusPageNum.
								loadingPageNum = 0;
							}
						}
						catch (OutOfMemoryError memErr) {
							pdfUpdate(14, 0);
							pageCache.setPageError(loadPageNum);
							loadingPageNum = 0;
						}
						catch (Exception err) {
							pdfUpdate(5, 0);
							pageCache.setPageError(loadPageNum);
							loadingPageNum = 0;
						}
						catch (Error e) {
							pdfUpdate(5, 0);
							pageCache.setPageError(loadPageNum);
							loadingPageNum = 0;
						}
					}
				} 
				catch (Exception ex) { }
			}
		};
		loaderThread.setPriority(Thread.NORM_PRIORITY);
		loaderThread.start();
	}

	/**
	 * Start the refiner thread.
	 */
	private void startRefinerThread() {
		pageRefineInfo = new PageRefineInfo();
		refinerThread = new Thread() {
			public void run() {
				try {
					for (;;) {
						int command, pageNum, hUserDPI;
						int vUserDPI, hDevDPI, vDevDPI;
						boolean bTextOnly, bReadMode; 
						synchronized (pageRefineInfo) {
							while (pageRefineInfo.bNewCommand == false)
								pageRefineInfo.wait();
							pageRefineInfo.bNewCommand = false;
							if (pageRefineInfo.command == REFINER_EXIT)
								return;
							command = pageRefineInfo.command;
							pageNum = pageRefineInfo.pageNum;
							hUserDPI = pageRefineInfo.hUserDPI;
							vUserDPI = pageRefineInfo.vUserDPI;
							hDevDPI = pageRefineInfo.hDevDPI;
							vDevDPI = pageRefineInfo.vDevDPI;
							bTextOnly = pageRefineInfo.bTextOnly;
							bReadMode = pageRefineInfo.bReadMode;
						}
						try {
							refiningPageNum = pageNum;
							if (command == REFINER_HQ_LOAD_PAGE &&
									pageCache.getObjs(refiningPageNum) != 
									null) {
								bRefinePageCancelled = false;
								refiningPageState = REFINER_LOADING_IMAGES;
								if (loadPageImages(pageNum, hUserDPI,
  						  			  hDevDPI)) {
									pdfUpdate(9,
										pageNum);
								}
								refiningPageState = REFINER_NOTHING_TO_DO;
							}
						}
						catch (OutOfMemoryError memErr) {
							pdfUpdate(14, 0);
							pageCache.setPageError(pageNum);
							refiningPageNum = 0;
						}
						catch (Exception err) {
							pdfUpdate(5, 0);
							pageCache.setPageError(pageNum);
							refiningPageNum = 0;
						}
						catch (Error e) {
							pdfUpdate(5, 0);
							pageCache.setPageError(pageNum);
							refiningPageNum = 0;
						}
					}
				}
				catch (Exception e) { }
			}
		};
		refinerThread.setPriority(Thread.NORM_PRIORITY);
		refinerThread.start();
	}

	/**
	 * Stop the blocker thread.
	 */
	private void stopBlockerThread() {
		if (blockerThread != null) {
			// EXIT raises the cancel flag so a running job stops early. join then waits until the
			// thread has ended.
			setNewBlockerCmd(BLOCKER_EXIT, 0, false, false);
			try {
				blockerThread.join();
			} catch (InterruptedException e) { }
			blockerThread = null;
		}
	}

	/**
	 * Stop the loader thread.
	 */
	private void stopLoaderThread() {
		if (loaderThread != null) {
			setNewLoaderCmd(LOADER_EXIT, 0, 0, 0, 0, 0, 0, 0, 0,
					0, false, false, false);
			try {
				loaderThread.join();
			} catch (InterruptedException e) { }
			loaderThread = null;
		}
	}

	/**
	 * Stop the refiner thread.
	 */
	private void stopRefinerThread() {
		if (refinerThread != null) {
			setNewRefinerCmd(REFINER_EXIT, 0, 0, 0, 0, 0, false, false);
			try {
				refinerThread.join();
			} catch (InterruptedException e) { }
			refinerThread = null;
		}
	}

	/**
	 * Add image to cache.
	 * 
	 * @param imageObj
	 * @param psw
	 */
	public void addToCache(ImageObj imageObj, PDFObserver psw) {
		//don't convert images if we are caching a single page bitmap instead
		if (pageCache.getDrawWithBitmap(loadingPageNum) == false) {
			pageCache.addToCache(imageObj, loadingPageNum,
					loadingPageNum == focusPageNum, psw);
		}
	}

	/**
	 * Block pdf page.
	 * 
	 * @param pageNum
	 * @param bTextOnly
	 * @param bReadMode
	 */
	public void blockPdfPage(int pageNum, boolean bTextOnly,
			boolean bReadMode) {
		setNewBlockerCmd(BLOCKER_HQ_LOAD_PAGE, pageNum, bTextOnly,
				bReadMode);
	}

	/**
	 * Clean image cache for given page number.
	 * 
	 * @param pageNum
	 */
	public void cleanImageCache(int pageNum) {
		Vector imageObjs = pageCache.getImageObjs(pageNum);
		// Only the references are dropped. Unlike PageCache.clearImageObjs, the bitmaps are not
		// cleared.
		imageObjs.removeAllElements();
	}

	/**
	 * Clean object cache for entire document.
	 */
	public void cleanObjCache() {
		Hashtable<Integer, Object> objCache
			= doc.getXRef().getObjCache();
		Iterator<Map.Entry<Integer, Object>> it
			= objCache.entrySet().iterator();

		while (it.hasNext()) {
			WeakReference<Object> objRef = (WeakReference<Object>) it.next().getValue();
			Object obj = objRef.get();
			if (obj != null) {
				if (obj instanceof PDFStream ||
					obj instanceof GfxColorSpace) {
					// Only streams and color spaces are removed. Entries whose referent has been
					// collected stay in the table.
					it.remove();
				}
			}
		}
		this.doc.getXRef().colorMapCacheClear();
	}

	/**
	 * Clear glyph cache for entire document.
	 */
	public void clearFontObjCache() {
		if (fontObjCache != null) {
			clearGlyphCaches();
			fontObjCache.clear();
			fontObjCache = null;
		}
	}

	/**
	 * Close renderer and free up all associated resources.
	 */
	public void close() {
		//stop the 3 threads first
		stopLoaderThread();
		stopRefinerThread();
		stopBlockerThread();
		super.close();
		if (this.renderOut != null)
			this.renderOut.close();
		clearFontObjCache();
		this.reusedPageBitmapObj = null;
		if (this.glyphRenderComps != null) {
			glyphRenderComps.recycleObjs();
			glyphRenderComps = null;
		}
		if (this.pageCache != null)
			pageCache.clearPages();
		if (this.annotObjManager != null)
			this.annotObjManager.clear();
	}

	/**
	 * Convert user rectangles to device ones.
	 * 
	 * @param userRects
	 * @param pageNum
	 * @return Vector of device rectangles.
	 */
	public Vector convertUserToDevRects(Vector userRects, int pageNum) {
		XYRect userRect;
		XYPoint pnt1, pnt2;
		int numRects = userRects.size();
		Vector pageRects = new Vector();
		for (int i=0;i<numRects;++i) {
			userRect = (XYRect)userRects.elementAt(i);
			// PDF user y grows upward, so the top-left device corner comes from (x, y + height).
			// Width and height are inclusive, hence the +1.
			pnt1 = cvtScaledUserToDev(userRect.x,
	  				userRect.y+userRect.height, pageNum);
			pnt2 = cvtScaledUserToDev(userRect.x+userRect.width,
					userRect.y, pageNum);
			pageRects.addElement(new XYRect(pnt1.x, pnt1.y, pnt2.x-pnt1.x+1,
	  				pnt2.y-pnt1.y+1));
		}
		return pageRects;
	}

	/**
	 * Convert scaled user coordinates to device ones. (User coordinates
	 * multiplied by 100.)
	 * 
	 * @param userX
	 * @param userY
	 * @param pageNum
	 * @return XYPoint of device coordinates.
	 */
	public XYPoint cvtScaledUserToDev(int userX, int userY, int pageNum) {
		float m[] = pageCache.getDefCTM(pageNum);
		float u = userX/100.0f;
		float v = userY/100.0f;
		// Applies the CTM [a b c d e f] as x' = a*u + c*v + e and y' = b*u + d*v + f, and adds 0.5
		// before truncating. With m = [2, 0, 0, -2, 0, 1584], scaled input (10000, 5000) maps to
		// (200, 1484).
		int devX = (int)(m[0]*u+m[2]*v+m[4]+0.5f);
		int devY = (int)(u*m[1]+v*m[3]+m[5]+0.5f);
		return new XYPoint(devX, devY);
	}

	/**
	 * Convert user coordinates to device ones.
	 * 
	 * @param userX
	 * @param userY
	 * @param pageNum
	 * @return XYPoint of device coordinates.
	 */
	public XYPoint cvtUserToDev(float userX, float userY, int pageNum) {
		float m[] = pageCache.getDefCTM(pageNum);
		float u = userX;
		float v = userY;
		int devX = (int)(m[0]*u+m[2]*v+m[4]+0.5);
		int devY = (int)(u*m[1]+v*m[3]+m[5]+0.5);
		return new XYPoint(devX, devY);
	}

	/**
	 * Convert user coordinates to device ones.
	 * 
	 * @param userX
	 * @param userY
	 * @param pageNum
	 * @return PointF of device coordinates.
	 */
	public PointF cvtUserToDevF(float userX, float userY, int pageNum) {
		float m[] = pageCache.getDefCTM(pageNum);
		float u = userX;
		float v = userY;
		float devX = (m[0]*u+m[2]*v+m[4]+0.5f);
		float devY = (u*m[1]+v*m[3]+m[5]+0.5f);
		return new PointF(devX, devY);
	}

	/**
	 * Find destination link for given name.
	 * 
	 * @param name
	 * @return destination link.
	 */
	public LinkDest findDest(String name) {
		return doc.findDest(name);
	}

	/**
	 * Find page for given PDFRef.
	 * 
	 * @param pdfRef
	 * @return page number.
	 */
	public int findPage(PDFRef pdfRef) {
		return doc.findPage(pdfRef);
	}

	/**
	 * Get FontObj from glyph cache for entire document.
	 * 
	 * @param fontKey
	 * @return FontObj
	 */
	public FontObj fontObjCacheGet(int fontKey) {
		WeakReference<FontObj> fontObjRef =
				(WeakReference<FontObj>) fontObjCache.get(fontKey);
		FontObj fontObj;
		if (fontObjRef != null) {
			fontObj = fontObjRef.get();
		} else {
			fontObj = null;
		}
		return fontObj;
	}

	/**
	 * Put FontObj into glyph cache for entire document.
	 * 
	 * @param fontKey
	 * @param fontObj
	 */
	public void fontObjCachePut(int fontKey, FontObj fontObj) {
		WeakReference<FontObj> fontObjRef =
				new WeakReference<FontObj>(fontObj);
		fontObjCache.put(fontKey, fontObjRef);
	}

	/**
	 * Get AnnotObjManager.
	 * 
	 * @return annotObjManager.
	 */
	public AnnotObjManager getAnnotObjManager() {
		return this.annotObjManager;
	}

	/**
	 * Get nuber of pages in document.
	 * 
	 * @return number of pages.
	 */
	public int getCachedNumPages() {
		return this.numPages;
	}

	/**
	 * Get color mode.
	 * 
	 * @return colorMode.
	 */
	public ColorMode getColorMode() {
		return this.colorMode;
	}

	/**
	 * Get bitmap flag.
	 * 
	 * @param pageNum
	 * @return bitmap flag.
	 */
	public boolean getDrawWithBitmap(int pageNum) {
		return pageCache.getDrawWithBitmap(pageNum);
	}

	/**
	 * Get RenderComps used for glyph rendering.
	 * 
	 * @return RenderComps
	 */
	public RenderComps getGlyphRenderComps() {
		return this.glyphRenderComps;
	}

   /**
    * Get the block that contains the coordinates and is an image, otherwise
    * return null.
    * 
    * @param coords
    * @param pageNum
    * @param bReflowLayout
    * @return image block at the given coordinates
    */
	public BlockObj getImageBlockObjFromPoint(Point coords, boolean bReflowLayout, int pageNum) {
		Blocker blocker = pageCache.getBlocker(pageNum, false);
		return blocker != null ? blocker.getImageBlockObjFromPoint(coords, bReflowLayout) : null;
	}

	/**
	 * Get link rectangles.
	 * 
	 * @param pageNum
	 * @param bReflowLayout
	 * @return Vector of link rectangles.
	 */
	public Vector getLinkRects(boolean bReflowLayout, int pageNum) {
		Blocker blocker = pageCache.getBlocker(pageNum, false);
		return(blocker != null ? blocker.getLinkRects(pageNum, bReflowLayout) : null);
	}

	/**
	 * Get Links.
	 * 
	 * @return Links
	 */
	public Links getLinks() {
		return doc.getLinks(this.focusPageNum);
	}

	/**
	 * Get current loading page number.
	 * 
	 * @return loading page number.
	 */
	public int getLoadingPageNum() {
		return loadingPageNum;
	}

	/**
	 * Get object range covered by user specified rectangle.
	 * 
	 * @param startPoint Upper left corner of selection box.
	 * @param endPoint Lower right corner of selection box.
	 * @param bAddHyphens
	 * @param bReflowLayout
	 * @param bMustIntersect whether any text must intersect with the selection
	 * box in order for an object to be included in the returned range.
	 * @param pageNum
	 * @return ObjRange
	 */
	public ObjRange getObjRangeFromPoints(Point startPoint,
			Point endPoint, boolean bAddHyphens, boolean bReflowLayout,
			boolean bMustIntersect, int pageNum) {
		Blocker blocker = pageCache.getBlocker(pageNum, false);
		return blocker != null ? blocker.getObjRangeFromPoints(startPoint,
		  	  endPoint, bReflowLayout, bAddHyphens, bMustIntersect) : null;
	}

	/**
	 * Get Vector of objects for given page number.
	 * 
	 * @param pageNum
	 * @return Vector of objects.
	 */
	public Vector getObjs(int pageNum) {
		Vector objs = pageCache.getObjs(pageNum);
		if (objs == null && pageNum == loadingPageNum)
			objs = renderOut.getObjs();
		return objs;
	}

	/**
	 * Get document outline.
	 * 
	 * @return outline.
	 */
	public Vector getOutline() {
		return doc.getOutline().getItems();
	}
	/**
	 * Get bitmap for given page number.
	 * 
	 * @param pageNum
	 * @return bitmap for un-zoomed view.
	 */
	public Bitmap getPageBitmap(int pageNum) {
		EncodedImage encImage = pageCache.getThumbnailImage(pageNum);
		PageBitmapObj pageBitmapObj = null;
		if (encImage != null && !colorMode.equals(encImage.getColorMode())) {
			encImage = null;
		}
		if (encImage != null) {
			Bitmap bm = encImage.getBitmap();
			if (bm != null) {
				return bm;
			}
		}
		if (focusPageNum == pageNum && 
				reusedPageBitmapObj.getPageNum() == pageNum &&
				colorMode.equals(reusedPageBitmapObj.getColorMode())) {
			pageBitmapObj = reusedPageBitmapObj;
		}
		if (pageBitmapObj != null) {
			return pageBitmapObj.getPageBitmap();
		}
		return null;
	}

	/**
	 * Get PageBitmapObj for drawing with color mode.
	 * 
	 * @return PageBitmapObj
	 */
	public PageBitmapObj getPageBitmapObj() {
		return reusedPageBitmapObj;
	}

	/**
	 * Get size of page bitmap in pixels.
	 * 
	 * @return Size of page bitmap in pixels.
	 */
	public int getPageBitmapSize() {
		return this.pageBitmapSize;
	}

	/**
	 * Get size of page cache in bytes.
	 * 
	 * @return Page cache size in bytes.
	 */
	public int getPageCacheSize() {
		return this.pageCacheSize;
	}

	/**
	 * Get page width and height from page number at specified dpi.
	 * 
	 * @param pageNum
	 * @param hDpi
	 * @param vDpi
	 * @return XYDimension
	 */
	public XYDimension getPageDimensions(int pageNum, int hDpi, int vDpi) {
		XYDimension pageDims = new XYDimension();
		int rotation;
		try {
			// Width and height are in hundredths of a point. A width of 61200 at 144 dpi gives
			// 61200 * 144 / 72 / 100 = 1224 pixels.
			pageDims.width = (getPageWidth(pageNum)*hDpi)/72/100;
			pageDims.height = (getPageHeight(pageNum)*vDpi)/72/100;
			rotation = getPageRotation(pageNum);
			if (rotation == 90 || rotation == 270) {
				//switch the page width and height for 90 and 270 degree
				//rotations
				int temp;
				temp = pageDims.width;
				pageDims.width = pageDims.height;
				pageDims.height = temp;
			}
		}
		catch (BadPageNumException badPageNum) {
			System.err.println("BadPageNumException");
		}
		return pageDims;
	}

	/**
	 * Get page rectangle from image rectangles.
	 * 
	 * @param userRects
	 * @param bReflowLayout
	 * @param pageNum
	 * @return PageRect
	 */
	public PageRect getPageRectFromImageRects(
			Vector userRects, boolean bReflowLayout, int pageNum) {
		Blocker blocker = pageCache.getBlocker(pageNum, false);
		return blocker != null ? blocker.getPageRectFromImageRects(
		  	  userRects, bReflowLayout) : null;
	}

	/**
	 * Get page rectangle from object range.
	 * 
	 * @param objRange
	 * @param bAddHyphens
	 * @param bReflowLayout
	 * @param pageNum
	 * @return PageRect
	 */
	public PageRect getPageRectFromObjRange(ObjRange objRange,
			boolean bAddHyphens, boolean bReflowLayout, int pageNum) {
		Blocker blocker = pageCache.getBlocker(pageNum, false);
		return blocker != null ? blocker.getPageRectFromObjRange(
		  	  objRange, bReflowLayout, bAddHyphens) : null;
	}

	/**
	 * Get page rectangle from text rectangles.
	 * 
	 * @param userRects
	 * @param bAddHyphens
	 * @param bReflowLayout
	 * @param pageNum
	 * @return PageRect
	 */
	public PageRect getPageRectFromTextRects(
			Vector userRects, boolean bAddHyphens, boolean bReflowLayout,
			int pageNum) {
		Blocker blocker = pageCache.getBlocker(pageNum, false);
		return blocker != null ? blocker.getPageRectFromTextRects(
		  	  userRects, bReflowLayout, bAddHyphens) : null;
	}

	/**
	 * Get page text from page number.
	 * 
	 * @param pageNum
	 * @return String
	 */
	public String getPageText(int pageNum) {
		Blocker blocker = pageCache.getBlocker(pageNum, true);
		return blocker != null ? blocker.makeCharValArray() : null;
	}

	/**
	 * Get reflow annotation blocks.
	 * 
	 * @param pageNum
	 * @return Vector of reflow annotation blocks.
	 */
	public Vector getReflowAnnotationBlocks(int pageNum) {
		Blocker blocker = pageCache.getBlocker(pageNum, false);
		return blocker != null ? blocker.getReflowAnnotationBlocks() : null;
	}

	/**
	 * Get reflow blocks.
	 * 
	 * @param pageNum
	 * @return Vector of reflow blocks.
	 */
	public Vector getReflowBlocks(int pageNum) {
		Blocker blocker = pageCache.getBlocker(pageNum, false);
		return blocker != null ? blocker.getReflowBlocks() : null;
	}

	/**
	 * Get the current RenderOutputDev.
	 * 
	 *  @return renderOut
	 */
	public RenderOutputDev getRenderOutputDev() {
		return this.renderOut;
	}

	/**
	 * Get scroll offset of object range.
	 * 
	 * @param objRange
	 * @param pageNum
	 * @param bReflowLayout
	 * @return XYPoint
	 */
	public XYPoint getScrollOffset(ObjRange objRange, int pageNum, boolean bReflowLayout) {
		Blocker blocker = pageCache.getBlocker(pageNum, false);
		return blocker != null ? blocker.getScrollOffset(objRange, bReflowLayout) : new XYPoint();
	}

	/**
	 * Get scroll offset of object at given point.
	 * 
	 * @param userCoords
	 * @param pageNum
	 * @param bReflowLayout
	 * @return XYPoint
	 */
	public XYPoint getScrollOffset(XYPoint userCoords, int pageNum, boolean bReflowLayout) {
		Blocker blocker = pageCache.getBlocker(pageNum, false);
		return blocker != null ? blocker.getReflowPoint(userCoords.x,
	  	  	  userCoords.y) : new XYPoint();
	}

	/**
	 * Get size of thumbnail bitmap in pixels.
	 * 
	 * @return Size of thumbnail bitmap in pixels.
	 */
	public int getThumbnailBitmapSize() {
		return this.thumbnailBitmapSize;
	}

	/**
	 * Use bitmap for progress flag.
	 * 
	 * @return true if bitmap for progress is enabled.
	 */
	public boolean getUseBitmapForProgress() {
		return isBitmapCacheEnabled();
	}

	/**
	 * Is bitmap cache enabled?
	 * 
	 * @return true if bitmap cache is enabled.
	 */
	public boolean isBitmapCacheEnabled() {
		return bitmapCacheEnabled;
	}

	/**
	 * This is the focus page?
	 * 
	 * @return whether the currently visible page.
	 */
	public boolean isFocusPage(int pageNum) {
		return (pageNum == focusPageNum);
	}

	/**
	 * Is loading text only?
	 * 
	 * @return true if loading text only.
	 */
	public boolean isLoadingTextOnly() {
		return(pageLoadInfo.bTextOnly);
	}

	/**
	 * Is a page blank?
	 * 
	 * @param pageNum
	 * @return true if the page is blank.
	 */
	public boolean isPageBlank(int pageNum) {
		//check if page could be loaded and there are annotations.
		return(pageCache.getPageBlank(pageNum) &&
				!this.annotObjManager.hasAnnotObjs(pageNum));
	}

	/**
	 * Did an error occur for given page?
	 * 
	 * @param pageNum
	 * @return true if an error occured for the page.
	 */
	public boolean isPageError(int pageNum) {
		return pageCache.getPageError(pageNum);
	}

	/**
	 * Does a text object exist at a given point?
	 * 
	 * @param coords
	 * @param bReflowLayout
	 * @param pageNum
	 * @return true if a text object exist at a given point.
	 */
	public boolean isTextAtPoint(Point coords, boolean bReflowLayout,
			int pageNum) {
		Blocker blocker = pageCache.getBlocker(pageNum, false);
		return(blocker != null ? blocker.isTextAtPoint(coords,
		  	  bReflowLayout) : false);
	}

	/**
	 * Is page text only?
	 * 
	 * @param pageNum
	 * @return true if the page is text only.
	 */
	public boolean isTextOnly(int pageNum) {
		return pageCache.isTextOnly(pageNum);
	}

	/**
	 * Load PDF file from random access file.
	 * 
	 * @param rafile
	 * @param ownerPw
	 * @param parentPdfObserver
	 * @throws OpenFileException
	 * @throws DamagedException
	 * @throws EncryptedException
	 * @throws BadCatalogException
	 */
	public void loadFile(RandomAccessFile rafile, String ownerPw, PDFObserver parentPdfObserver)
			throws OpenFileException, DamagedException, EncryptedException, BadCatalogException {
		this.parentPdfObserver = parentPdfObserver;
		// Cleared first, so if the constructor throws, no earlier document is left attached.
		doc = null;
		this.doc = new PDFDoc(rafile, ownerPw, ownerPw, this);
		// After a cancel, numPages and the page cache stay unset.
		if (pdfCancelled() == false) {
			this.numPages = this.doc.getNumPages();
			this.pageCache = new PageCache(this);
			this.annotObjManager.setPDFDoc(this.doc);
			pdfUpdate(3, 0);
		}
	}

	/**
	 * Load PDF.
	 * 
	 * @param fileName
	 * @param ownerPw
	 * @param parentPdfObserver
	 * @throws OpenFileException
	 * @throws DamagedException
	 * @throws EncryptedException
	 * @throws BadCatalogException
	 */
	public void loadFile(String fileName, String ownerPw, PDFObserver parentPdfObserver)
			throws OpenFileException, DamagedException, EncryptedException, BadCatalogException {
		this.parentPdfObserver = parentPdfObserver;
		doc = null;
		this.doc = new PDFDoc(fileName, ownerPw, ownerPw, this);
		if (pdfCancelled() == false) {
			this.numPages = doc.getNumPages();
			pageCache = new PageCache(this);
			annotObjManager.setPDFDoc(doc);
			pdfUpdate(3, 0);
		}
	}

	/**
	 * Load page blocks.
	 * 
	 * @param pageNum
	 * @param bTextOnly
	 */
	public void loadPageBlocks(int pageNum, boolean bTextOnly) {
		Vector objs = pageCache.getObjs(pageNum);
		if (objs != null) {
			int blockWidth = pageCache.getPageWidth(pageNum) / 100;
			int blockHeight = pageCache.getPageHeight(pageNum) / 100;
			Blocker blocker = pageCache.getBlocker(pageNum, bTextOnly);
			if (blocker == null) {
				blocker = makeBlocks(objs, blockWidth, blockHeight, bTextOnly);
				// The blocker is stored only while the loader's cancel flag is clear.
				if (!bLoadPageCancelled)
					pageCache.setBlocker(blocker, pageNum, bTextOnly);
			}
		}
	}

	/**
	 * Load pdf page.
	 * 
	 * @param pageNum
	 * @param minVisPageNum
	 * @param maxVisPageNum
	 * @param hUserDPI
	 * @param vUserDPI
	 * @param hDevDPI
	 * @param vDevDPI
	 * @param maxThumbWidth
	 * @param maxThumbHeight
	 * @param bTextOnly
	 * @param bReadMode
	 * @param bBlockPage
	 */
	public void loadPdfPage(int pageNum, int minVisPageNum, int maxVisPageNum,
			int hUserDPI, int vUserDPI, int hDevDPI, int vDevDPI,
			int maxThumbWidth, int maxThumbHeight, boolean bTextOnly,
			boolean bReadMode, boolean bBlockPage) {
		// All three workers get the command. For the refiner and blocker, LOAD_PAGE does no work
		// and only cancels a job running for another page.
		setNewLoaderCmd(LOADER_LOAD_PAGE, pageNum, minVisPageNum,
				maxVisPageNum, hUserDPI, vUserDPI, hDevDPI, vDevDPI, 
				maxThumbWidth, maxThumbHeight, bTextOnly, bReadMode,
				bBlockPage);
		setNewRefinerCmd(REFINER_LOAD_PAGE, pageNum, hUserDPI,
				vUserDPI, hDevDPI, vDevDPI, bTextOnly,
				bReadMode);
		setNewBlockerCmd(BLOCKER_LOAD_PAGE, pageNum, bTextOnly,
		  		bReadMode);
	}

	/**
	 * Make reflow annotation blocks for specified page.
	 * 
	 * @param pageNum
	 * @param targetWidthUser
	 * @param minBlockHeightUser
	 */
	public void makeReflowAnnotationBlocks(int pageNum,
			int targetWidthUser, int minBlockHeightUser) {
		Blocker blocker = pageCache.getBlocker(pageNum, false);
		if (blocker != null)
			blocker.makeReflowAnnotationBlocks(
					pageNum, targetWidthUser, minBlockHeightUser);
	}

	/**
	 * Make reflow blocks for specified page.
	 * 
	 * @param xStart
	 * @param yStart
	 * @param targetWidthUser
	 * @param minBlockHeightUser
	 * @param minLineHeightUser
	 * @param maxLineHeightUser
	 * @param reflowParam
	 * @param pageNum
	 * @return number of blocks in reflow layout.
	 */
	public int makeReflowBlocks(int xStart, int yStart,
			int targetWidthUser, int minBlockHeightUser,
			int minLineHeightUser, int maxLineHeightUser, int reflowParam,
			int pageNum) {
		Blocker blocker = pageCache.getBlocker(pageNum, false);
		return blocker != null ? blocker.makeReflowBlocks(
				xStart, yStart, targetWidthUser, minBlockHeightUser,
				minLineHeightUser, maxLineHeightUser, reflowParam) : 0;
	}

	/**
	 * Make vector of search rectangles.
	 * 
	 * @param searchStr
	 * @param bUpcaseText
	 * @param bExactMatch
	 * @param bReflowLayout
	 * @param pageNum
	 * @return Vector of search rectangles.
	 */
	public Vector makeSearchRects(String searchStr, boolean bUpcaseText,
			boolean bExactMatch, boolean bReflowLayout, int pageNum) {
		Blocker blocker = pageCache.getBlocker(pageNum, true);
		return blocker != null ? blocker.makeSearchRects(searchStr,
				bUpcaseText, bExactMatch, bReflowLayout) : null;
	}

	/**
	 * Optimize page cache.
	 * 
	 * @param leaveAllocationNum
	 * @return false if the cache could not be reduced enough.
	 */
	boolean optimizeCache(int leaveAllocationNum) {
		boolean bCleanNonFocusCache = true;
		// While the focus page is loading, every other page with objects is evicted. The focus
		// page itself is never evicted. Otherwise room is left for leaveAllocationNum plus
		// smallCachePadding, and false means the estimate still exceeds that.
		if (this.loadingPageNum == this.focusPageNum) {
			pageCache.optimizeCache(this.focusPageNum, 0);
		}
		else {
			pageCache.optimizeCache(focusPageNum,
					pageCacheSize-leaveAllocationNum-smallCachePadding);
			if (pageCache.getTotalSize()>pageCacheSize-leaveAllocationNum-
					smallCachePadding) {
				bCleanNonFocusCache = false;
			}
		}
		return bCleanNonFocusCache;
	}

	/**
	 * Pause document loading.
	 * 
	 * @param parentPdfObserver
	 */
	public void pauseLoading(PDFObserver parentPdfObserver) {
		// Snapshots of the pending commands. isPausedPage keeps the saved load page out of
		// eviction until resume.
		if (pageBlockInfo != null) {
			savedPageBlockInfo = new PageBlockInfo();
			savedPageBlockInfo.command = pageBlockInfo.command;
			savedPageBlockInfo.pageNum = pageBlockInfo.pageNum;
			savedPageBlockInfo.bTextOnly = pageBlockInfo.bTextOnly;
			savedPageBlockInfo.bReadMode = pageBlockInfo.bReadMode;
		}
		if (pageRefineInfo != null) {
			savedPageRefineInfo = new PageRefineInfo();
			savedPageRefineInfo.command = pageRefineInfo.command;
			savedPageRefineInfo.pageNum = pageRefineInfo.pageNum;
			savedPageRefineInfo.hUserDPI = pageRefineInfo.hUserDPI;
			savedPageRefineInfo.vUserDPI = pageRefineInfo.vUserDPI;
			savedPageRefineInfo.hDevDPI = pageRefineInfo.hDevDPI;
			savedPageRefineInfo.vDevDPI = pageRefineInfo.vDevDPI;
			savedPageRefineInfo.bTextOnly = pageRefineInfo.bTextOnly;
			savedPageRefineInfo.bReadMode = pageRefineInfo.bReadMode;
		}
		if (pageLoadInfo != null) {
			savedPageLoadInfo = new PageLoadInfo();
			savedPageLoadInfo.command = pageLoadInfo.command;
			savedPageLoadInfo.pageNum = pageLoadInfo.pageNum;
			savedPageLoadInfo.minVisPageNum = pageLoadInfo.minVisPageNum;
			savedPageLoadInfo.maxVisPageNum = pageLoadInfo.maxVisPageNum;
			savedPageLoadInfo.hUserDPI = pageLoadInfo.hUserDPI;
			savedPageLoadInfo.vUserDPI = pageLoadInfo.vUserDPI;
			savedPageLoadInfo.hDevDPI = pageLoadInfo.hDevDPI;
			savedPageLoadInfo.vDevDPI = pageLoadInfo.vDevDPI;
			savedPageLoadInfo.bTextOnly = pageLoadInfo.bTextOnly;
			savedPageLoadInfo.bReadMode = pageLoadInfo.bReadMode;
			savedPageLoadInfo.bBlockPage = pageLoadInfo.bBlockPage;
		}
		savedMaxThumbWidth = this.maxThumbWidth;
		savedMaxThumbHeight = this.maxThumbHeight;
		savedPdfObserver = this.parentPdfObserver;
		stopBlockerThread();
		stopRefinerThread();
		stopLoaderThread();
		this.parentPdfObserver = parentPdfObserver;
	}

	/**
	 * Get cancel status for this object.
	 * 
	 * @return cancel status.
	 */
	public boolean pdfCancelled() {
		boolean retVal = false;
		Thread currThread = Thread.currentThread();
		if (currThread != loaderThread && currThread != refinerThread &&
				currThread != blockerThread && this.parentPdfObserver != null) {// parent process
			retVal = parentPdfObserver.pdfCancelled();
		} else if (currThread == loaderThread) {// Loader thread
			retVal = bLoadPageCancelled;
		} else if (currThread == refinerThread) {// Refiner thread
			retVal = bRefinePageCancelled;
		} else if (currThread == blockerThread) {// Blocker thread
			retVal = bBlockPageCancelled;
		}
		return(retVal);
	}

	/**
	 * Notify parent thread of status change.
	 * 
	 * @param code
	 * @param pageNum
	 */
	public void pdfUpdate(int code, int pageNum) {
		// Other codes are forwarded only while the focus page is the one loading.
		if (this.parentPdfObserver != null && (loadingPageNum == focusPageNum ||
		  	  code == 16 || code == 9 ||
		  	  code == 15 || code == 10 ||
		  	  code == 17))
			parentPdfObserver.pdfUpdate(code, pageNum);
	}

	/**
	 * Resume document loading.
	 */
	public void resumeLoading() {
		// The old workers are stopped. New ones start lazily when the saved commands are posted
		// again, and clearing savedPageLoadInfo ends the eviction protection.
		stopBlockerThread();
		stopRefinerThread();
		stopLoaderThread();
		maxThumbWidth = savedMaxThumbWidth;
		maxThumbHeight = savedMaxThumbHeight;
		parentPdfObserver = savedPdfObserver;
		if (savedPageLoadInfo != null) {
			setNewLoaderCmd(
					savedPageLoadInfo.command,
					savedPageLoadInfo.pageNum,
					savedPageLoadInfo.minVisPageNum,
					savedPageLoadInfo.maxVisPageNum,
					savedPageLoadInfo.hUserDPI,
					savedPageLoadInfo.vUserDPI,
					savedPageLoadInfo.hDevDPI,
					savedPageLoadInfo.vDevDPI,
					savedMaxThumbWidth, 
					savedMaxThumbHeight,
					savedPageLoadInfo.bTextOnly, 
					savedPageLoadInfo.bReadMode, 
					savedPageLoadInfo.bBlockPage );
			savedPageLoadInfo = null;
		}
		if (savedPageRefineInfo != null) {
			setNewRefinerCmd(
					savedPageRefineInfo.command,
					savedPageRefineInfo.pageNum, 
					savedPageRefineInfo.hUserDPI,
					savedPageRefineInfo.vUserDPI,
					savedPageRefineInfo.hDevDPI, 
					savedPageRefineInfo.vDevDPI,
					savedPageRefineInfo.bTextOnly, 
					savedPageRefineInfo.bReadMode );
			savedPageRefineInfo = null;
		}
		if (savedPageBlockInfo != null) {
			setNewBlockerCmd(
					savedPageBlockInfo.command,
					savedPageBlockInfo.pageNum,
					savedPageBlockInfo.bTextOnly,
					savedPageBlockInfo.bReadMode );
			savedPageBlockInfo = null;
		}
	}

	/**
	 * Set color mode.
	 * 
	 * @param colorMode
	 */
	public void setColorMode(ColorMode colorMode) {
		this.colorMode = colorMode;
		// Needs the loader to have been started, since pageLoadInfo is read here. The posted
		// command cancels the current load, and the loader then clears the glyph caches.
		setNewLoaderCmd(LOADER_SET_COLORMODE, pageLoadInfo.pageNum,
				pageLoadInfo.maxVisPageNum, pageLoadInfo.maxVisPageNum,
		  		pageLoadInfo.hUserDPI, pageLoadInfo.vUserDPI,
		  		pageLoadInfo.hDevDPI, pageLoadInfo.vDevDPI,
		  		0, 0, pageLoadInfo.bTextOnly, pageLoadInfo.bReadMode,
		  		pageLoadInfo.bBlockPage);
	}

	/**
	 * Use bitmap for given page number.
	 * 
	 * @param pageNum
	 */
	public void setDrawWithBitmap(int pageNum) {
		pageCache.setDrawWithBitmap(pageNum);
	}

	/**
	 * Cancel page load.
	 * 
	 * @param bCancel
	 */
	public void setLoadPageCancelled(boolean bCancel) {
		bLoadPageCancelled = bCancel;
	}

	/**
	 * Set parent PDFObserver.
	 * 
	 * @param pdfObserver
	 */
	public void setPdfObserver(PDFObserver pdfObserver) {
	    parentPdfObserver = pdfObserver;
	}

	/**
	 * Set zoom level for page. (No need to re-fetch the page.)
	 * 
	 * @param pageNum
	 * @param minVisPageNum
	 * @param maxVisPageNum
	 * @param hUserDPI
	 * @param vUserDPI
	 * @param hDevDPI
	 * @param vDevDPI
	 * @param bTextOnly
	 * @param bReadMode
	 */
	public void setPdfPageZoom(int pageNum, int minVisPageNum,
			int maxVisPageNum, int hUserDPI, int vUserDPI, int hDevDPI,
			int vDevDPI, boolean bTextOnly, boolean bReadMode) {
		setNewRefinerCmd(REFINER_HQ_LOAD_PAGE, pageNum,
				hUserDPI, vUserDPI, hDevDPI, vDevDPI,
  				bTextOnly, bReadMode);
	}

	/**
	 * Mailbox for the loader, guarded by its own monitor. Posters set bNewCommand and the worker
	 * clears it.
	 */
	private class PageLoadInfo {
		boolean bBlockPage;
		boolean bNewCommand;
		boolean bReadMode;
		boolean bTextOnly;
		int command;
		int hDevDPI;
		int hUserDPI;
		int maxVisPageNum;
		int minVisPageNum;
		int pageNum;
		int vDevDPI;
		int vUserDPI;

		PageLoadInfo() {
			bNewCommand = false;
		}
	}

	private class PageRefineInfo {
		boolean bNewCommand;
		boolean bReadMode;
		boolean bTextOnly;
		int command;
		int hDevDPI;
		int hUserDPI;
		int pageNum;
		int vDevDPI;
		int vUserDPI;

		PageRefineInfo() {
			bNewCommand = false;
		}
	}

	private class PageBlockInfo {
		boolean bNewCommand;
		boolean bReadMode;
		boolean bTextOnly;
		int command;
		int pageNum;

		PageBlockInfo() {
			bNewCommand = false;
		}
	}

	/**
	 * Per-page cache indexed by page number from 1 to numPages. Slot 0 is unused. totalSize is an
	 * estimate in bytes of everything held.
	 */
	private static class PageCache {
		private CpdfRender pdfRender;
		private PageCacheInfo[] pageCacheInfoArray;
		private int totalSize;
		private int minPageNum;
		private int maxPageNum;

		PageCache(CpdfRender render) {
			this.pdfRender = render;
			this.pageCacheInfoArray = new PageCacheInfo[this.pdfRender.numPages+1];
			this.totalSize = 0;
			// Starts from a fixed overhead. With 1000 xref objects and 50 pages that is 7000 +
			// 60000 = 67000.
			this.totalSize += 7*pdfRender.doc.getXRef().getNumObjects();
			this.totalSize += 1200*pdfRender.numPages;
			this.minPageNum = pdfRender.numPages;
			this.maxPageNum = 0;
		}

		/**
		 * Never returns null, because an empty entry is created on first access.
		 */
		private PageCacheInfo getPageCacheInfo(int pageNum) {
			if (this.pageCacheInfoArray[pageNum] == null)
				this.pageCacheInfoArray[pageNum] = new PageCacheInfo();
			return this.pageCacheInfoArray[pageNum];
		}

		private boolean loadImage(ImageObj imageObj, PDFObserver pdfObserver,
				int pageNum, int hUserDPI, int hDevDPI, int percentDone0,
				int percentDone1) {
			boolean bImageRefined = false;
			EncImageObj encImageObj = imageObj.encImgObj;
			if (encImageObj != null) {
				int width = encImageObj.getWidth();
				int bitmapWidth = encImageObj.getBitmapWidth();
				int oldScaleFactor, newScaleFactor;
				int minBitmapWidth, maxBitmapWidth;
				// Scale factors are source pixels per bitmap pixel. 100 stands for "no bitmap
				// yet", so any computed factor, which is at most 8, triggers a rebuild.
				if (bitmapWidth > 0)
					oldScaleFactor = Math.round((float)width/bitmapWidth);
				else
					oldScaleFactor = 100;
				float hRatio = (float)hDevDPI/hUserDPI;
				if (this.pdfRender.pageRefineInfo.bReadMode == true) {
					//compute the scale factor from the thumbnail size
					maxBitmapWidth = Math.max(this.pdfRender.maxThumbWidth, this.pdfRender.maxThumbHeight);
				    minBitmapWidth = Math.min(this.pdfRender.maxThumbWidth, this.pdfRender.maxThumbHeight);
				    int maxSrcImageWidth = Math.max(encImageObj.getWidth(), 
				    		encImageObj.getHeight());	
				    int minSrcImageWidth = Math.min(encImageObj.getWidth(), 
				    		encImageObj.getHeight());	
				    // In read mode the factor fits the image inside the thumbnail limits. A
				    // 2000x1500 image with 800x600 limits gives min(2000/800, 1500/600) = 2.
				    int maxScaleFactor = maxSrcImageWidth/maxBitmapWidth;
				    int minScaleFactor = minSrcImageWidth/minBitmapWidth;
				    newScaleFactor = Math.min(maxScaleFactor, minScaleFactor);
				} else {				
					// Otherwise the factor is the source width over the displayed device width. A
					// 2400-pixel image in a 300-unit box at a device/user ratio of 2 gives 2400 /
					// 600 = 4. The box is floored at 1 to avoid dividing by zero.
					newScaleFactor = (int)Math.floor((float)width/Math.max(hRatio*imageObj.userBBox.width, 1.0f));				
				}
				if (newScaleFactor > 8)
					newScaleFactor = 8;
				else if (newScaleFactor<1)
					newScaleFactor = 1;
				// Forces enough downscaling to keep the decoded image near 2,500,000 pixels or
				// below, whatever the view needs. For 4000x3000 (12,000,000 pixels), sqrt(4.8) is
				// about 2.19, which rounds up to 3, giving about 1333x1000 pixels.
				int mandatoryScaleFactor = (int)Math.ceil(
						Math.sqrt(
								1.0f / ((float)2500000 /
								(encImageObj.getWidth()*encImageObj.getHeight()))
								)
						);
				newScaleFactor = Math.max(mandatoryScaleFactor, newScaleFactor);
				// Work is done only when the current bitmap is coarser than now needed. A finer
				// bitmap than required is kept as it is.
				if (oldScaleFactor > newScaleFactor) {
					//regenerate bitmap image because lower res bitmap not 
					//sufficient.
					int oldByteSize = encImageObj.getSize();
					int oldBitmapWidth = encImageObj.getCmpImageWidth();
					int cmpScaleFactor;
					if (oldBitmapWidth > 0)
						cmpScaleFactor = Math.round((float)width/oldBitmapWidth);
					else
						cmpScaleFactor = 100;
					// If the compressed copy is also too coarse, the image is re-encoded from the
					// source. If the compressed copy is finer than the bitmap, the bitmap is
					// rebuilt from it by the integer ratio newScaleFactor / cmpScaleFactor.
					if (cmpScaleFactor > newScaleFactor &&
							cmpScaleFactor > encImageObj.getMinCmpImageScaleFactor()) {
						// Re-compute compressed image from original.
						try {
							EncodedImage newBitmap = encImageObj.
									makeEncodedImage(pdfObserver,
											imageObj.userBBox.width, imageObj.userBBox.height,
											mandatoryScaleFactor, newScaleFactor,
											percentDone0, percentDone1);
							if (newBitmap != null) {
								imageObj.encImgObj.setEncodedImage(newBitmap);
								// Only the change in encoded size is added to the total.
								this.totalSize += newBitmap.getSize()
								  	  - oldByteSize;
								bImageRefined = true;
							}
							else if (pdfObserver.pdfCancelled() == false) {
								// Flag 1 is set only when encoding failed without a cancel. A
								// cancelled attempt leaves the flag clear, so the image is tried
								// again on a later pass.
								imageObj.flags |= 1;//can't show.
							}
						} catch (Exception ex) { }
					}
					else if (oldScaleFactor > cmpScaleFactor) {
						// Reuse the compressed bitmap, scaled down.
						encImageObj.adjustBitmapSize(
								newScaleFactor/cmpScaleFactor);
						bImageRefined = true;
					}
				}
			}
			return bImageRefined;
		}

		/**
		 * Add image to cache.
		 * 
		 * @param imageObj
		 * @param pageNum
		 * @param bFocusPage
		 * @param pdfObserver
		 */
		void addToCache(ImageObj imageObj, int pageNum, boolean bFocusPage,
				PDFObserver pdfObserver) {
			// The image is always recorded for the page. It is encoded only if it has no encoded
			// image yet.
			getPageCacheInfo(pageNum).imageObjs.addElement(imageObj);
			EncImageObj encImageObj = imageObj.encImgObj;
			if (encImageObj != null) {
				if (encImageObj.getEncodedImage() == null) {
					int width = encImageObj.getWidth();
					int newScaleFactor;
					if (this.pdfRender.pageLoadInfo.bReadMode == true) {
						int maxBitmapWidth = Math.max(this.pdfRender.maxThumbWidth, this.pdfRender.maxThumbHeight);
					    int minBitmapWidth = Math.min(this.pdfRender.maxThumbWidth, this.pdfRender.maxThumbHeight);
					    int maxSrcImageWidth = Math.max(encImageObj.getWidth(), 
					    		encImageObj.getHeight());	
					    int minSrcImageWidth = Math.min(encImageObj.getWidth(), 
					    		encImageObj.getHeight());	
					    int maxScaleFactor = maxSrcImageWidth/maxBitmapWidth;
					    int minScaleFactor = minSrcImageWidth/minBitmapWidth;
					    newScaleFactor = Math.min(maxScaleFactor, minScaleFactor);
					} else {
						// The page width is divided by 100 and floored at 100 units. With a page
						// width of 61200, a 1224-pixel thumbnail width and a 306-unit image box,
						// the image is shown 612 pixels wide, so a 2448-pixel source gets factor
						// 4.
						int pageDocWidth = Math.max(this.pdfRender.renderOut.getPageWidth()/100, 100);
						int embeddedImageWidth = (int)(this.pdfRender.maxThumbWidth / (float)pageDocWidth * imageObj.userBBox.width);
						embeddedImageWidth = Math.max(embeddedImageWidth, 1);
					
						newScaleFactor = width/embeddedImageWidth;
					}
					if (newScaleFactor>8)
						newScaleFactor = 8;
					else if (newScaleFactor < 1)
						newScaleFactor = 1;
					int mandatoryScaleFactor = (int)Math.ceil(
							Math.sqrt(
									1.0f / ((float)2500000 /
									(encImageObj.getWidth()*encImageObj.getHeight()))
									)
							);
					try {
						EncodedImage newBitmap = encImageObj.makeEncodedImage(
								pdfObserver, imageObj.userBBox.width, 
								imageObj.userBBox.height, mandatoryScaleFactor,
								newScaleFactor, 0, 0);
						if (newBitmap != null) {
							imageObj.encImgObj.setEncodedImage(newBitmap);
						}
						else if (pdfObserver.pdfCancelled() == false) {
							imageObj.flags |= 1;//can't show.
						}
					} catch (Exception ex) { }
				}
			}
		}

		/**
		 * Clear blocker for page in cache.
		 * 
		 * @param pageNum
		 */
		void clearBlocker(int pageNum) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			Blocker blocker = pageCacheInfo.blocker;
			if (blocker != null) {
				blocker.recycleObjs();
				pageCacheInfo.blocker = null;
			}
		}

		/**
		 * Clear image objects for page in cache.
		 * 
		 * @param pageNum
		 */
		public void clearImageObjs(int pageNum) {
			Vector imageObjs = getImageObjs(pageNum);
			Enumeration en = imageObjs.elements();
			while (en.hasMoreElements()) {
				ImageObj imageObj = (ImageObj)en.nextElement();
				imageObj.clearBitmaps();
			}
			imageObjs.removeAllElements();
		}

		/**
		 * Clear objects for page in cache.
		 * 
		 * @param pageNum
		 */
		void clearObjs(int pageNum) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			this.pdfRender.getRenderOutputDev().recycleObjs(
					pageCacheInfo.objs);
			// The page's object size is taken off the total before the references go.
			totalSize -= pageCacheInfo.objsSize;
			pageCacheInfo.objs = null;
			pageCacheInfo.objsSize = 0;
			pageCacheInfo.imageObjs.removeAllElements();
		}

		/**
		 * Clear page in cache.
		 * 
		 * @param pageNum
		 */
		void clearPage(int pageNum) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			if (pageCacheInfo != null) {
				clearObjs(pageNum);
				clearImageObjs(pageNum);
				clearBlocker(pageNum);
				clearThumbnailImage(pageNum);
			}
		}

		/**
		 * Clear all pages in cache.
		 */
		void clearPages() {
			for (int pageNum=this.minPageNum;pageNum<=maxPageNum;++pageNum) {
				PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
				if (pageCacheInfo != null)
					clearPage(pageNum);
			}
		}

		/**
		 * Clear thumbnail image for page in cache.
		 * 
		 * @param pageNum
		 */
		public void clearThumbnailImage(int pageNum) {
			setThumbnailImage(null, null, pageNum);
		}

		/**
		 * Get Blocker for page in cache.
		 * 
		 * @param pageNum
		 * @param bTextOnly
		 * @return Blocker for page in cache.
		 */
		Blocker getBlocker(int pageNum, boolean bTextOnly) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			// A request for the full layout never gets a text-only blocker. A text-only request
			// accepts either kind.
			if (!bTextOnly && pageCacheInfo.bBlockerTextOnly)
				return null;
			else
				return pageCacheInfo.blocker;
		}

		/**
		 * Get CTM for page in cache.
		 * 
		 * @param pageNum
		 * @return CTM for page in cache.
		 */
		float[] getDefCTM(int pageNum) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			return pageCacheInfo.defCTM;
		}

		/**
		 * Get bitmap flag for given page number.
		 * 
		 * @param pageNum
		 * @return bitmap flag for given page number.
		 */
		public boolean getDrawWithBitmap(int pageNum) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			return(pageCacheInfo.bDrawWithBitmap);
		}

		/**
		 * Get Vector of ImageObjs for page in cache.
		 * 
		 * @param pageNum
		 * @return Vector of ImageObjs for page in cache.
		 */
		public Vector getImageObjs(int pageNum) {
			return getPageCacheInfo(pageNum).imageObjs;
		}

		/**
		 * Get maximum thumbnail height for page in cache.
		 * 
		 * @param pageNum
		 * @return Maximum thumbnail height for page in cache.
		 */
		public int getMaxThumbHeight(int pageNum) {
			PageCacheInfo pageCacheinfo = getPageCacheInfo(pageNum);
			return pageCacheinfo.maxThumbHeight;
		}

		/**
		 * Get maximum thumbnail width for page in cache.
		 * 
		 * @param pageNum
		 * @return Maximum thumbnail width for page in cache.
		 */
		public int getMaxThumbWidth(int pageNum) {
			PageCacheInfo pageCacheinfo = getPageCacheInfo(pageNum);
			return pageCacheinfo.maxThumbWidth;
		}

		/**
		 * Get number of pages in cache.
		 * 
		 * @return number of pages in cache.
		 */
		int getNumPagesInCache() {
			int count = 0;
			for (int i=minPageNum;i<=maxPageNum;++i) {
				PageCacheInfo pageCacheInfo = getPageCacheInfo(i);
				if (pageCacheInfo != null) {
					if (pageCacheInfo.objsSize != 0)
						++count;
				}
			}
			return count;
		}

		/**
		 * Get Vector of objects for page in cache.
		 * 
		 * @param pageNum
		 * @return Vector of objects for page in cache.
		 */
		Vector getObjs(int pageNum) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			return pageCacheInfo.objs;
		}

		/**
		 * Get page blank status for page in cache.
		 * 
		 * @param pageNum
		 * @return page blank status for page in cache.
		 */
		boolean getPageBlank(int pageNum) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			return pageCacheInfo.bPageBlank;
		}

		/**
		 * Get page error status for page in cache.
		 * 
		 * @param pageNum
		 * @return page error status for page in cache.
		 */
		boolean getPageError(int pageNum) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			return pageCacheInfo.bPageError;
		}

		/**
		 * Get page height for page in cache.
		 * 
		 * @param pageNum
		 * @return page height for page in cache.
		 */
		int getPageHeight(int pageNum) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			return pageCacheInfo.height;
		}

		/**
		 * Get page width for page in cache.
		 * 
		 * @param pageNum
		 * @return page width for page in cache.
		 */
		int getPageWidth(int pageNum) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			return pageCacheInfo.width;
		}

		/**
		 * Get thumbnail image for page in cache.
		 * 
		 * @param pageNum
		 * @return thumbnail image for page in cache.
		 */
		public EncodedImage getThumbnailImage(int pageNum) {
			return getPageCacheInfo(pageNum).thumbnailImage;
		}

		/**
		 * Get total cache size.
		 * 
		 * @return total cache size.
		 */
		int getTotalSize() {
			// Adds 10240 for each live GfxFont and the byte length of each live font file to the
			// stored total. The stored total itself is not changed.
			XRef xref = this.pdfRender.doc.getXRef();
			int tmpTotalSize = this.totalSize;
			Hashtable<Integer, Object> objCache =
  					xref.getObjCache();
			// Add embedded fonts to the total size.
			// For non-embedded fonts, assume an average size.
			Enumeration<Object> en = objCache.elements();
			while (en.hasMoreElements()) {
				WeakReference<Object> objRef =
  					   (WeakReference<Object>)en.nextElement();
				Object obj = objRef.get();
				if (obj != null) {
					if (obj instanceof GfxFont)
						tmpTotalSize += 10240;
					else if (obj instanceof FoFiBase) {
						FoFiBase fofiBase = (FoFiBase)obj;
						if (fofiBase.file != null)
							tmpTotalSize += fofiBase.file.length;
					}
				}
			}
			return tmpTotalSize;
		}

		/**
		 * Is text only for page in cache.
		 * 
		 * @param pageNum
		 * @return if text only for page in cache.
		 */
		boolean isTextOnly(int pageNum) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			return pageCacheInfo.bBlockerTextOnly;
		}

		/**
		 * Optimize cache.
		 * 
		 * @param focusPageNum
		 * @param minPageNum
		 * @param maxPageNum
		 */
		void optimizeCache(int focusPageNum, int minPageNum, int maxPageNum) {
			// The paused page is never touched. Pages outside [minPageNum, maxPageNum] are cleared
			// entirely, and pages inside lose only their blockers unless they are the focus page.
			for (int i=this.minPageNum;i<=this.maxPageNum;++i) {
				if (!pdfRender.isPausedPage(i)) {
					if (i < minPageNum || i > maxPageNum) {
						PageCacheInfo pageCacheInfo = getPageCacheInfo(i);
						if (pageCacheInfo != null)
							clearPage(i);
						continue;
					}
					if (i != focusPageNum)
						clearBlocker(i);
				}
			}
			this.minPageNum = minPageNum;
			this.maxPageNum = maxPageNum;
		}

		/**
		 * Optimize cache.
		 * 
		 * @param focusPageNum
		 * @param maxCacheSize
		 */
		boolean optimizeCache(int focusPageNum, int maxCacheSize) {
			boolean bOptimizeDone = false;
			boolean bPageClearDone = false;
			int furthestPageNum = 0;
			int furthestDiff = 0;
			int diff;
			int totalSize;
			totalSize = getTotalSize();
			//try and free up space from out-of-order pages.
			while (totalSize>maxCacheSize && bPageClearDone==false) {
				int lastValidPageNum = focusPageNum;
				int firstValidPageNum = focusPageNum;
				furthestPageNum = 0;
				furthestDiff = 0;
				for (int i=this.minPageNum;i<=this.maxPageNum;++i) {
					if (!pdfRender.isPausedPage(i)) {
						if (this.pageCacheInfoArray[i] != null &&
						  	  this.pageCacheInfoArray[i].objsSize>0) {
							if (i-focusPageNum>=0) {
								diff = i - focusPageNum;
							} else if (focusPageNum - i == 1) {
								diff = 1;
							}
							else {
								diff = (focusPageNum - i) * 3;
							}
							if (diff > furthestDiff) {
								furthestPageNum = i;
								furthestDiff = diff;
							}
							if (i < firstValidPageNum) {
								firstValidPageNum = i;
							}
							lastValidPageNum = i;
						}
					}
				}
				// Shrinks the tracked range to the pages that still hold objects, always including
				// the focus page.
				this.minPageNum = firstValidPageNum;
				this.maxPageNum = lastValidPageNum;
				if (furthestPageNum > 0) {
					clearPage(furthestPageNum);
					totalSize = getTotalSize();
					furthestPageNum = 0;
					bPageClearDone = false;
				} else {
					bPageClearDone = true;
				}
			}
			if (totalSize <= maxCacheSize)
				bOptimizeDone = true;
			return bOptimizeDone;
		}

		/**
		 * Set Blocker for page in cache.
		 * 
		 * @param blocker
		 * @param pageNum
		 * @param bTextOnly
		 */
		void setBlocker(Blocker blocker, int pageNum, boolean bTextOnly) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			pageCacheInfo.blocker = blocker;
			pageCacheInfo.bBlockerTextOnly = bTextOnly;
		}

		void setDefCTM(float[] defCTM, int pageNum) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			for (int i=0;i<6;++i)
				pageCacheInfo.defCTM[i] = defCTM[i];
		}

		/**
		 * Use bitmap to draw.
		 * 
		 * @param pageNum
		 */
		public void setDrawWithBitmap(int pageNum) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			pageCacheInfo.bDrawWithBitmap = true;
		}

		/**
		 * Set maximum thumbnail height.
		 * 
		 * @param maxHeight
		 * @param pageNum
		 */
		public void setMaxThumbHeight(int maxHeight, int pageNum) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			pageCacheInfo.maxThumbHeight = maxHeight;
		}

		/**
		 * Set maximum thumbnail width.
		 * 
		 * @param maxWidth
		 * @param pageNum
		 */
		public void setMaxThumbWidth(int maxWidth, int pageNum) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			pageCacheInfo.maxThumbWidth = maxWidth;
		}

		/**
		 * Set Vector of objects for page in cache.
		 * 
		 * @param objs
		 * @param objsSize
		 * @param pageWidth
		 * @param pageHeight
		 * @param pageNum
		 */
		void setObjs(Vector objs, int objsSize, int pageWidth,
				int pageHeight, int pageNum) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			pageCacheInfo.objs = objs;
			pageCacheInfo.objsSize = objsSize;
			// A non-null but empty object list marks the page blank.
			if (objs != null && objsSize == 0)
				pageCacheInfo.bPageBlank = true;
			pageCacheInfo.width = pageWidth;
			pageCacheInfo.height = pageHeight;
			totalSize += objsSize;
			if (pageNum < this.minPageNum)
				this.minPageNum = pageNum;
			if (pageNum > this.maxPageNum)
				this.maxPageNum = pageNum;
		}

		/**
		 * Set page error status for page in cache.
		 * 
		 * @param pageNum
		 */
		void setPageError(int pageNum) {
			clearObjs(pageNum);
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			pageCacheInfo.bPageError = true;
		}

		/**
		 * Set thumbnail image for page in cache.
		 * 
		 * @param thumbnail
		 * @param colorMode
		 * @param pageNum
		 */
		public void setThumbnailImage(EncodedImage thumbnail,
				ColorMode colorMode, int pageNum) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			// The previous thumbnail's size is taken off the total and its bitmap is released
			// before it is replaced.
			if (pageCacheInfo.thumbnailImage != null) {
				this.totalSize -= pageCacheInfo.thumbnailImage.getSize();
				pageCacheInfo.thumbnailImage.clearBitmap();
			}
			pageCacheInfo.thumbnailImage = thumbnail;
			if (thumbnail != null) {
				thumbnail.setColorMode(colorMode);
				this.totalSize += thumbnail.getSize();
			}
		}
	}

	/**
	 * Everything cached for one page. defCTM always has six entries, copied in by setDefCTM.
	 */
	private static class PageCacheInfo {
		public Blocker blocker;
		public int height;
		public Vector objs;
		public int objsSize;
		public int width;
		private boolean bBlockerTextOnly;
		private boolean bDrawWithBitmap;
		private boolean bPageBlank;
		private boolean bPageError;
		private int maxThumbHeight;
		private int maxThumbWidth;
		private EncodedImage thumbnailImage;
		private Vector imageObjs;
		private float[] defCTM;

		PageCacheInfo() {
			this.imageObjs = new Vector();
			this.defCTM = new float[6];
		}
	}
}
