/*
 * Builds a color picker panel and keeps its controls in step with one ARGB color. initColorChooser
 * assembles a hue/saturation palette, a brightness bar, an optional transparency bar, two stacked
 * swatches for the previous and current color, and an OK button, then calls initColorValue to push
 * the starting color into them. initColorValue turns the ARGB value into HSL plus alpha and sets
 * bar progress and the palette point. updatePreview goes the other way, rebuilding the color from
 * hsl and alpha and repainting the current swatch. The uiSet field must be set before the labels
 * are built or the swatches drawn, because both read sizes from it.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tf.common.util.TFColorUtils;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.util.ResourceUtils;
import com.tf.thinkdroid.common.widget.ActionbarUISet;
import com.tf.thinkdroid.common.widget.TFSeekBar;

import java.text.NumberFormat;

public class HdNaturalColorChooser extends NaturalColorChooser {
	
    /**
     * Chosen by SDK level in initColorChooser and read later by the labels and swatches, so it is
     * null until then.
     */
    ActionbarUISet uiSet;
	
    public HdNaturalColorChooser(Context context, int width, int height, boolean useTransparency) {
		super(context, width, height, useTransparency);
	}

	public HdNaturalColorChooser(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("deprecation")
	@Override
    protected void initColorChooser(Context context)
    {
        setOnTouchListener(new NaturalColorChooser.NaturalOnTouchListener());

        setPadding(0, 0, 0, 0);
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        // The context is cast to Activity to reach its display, so this panel can only be built
        // from an Activity context; any other context throws ClassCastException here.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay(); 
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        density = dm.density;

        Resources r = context.getResources();
        
	   	// default HSL values
        hsl[0] = 0.0f; hsl[1] = 1.0f; hsl[2] = 0.5f;  

        final LinearLayout layout = new LinearLayout(context) {
        };
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        int dipToPixelForPadding = KPopupUtils.dipToPixel(context, 6);
        layout.setPadding(dipToPixelForPadding, 0, dipToPixelForPadding, dipToPixelForPadding);

        // set UI Sets
        int uiSetType;
        // Honeycomb and later get the HONEYCOMB UI set, older releases the DEFAULT one; palette
        // size, text sizes, paddings and the swatch corner radius below all come from it.
        if(Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT){
        	uiSetType = ActionbarUISet.HONEYCOMB;
        }
        else{
        	uiSetType = ActionbarUISet.DEFAULT;
        }
        
		// Assigned before any ColorAttributeLabel is created, because the label constructor
		// dereferences uiSet.
		uiSet = ActionbarUISet.getActionbarUISet(getContext(), uiSetType);
        
        // color preview, rounded at the bottom corners
        preview = new RoundRectColorView(context, 2);
        preview.setClickable(false);
        preview.setFocusable(false);

        // previous color, rounded at the top corners
        previousColorView = new RoundRectColorView(context, 1);
        previousColorView.setClickable(false);
        previousColorView.setFocusable(false);
        ((RoundRectColorView)previousColorView).setColor(previousColor);

		// initColorValue scales hue and saturation by these same width and height values to place
		// the palette point, so they must match the palette built next.
		width = uiSet.getPaletteWidth();
		height = uiSet.getPaletteHeight();
		
        hsPalette = new NaturalColorChooser.HSPalette(context, width, height, null);


        
        Drawable thumb = r.getDrawable(R.drawable.seekbar_slider);
		// One LayoutParams instance, full width and exactly one thumb high, is shared by both seek
		// bars.
		RelativeLayout.LayoutParams seekBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, thumb.getIntrinsicHeight());

		// Half the thumb width is padded on each side so the thumb, drawn centred on the progress
		// position, stays inside the bar at 0 and at max; a 30 px thumb gives 15 px per side. Top
		// and bottom padding divide the thumb height by a UI-set factor, e.g. 30 / 2 = 15 px.
		int leftThumbPadding = thumb.getIntrinsicWidth() / 2;
		int topThumbPadding = (int) (thumb.getIntrinsicHeight() / uiSet.getThumbPaddingFactor());
        int margin=KPopupUtils.dipToPixel(context, 7);

        // label type and seek bar id: 1 is brightness, 0 is transparency
        brightnessProgressText = new ColorAttributeLabel(context, 1);
        brightnessProgressText.setPadding(0, 0, 0, margin);
        
        brightnessBar = new TFSeekBar(context);
        brightnessBar.setId(1);
        brightnessBar.setThumb(thumb);
        brightnessBar.setPadding(leftThumbPadding, topThumbPadding, leftThumbPadding, topThumbPadding);
        brightnessBar.setOnSeekBarChangeListener(new NaturalColorChooser.KPopupOnSeekBarChangeListener());
        Drawable obj = r.getDrawable(R.drawable.seekbar_progress_color);
        brightnessBar.setProgressDrawable(obj);
        brightnessBar.setLayoutParams(seekBarParams);

        // A second thumb drawable is loaded so each bar sets bounds on its own instance rather
        // than both moving one shared thumb.
        Drawable thumb2 = r.getDrawable(R.drawable.seekbar_slider);
        transparencyProgressText = new ColorAttributeLabel(context, 0);
        transparencyProgressText.setPadding(0, KPopupUtils.dipToPixel(context, 10), 0, margin);
        transparencyBar = new TFSeekBar(context);
		transparencyBar.setId(0);
        transparencyBar.setPadding(leftThumbPadding, topThumbPadding, leftThumbPadding, topThumbPadding);
        transparencyBar.setThumb(thumb2);
        transparencyBar.setOnSeekBarChangeListener(new NaturalColorChooser.KPopupOnSeekBarChangeListener());
        // Without transparency the label and bar are still created and configured, so
        // initColorValue can set their progress, but they are hidden and are not added to the
        // slider column below.
        if (!mUseTransparency) {
        	transparencyProgressText.setVisibility(View.INVISIBLE);
        	transparencyBar.setVisibility(View.INVISIBLE);
        }
        transparencyBar.setProgressDrawable(r.getDrawable(R.drawable.seekbar_progress_color));

        transparencyBar.setLayoutParams(seekBarParams);

        okButton = new Button(context);
        okButton.setPadding(0, 0, 0, 0);
		okButton.setOnClickListener(new NaturalColorChooser.OkOnClickListener());
		okButton.setText(r.getString(R.string.ok));
		okButton.setBackgroundDrawable(r.getDrawable(R.drawable.hd_specialcolor));
		okButton.setTextColor(0xff1f1e1e);
		okButton.setTextSize(uiSet.getItemTitleSize() - KPopupUtils.dipToPixel(context, 1));

		preview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(hsPalette);
        
        
        // add palette and seekbar
        LinearLayout hbLayout = new LinearLayout(context);
        hbLayout.setOrientation(LinearLayout.HORIZONTAL);
        hbLayout.setPadding(0, KPopupUtils.dipToPixel(context, 10), 0, KPopupUtils.dipToPixel(context, 13));

        LinearLayout hlLayout = new LinearLayout(context);


        // The slider column fills the rest of the row beside the preview block.
        android.widget.LinearLayout.LayoutParams params3 =
                new android.widget.LinearLayout.LayoutParams(
                		LinearLayout.LayoutParams.FILL_PARENT,
        				LinearLayout.LayoutParams.FILL_PARENT);
        hlLayout.setOrientation(LinearLayout.VERTICAL);
        hlLayout.setPadding(KPopupUtils.dipToPixel(context, 10), 0, 0, 0);
        hlLayout.setLayoutParams(params3);

        hlLayout.addView(brightnessProgressText);
        hlLayout.addView(brightnessBar);
        if(mUseTransparency){
	        hlLayout.addView(transparencyProgressText);
	        hlLayout.addView(transparencyBar);
        }

        //preview
        LinearLayout previewLayout = new LinearLayout(context);
        previewLayout.setOrientation(LinearLayout.VERTICAL);
        
        Drawable bg = r.getDrawable(R.drawable.hd_color_preview);
        previewLayout.setBackgroundDrawable(bg);
        
        // Indexes 0 to 3 serve as left, top, right and bottom padding of the preview block, and
        // index 4 as the fixed height of the blank gap between the two swatches.
        int[] previewerMargins = uiSet.getColorViewerPaddings();
        previewLayout.setPadding(previewerMargins[0], previewerMargins[1], previewerMargins[2], previewerMargins[3]);        
        
		// Both swatches share one size: the background's intrinsic width and half its intrinsic
		// height, so a 60×80 background gives two 60×40 swatches plus the gap.
		LinearLayout.LayoutParams heightLP = new LinearLayout.LayoutParams(bg.getIntrinsicWidth(),bg.getIntrinsicHeight() / 2);

		TextView spacing = new TextView(context);      
		spacing.setText(" ");
		spacing.setMinHeight(previewerMargins[4]); 
		spacing.setMaxHeight(previewerMargins[4]);
		
        // The previous color sits above the current preview, so its rounded top corners and the
        // preview's rounded bottom corners form one block.
        previewLayout.addView(previousColorView, heightLP);
        previewLayout.addView(spacing);
		previewLayout.addView(preview,heightLP);
		
		hbLayout.addView(previewLayout);

        hbLayout.addView(hlLayout);
        layout.addView(hbLayout);
        
        layout.addView(okButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        
        // The column is the popup width less the 15 dip ContentWrapper padding, converted to
        // pixels.
        int width = uiSet.getKPopupWidth() - KPopupUtils.dipToPixel(context, ContentWrapper.POPUPPADDING_TOPBOTTOM);
        addView(layout, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)); 

        // The chooser starts on the previous color, and initColorValue then moves the palette
        // point, bars and swatches to it.
        color = previousColor;
		initColorValue();
    }

	@Override
	protected void initColorValue() {
		// A color of 0, which is also fully transparent black, is handled as unset: alpha becomes
		// fully opaque and hsl returns to the default. Otherwise RGB2HSL replaces the hsl array,
		// and the shift and mask take the top byte as alpha, e.g. 0x80FF0000 gives 0x80 = 128.
		if (color != 0) {
		    // Convert RGB to HSL
		    hsl = TFColorUtils.RGB2HSL(color);

		    // Alpha
		    alpha = (color >> 24) & 0xff;
		} else {
		    alpha = 255;

		    hsl[0] = 0.0f; hsl[1] = 1.0f; hsl[2] = 0.5f;  
		}

		// Lightness maps linearly onto the brightness bar; with a max of 100, a lightness of 0.5
		// gives progress 50.
		int l = hsl[2] == 0 ? 0 : Math.round(hsl[2] * brightnessBar.getMax());
		brightnessBar.setProgress(l);

		// Transparency progress is the inverse of alpha scaled to the bar: alpha 255 gives 0, and
		// alpha 128 with a max of 100 gives round(127 / 255 × 100) = 50.
		int alphaRatio = 255 - alpha;
		float temp = alphaRatio / (float)255;
		int alphaProgress = Math.round(temp * transparencyBar.getMax());
		
		transparencyBar.setProgress(alphaProgress);
		
		// Hue runs left to right as a 0 to 1 fraction and saturation from full at the top to none
		// at the bottom: on a 200×150 palette, hue 0.5 and saturation 1 put the point at (100, 0).
		float palX = hsl[0] == 0 ? 0 : hsl[0] * width / 1.0f;
		float palY = (1.0f - hsl[1]) * height;
		hsPalette.setXY((int)palX, (int)palY);
		hsPalette.invalidate();

		((RoundRectColorView)preview).setColor(color);
		((RoundRectColorView)previousColorView).setColor(previousColor);
	}

	@Override
	protected void updatePreview() {
		// Rebuilds the color from the current hsl and alpha, so those fields must be updated
		// first; only the current swatch is repainted, and the previous one keeps its color.
		int rgb = TFColorUtils.HSL2RGB(hsl);
        
        color = Color.argb(alpha, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
        
        ((RoundRectColorView)preview).setColor(color);
        // setColor only stores the value, so this invalidate is what makes onDraw paint the new
        // color.
        preview.invalidate();

	}
	
	/**
	 * Label showing the transparency (type 0) or brightness (type 1) value.
	 */
    public class ColorAttributeLabel extends TextView {
    	/**
    	 * Selects which name createAttributeLabel puts in front of the value: 0 for transparency,
    	 * 1 for brightness.
    	 */
    	private int labelType = 0;
    	private String trans;
    	private String bright;
    	
        public ColorAttributeLabel(Context context, int type) {
        	super(context);
        	
        	labelType = type;

        	// Both labels start at zero formatted as a locale percent string; the name is resolved
        	// before setText because the overridden setText puts that name in front of the value.
        	String initialValue = NumberFormat.getPercentInstance().format(0);
            if(type == 0){
            	trans = ResourceUtils.getString(getContext(), "transparency");
            	// A missing or empty resource string falls back to English text.
            	if(trans == null || trans.equals("")) trans = "Transparency";
            	setText(initialValue, BufferType.NORMAL);
            }
            else if(type == 1){
            	bright = ResourceUtils.getString(getContext(), "brigthness");
            	if(bright == null || bright.equals("")) bright = "Brightness";
            	setText(initialValue, BufferType.NORMAL);
            }
            
	        // Reads the enclosing chooser's uiSet, so the label can only be built after
	        // initColorChooser has assigned it.
	        setTextSize((int)uiSet.getItemTitleSize() - KPopupUtils.dipToPixel(context, 1));
	        setTextColor(Color.BLACK);
		}
        
		/**
		 * Wraps a value as the name plus the value in parentheses, e.g. Brightness (50%); a type
		 * other than 0 or 1 yields null.
		 */
		private CharSequence createAttributeLabel(CharSequence value)
		{
			if (labelType == 0) {
				return trans + " (" + value + ")";
	        }
			else if(labelType == 1){
	        	return bright + " (" + value + ")";
	        }
	        return null;
	    }
		
				
	    /**
	     * Every setText call is rewritten through createAttributeLabel, so callers pass only the
	     * value and never the name.
	     */
	    @Override
        public void setText(CharSequence text, BufferType type) {
            super.setText(createAttributeLabel(text), type);
        }
    }
    
    // =============================================================================
	// inner classes
	
    // color swatch: type 1 rounds the top corners, type 2 the bottom corners, type 3 all corners
    protected class RoundRectColorView extends ImageView
    {
        /**
         * Selects which corners are rounded: 1 the top, 2 the bottom, 3 all four.
         */
        private int type;
        private int color;

        protected RoundRectColorView(Context context, int type)
        {
            super(context);
            this.type = type;
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            // Paints the whole view in the stored color, shaped by type; a type other than 1, 2 or
            // 3 draws nothing.
            Paint pt = new Paint();
            pt.setStyle(Paint.Style.FILL);
            pt.setColor(color);
            pt.setAntiAlias(true);

            int w = getWidth();
            int h = getHeight();
			// The same radius is used for the x and y of every rounded corner.
			int radius = uiSet.getPreviewerArc();

            Path path = null;
            float[] outerRound;
            switch (type) {

                case 1:
                    path = new Path();
                    path.reset();

                    // Eight values give the x and y radii for each corner, clockwise from the top
                    // left; only the top pair is rounded here.
                    outerRound = new float[]{
					    radius, radius, // top left radius in px
					    radius, radius, // top right radius in px
					    0, 0, // bottom right radius in px
					    0, 0  // bottom left radius in px
                    };

                    path.addRoundRect(new RectF(0, 0, w, h), outerRound, Path.Direction.CCW);
                    // Clipping to the rounded path and then filling the full rectangle leaves the
                    // fill in the rounded shape.
                    canvas.clipPath(path, Region.Op.INTERSECT);
                    canvas.drawRect(new RectF(0, 0, w, h), pt);
                    break;

                case 2:
                    path = new Path();
                    path.reset();

                    outerRound = new float[]{
					    0, 0, // top left radius in px
					    0, 0, // top right radius in px
					    radius, radius, // bottom right radius in px
					    radius, radius  // bottom left radius in px
                    };

                    path.addRoundRect(new RectF(0, 0, w, h), outerRound, Path.Direction.CCW);
                    canvas.clipPath(path, Region.Op.INTERSECT);
                    canvas.drawRect(new RectF(0, 0, w, h), pt);
                    break;
                    
                case 3:
                	// All four corners are rounded, so a single rounded rectangle is drawn with no
                	// clip path.
                	canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, pt);
                	break;
            }
        }

        /**
         * Stores the color only; the caller must invalidate the view for it to show.
         */
        protected void setColor(int color)
        {
            this.color = color;
        }
    }

}
