package com.tf.thinkdroid.calc.view.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.cvcalc.base.format.Palette;
import com.tf.cvcalc.base.text.Strun;
import com.tf.cvcalc.base.util.CVUnitConverter;
import com.tf.cvcalc.doc.CVSheet;

import java.util.AbstractList;
import java.util.ArrayList;

/**
 * Static utilities for painting graphics.
 */
public class PaintUtils {
	
	/**
	 * The width in pixels of a single indent level.
	 */
	public static final int INDENT_PIXEL = CVUnitConverter.twipToPixel(CVSheet.DEFAULT_ROW_HEIGHT * 7 / 10);
	
	/**
	 * The rectangle with which the visible clip bounds will be reminded.
	 */
	private static Rect tempRect = new Rect();
	
	/**
	 * The font metrics which reminds text metrics to work. 
	 */
	private static Paint.FontMetrics tempFontMetrics = new Paint.FontMetrics();
	
	/**
	 * The instance to measure text widths.
	 */
	private static SafeTextMeasurer safeMeasurer = new SafeTextMeasurer();
	
	/**
	 * The candidate for minimum of characters width calculation
	 */
	private static char[] minWidthCandidates = new char[] {'\'', ':', '.'};

	/**
	 * The temporary array to get the each character widths of {@link #minWidthCandidates}.
	 */
	private static float[] minWidths = new float[] {0, 0, 0};

	/* The text alignments in canvas. */
	enum TextAlign {
		/* Lays text at left. */
		LEFT(-1) {
			// The text starts margin from the left edge.
			@Override
			public float calcHgap(float exceedWidth, float textWidth, float margin) {
				return margin;
			}
		},
		
		/* Lays text at right. */
		RIGHT(1) {
			// Width 100, text 60 and margin 5 give 35, so the text ends 5 from the right edge.
			@Override
			public float calcHgap(float exceedWidth, float textWidth, float margin) {
				return exceedWidth - textWidth - margin;
			}
		},
		
		/* Lays text at center. */
		CENTER(0) {
			// Centering ignores margin: width 100 and text 60 give 20. A text wider than the area
			// gives a negative gap.
			@Override
			public float calcHgap(float exceedWidth, float textWidth, float margin) {								
				return (exceedWidth - textWidth) / 2f;
			}
		};
		
		/**
		 * value is compared when drawing a line to choose which end of an overflowing segment is
		 * kept.
		 */
		TextAlign(int value) {
			this.value = value;
		}
		
		///////////////////////////////////////////////////////
		// Members
		///////////////////////////////////////////////////////
		
		// The alignment value.
		public final int value;
		
		///////////////////////////////////////////////////////
		// Methods
		///////////////////////////////////////////////////////
		
		/**
		 * Calculates horizontal gap.
		 * 
		 * @param exceedWidth the width of the area
		 * @param textWidth text drawing area width
		 * @param margin the margin from the cell edge
		 * @return the left gap
		 */
		public abstract float calcHgap(float exceedWidth, float textWidth, float margin);
	}
	
	
	/*
	 * #######################################
	 * Measuring related methods
	 * #######################################
	 */
	
	/**
	 * Gets the horizontal margin of a cell.
	 * 
	 * @param paint the {@link Paint} instance
	 * @param ftScale the font scale
	 * @return the cell horizontal margin
	 */
	public static float calcCellHorizontalMargin(Paint paint, float ftScale) {
		// Scales with both zoom and font: ftScale 1 and an 'M' of 20 px give max(3, 4) = 4.
		return Math.max(3.0f * ftScale, paint.measureText("M") * 0.2f);
	}
	
	/**
	 * Gets the margin that cell is aligned on bottom.
	 * 
	 * @param fm the {@link Paint.FontMetrics} instance.
	 * @param font the {@link CellFont} instance.
	 * @return the bottom margin
	 */
	public static float getBottomAlignMargin(Paint.FontMetrics fm, CellFont font) {
		// Descent lies below the baseline; subscript adds its downward shift plus leading.
		float margin = fm.descent;
		if (font.isSub()) {
			margin += fm.leading + Math.abs(getSubScriptOffset(fm));
		}
		byte underline = font.getUnderline();
		// accounting underlines
		if (underline >= 33) {
			// Codes 33 and above are drawn below the descent, so a second descent plus leading is
			// reserved.
			margin += fm.descent + fm.leading;
		}
		return margin;
	}
	
	/**
	 * Gets the margin that aligned top.
	 * 
	 * @param fm the {@link Paint.FontMetrics} instance.
	 * @param font the {@link CellFont} instance.
	 * @return the top margin
	 */
	public static float getTopAlignMargin(Paint.FontMetrics fm, CellFont font) {
		// Ascent is negative in Paint.FontMetrics, so this is leading plus the height above the
		// baseline. Superscript adds half the ascent.
		float margin = fm.leading - fm.ascent;
		if (font.isSuper()) {
			margin += Math.abs(getSuperScriptOffset(fm));
		} 
		else if (font.isSub() == false) {
			if (fm.leading == 0) {
				// If font does not have leading margin,
				// we need a little margin for underline if it's required.
				margin += 1;
			}
		}
		
		return margin;
	}
	
	/**
	 * Injects basic styles into {@link Paint} instance; Bold, Italic, Strike-through, and Font-size.
	 * 
	 * @param paint the {@link Paint} instance.
	 * @param font the {@link CellFont} instance.
	 * @param ftScale the font size scale.
	 */
	public static void injectBasicStyles(Paint paint, CellFont font, float ftScale) {
		// Every style is set unconditionally, so nothing from a previous cell's font stays on a
		// reused Paint.
		paint.setFakeBoldText(font.isBold());

		// Faux Italic
		paint.setTextSkewX(font.isItalic() ? -0.25f : 0f);
		
		paint.setStrikeThruText(font.isStrike());
		
		// font size
		paint.setTextSize(font.calcFormattedScrFontSize(ftScale));
	}

	/**
	 * Calculate baseline shifting amount in y-coordinate.
	 * 
	 * @param cellFont the {@link CellFont} instance.
	 * @param fm the {@link Paint.FontMetrics} instance.
	 * @return the baseline shift amount
	 */
	public static float getBaselineShift(CellFont cellFont, Paint.FontMetrics fm) {
		// Superscript wins when both flags are set. A negative result moves text up and a positive
		// one moves it down.
		if (cellFont == null) {
			return 0.0f;
		}
		
		float yOffset = 0F;

		// super/sub script.
		if (cellFont.isSuper() == true) {
			yOffset = getSuperScriptOffset(fm);
		} else if (cellFont.isSub() == true) {
			yOffset = getSubScriptOffset(fm);
		}
		
		return yOffset;
	}

	/**
	 * Gets the sub scripting offset base on font metrics.
	 * 
	 * @param fm the {@link Paint.FontMetrics} instance
	 * @return the vertical sub script offset base line. 
	 */
	static final float getSubScriptOffset(Paint.FontMetrics fm) {
		return fm.descent + fm.leading;
	}
	/**
	 * Gets the super scripting offset base on font metrics.
	 * 
	 * @param fm the {@link Paint.FontMetrics} instance
	 * @return the vertical super script offset base line.
	 */
	static float getSuperScriptOffset(Paint.FontMetrics fm) {
		// Negative, since ascent is negative: an ascent of -12 gives -6, raising the baseline by
		// 6.
		return (fm.ascent * 0.5f);
	}
	
