package com.tf.cvchart.doc;

import java.util.ArrayList;

/**
 * SeriesDoc array list class
 * 
 */
public class SeriesDocList
{   
    private ArrayList seriesList;
    
    private ArrayList errorBarList;
    
    private ArrayList trendLineList;
    
    private ArrayList dataLabelTextList;
    
    private ArrayList dataLabelList;
    
    /** Addition Series(Trend Line) **/
    private ArrayList trendLineAddition;
        
    /**
     * Constructs initialized series list.
     * 
     */
    protected SeriesDocList() {
        // series 
        this.seriesList     = new ArrayList();
        
        // error bar series 
        this.errorBarList = new ArrayList();
        
        // trend line series 
        this.trendLineList = new ArrayList();

        // data label text list
        this.dataLabelTextList = new ArrayList();

        // data label list
        this.dataLabelList = new ArrayList();

        this.trendLineAddition = new ArrayList();  
    }
   
    /**
     * Add series, error bar series, trend line to series list.
     * 
     * @param series the series object
     */
    protected final void addSeries(SeriesDoc series) {
        // The error bar check comes first, so a series that has both formats goes only to
        // errorBarList. Each series lands in exactly one list.
        if ( series.isErrorBar() ) {
            errorBarList.add(series);
        } else if ( series.isTrendline() ) {
            trendLineList.add(series);
        } else {
            this.seriesList.add(series);
        }
    }

	/**
	 * Adds the dataLabelDoc depending on position relation. 
	 * 
	 * @param dataLabelDoc the dataLabelDoc object
	 */
	protected final void addDataLabelDoc(DataLabelDoc dataLabelDoc) {
	    // At most one data label is kept per series and category pair. A newer label takes the old
	    // one's position instead of being appended.
	    DataLabelDoc sameDoc = getDataLabelAt(dataLabelDoc.getSeriesIndex(), dataLabelDoc.getCategoryIndex());
	    if (sameDoc != null) {
			int at = dataLabelList.indexOf(sameDoc);
			dataLabelList.set(at, dataLabelDoc);
		} else {
			dataLabelList.add(dataLabelDoc);
		}
	}

	/**
	 * Adds the dataLabelTextDoc depending on position relation. 
	 * 
	 * @param dataLabelTextDoc the dataLabelTextDoc object
	 */
	protected final void addDataLabelTextDoc(TextDoc dataLabelTextDoc) {
	    DataLabelDoc dataLabelDoc = getDataLabelAt(dataLabelTextDoc.getSeriesIndex(), dataLabelTextDoc.getCategoryIndex());
	    TextDoc sameDoc = getDataLabelTextAt(dataLabelTextDoc.getSeriesIndex(), dataLabelTextDoc.getCategoryIndex());
		if (sameDoc != null) {
			// If the matching text is only the wrap text of a data label, that label is dropped
			// and the text is stored on its own. Otherwise the standalone text is replaced in
			// place.
			if (dataLabelDoc != null && dataLabelDoc.getWrapTextDoc() == sameDoc) {
				dataLabelList.remove(dataLabelDoc);
				dataLabelTextList.add(dataLabelTextDoc);
			} else {
				int at = dataLabelTextList.indexOf(sameDoc);
				dataLabelTextList.set(at, dataLabelTextDoc);
			}
		} else {
			dataLabelTextList.add(dataLabelTextDoc);
		}
	}

	/**
     * @param seriesIndex the series index
	 * @return returns a part of trend line list.
	 */
	protected final ArrayList getTrendLineListAt(int seriesIndex) {
		// Returns a new list, so changing it does not change trendLineList.
		return getPartOfArrayList(trendLineList, seriesIndex, (byte)1);
	}

	/**
     * @param seriesIndex the series index
	 * @return returns a part of error bar list.
	 */
	protected final ArrayList getErrorBarListAt(int seriesIndex) {
		return getPartOfArrayList(errorBarList, seriesIndex, (byte)1);
	}
	
	/**
	 * Make and return a part of trend line or error bar list owned by seriesIndex.
	 * 
	 * @param fullList trendLineList or errorBarList.
	 * @param seriesIndex series index.
	 * @param mode mode indicates the kind of docs in fullList.
	 * @return a part of trend line or error bar list owned by seriesIndex.
	 */
	private ArrayList getPartOfArrayList(ArrayList fullList, int seriesIndex, byte mode) {
		ArrayList partialList = new ArrayList();

		for (int i = 0; i < fullList.size(); ++i) {
			addDocIfBelongsTheSeries(seriesIndex, fullList, partialList, i, mode);
		}
		
		return partialList;
	}

