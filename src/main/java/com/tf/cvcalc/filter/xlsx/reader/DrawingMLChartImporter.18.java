package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter;
import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.SerAuxErrBarRec;
import com.tf.cvchart.doc.rec.SerParentRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.FormatException;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Tag actions for a DrawingML chart part. They write into chartDoc and usually act on the last
 * data series or the last chart format of the current chart group, so those must already exist
 * when a child tag starts.
 */
public class DrawingMLChartImporter extends XMLPartImporter {
    protected CVSheet sheet;
    protected AxisInformation axisInformation;
    protected ChartDoc chartDoc;

    private class TagGapWidthAction extends TagAction {
        public void start(String uri, Attributes attrs) throws SAXException {
            // 150 is used when val is absent or is not a short, since parseShort throws
            // NumberFormatException for null too.
            short gapwidth = 150;
            try {
                gapwidth = Short.parseShort(attrs.getValue("val"));
            } catch (NumberFormatException e) {
            }
            ChartGroupDoc chartGroup = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
            ChartFormatDoc chartType = chartGroup.getChartFormatItemAt(
                    chartGroup.getChartFormatList().size() - 1);

            // Only the up/down bar gap goes to axisInformation. The casts require that the last
            // chart format's type record matches the parent tag. Other parents are ignored.
            if (getParent().equals("upDownBars")) {
                axisInformation.upDownBarGap = gapwidth;
            } else if (getParent().equals("ofPieChart")) {
                ((BopPopRec) chartType.getChartTypeRec()).setGap(gapwidth);
            } else if (getParent().equals("barChart") || getParent().equals("bar3DChart")) {
                ((BarRec) chartType.getChartTypeRec()).setGap(gapwidth);
            }
        }
    }

