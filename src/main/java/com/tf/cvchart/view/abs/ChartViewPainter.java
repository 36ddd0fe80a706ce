/*
 * Acts as the chart's root view: it builds a Chart controller for the document, a layouter and a
 * scale manager, then asks the subclass for a ChartGraphics and loads the chart's children. Fonts,
 * formats, palette and the 1904 date option come from the workbook of the chart's home sheet, and
 * data queries go straight to the controller. setBounds drives layout: it takes the zoom from the
 * sheet, starts scaling on first use, may rescale fonts, and lays the chart out again only when
 * the size changed. Layout is skipped for a null chart or one that fails the data-series check.
 */
package com.tf.cvchart.view.abs;

import com.tf.base.Debug;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.exception.ChartException;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.exception.ChartException;
import com.tf.cvchart.doc.util.ItemNameResourceManager;
import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.ctrl.Chart;
import com.tf.cvchart.view.ctrl.layout.ChartLayoutManager;
import com.tf.cvchart.view.ctrl.layout.ChartLayouter;
import com.tf.cvchart.view.ctrl.layout.ChartScaleManager;
import com.tf.cvchart.view.util.CVChartUtils;
import com.tf.drawing.IDrawingContainer;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.base.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.cvcalc.base.format.Palette;

public abstract class ChartViewPainter<G> implements RootView {

    // flags
    private boolean isPreviewUsage = false;

    // graphics
    private ChartGraphics<G> chartGraphics;

    // chart bounds
    private int x;
    private int y;
    private int width;
    private int height;

    // controller
    private Chart controller;
    private ChartLayoutManager layoutMgr;
    private ChartScaleManager scaleMgr;

    /**
     * The controller must exist before init, since setupChart loads its children; createGraphics
     * is abstract and runs before any subclass constructor body, so it cannot rely on subclass
     * fields.
     */
    public ChartViewPainter(ChartDoc doc, IDrawingContainer container, CVSheet sheet) {
	controller = new Chart(doc, container, sheet, this);
	layoutMgr = new ChartLayouter(controller);
	scaleMgr = new ChartScaleManager(this);

	init(doc, sheet);
    }

    private void init(ChartDoc doc, CVSheet sheet) {
	initChartResources();
	chartGraphics = createGraphics(sheet.getBook());
	setupChart();
    }

    public abstract ChartTextPaintInfo createChartTextPaintInfo(CellFontMgr cellFontMgr, Palette palette);

    protected abstract ChartGraphics<G> createGraphics(CVBook book);

    /**
     * Any failure while loading is swallowed and printed only in debug mode, so construction still
     * completes with whatever was loaded.
     */
    public void setupChart() {
	try {
	    getChartController().loadChildren();
	} catch (Exception e) {
	    if (Debug.isDebug()) {
		e.printStackTrace();
	    }
	}
    }

    protected void initChartResources() {

	// Local Resource of Chart is set.
	ItemNameResourceManager.init(this);
    }

    /*
     * RootView's method.
     */

    public Chart getChartController() {
	return controller;
    }

    public ChartDoc getChartDoc() {
	return controller.getChartDoc();
    }

    public ChartScaleManager getScaleMgr() {
	return scaleMgr;
    }

    public ChartLayoutManager getLayoutMgr() {
	return layoutMgr;
    }

    /**
     * Builds a new paint info on each call, from the home book's fonts and palette.
     */
    public ChartTextPaintInfo getChartTextPaintInfo() {
	return createChartTextPaintInfo(getCellFontMgr(), getPalette());
    }

    public CVSheet getChartHomeSheet() {
	return controller.getChartHomeSheet();
    }

    public CVBook getHomeBook() {
	return getChartHomeSheet().getBook();
    }

    public float getZoomRatio() {
	return getChartGraphics().getZoomRatio();
    }

    public void setZoomRatio(float zoomRatio) {
	getChartGraphics().setZoomRatio(zoomRatio);
    }

    public IDrawingContainer getDrawingContainer() {
	return controller.getDrawingContainer();
    }
    
    public TextDoc getDefaultTextDoc(){
        return ((ChartDoc)getChartController().getModel()).getChartDefaultText().getTextDoc();
    }

    public Double[] getSeriesDataAt(int seriesIndex) {
	return controller.getSeriesDataAt(seriesIndex);
    }

    public String[] getXLabelStringAt(int xLabelIndex, boolean forceToCreateIfEmpty) {
	return controller.getCategoryStringAt(xLabelIndex, forceToCreateIfEmpty);
    }

    public Double[] getXValuesAt(int xLabelIndex, boolean forceToCreateIfEmpty) {
	return controller.getCategoryValuesAt(xLabelIndex, forceToCreateIfEmpty);
    }

