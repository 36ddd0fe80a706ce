/*
 * Keeps one target object and notifies a single optional listener when it changes. It is both a
 * Drawable, so it can paint itself over a view, and a touch listener that ignores touches unless a
 * subclass overrides onTouch.
 */
package com.tf.thinkdroid.common.widget.track;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tracker is an abstract class for the implementation of the frame
 * which UI tracks the target.
 */
public abstract class Tracker<T> extends Drawable implements View.OnTouchListener {

	public interface OnTargetChangeListener<T> {
		public void onTargetChange(T oldTarget, T newTarget);
	}

    private T target;

    private OnTargetChangeListener<T> mOnTargetChangeListener;

    public T getTarget() {
        return target;
    }

    /**
     * The old and new targets are compared with the null-aware equals below, so setting an equal
     * object or null twice fires nothing.
     */
    public void setTarget(T newTarget) {
        T oldTarget = target;
        if (!equals(newTarget, oldTarget)) {
            this.target = newTarget;

            onTargetChanged(oldTarget, newTarget);
        }
    }

    /**
     * This is the hook subclasses extend. An override that skips super also stops the listener
     * from being notified.
     */
    protected void onTargetChanged(T oldT, T newT) {
    	OnTargetChangeListener<T> listener = getOnTargetChangeListener();
    	if (listener!=null) {
    		listener.onTargetChange(oldT, newT);
    	}
    }

    /**
     * An empty hook for subclasses that must refresh when the hosting view lays out.
     */
    protected void onLayout() {
    }
    
    /**
     * Two nulls count as equal and one null as different; otherwise oldT's own equals decides.
     */
    protected boolean equals(T oldT, T newT) {
    	return oldT != null ? (newT != null ? oldT.equals(newT) : false) : (newT == null);
    }
    
    // OnTouchListener
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

	public OnTargetChangeListener<T> getOnTargetChangeListener() {
		return mOnTargetChangeListener;
	}

	public void setOnTargetChangeListener(OnTargetChangeListener<T> listener) {
		mOnTargetChangeListener = listener;
	}
}
