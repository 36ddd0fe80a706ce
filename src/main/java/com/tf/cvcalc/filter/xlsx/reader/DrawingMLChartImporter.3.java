package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.LegendExceptionDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AttachedLabelRec;
import com.tf.cvchart.doc.rec.DataFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.cvchart.doc.rec.TextRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRec;
import com.tf.cvcalc.base.format.CellFont;
import java.util.ArrayList;

public class DrawingMLChartImporter extends XMLPartImporter {

    protected CVSheet sheet;

    protected AxisInformation axisInformation;

    protected ChartDoc chartDoc;

    protected boolean hasLineFormatInformation;
    protected boolean hasBlipFillFormatInformation;
    protected boolean hasNoFillInformation;
    protected boolean hasShadowFormatInformation;

    private int styleValue;

    @Override
    public String getURI() {
        return "http://schemas.openxmlformats.org/drawingml/2006/chart";
    }

    public boolean isPivot() {
        return axisInformation.isPivot;
    }

    /**
     * Builds the 3D record in two stages: first defaults picked by the right-angle-axes flag and
     * chart type, then overrides for each value the file actually supplied. The overrides must
     * stay after the defaults.
     */
    private _3DRec create3DRec(final byte nChartType) {
        final _3DRec defaultRec = new _3DRec();
        if (this.axisInformation.isRAngAx && this.axisInformation.rAngAx) {
            defaultRec.set2DWalls(true);
            defaultRec.setDeltaX(0);
            defaultRec.setDeltaY(0);
            defaultRec.setDepth((short) 100);
            defaultRec.setDistance((short) 15);
            defaultRec.setElevationAngle((short) 15);
            defaultRec.setGap((short) 150);
            defaultRec.setHeight((short) 66);
            defaultRec.setRotationAngle((short) 20);
            defaultRec.setTheta(0);
            defaultRec.setOptionFlag((short) 20);

        } else {
            // Type 4 gets its own default distance, elevation, height and option flag; every other
            // type shares the second set.
            if (nChartType == 4) {
                defaultRec.setDistance((short) 30);
                defaultRec.setDepth((short) 100);
                defaultRec.setElevationAngle((short) 30);
                defaultRec.setRotationAngle((short) 20);
                defaultRec.setGap((short) 150);
                defaultRec.setHeight((short) 100);
                defaultRec.setOptionFlag((short) 22);
            } else {
                defaultRec.setDistance((short) 15);
                defaultRec.setDepth((short) 100);
                defaultRec.setElevationAngle((short) 15);
                defaultRec.setRotationAngle((short) 20);
                defaultRec.setGap((short) 150);
                defaultRec.setHeight((short) 94);
                defaultRec.setOptionFlag((short) 21);
            }
        }
        if (this.axisInformation.isPerspective) {
            defaultRec.setDistance(this.axisInformation.perspective);
        }

        if (this.axisInformation.isDepthPercent) {
            defaultRec.setDepth(this.axisInformation.depthPercent);
        }
        if (this.axisInformation.isRotX) {
            defaultRec.setElevationAngle(this.axisInformation.rotX);
        }
        if (this.axisInformation.isRotY) {
            defaultRec.setRotationAngle(this.axisInformation.rotY);
        }
        if (this.axisInformation.isGap3d) {
            defaultRec.setGap(this.axisInformation.gap3d);
        }
        if (this.axisInformation.isHPercent) {
            defaultRec.setHeight(this.axisInformation.hPercent);
            // An explicit height with right-angle axes turns automatic 3D scaling off, so the
            // given height is used as is.
            if (defaultRec.isAuto3DScaling()) {
                if (this.axisInformation.isRAngAx && this.axisInformation.rAngAx) {
                    defaultRec.set3DScaling(false);
                }
            }
        }
        return defaultRec;
    }