    public short getSeriesFormatStrIndex(byte[] fmtStr, int seriesIndex) {
	return controller.getSeriesFormatStrIndex(fmtStr, seriesIndex);
    }

    public String getSeriesTextAt(int seriesIndex, boolean forceToCreateIfEmpty) {
	return controller.getSeriesTextAt(getHomeBook(), seriesIndex, forceToCreateIfEmpty);
    }
    public CellFontMgr getCellFontMgr() {
	return getHomeBook().getCellFontMgr();
    }

    public FormatStrMgr getFormatStrMgr() {
	return getHomeBook().getFormatStrMgr();
    }

    public CVFormatHandler getFormatHandler() {
	return getHomeBook().getFormatHandler();
    }

    public Palette getPalette() {
	return getHomeBook().getPalette();
    }

    public boolean is1904Date() {
	return getHomeBook().getOptions().is1904Date();
    }

    /**
     * Only the chart document is cloned here; createPainter decides what else the copy receives.
     */
    public Object clone() {
	return createPainter((ChartDoc) getChartDoc().clone());
    }

    protected abstract ChartViewPainter<G> createPainter(ChartDoc chartDoc);

    public boolean isPreviewUsage() {
	return isPreviewUsage;
    }

    public int getWidth() {
	return width;
    }

    public int getHeight() {
	return height;
    }

    /**
     * Sets the chart bounds and lays the chart out again when its size changed.
     * 
     * @param x Base x-offset
     * @param y Base y-offset
     * @param width Base chart width
     * @param height Base chart height
     * @param isFontResizingEnable whether fonts may be rescaled along with the chart size.
     * @return the result such as success or fail.
     */
    public boolean setBounds(int x, int y, int width, int height, boolean isFontResizingEnable) {

	// Non-positive sizes are refused with false and leave the stored bounds untouched.
	if (width <= 0 || height <= 0) {
	    return false;
	}

	int oldWidth = getWidth();
	int oldHeight = getHeight();

	if (width <= 0 || height <= 0) {
	    return true;
	}

	// Outside preview, the graphics zoom takes the sheet's zoom before isNecessityForFontResizing
	// compares the two.
	if (!isPreviewUsage()) {
	    setZoomRatio(getChartHomeSheet().getZoomRatio());
	}

	// The scale manager takes the first accepted size as its base, and only while it is not yet
	// initialized.
	if (!getScaleMgr().isInitialized()) {
	    getScaleMgr().initialize(width, height);
	}

	// This must be decided before the fields are updated, because it compares against the old
	// width and height.
	boolean isFontResizing = isNecessityForFontResizing(width, height, isFontResizingEnable);

	this.x = x;
	this.y = y;
	this.width = width;
	this.height = height;

	// Example: going from 400x300 to 401x300 resizes and lays out the chart, but fonts keep their
	// scale because the change is under 2; going to 402x300 also changes the scale if resizing is
	// enabled and the zoom is unchanged. A move without a resize only stores x and y.
	if (width != oldWidth || height != oldHeight) {

	    getChartController().setSize(width, height);

	    if (isFontResizing)
		getScaleMgr().changeScale(getZoomRatio());

	    doChartLayout();
	}

	return true;
    }
    
    /**
     * Font rescaling is held back whenever the graphics zoom differs from the sheet's.
     */
    private boolean isNecessityForFontResizing(int newWidth, int newHeight, boolean isFontResizingEnable) {
	return isFontResized(newWidth, newHeight, isFontResizingEnable) && !isZoomChanged();
    }

    private boolean isZoomChanged() {
	return getZoomRatio() != getChartHomeSheet().getZoomRatio();
    }

    /**
     * Whether font resizing is enabled and the width or height differs from the current one by at least 2.
     */
    private boolean isFontResized(int newWidth, int newHeight, boolean isFontResizingEnable) {
	return (Math.abs(newWidth - getWidth()) >= 2 || Math.abs(newHeight - getHeight()) >= 2)
		&& (isFontResizingEnable);
    }

    public ChartGraphics<G> getChartGraphics() {
	return chartGraphics;
    }

    /*
     * Layout
     */

    public void doChartLayout() {
	if (!isExceptionMode()) {
	    getLayoutMgr().doLayout();
	}
    }

    /**
     * Starts as true and is cleared only when the series-count check passes, so a null chart or a
     * ChartException both block layout.
     */
    private boolean isExceptionMode() {
	boolean isExceptionMode = true;

	if (getChartController().isNullChart()) {
	    return isExceptionMode;
	}

	try {
	    CVChartUtils.checkDataSeriesCount(getChartDoc());
	    isExceptionMode = false;
	} catch (ChartException e) {
	}

	return isExceptionMode;
    }
}