	/**
	 * Builds a {@link MultiStyledText} instance with input text.
	 * 
	 * @param mulStyText the input {@link MultiStyledText} instance. This object will be re-used 
	 *        to reduce the object creation cost.
	 * @param cellFontMgr the {@link CellFontMgr} instance
	 * @param defaultCellFont the {@link CellFont} instance of cell being the text rendered. 
	 * @param text the text to be rendered
	 * @param strun the {@link Strun} array which provides information about the organization 
	 *        of multi-styeld text
	 * @param maxWidth the maximum allowed width to render text
	 * @return a list of {@link MultiStyledText} instances, one per line, or null if the text 
	 *         has no line feed.
	 */
	public static ArrayList<MultiStyledText> buildMultiStyledText(MultiStyledText mulStyText, CellFontMgr cellFontMgr, 
			CellFont defaultCellFont, String text, Strun[] strun, float maxWidth) {
		
		// The caller's mulStyText becomes the first line and is filled even when null is returned,
		// so with no '\n' the whole text ends up in it. Run starts must not decrease; a start
		// below curPosition makes substring throw.
		Paint defaultTextPaint = mulStyText.getDefaultTextPaint();
		ArrayList<MultiStyledText> retMultiText = null;
		
		int nextPosition, curPosition = 0;
		String partialText = null;
		// The font of the current part and the font of the run which starts at its end.
		CellFont cellFont = defaultCellFont;
		CellFont nextCellFont = null;
		
		final int totalLength = text.length();
		int i = 0;
		while (true) {
			
			// Each run start ends the current part. A start at or past the text end only flushes
			// the rest and keeps the previous font.
			if (i < strun.length) {
				nextPosition = strun[i].getRunStart();
				
				if (nextPosition < totalLength) {
					nextCellFont = (CellFont)cellFontMgr.get(strun[i].getFontIndex());
				} else {
					nextPosition = totalLength;
				}
				i++;
				
				// A run starting where the current part starts only switches the font. This covers
				// a run at 0 and several runs at one position, where the last one wins.
				if (nextPosition == curPosition) {
					// Same styles can apply at just after the position.
					cellFont = nextCellFont;
					continue;
				}
			}
			else if (curPosition < totalLength) {
				nextPosition = totalLength;
			}
			else {
				break;
			}
									
			partialText = text.substring(curPosition, nextPosition);
			int foundPos = partialText.indexOf('\n');
			
			while (foundPos >= 0) {
				if (retMultiText == null) {
					retMultiText = new ArrayList<MultiStyledText>();
				}
				
				// Text before '\n' closes the current line. The new line shares the first line's
				// default paint and maxWidth.
				mulStyText.append(partialText.substring(0, foundPos), cellFont);
				retMultiText.add(mulStyText);				
				mulStyText = new MultiStyledText(defaultTextPaint, maxWidth);
				
				partialText = partialText.substring(foundPos + 1);
				foundPos = partialText.indexOf('\n');
			}
			// Text after the last '\n' stays in mulStyText, so the next run continues the same
			// line.
			if (partialText.length() > 0) {
				mulStyText.append(partialText, cellFont);
			}
			curPosition = nextPosition;
			// The next part takes the font of the run that ended this one.
			cellFont = nextCellFont;
		}
		// A trailing '\n' leaves an empty last line, which is not added; "a\n" gives one line.
		if (retMultiText != null) {
			if (mulStyText.isEmpty() == false) {
				retMultiText.add(mulStyText);
			}
		}
		
		return retMultiText;
	}

	/**
	 * Exceeded width will be returned when text drawing becomes over 
	 * the cell container.
	 * 
	 * @param textWidth the text width
	 * @param maxWidth the available width
	 * @param hAlign the horizontal alignment
	 * @param vAlign the vertical alignment
	 * @param indent the indentation of cell
	 * @param margin the margin of current cell
	 * @param ftScale the font scale
	 * @return the exceeded width
	 */
	public static float getExceededWidth(float textWidth, float maxWidth, int hAlign, 
			int vAlign, int indent, float margin, float ftScale) {
		// No overflow is reported for any alignment bit in 0x2c600000. Margin and indent are taken
		// off only for the 0x11000000 bits; text 80, width 100 and margin 6 give 80 - 94 = -14.
		if ((hAlign & 0x2c600000) != 0) {
			return 0;
		}		
		else if ((hAlign & 0x11000000) != 0) {
			maxWidth -= margin;
			if (indent != 0) {
				maxWidth -= getIndentMargin(indent, ftScale);
			}			
		}
		
		// This will return negative value(not an error).
		return (textWidth - maxWidth);
	}
	
	/**
	 * Calculates the indent margin.
	 * @param indent the indent
	 * @param ftScale the font scale
	 * @return the calculated margin
	 */
	public static float getIndentMargin(int indent, float ftScale) {
		return INDENT_PIXEL * indent * ftScale;
	}
	
	/**
	 * This is for drawing double-underline for accounting.
	 * We should make a gap between the underline and the bottom. 
	 * 
	 * @param fm the {@link Paint.FontMetrics} instance
	 * @param weight the underline thickness
	 * @param gap the space between the underlines
	 * @return Offset of Y-coordinate.
	 */
	static float getDoubleUnderlineAccOffset(Paint.FontMetrics fm, float weight, float gap) {
		// With the same 8 and 7.2, the accounting pair starts 8 + 0.8 = 8.8 below the baseline,
		// under the descent area. Without room it starts at 8 - 2 = 6.
		float heightWithMargin = fm.descent + fm.leading;
		float overallLineHeight = weight + weight + gap;	
		
		if (overallLineHeight < heightWithMargin)
			return heightWithMargin + (heightWithMargin - overallLineHeight);
		else
			return heightWithMargin - 2.0f;
	}
	
	/**
	 * Retrieves the double underline offset.
	 * 
	 * @param fm the {@link Paint.FontMetrics} instance
	 * @param weight the underline thickness
	 * @param gap the space between the underlines
	 * @return the double underline offset measured from baseline
	 */
	static float getDoubleUnderlineOffset(Paint.FontMetrics fm, float weight, float gap) {
		// With descent 6 and leading 2, two 2 px bars plus a 3.2 gap (7.2) fit into 8, so the pair
		// starts 0.8 below the baseline. Otherwise -1 starts it just above the baseline.
		float heightWithMargin = fm.descent + fm.leading;
		float overallLineHeight = weight + weight + gap;	
		
		if (overallLineHeight < heightWithMargin)
			return heightWithMargin - overallLineHeight;
		else
			return -1.0f;
	}
	
	/**
	 * Retrieves the single underline offset.
	 * 
	 * @param fm the {@link Paint.FontMetrics} instance
	 * @param weight the underline thickness
	 * @return the single underline offset measured from baseline
	 */
	static float getUnderlineOffset(Paint.FontMetrics fm, float weight) {
		float heightWithMargin = fm.descent + fm.leading;
		// A fifth of the descent area, pulled up so the bar stays inside it: 8 and weight 2 give
		// 1.6.
		float offset = heightWithMargin * 0.2f;
		
		if (offset + weight > heightWithMargin)
			return heightWithMargin - weight;
		else
			return offset;
	}	

	/**
	 * This is for drawing underline for accounting.
	 * We should make a gap between the underline and the bottom.
	 * 
	 * @param fm the {@link Paint.FontMetrics} instance
	 * @param weight the underline thickness
	 * @return Offset of Y-coordinate.
	 */
	static float getUnderlineAccOffset(Paint.FontMetrics fm, float weight) {
		// The accounting line may use twice the descent area: 8 gives 7.2, capped at 16 - weight.
		float heightWithMargin = fm.descent + fm.leading;
		float overallLineHeight = heightWithMargin + heightWithMargin;
		float baseOffset = heightWithMargin * 0.9f;
			
		if (baseOffset + weight > overallLineHeight)
			return overallLineHeight - weight;
		else
			return baseOffset;
	}
	
	/**
	 * Retrieves the space between underlines.
	 * 
	 * @param fm the {@link Paint.FontMetrics} instance
	 * @return the space between underlines.
	 */
	static float getUnderlineSpace(Paint.FontMetrics fm) {
		// Never under 2 px; a descent area of 8 gives 3.2.
		return Math.max(2.0f, (fm.descent + fm.leading) * 0.4f);
	}
	
	/**
	 * Retrieves the underline thickness.
	 * 
	 * @param fm the {@link Paint.FontMetrics} instance
	 * @return the underline thickness
	 */
	static float getUnderlineThickness(Paint.FontMetrics fm) {
		// Never under 1 px; a descent area of 8 gives 2.
		return Math.max(1.0f, (fm.descent + fm.leading) * 0.25f);
	}
	
	
	/*
	 * #######################################
	 * Drawing related methods
	 * #######################################
	 */
	
