package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.ctrl.filter.xlsx.reader.XMLPartImporter;
import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

public class DrawingMLChartImporter extends XMLPartImporter {
	/**
	 * These are scratch results of the surface band calculation, overwritten by calcAutoAxisMinMax
	 * and the unit fitting.
	 */
	private double axisMax;
	private double axisMin;
	private double majorUnit;
protected IDrawingMLThemeCore theme;
	/**
	 * These are the data extremes over all series; they stay null until a series with values is
	 * seen.
	 */
	private Double orgDataMin = null;
	private Double orgDataMax = null;
	protected AxisInformation axisInformation;
	protected ChartDoc chartDoc;
	private int styleValue;
private int highestIdxOfAllSeriesOnAllGraphs;
    /**
     * Pairs a base color with an optional color operation.
     */
    private class ColorInfo {
        private Color color;
        private GroupColorOperation colorOperation;
        
        public ColorInfo(Color color, GroupColorOperation colorOperation) {
            this.color = color;
            this.colorOperation = colorOperation;
        }
        
        protected Color getColor() {
            return color;
        }
        
        protected GroupColorOperation getColorOperation() {
            return colorOperation;
        }
    }
private void applyDefaultStyleToOtherLines(LineFormatRec lineFormat) {
    if (theme != null) {
        Color color = null;
        GroupColorOperation colorOperation = null;
        
        // Styles up to 32 use dk1, 33 to 40 use dk1 with a 25% shade from 35 on, and styles above
        // 40 use lt1. Theme line style 1 is used in every case.
        if (styleValue <= 32) {
            color = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
        } else if (styleValue <= 40) {
            color = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
            
            if (styleValue >= 35) {
                colorOperation = ColorOperationGenerator.createShade(0.25f);
            }
        } else {
            color = theme.getColorScheme().getRGBColor(ColorSchemeKey.lt1);
        }
        
        applyDefaultStyleToLineFormatRec(lineFormat,
                theme.getLineStyle(1),
                    color, colorOperation, true);
    }
}

