/*
 * Interns document formatting objects (run, paragraph, table, row, cell, positioning, section and
 * note properties, plus run fonts) into integer-keyed maps, one per kind, so that equal values
 * share one id. Each add method passes its previously returned id and the next free id to
 * addIntegerAndObjectMap. That helper returns the id of an equal stored object, or stores the
 * object under the next id, and the add method advances its counter only when that new id comes
 * back. Styles are keyed separately, by an explicit or generated id, and the default style per
 * type is recorded as styles are added. The pool also holds document-wide objects: locale-based
 * default fonts set at construction, lists, document properties and the default
 * paragraph-properties id.
 */
package com.tf.write.model;

import com.tf.common.i18n.TFLocale;
import com.tf.write.model.properties.CharacterStyle;
import com.tf.write.model.properties.CustomProperties;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.properties.DocumentProperties;
import com.tf.write.model.properties.EdnDocProperties;
import com.tf.write.model.properties.FntEdnProperties;
import com.tf.write.model.properties.Fonts;
import com.tf.write.model.properties.FtnDocProperties;
import com.tf.write.model.properties.Lists;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TablePositioningProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.struct.RFonts;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * 문서내에 중복되는 property를 실제로 삭제히지 않고 pool로 관리한다.
 */
public final class PropertiesPool {
	private Lists lists;
	
	/**
	 * last_rPr_id is the id returned by the previous addRunProperties and is checked first as a
	 * shortcut. rPr_id is the highest id stored so far, so the next new entry gets rPr_id + 1 and
	 * the first one gets 0. Every pair of counters below follows the same pattern.
	 */
	private int							last_rPr_id		= -1;
	private int							rPr_id			= -1;
	private HashMap<Integer, RunProperties>		rPrs		= new HashMap<Integer, RunProperties>();

	private int							last_pPr_id		= -1;
	private int							pPr_id			= -1;
	private HashMap<Integer, ParagraphProperties>		pPrs		= new HashMap<Integer, ParagraphProperties>();

	private int							last_tblPr_id	= -1;
	private int							tblPr_id		= -1;
	private HashMap<Integer, TableProperties>			tblPrs		= new HashMap<Integer, TableProperties>();

	private int							last_tblpPr_id	= -1;
	private int							tblpPr_id		= -1;
	private HashMap<Integer, TablePositioningProperties>	tblpPrs		= new HashMap<Integer, TablePositioningProperties>();

	private int							last_trPr_id	= -1;
	private int							trPr_id			= -1;
	private HashMap<Integer, TableRowProperties>			trPrs		= new HashMap<Integer, TableRowProperties>();

	private int							last_tcPr_id	= -1;
	private int							tcPr_id			= -1;
	private HashMap<Integer, TableCellProperties>		tcPrs		= new HashMap<Integer, TableCellProperties>();

	private int							last_sectPr_id	= -1;
	private int							sectPr_id		= -1;
	private HashMap<Integer, SectionProperties>			sectPrs		= new HashMap<Integer, SectionProperties>();

	/**
	 * Ids of the styles registered as default for type codes 0 to 3 by addStyle; each stays -1
	 * until such a style is added.
	 */
	private int							defaultParagraph        = -1;
	private int							defaultCharacter        = -1;
	private int							defaultTable        	= -1;
	private int							defaultList        	= -1;
	/**
	 * Last id handed out by newStyleID; it starts at -1 so the first generated id is 0.
	 */
	private int							style_id        = -1;
	private HashMap<Integer, Style>               styles          = new HashMap<Integer, Style>();

	private int							last_rfonts_id	= -1;
	private int							rfonts_id		= -1;
	private HashMap<Integer, RFonts>				rFonts		= new HashMap<Integer, RFonts>();
	
	private int							last_ednDocPr_id	= -1;
	private int							ednDocPr_id			= -1;
	private HashMap<Integer, EdnDocProperties>		ednDocPrs		= new HashMap<Integer, EdnDocProperties>();
	
