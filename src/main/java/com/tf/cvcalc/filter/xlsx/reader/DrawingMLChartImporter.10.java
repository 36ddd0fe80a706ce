package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter;
import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.PICFRec;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;

import java.awt.Color;

/**
 * <p>Imports a DrawingML chart part (chartSpace/chart).
 * </p>
 */
public class DrawingMLChartImporter extends XMLPartImporter {
    /**
     * Applies the shape properties of the current shape to the chart element named by the parent
     * tag.
     */
    private class TagSpPrAction extends TagAction {

        /**
         * Copies the current shape's line colour, dash pattern, weight and visibility into the
         * chart line record. It always turns off the automatic line setting.
         */
        private void setupLineFormatValue(LineFormatRec lineFormatRec) {
            LineFormat lineFormat = shape.getLineFormat();
            lineFormatRec.setLineAuto(false);
            // A colour of type 8 is converted through the sheet to plain RGB, and the shape's own
            // line colour is overwritten as type 0. Red goes in the low byte and blue in the high
            // byte, so red 0x12, green 0x34, blue 0x56 gives 0x563412.
            if (lineFormat.getColor().getType() == 8) {
                Color color = XlsxReadUtil.getMSORGBColor(lineFormat.getColor(), sheet).toRGBColor(sheet, 255);
                int colorValue = (color.getRed() & 0xFF) | (color.getGreen() & 0xFF) << 8 | (color.getBlue() & 0xFF) << 16;
                lineFormat.getColor().setValue(colorValue);
                lineFormat.getColor().setType(0);

            }
            // The record stores the palette's RGB for the index, which may differ from the source
            // colour.
            byte colorIndex = book.getPalette().getIndex(lineFormat.getColor().toRGBColor(null));
            lineFormatRec.setLineColorIndex((short) colorIndex);
            lineFormatRec.setLineColor(book.getPalette().getRGB(colorIndex));

            int dashStyle = lineFormat.getDashStyle();

            if (dashStyle == 0) {
                lineFormatRec.setLinePattern((short) 0);
            } else if (dashStyle == 1 || dashStyle == 6 || dashStyle == 7) {
                lineFormatRec.setLinePattern((short) 1);
            } else if (dashStyle == 2 || dashStyle == 5) {
                lineFormatRec.setLinePattern((short) 2);
            } else if (dashStyle == 3 || dashStyle == 9 || dashStyle == 8) {
                lineFormatRec.setLinePattern((short) 3);
            } else if (dashStyle == 4 || dashStyle == 10) {
                lineFormatRec.setLinePattern((short) 4);
            }

            // A line image replaces the pattern chosen from the dash style.
            if (lineFormat.getImageIndex() > 0) {
                lineFormatRec.setLinePattern(XlsxReadUtil.getFillEffectPatternIndex(book.getImageDataMgr().getImage(lineFormat.getImageIndex())));
            }

            int style = lineFormat.getCompoundStyle();

            if (style == 1) {
                lineFormatRec.setLineWeight((short) 1);
            } else if (style == 2) {
                lineFormatRec.setLineWeight((short) 1);
            } else if (style == 3) {
                lineFormatRec.setLineWeight((short) 1);
            } else if (style == 4) {
                lineFormatRec.setLineWeight((short) 2);
            } else if (style == 0) {
                lineFormatRec.setLineWeight((short) 0);
            }

            // Width decides the final weight and always replaces the value set from the compound
            // style. For example, 2.5 gives 1, and 0.75 gives -1.
            if (lineFormat.getWidth() >= 3) {
                lineFormatRec.setLineWeight((short) 2);
            } else if (lineFormat.getWidth() >= 2.0) {
                lineFormatRec.setLineWeight((short) 1);
            } else if (lineFormat.getWidth() >= 1.0) {
                lineFormatRec.setLineWeight((short) 0);
            } else {
                lineFormatRec.setLineWeight((short) -1);
            }

            // An unstroked line hides the record. A stroked line leaves the visible flag as it
            // was.
            if (!lineFormat.isStroked()) {
                lineFormatRec.setVisible(false);
            }


        }

