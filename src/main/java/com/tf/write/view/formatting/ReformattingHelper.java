/*
 * Keeps one static, lazily created list of views that every caller shares as the reformatting line
 * cache; views are added and read by index, and clearLineCache empties the list without discarding
 * it.
 */
package com.tf.write.view.formatting;

import com.tf.write.view.AbstractView;

import java.util.ArrayList;

public class ReformattingHelper {
    // Re-formatting for paragraph and line View making cache.
    private static ArrayList<AbstractView> LINE_VIEW_CACHE;
    
    public static void add(AbstractView paramView) {
        // The list exists only after the first add, so size and clearLineCache allow for null
        // while get and remove need a prior add.
        if(LINE_VIEW_CACHE == null) {
            LINE_VIEW_CACHE = new ArrayList<AbstractView>();
        }
        LINE_VIEW_CACHE.add(paramView);
    }
    
    public static AbstractView get(int aIndex) {
        return LINE_VIEW_CACHE.get(aIndex);
    }
    
    public static void remove(int aIndex) {
        LINE_VIEW_CACHE.remove(aIndex);
    }
    
    public static int size() {
        return LINE_VIEW_CACHE != null ? LINE_VIEW_CACHE.size() : 0;
    }
    
    public static void clearLineCache() {
        if(LINE_VIEW_CACHE != null) LINE_VIEW_CACHE.clear();
    }
}