	/**
	 * Adds the doc at index of fullList to partialList if it belongs to the series. 
	 * 
	 * @param seriesIndex the series index
	 * @param fullList list to check.
	 * @param partialList part of full list
	 * @param index index in full list to check
	 * @param mode 1 for series docs, 2 for data label docs, 3 for text docs.
	 */
	private void addDocIfBelongsTheSeries(int seriesIndex, ArrayList fullList, ArrayList partialList, int index, byte mode) {
		// Any other mode adds nothing.
		switch (mode) {
			case 1 :
				SeriesDoc seriesDoc = (SeriesDoc)fullList.get(index);
				if (seriesDoc.isBelongingTheSeries(seriesIndex)) {
					partialList.add(seriesDoc);
				} 
				break;
			case 2 :
				DataLabelDoc dataLabelDoc = (DataLabelDoc)fullList.get(index);
				TextDoc tmpDoc = dataLabelDoc.getWrapTextDoc();
				if (tmpDoc != null && tmpDoc.isBelongingTheSeries(seriesIndex)) {
					partialList.add(dataLabelDoc);
				}
				break;
			case 3 :
				TextDoc textDoc = (TextDoc)fullList.get(index);
				if (textDoc.isBelongingTheSeries(seriesIndex)) {
					partialList.add(textDoc);
				}
				break;
		}
	}

    /**
     * @param seriesIndex index of series.
     * @param categoryIndex index of category
     * @return the data label doc of the given series and category, or null.
     */
    protected final DataLabelDoc getDataLabelAt(int seriesIndex, int categoryIndex) {
        int sizeOfDataLabel = getDataLabelList().size();
        for (int i = 0; i < sizeOfDataLabel; i++) {
            DataLabelDoc dataLabelDoc = getDataLabelAt(i);
            if (dataLabelDoc.isBelongingTheSeriesAndCategory(seriesIndex, categoryIndex)) {
                return dataLabelDoc;
            }
        }
        return null;
    }

	/**
	 * Returns dataLabelTextDoc depending on seriesIndex.
	 * 
	 * @param seriesIndex series index of dataLabelTextDoc.
	 * @return dataLabelTextDoc to want.
	 */
    protected TextDoc getDataLabelTextAt(int seriesIndex) {
		return getDataLabelTextAt(seriesIndex, -1);
	}
	    
    /**
     * Returns dataLabelTextDoc depending on seriesIndex and categoryIndex.
     * 
     * @param seriesIndex series index of dataLabelTextDoc.
     * @param categoryIndex category index of dataLabelTextDoc.
     * @return  dataLabelTextDoc depending on seriesIndex and categoryIndex.
     */
	protected TextDoc getDataLabelTextAt(int seriesIndex, int categoryIndex) {
		// Every category index below -1 is treated as -1, which is the value the one-argument
		// overload uses.
		if (categoryIndex<-1) {
			categoryIndex = -1;
		}
		int sizeOfDataLabelText = getDataLabelTextList().size();
		for (int i = 0; i < sizeOfDataLabelText; i++) {
			TextDoc textDoc = getDataLabelTextByOrder(i);
			if (textDoc.isBelongingTheSeriesAndCategory(seriesIndex, categoryIndex)) {
				return textDoc;
			}
		}

		// When no standalone text matches, falls back to the wrap text of the matching data label.
		// Returns null if neither exists.
		DataLabelDoc dataLabelDoc = getDataLabelAt(seriesIndex, categoryIndex);
		return (dataLabelDoc != null ? dataLabelDoc.getWrapTextDoc() : null);
	}

    /**
     * Returns series list.
     * 
     * @return Returns series list.
     */
    protected ArrayList getSeriesList() {
        return this.seriesList;
    }

    /**
     * Returns size of series list.
     * 
     * @return size of series list;
     */
    protected int getSizeOfDataSeries() {
        return this.seriesList.size();
    }

    /**
     * Gets series object of the given series.
     * @param seriesIndex series index 
     * @return series object of the given series.
     */
    protected final SeriesDoc getSeriesAt(int seriesIndex) {
    	// Returns null only for an empty list. Otherwise an out-of-range index throws
    	// IndexOutOfBoundsException.
    	return this.seriesList.size() == 0 ? null : (SeriesDoc) this.seriesList.get(seriesIndex);
    }
    