        /**
         * Does nothing when there is no solid-fill colour context or it resolved no colour.
         */
        private void processSolidFillFormatInformation() {
            if (solidFillColorContext != null && solidFillColorContext.getResultMSOColor() != null) {
                Color color = XlsxReadUtil.generateColorObject(solidFillColorContext, sheet);
                byte fillColorIndex = book.getPalette().getIndex(color);
                // The palette entry is used only when it matches the colour exactly. Then the fill
                // is pattern 1 with that index, and any fill effect is dropped. Otherwise the
                // exact colour is kept in a fill-effect shape and the area format stays in place.
                if (book.getPalette().getColor(fillColorIndex).equals(color)) {
                    AreaFormatRec areaFormat = getAreaFormat(true);
                    if (areaFormat != null) {
                        areaFormat.setAutomaticFormat(false);
                        areaFormat.setPattern((short) 1);
                        areaFormat.setForeColorIndex((short) fillColorIndex);
                    }
                } else {
                    AreaFormatRec areaFormat = getAreaFormat(false);
                    if (areaFormat != null) {
                        areaFormat.setAutomaticFormat(false);
                    }

                    FillEffectFormat fillEffectFormat = getFillEffectFormat(null);
                    if (fillEffectFormat != null) {
                        if (fillEffectFormat.getShape() == null) {
                            fillEffectFormat.setShape(new DefaultShape());
                        }

                        // A missing or constant fill format is replaced by a new one before its
                        // colour is set, so the constant instance is left unchanged.
                        if (fillEffectFormat.getShape().getFillFormat() == null || fillEffectFormat.getShape().getFillFormat().isConstant()) {
                            fillEffectFormat.getShape().setFillFormat(new FillFormat(false));
                        }
                        MSOColor msoColor = new MSOColor(color);
                        fillEffectFormat.getShape().getFillFormat().setColor(msoColor);
                    }
                }
            }
        }

