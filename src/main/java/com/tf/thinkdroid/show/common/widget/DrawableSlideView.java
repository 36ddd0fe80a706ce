/*
 * A zoomable view that paints one slide drawable from a ShowDrawableAdapter, scaled to keep its
 * aspect ratio and centered. The slide index comes from oldSlideIndex when oldViewFlag is set,
 * otherwise from the activity core's active slide. Adapter change events trigger a redraw or a
 * relayout. In full-screen mode a single tap toggles the slideshow controls, and a fling moves to
 * the next or previous slide. The context must be a ShowActivity.
 */
package com.tf.thinkdroid.show.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.view.ZoomableView;
import com.tf.thinkdroid.show.view.animation.Transition;
import com.tf.thinkdroid.show.widget.SlideShowControls;
import com.tf.thinkdroid.show.widget.adapter.DrawableChangeEvent;
import com.tf.thinkdroid.show.widget.adapter.DrawableChangeEventListener;
import com.tf.thinkdroid.show.widget.adapter.ShowDrawableAdapter;

/**
 * 이 클래스는 슬라이드의 뷰를 담당하는 클래스이다. adapter를 연결하면 adapter에서 나온 drawable로 표시한다.
 * 
 */
public class DrawableSlideView extends ZoomableView implements DrawableChangeEventListener {
    /**
     * 어댑터
     */
    protected ShowDrawableAdapter adapter;

    /**
     * OnTouch 이벤트를 판단하는 객체
     */
    protected GestureDetector mGesture = null;
    
    /**
     * DrawableSlideView를 슬라이드쇼모드 상태에서 사용하는 것인지 판단한다.
     */
    protected boolean oldViewFlag = false;
    
    /**
     * flick을 했을때 슬라이드가 넘어가기전에 이전테마를 슬라이드로 그려주기 위한 현재 슬라이드 넘버
     */
    protected int oldSlideIndex = -1;
    
    /**
     * slside View가 보여질 수 있는 너비 크기
     */
    protected int drawableWidth;

    /**
     * slside View가 보여질 수 있는 높이 크기
     */
    protected int drawableHeight;
    

    protected ShowActivity activity = null;
    /**
     * Rewritten on each draw. drawableChanged compares against it, so only changes to the slide
     * last drawn cause a repaint.
     */
    protected int visibleIndex = 0;
    
    public DrawableSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawableSlideView(Context context) {
        super(context);
        init(context);
    }
    
    public DrawableSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        // The cast throws ClassCastException from any constructor when the context is not a
        // ShowActivity.
        activity = (com.tf.thinkdroid.show.ShowActivity) context;
        mGesture = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets GestureDetector go on to report the tap or fling of
                // this gesture.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
            	
