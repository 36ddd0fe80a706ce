package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.SerAuxErrBarRec;
import com.tf.cvchart.doc.rec.SerAuxTrendRec;
import com.tf.cvchart.doc.rec.SerParentRec;
import com.tf.cvchart.doc.rec.SerToCrtRec;
import com.tf.cvchart.doc.rec.SeriesRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;

import java.util.ArrayList;

/**
 * Series class of an XL chart
 * 
 */
public class SeriesDoc extends NodeDoc
{
    /** series record */
	private SeriesRec seriesRec;
    /**
	 * AIRec for series title.
	 */
	private AIRec seriesTitleAIRec;
    /**
     * Series text record, if this is a chart group's legend series, contains a legend entry text, 
     * otherwise Series Text Format.
     */
	private SeriesTextRec legendText;
    /** AIRec for series category */
	private AIRec seriesCategoryAIRec;
    /** AIRec for series values */
	private AIRec seriesValueAIRec;
    /** AIRec for bubble size values, if series is a bubble series  */
	private AIRec bubbleSizeAIRec;
    /**
     * Data format of the data series.
     */
	private DataFormatDoc seriesFormat;

	/**
     * Data format list, which contains the formats of the data points.
     */
	private ArrayList dataFormatList;
	
    /** 
     * Chart group index record, which specifies the chart group to which this series record 
     * belongs to.
     */
	private SerToCrtRec chartGroupIndex;
    /**
     * If this series is an error bar series or a trendline series, it specifies which series
     * it belongs to.
     */
	private SerParentRec seriesErrBarTrendIndex;        
    /**
     * error bar format record, which specifies the format of an error bar series.
     */
	private SerAuxErrBarRec errorBarFormat;
    /**
     * trend line format record, which describes the trend line and the options that are used.
     */
    private SerAuxTrendRec trendlineFormat;
	/**
	 * Legend exceptions of the data points.
	 */
    private ArrayList legendExceptionList;
    
    /**
     * Constructs initialized series.
     * 
     * @param root root chart
     */
    public SeriesDoc(ChartDoc root) {
    	// Every AI record, the chart group index and both lists always exist after construction.
    	// legendText, seriesFormat, seriesErrBarTrendIndex, errorBarFormat and trendlineFormat
    	// stay null until they are set. Because of that, getSeriesNumber and isBelongingTheSeries
    	// fail with NullPointerException on a fresh series.
    	super(root);

        // series record
        this.seriesRec = new SeriesRec();

        // series title AI record
        this.seriesTitleAIRec = new AIRec(AIRec.AI_LINKID_SERIESTITLE);

        // series category AI record
        this.seriesCategoryAIRec = new AIRec(AIRec.AI_LINKID_SERIESCATEGORY);
        
        // series value AI record
        this.seriesValueAIRec = new AIRec(AIRec.AI_LINKID_SERIESVALUES);

        // bubble AI record
        this.bubbleSizeAIRec = new AIRec(AIRec.AI_LINKID_BUBBLE);

        // chart group index record
        this.chartGroupIndex = new SerToCrtRec();
        
        // for multiple data series list
        this.dataFormatList = new ArrayList();

        // legend exception list
        this.legendExceptionList = new ArrayList();
    }
    
    /**
	 * Returns seriesRec of this series.
	 * 
	 * @return Returns seriesRec.
	 */
	public final SeriesRec getSeriesRec() {
		return seriesRec;
	}
	
    /**
     * Returns AIRec that is for series title of this series.
     * 
     * @return Returns seriesTitleAIRec.
     */
    public final AIRec getSeriesTitleAIRec() {
        return seriesTitleAIRec;
    }

    /**
     * Sets AIRec that is for series title of this series.
     * 
     * @param seriesTitleAIRec AIRec for series title.
     */
    public final void setSeriesTitleAIRec(AIRec seriesTitleAIRec) {
        this.seriesTitleAIRec = seriesTitleAIRec;
    }
	
	/**
	 * Get SeriesTextRec that is for legend

	 * @return Returns legendText.
	 */
	public final SeriesTextRec getLegendText() {
		return legendText;
	}

	/**
	 * @param legendText The legendText to set.
	 */
	public final void setLegendText(SeriesTextRec legendText) {
		this.legendText = legendText;
	}

	/**
     * Returns AIRec that is for series category of this series.
     * 
     * @return Returns seriesCategoryAIRec.
     */
    public final AIRec getSeriesCategoryAIRec() {
        return seriesCategoryAIRec;
    }

    /**
     * Sets AIRec that is for series category of this series.
     * 
     * @param seriesCategoryAIRec AIRec for series category.
     */
    public final void setSeriesCategoryAIRec(AIRec seriesCategoryAIRec) {
        this.seriesCategoryAIRec = seriesCategoryAIRec;
    }

	/**
     * Returns AIRec that is for series value of this series.
     * 
     * @return Returns seriesValueAIRec.
     */
    public final AIRec getSeriesValueAIRec() {
        return seriesValueAIRec;
    }

