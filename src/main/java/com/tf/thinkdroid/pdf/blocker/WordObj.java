/*
 * One word's bounding box, baseline and font size, linked to neighbouring words through nextWord
 * and prevWord and to its characters through firstChar and lastChar; the constructor leaves all
 * links null for the caller to set.
 */
package com.tf.thinkdroid.pdf.blocker;

public final class WordObj {
    public int xBegin, yBegin, xEnd, yEnd, baseline, fontSize;        
        
    public WordObj nextWord, prevWord;
    public CharObj firstChar, lastChar;
    
    public WordObj(int xBegin, int yBegin, int xEnd, int yEnd, int baseline, int fontSize) {
        this.xBegin = xBegin;
        this.yBegin = yBegin;
        this.xEnd = xEnd;
        this.yEnd = yEnd;
        this.baseline = baseline;
        this.fontSize = fontSize;
        this.nextWord = null;
        this.prevWord = null;
        this.firstChar = null;
        this.lastChar = null;
    }
}
