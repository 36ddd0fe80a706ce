/*
 * A ScrollView that sends a touch straight to a chosen target view when the touch lands inside the
 * target's visible area, bypassing its own scroll handling; other touches go through normal
 * ScrollView dispatch. setTargetView must be called before any touch arrives, because
 * dispatchTouchEvent reads the target without checking it.
 */
package com.tf.thinkdroid.manager;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.tf.base.Fragile;

public class NaturalColorChooserVIew extends ScrollView implements Fragile {
    private View target;
    private Rect frame = new Rect();

    public NaturalColorChooserVIew(Context context) {
        super(context);
    }

    public NaturalColorChooserVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NaturalColorChooserVIew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        // Shifts the touch into the scrolled content's coordinates.
        x += getScrollX();
        y += getScrollY();
        // frame receives the target's visible part in the target's own coordinates.
        target.getLocalVisibleRect(frame);
        
        float deltaX = 0.0f;
        float deltaY = 0.0f;
        
        View currentParent = (View) target.getParent();
        
        // Adds the offsets of the target's parent and of each enclosing view of this class, then
        // of one more ancestor. Example: a parent at left 10 inside this view at left 0, inside a
        // view at left 30, gives deltaX = 40.
        do {
            deltaX += currentParent.getLeft();
            deltaY += currentParent.getTop();
            currentParent = (View) currentParent.getParent();
        } while (currentParent != null && currentParent instanceof NaturalColorChooserVIew);
        
        if (currentParent != null) {
            deltaX += currentParent.getLeft();
            deltaY += currentParent.getTop();
        }
        
        x -= deltaX;
        y -= deltaY;
        
        boolean result = false;
        
        if (frame.left <= x && x <= frame.right && frame.top <= y && y <= frame.bottom) {
            // The event itself is relocated to target coordinates before the target receives it.
            ev.setLocation(x, y);
            result = target.dispatchTouchEvent(ev);
        } else {
            result = super.dispatchTouchEvent(ev);
        }

        return result;
    }

    public void setTargetView(View target) {
        this.target = target;
    }
}