    private ChartGroupDoc addNewChartGroup() {
        ChartGroupDoc chartGroupInfo = new ChartGroupDoc(this.chartDoc);
        // The axis index is the group count before adding, so the first group gets 0 and the
        // second gets 1.
        chartGroupInfo.getAxisParent().setAxisIndex((short) this.chartDoc.getChartGroupList().size());
        chartGroupInfo.getAxisParent().setX(0);
        chartGroupInfo.getAxisParent().setY(0);
        chartGroupInfo.getAxisParent().setXLength(0);
        chartGroupInfo.getAxisParent().setYLength(0);
        this.chartDoc.addChartGroup(chartGroupInfo);
        return chartGroupInfo;
    }

    private void initPlotAreaFrame(final ChartGroupDoc group) {
        final FrameDoc plotAreaFrame = new FrameDoc(this.chartDoc);
        // The plot area starts with no line, no fill and no effect.
        this.applyDefaultStyleNoLineNoFillNoEffectToFrame(plotAreaFrame);
        // 2D charts get a default plot area fill.
        if (!this.axisInformation.is3d) {
            // The 2D fill is applied only when the other module isn't supported or the style value
            // is above 32. Otherwise the plot area keeps the no-fill default set above.
            if (!this.isAnotherModuleSupported() || this.styleValue > 32) {
                plotAreaFrame.setFramePattern(this.makeFillEffectFormatForFloorNWallsNPlotArea2D(plotAreaFrame.getFrameAreaFormat()));
            }
        }
        group.setPlotAreaFrame(plotAreaFrame);
    }

