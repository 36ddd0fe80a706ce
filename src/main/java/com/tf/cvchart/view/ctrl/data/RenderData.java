/*
 * Collects per-series arrays of Y values, X values and bubble sizes while the chart is being
 * built. close() then derives the series and category counts, the stacked totals through
 * StackedRenderData when the stack flag is set, and the axis bounds. setType, the bubble setters
 * and every add call must come before close(), because close() reads them when it computes these
 * fields. After close(), type 0 reads on stacked charts return cumulative values unless
 * isAccumulated is false, and the sum and test helpers choose raw or stacked values as each needs.
 */
package com.tf.cvchart.view.ctrl.data;

import com.tf.cvchart.doc.rec.charttype.ScatterRec;
import com.tf.cvchart.view.ctrl.render.BubbleRenderer;

import java.util.ArrayList;

public class RenderData {

    /**
     * Bit flags combined in the byte given to setType; each is* method tests one bit, so for
     * example 0x05 (stack plus column/bar) makes both isStackType and isColumnBarType true.
     */
    private static final byte  NORMAL_TYPE        = 0x00000000,
                        STACK_TYPE         = 0x00000001,
                        PERCENT_TYPE       = 0x00000002,
                        COLUMNBAR_TYPE       = 0x00000004,
                        LINEAREA_3D         = 0x00000008,
                        BUBBLE_TYPE        = 0x00000010;

    /**
     * One array per series, in the order add was called; the list index is the series index used
     * everywhere else, and the byte type code 0, 1 or 2 picks among these three lists.
     */
    protected ArrayList<Double[]>  m_dataValues,
                        m_xValues,
                        m_bubbleRanges; // bubble range value array
    /**
     * Both stay 0 until close(); the category count is the length of the longest Y array, so X and
     * bubble arrays never widen it.
     */
    protected int       m_seriesCount,  // 시리즈의 개수
                        m_categoryCount;// Category의 개수

    /**
     * Start at the opposite infinities so the first value seen replaces them; validateMinMax turns
     * any bound that was never touched into 0 or 1.
     */
    protected double      m_minOfY = Double.POSITIVE_INFINITY,
                        m_maxOfY = Double.NEGATIVE_INFINITY,
                        m_minOfX = Double.POSITIVE_INFINITY,
                        m_maxOfX = Double.NEGATIVE_INFINITY,
                        m_minOfBubbleRanges = Double.POSITIVE_INFINITY,
                        m_maxOfBubbleRanges = Double.NEGATIVE_INFINITY;
    private double        m_bubbleSizeRatio = 1.0;
    private boolean       m_isBubbleSizeArea = false, m_isBubbleShowNegativeSize = false;

    /**
     * Log-axis Y bounds built from positive values only; any zero or negative value pulls them to
     * include 1.0 instead.
     */
    protected double      m_logScaleMinOfY = Double.POSITIVE_INFINITY,
                        m_logScaleMaxOfY = Double.NEGATIVE_INFINITY;

    /**
     * Position of the point that last lowered m_minOfY, set both by the plain pass and by bubble
     * expansion.
     */
    private int       m_seriesIndexOfMinY = 0, m_categoryIndexOfMinY = 0;

    private byte        m_type = NORMAL_TYPE;
    private boolean       m_isOpen;
    private StackedRenderData stackedRenderData;

    /**
     * The argument only sets the starting capacity of the three lists; it does not limit how many
     * series can be added.
     */
    public RenderData(int charts) {
        m_dataValues = new ArrayList<Double[]>(charts);
        m_xValues = new ArrayList<Double[]>(charts);
        m_bubbleRanges = new ArrayList<Double[]>(charts);
        m_isOpen = true;
    }

    /**
     * A type code other than 0, 1 or 2 is ignored without error, and the array is dropped.
     */
    public void add( byte type, Double[] values ) {
        switch( type ) {
            case 0:
                m_dataValues.add( values );
                break;
            case 1:
                m_xValues.add( values );
                break;
            case 2:
                m_bubbleRanges.add( values );
                break;
        }
    }

    public Double[] get( byte type, int seriesIndex ) {
        return get( type, seriesIndex, true );
    }

    /**
     * Accumulated type 0 reads on a stacked chart go to stackedRenderData, which only calcFields
     * creates, so they need close() first; an unknown type code yields null.
     */
    public Double[] get( byte type, int seriesIndex, boolean isAccumulated ) {
        Double[] result = null;
        switch( type ) {
            case 0:
                if (isStackType () && isAccumulated) {
                    result = stackedRenderData.getValue (seriesIndex);
                } else {
                    return m_dataValues.get(seriesIndex);
                }
                break;
            case 1:
                result = m_xValues.get(seriesIndex);
                break;
            case 2:
                result = m_bubbleRanges.get(seriesIndex);
                break;
        }
        return result;
    }