	private int							last_fntDocPr_id	= -1;
	private int							fntDocPr_id			= -1;
	private HashMap<Integer, FtnDocProperties>		fntDocPrs		= new HashMap<Integer, FtnDocProperties>();
	
	private int							last_fntEdnPr_id	= -1;
	private int							fntEdnPr_id			= -1;
	private HashMap<Integer, FntEdnProperties>		fntEndPrs		= new HashMap<Integer, FntEdnProperties>();
	
	private RFonts defaultFonts = new RFonts();
	
	/**
	 * Holds the default run fonts installed by the constructor; replacing it through setFonts
	 * drops those defaults unless the new object carries its own.
	 */
	private Fonts fonts = new Fonts();
	
	private DocumentProperties documentProperties = new DocumentProperties();
	
	private DocPr docPr = new DocPr();
	
	private CustomProperties customPr = new CustomProperties();

	/** the document's default paragraph properties (w:pPrDefault), -1 for none */
	private int docDefaultPPr = -1;

	/**
	 * Package-private, so only code in this package creates a pool; the default fonts are in place
	 * before any other call.
	 */
	PropertiesPool() {
		createDefaultFont();
	}

	/**
	 * Returns an existing id when obj equals a stored value, otherwise stores obj under new_id and
	 * returns new_id. The previous id is tried first, so consecutive adds of equal values skip the
	 * scan. Otherwise every key is scanned in HashMap order and the first equal value wins.
	 * Matching uses the value classes' equals, not identity, and the name argument is not read.
	 */
	private final int addIntegerAndObjectMap(int last_id, int new_id, HashMap<Integer, Object> map,
			Object obj, String name) {
		// obj가 존재하는지 검사하면서 last_id가 합당한 값라면 그대로 사용한다.

		// last_id가 map에 있는지 검사하는 로직
		if (last_id <= -1 || !map.get(last_id).equals(obj)) {
			// last_id is reused as the loop variable, so it no longer holds the caller's value
			// after this point.
			Iterator<Integer> ir = map.keySet().iterator();
			while (ir.hasNext()) {
				last_id = ir.next();
				if (map.get(last_id).equals(obj)) {
					return last_id;
				}
			}
		} else {
			return last_id;
		}

		// Reached only when no stored value equals obj; callers pass their highest stored id plus
		// one, so this never overwrites an entry.
		map.put(new_id, obj);

		return new_id;
	}

	/**
	 * The ascii, hansi and cs slots always get Times New Roman; only the east Asian slot depends
	 * on the system locale, and only when TFLocale reports a CJK system.
	 */
	private void createDefaultFont(){
		RFonts rfonts = new RFonts();
		rfonts.ascii = "Times New Roman";
		rfonts.hansi = "Times New Roman";
		rfonts.cs = "Times New Roman";
		rfonts.fareast = "Batang";
		
		if(TFLocale.isCJK()){
			Locale systemLocale = TFLocale.getSystemLocale();
			// Locale.equals compares language, country and variant exactly, so only these four
			// locales change the east Asian font; every other CJK locale keeps Batang.
			if(systemLocale.equals(Locale.CHINESE) || systemLocale.equals(Locale.SIMPLIFIED_CHINESE)){
				rfonts.fareast = "SimSun";
			}else if(systemLocale.equals(Locale.TAIWAN)){
				rfonts.fareast = "PMingLiU";
			}else if(systemLocale.equals(Locale.JAPANESE)){
				rfonts.fareast = "MS Mincho";
			}				
		}
		fonts.setDefaultFonts(rfonts);
	}

	/**
	 * Same interning pattern as the other add methods; the returned id is also kept as the
	 * shortcut for the next call.
	 */
	public int addFntEdnProperties(FntEdnProperties fntEdnPr) {
		last_fntEdnPr_id = addIntegerAndObjectMap(last_fntEdnPr_id, (fntEdnPr_id+1), (HashMap)fntEndPrs, fntEdnPr,"fntEdnPr");
		if((fntEdnPr_id+1) == last_fntEdnPr_id){
			fntEdnPr_id++;
		}
		return last_fntEdnPr_id;
	}
	
