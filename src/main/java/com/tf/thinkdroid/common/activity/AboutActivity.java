package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.ResourceUtils;
import com.tf.thinkdroid.common.util.StyleUtils;
import com.tf.thinkdroid.common.widget.actionbar.ActionbarManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

/**
 * About activity
 * 
 */
public class AboutActivity extends Activity {

	/**
	 * The four labels are looked up in onCreate and read back in onSaveInstanceState, so their
	 * text is the saved state.
	 */
	private TextView productTextView;
	private TextView versionTextView;
	private TextView serialTextView;
	private TextView copyrightTextView;

	private String getAdditionalCopyRightInfo(Intent intent) {
		return (intent != null) ? intent.getStringExtra("copyright") : null;
	}

	private String getProduct(Intent intent) {
		// A missing or empty "product" extra falls back to the msg_app_name resource string.
		String product = (intent != null) ? intent.getStringExtra("product") : null;

		if (product == null || product.equals("")) {
			product = ResourceUtils.getString(this, "msg_app_name");
		}

		return product;
	}

	/**
	 * Returns the content of the app-private "license" file, which Activater writes after a
	 * successful registration. A missing file gives an empty string; a read error gives whatever
	 * was read before it.
	 */
	private String getSerialNumber() {
		StringBuffer serial = new StringBuffer();

		try {
			FileInputStream in = openFileInput("license");

			for (;;) {
				int i = in.read();

				if (i == -1) {
					break;
				}

				// Each byte is appended as one char, so the key text is read as single-byte
				// characters.
				serial.append((char) i);
			}

		} catch (FileNotFoundException e) {
			;
		} catch (IOException e) {
			;
		}

		return serial.toString();
	}

	private String getVersionInfo(Intent intent) {
		// Without a "version" extra, the installed package's versionName is used; a failed lookup
		// of the app's own package is raised as a RuntimeException.
		String version = (intent != null) ? intent.getStringExtra("version") : null;

		if (version == null || version.equals("")) {
			String packageName = getPackageName();

			try {
				PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
				version = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				throw new RuntimeException(e);
			}
		}

		return version;
	}

