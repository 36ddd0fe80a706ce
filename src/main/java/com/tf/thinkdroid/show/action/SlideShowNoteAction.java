/*
 * Action that shows the active slide's speaker notes in a popup at the bottom right of the slide
 * show screen. The popup is created once and reused. Its content, size, padding and background are
 * rebuilt on each perform while it is hidden, and a call while it is showing changes nothing.
 * BackgroundDrawable draws the popup's white rounded box with a grey border.
 */
package com.tf.thinkdroid.show.action;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.Dip;
import com.tf.thinkdroid.common.widget.TFPopupWindow;
import com.tf.thinkdroid.common.widget.popup.KPopupCaptionBar;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.widget.SlideShowControls;

/**
 * The slide show note action.
 * 
 */
public final class SlideShowNoteAction extends ShowAction {


	private TFPopupWindow popup;
	
	public SlideShowNoteAction(ShowActivity activity, int iconId) {
		super(activity, R.id.show_action_slideshow_note);
	}
	
	@Override
	protected boolean perform(Extras extras) {

		Slide slide = getActivity().getCore().getActiveSlide();
		// With no active slide, no popup is shown, but the base action still runs.
		if(slide != null){
			if(popup == null){
				popup = new TFPopupWindow(getActivity());
				popup.setPopupWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
				popup.setPopupHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			
			if(popup.isShowing() == false){
				String slideNoteText = slide.getNotesText();
				// A slide without notes shows an empty popup instead of failing on null text.
				if(slideNoteText == null){
					slideNoteText = "";
				}

				int width = 0;
				int height = 0;
				int textSize = 11;
				int paddingHorizontal = 0;
				int paddingVertical = 0;
				int offsetBottom = 0;
				int offsetRight = 0;
				
				// On Honeycomb and later, fixed pixel sizes, an 18 text size and scroll button
				// images are used. Older versions keep text size 11 and derive every dimension
				// through Dip.px2dip.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					Resources rs = getActivity().getResources();
					popup.setScrollButtonDrawable(rs.getDrawable(R.drawable.show_icon_notepreview_up),
							rs.getDrawable(R.drawable.show_icon_notepreview_down));
					
					width = 430;
					height = 322;
					textSize = 18;
					paddingHorizontal = 25;
					paddingVertical = 10;
					offsetBottom = 30;
					offsetRight = 22;
				} else {
					width = (int) Dip.px2dip(291.0F);
				    height = (int) Dip.px2dip(215.0F);
				    paddingHorizontal = (int) Dip.px2dip(17.0F);
				    paddingVertical = (int) Dip.px2dip(12.0F);
				    offsetBottom = (int) Dip.px2dip(15.0F);
				    offsetRight = (int) Dip.px2dip(15.0F);
				}
				
				TextView tv = new TextView(getActivity());
				tv.setText(slideNoteText);
				tv.setTextColor(Color.BLACK);
				tv.setTextSize(textSize);
				
				//표준 popup의 경우 contentView가 이를 wrap 하지 않으면 적용되지 않는다.
				LinearLayout ll = new LinearLayout(getActivity());
				ll.addView(tv);

				popup.setContentView(ll);
				popup.setContentSize(width, height);
				popup.getContentWrapper().setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
				popup.setAnimationStyle(android.R.style.Animation_Translucent);
				
				BackgroundDrawable bg = new BackgroundDrawable();
				popup.setBackgroundDrawable(bg);
				
				// The caption bar is removed so the popup shows only the note text.
				KPopupCaptionBar cbar = popup.getContentWrapper().getCaptionBar();
				if(cbar != null) {
					popup.getContentWrapper().removeView(cbar);
				}
				
				SlideShowControls slideShowControls = getActivity().getSlideShowControls();
				// The y offset adds the controls' height, which lifts the popup above the slide
				// show controls.
				popup.showAtLocation((View)slideShowControls.getParent(), Gravity.BOTTOM | Gravity.RIGHT, offsetRight, slideShowControls.getHeight()+offsetBottom);
			}
		}

		return super.perform(extras);
	}
	
    /**
     * Fills and then strokes one rounded-rectangle path that is rebuilt whenever the bounds
     * change. The border paint is switched to stroke style in draw.
     */
    final class BackgroundDrawable extends Drawable {
        
        private Path mRoundRectPath = new Path();
        
        private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int bgColor = 0xFFFFFFFF ;
        private final int borderColor = 0x7B7B7B7B;
        private final int borderWidth = (int) Dip.px2dip(2F);
        private final int cornerSize = (int) Dip.px2dip(6F);
        
        public BackgroundDrawable() {
            super();
            mBorderPaint.setColor(borderColor);
            mBorderPaint.setStrokeWidth(borderWidth);
            mBgPaint.setStyle(Paint.Style.FILL);
            mBgPaint.setColor(bgColor);
        }
        
        @Override
        public void draw(Canvas canvas) {
            final Paint paint = mBorderPaint;
            final Path path = mRoundRectPath;
            canvas.drawPath(path, mBgPaint);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
            
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            mBgPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {

        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left, top, right, bottom);
            
            Path rrect = mRoundRectPath;
            rrect.reset();
            // The path is inset by one pixel on each side; for example, bounds (0, 0, 100, 50)
            // give a rounded rectangle over (1, 1, 99, 49).
            RectF bounds = new RectF(copyBounds());
            bounds.left   += 1F;
            bounds.top    += 1F;
            bounds.right  -= 1F;
            bounds.bottom -= 1F;
            
            rrect.addRoundRect(bounds, cornerSize, cornerSize, Path.Direction.CCW);
        }
    }
}
