/*
 * Splits a MultiStyledText into consecutive runs whose characters are all ascii or all nonascii
 * according to MultiStyledTextWrapper.isAscii, and a run may span several StyledText pieces.
 * recycle binds the text and resets the cursors, and it must be called before hasNext or next.
 * next scans from the cursor until the character class flips, records where the new run starts and
 * returns the run it has just finished. The last run is returned when the scan reaches the end of
 * the text.
 */
package com.tf.thinkdroid.calc.view.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the runs of ascii and nonascii text.
 */
class TextGroups implements Iterator<MultiStyledText> {

    /**
     * Start of the next run to return, as a piece index and a char offset within that piece;
     * hasNext turns false once textCursor reaches textCount.
     */
    int textCursor;
    int charCursor;
    private int textCount;

    private MultiStyledText textSeq;
    private boolean asciiMode;
    private int asciiTextBegin;
    private int asciiCharBegin;
    private int nonasciiTextBegin;
    private int nonasciiCharBegin;

    /*
     * Append sub texts to buffer text.
     */
    private void appendSubtexts(MultiStyledText result, int textBegin, int textEnd, int charBegin,
            int charEnd) {

        // Copies the chars from (textBegin, charBegin) up to but not including (textEnd, charEnd);
        // e.g. begin (0,0) and end (1,0) append all of piece 0 and nothing from piece 1.
        if (textBegin == textEnd) {
            result.append(textSeq.getText(textBegin).subtext(charBegin, charEnd));
        } else {
            result.append(textSeq.getText(textBegin).subtext(charBegin));
            for (int i = textBegin + 1; i < textEnd; i++) {
                result.append(textSeq.getText(i));
            }
            if (charEnd > 0) {
                result.append(textSeq.getText(textEnd).subtext(0, charEnd));
            }
        }
    }

    public boolean hasNext() {

        return textCursor < textCount;
    }

    public MultiStyledText next() {

        StyledText text;
        String content;
        MultiStyledText result = new MultiStyledText(textSeq.defaultTextPaint, textSeq
                .getZoomFactor());
        int charCount = 0;
        int textIndex = textCursor;
        int charIndex = charCursor;
        char ch = 0;

        // check each character to separate the text.
        for (; textIndex < textCount; textIndex++, charIndex = 0) {

            text = textSeq.getText(textIndex);
            content = text.getContent();
            charCount = content.length();

            for (int i = charIndex; i < charCount; i++) {

                ch = content.charAt(i);

                if (MultiStyledTextWrapper.isAscii(ch)) {

                    if (!asciiMode) {
                        asciiMode = true;
                        textCursor = textIndex;
                        charCursor = i;
                        asciiTextBegin = textIndex;
                        asciiCharBegin = i;
                        appendSubtexts(result, nonasciiTextBegin, textIndex, nonasciiCharBegin, i);
                        return result;
                    }
                } else {

                    if (asciiMode) {
                        asciiMode = false;
                        // We already meet a nonascii, so reject any char after this.
                        textCursor = textIndex;
                        charCursor = i;
                        nonasciiTextBegin = textIndex;
                        nonasciiCharBegin = i;
                        appendSubtexts(result, asciiTextBegin, textIndex, asciiCharBegin, i);
                        return result;
                    }
                }
            }
        }

        // Reached only when no flip occurred, so the last run goes from the cursor to the end of
        // the last piece scanned.
        if (textCursor >= textCount)
            throw new NoSuchElementException();

        appendSubtexts(result, textCursor, textIndex - 1, charCursor, charCount);
        textCursor = textCount;
        charCursor = 0;
        return result;
    }

    /**
     * Recycle the iterator with {@link MultiStyledText}. Caution : The argument
     * will not be copied.
     */
    public void recycle(MultiStyledText textSeq) {

        int textCount = textSeq.getTextCount();

        if (textCount < 1)
            throw new IllegalArgumentException("empty text");

        this.textSeq = textSeq;
        this.textCount = textCount;

        resetCursor();
    }

    public void remove() {

        throw new UnsupportedOperationException();
    }

    public void resetCursor() {

        // The mode starts as the class of the first char in the first non-empty piece, so the
        // first call to next cannot flip at offset zero; a text whose pieces are all empty keeps
        // ascii mode.
        asciiMode = true;

        for (int i = 0, end = textSeq.getTextCount(); i < end; i++) {

            StyledText text = textSeq.getText(i);

            if (text.length() > 0) {

                asciiMode = MultiStyledTextWrapper.isAscii(text.charAt(0));
                break;
            }
        }

        textCursor = charCursor = 0;
        asciiTextBegin = asciiCharBegin = nonasciiTextBegin = nonasciiCharBegin = 0;
    }
}
