/*
 * Measures and places a chart legend and its entries in two passes. doLayout sizes each entry's
 * key, text and padding from the entries' font ascents. It then sums or takes the largest of those
 * sizes to get the legend's width and height, and wraps a horizontal legend into rows when it is
 * wider than the bounds MaxBounds allows. adjustLayout then moves the legend to its docked spot
 * relative to the chart, chart title and first group's plot area, and places entries, keys and
 * texts inside it. The second pass reads the legend size and the entry text bounds that the first
 * pass stores, so doLayout runs first.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.Chart;
import com.tf.cvchart.view.ctrl.DataTable;
import com.tf.cvchart.view.ctrl.GroupOfLegendEntry;
import com.tf.cvchart.view.ctrl.Legend;
import com.tf.cvchart.view.ctrl.LegendEntry;
import com.tf.cvchart.view.ctrl.LegendEntryKey;
import com.tf.cvchart.view.ctrl.PlotArea;
import com.tf.cvcalc.base.util.CVUnitConverter;

import java.awt.Rectangle;

/**
 * Declares no fields of its own, so every size is recomputed from the legend view on each call;
 * the ChartLayouter is only handed to the superclass.
 */
public class DefaultLegendLayout extends AbstractSubPartyLayout{
    
    public DefaultLegendLayout(ChartLayouter layouter) {
        super(layouter);
    }
    
    /**
     * Placement only: it reads the legend width and height that doLayout set, and the plot area's
     * current position and size.
     */
    public void adjustLayout(Chart chartView) {
        calcPositionLegend(chartView);
    }
    
    public void doLayout(Chart chartView) {
        // Without a legend nothing is sized; with no entries the legend bounds are left as they
        // were.
        if (chartView.getLegend() != null ) {
            if(isSurfaceChart(chartView)) {
                // Surface charts get their entries built here, before the count check below, so
                // that check sees them.
                makeEntriesForSurface(chartView);
            }
            if(chartView.getLegend().getLegendEntries().getChildCount() > 0) {
                calcAutoLegendSize(chartView.getLegend(), false);
            }
        }
    }
    
    private void makeEntriesForSurface(Chart chartView) {
        // Axis 1 of the first group gets its scale manager created and formatted before its labels
        // are computed against the surface 2D value axis length, and only then are the surface
        // entries built.
        Axis valAxis = chartView.getContext().getGroupViewAt(0).getAxis((byte) 1);
        valAxis.createAxisScaleManager();
        valAxis.getAxisScaleManager().formatLogicalAxis();
        // need for making legendentries for surface 2D.
        DefaultGroupsLayout.calcAxisLabels(valAxis, false, getSurface2DValueAxisLength(chartView));
        chartView.getLegend().getLegendEntries().makeLegendItemForSurface();
    }
    
    /**
     * calculates width,height of legend
     * @param legend
     * @param isDataTable
     */
    protected void calcAutoLegendSize(Legend legend, boolean isDataTable) {
        // Entries are sized first because every total below is built from their widths and
        // heights.
        calcAutoLegendEntriesSize(legend, isDataTable);
        GroupOfLegendEntry legendEntries = legend.getLegendEntries();
        
        Rectangle legendSize = new Rectangle();
        
        Rectangle maxLegendBounds = null;
        Chart chartController;
        if (isDataTable) {
            // For a data table the Chart is three parents above the legend and the data table
            // bounds are the limit; otherwise the legend's direct parent is the Chart.
            chartController = (Chart)legend.getParent().getParent().getParent();
            maxLegendBounds = MaxBounds.getDataTableBounds(chartController);
        } else {
            chartController = (Chart)legend.getParent();
            maxLegendBounds = MaxBounds.getMaxLegendBounds(chartController, legend);
        }
       
        
        /* if legend is docked left or right position or layout is vertical, the legend is calulated as vertical layout.
         * otherwise horizontal layout.
         * it the legend width is shorter than layout width that is over 2 times then horizontal-> vertical */
        if (isLegendHorizontal(legend)) {
            // Horizontal case: a single row of all entries, as tall as the tallest one;
            // adjustLegendSize wraps it only when that row is wider than the allowed width.
            legendSize.width = getEntryTotalLength(legendEntries, true);
            legendSize.height = getMaxEntryLength(legendEntries, false);
            
            if (maxLegendBounds.width < legendSize.width) {
                legendSize = adjustLegendSize(legendEntries, maxLegendBounds, true);
            }
        } else {
            // Vertical case: a single column as wide as the widest entry, with its height capped
            // at the allowed height; the width is not capped here.
            legendSize.width = getMaxEntryLength(legendEntries, true);
            legendSize.height = Math.min(maxLegendBounds.height, getEntryTotalLength(legendEntries, false));
        }
        // The new Rectangle has location 0,0, so setBounds also resets the legend's location until
        // calcPositionLegend places it.
        legend.setBounds(legendSize);
    }
    
