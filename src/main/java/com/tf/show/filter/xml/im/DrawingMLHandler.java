/*
 * Routes DrawingML elements inside a PresentationML part to tag handlers and gives each finished
 * element's result to the owning PresentationMLHandler. start works in one of two ways. If the
 * stack is empty, it picks a handler from a fixed set of element names. Otherwise it asks the
 * handler on top of the stack for a child handler. It then starts and pushes the handler it got,
 * and characters feeds text to whichever handler is on top. end pops nested handlers without
 * converting anything. When only the outermost handler is left, end turns its parsed object into
 * theme, fill, text, transform, style, connection, line or hyperlink data on the presentation
 * handler. Between calls the only state kept is the handler stack and the name of a theme that is
 * still open.
 */
package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.common.openxml.NSHandler;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLThemeUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStylesOverride;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGroupTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPatternFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeStyle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrixReference;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextListStyle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransform2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTBaseStylesOverrideTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTBlipFillPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTColorMappingTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTConnectionTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTEffectListTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTEmptyElementTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGradientFillPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGroupTransform2DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTHyperlinkTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTLinePropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTObjectStyleDefaultsTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTOfficeStyleSheetTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPatternFillPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPictureTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPresetGeometry2DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTSRgbColorTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTSchemeColorTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTShapePropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTShapeStyleTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTSolidColorFillPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTStyleMatrixReferenceTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTextBodyPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTextListStyleTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTextParagraphTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTransform2DTagHandler;
import com.tf.show.ShowSystemProperties;
import com.tf.show.doc.drawingmodel.ShowAutoShape;

import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Serves as an NSHandler whose start, end and characters calls must arrive nested in document
 * order, because end pops by stack position and never compares the popped handler with the element
 * name it is given.
 */
public class DrawingMLHandler implements NSHandler {

	/**
	 * Holds the handlers of the open elements, with the outermost at the bottom; a size of exactly
	 * 1 means only the top-level handler chosen in start is open, and that is the only case where
	 * end converts a result into presentation data.
	 */
	protected Stack<DrawingMLTagHandler> workingHandlers = new Stack<DrawingMLTagHandler>();

	private DrawingMLTagHandler parentHandler = null;

	/**
	 * Keeps the name attribute of an open theme element until its end, where it is applied to the
	 * built theme and reset to null so it cannot carry over to a later theme without a name.
	 */
	private String currentThemeName = null;
  
  	/**
  	 * Receives every converted result, and also supplies the current shape, the current slide, the
  	 * table and text state, and the graphic-frame flag that several branches below depend on.
  	 */
  	private PresentationMLHandler presentationHandler;
  
  	public DrawingMLHandler(PresentationMLHandler presentationHandler) {
  		this.presentationHandler = presentationHandler;
  	}
  
