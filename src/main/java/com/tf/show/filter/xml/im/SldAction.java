/*
 * Handles the sld element in two modes. Inside a custShowLst it only records the relationship id
 * of a slide listed by a custom show. Otherwise start finds the slide's layout, parsing that
 * layout part on first use, adds a new slide with the layout's id as master id, loads theme parts
 * and reads showMasterSp and show. End resolves each placeholder against the layout or a dummy
 * parent from the master, fires a parser event, closes the slide list and copies notes text from
 * the notes part.
 */
package com.tf.show.filter.xml.im;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowShapeFactory;

import java.net.URI;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class is to handle sld tag.
 */
class SldAction extends PptxTagAction {

	SldAction(PresentationMLHandler presentationMLHandler) {
		super(presentationMLHandler, new String[0]);
	}

	@Override
	public void start(String uri, Attributes attrs) throws SAXException {

		// start and end each choose this branch through isHandlingCustomShow, so one sld tag is a
		// custom show entry inside custShowLst and a slide part anywhere else.
		if (isHandlingCustomShow()) {
			startCTSlideRelationshipListEntry(uri, attrs);
			
		} else {
			startCTSlide(uri, attrs);
			
			// slide의 theme override 적용
			URI type = getPptxHandler().getPartName(PptxConstants.TYPE_THEMEOVERRIDE, PptxConstants.CONTENT_THEMEOVERRIDE);
			// A null part name means there is no theme override relationship; when one exists the
			// slide keys its theme to that part and stops using the master scheme.
			if(type != null) {
				getPresentationHandler().getCurrentSlide().setThemeKey(type);
				getPresentationHandler().getPptxHandler().makeTheme(PptxConstants.TYPE_THEMEOVERRIDE, PptxConstants.CONTENT_THEMEOVERRIDE);
				getPresentationHandler().getCurrentSlide().setUseMasterScheme(false);
			}
		}
		
		// Runs in both modes, after either branch above has finished.
		getPptxHandler().parsePart(PptxConstants.TYPE_VMLDRAWING, PptxConstants.CONTENT_VMLDRAWING);
	}

	@Override
	public void end(String uri) throws SAXException {
		if (isHandlingCustomShow()) {
			endCTSlideRelationshipListEntry(uri);
			
		} else {
			getPresentationHandler().setSlideTextStyle();
			// Kept before endCTSlide and before the notes branch makes a fresh Slide current, so
			// the notes text is written onto this slide and not onto the notes page.
			Slide currentSlide = getPresentationHandler().getCurrentSlide();
			endCTSlide(uri);
			
			//Relation에 있는 notesSlide 처리
			URI type = getPptxHandler().getPartName(PptxConstants.TYPE_NOTESSLIDE, PptxConstants.CONTENT_NOTESSLIDE);
			if(type != null) {
				// The notes part is parsed into a fresh Slide so its shapes do not land on this
				// slide; only the text of the first type 2 placeholder, else of a text box that is no
				// placeholder, is copied back onto the kept slide.
				getPresentationHandler().setCurrentSlide(new Slide(getPresentationHandler().getShowDocument()));
				getPresentationHandler().getPptxHandler().parsePart(PptxConstants.TYPE_NOTESSLIDE, PptxConstants.CONTENT_NOTESSLIDE);
				
				IShape notesTextShape = PlaceholderUtil.findFirstPlaceholderShape(getPresentationHandler().getCurrentSlide(), 2);
				// Where the body placeholder holds no text, a text box of the notes page holds the notes.
				IShapeList notesShapes = getPresentationHandler().getCurrentSlide().getShapeList();
				// Starting at -1 makes the first pass try the placeholder found above, then each
				// non-placeholder shape in list order, and the loop stops once the kept slide has
				// non-empty notes text. Example: if the placeholder's text is empty, setText
				// leaves the notes empty and shape 0 is tried next; placeholders and shapes with
				// no text document are skipped.
				for (int i = -1; i < notesShapes.size() && (currentSlide.getNotesText() == null
						|| currentSlide.getNotesText().length() == 0); i++) {
					IShape shape = (i < 0) ? notesTextShape
							: PlaceholderUtil.isPlaceholder(notesShapes.get(i)) ? null : notesShapes.get(i);
					DefaultStyledDocument doc = (shape == null) ? null : TextDocumentUtilities.getTextDoc(shape);
					if (doc != null) {
						currentSlide.getNotes().setText(TextDocumentUtilities.getDocumentText(doc, 0, doc.getLength()));
					}
				}
				
				getPresentationHandler().endMakeSlideList();
				
			} 
		}
	}

