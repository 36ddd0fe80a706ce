/*
 * Draws a selection frame around one shape, with four corner handles and an optional rotation
 * knob, and lets the user drag the body to move it, a corner to resize it or the knob to rotate
 * it. onDown hit-tests the touch and picks a mode (0 none, 1 move, 2 top-left, 3 top-right, 4
 * bottom-left, 5 bottom-right, 6 rotate). On a miss it asks the adapter for the shape under the
 * finger and makes that the target. setMode snapshots the frame and angle when a mode starts.
 * onScroll rebuilds the frame from that snapshot plus the total finger offset, and onUp reports
 * any change to the adapter and reloads the frame from it.
 */
package com.tf.thinkdroid.common.widget.track;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.tf.thinkdroid.common.app.TFConfiguration;

/** ShapeBoundsTracker implementation for bounds of shape object */
public class ShapeBoundsTracker<T> extends GesturedTracker<T> {
    /**
     * The tracker reads geometry through these methods in updateTracker, asks findShapeAt for a
     * new target when onDown misses the frame, and calls the two change methods from onUp once a
     * drag ends with a different result.
     */
    public static interface Adapter<T> {

        public T findShapeAt(float x, float y);

        public RectF getShapeBounds(T target);
        public float getShapeRotation(T target);
        public boolean isRotatationChangeable(T target);

        public void onBoundsChanged(T target, RectF oldRect, RectF newRect);
        public void onRotationChanged(T target, float oldAngle, float newAngle);
        
    }
        
    private final Paint trackerPaint;

    /**
     * The frame as drawn and hit-tested, in view coordinates before rotation; it changes live
     * during a drag, while the adapter only hears about it in onUp.
     */
    private final RectF bounds = new RectF();
    private float rotation;
    private boolean rotationChangeable;
    
    /**
     * Snapshot taken by setMode when a drag starts. onScroll always measures from it rather than
     * from the live frame, so the small steps of a drag never add up rounding drift.
     */
    protected final RectF downBounds = new RectF();
    /**
     * One of 0 to 6 as chosen by onDown; it is nonzero only between a hit in onDown and the onUp
     * that resets it.
     */
    protected int mode;
    protected float downRotation;

	protected final Adapter<T> adapter;

    protected final int handleRadius;
    protected final int handleLength;

    public ShapeBoundsTracker(Context context, Adapter<T> adapter, int handleRadius) {
        super(context);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF0064FF);
        paint.setStrokeWidth(1f);
        paint.setStrokeCap(Paint.Cap.BUTT);

        this.adapter = adapter;
        this.handleRadius = handleRadius;
        // The rotation knob sits this far above the top edge, so its center is one handle width
        // above the frame.
        this.handleLength = handleRadius * 2;

        this.trackerPaint = paint;

