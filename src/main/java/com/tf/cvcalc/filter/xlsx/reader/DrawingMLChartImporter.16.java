package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter;
import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.cvchart.doc.rec.IFMTRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import com.tf.cvchart.doc.rec.charttype.AreaRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.FormatException;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Imports chart data from DrawingML.
 */
public class DrawingMLChartImporter extends XMLPartImporter {
	
	/** CVSheet being processed*/
	protected CVSheet sheet;
	
    /** A class holding the axis information temporary. */
	protected AxisInformation axisInformation;
	
    /** The chart components including the chart data */
    protected ChartDoc chartDoc;
	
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
				((SeriesDoc) seriesDocs.get(seriesDocs.size() - 1))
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
}
