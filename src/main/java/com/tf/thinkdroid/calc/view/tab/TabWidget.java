/*
 * Draws a row of overlapping tabs and maps taps back to tab indexes. Each Tab couples a title with
 * an optional content view; show makes that view VISIBLE and sets every other tab's view to GONE.
 * selectTab is the path for taps and for addTab and informs the selection listener, while
 * selectActiveSheetTab goes through show alone. tabLeft is the single layout rule, shared by
 * drawing and hit testing, so both always agree on where a tab lies.
 */
package com.tf.thinkdroid.calc.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The strip of sheet tabs at the top of a <code>TabContainer</code>: one tab per content view,
 * drawn as <code>TabConfig</code> says. A tap on an enabled tab shows its content and tells the
 * selection listener.
 */
public class TabWidget extends View implements TabContainer.InternalView {

	private final TabConfig config;
	private final ArrayList<Tab> tabs = new ArrayList<Tab>();
	/**
	 * -1 means no tab is selected, as after removeAllTabs.
	 */
	private int selected = -1;
	TabManager tabHandler;
	private TabSelectionListener selectionListener;

	/**
	 * Per-tab state. drawTab picks the style in this order: selected, then disabled, then hidden,
	 * then emphatic, then default.
	 */
	private static class Tab {
		String title;
		View content;
		boolean enabled = true;
		boolean hidden;
		boolean emphatic;
	}

	public TabWidget(Context context) {
		super(context);
		config = new TabConfig(context);
	}

	public void addTab(String title, View content, boolean select) {
		Tab tab = new Tab();
		tab.title = title;
		tab.content = content;
		// Tabs are only ever appended, so a tab's index is its position in insertion order.
		tabs.add(tab);
		if (select) {
			selectTab(tabs.size() - 1);
		}
		invalidate();
	}

	public int getTabCount() {
		return tabs.size();
	}

	public String getTitle(int index) {
		return tabs.get(index).title;
	}

	public int getSelectedIndex() {
		return selected;
	}

	void removeAllTabs() {
		// Content views keep whatever visibility they had; only the list and the selection are
		// reset.
		tabs.clear();
		selected = -1;
		invalidate();
	}

	/** A hidden tab stands for a sheet that is not displayed; an emphatic one for a new sheet. */
	void setTabStyle(int index, boolean hidden, boolean emphatic) {
		// Unlike setEnabled, there is no range check here, so a bad index throws
		// IndexOutOfBoundsException.
		Tab tab = tabs.get(index);
		tab.hidden = hidden;
		tab.emphatic = emphatic;
		invalidate();
	}

	public void setEnabled(int index, boolean enabled) {
		if (index >= 0 && index < tabs.size()) {
			tabs.get(index).enabled = enabled;
			invalidate();
		}
	}

	public boolean isEnabled(int index) {
		return index >= 0 && index < tabs.size() && tabs.get(index).enabled;
	}

	/** Selects the tab as a tap does: its content is shown and the listener is told. */
	public void selectTab(int index) {
		// The listener is called even when the index is out of range; changed is then false and
		// nothing else happens.
		boolean changed = show(index);
		if (selectionListener != null) {
			selectionListener.onTabSelected(changed, index);
		}
	}

	/** Marks the tab of the sheet that became active elsewhere, without telling the listener. */
	public void selectActiveSheetTab(int index) {
		show(index);
	}

	private boolean show(int index) {
		if (index < 0 || index >= tabs.size()) {
			return false;
		}
		// Reselecting the current tab still re-applies visibility but reports changed as false.
		boolean changed = index != selected;
		selected = index;
		View content = tabs.get(index).content;
		for (Tab tab : tabs) {
			if (tab.content != null && tab.content != content) {
				tab.content.setVisibility(GONE);
			}
		}
		if (content != null) {
			content.setVisibility(VISIBLE);
		}
		invalidate();
		return changed;
	}

	public void setTabHandler(TabManager tabManager) {
		this.tabHandler = tabManager;
	}

	public void setTabSelectionListener(TabSelectionListener listener) {
		this.selectionListener = listener;
	}

	/** The left edge of a tab; neighbouring tabs overlap by the configured width. */
	private int tabLeft(int index) {
		// Example: with hPaddingSelect 10, tabWidth 100 and tabOverLapWidth 20, tab 2 starts at 10
		// + 2 × 80 = 170 and ends at 270.
		return config.hPaddingSelect + index * (config.tabWidth - config.tabOverLapWidth);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the full width offered by the parent and a fixed height from the config.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), config.tabHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		config.backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
		config.backgroundDrawable.draw(canvas);
		// The active tab is drawn last so that it lies over its neighbours.
		for (int i = tabs.size() - 1; i >= 0; i--) {
			if (i != selected) {
				drawTab(canvas, i);
			}
		}
		if (selected >= 0) {
			drawTab(canvas, selected);
		}
	}

	private void drawTab(Canvas canvas, int index) {
		Tab tab = tabs.get(index);
		Drawable d;
		Paint p;
		if (index == selected) {
			d = config.activeTabDrawable;
			p = config.activeTextPaint;
		} else if (!tab.enabled) {
			d = config.disableTabDrawable;
			p = config.hiddenTextPaint;
		} else if (tab.hidden) {
			d = config.hiddenTabDrawable;
			p = config.hiddenTextPaint;
		} else if (tab.emphatic) {
			d = config.emphaticTabDrawable;
			p = config.emphaticTextPaint;
		} else {
			d = config.defaultTabDrawable;
			p = config.defaultTextPaint;
		}
		int left = tabLeft(index);
		int right = left + config.tabWidth;
		d.setBounds(left, 0, right, getHeight());
		d.draw(canvas);

		// The selected tab reserves a different right padding, so its title may be cut at a
		// different length.
		int pad = index == selected ? config.rPaddingSelect : config.rPaddingOther;
		int room = config.tabWidth - config.hPaddingOther - pad;
		// breakText counts how many leading characters fit in the room; the title is cut there
		// with no ellipsis.
		int count = p.breakText(tab.title, true, room, null);
		// The ascent is negative, so vPadding - ascent places the top of the glyphs vPadding below
		// the strip's top.
		canvas.drawText(tab.title, 0, count, left + config.hPaddingOther,
				config.vPadding - p.ascent(), p);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the release picks a tab; returning true below for every event is what makes the
		// view receive the ACTION_UP after its ACTION_DOWN.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int x = (int) event.getX();
			// The active tab lies on top, so it takes a tap on an overlap first.
			int index = -1;
			if (selected >= 0 && x >= tabLeft(selected) && x < tabLeft(selected) + config.tabWidth) {
				index = selected;
			} else {
				// In an overlap, the lower index wins, which matches the drawing order where
				// lower-index tabs lie on top.
				for (int i = 0; i < tabs.size(); i++) {
					if (x >= tabLeft(i) && x < tabLeft(i) + config.tabWidth) {
						index = i;
						break;
					}
				}
			}
			// A tap outside all tabs leaves index at -1, and isEnabled(-1) is false, so the tap is
			// ignored, as is a tap on a disabled tab.
			if (isEnabled(index)) {
				selectTab(index);
			}
		}
		return true;
	}
}