	/**
	 * Example with an empty pool: a first pPr gets id 0 and pPr_id becomes 0. An equal pPr added
	 * next returns 0 through the last-id shortcut and leaves pPr_id at 0. A different pPr then
	 * finds no match, is stored as 1, and pPr_id becomes 1.
	 */
	public int addParagraphProperties(ParagraphProperties pPr) {
		last_pPr_id = addIntegerAndObjectMap(last_pPr_id, (pPr_id + 1), (HashMap) pPrs, pPr, "pPr");
		// A reused id is always at most pPr_id, so equality with pPr_id + 1 means the object was
		// just stored and the counter must advance; otherwise the next new object would overwrite
		// it.
		if (pPr_id + 1 == last_pPr_id) {
			pPr_id++;
		}
		return last_pPr_id;
	}

	public int addRunFonts(RFonts rfonts) {
		last_rfonts_id = addIntegerAndObjectMap(last_rfonts_id, (rfonts_id + 1), (HashMap) rFonts, rfonts, "fonts");
		if (rfonts_id + 1 == last_rfonts_id) {
			rfonts_id++;
		}
		return last_rfonts_id;
	}

	public int addRunProperties(RunProperties rPr) {
		last_rPr_id = addIntegerAndObjectMap(last_rPr_id, (rPr_id + 1), (HashMap) rPrs, rPr, "rPr");
		if (rPr_id + 1 == last_rPr_id) {
			rPr_id++;
		}
		return last_rPr_id;
	}

	public int addSectionProperties(SectionProperties sectPr) {
		last_sectPr_id = addIntegerAndObjectMap(last_sectPr_id, (sectPr_id + 1), (HashMap) sectPrs, sectPr,"sectPr");
		if (sectPr_id + 1 == last_sectPr_id) {
			sectPr_id++;
		}
		return last_sectPr_id;
	}

	/**
	 * Stores style under id, replacing any style already there. If the style reports itself as
	 * default, its id becomes the default for its type code, and a later default of the same type
	 * overrides an earlier one. Types other than 0 to 3 are stored without touching any default.
	 */
	public int addStyle(int id, Style style) {
		styles.put(id, style);
		if(style.isDefault(true)){
			// 0: paragraph, 1: character, 2: table, 3: numbering
			switch(style.getType()){
			case 0 :
				defaultParagraph = id;
				break;
			case 1 :
				defaultCharacter = id;
				break;
			case 2 :
				defaultTable = id;
				break;
			case 3 :
				defaultList = id;
				break;
			}
		}
		return id;
	}

	/**
	 * A style with the same name and type as a stored one takes over that id and replaces it;
	 * otherwise a fresh id from newStyleID is used.
	 */
	public int addStyle(Style style) {
		int styleID = getStyleID(style.getName(false), style.getType());
		if(styleID == -1) {
			styleID = newStyleID();
		}
		return addStyle(styleID, style);
	}

	public int addTableCellProperties(TableCellProperties tcPr) {
		last_tcPr_id = addIntegerAndObjectMap(last_tcPr_id, (tcPr_id + 1), (HashMap) tcPrs, tcPr, "tcPr");
		if (tcPr_id + 1 == last_tcPr_id) {
			tcPr_id++;
		}
		return last_tcPr_id;
	}

	public int addTablePositioningProperties(TablePositioningProperties tblpPr) {
		last_tblpPr_id = addIntegerAndObjectMap(last_tblpPr_id, (tblpPr_id + 1), (HashMap) tblpPrs, tblpPr,"tblpPr");
		if (tblpPr_id + 1 == last_tblpPr_id) {
			tblpPr_id++;
		}
		return last_tblpPr_id;
	}

