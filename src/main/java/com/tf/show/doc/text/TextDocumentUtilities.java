package com.tf.show.doc.text;

import com.tf.base.TFLog;
import com.tf.common.dlg.DateAndTimeFormatsForShow;
import com.tf.common.dlg.DateAndTimeLanguage;
import com.tf.common.i18n.CharacterType;
import com.tf.common.i18n.LanguageCode;
import com.tf.common.i18n.TFLocale;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.MSOColor;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.util.PlaceholderUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;

/**
 * Utility class for TextDocument. 
 */
public class TextDocumentUtilities {

	// slide number shown on master and layout slides
	public static String MASTER_SLIDE_NUMBER = "<#>";
	
	/**
	 * Returns TextDocument instance in this shape.
	 * @return TextDocument instance, or null if not exist.
	 */
	static public DefaultStyledDocument getTextDoc(IShape shape) {

		IClientTextbox ctb =  shape.getClientTextbox();
		if (ctb != null && ctb instanceof ShowClientTextbox) {

			return ((ShowClientTextbox)ctb).getDoc();
		}
		return null;
	}

	static public String getDocumentText(Document doc, int offset, int length) {

		String str = " ";
		if (!(doc.getLength() + 1 < offset + length)) {

			str = null;
			try {

				str = doc.getText(offset, length);
			}
			catch (Throwable e) {
				TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			}
		}
		return str;
	}

	static public void insertDocumentText(Document doc, int offset, String str) {

		insertDocumentText(doc, offset, str, null);
	}

	static public void insertDocumentText(Document doc, int offset, String str, AttributeSet attr) {

		try {

			doc.insertString(offset, str, attr);
		}
		catch (Throwable e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}
	}
	
	static public void insertDocumentText2(DefaultStyledDocument doc, int offset, String str) {

		try {

			doc.insertString2(offset, str, null);
		}
		catch (Throwable e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}
	}
	
	/**
	 * Removes text while undo recording is blocked.
	 * 
	 * @return the given offset
	 */
	static public int removeDocumentTextWithoutUndo(DefaultStyledDocument doc, int offset, int length) {

		doc.blockUndoHappened(true);
		removeDocumentText(doc, offset, length);
		doc.blockUndoHappened(false);
		
		return offset;
	}

	static public int removeDocumentText(Document doc, int offset, int length) {
		
		if (offset >= 0 && doc != null) {
			
			if (offset + length > doc.getLength()) {

				if (offset > 0) {

					offset--;
				}
				else {

					length--;
				}
			}
			try {
				doc.remove(offset, length);
			}
			catch (Throwable e) {
				TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			}
		}
		return offset;
	}
	
	/**
	 * Sets master style.
	 * 
	 * @param style the new style of the text document, IMasterTextStyle
	 * @param newLayout IMasterTextStyle to resolve against
	 * @param oldLayout IMasterTextStyle used when newLayout has no style for a level
	 * @param phType placeholder type
	 */
	static public void setResolver(
			IMasterTextStyle style, 
			IMasterTextStyle newLayout, 
			IMasterTextStyle oldLayout, 
			int phType) {

		// set MasterTextStyle as like AbstractDocument create AttributeContext
		MasterStyleTextType mtst = MasterStyleTextType.getMasterTextStyleType(phType);		
		int end = 9; 
		if (mtst.equals(MasterStyleTextType.TITLE)){
			end = 1;
		}
		for (int i = 0; i < end; i++) {
			
			Style newStyle = newLayout.getMasterTextStyle(mtst, i);
			if (newStyle == null && oldLayout != null) {

				newStyle = oldLayout.getMasterTextStyle(mtst, i);
			}
			
			Style oldStyle = style.getMasterTextStyle(mtst, i);
			if (oldStyle == null) {

				style.addMasterTextStyle(mtst, i, newStyle);
			}
			else {

				oldStyle.removeAttribute(ShowStyleConstants.ResolveAttribute);
				oldStyle.setResolveParent(newStyle);
			}
		}
	}
	
	/**
	 * Sets master style.
	 * 
	 * @param shape the selected shape
	 * @param masterLayout IMasterTextStyle
	 */
	static public void setResolverStyle(IShape shape, IMasterTextStyle masterLayout) {
		
		setResolverStyle(shape, masterLayout, masterLayout);
	}

