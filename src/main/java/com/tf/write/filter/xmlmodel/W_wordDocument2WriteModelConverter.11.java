package com.tf.write.filter.xmlmodel;

import com.tf.base.TFLog;
import com.tf.common.framework.context.ContextData;
import com.tf.common.framework.context.DocumentContext;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.xmlmodel.w.StyleCharacter;
import com.tf.write.filter.xmlmodel.w.StyleList;
import com.tf.write.filter.xmlmodel.w.StyleParagraph;
import com.tf.write.filter.xmlmodel.w.StyleTable;
import com.tf.write.filter.xmlmodel.w.W_legacy;
import com.tf.write.filter.xmlmodel.w.W_listPr;
import com.tf.write.filter.xmlmodel.w.W_lvl;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_style;
import com.tf.write.filter.xmlmodel.w.W_styles;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_tblStylePr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.memory.WriteMemoryManager;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Document;
import com.tf.write.model.FtnEdnStory;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.event.IFastDocumentLoadListener;
import com.tf.write.model.properties.CharacterStyle;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ListStyle;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.properties.TableStyleOverride;
import com.tf.write.model.struct.Legacy;
import com.tf.write.model.struct.TableStyleOverrides;
import com.tf.write.util.ElementIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

/**
 * Converts the style part of a parsed W_wordDocument into the write model's PropertiesPool. The
 * maps below carry state from one style to the next, so one instance serves one conversion.
 */
public class W_wordDocument2WriteModelConverter implements IFastLoadingImporter{

	private IFastDocumentLoadListener iFastLoadingListener;
	
	/**
	 * Holds a renamed styleId between changeW_styleIdToWriteModelStyleId pushing it and
	 * convertStyles popping it for the same style, so it has at most one entry at a time.
	 */
	private Stack<String> changedStyleIdStack = new Stack<String>();
	/**
	 * Maps every converted w styleId to its write model style id. basedOn, lvl pStyle and picture
	 * bullet lookups resolve through it.
	 */
	private HashMap<String, Integer> duplecatedStyles = new HashMap<String, Integer>();
	/**
	 * Styles whose basedOn target was not converted yet, mapped to that target's w styleId. They
	 * are resolved after the style loop.
	 */
	private HashMap<Style, String> postProcessingStyles = new HashMap<Style, String>();
	/**
	 * Keyed by w styleId. These four maps give each w style one stable pool id per type, so
	 * repeated lookups return the same id.
	 */
	private HashMap<String, Integer> paraStylesIDMap = new HashMap<String, Integer>();
	private HashMap<String, Integer> tableStyleIDMap = new HashMap<String, Integer>();
	private HashMap<String, Integer> charStylesIDMap = new HashMap<String, Integer>();
	private HashMap<String, Integer> listStylesIDMap = new HashMap<String, Integer>();