	/**
	 * Draw the text considering macro codes of spreadsheet.
	 * 
	 * @param canvas graphic instance.
	 * @param textPaint the {@link Paint} instance with which texts will be drawn.
	 * @return the text widths, or the negated text width if the text does not fit.
	 */
	public static float drawMultiStyledText(Canvas canvas, Paint textPaint, MultiStyledText multiStyleText, 
			CellFont defaultCellFont, Palette palette, float ftScale, int indent, float spaceSize, int hAlign,
			int vAlign, int cellX, int cellY, int cellW, int cellH, boolean preview, boolean isFill) {
		
		// Returns cellW when preview wrapping drew the lines. Returns the negated width, with
		// nothing drawn, when isFill is set and the text does not fit. Otherwise returns the
		// unwrapped width, even when the text lies outside the clip and is skipped.
		float textWidths = multiStyleText.getTotalWidth();
		float textHeight = multiStyleText.getMaxHeight();
		
		float indentMargin = 0f;
		float margin;
		
		TextAlign textAlignment;
		

		if ((hAlign & 0x11000000) != 0) {
			// centered horizontal justification
			textAlignment = TextAlign.CENTER;
			margin = 0f;
		}
		else if (hAlign == 0x02000000){
			// right justification
			if(indent != 0)
				indentMargin = getIndentMargin(indent, ftScale);
			
			margin = indentMargin + spaceSize;
			
			textAlignment = TextAlign.RIGHT;
		}
		else {
			// left justification
			if(indent != 0)
				indentMargin = getIndentMargin(indent, ftScale);
					
			margin = indentMargin + spaceSize;
			
			textAlignment = TextAlign.LEFT;
		}			
		
		MultiStyledText targetText = multiStyleText;
		
		if (preview) {	
			float availWidth = cellW - indentMargin - spaceSize * 2f;
			
			if (textWidths > availWidth) {
				float availHeight = cellH - spaceSize;				
				
				MultiStyledTextWrapper wrap = new MultiStyledTextWrapper(multiStyleText, availWidth);
				
				if (textHeight < availHeight) {
					// count only sizes the list, since wrapped line heights may differ from
					// textHeight.
					int count = (int) (availHeight / textHeight) + 1;
					int totalHeight = 0;
				
					ArrayList<MultiStyledText> retText = new ArrayList<MultiStyledText>(count);
					
					// The line that reaches availHeight is still added, so the last line may run
					// past the cell bottom. vAlign then falls back to top.
					while(totalHeight < availHeight && wrap.hasNext()) {
						MultiStyledText text = wrap.next();
						totalHeight += text.getMaxHeight();
						retText.add(text);
					}
					
					// top alignment if the lines exceed the cell height
					vAlign = totalHeight > availHeight? 0 : vAlign;
					
					// The lines are already wrapped, so the list overload is called with isFill
					// false.
					drawMultiStyledText(canvas, textPaint, retText, defaultCellFont, palette, ftScale, indent, 
							spaceSize, hAlign, vAlign, cellX, cellY, cellW, cellH, false);
					
					return cellW;
				}
				else {
					// Not even one line fits, so only the first wrapped line is drawn, from the
					// top.
					vAlign = 0;
					
					if (wrap.hasNext()) {
						targetText = wrap.next();
					}
				}
			}
		}
		else {
			// 0x10000000 always counts as not fitting here, whatever the width.
			if (isFill && (textWidths > cellW - margin || hAlign == 0x10000000)){
				return -textWidths;
			}
		}
		
		// Top alignment, and any vAlign not matched below, keeps half of spaceSize above the text.
		float drawPosY = spaceSize / 2f;
		if (vAlign == 0x80000) {
			// vertical center
			drawPosY = (cellH - textHeight) / 2f;
		}
		else if (vAlign == 0x100000) {
			// vertical bottom
			drawPosY = cellH - textHeight - (spaceSize / 2f);
		}		
		
		// These scratch objects are static and shared by every method here, so calls must not
		// overlap across threads.
		Rect clipBounds = PaintUtils.tempRect;
		
		// With no clip bounds, the culling below only skips text starting past y 32767.
		if (!canvas.getClipBounds(clipBounds)) {
			// If there's no available bound, assume the maximum value. 
			clipBounds.top = 0;
			clipBounds.bottom = 32767;
		}
		
		// If the area exceeds the height, we don't need to draw them.
		drawPosY += cellY;
		if (drawPosY > clipBounds.bottom || (drawPosY + textHeight) < clipBounds.top) {
			return textWidths;
		}
		
		drawMultiStyledText(canvas, targetText, palette, cellX + textAlignment.calcHgap(cellW, textWidths, margin), 
				drawPosY + targetText.getBaseline(), cellW, textAlignment.value);
		
		byte seg_underline;
		if (defaultCellFont != null) {
			seg_underline = defaultCellFont.getUnderline();
		}
		else {
			seg_underline = 0;
		}
		
		// accounting underlines
		if (seg_underline == 33 || seg_underline == 34) {
			
			Paint.FontMetrics fm = PaintUtils.tempFontMetrics;
			// Refilled because the per-segment drawing above overwrote this shared instance with
			// each segment's metrics. The accounting lines use textPaint's metrics and its current
			// color.
			textPaint.getFontMetrics(fm);
			float thickness = PaintUtils.getUnderlineThickness(fm);			
			
			drawAccountingUnderline(canvas, textPaint, fm, spaceSize / 2f, seg_underline, thickness, 
					PaintUtils.getUnderlineSpace(fm),
					vAlign, cellX, cellY, cellW, cellH);
		}
		
		return textWidths;
	}

	/**
	 * Draw the text lines considering macro codes of spreadsheet.
	 * 
	 * @param canvas graphic instance.
	 * @param textPaint the {@link Paint} instance with which texts will be drawn.
	 * @param multiStyleTextList the lines to be drawn; wrapped lines are inserted into it
	 * @param isFill whether long lines are wrapped
	 */
	public static void drawMultiStyledText(Canvas canvas, Paint textPaint, 
			AbstractList<MultiStyledText> multiStyleTextList, CellFont defaultCellFont, Palette palette,
			float ftScale, int indent, float spaceSize, int hAlign, int vAlign, 
			int cellX, int cellY, int cellW, int cellH, boolean isFill) {
		
		float textHeight = 0f;
		
		float indentMargin = 0f;
		float margin;
		
		TextAlign textAlignment;
		
		if ((hAlign & 0x11000000) != 0) {
			// centered horizontal justification
			textAlignment = TextAlign.CENTER;
			margin = 0f;
		}
		else {
			if (indent != 0) {
				indentMargin = getIndentMargin(indent, ftScale);
			}
			margin = indentMargin + spaceSize;
			
			if (hAlign == 0x02000000) {
				// right justification
				textAlignment = TextAlign.RIGHT;
			} else {
				// left justification
				textAlignment = TextAlign.LEFT;
			}
		}
		
		int listSize;
		
		// Wrapping rewrites the caller's list in place: an overlong line is replaced by its first
		// wrapped line, and the rest are inserted after it.
		if (isFill) {
			
			float availWidth = cellW - indentMargin - spaceSize * 2;
			
			// One wrapper is recycled for every overlong line.
			MultiStyledTextWrapper wrap = new MultiStyledTextWrapper(textPaint);
				
			for (int k = 0; k < multiStyleTextList.size(); k++) {						
				MultiStyledText text = multiStyleTextList.get(k);
				
				float tWidth = text.getTotalWidth();
				if (tWidth > availWidth) {
					wrap.recycle(text, availWidth);
					
					if (wrap.hasNext()) {
						text = wrap.next();
						textHeight += text.getMaxHeight();
						// Other trailing texts are overwritten by wrapped texts.
						multiStyleTextList.set(k, text);
						
						while(wrap.hasNext()) {
							text = wrap.next();
							textHeight += text.getMaxHeight();
							// k moves past each inserted line, so inserted lines are not checked
							// again.
							multiStyleTextList.add(++k, text);
						}
					}					
				}
				else {
					textHeight += text.getMaxHeight();
				}
			}
			
			listSize = multiStyleTextList.size();
			// top alignment if the lines exceed the cell height
			vAlign = textHeight > cellH - spaceSize? 0 : vAlign; 
		}
		else {
			listSize = multiStyleTextList.size();
			
			for (int i = listSize - 1; i >= 0; i--) {
				MultiStyledText text = multiStyleTextList.get(i);
				textHeight += text.getMaxHeight();
			}
		}
		
		float drawPosY = spaceSize / 2f;
		if (vAlign == 0x80000) {
			// vertical center
			drawPosY = (cellH - textHeight) / 2f;
		} else if (vAlign == 0x100000) {
			// vertical bottom
			drawPosY = cellH - textHeight - (spaceSize / 2f);
		}

		Rect clipBounds = PaintUtils.tempRect;
		
		if (!canvas.getClipBounds(clipBounds)) {
			// If there's no available bound, assume the maximum value. 
			clipBounds.top = 0;
			clipBounds.bottom = 32767;
		}
		
		// If the area exceeds the height, we don't need to draw them.
		drawPosY += cellY;
		if (drawPosY > clipBounds.bottom || (drawPosY + textHeight) < clipBounds.top) {
			return;
		}
		
		for (int i = 0; i < listSize; i++) {
			MultiStyledText mulStyledText = multiStyleTextList.get(i);
						
			drawMultiStyledText(canvas, mulStyledText, palette, cellX + textAlignment.calcHgap(cellW, 
					mulStyledText.getTotalWidth(), margin), 
					drawPosY + mulStyledText.getBaseline(), cellW, textAlignment.value);
									
			drawPosY += mulStyledText.getMaxHeight();
		}
		
		byte seg_underline;
		if (defaultCellFont != null) {
			seg_underline = defaultCellFont.getUnderline();
		}
		else {
			seg_underline = 0;
		}
			
		// accounting underlines
		if (seg_underline == 33 || seg_underline == 34) {
			
			Paint.FontMetrics fm = PaintUtils.tempFontMetrics;
			textPaint.getFontMetrics(fm);
			float thickness = PaintUtils.getUnderlineThickness(fm);

			// defaultCellFont is non-null here, since seg_underline is 0 otherwise.
			textPaint.setColor(palette.getRGB(defaultCellFont.getFontColor()));
			drawAccountingUnderline(canvas, textPaint, fm, spaceSize / 2f, seg_underline,
					thickness, PaintUtils.getUnderlineSpace(fm), vAlign, cellX, cellY, cellW, cellH);					
		}

	}


