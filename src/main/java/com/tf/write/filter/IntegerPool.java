package com.tf.write.filter;

import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 * Keeps one weakly held Integer per small value, so equal values share an object while it is in
 * use.
 */
public class IntegerPool {

    private static Vector positiveIntegers = new Vector();

    private static Vector negativeIntegers = new Vector();

    /**
     * You should get the Integer value by using this.
     * Because not allocating too many(more than 2^16) Integers.
     * 
     * @param value int
     * @return Integer
     */
    public static synchronized Integer getInteger(int value) {

        if (value < 0) {
            // Negative values use their own vector, indexed by magnitude. For example, -5 uses
            // slot 5 of negativeIntegers.
            int n = Math.abs(value);
            return getIntegerAtVector(negativeIntegers, value, n);
        } else {
            return getIntegerAtVector(positiveIntegers, value, value);
        }
    }

    private static Integer getIntegerAtVector(Vector v, int value, int n) {
        Integer val;

        // Math.abs(Integer.MIN_VALUE) stays negative, so it is not pooled
        if (n < 0 || n >= 0xFFFE) {
            // Magnitudes of 0xFFFE (65534) or more get a new Integer every time.
            val = new Integer(value);
        } else {
            if (n >= v.size()) {
                // Grows the vector so slot n exists. The new slots hold null.
                v.setSize(n + 1);
            }

            WeakReference r = (WeakReference) v.elementAt(n);

            if (r == null) {
                val = new Integer(value);
                r = new WeakReference(val);
                v.setElementAt(r, n);
            } else {
                val = (Integer) r.get();

                // The cached Integer was collected, so a new one is made for the slot.
                if (val == null) {
                    val = new Integer(value);
                    r = new WeakReference(val);
                    v.setElementAt(r, n);
                }
            }
        }

        return val;
    }

}
