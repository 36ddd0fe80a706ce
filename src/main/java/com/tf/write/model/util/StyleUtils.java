package com.tf.write.model.util;

import com.tf.write.model.PropertiesPool;
import com.tf.write.model.properties.Style;

/**
 * Utilities class for style processing.
 * 
 */
public final class StyleUtils {

    /**
     * Private constructor in order to prevent unintended instantiation
     */
    private StyleUtils() {
    }

    /**
     * Retrieves style object from style index by searching for specific styleId.
     * 
     * @param pool
     *            The properties pool containing style objects.
     * @param searchId
     *            The searchId used for searching style object.
     * 
     * @return Style object corresponding to the searchId as parameter.
     * 
     * @see Style#getStyleId(boolean)
     */
    public static Style getStyleFromStyleId(PropertiesPool pool, String searchId) {
        
        Style result = null;
        int len = pool.getStyleCount();
        
        // The search runs from the last style back, so when several styles share an id, the one
        // with the highest index wins. It returns null for an empty pool or when nothing matches,
        // and a null searchId never matches.
        for (int i = len - 1; i > -1; i--) {
            Style style = pool.getStyle(i);
            String styleId = style.getStyleId(true);
            
            if ((styleId != null) && (styleId.equals(searchId))) {
                result = style;
                break;
            }
        }
        
        return result;
    }

}
