/*
 * Pairs an index with a twip amount; ordering and equality look only at index, and compareTo sorts
 * higher indices first, e.g. index 2 compared with 5 returns 1.
 */
package com.tf.thinkdroid.calc.view;

class TwipValue implements Comparable<TwipValue> {

    int index;
    int twip;

    TwipValue(int index, int twip) {

        this.index = index;
        this.twip = twip;
    }

    public int compareTo(TwipValue other) {

        return other.index == index ? 0 : other.index > index ? 1 : -1;
    }

    @Override
    public boolean equals(Object o) {

        if (o instanceof TwipValue) {

            TwipValue tw = (TwipValue) o;
            return tw.index == index;
        }

        return false;
    }

}
