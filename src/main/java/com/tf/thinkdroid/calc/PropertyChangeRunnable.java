/*
 * Holds one property change event so it can be run later; running it forwards the event unchanged
 * to the activity's propertyChange.
 */
package com.tf.thinkdroid.calc;

import com.tf.common.beans.PropertyChangeEvent;

final class PropertyChangeRunnable implements Runnable {

    private final CalcViewerActivity calcViewerActivity;
    private final PropertyChangeEvent e;


    PropertyChangeRunnable(CalcViewerActivity calcViewerActivity,
            PropertyChangeEvent e) {
        this.calcViewerActivity = calcViewerActivity;
        this.e = e;
    }

    
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        calcViewerActivity.propertyChange(e);
    }
    
}
