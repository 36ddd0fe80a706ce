/*
 * Builds and holds the view nodes for one chart format of the chart document. loadChildren keeps
 * the document's data series whose chart group index equals this format's draw order, and gathers
 * their error bar and trend line documents. It then builds a RenderData of Y, X and bubble arrays
 * for those series and adds element, label, line, bar and marker child nodes, storing each child's
 * position in an index field. Later calls such as calcChildren, getRenderMax and getRenderMin read
 * those children and the render data, so they rely on loadChildren having run first.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.IndexedTrendErrorDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;
import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.ctrl.data.RenderData;

import java.util.ArrayList;

public class ChartFormat extends CompositeNode {

	/**
	 * Each index holds the child position returned by add, and -1 means the child was not created;
	 * getChild(-1) returns null, so the getters for optional parts return null when those parts
	 * are absent.
	 */
	private int indexElements           = -1;
	private int indexErrorBars          = -1;
	private int indexTrendLines         = -1;
	private int indexDropLines          = -1;
	private int indexHiLowLines         = -1;
	private int indexDropBars           = -1;
	private int indexSeriesLines        = -1;
	private int indexDataLabels         = -1;
	private int indexRadarCategoryLabels= -1;
	private int indexMarkers           = -1;

	
	/**
	 * Only the series of this format, in the order they were found; a series' position in this
	 * list is the series index stored in its error bar and trend line wrappers.
	 */
	private ArrayList<IndexedDataSeriesDoc>  seriesList            = new ArrayList<IndexedDataSeriesDoc>();
	private ArrayList<IndexedTrendErrorDoc>  trendLineDocList      = new ArrayList<IndexedTrendErrorDoc>();
	private ArrayList<IndexedTrendErrorDoc>  errorBarDocList       = new ArrayList<IndexedTrendErrorDoc>();
	private RenderData                       renderData            ;
	
	/**
	 * Format string indexes taken from the first series' value and category formulas by
	 * associateFormatIndex; they stay 0 until then, or when there is no series.
	 */
	private short                            valueFormatIndex      = 0;
	private short                            categoryFormatIndex   = 0;

	public ChartFormat(Node model, AbstractNode parent) {
		super(model, parent);
	}

	public void loadChildren() {
		// removeAll also calls resetAllIndex, so every child index starts again at -1 and an
		// optional child that is not rebuilt keeps reading as null.
		removeAll();
		seriesList.clear();
		trendLineDocList.clear();
		errorBarDocList.clear();
		
		ChartFormatDoc md = getChartFormatDoc();
		GroupOfElements          groupOfElements     = new GroupOfElements(md, this);
		GroupOfErrorBar          groupOfErrorBar     = new GroupOfErrorBar(md, this);
		GroupOfTrendLine         groupOfTrendLine    = new GroupOfTrendLine(md, this);
		GroupOfDataLabel         groupOfDataLabel    = new GroupOfDataLabel(md, this);
		GroupOfDataLabel         groupOfRadarCtgLabel= createRadarCategooryLabels(md);
		
		// Elements always take child position 0, since the child list was just cleared.
		indexElements = add(groupOfElements);
		// The order of the next steps matters: the series list must be filled before
		// makeRenderData sizes the render data from it, and associateFormatIndex and hasDropBars
		// read the series count from that render data.
		associateDataSeriesDoc();
		associateErrorBarTrendLineDoc(groupOfErrorBar, groupOfTrendLine);
		makeRenderData();
		associateFormatIndex();
		
		// The groups are loaded after the render data exists; the error bar, trend line and data
		// label groups are added as children only after the optional lines and bars, so they
		// follow those in child order.
		groupOfElements.loadChildren();
		groupOfErrorBar.loadChildren();
		groupOfTrendLine.loadChildren();
		groupOfDataLabel.loadChildren();
		if(groupOfRadarCtgLabel != null){
			indexRadarCategoryLabels = add(groupOfRadarCtgLabel);
			groupOfRadarCtgLabel.setType((byte) 1);
			groupOfRadarCtgLabel.loadChildren();
		}
		if(md.hasDropLine() == true){
			indexDropLines = add(new DropLines(md, this));
		}
		if(md.hasHighLowLine() == true){
			indexHiLowLines = add(new HiLowLines(md, this));
		}
		if(hasDropBars() == true){
			indexDropBars = addAndLoadChildren(new GroupOfDropBar(md, this));
		}
		if(md.hasSeriesLines() == true){
			indexSeriesLines = add(new SeriesLines(getModel(), this));
		}
		indexErrorBars = add(groupOfErrorBar);
		indexTrendLines = add(groupOfTrendLine);
		indexDataLabels = add(groupOfDataLabel);
		if(md.hasMarkerStyle()){
			indexMarkers = add(new Markers(md, this));
		}
	}
	
	/**
	 * True when no series of the document belongs to this format; it needs the render data built
	 * by loadChildren.
	 */
	public boolean isNullChartFormat(){
		return getRenderSeriesCount() == 0;
	}

	/**
	 * Hands the error bar and trend line documents collected by associateDataSeriesDoc to their
	 * groups in collection order; this must happen before each group's own loadChildren runs.
	 */
	private void associateErrorBarTrendLineDoc(GroupOfErrorBar groupOfErrorBar, GroupOfTrendLine groupOfTrendLine) {
		int errorBarSize = errorBarDocList.size();
		int trendLineSize = trendLineDocList.size();
		
		for(int index = 0; index < errorBarSize; index++){
			groupOfErrorBar.addSeriesDoc(errorBarDocList.get(index));
		}
		for(int index = 0; index < trendLineSize; index++){
			groupOfTrendLine.addSeriesDoc(trendLineDocList.get(index));
		}
	}
	/**
	 * Returns a label group only for radar charts that have axis labels in either radar form;
	 * otherwise it returns null, and loadChildren then adds no radar category label child.
	 */
	private GroupOfDataLabel createRadarCategooryLabels(ChartFormatDoc md) {
		GroupOfDataLabel ret = null;
		if(isRadarChart() && (md.hasAxisLabelExistInRadar() || md.hasAxisLabelExistInRadarArea())){
			ret = new GroupOfDataLabel(md, this);
			if(ret != null){
				ret.setType((byte) 1);
			}
		}
		return ret;
	}
	
	/**
	 * Drop bars need at least two series and a chart without a 3D option; only then is the
	 * document's drop bar flag consulted.
	 */
	private boolean hasDropBars(){
		boolean ret = false;
		if(!is3DChart() && getRenderSeriesCount() > 1){
			ret = getChartFormatDoc().hasDropBars();
		}
		return ret;
	}

	private ChartFormatDoc getChartFormatDoc() {
		return (ChartFormatDoc)getModel();
	}

	/**
	 * The grandparent of this node is cast to AxisGroup, so this node must sit two levels below an
	 * AxisGroup in the view tree.
	 */
	private AxisGroup getAxisGroup() {
		return (AxisGroup)getParent().getParent();
	}

	/**
	 * Starts from the render data's maximum for the axis and widens it with every trend line and
	 * error bar child; data peaking at 10 with a trend line reaching 12 gives 12. Both groups must
	 * already have been added as children.
	 */
	public double getRenderMax(byte axisID) {
		double ret = renderData.getMax(axisID);
		
		TrendLine trendLineView;
		ErrorBar  errorBarView;
		int size = 0;
		size = getTrendLines().getChildCount();

		for (int sIndex = 0; sIndex < size; sIndex++) {
			trendLineView = (TrendLine) getTrendLines().getChild(sIndex);
			ret = Math.max(ret, trendLineView.getMax(axisID));
		}

		size = getErrorBars().getChildCount();
		for(int sIndex=0; sIndex<size; sIndex++){
			errorBarView = (ErrorBar) getErrorBars().getChild(sIndex);
			ret = Math.max(ret, errorBarView.getMax(axisID));
		}
		return ret;
	}

	/**
	 * Works like getRenderMax but with minima: data bottoming out at 2 with an error bar down to
	 * -1 gives -1.
	 */
	public double getRenderMin(byte axisID) {
		double ret = renderData.getMin(axisID);
		
		TrendLine trendLineView;
		ErrorBar  errorBarView;
		int size = 0;
		size = getTrendLines().getChildCount();

		for (int sIndex = 0; sIndex < size; sIndex++) {
			trendLineView = (TrendLine) getTrendLines().getChild(sIndex);
			ret = Math.min(ret, trendLineView.getMin(axisID));
		}

		size = getErrorBars().getChildCount();
		for(int sIndex=0; sIndex<size; sIndex++){
			errorBarView = (ErrorBar) getErrorBars().getChild(sIndex);
			ret = Math.min(ret, errorBarView.getMin(axisID));
		}
		return ret;
	}
	
	public int getRenderSeriesCount(){
		return renderData.getSeriesCount();
	}
	
	public int getRenderCategoryCount(){
		return renderData.getCategoryCount();
	}

	/**
	 * Walks every data series of the chart document and keeps those whose chart group index equals
	 * this format's draw order. Each kept series gets a local index from addRenderDataSeriesDoc.
	 * Its error bars and trend lines are wrapped with that local index plus their position in
	 * their own list, and a null list counts as empty.
	 */
	private void associateDataSeriesDoc() {
		ChartDoc cDoc = getChartFormatDoc().getRoot();
		int size = cDoc.getDataSeriesCount();

		for (int index = 0; index < size; index++) {
			SeriesDoc md = cDoc.getDataSeriesAt(index);
			int groupIndex = md.getSerToCrtRec().getChartGroupIndex();
			if (groupIndex != getChartFormatIndex())
				continue;

			int seriesIndex = addRenderDataSeriesDoc(new IndexedDataSeriesDoc(cDoc, index, md));
			
			ArrayList<SeriesDoc> errorList = cDoc.getErrorBarListAt(index);
			int errorSize = 0;
			if(errorList != null)
				errorSize = errorList.size();
			for(int eIndex=0; eIndex<errorSize; eIndex++){
				IndexedTrendErrorDoc errorDoc = new IndexedTrendErrorDoc(cDoc,
																	     seriesIndex,
																	     eIndex,
																	     errorList.get(eIndex));
				errorBarDocList.add(errorDoc);
			}
			ArrayList<SeriesDoc> trendList = cDoc.getTrendLineListAt(index);
			int trendSize = 0;
			if(trendList != null)
				trendSize = trendList.size();
			for(int tIndex=0; tIndex<trendSize; tIndex++){
				IndexedTrendErrorDoc trendDoc = new IndexedTrendErrorDoc(cDoc,
			     														 seriesIndex,
			     														 tIndex,
			     														 trendList.get(tIndex));
				trendLineDocList.add(trendDoc);
			}
		}
	}

	/**
	 * Builds one RenderData sized to the kept series and flagged by getRenderDataType, then fills
	 * it series by series with Y values, X values and bubble sizes under keys 0, 1 and 2 before
	 * closing it.
	 */
	private void makeRenderData() {
		RootView rootView = getRootView();
		Double x[] = null;
		Double y[] = null;
		Double bubbles[] = null;
		int size = seriesList.size();
		this.renderData = new RenderData(size);
		renderData.setType(getRenderDataType());
		
		if(isBubbleChart()){
			ScatterRec bubbleRec = (ScatterRec)getChartFormatDoc().getChartTypeRec();
			renderData.setNewBubbleRec(bubbleRec);
		}
		
		boolean isXYChart = isXYChart();
		boolean isAxisGroupDateCategory = getAxisGroup().isDateCategory();
		
		for (int index = 0; index < size; index++) {
			IndexedDataSeriesDoc iSeriesDoc = seriesList.get(index);
			Chart chart = rootView.getChartController();
			y = chart.getSeriesDataAt(iSeriesDoc.getSeriesIndex());
			bubbles = chart.getBubbleSizesAt(iSeriesDoc.getSeriesIndex());
			
			//---- Make the Y data count match the series value count
			if(y != null && y.length != iSeriesDoc.getDataSeriesDoc().getSeriesRec().getValueCount()){				
				short count = iSeriesDoc.getDataSeriesDoc().getSeriesRec().getValueCount();		
				if(count == 0){
					iSeriesDoc.getDataSeriesDoc().getSeriesRec().setValueCount((short)y.length);
				}else{
					Double temp[] =new Double[count];
					int i;
					int length = y.length > temp.length ? temp.length:y.length;
					for(i=0; i<length; i++)
						temp[i] = y[i];
					y = temp;
				}
			}
			
			boolean b1 = !isXYChart;
			// Charts that are not scatter charts and whose axis group is not a date category get X
			// positions 1..n. Otherwise the root view's X values are used, with 1..n as the
			// fallback when they are absent. X values shorter than the count are padded, so 2
			// values with a count of 4 give x0, x1, 3.0, 4.0.
			if(b1 && !isAxisGroupDateCategory){
				x = makeAutoXData(iSeriesDoc.getDataSeriesDoc().getSeriesRec().getValueCount());
			}else{
				x= rootView.getXValuesAt(iSeriesDoc.getSeriesIndex(), true);
				if(x == null){
					x = makeAutoXData(iSeriesDoc.getDataSeriesDoc().getSeriesRec().getValueCount());
				}else if(x.length < iSeriesDoc.getDataSeriesDoc().getSeriesRec().getValueCount()){
					Double temp[] = x;
					x = makeAutoXData(iSeriesDoc.getDataSeriesDoc().getSeriesRec().getValueCount());
					for(int i=0; i<temp.length; i++)
						x[i] = temp[i];
				}
			}
			
			renderData.add((byte) 0, y);
			renderData.add((byte) 1, x);
			// Bubble sizes are passed on exactly as the chart controller returns them, without any
			// length fitting.
			renderData.add((byte) 2, bubbles);
		}
		this.renderData.close();
	}

	/**
	 * Only the first series' value and category formulas decide both format indexes; a null
	 * formula leaves the matching index at 0.
	 */
	private void associateFormatIndex() {
		if(getRenderSeriesCount()<1)
			return;
		IndexedDataSeriesDoc idsd = getIndexedDataSeriesDoc(0);
		
		byte [] valFmt = idsd.getDataSeriesDoc().getSeriesValueAIRec().getFormula();
		byte [] categoryFmt = idsd.getDataSeriesDoc().getSeriesCategoryAIRec().getFormula();
		RootView rootView = getRootView();
		
		if(valFmt != null)
			valueFormatIndex = rootView.getSeriesFormatStrIndex(valFmt, 0);
		
		if(categoryFmt != null)
			categoryFormatIndex = rootView.getSeriesFormatStrIndex(categoryFmt, 0);
	}	
	
	/**
	 * Combines independent bit flags, so a stacked bar chart yields 1 | 4 = 5. The reverse plot
	 * order flag is checked only when the axis group has axes, so getAxis is never called on an
	 * empty group.
	 */
	private byte getRenderDataType() {
		byte ret = 0;
		if (isStacked())
			ret |= 1;
		if (isPercent())
			ret |= 2;
		if (is3DArea())
			ret |= 8;
		if(isBarChart())
			ret |= 4;

		if(isBubbleChart())
			ret |= 0x10;

		
		AxisGroup ag = getAxisGroup();
		if(!ag.getGroupOfAxis().isEmpty()){
			if(ag.getAxis((byte) 1).isReversePlotOrder())
				ret |= 0x20;
		}
		return ret;
	}

	/**
	 * Makes 1-based positions: a count of 3 gives 1.0, 2.0, 3.0, and a count of 0 gives an empty
	 * array.
	 */
	private Double[] makeAutoXData(int dataCount) {
		Double XTemp[] = new Double[dataCount];
		for(int i=0; i<XTemp.length; i++){
		    XTemp[i] = new Double(i+1);
		}
		return XTemp;
	}

	public boolean isBarChart() {
		return getChartFormatDoc().isBarChart();
	}

	public boolean isHorizontalBar() {
		return getChartFormatDoc().isHorizontalBarChart();
	}

	/**
	 * Stacking is decided by the format type code alone, and three codes count as stacked.
	 */
	public boolean isStacked(){
	    switch (getChartFormatDoc().getType()) {
	    case 1:
	    case 3:
	    case 7:
	      return true;
	    default:
	      return false;
	    }
	}
	public boolean isSurfaceChart(){
		return getChartFormatDoc().isSurfaceChart();
	}

	public boolean isPercent(){
		return getChartFormatDoc().isPercentChart();
	}

	public boolean isXYChart() {
		return getChartFormatDoc().isScatterChart();
	}
	public boolean isRadarChart(){
		return getChartFormatDoc().isRadarGroupChart();
	}
	public boolean isRadarAreaChart(){
		return getChartFormatDoc().isRadarAreaChart();
	}

	public boolean isLineChart() {
		return getChartFormatDoc().isLineChart();
	}

	public boolean isPieChart() {
		return getChartFormatDoc().isPieGroupChart();
	}

	public boolean is3DArea() {
		return isAreaChart() && is3DChart();
	}

	public boolean isAreaChart() {
		return getChartFormatDoc().isAreaChart();
	}
	public boolean isBubbleChart(){
		return getChartFormatDoc().isBubbleChart();
	}
	public boolean isBopPopChart(){
		return getChartFormatDoc().isBopPopChart();
	}
	

	/**
	 * A negative value index asks for the series format; otherwise the point's own format is
	 * returned, falling back to the series format when the point has none.
	 */
	public final DataFormatDoc getElementStyle(int seriesIndex, int valIndex) {
		SeriesDoc ddoc = getIndexedDataSeriesDoc(seriesIndex).getDataSeriesDoc();
		if (valIndex < 0)
			return ddoc.getSeriesFormat();
		else
			return ddoc.getElementFormatItemAt(valIndex) == null ? ddoc.getSeriesFormat() : ddoc
					.getElementFormatItemAt(valIndex);
	}

	public ArrayList<IndexedDataSeriesDoc> getIndexedDataSeriesDocList() {
		return seriesList;
	}

	public IndexedDataSeriesDoc getIndexedDataSeriesDoc(int series) {
		return seriesList.get(series);
	}

	/**
	 * Appends the series and returns its new position, which becomes the local series index stored
	 * in the error bar and trend line wrappers.
	 */
	public int addRenderDataSeriesDoc(IndexedDataSeriesDoc idsd) {
		seriesList.add(idsd);
		return seriesList.size() - 1;
	}

	/**
	 * The draw order serves as the chart group index that associateDataSeriesDoc matches series
	 * against.
	 */
	public short getChartFormatIndex(){
		return getChartFormatDoc().getChartFormatOption().getDrawOrder();
	}

	public GroupOfElements getElements() {
		return (GroupOfElements) getChild(indexElements);
	}

	public GroupOfErrorBar getErrorBars() {
		return (GroupOfErrorBar) getChild(indexErrorBars);
	}

	public GroupOfTrendLine getTrendLines() {
		return (GroupOfTrendLine) getChild(indexTrendLines);
	}

	public GroupOfDataLabel getDataLabels() {
		return (GroupOfDataLabel) getChild(indexDataLabels);
	}
	
	/**
	 * Null unless createRadarCategooryLabels made the group.
	 */
	public GroupOfDataLabel getRadarCategoryLabels() {
		return (GroupOfDataLabel) getChild(indexRadarCategoryLabels);
	}
	
	public GroupOfDropBar getDropBars(){
		return getChild(indexDropBars) == null ? null : (GroupOfDropBar)getChild(indexDropBars);
	}
	
	public HiLowLines getHiLowLines(){
		return (HiLowLines)getChild(indexHiLowLines);
	}
	
	public DropLines getDropLines(){
		return (DropLines)getChild(indexDropLines);
	}

	public RenderData getRenderData(){
		return renderData;
	}

	public boolean is3DChart(){
		return getChartFormatDoc().get3DOption() != null;
	}

	/**
	 * Cubic means the parent chart group document has an axis document under key 2; the parent's
	 * model must be a ChartGroupDoc.
	 */
	public boolean isCubicChart(){
		boolean ret = false;
		ChartGroupDoc cgdoc = (ChartGroupDoc)getParent().getModel();
		if(cgdoc.getAxisDoc((byte) 2) != null)
			ret = true;
		return ret;
	}

	public boolean hasAxes(){
		return !getAxisGroup().getGroupOfAxis().isEmpty();
	}

	/**
	 * Surface charts always count as varying color, whatever the format option says.
	 */
	public boolean isVaryColor() {

		return getChartFormatDoc().getChartFormatOption().isVaryColor() || isSurfaceChart();
	}
	
	public void initRenderer(){
		getElements().initRenderer();
	}
	/**
	 * Elements, error bars and trend lines are always created by loadChildren and are called
	 * directly; the other parts are optional and are skipped when their getter returns null.
	 */
	public void calcChildren(){
		calcElements();
        calcErrorBars();
		calcTrendLines();
		calcDropLines();
		calcHiLowLines();
		calcDropBars();
	    calcSeriesLines();
	}

	private void calcElements() {
		getElements().makeElementShapes();
	}

	private void calcErrorBars(){
		getErrorBars().calcPositions();
	}
	
	private void calcTrendLines() {
		getTrendLines().calcPositions();
	}

	private void calcDropLines() {
		if(getDropLines() != null)
			getDropLines().calcPositions();
	}
	private void calcHiLowLines() {
		if(getHiLowLines() != null)
			getHiLowLines().calcPositions();
	}
	private void calcDropBars() {
		if(getDropBars() != null)
			getDropBars().calcPositions();
	}

	private void calcSeriesLines() {
		if(getSeriesLines() != null)
			getSeriesLines().calcPositions();
	}

	public SeriesLines getSeriesLines() {
		return ((SeriesLines)getChild(indexSeriesLines));
	}

	public byte getRenderGroupType() {
		return getChartFormatDoc().getType();
	}

	public Markers getMarkersView() {
		return (Markers)getChild(indexMarkers);
	}
	
	/**
	 * Called from removeAll so that a reload starts with every child missing and with default
	 * format indexes.
	 */
	public void resetAllIndex(){
		indexElements           =-1;
		indexErrorBars          =-1;  
		indexTrendLines         =-1; 
		indexDropLines          =-1;
		indexHiLowLines         =-1;
		indexDropBars           =-1; 
		indexSeriesLines        =-1;
		indexDataLabels         =-1;
		indexRadarCategoryLabels=-1;
		indexMarkers           =-1;
		
		valueFormatIndex = 0;
		categoryFormatIndex = 0;
		
	}
	
	public short getCategoryFormatIndex(){
		return categoryFormatIndex;
	}
	
	public short getValueFormatIndex(){
		return valueFormatIndex;
	}
}