    protected static boolean isLegendHorizontal(Legend legend) {
        boolean isHorizontal = false; 
        byte dockedPosition = legend.getDockedPosition();
        // A legend inside a data table is always laid out vertically.
        if (legend.getParent() instanceof DataTable) {
            isHorizontal = false;
        } else {
            // 0: bottom, 2: top, 7: laid out with the plot area
            isHorizontal = (dockedPosition == 0 || dockedPosition == 2) 
                        || (dockedPosition == 7 && !legend.isLegendVertical());
            // The stored width in points is converted through twips to pixels; if it is less than
            // twice the widest entry, the legend goes vertical. For example, with a 60-pixel
            // widest entry it needs at least 120 pixels to stay horizontal.
            if (dockedPosition == 7) {
                LegendDoc model = (LegendDoc)legend.getModel();
                float widthInPointUnit = model.getPosition().getWidth();
                int width = CVUnitConverter.twipToPixel(CVUnitConverter.pointToTwip(widthInPointUnit));
                if (width < getMaxEntryLength(legend.getLegendEntries(), true) * 2) {
                    isHorizontal = false;
                }
            }
        }
        return isHorizontal;
    }
    
    /** adjust legend size.
     * LegendBounds : If there is not enough space to display, oveflow text and key.*/
    private Rectangle adjustLegendSize(GroupOfLegendEntry legendEntries, Rectangle maxLegendBounds, boolean isHorizontal) {
        // Wraps entries into rows (horizontal) or columns (vertical) within maxLegendBounds and
        // returns the resulting size; with no entries it returns an empty rectangle. The wrap test
        // runs before an entry is added, so a row may run past the allowed width, and the clamps
        // at the end cap both sides at maxLegendBounds.
        int childCount = legendEntries.getChildCount();
        Rectangle legendSize = new Rectangle();
        
        if (childCount != 0) {
            int totalWidth = 0;
            int totalHeight = 0;
            int tempWidth = 0;
            int tempHeight = 0;
            int maxHeight = 0;
            int maxWidth = 0;
            
            if (isHorizontal)
                totalHeight = ((LegendEntry)legendEntries.getChild(0)).getHeight();
            else
                totalWidth = ((LegendEntry)legendEntries.getChild(0)).getWidth();
            
            for (int i = 0; i < childCount; i++) {
                LegendEntry entry = (LegendEntry)legendEntries.getChild(i);
                if (isHorizontal) {
                    if (tempHeight < entry.getHeight()) {
                        tempHeight = entry.getHeight();
                    }
                    // Example: with width 100 and entries 60 wide, the second entry still joins
                    // the first row (60 < 100), giving 120. The third sees 120 ≥ 100, so
                    // totalWidth becomes 120 and a new row starts at 60.
                    if (tempWidth < maxLegendBounds.width) {
                        tempWidth += entry.getWidth();
                    } else {
                        if (totalWidth < tempWidth) {
                            totalWidth = tempWidth; 
                        }
                        tempWidth = entry.getWidth();
                        // Closing a row adds that row's tallest height to the total, and the next
                        // row's height starts from the current entry.
                        totalHeight += tempHeight;
                        tempHeight = entry.getHeight();
                    }
                } else {
                    if (maxWidth < entry.getWidth()) {
                        maxWidth = entry.getWidth();
                    }
                    if (maxHeight < maxLegendBounds.height) {
                        maxHeight += entry.getHeight();
                    } else {
                        if (totalHeight < maxHeight) {
                            totalHeight = maxHeight;
                            maxHeight = 0;
                        }
                        totalWidth += maxWidth;
                        maxWidth = 0;
                    }
                }
            }
            // The last row or column is still open after the loop, so its width and height are
            // added here.
            if (isHorizontal) {
                if (totalWidth < tempWidth) {
                    totalWidth = tempWidth;
                }
                totalHeight += tempHeight;
            } else {
                if (totalHeight < maxHeight)
                    totalHeight = maxHeight;
                totalWidth += maxWidth;
            }
            legendSize.width = totalWidth;
            legendSize.height = totalHeight;
            
            // Final clamp, so the returned size never exceeds maxLegendBounds in either direction.
            if (maxLegendBounds.height < legendSize.height)
                legendSize.height = maxLegendBounds.height;
            if (maxLegendBounds.width < legendSize.width)
                legendSize.width = maxLegendBounds.width;
        }
        return legendSize;
    }
    
