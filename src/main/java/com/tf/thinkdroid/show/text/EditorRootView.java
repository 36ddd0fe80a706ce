/*
 * Provides the editable text view for a slide shape's text. It passes document changes to its
 * layout view, draws the two selection handles and shows a magnifier lens while a selection end or
 * the caret is being dragged. The constructor registers the view as a document listener and
 * attaches a full-window, non-touchable, transparent Magnifier view, and close undoes both. The
 * first touch creates a GestureHandler, whose selection mode decides how selection changes and the
 * magnifier behave. Each onDraw invalidates the magnifier so the lens repaints with the editor.
 * Layout positions are in twips and are converted to pixels through ShowUtils.
 */
package com.tf.thinkdroid.show.text;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.text.ClipboardManager;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tf.awt.Rectangle;
import com.tf.awt.geom.Point2D;
import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.Stroke;
import com.tf.common.util.TFColorUtils;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.event.DocumentEvent;
import com.tf.show.doc.text.event.DocumentListener;
import com.tf.show.util.PlaceholderUtil;
import com.tf.thinkdroid.common.text.TFTextView;
import com.tf.thinkdroid.common.util.StyleUtils;
import com.tf.thinkdroid.common.view.DualGestureDetector;
import com.tf.thinkdroid.common.widget.TouchToolbars;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowUtils;

/**
 * Editor RootView
 */
public class EditorRootView extends RootView implements DocumentListener {
	
	/**
	 * Handle paints shared by every instance because they are static and built once, on the first
	 * onDraw: SEL_ATTR is a 2·density stroke in a darkened highlight color, used for the bar and
	 * the filled knob.
	 */
	private static Attr SEL_ATTR;
	/**
	 * Light grey stroke drawn as an outline around each knob after it is filled with SEL_ATTR.
	 */
	private static Attr SEL_ATTR2;
	
	/**
	 * True only while Magnifier.onDraw is painting a line of text, so code reached through
	 * line.paint can tell the lens pass from a normal draw via isMagnifierPainting.
	 */
	private boolean mIsMagnifierPainting = false;
	
	/** Edit text dialog */
	private EditTextDialog mDialog;
	
	/** Magnifier */
	private Magnifier mMagnifier;
	
	/** Control Radius */
	public static float CTRL_RADIUS = 0;
	
	/** Gesture Detector */
	private DualGestureDetector mGestureDetector;
	
	/** Default Gesture Handler */
	private GestureHandler mGestureHandler;

	/** Padding */
	private static int PADDING;
	
	/**
	 * Top View Class
	 */
	private class Magnifier extends View {
		/**
		 * The overlay covers the whole window but takes neither touches nor focus, so every
		 * gesture still reaches the editor underneath. The cast requires the context to be an
		 * Activity.
		 */
		public Magnifier(Context context) {
			super(context);
			
			int winFlag = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			WindowManager.LayoutParams winLayoutParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_APPLICATION, winFlag,
					PixelFormat.TRANSPARENT);
			winLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			// The overlay is attached only while the activity is not finishing; close later
			// removes it only if it actually got a parent.
			if(((Activity)context).isFinishing() == false) {
				windowManager.addView(this, winLayoutParams);
			}
		}
		
