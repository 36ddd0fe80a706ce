/*
 * Imports a DrawingML drawing part into a spreadsheet sheet, keeping per-shape import state while
 * subclasses parse: the current shape, theme, style references, explicit fill, line and shadow
 * contexts, anchor geometry in a DrawingProperty, and stacks of group shapes and transforms.
 * registerImporter builds importers for related parts such as charts and nested drawing parts,
 * wires them to the current shape and theme, and queues them. doImport then runs this part before
 * every queued child. applyContextsToShape merges theme styles, placeholder colors and explicit
 * contexts into the current shape, so the shape, theme, style map and contexts must be set before
 * it is called.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.Rule;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.io.CachedZipFile;
import com.tf.cvcalc.base.format.CellFont;
import com.seltatec.io.DocumentSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Stack;

/**
 * Abstract base holding the shared shape-building state; subclasses fill the state and call the
 * helpers here.
 */
public abstract class DrawingMLGeneralDrawingImporter extends XMLPartImporter {

    /**
     * Importers queued by registerImporter, run in insertion order after this part's own import.
     */
    protected ArrayList<XMLPartImporter> childImporters;
    protected CVSheet sheet;
    protected IShape shape;
    protected IDrawingMLThemeCore theme;
    /**
     * Style references by kind; applyContextsToShape reads only the fillRef, lnRef and effectRef
     * entries, and a null map skips all theme styling.
     */
    protected HashMap<StyleType, StyleRef> styleMap;
    protected CellFont defaultFont;
    /**
     * Explicit line properties, applied after any theme line style so their values take
     * precedence.
     */
    protected LineFormatContext lineContext;
    protected FillFormatContext fillContext;
    protected ShadowFormatContext shadowContext;

    /**
     * Offset (x, y) and size (cx, cy) of a shape transform, kept on shapeCoordinate; the top
     * entry's cx and cy size a nested drawing part in registerImporter.
     */
    protected class TransformCoordinate {

        long x;

        long y;

        long cx;

        long cy;
    }

    // Import Variables
    protected DrawingProperty property;

    /**
     * Innermost group is at the top; getGroupShape reads it without popping.
     */
    protected Stack<GroupShape> groupShape;
    /**
     * Nested transform entries; getParentCoordinate reads the second entry from the top.
     */
    protected Stack<TransformCoordinate> shapeCoordinate;

    protected Hashtable<Integer, Long> idMap;
    protected Hashtable<Integer, Rule.ConnectorRule> ruleXmlIdMap;

    public DrawingMLGeneralDrawingImporter(XMLPartImporter parent, CachedZipFile pkgFile,
            String partURI, CVSheet sheet, DocumentSession session)
            throws PartNotFoundException {
        super(parent, pkgFile, partURI, session);

        this.sheet = sheet;
        childImporters = new ArrayList<XMLPartImporter>();
        property = new DrawingProperty();
        groupShape = new Stack<GroupShape>();
        shapeCoordinate = new Stack<TransformCoordinate>();

        idMap = new Hashtable<Integer, Long>();
        ruleXmlIdMap = new Hashtable<Integer, Rule.ConnectorRule>();
    }

    /**
     * The parent part is processed before its children. The non-short-circuit &= runs every child
     * even after a failure, and the result is true only if this part and all children succeed.
     */
    public boolean doImport() {

        // process itself first, then children
        boolean result = super.doImport();

        for (int i = 0; i < childImporters.size(); ++i) {
            result &= childImporters.get(i).doImport();
        }

        return result;
    }

    protected ChartDoc lastChartDoc;
    /**
     * Chart most recently wired up by registerImporter; it stays null if no chart could be
     * created.
     */
    ChartDoc getChartDoc() {
        return lastChartDoc;
    }