	/**
	 * Start CT_Slide
	 */
	private void startCTSlide(String uri, Attributes attrs) throws SAXException {
		// SlideLayout
		URI slideLayout = getPptxHandler().getPartName(PptxConstants.TYPE_SLIDELAYOUT,
				PptxConstants.CONTENT_SLIDELAYOUT);
		// A null id means this layout part has not been parsed yet, so it is parsed once and the
		// lookup is repeated.
		Integer layoutId = getPresentationHandler().getLoadedLayoutTargetId(slideLayout);
		if (layoutId == null) {
			getPptxHandler().parsePart(PptxConstants.TYPE_SLIDELAYOUT, PptxConstants.CONTENT_SLIDELAYOUT);
			layoutId = getPresentationHandler().getLoadedLayoutTargetId(slideLayout);
		}

		getPresentationHandler().startMakeSlideList(0);

		// set slide master id
		Layout layout = getPresentationHandler().getShowDocument().findLayout(layoutId);
		Slide curSlide = getPresentationHandler().getCurrentSlide();
		curSlide.setMasterId(layout.getSlideId());
		getPresentationHandler().getShowDocument().addSlide(curSlide);

		// theme
		getPresentationHandler().getPptxHandler().parsePart(PptxConstants.TYPE_THEME, PptxConstants.CONTENT_THEME);

		// themeOverride
		getPresentationHandler().getPptxHandler().parsePart(PptxConstants.TYPE_THEMEOVERRIDE, PptxConstants.CONTENT_THEMEOVERRIDE);

		String showMasterSp = attrs.getValue("showMasterSp");
		if (showMasterSp != null && showMasterSp.equals("0")) {
			getPresentationHandler().getCurrentSlide().setUseMasterObject(false);
		}
		
		String show = attrs.getValue("show");
		// Both "0" and "false" hide the slide; any other value, or no attribute at all, keeps it
		// visible.
		boolean isHiddenSlide = ("0".equals(show) || "false".equals(show));
		curSlide.setVisible(!isHiddenSlide);
	}

	private void startCTSlideRelationshipListEntry(String uri, Attributes attrs) throws SAXException {
		// A missing relationships-namespace id makes getValue return null, and that null is still
		// added to the custom show's list.
		String id = attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
		getPresentationHandler().getCurrentCustomShowSlideRIDs().add(id);
	}

	/**
	 * End CT_Slide
	 */
	private void endCTSlide(String uri) throws SAXException {
		Slide slide = getPresentationHandler().getCurrentSlide();

		Layout layout = getPptxHandler().getShowDoc().getLayout(slide);
		
		IShapeList shapes = slide.getShapeList();
		
		for (int n = 0; n < shapes.size(); n++) {
			IShape sp = shapes.get(n);
			
			if (PlaceholderUtil.isPlaceholder(sp)) {
				// slide's placeholder is resolved against the layout's placeholder
				IShape layoutShape = PlaceholderUtil.findPlaceholderShape(layout, sp);				
				
				if (layoutShape != null) {
					sp.setResolveParent(layoutShape);
					
				} else {
					// With no layout match the index is forced to -3, and the parent becomes a
					// dummy built from the master for this placeholder's type and size.
					if (PlaceholderUtil.getPlaceholderIndex(sp) != -3) {
						PlaceholderUtil.setPlaceholderIndex(sp, -3);
					}
					
					int type = PlaceholderUtil.getPlaceholderType(sp);
	
					// no matching layout placeholder, so make a dummy parent from the master
					ShowAutoShape parent = ShowShapeFactory.createDummyPlaceholder(layout.getDocument().getMaster(layout), type, PlaceholderUtil.getPlaceholderSize(sp));
					
					sp.setResolveParent(parent);
					DefaultStyledDocument resolver = TextDocumentUtilities.getTextDoc(parent);
					TextDocumentUtilities.setResolverStyle(sp, resolver);
				}
				
				// Shape type 75, tables and groups keep their own geometry; when they sit in an
				// object placeholder their placeholder property is cleared, and a type 75 shape
				// also drops its client text box.
				if (sp.getShapeType() == 75 || (sp instanceof ShowTableShape) || (sp instanceof GroupShape)) {
					if (PlaceholderUtil.isObjectPlaceholder(sp)) {
						((ShowClientData) sp.getClientData()).setPlaceholderProperty(null);
						
						if (sp.getShapeType() == 75) {
							sp.remove(IShape.CLIENT_TEXTBOX);
						}
					}
					
				} else {
					// inherit the layout placeholder's geometry
					if (layoutShape != null && layoutShape.getShapeType() != 1) {
						// Only a layout shape whose type is not 1 passes its type on, and adjust
						// values are copied just for the indices the layout defines, so the rest
						// keep the slide's own values.
						sp.setShapeType(layoutShape.getShapeType());
						
						for (int i = 0; i < IShape.ADJUST_VALUES.length; i++) {
							if(layoutShape.isDefined(IShape.ADJUST_VALUES[i])) {
								sp.setAdjustValue(i, layoutShape.getAdjustValue(i));
							}
						}
					}
				}
			}
		}
		
		// notify slide
		getPptxHandler().fireParserEvent(3, getPresentationHandler().getCurrentSlide(), getPresentationHandler().getSlideIndex() - 1);
		getPresentationHandler().endMakeSlideList();
	}

	private void endCTSlideRelationshipListEntry(String uri) throws SAXException {
	}

	private boolean isHandlingCustomShow() {
		return getPresentationHandler().getPptxHandler().getDefaultPptxHandler().isTagHanding("custShowLst");
	}

}
