/*
 * Lets the user pick a colour from hue, saturation, lightness and transparency, and returns it as
 * an int in the "color" extra. The HSPalette sets hue and saturation through setHS, and the two
 * seek bars set lightness and alpha. Each change recomputes color from the shared hsl array and
 * alpha and repaints the preview. The palette position and bar values are stored in default shared
 * preferences on OK and loaded again on a fresh start; after recreation the instance state bundle
 * is used instead.
 */
package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tf.base.Fragile;
import com.tf.common.util.TFColorUtils;
import com.tf.thinkdroid.common.R;

import java.text.NumberFormat;

public class NaturalColorChooser extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, Fragile {
	
	/**
	 * Intent extra; when it is false the transparency bar and its label are hidden. If the extra
	 * is absent it counts as true.
	 */
	public static final String EXTRA_USE_TRANSPARENCY = "transparency";
	
	private static final String PREF_KEY_LAST_X = "natural_color_chooser_pref_key_last_x";
	private static final String PREF_KEY_LAST_Y = "natural_color_chooser_pref_key_last_y";
	private static final String PREF_KEY_LAST_TRANSPARENCY = "natural_color_chooser_pref_key_last_transparency";
	private static final String PREF_KEY_LAST_BRIGHTNESS = "natural_color_chooser_pref_key_last_brightness";
	
	/**
	 * Palette size in density-independent units; onCreate scales it, so at density 1.5 the palette
	 * is 300 by 270 pixels.
	 */
	private static final int PALETTE_WIDTH = 200;
	private static final int PALETTE_HEIGHT = 180;
	
	private View preview;
	private SeekBar lightnessBar;
	private SeekBar transparencyBar;
	private HSPalette hsPalette;
	private TextView lightnessProgressText;
	private TextView transparencyProgressText;
	
	private int width;
	private int height;
	
	/**
	 * Starts opaque; onProgressChanged replaces it with the value from the transparency bar.
	 */
	private int alpha = 0xff;
	private int color;
	/**
	 * Hue, saturation and lightness as fractions from 0 to 1: indexes 0 and 1 come from the
	 * palette and index 2 from the lightness bar.
	 */
	private float hsl[] = new float[3];

	private void initValues() {
        final SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(this.getApplicationContext());
        
        // With no stored values the cursor starts at the top-left corner, which gives hue 0 and
        // full saturation.
        float initialX = pref.getFloat(PREF_KEY_LAST_X, 0f);
        float initialY = pref.getFloat(PREF_KEY_LAST_Y, 0f);
        
        hsPalette.setXY(initialX, initialY);
        
        // The labels start at 0%. setProgress below replaces them through onProgressChanged, but
        // only when the stored value differs from the bar's current progress, because the listener
        // fires only on a change.
        final double percent = 0.0;
        final String pString = NumberFormat.getPercentInstance().format(percent);
        lightnessProgressText.setText(getString(R.string.brigthness) + " (" 
        				+ pString + ")");
        transparencyProgressText.setText(getString(R.string.transparency) + " ("
        				+ pString + ")"); 
        
        // Defaults are half lightness and no transparency.
        lightnessBar.setProgress(pref.getInt(PREF_KEY_LAST_BRIGHTNESS, 50));
        transparencyBar.setProgress(pref.getInt(PREF_KEY_LAST_TRANSPARENCY, 0));
	}
	
	private void setAlpha(int alpha) {
		this.alpha = alpha;
		
		updatePreview();
	}

	private void setL(float l) {
		hsl[2] = l;
		
		updatePreview();
	}
	