	private void applyDefaultStyleToUpDownBars(DropBarDoc dropBarDoc,
			boolean needTint) {
		if (theme != null) {

			// 1. Line Style
			Color lineColor = null;
			GroupColorOperation colorOperation = null;

			if (styleValue <= 16) {
				lineColor = theme.getColorScheme().getRGBColor(
						ColorSchemeKey.dk1);
			} else if (styleValue == 33 || styleValue == 34) {
				lineColor = theme.getColorScheme().getRGBColor(
						ColorSchemeKey.dk1);
			} else if (35 <= styleValue && styleValue <= 40) {
				switch (styleValue) {
				case 35:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent1);
					break;
				case 36:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent2);
					break;
				case 37:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent3);
					break;
				case 38:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent4);
					break;
				case 39:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent5);
					break;
				case 40:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent6);
					break;
				}

				colorOperation = ColorOperationGenerator.createShade(
						(float) 0.25);

			} else {
				// Styles 17 to 32 and above 40 have no up/down bar outline.
				dropBarDoc.getDropBarLineFormat().setVisible(false);
				dropBarDoc.getDropBarLineFormat().setLineAuto(false);
			}

			if (lineColor != null) {
				applyDefaultStyleToLineFormatRec(
						dropBarDoc.getDropBarLineFormat(),
						theme.getLineStyle(1),
						lineColor, colorOperation, true);
			}

			// 2. Fill Style
			FillFormatContext fillFormat = null;
			// This is cleared so the shade chosen for the bar line does not carry into the fill.
			colorOperation = null;

			if ((16 < styleValue)
					&& ((33 > styleValue) || (styleValue > 40))) {
				fillFormat = theme
						.getFillStyle(3);
			} else {
				fillFormat = theme
						.getFillStyle(1);
			}
			if (fillFormat != null) {
				// color stays dk1 with no operation for any style the branches below do not name,
				// such as 42 without needTint or anything above 48.
				Color color = theme.getColorScheme().getRGBColor(
						ColorSchemeKey.dk1);

				if (styleValue == 1 || styleValue == 9 || styleValue == 17
						|| styleValue == 25 || styleValue == 41) {
					// needTint picks between two lightness variants of the same style, here a 0.25
					// or a 0.85 tint on dk1.
					if (needTint) {
						colorOperation = ColorOperationGenerator
								.createTint((float) 0.25);
					} else {
						colorOperation = ColorOperationGenerator
								.createTint((float) 0.85);
					}
				} else if (styleValue == 2 || styleValue == 10
						|| styleValue == 18 || styleValue == 26) {
					if (needTint) {
						colorOperation = ColorOperationGenerator
								.createTint((float) 0.05);
					} else {
						colorOperation = ColorOperationGenerator
								.createTint((float) 0.95);
					}
				} else if (3 <= styleValue && styleValue <= 8 || 11 <= styleValue
						&& styleValue <= 16 || 19 <= styleValue
						&& styleValue <= 24 || 27 <= styleValue
						&& styleValue <= 32 || 43 <= styleValue
						&& styleValue <= 48) {
					switch (styleValue) {
					case 3:
					case 11:
					case 19:
					case 27:
					case 43:
						color = theme.getColorScheme().getRGBColor(
								ColorSchemeKey.accent1);
						break;
					case 4:
					case 12:
					case 20:
					case 28:
					case 44:
						color = theme.getColorScheme().getRGBColor(
								ColorSchemeKey.accent2);
						break;
					case 5:
					case 13:
					case 21:
					case 29:
					case 45:
						color = theme.getColorScheme().getRGBColor(
								ColorSchemeKey.accent3);
						break;
					case 6:
					case 14:
					case 22:
					case 30:
					case 46:
						color = theme.getColorScheme().getRGBColor(
								ColorSchemeKey.accent4);
						break;
					case 7:
					case 15:
					case 23:
					case 31:
					case 47:
						color = theme.getColorScheme().getRGBColor(
								ColorSchemeKey.accent5);
						break;
					case 8:
					case 16:
					case 24:
					case 32:
					case 48:
						color = theme.getColorScheme().getRGBColor(
								ColorSchemeKey.accent6);
						break;
					}

					if (needTint) {
						colorOperation = ColorOperationGenerator
								.createTint((float) 0.25);
					} else {
						colorOperation = ColorOperationGenerator
								.createShade((float) 0.25);
					}
				} else if (33 <= styleValue && styleValue <= 40
						|| styleValue == 42) {
					// With needTint, styles 33 to 40 and 42 fill with plain lt1.
					if (needTint) {
						color = theme.getColorScheme().getRGBColor(
								ColorSchemeKey.lt1);
					} else {
						if (styleValue == 33) {
							colorOperation = ColorOperationGenerator
									.createTint((float) 0.85);
						} else if (styleValue == 34) {
							colorOperation = ColorOperationGenerator
									.createTint((float) 0.95);
						} else {
							if (35 <= styleValue && styleValue <= 40) {
								switch (styleValue) {
								case 35:
									color = theme.getColorScheme().getRGBColor(
											ColorSchemeKey.accent1);
									break;
								case 36:
									color = theme.getColorScheme().getRGBColor(
											ColorSchemeKey.accent2);
									break;
								case 37:
									color = theme.getColorScheme().getRGBColor(
											ColorSchemeKey.accent3);
									break;
								case 38:
									color = theme.getColorScheme().getRGBColor(
											ColorSchemeKey.accent4);
									break;
								case 39:
									color = theme.getColorScheme().getRGBColor(
											ColorSchemeKey.accent5);
									break;
								case 40:
									color = theme.getColorScheme().getRGBColor(
											ColorSchemeKey.accent6);
									break;
								}

								colorOperation = ColorOperationGenerator
										.createShade((float) 0.25);
							}
						}
					}
				}

				dropBarDoc
						.setDropBarFillEffectFormat(makeFillEffectFormatNsetAreaFormatColor(
								fillFormat, color, colorOperation,
								dropBarDoc.getDropBarAreaFormat()));
			}
		}
	}

private void applyDefaultStyleNoLineNoFillNoEffectToFrame(FrameDoc frameDoc) {
    if (frameDoc != null) {
        // Missing records are created first, so the frame always ends with an explicit hidden line
        // and empty fill. The visible and automatic flags are both turned off, as for other hidden
        // lines in this class.
        if (frameDoc.getFrameLineFormat() == null) {
            frameDoc.setFrameLineFormat(new LineFormatRec());
        }
        frameDoc.getFrameLineFormat().setVisible(false);
        frameDoc.getFrameLineFormat().setLineAuto(false);
        
        if (frameDoc.getFrameAreaFormat() == null) {
            frameDoc.setFrameAreaFormat(new AreaFormatRec());
        }
        frameDoc.getFrameAreaFormat().setAutomaticFormat(false);
        frameDoc.getFrameAreaFormat().setPattern((short)0);
        frameDoc.setFramePattern(null);
    }
}
private void applyDefaultStyleToDataPoints_Fills2D() {
    applyDefaultStyleToDataPoints_Fills(false);
}

