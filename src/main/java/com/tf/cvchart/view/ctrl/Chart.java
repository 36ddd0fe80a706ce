package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.CVChartFormulaHandler;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.util.ChartTypeParser;
import com.tf.cvchart.view.ChartView;
import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.abs.ChartViewPainter;
import com.tf.cvchart.view.ctrl.util.IChartFontResizable;
import com.tf.drawing.IDrawingContainer;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.format.CellFontMgr;

/**
 * Chart is the root node of the view-control tree of the chart.
 */
public class Chart extends CompositeNode implements IChartFontResizable {

    private IDrawingContainer dgContainer;
    private ChartViewPainter<?> parent;
    private CVSheet homeSheet;
    private int indexOfLegend;
    private int indexOfChartTitle;
    private int indexOfContext;
    private short fontIndex;
    private byte excelType;

    public Chart(Node model, IDrawingContainer dgContainer, CVSheet homeSheet, ChartViewPainter<?> parent) {

        // Built with a null parent node because this is the root of the view tree; the painter
        // takes the parent role instead.
        super(model, null);
        this.dgContainer = dgContainer;
        this.parent = parent;
        this.homeSheet = homeSheet;
        painter = new ChartView(this);
        indexOfLegend = -1;
        indexOfChartTitle = -1;
        indexOfContext = -1;
        ((ChartDoc) model).setChartFormulaParser(new CVChartFormulaHandler(homeSheet.getBook()));
    }

     /**
     * determines in build process the chart is null chart or not.
     * There is no series node when there is no group node and the axis group node size is 1 and the series node size is 0.
     *
     * @return boolean
     */
    public boolean isNullChart() {
        // No groups means a null chart. With one group the chart is null when that group's summed
        // series count is 0. With several groups it is null when the document has no data series.
        Groups chartGroups = this.getContext().getGroups();
        return chartGroups.getChildCount() == 0 ? true
                : (chartGroups.getChildCount() == 1 ? ((AxisGroup) chartGroups.getChild(0)).getGroupSeriesCount() == 0
                : getChartDoc().getDataSeriesCount() == 0);
    }

    public float getZoomRatio() {
        return this.parent.getZoomRatio();
    }

    public boolean is1904Date() {
        return getHomeBook().getOptions().is1904Date();
    }

    public TextFrame getChartTitle() {
        return (TextFrame) getChild(indexOfChartTitle);
    }

    public Legend getLegend() {
        return (Legend) getChild(indexOfLegend);
    }

    public Context getContext() {
        return (Context) getChild(indexOfContext);
    }

    /**
	 * Resets the indexes of all children of this node to -1.
	 */
	@Override
	public void resetAllIndex() {
		indexOfContext = -1;
		indexOfChartTitle = -1;
		indexOfLegend = -1;

	}

    public ChartDoc getChartDoc() {
        return (ChartDoc) getModel();
    }

    public ChartViewPainter<?> getChartViewPainter() {
        return parent;
    }

    public CVSheet getChartHomeSheet() {
        return homeSheet;
    }

    public CVBook getHomeBook() {
        return getChartHomeSheet().getBook();
    }
    
    @Override
	public void loadChildren() {
		// remove old children.
		removeAll();
		
		// Sets the Excel type of the chart.
		this.excelType = ChartTypeParser.parse(getChartDoc());

		// add context
		ChartDoc chartDoc = getChartDoc();
		// The context is added first and its index is kept for getContext; the title and legend
		// come after it.
		indexOfContext = addAndLoadChildren(new Context(chartDoc, this));

		// add the chart title.
		if (chartDoc.isExistCharTitle(this.getRootView().getSeriesTextAt(0, true))) {

			// Created only when the document reports a title, given the root view's first series
			// name as input. Usage 6 marks a chart title.
			TextFrame chartTitle = new TextFrame(chartDoc.getChartTitle(), this);
			// usage 6: chart title
			chartTitle.setUsage((byte) 6);

			// calculate the text info.
			chartTitle.calcTextInfo();
			indexOfChartTitle = add(chartTitle);
		}

		// add Legend
		LegendDoc legendDoc = chartDoc.getLegendDoc();
		if (legendDoc != null) {
			// The legend index is set only when the document has a legend.
			indexOfLegend = addAndLoadChildren(new Legend(legendDoc, this));
		}

		// init fontIndex.
		fontIndex = chartDoc.getChartDefaultText().getDefaultFontIndex();

	}

    /**
     * Default font index captured at load time. changeFontSizeScale always scales from this value
     * rather than from the current index, so repeated zoom changes do not compound.
     */
    public short getInitFontIndex() {
        return fontIndex;
    }

    @Override
    public void changeFontSizeScale(CellFontMgr fontMgr, float zoomRatio) {
        ChartDoc chartDoc = getChartDoc();
        // Without auto-scaling the chart keeps its own font size, and the default text font is
        // left untouched.
        if (isFontAutoScaling()) {
            chartDoc.getDefaultText().getFontxRec().setFontIndex(fontMgr.changeFontSize(getInitFontIndex(),
                    zoomRatio));
        }
    }

    /*
     * If it is false, it means that the chart has the font size itself. (So, we don't need to take care of the font
     * size)
     */
    public boolean isFontAutoScaling() {
        return getChartDoc().isFontAutoScaling();
    }

    /**
     * @param defaultXValue true if it is calculated by using default Axis Values, false otherwise.
     * @see com.tf.cvchart.doc.ChartDoc#getCategoryValuesAt(int, boolean)
     */
    public Double[] getCategoryValuesAt(int groupIndex, boolean defaultXValue) {
        return getChartDoc().getCategoryValuesAt(groupIndex, defaultXValue);
    }

    /**
     * @return the category names.
     */
    public String[] getCategoryStringAt(int seriesIndex, boolean isCanculateByCategoryIndex) {
        return getChartDoc().getCategoryStringAt(seriesIndex, isCanculateByCategoryIndex, getHomeBook());
    }

    /**
     * Gets the category names from the given data series and the display range.
     *
     * @param displayRange a display range in a chart.
     * @return the category names.
     */
    public String[] getCategoryStringAt(IndexedDataSeriesDoc displayRange, short groupDataCount) {
        return getChartDoc().getCategoryStringAt(displayRange, groupDataCount,
                this.getRootView().getFormatStrMgr(), this.is1904Date(), getHomeBook());
    }

    /**
     * @return the series values.
     * @see com.tf.cvchart.doc.ChartDoc#getSeriesDataAt(int)
     */
    public Double[] getSeriesDataAt(int index) {
        return getChartDoc().getSeriesDataAt(index);
    }

    /**
     * @return Series name.
     */
    public String getSeriesTextAt(CVBook book, int index, boolean isReference) {
        return getChartDoc().getSeriesTextAt(book, index, isReference);
    }

    public Double[] getBubbleSizesAt(int index) {
        return getChartDoc().getBubbleSizesAt(index);
    }

    /**
     * @return Series Format String Index
     */
    public short getSeriesFormatStrIndex(byte[] book, int index) {
        return getChartDoc().getSeriesFormatStrIndex(book, index);
    }

    public int getMaxCategoryCount() {
        return getChartDoc().getMaxCategoryCount();
    }

    /** {@inheritDoc} */
    @Override
    public RootView getRootView() {
        // The painter given to the constructor also serves as the root view.
        return this.parent;
    }

    public IDrawingContainer getDrawingContainer() {
        return this.dgContainer;
    }
}