	/**
	 * Sets document style. 
	 * 
	 * @param shape the selected shape
	 * @param mainLayout IMasterTextStyle of master layout
	 * @param subLayout IMasterTextStyle of slide layout
	 */
	static public void setResolverStyle(
			IShape shape, 
			IMasterTextStyle mainLayout, 
			IMasterTextStyle subLayout) {

		DefaultStyledDocument doc = getTextDoc(shape);
		if (doc != null) {
			
			int phType = PlaceholderUtil.getPlaceholderType(shape);
			doc.setResolverStyle(MasterStyleTextType.getMasterTextStyleType(phType), mainLayout, subLayout);
		}
	}
	
	/**
	 * Copies the attributes of src that are not defined in dest.
	 */
	static public void copyAttribute(MutableAttributeSet dest, AttributeSet src) {

		Style tmpStyle = null;
		Enumeration<?> keys = src.getAttributeNames();
		while (keys.hasMoreElements()) {

			Object key = keys.nextElement();
			if (!dest.isDefined(key)) {

				Object value = src.getAttribute(key);
				if (value instanceof Style) {

					tmpStyle = (Style)value;
				}
				else {

					dest.addAttribute(key, value);
				}
			}
		}
		if (tmpStyle != null) {
			
			copyAttribute(dest, tmpStyle);
		}
	}

	/**
	 * Copies the paragraph or character attributes of src that are not defined in dest.
	 * 
	 * @param isParagraph whether paragraph attributes are copied, otherwise character attributes
	 */
	static public void copyAttribute(DefaultStyledDocument doc, MutableAttributeSet dest, AttributeSet src, boolean isParagraph) {

		Style tmpStyle = null;
		Enumeration<?> keys = src.getAttributeNames();
		while (keys.hasMoreElements()) {

			Object key = keys.nextElement();
			boolean contain = false;
			if (isParagraph) {

				contain = (key instanceof ShowStyleConstants.ParagraphConstants);
			}
			else {

				contain = (key instanceof ShowStyleConstants.CharacterConstants);
			}
			if (!dest.isDefined(key) && contain) {

				Object value = src.getAttribute(key);
				if (value instanceof Style) {

					tmpStyle = (Style)value;
				}
				else {
					
					if (doc != null) {

						doc.writeLock();
					}
					dest.addAttribute(key, value);
					if (doc != null) {

						doc.writeUnlock();
					}
				}
			}
		}
		if (tmpStyle != null) {
			
			copyAttribute(doc, dest, tmpStyle, isParagraph);
		}
	}
	
	/**
	 * Removes all paragraph and character attributes that are not in the list.
	 */
	static public void removeAllAttribute(DefaultStyledDocument doc, ArrayList<Object> list) {

		Element root = doc.getDefaultRootElement();
		for (int i = 0; i < root.getElementCount(); i++) {

			Element para = root.getElement(i);
			AttributeSet pattr = para.getAttributes();
			Enumeration<?> pkeys = pattr.getAttributeNames();
			while (pkeys.hasMoreElements()) {

				Object pkey = pkeys.nextElement();
				if (!(pkey instanceof ShowStyleConstants.ParagraphConstants) || list.contains(pkey)) {

					continue;
				}
				doc.writeLock();
				((MutableAttributeSet)para.getAttributes()).removeAttribute(pkey);
				doc.writeUnlock();
			}
			for (int j = 0; j < para.getElementCount(); j++) {

				Element run = para.getElement(j);
				AttributeSet rattr = run.getAttributes();
				Enumeration<?> rkeys = rattr.getAttributeNames();
				while (rkeys.hasMoreElements()) {

					Object rkey = rkeys.nextElement();
					if (!(rkey instanceof ShowStyleConstants.CharacterConstants) || list.contains(rkey)) {

						continue;
					}
					doc.writeLock();
					((MutableAttributeSet)run.getAttributes()).removeAttribute(rkey);
					doc.writeUnlock();
				}
			}
		}
	}
	
