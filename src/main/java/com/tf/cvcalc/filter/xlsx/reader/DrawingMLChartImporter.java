package com.tf.cvcalc.filter.xlsx.reader;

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
import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.LegendExceptionDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AttachedLabelRec;
import com.tf.cvchart.doc.rec.DataFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.cvchart.doc.rec.TextRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRec;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.PosRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.util.ChartModelUtils;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.LineFormat;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.cvcalc.doc.CVTextObject;
import java.awt.Color;
import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.DropBarDoc;
import java.util.Arrays;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvchart.doc.MSODrawingContainer;
import com.tf.cvchart.doc.rec.SerAuxTrendRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRec;
import com.tf.cvchart.doc.rec.charttype.RadarRec;
import com.tf.drawing.AutoShape;
import com.tf.cvchart.doc.ChartLineDoc;
import com.tf.common.imageutil.TFPicture;
import com.tf.cvchart.doc.rec.PICFRec;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.cvchart.doc.rec.FrameRec;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;
import com.tf.cvchart.doc.DataLabelDoc;
import com.tf.cvchart.doc.DefaultTextDoc;
import com.tf.cvchart.doc.rec.DataLabelOptionRec;
import com.tf.cvchart.doc.rec.ExtraRec;
import com.tf.cvchart.doc.ChartDataSheet;
import com.tf.cvchart.doc.rec.BopPopCustomRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.cvchart.doc.rec.IFMTRec;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import com.tf.cvchart.doc.rec.charttype.AreaRec;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.FormatException;
import com.tf.cvchart.doc.rec.SerAuxErrBarRec;
import com.tf.cvchart.doc.rec.SerParentRec;
import com.tf.cvchart.doc.DataTableDoc;
import com.tf.cvchart.doc.rec.SerToCrtRec;
import com.tf.cvchart.doc.rec.CatSerRangeRec;
import com.tf.cvchart.doc.ChartPrefaceDoc;
import java.util.HashSet;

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


    /**
     * A single plain TagAction with no override in this class. It is handed out for every tag that
     * is recognised but has no handling of its own, so it must stay free of per-element state.
     */

    /**
     * 해당 Tag 에서 문서의 x 값을 axisInformation 에 설정
     */
    private class TagXAction extends TagAction {
        public void start(String name, Attributes attributes) throws SAXException {
            double value = 0.0;
            try {
                // For example, val="0.125" stores 0.125. Forms Java accepts, such as "1e-3", are
                // also taken.
                value = Double.parseDouble(attributes.getValue("val")); //$NON-NLS-1$
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
            // Reached only after a successful parse, so the 0.0 initial value is never written.
            axisInformation.x = value;
        }
    }






    /**
     * 해당 Tag 에서 문서의 varyColors 값을 설정
     */
    private class TagVaryColorsAction extends TagAction {
        public void start(String name, Attributes attributes) throws SAXException {
            // The XML schema boolean in val is converted first, so both "1" and "true" select the
            // same setting.
            boolean value = convertXMLSchemaBooleanToBoolean(attributes.getValue("val")); //$NON-NLS-1$
            chartDoc.getChartFormatDoc(axisInformation.chartOrder).getChartFormatOption().setVaryColor(value);
        }
    }


    /**
     * Stores the chart style number in styleValue. Unlike the x, y and w actions, a non-integer or
     * missing val is not caught here: Integer.valueOf throws NumberFormatException out of start.
     */
    private class TagStyleAction extends TagAction {
        public void start(String name, Attributes attributes) throws SAXException {
            String value = attributes.getValue("val"); //$NON-NLS-1$
            // For example, val="26" stores the Integer 26. Leading or trailing spaces are not
            // accepted by Integer.valueOf.
            styleValue = Integer.valueOf(value);
        }
    }

    /**
     * Maps an element name to the action that handles it. The name is first sorted by its first
     * character into a range branch: up to 'b', 'c' to 'd', 'e' to 'i', 'j' to 'm', 'n' to 'o',
     * 'p' to 'r', exactly 's', and everything above 's'. Only then is it compared with exact,
     * case-sensitive equals. A new tag must be added to the branch that its first letter falls
     * into, or it will never be matched. Within a branch the order of the checks does not matter,
     * because each test is an exact match. Returns null when no name matches, including names that
     * land in the right branch but are not listed.
     */
    protected TagAction createTagAction(String name) {
        // Guards the charAt(0) calls below, which would throw StringIndexOutOfBoundsException on
        // an empty name and NullPointerException on null.
        if ((name == null) || (name.length() == 0))
            return null;
        // Characters below 'a' also fall into this branch, so a name starting with an uppercase
        // letter or a digit is checked against the 'a' to 'd' lists and ends in the final null
        // return.
        if (name.charAt(0) <= 'd') {
            // Covers names beginning with 'a' and 'b' and anything sorting before them. The 'a'
            // and 'b' names are interleaved, which is harmless because each check is an exact
            // match.
            if (name.charAt(0) <= 'b') {
                if (name.equals("barChart")) { //$NON-NLS-1$
                    return new TagBarChartAction();
                }
                if (name.equals("barDir")) { //$NON-NLS-1$
                    return new TagBarDirAction();
                }
                if(name.equals("applyToEnd")){
                	// "applyToEnd", "applyToFront" and "applyToSides" are recognised and given the
                	// shared dummyAction rather than falling through to null.
                	return dummyAction;
                }
                if(name.equals("applyToFront")){
                	return dummyAction;
                }
                if(name.equals("applyToSides")){
                	return dummyAction;
                }
                if (name.equals("area3DChart")) { //$NON-NLS-1$
                    return new TagArea3DChartAction();
                }
                if (name.equals("areaChart")) { //$NON-NLS-1$
                    return new TagAreaChartAction();
                }
                if (name.equals("autoTitleDeleted")) { //$NON-NLS-1$
                    return new TagAutoTitleDeletedAction();
                }
                if(name.equals("autoUpdate")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("backWall")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("backward")) { //$NON-NLS-1$
                    return new TagBackwardAction();
                }
                if(name.equals("bandFmt")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("bandFmts")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("bar3DChart")) { //$NON-NLS-1$
                    return new TagBar3DChartAction();
                }
                if (name.equals("baseTimeUnit")) { //$NON-NLS-1$
                    return new TagBaseTimeUnitAction();
                }
                if (name.equals("bubble3D")) { //$NON-NLS-1$
                    return new TagBubble3DAction();
                }
                if (name.equals("bubbleChart")) { //$NON-NLS-1$
                    return new TagBubbleChartAction();
                }
                if (name.equals("bubbleScale")) { //$NON-NLS-1$
                    return new TagBubbleScaleAction();
                }
                if (name.equals("bubbleSize")) { //$NON-NLS-1$
                    return new TagBubbleSizeAction();
                }
                if(name.equals("builtInUnit")){ //$NON-NLS-1$
                    return dummyAction;
                }
            } else {
                if(name.equals("chartObject")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("clrMapOvr")) { //$NON-NLS-1$
                	return dummyAction;
                }
                if (name.equals("crossesAt")) { //$NON-NLS-1$
                    return new TagCrossesAtAction();
                }
                if (name.equals("custSplit")) { //$NON-NLS-1$
                    return new TagCustSplitAction();
                }
                if(name.equals("custUnit")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("data")) { //$NON-NLS-1$
                	return dummyAction;
                }
                if (name.equals("date1904")) { //$NON-NLS-1$
                    return new TagDate1904Action();
                }
                if(name.equals("dateAx")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("delete")) { //$NON-NLS-1$
                    return new TagDeleteAction();
                }
                if (name.equals("depthPercent")) { //$NON-NLS-1$
                    return new TagDepthPercentAction();
                }
                if (name.equals("dispBlanksAs")) { //$NON-NLS-1$
                    return new TagDispBlanksAsAction();
                }
                if (name.equals("dispEq")) { //$NON-NLS-1$
                    return new TagDispEqAction();
                }
                if (name.equals("dispRSqr")) { //$NON-NLS-1$
                    return new TagDispRSqrAction();
                }
                if(name.equals("dispUnits")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("dispUnitsLbl")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("dLbl")) { //$NON-NLS-1$
                    return new TagDLblAction();
                }
                if (name.equals("dLblPos")) { //$NON-NLS-1$
                    return new TagDLblPosAction();
                }
                if (name.equals("dLbls")) { //$NON-NLS-1$
                    return new TagDLblsAction();
                }
                if (name.equals("doughnutChart")) { //$NON-NLS-1$
                    return new TagDoughnutChartAction();
                }
                if(name.equals("downBars")) { //$NON-NLS-1$
                    return new TagDownBarsAction();
                }
                if(name.equals("dPt")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("dropLines")) { //$NON-NLS-1$
                    return new TagDropLinesAction();
                }
                if (name.equals("dTable")) { //$NON-NLS-1$
                    return new TagDTableAction();
                }
            }
        } else if (name.charAt(0) <= 'm') {
            if (name.charAt(0) <= 'i') {
                if (name.equals("errBars")) { //$NON-NLS-1$
                    return new TagErrBarsAction();
                }
                if (name.equals("errBarType")) { //$NON-NLS-1$
                    return new TagErrBarTypeAction();
                }
                if (name.equals("errDir")) { //$NON-NLS-1$
                    return new TagErrDirAction();
                }
                if (name.equals("errValType")) { //$NON-NLS-1$
                    return new TagErrValTypeAction();
                }
                if(name.equals("evenFooter")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("evenHeader")) { //$NON-NLS-1$
                    return new TagEvenHeaderAction();
                }
                if (name.equals("explosion")) { //$NON-NLS-1$
                    return new TagExplosionAction();
                }
                if(name.equals("ext")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("externalData")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("extLst")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("firstFooter")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("firstHeader")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("firstSliceAng")) { //$NON-NLS-1$
                    return new TagFirstSliceAngAction();
                }
                if(name.equals("floor")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("fmtId")) { //$NON-NLS-1$
                    return new TagFmtIdAction();
                }
                if (name.equals("formatCode")) { //$NON-NLS-1$
                    return new TagFormatCodeAction();
                }
                if(name.equals("formatting")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("forward")) { //$NON-NLS-1$
                    return new TagForwardAction();
                }
                if (name.equals("gapDepth")) { //$NON-NLS-1$
                    return new TagGapDepthAction();
                }
                if (name.equals("gapWidth")) { //$NON-NLS-1$
                    return new TagGapWidthAction();
                }
                if (name.equals("grouping")) { //$NON-NLS-1$
                    return new TagGroupingAction();
                }
                if (name.equals("h")) { //$NON-NLS-1$
                    return new TagHAction();
                }
                if (name.equals("hiLowLines")) { //$NON-NLS-1$
                    return new TagHiLowLinesAction();
                }
                if (name.equals("hMode")) { //$NON-NLS-1$
                    return new TagHModeAction();
                }
                if (name.equals("holeSize")) {
                    return new TagHoleSizeAction();
                }
                if (name.equals("hPercent")) {
                    return new TagHPercentAction();
                }
                if (name.equals("intercept")) {
                    return new TagInterceptAction();
                }
                if(name.equals("invertIfNegative")) {
                    return dummyAction;
                }
            } else {
                if (name.equals("layoutTarget")) {
                    return new TagLayoutTargetAction();
                }
                if(name.equals("leaderLines")) { //$NON-NLS-1$
                    return dummyAction;
                }
                // The name is matched exactly as written here, so a differently spelled tag in the
                // file would not reach this branch.
                if(name.equals("legacyDrawningHF")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("line3DChart")) { //$NON-NLS-1$
                    return new TagLine3DChartAction();
                }
                if (name.equals("lineChart")) { //$NON-NLS-1$
                    return new TagLineChartAction();
                }
                if (name.equals("logBase")) { //$NON-NLS-1$
                    return new TagLogBaseAction();
                }
                if(name.equals("lvl")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("majorTickMark")) { //$NON-NLS-1$
                    return new TagMajorTickMarkAction();
                }
                if (name.equals("majorTimeUnit")) { //$NON-NLS-1$
                    return new TagMajorTimeUnitAction();
                }
                if (name.equals("majorUnit")) { //$NON-NLS-1$
                    return new TagMajorUnitAction();
                }
                if (name.equals("manualLayout")) { //$NON-NLS-1$
                    return new TagManualLayoutAction();
                }
                if (name.equals("marker")) { //$NON-NLS-1$
                    return new TagMarkerAction();
                }
                if (name.equals("max")) { //$NON-NLS-1$
                    return new TagMaxAction();
                }
                if (name.equals("min")) { //$NON-NLS-1$
                    return new TagMinAction();
                }
                if (name.equals("minorGridlines")) { //$NON-NLS-1$
                    return new TagMinorGridlinesAction();
                }
                if (name.equals("minorTickMark")) { //$NON-NLS-1$
                    return new TagMinorTickMarkAction();
                }
                if (name.equals("minorTimeUnit")) { //$NON-NLS-1$
                    return new TagMinorTimeUnitAction();
                }
                if (name.equals("minorUnit")) { //$NON-NLS-1$
                    return new TagMinorUnitAction();
                }
                if(name.equals("minus")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("multiLvlStrCache")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("multiLvlStrRef")) { //$NON-NLS-1$
                    return dummyAction;
                }
            }
        } else if (name.charAt(0) <= 'r') {
            if (name.charAt(0) <= 'o') {
                if (name.equals("name")) { //$NON-NLS-1$
                    return new TagNameAction();
                }
                if ("noEndCap".equals(name)) { //$NON-NLS-1$
                    return new TagNoEndCapAction();
                }
                if (name.equals("noMultiLvlLbl")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("numLit")) { //$NON-NLS-1$
                    return new TagNumLitAction();
                }
                if(name.equals("oddFooter")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("oddHeader")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("ofPieChart")) { //$NON-NLS-1$
                    return new TagOfPieChartAction();
                }
                if (name.equals("ofPieType")) { //$NON-NLS-1$
                    return new TagOfPieTypeAction();
                }
                if (name.equals("overlap")) { //$NON-NLS-1$
                    return new TagOverlapAction();
                }
                if (name.equals("overlay")) {
                    return dummyAction;
                }
            } else {
                if (name.equals("period")) { //$NON-NLS-1$
                    return new TagPeriodAction();
                }
                if (name.equals("perspective")) { //$NON-NLS-1$
                    return new TagPerspectiveAction();
                }
                if (name.equals("pictureFormat")) { //$NON-NLS-1$
                    return new TagPictureFormatAction();
                }
                if(name.equals("pictureOptions")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("pictureStackUnit")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("pie3DChart")) { //$NON-NLS-1$
                    return new TagPie3DChartAction();
                }
                if (name.equals("pieChart")) { //$NON-NLS-1$
                    return new TagPieChartAction();
                }
                if(name.equals("pivotFmt")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("pivotFmts")) { //$NON-NLS-1$
                    return new TagPivotFmtsAction();
                }
                if (name.equals("pivotSource")) { //$NON-NLS-1$
                    return new TagPivotSourceAction();
                }
                if (name.equals("plotVisOnly")) { //$NON-NLS-1$
                    return new TagPlotVisOnlyAction();
                }
                if(name.equals("plus")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if(name.equals("protection")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("radarChart")) { //$NON-NLS-1$
                    return new TagRadarChartAction();
                }
                if (name.equals("radarStyle")) { //$NON-NLS-1$
                    return new TagRadarStyleAction();
                }
                if (name.equals("rAngAx")) { //$NON-NLS-1$
                    return new TagRAngAxAction();
                }
                if(name.equals("rich")) { //$NON-NLS-1$
                    return dummyAction;
                }
                if (name.equals("rotX")) { //$NON-NLS-1$
                    return new TagRotXAction();
                }
                if (name.equals("rotY")) { //$NON-NLS-1$
                    return new TagRotYAction();
                }
                if(name.equals("roundedCorners")) { //$NON-NLS-1$
                    return new TagRoundedCornersAction();
                }

            }
        } else if (name.charAt(0) == 's') {
            if (name.equals("scatterChart")) { //$NON-NLS-1$
                return new TagScatterChartAction();
            }
            if (name.equals("scatterStyle")) { //$NON-NLS-1$
                return new TagScatterStyleAction();
            }
            if (name.equals("secondPiePt")) {
                return new TagSecondPiePtAction();
            }
            if (name.equals("secondPieSize")) {
                return new TagSecondPieSizeAction();
            }
            if (name.equals("selection")) {
                return dummyAction;
            }
            if (name.equals("separator")) { //$NON-NLS-1$
                return new TagSeparatorAction();
            }
            if (name.equals("serAx")) { //$NON-NLS-1$
                return dummyAction;
            }
            if (name.equals("serLines")) { //$NON-NLS-1$
                return new TagSerLinesAction();
            }
            if (name.equals("shape")) { //$NON-NLS-1$
                return new TagShapeAction();
            }
            if (name.equals("showBubbleSize")) { //$NON-NLS-1$
                return new TagShowBubbleSizeAction();
            }
            if (name.equals("showCatName")) { //$NON-NLS-1$
                return new TagShowCatNameAction();
            }
            if (name.equals("showDLblsOverMax")) { //$NON-NLS-1$
                return new TagShowDLblsOverMaxAction();
            }
            if (name.equals("showHorzBorder")) { //$NON-NLS-1$
                return new TagShowHorzBorderAction();
            }
            if (name.equals("showKeys")) { //$NON-NLS-1$
                return new TagShowKeysAction();
            }
            if (name.equals("showLeaderLines")) {
                return new TagShowLeaderLinesAction();
            }
            if (name.equals("showLegendKey")) {
                return new TagShowLegendKeyAction();
            }
            if (name.equals("showNegBubbles")) { //$NON-NLS-1$
                return new TagShowNegBubblesAction();
            }
            if (name.equals("showOutline")) {
                return new TagShowOutlineAction();
            }
            if (name.equals("showPercent")) {
                return new TagShowPercentAction();
            }
            if (name.equals("showSerName")) { //$NON-NLS-1$
                return new TagShowSerNameAction();
            }
            if (name.equals("showVal")) {
                return new TagShowValAction();
            }
            if (name.equals("showVertBorder")) { //$NON-NLS-1$
                return new TagShowVertBorderAction();
            }
            if(name.equals("sideWall")) { //$NON-NLS-1$
                return dummyAction;
            }
            if (name.equals("size")) { //$NON-NLS-1$
                return new TagSizeAction();
            }
            if (name.equals("sizeRepresents")) { //$NON-NLS-1$
                return new TagSizeRepresentsAction();
            }
            if (name.equals("smooth")) { //$NON-NLS-1$
                return new TagSmoothAction();
            }
            if (name.equals("splitPos")) { //$NON-NLS-1$
                return new TagSplitPosAction();
            }
            if (name.equals("splitType")) { //$NON-NLS-1$
                return new TagSplitTypeAction();
            }
            if (name.equals("spPr")) {
                return new TagSpPrAction();
            }
            if (name.equals("stockChart")) { //$NON-NLS-1$
                return new TagStockChartAction();
            }
            if (name.equals("strLit")) { //$NON-NLS-1$
                return new TagStrLitAction();
            }
            if (name.equals("style")) { //$NON-NLS-1$
                return new TagStyleAction();
            }
            if (name.equals("surface3DChart")) {
                return new TagSurface3DChartAction();
            }
            if (name.equals("surfaceChart")) {
                return new TagSurfaceChartAction();
            }
            if (name.equals("symbol")) {
                return new TagSymbolAction();
            }
        } else {
            if(name.equals("thickness")) { //$NON-NLS-1$
                return dummyAction;
            }
            if (name.equals("tickLblSkip")) { //$NON-NLS-1$
                return new TagTickLblSkipAction();
            }
            if (name.equals("tickMarkSkip")) { //$NON-NLS-1$
                return new TagTickMarkSkipAction();
            }
            if (name.equals("title")) { //$NON-NLS-1$
                return new TagTitleAction();
            }
            if (name.equals("trendline")) { //$NON-NLS-1$
                return new TagTrendlineAction();
            }
            if(name.equals("trendlineLbl")) { //$NON-NLS-1$
                return dummyAction;
            }
            if (name.equals("trendlineType")) { //$NON-NLS-1$
                return new TagTrendlineTypeAction();
            }
            if (name.equals("txPr")) {
                return new TagTxPrAction();
            }

            if (name.equals("upBars")) { //$NON-NLS-1$
                return new TagUpBarsAction();
            }
            if (name.equals("upDownBars")) { //$NON-NLS-1$
                return new TagUpDownBarsAction();
            }
            if(name.equals("userInterface")) { //$NON-NLS-1$
                return dummyAction;
            }
            if (name.equals("userShapes")) { //$NON-NLS-1$
                return new TagUserShapesAction();
            }
            if(name.equals("varyColors")) { //$NON-NLS-1$
                return new TagVaryColorsAction();
            }
            if (name.equals("view3D")) { //$NON-NLS-1$
                return new TagView3DAction();
            }
            if (name.equals("w")) { //$NON-NLS-1$
                return new TagWAction();
            }
            // Written with the literal first. Because name is already known to be non-null and
            // non-empty, this behaves the same as name.equals("wireframe").
            if ("wireframe".equals(name)) { //$NON-NLS-1$
                return new TagWireframeAction();
            }
            if (name.equals("wMode")) { //$NON-NLS-1$
                return new TagWModeAction();
            }
            if (name.equals("x")) { //$NON-NLS-1$
                return new TagXAction();
            }
            if (name.equals("xMode")) { //$NON-NLS-1$
                return new TagXModeAction();
            }
            if(name.equals("xVal")) { //$NON-NLS-1$
                return dummyAction;
            }
            if (name.equals("y")) { //$NON-NLS-1$
                return new TagYAction();
            }
            if (name.equals("yMode")) { //$NON-NLS-1$
                return new TagYModeAction();
            }

            if(name.equals("yVal")) { //$NON-NLS-1$
                return dummyAction;
            }

        }
        // Reached for any name not listed in its branch. A null action comes back for tags this
        // importer does not know.
        return null;
    }

    /**
     * Registers a fixed set of tag names in the actions map, one instance per name. That instance
     * is reused for every occurrence of its tag, unlike most branches of createTagAction, which
     * build a new action on each call. None of the names registered here also appears in
     * createTagAction, so each name has a single source for its action.
     */
    protected void initTagActions() {
        actions.put("auto", new TagAutoAction()); //$NON-NLS-1$
        actions.put("axId", new TagAxIdAction()); //$NON-NLS-1$
        actions.put("axPos", new TagAxPosAction()); //$NON-NLS-1$
        actions.put("cat", new TagCatAction()); //$NON-NLS-1$
        // The same shared dummyAction is registered under several names here, so it must not carry
        // state for any one tag.
        actions.put("catAx", dummyAction); //$NON-NLS-1$
        actions.put("chart", new TagChartAction()); //$NON-NLS-1$
        actions.put("chartSpace", new TagChartSpaceAction()); //$NON-NLS-1$
        actions.put("crossAx", dummyAction); //$NON-NLS-1$
        actions.put("crossBetween", new TagCrossBetweenAction()); //$NON-NLS-1$
        actions.put("crosses", new TagCrossesAction()); //$NON-NLS-1$
        actions.put("f", new TagFAction()); //$NON-NLS-1$
        actions.put("headerFooter", dummyAction); //$NON-NLS-1$
        actions.put("idx", new TagIdxAction()); //$NON-NLS-1$
        actions.put("lang", dummyAction); //$NON-NLS-1$
        actions.put("layout", dummyAction); //$NON-NLS-1$
        actions.put("lblAlgn", dummyAction); //$NON-NLS-1$
        actions.put("lblOffset", dummyAction); //$NON-NLS-1$
        actions.put("legend", new TagLegendAction()); //$NON-NLS-1$
        actions.put("legendEntry", dummyAction); //$NON-NLS-1$
        actions.put("legendPos", new TagLegendPosAction()); //$NON-NLS-1$
        actions.put("majorGridlines", new TagMajorGridlinesAction()); //$NON-NLS-1$
        actions.put("numCache", new TagNumCacheAction()); //$NON-NLS-1$
        actions.put("numFmt", new TagNumFmtAction()); //$NON-NLS-1$
        actions.put("numRef", dummyAction); //$NON-NLS-1$
        actions.put("order", new TagOrderAction()); //$NON-NLS-1$
        actions.put("orientation", new TagOrientationAction()); //$NON-NLS-1$
        actions.put("pageMargins", dummyAction); //$NON-NLS-1$
        actions.put("pageSetup", dummyAction); //$NON-NLS-1$
        actions.put("plotArea", new TagPlotAreaAction()); //$NON-NLS-1$
        actions.put("printSettings", dummyAction); //$NON-NLS-1$
        actions.put("pt", new TagPtAction()); //$NON-NLS-1$
        actions.put("ptCount", new TagPtCountAction()); //$NON-NLS-1$
        actions.put("scaling", dummyAction); //$NON-NLS-1$
        actions.put("ser", new TagSerAction()); //$NON-NLS-1$
        actions.put("strCache", new TagStrCacheAction()); //$NON-NLS-1$
        actions.put("strRef", dummyAction); //$NON-NLS-1$
        actions.put("tickLblPos", new TagTickLblPosAction()); //$NON-NLS-1$
        actions.put("tx", new TagTxAction()); //$NON-NLS-1$
        actions.put("v", new TagVAction()); //$NON-NLS-1$
        actions.put("val", new TagValAction()); //$NON-NLS-1$
        actions.put("valAx", new TagValAxAction()); //$NON-NLS-1$
    }








    @Override
    public String getURI() {
        return "http://schemas.openxmlformats.org/drawingml/2006/chart";
    }

    public boolean isPivot() {
        return axisInformation.isPivot;
    }

    /**
     * Builds the 3D record in two stages: first defaults picked by the right-angle-axes flag and
     * chart type, then overrides for each value the file actually supplied. The overrides must
     * stay after the defaults.
     */
    private _3DRec create3DRec(final byte nChartType) {
        final _3DRec defaultRec = new _3DRec();
        if (this.axisInformation.isRAngAx && this.axisInformation.rAngAx) {
            defaultRec.set2DWalls(true);
            defaultRec.setDeltaX(0);
            defaultRec.setDeltaY(0);
            defaultRec.setDepth((short) 100);
            defaultRec.setDistance((short) 15);
            defaultRec.setElevationAngle((short) 15);
            defaultRec.setGap((short) 150);
            defaultRec.setHeight((short) 66);
            defaultRec.setRotationAngle((short) 20);
            defaultRec.setTheta(0);
            defaultRec.setOptionFlag((short) 20);

        } else {
            // Type 4 gets its own default distance, elevation, height and option flag; every other
            // type shares the second set.
            if (nChartType == 4) {
                defaultRec.setDistance((short) 30);
                defaultRec.setDepth((short) 100);
                defaultRec.setElevationAngle((short) 30);
                defaultRec.setRotationAngle((short) 20);
                defaultRec.setGap((short) 150);
                defaultRec.setHeight((short) 100);
                defaultRec.setOptionFlag((short) 22);
            } else {
                defaultRec.setDistance((short) 15);
                defaultRec.setDepth((short) 100);
                defaultRec.setElevationAngle((short) 15);
                defaultRec.setRotationAngle((short) 20);
                defaultRec.setGap((short) 150);
                defaultRec.setHeight((short) 94);
                defaultRec.setOptionFlag((short) 21);
            }
        }
        if (this.axisInformation.isPerspective) {
            defaultRec.setDistance(this.axisInformation.perspective);
        }

        if (this.axisInformation.isDepthPercent) {
            defaultRec.setDepth(this.axisInformation.depthPercent);
        }
        if (this.axisInformation.isRotX) {
            defaultRec.setElevationAngle(this.axisInformation.rotX);
        }
        if (this.axisInformation.isRotY) {
            defaultRec.setRotationAngle(this.axisInformation.rotY);
        }
        if (this.axisInformation.isGap3d) {
            defaultRec.setGap(this.axisInformation.gap3d);
        }
        if (this.axisInformation.isHPercent) {
            defaultRec.setHeight(this.axisInformation.hPercent);
            // An explicit height with right-angle axes turns automatic 3D scaling off, so the
            // given height is used as is.
            if (defaultRec.isAuto3DScaling()) {
                if (this.axisInformation.isRAngAx && this.axisInformation.rAngAx) {
                    defaultRec.set3DScaling(false);
                }
            }
        }
        return defaultRec;
    }

    private ChartGroupDoc addNewChartGroup() {
        ChartGroupDoc chartGroupInfo = new ChartGroupDoc(this.chartDoc);
        // The axis index is the group count before adding, so the first group gets 0 and the
        // second gets 1.
        chartGroupInfo.getAxisParent().setAxisIndex((short) this.chartDoc.getChartGroupList().size());
        chartGroupInfo.getAxisParent().setX(0);
        chartGroupInfo.getAxisParent().setY(0);
        chartGroupInfo.getAxisParent().setXLength(0);
        chartGroupInfo.getAxisParent().setYLength(0);
        this.chartDoc.addChartGroup(chartGroupInfo);
        return chartGroupInfo;
    }

    private void initPlotAreaFrame(final ChartGroupDoc group) {
        final FrameDoc plotAreaFrame = new FrameDoc(this.chartDoc);
        // The plot area starts with no line, no fill and no effect.
        this.applyDefaultStyleNoLineNoFillNoEffectToFrame(plotAreaFrame);
        // 2D charts get a default plot area fill.
        if (!this.axisInformation.is3d) {
            // The 2D fill is applied only when the other module isn't supported or the style value
            // is above 32. Otherwise the plot area keeps the no-fill default set above.
            if (!this.isAnotherModuleSupported() || this.styleValue > 32) {
                plotAreaFrame.setFramePattern(this.makeFillEffectFormatForFloorNWallsNPlotArea2D(plotAreaFrame.getFrameAreaFormat()));
            }
        }
        group.setPlotAreaFrame(plotAreaFrame);
    }

    /**
     * Post-processing after the whole chart part is read: numbers the extra series, settles axis
     * orientation and crossing, adds trend line equation labels and fills in title defaults. It
     * assumes axisInformation's per-group arrays cover every chart group.
     */
    private void doPostProcessForChartDoc() {
        short currentSeriesNumber = (short) this.chartDoc.getDataSeriesCount();
        // Error bars are numbered straight after the data series, then trend lines after the error
        // bars. With 3 data series, 2 error bars and 1 trend line, the error bars get 3 and 4 and
        // the trend line gets 5. Changing the loop order renumbers them.
        for (int i = 0; i < this.chartDoc.getErrorBarList().size(); i++, currentSeriesNumber++) {
            SeriesDoc errorbar = this.chartDoc.getErrorBarDoc(i);
            errorbar.getSeriesFormat().getDataFormatRec().setSeriesIndex(currentSeriesNumber);
            errorbar.getSeriesFormat().getDataFormatRec().setSeriesNumber(currentSeriesNumber);
        }
        for (int i = 0; i < this.chartDoc.getTrendLineList().size(); i++, currentSeriesNumber++) {
            SeriesDoc trendline = this.chartDoc.getTrendLineDoc(i);
            trendline.getSeriesFormat().getDataFormatRec().setSeriesIndex(currentSeriesNumber);
            trendline.getSeriesFormat().getDataFormatRec().setSeriesNumber(currentSeriesNumber);
        }
        // The swap must run before the reversal loop below, which reads whichever axis ends up in
        // the category and value slots. axPosition needs one entry per chart group.
        for (int i = 0; i < this.chartDoc.getChartGroupList().size(); i++) {
            if (this.chartDoc.getChartGroupAt(i).getCategoryAxis() != null
                    && this.chartDoc.getChartGroupAt(i).getCategoryAxis().getValueRange() != null) {
                // A vertical value-ranged category axis is swapped with the value axis
                final char xPos = this.axisInformation.axPosition[i][0];
                final char yPos = this.axisInformation.axPosition[i][1];
                if ((xPos == 'l' || xPos == 'r') && (yPos == 'b' || yPos == 't')) {
                    AxisDoc tempInfo = this.chartDoc.getChartGroupAt(i).getCategoryAxis();
                    tempInfo.setAxisType((short) 1);
                    this.chartDoc.getChartGroupAt(i).setCategoryAxis(this.chartDoc.getChartGroupAt(i).getValueAxis());
                    this.chartDoc.getChartGroupAt(i).setValueAxis(tempInfo);
                    this.chartDoc.getChartGroupAt(i).getCategoryAxis().setAxisType((short) 0);
                }
            }
        }
        // The crossing flags are toggled, not assigned, so a second run of this method would undo
        // the reversal.
        for (int i = 0; i < this.chartDoc.getChartGroupList().size(); i++) {
            if (this.chartDoc.getChartGroupAt(i).getCategoryAxis() != null
                    && ((this.chartDoc.getChartGroupAt(i).getCategoryAxis().getCatSerRange() != null && this.chartDoc
                            .getChartGroupAt(i).getCategoryAxis().getCatSerRange().isReverseCategory())
                    || (this.chartDoc.getChartGroupAt(i).getCategoryAxis().getValueRange() != null && this.chartDoc
                            .getChartGroupAt(i).getCategoryAxis().getValueRange().isReverseOrder()))) {
                // A reversed category axis flips the crossing side.
                this.axisInformation.isAxisAtMaximum[i][0] = !this.axisInformation.isAxisAtMaximum[i][0];
            }
            if (this.chartDoc.getChartGroupAt(i).getValueAxis() != null
                    && this.chartDoc.getChartGroupAt(i).getValueAxis().getValueRange() != null
                    && this.chartDoc.getChartGroupAt(i).getValueAxis().getValueRange().isReverseOrder()) {
                // A reversed value axis flips the crossing side.
                this.axisInformation.isAxisAtMaximum[i][1] = !this.axisInformation.isAxisAtMaximum[i][1];
            }
        }
        // Crossing settings reach an axis only in groups that have a category axis. A category
        // axis holding a value range is again marked as type 0 here.
        for (int i = 0; i < this.chartDoc.getChartGroupList().size(); i++) {
            if (this.chartDoc.getChartGroupAt(i).getCategoryAxis() != null) {
                if (this.chartDoc.getChartGroupAt(i).getCategoryAxis().getCatSerRange() != null) {
                    this.chartDoc.getChartGroupAt(i).getCategoryAxis().getCatSerRange()
                            .setCrossBetween(this.axisInformation.isAxisCrossBetween[i]);
                    this.chartDoc.getChartGroupAt(i).getCategoryAxis().getCatSerRange()
                            .setMaxCross(this.axisInformation.isAxisAtMaximum[i][0]);
                } else if (this.chartDoc.getChartGroupAt(i).getCategoryAxis().getValueRange() != null) {
                    this.chartDoc.getChartGroupAt(i).getCategoryAxis().getValueRange()
                            .setCrossedAtMaximum(this.axisInformation.isAxisAtMaximum[i][0]);
                    this.chartDoc.getChartGroupAt(i).getCategoryAxis().setAxisType((short) 0);
                }
                if (this.chartDoc.getChartGroupAt(i).is3DChartGroup() && this.chartDoc.getChartGroupAt(i).getSeriesAxis() != null) {
                    this.chartDoc.getChartGroupAt(i).getSeriesAxis().setAxisOption(null);
                }
                if (this.chartDoc.getChartGroupAt(i).getValueAxis() != null
                        && this.chartDoc.getChartGroupAt(i).getValueAxis().getValueRange() != null) {
                    this.chartDoc.getChartGroupAt(i).getValueAxis().getValueRange()
                            .setCrossedAtMaximum(this.axisInformation.isAxisAtMaximum[i][1]);
                }
            }
        }
        for (int i = 0; i < this.chartDoc.getChartGroupList().size(); i++) {

            // These two branches read the category range without a null check, so a group whose
            // format is of type 6, 7 or 10 must have a category axis with a category range.
            if (this.chartDoc.getChartGroupAt(i).getChartFormatList().size() == 1
                    && (this.chartDoc.getChartGroupAt(i).getChartFormatItemAt(0).getType() == 6 || this.chartDoc
                            .getChartGroupAt(i).getChartFormatItemAt(0).getType() == 7)) {
                this.chartDoc.getChartGroupAt(i).getCategoryAxis().getCatSerRange().setCrossBetween(false);
                this.chartDoc.getChartGroupAt(i).getCategoryAxis().getCatSerRange().setCrossPoint((short) 0);
            } else if (this.chartDoc.getChartGroupAt(i).getChartFormatList().size() > 0
                    && this.chartDoc.getChartGroupAt(i).getChartFormatItemAt(0).getType() == 10) {
                this.chartDoc.getChartGroupAt(i).getCategoryAxis().getCatSerRange().setCrossBetween(false);
                this.chartDoc.getChartGroupAt(i).getCategoryAxis().getCatSerRange().setCrossPoint((short) 1);
            } else if (this.chartDoc.getChartGroupAt(i).getCategoryAxis() != null
                    && this.chartDoc.getChartGroupAt(i).getCategoryAxis().getCatSerRange() != null) {
                this.chartDoc.getChartGroupAt(i).getCategoryAxis().getCatSerRange().setCrossBetween(true);
            }
        }
        // With exactly two groups, the second category axis follows the first one's cross-between
        // setting.
        if (this.chartDoc.getChartGroupList().size() == 2 && this.chartDoc.getChartGroupAt(0) != null
                && this.chartDoc.getChartGroupAt(1) != null && this.chartDoc.getChartGroupAt(0).getCategoryAxis() != null
                && this.chartDoc.getChartGroupAt(0).getCategoryAxis().getCatSerRange() != null
                && this.chartDoc.getChartGroupAt(1).getCategoryAxis() != null
                && this.chartDoc.getChartGroupAt(1).getCategoryAxis().getCatSerRange() != null) {
            this.chartDoc.getChartGroupAt(1).getCategoryAxis().getCatSerRange()
                    .setCrossBetween(this.chartDoc.getChartGroupAt(0).getCategoryAxis().getCatSerRange().isCrossBetween());
        }

        // The helper checks that there are at least two groups with category axes, so index 1 is
        // safe to read in the rest of this condition.
        if (this.isBothCategoryAxesAtSameDirection()
                && this.chartDoc.getChartGroupAt(1).getCategoryAxis().getAxisOption() != null
                && this.chartDoc.getChartGroupAt(1).getCategoryAxis().getAxisOption().isDateAxis()
                && (this.chartDoc.getChartGroupAt(0).getCategoryAxis().getAxisOption() == null || !this.chartDoc.getChartGroupAt(0)
                        .getCategoryAxis().getAxisOption().isDateAxis())) {
            // The second category axis stays a date axis only if the first one is.
            this.chartDoc.getChartGroupAt(1).getCategoryAxis().getAxisOption().setDateAxis(false);
        }
        for (int i = 0; i < this.axisInformation.trendlineEquation.size(); i++) {
            // Equation indices count from the end of the data series. With 4 data series, entry 1
            // gives 5.
            int idx = this.axisInformation.trendlineEquation.get(i).intValue() + this.chartDoc.getDataSeriesCount();
            TextDoc dummyLegend = new TextDoc(this.chartDoc, new TextRec((short) 16529, (short) 15504));
            this.applyDefaultStyleFontColorToTextDoc(dummyLegend);
            dummyLegend.setTextFrame(FrameDoc.getDefaultFrameDoc(this.chartDoc));
            dummyLegend.setFontxRec(new FontxRec());
            // The index is cast to byte, so it stays unchanged only within -128..127. For example,
            // 200 becomes -56.
            dummyLegend.setAttachedInfo(new ObjectLinkRec((short) 4, (short) (byte) idx, (short) -1));
            this.chartDoc.addTextDoc(dummyLegend);
        }

        if (this.chartDoc.getChartTitle() != null) {

            // A title without its own font gets the chart's default font at 18 points, bold. It
            // keeps the name, colour, italic, underline, strike and family, and the new font is
            // registered with the book.
            if (this.chartDoc.getChartTitle().getFontxRec() == null) {
                CellFont font = (CellFont) this.sheet.getBook().getCellFontMgr().get(this.chartDoc.getDefaultFontIndex());
                CellFont fontData = new CellFont(font.getName(), 18.0F, font.getFontColor(), true, font.isItalic(), font
                        .getUnderline(), font.isStrike(), (byte) 0, font.getFamily());

                int fontIndex = this.sheet.getBook().getCellFontMgr().add(fontData);
                this.chartDoc.getChartTitle().setFontxRec(new FontxRec((short) fontIndex));
            }
            // An empty title is one with no text record, null text or "". It takes the first data
            // series' legend text, but only if there is a series with non-null legend text.
            if ((this.chartDoc.getChartTitle().getTextRec() == null || this.chartDoc.getChartTitle().getTextRec().getText() == null || this.chartDoc
                    .getChartTitle().getTextRec().getText().equals("")) && this.chartDoc.getDataSeriesCount() > 0
                    && this.chartDoc.getDataSeriesAt(0).getLegendText() != null
                    && this.chartDoc.getDataSeriesAt(0).getLegendText().getText() != null) {
                if (this.chartDoc.getChartTitle().getTextRec() == null) {
                    this.chartDoc.getChartTitle().setText(
                            new SeriesTextRec(this.chartDoc.getDataSeriesAt(0).getLegendText().getText()));
                } else {
                    this.chartDoc.getChartTitle().getTextRec().setText(
                            this.chartDoc.getDataSeriesAt(0).getLegendText().getText());
                }
            }
        }
    }

    /**
     * True when the first formats of groups 0 and 1 are both horizontal bars, or when neither is.
     * It returns false with fewer than two groups or a missing category axis. Each of the two
     * groups must have at least one chart format.
     */
    private boolean isBothCategoryAxesAtSameDirection() {
        boolean retValue = false;
        if (this.chartDoc.getChartGroupList().size() >= 2 && this.chartDoc.getChartGroupAt(0).getCategoryAxis() != null
                && this.chartDoc.getChartGroupAt(1).getCategoryAxis() != null) {
            final ChartTypeRec typeInfo0 = this.chartDoc.getChartGroupAt(0).getChartFormatItemAt(0).getChartTypeRec();
            final ChartTypeRec typeInfo1 = this.chartDoc.getChartGroupAt(1).getChartFormatItemAt(0).getChartTypeRec();

            if ((typeInfo0 instanceof BarRec) && ((BarRec) typeInfo0).isHorizontalBar()) {
                if ((typeInfo1 instanceof BarRec) && ((BarRec) typeInfo1).isHorizontalBar()) {
                    retValue = true;
                }
            } else {
                if ((typeInfo1 instanceof BarRec) && ((BarRec) typeInfo1).isHorizontalBar()) {
                } else {
                    retValue = true;
                }
            }
        }
        return retValue;
    }

    /**
     * Creates a point-level format from clones of every series-level record that is present;
     * absent ones keep DataFormatDoc defaults. The point index comes from
     * axisInformation.currentDataIdx, so that must be set before calling. The result is also
     * appended to the series.
     */
    private DataFormatDoc makeDataPointFormat(final SeriesDoc seriesDoc) {
        final DataFormatDoc result = new DataFormatDoc(this.chartDoc);
        if (seriesDoc.getSeriesFormat().getAttachedLabelOption() != null) {
            result.setAttacheLabelOption((AttachedLabelRec) seriesDoc.getSeriesFormat().getAttachedLabelOption().clone());
        }
        if (seriesDoc.getSeriesFormat().getDataAreaFormat() != null) {
            result.setDataAreaFormat((AreaFormatRec) seriesDoc.getSeriesFormat().getDataAreaFormat().clone());
        }
        if (seriesDoc.getSeriesFormat().getDataFillFormat() != null) {
            result.setDataFillFormat((FillEffectFormat) seriesDoc.getSeriesFormat().getDataFillFormat().clone());
        }
        if (seriesDoc.getSeriesFormat().getDataLineFormat() != null) {
            result.setDataLineFormat((LineFormatRec) seriesDoc.getSeriesFormat().getDataLineFormat().clone());
        }
        if (seriesDoc.getSeriesFormat().getDataMarkerFormat() != null) {
            result.setDataMarkerFormat((MarkerFormatRec) seriesDoc.getSeriesFormat().getDataMarkerFormat().clone());
        }
        if (seriesDoc.getSeriesFormat().getDataPieFormat() != null) {
            result.setDataPieFormat((PieFormatRec) seriesDoc.getSeriesFormat().getDataPieFormat().clone());
        }

        DataFormatRec dfr = result.getDataFormatRec();
        dfr.setPointIndex(this.axisInformation.currentDataIdx);
        dfr.setSeriesIndex(seriesDoc.getSeriesFormat().getDataFormatRec().getSeriesIndex());
        dfr.setSeriesNumber(seriesDoc.getSeriesFormat().getDataFormatRec().getSeriesNumber());

        seriesDoc.addElementFormat(result);
        return result;
    }

    public void setHasBlipFormatInformation(final boolean hasBlipFillFormatInformation) {
        this.hasBlipFillFormatInformation = hasBlipFillFormatInformation;
    }

    public void setHasLineFormatInformation(final boolean hasLineFormatInformation) {
        this.hasLineFormatInformation = hasLineFormatInformation;
    }

    public void setHasNoFillInformation(final boolean hasNoFillInformation) {
        this.hasNoFillInformation = hasNoFillInformation;
    }

    public void setHasShadowFormatInformation(final boolean hasShadowFormatInformation) {
        this.hasShadowFormatInformation = hasShadowFormatInformation;
    }

    public CVSheet getSheet() {
        return this.sheet;
    }
    
    /**
     * Applies one colour to every chart text that has no font record of its own and turns its auto
     * colour off. Text with an explicit font keeps its colour.
     */
    private void processDefaultFontColor(final short colorIndex) {
        int i = 0;
        if (this.chartDoc.getChartTitle() != null && this.chartDoc.getChartTitle().getFontxRec() == null) {
            this.chartDoc.getChartTitle().getTextOption().setTextAutoColor(false);
            this.chartDoc.getChartTitle().getTextOption().setTextColorIndex(colorIndex);
        }
        if (this.chartDoc.getPlotAreaDefaultText() != null && this.chartDoc.getPlotAreaDefaultText().getTextDoc() != null
                && this.chartDoc.getPlotAreaDefaultText().getTextDoc().getFontxRec() == null) {
            this.chartDoc.getPlotAreaDefaultText().getTextDoc().getTextOption().setTextAutoColor(false);
            this.chartDoc.getPlotAreaDefaultText().getTextDoc().getTextOption().setTextColorIndex(colorIndex);
        }
        for (i = 0; i < this.chartDoc.getChartGroupList().size(); ++i) {
            final ChartGroupDoc cgd = this.chartDoc.getChartGroupAt(i);
            this.setAxisDefaultFontColorIndex(colorIndex, cgd.getCategoryAxis(), cgd.getCategoryAxisTitle());
            this.setAxisDefaultFontColorIndex(colorIndex, cgd.getValueAxis(), cgd.getValueAxisTitle());
            this.setAxisDefaultFontColorIndex(colorIndex, cgd.getSeriesAxis(), cgd.getSeriesAxisTitle());
            for (int j = 0; j < cgd.getChartFormatList().size(); ++j) {
                ChartFormatDoc cfd = cgd.getChartFormatItemAt(j);
                if (cfd.getLabelDefaultText() != null
                        && cfd.getLabelDefaultText().getTextDoc() != null
                        && cfd.getLabelDefaultText().getTextDoc().getFontxRec() == null) {
                    cfd.getLabelDefaultText().getTextDoc().getTextOption().setTextAutoColor(false);
                    cfd.getLabelDefaultText().getTextDoc().getTextOption().setTextColorIndex(colorIndex);
                }
                if (cfd.getValueDefaultText() != null
                        && cfd.getValueDefaultText().getTextDoc() != null
                        && cfd.getValueDefaultText().getTextDoc().getFontxRec() == null) {
                    cfd.getValueDefaultText().getTextDoc().getTextOption().setTextAutoColor(false);
                    cfd.getValueDefaultText().getTextDoc().getTextOption().setTextColorIndex(colorIndex);
                }
            }
        }
        // Legend (chart)
        final LegendDoc legendDoc = this.chartDoc.getLegendDoc();
        if (legendDoc != null && legendDoc.getFontxRec() == null && legendDoc.getText() != null) {
            legendDoc.getText().getTextOption().setTextColorIndex(colorIndex);
            legendDoc.getText().getTextOption().setTextAutoColor(false);
        }
        if (this.chartDoc.getDataTable() != null) {
            final LegendDoc legendDocDataTable = this.chartDoc.getDataTable().getDataTableLegend();
            if (legendDocDataTable != null
                    && legendDocDataTable.getFontxRec() == null
                    && legendDocDataTable.getText() != null) {
                legendDocDataTable.getText().getTextOption()
                        .setTextColorIndex(colorIndex);
                legendDocDataTable.getText().getTextOption()
                        .setTextAutoColor(false);
            }
        }
        // Legend (series)
        this.setSeriesDefaultFontColor(this.chartDoc.getDataSeriesList(), colorIndex);
        this.setSeriesDefaultFontColor(this.chartDoc.getTrendLineList(), colorIndex);
        for (i = 0; i < this.chartDoc.getDataLabelTextList().size(); ++i) {
            final TextDoc td = (TextDoc) this.chartDoc.getDataLabelTextList().get(i);
            if (td != null && td.getFontxRec() == null) {
                td.getTextOption().setTextColorIndex(colorIndex);
                td.getTextOption().setTextAutoColor(false);
            }
        }
    }

    /**
     * Every element of the list must be a SeriesDoc; anything else fails the cast.
     */
    private void setSeriesDefaultFontColor(final ArrayList list, final short colorIndex) {
        final int seriesSize = list.size();
        for (int i = 0; i < seriesSize; ++i) {
            final SeriesDoc seriesDoc = (SeriesDoc) list.get(i);
            final int countLegendXn = seriesDoc.getLegendExceptionCount();
            for (int j = 0; j < countLegendXn; ++j) {
                final TextDoc textDoc = ((LegendExceptionDoc) seriesDoc.getLegendExceptionList().get(j)).getLegendXnText();
                if (textDoc != null && textDoc.getFontxRec() == null) {
                    textDoc.getTextOption().setTextAutoColor(false);
                    textDoc.getTextOption().setTextColorIndex(colorIndex);
                }
            }
        }
    }

    /**
     * Axis tick labels are recoloured only when the axis has no font index and has a tick option.
     * The title is handled separately, so either one can be null.
     */
    private void setAxisDefaultFontColorIndex(final short colorIndex, final AxisDoc axis, final TextDoc axisTitle) {
        if (axis != null && axis.getFontIndex() == null && axis.getTickOption() != null) {
            axis.getTickOption().setColorIndex(colorIndex);
            axis.getTickOption().setTextAutoColor(false);
        }
        if (axisTitle != null && axisTitle.getFontxRec() == null) {
            axisTitle.getTextOption().setTextColorIndex(colorIndex);
            axisTitle.getTextOption().setTextAutoColor(false);
        }
    }


    

    /**
     * Puts the current text box into the chart element named by the parent tag, or by the ancestor
     * tag for titles. Every branch that handles the box clears shape, and so does every early
     * return.
     */
    private void processText(){
        CVTextObject clientTextbox = (CVTextObject) shape.getClientTextbox();
        String ancestor;
        if (clientTextbox != null){
            ancestor = this.getAncestor();
            String parent = this.getParent();
            short fontIndex = clientTextbox.getStruns()[0].getFontIndex();
            short fontColor = (short) ((CellFont)book.getCellFontMgr().get(fontIndex)).getFontColor();            
            // For styles 41 to 48 the font is cloned and added as a new entry, so the shared font
            // at fontIndex keeps its color. The returned index then replaces fontIndex for every
            // branch below.
            if( 41 <= styleValue && styleValue <= 48){
            	// dark styles use a fixed text color
            	CellFont cloneCellFont = (CellFont)((CellFont)book.getCellFontMgr().get(fontIndex)).clone();
            	cloneCellFont.setFontColor((byte) 39);
        		fontIndex = (short) book.getCellFontMgr().add(cloneCellFont);
        		fontColor = (short) cloneCellFont.getFontColor();
            }
            if (parent.equals("chartSpace")) {
                setTextDocumentFont(clientTextbox, chartDoc.getDefaultText(), fontIndex, fontColor);
                processDefaultFontColor(fontColor);
            } else if (parent.equals("title")) {
                TextDoc currentText = null;
                if (ancestor.equals("chart")) {
                    currentText = chartDoc.getChartTitle();
                    if (currentText == null) {
                        currentText = new TextDoc(chartDoc);
                        // Link ids used here: 0x0001 for the chart title, 0x0003 for category,
                        // 0x0002 for value and 0x0007 for series axis titles.
                        currentText.setAttachedInfo(new ObjectLinkRec((short) 0x0001, (short) 0x0000, (short) 0x0000));
                        chartDoc.setChartTitle(currentText);
                    }
                } else if (ancestor.equals("catAx") || ancestor.equals("dateAx")) {
                	// catAx and dateAx share the category axis title of the current chart group.
                	currentText = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxisTitle();
                    if (currentText == null) {
                        currentText = new TextDoc(chartDoc);
                        currentText.setAttachedInfo(new ObjectLinkRec((short) 0x0003, (short) 0x0000, (short) 0x0000));
                        chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setCategoryAxisTitle(currentText);
                    }
                } else if (ancestor.equals("valAx")) {
                    currentText = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxisTitle();
                    if (currentText == null) {
                        currentText = new TextDoc(chartDoc);
                        currentText.setAttachedInfo(new ObjectLinkRec((short) 0x0002, (short) 0x0000, (short) 0x0000));
                        chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setValueAxisTitle(currentText);
                    }
                } else if (ancestor.equals("serAx")) {
                    currentText = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxisTitle();
                    if (currentText == null) {
                        currentText = new TextDoc(chartDoc);
                        currentText.setAttachedInfo(new ObjectLinkRec((short) 0x0007, (short) 0x0000, (short) 0x0000));
                        chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setSeriesAxisTitle(currentText);
                    }
                } else {
                    // A title under any other ancestor is dropped.
                    shape = null;
                    return;
                }
                currentText.getTextOption().setOptionFlag((short)0x00);
                SeriesTextRec text = currentText.getTextRec();
                if (text == null) {
                    text = new SeriesTextRec();
                    currentText.setText(text);
                }
                
                // Text from several boxes of one title is appended in order, e.g. "Sales" then "
                // 2020" gives "Sales 2020".
                String str = text.getText();
                if(str != null) {
                    str = str + clientTextbox.getText();
                } else {
                    str = clientTextbox.getText();
                }
                text.setText(str);
                setTextDocumentFont(clientTextbox, currentText, fontIndex, fontColor);
            }
            else if (parent.equals("catAx") || parent.equals("valAx") || parent.equals("serAx") || parent.equals("dateAx")) {

                FontxRec newFontxRec = new FontxRec();

                if (clientTextbox.getStruns() == null || clientTextbox.getStruns().length == 0) {
                    // no text runs: nothing to apply to the axis
                    shape = null;
                    return;
                }

                newFontxRec.setFontIndex(fontIndex);
                AxisDoc axis = null;
                if (parent.equals("catAx") || parent.equals("dateAx")) {
                	axis = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxis();
                } else if (parent.equals("valAx")) {
                	axis = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxis();
                } else if (parent.equals("serAx")) {
                	axis = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis();
                } else {
                    shape = null;
                    return;
                }
                axis.setFontIndex(newFontxRec);
                if(axis.getTickOption()==null) {
                    // A default tick record is created only when none exists. Auto color is then
                    // switched off so that the color index takes effect.
                    axis.setTickOption(new TickRec((byte)0x02, (byte)0x00, (byte)0x03));
                }
                axis.getTickOption().setTextAutoColor(false);
                axis.getTickOption().setColorIndex(fontColor);
            }
            else if (getParent().equals("dLbls") || getParent().equals("dLbl")) {
            	  // dLbls targets the whole series (point -1) and dLbl targets the current data
            	  // point. Both apply to the last series read so far.
            	  short idx_point = getParent().equals("dLbls")?-1:axisInformation.currentDataIdx;
            	  TextDoc dataLabelText = chartDoc.getDataLabelTextAt(chartDoc.getDataSeriesCount() - 1, idx_point);
            	    if (dataLabelText == null) {
            	      dataLabelText = makeDataLabelTextDoc((short) 4, (short)(chartDoc.getDataSeriesCount() - 1), (short)-1);
            	    }
            	  setTextDocumentFont(clientTextbox, dataLabelText, fontIndex, fontColor);
            	}
            else if (getParent().equals("legendEntry")) {
                SeriesDoc dataSeries = null;

                if(axisInformation.currentChartType == 10) {
                    dataSeries = chartDoc.getDataSeriesAt(0);
                } else {
                    if (axisInformation.currentIdx < chartDoc.getDataSeriesCount()) {
                        dataSeries = chartDoc.getDataSeriesAt(axisInformation.currentIdx);
                    } else {
                        dataSeries = (SeriesDoc) chartDoc.getTrendLineList().get(
                                axisInformation.currentIdx - chartDoc.getDataSeriesCount());
                    }
                }
                // Each legendEntry gets a new legend exception with its own text and a white solid
                // frame at position 2,2.
                LegendExceptionDoc xn = ChartModelUtils.createLegendException(chartDoc, -1);
                xn.getLegendXnRecord().setLegendEntryFormatted(true);
				TextDoc xnText = new TextDoc(chartDoc);
				xnText.setTextFrame(new FrameDoc(chartDoc));
				xnText.getTextFrame().setFrameAreaFormat(new AreaFormatRec());
				setAreaFormatDefaultParameter(xnText.getTextFrame().getFrameAreaFormat());
				xnText.setPosition(new PosRec((short) 2, (short) 2));
				xnText.getTextOption().setOptionFlag((short) 0x00);
                xnText.setAttachedInfo(new ObjectLinkRec((short) 4,
                axisInformation.currentIdx, (short) -1));
                xn.setLegendXnText(xnText);
                SeriesTextRec text = xnText.getTextRec();
                                	if (text == null) {
                		text = new SeriesTextRec();
                		xnText.setText(text);
                	}
                String str = text.getText();
                if(str != null) {
                    str = str + clientTextbox.getText();
                } else {
                    str = clientTextbox.getText();
                }
                text.setText(str);

                setTextDocumentFont(clientTextbox, xnText, fontIndex, fontColor);

                dataSeries.addLegendException(xn);
            }
            else if (parent.equals("legend")) {
                // The legend text is created on first use, linked to the series title.
                LegendDoc legend = chartDoc.getLegendDoc();
								TextDoc legendText = legend.getText();
					              	if (legendText == null) {
						legendText = new TextDoc(chartDoc, new TextRec(), new PosRec((short) 0x05, (short) 0x02),
						    new AIRec(AIRec.AI_LINKID_SERIESTITLE));
                                	    legend.setText(legendText);
                                	}
                setTextDocumentFont(clientTextbox, legendText, fontIndex, fontColor);
            }
            else if (parent.equals("dTable")) {
            	// The data table legend gets the same lazily created text as the chart legend.
            	LegendDoc dataTableLegend = chartDoc.getDataTable().getDataTableLegend();
                                	if (dataTableLegend.getText() == null) {
						TextDoc legendText = new TextDoc(chartDoc, new TextRec(), new PosRec((short) 0x05, (short) 0x02),
						    new AIRec(AIRec.AI_LINKID_SERIESTITLE));
						dataTableLegend.setText(legendText);
					}
					setTextDocumentFont(clientTextbox, dataTableLegend.getText(), fontIndex, fontColor);
            }
            else if (parent.equals("ser")) {
                // series text gets no font here
            }
            shape = null;
        }

    }
    
       /**
        * Does nothing when the box has no text runs. Otherwise it turns auto color off so that the
        * given color index is used.
        */
       private void setTextDocumentFont(CVTextObject clientTextbox, TextDoc doc, short fontIndex, short fontColor) {
        if (clientTextbox.getStruns() != null && clientTextbox.getStruns().length > 0) {
            FontxRec currentFontxRec = doc.getFontxRec();
            if (currentFontxRec == null) {
                currentFontxRec = new FontxRec();
                doc.setFontxRec(currentFontxRec);
            }
            currentFontxRec.setFontIndex(fontIndex);
            doc.getTextOption().setTextAutoColor(false);
            doc.getTextOption().setTextColorIndex(fontColor);
        }
    }
    
    /**
     * The new label is registered with chartDoc before it is returned, so callers must not add it
     * a second time.
     */
    private TextDoc makeDataLabelTextDoc(short linkID, short idx_series, short idx_point) {

	TextDoc dataLabelText = new TextDoc(chartDoc);
	applyDefaultStyleFontColorToTextDoc(dataLabelText);
	
	dataLabelText.setTextFrame(new FrameDoc(chartDoc));
	applyDefaultStyleNoLineNoFillNoEffectToFrame(dataLabelText.getTextFrame());
	dataLabelText.setPosition(new PosRec((short) 2, (short) 2));
	dataLabelText.setAttachedInfo(new ObjectLinkRec(linkID, idx_series, idx_point));

        chartDoc.addDataLabelTextDoc(dataLabelText);
        return dataLabelText;
    }
    

  /**
   * Solid pattern with white fore and back colors at palette index 0x27, the same index 39 that
   * dark styles use for text.
   */
  private void setAreaFormatDefaultParameter(AreaFormatRec areaFormatRec) {
    areaFormatRec.setAutomaticFormat(false);
    areaFormatRec.setBackColor(0xFFFFFFFF);
    areaFormatRec.setBackColorIndex((short) 0x27);
    areaFormatRec.setForeColor(0xFFFFFFFF);
    areaFormatRec.setForeColorIndex((short)0x27);
    areaFormatRec.setInvertNegative(false);
    areaFormatRec.setPattern((short) 0x01);
  }

    
    /**
     * Does nothing without an axis or a theme. It then styles the axis, major and minor grid
     * lines.
     */
    private void applyDefaultStyleToAxisLine(AxisDoc axisDoc) {
    	if (axisDoc != null && theme != null) {
    		applyDefaultStyleFontColorToAxisDoc(axisDoc);
    		applyDefaultStyleToAxisLine(axisDoc.getAxisLine());
    		applyDefaultStyleToAxisLine(axisDoc.getMajorLine());
    		applyDefaultStyleToAxisLine(axisDoc.getMinorLine());
    	}
    }
    
    /**
     * The axis font is cloned, never changed in place. When the axis has no font record, the
     * chart's default font is cloned and a new record is attached. Tick color is set only if a
     * tick record already exists.
     */
    private void applyDefaultStyleFontColorToAxisDoc(AxisDoc axis) {
        // dark styles use a fixed text color
        if( 41 <= styleValue && styleValue <= 48){
	        FontxRec fonxRec = axis.getFontIndex();
			CellFont cloneCellFont = null;
	        if(fonxRec == null){
	            cloneCellFont =(CellFont)((CellFont)book.getCellFontMgr().get(chartDoc.getDefaultFontIndex())).clone();
	        }else{
	            cloneCellFont =(CellFont)((CellFont)book.getCellFontMgr().get(fonxRec.getFontIndex())).clone();
	        }
	      	cloneCellFont.setFontColor((byte) 39);
	  		short fontIndex = (short) book.getCellFontMgr().add(cloneCellFont);
	  		if(fonxRec == null){
	            axis.setFontIndex(new FontxRec(fontIndex));
	        }else{
	            fonxRec.setFontIndex(fontIndex);
	        }
	  		
	  		if(axis.getTickOption()!=null){
	  			axis.getTickOption().setColorIndex((short) 39);
	  			axis.getTickOption().setTextAutoColor(false);
	  		}	          
      }
    }
    
    private void applyDefaultStyleToAxisLine(AxisLineDoc axisLine) {
    	Color color = null;
    	GroupColorOperation tint = null;
    	
    	// Line types 0, 1 and 2 use dk1 as the base color. Type 2 is tinted 0.5 up to style 40 and
    	// 0.9 above it.
    	if (axisLine.getType() == 0) {
    		color = styleValue <= 32 ? theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1) : theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
    		tint = ColorOperationGenerator.createTint(0.75f);
    	} else if (axisLine.getType() == 1) {
    		color = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
    		tint = ColorOperationGenerator.createTint(0.75f);
    	} else if (axisLine.getType() == 2) {
    		color = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
    		if (styleValue <= 40) {
    			tint = ColorOperationGenerator.createTint(0.5f);
    		} else {
    			tint = ColorOperationGenerator.createTint(0.9f);
    		}
    	} else {
    		// Other types are left unchanged, so of the types that reach the line-format step only
    		// type 0 gets a dash pattern.
    		return;
    	}
    	
    	// dash patterns are applied only to types other than 1 and 2
    	applyDefaultStyleToLineFormatRec(axisLine.getLineFormat(), theme.getLineStyle(1), color, tint, 
    			(axisLine.getType() != 1 && axisLine.getType() != 2));
     }
    
    /**
     * Does nothing without an axis or a theme. A missing 3D line is created with type 3.
     */
    private void applyDefaultStyleToFloorAndWalls(AxisDoc axisDoc) {
    	if (axisDoc != null && theme != null) {
    		applyDefaultStyleFontColorToAxisDoc(axisDoc);
    		
    		AxisLineDoc thirdDimAxisLine = axisDoc.get3DLine();

    		if (null == thirdDimAxisLine) {
    			axisDoc.set3DLine(new AxisLineDoc((short) 3));
    			thirdDimAxisLine = axisDoc.get3DLine();
    		}

    		// Axis type 1 gets the themed line. Axis type 0 has its 3D line hidden.
    		if (axisDoc.getAxisType() == 1) {
    			applyDefaultLineStyleToFloorNChartAreaNDataTable(thirdDimAxisLine.getLineFormat(), false);
    		} else if (axisDoc.getAxisType() == 0) {
    			thirdDimAxisLine.getLineFormat().setVisible(false);
    			thirdDimAxisLine.getLineFormat().setLineAuto(false);
    		}
    		
			
    		if (axisDoc.get3DAreaFormat() == null) {
    			axisDoc.set3DAreaFormat(new AreaFormatRec());
    		}

    		// Up to style 32 the 3D area has no fill (pattern 0). Above that it gets the themed
    		// fill effect, which may be null.
    		if (styleValue <= 32) {
    			axisDoc.get3DAreaFormat().setAutomaticFormat(false);
    			axisDoc.get3DAreaFormat().setPattern((short) 0x00);
    		} else {
    			axisDoc.set3DFillFormat(makeFillEffectFormatForFloorNWallsNPlotArea2D(axisDoc.get3DAreaFormat()));
    		}

    	}
    }
    
    /**
     * Up to style 40 the line is dk1 tinted 0.75. Above style 40 without dash, the line takes the
     * lt1 color and is hidden, and the method returns without applying the theme line style.
     */
    private void applyDefaultLineStyleToFloorNChartAreaNDataTable(LineFormatRec lineFormatRec, boolean withDash) {
    	Color color = null;
    	GroupColorOperation tint = null;

    	if (theme != null) {
    		if (styleValue <= 40) {
    			color = styleValue <= 32 ? theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1) : theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
    			tint = ColorOperationGenerator.createTint(0.75f);
    		} else {
    			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.lt1);
    			if (!withDash) {
    				byte colorIndex = book.getPalette().getIndex(color);
    				lineFormatRec.setLineColorIndex(colorIndex);
    				lineFormatRec.setLineColor(book.getPalette().getRGB(colorIndex));
    				lineFormatRec.setVisible(false);
    				lineFormatRec.setLineAuto(false);
    				return;
    			} 
    		}

    		applyDefaultStyleToLineFormatRec(lineFormatRec, theme.getLineStyle(1), color, tint, true);
    	}
    }
    
    /**
     * Does nothing when the theme gives no line style. The line always becomes non-automatic.
     */
    private void applyDefaultStyleToLineFormatRec(LineFormatRec lineFormatRec, LineFormatContext lineFormatContext, Color baseColor, GroupColorOperation tint, boolean isDash) {

    	if (lineFormatContext != null) {
			LineFormat lineFormat = new LineFormat(false);

			lineFormatContext.applyProperties(lineFormat);

			lineFormatRec.setLineAuto(false);

			if (baseColor != null) {
				DrawingMLMSOColor originalColor = lineFormatContext.getDrawingMLMSOColor();
				DrawingMLMSOColor drawingMLMSOColor = makeDrawingMLMSOColor(baseColor, tint, originalColor);

				Color rgbColor = drawingMLMSOColor.toRGBColor(null);
				// The RGB is read back from the palette entry so that the color index and the
				// stored color agree.
				byte colorIndex = book.getPalette().getIndex(rgbColor);
				lineFormatRec.setLineColorIndex(colorIndex);
				lineFormatRec.setLineColor(book.getPalette().getRGB(colorIndex));
			}
        
			if (isDash) {
				// map the dash style to a line pattern
				switch (lineFormat.getDashStyle()) {
					// Dash styles not listed keep the existing pattern.
					case 0: {
						lineFormatRec.setLinePattern((short) 0x00);
						break;
					}
					case 1:
					case 6:
					case 7: {
						lineFormatRec.setLinePattern((short) 0x01);
						break;
					}
					case 2:
					case 5: {
						lineFormatRec.setLinePattern((short) 0x02);
						break;
					}
					case 3: 
					case 9:
					case 8: {
						lineFormatRec.setLinePattern((short) 0x03);
						break;
					}
					case 4:
					case 10: {
						lineFormatRec.setLinePattern((short) 0x04);
						break;
					}
				}

				// A line image replaces the pattern chosen from the dash style.
				if (lineFormat.getImageIndex() > 0) {
					lineFormatRec.setLinePattern(XlsxReadUtil.getFillEffectPatternIndex(book.getImageDataMgr().getImage(lineFormat.getImageIndex())));
				}
			}

			switch (lineFormat.getCompoundStyle()) {
				case 1: {
					lineFormatRec.setLineWeight((short) 0x01);
					break;
				}
				case 2: {
					lineFormatRec.setLineWeight((short) 0x01);
					break;
				}
				case 3: {
					lineFormatRec.setLineWeight((short) 0x01);
					break;
				}
				case 4: {
					lineFormatRec.setLineWeight((short) 0x02);
					break;
				}
				case 0: {
					lineFormatRec.setLineWeight((short) 0x00);
					break;
				}
			}
        
			// Width decides the final weight and overrides the compound-style result, e.g. 2.5
			// gives 1 and 0.75 gives (short) 0xffffffff, which is -1.
			if (lineFormat.getWidth() >= 3.0) {
				lineFormatRec.setLineWeight((short) 0x02);
			} else if (lineFormat.getWidth() >= 2.0) {
				lineFormatRec.setLineWeight((short) 0x01);
			} else if (lineFormat.getWidth() >= 1.0) {
				lineFormatRec.setLineWeight((short) 0x00);
			} else {
				lineFormatRec.setLineWeight((short) 0xffffffff);
			}

			// An unstroked line is hidden but keeps its color and weight.
			if (!lineFormat.isStroked()) {
	        	lineFormatRec.setVisible(false);
			}
    	}
	}

    /** Builds the default fill for floor, walls and the 2D plot area. */
    private FillEffectFormat makeFillEffectFormatForFloorNWallsNPlotArea2D(AreaFormatRec areaFormatRec) {
    	
    	// Returns null when there is no theme, no fill style 1, or no base color.
    	if (theme != null) {
    		FillFormatContext fillFormatContext = theme.getFillStyle(1);

    		if (fillFormatContext != null) {
    			Color themeColor = null;
    			GroupColorOperation tint = null;

    			// Up to style 32 the fill is lt1 without tint. Styles 33–34 use dk1, and 35–40 use
    			// accent1–accent6, all tinted 0.2. Above 40 the fill is dk1 tinted 0.95.
    			if (styleValue <= 32) {
    				themeColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.lt1);
    			} else if (styleValue <= 40) {
    				if (styleValue <= 34) {
    					themeColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
    				} else if (styleValue == 35) {
        				themeColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent1);
    				} else if (styleValue == 36) {
    					themeColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent2);
    				} else if (styleValue == 37) {
        				themeColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent3);
    				} else if (styleValue == 38) {
    					themeColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent4);    					
    				} else if (styleValue == 39) {
    					themeColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent5);    					
    				} else if (styleValue == 40) {
    					themeColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent6);    					
    				}

    				tint = ColorOperationGenerator.createTint(0.2f);
    			} else {
    				themeColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
    				tint = ColorOperationGenerator.createTint(0.95f);
    			}

    			if (themeColor != null) {
    				areaFormatRec.setPattern((short) 0x01);
    				return makeFillEffectFormatNsetAreaFormatColor(fillFormatContext, themeColor, tint, areaFormatRec);
    			}
    		}

    	}

    	return null;
    }
    
    /**
     * Changes the given context in place: its color is rebased on the tinted theme color and every
     * gradient stop is regenerated from it, keeping its position.
     */
    private FillEffectFormat makeFillEffectFormatNsetAreaFormatColor(FillFormatContext fillFormatContext, Color basicColor, GroupColorOperation tint, AreaFormatRec areaFormatRec) {
    	DrawingMLMSOColor originalColor = fillFormatContext.getDrawingMLMSOColor();
    	DrawingMLMSOColor drawingMLMSOColor = makeDrawingMLMSOColor(basicColor, tint, originalColor);
    	fillFormatContext.setDrawingMLMSOColor(drawingMLMSOColor);
    	
    	GradientColorElement gradientColorElements[] = fillFormatContext.getGradientColorElements();
    	if (null != gradientColorElements) {
    		for (int i = 0; i < gradientColorElements.length; i++) {
    			DrawingMLMSOColor parent = drawingMLMSOColor;
    			DrawingMLMSOColor msoColor = ((DrawingMLMSOColor) gradientColorElements[i].getColor()).generateMSOColor(parent);
    			gradientColorElements[i] = new GradientColorElement(msoColor, gradientColorElements[i]
						.getPostion());
    		}
    	}
    	
    	FillFormat fillFormat = new FillFormat(false);
    	fillFormatContext.applyProperties(fillFormat);
		FillEffectFormat fillEffectFormat = new FillEffectFormat();
		fillEffectFormat.setShape(new DefaultShape());
		// The fill shape is attached to the current sheet.
		fillEffectFormat.getShape().setContainer(sheet);
		fillEffectFormat.getShape().setFillFormat(fillFormat);

		areaFormatRec.setAutomaticFormat(false);

		// The fill's first and second colors become the area's fore and back colors, each with its
		// palette index.
		Color c1 = fillFormat.getColor().toRGBColor(null);
		areaFormatRec.setForeColor(c1.getRGB());
		areaFormatRec.setForeColorIndex((short) book.getPalette().getIndex(c1));

		Color c2 = fillFormat.getSecondColor().toRGBColor(null);
		areaFormatRec.setBackColor(c2.getRGB());
		areaFormatRec.setBackColorIndex((short) book.getPalette().getIndex(c2));

		return fillEffectFormat;
    }


	/**
	 * These are scratch results of the surface band calculation, overwritten by calcAutoAxisMinMax
	 * and the unit fitting.
	 */
	/**
	 * These are the data extremes over all series; they stay null until a series with values is
	 * seen.
	 */
private void applyDefaultStyleToOtherLines(LineFormatRec lineFormat) {
    if (theme != null) {
        Color color = null;
        GroupColorOperation colorOperation = null;
        
        // Styles up to 32 use dk1, 33 to 40 use dk1 with a 25% shade from 35 on, and styles above
        // 40 use lt1. Theme line style 1 is used in every case.
        if (styleValue <= 32) {
            color = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
        } else if (styleValue <= 40) {
            color = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
            
            if (styleValue >= 35) {
                colorOperation = ColorOperationGenerator.createShade(0.25f);
            }
        } else {
            color = theme.getColorScheme().getRGBColor(ColorSchemeKey.lt1);
        }
        
        applyDefaultStyleToLineFormatRec(lineFormat,
                theme.getLineStyle(1),
                    color, colorOperation, true);
    }
}

	private void applyDefaultStyleToUpDownBars(DropBarDoc dropBarDoc,
			boolean needTint) {
		if (theme != null) {

			// 1. Line Style
			Color lineColor = null;
			GroupColorOperation colorOperation = null;

			if (styleValue <= 16) {
				lineColor = theme.getColorScheme().getRGBColor(
						ColorSchemeKey.dk1);
			} else if (styleValue == 33 || styleValue == 34) {
				lineColor = theme.getColorScheme().getRGBColor(
						ColorSchemeKey.dk1);
			} else if (35 <= styleValue && styleValue <= 40) {
				switch (styleValue) {
				case 35:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent1);
					break;
				case 36:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent2);
					break;
				case 37:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent3);
					break;
				case 38:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent4);
					break;
				case 39:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent5);
					break;
				case 40:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent6);
					break;
				}

				colorOperation = ColorOperationGenerator.createShade(
						(float) 0.25);

			} else {
				// Styles 17 to 32 and above 40 have no up/down bar outline.
				dropBarDoc.getDropBarLineFormat().setVisible(false);
				dropBarDoc.getDropBarLineFormat().setLineAuto(false);
			}

			if (lineColor != null) {
				applyDefaultStyleToLineFormatRec(
						dropBarDoc.getDropBarLineFormat(),
						theme.getLineStyle(1),
						lineColor, colorOperation, true);
			}

			// 2. Fill Style
			FillFormatContext fillFormat = null;
			// This is cleared so the shade chosen for the bar line does not carry into the fill.
			colorOperation = null;

			if ((16 < styleValue)
					&& ((33 > styleValue) || (styleValue > 40))) {
				fillFormat = theme
						.getFillStyle(3);
			} else {
				fillFormat = theme
						.getFillStyle(1);
			}
			if (fillFormat != null) {
				// color stays dk1 with no operation for any style the branches below do not name,
				// such as 42 without needTint or anything above 48.
				Color color = theme.getColorScheme().getRGBColor(
						ColorSchemeKey.dk1);

				if (styleValue == 1 || styleValue == 9 || styleValue == 17
						|| styleValue == 25 || styleValue == 41) {
					// needTint picks between two lightness variants of the same style, here a 0.25
					// or a 0.85 tint on dk1.
					if (needTint) {
						colorOperation = ColorOperationGenerator
								.createTint((float) 0.25);
					} else {
						colorOperation = ColorOperationGenerator
								.createTint((float) 0.85);
					}
				} else if (styleValue == 2 || styleValue == 10
						|| styleValue == 18 || styleValue == 26) {
					if (needTint) {
						colorOperation = ColorOperationGenerator
								.createTint((float) 0.05);
					} else {
						colorOperation = ColorOperationGenerator
								.createTint((float) 0.95);
					}
				} else if (3 <= styleValue && styleValue <= 8 || 11 <= styleValue
						&& styleValue <= 16 || 19 <= styleValue
						&& styleValue <= 24 || 27 <= styleValue
						&& styleValue <= 32 || 43 <= styleValue
						&& styleValue <= 48) {
					switch (styleValue) {
					case 3:
					case 11:
					case 19:
					case 27:
					case 43:
						color = theme.getColorScheme().getRGBColor(
								ColorSchemeKey.accent1);
						break;
					case 4:
					case 12:
					case 20:
					case 28:
					case 44:
						color = theme.getColorScheme().getRGBColor(
								ColorSchemeKey.accent2);
						break;
					case 5:
					case 13:
					case 21:
					case 29:
					case 45:
						color = theme.getColorScheme().getRGBColor(
								ColorSchemeKey.accent3);
						break;
					case 6:
					case 14:
					case 22:
					case 30:
					case 46:
						color = theme.getColorScheme().getRGBColor(
								ColorSchemeKey.accent4);
						break;
					case 7:
					case 15:
					case 23:
					case 31:
					case 47:
						color = theme.getColorScheme().getRGBColor(
								ColorSchemeKey.accent5);
						break;
					case 8:
					case 16:
					case 24:
					case 32:
					case 48:
						color = theme.getColorScheme().getRGBColor(
								ColorSchemeKey.accent6);
						break;
					}

					if (needTint) {
						colorOperation = ColorOperationGenerator
								.createTint((float) 0.25);
					} else {
						colorOperation = ColorOperationGenerator
								.createShade((float) 0.25);
					}
				} else if (33 <= styleValue && styleValue <= 40
						|| styleValue == 42) {
					// With needTint, styles 33 to 40 and 42 fill with plain lt1.
					if (needTint) {
						color = theme.getColorScheme().getRGBColor(
								ColorSchemeKey.lt1);
					} else {
						if (styleValue == 33) {
							colorOperation = ColorOperationGenerator
									.createTint((float) 0.85);
						} else if (styleValue == 34) {
							colorOperation = ColorOperationGenerator
									.createTint((float) 0.95);
						} else {
							if (35 <= styleValue && styleValue <= 40) {
								switch (styleValue) {
								case 35:
									color = theme.getColorScheme().getRGBColor(
											ColorSchemeKey.accent1);
									break;
								case 36:
									color = theme.getColorScheme().getRGBColor(
											ColorSchemeKey.accent2);
									break;
								case 37:
									color = theme.getColorScheme().getRGBColor(
											ColorSchemeKey.accent3);
									break;
								case 38:
									color = theme.getColorScheme().getRGBColor(
											ColorSchemeKey.accent4);
									break;
								case 39:
									color = theme.getColorScheme().getRGBColor(
											ColorSchemeKey.accent5);
									break;
								case 40:
									color = theme.getColorScheme().getRGBColor(
											ColorSchemeKey.accent6);
									break;
								}

								colorOperation = ColorOperationGenerator
										.createShade((float) 0.25);
							}
						}
					}
				}

				dropBarDoc
						.setDropBarFillEffectFormat(makeFillEffectFormatNsetAreaFormatColor(
								fillFormat, color, colorOperation,
								dropBarDoc.getDropBarAreaFormat()));
			}
		}
	}

private void applyDefaultStyleNoLineNoFillNoEffectToFrame(FrameDoc frameDoc) {
    if (frameDoc != null) {
        // Missing records are created first, so the frame always ends with an explicit hidden line
        // and empty fill. The visible and automatic flags are both turned off, as for other hidden
        // lines in this class.
        if (frameDoc.getFrameLineFormat() == null) {
            frameDoc.setFrameLineFormat(new LineFormatRec());
        }
        frameDoc.getFrameLineFormat().setVisible(false);
        frameDoc.getFrameLineFormat().setLineAuto(false);
        
        if (frameDoc.getFrameAreaFormat() == null) {
            frameDoc.setFrameAreaFormat(new AreaFormatRec());
        }
        frameDoc.getFrameAreaFormat().setAutomaticFormat(false);
        frameDoc.getFrameAreaFormat().setPattern((short)0);
        frameDoc.setFramePattern(null);
    }
}
private void applyDefaultStyleToDataPoints_Fills2D() {
    applyDefaultStyleToDataPoints_Fills(false);
}

private void applyDefaultStyleToDataPoints_Fills3D() {
    applyDefaultStyleToDataPoints_Fills(true);
}

/**
 * highestIdxOfAllSeriesOnAllGraphs is cleared on every return, with or without a theme, so its
 * value serves one pass only.
 */
private void applyDefaultStyleToDataPoints_Fills(boolean use3D) {
    if (theme == null) {
        highestIdxOfAllSeriesOnAllGraphs = 0;
        return;
    }
    for (int i = 0; i < chartDoc.getDataSeriesCount(); ++i) {
        SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(i);
        ChartFormatDoc chartFormatDoc = chartDoc.getChartFormatDoc(seriesDoc.getSerToCrtRec().getChartGroupIndex());
        // chart type 10 is the surface chart
        if (chartFormatDoc.getChartFormatOption().isVaryColor()
                || axisInformation.currentChartType == 10) {
            int serCount;
            if (axisInformation.currentChartType == 10) {
                // Surface charts color bands of value rather than data points, so the count comes
                // from the automatic axis, not the series length.
                serCount = calcSurfaceChartElementCount();
            } else {
                serCount = seriesDoc.getValueCount();
            }
            for (short j = 0; j < serCount; ++j) {
                DataFormatDoc dataDoc = seriesDoc.getElementFormatItemAt(j);
                if (dataDoc == null) {
                    // A point with no format of its own gets a new one tied to index j, so the
                    // default style has somewhere to go.
                    dataDoc = makeDataPointFormat(seriesDoc);
                    dataDoc.getDataFormatRec().setPointIndex(j);
                }

                // An unfilled surface is drawn as a wireframe, so its bands get line colors
                // instead of fills.
                if ((axisInformation.currentChartType == 10)
                        && (((SurfaceRec)chartFormatDoc.getChartTypeRec()).isSurfaceFilled() == false)) {
                    applyDefaultStyleToDataFormatDocForSurfaceWireframe(dataDoc, j + 1, serCount);
                } else {
                    applyDefaultStyleToDataFormatDoc(dataDoc, j + 1, serCount, use3D);
                }
            }

            if (axisInformation.currentChartType == 15) {
                applyDefaultStyleToDataFormatDoc(seriesDoc.getSeriesFormat(),
                        highestIdxOfAllSeriesOnAllGraphs + 3, highestIdxOfAllSeriesOnAllGraphs + 2, use3D);
            }
        } else {
            // The series format is styled first and always holds a line format afterwards, which
            // the clones below depend on.
            applyDefaultStyleToDataFormatDoc(seriesDoc.getSeriesFormat(),
                    seriesDoc.getSeriesFormat().getDataFormatRec().getSeriesIndex() + 1,
                    highestIdxOfAllSeriesOnAllGraphs + 1, use3D);
            // Points keep their own explicit settings. Only a missing or default line, and a
            // missing fill behind an unset area format, are taken from the series, each as a
            // separate clone.
            for (DataFormatDoc dataDoc : (ArrayList<DataFormatDoc>) seriesDoc.getDataFormatList()) {
                if (dataDoc.getDataLineFormat() == null) {
                    dataDoc.setDataLineFormat((LineFormatRec)seriesDoc.getSeriesFormat().getDataLineFormat().clone());
                } else if (dataDoc.getDataLineFormat() != null
                        && dataDoc.getDataLineFormat().isLineDefault()) {
                    dataDoc.setDataLineFormat((LineFormatRec)seriesDoc.getSeriesFormat().getDataLineFormat().clone());
                }

                if (dataDoc.getDataAreaFormat() == null
                        || (dataDoc.getDataAreaFormat() != null 
                        && dataDoc.getDataAreaFormat().equals(new AreaFormatRec()))) {
                    if (dataDoc.getDataFillFormat() == null
                            && seriesDoc.getSeriesFormat().getDataFillFormat() != null) {
                        dataDoc.setDataFillFormat((FillEffectFormat) seriesDoc.getSeriesFormat().getDataFillFormat().clone());
                        dataDoc.setDataAreaFormat((AreaFormatRec) seriesDoc.getSeriesFormat().getDataAreaFormat().clone());
                    }
                }
            }

        }
    }
    highestIdxOfAllSeriesOnAllGraphs = 0;
}
// Counts the surface chart bands from the automatic major unit over all series data.
private int calcSurfaceChartElementCount() {
    int result = 0;
    for (int i = 0; i < chartDoc.getDataSeriesCount(); ++i) {
        Double[] valArray = chartDoc.getSeriesDataAt(i);
        if (valArray != null) {
            // Sorting puts each series' smallest value first and its largest last, so only the two
            // ends are read.
            Arrays.sort(valArray);
            // Both extremes are set by the first series with data; later series only widen them.
            if (orgDataMin == null && orgDataMax == null) {
                orgDataMin = valArray[0].doubleValue();
                orgDataMax = valArray[valArray.length - 1].doubleValue();
            } else {
                orgDataMin = Math.min(orgDataMin.doubleValue(), valArray[0].doubleValue());
                orgDataMax = Math.max(orgDataMax.doubleValue(), valArray[valArray.length - 1].doubleValue());
            }
        }
    }

    if (orgDataMin != null && orgDataMax != null) {
        findAutoSurfaceMajor();
        calcAutoAxisMinMax(orgDataMin.doubleValue(), orgDataMax.doubleValue());
        fitMajorUnitCount();

        // The band count is the axis span in major units, rounded up. For data 0 to 100 the fitted
        // unit is 20 and the axis runs 0 to 100, giving 5 bands.
        result = (int)Math.ceil((axisMax - axisMin) / majorUnit);
    } else {
        // With no series data at all, a fixed count of 8 bands is used.
        result = 8;
    }
    return result;
}

private void findAutoSurfaceMajor() {

    // The rough unit is a sixth of the data range, or a sixth of the maximum when the range is
    // wide compared to it. Data 10 to 100 gives 100 / 6, about 16.7, and then a major unit of 20.
    double unit = Math.abs(orgDataMax.doubleValue() - orgDataMin.doubleValue());

    double remainder = orgDataMax.doubleValue() * (1f / 6f);

    if (unit > Math.abs(remainder) || orgDataMin.doubleValue() == orgDataMax.doubleValue()) {
        // All-zero data has no range to divide, so a fixed unit of 0.2 is used.
        if (orgDataMax == 0 && orgDataMin == 0) {
            unit = 0.2;
        } else if (orgDataMin > 0) {
            unit = orgDataMax / 6;
        } else if (orgDataMax < 0) {
            unit = -orgDataMin / 6;
        } else {
            unit /= 6;
        }
    } else {
        unit /= 6;
    }

    // pick the smallest 1, 2 or 5 times a power of ten that covers the unit
    int exp = (int) Math.floor(CVDocChartMathUtils.log10(unit));
    double base = Math.pow(10, exp);
    majorUnit = 1 * base;
    // The loop runs only when a plain power of ten falls short. It tries 1, 2 and 5 times each
    // decade and always stops within the next decade, so 16.7 ends at 20.
    for (; majorUnit < unit; exp++) {
        double base2 = Math.pow(10, exp);
        
        if (1 * base2 >= unit) {
            majorUnit = 1 * base2;
            break;
        } else if (2 * base2 >= unit) {
            majorUnit = 2 * base2;
            break;
        } else if (5 * base2 >= unit) {
            majorUnit = 5 * base2;
            break;
        }
    }
}
private void calcAutoAxisMinMax(double dataMin, double dataMax) {
    // Equal minimum and maximum are widened into a range: zero gives 0 to 1, a negative value tops
    // out at 0, and a positive value starts from 0.
    if (dataMin == dataMax) {
        if (dataMin == 0) {
            dataMax = 1;
        } else if (dataMin < 0) {
            dataMax = 0;
        } else if (dataMin > 0) {
            dataMin = 0;
        }
    }
    axisMin = findDataMin(dataMin, dataMax);
    axisMax = findDataMax(axisMin, dataMax);
    // Both ends snap outward to multiples of the current major unit. Each trial unit in
    // fitMajorUnitCount therefore recomputes the axis from the original data.
    axisMin = findMultipleNumber(axisMin, majorUnit, true);
    axisMax = findMultipleNumber(axisMax, majorUnit, false);
}
private double findDataMin(double dataMin, double dataMax) {
    // finds proper minimum value.
    double dif = Math.abs(dataMin - dataMax);
    
    double remainder = dataMax * (1f / 6f);
    
    // Data clustered within a sixth of the maximum gets half its range as padding below, so 90 to
    // 100 gives 85. Wider data starts the axis at zero or below.
    if (dif <= Math.abs(remainder)) {
        return dataMin - dif * 0.5d;
    } else {
        return Math.min(dataMin, 0);
    }
}
private double findDataMax(double axisMin, double dataMax) {
    // finds proper maximum value.
    double dif = Math.abs(axisMin - dataMax);
    
    double remainder = axisMin * (1f / 6f);
    
    // The threshold here is a sixth of the new axis minimum. For 85 and 100 the gap of 15 exceeds
    // about 14.2, so the result is max(100, 0), which is still 100.
    if (dif <= Math.abs(remainder)) {
        return dataMax;
    } else {
        return Math.max(dataMax, 0);
    }
}

// Rounds the value down (or up) to a multiple of the unit.
private static double findMultipleNumber(double value, double unit, boolean roundDown) {
    // floor and ceil round toward negative and positive infinity, so -3 with unit 2 rounds down to
    // -4 and up to -2.
    double ratio = value / unit;
    return (roundDown ? Math.floor(ratio) : Math.ceil(ratio)) * unit;
}

// Adjusts the major unit so the axis range spans close to, but not more than, 8 major units.
private void fitMajorUnitCount() {
    double count = (axisMax - axisMin) / majorUnit;
    if (count > 8) {
        // A larger unit only lowers the count, so this loop stops at the first unit giving 8 or
        // fewer.
        for (; count > 8; count = (axisMax - axisMin) / majorUnit) {
            adjustMajorUnit(true);
            calcAutoAxisMinMax(orgDataMin, orgDataMax);
        }
    } else {
        // Shrinking the unit step by step can push the count past 8. For 0 to 100 it goes from 5
        // units of 20 to 10 units of 10, so the check below steps one back up to bring the count
        // to 8 or under.
        for (; count < 8; count = (axisMax - axisMin) / majorUnit) {
            adjustMajorUnit(false);
            calcAutoAxisMinMax(orgDataMin, orgDataMax);
        }
        if ((axisMax - axisMin) / majorUnit > 8) {
            adjustMajorUnit(true);
            calcAutoAxisMinMax(orgDataMin, orgDataMax);
        }
    }
}

// Steps the major unit along the 1, 2, 5 sequence, up when increase is true, otherwise down.
private void adjustMajorUnit(boolean increase) {
    // The small epsilon keeps an exact power of ten, whose logarithm can land just under the
    // integer, from being read with the exponent below it.
    int exp = (int) Math.floor(CVDocChartMathUtils.log10(majorUnit) + 5e-09);
    double base = Math.pow(10, exp);
    // The leading digit is 1, 2 or 5 as long as majorUnit came from findAutoSurfaceMajor or from
    // this method. For example, 20 with base 10 gives 2.
    double digit = (int) Math.floor(majorUnit / base);
    if (increase) {
        if (digit == 1) {
            majorUnit = 2 * base;
        } else if (digit == 2) {
            majorUnit = 5 * base;
        } else if (digit == 5) {
            exp++;
            majorUnit = Math.pow(10, exp);
        }
    } else if (digit == 1) {
        exp--;
        majorUnit = Math.pow(10, exp) * 5;
    } else if (digit == 5) {
        majorUnit = 2 * base;
    } else if (digit == 2) {
        majorUnit = 1 * base;
    }
}

/**
 * Applies the theme's default line, fill and effect style to a data format.
 * 
 * @param dataFormatDoc
 *            DataFormatDoc that receives the style
 * @param index
 *            index passed on to the color lookup
 * @param dataCnt
 *            count passed on to the color lookup
 * @param need3DColor
 *            whether the 3D fill style rules apply
 */
private void applyDefaultStyleToDataFormatDoc(DataFormatDoc dataFormatDoc,
		int index, int dataCnt, boolean need3DColor) {
	if (theme != null) {
		// 1. Line Style
		LineFormatRec lineFormatRec = dataFormatDoc.getDataLineFormat();
		// Only a missing or default line is replaced, so a line set in the file is kept.
		if (lineFormatRec == null
				|| (lineFormatRec != null && lineFormatRec.isLineDefault())) {
			GroupColorOperation colorOperation = null;
			// Styles up to 8, 17 to 32, and 41 and up leave lineColor null, which hides the line
			// below.
			Color lineColor = null;
			// This starts as an empty group, so styles 33 and 35 to 40 can add their 50% shade to
			// it and style 34 can pass it to makePatternColor.
			colorOperation = new GroupColorOperation();

			if (9 <= styleValue && styleValue <= 16) {
				lineColor = theme.getColorScheme().getRGBColor(
						ColorSchemeKey.lt1);
			} else if (styleValue == 33 || 35 <= styleValue && styleValue <= 40) {
				switch (styleValue) {
				case 33:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.dk1);
					break;
				case 35:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent1);
					break;
				case 36:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent2);
					break;
				case 37:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent3);
					break;
				case 38:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent4);
					break;
				case 39:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent5);
					break;
				case 40:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent6);
					break;
				}
				colorOperation.add(ColorOperationGenerator.createShade(0.5f));

			} else if (styleValue == 34) {
				lineColor = makePatternColor(3, colorOperation, index, dataCnt);
			}

			if (lineFormatRec == null) {
				dataFormatDoc.setDataLineFormat(new LineFormatRec());
				lineFormatRec = dataFormatDoc.getDataLineFormat();
			}

			if (lineColor != null) {
				applyDefaultStyleToLineFormatRec(lineFormatRec, theme
						.getLineStyle(1),
						lineColor, colorOperation, true);
			} else {
				lineFormatRec.setVisible(false);
				lineFormatRec.setLineAuto(false);
			}
		}

		// check data point area and fill format
		if (dataFormatDoc.getDataAreaFormat() == null
				|| (dataFormatDoc.getDataAreaFormat() != null 
				&& dataFormatDoc.getDataAreaFormat().equals(new AreaFormatRec()))) {
			if (dataFormatDoc.getDataFillFormat() == null) {

				// 2. Fill Style
				FillFormatContext fillFormat = null;
				// In 3D only styles 18, 26 and 42 use fill style 3; in 2D every style from 17 to
				// 32 and above 40 does.
				if (need3DColor) {
					if (styleValue == 26 || styleValue == 18 || styleValue == 42) {
						fillFormat = theme
								.getFillStyle(3);
					} else {
						fillFormat = theme
								.getFillStyle(1);
					}
				} else if ((16 < styleValue)
						&& ((33 > styleValue) || (styleValue > 40))) {
					fillFormat = theme
							.getFillStyle(3);
				} else {
					fillFormat = theme
							.getFillStyle(1);
				}

				if (fillFormat != null) {
					ColorInfo colorInfo = makeColorInfo(index, dataCnt);
					if (dataFormatDoc.getDataAreaFormat() == null) {
						dataFormatDoc.setDataAreaFormat(new AreaFormatRec());
					}

					dataFormatDoc
							.setDataFillFormat(makeFillEffectFormatNsetAreaFormatColor(
									fillFormat, colorInfo.getColor(),
									colorInfo.getColorOperation(),
									dataFormatDoc.getDataAreaFormat()));
				}
			}
		}

		// The effect style is applied even when the line and fill kept their own settings.
		applyDefaultEffectStyle(dataFormatDoc);
	}
}
private void applyDefaultStyleToDataFormatDocForSurfaceWireframe (DataFormatDoc dataFormatDoc, 
        int index, int dataCnt) {

    if (theme != null) {

        LineFormatRec lineFormatRec = dataFormatDoc.getDataLineFormat();
        if (lineFormatRec == null
                || (lineFormatRec != null && lineFormatRec.isLineDefault())) {
            if (lineFormatRec == null) {
                dataFormatDoc.setDataLineFormat(new LineFormatRec());
                lineFormatRec = dataFormatDoc.getDataLineFormat();
            }

            LineFormatContext lineFormatCtx;
            // The same styles that pick fill style 3 for 3D points pick theme line style 3 for
            // wireframes.
            if (styleValue == 18 || styleValue == 26 || styleValue == 42) {
                lineFormatCtx = theme.getLineStyle(3);
            } else {
                lineFormatCtx = theme.getLineStyle(1);
            }
            ColorInfo colorInfo = makeColorInfo(index, dataCnt);
            applyDefaultStyleToLineFormatRec(lineFormatRec, lineFormatCtx,
                    colorInfo.getColor(), colorInfo.getColorOperation(), true);
        }
        applyDefaultEffectStyle(dataFormatDoc);
    }
}


	/**
	 * Highest series index seen. Plus one, it serves as the series count for color fading. It is
	 * reset to 0 after each styling pass.
	 */

	/** The chart style value. */    
    
    /** The total width of this chart in the worksheet. */
    
    /** The total height of this chart in the worksheet. */
    
	/** A color together with the operations applied to it. */
	private class ColorInfo {
		/**
		 * May be null when styleValue matches no style case.
		 */
		private Color color;
		/**
		 * May be null when the fade value works out to zero.
		 */
		private GroupColorOperation colorOperation;
		public ColorInfo(Color color, GroupColorOperation colorOperation) {
			this.color = color;
			this.colorOperation = colorOperation;
		}
		
		protected Color getColor() {
			return this.color;
		}
		
		protected GroupColorOperation getColorOperation() {
			return this.colorOperation;
		}
	}
    
    /** Theme object */
    
    /** The workbook that owns the chart. */
    
    /** The base worksheet. */
    
    
    
    /** Child XMLPartImporters */
    
    /**
     * Applying default chart style to small parts.
     *
     * Load theme, use styleValue
     */
    private void applyDefaultStyleToDataPoints_Lines_Markers() {
        for (int i = 0; i < chartDoc.getDataSeriesCount(); ++i) {
            DataFormatDoc dataFormatDoc = chartDoc.getDataSeriesAt(i).getSeriesFormat();
            ColorInfo colorInfo = null;

            LineFormatRec lineFormat = dataFormatDoc.getDataLineFormat();
            if (lineFormat == null || (lineFormat != null && lineFormat.isLineDefault())) {
                // Set default color - LineStyle[1]
                if (lineFormat == null) {
                    // A missing line format is created so the weight below always has a record to
                    // write to.
                    dataFormatDoc.setDataLineFormat(new LineFormatRec());
                    lineFormat = dataFormatDoc.getDataLineFormat();
                }
                if (theme != null) {
                    // Positions are one-based, and highestIdxOfAllSeriesOnAllGraphs + 1 serves as
                    // the number of series.
                    colorInfo = makeColorInfo(dataFormatDoc.getDataFormatRec().getSeriesIndex() + 1, highestIdxOfAllSeriesOnAllGraphs + 1);
                    applyDefaultStyleToLineFormatRec(lineFormat, theme.getLineStyle(1), colorInfo.getColor(), colorInfo.getColorOperation(), true);
                }

                // set default lineWeight
                if (styleValue <= 8) {
                    lineFormat.setLineWeight((short)1);
                } else {
                    lineFormat.setLineWeight((short)2);
                }
            }

            // marker
            MarkerFormatRec markerFormat = dataFormatDoc.getDataMarkerFormat();
            if (    markerFormat.getMarkerType() == 0 ||
                    markerFormat.isMarkerAutoColor()) {

                // No marker, or marker with automatic color
                markerFormat.setForeColor(-16777216);
                markerFormat.setForeColorIndex((short)0);
                markerFormat.setBackColor(-16777216);
                markerFormat.setBackColorIndex((short)0);
                markerFormat.setMarkerSize(100);
                // A type-0 marker gets both show flags turned off. An automatic-color marker with
                // another type is switched to type 0 without touching those flags.
                if (markerFormat.getMarkerType() == 0) {
                    markerFormat.setNotShowForeColor(true);
                    markerFormat.setNotShowBackColor(true);
                } else if (markerFormat.isMarkerAutoColor()){
                    markerFormat.setMarkerType((short) 0);
                }
            } else {
                // Marker is shown and has no automatic color.

                // set foreColor and foreColorIndex at first, then backColor and backColorIndex
                if ( markerFormat.getForeColor() == -1 && markerFormat.getForeColorIndex() == -1) {

                    // the line color has just been taken from the theme
                    if (colorInfo != null) {
                        // colorInfo is set only when the line was just styled from the theme, so
                        // the marker takes the same color and index as the line.
                        markerFormat.setForeColorIndex(dataFormatDoc.getDataLineFormat().getLineColorIndex());
                        markerFormat.setForeColor(dataFormatDoc.getDataLineFormat().getLineColor());

                    } else if (theme != null) {
                        // Fore and back colors both come from the same color info, so they get the
                        // same palette index.
                        byte index = makeMarkerColorIndex(makeColorInfo(dataFormatDoc.getDataFormatRec().getSeriesIndex() + 1, highestIdxOfAllSeriesOnAllGraphs + 1));
                        markerFormat.setForeColorIndex(index);
                        // Reads the color back from the palette at the chosen index, so color and
                        // index agree.
                        markerFormat.setForeColor(book.getPalette().getRGB(index));
                    } else {
                        // -16777216 is 0xFF000000 as a signed int.
                        markerFormat.setForeColor(-16777216);
                        markerFormat.setForeColorIndex((short)0);
                    }
                }
                if ( markerFormat.getBackColor() == -1 && markerFormat.getBackColorIndex() == -1) {
                    if (theme != null) {
                        byte index = makeMarkerColorIndex(makeColorInfo(dataFormatDoc.getDataFormatRec().getSeriesIndex() + 1, highestIdxOfAllSeriesOnAllGraphs + 1));
                        markerFormat.setBackColorIndex(index);
                        markerFormat.setBackColor(book.getPalette().getRGB(index));
                    } else {
                        markerFormat.setBackColor(-16777216);
                        markerFormat.setBackColorIndex((short)0);
                    }
                }

                // Marker type
                if (markerFormat.getMarkerType() == -1) {
                    // Cycles nine marker types by series index, so series 9 repeats series 0. A
                    // negative series index gives a negative remainder, falls to default and
                    // leaves the type at -1.
                    switch (dataFormatDoc.getDataFormatRec().getSeriesIndex() % 9) {
                        case 0:
                            markerFormat.setMarkerType((short) 2);
                            break;
                        case 1:
                            markerFormat.setMarkerType((short) 1);
                            break;
                        case 2:
                            markerFormat.setMarkerType((short) 3);
                            break;
                        case 3:
                            markerFormat.setMarkerType((short) 4);
                            break;
                        case 4:
                            markerFormat.setMarkerType((short) 5);
                            break;
                        case 5:
                            markerFormat.setMarkerType((short) 8);
                            break;
                        case 6:
                            markerFormat.setMarkerType((short) 9);
                            break;
                        case 7:
                            markerFormat.setMarkerType((short) 6);
                            break;
                        case 8:
                            markerFormat.setMarkerType((short) 7);
                            break;
                        default:
                            break;
                    }

                    // Types 9, 5 and 4 have their back color hidden.
                    if (markerFormat.getMarkerType() == 9 || markerFormat.getMarkerType() == 5 || markerFormat.getMarkerType() == 4) {
                        markerFormat.setNotShowBackColor(true);
                    }
                }

                // Marker size
                if (markerFormat.getMarkerSize() == -1) {
                    // Marker size by style: up to 8 gives 140, 25 to 32 gives 260, and all others
                    // give 180.
                    if (styleValue <= 8) {
                        markerFormat.setMarkerSize(140);
                    } else if (25 <= styleValue && styleValue <= 32) {
                        markerFormat.setMarkerSize(260);
                    } else {
                        markerFormat.setMarkerSize(180);
                    }
                }
            }

            // Runs for every series, whichever marker branch was taken.
            applyDefaultEffectStyle(dataFormatDoc);
        }
        // Reset once every series is styled, so a later pass does not reuse this count.
        highestIdxOfAllSeriesOnAllGraphs = 0;
    }

    /**
     * Returns the palette index of the marker color built from the given color info.
     *
     * @param colorInfo color and operations
     * @return palette index
     */
    private byte makeMarkerColorIndex(ColorInfo colorInfo) {
        // Requires theme to be non-null, and the callers check this first. The color's own
        // operations come first, then those of line style 1.
        DrawingMLMSOColor drawingMLMSOColor = makeDrawingMLMSOColor(colorInfo.getColor(), colorInfo.getColorOperation(), theme.getLineStyle(1).getDrawingMLMSOColor());
        return book.getPalette().getIndex(drawingMLMSOColor.toRGBColor(null));
    }
    
    /**
     * Apply default style value to effect of series
     *
     * @param dataFormatDoc dataFormatDoc
     */
    private void applyDefaultEffectStyle(DataFormatDoc dataFormatDoc) {
        // && binds tighter than ||, so this covers styles 9 to 32 and 41 and above. Styles 1 to 8
        // and 33 to 40 get no shadow.
        if (9 <= styleValue && styleValue <= 32 || 41 <= styleValue ) {
            if (dataFormatDoc.getDataSeriesOption() == null) {
                dataFormatDoc.setDataSeriesOption(new SerFmtRec());
            }
            dataFormatDoc.getDataSeriesOption().setShadowExist(true);
        }
    }
    
    /**
     * @param color base color
     * @param colorOperation operations set on the color, may be null
     * @param defaultcolor color whose operations are added, may be null
     * @return the combined color
     */
    private DrawingMLMSOColor makeDrawingMLMSOColor(Color color, GroupColorOperation colorOperation, DrawingMLMSOColor defaultcolor) {
        DrawingMLMSOColor ret = new DrawingMLMSOColor(color);
        if (colorOperation != null) {
            ret.setColorOperation(colorOperation);
        }
        
        // The default color's operations are appended after the given ones, so the given
        // operations are applied first.
        if (defaultcolor != null) {
            ret.addColorOperation(defaultcolor.getColorOperation());
        }
        
        return ret;
    }
    
    /**
     * @param position position of the series
     * @param numberOfData number of series
     * @return color info for the current style value
     */
    private ColorInfo makeColorInfo(int position, int numberOfData) {
        Color color = null;
        GroupColorOperation colorOperation = new GroupColorOperation();
        // Styles 1 to 48 repeat in rows of eight. Any other value matches no case and leaves color
        // null.
        switch (styleValue) {
            case 1:
            case 9:
            case 17:
            case 25:
            case 33:
                color = makePatternColor(1, colorOperation, position, numberOfData);
                break;

            case 2:
            case 10:
            case 18:
            case 26:
            case 34:
            case 42:
                color = makePatternColor(2, colorOperation, position, numberOfData);
                break;

            case 41:
                color = makePatternColor(4, colorOperation, position, numberOfData);
                break;

            case 3:
            case 11:
            case 19:
            case 27:
            case 35:
            case 43:
                color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent1);
                break;

            case 4:
            case 12:
            case 20:
            case 28:
            case 36:
            case 44:
                color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent2);
                break;

            case 5:
            case 13:
            case 21:
            case 29:
            case 37:
            case 45:
                color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent3);
                break;

            case 6: case 14: case 22: case 30: case 38: case 46:
                color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent4);
                break;

            case 7: case 15: case 23: case 31: case 39: case 47:
                color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent5);
                break;

            case 8: case 16: case 24: case 32: case 40: case 48:
                color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent6);
                break;

            default:
                break;
        }
        
        // single-accent styles get a fade effect instead.
        {
            if (    (3 <= styleValue && styleValue <= 8) ||
                    (11 <= styleValue && styleValue <= 16) ||
                    (19 <= styleValue && styleValue <= 24) ||
                    (27 <= styleValue && styleValue <= 32) ||
                    (35 <= styleValue && styleValue <= 40) ||
                    (43 <= styleValue && styleValue <= 48) ) {
                // For single-accent styles this replaces the operation group built above. It
                // passes position and numberOfData straight in as repeat and division. Position 1
                // of 3 gives -70+140*(1/4)=-35, a shade of 0.65. The result may be null.
                colorOperation = makeFadePattern(position, numberOfData);
            }
        }
        
        return new ColorInfo(color, colorOperation);
    }
    
    /**
     * @param patternId pattern kind
     * @param colorOperation receives the operations of the pattern
     * @param position position of the series
     * @param numberOfData number of series
     * @return the base color of the pattern
     */
    private Color makePatternColor(int patternId, GroupColorOperation colorOperation, int position, int numberOfData) {
        Color color = null;
        // Patterns 1 and 4 tint the dark-1 color by position. Other patterns take one accent per
        // position. Pattern 4 uses lighter tints than pattern 1 at positions 1 and 4.
        if (patternId == 1 || patternId == 4) {
            color = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
        } else if (patternId == 3) {
            colorOperation.add(ColorOperationGenerator.createShade(0.5f));
        }
        
        // Position is one-based from the callers, so the first series lands in case 1 and the
        // sixth in case 0.
        switch (position % 6) {
            case 0:
                if ((patternId == 1) || (patternId == 4)) {
                    colorOperation.add(ColorOperationGenerator.createTint(0.3f));
                } else {
                    color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent6);
                }
                break;
                
            case 1:
                if (patternId == 1) {
                    colorOperation.add(ColorOperationGenerator.createTint(0.885f));
                } else if (patternId == 4) {
                    colorOperation.add(ColorOperationGenerator.createTint(0.05f));
                } else {
                    color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent1);
                }
                break;
                
            case 2:
                if (patternId == 1 || patternId == 4) {
                    colorOperation.add(ColorOperationGenerator.createTint(0.55f));
                } else {
                    color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent2);
                }
                break;
                
            case 3:
                if (patternId == 1 || patternId == 4) {
                    colorOperation.add(ColorOperationGenerator.createTint(0.78f));
                } else {
                    color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent3);
                }
                break;
                
            case 4:
                if (patternId == 1) {
                    colorOperation.add(ColorOperationGenerator.createTint(0.925f));
                } else if (patternId == 4) {
                    colorOperation.add(ColorOperationGenerator.createTint(0.15f));
                } else {
                    color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent4);
                }
                break;
                
            case 5:
                if (patternId == 1 || patternId == 4) {
                    colorOperation.add(ColorOperationGenerator.createTint(0.7f));
                } else {
                    color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent5);
                }
                break;
                
            default:
                break;
        }
        
        int repeat = 1;
        // Repeat is the smallest value of at least 1 with repeat*6 >= position. Positions 1 to 6
        // give 1 and positions 7 to 12 give 2, so each block of six series moves one fade step.
        while ((repeat * 6) < position) {
            ++repeat;
        }
        int division = 1;
        // Division is the smallest value of at least 1 with division*6 > numberOfData. One to 5
        // series give 1, and 6 to 11 series give 2.
        while ((division * 6) <= numberOfData) {
            ++division;
        }
        
        GroupColorOperation fadeOperation = makeFadePattern(repeat, division);
        if (fadeOperation != null) {
            // The fade is added after the position tint, so it acts on the tinted color.
            colorOperation.add(fadeOperation);
        }
        
        return color;
    }
    
    /**
     * @param repeat
     * @param division
     * @return a shade or tint operation, or null when no fade applies
     */
    private GroupColorOperation makeFadePattern(int repeat, int division) {
        GroupColorOperation pattern = null;
        // Fade on a -70 to 70 scale. Repeat 1 with division 1 gives -70+140*(1/2)=0, so there is
        // no fade. Repeat 1 with division 2 gives about -23.3, a shade of 0.767. Repeat 2 with
        // division 2 gives about 23.3, a tint of 0.767. The float literal keeps the ratio from
        // being truncated to an integer.
        float fadeValue = -70 + ((140.f * (repeat / (division + 1.f))));
        if (fadeValue < 0) {
            pattern = ColorOperationGenerator.createShade((100.f - Math.abs(fadeValue)) / 100.f);
        } else if (fadeValue > 0) {
            pattern = ColorOperationGenerator.createTint((100.f - fadeValue) / 100.f);
        } else {
            // Exactly zero yields null, so callers must accept a null operation.
            pattern = null;
        }
        
        return pattern;
    }

    /**
     * If some random-type is selected, These are applied to font-color.
     *
     * @param chartFormatDoc chartFormatDoc
     */
    private void applyDefaultStyleFontColorToChartFormatDoc(ChartFormatDoc chartFormatDoc) {
        // Only styles 41 to 48 restyle fonts, and the callee checks the same range.
        if (41 <= styleValue && styleValue <= 48) {
            if (chartFormatDoc.getLabelDefaultText() != null && chartFormatDoc.getLabelDefaultText().getTextDoc() != null) {
                applyDefaultStyleFontColorToTextDoc(chartFormatDoc.getLabelDefaultText().getTextDoc());
            }
            if (chartFormatDoc.getValueDefaultText() != null && chartFormatDoc.getValueDefaultText().getTextDoc() != null) {
                applyDefaultStyleFontColorToTextDoc(chartFormatDoc.getValueDefaultText().getTextDoc());
            }
        }
    }
    
    /**
     * If some random-type is selected, These are applied to font color.
     *
     * @param textDoc textDoc
     */
    private void applyDefaultStyleFontColorToTextDoc(TextDoc textDoc) {
        if (41 <= styleValue && styleValue <= 48) {
            CellFont cellFont = null;
            FontxRec fontxRec = textDoc.getFontxRec();
            if (fontxRec == null) {
                // The font is cloned so the shared entry in the font manager is left unchanged.
                // The changed copy is added as a new entry.
                cellFont = (CellFont) ((CellFont) book.getCellFontMgr().get(TextDoc.getFontIndex(textDoc))).clone();
            } else {
                cellFont = (CellFont) ((CellFont) book.getCellFontMgr().get(fontxRec.getFontIndex())).clone();
            }
            cellFont.setFontColor((byte)39);
            
            // The new entry's index replaces the old one in the text's font record. A record is
            // created when the text had none.
            short fontIndex = (short) book.getCellFontMgr().add(cellFont);
            if (fontxRec == null) {
                textDoc.setFontxRec(new FontxRec(fontIndex));
            } else {
                textDoc.getFontxRec().setFontIndex(fontIndex);
            }
            
            // Auto color is turned off so that color index 39, which is also set on the font,
            // takes effect.
            textDoc.getTextOption().setTextAutoColor(false);
            textDoc.getTextOption().setTextColorIndex((short) 39);
        }
     }
    
    /**
     * return default marker format records
     * 
     * For chart type 2 when not 3D, and for chart types 5 and 9, the record has
     * its numeric properties set to -1 and its flags set to false; otherwise
     * the default MarkerFormatRec is returned.
     * 
     * @return MarkerFormatRec
     */
    private MarkerFormatRec getDefaultMarkerFormatRec() {
        MarkerFormatRec markerFormatRec = null;
        // The -1 fields mark properties as unset. applyDefaultStyleToDataPoints_Lines_Markers then
        // fills those from the style value.
        if ((axisInformation.currentChartType == 2 && !axisInformation.is3d)
                || axisInformation.currentChartType == 5
                || axisInformation.currentChartType == 9) {
            markerFormatRec = new MarkerFormatRec(-1, -1, (short)-1, (short)-1, (short)-1, -1, false, false, false);
        } else {
            markerFormatRec = new MarkerFormatRec();
        }
        return markerFormatRec;
    }

    /**
     * @return true if this importer is a DrawingMLChartImporter2
     */
    private boolean isAnotherModuleSupported() {
        return (this instanceof DrawingMLChartImporter2);
    }

    private boolean haveNoXLSX() {
        return !book.isXlsx();
    }

    @Override
    public boolean doImport() {
        // The chart formula is added only when this importer's own import succeeds. Children are
        // imported regardless, and any failing child makes the result false.
        boolean result = super.doImport();
        if (result) {
            sheet.addChartFormula(chartDoc);
        }
        for (int i = 0; i < childImporters.size(); i++) {
            result &= childImporters.get(i).doImport();
            if (childImporters.get(i) instanceof DrawingMLChartDrawingImporter) {
                // Runs after each drawing child's import, so it sees the shapes that import
                // produced.
                XlsxReadUtil.convertShapesSchemeColorToRGB(((DrawingMLChartDrawingImporter) childImporters.get(i))
                        .getDrawingContainer().getShapeList());
            }
        }
        return result;
    }

    public void setTheme(IDrawingMLThemeCore theme) {
        this.theme = theme;
    }

    public void setChartWidth(int chartWidth) {
        this.chartWidth = chartWidth;
    }

    public void setChartHeight(int chartHeight) {
        this.chartHeight = chartHeight;
    }
     
    private class TagYModeAction extends TagAction {
        @Override
        public void start(String namespaceURI, Attributes atts) throws SAXException {
            String value = atts.getValue("val");
            if (value == null || value.length() == 0) {
                return;
            }
            
            // Any value other than edge or factor leaves isYEdge as it was.
            if (value.equals("edge")) { // set absolute value
                axisInformation.isYEdge = true;
            } else if (value.equals("factor")) { // set relative value
                axisInformation.isYEdge = false;
            }
        }
    }
    
    private class TagYAction extends TagAction {
        @Override
        public void start(String namespaceURI, Attributes atts) throws SAXException {
           double d = 0.0;
           try {
               d = Double.parseDouble(atts.getValue("val"));
           } catch (NumberFormatException e) {
               // A value that does not parse is logged and leaves y unchanged.
               TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
               return;
           }
           
           axisInformation.y = d;
        }
    }
    
    private class TagXModeAction extends TagAction {
        @Override
        public void start(String namespaceURI, Attributes atts) throws SAXException {
            String value = atts.getValue("val");
            if (value == null || value.length() == 0) {
                return;
            }
            
            // Any value other than edge or factor leaves isXEdge as it was.
            if (value.equals("edge")) { // set absolute value
                axisInformation.isXEdge = true;
            } else if (value.equals("factor")) { // set relative value
                axisInformation.isXEdge = false;
            }
        }
    }
    
    
    private class TagWModeAction extends TagAction {
        @Override
        public void start(String namespaceURI, Attributes atts) throws SAXException {
            String value = atts.getValue("val");
            if (value == null || value.length() == 0) {
                return;
            }
            
            // Any value other than edge or factor leaves isWEdge as it was.
            if (value.equals("edge")) { // set absolute value
                axisInformation.isWEdge = true;
            } else if (value.equals("factor")) { // set relative value
                axisInformation.isWEdge =false;
            }
        }
    }
    
    private class TagWAction extends TagAction {
        @Override
        public void start(String namespaceURI, Attributes atts) throws SAXException {
           double d = 0.0;
           try {
               d = Double.parseDouble(atts.getValue("val"));
           } catch (NumberFormatException e) {
               // A value that does not parse is logged and leaves w unchanged.
               TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
               return;
           }
           
           axisInformation.w = d;
        }
    }
    
    private class TagWireframeAction extends TagAction {
        @Override
        public void start(String namespaceURI, Attributes atts) throws SAXException {
            boolean value = convertXMLSchemaBooleanToBoolean(atts.getValue("val"));
            
            //Wireframe is opposite concept of surfaceRec.fSurface
            value = !value;
            
            ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
            // Applies to the last chart format of the current group. Its type record must be a
            // SurfaceRec, or the cast fails.
            ChartFormatDoc chartFormatDoc = chartGroupDoc.getChartFormatItemAt(chartGroupDoc.getChartFormatList().size() - 1);
            ((SurfaceRec)chartFormatDoc.getChartTypeRec()).setSurfaceFilled(value);
        }
    }
    
    
    private class TagView3DAction extends TagAction {
        @Override
        public void start(String namespaceURI, Attributes atts) throws SAXException {
            // Set before the axes are built, so later calls to getDefaultMarkerFormatRec treat the
            // chart as 3D.
            axisInformation.is3d = true;
            
            //Add CategoryAxis and ValueAxis
            {
                // Always targets chart group 0 and replaces its category and value axes.
                AxisDoc categoryAxis = new AxisDoc(chartDoc, (short) 0, null);
                chartDoc.getChartGroupAt(0).setCategoryAxis(categoryAxis);

                AxisDoc valueAxis = new AxisDoc(chartDoc, (short) 1, null);
                chartDoc.getChartGroupAt(0).setValueAxis(valueAxis);

                categoryAxis.set3DAreaFormat(new AreaFormatRec());
                categoryAxis.set3DLine(new AxisLineDoc((short) 3));
                categoryAxis.get3DAreaFormat().setAutomaticFormat(false);
                categoryAxis.get3DAreaFormat().setPattern((short) 0);
                categoryAxis.setTickOption(new TickRec((byte) 2, (byte) 0, (byte) 3));

                valueAxis.set3DAreaFormat(new AreaFormatRec());
                valueAxis.set3DLine(new AxisLineDoc((short) 3));
                valueAxis.get3DAreaFormat().setAutomaticFormat(false);
                valueAxis.get3DAreaFormat().setPattern((short) 0);
                valueAxis.setTickOption(new TickRec((byte) 2, (byte) 0, (byte) 3));

                applyDefaultStyleToFloorAndWalls(categoryAxis);
                applyDefaultStyleToFloorAndWalls(valueAxis);
            }
        }
    }
    
    
    private class TagValAxAction extends TagAction {
        @Override
        public void start(String namespaceURI, Attributes atts) throws SAXException {
            // Each value axis element raises the axis count by one.
            chartDoc.getAxesUsed().setAxesNumber((short) (chartDoc.getAxesUsed().getAxesNumber() + 1));
        }
    }
    


    /**
     * The point maps are keyed by point index, so a repeated index replaces the earlier value.
     */

    private class TagVAction extends TagAction {
        StringBuilder valueText = new StringBuilder();

        @Override
        public void start(String uri, Attributes attrs)
            throws SAXException {

            // The same builder serves every v element, so it is emptied at each start. Otherwise
            // values would run together.
            if(valueText.length() > 0) {

                valueText.delete(0, valueText.length());
            }
        }
        @Override
        public void characters(String str)
            throws SAXException {
              
            // SAX may deliver one text node in several chunks, so the text is appended.
            valueText.append(str);
        }
        @Override
        public void end(String uri)
            throws SAXException {

            // The trace ends with the current element, so for a cached series name
            // trace[size-6..size-1] reads ser, tx, strRef, strCache, pt, v. The size checks keep
            // those lookups in range.
            if((getParent().equals("tx") && getAncestor().equals("ser")) ||
               (trace.size() > 6 && trace.get(trace.size() - 6).equals("ser") &&
                trace.get(trace.size() - 5).equals("tx") && getAncestor().equals("strCache") && getParent().equals("pt"))) {

                // The length is stored as a byte, so text is cut to 127 characters. A
                // 200-character name keeps its first 127, and 128 would not fit in a signed byte.
                String str = valueText.length() > 127 ? valueText.substring(0, 127) : valueText.toString();

                SeriesTextRec rec = new SeriesTextRec();
                rec.setText(str);
                rec.setTextID((short) 0);
                rec.setTextLength((byte) str.length());
                // The name goes to the last series added, so the enclosing ser must already have
                // created its series.
                chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).setLegendText(rec);
            } else if(getParent().equals("pt") && (getAncestor().equals("lvl") == false)) {

                if(trace.size() > 5 && trace.get(trace.size() - 5).equals("tx") && getAncestor().equals("strCache")) {

                    // For a title, trace[size-7..size-5] must read chart, title, tx.
                    if(trace.size() > 7 && trace.get(trace.size() - 7).equals("chart") && trace.get(trace.size() - 6).equals("title")) {

                        String str = valueText.length() > 127 ? valueText.substring(0, 127) : valueText.toString();
                        // The title TextDoc is set up by TagTitleAction. An existing text record
                        // is updated in place.
                        if(chartDoc.getChartTitle().getTextRec() == null) {

                            chartDoc.getChartTitle().setText(new SeriesTextRec(str));
                        } else {

                            chartDoc.getChartTitle().getTextRec().setText(str);
                        }
                    }
                } else if((trace.size() > 5 && ((trace.get(trace.size() - 5).equals("cat") || (trace.get(trace.size() - 5).equals("xVal"))) && getAncestor().equals("strCache")))
                           || getAncestor().equals("strLit")) {

                    chartDataCategory.put(pointIndex, new ChartDataCell(valueText.toString()));
                } else if(getAncestor().equals("numCache") || getAncestor().equals("numLit")) {

                    double dvalue = 0;
                    try {

                        dvalue = Double.parseDouble(valueText.toString());
                    } catch (NumberFormatException e) {

                        TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                        // A value that does not parse drops the point entirely. It is not stored
                        // as zero.
                        return;
                    }

                    ChartDataCell cell = new ChartDataCell(dvalue, axisInformation.formatIndex);
                    if((trace.get(trace.size() - 5).equals("cat")) || (trace.get(trace.size() - 5).equals("xVal"))) {
                    	
                        // In this mode a numeric category keeps its raw text instead of the parsed
                        // number.
                        if(isAnotherModuleSupported() && haveNoXLSX())
                        {
                        	chartDataCategory.put(pointIndex, new ChartDataCell(valueText.toString()));
                        }else{
                            chartDataCategory.put(pointIndex, cell);	
                        }
                    } else if(trace.get(trace.size() - 5).equals("val") || trace.get(trace.size() - 5).equals("yVal")) {

                        chartDataValue.put(pointIndex, cell);
                    } else if(getAncestor().equals("numLit")) {

                    	if(trace.get(trace.size() - 4).equals("bubbleSize")) {
                            chartDataBubble.put(pointIndex, cell);
                        } else if(trace.get(trace.size() - 4).equals("yVal") || trace.get(trace.size() - 4).equals("val")) {
                            chartDataValue.put(pointIndex, cell);
                        } else if(trace.get(trace.size() - 4).equals("xVal") || trace.get(trace.size() - 4).equals("cat")) {
                            
                            if(isAnotherModuleSupported() && haveNoXLSX())
                            {
                            	chartDataCategory.put(pointIndex, new ChartDataCell(valueText.toString()));
                            }else{
                            	chartDataCategory.put(pointIndex, cell);
                            }
                        }
                    }
                }
            }
        }
    }

    private class TagTickMarkSkipAction extends TagAction {
        @Override
        public void start(String uri, Attributes attrs)
                throws SAXException {

            short v = 1;
            try {

                // A missing val gives parseShort a null and throws NumberFormatException. In that
                // case the axis is left unchanged.
                v = Short.parseShort(attrs.getValue("val"));
            } catch (NumberFormatException e) {

                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }

            AxisDoc doc = null;
            // Only catAx and serAx carry a tick frequency here. Other parents are ignored.
            if(getParent().equals("catAx")) {
                doc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxis();
            } else if(getParent().equals("serAx")) {

                doc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis();
            } else {

                return;
            }

            doc.getCatSerRange().setTickFrequency(v);
        }
    }

    /**
     * Resolves the r:id relationship to a chart drawing importer and queues it in childImporters;
     * it is not run here. A part that cannot be found is logged and skipped.
     */
    private class TagUserShapesAction extends TagAction {
        @Override
        public void start(String uri, Attributes attrs)
            throws SAXException {

            try {

                String id = attrs.getValue("r:id");
                if(id != null) {

                    DrawingMLChartDrawingImporter importer = (DrawingMLChartDrawingImporter) getPartImporter(null, id, sheet);
                    importer.setChartDoc(chartDoc);
                    // The host container is created at most once, and it must exist before the
                    // chart doc takes it. Repeated userShapes then share one container.
                    if(hostControlShape.getHostDrawingContainer() == null) {

                        MSODrawingContainer hostDrawingContainer = new MSODrawingContainer(sheet.getDrawingGroupContainer(), 1);
                        hostControlShape.setHostDrawingContainer(hostDrawingContainer);
                    }
                    if(((CVCalcChartDoc) chartDoc).getDrawingContainer() == null) {
                        ((CVCalcChartDoc) chartDoc).setDrawingContainer(hostControlShape.getHostDrawingContainer());
                    }

                    importer.setHostControlShape(hostControlShape);
                    importer.setTheme(theme);
                    importer.setChartHeight(chartHeight);
                    importer.setChartWidth(chartWidth);
                    childImporters.add(importer);
                }
            } catch (PartNotFoundException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
    }

    /**
     * Reuses an existing title, but always replaces its frame, position and link. The link code
     * differs for each owner.
     */
    private class TagTitleAction extends TagAction {
         @Override
         public void start(String uri, Attributes attrs)
             throws SAXException {

             TextDoc tf = null;
             if(getParent().equals("chart")) {
                 tf = chartDoc.getChartTitle();
                 if(tf == null) {
                     tf = new TextDoc(chartDoc);
                     applyDefaultStyleFontColorToTextDoc(tf);
                     chartDoc.setChartTitle(tf);
                 }
                 tf.setTextFrame(new FrameDoc(chartDoc));
                 tf.setPosition(new PosRec((short) 2, (short) 2));
                 tf.setAttachedInfo(new ObjectLinkRec((short) 1, (short) 0, (short) 0));
             } else if(getParent().equals("catAx") || getParent().equals("dataAx")) {
                 tf = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxisTitle();
                 if(tf == null) {
                     tf = new TextDoc(chartDoc);
                     applyDefaultStyleFontColorToTextDoc(tf);
                     chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setCategoryAxisTitle(tf);
                 }
                 tf.setTextFrame(new FrameDoc(chartDoc));
                 tf.setPosition(new PosRec((short) 2, (short) 2));
                 tf.setAttachedInfo(new ObjectLinkRec((short) 3, (short) 0, (short) 0));
             } else if(getParent().equals("valAx")) {
                 tf = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxisTitle();
                 if(tf == null) {
                     tf = new TextDoc(chartDoc);
                     applyDefaultStyleFontColorToTextDoc(tf);
                     chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setValueAxisTitle(tf);
                 }
                 tf.setTextFrame(new FrameDoc(chartDoc));
                 tf.setPosition(new PosRec((short) 2, (short) 2));
                 tf.setAttachedInfo(new ObjectLinkRec((short) 2, (short) 0, (short) 0));
             } else if(getParent().equals("serAx")) {
                 tf = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxisTitle();
                 if(tf == null) {
                     tf = new TextDoc(chartDoc);
                     applyDefaultStyleFontColorToTextDoc(tf);
                     chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setSeriesAxisTitle(tf);
                 }
                 tf.setTextFrame(new FrameDoc(chartDoc));
                 tf.setPosition(new PosRec((short) 2, (short) 2));
                 tf.setAttachedInfo(new ObjectLinkRec((short) 7, (short) 0, (short) 0));
             } else {
                 // For any other parent nothing is created, so the frame defaults below are never
                 // applied.
                 return;
             }

             applyDefaultStyleNoLineNoFillNoEffectToFrame(tf.getTextFrame());
         }
    }

    /**
     * A temporary DefaultShape gathers the text properties until end, where processText consumes
     * them and the shape is dropped. Pivot charts skip this step.
     */
    private class TagTxPrAction extends TagAction {
        @Override
        public void start(String uri, Attributes attrs)
            throws SAXException {

            if(axisInformation.isPivot == false)
            {
                shape = new DefaultShape();
            }
        }
        @Override
        public void end(String uri)
            throws SAXException {

            if(axisInformation.isPivot == false)
            {
                processText();
                shape = null;
            }
        }
    }

    private class TagTxAction extends TagAction {
        @Override
        public void start(String uri, Attributes attrs)
            throws SAXException {

            // A tx under ser is the series name, not formatted text, so it gets no shape.
            if((axisInformation.isPivot == false) && getParent().equals("ser") == false) {

                shape = new DefaultShape();
            }
        }

        @Override
        public void end(String uri)
            throws SAXException {

            if((axisInformation.isPivot == false) && getParent().equals("ser") == false) {

                processText();
                shape = null;
            }
        }
    }

    private class TagUpDownBarsAction extends TagAction {

        @Override
        public void start(String uri, Attributes attrs)
            throws SAXException {

        }

        @Override
        public void end(String uri)
            throws SAXException {
            

            // At end, both bars get the final gap. A gap of 0 is not re-applied and leaves
            // whatever the bars already have.
            if(axisInformation.upDownBarGap != 0)
            {
            	if(chartDoc.getChartFormatDoc(axisInformation.chartOrder).getUpDropBar() != null){
            		chartDoc.getChartFormatDoc(axisInformation.chartOrder).getUpDropBar().getDropBarOption().setGapWidth(axisInformation.upDownBarGap);
            	}
            	if(chartDoc.getChartFormatDoc(axisInformation.chartOrder).getDownDropBar() != null){
            		chartDoc.getChartFormatDoc(axisInformation.chartOrder).getDownDropBar().getDropBarOption().setGapWidth(axisInformation.upDownBarGap);
            	}
            }
        }
    }

    private class TagUpBarsAction extends TagAction {
        @Override
        public void start(String uri, Attributes attrs) throws SAXException {

        	// The bar goes on the last format item of the current group. Its gap is whatever
        	// upDownBarGap holds at this point.
        	ChartGroupDoc chartGroup = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
            DropBarDoc upDropbar = new DropBarDoc(chartDoc);
            applyDefaultStyleToUpDownBars(upDropbar, true);
            upDropbar.getDropBarOption().setGapWidth(axisInformation.upDownBarGap);
            chartGroup.getChartFormatItemAt(chartGroup.getChartFormatList().size() - 1).setUpDropBar(upDropbar);
        }
    }

    private class TagValAction extends TagAction {
        @Override
        public void start(String uri, Attributes attrs) throws SAXException {

            if(getParent().equals("errBars")) {

                double dvalue = 0;
                try {

                    dvalue = Double.parseDouble(attrs.getValue("val"));
                } catch (NumberFormatException e) {

                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                    return;
                }

                ArrayList<SeriesDoc> errorBarList = chartDoc.getErrorBarListAt(axisInformation.currentIdx);
                // An unexpected count is only logged. The value is still applied to every error
                // bar in the list.
                if(errorBarList.size() != 1 && errorBarList.size() != 2) {

                    TFLog.trace(TFLog.Category.CALC, "errorbar count mismatch.");
                }

                for(int i = 0; i < errorBarList.size(); ++i) {

                    errorBarList.get(i).getErrorBarFormat().setValueNumber(dvalue);
                }
            }
        }
    }


    private class TagTrendlineTypeAction extends TagAction {
    	@Override
        public void start (String uri, Attributes attrs) throws SAXException {
            
            String trendline = attrs.getValue("val");
            
            // This acts on the most recently created trendline, so a trendline must already have
            // started.
            SeriesDoc trendlineDoc = chartDoc.getTrendLineDoc(chartDoc.getTrendLineList().size() - 1);
            
            SerAuxTrendRec trendLineRec = trendlineDoc.getTrendlineFormat();
            
            // A missing or empty type is treated as linear. An unknown type leaves the regression
            // type as created.
            if(trendline == null || trendline.length() == 0 ||  trendline.equals("linear")) {
                ChartModelUtils.setRegressionType(trendLineRec, (byte) 0);
            }
            else if(trendline.equals("log"))
            {
            	ChartModelUtils.setRegressionType(trendLineRec, (byte) 1);  
            }
            else if(trendline.equals("poly"))
            {
 
            	ChartModelUtils.setRegressionType(trendLineRec, (byte) 2);
            }
            else if(trendline.equals("power"))
            {
            	ChartModelUtils.setRegressionType(trendLineRec, (byte) 3);
            }
            else if(trendline.equals("exp"))
            {
            	ChartModelUtils.setRegressionType(trendLineRec, (byte) 4);
            }
            else if(trendline.equals("movingAvg"))
            {
            	ChartModelUtils.setRegressionType(trendLineRec, (byte) 5);
            }
        }
    }
    
    private class TagTrendlineAction extends TagAction {
        @Override
        public void start(String uri, Attributes attrs)
            throws SAXException {

        	// The trendline is added as a data series itself. After this, getDataSeriesCount() - 1
        	// points at the trendline, not at the series that owns it.
        	SeriesDoc trendline = ChartModelUtils.createTrendLineDoc(chartDoc, chartDoc.getDataSeriesCount() - 1, (byte) 0);
        	trendline.getSeriesRec().setValueType((short) 1);
        	trendline.getSeriesCategoryAIRec().setReferenceType((byte) 1);
        	trendline.getSeriesFormat().setDataLineFormat(new LineFormatRec());
        	applyDefaultStyleToOtherLines(trendline.getSeriesFormat().getDataLineFormat());
        	chartDoc.addDataSeries(trendline);
        }
    }

    
    
	private class TagStrCacheAction extends TagAction {
		public void start(String tagName, Attributes attributes) throws SAXException {
		    if (isAnotherModuleSupported()) {
		        AIRec aiRec = null;
		        if (getAncestor().equals("tx")) {
		            // The element four places back in trace must be ser, so a tx string cache
		            // outside a series (for example under a chart or axis title) leaves aiRec null
		            // and changes nothing.
		            if (trace.size() > 4 && (trace.get(trace.size()-4)).equals("ser")) {
		                // A series must already have been added; the cache always applies to the
		                // most recently added one.
		                aiRec = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount()-1).getSeriesTitleAIRec();
		            }
		        } else if (getAncestor().equals("cat") || getAncestor().equals("xVal")) {
		            aiRec = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount()-1).getSeriesCategoryAIRec();
		        }

		        if (aiRec != null) {
		            // Only an xVal cache under chart type 11 or 5 keeps its reference and formula;
		            // every other cache becomes direct formula-bar text with the formula cleared.
		            if (( axisInformation.currentChartType != 11   
		              && axisInformation.currentChartType != 5)
		              || !getAncestor().equals("xVal")) {
		                aiRec.setReferenceType(AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR);
		                aiRec.setFormula(null);
		            }
		        }
		    }
		}
    }
    
	private class TagStrLitAction extends TagAction {
		public void start(String tagName, Attributes attributes) throws SAXException {
		    // A literal always goes to the category reference of the last series, whatever element
		    // encloses it, and unlike the cache case the formula is left as it is.
		    AIRec aiRec = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount()-1).getSeriesCategoryAIRec();
		    aiRec.setReferenceType(AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR);
		}
    }

    private class TagSpPrAction extends TagAction {
        public void start(String tagName, Attributes attributes) throws SAXException {
            // Shape properties of a pivot chart are ignored.
            if (!axisInformation.isPivot) {
                // create IShape instance.
                shape = new AutoShape();
                shape.setFillFormat(new FillFormat());
            }
        }
        
        public void end(String tagName) throws SAXException {
             if (!axisInformation.isPivot) {
                // Marker properties are handled whole by processMarkerFormat, and none of the
                // flags below are cleared on this path.
                if (getParent().equals("marker")) {
                    processMarkerFormat(); 
                    shape = null;
                    
                } else {
                    // convert spPr to LineFormatRec and FillFormatRec. 
                    if (hasLineFormatInformation) {
                        // Each flag is cleared right after it is processed, and its context
                        // dropped, so the next spPr starts with no leftover fill or line state.
                        // The order is line, solid, gradient or pattern, blip, shadow, then
                        // no-fill last.
                        processLineFormatInformation();
                        hasLineFormatInformation = false;
                    }
                    if (hasSolidFillFormatInformation) {
                        processSolidFillFormatInformation();
                        hasSolidFillFormatInformation = false;
                        solidFillColorContext = null;
                    }
                    if (hasGradPatternFormatInformation) {
                        processGradPatternFormatInformation();
                        hasGradPatternFormatInformation = false;
                        gradPatternFillFormatContext = null;
                    }
                    if (hasBlipFillFormatInformation) {
                        processBlipFormatInformation();
                        hasBlipFillFormatInformation = false;
                    }
                    if (hasShadowFormatInformation) {
                        processShadowFormatInformation();
                        hasShadowFormatInformation = false;
                    }
                    if (hasNoFillInformation) {
                        processNoFillInformation();
                        hasNoFillInformation = false;
                    }
                    // The shape is dropped so tags outside any spPr cannot write into it.
                    shape = null;
                }
             }
        }

        /**
         * Finds the LineFormatRec that the current spPr describes, using the parent element name
         * (and the ancestor for titles and gridlines). Missing format containers are created along
         * the way so the values have somewhere to land. An unrecognised parent or ancestor clears
         * hasLineFormatInformation and returns without applying anything.
         */
        private void processLineFormatInformation() {

            LineFormatRec lineFormatRec = null;

            // The series that owns this spPr must already have been appended, because the last
            // series in chartDoc is taken to be the current one.
            if (getParent().equals("ser")) {
                SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(chartDoc
                        .getDataSeriesCount() - 1);
                if (seriesDoc.getSeriesFormat() == null) {
                    seriesDoc.setSeriesFormat(new DataFormatDoc(chartDoc));
                }
                if (seriesDoc.getSeriesFormat().getDataLineFormat() == null) {
                    seriesDoc.getSeriesFormat()
                            .setDataLineFormat(new LineFormatRec());
                }
                lineFormatRec = seriesDoc.getSeriesFormat().getDataLineFormat();
            } else if (getParent().equals("trendline")) {
                // As with series, the trend line being read is assumed to be the last one in the
                // trend line list.
                SeriesDoc trendLine = chartDoc.getTrendLineDoc(chartDoc
                        .getTrendLineList().size() - 1);

                if (trendLine.getSeriesFormat() == null) {
                    trendLine.setSeriesFormat(new DataFormatDoc(chartDoc));
                }

                if (trendLine.getSeriesFormat().getDataLineFormat() == null) {
                    trendLine.getSeriesFormat().setDataLineFormat(
                            new LineFormatRec());
                }

                lineFormatRec = trendLine.getSeriesFormat().getDataLineFormat();
            } else if (getParent().equals("errBars")) {
                // The current error bar is the last one in the error bar list.
                SeriesDoc errorBar = chartDoc.getErrorBarDoc(chartDoc
                        .getErrorBarList().size() - 1);
                if (errorBar.getSeriesFormat() == null) {
                    errorBar.setSeriesFormat(new DataFormatDoc(chartDoc));
                }

                if (errorBar.getSeriesFormat().getDataLineFormat() == null) {
                    errorBar.getSeriesFormat().setDataLineFormat(
                            new LineFormatRec());
                }

                lineFormatRec = errorBar.getSeriesFormat().getDataLineFormat();

                // the previous error bar of the same series gets the same line format
                if (chartDoc.getErrorBarList().size() > 1) {
                    // The error bar read just before this one sits at size() - 2. With three error
                    // bars, index 2 is the current one and index 1 is checked. When both carry the
                    // same series number, the earlier bar gets a second setupLineFormatValue call,
                    // so both share the same line settings.
                    SeriesDoc masterSeries = chartDoc.getErrorBarDoc(chartDoc
                            .getErrorBarList().size() - 2);

                    // A different series number leaves the earlier bar's format untouched, so only
                    // neighbours from one series are linked.
                    if (masterSeries.getSeriesNumber() == errorBar
                            .getSeriesNumber()) {
                        if (masterSeries.getSeriesFormat() == null) {
                            masterSeries.setSeriesFormat(new DataFormatDoc(
                                    chartDoc));
                        }
                        if (masterSeries.getSeriesFormat().getDataLineFormat() == null) {
                            masterSeries.getSeriesFormat().setDataLineFormat(
                                    new LineFormatRec());
                        }
                        LineFormatRec masterLineFormatRec = masterSeries
                                .getSeriesFormat().getDataLineFormat();
                        setupLineFormatValue(masterLineFormatRec);
                    }
                }

            } else if (getParent().equals("dPt") || getParent().equals("bandFmt")) {
                // bandFmt always formats series 0, while dPt formats the last series read. Both
                // pick the point with axisInformation.currentDataIdx, so that index must already
                // be set for the element being read.
                int idx;
                if (getParent().equals("bandFmt")) {
                    idx = 0;
                } else {
                    idx = chartDoc.getDataSeriesCount() - 1;
                }

                SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(idx);
                DataFormatDoc dataPointFormatDoc = seriesDoc
                        .getElementFormatItemAt(axisInformation.currentDataIdx);
                // A point with no format of its own gets one from makeDataPointFormat before its
                // line record is filled.
                if (dataPointFormatDoc == null) {
                    dataPointFormatDoc = makeDataPointFormat(seriesDoc);
                }

                if (dataPointFormatDoc.getDataLineFormat() == null) {
                    dataPointFormatDoc.setDataLineFormat(new LineFormatRec());
                }

                lineFormatRec = dataPointFormatDoc.getDataLineFormat();
            } else if (getParent().equals("chartSpace")) {
                // The chartSpace element styles the outer chart frame, not the plot area.
                lineFormatRec = chartDoc.getChartPreface().getChartFrame()
                        .getFrameLineFormat();

                if (lineFormatRec == null) {
                    lineFormatRec = new LineFormatRec();
                    chartDoc.getChartPreface().getChartFrame()
                            .setFrameLineFormat(lineFormatRec);
                }

            } else if (getParent().equals("plotArea")) {
                // The plot area frame is always taken from chart group 0, whatever the current
                // group index is.
                lineFormatRec = chartDoc.getChartGroupAt(0).getPlotAreaFrame().getFrameLineFormat(); 
                if (lineFormatRec == null) {
                    lineFormatRec = new LineFormatRec();
                    chartDoc.getChartGroupAt(0).getPlotAreaFrame().setFrameLineFormat(lineFormatRec);
                }
            } else if (getParent().equals("legend")) {
                LegendDoc legendDoc = chartDoc.getLegendDoc();
                FrameDoc frameDoc = legendDoc.getFrame();
                if (frameDoc.getFrameLineFormat() == null) {
                    frameDoc.setFrameLineFormat(new LineFormatRec());
                }
                lineFormatRec = frameDoc.getFrameLineFormat();
            } else if (getParent().equals("floor")) {
                // Floor lines are kept in the value axis's 3D line, and walls in the category
                // axis's 3D line, always on chart group 0. backWall and sideWall resolve to the
                // same record, so both write into one line format.
                if (chartDoc.getChartGroupAt(0).getValueAxis().get3DLine() == null) {
                    AxisLineDoc doc = new AxisLineDoc((short) 3);
                    chartDoc.getChartGroupAt(0).getValueAxis().set3DLine(doc);
                }
                lineFormatRec = chartDoc.getChartGroupAt(0).getValueAxis()
                        .get3DLine().getLineFormat();
                if (lineFormatRec == null) {
                    lineFormatRec = new LineFormatRec();
                    chartDoc.getChartGroupAt(0).getValueAxis().get3DLine()
                            .setLineFormat(lineFormatRec);
                }
            } else if (getParent().equals("backWall") || getParent().equals("sideWall")) {
                if (chartDoc.getChartGroupAt(0).getCategoryAxis().get3DLine() == null) {
                    AxisLineDoc fake3DBaseLine = new AxisLineDoc((short) 3);
                    chartDoc.getChartGroupAt(0).getCategoryAxis().set3DLine(fake3DBaseLine);
                }
                lineFormatRec = chartDoc.getChartGroupAt(0).getCategoryAxis().get3DLine().getLineFormat();
                if (lineFormatRec == null) {
                    lineFormatRec = new LineFormatRec();
                    chartDoc.getChartGroupAt(0).getCategoryAxis().get3DLine().setLineFormat(lineFormatRec);
                }
            } else if (getParent().equals("title")) {
                // Titles are told apart by their ancestor. The chart title's frame is used as it
                // stands, while axis titles and their frames are created on demand with the
                // default font colour. dateAx titles are stored as category axis titles.
                if (getAncestor().equals("chart")) {
                    lineFormatRec = chartDoc.getChartTitle().getTextFrame().getFrameLineFormat();
                    if (lineFormatRec == null) {
                        lineFormatRec = new LineFormatRec();
                        chartDoc.getChartTitle().getTextFrame().setFrameLineFormat(lineFormatRec);
                    }
                } else if (getAncestor().equals("catAx") || getAncestor().equals("dateAx")) {
                    // Axis titles belong to the chart group given by currentChartGroupIndex, so
                    // that index must point at the group being parsed.
                    TextDoc catAxisTitle = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxisTitle();
                    if (catAxisTitle == null) {
                        catAxisTitle = new TextDoc(chartDoc);
                        applyDefaultStyleFontColorToTextDoc(catAxisTitle);
                        chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setCategoryAxisTitle(catAxisTitle);
                    }
                    if (catAxisTitle.getTextFrame() == null) {
                        FrameDoc frameDoc = new FrameDoc(chartDoc);
                        catAxisTitle.setTextFrame(frameDoc);
                    }
                    FrameDoc catTitleFrameDoc = catAxisTitle.getTextFrame();
                    lineFormatRec = catTitleFrameDoc.getFrameLineFormat();
                    if (lineFormatRec == null) {
                        lineFormatRec = new LineFormatRec();
                        catTitleFrameDoc.setFrameLineFormat(lineFormatRec);
                    }
                } else if (getAncestor().equals("valAx")) {
                    TextDoc valAxisTitle = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxisTitle();
                    if (valAxisTitle == null) {
                        valAxisTitle = new TextDoc(chartDoc);
                        applyDefaultStyleFontColorToTextDoc(valAxisTitle);
                        chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setValueAxisTitle(valAxisTitle);
                    }
                    if (valAxisTitle.getTextFrame() == null) {
                        FrameDoc frameDoc = new FrameDoc(chartDoc);
                        valAxisTitle.setTextFrame(frameDoc);
                    }
                    FrameDoc valTitleFrameDoc = valAxisTitle.getTextFrame();
                    lineFormatRec = valTitleFrameDoc.getFrameLineFormat();
                    if (lineFormatRec == null) {
                        lineFormatRec = new LineFormatRec();
                        valTitleFrameDoc.setFrameLineFormat(lineFormatRec);
                    }
                } else if (getAncestor().equals("serAx")) {
                    TextDoc seriesAxisTitle = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxisTitle();
                    if (seriesAxisTitle == null) {
                        seriesAxisTitle = new TextDoc(chartDoc);
                        applyDefaultStyleFontColorToTextDoc(seriesAxisTitle);
                        chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setSeriesAxisTitle(seriesAxisTitle);
                    }
                    if (seriesAxisTitle.getTextFrame() == null) {
                        FrameDoc frameDoc = new FrameDoc(chartDoc);
                        seriesAxisTitle.setTextFrame(frameDoc);
                    }
                    FrameDoc valTitleFrameDoc = seriesAxisTitle.getTextFrame();
                    lineFormatRec = valTitleFrameDoc.getFrameLineFormat();
                    if (lineFormatRec == null) {
                        lineFormatRec = new LineFormatRec();
                        valTitleFrameDoc.setFrameLineFormat(lineFormatRec);
                    }
                } else {
                    hasLineFormatInformation = false;
                    return;
                }
            } else if (getParent().equals("catAx") || getParent().equals("valAx") || getParent().equals("serAx") || getParent().equals("dateAx")) {
                AxisDoc axisDoc = null;
                // dateAx shares the category axis slot of the current chart group.
                if (getParent().equals("catAx") || getParent().equals("dateAx")) {
                    axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxis();
                } else if (getParent().equals("valAx")) {
                    axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxis();
                } else if (getParent().equals("serAx")) {
                    axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis();
                } else {
                    hasLineFormatInformation = false;
                    return;
                }

                // The short passed to AxisLineDoc depends on the line's use: 0 for the axis line,
                // 1 for major and 2 for minor gridlines, 3 for floor and wall lines.
                if (axisDoc.getAxisLine() == null) {
                    axisDoc.setAxisLine(new AxisLineDoc((short) 0));
                }
                if (axisDoc.getAxisLine().getLineFormat() == null) {
                    axisDoc.getAxisLine().setLineFormat(new LineFormatRec());
                }
                lineFormatRec = axisDoc.getAxisLine().getLineFormat();
                if (lineFormatRec == null) {
                    lineFormatRec = new LineFormatRec();
                    axisDoc.getAxisLine().setLineFormat(lineFormatRec);
                }
            } else if (getParent().equals("majorGridlines")) {
                AxisDoc axisDoc = null;
                if (getAncestor().equals("catAx")) {
                    axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxis();
                } else if (getAncestor().equals("valAx")) {
                    axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxis();
                } else if (getAncestor().equals("serAx")) {
                    axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis();
                } else {
                    hasLineFormatInformation = false;
                    return;
                }

                if (axisDoc.getMajorLine() == null) {
                    axisDoc.setMajorLine(new AxisLineDoc((short) 1));
                }
                if (axisDoc.getMajorLine().getLineFormat() == null) {
                    lineFormatRec = new LineFormatRec();
                } else {
                    lineFormatRec = axisDoc.getMajorLine().getLineFormat();
                }
            } else if (getParent().equals("minorGridlines")) {
                AxisDoc axisDoc = null;
                if (getAncestor().equals("catAx")) {
                    axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxis();
                } else if (getAncestor().equals("valAx")) {
                    axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxis();
                } else if (getAncestor().equals("serAx")) {
                    axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis();
                } else {
                    hasLineFormatInformation = false;
                    return;
                }

                if (axisDoc.getMinorLine() == null) {
                    axisDoc.setMinorLine(new AxisLineDoc((short) 2));
                }
                if (axisDoc.getMinorLine().getLineFormat() == null) {
                    lineFormatRec = new LineFormatRec();
                } else {
                    lineFormatRec = axisDoc.getMinorLine().getLineFormat();
                }
            } else if (getParent().equals("dLbls") || getParent().equals("dLbl")) {
                // dLbls uses -1 to address the label for the whole series, and dLbl uses the
                // current point index. Either way the label belongs to the last series added, and
                // a missing label text is created before its frame is read.
                short dataLabelIndex = 0;
                if (getParent().equals("dLbls")) {
                    dataLabelIndex = -1;
                } else {
                    dataLabelIndex = axisInformation.currentDataIdx;
                }
                TextDoc textDoc = chartDoc.getDataLabelTextAt(chartDoc.getDataSeriesCount() - 1, dataLabelIndex);
                if (textDoc == null) {
                    textDoc = makeDataLabelTextDoc((short) 4, (short) (chartDoc.getDataSeriesCount() - 1), dataLabelIndex);
                }
                lineFormatRec = textDoc.getTextFrame().getFrameLineFormat();
                if (lineFormatRec == null) {
                    lineFormatRec = new LineFormatRec();
                    textDoc.getTextFrame().setFrameLineFormat(lineFormatRec);
                }
            } else if (getParent().equals("hiLowLines")) {
                // High-low, series and drop lines, as well as up and down bars, are looked up by
                // axisInformation.chartOrder rather than by currentChartGroupIndex.
                ChartLineDoc hiLowLineDoc = chartDoc.getChartFormatDoc(axisInformation.chartOrder).getHighLowLine();
                lineFormatRec = hiLowLineDoc.getLineFormat();
                if (lineFormatRec != null) {
                    lineFormatRec = new LineFormatRec();
                    hiLowLineDoc.setLineFormat(lineFormatRec);
                }
            } else if (getParent().equals("serLines")) {
                ChartLineDoc serLineDoc = chartDoc.getChartFormatDoc(axisInformation.chartOrder).getSeriesLine();
                lineFormatRec = serLineDoc.getLineFormat();
                if (lineFormatRec != null) {
                    lineFormatRec = new LineFormatRec();
                    serLineDoc.setLineFormat(lineFormatRec);
                }
            } else if (getParent().equals("dropLines")) {
                ChartLineDoc dropLineDoc = chartDoc.getChartFormatDoc(axisInformation.chartOrder).getDropLine();
                lineFormatRec = dropLineDoc.getLineFormat();
                if (lineFormatRec != null) {
                    lineFormatRec = new LineFormatRec();
                    dropLineDoc.setLineFormat(lineFormatRec);
                }
            } else if (getParent().equals("upBars") || getParent().equals("downBars")) {
                DropBarDoc dropBarDoc = null;

                // Up bars and down bars each keep their own DropBarDoc and line format.
                if (getParent().equals("upBars")) {
                    dropBarDoc = chartDoc.getChartFormatDoc(axisInformation.chartOrder).getUpDropBar();
                } else {
                    dropBarDoc = chartDoc.getChartFormatDoc(axisInformation.chartOrder).getDownDropBar();
                }

                lineFormatRec = dropBarDoc.getDropBarLineFormat();
                if (lineFormatRec == null) {
                    lineFormatRec = new LineFormatRec();
                    dropBarDoc.setDropBarLineFormat(lineFormatRec);
                }
            } else if (getParent().equals("dTable")) {
                // The data table border uses the frame of the data table legend, and no record is
                // created here.
                lineFormatRec = chartDoc.getDataTable().getDataTableLegend().getFrame().getFrameLineFormat();
            } else {
                hasLineFormatInformation = false;
                return;
            }

            // This point is reached only when a branch matched, and it applies the parsed line
            // values to the chosen record.
            setupLineFormatValue(lineFormatRec);
        }

        /**
         * Copies the current shape's line colour, dash pattern, weight and visibility into the
         * chart line record. It always turns off the automatic line setting.
         */
        private void setupLineFormatValue(LineFormatRec lineFormatRec) {
            LineFormat lineFormat = shape.getLineFormat();
            lineFormatRec.setLineAuto(false);
            // A colour of type 8 is converted through the sheet to plain RGB, and the shape's own
            // line colour is overwritten as type 0. Red goes in the low byte and blue in the high
            // byte, so red 0x12, green 0x34, blue 0x56 gives 0x563412.
            if (lineFormat.getColor().getType() == 8) {
                Color color = XlsxReadUtil.getMSORGBColor(lineFormat.getColor(), sheet).toRGBColor(sheet, 255);
                int colorValue = (color.getRed() & 0xFF) | (color.getGreen() & 0xFF) << 8 | (color.getBlue() & 0xFF) << 16;
                lineFormat.getColor().setValue(colorValue);
                lineFormat.getColor().setType(0);

            }
            // The record stores the palette's RGB for the index, which may differ from the source
            // colour.
            byte colorIndex = book.getPalette().getIndex(lineFormat.getColor().toRGBColor(null));
            lineFormatRec.setLineColorIndex((short) colorIndex);
            lineFormatRec.setLineColor(book.getPalette().getRGB(colorIndex));

            int dashStyle = lineFormat.getDashStyle();

            if (dashStyle == 0) {
                lineFormatRec.setLinePattern((short) 0);
            } else if (dashStyle == 1 || dashStyle == 6 || dashStyle == 7) {
                lineFormatRec.setLinePattern((short) 1);
            } else if (dashStyle == 2 || dashStyle == 5) {
                lineFormatRec.setLinePattern((short) 2);
            } else if (dashStyle == 3 || dashStyle == 9 || dashStyle == 8) {
                lineFormatRec.setLinePattern((short) 3);
            } else if (dashStyle == 4 || dashStyle == 10) {
                lineFormatRec.setLinePattern((short) 4);
            }

            // A line image replaces the pattern chosen from the dash style.
            if (lineFormat.getImageIndex() > 0) {
                lineFormatRec.setLinePattern(XlsxReadUtil.getFillEffectPatternIndex(book.getImageDataMgr().getImage(lineFormat.getImageIndex())));
            }

            int style = lineFormat.getCompoundStyle();

            if (style == 1) {
                lineFormatRec.setLineWeight((short) 1);
            } else if (style == 2) {
                lineFormatRec.setLineWeight((short) 1);
            } else if (style == 3) {
                lineFormatRec.setLineWeight((short) 1);
            } else if (style == 4) {
                lineFormatRec.setLineWeight((short) 2);
            } else if (style == 0) {
                lineFormatRec.setLineWeight((short) 0);
            }

            // Width decides the final weight and always replaces the value set from the compound
            // style. For example, 2.5 gives 1, and 0.75 gives -1.
            if (lineFormat.getWidth() >= 3) {
                lineFormatRec.setLineWeight((short) 2);
            } else if (lineFormat.getWidth() >= 2.0) {
                lineFormatRec.setLineWeight((short) 1);
            } else if (lineFormat.getWidth() >= 1.0) {
                lineFormatRec.setLineWeight((short) 0);
            } else {
                lineFormatRec.setLineWeight((short) -1);
            }

            // An unstroked line hides the record. A stroked line leaves the visible flag as it
            // was.
            if (!lineFormat.isStroked()) {
                lineFormatRec.setVisible(false);
            }


        }

        /**
         * Does nothing when there is no solid-fill colour context or it resolved no colour.
         */
        private void processSolidFillFormatInformation() {
            if (solidFillColorContext != null && solidFillColorContext.getResultMSOColor() != null) {
                Color color = XlsxReadUtil.generateColorObject(solidFillColorContext, sheet);
                byte fillColorIndex = book.getPalette().getIndex(color);
                // The palette entry is used only when it matches the colour exactly. Then the fill
                // is pattern 1 with that index, and any fill effect is dropped. Otherwise the
                // exact colour is kept in a fill-effect shape and the area format stays in place.
                if (book.getPalette().getColor(fillColorIndex).equals(color)) {
                    AreaFormatRec areaFormat = getAreaFormat(true);
                    if (areaFormat != null) {
                        areaFormat.setAutomaticFormat(false);
                        areaFormat.setPattern((short) 1);
                        areaFormat.setForeColorIndex((short) fillColorIndex);
                    }
                } else {
                    AreaFormatRec areaFormat = getAreaFormat(false);
                    if (areaFormat != null) {
                        areaFormat.setAutomaticFormat(false);
                    }

                    FillEffectFormat fillEffectFormat = getFillEffectFormat(null);
                    if (fillEffectFormat != null) {
                        if (fillEffectFormat.getShape() == null) {
                            fillEffectFormat.setShape(new DefaultShape());
                        }

                        // A missing or constant fill format is replaced by a new one before its
                        // colour is set, so the constant instance is left unchanged.
                        if (fillEffectFormat.getShape().getFillFormat() == null || fillEffectFormat.getShape().getFillFormat().isConstant()) {
                            fillEffectFormat.getShape().setFillFormat(new FillFormat(false));
                        }
                        MSOColor msoColor = new MSOColor(color);
                        fillEffectFormat.getShape().getFillFormat().setColor(msoColor);
                    }
                }
            }
        }

        /**
         * Returns the area format of the element named by the parent tag, creating any missing
         * records on the way. With the flag set, the element's fill-effect or pattern record is
         * cleared so only the area format applies. Returns null for an unlisted parent or an
         * unsupported title axis.
         */
        private AreaFormatRec getAreaFormat(boolean isClearFillEffectFormat) {
            AreaFormatRec areaFormatRec = null;

            // Series formatting always applies to the last series added, the one currently being
            // read.
            if (getParent().equals("ser")) {
                // series formatting
                SeriesDoc dataSeriesDoc = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1);
                if (dataSeriesDoc.getSeriesFormat() == null) {
                    dataSeriesDoc.setSeriesFormat(new DataFormatDoc(chartDoc));
                }

                if (dataSeriesDoc.getSeriesFormat().getDataAreaFormat() == null) {
                    dataSeriesDoc.getSeriesFormat().setDataAreaFormat(new AreaFormatRec());
                }
                areaFormatRec = dataSeriesDoc.getSeriesFormat().getDataAreaFormat();
                if (isClearFillEffectFormat) {
                    dataSeriesDoc.getSeriesFormat().setDataFillFormat(null);
                }

            } else if (getParent().equals("dPt") || getParent().equals("bandFmt")) {
                //point formatting
                int currentSeriesIndex = 0;
                // A band format always targets series 0. A data point targets the last series
                // read, at the current data index.
                if (!getParent().equals("bandFmt")) {
                    currentSeriesIndex = chartDoc.getDataSeriesCount() - 1;
                }

                SeriesDoc dataSeriesDoc = chartDoc.getDataSeriesAt(currentSeriesIndex);
                DataFormatDoc dataFormat = null;
                dataFormat = dataSeriesDoc.getElementFormatItemAt(axisInformation.currentDataIdx);
                if (dataFormat == null) {
                    dataFormat = makeDataPointFormat(dataSeriesDoc);
                }

                if (dataFormat.getDataAreaFormat() == null) {
                    dataFormat.setDataAreaFormat(new AreaFormatRec());
                }

                areaFormatRec = dataFormat.getDataAreaFormat();
                if (isClearFillEffectFormat) {
                    dataFormat.setDataFillFormat(null);
                }

            } else if (getParent().equals("chartSpace")) {
                //chart area formatting
                areaFormatRec = chartDoc.getChartPreface().getChartFrame().getFrameAreaFormat();
                if (areaFormatRec == null) {
                    areaFormatRec = new AreaFormatRec();
                    chartDoc.getChartPreface().getChartFrame().setFrameAreaFormat(areaFormatRec);
                }
                if (isClearFillEffectFormat) {
                    chartDoc.getChartPreface().getChartFrame().setFramePattern(null);
                }

            } else if (getParent().equals("plotArea")) {
                // plot area formatting
                areaFormatRec = chartDoc.getChartGroupAt(0).getPlotAreaFrame().getFrameAreaFormat();
                if (areaFormatRec == null) {
                    areaFormatRec = new AreaFormatRec();
                    chartDoc.getChartGroupAt(0).getPlotAreaFrame().setFrameAreaFormat(areaFormatRec);
                }
                if (isClearFillEffectFormat) {
                    chartDoc.getChartGroupAt(0).getPlotAreaFrame().setFramePattern(null);
                }

            } else if (getParent().equals("legend")) {
                //legend formatting
                LegendDoc legendDoc = chartDoc.getLegendDoc();
                if (legendDoc.getFrame().getFrameAreaFormat() == null) {
                    legendDoc.getFrame().setFrameAreaFormat(new AreaFormatRec());
                }
                areaFormatRec = legendDoc.getFrame().getFrameAreaFormat();
                if (isClearFillEffectFormat) {
                    legendDoc.getFrame().setFramePattern(null);
                }


            } else if (getParent().equals("floor")) {
                // floor
                areaFormatRec = chartDoc.getChartGroupAt(0).getValueAxis().get3DAreaFormat();
                if (areaFormatRec == null) {
                    areaFormatRec = new AreaFormatRec();
                    chartDoc.getChartGroupAt(0).getValueAxis().set3DAreaFormat(areaFormatRec);
                }

                if (isClearFillEffectFormat) {
                    chartDoc.getChartGroupAt(0).getValueAxis().set3DFillFormat(null);
                }

            } else if (getParent().equals("backWall") || getParent().equals("sideWall")) {
                // back / side wall
                areaFormatRec = chartDoc.getChartGroupAt(0).getCategoryAxis().get3DAreaFormat();
                if (areaFormatRec == null) {
                    areaFormatRec = new AreaFormatRec();
                    chartDoc.getChartGroupAt(0).getCategoryAxis().set3DAreaFormat(areaFormatRec);
                }
                if (isClearFillEffectFormat) {
                    chartDoc.getChartGroupAt(0).getCategoryAxis().set3DFillFormat(null);
                }

            } else if (getParent().equals("title")) {

                FrameDoc frameDoc = null;
                // For the chart title, the frame pattern is cleared only when a new area format is
                // created, whatever the flag says. Other elements clear it only when the flag is
                // set.
                if (getAncestor().equals("chart")) {
                    //chart title
                    frameDoc = chartDoc.getChartTitle().getTextFrame();
                    areaFormatRec = frameDoc.getFrameAreaFormat();
                    if (areaFormatRec == null) {
                        areaFormatRec = new AreaFormatRec();
                        chartDoc.getChartTitle().getTextFrame().setFrameAreaFormat(areaFormatRec);
                        chartDoc.getChartTitle().getTextFrame().setFramePattern(null);
                    }
                } else {
                    if (getAncestor().equals("catAx") || getAncestor().equals("dateAx")) {
                        //category axis
                        frameDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxisTitle().getTextFrame();

                    } else if (getAncestor().equals("valAx")) {
                        //value axis
                        frameDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxisTitle().getTextFrame();


                    } else if (getAncestor().equals("serAx")) {
                        //series axis
                        frameDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxisTitle().getTextFrame();

                    } else {
                        // not supported
                        return areaFormatRec;
                    }

                    areaFormatRec = frameDoc.getFrameAreaFormat();
                    if (areaFormatRec == null) {
                        areaFormatRec = new AreaFormatRec();
                        frameDoc.setFrameAreaFormat(areaFormatRec);
                    }
                    if (isClearFillEffectFormat) {
                        frameDoc.setFramePattern(null);
                    }
                }

            } else if (getParent().equals("dLbls") || getParent().equals("dLbl")) {
                //series / point data labels
                short DataIdx = -1;
                if (!getParent().equals("dLbls")) {
                    DataIdx = axisInformation.currentDataIdx;
                }

                TextDoc textDoc = chartDoc.getDataLabelTextAt(chartDoc.getDataSeriesCount() - 1, DataIdx);
                if (textDoc == null) {
                    textDoc = makeDataLabelTextDoc((short) 4, (short) (chartDoc.getDataSeriesCount() - 1), DataIdx);
                }

                areaFormatRec = textDoc.getTextFrame().getFrameAreaFormat();
                if (areaFormatRec == null) {
                    areaFormatRec = new AreaFormatRec();
                    textDoc.getTextFrame().setFrameAreaFormat(areaFormatRec);

                }

                if (isClearFillEffectFormat) {
                    textDoc.getTextFrame().setFramePattern(null);
                }

            } else if (getParent().equals("upBars") || getParent().equals("downBars")) {

                DropBarDoc dropBar = null;

                if (getParent().equals("upBars")) {
                    // The up and down bars belong to the chart format chosen by the current chart
                    // order.
                    dropBar = chartDoc.getChartFormatDoc(axisInformation.chartOrder).getUpDropBar();
                } else {
                    dropBar = chartDoc.getChartFormatDoc(axisInformation.chartOrder).getDownDropBar();

                }

                //up / down bar formatting
                areaFormatRec = dropBar.getDropBarAreaFormat();
                if (areaFormatRec == null) {
                    areaFormatRec = new AreaFormatRec();
                    dropBar.setDropBarAreaFormat(areaFormatRec);
                }

                if (isClearFillEffectFormat) {
                    dropBar.setDropBarFillEffectFormat(null);
                }
            }
            return areaFormatRec;
        }

        /**
         * No fill sets pattern 0 and drops any fill effect, so nothing is painted.
         */
        private void processNoFillInformation() {
            AreaFormatRec areaFormatRec = null;

            areaFormatRec = getAreaFormat(true);
            if (areaFormatRec != null) {
                if (areaFormatRec != null) {
                    areaFormatRec.setAutomaticFormat(false);
                    areaFormatRec.setPattern((short) 0);
                }
            }
        }

        /**
         * Requires the gradient or pattern context to be set and to hold a result fill format.
         * Nothing is changed when the element has no area format or fill effect.
         */
        private void processGradPatternFormatInformation() {
            AreaFormatRec areaFormatRec = getAreaFormat(false);
            FillEffectFormat fillEffectFormat = getFillEffectFormat(null);

            if (areaFormatRec != null && fillEffectFormat != null) {

                areaFormatRec.setAutomaticFormat(false);
                if (fillEffectFormat.getShape() == null) {
                    fillEffectFormat.setShape(new DefaultShape());
                    fillEffectFormat.getShape().setContainer(sheet);
                }
                FillFormat fillFormat = gradPatternFillFormatContext.getResultFillFormat();

                // The picture is moved out of the book's image manager and attached to the fill
                // format as a property, with the index set to -1. The image is removed from the
                // manager even when the lookup returned null.
                if (fillFormat.getImageIndex() > 0) { // picture or texture
                    int imageIndex = fillFormat.getImageIndex();
                    TFPicture image = book.getImageDataMgr().getImage(imageIndex);
                    book.getImageDataMgr().removeImage(imageIndex);
                    fillFormat.setImageIndex(-1);
                    if (image != null) {
                        fillFormat.putAdditionalProperty(FillFormat.IMAGE_INDEX, image);
                    }
                }
                fillEffectFormat.getShape().setFillFormat(fillFormat);
                // A type-5 gradient whose fill-to rectangle sits at 0.5 on all four sides is
                // stored as fill type 6 instead. Any other rectangle keeps the type read from the
                // file.
                if (gradPatternFillFormatContext.getFillType().intValue() == 5 && gradPatternFillFormatContext.getGradientFillToRect() != null
                        && gradPatternFillFormatContext.getGradientFillToRect().getBottom() == 0.5
                        && gradPatternFillFormatContext.getGradientFillToRect().getTop() == 0.5
                        && gradPatternFillFormatContext.getGradientFillToRect().getLeft() == 0.5
                        && gradPatternFillFormatContext.getGradientFillToRect().getRight() == 0.5) {

                    fillEffectFormat.getShape().getFillFormat().setType(6);
                }
                // Scheme colours are converted only after the fill format is attached, because the
                // conversion works on the shape.
                XlsxReadUtil.convertSchemeColorToRGB(fillEffectFormat.getShape());
            }

        }

        /**
         * Builds a picture fill record and a fill format carrying the current shape's blip image.
         * The fill format's own index is -1, so the picture is reached only through the property.
         */
        private void processBlipFormatInformation() {
            //picture fill taken from the blip of the current shape
            PICFRec picfRec = new PICFRec();
            picfRec.setNoPicAttached(false);
            // NaN leaves the picture scale unset.
            picfRec.setScaleValue(Double.NaN);
            picfRec.setPicBackFrontAttached(false);
            picfRec.setPicSideAttached(false);
            picfRec.setPicTopBottomAttached(false);
            picfRec.setPictureType((short) 1);

            FillEffectFormat fillEffectFormat = getFillEffectFormat(picfRec);

            if (fillEffectFormat != null) {

                if (fillEffectFormat.getShape() == null) {
                    fillEffectFormat.setShape(new DefaultShape());
                    fillEffectFormat.getShape().setContainer(sheet);
                }

                FillFormat fillFormat = new FillFormat();
                fillFormat.setImageIndex(-1);
                // The image comes from the blip store, not the image manager used for gradient and
                // pattern fills.
                TFPicture image = book.getBlipStore().getImage(shape.getBlipFormat().getImageIndex());
                if (image != null) {
                    fillFormat.putAdditionalProperty(FillFormat.IMAGE_INDEX, image);
                }
                fillFormat.setType(3);
                fillFormat.setFilled(true);
                fillFormat.setOpacity(1.0);
                fillFormat.setFocusBounds(new RatioBounds(0, 0, 0, 0));
                fillFormat.setGradientAngle(0);
                fillFormat.setGradientFocus(0);
                fillEffectFormat.getShape().setFillFormat(fillFormat);


            }

        }

		/**
		 * Finds the fill target named by the parent element, attaches the picture format, and
		 * makes sure a fill and an area format exist there. It returns the fill for the caller to
		 * populate, or null when the parent is not handled.
		 */
		private FillEffectFormat getFillEffectFormat( PICFRec pictureFormat ){
			
			FillEffectFormat fillEffectFormat = null;
			// 0. series
			if ( getParent().equals("ser") ) {
				// The spPr of a ser applies to the series most recently appended, so at least one
				// series must already exist; with none the index is -1.
				int seriesIndex = chartDoc.getDataSeriesCount() - 1;
				SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(seriesIndex);
				// set picture format
				if(seriesDoc.getSeriesFormat() == null) {
					seriesDoc.setSeriesFormat(new DataFormatDoc(chartDoc));
				}
				seriesDoc.getSeriesFormat().setPictureFormat(pictureFormat);
				// set custom data fill format
				fillEffectFormat = seriesDoc.getSeriesFormat().getDataFillFormat();
				if ( fillEffectFormat == null ) {
					fillEffectFormat = new FillEffectFormat();
					seriesDoc.getSeriesFormat().setDataFillFormat(fillEffectFormat);
				}
				// set data area format
				if(seriesDoc.getSeriesFormat().getDataAreaFormat() == null) {
					// An existing area format is kept and only has its default parameters
					// reapplied, so values read earlier are not replaced by a new record.
					seriesDoc.getSeriesFormat().setDataAreaFormat(makeDefaultAreaFormatRec());
				} else {
					setAreaFormatDefaultParameter(seriesDoc.getSeriesFormat().getDataAreaFormat());
				}
			}
			// 1. data point
			else if ( getParent().equals("dPt") || getParent().equals("bandFmt") ) {
				int seriesIndex;
				if ( getParent().equals("bandFmt") ) {
					// Band formats are always stored on the first series, whatever series is being
					// read.
					seriesIndex = 0;
				} else {
					seriesIndex = chartDoc.getDataSeriesCount() - 1;	
				}
				
				SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(seriesIndex);
				// currentDataIdx must already hold the idx of the dPt being read; a missing
				// element format is created rather than skipped.
				DataFormatDoc dataFormatDoc = seriesDoc.getElementFormatItemAt(axisInformation.currentDataIdx);
				if ( dataFormatDoc == null ) {
					dataFormatDoc = makeDataPointFormat(seriesDoc);
				}
				// set picture format
				dataFormatDoc.setPictureFormat(pictureFormat);
				// set custom data fill format
				fillEffectFormat = dataFormatDoc.getDataFillFormat();
				if ( fillEffectFormat == null ) {
					fillEffectFormat = new FillEffectFormat();
					dataFormatDoc.setDataFillFormat(fillEffectFormat);
				}
				// set data area format
				if(dataFormatDoc.getDataAreaFormat() == null) {
					dataFormatDoc.setDataAreaFormat(makeDefaultAreaFormatRec());
				} else {
					setAreaFormatDefaultParameter(dataFormatDoc.getDataAreaFormat());
				}
			}
			// 2. chartSpace
			else if ( getParent().equals("chartSpace") ) {
				chartDoc.getChartPreface().getChartFrame().setPictureFormat(pictureFormat);
				fillEffectFormat = chartDoc.getChartPreface().getChartFrame().getFramePattern();
				if ( fillEffectFormat == null ) {
					fillEffectFormat = new FillEffectFormat();
					chartDoc.getChartPreface().getChartFrame().setFramePattern(fillEffectFormat);
				}
				if ( chartDoc.getChartPreface().getChartFrame().getFrameAreaFormat() == null ) {
					chartDoc.getChartPreface().getChartFrame().setFrameAreaFormat( makeDefaultAreaFormatRec() );
				} else {
					setAreaFormatDefaultParameter(chartDoc.getChartPreface().getChartFrame().getFrameAreaFormat());	
				}
			}
			// 3. plotArea
			else if ( getParent().equals("plotArea") ) {
				// The plot area always comes from chart group 0, while axis titles follow
				// currentChartGroupIndex.
				chartDoc.getChartGroupAt(0).getPlotAreaFrame().setPictureFormat(pictureFormat);
				fillEffectFormat = chartDoc.getChartGroupAt(0).getPlotAreaFrame().getFramePattern();
				if ( fillEffectFormat == null ) {
					fillEffectFormat = new FillEffectFormat();
					chartDoc.getChartGroupAt(0).getPlotAreaFrame().setFramePattern(fillEffectFormat);
				}
				if ( chartDoc.getChartGroupAt(0).getPlotAreaFrame().getFrameAreaFormat() == null ) {
					chartDoc.getChartGroupAt(0).getPlotAreaFrame().setFrameAreaFormat( makeDefaultAreaFormatRec() );
				} else {
					setAreaFormatDefaultParameter(chartDoc.getChartGroupAt(0).getPlotAreaFrame().getFrameAreaFormat());	
				}
			}
			// 4. legend
			else if ( getParent().equals("legend") ) {
				LegendDoc legendDoc = chartDoc.getLegendDoc();
				fillEffectFormat = legendDoc.getFrame().getFramePattern();
				if ( fillEffectFormat == null ) {
					fillEffectFormat = new FillEffectFormat();
					legendDoc.getFrame().setFramePattern(fillEffectFormat);
				}
				legendDoc.getFrame().setPictureFormat(pictureFormat);
				if ( legendDoc.getFrame().getFrameAreaFormat() == null ) {
					legendDoc.getFrame().setFrameAreaFormat(makeDefaultAreaFormatRec());
				} else {
					setAreaFormatDefaultParameter(legendDoc.getFrame().getFrameAreaFormat());	
				}
				
			}
			// 5. floor
			else if ( getParent().equals("floor") ) {
				// The floor's fill, picture and area formats are kept on the value axis of chart
				// group 0.
				fillEffectFormat = chartDoc.getChartGroupAt(0).getValueAxis().get3DFillFormat();
				if ( fillEffectFormat == null ) {
					fillEffectFormat = new FillEffectFormat();
					chartDoc.getChartGroupAt(0).getValueAxis().set3DFillFormat(fillEffectFormat);
				}
				chartDoc.getChartGroupAt(0).getValueAxis().setPicFormat(pictureFormat);
				if ( chartDoc.getChartGroupAt(0).getValueAxis().get3DAreaFormat() == null ) {
					chartDoc.getChartGroupAt(0).getValueAxis().set3DAreaFormat(makeDefaultAreaFormatRec());
				} else {
					setAreaFormatDefaultParameter(chartDoc.getChartGroupAt(0).getValueAxis().get3DAreaFormat());	
				}
			}
			// 6. backWall, sideWall
			else if ( getParent().equals("backWall") || getParent().equals("sideWall") ) {
				// Back wall and side wall share one set of formats on the category axis, so
				// whichever is read last leaves its settings there.
				fillEffectFormat = chartDoc.getChartGroupAt(0).getCategoryAxis().get3DFillFormat();
				if ( fillEffectFormat == null ) {
					fillEffectFormat = new FillEffectFormat();
					chartDoc.getChartGroupAt(0).getCategoryAxis().set3DFillFormat(fillEffectFormat);
				}
				chartDoc.getChartGroupAt(0).getCategoryAxis().setPicFormat(pictureFormat);
				if ( chartDoc.getChartGroupAt(0).getCategoryAxis().get3DAreaFormat() == null ) {
					chartDoc.getChartGroupAt(0).getCategoryAxis().set3DAreaFormat(makeDefaultAreaFormatRec());
				} else {
					setAreaFormatDefaultParameter(chartDoc.getChartGroupAt(0).getCategoryAxis().get3DAreaFormat());	
				}
			}
			// 7. title
			else if ( getParent().equals("title") ) {

				FrameDoc frameDoc = null;
				
				if ( getAncestor().equals("chart") ) {
					frameDoc = chartDoc.getChartTitle().getTextFrame();
				} else if ( getAncestor().equals("catAx") || getAncestor().equals("dateAx") ) {
					frameDoc = chartDoc.getChartGroupAt(
							axisInformation.currentChartGroupIndex).getCategoryAxisTitle().getTextFrame();
				} else if ( getAncestor().equals("valAx") ) {
					frameDoc = chartDoc.getChartGroupAt(
							axisInformation.currentChartGroupIndex).getValueAxisTitle().getTextFrame();
				} else if ( getAncestor().equals("serAx") ) {
					frameDoc = chartDoc.getChartGroupAt(
							axisInformation.currentChartGroupIndex).getSeriesAxisTitle().getTextFrame();
				} else {
					// A title under any other ancestor gets no fill, and the caller receives null.
					return null;
				}
				
				fillEffectFormat = frameDoc.getFramePattern();
				if ( fillEffectFormat == null ) {
					fillEffectFormat = new FillEffectFormat();
					frameDoc.setFramePattern(fillEffectFormat);
				}
				frameDoc.setPictureFormat(pictureFormat);
				if ( frameDoc.getFrameAreaFormat() == null ) {
					frameDoc.setFrameAreaFormat(makeDefaultAreaFormatRec());
				} else {
					setAreaFormatDefaultParameter(frameDoc.getFrameAreaFormat());	
				}
			}
			// 8. dLbls, dLbl
			else if ( getParent().equals("dLbls") || getParent().equals("dLbl") ) {
				
				// -1 addresses the labels of the whole series
				short dataIndex = -1;
				if ( !getParent().equals("dLbls") ) {
					dataIndex = axisInformation.currentDataIdx;
				}
				
				TextDoc textDoc = chartDoc.getDataLabelTextAt( 
					chartDoc.getDataSeriesCount() - 1, dataIndex);
				
				if ( textDoc == null ) {
					// The label text is created on demand for the last series; the short cast
					// wraps once the series count exceeds 32768.
					textDoc = makeDataLabelTextDoc( (short)4, 
						(short)(chartDoc.getDataSeriesCount() - 1), dataIndex);
				}
				fillEffectFormat = textDoc.getTextFrame().getFramePattern();
				if ( fillEffectFormat == null ) {
					fillEffectFormat = new FillEffectFormat();
					textDoc.getTextFrame().setFramePattern(fillEffectFormat);
				}
				textDoc.getTextFrame().setPictureFormat(pictureFormat);
				if ( textDoc.getTextFrame().getFrameAreaFormat() == null ) {
					textDoc.getTextFrame().setFrameAreaFormat(makeDefaultAreaFormatRec());
				} else {
					setAreaFormatDefaultParameter(textDoc.getTextFrame().getFrameAreaFormat());	
				}
			}
			// 9. upBars, downBars
			else if ( getParent().equals("upBars") || getParent().equals("downBars") ) {
				// Drop bars get only a fill; the picture format and area format are not applied to
				// them.
				DropBarDoc dropBarDoc;
				if (getParent().equals("upBars")) {
					// chartOrder picks the chart format whose drop bars are filled.
					dropBarDoc = chartDoc.getChartFormatDoc(axisInformation.chartOrder).getUpDropBar();
				} else {
					dropBarDoc = chartDoc.getChartFormatDoc(axisInformation.chartOrder).getDownDropBar();
				}
				fillEffectFormat = dropBarDoc.getDropBarFillEffectFormat(); 
				if (fillEffectFormat == null) {
					fillEffectFormat = new FillEffectFormat();
					dropBarDoc.setDropBarFillEffectFormat(fillEffectFormat);
				}
			}
			return fillEffectFormat;
		}
		
		private AreaFormatRec makeDefaultAreaFormatRec() {
			// A new record is built on every call, so no two targets share one instance.
			return new AreaFormatRec (-1, -1, (short)1, (short)39, (short)39, false, false);	
		}

		/**
		 * Turns on the shadow for the element named by the parent. Parents not listed here are
		 * ignored.
		 */
		private void processShadowFormatInformation() {
			// 0. series
			if ( getParent().equals("ser") ) {
				int seriesIndex = chartDoc.getDataSeriesCount() - 1;
				SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(seriesIndex);

				// The series format and its option record are created when absent, because the
				// shadow flag lives on the option record.
				if (seriesDoc.getSeriesFormat() == null) {
					seriesDoc.setSeriesFormat(new DataFormatDoc(chartDoc));
				}

				if (seriesDoc.getSeriesFormat().getDataSeriesOption() == null) { 
					seriesDoc.getSeriesFormat().setDataSeriesOption(new SerFmtRec());
				}
				seriesDoc.getSeriesFormat().getDataSeriesOption().setShadowExist(true);
			}
			// 1. data point
			else if ( getParent().equals("dPt") ) {
				SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1);
				// A data point without its own format gets one before the flag is set, so the
				// shadow stays on that point only.
				DataFormatDoc dataFormatDoc = seriesDoc.getElementFormatItemAt(axisInformation.currentDataIdx);
				if ( dataFormatDoc == null ) {
					dataFormatDoc = makeDataPointFormat(seriesDoc);
				}
				if (dataFormatDoc.getDataSeriesOption() == null) { 
					dataFormatDoc.setDataSeriesOption(new SerFmtRec());
				}
				dataFormatDoc.getDataSeriesOption().setShadowExist(true);
			}
			// 2. chartSpace
			else if ( getParent().equals("chartSpace") ) {
				// Frames record the shadow through the border type, which replaces whatever border
				// type was set before.
				chartDoc.getChartPreface().getChartFrame().getFrameOption().setFrameBorderType(FrameRec.FRAME_HAS_SHADOW);
			}
			// 3. plotArea
			else if ( getParent().equals("plotArea") ) {
				chartDoc.getChartGroupAt(0).getPlotAreaFrame().getFrameOption().setFrameBorderType(FrameRec.FRAME_HAS_SHADOW);
			}
			// 4. legend
			else if ( getParent().equals("legend") ) {
				chartDoc.getLegendDoc().getFrame().getFrameOption().setFrameBorderType(FrameRec.FRAME_HAS_SHADOW);
			}
			// 5. title
			else if ( getParent().equals("title") ) {
				FrameDoc frameDoc = null;
				if ( getAncestor().equals("chart") ) {
					frameDoc = chartDoc.getChartTitle().getTextFrame();
				} else if ( getAncestor().equals("catAx") || getAncestor().equals("dateAx") ) {
					frameDoc = chartDoc.getChartGroupAt(
							axisInformation.currentChartGroupIndex).getCategoryAxisTitle().getTextFrame();
				} else if ( getAncestor().equals("valAx") ) {
					frameDoc = chartDoc.getChartGroupAt(
							axisInformation.currentChartGroupIndex).getValueAxisTitle().getTextFrame();
				} else if ( getAncestor().equals("serAx") ) {
					frameDoc = chartDoc.getChartGroupAt(
							axisInformation.currentChartGroupIndex).getSeriesAxisTitle().getTextFrame();
				} else {
					// A title under any other ancestor gets no shadow.
					return;
				}
				frameDoc.getFrameOption().setFrameBorderType(FrameRec.FRAME_HAS_SHADOW);
			}
			// 6. dLbls, dLbl
			else if ( getParent().equals("dLbls") || getParent().equals("dLbl") ) {
				// -1 addresses the labels of the whole series
				short dataIndex = -1;
				if ( !getParent().equals("dLbls") ) {
					dataIndex = axisInformation.currentDataIdx;
				}
				TextDoc textDoc = chartDoc.getDataLabelTextAt( 
						chartDoc.getDataSeriesCount() - 1, dataIndex);
				if ( textDoc == null ) {
					textDoc = makeDataLabelTextDoc( (short)4, 
							(short)(chartDoc.getDataSeriesCount() - 1), dataIndex);
				}
				textDoc.getTextFrame().getFrameOption().setFrameBorderType(FrameRec.FRAME_HAS_SHADOW);
			}
		}

        private void processMarkerFormat() {

            // The series being read is always the last one added, so the count minus one selects
            // it.
            SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1);

            DataFormatDoc dataFmtDoc;
            // Only series-level and data-point-level shape properties go to a marker; any other
            // ancestor leaves the pending flags untouched.
            if (getAncestor().equals("ser")) {
                dataFmtDoc = seriesDoc.getSeriesFormat();
                if (dataFmtDoc == null) {
                    dataFmtDoc = new DataFormatDoc(chartDoc);
                    seriesDoc.setSeriesFormat(dataFmtDoc);
                }
            }
            else if (getAncestor().equals("dPt")) {
                // A data point without its own format yet gets one created for the current data
                // index, so later settings have a record to write to.
                dataFmtDoc = seriesDoc.getElementFormatItemAt(axisInformation.currentDataIdx);
                if (dataFmtDoc == null) {
                    dataFmtDoc = makeDataPointFormat(seriesDoc);
                }
            }
            else {
                return;
            }

            // A missing marker record starts from the default marker, so only the attributes
            // present in the XML override it.
            if (dataFmtDoc.getDataMarkerFormat() == null) {
                dataFmtDoc.setDataMarkerFormat(getDefaultMarkerFormatRec());
            }

            MarkerFormatRec markerFormatRec = dataFmtDoc.getDataMarkerFormat();

            if (hasLineFormatInformation) {
                // set marker line color
                markerFormatRec.setNotShowForeColor(false);
                LineFormat lineFormat = shape.getLineFormat();
                // Colors of type 8 need the sheet to resolve to RGB through XlsxReadUtil; other
                // types convert directly with a null sheet. Both are given full alpha or no alpha
                // argument before the palette lookup.
                if (lineFormat.getColor().getType() == 8) {
                    Color color = XlsxReadUtil.getMSORGBColor(lineFormat.getColor(), sheet).toRGBColor(sheet,
                            255);
                    markerFormatRec.setForeColorIndex((short) book.getPalette().getIndex(color));
                }
                else {
                    markerFormatRec.setForeColorIndex((short) book.getPalette().getIndex(
                            lineFormat.getColor().toRGBColor(null)));
                }
                // Each pending flag is cleared once applied, so a later spPr that lacks that
                // property does not inherit it.
                hasLineFormatInformation = false;
            }

            if (hasSolidFillFormatInformation) {
                // An explicit solid fill or no-fill turns off automatic marker color; otherwise
                // the stored back color or the hidden back color would be ignored.
                markerFormatRec.setMarkerAutoColor(false);

                // Set marker fill color
                markerFormatRec.setNotShowBackColor(false);
                markerFormatRec.setBackColorIndex((short) book.getPalette().getIndex(
                        XlsxReadUtil.generateColorObject(solidFillColorContext, sheet)));

                hasSolidFillFormatInformation = false;
                solidFillColorContext = null;
            }

            if (hasNoFillInformation) {
                markerFormatRec.setMarkerAutoColor(false);

                // set no fill
                markerFormatRec.setNotShowBackColor(true);

                hasNoFillInformation = false;
            }

            // Gradient, picture and shadow fills have no marker equivalent here; they are only
            // discarded so they do not carry over to the next shape.
            if (hasGradPatternFormatInformation) {
                hasGradPatternFormatInformation = false;
                gradPatternFillFormatContext = null;
            }

            if (hasBlipFillFormatInformation) {
                hasBlipFillFormatInformation = false;
            }

            if (hasShadowFormatInformation) {
                hasShadowFormatInformation = false;
            }
        }

    }
    
    
	private class TagStockChartAction extends TagAction {
        public void start(String tagName, Attributes attributes) throws SAXException {
            // The stock chart is stored as a line chart type whose connecting line is hidden.
            axisInformation.setChartGroupFormatIndex((byte)2, "col");

            ChartFormatDoc chartFormatDoc = new ChartFormatDoc(chartDoc);
            chartFormatDoc.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);

            chartFormatDoc.setChartTypeRec(new LineRec());
            chartFormatDoc.setType((byte)2);

            DataFormatDoc datFmtDoc = new DataFormatDoc(chartDoc);
            chartFormatDoc.setChartGroupDataFormat(datFmtDoc);
            SerFmtRec serFmtRec = new SerFmtRec();

            datFmtDoc.setDataSeriesOption(serFmtRec);

            LineFormatRec lnFmtRec = new LineFormatRec();
            datFmtDoc.setDataLineFormat(lnFmtRec);

            // the line between the data points is hidden by default
            datFmtDoc.getDataLineFormat().setVisible(false);
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).addChartFormat(chartFormatDoc); 
        }

        public void end(String tagName) throws SAXException {
            // The draw order is advanced only at the end tag, so every format opened by this
            // element shares one order value and the next chart type gets the next one.
            axisInformation.chartOrder++;
            
            // Runs at the end tag, after the series inside the chart element have been read.
            applyDefaultStyleToDataPoints_Lines_Markers();
         }
    }
  
    private class TagSurfaceChartAction extends TagAction {
        public void start(String tagName, Attributes attributes) throws SAXException {
            axisInformation.setChartGroupFormatIndex((byte)10, null);
            
            ChartFormatDoc chartFormatDoc = new ChartFormatDoc(chartDoc);
            chartFormatDoc.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);

            chartFormatDoc.setChartTypeRec(new SurfaceRec());

            ((SurfaceRec)chartFormatDoc.getChartTypeRec()).setSurfaceFilled(true);
            ((SurfaceRec)chartFormatDoc.getChartTypeRec()).setSurfaceShaded(true);

            chartFormatDoc.set3DOption(create3DRec((byte)10));
            // Only the plain surface chart sets a height of 100; the 3D surface below keeps
            // whatever create3DRec gives.
            chartFormatDoc.get3DOption().setHeight((short)100);
            chartFormatDoc.set3DChart(true);

            chartFormatDoc.setChartGroupDataFormat(new DataFormatDoc(chartDoc));
            chartFormatDoc.getChartGroupDataFormat().setDataSeriesOption(new SerFmtRec());

            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).addChartFormat(chartFormatDoc); 
        }
        
        public void end(String tagName) throws SAXException {
            axisInformation.chartOrder++;

            applyDefaultStyleToDataPoints_Fills3D();
        }
    }
    
    
    private class TagSurface3DChartAction extends TagAction {
        public void start(String tagName, Attributes attributes) throws SAXException {
            axisInformation.setChartGroupFormatIndex((byte)10, null);
            
            ChartFormatDoc chartFormatDoc = new ChartFormatDoc(chartDoc);
            chartFormatDoc.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);
            chartFormatDoc.setChartTypeRec(new SurfaceRec());
            ((SurfaceRec)chartFormatDoc.getChartTypeRec()).setSurfaceFilled(true);
            ((SurfaceRec)chartFormatDoc.getChartTypeRec()).setSurfaceShaded(true);

            chartFormatDoc.set3DChart(true);
            chartFormatDoc.set3DOption(create3DRec((byte)10));
            chartFormatDoc.setChartGroupDataFormat(new DataFormatDoc(chartDoc));
            chartFormatDoc.getChartGroupDataFormat().setDataSeriesOption(new SerFmtRec());

            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).addChartFormat(chartFormatDoc); 
        }
        
        public void end(String tagName) throws SAXException {
            axisInformation.chartOrder++;

            applyDefaultStyleToDataPoints_Fills3D();
        }
    }
    
    private class TagSymbolAction extends TagAction {
        public void start(String tagName, Attributes attributes) throws SAXException {
        	if(axisInformation.isPivot) {
	        	return;
	        }
	        
        	String symbolType = attributes.getValue("val");
        	if (symbolType == null || symbolType.length() == 0) {
        	    return;
        	}
        	
        	DataFormatDoc dataFormatDoc;
        	if(getAncestor().equals("ser")) {
        		dataFormatDoc = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesFormat();
        	} else {
        		// A data-point symbol uses the format of the current point index, creating one
        		// when the point has none yet.
        		dataFormatDoc = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getElementFormatItemAt(axisInformation.currentDataIdx);
        	    if(dataFormatDoc == null) {
        	    	dataFormatDoc = makeDataPointFormat(chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount()-1));
        	    }
        	}
        	// A default marker is created first so the type and colour flags below always have a
        	// record to write into.
        	if(dataFormatDoc.getDataMarkerFormat() == null) {
        		dataFormatDoc.setDataMarkerFormat(getDefaultMarkerFormatRec());
        	}
        	
        	if (symbolType.equals("circle")) {
        	    dataFormatDoc.getDataMarkerFormat().setMarkerType((short)8);
        	} else if (symbolType.equals("dash")) {
        	    dataFormatDoc.getDataMarkerFormat().setMarkerType((short)7);
        	} else if (symbolType.equals("diamond")) {
        	    dataFormatDoc.getDataMarkerFormat().setMarkerType((short)2);
        	} else if (symbolType.equals("dot")) {
        	    dataFormatDoc.getDataMarkerFormat().setMarkerType((short)6);
        	} else if (symbolType.equals("none")) {
        	    dataFormatDoc.getDataMarkerFormat().setMarkerType((short)0);
        	    dataFormatDoc.getDataMarkerFormat().setMarkerAutoColor(false);
        	} else if (symbolType.equals("picture")) {
        	    // A picture symbol only switches on auto colour and keeps the previous marker
        	    // type.
        	    dataFormatDoc.getDataMarkerFormat().setMarkerAutoColor(true);
        	} else if (symbolType.equals("plus")) {
        	    dataFormatDoc.getDataMarkerFormat().setMarkerType((short)9);
        	} else if (symbolType.equals("square")) {
        	    dataFormatDoc.getDataMarkerFormat().setMarkerType((short)1);
        	} else if (symbolType.equals("star")) {
        	    dataFormatDoc.getDataMarkerFormat().setMarkerType((short)5);
        	} else if (symbolType.equals("triangle")) {
        	    dataFormatDoc.getDataMarkerFormat().setMarkerType((short)3);
        	} else if (symbolType.equals("x")) {
        	    dataFormatDoc.getDataMarkerFormat().setMarkerType((short)4);
        	}
        	
        	// plus, star and x hide the marker back colour.
        	if (symbolType.equals("plus") || symbolType.equals("star") || symbolType.equals("x")) {
        	    dataFormatDoc.getDataMarkerFormat().setNotShowBackColor(true);
        	}
        	// Any value except none, including an unrecognised one, turns the fore colour on; an
        	// unrecognised value leaves the marker type unchanged.
        	if (!symbolType.equals("none")) {
        	    dataFormatDoc.getDataMarkerFormat().setNotShowForeColor(false);
        	}
        }
    }
    
    
    private class TagTickLblPosAction extends TagAction {
        public void start(String tagName, Attributes attributes) throws SAXException {
            String tickLblPos = attributes.getValue("val");
            if (tickLblPos == null || tickLblPos.length() == 0) {
                // A missing or empty val is treated as nextTo.
                tickLblPos = "nextTo";
            }

            ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
            AxisDoc axisDoc;

            boolean isRadarType = false;

            // The group counts as radar if any of its chart formats is a radar or radar area type.
            for(int chartTypeFormatIdx = 0; chartTypeFormatIdx <chartGroupDoc.getChartFormatList().size(); chartTypeFormatIdx++) {
                if(chartGroupDoc.getChartFormatItemAt(chartTypeFormatIdx).getChartTypeRec() instanceof RadarRec
                        || chartGroupDoc.getChartFormatItemAt(chartTypeFormatIdx).getChartTypeRec() instanceof RadarAreaRec) {
                    isRadarType = true;
                }
            }

            if(isRadarType) {
                if ((getParent().equals("catAx") || getParent().equals("dateAx")) // Only for CATEGORY AXIS (INCLUDING DATE)
                    && tickLblPos.equals("none"))	 {
                    // Turning off category labels affects every radar format in the group, not
                    // only one.
                    for(int chartTypeFormatIdx = 0; chartTypeFormatIdx <chartGroupDoc.getChartFormatList().size(); chartTypeFormatIdx++) {
                        if(chartGroupDoc.getChartFormatItemAt(chartTypeFormatIdx).getChartTypeRec() instanceof RadarRec){
                            ((RadarRec)chartGroupDoc.getChartFormatItemAt(chartTypeFormatIdx).getChartTypeRec()).setAxisLabelExist(false);						
                        }
                        else if (chartGroupDoc.getChartFormatItemAt(chartTypeFormatIdx).getChartTypeRec() instanceof RadarAreaRec){
                            ((RadarAreaRec)chartGroupDoc.getChartFormatItemAt(chartTypeFormatIdx).getChartTypeRec()).setAxisLabelExist(false);
                        }
                    }		
                } 
            }

            if (getParent().equals("catAx") || getParent().equals("dateAx")) {
                axisDoc = chartGroupDoc.getCategoryAxis();
            }else if (getParent().equals("serAx")) {
                axisDoc = chartGroupDoc.getSeriesAxis();
            }else if (getParent().equals("valAx")) {
                axisDoc = chartGroupDoc.getValueAxis();
            }else {
                // Tick label position on any other parent is ignored.
                return;
            }

            if(axisDoc.getTickOption() == null) {
                // The tick record is created with default values only when the axis has none, so
                // an existing record keeps its other settings.
                TickRec tickRec = new TickRec((byte)2, (byte)0, (byte)3);
                axisDoc.setTickOption(tickRec);
            }

            // high maps to 2, low to 1, nextTo to 3 and none to 0; any other value leaves the
            // label position unchanged.
            if (tickLblPos.equals("high")) {
                axisDoc.getTickOption().setLabelPosition((byte)2);
            }else if (tickLblPos.equals("low")) {
                axisDoc.getTickOption().setLabelPosition((byte)1);
            }else if (tickLblPos.equals("nextTo")) {
                axisDoc.getTickOption().setLabelPosition((byte)3);
            }else if (tickLblPos.equals("none")) {
                axisDoc.getTickOption().setLabelPosition((byte)0);
            }
        }
    }
    
    
    private class TagTickLblSkipAction extends TagAction {
        public void start(String tagName, Attributes attributes) throws SAXException {
            short tickLblSkip = 0;
            try
            {
                // A missing, non-numeric or out-of-short-range val throws NumberFormatException,
                // which is logged, and the tag is then ignored.
                tickLblSkip = Short.parseShort(attributes.getValue("val"));
            } catch(NumberFormatException NFE) {
                TFLog.trace(TFLog.Category.CALC, NFE.getMessage(),NFE);
                return;
            }

            AxisDoc axisDoc = null;

            // Only category and series axes take a label skip; dateAx, valAx and others are
            // ignored.
            if(getParent().equals("catAx"))
                axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxis();
            else if(getParent().equals("serAx"))
                axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis();
            else
                return;

            if(axisDoc.getTickOption() == null) {
                TickRec tickRec = new TickRec((byte)2, (byte)0, (byte)3);
                axisDoc.setTickOption(tickRec);
            }

            axisDoc.getCatSerRange().setLabelFrequency(tickLblSkip);

            // Any frequency other than 1 makes sure the axis has an extension record, creating one
            // if absent.
            if(tickLblSkip != 1) {
                if(axisDoc.getAxisExtDoc() == null) {
                    axisDoc.setAxisExtDoc(ChartModelUtils.createAxisExtDoc(chartDoc));				
                }
            }
        }
    }
    





    /**
     * current importing workbook
     */

    /**
     * current importing worksheet
     */

    /**
     * current DrawingML Shape
     */

    /**
     * current importing ChartDoc
     */

    /**
     * information about current importing Axis
     */

    /**
     * Colour read from a solid fill. It may be null, and then the solid-fill step does nothing.
     */


    /**
     * Fill read from a gradient or pattern fill, used by the gradient and pattern step.
     */










    // for shape
    /**
     * Pending shape-property state. processMarkerFormat consumes these and resets each one it
     * finds set.
     */
    // for solid fill format
    // for gradient fill format
    
    

    private class TagSplitTypeAction extends TagAction {

        /* (non-Javadoc)
         * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter.TagAction#start(java.lang.String, org.xml.sax.Attributes)
         */
        @Override
        public void start(String tagName, Attributes atts) throws SAXException {

            String val = atts.getValue("val");
            ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
            // The split settings belong to the chart format added most recently in the current
            // chart group, which must hold a BopPopRec.
            BopPopRec rec = (BopPopRec) chartGroupDoc.getChartFormatItemAt(chartGroupDoc.getChartFormatList().size() - 1)
                    .getChartTypeRec();

            // Split type codes: pos 0, val 1, percent 2, cust 3. A missing or unknown value turns
            // on auto split and leaves the previous split type as it is.
            if ((val != null) && val.equals("cust")) {
                rec.setAutoSplit(false);
                rec.setSplitType((short) 3);
            }
            else if ((val != null) && val.equals("percent")) {
                rec.setAutoSplit(false);
                rec.setSplitType((short) 2);
            }
            else if ((val != null) && val.equals("pos")) {
                rec.setAutoSplit(false);
                rec.setSplitType((short) 0);
            }
            else if ((val != null) && val.equals("val")) {
                rec.setAutoSplit(false);
                rec.setSplitType((short) 1);
            }
            else {
                rec.setAutoSplit(true);
            }
        }
    }
    
    private class TagSplitPosAction extends TagAction {

        /* (non-Javadoc)
         * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter.TagAction#start(java.lang.String, org.xml.sax.Attributes)
         */
        @Override
        public void start(String tagName, Attributes atts) throws SAXException {

            double doubleValue = 0.0;

            try {
                doubleValue = Double.parseDouble(atts.getValue("val"));
            }
            catch (NumberFormatException e) {
                // An unparsable value is logged and leaves the record unchanged.
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }

            ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
            BopPopRec rec = (BopPopRec) chartGroupDoc.getChartFormatItemAt(chartGroupDoc.getChartFormatList().size() - 1)
                    .getChartTypeRec();

            // The split type must already be set, because it decides which field receives the
            // position. For type 3 (cust) or any other code, the value is dropped.
            if (rec.getSplitType() == 0) {
                // Fractions are truncated. For example, 2.7 stores position 2.
                rec.setSplitPosition((short) (int) doubleValue);
            }
            else if (rec.getSplitType() == 1) {
                rec.setSplitValue(doubleValue);
            }
            else if (rec.getSplitType() == 2) {
                rec.setSplitPercent((short) (int) doubleValue);
            }
        }
    }
    
    private class TagSmoothAction extends TagAction {
        @Override
        public void start(String tagName, Attributes atts) throws SAXException {
            boolean b = convertXMLSchemaBooleanToBoolean(atts.getValue("val"));

            // Under a series, smoothing applies to that series only. Anywhere else, it is applied
            // chart-wide through ChartModelUtils.
            if (getParent().equals("ser")) {
                SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1);

                if (seriesDoc.getSeriesFormat() == null) {
                    seriesDoc.setSeriesFormat(new DataFormatDoc(chartDoc));
                }

                if (seriesDoc.getSeriesFormat().getDataSeriesOption() == null) {
                    seriesDoc.getSeriesFormat().setDataSeriesOption(new SerFmtRec());
                }

                seriesDoc.getSeriesFormat().getDataSeriesOption().setSeriesSmoothedLine(b);
            }
            else {
                ChartModelUtils.setEntireDataLabelSmoothLine(chartDoc, b);
            }
        }
    }

    /** <c:sizeRepresents> */
    private class TagSizeRepresentsAction extends TagAction {

        /* (non-Javadoc)
         * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter.TagAction#start(java.lang.String, org.xml.sax.Attributes)
         */
        @Override
        public void start(String tagName, Attributes atts) throws SAXException {

            String val = atts.getValue("val");
            ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);

            /*
              <c:attribute name="val" style="required">
                  <c:specialType name="enumeration">
                      <c:value name="area"  vlabel="Show the area (proportional to the value of the bubble) the same for each data marker"/>
                      <c:value name="w"     vlabel="Show the diameter of the data markers proportional to the value."/>
              </c:attribute>
              <default value="area"/>
            */
            if ((val != null) && val.equals("w")) {
                ((ScatterRec) chartGroupDoc.getChartFormatItemAt(chartGroupDoc.getChartFormatList().size() - 1)
                        .getChartTypeRec()).setSize((short) 2);
            }
            else {
                ((ScatterRec) chartGroupDoc.getChartFormatItemAt(chartGroupDoc.getChartFormatList().size() - 1)
                        .getChartTypeRec()).setSize((short) 1);
            }
        }
    }

    /** <c:size> */
    private class TagSizeAction extends TagAction {

        /* (non-Javadoc)
         * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter.TagAction#start(java.lang.String, org.xml.sax.Attributes)
         */
        @Override
        public void start(String tagName, Attributes atts) throws SAXException {
            // This is the marker size used when the value is missing or not a valid short.
            short val = 100;

            try {
                // The XML size is scaled by 20. For example, 5 becomes 100. The product is
                // narrowed to short, so inputs above 1638 wrap: 2000 times 20 is 40000, which
                // becomes -25536.
                val = (short) (Short.parseShort(atts.getValue("val")) * 20);
            }
            catch (NumberFormatException e) {
                // ignore
            }

            SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1);

            DataFormatDoc dataFmtDoc;
            // As with marker shape properties, only series and data-point contexts receive a size.
            if (getAncestor().equals("ser")) {
                dataFmtDoc = seriesDoc.getSeriesFormat();
                if (dataFmtDoc == null) {
                    dataFmtDoc = new DataFormatDoc(chartDoc);
                    seriesDoc.setSeriesFormat(dataFmtDoc);
                }
            }
            else if (getAncestor().equals("dPt")) {
                dataFmtDoc = seriesDoc.getElementFormatItemAt(axisInformation.currentDataIdx);
                if (dataFmtDoc == null) {
                    dataFmtDoc = makeDataPointFormat(seriesDoc);
                }
            }
            else {
                return;
            }

            if (dataFmtDoc.getDataMarkerFormat() == null) {
                dataFmtDoc.setDataMarkerFormat(getDefaultMarkerFormatRec());
            }

            MarkerFormatRec markerFormatRec = dataFmtDoc.getDataMarkerFormat();
            markerFormatRec.setMarkerSize(val);
        }
    }

    /** <c:showVertBorder> */
    private class TagShowVertBorderAction extends TagAction {

        /* (non-Javadoc)
         * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter.TagAction#start(java.lang.String, org.xml.sax.Attributes)
         */
        @Override
        public void start(String tagName, Attributes atts) throws SAXException {

            boolean b = convertXMLSchemaBooleanToBoolean(atts.getValue("val"));
            // This flag goes to the chart's single data table, not to a series.
            chartDoc.getDataTable().getDataTableOption().setVerticalBorder(b);
        }
    }
    
    /** <c:showVal> */
    private class TagShowValAction extends TagAction {

        /* (non-Javadoc)
         * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter.TagAction#start(java.lang.String, org.xml.sax.Attributes)
         */
        @Override
        public void start(String tagName, Attributes atts) throws SAXException {
            // Data-label visibility is not imported for pivot charts.
            if (axisInformation.isPivot) {
                return;
            }

            boolean val = convertXMLSchemaBooleanToBoolean(atts.getValue("val"));
            // A dLbl parent targets one point, the current data index of the last series.
            if (getParent().equals("dLbl")) {
                ChartModelUtils.setSeriesDataLabelShowValue(chartDoc, chartDoc.getDataSeriesCount() - 1,
                        axisInformation.currentDataIdx, val);
                TextDoc textDoc = chartDoc.getDataLabelTextAt(chartDoc.getDataSeriesCount() - 1,
                        axisInformation.currentDataIdx);

                if (textDoc != null) {
                    applyDefaultStyleFontColorToTextDoc(textDoc);
                }

            }
            else if (getParent().equals("dLbls")) {
                if (getAncestor().equals("ser")) {
                    // Index -1 addresses the whole series rather than one point.
                    ChartModelUtils.setSeriesDataLabelShowValue(chartDoc, chartDoc.getDataSeriesCount() - 1, -1, val);
                    TextDoc textDoc = chartDoc.getDataLabelTextAt(chartDoc.getDataSeriesCount() - 1, -1);

                    if (textDoc != null) {
                        applyDefaultStyleFontColorToTextDoc(textDoc);
                    }

                }
                else if (getAncestor().length() > 5 && getAncestor().substring(getAncestor().length() - 5).equals("Chart")) {

                    // If no series set its own labels, the value is applied to the entire chart,
                    // and the default font color goes on the first chart format of the first
                    // group.
                    if (axisInformation.labelFlagSet.isEmpty()) {
                        ChartModelUtils.setVisibleEntireDataLabelValue(chartDoc, val);
                        applyDefaultStyleFontColorToChartFormatDoc(chartDoc.getChartGroupAt(0).getChartFormatItemAt(0));

                    }
                    else {

                        // Otherwise series listed in labelFlagSet keep their own settings, and
                        // only the remaining series get the group-level value.
                        for (int i = 0; i < chartDoc.getDataSeriesCount(); i++) {
                            if (!axisInformation.labelFlagSet.contains(i)) {
                                ChartModelUtils.setSeriesDataLabelShowValue(chartDoc, i, -1, val);
                                TextDoc textDoc = chartDoc.getDataLabelTextAt(i, -1);

                                if (textDoc != null) {
                                    applyDefaultStyleFontColorToTextDoc(textDoc);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /** <c:showSerName> */
    private class TagShowSerNameAction extends TagAction {

        /* (non-Javadoc)
         * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter.TagAction#start(java.lang.String, org.xml.sax.Attributes)
         */
        @Override
        public void start(String tagName, Attributes atts) throws SAXException {
            if (axisInformation.isPivot) {
                return;
            }

            boolean val = convertXMLSchemaBooleanToBoolean(atts.getValue("val"));
            if (getParent().equals("dLbl")) {
                ChartModelUtils.setSeriesDataLabelShowSeriesName(chartDoc, chartDoc.getDataSeriesCount() - 1,
                        axisInformation.currentDataIdx, val);
                TextDoc textDoc = chartDoc.getDataLabelTextAt(chartDoc.getDataSeriesCount() - 1,
                        axisInformation.currentDataIdx);

                if (textDoc != null) {
                    applyDefaultStyleFontColorToTextDoc(textDoc);
                }
            }
            else if (getParent().equals("dLbls")) {
                if (getAncestor().equals("ser")) {
                    ChartModelUtils.setSeriesDataLabelShowSeriesName(chartDoc, chartDoc.getDataSeriesCount() - 1, -1,
                            val);
                }
                else if (getAncestor().length() > 5 && getAncestor().substring(getAncestor().length() - 5).equals("Chart")) {

                    if (axisInformation.labelFlagSet.isEmpty()) {
                        ChartModelUtils.setVisibleEntireDataLabelSeriesName(chartDoc, val);
                        applyDefaultStyleFontColorToChartFormatDoc(chartDoc.getChartGroupAt(0).getChartFormatItemAt(0));

                    }
                    else {

                        for (int i = 0; i < chartDoc.getDataSeriesCount(); i++) {
                            if (!axisInformation.labelFlagSet.contains(i)) {
                                ChartModelUtils.setSeriesDataLabelShowSeriesName(chartDoc, i, -1, val);
                            }
                        }
                    }
                }
            }
        }
    }

    /** <c:showPercent> */
    private class TagShowPercentAction extends TagAction {

        /* (non-Javadoc)
         * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter.TagAction#start(java.lang.String, org.xml.sax.Attributes)
         */
        @Override
        public void start(String tagName, Attributes atts) throws SAXException {
            if (axisInformation.isPivot) {
                return;
            }

            boolean val = convertXMLSchemaBooleanToBoolean(atts.getValue("val"));
            if (getParent().equals("dLbl")) {
                ChartModelUtils.setSeriesDataLabelShowPercent(chartDoc, chartDoc.getDataSeriesCount() - 1,
                        axisInformation.currentDataIdx, val);
                TextDoc textDoc = chartDoc.getDataLabelTextAt(chartDoc.getDataSeriesCount() - 1,
                        axisInformation.currentDataIdx);

                if (textDoc != null) {
                    applyDefaultStyleFontColorToTextDoc(textDoc);
                }

            }
            else if (getParent().equals("dLbls")) {
                if (getAncestor().equals("ser")) {
                    ChartModelUtils.setSeriesDataLabelShowPercent(chartDoc, chartDoc.getDataSeriesCount() - 1, -1, val);
                }
                else if (getAncestor().length() > 5 && getAncestor().substring(getAncestor().length() - 5).equals("Chart")) {

                    if (axisInformation.labelFlagSet.isEmpty()) {
                        ChartModelUtils.setVisibleEntireDataLabelPercent(chartDoc, val);
                        applyDefaultStyleFontColorToChartFormatDoc(chartDoc.getChartGroupAt(0).getChartFormatItemAt(0));

                    }
                    else {

                        for (int i = 0; i < chartDoc.getDataSeriesCount(); i++) {
                            if (!axisInformation.labelFlagSet.contains(i)) {
                                ChartModelUtils.setSeriesDataLabelShowPercent(chartDoc, i, -1, val);

                            }
                        }
                    }
                }
            }
        }
    }

    /** <c:showOutline> */
    private class TagShowOutlineAction extends TagAction {

        /* (non-Javadoc)
         * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter.TagAction#start(java.lang.String, org.xml.sax.Attributes)
         */
        @Override
        public void start(String tagName, Attributes atts) throws SAXException {
            boolean b = convertXMLSchemaBooleanToBoolean(atts.getValue("val"));
            chartDoc.getDataTable().getDataTableOption().setBorderOutline(b);
        }
    }



    /**
     * Handles <showNegBubbles>. The cast needs the last chart format of the current group to hold
     * a ScatterRec; any other chart type record throws ClassCastException.
     */
    private class TagShowNegBubblesAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException
        {
            boolean showNegBubbles = convertXMLSchemaBooleanToBoolean(attrs.getValue("val"));
            ChartGroupDoc chartGroupDoc = chartDoc
                    .getChartGroupAt(axisInformation.currentChartGroupIndex);

            // The last chart format of the current chart group holds the bubble chart type.
            ScatterRec scatterRec = (ScatterRec) chartGroupDoc.getChartFormatItemAt(chartGroupDoc
                    .getChartFormatList().size() - 1).getChartTypeRec();
            scatterRec.setNegativeBubblesShown(showNegBubbles);
        }
    }


    /**
     * Handles <showLegendKey>, routed by the enclosing tags. Under <dLbl> it sets one point of the
     * series being parsed. Under <dLbls> inside <ser> it sets that whole series. Under <dLbls>
     * inside a group tag it sets the chart as a whole. A group tag is a grandparent name longer
     * than five characters that ends in "Chart", e.g. "barChart" (8 chars).
     */
    private class TagShowLegendKeyAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException
        {
            boolean showLegendKey = convertXMLSchemaBooleanToBoolean(attrs.getValue("val"));
            // The chart-wide label settings live on format item 0 of the current group; this may
            // be null until created below.
            DataLabelDoc defaultLabelDoc = (chartDoc.getChartGroupAt(
                    axisInformation.currentChartGroupIndex).getChartFormatItemAt(0))
                    .getDataLabelDoc();
            
            if (axisInformation.isPivot)
            {
            }

            else
            {
                // <dLbl> tag
                if (getParent().equals("dLbl"))
                {
                    axisInformation.isDLblShowLegendKey = showLegendKey;
                    // The series being parsed is always the last one added, so its index is count
                    // - 1.
                    ChartModelUtils.setSeriesDataLabelShowLegendKey(chartDoc, chartDoc
                            .getDataSeriesCount() - 1, axisInformation.currentDataIdx, showLegendKey);
                }
                
                // <dLbls> tag
                else if (getParent().equals("dLbls"))
                {
                    // If <dLbls> appears as a child of <ser>...
                    if (getAncestor().equals("ser"))
                    {
                        axisInformation.isDLblsShowLegendKey = showLegendKey;
                        // An index of -1 targets the whole series rather than a single data point.
                        ChartModelUtils.setSeriesDataLabelShowLegendKey(chartDoc, chartDoc
                                .getDataSeriesCount() - 1, -1, showLegendKey);
                    }
                    
                    // If <dLbls> appears as a child of a chart group...
                    else if ((getAncestor().length() > 5)
                            && getAncestor().substring(getAncestor().length() - 5).equals("Chart"))
                    {
                        // Before applying values to the model, check the label flags to see if
                        // labels apply to all data series.
                        if (axisInformation.labelFlagSet.isEmpty())
                        {
                            if (defaultLabelDoc == null)
                            {
                                defaultLabelDoc = new DataLabelDoc(chartDoc);
                                chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
                                        .getChartFormatItemAt(0).setDataLabelDoc(defaultLabelDoc);
                            }
                            
                            // Each branch builds only the missing levels of the chain that the
                            // setKeyShown call below dereferences. The default font color is
                            // applied only when a level was newly created.
                            if (defaultLabelDoc.getWrapDefaultTextDoc() == null)
                            {
                                defaultLabelDoc.setWrapDefaultTextDoc(new DefaultTextDoc(chartDoc));
                                defaultLabelDoc.getWrapDefaultTextDoc().getTextDoc().setDataLabelDoc(new DataLabelDoc(chartDoc));
                                defaultLabelDoc.getWrapDefaultTextDoc().getTextDoc().getDataLabelDoc().setDataLabelOptionRec(new DataLabelOptionRec());
                                
                                applyDefaultStyleFontColorToTextDoc(defaultLabelDoc.getWrapDefaultTextDoc().getTextDoc());
                            }
                            else if (defaultLabelDoc.getWrapDefaultTextDoc().getTextDoc() == null)
                            {
                                defaultLabelDoc.getWrapDefaultTextDoc().setTextDoc(new TextDoc(chartDoc));
                                defaultLabelDoc.getWrapDefaultTextDoc().getTextDoc().setDataLabelDoc(new DataLabelDoc(chartDoc));
                                defaultLabelDoc.getWrapDefaultTextDoc().getTextDoc().getDataLabelDoc().setDataLabelOptionRec(new DataLabelOptionRec());
                                applyDefaultStyleFontColorToTextDoc(defaultLabelDoc.getWrapDefaultTextDoc().getTextDoc());
                                
                            }
                            else if (defaultLabelDoc.getWrapDefaultTextDoc().getTextDoc().getTextOption() == null)
                            {
                                defaultLabelDoc.getWrapDefaultTextDoc().getTextDoc().setTextOption(new TextRec());
                                applyDefaultStyleFontColorToTextDoc(defaultLabelDoc.getWrapDefaultTextDoc().getTextDoc());
                            }
                           
                            defaultLabelDoc.getWrapDefaultTextDoc().getTextDoc().getTextOption().setKeyShown(showLegendKey);
                            ChartModelUtils.setVisibleEntireDataLabelLegendKey(chartDoc, true);
                            applyDefaultStyleFontColorToChartFormatDoc(chartDoc.getChartGroupAt(0).getChartFormatItemAt(0));
                            
                        } 
                        else
                        {
                            // Series whose indexes are in labelFlagSet are skipped, so settings
                            // already made for them are left untouched.
                            for (int i = 0; i < chartDoc.getDataSeriesCount(); i++)
                            {
                                if (!axisInformation.labelFlagSet.contains(i))
                                {
                                    ChartModelUtils.setSeriesDataLabelShowLegendKey(chartDoc, i, -1,
                                            showLegendKey);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    private class TagShowLeaderLinesAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException
        {
        }
    }


    /**
     * Handles <showKeys>. chartDoc must already hold a data table.
     */
    private class TagShowKeysAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException
        {
            boolean flag = convertXMLSchemaBooleanToBoolean(attrs.getValue("val"));

            chartDoc.getDataTable().getDataTableOption().setShowSeriesKey(flag);
        }
    }


    /**
     * Handles <showHorzBorder>. chartDoc must already hold a data table.
     */
    private class TagShowHorzBorderAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException
        {
            boolean flag = convertXMLSchemaBooleanToBoolean(attrs.getValue("val"));

            chartDoc.getDataTable().getDataTableOption().setHorizontalBorder(flag);
        }
    }


    private class TagShowDLblsOverMaxAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException
        {
            if (axisInformation.isPivot)
            {
            }
        }
    }


    /**
     * Handles <showCatName> with the same <dLbl> / <dLbls> routing as the legend key action.
     * Nothing is applied while axisInformation.isPivot is set.
     */
    private class TagShowCatNameAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException
        {
            if (!axisInformation.isPivot)
            {
                boolean showCatName = convertXMLSchemaBooleanToBoolean(attrs.getValue("val"));
                
                // <dLbl> tag
                if (getParent().equals("dLbl"))
                {
                    ChartModelUtils.setSeriesDataLabelShowCategoryName(chartDoc, chartDoc
                            .getDataSeriesCount() - 1, axisInformation.currentDataIdx, showCatName);
                    // A point may have no label text, so the default font color is applied only
                    // when a TextDoc exists.
                    TextDoc textDoc = chartDoc.getDataLabelTextAt(chartDoc
                            .getDataSeriesCount() - 1, axisInformation.currentDataIdx);
                    if (textDoc != null)
                        applyDefaultStyleFontColorToTextDoc(textDoc);
                }
                
                // <dLbls> tag
                else if (getParent().equals("dLbls"))
                {
                    // If <dLbls> appears as a child of <ser>...
                    if (getAncestor().equals("ser"))
                    {
                        ChartModelUtils.setSeriesDataLabelShowCategoryName(chartDoc, chartDoc
                                .getDataSeriesCount() - 1, -1, showCatName);
                    }

                    // If <dLbls> appears as a child of a chart group...
                    else if ((getAncestor().length() > 5)
                            && getAncestor().substring(getAncestor().length() - 5).equals("Chart"))
                    {
                        // Before applying values to the model, check the label flags to see if
                        // labels are applicable to all data series.
                        if (axisInformation.labelFlagSet.isEmpty())
                        {
                            ChartModelUtils.setVisibleEntireDataLabelCategoryName(chartDoc, showCatName);
                            applyDefaultStyleFontColorToChartFormatDoc(chartDoc.getChartGroupAt(0).getChartFormatItemAt(0));
                        } 
                        else
                        {
                            for (int i = 0; i < chartDoc.getDataSeriesCount(); i++)
                            {
                                if (!axisInformation.labelFlagSet.contains(i))
                                {
                                    ChartModelUtils.setSeriesDataLabelShowCategoryName(chartDoc, i, -1, showCatName);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Handles <showBubbleSize> with the same routing and pivot rule as the category name action.
     */
    private class TagShowBubbleSizeAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException
        {
            if (!axisInformation.isPivot)
            {
                boolean showBubbleSize = convertXMLSchemaBooleanToBoolean(attrs.getValue("val"));
                
                // <dLbl> tag
                if (getParent().equals("dLbl"))
                {
                    ChartModelUtils.setSeriesDataLabelShowBubbleSize(chartDoc, chartDoc
                            .getDataSeriesCount() - 1, axisInformation.currentDataIdx, showBubbleSize);
                    TextDoc textDoc = chartDoc.getDataLabelTextAt(chartDoc
                            .getDataSeriesCount() - 1, axisInformation.currentDataIdx);
                    if (textDoc != null) 
                    {
                        applyDefaultStyleFontColorToTextDoc(textDoc);
                    }
                }
                
                // <dLbls> tag
                else if (getParent().equals("dLbls"))
                {
                    // If <dLbls> appears as a child of <ser>...
                    if (getAncestor().equals("ser"))
                    {
                        ChartModelUtils.setSeriesDataLabelShowBubbleSize(chartDoc, chartDoc
                                .getDataSeriesCount() - 1, -1, showBubbleSize);
                    }

                    // If <dLbls> appears as a child of a chart group...
                    else if ((getAncestor().length() > 5)
                            && getAncestor().substring(getAncestor().length() - 5).equals("Chart"))
                    {
                        // Before applying values to the model, check the label flags to see if
                        // labels are applicable to all data series.
                        if (axisInformation.labelFlagSet.isEmpty())
                        {
                            ChartModelUtils.setVisibleEntireDataLabelBubbleSize(chartDoc, showBubbleSize);
                            applyDefaultStyleFontColorToChartFormatDoc(chartDoc.getChartGroupAt(0).getChartFormatItemAt(0));
                        }
                        else
                        {
                            for (int i = 0; i < chartDoc.getDataSeriesCount(); i++)
                            {
                                if (!axisInformation.labelFlagSet.contains(i))
                                {
                                    ChartModelUtils.setSeriesDataLabelShowBubbleSize(chartDoc, i, -1, showBubbleSize);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles <shape> for 3D bar charts. Under <ser> the shape goes on the last series. Otherwise
     * it goes on the group data format of the chart format at axisInformation.chartOrder.
     */
    private class TagShapeAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException
        {
            String val = attrs.getValue("val");
            ExtraRec extraRec = null;
            // A <shape> tag without a val attribute counts as "box".
            if (val == null)
                val = "box";
            // 3D Bar shape
            if (getParent().equals("ser"))
            {
                extraRec = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesFormat().getExtraFormat();
                // The ExtraRec is created on demand, so it exists even when val is not one of the
                // six known names; such a value leaves the record unchanged.
                if (extraRec == null)
                {
                    extraRec = new ExtraRec();
                    chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesFormat().setExtraFormat(extraRec);
                }
            }
            else
            {
                extraRec = chartDoc.getChartFormatDoc(axisInformation.chartOrder).getChartGroupDataFormat().getExtraFormat();
                if (extraRec == null)
                {
                    extraRec = new ExtraRec();
                    chartDoc.getChartFormatDoc(axisInformation.chartOrder).getChartGroupDataFormat().setExtraFormat(extraRec);
                }
            }
            // The type byte sets the tip and circular sets the cross-section. 0 is flat (box,
            // cylinder), 1 is pointed (pyramid, cone) and 2 is pointed to the maximum
            // (pyramidToMax, coneToMax). Circular is true for cylinder and the cones, false for
            // box and the pyramids.
            if ("box".equals(val))
            {
                extraRec.setType((byte) 0);
                extraRec.setCircular(false);
            }
            else if ("cone".equals(val))
            {
                extraRec.setType((byte) 1);
                extraRec.setCircular(true);
            }
            else if ("coneToMax".equals(val))
            {
                extraRec.setType((byte) 2);
                extraRec.setCircular(true);
            }
            else if ("cylinder".equals(val))
            {
                extraRec.setType((byte) 0);
                extraRec.setCircular(true);
            }
            else if ("pyramid".equals(val))
            {
                extraRec.setType((byte) 1);
                extraRec.setCircular(false);
            }
            else if ("pyramidToMax".equals(val))
            {
                extraRec.setType((byte) 2);
                extraRec.setCircular(false);
            }                               
            // Copies the shape to every earlier series that shares the last series' chart format
            // index, so all series of one 3D bar group match. The bound stops before the last
            // series, which already holds extraRec in the <ser> case. Each matched series must
            // already have an extra format, since a null one throws here.
            for (int i = 0; i < chartDoc.getDataSeriesCount() - 1; i++)
            {
                if (chartDoc.getDataSeriesAt(i).getChartFormatIndex() == chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getChartFormatIndex())
                {
                    chartDoc.getDataSeriesAt(i).getSeriesFormat().getExtraFormat().setCircular(extraRec.isCircular());
                    chartDoc.getDataSeriesAt(i).getSeriesFormat().getExtraFormat().setType(extraRec.getType());
                }   
            }
        }
    }

    /**
     * Handles <serLines>. Each occurrence replaces the series line on the chart format at
     * axisInformation.chartOrder with a new line that has the default style.
     */
    private class TagSerLinesAction extends TagAction
    {
        @Override
        public void start(String uri, Attributes attrs) throws SAXException
        {
            ChartLineDoc sLine = new ChartLineDoc((short) 2);
            applyDefaultStyleToOtherLines(sLine.getLineFormat());
            chartDoc.getChartFormatDoc(axisInformation.chartOrder).setSeriesLine(sLine);
        }
    }







	/**
	 * category data of the current series, keyed by point index
	 */

	/**
	 * value data of the current series, keyed by point index
	 */

	/**
	 * bubble data of the current series, keyed by point index
	 */


	/**
	 * -1 means no pt element is open. It is reset at every pt end.
	 */


	private class TagSerAction extends TagAction
		{

		public void start(String fqName, Attributes attrs) throws SAXException
			{


			SeriesDoc series = new SeriesDoc( chartDoc );
			DataFormatDoc dataFormat = new DataFormatDoc( chartDoc );

			// Point index -1 marks this as the format for the whole series, not for a single
			// point.
			dataFormat.getDataFormatRec().setPointIndex( (short) -1 );

			//marker를 표현하지 않음, surfaceChart와 surface3DChart
			if ( !getParent().equals( "surfaceChart" ) && !getParent().equals( "surface3DChart" ) )
				{
				// The marker flag is set by the chart's style element before its series are read,
				// so every series takes the chart-wide choice.
				if ( !axisInformation.chartMarkerVisible )
					{
					dataFormat.setDataMarkerFormat( null );
					}
				else
					{
					dataFormat.setDataMarkerFormat( getDefaultMarkerFormatRec() );
					}

				dataFormat.setDataPieFormat( new PieFormatRec() );
				}
			series.setSeriesFormat( dataFormat );
			// chartOrder is only incremented at the end of a chart type element, so every series
			// inside one chart element gets the same group index.
			series.getSerToCrtRec().setChartGroupIndex( axisInformation.chartOrder );
			series.getSeriesRec().setCategoryType( (short) 1 );
			series.getSeriesRec().setValueType( (short) 1 );

			//smooth line 을 표현함
			if ( axisInformation.chartLineSmooth )
				{
				dataFormat.setDataSeriesOption( new SerFmtRec() );
				dataFormat.getDataSeriesOption().setSeriesSmoothedLine( true );
				}
			chartDoc.addDataSeries( series );
			// The maps are shared by all series and must be emptied here, or cells from the
			// previous series would be written into this series' column.
			chartDataCategory.clear();
			chartDataValue.clear();
			chartDataBubble.clear();
			axisInformation.errorbarCount = 0;

			}
		
		public void end(String localName) throws org.xml.sax.SAXException
			{			

			// The data sheet is created only when at least one series carries cached cells, and it
			// is created once for the whole chart.
			if ((!chartDataValue.isEmpty()
                    || !chartDataCategory.isEmpty()||
                    !chartDataBubble.isEmpty() ) && chartDoc.getChartDataSheet() == null) {
                if (chartDoc.getChartDataSheet() == null) {
                    ChartDataSheet dataSheet = new ChartDataSheet(0, 0, 0, 0);
                    chartDoc.setChartDataSheet(dataSheet);
                }
            }
            // Kind 3 is bubble, 1 is value and 2 is category. The column is always the last added
            // series, so this must run before the next ser start adds another series.
            if (!chartDataBubble.isEmpty()) {
                setValuesToChartDataSheet(chartDataBubble, (byte) 3);
            }
            if (!chartDataValue.isEmpty()) {
                setValuesToChartDataSheet(chartDataValue, (byte) 1);
            }
            if (!chartDataCategory.isEmpty()) {
                setValuesToChartDataSheet(chartDataCategory, (byte) 2);
            }
			
			 
		}
		

		
		/**
		 * Copies the collected cells into the chart data sheet for the last series.
		 *
		 * @param map cells keyed by point index
		 * @param dataKind kind of data the cells hold
		 */
		private void setValuesToChartDataSheet(HashMap<Short, ChartDataCell> map, byte dataKind) {
            ChartDataSheet chartDataSheet = chartDoc.getChartDataSheet();
            chartDataSheet.setOrientationType((byte) 1);
            for (short row : map.keySet()) {

                if (row != -1) {
                    ChartDataCell cell = map.get(row);
                    String string = "";
                    double val = 0;
                    // Cells that are neither numeric nor text are dropped.
                    if (cell.isNumeric()) {//cellData is NUMERIC
                        val = cell.getNumber();
                        chartDataSheet.setCellData(dataKind, row, chartDoc
                                .getDataSeriesCount() - 1, val, cell.getFormatIndex());
                    } else if (cell.isText()) {//cellData is STRING
                        string = cell.getText();
                        chartDataSheet.setCellData(dataKind, row, chartDoc
                                .getDataSeriesCount() - 1, string, cell.getFormatIndex());

                    }
                }
            }
		}

		};




	private class TagSeparatorAction extends TagAction
		{
		StringBuilder separator = new StringBuilder();

		public void start(String fqName, Attributes attrs) throws SAXException
			{
			// One action instance serves every separator element, so text left from the previous
			// element is cleared first.
			if ( separator.length() > 0 )
				{
				separator.delete( 0, separator.length() );
				}
			}
		
		public void characters(String chars) throws SAXException
			{
			// The parser may deliver the text in several chunks, so they are appended rather than
			// assigned.
			separator.append( chars );
			}

		public void end(String localName) throws SAXException
			{
			/*
			 * The separator applies to one data point (dLbl), to one series
			 * (dLbls under ser) or to the whole chart (dLbls under a *Chart tag).
			 */
			
			if (axisInformation.isPivot == false)
				{
				if (getParent().equals( "dLbl" ))
					{
					ChartModelUtils.setSeriesDataLabelSeparator( chartDoc,
							chartDoc.getDataSeriesCount() - 1, axisInformation.currentDataIdx, separator.toString());
					}
				else if (getParent().equals( "dLbls" ))
					{
					if (getAncestor().equals("ser")) {
						ChartModelUtils.setSeriesDataLabelSeparator(chartDoc, chartDoc
                                .getDataSeriesCount() - 1, -1, separator.toString());
					}
					else if (getAncestor().length() > 5
							&& getAncestor().substring(getAncestor().length() - 5).equals(
									"Chart"))
                        {
                        ChartModelUtils.setEntireDataLabelSeparator(chartDoc, separator
                                .toString());
                        }
					}
				}
			}
		}

	private class TagSecondPieSizeAction extends TagAction
		{
		public void start(String fqName, Attributes attrs) throws SAXException
			{
			// 75 is kept when val is missing or not a short. The cast assumes the chart format at
			// chartOrder holds a BopPopRec.
			short size = 75;
			try
				{
				size = Short.parseShort( attrs.getValue( "val" ));
				}
			catch ( NumberFormatException nfe )
				{
				}
			((BopPopRec) chartDoc.getChartFormatDoc( axisInformation.chartOrder ).getChartTypeRec()).setPie2Size( size );
			}
		}

	private class TagSecondPiePtAction extends TagAction
		{
		public void start(String fqName, Attributes attrs) throws SAXException
			{
			try
				{
				short idx = Short.parseShort( attrs.getValue( "val" ));

				BopPopCustomRec customRec = chartDoc.getChartFormatDoc( axisInformation.chartOrder ).getBopPopCustom();
				short slices = customRec.getPieSliceCount();
				// slice index is counted from the end
				idx = (short)(slices - 1 - idx);
				// Worked example for the mapping: with 16 slices, val 0 becomes index 15, so it
				// sets bit 7 of byte 16/8 - 15/8 = 1. An index that lands outside the slice array
				// is caught below and only traced.
				short byteIndex = (short)( idx % 8);
				short byteCount = (short)(slices / 8 - ( idx / 8 ));
				customRec.getPieSliceArray()[byteCount] |= (1<<byteIndex);
				}
			catch ( NumberFormatException nfe)
				{
				TFLog.trace( TFLog.Category.CALC, nfe.getMessage(), nfe);
				}
			catch ( ArrayIndexOutOfBoundsException nfe)
				{
				TFLog.trace( TFLog.Category.CALC, nfe.getMessage(), nfe);
				}
			}
		}


	private class TagScatterStyleAction extends TagAction
		{
		public void start(String fqName, Attributes attrs) throws SAXException
			{
			String style = attrs.getValue( "val" );
			if ( style == null || style.length() == 0 )
				{
				return;
				}
			// Styles always apply to the last chart format of the current group, which the scatter
			// chart start has just added.
			ChartFormatDoc chartFormatDoc = chartDoc.getChartGroupAt( axisInformation.currentChartGroupIndex ).getChartFormatItemAt(chartDoc.getChartGroupAt( axisInformation.currentChartGroupIndex ).getChartFormatList().size()-1);
			MarkerFormatRec markerRec =chartFormatDoc.getChartGroupDataFormat().getDataMarkerFormat() ;

			if ( style.equals( "line" ) || style.equals( "lineMarker" ) )
				{
				axisInformation.chartLineVisible = true;
				axisInformation.chartLineSmooth = false;
				}
			if ( style.equals( "smoothMarker" ) || style.equals( "smooth" ) )
				{
				// getDataSeriesOption is not null here because the scatter chart start always
				// gives the group format a SerFmtRec.
				chartFormatDoc.getChartGroupDataFormat().getDataSeriesOption().setSeriesSmoothedLine( true );
				axisInformation.chartLineVisible = true;
				axisInformation.chartLineSmooth = true;
				}

			// Styles without markers set type 0 and hide both marker colours, creating the record
			// if the group has none.
			if ( style.equals( "line" ) || style.equals( "smooth" ) )
				{
				axisInformation.chartMarkerVisible = false;
				if(markerRec==null)
					{
					markerRec = new MarkerFormatRec();
					chartFormatDoc.getChartGroupDataFormat().setDataMarkerFormat( markerRec );
					}

				markerRec.setMarkerType( (short)0 );
				markerRec.setMarkerAutoColor( false );
				markerRec.setNotShowBackColor( true );
				markerRec.setNotShowForeColor( true );

				}

			if ( style.equals( "marker" ) || style.equals( "lineMarker" ) || style.equals( "smoothMarker" ) )
				{
				axisInformation.chartMarkerVisible = true;
				if(markerRec==null)
					{
					markerRec = new MarkerFormatRec();
					chartFormatDoc.getChartGroupDataFormat().setDataMarkerFormat( markerRec );
					}
				// An existing marker type is kept. Only type 0 is switched to 1 so the markers
				// become visible.
				if( markerRec.getMarkerType() == (short)0 )
					markerRec.setMarkerType( (short)1 );
				}
			if ( style.equals( "marker" ) )
				{
				axisInformation.chartLineVisible = false;
				}

			}
		}

	private class TagScatterChartAction extends TagAction
		{
		public void start(String fqName, Attributes attrs) throws SAXException
			{
			// Type 5 is the scatter group, and the same code is set on the format record below.
			axisInformation.setChartGroupFormatIndex( (byte) 5,null );

			ChartFormatDoc chartFormatDoc = new ChartFormatDoc( chartDoc );

            chartFormatDoc.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);
			chartFormatDoc.setChartTypeRec( new ScatterRec() );
			chartFormatDoc.setType( (byte) 5 );

			DataFormatDoc dataFormat = new DataFormatDoc( chartDoc );
			dataFormat.setDataSeriesOption( new SerFmtRec() );

			chartFormatDoc.setChartGroupDataFormat( dataFormat );
			chartDoc.getChartGroupAt( axisInformation.currentChartGroupIndex ).addChartFormat( chartFormatDoc );
			}

		public void end(String localName) throws org.xml.sax.SAXException
			{
			// chartOrder is advanced only after all series of this chart are read, so the next
			// chart element gets a new order.
			axisInformation.chartOrder++;
			applyDefaultStyleToDataPoints_Lines_Markers();
			}
		}

	private class TagRoundedCornersAction extends TagAction
		{
		public void start(String fqName, Attributes attrs) throws SAXException
			{
			}
		}




	private class TagRotYAction extends TagAction
		{
		public void start(String fqName, Attributes attrs) throws SAXException
			{
			try
				{
				axisInformation.rotY = Short.parseShort( attrs.getValue( "val" ));
				// The flag is set only when the angle parses, so an unreadable value leaves the
				// rotation unset.
				axisInformation.isRotY = true;
				}
			catch ( NumberFormatException nfe)
				{
				TFLog.trace( TFLog.Category.CALC, nfe.getMessage(), nfe);
				}
			}
		}


	private class TagRotXAction extends TagAction
		{
		public void start(String fqName, Attributes attrs) throws SAXException
			{
			try
				{
				axisInformation.rotX = Short.parseShort( attrs.getValue( "val" ));
				// Same rule as rotY: the flag is set only after a successful parse.
				axisInformation.isRotX = true;
				}
			catch ( NumberFormatException nfe)
				{
				TFLog.trace( TFLog.Category.CALC, nfe.getMessage(), nfe);
				}
			}
		}



	private class TagRAngAxAction extends TagAction
		{
		public void start(String fqName, Attributes attrs) throws SAXException
			{
			axisInformation.rAngAx = convertXMLSchemaBooleanToBoolean(attrs.getValue( "val" ));
			axisInformation.isRAngAx = true;
			}
		}


	private class TagRadarStyleAction extends TagAction
		{
		public void start(String fqName, Attributes attrs) throws SAXException
			{
			String style = attrs.getValue( "val" );
			if ( style == null )
				{
				// A missing style is treated as standard.
				style = "standard";
				}
			ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt( axisInformation.currentChartGroupIndex );

			if ( style.equals( "filled" ) )
				{
				RadarAreaRec areaRec = new RadarAreaRec();
				areaRec.setAxisLabelExist( true );

				ChartFormatDoc chartFormatDoc = chartGroupDoc.getChartFormatItemAt( chartGroupDoc.getChartFormatList().size()-1 );

				// Filled radar swaps the type record for an area record and hides lines, so end
				// applies fill defaults instead of line and marker defaults.
				chartFormatDoc.setChartTypeRec( areaRec );
				axisInformation.chartLineVisible=false;

				}
			else if ( style.equals( "marker" ) )
				{
				if ( chartDoc.getChartGroupAt( axisInformation.currentChartGroupIndex ).getChartFormatItemAt(chartDoc.getChartGroupAt( axisInformation.currentChartGroupIndex ).getChartFormatList().size()-1).getChartGroupDataFormat().getDataMarkerFormat() == null )
					chartDoc.getChartGroupAt( axisInformation.currentChartGroupIndex ).getChartFormatItemAt(chartDoc.getChartGroupAt( axisInformation.currentChartGroupIndex ).getChartFormatList().size()-1).getChartGroupDataFormat().setDataMarkerFormat( new MarkerFormatRec() );
				}
			else if ( style.equals( "standard" ) )
				{
				MarkerFormatRec markerRec =chartDoc.getChartGroupAt( axisInformation.currentChartGroupIndex ).getChartFormatItemAt(chartDoc.getChartGroupAt( axisInformation.currentChartGroupIndex ).getChartFormatList().size()-1).getChartGroupDataFormat().getDataMarkerFormat() ;

				if(markerRec==null)
					{
					markerRec = new MarkerFormatRec();
					chartDoc.getChartGroupAt( axisInformation.currentChartGroupIndex ).getChartFormatItemAt(chartDoc.getChartGroupAt( axisInformation.currentChartGroupIndex ).getChartFormatList().size()-1).getChartGroupDataFormat().setDataMarkerFormat( markerRec );
					}

				markerRec.setMarkerAutoColor( false );
				markerRec.setNotShowBackColor( true );
				markerRec.setNotShowForeColor( true );
				markerRec.setMarkerType( (short)0 );
				// Clearing this flag makes every series read afterwards get no marker format.
				axisInformation.chartMarkerVisible = false;
				chartDoc.getChartGroupAt( axisInformation.currentChartGroupIndex ).getChartFormatItemAt(chartDoc.getChartGroupAt( axisInformation.currentChartGroupIndex ).getChartFormatList().size()-1).getChartGroupDataFormat().setDataMarkerFormat( null );
				}

			}
		}


	private class TagRadarChartAction extends TagAction
		{
		public void start(String fqName, Attributes attrs) throws SAXException
			{
			axisInformation.setChartGroupFormatIndex( (byte) 9, null );
			// Lines are on by default, and only a filled radar style turns them off.
			axisInformation.chartLineVisible = true;

			ChartFormatDoc chartFormatDoc = new ChartFormatDoc( chartDoc );
            chartFormatDoc.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);
            RadarRec radarRec = new RadarRec();
			radarRec.setAxisLabelExist( true );
			chartFormatDoc.setChartTypeRec( radarRec );
			chartFormatDoc.setType( (byte) 9 );

			DataFormatDoc dataFormat = new DataFormatDoc( chartDoc );
			dataFormat.setDataSeriesOption( new SerFmtRec() );

			chartFormatDoc.setChartGroupDataFormat( dataFormat );
			chartDoc.getChartGroupAt( axisInformation.currentChartGroupIndex ).addChartFormat( chartFormatDoc );

			}

		public void end(String localName) throws org.xml.sax.SAXException
			{
			axisInformation.chartOrder++;
			if ( axisInformation.chartLineVisible )
				applyDefaultStyleToDataPoints_Lines_Markers();
			else
				applyDefaultStyleToDataPoints_Fills2D();
			}
		}



	private class TagPtCountAction extends TagAction
		{
		public void start(String fqName, Attributes attrs) throws SAXException
			{
			short count;
			try
				{
				count = Short.parseShort( attrs.getValue( "val" ));
				}
			catch ( NumberFormatException nfe)
				{
				TFLog.trace( TFLog.Category.CALC, nfe.getMessage(), nfe);
				return;
				}

			// The element four entries from the top of the trace names the data kind (bubbleSize,
			// val or yVal). Shorter traces cannot hold it, and this check keeps the get below from
			// using a negative index.
			if (trace.size() < 4) {
                return;
            }

			if (trace.get( trace.size()-4 ).equals( "bubbleSize" ))
				{
				chartDoc.getDataSeriesAt( chartDoc.getDataSeriesCount() - 1 ).getSeriesRec().setBubbleCount( count );
				}
			else if (trace.get( trace.size()-4 ).equals( "val" )||trace.get( trace.size()-4 ).equals( "yVal" ))
				{
				chartDoc.getDataSeriesAt( chartDoc.getDataSeriesCount() - 1 ).getSeriesRec().setValueCount( count );
				chartDoc.getDataSeriesAt( chartDoc.getDataSeriesCount() - 1 ).getSeriesRec().setCategoryCount( count);
				}

			}
		}



	private class TagPtAction extends TagAction
		{
		public void start(String fqName, Attributes attrs) throws SAXException
			{
			try
				{
				// If idx does not parse, pointIndex keeps -1 from the previous pt end, and cells
				// stored under -1 are skipped when copied to the data sheet.
				pointIndex = Short.parseShort( attrs.getValue( "idx" ));
				}
			catch ( NumberFormatException nfe)
				{
				TFLog.trace( TFLog.Category.CALC, nfe.getMessage(), nfe);
				}
			
			}
		
		public void end(String localName) throws org.xml.sax.SAXException
			{
			pointIndex = -1;	
			}	
			

		}


	private class TagPlotVisOnlyAction extends TagAction
		{
		public void start(String fqName, Attributes attrs) throws SAXException
			{
			boolean visibleOnly = convertXMLSchemaBooleanToBoolean(attrs.getValue( "val" ));
			chartDoc.getSheetProperty().setVisibleCellOnly( visibleOnly );
			}
		}







    /**
     * The TagPlotAreaAction class processes the tag "plotArea".
     * 
     */
    private class TagPlotAreaAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            // The plot area frame is always initialised on chart group 0, whatever
            // currentChartGroupIndex holds.
            ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt(0);
            initPlotAreaFrame(chartGroupDoc);
        }        
    }
    
    /**
     * The TagPivotSourceAction class processes the tag "pivotSource".
     * 
     */
    private class TagPivotSourceAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            // isPivot stays true only between this start and the matching end, so tags read inside
            // this element see it set.
            axisInformation.isPivot = true;
        }

        public void end(String uri) throws SAXException {
            // This resets the flag to false rather than to its earlier value, so anything after
            // this end sees isPivot false.
            axisInformation.isPivot = false;
        }        
    }
    
    /**
     * The TagPivotFmtsAction class processes the tag "pivotFmts".
     * 
     */
    private class TagPivotFmtsAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            axisInformation.isPivot = true;
        }

        public void end(String uri) throws SAXException {
            axisInformation.isPivot = false;
        }        
    }    
    
    /**
     * The TagPieChartAction class processes the tag "pieChart".
     * 
     */
    private class TagPieChartAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            // The code 4 here must match the setType value below.
            axisInformation.setChartGroupFormatIndex((byte) 4, null);

            ChartFormatDoc cFmtDoc = new ChartFormatDoc(chartDoc);
            // The draw order is the running chartOrder, which the end handler raises, so the
            // charts in one plot area are numbered 0, 1, 2 in document order.
            cFmtDoc.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);

            PieRec pieRec = new PieRec();
            cFmtDoc.setChartTypeRec(pieRec);
            cFmtDoc.setType((byte) 4);

            DataFormatDoc serCFmtDoc = new DataFormatDoc(chartDoc);                            
            serCFmtDoc.setDataPieFormat(new PieFormatRec());
            serCFmtDoc.setDataSeriesOption(new SerFmtRec());
            cFmtDoc.setChartGroupDataFormat(serCFmtDoc);
            
            // The format is appended, so later tags that read the last chart format of this group
            // reach this one.
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).addChartFormat(cFmtDoc);

            // The pie's plot area frame gets pattern 0.
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getPlotAreaFrame()
                    .getFrameAreaFormat().setPattern((short)0);
        }
        
        public void end(String uri) throws SAXException {
            // This is raised at end, not start, so tags nested inside this chart still read the
            // order given to this chart.
            axisInformation.chartOrder++;
            // Default fills are applied only after the nested series and points have been read.
            applyDefaultStyleToDataPoints_Fills2D();
        }
    }
    
    /**
     * The TagPie3DChartAction class processes the tag "pie3DChart".
     * 
     */
    private class TagPie3DChartAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            axisInformation.setChartGroupFormatIndex((byte) 4, null);
            
            ChartFormatDoc cFmtDoc = new ChartFormatDoc(chartDoc);
            cFmtDoc.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);

            PieRec pieRec = new PieRec();
            cFmtDoc.setChartTypeRec(pieRec);
            // The start angle is only set if rotY was parsed before this element; otherwise the
            // PieRec default stays.
            if (axisInformation.isRotY) {
                pieRec.setStartAngle(axisInformation.rotY);
            }
            
            cFmtDoc.set3DChart(true);            
            cFmtDoc.set3DOption(create3DRec((byte) 4));   
                        
            cFmtDoc.setType((byte) 4);
            
            DataFormatDoc serCFmtDoc = new DataFormatDoc(chartDoc);                            
            serCFmtDoc.setDataPieFormat(new PieFormatRec());
            serCFmtDoc.setDataSeriesOption(new SerFmtRec());
            cFmtDoc.setChartGroupDataFormat(serCFmtDoc);
            
            // The 3D flag and 3D option must be set on the format before this tag ends.
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).addChartFormat(cFmtDoc);
            
            //Set categoryAxis and valueAxis null.
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setCategoryAxis(null);
            // The current group's axes are cleared because a 3D pie has none.
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setValueAxis(null);            
        }

        public void end(String uri) throws SAXException {
            axisInformation.chartOrder++;
            applyDefaultStyleToDataPoints_Fills3D();
        }
    }  
    
    /**
     * The TagPictureFormatAction class processes the picture format tag.
     * 
     */
    private class TagPictureFormatAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            PICFRec picf;
            String value = attrs.getValue("val");

            // A series picture format goes on the most recently added series, so a series must
            // already exist. The format is created on first use and reused after that.
            if (getAncestor().equals("ser")) {
                picf = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesFormat().getPictureFormat();
                if(picf == null){
                    picf = new PICFRec();
                    chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesFormat()
                            .setPictureFormat(picf);
                }
            } else if (getAncestor().equals("dPt")) {
                // A data point's format is found by axisInformation.currentIdx on the last series,
                // so the index must already be set by an earlier tag.
                picf = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getElementFormatItemAt(
                        axisInformation.currentIdx).getPictureFormat();
                if (picf == null) {
                    picf = new PICFRec();
                    chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getElementFormatItemAt(
                            axisInformation.currentIdx).setPictureFormat(picf);
                }
            } else if (getAncestor().equals("floor")) {
                // Floor and wall picture formats always go on the axes of chart group 0, not the
                // current group.
                AxisDoc valAxis = chartDoc.getChartGroupAt(0).getValueAxis();
                picf = valAxis.getPicFormat();
                if(picf == null){
                    picf = new PICFRec();
                    valAxis.setPicFormat(picf);
                }
            } else if (getAncestor().equals("backWall") || getAncestor().equals("sideWall")) {
                AxisDoc catAxis = chartDoc.getChartGroupAt(0).getCategoryAxis();
                picf = catAxis.getPicFormat();
                if(picf == null){
                    picf = new PICFRec();
                    catAxis.setPicFormat(picf);
                }
            } else {
                // Under any other ancestor, no picture format is touched.
                return;
            }
            
            // A missing or unknown val leaves the picture type as it was, whether that is a new
            // record's default or a value set earlier.
            if (value != null) {
                if (value.equals("stretch")) {
                    picf.setPictureType((short) 1);
                } else if (value.equals("stack")) {
                    picf.setPictureType((short) 2);
                } else if (value.equals("stackScale")) {
                    picf.setPictureType((short) 3);
                }
            }
        }
    }
    
    /**
     * The TagPerspectiveAction class processes the tag "perspective".
     * 
     */
    private class TagPerspectiveAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            try {
                // Short.parseShort throws NumberFormatException on a missing attribute as well. In
                // that case isPerspective stays unset and the old perspective is kept.
                axisInformation.perspective = Short.parseShort(attrs.getValue("val"));
                axisInformation.isPerspective = true;
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
    }

    /**
     * The TagPeriodAction class processes the tag "period".
     * 
     */
    private class TagPeriodAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            short period = 0;
            try {
                // The value goes to the last trendline. The byte cast wraps anything above 127, so
                // 300 is stored as 44.
                period = Short.parseShort(attrs.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }

            chartDoc.getTrendLineDoc(chartDoc.getTrendLineList().size() - 1)
                    .getTrendlineFormat().setEquationOrder((byte) period);
        }
    }
    
    /**
     * The TagOverlapAction class processes the tag "overlap".
     * 
     */
    private class TagOverlapAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            short overlap = 0;
            try {
                overlap = Short.parseShort(attrs.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }

            //The overlap is stored with the opposite sign
            overlap = (short) (-overlap);

            ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
            // This assumes the last chart format of the current group holds a BarRec. Any other
            // record type makes the cast fail.
            BarRec barRec = (BarRec)chartGroupDoc.getChartFormatItemAt(
                    chartGroupDoc.getChartFormatList().size() - 1).getChartTypeRec();
            barRec.setOverlap(overlap);
        }
    }
    
    /**
     * The TagOrientationAction class processes the tag "orientation".
     * 
     */
    private class TagOrientationAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            String orientation = attrs.getValue("val");
            
            // A missing or empty val leaves both axes unchanged.
            if (orientation == null || orientation.length() == 0) {
                return;
            }

            // Only "maxMin" reverses. Any other value, such as "minMax", sets the order back to
            // normal.
            boolean reverseCategory = orientation.equals("maxMin");
            if (getAncestor().equals("catAx") || 
                getAncestor().equals("dateAx") ||
                getAncestor().equals("serAx")){
                
                // Category, date and series axes all share the group's single category axis.
                chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
                    .getCategoryAxis().getCatSerRange().setReverseCategory(reverseCategory);
            } else if(getAncestor().equals("valAx")){
                
                chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
                    .getValueAxis().getValueRange().setReverseOrder(reverseCategory);
            }
        }
    }
    
    /**
     * The TagOrderAction class processes the tag "order".
     * 
     */
    private class TagOrderAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            short order = 0;
            try {
                order = Short.parseShort(attrs.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }

            // The same tag sets the series number under "ser" and the trendline equation order
            // under "trendline". Under any other parent it is ignored.
            if (getParent().equals("ser")) {
                chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesFormat()
                        .getDataFormatRec().setSeriesNumber(order);
            } else if (getParent().equals("trendline")) {
                chartDoc.getTrendLineDoc(chartDoc.getTrendLineList().size() - 1)
                        .getTrendlineFormat().setEquationOrder((byte) order);
            }
        }
    }
    
    /**
     * The TagOfPieTypeAction class processes the tag "ofPieType".
     * 
     */
    private class TagOfPieTypeAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            //Use "pie" as default value when it's absent.
            String value = attrs.getValue("val");
            if (value == null || value.length() == 0) {    
                value = "pie";    
            }
            
            // The result is 2 for "bar", 1 for "pie" and 0 for any other value. The last chart
            // format in the current group must hold a BopPopRec, which TagOfPieChartAction adds.
            if (value.equals("bar")) {
                ((BopPopRec) chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
                        .getChartFormatItemAt(
                                chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
                                        .getChartFormatList().size() - 1).getChartTypeRec()).setPieType((byte) 2);
            } else if (value.equals("pie")) {
                ((BopPopRec) chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
                        .getChartFormatItemAt(
                                chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
                                        .getChartFormatList().size() - 1).getChartTypeRec()).setPieType((byte) 1);
            } else {
                ((BopPopRec) chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
                        .getChartFormatItemAt(
                                chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
                                        .getChartFormatList().size() - 1).getChartTypeRec()).setPieType((byte) 0);
            }
        }
    }
    
    /**
     * The TagOfPieChartAction class processes the tag "ofPieChart".
     * 
     */
    private class TagOfPieChartAction extends TagAction
    {
        public void start(String uri, Attributes attrs) throws SAXException {
            // The code 15 here must match the setType value below.
            axisInformation.setChartGroupFormatIndex((byte) 15, null);

            ChartFormatDoc bopPopCFmtDoc = new ChartFormatDoc(chartDoc);            
            bopPopCFmtDoc.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);

            BopPopRec bopPopRec = new BopPopRec();
            // These defaults are auto split on, second plot size 75 and gap 100. Tags read later
            // inside the element can override them.
            bopPopRec.setAutoSplit(true);
            bopPopRec.setPie2Size((short) 75);
            bopPopRec.setGap((short) 100);
            bopPopCFmtDoc.setChartTypeRec(bopPopRec);
            
            bopPopCFmtDoc.setType((byte) 15);
            
            DataFormatDoc serCFmtDoc = new DataFormatDoc(chartDoc);                            
            serCFmtDoc.setDataPieFormat(new PieFormatRec());
            serCFmtDoc.setDataSeriesOption(new SerFmtRec());
            bopPopCFmtDoc.setChartGroupDataFormat(serCFmtDoc);
            
            //Add the chart format to the chart group. 
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).addChartFormat(bopPopCFmtDoc);

            // As with the plain pie, the plot area frame gets pattern 0.
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getPlotAreaFrame()
                    .getFrameAreaFormat().setPattern((short)0);
        }
        
        public void end(String uri) throws SAXException {
            axisInformation.chartOrder++;
            applyDefaultStyleToDataPoints_Fills2D();
        }
    }
    
    /**
     * The TagNumLitAction class processes the tag "numLit".
     * 
     */
    private class TagNumLitAction extends TagAction
    {
        @Override
        public void start(String uri, Attributes attrs) throws SAXException {
            // If the value of aiRec is not null, then set the reference type of aiRec. 
            AIRec aiRec = null;
            // The parent element picks which AIRec of the last series is marked. Under any other
            // parent nothing changes.
            if (getParent().equals("bubbleSize")) {
                aiRec = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getBubbleSizeAIRec();
            } else if (getParent().equals("val") || getParent().equals("yVal")) {
                aiRec = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesValueAIRec();
            } else if (getParent().equals("cat") || getParent().equals("xVal")) {
                aiRec = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesCategoryAIRec();
            }
            
            if (aiRec != null) {
                // The data comes from numLit, a literal number list, so it is marked as values
                // typed directly rather than a reference.
                aiRec.setReferenceType(AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR);
            }
        }
    }
    
    /**
     * Both fields are shared by every tag action and must be set before parsing starts.
     */

	
	/** CVSheet being processed*/
	
    /** A class holding the axis information temporary. */
	
    /** The chart components including the chart data */
	
	/**
	 * <c:numFmt> of an axis or of the data labels of a series
	 */
	private class TagNumFmtAction extends TagAction {

		@Override
		public void start(String locaName, Attributes attributes)
				throws SAXException {
			// ignore pivot
			if (axisInformation.isPivot)
				return;

			String value = attributes.getValue("formatCode");
			if (value != null) {
				// convert to tablefom format
				Format tfFormat = new Format();
				try {
					tfFormat.setFormat(value, sheet.getBook()
							.getFormatHandler().parseRawFormatHandleException(value));
				} catch(FormatException e) {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				}
				// A FormatException is only logged, and the lookup still runs with whatever
				// tfFormat holds after the failed parse.
				short formatIndex = sheet.getBook().getFormatStrMgr().findIndex(tfFormat);
				// select corresponding object to set format index
				if (getParent().equals("catAx")
						|| getParent().equals("dateAx")
                        || getParent().equals("valAx")
                        || getParent().equals("serAx")) {
                    
                    // The chart type of the current chart format decides whether the axis format
                    // is used at all, so the group and format indexes must already point at the
                    // chart group being read.
                    ChartTypeRec compChartTypeRec = chartDoc.getChartGroupAt(
									axisInformation.currentChartGroupIndex)
							.getChartFormatItemAt(axisInformation.currentChartFormatIndex).getChartTypeRec();
					
					boolean isStacked100Percent = false;
					if (compChartTypeRec instanceof BarRec) {
						BarRec barRec = (BarRec) compChartTypeRec;
						if (barRec.is100Percent()) {
							isStacked100Percent = true;
						}
					} else if (compChartTypeRec instanceof AreaRec) {
						AreaRec areaRec = (AreaRec) compChartTypeRec;
						if (areaRec.is100Percent()) {
							isStacked100Percent = true;
						}
					} else if (compChartTypeRec instanceof LineRec) {
						LineRec areaRec = (LineRec) compChartTypeRec;
						if (areaRec.isLine100Percent()) {
							isStacked100Percent = true;
						}
					}
					
					AxisDoc axisDoc = null;
					// For 100% stacked bar, area or line charts the formatCode is dropped and the
					// axis keeps the number format it already has.
					if (!isStacked100Percent) {
						if (getParent().equals("valAx")) {
							axisDoc = chartDoc.getChartGroupAt(
									axisInformation.currentChartGroupIndex)
									.getValueAxis();
						} else if (getParent().equals("serAx")) {
							axisDoc = chartDoc.getChartGroupAt(
									axisInformation.currentChartGroupIndex)
									.getSeriesAxis();
						} else if (getParent().equals("catAx")
								|| getParent().equals("dateAx")) {
							axisDoc = chartDoc.getChartGroupAt(
									axisInformation.currentChartGroupIndex)
									.getCategoryAxis();
						} else {
							return;
						}

						// An existing number format record is reused so only its index changes; a
						// new IFMTRec is created only when the axis has none.
						if (axisDoc.getNumberFormat() == null) {
							IFMTRec ifmtRec = new IFMTRec(formatIndex);
							axisDoc.setNumberFormat(ifmtRec);
						} else {
							axisDoc.getNumberFormat().setNumberFormatIndex(
									formatIndex);
						}
					}
				} else if (getParent().equals("dLbls") && getAncestor().equals("ser")){ //$NON-NLS-1$ //$NON-NLS-2$
					// Data labels belong to the most recently added series (count - 1), so at
					// least one series must exist before a dLbls inside ser is read.
					TextDoc textDoc = chartDoc.getDataLabelTextAt(chartDoc.getDataSeriesCount()-1);
					SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount()-1);
					
					//기본 textDoc에 대한 정보가 셋팅되어 있지 않은 경우
					if(textDoc == null){
						// When the series has no data label text yet, one is created with the same
						// link values that are set on the ObjectLinkRec below.
						textDoc = makeDataLabelTextDoc((short) 0x0004, (short)seriesDoc.getSeriesNumber(), (short)0xFFFF);
					}
					
					// An existing link is kept as it is; the link values are filled in only when
					// the text has none.
					ObjectLinkRec objectLinkRec = textDoc.getAttachedInfo();
					if(objectLinkRec == null){
						textDoc.setAttachedInfo(new ObjectLinkRec());
						textDoc.getAttachedInfo().setLinkObject((short) 0x0004);
						textDoc.getAttachedInfo().setLinkVariable1((short)seriesDoc.getSeriesNumber());//SeriesDoc의 Order 값
						textDoc.getAttachedInfo().setLinkVariable2((short)0xFFFF);
					}
                    
					// The label text is marked as a custom, directly entered series title so that
					// it carries the parsed format index.
					AIRec aiRec = textDoc.getTextFormula();
					aiRec.setID(AIRec.AI_LINKID_SERIESTITLE);
					aiRec.setReferenceType(AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR);
					aiRec.setCustomFormula(true);
					aiRec.setFormatIndex(formatIndex);
				}
			}
		}

	}

	/*
	 * <c:numCache> of the values or categories of a series
	 */
	private class TagNumCacheAction extends TagAction {

		@Override
		public void start(String localName, Attributes attributes)
				throws SAXException {
			// The cached values replace the source formula only when isAnotherModuleSupported()
			// holds.
			if (!isAnotherModuleSupported())
				return;

			AIRec aiRec = null;
			// val and yVal select the value reference of the last series, cat and xVal its
			// category reference; any other ancestor leaves aiRec null and nothing changes.
			if (getAncestor().equals("val") || getAncestor().equals("yVal")) {
				aiRec = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1)
						.getSeriesValueAIRec();
			} else if (getAncestor().equals("cat") || getAncestor().equals("xVal")) {
				aiRec = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1)
						.getSeriesCategoryAIRec();
			}

			if (aiRec != null) {
				// the cached values are used without a source formula
				aiRec.setReferenceType(AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR);
				aiRec.setFormula(null);
			}
		}
	}
	
	private class TagNameAction extends TagAction {

		/*
		 * <c:name> of a trendline
		 */
		@Override
		public void characters(String content) throws SAXException {
			// ignore pivot
			if (axisInformation.isPivot)
				return;

			// Only a trendline name is taken; it goes to the last trendline in the list, so the
			// trendline must be added before its name is read. Empty text is ignored.
			if (!getParent().equals("trendline"))
				return;

			if (content != null && content.length() != 0) {
				ArrayList<SeriesDoc> seriesDocs = chartDoc.getTrendLineList();
				seriesDocs.get(seriesDocs.size() - 1)
						.setLegendText(new SeriesTextRec(content));
			}
		}
	}

	/*
	 * <c:majorUnit> in
	 * - (valAx|dateAx)
	 */
	private class TagMajorUnitAction extends TagAction {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void start(String localName, Attributes attributes)
				throws SAXException {
			double value = 0;
			try {
				// A value that does not parse is logged and the element is skipped, leaving the
				// axis on its automatic setting.
				value = Double.parseDouble(attributes.getValue("val"));
			} catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				return;
			}

			// On a date axis the unit is truncated to an int, e.g. 2.5 becomes 2.
			if (getParent().equals("dateAx")) {
				// set Major Unit 
				chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getCategoryAxis().getAxisOption().setCategoryMajor(
								(int) value
										);
				chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getCategoryAxis().getAxisOption().setAutoMajor(false);
			} else if (getParent().equals("valAx")) {
				
				// The value range is created on demand before the increment is stored.
				if (chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getValueAxis().getValueRange() == null) {
					chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getValueAxis().setValueRange(new ValueRangeRec());
				}
				
				chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getValueAxis().getValueRange().setMajorIncrement(value);
				// Clearing the auto flag makes the explicit increment take effect.
				chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getValueAxis().getValueRange().setAutoMajor(false);
			}
		}
	}

	/*
	 * <c:majorTimeUnit> in
	 * - (dateAx|catAx
	 */
	private class TagMajorTimeUnitAction extends TagAction {
		@Override
		public void start(String localName, Attributes attributes)
				throws SAXException {
			// A missing or unknown value falls back to 0, the same as "days"; e.g. "weeks" gives
			// 0.
			String value = attributes.getValue("val");
			// 0 = days, 1 = months, 2 = years
			int unitType = 0;
			if (value != null) {
				if (value.equals("days")) {
					unitType = 0;
				} else if (value.equals("months")) {
					unitType = 1;
				} else if (value.equals("years")) {
					unitType = 2;
				}
			}

			AxisDoc axisDoc = chartDoc.getChartGroupAt(
					axisInformation.currentChartGroupIndex).getCategoryAxis();

			if (axisDoc != null) {
				// The axis option is created on demand before the unit is stored.
				if(axisDoc.getAxisOption() == null){
					axisDoc.setAxisOption(new AxcExtRec());
				}
				axisDoc.getAxisOption().setUnitMajor((short) unitType);
			}
		}
	}

	/*
	 * <c:max> in
	 * - (valAx|serAx|dateAx|catAx)\
	 *                              scaling
	 */
	private class TagMaxAction extends TagAction {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void start(String localName, Attributes attributes)
				throws SAXException {
			double value = 0;
			try {
				value = Double.parseDouble(attributes.getValue("val"));
			} catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				return;
			}

			// min and max sit inside scaling, so the axis is found through the ancestor, not the
			// parent.
			if (getAncestor().equals("catAx") || getAncestor().equals("dateAx")) {
				// set the max value of category axis
				chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getCategoryAxis().getAxisOption().setCategoryMax(
								(int) value
										);
				// Clearing the auto flag keeps the bound from being recomputed.
				chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getCategoryAxis().getAxisOption().setAutoMax(false);
			} else if (getAncestor().equals("valAx")) {
				// set the max value of the value axis
				chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getValueAxis().getValueRange().setMaximum(value);
				chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getValueAxis().getValueRange().setAutoMax(false);
			} else if (getAncestor().equals("serAx")) { 
				// the series axis has no max value
			}
		}
	}

	/*
	 * <c:min> in
	 * - (valAx|serAx|dateAx|catAx)\
	 *                              scaling
	 */
	private class TagMinAction extends TagAction {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void start(String localName, Attributes attributes)
				throws SAXException {
			double value = 0;
			try {
				value = Double.parseDouble(attributes.getValue("val"));
			} catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				return;
			}

			if (getAncestor().equals("catAx") || getAncestor().equals("dateAx")) {
				// set the min value of category axis
				chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getCategoryAxis().getAxisOption().setCategoryMin(
								(int) value
										);
				chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getCategoryAxis().getAxisOption().setAutoMin(false);
			} else if (getAncestor().equals("valAx")) {
				// set the min value of the value axis
				chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getValueAxis().getValueRange().setMinimum(value);
				chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getValueAxis().getValueRange().setAutoMin(false);
			} else if (getAncestor().equals("serAx")) { 
				// the series axis has no min value
			}
		}
	}

	/*
	 * <c:minorUnit> in
	 * - (valAx|dateAx)
	 */
	private class TagMinorUnitAction extends TagAction {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void start(String localName, Attributes attributes)
				throws SAXException {
			double value = 0;
			try {
				value = Double.parseDouble(attributes.getValue("val"));
			} catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				return;
			}
			
			if (getParent().equals("dateAx")) {
				// set the minimum unit
				chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getCategoryAxis().getAxisOption().setUnitMinor(
								(short) value
										);
				chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getCategoryAxis().getAxisOption().setAutoMinor(false);
			} else if (getParent().equals("valAx")) {
				// set the minimum unit of the value axis
				if (chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getValueAxis().getValueRange() == null) {
					chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
							.getValueAxis().setValueRange(new ValueRangeRec());
				}

				chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getValueAxis().getValueRange().setMinorIncrement(value);
				chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getValueAxis().getValueRange().setAutoMinor(false);
			}
		}
	}

	/*
	 * <c:minorTimeUnit> in
	 * - (dateAx|catAx
	 */
	private class TagMinorTimeUnitAction extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void start(String localName, Attributes attributes)
				throws SAXException {
			String value = attributes.getValue("val");
			// 0 = days, 1 = months, 2 = years
			int unitType = 0;
			if (value != null) {
				if (value.equals("days")) {
					unitType = 0;
				} else if (value.equals("months")) {
					unitType = 1;
				} else if (value.equals("years")) {
					unitType = 2;
				}
			}
			
			AxisDoc axisDoc = chartDoc.getChartGroupAt(
					axisInformation.currentChartGroupIndex).getCategoryAxis();

			if (axisDoc != null) {
				if(axisDoc.getAxisOption() == null){
					axisDoc.setAxisOption(new AxcExtRec());
				}
				axisDoc.getAxisOption().setUnitMinor((short) unitType);
			}
		}
	}

	/*
	 * <c:minorTickMark> in
	 * - (valAx|serAx|dateAx|catAx)
	 */
	private class TagMinorTickMarkAction extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void start(String localName, Attributes attributes)
				throws SAXException {
			// A missing or empty value leaves the tick type unchanged.
			String value = attributes.getValue("val"); 
			if (value == null || value.length() == 0)
				return;

			AxisDoc axisDoc;
			if (getParent().equals("catAx")
					|| getParent().equals("dateAx")) { 
				axisDoc = chartDoc.getChartGroupAt(
						axisInformation.currentChartGroupIndex).getCategoryAxis();
			} else if (getParent().equals("serAx")) { 
				axisDoc = chartDoc.getChartGroupAt(
						axisInformation.currentChartGroupIndex).getSeriesAxis();
			} else if (getParent().equals("valAx")) { 
				axisDoc = chartDoc.getChartGroupAt(
						axisInformation.currentChartGroupIndex).getValueAxis();
			} else 
				return;

			// Tick type codes: 0 none, 1 in, 2 out, 3 cross. Any other value leaves the current
			// type.
			if (value.equals("cross")) {
				axisDoc.getTickOption().setMinorTickType((byte) 3);
			} else if (value.equals("in")) {
				axisDoc.getTickOption().setMinorTickType((byte) 1);
			} else if (value.equals("none")) {
				axisDoc.getTickOption().setMinorTickType((byte) 0);
			} else if (value.equals("out")) {
				axisDoc.getTickOption().setMinorTickType((byte) 2);
			}
		}
	}

	/*
	 * <c:minorGridlines> in
	 * - (valAx|serAx|dateAx|catAx)
	 */
	// if present, the minor gridlines of the axis are shown
	private class TagMinorGridlinesAction extends TagAction {
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void start(String localName, Attributes attributes)
				throws SAXException {
			AxisDoc axisDoc;
			if (getParent().equals("catAx")
					|| getParent().equals("dateAx"))
				axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getCategoryAxis();
			else if (getParent().equals("serAx"))
				axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getSeriesAxis();
			else if (getParent().equals("valAx"))
				axisDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getValueAxis();
			else
				return;

			// A minor line is created only when the axis has none; an existing one keeps its
			// settings and is only made visible.
			if (axisDoc.getMinorLine() == null)
				axisDoc.setMinorLine(new AxisLineDoc((short) 2));
			axisDoc.getMinorLine().setVisible(true);
		}
	}

	/*
	 * <c:noEndCap> of the error bars of the current series
	 */
	private class TagNoEndCapAction extends TagAction {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void start(String localName, Attributes attributes)
				throws SAXException {
			// noEndCap true turns the T-shaped caps off, and the reverse.
			boolean isNoCap = convertXMLSchemaBooleanToBoolean(attributes.getValue("val"));
			
			// Every error bar of the last series is updated; an empty list changes nothing.
			ArrayList<SeriesDoc> list = 
				chartDoc.getErrorBarListAt(chartDoc.getDataSeriesCount() - 1);
			for (int i = 0; i < list.size(); i++) {
				SeriesDoc doc = list.get(i);
				doc.getErrorBarFormat().setTShaped(! isNoCap);
			}
		}
	}

	/**
	 * <c:marker> of a chart group; ignored inside dPt, pivotFmt and ser
	 */
	private class TagMarkerAction extends TagAction {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void start(String localName, Attributes attributes)
				throws SAXException {
			// Markers of a single point, a pivot format or a series are left to other handling;
			// only the chart group marker is set here.
			if (getParent().equals("dPt") || getParent().equals("pivotFmt") || getParent().equals("ser"))
				return;

			boolean marker = convertXMLSchemaBooleanToBoolean(attributes.getValue("val"));

			// The marker format is created on demand for the chart at axisInformation.chartOrder.
			MarkerFormatRec markerFormat = chartDoc.getChartFormatDoc(axisInformation.chartOrder)
					.getChartGroupDataFormat().getDataMarkerFormat();
			if (markerFormat == null) {
				markerFormat = new MarkerFormatRec();
				chartDoc.getChartFormatDoc(axisInformation.chartOrder)
						.getChartGroupDataFormat().setDataMarkerFormat(markerFormat);
			}

			// marker type 0 = none, 1 = square
			if (!marker) {
				// Turning markers off also turns automatic marker color off.
				markerFormat.setMarkerType((short) 0);
				markerFormat.setMarkerAutoColor(false);
			} else if (markerFormat.getMarkerType() == 0) {
				markerFormat.setMarkerType((short) 1);
			}
		}
	}

	// this means manual layout
	// <c:layout>\
	//            manualLayout
	//                        \layoutTarget
	//                        \xMode
	//                        \yMode
	//                        \x
	//                        \y
	private class TagManualLayoutAction extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void start(String localName, Attributes attributes)
				throws SAXException {
			// Each manualLayout starts from the state initializeLayout sets, so the target, mode
			// and position values that follow do not carry over from an earlier layout.
			axisInformation.initializeLayout();
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void end(String qName) throws SAXException {
		}
	}

    /**
     * Raised by every parsed idx under any parent, not only series, and never lowered. It starts
     * at 0, so negative idx values never change it.
     */
    
    private class TagMajorTickMarkAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            String val = attr.getValue("val");
            if (val == null || (val.length() == 0))
                return;
            AxisDoc axis = null;
            // A date axis is stored as the category axis of the group. Any other parent is
            // ignored.
            if (getParent().equals("catAx") || getParent().equals("dateAx")) {
                axis = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxis();
            } else if (getParent().equals("serAx")) {
                axis = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis();
            } else if (getParent().equals("valAx")) {
                axis = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxis();

            } else
                return;
            // Maps none=0, in=1, out=2, cross=3. Any other value leaves the tick type unchanged.
            if (val.equals("cross")) {
                axis.getTickOption().setMajorTickType((byte) 3);
            } else if (val.equals("in")) {
                axis.getTickOption().setMajorTickType((byte) 1);
            } else if (val.equals("none")) {
                axis.getTickOption().setMajorTickType((byte) 0);
            } else if (val.equals("out")) {
                axis.getTickOption().setMajorTickType((byte) 2);
            }
        }

    }

    private class TagMajorGridlinesAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            AxisDoc axis = null;
            if (getParent().equals("catAx") || getParent().equals("dateAx")) {
                axis = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxis();
            } else if (getParent().equals("serAx")) {
                axis = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis();
            } else if (getParent().equals("valAx")) {
                axis = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxis();
            } else {
                return;
            }
            
            // An existing major line is reused, so repeated gridline elements don't replace its
            // settings. Visibility is forced on either way.
            if (axis.getMajorLine() == null)
                axis.setMajorLine(new AxisLineDoc((short) 1));
            axis.getMajorLine().setVisible(true);
        }
    }

    private class TagLogBaseAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            String val = attr.getValue("val");
            double log = 10d;
            try {
                log = Double.parseDouble(val);
                // Bases below 2 leave the axis linear. For example, "1.5" is ignored and "2" or
                // "10" turn the log scale on.
                if (log < 2d)
                    return;
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }

            // Uses getAncestor, not getParent, because logBase is nested one level deeper inside
            // the axis. The value axis is always updated. Category and series axes are updated
            // only when they already have a value range.
            if (getAncestor().equals("valAx")) {
                chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxis().getValueRange().setLogScaleUsed(true);
            } else if (getAncestor().equals("catAx") && chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxis().getValueRange() != null) {
                chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxis().getValueRange().setLogScaleUsed(true);
            } else if (getAncestor().equals("serAx") && chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis().getValueRange() != null) {
                chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis().getValueRange().setLogScaleUsed(true);
            }
        }
    }

    private class TagLineChartAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            axisInformation.setChartGroupFormatIndex((byte) 2, null);
            axisInformation.chartLineVisible = true;
            ChartFormatDoc format = new ChartFormatDoc(chartDoc);
            // The draw order is taken from chartOrder now and advanced in end(). Each chart
            // element in the plot therefore gets the next order in document sequence.
            format.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);
            LineRec line = new LineRec();
            format.setChartTypeRec(line);
            format.setType((byte) 2);
            format.setChartGroupDataFormat(new DataFormatDoc(chartDoc));
            SerFmtRec seriesFormat = new SerFmtRec();
            format.getChartGroupDataFormat().setDataSeriesOption(seriesFormat);
            // The format is added to the group before its data format is replaced below. The group
            // holds this same format object, so it sees the replacement.
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).addChartFormat(format);
            DataFormatDoc data = new DataFormatDoc(chartDoc);
            format.setChartGroupDataFormat(data);
            data.setDataLineFormat(new LineFormatRec());
            data.getDataLineFormat().setLineWeight((short) 1);
        }
        
        @Override
        public void end(String name) throws SAXException {
            // chartOrder advances only when the element closes. Children such as hiLowLines
            // therefore still read the draw order of this chart's format, so the increment has to
            // stay in end().
            axisInformation.chartOrder++;
            applyDefaultStyleToDataPoints_Lines_Markers();
        }
    }

    /**
     * Unlike the 2D line chart, this sets neither chartLineVisible nor a default line format.
     */
    private class TagLine3DChartAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            axisInformation.setChartGroupFormatIndex((byte) 2, null);
            ChartFormatDoc format = new ChartFormatDoc(chartDoc);
            format.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);
            LineRec line = new LineRec();
            format.setChartTypeRec(line);
            format.set3DChart(true);
            format.set3DOption(create3DRec((byte) 2));
            format.setType((byte) 2);
            format.setChartGroupDataFormat(new DataFormatDoc(chartDoc));
            SerFmtRec seriesFormat = new SerFmtRec();
            format.getChartGroupDataFormat().setDataSeriesOption(seriesFormat);
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).addChartFormat(format);
        }

        @Override
        public void end(String name) throws SAXException {
            axisInformation.chartOrder++;
            applyDefaultStyleToDataPoints_Fills3D();
        }
    }

    private class TagLegendPosAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            // Used when val is missing or unrecognised. The mapping is tr=1, b=0, t=2, l=4, r=3.
            // Only top and bottom make the legend horizontal.
            byte dockPos = 7;
            boolean verticalLegend = true;
            String val = attr.getValue("val");
            if (val != null) {
                if (val.equals("tr")) {
                    dockPos = 1;
                } else if (val.equals("b")) {
                    dockPos = 0;
                    verticalLegend = false;
                } else if (val.equals("t")) {
                    dockPos = 2;
                    verticalLegend = false;
                } else if (val.equals("l")) {
                    dockPos = 4;
                } else if (val.equals("r")) {
                    dockPos = 3;
                }
            }
            chartDoc.getLegendDoc().getLegendRecord().setDockedPosition(dockPos);
            chartDoc.getLegendDoc().getLegendRecord().setLegendVertical(verticalLegend);
        }
    }

    private class TagLegendAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            if (chartDoc.getLegendDoc() == null) {
                LegendDoc legend = new LegendDoc(chartDoc);
                applyDefaultStyleFontColorToTextDoc(legend.getText());
                legend.setFrame(new FrameDoc(chartDoc));
                applyDefaultStyleNoLineNoFillNoEffectToFrame(legend.getFrame());
                legend.getLegendRecord().setOptionFlag((short) 31);
                legend.getLegendRecord().setLegendSpacing((byte) 1);
                legend.getLegendRecord().setDockedPosition((byte) 3);
                legend.getLegendRecord().setLegendVertical(true);
                // The legend is created only once and hangs on the first format of chart group 0.
                // That group and format must exist by the time the legend element is read.
                chartDoc.getChartGroupAt(0).getChartFormatItemAt(0).setLegend(legend);
            }
        }

    }

    private class TagLayoutTargetAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            String val = attr.getValue("val");
            // A missing or empty value falls back to "outer".
            if (val != null && val.length() > 0)
                axisInformation.layoutTarget = val;
            else
                axisInformation.layoutTarget = "outer";
        }
    }

    private class TagInterceptAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            double val;
            try {
                val = Double.parseDouble(attr.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
            }
            // Applies to the most recently added trendline, so at least one trendline must exist
            // before intercept is read.
            chartDoc.getTrendLineDoc(chartDoc.getTrendLineList().size() - 1).getTrendlineFormat().setInterceptNumber(val);
        }

    }

    private class TagIdxAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            // For pivot charts all idx handling is skipped, including the highest-idx tracking.
            if (axisInformation.isPivot)
                return;
            // Values outside the short range throw NumberFormatException, so the element is
            // ignored.
            short idx = 0;
            try {
                idx = Short.parseShort(attr.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
            if (getParent().equals("ser")) {
                axisInformation.currentIdx = idx;
                // Targets the most recently added data series and the last chart format of the
                // current group. Both must already exist when idx is read.
                chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount()-1).getSeriesFormat().getDataFormatRec().setSeriesIndex(idx);
                chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getChartFormatItemAt(chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getChartFormatList().size() - 1).getChartGroupDataFormat().getDataFormatRec().setSeriesNumber(idx);
            } else if (getParent().equals("dPt") || getParent().equals("dLbl") || getParent().equals("bandFmt")) {
                axisInformation.currentDataIdx = idx;
            } else if (getParent().equals("legendEntry")) {
                axisInformation.currentIdx = idx;
            }
            if (highestIdxOfAllSeriesOnAllGraphs < idx) {
                highestIdxOfAllSeriesOnAllGraphs = idx;
            }
        }

    }

    private class TagHPercentAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            try {
                axisInformation.hPercent = Short.parseShort(attr.getValue("val"));
                // The flag is set only after a successful parse, so a bad value leaves both fields
                // as they were.
                axisInformation.isHPercent = true;
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
        }

    }

    private class TagHoleSizeAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            short holeSize;
            try {
                holeSize = Short.parseShort(attr.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
            ChartGroupDoc xgroup = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
            ChartFormatDoc format = xgroup.getChartFormatItemAt(xgroup.getChartFormatList().size() - 1);
            // Only pie-type records take a hole size. For other chart types the value is parsed
            // and then dropped.
            if (format.getChartTypeRec() instanceof PieRec)
                ((PieRec)format.getChartTypeRec()).setHoleSize(holeSize);
        }

    }

    private class TagHModeAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            String val = attr.getValue("val");
            if (val == null || val.length() == 0)
                return;
            if (val.equals("edge")) {
                // Values other than edge and factor leave isHEdge unchanged.
                axisInformation.isHEdge = true;
            } else if (val.equals("factor")) {
                axisInformation.isHEdge = false;
            }
        }
    }

    private class TagHiLowLinesAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            ChartLineDoc hilowDoc = new ChartLineDoc((short) 1);
            applyDefaultStyleToOtherLines(hilowDoc.getLineFormat());
            // Looks up the format by the current chartOrder, which is the draw order given to the
            // enclosing chart format at its start.
            chartDoc.getChartFormatDoc(axisInformation.chartOrder).setHighLowLine(hilowDoc);
        }

    }

    private class TagHAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            double h = -1d;
            try {
                h = Double.parseDouble(attr.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
            // The -1 default is never stored, because a failed parse returns first.
            axisInformation.h = h;
        }
    }

    private class TagGroupingAction extends TagAction {
        @Override
        public void start(String name, Attributes attr) throws SAXException {
            String val = attr.getValue("val");
            // A missing val is treated as empty, which falls into the non-stacked branches below.
            if (val == null)
                val = "";
            ChartGroupDoc chartGroup = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
            ChartFormatDoc format = chartGroup.getChartFormatItemAt(chartGroup.getChartFormatList().size() - 1);
            // The casts assume the last format in the group holds the record type matching this
            // parent element, e.g. an AreaRec under areaChart. The type byte changes only for the
            // stacked variants. Otherwise it keeps the value set when the format was created.
            if (getParent().equals("area3DChart") || getParent().equals("areaChart")) {
                if (val.equals("stacked")) {
                    ((AreaRec)format.getChartTypeRec()).setStacked(true);
                    ((AreaRec)format.getChartTypeRec()).set100Percent(false);
                    format.setType((byte) 7);
                } else if (val.equals("percentStacked")) {
                    ((AreaRec)format.getChartTypeRec()).setStacked(true);
                    ((AreaRec)format.getChartTypeRec()).set100Percent(true);
                    format.setType((byte) 7);
                } else {
                    ((AreaRec)format.getChartTypeRec()).setStacked(false);
                    ((AreaRec)format.getChartTypeRec()).set100Percent(false);
                }
                
            } else if (getParent().equals("line3DChart") || getParent().equals("lineChart")) {
                if (val.equals("stacked")) {
                    ((LineRec)format.getChartTypeRec()).setLineStacked(true);
                    ((LineRec)format.getChartTypeRec()).setLine100Percent(false);
                    format.setType((byte) 3);
                } else if (val.equals("percentStacked")) {
                    ((LineRec)format.getChartTypeRec()).setLineStacked(true);
                    ((LineRec)format.getChartTypeRec()).setLine100Percent(true);
                    format.setType((byte) 3);
                } else {
                    ((LineRec)format.getChartTypeRec()).setLineStacked(false);
                    ((LineRec)format.getChartTypeRec()).setLine100Percent(false);
                }
            } else if (getParent().equals("barChart")) {
                if (val.equals("stacked")) {
                    ((BarRec)format.getChartTypeRec()).setStacked(true);
                    ((BarRec)format.getChartTypeRec()).set100Percent(false);
                    format.setType((byte) 1);
                } else if (val.equals("percentStacked")) {
                    ((BarRec)format.getChartTypeRec()).setStacked(true);
                    ((BarRec)format.getChartTypeRec()).set100Percent(true);
                    format.setType((byte) 1);
                } else {
                    ((BarRec)format.getChartTypeRec()).setStacked(false);
                    ((BarRec)format.getChartTypeRec()).set100Percent(false);
                }
            } else if (getParent().equals("bar3DChart")) {
                // bar3DChart also sets clustering on the group's 3D option, so that option must
                // exist. Only "clustered" turns clustering on. Stacked, standard and missing
                // values all turn it off.
                if (val.equals("stacked")) {
                    chartGroup.get3DOption().setCluster(false);
                    ((BarRec)format.getChartTypeRec()).setStacked(true);
                    ((BarRec)format.getChartTypeRec()).set100Percent(false);
                    format.setType((byte) 1);
                } else if (val.equals("percentStacked")) {
                    chartGroup.get3DOption().setCluster(false);
                    ((BarRec)format.getChartTypeRec()).setStacked(true);
                    ((BarRec)format.getChartTypeRec()).set100Percent(true);
                    format.setType((byte) 1);
                } else if (val.equals("clustered")) {
                    chartGroup.get3DOption().setCluster(true);
                    ((BarRec)format.getChartTypeRec()).setStacked(false);
                    ((BarRec)format.getChartTypeRec()).set100Percent(false);
                } else {
                    chartGroup.get3DOption().setCluster(false);
                    ((BarRec)format.getChartTypeRec()).setStacked(false);
                    ((BarRec)format.getChartTypeRec()).set100Percent(false);
                }
            }
        }

    }


    private class TagGapWidthAction extends TagAction {
        public void start(String uri, Attributes attrs) throws SAXException {
            // 150 is used when val is absent or is not a short, since parseShort throws
            // NumberFormatException for null too.
            short gapwidth = 150;
            try {
                gapwidth = Short.parseShort(attrs.getValue("val"));
            } catch (NumberFormatException e) {
            }
            ChartGroupDoc chartGroup = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
            ChartFormatDoc chartType = chartGroup.getChartFormatItemAt(
                    chartGroup.getChartFormatList().size() - 1);

            // Only the up/down bar gap goes to axisInformation. The casts require that the last
            // chart format's type record matches the parent tag. Other parents are ignored.
            if (getParent().equals("upDownBars")) {
                axisInformation.upDownBarGap = gapwidth;
            } else if (getParent().equals("ofPieChart")) {
                ((BopPopRec) chartType.getChartTypeRec()).setGap(gapwidth);
            } else if (getParent().equals("barChart") || getParent().equals("bar3DChart")) {
                ((BarRec) chartType.getChartTypeRec()).setGap(gapwidth);
            }
        }
    }

    private class TagGapDepthAction extends TagAction {
        public void start(String uri, Attributes attrs) throws SAXException {
            // Unlike gapWidth there is no default here: a missing or bad val is logged and the tag
            // has no effect.
            short gapDepth;
            try {
                gapDepth = Short.parseShort(attrs.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
            if (getParent().equals("view3D")) {
                // isGap3d records that a depth gap was given, so gap3d = 0 can be told apart from
                // never set.
                axisInformation.gap3d = gapDepth;
                axisInformation.isGap3d = true;
            } else {
                ChartGroupDoc chartGroup = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
                chartGroup.getChartFormatItemAt(chartGroup.getChartFormatList().size() - 1).get3DOption().
                        setGap(gapDepth);
            }
        }
    }

    private class TagForwardAction extends TagAction {
        public void start(String uri, Attributes attrs) throws SAXException {
            double forward = 0;
            try {
                forward = Double.parseDouble(attrs.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
            // Applies to the most recently added trendline, so at least one trendline must exist.
            chartDoc.getTrendLineDoc(chartDoc.getTrendLineList().size() - 1).getTrendlineFormat().setForecastNumber(forward);
        }
    }

    private class TagFormatCodeAction extends TagAction {
        /**
         * The action instance is reused for every formatCode tag, and text may arrive in several
         * chunks. The buffer is cleared in start and appended to in characters.
         */
        StringBuilder formatString = new StringBuilder();
        public void start(String uri, Attributes attrs) throws SAXException {
            if (formatString.length() > 0) {
                formatString.delete(0, formatString.length());
            }
        }

        public void characters(String ch) throws SAXException {
            formatString.append(ch);
        }

        public void end(String uri) throws SAXException {
            String codeString = formatString.toString();
            boolean isDateFormat = false;
            AIRec airec;
            // This is a plain substring test: "yyyy-mm-dd" and "h:mm" both count as date formats
            // and reset the series type to 0.
            if (codeString.indexOf("mm") >= 0) {
                isDateFormat = true;
            }
            // 현재 retrieve중인 폴더가 cat이나 xVal의 자식노드인지 아니면 val나 yVal 의 자식노드인지에 따라서 적용될 포멧이 결정된다.
            if (trace.size() > 4 && (trace.get(trace.size() - 4).equals("cat") || trace.get(trace.size() - 4).equals("xVal"))) {
                airec = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesCategoryAIRec();
                if (isDateFormat) {
                    chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesRec().setCategoryType((short) 0);
                }
            } else if (trace.size() > 4 && (trace.get(trace.size() - 4).equals("val") || trace.get(trace.size() - 4).equals("yVal"))) {
                airec = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesValueAIRec();
                if (isDateFormat) {
                    chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesRec().setValueType((short) 0);
                }
            } else if (trace.size() > 3 && getParent().equals("numLit") && (getAncestor().equals("val") || getAncestor().equals("yVal"))) {
                airec = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesValueAIRec();
                if (isDateFormat) {
                   chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesRec().setValueType((short) 0);
                }
            } else {
                return;
            }

            // If parsing fails, the error is logged and the index is still looked up for the
            // Format as it stands.
            Format format = new Format();
            try {
                format.setFormat(codeString, sheet.getBook().getFormatHandler().parseRawFormatHandleException(codeString));
            } catch (FormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
            short index = sheet.getBook().getFormatStrMgr().findIndex(format);
            airec.setFormatIndex(index);
            // The index is kept on axisInformation as well as on the AI record.
            axisInformation.formatIndex = index;
        }
    }

    private class TagFmtIdAction extends TagAction {
        public void start(String uri, Attributes attrs) throws SAXException {
            if (axisInformation.isPivot) {
            }
        }
    }

    private class TagFirstSliceAngAction extends TagAction {
        public void start(String uri, Attributes attrs) throws SAXException {
            short firstSliceAngle = 0;
            try {
                firstSliceAngle = Short.parseShort(attrs.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
            ChartGroupDoc chartGroup = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
            ChartFormatDoc chartFormat = chartGroup.getChartFormatItemAt(chartGroup.getChartFormatList().size() - 1);
            PieRec pieRec = (PieRec) chartFormat.getChartTypeRec();
            pieRec.setStartAngle(firstSliceAngle);
        }
    }

    private class TagFAction extends TagAction {
        private String strFormula;
        public void start(String uri, Attributes attrs) throws SAXException {
            // Reset per f element. The text is built up in characters across chunks.
            strFormula = "";
        }

        public void end(String uri) throws SAXException {
            AIRec formulaAir = new AIRec(AIRec.AI_LINKID_SERIESVALUES);
            byte[] cread = null;
            try {
                // "=" is prepended before reference lists are generated against this sheet's
                // index. On any exception the whole reference is dropped and no AI record is
                // attached to the series.
                cread = getFormulaGenerator().generateReferenceLists("=" + strFormula, sheet.getSheetIndex(), true);
            } catch (Exception e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
            // In this mode only the reference type is set, and the generated bytes are not stored
            // on the record.
            if (isAnotherModuleSupported() && haveNoXLSX()) {
                formulaAir.setReferenceType(AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR);
            } else {
                formulaAir.setFormula(cread);
                formulaAir.setReferenceType(AIRec.AI_REFTYPE_LINKWORKSHEET);
            }
            // Routing: strRef under tx goes to the series title or the chart title; strRef under
            // cat or xVal goes to a category with type 3. Error bar plus/minus ranges are skipped,
            // numeric cat/xVal goes to a category with no type change, and bubbleSize is handled
            // on its own. Everything else becomes the series values.
            if (getParent().equals("strRef")) {
                if (getAncestor().equals("tx")) {
                    if (trace.size() > 4 && trace.get(trace.size() - 4).equals("ser")) {
                        formulaAir.setID(AIRec.AI_LINKID_SERIESTITLE);
                        chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).setSeriesTitleAIRec(formulaAir);
                    } else if (trace.size() > 5 && (trace.get(trace.size() - 5).equals("chart") && trace.get(trace.size() - 4).equals("title"))) {
                        // For the chart title only the formula bytes are used; formulaAir is
                        // discarded.
                        chartDoc.getChartTitle().getTextFormula().setFormula(cread);
                    }
                } else if (getAncestor().equals("cat") || getAncestor().equals("xVal")) {
                    formulaAir.setID(AIRec.AI_LINKID_SERIESCATEGORY);
                    chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).setSeriesCategoryAIRec(formulaAir);
                    chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesRec().setCategoryType((short) 3);
                }
            } else if (getAncestor().equals("plus") || getAncestor().equals("minus")) {
                // error bar ranges are not linked to the series
            } else if (getAncestor().equals("xVal") || getAncestor().equals("cat")) {
                formulaAir.setID(AIRec.AI_LINKID_SERIESCATEGORY);
                chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).setSeriesCategoryAIRec(formulaAir);
            } else if (getAncestor().equals("bubbleSize")) {
                formulaAir.setID(AIRec.AI_LINKID_BUBBLE);
                chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).setBubbleSizeAIRec(formulaAir);
            } else {
                formulaAir.setID(AIRec.AI_LINKID_SERIESVALUES);
                chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).setSeriesValueAIRec(formulaAir);
            }
        }

        public void characters(String ch) throws SAXException {
            strFormula += ch;
        }
    }

    private class TagExplosionAction extends TagAction {
        public void start(String uri, Attributes attrs) throws SAXException {
            short relativeSlicePosition = 0;
            try {
                relativeSlicePosition = Short.parseShort(attrs.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
            if (getParent().equals("dPt")) {
                // axisInformation.currentIdx is the point index here. A missing point format is
                // created first, and then its pie format.
                DataFormatDoc dataPointFormat = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getElementFormatItemAt(axisInformation.currentIdx);
                if (dataPointFormat == null) {
                    dataPointFormat = makeDataPointFormat(chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1));
                }
                if (dataPointFormat.getDataPieFormat() == null) {
                    dataPointFormat.setDataPieFormat(new PieFormatRec());
                }
                dataPointFormat.getDataPieFormat().setRelativeSlicePosition(relativeSlicePosition);
            } else {
                if (chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesFormat().getDataPieFormat() == null) {
                    chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesFormat().setDataPieFormat(new PieFormatRec());
                }
                chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesFormat().getDataPieFormat().setRelativeSlicePosition(relativeSlicePosition);
            }

            // The group-level pie format keeps the largest explosion seen across series and
            // points. For example, slices of 10 and 25 leave 25, whatever their order.
            DataFormatDoc chartGroupDataFormat = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).
                    getChartFormat(chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getChartFormatIndex()).getChartGroupDataFormat();

            if (chartGroupDataFormat.getDataPieFormat() == null) {
                chartGroupDataFormat.setDataPieFormat(new PieFormatRec());
            }
            if (chartGroupDataFormat.getDataPieFormat().getRelativeSlicePosition() < relativeSlicePosition) {
                chartGroupDataFormat.getDataPieFormat().setRelativeSlicePosition(relativeSlicePosition);
            }
        }
    }

    private class TagEvenHeaderAction extends TagAction {
        public void start(String uri, Attributes attrs) throws SAXException {
        }

        public void characters(String str) throws SAXException {
            super.characters(str);
        }
    }

    private class TagErrValTypeAction extends TagAction {
        public void start(String uri, Attributes attrs) throws SAXException {
            String errValType = attrs.getValue("val");
            byte valueSource;
            // Codes 1 to 5 follow the order of this chain. An empty, missing or unknown value
            // leaves the error bars untouched.
            if (errValType != null && errValType.length() != 0) {
                if (errValType.equals("percentage")) {
                    valueSource = 1;
                } else if (errValType.equals("fixedVal")) {
                    valueSource = 2;
                } else if (errValType.equals("stdDev")) {
                    valueSource = 3;
                } else if (errValType.equals("cust")) {
                    valueSource = 4;
                } else if (errValType.equals("stdErr")) {
                    valueSource = 5;
                } else {
                    return;
                }

                ArrayList errorBarList = chartDoc.getErrorBarListAt(axisInformation.currentIdx);    // ErrorBar가 여러개 있을 수 있으므로 다 set해줘야 한다.
                for (int i = 0; i < errorBarList.size(); i++) {
                    ((SeriesDoc) errorBarList.get(i)).getErrorBarFormat().setValueSource(valueSource);
                }
            }
        }
    }

    private class TagErrDirAction extends TagAction {
        public void start(String uri, Attributes attrs) throws SAXException {
            String errDiv = attrs.getValue("val");
            if (errDiv != null && errDiv.length() != 0) {
                // Only "x" sets the flag, and nothing here resets it to false.
                if (errDiv.equals("x")) {
                    axisInformation.isErrBarDirectionX = true;
                }
            }
        }
    }

    private class TagErrBarTypeAction extends TagAction {
        public void start(String uri, Attributes attrs) throws SAXException {
            String errBarType = attrs.getValue("val");
            byte errbarType = 0;

            if (errBarType != null && errBarType.length() != 0) {
                // The base type is 1 for x and 3 for y. "plus" uses the base and "minus" uses base
                // + 1, so y with "minus" gives 4.
                if (axisInformation.isErrBarDirectionX) {
                    errbarType = 1;
                } else {
                    errbarType = 3;
                }
                // "both" becomes two error-bar series. The current one takes the plus type, and a
                // new series gets base + 1 with a T shape, value 1.0 and source 3, the same code
                // TagErrValTypeAction gives "stdDev".
                if (errBarType.equals("both")) {
                    ((SeriesDoc) chartDoc.getErrorBarListAt(axisInformation.currentIdx).
                            get(axisInformation.errorbarCount - 1)).getErrorBarFormat().setErrorBarType(errbarType);

                    SeriesDoc errBarAIs = new SeriesDoc(chartDoc);
                    errBarAIs.setErrorBarFormat(new SerAuxErrBarRec());
                    errBarAIs.getErrorBarFormat().setErrorBarType((byte) (errbarType + 1));

                    errBarAIs.getErrorBarFormat().setTShaped(true);
                    errBarAIs.getErrorBarFormat().setCustomNumber((short) 1);
                    errBarAIs.getErrorBarFormat().setValueNumber(1.0);
                    errBarAIs.getErrorBarFormat().setValueSource((byte) 3);
                    SerParentRec serParentRec = new SerParentRec();
                    // The parent index is stored one higher than currentIdx, so series 0 becomes
                    // 1.
                    serParentRec.setSeriesIndex((short) (axisInformation.currentIdx + 1));
                    errBarAIs.setSeriesErrBarTrendIndex(serParentRec);
                    errBarAIs.getSeriesRec().setValueType((short) 1);

                    errBarAIs.setSeriesFormat(new DataFormatDoc(chartDoc));
                    errBarAIs.getSeriesFormat().getDataFormatRec().setPointIndex((short) -1);

                    errBarAIs.getSeriesFormat().setDataLineFormat(new LineFormatRec());
                    applyDefaultStyleToOtherLines(errBarAIs.getSeriesFormat().getDataLineFormat());

                    errBarAIs.getSeriesCategoryAIRec().setReferenceType((byte) 1);
                    chartDoc.addDataSeries(errBarAIs);
                    // Later tags address errorbarCount - 1, so the count must grow with the added
                    // series to point at it.
                    axisInformation.errorbarCount++;
                } else if (errBarType.equals("plus")) {
                    ((SeriesDoc) chartDoc.getErrorBarListAt(axisInformation.currentIdx).get(axisInformation.errorbarCount - 1))
                            .getErrorBarFormat().setErrorBarType(errbarType);
                } else if (errBarType.equals("minus")) {
                    ((SeriesDoc) chartDoc.getErrorBarListAt(axisInformation.currentIdx).get(axisInformation.errorbarCount - 1))
                            .getErrorBarFormat().setErrorBarType((byte) (errbarType + 1));
                }
            }
        }
    }

    /**
     * Parse state shared by the tag actions. Flags set by child elements are read, and some
     * cleared, when the enclosing element ends.
     */

	private class TagErrBarsAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            SeriesDoc seriesDoc = new SeriesDoc(chartDoc);
            SerToCrtRec serToCrtRec = new SerToCrtRec();
            serToCrtRec.setChartGroupIndex(axisInformation.currentChartGroupIndex);
            seriesDoc.setChartGroupIndex(serToCrtRec);
            SerAuxErrBarRec serAuxErrBarRec_cus = new SerAuxErrBarRec();
            serAuxErrBarRec_cus.setTShaped(true);
            serAuxErrBarRec_cus.setCustomNumber((short) 1);
            serAuxErrBarRec_cus.setValueNumber(1.0);
            serAuxErrBarRec_cus.setValueSource((byte) 0x3);
            seriesDoc.setErrorBarFormat(serAuxErrBarRec_cus);
            // create SerParentRec for error bar
            SerParentRec serParentRec = new SerParentRec();
            // The parent index is currentIdx plus one: a currentIdx of 0 is stored as 1.
            serParentRec.setSeriesIndex((short) (axisInformation.currentIdx + 1));
            seriesDoc.setSeriesErrBarTrendIndex(serParentRec);
            seriesDoc.getSeriesRec().setValueType((short) 0x1);
            // create DataFormatDoc
            seriesDoc.setSeriesFormat(new DataFormatDoc(chartDoc));
            // A point index of -1 makes this format apply to the whole series rather than one
            // point.
            seriesDoc.getSeriesFormat().getDataFormatRec().setPointIndex((short) -1);
            seriesDoc.getSeriesFormat().setDataLineFormat(new LineFormatRec());
            applyDefaultStyleToOtherLines(seriesDoc.getSeriesFormat().getDataLineFormat());
            seriesDoc.getSeriesCategoryAIRec().setReferenceType((byte) 0x1);

            // The error bar is added as a data series of its own, on the current chart group.
            chartDoc.addDataSeries(seriesDoc);
            // Reset so a direction read for an earlier errBars element does not carry over.
            axisInformation.isErrBarDirectionX = false;
            axisInformation.errorbarCount++;
        }
    }

    private class TagDTableAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            DataTableDoc dataTableDoc = new DataTableDoc(chartDoc);
            chartDoc.setDataTable(dataTableDoc);
            // default dataTableDoc value.
            LegendDoc dataTableLegend = dataTableDoc.getDataTableLegend();
            applyDefaultStyleFontColorToTextDoc(dataTableLegend.getText());
            dataTableLegend.getLegendRecord().setOptionFlag((short) 0x3F);
            dataTableLegend.getLegendRecord().setLegendSpacing((byte) 0x01);
            dataTableLegend.getLegendRecord().setDockedPosition((byte) 0x07);
            dataTableLegend.getLegendRecord().setLegendVertical(true);
            dataTableLegend.getPosition().setRecordUsage((short) 3);
            dataTableDoc.getDataTableOption().setBorderOutline(false);
            dataTableDoc.getDataTableOption().setHorizontalBorder(false);
            dataTableDoc.getDataTableOption().setVerticalBorder(false);
            dataTableDoc.getDataTableOption().setShowSeriesKey(false);
            dataTableDoc.getDataTableLegend().getText().getTextOption().setOptionFlag((short) 0x0030);
            // data table frame
            dataTableLegend.setFrame(new FrameDoc(chartDoc));
            applyDefaultLineStyleToFloorNChartAreaNDataTable(dataTableLegend.getFrame().getFrameLineFormat(), true);
            dataTableLegend.getFrame().getFrameAreaFormat().setAutomaticFormat(false);
            dataTableLegend.getFrame().getFrameAreaFormat().setPattern((short) 0);
            dataTableLegend.getFrame().getFrameAreaFormat().setForeColorIndex((short) 0x39);
        }
    }

    private class TagDropLinesAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            ChartLineDoc chartLineDoc = new ChartLineDoc((short) 0);
            applyDefaultStyleToOtherLines(chartLineDoc.getLineFormat());
            // chartOrder is advanced only when the chart-type element ends, so here it still names
            // the format being read.
            chartDoc.getChartFormatDoc(axisInformation.chartOrder).setDropLine(chartLineDoc);
        }
    }

    private class TagDownBarsAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
            DropBarDoc downDropBarDoc = new DropBarDoc(chartDoc);
            applyDefaultStyleToUpDownBars(downDropBarDoc, false);
            downDropBarDoc.getDropBarOption().setGapWidth(axisInformation.upDownBarGap);
            // Attaches to the format added last in the current group. The group must already hold
            // at least one format.
            chartGroupDoc.getChartFormatItemAt(chartGroupDoc.getChartFormatList().size() - 1).setDownDropBar(downDropBarDoc);
        }
    }

    private class TagDoughnutChartAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            // 8 matches the type set on the new format below.
            axisInformation.setChartGroupFormatIndex((byte) 8, null);
            ChartFormatDoc newChartFormatDoc = new ChartFormatDoc(chartDoc);
            // set chartFormatRec
            newChartFormatDoc.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);
            // set chart type
            newChartFormatDoc.setChartTypeRec(new PieRec());
            newChartFormatDoc.setType((byte) 8); // doughnut
            // add Data Format information;
            DataFormatDoc dataFormatDoc = new DataFormatDoc(chartDoc);
            dataFormatDoc.setDataPieFormat(new PieFormatRec());
            newChartFormatDoc.setChartGroupDataFormat(dataFormatDoc);
            newChartFormatDoc.getChartGroupDataFormat().setDataSeriesOption(new SerFmtRec());
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).addChartFormat(newChartFormatDoc);
            chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getPlotAreaFrame().getFrameAreaFormat().setPattern((short) 0);
        }

        @Override
        public void end(String localName) throws SAXException {
            // The next chart-type element gets the next draw order.
            axisInformation.chartOrder += 1;
            // Runs on end, after the child elements of the doughnut chart have been handled.
            applyDefaultStyleToDataPoints_Fills2D();
        }
    }

    private class TagDLblsAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            if (getParent().equals("ser")) {
                // Records the last series as having its own dLbls, so chart-level labels read
                // later leave it alone. The set is never cleared here.
                axisInformation.labelFlagSet.add(chartDoc.getDataSeriesCount() - 1);
            }
        }

        @Override
        public void end(String localName) throws SAXException {
            // Handled on end because the showLegendKey child sets this flag only after start has
            // run.
            if (axisInformation.isDLblsShowLegendKey) {
                if (getParent().equals("ser")) {
                    ChartModelUtils.setSeriesDataLabelShowLegendKey(chartDoc, chartDoc.getDataSeriesCount() - 1, -1, true);
                } else if (getAncestor().length() > 5 && getAncestor().substring(getAncestor().length() - 5).equals("Chart")) {
                    if (axisInformation.labelFlagSet.isEmpty()) {
                        ChartModelUtils.setVisibleEntireDataLabelLegendKey(chartDoc, true);
                        applyDefaultStyleFontColorToChartFormatDoc(chartDoc.getChartGroupAt(0).getChartFormatItemAt(0));
                    } else {
                        // Series listed in labelFlagSet keep their own settings. With 4 series
                        // where 0 and 2 had their own dLbls, only 1 and 3 get the legend key here.
                        for (int i = 0; i < chartDoc.getDataSeriesCount(); i++) {
                            if (!axisInformation.labelFlagSet.contains(i)) {
                                ChartModelUtils.setSeriesDataLabelShowLegendKey(chartDoc, i, -1, true);
                            }
                        }
                    }
                }
                // Cleared so the flag set by a showLegendKey child does not carry over to the next
                // dLbls element.
                axisInformation.isDLblsShowLegendKey = false;
            }
        }
    }

    private class TagDLblPosAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            TextDoc dataLabelText = null;
            // Series-level label text. A link variable of -1 stands for the whole series rather
            // than one point.
            if (getParent().equals("dLbls")) { // data labels of series
                dataLabelText = chartDoc.getDataLabelTextAt(chartDoc.getDataSeriesCount() - 1);
                // An existing text is reused, so repeated position elements for the same series
                // add no second text.
                if (dataLabelText == null) {
                    dataLabelText = new TextDoc(chartDoc);
                    applyDefaultStyleFontColorToTextDoc(dataLabelText);
                    ObjectLinkRec objectLinkRec = new ObjectLinkRec();
                    dataLabelText.setAttachedInfo(objectLinkRec);
                    dataLabelText.getAttachedInfo().setLinkObject((short) 4);
                    dataLabelText.getAttachedInfo().setLinkVariable1((short) (chartDoc.getDataSeriesCount() - 1));
                    dataLabelText.getAttachedInfo().setLinkVariable2((short) -1);
                    chartDoc.addDataLabelTextDoc(dataLabelText);
                }
            } else if (getParent().equals("dLbl")) { // data labels of data points
                // Point-level label text, keyed by the last series and the current data point
                // index.
                dataLabelText = chartDoc.getDataLabelTextAt(chartDoc.getDataSeriesCount() - 1, axisInformation.currentDataIdx);
                if (dataLabelText == null) {
                    dataLabelText = new TextDoc(chartDoc);
                    applyDefaultStyleFontColorToTextDoc(dataLabelText);
                    ObjectLinkRec objectLinkRec = new ObjectLinkRec();
                    dataLabelText.setAttachedInfo(objectLinkRec);
                    dataLabelText.getAttachedInfo().setLinkObject((short) 4);
                    dataLabelText.getAttachedInfo().setLinkVariable1((short) (chartDoc.getDataSeriesCount() - 1));
                    dataLabelText.getAttachedInfo().setLinkVariable2(axisInformation.currentDataIdx);
                    chartDoc.addDataLabelTextDoc(dataLabelText);
                }
            } else {
                // Under any other parent no label text is created or changed.
                return;
            }

            String labelPos = atts.getValue("val");
            // A missing or unrecognised val leaves the placement as it was. Only the frame below
            // is still reset.
            if (labelPos != null) {
                if (labelPos.equals("b")) {
                    dataLabelText.getTextOption().setLabelPlacement((byte) 6);
                } else if (labelPos.equals("bestFit")) {
                    dataLabelText.getTextOption().setLabelPlacement((byte) 9);
                } else if (labelPos.equals("ctr")) {
                    dataLabelText.getTextOption().setLabelPlacement((byte) 3);
                } else if (labelPos.equals("inBase")) {
                    dataLabelText.getTextOption().setLabelPlacement((byte) 4);
                } else if (labelPos.equals("inEnd")) {
                    dataLabelText.getTextOption().setLabelPlacement((byte) 2);
                } else if (labelPos.equals("l")) {
                    dataLabelText.getTextOption().setLabelPlacement((byte) 7);
                } else if (labelPos.equals("outEnd")) {
                    dataLabelText.getTextOption().setLabelPlacement((byte) 1);
                } else if (labelPos.equals("r")) {
                    dataLabelText.getTextOption().setLabelPlacement((byte) 8);
                } else if (labelPos.equals("t")) {
                    dataLabelText.getTextOption().setLabelPlacement((byte) 5);
                }
            }
            // The frame is replaced every time, so any earlier frame styling on this label is
            // dropped.
            dataLabelText.setTextFrame(new FrameDoc(chartDoc));
            // default value
            applyDefaultStyleNoLineNoFillNoEffectToFrame(dataLabelText.getTextFrame());
        }
    }

    private class TagDLblAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException { }

        @Override
        public void end(String localName) throws SAXException {
            if (axisInformation.isDLblShowLegendKey) {
                ChartModelUtils.setSeriesDataLabelShowLegendKey(chartDoc, chartDoc.getDataSeriesCount() - 1, axisInformation.currentIdx, true);
                // Cleared so a later dLbl without showLegendKey does not inherit the flag.
                axisInformation.isDLblShowLegendKey = false;
            }
        }
    }

    private class TagDispRSqrAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            String v = atts.getValue("val");
            boolean show = convertXMLSchemaBooleanToBoolean(v);
            // Applies to the trendline added last. At least one trendline must already exist.
            chartDoc.getTrendLineDoc(chartDoc.getTrendLineList().size() - 1).getTrendlineFormat().setRSquaredValueShow(show);
        }
    }

    private class TagDispEqAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            String v = atts.getValue("val");
            boolean show = convertXMLSchemaBooleanToBoolean(v);
            chartDoc.getTrendLineDoc(chartDoc.getTrendLineList().size() - 1).getTrendlineFormat().setEquationShow(show);
            // The index of a trendline whose equation is shown is kept in trendlineEquation.
            if (show)
                axisInformation.trendlineEquation.add(chartDoc.getTrendLineList().size() - 1);
        }
    }

    private class TagDispBlanksAsAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            String dispBlanksAs = atts.getValue("val");
            // "gap" gives 0 and "span" gives 2. Any other value, including a missing attribute,
            // gives 1.
            if (dispBlanksAs != null && dispBlanksAs.equals("gap")) {
                chartDoc.getSheetProperty().setEmptyCellType((byte) 0);
            } else if (dispBlanksAs != null && dispBlanksAs.equals("span")) {
                chartDoc.getSheetProperty().setEmptyCellType((byte) 2);
            } else {
                chartDoc.getSheetProperty().setEmptyCellType((byte) 1);
            }
        }
    }

    private class TagDepthPercentAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            try {
            	// A missing, non-numeric or out-of-range value throws NumberFormatException. In
            	// that case the depth falls back to 100 and isDepthPercent is left as it was.
            	axisInformation.depthPercent = Short.parseShort(atts.getValue("val"));
            	axisInformation.isDepthPercent = true;
            } catch (NumberFormatException ne) {
            	axisInformation.depthPercent = 100;
            }
        }
    }

    private class TagDeleteAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
        	// Delete elements are ignored entirely for pivot charts.
        	if (axisInformation.isPivot)
        		return;

            String val = atts.getValue("val");
            boolean isDelete = convertXMLSchemaBooleanToBoolean(val);

            if (isDelete) {
                ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
                if (getParent().equals("catAx") || getParent().equals("dateAx")) {
                    boolean isRadar = false;
                    // If any format in the group is a radar type, the category axis is not hidden.
                    // Its labels are switched off on the radar formats instead.
                    for (int i = 0; i < chartGroupDoc.getChartFormatList().size(); i++) {
                        if (chartGroupDoc.getChartFormatItemAt(i).getChartTypeRec() instanceof RadarRec || chartGroupDoc.getChartFormatItemAt(i).getChartTypeRec() instanceof RadarAreaRec) {
                            isRadar = true;
                        }
                    }
                    if (isRadar) {
                        for (int i = 0; i < chartGroupDoc.getChartFormatList().size(); i++) {
                            if (chartGroupDoc.getChartFormatItemAt(i).getChartTypeRec() instanceof RadarRec) {
                                ((RadarRec) chartGroupDoc.getChartFormatItemAt(i).getChartTypeRec()).setAxisLabelExist(false);
                            } else if (chartGroupDoc.getChartFormatItemAt(i).getChartTypeRec() instanceof RadarAreaRec) {
                                ((RadarAreaRec) chartGroupDoc.getChartFormatItemAt(i).getChartTypeRec()).setAxisLabelExist(false);
                            }
                        }
                    } else {
                        // Hides the axis line and its format and removes both tick marks. The axis
                        // itself stays in the model.
                        AxisDoc categoryAxisDoc = chartGroupDoc.getCategoryAxis();
                        categoryAxisDoc.getAxisLine().setVisible(false);
                        categoryAxisDoc.getAxisLine().getLineFormat().setVisible(false);
                        categoryAxisDoc.getTickOption().setMajorTickType((byte) 0);
                        categoryAxisDoc.getTickOption().setMinorTickType((byte) 0);
                    }
                } else if (getParent().equals("valAx")) {
                    AxisDoc valueAxisDoc = chartGroupDoc.getValueAxis();
                    valueAxisDoc.getAxisLine().setVisible(false);
                    valueAxisDoc.getAxisLine().getLineFormat().setVisible(false);
                    valueAxisDoc.getTickOption().setMajorTickType((byte) 0);
                    valueAxisDoc.getTickOption().setMinorTickType((byte) 0);
                } else if (getParent().equals("legendEntry")) {
                    // A negative index means no legendEntry index has been read, so nothing is
                    // marked deleted.
                    if (axisInformation.currentIdx >= 0) {
                        SeriesDoc tempSeries = null;
                        if (axisInformation.currentIdx < chartDoc.getDataSeriesCount()) {
                            tempSeries = chartDoc.getDataSeriesAt(axisInformation.currentIdx);
                        } else if (chartDoc.getTrendLineList().size() != 0) {
                            // The legend entry index runs over the data series first and then on
                            // into the trendlines. With 3 data series, an index of 4 picks
                            // trendline 1.
                            tempSeries = (SeriesDoc) chartDoc.getTrendLineList().get(axisInformation.currentIdx - chartDoc.getDataSeriesCount());
                        }
                        if (tempSeries != null) {
                            LegendExceptionDoc newLegendExceptionDoc = ChartModelUtils.createLegendException(chartDoc, -1);
                            newLegendExceptionDoc.getLegendXnRecord().setLegendEntryDeleted(true);
                            tempSeries.addLegendException(newLegendExceptionDoc);
                        }
                    }
                }
            }
        }
    }

    private class TagDate1904Action extends XMLPartImporter.TagAction {

        @Override
        public void start(String localName, Attributes atts) throws SAXException {
            String val = atts.getValue("val");
            boolean is1904Date = convertXMLSchemaBooleanToBoolean(val);
            // Writes to the options of the whole book the sheet belongs to, not only to this
            // chart.
            sheet.getBook().getOptions().set1904Date(is1904Date);
        }
    }


	
	/** 현재 읽고 있는 chart */
	
	

	/**
	 * <cat>
	 */
	private class TagCatAction extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void start(String localName, Attributes atts) throws SAXException {
			// The series of the enclosing ser element is expected to be the last one in the chart;
			// each cat element replaces its category link.
			SeriesDoc serDoc = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1);
			serDoc.setSeriesCategoryAIRec(new AIRec(AIRec.AI_LINKID_SERIESCATEGORY));
		}
	}
	
	
	/**
	 * <bubbleSize>
	 */
	private class TagBubbleSizeAction extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void end(String localName) throws SAXException {
			SeriesDoc serDoc = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1);
			AIRec bubbleAIRec = serDoc.getBubbleSizeAIRec();
			// A bubble link is created only when none exists or it has no formula, so one read
			// from the file is kept; the bubble count is copied from the value count so each value
			// has a size, e.g. 4 values give a bubble count of 4.
			if (bubbleAIRec == null || bubbleAIRec.getFormula() == null) {
				bubbleAIRec = new AIRec(AIRec.AI_LINKID_BUBBLE);
				bubbleAIRec.setReferenceType(AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR);
				serDoc.getSeriesRec().setBubbleCount(serDoc.getSeriesRec().getValueCount());
				serDoc.setBubbleSizeAIRec(bubbleAIRec);
				serDoc.getSeriesFormat().setDataSeriesOption(new SerFmtRec());
				serDoc.getSeriesFormat().getDataSeriesOption().setOptionFlag((short)0);
			}
		}
	}
	
	
	/**
	 * <bubbleScale>
	 */
	private class TagBubbleScaleAction extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void start(String localName, Attributes atts) throws SAXException {
			// Stays 100 when val is missing, not a number or outside the short range, since
			// parseShort throws NumberFormatException for all of these.
			short sizeRatio = 100;  // default
			try {
				sizeRatio = Short.parseShort(atts.getValue("val"));
			} catch (NumberFormatException e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}
			ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
			// Targets the last format in the current group, which is the one added when the
			// enclosing bubbleChart element started.
			ChartFormatDoc bubbleFormat = chartGroupDoc.getChartFormatItemAt(
					chartGroupDoc.getChartFormatList().size() - 1);
			((ScatterRec) bubbleFormat.getChartTypeRec()).setSizeRatio(sizeRatio);
		}
	}
	
	
	/**
	 * <bubbleChart>
	 */
	private class TagBubbleChartAction extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void start(String localName, Attributes atts) throws SAXException {
			// Uses the same type code as setType below; the group format index and the format type
			// must stay in step.
			axisInformation.setChartGroupFormatIndex((byte) 11, null);
			ChartFormatDoc chartFormatDoc = new ChartFormatDoc(chartDoc);
			chartFormatDoc.getChartFormatOption().setDrawOrder(
					axisInformation.chartOrder);
			
			ScatterRec scatType = new ScatterRec();
			scatType.setBubbleSeries(true);
			scatType.setSize((short) 1);
			scatType.setSizeRatio((short) 100);
			chartFormatDoc.setChartTypeRec(scatType);
			chartFormatDoc.setType((byte) 11);
			chartFormatDoc.setChartGroupDataFormat(new DataFormatDoc(chartDoc));
			chartFormatDoc.getChartGroupDataFormat().setDataSeriesOption(new SerFmtRec());
			
			ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
			chartGroupDoc.addChartFormat(chartFormatDoc);
		}

		/**
		 * chartOrder is increased only at the end tag, so every format created inside this element
		 * shares one draw order and the next chart element gets the next one.
		 */
		@Override
		public void end(String localName) throws SAXException {
			// increase chart order
			axisInformation.chartOrder++;
			applyDefaultStyleToDataPoints_Fills2D();
		}

	}
	
	/**
	 * <bubble3D>
	 */
	private class TagBubble3DAction extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void start(String localName, Attributes atts) throws SAXException {
			// found <bubble3D val="0">. 
			boolean bubble3D = convertXMLSchemaBooleanToBoolean(atts.getValue("val")); 
			// The parent element decides the target: the whole chart group format, the current
			// series format, or one data point format.
			if (getParent().equals("bubbleChart")) {
				/** bubble chart group 당 값 1개. */
				ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
				ChartFormatDoc bubbleFormat = chartGroupDoc.getChartFormatItemAt(
						chartGroupDoc.getChartFormatList().size() - 1);
				bubbleFormat.getChartGroupDataFormat().getDataSeriesOption().setSeries3DBubble(bubble3D);
				
			} else if (getParent().equals("ser")) {
				// bubble 3D 는 series 당 값 1개. 
				SeriesDoc series = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1);
				DataFormatDoc format = series.getSeriesFormat();
				if (format == null) {
					format = makeDataPointFormat(series);
				}
				if (format.getDataSeriesOption() == null) {
					format.setDataSeriesOption(new SerFmtRec());
				}
				format.getDataSeriesOption().setSeries3DBubble(bubble3D);
				
			} else if (getParent().equals("dPt")) {
				SeriesDoc series = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1);
				// data point format index. It can be invalid index! 
				DataFormatDoc format = series.getElementFormatItemAt(axisInformation.currentDataIdx);
				if (format == null) {
					format = makeDataPointFormat(series);
				}
				if (format.getDataSeriesOption() == null) {
					format.setDataSeriesOption(new SerFmtRec());
				}
				format.getDataSeriesOption().setSeries3DBubble(bubble3D);
			}
			
		}
	}

	/**
	 * <baseTimeUnit>
	 */
	private class TagBaseTimeUnitAction extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void start(String localName, Attributes atts) throws SAXException {
			/** Days: 0x0000<br>
			 *  Months: 0x0001<br>
			 *  Years: 0x0002<br>
			 */
			String unit = atts.getValue("val");
			// Any value other than months or years, including a missing one, keeps Days.
			short baseUnit = 0;  // default as Days
			if (unit != null && !unit.equals("days")) {
				if (unit.equals("months")) {
					baseUnit = 1;
				} else if (unit.equals("years")) {
					baseUnit = 2;
				}
			}
			
			ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
			AxisDoc catAxis = chartGroupDoc.getCategoryAxis();
			// With no category axis in the current group, the base unit is dropped.
			if (catAxis != null) {
				if (catAxis.getAxisOption() == null) {
					catAxis.setAxisOption(new AxcExtRec());
				}
				catAxis.getAxisOption().setBaseUnit(baseUnit);
			}
			
		}
	}
	
	
	/**
	 * <barDir> - bar chart, bar3DChart
	 */
	private class TagBarDirAction extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void start(String localName, Attributes atts) throws SAXException {
			String barDir = atts.getValue("val"); 
			// A missing or empty direction is treated as a column chart.
			if (barDir == null || barDir.length() == 0) {
				barDir = "col";
			}
			// set ChartFormatDoc type
			axisInformation.setChartGroupFormatIndex((byte) 0, barDir);
			ChartFormatDoc chartFormatDoc = new ChartFormatDoc(chartDoc);
			chartFormatDoc.getChartFormatOption().setDrawOrder(
					axisInformation.chartOrder);
			
			BarRec barType = new BarRec();
			chartFormatDoc.setChartTypeRec(barType);
			if (getParent().equals("bar3DChart")) {
				chartFormatDoc.set3DChart(true);
				chartFormatDoc.set3DOption(create3DRec((byte) 0));
			}
			chartFormatDoc.setType((byte) 0);
			chartFormatDoc.setChartGroupDataFormat(new DataFormatDoc(chartDoc));
			chartFormatDoc.getChartGroupDataFormat().setDataSeriesOption(new SerFmtRec());
			
			((BarRec) chartFormatDoc.getChartTypeRec()).setGap((short) 150);  // default gap
			
			// add to the chart group
			ChartGroupDoc chartGroupDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
			chartGroupDoc.addChartFormat(chartFormatDoc);
			
			// check bar direction in CHARTGROUPDOC
			ChartFormatDoc barFormat = chartGroupDoc.getChartFormatItemAt(
					chartGroupDoc.getChartFormatList().size() - 1);
			if (barFormat.getChartTypeRec() instanceof BarRec) {
				if (barDir.equals("col")) {
					((BarRec)barFormat.getChartTypeRec()).setHorizontalBar(false);

				} else if (barDir.equals("bar")) {
					((BarRec)barFormat.getChartTypeRec()).setHorizontalBar(true);
					// This flag is set only for horizontal bars and is never cleared here, so it
					// stays true for the rest of the import once any bar chart is horizontal.
					axisInformation.isBarDirectionX = true;
				}
			}
		}
	}
	
	
	/**
	 * <barChart>
	 */
	private class TagBarChartAction extends TagAction {
		@Override
		public void start(String localName, Attributes atts) throws SAXException {
		}
		
		@Override
		public void end(String localName) throws SAXException {
			// increase chart order
			axisInformation.chartOrder++;
			applyDefaultStyleToDataPoints_Fills2D();
		}
	}
	
	
	/**
	 * <bar3DChart>
	 */
	private class TagBar3DChartAction extends TagAction {
		@Override
		public void start(String localName, Attributes atts) throws SAXException {
		}
		
		@Override
		public void end(String localName) throws SAXException {
			// The format is looked up by chartOrder before chartOrder is increased further down,
			// so this finds the format created for this element; moving the increment above this
			// line would look up the next chart's slot.
			ChartFormatDoc chartFormatDoc = chartDoc.getChartFormatDoc(axisInformation.chartOrder);
			// copy the chart format's extra settings to the series of the same chart format
			ExtraRec exRec = chartFormatDoc.getChartGroupDataFormat().getExtraFormat();
			if (exRec == null) {
				exRec = new ExtraRec();
				chartFormatDoc.getChartGroupDataFormat().setExtraFormat(exRec);
			}
			for (int i = 0; i < chartDoc.getDataSeriesCount(); i++) {
				SeriesDoc series = chartDoc.getDataSeriesAt(i);
				// Only series that share the last series' chart format index receive the extra
				// settings, so series belonging to other chart formats in the same chart are left
				// alone.
				if (series.getChartFormatIndex() == chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getChartFormatIndex()) {
					chartDoc.getDataSeriesAt(i).getSeriesFormat().getExtraFormat().setCircular(exRec.isCircular());
					chartDoc.getDataSeriesAt(i).getSeriesFormat().getExtraFormat().setType(exRec.getType());
				}
			}
			
			// The casts rely on the chart type record being the BarRec set by the barDir handler;
			// a series axis is added only for a plain 3D bar (not clustered, stacked or 100%) when
			// the group has none yet, so an existing series axis is never replaced.
			if (!chartFormatDoc.get3DOption().isCluster()
					&& !((BarRec)chartFormatDoc.getChartTypeRec()).is100Percent() 
					&& !((BarRec)chartFormatDoc.getChartTypeRec()).isStacked()
					&& chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis() == null) {
				// standard 3D bar without a series axis: create one
				CatSerRangeRec catSerRec = new CatSerRangeRec();
				AxisDoc seriesAxis = new AxisDoc(chartDoc, 
						(short) 2, catSerRec, null);
				chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setSeriesAxis(seriesAxis);
				seriesAxis.getTickOption().setBackgroundMode((byte) 1);
				seriesAxis.getTickOption().setLabelPosition((byte) 3);
				seriesAxis.getTickOption().setMajorTickType((byte) 2);
				seriesAxis.getTickOption().setMinorTickType((byte) 0);
				seriesAxis.set3DLine(new AxisLineDoc((short) 3));
				seriesAxis.set3DAreaFormat(new AreaFormatRec());
				
				applyDefaultStyleToFloorAndWalls(seriesAxis);
			}
			// increase chart order
			axisInformation.chartOrder++;
			applyDefaultStyleToDataPoints_Fills3D();
		}
	}
	
	
	/**
	 * <backward>
	 */
	private class TagBackwardAction extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void start(String localName, Attributes atts) throws SAXException {
			// backward projection period of the trendline
			double backward; 
			// An unparsable number leaves the backcast value unchanged; the value goes to the most
			// recently added trendline.
			try {
				backward = Double.parseDouble(atts.getValue("val"));
			} catch (NumberFormatException e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				return;
			}
			
			chartDoc.getTrendLineDoc(chartDoc.getTrendLineList().size() - 1)
					.getTrendlineFormat().setBackcastNumber(backward);
		}
	}
	
	
	/**
	 * <crossesAt>
	 */
	private class TagCrossesAtAction extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void start(String localName, Attributes atts) throws SAXException {
			// val ST_Double (Crossing Position)
			int val;
			try {
				// Only whole numbers parse here; a value such as 2.5 throws, and the element is
				// then ignored with the crossing left unchanged.
				val = Integer.parseInt(atts.getValue("val"));
			} catch (NumberFormatException e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				return;
			}
			
			if (getParent().equals("catAx") || getParent().equals("dateAx")) {
				chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxis().
						getCatSerRange().setCrossPoint((short) val);
				// This element's behavior depends on the value of the parent axis's crossBetween element. 
			} else if (getParent().equals("valAx")) {
				chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxis().
						getValueRange().setCrossValue(val);
			} else if (getParent().equals("serAx")) {
				chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis().
						getCatSerRange().setCrossPoint((short) val);
			}
			
		}
	}
	
	
	/**
	 * <crosses>
	 */
	private class TagCrossesAction extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void start(String localName, Attributes atts) throws SAXException {
			// val ST_Crosses(Crossing) - ("autoZero", "min", "max")
			String val = atts.getValue("val");
			// A missing or empty value leaves the axis crossing unchanged.
			if (val == null || val.length() == 0) {
				return;  
			}
			
			AxisDoc axisDocOfCrossesAt;
			if (getParent().equals("catAx") || getParent().equals("dateAx")) {
				axisDocOfCrossesAt = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxis();
			} else if (getParent().equals("valAx")) {
				axisDocOfCrossesAt = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxis();
			} else if (getParent().equals("serAx")) {
				axisDocOfCrossesAt = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis();
			} else {
				return;
			}
			
			// set 'crossAt' and 'auto' value
			if (getParent().equals("valAx") 
					|| (axisDocOfCrossesAt.getCatSerRange() == null && axisDocOfCrossesAt.getValueRange() != null)) {
				if (val.equals("min")) {
					axisDocOfCrossesAt.getValueRange().setCrossedAtMaximum(false);
					axisDocOfCrossesAt.getValueRange().setAutoCross(false);
				} else if (val.equals("max")) {
					axisDocOfCrossesAt.getValueRange().setCrossedAtMaximum(true);
					axisDocOfCrossesAt.getValueRange().setAutoCross(false);
				} else if (val.equals("autoZero")) {
					axisDocOfCrossesAt.getValueRange().setCrossedAtMaximum(false);
					axisDocOfCrossesAt.getValueRange().setAutoCross(true);
				}
			} else {
				// catAxis, dateAx, serAx
				if (axisDocOfCrossesAt.getAxisOption() == null) {
					axisDocOfCrossesAt.setAxisOption(new AxcExtRec(false));
				}
				if (val.equals("min")) {
					axisDocOfCrossesAt.getCatSerRange().setMaxCross(false);
					axisDocOfCrossesAt.getAxisOption().setAutoCross(false);
				} else if (val.equals("max")) {
					axisDocOfCrossesAt.getCatSerRange().setMaxCross(true);
					axisDocOfCrossesAt.getAxisOption().setAutoCross(false);
				} else if (val.equals("autoZero")) {
					axisDocOfCrossesAt.getCatSerRange().setMaxCross(false);
					axisDocOfCrossesAt.getAxisOption().setAutoCross(true);
				}
			}
			
		}
	}
	
	
	/**
	 * <crossBetween>
	 */
	private class TagCrossBetweenAction extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void start(String localName, Attributes atts) throws SAXException {
			String val = atts.getValue("val");
			if (val == null || val.length() == 0) {
				return; // ignore
			}
			if (val.equals("between")) {  // ST_CrossBetween ("between", "midCat")
				// The flag is kept per chart group, indexed by the current chart group.
				axisInformation.isAxisCrossBetween[axisInformation.currentChartGroupIndex] = true;
			} else if (val.equals("midCat")) {
				axisInformation.isAxisCrossBetween[axisInformation.currentChartGroupIndex] = true;
			}
		}
	}
	
	/**
	 * <custSplit>
	 */
	private class TagCustSplitAction extends TagAction {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void start(String localName, Attributes atts) throws SAXException {
			BopPopCustomRec bopPopCustom = new BopPopCustomRec();
			// chartOrder still points at the chart being read, because it is increased only when
			// the chart element ends.
			chartDoc.getChartFormatDoc(axisInformation.chartOrder).setBopPopCustom(bopPopCustom);
			// One slot per category plus one for the first pie, e.g. 5 categories give a 6-byte
			// slice array; with no categories the size is 1 and no array or count is set.
			int size = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1)
			.getSeriesRec().getCategoryCount() + 1;  // 1 for the first pie
			if (size > 1) {
				bopPopCustom.setPieSliceArray(new byte[size]);
				bopPopCustom.setPieSliceCount((short) size);
			}
		}
	}


	/** CVSheet */

	/** Axis information */

	/** ChartDoc */

	private class TagAxPosAction
			extends TagAction {

		@Override
		public void start(String namespace, Attributes attrs)
				throws SAXException {
			String axPos = attrs.getValue("val");
			if ((axPos == null) || (axPos.length() == 0)) {
				return;
			}
			// Only the first character of val counts: 'b' or 'l' clears the at-maximum flag, 'r'
			// or 't' sets it, and any other letter leaves it unchanged. Category and date axes
			// always use slot 1.
			if (getParent().equals("catAx") || getParent().equals("dateAx")) {
				if (axPos.charAt(0) == 'b' || axPos.charAt(0) == 'l') {
					// val:'b' or 'l'
					//is the axis is at the maximum ?
					axisInformation.isAxisAtMaximum[axisInformation.currentChartGroupIndex][1] = false;
				} else if (axPos.charAt(0) == 'r' || axPos.charAt(0) == 't') {
					// val:'t' or 'r'
					axisInformation.isAxisAtMaximum[axisInformation.currentChartGroupIndex][1] = true;
				}
			} else if (getParent().equals("valAx")) {
				ChartTypeRec chartTypeRec = chartDoc
						.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getChartFormatItemAt(0).getChartTypeRec();
				
				// index 1 only for a top/bottom value axis that is not on a horizontal bar chart
				int ix = 1;
				// Examples: "t" on a column chart gives slot 1, "t" on a horizontal bar gives slot
				// 0, and "l" or "r" gives slot 0 on any chart.
				if ((chartTypeRec instanceof BarRec && ((BarRec) chartTypeRec)
						.isHorizontalBar())
						|| (axPos.charAt(0) != 't' && axPos.charAt(0) != 'b')) {
					ix = 0;
				}
				
				if (axPos.charAt(0) == 'b' || axPos.charAt(0) == 'l') {
					// val:'b' or 'l'
					//is the axis is at the maximum ?
					axisInformation.isAxisAtMaximum[axisInformation.currentChartGroupIndex][ix] = false;
				} else if (axPos.charAt(0) == 'r' || axPos.charAt(0) == 't') {
					// val:'t' or 'r'
					axisInformation.isAxisAtMaximum[axisInformation.currentChartGroupIndex][ix] = true;
				}
			} else if (getParent().equals("serAx")) {
				AxisDoc axisDoc = chartDoc.getChartGroupAt(
						axisInformation.currentChartGroupIndex).getSeriesAxis();
				if (axPos.charAt(0) == 'b' || axPos.charAt(0) == 'l') {
					// val:'b' or 'l'
					//is the axis is at the maximum ?
					axisDoc.getCatSerRange().setMaxCross(false);
				} else if (axPos.charAt(0) == 'r' || axPos.charAt(0) == 't') {
					// val:'t' or 'r'
					axisDoc.getCatSerRange().setMaxCross(true);
				}
			}

			// The position is stored in slot 1 only when the group already has both a category and
			// a value axis, and in slot 0 otherwise.
			boolean isPrimary = (chartDoc.getChartGroupAt(
					axisInformation.currentChartGroupIndex).getCategoryAxis() != null) &&
					(chartDoc.getChartGroupAt(
							axisInformation.currentChartGroupIndex).getValueAxis() != null);
			int ix = isPrimary ? 1 : 0; //is axis is the primary ?
			axisInformation.axPosition[axisInformation.currentChartGroupIndex][ix] = axPos.charAt(0);
		}
	}

	private class TagAxIdAction
			extends TagAction {

		@Override
		public void start(String namespace, Attributes attrs)
				throws SAXException {
			// Integer.parseInt throws NumberFormatException for both a missing and a non-numeric
			// val, so such an element is logged and ignored.
			int axId = 0;
			try {
				axId = Integer.parseInt(attrs.getValue("val"));
			} catch (NumberFormatException e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				return;
			}
			if (getParent().equals("catAx") || getParent().equals("dateAx") ||
					getParent().equals("valAx") || getParent().equals("serAx")) {
				// Inside an axis element the id must already be registered by a chart-type
				// element, because both lookups are unboxed directly.
				axisInformation.currentAxisId = axId;
				axisInformation.currentChartGroupIndex = axisInformation.axIdChartGroupTable.get(axId).shortValue();
				axisInformation.currentChartFormatIndex = axisInformation.axIdChartFormatTable.get(axId).shortValue();
			} else {
				// Outside axis elements, such as under areaChart, an id only registers or merges
				// chart groups and never creates an axis.
				Short cgIndex = axisInformation.axIdChartGroupTable.get(axId);
				if (cgIndex == null) {
					// not registered yet
					axisInformation.registerAxId(axId);
				} else if (cgIndex.intValue() != axisInformation.currentChartGroupIndex) {
					// The axis id belongs to another chart group: move the second
					// group's first chart format into the first group and drop the second group.
					ChartFormatDoc format = chartDoc.getChartGroupAt(1).getChartFormatItemAt(0);
					chartDoc.getChartGroupAt(0).addChartFormat(format);

					chartDoc.getChartGroupList().remove(1);
					axisInformation.currentChartGroupIndex = 0;
					// The moved format was appended last in group 0, so it becomes the current
					// format.
					axisInformation.currentChartFormatIndex =  (short) (chartDoc.getChartGroupAt(0).getChartFormatList().size() - 1);
				}
				return;
			}
			// A negative group index means the id could not be tied to a chart group, so no axis
			// is built.
			if (axisInformation.currentChartGroupIndex >= 0) {
				AxisDoc axisDoc;
				if (getParent().equals("catAx") || getParent().equals("dateAx")) {
					boolean isDate = getParent().equals("dateAx");
					AxcExtRec axcExtRec = isDate ? new AxcExtRec(true) : new AxcExtRec(false);
					axisDoc = new AxisDoc(chartDoc, (short) 0, new CatSerRangeRec(), axcExtRec);
					axisDoc.setNumberFormat(null);
					axisDoc.getCatSerRange().setCrossBetween(false);
					axisDoc.getCatSerRange().setCrossPoint((short) 1);
					axisDoc.setTickOption(new TickRec((byte) 2, (byte) 0, (byte) 3));

					if (axisInformation.currentChartType == 10) {
						axisDoc.getCatSerRange().setCrossBetween(false);
						axisDoc.getCatSerRange().setCrossPoint((short) 1);
					}

					// In 3D the new axis replaces the existing one. The fresh area format is set
					// before the transfer, so the old axis's 3D formats win wherever it has them.
					if (axisInformation.is3d) {
						AxisDoc oldAxis = chartDoc
								.getChartGroupAt(axisInformation.currentChartGroupIndex)
								.getCategoryAxis();

						chartDoc.getChartGroupAt(
								axisInformation.currentChartGroupIndex)
								.setCategoryAxis(axisDoc);
						axisDoc.set3DAreaFormat(new AreaFormatRec());
						axisDoc.get3DAreaFormat().setAutomaticFormat(false);
						axisDoc.get3DAreaFormat().setPattern((short) 0);
						transfer3DFormat(axisDoc, oldAxis);
					} else {
						chartDoc.getChartGroupAt(
								axisInformation.currentChartGroupIndex)
								.setCategoryAxis(axisDoc);
					}
				} else if (getParent().equals("valAx")) {
					FillEffectFormat dataFormat = new FillEffectFormat();
					dataFormat.setShape(new DefaultShape());
					dataFormat.getShape().setContainer(sheet);

					axisDoc = new AxisDoc(chartDoc, (short) 1,
							new ValueRangeRec(),
							null, new TickRec(),
							null, new AxisLineDoc((short) 0), null,
							null, null,
							new AreaFormatRec(), dataFormat, null);

					axisDoc.getTickOption().setMajorTickType((byte) 2);
					axisDoc.get3DAreaFormat().setAutomaticFormat(false);
					axisDoc.get3DAreaFormat().setPattern((short) 0);

					// The first value axis in a group is simply installed. A later one replaces
					// it, as handled below.
					if (chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxis() == null) {
						chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setValueAxis(
								axisDoc);
					} else {
						if (axisInformation.is3d) {
							AxisDoc oldAxis = chartDoc.getChartGroupAt(
									axisInformation.currentChartGroupIndex)
									.getValueAxis();

							chartDoc.getChartGroupAt(
									axisInformation.currentChartGroupIndex)
									.setValueAxis(axisDoc);
							transfer3DFormat(axisDoc, oldAxis);
						} else {
							// a second value axis: the earlier one becomes the category axis
							AxisDoc oldAxis = chartDoc.getChartGroupAt(
									axisInformation.currentChartGroupIndex)
									.getValueAxis();
							chartDoc.getChartGroupAt(
									axisInformation.currentChartGroupIndex)
									.setValueAxis(axisDoc);
							oldAxis.setAxisType((short) 0);
							chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
									.setCategoryAxis(oldAxis);
							// The two axes now share one group, so the count of axes in use drops
							// by one.
							chartDoc.getAxesUsed().setAxesNumber((short)(chartDoc.getAxesUsed().getAxesNumber() - 1));
							// The title moves with the axis that became the category axis.
							if (chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxisTitle() != null) {
								chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setCategoryAxisTitle(
										chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxisTitle());
								chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setValueAxisTitle(null);
							}
						}
					}
				} else if (getParent().equals("serAx")) {
					axisDoc = new AxisDoc(chartDoc, (short) 2, new CatSerRangeRec(), null);
					// Type 6 is the code the area handlers below register. The series axis option
					// is dropped for type 10 and for 3D area charts.
					if (axisInformation.currentChartType == 10 || (axisInformation.currentChartType == 6 && axisInformation.is3d)) {
						axisDoc.setAxisOption(null);
					}
					axisDoc.setTickOption(new TickRec((byte) 2, (byte) 0, (byte) 3));
					chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setSeriesAxis(
							axisDoc);
				} else {
					return;
				}
				// These tick settings apply to every axis created above. In 3D the axis also gets
				// a 3D line and an area format if it has none yet.
				if (axisInformation.is3d) {
					axisDoc.getTickOption().setBackgroundMode((byte) 1);
					axisDoc.getTickOption().setLabelPosition((byte) 3);
					axisDoc.getTickOption().setMajorTickType((byte) 2);
					axisDoc.getTickOption().setMinorTickType((byte) 0);
					if (axisDoc.get3DLine() == null) {
						axisDoc.set3DLine(new AxisLineDoc((short) 3));
					}
					if (axisDoc.get3DAreaFormat() == null) {
						axisDoc.set3DAreaFormat(new AreaFormatRec());
					}
				} else {
					axisDoc.getTickOption().setMajorTickType((byte) 2);
				}
				applyDefaultStyleToAxisLine(axisDoc);
			} else {
				TFLog.trace(TFLog.Category.CALC, "axId : id mismatch.");
				return;
			}
		}

		/**
		 * Area, line and picture formats are copied only when present, but the fill format is
		 * always copied, even when it is null.
		 */
		private void transfer3DFormat(AxisDoc dest,	AxisDoc src) {
			if (src.get3DAreaFormat() != null) {
				dest.set3DAreaFormat(src.get3DAreaFormat());
			}

			if (src.get3DLine() != null) {
				dest.set3DLine(src.get3DLine());
			}

			dest.set3DFillFormat(src.get3DFillFormat());

			if (src.getPicFormat() != null) {
				dest.setPicFormat(src.getPicFormat());
			}
		}

	}

	private class TagAutoTitleDeletedAction
			extends TagAction {

		@Override
		public void start(String namespace, Attributes attrs)
				throws SAXException {

			// Only a true value resets an existing title's frame, position and link and marks its
			// auto text as deleted. If there is no title, nothing happens.
			if (convertXMLSchemaBooleanToBoolean(attrs.getValue("val"))) {
				TextDoc chartTitle = chartDoc.getChartTitle();
				if (chartTitle != null) {
					chartTitle.setTextFrame(new FrameDoc(chartDoc));
					chartTitle.setPosition(new PosRec(
							(short) 2,
							(short) 2));
					chartTitle.setAttachedInfo(new ObjectLinkRec(
							(short) 1, (short) 0, (short) 0));
					chartTitle.getTextOption().setAutoTextDeleted(true);
				}
			}
		}
	}

	private class TagAutoAction
			extends TagAction {

		@Override
		public void start(String namespace, Attributes attrs)
				throws SAXException {
			boolean val = convertXMLSchemaBooleanToBoolean(attrs.getValue("val"));
			// A date axis sets both autoDate and autoBase. A category axis sets only autoBase.
			// Both require the category axis to exist already.
			if (getParent().equals("dateAx")) {
				chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getCategoryAxis().getAxisOption().setAutoDate(val);
			}
			chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
					.getCategoryAxis().getAxisOption().setAutoBase(val);
		}
	}

	private class TagAreaChartAction
			extends TagAction {

		@Override
		public void start(String namespace, Attributes attrs)
				throws SAXException {
			// Area charts register under type code 6, the same code that is set on the format
			// below.
			axisInformation.setChartGroupFormatIndex((byte) 6, null);
			ChartFormatDoc chartFormatDoc = new ChartFormatDoc(chartDoc);
			// The draw order comes from a running counter. end() advances it, so each chart-type
			// element gets the next order.
			chartFormatDoc.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);
			AreaRec areaRec = new AreaRec();
			chartFormatDoc.setChartTypeRec(areaRec);
			chartFormatDoc.setChartGroupDataFormat(new DataFormatDoc(chartDoc));
			chartFormatDoc.getChartGroupDataFormat()
					.setDataSeriesOption(new SerFmtRec());
			chartFormatDoc.setType((byte) 6);
			chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
					.addChartFormat(chartFormatDoc);
		}

		@Override
		public void end(String namespace)
				throws SAXException {
			// The counter is advanced after the element closes, so nested content still sees this
			// chart's order.
			axisInformation.chartOrder++;
			applyDefaultStyleToDataPoints_Fills2D();
		}
	}

	private class TagArea3DChartAction
			extends TagAction {
		@Override
		public void start(String namespace, Attributes attrs)
				throws SAXException {
			axisInformation.setChartGroupFormatIndex((byte) 6, null);
			ChartFormatDoc chartFormatDoc = new ChartFormatDoc(chartDoc);
			chartFormatDoc.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);
			AreaRec areaRec = new AreaRec();
			chartFormatDoc.setChartTypeRec(areaRec);
			// This matches the 2D area handler except for the 3D flag and option record.
			chartFormatDoc.set3DChart(true);
			chartFormatDoc.set3DOption(create3DRec((byte) 6));
			chartFormatDoc.setChartGroupDataFormat(new DataFormatDoc(chartDoc));
			chartFormatDoc.getChartGroupDataFormat()
					.setDataSeriesOption(new SerFmtRec());
			chartFormatDoc.setType((byte) 6);
			chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
					.addChartFormat(chartFormatDoc);
		}

		@Override
		public void end(String namespace)
				throws SAXException {
			axisInformation.chartOrder++;
			applyDefaultStyleToDataPoints_Fills3D();
		}
	}





    /**
     * This entity tag represents handler of <c:chart> tag .
     * <c:chart> tag represents a chart.
     * <c:chart> tag has no indispensable attributes.
     */
    private class TagChartAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String uri, Attributes attributes) throws SAXException {

            // Only a chart element whose parent is chartSpace builds the preface, frame, default
            // texts and first group. Chart elements nested anywhere else are ignored.
            if (getParent().equals("chartSpace")) {
                ChartPrefaceDoc chartPrefaceDoc = new ChartPrefaceDoc(chartDoc);

                // Chart size is stored at three quarters of the imported size and truncated by the
                // int cast, so a height of 401 becomes 300.
                chartPrefaceDoc.getChartRec().setHeight((int) (chartHeight * 0.75));
                chartPrefaceDoc.getChartRec().setWidth((int) (chartWidth * 0.75));

                FrameRec frameRec = new FrameRec();
                LineFormatRec lineFormatRec = new LineFormatRec();
                AreaFormatRec areaFormatRec = new AreaFormatRec();

                FrameDoc areaFrameDoc = new FrameDoc(chartDoc, frameRec, lineFormatRec, areaFormatRec);
                areaFrameDoc.getFrameOption().setOptionFlag((short) 2);

                if (isAnotherModuleSupported() && styleValue <= 32) {
                    areaFrameDoc.getFrameLineFormat().setVisible(false);

                } else {
                    applyDefaultLineStyleToFloorNChartAreaNDataTable(areaFrameDoc.getFrameLineFormat(), false);
                }

                if (isAnotherModuleSupported() && styleValue <= 32) {
                    areaFrameDoc.getFrameAreaFormat().setAutomaticFormat(false);
                    areaFrameDoc.getFrameAreaFormat().setPattern((short) 0);

                } else {
                    // Without a theme, or without theme fill style 1, the area format is left as
                    // constructed and no frame pattern is set.
                    if (theme != null) {
                        FillFormatContext fillFormat = theme.getFillStyle(1);
                        if (fillFormat != null) {
                            Color backColor = null;

                            // Styles up to 40 take the lt1 scheme color as the back color, and
                            // styles above 40 take dk1. The first two branches give the same
                            // result.
                            if (styleValue <= 32) {
                                backColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.lt1);
                            } else if (styleValue <= 40) {
                                backColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.lt1);
                            } else { // styleValue > 40
                                backColor = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
                            }

                            areaFrameDoc.setFramePattern(makeFillEffectFormatNsetAreaFormatColor(fillFormat, backColor,
                                                                                                 null,
                                                                                                 areaFrameDoc.getFrameAreaFormat()));
                        }
                    }
                }

                chartPrefaceDoc.setChartFrame(areaFrameDoc);

                chartPrefaceDoc.getFontScale().setHorizontalGrowth(1);
                chartPrefaceDoc.getFontScale().setVerticalGrowth(1);

                chartDoc.setChartPreface(chartPrefaceDoc);

                chartDoc.getChartDefaultText().getTextIdentifier().setDefaultTextType((short) 2);
                applyDefaultStyleFontColorToTextDoc(chartDoc.getChartDefaultText().getTextDoc());

                // Group 0 is created here, before any chart type is read. setChartGroupFormatIndex
                // reads getChartGroupAt(0) without checking that it exists.
                addNewChartGroup();

                // A new plot area default text replaces any earlier one. It is styled first and
                // then given text type 3, while the chart default text gets type 2.
                DefaultTextDoc defaultTextDoc = new DefaultTextDoc(chartDoc);
                chartDoc.setPlotAreaDefaultText(defaultTextDoc);

                applyDefaultStyleFontColorToTextDoc(chartDoc.getPlotAreaDefaultText().getTextDoc());

                chartDoc.getPlotAreaDefaultText().getTextIdentifier().setDefaultTextType((short) 3);
                chartDoc.getSheetProperty().setAlwaysPlotAreaAuto(false);
                chartDoc.getSheetProperty().setChartTypeChangedManually(false);
                chartDoc.getSheetProperty().setNotResizable(false);
                chartDoc.getSheetProperty().setPlotAreaManual(false);
                chartDoc.getSheetProperty().setOptionFlag((short) 6);
                chartDoc.getSheetProperty().setEmptyCellType((byte) 1);
            }
        }

        @Override
        public void end(String uri) throws SAXException {

            // Post-processing runs only for the chart element directly under chartSpace, matching
            // the element that start builds.
            if (getParent().equals("chartSpace")) {
                doPostProcessForChartDoc();
            }
        }
    }

    /**
     * start does nothing, and end only traces that parsing has finished.
     */
    private class TagChartSpaceAction extends XMLPartImporter.TagAction {

        @Override
        public void start(String uri, Attributes attributes) throws SAXException {

        }

        @Override
        public void end(String uri) throws SAXException {

            TFLog.trace(TFLog.Category.CALC, "breakpoint - chart parsing completed.");
        }
    }


    private class AxisInformation {
        /**
         * Map of [axis id : index of chart group]
         */
        HashMap<Integer, Short> axIdChartGroupTable;
        /**
         * Map of [axis id : index of chartFormat]
         */
        HashMap<Integer, Short> axIdChartFormatTable;

        short currentChartGroupIndex;
        short currentChartFormatIndex;
        int currentAxisId;
        short seriesOrder;
        short currentIdx;
        short currentDataIdx;
        boolean isBarDirectionX;
        boolean isErrBarDirectionX;
        short hPercent;
        short rotX;
        short rotY;
        short depthPercent;
        short perspective;
        short gap3d;
        boolean rAngAx;
        boolean isRAngAx;
        boolean isGap3d;
        boolean isDepthPercent;
        boolean isHPercent;
        boolean isRotY;
        boolean isRotX;
        boolean isPerspective;
        boolean isXEdge;
        boolean isYEdge;
        boolean isWEdge;
        boolean isHEdge;
        boolean is3d;
        boolean isPivot;
        String separator;
        String layoutTarget;
        double x;
        double y;
        double w;
        double h;
        byte currentChartType;
        int errorbarCount;
        short chartOrder;
        boolean chartLineVisible;
        boolean chartMarkerVisible;
        boolean chartLineSmooth;

        boolean isDLblsShowLegendKey;
        boolean isDLblShowLegendKey;

        short upDownBarGap;

        /**
         * For cross between
         */
        boolean[] isAxisCrossBetween;
        boolean[][] isAxisAtMaximum;

        ArrayList<Integer> trendlineEquation;
        HashSet<Integer> labelFlagSet;
        short formatIndex;
        char[][] axPosition;

        /**
         * The arrays, lists and maps are allocated once here. initialize only clears and refills
         * them, so it must run after this allocation.
         */
        public AxisInformation() {
            axIdChartGroupTable = new HashMap<Integer, Short>();
            axIdChartFormatTable = new HashMap<Integer, Short>();

            isAxisCrossBetween = new boolean[2];
            isAxisAtMaximum = new boolean[2][2];
            trendlineEquation = new ArrayList<Integer>();
            labelFlagSet = new HashSet<Integer>();
            axPosition = new char[2][2];

            initialize();
            initializeLayout();
        }

        /**
         * Resets per-chart state to defaults. The chart type becomes 18, perspective 30, depth
         * 100%, height 94%, rotation 15 and 20, 3D gap 150 and up/down bar gap 150. Each paired
         * is* flag starts false. Layout fields are not touched here.
         */
        public void initialize() {
            currentChartGroupIndex = 0;
            currentChartFormatIndex = 0;
            currentAxisId = 0;
            seriesOrder = 0;
            currentIdx = 0;
            currentDataIdx = 0;
            isBarDirectionX = false;
            isErrBarDirectionX = false;
            separator = null;
            currentChartType = 18;
            axIdChartFormatTable.clear();
            axIdChartGroupTable.clear();
            trendlineEquation.clear();
            labelFlagSet.clear();

            is3d = false;
            perspective = 30;
            depthPercent = 100;
            hPercent = 94;
            rotX = 15;
            rotY = 20;
            gap3d = 150;
            rAngAx = false;
            isRAngAx = false;
            isGap3d = false;
            isDepthPercent = false;
            isHPercent = false;
            isRotY = false;
            isRotX = false;
            isPerspective = false;

            upDownBarGap = 150;
            chartOrder = 0;

            chartLineVisible = false;
            chartMarkerVisible = true;
            chartLineSmooth = false;

            // Fixed bound 2 matches the two-element arrays built in the constructor.
            for (int i = 0; i < 2; i++) {
                isAxisCrossBetween[i] = false;
                for (int j = 0; j < 2; j++) {
                    isAxisAtMaximum[i][j] = false;
                }
            }

            isDLblsShowLegendKey = false;
            isDLblShowLegendKey = false;

            isPivot = false;
            formatIndex = 0;

            // Every axis position slot is reset to a space character.
            for (int i = 0; i < axPosition.length; i++) {
                for (int j = 0; j < axPosition[i].length; j++) {
                    axPosition[i][j] = ' ';
                }
            }
        }

        /**
         * Clears only the layout fields, so layout can be reset without losing the chart-group
         * state.
         */
        public void initializeLayout() {
            isXEdge = false;
            isYEdge = false;
            isWEdge = false;
            isHEdge = false;
            layoutTarget = null;
            h = 0;
            w = 0;
            y = 0;
            x = 0;
        }

        /**
         * Records the current group and format for an axis id. A repeated id overwrites its
         * earlier entry.
         */
        public void registerAxId(int axId) {
            axIdChartGroupTable.put(axId, currentChartGroupIndex);
            axIdChartFormatTable.put(axId, currentChartFormatIndex);
        }

        public void setChartGroupFormatIndex(byte chartType, String barDir) {
            currentChartType = chartType;

            // The first chart type read always goes to group 0, format 0, because group 0 has no
            // formats yet.
            if (chartDoc.getChartGroupAt(0).getChartFormatList().size() == 0) {
                currentChartGroupIndex = 0;
                currentChartFormatIndex = 0;

            } else {
                boolean isHorizontal = false;
                // A null, empty or "col" bar direction counts as vertical. Any other value counts
                // as horizontal.
                if (barDir != null && barDir.length() != 0 && !barDir.equals("col")) {
                    isHorizontal = true;
                }

                // With several groups, the first compatible group in index order wins, and the new
                // format is appended after that group's existing formats. If no group matches, the
                // indices keep their previous values and only a trace is logged.
                if (chartDoc.getChartGroupList().size() != 1) { // plural chart group found
                    for (short idx = 0; idx < chartDoc.getChartGroupList().size(); idx++) {
                        // This assumes every group already holds at least one format.
                        byte chartFormatType = chartDoc.getChartGroupAt(idx).getChartFormatItemAt(0).getType();
                        // Only type 0 is cast to BarRec. Every other type counts as not
                        // horizontal.
                        boolean isGroupHorizontalBar = (chartFormatType == 0) ? ((BarRec) chartDoc.getChartGroupAt(idx).getChartFormatItemAt(0).getChartTypeRec()).isHorizontalBar()
                                                                              : false;

                        if (isChartTypeCompatible(chartType, isHorizontal, chartFormatType, isGroupHorizontalBar)) {
                            currentChartGroupIndex = idx;
                            currentChartFormatIndex = (short) chartDoc.getChartGroupAt(currentChartGroupIndex).getChartFormatList().size();
                            return;
                        }
                    }

                    TFLog.trace(TFLog.Category.CALC, "Chart type match problem occurred.");
                    return;

                } else {
                    byte chartFormatType = chartDoc.getChartGroupAt(0).getChartFormatItemAt(0).getType();
                    boolean isGroupHorizontalBar = (chartFormatType == 0) ? ((BarRec) chartDoc.getChartGroupAt(0).getChartFormatItemAt(0).getChartTypeRec()).isHorizontalBar()
                                                                          : false;

                    // the existing group may only take this chart type when it is of type 4, 15 or 8
                    if ((chartFormatType == 4
                        || chartFormatType == 15
                        || chartFormatType == 8)
                        && isChartTypeCompatible(chartType, isHorizontal, chartFormatType, isGroupHorizontalBar)) {
                        currentChartFormatIndex = (short) chartDoc.getChartGroupAt(currentChartGroupIndex).getChartFormatList().size();

                    } else {
                        currentChartGroupIndex = 1;
                        currentChartFormatIndex = 0;
                        ChartGroupDoc chartGroupDoc = addNewChartGroup();
                        initPlotAreaFrame(chartGroupDoc);
                        return;
                    }
                }
            }
        }

        /**
         * Identical type and direction are always compatible. Types 11 and 10, and horizontal
         * bars, never mix with anything different. Types 0, 6, 2 and 5 may share a group, as may
         * 4, 15 and 8. The first parameter shadows the field of the same name.
         */
        private boolean isChartTypeCompatible(byte currentChartType,
                                              boolean isHorizontalCurrentBar,
                                              byte groupChartType,
                                              boolean isGroupHorizontalBar) {

            if (currentChartType == groupChartType && isHorizontalCurrentBar == isGroupHorizontalBar) {
                return true;

            } else {
                // types 11 and 10, and horizontal bars, never share a group with another type
                if ((currentChartType == 11 || groupChartType == 11)
                    || (currentChartType == 10 || groupChartType == 10)
                    || (currentChartType == 0 && isHorizontalCurrentBar)
                    || (groupChartType == 0 && isGroupHorizontalBar)) {

                    return false;

                } else {

                    if ((currentChartType == 0
                        || currentChartType == 6
                        || currentChartType == 2
                        || currentChartType == 5)
                        && (groupChartType == 0
                            || groupChartType == 6
                            || groupChartType == 2
                            || groupChartType == 5)) {

                        return true;

                    } else if ((currentChartType == 4
                               || currentChartType == 15
                               || currentChartType == 8)
                               && (groupChartType == 4
                                   || groupChartType == 15
                                   || groupChartType == 8)) {

                        return true;

                    } else {
                        return false;
                    }
                }
            }
        }
    }

}