private void applyDefaultStyleToDataPoints_Fills3D() {
    applyDefaultStyleToDataPoints_Fills(true);
}

/**
 * highestIdxOfAllSeriesOnAllGraphs is cleared on every return, with or without a theme, so its
 * value serves one pass only.
 */
private void applyDefaultStyleToDataPoints_Fills(boolean use3D) {
    if (theme == null) {
        highestIdxOfAllSeriesOnAllGraphs = 0;
        return;
    }
    for (int i = 0; i < chartDoc.getDataSeriesCount(); ++i) {
        SeriesDoc seriesDoc = chartDoc.getDataSeriesAt(i);
        ChartFormatDoc chartFormatDoc = chartDoc.getChartFormatDoc(seriesDoc.getSerToCrtRec().getChartGroupIndex());
        // chart type 10 is the surface chart
        if (chartFormatDoc.getChartFormatOption().isVaryColor()
                || axisInformation.currentChartType == 10) {
            int serCount;
            if (axisInformation.currentChartType == 10) {
                // Surface charts color bands of value rather than data points, so the count comes
                // from the automatic axis, not the series length.
                serCount = calcSurfaceChartElementCount();
            } else {
                serCount = seriesDoc.getValueCount();
            }
            for (short j = 0; j < serCount; ++j) {
                DataFormatDoc dataDoc = seriesDoc.getElementFormatItemAt(j);
                if (dataDoc == null) {
                    // A point with no format of its own gets a new one tied to index j, so the
                    // default style has somewhere to go.
                    dataDoc = makeDataPointFormat(seriesDoc);
                    dataDoc.getDataFormatRec().setPointIndex(j);
                }

                // An unfilled surface is drawn as a wireframe, so its bands get line colors
                // instead of fills.
                if ((axisInformation.currentChartType == 10)
                        && (((SurfaceRec)chartFormatDoc.getChartTypeRec()).isSurfaceFilled() == false)) {
                    applyDefaultStyleToDataFormatDocForSurfaceWireframe(dataDoc, j + 1, serCount);
                } else {
                    applyDefaultStyleToDataFormatDoc(dataDoc, j + 1, serCount, use3D);
                }
            }

            if (axisInformation.currentChartType == 15) {
                applyDefaultStyleToDataFormatDoc(seriesDoc.getSeriesFormat(),
                        highestIdxOfAllSeriesOnAllGraphs + 3, highestIdxOfAllSeriesOnAllGraphs + 2, use3D);
            }
        } else {
            // The series format is styled first and always holds a line format afterwards, which
            // the clones below depend on.
            applyDefaultStyleToDataFormatDoc(seriesDoc.getSeriesFormat(),
                    seriesDoc.getSeriesFormat().getDataFormatRec().getSeriesIndex() + 1,
                    highestIdxOfAllSeriesOnAllGraphs + 1, use3D);
            // Points keep their own explicit settings. Only a missing or default line, and a
            // missing fill behind an unset area format, are taken from the series, each as a
            // separate clone.
            for (DataFormatDoc dataDoc : (ArrayList<DataFormatDoc>) seriesDoc.getDataFormatList()) {
                if (dataDoc.getDataLineFormat() == null) {
                    dataDoc.setDataLineFormat((LineFormatRec)seriesDoc.getSeriesFormat().getDataLineFormat().clone());
                } else if (dataDoc.getDataLineFormat() != null
                        && dataDoc.getDataLineFormat().isLineDefault()) {
                    dataDoc.setDataLineFormat((LineFormatRec)seriesDoc.getSeriesFormat().getDataLineFormat().clone());
                }

                if (dataDoc.getDataAreaFormat() == null
                        || (dataDoc.getDataAreaFormat() != null 
                        && dataDoc.getDataAreaFormat().equals(new AreaFormatRec()))) {
                    if (dataDoc.getDataFillFormat() == null
                            && seriesDoc.getSeriesFormat().getDataFillFormat() != null) {
                        dataDoc.setDataFillFormat((FillEffectFormat) seriesDoc.getSeriesFormat().getDataFillFormat().clone());
                        dataDoc.setDataAreaFormat((AreaFormatRec) seriesDoc.getSeriesFormat().getDataAreaFormat().clone());
                    }
                }
            }

        }
    }
    highestIdxOfAllSeriesOnAllGraphs = 0;
}
// Counts the surface chart bands from the automatic major unit over all series data.
private int calcSurfaceChartElementCount() {
    int result = 0;
    for (int i = 0; i < chartDoc.getDataSeriesCount(); ++i) {
        Double[] valArray = chartDoc.getSeriesDataAt(i);
        if (valArray != null) {
            // Sorting puts each series' smallest value first and its largest last, so only the two
            // ends are read.
            Arrays.sort(valArray);
            // Both extremes are set by the first series with data; later series only widen them.
            if (orgDataMin == null && orgDataMax == null) {
                orgDataMin = valArray[0].doubleValue();
                orgDataMax = valArray[valArray.length - 1].doubleValue();
            } else {
                orgDataMin = Math.min(orgDataMin.doubleValue(), valArray[0].doubleValue());
                orgDataMax = Math.max(orgDataMax.doubleValue(), valArray[valArray.length - 1].doubleValue());
            }
        }
    }

    if (orgDataMin != null && orgDataMax != null) {
        findAutoSurfaceMajor();
        calcAutoAxisMinMax(orgDataMin.doubleValue(), orgDataMax.doubleValue());
        fitMajorUnitCount();

        // The band count is the axis span in major units, rounded up. For data 0 to 100 the fitted
        // unit is 20 and the axis runs 0 to 100, giving 5 bands.
        result = (int)Math.ceil((axisMax - axisMin) / majorUnit);
    } else {
        // With no series data at all, a fixed count of 8 bands is used.
        result = 8;
    }
    return result;
}