	/**
	 * Sets the font char type of each run of characters from their character type.
	 * 
	 * @param doc
	 */
	public static void convertFontCharType(DefaultStyledDocument doc) {

		String str = TextDocumentUtilities.getDocumentText(doc, 0, doc.getLength());
		boolean isTitle = doc.isTitleText();
		
		int startOffset = 0;
		int length = 0;
		int baseType = -1;
		for (int i = 0; i < str.length(); i++) {
			
			char ch = str.charAt(i);
			
			// If title text, '\n' => VT
			if (isTitle && ch == '\n') {
				
				char replace = '\u000b';
				AttributeSet attr = doc.getCharacterElement(i).getAttributes();
				try {
					
					doc.replace(i, 1, String.valueOf(replace), attr);
				}
				catch (BadLocationException e) {
					
					TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
				}
			}
			
			int type = CharacterType.getType(ch);
			int newType;
			switch (type) {
			
				case 1 :
				case 5 :
					
					newType = 1;
					break;
									
				case 6 :
					
					newType = 3;
					break;
					
				default :
					
					newType = 0;
			}
			
			if (i == 0) {
				
				baseType = newType;
			}
			
			if (baseType != newType) {
				
				SimpleAttributeSet attr = new SimpleAttributeSet();
				ShowStyleConstants.setFontCharType(attr, baseType);
				doc.setCharacterAttributes2(startOffset, length, attr, false);
				
				startOffset = i;
				length = 1;
				baseType = newType;
			}
			else {
				
				length++;
			}
		}
		if (length > 0) {
			
			if (!ShowStyleConstants.isField(doc.getCharacterElement(startOffset).getAttributes())) {
				
				SimpleAttributeSet attr = new SimpleAttributeSet();
				ShowStyleConstants.setFontCharType(attr, baseType);
				doc.setCharacterAttributes1(startOffset, length, attr, false);
			}
		}
		
		if (length > 0) {
			
			if (!ShowStyleConstants.isField(doc.getCharacterElement(startOffset).getAttributes())) {
				
				SimpleAttributeSet attr = new SimpleAttributeSet();
				ShowStyleConstants.setFontCharType(attr, baseType);
				doc.setCharacterAttributes1(startOffset, length, attr, false);
			}
		}
	}

	/**
	 * Clears isSymbol of the runs whose first character isn't a symbol character.
	 * 
	 * @param doc
	 */
	public static void convertSymbolChar(DefaultStyledDocument doc) {
		
		String str = TextDocumentUtilities.getDocumentText(doc, 0, doc.getLength());
		int baseType;
		
		int startOffset = 0;
		SimpleAttributeSet baseAttr = new SimpleAttributeSet();
		ShowStyleConstants.setSymbol(baseAttr, false);
		
		Element run;
		while (startOffset < doc.getLength()) {
			
			run = doc.getCharacterElement(startOffset);
			AttributeSet attr = run.getAttributes();
			
			SimpleAttributeSet newAttr = null;
			if (ShowStyleConstants.isSymbol(attr)) {
				
				char ch = str.charAt(startOffset);
				baseType = CharacterType.getType(ch);
				if (baseType != 6) {
					
					if (newAttr == null) {
						
						newAttr = new SimpleAttributeSet(attr);
					}
					newAttr.removeAttribute(ShowStyleConstants.IsSymbol);
				}
			}
			
			if (newAttr != null) {
				
				doc.setCharacterAttributes1(
						run.getStartOffset(), 
						run.getEndOffset() - run.getStartOffset(), 
						newAttr, 
						true);
			}
			
			startOffset = run.getEndOffset();
		}
	}
	
