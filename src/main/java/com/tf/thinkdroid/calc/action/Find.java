/*
 * Opens the finder bar of the current book view and moves the keyboard focus into its keyword box,
 * so typing goes straight into the search. Nothing happens without a book view, and the focus step
 * is skipped when the finder view is not found.
 */
package com.tf.thinkdroid.calc.action;

import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.sg.R;

/**
 * Shows the finder bar with the focus in its keyword box; the FindHandler does the searching.
 */
public class Find extends CalcViewerAction {
    public Find(TFActivity activity, int actionID) {
        super(activity, actionID);
    }

    @Override
    protected void doIt(TFAction.Extras extras) {
        BookView bookView = getActivity().getBookView();
        if (bookView != null) {
            // The finder is shown before it is looked up, so it is visible when it takes the
            // focus.
            bookView.showFinder(true);
            FinderView finder = (FinderView) getActivity().findViewById(R.id.calc_finder);
            if (finder != null) {
                finder.getKeywordView().requestFocus();
            }
        }
    }
}