private void findAutoSurfaceMajor() {

    // The rough unit is a sixth of the data range, or a sixth of the maximum when the range is
    // wide compared to it. Data 10 to 100 gives 100 / 6, about 16.7, and then a major unit of 20.
    double unit = Math.abs(orgDataMax.doubleValue() - orgDataMin.doubleValue());

    double remainder = orgDataMax.doubleValue() * (1f / 6f);

    if (unit > Math.abs(remainder) || orgDataMin.doubleValue() == orgDataMax.doubleValue()) {
        // All-zero data has no range to divide, so a fixed unit of 0.2 is used.
        if (orgDataMax == 0 && orgDataMin == 0) {
            unit = 0.2;
        } else if (orgDataMin > 0) {
            unit = orgDataMax / 6;
        } else if (orgDataMax < 0) {
            unit = -orgDataMin / 6;
        } else {
            unit /= 6;
        }
    } else {
        unit /= 6;
    }

    // pick the smallest 1, 2 or 5 times a power of ten that covers the unit
    int exp = (int) Math.floor(CVDocChartMathUtils.log10(unit));
    double base = Math.pow(10, exp);
    majorUnit = 1 * base;
    // The loop runs only when a plain power of ten falls short. It tries 1, 2 and 5 times each
    // decade and always stops within the next decade, so 16.7 ends at 20.
    for (; majorUnit < unit; exp++) {
        double base2 = Math.pow(10, exp);
        
        if (1 * base2 >= unit) {
            majorUnit = 1 * base2;
            break;
        } else if (2 * base2 >= unit) {
            majorUnit = 2 * base2;
            break;
        } else if (5 * base2 >= unit) {
            majorUnit = 5 * base2;
            break;
        }
    }
}
private void calcAutoAxisMinMax(double dataMin, double dataMax) {
    // Equal minimum and maximum are widened into a range: zero gives 0 to 1, a negative value tops
    // out at 0, and a positive value starts from 0.
    if (dataMin == dataMax) {
        if (dataMin == 0) {
            dataMax = 1;
        } else if (dataMin < 0) {
            dataMax = 0;
        } else if (dataMin > 0) {
            dataMin = 0;
        }
    }
    axisMin = findDataMin(dataMin, dataMax);
    axisMax = findDataMax(axisMin, dataMax);
    // Both ends snap outward to multiples of the current major unit. Each trial unit in
    // fitMajorUnitCount therefore recomputes the axis from the original data.
    axisMin = findMultipleNumber(axisMin, majorUnit, true);
    axisMax = findMultipleNumber(axisMax, majorUnit, false);
}
private double findDataMin(double dataMin, double dataMax) {
    // finds proper minimum value.
    double dif = Math.abs(dataMin - dataMax);
    
    double remainder = dataMax * (1f / 6f);
    
    // Data clustered within a sixth of the maximum gets half its range as padding below, so 90 to
    // 100 gives 85. Wider data starts the axis at zero or below.
    if (dif <= Math.abs(remainder)) {
        return dataMin - dif * 0.5d;
    } else {
        return Math.min(dataMin, 0);
    }
}
private double findDataMax(double axisMin, double dataMax) {
    // finds proper maximum value.
    double dif = Math.abs(axisMin - dataMax);
    
    double remainder = axisMin * (1f / 6f);
    
    // The threshold here is a sixth of the new axis minimum. For 85 and 100 the gap of 15 exceeds
    // about 14.2, so the result is max(100, 0), which is still 100.
    if (dif <= Math.abs(remainder)) {
        return dataMax;
    } else {
        return Math.max(dataMax, 0);
    }
}

