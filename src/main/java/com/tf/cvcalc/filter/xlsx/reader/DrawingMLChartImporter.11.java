package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FrameRec;
import com.tf.cvchart.doc.rec.PICFRec;
import com.tf.cvchart.doc.rec.SerFmtRec;

public class DrawingMLChartImporter extends XMLPartImporter {

	protected ChartDoc chartDoc;

	protected AxisInformation axisInformation;

	private class TagSpPrAction extends XMLPartImporter.TagAction {

		/**
		 * Finds the fill target named by the parent element, attaches the picture format, and
		 * makes sure a fill and an area format exist there. It returns the fill for the caller to
		 * populate, or null when the parent is not handled.
		 */
		private FillEffectFormat getFillEffectFormat( PICFRec pictureFormat ){
			
			FillEffectFormat fillEffectFormat = null;
			// 0. series
			if ( getParent().equals("ser") ) {
				// The spPr of a ser applies to the series most recently appended, so at least one
				// series must already exist; with none the index is -1.
				int seriesIndex = chartDoc.getDataSeriesCount() - 1;
				SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(seriesIndex);
				// set picture format
				if(seriesDoc.getSeriesFormat() == null) {
					seriesDoc.setSeriesFormat(new DataFormatDoc(chartDoc));
				}
				seriesDoc.getSeriesFormat().setPictureFormat(pictureFormat);
				// set custom data fill format
				fillEffectFormat = seriesDoc.getSeriesFormat().getDataFillFormat();
				if ( fillEffectFormat == null ) {
					fillEffectFormat = new FillEffectFormat();
					seriesDoc.getSeriesFormat().setDataFillFormat(fillEffectFormat);
				}
				// set data area format
				if(seriesDoc.getSeriesFormat().getDataAreaFormat() == null) {
					// An existing area format is kept and only has its default parameters
					// reapplied, so values read earlier are not replaced by a new record.
					seriesDoc.getSeriesFormat().setDataAreaFormat(makeDefaultAreaFormatRec());
				} else {
					setAreaFormatDefaultParameter(seriesDoc.getSeriesFormat().getDataAreaFormat());
				}
			}
			// 1. data point
			else if ( getParent().equals("dPt") || getParent().equals("bandFmt") ) {
				int seriesIndex;
				if ( getParent().equals("bandFmt") ) {
					// Band formats are always stored on the first series, whatever series is being
					// read.
					seriesIndex = 0;
				} else {
					seriesIndex = chartDoc.getDataSeriesCount() - 1;	
				}
				
				SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(seriesIndex);
				// currentDataIdx must already hold the idx of the dPt being read; a missing
				// element format is created rather than skipped.
				DataFormatDoc dataFormatDoc = seriesDoc.getElementFormatItemAt(axisInformation.currentDataIdx);
				if ( dataFormatDoc == null ) {
					dataFormatDoc = makeDataPointFormat(seriesDoc);
				}
				// set picture format
				dataFormatDoc.setPictureFormat(pictureFormat);
				// set custom data fill format
				fillEffectFormat = dataFormatDoc.getDataFillFormat();
				if ( fillEffectFormat == null ) {
					fillEffectFormat = new FillEffectFormat();
					dataFormatDoc.setDataFillFormat(fillEffectFormat);
				}
				// set data area format
				if(dataFormatDoc.getDataAreaFormat() == null) {
					dataFormatDoc.setDataAreaFormat(makeDefaultAreaFormatRec());
				} else {
					setAreaFormatDefaultParameter(dataFormatDoc.getDataAreaFormat());
				}
			}
			// 2. chartSpace
			else if ( getParent().equals("chartSpace") ) {
				chartDoc.getChartPreface().getChartFrame().setPictureFormat(pictureFormat);
				fillEffectFormat = chartDoc.getChartPreface().getChartFrame().getFramePattern();
				if ( fillEffectFormat == null ) {
					fillEffectFormat = new FillEffectFormat();
					chartDoc.getChartPreface().getChartFrame().setFramePattern(fillEffectFormat);
				}
				if ( chartDoc.getChartPreface().getChartFrame().getFrameAreaFormat() == null ) {
					chartDoc.getChartPreface().getChartFrame().setFrameAreaFormat( makeDefaultAreaFormatRec() );
				} else {
					setAreaFormatDefaultParameter(chartDoc.getChartPreface().getChartFrame().getFrameAreaFormat());	
				}
			}
			// 3. plotArea
			else if ( getParent().equals("plotArea") ) {
				// The plot area always comes from chart group 0, while axis titles follow
				// currentChartGroupIndex.
				chartDoc.getChartGroupAt(0).getPlotAreaFrame().setPictureFormat(pictureFormat);
				fillEffectFormat = chartDoc.getChartGroupAt(0).getPlotAreaFrame().getFramePattern();
				if ( fillEffectFormat == null ) {
					fillEffectFormat = new FillEffectFormat();
					chartDoc.getChartGroupAt(0).getPlotAreaFrame().setFramePattern(fillEffectFormat);
				}
				if ( chartDoc.getChartGroupAt(0).getPlotAreaFrame().getFrameAreaFormat() == null ) {
					chartDoc.getChartGroupAt(0).getPlotAreaFrame().setFrameAreaFormat( makeDefaultAreaFormatRec() );
				} else {
					setAreaFormatDefaultParameter(chartDoc.getChartGroupAt(0).getPlotAreaFrame().getFrameAreaFormat());	
				}
			}
			// 4. legend
			else if ( getParent().equals("legend") ) {
				LegendDoc legendDoc = chartDoc.getLegendDoc();
				fillEffectFormat = legendDoc.getFrame().getFramePattern();
				if ( fillEffectFormat == null ) {
					fillEffectFormat = new FillEffectFormat();
					legendDoc.getFrame().setFramePattern(fillEffectFormat);
				}
				legendDoc.getFrame().setPictureFormat(pictureFormat);
				if ( legendDoc.getFrame().getFrameAreaFormat() == null ) {
					legendDoc.getFrame().setFrameAreaFormat(makeDefaultAreaFormatRec());
				} else {
					setAreaFormatDefaultParameter(legendDoc.getFrame().getFrameAreaFormat());	
				}
				
			}
			// 5. floor
			else if ( getParent().equals("floor") ) {
				// The floor's fill, picture and area formats are kept on the value axis of chart
				// group 0.
				fillEffectFormat = chartDoc.getChartGroupAt(0).getValueAxis().get3DFillFormat();
				if ( fillEffectFormat == null ) {
					fillEffectFormat = new FillEffectFormat();
					chartDoc.getChartGroupAt(0).getValueAxis().set3DFillFormat(fillEffectFormat);
				}
				chartDoc.getChartGroupAt(0).getValueAxis().setPicFormat(pictureFormat);
				if ( chartDoc.getChartGroupAt(0).getValueAxis().get3DAreaFormat() == null ) {
					chartDoc.getChartGroupAt(0).getValueAxis().set3DAreaFormat(makeDefaultAreaFormatRec());
				} else {
					setAreaFormatDefaultParameter(chartDoc.getChartGroupAt(0).getValueAxis().get3DAreaFormat());	
				}
			}
			// 6. backWall, sideWall
			else if ( getParent().equals("backWall") || getParent().equals("sideWall") ) {
				// Back wall and side wall share one set of formats on the category axis, so
				// whichever is read last leaves its settings there.
				fillEffectFormat = chartDoc.getChartGroupAt(0).getCategoryAxis().get3DFillFormat();
				if ( fillEffectFormat == null ) {
					fillEffectFormat = new FillEffectFormat();
					chartDoc.getChartGroupAt(0).getCategoryAxis().set3DFillFormat(fillEffectFormat);
				}
				chartDoc.getChartGroupAt(0).getCategoryAxis().setPicFormat(pictureFormat);
				if ( chartDoc.getChartGroupAt(0).getCategoryAxis().get3DAreaFormat() == null ) {
					chartDoc.getChartGroupAt(0).getCategoryAxis().set3DAreaFormat(makeDefaultAreaFormatRec());
				} else {
					setAreaFormatDefaultParameter(chartDoc.getChartGroupAt(0).getCategoryAxis().get3DAreaFormat());	
				}
			}
			// 7. title
			else if ( getParent().equals("title") ) {

				FrameDoc frameDoc = null;
				
				if ( getAncestor().equals("chart") ) {
					frameDoc = chartDoc.getChartTitle().getTextFrame();
				} else if ( getAncestor().equals("catAx") || getAncestor().equals("dateAx") ) {
					frameDoc = chartDoc.getChartGroupAt(
							axisInformation.currentChartGroupIndex).getCategoryAxisTitle().getTextFrame();
				} else if ( getAncestor().equals("valAx") ) {
					frameDoc = chartDoc.getChartGroupAt(
							axisInformation.currentChartGroupIndex).getValueAxisTitle().getTextFrame();
				} else if ( getAncestor().equals("serAx") ) {
					frameDoc = chartDoc.getChartGroupAt(
							axisInformation.currentChartGroupIndex).getSeriesAxisTitle().getTextFrame();
				} else {
					// A title under any other ancestor gets no fill, and the caller receives null.
					return null;
				}
				
				fillEffectFormat = frameDoc.getFramePattern();
				if ( fillEffectFormat == null ) {
					fillEffectFormat = new FillEffectFormat();
					frameDoc.setFramePattern(fillEffectFormat);
				}
				frameDoc.setPictureFormat(pictureFormat);
				if ( frameDoc.getFrameAreaFormat() == null ) {
					frameDoc.setFrameAreaFormat(makeDefaultAreaFormatRec());
				} else {
					setAreaFormatDefaultParameter(frameDoc.getFrameAreaFormat());	
				}
			}
			// 8. dLbls, dLbl
			else if ( getParent().equals("dLbls") || getParent().equals("dLbl") ) {
				
				// -1 addresses the labels of the whole series
				short dataIndex = -1;
				if ( !getParent().equals("dLbls") ) {
					dataIndex = axisInformation.currentDataIdx;
				}
				
				TextDoc textDoc = chartDoc.getDataLabelTextAt( 
					chartDoc.getDataSeriesCount() - 1, dataIndex);
				
				if ( textDoc == null ) {
					// The label text is created on demand for the last series; the short cast
					// wraps once the series count exceeds 32768.
					textDoc = makeDataLabelTextDoc( (short)4, 
						(short)(chartDoc.getDataSeriesCount() - 1), dataIndex);
				}
				fillEffectFormat = textDoc.getTextFrame().getFramePattern();
				if ( fillEffectFormat == null ) {
					fillEffectFormat = new FillEffectFormat();
					textDoc.getTextFrame().setFramePattern(fillEffectFormat);
				}
				textDoc.getTextFrame().setPictureFormat(pictureFormat);
				if ( textDoc.getTextFrame().getFrameAreaFormat() == null ) {
					textDoc.getTextFrame().setFrameAreaFormat(makeDefaultAreaFormatRec());
				} else {
					setAreaFormatDefaultParameter(textDoc.getTextFrame().getFrameAreaFormat());	
				}
			}
			// 9. upBars, downBars
			else if ( getParent().equals("upBars") || getParent().equals("downBars") ) {
				// Drop bars get only a fill; the picture format and area format are not applied to
				// them.
				DropBarDoc dropBarDoc;
				if (getParent().equals("upBars")) {
					// chartOrder picks the chart format whose drop bars are filled.
					dropBarDoc = chartDoc.getChartFormatDoc(axisInformation.chartOrder).getUpDropBar();
				} else {
					dropBarDoc = chartDoc.getChartFormatDoc(axisInformation.chartOrder).getDownDropBar();
				}
				fillEffectFormat = dropBarDoc.getDropBarFillEffectFormat(); 
				if (fillEffectFormat == null) {
					fillEffectFormat = new FillEffectFormat();
					dropBarDoc.setDropBarFillEffectFormat(fillEffectFormat);
				}
			}
			return fillEffectFormat;
		}
		
