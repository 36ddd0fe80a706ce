package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter;
import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDataCell;
import com.tf.cvchart.doc.ChartDataSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.BopPopCustomRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRec;
import com.tf.cvchart.doc.rec.charttype.RadarRec;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;
import com.tf.cvchart.doc.util.ChartModelUtils;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

@SuppressWarnings("serial")
public class DrawingMLChartImporter extends XMLPartImporter
	{






	/**
	 * category data of the current series, keyed by point index
	 */
	protected java.util.HashMap<Short, ChartDataCell> chartDataCategory ;

	/**
	 * value data of the current series, keyed by point index
	 */
	protected java.util.HashMap<Short, ChartDataCell> chartDataValue ;

	/**
	 * bubble data of the current series, keyed by point index
	 */
	protected java.util.HashMap<Short, ChartDataCell> chartDataBubble ;


	/**
	 * -1 means no pt element is open. It is reset at every pt end.
	 */
	private short pointIndex = -1;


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




	protected CVSheet sheet;
	protected ChartDoc chartDoc;
	protected AxisInformation axisInformation;

	}