		/* (non-Javadoc)
		 * @see android.view.View#onDraw(android.graphics.Canvas)
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			// The do/while(false) lets each failed check break straight out to the reset of
			// mIsMagnifierPainting, so the flag is cleared on every path that does not throw.
			do {
				// Check the gesture handler state.
				if (mGestureHandler == null) {
					break;
				}
				
				int mode = mGestureHandler.getSelectionMode();
				if (mode == GestureHandler.SELECTION_MODE_NONE) {
					break;
				}
			
				mIsMagnifierPainting = true;
				
				// Screen offset of this overlay; added to editor coordinates, minus scroll, to
				// place the lens in overlay coordinates.
				int[] thisViewOfs = new int[2];
				getLocationOnScreen(thisViewOfs);
				
				final Renderer renderer = getRendererFactory().newRenderer(canvas);
				float density = getRendererFactory().getDensity();
				// A negative hotX means no hot spot was found; together with a null line it ends
				// the pass at the check below.
				float hotX = -1;
				float hotY = -1;
				LineView line = null;
	
				// set magnifier position
				Range range = getSelection().current();
				switch (mode) {
				case GestureHandler.SELECTION_MODE_DOT_ADJUSTING:
				case GestureHandler.SELECTION_MODE_ONEFINGER_TOUCH_ZOOM: {
					Rectangle rect = null;
					// Dot-adjusting and one-finger modes follow the dot, the moving end;
					// begin-adjusting follows the mark instead.
					rect = modelToView(range.getDot(), range.getDotBias());
					if(rect != null) {
						hotX = rect.x;
						hotY = rect.y;
						line = getLineView(range.getDot(), range.getDotBias());
						
						if(line != null) {
							// In one-finger mode hotY moves from the line top down by the line's
							// ascent (twips to pixels), less the ascent of the input font, so the
							// lens sits on the text being typed. For example, with a line ascent
							// of 20 px and a font ascent of 14, hotY moves 6 px down.
							if (mode == GestureHandler.SELECTION_MODE_ONEFINGER_TOUCH_ZOOM) {
								Element defaultElement = InputContextResolver.getInputContextContent(EditorRootView.this);
								if (defaultElement != null) {
									
									Attr attr = getRendererFactory().newAttr();
									Prop2Attr.convertFormattingOnly(defaultElement, attr, getZoomFactor());
									Attr.FontMetricsInt fontInfo = attr.getFontMetricsIntForLineHeight();
									
									float lineY = ShowUtils.twipToPixel((int) line.getZoomedAscent());
									hotY = hotY + lineY - Math.abs(fontInfo.ascent);
								}
							}
						}
					}
					break;
				}
				case GestureHandler.SELECTION_MODE_BEGIN_ADJUSTING: {
					Rectangle rect = null;
					rect = modelToView(range.getMark(), range.getMarkBias());
					if(rect != null) {
						hotX = rect.x;
						hotY = rect.y;
						line = getLineView(range.getMark(), range.getMarkBias());
					}
					break;
				}
				default:
					break;
				}
				
				if(hotX < 0 || line == null) {
					break;
				}
				
				// Scroll of the dialog's container, subtracted so the lens sits over the on-screen
				// position and not the content position.
				float scrollX = getDialog().getContainerView().getScrollX();
				float scrollY = getDialog().getContainerView().getScrollY();
				
				// draw magnifier
				Bitmap magnifier = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.show_magnifier);
				float mRoleWidth = magnifier.getScaledWidth(canvas);
				float mRoleHeight = magnifier.getScaledHeight(canvas);
				// The lens is centred horizontally on the hot spot, with its bottom edge at the
				// hot spot's y. For example, hotX 200, width 100, no scroll and offset 0 give
				// startX 150.
				float startX = hotX - mRoleWidth / 2 - scrollX + thisViewOfs[0];
				float startY = thisViewOfs[1] + (hotY - mRoleHeight - scrollY);
				canvas.drawBitmap(magnifier, startX, startY, new Paint());
				
				// set clip
				final float paddingLeft = 6 * density;
				final float paddingTop = 6 * density;
				final float paddingRight = 6 * density;
				final float paddingBottom = 10 * density;
				
				float clipX = startX + paddingLeft;
				float clipY = startY + paddingTop;
				float clipWidth = mRoleWidth - paddingLeft - paddingRight;
				float clipHeight = mRoleHeight - paddingTop - paddingBottom;
				// Text is painted only if the clip was pushed, and popClip runs only in that case,
				// so the clip stack stays balanced.
				if (renderer.pushClip(Math.round(clipX), Math.round(clipY), Math.round(clipWidth), Math.round(clipHeight))) {
					// paint text
					Point2D.Float pos = line.getAbsolutePostion();
					float deltaX = -ShowUtils.pixelToTwip(scrollX);
					// The line is drawn at its absolute x shifted by the scroll in twips. Its y is
					// taken from the clip bottom, less the line's zoomed Y, its ascent and 2 px,
					// all in twips, so the text lands near the bottom of the lens. No extra scale
					// is applied here.
					line.paint(renderer, null, Math.round(pos.x + deltaX), Math.round(ShowUtils.pixelToTwip(clipY) - line.getZoomedY() + ShowUtils.pixelToTwip(clipHeight) - line.getZoomedAscent() - ShowUtils.pixelToTwip(2.0F)));
					renderer.popClip();
				}
			} while (false);
			
			mIsMagnifierPainting = false;
		}
		
	}
	
	/**
	 * @param context
	 * @param doc
	 * @param width
	 * @param height
	 * @param zoomFactor
	 * @param dialog
	 */
	public EditorRootView(Context context, DefaultStyledDocument doc, final int width,
			final int height, final float zoomFactor, EditTextDialog dialog) {
		
		super(context, doc, width, height, zoomFactor);
		// PADDING is static, so each constructor overwrites it. The dimension is rounded to
		// pixels, then converted to twips, and used as the paragraph view's x and y in
		// loadChildren.
		PADDING = ShowUtils.pixelToTwip(Math.round(context.getResources().getDimension(R.dimen.edit_text_root_view_padding)));
		// Also static; GestureHandler reads it to size the touch area around each knob.
		CTRL_RADIUS = 5 * getRendererFactory().getDensity();
		// The overlay is created before mDialog is set; its onDraw reaches getDialog only while a
		// selection mode is active, which needs a touch first.
		mMagnifier = new Magnifier(context);
		setEnabled(true);
		mDialog = dialog;
		
		// Needs to be set before the first onDraw, because SEL_ATTR's color is derived from it
		// once and then kept.
		mHighlightColor = StyleUtils.getDefaultTextHighlightColor(getContext());
		// Insert, remove and change events reach the layout view through the three listener
		// methods below; close unregisters this listener.
		doc.addDocumentListener(this);
		
		// Focus and click settings let this view take key input and touches as a text editor.
		setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setClickable(true);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		// mView is null until loadChildren runs, so events before that are dropped.
		if(mView != null) {
			mView.changeUpdate(e);
		}
	}
	