	/**
	 * With an empty stack, the element name alone picks a new handler and import context; a name
	 * not listed leaves the handler null, so nothing is pushed and that element's end falls into
	 * end's empty-stack branch. With a non-empty stack, the top handler alone decides which child
	 * handler, if any, is used.
	 */
	public void start(String uri, String name, Attributes attributes) throws SAXException {
		DrawingMLTagHandler handler = null;
		// Names are matched here only when no handler is open, so an element such as p or spPr is
		// picked up even when it is nested inside an element that got no handler of its own.
		if (workingHandlers.size() == 0) {
			// The theme handler gets a THEME context that carries the presentation handler; the
			// name attribute is read now because end only receives the element name, not the
			// attributes.
			if (name.equals("theme")) {
				DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.THEME, getPresentationMLHandler());
				handler = new DrawingMLCTOfficeStyleSheetTagHandler(context);
				String themeName = attributes.getValue("name");
				if (themeName != null) {
					currentThemeName = themeName;
				}
			} else if (name.equals("noFill")) {
				// The empty-element handler only records that noFill was seen; end turns it into
				// an unfilled FillFormat.
				DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE, getPresentationMLHandler());
				handler = new DrawingMLCTEmptyElementTagHandler(context);
				handler.setParent(parentHandler);
			} else if (name.equals("blipFill")) {
				DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE, getPresentationMLHandler());
				handler = new DrawingMLCTBlipFillPropertiesTagHandler(context);
				handler.setParent(parentHandler);
			} else if (name.equals("solidFill")) {
				// solidFill, gradFill, schemeClr and srgbClr get a PICTURE context with no
				// presentation handler, while noFill, blipFill, pattFill, spPr and style get a
				// PICTURE context that has it.
				DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE, null);
				handler = new DrawingMLCTSolidColorFillPropertiesTagHandler(context);
				handler.setParent(parentHandler);
			} else if (name.equals("gradFill")) {
				DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE, null);
				handler = new DrawingMLCTGradientFillPropertiesTagHandler(context);
				handler.setParent(parentHandler);
			} else if (name.equals("pattFill")) {
				DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE, getPresentationMLHandler());
				handler = new DrawingMLCTPatternFillPropertiesTagHandler(context);
				handler.setParent(parentHandler);
			} else if (name.equals("defaultTextStyle") ||
				(name.equals("lstStyle")) || 
				(name.equals("bodyStyle") || 
				(name.equals("notesStyle") || 
				(name.equals("otherStyle") || 
				(name.equals("titleStyle")))))) {
				// All six text-style names share one list-style handler; end passes the element
				// name on to makeMasterTextStyles, which is how the six kinds are told apart
				// later.
				DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
				handler = new DrawingMLCTTextListStyleTagHandler(context);
				handler.setParent(parentHandler);
			} else if (name.equals("spPr")) {
				DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE, getPresentationMLHandler());
				handler = new DrawingMLCTShapePropertiesTagHandler(context);
				handler.setParent(parentHandler);
			} else if (name.equals("schemeClr")) {
				DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE, null);
				handler = new DrawingMLCTSchemeColorTagHandler(context);
				handler.setParent(parentHandler);
			} else if (name.equals("srgbClr")) {
				DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE, null);
				handler = new DrawingMLCTSRgbColorTagHandler(context);
				handler.setParent(parentHandler);
			} else if (name.equals("xfrm")) {
				// The graphic-frame flag chooses between a single-shape transform handler and a
				// group transform handler; end routes the result by the parsed object's type
				// rather than by the flag, so both handler kinds must keep producing their own
				// model types.
				if (getPresentationMLHandler().getPptxHandler().getDefaultPptxHandler().isGraphicFrameTagHanding()) {
					DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE, getPresentationMLHandler());
					handler = new DrawingMLCTTransform2DTagHandler(context);
				} else {
					DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE, null);
					handler = new DrawingMLCTGroupTransform2DTagHandler(context);
				}
				handler.setParent(parentHandler);
			} else if (name.equals("bgPr")) {
				DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
				handler = new DrawingMLCTPictureTagHandler(context);
				handler.setParent(parentHandler);
			} else if (name.equals("stCxn") || name.equals("endCxn")) {
				DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
				// stCxn and endCxn share one connection handler; end passes the element name to
				// makeConnectionData so the start and end connections stay distinct.
				handler = new DrawingMLCTConnectionTagHandler(context);
				handler.setParent(parentHandler);
			} else if (name.equals("bodyPr")) {
				DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
				handler = new DrawingMLCTTextBodyPropertiesTagHandler(context);
				handler.setParent(parentHandler);
			} else if (name.equals("p")) {
				DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
				handler = new DrawingMLCTTextParagraphTagHandler(context);
				handler.setParent(parentHandler);
			} else if (name.equals("effectLst")) {
				DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
				handler = new DrawingMLCTEffectListTagHandler(context);
				handler.setParent(parentHandler);
			} else if (name.equals("prstGeom")) {
				DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
				handler = new DrawingMLCTPresetGeometry2DTagHandler(context);
				handler.setParent(parentHandler);
			} else if (name.equals("masterClrMapping")) {
				DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
				handler = new DrawingMLCTObjectStyleDefaultsTagHandler(context);
				handler.setParent(parentHandler);
			} else if (name.equals("overrideClrMapping")) {
				DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
				handler = new DrawingMLCTColorMappingTagHandler(context);
				handler.setParent(parentHandler);
			} else if (name.equals("themeOverride")) {
				DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.THEME, getPresentationMLHandler());
				handler = new DrawingMLCTBaseStylesOverrideTagHandler(context);
				handler.setParent(parentHandler);
			} else if (name.equals("style")) {
				DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE, getPresentationMLHandler());
				handler = new DrawingMLCTShapeStyleTagHandler(context);
				handler.setParent(parentHandler);
			} else if (name.equals("bgRef")) {
				DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
				handler = new DrawingMLCTStyleMatrixReferenceTagHandler(context);
				handler.setParent(parentHandler);
			} else if (name.equals("lnL") || name.equals("lnR") || name.equals("lnT") ||
				name.equals("lnB") || name.equals("lnBlToTr") || name.equals("lnTlToBr")) {

				DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
				// The six line names share one line-properties handler; end passes the name to
				// setLineContext, which is where the left, right, top, bottom and diagonal lines
				// are told apart.
				handler = new DrawingMLCTLinePropertiesTagHandler(context);
				handler.setParent(parentHandler);
			} else if (name.equals("hlinkClick") || name.equals("hlinkHover")) {
				// A hyperlink reaching this point while the presentation handler is building text
				// aborts parsing with IllegalStateException, so text hyperlinks must be consumed
				// elsewhere before they get here.
				if (presentationHandler.isInMakeText()) {
					throw new IllegalStateException("Unexpected state...text hyperlink...");
				}
				DrawingMLImportContext context = new DrawingMLImportContext(DrawingMLImportContext.Type.ELEMENT_HOLDER, null);
				handler = new DrawingMLCTHyperlinkTagHandler(context);
				handler.setParent(parentHandler);
				// The action attribute is read at start so the hyperlinked shape's type is
				// adjusted before any child of the hyperlink is parsed; the value is null when the
				// attribute is absent.
				String action = attributes.getValue("action");
				HyperlinkElementReader.adjustHyperlinkedShapeType(presentationHandler, action);
			}
		} else {
			// Only the top handler knows which children it accepts; a null from getHandler means
			// nothing is pushed for that child.
			if (workingHandlers.lastElement() != null) {
				handler = workingHandlers.lastElement().getHandler(name);
			}
		}

		// start runs before the push so the handler has taken in its attributes before any child
		// or character event can reach it as the top of the stack.
		if (handler != null) {
			handler.start(name, attributes);
			workingHandlers.push(handler);
		}
	}

	/**
	 * Nested handlers are ended and popped without conversion; only when the outermost handler
	 * closes is its parsed object turned into presentation data. Each named branch first checks
	 * the object's type; if the check fails, control drops to the shared end and pop at the
	 * bottom, and the parsed result is discarded instead of converted.
	 */
	public void end(String uri, String name) throws SAXException {
		// An end that arrives with nothing open belongs to an element that got no handler at
		// start; it is only logged at info level.
		if (workingHandlers.size() == 0) {
			TFLog.info(TFLog.Category.SHOW, name + " 에 해당하는 handler없음");
		} else if (workingHandlers.size() > 1) {
			workingHandlers.lastElement().end(name);
			workingHandlers.pop();
		} else {
			if (name.equals("theme")) {
				// Each conversion branch ends the handler before reading its results and pops it
				// afterwards, then returns so the shared end and pop below are skipped.
				Object obj = workingHandlers.lastElement().getObject();
				if (obj instanceof DrawingMLCTOfficeStyleSheet) {
					workingHandlers.lastElement().end(name);
					// The theme is built from the parsed style sheet; the remembered name is
					// applied only if the start tag had one, and is then cleared.
					IDrawingMLTheme theme = new DrawingMLTheme((DrawingMLCTOfficeStyleSheet) obj);
					if (currentThemeName != null) {
						theme.setName(currentThemeName);
						currentThemeName = null;
					}
					getPresentationMLHandler().setTheme(theme);
					workingHandlers.pop();
					return;
				}
			} else if (name.equals("noFill")) {
				if (workingHandlers.lastElement() instanceof DrawingMLCTEmptyElementTagHandler) {
					workingHandlers.lastElement().end(name);
					// noFill becomes a new FillFormat with filled set to false, handed to the
					// presentation handler before the pop.
					FillFormat fillFormat = new FillFormat();
					fillFormat.setFilled(false);
					getPresentationMLHandler().setFillFormat(fillFormat);
					workingHandlers.pop();
					return;
				}
			} else if (name.equals("blipFill")) {
				if (workingHandlers.lastElement().getObject() instanceof DrawingMLCTBlipFillProperties) {
					workingHandlers.lastElement().end(name);
					DrawingMLCTBlipFillPropertiesTagHandler handler2 = (DrawingMLCTBlipFillPropertiesTagHandler) workingHandlers.lastElement();
					// With no current shape, the fill goes to the presentation handler, and when a
					// duotone colour is set the blip format is also passed with its IMAGE_INDEX
					// entry removed. With a current shape, a table in progress receives the fill
					// format, and any other shape gets the blip format set on it directly.
					if (getPresentationMLHandler().getCurrentShape() == null) {
						FillFormat fillFormat = handler2.getFillFormatContext().getResultFillFormat();
						
						getPresentationMLHandler().setFillFormat(fillFormat);
						if (handler2.getBlipFormatContext().getDuotoneColor() != null) {
							BlipFormat resultBlipFormat = handler2.getBlipFormatContext().getResultBlipFormat();
							resultBlipFormat.remove(BlipFormat.IMAGE_INDEX);
							getPresentationMLHandler().setBlipFormat(resultBlipFormat);
						}
					} else {
						if (getPresentationMLHandler().isTableMaking()){
							FillFormat fillFormat = handler2.getFillFormatContext().getResultFillFormat();
							getPresentationMLHandler().setFillFormat(fillFormat);
						} else {
							BlipFormat resultBlipFormat = handler2.getBlipFormatContext().getResultBlipFormat();
							getPresentationMLHandler().getCurrentShape().setBlipFormat(resultBlipFormat);	
						}
					}
					workingHandlers.pop();
					return;
				}
			} else if (name.equals("solidFill")) {
				if (workingHandlers.lastElement().getObject() instanceof DrawingMLCTSolidColorFillProperties) {
					workingHandlers.lastElement().end(name);
					DrawingMLCTSolidColorFillPropertiesTagHandler solidFillHandler = (DrawingMLCTSolidColorFillPropertiesTagHandler) workingHandlers
						.lastElement();
					MSOColorContext msoColorContext = solidFillHandler.getMSOColorContext();
					DrawingMLMSOColor msoColor = msoColorContext.getResultMSOColor();
					// The colour and alpha both come from the solid-fill handler's colour context
					// once the element has ended.
					int alpha = msoColorContext.getResultAlpha();

					FillFormat fillFormat = new FillFormat();
					fillFormat.setFilled(true);
					fillFormat.setColor(msoColor);
					// Alpha is on a 0 to 255 scale, and only non-opaque values set opacity: for
					// example 128 gives 128 / 255.0, about 0.502, while 255 leaves the opacity
					// unset on the new FillFormat.
					if (alpha != 0xFF) {
						fillFormat.setOpacity(alpha / 255.0d);
					}
					getPresentationMLHandler().setFillFormat(fillFormat);
					workingHandlers.pop();
					return;
				}
			} else if (name.equals("gradFill")) {
				if (workingHandlers.lastElement().getObject() instanceof DrawingMLCTGradientFillProperties) {
					workingHandlers.lastElement().end(name);

					DrawingMLCTGradientFillPropertiesTagHandler handler2 = (DrawingMLCTGradientFillPropertiesTagHandler) workingHandlers
						.lastElement();
					// The gradient and pattern branches hand over the fill context's result as
					// built, with no further changes here.
					FillFormat fillFormat = handler2.getFillFormatContext().getResultFillFormat();
					getPresentationMLHandler().setFillFormat(fillFormat);
					
					workingHandlers.pop();
					return;
				}
			} else if (name.equals("pattFill")) {
				if (workingHandlers.lastElement().getObject() instanceof DrawingMLCTPatternFillProperties) {
					workingHandlers.lastElement().end(name);

					DrawingMLCTPatternFillPropertiesTagHandler handler2 = (DrawingMLCTPatternFillPropertiesTagHandler) workingHandlers
						.lastElement();
					FillFormat fillFormat = handler2.getFillFormatContext().getResultFillFormat();
					getPresentationMLHandler().setFillFormat(fillFormat);
					workingHandlers.pop();
					return;
				}
			} else if (name.equals("spPr")) {
				if (workingHandlers.lastElement().getObject() instanceof DrawingMLCTShapeProperties) {
					workingHandlers.lastElement().end(name);
					ShapeContext shapeContext = ((DrawingMLCTShapePropertiesTagHandler) workingHandlers.lastElement()).getShapeContext();
					// The whole shape-properties context is passed on, leaving it to the
					// presentation handler to apply it to whatever it is currently building.
					getPresentationMLHandler().setSpprContext(shapeContext);
					workingHandlers.pop();
					return;
				}
			} else if (name.equals("bodyPr")) {
				Object obj = workingHandlers.lastElement().getObject();
				if (obj instanceof DrawingMLCTTextBodyProperties) {
					workingHandlers.lastElement().end(name);
					// Body properties and paragraphs are passed on as parsed model objects, since
					// their conversion needs the presentation handler's current text state.
					getPresentationMLHandler().convertTextBodyProperty((DrawingMLCTTextBodyProperties) obj);
					workingHandlers.pop();
					return;
				}
			} else if (name.equals("p")) {
				Object obj = workingHandlers.lastElement().getObject();
				if (obj instanceof DrawingMLCTTextParagraph) {
					workingHandlers.lastElement().end(name);
					getPresentationMLHandler().convertParagraphText((DrawingMLCTTextParagraph) obj);
					workingHandlers.pop();
					return;
				}
			} else if (name.equals("themeOverride")) {
				if (workingHandlers.lastElement().getObject() instanceof DrawingMLCTBaseStylesOverride) {
					workingHandlers.lastElement().end(name);
					IDrawingMLThemeCore themeOverride = ((DrawingMLCTBaseStylesOverrideTagHandler) workingHandlers.lastElement()).getThemeOverride();
					// A theme override core goes to the same setTheme call used for full themes,
					// so a later theme or override replaces what was set before.
					getPresentationMLHandler().setTheme(themeOverride);
					workingHandlers.pop();
					return;
				}
			} else if (name.equals("style")) {
				if (workingHandlers.lastElement().getObject() instanceof DrawingMLCTShapeStyle) {
					workingHandlers.lastElement().end(name);
					DrawingMLCTShapeStyleTagHandler handler = (DrawingMLCTShapeStyleTagHandler) workingHandlers.lastElement();
					
					// The current shape is cast to ShowAutoShape, and each StyleType key in the
					// handler's map adds one style reference to it.
					ShowAutoShape autoShape = (ShowAutoShape) getPresentationMLHandler().getCurrentShape();
					Map styleMap = handler.getStyleMap();
					
					for(StyleType styleType : (Set<StyleType>) styleMap.keySet()){
						autoShape.addStyleRef(styleType, (StyleRef) styleMap.get(styleType));
					}
					
					workingHandlers.pop();
					return;
				}
			} else if (name.equals("bgRef")) {
				Object obj = workingHandlers.lastElement().getObject();
				if (obj instanceof DrawingMLCTStyleMatrixReference) {
					workingHandlers.lastElement().end(name);
					DrawingMLCTStyleMatrixReference styleRef = (DrawingMLCTStyleMatrixReference) obj;
					// The current slide's background gets a bgRef style reference built from the
					// parsed index and from the colour and alpha of its colour choice, and any
					// FILL_FORMAT it held is removed.
					ShowAutoShape background = (ShowAutoShape) getPresentationMLHandler().getCurrentSlide().getBackground();
					StyleRef ref = new StyleRef();
					ref.setRefIdx(styleRef.getIdx().getValue());
					MSOColorContext msoColorContext = DrawingMLThemeUtil.convertEGColorChoice(styleRef.getEGColorChoice());
					ref.setColor(msoColorContext.getResultMSOColor());
					ref.setAlpha(msoColorContext.getResultAlpha());
					background.addStyleRef(StyleType.bgRef, ref);
					background.remove(IShape.FILL_FORMAT);
					workingHandlers.pop();
					return;
				}
			} else if (name.equals("defaultTextStyle") ||
				(name.equals("lstStyle")) || 
				(name.equals("bodyStyle") || 
				(name.equals("notesStyle") || 
				(name.equals("otherStyle") || 
				(name.equals("titleStyle")))))) {
				Object obj = workingHandlers.lastElement().getObject();
				if (obj instanceof DrawingMLCTTextListStyle) {
					workingHandlers.lastElement().end(name);
					// The element name is passed along so makeMasterTextStyles can tell, for
					// example, titleStyle from bodyStyle.
					getPresentationMLHandler().makeMasterTextStyles(name, (DrawingMLCTTextListStyle) obj);
					workingHandlers.pop();
					return;
				}
			} else if (name.equals("xfrm")) {
				Object obj = workingHandlers.lastElement().getObject();
				if (obj instanceof DrawingMLCTTransform2D) {
					workingHandlers.lastElement().end(name);
					DrawingMLCTTransform2DTagHandler xfrmHandler = (DrawingMLCTTransform2DTagHandler) workingHandlers.lastElement();
					// Bounds are applied only under the graphic-frame flag and only when a shape
					// is open; rotation and each flip are copied only when the transform set them,
					// so absent attributes leave the shape's existing values unchanged.
					if (getPresentationMLHandler().getPptxHandler().getDefaultPptxHandler().isGraphicFrameTagHanding()) { 
						IShape currentShape = getPresentationMLHandler().getCurrentShape();
						if(currentShape != null) {
							ShapeContext resultShapeContext = xfrmHandler.getResultShapeContext();
							currentShape.setBounds(resultShapeContext.getBounds());
							Double rotating = resultShapeContext.getDrawingMLRotation();
							if (rotating != null) {
								currentShape.setRotation(rotating);
							}
							if (resultShapeContext.getFlipH() != null) {
								currentShape.setFlipH(resultShapeContext.getFlipH());
							}
							if (resultShapeContext.getFlipV() != null) {
								currentShape.setFlipV(resultShapeContext.getFlipV());
							}
						}
					}
					workingHandlers.pop();
					return;
				} else if (obj instanceof DrawingMLCTGroupTransform2D) {
					workingHandlers.lastElement().end(name);
					DrawingMLCTGroupTransform2DTagHandler xfrmHandler = (DrawingMLCTGroupTransform2DTagHandler) workingHandlers.lastElement();
					// The group transform handler itself is passed, so setGroupBounds reads
					// whatever it needs from it.
					getPresentationMLHandler().setGroupBounds(xfrmHandler);
					workingHandlers.pop();
					return;
				}
			} else if (name.equals("stCxn") || name.equals("endCxn")) {
				Object obj = workingHandlers.lastElement().getObject();
				if (obj instanceof DrawingMLCTConnection) {
					workingHandlers.lastElement().end(name);
					// The element name tells makeConnectionData whether this is the start or the
					// end connection.
					getPresentationMLHandler().makeConnectionData(name, (DrawingMLCTConnection) obj);
					workingHandlers.pop();
					return;
				}
			} else if (name.equals("lnL") || name.equals("lnR") || name.equals("lnT") || name.equals("lnB") || name.equals("lnBlToTr") || name.equals("lnTlToBr")) {
				Object obj = workingHandlers.lastElement().getObject();
				if (obj instanceof DrawingMLCTLineProperties) {
					workingHandlers.lastElement().end(name);
					// The element name tells setLineContext which of the six lines these
					// properties belong to.
					getPresentationMLHandler().setLineContext(name, (DrawingMLCTLineProperties) obj);
					workingHandlers.pop();
					return;
				}
			} else if (name.equals("hlinkClick") || name.equals("hlinkHover")) {
				Object obj = workingHandlers.lastElement().getObject();
				if (obj instanceof DrawingMLCTHyperlink) {
					workingHandlers.lastElement().end(name);
					// hover is true only for hlinkHover; hlinkClick gives false, and both go
					// through the same reader.
					boolean hover = "hlinkHover".equals(name);
					HyperlinkElementReader.readHyperlinkOnShape(presentationHandler,
							(DrawingMLCTHyperlink) obj, hover);
					workingHandlers.pop();
					return;
				}
			} else {
				// element without special handling: hand its handler to the presentation handler
				DrawingMLTagHandler currentHandler = workingHandlers.lastElement();
				// This runs before the shared end and pop below, so the presentation handler
				// receives the handler while it is still on the stack.
				getPresentationMLHandler().setLastDrawingHandler(currentHandler);
			}

			if (workingHandlers.lastElement() == null && ShowSystemProperties.DEBUG_XML) {
				TFLog.info(TFLog.Category.SHOW, "localName is : " + name + " - workingHandlers.lastElement() is null ");
			}
			// Shared fallback: names with no branch, and named branches whose object type did not
			// match, finish here with no conversion.
			workingHandlers.lastElement().end(name);
			workingHandlers.pop();
		}
	}

	private PresentationMLHandler getPresentationMLHandler() {
		return presentationHandler;
	}

	/**
	 * Text that arrives with no open handler is dropped; otherwise it goes only to the innermost
	 * open handler.
	 */
	public void characters(String string) throws SAXException {
		if (!workingHandlers.empty()) {
			workingHandlers.lastElement().characters(string);
		}
	}
  
}