                // Outside full-screen mode a tap is consumed with no effect.
                if(activity.isFullScreenMode()) {
                    final SlideShowControls ssc = activity.getSlideShowControls();
                    if (ssc.getVisibility() != View.VISIBLE) {
                       ssc.setVisibility(View.VISIBLE);
                        activity.restartTimeOutWithFadeOut();
                        ssc.getPrevButton().setVisibility(View.VISIBLE);
                        ssc.getNextButton().setVisibility(View.VISIBLE);
                        ssc.getExitButton().setVisibility(View.VISIBLE);
                        ssc.getNoteButton().setVisibility(View.VISIBLE);
                            
                      // Button enabled states are recomputed each time the controls are shown, so
                      // they match the current slide.
                      ssc.getNoteButton().setEnabled(activity.getCore().isNoteExist());
                      ssc.getPrevButton().setEnabled(!activity.getCore().isFirstVisibleSlide());
                      ssc.getNextButton().setEnabled(!activity.getCore().isLastVisibleSlide());
                    } else {
                        ssc.setVisibility(View.GONE);
                    }
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only the sign of the horizontal velocity counts. Negative (leftward) goes
                // forward; zero or positive goes back, even for a mostly vertical fling.
                if (velocityX < 0) {
                    activity.getCore().gotoNextSlideShow();
                } else {
                    activity.getCore().gotoPreviousSlideShow();
                }
                if (activity.getSlideShowControls() != null) {
                    if(activity.getSlideShowControls().getVisibility() == View.VISIBLE) {
                        activity.getSlideShowControls().setVisibility(View.GONE);
                    }
                }
                return true;
            }
        });
    }

    /**
     * 외부에서 슬라이드 전환애니메이션 효과를 지정할때 호출되는 메소드
     * @param isNext TRUE는 다음 애니메이션 , FALSE는 PREV 애니메이션
     */
    public void changeSlide(boolean isNext) {
        // The animation is sized to the view's current width and height, so it should be called
        // after layout.
        Transition trans = Transition.create(this.getContext(), 1, this.getWidth(), this.getHeight());
        if(isNext) startAnimation(trans.getNextVisible());
        else startAnimation(trans.getPreviousVisible());
    }

    @Override
	public void drawableChanged(DrawableChangeEvent evt) {
		// 1: drawable changed, 2/3: drawable inserted or removed
		switch(evt.getEventType()){
		case 1:
			if(evt.getSlideIndex() == visibleIndex){
				invalidate();
			}
			break;
		case 2:
		case 3:
			// Inserting or removing a drawable reruns measurement, which rereads the adapter's
			// drawable size.
			requestLayout();
			break;
		}
	}

	public ShowDrawableAdapter getAdapter() {
		return adapter;
	}

    /**
     * 슬라이드 Drawable의 개수를 반환하는 메서드이다.
     * 
     * @return 슬라이드 Drawable의 개수를 반환한다.
     */
    protected int getDrawableCount(){
        return adapter != null ? adapter.getDrawableCount() : 0;
    }

    /**
     * 전 슬라이드를 인덱스를 반환
     * @return 전 슬라이드 넘버
     */
    public int getOldSlideIndex() {
		return oldSlideIndex;
	}

    @Override
    protected void onDrawAfterZoom(Canvas canvas) {
    	super.onDrawAfterZoom(canvas);
    	
    	if(oldViewFlag){
            visibleIndex = getOldSlideIndex();
        }else{
            visibleIndex = activity.getCore().getActiveSlideIndex();
        }
        
        // A negative index draws nothing.
        if(visibleIndex >= 0){
        	int count = canvas.save();
        	Drawable drawable = adapter.getDrawable(visibleIndex);
        	if(drawable != null){
	        	// Fits the drawable's aspect ratio inside the view. An 800x600 drawable in a
	        	// 1000x500 view has box ratio 2.0, which is at least 1.333. Height becomes 500 and
	        	// width 666, so the offsets are (167, 0).
	        	float slideratio = (float) this.drawableWidth / (float) this.drawableHeight;
	        	float boxratio = (float) this.getWidth() / (float) this.getHeight();
	        	int width = this.drawableWidth;
	        	int height = this.drawableHeight;
	        	if (boxratio >= slideratio) {
	        		height = this.getHeight();
	        		width = (int) (height * slideratio);
	        	} else {
	        		width = this.getWidth();
	        		height = (int) (width / slideratio);
	        	}
	
	        	int offsetX = (this.getWidth() - width) / 2;
	        	int offsetY = (this.getHeight() - height) / 2;
	        	drawable.setBounds(offsetX, offsetY, offsetX + width, offsetY + height);
	        	drawable.draw(canvas);
        	}
        	// Undoes any canvas changes since the save, including when no drawable was found.
        	canvas.restoreToCount(count);
        }
    }
    
    @Override
    protected void onMeasureWithZoom (int widthMeasureSpec, int heightMeasureSpec, float zoom) {
        int minimumWidth = getSuggestedMinimumWidth();
        int minimumHeight = getSuggestedMinimumHeight();
        // The intrinsic size comes from the adapter, or 0 without one.
        drawableWidth = adapter != null ? adapter.getDrawableWidth() : 0;
        drawableHeight = adapter != null ? adapter.getDrawableHeight() : 0;
        
        int scaledWidth = drawableWidth;
        int scaledHeight = drawableHeight;
        
        minimumWidth = Math.max(scaledWidth, minimumWidth);
        minimumHeight = Math.max(scaledHeight, minimumHeight);
            
        // getDefaultSize uses the minimum for UNSPECIFIED and the spec size otherwise. The result
        // is scaled by zoom and rounded up: an exact 720 at zoom 0.5 gives 360.
        scaledWidth = getDefaultSize(minimumWidth, widthMeasureSpec);
        scaledHeight = getDefaultSize(minimumHeight, heightMeasureSpec);

        int measuredWidth = (int) Math.ceil(scaledWidth * zoom);
        int measuredHeight = (int) Math.ceil(scaledHeight * zoom);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is reported as handled.
        return mGesture != null ? mGesture.onTouchEvent(event) : true;
    }
 
    /**
     * 슬라이드 Drawable을 제공하는 어댑터를 설정하다.
     * 
     * @param adapter 설정할 어댑터
     */
    public void setAdapter(ShowDrawableAdapter adapter) {
        // The adapter must be non-null, because this view registers itself as its listener.
        this.adapter = adapter;
        adapter.addDrawableEventListener(this);
        requestLayout();
        return;
    }
    
    /**
     * flick을 했을때 슬라이드가 넘어가기전에 이전테마를 슬라이드로 그려주기 위한 현재 슬라이드 넘버
     * @param oldSlideIndex slide index
     */
    public void setOldSlideIndex(int oldSlideIndex) {
		this.oldSlideIndex = oldSlideIndex;
	}

    /**
     * DrawableSlideView의 모드를 셋팅한다
     * @param oldViewFlag mode
     */
	public void setOldViewFlag(boolean oldViewFlag) {
		this.oldViewFlag = oldViewFlag;
	}

}
