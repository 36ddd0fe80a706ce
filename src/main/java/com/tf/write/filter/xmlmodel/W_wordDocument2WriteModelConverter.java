package com.tf.write.filter.xmlmodel;

import com.tf.base.TFLog;
import com.tf.write.filter.Debug;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.xmlmodel.o.CustomProperty;
import com.tf.write.filter.xmlmodel.o.O_CustomDocumentProperties;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;
import com.tf.write.filter.xmlmodel.vml.IBgPict;
import com.tf.write.filter.xmlmodel.vml.W_binData;
import com.tf.write.filter.xmlmodel.vml.W_docOleData;
import com.tf.write.filter.xmlmodel.w.W_defaultFonts;
import com.tf.write.filter.xmlmodel.w.W_docPr;
import com.tf.write.filter.xmlmodel.w.W_font;
import com.tf.write.filter.xmlmodel.w.W_fonts;
import com.tf.write.filter.xmlmodel.w.W_panose_1;
import com.tf.write.filter.xmlmodel.w.W_sig;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.event.IFastDocumentLoadListener;
import com.tf.write.model.list.ListUtils;
import com.tf.write.model.properties.CustomProperties;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.properties.DocumentProperties;
import com.tf.write.model.properties.Fonts;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListStyle;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.Style;
import com.tf.write.model.struct.Font;
import com.tf.write.model.struct.Panose1;
import com.tf.write.model.struct.RFonts;
import com.tf.write.model.struct.Sig;
import com.tf.write.model.util.StyleUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

/**
 * 
 * Converter
 * 
 */
public class W_wordDocument2WriteModelConverter implements IFastLoadingImporter{
	/**
	 * These fields are static, so every converter instance shares one value, and the getters read
	 * that class-wide state.
	 */
	private static W_docOleData _docOleData = null;
	private static IBgPict _bgPict = null;
	private IFastDocumentLoadListener iFastLoadingListener;
	private HashMap<Integer, Integer> commentMap = new HashMap<>();
	private HashMap<Integer, Integer> bookMarkMap = new HashMap<>();
	private ArrayList<Story.LeafElement> addExtraAmlRunList = new ArrayList<>();
	private HashMap<ListDef, String> listStyleLinkMap = new HashMap<>();
	private boolean isResultText = false;
	private Stack<String> changedStyleIdStack = new Stack<>();
	private HashMap<String, Integer> duplecatedStyles = new HashMap<>();
	private HashMap<Style, String> postProcessingStyles = new HashMap<>();
	private HashMap<String, Integer> paraStylesIDMap = new HashMap<>();
	private HashMap<String, Integer> tableStyleIDMap = new HashMap<>();
	private HashMap<String, Integer> charStylesIDMap = new HashMap<>();
	private HashMap<String, Integer> listStylesIDMap = new HashMap<>();

	public static W_docOleData get_docOleData() {
		return _docOleData;
	}
	public static IBgPict get_bgPict() {
		return _bgPict;
	}
	
	/**
	 * Order matters. Fonts come first, then styles, then lists, then fillListStyleLink, which
	 * needs both styles and lists in the pool. The body is converted last, after docPr, and the
	 * load listener is told only after that.
	 */
	public void converter(W_wordDocument wordDoc, com.tf.write.model.Document document, boolean isDestructive) {
	    // Properties
		O_DocumentProperties oDocumentProperties = wordDoc.get_oDocumentProperties();
		DocumentProperties tfDocumentProperties = new DocumentProperties();
		convertDocumentProperties(oDocumentProperties, tfDocumentProperties, isDestructive);
		document.getPropertiesPool().setDocumentProperties(tfDocumentProperties);
		// In destructive mode the source part is dropped only after it has been converted, so the
		// conversion must read it first.
		if (isDestructive) {
			wordDoc.set_oDocumentProperties(null);
		}

		O_CustomDocumentProperties oCustomDocumentProperties = wordDoc.get_oCustomDocumentProperties();
		CustomProperties tfCustomProperties = new CustomProperties();
        for (Iterator<CustomProperty> iterator = oCustomDocumentProperties.propertyIterator(); iterator.hasNext();) {
            convertCustomDocumentProperties(iterator.next(), tfCustomProperties, isDestructive);
            // This runs inside the loop, so with no custom properties the pool never gets a
            // CustomProperties object.
            document.getPropertiesPool().setCustomProperties(tfCustomProperties);
        }
		if (isDestructive) {
			wordDoc.set_oCustomDocumentProperties(null);
		}

		// fonts element
		W_fonts sourceWFonts = wordDoc.get_fonts();
		Fonts tfFonts = document.getPropertiesPool().getFonts();
		convertFonts(sourceWFonts, tfFonts, document, isDestructive);
		document.getPropertiesPool().setFonts(tfFonts);
		convertStyles(wordDoc, document, isDestructive);
		convertLists(wordDoc, document, isDestructive);

		fillListStyleLink(document);
		
		// w:docOleData > W_docOleData
		final W_docOleData docOleData = get_docOleData();
		if (docOleData != null) {
			// docPr/binData > W_binData
			final W_binData bd = docOleData.get_binData();
			if (bd != null) {
				switch (bd.get_nameType()) {
				case 1:
					bd.get_name();
					break;
				default:
					break;
				}
			}
		}
		
		// docPr/bgPict
		if (get_bgPict() != null) {
		}
		
		// document/docPr > DocPr
		W_docPr docPr = wordDoc.get_docPr();
		DocPr tfDocPr = new DocPr();
		convertDocPr(docPr, tfDocPr, isDestructive);
		document.getPropertiesPool().setDocPr(tfDocPr);
		
		// document/body
		convertBody(wordDoc, wordDoc.get_body(), document, document.newStory(XML.Tag.w_body), isDestructive);

		// EndNotice.
		if (iFastLoadingListener != null) {
			// end() is signalled only after the body has been converted. Without a listener,
			// nothing is notified.
			iFastLoadingListener.end();
		}
	}
	