	/**
	 * Sets the date-time field data on the text of the slide's date placeholder.
	 * @param slide
	 */
	public static void markFieldData(Slide slide, int fieldType, int langID) {
		
		IShape shape = PlaceholderUtil.findFirstPlaceholderShape(slide, 3);
		if (shape != null) {
				
			DefaultStyledDocument doc = ((ShowClientTextbox)
					shape.getClientTextbox()).getDoc();
			
			SimpleAttributeSet langAttr = new SimpleAttributeSet();
			
			FieldData data = (fieldType == 0) 
					? new FieldData(4088, fieldType)
					: new FieldData(4087, fieldType);

			ShowStyleConstants.setFieldData(langAttr, data);
			
			if (langID != -1) {
				
				int masterLangID = ShowStyleConstants.getLanguageID(slide.getDocument().getDefaultSpecInfoStyle());
				if (masterLangID != langID) {
					
					ShowStyleConstants.setLanguageID(langAttr, langID);
					ShowStyleConstants.setAltLanguageID(langAttr, TFLocale.isCJK(LanguageCode.getLocale(langID)) ? 1033 : 0);
				}
				else {
					
					ShowStyleConstants.setLanguageID(langAttr, -1);
					ShowStyleConstants.setAltLanguageID(langAttr, -1);
				}
			}
			
			int startOffset = -1;
			int length = 1;
			for (int i = 0; i < doc.getLength(); i++) {
				
				Element e = doc.getCharacterElement(i);
				AttributeSet attr = e.getAttributes();
				
				if (ShowStyleConstants.isField(attr)) {
					
					FieldData fieldData = ShowStyleConstants.getFieldData(attr);
					int fieldType2 = fieldData.getType();
					if (fieldType2 == 4088 || 
							fieldType2 == 4087) {
						
						startOffset = i;
						int endOffset = doc.findFieldEndOffset(i, null);
						length = endOffset-startOffset;
						break;
					}
				}
			}
			
			if (startOffset < 0) {
				
				TextDocumentUtilities.removeDocumentText(doc, 0, doc.getLength());
				TextDocumentUtilities.insertDocumentText(doc, 0, "*");
				startOffset = 0;
				length = 1;
			}
			doc.setCharacterAttributes1(startOffset, length, langAttr, false);
			doc.updateView();
		}
	}
	
	public static int getFieldDataLangID(Slide slide) {
		
		int langID = -1;
		IShapeList shapeList = PlaceholderUtil.findPlaceholderShapes(
				slide, 
				3);
		if (shapeList.size() > 0) {
			
			DefaultStyledDocument doc = ((ShowClientTextbox)
				shapeList.get(0).getClientTextbox()).getDoc();
			for (int i = 0; i < doc.getLength(); i++) {
				
				Element e = doc.getCharacterElement(i);
				AttributeSet attr = e.getAttributes();
				
				if (ShowStyleConstants.isField(attr)) {
					
					FieldData fieldData = ShowStyleConstants.getFieldData(attr);
					int fieldType2 = fieldData.getType();
					if (fieldType2 == 4088 || 
							fieldType2 == 4087) {
						
						langID = ShowStyleConstants.getLanguageID(attr);
						if (langID != -1) {
							
							return langID;
						}
						break;
					}
				}
			}
		}
		// fall back to the parent slide
		if (slide.getDocument().getParent(slide) != null) {
			
			langID = getFieldDataLangID(slide.getDocument().getParent(slide));
		}
		else {
			
			langID = -1;
		}
		
		return langID;
	}
	
	public static String getFieldText(
			DefaultStyledDocument doc, 
			AttributeSet attr) {
		
		IDrawingContainer container = DrawingUtil.getTopLevelShape(doc.getShapeObject()).getContainer();
		
		String text = null;
		if (container instanceof Slide) {
			
			Slide slide = (Slide)container;
			FieldData fieldData = ShowStyleConstants.getFieldData(attr);
			switch (fieldData.getType()) {
				
				case 4056:
					if (slide.isMaster() || slide.isLayout()) {
						text = MASTER_SLIDE_NUMBER;
					}
					else {
						int number = slide.getSlideNumber();
						number += slide.getDrawingGroupContainer() instanceof ShowDoc 
								? slide.getDrawingGroupContainer().getPageSet().getSlideNumber() : 0;
						text = String.valueOf(number);
					}
					break;
				case 4087:
				case 4088:
					int typeIndex = fieldData.getDateType();
					if (typeIndex == -1) {
						
						typeIndex = 0;
					}
					
					Locale locale = getAvailableLocale(ShowStyleConstants.getLanguageID(attr));
					if (locale == null) {
						
						int lang = -1;
						// when placeholder is DATETIME, get language from DATETIME shape
						if (PlaceholderUtil.getPlaceholderType(doc.getShapeObject()) == 3) {
							
							lang = getFieldDataLangID(slide);
							locale = getAvailableLocale(lang);
						}
						
						if (locale == null && slide.getDrawingGroupContainer() != null) {
							
							MutableAttributeSet defaultSet = slide.getDrawingGroupContainer().getDefaultSpecInfoStyle();
							lang = ShowStyleConstants.getLanguageID(defaultSet);
							locale = getAvailableLocale(lang);
							if (locale == null) {
								
								lang = ShowStyleConstants.getAltLanguageID(defaultSet);
								locale = getAvailableLocale(lang);
							}
						}
						
						if (locale == null) {
							
							locale = Locale.US;
						}
					}
					
					text = DateAndTimeFormatsForShow.getDateTimeString(locale, typeIndex);
					break;
					
				default :
					
					text = null;
			}

			if (text == null) {

				text = " ******* ";
			}
		}
		return text;
	}
	
