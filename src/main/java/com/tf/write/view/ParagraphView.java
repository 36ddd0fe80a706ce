package com.tf.write.view;

import java.awt.Dimension;
import java.awt.Insets;
import com.tf.common.i18n.CharacterType;
import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.write.drawing.DrawingUtilities;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.Segment;
import com.tf.write.model.SegmentCache;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.util.ModelUtils;
import com.tf.write.model.util.SymbolMapper;
import com.tf.write.util.Converter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * View for a paragraph.
 */
public class ParagraphView extends AbstractCompositeView {

	/**
	 * Constructs this with a view and a element.
	 * 
	 * @param parent
	 *            Parent view of this view
	 * @param e
	 *            Element represented by this view
	 */
	public ParagraphView(AbstractView parent, Story.Element e) {
		super(parent, e);
	}

	/**
	 * Create one line view.
	 * @param offset start offset of the line
	 * @param availableWidth available width in twip
	 * @return the created line view
	 * @throws BadLocationException 
	 */
	private LineView createLineView(int offset, int availableWidth) throws BadLocationException {

		Story.Element e = getElement();
		int paraStartOffset = e.getStartOffset();
		int elementCount = e.getElementCount();
		int startOffset = offset - paraStartOffset;
		int endOffset = startOffset + 1;
		int wordBreakIdx = -1; // 該当行を作る時点でのword breaker

		Story story = e.getStory();

		getRootView().getRendererFactory().newAttr();

		float availableWidthPx = Converter.twip2pixel(availableWidth);
		
		boolean isFlowView = getRootView().isFlowView();
		float zoomFactor = getRootView().getZoomFactor();
		
		HashMap<Integer, Float> offsetWidthMap = new HashMap<Integer, Float>();
		HashMap<Integer, Float> offsetAscentMap = new HashMap<Integer, Float>();
		HashMap<Integer, Float> offsetDescentMap = new HashMap<Integer, Float>();

		float cumulativeWidth = 0;
		char lastChar = '\n';
		Segment sequence = SegmentCache.getSharedSegment();
		
		boolean isPlainText = getDocument().isPlainText();

		ArrayList<IShape> textBoxes = new ArrayList<IShape>(0);

		// start로부터offset위치에있는paraElem구함.
		int i = e.getElementIndex(offset);
		Attr smallCapsAttr = null;
		boolean lineEndFound = false;

		for (; i < elementCount; i++) {
			Story.Element el = e.getElement(i);
			if (!isSupported(el)) {
				offset = el.getEndOffset();
				continue;
			}
			story.getText(offset, el.getEndOffset() - offset, sequence); // actually needs elementOffset ~ lineBreak position.
			int len = sequence.length();
			if (len == 0){
				break;
			}
			Attr elAttr = DocumentView.PLAIN_ATTR;
			if(isFlowView && isPlainText){
				elAttr = getRootView().getRendererFactory().newAttr();
				Prop2Attr.convertPlainTextOnly(getDocument(), elAttr, zoomFactor);
			} 
			if (!isPlainText) { // Document가 plain text documentation이 아닌경우.
				elAttr = getRootView().getRendererFactory().newAttr();
				Prop2Attr.convertFormattingOnly(el, elAttr, isFlowView?zoomFactor:1);
				if (elAttr.isSmallCaps()) {
					smallCapsAttr = elAttr.clone();
					smallCapsAttr.setFontSize(Prop2Attr.getSmallCapsFontSize(elAttr));
				}
			}
			
			String language = RunPropertiesResolver.getLangVal(el);

			IShape textBox = null;
			float charWidth = 0, textBoxHeight = 0;
			boolean measured = false; // at least one character of this element was placed on the line
			boolean lineFull = false; // the line ends within this element
			char ch = lastChar;
			
			for (int charIndex = 0; charIndex < len; charIndex++) {
				ch = sequence.charAt(charIndex);
				if (Renderer.isLineEndChar(ch)) {
					endOffset = offset + charIndex + 1 - paraStartOffset;
					offsetWidthMap.put((endOffset - 1) - startOffset, 0f);
					lineEndFound = true;
					measured = true;
					lineFull = true;
					break;
				}
				
				if(ch == '\u0001'){ // drawing object
					long shapeId = RunPropertiesResolver.getShape(el);
					textBox = story.getDocument().getDrawingGroupContainer().getDrawingContainer(0).findShape(shapeId);
					if(textBox != null){
						Dimension dim = DrawingUtilities.getAutoShapeNetDimension(textBox);
						charWidth = Converter.twip2pixel(dim.width) * (isFlowView?zoomFactor:1);
						textBoxHeight = dim.height * (isFlowView?zoomFactor:1);
					}
						
				} else if(ch == '\t'){
					// Default tab width is 800 twip.
					charWidth = Renderer.getTabWidth(Math.round(Converter.twip2pixel(isFlowView ? 800f * zoomFactor : 800f)), Math.round(cumulativeWidth), Math.round(availableWidthPx));
				} else if (elAttr.isSmallCaps() && Character.isLowerCase(ch)) {
					ch = ModelUtils.toUpperCase(ch, language);
					charWidth = smallCapsAttr.getStringWidth(String.valueOf(ch));
				} else {
					if (elAttr.isAllCaps() && Character.isLowerCase(ch)) {
						ch = ModelUtils.toUpperCase(ch, language);
					}
					charWidth = elAttr.getStringWidth(String.valueOf(ch));
				}
				
				if (availableWidthPx - cumulativeWidth > charWidth) {
					endOffset = offset + charIndex + 1 - paraStartOffset;
					
					cumulativeWidth += charWidth;
					offsetWidthMap.put((endOffset - 1) - startOffset, charWidth);

					if(isWordBreaker(ch))
						wordBreakIdx = endOffset;
					
					measured = true;
					lastChar = ch;
					continue;
				}
				
				// put at least one character
				if (cumulativeWidth == 0) {// 해당 line에 아무 character도 없을 경우
					endOffset = charIndex + offset + 1 - paraStartOffset;
					cumulativeWidth += charWidth;
					offsetWidthMap.put((endOffset - 1) - startOffset, charWidth);
					measured = true;
					
					if(isWordBreaker(ch)){
						wordBreakIdx = endOffset;
					}
				} else {
					ch = lastChar;
				}
				lineFull = true;
				break;
			}
			
			if(measured){
				Attr.FontMetricsInt textMetrics = null;
				if(zoomFactor == 1f){
					if(isPlainText || elAttr.isPlain(DocumentView.PLAIN_ATTR.getFontSize()))
						textMetrics = DocumentView.PLAIN_METRICS;
					else
						textMetrics = elAttr.getFontMetricsIntForLineHeight();
				}else
					textMetrics = elAttr.getFontMetricsIntForLineHeight();
				
				if(textBoxHeight > 0 && textBox != null){ // 줄에 object문자인 0x01이 있을때.
					float twipHeight = textBoxHeight;
					offsetAscentMap.put((offset - paraStartOffset) - startOffset, twipHeight);
					textBoxes.add(textBox);
					
				} else { 
					offsetAscentMap.put((offset - paraStartOffset) - startOffset, Converter.pixel2twip(Math.abs(textMetrics.ascent)));
				}
				offsetDescentMap.put((offset - paraStartOffset) - startOffset, Converter.pixel2twip(Math.abs(textMetrics.descent) + Math.abs(textMetrics.leading)));
			}
			
			if(lineFull) {
				lastChar = ch;
				break;
			}
			
			offset = el.getEndOffset();
		}

		if (!Renderer.isLineEndChar(lastChar)) {
			story.getText(paraStartOffset + endOffset, 1, sequence);
			char extraCh = sequence.charAt(0);
			
			if (isWordBreaker(lastChar) || isCJK(lastChar) || isWordBreaker(extraCh) || isCJK(extraCh) || wordBreakIdx < 0) {
				// The line may break right after the last placed character; otherwise wrap at the last word breaker.
				wordBreakIdx = endOffset;
			}

		} else {
			wordBreakIdx = endOffset;
		}
		
		SegmentCache.releaseSharedSegment(sequence);
		
		float cumulative = 0, ascent = 0, descent = 0;
		
		// Sum the widths and take the largest ascent and descent up to the wrap position
		for (int j = 0; j < wordBreakIdx - startOffset && (!lineEndFound || j <= 0 || j != wordBreakIdx - startOffset - 1); j++) {

			if (offsetWidthMap.containsKey(j))
				cumulative += offsetWidthMap.get(j);

			if (offsetAscentMap.containsKey(j)) {
				ascent = Math.max(ascent, offsetAscentMap.get(j));
			}

			if (offsetDescentMap.containsKey(j))
				descent = Math.max(descent, offsetDescentMap.get(j));
		}
		
		float realWidth = Converter.pixel2twip(cumulative);// 실제width.
		LineView lineView;
		boolean justify = ParagraphPropertiesResolver.getAlign(e) == 3; // 3: justified
		
		if(LineView.LINE_MARGIN + availableWidth < realWidth) {
			if(justify) {
				lineView = new JustifiedScrollableLineView(this);
			} else {
				lineView = new ScrollableLineView(this);
			}
		} else {
			if(justify) {
				lineView = new JustifiedLineView(this);
			} else {
				lineView = new LineView(this);
			}
		}
		
		lineView.setRelativeStartOffset(startOffset);
		lineView.setRelativeEndOffset(wordBreakIdx);
		lineView.setAscent(ascent);
		lineView.setDescent(descent);
		lineView.setRealWidth(realWidth);
		
		if (textBoxes.size() > 0) { // 라인에 textBox있으면 다 loading해준다.
			for (IShape box : textBoxes) {
				loadTextBox(box, lineView);
			}
		}
		
		return lineView;
	}

