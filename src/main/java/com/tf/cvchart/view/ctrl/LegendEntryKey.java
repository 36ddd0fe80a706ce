package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.util.ChartColorMap;
import com.tf.cvchart.view.LegendEntryKeyView;
import com.tf.cvchart.view.ctrl.data.LineFormat;
import com.tf.cvchart.view.ctrl.data.MarkerFormat;

/**
 * Key symbol drawn for a legend entry, a data table row or a data label, depending on usage. The
 * key type is fixed when the object is constructed.
 */
public class LegendEntryKey extends AbstractNode {
    // legend type
    private byte legendType = 0;
    // Key index
    private int keyIndex = 0;
    
    // Usage = 1 LegendKey in DataTable 
    // Usage = 0 LegendKey in Legend 
    // Usage = 2 DataLabel
    private byte usage = 0;
    
    private byte m_keyType;
    
    /**
     * is vary color
     */
    private boolean isEntryVaryColor = false;
    
    /**
     * constructor
     * @param c
     * @param p
     */
    public LegendEntryKey(Node c, AbstractNode p) {
        super(c, p);
        // Computed once, so the model and root view must already be reachable. Later changes to
        // the chart type are not reflected.
        m_keyType = calcKeyType(getRenderType(), isChart3D());
        this.painter = new LegendEntryKeyView(this);
    }
    
    // key type derived from the render type of the series and the 3D flag
    private byte calcKeyType(byte renderType, boolean is3D) {
    	// Mapping: a trendline gives 3; render types 2, 3, 5 and 9 give 1 only in 2D (0 in 3D); 11
    	// gives 2; anything else gives 0.
    	int type = 0;
    	switch(renderType) {
	    	case -1:
	    		type = 3;
	    		break;
	    	case 2:
	    	case 3:
	    	case 5:
	    	case 9:
	    		if(!is3D) {
	    			type = 1;
	    		}
	    		break;
	    	case 11:
	    		type = 2;
	    		break;
	    	default:
	    		break;
    	}
    	return (byte) type;
    }
    
    private boolean isChart3D () {
    	// Only the first chart group decides 3D, whatever group the series belongs to.
    	return getRootView().getChartDoc().getChartGroupAt(0).is3DChartGroup();
    }
    
    private byte getRenderType() {
    	IndexedDataSeriesDoc serDoc = (IndexedDataSeriesDoc)getModel();
    	SeriesDoc seriesDoc = serDoc.getDataSeriesDoc();
    	short groupIdx = seriesDoc.getSerToCrtRec().getChartGroupIndex();
    	byte type;
    	// Any series that has a trendline format is treated as a trendline, whatever its group
    	// type.
    	if (seriesDoc.getTrendlineFormat() == null) {
	    	ChartDoc chartDoc = getRootView().getChartDoc();
	    	type = chartDoc.getGroupType(groupIdx);
    	} else {
    		// trendline
    		type = -1;
    	}
    	return type;
    }
    
    /**
     * get key type
     * @return
     */
    public byte getKeyType() {
    	return m_keyType;
    }
    
    /**
     * get data format of group
     * @return
     */
    private DataFormatDoc getGroupDataFormat() {
    	IndexedDataSeriesDoc serDoc = (IndexedDataSeriesDoc)getModel();
    	SeriesDoc seriesDoc = serDoc.getDataSeriesDoc();
    	short groupIdx = seriesDoc.getSerToCrtRec().getChartGroupIndex();

    	ChartFormatDoc chartFormatDoc = ((ChartDoc)getRootView().getChartController().getModel()).getChartFormatDoc(groupIdx);
    	return chartFormatDoc.getChartGroupDataFormat();
    }
    
    /**
     * Get LineFormatRec
     * @return
     */
    public LineFormatRec getLineFormat () {
    	// Falls back to the group-level data format. The result can be null.
    	LineFormatRec lineFormatRec = getKeyDataFormatDoc().getDataLineFormat();        
        if(lineFormatRec == null) {
        	DataFormatDoc dataFormatDoc = getGroupDataFormat();
        	lineFormatRec = dataFormatDoc != null ? dataFormatDoc.getDataLineFormat() : null;
        }
        return lineFormatRec;
    }

    /**
     * Get FillEffectFormat
     * @return
     */
    public FillEffectFormat getFillEffectFormat () {
    	DataFormatDoc dataFormatDoc = getKeyDataFormatDoc();
        return dataFormatDoc.getDataFillFormat();
    }
    
    /**
     * Get AreaFormatRec
     * @return
     */
    public AreaFormatRec getAreaFormat () {
    	DataFormatDoc dataFormatDoc = getKeyDataFormatDoc();
        return dataFormatDoc.getDataAreaFormat();
    }
    
