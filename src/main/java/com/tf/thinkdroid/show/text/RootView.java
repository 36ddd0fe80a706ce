/*
 * Hosts a show document inside an Android text view: it owns a Selection, a SectionView layout
 * tree built from the document, and a renderer factory, and it converts between screen pixels and
 * the tree's twip units. The constructor registers this view as the selection's listener, so every
 * selection change repaints it. It also installs spannable and editable factories backed by a
 * ShowSpannableModel, so text edits go straight into the document. loadChildren must run before
 * drawing, measuring or hit testing, since those delegate to mView, and close tears the tree down.
 * Layout and repaint requests made from a thread other than the constructing one are posted to the
 * view.
 */
package com.tf.thinkdroid.show.text;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import com.tf.awt.Rectangle;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.RendererFactory;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.Position;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.text.TFTextView;
import com.tf.thinkdroid.renderer.AndroidRendererFactory;
import com.tf.thinkdroid.show.ShowUtils;

/**
 * Text view that hosts the view tree of a show document.
 * 
 * It implements {@link Selection.OnSelectionChangeListener}.
 *
 */
public class RootView extends TFTextView implements Selection.OnSelectionChangeListener {

	/**
	 * Stopped whenever the layout tree is rebuilt or closed, and dropped by close.
	 */
	protected Caret mCaret;

	protected DefaultStyledDocument mDoc;
	protected int mHighlightColor = 0xffbbddff;

	/**
	 * Filled lazily by getInputAttributes through updateInputAttributes; ShowSpannableModel.insert
	 * copies it as the attributes of inserted text.
	 */
	protected MutableAttributeSet mInputAttributes;

	protected RendererFactory mRendererFactory;

	protected Selection mSelection;

	/**
	 * Thread that ran the constructor; relayout and repaint compare the calling thread against it
	 * to choose between a direct call and a posted one.
	 */
	protected Thread mUiThread = null;

	/**
	 * Root of the layout tree; null until loadChildren and again after close, and the delegating
	 * query methods return null while it is null.
	 */
	protected SectionView mView = null;

	/**
	 * Held in twips, converted once from the pixel width given to the constructor, and passed to
	 * every load and reload of the tree.
	 */
	protected int mWrappingWidth;