        /**
         * Returns the area format of the element named by the parent tag, creating any missing
         * records on the way. With the flag set, the element's fill-effect or pattern record is
         * cleared so only the area format applies. Returns null for an unlisted parent or an
         * unsupported title axis.
         */
        private AreaFormatRec getAreaFormat(boolean isClearFillEffectFormat) {
            AreaFormatRec areaFormatRec = null;

            // Series formatting always applies to the last series added, the one currently being
            // read.
            if (getParent().equals("ser")) {
                // series formatting
                SeriesDoc dataSeriesDoc = chartDoc.getDataSeriesAt(chartDoc.getDataSeriesCount() - 1);
                if (dataSeriesDoc.getSeriesFormat() == null) {
                    dataSeriesDoc.setSeriesFormat(new DataFormatDoc(chartDoc));
                }

                if (dataSeriesDoc.getSeriesFormat().getDataAreaFormat() == null) {
                    dataSeriesDoc.getSeriesFormat().setDataAreaFormat(new AreaFormatRec());
                }
                areaFormatRec = dataSeriesDoc.getSeriesFormat().getDataAreaFormat();
                if (isClearFillEffectFormat) {
                    dataSeriesDoc.getSeriesFormat().setDataFillFormat(null);
                }

            } else if (getParent().equals("dPt") || getParent().equals("bandFmt")) {
                //point formatting
                int currentSeriesIndex = 0;
                // A band format always targets series 0. A data point targets the last series
                // read, at the current data index.
                if (!getParent().equals("bandFmt")) {
                    currentSeriesIndex = chartDoc.getDataSeriesCount() - 1;
                }

                SeriesDoc dataSeriesDoc = chartDoc.getDataSeriesAt(currentSeriesIndex);
                DataFormatDoc dataFormat = null;
                dataFormat = dataSeriesDoc.getElementFormatItemAt(axisInformation.currentDataIdx);
                if (dataFormat == null) {
                    dataFormat = makeDataPointFormat(dataSeriesDoc);
                }

                if (dataFormat.getDataAreaFormat() == null) {
                    dataFormat.setDataAreaFormat(new AreaFormatRec());
                }

                areaFormatRec = dataFormat.getDataAreaFormat();
                if (isClearFillEffectFormat) {
                    dataFormat.setDataFillFormat(null);
                }

            } else if (getParent().equals("chartSpace")) {
                //chart area formatting
                areaFormatRec = chartDoc.getChartPreface().getChartFrame().getFrameAreaFormat();
                if (areaFormatRec == null) {
                    areaFormatRec = new AreaFormatRec();
                    chartDoc.getChartPreface().getChartFrame().setFrameAreaFormat(areaFormatRec);
                }
                if (isClearFillEffectFormat) {
                    chartDoc.getChartPreface().getChartFrame().setFramePattern(null);
                }

            } else if (getParent().equals("plotArea")) {
                // plot area formatting
                areaFormatRec = chartDoc.getChartGroupAt(0).getPlotAreaFrame().getFrameAreaFormat();
                if (areaFormatRec == null) {
                    areaFormatRec = new AreaFormatRec();
                    chartDoc.getChartGroupAt(0).getPlotAreaFrame().setFrameAreaFormat(areaFormatRec);
                }
                if (isClearFillEffectFormat) {
                    chartDoc.getChartGroupAt(0).getPlotAreaFrame().setFramePattern(null);
                }

            } else if (getParent().equals("legend")) {
                //legend formatting
                LegendDoc legendDoc = chartDoc.getLegendDoc();
                if (legendDoc.getFrame().getFrameAreaFormat() == null) {
                    legendDoc.getFrame().setFrameAreaFormat(new AreaFormatRec());
                }
                areaFormatRec = legendDoc.getFrame().getFrameAreaFormat();
                if (isClearFillEffectFormat) {
                    legendDoc.getFrame().setFramePattern(null);
                }


            } else if (getParent().equals("floor")) {
                // floor
                areaFormatRec = chartDoc.getChartGroupAt(0).getValueAxis().get3DAreaFormat();
                if (areaFormatRec == null) {
                    areaFormatRec = new AreaFormatRec();
                    chartDoc.getChartGroupAt(0).getValueAxis().set3DAreaFormat(areaFormatRec);
                }

                if (isClearFillEffectFormat) {
                    chartDoc.getChartGroupAt(0).getValueAxis().set3DFillFormat(null);
                }

            } else if (getParent().equals("backWall") || getParent().equals("sideWall")) {
                // back / side wall
                areaFormatRec = chartDoc.getChartGroupAt(0).getCategoryAxis().get3DAreaFormat();
                if (areaFormatRec == null) {
                    areaFormatRec = new AreaFormatRec();
                    chartDoc.getChartGroupAt(0).getCategoryAxis().set3DAreaFormat(areaFormatRec);
                }
                if (isClearFillEffectFormat) {
                    chartDoc.getChartGroupAt(0).getCategoryAxis().set3DFillFormat(null);
                }

            } else if (getParent().equals("title")) {

                FrameDoc frameDoc = null;
                // For the chart title, the frame pattern is cleared only when a new area format is
                // created, whatever the flag says. Other elements clear it only when the flag is
                // set.
                if (getAncestor().equals("chart")) {
                    //chart title
                    frameDoc = chartDoc.getChartTitle().getTextFrame();
                    areaFormatRec = frameDoc.getFrameAreaFormat();
                    if (areaFormatRec == null) {
                        areaFormatRec = new AreaFormatRec();
                        chartDoc.getChartTitle().getTextFrame().setFrameAreaFormat(areaFormatRec);
                        chartDoc.getChartTitle().getTextFrame().setFramePattern(null);
                    }
                } else {
                    if (getAncestor().equals("catAx") || getAncestor().equals("dateAx")) {
                        //category axis
                        frameDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxisTitle().getTextFrame();

                    } else if (getAncestor().equals("valAx")) {
                        //value axis
                        frameDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxisTitle().getTextFrame();


                    } else if (getAncestor().equals("serAx")) {
                        //series axis
                        frameDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxisTitle().getTextFrame();

                    } else {
                        // not supported
                        return areaFormatRec;
                    }

                    areaFormatRec = frameDoc.getFrameAreaFormat();
                    if (areaFormatRec == null) {
                        areaFormatRec = new AreaFormatRec();
                        frameDoc.setFrameAreaFormat(areaFormatRec);
                    }
                    if (isClearFillEffectFormat) {
                        frameDoc.setFramePattern(null);
                    }
                }

            } else if (getParent().equals("dLbls") || getParent().equals("dLbl")) {
                //series / point data labels
                short DataIdx = -1;
                if (!getParent().equals("dLbls")) {
                    DataIdx = axisInformation.currentDataIdx;
                }

                TextDoc textDoc = chartDoc.getDataLabelTextAt(chartDoc.getDataSeriesCount() - 1, DataIdx);
                if (textDoc == null) {
                    textDoc = makeDataLabelTextDoc((short) 4, (short) (chartDoc.getDataSeriesCount() - 1), DataIdx);
                }

                areaFormatRec = textDoc.getTextFrame().getFrameAreaFormat();
                if (areaFormatRec == null) {
                    areaFormatRec = new AreaFormatRec();
                    textDoc.getTextFrame().setFrameAreaFormat(areaFormatRec);

                }

                if (isClearFillEffectFormat) {
                    textDoc.getTextFrame().setFramePattern(null);
                }

            } else if (getParent().equals("upBars") || getParent().equals("downBars")) {

                DropBarDoc dropBar = null;

                if (getParent().equals("upBars")) {
                    // The up and down bars belong to the chart format chosen by the current chart
                    // order.
                    dropBar = chartDoc.getChartFormatDoc(axisInformation.chartOrder).getUpDropBar();
                } else {
                    dropBar = chartDoc.getChartFormatDoc(axisInformation.chartOrder).getDownDropBar();

                }

                //up / down bar formatting
                areaFormatRec = dropBar.getDropBarAreaFormat();
                if (areaFormatRec == null) {
                    areaFormatRec = new AreaFormatRec();
                    dropBar.setDropBarAreaFormat(areaFormatRec);
                }

                if (isClearFillEffectFormat) {
                    dropBar.setDropBarFillEffectFormat(null);
                }
            }
            return areaFormatRec;
        }