    protected void calcAutoLegendEntriesSize(Legend legendView, boolean isDataTable) {
        // Key sizes are set first because each entry width below includes its key's width.
        calcAutoLegendKeySize(legendView);
        
        GroupOfLegendEntry legendEntries = legendView.getLegendEntries();
        // Both paddings come from the largest scaled ascent: half of it for widths, a third for
        // heights, using integer division. With ascent 12 they are 6 and 4.
        int widthPadding = getEntryWidthPadding(legendView);
        int heightPadding = getEntryHeightPadding(legendView);
        
        int childCount = legendEntries.getChildCount();
        Rectangle entrySize = new Rectangle();
        
        Chart chartController = legendView.getRootView().getChartController();
        for (int i = 0; i < childCount; i++) {
            LegendEntry entry = (LegendEntry)legendEntries.getChild(i);
            LegendEntryKey key = entry.getEntryKeyView();
            
            Rectangle textSize = getEntryTextBounds(chartController, entry);
            // setBounds overwrites all four fields, so reusing entrySize carries nothing over from
            // the previous entry.
            entrySize.setBounds(textSize);
            
            int textWidth = entrySize.width;
            int keyWidth = 0;
            
            if (key == null) {
                keyWidth = 0;
                // Without a key the text has one padding on each side; with a key, one more
                // padding separates key and text. Example: text 50, key 12, padding 6 gives 50 +
                // 18 + 12 = 80.
                entrySize.width = textWidth + (widthPadding * 2) + keyWidth;
            } else {
                keyWidth = key.getWidth();
                entrySize.width = textWidth + (widthPadding * 3) + keyWidth;
            }
            // Height is the text height plus one height padding; the key height is not used here.
            entrySize.height += heightPadding;
            
            entry.setBounds(entrySize);
            // The text bounds are kept on the entry so calcPositionLegendEntries can place the
            // text later.
            entry.setEntryTextBounds(textSize);
        }
    }
    
    /**
     * Returns the widest entry width or the tallest entry height; 0 when there are no entries.
     */
    protected static int getMaxEntryLength(GroupOfLegendEntry legendEntries, boolean isHorizontal) {
        int childCount = legendEntries.getChildCount();
        int maxWidth = 0;
        int maxHeight = 0;
        
        for (int i = 0; i < childCount; i++) {
            if (isHorizontal) {
                maxWidth = ((LegendEntry)legendEntries.getChild(i)).getWidth() > maxWidth ? ((LegendEntry)legendEntries.getChild(i)).getWidth() : maxWidth;
            } else {
                maxHeight = ((LegendEntry)legendEntries.getChild(i)).getHeight() > maxHeight ? ((LegendEntry)legendEntries.getChild(i)).getHeight() : maxHeight;
            }
        }
        return (isHorizontal ? maxWidth : maxHeight);
    }
    