	/**
	 * releases resources
	 */
	public void close() {
		// The gesture objects are nulled so that a later touch rebuilds them.
		super.close();
		if(mDoc != null) {
			mDoc.removeDocumentListener(this);
		}
		mDialog = null;
		mGestureDetector = null;
		mGestureHandler = null;
		// A parent exists only if the constructor's addView ran, so removeView is not called on a
		// view that was never added.
		if(mMagnifier != null && mMagnifier.getParent() != null) {
			WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(mMagnifier);
		}
	}

	/* (non-Javadoc)
	 * @see com.tf.thinkdroid.show.text.RootView#getDefaultEditable()
	 */
	@Override
	protected boolean getDefaultEditable() {
		return true;
	}
	
	/**
	 * Returns the edit text dialog.
	 *
	 * @return Returns the edit text dialog.
	 */
	public EditTextDialog getDialog() {
		return mDialog;
	}
	
	public Editable getText() {
		// The cast holds because setText always forces an EDITABLE buffer.
		return (Editable)super.getText();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		if(mView != null) {
			mView.insertUpdate(e);
		}
	}
	
	public boolean isMagnifierPainting() {
		return mIsMagnifierPainting;
	}

	/* (non-Javadoc)
	 * @see com.tf.thinkdroid.show.text.RootView#loadChildren()
	 */
	@Override
	public void loadChildren() {
		// After the base class builds mView, the paragraph is offset by PADDING on both axes, the
		// toolbar is synced, and a new Caret is created and started; each call replaces the caret
		// reference.
		super.loadChildren();
		// paragraph position
		mView.setX(PADDING);
		mView.setY(PADDING);
		
		updateToolbars();
		// Turn on the blinking cursor
		mCaret = new Caret(500, this);
		mCaret.start();
	}

	/* (non-Javadoc)
	 * @see com.tf.thinkdroid.show.text.RootView#onCheckIsTextEditor()
	 */
	public boolean onCheckIsTextEditor() {
		return true;
	}
	
    /* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
     */
	@Override
    public void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	
    	Renderer r = this.getRendererFactory().newRenderer(canvas);
    	float density = this.getRendererFactory().getDensity();
    	
