/*
 * Builds a ShowDoc model from a binary presentation's persist directory. makeDocument initializes
 * the document, makeMasterList registers masters and layouts as unloaded objects tied to their
 * source records, and makeSlideList converts each slide and then loads every master and layout
 * still pending. Masters and layouts can also be loaded on demand through isLoadedSlideContainer,
 * parseEmptyMaster and parseEmptyLayout, which consult the pending maps shared by all these steps.
 * Embedded zip payloads inside records (themes, layouts, master styles) become model objects
 * through a RoundTripReader, and an inner SAX handler reads color-map XML. Several helpers strip
 * shape formats and text attributes that only repeat what the master or layout already supplies.
 */
package com.tf.show.filter.binary.im;

import com.tf.base.TFLog;
import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.ExtraColorScheme;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.LineFormat;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.filter.DFConverter;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLThemeUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.util.ColorSchemeUtil;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.io.CachedZipFile;
import com.tf.show.common.ShowModelResourceManager;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.filter.DefaultDocumentCreator;
import com.tf.show.filter.RoundTripFactory;
import com.tf.show.filter.RoundTripReader;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.tf.show.util.MemoryController;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowDocUtil;
import com.tf.show.util.ShowMemoryManager;
import com.tf.show.util.SlideFactory;
import com.tf.show.util.SlideLayoutUtil;
import com.tf.show.util.URIUtilities;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Three maps drive lazy loading. layoutSlideIdMap maps a layout container's persist id to its
 * Layout. notLoadedLayoutMap maps each unloaded Layout to its source, which is null (build a
 * default layout), a SlidePersistAtom (load a container) or an MAtom (parse an embedded zip).
 * notLoadedMasterMap maps each unloaded Master to its persist atom. Entries leave these maps once
 * loaded. progressValue counts the slides converted so far, and blipCount is the next free image
 * index, shared by every theme parse.
 */
public class PPTParser extends ShowParser {

	/** 최초에 파싱된 슬라이드 ID와 슬라이드 정보 */
	protected HashMap<Integer, Layout> layoutSlideIdMap = new HashMap<Integer, Layout>();
	
	/** 파싱의 성능을 위해 지연로딩할 레이아웃이 들어있는 리스트 */
	protected HashMap<Layout, MAtom> notLoadedLayoutMap = new HashMap<Layout, MAtom>();
	
	/** 파싱의 성능을 위해 지연로딩할 마스터가 들어있는 리스트 */
	protected HashMap<Master, SlidePersistAtom> notLoadedMasterMap = new HashMap<Master, SlidePersistAtom>();
	
	/** 지금까지 로딩된 슬라이드 수 */
	private int progressValue;
	
	/** 하나의 문서에서 blip의 경우 Index가 순차적으로 증가하기 때문에 이를 저장하기 위한 변수 */
	protected int blipCount = 0;
	
	// members
	protected PersistDirectory _pptDoc;
	/**
	 * The converters are created once in the constructor and shared by every parsing step;
	 * subclasses replace them by overriding the create methods.
	 */
	protected DocumentRecordConverter _documentConverter;
	protected TextRecordConverter _textConverter;
	protected ShapeRecordConverter _shapeConverter;
	protected DFConverter _drawingConverter;
	/**
	 * Passed to every CachedZipFile opened over an embedded payload.
	 */
	private DocumentSession documentSession; 
	
	/**
	 * The fields must be assigned before createConverter runs, because createTextConverter reads
	 * _pptDoc and _showDoc, and the document and shape converters receive this parser.
	 */
	public PPTParser(PersistDirectory pptDoc, ShowDoc doc, DocumentSession documentSession) {
	    super(doc);
	    
		_pptDoc = pptDoc;
		this.documentSession = documentSession;
		
		fireParserEvent(0);
		
		// initialize default member
		createConverter();
	}

	protected void createConverter() {
		_documentConverter = createDocumentConverter();
		_textConverter = createTextConverter();
		_shapeConverter = createShapeConverter();
		_drawingConverter = createDrawingConverter();
	}
	
	protected DocumentRecordConverter createDocumentConverter() {
		return new DocumentRecordConverter(this);
	}
	
	protected TextRecordConverter createTextConverter() {
		return new TextRecordConverter(_showDoc, _pptDoc);
	}
	
	protected ShapeRecordConverter createShapeConverter() {
		return new ShapeRecordConverter(this);
	}
	
	protected DFConverter createDrawingConverter() {
		return new ShowDFConverter(getShapeConverter());
	}
	
	public DocumentRecordConverter getDocumentConverter() {
		return _documentConverter;
	}
	
	public TextRecordConverter getTextConverter() {
		return _textConverter;
	}
	
	public ShapeRecordConverter getShapeConverter() {
		return _shapeConverter;
	}
	
	public DFConverter getDrawingConverter() {
		return _drawingConverter;
	}
	
	/**
	 * Returns the live map rather than a copy, so callers see the layouts that makeMasterList
	 * registers.
	 */
	public Map<Integer, Layout> getLayoutIdMap() {
		return layoutSlideIdMap;
	}
	
	public DocumentSession getDocumentSession() {
		return documentSession;
	}
	
	public PersistDirectory getPersistDirectory() {
		return _pptDoc;
	}
	// methods
	
	/**
	 * 1. initDocument
	 * 2. create document model
	 * 
	 */
	public void makeDocument() {
		// blipCount is read after initDocument. makeTheme passes it to each theme parse and then
		// advances it, so images from themes are numbered after those the document already uses.
		getDocumentConverter().initDocument(_showDoc, _pptDoc);
		blipCount = _pptDoc.getDocument().getBlipCount();
		
		fireParserEvent(1);
	}

	/**
	 * The pptDoc argument is not read; the container comes from the _pptDoc field. An IOException
	 * is logged and rethrown as ShowFilterException code 1006, so callers handle a single
	 * exception type.
	 */
	protected MContainer createMasterContainer(PersistDirectory pptDoc, SlidePersistAtom sa) throws ShowFilterException {
		try {
			return _pptDoc.createContainer(sa);
		} catch (IOException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			throw new ShowFilterException( 1006, 
			    e );
		}
	}
	
	public void makeMasterList() throws ShowFilterException {
		// Pass one walks the master list and creates Master and Layout objects without loading
		// their content; pass two appends the layouts to the document in a fixed order. Only
		// children of record type 1011, which are cast to SlidePersistAtom, are considered.
		SlideListWithText master = _pptDoc.getDocument().getMasterList();
		int masterCount = master.getChildCount();
		MRecord[] childs = master.getChildren();
		
		HashMap<Integer, Master> masterIdMap = new HashMap<Integer, Master>();
		HashMap<String, Layout> layoutIdMap = new HashMap<String, Layout>();
		for(int i = 0; i < masterCount; i++) {
			if(childs[i].getRecordType() == 1011) {
				MContainer mc = createMasterContainer(_pptDoc, (SlidePersistAtom)childs[i]);
				// A null container is skipped, so no model object is created for that entry.
				if(mc == null) {
					continue;
				}
				// A MainMaster holding a 1053 record is treated as a layout that names its master;
				// a MainMaster without one is a master in its own right. Any other container takes
				// the title path, which binds to the most recently added master, so the result
				// depends on list order.
				if(mc instanceof MainMaster) {
					MRecord mr = mc.searchRecord(1053);
					if(mr != null) {
						parseLayoutIdList(mc, (MAtom)mr, masterIdMap, layoutIdMap, (SlidePersistAtom)childs[i]);	
					} else {
						parseMasterIdList(mc, masterIdMap, layoutIdMap, (SlidePersistAtom)childs[i]);
					}
				} else {// if TitleMaster
					parseTitleLayoutIdList(mc, layoutIdMap, (SlidePersistAtom)childs[i]);
				}
			}
		}
		
		// Insertion sort of keys of the form masterKey_layoutKey: first by the master's position
		// in the document, then by layout number compared as integers. Example: with master key 1
		// at index 0 and key 2 at index 1, keys 2_1, 1_3, 1_1 end up as 1_1, 1_3, 2_1. HashMap
		// iteration order is undefined, so this sort is what makes the layout order stable.
		Set<String> keySet = layoutIdMap.keySet();
		ArrayList<String> list = new ArrayList<String>();
		for(String key : keySet) {
			String[] keys = key.split("_");
			int masterIndex = _showDoc.getSlide(masterIdMap.get(Integer.valueOf(keys[0])));
			int layoutSlideId = Integer.valueOf(keys[1]);
			
			int addIndex = 0;
			for(int i = 0; i < list.size(); i++) {
				String comKey = list.get(i);
				String[] comKeys = comKey.split("_");
				int comMasterIndex = _showDoc.getSlide(masterIdMap.get(Integer.valueOf(comKeys[0])));
				int comLayoutSlideId = Integer.valueOf(comKeys[1]);
				if(masterIndex < comMasterIndex) {
					break;
				} else if(masterIndex == comMasterIndex && layoutSlideId < comLayoutSlideId) {
					break;
				}
				addIndex++;
			}
			list.add(addIndex, key);
		}
		// Layouts are appended after every master added in pass one, still unloaded;
		// parseEmptyLayout later fills them where they stand or replaces them at the same
		// position.
		Iterator<String> iterator = list.iterator();
		while(iterator.hasNext()) {
			String key = iterator.next();
			Layout layout = layoutIdMap.get(key);
			_showDoc.addSlide(layout);
		}
	}