    /**
     * Post-processing after the whole chart part is read: numbers the extra series, settles axis
     * orientation and crossing, adds trend line equation labels and fills in title defaults. It
     * assumes axisInformation's per-group arrays cover every chart group.
     */
    private void doPostProcessForChartDoc() {
        short currentSeriesNumber = (short) this.chartDoc.getDataSeriesCount();
        // Error bars are numbered straight after the data series, then trend lines after the error
        // bars. With 3 data series, 2 error bars and 1 trend line, the error bars get 3 and 4 and
        // the trend line gets 5. Changing the loop order renumbers them.
        for (int i = 0; i < this.chartDoc.getErrorBarList().size(); i++, currentSeriesNumber++) {
            SeriesDoc errorbar = this.chartDoc.getErrorBarDoc(i);
            errorbar.getSeriesFormat().getDataFormatRec().setSeriesIndex(currentSeriesNumber);
            errorbar.getSeriesFormat().getDataFormatRec().setSeriesNumber(currentSeriesNumber);
        }
        for (int i = 0; i < this.chartDoc.getTrendLineList().size(); i++, currentSeriesNumber++) {
            SeriesDoc trendline = this.chartDoc.getTrendLineDoc(i);
            trendline.getSeriesFormat().getDataFormatRec().setSeriesIndex(currentSeriesNumber);
            trendline.getSeriesFormat().getDataFormatRec().setSeriesNumber(currentSeriesNumber);
        }
        // The swap must run before the reversal loop below, which reads whichever axis ends up in
        // the category and value slots. axPosition needs one entry per chart group.
        for (int i = 0; i < this.chartDoc.getChartGroupList().size(); i++) {
            if (this.chartDoc.getChartGroupAt(i).getCategoryAxis() != null
                    && this.chartDoc.getChartGroupAt(i).getCategoryAxis().getValueRange() != null) {
                // A vertical value-ranged category axis is swapped with the value axis
                final char xPos = this.axisInformation.axPosition[i][0];
                final char yPos = this.axisInformation.axPosition[i][1];
                if ((xPos == 'l' || xPos == 'r') && (yPos == 'b' || yPos == 't')) {
                    AxisDoc tempInfo = this.chartDoc.getChartGroupAt(i).getCategoryAxis();
                    tempInfo.setAxisType((short) 1);
                    this.chartDoc.getChartGroupAt(i).setCategoryAxis(this.chartDoc.getChartGroupAt(i).getValueAxis());
                    this.chartDoc.getChartGroupAt(i).setValueAxis(tempInfo);
                    this.chartDoc.getChartGroupAt(i).getCategoryAxis().setAxisType((short) 0);
                }
            }
        }
        // The crossing flags are toggled, not assigned, so a second run of this method would undo
        // the reversal.
        for (int i = 0; i < this.chartDoc.getChartGroupList().size(); i++) {
            if (this.chartDoc.getChartGroupAt(i).getCategoryAxis() != null
                    && ((this.chartDoc.getChartGroupAt(i).getCategoryAxis().getCatSerRange() != null && this.chartDoc
                            .getChartGroupAt(i).getCategoryAxis().getCatSerRange().isReverseCategory())
                    || (this.chartDoc.getChartGroupAt(i).getCategoryAxis().getValueRange() != null && this.chartDoc
                            .getChartGroupAt(i).getCategoryAxis().getValueRange().isReverseOrder()))) {
                // A reversed category axis flips the crossing side.
                this.axisInformation.isAxisAtMaximum[i][0] = !this.axisInformation.isAxisAtMaximum[i][0];
            }
            if (this.chartDoc.getChartGroupAt(i).getValueAxis() != null
                    && this.chartDoc.getChartGroupAt(i).getValueAxis().getValueRange() != null
                    && this.chartDoc.getChartGroupAt(i).getValueAxis().getValueRange().isReverseOrder()) {
                // A reversed value axis flips the crossing side.
                this.axisInformation.isAxisAtMaximum[i][1] = !this.axisInformation.isAxisAtMaximum[i][1];
            }
        }
        // Crossing settings reach an axis only in groups that have a category axis. A category
        // axis holding a value range is again marked as type 0 here.
        for (int i = 0; i < this.chartDoc.getChartGroupList().size(); i++) {
            if (this.chartDoc.getChartGroupAt(i).getCategoryAxis() != null) {
                if (this.chartDoc.getChartGroupAt(i).getCategoryAxis().getCatSerRange() != null) {
                    this.chartDoc.getChartGroupAt(i).getCategoryAxis().getCatSerRange()
                            .setCrossBetween(this.axisInformation.isAxisCrossBetween[i]);
                    this.chartDoc.getChartGroupAt(i).getCategoryAxis().getCatSerRange()
                            .setMaxCross(this.axisInformation.isAxisAtMaximum[i][0]);
                } else if (this.chartDoc.getChartGroupAt(i).getCategoryAxis().getValueRange() != null) {
                    this.chartDoc.getChartGroupAt(i).getCategoryAxis().getValueRange()
                            .setCrossedAtMaximum(this.axisInformation.isAxisAtMaximum[i][0]);
                    this.chartDoc.getChartGroupAt(i).getCategoryAxis().setAxisType((short) 0);
                }
                if (this.chartDoc.getChartGroupAt(i).is3DChartGroup() && this.chartDoc.getChartGroupAt(i).getSeriesAxis() != null) {
                    this.chartDoc.getChartGroupAt(i).getSeriesAxis().setAxisOption(null);
                }
                if (this.chartDoc.getChartGroupAt(i).getValueAxis() != null
                        && this.chartDoc.getChartGroupAt(i).getValueAxis().getValueRange() != null) {
                    this.chartDoc.getChartGroupAt(i).getValueAxis().getValueRange()
                            .setCrossedAtMaximum(this.axisInformation.isAxisAtMaximum[i][1]);
                }
            }
        }
        for (int i = 0; i < this.chartDoc.getChartGroupList().size(); i++) {

            // These two branches read the category range without a null check, so a group whose
            // format is of type 6, 7 or 10 must have a category axis with a category range.
            if (this.chartDoc.getChartGroupAt(i).getChartFormatList().size() == 1
                    && (this.chartDoc.getChartGroupAt(i).getChartFormatItemAt(0).getType() == 6 || this.chartDoc
                            .getChartGroupAt(i).getChartFormatItemAt(0).getType() == 7)) {
                this.chartDoc.getChartGroupAt(i).getCategoryAxis().getCatSerRange().setCrossBetween(false);
                this.chartDoc.getChartGroupAt(i).getCategoryAxis().getCatSerRange().setCrossPoint((short) 0);
            } else if (this.chartDoc.getChartGroupAt(i).getChartFormatList().size() > 0
                    && this.chartDoc.getChartGroupAt(i).getChartFormatItemAt(0).getType() == 10) {
                this.chartDoc.getChartGroupAt(i).getCategoryAxis().getCatSerRange().setCrossBetween(false);
                this.chartDoc.getChartGroupAt(i).getCategoryAxis().getCatSerRange().setCrossPoint((short) 1);
            } else if (this.chartDoc.getChartGroupAt(i).getCategoryAxis() != null
                    && this.chartDoc.getChartGroupAt(i).getCategoryAxis().getCatSerRange() != null) {
                this.chartDoc.getChartGroupAt(i).getCategoryAxis().getCatSerRange().setCrossBetween(true);
            }
        }
        // With exactly two groups, the second category axis follows the first one's cross-between
        // setting.
        if (this.chartDoc.getChartGroupList().size() == 2 && this.chartDoc.getChartGroupAt(0) != null
                && this.chartDoc.getChartGroupAt(1) != null && this.chartDoc.getChartGroupAt(0).getCategoryAxis() != null
                && this.chartDoc.getChartGroupAt(0).getCategoryAxis().getCatSerRange() != null
                && this.chartDoc.getChartGroupAt(1).getCategoryAxis() != null
                && this.chartDoc.getChartGroupAt(1).getCategoryAxis().getCatSerRange() != null) {
            this.chartDoc.getChartGroupAt(1).getCategoryAxis().getCatSerRange()
                    .setCrossBetween(this.chartDoc.getChartGroupAt(0).getCategoryAxis().getCatSerRange().isCrossBetween());
        }

        // The helper checks that there are at least two groups with category axes, so index 1 is
        // safe to read in the rest of this condition.
        if (this.isBothCategoryAxesAtSameDirection()
                && this.chartDoc.getChartGroupAt(1).getCategoryAxis().getAxisOption() != null
                && this.chartDoc.getChartGroupAt(1).getCategoryAxis().getAxisOption().isDateAxis()
                && (this.chartDoc.getChartGroupAt(0).getCategoryAxis().getAxisOption() == null || !this.chartDoc.getChartGroupAt(0)
                        .getCategoryAxis().getAxisOption().isDateAxis())) {
            // The second category axis stays a date axis only if the first one is.
            this.chartDoc.getChartGroupAt(1).getCategoryAxis().getAxisOption().setDateAxis(false);
        }
        for (int i = 0; i < this.axisInformation.trendlineEquation.size(); i++) {
            // Equation indices count from the end of the data series. With 4 data series, entry 1
            // gives 5.
            int idx = this.axisInformation.trendlineEquation.get(i).intValue() + this.chartDoc.getDataSeriesCount();
            TextDoc dummyLegend = new TextDoc(this.chartDoc, new TextRec((short) 16529, (short) 15504));
            this.applyDefaultStyleFontColorToTextDoc(dummyLegend);
            dummyLegend.setTextFrame(FrameDoc.getDefaultFrameDoc(this.chartDoc));
            dummyLegend.setFontxRec(new FontxRec());
            // The index is cast to byte, so it stays unchanged only within -128..127. For example,
            // 200 becomes -56.
            dummyLegend.setAttachedInfo(new ObjectLinkRec((short) 4, (short) (byte) idx, (short) -1));
            this.chartDoc.addTextDoc(dummyLegend);
        }

        if (this.chartDoc.getChartTitle() != null) {

            // A title without its own font gets the chart's default font at 18 points, bold. It
            // keeps the name, colour, italic, underline, strike and family, and the new font is
            // registered with the book.
            if (this.chartDoc.getChartTitle().getFontxRec() == null) {
                CellFont font = (CellFont) this.sheet.getBook().getCellFontMgr().get(this.chartDoc.getDefaultFontIndex());
                CellFont fontData = new CellFont(font.getName(), 18.0F, font.getFontColor(), true, font.isItalic(), font
                        .getUnderline(), font.isStrike(), (byte) 0, font.getFamily());

                int fontIndex = this.sheet.getBook().getCellFontMgr().add(fontData);
                this.chartDoc.getChartTitle().setFontxRec(new FontxRec((short) fontIndex));
            }
            // An empty title is one with no text record, null text or "". It takes the first data
            // series' legend text, but only if there is a series with non-null legend text.
            if ((this.chartDoc.getChartTitle().getTextRec() == null || this.chartDoc.getChartTitle().getTextRec().getText() == null || this.chartDoc
                    .getChartTitle().getTextRec().getText().equals("")) && this.chartDoc.getDataSeriesCount() > 0
                    && this.chartDoc.getDataSeriesAt(0).getLegendText() != null
                    && this.chartDoc.getDataSeriesAt(0).getLegendText().getText() != null) {
                if (this.chartDoc.getChartTitle().getTextRec() == null) {
                    this.chartDoc.getChartTitle().setText(
                            new SeriesTextRec(this.chartDoc.getDataSeriesAt(0).getLegendText().getText()));
                } else {
                    this.chartDoc.getChartTitle().getTextRec().setText(
                            this.chartDoc.getDataSeriesAt(0).getLegendText().getText());
                }
            }
        }
    }

