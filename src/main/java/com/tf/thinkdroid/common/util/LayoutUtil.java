/*
 * Builds a vertical LinearLayout root for a screen that hosts an action bar, where the host is
 * either an ActionFrameWorkActivity or a Dialog belonging to one. createRootView asks the
 * container for its host object and resolves which activity and window to use. It then attaches a
 * new action bar manager to the container. Before Honeycomb it also hides the window title and
 * places the action bar inside the root. If a layout id is given, that layout is inflated into the
 * root. Failures are printed rather than thrown, so callers may receive null or a partly set-up
 * root.
 */
package com.tf.thinkdroid.common.util;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.widget.IActionbarContainer;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.actionbar.ActionbarManager;

public class LayoutUtil {

    public static ViewGroup createRootView(IActionbarContainer container) {
        // -1 means no layout is inflated, leaving an empty root apart from any action bar.
        return createView(container, -1);
    }

    public static ViewGroup createRootView(IActionbarContainer container, int id) {
        return createView(container, id);
    }

    protected static ViewGroup createView(
            ActionFrameWorkActivity activity, Window window,
            IActionbarContainer container, int id) {
        LinearLayout root = null;
        try {
            root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);

            IActionbarManager actionbarManager = ActionbarManager.create(activity);
            container.setActionbarManager(actionbarManager);

            // before Honeycomb the action bar is drawn inside the root view instead of the title bar
            if(Build.VERSION_CODES.HONEYCOMB > Build.VERSION.SDK_INT) {
                // Android requires requestFeature before content is set on the window, so this
                // root must be built before setContentView runs.
                window.requestFeature(Window.FEATURE_NO_TITLE);
                actionbarManager.setParentView(root);
            }

            if(id != -1) {
                // attachToRoot is true, so the inflated views become children of root directly.
                activity.getLayoutInflater().inflate(id, root, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }

    protected static ViewGroup createView(
        IActionbarContainer container, int id) {
        ViewGroup localViewGroup = null;
        try {
            // The host object decides which window is changed: the activity's own window or the
            // dialog's window.
            Object activity = container.getActionbarContainer();

            if(activity instanceof ActionFrameWorkActivity) {
                ActionFrameWorkActivity afwActivity = ((ActionFrameWorkActivity)activity);
                localViewGroup = createView(afwActivity, afwActivity.getWindow(), container, id);
            } else if(activity instanceof Dialog){
                Dialog dialog = (Dialog)activity;
                ActionFrameWorkActivity afwActivity = findActivity(dialog);
                if(afwActivity != null){
                    localViewGroup = createView(afwActivity, dialog.getWindow(), container, id);
                } else {
                    // A dialog whose context does not lead to an ActionFrameWorkActivity ends
                    // here. The exception is caught below, so the method returns null.
                    throw new IllegalStateException("");
                }
            } else {
                throw new IllegalStateException("" + activity.getClass().getName());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return localViewGroup;
    }

    protected static ActionFrameWorkActivity findActivity(Dialog dialog)
    {
        ActionFrameWorkActivity tempActivity = null;
        try
        {
            Context context = dialog.getContext();
            if (context instanceof ContextWrapper)
            {
                // Any ContextWrapper is unwrapped exactly once before the check, and an Activity
                // is itself a ContextWrapper. The match therefore succeeds only when the dialog's
                // context directly wraps the activity; otherwise null is returned.
                context = ((ContextWrapper) context).getBaseContext();
            }

            if (context instanceof ActionFrameWorkActivity)
            {
                tempActivity = ((ActionFrameWorkActivity) context);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return tempActivity;
    }

}
