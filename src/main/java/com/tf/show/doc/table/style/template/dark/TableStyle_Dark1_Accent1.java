/*
 * Recolors dark style 1 with the accent1 scheme key: getMainColor feeds the whole-table, band,
 * column and last-row backgrounds set in TableStyle_Dark1. The tint hooks are overridden so that
 * none of these styles receives a tint. The first row keeps its dk1 background. Subclasses for the
 * other accents extend this class and override only getMainColor.
 */
package com.tf.show.doc.table.style.template.dark;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.table.style.TableStyleContext;

/**
 * dark style 1 : accent 1
 */
public class TableStyle_Dark1_Accent1 extends TableStyle_Dark1 {
    
    public TableStyle_Dark1_Accent1(IMasterTextStyle defaultStyleSheet) {
        super(defaultStyleSheet);
    }
    
    /* (non-Javadoc)
     * @see com.tf.show.doc.table.style.template.dark.TableStyle_Dark1#getMainColor()
     */
    @Override
    protected ColorSchemeKey getMainColor() {
        // accent1 replaces dk1 wherever TableStyle_Dark1 calls getMainColor. The first row's fixed
        // dk1 is not affected.
        return ColorSchemeKey.getKey("accent1");
    }
    
    /* (non-Javadoc)
     * @see com.tf.show.doc.table.style.template.dark.TableStyle_Dark1#initBandTableStyleContext(com.tf.show.doc.table.style.TableStyleContext)
     */
    @Override
    protected void initBandTableStyleContext(TableStyleContext bandTableStyleContext) {
        // Runs after the band background has been set from getMainColor. No tint is set, unlike
        // the 0.4 of the parent.
        bandTableStyleContext.setBackgroundColor(Float.valueOf(0.6f));
    }
    
    /* (non-Javadoc)
     * @see com.tf.show.doc.table.style.template.dark.TableStyle_Dark1#initColumeTableStyleContext(com.tf.show.doc.table.style.TableStyleContext)
     */
    @Override
    protected void initColumeTableStyleContext(TableStyleContext columeTableStyleContext) {
        // Serves both outer columns and drops the parent's 0.6 tint step.
        columeTableStyleContext.setBackgroundColor(Float.valueOf(0.6f));
    }
    
    /* (non-Javadoc)
     * @see com.tf.show.doc.table.style.template.dark.TableStyle_Dark1#initRowTableStyleContext(com.tf.show.doc.table.style.TableStyleContext)
     */
    @Override
    protected void initRowTableStyleContext(TableStyleContext rowTableStyleContext) {
        // Last-row hook; no tint is set here either.
        rowTableStyleContext.setBackgroundColor(Float.valueOf(0.4f));
    }

    // The whole table keeps the plain main color, without a tint.
    @Override
    protected void initWholeTableStyleContext(TableStyleContext wholeTableStyleContext) {
        
    }
}