// Rounds the value down (or up) to a multiple of the unit.
private static double findMultipleNumber(double value, double unit, boolean roundDown) {
    // floor and ceil round toward negative and positive infinity, so -3 with unit 2 rounds down to
    // -4 and up to -2.
    double ratio = value / unit;
    return (roundDown ? Math.floor(ratio) : Math.ceil(ratio)) * unit;
}

// Adjusts the major unit so the axis range spans close to, but not more than, 8 major units.
private void fitMajorUnitCount() {
    double count = (axisMax - axisMin) / majorUnit;
    if (count > 8) {
        // A larger unit only lowers the count, so this loop stops at the first unit giving 8 or
        // fewer.
        for (; count > 8; count = (axisMax - axisMin) / majorUnit) {
            adjustMajorUnit(true);
            calcAutoAxisMinMax(orgDataMin, orgDataMax);
        }
    } else {
        // Shrinking the unit step by step can push the count past 8. For 0 to 100 it goes from 5
        // units of 20 to 10 units of 10, so the check below steps one back up to bring the count
        // to 8 or under.
        for (; count < 8; count = (axisMax - axisMin) / majorUnit) {
            adjustMajorUnit(false);
            calcAutoAxisMinMax(orgDataMin, orgDataMax);
        }
        if ((axisMax - axisMin) / majorUnit > 8) {
            adjustMajorUnit(true);
            calcAutoAxisMinMax(orgDataMin, orgDataMax);
        }
    }
}

// Steps the major unit along the 1, 2, 5 sequence, up when increase is true, otherwise down.
private void adjustMajorUnit(boolean increase) {
    // The small epsilon keeps an exact power of ten, whose logarithm can land just under the
    // integer, from being read with the exponent below it.
    int exp = (int) Math.floor(CVDocChartMathUtils.log10(majorUnit) + 5e-09);
    double base = Math.pow(10, exp);
    // The leading digit is 1, 2 or 5 as long as majorUnit came from findAutoSurfaceMajor or from
    // this method. For example, 20 with base 10 gives 2.
    double digit = (int) Math.floor(majorUnit / base);
    if (increase) {
        if (digit == 1) {
            majorUnit = 2 * base;
        } else if (digit == 2) {
            majorUnit = 5 * base;
        } else if (digit == 5) {
            exp++;
            majorUnit = Math.pow(10, exp);
        }
    } else if (digit == 1) {
        exp--;
        majorUnit = Math.pow(10, exp) * 5;
    } else if (digit == 5) {
        majorUnit = 2 * base;
    } else if (digit == 2) {
        majorUnit = 1 * base;
    }
}

/**
 * Applies the theme's default line, fill and effect style to a data format.
 * 
 * @param dataFormatDoc
 *            DataFormatDoc that receives the style
 * @param index
 *            index passed on to the color lookup
 * @param dataCnt
 *            count passed on to the color lookup
 * @param need3DColor
 *            whether the 3D fill style rules apply
 */