    public Double get( byte type, int seriesIndex, int categoryIndex ) {
        return get( type, seriesIndex, categoryIndex, true);
    }

    public Double get( byte type, int seriesIndex, int categoryIndex, boolean isAccumulated ) {
        Double[] seriesValue = get( type, seriesIndex, isAccumulated );

        // A missing series array or a category index past the array's end gives null rather than
        // an exception.
        if( seriesValue == null || seriesValue.length <= categoryIndex )
            return null;
        else
            return seriesValue[ categoryIndex ];
    }

    public double getValueExceptionZero( int seriesIndex, int categoryIndex ) {
        return getValueExceptionZero( seriesIndex, categoryIndex, true );
    }

    /**
     * Same lookup as get for type 0, but a missing array, a short array or a null entry all read
     * as 0, so the result is always a plain double.
     */
    public double getValueExceptionZero( int seriesIndex, int categoryIndex, boolean isAccumulated ) {
        Double[] seriesValue = get( (byte)0, seriesIndex, isAccumulated );

        if( seriesValue == null || seriesValue.length <= categoryIndex )
            return 0;
        else if ( seriesValue[ categoryIndex ] == null)
            return 0;
        else
            return seriesValue[ categoryIndex ];
    }

    /**
     * Base of the stacked segment for this point; null for non-stacked charts, where there is no
     * floor.
     */
    public Double getFloorValue( int seriesIndex, int categoryIndex ) {
        if (isStackType ())
            return stackedRenderData.getFloorValue (seriesIndex, categoryIndex);
        else
            return null;
    }

    /**
     * Returns -1 for a non-stacked chart; otherwise returns the series whose stacked value is
     * highest in this category.
     */
    public int getStackTopSeriesIndex (int categoryIndex) {
        if (isStackType ())
            return stackedRenderData.getSeriesIndexOfTop(categoryIndex);
        else
            return -1;
    }

    public int getStackBottomSeriesIndex (int categoryIndex) {
        if (isStackType ())
            return stackedRenderData.getSeriesIndexOfBottom (categoryIndex);
        else
            return -1;
    }

    public int getSeriesCount() {
        return m_seriesCount;
    }

    public int getCategoryCount() {
        return m_categoryCount;
    }

    /**
     * Counts the raw Y entries of one series, so series can report different lengths; a null array
     * counts as 0.
     */
    public int getCategoryCountAt( int seriesIndex ) {
        Double[] seriesValue = m_dataValues.get( seriesIndex );
        int top = seriesValue == null ? 0 : seriesValue.length;

        return top;
    }

    /**
     * Marks the data closed and computes counts, stacking and bounds once all series have been
     * added.
     */
    public void close() {
        setOpen( false );

        calcFields();
    }

    /**
     * Order matters: StackedRenderData sizes its tables from the counts, and calcMinMax reads
     * accumulated values, so the stacked Y bounds are only correct once the stack exists.
     */
    protected void calcFields() {
        calcSeriesCategoryCount();

        if ( isStackType() ) {
            stackedRenderData = new StackedRenderData();
            stackedRenderData.generate( this, isPercentType(), isColumnBarType(), is3DArea() );
        }
        calcMinMax();
    }

    protected void calcSeriesCategoryCount() {
        m_seriesCount = m_dataValues.size();

        Double[] seriesValue;
        for( int i = 0; i < m_seriesCount; i++ ) {
            seriesValue = m_dataValues.get( i );

            if( seriesValue == null )   continue;

            // Keeps the largest length seen; the field is not reset first, so it never shrinks.
            m_categoryCount = m_categoryCount < seriesValue.length ? seriesValue.length : m_categoryCount;
        }
    }

    /**
     * 카테고리별 모든 시리즈의 절대값의 합을 구함
     *
     * @param categoryIndex 카테고리 index
     * @return 카테고리별 모든 시리즈를 더한 절대값을 반환
     */
    public double getAbsSumOfCategoryData( int categoryIndex ) {
        // Raw values are used even on stacked charts; for example, values 3, -2 and null in one
        // category sum to 5. StackedRenderData uses this as its percent denominator.
        double sum = 0;
        Double internalValue;
        for( int i = 0; i < m_seriesCount; i++ ) {
            internalValue = get( (byte)0, i, categoryIndex, false);
            sum += internalValue == null ? 0 : Math.abs( internalValue );
        }

        return sum;
    }

