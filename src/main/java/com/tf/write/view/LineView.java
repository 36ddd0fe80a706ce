package com.tf.write.view;

import java.awt.Dimension;
import java.awt.Insets;
import com.tf.awt.Rectangle;
import com.tf.common.i18n.TFLocale;
import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.Stroke;
import com.tf.common.renderer.Underline;
import com.tf.common.renderer.UnderlinePainter;
import com.tf.common.util.TFColorUtils;
import com.tf.drawing.AutoShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.drawing.DrawingUtilities;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Segment;
import com.tf.write.model.SegmentCache;
import com.tf.write.model.Selection;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.util.InputContextResolver;
import com.tf.write.model.util.ModelUtils;
import com.tf.write.util.Converter;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class LineView extends AbstractView {

    static final int LINE_MARGIN = Math.round(Converter.pixel2twip(10f));

    private static int[][] NEW_LINE_ARRAY = null;

    private static int[][] SOFT_BREAK_ARRAY = null;

    private static int[][] TAB_ARRAY = null;

    private static Attr CARET_ATTR = null;

    private static Attr COMPOSING_ATTR = null;

    private float mRealWidth;

    private float mZoomFactor = -1;

    private ArrayList<RunView> mChildren;

    private int mStartOffset;

    private int mEndOffset;

    private float mAscent;

    private float mDescent;

    private boolean mHasUnderlines = false;

    private boolean mHasTextShades = false;

    /** The list number or bullet drawn before the paragraph's first line, or null. */
    private String mListText;

    public LineView(AbstractView anctor) {
        super(anctor);
    }

    @Override
    public Rectangle modelToView(float parentX, float parentY, int story,
            int dot, Position.Bias bias) {
        load(parentX + getZoomedX());
        return getCursorRect(parentX + getZoomedX() + getScrollX(), parentY + getZoomedY(), dot, getElement().getChildElementByTag(dot, XML.Tag.w_r));
    }

    // @see com.tf.write.view.AbstractView#getHeight()
    @Override
    public int getHeight() {
        return Math.round(getAscent() + getDescent());
    }

    // @see com.tf.write.view.AbstractView#getWidth()
    @Override
    public int getWidth() {
        return getWrappingWidth() + LINE_MARGIN;
    }

    @Override
    public void paint(Renderer g, Rectangle clip, float parentX, float parentY) {
        load(parentX + getZoomedX());
        float tx = parentX + (getZoomedX() + getScrollX());
        float ty = parentY + getZoomedY();
        RootView rootView = getRootView();
        float zoomFactor = rootView.getZoomFactor();
        boolean allMarksVisible = rootView.isAllMarksVisible();
        Story.Element line = getElement();
        final int displayMode = rootView.getDisplayMode();

        int startOffset = line.getStartOffset();
        int size = mChildren.size();

        if (mChildren != null && size > 0) {
            /* Text baseline */
            float baseline = getBaseline(ty);
            float newX = getRunViewX(0, tx, zoomFactor, false, false);

            if (mHasTextShades) {
                paintTextShading(g, tx, ty);
            }

            if (mListText != null) {
                Attr listAttr = get(0).getAttr().clone();
                Prop2Attr.applyZoomFactor(listAttr, zoomFactor);
                g.setAttr(listAttr);
                g.drawText(mListText, Math.round(Converter.twip2pixel(tx - getZoomedX())), Math.round(Converter.twip2pixel(baseline)), 0);
            }

            paintSelection(g, tx, ty);

            Story story = line.getStory();
            IDrawingContainer drawingContainer = story.getDocument()
                    .getDrawingGroupContainer().getDrawingContainer(0);
            for (int i = 0; i < size; i++) {
                try {
                    float width = 0;
                    RunView rv = get(i);
                    String text = story.getText(rv.getStartOffset()
                            + startOffset, rv.getEndOffset()
                            - rv.getStartOffset());

                    Story.Element run = line.getElement(line.getElementIndex(rv.getStartOffset() + startOffset));

                    char firstChar = text.charAt(0);

                    // '\u0001' marks the place of a drawing object
                    if (firstChar == '\u0001') {
                        long clientBlob = RunPropertiesResolver
                                .getShape(run);
                        if (clientBlob != -1) {
                            IShape drawingObj = drawingContainer
                                    .findShape(clientBlob);
                            if (drawingObj != null) {
                                /* Get the size */
                                Dimension rectSize = DrawingUtilities
                                        .getAutoShapeNetDimension(drawingObj);

                                java.awt.Rectangle bounds = DrawingUtilities
                                        .getBounds(drawingObj);
                                bounds.y = 0;
                                bounds.x = 0;

                                java.awt.Rectangle drawingRect = new java.awt.Rectangle(bounds.x,
                                        bounds.y, bounds.width, bounds.height);
                                if (DrawingUtilities
                                        .needBoundsRotation2Top(drawingObj)) {
                                    DrawingUtilities.rotateBounds(drawingRect,
                                            Math.PI / 2.0);
                                }
                                int x = Math.round(Converter
                                        .twip2pixel(drawingRect.x * zoomFactor
                                                + newX));
                                int y = Math.round(Converter.twip2pixel(baseline
                                        - (drawingRect.y + rectSize.height)
                                                * zoomFactor));
                                int drawWidth = rectSize.width;
                                int width2 = Math.round(Converter
                                        .twip2pixel(bounds.width * zoomFactor));
                                int height2 = Math.round(Converter
                                        .twip2pixel(bounds.height * zoomFactor));

                                newX += drawWidth * zoomFactor;
                                if (rootView.isPicturePlaceholdersVisible()
                                        || rootView.willNotDrawHeavyElements()) {
                                    /* Draw a border as place holder */
                                    Attr attr = rootView.getRendererFactory()
                                            .newAttr();
                                    g.setAttr(attr);
                                    g.drawRect(x, y, width2, height2);
                                } else {
                                    g.drawShape(drawingObj, x, y, width2,
                                            height2, zoomFactor);
                                }
                                paintTextBox(drawingObj, tx, ty, g);
                            }
                        }
                    } else {
                        Attr attr = rv.getAttr().clone();
                        if (displayMode == 1) {
                            attr.setColor(-14606047);
                        } else if (displayMode == 2) {
                            attr.setColor(-4672606);
                        } else if (rootView.isMagnifierPainting() &&
                                   TFColorUtils.RGB2GrayscalePercent(attr.getColor()) <= 0.05) {
                        	attr.setEngrave(true);
                        }	
                        Prop2Attr.applyZoomFactor(attr, zoomFactor);
                        g.setAttr(attr);

                        if (firstChar == '\n') {
                            if (allMarksVisible) {
                                if (RunPropertiesResolver.getRunProperties(run).getRunType() == 7) {
                                    attr.setItalic(false);
                                    g.setAttr(attr);
                                    g.drawText(
                                            "\u00A7",
                                            Math.round(Converter
                                                    .twip2pixel(newX)),
                                            Math.round(Converter
                                                    .twip2pixel(baseline)), 0);
                                } else {
                                    if (TFLocale.isCJK()) {
                                        paintLineBreakFormattingMark(g,
                                                Math.round(Converter
                                                        .twip2pixel(newX)),
                                                Math.round(Converter
                                                        .twip2pixel(baseline)));
                                    } else {
                                        attr.setItalic(false);
                                        g.setAttr(attr);
                                        String markStr = "\u00B6";

                                        Story.Element parent = run
                                                .getParentElementByTag(XML.Tag.w_tc);
                                        if (parent != null
                                                && parent.getEndOffset() == run
                                                        .getEndOffset()) {
                                            markStr = "\u00A4";
                                        }
                                        g.drawText(
                                                markStr,
                                                Math.round(Converter
                                                        .twip2pixel(newX)),
                                                Math.round(Converter
                                                        .twip2pixel(baseline)), 0);
                                    }
                                }
                            }
                        } else if (firstChar == '\t') {
                            width = getRunViewWidth(i, zoomFactor, false, false);
                            if (attr.isStrikethrough() || attr.isDStrikethrough()) {
                                // Implementation of strikethrough font on tab character
                                g.drawText("", Math.round(Converter.twip2pixel(newX)),
                                           Math.round(Converter.twip2pixel(baseline)), Math.round(Converter
                                                      .twip2pixel(width)));
                            }
                            
                            if (allMarksVisible) {
                                paintTabFormattingMark(g, Math.round(Converter.twip2pixel(newX)),
                                                       Math.round(Converter.twip2pixel(baseline)),
                                                       Math.round(Converter.twip2pixel(width)));
                            }
                        } else if (isSpace(firstChar)) {
                            width = getRunViewWidth(i, zoomFactor, false, false);

                            if (allMarksVisible) {
                                attr.setColor(0xFFAAAAAA);
                                g.setAttr(attr);
                                String markString = (firstChar == (char) 32) ? "·"
                                        : "□";
                                g.drawText(markString, Math
                                        .round(Converter.twip2pixel(newX)),
                                        Math.round(Converter
                                                .twip2pixel(baseline)), Math
                                                .round(Converter.twip2pixel(width)));
                            } else if (attr.isStrikethrough()
                                || attr.isDStrikethrough()) {
                                // Implementation of strikethrough font when
                                // AllMarkVisible false (Case = Spaces before and
                                // after of the sentence)
                                g.drawText(text, Math.round(Converter
                                                   .twip2pixel(newX)), Math.round(Converter
                                                   .twip2pixel(baseline)), Math.round(Converter
                                                   .twip2pixel(width)));
                            }
                        } else {
                            boolean isSoftBreak = false;

                            if (text.endsWith(IDelimiterSymbols.SOFTBREAK_STRING)) {
                                text = text.substring(0, text.length()
                                        - IDelimiterSymbols.SOFTBREAK_STRING
                                                .length());
                                isSoftBreak = true;
                            }

                            width = getRunViewWidth(i, zoomFactor, false, false);

                            if (attr.isSmallCaps()) {
                                String lang = RunPropertiesResolver.getLangVal(run);
                                int smallCapsPenX = Math.round(Converter.twip2pixel(newX));
                                int smallCapsPenY = Math.round(Converter.twip2pixel(baseline));
                                Attr smallCapsAttr = attr.clone();
                                smallCapsAttr.setFontSize(Prop2Attr.getSmallCapsFontSize(attr));
                                for (int j = 0; j < text.length(); j++) {
                                    char c = text.charAt(j);
                                    if (Character.isLowerCase(c)) {
                                        c = ModelUtils.toUpperCase(c, lang);
                                        float charWidth = smallCapsAttr.getStringWidth(String.valueOf(c));
                                        g.setAttr(smallCapsAttr);
                                        g.drawText(String.valueOf(c), smallCapsPenX, smallCapsPenY, charWidth);
                                        smallCapsPenX += Math.round(charWidth);
                                    } else {
                                        float charWidth = attr.getStringWidth(String.valueOf(c));
                                        g.setAttr(attr);
                                        g.drawText(String.valueOf(c), smallCapsPenX, smallCapsPenY, charWidth);
                                        smallCapsPenX += Math.round(charWidth);
                                    }
                                }
                            } else {
                                String realStr = attr.isAllCaps() ? ModelUtils.toUpperCase(text, RunPropertiesResolver.getLangVal(run)) : text;
                                g.drawText(realStr, Math.round(Converter.twip2pixel(newX)), Math.round(Converter.twip2pixel(baseline)), Math.round(Converter.twip2pixel(width)));
                            }
                            
                            if (allMarksVisible && isSoftBreak) {
                                if (TFLocale.isCJK()) {
                                    paintSoftLineBreakFormattingMark(g,
                                            Math.round(Converter.twip2pixel(newX)),
                                            Math.round(Converter.twip2pixel(baseline)));
                                } else {
                                    paintLineBreakFormattingMark(g,
                                                                 Math.round(Converter.twip2pixel(newX)),
                                                                 Math.round(Converter.twip2pixel(baseline)));
                                }
                            }
                        }
                    }
                    newX += width;
                } catch (BadLocationException e) {
                    e.printStackTrace();
                    break;
                }
            }

            /* Paint the underlines after painting of all the text */
            if (mHasUnderlines) {
                paintUnderlines(g, tx, ty);
            }
        }
    }

    private int paintUnderline(Renderer g, float x, float y, int index) {
        UnderlinePainter.UnderlineInfo underlineInfo = getUnderlineInfo(index, x, y, g);
        if (underlineInfo != null) {
            int len = size();
            /**
             * During calculation of underlineInfo store the index of last
             * equivalent underlineInfo and then after underlineInfo calculation
             * is done skip that many successive RunView. This is to minimize the adjacency check
             */ 
            int succUnderlineInfoIndex = index;

            /*
             * Check immediate successive for continuous underline
             */
            for (int j = index + 1; j < len; j++) {
                UnderlinePainter.UnderlineInfo info = getUnderlineInfo(j, x, y, g);
                if (info != null) {
                    if (info.underlineStyle == underlineInfo.underlineStyle
                            && info.underlineColor == underlineInfo.underlineColor
                            && info.shadowType == underlineInfo.shadowType) {
                        underlineInfo.width += info.width;
                        underlineInfo.underlineOffset = Math.max(
                                underlineInfo.underlineOffset,
                                info.underlineOffset);
                        underlineInfo.underlineWeight = Math.max(
                                underlineInfo.underlineWeight,
                                info.underlineWeight);
                        succUnderlineInfoIndex = j;

                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
            for (int k = index - 1; k >= 0; k--) {
                UnderlinePainter.UnderlineInfo info = getUnderlineInfo(k, x, y, g);
                if (info != null) {
                    if (info.underlineStyle == underlineInfo.underlineStyle) {
                        underlineInfo.underlineOffset = Math.max(
                                underlineInfo.underlineOffset,
                                info.underlineOffset);
                        underlineInfo.underlineWeight = Math.max(
                                underlineInfo.underlineWeight,
                                info.underlineWeight);

                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }

            //check to find weight
            for (int j = succUnderlineInfoIndex + 1; j < len; j++) {
                UnderlinePainter.UnderlineInfo info = getUnderlineInfo(j, x, y, g);
                if (info != null) {
                    if (info.underlineStyle == underlineInfo.underlineStyle) {
                        underlineInfo.underlineOffset = Math.max(
                                underlineInfo.underlineOffset,
                                info.underlineOffset);
                        underlineInfo.underlineWeight = Math.max(
                                underlineInfo.underlineWeight,
                                info.underlineWeight);

                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }

            UnderlinePainter.paintUnderline(underlineInfo, g, mZoomFactor);
            index = succUnderlineInfoIndex;
        }
        return index;
    }

    private void paintUnderlines(Renderer g, float x, float y) {
        for (int i = 0, len = size(); i < len; i++) {
            Underline underline = get(i).getAttr().getUnderline();
            // type 17 means no underline
            if (underline != null && underline.getType() != 17) {
                i = paintUnderline(g, x, y, i);
            }
        }
    }

    private synchronized void load(float newX) {
        if (mChildren != null) {
            if (mZoomFactor != getRootView().getZoomFactor()) {
                invalidate();
            }
        } else {
            mZoomFactor = getRootView().getZoomFactor();
            mChildren = new ArrayList<RunView>();
            int s = getStartOffset();
            int e = getEndOffset();
            Story.Element line = getElement();
            Story story = line.getStory();
            int startOffset = line.getStartOffset();
            boolean isFlowView = getRootView().isFlowView();
            float zoomFactor = mZoomFactor;
            boolean isPlainText = getDocument().isPlainText();

            try {
                while (s < e) {
                    int nextIndex = line.getElementIndex(s) + 1;
                    Story.Element chld = line.getElement(nextIndex - 1);

                    if (!isSupported(chld)) {
                        s = chld.getEndOffset();
                    } else {
                        Attr as = DocumentView.PLAIN_ATTR;
                        if (!isPlainText) {
                            as = getRootView().getRendererFactory().newAttr();
                            Prop2Attr.convert(chld, as, 1);

                            Underline underline = as.getUnderline();
                            if (!mHasUnderlines && underline != null) {
                                mHasUnderlines = true;
                            }
                        }

                        Shade shade = isPlainText ? null : RunPropertiesResolver.getShade(chld);
                        RunView rv = null;
                        if (shade != null) {
                            rv = new ShadedRunView();
                            ((ShadedRunView) rv).setShade(shade);
                            if (!mHasTextShades) {
                                mHasTextShades = true;
                            }

                        } else if (isPlainText || as.isPlain(DocumentView.PLAIN_ATTR.getFontSize())) {
                            rv = new RunView();

                        } else {
                            rv = new StyledRunView();
                        }
                        rv.setAttr(as);
                        rv.setStartOffset(s - startOffset);
                        rv.setEndOffset(Math.min(chld.getEndOffset(), e) - startOffset);
                        mChildren.add(rv);

                        if (RunPropertiesResolver.getShape(chld) != -1L) {

                            IDrawingContainer drawingContainer = chld
                                    .getDocument().getDrawingGroupContainer()
                                    .getDrawingContainer(0);

                            int positionX;

                            int positionY;

                            IShape drawingObj = drawingContainer
                                    .findShape(RunPropertiesResolver
                                            .getShape(chld));

                            Dimension rectSize = DrawingUtilities
                                    .getAutoShapeNetDimension(drawingObj);

                            java.awt.Rectangle bounds = DrawingUtilities
                                    .getBounds(drawingObj);
                            bounds.y = 0;
                            bounds.x = 0;

                            java.awt.Rectangle drawingRect = new java.awt.Rectangle(bounds.x,
                                    bounds.y, bounds.width, bounds.height);
                            if (DrawingUtilities
                                    .needBoundsRotation2Top(drawingObj)) {
                                DrawingUtilities.rotateBounds(drawingRect,
                                        Math.PI / 2.0);
                            }

                            positionX = Math.round(getAccumulativeWidth(size() - 1, isFlowView ? zoomFactor : 1, false,
                                    true))
                                    + Math.round(drawingRect.x
                                            * (isFlowView ? zoomFactor : 1));
                            positionY = Math.round(getAscent()
                                    - (rectSize.height + drawingRect.y)
                                            * (isFlowView ? zoomFactor : 1));

                            loadTextBox(drawingObj, null, positionX, positionY);
                        }

                        String stringVal = story.getText(s, rv.getEndOffset()
                                + startOffset - s);
                        StringTokenizer st = new StringTokenizer(stringVal,
                                " \u3000\t", true);
                        int t = -1;
                        if (st.hasMoreElements()) {
                            t = st.nextToken().length();
                            /* The whole text is a single token */
                            if (stringVal.length() == t) {
                                t = -1;
                            }
                        }

                        if (t == 0 && stringVal.length() > 1) {
                            // need to split character.
                            rv.setEndOffset(++s - startOffset);
                        } else if (t > 0) {
                            rv.setEndOffset(s + t - startOffset);
                        }

                        if (isJustified() && stringVal.length() > 0) {
                            if (!isSpace(stringVal.charAt(0))) {
                                setLastIndexOfNonspace(mChildren.size() - 1);
                            }
                        }

                        s = rv.getEndOffset() + startOffset;
                    }
                }

                if (isJustified()) {
                    int answer = 0;
                    for (int i = 0; i < getLastIndexOfNonspace(); i++) {
                        if (isSpace(story.getText(
                                get(i).startOffset + startOffset, 1)
                                .charAt(0))) {
                            answer++;
                        }
                    }
                    setNumberOfSpaces(answer);
                }

                invalidate();
            } catch (BadLocationException e1) {
                e1.printStackTrace();
            }
        }
    }

    private void loadTextBox(IShape drawingShape, java.awt.Rectangle offsetRectangle, int x, int y) {
        final boolean isFlowView = getRootView().isFlowView();
        final float zoomFactor = mZoomFactor;

        java.awt.Rectangle drawingRect = offsetRectangle;
        if (offsetRectangle == null) {
            drawingRect = DrawingUtilities.getBounds(drawingShape);
            if (isFlowView) {
                drawingRect.x *= zoomFactor;
                drawingRect.y *= zoomFactor;
                drawingRect.width *= zoomFactor;
                drawingRect.height *= zoomFactor;
            }

        }
        if (drawingShape instanceof GroupShape) {
            GroupShape groupShape = (GroupShape) drawingShape;
            for (int j = 0; j < groupShape.countChildren(); j++) {
                loadTextBox(groupShape.getChild(j), drawingRect, x, y);
            }
        } else {
            IClientTextbox clientTextbox = drawingShape.getClientTextbox();
            if (clientTextbox != null && clientTextbox instanceof DrawingClientTextBox) {
                int storyIndex = ((DrawingClientTextBox) clientTextbox).getTextBoxStory();
                TextboxStoryView textBoxStoryView = (TextboxStoryView) getRootView()
                        .getDocumentView().getStoryView(storyIndex);

                if (textBoxStoryView != null) {
                    java.awt.Rectangle textBoxBounds;
                    textBoxBounds = ((AutoShape) drawingShape).getTextboxRect().getTextBoxBounds(
                            drawingShape,
                            DrawingUtilities.getBounds(drawingShape));
                    if (isFlowView) {
                        textBoxBounds.x *= zoomFactor;
                        textBoxBounds.y *= zoomFactor;
                        textBoxBounds.width *= zoomFactor;
                        textBoxBounds.height *= zoomFactor;
                    }
                    textBoxBounds.x -= drawingRect.x;
                    textBoxBounds.y -= drawingRect.y;

                    Insets internalMargin = null;
                    if (drawingShape.getTextFormat() != null
                            && drawingShape.getTextFormat().getMargin() != null) {
                        Insets pos = drawingShape.getTextFormat().getMargin();

                        internalMargin = DrawingUtilities.rotateMargin(drawingShape,
                                pos.left, pos.right, pos.top, pos.bottom);
                        if (isFlowView) {

                            internalMargin.left *= zoomFactor;
                            internalMargin.right *= zoomFactor;
                            internalMargin.top *= zoomFactor;
                            internalMargin.bottom *= zoomFactor;
                        }
                    }
                    int drawingTextboxX = (internalMargin != null ? internalMargin.left : 0)
                            + x + textBoxBounds.x;
                    int drawingTextboxY = (internalMargin != null ? internalMargin.top : 0)
                            + y + textBoxBounds.y;
                    int drawingTextboxWidth = textBoxBounds.width
                            - (internalMargin != null ? internalMargin.left
                                    + internalMargin.right : 0);

                    int drawingTextboxHeight = textBoxBounds.height
                            - (internalMargin != null ? internalMargin.top
                                    + internalMargin.bottom : 0);
                    textBoxStoryView.setRelativeXFromLine(drawingTextboxX);
                    textBoxStoryView.setRelativeYFromLine(drawingTextboxY);
                    textBoxStoryView.setWidth(drawingTextboxWidth);
                    textBoxStoryView.setHeight(drawingTextboxHeight);
                }
            }
        }
    }

    private void paintLineBreakFormattingMark(final Renderer g, final int x,
            final int y) {
        if (NEW_LINE_ARRAY == null) {
            final float density = getRootView().getRendererFactory()
                    .getDensity();

            NEW_LINE_ARRAY = new int[][] {
                    {
                            Math.round(0 * density), Math.round(-4 * density),
                            Math.round(5 * density), Math.round(-4 * density) },
                    {
                            Math.round(1 * density), Math.round(-5 * density),
                            Math.round(1 * density), Math.round(-3 * density) },
                    {
                            Math.round(2 * density), Math.round(-6 * density),
                            Math.round(2 * density), Math.round(-2 * density) },
                    { Math.round(6 * density), Math.round(-8 * density),
                            Math.round(6 * density), Math.round(-5 * density) }, };
        }

        Attr attr = getRootView().getRendererFactory().newAttr();
        attr.setColor(0xFF808080);
        g.setAttr(attr);

        for (int i = 0; i < NEW_LINE_ARRAY.length; i++) {
            g.drawLine(NEW_LINE_ARRAY[i][0] + x, NEW_LINE_ARRAY[i][1] + y,
                    NEW_LINE_ARRAY[i][2] + x, NEW_LINE_ARRAY[i][3] + y);
        }
    }

    private float getAccumulativeWidth(int offset, float zoomFactor,
            boolean rightTrimSpace, boolean measureFont) {
        float w = 0f;
        for (int i = 0; i < offset; i++) {
            w += getRunViewWidth(i, zoomFactor, rightTrimSpace, measureFont);
        }

        return w;
    }

    private float getRunViewX(int offset, float x, float zoomFactor,
            boolean rightTrimSpace, boolean measureFont) {
        float newX = x;
        int align = ParagraphPropertiesResolver.getAlign(getElement());
        // 1: centered, 2: right aligned
        if (align == 1) {
            newX += (getWrappingWidth() - getRealWidth())
                    * (getRootView().isFlowView() ? 1 : zoomFactor) / 2f;
        } else if (align == 2) {
            newX += (getWrappingWidth() - getRealWidth())
                    * (getRootView().isFlowView() ? 1 : zoomFactor);
        }
        for (int i = 0; i < offset; i++) {
            newX += getRunViewWidth(i, zoomFactor, rightTrimSpace, measureFont);
        }
        return newX;
    }

    private float getRunViewWidth(int idx, float zoomFactor,
            boolean rightTrimSpace, boolean measureFont) {
        RunView rv = get(idx);
        Segment s = SegmentCache.getSharedSegment();
        try {
            boolean isFlowView = getRootView().isFlowView();
            Story.Element p = getElement();
            int startOffset = p.getStartOffset();
            p.getStory().getText(rv.getStartOffset() + startOffset, rv.getEndOffset() - rv.getStartOffset(), s);

            char c = s.charAt(0);

            /*
             * This is for when calculating the width in line preparation
             */
            if (measureFont) {
                /*
                 * The tab width depends on the cumulative width of all the
                 * previous rvs in the line
                 */
                if (c == '\t') {
                    int realWidth = Math.round(getAccumulativeWidth(idx, zoomFactor, rightTrimSpace, measureFont));
                    /* TabStop interval is 800 twips */
                    int tabStopInterval = Math.round(800f * zoomFactor);
                    int newTabTabWidth = Renderer.getTabWidth(tabStopInterval, realWidth, getWrappingWidth());
                    rv.setWidth(newTabTabWidth);

                } else if (c == '\u0001') {
                    long clientBlob = RunPropertiesResolver.getShape(p
                            .getChildElementByTag(rv.getStartOffset() + startOffset, XML.Tag.w_r));

                    IDrawingContainer drawingContainer = p.getDocument()
                            .getDrawingGroupContainer().getDrawingContainer(0);

                    if (clientBlob != -1) {
                        IShape drawingObj = drawingContainer
                                .findShape(clientBlob);
                        if (drawingObj != null) {
                            Dimension rectSize = DrawingUtilities
                                    .getAutoShapeNetDimension(drawingObj);

                            if (rectSize != null) {
                                rv.setWidth(rectSize.width * zoomFactor);
                            }
                        }
                    }
                } else if (!Renderer.isLineEndChar(c)) {
                    Attr attr = rv.getAttr().clone();
                    Prop2Attr.applyZoomFactor(attr, zoomFactor);
                    if (attr.isAllCaps()) {
                        String lang = RunPropertiesResolver
                                .getLangVal(p.getChildElementByTag(startOffset + rv.getStartOffset(), XML.Tag.w_r));
                        rv.setWidth(Converter.pixel2twip(attr.getStringWidth(ModelUtils.toUpperCase(new String(s.array,
                                                                                              s.offset, s.count),
                                                                                              lang))));

                    } else if (attr.isSmallCaps()) {
                        String lang = RunPropertiesResolver.getLangVal(p.getChildElementByTag(
                                                       startOffset + rv.getStartOffset(), XML.Tag.w_r));
                        float smallCapsStrTotalWidth = 0;
                        Attr smallCapsAttr = attr.clone();
                        smallCapsAttr.setFontSize(Prop2Attr.getSmallCapsFontSize(attr));
                        for (int i = 0, len = s.length(); i < len; i++) {
                            char currentChar = s.charAt(i);
                            if (Character.isLowerCase(currentChar)) {
                                smallCapsStrTotalWidth += smallCapsAttr.getStringWidth(String.valueOf(
                                        ModelUtils.toUpperCase(currentChar, lang)));
                            } else {
                                smallCapsStrTotalWidth += attr.getStringWidth(String.valueOf(currentChar));
                            }
                        }
                        rv.setWidth(Converter.pixel2twip(smallCapsStrTotalWidth));

                    } else {
                        rv.setWidth(Converter.pixel2twip(attr.getStringWidth(new String(s.array, s.offset, s.count))));
                    }

                    /* Line end characters are measured by their formatting mark */
                } else if (Renderer.isLineEndChar(c)) {
                    Attr attr = rv.getAttr().clone();
                    Prop2Attr.applyZoomFactor(attr, zoomFactor);

                    if (RunPropertiesResolver.getRunProperties(p
                            .getChildElementByTag(startOffset + rv.getStartOffset(), XML.Tag.w_r))
                            .getRunType() == 7) {
                        rv.setWidth(Converter.pixel2twip(attr.getStringWidth("\u00A7")));
                    } else {
                        rv.setWidth(Converter.pixel2twip(attr.getStringWidth("\u00B6")));
                    }

                }

            } else if (!(!rightTrimSpace && Renderer.isLineEndChar(c))) {
                if (isJustified() && !RunPropertiesResolver.isBreak(p.getChildElementByTag(
                                    getEndOffset() - 1, XML.Tag.w_r)) && isSpace(c) && idx < getLastIndexOfNonspace()) {
                    float maximumadditionalSpace = getWrappingWidth() - getRealWidth();
                    float additionalSpacePerChar = maximumadditionalSpace / getNumberOfSpaces();

                    if (!isFlowView) {
                        additionalSpacePerChar *= zoomFactor;
                    }
                    return rv.getWidth()
                            + Math.max(additionalSpacePerChar, 0);
                } else {
                    return rv.getWidth();
                }
            } else {
                return 0;
            }
        } catch (BadLocationException e) {
            e.printStackTrace();
            return rv.getWidth();
        } finally {
            SegmentCache.releaseSharedSegment(s);
        }
        return rv.getWidth();
    }

    public void setListText(String listText) {
        mListText = listText;
    }

    public String getListText() {
        return mListText;
    }

    // implementation of abstract(AbstractView) methods
    @Override
    public int getStartOffset() {
        return getElement().getStartOffset() + mStartOffset;
    }

    // implementation of abstract(AbstractView) methods
    @Override
    public int getEndOffset() {
        return getElement().getStartOffset() + mEndOffset;
    }

    @Override
    public Range getEndPosition() {
        return new Range(getElement().getStory().getID(), getEndOffset() - 1, Position.Bias.Forward,
                getEndOffset() - 1, Position.Bias.Forward);
    }

    @Override
    public Range getBeginPosition() {
        return new Range(getElement().getStory().getID(), getStartOffset(), Position.Bias.Forward,
                getStartOffset(), Position.Bias.Forward);
    }

    @Override
    public Range getNextPosition(int direction, Range range, Range checkPosition) {

        Range result = null;
        switch (direction) {
            case 2:
                break;

            case 3:
                break;

            case 1:
                // check whether the range is at end position of the LineView
                if (range.getDot() < getEndOffset() - 1 && !(getElement().getEndOffset() == getEndOffset()
                        && range.getDot() >= getEndOffset() - 1)) {
                    result = new Range(range.getStory(), range.getDot() + 1, Position.Bias.Forward, 
                                       range.getDot() + 1, Position.Bias.Forward);
                }
                break;

            case 0:
                // check whether the range is at the beginning of the LineView
                if (range.getDot() != getStartOffset()) {
                    result = new Range(range.getStory(), range.getDot() - 1, Position.Bias.Forward, 
                                       range.getDot() - 1, Position.Bias.Forward);
                }
                break;
        }

        return result;
    }

    public RunView get(int index) {
        RunView rv = null;
        if (index >= 0 && index < size()) {
            rv = mChildren.get(index);
        }
        return rv;
    }

    public int size() {
        return mChildren != null ? mChildren.size() : 0;
    }

    private void invalidate() {
        mZoomFactor = getRootView().getZoomFactor();

        for (int i = 0, len = size(); i < len; i++) {
            get(i).setWidth(
                    getRunViewWidth(i, mZoomFactor, false, true));
        }
    }

    public float getAscent() {
        return mAscent;
    }

    public void setAscent(float ascent) {
        this.mAscent = ascent;
    }

    public float getZoomedAscent() {
        float rc = mAscent;
        if (!(getRootView().isFlowView())) {
            rc *= mZoomFactor;
        }
        return rc;
    }

    public float getDescent() {
        return mDescent;
    }

    public void setDescent(float descent) {
        this.mDescent = descent;
    }

    public float getZoomedDescent() {
        float rc = mDescent;
        if (!(getRootView().isFlowView())) {
            rc *= mZoomFactor;
        }
        return rc;
    }

    protected int getNumberOfSpaces() {
        return 0;
    }

    protected void setNumberOfSpaces(int spaces) {
        // hook for subclasses
    }

    protected int getLastIndexOfNonspace() {
        return -1;
    }

    protected void setLastIndexOfNonspace(int index) {
        // hook for subclasses
    }

    protected boolean isJustified() {
        // hook for subclasses
        return false;
    }

    public int getRelativeStartOffset() {
        return mStartOffset;
    }

    public void setRelativeStartOffset(int startOffSet) {
        this.mStartOffset = startOffSet;
    }

    public int getRelativeEndOffset() {
        return mEndOffset;
    }

    public void setRelativeEndOffset(int endOffset) {
        this.mEndOffset = endOffset;
    }

    @Override
    public Range getLine(int story, int offset, Position.Bias dotBias) {
        return new Range(story, getStartOffset(), Position.Bias.Forward, getEndOffset(), Position.Bias.Backward);
    }

    @Override
    public LineView getLineView(int story, int offset, Position.Bias dotBias) {
        return this;
    }

    @Override
    public Range getBottomPosition(Range range) {
        return getTopOrBottomPosition(range);
    }

    @Override
    public Range getTopPosition(Range range) {
        return getTopOrBottomPosition(range);
    }

    @Override
    public Range viewToModel(float parentX, float parentY, float x, float y) {
        load(parentX + getZoomedX());
        parentX += getZoomedX() + getScrollX();
        parentY += getZoomedY();
        float newX = parentX;
        float zoomFactor = mZoomFactor;
        Story.Element p = getElement();
        int startOffset = p.getStartOffset();
        int endOffset = p.getEndOffset();
        boolean isFlowView = getRootView().isFlowView();

        /* Sub elements Iteration */
        for (int i = 0, len = size(); i < len; i++) {
            float width = getRunViewWidth(i, zoomFactor, false, false);
            float childX = getRunViewX(i, newX, zoomFactor, false, false);

            /* The run contains x */
            if (childX <= x && childX + width > x) {
                Story.Element appropriateChild = p.getChildElementByTag(get(i).getStartOffset() + startOffset, XML.Tag.w_r);
                TextboxStoryView textboxStoryView = null;

                if (RunPropertiesResolver.getShape(appropriateChild) != -1L) {
                    final IShape shape = appropriateChild.getDocument().getDrawingGroupContainer()
                            .getDrawingContainer(0).findShape(RunPropertiesResolver.getShape(appropriateChild));
                    textboxStoryView = viewToTextbox(shape, parentX, parentY, x, y);
                }

                if (textboxStoryView != null) {
                    return textboxStoryView.viewToModel(
                            textboxStoryView.getZoomedRelativeXFromLine() + parentX,
                            textboxStoryView.getZoomedRelativeYFromLine() + parentY, x, y);
                }

                int currentDot = get(i).getStartOffset() + startOffset;
                int run_endoffset = get(i).getEndOffset() + startOffset;
                /* Find the character under x */
                float prevX = childX;
                for (int j = currentDot + 1; run_endoffset > j; j++) {
                    float nextX = getXOfPosition(parentX, j, Position.Bias.Forward,
                                                          zoomFactor, false, false);
                    if (prevX <= x && nextX > x) {
                        break;
                    }
                    prevX = nextX;
                    currentDot += 1;
                }
                return new Range(p.getStory().getID(), currentDot, Position.Bias.Forward, currentDot,
                        Position.Bias.Forward);
            }
        }
        /* Line view is at the right hand of the view. place the dot at the end */
        if (newX + (isFlowView ? getRealWidth() : getRealWidth() * zoomFactor) <= x) {
            if (endOffset == getEndOffset()/* last line of the element */) {
                return new Range(p.getStory().getID(), endOffset - 1, Position.Bias.Forward,
                        endOffset - 1, Position.Bias.Forward);
            } else {
                return new Range(p.getStory().getID(), getEndOffset(), Position.Bias.Backward,
                        getEndOffset(), Position.Bias.Backward);
            }
        } else if (newX > x) {
            return new Range(p.getStory().getID(), getStartOffset(), Position.Bias.Forward,
                    getStartOffset(), Position.Bias.Forward);
        } else {
            return null;
        }
    }

    private Range getTopOrBottomPosition(Range range) {
        Rectangle lineCursorRect = getRootView().modelToView(range
                .getStory(), range.getMark(), range.getMarkBias());
        if (lineCursorRect != null) {
            float parentX = 0;
            float parentY = 0;
            AbstractView ptr = this;
            while ((ptr = ptr.getParent()) != null) {
                parentX += ptr.getZoomedX();
                parentY += ptr.getZoomedY();
            }
            return viewToModel(parentX, parentY, Converter.pixel2twip(lineCursorRect.x),
                    parentY);
        } else {
            return null;
        }
    }

    public void setRealWidth(float realWidth) {
        this.mRealWidth = realWidth;
    }

    public float getRealWidth() {
        return mRealWidth;
    }

    private Rectangle getCursorRect(float penX, float penY, int currentDot,
                                    Story.Element runCurrent) {
        int x = Math.round(Converter.twip2pixel(getXOfPosition(penX, 
                                                            currentDot,
                                                            Position.Bias.Forward,
                                                            mZoomFactor, true, false)));
        int y = Math.round(Converter.twip2pixel(penY));

        int height = Math.round(Converter.twip2pixel(getZoomedHeight()));

        if (runCurrent != null) {
            Attr attr = getRootView().getRendererFactory().newAttr();
            Prop2Attr.convertFormattingOnly(runCurrent, attr, mZoomFactor);

            Attr.FontMetricsInt fmi = attr.getFontMetricsIntForLineHeight();

            y = Math.round(Converter.twip2pixel(getBaseline(penY))
                    - Math.abs(fmi.ascent));
            height = Math.abs(fmi.ascent) + Math.abs(fmi.descent);
            height += Math.abs(fmi.leading);
        }

        return new Rectangle(x, y, 1, height);
    }

    private float getXOfPosition(float penX, int position, Position.Bias bias,
            float zoomFactor, boolean rightTrimSpace, boolean measureFont) {
        Story.Element line = getElement();
        Story myWS = line.getStory();
        int lineStartOffset = line.getStartOffset();

        int idx = -1;
        for (int i = 0, len = size(); i < len; i++) {
            if (position >= get(i).startOffset + lineStartOffset) {
                idx = i;
            } else {
                break;
            }
        }
        float newX = getRunViewX(idx, penX, zoomFactor, rightTrimSpace, measureFont);
        if (idx >= 0 && get(idx).startOffset + lineStartOffset < position) {
            RunView rv = get(idx);
            try {
                Attr attr = rv.getAttr().clone();
                Prop2Attr.applyZoomFactor(attr, zoomFactor);
                String text = myWS.getText(rv.getStartOffset() + lineStartOffset, position
                        - rv.getStartOffset() - lineStartOffset);

                if (rightTrimSpace && Renderer.isLineEndChar(text.charAt(0))) {
                    if (RunPropertiesResolver.getRunProperties(line.getChildElementByTag(
                            rv.getStartOffset() + lineStartOffset, XML.Tag.w_r)).getRunType() == 7) {
                        text = "\u00A7";

                    } else {
                        text = "\u00B6";

                    }
                }
                if (attr.isSmallCaps()) {
                    String lang = RunPropertiesResolver.getLangVal(line.getChildElementByTag(rv.getStartOffset() + lineStartOffset, 
                                                                   XML.Tag.w_r));
                    Attr smallCapsAttr = attr.clone();
                    smallCapsAttr.setFontSize(Prop2Attr.getSmallCapsFontSize(attr));
                    float smallCapsStrTotalWidth = 0;
                    for (int i = 0; i < text.length(); i++) {
                        char currentChar = text.charAt(i);
                        if (Character.isLowerCase(currentChar)) {
                            smallCapsStrTotalWidth += smallCapsAttr.getStringWidth(String.valueOf(
                                    ModelUtils.toUpperCase(currentChar, lang)));
                        } else {
                            smallCapsStrTotalWidth += attr.getStringWidth(String.valueOf(currentChar));
                        }
                    }
                    newX += Converter.pixel2twip(smallCapsStrTotalWidth);

                } else if (attr.isAllCaps()) {
                    String lang = RunPropertiesResolver
                            .getLangVal(line
                                    .getChildElementByTag(rv.getStartOffset() + lineStartOffset, XML.Tag.w_r));

                    newX += Converter.pixel2twip(attr.getStringWidth(ModelUtils
                            .toUpperCase(text, lang)));
                } else {
                    newX += Converter.pixel2twip(attr.getStringWidth(text));
                }
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }
        return newX;
    }

    private void paintSelection(Renderer g, float x, float y) {
        float density = getRootView().getRendererFactory().getDensity();
        if (CARET_ATTR == null) {
            CARET_ATTR = g.newAttr();
            Stroke stroke = new Stroke();
            stroke.setStrokeWidth(1f * density);
            CARET_ATTR.setStroke(stroke);
            CARET_ATTR.setColor(0xFF000000);
            CARET_ATTR.setXORMode(true);

            COMPOSING_ATTR = g.newAttr();
            Stroke stroke2 = new Stroke();
            stroke2.setStrokeWidth(2f * density);
            COMPOSING_ATTR.setStroke(stroke2);
            COMPOSING_ATTR.setColor(0xFF000000);
        }

        Story.Element line = getElement();
        Document document = line.getDocument();
        int lineStartOffset = getStartOffset();
        int lineEndOffset = getEndOffset();
        float lineViewHeight = getZoomedHeight();
        /* Check the selected range */
        Selection selection = document.getSelection();
        
        if (selection.hasSelection()) {
            Range[] ranges = selection.getRanges();
            Range currentRange = selection.current();
            for (int i = 0; i < ranges.length; i++) {
                Range range = ranges[i];
                if (isPaintableSelection(range)) {
                    int startOffset = Math.max(lineStartOffset, range.getStartOffset());
                    int endOffset = Math.min(lineEndOffset, range.getEndOffset());

                    float selX = getXOfPosition(x, startOffset, Position.Bias.Forward,
                                                mZoomFactor, true, false);
                    float endX = getXOfPosition(x, endOffset, Position.Bias.Backward,
                                            mZoomFactor, true, false);
                    
                    paintSelection(g, selX, y, endX - selX, lineViewHeight, range.equals(currentRange));
                }
            }
        }
        
        Range currentRange = selection.current();
        if (currentRange != null && !currentRange.isSelection() && getRootView().isCaretPaintable()) {
            int currentOffset = Math.max(currentRange.getDotBias() == Position.Bias.Forward ? currentRange.getDot()
                                         : currentRange.getDot() - 1, 0);

            if (currentRange.getStory() == line.getStory().getID()) {
                if (lineStartOffset <= currentOffset && lineEndOffset > currentOffset) {
                    g.setAttr(CARET_ATTR);
                    Story.Element runCurrent = InputContextResolver.getInputContextRun(document);
                    Rectangle caretLine = getCursorRect(x, y, currentOffset, runCurrent);

                    int caretX = caretLine.x;
                    if (InputContextResolver.isItalic(document)) {
                        caretX += caretLine.height / 5;
                    }

                    int newX = caretLine.x;
                    int newY = caretLine.y;
                    int newHeight = caretLine.y + caretLine.height;
                    int newWidth = Math.round(5 
                                              * getRootView().getRendererFactory().getDensity() 
                                              * getRootView().getZoomFactor());

                    if (selection.getAltState() != 0) {
                        newY += newWidth;
                        g.drawLine(caretX, newY, caretX - newWidth, 
                                    newY - newWidth);
                        g.drawLine(caretX, newY, caretX
                                    + newWidth, newY - newWidth);

                        if (selection.getAltState() == 1) {
                            g.drawLine(caretX - newWidth, newY - newWidth, 
                                          caretX
                                            + newWidth, newY - newWidth);
                        }
                    }

                    if (selection.getShiftState() != 0) {
                        newHeight -= newWidth;
                        g.drawLine(newX, newHeight, newX - newWidth, 
                                    newHeight + newWidth);
                        g.drawLine(newX, newHeight, newX + newWidth, 
                                newHeight + newWidth);

                        if (selection.getShiftState() == 1) {
                            g.drawLine(newX - newWidth,
                                    newHeight + newWidth,
                                    newX + newWidth,
                                    newHeight + newWidth);
                        }
                    }
                    g.drawLine(caretX, newY, newX, newHeight);
                }
            }
        }
        
        Range composingRange = selection.getComposingRange();
        
        if (composingRange != null  && isPaintableSelection(composingRange)) {
            int startOffset = Math.max(lineStartOffset, composingRange.getStartOffset());
            int endOffset = Math.min(lineEndOffset, composingRange.getEndOffset());

            float selX = getXOfPosition(x, startOffset, Position.Bias.Forward, mZoomFactor,
                                        true, false);
            float endX = getXOfPosition(x, endOffset, Position.Bias.Backward, mZoomFactor, 
                                            true, false);
            
            g.setAttr(COMPOSING_ATTR);
            g.drawLine(Math.round(Converter.twip2pixel(selX)), 
                        Math.round(Converter.twip2pixel(getZoomedAscent() + y + getZoomedDescent())),
                        Math.round(Converter.twip2pixel(endX)),  
                        Math.round(Converter.twip2pixel(getZoomedAscent() + y + getZoomedDescent())));
        }
    }

    private boolean isPaintableSelection(Range range) {
        Story.Element line = getElement();
        int lineStartOffset = getStartOffset();
        int lineEndOffset = getEndOffset();

        return range.isSelection()
                && line.getStory().getID() == range.getStory()
                && ((lineStartOffset <= range.getStartOffset() 
                     && lineEndOffset > range.getStartOffset()) 
                    || (lineStartOffset < range.getEndOffset() 
                         && lineEndOffset >= range.getEndOffset()) 
                    || (lineStartOffset >= range.getStartOffset() 
                        && lineEndOffset <= range.getEndOffset()));
    }

    private void paintTextShading(Renderer g, float newX, float newY) {
        int size = size();
        Rectangle area = null;
        Shade previous = null;
        
        for (int i = 0; i < size; i++) {
            RunView runView = get(i);
            Shade current = null;

            if (runView != null) {
                if (runView instanceof ShadedRunView) {
                    current = ((ShadedRunView) runView).getShade();
                }
                if (current != null) {
                    if (previous != null) {
                        if (previous.equals(current)) {
                            area.add(getRunShadingBounds(i, newX, newY));
                        } else {
                            ShadePainter.shade(g, area, previous);
                            area = getRunShadingBounds(i, newX, newY);
                        }
                    } else {
                        area = getRunShadingBounds(i, newX, newY);
                    }
                } else {
                    if (previous != null) {
                        ShadePainter.shade(g, area, previous);
                    }
                    previous = null;
                    area = null;
                }
            } else {
                if (previous != null) {
                    if (area != null) {
                        ShadePainter.shade(g, area, previous);
                    }
                }
                previous = null;
                area = null;
            }
            previous = current;
        }
        if (previous != null) {
            if (area != null) {
                ShadePainter.shade(g, area, previous);
            }
        }
    }

    private Rectangle getRunShadingBounds(int runIndex, float x, float y) {
        int sX = Math.round(Converter.twip2pixel(getRunViewX(runIndex, x, mZoomFactor, false, false)));
        int width = Math.round(Converter.twip2pixel(getRunViewWidth(runIndex, mZoomFactor, false, false)));
        int height = Math.round(Converter.twip2pixel(getZoomedAscent() + getZoomedDescent()));
        int sY = Math.round(Converter.twip2pixel(y));

        return new Rectangle(sX, sY, width, height);
    }

    private UnderlinePainter.UnderlineInfo getUnderlineInfo(int index, float x, float y, Renderer g) {
        UnderlinePainter.UnderlineInfo underlineInfo = null;

        // the run reaching the end of the element gets no underline
        if ((get(index).endOffset + getElement().getStartOffset()) == getElement().getEndOffset()) {
            return underlineInfo;
        }
        
        /* Based on unit of Line */
        Attr attr = get(index).getAttr();
        float zoomFactor = mZoomFactor;

        Underline underLine = attr.getUnderline();

        // Check whether the underline Type is non_underline type.
        if (underLine != null && underLine.getType() != 17) {
            underlineInfo = new UnderlinePainter.UnderlineInfo();
            /* Get the metrical informations */
            underlineInfo.x = Math
                    .round(Converter.twip2pixel(getRunViewX(index, x, zoomFactor, false, false) / zoomFactor));
            underlineInfo.width = Math.round(Converter.twip2pixel(getRunViewWidth(index, zoomFactor, false, false)
                    / zoomFactor));
            underlineInfo.underlineOffset = Math.round(Converter
                    .twip2pixel(getUnderlineOffset(y, zoomFactor)));
            underlineInfo.underlineWeight = getUnderlineWeight(attr
                    .getFontSize());
            underlineInfo.underlineStyle = attr.getUnderline().getType();
            int displayMode = getRootView().getDisplayMode();
            if (displayMode == 1) {
                underlineInfo.underlineColor = -14606047;
            } else if (displayMode == 2) {
                underlineInfo.underlineColor = -4672606;
            } else {
                underlineInfo.underlineColor = attr.getUnderline().getColor();
            }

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

    private float getBaseline(float y) {
        return getZoomedAscent() + y;
    }

    /**
     * Gets a weight of the given font.
     * 
     * @param size
     *            a size of the font.
     * @return a weight of the font.
     */
    private float getUnderlineWeight(float size) {
        return size / 15f;
    }

    private float getUnderlineOffset(float y, float zoomFactor) {
        return getBaseline(y) / zoomFactor;
    }

    private void paintSoftLineBreakFormattingMark(final Renderer g,
            final int x, final int y) {
        if (SOFT_BREAK_ARRAY == null) {
            final float density = getRootView().getRendererFactory()
                    .getDensity();

            SOFT_BREAK_ARRAY = new int[][] {
                    {
                            Math.round(4 * density), Math.round(-8 * density),
                            Math.round(4 * density), Math.round(0 * density) },
                    {
                            Math.round(2 * density), Math.round(-3 * density),
                            Math.round(6 * density), Math.round(-3 * density) },
                    {
                            Math.round(3 * density), Math.round(-2 * density),
                            Math.round(5 * density), Math.round(-2 * density) } };
        }
        Attr attr = getRootView().getRendererFactory().newAttr();
        attr.setColor(0xFF808080);
        g.setAttr(attr);

        for (int i = 0; i < SOFT_BREAK_ARRAY.length; i++) {
            g.drawLine(SOFT_BREAK_ARRAY[i][0] + x, SOFT_BREAK_ARRAY[i][1] + y,
                    SOFT_BREAK_ARRAY[i][2] + x, SOFT_BREAK_ARRAY[i][3] + y);
        }
    }

    private void paintTabFormattingMark(Renderer g, int x, int y, int width) {
        final float density = getRootView().getRendererFactory().getDensity();

        if (TAB_ARRAY == null) {
            TAB_ARRAY = new int[][] {
                    {
                            Math.round(6 * density), Math.round(-2 * density),
                            Math.round(7 * density), Math.round(-2 * density) },
                    {
                            Math.round(6 * density), Math.round(-1 * density),
                            Math.round(8 * density), Math.round(-1 * density) },
                    {
                            Math.round(0 * density), Math.round(0 * density),
                            Math.round(9 * density), Math.round(0 * density) },
                    {
                            Math.round(6 * density), Math.round(1 * density),
                            Math.round(8 * density), Math.round(1 * density) },
                    {
                            Math.round(6 * density), Math.round(2 * density),
                            Math.round(7 * density), Math.round(2 * density) } };
        }
        int durX = Math.round((width - 10 * density) / 2f) + x;
        int durY = y - Math.round(Converter.twip2pixel(getZoomedAscent()) / 2f);

        Attr attr = getRootView().getRendererFactory().newAttr();
        attr.setColor(0xFF808080);
        g.setAttr(attr);

        for (int i = 0; i < TAB_ARRAY.length; i++) {
            g.drawLine(TAB_ARRAY[i][0] + durX, TAB_ARRAY[i][1] + durY,
                    TAB_ARRAY[i][2] + durX, TAB_ARRAY[i][3] + durY);
        }
    }

    private TextboxStoryView viewToTextbox(IShape shape, float newX,
            float newY, float x, float y) {
        if (shape instanceof GroupShape) {
            GroupShape groupShape = (GroupShape) shape;
            for (int j = 0; j < groupShape.countChildren(); j++) {
                TextboxStoryView textBoxStroyView = viewToTextbox(groupShape.getChild(j), newX, newY, x, y);
                if (textBoxStroyView != null) {
                    return textBoxStroyView;
                }
            }
        } else {
            IClientTextbox clientTextbox = shape.getClientTextbox();
            if (clientTextbox != null && clientTextbox instanceof DrawingClientTextBox) {
                int storyIndex = ((DrawingClientTextBox) clientTextbox).getTextBoxStory();
                TextboxStoryView textBoxStoryView = (TextboxStoryView) getRootView().getDocumentView().getStoryView(
                                                                                                        storyIndex);
                if (textBoxStoryView == null) {
                    return null;
                }
                float tbX = textBoxStoryView.getZoomedRelativeXFromLine() + newX;
                float tbY = textBoxStoryView.getZoomedRelativeYFromLine() + newY;
                float tbW = textBoxStoryView.getZoomedWidth();
                float tbH = textBoxStoryView.getZoomedHeight();
                if (tbX <= x && tbY <= y && tbX + tbW > x && tbY + tbH > y) {
                    return textBoxStoryView;
                }
            }
        }
        return null;
    }

    private void paintTextBox(IShape currentShape, float newX, float newY, Renderer g) {
        if (currentShape instanceof GroupShape) {
            GroupShape groupShape = (GroupShape) currentShape;
            for (int j = 0; j < groupShape.countChildren(); j++) {
                paintTextBox(groupShape.getChild(j), newX, newY, g);
            }
        } else {
            IClientTextbox clientTextbox = currentShape.getClientTextbox();
            if (clientTextbox != null && clientTextbox instanceof DrawingClientTextBox) {
                int storyIndex = ((DrawingClientTextBox) clientTextbox).getTextBoxStory();
                TextboxStoryView textBoxStoryView = (TextboxStoryView) getRootView().getDocumentView().getStoryView(
                         storyIndex);

                if (textBoxStoryView == null) {
                    return;
                }
                float xx = textBoxStoryView.getZoomedRelativeXFromLine() + newX;
                float yy = textBoxStoryView.getZoomedRelativeYFromLine() + newY;
                float width = textBoxStoryView.getZoomedWidth();
                float height = textBoxStoryView.getZoomedHeight();

                if (g.pushClip(Math.round(Converter.twip2pixel(xx)),
                        Math.round(Converter.twip2pixel(yy)), Math
                                .round(Converter.twip2pixel(width)), Math
                                .round(Converter.twip2pixel(height)))) {
                    textBoxStoryView.paint(g,
                            new Rectangle(Math.round(xx), Math.round(yy), Math
                                    .round(width), Math.round(height)), xx, yy);
                    g.popClip();
                }
            }
        }
    }

    private static class RunView {

        private int startOffset;

        private int endOffset;

        private float width = -1;

        private RunView() {
        }

        float getWidth() {
            return width;
        }

        void setWidth(float width) {
            this.width = width;
        }

        int getStartOffset() {
            return startOffset;
        }

        void setStartOffset(int startOffset) {
            this.startOffset = startOffset;
        }

        int getEndOffset() {
            return endOffset;
        }

        void setEndOffset(int endOffset) {
            this.endOffset = endOffset;
        }

        Attr getAttr() {
            return DocumentView.PLAIN_ATTR;
        }

        void setAttr(Attr attr) {
        }
    }

    private static class StyledRunView extends RunView {

        private Attr attr;

        private StyledRunView() {
        }

        @Override
        void setAttr(Attr attr) {
            this.attr = attr;
        }

        @Override
        Attr getAttr() {
            return attr;
        }
    }

    private static class ShadedRunView extends StyledRunView {

        private Shade shade;

        private ShadedRunView() {
        }

        Shade getShade() {
            return shade;
        }

        void setShade(Shade shade) {
            this.shade = shade;
        }
    }
}
