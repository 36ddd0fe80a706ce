/*
 * Builds a color-picker panel whose current ARGB color is assembled from three inputs kept in
 * shared state: the hue/saturation palette writes hsl[0] and hsl[1], the brightness bar writes
 * hsl[2], and the transparency bar writes alpha. Every input change ends in updatePreview, which
 * converts hsl to RGB, adds alpha, stores the result in color and repaints the preview swatch.
 * initColorValue runs the other way, decomposing color into hsl and alpha and moving the palette
 * cursor and both bars to match. Pressing OK hands color to the hosting activity's changeColor and
 * makes it the new previous color. The UI exists only after init has run, so the AttributeSet
 * constructor leaves every widget null.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tf.common.util.TFColorUtils;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.util.Dip;
import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.util.ResourceUtils;
import com.tf.thinkdroid.common.widget.ActionbarUISet;
import com.tf.thinkdroid.common.widget.TFSeekBar;

import java.text.NumberFormat;

/**
 * A popup panel that edits one color and reports it to its activity when OK is pressed.
 */
public class NaturalColorChooser extends SweepableView {

    protected HSPalette         hsPalette;

    protected int               width;

    protected int               height;

    protected float             density;

    protected SeekBar           transparencyBar;

    protected TextView          transparencyProgressText;

    protected SeekBar           brightnessBar;

    protected TextView          brightnessProgressText;

    protected Button            okButton;

    protected View              previousColorView;
    /**
     * The color shown in the left swatch: the starting color, then whatever OK last sent.
     */
    protected int               previousColor;

    protected View              preview;

    /**
     * Opacity from 0 to 255. The transparency bar shows its inverse, so 255 means 0% transparency.
     */
    protected int               alpha = 255;

    /**
     * Hue, saturation and lightness, each read and written as a 0..1 fraction. The palette and the
     * brightness bar share this array, and initColorValue may replace it with a new array.
     */
    protected float[]           hsl   = new float[3];
    /**
     * Passed back unchanged as the first argument of changeColor when OK is pressed.
     */
    protected int               actionId;

    /**
     * The composed ARGB color, rebuilt by updatePreview after every change.
     */
    protected int               color;
    
    protected Context context;
    
    protected boolean mUseTransparency;

    /**
     * 생성자 입니다.
     * 
     * @param context context
     */
    public NaturalColorChooser(Context context, int actionId, int currentColor, boolean useTransparency) {
        super(context);
        
        this.context = context;
        // The context must be an Activity, because initColorChooser casts it to read the display
        // metrics.
        init(context, actionId, currentColor, useTransparency);
    }

    public NaturalColorChooser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    class BackgroundDrawable extends Drawable {

        private Path         mArrowPath     = new Path();

        private Path         mRoundRectPath = new Path();

        private Paint        mBorderPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);

        private Paint        mBgPaint       = new Paint(Paint.ANTI_ALIAS_FLAG);

        private final int    borderColor    = 0xFF888888;

        /**
         * Fields are initialised before the constructor body runs, so these dip-to-pixel defaults
         * apply unless the two-argument constructor overwrites them.
         */
        private int          borderWidth    = Math.round(Dip.dip2px(1));

        private int          cornerSize     = Math.round(Dip.dip2px(8));

        public BackgroundDrawable() {
            mBorderPaint.setColor(borderColor);
            mBorderPaint.setStrokeWidth(borderWidth);
            mBgPaint.setStyle(Paint.Style.FILL);
            mBgPaint.setColor(Color.WHITE);
        }

        public BackgroundDrawable(int borderWdith, int cornerSize) {
            this();
            this.borderWidth = Math.round(Dip.dip2px(borderWdith));
            this.cornerSize = Math.round(Dip.dip2px(cornerSize));
        }

        @Override
        public void draw(Canvas canvas) {
            Paint paint = mBorderPaint;
            Path arrowPath = mArrowPath;
            Path roundRectPath = mRoundRectPath;

            // The same paint fills the arrow path, then strokes the outline after the white fill,
            // so the grey border stays on top of the background.
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(arrowPath, paint);

            canvas.drawPath(roundRectPath, mBgPaint);

            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(roundRectPath, paint);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left, top, right, bottom);

