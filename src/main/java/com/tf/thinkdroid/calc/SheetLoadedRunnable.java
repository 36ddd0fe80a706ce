package com.tf.thinkdroid.calc;

import com.tf.cvcalc.doc.CVSheet;

/**
 * Refreshes the view for a sheet once that sheet has finished loading.
 */
final class SheetLoadedRunnable implements Runnable {
    
    private final CalcViewerActivity calcViewerActivity;
    private final CVSheet sheet;
    
    
    SheetLoadedRunnable(CalcViewerActivity calcViewerActivity, CVSheet sheet) {
        this.calcViewerActivity = calcViewerActivity;
        this.sheet = sheet;
    }
    
    
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        calcViewerActivity.calcView.refreshSheetView( sheet );
        // onChangeActiveSheet 이벤트에 의해서 refreshSheetView가 호출되면 안되므로
        // Document의 activeSheet 값을 변경하면서 refreshSheetView가 호출되지 않게 한다.
        calcViewerActivity.calcView.onChangeActiveSheetWithNoEvent( sheet );
        // Layout is requested last so the refreshed sheet is measured.
        calcViewerActivity.calcView.requestLayout();
    }
    
}
