package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.constant.IFaceIndex;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.Element3DShape;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;
import com.tf.cvchart.view.ctrl.data.RenderData;

import java.util.ArrayList;

/**
 * 3d차트 렌더러들이 공통적으로 가져야할 기능을 표현할 클래스입니다.
 */
public class Chart3DRenderer extends Renderer{
	/** Category 별 vertexArray */
	protected VertexArray [][] m_vertexArray;
	/** 윗면 vertex index */
    protected int TOP_VERTEX_INDEX = 4;
    /** 밑면 vertex index */
    protected int BOTTOM_VERTEX_INDEX = 0;

    /**
     * 생성자
     *
     * @param elements - Elements
     */
    public Chart3DRenderer(GroupOfElements elements) {
    	super(elements);
    }

	/**
	 * The order matters: arrays must exist before calcWorldTransform fills them, and shapes are
	 * built last from the computed vertices.
	 */
	public void makeElements() {
	    createVertexArray(); // 버텍스 어레이를 생성한다.
		calcWorldTransform(); // 어플리케이션 입장에서 vertex값을 계산한다.
		calcEyesAndScreenTransform(); // 월드 좌표계의 점들이 스크린에 투영될 위치를 계산한다.
		createShapeElements(); // 3D 도형을 생성한다.
	}

    /**
     * 버텍스 어레이를 생성한다.
     */
    protected void createVertexArray() {
        // Rows of null series stay null, and cells are filled later only for non-null data, so
        // getVertexArray can return null for skipped entries.
        m_vertexArray = new VertexArray[getSeriesCount()][];
        RenderData model = getRenderData();
        for(int series = 0; series < m_vertexArray.length; series++) {
            if(!model.isNullSeriesData(series)) {
                m_vertexArray[series] = new VertexArray[getCategoryCount()];
            }
        }
    }

    /**
	 * 어플리케이션 입장에서 좌표계의 x, y축 값을 계산하고 z축을 더한다.
	 */
	public void calcWorldTransform() {
		RenderData model = getRenderData();

		int seriesCount = getSeriesCount();
		int categoryCount = getCategoryCount();

		for (int i = 0; i < seriesCount; i++) {
            if(model.isNullSeriesData(i)) {
                continue;
            }
            for (int j = 0; j < categoryCount; j++) {
                if(model.isNullData(i, j)) {
                    continue;
                }

                // This must run before calcPositiveValue, which writes into the array created
                // here; subclasses override it to size the array for their shape.
                initVertexArray(i, j);
                calcPositiveValue(i, j); // 양수인지 음수인지 값을 계산한다
                calcElementPosition(i, j);
            }
		}
	}

	/**
	 * 월드 좌표계의 점들이 스크린에 투영될 위치를 계산한다.
	 */
	protected void calcEyesAndScreenTransform() {
	}

	/**
	 * 3D shape를 만든다.
	 */
	protected void createShapeElements() {
		if (m_vertexArray != null || m_vertexArray[0] != null) {
		    createElements();

		    // z축 값을 더해서 그리기 우선순위를 조정한다.
            if(getRenderView().getRenderData().isPercentType() || isCubicChart() || isStacked()) {
                // Depth sorting covers the whole child list and happens only for percent, cubic or
                // stacked charts, where shapes of different series overlap.
                sortByDepth(0, getElements().getChildCount() - 1);
		    }
		}
	}

    /**
     * 버텍스 어레이를 생성한다. 각각의 element의 전체 버텍스 개수가 다르기 때문에
     * 인스턴스는 각 클래스에서 생성하고 버텍스값만 상위 클래스에서 계산하도록 한다.
     *
     * @param seriesIndex    - 지정한 시리즈
     * @param categoryIndex    - 지정한 아이템
     */
    protected void initVertexArray(int seriesIndex, int categoryIndex) {
        // Eight vertices match the default indices: the bottom face starts at 0 and the top face
        // at 4.
        m_vertexArray[seriesIndex][categoryIndex] = new VertexArray(8);
    }

