/*
 * Computes the top-face geometry of a 3D stacked chart whose elements narrow toward the top. Each
 * element's vertex array is sized by its sharpen shape type. The width and depth insets of its top
 * face come from how much of the stack remains above it. The inset entry points take a linear or a
 * log103D path depending on the value axis's log-scale flag. Both paths divide a remaining height
 * from calcBH or calcBHLOG by a total from the stack or percent helper, then halve the scaled
 * element size.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;

public class StackSharpen3DRenderer extends Stack3DRenderer{

    public StackSharpen3DRenderer(GroupOfElements baseGroup) {
        super(baseGroup);
    }
    
    /**
     * Shape type 1 gets TOP_VERTEX_INDEX + 1 vertices; any other type gets twice TOP_VERTEX_INDEX.
     */
    @Override
    protected void initVertexArray(int seriesIndex, int categoryIndex) {
        if (getTopBottomSharpenShapeType(seriesIndex, categoryIndex) == 1) {
            m_vertexArray[seriesIndex][categoryIndex] = new VertexArray(TOP_VERTEX_INDEX + 1);
        } else {
            m_vertexArray[seriesIndex][categoryIndex] = new VertexArray(TOP_VERTEX_INDEX * 2);
        }
    }

    /**
     * Inset along the element width, taken from the log path when the value axis (index 1) uses a
     * log scale.
     */
    protected double getTopWidthMovement(int seriesIndex, int categoryIndex) {
        boolean isLog = getGroupView().getAxis((byte) 1).isLogScaleUsed();
        return (isLog) ? getTopPointMovementLOG(seriesIndex, categoryIndex, true) : getTopPointMovement(seriesIndex, categoryIndex, true);
    }
    
    protected double getTopDepthMovement(int seriesIndex, int categoryIndex) {
        boolean isLog = getGroupView().getAxis((byte) 1).isLogScaleUsed();
        return (isLog) ? getTopPointMovementLOG(seriesIndex, categoryIndex, false) : getTopPointMovement(seriesIndex, categoryIndex, false);
    }
    
    /**
     * The inset is the remaining height as a fraction of the total, times half the element size.
     * Example: width 10, category max 40, value 10 and axis max 50 in a plain stacked chart give
     * calcBH 30, total 40 and 10 * 30 / 40 / 2 = 3.75. Math.abs keeps the result non-negative for
     * negative stacks.
     */
    private double getTopPointMovement(int seriesIndex, int categoryIndex, boolean isXOffset) {
        double logicalSize = (isXOffset) ? getElementLogicalWidth() : getElementLogicalDepth();

        double value = getRenderData().getValueExceptionZero(seriesIndex, categoryIndex, false);

        double total = (isPercentChart()) ? getTotalHeightPercent(value) : getTotalHeightStack(categoryIndex, value);

        return Math.abs(logicalSize * calcBH(seriesIndex, categoryIndex, isXOffset) / total / 2);
    }
    
    /**
     * Same ratio in log terms: the element value and the divisor total both pass through log103D,
     * and the total is chosen by the sign of the already logged value.
     */
    private double getTopPointMovementLOG(int seriesIndex, int categoryIndex, boolean isXOffset) {
        double logicalSize = (isXOffset) ? getElementLogicalWidth() : getElementLogicalDepth();
        
    	double value = CVDocChartMathUtils.log103D( getRenderData().getValueExceptionZero(seriesIndex, categoryIndex, false) );
        double total = (isPercentChart()) ? getTotalHeightPercent(value) : getTotalHeightStack(categoryIndex, value);
        
        return Math.abs( logicalSize * calcBHLOG(seriesIndex, categoryIndex, isXOffset) / CVDocChartMathUtils.log103D(total) / 2 );
    }
    
    /**
     * Log counterpart of calcBH: the element height, the category extreme and the floor value pass
     * through log103D, while the axis extreme is used as the axis returns it.
     */
    private double calcBHLOG(int seriesIndex, int categoryIndex, boolean isXAxis) {
        double height = CVDocChartMathUtils.log103D(Math.abs(getRenderData().getValueExceptionZero(seriesIndex, categoryIndex)));
        double maxOrMin;
        double categoryMaxOrMin;

        if (getRenderData().getValueExceptionZero(seriesIndex, categoryIndex, false) >= 0) {
            maxOrMin = Math.abs(getGroupView().getAxis((byte) 1).getMax());
            categoryMaxOrMin = getRenderData().getCategoryMaxAt(categoryIndex);
            categoryMaxOrMin =  CVDocChartMathUtils.log103D(Math.abs(categoryMaxOrMin));
        } else {
            maxOrMin = Math.abs(getGroupView().getAxis((byte) 1).getMin());
            categoryMaxOrMin = getRenderData().getCategoryMinAt(categoryIndex);
            categoryMaxOrMin =  CVDocChartMathUtils.log103D(Math.abs(categoryMaxOrMin));
        }

        double sub;

        if (height >= maxOrMin) {
            double heightGap = CVDocChartMathUtils.log103D(Math.abs(getRenderData().getFloorValue(seriesIndex, categoryIndex).doubleValue()));
            sub = maxOrMin - heightGap;

            if (sub <= 0) {
                sub = 0;
            }
        } else {
            if (isPercentChart()) {
                sub = maxOrMin - height;
            } else {
                sub = categoryMaxOrMin - height;
            }
        }

        return sub;
    }

    /**
     * Returns the height still above this element. For non-negative values it measures up to the
     * category's stacked max, or up to the axis max in a percent chart; negative values use the
     * mins. Example: value 10, category max 40, not percent, gives 40 - 10 = 30.
     */
    private double calcBH(int seriesIndex, int categoryIndex, boolean isXAxis) {
        double height = Math.abs(getRenderData().getValueExceptionZero(seriesIndex, categoryIndex));
        double maxOrMin;
        double categoryMaxOrMin;

        if (getRenderData().getValueExceptionZero(seriesIndex, categoryIndex, false) >= 0) {
            maxOrMin = Math.abs(getGroupView().getAxis((byte) 1).getMax());
            categoryMaxOrMin = Math.abs(getRenderData().getCategoryMaxAt(categoryIndex));
        } else {
            maxOrMin = Math.abs(getGroupView().getAxis((byte) 1).getMin());
            categoryMaxOrMin = Math.abs(getRenderData().getCategoryMinAt(categoryIndex));
        }

        double sub;

        // When the element reaches or passes the axis extreme, the gap is measured from the
        // element's floor instead and clamped at 0, so a clipped element gets an inset of 0.
        if (height >= maxOrMin) {
            double heightGap = Math.abs(getRenderData().getFloorValue(seriesIndex, categoryIndex).doubleValue());
            double tmp = Math.abs(maxOrMin) - heightGap;
            sub = tmp;
            if (sub <= 0) {
                sub = 0;
            }
        } else {
            if (isPercentChart()) {
                sub = Math.abs(maxOrMin) - height;
            } else {
                sub = Math.abs(categoryMaxOrMin) - height;
            }
        }
        return sub;
    }    
    
    
    
    /**
     * The stacked total is the category's max for non-negative values and the magnitude of its min
     * otherwise; percent charts use the overall data max or min instead.
     */
    private double getTotalHeightStack(int categoryIndex, double value) {
        double total = (value >= 0) ?  getRenderData().getCategoryMaxAt(categoryIndex)
                : Math.abs(getRenderData().getCategoryMinAt(categoryIndex));
        return total;
    }
    
    private double getTotalHeightPercent(double value) {
        double total = (value >= 0) ?  getRenderData().getMax((byte) 0)
                : Math.abs(getRenderData().getMin((byte) 0));
        return total;
    }
}