    private class TagGapDepthAction extends TagAction {
        public void start(String uri, Attributes attrs) throws SAXException {
            // Unlike gapWidth there is no default here: a missing or bad val is logged and the tag
            // has no effect.
            short gapDepth;
            try {
                gapDepth = Short.parseShort(attrs.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
            if (getParent().equals("view3D")) {
                // isGap3d records that a depth gap was given, so gap3d = 0 can be told apart from
                // never set.
                axisInformation.gap3d = gapDepth;
                axisInformation.isGap3d = true;
            } else {
                ChartGroupDoc chartGroup = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
                chartGroup.getChartFormatItemAt(chartGroup.getChartFormatList().size() - 1).get3DOption().
                        setGap(gapDepth);
            }
        }
    }

    private class TagForwardAction extends TagAction {
        public void start(String uri, Attributes attrs) throws SAXException {
            double forward = 0;
            try {
                forward = Double.parseDouble(attrs.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
            // Applies to the most recently added trendline, so at least one trendline must exist.
            chartDoc.getTrendLineDoc(chartDoc.getTrendLineList().size() - 1).getTrendlineFormat().setForecastNumber(forward);
        }
    }

    private class TagFormatCodeAction extends TagAction {
        /**
         * The action instance is reused for every formatCode tag, and text may arrive in several
         * chunks. The buffer is cleared in start and appended to in characters.
         */
        StringBuilder formatString = new StringBuilder();
        public void start(String uri, Attributes attrs) throws SAXException {
            if (formatString.length() > 0) {
                formatString.delete(0, formatString.length());
            }
        }

        public void characters(String ch) throws SAXException {
            formatString.append(ch);
        }

        public void end(String uri) throws SAXException {
            String codeString = formatString.toString();
            boolean isDateFormat = false;
            AIRec airec;
            // This is a plain substring test: "yyyy-mm-dd" and "h:mm" both count as date formats
            // and reset the series type to 0.
            if (codeString.indexOf("mm") >= 0) {
                isDateFormat = true;
            }
            // 현재 retrieve중인 폴더가 cat이나 xVal의 자식노드인지 아니면 val나 yVal 의 자식노드인지에 따라서 적용될 포멧이 결정된다.
            if (trace.size() > 4 && (trace.get(trace.size() - 4).equals("cat") || trace.get(trace.size() - 4).equals("xVal"))) {
                airec = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesCategoryAIRec();
                if (isDateFormat) {
                    chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesRec().setCategoryType((short) 0);
                }
            } else if (trace.size() > 4 && (trace.get(trace.size() - 4).equals("val") || trace.get(trace.size() - 4).equals("yVal"))) {
                airec = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesValueAIRec();
                if (isDateFormat) {
                    chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesRec().setValueType((short) 0);
                }
            } else if (trace.size() > 3 && getParent().equals("numLit") && (getAncestor().equals("val") || getAncestor().equals("yVal"))) {
                airec = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesValueAIRec();
                if (isDateFormat) {
                   chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesRec().setValueType((short) 0);
                }
            } else {
                return;
            }

            // If parsing fails, the error is logged and the index is still looked up for the
            // Format as it stands.
            Format format = new Format();
            try {
                format.setFormat(codeString, sheet.getBook().getFormatHandler().parseRawFormatHandleException(codeString));
            } catch (FormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
            short index = sheet.getBook().getFormatStrMgr().findIndex(format);
            airec.setFormatIndex(index);
            // The index is kept on axisInformation as well as on the AI record.
            axisInformation.formatIndex = index;
        }
    }

    private class TagFmtIdAction extends TagAction {
        public void start(String uri, Attributes attrs) throws SAXException {
            if (axisInformation.isPivot) {
            }
        }
    }

    private class TagFirstSliceAngAction extends TagAction {
        public void start(String uri, Attributes attrs) throws SAXException {
            short firstSliceAngle = 0;
            try {
                firstSliceAngle = Short.parseShort(attrs.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
            ChartGroupDoc chartGroup = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex);
            ChartFormatDoc chartFormat = chartGroup.getChartFormatItemAt(chartGroup.getChartFormatList().size() - 1);
            PieRec pieRec = (PieRec) chartFormat.getChartTypeRec();
            pieRec.setStartAngle(firstSliceAngle);
        }
    }

    private class TagFAction extends TagAction {
        private String strFormula;
        public void start(String uri, Attributes attrs) throws SAXException {
            // Reset per f element. The text is built up in characters across chunks.
            strFormula = "";
        }

        public void end(String uri) throws SAXException {
            AIRec formulaAir = new AIRec(AIRec.AI_LINKID_SERIESVALUES);
            byte[] cread = null;
            try {
                // "=" is prepended before reference lists are generated against this sheet's
                // index. On any exception the whole reference is dropped and no AI record is
                // attached to the series.
                cread = getFormulaGenerator().generateReferenceLists("=" + strFormula, sheet.getSheetIndex(), true);
            } catch (Exception e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
            // In this mode only the reference type is set, and the generated bytes are not stored
            // on the record.
            if (isAnotherModuleSupported() && haveNoXLSX()) {
                formulaAir.setReferenceType(AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR);
            } else {
                formulaAir.setFormula(cread);
                formulaAir.setReferenceType(AIRec.AI_REFTYPE_LINKWORKSHEET);
            }
            // Routing: strRef under tx goes to the series title or the chart title; strRef under
            // cat or xVal goes to a category with type 3. Error bar plus/minus ranges are skipped,
            // numeric cat/xVal goes to a category with no type change, and bubbleSize is handled
            // on its own. Everything else becomes the series values.
            if (getParent().equals("strRef")) {
                if (getAncestor().equals("tx")) {
                    if (trace.size() > 4 && trace.get(trace.size() - 4).equals("ser")) {
                        formulaAir.setID(AIRec.AI_LINKID_SERIESTITLE);
                        chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).setSeriesTitleAIRec(formulaAir);
                    } else if (trace.size() > 5 && (trace.get(trace.size() - 5).equals("chart") && trace.get(trace.size() - 4).equals("title"))) {
                        // For the chart title only the formula bytes are used; formulaAir is
                        // discarded.
                        chartDoc.getChartTitle().getTextFormula().setFormula(cread);
                    }
                } else if (getAncestor().equals("cat") || getAncestor().equals("xVal")) {
                    formulaAir.setID(AIRec.AI_LINKID_SERIESCATEGORY);
                    chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).setSeriesCategoryAIRec(formulaAir);
                    chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesRec().setCategoryType((short) 3);
                }
            } else if (getAncestor().equals("plus") || getAncestor().equals("minus")) {
                // error bar ranges are not linked to the series
            } else if (getAncestor().equals("xVal") || getAncestor().equals("cat")) {
                formulaAir.setID(AIRec.AI_LINKID_SERIESCATEGORY);
                chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).setSeriesCategoryAIRec(formulaAir);
            } else if (getAncestor().equals("bubbleSize")) {
                formulaAir.setID(AIRec.AI_LINKID_BUBBLE);
                chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).setBubbleSizeAIRec(formulaAir);
            } else {
                formulaAir.setID(AIRec.AI_LINKID_SERIESVALUES);
                chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).setSeriesValueAIRec(formulaAir);
            }
        }

        public void characters(String ch) throws SAXException {
            strFormula += ch;
        }
    }

    private class TagExplosionAction extends TagAction {
        public void start(String uri, Attributes attrs) throws SAXException {
            short relativeSlicePosition = 0;
            try {
                relativeSlicePosition = Short.parseShort(attrs.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
            if (getParent().equals("dPt")) {
                // axisInformation.currentIdx is the point index here. A missing point format is
                // created first, and then its pie format.
                DataFormatDoc dataPointFormat = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getElementFormatItemAt(axisInformation.currentIdx);
                if (dataPointFormat == null) {
                    dataPointFormat = makeDataPointFormat(chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1));
                }
                if (dataPointFormat.getDataPieFormat() == null) {
                    dataPointFormat.setDataPieFormat(new PieFormatRec());
                }
                dataPointFormat.getDataPieFormat().setRelativeSlicePosition(relativeSlicePosition);
            } else {
                if (chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesFormat().getDataPieFormat() == null) {
                    chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesFormat().setDataPieFormat(new PieFormatRec());
                }
                chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getSeriesFormat().getDataPieFormat().setRelativeSlicePosition(relativeSlicePosition);
            }

            // The group-level pie format keeps the largest explosion seen across series and
            // points. For example, slices of 10 and 25 leave 25, whatever their order.
            DataFormatDoc chartGroupDataFormat = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).
                    getChartFormat(chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1).getChartFormatIndex()).getChartGroupDataFormat();

            if (chartGroupDataFormat.getDataPieFormat() == null) {
                chartGroupDataFormat.setDataPieFormat(new PieFormatRec());
            }
            if (chartGroupDataFormat.getDataPieFormat().getRelativeSlicePosition() < relativeSlicePosition) {
                chartGroupDataFormat.getDataPieFormat().setRelativeSlicePosition(relativeSlicePosition);
            }
        }
    }