	/**
	 * Style들 변환
	 */
	private void convertStyles(W_wordDocument wDoc, Document model, boolean includeDefaultPpr) {
		// Without a DocumentContext, availableStyle stays null and no style names are registered.
		DocumentContext context = DocumentContext.getContext(model);
		ArrayList<String> availableStyle = null;
		if(context != null){
			ContextData contextData = (ContextData) context.getProperty("availableStyle");
			if(contextData == null){
				contextData = new ContextData(new ArrayList<String>());
				context.putProperty("availableStyle", contextData);
			}
			availableStyle = (ArrayList<String>) contextData.getValue();
		}
		
		PropertiesPool pp = model.getPropertiesPool();

		// convert default style
		W_styles wStyles = wDoc.get_styles();
		// Document defaults are converted with no style context and stored as the pool's default
		// pPr and rPr.
		W_pPr wPPr = wStyles.getDocDefaultPpr();
		if (wPPr != null) {
			pp.setDocDefaultPPr(pp.addParagraphProperties(createParaPr(wDoc, model, wPPr, null, null, includeDefaultPpr)));
		}
		W_rPr wRPr = wStyles.getDocDefaultRpr();
		if (wRPr != null) {
			pp.setDocDefaultRPr(pp.addRunProperties(createRunPr(wDoc, model, wRPr, null, includeDefaultPpr)));
		}

		// convert each style
		for (int i = 0, size = wStyles.getStyleCount(); i < size; ++i) {
			W_style wStyle = wStyles.getStyle(i);

			String styleId = wStyle.get_styleId();
			if (styleId != null) {
				Style style = null;
				int writeModelStyleId = -1;
				
				// The w type code and the write model type code differ for the first two. w 0
				// (character) becomes model 1, and w 1 (paragraph) becomes model 0. Table (2) and
				// list (3) keep their code.
				switch (wStyle.getType()) {
					case 0:
						writeModelStyleId = changeW_styleIdToWriteModelStyleId(wStyle, 1, model);
						style = convertCharacterStyle(wStyle, wDoc, model, includeDefaultPpr);
						break;
					case 1:
						writeModelStyleId = changeW_styleIdToWriteModelStyleId(wStyle, 0, model);
						style = convertParagraphStyle(wStyle, wDoc, model, includeDefaultPpr);
						break;						
					case 2:
						writeModelStyleId = changeW_styleIdToWriteModelStyleId(wStyle, 2, model);
						style = convertTableStyle(wStyle, wDoc, model, includeDefaultPpr);
						break;
					case 3:
						writeModelStyleId = changeW_styleIdToWriteModelStyleId(wStyle, 3, model);
						style = convertListStyle(wStyle, wDoc, model, includeDefaultPpr);
						break;
					default:
						break;
				}
				
				// A non-empty stack means this style's id clashed with a write default style's id,
				// so the renamed id is used instead, e.g. "Normal" becomes "Normal_tfo_".
				if(!changedStyleIdStack.isEmpty()){
					style.setStyleId(changedStyleIdStack.pop());
				} else {
					style.setStyleId(styleId);
				}

				// for default operation
				if (null != wStyle.is_default()) {
					style.setDefault(wStyle.is_default());
				}

				// name
				String name = wStyle.get_name();
				if (name != null) {
					style.setName(name);
				}
				
				if(wStyle.get_uiName() != null){
					style.setUIName(wStyle.get_uiName());
				} else {
					// This lookup must run before pp.addStyle below. It reads the style that
					// already holds this id, such as a write default style with the same name, and
					// keeps its UI name.
					Style wStyle2 = pp.getStyle(writeModelStyleId);
					if(wStyle2 != null){
						style.setUIName(wStyle2.getUIName(true));
					}	
				}

				pp.addStyle(writeModelStyleId, style);
				
				// basedOn
				String basedOn = wStyle.get_basedOn();
				int basedOnLocal = -1;
				// A basedOn target defined later in the file is not in duplecatedStyles yet and
				// may not exist in the pool, so the style is queued in postProcessingStyles
				// instead of linked now.
				if (wStyle.get_basedOn() != null) {
					
					if(duplecatedStyles.containsKey(basedOn)){
						basedOnLocal = duplecatedStyles.get(basedOn);
						
					} else {
						basedOnLocal = pp.getPPIdFromStyleId(basedOn);
					}
					
					if(basedOnLocal == -1){
						postProcessingStyles.put(style, basedOn);
					}else{
						style.setBasedOn(basedOnLocal);	
					}
				}
				
				// register the style name as available
				String styleName = style.getName(true);
				if (availableStyle != null && styleName != null) {
					// Only new names are appended, so the list holds each name once. Setting an
					// existing index to an equal name leaves its position unchanged.
					int indexOfName = availableStyle.indexOf(styleName);
					if (indexOfName != -1) {
						availableStyle.set(indexOfName, styleName);
					} else {
						availableStyle.add(styleName);
					}
				}

			}
		}
		
		// basedOn 대상이 나중에 변환된 style들의 basedOn을 모든 style 변환 후 지정
		for(Style style : postProcessingStyles.keySet()){
			String basedOn = postProcessingStyles.get(style);
			Integer basedOnId = duplecatedStyles.get(basedOn);
			if (basedOnId != null) {
				style.setBasedOn(basedOnId.intValue());
			}
		}
	}