    /**
     * Sets AIRec that is for series value of this series.
     * 
     * @param seriesValueAIRec seriesValueAIRec to set
     */
    public final void setSeriesValueAIRec(AIRec seriesValueAIRec) {
        this.seriesValueAIRec = seriesValueAIRec;
    }

    /**
     * Returns AIRec that is for bubble size of this series.
     * 
     * @return Returns bubbleSizeAIRec.
     */
    public final AIRec getBubbleSizeAIRec() {
        return bubbleSizeAIRec;
    }

    /**
     * Sets AIRec that is for bubble size of this series.
     * 
     * @param bubbleSizeAIRec AIRec for bubble size. 
     */
    public final void setBubbleSizeAIRec(AIRec bubbleSizeAIRec) {
        this.bubbleSizeAIRec = bubbleSizeAIRec;
    }

    /**
     * Returns format of this data series.
     * 
     * @return Returns seriesFormat.
     */
    public final DataFormatDoc getSeriesFormat() {
        return seriesFormat;
    }

    /**
     * Sets format of this data series.
     * 
     * @param seriesFormat seriesFormat
     */
    public final void setSeriesFormat(DataFormatDoc seriesFormat) {
        this.seriesFormat = seriesFormat;
    }

    /**
	 * Returns the serToCrt record object
     * 
	 * @return Returns chartGroupIndex.
	 */
	public final SerToCrtRec getSerToCrtRec() {
	    return chartGroupIndex;
	}
	/**
	 * @param chartGroupIndex The chartGroupIndex to set.
	 */
	public final void setChartGroupIndex(SerToCrtRec chartGroupIndex) {
		this.chartGroupIndex = chartGroupIndex;
	}
	
	/**
	 * Returns dataFormatList.
     * 
	 * @return ArrayList
	 */
	public final ArrayList getDataFormatList() {
		return dataFormatList;
	}
	
	/**
	 * 
	 * @param dataFormat DataFormatDoc
	 */
	public final void addElementFormat(DataFormatDoc dataFormat){
		dataFormatList.add(dataFormat);		
	}
	
	/**
	 * 
	 * @param pointIndex int
	 * @return DataFormatDoc
	 */
	public final DataFormatDoc getElementFormatItemAt(int pointIndex){
		DataFormatDoc dataFormat = null;
		int numberOfDataFormat = this.getDataFormatList().size();
		for(int i=0; i<numberOfDataFormat; i++) {
			dataFormat = (DataFormatDoc)dataFormatList.get(i);
			// The first format in list order that covers the point wins. Returns null when no
			// format covers it.
			if( dataFormat.isDataFormatForPoint(pointIndex) ){
				return dataFormat;
			}
		}//for
		dataFormat = null;
		return dataFormat;
	}

	/**
	 * 
	 * @return Returns seriesErrBarTrendIndex.
	 */
	public final SerParentRec getSeriesErrBarTrendIndex() {
		return seriesErrBarTrendIndex;
	}

	/**
	 * Sets the series error bar trend index. 
	 * 
	 * @param seriesErrBarTrendIndex the series error bar trend index to set.
	 */
	public final void setSeriesErrBarTrendIndex(SerParentRec seriesErrBarTrendIndex) {
		this.seriesErrBarTrendIndex = seriesErrBarTrendIndex;
	}
	
    /**
     * Returns error bar format of this series. 
     * 
     * @return ErrorBarFormat of this series.
     */
    public final SerAuxErrBarRec getErrorBarFormat() {
        return this.errorBarFormat;
    }

    /**
     * Sets the series error bar format.
     * 
     * @param errBarFormat series auxiliary error bar format.
     */
    public final void setErrorBarFormat(SerAuxErrBarRec errBarFormat) {
        this.errorBarFormat = errBarFormat;
    }
    
    /**
     * Returns trend line format of this series. 
     * 
     * @return trend line format of this series.
     */
    public final SerAuxTrendRec getTrendlineFormat() {
        return this.trendlineFormat;
    }

    /**
     * Sets the series trend line format.
     * 
     * @param trendLineFormat series auxiliary trend line format.
     */
    public final void setTrendlineFormat(SerAuxTrendRec trendLineFormat) {
        this.trendlineFormat = trendLineFormat;
    }
   
    /**
     * 
     * @param legendException LegendExceptionDoc
     */
    public final void addLegendException(LegendExceptionDoc legendException){
    	legendExceptionList.add(legendException);
    }//End addLegendException
    
    /**
     * 
     * @param pointIndex int
     * @return LegendExceptionDoc 
     */
    public final LegendExceptionDoc getLegendExceptionAtPoint(int pointIndex){
    	LegendExceptionDoc  dataFormat = null;
		int numberOfDataFormat = this.getLegendExceptionCount();
		for(int i=0; i<numberOfDataFormat; i++) {
			dataFormat = (LegendExceptionDoc)this.legendExceptionList.get(i);
			// The first exception in list order wins. Returns null when none covers the point.
			if( dataFormat.isDataFormatForPoint(pointIndex) ){
				return dataFormat;
			}
		}//for
		dataFormat = null;
		return dataFormat;
    }
    
