/*
 * Runs a case-insensitive keyword search over every paragraph of the open document and turns the
 * matches into the document's multi-range selection. A keyword change from the finder view arrives
 * in onKeywordChange, which wraps the keyword in extras and calls action, which leads to doIt.
 * doIt interrupts any search still running and then either starts a new FindThread or, for an
 * empty keyword, collapses the selection to a caret. The thread scans with the selection locked,
 * replaces the selection's ranges, focuses one of them, and calls done only if it was not
 * interrupted.
 */
package com.tf.thinkdroid.write.viewer.action;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.write.model.Document;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Selection;
import com.tf.write.model.Story;
import com.tf.write.model.util.ModelUtils;

import com.tf.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

public class Find extends AbstractFind implements FinderView.OnKeywordChangeListener {

    
    public Find(WriteActivity activity, int id) {
        super(activity, id);
    }
    
    @Override
    protected void doIt(TFAction.Extras extras) {
        // A newer keyword supersedes the running search; the interrupted thread stops scanning and
        // skips both its selection update and its done call.
        if (mCurrentFindThread != null && mCurrentFindThread.isAlive()) {
            mCurrentFindThread.interrupt();
        }

        CharSequence keyword = getExtraKeyword(extras);
        if (keyword != null && keyword.length() > 0) {
            mCurrentFindThread = new FindThread(keyword);
            mCurrentFindThread.start();
        } else {
            // With an empty or missing keyword, the current range is replaced by a zero-length
            // range at its start offset, so earlier match highlights give way to a caret.
            Selection selection = getActivity().getDocument().getSelection();
            Range current = selection.current();
            if (current != null) {
                Range newRange = new Range(current.getStory(),
                        current.getStartOffset(), Position.Bias.Forward,
                        current.getStartOffset(), Position.Bias.Forward);
                selection.addRange(newRange, true);
            }
            done(null);
        }
    }
    
    @Override
    public void onKeywordChange(CharSequence keyword) {
        TFAction.Extras extras = new TFAction.Extras(1);
        setExtraKeyword(extras, keyword);

        action(extras);
    }
    /**
     * The search thread most recently started by doIt, kept so that the next doIt can interrupt
     * it.
     */
    private FindThread mCurrentFindThread = null;
    
    
    private class FindThread extends Thread {
        private String mKeyword = null;
        
        FindThread(CharSequence keyword) {
            // The keyword is lowercased once here, and each paragraph's text is lowercased too, so
            // matching ignores case.
            mKeyword = keyword.toString().toLowerCase();
        }
        
        /**
         * Appends a Range for each match in paragraph order and returns early once the thread is
         * interrupted.
         */
        private void find(Vector<Range> vector) {
            Document document = getActivity().getDocument();
            int length = mKeyword.length();
            
            try {
                Iterator<Story.Element> paragraphElementIterator = ModelUtils.getParagraphElementIterator(document);
                
                while (paragraphElementIterator.hasNext() && !isInterrupted()) {
                    Story.Element element = paragraphElementIterator.next();
                    
                    Story story = element.getStory();
                    int storyId = story.getID();
                    int elementLength = element.getEndOffset() - element.getStartOffset();
                    // The fetched text drops the element's last character, so an element must be
                    // strictly longer than the keyword to hold a match.
                    if (elementLength <= length) continue;
                    
                    String text = story.getText(element.getStartOffset(), element.getEndOffset() - element.getStartOffset() - 1).toLowerCase();
                    int i = 0, textLength = text.length();

                    // After a hit at i the scan resumes at i + length, so matches never overlap:
                    // keyword "aa" in "aaa" gives one hit at 0, and then i = 2 exceeds max = 1.
                    for (int max = textLength - length; i <= max; i += length) {
                        if (isInterrupted()) return;

                        i = text.indexOf(mKeyword, i);
                        if (i < 0) break;
                        
                        // Offsets in text are relative to the element, so the element's start
                        // offset is added to get story offsets.
                        int startOffset = element.getStartOffset() + i;
                        int endOffset = startOffset + length;
                        Range range = new Range(storyId, startOffset, Position.Bias.Forward, endOffset, Position.Bias.Forward);
                        vector.add(range);
                    }
                }
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }
        
        @Override
        public void run() {
            Selection selection = getActivity().getDocument().getSelection();

            try {
                selection.lock();
                Vector<Range> vector = new Vector<Range>();
                find(vector);
                
                // An interrupted search leaves the selection untouched and does not call done.
                if (!isInterrupted()) {
                    if (vector.size() > 0) {
                        int focus;
                        int scrollY = getActivity().getContainerView().getScrollY();
                        int n = 0;
                        // Focus the first match below the current scroll position
                        for (; n < vector.size(); ++n) {
                            Range range = vector.get(n);
                            Rectangle rect = getActivity().getRootView().modelToView(range.getStory(), range.getStartOffset(), Position.Bias.Forward);
                            if (rect != null && rect.y > scrollY) {
                                break;
                            }
                        }
                        // If no match lies below the scroll position, for example when all matches
                        // are above it, focus wraps to the first match.
                        if (n >= vector.size()) n = 0;
                        focus = n;
                        
                        // The old ranges are cleared, the new ones are added, and focus is set,
                        // all with false flags, and then a single fireSelectionChange reports the
                        // result.
                        selection.clear(false);
                        
                        for (int i = 0; i < vector.size(); ++i) {
                            selection.addRange(vector.get(i), false, false);
                        }
                        selection.setFocus(focus, false);
                        selection.fireSelectionChange();
                    } else {
                        // With no matches, the selection collapses to a caret at the current
                        // range's start, the same as for an empty keyword.
                        Range current = selection.current();
                        Range newRange = new Range(current.getStory(), current.getStartOffset(), Position.Bias.Forward, current.getStartOffset(), Position.Bias.Forward);
                        selection.addRange(newRange, true);
                    }

                    done(mKeyword);
                }
            } finally {
                // Unlocking in finally releases the selection even when find or the view lookup
                // throws.
                selection.unlock();
            }
        }
    }
}
