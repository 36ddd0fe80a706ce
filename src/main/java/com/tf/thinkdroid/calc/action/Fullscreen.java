/*
 * Toggles the viewer between full-screen and normal mode, toasts the new mode, and keeps the menu
 * item's title and icon pointing at the opposite mode.
 */
package com.tf.thinkdroid.calc.action;

import android.app.Activity;
import android.view.MenuItem;

import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.sg.R;

public class Fullscreen extends CalcViewerAction {


    public Fullscreen(TFActivity activity, int actionID) {
        super(activity, actionID);
    }

    @Override
    protected void doIt(TFAction.Extras extras) {
        CalcViewerActivity context = getActivity();
        context.toggleFullScreenMode();

        // Read after the toggle, so the toast names the mode just entered: entering full screen
        // shows the full-screen string.
        String text = context.getString(context.isFullScreenMode()?
                R.string.calc_menu_full_screen : R.string.calc_menu_normal_screen);
        context.showToastMessage(text);
    }

    /**
     * The title and icon offer the mode a tap would switch to, not the current one.
     */
    @Override
    public void onPrepareMenuItem(MenuItem menuItem) {

        Activity act = getActivity();


        if (((CalcViewerActivity)act).isFullScreenMode()) {
            // Offer switching back to normal screen.
            menuItem.setTitle(R.string.calc_menu_normal_screen);
            menuItem.setIcon(R.drawable.calc_menu_normal_screen);

        } else {
            // Offer switching to full screen.
            menuItem.setTitle(R.string.calc_menu_full_screen);
            menuItem.setIcon(R.drawable.calc_menu_full_screen);

        }

    }

}
