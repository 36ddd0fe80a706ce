/*
 * Adds a shape context menu and a long-press trigger to the drawing tracker view.
 * setShapeBoundsAdapter installs a ShapeBoundsTracker that opens the context menu on long press.
 * onCreateContextMenu fills that menu with edit-text, deselect and delete items, whose clicks go
 * to actions looked up on the hosting ShowActivity.
 */
package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.thinkdroid.common.app.TFConfiguration;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;
import com.tf.thinkdroid.common.widget.track.Tracker;
import com.tf.thinkdroid.drawing.edit.DrawingTrackerView;
import com.tf.thinkdroid.drawing.edit.ShapeBoundsAdapter;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.action.ShowAction;

class ShowDrawingTrackerView extends DrawingTrackerView {

    ShowDrawingTrackerView(Context context) {
        super(context);
    }

    /**
     * Returns null when the view's context is not a ShowActivity, and the menu item then gets no
     * click listener.
     */
    private ShowAction getAction(int actionId) {
        ShowAction action = null;

        Context context = getContext();
        if (context instanceof ShowActivity) {
            ShowActivity showActivity = (ShowActivity) context;
            action = showActivity.getAction(actionId);
        }

        return action;
    }

    /**
     * No menu is built when no shape is targeted. Text editing is offered only for shapes that can
     * hold text and are not containers; otherwise the item stays visible but disabled.
     */
    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        IShape shape = getTargetShape();
        if (shape != null) {
            Context context = getContext();
            MenuInflater inflater = new MenuInflater(context);

            inflater.inflate(R.menu.context_shape, menu);

            // text editing
            {
                MenuItem editText = menu.findItem(R.id.show_menu_edit_text);
                boolean action = ShapeTypeUtils.canHaveText(shape) && !(shape instanceof IDrawingContainer);
                if (action) {
                    editText.setOnMenuItemClickListener(getAction(R.id.show_action_edit_text));
                } else {
                    editText.setEnabled(false);
                }
            }

            // deselect and delete shape
            {

                MenuItem deselectShape = menu.findItem(R.id.show_menu_deselect_shape);
                deselectShape.setOnMenuItemClickListener(getAction(R.id.show_action_deselect_shape));
                MenuItem deleteShape = menu.findItem(R.id.show_menu_delete_shape);
                deleteShape.setOnMenuItemClickListener(getAction(R.id.show_action_delete_shape));
            }

        }
    }

    /**
     * A null adapter removes the tracker. The touch slop is a tenth of an inch in pixels, for
     * example 16 at 160 DPI, and a long press opens the menu only when the tracker's mode is not
     * 0.
     */
    public
    void setShapeBoundsAdapter(ShapeBoundsAdapter adapter, Tracker.OnTargetChangeListener<IShape> listener) {
        if (adapter != null) {
            Context context = getContext();
            final int touchSlop = (int) (TFConfiguration.DPI * 0.1f);
            ShapeBoundsTracker<IShape> tracker = new ShapeBoundsTracker<IShape>(context, adapter, touchSlop) {
                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                    if (mode != 0)
                        ShowDrawingTrackerView.this.showContextMenu();
                }
            };
            tracker.setOnTargetChangeListener(listener);
            setTracker(tracker);
        } else {
            setTracker(null);
        }
    }

}