        /**
         * No fill sets pattern 0 and drops any fill effect, so nothing is painted.
         */
        private void processNoFillInformation() {
            AreaFormatRec areaFormatRec = null;

            areaFormatRec = getAreaFormat(true);
            if (areaFormatRec != null) {
                if (areaFormatRec != null) {
                    areaFormatRec.setAutomaticFormat(false);
                    areaFormatRec.setPattern((short) 0);
                }
            }
        }

        /**
         * Requires the gradient or pattern context to be set and to hold a result fill format.
         * Nothing is changed when the element has no area format or fill effect.
         */
        private void processGradPatternFormatInformation() {
            AreaFormatRec areaFormatRec = getAreaFormat(false);
            FillEffectFormat fillEffectFormat = getFillEffectFormat(null);

            if (areaFormatRec != null && fillEffectFormat != null) {

                areaFormatRec.setAutomaticFormat(false);
                if (fillEffectFormat.getShape() == null) {
                    fillEffectFormat.setShape(new DefaultShape());
                    fillEffectFormat.getShape().setContainer(sheet);
                }
                FillFormat fillFormat = gradPatternFillFormatContext.getResultFillFormat();

                // The picture is moved out of the book's image manager and attached to the fill
                // format as a property, with the index set to -1. The image is removed from the
                // manager even when the lookup returned null.
                if (fillFormat.getImageIndex() > 0) { // picture or texture
                    int imageIndex = fillFormat.getImageIndex();
                    TFPicture image = book.getImageDataMgr().getImage(imageIndex);
                    book.getImageDataMgr().removeImage(imageIndex);
                    fillFormat.setImageIndex(-1);
                    if (image != null) {
                        fillFormat.putAdditionalProperty(FillFormat.IMAGE_INDEX, image);
                    }
                }
                fillEffectFormat.getShape().setFillFormat(fillFormat);
                // A type-5 gradient whose fill-to rectangle sits at 0.5 on all four sides is
                // stored as fill type 6 instead. Any other rectangle keeps the type read from the
                // file.
                if (gradPatternFillFormatContext.getFillType().intValue() == 5 && gradPatternFillFormatContext.getGradientFillToRect() != null
                        && gradPatternFillFormatContext.getGradientFillToRect().getBottom() == 0.5
                        && gradPatternFillFormatContext.getGradientFillToRect().getTop() == 0.5
                        && gradPatternFillFormatContext.getGradientFillToRect().getLeft() == 0.5
                        && gradPatternFillFormatContext.getGradientFillToRect().getRight() == 0.5) {

                    fillEffectFormat.getShape().getFillFormat().setType(6);
                }
                // Scheme colours are converted only after the fill format is attached, because the
                // conversion works on the shape.
                XlsxReadUtil.convertSchemeColorToRGB(fillEffectFormat.getShape());
            }

        }