    /**
     * True when the first formats of groups 0 and 1 are both horizontal bars, or when neither is.
     * It returns false with fewer than two groups or a missing category axis. Each of the two
     * groups must have at least one chart format.
     */
    private boolean isBothCategoryAxesAtSameDirection() {
        boolean retValue = false;
        if (this.chartDoc.getChartGroupList().size() >= 2 && this.chartDoc.getChartGroupAt(0).getCategoryAxis() != null
                && this.chartDoc.getChartGroupAt(1).getCategoryAxis() != null) {
            final ChartTypeRec typeInfo0 = this.chartDoc.getChartGroupAt(0).getChartFormatItemAt(0).getChartTypeRec();
            final ChartTypeRec typeInfo1 = this.chartDoc.getChartGroupAt(1).getChartFormatItemAt(0).getChartTypeRec();

            if ((typeInfo0 instanceof BarRec) && ((BarRec) typeInfo0).isHorizontalBar()) {
                if ((typeInfo1 instanceof BarRec) && ((BarRec) typeInfo1).isHorizontalBar()) {
                    retValue = true;
                }
            } else {
                if ((typeInfo1 instanceof BarRec) && ((BarRec) typeInfo1).isHorizontalBar()) {
                } else {
                    retValue = true;
                }
            }
        }
        return retValue;
    }