	/**
	 * StyleCharacter 변환
	 */
	private Style convertCharacterStyle(W_style wStyle, W_wordDocument wDoc, Document model, boolean includeDefaultPpr) {
		PropertiesPool pp = model.getPropertiesPool();

		Style style = Style.newStyle(1);
		StyleCharacter wSC = (StyleCharacter) wStyle;

		if (wSC.get_rPr() != null) {
			RunProperties runProperties = createRunPr(wDoc, model, wSC.get_rPr(), null, includeDefaultPpr);
			if (!runProperties.isEmpty()) {
				int rpid = pp.addRunProperties(runProperties);
				style.put(CharacterStyle.RUN_PROPERTIES, Integer.valueOf(rpid));
			}
		}

		return style;
	}

	/**
	 * StyleParagraph 변환
	 */
	private Style convertParagraphStyle(W_style wStyle, W_wordDocument wDoc, Document model, boolean includeDefaultPpr) {
		PropertiesPool pp = model.getPropertiesPool();

		Style style = Style.newStyle(0);
		StyleParagraph wSP = (StyleParagraph) wStyle;

		// next
		if (wSP.get_next() != null) {
			style.setNext(wStyle.get_next());
		}

		// pPr
		if (wSP.get_pPr() != null) {
			W_pPr wPPr = wSP.get_pPr();
			ParagraphProperties paraProperties = createParaPr(wDoc, model, wPPr, null, null, includeDefaultPpr);

			W_listPr wListPr = wPPr.get_listPr();
			if (wListPr != null) {
				ListProperties listProperties = new ListProperties();

				int iLfo = wListPr.get_ilfo();
				int iLvl = wListPr.get_ilvl();
				if (iLfo != -1) {
					listProperties.setIlfo(iLfo);
				}
				if (iLvl != -1) {
					listProperties.setIlvl(iLvl);
				} else {
					// A listPr without ilvl means level 0. A missing ilfo (-1) is left unset.
					listProperties.setIlvl(0); // default is 0
				}

				String t = wListPr.get_t();
				if (t != null) {
					listProperties.setText(t);
				}
				String font = wListPr.get_font();
				if (font != null) {
					listProperties.setFont(font);
				}

				paraProperties.setListPr(listProperties);
			}

			if (!paraProperties.isEmpty()) {
				// The style reference is dropped before pooling, so the style's own paragraph
				// properties never name a paragraph style.
				paraProperties.remove(ParagraphProperties.STYLE);
				int pid = pp.addParagraphProperties(paraProperties);
				style.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(pid));
			}
		}