    /**
     * Adds the picture for the relationship id to the book's shared blip store and points the
     * current shape's blip format at the returned index. If no picture is found, the shape is left
     * unchanged.
     */
    public void registerImage(String blipID) {
        TFPicture picture = getPictureBoard(blipID);
        if (picture != null) {
            // Add to book and get index
            int imageIndex = sheet.getBook().getBlipStore().addImage(picture);

            shape.getBlipFormat().setImageIndex(imageIndex);
        }
    }

    /**
     * Builds the importer for the related part and configures it against the current shape before
     * queueing it. Lookup failures are only traced, so a missing part leaves the drawing without
     * that child.
     */
    public void registerImporter(String rel_id) {
        try {
            XMLPartImporter importer = (XMLPartImporter) getPartImporter(null, rel_id, sheet);
            if (importer != null) {
                if (importer instanceof DrawingMLChartImporter) {
                    // Charts need a chart document from a parent sheet importer; without one, the
                    // method returns before the importer is queued.
                    DrawingMLChartImporter chart_importer = (DrawingMLChartImporter) importer;
                    CVCalcChartDoc chartDoc = null;
                    if (parent instanceof CVSheetImporter) {
                        chartDoc = ((CVSheetImporter) parent).createChartDoc(sheet);
                    }
                    if (chartDoc == null) {
                        return;
                    }

                    lastChartDoc = chartDoc;
                    chart_importer.setChartDoc(chartDoc);
                    // Casts without a check, so the current shape must be a CVHostControlShape
                    // when a chart relationship is registered.
                    chart_importer.setHostControlShape((CVHostControlShape) shape);
                    chart_importer.setTheme(theme);

                    // The chart's default text uses the font name and family of the anchor's
                    // starting cell at a fixed size of 10, so property.fromRow and fromCol must
                    // already hold the anchor.
                    CellFont originalFont = sheet.getCellFont(sheet.getCellFormat(property.fromRow, property.fromCol));
                    CellFont chartFont =
                            new CellFont(originalFont.getName(), 10f, (byte) 0, false, false, (byte) 0, false, (byte) 0, originalFont.getFamily());
                    // The index comes from the book's font manager and is narrowed to short for
                    // the font record.
                    short fontIdx =
                            (short) sheet.getBook().getCellFontMgr().getIndexOf(chartFont);
                    chartDoc.getDefaultText().getFontxRec().setFontIndex(fontIdx);

                    ((CVHostControlShape) shape).setHostObj(chartDoc);
                    chartDoc.setShapeId(shape.getShapeID());
                } else if (importer instanceof DrawingMLSpreadsheetImporter) {
                    ((DrawingMLSpreadsheetImporter) importer).setShape(shape);
                    ((DrawingMLSpreadsheetImporter) importer).setTheme(theme);
                    // Scales the enclosing transform size into the child's extents: a cx of 1000
                    // gives extX 782, and a cy of 1000 gives extY 836. The cast truncates any
                    // fraction.
                    if (shapeCoordinate.isEmpty() == false) {
                        ((DrawingMLSpreadsheetImporter) importer).property.extX =
                                (int) (shapeCoordinate.peek().cx * 0.782);
                        ((DrawingMLSpreadsheetImporter) importer).property.extY =
                                (int) (shapeCoordinate.peek().cy * 0.836);
                    }
                } else if (importer == null || importer instanceof SmartArtDataImporter) {
                    // The placeholder shape is dropped from the sheet's shape list, while the
                    // SmartArt importer is still queued below.
                    if (shape != null)
                        sheet.getShapeList().remove(shape);
                } 
                if (importer != null) {
                    childImporters.add(importer);
                }
            }
        } catch (PartNotFoundException ex) {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
        }
    }