		private AreaFormatRec makeDefaultAreaFormatRec() {
			// A new record is built on every call, so no two targets share one instance.
			return new AreaFormatRec (-1, -1, (short)1, (short)39, (short)39, false, false);	
		}

		/**
		 * Turns on the shadow for the element named by the parent. Parents not listed here are
		 * ignored.
		 */
		private void processShadowFormatInformation() {
			// 0. series
			if ( getParent().equals("ser") ) {
				int seriesIndex = chartDoc.getDataSeriesCount() - 1;
				SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(seriesIndex);

				// The series format and its option record are created when absent, because the
				// shadow flag lives on the option record.
				if (seriesDoc.getSeriesFormat() == null) {
					seriesDoc.setSeriesFormat(new DataFormatDoc(chartDoc));
				}

				if (seriesDoc.getSeriesFormat().getDataSeriesOption() == null) { 
					seriesDoc.getSeriesFormat().setDataSeriesOption(new SerFmtRec());
				}
				seriesDoc.getSeriesFormat().getDataSeriesOption().setShadowExist(true);
			}
			// 1. data point
			else if ( getParent().equals("dPt") ) {
				SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1);
				// A data point without its own format gets one before the flag is set, so the
				// shadow stays on that point only.
				DataFormatDoc dataFormatDoc = seriesDoc.getElementFormatItemAt(axisInformation.currentDataIdx);
				if ( dataFormatDoc == null ) {
					dataFormatDoc = makeDataPointFormat(seriesDoc);
				}
				if (dataFormatDoc.getDataSeriesOption() == null) { 
					dataFormatDoc.setDataSeriesOption(new SerFmtRec());
				}
				dataFormatDoc.getDataSeriesOption().setShadowExist(true);
			}
			// 2. chartSpace
			else if ( getParent().equals("chartSpace") ) {
				// Frames record the shadow through the border type, which replaces whatever border
				// type was set before.
				chartDoc.getChartPreface().getChartFrame().getFrameOption().setFrameBorderType(FrameRec.FRAME_HAS_SHADOW);
			}
			// 3. plotArea
			else if ( getParent().equals("plotArea") ) {
				chartDoc.getChartGroupAt(0).getPlotAreaFrame().getFrameOption().setFrameBorderType(FrameRec.FRAME_HAS_SHADOW);
			}
			// 4. legend
			else if ( getParent().equals("legend") ) {
				chartDoc.getLegendDoc().getFrame().getFrameOption().setFrameBorderType(FrameRec.FRAME_HAS_SHADOW);
			}
			// 5. title
			else if ( getParent().equals("title") ) {
				FrameDoc frameDoc = null;
				if ( getAncestor().equals("chart") ) {
					frameDoc = chartDoc.getChartTitle().getTextFrame();
				} else if ( getAncestor().equals("catAx") || getAncestor().equals("dateAx") ) {
					frameDoc = chartDoc.getChartGroupAt(
							axisInformation.currentChartGroupIndex).getCategoryAxisTitle().getTextFrame();
				} else if ( getAncestor().equals("valAx") ) {
					frameDoc = chartDoc.getChartGroupAt(
							axisInformation.currentChartGroupIndex).getValueAxisTitle().getTextFrame();
				} else if ( getAncestor().equals("serAx") ) {
					frameDoc = chartDoc.getChartGroupAt(
							axisInformation.currentChartGroupIndex).getSeriesAxisTitle().getTextFrame();
				} else {
					// A title under any other ancestor gets no shadow.
					return;
				}
				frameDoc.getFrameOption().setFrameBorderType(FrameRec.FRAME_HAS_SHADOW);
			}
			// 6. dLbls, dLbl
			else if ( getParent().equals("dLbls") || getParent().equals("dLbl") ) {
				// -1 addresses the labels of the whole series
				short dataIndex = -1;
				if ( !getParent().equals("dLbls") ) {
					dataIndex = axisInformation.currentDataIdx;
				}
				TextDoc textDoc = chartDoc.getDataLabelTextAt( 
						chartDoc.getDataSeriesCount() - 1, dataIndex);
				if ( textDoc == null ) {
					textDoc = makeDataLabelTextDoc( (short)4, 
							(short)(chartDoc.getDataSeriesCount() - 1), dataIndex);
				}
				textDoc.getTextFrame().getFrameOption().setFrameBorderType(FrameRec.FRAME_HAS_SHADOW);
			}
		}
	}
}