    	// Lazy static init, so the stroke width and color come from whichever instance draws
    	// first.
    	if(SEL_ATTR == null) {
    		SEL_ATTR = r.newAttr();
    		Stroke stroke = new Stroke();
    		stroke.setStrokeWidth(2 * density);
    		SEL_ATTR.setStroke(stroke);
    		SEL_ATTR.setColor(TFColorUtils.darker(getHighlightColor(), 0.2f));
    	    
    		SEL_ATTR2 = r.newAttr();
    		Stroke stroke2 = new Stroke();
    		stroke2.setStrokeWidth(2 * density);
    		SEL_ATTR2.setStroke(stroke2);
    		SEL_ATTR2.setColor(0xffdddddd);
    	}
    	
    	Range range = getSelection().current();
		// Handles are drawn only for a non-empty selection; a collapsed caret gets none.
		if (range != null && range.isSelection()) {
			Rectangle rect;

			// end
			rect = modelToView(range.getDot(), range.getDotBias());
			if(rect != null) {
				r.setAttr(SEL_ATTR);
				r.drawLine(rect.x, rect.y, rect.x, rect.y + rect.height);
				r.fillCircle(rect.x, rect.y + rect.height + CTRL_RADIUS, CTRL_RADIUS);
				
				r.setAttr(SEL_ATTR2);
				r.drawCircle(rect.x, rect.y + rect.height + CTRL_RADIUS, CTRL_RADIUS);
			}
			
			// begin
			rect = modelToView(range.getMark(), range.getMarkBias());
			if(rect != null) {
				r.setAttr(SEL_ATTR);
				r.drawLine(rect.x, rect.y, rect.x, rect.y + rect.height);
				r.fillCircle(rect.x, rect.y - CTRL_RADIUS, CTRL_RADIUS);
				
				r.setAttr(SEL_ATTR2);
				r.drawCircle(rect.x, rect.y - CTRL_RADIUS, CTRL_RADIUS);
			}
		}
		