	/**
	 * A private helper method of drawMultiStylededText.
	 * 
	 * @param canvas graphic instance.
	 * @param mulStyledText the line to be drawn
	 * @param palette the {@link Palette} instance
	 * @param x the left of the text
	 * @param y the baseline of the text
	 * @param canvasWidth the available width
	 * @param align the {@link TextAlign} value
	 */
	static void drawMultiStyledText(Canvas canvas, MultiStyledText mulStyledText, Palette palette, 
			float x, float y, float canvasWidth, int align) {
		
		final Paint.FontMetrics fm = PaintUtils.tempFontMetrics;
		
		final int size = mulStyledText.getTextCount();
		float remainWidth = canvasWidth;
		
		// Only a line wider than the area and not centered is cut. Centered text is drawn whole,
		// apart from the 1024-character limit.
		boolean fitText = (align != TextAlign.CENTER.value && mulStyledText.getTotalWidth() > canvasWidth);
		
		for (int i = 0; i < size; i++) {
			final StyledText styText = mulStyledText.getText(i);
			final CellFont cellFont = styText.cellFont;
			final float seg_yOffs = y + styText.relativeBaseline;
			final String seg_text = styText.content;
			final float seg_w = styText.width;
			final Paint textPaint = styText.textPaint;
			
			textPaint.setColor(palette.getRGB(cellFont.getFontColor()));

			// The segment that crosses the remaining width is the last one drawn; later segments
			// are skipped.
			if (fitText && seg_w > remainWidth) {
				float[] widths = PaintUtils.minWidths;
				textPaint.getTextWidths(PaintUtils.minWidthCandidates, 0, 3, widths);
				// Dividing by the narrowest of the three candidate glyphs gives at least as many
				// characters as the width can show, as long as no glyph is narrower. 50 px over 4
				// px gives 13.
				float min = widths[0] < widths[1] ? (widths[0] < widths[2] ? widths[0] : widths[2])
						: (widths[1] < widths[2] ? widths[1] : widths[2]);
				// Count end.
				int end = (int) (remainWidth / min) + 1;
				int lengthOfTxt = seg_text.length();
				int start;

				if (end >= lengthOfTxt) {
					canvas.drawText(seg_text, x, seg_yOffs, textPaint);
				}
				else {
					// Drawing text, at most 1024 characters.
					if (end > 1024)
						end = 1024;
					// Right alignment keeps the tail: 40 characters with end 13 draw 27..40, while
					// left keeps 0..13.
					if (align == TextAlign.RIGHT.value) {
						start = lengthOfTxt - end;
					} else {
						start = 0;
						lengthOfTxt = end;
					}
					canvas.drawText(seg_text, start, lengthOfTxt, x, seg_yOffs, textPaint);
				}

				// can not draw more segments after this one
				i = size;
			}
			else if (seg_text.length() <= 1024) {
				// At most 1024 characters of a segment are ever drawn.
				canvas.drawText(seg_text, x, seg_yOffs, textPaint);
			}
			else {
				canvas.drawText(seg_text, 0, 1024, x, seg_yOffs, textPaint);
			}
			
			// Only codes 1 and 2 are drawn per segment; 33 and 34 are drawn across the cell by the
			// callers.
			byte underline = cellFont.getUnderline();
			
			if (underline != 0) {								
				textPaint.getFontMetrics(fm);
				float thickness = PaintUtils.getUnderlineThickness(fm);
				 
				if (underline == 1)
					drawSingleUnderline(canvas, textPaint, fm, x, seg_yOffs, seg_w, thickness);		
				else if (underline == 2) {
					float gap = PaintUtils.getUnderlineSpace(fm);
					drawDoubleUnderline(canvas, textPaint, fm, x, seg_yOffs, seg_w, thickness, gap);
				}
			}			
	
			// x advances by the full measured width even when the segment was cut.
			remainWidth -= seg_w;
			x += seg_w;
		}
	}
	