    /**
     * 지정한 위치에 있는 엘리먼트의 꼭지점을 계산한다.
     *
     * @param seriesIndex    - 지정한 시리즈
     * @param categoryIndex    - 지정한 아이템
     */
    protected void calcElementPosition(int seriesIndex,
            int categoryIndex) {
        if (isHorizontalBar()) {
               calcHShapePoints(seriesIndex, categoryIndex);
        } else {
            calcVShapePoints(seriesIndex, categoryIndex);
        }
    }

    /**
     * 3D shape의 인덱스를 반환합니다.
     *
     * @return 3D shape 인덱스
     */
    protected int[][] getFaceIndex() {
        return isHorizontalBar() ? IFaceIndex.HORIZONTAL_BAR : IFaceIndex.VERTICAL_BAR;
    }

    /**
     * 세로형 좌표계의 3D shape를 탐색한다.
     */
    protected void calcVShapePoints(int seriesIndex, int categoryIndex) {
        // 각각의 Chart3DRenderer에서 구현하도록 한다.
    }

    /**
     * 가로형 좌표계의 3D shape를 탐색한다.
     */
    protected void calcHShapePoints(int seriesIndex, int categoryIndex) {
        // 각각의 Chart3DRenderer에서 구현하도록 한다.
    }

    /**
     * 역할 이름에 따라 실제 필요한 ChartElement를 생성하도록 위임한다.
     */
    protected void createElements() {
        CreateShape.getChartElements(this);
    }

	/**
	 * 기둥이 기준선을 넘어서 위로 올라가는지의 여부를 설정한다.
	 *
	 * @param seriesIndex
	 *            시리즈 인덱스
	 * @param categoryIndex
	 *            아이템 인덱스
	 */
	protected void calcPositiveValue(int seriesIndex, int categoryIndex) {
        // The comparison is strict, so a value lying exactly on the baseline counts as positive.
        boolean isPositive = true;

        if (isHorizontalBar()) {
            if(getLogicalPoint(seriesIndex, categoryIndex).getX() < getLogicalCategoryBaseLine().getX()) {
                isPositive = false;
            }
        } else { // Vertical
            if(getLogicalPoint(seriesIndex, categoryIndex).getY() < getLogicalCategoryBaseLine().getY()) {
                isPositive = false;
            }
        }
        m_vertexArray[seriesIndex][categoryIndex].setPositiveValue(isPositive);
	}

    /**
     * 3D shape의 위치를 갱신한다.
     *
     * @param i - i 번째 3d shape
     * @param j - j 번째 3d shape
     */
    protected void swapShapeOrderList(int i, int j) {
        // This swaps two entries of the live child list in place, so the list order changes.
        Element3DShape ordershape = getElementsView(i);
        ArrayList<AbstractNode> list = getElementsList();
        list.set(i, getElementsView(j));
        list.set(j, ordershape);
    }

    /**
     * Quick Sort를 이용하여 3D shape의 정렬한다.
     *
     * @param leftIndex - 시작 인덱스
     * @param rightIndex    - 종료 인덱스
     */
    protected void sortByDepth(int leftIndex, int rightIndex) {
        // This is a Hoare-style quicksort in ascending compare3DShape order. The pivot is kept as
        // a node reference, so swaps do not change what is compared against.
        int left = leftIndex; // Left
        int right = rightIndex; // Right
        AbstractNode compareChart; // 비교 값을 채울 차트
        int compareResult = 0; // 연산결과값
        int baseIndex=0; // compareChart의 index.

        // An empty list gives rightIndex -1, so returning here avoids reading index 0.
        if(getElements().getChildCount() == 0){
            return;
        }

        baseIndex = (left + right) / 2;
        compareChart = getElementsView(baseIndex);

        do {
            // The pivot compares as 0 with itself, which stops this scan at the latest when it
            // reaches the pivot.
            while (true) {
                compareResult = compare3DShape(getElementsView(left), (Element3DShape)compareChart);
                if(compareResult < 0){
                    left++;
                }
                else{
                    break;
                }
            }

            while (true) {
                compareResult = compare3DShape(getElementsView(right), (Element3DShape)compareChart);
                if(compareResult > 0){
                    right--;
                }
                else{
                    break;
                }
            }

            if (left < right) {
                swapShapeOrderList(left, right);
                left++;
                right--;
            } else if (left == right) {
                left++;
                right--;
            }
        } while (left <= right);

        // Recursion depth grows with list length when partitions are unbalanced.
        if (leftIndex < right) {
            sortByDepth(leftIndex, right);
        }

        if (left < rightIndex) {
            sortByDepth(left, rightIndex);
        }
    }