	/**
	 * Only direct children of the group are examined, and a null group is ignored.
	 */
	private void reprocessLinkTextView(ViewGroup viewgrp) {
		if (viewgrp != null) {
			for (int i = 0; i < viewgrp.getChildCount(); i++) {
				View c = viewgrp.getChildAt(i);

				if (c.getId() == R.id.about_link || c.getId() == R.id.about_link_extra) {
					TextView link = (TextView) c;

					link.setMovementMethod(LinkMovementMethod.getInstance());

					// Assumes the link text is a SpannableString; any other text type fails this
					// cast.
					SpannableString original = (SpannableString) link.getText();

					URLSpan[] spans = original.getSpans(0, original.length(), URLSpan.class);

					for (URLSpan span : spans) {
						int start = original.getSpanStart(span);
						int end = original.getSpanEnd(span);

						// Each span is removed and its replacement is set over the same start and
						// end, so the clickable range stays while the underline goes.
						original.removeSpan(span);
						original.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, 0);
					}

					// Setting the text again makes the view redraw with the replaced spans.
					link.setText(original);
				}
			}
		}
	}

	/**
	 * Changes the icon of the action bar icon.
	 */
	private void setActionBarIcon(Intent intent) {
		if (intent != null) {

			// -1 is the default when there is no "iconid" extra, and only positive values are used
			// as resource ids.
			int iconId = intent.getIntExtra("iconid", -1);

			if (iconId > 0) {
				try {// may be there is no such id or it is not a image view.
					View icon = findViewById(android.R.id.home);

					if (icon != null) {
						((ImageView) icon).setImageResource(iconId);
					}
				} catch (Exception e) {
					// A home view that is not an ImageView, or an unknown resource id, is printed
					// and otherwise ignored, leaving the default icon.
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about);

		// Runs after setContentView so that the home view can be found.
		setActionBarIcon(getIntent());
		productTextView = (TextView) findViewById(R.id.label_product);
		versionTextView = (TextView) findViewById(R.id.label_version);
		serialTextView = (TextView) findViewById(R.id.label_serial);
		copyrightTextView = (TextView) findViewById(R.id.label_copyright);

		Intent intent = getIntent();

		// On a fresh start the values come from the intent; after recreation they come from the
		// keys stored in onSaveInstanceState.
		if (savedInstanceState == null) {
			String product = getProduct(intent);
			setTitle(product);
			productTextView.setText(String.format(getString(R.string.label_product), product));
			versionTextView.setText(getVersionInfo(intent));
			serialTextView.setText(getSerialNumber());

			String addiCpyRightInfo = getAdditionalCopyRightInfo(intent);

			if (addiCpyRightInfo != null) {
				String text = copyrightTextView.getText().toString() + "\n" + addiCpyRightInfo;
				copyrightTextView.setText(text);
			}
		} else {
			setTitle(savedInstanceState.getCharSequence("title"));

			String product = savedInstanceState.getString("about_product");
			productTextView.setText(product);

			String version = savedInstanceState.getString("about_version");
			versionTextView.setText(version);

			String serial = savedInstanceState.getString("about_serial");
			serialTextView.setText(serial);

			String copyright = savedInstanceState.getString("about_copyright");
			copyrightTextView.setText(copyright);
		}

		// The layout must contain R.id.links, because the portrait branch below reads its children
		// without a null check.
		ViewGroup viewgrp_links = (ViewGroup) findViewById(R.id.links);
		reprocessLinkTextView(viewgrp_links);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			String defaultLanguage = Locale.getDefault().getDisplayLanguage();

			// Both names are rendered in the default locale, so they match only when the default
			// language is English; with a French default, "français" differs from "anglais" and
			// the extra links are moved.
			if (!defaultLanguage.equals(Locale.ENGLISH.getDisplayLanguage())) {
				for (int i = 0; i < viewgrp_links.getChildCount(); i++) {
					View c = viewgrp_links.getChildAt(i);

					if (c.getId() == R.id.about_link_extra || c.getId() == R.id.about_link_separator_extra) {
						c.setVisibility(View.GONE);
					}
				}

				// The extra table is optional in the layout; when it is absent, the extra inline
				// links are hidden with no replacement.
				ViewGroup viewgrp = (ViewGroup) findViewById(R.id.links_extra_table);

				if (viewgrp != null) {
					ViewGroup viewgrp_links_extra = (ViewGroup) findViewById(R.id.links_extra);
					reprocessLinkTextView(viewgrp_links_extra);

					viewgrp.setVisibility(View.VISIBLE);
				}
			}
		}

		TextView labelAccord = (TextView) findViewById(R.id.label_accord);
		labelAccord.setMovementMethod(LinkMovementMethod.getInstance());

		if (Build.VERSION.SDK_INT >= 8) {
			int highlightColor = StyleUtils.getDefaultTextHighlightColor(this);

			// ColorStateList picks the first matching row, so the default row excludes focused and
			// pressed states; a focused or pressed label takes the theme highlight color, and an
			// idle enabled one is black.
			int[][] states = new int[][] { new int[] { android.R.attr.state_enabled, -android.R.attr.state_focused, -android.R.attr.state_pressed },// default
					new int[] { android.R.attr.state_focused },// highlighted
					new int[] { android.R.attr.state_pressed } // pressed
			};

			int[] colors = new int[] { Color.BLACK, highlightColor, highlightColor };

			ColorStateList csl = new ColorStateList(states, colors);

			labelAccord.setTextColor(csl);
		}

		ActionbarManager.setHomeButtonAction(this, null);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// These keys must match the ones read in the restore branch of onCreate.
		outState.putString("about_product", productTextView.getText().toString());
		outState.putString("about_version", versionTextView.getText().toString());
		outState.putString("about_serial", serialTextView.getText().toString());
		outState.putString("about_copyright", copyrightTextView.getText().toString());
		outState.putCharSequence("title", getTitle());
	}

	/**
	 * Declared as an inner, non-static class so that updateDrawState can read the activity's
	 * resources for the link color.
	 */
	private class URLSpanNoUnderline extends URLSpan {
		public URLSpanNoUnderline(String url) {
			super(url);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// The base call applies the standard link styling first; the underline and color set
			// after it override that styling.
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(getResources().getColor(R.color.about_link_text_color));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