	/**
	 * Paints a styled text value on the {@link Canvas}. 
	 * 
	 * @param canvas the {@link Canvas} instance to be drawn upon
	 * @param textPaint the {@link Paint} instance with which texts will be drawn.
	 * @param text the text to be drawn
	 * @param defaultCellFont the {@link CellFont} instance
	 * @param ftScale the font Scale
	 * @return the content's width, or the negated width if the text does not fit. 
	 */
	public static float drawStyledText(Canvas canvas, Paint textPaint, String text, CellFont defaultCellFont, 
			float ftScale, int indent, float spaceSize, int hfAlign, int vAlign, int cellX,
			int cellY, int cellW, int cellH, boolean wrap, boolean failIntOverFlow) {
	
		byte seg_underline;
		final Paint.FontMetrics fm = PaintUtils.tempFontMetrics;
		
		float yOffset;
		
		// Styles go onto textPaint before the metrics are read, so fm reflects the cell font's
		// size.
		if (defaultCellFont != null) {
			injectBasicStyles(textPaint, defaultCellFont, ftScale);
			textPaint.getFontMetrics(fm);
			yOffset = getBaselineShift(defaultCellFont, fm);
			seg_underline = defaultCellFont.getUnderline();
		}
		else {
			textPaint.getFontMetrics(fm);
			seg_underline = 0;
			yOffset = 0f;
		}
		
		// Baseline offset from the top of the line box, including the super or sub shift. The box
		// top is added later.
		float drawPosY = yOffset - fm.ascent;
		float drawPosX = cellX;
		float margin = 0f;
		SafeTextMeasurer measurer = PaintUtils.safeMeasurer;
		measurer.prepare(textPaint);
		float textWidth = measurer.measureText(text); 
		float textHeight = fm.descent - fm.ascent + fm.leading;
		
		boolean centralJustified = false;
		float indentMargin = 0f; 
		
		if ((hfAlign & 0x11000000) != 0) {
			// centered horizontal justification
			textPaint.setTextAlign(Paint.Align.CENTER);
			margin = 0;
			// With Paint.Align.CENTER the x given to drawText is the cell's middle; with RIGHT it
			// is the right end of the text.
			drawPosX += (cellW >> 1);
			centralJustified = true;
		}
		else {
			if (indent != 0){
				indentMargin = getIndentMargin(indent, ftScale);
			}
			
			if (hfAlign == 0x02000000) {
				// right justification
				margin = indentMargin + spaceSize;
				drawPosX += (cellW - margin);
				textPaint.setTextAlign(Paint.Align.RIGHT);
			} else {
				// left justification
				if (hfAlign == 0x04000000) {
					// fill: repeat the text across the cell
					int repeat = (int) ((cellW - spaceSize) / textWidth);
					
					// Whole copies only: cellW 100, spaceSize 4 and a 30 px text give 3, so the
					// text becomes three copies 90 px wide. A single fit is left as is.
					if (repeat > 1) {
						StringBuilder sb = new StringBuilder(text.length() * repeat + 1);
						int count = repeat;
						while(count-- > 0) {
							sb.append(text);
						}
						text = sb.toString();
						textWidth *= repeat;
					}
					// Filled text is never wrapped, and its margin is spaceSize alone, without the
					// indent.
					wrap = false;
				}
				else {
					margin = indentMargin;
				}
				
				margin += spaceSize;
				drawPosX += margin;
				textPaint.setTextAlign(Paint.Align.LEFT);
			}
		}
		
		if (wrap) {
			float availWidth = cellW - indentMargin - spaceSize * 2f;
			
			if (textWidth > availWidth) {
				float availHeight = cellH - spaceSize;				
				
				TextWrapper wrap_ = new TextWrapper(text, textPaint, availWidth);
				
				if (textHeight < availHeight) {
					// The loop below stops once k * textHeight reaches availHeight, so at most
					// floor(availHeight / textHeight) + 1 lines fill strs. 50 / 12 gives 5, since
					// 0, 12, 24, 36 and 48 all pass.
					int count = (int) (availHeight / textHeight) + 1;
					float totalHeight = 0f;
					int pos = 0;
					
					String[] strs = new String[count];					
					
					while(totalHeight < availHeight && wrap_.hasNext()) {
						strs[pos++] = wrap_.next();
						totalHeight += textHeight;
					}
					
					// top alignment if the lines exceed the cell height
					vAlign = totalHeight > availHeight? 0 : vAlign;
					
					// Trims the unused slots so the helper sees only real lines.
					if (pos != strs.length) {
						String[] lines = new String[pos];
						System.arraycopy(strs, 0, lines, 0, lines.length);
						strs = lines;
					}
					
					// The helper reapplies alignment from the same baseline offset. wrap is false
					// because the lines are already wrapped.
					drawStyledText(canvas, textPaint, fm, strs, cellX, cellY, cellW, cellH, 
							ftScale, indent, spaceSize, hfAlign, vAlign, drawPosY, seg_underline, false);
					
					return cellW;
				}
				else {
					vAlign = 0;
					
					// If the wrapper yields nothing, an empty string is drawn.
					text = wrap_.hasNext() ? wrap_.next() : "";
				}
			}
		}
		else if (failIntOverFlow) {
			if (textWidth > cellW - margin || hfAlign == 0x10000000) {
				return -textWidth; 
			}
		}
		
		float drawPosY_ = spaceSize / 2f;
		if (vAlign == 0x80000) {
			// vertical center
			drawPosY_ = (cellH - textHeight) / 2f;
		}
		else if (vAlign == 0x100000) {
			// vertical bottom
			drawPosY_ = cellH - textHeight - (spaceSize / 2f);
		}
		
		Rect clipBounds = PaintUtils.tempRect;
		
		if (!canvas.getClipBounds(clipBounds)) {
			// If there's no available bound, assume the maximum value. 
			clipBounds.top = 0;
			clipBounds.bottom = 32767;
		}
		
		drawPosY_ += cellY;
		
		// If the area exceeds the height, we don't need to draw them.
		if (drawPosY_ > clipBounds.bottom || (drawPosY_ + textHeight) < clipBounds.top) {
			return textWidth;
		}
		
		drawPosY += drawPosY_;
		
		// Cutting compares with the whole cell width, not the width less margins.
		if (centralJustified == false && textWidth > cellW) {
			float[] widths = PaintUtils.minWidths;
			textPaint.getTextWidths(PaintUtils.minWidthCandidates, 0, 3, widths);
			float minWidth = widths[0] < widths[1] ? (widths[0] < widths[2] ? widths[0] : widths[2])
					: (widths[1] < widths[2] ? widths[1] : widths[2]);

			int step = (int) (cellW / minWidth) + 1;
			int lengthOfTxt = text.length();
			
			if (step >= lengthOfTxt) {
				canvas.drawText(text, drawPosX, drawPosY, textPaint);
			}
			else {
				// At most 1024 characters are drawn.
				if (step > 1024)
					step = 1024;
				int start, end;
				// Right alignment keeps the last step characters.
				if (hfAlign == 0x02000000) {
					start = lengthOfTxt - step;
					end = lengthOfTxt;
				}
				else {
					start = 0;
					end = step;
				}
				
				canvas.drawText(text, start, end, drawPosX, drawPosY, textPaint);
			}
		} else {
			// Centered or fitting text is also capped at 1024 characters.
			int lengthOfTxt = 1024;
			if (text.length() <= lengthOfTxt) {
				canvas.drawText(text, drawPosX, drawPosY, textPaint);
			}
			else {
				canvas.drawText(text, 0, lengthOfTxt, drawPosX, drawPosY, textPaint);
			}
		}
	
		if (seg_underline != 0) {
			float weight = PaintUtils.getUnderlineThickness(fm);
			
			// drawPosX is the anchor of the paint alignment, so the underline's left edge is moved
			// back by the full or half width.
			float xOffset = drawPosX;	
			if ((hfAlign & 0x11000000) != 0) {
				xOffset -= textWidth / 2f;
			}
			else if (hfAlign == 0x02000000) {
				xOffset -= textWidth;				
			}
			if (seg_underline == 1) {
				drawSingleUnderline(canvas, textPaint, fm, xOffset, drawPosY, textWidth, weight);	
			}
			else if (seg_underline == 2) {
				float gap = PaintUtils.getUnderlineSpace(fm);
				
				drawDoubleUnderline(canvas, textPaint, fm, xOffset, drawPosY, textWidth, weight, gap);
			}
			else {
				//####################################
				// FOR ACCOUNTING
				//####################################
				drawAccountingUnderline(canvas, textPaint, fm, spaceSize / 2f, seg_underline, weight, 
						PaintUtils.getUnderlineSpace(fm), vAlign, cellX, cellY, cellW, cellH);
			}
		}
		
		return textWidth;
	}
	
