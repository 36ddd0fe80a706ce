package com.tf.thinkdroid.common.widget.actionbar;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * A Home Button TouchListener for Docs.
 * 
 * private Class
 * 
 */
class HomeButtonTouchListener implements View.OnTouchListener {

  private Activity mActivity;

  /**
   * Constructor.
   * 
   * @param activity The {@link Activity}.
   */
  HomeButtonTouchListener(Activity activity) {
    mActivity = activity;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.view.View.OnTouchListener#onTouch(android.view.View,
   * android.view.MotionEvent)
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // The activity finishes on touch down, not on release. Returning false leaves the event
    // unconsumed, so the view still handles it.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (mActivity != null) {
        mActivity.finish();
      }
    }
    return false;
  }
}