    /**
     * Returns trendLineList.
     * 
     * @return trendLineList to get.
     */
    protected ArrayList getTrendLineList() {
        return this.trendLineList;
    }

    /**
     * Returns seriesDoc of trendLineList received index parameter.
     * 
     * @param index which is index of seriesDoc to want.
     * @return seriesDoc of trendLineList received index parameter
     */
    protected final SeriesDoc getTrendLineDoc(int index) {
        return (SeriesDoc)this.trendLineList.get(index);
    }
    
    /**
     * Returns the size of trendLineList
     * 
     * @return trendLineList's size
     */
    protected int getSizeOfTrendList() {
        return this.trendLineList.size();
    }

	/**
	 *
	 * Returns the index of the param series in the trendLineList of ChartDoc.
	 * 
	 * @param series the target series to look for the reference index of trendline for.
     * @return the index of the param series in the trendLineList of ChartDoc.
	 */
    protected int getTrendLineIndex(SeriesDoc series) {
        int sizeOfTrendLineList = trendLineList.size();
        for (int i = 0; i < sizeOfTrendLineList; ++i) {
            // Matches by equals and returns the first index. Returns -1 when the series is not in
            // the list.
            if (series.equals((SeriesDoc)trendLineList.get(i))) {
                return i;
            }
        }

        return -1;
	}

    /**
     * Returns errorBarList.
     * 
     * @return errorBarList(ArrayList)
     */
    protected ArrayList getErrorBarList() {
        return this.errorBarList;
    }
    
    /**
     * Returns error bar doc of error bar list received index parameter.
     * 
     * @param index which is index of series doc to want.
     * @return error bar doc of error bar list received index parameter
     */
    protected final SeriesDoc getErrorBarDoc(int index) {
        return (SeriesDoc)this.errorBarList.get(index);
    }

    /**
     * Returns size of error bar list.
     * 
     * @return size of error bar list.
     */
    protected int getSizeOfErrorBarList() {
        return this.errorBarList.size();
    }

    /**
     * Returns data label list.
     * 
     * @return data label list.
     */
    protected ArrayList getDataLabelList() {
        return this.dataLabelList;
    }

    /**
     * Returns dataLabelDoc that is in dataLabelList and does matching index received as parameter.
     * 
     * @param index is index of dataLabelDoc to want.
     * @return dataLabelDoc that is in dataLabelList and does matching index received as parameter.
     */
    protected final DataLabelDoc getDataLabelAt(int index) {
        return (DataLabelDoc)this.dataLabelList.get(index);
    }
    
    /**
     * Remove dataLabel doc deleted.
     * 
     * @param dataLabelDoc data label doc to remove.
     */
    protected void removeDataLabel(DataLabelDoc dataLabelDoc) {
        dataLabelList.remove(dataLabelDoc);
    }

	/**
	 * Returns dataLabelTextList.
	 * 
	 * @return ArrayList
	 */
	protected final ArrayList getDataLabelTextList() {
		return this.dataLabelTextList;
	}	

	/**
     * Returns dataLabelTextList that is dataLabelTextList and does matching loc received as parameter.
     * 
     * @param loc is location of dataLabelText to want.
     * @return dataLabelTextList that is dataLabelTextList and does matching loc received as parameter.
	 */
	protected final TextDoc getDataLabelTextByOrder(int loc) {
		return (TextDoc)dataLabelTextList.get(loc);
	}
    
    /**
     * Removes text doc for data label deleted.
     * 
     * @param textDoc text dedicated to data label.
     */
    protected void removeDataLabelText(TextDoc textDoc) {
        dataLabelTextList.remove(textDoc);
    }

    /**
     * Returns all counts of series that include series, trend line, and error bar.
     * 
     * @return all counts of series that include series, trend line, and error bar. 
     */
    protected int getAllCountsOfSeries() {
        // Data labels and their texts are not counted.
        return getSizeOfDataSeries() + getSizeOfErrorBarList() + getSizeOfTrendList();
    }

    public void addTextDoc(TextDoc doc) {
        trendLineAddition.add(doc);
    }

    public TextDoc getTextDoc(int linkVariable) {
        for (int i = 0; i < trendLineAddition.size(); i++) {
            TextDoc doc = (TextDoc)trendLineAddition.get(i);
            // Returns the first doc whose first link variable matches, or null when none does.
            if (doc.getAttachedInfo().getLinkVariable1() == linkVariable) {
                return doc;
            }
        }
        return null;
    }

    public ArrayList getTextDocList() {
        return trendLineAddition;
    }
}