	protected void parseMasterIdList(MContainer mc, HashMap<Integer, Master> masterIdMap,
			HashMap<String, Layout> layoutIdMap, SlidePersistAtom childs) {
		// The master keeps its container id as slide id and is queued in notLoadedMasterMap, so
		// its content is only read when parseEmptyMaster runs.
		Master master = new Master(_showDoc);
		master.setSlideId(((PContainer)mc).getId());
		_showDoc.addSlide(master);
		notLoadedMasterMap.put(master, childs);
		
		// With a 1052 record, the value read by readSInt4 is the master key. Each 1054 child atom,
		// keyed by its header instance, becomes a layout under key z_instance whose source is a
		// cloned atom, which parseEmptyLayout later parses through makeZipLayout.
		MRecord masterIdRecord = mc.searchRecord(1052);
		if(masterIdRecord != null) {
			int z = ((MAtom)masterIdRecord).readSInt4();
			masterIdMap.put(z, master);
			HashMap<Integer, MAtom> layoutMap = makeLayouts(mc, master);
			Set<Integer> set = layoutMap.keySet();
			for(Integer key : set) {
				Layout layout = new Layout(_showDoc);
				layout.setMasterId(master.getSlideId());
				layout.setSlideId(0);
				layoutIdMap.put(z + "_" + key, layout);
				notLoadedLayoutMap.put(layout, layoutMap.get(key));
			}
		} else {
			// Without a 1052 record, the key is the master's 1-based position in the master list,
			// and eleven layouts are made for SlideLayoutType indices 0 to 10 under keys index_1
			// to index_11. Their null source tells parseEmptyLayout to build a default layout of
			// that type. Example: the second master gets keys 2_1 to 2_11.
			int index = _showDoc.getMasterList().indexOf(master) + 1;
			masterIdMap.put(index, master);
			int j = 1;
			for(int i = 0; i < 11; i++, j++) {
				Layout layout = new Layout(_showDoc);
				layout.setSlideLayoutType(SlideLayoutType.fromIndex(i));
				layout.setMasterId(master.getSlideId());
				layout.setSlideId(0);
				layoutIdMap.put(index + "_" + j, layout);
				notLoadedLayoutMap.put(layout, null);
			}
		}
	}

	protected void parseLayoutIdList(MContainer mc, MAtom atom, HashMap<Integer, Master> masterIdMap,
			HashMap<String, Layout> layoutIdMap, SlidePersistAtom childs) {
		// The layout is queued with its persist atom, so parseEmptyLayout loads the whole
		// container, and it is also registered in layoutSlideIdMap under the container id. The
		// atom's value is the key of its master, which has to match a key stored by
		// parseMasterIdList for an earlier entry in the list.
		Layout layout = new Layout(_showDoc);
		notLoadedLayoutMap.put(layout, childs);
		layoutSlideIdMap.put(((PContainer)mc).getId(), layout);
		layout.setSlideId(0);
		int masterId = atom.readSInt4();
		Master master = masterIdMap.get(masterId);
		if(master == null) {
			// layout이 마스터 리스트에 없는 마스터를 가리키는 경우, default master를 생성해서 넣어준다.
			master = DefaultDocumentCreator.createDefaultMaster(_showDoc);
			master.setSlideId(0);
			
			// The fallback master gets a default theme under its own theme URI and styles read
			// from this layout container. It is flagged through setPreseved(true), given fresh ids
			// and stored under the missing key, so later layouts naming that key share it.
			IDrawingMLTheme theme = (IDrawingMLTheme)DefaultDocumentCreator.createDefaultTheme();
			theme.setName(ShowDocUtil.getCustomThemeName(_showDoc));
			URI ns_themeURI = URIUtilities.getThemeURI(master);
			_showDoc.addTheme(ns_themeURI, theme);
			master.setThemeKey(ns_themeURI);
		    
		    makeMasterStyle(mc, master);
			
			master.setPreseved(true);
			master.updateIDs();
			
		    _showDoc.addSlide(master);
			masterIdMap.put(masterId, master);
		}
		layout.setMasterId(master.getSlideId());
		// The layout key is masterKey_instance, with the instance taken from the header of this
		// container's 1054 atom, so a layout container sorts next to the layouts of the same
		// master.
		layoutIdMap.put(masterId + "_" + 
			((MAtom)mc.searchRecord(1054)).getHeader().getInstance(), layout);
	}

	protected void parseTitleLayoutIdList(MContainer mc, HashMap<String, Layout> layoutIdMap, SlidePersistAtom childs) {
		// Binds the title layout to the last master in the document and takes over key count_1,
		// where count is the current master count; any layout previously stored under that key is
		// dropped from the pending map and the key map, so it is never loaded. At least one master
		// must already be in the document, since get(count - 1) indexes the master list. Example:
		// with two masters the key is 2_1, the first default layout of the second master when that
		// master used position-based keys.
		Layout layout = new Layout(_showDoc);
		notLoadedLayoutMap.put(layout, childs);
		layoutSlideIdMap.put(((PContainer)mc).getId(), layout);
		layout.setSlideId(0);
		layout.setSlideLayoutType(SlideLayoutType.TITLE);
		int count = _showDoc.getMasterCount();
		String key = count + "_" + String.valueOf(1);
		layout.setMasterId(_showDoc.getMasterList().get(count - 1).getSlideId());
		Layout sameMapping = layoutIdMap.get(key);
		notLoadedLayoutMap.remove(sameMapping);
		layoutIdMap.remove(key);
		layoutIdMap.put(key, layout);
	}
	
	protected void fillMasterContent(Master master, MContainer mc) {
		// The color map is set first because makeTheme's fallback reads master.getColorMap() to
		// place the scheme colors; a null result from makeColorMap, which means a parse failure,
		// is replaced by the default map.
		ColorMap ns_colorMap = makeColorMap(mc);
		master.setColorMap(ns_colorMap == null ? ColorSchemeUtil.makeDefaultColorMap() : ns_colorMap);
		
		// A non-null master with isSlide false lets makeTheme fall back to a default theme built
		// from the binary color schemes when no theme is parsed from the container.
		IDrawingMLThemeCore theme = makeTheme(mc, master, false);
		URI ns_themeURI = URIUtilities.getThemeURI(master);
		_showDoc.addTheme(ns_themeURI, theme);
		master.setThemeKey(ns_themeURI);
	    
	    makeMasterStyle(mc, master);
	    
	    // Shapes are converted after the master styles are read; resolve parents and field text
	    // are handled last, once the shapes exist.
	    _documentConverter.initSlide(_showDoc, master, _pptDoc, mc);
	    
		SlideLayoutUtil.setResolveParent(master);
		
		TextDocumentUtilities.replaceFieldText(_showDoc, master);
	}

	protected void fillLayoutContent(Layout targetLayout, MContainer sourceLayoutContainer) {
		// The container is converted into the target layout directly. Then every 1054 atom in the
		// same container is parsed into a layout, and the one whose instance matches this
		// container's own 1054 atom supplies the type, flags, name, color map, header/footer
		// settings and extra shapes.
		_documentConverter.initSlide(_showDoc, targetLayout, _pptDoc, sourceLayoutContainer);
		Master master = _showDoc.getMaster(targetLayout);
		MAtom matom = (MAtom)sourceLayoutContainer.searchRecord(1054);
		int instance = matom.getHeader().getInstance();
		HashMap<Integer, Layout> layouts =  makeLayoutsForCompositeMaster(sourceLayoutContainer, master);
		Layout sourceLayout = layouts.get(instance);
		targetLayout.setSlideLayoutType(sourceLayout.getSlideLayoutType());
		targetLayout.setUseMasterScheme(sourceLayout.useMasterScheme());
		targetLayout.setUseMasterObject(sourceLayout.useMasterObject());
		targetLayout.setName(sourceLayout.getName());
		// The color map and header/footer settings are copied only when the parsed layout defines
		// its own; otherwise the target keeps what initSlide gave it.
		if(sourceLayout.getOwnColorMap() != null) {
			targetLayout.setColorMap(sourceLayout.getOwnColorMap());
		}
		if(sourceLayout.getSelfSlideHeaderFooter() != null) {
			targetLayout.setSlideHeadersFooters(sourceLayout.getSelfSlideHeaderFooter());
		}
		IShapeList swapList = sourceLayout.getShapeList();
		IShapeList shapes = targetLayout.getShapeList();
		// removeMasterShape runs before the parsed shapes are added, so it compares only shapes
		// converted from the binary container. The first placeholders of types 1 and 2 are then
		// removed, and header/footer placeholders of the parsed layout are skipped, so
		// header/footer placeholders in the result come from the binary conversion.
		removeMasterShape(targetLayout);
		IShape dateShape = PlaceholderUtil.findFirstPlaceholderShape(targetLayout, 1);
		if(dateShape != null) {
			shapes.remove(dateShape);
		}
		IShape footerShape = PlaceholderUtil.findFirstPlaceholderShape(targetLayout, 2);
		if(footerShape != null) {
			shapes.remove(footerShape);
		}
		for(int i = 0; i < swapList.size(); i++) {
			IShape shape = swapList.get(i);
			if(!PlaceholderUtil.isHeaderFooterPlaceholder(shape)) {
				shapes.add(shape);
			}
		}
		
		// Once resolve parents point at the master, header/footer placeholders drop the format
		// values and text attributes that repeat the master's, so they keep inheriting from it.
		SlideLayoutUtil.setResolveParent(targetLayout, master);
		for(int i = 0; i < shapes.size(); i++) {
			IShape resolvedShape = shapes.get(i);
			if(PlaceholderUtil.isHeaderFooterPlaceholder(resolvedShape)) {
				IShape masterShape = PlaceholderUtil.findPlaceholderShape(master, PlaceholderUtil.getPlaceholderType(resolvedShape));
				if(masterShape != null) {
					removeFormatValue(resolvedShape, masterShape);
				}

				removeSameAttribute(resolvedShape, null, master);
			}
		}
		TextDocumentUtilities.replaceFieldText(_showDoc, targetLayout);
	}
	
