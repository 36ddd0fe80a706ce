/*
 * Opens one presentation through a Show core and displays its active slide. In landscape or edit
 * mode the slide is a SlideView inside the screen FrameLayout; in portrait view mode it is a flow
 * view. load() runs the open action with the launching intent. The core then reports document
 * state, active slide and active shape changes to three listener classes, which post UI work to
 * the activity's handler: progress dialogs, title, slide swaps with transitions, edit-mode entry
 * and what happens after a save. The fields core, state, flowMode, editable and pd are shared by
 * all of them. onCreate must create core and state before initializeEnvironment, because that
 * method reads the edit mode.
 */
package com.tf.thinkdroid.show;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.ThumbnailUtils;
import com.tf.thinkdroid.common.widget.TouchToolbars;
import com.tf.thinkdroid.common.widget.track.Tracker;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.action.AboutAction;
import com.tf.thinkdroid.show.action.DeleteShapeAction;
import com.tf.thinkdroid.show.action.DeleteSlideAction;
import com.tf.thinkdroid.show.action.DeselectShapeAction;
import com.tf.thinkdroid.show.action.EditTextAction;
import com.tf.thinkdroid.show.action.FormatShapeFillColorAction;
import com.tf.thinkdroid.show.action.FormatShapeLineColorAction;
import com.tf.thinkdroid.show.action.FormatShapeLineDashAction;
import com.tf.thinkdroid.show.action.FormatShapeLineEndAction;
import com.tf.thinkdroid.show.action.FormatShapeLineWidthAction;
import com.tf.thinkdroid.show.action.FormatSlideBackgroundAction;
import com.tf.thinkdroid.show.action.FormatSlideLayoutAction;
import com.tf.thinkdroid.show.action.FormatTextAlignAction;
import com.tf.thinkdroid.show.action.FormatTextFontColorAction;
import com.tf.thinkdroid.show.action.FormatTextFontSizeAction;
import com.tf.thinkdroid.show.action.InsertPictureFromCameraAction;
import com.tf.thinkdroid.show.action.InsertPictureFromGalleryAction;
import com.tf.thinkdroid.show.action.InsertShapeFromScribblePadAction;
import com.tf.thinkdroid.show.action.InsertSlideAction;
import com.tf.thinkdroid.show.action.InsertSlideWithLayoutAction;
import com.tf.thinkdroid.show.action.OpenAction;
import com.tf.thinkdroid.show.action.PreferencesAction;
import com.tf.thinkdroid.show.action.PropertiesAction;
import com.tf.thinkdroid.show.action.SaveAction;
import com.tf.thinkdroid.show.action.SaveAsAction;
import com.tf.thinkdroid.show.action.SaveToAction;
import com.tf.thinkdroid.show.action.SendAction;
import com.tf.thinkdroid.show.action.ShowAction;
import com.tf.thinkdroid.show.action.SwitchEditModeAction;
import com.tf.thinkdroid.show.action.SwitchScreenModeAction;
import com.tf.thinkdroid.show.action.ViewNoteAction;
import com.tf.thinkdroid.show.action.ViewSlideListAction;
import com.tf.thinkdroid.show.action.ZoomInAction;
import com.tf.thinkdroid.show.action.ZoomOutAction;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;
import com.tf.thinkdroid.show.text.EditTextDialog;
import com.tf.thinkdroid.show.text.action.AlignAction;
import com.tf.thinkdroid.show.text.action.BulletAction;
import com.tf.thinkdroid.show.text.action.CopyAction;
import com.tf.thinkdroid.show.text.action.CutAction;
import com.tf.thinkdroid.show.text.action.DecreaseIndentAction;
import com.tf.thinkdroid.show.text.action.DeleteBackwardAction;
import com.tf.thinkdroid.show.text.action.FontBoldAction;
import com.tf.thinkdroid.show.text.action.FontColorAction;
import com.tf.thinkdroid.show.text.action.FontItalicAction;
import com.tf.thinkdroid.show.text.action.FontSizeAction;
import com.tf.thinkdroid.show.text.action.FontSubscriptAction;
import com.tf.thinkdroid.show.text.action.FontSuperscriptAction;
import com.tf.thinkdroid.show.text.action.IncreaseIndentAction;
import com.tf.thinkdroid.show.text.action.InsertParagraphBreakAction;
import com.tf.thinkdroid.show.text.action.MoveCaretAction;
import com.tf.thinkdroid.show.text.action.PasteAction;
import com.tf.thinkdroid.show.text.action.SelectAllAction;
import com.tf.thinkdroid.show.text.action.SelectLineAction;
import com.tf.thinkdroid.show.text.action.SelectParagraphAction;
import com.tf.thinkdroid.show.text.action.SelectWordAction;
import com.tf.thinkdroid.show.text.action.ShowSoftInputAction;
import com.tf.thinkdroid.show.text.action.ShowSoftInputListAction;
import com.tf.thinkdroid.show.view.SlideThumbnailProvider;
import com.tf.thinkdroid.show.view.SlideViewProvider;
import com.tf.thinkdroid.show.view.animation.Transition;
import com.tf.thinkdroid.show.widget.ContextMenuHandler;
import com.tf.thinkdroid.show.widget.FrontBoard;
import com.tf.thinkdroid.show.widget.ShowScrollView;
import com.tf.thinkdroid.show.widget.ShowShapeBoundsAdapter;
import com.tf.thinkdroid.show.widget.SlideView;

import java.io.File;
import java.text.NumberFormat;
import java.util.HashMap;

/**
 * Activity that ties the document core, the UI state, slide views, bars and menus together.
 * Actions are looked up by resource id, so the ids registered in initializeActionMap must match
 * those used by the menus and toolbars.
 */
public class ShowActivity extends TFActivity {
    
    /**
     * Document model behind the screen. It is created in onCreate and set to null in onDestroy;
     * most methods here use it without a null check.
     */
    Show core;
    /**
     * UI state such as mode, zoom and toolbar state. It is created in onCreate and read by nearly
     * every UI path, including the posted runnables.
     */
    ShowState state;
    /**
     * Cached slide view provider. getViewProvider creates it on the first call, once the core has
     * a document.
     */
    private SlideViewProvider views;
    /**
     * Overlay board. While it is shown, finish() only hides it and does not close the activity.
     */
    private FrontBoard front;
    
    /**
     * Runs the fade-in and fade-out animations for the edit and navigation bars, and holds their
     * pending timers.
     */
    private final ViewFader fader = new ViewFader();
    /**
     * The one progress dialog. Both show methods do nothing while this is non-null, so an open
     * dialog must be hidden before a save dialog can appear.
     */
    private ProgressDialog pd;
    
    /**
     * Set through setFinishAfterSave. It is read when a save ends (state 5 to 4) and cleared if
     * that save reported an error.
     */
    private boolean finishAfterSave = false;
    /**
     * When true, finish() asks for a file list refresh before closing.
     */
    private boolean fileListChanged = false;