		// rPr
		if (wSP.get_rPr() != null) {
			RunProperties properties = createRunPr(wDoc, model, wSP.get_rPr(), null, includeDefaultPpr);
			if (!properties.isEmpty()) {
				int rpid = pp.addRunProperties(properties);
				style.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(rpid));
			}
		}

		return style;
	}

	/**
	 * StyleTable 변환
	 */
	private Style convertTableStyle(W_style wStyle, W_wordDocument wDoc, Document model, boolean includeDefaultPpr) {
		PropertiesPool pp = model.getPropertiesPool();

		Style tableStyle = Style.newStyle(2);
		StyleTable wTableStyle = (StyleTable) wStyle;

		if (wTableStyle.get_pPr() != null) {
			ParagraphProperties paraProps = createParaPr(wDoc, model, wTableStyle.get_pPr(), null, null, includeDefaultPpr);
			if (!paraProps.isEmpty()) {
				int pid = pp.addParagraphProperties(paraProps);
				tableStyle.put(TableStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(pid));
			}
		}
		if (wTableStyle.get_rPr() != null) {
			RunProperties runProps = createRunPr(wDoc, model, wTableStyle.get_rPr(), null, includeDefaultPpr);
			if (!runProps.isEmpty()) {
				int rpid = pp.addRunProperties(runProps);
				tableStyle.put(TableStyle.RUN_PROPERTIES, Integer.valueOf(rpid));
			}
		}

		if (wTableStyle.get_tblPr() != null) {
			W_tblPr wTbPr = wTableStyle.get_tblPr();
			// Marks the tblPr as belonging to a style before conversion, so createTableProperties
			// can treat it that way.
			wTbPr.setInStyle(true);
			TableProperties tablePr = createTableProperties(wDoc, model, wTbPr, null, includeDefaultPpr);
			if (!tablePr.isEmpty()) {
				int tpid = pp.addTableProperties(tablePr);
				tableStyle.put(TableStyle.TABLE_PROPERTIES, Integer.valueOf(tpid));
			}
		}

		if (wTableStyle.get_trPr() != null) {
			TableRowProperties rowPr = createTableRowProperties(wDoc, wTableStyle.get_trPr(), null, model, includeDefaultPpr);
			if (!rowPr.isEmpty()) {
				int rpid = pp.addTableRowProperties(rowPr);
				tableStyle.put(TableStyle.TABLE_ROW_PROPERTIES, Integer.valueOf(rpid));
			}
		}

		if (wTableStyle.get_tcPr() != null) {
			TableCellProperties cellPr = createTableCellProperties(wDoc, wTableStyle.get_tcPr(), null, model, includeDefaultPpr);
			if (!cellPr.isEmpty()) {
				int cpid = pp.addTableCellProperties(cellPr);
				tableStyle.put(TableStyle.TABLE_CELL_PROPERTIES, Integer.valueOf(cpid));
			}
		}

		// Visits conditional formatting slots 1 to 12. Each override is stored under the type the
		// element reports, not under the slot index.
		for (int i = 1; i < 13; i++) {
			if (wTableStyle.get_tblStylePr(i) != null) {
				W_tblStylePr wTblStylePr = wTableStyle.get_tblStylePr(i);
				TableStyleOverride tso = new TableStyleOverride();
				// The overrides container is created the first time any slot is present and reused
				// for the rest.
				TableStyleOverrides overrides = ((TableStyle) tableStyle).getTableStyleOverrides(true);

				if (overrides == null) {
					overrides = new TableStyleOverrides();
					((TableStyle) tableStyle).setTableStyleOverrides(overrides);
				}

				overrides.setOverride(wTblStylePr.get_type(), tso);

				if (wTblStylePr.get_pPr() != null) {
					ParagraphProperties paraProps = createParaPr(wDoc, model, wTblStylePr.get_pPr(), null, null, includeDefaultPpr);
					if (!paraProps.isEmpty()) {
						int pid = pp.addParagraphProperties(paraProps);
						tso.setParagraphProperties(pid);
					}
				}

				if (wTblStylePr.get_rPr() != null) {
					RunProperties runProps = createRunPr(wDoc, model, wTblStylePr.get_rPr(), null, includeDefaultPpr);
					if (!runProps.isEmpty()) {
						int rpid = pp.addRunProperties(runProps);
						tso.setRunProperties(rpid);
					}
				}

				if (wTblStylePr.get_tblPr() != null) {
					W_tblPr wTPr = wTblStylePr.get_tblPr();
					wTPr.setInStyle(true);
					TableProperties tableProps = createTableProperties(wDoc, null, wTPr, null, includeDefaultPpr);
					if (!tableProps.isEmpty()) {
						int tpid = pp.addTableProperties(tableProps);
						tso.setTableProperties(tpid);
					}
				}

				if (wTblStylePr.get_trPr() != null) {
					TableRowProperties rowProps = createTableRowProperties(wDoc, wTblStylePr.get_trPr(), null, model, includeDefaultPpr);
					if (!rowProps.isEmpty()) {
						int rpid = pp.addTableRowProperties(rowProps);
						tso.setTableRowProperties(rpid);
					}
				}

				if (wTblStylePr.get_tcPr() != null) {
					TableCellProperties cellProps = createTableCellProperties(wDoc, wTblStylePr.get_tcPr(), null, model, includeDefaultPpr);
					if (!cellProps.isEmpty()) {
						int cpid = pp.addTableCellProperties(cellProps);
						tso.setTableCellProperties(cpid);
					}
				}
			}
		}

		return tableStyle;

	}

	/**
	 * StyleList 변환
	 */
	private Style convertListStyle(W_style wStyle, W_wordDocument wDoc, Document model, boolean includeDefaultPpr) {
		PropertiesPool pp = model.getPropertiesPool();

		Style listStyle = Style.newStyle(3);
		StyleList wListStyle = (StyleList) wStyle;

		// pPr
		if (wListStyle.get_pPr() != null) {
			ParagraphProperties ppr = createParaPr(wDoc, model, wListStyle.get_pPr(), null, null, includeDefaultPpr);
			if (!ppr.isEmpty()) {
				int pid = pp.addParagraphProperties(ppr);
				listStyle.put(ListStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(pid));
			}
		}
		return listStyle;
	}

	/**
	 * The type here is the w style type code (0 char, 1 para, 2 table, 3 list), not the write
	 * model code. If the id is unmapped, it gets a fresh pool id when add is true and -1
	 * otherwise. An unknown type gives -1.
	 */
	private int getStyleMappingID(Document model, int type, String wStyleID, boolean add) {
		
		int tableStyleId;
		HashMap<String, Integer> idMap;
		switch(type){
			case 0:
				idMap = this.charStylesIDMap;
				break;
			case 1:
				idMap = this.paraStylesIDMap;
				break;
			case 2:
				idMap = this.tableStyleIDMap;
				break;
			case 3:
				idMap = this.listStylesIDMap;
				break;
			default:
				return -1;
		}
		
		if (idMap.containsKey(wStyleID)) {
			tableStyleId = idMap.get(wStyleID);
		} else if (add) {
			tableStyleId = model.getPropertiesPool().newStyleID();
			idMap.put(wStyleID, tableStyleId);
		} else {
			tableStyleId = -1;
		}
		return tableStyleId;
	}

	
	/**
	 * Write Model에 default style과 동일한 name을 가진 style을 변환하기 위해
	 * write의 default style롤 변환후 그 styleId를 hash에 담아두고 나중에 w document의
	 * style 변환시 참고해 사용.
	 * 
	 * @return write style id
	 */
	private int changeW_styleIdToWriteModelStyleId(W_style w_style, int type, Document model) {
		
		String wStyleID = w_style.get_styleId();
		PropertiesPool pp = model.getPropertiesPool();
		// The name lookup uses the write model type, so a w style with the same name and kind as a
		// write default style reuses that default's id.
		int tableStyleId = pp.getStyleID(w_style.get_name(), type);
		//동일한 이름의 스타일이 없을 때 새로 등록
		if(tableStyleId == -1) {
			tableStyleId = getStyleMappingID(model, w_style.getType(), wStyleID, true);
			duplecatedStyles.put(wStyleID, tableStyleId);
		} else {
			
			int ppId = pp.getPPIdFromStyleId(wStyleID);
			String changedStyleId = wStyleID;
			// Another write default style already owns this styleId under a different id, so the
			// id is renamed to keep styleIds distinct in the pool.
			if(ppId != -1 && ppId != tableStyleId){
				TFLog.warn(TFLog.Category.WRITE, "Write default-style과에 styleId가 겹치는 style이 발견되었습니다");
				changedStyleId += "_tfo_";
				TFLog.warn(TFLog.Category.WRITE, "styleId 변환 : "+wStyleID+" -> "+changedStyleId);
				changedStyleIdStack.push(changedStyleId);
			} 
			Style style = pp.getStyle(tableStyleId);
			//같은 이름이지만 type이 다른 경우 새로 등록
			if(style.getType() != type){
				tableStyleId = getStyleMappingID(model, w_style.getType(), wStyleID, true);
			}
			duplecatedStyles.put(wStyleID, tableStyleId);
		}
		
		return tableStyleId;
	}
	
	/**
	 * w style을 write model의 id로 변환하는 메소드
	 * lvl의 pStyle을 변환하기 위한 
	 * @return write model에서 style의 id
	 */
	private int changeW_styleIdToWriteModelStyleId(String styleId, int type, Document model){
		PropertiesPool pp = model.getPropertiesPool();
		if(duplecatedStyles.containsKey(styleId)){
			return duplecatedStyles.get(styleId);
		}else{
			TFLog.warn(TFLog.Category.WRITE, "문서에 존재하지 않는 style(styleId=\""+styleId+"\")을 참조하는 서식이 나타났습니다. Write default-style을 지정합니다");
			int ppId = pp.getPPIdFromStyleId(styleId);
			if(ppId == -1){
				ppId = getStyleMappingID(model, type, styleId, false);
			}
			return ppId;
		}
	}
	
	/**
	 * Copies each w level attribute that is present. Absent attributes keep the Lvl defaults.
	 */
	private Lvl createLvl(W_lvl wLvl, W_wordDocument wDoc, Document model, boolean includeDefaultPpr) {
		Lvl lvl = new Lvl();

		Integer ilvl = wLvl.get_ilvl();
		if (ilvl != null) {
			lvl.setIlvl(ilvl);
		}

		String suff = wLvl.get_suff();
		if (suff != null) {
			lvl.setSuff(suff);
		}
		
		Integer tplc = wLvl.get_tplc();
		if (tplc != null) {
			lvl.setTplc(W_lvl.toTPLC(tplc));
		}
		
		Integer start = wLvl.get_start();
		if (start != null) {
			lvl.setStart(start);
		}

		Integer lvlRestart = wLvl.get_lvlRestart();
		if (lvlRestart != null) {
			lvl.setLvlReStart(lvlRestart);
		}
		
		Integer nfc = wLvl.get_nfc();
		if (nfc != null) {
			lvl.setNfc(nfc);
		}

		Integer lvlJc = wLvl.get_lvlJc();
		if (lvlJc != null) {
			lvl.setLvlIJc(lvlJc);
		}

		if (wLvl.get_pStyle() != null) {
			//styleID의 변환
			int styleId = changeW_styleIdToWriteModelStyleId(wLvl.get_pStyle(), 1, model);
			if(styleId != -1){
			
				Style wmodel = model.getPropertiesPool().getStyle(styleId);
				// A pStyle is kept only when it resolves to a paragraph style (model type 0).
				if(wmodel != null && wmodel.getType() == 0)
					lvl.setPStyle(styleId);
			}
		}

		String lvlText = wLvl.get_lvlText();
		// A lvlText consisting of a single NUL character is treated as absent.
		if (lvlText != null && !lvlText.equals(Character.toString('\0'))) {
			lvl.setLvlText(lvlText);
		}

		if (wLvl.get_lvlPicBulletId() != null) {
			Integer iLvlPicBullId = changeW_styleIdToWriteModelStyleId(String.valueOf(wLvl.get_lvlPicBulletId()), 3, model);
			if(iLvlPicBullId != -1){
				lvl.setLvlPicBulletId(iLvlPicBullId);
			}
		}

		W_legacy wLegacy = wLvl.get_legacy();
		if (wLegacy != null) {
			Legacy legacy = new Legacy();
			// An empty Legacy is still attached when the legacy flag is false. Its space and
			// indent are copied only when the flag is set.
			if (wLegacy.get_legacy()) {
				legacy.setLegacy(wLegacy.get_legacy());
				legacy.setLegacySpace(wLegacy.get_legacySpace());
				legacy.setLegacyIndent(wLegacy.get_legacyIndent());
			}
			lvl.setLegacy(legacy);
		}

		if (wLvl.get_pPr() != null) {
			ParagraphProperties ppr = createParaPr(wDoc, model, wLvl.get_pPr(), null, null, includeDefaultPpr);
			// Unlike the style converters, level properties are pooled and linked even when empty.
			int pid = model.getPropertiesPool().addParagraphProperties(ppr);
			lvl.setParagraphProperties(pid);
		}

		if (wLvl.get_rPr() != null) {
			RunProperties rPr = createRunPr(wDoc, model, wLvl.get_rPr(), null, includeDefaultPpr);
			int rpid = model.getPropertiesPool().addRunProperties(rPr);
			lvl.setRunProperties(rpid);
		}

		if (wLvl.get_tentative() != null) {
		}
		
		return lvl;
	}
	
	/**
	 * Recomputes leaf positions in every story: main, headers and footers, text boxes, footnotes
	 * and endnotes, and comments. A null id array means the document has none of that kind.
	 */
	private void updatePosition(Document model) {
		updateElementPosition(model.getStory(model.getMainStory()));
		if(Document.getStoryIDs(model.getHdrFtrStories()) != null){
			int[] headerFooterParts = Document.getStoryIDs(model.getHdrFtrStories());
			for (int i : headerFooterParts) {
				updateElementPosition(model.getStory(i));
			}
		}
		
		if(Document.getStoryIDs(model.getTextBoxStories()) != null){
			int[] textboxParts = Document.getStoryIDs(model.getTextBoxStories()); 
			for (int i : textboxParts) {
				updateElementPosition(model.getStory(i));
			}
		}
		
		if(Document.getStoryIDs(model.getFntEntStories()) != null){
			int[] footnoteParts = Document.getStoryIDs(model.getFntEntStories());
			for (int i : footnoteParts) {
				FtnEdnStory story = (FtnEdnStory) model.getStory(i);
				updateElementPosition(story);
				// The story's own position update runs after its elements, so it sees their
				// updated positions.
				story.updatePosition();
			}
		}

		if(Document.getStoryIDs(model.getCommentStories()) != null){
			int[] commentParts = Document.getStoryIDs(model.getCommentStories());
			for (int i : commentParts) {
				CommentStory story = (CommentStory) model.getStory(i);
				updateElementPosition(story);
				story.updatePosition();
			}
		}
		
		/** Bookmark */
		model.getBookmarkManager().updatePosition();

		/** Annotation */
		model.getAnnotationManager().updatePosition(model);
	}
	
	private void updateElementPosition(Story story) {
		ElementIterator iter = new ElementIterator(story.getRootElement());
		for (Story.Element elem = iter.next(); elem != null; elem = iter.next()) {
			if (elem instanceof Story.LeafElement) {
				((Story.LeafElement) elem).updatePosition();
				
			} else {
				// Memory is checked on each non-leaf element. An OutOfMemoryError aborts the
				// update before more of the tree is walked.
				if (!WriteMemoryManager.getInstance().isEnoughMemory()) {
					throw new OutOfMemoryError("Out of memory on updateElementPostion - PlainTextReader");
				}
			}
		}
	}
	
	protected void setFtnEdnStoryStartOffset(FtnEdnStory story, int off) {
		story.setStartOffset(off);
	}
	
	protected void setFtnEdnStoryEndOffset(FtnEdnStory story, int off) {
		story.setEndOffset(off);
	}

	@Override
	public void addIFastLoadingListener(IFastDocumentLoadListener listener) {
		// Only one listener is kept. A new call replaces the previous one.
		this.iFastLoadingListener = listener;
	}
	
	public void fireLoadedElement(Story.Element e) {
		// Requires addIFastLoadingListener to have been called first.
		iFastLoadingListener.loadedElement(e);
	}

}