    /**
     * Applies the gathered context into the filled object.
     * 
     */
    protected void applyContextsToShape() {
        // Create/Get Property Objects for the Object
        if (!ShapeTypeUtils.isWordArtShape(shape.getShapeType())) {
            // A missing or constant format is replaced by a fresh FillFormat(false) before
            // editing; the rest runs only if the resulting format is not constant.
            FillFormat fillProperty = shape.getFillFormat();
            if (fillProperty == null || fillProperty.isConstant()) {
                shape.setFillFormat(new FillFormat(false));
                fillProperty = shape.getFillFormat();
            }
            if (!fillProperty.isConstant()) {
                // Apply style & proper color
                boolean turnOffFill = true;
                if (styleMap != null && styleMap.containsKey(StyleType.fillRef)) {
                    turnOffFill = false;
                    StyleRef styleRef = styleMap.get(StyleType.fillRef);
                    DrawingMLMSOColor color = styleRef.getColor();
                    if (theme != null) {
                        int fillRefIndex = styleRef.getRefIdx();
                        // Theme fill style comes first, then the reference color replaces type -1
                        // colors, and the explicit fillContext is applied last and overrides both.
                        theme.getFillStyle(fillRefIndex).applyProperties(fillProperty);
                    }
                    applyFillPgColor(fillProperty, color);

                    shape.setFillFormat(fillProperty);
                }

                if (fillContext != null) {
                    turnOffFill = false;
                    fillContext.applyProperties(fillProperty);
                }

                if (turnOffFill) {
                    fillProperty.setFilled(false);
                }
            }

            // Apply line properties
            LineFormat lineProperty = shape.getLineFormat();
            // Same replace-then-check pattern as fill: a missing or constant LineFormat becomes a
            // new LineFormat(false).
            if (lineProperty == null || lineProperty.isConstant()) {
                shape.setLineFormat(new LineFormat(false));
                lineProperty = shape.getLineFormat();
            }
            if (!lineProperty.isConstant()) {
                boolean turnOffLine = true;
                if (styleMap != null && styleMap.containsKey(StyleType.lnRef)) {
                    turnOffLine = false;
                    StyleRef styleRef = styleMap.get(StyleType.lnRef);
                    DrawingMLMSOColor lnColor = styleRef.getColor();
                    if (theme != null) {
                        int lineRefIndex = styleRef.getRefIdx();
                        // Theme line style first, then the reference color, then lineContext, so
                        // explicit line settings win.
                        theme.getLineStyle(lineRefIndex).applyProperties(lineProperty);
                    }
                    applyLinePgColor(lineProperty, lnColor);
                }

                if (lineContext != null) {
                    turnOffLine = false;
                    lineContext.applyProperties(lineProperty);
                }

                if (turnOffLine) {
                    // Neither a style reference nor a line context was present, so the outline is
                    // disabled.
                    lineProperty.setStroked(false);
                }
            }

            // Apply shadow properties
            ShadowFormat shadowProperty = shape.getShadowFormat();
            // A missing or constant ShadowFormat is replaced the same way before any effect is
            // applied.
            if (shadowProperty == null || shadowProperty.isConstant()) {
                shape.setShadowFormat(new ShadowFormat(false));
                shadowProperty = shape.getShadowFormat();
            }
            if (!shadowProperty.isConstant()) {
                boolean turnOffShadow = true;
                if (styleMap != null && styleMap.containsKey(StyleType.effectRef)) {
                    turnOffShadow = false;
                    StyleRef styleRef = styleMap.get(StyleType.effectRef);
                    if (theme != null) {
                        int effectRIdx = styleRef.getRefIdx();
                        // This local variable is scoped to the if block, so the check further down
                        // reads the shadowContext field set by setShadowContext.
                        ShadowFormatContext shadowContext = theme.getEffectStyle(effectRIdx);
                        if (shadowContext != null) {
                            shadowContext.applyProperties(shadowProperty);
                        }
                    }
                }

                // The explicit shadow context runs after the theme effect style and overrides its
                // values.
                if (shadowContext != null) {
                    turnOffShadow = false;
                    shadowContext.applyProperties(shadowProperty);
                }

                if (turnOffShadow) {
                    shadowProperty.setShadowed(false);
                }
            }
        }
    }