    /**
     * Creates a point-level format from clones of every series-level record that is present;
     * absent ones keep DataFormatDoc defaults. The point index comes from
     * axisInformation.currentDataIdx, so that must be set before calling. The result is also
     * appended to the series.
     */
    private DataFormatDoc makeDataPointFormat(final SeriesDoc seriesDoc) {
        final DataFormatDoc result = new DataFormatDoc(this.chartDoc);
        if (seriesDoc.getSeriesFormat().getAttachedLabelOption() != null) {
            result.setAttacheLabelOption((AttachedLabelRec) seriesDoc.getSeriesFormat().getAttachedLabelOption().clone());
        }
        if (seriesDoc.getSeriesFormat().getDataAreaFormat() != null) {
            result.setDataAreaFormat((AreaFormatRec) seriesDoc.getSeriesFormat().getDataAreaFormat().clone());
        }
        if (seriesDoc.getSeriesFormat().getDataFillFormat() != null) {
            result.setDataFillFormat((FillEffectFormat) seriesDoc.getSeriesFormat().getDataFillFormat().clone());
        }
        if (seriesDoc.getSeriesFormat().getDataLineFormat() != null) {
            result.setDataLineFormat((LineFormatRec) seriesDoc.getSeriesFormat().getDataLineFormat().clone());
        }
        if (seriesDoc.getSeriesFormat().getDataMarkerFormat() != null) {
            result.setDataMarkerFormat((MarkerFormatRec) seriesDoc.getSeriesFormat().getDataMarkerFormat().clone());
        }
        if (seriesDoc.getSeriesFormat().getDataPieFormat() != null) {
            result.setDataPieFormat((PieFormatRec) seriesDoc.getSeriesFormat().getDataPieFormat().clone());
        }

        DataFormatRec dfr = result.getDataFormatRec();
        dfr.setPointIndex(this.axisInformation.currentDataIdx);
        dfr.setSeriesIndex(seriesDoc.getSeriesFormat().getDataFormatRec().getSeriesIndex());
        dfr.setSeriesNumber(seriesDoc.getSeriesFormat().getDataFormatRec().getSeriesNumber());

        seriesDoc.addElementFormat(result);
        return result;
    }