            mRoundRectPath.reset();

            // Insetting one pixel on each side keeps the centred stroke of the outline inside the
            // bounds instead of half of it being clipped.
            RectF boundsF = new RectF(copyBounds());
            boundsF.left += 1;
            boundsF.top += 1;
            boundsF.right -= 1;
            boundsF.bottom -= 1;

            mRoundRectPath.addRoundRect(boundsF, cornerSize, cornerSize, Path.Direction.CCW);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }
    }

    class HSPalette extends View {

        private int   width;

        private int   height;

        private float x;

        private float y;

        private Paint cursorPaint;

        HSPalette(Context context, int width, int height, Bitmap bitmap) {
            super(context);
            this.width = width;
            this.height = height;
            // The gradient comes from a drawable resource. The touch mapping below assumes hue
            // runs left to right across it and saturation falls from top to bottom.
            setBackgroundResource(R.drawable.hs_palette);

            cursorPaint = new Paint();
            cursorPaint.setStrokeWidth(3);
            cursorPaint.setColor(Color.BLACK);
        }

        /**
         * Draws four 4-pixel ticks starting 4 pixels from the point, leaving a gap at the chosen
         * spot itself.
         */
        private void drawCursor(Canvas c, float x, float y) {
            c.drawLine(x, y + 4, x, y + 8, cursorPaint);
            c.drawLine(x + 4, y, x + 8, y, cursorPaint);
            c.drawLine(x, y - 4, x, y - 8, cursorPaint);
            c.drawLine(x - 4, y, x - 8, y, cursorPaint);
        }

        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawCursor(canvas, x, y);
        }

        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            float density = dm.density;
            if(density > 1.5) {
            }
            // Always reports the fixed pixel size given to the constructor, ignoring the measure
            // specs, so touch coordinates map one-to-one onto the 0..width and 0..height range.
            setMeasuredDimension(this.width, this.height);
        }

        public boolean onTouchEvent(MotionEvent event) {

            float px = event.getX();
            float py = event.getY();

            // Clamping keeps drags that leave the view from producing hue or saturation outside
            // 0..1.
            if (px < 0) px = 0;
            if (py < 0) py = 0;
            if (px > width) px = width;
            if (py > height) py = height;

            x = px;
            y = py;

            // For example, with width 572 and height 200 (density 2), a touch at (143, 50) gives
            // hue 0.25 and saturation 1 - 0.25 = 0.75.
            float rh = x * (float)1 / (float)width;
            float rs = (float)1 - (y / (float)height);

            setHS(rh, rs);
            invalidate();
            // Every action type is handled the same way, and returning true keeps move events
            // coming during a drag.
            return true;
        }

        /**
         * Does not repaint the view; initColorValue calls invalidate right after.
         */
        public void setXY(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * 리스너 처리를 위한 FlipperOnTouchListener를 확장
     */
    class NaturalOnTouchListener extends SweepableView.FlipperOnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The result of the parent listener is ignored, so the panel always consumes the
            // touch.
            super.onTouch(v, event);
            return true;
        }
    }

    /** Seek바 변경 리스너 */
    class KPopupOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            NumberFormat percentFormat = NumberFormat.getPercentInstance();
            // The percent text assumes a scale of 100: progress 25 prints as 25% whatever the
            // bar's max is.
            String progString = percentFormat.format((float)progress / 100);
            // id 1 is the brightness bar, any other id the transparency bar
            if (seekBar.getId() == 1) {
                brightnessProgressText.setText(progString);
                setL((float)1 * progress / (float)brightnessBar.getMax());
            } else {
                transparencyProgressText.setText(progString);
                // Transparency is inverted into opacity. With max 100, progress 25 gives 255 -
                // round(63.75) = 191.
                setAlpha(255 - Math.round(255 * (float)progress / (float)transparencyBar.getMax()));
            }
        }

        public void onStartTrackingTouch(SeekBar arg0) {
        }

        public void onStopTrackingTouch(SeekBar arg0) {
        }

        private void setAlpha(int alpha) {
            NaturalColorChooser.this.alpha = alpha;
            updatePreview();
        }

        private void setL(float l) {
            hsl[2] = l;
            updatePreview();
        }
    }

    public class ColorAttributeLabel extends TextView {

        private final static int TRANSPARENCY = 0;

        private final static int BRIGTHNESS   = 1;

        private String           trans;

        private String           bright;

        private int              labelType    = TRANSPARENCY;

        public ColorAttributeLabel(Context context, int labelType) {
            super(context);
            this.labelType = labelType;
            // Starts at 0% and routes through the overridden setText, so the label is built only
            // after trans or bright has been set above.
            String progString = NumberFormat.getPercentInstance().format(0);
            if (labelType == TRANSPARENCY) {
                trans = ResourceUtils.getString(getContext(), "transparency");
                if((trans == null) || trans.equals("")) {
                    trans = "Transparency";
                }

                setText(progString, BufferType.NORMAL);
            } else if (labelType == BRIGTHNESS) {
                bright = ResourceUtils.getString(getContext(), "brigthness");
                if((bright == null) || bright.equals("")) {
                    bright = "Brightness";
                }
                setText(progString, BufferType.NORMAL);
            }

            // Light text on Honeycomb and later, dark text before that, matching the two
            // backgrounds chosen in initColorChooser.
            if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
                setTextColor(Color.WHITE);
            } else {
                setTextColor(Color.BLACK);
            }
            
            setTextSize(10);
        }

        private CharSequence createAttributeLabel(CharSequence percentText) {
            if (labelType == TRANSPARENCY) {
                return trans + " (" + percentText + ")";
            } else if (labelType == BRIGTHNESS) {
                return bright + " (" + percentText + ")";
            }
            // A label type other than the two constants yields null, which leaves the view blank.
            return null;
        }

        @Override
        public void setText(CharSequence text, BufferType type) {
            // Any text set on this label, including the percentages from the seek listener, is
            // prefixed with the label name, e.g. "Brightness (40%)".
            super.setText(createAttributeLabel(text), type);
        }
    }

    class OkOnClickListener implements View.OnClickListener {

        public void onClick(View v) {
            if (v.equals(okButton)) {
                Intent data = new Intent();
                data.putExtra("color", color);
                
                Context context = getContext();
                if (context != null) {
                	// The cast throws if the context is not an Activity. Nothing happens when the
                	// activity is not an ActionFrameWorkActivity.
                	Activity activity = (Activity) context;
                	if (activity instanceof ActionFrameWorkActivity) {
                        ((ActionFrameWorkActivity)activity).changeColor(actionId, -1, data);

                        // After the color is delivered it becomes the previous color, and the
                        // controls are resynced so both swatches show it.
                        previousColor = color;
                        initColorValue();
                    }
                }
            }
        }
    }

    protected void init(Context context, int actionId, int currentColor, boolean useTransparency) {
        this.actionId = actionId;
        this.previousColor = currentColor;
        this.mUseTransparency = useTransparency;
        initColorChooser(context);
    }

    protected void initColorChooser(Context context) {
        // The touch listener from SweepableView gets first look at touches on the panel.
        setOnTouchListener(new NaturalOnTouchListener());

        setPadding(0, 0, 0, 0);
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        density = dm.density;

        Resources r = context.getResources();

        // Default hue 0, full saturation and mid lightness, the same values initColorValue falls
        // back to.
        hsl[0] = (float)0;
        hsl[1] = (float)1;
        hsl[2] = (float)0.5;

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        panel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        panel.setPadding(15, 15, 15, 15);

        preview = new Button(context);
        preview.setClickable(false);
        preview.setFocusable(false);

        previousColorView = new Button(context);
        previousColorView.setClickable(false);
        previousColorView.setFocusable(false);
        previousColorView.setBackgroundColor(previousColor);

        // The palette is 286 by 100 dp, converted here to pixels, and the same width and height
        // drive the touch and cursor mapping.
        width = (int)(((float)286) * density);
        height = (int)(((float)100) * density);

        hsPalette = new HSPalette(context, width, height, null);

        // Two separate getDrawable calls give each bar its own thumb instance rather than one
        // shared drawable.
        Drawable thumb_natural = r.getDrawable(R.drawable.seekbar_slider);
        Drawable thumb_trans = r.getDrawable(R.drawable.seekbar_slider);

        brightnessProgressText = new ColorAttributeLabel(context, ColorAttributeLabel.BRIGTHNESS);
        brightnessProgressText.setPadding(0, 12, 0, 0);

        brightnessBar = new TFSeekBar(context);
        // These ids are what the seek listener uses to tell the bars apart: 1 for brightness, 0
        // for transparency.
        brightnessBar.setId(1);
        brightnessBar.setThumb(thumb_natural);
        brightnessBar.setPadding(thumb_natural.getIntrinsicWidth() / 2,
                thumb_natural.getIntrinsicHeight() / 7, thumb_natural.getIntrinsicWidth() / 2,
                thumb_natural.getIntrinsicHeight() / 7);
        brightnessBar.setOnSeekBarChangeListener(new KPopupOnSeekBarChangeListener());

        transparencyProgressText = new ColorAttributeLabel(context, ColorAttributeLabel.TRANSPARENCY);
        transparencyProgressText.setPadding(0, 10, 0, 0);

        transparencyBar = new TFSeekBar(context);
        transparencyBar.setId(0);
        transparencyBar.setPadding(thumb_trans.getIntrinsicWidth() / 2,
                thumb_trans.getIntrinsicHeight() / 7, thumb_trans.getIntrinsicWidth() / 2,
                thumb_trans.getIntrinsicHeight() / 7);
        transparencyBar.setThumb(thumb_trans);
        transparencyBar.setOnSeekBarChangeListener(new KPopupOnSeekBarChangeListener());
        
        if(!mUseTransparency) {
        	// INVISIBLE rather than GONE keeps the hidden row's space, so the panel height is the
        	// same with or without transparency.
        	transparencyProgressText.setVisibility(View.INVISIBLE);
        	transparencyBar.setVisibility(View.INVISIBLE);
        }

        okButton = new Button(context);
        okButton.setPadding(0, 0, 0, 0);

        okButton.setOnClickListener(new OkOnClickListener());
        okButton.setText(r.getString(R.string.ok));
        
        // UI set type passed to ActionbarUISet
        int uiSet = ActionbarUISet.DEFAULT;

		if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
            // 3.0 이후
            transparencyBar.setProgressDrawable(r.getDrawable(R.drawable.seekbar_progress_color));
            brightnessBar.setProgressDrawable(r.getDrawable(R.drawable.seekbar_progress_color));
            okButton.setBackgroundDrawable(r.getDrawable(R.drawable.btn_specialcolor));
            uiSet = ActionbarUISet.HONEYCOMB;
        } else {
            okButton.setBackgroundDrawable(
                    new BackgroundDrawable(1, 2));
        }
        
        ActionbarUISet uiSetCenter = ActionbarUISet.getActionbarUISet(getContext(),
        		uiSet);
        okButton.setTextColor(uiSetCenter.getColorChooserTextColor());

        RelativeLayout.LayoutParams lparam2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lparam2.addRule(RelativeLayout.CENTER_VERTICAL);
        // Both bars share this params object, sized to the thumb height. The variable is
        // reassigned later for the OK button and does not change them.
        lparam2.height = thumb_trans.getIntrinsicHeight();

        brightnessBar.setLayoutParams(lparam2);
        transparencyBar.setLayoutParams(lparam2);

        panel.addView(hsPalette);
        panel.addView(brightnessProgressText);
        panel.addView(brightnessBar);
        panel.addView(transparencyProgressText);
        panel.addView(transparencyBar);

        int kPopupWidth = uiSetCenter.getKPopupWidth();
		// The panel is the popup width minus the popup padding converted to pixels.
		int nPopupWidth = kPopupWidth
				- KPopupUtils.dipToPixel(context, ContentWrapper.POPUPPADDING_TOPBOTTOM);

		LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(nPopupWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(panel, lparam);

		LinearLayout colorLayer = new LinearLayout(context);
        colorLayer.setOrientation(LinearLayout.HORIZONTAL);
        colorLayer.setBackgroundDrawable(new BackgroundDrawable(1, 2));
        colorLayer.setPadding(5, 5, 5, 5);

        LinearLayout.LayoutParams lNatural = new LinearLayout.LayoutParams(50, LinearLayout.LayoutParams.MATCH_PARENT);
        colorLayer.addView(previousColorView, lNatural);
        colorLayer.addView(preview, lNatural);

        LinearLayout.LayoutParams lparam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout inside = new RelativeLayout(context);
        inside.addView(colorLayer, lparam1);

        lparam2 = new RelativeLayout.LayoutParams(100, RelativeLayout.LayoutParams.MATCH_PARENT);
        lparam2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        inside.addView(okButton, lparam2);
        inside.setPadding(0, 12, 0, 0);
        
        // The bottom row, previous swatch, preview swatch and OK button, is a fixed 40 pixels
        // high.
        panel.addView(inside, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 40));

        // Opening shows the incoming color in both swatches until the user changes something.
        color = previousColor;
        initColorValue();
    }

    protected View getContentsView() {
        return this;
    }

    protected void initColorValue() {
        // A color of 0 is treated as unset, so hsl and alpha fall back to their defaults, yet the
        // preview still gets color 0.
        if (color != 0) {
            hsl = TFColorUtils.RGB2HSL(color);
            // The mask is needed because >> sign-extends. For 0x80FF0000 the shift yields
            // 0xFFFFFF80, and masking leaves 128.
            alpha = (color >> 24) & 0xff;
        } else {
            alpha = 255;

            hsl[0] = (float)0;
            hsl[1] = (float)1;
            hsl[2] = (float)0.5;
        }

        float l = hsl[2];
        // setProgress fires onProgressChanged when the value changes, so these calls can run setL
        // or setAlpha and updatePreview, writing back a rounded lightness and alpha and
        // recomputing color. That is why hsl and alpha are assigned before the bars are moved.
        brightnessBar.setProgress(Math.round(l * brightnessBar.getMax()));

        // This inverts the seek listener's mapping. Alpha 191 gives 64 / 255 ≈ 0.251, which is
        // progress 25 on a max of 100.
        float a = (float)(255 - alpha) / 255;
        transparencyBar.setProgress(Math.round(a * transparencyBar.getMax()));

        float x = hsl[0] * width / (float)1;
        // Saturation 1 puts the cursor at the top and 0 at the bottom, mirroring the y mapping in
        // onTouchEvent.
        float y = (1 - hsl[1]) * height;

        hsPalette.setXY((int)x, (int)y);
        hsPalette.invalidate();

        preview.setBackgroundColor(color);
        previousColorView.setBackgroundColor(previousColor);
    }

    protected void setHS(float h, float s) {
        hsl[0] = h;
        hsl[1] = s;
        updatePreview();
    }

    protected void updatePreview() {
        int rgb = TFColorUtils.HSL2RGB(hsl);
        // The alpha channel of the HSL result is discarded and replaced by the bar-controlled
        // alpha, so hue edits never change the transparency.
        this.color = Color.argb(alpha, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
        preview.setBackgroundColor(color);
        preview.invalidate();
    }

    /**
     * Resets both swatches and every control to the given color, as if the chooser had just been
     * opened with it.
     */
    public void updateColor(int color) {
        this.color = color;
        this.previousColor = color;
        initColorValue();
    }
}