    private class TagEvenHeaderAction extends TagAction {
        public void start(String uri, Attributes attrs) throws SAXException {
        }

        public void characters(String str) throws SAXException {
            super.characters(str);
        }
    }

    private class TagErrValTypeAction extends TagAction {
        public void start(String uri, Attributes attrs) throws SAXException {
            String errValType = attrs.getValue("val");
            byte valueSource;
            // Codes 1 to 5 follow the order of this chain. An empty, missing or unknown value
            // leaves the error bars untouched.
            if (errValType != null && errValType.length() != 0) {
                if (errValType.equals("percentage")) {
                    valueSource = 1;
                } else if (errValType.equals("fixedVal")) {
                    valueSource = 2;
                } else if (errValType.equals("stdDev")) {
                    valueSource = 3;
                } else if (errValType.equals("cust")) {
                    valueSource = 4;
                } else if (errValType.equals("stdErr")) {
                    valueSource = 5;
                } else {
                    return;
                }

                ArrayList errorBarList = chartDoc.getErrorBarListAt(axisInformation.currentIdx);    // ErrorBar가 여러개 있을 수 있으므로 다 set해줘야 한다.
                for (int i = 0; i < errorBarList.size(); i++) {
                    ((SeriesDoc) errorBarList.get(i)).getErrorBarFormat().setValueSource(valueSource);
                }
            }
        }
    }

