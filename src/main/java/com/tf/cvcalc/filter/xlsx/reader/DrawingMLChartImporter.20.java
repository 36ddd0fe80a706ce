package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter;
import com.tf.base.TFLog;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.cvchart.doc.rec.BopPopCustomRec;
import com.tf.cvchart.doc.rec.CatSerRangeRec;
import com.tf.cvchart.doc.rec.ExtraRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DrawingMLChartImporter extends XMLPartImporter {
	
	/** 현재 읽고 있는 chart */
	protected ChartDoc chartDoc;
	
	protected AxisInformation axisInformation;
	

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
}