        /**
         * Builds a picture fill record and a fill format carrying the current shape's blip image.
         * The fill format's own index is -1, so the picture is reached only through the property.
         */
        private void processBlipFormatInformation() {
            //picture fill taken from the blip of the current shape
            PICFRec picfRec = new PICFRec();
            picfRec.setNoPicAttached(false);
            // NaN leaves the picture scale unset.
            picfRec.setScaleValue(Double.NaN);
            picfRec.setPicBackFrontAttached(false);
            picfRec.setPicSideAttached(false);
            picfRec.setPicTopBottomAttached(false);
            picfRec.setPictureType((short) 1);

            FillEffectFormat fillEffectFormat = getFillEffectFormat(picfRec);

            if (fillEffectFormat != null) {

                if (fillEffectFormat.getShape() == null) {
                    fillEffectFormat.setShape(new DefaultShape());
                    fillEffectFormat.getShape().setContainer(sheet);
                }

                FillFormat fillFormat = new FillFormat();
                fillFormat.setImageIndex(-1);
                // The image comes from the blip store, not the image manager used for gradient and
                // pattern fills.
                TFPicture image = book.getBlipStore().getImage(shape.getBlipFormat().getImageIndex());
                if (image != null) {
                    fillFormat.putAdditionalProperty(FillFormat.IMAGE_INDEX, image);
                }
                fillFormat.setType(3);
                fillFormat.setFilled(true);
                fillFormat.setOpacity(1.0);
                fillFormat.setFocusBounds(new RatioBounds(0, 0, 0, 0));
                fillFormat.setGradientAngle(0);
                fillFormat.setGradientFocus(0);
                fillEffectFormat.getShape().setFillFormat(fillFormat);


            }

        }
    }

    /**
     * current importing workbook
     */
    protected CVBook book;

    /**
     * current importing worksheet
     */
    protected CVSheet sheet;

    /**
     * current DrawingML Shape
     */
    protected IShape shape;

    /**
     * current importing ChartDoc
     */
    protected ChartDoc chartDoc;

    /**
     * information about current importing Axis
     */
    protected AxisInformation axisInformation;

    /**
     * Colour read from a solid fill. It may be null, and then the solid-fill step does nothing.
     */
    protected MSOColorContext solidFillColorContext;


    /**
     * Fill read from a gradient or pattern fill, used by the gradient and pattern step.
     */
    protected FillFormatContext gradPatternFillFormatContext;


}
