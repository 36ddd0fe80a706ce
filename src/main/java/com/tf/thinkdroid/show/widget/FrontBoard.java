/*
 * Shows a titled content view in an overlay found in the activity layout and hides it again with
 * fade animations. Every lookup re-finds the overlay by id and makes it consume touches. Hiding
 * first asks the registered OnHideListener, which may veto it, and the listener is dropped once
 * the overlay is hidden. If show is called while the overlay is up, it is hidden at once and the
 * new content is posted to the main thread; if the listener vetoed, the content is replaced in
 * place instead.
 */
package com.tf.thinkdroid.show.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * A FrontBoard which is placed in front of the other all views.
 */
public final class FrontBoard {

    /**
     * Listener to respond board hiding.
     */
    public interface OnHideListener {

        /**
         * On hiding a front board. If the listener returns true, FrontBoard
         * is not hidden.
         */
        boolean onHide();
    }

    /**
     * Bound to the main looper so posted show and hide work runs on the UI thread.
     */
    private final Handler handler;
    private final ShowActivity activity;
    private final Animation showAnimation;
    private final Animation hideAnimation;
    /**
     * Asked once per hide; set by show and cleared after hiding.
     */
    private OnHideListener hideListener;

    public FrontBoard(ShowActivity context) {
        this.handler = new Handler(Looper.getMainLooper());
        this.activity = context;
        this.showAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        this.hideAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
    }

    /**
     * Installs a touch listener that consumes every event, so touches never reach views behind the
     * board; returns null if the layout has no board.
     */
    private View getBoardView() {
        View boardView = activity.findViewById(R.id.show_ui_front_board);
        if (boardView != null) {
            boardView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        return boardView;
    }

    /**
     * Returns true when hiding goes ahead or the board is not shown at all, and false only when
     * the listener returns true; passing false for immediately defers the work to the handler.
     */
    private boolean hide(boolean immediately) {
        boolean confirmed = true;
        if (isShown()) {
            if (hideListener != null) {
                confirmed = !hideListener.onHide();
            }
            if (confirmed) {
                if (immediately) {
                    hideImmediately();
                } else {
                    handler.post(new HideRunner());
                }
            }
        }
        return confirmed;
    }

    private class HideRunner implements Runnable {
        @Override
        public void run() {
            hideImmediately();
        }
    }

    /**
     * Sets GONE before starting the fade-out; content is cleared here only when there is no hide
     * animation.
     */
    private void hideImmediately() {
        final View boardView = getBoardView();
        if (boardView != null) {
            if (boardView.getVisibility() != View.GONE) {
                boardView.setVisibility(View.GONE);
                if (hideAnimation != null) {
                    boardView.startAnimation(hideAnimation);
                } else {
                    setContent(null);
                }
                // Dropping the listener keeps it from being asked again about a later board.
                setOnHideListener(null);
            }
        }
    }

    /**
     * Title, content and listener are set before the board becomes visible; the fade-in and focus
     * request happen only if it was not already visible.
     */
    private void showImmediately(View contentView, String title, OnHideListener listener) {
        setTitle(title);
        setContent(contentView);
        setOnHideListener(listener);

        View boardView = getBoardView();
        if (boardView != null) {
            if (boardView.getVisibility() != View.VISIBLE) {
                boardView.startAnimation(showAnimation);
                boardView.setVisibility(View.VISIBLE);
                boardView.requestFocus();
            }
        }
    }

    public boolean hide() {
        return hide(false);
    }

    public boolean isShown() {
        View boardView = getBoardView();
        return boardView != null ? boardView.isShown() : false;
    }

    /**
     * Empties the content frame first, so passing null just clears it.
     */
    public void setContent(View contentView) {
        FrameLayout contentBox = (FrameLayout) activity.findViewById(R.id.show_ui_front_board_content);
        contentBox.removeAllViews();
        if (contentView != null) {
            contentBox.addView(contentView);
        }
    }

    public void setOnHideListener(OnHideListener listener) {
        this.hideListener = listener;
    }

    public void setTitle(String title) {
        TextView titleBox = (TextView)activity.findViewById(R.id.show_ui_front_board_title);
        titleBox.setText(title);
    }

    public boolean show(View contentView) {
        return show(contentView, null, null);
    }

    public boolean show(View contentView, String title) {
        return show(contentView, title, null);
    }

    /**
     * Always returns true. When the board is up and hiding is allowed, it is hidden synchronously
     * and ShowRunner is posted, so the new content appears on a later pass of the main loop; when
     * the listener vetoes hiding, title, content and listener are swapped in place.
     */
    public boolean show(View contentView, String title, OnHideListener listener) {
        if (isShown()) {
            if (hide(true)) {
                handler.post(new ShowRunner(contentView, title, listener));
            } else {
                showImmediately(contentView, title, listener);
            }
        } else {
            showImmediately(contentView, title, listener);
        }
        return true;
    }

    /**
     * Carries the show arguments to the main thread and repeats the steps of showImmediately,
     * except that it does not request focus.
     */
    private class ShowRunner implements Runnable {

        private final View contentView;
        private final String title;
        private final OnHideListener hideListener;

        public ShowRunner(View contentView, String title, OnHideListener hideListener) {
            this.title = title;
            this.contentView = contentView;
            this.hideListener = hideListener;
        }

        @Override
        public void run() {
            setTitle(title);
            setContent(contentView);
            setOnHideListener(hideListener);

            final View boardView = getBoardView();
            if (boardView != null) {
                if (boardView.getVisibility() != View.VISIBLE) {
                    boardView.startAnimation(showAnimation);
                    boardView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