    public void setHasBlipFormatInformation(final boolean hasBlipFillFormatInformation) {
        this.hasBlipFillFormatInformation = hasBlipFillFormatInformation;
    }

    public void setHasLineFormatInformation(final boolean hasLineFormatInformation) {
        this.hasLineFormatInformation = hasLineFormatInformation;
    }

    public void setHasNoFillInformation(final boolean hasNoFillInformation) {
        this.hasNoFillInformation = hasNoFillInformation;
    }

    public void setHasShadowFormatInformation(final boolean hasShadowFormatInformation) {
        this.hasShadowFormatInformation = hasShadowFormatInformation;
    }

    public CVSheet getSheet() {
        return this.sheet;
    }
    
    /**
     * Applies one colour to every chart text that has no font record of its own and turns its auto
     * colour off. Text with an explicit font keeps its colour.
     */
    private void processDefaultFontColor(final short colorIndex) {
        int i = 0;
        if (this.chartDoc.getChartTitle() != null && this.chartDoc.getChartTitle().getFontxRec() == null) {
            this.chartDoc.getChartTitle().getTextOption().setTextAutoColor(false);
            this.chartDoc.getChartTitle().getTextOption().setTextColorIndex(colorIndex);
        }
        if (this.chartDoc.getPlotAreaDefaultText() != null && this.chartDoc.getPlotAreaDefaultText().getTextDoc() != null
                && this.chartDoc.getPlotAreaDefaultText().getTextDoc().getFontxRec() == null) {
            this.chartDoc.getPlotAreaDefaultText().getTextDoc().getTextOption().setTextAutoColor(false);
            this.chartDoc.getPlotAreaDefaultText().getTextDoc().getTextOption().setTextColorIndex(colorIndex);
        }
        for (i = 0; i < this.chartDoc.getChartGroupList().size(); ++i) {
            final ChartGroupDoc cgd = this.chartDoc.getChartGroupAt(i);
            this.setAxisDefaultFontColorIndex(colorIndex, cgd.getCategoryAxis(), cgd.getCategoryAxisTitle());
            this.setAxisDefaultFontColorIndex(colorIndex, cgd.getValueAxis(), cgd.getValueAxisTitle());
            this.setAxisDefaultFontColorIndex(colorIndex, cgd.getSeriesAxis(), cgd.getSeriesAxisTitle());
            for (int j = 0; j < cgd.getChartFormatList().size(); ++j) {
                ChartFormatDoc cfd = cgd.getChartFormatItemAt(j);
                if (cfd.getLabelDefaultText() != null
                        && cfd.getLabelDefaultText().getTextDoc() != null
                        && cfd.getLabelDefaultText().getTextDoc().getFontxRec() == null) {
                    cfd.getLabelDefaultText().getTextDoc().getTextOption().setTextAutoColor(false);
                    cfd.getLabelDefaultText().getTextDoc().getTextOption().setTextColorIndex(colorIndex);
                }
                if (cfd.getValueDefaultText() != null
                        && cfd.getValueDefaultText().getTextDoc() != null
                        && cfd.getValueDefaultText().getTextDoc().getFontxRec() == null) {
                    cfd.getValueDefaultText().getTextDoc().getTextOption().setTextAutoColor(false);
                    cfd.getValueDefaultText().getTextDoc().getTextOption().setTextColorIndex(colorIndex);
                }
            }
        }
        // Legend (chart)
        final LegendDoc legendDoc = this.chartDoc.getLegendDoc();
        if (legendDoc != null && legendDoc.getFontxRec() == null && legendDoc.getText() != null) {
            legendDoc.getText().getTextOption().setTextColorIndex(colorIndex);
            legendDoc.getText().getTextOption().setTextAutoColor(false);
        }
        if (this.chartDoc.getDataTable() != null) {
            final LegendDoc legendDocDataTable = this.chartDoc.getDataTable().getDataTableLegend();
            if (legendDocDataTable != null
                    && legendDocDataTable.getFontxRec() == null
                    && legendDocDataTable.getText() != null) {
                legendDocDataTable.getText().getTextOption()
                        .setTextColorIndex(colorIndex);
                legendDocDataTable.getText().getTextOption()
                        .setTextAutoColor(false);
            }
        }
        // Legend (series)
        this.setSeriesDefaultFontColor(this.chartDoc.getDataSeriesList(), colorIndex);
        this.setSeriesDefaultFontColor(this.chartDoc.getTrendLineList(), colorIndex);
        for (i = 0; i < this.chartDoc.getDataLabelTextList().size(); ++i) {
            final TextDoc td = (TextDoc) this.chartDoc.getDataLabelTextList().get(i);
            if (td != null && td.getFontxRec() == null) {
                td.getTextOption().setTextColorIndex(colorIndex);
                td.getTextOption().setTextAutoColor(false);
            }
        }
    }