	protected float mZoomFactor = 1.0f;
	protected int mMinHeight;

	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param doc
	 *            {@link DefaultStyledDocument} which this view will represent.
	 * @param wrappingWidth
	 *            width for wrapping.
	 * @param minHeight
	 *            minimum height of this view.
	 * @param zoomFactor
	 *            initial zoom factor of this view.
	 */
	public RootView(Context context, DefaultStyledDocument doc, int wrappingWidth, int minHeight, float zoomFactor) {
		super(context);

		// The view listens to its own selection, so adding or replacing ranges triggers repaint.
		mSelection = new Selection();
		mSelection.addOnSelectionChangeListener(this);

		// relayout and repaint treat this captured thread as the one that may touch the view
		// directly.
		mUiThread = Thread.currentThread();

		mWrappingWidth = ShowUtils.pixelToTwip(wrappingWidth);
		mMinHeight = minHeight;

		mZoomFactor = zoomFactor;

		mDoc = doc;

		mRendererFactory = new AndroidRendererFactory();
		mRendererFactory.setAntialiasing(true);
		// Both factories share one model, so the text the view edits is read from and written to
		// mDoc rather than to a separate buffer.
		ShowSpannableModel spannableModel = new ShowSpannableModel(this, mDoc);
		setSpannableFactory(ShowSpannableStringBuilder.SpannableFactory.getInstance(spannableModel));
		setEditableFactory(ShowSpannableStringBuilder.EditableFactory.getInstance(spannableModel));
		Editable editable = getEditableText();
		// Input type and IME options are only widened when the view is editable by default and has
		// an editable buffer.
		if (getDefaultEditable() && editable != null) {
			setInputType(getInputType() | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE
					| InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
			// On platform level 8 and above a raw flag is OR'd in; below it IME_FLAG_NO_EXTRACT_UI
			// is used instead.
			setImeOptions(getImeOptions() | EditorInfo.IME_ACTION_NONE | (Build.VERSION.SDK_INT >= 8 ? 0x80000000 : EditorInfo.IME_FLAG_NO_EXTRACT_UI));
		}

		// Starts disabled and without long-click handling.
		setLongClickable(false);
		setEnabled(false);
	}

	/**
	 * The tree and caret are shut down before their references are cleared; afterwards getDocument
	 * returns null, so modelToView and viewToModel return null.
	 */
	public void close() {
		if (mView != null) {
			mView.close();
		}
		if (mCaret != null) {
			mCaret.stop();
		}

		mDoc = null;
		mView = null;
		mCaret = null;
	}

	/**
	 * Gives the input method only the paragraph that contains the selection start, with offsets
	 * relative to that paragraph. Example: a paragraph element spanning 10 to 25 yields 14
	 * characters from offset 10, and a caret at 12 is reported as selection 2..2. Partial offsets
	 * of -1 mark a full replacement; on BadLocationException the trace is printed and false
	 * returned.
	 */
	@Override
	public boolean extractText(ExtractedTextRequest request, ExtractedText outText) {
		try {
			DefaultStyledDocument doc = getDocument();
			Element elem = doc.getParagraphElement(getSelectionStart());
			int startOffset = elem.getStartOffset();
			// The -1 leaves out the paragraph element's final character.
			outText.text = doc.getText(startOffset, elem.getEndOffset() - 1 - startOffset);
			outText.startOffset = startOffset;
			outText.partialEndOffset = -1;
			outText.partialStartOffset = -1;

			outText.selectionStart = getSelectionStart() - startOffset;
			outText.selectionEnd = getSelectionEnd() - startOffset;

			outText.flags = 0;
			// FLAG_SELECTING is set only when the text's meta state has the tested bit on.
			if (MetaKeyKeyListener.getMetaState(getText(), 1 << 16) != 0) {
				outText.flags |= ExtractedText.FLAG_SELECTING;
			}
			outText.flags |= ExtractedText.FLAG_SINGLE_LINE;

			// The result is also passed to updateExtractedText before true is returned.
			updateExtractedText(outText);
			return true;
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Gets the caret object.
	 * 
	 * @return the caret object.
	 */
	public Caret getCaret() {
		return mCaret;
	}

	/**
	 * Gets the document.
	 * 
	 * @return the document.
	 */
	public DefaultStyledDocument getDocument() {
		return mDoc;
	}

	/**
	 * Gets the highlight color.
	 * 
	 * @return the highlightColor.
	 */
	public int getHighlightColor() {
		return mHighlightColor;
	}

	/**
	 * 
	 * @return the MutableAttributeSet about input attributes.
	 */
	public MutableAttributeSet getInputAttributes() {
		// Computed on first use; if the selection currently disallows input-attribute updates,
		// this still returns null.
		if (mInputAttributes == null) {
			updateInputAttributes();
		}
		return mInputAttributes;
	}

	/**
	 * Gets the {@link Range} of the line by the location.
	 * 
	 * @param location
	 *            the location in the document model.
	 * @param bias
	 *            the bias.
	 * @return the {@link Range} of the line.
	 */
	public Range getLine(int location, Position.Bias bias) {
		// Null before loadChildren or after close.
		if (mView != null) {
			return mView.getLine(location, bias);
		}
		return null;
	}

	/**
	 * Gets the {@link LineView}. {@link LineView} is surrounded by subclasses of {@link AbstractView} tree.
	 * 
	 * @param location
	 *            the location in the document model.
	 * @param bias
	 *            the bias.
	 * @return the {@link LineView}.
	 */
	public LineView getLineView(int location, Position.Bias bias) {
		if (mView != null) {
			return mView.getLineView(location, bias);
		}
		return null;
	}

	/**
	 * Gets the next position to the row.
	 * 
	 * @param xpos
	 * @param ypos
	 * @param range
	 * @return next position.
	 */
	public Range getNextVisiblePosition(int xpos, Range ypos, Range range) {
		if (mView != null) {
			return mView.getNextPosition(xpos, ypos, range);
		}
		return null;
	}

	/**
	 * Gets the RendererFactory.
	 * 
	 * @return the RendererFactory.
	 */
	public RendererFactory getRendererFactory() {
		return mRendererFactory;
	}

	/**
	 * Gets the current {@link Selection}.
	 * 
	 * @return the current {@link Selection}.
	 */
	public Selection getSelection() {
		return mSelection;
	}

	/**
	 * Converts the tree's zoomed height from twips to pixels, rounded; requires mView to be
	 * loaded.
	 */
	public int getViewHeight() {
		return Math.round(ShowUtils.twipToPixel(mView.getZoomedHeight()));
	}

	public int getViewWidth() {
		return Math.round(ShowUtils.twipToPixel(mView.getZoomedWidth()));
	}

	/**
	 * Gets the wrapping width.
	 * 
	 * @return wrapping width. unit is TWIP(1/20 point).
	 */
	public int getWrappingWidth() {
		return mWrappingWidth;
	}

	/**
	 * Gets the current zoom factor.
	 * 
	 * @return the current zoom factor.
	 */
	public float getZoomFactor() {
		return mZoomFactor;
	}

	/**
	 * This is a part for support magnifier. If this method returns true, magnifier is enable. Subclass should override this method.
	 * 
	 * @return if this method returns true, magnifier is enable.
	 */
	public boolean isMagnifierPainting() {
		return false;
	}

	/**
	 * Generates all children of {@link #mView}.
	 */
	public void loadChildren() {
		// Rebuilds the whole tree from mDoc: the old tree is closed and the caret stopped, then a
		// new SectionView lays out every paragraph at mWrappingWidth.
		if (mView != null) {
			mView.close();
		}
		if (mCaret != null) {
			mCaret.stop();
		}
		mView = new SectionView(mDoc, this);
		mView.loadChildren(mWrappingWidth);
	}

	/**
	 * Gets the bounding box of the model location.
	 * 
	 * @param location
	 *            the offset in the document model.
	 * @param bias
	 *            the bias.
	 * @return the bounding box.
	 */
	public Rectangle modelToView(int location, Position.Bias bias) {
		// The returned box is in the tree's twip units relative to origin 0,0; no conversion to
		// pixels happens here.
		if (getDocument() == null) {
			return null;
		}

		try {
			// Held while the tree is walked; the finally releases it on every return path.
			getDocument().readLock();

			if (mView != null) {
				return mView.modelToView(0, 0, location, bias);
			}
			return null;
		} finally {
			getDocument().readUnlock();
		}
	}

	@Override
	public boolean onCheckIsTextEditor() {
		// Returning false keeps the platform from treating this view as a text editor.
		return false;
	}

	/**
	 * This is delegated from {@link View#onDraw(Canvas)}.
	 * 
	 * @param canvas
	 *            the canvas on which the background will be drawn.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// The TextView draws its own content first and the layout tree is painted on top.
		super.onDraw(canvas);

		if (mView != null) {
			// The canvas clip is converted from pixels to a twip rectangle so the tree is given
			// the dirty area in its own units.
			Rectangle clip = new Rectangle();
			clip.x = ShowUtils.pixelToTwip(canvas.getClipBounds().left);
			clip.y = ShowUtils.pixelToTwip(canvas.getClipBounds().top);
			clip.width = ShowUtils.pixelToTwip(canvas.getClipBounds().right - canvas.getClipBounds().left);
			clip.height = ShowUtils.pixelToTwip(canvas.getClipBounds().bottom - canvas.getClipBounds().top);
			// A new renderer wraps this canvas on every draw.
			Renderer renderer = mRendererFactory.newRenderer(canvas);
			mView.paint(renderer, clip, 0, 0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored: the size is always the tree's zoomed size in pixels, so
		// mView must exist before the first layout pass.
		setMeasuredDimension(Math.round(ShowUtils.twipToPixel(mView.getZoomedWidth())), Math.round(ShowUtils.twipToPixel(mView.getZoomedHeight())));
	}

	public void onSelectionChange(Selection selection) {
		repaint();
	}

	/**
	 * This schedules a layout pass.
	 */
	public void relayout() {
		// On the constructing thread requestLayout runs at once; from any other thread it is
		// posted to run later on the view's thread.
		if (mUiThread == Thread.currentThread()) {
			requestLayout();
		} else {
			post(new Runnable() {

				public void run() {
					requestLayout();
				}
			});
		}
	}

	/**
	 * This schedules a repaint. This method can be called any thread, and the repainting will be executed in UI thread.
	 */
	public void repaint() {
		if (mUiThread == Thread.currentThread()) {
			invalidate();
		} else {
			postInvalidate();
		}
	}

	/**
	 * This schedules a repaint with x, y, width and height. This method can be called any thread, and the repainting will be executed in UI thread.
	 * 
	 * @param x
	 *            the horizontal position of repainting area.
	 * @param y
	 *            the vertical position of repainting area.
	 * @param w
	 *            the width of repainting area.
	 * @param h
	 *            the height of repainting area.
	 */
	public void repaint(int x, int y, int w, int h) {
		if (mUiThread == Thread.currentThread()) {
			// Width and height become right and bottom edges: x 10 with w 30 gives a right edge of
			// 40.
			invalidate(x, y, w + x, h + y);
		} else {
			postInvalidate(x, y, x + w, y + h);
		}
	}

	/**
	 * 
	 * @param inAttrs
	 */
	public void setInputAttributes(MutableAttributeSet inAttrs) {
		mInputAttributes = inAttrs;
	}

	/**
	 * Sets the new zoom factor and this schedules a layout pass. If the argument zoom factor equals the current zoom factor, nothing will be happen.
	 * 
	 * @param factor
	 *            new factor.
	 */
	public void setZoomFactor(float factor) {
		// Exact float comparison; a relayout is requested only when the value actually changes.
		if (mZoomFactor != factor) {
			mZoomFactor = factor;
			relayout();
		}
	}

	/**
	 * Recomputes the attributes for typed text from the element at the input context, but only
	 * while the selection allows updates.
	 */
	public void updateInputAttributes() {
		if (getSelection().getUpdateInputAttributes() == true) {
			SimpleAttributeSet deletingRunProperties = getSelection().getDeletingRunProperties();
			// The current attributes are kept only when deleting-run properties exist and equal
			// them; any null or mismatch rebuilds from the input-context element.
			if (deletingRunProperties == null || mInputAttributes == null || mInputAttributes.equals(deletingRunProperties) == false) {
				Element element = InputContextResolver.getInputContextContent(this);
				mInputAttributes = new SimpleAttributeSet(element.getAttributes());
			}
		}
	}

	/**
	 * Converting the location on screen to the location in the document Model.
	 * 
	 * @param x
	 *            the horizontal position of the display screen.
	 * @param y
	 *            the vertical position of the display screen.
	 * @return the {@link Range} even if x,y is out of the document body area.
	 */
	public Range viewToModel(int x, int y) {
		if (getDocument() == null) {
			return null;
		}

		try {
			getDocument().readLock();

			// Pixels are converted to twips and rounded to whole twips before the tree is hit
			// tested.
			int x2 = Math.round(ShowUtils.pixelToTwip(x));
			int y2 = Math.round(ShowUtils.pixelToTwip(y));

			if (mView != null) {
				return mView.viewToModel(0, 0, x2, y2);
			}
			return null;
		} finally {
			getDocument().readUnlock();
		}
	}
}