        this.rotation = 0;
    }
    
    public ShapeBoundsTracker(Context context, Adapter<T> adapter) {
        // The default radius is 5% of TFConfiguration.DPI, cut to an int; for example, 160 gives
        // 8.
        this(context, adapter, (int)(TFConfiguration.DPI * .05f));
    }
    
    // Drawable
    
    public void draw(Canvas canvas) {
        T shape = getTarget();
        
        if (shape == null) {
            return;
        }

        RectF rect = getTrackerBounds();

        float left = rect.left;
        float top = rect.top;
        float right = rect.right;
        float bottom = rect.bottom;

        // adjust left/right, if too narrow to draw rectangle
        int r = handleRadius;
        float rl = handleLength;
        float d = r * 2;

        // A frame narrower than one handle (d = 2r) is widened about its center to exactly d. For
        // example, with width 6 and r 8: space = -10, move = -5, left moves out by 5 and right by
        // 5, so the width becomes 16. Handles then never overlap into a smear.
        float space = right-left-d;
        if (space < 0) {
        	float move = space * .5f;
        	left += move;
        	right -= move;
        }
        
        // adjust top/bottom, if too narrow to draw rectangle
        space = bottom-top-d;
        if (space < 0) {
        	float move = space * .5f;
        	top += move;
        	bottom -= move;
        }

        // find center
        float cx = left + (right - left) * .5f;
        float cy = top + (bottom - top) * .5f;
        
        canvas.save();
        // Everything below is drawn in the shape's rotated frame, turned clockwise by rotation
        // degrees about the center.
        canvas.rotate(rotation, cx, cy);
        
        Paint paint = this.trackerPaint;
        
        // draw side rectangle border
        paint.setStyle(Paint.Style.STROKE);

        // The border is skipped only when both sides were forced to the minimum, because then the
        // four handles already cover it.
        if (right-left>d || bottom-top>d)
            canvas.drawRect(left, top, right, bottom, paint);

        // draw top left anchor handle

        paint.setStyle(Paint.Style.FILL);
        int[] colors = new int[] {0xFFA7E3F8, 0xFFFFFFFF};

        paint.setShader(new LinearGradient(left, top-r, left, top+r,
                colors, null, Shader.TileMode.CLAMP));

        canvas.drawRect(left-r, top-r, left+r, top+r, paint);

        // draw top right anchor handle

        paint.setShader(new LinearGradient(right, top-r, right, top+r,
                colors, null, Shader.TileMode.CLAMP));

        canvas.drawRect(right-r, top-r, right+r, top+r, paint);


        // draw bottom left anchor handle

        paint.setShader(new LinearGradient(left, bottom-r, left, bottom+r,
                colors, null, Shader.TileMode.CLAMP));

        canvas.drawRect(left-r, bottom-r, left+r, bottom+r, paint);


        // draw bottom right anchor handle

        paint.setShader(new LinearGradient(right, bottom-r, right, bottom+r,
                colors, null, Shader.TileMode.CLAMP));

        canvas.drawRect(right-r, bottom-r, right+r, bottom+r, paint);

        // The shader has to be cleared before the outline pass, or the borders would be painted
        // with the last gradient instead of the solid color.
        paint.setShader(null);

        // draw anchor handle border

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF474BC6);

        canvas.drawRect(left-r, top-r, left+r, top+r, paint); 
        canvas.drawRect(right-r, top-r, right+r, top+r, paint); 
        canvas.drawRect(left-r, bottom-r, left+r, bottom+r, paint); 
        canvas.drawRect(right-r, bottom-r, right+r, bottom+r, paint); 


        if (isTrackerRotationChangeable()) {
            // draw rotation handle line
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(cx, top, cx, top-rl, paint);

            // draw rotation handle

            paint.setStyle(Paint.Style.FILL);
            // This reuses the corner gradient array with a different top color; colors[1] stays
            // white.
            colors[0] = 0xFF9CE968;
            
            paint.setShader(new LinearGradient(cx, top-rl-r, cx, top-rl+r,
                    colors, null, Shader.TileMode.CLAMP));
            
            canvas.drawCircle(cx, top-rl, r, paint);

            paint.setShader(null);
            paint.setColor(0xFF474BC6);

            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(cx, top-rl, r, paint);
        }

        canvas.restore();
    }

    public int getOpacity() {
        return 0;
    }

    public void setAlpha(int alpha) {
    }

    public void setColorFilter(ColorFilter cf) {
    }
    
    // gestures
    
    public boolean onDown(MotionEvent e) {
        int mode = 0;

        T target = getTarget();
        if (target != null) {
            RectF rect = getTrackerBounds();

            float left = rect.left;
            float top = rect.top;
            float right = rect.right;
            float bottom = rect.bottom;

            // adjust left/right, if too narrow to draw rectangle
            float r = handleRadius;
            float rl = handleLength;
            float d = r * 2;

            // Hit-testing widens a small frame to twice the handle width (4r), more than draw
            // does, so a tiny shape still leaves room between the corner zones for a body hit.
            float space = right-left-d*2f;
            if (space < 0) {
            	float move = space * .5f;
            	left += move;
            	right -= move;
            }

            // adjust top/bottom, if too narrow to draw rectangle
            space = bottom-top-d*2f;
            if (space < 0) {
            	float move = space * .5f;
            	top += move;
            	bottom -= move;
            }

            float w = right - left;
            float h = bottom - top;

            // find center
            float cx = left + w * .5f;
            float cy = top + h * .5f;

            float x = e.getX();
            float y = e.getY();

            // The touch point is turned back by -rotation about the frame's center, so all the
            // tests below can use the unrotated rectangle.
            float rotation = getTrackerRotation();
            if (rotation != 0f) {
                float[] pts = new float[] {x, y};

                Matrix matrix = new Matrix();
                matrix.setRotate(-rotation, cx, cy);
                matrix.mapPoints(pts);

                x = pts[0];
                y = pts[1];
            }

            // check over anchor handles
            if (Math.abs(y-bottom) < d) {
                if (Math.abs(x-right) < d) {
                    mode = 5;
                } else if (Math.abs(x-left) < d) {
                    mode = 4;
                }    
            } else if (Math.abs(y-top) < d) {
                if (Math.abs(x-right) < d) {
                    mode = 3;
                } else if (Math.abs(x-left) < d) {
                    mode = 2;
                }
            }

            // select bounds
            if (mode == 0 && x>left && x<right && y>top && y<bottom) {
                mode = 1;
            }

            // over rotation handle if mode is not set yet
            if (mode == 0 && isTrackerRotationChangeable()) {
                // y - top + rl is the distance from the knob's center at top - rl; the knob is
                // tried last, so a corner or the body takes precedence over it.
                if (Math.abs(x-cx) < d && Math.abs(y-top+rl) < d) {
                    mode = 6;
                }
            }
        }
        
        if (mode == 0) {
        	// On a miss, the finger picks a new target, which may be null. setTarget fires
        	// onTargetChanged, and that reloads the frame through updateTracker.
        	setTarget(adapter.findShapeAt(e.getX(), e.getY()));
        }

        setMode(mode, e);

        // The result tells onTouch whether to claim the gesture from the parent.
        return (mode != 0);
    }


    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float dx, dy;

        int mode = this.mode;
        
        if (mode != 0 && getTarget() != null) {
            if (mode == 6) { // rotate
                float x = e2.getX(), y = e2.getY();
                float cx = downBounds.centerX();
                float cy = downBounds.centerY();
                dx = x - cx;
                dy = y - cy;
                // The angle is measured in screen coordinates from the center of the snapshot
                // frame, which has the same center as onDown used because that widening was
                // symmetric.
                float angle = (float)(Math.atan2(dy, dx) * 180. / Math.PI);

                // Adding 450 and taking modulo 360 rotates atan2's zero from pointing right to
                // pointing up, and keeps the result within [0, 360). A finger straight above the
                // center (angle -90) gives 0, and one straight to the right (angle 0) gives 90.
                float rotation = (450.f + angle) % 360.f;
                setTrackerRotation(rotation);

                return true;
            }
            
            // This is the total offset since the press, not distanceX/distanceY, because it is
            // applied to the snapshot in downBounds.
            dx = e2.getX() - e1.getX();
            dy = e2.getY() - e1.getY();

            RectF rect = downBounds;
            float left = rect.left;
            float top = rect.top;
            float right = rect.right;
            float bottom = rect.bottom;

            float d = handleRadius * 2;

            // A handle of a rotated shape moves along the shape's own axes: the offset is turned
            // back into the unrotated frame, as onDown turns the touch point.
            float rotation = getTrackerRotation();
            Matrix matrix = null;
            // A plain move (mode 1) shifts the frame in screen space, so only resizes need the
            // offset turned into the shape's axes.
            if (mode != 1 && rotation != 0f) {
                float[] vec = new float[] {dx, dy};

                matrix = new Matrix();
                matrix.setRotate(-rotation);
                matrix.mapVectors(vec);

                dx = vec[0];
                dy = vec[1];
            }

            switch (mode) {
                case 1:
                    right += dx;
                    left += dx;
                    bottom += dy;
                    top += dy;
                    break;
                case 2:
                    // Each resize clamps the dragged edge to stay at least d from the opposite
                    // edge, so a corner dragged past its opposite stops at a frame d wide or high
                    // instead of flipping.
                    left = Math.min(left+dx, right-d);
                    top = Math.min(top+dy, bottom-d);
                    break;
                case 3:
                    top = Math.min(top+dy, bottom-d);
                    right = Math.max(right+dx, left+d);
                    break;
                case 4:
                    left = Math.min(left+dx, right-d);
                    bottom = Math.max(bottom+dy, top+d);
                    break;
                case 5:
                    right = Math.max(right+dx, left+d);
                    bottom = Math.max(bottom+dy, top+d);
                    break;
            }

            // The bounds turn about their own center, so the center's shift is turned as well;
            // this keeps the opposite handle where it shows on the screen.
            if (matrix != null) {
                // Worked case: at rotation 90, mode 5 with an unrotated dx of +10 widens right by
                // 10, so ox = 5 and oy = 0. Rotated by 90 this becomes (0, 5), so the frame moves
                // by (-5, +5) and its center moves down on the screen instead of right.
                float ox = (left + right - rect.left - rect.right) * .5f;
                float oy = (top + bottom - rect.top - rect.bottom) * .5f;
                float[] vec = new float[] {ox, oy};

                matrix.setRotate(rotation);
                matrix.mapVectors(vec);

                left += vec[0] - ox;
                right += vec[0] - ox;
                top += vec[1] - oy;
                bottom += vec[1] - oy;
            }

            setTrackerBounds(left, top, right, bottom);

            return true;
        }
        
        return false;
    }


    @Override
    public boolean onUp(MotionEvent e) {
        // The rotation is only reported if the angle really changed. The adapter is then re-read,
        // so the frame shows what the adapter actually applied.
        if (mode == 6) {
            T target = getTarget();
            
            float oa = downRotation;
            float na = getTrackerRotation();
            
            if (na != oa) {
                adapter.onRotationChanged(target, oa, na);
                updateTracker(target);
            }
            
            setMode(0, e);

            return true;
        }
        
        if (mode != 0) {
        	T target = getTarget();
        	
            RectF ob = downBounds;
            RectF nb = getTrackerBounds();
            
            // Bounds are compared field by field against the snapshot. A tap on the body with no
            // drag leaves them equal, so the adapter is not notified.
            if (nb.left!=ob.left || nb.top!=ob.top ||
            		nb.right!=ob.right || nb.bottom!=ob.bottom) {
            	
            	adapter.onBoundsChanged(target, ob, nb);
            	updateTracker(target);
            }
            
            // Returning to mode 0 empties the snapshot, so the next press takes a fresh one.
            setMode(0, e);

            return true;
        }

        return false;
    }
    
    // Tracker

    @Override
    protected void onTargetChanged(T oldT, T newT) {
        // The super call comes first so that listeners hear of the change before the frame is
        // reloaded from the new target.
        super.onTargetChanged(oldT, newT);
        
    	updateTracker(newT);
    }
    
    @Override
    protected void onLayout() {
        super.onLayout();
        
        // Re-reads the target's geometry after a layout pass, because the adapter's view
        // coordinates may have moved.
        updateTracker(getTarget());
    }

    // misc

    protected RectF getTrackerBounds() {
        return bounds;
    }

    protected void setTrackerBounds(RectF rect) {
        // A null rectangle, which updateTracker passes for a null target, collapses the frame to
        // all zeros.
        if (rect==null)
            setTrackerBounds(0, 0, 0 ,0);
        else
            setTrackerBounds(rect.left, rect.top, rect.right, rect.bottom);
    }

    protected void setTrackerBounds(float left, float top, float right, float bottom) {
        // Inverted edges are not swapped. Right and bottom are only raised to left and top, so for
        // example left 10 and right 4 gives a zero-width frame at 10.
        float nr = left > right ? left : right;
        float nb = top > bottom ? top : bottom;

        bounds.set(left, top, nr, nb);

        // This is Drawable's invalidateSelf, which asks the attached callback to redraw.
        invalidateSelf();
    }

    protected float getTrackerRotation() {
        return rotation;
    }

    protected void setTrackerRotation(float rotation) {
        this.rotation = rotation;

        invalidateSelf();
    }
    
    protected boolean isTrackerRotationChangeable() {
        return rotationChangeable;
    }

    protected void setTrackerRotationChangeable(boolean rotationChangeable) {
        this.rotationChangeable = rotationChangeable;

        invalidateSelf();
    }
    
    protected void setMode(int mode, MotionEvent event) {
        // Nothing is done when the mode is unchanged, so the snapshot is only taken on a switch,
        // never again in the middle of the same mode.
        if (mode != this.mode) {
            if (mode == 0) {
                downBounds.setEmpty();
                downRotation = 0;
            } else {
                downBounds.set(getTrackerBounds());
                downRotation = getTrackerRotation();
            }

            this.mode = mode;
        }
    }
    
    public void updateTracker(T target) {
		// For a null target, these defaults leave an empty, unrotated frame that cannot be
		// rotated, and draw then skips it because the target is null.
		float rotation = 0;
		RectF bounds = null;
		boolean rotationChangeable = false;
		
        if (target != null) {
        	bounds = adapter.getShapeBounds(target);
        	rotation = adapter.getShapeRotation(target);
        	rotationChangeable = adapter.isRotatationChangeable(target);
        }
        
        setTrackerBounds(bounds);
        setTrackerRotation(rotation);
        setTrackerRotationChangeable(rotationChangeable);
    }
}