	/**
	 * Fill the abstractNum that was not translated by linked style definition.
	 * @param document
	 */
	private void fillListStyleLink (Document document) {
		PropertiesPool pool = document.getPropertiesPool();
		// 연결된 스타일에서 리스트 정보를 가지고 있는 ListDef를 콜렉트한다.
		for (ListDef listDef : listStyleLinkMap.keySet()) {
			// The mapped style id must name a ListStyle in the pool, or the cast fails. This reads
			// styles and list definitions from the pool, so it must run after convertStyles and
			// convertLists.
			ListStyle ls = (ListStyle) StyleUtils.getStyleFromStyleId(pool, listStyleLinkMap.get(listDef));
			int paraPropId = ls.getParagraphProperties(true);
			// -1 means the linked style has no paragraph properties, so the ListDef is left as it
			// is.
			if(paraPropId != -1) {
				int listDefId = pool.getParagraphProperties(paraPropId).getListPr(true);
				ArrayList<Lvl> oldSrc = ListUtils.getListDef(pool, listDefId).getLvl(true);
				int size = oldSrc.size();
				ArrayList<Lvl> oldDest = listDef.getLvl(true);

				// 리스트에 레벨들의 값이 한개라도 없는 경우 모두 붙여넣는다.
				if (oldDest == null) {
					for (int i = 0; i < size; i++) {
							listDef.addLvl(oldSrc.get(i));
					}
				} else
				for (int i = 0; i < size; i++) {
					// 없는 레벨만 레벨을 가져다 넣는다.
					if (oldDest.get(i) == null) {
						listDef.addLvl(oldSrc.get(i));
					}
				}
			}
		}
	}

