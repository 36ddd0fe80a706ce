package com.tf.cvcalc.doc.chart;


import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import java.util.ArrayList;

/**
 * This is a series document list
 * 
 */
public class SeriesDocList {
    
    /** Series list */
    private ArrayList seriesList = new ArrayList();
    
    /** Error bar list */
    private ArrayList errorBarList = new ArrayList();
    
    /** Trendline list */
    private ArrayList trendLineList = new ArrayList();
    
    /** Data label text list */
    private ArrayList dataLabelTextList = new ArrayList();
    
    /** Data label list */
    private ArrayList dataLabelList = new ArrayList();
    
    /** TextDoc list for addition */
    private ArrayList trendLineAddition = new ArrayList();

    /**
     * It is a default constructor
     */
    protected SeriesDocList() {

    }

    /**
     * Add the item to the target array list if the series and series index are matched.
     *
     * @param seriesIndex  The index of the series
     * @param sourceArlist The array list that has target items
     * @param targetArlist The array list that the items will be added to
     * @param idx          The index of the item in the source array list
     * @param type         The type of the array list to distinguish (1: series docs,
     *                     2: data label docs, 3: data label text docs)
     */
    private void addDocIfBelongsTheSeries(int seriesIndex, ArrayList sourceArlist,
            ArrayList targetArlist, int idx, byte type) {

        // The type code decides how each element is cast and which membership test runs. An
        // element of another class than the code expects throws ClassCastException, and any code
        // other than 1 to 3 adds nothing.
        switch (type) {
        case 1:
            SeriesDoc seriesDoc = (SeriesDoc) sourceArlist.get(idx);

            if (seriesDoc.isBelongingTheSeries(seriesIndex)) {
                targetArlist.add(seriesDoc);
            }

            break;

        // A data label is matched through its wrapped text doc, so a label without one is never
        // included, whatever its own series index.
        case 2:
            DataLabelDoc dataLabelDoc = (DataLabelDoc) sourceArlist.get(idx);
            TextDoc textDoc = dataLabelDoc.getWrapTextDoc();

            if ((textDoc != null) && textDoc.isBelongingTheSeries(seriesIndex)) {
                targetArlist.add(dataLabelDoc);
            }

            break;

        case 3:
            textDoc = (TextDoc) sourceArlist.get(idx);

            if (textDoc.isBelongingTheSeries(seriesIndex)) {
                targetArlist.add(textDoc);
            }

            break;

        default:

            break;
        }
    }

    /**
     * Return the array list having the items that are belonging to the series. The array list
     * can have the series docs, text docs and data label docs.
     *
     * @param   list         The array list containing the series docs and other docs
     * @param   seriesIndex  The index of a chart series document
     * @param   type         The type of the array list to distinguish
     *
     * @return  the array list having the series item, error, trend line etc
     */
    private ArrayList getPartOfArrayList(ArrayList list, int seriesIndex, byte type) {
        // The result keeps the order of the source list and is a new list. The source is left
        // unchanged, and an empty source gives an empty list, never null.
        int       sz      = list.size();
        ArrayList retList = new ArrayList();

        for (int i = 0; i < sz; i++) {
            addDocIfBelongsTheSeries(seriesIndex, list, retList, i, type);
        }

        return retList;
    }

    /**
     * Add the data label document
     *
     * @param   dLabelDoc The data label document to add
     */
    protected final void addDataLabelDoc(DataLabelDoc dLabelDoc) {
        int          removeIdx = -1;
        // At most one label is kept per series and category pair. An existing label is replaced at
        // its own position, so list order is kept. Only the first match is replaced if several
        // exist.
        DataLabelDoc existDoc  = getDataLabelAt(dLabelDoc.getSeriesIndex(),
                                                dLabelDoc.getCategoryIndex());

        if (existDoc != null) {
            removeIdx = dataLabelList.indexOf(existDoc);
            dataLabelList.set(removeIdx, dLabelDoc);
        } else {
            dataLabelList.add(dLabelDoc);
        }
    }

    /**
     * Add the text document for a data label
     *
     * @param   textDoc The data label text document to add
     */
    protected final void addDataLabelTextDoc(TextDoc textDoc) {
        int          removeIdx = -1;
        // For one series and category pair, a text doc may come from the text list or from the
        // wrapped text doc of a label, since getDataLabelTextAt falls back to the latter.
        DataLabelDoc dLabelDoc = getDataLabelAt(textDoc.getSeriesIndex(), textDoc.getCategoryIndex());
        TextDoc      dLabelDoc2 = getDataLabelTextAt(textDoc.getSeriesIndex(),
                                                        textDoc.getCategoryIndex());

        if (dLabelDoc2 != null) {
            // When the text found is the very object wrapped by the label, the label is removed
            // and the new text doc is appended. The pair is then held by the text doc alone.
            if ((dLabelDoc != null) && (dLabelDoc.getWrapTextDoc() == dLabelDoc2)) {
                dataLabelList.remove(dLabelDoc);
                dataLabelTextList.add(textDoc);
            } else {
                // Otherwise the new text doc takes the list position of the one found there.
                removeIdx = dataLabelTextList.indexOf(dLabelDoc2);
                dataLabelTextList.set(removeIdx, textDoc);
            }
        } else {
            dataLabelTextList.add(textDoc);
        }
    }