    /**
     * 
     * @return ArrayList
     */
    public final ArrayList getLegendExceptionList() {
		return this.legendExceptionList;
	}
    
    /**
     * 
     * @return int
     */
    public final int getLegendExceptionCount() {
	    return this.legendExceptionList.size();
	}
    
    /**
	 * Returns the series number.
	 * 
	 * @return series num
	 */
	public int getSeriesNumber() {
        // Requires seriesFormat to be set.
        return getSeriesFormat().getSeriesNumber();
	}
	
	/**
	 * 
	 * @return boolean
	 */
	public boolean isErrorBar(){
		// Any series with an error bar format counts as an error bar series, whatever else it
		// holds.
		return getErrorBarFormat() != null;
	}//End isErrorBar
	
	/**
	 * 
	 * @return boolean
	 */
	public boolean isTrendline(){
		return getTrendlineFormat() != null;
	}

	/**
	 * Checks if this error bar or trendline series are concerned with the received parameter 
	 * seriesIndex. 
	 * 
	 * @param seriesIndex index of series to check.
	 * @return the value whether this error bar or trendline series have seriesIndex.
	 */
	public boolean isBelongingTheSeries(int seriesIndex) {
		// The parent record holds a one-based index and seriesIndex is zero-based. For example,
		// seriesIndex 0 matches a stored 1. Requires seriesErrBarTrendIndex to be set.
		return (getSeriesErrBarTrendIndex().getSeriesIndex() == seriesIndex + 1);
	}

	/**
	 * Returns chart format index.
	 * 
	 * @return chart format index.
	 */
	public short getChartFormatIndex() {
		return getSerToCrtRec().getChartGroupIndex();
	}
		
	/**
	 * Returns value count of series. 
	 * 
	 * @return value count of series.
	 */
    public short getValueCount() {
        return getSeriesRec().getValueCount();
    }
    
    /**
     * Determines whether equation should be shown.
     * 
     * @return whether equation should be shown.
     */
    public boolean hasEquation() {
    	// A series without a trendline format never shows an equation.
    	return (trendlineFormat != null ? trendlineFormat.isEquationShow() : false);
    }

	/**
	 * 
	 * @see com.tf.cvchart.doc.NodeDoc#clone(com.tf.cvchart.doc.ChartDoc)
	 */
	public Object clone(ChartDoc newRoot) {
		// The constructor's fresh records are overwritten below. Optional fields stay null in the
		// copy when they are null here.
		SeriesDoc target = new SeriesDoc(newRoot);
		
        // series rec
		target.seriesRec = (SeriesRec) this.seriesRec.clone();

        // series title AI rec
		target.seriesTitleAIRec = (AIRec) this.seriesTitleAIRec.clone();
		
        // series rich legend text
		if( this.legendText != null ) {
			target.legendText = (SeriesTextRec)this.legendText.clone();
		}
		
        // series category AI rec (!X)
		target.seriesCategoryAIRec = (AIRec) this.seriesCategoryAIRec.clone();
		
        // series value AI rec (!Y)
        target.seriesValueAIRec = (AIRec) this.seriesValueAIRec.clone();
		
        // bubble AI rec
        target.bubbleSizeAIRec = (AIRec) this.bubbleSizeAIRec.clone();
		
        // series format rec
        if( this.seriesFormat != null ) {
        	// Formats are cloned against newRoot so the copy belongs to the new chart rather than
        	// this one.
        	target.seriesFormat = (DataFormatDoc) this.seriesFormat.clone(newRoot);
        }
        
        // Data series format
        for (int i = 0; i < this.dataFormatList.size(); i++) {
            DataFormatDoc df = (DataFormatDoc)this.dataFormatList.get(i);
            // Going through addElementFormat keeps the point formats in their original order.
            target.addElementFormat((DataFormatDoc)df.clone(newRoot));
        }
		
        // chart group index rec
		target.chartGroupIndex = (SerToCrtRec) this.chartGroupIndex.clone();
		
        // series / trend line / error bar distinguish rec
        if ( this.seriesErrBarTrendIndex != null ) {
            target.seriesErrBarTrendIndex = (SerParentRec) this.seriesErrBarTrendIndex.clone();
        }
       
        // error bar format rec
        if ( this.errorBarFormat != null ) {
            target.errorBarFormat = (SerAuxErrBarRec) this.errorBarFormat.clone();
        }
				
        // trend line format rec
        if ( this.trendlineFormat != null ) {
            target.trendlineFormat = (SerAuxTrendRec) this.trendlineFormat.clone();
        }

        // Data Series Legend Exception
        for (int i = 0; i < this.legendExceptionList.size(); i++) {
            LegendExceptionDoc df = (LegendExceptionDoc)this.legendExceptionList.get(i);
            // Legend exceptions are appended in the same order and also cloned against newRoot.
            target.legendExceptionList.add(df.clone(newRoot));
        }

		return target;
	}


}
