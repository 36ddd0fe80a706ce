/*
 * Provides a color picker screen in which a touch palette sets hue and saturation, one seek bar
 * sets lightness and another sets transparency. All three inputs write into the shared hsl array
 * and alpha field, and updatePreview turns them into the ARGB color shown in the preview. In
 * onCreate the widgets are found first, then the palette is sized and added, and only after that
 * is the starting color from the intent applied. Pressing OK returns the color under the "color"
 * extra. On recreation, onRestoreInstanceState replaces the intent's color with the saved hsl,
 * alpha and cursor position.
 */
package com.tf.thinkdroid.manager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tf.base.Fragile;
import com.tf.common.util.TFColorUtils;
import com.tf.thinkdroid.manager.NaturalColorChooserVIew;
import com.tf.thinkdroid.sg.R;

import java.text.NumberFormat;

public class NaturalColorChooser extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, Fragile {

	public static final String EXTRA_USE_TRANSPARENCY = "transparency";
	/**
	 * Nested view that shows the hue/saturation field and the cursor, and reports touches back
	 * through setHS.
	 */
	private HSPalette hsPalette;
	private SeekBar lightnessBar, transparencyBar;
	private TextView lightnessProgressText, transparencyProgressText;
	private View preview;
	/**
	 * Palette size in pixels, fixed in onCreate from density-independent sizes.
	 */
	private int width, height;

	/**
	 * Last composed ARGB value, which is what OK returns; alpha is 0..255, where 255 means fully
	 * opaque.
	 */
	private int color, alpha = 255;
	/**
	 * Hue, saturation and lightness, each in 0..1, as the palette mapping in setXY produces them.
	 */
	private float[] hsl = new float[3];

	/**
	 * Loads an ARGB color into every control. Transparency is the inverse of alpha: 0x80 gives
	 * (255-128)/255 ≈ 0.498, shown as "50%", and a bar with max 100 gets progress 50.
	 * SeekBar.setProgress notifies onProgressChanged when the value changes, so the bars may pass
	 * rounded values back into setL and setAlpha. The cursor is placed last: hue 0.5 and
	 * saturation 0.25 on a 400x360 palette give the point (200, 270).
	 */
	private void initColorInfo(int argb) {
		hsl = TFColorUtils.RGB2HSL(argb);
		alpha = (argb >> 24) & 0xff;
		
		float lightness = hsl[2];
		
		String perStr = NumberFormat.getPercentInstance().format(lightness);
		lightnessProgressText.setText(getString(R.string.brigthness) + " (" + perStr + ")");
		lightnessBar.setProgress(Math.round(lightness * lightnessBar.getMax()));

		float transparency = (255 - alpha) / 255f;
		perStr = NumberFormat.getPercentInstance().format(transparency);
		transparencyProgressText.setText(getString(R.string.transparency) + " (" + perStr + ")");
		transparencyBar.setProgress(Math.round(transparency * transparencyBar.getMax()));
		updatePreview();
		
		float x = hsl[0] * width / 1f;
		float y = (1 - hsl[1]) * height;
		
		hsPalette.setPosition(x, y);
		hsPalette.invalidate();
	}

	/**
	 * Default state for a fresh start: red at full saturation and mid lightness. When an intent is
	 * present, onCreate then overwrites it through initColorInfo.
	 */
	private void initValues() {
		hsl[0] = 0;
		hsl[1] = 1;
		hsl[2] = .5f;

		String perStr = NumberFormat.getPercentInstance().format(0);
		lightnessProgressText.setText(getString(R.string.brigthness) + " (" + perStr + ")");
		transparencyProgressText.setText(getString(R.string.transparency) + " (" + perStr + ")");

		lightnessBar.setProgress(50);
		transparencyBar.setProgress(0);
	}

	private void setAlpha(int alpha) {
		this.alpha = alpha;
		updatePreview();
	}

	private void setHS(float hue, float saturation) {
		hsl[0] = hue;
		hsl[1] = saturation;
		updatePreview();
	}

	private void setL(float brightness) {
		hsl[2] = brightness;
		updatePreview();
	}

