/*
 * Builds placeholder auto shapes for slides and layouts, and dummy placeholders whose text styles
 * resolve against a master. The prototype-based createPlaceholder reads type, size, index and
 * orientation from an existing shape. It then passes them through the int overload to the
 * PlaceholderProperty overload, which attaches client data and, on layouts or for text placeholder
 * types, a text box. createTemplateTextDocument fills that text box with localized prompt strings
 * chosen by getTemplateTextId. Header/footer placeholders also copy the prototype's text and its
 * first field. Every method is static and the class keeps no state.
 */
package com.tf.show.util;

import com.tf.drawing.IShape;
import com.tf.show.common.ShowModelResourceManager;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.Master;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.TextDocumentUtilities;

/**
 * ShowShapeFactory.<br>
 * This class creates placeholder and dummy placeholder shapes for a slide.<br>
 * All the methods are static.
 * 
 */

public class ShowShapeFactory {

	/**
	 * The text type comes from both type and size, so two prototypes of the same type but
	 * different size can yield different text types.
	 */
	public static ShowAutoShape createPlaceholder(Slide slide, IShape prototypePlaceholder) {
		int type = PlaceholderUtil.getPlaceholderType(prototypePlaceholder);
		int size = PlaceholderUtil.getPlaceholderSize(prototypePlaceholder);
		int index = PlaceholderUtil.getPlaceholderIndex(prototypePlaceholder);
		int orient = PlaceholderUtil.getPlaceholderOrient(prototypePlaceholder);
		int textType = PlaceholderUtil.getMatchedTextType(type, size);
		
		ShowAutoShape placeholder = createPlaceholder(slide, type, size, index, orient, textType);

		if (PlaceholderUtil.isHeaderFooterPlaceholderType(type)) {
			// copy text for header footer placeholder
			DefaultStyledDocument placeholderDoc = TextDocumentUtilities.getTextDoc(placeholder);
			DefaultStyledDocument protoDoc = TextDocumentUtilities.getTextDoc(prototypePlaceholder);
			// The prototype text is copied as a plain string at offset 0, so the new placeholder
			// starts with the same characters but none of the prototype's character attributes;
			// only field data is restored below.
			String dateText = TextDocumentUtilities.getDocumentText(protoDoc, 0, protoDoc.getLength());
			TextDocumentUtilities.insertDocumentText(placeholderDoc, 0, dateText);
			
			// copy the field data of the first field found in the prototype
			for(int i = 0 ; i < protoDoc.getLength() ; i++){
				
				AttributeSet attr = protoDoc.getCharacterElement(i).getAttributes();
				
				if(ShowStyleConstants.isField(attr) == false){
					continue;
				}
				
				SimpleAttributeSet saset = new SimpleAttributeSet();
				FieldData fd = ShowStyleConstants.getFieldData(attr);
				// A new FieldData is built from just the type and date type, so the placeholder
				// does not hold the prototype's FieldData object.
				ShowStyleConstants.setFieldData(saset, new FieldData(fd.getType(), fd.getDateType()));
				placeholderDoc.setCharacterAttributes2(i, dateText.length() , saset, false);
				break;
			}

			// layouts use fixed indices for header footer placeholders
			if (slide.isLayout()) {
				// Only on layouts: types 3, 4 and 5 get indices 10, 12 and 11, and any other
				// header/footer type keeps the prototype's index.
				switch (type) {
					case 3 :
						PlaceholderUtil.setPlaceholderIndex(placeholder, 10);
						break;
					case 4 :
						PlaceholderUtil.setPlaceholderIndex(placeholder, 12);
						break;
					case 5 :
						PlaceholderUtil.setPlaceholderIndex(placeholder, 11);
						break;
					default :
						break;
				}
			}
		}

		return placeholder;
	}

	/**
	 * creates a Placeholder ShowAutoShape instance.
	 */
	public static ShowAutoShape createPlaceholder(Slide slide, int type, int size, int index, int orient, int textType) {
		PlaceholderProperty pp = new PlaceholderProperty(type, size, index, orient);
		return createPlaceholder(slide, pp, textType);
	}

	/**
	 * Client data is set before the text box is made because createTemplateTextDocument reads the
	 * placeholder type back from the shape. Non-text placeholder types on ordinary slides get no
	 * text box.
	 */
	public static ShowAutoShape createPlaceholder(Slide slide, PlaceholderProperty pp, int textType) {
		ShowAutoShape placeholder = new ShowAutoShape();
		placeholder.setContainer(slide);

		ShowClientData scd = new ShowClientData(pp);
		placeholder.setClientData(scd);

		if ( slide.isLayout() || PlaceholderUtil.isTextPlaceholderType(pp.getType())) {
			ShowClientTextbox sct = createClientTextBoxForPlaceholder(placeholder, textType);
			placeholder.setClientTextbox(sct);
		}

		return placeholder;
	}