    /**
     * 시리즈별 모든 카테고리의 절대값의 합을 구함
     *
     * @param seriesIndex 시리즈 index
     * @return 시리즈별 모든 카테고리를 더한 절대값을 반환
     */
    public double getAbsSumOfSeriesData( int seriesIndex ) {
        Double[] seriesValue = get( (byte)0, seriesIndex, false );

        double sum = 0;
        for( int i = 0; seriesValue != null && i < seriesValue.length; i++ ) {
            sum += seriesValue[ i ] == null ? 0 : Math.abs( seriesValue[ i ] );
        }

        return sum;
    }

    protected void calcMinMax() {
        if( isBubbleType() ) {
            calcMinMaxBubble();
        } else {
            calcMinMaxGeneral();
        }
    }

    /**
     * Three passes, each skipping null entries: Y bounds over accumulated values, then X bounds,
     * then bubble-size bounds.
     */
    private void calcMinMaxGeneral() {
        int categoryEnd;
        Double internalValue;
        for( int i = 0; i < m_seriesCount; i++ ) {
            categoryEnd = getCategoryCountAt( i );
            for( int j = 0; j < categoryEnd; j++ ) {
                internalValue = get( (byte)0, i, j );
                if( internalValue != null ) {
                    if( m_minOfY > internalValue ) {
                        m_minOfY = internalValue.doubleValue();

                        m_seriesIndexOfMinY = i;
                        m_categoryIndexOfMinY = j;
                    }
                    if( m_maxOfY < internalValue )
                        m_maxOfY = internalValue.doubleValue();

                    // Example: the values -5 and then 10 give log bounds 1.0 and 10, because -5 is
                    // counted as 1.0.
                    if( internalValue.doubleValue() > 0.0d ) {
                        if( m_logScaleMaxOfY < internalValue )
                            m_logScaleMaxOfY = internalValue.doubleValue();

                        if( m_logScaleMinOfY > internalValue )
                            m_logScaleMinOfY = internalValue.doubleValue();
                    } else {
                        if( m_logScaleMaxOfY < 1.0d )
                            m_logScaleMaxOfY = 1.0d;

                        if( m_logScaleMinOfY > 1.0d )
                            m_logScaleMinOfY = 1.0d;
                    }
                }
            }
        }

        // The X pass stops at each series' Y length, so X entries past it are never scanned, and a
        // shorter X array reads as null.
        for( int i = 0; i < m_seriesCount; i++ ) {
            categoryEnd = getCategoryCountAt( i );

            for( int j = 0; j < categoryEnd; j++ ) {
                internalValue = get( (byte)1, i, j );
                if( internalValue != null ) {
                    if( m_minOfX > internalValue )
                        m_minOfX = internalValue.doubleValue();
                    if( m_maxOfX < internalValue )
                        m_maxOfX = internalValue.doubleValue();
                }
            }
        }

        // Bubble sizes are scanned up to the overall category count instead of each series' own
        // length.
        for ( int i = 0; i < m_seriesCount; i++) {
            for ( int j = 0; j < m_categoryCount; j++) {
                internalValue = get((byte) 2, i, j);
                if (internalValue != null) {
                    if (m_minOfBubbleRanges > internalValue)
                        m_minOfBubbleRanges = internalValue.doubleValue();
                    if (m_maxOfBubbleRanges < internalValue)
                        m_maxOfBubbleRanges = internalValue.doubleValue();
                }
            }
        }

        validateMinMax();
    }

    /**
     * With no values at all, each axis falls back to the range 0 to 1.
     */
    private void validateMinMax(){
        // 무한대의 값을 넣어서 점을 찍을 수 잇는 미연의 경우를 방지.
        if( m_minOfY == Double.POSITIVE_INFINITY )
            m_minOfY = 0.d;

        if( m_maxOfY == Double.NEGATIVE_INFINITY )
            m_maxOfY = 1.d;

        if( m_minOfX == Double.POSITIVE_INFINITY )
            m_minOfX = 0.d;

        if( m_maxOfX == Double.NEGATIVE_INFINITY )
            m_maxOfX = 1.d;

        if( m_minOfBubbleRanges == Double.POSITIVE_INFINITY )
            m_minOfBubbleRanges = 0.d;

        if( m_maxOfBubbleRanges == Double.NEGATIVE_INFINITY )
            m_maxOfBubbleRanges = 1.d;

        // 같은 값일 경우 offset 처리, column bar는 제외.
        if( !isColumnBarType() && Math.abs( m_minOfX - m_maxOfX ) == 0 )
            m_maxOfX = m_minOfX + 1;

        // bubble range가 모두 같은 값일 경우 offset 처리.
        if( Math.abs( m_minOfBubbleRanges - m_maxOfBubbleRanges ) == 0 )
            m_maxOfBubbleRanges = m_minOfBubbleRanges + 1;
    }