	private static Locale getAvailableLocale(int langCode) {
		
		Locale locale = null;
		if (langCode != -1) {
			
			for (Iterator<DateAndTimeLanguage> it = DateAndTimeFormatsForShow.getLanguages().iterator(); it.hasNext(); ) {
				
				DateAndTimeLanguage lang = it.next();
				if (lang.equals(DateAndTimeFormatsForShow.getAvailableLanguageCode(langCode))) {
					
					locale = LanguageCode.getLocale(DateAndTimeFormatsForShow.getAvailableLanguageCode(langCode));
					break;
				}
			}
		}
		return locale;
	}
	
	public static void replaceFieldText(IShape shape) {
		
		DefaultStyledDocument doc = getTextDoc(shape);
		if (doc != null) {
			
			int startOffset = 0;
			while (startOffset < doc.getLength()) {
				
				Element e = doc.getCharacterElement(startOffset);
				AttributeSet attr = e.getAttributes();
				
				if (ShowStyleConstants.isField(attr)) {
					
					int endOffset = doc.findFieldEndOffset(startOffset, null);
					String text = getFieldText(doc, attr);
					TextDocumentUtilities.removeDocumentTextWithoutUndo(doc, startOffset, endOffset-startOffset);
					TextDocumentUtilities.insertDocumentText2(doc, startOffset, text);
					doc.setCharacterAttributes2(startOffset, text.length(), new SimpleAttributeSet(attr), false);
					
					startOffset += text.length();
				}
				else {
					
					startOffset = e.getEndOffset();
				}
			}
			doc.updateView();
		}
	}
	
	public static void replaceFieldText(ShowDoc doc, Slide slide) {
		
		IShapeList shapeList = slide.getShapeList();
		for (int i = 0; i < shapeList.size(); i++) {
			
			replaceFieldText(shapeList.get(i));
		}
	}
	
	public static Color getTextColor(AttributeSet attr, IShape shape) {
		
		MSOColor color = getTextMSOColor(attr, shape);
		return color.toRGBColor(shape);
	}
	
	public static MSOColor getTextMSOColor(AttributeSet attr, IShape shape) {
		
		MSOColor color = null;
		if (PlaceholderUtil.isPlaceholder(shape)) {
			
			color = getPlaceholderTextColor(shape, attr);
		}
		else if (attr != null && 
				!attr.isDefined(ShowStyleConstants.FontColorIndex)) {
			
			if (shape instanceof ShowAutoShape) {
				
				color = ((ShowAutoShape)shape).getFontColor();
			}
		}
		
		if (color == null) {
			
			color = ShowStyleConstants.getFontColorIndex(attr);
		}
		
		return color;
	}
	
	private static MSOColor getPlaceholderTextColor(IShape shape, AttributeSet attr) {
		
		MSOColor color = null;
		if (attr != null && attr.isDefined(ShowStyleConstants.FontColorIndex)) {
			
			color = ShowStyleConstants.getFontColorIndex(attr);
		}
		else {
			
			if (shape instanceof ShowAutoShape) {
			
				color = ((ShowAutoShape)shape).getFontColor();
				if (color != null) {
					
					return color;
				}
			}
			
			IShape parent = shape.getResolveParent();
			if (parent != null) {
				
				color = getPlaceholderTextColor(parent, 
						attr != null ? attr.getResolveParent() : null);
			}
		}
		return color;
	}
}
