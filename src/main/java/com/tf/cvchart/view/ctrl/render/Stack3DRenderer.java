package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.TopBottomIndexArray;
import com.tf.cvchart.view.ctrl.data.RenderData;

public class Stack3DRenderer extends Chart3DRenderer {
    protected TopBottomIndexArray m_topBottomIndexArray;
    /**
     * Marks that no earlier series is stacked on that side; isFirstSeries tests for it.
     */
    protected int UNSELECTED_INDEX = -1;

    public Stack3DRenderer(GroupOfElements elements) {
        super(elements);
    }

    /**
     * calcInitSharpenShapeIndex creates m_topBottomIndexArray, which getTopBottomIndexArray and
     * getTopBottomSharpenShapeType read, so it runs before the transform and shape steps.
     */
    public void makeElements() {
        createVertexArray();
        calcInitSharpenShapeIndex();
        calcWorldTransform();
        createShapeElements();
    }

    /**
     * stacked3D charts' common initialization method which is for calculation of 3D logical position.
     */
    protected void calcInitSharpenShapeIndex() {
        m_topBottomIndexArray = new TopBottomIndexArray(getCategoryCount());

        initSharpenShapeIndex();
    }

    /** {@inheritDoc} */
    public void calcWorldTransform() {
        int serCount = getSeriesCount();
        int catCount = getCategoryCount();

        RenderData renderData = getRenderData();

        boolean isAreaChart = getRenderView().isAreaChart();

        for (int cidx = 0; cidx < catCount; cidx++) {
            // Reset for every category, because each category has its own stack above and below.
            int positiveSeriesIndex = UNSELECTED_INDEX;
            int negativeSeriesIndex = UNSELECTED_INDEX;

            for (int sidx = 0; sidx < serCount; sidx++) {
                if (renderData.isNullData(sidx, cidx)) continue;

                // area series with a single value are skipped.
                if (isAreaChart && renderData.get((byte) 0, sidx, false).length == 1) continue;

                double vdata = getRenderData().getValueExceptionZero(sidx, cidx);

                // Index of the series this element stacks on, or -1 for the first on that side.
                // Example: values 3, -2, 5 give -1, -1 and 0.
                int previousSeriesIndex;

                // the element is stacked on the last series of the same direction.
                if (getGroupView().getAxis((byte) 1).isReversePlotOrder()) {
                    // A reversed value axis swaps the sides: negatives take the positive track and
                    // 0 goes to the negative one. Otherwise 0 counts as positive.
                    if (vdata < 0) {
                        previousSeriesIndex = positiveSeriesIndex;
                        positiveSeriesIndex = sidx;
                    } else {
                        previousSeriesIndex = negativeSeriesIndex;
                        negativeSeriesIndex = sidx;
                    }
                } else {
                    if (vdata >= 0) {
                        previousSeriesIndex = positiveSeriesIndex;
                        positiveSeriesIndex = sidx;
                    } else {
                        previousSeriesIndex = negativeSeriesIndex;
                        negativeSeriesIndex = sidx;
                    }
                }

                // create a vertex.
                initVertexArray(sidx, cidx);

                // The vertex array must exist before these two calls write into it.
                calcPositiveValue(sidx, cidx);
                calcElementPosition(sidx, cidx, previousSeriesIndex);
            }
        }
    }

    /**
     * calculate the element's transformation points. this is for initializing shape cause they only have the local information.
     * you have to consider the offset values.
     * 
     * @param seriesIndex the series index.
     * @param catIndex the category index.
     * @param previousSeriesIndex the previous offset series index.
     */
    protected void calcElementPosition(int seriesIndex, int catIndex, int previousSeriesIndex) {
        if (isHorizontalBar()) {
            calcHShapePoints(seriesIndex, catIndex, previousSeriesIndex);
        } else {
            calcVShapePoints(seriesIndex, catIndex, previousSeriesIndex);
        }
    }

    /**
     * calculate the vertical bar shape's transformation points. you have to consider the offset values.
     * 
     * @param seriesIndex the series index.
     * @param catIndex the category index.
     * @param previousSeriesIndex the previous offset series index.
     */
    protected void calcVShapePoints(int seriesIndex, int catIndex, int previousSeriesIndex) {
    }

    /**
     * calculate the horizontal bar shape's transformation points. you have to consider the offset values.
     * 
     * @param seriesIndex the series index.
     * @param catIndex the category index.
     * @param previousSeriesIndex the previous offset series index.
     */
    protected void calcHShapePoints(int seriesIndex, int catIndex, int previousSeriesIndex) {
    }

