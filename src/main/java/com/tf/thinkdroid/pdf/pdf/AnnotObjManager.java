/*
 * Keeps a per-page cache of annotation objects for a document, gated by a class-wide enabled flag
 * that makes every query answer empty or false when off. Pages are keyed by their 1-based number.
 * getAnnotObjs builds and caches a page's objects on first request from its annotation array.
 * addPageAnnotObjs fills the same cache from the page's annotation list and also captures the
 * render objects collected by the render output device. The document must be supplied through
 * setPDFDoc before either loader runs, and clear empties both caches without touching that
 * document.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Manager of AnnotObj.
 */
public class AnnotObjManager {

	/**
	 * Shared by every instance; when false, the public methods return the empty vector or false
	 * without reading the document.
	 */
	private static boolean enabled = false;

	/**
	 * Maps a page number to its AnnotObj vector; an entry may be the shared empty vector, which
	 * still counts as present for hasAnnotObjs.
	 */
	private Hashtable<Integer, Vector> objsHashtable;
	/**
	 * Maps a page number to the vector taken from the render output device; a page with no render
	 * objects gets no entry, so its objects are fetched again on the next call.
	 */
	private Hashtable<Integer, Vector> renderObjsHashtable;
	private CpdfRender pdfRender;
	private PDFDoc doc;
	private boolean modified;
	/**
	 * One empty vector is returned for every empty or disabled result, so callers must not add to
	 * it.
	 */
	private Vector emptyVector;

	/**
	 * Create AnnotObjManager.
	 * @param pdfRender CpdfRender
	 */
	public AnnotObjManager(CpdfRender pdfRender) {
		this.pdfRender = pdfRender;
		objsHashtable = new Hashtable<Integer, Vector>();
		renderObjsHashtable = new Hashtable<Integer, Vector>();
		emptyVector = new Vector();
	}// end constructor

	/**
	 * Filter out secondary AnnotObjs.
	 * @param annotObjs Vector containing AnnotObjs
	 * @return Vector containing primary AnnotObjs.
	 */
	private Vector filterPrimaryAnnots(Vector annotObjs) {
		// Returns a new vector and leaves the cached one untouched; each element is cast to
		// AnnotObj, so anything else in the input throws ClassCastException.
		Vector primaryObjs = new Vector();
		// Filter out secondary AnnotObjs
		AnnotObj obj;
		int size = annotObjs.size();
		for (int i = 0; i < size; i++) {
			obj = (AnnotObj) annotObjs.elementAt(i);
			if (obj.isPrimary()) {
				primaryObjs.addElement(obj);
			}
		}// end for
		return primaryObjs;
	}// end method filterPrimaryAnnots()

	/**
	 * Check whether AnnotObjManager is enabled.
	 * @return true if AnnotObjManager is enabled, false if not enabled.
	 */
	public static boolean isEnabled() {
		return enabled;
	}// end method isEnabled()

	/**
	 * Add Annotation objects in the specified page to this manager.
	 * @param pageNum Page number
	 */
	public void addPageAnnotObjs(int pageNum) {
		if (enabled) {
			// Any exception stops the remaining steps and is discarded, so render objects stored
			// before a failure stay cached.
			try {

				Integer intObj = new Integer(pageNum);

				// Fetch annot objects that are created by RenderOutputDev
				if (renderObjsHashtable.get(intObj) == null) {
					// The device's list is taken only the first time a page is seen, then detached
					// by passing null so a later page does not pick up the same objects.
					RenderOutputDev outDev = pdfRender.getRenderOutputDev();
					Vector newObjs = outDev.getAnnotRenderObjs();
					if (newObjs.size() > 0) {
						renderObjsHashtable.put(intObj, newObjs);
					}// end if
					outDev.setAnnotRenderObjs(null);
				}// end if

				// --- Add annot objects to objsHashtable

				Catalog catalog = doc.getCatalog();
				Page page = catalog.getPage(intObj);

				// A page already cached, for instance by getAnnotObjs, is not rebuilt, which keeps
				// its AnnotObj instances the same across calls.
				if (objsHashtable.get(intObj) == null) {

					Annots annotsList = page.getAnnotsList();
					if (annotsList != null && annotsList.getNumAnnots() > 0) {
						// Create objects of the primaries
						AnnotObj newObj;
						int numAnnots = annotsList.getNumAnnots();
						Vector objs = new Vector(numAnnots);
						for (int i = 0; i < numAnnots; i++) {
							Annot annot = annotsList.getAnnot(i);
							newObj = AnnotObj.createInstance(annot.getDict(), annot.getRef(), pageNum);
							newObj.setAnnotObjManager(this);
							objs.addElement(newObj);
						}// end for
						objsHashtable.put(intObj, objs);
					}// end if
				}// end if

				// The page's annotation list is released on every call, whether or not new objects
				// were built from it.
				page.clearAnnotsList();
			}// end try
			catch (Exception ignore) {
				// Just throws away exception.
			}
		}// end if
	}// end method addPageAnnotObjs()