	/**
	 * Recomposes color from hsl and the current alpha. It is called after every change, so color
	 * always matches the controls.
	 */
	private void updatePreview() {
		int rgb = TFColorUtils.HSL2RGB(hsl);
		color = Color.argb(alpha, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
		
		Resources resources = getResources();
		GradientDrawable gradientDrawable = (GradientDrawable)resources.getDrawable(R.drawable.color_preview_foreground);
		gradientDrawable.setColor(color);
		Drawable previewBack = resources.getDrawable(R.drawable.shape_rect_color_preview);
		System.out.println("updatePreview");
		preview.setBackgroundDrawable(previewBack);
		preview.invalidate();
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ok:
			Intent returnIntent = new Intent();
			returnIntent.putExtra("color", color);
            setResult(RESULT_OK, returnIntent);
            
            // When this activity runs embedded inside a parent activity, the parent also gets the
            // result so that its own caller receives the color.
            Activity parent = getParent();
            if (parent != null) {
            	parent.setResult(RESULT_OK, returnIntent);
            }
            finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colorchooser_natural);
		preview = findViewById(R.id.preview);
		lightnessProgressText = (TextView) findViewById(R.id.lightness_text);
		transparencyProgressText = (TextView) findViewById(R.id.transparency_text);
		lightnessBar = (SeekBar) findViewById(R.id.lightness_bar);
		lightnessBar.setOnSeekBarChangeListener(this);
		transparencyBar = (SeekBar) findViewById(R.id.transparency_bar);
		transparencyBar.setOnSeekBarChangeListener(this);
		
		Button okButton = (Button)findViewById(R.id.ok);
		okButton.setOnClickListener(this);
		
		// calculate size 
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		float density = dm.density;
		
		width = (int)(200f * density);
		height = (int)(180f * density);
		
		// A recreated activity skips the defaults, because onRestoreInstanceState will supply the
		// saved values.
		if (savedInstanceState == null) {
			hsPalette = new HSPalette(NaturalColorChooser.this, width, height, null);
			initValues();
		} else {
			Bitmap bitmap = (Bitmap) savedInstanceState.getParcelable("bitmap");
			hsPalette = new HSPalette(NaturalColorChooser.this, width, height, bitmap);
		}
		
		ViewGroup paletteArea = (ViewGroup) findViewById(R.id.palette_area);
		paletteArea.addView(hsPalette);
		NaturalColorChooserVIew chooserView = (NaturalColorChooserVIew) findViewById(R.id.colorchooser_view);
		// The palette must already exist and be attached before the chooser view is given it as
		// its target.
		chooserView.setTargetView(hsPalette);
		
		// get the selected color from intent to initialize color selection UI
		Intent intent = getIntent();
		if(intent != null) {
			// An opaque white default applies when the caller passes no "selectedColor".
			initColorInfo(intent.getIntExtra("selectedColor", 0xFFFFFFFF));
			
			boolean useTransparency = intent.getBooleanExtra(EXTRA_USE_TRANSPARENCY, true);
			if (!useTransparency) {
				transparencyProgressText.setVisibility(View.GONE);
				transparencyBar.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	/**
	 * Maps either bar to the color. Lightness is progress divided by the bar's max. Transparency
	 * turns into alpha as 255 - round(255 * progress / max), so 40 of 100 gives 255 - 102 = 153.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int id = seekBar.getId();
		
		NumberFormat format = NumberFormat.getPercentInstance();
		float num = (float) progress / 100;
		String perStr = format.format(num);
				
		if (id == R.id.lightness_bar) {
			lightnessProgressText.setText(getString(R.string.brigthness) + " (" + perStr + ")");
			
			float brightness = 1f * (float) progress / lightnessBar.getMax();
			setL(brightness);
		} else {
			transparencyProgressText.setText(getString(R.string.transparency) + " (" + perStr + ")");
			setAlpha(255 - Math.round(255f * progress / transparencyBar.getMax()));
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		if(savedInstanceState != null) {
			color = savedInstanceState.getInt("color");
			hsl = savedInstanceState.getFloatArray("hsl");
			alpha = savedInstanceState.getInt("alpha");
			
			// This runs after onCreate, so hsPalette already exists here, and the cursor can be
			// moved without recomputing the hue.
			hsPalette.x = savedInstanceState.getFloat("x");
			hsPalette.y = savedInstanceState.getFloat("y");
			
			hsPalette.invalidate();

			updatePreview();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putFloatArray("hsl", hsl);
		outState.putInt("alpha", alpha);
		outState.putInt("color", color);
		
		outState.putFloat("x", hsPalette.x);
		outState.putFloat("y", hsPalette.y);
		outState.putParcelable("bitmap", hsPalette.bitmap);
	}

	/**
	 * The horizontal axis maps to hue from 0 at the left to 1 at the right. The vertical axis maps
	 * to saturation from 1 at the top to 0 at the bottom.
	 */
	class HSPalette extends View {
		
		private int width, height;
		private Bitmap bitmap;
		private float x, y;
		private Paint cursorPaint;
		
		HSPalette(Context context, int width, int height, Bitmap bitmap) {
			super(context);
			this.width = width;
			this.height = height;

			this.setBackgroundResource(R.drawable.hs_palette);
			
			cursorPaint = new Paint();
			cursorPaint.setStrokeWidth(3);
			cursorPaint.setColor(Color.BLACK);
		}
		
		/**
		 * Draws four ticks, each running from 4 to 8 pixels away from the point, which leaves the
		 * exact center uncovered.
		 */
		private void drawCursor(Canvas canvas, float x, float y) {			
			canvas.drawLine(x, y + 4, x, y + 8, cursorPaint);
			canvas.drawLine(x + 4, y, x + 8, y, cursorPaint);
			
			canvas.drawLine(x, y - 4, x, y - 8, cursorPaint);
			canvas.drawLine(x - 4, y, x - 8, y, cursorPaint);
			
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			drawCursor(canvas, this.x, this.y);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Ignores the parent's constraints so that the coordinate mapping always matches width
			// and height.
			setMeasuredDimension(width, height);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			
			// Touches are clamped to the palette, so x = -5 becomes 0 and x = 450 on a width of
			// 400 becomes 400 (hue 1.0), which keeps hue and saturation within 0..1.
			if (x < 0) {
				x = 0;
			}
			if (y < 0) {
				y = 0;
			}
			x = x > width? width : x;
			y = y > height? height : y;
			
			setXY(x, y);
			return true;
		}
		
		/**
		 * Moves the cursor without notifying the activity; it is used when the color is already
		 * known.
		 */
		public void setPosition(float x, float y) {
			this.x = x;
			this.y = y;
		}

		/**
		 * Moves the cursor and derives the color from it: x = 100 and y = 90 on a 400x360 palette
		 * give hue 0.25 and saturation 0.75.
		 */
		void setXY(float x, float y) {
			this.x = x;
			this.y = y;
			
			float hue = 1f * x / width;
			float saturation = 1f - y / height;

			setHS(hue, saturation);
			
			invalidate();
		}
	}

}
