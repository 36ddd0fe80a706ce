/*
 * Turns a RenderData's raw Y values into a table that holds, for each series and category, the
 * stacked total and the floor it sits on, optionally as percentages of the category's absolute
 * sum. generate picks one of two stacking rules, then records the overall bounds and, for each
 * category, the series with the lowest and the highest stacked value. RenderData builds one during
 * close() and afterwards reads totals, floors and the top and bottom series through the public
 * getters.
 */
package com.tf.cvchart.view.ctrl.data;

public class StackedRenderData {

    /**
     * One cell of the table: the stacked total after adding a series, and the total before it,
     * where that series' segment starts.
     */
    public class StackData {

        private Double value;// value with stack

        private Double floorValue;// stack bottom

        public StackData (double value, double floorValue) {
            this.value = new Double(value);
            this.floorValue = new Double(floorValue);
        }

        public Double getFloorValue () {
            return floorValue;
        }

        public Double getValue () {
            return value;
        }

        @Override
        public String toString () {
            return "StackedData value = " + value.doubleValue () + ", floor value = " + floorValue.doubleValue ();
        }
    }

    private double min;

    private double max;

    /**
     * Indexed [series][category]; generate fills every cell, so all rows are as long as the
     * category count.
     */
    private StackData[][] stackValues;

    /**
     * For each category, the series index of the highest and of the lowest stacked value; these
     * stay null until calcMinMax runs with at least one series.
     */
    private int[] seriesIndexOfTop;

    private int[] seriesIndexOfBottom;

    public StackedRenderData () {
        min = Double.POSITIVE_INFINITY;
        max = Double.NEGATIVE_INFINITY;
        seriesIndexOfTop = seriesIndexOfBottom = null;
    }

    /**
     * Column/bar charts stack positive and negative values apart, and every other stacked chart
     * uses one running sum; bounds are computed after the table is filled.
     */
    public void generate (RenderData renderData, boolean isPercent, boolean isColumnBar, boolean isStackArea3D) {
        if (isColumnBar)
            generateColumnBar (renderData, isPercent);
        else
            generateLineArea (renderData, isPercent, isStackArea3D);

        calcMinMax ();
    }

    private void calcMinMax () {
        int seriesCount = stackValues.length;
        int categoryCount;
        if (seriesCount == 0) return;
        // Every row has the same length, so the first row's length is the category count.
        categoryCount = stackValues[0].length;

        seriesIndexOfBottom = new int[categoryCount];
        seriesIndexOfTop = new int[categoryCount];

        for (int i = 0; i < seriesCount; i++) {
            for (int j = 0; j < categoryCount; j++) {
                if (stackValues[i][j] == null)
                    continue;

                if (min > stackValues[i][j].getValue ())
                    min = (stackValues[i][j].getValue ()).doubleValue ();

                if (max < stackValues[i][j].getValue ())
                    max = (stackValues[i][j].getValue ()).doubleValue ();
            }
        }

        for (int j = 0; j < categoryCount; j++) {
            double categoryMin = Double.POSITIVE_INFINITY;
            double categoryMax = Double.NEGATIVE_INFINITY;

            // Strict comparisons keep the first series on ties, and a category with only null
            // cells keeps index 0.
            for (int i = 0; i < seriesCount; i++) {
                if (stackValues[i][j] == null)
                    continue;

                if (categoryMin > stackValues[i][j].getValue ()) {
                    categoryMin = (stackValues[i][j].getValue ()).doubleValue ();
                    seriesIndexOfBottom[j] = i;
                }
                if (categoryMax < stackValues[i][j].getValue ()) {
                    categoryMax = (stackValues[i][j].getValue ()).doubleValue ();
                    seriesIndexOfTop[j] = i;
                }
            }
        }
    }