	/**
	 * Discards all Annot objects.
	 */
	public void clear() {
		objsHashtable.clear();
		renderObjsHashtable.clear();
	}// end method clear()

	/**
	 * Get AnnotObjs in the specified page.
	 * @param pageNum Page number
	 * @param primaryOnly true if only primary AnnotObjs should be returned
	 * @return AnnotObjs in the specified page
	 */
	public Vector getAnnotObjs(int pageNum, boolean primaryOnly) {
		Vector annotObjs;
		// With the flag off no lookup happens, and the shared empty vector is returned even when
		// primaryOnly is set.
		if (!enabled) {
			annotObjs = emptyVector;
		} else {

			Integer pageNumObj = new Integer(pageNum);
			// The cached vector itself is returned, not a copy, so changes made by a caller show
			// up in later calls.
			annotObjs = objsHashtable.get(pageNumObj);
			if (annotObjs == null) {
				PDFArray annots = (PDFArray) doc.getCatalog().getPage(pageNum).getAnnots();
				if (annots == null) {
					annotObjs = emptyVector;
				} else {
					// Create annot objs and associate them to the specified page
					XRef xref = doc.getXRef();
					annotObjs = new Vector();
					int length = annots.getLength();
					for (int i = 0; i < length; i++) {
						// getNF keeps the raw entry, so only indirect references are fetched and
						// direct dictionaries in the array are skipped; an entry whose AnnotObj
						// creation throws is left out.
						Object obj = annots.getNF(i);
						if (obj instanceof PDFRef) {
							PDFRef ref = (PDFRef) obj;
							Object objAnotDict = xref.fetch(ref);
							if (objAnotDict instanceof PDFDict) {
								PDFDict dict = (PDFDict) objAnotDict;
								try {
									AnnotObj newObj = AnnotObj.createInstance(dict, ref, pageNum);
									newObj.setAnnotObjManager(this);
									annotObjs.addElement(newObj);
								} catch(Exception e) { 

								}
							}
						}
					}
					// A page whose entries were all skipped or failed is cached as the shared
					// empty vector, so its annotation array is not scanned again.
					if (annotObjs.size() <= 0) {
						annotObjs = emptyVector;
					}
				}// end else
				objsHashtable.put(pageNumObj, annotObjs);
			}// end if

			if (primaryOnly) {
				annotObjs = filterPrimaryAnnots(annotObjs);
			}// end if
		}// end else
		return annotObjs;
	}// end method getAnnotObjs()

	/**
	 * Getter for pdfRender.
	 * @return pdfRender a CpdfRender instance.
	 */
	public CpdfRender getPdfRender() {
		return pdfRender;
	}// end method getPdfRender()

	/**
	 * Check whether the specified page has AnnotObjs or not.
	 * @param pageNum Page number
	 * @return True if the specified page has AnnotObjs, or false if not.
	 */
	public boolean hasAnnotObjs(int pageNum) {
		// True once either loader has cached the page, even when its cached vector is empty.
		return enabled ? objsHashtable.containsKey(new Integer(pageNum)) : false;
	}// end method hasAnnotObjs()

	/**
	 * Check whether any annotations have been modified.
	 * @return true if any annotations have been modified, false if none have been modified.
	 */
	public boolean hasModifiedAnnots() {
		return enabled ? modified : false;
	}// end method hasModifiedAnnots()

    /**
     * Setter for doc.
     * @param pdfDoc PDFDoc.
     */
    public void setPDFDoc(PDFDoc pdfDoc) {
        this.doc = pdfDoc;
    }// end method setPDFDoc()

} // end class AnnotObjManager