    /**
     * Sums widths or heights over all entries; 0 when there are none.
     */
    protected int getEntryTotalLength(GroupOfLegendEntry legendEntries, boolean isHorizontal) {
        int childCount = legendEntries.getChildCount();
        int totalEntriesLength = 0;
        for (int i = 0; i < childCount; i++) {
            totalEntriesLength += (isHorizontal? ((LegendEntry)legendEntries.getChild(i)).getWidth() : ((LegendEntry)legendEntries.getChild(i)).getHeight());
        }
        return totalEntriesLength;
    }
    
    protected Rectangle getEntryTextBounds(Chart chartController, LegendEntry entry) {
        // The text is measured in the entry's font and then wrapped to the maximum legend bounds,
        // with the entry's grandparent taken as the legend. Two pixels are added to the width
        // after wrapping.
        Rectangle textSize = getTextBounds(entry, entry.getFontIndex(), entry.getEntryText());
        Rectangle maxLegenBaseBounds = MaxBounds.getMaxLegendBounds(chartController, (Legend)entry.getParent().getParent());
        wrapWidth(textSize, maxLegenBaseBounds);
        textSize.width = textSize.width + 2;
        return textSize;
    }
    
    protected void calcAutoLegendKeySize(Legend legend) {
        // All keys share one size: a square whose side is the largest scaled ascent, or twice as
        // wide when any key has type 1 or 3.
        int maxAscent = findMaxAscentInLegendEntry(legend);
        Rectangle keySize = new Rectangle(maxAscent, maxAscent);
        if (!isAllSquareRect(legend)) {
            keySize.width = maxAscent*2;
        }
        
        GroupOfLegendEntry legendEntries = legend.getLegendEntries();
        int childCount = legendEntries.getChildCount();
        
        for (int i=0; i<childCount; i++) {
            LegendEntry entry = (LegendEntry)legendEntries.getChild(i);
            LegendEntryKey key = entry.getEntryKeyView();
            if (key != null) {
                key.setBounds(keySize);
            }
        }
    }
    
    private int getEntryHeightPadding(Legend legendView) {
        // Integer division: an ascent of 10 gives a height padding of 3.
        return findMaxAscentInLegendEntry(legendView)/3;
    }
    
    private int getEntryWidthPadding(Legend legendView) {
        return findMaxAscentInLegendEntry(legendView)/2;
    }
    
