package com.tf.thinkdroid.show.text;

import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.Position.Bias;

/**
 * Range class represents selection of texts
 */
public class Range {
	private int mDot;
	private Bias mDotBias;
	private int mMark;
	private Bias mMarkBias;
	
	public Range(int mark, Bias markBias, int dot, Bias dotBias) {
		mMark = mark;
		mMarkBias = markBias;
		mDot = dot;
		mDotBias = dotBias;
	}
	
	/**
	 * 0: blank
	 * 1: word
	 * 2: others
	 */
	private int getType(char c) {
		int type = 2;
		// Control characters up to 32 count as blank. The apostrophe counts as a word character,
		// so "it's" stays one word.
		if (Character.isWhitespace(c) || c <= 32) {
			type = 0;
		} else if (c == '\'' || Character.isLetterOrDigit(c)){
			type = 1;
		}
		return type;
	}

	/**
	 * Returns true if the specified Object is equal to the
	 * Range. Returns true if the specified
	 * Object is <code>!= null</code>,
	 * is of the same class and has
	 * the same mark, dot and biases as this Range.
	 *
	 * @param o Object to compare
	 * @return true if the specified
	 *         Object is equal to the Range;
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
		    return true;
		
		if (o == null
				|| o.getClass() != getClass())
		    return false;
		
		Range eo = (Range) o;
		return getMark() == eo.getMark()
				&& getMarkBias() == eo.getMarkBias()
				&& getDot() == eo.getDot()
				&& getDotBias() == eo.getDotBias();
	}
	
	/**
	 * Get dot offset of range
	 * 
	 * @return The dot offset
	 */
	public int getDot() {
		return mDot;
	}
	
	/**
	 * Get dot bias of range
	 * 
	 * @return The dot bias
	 */
	public Bias getDotBias(){
		return mDotBias;
	}
	
	/**
	 * @return The larger of mark and dot
	 */
	public int getEndOffset(){
		return Math.max(mMark, mDot);
	}
	
	/**
	 * Get mark offset of range
	 * 
	 * @return The mark offset
	 */
	public int getMark() {
		return mMark;
	}
	
	/**
	 * Get mark bias of range
	 * 
	 * @return The mark bias
	 */
	public Bias getMarkBias() {
		return mMarkBias;
	}
	
	/**
	 * If this is a selection reaching the document end, the end offset is reduced by 1.
	 */
	public Range getRemovableRange(DefaultStyledDocument doc){
		if(isSelection() && doc.getEndPosition().getOffset() == getEndOffset()){
			// Both ends of the shortened range use Forward bias.
			return new Range(getStartOffset(), Bias.Forward, getEndOffset() - 1, Bias.Forward);
		}else{
			return this;
		}
	}
	
	/**
	 * @return The smaller of mark and dot
	 */
	public int getStartOffset(){
		return Math.min(mMark, mDot);
	}
	
	/**
	 * Returns the range of the word at the mark, or null if there is none.
	 */
	public Range getWordRange(DefaultStyledDocument doc) {
		try {
			int offset = getMark();
			// An offset past the document is clamped to the last character.
			if(offset >= doc.getLength() + 1){
				offset = doc.getLength() - 1;
			}
			Element elem = doc.getParagraphElement(offset);
			
			int startOffset = 0;
			int endOffset = 0;
			// A paragraph holding only its terminating character has no word.
			if(elem.getEndOffset() - elem.getStartOffset() > 1){
				// A mark on the paragraph's terminating character uses the character before it.
				if((elem.getEndOffset() - 1) == offset){
					offset--;
				}
				
				endOffset = offset + 1;
				// Reads the paragraph without its terminating character.
				String text = doc.getText(elem.getStartOffset(), elem.getEndOffset() - elem.getStartOffset() - 1);
				char c = text.charAt(offset - elem.getStartOffset());
				int typeOfChar = getType(c);
				
				if (typeOfChar == 0) {
					return null;
				}
				
				// Extends backward, then forward, over characters of the same type as the one at
				// offset. For "it's ok" with the mark at 1, the result is 0 to 4, covering "it's".
				for (int i = offset; i >= elem.getStartOffset(); i--) {
					if (getType(text.charAt(i - elem.getStartOffset())) == typeOfChar) {
						startOffset = i;
					} else {
						break;
					}
				}
				
				for (int i = offset + 1; (i < elem.getEndOffset() - 1); i++) {
					if (getType(text.charAt(i - elem.getStartOffset())) == typeOfChar) {
						endOffset = i + 1;
					} else {
						break;
					}
				}
			} else {
				return null;
			}
			
			if(startOffset != endOffset){
				return new Range(startOffset, Bias.Forward, endOffset, Bias.Backward);
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean isSelection() {
		return getMark() != getDot();
	}
	
	@Override
	public String toString() {
		return String.format("Range[mark:%d, mark-bias:%s, dot:%d, dot-bias:%s]", getMark(), getMarkBias().toString(), getDot(), getDotBias().toString());
	}
}
