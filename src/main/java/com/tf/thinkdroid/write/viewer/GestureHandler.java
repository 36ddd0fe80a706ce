/*
 * Turns single-finger touch input on the root view into horizontal scrolling of embedded
 * scrollable views, and handles taps. onDown records the start point and the previous position,
 * onMove measures each move against them, and onUp resets the previous position. While a move
 * scrolls an inner view, the container is told not to intercept touches, and allowScrolling hands
 * them back. Taps clear shown search results, and a touch shows the goto controls when the
 * preference is on.
 */
package com.tf.thinkdroid.write.viewer;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.common.view.DualGestureDetector;
import com.tf.thinkdroid.common.widget.zoom.ZoomListener;
import com.tf.thinkdroid.common.widget.zoom.ZoomSource;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.action.Zoom;
import com.tf.thinkdroid.write.viewer.ui.ZoomControls;
import com.tf.write.view.AbstractView;

/**
 * A touch gesture handler. it used From single to multi-touch screen
 * 
 */
public class GestureHandler extends DualGestureDetector.SimpleOnDualGestureListener {
    
    private boolean mIsOneFingering = false;
    protected int mTouchSlop = 0;
    protected float mDownX;
    protected float mDownY;
    protected float mPrevMoveX = -1;
    protected float mPrevMoveY = -1;
    private WriteActivity mActivity;
    
    public GestureHandler(WriteActivity activity){
        mActivity = activity;
        // The slop is 30 dp in pixels; at density 2.0 it is 60, so the vertical limit in onMove is
        // 120 pixels.
        mTouchSlop = Math.round(30 /* dp */ * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Lets the container intercept touches again, so it can scroll itself.
     */
    protected void allowScrolling() {
        getActivity().getContainerView().requestDisallowInterceptTouchEvent(false);
    }

    protected void disallowScrolling() {
        getActivity().getContainerView().requestDisallowInterceptTouchEvent(true);
    }
    
    public WriteActivity getActivity(){
        return mActivity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        mDownX = e.getX();
        mDownY = e.getY();
        mPrevMoveX = mDownX;
        mPrevMoveY = mDownY;
        
        final WriteActivity activity = getActivity();
        // The goto controls are shown on touch only when the preference is on; it defaults to off.
        if( activity.getGotoControls() != null ) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
            if(prefs.getBoolean("write_pref_key_show_scrolling_tools", false)){
                if(activity.getGotoControls().getVisibility() != View.VISIBLE){
                    activity.getGotoControls().setVisibility(View.VISIBLE);
                }
            }
        }
        activity.restartTimeOut();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * AndroidRootView calls this for moves the detector does not consume. It returns true only
     * when an inner view was scrolled.
     */
    public boolean onMove(MotionEvent e) {

        AndroidRootView rootView = getActivity().getRootView();

        boolean consumed = false;
        // An inner view is scrolled only in flow view, and only while the finger stays vertically
        // within twice the slop of the down point; otherwise the container may take the gesture.
        if (rootView.isFlowView() && Math.abs(e.getY() - mDownY) < mTouchSlop * 2) {
            AbstractView view = rootView.getScrollableView(e.getX(), e.getY());

            if (view != null) {
                disallowScrolling();
                // Passes the horizontal distance since the previous move, not since the down
                // point.
                rootView.scrollView(view, e.getX() - mPrevMoveX);
                consumed = true;
                
            }
            else {
                allowScrolling();
            }
        }
        else {
            allowScrolling();
        }

        // Updated after every move, scrolled or not, so the next distance is measured from here.
        mPrevMoveX = e.getX();
        mPrevMoveY = e.getY();

        return consumed;
    }

    public boolean onUp(MotionEvent e){
        allowScrolling();
        
        mPrevMoveX = -1;
        mPrevMoveY = -1;
        
        // AndroidRootView uses this false as the result of the UP event.
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e){
        final WriteActivity activity = getActivity();
        
        // A tap clears results and repaints the root view only when the finder view is shown.
        if (activity.getFinderView() != null && activity.getFinderView().isShown()) {
            activity.getFinderView().clearResult();
            activity.getRootView().repaint();
        }
        
        return true;
    }
    
    
    /**
     * Zoom source and listener bounded by the ZoomControls limits; zoom runs the zoom action with
     * the current ratio, the requested ratio and the relayout flag.
     */
    private class OneFingerZoomSourceAndListener
    			implements ZoomSource, ZoomListener {
    	public View getParent() {
    		return getActivity().getContainerView();
    	}
		public float getCurrentZoomRatio() {
			return getActivity().getRootView().getZoomFactor();
		}
		public float getMaximumZoomRatio() {
			return ZoomControls.MAX_ZOOM;
		}
		public float getMinimumZoomRatio() {
			return ZoomControls.MIN_ZOOM;
		}
		public void zoom(float ratio, boolean relayout) {
			getActivity().getAction(R.id.write_action_zoom).action(
					Zoom.createExtras(getCurrentZoomRatio(), ratio, relayout));
		}
		public boolean enabledContextMenu() {
			return false;
		}
		public void showContextMenu() {
		}
    	
    }

}