	protected Layout fillDefaultLayoutContent(Layout targetLayout) {
		// Returns a new layout rather than filling the target; parseEmptyLayout swaps it into the
		// target's position. For SECTION_HEADER, FontColorIndex is removed from all nine BODY
		// levels of the type 2 placeholder's text document.
		SlideLayoutType type = targetLayout.getSlideLayoutType();
		Layout layout = DefaultDocumentCreator.createLayout(type, _showDoc.getMaster(targetLayout));
		if(layout.getSlideLayoutType() == SlideLayoutType.SECTION_HEADER) {
		    DefaultStyledDocument dsd = TextDocumentUtilities.getTextDoc(
		            PlaceholderUtil.findFirstPlaceholderShape(layout, 2));
		    ArrayList<Object> attrs = new ArrayList<Object>();
		    attrs.add(ShowStyleConstants.FontColorIndex);
		    removeAttribute(dsd, MasterStyleTextType.BODY, attrs);
		}
		
		IShapeList shapes = layout.getShapeList();
		for(int i = 0;i < shapes.size(); i++) {
			IShape shape = shapes.get(i);
			if(PlaceholderUtil.isPlaceholder(shape)) {
				DefaultStyledDocument dsd = TextDocumentUtilities.getTextDoc(shape);
				int phType = PlaceholderUtil.getPlaceholderType(shape);
				MasterStyleTextType dstType = null;
				MasterStyleTextType mstType = null;
				int level = 0;
				// Placeholder type 7 takes one level of the master's BINARY_CENTERTITLE style in
				// place of TITLE, and type 8 takes nine levels of BINARY_CENTERBODY in place of
				// BODY; for other types level stays 0 and the loop below does nothing.
				if(phType == 7) {
				    dstType = MasterStyleTextType.BINARY_CENTERTITLE;
				    mstType = MasterStyleTextType.TITLE;
				    level = 1;
				} else if(phType == 8) {
					dstType = MasterStyleTextType.BINARY_CENTERBODY;
					mstType = MasterStyleTextType.BODY;
					level = 9;
				}
				if(dstType != null) {
					Master master = _showDoc.getMaster(layout);
					for(int lv = 0; lv < level; lv++) {
						Style masterStyle = master.getMasterTextStyle(dstType, lv);
						Style documentStyle = dsd.getMasterTextStyle(mstType, lv);
						if(documentStyle != null) {
							// removeAttributes(documentStyle) empties the style by removing its
							// own entries, so afterwards it holds only what copyAttribute brings
							// from the master style rather than a merge with the old values.
							documentStyle.removeAttributes(documentStyle);
							TextDocumentUtilities.copyAttribute(documentStyle, masterStyle);
						}
					}
				}
			}
		}
		
		return layout;
	}
	
	protected void fillTitleLayoutContent(Layout layout, MContainer mc) {
		// Unlike fillLayoutContent, the target is filled where it stands from the container, and a
		// default title layout for the same master is the style source for placeholders other than
		// types 7 and 8.
		Master master = _showDoc.getMaster(layout);
		Layout masterDep = DefaultDocumentCreator.createTitleLayout(master);
		_documentConverter.initSlide(_showDoc, layout, _pptDoc, mc);
		layout.setSlideLayoutType(SlideLayoutType.TITLE);
		layout.setName(ShowModelResourceManager.getString("IDS_NAME_TITLE_SLIDE_LAYOUT"));

		IShapeList shapes = layout.getShapeList();
		for(int i = 0; i < shapes.size(); i++) {
			IShape shape = shapes.get(i);
			if(PlaceholderUtil.isPlaceholder(shape)){
				DefaultStyledDocument dsd = TextDocumentUtilities.getTextDoc(shape);
				int phType = PlaceholderUtil.getPlaceholderType(shape);
				MasterStyleTextType dstType = null;
				MasterStyleTextType mstType = null;
				int level = 0;
				if(phType == 7) {
				    dstType = MasterStyleTextType.BINARY_CENTERTITLE;
				    mstType = MasterStyleTextType.TITLE;
				    level = 1;
				} else if(phType == 8) {
					dstType = MasterStyleTextType.BINARY_CENTERBODY;
					mstType = MasterStyleTextType.BODY;
					level = 9;
				}
				if(dstType != null) {
				    for(int lv = 0; lv < level; lv++) {
						Style masterStyle = master.getMasterTextStyle(dstType, lv);
						// addMasterTextStyle creates this level's style in the shape's document
						// from the master's TITLE or BODY style of the same level; it is then
						// cleared and refilled from the BINARY_CENTER style.
						Style documentStyle = dsd.addMasterTextStyle(mstType, lv, master.getMasterTextStyle(mstType, lv));
						documentStyle.removeAttributes(documentStyle);
						TextDocumentUtilities.copyAttribute(documentStyle, masterStyle);
					}
				} else {
				    // Other placeholders take their style context from the matching placeholder of
				    // the default title layout; when there is none, only the resolver style below
				    // is set.
				    dstType = MasterStyleTextType.getMasterTextStyleType(phType);
				    IShape src = PlaceholderUtil.findFirstPlaceholderShape(masterDep, phType);
				    if(src != null) {
				        DefaultStyledDocument srcDsd = TextDocumentUtilities.getTextDoc(src);
				        srcDsd.copyStyleContext(dsd);
				        TextDocumentUtilities.setResolver(dsd, master, _showDoc, phType);
				    }
				}
				// Runs for every placeholder; for types 7 and 8 dstType is the BINARY_CENTER type
				// chosen above.
				dsd.setResolverStyle(dstType, dsd, _showDoc);
			}
		}

		SlideLayoutUtil.setResolveParent(layout, master);

		for(int i = 0; i < shapes.size(); i++) {
			IShape resolvedShape = shapes.get(i);
			if(PlaceholderUtil.isHeaderFooterPlaceholder(resolvedShape)) {
				IShape masterShape = PlaceholderUtil.findPlaceholderShape(master, PlaceholderUtil.getPlaceholderType(resolvedShape));
				if(masterShape != null) {
					removeFormatValue(resolvedShape, masterShape);
				}

				removeSameAttribute(resolvedShape, null, master);
			}
		}
		
	    // background setting
		IShape srcShape = layout.getBackground();
		// The layout uses the master background only when both fills compare equal; otherwise the
		// flag keeps the value initSlide left.
		IShape backShape = master.getBackground();
		FillFormat srcFill = srcShape.getFillFormat();
		FillFormat backFill = backShape.getFillFormat();
		if(srcFill.equals(backFill)) {
			layout.setUseMasterBackground(true);
		}
		
		// object setting
		layout.setUseMasterObject(true);
		// useMasterObject stays true only when every master shape is a placeholder. Example: a
		// master with two placeholders and one other shape gives false.
		IShapeList masterShapes = master.getShapeList();
		for(int i = 0; i < masterShapes.size(); i++) {
			IShape shape = masterShapes.get(i);
			if(!PlaceholderUtil.isPlaceholder(shape)) {
				layout.setUseMasterObject(false);
				break;
			}
		}
		
		return;
	}