	/**
	 *  creates a dummy placeholder ShowAutoShape instance.
	 */
	public static ShowAutoShape createDummyPlaceholder(Master master, int placeholderType, int size) {
		// The dummy shape is never given a container; its PlaceholderProperty uses index -3.
		ShowAutoShape masterPh = new ShowAutoShape();
		DefaultStyledDocument showDoc = new DefaultStyledDocument();
		showDoc.setTextType(PlaceholderUtil.getMatchedTextType(placeholderType, size));

		ShowClientTextbox showTextBox = new ShowClientTextbox(showDoc);
		masterPh.setClientTextbox(showTextBox);
		ShowClientData clientData = new ShowClientData();
		clientData.setPlaceholderProperty(new PlaceholderProperty(placeholderType, size, -3));
		masterPh.setClientData(clientData);

		// The resolve parent is set only when the master holds a placeholder of this type;
		// otherwise it stays unset.
		IShape resolveParent = PlaceholderUtil.findPlaceholderShape(master, placeholderType);
		if (resolveParent != null) {
			masterPh.setResolveParent(resolveParent);
		}

		MasterStyleTextType msttype = MasterStyleTextType.getMasterTextStyleType(placeholderType);
		// Type 8 takes its master text styles from the master's document instead of from the
		// master itself.
		IMasterTextStyle msSource = (placeholderType == 8) ? master.getDocument() : 
			master;
			// TITLE styles cover level 0 only, other types levels 0 to 8. A missing level gets the
			// master's style added directly. An existing one drops its own ResolveAttribute and
			// gets the master's style as its resolve parent.
			int resolverLevelCount = (msttype.equals(MasterStyleTextType.TITLE)) ? 1 : 9;
			for (int i = 0; i < resolverLevelCount; i++) {
				Style templ = msSource.getMasterTextStyle(msttype, i);
				Style tartgetStyle = showDoc.getMasterTextStyle(msttype, i);
				if(tartgetStyle == null) {
					showDoc.addMasterTextStyle(msttype, i, templ);
				} else {
					tartgetStyle.removeAttribute(ShowStyleConstants.ResolveAttribute);
					tartgetStyle.setResolveParent(templ);
				}
			}

			return masterPh;
	}

	/**
	 * creates a blank DefaultStyledDocument capable of placeholder text editing.
	 */
	public static DefaultStyledDocument createBlankTextForPlaceholder(int textType) {
		DefaultStyledDocument textDoc = new DefaultStyledDocument();
		textDoc.setTextType(textType);
		return textDoc;
	}

	/**
	 * creates a client textbox for a placeholder.
	 */
	public static ShowClientTextbox createClientTextBoxForPlaceholder(IShape shape, int textType) {
		// The document records the shape as its owner before being wrapped in the text box.
		DefaultStyledDocument doc = createTemplateTextDocument(shape, textType);
		doc.setShapeObject(shape);
		return new ShowClientTextbox(doc);
	}

	protected static DefaultStyledDocument createTemplateTextDocument(IShape shape, int textType ) {
		int phType = PlaceholderUtil.getPlaceholderType(shape);
		DefaultStyledDocument templateDoc = createBlankTextForPlaceholder(textType);
		// When PlaceholderUtil.isSlidePlaceholder is true, the blank document is returned with no
		// prompt text.
		if(PlaceholderUtil.isSlidePlaceholder(shape)){ 
			return templateDoc;
		}
		switch (phType) {
			case 1 :
			case 7 :
			case 8 :
				// Types 1, 7 and 8 get a single level-0 prompt line.
				TextDocumentUtilities.insertDocumentText(templateDoc, 0, getTemplateTextString(phType, 0 /*level */));
				break;
			case 2 :
			case 9 :
				// Types 2 and 9 get five prompt paragraphs, levels 0 to 4, with a newline after
				// all but the last. Each is inserted at the current end, and the level attribute
				// is applied from that offset to the end. If level 0 is "Text\n" (5 chars), level
				// 1 starts at offset 5.
				int templateInsertOffset = 0;
				for ( int level = 0; level < 5; level++) {
					String templateTxt = getTemplateTextString(phType, level);
					if (level != 4) {
						templateTxt += "\n";
					}
					SimpleAttributeSet tmpAttr = new SimpleAttributeSet();
					ShowStyleConstants.setLevel(tmpAttr, level);
					TextDocumentUtilities.insertDocumentText(templateDoc, templateInsertOffset, templateTxt, tmpAttr);
					templateDoc.setParagraphAttributes1(templateInsertOffset, templateDoc.getLength() - templateInsertOffset, tmpAttr, false);
					templateInsertOffset =  templateDoc.getLength();
				}
				break;
			default :
				break;
		}
		return templateDoc;
	}

	protected static String getTemplateTextString(int type, int level) {
		String label = getTemplateTextId(type, level);
		// A null key yields a null string, as for types 2 and 9 at levels above 4 or for unlisted
		// types.
		return (label != null) ? ShowModelResourceManager.getString(label) : null;
	}

	/*
	 * Specifies the resource Id
	 */
	protected static String getTemplateTextId(int type, int level) {
		// Types 1 and 7 share the title key, 2 and 9 share the per-level keys, 8 has the subtitle
		// key, and all other types return null.
		String id = null;
		switch (type) {
			case 1 :
			case 7 :
				id = "IDS_TEMPLATE_CLICKTOEDITMASTERTITLE"; //$NON-NLS-1$
				break;
			case 2 :
			case 9 :
				switch (level) {
					case 0 :
						id = "IDS_TEMPLATE_CLICKTOEDITMASTERTEXT"; //$NON-NLS-1$
						break;
					case 1 :
						id = "IDS_TEMPLATE_SECONDLEVEL"; //$NON-NLS-1$
						break;
					case 2 :
						id = "IDS_TEMPLATE_THIRDLEVEL"; //$NON-NLS-1$
						break;
					case 3 :
						id = "IDS_TEMPLATE_FORTHLEVEL"; //$NON-NLS-1$
						break;
					case 4 :
						id = "IDS_TEMPLATE_FIFTHLEVEL"; //$NON-NLS-1$
						break;
				}
				break;
			case 8 :
				id = "IDS_TEMPLATE_CLICKTOEDITMASTERSUBTITLE"; //$NON-NLS-1$
				break;
		}
		return id;
	}

}
