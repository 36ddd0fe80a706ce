package com.tf.cvchart.view.ctrl.render;

/**
 * 렌더러에서 계산된 element의 실제 사이즈를 저장하는 클래스.
 */
public class ElementDimension {
	/** element의 depth 의 3d값 */
	private double elementDepth;
	/** element의 width */
	private double elementWidth;

	/**
	 * element의 depth를 반환한다.
	 *
	 * @return double elementDepth
	 */
	public double getElementDepth() {
		// This returns 0 until setElementDepth is called. The setters store any value without
		// checks.
		return elementDepth;
	}

    /**
     * element의 depth를 설정한다.
     *
     * @param elementDepth double elementDepth
     */
    public void setElementDepth(double elementDepth) {
        this.elementDepth = elementDepth;
    }

    /**
     * element의 width를 반환한다.
     *
     * @return double elementWidth
     */
    public double getElementWidth() {
        return elementWidth;
    }

    /**
     * element의 width를 설정한다.
     *
     * @param elementWidth double elementWidth
     */
    public void setElementWidth(double elementWidth) {
        this.elementWidth = elementWidth;
    }
}