    /**
     * Replaces the main color, second color and gradient stops whose type is -1 with the
     * style-reference color, keeping any color operation they carry. A null reference color
     * changes nothing.
     */
    private void applyFillPgColor(FillFormat fillProperty, DrawingMLMSOColor pgColor) {
        if (pgColor != null) {
            // set placeholder color to main color
            if (fillProperty.getColor().getType() == -1) {
                if (fillProperty.getColor() instanceof DrawingMLMSOColor) {
                    // A new DrawingMLMSOColor is built rather than editing the existing one in
                    // place.
                    DrawingMLMSOColor newColor = new DrawingMLMSOColor();
                    newColor.setType(8);
                    newColor.setValue(pgColor.getValue());
                    newColor.setColorOperation(((DrawingMLMSOColor) fillProperty.getColor()).getColorOperation());

                    fillProperty.setColor(newColor);
                } else {
                    fillProperty.setColor(new MSOColor(pgColor));
                }
            }
            // set placeholder color to 2nd color
            if (fillProperty.getSecondColor().getType() == -1) {
                if (fillProperty.getColor() instanceof DrawingMLMSOColor) {
                    DrawingMLMSOColor newColor = new DrawingMLMSOColor();
                    newColor.setType(8);
                    newColor.setValue(pgColor.getValue());
                    newColor.setColorOperation(((DrawingMLMSOColor) fillProperty.getColor()).getColorOperation());

                    fillProperty.setSecondColor(newColor);
                } else {
                    fillProperty.setSecondColor(new MSOColor(pgColor));
                }
            }

            // set placeholder color to gradients
            if (fillProperty.getGradientColors() != null) {
                GradientColorElement[] gradElems = fillProperty.getGradientColors();
                // The gradient list is removed and rebuilt as a new array of the same length. Each
                // stop keeps its position, and stops whose type is not -1 keep their color object.
                fillProperty.remove(FillFormat.GRADIENT_COLORS);
                GradientColorElement[] newArray = new GradientColorElement[gradElems.length];
                for (int i = 0; i < gradElems.length; i++) {
                    GradientColorElement ele = gradElems[i];
                    if (ele.getColor().getType() == -1) {
                        if (ele.getColor() instanceof DrawingMLMSOColor) {
                            DrawingMLMSOColor newColor = new DrawingMLMSOColor();
                            newColor.setType(8);
                            newColor.setValue(pgColor.getValue());
                            newColor.setColorOperation(((DrawingMLMSOColor) ele.getColor()).getColorOperation());
                            newArray[i] = new GradientColorElement(newColor, ele.getPostion());
                        } else {
                            MSOColor newColor = new MSOColor(pgColor);
                            newArray[i] = new GradientColorElement(newColor, ele.getPostion());

                        }
                    } else {
                        newArray[i] = new GradientColorElement(ele.getColor(), ele.getPostion());
                    }
                }
                fillProperty.setGradientColors(newArray);
            }
        }

    }

    /**
     * Converts the reference color once via XlsxReadUtil and uses that one object for both line
     * colors whose type is -1.
     */
    private void applyLinePgColor(LineFormat lineProperty, DrawingMLMSOColor pgColor) {
        if (pgColor != null) {
            MSOColor newColor = XlsxReadUtil.getMSORGBColor(pgColor, sheet);
            if (lineProperty.getColor().getType() == -1) {
                lineProperty.setColor(newColor);
            }
            if (lineProperty.getSecondColor().getType() == -1) {
                lineProperty.setSecondColor(newColor);
            }
        }
    }

    /**
     * Always returns null.
     */
    public String getURI() {
        return null;
    }

    /**
     * Anchor and transform values read for the current drawing element, shared with child
     * importers such as the spreadsheet importer's extents.
     */
    protected class DrawingProperty {
        /**
         * Drawing Inner (xdr) Properties
         */
        double fromX;
        double fromY;
        double toX;
        double toY;
        /**
         * Connector rule for the current shape, cleared by initialize.
         */
        Rule.ConnectorRule rule;