    /**
     * Every element of the list must be a SeriesDoc; anything else fails the cast.
     */
    private void setSeriesDefaultFontColor(final ArrayList list, final short colorIndex) {
        final int seriesSize = list.size();
        for (int i = 0; i < seriesSize; ++i) {
            final SeriesDoc seriesDoc = (SeriesDoc) list.get(i);
            final int countLegendXn = seriesDoc.getLegendExceptionCount();
            for (int j = 0; j < countLegendXn; ++j) {
                final TextDoc textDoc = ((LegendExceptionDoc) seriesDoc.getLegendExceptionList().get(j)).getLegendXnText();
                if (textDoc != null && textDoc.getFontxRec() == null) {
                    textDoc.getTextOption().setTextAutoColor(false);
                    textDoc.getTextOption().setTextColorIndex(colorIndex);
                }
            }
        }
    }

    /**
     * Axis tick labels are recoloured only when the axis has no font index and has a tick option.
     * The title is handled separately, so either one can be null.
     */
    private void setAxisDefaultFontColorIndex(final short colorIndex, final AxisDoc axis, final TextDoc axisTitle) {
        if (axis != null && axis.getFontIndex() == null && axis.getTickOption() != null) {
            axis.getTickOption().setColorIndex(colorIndex);
            axis.getTickOption().setTextAutoColor(false);
        }
        if (axisTitle != null && axisTitle.getFontxRec() == null) {
            axisTitle.getTextOption().setTextColorIndex(colorIndex);
            axisTitle.getTextOption().setTextAutoColor(false);
        }
    }
}