	private void updatePreview() {
		// Any alpha in the converted value is dropped by the argb call below and replaced by the
		// transparency alpha.
		final int RGB = TFColorUtils.HSL2RGB(hsl);
		
		color = Color.argb(alpha, Color.red(RGB), Color.green(RGB), Color.blue(RGB));

		GradientDrawable drawable = (GradientDrawable) getResources()
				.getDrawable(R.drawable.shape_rect_color_preview);
		drawable.setColor(color);
		drawable.setCornerRadius(0f);
		
		preview.setBackgroundDrawable(drawable);
		preview.invalidate();
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.ok) {
			final Intent intent = new Intent();
			intent.putExtra("color", color);
			setResult(RESULT_OK, intent);
			
			final Activity parent = getParent();
			// When this activity is hosted inside another activity, the result is also set on the
			// host.
			if (parent != null) {
				parent.setResult(RESULT_OK, intent);
			}
			
			// Stores the current picks so the next fresh start reopens at the same place.
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(this.getApplicationContext());
			SharedPreferences.Editor editor = pref.edit();
			editor.putFloat(PREF_KEY_LAST_X, hsPalette.x);
			editor.putFloat(PREF_KEY_LAST_Y, hsPalette.y);
			editor.putInt(PREF_KEY_LAST_BRIGHTNESS, lightnessBar.getProgress());
			editor.putInt(PREF_KEY_LAST_TRANSPARENCY, transparencyBar.getProgress());
			editor.commit();
	        
			finish();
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
		
		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(this);

		final Display display = getWindowManager().getDefaultDisplay();
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		
		final float density = displayMetrics.density;
		
		// Truncates to whole pixels.
		width = (int)(density * PALETTE_WIDTH);
		height = (int)(density * PALETTE_HEIGHT);  

		Bitmap bitmap = null;
		final NaturalColorChooser me = this;
		// A fresh start loads the stored preferences. After recreation, onRestoreInstanceState
		// restores the colour; the framework calls it after onCreate, once the palette exists.
		if (savedInstanceState == null) {
			hsPalette = new HSPalette(me, me, width, height, null);
			
			initValues();
		} else {
			bitmap = (Bitmap) savedInstanceState.getParcelable("bitmap");
			hsPalette = new HSPalette(me, me, width, height, bitmap);
		}
		
		final ViewGroup paletteArea = (ViewGroup) findViewById(R.id.palette_area);
		paletteArea.addView(hsPalette);
		
		Intent intent = getIntent();
		if (intent != null) {
			boolean isTransparencyUsed = intent.getBooleanExtra(EXTRA_USE_TRANSPARENCY, true);
			
			if (!isTransparencyUsed) {
				transparencyProgressText.setVisibility(View.GONE);
				transparencyBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		final int id = seekBar.getId();
		// The label percentage is always progress over 100, while the value below is scaled by the
		// bar's real max.
		final float calc = 1.0f * progress / 100;
		
		final String pString = NumberFormat.getPercentInstance().format(calc);
		
		if (id == R.id.lightness_bar) {
			lightnessProgressText.setText(getString(R.string.brigthness) + " ("
					+ pString + ")");
			// With a max of 100, progress 50 gives lightness 0.5.
			setL(1f * progress / lightnessBar.getMax());
		} else {
			// Any bar other than the lightness bar is treated as the transparency bar.
			transparencyProgressText.setText(getString(R.string.transparency) + " ("
					+ pString + ")");
			// Transparency is turned around into alpha: with a max of 100, progress 25 gives 255 -
			// round(63.75) = 191, and progress 100 gives 0, which is fully transparent.
			setAlpha(0xff - Math.round(((float) (0xff * progress) / (float) transparencyBar
					.getMax())));
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		if (savedInstanceState != null) {
			color = savedInstanceState.getInt("color");
			hsl = savedInstanceState.getFloatArray("hsl");
			alpha = savedInstanceState.getInt("alpha");
			
			// Sets the cursor fields directly rather than through setXY, so hsl is not recomputed
			// from the position and the restored array stands.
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

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * HSPalette calls this on every cursor move; the lightness in hsl[2] is left as it is.
	 */
	void setHS(float h, float s) {
		hsl[0] = h;
		hsl[1] = s;
		
		updatePreview();
	}
}