	/**
	 * A helper method of {@link #drawStyledText} method you can call. 
	 * This method will draw string lines on canvas.
	 * 
	 * @param canvas graphic instance.
	 * @param textPaint the {@link Paint} instance with which texts will be drawn.
	 * @param fm the font metric of drawing font
	 * @param strs the lines to be drawn
	 * @param drawPosY the baseline offset from the top of a line
	 * @param underline the underline type
	 * @param wrap whether long lines are wrapped
	 */
	private static void drawStyledText(Canvas canvas, Paint textPaint, Paint.FontMetrics fm, String[] strs,
			int cellX, int cellY, int cellW, int cellH, float ftScale, int indent, float spaceSize,
			int hfAlign, int vAlign, float drawPosY, byte underline, boolean wrap) {
		
		float drawPosX = cellX;
		float margin = 0f;
		float textHeight = fm.descent - fm.ascent + fm.leading;
		
		float indentMargin = 0f;
			
		if ((hfAlign & 0x11000000) != 0) {
			// centered horizontal justification
			textPaint.setTextAlign(Paint.Align.CENTER);
			margin = 0;
			drawPosX += (cellW >> 1);
		} 
		else {
			if (indent != 0) {
				indentMargin = PaintUtils.getIndentMargin(indent, ftScale);
	        }
			
			if (hfAlign == 0x02000000) {
				// right justification
				margin = indentMargin + spaceSize;
				
				drawPosX += (cellW - margin);
				textPaint.setTextAlign(Paint.Align.RIGHT);
			} else {
				// left justification
				margin = indentMargin + spaceSize;
							
				drawPosX += margin;
				textPaint.setTextAlign(Paint.Align.LEFT);
			}
		}
		
		// Only the public String[] overload can pass wrap true; the call from
		// drawStyledText(String) passes false.
		if (wrap) {
			TextWrapper wrapText = new TextWrapper();
			float availWidth = cellW - indentMargin - spaceSize * 2f;
			ArrayList<String> wrapLines = new ArrayList<String>(strs.length << 1);
			
			int count = 0;
			for(int i = 0; i < strs.length; i++) {
				float w = textPaint.measureText(strs[i]);
				if (w > availWidth) {
					
					wrapText.recycle(strs[i], textPaint, availWidth);
					while(wrapText.hasNext()) {
						++count;
						wrapLines.add(wrapText.next());
					}					
				}
				else {
					wrapLines.add(strs[i]);
					++count;
				}				
			}
			
			// wrapLines replaces strs only when wrapping added lines.
			if (count > strs.length) {
				strs = wrapLines.toArray(new String[count]);
			}
			// top alignment if the lines exceed the cell height
			vAlign = (strs.length * textHeight) > (cellH - spaceSize)? 0 : vAlign;
		}
		
		float drawPosY_ = spaceSize / 2f;
		int count = strs.length;
		
		if (vAlign == 0x80000) {
			// vertical center
			drawPosY_ = (cellH - (count * textHeight)) / 2f;
		}
		else if (vAlign == 0x100000) {
			// vertical bottom
			drawPosY_ = cellH - (count * textHeight) - spaceSize / 2f;
		}
		
		float thickness = PaintUtils.getUnderlineThickness(fm);
		float gap = PaintUtils.getUnderlineSpace(fm);
		
		Rect clipBounds = PaintUtils.tempRect;
		
		if (!canvas.getClipBounds(clipBounds)) {
			// If there's no available bound, assume the maximum value. 
			clipBounds.top = 0;
			clipBounds.bottom = 32767;
		}
		
		drawPosY_ += cellY;
		
		// If the area exceeds the height, we don't need to draw them.
		if ((drawPosY_ > clipBounds.bottom) || ((drawPosY_ + count * textHeight) < clipBounds.top)) {
			return;
		}
		
		// drawPosY arrives as the baseline offset within a line. Adding the block top makes it the
		// first baseline, and each line then moves down by textHeight.
		drawPosY += drawPosY_;
		
		// Codes 1 and 2 are drawn under each line; 33 and 34 are drawn once for the cell below.
		boolean drawSingleDoubleUnderline = (underline == 1 || underline == 2
				? true : false);
		
		for (int i = 0; i < count; i++) {
			String str = strs[i];
			
			canvas.drawText(str, drawPosX, drawPosY, textPaint);

			if (drawSingleDoubleUnderline) {
				float textWidth = textPaint.measureText(str);				
				float xOffset = drawPosX;	
				if ((hfAlign & 0x11000000) != 0) {
					xOffset -= textWidth / 2f;
				}
				else if (hfAlign == 0x02000000) {
					xOffset -= textWidth;				
				}
				if (underline == 1) {
					drawSingleUnderline(canvas, textPaint, fm, xOffset, drawPosY, textWidth, thickness);	
				}
				else { 
					drawDoubleUnderline(canvas, textPaint, fm, xOffset, drawPosY, textWidth, thickness, gap);
				}
			}
			
			drawPosY += textHeight;
		}
		
		// accounting underlines
		if (underline == 33 || underline == 34){

			drawAccountingUnderline(canvas, textPaint, fm, spaceSize / 2f, underline, thickness, 
					gap, vAlign, cellX, cellY, cellW, cellH);			
		}
	}
	
	/**
	 * A helper method of {@link #drawStyledText} method you can call. 
	 * This method will draw string lines on canvas.
	 * 
	 * @param canvas graphic instance.
	 * @param textPaint the {@link Paint} instance with which texts will be drawn.
	 * @param strs a set of texts to be drawn
	 * @param defaultCellFont the {@link CellFont} instance
	 * @param ftScale the font scale parameter
	 */
	public static void drawStyledText(Canvas canvas, Paint textPaint, String[] strs, CellFont defaultCellFont, float ftScale, 
			int indent, float spaceSize, int hfAlign, int vAlign, int cellX, int cellY, int cellW, int cellH, boolean wrap) {
	
		byte seg_underline;
		Paint.FontMetrics fm = PaintUtils.tempFontMetrics;
		
		float yOffset;
		
		if (defaultCellFont != null) {
			injectBasicStyles(textPaint, defaultCellFont, ftScale);
			textPaint.getFontMetrics(fm);
			yOffset = getBaselineShift(defaultCellFont, fm);
			seg_underline = defaultCellFont.getUnderline();
		}
		else {
			textPaint.getFontMetrics(fm);
			seg_underline = 0;
			yOffset = 0f;
		}
		
		// yOffset - ascent is the first baseline measured from a line top.
		drawStyledText(canvas, textPaint, fm, strs, cellX, cellY, cellW, cellH, ftScale,  
				indent, spaceSize, hfAlign, vAlign, yOffset - fm.ascent, seg_underline, wrap);  
	} 
		
