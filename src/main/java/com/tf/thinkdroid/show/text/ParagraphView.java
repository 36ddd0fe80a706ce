/*
 * Lays out one paragraph element as a top-to-bottom stack of LineViews. loadChildren calls
 * createLineView repeatedly, starting each line where the previous one ended, and stacks the lines
 * by height. createLineView measures characters run by run until it meets a line-end character or
 * runs out of width, then moves the break back to the last word breaker. It records the line's
 * width, ascent and descent, and sets text and bullet x positions from the indents, bullet width
 * and alignment. Line offsets are kept relative to the paragraph start.
 */
package com.tf.thinkdroid.show.text;

import com.tf.common.i18n.CharacterType;
import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.util.PlaceholderUtil;
import com.tf.thinkdroid.show.ShowUtils;

import java.util.HashMap;

public class ParagraphView
		extends AbstractCompositeView {
	public static final String BULLET = "\u2022";
	/**
	 * Ten pixels, converted to twips, added to each line's width in loadChildren.
	 */
	public static final int LINE_MARGIN = Math.round(ShowUtils.pixelToTwip(10f));

	public ParagraphView(AbstractView parent, Element element) {
		super(parent, element, Axis.topToBottom);
	}
	
	/**
	 * Fills parent with one line starting at the absolute document offset startOffset. width is
	 * the paragraph width that indents and character widths are subtracted from.
	 */
	private void createLineView(boolean isFirstLine, int startOffset, int width, LineView parent) throws BadLocationException {
		DefaultStyledDocument doc = getDocument();
		Element element = getElement();
		// LineView is relative to ParagraphView
		int lineStartOffset = startOffset - element.getStartOffset();
		parent.setRelativeStartOffset(lineStartOffset);
		// Default end one character past the start, used when no character gets measured.
		int lineEndOffset = lineStartOffset + 1;
		
		boolean renderBullet = false;
		
		AttributeSet attr = element.getAttributes();
		// Widths are keyed per character, and ascent and descent per run start, all as offsets
		// relative to the line start.
		HashMap<Integer, Integer> widthsTable = new HashMap<Integer, Integer>();
		HashMap<Integer, Integer> ascentTable = new HashMap<Integer, Integer>();
		HashMap<Integer, Integer> descentTable = new HashMap<Integer, Integer>();
		
		int availWidth, xOffset, bulletOffset = 0, bulletWidth = 0; 
		
		// If first line and bullet is on
		if (isFirstLine && ShowStyleConstants.isBulletOn(attr)) {
			renderBullet = true;
		}
		
		// Bullet won't be rendered if added paragraph is title placeholder
		if (renderBullet && PlaceholderUtil.isTitlePlaceholder(getDocument().getShapeObject())){
			// Only the line at offset 0 of the first paragraph keeps its bullet in a title
			// placeholder.
			if (startOffset == 0 && element.getStartOffset() == 0) {
				renderBullet = true;
			} else {
				renderBullet = false;
			}
		}
		
		// Size to check if line should be broken
		int leftIndent = ShowStyleConstants.getLeftIndent(attr);
		int firstLineIndent = leftIndent + ShowStyleConstants.getIndent(attr);
		
		if (renderBullet) {
			// If bullet is on and its left indent and first line indent are different,
			// move bullet to left indent's position
			Attr renderAttr = getRootView().getRendererFactory().newAttr();
			renderAttr.setFontSize(Prop2Attr.getBulletSizeInPixel(element));
			bulletWidth = ShowUtils.pixelToTwip(renderAttr.getStringWidth(BULLET));
			
			// Example: leftIndent 720, firstLineIndent 360, bullet 200; the gap 360 exceeds 200,
			// so text starts at 720 and the bullet sits at 360. With a 500-wide bullet, text
			// starts at 360+500=860.
			if (bulletWidth > Math.abs(leftIndent - firstLineIndent)) {
				availWidth = width - (Math.min(leftIndent, firstLineIndent) + bulletWidth);
				xOffset = Math.min(leftIndent, firstLineIndent) + bulletWidth;
			} else {
				availWidth = width - Math.max(leftIndent, firstLineIndent);
				xOffset = Math.max(leftIndent, firstLineIndent);
			}
			
			bulletOffset = Math.min(leftIndent, firstLineIndent);
		} else {
			if (isFirstLine) {
				availWidth = width - firstLineIndent;
				xOffset = firstLineIndent;
			} else {
				availWidth = width - leftIndent;
				xOffset = leftIndent;
			}
		}
		
		int elementCount = element.getElementCount();
		int elementIndex = element.getElementIndex(startOffset);
		
		int lineWidth = 0, lastWordBreakerIndex = -1, fontAscent, fontDescent, i;
		Element childElement;  Attr renderAttr;
		boolean normalAttrIsEmpty, isLastLine = false, lineDone;
		Attr.FontMetricsInt fm;
		String text;
		// c holds the last accepted character and is read after the loop to decide where the line
		// breaks.
		char c = '\n', n; // Initialize as line break
		for (; elementIndex < elementCount; elementIndex++) {
			childElement = element.getElement(elementIndex);
			// The first run is read from startOffset, not from its own start, because a line may
			// begin mid-run.
			text = doc.getText(startOffset, childElement.getEndOffset() - startOffset);
			if (text.length() == 0) {
				break;
			}
			
			// Render to measure
			renderAttr = getRootView().getRendererFactory().newAttr();
			Prop2Attr.convertFormattingOnly(childElement, renderAttr, 1F);
			
			normalAttrIsEmpty = true;
			lineDone = false;
			for (i = 0; i < text.length(); i++) {
				n = text.charAt(i);
				int nWidth;
				// A line-end character takes zero width, ends the paragraph's last line and stops
				// all measuring.
				if (Renderer.isLineEndChar(n)) {
					lineEndOffset = startOffset + i + 1 - element.getStartOffset();
					widthsTable.put(lineEndOffset - 1 - lineStartOffset, 0);
					isLastLine = true;
					normalAttrIsEmpty = false;
					lineDone = true;
					c = n;
					break;
				}
				
				if (n == '\t') {
					nWidth = Renderer.getTabWidth(800, lineWidth, availWidth);
				} else {
					nWidth = Math.round(ShowUtils.pixelToTwip(renderAttr.getStringWidth(String.valueOf(n))));
				}
				// A character fits only if strictly less than the remaining space: with availWidth
				// 1000, lineWidth 900 and nWidth 100, it does not fit.
				if ((availWidth - lineWidth) > nWidth) {
					lineEndOffset = startOffset + i + 1 - element.getStartOffset();
					lineWidth += nWidth;
					widthsTable.put(lineEndOffset - 1 - lineStartOffset, nWidth);
					if (isWordBreaker(n)) {
						lastWordBreakerIndex = lineEndOffset;
					}
					normalAttrIsEmpty = false;
					c = n;
					continue;
				}
				// This keeps an over-wide character from stalling layout on an empty line.
				if (lineWidth == 0) {
					// Line is empty and this character is too wide, take it anyway
					lineEndOffset = startOffset + i + 1 - element.getStartOffset();
					lineWidth += nWidth;
					widthsTable.put(lineEndOffset - 1 - lineStartOffset, nWidth);
					if (isWordBreaker(n)) {
						lastWordBreakerIndex = lineEndOffset;
					}
					normalAttrIsEmpty = false;
					c = n;
				}
				lineDone = true;
				break;
			}
			
			// Metrics are recorded only for runs that contributed a character, keyed by the run's
			// start relative to the line, which is 0 for the first run.
			if (!normalAttrIsEmpty) {
				fm = renderAttr.getFontMetricsIntForLineHeight();
				ascentTable.put(startOffset - element.getStartOffset() - lineStartOffset,
						ShowUtils.pixelToTwip(Math.abs(fm.ascent)));
				descentTable.put(startOffset - element.getStartOffset() - lineStartOffset,
						ShowUtils.pixelToTwip(Math.abs(fm.descent) + Math.abs(fm.leading)));
			}
			if (lineDone) {
				break;
			}
			startOffset = childElement.getEndOffset();
		}
		
		// If the line doesn't end with a line break, break it at the last word breaker,
		// unless the line boundary is itself a breaking point or no word breaker was found.
		if (!Renderer.isLineEndChar(c)) {
			// n is the character just after the measured end. If either side of the boundary is a
			// breaker or CJK, or no breaker was seen, the line ends right there. Otherwise it
			// falls back to the last breaker, moving a split word to the next line.
			n = doc.getText(element.getStartOffset() + lineEndOffset, 1).charAt(0);
			if (isWordBreaker(c) || isCJK(c) || isWordBreaker(n) || isCJK(n) || lastWordBreakerIndex < 0) {
				lastWordBreakerIndex = lineEndOffset;
			}
		} else {
			lastWordBreakerIndex = lineEndOffset;
		}

		// Finish the chunk of words
		parent.setRelativeEndOffset(lastWordBreakerIndex);
		
		// Only the part kept on this line counts toward its width and height.
		int lineEnd = lastWordBreakerIndex - lineStartOffset;
		int width_2 = 0;
		fontAscent = 0;
		fontDescent = 0;
		for (i = 0; i < lineEnd; i++) {
			// On a line-ended line, the final position is skipped unless it is the only one.
			if (isLastLine && i > 0 && i == lineEnd - 1) break;
			
			if (widthsTable.containsKey(i)) {
				width_2 += widthsTable.get(i);
			}
			if (ascentTable.containsKey(i)) {
				fontAscent = Math.max(fontAscent, ascentTable.get(i));
			}
			
			if (descentTable.containsKey(i)) {
				fontDescent = Math.max(fontDescent, descentTable.get(i));
			}
		}
		parent.setAscent(fontAscent);
		parent.setDescent(fontDescent);
		parent.setRealWidth(width_2);
		
		int xAlignOffset = 0;
		// If paragraph is center aligned
		if (ShowStyleConstants.getAlignment(attr) == 1) {
			// Moving distance = ((available width / 2) - (text width / 2))
			float div_2 = availWidth / 2f;
			float width_2_f = width_2 / 2f;
			xAlignOffset = Math.round(div_2) - Math.round(width_2_f);
		} else
		// If paragraph is right aligned
		if (ShowStyleConstants.getAlignment(attr) == 2) {
			// Moving distance = (available width - text width)
			xAlignOffset = availWidth - width_2;
		}
		
		if (isFirstLine) {
			// The bullet shifts with the text only on the first line, the only line that can carry
			// one.
			bulletOffset += xAlignOffset;
		}
		
		parent.setTextX(xOffset + xAlignOffset);
		parent.setBulletX(bulletOffset);
	}

	/**
	 * Check the word breaker
	 */
	private boolean isWordBreaker(char c) {
		return (c == '-' || c == ' ' || c == '\t');
	}
	
	private boolean isCJK(char c) {
		return CharacterType.getType(c) == CharacterType.CJK;
	}

	@Override
	public void loadChildren(int width) {
		int startOffset = getElement().getStartOffset();
		boolean isFirstLine = true;
		
		int currentY = 0;
		try {
			LineView lineView;
			while (true) {
				lineView = new LineView(this);
				createLineView(isFirstLine, startOffset, width, lineView);
				lineView.setWidth(LINE_MARGIN + width);
				lineView.setY(currentY);
				
				currentY += lineView.getHeight();
				
				add(lineView);
				startOffset = lineView.getEndOffset();
				isFirstLine = false;
				
				if (startOffset >= getElement().getEndOffset()) {
					break;
				}
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void reloadChildren(int width) {
		// Rebinds to whichever element of the parent now sits at this paragraph's start offset,
		// then rebuilds the lines from scratch.
		Element elem = getElement().getParentElement().getElement(
				getElement().getParentElement().getElementIndex(getElement().getStartOffset()));
		
		// The parent is captured before close() and reassigned after it.
		AbstractView parent = getParent();
		close();
		
		mElement = elem;
		mParent = parent;
		children = new AbstractView[1];
		nchildren = 0;
		loadChildren(width);
	}
}
