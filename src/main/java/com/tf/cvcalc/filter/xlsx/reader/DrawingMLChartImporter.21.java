package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter;
import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.cvchart.doc.rec.CatSerRangeRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PosRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import com.tf.cvchart.doc.rec.charttype.AreaRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRec;
import com.tf.drawing.DefaultShape;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Builds a ChartDoc from DrawingML chart XML through SAX tag actions. Each action reads the
 * element's "val" attribute and chooses its target by the parent element name.
 */
public class DrawingMLChartImporter extends XMLPartImporter {

	/** CVSheet */
	protected CVSheet sheet;

	/** Axis information */
	protected AxisInformation axisInformation;

	/** ChartDoc */
	protected ChartDoc chartDoc;

	private class TagAxPosAction
			extends TagAction {

		@Override
		public void start(String namespace, Attributes attrs)
				throws SAXException {
			String axPos = attrs.getValue("val");
			if ((axPos == null) || (axPos.length() == 0)) {
				return;
			}
			// Only the first character of val counts: 'b' or 'l' clears the at-maximum flag, 'r'
			// or 't' sets it, and any other letter leaves it unchanged. Category and date axes
			// always use slot 1.
			if (getParent().equals("catAx") || getParent().equals("dateAx")) {
				if (axPos.charAt(0) == 'b' || axPos.charAt(0) == 'l') {
					// val:'b' or 'l'
					//is the axis is at the maximum ?
					axisInformation.isAxisAtMaximum[axisInformation.currentChartGroupIndex][1] = false;
				} else if (axPos.charAt(0) == 'r' || axPos.charAt(0) == 't') {
					// val:'t' or 'r'
					axisInformation.isAxisAtMaximum[axisInformation.currentChartGroupIndex][1] = true;
				}
			} else if (getParent().equals("valAx")) {
				ChartTypeRec chartTypeRec = chartDoc
						.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getChartFormatItemAt(0).getChartTypeRec();
				
				// index 1 only for a top/bottom value axis that is not on a horizontal bar chart
				int ix = 1;
				// Examples: "t" on a column chart gives slot 1, "t" on a horizontal bar gives slot
				// 0, and "l" or "r" gives slot 0 on any chart.
				if ((chartTypeRec instanceof BarRec && ((BarRec) chartTypeRec)
						.isHorizontalBar())
						|| (axPos.charAt(0) != 't' && axPos.charAt(0) != 'b')) {
					ix = 0;
				}
				
				if (axPos.charAt(0) == 'b' || axPos.charAt(0) == 'l') {
					// val:'b' or 'l'
					//is the axis is at the maximum ?
					axisInformation.isAxisAtMaximum[axisInformation.currentChartGroupIndex][ix] = false;
				} else if (axPos.charAt(0) == 'r' || axPos.charAt(0) == 't') {
					// val:'t' or 'r'
					axisInformation.isAxisAtMaximum[axisInformation.currentChartGroupIndex][ix] = true;
				}
			} else if (getParent().equals("serAx")) {
				AxisDoc axisDoc = chartDoc.getChartGroupAt(
						axisInformation.currentChartGroupIndex).getSeriesAxis();
				if (axPos.charAt(0) == 'b' || axPos.charAt(0) == 'l') {
					// val:'b' or 'l'
					//is the axis is at the maximum ?
					axisDoc.getCatSerRange().setMaxCross(false);
				} else if (axPos.charAt(0) == 'r' || axPos.charAt(0) == 't') {
					// val:'t' or 'r'
					axisDoc.getCatSerRange().setMaxCross(true);
				}
			}

			// The position is stored in slot 1 only when the group already has both a category and
			// a value axis, and in slot 0 otherwise.
			boolean isPrimary = (chartDoc.getChartGroupAt(
					axisInformation.currentChartGroupIndex).getCategoryAxis() != null) &&
					(chartDoc.getChartGroupAt(
							axisInformation.currentChartGroupIndex).getValueAxis() != null);
			int ix = isPrimary ? 1 : 0; //is axis is the primary ?
			axisInformation.axPosition[axisInformation.currentChartGroupIndex][ix] = axPos.charAt(0);
		}
	}