	public int addTableProperties(TableProperties tblPr) {
		last_tblPr_id = addIntegerAndObjectMap(last_tblPr_id, (tblPr_id + 1), (HashMap) tblPrs, tblPr, "tblPr");
		if (tblPr_id + 1 == last_tblPr_id) {
			tblPr_id++;
		}
		return last_tblPr_id;
	}

	public int addTableRowProperties(TableRowProperties trPr) {
		last_trPr_id = addIntegerAndObjectMap(last_trPr_id, (trPr_id + 1), (HashMap) trPrs, trPr, "trPr");
		if (trPr_id + 1 == last_trPr_id) {
			trPr_id++;
		}
		return last_trPr_id;
	}

	/**
	 * defaultCharacter stays -1 until a default style of type 1 is added, so before that this
	 * looks up key -1.
	 */
	public CharacterStyle getDefaultCharacterStyle() {
		return (CharacterStyle)styles.get(defaultCharacter);
	}
	
	/**
	 * @deprecated default font 추가시 사용
	 */
	@Deprecated
	public RFonts getDefaultFonts(){
		return fonts.getDefaultFonts(true);
	}

	public ParagraphStyle getDefaultParagraphStyle() {
		return (ParagraphStyle)styles.get(defaultParagraph);
	}

	public TableStyle getDefaultTableStyle() {
		return (TableStyle)styles.get(defaultTable);
	}
	
	public DocumentProperties getDocumentProperties(){
		return documentProperties;
	}

	/**
	 * Returns null for an id that addParagraphProperties never handed out; the other id getters
	 * behave the same way for their maps.
	 */
	public ParagraphProperties getParagraphProperties(int key) {
		return pPrs.get(key);
	}

	public RunProperties getRunProperties(int key) {
		return rPrs.get(key);
	}

	public SectionProperties getSectionProperties(int key) {
		return sectPrs.get(key);
	}

	public Style getStyle(int id){
		return styles.get(id);
	}

	/**
	 * Linear scan over every style. The == test lets a null name match a null styleName, and the
	 * equals branch handles non-null names. With several matches, which id is returned depends on
	 * HashMap order; -1 means nothing matched.
	 */
	public int getStyleID(String styleName, int type){
		for(Integer styleID : styles.keySet()){
			Style style = getStyle(styleID);
			if (style == null) continue;
			if (style.getName(false) == styleName) { 
				if (style.getType() == type)
					return styleID;
			} else if (style.getName(false) != null) {
				if (style.getName(false).equals(styleName)) {
					if (style.getType() == type)
						return styleID;
				}
			}
		}
		return -1;
	}

	public TableCellProperties getTableCellProperties(int key) {
		return tcPrs.get(key);
	}

	public TableProperties getTableProperties(int key) {
		return tblPrs.get(key);
	}

	public TableRowProperties getTableRowProperties(int key) {
		return trPrs.get(key);
	}
	
	/**
	 * Pre-increment yields 0, 1, 2 and so on; ids passed explicitly to addStyle(int, Style) do not
	 * advance this counter.
	 */
	public int newStyleID() {
		return ++style_id;
	}

	public void setDocPr(DocPr docPr) {
		this.docPr = docPr;
	}

	public void setDocumentProperties(DocumentProperties documentProperties) {
		this.documentProperties = documentProperties;
	}

	public void setFonts(Fonts fonts) {
		this.fonts = fonts;
	}
	
	public void setLists(Lists lists) {
		this.lists = lists;
	}

	public int getDocDefaultPPr() {
		return docDefaultPPr;
	}

	/**
	 * Stores the id as given, with no check that it exists in the paragraph properties map.
	 */
	public void setDocDefaultPPr(int id) {
		docDefaultPPr = id;
	}

	public Fonts getFonts() {
		return fonts;
	}

	public Lists getLists() {
		return lists;
	}

	/**
	 * The style of the given name and type, or null.
	 */
	public Style getStyle(String styleName, int type) {
		// Yields null when getStyleID finds no style with this name and type.
		int id = getStyleID(styleName, type);
		return id == -1 ? null : getStyle(id);
	}
}