    /**
     * Add the series doc. An error bar and trend line are also series docs.
     *
     * @param seriesDoc The target series doc to add
     */
    protected final void addSeries(SeriesDoc seriesDoc) {
        // Error bar is tested before trend line, so a doc reporting both goes only into the error
        // bar list.
        if (seriesDoc.isErrorBar()) {
            errorBarList.add(seriesDoc);
        } else if (seriesDoc.isTrendline()) {
            trendLineList.add(seriesDoc);
        } else {
            seriesList.add(seriesDoc);
        }
    }

    /**
     * Add the text doc. This is used only for a text format of a trend line
     *
     * @param textDoc The text doc including a text format of a trend line it belongs
     */
    public void addTextDoc(TextDoc textDoc) {
        // Duplicates are not checked; getTextDoc returns the first doc whose link variable
        // matches.
        trendLineAddition.add(textDoc);
    }
    
    /**
     * Return the size of all series including a series, error bar and trend line
     *
     * @return  the number of  series, error-bar and trend line that belongs the chart group
     */
    protected int getAllCountsOfSeries() {
        // For example, 3 main series, 2 error bars and 1 trend line give 6.
        return getSizeOfDataSeries() + getSizeOfErrorBarList() + getSizeOfTrendList();
    }

    /**
     * Return the data label document at a index of the list
     *
     * @param   idx the index
     *
     * @return  the data label document in the chart
     */
    protected final DataLabelDoc getDataLabelAt(int idx) {
        return (DataLabelDoc) dataLabelList.get(idx);
    }

    /**
     * Return the data label document belonging to the series and category
     *
     * @param   sIdx  the index of the series
     * @param   cIdx  the index of the category
     *
     * @return  the data label in the series and category indexes, or null if none
     */
    protected final DataLabelDoc getDataLabelAt(int sIdx, int cIdx) {
        // Linear scan in list order; the first matching label wins.
        ArrayList    dLabels = getDataLabelList();
        int          sz      = dLabels.size();
        DataLabelDoc retDoc  = null;

        for (int idx = 0; idx < sz; idx++) {
            retDoc = getDataLabelAt(idx);

            if (retDoc.isBelongingTheSeriesAndCategory(sIdx, cIdx)) {
                return retDoc;
            }
        }

        return null;
    }

    /**
     * Get the data label list
     *
     * @return  the data label array list in the chart
     */
    protected ArrayList getDataLabelList() {
        // The live list is returned, not a copy, so changes made through it affect every lookup in
        // this class.
        return dataLabelList;
    }

    /**
     * Return a text document for a data label of the series
     *
     * @param   idx the index of the series
     *
     * @return  the data label text document of the series
     */
    protected TextDoc getDataLabelTextAt(int idx) {
        // Category -1 is passed, the same value the two-argument form clamps any lower category
        // to.
        return getDataLabelTextAt(idx, -1);
    }

    /**
     * Return a text document for a data label belonging to the series and category
     *
     * @param   sIndex The index of the series
     * @param   cIndex The index of the category
     *
     * @return  the data label text document, or null if none
     */
    protected TextDoc getDataLabelTextAt(int sIndex, int cIndex) {
        // Any category below -1 is searched as -1; for example, -5 behaves like -1.
        if (cIndex < -1) {
            cIndex = -1;
        }

        ArrayList dLabelTexts = getDataLabelTextList();
        int       sz          = dLabelTexts.size();
        TextDoc   retDoc      = null;

        // The text list is searched first. The wrapped text doc of a matching label is only a
        // fallback and may itself be null.
        for (int idx = 0; idx < sz; idx++) {
            retDoc = getDataLabelTextByOrder(idx);

            if (retDoc.isBelongingTheSeriesAndCategory(sIndex, cIndex)) {
                return retDoc;
            }
        }

        DataLabelDoc dLabel = getDataLabelAt(sIndex, cIndex);

        if (dLabel != null) {
            retDoc = dLabel.getWrapTextDoc();
        } else {
            retDoc = null;
        }

        return retDoc;
    }

    /**
     * Return a text document for a data label at a index of the list
     *
     * @param   idx The index of the array list
     *
     * @return  the text document of the data label array list at the index
     */
    protected final TextDoc getDataLabelTextByOrder(int idx) {
        return (TextDoc) dataLabelTextList.get(idx);
    }