	// 누적, 백분율, 3차원 차트의 경우 다른 Series(계열)의 계열 겹침에 관한 Z축 깊이 값을 검색하는 메소드.
    /**
     * Z 축 값을 비교하여 Order를 정하기 위해서.
     * 우선 z축 값의 합을 비교하여 쪽이 더 큰것이 1그렇지 않은 경우는 -1
     * 두 z축 값의 합이 같은 경우는 Series(계열)을 기준으로 더 앞쪽의 계열을 1을 반환하고
     * 그렇지 않은 것을 -1 역순서인 경우에도 상동이다(xor)
     * Series(계열)마저 동일한 경우 0을 반환
     *
     * @param shape1 - shape1
     * @param shape2 - shape2
     * @return byte
     */
    protected byte compare3DShape(Element3DShape shape1, Element3DShape shape2) {
        // Equal z sums fall back to series index. For example, series 2 against 1 gives 1, or -1
        // when the value axis is reversed. Equal series indices give 0.
        return (
                (shape1.getZAxisSum() > shape2.getZAxisSum())? (byte)1 :
                (shape1.getZAxisSum() < shape2.getZAxisSum())? (byte)-1 :
                (shape1.getSeriesIndex() > shape2.getSeriesIndex())? (isValueAxisReversed()? (byte)-1 : (byte)1 ) :
                (shape1.getSeriesIndex() < shape2.getSeriesIndex())? (isValueAxisReversed() ? (byte)1: (byte)-1): (byte)0);
    }

    public Element3DShape getElementsView(int i){
        return (Element3DShape)getElements().getChildren().get(i);
    }

    public ArrayList<AbstractNode> getElementsList(){
        return getElements().getChildren();
    }

    public VertexArray getVertexArray(int series, int category) {
        return m_vertexArray[series][category];
    }

    /**
     * 데이터가 가로 x축에 표현되는 horizontal bar 차트인지 검사한다.
     *
     * @return boolean such as a "true".
     */
    protected boolean isHorizontalBar() {
        return getChartFormatDoc().isHorizontalBarChart();
    }

    /**
     * stacked, percent stacked 타입인지 검사한다.
     *
     * @return boolean stacked, percent stacked 타입인 경우 true 그렇지 않은 경우 false
     */
    protected boolean isStacked() {
        return getRenderData().isStackType();
    }

    /**
     * percent stacked 타입인지 검사한다.
     *
     * @return boolean percent stacked 타입인 경우 true 그렇지 않은 경우 false
     */
    protected boolean isPercentChart() {
        return getRenderData().isPercentType();
    }

    /**
     * 3D true-cubic chart 여부를 검사한다.
     *
     * @return boolean true-cubic인 경우 true 그렇지 않은 경우 false
     */
    protected boolean isCubicChart() {
        return getRenderView().isCubicChart();
    }


    /**
     * value 축이 반전되어 있는지 검사한다.
     *
     * @return boolean reversed인 경우 true 그렇지 않은 경우 false
     */
    protected boolean isValueAxisReversed(){
        return getChartGroupDoc().getValueAxis().getValueRange().isReverseOrder();
    }

    /**
     * ChartGroupDoc을 반환한다.
     *
     * @return ChartGroupDoc
     */
    protected ChartGroupDoc getChartGroupDoc(){
        // The cast assumes the parent view's model is a ChartGroupDoc.
        return (ChartGroupDoc)getRenderView().getParent().getModel();
    }

    /**
     * RenderData를 반환한다.
     *
     * @return RenderData
     */
    protected RenderData getRenderData(){
        return getRenderView().getRenderData();
    }

    protected Vertex getLogicalPoint3D(int seriesIndex, int categoryIndex){
        // The cast assumes 3D logical points are stored as Vertex objects.
        return (Vertex) m_logicalPoints[seriesIndex][categoryIndex];
    }

    protected byte getRenderType(){
        return 100;
    }
}
