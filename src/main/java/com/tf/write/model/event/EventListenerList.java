package com.tf.write.model.event;

import java.lang.reflect.Array;

/**
 * Holds listeners as [type, listener] pairs. getListenerList hands out the array itself, which
 * add and remove replace instead of changing, so a caller may walk it while listeners change.
 */
public class EventListenerList {

    private static final Object[] NULL_ARRAY = new Object[0];

    private Object[] listenerList = NULL_ARRAY;

    public Object[] getListenerList() {
        return listenerList;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T[] getListeners(Class<T> t) {
        Object[] lList = listenerList;
        int n = 0;
        for (int i = lList.length - 2; i >= 0; i -= 2) {
            if (lList[i] == t) {
                n++;
            }
        }
        T[] result = (T[]) Array.newInstance(t, n);
        int j = 0;
        for (int i = lList.length - 2; i >= 0; i -= 2) {
            if (lList[i] == t) {
                result[j++] = (T) lList[i + 1];
            }
        }
        return result;
    }

    public synchronized <T> void add(Class<T> t, T l) {
        if (l == null) {
            return;
        }
        Object[] tmp = new Object[listenerList.length + 2];
        System.arraycopy(listenerList, 0, tmp, 0, listenerList.length);
        tmp[listenerList.length] = t;
        tmp[listenerList.length + 1] = l;
        listenerList = tmp;
    }

    public synchronized <T> void remove(Class<T> t, T l) {
        if (l == null) {
            return;
        }
        for (int i = listenerList.length - 2; i >= 0; i -= 2) {
            if (listenerList[i] == t && listenerList[i + 1].equals(l)) {
                Object[] tmp = new Object[listenerList.length - 2];
                System.arraycopy(listenerList, 0, tmp, 0, i);
                System.arraycopy(listenerList, i + 2, tmp, i, listenerList.length - i - 2);
                listenerList = tmp;
                return;
            }
        }
    }
}