    protected boolean isAllSquareRect(Legend legend) {
        // Returns true when there are no entries or no keys; only key types 1 and 3 make it false.
        GroupOfLegendEntry legendEntries = legend.getLegendEntries();
        int childCount = legendEntries.getChildCount();
        
        for (int i = 0; i < childCount; i++) {
            LegendEntry entry = (LegendEntry)legendEntries.getChild(i);
            LegendEntryKey key = entry.getEntryKeyView();
            if (key != null) {
                if (key.getKeyType() == 1 || key.getKeyType() == 3) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /** returns the largest legend key size derived from the entries' font ascents. */
    protected int findMaxAscentInLegendEntry(Legend legendView) {
        GroupOfLegendEntry legendEntries = legendView.getLegendEntries();
        int childCount = legendEntries.getChildCount();
        // Fonts can differ per entry, so the key size is computed for each entry's font and the
        // largest is kept; 0 when there are no entries.
        ChartGraphics chartGraphics = legendView.getRootView().getChartGraphics();
        
        int maxAscent = 0;
        for (int i = 0; i < childCount; i++) {
            LegendEntry entry = (LegendEntry)legendEntries.getChild(i);
            short fontIndex = entry.getFontIndex();
            int ascent = getLegendKeySize(chartGraphics, fontIndex);
            if (maxAscent < ascent) {
                maxAscent = ascent;
            }
        }
        return maxAscent;
    }
    
    protected static int getLegendKeySize(ChartGraphics<?> grapics, short fontIndex) {
        // Example: ascent 20 at zoom 1.5 gives 20 × 0.63 = 12.6, times 1.5 = 18.9, rounded to 19.
        float keyAscent = grapics.getFontMetrics(fontIndex).getAscent() * 0.63f;
        return Math.round(keyAscent * grapics.getZoomRatio());
    }
    

    /**
     * calcurate the position of legend in chart. 
     * @param chartView
     */
    protected void calcPositionLegend(Chart chartView) {
            
        Legend legendView = chartView.getLegend();
        if (legendView != null) {
            int x = 0, y = 0;
            
            LegendDoc legendModel = (LegendDoc)legendView.getModel();
            PlotArea plotView = chartView.getContext().getGroupViewAt(0).getPlotArea();
            // The plot area's left and top add its offsets to its position; docked positions 0, 2,
            // 3 and 4 centre on the plot area from these.
            int plotViewX = plotView.getXOffset() + plotView.getX();
            int plotViewY = plotView.getYOffset() + plotView.getY();
            
            int padding = getPadding(5.0);
            
            int legendWidth = legendView.getWidth();
            int legendHeight = legendView.getHeight();
            
            int chartWidth = chartView.getWidth();
            int chartHeight = chartView.getHeight();
    
            // Positions 0 and 2 centre on the plot width; 3 and 4 centre on the plot height.
            // Positions 0 to 4 fall back to centring on the whole chart when the result comes
            // within padding of an edge, and unlisted positions leave the legend at 0,0.
            switch (legendView.getDockedPosition()) {
                case 2:
                    x = (plotView.getWidth() - legendWidth) / 2 + plotViewX;
                    if (isExistChartTitle(chartView)) {
                        // When a title exists, the legend goes below it: title top margin, plus
                        // title height, plus legend top margin.
                        y = calcChartTitleTopMargin(chartView) + 
                                            chartView.getChartTitle().getHeight() + calcLegendTopMargin(chartView);
                    } else {
                        y = calcLegendTopMargin(chartView);
                    }
                    // Example: plot 300 wide at x 40 with a 380-wide legend gives x = (300 − 380)
                    // / 2 + 40 = 0, which is below padding, so x becomes (chartWidth − 380) / 2.
                    if (x < padding || x + legendWidth > chartWidth - padding) {
                        x = (chartWidth - legendWidth) / 2;
                    }
                    break;
                    
                case 0:
                    x = (plotView.getWidth() - legendWidth) / 2 + plotViewX;
                    // The bottom edge sits the bottom margin plus one pixel above the chart
                    // height.
                    y = chartHeight - calcLegendBottomMargin(chartView) - legendHeight -1;
                    if (x < padding || x + legendWidth > chartWidth - padding) {
                        x = (chartWidth - legendWidth) / 2;
                    }
                    break;
                    
                case 1:
                    // Position 1 puts the right edge against the chart's right side and takes y
                    // from the top, like position 2.
                    x = chartWidth - calcLegendLeftMargin(chartView) - legendWidth -1;
                    if (isExistChartTitle(chartView)) {
                        y = calcChartTitleTopMargin(chartView) + 
                                            chartView.getChartTitle().getHeight() + calcLegendTopMargin(chartView);
                    } else {
                        y = calcLegendTopMargin(chartView);
                    }
                    if (y < padding || y + legendHeight > chartHeight - padding) {
                        y = (chartHeight - legendHeight) / 2;
                    }
                    break;
                    
                case 3:
                    // Position 3 puts the right edge against the chart's right side and centres on
                    // the plot height.
                    x = chartWidth - calcLegendRightMargin(chartView) - legendWidth -1;
                    y = (plotView.getHeight() - legendHeight) / 2 + plotViewY;
                    if (y < padding || y + legendHeight > chartHeight - padding) {
                        y = (chartHeight - legendHeight) / 2;
                    }
                    break;
                case 4:
                    // Position 4 puts the legend at the left margin and centres it on the plot
                    // height.
                    x = calcLegendLeftMargin(chartView);
                    y = (plotView.getHeight() - legendHeight) / 2 + plotViewY;
                    if (y < padding || y + legendHeight > chartHeight - padding) {
                        y = (chartHeight - legendHeight) / 2;
                    }
                    break;
                    
                case 7:
                    // position is stored in units of 1/4000 of the chart size
                    float xOffset = legendModel.getPosition().getX() * chartWidth / 4000f;
                    float yOffset = legendModel.getPosition().getY() * chartHeight / 4000f;
                    
                    x = (int)xOffset;
                    y = (int)yOffset;
                    
                    // x and y are clamped to at least the padding. Overflow past the right or
                    // bottom edge is pulled back by only one padding, so a large legend can still
                    // reach past the edge.
                    x = Math.max(x, padding);
                    y = Math.max(y, padding);
                    if (x +legendWidth >= chartWidth) {
                        x -= padding;
                    }
                    if (y +legendHeight >= chartHeight) {
                        y -= padding;
                    }
                    break;
            }
    
            legendView.setLocation(x, y);
            // Entry positions start from 0,0 and never add the legend's x and y.
            calcPositionLegendEntries(legendView);
        }
    }
    

    /**
     * calcurate position of entries in legend
     * @param legendView
     */
    protected void calcPositionLegendEntries(Legend legendView) {
        // Horizontal legends place entries left to right and wrap them at the legend width;
        // otherwise each entry gets its own row.
        GroupOfLegendEntry legendEntries = legendView.getLegendEntries();
        int childCount = legendEntries.getChildCount();
        
        int keyTextPadding = getEntryWidthPadding(legendView);
        boolean isHorizontal = isLegendHorizontal(legendView);
        
        int x = 0;
        int y = 0;
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < childCount; i++) {
            LegendEntry entry = (LegendEntry)legendEntries.getChild(i);
            
            LegendEntryKey key = entry.getEntryKeyView();
            Rectangle textSize = entry.getEntryTextBounds();
            
            // entry bounds
            entry.setLocation(x, y);
            
            // key location bounds
            if (key != null) {
                // The key location does not add the entry's x or y, while the text location below
                // does. Example: padding 6, key 12 puts the key at 6 and the text at x + 24,
                // matching the three paddings counted in calcAutoLegendEntriesSize.
                key.setLocation(
                        keyTextPadding,
                        (entry.getHeight() - key.getHeight()) / 2
                        );
            }
            
            // text location bounds
            textSize.setLocation(x + keyTextPadding + (key == null ? 0 : keyTextPadding + key.getWidth()),
                                 y + (entry.getHeight() - textSize.height) / 2);
            
            if (maxWidth < entry.getWidth()) {
                maxWidth = entry.getWidth();
            } 
            // The tallest entry in the current row decides how far y moves when the row wraps.
            if (maxHeight < entry.getHeight()) {
                maxHeight = entry.getHeight();
            }
            
            // A new row starts when the next entry would pass the legend's width. The last entry
            // and every entry of a vertical legend take the else branch, which moves down by the
            // entry's own height.
            if (isHorizontal && i < childCount - 1) {
                LegendEntry nextEntry = (LegendEntry)legendEntries.getChild(i + 1);
                x += entry.getWidth();
                if (x + nextEntry.getWidth() > legendView.getWidth()) {
                    x = 0;
                    y += maxHeight;
                    maxHeight = 0;
                }
            } else {
                x = 0;
                y += entry.getHeight();
            }
        }
    }
    
    
}