    /**
     * Axis code 0 selects Y, 3 the log-scale Y, 2 the bubble sizes, and any other code, such as 1,
     * the X bounds.
     */
    public double getMin(byte axisType) {
        if (axisType == 0)
            return m_minOfY;
        else if ( axisType == 3)
            return m_logScaleMinOfY;
        else if (axisType == 2)
            return m_minOfBubbleRanges;
        else
            return m_minOfX;
    }

    public double getMax(byte axisType) {
        if (axisType == 0)
            return m_maxOfY;
        else if (axisType == 3)
            return m_logScaleMaxOfY;
        else if (axisType == 2)
            return m_maxOfBubbleRanges;
        else
            return m_maxOfX;
    }

    public double getCategoryMinAt( int categoryIndex ) {
        return getCategoryMinMaxAt( categoryIndex, false );
    }

    public double getCategoryMaxAt( int categoryIndex ) {
        return getCategoryMinMaxAt( categoryIndex, true );
    }

    /**
     * Scans the accumulated Y values of all series for one category and reads a null as 0; for
     * example, 4, null and -2 give min -2 and max 4. With no series the infinities are returned.
     */
    private double getCategoryMinMaxAt( int categoryIndex, boolean isMax ) {
        double minValue = Double.POSITIVE_INFINITY,
            maxValue = Double.NEGATIVE_INFINITY;
        Double tempValue;
        double internalValue;

        for( int i = 0; i < m_seriesCount; i++ ) {
            tempValue = get( (byte)0, i, categoryIndex);

            internalValue = tempValue == null ? 0 : tempValue.doubleValue();

            if( minValue > internalValue )
                minValue = internalValue;
            if( maxValue < internalValue )
                maxValue = internalValue;
        }

        return isMax ? maxValue : minValue;
    }

    public void setOpen( boolean isOpen ) {
        m_isOpen = isOpen;
    }

    /**
     * True only when no Y series has been added; a series that was added as null still counts.
     */
    public boolean isNullData() {
        return m_dataValues.size() == 0;
    }

    /**
     * True for a null or empty array, and when every entry is null or exactly 0; raw values are
     * checked, not stacked ones.
     */
    public boolean isZeroSeriesData( int seriesIndex ) {
        Double[] seriesValue = get( (byte)0, seriesIndex, false );
        int length;
        if( seriesValue != null && (length = seriesValue.length) != 0) {

            for( int i = 0; i < length; i++ ) {
                if( seriesValue[ i ] != null && seriesValue[ i ].doubleValue() != 0 ) return false;
            }
        }
        return true;
    }

    public boolean isNullSeriesData( int seriesIndex ) {
        Double[] seriesValue = get( (byte)0, seriesIndex, false );

        return seriesValue == null;
    }

    public boolean isNullData( int seriesIndex, int categoryIndex ) {
        return isNullData( seriesIndex, categoryIndex, false );
    }

    /**
     * Defaults to raw values, so a null point still tests as null even though stacking stores a
     * total for it.
     */
    public boolean isNullData( int seriesIndex, int categoryIndex, boolean isAccumulated ) {
        return get( (byte)0, seriesIndex, categoryIndex, isAccumulated) == null;
    }

