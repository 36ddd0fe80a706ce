/*
 * Exposes the document's text as a character sequence for the text view. Reads come from the
 * current story, while insert and delete build ranges in the story of the current selection and
 * change the document. Offsets are story offsets, and each BadLocationException is rethrown as
 * IndexOutOfBoundsException, so callers see the usual CharSequence failure.
 */
package com.tf.thinkdroid.write.viewer;

import com.tf.thinkdroid.common.text.TFSpannableModel;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.properties.RunProperties;

public class WriteSpannableModel implements TFSpannableModel{

    private Document mDocument; 
    
    public WriteSpannableModel(Document document){
        mDocument = document;
    }
    
    @Override
    public char charAt(int index) {
        try{
            return mDocument.getCurrentStory().getText(index, 1).charAt(0);
        }
        catch(BadLocationException e){
            // The message carries the index that failed.
            throw new IndexOutOfBoundsException(e.getMessage() + " : index(" + index + ")");
        }
    }
    
    @Override
    public void delete(int start, int stop) {
        // The range runs from start to stop, with both ends forward-biased, in the selection's
        // story.
        Range selRange = new Range(mDocument.getSelection().current().getStory(), 
                                       start, Position.Bias.Forward, 
                                       stop, Position.Bias.Forward);
        try{
            mDocument.remove(selRange);
        }
        catch(BadLocationException e){
            throw new IndexOutOfBoundsException(e.getMessage());
        }
    }

    public Document getDocument() {
        return mDocument;
    }

    @Override
    public void insert(int where, CharSequence tb, int start, int end) {
        // A collapsed range at where, so nothing is replaced.
        Range selectedRange = new Range(mDocument.getSelection().current().getStory(), where, Position.Bias.Forward, where, Position.Bias.Forward);
        try{
            // The input properties are cloned, so setting the run type does not change them.
            RunProperties newProp = (RunProperties) mDocument.getInputRunProperties().clone();
            // The run type is chosen from tb[start, end), the part that is inserted.
            String text = tb.subSequence(start, end).toString();
            // A new line, a tab and any other text each get their own run type; the special string
            // keeps the input's run type.
            if( text.equals(IDelimiterSymbols.NEW_LINE_STRING)){
                newProp.setRunType(5);
            }
            else if( text.equals(IDelimiterSymbols.TAB_STRING)){
                newProp.setRunType(3);
            }
            else if( text.equals(IDelimiterSymbols.SPECIAL_STRING)){
                // keep the input run type
            }
            else
                newProp.setRunType(0);
            
            // The pool returns the index that the inserted run refers to.
            int runPropIndex = mDocument.getPropertiesPool().addRunProperties(newProp);
            
            mDocument.insertString(selectedRange, text, runPropIndex);
        }
        catch(BadLocationException e){
            throw new IndexOutOfBoundsException(e.getMessage());
        }
    }

    @Override
    public int length() {
        // A missing document or current story counts as empty text instead of failing.
        if(mDocument == null || (mDocument != null && mDocument.getCurrentStory() == null))
            return 0;
        else
            return mDocument.getCurrentStory().getLength();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        try {
            // The difference end minus start is the length passed to getText.
            return mDocument.getCurrentStory().getText(start, end - start);
        }
        catch (BadLocationException e) {
            throw new IndexOutOfBoundsException(e.getMessage());
        }
    }

    @Override
    public String toString() {
        try {
            // Returns the whole current story, from offset 0 to its length.
            return mDocument.getCurrentStory().getText(0, mDocument.getCurrentStory().getLength());
        }
        catch (BadLocationException e) {
            throw new IndexOutOfBoundsException(e.getMessage());
        }
    }

}