	/**
	 * Document Properties 변환
	 * 
	 * @param oDocumentProperties
	 */
	private void convertDocumentProperties(O_DocumentProperties oDocumentProperties, DocumentProperties tfDocumentProperties, boolean isDestructive) {

		// oDP::title > DP::title
		String title = oDocumentProperties.get_title();
		if (title != null) {
			tfDocumentProperties.setTitle(title);
		}
		
		// oDP::subject > DP::subject
		String subject = oDocumentProperties.get_subject();
		if (subject != null) {
			tfDocumentProperties.setSubject(subject);
		}
		
		// oDP::author > DP::author
		String author = oDocumentProperties.get_author();
		if (author != null) {
			tfDocumentProperties.setAuthor(author);
		}
		
		// oDP::keywords > DP::keywords
		String keywords = oDocumentProperties.get_keywords();
		if (keywords != null) {
			tfDocumentProperties.setKeywords(keywords);
		}
		
		// oDP::description > DP::description
		String desciption = oDocumentProperties.get_description();
		if (desciption != null) {
			tfDocumentProperties.setDescription(desciption);
		}
		
		// oDP::lastAuthor > DP::lastAuthor
		String lastAuthor = oDocumentProperties.get_lastAuthor();
		if (lastAuthor != null) {
			tfDocumentProperties.setLastAuthor(lastAuthor);
		}
		
		// oDP::revision > DP::revision
		Integer revision = oDocumentProperties.get_revision();
		// Missing values get defaults: revision 1 and total time 0. Created and last saved fall
		// back to the current time. Other absent fields stay unset.
		if (revision != null) {
			tfDocumentProperties.setRevision(revision);
		} else {
			tfDocumentProperties.setRevision(1);
		}
		
		// oDP::totalTime > DP::totalTime
		Integer totalTime = oDocumentProperties.get_totalTime();
		if (totalTime != null) {
			tfDocumentProperties.setTotalTime(totalTime);
		} else {
			tfDocumentProperties.setTotalTime(0);
		}
		
		// oDP::lastPrinted > DP::lastPrinted
		Date lastPrinted = oDocumentProperties.get_lastPrinted();
		if (lastPrinted != null) {
			tfDocumentProperties.setLastPrinted(lastPrinted);
		}
		
		// oDP::created > DP::created
		Date created = oDocumentProperties.get_created();
		if (created != null) {
			tfDocumentProperties.setCreated(created);
		} else {
			tfDocumentProperties.setCreated(new Date());
		}
		
		// oDP::lastSaved > DP::lastSaved
		Date lastSaved = oDocumentProperties.get_lastSaved();
		if (lastSaved != null) {
			tfDocumentProperties.setLastSaved(lastSaved);
		} else {
			tfDocumentProperties.setLastSaved(new Date());
		}
		
		// oDP::pages > DP::pages
		Integer pages = oDocumentProperties.get_pages();
		if (pages != null) {
			tfDocumentProperties.setPages(pages);
		}
		
		// oDP::words > DP::words
		Integer words = oDocumentProperties.get_words();
		if (words != null) {
			tfDocumentProperties.setWords(words);
		}
		
		// oDP::characters > DP::characters
		Integer characters = oDocumentProperties.get_characters();
		if (characters != null) {
			tfDocumentProperties.setCharacters(characters);
		}
		
		// oDP::category > DP::category
		String category = oDocumentProperties.get_category();
		if (category != null) {
			tfDocumentProperties.setCategory(category);
		}
		
		// oDP::presentationFormat > DP::presentationFormat
		String presentationFormat = oDocumentProperties.get_presentationFormat();
		if (presentationFormat != null) {
			tfDocumentProperties.setPresentationFormat(presentationFormat);
		}
		
		// oDP::manager > DP::manager
		String manager = oDocumentProperties.get_manager();
		if (manager != null) {
			tfDocumentProperties.setManager(manager);
		}
		
		// oDP::company > DP::company
		String company = oDocumentProperties.get_company();
		if (company != null) {
			tfDocumentProperties.setCompany(company);
		}
		
		// oDP::hyperlinkBase > DP::hyperlinkBase
		String hyperlinkBase = oDocumentProperties.get_hyperlinkBase();
		if (hyperlinkBase != null) {
			tfDocumentProperties.setHyperlinkBase(hyperlinkBase);
		}
		
		// oDP::bytes > DP::bytes
		Integer bytes = oDocumentProperties.get_bytes();
		if (bytes != null) {
			tfDocumentProperties.setBytes(bytes);
		}
		
		// oDP::lines > DP::lines
		Integer lines = oDocumentProperties.get_lines();
		if (lines != null) {
			tfDocumentProperties.setLines(lines);
		}
		
		// oDP::paragraphs > DP::paragraphs
		Integer paragraphs = oDocumentProperties.get_paragraphs();
		if (paragraphs != null) {
			tfDocumentProperties.setParagraphs(paragraphs);
		}
		
		// oDP::charactersWithSpaces > DP::charactersWithSpaces
		Integer charactersWithSpaces = oDocumentProperties.get_charactersWithSpaces();
		if (charactersWithSpaces != null) {
			tfDocumentProperties.setCharactersWithSpaces(charactersWithSpaces);
		}
		
		// oDP::version > DP::version
		String version = oDocumentProperties.get_version();
		if (version != null) {
			tfDocumentProperties.setVersion(version);
		}
	}
	
	/**
	 * Custom Document Properties 변환
	 * 
	 * @param customProperty
	 */
	private void convertCustomDocumentProperties(CustomProperty customProperty, CustomProperties tfCustomProperties, boolean isDestructive) {
		String name = customProperty.getName();
		if (name != null) {
		}
		
		String type = customProperty.getType();
		if (type != null) {
		}
		
		String value = customProperty.getValue();
		if (value != null) {
		}
	}
	