   /**
 	 * Initialize slides with its text and insert into this model.
	 * @throws ShowFilterException if a exception occurred in parsing slide list.
 	 */
 	public void makeSlideList() throws ShowFilterException {
 	    // success is cleared only when memory runs short, so when another exception is rethrown
 	    // the finally block still fires event 4.
 	    boolean success = true;
        try {
            progressValue = 0;
            int slideCount = _pptDoc.getDocument().getSlideCount();
            SlideListWithText slide = _pptDoc.getDocument().getSlideList();
            ShowMemoryManager mmInstance = ShowMemoryManager.getInstance();
            
            // The controller is registered with the memory manager only while the slide loop runs
            // and removed afterwards; when there is no manager, no memory checks are made.
            MemoryController mc = new MemoryController() {
                @Override
                public void releaseMemory() {
                }
            };
            if (mmInstance != null) {
                mmInstance.addMemoryController(mc);
            }
            
            for(int slideNumber = 0; slideNumber < slideCount; slideNumber++) {
                // Checked before each slide: when memory is short, event 8 fires and the loop
                // stops, so the remaining slides, the handout master and the pending masters and
                // layouts are not loaded.
                if(mmInstance != null && !mmInstance.isEnoughParsingMemory()) {
                    fireParserEvent(8);
                    success = false;
                    break;
                }
                try{
                    ArrayList<?> _records = slide.getSlide(slideNumber);
                    SlidePersistAtom sa = slide.getPersistAtom(slideNumber);
                    // Records, persist atom and container all come from the same slide index; the
                    // slide is added before its field text is replaced and event 3 reports it with
                    // that index.
                    MContainer mc2 = _pptDoc.createContainer(sa, 1006);
                    Slide slideModel = createSlide(sa.slideId, _records, mc2);
                    _showDoc.addSlide(slideModel);
                    TextDocumentUtilities.replaceFieldText(_showDoc, slideModel);
                    fireParserEvent(3, slideModel, slideNumber);
                    progressValue++;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    fireParserEvent(8);
                    success = false;
                    break;
                }
            }
            if(mmInstance != null) {
                mmInstance.removeMemoryController(mc);
            }
            // Pending masters and layouts are loaded only after all slides, and only when no
            // memory stop happened.
            if(success) {
                makeHandoutMaster();
                parseAllEmptySlideContainer();
                fireParserEvent(2);
            }
        } catch (Exception e) {
            // Any other exception is logged and rethrown as ShowFilterException code 1006.
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            throw new ShowFilterException( 
                1006, e );
        } finally {
            if(success) {
                fireParserEvent(4);
            }
        }
	}   
	
	/**
	 * 받아온 SVUnknownRecord 와 PersistAtom으로 새로운 {@link Slide} 모델을 하나 생성하여 반환한다.
	 */
	protected Slide createSlide(int slideId, ArrayList<?> _records, MContainer mc) {
		// Conversion runs text first, then shapes, then notes. If any step throws a
		// RuntimeException, the partial slide is dropped and an empty slide on the default layout
		// is used instead, so one bad slide does not abort the document.
		Slide slideModel = new Slide(_showDoc);
		try {
			_documentConverter.createSlideText(slideId, _records, _showDoc, _pptDoc);
			_documentConverter.initSlide(_showDoc, slideModel, _pptDoc, mc);
			_documentConverter.initNotes(slideModel, mc, _pptDoc);
		} catch(RuntimeException e) {
			TFLog.warn(TFLog.Category.SHOW, "Failed to load slide(id=" + slideId + "). Empty " +
				"slide will be placed instead." );
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			
			slideModel = SlideFactory.createSlide(_showDoc, _showDoc.getDefaultLayout());
		}				
		// Resolve parents must be in place before processBinarySlideImport, which compares
		// placeholder values with shape.getResolveParent().
		SlideLayoutUtil.setResolveParent(slideModel, _showDoc.getLayout(slideModel), false);

		processBinarySlideImport(_showDoc, slideModel);
		
		// The tree is flattened, so shapes inside groups are visited too. A type 75 shape is
		// converted only when the larger of its fill and blip image indices is below 1; example:
		// fill index 0 and blip index -1 give 0, so it becomes type 1. A missing fill or line
		// format is set to unfilled or unstroked.
		IShapeList shapes = DrawingUtil.treeToLinearList(slideModel.getShapeList());
		for(int i = 0; i < shapes.size(); i++) {
			IShape shape = shapes.get(i);
			if(shape.getShapeType() == 75) {
				int img = Math.max(shape.getFillFormat().getImageIndex(), 
								   shape.getBlipFormat().getImageIndex());
				if(img < 1) {
					// 이미지가 없는 그림 도형은 채우기와 선이 없는 일반 도형으로 바꾼다.
					shape.setShapeType(1);
					if(!shape.isDefined(IShape.FILL_FORMAT)) {
						FillFormat fill = new FillFormat();
						fill.setFilled(false);
						shape.setFillFormat(fill);
					}
					if(!shape.isDefined(IShape.LINE_FORMAT)) {
						LineFormat line = new LineFormat();
						line.setStroked(false);
						shape.setLineFormat(line);
					}
				}
			}

			// Tables, media, groups and type 75 shapes keep no placeholder property, and when the
			// placeholder type is not an object placeholder type their resolve parent is cleared
			// too, so they stop inheriting. Object placeholders that are not text placeholders
			// lose their client text box.
			if(shape instanceof ShowTableShape || shape instanceof ShowMediaShape || shape instanceof GroupShape 
					|| shape.getShapeType() == 75) {
				ShowClientData cd = (ShowClientData)shape.getClientData();
				if(cd != null) {
					PlaceholderProperty pp = cd.getPlaceholderProperty();
					if(pp != null) {
						int type = pp.getType();
						if(!PlaceholderUtil.isObjectPlaceholderType(type)) { 
							shape.setResolveParent(null);
						}
						cd.setPlaceholderProperty(null);
					}
				}
			} else if(PlaceholderUtil.isObjectPlaceholder(shape) 
			        && !PlaceholderUtil.isTextPlaceholder(shape)
					&& shape.isDefined(IShape.CLIENT_TEXTBOX)) {
              shape.remove(IShape.CLIENT_TEXTBOX);
		  }
		}

		// Table styles are applied to the flattened list, so tables inside groups are included.
		TableStyleHandler.applyMasterStyleToDoc(ShowDocUtil.getMaster(_showDoc, slideModel), shapes);
		// A slide that does not use the master scheme gets its own color map from a 1039 atom, and
		// either a parsed theme from a 1038 atom or, without one, a theme built from the 2032
		// color scheme atom.
		if(!slideModel.useMasterScheme()) {
			// color schemes
	 		MAtom colorMapMatom = (MAtom) mc.searchRecord(1039);
	 		if(colorMapMatom != null) {
	 			slideModel.setColorMap(makeColorMap(mc));
	 		}

			// theme
	 		MAtom themeMatom = (MAtom) mc.searchRecord(1038);
	 		if(themeMatom != null) {
		 		// master is null here, so makeTheme returns null after a failed parse instead of a
		 		// default theme, and the slide keeps its earlier scheme settings.
		 		IDrawingMLThemeCore theme = makeTheme(mc, null, true);
		 		if(theme != null) {
		 			URI ns_themeURI = URIUtilities.getThemeURI(slideModel);
		 			_showDoc.addTheme(ns_themeURI, theme);
		 			slideModel.setThemeKey(ns_themeURI);
		 			slideModel.setUseMasterScheme(false);
		 		}
	 		} else {
				// This branch sets the binary default color map, replacing any map set from the
				// 1039 atom above. The first four scheme slots read the atom at another key's
				// index (dk1 at bg2's, lt1 at tx1's, dk2 at bg1's, lt2 at tx2's); accents 1 and 2
				// and both link colors use their own indices, and accents 3 to 6 come from the
				// master's scheme.
				DrawingMLThemeCore theme = new DrawingMLThemeCore();
				URI ns_themeURI = URIUtilities.getThemeURI(slideModel);
				slideModel.setThemeKey(ns_themeURI);
				slideModel.setColorMap(ColorSchemeUtil.makeDefaultBinaryColorMap());
				
				ColorSchemeAtom atom = (ColorSchemeAtom)mc.searchRecord(2032);

				Master master = ShowDocUtil.getMaster(_showDoc, slideModel);
				ColorScheme masterScheme = master.getColorScheme();
				ColorScheme scheme = new ColorScheme();
				
				scheme.set(ColorSchemeKey.dk1, atom.getColor(ColorSchemeKey.bg2.getIndex()));
				scheme.set(ColorSchemeKey.lt1, atom.getColor(ColorSchemeKey.tx1.getIndex()));
				scheme.set(ColorSchemeKey.dk2, atom.getColor(ColorSchemeKey.bg1.getIndex()));
				scheme.set(ColorSchemeKey.lt2, atom.getColor(ColorSchemeKey.tx2.getIndex()));
				scheme.set(ColorSchemeKey.accent1, atom.getColor(ColorSchemeKey.accent1.getIndex()));
				scheme.set(ColorSchemeKey.accent2, atom.getColor(ColorSchemeKey.accent2.getIndex()));
				scheme.set(ColorSchemeKey.accent3, masterScheme.getMSOColor(ColorSchemeKey.accent3));
				scheme.set(ColorSchemeKey.accent4, masterScheme.getMSOColor(ColorSchemeKey.accent4));
				scheme.set(ColorSchemeKey.accent5, masterScheme.getMSOColor(ColorSchemeKey.accent5));
				scheme.set(ColorSchemeKey.accent6, masterScheme.getMSOColor(ColorSchemeKey.accent6));
				scheme.set(ColorSchemeKey.hlink, atom.getColor(ColorSchemeKey.hlink.getIndex()));
				scheme.set(ColorSchemeKey.folHlink, atom.getColor(ColorSchemeKey.folHlink.getIndex()));

				theme.setColorScheme(scheme);
				_showDoc.addTheme(ns_themeURI, theme);
			}
		}
		return slideModel;
	}

	public int getMin() {
		return 0;
	}