	private class TagAxIdAction
			extends TagAction {

		@Override
		public void start(String namespace, Attributes attrs)
				throws SAXException {
			// Integer.parseInt throws NumberFormatException for both a missing and a non-numeric
			// val, so such an element is logged and ignored.
			int axId = 0;
			try {
				axId = Integer.parseInt(attrs.getValue("val"));
			} catch (NumberFormatException e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				return;
			}
			if (getParent().equals("catAx") || getParent().equals("dateAx") ||
					getParent().equals("valAx") || getParent().equals("serAx")) {
				// Inside an axis element the id must already be registered by a chart-type
				// element, because both lookups are unboxed directly.
				axisInformation.currentAxisId = axId;
				axisInformation.currentChartGroupIndex = axisInformation.axIdChartGroupTable.get(axId).shortValue();
				axisInformation.currentChartFormatIndex = axisInformation.axIdChartFormatTable.get(axId).shortValue();
			} else {
				// Outside axis elements, such as under areaChart, an id only registers or merges
				// chart groups and never creates an axis.
				Integer cgIndex = axisInformation.axIdChartGroupTable.get(axId);
				if (cgIndex == null) {
					// not registered yet
					axisInformation.registerAxId(axId);
				} else if (cgIndex.intValue() != axisInformation.currentChartGroupIndex) {
					// The axis id belongs to another chart group: move the second
					// group's first chart format into the first group and drop the second group.
					ChartFormatDoc format = chartDoc.getChartGroupAt(1).getChartFormatItemAt(0);
					chartDoc.getChartGroupAt(0).addChartFormat(format);

					chartDoc.getChartGroupList().remove(1);
					axisInformation.currentChartGroupIndex = 0;
					// The moved format was appended last in group 0, so it becomes the current
					// format.
					axisInformation.currentChartFormatIndex =  (short) (chartDoc.getChartGroupAt(0).getChartFormatList().size() - 1);
				}
				return;
			}
			// A negative group index means the id could not be tied to a chart group, so no axis
			// is built.
			if (axisInformation.currentChartGroupIndex >= 0) {
				AxisDoc axisDoc;
				if (getParent().equals("catAx") || getParent().equals("dateAx")) {
					boolean isDate = getParent().equals("dateAx");
					AxcExtRec axcExtRec = isDate ? new AxcExtRec(true) : new AxcExtRec(false);
					axisDoc = new AxisDoc(chartDoc, (short) 0, new CatSerRangeRec(), axcExtRec);
					axisDoc.setNumberFormat(null);
					axisDoc.getCatSerRange().setCrossBetween(false);
					axisDoc.getCatSerRange().setCrossPoint((short) 1);
					axisDoc.setTickOption(new TickRec((byte) 2, (byte) 0, (byte) 3));

					if (axisInformation.currentChartType == 10) {
						axisDoc.getCatSerRange().setCrossBetween(false);
						axisDoc.getCatSerRange().setCrossPoint((short) 1);
					}

					// In 3D the new axis replaces the existing one. The fresh area format is set
					// before the transfer, so the old axis's 3D formats win wherever it has them.
					if (axisInformation.is3d) {
						AxisDoc oldAxis = chartDoc
								.getChartGroupAt(axisInformation.currentChartGroupIndex)
								.getCategoryAxis();

						chartDoc.getChartGroupAt(
								axisInformation.currentChartGroupIndex)
								.setCategoryAxis(axisDoc);
						axisDoc.set3DAreaFormat(new AreaFormatRec());
						axisDoc.get3DAreaFormat().setAutomaticFormat(false);
						axisDoc.get3DAreaFormat().setPattern((short) 0);
						transfer3DFormat(axisDoc, oldAxis);
					} else {
						chartDoc.getChartGroupAt(
								axisInformation.currentChartGroupIndex)
								.setCategoryAxis(axisDoc);
					}
				} else if (getParent().equals("valAx")) {
					FillEffectFormat dataFormat = new FillEffectFormat();
					dataFormat.setShape(new DefaultShape());
					dataFormat.getShape().setContainer(sheet);

					axisDoc = new AxisDoc(chartDoc, (short) 1,
							new ValueRangeRec(),
							null, new TickRec(),
							null, new AxisLineDoc((short) 0), null,
							null, null,
							new AreaFormatRec(), dataFormat, null);

					axisDoc.getTickOption().setMajorTickType((byte) 2);
					axisDoc.get3DAreaFormat().setAutomaticFormat(false);
					axisDoc.get3DAreaFormat().setPattern((short) 0);

					// The first value axis in a group is simply installed. A later one replaces
					// it, as handled below.
					if (chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxis() == null) {
						chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setValueAxis(
								axisDoc);
					} else {
						if (axisInformation.is3d) {
							AxisDoc oldAxis = chartDoc.getChartGroupAt(
									axisInformation.currentChartGroupIndex)
									.getValueAxis();

							chartDoc.getChartGroupAt(
									axisInformation.currentChartGroupIndex)
									.setValueAxis(axisDoc);
							transfer3DFormat(axisDoc, oldAxis);
						} else {
							// a second value axis: the earlier one becomes the category axis
							AxisDoc oldAxis = chartDoc.getChartGroupAt(
									axisInformation.currentChartGroupIndex)
									.getValueAxis();
							chartDoc.getChartGroupAt(
									axisInformation.currentChartGroupIndex)
									.setValueAxis(axisDoc);
							oldAxis.setAxisType((short) 0);
							chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
									.setCategoryAxis(oldAxis);
							// The two axes now share one group, so the count of axes in use drops
							// by one.
							chartDoc.getAxesUsed().setAxesNumber((short)(chartDoc.getAxesUsed().getAxesNumber() - 1));
							// The title moves with the axis that became the category axis.
							if (chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxisTitle() != null) {
								chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setCategoryAxisTitle(
										chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxisTitle());
								chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setValueAxisTitle(null);
							}
						}
					}
				} else if (getParent().equals("serAx")) {
					axisDoc = new AxisDoc(chartDoc, (short) 2, new CatSerRangeRec(), null);
					// Type 6 is the code the area handlers below register. The series axis option
					// is dropped for type 10 and for 3D area charts.
					if (axisInformation.currentChartType == 10 || (axisInformation.currentChartType == 6 && axisInformation.is3d)) {
						axisDoc.setAxisOption(null);
					}
					axisDoc.setTickOption(new TickRec((byte) 2, (byte) 0, (byte) 3));
					chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setSeriesAxis(
							axisDoc);
				} else {
					return;
				}
				// These tick settings apply to every axis created above. In 3D the axis also gets
				// a 3D line and an area format if it has none yet.
				if (axisInformation.is3d) {
					axisDoc.getTickOption().setBackgroundMode((byte) 1);
					axisDoc.getTickOption().setLabelPosition((byte) 3);
					axisDoc.getTickOption().setMajorTickType((byte) 2);
					axisDoc.getTickOption().setMinorTickType((byte) 0);
					if (axisDoc.get3DLine() == null) {
						axisDoc.set3DLine(new AxisLineDoc((short) 3));
					}
					if (axisDoc.get3DAreaFormat() == null) {
						axisDoc.set3DAreaFormat(new AreaFormatRec());
					}
				} else {
					axisDoc.getTickOption().setMajorTickType((byte) 2);
				}
				applyDefaultStyleToAxisLine(axisDoc);
			} else {
				TFLog.trace(TFLog.Category.CALC, "axId : id mismatch.");
				return;
			}
		}

		/**
		 * Area, line and picture formats are copied only when present, but the fill format is
		 * always copied, even when it is null.
		 */
		private void transfer3DFormat(AxisDoc dest,	AxisDoc src) {
			if (src.get3DAreaFormat() != null) {
				dest.set3DAreaFormat(src.get3DAreaFormat());
			}

			if (src.get3DLine() != null) {
				dest.set3DLine(src.get3DLine());
			}

			dest.set3DFillFormat(src.get3DFillFormat());

			if (src.getPicFormat() != null) {
				dest.setPicFormat(src.getPicFormat());
			}
		}

	}

