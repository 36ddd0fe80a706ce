/*
 * Shows a single-choice dialog of the book's sheets. The list manager is created on first use
 * through the overridable createSheetListManager factory and then kept; tapping an entry passes
 * its position to onSelected.
 */
package com.tf.thinkdroid.calc.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;

import com.tf.thinkdroid.calc.AbsSheetListManager;
import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.sg.R;

public class ShowSheetList extends CalcViewerAction {
    private AbsSheetListManager listManager;

    public ShowSheetList(TFActivity activity, int actionID) {
        super(activity, actionID);
    }

    /**
     * Subclasses can override this to supply a different manager; it runs only once, on the first
     * doIt.
     */
    protected AbsSheetListManager createSheetListManager(CalcViewerActivity activity) {
        return new SheetListManager(activity);
    }

    @Override
    protected void doIt(TFAction.Extras extras) {
        if (listManager == null) {
            listManager = createSheetListManager(getActivity());
        }
        listManager.showListDialog();
    }

    public void setDirty(boolean dirty) {
        // Before the first doIt there is no manager yet, so nothing is marked.
        if (listManager != null) {
            listManager.setDirty(true);
        }
    }
    
    private static class SheetListManager extends AbsSheetListManager implements DialogInterface.OnClickListener {
        SheetListManager(CalcViewerActivity context) {
            super(context);
        }

        @Override
        protected Dialog createDialog(ListAdapter adapter, int selection) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.calc_title_select_sheet);
            // The selection argument pre-checks that entry; a single-choice list does not close
            // the dialog on tap by itself.
            builder.setSingleChoiceItems(adapter, selection, this);
            return builder.create();
        }

        public void onClick(DialogInterface dialog, int item) {
            onSelected(item);
        }
    }
}