    /**
     * Keeps one running sum per category across the series in order; for example, values 3, -1 and
     * 2 give totals 3, 2 and 4 over floors 0, 3 and 2.
     */
    private void generateLineArea (RenderData renderData, boolean isPercent, boolean isStackArea3D) {
        stackValues = new StackData[renderData.getSeriesCount ()][renderData.getCategoryCount ()];
        double value;
        double prevValue;
        double valueTemp = 0;
        double[] sumForStacking = new double[renderData.getCategoryCount ()];
        Double internalValue;

        for (int i = 0; i < renderData.getSeriesCount (); i++) {
            for (int j = 0; j < renderData.getCategoryCount (); j++) {
                internalValue = renderData.get ((byte) 0, i, j, false);
                // A null point adds 0, so it still gets a cell whose total equals its floor.
                value = internalValue == null ? 0 : ((internalValue).doubleValue ());

                // 3d에서 stack은 abs처리가 되어야 한다.(만약 -100과 100이 있을 시 0이 되므로)
                if (isStackArea3D)
                    value = Math.abs (value);

                prevValue = sumForStacking[j];
                valueTemp = sumForStacking[j] = value + sumForStacking[j];

                // Percent denominators are the absolute sum of raw values over all series; for 3,
                // -1 and 2 that is 6, which gives 50, 33.3 and 66.7 over floors 0, 50 and 33.3.
                valueTemp = renderData.getAbsSumOfCategoryData (j);
                if (isPercent) {
                    // A category whose values are all 0 or null gets 0 and 0 instead of a division
                    // by zero.
                    if (valueTemp == 0) {
                        stackValues[i][j] = new StackData (0, 0);
                    } else {
                        stackValues[i][j] = new StackData (sumForStacking[j] / valueTemp * 100, prevValue / valueTemp * 100);
                    }
                } else {
                    stackValues[i][j] = new StackData (sumForStacking[j], prevValue);
                }
            }
        }
    }

    /**
     * Zero and positive values stack upward from 0, and negative values stack downward from 0, in
     * separate sums; for example, 3, -1 and 2 give 3 over 0, -1 over 0, and 5 over 3.
     */
    private void generateColumnBar (RenderData renderData, boolean isPercent) {
        stackValues = new StackData[renderData.getSeriesCount ()][renderData.getCategoryCount ()];
        double value, prevValue;
        double valueTemp = 0;
        double[] positiveValueTemp = new double[renderData.getCategoryCount ()];
        double[] negativeValueTemp = new double[renderData.getCategoryCount ()];

        Double internalValue;
        for (int i = 0; i < renderData.getSeriesCount (); i++) {
            for (int j = 0; j < renderData.getCategoryCount (); j++) {
                internalValue = renderData.get ((byte) 0, i, j, false);
                value = internalValue == null ? 0 : ((internalValue).doubleValue ());

                if (value >= 0) {
                    prevValue = positiveValueTemp[j];
                    valueTemp = positiveValueTemp[j] = value + positiveValueTemp[j];
                } else {
                    prevValue = negativeValueTemp[j];
                    valueTemp = negativeValueTemp[j] = value + negativeValueTemp[j];
                }

                valueTemp = renderData.getAbsSumOfCategoryData (j);
                if (isPercent) {
                    if (valueTemp == 0) {
                        stackValues[i][j] = new StackData (0, 0);
                    } else {
                        // The percent keeps its sign: with 3, -1 and 2 the totals become 50, -16.7
                        // and 83.3, and each floor is scaled by the same sum of 6.
                        stackValues[i][j] = new StackData (value >= 0 ? positiveValueTemp[j] / valueTemp * 100 : negativeValueTemp[j] / valueTemp * 100, prevValue / valueTemp * 100);
                    }
                } else {
                    stackValues[i][j] = new StackData (value >= 0 ? positiveValueTemp[j] : negativeValueTemp[j], prevValue);
                }
            }
        }
    }

    /**
     * Returns a new array on each call, holding the stored Double objects; null cells stay null.
     */
    public Double[] getValue (int seriesIndex) {
        StackData[] stackData = stackValues[seriesIndex];
        Double[] values = new Double[stackData.length];
        for (int i = 0; i < values.length; i++) {
            if (stackData[i] != null) {
                values[i] = stackData[i].getValue ();
            }
        }

        return values;
    }

    public Double getFloorValue (int seriesIndex, int categoryIndex) {
        StackData stackData = stackValues[seriesIndex][categoryIndex];
        return stackData != null ? stackData.getFloorValue () : null;
    }

    /**
     * Valid only after generate has run on at least one series.
     */
    public int getSeriesIndexOfBottom (int categoryIndex) {
        return seriesIndexOfBottom[categoryIndex];
    }

    public int getSeriesIndexOfTop (int categoryIndex) {
        return seriesIndexOfTop[categoryIndex];
    }

}