    /**
     * set the element value is positive or negative.
     * 
     * @param seriesIndex the series index.
     * @param catIndex the category index.
     */
    protected void calcPositiveValue(int seriesIndex, int catIndex) {
        double crossValue = getGroupView().getAxis((byte) 1).getCrossValue();
        double data = getRenderData().get((byte) 0, seriesIndex, catIndex);

        // Positive means at or above the value axis cross value rather than zero, so it can
        // disagree with the stacking side picked in calcWorldTransform.
        m_vertexArray[seriesIndex][catIndex].setPositiveValue(data >= crossValue);
    }

    /**
     * is the supplied series index unselected, i.e. there is no series below it?
     * 
     * @param index The series index.
     * @return true if the index is the unselected index.
     */
    protected boolean isFirstSeries(int index) {
        return index == UNSELECTED_INDEX;
    }

    /**
     * return the element's shape type.
     * 
     * @param categoryIndex the index of category of element.
     * @param compareHeight the compare value.
     * @return the element's shape type.
     */
    protected byte getTopBottomSharpenShapeType(int categoryIndex, int compareHeight) {
        return getTopBottomIndexArray().getSharpenType(categoryIndex, compareHeight);
    }

    /**
     * initialize the sharpen shape index.
     */
    private void initSharpenShapeIndex() {
        RenderData series = getRenderData();
        for (int cidx = 0; cidx < getCategoryCount(); cidx++) {
            for (int sidx = 0; sidx < getSeriesCount(); sidx++) {
                // if this point is null, do you next point.
                if (series.get((byte) 0, sidx) != null) {
                    Double currItem = series.get((byte) 0, sidx, cidx, false);
                    if (currItem == null) {
                        continue;
                    }
                }
            }

            // The top and bottom series for this category come from the render data's stack order.
            m_topBottomIndexArray.setTopIndex(cidx, series.getStackTopSeriesIndex(cidx));
            m_topBottomIndexArray.setBottomIndex(cidx, series.getStackBottomSeriesIndex(cidx));

            byte sharpenTopIndex = calcSharpenIndex(cidx, true);
            byte sharpenBottomIndex = calcSharpenIndex(cidx, false);

            // TopBottom is non-create, if CategoryMax is not bigger than zero.
            if (series.getCategoryMaxAt(cidx) <= 0) {
                sharpenTopIndex = -1;
            }

            // TopBottom is non-create, if CategoryMin is not smaller than zero.
            if (series.getCategoryMinAt(cidx) >= 0) {
                sharpenBottomIndex = -1;
            }

            m_topBottomIndexArray.setSharpenType(cidx, sharpenTopIndex, sharpenBottomIndex);
        }
    }

    /**
     * calculate the sharpen shape index.
     * 
     * @param category A categroy value.
     * @param topOrBottm if this value is top, Take the Top. otherwise take the Bottom.
     * @return the sharpen shape index.
     */
    private byte calcSharpenIndex(int category, boolean topOrBottm) {
        // Returns 1 to build a sharpened top or bottom and 0 otherwise. Signs are dropped, so the
        // bottom compares magnitudes of negative minima.
        int sharpenIndex = 0;

        if (topOrBottm) {
            // top setting
            double max = Math.abs(getGroupView().getAxis((byte) 1).getMax());
            double maxValue = Math.abs(getRenderData().getMax((byte) 0));
            double categoryMax = Math.abs(getRenderData().getCategoryMaxAt(category));

            if (calcTopBottomIndex(max, categoryMax, maxValue)) sharpenIndex = 1;

        } else {
            // bottom setting
            double min = Math.abs(getGroupView().getAxis((byte) 1).getMin());
            double minValue = Math.abs(getRenderData().getMin((byte) 0));
            double categoryMin = Math.abs(getRenderData().getCategoryMinAt(category));

            if (calcTopBottomIndex(min, categoryMin, minValue)) sharpenIndex = 1;
        }

        return (byte) sharpenIndex;
    }

    private boolean calcTopBottomIndex(double groupAxis, double category, double seriesAxis) {
        // Example: an axis max of 10 with a category max of 12 returns false.
        boolean isPer = isPercentChart();

        if (category > groupAxis) {
            // category point pace to edge for Axis.
            // it has no reason to make a top or bottom.
            return false;
        } else if (isPer && (category < seriesAxis)) {
            // the category value is smaller than the series value in percent chart.
            // it has no reason to make a top or bottom.
            return false;
        } else if (isPer && (category == seriesAxis)) {
            return true;
        }

        // make a top or bottom.
        return true;
    }

    public TopBottomIndexArray getTopBottomIndexArray() {
        return m_topBottomIndexArray;
    }

    /**
     * return the render type of this.
     * 
     * @return the render type of this.
     */
    protected byte getRenderType() {
        return 101;
    }
}