	/**
	 * @param ch will be checked.
	 * @return true if a given character is CJK.
	 */
	private boolean isCJK(char ch) {
		return CharacterType.getType(ch) == CharacterType.CJK;
	}

	/**
	 * @param ch will be checked.
	 * @return true if a given character is word breaker for a paragraph.
	 */
	private boolean isWordBreaker(char ch) {
		return ch == '-' || ch == ' '||ch == '\t'|| ch == '\u3000';
	}

	/**
	 * 라인에 TextBox있을시.
	 * 
	 * @param icls text box가 들어 있을 가능성이 있는 shape
	 * @param lv textBox가 로딩된 LineView
	 */
	private void loadTextBox(IShape icls, LineView lv) {
		if(icls instanceof GroupShape) {
			GroupShape gs = (GroupShape)icls;
			int count = gs.countChildren();
			for(int i=0;i<count;i++) {
				loadTextBox(gs.getChild(i), lv);
			}
			
		}else{
			IClientTextbox ictx = icls.getClientTextbox();
			if(ictx!=null && ictx instanceof DrawingClientTextBox){
				DrawingClientTextBox dtxbx = (DrawingClientTextBox)ictx;
				int storyID = dtxbx.getTextBoxStory();
				if(storyID!=-1){
					Story story = getElement().getDocument().getStory(storyID);
					float zoomFactor = (getRootView().isFlowView()) ? getRootView().getZoomFactor() : 1f;
					int width = (int) Math.round(icls.getTextboxRect().getTextBoxBounds(icls, DrawingUtilities.getBounds(icls)).getWidth() * zoomFactor);
					if(icls.getTextFormat() != null && icls.getTextFormat().getMargin() != null) {
						Insets margin = icls.getTextFormat().getMargin();
						Insets margin2 =  DrawingUtilities.rotateMargin(icls, Math.round(margin.left * zoomFactor), Math.round(margin.right * zoomFactor), 
								Math.round(margin.top * zoomFactor), Math.round(margin.bottom * zoomFactor));
						width = width - (margin2.left + margin2.right); 
					}
					
					TextboxStoryView srv = new TextboxStoryView(story, lv, width);
					srv.loadChildren(width);
					this.getRootView().getDocumentView().setStoryView(storyID, srv);
				}
			}
		}
	}
	