    private class TagErrDirAction extends TagAction {
        public void start(String uri, Attributes attrs) throws SAXException {
            String errDiv = attrs.getValue("val");
            if (errDiv != null && errDiv.length() != 0) {
                // Only "x" sets the flag, and nothing here resets it to false.
                if (errDiv.equals("x")) {
                    axisInformation.isErrBarDirectionX = true;
                }
            }
        }
    }

    private class TagErrBarTypeAction extends TagAction {
        public void start(String uri, Attributes attrs) throws SAXException {
            String errBarType = attrs.getValue("val");
            byte errbarType = 0;

            if (errBarType != null && errBarType.length() != 0) {
                // The base type is 1 for x and 3 for y. "plus" uses the base and "minus" uses base
                // + 1, so y with "minus" gives 4.
                if (axisInformation.isErrBarDirectionX) {
                    errbarType = 1;
                } else {
                    errbarType = 3;
                }
                // "both" becomes two error-bar series. The current one takes the plus type, and a
                // new series gets base + 1 with a T shape, value 1.0 and source 3, the same code
                // TagErrValTypeAction gives "stdDev".
                if (errBarType.equals("both")) {
                    ((SeriesDoc) chartDoc.getErrorBarListAt(axisInformation.currentIdx).
                            get(axisInformation.errorbarCount - 1)).getErrorBarFormat().setErrorBarType(errbarType);

                    SeriesDoc errBarAIs = new SeriesDoc(chartDoc);
                    errBarAIs.setErrorBarFormat(new SerAuxErrBarRec());
                    errBarAIs.getErrorBarFormat().setErrorBarType((byte) (errbarType + 1));

                    errBarAIs.getErrorBarFormat().setTShaped(true);
                    errBarAIs.getErrorBarFormat().setCustomNumber((short) 1);
                    errBarAIs.getErrorBarFormat().setValueNumber(1.0);
                    errBarAIs.getErrorBarFormat().setValueSource((byte) 3);
                    SerParentRec serParentRec = new SerParentRec();
                    // The parent index is stored one higher than currentIdx, so series 0 becomes
                    // 1.
                    serParentRec.setSeriesIndex((short) (axisInformation.currentIdx + 1));
                    errBarAIs.setSeriesErrBarTrendIndex(serParentRec);
                    errBarAIs.getSeriesRec().setValueType((short) 1);

                    errBarAIs.setSeriesFormat(new DataFormatDoc(chartDoc));
                    errBarAIs.getSeriesFormat().getDataFormatRec().setPointIndex((short) -1);

                    errBarAIs.getSeriesFormat().setDataLineFormat(new LineFormatRec());
                    applyDefaultStyleToOtherLines(errBarAIs.getSeriesFormat().getDataLineFormat());

                    errBarAIs.getSeriesCategoryAIRec().setReferenceType((byte) 1);
                    chartDoc.addDataSeries(errBarAIs);
                    // Later tags address errorbarCount - 1, so the count must grow with the added
                    // series to point at it.
                    axisInformation.errorbarCount++;
                } else if (errBarType.equals("plus")) {
                    ((SeriesDoc) chartDoc.getErrorBarListAt(axisInformation.currentIdx).get(axisInformation.errorbarCount - 1))
                            .getErrorBarFormat().setErrorBarType(errbarType);
                } else if (errBarType.equals("minus")) {
                    ((SeriesDoc) chartDoc.getErrorBarListAt(axisInformation.currentIdx).get(axisInformation.errorbarCount - 1))
                            .getErrorBarFormat().setErrorBarType((byte) (errbarType + 1));
                }
            }
        }
    }
}