    /**
     * Return the data label text array list
     *
     * @return  the data label text array list in the chart
     */
    protected final ArrayList getDataLabelTextList() {
        return dataLabelTextList;
    }

    /** Return an error bar doc at the index
     *
     * @param idx The index of the error bar list
     *
     * @return  the error bar doc in the chart
     */
    protected final SeriesDoc getErrorBarDoc(int idx) {
        return (SeriesDoc) errorBarList.get(idx);
    }

    /**
     * Return the error bar list in the chart group
     *
     * @return  the error bar list
     */
    protected ArrayList getErrorBarList() {
        return errorBarList;
    }

    /**
     * Return the error bar list belonging the series
     *
     * @param   sIdx The series index including an error bar doc
     *
     * @return  the array list having the error bar doc
     */
    protected final ArrayList getErrorBarListAt(int sIdx) {
        // Type 1 applies the same isBelongingTheSeries test used for main series docs.
        return getPartOfArrayList(errorBarList, sIdx, (byte) 1);
    }

    /**
     * Return the series doc at the index
     *
     * @param   sIdx an index of a chart series document
     *
     * @return  the series doc at the index. it is null if the series list is empty.
     */
    protected final SeriesDoc getSeriesAt(int sIdx) {
        // Only an empty list yields null; an out-of-range index on a non-empty list still throws
        // IndexOutOfBoundsException.
        return (seriesList.size() == 0) ? null
                                        : (SeriesDoc) seriesList.get(sIdx);
    }

    /**
     * Return the series doc list in the chart group
     *
     * @return  the series doc list
     */
    protected ArrayList getSeriesList() {
        return seriesList;
    }

    /**
     * Return the size of series doc including only main series doc
     *
     * @return  the number of the main series
     */
    protected int getSizeOfDataSeries() {
        return seriesList.size();
    }

    /**
     * Return the size of error bar doc in the chart group
     *
     * @return  the number of error bars series can have
     */
    protected int getSizeOfErrorBarList() {
        return errorBarList.size();
    }

    /**
     * Return the size of trend line doc including in the chart group
     *
     * @return  the number of the trend line
     */
    protected int getSizeOfTrendList() {
        return trendLineList.size();
    }


    /**
     * Return the text doc having the indicated link variable
     *
     * @param   linkVariable the link variable to look for
     *
     * @return  the text doc having the indicated link variable, or null if none
     */
    public TextDoc getTextDoc(int linkVariable) {
        // when getting a trend line added, this is used.
        TextDoc temp = null;
        int       cnt = trendLineAddition.size();

        for (int i = 0; i < cnt; i++) {
            temp = (TextDoc)trendLineAddition.get(i);

            // The attached info is dereferenced directly, so every text doc added through
            // addTextDoc needs one.
            if (temp.getAttachedInfo().getLinkVariable1() == linkVariable) {
                return temp;
            }
        }

        return null;
    }

    /**
     * Return the array list of text documents added when getting trend line docs.
     *
     * @return  the ArrayList including all TextDoc
     */
    public ArrayList getTextDocList() {
        return trendLineAddition;
    }

    /** Return a trend line doc at the index
     *
     * @param idx The index of the trend line list
     *
     * @return  the trend line doc in the chart
     */
    protected final SeriesDoc getTrendLineDoc(int idx) {
        return (SeriesDoc) trendLineList.get(idx);
    }

    /**
     * Return the index of the trend line doc in the trend line list
     *
     * @param trendLineDoc  a trend line doc to look for
     *
     * @return  the index of the trend line doc in the list, or -1 if not found
     */
    protected int getTrendLineIndex(SeriesDoc trendLineDoc) {
        int sz = trendLineList.size();

        for (int i = 0; i < sz; i++) {
            // equals is called on the argument, so a null argument throws NullPointerException
            // once the list is non-empty. The first equal position is returned.
            if (trendLineDoc.equals((SeriesDoc) trendLineList.get(i))) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Return the trend line list in the chart group
     *
     * @return  the trend line list
     */
    protected ArrayList getTrendLineList() {
        return trendLineList;
    }


    /**
     * Return the list of a trend line belonging  the indicated series
     *
     * @param   sIdx an index of a chart series document
     *
     * @return  the array list having the trend line of the series index
     */
    protected final ArrayList getTrendLineListAt(int sIdx) {
        return getPartOfArrayList(trendLineList, sIdx, (byte) 1);
    }

    /**
     * Remove a data label document
     *
     * @param dLabel the data label document to remove 
     */
    protected void removeDataLabel(DataLabelDoc dLabel) {
        // remove(Object) matches by equals and drops only the first match; an absent doc leaves
        // the list unchanged.
        dataLabelList.remove(dLabel);
    }

    /**
     * Remove a data label text document
     *
     * @param textDoc  the data label text document to remove 
     */
    protected void removeDataLabelText(TextDoc textDoc) {
        dataLabelTextList.remove(textDoc);
    }

}