	/**
	 * Fonts 변환
	 * 
	 * @param wFonts
	 * @param tfFonts
	 */
	private void convertFonts(W_fonts wFonts, Fonts tfFonts, Document document, boolean isDestructive) {
		// default fonts
		W_defaultFonts wDefaultFonts = wFonts.get_defaultFonts();
		if (wDefaultFonts != null) {
			// Only attributes present in the source overwrite the default fonts, and those not
			// given keep their earlier values.
			RFonts rFonts = document.getPropertiesPool().getFonts().getDefaultFonts(true);
			
			// ascii
			String ascii = wDefaultFonts.get_ascii();
			if (ascii != null) {
				rFonts.ascii = ascii;
			}
			
			// fareast
			String fareast = wDefaultFonts.get_fareast();
			if (fareast != null) {
				rFonts.fareast = fareast;
			}
			
			// hAnsi
			String hAnsi = wDefaultFonts.get_h_ansi();
			if (hAnsi != null) {
				rFonts.hansi = hAnsi;
			}
			
			// cs
			String cs = wDefaultFonts.get_cs();
			if (cs != null) {
				rFonts.cs = cs;
			}
		}
		
		// font
		for (Enumeration enumeration = wFonts.elements(); enumeration.hasMoreElements();) {
			// Null entries are skipped. A font is still added when its name is null, because the
			// name is set without a check.
			W_font wFont = (W_font) enumeration.nextElement();
			if (wFont == null) {
				continue;
			}
			
			// Name
			String name = wFont.get_name();
			Font tfFont = new Font();
			tfFont.setName(name);
			// altName
			String altName = wFont.get_altName();
			// An empty altName is treated the same as a missing one.
			if (altName != null && altName.length() > 0) {
				tfFont.setAltName(altName);
			}
			
			// panose1: two hex digits per byte
			W_panose_1 wPanose1 = wFont.get_panose();
			if (wPanose1 != null) {
				byte[] bytePanose = new byte[wPanose1.getSize()];
				boolean parseError = false;
				for (int index = 0; index < bytePanose.length; index++) {
					// Pair i of the panose string is characters 2i and 2i+1, so index 3 reads
					// characters 6 and 7. The string must be at least twice getSize() long, or
					// substring throws, and that exception is not caught here.
					String temp= wPanose1.toString().substring(index * 2, index * 2 + 2);
					// A pair that fails to parse only sets parseError and logs. The loop keeps
					// going, but then no Panose is set on the font at all.
					try {
						temp = String.valueOf(Integer.parseInt(temp, 16));
						bytePanose[index] = Byte.parseByte(temp);
					}catch (NumberFormatException ne) {
						parseError = true;
						TFLog.debug(TFLog.Category.WRITE, "PANOSEDestination::handleText > NumberFomratException : " +wPanose1);
					}
				}
				// The panose is all or nothing: one bad pair drops the whole value, never a
				// partial array.
				if (!parseError){					
					tfFont.setPanose(new Panose1(bytePanose));
				}
			}
			
			// charset
			int wCharset = wFont.get_charset();
			// -1 means no charset was given, and the font's charset is then left unset.
			if (wCharset != -1) {
				tfFont.setCharset(wCharset);
			}
			
			// familyName
			String familyName = wFont.get_familyName();
			if (familyName != null && familyName.length() > 0) {
				tfFont.setFamilyName(familyName);
			}
			
			// notTrueType
			Boolean notTrueType = wFont.get_notTrueType();
			if (notTrueType != null) {
				if (notTrueType.booleanValue()) {
					tfFont.setNotTrueType(notTrueType);
				} else {
					tfFont.setNotTrueType(notTrueType);
				}
			}
			
			// pitch
			int wPitch = wFont.get_pitch();
			// Only pitch 0, 1 or 2 is copied. Any other value leaves the pitch unset, and the
			// assertion fires only when Debug.DEBUG is on.
			switch(wPitch) {
			case 0:
			case 1:
			case 2:
				tfFont.setPitch(wPitch);
				break;
			default :
				if (Debug.DEBUG) {
					Debug.ASSERT(false, "Invalid Pitch Value...", true);
				}
			}
			
			// sig
			W_sig wSig = wFont.get_sig();
			if (wSig != null) {
				// The six signature values are passed in source order: usb0 to usb3, then csb0 and
				// csb1.
				tfFont.setSig(new Sig(
						wSig.get_usb0(), wSig.get_usb1(), wSig.get_usb2(), wSig.get_usb3(), wSig.get_csb0(), wSig.get_csb1()));
			}
			
			tfFonts.addFont(tfFont);
		}
	}
}
