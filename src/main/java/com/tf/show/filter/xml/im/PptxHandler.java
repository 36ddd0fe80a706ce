/*
 * Reads a presentation package into a ShowDoc. readTo opens the zip through a PackageReader,
 * requires exactly one main-document relationship, copies core and extended properties into a
 * ShowDocumentProperties, keeps an optional thumbnail stream, and hands the presentation part to a
 * lazily created DefaultPptxHandler. Relationship lookups in getCurrentStreamRelationships,
 * getPartName, parsePart and makeTheme resolve against the part URI on top of the parts stack, so
 * a part must be pushed (via getParts) before its relationships are used and popped afterwards.
 * Progress goes to registered listeners as parser events carrying a maximum slide count. The
 * parseRT methods reuse the same machinery on a fresh ShowDoc to pull one theme, layout or master
 * out of a package into existing objects.
 */
package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.openxml.PackageReader;
import com.tf.common.openxml.types.CT_CoreProperties;
import com.tf.common.openxml.types.CT_CustomProperties;
import com.tf.common.openxml.types.CT_ExtendedProperties;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.CT_Types;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.common.util.DateUtil;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.io.CachedZipFile;
import com.tf.show.ShowSystemProperties;
import com.tf.show.common.image.IImageHandler;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowDocumentProperties;
import com.tf.show.doc.ShowHeaderFooter;
import com.tf.show.doc.Slide;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.filter.RoundTripReader;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.event.ShowParserEvent;
import com.tf.show.filter.event.ShowParserListener;
import com.tf.show.filter.util.XmlFilterUtilities;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URI;
import java.text.ParseException;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class PptxHandler implements RoundTripReader {   
    
	/**
	 * Cleared at the end of readTo and in close.
	 */
	private CachedZipFile zipFile;

	/**
	 * The top entry selects whose relationships getCurrentStreamRelationships returns; entries are
	 * pushed and popped through getParts.
	 */
	private Stack<URI> parts = new Stack<URI>();

	/**
	 * Created anew by readTo and by each parseRT method.
	 */
	private PackageReader packageReader;

	/**
	 * Relationships of the package root, looked up without any part on the parts stack.
	 */
	private CT_Relationships packageRelationships;

	/**
	 * Relationships of the main presentation part; readTo fails with code 1002 when they are
	 * missing.
	 */
	private CT_Relationships presentationRelationships;

	private CT_CoreProperties coreProps;

	private CT_ExtendedProperties appProps;

	private CT_CustomProperties customProps;

	/**
	 * Set only when the thumbnail lookup yields exactly one stream; otherwise it stays null.
	 */
	private InputStream thumbnail;

	private ShowDoc showDoc;

	/**
	 * Created on first use by getDefaultPptxHandler, so every parse call in this handler goes
	 * through the same instance.
	 */
	private DefaultPptxHandler defaultPptxHandler;

 	/**
 	 * May stay null, in which case events are built but not delivered.
 	 */
 	private List<ShowParserListener> parserListeners;

	/**
	 * Built by setProperties during readTo; null until then.
	 */
	private ShowDocumentProperties docProps;


	/**
	 * Recreated at the start of readTo and each parseRT method; getParentTag peeks it.
	 */
	private Stack<String> tagContext;

	/**
	 * Constructor
	 * @param zipFile
	 */
	public PptxHandler(CachedZipFile zipFile) {
		this.zipFile = zipFile;
	}

	ShowDoc getShowDoc(){
		return showDoc;
	}

	protected CachedZipFile getZipFile() {
		return zipFile;
	}

	CT_Relationships getCurrentStreamRelationships() {
		CT_Relationships rships = null;
		// With nothing on the parts stack this returns null rather than the package relationships.
		if (!parts.isEmpty()) {
			URI partName = parts.peek();
			rships = packageReader.getRelationships(partName.toString());
		}
		return rships;
	}

	/**
	 * parse OOXML
	 */
	public void readTo(ShowDoc showDoc) throws ShowFilterException {
		// Assigned first because initShowDocument writes the font list and header/footer into this
		// document.
		this.showDoc = showDoc;
		
		initShowDocument();

		boolean isReadSuccess = false;
		try {
			tagContext = new Stack<String>();
            packageReader = new PackageReader(zipFile);

            // Event 5 goes out before any properties are read, so its max slide count comes only
            // from the presentation handler if one exists, else 0.
            fireParserEvent(5);
			
            CT_Types cts = packageReader.getContentTypes();
			
            packageRelationships = packageReader.getPackageRelationships();
			// A package without root relationships is rejected with code 1002.
			if (packageRelationships == null) {
				throw new ShowFilterException(1002);
			}

			// Zero or several main-document relationships are both rejected; exactly one is
			// required.
			CT_Relationship[] rels = packageRelationships.getByType(PptxConstants.TYPE_DOCUMENT);
			if (rels == null || rels.length != 1) {
				throw new ShowFilterException(1002);
			}
			
			// This name keys the presentation relationships; content types are looked up with a
			// "/" prepended to it.
			URI partName = rels[0].toPartName(packageRelationships);
			String contentTypePartName = partName.toString();

			presentationRelationships = packageReader.getRelationships(contentTypePartName);
			if (presentationRelationships == null) {
				throw new ShowFilterException(1002);
			}

			// Core Properties
			coreProps = packageReader.getCoreProperties();
			// Extended and custom properties may be absent; setProperties stops after the core
			// fields when the extended ones are null.
			appProps = packageReader.getExtendedProperties();
            customProps = packageReader.getCustomProperties();

            // thumb
			InputStream[] thumbs = null;
			// Only the first thumbnail relationship is used to find the content type; the
			// thumbnail is optional and its absence is not an error.
			CT_Relationship[] thumbRel = packageReader.getRelationshipByType(packageRelationships, PptxConstants.TYPE_THUMBNAIL);
			if (thumbRel != null) {
				URI thumnailPartName = thumbRel[0].toPartName(packageRelationships);
				ST_ContentType thumbContentType = cts.getContentType("/" + thumnailPartName);
				thumbs = packageReader.getPartStreamByType(packageRelationships, PptxConstants.TYPE_THUMBNAIL, thumbContentType);
			}

			if (thumbs != null && thumbs.length == 1) {
				thumbnail = thumbs[0];
			}

			// set properties
			setProperties();
			// The main part's content type is needed to open its stream by relationship type.
			ST_ContentType contentType = cts.getContentType("/" + contentTypePartName);
			InputStream[] docs = packageReader.getPartStreamByType(packageRelationships, PptxConstants.TYPE_DOCUMENT, contentType);

			// Code 1006 when the document stream cannot be opened as exactly one stream.
			if (docs == null || docs.length != 1) {
				throw new ShowFilterException(1006);
			}

			CT_Relationship[] rs = packageReader.getRelationshipByType(packageRelationships, PptxConstants.TYPE_DOCUMENT);
			// The resolved part URI is passed to parse together with the stream.
			URI presentationPartName = rs[0].toPartName(packageRelationships);

			DefaultPptxHandler dph = getDefaultPptxHandler();
			dph.parse(docs[0], presentationPartName);
			
			isReadSuccess = true;
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			throw new ShowFilterException(1006, e);
		} catch (OutOfMemoryError oom) {
		}
		
		// Reached when the try block finishes or memory runs out; in the latter case isReadSuccess
		// stays false, the method returns normally and flag 2048 is still recorded.
		showDoc.getImportInfo().addUnsupportedData(2048);

		// Completion event 4 is fired only after the whole try block succeeded.
		if (isReadSuccess) {
			// Parsing has been completed.
			fireParserEvent(4);
		}
		// Drops the zip reference after the read.
		zipFile = null;
	}

	private void initShowDocument() {
		// Each read starts with a fresh font collection and an empty header/footer.
		FontCollection fontList = XmlFilterUtilities.createFontCollectionRecord();
		showDoc.setFontList(fontList);
		showDoc.setSlideHeaderFooter(new ShowHeaderFooter());
	}	
	
	DefaultPptxHandler getDefaultPptxHandler() {
		if (defaultPptxHandler == null) {
			defaultPptxHandler = new DefaultPptxHandler(this);
		}
		return defaultPptxHandler;
	}

	URI getPartName(String rId, URI relType, ST_ContentType contentType) {
		CT_Relationships relationships = getCurrentStreamRelationships();
		// Resolves a relationship id of the part on top of the parts stack; returns null when the
		// id is unknown or resolution throws, the latter being logged.
		CT_Relationship rel = relationships.getByID(rId);
		URI uri = null;
		if (rel != null) {
			try {
				uri = rel.toPartName(relationships);
			} catch (Exception e) {
				TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			}
		}
		return uri;
	}

	/**
	 * Gets the part name.
	 * 
	 * @param relType
	 *            relation type
	 * @param contentType
	 *            part's contentType
	 * 
	 * @return URI of stream
	 */
	URI getPartName(URI relType, ST_ContentType contentType) {
		URI uri = null;
		CT_Relationships relationships = getCurrentStreamRelationships();
		// Only a unique match is resolved: zero or several relationships of this type give null.
		CT_Relationship rels[] = relationships.getByType(relType);

		if (rels != null && rels.length == 1) {
			try {
				uri = rels[0].toPartName(relationships);
			} catch (Exception e) {
				TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			}
		}
		return uri;
	}

	void parsePart(String rId, URI relType, ST_ContentType contentType) {
		CT_Relationships rsplationships = getCurrentStreamRelationships();
		// The part is parsed only if the id exists and its type equals relType; every failure is
		// logged here and never reaches the caller.
		CT_Relationship rel = rsplationships.getByID(rId);
        try {
            if (rel != null && rel.getType().equals(relType)) {
                InputStream part = getPackageReader().getPartStreamByID(rsplationships, rId, relType, contentType);
                // The same relationship supplies the part URI, which is passed to parse with the
                // stream.
                URI partURI = rel.toPartName(rsplationships);
                
                if (ShowSystemProperties.DEBUG_XML) {
                    TFLog.info(TFLog.Category.SHOW, " start parse :: partName is " + partURI);
                }
                DefaultPptxHandler dph = getDefaultPptxHandler();
                dph.parse(part, partURI);
            }
        } catch (Exception e) {                
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
	}
	
	/**
	 * Parse the part.
	 * 
	 * @param relType
	 *            relation type
	 * @param contentType
	 *            part's contentType
	 */
	void parsePart(URI relType, ST_ContentType contentType) {
        CT_Relationships rsplationships = getCurrentStreamRelationships();
        // With nothing on the parts stack this call does nothing.
        if (rsplationships != null) {
            try {
                InputStream[] ins = getPackageReader().getPartStreamByType(rsplationships, relType, contentType);

                // A null stream array is silently skipped, while an empty one throws 1006, which
                // the catch below logs, so the caller never sees it.
                if (ins != null) {
                    if (ins.length > 0) {
                        // When several parts match, only the first stream is parsed, named after
                        // the first relationship of the type.
                        CT_Relationship[] rels = rsplationships.getByType(relType);
                        URI partName = rels[0].toPartName(rsplationships);
                        if (ShowSystemProperties.DEBUG_XML) {
                            TFLog.info(TFLog.Category.SHOW, " start parse :: partName is " + partName);
                        }
                        DefaultPptxHandler dph = getDefaultPptxHandler();
                        dph.parse(ins[0], partName);
                    } else {
                        throw new ShowFilterException(1006);
                    }
                }
            } catch (Exception e) {
				TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			}
        }
	}

	Stack<String> getTagContext() {
		return tagContext;
	}

	PackageReader getPackageReader() {
		return packageReader;
	}

	CT_Relationships getPackageRelationships() {
		return packageRelationships;
	}

	CT_Relationships getDocumentRelationships() {
		return presentationRelationships;
	}

	CT_CoreProperties getCoreProperties() {
		return coreProps;
	}

    CT_CustomProperties getCustomProperties() {
        return customProps;
    }

    CT_ExtendedProperties getExtendedProperties() {
		return appProps;
	}

	InputStream getThumbnail() {
		return thumbnail;
	}

	public ShowDocumentProperties getDocumentProperties() {
		return docProps;
	}

	private void setProperties() {
		// Each call replaces the previous properties object; core properties are copied first.
		docProps = new ShowDocumentProperties();
		docProps.setCategory(getCoreProperties().getCategory());
		docProps.setContentStatus(getCoreProperties().getContentStatus());
		docProps.setContentType(getCoreProperties().getContentType());
		// Dates are converted from GMT to local time by DateUtil; an unparseable date is logged
		// and left unset rather than failing the read.
		if (getCoreProperties().getCreated() != null) {
			try {
				docProps.setCreated(DateUtil.convertGMT2Locale(getCoreProperties().getCreated()));
			} catch (ParseException e) {
				TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			}
		}
		docProps.setCreator(getCoreProperties().getCreator());
		docProps.setDescription(getCoreProperties().getDescription());
		docProps.setIdentifier(getCoreProperties().getIdentifier());
		docProps.setKeywords(getCoreProperties().getKeywords());
		docProps.setLanguage(getCoreProperties().getLanguage());
		docProps.setLastModifiedBy(getCoreProperties().getLastModifiedBy());
		if (getCoreProperties().getLastPrinted() != null) {
			try {
				docProps.setLastPrinted(DateUtil.convertGMT2Locale(getCoreProperties().getLastPrinted()));
			} catch (ParseException e) {
				TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			}
		}
		if (getCoreProperties().getModified() != null) {
			try {
				docProps.setModified(DateUtil.convertGMT2Locale(getCoreProperties().getModified()));
			} catch (ParseException e) {
				TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			}
		}
		// Revision text is parsed as an int: "12" becomes 12, while "abc" throws
		// NumberFormatException, which is logged and leaves the revision unset.
		if (getCoreProperties().getRevision() != null) {
			try {
				docProps.setRevision(Integer.parseInt(getCoreProperties().getRevision()));
			} catch (Exception e) {
				TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			}
		}
		docProps.setSubject(getCoreProperties().getSubject());
		docProps.setTitle(getCoreProperties().getTitle());
		docProps.setVersion(getCoreProperties().getVersion());
		// Everything below comes from the optional extended properties, so without them only core
		// fields are filled.
		if (getExtendedProperties() == null) {
			return;
		}

		docProps.setApplication(getExtendedProperties().getApplication());
		docProps.setCharacters(getExtendedProperties().getCharacters());
		docProps.setCharactersWithSpaces(getExtendedProperties()
				.getCharactersWithSpaces());
		docProps.setCompany(getExtendedProperties().getCompany());
		docProps.setDocSecurity(getExtendedProperties().getDocSecurity());
		docProps.setHiddenSlides(getExtendedProperties().getHiddenSlides());
		docProps.setHyperlinkBase(getExtendedProperties().getHyperlinkBase());
		docProps.setLines(getExtendedProperties().getLines());
		docProps.setManager(getExtendedProperties().getManager());
		docProps.setMMClips(getExtendedProperties().getMmClips());
		docProps.setNotes(getExtendedProperties().getNotes());
		docProps.setPages(getExtendedProperties().getPages());
		docProps.setParagraphs(getExtendedProperties().getParagraphs());
		docProps.setPresentationFormat(getExtendedProperties()
				.getPresentationFormat());
		docProps.setSlides(getExtendedProperties().getSlides());
		docProps.setTemplate(getExtendedProperties().getTemplate());
		// The total time is stored as a BigInteger built from the extended property's value.
		docProps.setTotalTime(BigInteger.valueOf(getExtendedProperties()
				.getTotalTime()));
		docProps.setWords(getExtendedProperties().getWords());
	}

    IDrawingMLThemeCore makeTheme(URI docType, ST_ContentType docCT) {
        // The theme is keyed by the current part URI of the given relationship type, as reported
        // by the presentation handler.
        PresentationMLHandler pml = getDefaultPptxHandler().getPresentationMLHandler();
        URI currentPPTUri = pml.getCurrentPartNameURI(docType);

        IDrawingMLThemeCore theme = null;
        ShowDoc doc = pml.getShowDocument();
        theme = doc.getTheme(currentPPTUri);

        // A theme not yet in the document is parsed from the current part's relationship of that
        // type, then looked up again; it can still be null if that parse failed.
        if (theme == null) {
            // theme not loaded yet
            parsePart(docType, docCT);

            // Identity comparison with the constant; event 6 fires only when the theme just loaded
            // is the document's first, so a second theme (count 2) fires nothing.
            if (docType == PptxConstants.TYPE_THEME) {
                if (doc.getThemeCount() == 1) {
                    fireParserEvent(6);
                }
            }
            theme = doc.getTheme(currentPPTUri);
        }
        return theme;
    }

	public void setParserListeners(List<ShowParserListener> parserListeners) {
		this.parserListeners = parserListeners;
	}

	/**
	 * The maximum slide count is that of the extended properties once they have been read; a
	 * package whose optional extended properties give none counts the slides its presentation lists.
	 */
	private int getMaxSlideCount() {
		// Without either source the count is 0; for example appProps giving 0 slides while the
		// presentation lists 12 slide ids yields 12.
		int count = (appProps != null) ? appProps.getSlides() : 0;
		if (count == 0 && defaultPptxHandler != null) {
			count = defaultPptxHandler.getPresentationMLHandler().getSlideIdCount();
		}
		return count;
	}

	protected void fireParserEvent(int eventType) {
		// Document-level event; the max slide count is computed fresh for each event.
		ShowParserEvent evt = new ShowParserEvent(eventType, getShowDoc());
		evt.setMaxSlideCount(getMaxSlideCount());
		fireParserEvent(evt);
	}

	protected void fireParserEvent(int eventType, Slide slide, int idx) {
		// Slide-level event carrying the slide and its index.
		ShowParserEvent evt = new ShowParserEvent(eventType, slide, idx);
		evt.setMaxSlideCount(getMaxSlideCount());
		fireParserEvent(evt);
	}

	private void fireParserEvent(ShowParserEvent evt){
		if (parserListeners != null) {
			// The list's monitor is held for the whole dispatch, so code synchronizing on the same
			// list cannot change it mid-loop; the size is read once.
			synchronized (parserListeners) {
				int size = parserListeners.size();
				for (int i=0; i<size; i++) {
					ShowParserListener listener = parserListeners.get(i);
					switch(evt.getEventType()) {
					// Event type 3 goes to slideLoaded; every other type goes to parsePPT.
					case 3:
						listener.slideLoaded(evt);
						break;
					default:
						listener.parsePPT(evt);
					}
				}
			}
		}
	}

	public Stack<URI> getParts() {
		return parts;
	}

	public String getParentTag() {
		// Throws EmptyStackException when no tag is open.
		return tagContext.peek();
	}

	@Override
	public void close() {
		zipFile = null;
		packageReader = null;
		packageRelationships = null;
		presentationRelationships = null;	
		coreProps = null;
		appProps = null;
		customProps = null;
		thumbnail = null;
		showDoc = null;
		docProps = null;
		tagContext.clear();
		tagContext = null;
		parts.clear();
		parts = null;

		if (defaultPptxHandler != null) {
			defaultPptxHandler.close();
		}
		defaultPptxHandler = null;
	}

	@Override
    public IDrawingMLThemeCore parseRTTheme(ShowDoc prevShowDoc, int parentTBCount, boolean isThemeOverride) {
	    IDrawingMLThemeCore theme = null;
        // Parsing happens into a throwaway document; only the theme and its images are carried
        // over.
        showDoc = new ShowDoc();
        URI partName = null;
        try {
            ST_ContentType themeContentType;
            URI themeRelType;
            if (isThemeOverride) {
                themeContentType = PptxConstants.CONTENT_THEMEOVERRIDE;
                themeRelType = PptxConstants.TYPE_THEMEOVERRIDE;
            } else {
                themeContentType = PptxConstants.CONTENT_THEME;
                themeRelType = PptxConstants.TYPE_THEME;
            }
            tagContext = new Stack<String>();
            packageReader = new PackageReader(zipFile);
            packageRelationships = packageReader.getPackageRelationships();
            CT_Relationship[] rels = packageReader.getRelationshipByType(packageRelationships, PptxConstants.TYPE_DOCUMENT);
            URI partNamePres = rels[0].toPartName(packageRelationships);
            // The presentation part is pushed so that the theme relationship below is looked up
            // among its relationships.
            getParts().push(partNamePres);
            CT_Relationship[] h = getCurrentStreamRelationships().getByType(themeRelType);
            // The first theme (or theme override) relationship names the part, which is later used
            // to fetch the parsed theme.
            partName = h[0].toPartName(getCurrentStreamRelationships());            
            parsePart(themeRelType, themeContentType);
            getParts().pop();
            
            theme = showDoc.getTheme(partName);
            
            IBlipStore otherBlips = showDoc.getBlipStore();
            // Up to three images with blip ids 1 to 3 are copied into prevShowDoc, stopping at the
            // first missing one; with parentTBCount 5 and two images they are stored as 6 and 7
            // and the theme's indices 1 and 2 are remapped to them.
            for (int i=0; i<3; i++) {
                TFPicture image = otherBlips.getImage(i+1);
                if (image == null) {
                    break;
                }
                IImageHandler tgtBlips = prevShowDoc.getBlipStore();
                // parentTBCount is a parameter, so its increments are not visible to the caller.
                tgtBlips.addImage(++parentTBCount, image.getType(), image.getBinary(), 1);
                theme.convertImageIndex(i+1, parentTBCount);
            }    
        } catch (Exception e) {                
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            // Any failure makes the whole call return null.
            theme = null;
        }        
	    return theme;
	}

    @Override
    public Layout parseRTLayout(Master master) {
        Layout layout = null;

        // The layout is parsed into a throwaway document and returned on its own.
        showDoc = new ShowDoc();
        try {
            tagContext = new Stack<String>();
            packageReader = new PackageReader(zipFile);
            packageRelationships = packageReader.getPackageRelationships();            
            
            // The package must hold exactly one slide layout at its root; otherwise 1002 is
            // thrown, caught below, and null is returned.
            InputStream[] insContent = packageReader.getPartStreamByType(packageRelationships, PptxConstants.TYPE_SLIDELAYOUT, null);
            if (insContent == null || insContent.length != 1) {
                throw new ShowFilterException(1002);
            }
            
            CT_Relationship[] h = packageReader.getRelationshipByType(packageRelationships, PptxConstants.TYPE_SLIDELAYOUT);            
            URI partName = h[0].toPartName(packageRelationships);

            // The master goes in first so the layout has a master to parse against; fonts come
            // from the master's own document.
            showDoc.addSlide(master); // set dummy master for parsing

            FontCollection collection = master.getDocument().getFontList();
            showDoc.setFontList(collection);
            PresentationMLHandler pml = getDefaultPptxHandler().getPresentationMLHandler();
            // The current slide gets the master's id before parsing.
            pml.startMakeSlideList(1);
            pml.getCurrentSlide().setMasterId(master.getSlideId());
            showDoc.addSlide(pml.getCurrentSlide()); // set dummy layout

            DefaultPptxHandler dph = getDefaultPptxHandler();
            dph.parse(insContent[0], partName);
            // The result is the first layout collected in the throwaway document.
            layout = showDoc.getLayoutList().get(0);
        } catch (Exception e) {                
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            layout = null;
        }
        return layout;
    }
    
    @Override
    public void parseRTMasterStyle(Master destMaster) {
        // The master part is parsed straight into destMaster; failures are only logged.
        showDoc = new ShowDoc();
        try {
            tagContext = new Stack<String>();
            packageReader = new PackageReader(zipFile);
            packageRelationships = packageReader.getPackageRelationships();
            // Exactly one slide master at the package root is required, else 1002, which is logged
            // below.
            InputStream[] insContent = packageReader.getPartStreamByType(packageRelationships, PptxConstants.TYPE_SLIDEMASTER, null);
            if (insContent == null || insContent.length != 1) {
                throw new ShowFilterException(1002);
            }
            
            CT_Relationship[] h = packageReader.getRelationshipByType(packageRelationships, PptxConstants.TYPE_SLIDEMASTER);            
            URI partName = h[0].toPartName(packageRelationships);
            PresentationMLHandler pml = getDefaultPptxHandler().getPresentationMLHandler();
            pml.setCurrentSlide(destMaster);            
            // The master's slide id is saved here and written back after parsing, so parsing does
            // not leave a different id on it.
            int masterId = destMaster.getSlideId();
            showDoc.addSlide(destMaster); // set dummy master for parsing                        
            showDoc.setFontList(destMaster.getDocument().getFontList());
            DefaultPptxHandler dph = getDefaultPptxHandler();
            dph.parse(insContent[0], partName);
            destMaster.setSlideId(masterId);
            
            IImageHandler bc = showDoc.getImageBulletContainer();
            // Bullet images are copied under the same numeric keys into destMaster's document; a
            // non-numeric key throws, is logged, and stops the copy.
            for (Iterator<?> it = bc.getImageKeySet(); it.hasNext();) {
                Integer lKey = Integer.valueOf((String)it.next());
                TFPicture image = bc.getImage(lKey);
                if (image != null) {
                    destMaster.getDocument().getImageBulletContainer().addImage(lKey.intValue(), image.getType(), image.getBinary(), 1);
                }                    
            }
        } catch (Exception e) {                
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
    }
}
