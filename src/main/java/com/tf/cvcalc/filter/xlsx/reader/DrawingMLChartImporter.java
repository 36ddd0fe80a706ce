package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvchart.doc.ChartDataCell;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLSchemeColorGetter;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads a chart XML part for a sheet. It collects axis information, category, value and bubble
 * data cells keyed by short index, and flags that record which fill, line and shadow formats were
 * found.
 */
public class DrawingMLChartImporter extends XMLPartImporter {
    protected ArrayList<XMLPartImporter> childImporters;
    private Double orgDataMin = null;
    private Double orgDataMax = null;
    private short pointIndex = -1;
    XMLPartImporter.TagAction dummyAction = new XMLPartImporter.TagAction();
    protected int chartHeight;
    protected int chartWidth;
    protected IShape shape;
    protected CVBook book;
    protected CVSheet sheet;
    protected IDrawingMLThemeCore theme;
    private double majorUnit;
    private double axisMax;
    private double axisMin;
    protected ChartDoc chartDoc;
    protected HashMap<Short, ChartDataCell> chartDataCategory;
    protected HashMap<Short, ChartDataCell> chartDataValue;
    protected HashMap<Short, ChartDataCell> chartDataBubble;
    protected AxisInformation axisInformation;
    private int styleValue;
    private int highestIdxOfAllSeriesOnAllGraphs;
    protected CVHostControlShape hostControlShape;
    
    // styles
    
    protected boolean hasLineFormatInformation;
    
    protected FillFormatContext gradPatternFillFormatContext;
    protected MSOColorContext solidFillColorContext;
    protected boolean hasBlipFillFormatInformation;
    protected boolean hasGradPatternFormatInformation;
    protected boolean hasSolidFillFormatInformation;
    protected boolean hasNoFillInformation;
    protected boolean hasShadowFormatInformation;


    public DrawingMLChartImporter(CVBook book, XMLPartImporter partParent, CachedZipFile zipFile, String path, CVSheet sheet, DocumentSession session) throws PartNotFoundException {
        super(partParent, zipFile, path, session);
        this.book = book;
        this.sheet = sheet;
        this.axisInformation = new AxisInformation();
        // Stays null until setChartDoc is called.
        this.chartDoc = null;
        this.chartDataCategory = new HashMap<Short, ChartDataCell>();
        this.chartDataValue = new HashMap<Short, ChartDataCell>();
        this.chartDataBubble = new HashMap<Short, ChartDataCell>();
        this.childImporters = new ArrayList<XMLPartImporter>();
        // This call must come after the sheet is assigned, because the handler setup reads
        // this.sheet. A null sheet makes it throw NullPointerException.
        initializeCustomHandlers();

        // All format flags start false. hasGradPatternFormatInformation is not set here and relies
        // on the Java field default, which is also false.
        hasLineFormatInformation = false;
        hasBlipFillFormatInformation = false;
        hasSolidFillFormatInformation = false;
        hasNoFillInformation = false;
        hasShadowFormatInformation = false;
        this.styleValue = 2;
        highestIdxOfAllSeriesOnAllGraphs = 0;
    }

    private void initializeCustomHandlers() {
        DrawingMLCTOfficeStyleSheet drawingMLCTOfficeStyleSheetStub = new DrawingMLCTOfficeStyleSheet();
        DrawingMLCTBaseStyles drawingMLCTBaseStylesStub = new DrawingMLCTBaseStyles();
        drawingMLCTOfficeStyleSheetStub.setThemeElements(drawingMLCTBaseStylesStub);
        DrawingMLSchemeColorGetter linkerSchemeColorCoreGetter = new DrawingMLSchemeColorGetter();
        
        DrawingMLImportContext.Type elementHolderType = DrawingMLImportContext.Type.ELEMENT_HOLDER;
        DrawingMLImportContext.Type pictureType = DrawingMLImportContext.Type.PICTURE;
        CVBook cvBook = this.sheet.getBook();
        // The blip store uses the sheet's own book, not the book passed to the constructor.
        CVDrawingMLBlipStore blipStore = new CVDrawingMLBlipStore(this, cvBook);
        DrawingMLImportContext pictureContext = new DrawingMLImportContext(pictureType, blipStore);

        // Elements in the DrawingML main namespace go to the chart handler, which is given this
        // importer.
        addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/main",
                new ChartDrawingMLImportHandler(pictureContext, null, linkerSchemeColorCoreGetter, this));
    }

    public IShape getShape() {
        return shape;
    }

    public void setChartDoc(ChartDoc chartDoc) {
        this.chartDoc = chartDoc;
    }
    
    public void setHostControlShape(CVHostControlShape hostControlShape) {
        this.hostControlShape = hostControlShape;
    }

    /**
     * Only "true" is matched without regard to case; "on" and "1" must match exactly. Null,
     * "false", "0", "ON" and any other text give false.
     */
    protected boolean convertXMLSchemaBooleanToBoolean(String xmlSchemaBoolean) {
        return (xmlSchemaBoolean != null)
                && (xmlSchemaBoolean.equalsIgnoreCase("true")
                        || xmlSchemaBoolean.equals("on") || xmlSchemaBoolean
                        .equals("1")) ? true : false;
    }

    /**
     * This also marks that solid fill was read. Nothing in this class resets the flag.
     */
    public void setColorContext(MSOColorContext colorContext) {
        solidFillColorContext = colorContext;
        hasSolidFillFormatInformation = true;
    }
    
    /**
     * This also marks that gradient or pattern fill was read. Nothing in this class resets the
     * flag.
     */
    public void setGradPatternFillFormatContext(FillFormatContext gradPatternFillformatContext) {
        this.gradPatternFillFormatContext = gradPatternFillformatContext;
        hasGradPatternFormatInformation = true;
    }
}