private void applyDefaultStyleToDataFormatDoc(DataFormatDoc dataFormatDoc,
		int index, int dataCnt, boolean need3DColor) {
	if (theme != null) {
		// 1. Line Style
		LineFormatRec lineFormatRec = dataFormatDoc.getDataLineFormat();
		// Only a missing or default line is replaced, so a line set in the file is kept.
		if (lineFormatRec == null
				|| (lineFormatRec != null && lineFormatRec.isLineDefault())) {
			GroupColorOperation colorOperation = null;
			// Styles up to 8, 17 to 32, and 41 and up leave lineColor null, which hides the line
			// below.
			Color lineColor = null;
			// This starts as an empty group, so styles 33 and 35 to 40 can add their 50% shade to
			// it and style 34 can pass it to makePatternColor.
			colorOperation = new GroupColorOperation();

			if (9 <= styleValue && styleValue <= 16) {
				lineColor = theme.getColorScheme().getRGBColor(
						ColorSchemeKey.lt1);
			} else if (styleValue == 33 || 35 <= styleValue && styleValue <= 40) {
				switch (styleValue) {
				case 33:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.dk1);
					break;
				case 35:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent1);
					break;
				case 36:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent2);
					break;
				case 37:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent3);
					break;
				case 38:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent4);
					break;
				case 39:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent5);
					break;
				case 40:
					lineColor = theme.getColorScheme().getRGBColor(
							ColorSchemeKey.accent6);
					break;
				}
				colorOperation.add(ColorOperationGenerator.createShade(0.5f));

			} else if (styleValue == 34) {
				lineColor = makePatternColor(3, colorOperation, index, dataCnt);
			}

			if (lineFormatRec == null) {
				dataFormatDoc.setDataLineFormat(new LineFormatRec());
				lineFormatRec = dataFormatDoc.getDataLineFormat();
			}

			if (lineColor != null) {
				applyDefaultStyleToLineFormatRec(lineFormatRec, theme
						.getLineStyle(1),
						lineColor, colorOperation, true);
			} else {
				lineFormatRec.setVisible(false);
				lineFormatRec.setLineAuto(false);
			}
		}

		// check data point area and fill format
		if (dataFormatDoc.getDataAreaFormat() == null
				|| (dataFormatDoc.getDataAreaFormat() != null 
				&& dataFormatDoc.getDataAreaFormat().equals(new AreaFormatRec()))) {
			if (dataFormatDoc.getDataFillFormat() == null) {

				// 2. Fill Style
				FillFormatContext fillFormat = null;
				// In 3D only styles 18, 26 and 42 use fill style 3; in 2D every style from 17 to
				// 32 and above 40 does.
				if (need3DColor) {
					if (styleValue == 26 || styleValue == 18 || styleValue == 42) {
						fillFormat = theme
								.getFillStyle(3);
					} else {
						fillFormat = theme
								.getFillStyle(1);
					}
				} else if ((16 < styleValue)
						&& ((33 > styleValue) || (styleValue > 40))) {
					fillFormat = theme
							.getFillStyle(3);
				} else {
					fillFormat = theme
							.getFillStyle(1);
				}

				if (fillFormat != null) {
					ColorInfo colorInfo = makeColorInfo(index, dataCnt);
					if (dataFormatDoc.getDataAreaFormat() == null) {
						dataFormatDoc.setDataAreaFormat(new AreaFormatRec());
					}

					dataFormatDoc
							.setDataFillFormat(makeFillEffectFormatNsetAreaFormatColor(
									fillFormat, colorInfo.getColor(),
									colorInfo.getColorOperation(),
									dataFormatDoc.getDataAreaFormat()));
				}
			}
		}

		// The effect style is applied even when the line and fill kept their own settings.
		applyDefaultEffectStyle(dataFormatDoc);
	}
}
private void applyDefaultStyleToDataFormatDocForSurfaceWireframe (DataFormatDoc dataFormatDoc, 
        int index, int dataCnt) {

    if (theme != null) {

        LineFormatRec lineFormatRec = dataFormatDoc.getDataLineFormat();
        if (lineFormatRec == null
                || (lineFormatRec != null && lineFormatRec.isLineDefault())) {
            if (lineFormatRec == null) {
                dataFormatDoc.setDataLineFormat(new LineFormatRec());
                lineFormatRec = dataFormatDoc.getDataLineFormat();
            }

            LineFormatContext lineFormatCtx;
            // The same styles that pick fill style 3 for 3D points pick theme line style 3 for
            // wireframes.
            if (styleValue == 18 || styleValue == 26 || styleValue == 42) {
                lineFormatCtx = theme.getLineStyle(3);
            } else {
                lineFormatCtx = theme.getLineStyle(1);
            }
            ColorInfo colorInfo = makeColorInfo(index, dataCnt);
            applyDefaultStyleToLineFormatRec(lineFormatRec, lineFormatCtx,
                    colorInfo.getColor(), colorInfo.getColorOperation(), true);
        }
        applyDefaultEffectStyle(dataFormatDoc);
    }
}

}