	@Override
	public Axis getAxis() {
		return Axis.topToBottom;
	}

	/**
	 *  return wrapping width. Note that this is not only related to the document margin but also to table cell margin if table cell exists 
	 */
	public int getWrappingWidth() {
		AbstractView parent = getParent();
		if(parent instanceof TableCellView) {
			return ((TableCellView)parent).getContentWrappingWidth();
		}else
			return parent.getWrappingWidth();
	}

	public void loadChildren(int wrappingWidth) {
		Story.Element e = getElement();
		int offset = getElement().getStartOffset();
		int endOffset = getElement().getEndOffset();
		if(endOffset - offset == 1 && e.getParentElement().getTag() == XML.Tag.w_tc && offset > 0 && e.getParentElement().getChildElementByTag(offset - 1, XML.Tag.w_tbl) != null) {
			return;	// Do not load any child for the last paragraphs of table cells having nested tables
		}
		int y = 0;
		LineView lineView;
		// a numbered or bulleted paragraph draws its number text before its first line
		String listText = getDocument().getListNumberManager().getListNumberString(e);
		if (listText != null && listText.length() == 1 && SymbolMapper.convertSymbol(listText.charAt(0)) != null) {
			listText = SymbolMapper.convertSymbol(listText.charAt(0));
		}
		int listWidth = 0;
		if (listText != null && listText.length() > 0 && !getDocument().isPlainText()) {
			Attr attr = getRootView().getRendererFactory().newAttr();
			Prop2Attr.convertFormattingOnly(e.getElement(0), attr, getRootView().isFlowView() ? getRootView().getZoomFactor() : 1);
			listWidth = Math.round(Converter.pixel2twip(attr.getStringWidth(listText + " ")));
		}
		try {
			do {
				lineView = createLineView(offset, wrappingWidth - listWidth);
				if (listWidth > 0) {
					lineView.setListText(listText);
					lineView.setX(listWidth);
					listWidth = 0;
				}
				lineView.setY(y);
				y += lineView.getHeight();
				add(lineView);
				offset = lineView.getEndOffset();
			} while (offset < endOffset);
		} catch (BadLocationException e1) {
			e1.printStackTrace();
		}
	}

	public void reloadChildren(int wrappingWidth) {
		Story.Element e = getElement().getStory().getLeafElement(getElement().getStartOffset()).getParentElementByTag(XML.Tag.w_p);
		AbstractView parent = getParent();
		
		this.close();
		
		mElement = e;
		mParent = parent;
		mChildren = new AbstractView[1];
		mN = 0;
		
		loadChildren(wrappingWidth);
	}
}
