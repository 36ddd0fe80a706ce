/*
 * Growable list of ints: addData enlarges the backing array when it is full, getData returns
 * Integer.MIN_VALUE for positions at or past the count, and getDataArray returns a copy trimmed to
 * the stored values.
 */
package com.tf.cvchart.view.ctrl.chart3d;

// int를 가지는 Array를 쉽고 빠르게 다루기 위한 Class
// 기본 크기는 4이며, 가득 차면 2*(count+1)로 자동으로 늘어난다.
public class IntArray {
    private int[] data;
    private int max;
    private int count;

    public IntArray(int max) {
        this.max = max;
        data = new int[this.max];
    }

    public IntArray() {
        this(4);
    }

    public void addData(int data) {
        checkDataFully();
        this.data[count++] = data;
    }

    private void checkDataFully() {
        if (count >= max) {
            // Example: a full array at count 4 grows to 10; capacity 0 grows to 2 on the first
            // add.
            max = (count + 1) * 2;
            data = copyArray(new int[max], data);
        }
    }

    private int[] copyArray(int[] a, int[] b) {
        for (int i = 0, l = b.length; i < l; i++) {
            a[i] = b[i];
        }

        return a;
    }

    public int[] getDataArray() {
        int[] array = new int[getCount()];

        for (int i = 0, l = count; i < l; i++) {
            array[i] = getData(i);
        }

        return array;
    }

    public int getData(int i) {
        // Only the upper bound is checked; a negative index reaches the array access and throws.
        if (i >= count) {
            return Integer.MIN_VALUE;
        } else {
            return data[i];
        }
    }

    public int getCount() {
        return count;
    }
}