	private class TagAutoTitleDeletedAction
			extends TagAction {

		@Override
		public void start(String namespace, Attributes attrs)
				throws SAXException {

			// Only a true value resets an existing title's frame, position and link and marks its
			// auto text as deleted. If there is no title, nothing happens.
			if (convertXMLSchemaBooleanToBoolean(attrs.getValue("val"))) {
				TextDoc chartTitle = chartDoc.getChartTitle();
				if (chartTitle != null) {
					chartTitle.setTextFrame(new FrameDoc(chartDoc));
					chartTitle.setPosition(new PosRec(
							(short) 2,
							(short) 2));
					chartTitle.setAttachedInfo(new ObjectLinkRec(
							(short) 1, (short) 0, (short) 0));
					chartTitle.getTextOption().setAutoTextDeleted(true);
				}
			}
		}
	}

	private class TagAutoAction
			extends TagAction {

		@Override
		public void start(String namespace, Attributes attrs)
				throws SAXException {
			boolean val = convertXMLSchemaBooleanToBoolean(attrs.getValue("val"));
			// A date axis sets both autoDate and autoBase. A category axis sets only autoBase.
			// Both require the category axis to exist already.
			if (getParent().equals("dateAx")) {
				chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
						.getCategoryAxis().getAxisOption().setAutoDate(val);
			}
			chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
					.getCategoryAxis().getAxisOption().setAutoBase(val);
		}
	}