	/**
	 * getMin, getMax and getValue report progress as slides converted out of the slide count;
	 * getMax is 0 while there is no persist directory.
	 */
	public int getMax() {
		return (_pptDoc != null) ? _pptDoc.getDocument().getSlideCount() : 0;
	}

	public int getValue() {
		return progressValue;
	}

	public boolean isAsynchronous() {
		return true;
	}
	
	@Override
	protected int getSlideCount() {
		return _pptDoc.getDocument().getSlideCount();
	}

	/**
	 * A missing or unreadable handout master is logged and skipped; it never stops parsing.
	 */
	private void makeHandoutMaster() {
		MContainer cont = null;
		try {
			cont = _pptDoc.getHandoutMaster();
		} catch (IOException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}
		if(cont != null) {
			_showDoc.addHandout(cont);
		}
	}
	
	/**
	 * Rewrites hyperlinks whose URI starts with the slide-link prefix followed by '*' so they
	 * point at a slide id. The text after the '*' is first matched against the full text of each
	 * slide's first type 1 placeholder; failing that, the text after its first space is read as a
	 * 1-based slide number that defaults to 1. Example: text "Slide 3" with no matching title
	 * targets getSlide(2).
	 */
	public void checkExObjList(){
		IntegerIdentityMap<ExternalObject> extObjList = _showDoc.getExternalObjectMap();
		for(Integer i : extObjList.sortedIDList()) {
			ExternalObject exObj = extObjList.get(i);
			if(exObj instanceof ExternalHyperlinkObject) {
				CTHyperlink hlnk = ((ExternalHyperlinkObject)exObj).getHyperlink();
				Object addInfo = hlnk.getCustomObject();
				if(addInfo instanceof URI) {
					String uriStr = ((URI)hlnk.getCustomObject()).toString();
					String URIPrefix = "presentation://slide?id=";
					if(uriStr.startsWith(URIPrefix + "*")) {
						// The prefix holds no '*', so indexOf finds the marker right after it.
						uriStr = uriStr.substring(uriStr.indexOf("*") + 1);
						Slide target = null;
						Iterator<Slide> itr = _showDoc.getSlideList().iterator();
						while(itr.hasNext()) {
							Slide slide = itr.next();
							IShape shape = PlaceholderUtil.findFirstPlaceholderShape(slide, 1);

			        // title placeholder가 없는 슬라이드는 건너뛴다.
			        if (shape == null) continue;

							DefaultStyledDocument dsd = TextDocumentUtilities.getTextDoc(shape);
							String title = null;
							title = TextDocumentUtilities.getDocumentText(dsd, 0, dsd.getLength());
							if(uriStr.equals(title)) {
								target = slide;
								break;
							}
						}
						if(target == null) {
							// When the text has no space, indexOf returns -1 and the whole text is
							// parsed; a non-numeric part leaves n at 1.
							String lastPart = uriStr.substring(uriStr.indexOf(' ') + 1);
							int n = 1;
							try {
								n = Integer.valueOf(lastPart);
							} catch(NumberFormatException e) {}
							target = _showDoc.getSlide(n - 1);
						}
						// A found slide turns the URI into the prefix plus its slide id; otherwise
						// the link's custom object is cleared.
						if(target != null) {
							try {
								hlnk.setCustomObject(new URI(URIPrefix + target.getSlideId()));
							} catch(URISyntaxException e) {
								TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
							}
						} else {
								hlnk.setCustomObject(null);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Shapes tagged with MASTER_SHAPE_ID are collected and their format values compared with the
	 * master shape of that id. Starting from the layout's current useMasterObject, any differing
	 * format makes the result false. When it stays true the tagged shapes are removed and
	 * useMasterObject is set true; otherwise all are kept and the flag is false. A tagged shape
	 * whose id matches no master shape is still collected, without any comparison.
	 */
	protected void removeMasterShape(Layout layout) {
		ArrayList<IShape> sameShapes = new ArrayList<IShape>();
		Master master = layout.getDocument().getMaster(layout);
		IShapeList masterShapes = master.getShapeList();
		boolean attributeChecked = layout.useMasterObject();
		IShapeList shapes = layout.getShapeList();
		
		for(int i = 0; i < shapes.size(); i++) {
			IShape shape = shapes.get(i);
			if(shape.isAdditionalPropertyDefined(ShapeRecordConverter.MASTER_SHAPE_ID)) {
				int msi = (Integer)shape.getAdditionalProperty(ShapeRecordConverter.MASTER_SHAPE_ID);
				for(int j = 0; j < masterShapes.size(); j++) {
					IShape masterShape = masterShapes.get(j);
					if(masterShape.getShapeID() == msi) {
						Iterator<IShape.Key> keys = masterShape.getMap().keySet().iterator();
						while(keys.hasNext()) {
							IShape.Key key = keys.next();
							if(key.isFormat()) {
								// A format present on the master shape but missing on the layout
								// shape counts as different, since equals(null) is false.
								if(masterShape.get(key).equals(shape.get(key))) {
									continue;
								} else {
									attributeChecked = false;
								}
							}
						}
					}
				}
				sameShapes.add(shape);
			}
		}
		if(attributeChecked) {
			layout.setUseMasterObject(true);
			for(int i = 0; i < sameShapes.size(); i++) {
				shapes.remove(sameShapes.get(i));
			}
		} else {
			layout.setUseMasterObject(false);
		}
	}
	
	/**
	 * Placeholders first drop values equal to their resolve parent's; header/footer placeholders
	 * are also compared with the master placeholder of the same type. Text documents of table
	 * cells and of other shapes then get the indent and style adjustments of
	 * setTextDocumentProperties.
	 */
	protected void processBinarySlideImport(ShowDoc doc, Slide slide) {
		Master master = ShowDocUtil.getMaster(doc, slide);

		ShapeRange shapes = DrawingUtil.treeToLinearList(slide.getShapeList(), true);
		for(int i = 0; i < shapes.size(); i++) {
			IShape shape = shapes.get(i);
			if(PlaceholderUtil.isPlaceholder(shape)) {
				removeFormatValue(shape, shape.getResolveParent());
				if(PlaceholderUtil.isHeaderFooterPlaceholder(shape)) {
					IShape masterShape = PlaceholderUtil.findPlaceholderShape(master, PlaceholderUtil.getPlaceholderType(shape));
					if(masterShape != null) {
						removeFormatValue(shape, masterShape);
					}
				}				
			}
			if(shape instanceof ShowTableShape) {
		        Iterator<TableRow> rowIter = ((ShowTableShape)shape).getTableRowList().iterator();
		        while(rowIter.hasNext()) {
		            TableRow tr = rowIter.next();
		            for(TableCell tc : tr.getTableCellList()) {
                        DefaultStyledDocument dsd = tc.getTextBody().getDefaultStyledDocument();
                        setTextDocumentProperties(doc, slide, shape, dsd);
                    }
		        }
			} else {
			    DefaultStyledDocument dsd = TextDocumentUtilities.getTextDoc(shape);
			    if(dsd != null) {
			    	setTextDocumentProperties(doc, slide, shape, dsd);
			    }
			}
		}
	}
	
	private void setTextDocumentProperties(ShowDoc doc, Slide slide, IShape shape, DefaultStyledDocument dsd) {
 		// LeftIndent만 정의된 문단은 상위 스타일 기준으로 Indent를 맞춘다.
		Element root = dsd.getDefaultRootElement();
 		// Example of the indent adjustment: parent left indent 720 and indent -360, own left
 		// indent 1080 give indent 720 - 360 - 1080 = -720, so left plus indent stays 360, equal to
 		// the parent's 720 - 360. Each write is wrapped in the document's write lock.
 		for(int k = 0 ; k < root.getElementCount(); k++) {
 			Element pr_e = root.getElement(k);
 			MutableAttributeSet pr = (MutableAttributeSet)pr_e.getAttributes();
 			if(pr.isDefined(ShowStyleConstants.LeftIndent) && !pr.isDefined(ShowStyleConstants.Indent)) {
 				AttributeSet psr = pr.getResolveParent();
 				int lmar = ShowStyleConstants.getLeftIndent(psr);
 				int indent = ShowStyleConstants.getIndent(psr);
 				int li = ShowStyleConstants.getLeftIndent(pr);
				indent = lmar + indent - li;
				
				dsd.writeLock();
 				ShowStyleConstants.setIndent(pr, indent);
 				dsd.writeUnlock();
 			}
 		}
        // From here, inherited styles are copied into each paragraph and run. Without a matching
        // layout placeholder, placeholders other than types 7 and 8 return at once, which also
        // skips removeSameAttribute.
        int textType = dsd.getTextType();
    	Layout layout = doc.getLayout(slide);
    	Layout srcLayout = layout;
        IShape layoutShape = PlaceholderUtil.findPlaceholderShape(layout, shape);
        Master master = ShowDocUtil.getMaster(doc, slide);
        if(layoutShape == null) {
            if(PlaceholderUtil.isPlaceholder(shape)) { 
                int type = PlaceholderUtil.getPlaceholderType(shape);
                if(type != 8 && type != 7) {
                    return;
                }
            }
            MasterStyleTextType mstType = null;
            MasterStyleTextType octType = null;
            IMasterTextStyle textStyle = null;
            // textType picks the master style: 0 TITLE, 1 BODY, 5 and 6 the binary center types, 7
            // and 8 the binary half and quarter bodies with BODY as a second source; any other
            // value uses the document's DEFAULT style.
            switch(textType) {
            	case 0:
                    textStyle = master; 
            		octType = MasterStyleTextType.TITLE;
                    break;
            	case 1:
                    textStyle = master; 
            		octType = MasterStyleTextType.BODY;
                    break;
                case 5:
                    textStyle = master; 
                    octType = MasterStyleTextType.BINARY_CENTERBODY;
                    break;
                case 6:
                    textStyle = master; 
            		octType = MasterStyleTextType.BINARY_CENTERTITLE;
                    break;
                case 7:
                    textStyle = master; 
                    octType = MasterStyleTextType.BINARY_HALFBODY;
                    mstType = MasterStyleTextType.BODY;             
                    break;
                case 8:
                    textStyle = master; 
                    octType = MasterStyleTextType.BINARY_QUARTERBODY;
                    mstType = MasterStyleTextType.BODY;             
                    break;
                default:
                    textStyle = doc; 
                    octType = MasterStyleTextType.DEFAULT;
                    break;
            }
            for(int i = 0 ; i < root.getElementCount(); i++) {
                Element pr_e = root.getElement(i);
                MutableAttributeSet pr = (MutableAttributeSet)pr_e.getAttributes();
                int level = ShowStyleConstants.getLevel(pr);
                Style mstStyle =  textStyle.getMasterTextStyle(octType, level);
                Style octStyle = null;
                if(mstType != null) {
                    octStyle = textStyle.getMasterTextStyle(mstType, level);
                }

                // Paragraph attributes are copied with true and each run's with false; the second
                // source is copied after the first.
                TextDocumentUtilities.copyAttribute(dsd, pr, mstStyle, true);
                if(octStyle != null) {
                	TextDocumentUtilities.copyAttribute(dsd, pr, octStyle, true);
                }
                for(int j = 0; j < pr_e.getElementCount(); j++) {
                    Element e = pr_e.getElement(j);
                    MutableAttributeSet attr = (MutableAttributeSet)e.getAttributes();
                    TextDocumentUtilities.copyAttribute(dsd, attr, mstStyle, false);
                    if(octStyle != null) {
                    	TextDocumentUtilities.copyAttribute(dsd, attr, octStyle, false);
                    }
                }
            }
        } else {
            // With a layout placeholder, only text types 5 to 8 seed mstStyle with a copy of the
            // master's binary style; other types start from an empty set.
            MasterStyleTextType octType = null;
            switch(textType) {
                case 5:
                    octType = MasterStyleTextType.BINARY_CENTERBODY;
                    break;
                case 6:
            		octType = MasterStyleTextType.BINARY_CENTERTITLE;
                    break;
                case 7:
                    octType = MasterStyleTextType.BINARY_HALFBODY;
                    break;
                case 8:
                    octType = MasterStyleTextType.BINARY_QUARTERBODY;
                    break;
            }
            for(int i = 0; i < root.getElementCount(); i++) {
                Element pr_e = root.getElement(i);
                MutableAttributeSet pr = (MutableAttributeSet) pr_e.getAttributes();
                int level = ShowStyleConstants.getLevel(pr);
                MutableAttributeSet mstStyle = new SimpleAttributeSet();
                if(octType != null) {
                    mstStyle = (MutableAttributeSet)master.getMasterTextStyle(octType, 
                            level).copyAttributes();
                }
                Style layoutStyle = TextDocumentUtilities.getTextDoc(layoutShape).getMasterTextStyle(MasterStyleTextType.
                                getMasterTextStyleType(PlaceholderUtil.getPlaceholderType(layoutShape)), level); 
                // Keys named by the layout's style are filled from that style's resolve parent
                // only where mstStyle does not define them, so the binary style's values win over
                // the parent's.
                if(layoutStyle != null) {
                    Style psrStyle = (Style)layoutStyle.getResolveParent();
                    if(psrStyle != null) {
                        Enumeration<?> keys = layoutStyle.getAttributeNames();
                        while(keys.hasMoreElements()) {
                            Object key = keys.nextElement();
                            Object mstVal = psrStyle.getAttribute(key);
                            if(mstVal != null && !mstStyle.isDefined(key)) {
                                mstStyle.addAttribute(key, mstVal);
                            }
                        }
                    }
                }
                TextDocumentUtilities.copyAttribute(dsd, pr, mstStyle, true);
                for(int j = 0; j < pr_e.getElementCount(); j++) {
                    Element e = pr_e.getElement(j);
                    MutableAttributeSet attr = (MutableAttributeSet)e.getAttributes();
                    TextDocumentUtilities.copyAttribute(dsd, attr, mstStyle, false);
                }
            }
        }
        
        // srcLayout is the slide's layout, so removeSameAttribute compares against the layout
        // placeholder's text styles.
        removeSameAttribute(shape, srcLayout, master);
	}
	
	// subShape의 값 중 masterShape에 정의된 값과 같은 것을 제거한다.
	protected void removeFormatValue(IShape subShape, IShape masterShape) {
		// Iterates over a copy of the key set because keys are removed during the loop. Non-format
		// values equal to the master's are removed; formats are compared entry by entry. Example:
		// sub fill with color A and opacity 0.5 against master fill with color A leaves sub fill
		// with opacity 0.5 only.
		ArrayList<IShape.Key> keys = new ArrayList<IShape.Key>(subShape.getMap().keySet());

		for(IShape.Key key : keys) {
			Object subValue = subShape.get(key);

			if(masterShape.isDefined(key)) {
				if(key.isFormat()) {
					Format obj = (Format)subShape.get(key);
					Format masterObj = (Format)masterShape.get(key);

					ArrayList<IShape.Key> fmtKeys = new ArrayList<IShape.Key>(obj.getMap().keySet());
					boolean dirty = false;
					for (IShape.Key fmtKey : fmtKeys) {
						Object fmtSrcV = obj.get(fmtKey);
						if(masterObj.isDefined(fmtKey)) {
							if (fmtSrcV.equals(masterObj.get(fmtKey))) {
								obj.remove(fmtKey);
								dirty = true;
							}
						}
					}

					// A changed format is put back without its RESOLVE_PARENT entry, or dropped
					// once empty; an unchanged format is left as it was, resolve parent included.
					if (dirty) {
						subShape.remove(key);
						obj.remove(Format.RESOLVE_PARENT);

						if (!obj.isEmpty()) {
							subShape.put(key, obj);
						}
					}

				} else if(subValue.equals(masterShape.get(key))) {
					subShape.remove(key);
				}
			}
		}
	}
	
	protected IDrawingMLThemeCore makeTheme(MContainer mc, Master master, boolean isSlide) {
		// A 1038 atom holds an embedded zip read by a RoundTripReader; each int of getData is
		// narrowed to its low 8 bits to rebuild the bytes. blipCount then grows by the number of
		// images the theme uses, for example 12 plus 3 gives 15, so the next theme's images get
		// new indices. An IOException is logged and leaves theme null.
		IDrawingMLThemeCore theme = null;
		MAtom themeAtom = (MAtom)mc.searchRecord(1038);

		if(themeAtom != null) {
			int[] data = themeAtom.getData();
			byte[] buffer = new byte[data.length];
			for(int k = 0; k < data.length; k++) {
				buffer[k] = (byte)data[k];
			}

            try{
                ByteArrayRoBinary roBinary = RoBinary.createByteArrayBinary(buffer);
                
			RoundTripReader reader = RoundTripFactory.createRoundTripReader(CachedZipFile.create(roBinary, documentSession));
			theme = reader.parseRTTheme(_showDoc, blipCount, isSlide);
			reader.close();	
			
			if(theme != null) {
				blipCount += DrawingMLThemeUtil.getUsedImageIndexsByTheme(theme).size();
			}
                roBinary.dispose();
            }
            catch(IOException e){
            	TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
		}
		// The fallback applies only when a master is given: a default theme named from the 4026
		// CString record, with its main and extra color schemes filled from the MainMaster's
		// binary schemes. Color i goes to the slot the master's color map gives for key i, so the
		// map must be set beforehand.
		if(theme == null && master != null) {
		    theme = DefaultDocumentCreator.createDefaultTheme();
		    CString text = (CString) mc.searchRecord(4026);
		    if(text != null) {
		        ((IDrawingMLTheme)theme).setName(text.text);
		    }
		    ColorMap colorMap = master.getColorMap();
		    DrawingMLTheme drawTheme = (DrawingMLTheme)theme;
			
			//Extra Scheme
			ArrayList<ColorSchemeAtom> schemeList = ((MainMaster)mc).getColorSchemeList();
			ArrayList<ExtraColorScheme> extraSchemeList = new ArrayList<ExtraColorScheme>();
			// Each extra scheme starts from a clone of the default theme's scheme and is paired
			// with a clone of the master's color map.
			for(ColorSchemeAtom scheme : schemeList) {

				Color[] colors = scheme.getColors();
				ColorScheme themeScheme = theme.getColorScheme().clone();
				for(int i = 0; i < colors.length; i++) {
					themeScheme.set(colorMap.getColorIndex(ColorSchemeKey.getKey(i)), colors[i]);
				}
				ExtraColorScheme extraScheme = new ExtraColorScheme(themeScheme, colorMap.clone());
				extraSchemeList.add(extraScheme);
			}
			drawTheme.setExtraColorSchemeList(extraSchemeList);
			
			//Main Scheme
			ColorScheme mainScheme = theme.getColorScheme();
			Color[] colors = ((MainMaster)mc).getMasterScheme().getColors();
			for(int i = 0; i < colors.length; i++) {
                mainScheme.set(colorMap.getColorIndex(ColorSchemeKey.getKey(i)), colors[i]);
            }
		}
		return theme;
	}
	
	protected ColorMap makeColorMap(MContainer mc) {
		// Rebuilds the 1039 atom's bytes and parses them as XML. A missing atom gives the default
		// map, while a parse failure or XML without a color-map element returns null, which
		// callers must handle.
		MAtom atom = (MAtom)mc.searchRecord(1039);
		ColorMap colorMap = null;
		if(atom != null) {
			int[] data = atom.getData();
			byte[] bytes = new byte[data.length];
			for(int k = 0; k < data.length; k++) {
				bytes[k] = (byte)data[k];
			}
			try {
		        ColorMapSAXParser sp = new ColorMapSAXParser();
		        InputStream is = new ByteArrayInputStream(bytes);
		        colorMap = sp.read(is);
		        is.close();
			} catch(Exception e) {
				TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			}
		} else {
			colorMap = ColorSchemeUtil.makeDefaultColorMap();
		}
		return colorMap;
	}
	
	protected HashMap<Integer, MAtom> makeLayouts(MContainer mc, Master master){
		// Maps each 1054 child atom's header instance to a clone of the atom for later parsing;
		// when two atoms share an instance the later one wins. The master argument is not read.
		HashMap<Integer, MAtom> layouts = new HashMap<Integer, MAtom>();
		MRecord[] records = mc.getChildren();
		for(int i = 0; i < mc.getChildCount(); i++) {
			if(records[i].getRecordType() == 1054) {
				MAtom atom = (MAtom)records[i];
				layouts.put(atom.getHeader().getInstance(), (MAtom)atom.clone());
			}
		}
		return layouts;
	}

	protected HashMap<Integer, Layout> makeLayoutsForCompositeMaster(MContainer mc, Master master){
		// Same scan, but each atom is parsed at once through makeZipLayout; a failed parse stores
		// null under its instance.
		HashMap<Integer, Layout> layouts = new HashMap<Integer, Layout>();
		MRecord[] records = mc.getChildren();
		for(int i = 0; i < mc.getChildCount(); i++) {
			if(records[i].getRecordType() == 1054) {
				MAtom atom = (MAtom)records[i];
				int instance = atom.getHeader().getInstance();
				Layout layout = makeZipLayout(master, atom.getData());
				layouts.put(instance, layout);
			}
		}
		return layouts;
	}
		
	public boolean isLoadedSlideContainer(Slide srcSlide) {
		// Masters and layouts count as loaded once they leave the pending maps; ordinary slides
		// are always reported as not loaded.
		if(srcSlide.isMaster()) {
			return !notLoadedMasterMap.containsKey(srcSlide);
		} else if(srcSlide.isLayout()) {
			return !notLoadedLayoutMap.containsKey(srcSlide);
		} else {// it is a slide
			return false;
		}
	}
	
	public void parseEmptyMaster(Master targetMaster) {
		// On a ShowFilterException the master stays in notLoadedMasterMap, so a later call tries
		// again.
		try {
        SlidePersistAtom slideAtom = notLoadedMasterMap.get(targetMaster);
        MContainer mc = createMasterContainer(_pptDoc, slideAtom);
        fillMasterContent(targetMaster, mc);
			notLoadedMasterMap.remove(targetMaster);
		} catch (ShowFilterException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}
	}
	
	public void parseEmptyLayout(Layout targetLayout) {
		// The layout's master is loaded first because every fill path resolves against it. The
		// master id and slide id read here are carried over to whatever layout ends up in its
		// place.
		Master targetMaster = _showDoc.getMaster(targetLayout);
		if(!isLoadedSlideContainer(targetMaster)) {
			parseEmptyMaster(targetMaster);
		}
		
		int masterId = targetLayout.getMasterId();
		int slideId = targetLayout.getSlideId();
		MRecord record = notLoadedLayoutMap.get(targetLayout);
		// Null source: a default layout of the same type is built and swapped in at the same index
		// by inserting it before the old layout and then removing the old one.
		if(record == null) {
			Layout newLayout = fillDefaultLayoutContent(targetLayout);
			newLayout.setMasterId(masterId);
			newLayout.setSlideId(slideId);
			_showDoc.insertSlide(newLayout, _showDoc.getSlide(targetLayout));
			_showDoc.removeSlide(targetLayout);
			notLoadedLayoutMap.remove(targetLayout);
		} else if(record instanceof SlidePersistAtom) {
			MContainer mc;
			try {
				mc = createMasterContainer(_pptDoc, (SlidePersistAtom)record);
				if(mc instanceof MainMaster) {
					fillLayoutContent(targetLayout, mc);
				} else {// title master
					fillTitleLayoutContent(targetLayout, mc);
				}

				targetLayout.setMasterId(masterId);
				targetLayout.setSlideId(slideId);
				notLoadedLayoutMap.remove(targetLayout);
			} catch (ShowFilterException e) {
				TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			}
		} else if(record instanceof MAtom) {
			Layout newLayout = makeZipLayout(targetMaster, ((MAtom)record).getData());
			if(newLayout != null) {
				newLayout.setMasterId(masterId);
				newLayout.setSlideId(slideId);
				_showDoc.insertSlide(newLayout, _showDoc.getSlide(targetLayout));
				_showDoc.removeSlide(targetLayout);
				notLoadedLayoutMap.remove(targetLayout);
			}
		}
	}
	
	protected void parseAllEmptySlideContainer() {
		// Keys are copied into a list first because parseEmptyMaster and parseEmptyLayout remove
		// entries from the maps being walked. Masters load before layouts, and both maps are
		// cleared at the end, so entries that failed to load are dropped as well.
		ArrayList<Slide> emptys = new ArrayList<Slide>();
		Iterator<Master> itMaster = notLoadedMasterMap.keySet().iterator();
		while(itMaster.hasNext()) {
			emptys.add(itMaster.next());
		}
		Iterator<Slide> itMaster2 = emptys.iterator();
		while(itMaster2.hasNext()) {
			Master master = (Master)itMaster2.next();
			parseEmptyMaster(master);
		}
		notLoadedMasterMap.clear();
		emptys.clear();
		Iterator<Layout> itLayout = notLoadedLayoutMap.keySet().iterator();
		while(itLayout.hasNext()) {
			emptys.add(itLayout.next());
		}
		Iterator<Slide> itLayout2 = emptys.iterator();
		while(itLayout2.hasNext()) {
			Layout layout = (Layout)itLayout2.next();
			parseEmptyLayout(layout);
		}
		notLoadedLayoutMap.clear();
	}
	
	protected Layout makeZipLayout(Master master, int[] intData) {
		// Parses a layout from an embedded zip against a master that is already loaded.
		// Placeholders of types 3, 5 and 4 are added whenever the master has them. Returns null
		// when the reader yields no layout or an IOException occurs.
		byte[] data = new byte[intData.length];
		for(int i = 0; i < data.length; i++) {
			data[i] = (byte)intData[i];
		}
		Layout layout = null;
		
        try{
            ByteArrayRoBinary roBinary = RoBinary.createByteArrayBinary(data);
            
			RoundTripReader reader = RoundTripFactory.createRoundTripReader(CachedZipFile.create(roBinary, documentSession));
			layout = reader.parseRTLayout(master);
			reader.close();
			if(layout != null) {
				layout.setDocument(_showDoc);
				layout.setSlideId(0);
				if(PlaceholderUtil.findPlaceholderShape(master, 3) != null) {
				    SlideLayoutUtil.addPlaceholder(layout, 3);
				}
				if(PlaceholderUtil.findPlaceholderShape(master, 5) != null) {
				    SlideLayoutUtil.addPlaceholder(layout, 5);
				}
				if(PlaceholderUtil.findPlaceholderShape(master, 4) != null) {
				    SlideLayoutUtil.addPlaceholder(layout, 4);
				}
				// master는 이미 파싱된 상태이므로 이 layout에 마스터를 resolve parent로 붙인다.
   			SlideLayoutUtil.setResolveParent(layout, master);
			}
            roBinary.dispose();
        }
		catch(IOException e){
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
		
		return layout;
	}
	
	protected void makeMasterStyle(MContainer mc, Master master) {
        // master style
        MRecord masterStyleRecord = mc.searchRecord(1059);
        // The round-trip master style, when present, is parsed first; initMasterStyle then always
        // runs with the binary data and the document's image bullets. The container must be a
        // MainMaster because of the cast.
        if(masterStyleRecord != null) {
            int [] d = ((MAtom)masterStyleRecord).getData();
            byte[] b = new byte[d.length];
            for(int i = 0; i < b.length; i++) {
                b[i] = (byte)d[i];
            }
            
            try{
                ByteArrayRoBinary roBinary = RoBinary.createByteArrayBinary(b);
				RoundTripReader reader = RoundTripFactory.createRoundTripReader(CachedZipFile.create(roBinary, documentSession));
				reader.parseRTMasterStyle(master);
				reader.close();
                roBinary.dispose();
            }
            catch(IOException e){
            	TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
        _documentConverter.initMasterStyle(_showDoc, master, 
                (MainMaster)mc, _pptDoc.getDocument().getImageBulletCollection());
    }
	
	private static void removeSameAttribute(IShape shape, Layout layout, Master master) {
		// Removes paragraph and run attributes whose value is the same object as the inherited
		// one, so they fall back to inheritance. On a slide the source is the matching layout
		// placeholder's text document, plus the master style for header/footer placeholders; on a
		// layout it is the master; on a master, or for a shape outside a Slide container, nothing
		// is removed. Comparison uses ==, so equal but distinct values are kept.
		IDrawingContainer container = shape.getContainer();
		Slide slide = null;
		if(container instanceof Slide) {
		    slide = (Slide)container;
		}
		if(slide != null) {
		    DefaultStyledDocument dsd = TextDocumentUtilities.getTextDoc(shape);
		    if(dsd != null) {
    			boolean useLayout = false;
    			if(!slide.isLayout() && !slide.isMaster()) {
    			    useLayout = true;
    			}
    			boolean useMaster = false;
    			if(slide.isLayout()) {
    			    useMaster = true;
    			}
    			boolean needRemove = false;
    			if(PlaceholderUtil.isHeaderFooterPlaceholder(shape)) {
    				needRemove = true;
    			}
    			IMasterTextStyle textStyle = null;
    			if(useLayout) {
    			    IShape layoutShape = PlaceholderUtil.findPlaceholderShape(layout, shape);
    			    if(layoutShape != null) {
    			        textStyle = TextDocumentUtilities.getTextDoc(layoutShape);
    			    }
    			} else if(useMaster) {
    			    textStyle = master;
    			}
    			if(textStyle != null || needRemove) {
    			    Element root = dsd.getDefaultRootElement();
        			for(int k = 0 ; k < root.getElementCount(); k++) {
        				Element pr_e = root.getElement(k);
        				Style layoutStyle;
        				int level = ShowStyleConstants.getLevel((MutableAttributeSet)pr_e.getAttributes());
        				Style parentStyle = null;
        				layoutStyle = null;
        				parentStyle = null;

        				if(textStyle != null) {
        					MasterStyleTextType type = MasterStyleTextType.getMasterTextStyleType(PlaceholderUtil.getPlaceholderType(shape));
        					layoutStyle = textStyle.getMasterTextStyle(type, level);
        				}
        				if(useLayout && needRemove) {
        					int subPhType = PlaceholderUtil.getPlaceholderType(shape);
        					MasterStyleTextType type = MasterStyleTextType.getMasterTextStyleType(subPhType);
        					parentStyle = master.getMasterTextStyle(type, level);
        				}
        				MutableAttributeSet pr = (MutableAttributeSet)pr_e.getAttributes();
        				Enumeration<?> keys = pr.getAttributeNames();
        				while(keys.hasMoreElements()) {
        					Object key = keys.nextElement();
        					if(pr.isDefined(key)) {
        						boolean depedent = false;
        						if(layoutStyle != null) {
        							depedent  = pr.getAttribute(key) == layoutStyle.getAttribute(key);
        						} 
        						if(!depedent && parentStyle != null) {
        							depedent = pr.getAttribute(key) == parentStyle.getAttribute(key);
        						}
        						if(depedent) {
        							dsd.writeLock();
        							pr.removeAttribute(key);
        							dsd.writeUnlock();
        						}
        					}
        				}
        				for(int j = 0; j < pr_e.getElementCount(); j++) {
        					Element e = pr_e.getElement(j);
        					pr = (MutableAttributeSet)e.getAttributes();
        					keys = pr.getAttributeNames();
        					while(keys.hasMoreElements()) {
        						Object key = keys.nextElement();
        						// FieldData is never removed from runs.
        						if(pr.isDefined(key) && !key.equals(ShowStyleConstants.FieldData)) {
        							boolean depedent = false;
        							if(layoutStyle != null) {
        								depedent  = pr.getAttribute(key) == layoutStyle.getAttribute(key);
        							} 
        							if(!depedent && parentStyle != null) {
        								depedent = pr.getAttribute(key) == parentStyle.getAttribute(key);
        							}
        							if(depedent) {
        								dsd.writeLock();
        								pr.removeAttribute(key);
        								dsd.writeUnlock();
        							}
        						}
        					}
        				}
        			}
    			}
		    }
		}
	}
	
	private static void removeAttribute(DefaultStyledDocument dsd, MasterStyleTextType octType
			, ArrayList<Object> attrs) {
        // Walks levels 0 to 8 of the given type's style in the text document and removes each
        // listed key under the write lock.
        for(int i = 0; i < 9; i++) {
            Style mstStyle =  dsd.getMasterTextStyle(octType, i);
            Enumeration<?> keys = mstStyle.getAttributeNames();
            while(keys.hasMoreElements()) {
                Object key = keys.nextElement();
                if(attrs.contains(key)) {
                    dsd.writeLock();
                    mstStyle.removeAttribute(key);
                    dsd.writeUnlock();
                }
            }
        }
	}
	
	/**
	 * Each a:clrMap or a:overrideClrMapping element replaces colorMap with a new map, so the last
	 * such element in the input wins; with none, read returns null. Namespace awareness is off, so
	 * elements are matched by their prefixed qName.
	 */
	private class ColorMapSAXParser extends DefaultHandler {
		private ColorMap colorMap = null;
		
		public ColorMap read(InputStream is) throws SAXException, IOException, ParserConfigurationException {
			BufferedInputStream bis = new BufferedInputStream(is);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(false);
			try {
				// Asks the parser to reject any DOCTYPE declaration in the color-map XML.
				spf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch(SAXException | ParserConfigurationException e) {
				// 이 기능을 지원하지 않는 파서는 그대로 사용한다.
			}
			SAXParser sp = spf.newSAXParser();
			// read closes the buffered stream; makeColorMap also closes the stream it passed in.
			sp.parse(bis, this);
			bis.close();
			return colorMap;
		}
		
		@Override
		public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
			// Each of the twelve attributes bg1 to folHlink names the scheme key that
			// ColorSchemeKey.getKey resolves for that slot.
			if(qName.equals("a:clrMap") || qName.equals("a:overrideClrMapping")) {// $NON-NLS-1$ $NON-NLS-2$
                colorMap = new ColorMap();
				// bg1
				ColorSchemeKey key = ColorSchemeKey.getKey(atts.getValue("bg1"));// $NON-NLS-1$
				colorMap.addColorMap(ColorSchemeKey.bg1, key);
				// tx1
				key = ColorSchemeKey.getKey(atts.getValue("tx1"));// $NON-NLS-1$
				colorMap.addColorMap(ColorSchemeKey.tx1, key);
				// bg2
				key = ColorSchemeKey.getKey(atts.getValue("bg2"));// $NON-NLS-1$
				colorMap.addColorMap(ColorSchemeKey.bg2, key);
				// tx2
				key = ColorSchemeKey.getKey(atts.getValue("tx2"));// $NON-NLS-1$
				colorMap.addColorMap(ColorSchemeKey.tx2, key);
				// accent 1
				key = ColorSchemeKey.getKey(atts.getValue("accent1"));// $NON-NLS-1$
				colorMap.addColorMap(ColorSchemeKey.accent1, key);
				// accent 2
				key = ColorSchemeKey.getKey(atts.getValue("accent2"));// $NON-NLS-1$
				colorMap.addColorMap(ColorSchemeKey.accent2, key);
				// accent 3
				key = ColorSchemeKey.getKey(atts.getValue("accent3"));// $NON-NLS-1$
				colorMap.addColorMap(ColorSchemeKey.accent3, key);
				// accent 4
				key = ColorSchemeKey.getKey(atts.getValue("accent4"));// $NON-NLS-1$
				colorMap.addColorMap(ColorSchemeKey.accent4, key);
				// accent 5
				key = ColorSchemeKey.getKey(atts.getValue("accent5"));// $NON-NLS-1$
				colorMap.addColorMap(ColorSchemeKey.accent5, key);
				// accent 6
				key = ColorSchemeKey.getKey(atts.getValue("accent6"));// $NON-NLS-1$
				colorMap.addColorMap(ColorSchemeKey.accent6, key);
				// hlink
				key = ColorSchemeKey.getKey(atts.getValue("hlink"));// $NON-NLS-1$
				colorMap.addColorMap(ColorSchemeKey.hlink, key);
				// folHlink
				key = ColorSchemeKey.getKey(atts.getValue("folHlink"));// $NON-NLS-1$
				colorMap.addColorMap(ColorSchemeKey.folHlink, key);
			}
		}
	}
}
