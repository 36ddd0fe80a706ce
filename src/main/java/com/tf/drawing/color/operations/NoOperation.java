/*
 * Applies no change to the given color. clone copies the object through Object.clone and returns
 * null, after logging a warning, if that throws. equals treats any two NoOperation instances as
 * equal.
 */
package com.tf.drawing.color.operations;

import com.tf.base.TFLog;

/** * 색 처리를 하지 않는 클래스 */
public class NoOperation implements IColorOperation {
    public void apply(RatioColor a_objColor) { }
    /**   * 복제   * @return 자신의 복제된 객체   */
    public IColorOperation clone() {
        IColorOperation clonedObj = null;
        try {
            clonedObj = (IColorOperation) super.clone();
        } catch (CloneNotSupportedException e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
        return clonedObj;
    }
    /**   * @see IColorOperation#equals(Object)   */
    public boolean equals(Object a_objOperation) {
        // A null argument fails instanceof, so it yields false.
        if (a_objOperation instanceof NoOperation) {
            return true;
        }
        return false;
    }
}
