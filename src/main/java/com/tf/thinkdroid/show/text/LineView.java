package com.tf.thinkdroid.show.text;

import com.tf.awt.Rectangle;
import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.Stroke;
import com.tf.common.renderer.UnderlinePainter;
import com.tf.common.util.TFColorUtils;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.Position;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.util.PlaceholderUtil;
import com.tf.thinkdroid.show.ShowUtils;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class LineView extends AbstractView {

	/** the index of the last run which doesn't start with a space */
  	private int mLastIdxOfNonspace = -1;
    private ArrayList<RunView> mChildren;
    /** start offset relative to the parent's start offset. */
    private int mStartOffset;
    /** end offset relative to the parent's start offset. */
    private int mEndOffset;
    /** ascent of the spanning area of the line view */
    private float mAscent;
    /** descent of the spanning area of the line view */
    private float mDescent;
    /** x position to draw a bullet */
    private int mBulletX;
    /** x position to draw a text */
    private int mTextX;
    /** actual width of the line. */
    private int mRealWidth;
    /** the number of space runs of the line to distribute the gap after them when having an alignment by justified */
    private int mNumSpaces = 0;

	private static Attr CARET_ATTR = null;
	private static Attr COMPOSING_ATTR = null;

	/**
	 * constructs a line view
	 */
	public LineView(AbstractView parent) {
		super(parent, parent.getElement());
	}

	/**
	 * returns a baseline offset from the top.
	 */
	private int getBaseline(int viewY) {
		return Math.round(ShowUtils.twipToPixel(Math.round(getZoomedAscent()) + viewY));
	}

	/**
	 * returns a width equals to true width of a run
	 * @param idx an index of a run
	 * @param viewX an absolute x coordinate in pixels
	 * @param zf a zoom factor
	 * @param markVisible whether a paragraph mark is measured for a line end character
	 * @return the width of the run in pixels
	 */
	private int getRunViewWidth(int idx, int viewX, float zf, boolean markVisible) {
		try {
			RunView runView = get(idx);
			Attr rendererAttr = runView.attr.clone();
			Prop2Attr.applyZoomFactor(rendererAttr, zf);

			String runText = getDocument().getText(runView.startOffset + getElement().getStartOffset(),
					runView.endOffset - runView.startOffset);
			Element parent = getElement();
			int alignment = ShowStyleConstants.getAlignment(parent.getAttributes());
			// if text alignment is justified, (width of a word) = (space width to distribute) + (width of rendering text)
			if (idx >= mLastIdxOfNonspace || alignment != 3 || parent.getEndOffset() <= getEndOffset()
					|| runText.charAt(0) != ' ') {
				if (runText.charAt(0) == '\t') {
                    if (runView.width < 0) {

                        // the tab width is computed once without zoom and cached
                        runView.width = Renderer.getTabWidth(
                                Math.round(ShowUtils.twipToPixel(800)),
                                getRunViewX(idx, viewX, 1f, markVisible),
                                Math.round(ShowUtils.twipToPixel(getWidth())));
                    }
                    return Math.round(runView.width * zf);
				} else if (Renderer.isLineEndChar(runText.charAt(0))) {
					if (markVisible && Renderer.isLineEndChar(runText.charAt(0))) {
						return Math.round(rendererAttr.getStringWidth("¶"));
					}
				} else {
					return Math.round(rendererAttr.getStringWidth(runText));
				}
			} else {
				float eachSpaceGap = ShowUtils.twipToPixel(Math.round((getWidth() - ParagraphView.LINE_MARGIN
						- getRealWidth()- mTextX) / mNumSpaces * zf));
				float spaceWidth = rendererAttr.getStringWidth(runText);
				return Math.round(spaceWidth + Math.max(eachSpaceGap, 0));
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		return 0;
	}

	private int getRunViewX(int idx, int viewX, float zf, boolean markVisible) {
		int x = Math.round(ShowUtils.twipToPixel(mTextX)*zf);
		for (int i = 0; i < idx; i++) {
			x += getRunViewWidth(i, viewX, zf, markVisible);
		}
		return viewX + x;
	}

	private Range getTopOrBottomPosition(Range markPos) {
		int x;
		int y;
		int viewX;
		Range range;

		/* set the view x which is the view x of the top or bottom position */
		Rectangle mark = getRootView().modelToView(markPos.getMark(), markPos.getMarkBias());
		if (mark != null) {
			viewX = mark.x;
		} else {
			return null;
		}

		/* set the offset which is the offset of the top or bottom position */
		x = y = 0;
		AbstractView view = this;
		do {
			x += view.getX();
			y += view.getY();
			view = view.getParent();
		} while (view != null);
		range = viewToModel(x, y, ShowUtils.pixelToTwip(viewX / getRootView().getZoomFactor()), y);

		return range;
	}

	private UnderlinePainter.UnderlineInfo getUnderlineInfo(int index, int vx, int vy, Renderer r) {
	    UnderlinePainter.UnderlineInfo underlineInfo = null;
	    Attr attr = get(index).attr;
	    float zf = getRootView().getZoomFactor();

	    if (attr.getUnderline() != null && attr.getUnderline().getType() != 17) {
	        underlineInfo = new UnderlinePainter.UnderlineInfo();
	        // a x coordinate in pixel
	        int pixelX = Math.round(ShowUtils.twipToPixel(vx));
	        underlineInfo.x = getRunViewX(index, pixelX, zf, false) / zf;
            underlineInfo.width = getRunViewWidth(index, pixelX, zf, false) / zf;
            underlineInfo.underlineOffset = getUnderlineOffset(vy, zf);
	        underlineInfo.underlineWeight = getUnderlineWeight(attr.getFontSize());
	        underlineInfo.underlineStyle = attr.getUnderline().getType();
	        underlineInfo.underlineColor = attr.getUnderline().getColor();
	        if (attr.isShadow()) {
	            underlineInfo.shadowType = UnderlinePainter.ShadowType.shadow;
	        } else if (attr.isEmboss()) {
	            underlineInfo.shadowType = UnderlinePainter.ShadowType.emboss;
	        } else if (attr.isEngrave()) {
	            underlineInfo.shadowType = UnderlinePainter.ShadowType.engrave;
	        }
	    }

	    return underlineInfo;
	}

	private float getUnderlineOffset(int vy, float zf) {
	    return getBaseline(vy) / zf;
	}

	private float getUnderlineWeight(float fontSize) {
        return fontSize / 15f;
	}

	private int getXOfPosition(int vx, int offset, Position.Bias bias, float zf, boolean markVisible) {
		String subStr = null;
		int i = 0;
		for (i = 0; i < size() && offset >= (get(i).startOffset + getElement().getStartOffset()); i++);
		--i;
		int viewX = getRunViewX(i, vx, zf, markVisible);

		if (i >= 0 && (get(i).startOffset + getElement().getStartOffset()) < offset) {
			try {
				Attr rendererAttr = get(i).attr.clone();
				Prop2Attr.applyZoomFactor(rendererAttr, zf);

				subStr = this.getDocument().getText(get(i).startOffset + getElement().getStartOffset(),
						offset - get(i).startOffset - getElement().getStartOffset());
				if (markVisible && Renderer.isLineEndChar(subStr.charAt(0))) {
					subStr = "¶";
				}
				float subStrW = rendererAttr.getStringWidth(subStr);
				viewX += subStrW;
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}

		return viewX;
	}

	private boolean isPaintableSelection(Range paintRange) {
		int curStartOffset = getStartOffset();
		int curEndOffset = getEndOffset();
        return paintRange.isSelection()
                && ((curStartOffset <= paintRange.getStartOffset()
                        && curEndOffset > paintRange.getStartOffset())
                    || (curStartOffset < paintRange.getEndOffset()
                            && curEndOffset >= paintRange.getEndOffset())
                    || (curStartOffset >= paintRange.getStartOffset()
                            && curEndOffset <= paintRange.getEndOffset()));
	}

	/**
	 * lazy loading.
	 * this method is called the first time when this obj's modelToView, viewToModel, paint methods are called
	 */
	private void load() {
		if (mChildren != null) {
			return;
		} else {
			mChildren = new ArrayList<RunView>();
		}

		Element baseElement = getElement();
		int paraStart = baseElement.getStartOffset();
		int viewStart = getStartOffset();
		int viewEnd = getEndOffset();

		IShape shape = getDocument().getShapeObject();
		DefaultStyledDocument doc = getDocument();

		try {
			// create runViews
			while (viewStart < viewEnd) {
				RunView curRunView = new RunView();
				Element curElement = baseElement.getElement(baseElement.getElementIndex(viewStart));

				curRunView.startOffset = viewStart - paraStart;
				curRunView.endOffset = Math.min(curElement.getEndOffset(), viewEnd) - paraStart;
				curRunView.attr = this.getRootView().getRendererFactory().newAttr();

				Prop2Attr.convert(shape, curElement, curRunView.attr, 1);
				mChildren.add(curRunView);

				int end = curRunView.endOffset + paraStart;
				String segment = getDocument().getText(viewStart, end - viewStart);
				StringTokenizer tokens = new StringTokenizer(segment, " \t\n", true);
				int firstTokenLength = -1;
				if (tokens.hasMoreElements()) {
					String firstToken = tokens.nextToken();

					if (segment.length() != firstToken.length())
						firstTokenLength = firstToken.length();
				}

				if (firstTokenLength == 0 && segment.length() > 1) {
					viewStart++;
					curRunView.endOffset = viewStart - paraStart;
				} else if (firstTokenLength > 0) {
					curRunView.endOffset = viewStart + firstTokenLength - paraStart;
				}

				viewStart = curRunView.endOffset + paraStart;

				if (segment.charAt(0) != ' ')
				  mLastIdxOfNonspace = mChildren.size() - 1;
			}

			if (ShowStyleConstants.getAlignment(baseElement.getAttributes()) == 3) {
				for (int i = 0; i < mLastIdxOfNonspace; i++) {
					String subStr = doc.getText(get(i).startOffset + paraStart, 1);
					if (subStr.charAt(0) == ' ')
						mNumSpaces++;
				}
			}
		} catch (BadLocationException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * paint a bullet character
	 */
	private void paintBullet(Renderer r, int vy) {
        Element elem = getElement();
        AttributeSet attrs = elem.getAttributes();
        boolean isParaBulletVisible = (getViewIndex() == 0) && ShowStyleConstants.isBulletOn(attrs);
        if (isParaBulletVisible) {
            IShape shape = getDocument().getShapeObject();
            if (PlaceholderUtil.isTitlePlaceholder(shape)) {
                isParaBulletVisible = elem.getStartOffset() == 0;
            }
        }
        int paraLength = elem.getEndOffset() - elem.getStartOffset();
        if (isParaBulletVisible && paraLength == 1) {
            RootView rootView = getRootView();
            Selection s = rootView.getSelection();
            Range curRange = s.current();
            if (rootView.getCaret() == null
                    || curRange == null
                    || curRange.isSelection()
                    || getStartOffset() > curRange.getStartOffset()
                    || getEndOffset() <= curRange.getEndOffset()) {
                isParaBulletVisible = false;
            }
        }
        if (isParaBulletVisible) {
            int bx = Math.round(ShowUtils.twipToPixel(mBulletX) * getRootView().getZoomFactor());

            Attr bulletAttr = getRootView().getRendererFactory().newAttr();
            bulletAttr.setFontSize(Prop2Attr.getBulletSizeInPixel(elem));
            Prop2Attr.applyZoomFactor(bulletAttr, getRootView().getZoomFactor());
            long colorIdx = ShowStyleConstants.getFontColorIndex(elem.getElement(0).getAttributes()).getData();
            if (ShowStyleConstants.isBulletColorOn(attrs))
                colorIdx = ShowStyleConstants.getBulletColorIndex(attrs).getData();
            bulletAttr.setColor(new MSOColor((int)colorIdx).toRGBColor(getDocument().getShapeObject(),
                    255).getRGB());
            r.setAttr(bulletAttr);
            r.drawText("\u2022", bx, vy, 0);
        }
	}

	/**
	 * paint a selection, caret, composing area
	 */
	private void paintSelection(Renderer r, int vx, int vy) {
		RootView rootView = getRootView();
		float density = rootView.getRendererFactory().getDensity();
		float zf = rootView.getZoomFactor();

		if (CARET_ATTR == null) {
			CARET_ATTR = r.newAttr();
			Stroke caretStroke = new Stroke();
			caretStroke.setStrokeWidth(1f * density);
			CARET_ATTR.setStroke(caretStroke);
			CARET_ATTR.setColor(-16777216);
			CARET_ATTR.setXORMode(true);
			COMPOSING_ATTR = r.newAttr();
			Stroke composingStroke = new Stroke();
			composingStroke.setStrokeWidth(2f * density);
			COMPOSING_ATTR.setStroke(composingStroke);
			COMPOSING_ATTR.setColor(-16777216);
		}

		int startOffset = getStartOffset();
		int endOffset = getEndOffset();

		int pixelX = Math.round(ShowUtils.twipToPixel(vx));
		int pixelY = Math.round(ShowUtils.twipToPixel(vy));
		int pixelHeight = Math.round(ShowUtils.twipToPixel(getZoomedHeight()));

        // selection paint
        Selection s = rootView.getSelection();
        if (s.hasSelection()) {
            Range[] selections = s.getRanges();
            Range currentRange = s.current();
            for (int i = 0; i < selections.length; i++) {
                Range range = selections[i];
                if (isPaintableSelection(range)) {
                    int viewStart = Math.max(startOffset, range.getStartOffset());
                    int viewEnd = Math.min(endOffset, range.getEndOffset());
                    int startX = getXOfPosition(pixelX, viewStart, Position.Bias.Forward, zf, true);
                    int endX = getXOfPosition(pixelX, viewEnd, Position.Bias.Backward, zf, true);
                    paintSelection(r, startX, pixelY, endX - startX, pixelHeight, range.equals(currentRange));
                }
            }
        }

		// Normal caret paint.
		Range currentRange = s.current();
		if (currentRange != null && !currentRange.isSelection() && rootView.getCaret() != null && rootView.getCaret().isPaintable()) {
			int dot = currentRange.getDotBias() == Position.Bias.Forward ? currentRange.getDot() : currentRange.getDot() - 1;
			dot = Math.max(dot, 0);
			if (startOffset <= dot && endOffset > dot) {
				int startX = getXOfPosition(pixelX, dot, Position.Bias.Forward, zf, true);
        		// paint Shift and Alt State
				r.setAttr(CARET_ATTR);
				RunView caretRunView = contains(InputContextResolver.getInputContextContent(rootView).getStartOffset());
				int height = pixelHeight;
				int y = pixelY;
				Attr caretJAttr;

				if (caretRunView != null) {
					caretJAttr = caretRunView.attr.clone();
					Prop2Attr.applyZoomFactor(caretJAttr, zf);
					Attr.FontMetricsInt caretFontMetrics = caretJAttr.getFontMetricsIntForLineHeight();
					y = Math.round(getBaseline(ShowUtils.pixelToTwip(pixelY)) - Math.abs(caretFontMetrics.ascent));
					int ascentAndDescent = Math.abs(caretFontMetrics.ascent) + Math.abs(caretFontMetrics.descent);
					height = ascentAndDescent + Math.abs(caretFontMetrics.leading);
				}

				int topX = startX;
				int bottomX = startX;
				if (InputContextResolver.isItalic(rootView)) { // if font style is italic
					int indentWidth = height / 5;
					topX = bottomX + indentWidth;
				}

				int bottomY = y + height;
				int markSize = Math.round(5f * density * rootView.getZoomFactor());

				// Alt-icon
				if (s.getAltState() != 0) {
					y += markSize;
					// caret
					r.drawLine(topX, y, topX - markSize, y - markSize);
					r.drawLine(topX, y, topX + markSize, y - markSize);

					// full alt state
					if (s.getAltState() == 1) {
						r.drawLine(topX - markSize, y - markSize, topX + markSize, y - markSize);
					}
				}

				// Shift-icon
				if (s.getShiftState() != 0) {
					bottomY -= markSize;
					// caret
					r.drawLine(bottomX, bottomY, bottomX - markSize, bottomY + markSize);
					r.drawLine(bottomX, bottomY, bottomX + markSize, bottomY + markSize);

				// full shift state
					if (s.getShiftState() == 1) {
						r.drawLine(bottomX - markSize, bottomY + markSize, bottomX + markSize, bottomY + markSize);
					}
				}

				r.drawLine(topX, y, bottomX, bottomY);
			}
		}

		Range composingRange = s.getComposingRange();
		if (composingRange != null
				&& isPaintableSelection(composingRange)) {

			int viewStart = Math.max(startOffset, composingRange.getStartOffset());
			int viewEnd = Math.min(endOffset, composingRange.getEndOffset());


				float startX = getXOfPosition(pixelX, viewStart, Position.Bias.Forward, zf, true);
				float endX = getXOfPosition(pixelX, viewEnd, Position.Bias.Backward, zf, true);
				r.setAttr(COMPOSING_ATTR);
				int y = pixelY+Math.round(ShowUtils.twipToPixel(Math.round(getZoomedAscent()+getZoomedDescent())));
				r.drawLine(startX, y, endX, y);
		}
	}

	private int paintUnderline(Renderer r, int vx, int vy, int index) {
		int i = index;
		UnderlinePainter.UnderlineInfo underlineInfo = getUnderlineInfo(i, vx, vy, r);

		if (underlineInfo != null) {
		    int lastIndex = index;
		    // merge consecutive same underlines on the right
            for (i = index + 1; i < size(); i++) {
                UnderlinePainter.UnderlineInfo ui = getUnderlineInfo(i, vx, vy, r);
                if (ui != null
                        && ui.underlineStyle == underlineInfo.underlineStyle
                        && ui.underlineColor == underlineInfo.underlineColor
                        && ui.shadowType == underlineInfo.shadowType) {
                    underlineInfo.width += ui.width;
                    underlineInfo.underlineOffset = Math.max(underlineInfo.underlineOffset, ui.underlineOffset);
                    underlineInfo.underlineWeight = Math.max(underlineInfo.underlineWeight, ui.underlineWeight);
                    lastIndex = i;
                } else {
                    break;
                }
            }
            // get same style underlines' offset and weight values on the left
		    for (i = index - 1; i >= 0; i--) {
                UnderlinePainter.UnderlineInfo ui = getUnderlineInfo(i, vx, vy, r);
                if (ui != null && ui.underlineStyle == underlineInfo.underlineStyle) {
                    underlineInfo.underlineOffset = Math.max(underlineInfo.underlineOffset, ui.underlineOffset);
                    underlineInfo.underlineWeight = Math.max(underlineInfo.underlineWeight, ui.underlineWeight);
                } else {
                    break;
                }
            }
            // get same style underlines' offset and weight values on the right
            for (i = lastIndex + 1; i < size(); i++) {
                UnderlinePainter.UnderlineInfo ui = getUnderlineInfo(i, vx, vy, r);
                if (ui != null && ui.underlineStyle == underlineInfo.underlineStyle) {
                    underlineInfo.underlineOffset = Math.max(underlineInfo.underlineOffset, ui.underlineOffset);
                    underlineInfo.underlineWeight = Math.max(underlineInfo.underlineWeight, ui.underlineWeight);
                } else {
                    break;
                }
            }
            UnderlinePainter.paintUnderline(underlineInfo, r, getRootView().getZoomFactor());
            return lastIndex;
		}

		return index;
	}

	private void paintUnderlines(Renderer r, int vx, int vy) {
		for (int i = 0; i < size(); i++) {
            RunView runView = get(i);
            Attr attr = runView.attr;
            if (attr.getUnderline() != null && attr.getUnderline().getType() != 17) {
                i = paintUnderline(r, vx, vy, i);
			}
		}
	}

	/**
	 * returns a RunView containing the specified modelPos.
	 * @param modelPos a model position
	 * @return RunView containing the specified modelPos, null otherwise
	 */
	public RunView contains(int modelPos) {

		int size = size();
		modelPos = modelPos - getElement().getStartOffset();
		for (int i = 0; i < size; i++) {
			if (modelPos >= get(i).startOffset && modelPos < get(i).endOffset) {
				return get(i);
			}
		}
		return null;
	}

	public RunView get(int index) {
		return index < 0 || index >= size() ? null : mChildren.get(index);
	}

	public float getAscent() {
		return mAscent;
	}

	@Override
	public Range getBeginPosition () {
		return new Range(getStartOffset(), Position.Bias.Forward, getStartOffset(), Position.Bias.Forward);
	}

	@Override
	public Range getBottomPosition (Range pos) {
		return getTopOrBottomPosition(pos);
	}

	public float getDescent() {
		return mDescent;
	}

	@Override
	public int getEndOffset () {
		return getElement().getStartOffset() + mEndOffset;
	}

	@Override
	public Range getEndPosition () {
		return new Range(getEndOffset() - 1, Position.Bias.Forward, getEndOffset() - 1, Position.Bias.Forward);
	}

	@Override
	public int getHeight() {
		return Math.round(getAscent() + getDescent());
	}

	@Override
	public Range getLine (int offset, Position.Bias bias) {
		return new Range(getStartOffset(), Position.Bias.Forward, getEndOffset(), Position.Bias.Backward);
	}

	@Override
	public LineView getLineView (int offset, Position.Bias bias) {
		return this;
	}

	@Override
	public Range getNextPosition (int keyCode, Range pos, Range goPos) {
		Range range = null;
		switch (keyCode) {
		case 0:
			range = (pos.getDot() == getStartOffset()) ? null : new Range(pos.getDot() - 1, Position.Bias.Forward, pos.getDot() - 1, Position.Bias.Forward);
			break;
		case 1:
			range = (pos.getDot() >= getEndOffset() - 1 || (getElement().getEndOffset() == getEndOffset() && pos.getDot() >= getEndOffset() - 1)) ? null
					: new Range(pos.getDot() + 1, Position.Bias.Forward, pos.getDot() + 1, Position.Bias.Forward);
			break;
		case 2:
		case 3:
			break;
		}
		return range;
	}

	public int getRealWidth() {
		return mRealWidth;
	}

	public int getRelativeEndOffset() {
		return mEndOffset;
	}

	public int getRelativeStartOffset() {
		return mStartOffset;
	}

	@Override
	public int getStartOffset () {
		return getElement().getStartOffset() + mStartOffset;
	}

	@Override
	public Range getTopPosition (Range pos) {
		return getTopOrBottomPosition(pos);
	}

	public float getZoomedAscent() {
		return getAscent() * getRootView().getZoomFactor();
	}

	public float getZoomedDescent() {
		return getDescent() * getRootView().getZoomFactor();
	}

	@Override
	public Rectangle modelToView (int x, int y, int modelPos, Position.Bias pos) {
		load();
		Rectangle viewRect = new Rectangle();
		float zf = getRootView().getZoomFactor();
		int vx = Math.round(ShowUtils.twipToPixel(getZoomedX() + x));
		int vy = Math.round(ShowUtils.twipToPixel(getZoomedY() + y));
		viewRect.x = getXOfPosition(vx, modelPos, pos, zf, false);
		viewRect.y = vy;
		viewRect.width = 1;
		viewRect.height = Math.round(ShowUtils.twipToPixel(getZoomedHeight()));

		return viewRect;
	}

	@Override
	public void paint(Renderer r, Rectangle bound, int vx, int vy) {
		load();
		int paraStartOffset = getElement().getStartOffset();
		if (mChildren != null && mChildren.size() > 0) {
			int tmpVX = vx + getZoomedX();
			int tmpVY = vy + getZoomedY();
			int baseline = getBaseline(tmpVY);
			int runViewX = getRunViewX(0, Math.round(ShowUtils.twipToPixel(tmpVX)), getRootView().getZoomFactor(), false);

			paintBullet(r, baseline);
			paintSelection(r, tmpVX, tmpVY);

			DefaultStyledDocument doc = getDocument();
			RootView rootView = getRootView();

			try {
				for (int i = 0; i < mChildren.size(); i++ ) {
					int width = 0;
					RunView runView = get(i);

					int startOffset = runView.startOffset + paraStartOffset;
					if (doc.isFieldText(startOffset)) {
						runViewX += getRunViewWidth(i, Math.round(ShowUtils.twipToPixel(tmpVX)), rootView.getZoomFactor(), false);
						continue;
					}

					String runText = doc.getText(startOffset,
							runView.endOffset - runView.startOffset);
					Attr rendererAttr = runView.attr.clone();
					// nearly black text is engraved while the magnifier is painting
					if (rootView.isMagnifierPainting()) {
						double grayscale = TFColorUtils.RGB2GrayscalePercent(rendererAttr.getColor());
						if (grayscale <= 0.05) {
							rendererAttr.setEngrave(true);
						}
					}

					Prop2Attr.applyZoomFactor(rendererAttr, rootView.getZoomFactor());
					r.setAttr(rendererAttr);
					char c = runText.charAt(0);
					if (Renderer.isLineEndChar(c)) {
						continue;
					} else if (c == '\t') {
						width = getRunViewWidth(i, Math.round(ShowUtils.twipToPixel(tmpVX)), rootView.getZoomFactor(), false);
						r.drawText("", runViewX, baseline, width);
					} else {
						if (runText.endsWith("\u000b")) {
							runText = runText.substring(0, runText.length() - 1);
						} else if (runText.endsWith("\n")) {
							runText = runText.substring(0, runText.length() - 1);
						}
						width = getRunViewWidth(i, Math.round(ShowUtils.twipToPixel(tmpVX)), rootView.getZoomFactor(), false);
						r.drawText(runText, runViewX, baseline, width);
					}

					runViewX += width;
				}
			} catch (BadLocationException e) {
				e.printStackTrace();
			}

			paintUnderlines(r, tmpVX, tmpVY);
		}
	}

	public void setAscent(float ascent) {
		mAscent = ascent;
	}

	public void setBulletX(int x) {
		mBulletX = x;
	}

	public void setDescent(float descent) {
		mDescent = descent;
	}

	public void setRealWidth(int realWidth) {
		this.mRealWidth = realWidth;
	}

	public void setRelativeEndOffset(int endOffset) {
		mEndOffset = endOffset;
	}

	public void setRelativeStartOffset(int startOffset) {
		mStartOffset = startOffset;
	}

	public void setTextX(int textX) {
		mTextX = textX;
	}

	public int size () {
		return mChildren != null ? mChildren.size() : 0;
	}

	@Override
	public Range viewToModel (int x, int y, int vx, int vy) {
		int modelPos = -1;
		load();
		int tmpX = x + getZoomedX();
		int tmpY = y + getZoomedY();
		int pixelX = Math.round(ShowUtils.twipToPixel(tmpX));
		int pixelValueOfViewX = Math.round(ShowUtils.twipToPixel(vx));
		float zf = getRootView().getZoomFactor();
		for (int i = 0; i < size(); i++) {
			int startX = getRunViewX(i, pixelX, zf, false);
			int width = getRunViewWidth(i, pixelX, zf, false);
			if (startX <= pixelValueOfViewX && (startX + width) > pixelValueOfViewX) {
				int startOffset = get(i).startOffset + getElement().getStartOffset();
				int runViewEndOffset = get(i).endOffset;
				int endOffset = getElement().getStartOffset() + runViewEndOffset;
				int realOffset = startOffset;

				for (int nextStartOffset = realOffset + 1; endOffset > nextStartOffset; nextStartOffset++) {
					int endX = getXOfPosition(pixelX, nextStartOffset, Position.Bias.Forward, zf, false);
					if (startX <= pixelValueOfViewX && endX > pixelValueOfViewX) {
						break;
					}

					startX = endX;
					realOffset = nextStartOffset;
				}

				return new Range(realOffset, Position.Bias.Forward, realOffset, Position.Bias.Forward);
			}
		}

        // other cases
        if ((tmpX + getRealWidth() * zf) <= vx) {
            if (getElement().getEndOffset() == getEndOffset()) {
                modelPos = getElement().getEndOffset() - 1;
                return new Range(modelPos, Position.Bias.Forward, modelPos, Position.Bias.Forward);
            }
            modelPos = getEndOffset();
            return new Range(modelPos, Position.Bias.Backward, modelPos, Position.Bias.Backward);
        }

		modelPos = getStartOffset();
		return new Range(modelPos, Position.Bias.Forward, modelPos, Position.Bias.Forward);
	}

	private class RunView {
		private Attr attr;
		private int startOffset, endOffset;
		private int width = -1;
	}
}
