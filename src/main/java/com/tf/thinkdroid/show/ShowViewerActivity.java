/*
 * Viewer screen built on ShowActivity. It registers the viewer's actions and builds either a flow
 * view or a scrolling slide view with touch, key and resize handling. It then paints a gradient
 * behind the scroller and sets up the action bar and its options menu. The menu offers a file item
 * with send and properties, plus note and preferences. On each menu preparation the note item is
 * enabled only when the active slide has notes that are not blank.
 */
package com.tf.thinkdroid.show;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

import com.tf.thinkdroid.common.app.IActionStateUpdater;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.widget.ActionbarUISet;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.OnPrepareOptionsMenuListener;
import com.tf.thinkdroid.show.action.AboutAction;
import com.tf.thinkdroid.show.action.OpenAction;
import com.tf.thinkdroid.show.action.PreferencesAction;
import com.tf.thinkdroid.show.action.PropertiesAction;
import com.tf.thinkdroid.show.action.SaveToAction;
import com.tf.thinkdroid.show.action.SendAction;
import com.tf.thinkdroid.show.action.ViewNoteAction;
import com.tf.thinkdroid.show.action.ViewSlideListAction;
import com.tf.thinkdroid.show.action.ZoomInAction;
import com.tf.thinkdroid.show.action.ZoomOutAction;
import com.tf.thinkdroid.show.widget.ShowScrollView;

public class ShowViewerActivity extends ShowActivity implements OnPrepareOptionsMenuListener {

    /**
     * Start and end colours, top to bottom, of the gradient drawn behind the scroller.
     */
    final int[] BACKGROUND_GRADIENT_COLORS = {0xffa8b2be, 0xff475462};

    private void initalizeMainBackground() {

        View backgroundView = findViewById(R.id.show_ui_screen_scroller);

        // Nothing is painted when no scroller view is found.
        if (backgroundView != null) {

            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, BACKGROUND_GRADIENT_COLORS);

            backgroundView.setBackgroundDrawable(drawable);
        }
    }

    private void initializeActionbar() {

        IActionbarManager actionbarManager = getActionbarManager();

        if (actionbarManager != null) {

            Intent intent = getIntent();

            // The title is the file name resolved from the launching intent.
            String title = IntentUtils.getFileName(getContentResolver(), intent);

            actionbarManager.setActionbarTitle(title);
            actionbarManager.setViewerMode(true);

            int sdkVersion = Build.VERSION.SDK_INT;

            // API level 11 is the first with the platform action bar.
            if (sdkVersion < 11) {
                // Hide action bar in Phone Mode.
                actionbarManager.hideActionbar();
            }
        }
    }

    private void initializeOptionsMenu() {

        IActionbarManager actionbarManager = getActionbarManager();

        if (actionbarManager != null) {

            actionbarManager.setUISet(ActionbarUISet.DEFAULT);

            Resources r = getResources();

            actionbarManager.addOptionsMenuItem(R.id.show_menu_file, r.getString(R.string.file),
                    r.getDrawable(R.drawable.menu_file));

            // Send and properties are attached under the file item by its id.
            actionbarManager.addOptionsSubMenuItem(R.id.show_menu_file, R.id.show_action_send, r.getString(R.string.send), null, true);

            actionbarManager.addOptionsSubMenuItem(R.id.show_menu_file, R.id.show_action_properties, r.getString(R.string.properties), null, true);

            actionbarManager.addOptionsMenuItem(R.id.show_action_view_note, r.getString(R.string.show_label_note),
                    r.getDrawable(R.drawable.show_icon_menu_note), true);

            actionbarManager.addOptionsMenuItem(R.id.show_action_preferences, r.getString(R.string.preferences),
                    r.getDrawable(R.drawable.menu_preferences), true);

            // Makes onPrepareOptionsMenu below, or a subclass override, set item states before the
            // menu shows.
            actionbarManager.setOnPrepareOptionsMenuListener(this);
        }
    }

    protected IActionStateUpdater createStateUpdater() {
        return null;
    }

    @Override
    protected void initializeActionMap() {

        // Each action is stored under the same id it is constructed with; open, save-to, about,
        // slide list and zoom are registered even though this class's menu does not list them.
        putAction(R.id.show_action_about, new AboutAction(this, R.id.show_action_about));
        putAction(R.id.show_action_open, new OpenAction(this, R.id.show_action_open));
        putAction(R.id.show_action_preferences, new PreferencesAction(this, R.id.show_action_preferences));
        putAction(R.id.show_action_save_to, new SaveToAction(this, R.id.show_action_save_to));
        
        putAction(R.id.show_action_send, new SendAction(this, R.id.show_action_send));
        putAction(R.id.show_action_properties, new PropertiesAction(this, R.id.show_action_properties));
        putAction(R.id.show_action_view_note, new ViewNoteAction(this, R.id.show_action_view_note));
        putAction(R.id.show_action_view_slide_list, new ViewSlideListAction(this, R.id.show_action_view_slide_list));
        putAction(R.id.show_action_zoom_in, new ZoomInAction(this, R.id.show_action_zoom_in));
        putAction(R.id.show_action_zoom_out, new ZoomOutAction(this, R.id.show_action_zoom_out));
    }

    @Override
    protected void initializeUI(Context context) {

        View container = null;

        // Flow mode uses ShowFlowView and skips the input handler, resize listener and navigation
        // bar.
        if (flowMode) {
            container = ShowFlowView.create(this);
        } else {

            ShowScrollView scroller = (ShowScrollView) findViewById(R.id.show_ui_screen_scroller);

            if (scroller != null) {

                // One handler object serves both touch and key events on the scroller.
                ShowInputHandler inputHandler = new ShowInputHandler(this, true, true);

                scroller.setUpdateScrollOnLayout(false);

                scroller.setOnTouchListener(inputHandler);
                scroller.setOnKeyListener(inputHandler);

                // The re-fit is posted, so it runs after this size callback returns rather than
                // inside it.
                scroller.setOnSizeChangeListener(new ShowScrollView.OnSizeChangeListener() {

                    @Override
                    public void onSizeChange(int w, int h, int oldw, int oldh) {

                        // keep the slide fitted to the view port when the scroller size changes
                        post(new Runnable() {

                            @Override
                            public void run() {

                                // Only a slide already at fit zoom is re-fitted, so a zoom the
                                // user chose survives a resize.
                                if (getViewHandler().isFitZoom()) {
                                    getViewHandler().zoomToFit();
                                }
                            }
                        });

                    }
                });

                // If the scroller is missing, container stays null and is still passed to
                // setContainerView.
                container = scroller;
            }
            initializeNavigationBar(context, true);
        }

        setContainerView(container);

        initalizeMainBackground();
        initializeActionbar();
        initializeOptionsMenu();
    }

    protected boolean isNoteEnable() {
        // With no active slide the note item is disabled.
        boolean hasNotesSlide = getActiveSlide() != null;

        if (hasNotesSlide) {
            String notesText = getActiveSlide().getNotesText();

            if (notesText != null) {
                // Notes made only of whitespace count as none, e.g. "  " gives false.
                hasNotesSlide = notesText.trim().length() != 0;
            } else {
                hasNotesSlide = false;
            }
        }

        return hasNotesSlide;
    }

    @Override
    public boolean onPrepareOptionsMenu(IActionbarManager manager) {

        // Only the note item's state is changed here.
        manager.setEnabled(R.id.show_action_view_note, isNoteEnable());
        return true;
    }
}