        int posX;
        int posY;
        /**
         * Set by registerImporter from the parent transform for nested drawing parts.
         */
        int extX;
        int extY;

        // xdr:from, xdr:to
        int fromColOff;
        int fromRowOff;
        int fromCol;
        /**
         * Row of the anchor's starting cell; registerImporter uses it with fromCol to pick the
         * chart font.
         */
        int fromRow;
        int toColOff;
        int toRowOff;
        int toCol;
        int toRow;
        int offX;
        int offY;
        int childCx;
        int childCy;

        // xdr:clientData
        String macro;

        // Property Values
        int id;
        String name;

        public DrawingProperty() {
        }

        /**
         * Resets every field to zero or null so the single instance created in the constructor can
         * be reused without leftover values.
         */
        public void initialize() {

            name = null;
            id = 0;
            macro = null;

            // xdr:pos
            posX = 0;
            posY = 0;

            // xdr:ext
            extX = 0;
            extY = 0;

            childCx = 0;
            childCy = 0;

            // xdr:from and xdr:to
            fromColOff = 0;
            fromRowOff = 0;
            fromCol = 0;
            fromRow = 0;
            toColOff = 0;
            toRowOff = 0;
            toCol = 0;
            toRow = 0;

            offX = 0;
            offY = 0;

            fromX = 0;
            fromY = 0;
            toX = 0;
            toY = 0;

            rule = null;

        }
    }

    public void setShape(IShape shape) {
        this.shape = shape;
    }

    IShape getShape() {
        return shape;
    }

    IShape getGroupShape() {
        // Returns the top of the stack, which is the innermost group, or null when no group is
        // open.
        return groupShape.isEmpty() ? null : groupShape.lastElement();
    }

    public CVSheet getSheet() {
        return sheet;
    }

    public DrawingProperty getDrawingProperty() {
        return property;
    }

    protected boolean convertXMLSchemaBooleanToBoolean(String xmlSchemaBoolean) {
        // Case-sensitive: only "true", "on" or "1" yield true, so null, "false", "0" and "TRUE"
        // all yield false.
        return (xmlSchemaBoolean != null && (xmlSchemaBoolean.equals("true") //$NON-NLS-1$
        || xmlSchemaBoolean.equals("on") //$NON-NLS-1$
        || xmlSchemaBoolean.equals("1"))); //$NON-NLS-1$
    }

    public TransformCoordinate getParentCoordinate() {
        // Returns the entry just below the top, or null with fewer than two entries. For example,
        // with a group transform pushed and then a child transform, this returns the group's.
        return shapeCoordinate.size() < 2 ? null : shapeCoordinate.get(shapeCoordinate.size() - 2);
    }

    public void fillUnsupportedList(int ushapeType) {
        // Delegates to the parent importer, which collects unsupported shape types for the whole
        // document.
        parent.fillUnsupportedList(ushapeType);
    }

    public void setTheme(IDrawingMLThemeCore theme) {
        this.theme = theme;
    }

    public IDrawingMLThemeCore getTheme() {
        return theme;
    }

    /**
     * The map is stored without copying, so later changes by the caller are visible to
     * applyContextsToShape.
     */
    public void setStyleMap(HashMap<StyleType, StyleRef> styleMap) {
        this.styleMap = styleMap;
    }

    public CellFont getDefaultFont() {
        return defaultFont;
    }

    public void setLineContext(LineFormatContext context) {
        lineContext = context;
    }

    public void setFillContext(FillFormatContext context) {
        fillContext = context;
    }

    /**
     * The field name matches the local variable in applyContextsToShape, and only this field is
     * used for the explicit-context step there.
     */
    public void setShadowContext(ShadowFormatContext shadowContext) {
        this.shadowContext = shadowContext;
    }

}