    /**
     * Starts from the validated plain bounds, then pushes the Y and X bounds out by half of each
     * bubble's computed diameter, scaled by the current axis span, so that each bubble's extent is
     * covered.
     */
    private void calcMinMaxBubble() {
        calcMinMaxGeneral();

        double scaleFactor = 0,
            yPosition,
            xPosition,
            size,
            dValue = 0,
            absRange = 0;
        Double value;
        Double scaleValue;
        Double xValue;

        // The scale factor comes from the largest bubble size, so every bubble is sized relative
        // to it.
        scaleFactor = isBubbleSizeArea() ? BubbleRenderer.calcScaleFactorBubbleArea( 1, m_maxOfBubbleRanges ) : BubbleRenderer.calcScaleFactorBubbleWidth( 1, m_maxOfBubbleRanges );

        for( int i = 0; i < m_seriesCount; i++ ) {
            for( int j = 0; j < m_categoryCount; j++ ) {
                value = get( (byte) 0, i, j);
                scaleValue = get( (byte) 2, i, j);
                xValue = get( (byte) 1, i, j);

                // A missing value counts as position 0, so each empty cell pulls the bounds to
                // include 0.
                yPosition = value == null ? 0 : value.doubleValue();
                size = scaleValue == null ? 0 : scaleValue.doubleValue();
                xPosition = xValue == null ? 0 : xValue.doubleValue();

                // Without this step, a negative size fails the size > 0 test below and adds no
                // margin.
                if( isBubbleShowNegativeSize() )
                    size = Math.abs( size );

                dValue = 0;

                // y
                if( size > 0 ) {
                    // The span is at least 1, and the bounds grow inside this loop, so later
                    // bubbles are scaled against a span that has already been widened.
                    absRange = Math.max( 1.d, Math.abs( m_maxOfY - m_minOfY ) );

                    dValue = BubbleRenderer.calcBubbleDiameter( size,
                                     getBubbleSizeRatio(),
                                     scaleFactor,
                                     isBubbleSizeArea(),
                                     1.0f) / 2 * absRange;
                }

                if( m_minOfY > yPosition - dValue ) {
                    m_minOfY = yPosition - dValue;

                    m_seriesIndexOfMinY = i;
                    m_categoryIndexOfMinY = j;
                }
                if( m_maxOfY < yPosition + dValue ) {
                    m_maxOfY = yPosition + dValue;
                }

                // x
                if( size > 0 ) {
                    absRange = Math.max( 1.d, Math.abs( m_maxOfX - m_minOfX ) );
                    absRange = Math.abs( m_maxOfX - m_minOfX );

                    dValue = BubbleRenderer.calcBubbleDiameter( size,
                             getBubbleSizeRatio(),
                             scaleFactor,
                             isBubbleSizeArea(),
                             1.0f) / 2 * absRange;
                }

                if( m_minOfX > xPosition - dValue )
                    m_minOfX = xPosition - dValue;

                if( m_maxOfX < xPosition + dValue )
                    m_maxOfX = xPosition + dValue;
            }
        }
    }

    /**
     * Takes an OR of the flag bits, and must be called before close() to affect stacking and
     * bounds.
     */
    public void setType( byte type ) {
        this.m_type = type;
    }

    public boolean isStackType() {
        return ((m_type & STACK_TYPE) == STACK_TYPE);
    }

    public boolean isPercentType() {
        return ((m_type & PERCENT_TYPE) == PERCENT_TYPE);
    }

    public boolean is3DArea() {
        return ((m_type & LINEAREA_3D) == LINEAREA_3D);
    }

    public boolean isColumnBarType() {
        return ((m_type & COLUMNBAR_TYPE) == COLUMNBAR_TYPE);
    }

    public boolean isBubbleType() {
        return ((m_type & BUBBLE_TYPE) == BUBBLE_TYPE);
    }

    public double getBubbleSizeRatio() {
        return m_bubbleSizeRatio;
    }

    public void setBubbleSizeRatio(double ratio) {
        m_bubbleSizeRatio = ratio;
    }

    public boolean isBubbleSizeArea() {
        return m_isBubbleSizeArea;
    }

    public void setBubbleSizeArea(boolean isSizeArea) {
        m_isBubbleSizeArea = isSizeArea;
    }

    public boolean isBubbleShowNegativeSize() {
        return m_isBubbleShowNegativeSize;
    }

    public void setBubbleShowNegativeSize(boolean isShowNegativeSize) {
        m_isBubbleShowNegativeSize = isShowNegativeSize;
    }

    /**
     * Sets all three bubble options from the record; call it before close(), because
     * calcMinMaxBubble reads them there.
     */
    public void setNewBubbleRec(ScatterRec record) {
        setBubbleShowNegativeSize( record.isNegativeBubblesShown() );
        // The size ratio is a percentage, turned into a square-root factor under area scaling
        // (a size of 1), as in BubbleRenderer: 400 then gives 2.0, 100 gives 1.0.
        setBubbleSizeRatio( record.getSize() == 1 ? Math.sqrt( record.getSizeRatio() / 100.0 ) : record.getSizeRatio() / 100.0 );
        // Size code 1 selects area scaling, the same test that chose the square-root branch above.
        setBubbleSizeArea( record.getSize() == 1 );
    }
}
