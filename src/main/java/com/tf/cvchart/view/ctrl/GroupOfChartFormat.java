/*
 * Builds one ChartFormat child for each chart format in the ChartGroupDoc model and lets each
 * child load its own children. It then drops children that report a null format and sorts the rest
 * by ascending chart format index. loadChildren clears the old children first, so every call
 * rebuilds from the model, and the filter runs before the sort.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.Node;

import java.util.ArrayList;

public class GroupOfChartFormat extends CompositeNode {
    private static ArrayList<ChartFormat> tempList = new ArrayList<ChartFormat>();

    public GroupOfChartFormat(Node doc, AbstractNode parent) {
        super(doc, parent);
    }

    @Override
    public void loadChildren() {
        removeAll();

        ChartGroupDoc chartGrp = (ChartGroupDoc)getModel();
        int numChartFormat = chartGrp.getChartFormatList().size();
        
        for(int i=0 ; i<numChartFormat ; i++) {
            ChartFormat childNode = new ChartFormat(chartGrp.getChartFormatItemAt(i), this);
            // a Child Node load its Children.
            addAndLoadChildren(childNode);
        }
        
        validate();
        sortChartFormats();
    }


    /**
     * this method checks whether each Child object is null Object or not.
     * then if it is, remove it.
     */
    private void validate() {
        // The list is static and shared by every instance, so the class-wide lock keeps two groups
        // from clearing or filling it at the same time.
        synchronized (GroupOfChartFormat.class) {
            int childrenCnt = getChildCount();
            
            tempList.clear();
            
            //1. find null Objects.
            for(int i=0 ; i<childrenCnt ; i++) {
                ChartFormat chartFormat = (ChartFormat)getChild(i);
                if(chartFormat.isNullChartFormat())
                    tempList.add(chartFormat);
            }
            
            //2. remove null Objects.
            for(int i=0 ; i<tempList.size() ; i++) {
                // Removal is a second pass because removing children inside the first loop would
                // shift later children under the running index.
                remove(tempList.get(i));
            }
        }
    }


    /**
     * this method sorts all containing Children Objects.
     */
    private void sortChartFormats() {
        ChartFormat chartFormat1, chartFormat2;
        int numChartFormats = getChildCount();

        // Exchange sort: position i ends up holding the smallest index among positions i and
        // later. With indexes 2,0,1, pass one swaps 2 and 0 to give 0,2,1, and pass two swaps 2
        // and 1 to give 0,1,2.
        for(int i=0 ; i<numChartFormats ; i++) {
            chartFormat1 = (ChartFormat)getChild(i);
            
            for(int j=i+1 ; j<numChartFormats ; j++) {
                chartFormat2 = (ChartFormat)getChild(j);
                
                if(chartFormat1.getChartFormatIndex() > chartFormat2.getChartFormatIndex()) {
                    children.set(j, chartFormat1);
                    children.set(i, chartFormat2);
                    // After the swap the smaller format sits at i, so later comparisons must use
                    // it.
                    chartFormat1 = chartFormat2;
                }
            }
        }
    }
}