	/**
	 * Draws an underline which has the width of spreadsheet style. 
	 * @param canvas graphic instance.
	 * @param textPaint the {@link Paint} instance with which texts will be drawn.
	 * @param fm the {@link Paint.FontMetrics} instance
	 */
	private static void drawSingleUnderline(Canvas canvas, Paint textPaint, Paint.FontMetrics fm, 
			float x, float y, float textWidth, float weight) {
		y = y + PaintUtils.getUnderlineOffset(fm, weight);
		// Leaves textPaint in FILL style.
		textPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + textWidth, y + weight, textPaint);
	}
	
	/**
	 * Draws two underlines which have the width of spreadsheet style.
	 * 
	 * @param canvas graphic instance.
	 * @param textPaint the {@link Paint} instance with which texts will be drawn.
	 * @param fm the {@link Paint.FontMetrics} instance
	 */
	private static void drawDoubleUnderline(Canvas canvas, Paint textPaint, Paint.FontMetrics fm, 
			float x, float y, float textWidth, float weight, float gap) {
		
		y += PaintUtils.getDoubleUnderlineOffset(fm, weight, gap);		
		float right = x + textWidth;
		textPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, right, y + weight, textPaint);
		// gap is measured top to top, so the blank between the bars is gap - weight; 3.2 and 2
		// leave 1.2.
		y += gap;
		canvas.drawRect(x, y, right, y + weight, textPaint);	
	}
	
	/**
	 * Draw underline for accounting.<br>
	 * We should make a gap between the underline and the bottom.<br>
	 * 
	 * @param canvas graphic instance.
	 * @param textPaint the {@link Paint} instance with which texts will be drawn.
	 * @param fm the {@link Paint.FontMetrics} instance
	 */
	public static void drawAccountingUnderline(Canvas canvas, Paint textPaint, Paint.FontMetrics fm, 
			float spaceSize, byte seg_underline, float thickness, float gap, int vAlign,
			int cellX, int cellY, int cellW, int cellH) {
						
		// Callers pass half their spaceSize, so the line spans cellW less that half on each side.
		float topBottomMargin = spaceSize;
		
		float width = cellW - (spaceSize * 2);
		
		// cellY becomes the line's baseline for the given vAlign, and any other vAlign keeps the
		// cell top. For centered, cellH 40, ascent -12, descent 4 and leading 2 give (40 - 4 - 2 -
		// 12) / 2 + 14 = 25.
		if (vAlign == 0x80000) {
			// vertical center
			cellY = (int) (cellY + ((cellH - fm.descent - fm.leading + fm.ascent) / 2f
					+ (fm.leading - fm.ascent)));
		} else if (vAlign == 0) {
			// vertical top
			cellY = (int) (cellY + (fm.leading - fm.ascent + topBottomMargin));
		} else if (vAlign == 0x100000) {
			// vertical bottom
			cellY = (int) (cellY + (cellH - topBottomMargin - fm.descent));
		}
		
		textPaint.setStyle(Paint.Style.FILL);
			
		if (seg_underline == 33) {
			
			//draw single underline for accounting.
			int drawPosX = (int) (spaceSize + cellX);
			int drawPosY = (int) (PaintUtils.getUnderlineAccOffset(fm, thickness) + cellY);
			canvas.drawRect(drawPosX, drawPosY, drawPosX + width, drawPosY + thickness, textPaint);
			
		} else if (seg_underline == 34) {
			
			//draw double underline for accounting.
			int drawPosX = (int) (spaceSize + cellX);
			int drawPosY = (int) (PaintUtils.getDoubleUnderlineAccOffset(fm, thickness, gap) + cellY);
			canvas.drawRect(drawPosX, drawPosY, drawPosX + width, drawPosY + thickness, textPaint);
			// The int casts truncate, so positions snap down to whole pixels.
			int secondPosY = (int) (drawPosY + gap);
			canvas.drawRect(drawPosX, secondPosY, drawPosX + width, secondPosY + thickness, textPaint);
		}
	}
	
	/**
	 * Draw border line with line style.
	 * 
	 * @param canvas graphic instance.
	 * @param fore the {@link Paint} instance with which lines will be drawn.
	 * @param type the border type
	 */
	public static void drawBorderLine(Canvas canvas, Paint fore, int type, int x1, int y1, int x2, int y2) 
	{
		// Types other than 1 to 3 keep whatever stroke width fore already has.
		switch (type) {
	
		// Stroke width 0 draws a one-pixel hairline whatever the canvas scale.
		case 1:
			// hair
			fore.setStrokeWidth(0);
			break;
		
		case 2:
			// thin
			fore.setStrokeWidth(2);		
			break;
		case 3:
			// medium
			fore.setStrokeWidth(3);
			break;
		}

		canvas.drawLine(x1, y1, x2, y2, fore);
	}
	
	/**
	 * Draw cell border.
	 * 
	 * @param canvas graphic instance.
	 * @param fore the {@link Paint} instance with which lines will be drawn.
	 * @param palette the {@link Palette} instance
	 * @param seg_border the {@link CellFormat} which interprets border styles
	 * @param left the left of the cell
	 * @param top the top of the cell
	 * @param right the right of the cell
	 * @param bottom the bottom of the cell
	 */
	public static void drawBorders(Canvas canvas, Paint fore, Palette palette, CellFormat seg_border, int left, int top, int right, int bottom) {
	 
		 	// Later edges paint over earlier ones where lines meet, so top and left end up on top
		 	// at the corners.
		 	fore.setStyle(Paint.Style.STROKE);
		 	byte style = seg_border.getRightStyle();
		 	if (style != 0){
		 		fore.setColor(palette.getRGB(seg_border.getRightColor()));
		 		drawBorderLine(canvas, fore, style, right, top, right, bottom);
		 	}
		 	
		 	style = seg_border.getBottomStyle();
		 	if (style != 0){
		 		fore.setColor(palette.getRGB(seg_border.getBottomColor()));
		 		drawBorderLine(canvas, fore, style, left, bottom, right, bottom);
		 	}
		 			 	
		 	style = seg_border.getDiagStyle();
		 	if (style != 0){
		 		fore.setColor(palette.getRGB(seg_border.getDiagColor()));
		 		
		 		// Bit 1 draws top-left to bottom-right and bit 2 top-right to bottom-left; both
		 		// bits give a cross.
		 		byte type = seg_border.getDiagGrbit();
		 		if(( type & 1) != 0) {
		 			drawBorderLine(canvas, fore, style, left, top, right, bottom);
		 		}
		 		if(( type & 2) != 0) {
		 			drawBorderLine(canvas, fore, style, right, top, left, bottom);
		 		}
		 	}
		 	
		 	style = seg_border.getTopStyle();
		 	if (style != 0){
		 		fore.setColor(palette.getRGB(seg_border.getTopColor()));
		 		drawBorderLine(canvas, fore, style, left, top, right, top);
		 	}
		 
		 	style = seg_border.getLeftStyle();
		 	if (style != 0){
		 		fore.setColor(palette.getRGB(seg_border.getLeftColor()));
		 		drawBorderLine(canvas, fore, style, left, top, left, bottom);
		 	}
	}
	
	/**
	 * Draws cell border that fits in the size of visible clip bounds.
	 * 
	 * @param canvas graphic instance.
	 * @param fore the {@link Paint} instance with which lines will be drawn.
	 * @param palette the {@link Palette} instance
	 * @param seg_border the {@link CellFormat} which interprets border styles
	 */
	public static void drawClippedBorders(Canvas canvas, Paint fore, Palette palette, CellFormat seg_border, int left, int top, int right, int bottom,
			int clipLeft, int clipTop, int clipRight, int clipBottom) {
	
		// An edge is drawn only when it lies inside the clip, e.g. right only if clipRight >=
		// right, and it is cut to the clipped span.
		fore.setStyle(Paint.Style.STROKE);
		int clippedX1  = Math.max(left, clipLeft);
		int clippedY1  = Math.max(top, clipTop);
		int clippedX2  = Math.min(right, clipRight);
		int clippedY2  = Math.min(bottom, clipBottom);
		int tmpX, tmpY, tmpX2, tmpY2;
		 
		 	byte style = seg_border.getRightStyle();
		 	if (style != 0 && clipRight >= right){
		 		fore.setColor(palette.getRGB(seg_border.getRightColor()));
		 		drawBorderLine(canvas, fore, style, clippedX2, clippedY1, clippedX2, clippedY2);
		 	}
		 	
		 	style = seg_border.getBottomStyle();
		 	if (style != 0 && clipBottom >= bottom){
		 		fore.setColor(palette.getRGB(seg_border.getBottomColor()));
		 		drawBorderLine(canvas, fore, style, clippedX1, clippedY2, clippedX2, clippedY2);
		 	}
		 			 	
		 	style = seg_border.getDiagStyle();
		 	if (style != 0){
		 		fore.setColor(palette.getRGB(seg_border.getDiagColor()));
		 		
			 	// right > left and bottom > top are required when a diagonal is set; a zero delta
			 	// throws ArithmeticException in the integer division.
			 	int deltaW = right - left;
			 	int deltaH = bottom - top;	
	        		 	
		 		byte type = seg_border.getDiagGrbit();
		 		// Points on this diagonal satisfy x = left + (y - top) * deltaW / deltaH. A cell
		 		// 0..100 by 0..50 with clip top 10 starts at (20, 10); if that x lies left of the
		 		// clip, the point is taken at clippedX1 instead.
		 		if(( type & 1) != 0){
		 			// start point clipped at the top-left
		 			tmpX = (clippedY1 - top) * deltaW / deltaH + left;
		 			if (tmpX >= clippedX1) {
		 				tmpY = clippedY1;
		 			} else {
		 				tmpY = (clippedX1 - left) * deltaH / deltaW + top;
		 				tmpX = clippedX1;
		 			}

		 			// end point clipped at the bottom-right
		 			tmpX2 = (clippedY2 - top) * deltaW / deltaH + left;
		 			if (tmpX2 <= clippedX2) {
		 				tmpY2 = clippedY2;
		 			} else {
		 				tmpY2 = (clippedX2 - left) * deltaH / deltaW + top;
		 				tmpX2 = clippedX2;
		 			}
					drawBorderLine(canvas, fore, style, tmpX, tmpY, tmpX2, tmpY2);
		 		}
		 		// The other diagonal uses x = left + (bottom - y) * deltaW / deltaH and is clipped
		 		// the same way.
		 		if(( type & 2) != 0){
		 			// start point clipped at the bottom-left
		 			tmpX = (bottom - clippedY2) * deltaW / deltaH + left;
		 			if (tmpX >= clippedX1) {
		 				tmpY = clippedY2;
		 			} else {
		 				tmpY = (right - clippedX1) * deltaH / deltaW + top;
		 				tmpX = clippedX1;
		 			}

		 			// end point clipped at the top-right
		 			tmpX2 = (bottom - clippedY1) * deltaW / deltaH + left;
		 			if (tmpX2 <= clippedX2) {
		 				tmpY2 = clippedY1;
		 			} else {
		 				tmpY2 = (right - clippedX2) * deltaH / deltaW + top;
		 				tmpX2 = clippedX2;
		 			}
					drawBorderLine(canvas, fore, style, tmpX, tmpY, tmpX2, tmpY2);	 					 				
		 		}
		 	}
		 	
		 	style = seg_border.getTopStyle();
		 	if (style != 0 && clipTop <= top){
		 		fore.setColor(palette.getRGB(seg_border.getTopColor()));
		 		drawBorderLine(canvas, fore, style, clippedX1, clippedY1, clippedX2, clippedY1);
		 	}
		 
		 	style = seg_border.getLeftStyle();
		 	if (style != 0 && clipLeft <= left){
		 		fore.setColor(palette.getRGB(seg_border.getLeftColor()));
		 		drawBorderLine(canvas, fore, style, clippedX1, clippedY1, clippedX1, clippedY2);
		 	}
	}
	
	/**
	 * Draw background of pattern.
	 * 
	 * @param canvas graphic instance.
	 * @param fore the {@link Paint} instance with which the background will be drawn.
	 * @param seg_border the {@link CellFormat} which interprets the pattern
	 * @param palette the {@link Palette} instance
	 */
	public static void fillPattern(Canvas canvas, Paint fore, CellFormat seg_border, Palette palette, int x, int y, int w, int h) {
		byte pattern = seg_border.getPatternType();
		
		switch (pattern) {
		case 0:
			// no pattern
			break;
			
		case 1:
			// solid
			fore.setColor(palette.getRGB(seg_border.getPatternColor()));
			fore.setStyle(Paint.Style.FILL);		
			// drawRect leaves out its right and bottom edge, so +1 makes the fill cover x + w and
			// y + h.
			canvas.drawRect(x, y, x + w + 1, y + h + 1, fore);
			break;
			
		default:
			// Every other pattern code, negative ones included, is painted as a flat fill color.
			fore.setColor(palette.getRGB(seg_border.getFillColor()));
			fore.setStyle(Paint.Style.FILL);		
			canvas.drawRect(x, y, x + w + 1, y + h + 1, fore);
			break;
		}
	}
			
	/**
	 * Draws the styled text numeric value.
	 * 
	 * @param canvas graphic instance.
	 * @param textPaint the {@link Paint} instance with which texts will be drawn.
	 * @param text the text to be drawn
	 * @param defaultCellFont the {@link CellFont} instance
	 * @param scale the font size scale parameter
	 * @return the content's width, or the negated width if the text does not fit.
	 */
	public static float drawNumericValue(Canvas canvas, Paint textPaint, String text, CellFont defaultCellFont, 
			float scale, int indent, float spaceSize, int hAlign, int vAlign, 
			int x, int y, int width, int height, boolean isFill) {
	
		// With isFill false, this first pass returns the negated width instead of drawing when the
		// text does not fit. With isFill true it always draws, and the shrinking below is not
		// taken.
		float ret = drawStyledText(canvas, textPaint, text, defaultCellFont, scale, indent, spaceSize, hAlign, 
				vAlign, x, y, width, height, false, !isFill);
		
		// True for negative results and also for NaN.
		if (!(ret >= 0)) {
			String newValue = null;
			// The text without its exponent part.
			String numberText = text;
			
			// Nothing to do with indent > 0
			if (indent <= 0) {
				float numberWidth = getNumberDrawableWidth(width, scale, hAlign, spaceSize, indent);
		
				// The exponent is kept whole and only the digits before 'E' are shortened. The
				// exponent's width is taken off both the measured width and the available width.
				int index = text.indexOf('E');
				
				if (index < 0) {
					
					newValue = getDisplayableValue(text, textPaint, -ret, numberWidth);
				} else {
					String exponent = text.substring(index);
					float exponentWidth = textPaint.measureText(exponent);
					// ret is the negated full width, so this is the mantissa width; ret -120 with
					// a 30 px exponent gives 90.
					float numberValueWidth = -(ret + exponentWidth);
					numberText = text.substring(0, index);
					newValue = getDisplayableValue(numberText, textPaint, numberValueWidth, numberWidth - exponentWidth);
					
					if (newValue != null)
						newValue += exponent;
				}
			}
			
			// Fallback drops the whole fraction, e.g. "123.456" -> "123". This is always the path
			// when indent is above 0.
			if (newValue == null) {
				int index = numberText.indexOf('.');
				newValue = index < 0 ? numberText : numberText.substring(0, index);
			}
			
			// A value that does not fit even shortened fills the cell with overflow marks.
			ret = drawStyledText(canvas, textPaint, newValue, defaultCellFont, scale, indent, spaceSize, hAlign, vAlign, x, y, 
					width, height, false, true);
			if (!(ret >= 0)) {
				ret = drawStyledText(canvas, textPaint, "#", defaultCellFont, scale, 0, spaceSize, 0x04000000, vAlign, x, y,
						width, height, false, false);
			}
		}
		
		return ret;
	}
	
	/**
	 * Gets the width of cell that can draw number correctly in spreadsheet concept.
	 * 
	 * @param cellW the cell's width
	 * @param ftScale the font scale parameter
	 * @return the width
	 */
	private static float getNumberDrawableWidth(int cellW, float ftScale, int hAlign, float marginWidth, int indent) {
		// drawNumericValue only calls this with indent <= 0, so indentMargin stays 0 from there.
		float indentMargin = 0f;
		
		if (indent > 0)
			indentMargin = PaintUtils.getIndentMargin(indent, ftScale);
		
		// With cellW 100, margin 4 and indent margin 10: centered gives 92, 0x20000000 counts the
		// indent on both sides and gives 72, and the rest give 82.
		if ((hAlign & 0x11000000) != 0) {
			// Center aligned
			return  cellW - marginWidth * 2f;
		}
		else if (hAlign == 0x20000000) {
			return cellW - (indentMargin + marginWidth) * 2f;
		}
		else {
			return cellW - (indentMargin + marginWidth * 2f);
		}
	}
	
	/**
	 * Gets the rounded value which fits in the cell's width.
	 * 
	 * @param text the text to be drawn
	 * @param textPaint the {@link Paint} instance with which texts will be drawn.
	 * @param textWidth the width of the whole text
	 * @param cellMetrics the width that can be used to draw the content
	 * @return the newly edited value
	 */
	private static String getDisplayableValue(String text, Paint textPaint, float textWidth, float cellMetrics) {
		String newValue = null;
		int index = text.indexOf('.');
		
		if (index < 0) {
			newValue = null;
		}
		else {
			newValue = text.substring(0, index);
			index += 1;
			float integerWidth = textPaint.measureText(newValue);
			// Returns null when there is no '.', or when not even the integer part plus '.' fits;
			// null makes the caller fall back to the integer part.
			if (integerWidth > textWidth) {
				newValue = null;
			}
			else {
				cellMetrics = cellMetrics - (integerWidth + textPaint.measureText("."));
				if (cellMetrics < 0) {
					newValue = null;
				} else {
					String inFloat = text.substring(index, text.length());
					// The first guess assumes equally wide fraction digits. 20 px free for a
					// 5-digit fraction measuring 50 px gives 5 * 0.4 = 2 digits past the point.
					float ratio = cellMetrics / textPaint.measureText(inFloat);
					int cellMetricsIndex = (int) (inFloat.length() * ratio) + index;
						

					// Both branches leave cellMetricsIndex one character past the last fraction
					// digit that fits. That extra digit only drives the rounding and is cut off
					// further down.
					if (textPaint.measureText(text.substring(index, cellMetricsIndex)) > cellMetrics) {
						while(textPaint.measureText(text.substring(index, cellMetricsIndex)) > cellMetrics) {
							--cellMetricsIndex;
						}
						++cellMetricsIndex;
					}
					else {
						do {
							++cellMetricsIndex;
						} while(textPaint.measureText(text.substring(index, cellMetricsIndex)) < cellMetrics);
					}
					
					if (cellMetricsIndex > index) {
						// scale counts the digits after the point, including the rounding digit,
						// so frac ends as 10 to the power scale.
						int scale = cellMetricsIndex - index;
						try {
							double digits = Double.parseDouble( text.substring(0, cellMetricsIndex) );
							int frac = 1;
							while(scale > 0) {
								frac *= 10;
								scale--;
							}
							// Adding 5 in the place of the extra digit rounds half up before that
							// digit is dropped. For example, "1.2961" with cellMetricsIndex 5
							// parses "1.296", becomes 1.301, and is cut to "1.30" below.
							digits += ((double)5) / frac;
							newValue = String.valueOf(digits);
						} catch(NumberFormatException e) {
							return text;
						}
						
						try {
							// The pre-decrement turns cellMetricsIndex into the kept length, which
							// removes the rounding digit: "1.301" -> "1.30".
							if (newValue.length() > --cellMetricsIndex) {
								newValue = newValue.substring(0, cellMetricsIndex);
							}
	
							// Drops the trailing zeros.
							for(cellMetricsIndex = newValue.length() - 1; cellMetricsIndex > index - 1; cellMetricsIndex--) {
								// Scans back from the end for the first nonzero digit. '.' sorts
								// below '0', so an all-zero fraction runs the loop down to index -
								// 1 and the point goes too: "1.30" -> "1.3", "2.00" -> "2".
								if (newValue.charAt(cellMetricsIndex) > '0') {
									cellMetricsIndex++;
									break;
								}
							}
							newValue = newValue.substring(0, cellMetricsIndex == index - 1? index - 1 : cellMetricsIndex);
						} catch(NumberFormatException e) {
						}
					}
					else {
						try {
							double d = Double.parseDouble(text);
							// No fraction digit fits, so the value is rounded half up to a whole
							// number, e.g. 7.5 -> 8.
							int round  = (int)(d + 0.5);
							newValue = String.valueOf(round);
						} catch(NumberFormatException e) {
							// The integer part is kept.
						}
					}
				}
			}
		}				
		
		return newValue;
	}
}