    /**
     * Get DataFormatDoc for LegendEntry
     * @return
     */
    private DataFormatDoc getKeyDataFormatDoc() {
		IndexedDataSeriesDoc serDoc = (IndexedDataSeriesDoc)getModel();
        SeriesDoc seriesDoc = serDoc.getDataSeriesDoc();
        DataFormatDoc dataFormatDoc = null;

        // Legend types 1 and 2 use the element format at the key index, falling back to the series
        // format. All other types use the series format, unless this key belongs to a data label.
        switch (getLegendType()) {
        case 1:
        case 2:
        	dataFormatDoc = seriesDoc.getElementFormatItemAt(getKeyIndex());
        	
        	if (dataFormatDoc == null) {
        		dataFormatDoc = seriesDoc.getSeriesFormat();
        	}
        	break;
        default:
            if (getUsage() == 2) {
            	// Only a DataLabel key comes here; it uses the format of its own element.
                int categoryIdx = ((DataLabel)getParent()).getCategoryIndex();
                dataFormatDoc = seriesDoc.getElementFormatItemAt(categoryIdx);
                if (dataFormatDoc == null) {
                	// '초기값' 으로 default data format을 갖도록.
                	// 실제로 데이터 레이블에서 어떠한 format이라도 적용되기 전까지는 이렇게 동작.
                	dataFormatDoc = seriesDoc.getSeriesFormat();
                }
                break;
            }
            dataFormatDoc = seriesDoc.getSeriesFormat();
            break;
        }
        
        return dataFormatDoc;
    }
    
    /**
     * get series number of series data
     * @return
     */
	public int getSeriesNumber () {
		IndexedDataSeriesDoc serDoc = (IndexedDataSeriesDoc)getModel();
		SeriesDoc seriesDoc = serDoc.getDataSeriesDoc();
		return seriesDoc.getSeriesNumber();
	}
	
	/**
	 * Get MarkerFormat for each series Data
	 * @return
	 */
	public MarkerFormatRec getMarkerStyle () {
		MarkerFormatRec mfr = null;
        mfr = getKeyDataFormatDoc().getDataMarkerFormat();
        if(mfr == null) {
	        DataFormatDoc dataFormatDoc = getGroupDataFormat();
	        mfr = dataFormatDoc != null ? dataFormatDoc.getDataMarkerFormat() : null;
        }
        return mfr;
    }
	
	/**
	 * Auto color
	 * @return
	 */
	public short getAutoColorIndex () {
		// Key types 1 and 3 get no auto colour and return 0.
		short index = 0;
		switch(getKeyType()) {
	    	case 0 :
	    	case 2 :
	    		index = getAutoColorIndex((byte) 0);
	    		break;
	    	default:
	    		break;
    	}
		return index;
	}

	/**
	 * Get Auto marker type
	 * @return
	 */
	public short getAutoMarkerType() {
		return Markers.getAutoMarkerType(getSeriesNumber());
	}
	
	/**
	 * Get Auto LineForamt
	 * @return
	 */
	public LineFormat getAutoLineFormat () {
		LineFormat lf = null;
		switch(getKeyType()) {
	    	case 1 :
	    		// A type 1 key's line takes the type 1 auto colour.
	    		lf = new LineFormat((short) 0, getAutoColorIndex((byte) 1));
	    		break;
	    	case 3:
	    		lf = new LineFormat((short) 1, 0);
	    		break;
	    	default:
	    		lf = new LineFormat();
	    		break;
    	}
		return lf;
	}
	/**
	 * Auto color
	 * @param type
	 * @return
	 */
	private short getAutoColorIndex (byte type) {
		 // Legend and data-label keys pass the key index and the vary flag. Data table keys pass
		 // -1 with vary forced to true.
		 return getUsage() == 0 
         || getUsage() == 2
                 ? ((short)ChartColorMap.getDefaultColor(type, getSeriesNumber(), getKeyIndex(), isEntryVaryColor()))
                         : ((short)ChartColorMap.getDefaultColor(type, getSeriesNumber(),-1, true));
	}
	
	/**
	 * get auto back color
	 */
	public short getAutoBackColorIndex() {
		// Marker types 4, 5 and 9 use the fixed index 57. Every other type indexes markColorMap by
		// series number, which must lie within that map.
		short type = Markers.getAutoMarkerType(getSeriesNumber());
		short index = 0;
		switch (type) {
	    	case 4:
	    	case 5:
	    	case 9:
	    		index = 57;
	    		break;
	    	default:
	    		index = (short)ChartColorMap.markColorMap[getSeriesNumber()];
	    		break;
		}
		return index;
	}
	
	/**
	 * get auto for
	 * @return
	 */
	public short getAutoForeColorIndex() {
		return getAutoColorIndex((byte) 1);
	}

	/**
	 * @return the legendType
	 */
	public byte getLegendType() {
		return legendType;
	}

	/**
	 * @param legendType the legendType to set
	 */
	public void setLegendType(byte legendType) {
		this.legendType = legendType;
	}

	/**
	 * @param keyIndex the keyIndex to set
	 */
	public void setKeyIndex(int keyIndex) {
		this.keyIndex = keyIndex;
	}

	/**
	 * @return the keyIndex
	 */
	public int getKeyIndex() {
		return keyIndex;
	}

	/**
	 * @return the usage
	 */
	public byte getUsage() {
		return usage;
	}

	/**
	 * @param usage the usage to set
	 */
	public void setUsage(byte usage) {
		this.usage = usage;
	}

	/**
	 * @return the isEntryVaryColor
	 */
	public boolean isEntryVaryColor() {
		return isEntryVaryColor;
	}

	/**
	 * @param isEntryVaryColor the isEntryVaryColor to set
	 */
	public void setEntryVaryColor(boolean isEntryVaryColor) {
		this.isEntryVaryColor = isEntryVaryColor;
	}

	public MarkerFormat getAutoMarkerFormat() {
		return new MarkerFormat(getAutoMarkerType(), getAutoForeColorIndex(), getAutoBackColorIndex());
	}
}
