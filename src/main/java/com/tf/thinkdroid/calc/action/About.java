/*
 * Opens the about screen, whose intent IntentUtils builds from the calc app's name string and the
 * version name it reads for this context, then starts it.
 */
package com.tf.thinkdroid.calc.action;

import android.content.Intent;

import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.sg.R;

public class About extends CalcViewerAction {

    public About(TFActivity activity, int actionID) {
        super(activity, actionID);
    }

    @Override
    protected void doIt(TFAction.Extras extras) {
        CalcViewerActivity context = getActivity();
        Intent intent = IntentUtils.createForAboutScreen(
                context.getString(R.string.calc_app),
                IntentUtils.getAppVersionName(context));
        context.startActivity(intent);
    }
}