    /**
     * Chooses between the full editing set of actions, menus and edit bar and the view-only set.
     * initializeEnvironment resets it to false every time it runs.
     */
    private boolean editable;
    /**
     * Orientation recorded by the last initializeEnvironment call. It limits full screen and the
     * screen menu item.
     */
    private boolean portrait;
    /**
     * True only in portrait view mode. It selects the flow layout and ShowFlowView, and it skips
     * the slide swapping, the navigation bar and the edit bar.
     */
    protected boolean flowMode;

    private ShowViewHandler viewHandler;
    private ContextMenuHandler contextMenuHandler;

    /** Zoom and scroll front for the shown slide; created on first use. */
    public ShowViewHandler getViewHandler() {
        // Created on first access and reused afterwards.
        if (viewHandler == null) {
            viewHandler = new ShowViewHandler(this);
        }
        return viewHandler;
    }

    /** The slide context menu; null while none is set up (the viewer has none). */
    public ContextMenuHandler getContextMenuHandler() {
        return contextMenuHandler;
    }

    protected void setContextMenuHandler(ContextMenuHandler handler) {
        this.contextMenuHandler = handler;
    }

    /** True on screens of the large size class or bigger. */
    public boolean isTabletMode() {
        // The mask keeps only the size bits of screenLayout. The size constants rise in order, so
        // any size class at or above large passes the comparison.
        int size = getResources().getConfiguration().screenLayout
                & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    /**
     * The direction comes from the indices: from 2 to 3 gives TRUE (forward), from 3 to 2 gives
     * FALSE, and equal indices also give FALSE. reloadUI passes -1 as from, so any real index
     * counts as forward.
     */
    private void changeActiveSlideView(int from, int to) {
        changeActiveSlideView(getSlideView(to), (to > from) ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * Replaces child 0 of the screen with newView. Passing null for forward swaps without
     * animation. If newView is already the current child, nothing happens at all, including the
     * zoom refit.
     */
    private void changeActiveSlideView(View newView, Boolean forward) {
        FrameLayout screen = (FrameLayout)findViewById(R.id.show_ui_screen);
        if (screen != null) {
            View oldView = screen.getChildAt(0);
            // A null newView still goes ahead, so the old view is removed and the screen is left
            // empty.
            if (newView == null || !newView.equals(oldView)) {
                // The transition size comes from the new view, then from the old view, and is 0 by
                // 0 when neither exists.
                int w, h;
                if (newView != null) {
                    w = newView.getWidth();
                    h = newView.getHeight();
                } else if (oldView != null) {
                    w = oldView.getWidth();
                    h = oldView.getHeight();
                } else {
                    w = h = 0;
                }
                Transition tr = Transition.create(this, 1, w, h);
                
                if (newView != null) {
                    // A view can belong to only one parent, and addView would throw if newView
                    // were still attached elsewhere, so it is detached first and any leftover
                    // animation is cleared.
                    ViewParent parent = newView.getParent();
                    if (parent instanceof ViewGroup) {
                        newView.setAnimation(null);
                        ((ViewGroup)parent).removeView(newView);
                    }
                    screen.addView(newView);
                    newView.setVisibility(View.VISIBLE);
                    if (forward != null) {
                        Animation anim = forward ? tr.getNextVisible() : tr.getPreviousVisible();
                        if (anim != null) {
                            newView.startAnimation(anim);
                        }
                    }
                }
                // The old view gets its exit animation before it is hidden and removed.
                if (oldView != null) {
                    if (forward != null) {
                        Animation anim = forward ? tr.getNextGone() : tr.getPreviousGone();
                        if (anim != null) {
                            oldView.startAnimation(anim);
                        }
                    }
                    oldView.setVisibility(View.GONE);
                    screen.removeView(oldView);
                }

                // Every swap resets the zoom to fit the new slide.
                state.zoomToFit();
                // Posted so it runs after the current message. The tracker methods read child 0 of
                // the screen, which now holds the new view.
                post(new Runnable() {
                    public void run() {
                        if (state.isEditMode()) {
                            showDrawingTracker();
                        } else {
                            hideDrawingTracker();
                        }
                        state.updateToolbarState();
                    }
                });
            }
        }
    }
    
    /**
     * getViewProvider throws IllegalStateException when the core has no document, so this may only
     * be called after an open has started.
     */
    private SlideView getSlideView(int position) {
        SlideViewProvider vp = getViewProvider();
        return (vp != null) ? vp.getView(this, position) : null;
    }
    
    /**
     * pd is cleared only when the dialog is still showing. A dialog that is no longer showing
     * keeps pd set, and later show calls then do nothing.
     */
    private void hideAnyProgressDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
            pd = null;
        }
    }
    
    /**
     * Rereads the orientation and recomputes flowMode. It returns true only when flowMode flipped.
     * For example, rotating to portrait in view mode changes it from false to true and returns
     * true, so reloadUI rebuilds the layout. Rotating in edit mode keeps it false and returns
     * false.
     */
    private boolean initializeEnvironment() {
        this.editable = false;
        this.portrait = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        boolean wasFlowMode = flowMode;
        flowMode = portrait && !state.isEditMode();
        return flowMode != wasFlowMode;
    }
    
    /**
     * The open dialog cannot be cancelled by the platform; only the back key is handled. Back
     * dismisses the dialog, cancels the document load and calls the overridden finish(), which may
     * still hide the front board or ask about saving.
     */
    private void showOpenProgressDialog() {
        if (pd == null) {
        	String filename = core.getFileName();
            DialogInterface.OnKeyListener l = new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        core.getDocument().cancel();
                        finish();
                        return true;
                    }
                    return false;
                }
            };
            // The dialog is indeterminate (true) and not cancelable (false).
            pd = ProgressDialog.show(this, null, getString(R.string.show_msg_opening, filename), true, false);
            pd.setOnKeyListener(l);
        }
    }
    
    /**
     * Unlike the open dialog, this one is cancelable. Cancelling stops the document operation but
     * leaves the activity open.
     */
    private void showSaveProgressDialog() {
        if (pd == null) {
        	String filename = core.getSavingFileName();
            DialogInterface.OnCancelListener l = new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    core.getDocument().cancel();
                }
            };
            pd = ProgressDialog.show(this, null, getString(R.string.show_msg_saving, filename), true, true, l);
        }
    }
    
    private void unload() {
        ShowFlowView.remove(this);
    }
    
    /**
     * The slide view is enabled only once the document reports it is complete, so touch editing
     * stays off while loading. This is skipped when the screen has no child, for example in flow
     * mode.
     */
    private void updateEditability() {
        FrameLayout screen = (FrameLayout)findViewById(R.id.show_ui_screen);
        if (screen != null) {
            View slideView = screen.getChildAt(0);
            if (slideView != null) {
                AsyncShowDoc doc = core.getDocument();
                slideView.setEnabled(doc != null && doc.isComplete());
                state.updateToolbarState();
            }
        }
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#finish()
     */
    @Override
    public void finish() {
        // Back handling goes in this order: an open front board is closed first, then a pending
        // file list refresh is requested, then the user is asked about saving if the document was
        // modified.
        if (front != null && front.isShown()) {
            front.hide();
        } else {
            if (fileListChanged) {
                requestFileListRefresh();
            }
            finish(isDocumentModified());
        }
    }
    
    /**
     * @param shouldSave true to ask whether the file should be saved before closing.
     */
    public void finish(boolean shouldSave) {
        // Yes runs the save action with finish_after_save. When that save ends, updateAfterSave
        // calls finish(false). No closes at once without asking again. Cancel leaves the activity
        // open.
        if (shouldSave) {
            
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setTitle(R.string.show_label_exit);
            ad.setMessage(R.string.show_msg_exit_confirm_save);
            ad.setPositiveButton(
                    R.string.show_label_yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            TFAction.Extras xtra = new TFAction.Extras(1);
                            xtra.put("finish_after_save", Boolean.TRUE);
                            getAction(R.id.show_action_save).action(xtra);                            
                        }
                    });
            ad.setNeutralButton(
                    R.string.show_label_no, 
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish(false);
                        }
                    });
            ad.setNegativeButton(
                    R.string.show_label_cancel, 
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    });
            ad.show();
        } else {
            super.finish();
        }
    }
    
    /**
     * Finishes the activity with error confirm dialog and logs error msg & error.
     * 
     * The dialog is started from a runnable posted to the activity's handler.
     *  
     * @param msgResId The string resource id of the error message.
     * @param error The error.
     */
    protected void finishWithErrorConfirm(final int msgResId, final Throwable error) {       
        // Logs right away on the calling thread, so the caller must pass a non-null error. Only
        // the dialog start is deferred.
        ShowLogger.e(error.getMessage(), error);
        post(new Runnable() {
            public void run() {
                String appName = getString(R.string.show_title_app);
                String message = getString(msgResId);
                Intent intent = IntentUtils.createForErrorDialog(appName, message, error, ShowActivity.this);
                // If no activity can show the error, only a toast with the message appears.
                try {
                    startActivityForResult(intent, REQUEST_ERROR_ACTIVITY);
                } catch (ActivityNotFoundException e) {
                    showToastMessage(message);
                }
            }
        });
    }
    
    @Override
    public ShowAction getAction(int id) {
        // The cast assumes every registered action is a ShowAction.
        return (ShowAction)super.getAction(id);
    }
    
    public IShape getActiveShape() {
        return core.getActiveShape();
    }

    public Slide getActiveSlide() {
        return core.getActiveSlide();
    }

    public SlideView getActiveSlideView() {
        // Looks up the active slide's view through the provider, so it throws when no document
        // exists yet.
        return getSlideView(core.getActiveSlideIndex());
    }
    
    /**
     * @return the core
     */
    public Show getCore() {
        return core;
    }

    @Override
    public Bitmap getThumbnail(int width, int height) {
        // Reads the field once into a local so the null check and the use see the same value. With
        // no core, a null slide goes to the thumbnail provider.
        Show core = this.core;
        return SlideThumbnailProvider.createThumbnailAsBitmap(
                this, 
                (core == null) ? null : core.getActiveSlide(), 
                width, 
                height);
    }
    
    public ShowState getUIState() {
        return state;
    }

    public SlideViewProvider getViewProvider() {
        // Built lazily around the current document. Calling this before a document exists throws
        // IllegalStateException rather than returning null.
        SlideViewProvider ret = views;
        if (ret == null) {
            AsyncShowDoc doc = core.getDocument();
            if (doc == null) {
                throw new IllegalStateException();
            }
            ret = views = new SlideViewProvider(doc);
        }
        return ret;
    }
    
    void hideDrawingTracker() {
        // Only acts when the screen holds exactly one child that is a SlideView. It removes the
        // bounds adapter and the guide that showDrawingTracker installed.
        ViewGroup v = (ViewGroup)findViewById(R.id.show_ui_screen);
        if (v != null 
                && v.getChildCount() == 1 
                && v.getChildAt(0) instanceof SlideView) {
            SlideView sv = (SlideView)v.getChildAt(0);
            sv.setShapeBoundsAdapter(null, null);
            sv.setDrawGuide(false);
        }
    }
    
    void hideEditBar() {
        fader.fadeOut(R.id.show_ui_edit_bar);
    }

    public void hideFrontBoard() {
        if (front != null) {
            front.hide();
        }
    }

    @Override
    protected void initializeActionMap() {
        // Viewer actions are always registered. The editing actions, including save and save as,
        // are added only when editable; otherwise only the save-to action is added.
        // onCreateOptionsMenu branches the same way, so the menu asks only for ids registered
        // here.
        putAction(R.id.show_action_about, new AboutAction(this, R.id.show_action_about));
        putAction(R.id.show_action_open, new OpenAction(this, R.id.show_action_open));
        putAction(R.id.show_action_preferences, new PreferencesAction(this, R.id.show_action_preferences));
        putAction(R.id.show_action_properties, new PropertiesAction(this, R.id.show_action_properties));
        putAction(R.id.show_action_send, new SendAction(this, R.id.show_action_send));
        putAction(R.id.show_action_switch_screen_mode, new SwitchScreenModeAction(this, R.id.show_action_switch_screen_mode));
        putAction(R.id.show_action_view_note, new ViewNoteAction(this, R.id.show_action_view_note));
        putAction(R.id.show_action_view_slide_list, new ViewSlideListAction(this, R.id.show_action_view_slide_list));
        putAction(R.id.show_action_zoom_in, new ZoomInAction(this, R.id.show_action_zoom_in));
        putAction(R.id.show_action_zoom_out, new ZoomOutAction(this, R.id.show_action_zoom_out));
        
        if (this.editable) {
            putAction(R.id.show_action_save, new SaveAction(this, R.id.show_action_save));
            putAction(R.id.show_action_save_as, new SaveAsAction(this, R.id.show_action_save_as));
            putAction(R.id.show_action_switch_edit_mode, new SwitchEditModeAction(this, R.id.show_action_switch_edit_mode));
            putAction(R.id.show_action_edit_text, new EditTextAction(this, R.id.show_action_edit_text));
            putAction(R.id.show_action_format_text_font_size, new FormatTextFontSizeAction(this, R.id.show_action_format_text_font_size));
            putAction(R.id.show_action_format_text_font_color, new FormatTextFontColorAction(this, R.id.show_action_format_text_font_color));
            putAction(R.id.show_action_format_text_align, new FormatTextAlignAction(this, R.id.show_action_format_text_align));
            putAction(R.id.show_action_insert_picture_from_gallery, new InsertPictureFromGalleryAction(this, R.id.show_action_insert_picture_from_gallery));
            putAction(R.id.show_action_insert_picture_from_camera, new InsertPictureFromCameraAction(this, R.id.show_action_insert_picture_from_camera));
            putAction(R.id.show_action_insert_shape_from_scribble_pad, new InsertShapeFromScribblePadAction(this, R.id.show_action_insert_shape_from_scribble_pad));
            putAction(R.id.show_action_delete_shape, new DeleteShapeAction(this, R.id.show_action_delete_shape));
            putAction(R.id.show_action_format_shape_fill_color, new FormatShapeFillColorAction(this, R.id.show_action_format_shape_fill_color));
            putAction(R.id.show_action_format_shape_line_color, new FormatShapeLineColorAction(this, R.id.show_action_format_shape_line_color));
            putAction(R.id.show_action_format_shape_line_width, new FormatShapeLineWidthAction(this, R.id.show_action_format_shape_line_width));
            putAction(R.id.show_action_format_shape_line_dash, new FormatShapeLineDashAction(this, R.id.show_action_format_shape_line_dash));
            putAction(R.id.show_action_format_shape_line_end, new FormatShapeLineEndAction(this, R.id.show_action_format_shape_line_end));
            putAction(R.id.show_action_insert_slide, new InsertSlideAction(this, R.id.show_action_insert_slide));
            putAction(R.id.show_action_insert_slide_with_layout, new InsertSlideWithLayoutAction(this, R.id.show_action_insert_slide_with_layout));
            putAction(R.id.show_action_delete_slide, new DeleteSlideAction(this, R.id.show_action_delete_slide));
            putAction(R.id.show_action_format_slide_layout, new FormatSlideLayoutAction(this, R.id.show_action_format_slide_layout));
            putAction(R.id.show_action_format_slide_background, new FormatSlideBackgroundAction(this, R.id.show_action_format_slide_background));
            putAction(R.id.show_action_deselect_shape, new DeselectShapeAction(this, R.id.show_action_deselect_shape));
            putAction(R.id.show_action_edit_text_show_soft_input, new ShowSoftInputAction(this, R.id.show_action_edit_text_show_soft_input));
            putAction(R.id.show_action_edit_text_show_soft_input_list, new ShowSoftInputListAction(this, R.id.show_action_edit_text_show_soft_input_list));
            putAction(R.id.show_action_edit_text_select_all, new SelectAllAction(this, R.id.show_action_edit_text_select_all));
            putAction(R.id.show_action_edit_text_select_word, new SelectWordAction(this, R.id.show_action_edit_text_select_word));
            putAction(R.id.show_action_edit_text_select_line, new SelectLineAction(this, R.id.show_action_edit_text_select_line));
            putAction(R.id.show_action_edit_text_select_paragraph, new SelectParagraphAction(this, R.id.show_action_edit_text_select_paragraph));
            putAction(R.id.show_action_edit_text_delete_backward, new DeleteBackwardAction(this, R.id.show_action_edit_text_delete_backward));
            putAction(R.id.show_action_edit_text_insert_paragraph_break, new InsertParagraphBreakAction(this, R.id.show_action_edit_text_insert_paragraph_break));
            putAction(R.id.show_action_edit_text_move_caret, new MoveCaretAction(this, R.id.show_action_edit_text_move_caret));
            putAction(R.id.show_action_edit_text_font_bold, new FontBoldAction(this, R.id.show_action_edit_text_font_bold));
            putAction(R.id.show_action_edit_text_font_color, new FontColorAction(this, R.id.show_action_edit_text_font_color));
            putAction(R.id.show_action_edit_text_font_italic, new FontItalicAction(this, R.id.show_action_edit_text_font_italic));
            putAction(R.id.show_action_edit_text_font_size, new FontSizeAction(this, R.id.show_action_edit_text_font_size));
            putAction(R.id.show_action_edit_text_font_superscript, new FontSuperscriptAction(this, R.id.show_action_edit_text_font_superscript));
            putAction(R.id.show_action_edit_text_font_subscript, new FontSubscriptAction(this, R.id.show_action_edit_text_font_subscript));
            putAction(R.id.show_action_edit_text_align, new AlignAction(this, R.id.show_action_edit_text_align));
            putAction(R.id.show_action_edit_text_bullet, new BulletAction(this, R.id.show_action_edit_text_bullet));
            putAction(R.id.show_action_edit_text_increase_indent, new IncreaseIndentAction(this, R.id.show_action_edit_text_increase_indent));
            putAction(R.id.show_action_edit_text_decrease_indent, new DecreaseIndentAction(this, R.id.show_action_edit_text_decrease_indent));
            putAction(R.id.show_action_edit_text_copy, new CopyAction(this, R.id.show_action_edit_text_copy));
            putAction(R.id.show_action_edit_text_cut, new CutAction(this, R.id.show_action_edit_text_cut));
            putAction(R.id.show_action_edit_text_paste, new PasteAction(this, R.id.show_action_edit_text_paste));
        } else {
            putAction(R.id.show_action_save_to, new SaveToAction(this, R.id.show_action_save_to));
        }
    }
    
    protected void initializeEditBar(Context context) {
        // Does nothing when the layout has no edit bar. Entries with two ids repeat the id of the
        // top-level button they follow; for example, format_text is followed by its edit text,
        // font size, font color and align entries.
        TouchToolbars toolbars = (TouchToolbars) findViewById(R.id.show_ui_edit_bar);
        if (toolbars != null) {
            setTouchToolbars(toolbars);
            Resources resources = getResources();
            
            toolbars.addIconButton   (R.id.show_action_save                 , resources.getString(R.string.show_label_save          ), resources.getDrawable(R.drawable.show_ic_tool_save                 ));
            toolbars.addSeparator    ();
            toolbars.addIconButton   (R.id.show_action_format_text          , resources.getString(R.string.show_label_text          ), resources.getDrawable(R.drawable.show_ic_tool_format_text                            ));
            toolbars.addIconButton   (R.id.show_action_format_text,   R.id.show_action_edit_text          , resources.getString(R.string.show_label_edit_text ), resources.getDrawable(R.drawable.show_ic_tool_edit_text                            ), false);
            toolbars.addSeparator    (R.id.show_action_format_text          );
            // The font size list offers fixed sizes from 8 to 96.
            toolbars.addListButton   (R.id.show_action_format_text,   R.id.show_action_format_text_font_size, resources.getString(R.string.show_label_font_size), resources.getDrawable(R.drawable.show_ic_tool_format_font_size), new String[] {"8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "28", "32", "36", "40", "44", "48", "54", "60", "66", "72", "80", "88", "96"});
            toolbars.addSeparator    (R.id.show_action_format_text          );
            toolbars.addColorButton  (R.id.show_action_format_text,   R.id.show_action_format_text_font_color, resources.getString(R.string.show_label_font_color), resources.getDrawable(R.drawable.show_ic_tool_format_font_color), false, false, true);
            toolbars.addSeparator    (R.id.show_action_format_text          );
            toolbars.addIconButton   (R.id.show_action_format_text,   R.id.show_action_format_text_align     , resources.getString(R.string.show_label_text_align    ), resources.getDrawable(R.drawable.show_ic_tool_format_text_align                       ), false);
            toolbars.addSeparator    ();
            toolbars.addIconButton   (R.id.show_action_insert_picture          , resources.getString(R.string.show_label_insert_shape          ), resources.getDrawable(R.drawable.show_ic_tool_insert_picture                 ));
            toolbars.addIconButton   (R.id.show_action_insert_picture, R.id.show_action_insert_picture_from_gallery    , resources.getString(R.string.show_label_insert_picture_from_gallery    ), resources.getDrawable(R.drawable.show_ic_tool_insert_picture_from_gallery), false);
            toolbars.addIconButton   (R.id.show_action_insert_picture, R.id.show_action_insert_picture_from_camera    , resources.getString(R.string.show_label_insert_picture_from_camera    ), resources.getDrawable(R.drawable.show_ic_tool_insert_picture_from_camera), false);
            toolbars.addIconButton   (R.id.show_action_insert_picture, R.id.show_action_insert_shape_from_scribble_pad, resources.getString(R.string.show_label_insert_shape_from_scribble_pad), resources.getDrawable(R.drawable.show_ic_tool_insert_shape_from_scribble_pad), false);
            toolbars.addIconButton   (R.id.show_action_delete_shape  , resources.getString(R.string.show_label_delete_shape  ), resources.getDrawable(R.drawable.show_ic_tool_delete_shape  ));
            toolbars.addIconButton   (R.id.show_action_format_shape              , resources.getString(R.string.show_label_format_shape          ), resources.getDrawable(R.drawable.show_ic_tool_format_shape                  ));
            toolbars.addColorButton  (R.id.show_action_format_shape, R.id.show_action_format_shape_fill_color      , resources.getString(R.string.show_label_fill_color ), resources.getDrawable(R.drawable.show_ic_tool_format_shape_fill_color),       true, true, true);
            toolbars.addSeparator    (R.id.show_action_format_shape);
            toolbars.addColorButton  (R.id.show_action_format_shape, R.id.show_action_format_shape_line_color      , resources.getString(R.string.show_label_line_color ), resources.getDrawable(R.drawable.show_ic_tool_format_shape_line_color),       true, true, true);
            toolbars.addIconButton   (R.id.show_action_format_shape, R.id.show_action_format_shape_line_width      , resources.getString(R.string.show_label_line_width ), resources.getDrawable(R.drawable.show_ic_tool_format_shape_line_width), false);
            toolbars.addIconButton   (R.id.show_action_format_shape, R.id.show_action_format_shape_line_dash   , resources.getString(R.string.show_label_line_dash    ), resources.getDrawable(R.drawable.show_ic_tool_format_shape_line_dash   ), false);
            toolbars.addIconButton   (R.id.show_action_format_shape, R.id.show_action_format_shape_line_end     , resources.getString(R.string.show_label_line_end     ), resources.getDrawable(R.drawable.show_ic_tool_format_shape_line_end     ), false);
            toolbars.addSeparator    ();
            toolbars.addIconButton   (R.id.show_action_insert_slide_with_layout  , resources.getString(R.string.show_label_insert_slide           ), resources.getDrawable(R.drawable.show_ic_tool_insert_slide                  ));
            toolbars.addIconButton   (R.id.show_action_delete_slide  , resources.getString(R.string.show_label_delete_slide  ), resources.getDrawable(R.drawable.show_ic_tool_delete_slide  ));
            toolbars.addIconButton   (R.id.show_action_format_slide    , resources.getString(R.string.show_label_format_slide         ), resources.getDrawable(R.drawable.show_ic_tool_format_slide                   ));
            toolbars.addIconButton   (R.id.show_action_format_slide    , R.id.show_action_format_slide_layout, resources.getString(R.string.show_label_slide_layout ), resources.getDrawable(R.drawable.show_ic_tool_format_slide_layout                   ), false);
            toolbars.addColorButton  (R.id.show_action_format_slide, R.id.show_action_format_slide_background  , resources.getString(R.string.show_label_slide_background ), resources.getDrawable(R.drawable.show_ic_tool_format_slide_background),       false, false, true);
        }
    }
    
    protected void initializeNavigationBar(Context context, boolean withZoomButtons) {
        // Returns false so the touch still reaches the click handling. Any touch on the slides
        // button delays the navigation bar's fade-out.
        View.OnTouchListener l = new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                fader.restartFadeoutTimer(R.id.show_ui_navi_bar);
                return false;
            }
        };
        
        View slidesButton = findViewById(R.id.show_ui_slides_button);
        if (slidesButton != null) {
            // The action object itself serves as the click listener.
            slidesButton.setOnClickListener(getAction(R.id.show_action_view_slide_list));
            slidesButton.setOnTouchListener(l);
        }
        
        ZoomControls zoomControls = (ZoomControls)findViewById(R.id.show_ui_zoom_controls);
        if (zoomControls != null) {
            if (withZoomButtons) {
                // Zoom buttons repeat every 300 milliseconds while held.
                zoomControls.setZoomSpeed(300);
                zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        fader.restartFadeoutTimer(R.id.show_ui_navi_bar);
                        getAction(R.id.show_action_zoom_in).action(null);

                        // Shows the zoom after the action as a percentage; for example, a zoom of
                        // 1.5 shows as "150%".
                        NumberFormat nf = NumberFormat.getPercentInstance();
                        String msg = nf.format(state.getZoom());
                        showToastMessage(msg);
                    }
                });
                zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        fader.restartFadeoutTimer(R.id.show_ui_navi_bar);
                        getAction(R.id.show_action_zoom_out).action(null);
                        
                        NumberFormat nf = NumberFormat.getPercentInstance();
                        String msg = nf.format(state.getZoom());
                        showToastMessage(msg);
                    }
                });
            } else {
                // initializeUI always passes false, so the zoom controls are removed from their
                // parent.
                ViewGroup vg = (ViewGroup) zoomControls.getParent();
                vg.removeView(zoomControls);
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.tf.thinkdroid.common.app.TFActivity#initializeUI()
     */
    @Override
    protected void initializeUI() {
        // The layout is built first. Preferences and editability are applied afterwards because
        // they act on the views it created.
        initializeUI(this);
        updateWithPreferences();
        updateEditability();
    }
    
    /**
     * In flow mode a ShowFlowView is the container. Otherwise the scroll view from the layout gets
     * the input handler. If neither exists, null is passed to setContainerView.
     */
    protected void initializeUI(Context context) {
        View containerView = null;
        if (flowMode) {
            containerView = ShowFlowView.create(this);
        } else if ((containerView = (ShowScrollView)findViewById(R.id.show_ui_screen_scroller)) != null) {
            ShowScrollView scrollView = (ShowScrollView)containerView;
            ShowInputHandler handler = new ShowInputHandler(this, true, false);
            // Layout passes do not move the scroll position. The size listener below refits the
            // zoom instead.
            scrollView.setUpdateScrollOnLayout(false);
            scrollView.setOnTouchListener(handler);
            scrollView.setOnKeyListener(handler);
            scrollView.setOnSizeChangeListener(new ShowScrollView.OnSizeChangeListener() {
                public void onSizeChange(int w, int h, int oldw, int oldh) {
                    // Posted so the refit runs after the layout that reported the new size. It
                    // only refits while fit zoom is active, so a user-chosen zoom is kept.
                    post(new Runnable() {
                        public void run() {
                            if (state.isFitZoom()) {
                                state.zoomToFit();
                            }
                        }
                    });
                }
            });
        }
        setContainerView(containerView);
        
        // Flow mode gets neither the navigation bar nor the edit bar. The edit bar also requires
        // editable.
        if (!flowMode) {
            initializeNavigationBar(context, false);
        }
        
        if (editable && !flowMode) {
            initializeEditBar(context);
        }
    }
    
    /**
     * Passing a null direction swaps without animation. If the view is already on screen the swap
     * is skipped and only its cache is invalidated, so the next draw renders fresh.
     */
    public void invalidateActiveSlide() {
        SlideView sv = getActiveSlideView();
        if (sv != null) {
            changeActiveSlideView(sv, null);
            sv.invalidateCache();
        }
    }
    
    public boolean isDocumentModified() {
        return core.isDocumentModified();
    }
    
    @Override
    protected void load() {
        // Opening needs mounted external storage. The launching intent goes to the open action
        // inside the extras. Otherwise the error dialog path runs with the storage state in the
        // message.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            TFAction a = getAction(R.id.show_action_open);
            Intent i = getIntent();
            TFAction.Extras xtra = new TFAction.Extras(1);
            TFAction.setExtraIntent(xtra, i);
            a.action(xtra);
        } else {
            Throwable t = new IllegalStateException("External storage state: " + state);
            finishWithErrorConfirm(R.string.show_msg_open_fail, t);
        }
    }
    
    /* (non-Javadoc)
     * @see com.tf.thinkdroid.common.app.TFActivity#onBeforeDestroy()
     */
    @Override
    protected void onBeforeDestroy() {
        // A thumbnail is saved only for an unmodified document whose state is 3 or more.
        AsyncShowDoc doc = core.getDocument();
        if (doc != null 
                && !doc.isModified()
                && doc.getState() >= 3) {
            ThumbnailUtils.saveThumbnail(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	// reloadUI runs before the superclass call. Afterwards any showing text edit dialog is
    	// told about the new configuration.
    	reloadUI();
    	super.onConfigurationChanged(newConfig);
    	
    	EditTextDialog editTextDialog = getUIState().getCurrentEditTextDialog();
    	if (editTextDialog != null && editTextDialog.isShowing()) {
            editTextDialog.configurationChanged(newConfig);
        }
    }
    /* (non-Javadoc)
     * @see com.tf.thinkdroid.common.app.TFActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, which happens in the
        // two-argument onCreate call below.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        
        core = new Show();
        // The listeners only post work, and their runnables read state when they run, by which
        // time it has been assigned below.
        core.addDocumentStateChangeListener(new DocStateChangeHandler());
        core.addActiveSlideChangeListener(new ActiveSlideChangeHandler());
        core.addActiveShapeChangeListener(new ActiveShapeChangeHandler());
        state = new ShowState(this);
        
        front = new FrontBoard(this);
        
        Window window = getWindow();
        // If the window already has a decor view, any existing flow view is removed before the
        // layout is built.
        if (window.peekDecorView() != null) {
            unload();
        }
        
        // Must follow the creation of state, since it reads the edit mode. The flowMode it
        // computes picks the layout.
        initializeEnvironment();
        onCreate(savedInstanceState, (flowMode) ? R.layout.flow_show : R.layout.main_show);
    }
        
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.options_show, menu);
        
        // Save and Save As are kept only when editable, and Save To only when not, matching the
        // actions registered in initializeActionMap.
        SubMenu sub = menu.findItem(R.id.show_menu_file).getSubMenu();
        if (editable) {
            sub.findItem(R.id.show_menu_file_save).setOnMenuItemClickListener(getAction(R.id.show_action_save));
            sub.findItem(R.id.show_menu_file_save_as).setOnMenuItemClickListener(getAction(R.id.show_action_save_as));
            sub.removeItem(R.id.show_menu_file_save_to);
        } else {
            sub.removeItem(R.id.show_menu_file_save);
            sub.removeItem(R.id.show_menu_file_save_as);
            sub.findItem(R.id.show_menu_file_save_to).setOnMenuItemClickListener(getAction(R.id.show_action_save_to));            
        }
        menu.findItem(R.id.show_menu_file_send).setOnMenuItemClickListener(getAction(R.id.show_action_send));
        menu.findItem(R.id.show_menu_file_properties).setOnMenuItemClickListener(getAction(R.id.show_action_properties));
        
        if (editable) {
            menu.findItem(R.id.show_menu_edit).setOnMenuItemClickListener(getAction(R.id.show_action_switch_edit_mode));
        } else {
            menu.removeItem(R.id.show_menu_edit);
        }
        menu.findItem(R.id.show_menu_note).setOnMenuItemClickListener(getAction(R.id.show_action_view_note));
        // The screen and text-to-speech items are always removed, so their branches in
        // onPrepareOptionsMenu find no item and skip.
        menu.removeItem(R.id.show_menu_screen);
        menu.removeItem(R.id.show_menu_text_to_speech);
        menu.findItem(R.id.show_menu_preferences).setOnMenuItemClickListener(getAction(R.id.show_action_preferences));
        
        menu.findItem(R.id.show_menu_about).setOnMenuItemClickListener(getAction(R.id.show_action_about));
        
        return true;
    }
    
    /* (non-Javadoc)
     * @see com.tf.thinkdroid.common.app.TFActivity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // The superclass teardown runs first, then the core is destroyed and cleared.
        // showSlideCount checks core for null.
        super.onDestroy();
        
        if (core != null) {
            core.destroy();
            core = null;
        }
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Save needs a complete and modified document; Save As only needs it complete. The edit
        // item shows the mode it switches to, and the note item needs an active slide.
        AsyncShowDoc doc = core.getDocument();
        boolean complete = (doc != null) && doc.isComplete();
        boolean modified = (doc != null) && doc.isModified();

        MenuItem mi = menu.findItem(R.id.show_menu_file_save);
        if (mi != null) {
            mi.setEnabled(complete && modified);
        }
        mi = menu.findItem(R.id.show_menu_file_save_as);
        if (mi != null) {
            mi.setEnabled(complete);
        }
        mi = menu.findItem(R.id.show_menu_edit);
        if (mi != null) {
            if (state.isEditMode()) {
                mi.setIcon(R.drawable.ic_menu_view);
                mi.setTitle(R.string.show_label_view);
            } else {
                mi.setIcon(R.drawable.ic_menu_edit);
                mi.setTitle(R.string.show_label_edit);
            }
        }
        mi = menu.findItem(R.id.show_menu_note);
        if (mi != null) {
            mi.setEnabled(getActiveSlide() != null);
        }
        mi = menu.findItem(R.id.show_menu_screen);
        if (mi != null) {
            if (isFullScreenMode()) {
                mi.setIcon(R.drawable.show_ic_menu_screen_normal);
                mi.setTitle(R.string.show_label_normal_screen);
            } else {
                mi.setIcon(R.drawable.show_ic_menu_screen_full);
                mi.setTitle(R.string.show_label_full_screen);
            }
            // The screen item is enabled only in portrait.
            mi.setEnabled(portrait);
        }
        mi = menu.findItem(R.id.show_menu_text_to_speech);
        if (mi != null) {
            mi.setEnabled(!flowMode);
        }
        return super.onPrepareOptionsMenu(menu);
    }
    
    /* (non-Javadoc)
     * @see com.tf.thinkdroid.common.app.TFActivity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();        
    	// Shows the slide position toast each time the activity resumes.
    	showSlideCount(core.getActiveSlideIndex());
    }
    
    void post(Runnable r) {
        getHandler().post(r);
    }
    
    /**
     * The layout is rebuilt only when flowMode flipped. After a rebuild outside flow mode, a
     * loaded document (state above 2) gets its active slide re-attached with a forward transition,
     * since -1 is below any index. Edit mode then restores the bar, tracker and toolbar.
     * Preferences and editability are applied in every case.
     */
    void reloadUI() {
        if (initializeEnvironment()) {
            unload();
            setContentView((flowMode) ? R.layout.flow_show : R.layout.main_show);
            
            initializeUI(this);            
            if (!flowMode) {
                AsyncShowDoc doc = core.getDocument();
                if (doc != null) {
                    if (doc.getState() > 2) {
                        changeActiveSlideView(-1, core.getActiveSlideIndex());
                    }
                }
                if (state.isEditMode()) {
                    showEditBar();
                    showDrawingTracker();
                    state.updateToolbarState();
                }
            }
        }
        updateWithPreferences();
        updateEditability();
    }
    
    /**
     * The save button state follows the modified flag, so it is refreshed together with it.
     */
    public void setDocumentModified(boolean modified) {
        core.setDocumentModified(modified);
        state.updateToolbarSaveButtonState();
    }
    
    public void setFileListChanged(boolean fileListChanged) {
        this.fileListChanged = fileListChanged;
    }

    public void setFinishAfterSave(boolean finishAfterSave) {
        this.finishAfterSave = finishAfterSave;
    }
    
    @Override
    public void setFullScreenMode(boolean fullScreenMode) {
        // The argument is not used. Portrait is never full screen, and landscape is full screen
        // only outside edit mode.
        if (portrait) {
            super.setFullScreenMode(false);
        } else {
            super.setFullScreenMode(!state.isEditMode());
        }
    }

    void showDrawingTracker() {
        // A new bounds adapter is built on each call. Moving or resizing a shape marks the
        // document modified and redraws the cache. Choosing a shape sends its id, or -1 for none,
        // to the core, which then fires ActiveShapeChangeHandler.
        ViewGroup v = (ViewGroup)findViewById(R.id.show_ui_screen);
        if (v != null 
                && v.getChildCount() >= 1 
                && v.getChildAt(0) instanceof SlideView) {
            SlideView sv = (SlideView)v.getChildAt(0);
            ShowShapeBoundsAdapter sba = new ShowShapeBoundsAdapter(sv);
            sba.setOnBoundsChangeListener(new ShowShapeBoundsAdapter.OnBoundsChangeListener() {
                public void onBoundsChange(IShape shape, SlideView view) {
                    setDocumentModified(true);
                    view.invalidateCache();
                }
            });
            sv.setShapeBoundsAdapter(sba, new Tracker.OnTargetChangeListener<IShape>() {
                public void onTargetChange(IShape oldTarget, IShape newTarget) {
                    long shapeID = (newTarget == null) ? -1L : newTarget.getShapeID();
                    core.setActiveShapeId(shapeID);
                }
            });
            sv.setDrawGuide(true);
        }
    }
    
    void showEditBar() {
        // The edit bar stays visible. The navigation bar below starts a fade-out timer.
        fader.fadeIn(R.id.show_ui_edit_bar, false);
    }
    
    public void showFrontBoard(View customView, int titleId, FrontBoard.OnHideListener listener) {
        if (front != null) {
            String title = getString(titleId);
            front.show(customView, title, listener);
        }
    }
    
    void showNavigationBar() {
        fader.fadeIn(R.id.show_ui_navi_bar, true);
    }

    /**
     * Shows slide count.
     * @param currentSlideIndex Current slide index. Zero based.
     */
    public void showSlideCount(int currentSlideIndex) {
        // The index is zero-based; for example, index 0 of 12 slides shows "1 / 12". A negative
        // index, a destroyed core or a missing document shows nothing.
        if(currentSlideIndex >= 0 && this.core != null) {
            AsyncShowDoc doc = core.getDocument();
            if(doc != null) {
                int slideCount = doc.getTotalSlideCount();
                String slideCountMsg = (currentSlideIndex + 1) + " / " + slideCount;
                showToastMessage(slideCountMsg);
            }
        }
    }
    
    @Override
    public void showToastMessage(String message) {
        ShowNotifier.showShortToast(this, message);
    }
    
    /**
     * Empty, so nothing is spoken. The text-to-speech menu item is also removed.
     */
    @Override
    protected void speak(String textToSpeak) {
    }
    
    /**
     * Toggles the edit mode.
     */
    public void toggleEditMode() {
        // Any mode other than 1 switches to 1, and 1 switches back to 0.
        if (state.getMode() != 1) {
            state.setMode(1);
        } else {
            state.setMode(0);
        }
    }
    
    /* (non-Javadoc)
     * @see com.tf.thinkdroid.common.app.TFActivity#updateWithPreferences()
     */
    @Override
    protected void updateWithPreferences() {
        // The full screen preference goes through setFullScreenMode, which overrides it from
        // orientation and edit mode.
        Context context = getApplicationContext();
        setFullScreenMode(ShowPreferences.getFullScreenMode(context));
        Boolean showHiddenSlides = ShowPreferences.getShowHiddenSlides(context);
        // The hidden-slides preference is applied straight to the core.
        core.setShowHiddenSlides(showHiddenSlides);
    }
    
    /**
     * Keeps at most one pending fade-out runnable per view id in schedules, so timers for the two
     * bars do not interfere.
     */
    private class ViewFader {
    
        private HashMap<Integer, Runnable> schedules = new HashMap<Integer, Runnable>(2);
        
        /**
         * Reuses the view's runnable if one is pending, cancels that posting and posts it again,
         * so repeated touches keep pushing the fade-out back. The delay is the platform's zoom
         * controls timeout. The runnable removes its own entry after fading the view.
         */
        private void registerFadeoutTimer(final int viewId) {
            Handler h = getHandler();
            Runnable r = schedules.get(viewId);
            if (r == null) {
                r = new Runnable() {
                    public void run() {
                        fadeOut(viewId);
                        schedules.remove(viewId);
                    }
                };
                schedules.put(viewId, r);
            } else {
                h.removeCallbacks(r);
            }
            
            long timeout = ViewConfiguration.getZoomControlsTimeout();
            h.postDelayed(r, timeout);
        }
        
        void fadeIn(final int viewId, boolean fadeOut) {
            View v = findViewById(viewId);
            // Does nothing for a view that is already visible, so it does not restart the timer;
            // restartFadeoutTimer does that.
            if (v != null && v.getVisibility() != View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(ShowActivity.this, android.R.anim.fade_in);
                v.startAnimation(animation);
                v.setVisibility(View.VISIBLE);
                
                if (fadeOut) {
                    registerFadeoutTimer(viewId);
                }
            }
        }
        
        void fadeOut(int viewId) {
            View v = findViewById(viewId);
            // A view that is already gone is left alone, so no animation replays.
            if (v != null && v.getVisibility() != View.GONE) {
                Animation animation = AnimationUtils.loadAnimation(ShowActivity.this, android.R.anim.fade_out);
                v.startAnimation(animation);
                v.setVisibility(View.GONE);
            }
        }
        
        void restartFadeoutTimer(final int viewId) {
            registerFadeoutTimer(viewId);
        }
    }
    
    private class ActiveShapeChangeHandler implements StateChangeListener<Long> {
        /**
         * Posted so the view update runs on the activity's handler. The slide view gets the core's
         * active shape as its target, and toolbars refresh only in edit mode.
         */
        public void stateChanged(final StateChangeEvent<Long> event) {
            post(new Runnable() {
                public void run() {
                    SlideView view = getActiveSlideView();
                    if (view != null) {
                        view.setTargetShape(getActiveShape());
                    }
                    if (state.isEditMode()) {
                        state.updateToolbarState();
                    }
                }
            });
        }
    }
    
    private class ActiveSlideChangeHandler implements StateChangeListener<Integer> {
        /**
         * In flow mode the view swap and editability update are skipped, but the slide count toast
         * always appears.
         */
        public void stateChanged(final StateChangeEvent<Integer> event) {
            post(new Runnable() {
                public void run() {                    
                    int newSlide = event.getNewState();
                    if (!flowMode) {
                        int oldSlide = event.getOldState();
                        changeActiveSlideView(oldSlide, newSlide);
                        updateEditability();
                    }
                    showSlideCount(newSlide);
                }
            });
        }
    }

    /**
     * Reacts to document state numbers. From the code: 1 and 2 show the open dialog, 3 and 4 hide
     * it, 5 shows the save dialog, -1 reports an error, and a change from 5 to 4 ends a save.
     */
    private class DocStateChangeHandler implements StateChangeListener<Integer> {

        /**
         * Ensures the edit-mode switch requested by an edit intent is posted at most once for this
         * handler.
         */
        private boolean modeUpdatePosted = false;

        private void postHideAnyProgressDialog() {
            post(new Runnable() {
                public void run() {
                    hideAnyProgressDialog();
                }
            });
        }

        private void postShowOpenProgressDialog() {
            post(new Runnable() {
                public void run() {
                    showOpenProgressDialog();
                }
            });
        }

        private void postShowSaveProgressDialog() {
            post(new Runnable() {
                public void run() {
                    showSaveProgressDialog();
                }
            });
        }

        /**
         * Points the activity's intent data at the saved file before saving the thumbnail. A
         * document without a file path is only logged.
         */
        private void saveThumbnail() {
            ShowActivity act = ShowActivity.this;
            String docPath = core.getDocument().getFilePath();
            if (docPath != null) {
                Uri uri = Uri.fromFile(new File(docPath));
                act.getIntent().setData(uri);
                ThumbnailUtils.saveThumbnail(act);
            } else {
                ShowLogger.d("Cannot save thumbnail cause the file path is null.");
            }
        }

        /**
         * A document error means the save failed: its stack trace is printed and a failure toast
         * appears. Otherwise the toast names the saved file.
         */
        private void showSaveMessage() {
            AsyncShowDoc doc = core.getDocument();
            String msg = null;
            Throwable t = doc.getError();
            if (t == null) {
                String fileName = doc.getFileName();
                msg = getString(R.string.show_msg_save_success, fileName);
            } else {
                t.printStackTrace();
                msg = getString(R.string.show_msg_save_fail);
            }
            Toast.makeText(ShowActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
        
        // A change from state 5 to state 4 ends a save.
        private void updateAfterSave(int newState, int oldState) {
            switch (newState) {
                case 4:
                    if (5 == oldState) {
                        showSaveMessage();
                        saveThumbnail();
                        // A failed save clears the flag, so the activity stays open and a later
                        // save will not close it.
                        if (finishAfterSave) {
                            if (core.getDocument().getError() == null) {
                                // finish(false) closes without asking to save again.
                                finish(false);
                            } else {
                                finishAfterSave = false;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Switches to mode 1 only when the activity was started with ACTION_EDIT and is not
         * already in edit mode. The switch is posted, and the flag blocks a second posting.
         */
        private void updateEditMode() {
            if (!modeUpdatePosted
                    && !state.isEditMode()
                    && Intent.ACTION_EDIT.equals(getIntent().getAction())) {
                post(new Runnable() {
                    public void run() {
                        state.setMode(1);
                    }
                });
                modeUpdatePosted = true;
            }
        }

        /**
         * Runs on state 3, and on state 4 unless it follows 5. That way, finishing a save never
         * forces edit mode again.
         */
        private void updateEditMode(int newState, int oldState) {
            switch (newState) {
                case 3:
                    updateEditMode();
                    break;
                case 4:
                    if (oldState != 5) {
                        updateEditMode();
                    }
                    break;
            }
        }

        /**
         * The title bar spinner is shown for states 1, 2, 3 and 5 and hidden for -2, -1, 4 and any
         * other value. Dialogs are posted, while the spinner is set directly.
         */
        private void updateProgressUI(int newState) {
            boolean visible = true;
            switch (newState) {
                case -2:
                    postHideAnyProgressDialog();
                    visible = false;
                    break;
                case -1:
                    postHideAnyProgressDialog();
                    Throwable t = core.getDocument().getError();
                    // Running out of memory shows the not-enough-memory message by key. Any other
                    // error goes to the finish-with-error path with the open failure message.
                    if (t instanceof OutOfMemoryError) {
                        ShowActivity activity = ShowActivity.this;
                        String key = "msg_not_enough_memory";
                        activity.showError(key);    
                    } else {
                        finishWithErrorConfirm(R.string.show_msg_open_fail, t);
                    }
                    visible = false;
                    break;
                case 1:
                    postShowOpenProgressDialog();
                    break;
                case 2:
                    postShowOpenProgressDialog();
                    break;
                case 3:
                    postHideAnyProgressDialog();
                    break;
                case 4:
                    postHideAnyProgressDialog();
                    visible = false;
                    break;
                case 5:
                    postShowSaveProgressDialog();
                    break;
                default:
                    visible = false;
            }
            setProgressBarIndeterminateVisibility(visible);
        }

        /**
         * Only states 2, 4 and 5 set the title, to the core's file name. Other states keep the
         * current title.
         */
        private void updateTitle(int newState) {
            String title = null;
            switch (newState) {
                case 2:
                case 4:
                case 5:
                    title = core.getFileName();
                    break;
            }
            if (title != null) {
                setTitle(title);
            }
        }

        /**
         * For states 3, 4 and 5 the save button refresh is posted to the handler.
         */
        private void updateToolBarSaveButtonState(int newState) {
            switch (newState) {
                case 3:
                case 4:
                case 5:
                    post(new Runnable() {
                        public void run() {
                            state.updateToolbarSaveButtonState();
                        }
                    });
                    break;
            }
        }

        /**
         * Steps run in a fixed order: title, progress, editability, edit mode, save button, then
         * the after-save handling. The title, spinner, editability, save toast and finish run on
         * the thread that fires the event; the dialogs, mode switch and save button updates are
         * posted.
         */
        public void stateChanged(StateChangeEvent<Integer> event) {
            int newState = event.getNewState();
            int oldState = event.getOldState();
            
            // update title
            updateTitle(newState);
                        
            // update progress UI
            updateProgressUI(newState);
            
            // update editability
            updateEditability();
            
            updateEditMode(newState, oldState);
            
            updateToolBarSaveButtonState(newState);
            
            updateAfterSave(newState, oldState);
        }
    }
}
