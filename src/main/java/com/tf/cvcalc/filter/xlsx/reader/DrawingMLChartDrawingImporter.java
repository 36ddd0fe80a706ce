/*
 * Reads a chart-drawing part of an xlsx package and turns its anchored shapes, pictures,
 * connectors, groups and graphic frames into shapes inside the drawing container of a chart's host
 * control shape. Tag names map to TagAction objects through createTagAction and initTagActions.
 * Anchor actions reset the shared property record, the x, y and ext tags fill in its coordinates,
 * and shape actions create a shape when their tag starts and, when it ends, register its id and
 * apply the collected style contexts. Content of spPr, style, txBody and cNvCxnSpPr is forwarded
 * to the DrawingML main-namespace handler that the constructor registers. setHostControlShape has
 * to run before any shape tag, and the chart width and height are read whenever anchor bounds are
 * computed.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Rule;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLSchemeColorGetter;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.IShapeKeys;
import com.tf.cvcalc.base.format.CellFont;
import com.seltatec.io.DocumentSession;

import java.awt.Color;
import java.awt.Rectangle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Importer for the chart drawing
 */
public class DrawingMLChartDrawingImporter extends DrawingMLGeneralDrawingImporter {
	/**
	 * Holds the chart document passed to setChartDoc, cast to the calc-specific chart type.
	 */
	protected CVCalcChartDoc chartDoc;
	/**
	 * Chart width in the same pixel unit that TagExtAction produces; setShapeBounds divides
	 * absolute extents by it to get ratios and multiplies ratios by it to get group bounds.
	 */
	protected int chartWidth;
	protected int chartHeight;

	/**
	 * Taken from the host control shape; it issues every shape ID and receives every top-level
	 * shape and group.
	 */
	protected IDrawingContainer drawingContainer;

	protected CVHostControlShape hostControlShape;

	/**
	 * One instance is shared by all tags whose content needs no dedicated handling here, such as
	 * the non-visual property tags, from and to.
	 */
	private TagAction dummyAction = new TagAction();

	public DrawingMLChartDrawingImporter(XMLPartImporter parent, CachedZipFile archive, String path,
			CVSheet sheet, DocumentSession session) throws PartNotFoundException {
		// The superclass sets up sheet, archive and session first, because
		// initializeCustomHandlers reads this.sheet.
		super(parent, archive, path, sheet, session);
		initializeCustomHandlers();
	}