	private class TagAreaChartAction
			extends TagAction {

		@Override
		public void start(String namespace, Attributes attrs)
				throws SAXException {
			// Area charts register under type code 6, the same code that is set on the format
			// below.
			axisInformation.setChartGroupFormatIndex((byte) 6, null);
			ChartFormatDoc chartFormatDoc = new ChartFormatDoc(chartDoc);
			// The draw order comes from a running counter. end() advances it, so each chart-type
			// element gets the next order.
			chartFormatDoc.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);
			AreaRec areaRec = new AreaRec();
			chartFormatDoc.setChartTypeRec(areaRec);
			chartFormatDoc.setChartGroupDataFormat(new DataFormatDoc(chartDoc));
			chartFormatDoc.getChartGroupDataFormat()
					.setDataSeriesOption(new SerFmtRec());
			chartFormatDoc.setType((byte) 6);
			chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
					.addChartFormat(chartFormatDoc);
		}

		@Override
		public void end(String namespace)
				throws SAXException {
			// The counter is advanced after the element closes, so nested content still sees this
			// chart's order.
			axisInformation.chartOrder++;
			applyDefaultStyleToDataPoints_Fills2D();
		}
	}

	private class TagArea3DChartAction
			extends TagAction {
		@Override
		public void start(String namespace, Attributes attrs)
				throws SAXException {
			axisInformation.setChartGroupFormatIndex((byte) 6, null);
			ChartFormatDoc chartFormatDoc = new ChartFormatDoc(chartDoc);
			chartFormatDoc.getChartFormatOption().setDrawOrder(axisInformation.chartOrder);
			AreaRec areaRec = new AreaRec();
			chartFormatDoc.setChartTypeRec(areaRec);
			// This matches the 2D area handler except for the 3D flag and option record.
			chartFormatDoc.set3DChart(true);
			chartFormatDoc.set3DOption(create3DRec((byte) 6));
			chartFormatDoc.setChartGroupDataFormat(new DataFormatDoc(chartDoc));
			chartFormatDoc.getChartGroupDataFormat()
					.setDataSeriesOption(new SerFmtRec());
			chartFormatDoc.setType((byte) 6);
			chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex)
					.addChartFormat(chartFormatDoc);
		}

		@Override
		public void end(String namespace)
				throws SAXException {
			axisInformation.chartOrder++;
			applyDefaultStyleToDataPoints_Fills3D();
		}
	}
}
