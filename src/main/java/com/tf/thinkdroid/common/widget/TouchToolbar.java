/*
 * Builds one horizontal toolbar row: a left arrow, a scroll area taking the remaining width, and a
 * right arrow. Items are appended into a single inner row inside the scroll area. Each arrow tap
 * smooth-scrolls the area by 50 pixels in its direction, and toggleMoreViews shows each arrow only
 * while content lies beyond that edge. The last flag sets the inner row's bottom padding and is
 * passed, inverted, to the background drawable.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.R;

class TouchToolbar extends LinearLayout
{
    private View mLeftMore;
    private View mRightMore;
    private LinearLayout mLayout;
    private TFScrollView mScrollView;
    
    TouchToolbar(Context context, boolean last)
    {
        super(context);
        
        this.setPadding(0, 0, 0, 0);
        
        ImageView leftMore = new ImageView(context);
        leftMore.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
        leftMore.setPadding(0, 0, 0, 0);
        leftMore.setImageResource(R.drawable.btn_left_more);
        leftMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mScrollView.smoothScrollBy(-50, 0);
            }
        });
        addView(leftMore);
        mLeftMore = leftMore;
        
        PrivateScrollView scrollView = new PrivateScrollView(this, context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 with fill width lets the scroll area take whatever width the two arrows leave.
        layoutParams.weight = 1;
        scrollView.setLayoutParams(layoutParams);
        scrollView.setFocusable(false);
        scrollView.setFocusableInTouchMode(false);
        scrollView.setClickable(true);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalFadingEdgeEnabled(false);
        scrollView.setVerticalFadingEdgeEnabled(false);
        scrollView.setUpdateScrollOnLayout(false);
        addView(scrollView);
        mScrollView = scrollView;
        
        mLayout = new LinearLayout(context);
        ((PrivateScrollView)mScrollView).addView(mLayout);
        
        ImageView rightMore = new ImageView(context);
        rightMore.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
        rightMore.setPadding(0, 0, 0, 0);
        rightMore.setImageResource(R.drawable.btn_right_more);
        rightMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mScrollView.smoothScrollBy(50, 0);
            }
        });
        addView(rightMore);
        mRightMore = rightMore;
        
        // Only the last row gets a bottom padding of 3; the others get 0.
        if(last) {
            mLayout.setPadding(3, 3, 3, 3);
        } else {            
            mLayout.setPadding(3, 3, 3, 0);
        }
        
        setBackgroundDrawable(new HighGlossGradientDrawable(!last));
    }

    void addItem(View item)
    {
        mLayout.addView(item);
    }

    boolean isEmpty()
    {
        return mLayout.getChildCount() == 0;
    }
    
    @Override
    public void setVisibility(int visibility)
    {
        if (visibility == View.VISIBLE) {
            // The animation starts on every VISIBLE request, including when the row is already
            // visible.
            startAnimation(TouchToolbars.ANIMATION);
        }

        super.setVisibility(visibility);
    }

    /**
     * The left arrow shows when scrolled past the start, and the right arrow when the viewport end
     * falls short of the content width. For example, with a viewport of 300 and content of 500, at
     * offset 0 only the right arrow shows; at 200, 200+300 is not below 500, so only the left
     * shows. INVISIBLE keeps the arrows' space, so the scroll area does not resize.
     */
    void toggleMoreViews(int curScrollX)
    {
        mLeftMore.setVisibility(curScrollX > 0 ? View.VISIBLE : View.INVISIBLE);
        mRightMore.setVisibility(curScrollX + mScrollView.getWidth() < mLayout.getWidth() ? View.VISIBLE : View.INVISIBLE);
    }
}