		// Redraw the magnifier.
		mMagnifier.invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// The measure specs are ignored. Width is the zoomed content width plus padding on both
		// sides (2 × X), in pixels. Height is the same plus 300 px, but never less than
		// mMinHeight; for example, content 400 px tall gives max(700, mMinHeight).
		setMeasuredDimension(Math.round(ShowUtils.twipToPixel(mView.getZoomedWidth() + 2 * mView.getZoomedX())),
				Math.max(Math.round(ShowUtils.twipToPixel(mView.getZoomedHeight() + 2 * mView.getZoomedY())) + 300, Math.round(mMinHeight)));
	}
	
	/**
	 * Selection Change Event
	 */
	@Override
	public void onSelectionChange(Selection sel) {
		// During a handle drag or one-finger move, only a repaint happens. The scroll-into-view,
		// input attribute update and toolbar sync are skipped.
		if(mGestureHandler != null && mGestureHandler.getSelectionMode() != GestureHandler.SELECTION_MODE_NONE) {
			repaint();
		} else {
			super.onSelectionChange(sel);
			if(mDialog != null && sel != null) {
				mDialog.ensureVisibility(sel.current());
			}
			updateInputAttributes();
			updateToolbars();
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// The base result stands unless the gesture handling below replaces it.
		boolean handled = super.onTouchEvent(event);
		
		// Created on the first touch, and again after close nulls them.
		if(mGestureDetector == null) {
			mGestureHandler = new GestureHandler(EditorRootView.this);
			mGestureDetector = new DualGestureDetector(getContext(), mGestureHandler);
		}
		
		// Move and up events that the detector does not consume go to the handler, which drags
		// selection ends and ends modes. Its return value replaces the base result, even when that
		// value is false.
		if(mGestureDetector.onTouchEvent(event)) {
			handled = true;
		} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
			handled = mGestureHandler.onMove(event);
		} else if(event.getAction() == MotionEvent.ACTION_UP) {
			handled = mGestureHandler.onUp(event);
		}
		
		return handled;
	}
	
	@Override
	public void removeUpdate(DocumentEvent e) {
		if(mView != null) {
			mView.removeUpdate(e);
		}
	}
	
	@Override
	public void setText (CharSequence text, TFTextView.BufferType type) {
	    // The requested buffer type is ignored; the forced EDITABLE type is what getText's cast
	    // depends on.
	    super.setText(text, TFTextView.BufferType.EDITABLE);
	}
	
	/**
	 * Sets toolbar toggles from the input context's formatting and the bullet state of the
	 * paragraph at the selection start. It enables the indent buttons from the level range of the
	 * selected paragraphs, copy and cut from a non-empty selection, paste from clipboard text, and
	 * the soft-keyboard button from the keyboard configuration.
	 */
	public void updateToolbars() {
		if (mDialog == null) return;
		TouchToolbars toolbar = mDialog.getToolbars();
		Range range = getSelection().current();
		DefaultStyledDocument doc = getDocument();
		if (toolbar == null || range == null) return;
		// get Element
		Element paragraph = doc.getParagraphElement(range.getStartOffset());
		// set value
		toolbar.setSelected(R.id.show_action_edit_text_font_size, InputContextResolver.getFontSize(this));
		toolbar.setSelected(R.id.show_action_edit_text_font_bold, InputContextResolver.isBold(this));
		toolbar.setSelected(R.id.show_action_edit_text_font_italic, InputContextResolver.isItalic(this));
		toolbar.setSelected(R.id.show_action_edit_text_font_superscript, InputContextResolver.isSuperscript(this));
		toolbar.setSelected(R.id.show_action_edit_text_font_subscript, InputContextResolver.isSubscript(this));
		// The font color index is resolved against the shape object into an RGB int.
		toolbar.setSelected(R.id.show_action_edit_text_font_color, new MSOColor((int) InputContextResolver.getFontColorIndex(this)).toRGBColor(doc.getShapeObject()).getRGB());
		toolbar.setSelected(R.id.show_action_edit_text_bullet, ShowStyleConstants.isBulletOn(paragraph.getAttributes()));
		boolean isIncreaseEnabled = false;
		boolean isDecreaseEnabled = false;
		// indenting is disabled for title placeholders
		if(!PlaceholderUtil.isTitlePlaceholder(getDocument().getShapeObject())) {
			isIncreaseEnabled = true;
			isDecreaseEnabled = true;
		}
		// check the level range of all selected paragraphs
		if(isIncreaseEnabled == true) {
			// Walks the paragraphs from the selection start by jumping to each paragraph's end
			// offset, tracking the min and max level. It stops once past the selection end, or
			// when the end offset does not advance, which prevents an endless loop. With levels 0
			// and 2, increase is enabled (2 < 4) and decrease is disabled (0 is not > 0).
			int startOffset = range.getStartOffset();
			int minLevel = 4, maxLevel = 0;
			do {
				Element temp = doc.getParagraphElement(startOffset);
				int level = ShowStyleConstants.getLevel(temp.getAttributes());
				minLevel = Math.min(minLevel, level);
				maxLevel = Math.max(maxLevel, level);
				if(startOffset == temp.getEndOffset()) {
					break;
				}
				startOffset = temp.getEndOffset();
			} while(startOffset < range.getEndOffset());
			isIncreaseEnabled = maxLevel < 4;
			isDecreaseEnabled = minLevel > 0;
		}
		toolbar.setEnabled(R.id.show_action_edit_text_increase_indent, isIncreaseEnabled);
		toolbar.setEnabled(R.id.show_action_edit_text_decrease_indent, isDecreaseEnabled);
		toolbar.setEnabled(R.id.show_action_edit_text_copy, range.isSelection());
		toolbar.setEnabled(R.id.show_action_edit_text_cut, range.isSelection());
		ClipboardManager clipboardManager = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		toolbar.setEnabled(R.id.show_action_edit_text_paste, clipboardManager.hasText());
		// Enabled unless a hardware keyboard is exposed (hidden or undefined both count as not
		// exposed).
		toolbar.setEnabled(R.id.show_action_edit_text_show_soft_input, 
				getContext().getResources().getConfiguration().hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_NO);
	}	
}
