/*
 * Keeps a LinkedList of ColorScheme values without duplicates. The add, addAll, addFirst and
 * addLast overrides call existScheme, a linear equals() scan of the current elements, and skip any
 * value already present. Each incoming element is checked against the list as it grows, so repeats
 * inside one collection are dropped too.
 */
package com.tf.show.doc;

import com.tf.drawing.ColorScheme;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 중복된 데이터에 예외없이 추가되는 기존의 LinkedList를 대체, 중복되는 데이터의 경우 추가를 허용치 않도록 하기 위한 클래스.
 *
 */
public class ColorSchemeLinkedList extends LinkedList<ColorScheme> {

    public boolean add(ColorScheme e) {
        return existScheme(e)? false : super.add(e);
    }

    public void add(int index, ColorScheme e) {
        if(!existScheme(e)) {
            super.add(index, e);
        }
    }

    /**
     * Returns true even when every element was skipped as a duplicate.
     */
    public boolean addAll(Collection<? extends ColorScheme> c) {
        Iterator<? extends ColorScheme> itr = (c).iterator();

        while(itr.hasNext()){
            ColorScheme cs = (ColorScheme) itr.next();
            add(cs);
        }
        return true;
    }

    public boolean addAll(int index, Collection<? extends ColorScheme> c) {
        Iterator<? extends ColorScheme> itr = (c).iterator();

        while(itr.hasNext()){
            ColorScheme cs = (ColorScheme) itr.next();
            if(!existScheme(cs)) {
                // index moves on only after an insert, so the kept elements stay contiguous and in
                // source order.
                super.add(index++, cs);
            }
        }
        return true;
    }

    public void addFirst(ColorScheme e) {
        if(!existScheme(e)) {
            super.addFirst(e);
        }
    }

    public void addLast(ColorScheme e) {
        if(!existScheme(e)) {
            super.addLast(e);
        }
    }

    /**
     * A null argument throws NullPointerException, because equals is called on it.
     */
    private boolean existScheme(ColorScheme newScheme) {
        for(ColorScheme cs : this) {
            if(newScheme.equals(cs)) {
                return true;
            }
        }
        return false;
    }
}