	private void initializeCustomHandlers() {
		DrawingMLCTOfficeStyleSheet themeManager = new DrawingMLCTOfficeStyleSheet();
		themeManager.setThemeElements(new DrawingMLCTBaseStyles());
		DrawingMLSchemeColorGetter getter = new DrawingMLSchemeColorGetter();
				
		DrawingMLImportContext.Type contextType = DrawingMLImportContext.Type.ELEMENT_HOLDER;
		DrawingMLImportContext.Type holderType = DrawingMLImportContext.Type.PICTURE;
		CVBook workbook = this.sheet.getBook();
		CVDrawingMLBlipStore pooledBlipStore = new CVDrawingMLBlipStore(this, workbook);
		// The context uses the PICTURE holder type and a blip store tied to this importer and the
		// workbook, so images referenced from drawing content resolve through this part.
		DrawingMLImportContext context = new DrawingMLImportContext(holderType, pooledBlipStore);
		DrawingMLAnyTagHandler dummyHandler = new DrawingMLAnyTagHandler(context);
		dummyHandler.setParentImporter(this);

		// This main-namespace handler is the one that TagTxBodyAction, TagStyleAction,
		// TagSpPrAction and TagCNvCxnSpPrAction look up by the same URI and forward to.
		addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/main", new CalcDrawingMLImportHandler(
			context, dummyHandler, getter, this));

		// If the diagram importer cannot find its part, the error is traced and the diagram
		// namespace simply gets no custom handler; the chart drawing import goes on.
		try {
			DrawingMLDiagramElementImporter elementHandler =
					new DrawingMLDiagramElementImporter(parent, archive, path, session);
			addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/diagram", elementHandler);
			elementHandler.setPrecedingImporter(this);
		} catch (PartNotFoundException e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
	}

	public void setChartDoc(ChartDoc chartDoc) {
		this.chartDoc = (CVCalcChartDoc) chartDoc;
	}

	public void setHostControlShape(CVHostControlShape hostControlShape) {
		this.hostControlShape = hostControlShape;
		// The container is cached here because initShape and the group action dereference it
		// directly, so this call must come before any shape tag is read.
		drawingContainer = hostControlShape.getHostDrawingContainer();
	}

	public IDrawingContainer getDrawingContainer() {
		return drawingContainer;
	}

	public String getURI() {
		return "http://schemas.openxmlformats.org/drawingml/2006/chartDrawing";
	}

	/**
	 * Dispatches on the first character, then on the exact name; a null or empty name, or any name
	 * not listed, yields null. Shape-building tags get a fresh action per element, while the
	 * listed non-visual and transform tags all share dummyAction.
	 */
	protected TagAction createTagAction(String name) {
		TagAction a;

		try {
			if (name == null || name.length() == 0)
				return null;

			switch (name.charAt(0)) {
			case 'a':
				if (name.equals("absSizeAnchor"))
					return new TagAbsSizeAnchorAction();

				break;

			case 'b':
				if (name.equals("blipFill"))
					return new TagBlipFillAction();

				break;

			case 'c':
				if (name.equals("cxnSp"))
					return new TagCxnSpAction();

				if (name.equals("cNvPr"))
					return dummyAction;

				if (name.equals("cNvSpPr"))
					return dummyAction;

				if (name.equals("cNvPicPr"))
					return dummyAction;

				if (name.equals("cNvGrpSpPr"))
					return dummyAction;

				if (name.equals("cNvGraphicFramePr"))
					return dummyAction;

				if (name.equals("cNvCxnSpPr"))
					return new TagCNvCxnSpPrAction();

				break;

			case 'e':
				if (name.equals("ext"))
					return new TagExtAction();

				break;

			case 'g':
				if (name.equals("grpSpPr"))
					return dummyAction;

				if (name.equals("grpSp"))
					return new TagGrpSpAction();

				if (name.equals("graphicFrame"))
					return new TagGraphicFrameAction();

				break;

			case 'n':
				if (name.equals("nvPicPr"))
					return dummyAction;

				if (name.equals("nvSpPr"))
					return dummyAction;

				if (name.equals("nvGrpSpPr"))
					return dummyAction;

				if (name.equals("nvGraphicFramePr"))
					return dummyAction;

				if (name.equals("nvCxnSpPr"))
					return dummyAction;

				break;

			case 'p':
				if (name.equals("pic"))
					return new TagPicAction();

				break;

			case 's':
				if (name.equals("spPr"))
					return new TagSpPrAction();

				if (name.equals("sp"))
					return new TagSpAction();

				if (name.equals("style"))
					return new TagStyleAction();

				break;

			case 't':
				if (name.equals("txBody"))
					return new TagTxBodyAction();

				break;

			case 'x':
				if (name.equals("xfrm"))
					return dummyAction;

				break;

			default:
				break;
			}

			a = null;
		} finally {
		}

		return a;
	}

	/**
	 * These go into the shared actions map. from and to map to dummyAction only so that the x and
	 * y tags under them can tell, through getParent, which corner they belong to.
	 */
	protected void initTagActions() {
		actions.put("relSizeAnchor", new TagRelSizeAnchorAction());
		actions.put("from", dummyAction);
		actions.put("to", dummyAction);
		actions.put("x", new TagXAction());
		actions.put("y", new TagYAction());
	}

	/**
	 * Only relSizeAnchor and absSizeAnchor parents set bounds; for any other parent the shape is
	 * left without bounds here.
	 */
	private void setShapeBounds(String parent, IShape shape) {
		if (parent.equals("relSizeAnchor")) {
			shape.put(IShapeKeys.KEY_SHAPE_LOCATION, new Integer(3));
			// For a relative anchor, from and to are fractions of the chart size. With chartWidth
			// 400, fromX 0.25 and toX 0.75, the group rectangle gets x 100 and width 200; the int
			// casts truncate fractions.
			RatioBounds bounds = new RatioBounds(property.fromX, property.fromY, property.toX,
					property.toY);
			shape.setBounds(new ChildBounds(bounds));

			Rectangle rect = new Rectangle();
			rect.x = (int) (chartWidth * property.fromX);
			rect.y = (int) (chartHeight * property.fromY);
			rect.width = (int) (chartWidth * (property.toX - property.fromX));
			rect.height = (int) (chartHeight * (property.toY - property.fromY));
			shape.put(IShapeKeys.KEY_GROUP_BOUNDS, rect);

		} else if (parent.equals("absSizeAnchor")) {
			shape.put(IShapeKeys.KEY_SHAPE_LOCATION, new Integer(3));
			// The extent in pixels is turned into a ratio of the chart size. With fromX 0.8, extX
			// 100 and chartWidth 400, toX is 0.8 + 0.25 = 1.05, and the clamp below brings it back
			// to 1.0.
			double toX = property.fromX + (double) property.extX / (double) chartWidth;
			double toY = property.fromY + (double) property.extY / (double) chartHeight;
			if (toX > 1.0) {
				toX = 1.0;
			}
			if (toY > 1.0) {
				toY = 1.0;
			}
			RatioBounds bounds = new RatioBounds(property.fromX, property.fromY, toX, toY);
			shape.setBounds(new ChildBounds(bounds));

			// The group rectangle keeps the unclamped extent, so in the example above its width
			// stays 100 even though the ratio bounds were cut at 1.0.
			Rectangle rect = new Rectangle();
			rect.x = (int) (chartWidth * property.fromX);
			rect.y = (int) (chartHeight * property.fromY);
			// extents are already absolute pixel sizes
			rect.width = property.extX;
			rect.height = property.extY;
			shape.put(IShapeKeys.KEY_GROUP_BOUNDS, rect);
		}
	}

	/**
	 * Clears the style, fill and line contexts left by the previous shape, then takes the default
	 * font from the cell format at the from row and column held in property.
	 */
	private void initShape(int shapeType) {
		styleMap = null;
		fillContext = null;
		lineContext = null;
		defaultFont = sheet.getCellFont(sheet.getCellFormat(property.fromRow, property.fromCol));
		shape = drawingContainer.create(shapeType, false, true);
		// The container hands out the next shape ID, so IDs follow the order in which shape tags
		// start.
		long shapeID = drawingContainer.increaseLastShapeID();
		shape.setShapeID(shapeID);

		// Inside a grpSp the shape joins the innermost open group and gets no anchor bounds of its
		// own; otherwise it takes its bounds from the enclosing anchor and joins the container's
		// top-level list.
		if (getParent().equals("grpSp")) {
			shape.setContainer(groupShape.peek());
			groupShape.peek().addChild(shape);
		} else {
			setShapeBounds(getParent(), shape);
			shape.setContainer(drawingContainer);
			drawingContainer.getShapeList().add(shape);
		}
	}
	public void setChartWidth(int _chartWidth) {
		this.chartWidth = _chartWidth;
	}
	public void setChartHeight(int _chartHeight) {
		this.chartHeight = _chartHeight;
	}
	////////////////////////////////////////////////////////////////////////////////
	// Tag Actions
	////////////////////////////////////////////////////////////////////////////////
	private class TagTxBodyAction extends TagAction {
		/**
		 * Looked up once when the action is built, so the main-namespace handler must already be
		 * registered, which the constructor guarantees.
		 */
		private DrawingMLImportHandler drawingImportHandler = null;

		public TagTxBodyAction() {
			super();
			drawingImportHandler = (DrawingMLImportHandler) customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
		}

		@Override
		public void start(String name, Attributes attrs) throws SAXException {
			// Every txBody child is passed on under the DrawingML main namespace, so that handler
			// parses the text content.
			drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", name, attrs);
		}

		@Override
		public void characters(String text) throws SAXException {
			drawingImportHandler.characters(text);
		}

		@Override
		public void end(String name) throws SAXException {
			drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", name);
		}
	}

	private class TagStyleAction extends TagAction {
		private DrawingMLImportHandler drawingImportHandler = null;

		public TagStyleAction() {
			super();
			drawingImportHandler = (DrawingMLImportHandler) customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
		}

		@Override
		public void start(String name, Attributes attrs) throws SAXException {
			drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", name, attrs);
		}

		@Override
		public void characters(String text) throws SAXException {
			drawingImportHandler.characters(text);
		}

		@Override
		public void end(String name) throws SAXException {
			drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", name);

			// If the forwarded style content produced a font reference, defaultFont is rebuilt
			// with the font-reference colour mapped to its palette index; name, size, bold,
			// italic, underline, strike and effect are copied unchanged.
			if (styleMap != null) {
				if (styleMap.containsKey(StyleType.fontRef)) {
					// The scheme-aware colour is resolved to an MSO colour against the sheet, then
					// to an RGB colour with alpha 255, before the palette lookup.
					Color calcColor = XlsxReadUtil
						.getMSORGBColor(styleMap.get(StyleType.fontRef).getColor(), sheet)
						.toRGBColor(sheet, 255);
					defaultFont = new CellFont(defaultFont.getName(), defaultFont.getSize(), sheet
						.getBook().getPalette().getIndex(calcColor), defaultFont.isBold(),
						defaultFont.isItalic(), defaultFont.getUnderline(),
						defaultFont.isStrike(), defaultFont.getEffect());
				}
			}
		}
	}

	private class TagSpPrAction extends TagAction {
		private DrawingMLImportHandler drawingImportHandler = null;

		public TagSpPrAction() {
			super();
			drawingImportHandler = (DrawingMLImportHandler) customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
		}

		@Override
		public void start(String name, Attributes attrs) throws SAXException {
			drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", name, attrs);
		}

		@Override
		public void characters(String text) throws SAXException {
			drawingImportHandler.characters(text);
		}

		@Override
		public void end(String name) throws SAXException {
			drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", name);

			// After the shape properties are applied, a line format that exists but has no colour
			// defined gets black with type 8 and value 64.
			if (shape != null) {
				if (shape.getLineFormat() != null) {
					if (!shape.getLineFormat().isDefined(LineFormat.COLOR)) {
						// A constant line format is swapped for a new LineFormat(false) before the
						// colour is set, so setColor below acts on that new format.
						if (shape.getLineFormat().isConstant()) {
							shape.setLineFormat(new LineFormat(false));
						}

						MSOColor color = new MSOColor(Color.black);
						color.setType(8);
						color.setValue(64);
						shape.getLineFormat().setColor(color);
					}
				}
			}
		}
	}

	private class TagSpAction extends TagAction {
		@Override
		public void start(String name, Attributes attrs) throws SAXException {
			// Creates the shape with type 0 under the current anchor or group.
			initShape(0);
		}

		@Override
		public void end(String name) throws SAXException {
			// Maps the XML id of the shape to its runtime shape ID; if a connector rule recorded
			// this XML id as its A or B end, that end is rewritten to the runtime ID.
			idMap.put(property.id, shape.getShapeID());
			if (ruleXmlIdMap.containsKey(property.id)) {
				Rule.ConnectorRule rule = ruleXmlIdMap.get(property.id);
				if (rule.getShapeIDA() == property.id) {
					rule.setShapeIDA(shape.getShapeID());
				} else if (rule.getShapeIDB() == property.id) {
					rule.setShapeIDB(shape.getShapeID());
				}
			}

			applyContextsToShape();
			// Clearing the current shape means tags that follow, before the next shape starts, no
			// longer act on this one.
			shape = null;
		}
	}

	private class TagRelSizeAnchorAction extends TagAction {
		@Override
		public void start(String name, Attributes attrs) throws SAXException {
			// Resets the shared property so coordinates and ids from the previous anchor do not
			// carry over into this one.
			property.initialize();
		}

	}

	private class TagYAction extends StringTagAction {
		@Override
		protected void handleString(String string) throws SAXException {
			// An unparsable number is only traced, and the coordinate keeps the value that
			// initialize gave it.
			try {
				if (getParent().equals("from")) {
					property.fromY = Double.parseDouble(string);
				} else if (getParent().equals("to")) {
					property.toY = Double.parseDouble(string);
				}
			} catch (NumberFormatException e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}
		}
	}

	private class TagXAction extends StringTagAction {
		@Override
		protected void handleString(String string) throws SAXException {
			try {
				// The parent tag decides which corner is filled: x under from sets fromX, x under
				// to sets toX, and anywhere else it is ignored.
				if (getParent().equals("from")) {
					property.fromX = Double.parseDouble(string);
				} else if (getParent().equals("to")) {
					property.toX = Double.parseDouble(string);
				}
			} catch (NumberFormatException e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}
		}
	}

	private class TagPicAction extends TagAction {
		@Override
		public void start(String name, Attributes attrs) throws SAXException {
			// Pictures are created with shape type 75, then follow the same id and rule remapping
			// on end as TagSpAction.
			initShape(75);
		}

		@Override
		public void end(String name) throws SAXException {
			idMap.put(property.id, shape.getShapeID());
			if (ruleXmlIdMap.containsKey(property.id)) {
				Rule.ConnectorRule rule = ruleXmlIdMap.get(property.id);
				if (rule.getShapeIDA() == property.id) {
					rule.setShapeIDA(shape.getShapeID());
				} else if (rule.getShapeIDB() == property.id) {
					rule.setShapeIDB(shape.getShapeID());
				}
			}

			applyContextsToShape();
			shape = null;
		}
	}

	private class TagGrpSpAction extends TagAction {
		@Override
		public void start(String name, Attributes attrs) throws SAXException {
			// The group takes an ID from the container just as a leaf shape would.
			GroupShape group = new GroupShape();
			long shapeID = drawingContainer.increaseLastShapeID();
			group.setShapeID(shapeID);

			// Only an outermost group gets anchor bounds and joins the top-level shape list; a
			// nested group is added as a child of the enclosing group.
			if (groupShape.size() == 0) {
				group.setContainer(drawingContainer);
				setShapeBounds(getParent(), group);
				drawingContainer.getShapeList().add(group);
			} else {
				group.setContainer(groupShape.peek());
				groupShape.peek().addChild(group);
			}

			// The group and its coordinate transform are pushed together and popped together in
			// end, keeping both stacks the same depth.
			groupShape.push(group);
			shapeCoordinate.add(new TransformCoordinate());
		}

		@Override
		public void end(String name) throws SAXException {
			// Popping first makes the enclosing group the current container again for any siblings
			// that follow this group.
			GroupShape group = groupShape.pop();
			idMap.put(property.id, group.getShapeID());
			shapeCoordinate.pop();

			if (ruleXmlIdMap.containsKey(property.id)) {
				Rule.ConnectorRule rule = ruleXmlIdMap.get(property.id);
				if (rule.getShapeIDA() == property.id) {
					rule.setShapeIDA(group.getShapeID());
				} else if (rule.getShapeIDB() == property.id) {
					rule.setShapeIDB(group.getShapeID());
				}
			}
		}
	}

	private class TagGraphicFrameAction extends TagAction {
		@Override
		public void start(String name, Attributes attrs) throws SAXException {
			// Graphic frames are created with shape type 201; what the container creates for that
			// type decides whether the host-object check on end applies.
			initShape(201);
		}

		@Override
		public void end(String name) throws SAXException {
			// A host control without a host object is removed from the drawing container's shape
			// list and gets no id mapping or contexts.
			if (shape instanceof CVHostControlShape
					&& ((CVHostControlShape) shape).getHostObj() == null) {
				drawingContainer.getShapeList().remove(shape);
				shape = null;
				return;
			}

			// A frame that survives the check gets the same id and connector-rule remapping as
			// other shapes.
			idMap.put(property.id, shape.getShapeID());
			if (ruleXmlIdMap.containsKey(property.id)) {
				Rule.ConnectorRule rule = ruleXmlIdMap.get(property.id);
				if (rule.getShapeIDA() == property.id) {
					rule.setShapeIDA(shape.getShapeID());
				} else if (rule.getShapeIDB() == property.id) {
					rule.setShapeIDB(shape.getShapeID());
				}
			}

			applyContextsToShape();
			shape = null;
		}
	}

	private class TagExtAction extends TagAction {
		@Override
		public void start(String name, Attributes attrs) throws SAXException {
			try {
				// Extents count only under an absolute-size anchor; cx and cy are EMU values
				// converted to pixels and truncated to int.
				if (getParent().equals("absSizeAnchor")) {
					property.extX = (int) CSS2UnitValue.pixel(attrs.getValue("cx"), CSS2UnitValue.Unit.emu);
					property.extY = (int) CSS2UnitValue.pixel(attrs.getValue("cy"), CSS2UnitValue.Unit.emu);
				}

			} catch (NumberFormatException e) {
				// On a bad number the trace is written and the extent keeps its previous value
				// from the anchor reset.
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}
		}
	}

	private class TagCxnSpAction extends TagAction {
		@Override
		public void start(String name, Attributes attrs) throws SAXException {
			// Connectors are created with shape type 0 just like plain shapes.
			initShape(0);
		}

		@Override
		public void end(String name) throws SAXException {
			idMap.put(property.id, shape.getShapeID());
			// Expects property.rule to have been built while the connector's children were read;
			// the rule gets this connector's shape ID.
			Rule.ConnectorRule rule = property.rule;
			rule.setConnectorID(shape.getShapeID());

			SolverContainer solverContainer = sheet.getSolverContainer();
			// The rule takes the current last rule ID, and the counter is then advanced so the
			// next rule gets a different ID.
			rule.setRuleID(solverContainer.getLastRuleID());
			solverContainer.increaseLastRuleID();

			sheet.getSolverContainer().addRule(rule);
			// Clearing the rule keeps the next connector from reusing this one's rule.
			property.rule = null;

			applyContextsToShape();
			shape = null;
		}
	}

	private class TagCNvCxnSpPrAction extends TagAction {
		private DrawingMLImportHandler drawingImportHandler = null;

		public TagCNvCxnSpPrAction() {
			super();
			drawingImportHandler = (DrawingMLImportHandler) customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main");
		}

		@Override
		public void start(String name, Attributes attrs) throws SAXException {
			// Non-visual connector properties go to the main-namespace handler, which reads the
			// connection data for the rule.
			drawingImportHandler.start("http://schemas.openxmlformats.org/drawingml/2006/main", name, attrs);
		}

		@Override
		public void characters(String text) throws SAXException {
			drawingImportHandler.characters(text);
		}

		@Override
		public void end(String name) throws SAXException {
			drawingImportHandler.end("http://schemas.openxmlformats.org/drawingml/2006/main", name);
		}
	}

	private class TagBlipFillAction extends TagAction {
		@Override
		public void start(String name, Attributes attrs) throws SAXException {
			// Makes sure the current shape has a fill format before the blip content is read; an
			// existing fill format is kept. A shape must already be open, as it is under pic.
			if (shape.getFillFormat() == null) {
				FillFormat fillFormat = new FillFormat(false);
				shape.setFillFormat(fillFormat);
			}
		}
	}

	private class TagAbsSizeAnchorAction extends TagAction {
		@Override
		public void start(String name, Attributes attrs) throws SAXException {
			// Resets the shared property before the from position and ext of this absolute anchor
			// are read.
			property.initialize();
		}
	}
	// ////////////////////////////////////////TagAction end
	// ///////////////////////////////////////////////////////
}
