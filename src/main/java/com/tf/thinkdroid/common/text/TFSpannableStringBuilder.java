/*
 * Acts as an Editable whose characters live in a TFSpannableModel, while its spans are kept here
 * as a list of mutable Span records. Every text edit goes through replace. replace first notifies
 * TextWatcher spans over the edited range. It then runs innerDelete and innerInsert, which change
 * the model and shift span edges by their MARK/POINT flags, dropping spans that collapse. Span
 * changes notify SpanWatcher spans and call checkComposingChange. That method compares the IME
 * composing span with the last bounds seen and calls onComposingChanged for subclasses.
 */
package com.tf.thinkdroid.common.text;

import android.text.Editable;
import android.text.GetChars;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.inputmethod.BaseInputConnection;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Span lookups compare tags with ==, so equal but distinct objects count as separate spans, and
 * each tag has at most one entry.
 */
public class TFSpannableStringBuilder implements CharSequence, GetChars, Spannable, Editable, Appendable {
    /**
     * Create a new TFSpannableStringBuilder over the given model
     */
	public TFSpannableStringBuilder(TFSpannableModel model) {
        // mModel must be set before setSelection, because the selection spans go through setSpan,
        // whose range check reads length() from the model.
        mModel = model;
        Selection.setSelection(this, 0);
	}

    /**
     * Runs after every span add, change or removal, and also after clearSpans. It fires
     * onComposingChanged only when the bounds differ from those last seen.
     */
    private void checkComposingChange() {
    	int start = BaseInputConnection.getComposingSpanStart(this);
    	int end = BaseInputConnection.getComposingSpanEnd(this);
    	
    	if( (mOldComposingStart != start) ||  (mOldComposingEnd != end) ) {
    		onComposingChanged(mOldComposingStart, mOldComposingEnd, start, end);
    		mOldComposingStart = start;
    		mOldComposingEnd = end;
    	}
    }

	/**
     * Will be called when Composing text is changed.
     *
     * @param oldComposingStart position of start of old composing text.
     * @param oldComposingEnd position of end of old composing text.
     * @param newComposingStart position of start of new composing text.
     * @param newComposingEnd position of end of new composing text.
     */
    public void onComposingChanged(int oldComposingStart, int oldComposingEnd, int newComposingStart, int newComposingEnd) {
    	// Nothing to follow here; the write and show builders override this to track the
    	// composing text.
    }

	/**
	 * Throws IndexOutOfBoundsException. A range ending exactly at the length is allowed, e.g. (4,
	 * 4) on four characters.
	 */
	private void checkRange(final String operation, int start, int end) {
        if (end < start) {
            throw new IndexOutOfBoundsException(operation + " " + region(start, end) + " has end before start");
        }

        int len = length();

        if (start > len || end > len) {
            throw new IndexOutOfBoundsException(operation + " " + region(start, end) + " ends beyond length " + len);
        }

        if (start < 0 || end < 0) {
            throw new IndexOutOfBoundsException(operation + " " + region(start, end) + " starts before 0");
        }
    }

    private static String region(int start, int end) {
        return "(" + start + " ... " + end + ")";
    }

    /**
     * Only SpanWatchers matching the range under getSpans rules are told.
     */
    private void sendSpanAdded(Object what, int start, int end) {
        SpanWatcher[] recip = getSpans(start, end, SpanWatcher.class);        
        for (SpanWatcher sw : recip) {
            sw.onSpanAdded(this, what, start, end);
        }
    }

    /**
     * Queries the union of the old and new ranges: a move from (2, 4) to (8, 9) asks for watchers
     * over 2..9.
     */
    private void sendSpanChanged(Object what, int s, int e, int st, int en) {
        int nstart = Math.min(s, st);
        SpanWatcher[] recip = getSpans(nstart, Math.max(e, en), SpanWatcher.class);        
        for (SpanWatcher sw : recip) {
            sw.onSpanChanged(this, what, s, e, st, en);
        }
    }

    private void sendSpanRemoved(Object what, int start, int end) {
        SpanWatcher[] recip = getSpans(start, end, SpanWatcher.class);
        for (SpanWatcher sw : recip) {
            sw.onSpanRemoved(this, what, start, end);
        }
    }

    private void sendTextChange(TextWatcher[] recip, int pos, int removed, int inserted) {
    	for (TextWatcher tw : recip) {
    		tw.onTextChanged(this, pos, removed, inserted);
    	}
    }

    private void sendTextHasChanged(TextWatcher[] recip) {
    	for (TextWatcher tw : recip) {
    		tw.afterTextChanged(this);
    	}
    }

    /**
     * Watchers are picked over the removed range pos..pos+removed. The array is returned so
     * replace sends onTextChanged and afterTextChanged to this same set, even if the edit moves
     * their spans.
     */
    private TextWatcher[] sendTextWillChange(int pos, int removed, int inserted) {
        TextWatcher[] recip = getSpans(pos, pos + removed, TextWatcher.class);
        for (TextWatcher tw : recip) {
            tw.beforeTextChanged(this, pos, removed, inserted);
        }
        return recip;
    }
    
    /**
     * Negative-length spans and empty EXCLUSIVE_EXCLUSIVE spans are removed with a notice. Other
     * spans that moved are stored again through the protected setSpan, which skips the PARAGRAPH
     * checks. E.g. an EXCLUSIVE_EXCLUSIVE span (2, 4), after deleting 2..4, becomes (2, 2) and is
     * dropped.
     */
    private void updateSpan(Span span, boolean replace, boolean delete) {
        // Remove 0-length EXCLUSIVE_EXCLUSIVE spans
        boolean remove = false;
        int length = span.end - span.start;        
        if (length == 0) {
            int flag = span.flags & Spannable.SPAN_PARAGRAPH;
            if (flag == Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) {
                remove = true;
            }
        }
        
        if (length < 0 || remove) {
            removeSpan(span.span);
        } else if(replace){
            setSpan(true, delete, span.span, span.start, span.end, span.flags);
        }
    }

    public Editable append(char text) {
        return append(String.valueOf(text));
    }

	/**
	 * Appends, inserts, deletes and clear all route through replace, so TextWatchers hear of each
	 * one.
	 */
	public Editable append(CharSequence text) {
        int length = length();
        return replace(length, length, text, 0, text.length());
	}

	public Editable append(CharSequence text, int start, int end) {
        int length = length();
        return replace(length, length, text, start, end);
	}

	public char charAt(int index) {
		return mModel.charAt(index);
	}

	/**
	 * Spans survive unless they collapse: after clearing, a span that is not EXCLUSIVE_EXCLUSIVE
	 * remains as (0, 0).
	 */
	public void clear() {
        replace(0, length(), "", 0, 0);
	}

	/**
	 * Works from the end, and each removal is sent only to SpanWatchers still in the list.
	 */
	public void clearSpans() {
        for (int i = mSpans.size() - 1; i >= 0; i--) {
            Span span = mSpans.remove(i);
            sendSpanRemoved(span.span, span.start, span.end);
        }
        
        checkComposingChange();
	}

	public Editable delete(int start, int end) {
        return replace(start, end, "", 0, 0);
	}

    @SuppressWarnings("unchecked")
	public <T> T[] getSpans(int queryStart, int queryEnd, Class<T> kind) {
        int spanCount = mSpans.size();
        
        // 1. Collect the matching spans, ordered by priority.
        
        @SuppressWarnings("rawtypes")
		T ret[] = null;
        int retCount = 0;
        // The first match is kept alone, so a single match needs just a one-element array.
        Object singleResult = null;
        
        for (int i=0; i<spanCount; i++) {
        	Span span = mSpans.get(i);
            int spanStart = span.start;
            int spanEnd = span.end;
            
            if (spanStart > queryEnd) {
                continue;
            }             
            if (spanEnd < queryStart) {
                continue;
            }
            
            if (spanStart != spanEnd && queryStart != queryEnd) {
                if (spanStart == queryEnd) {
                    continue;
                }        		
                if (spanEnd == queryStart) {
                    continue;
                }
            }
            
            if (kind != null && !kind.isInstance(span.span)) {
                continue;
            }

            // Now found a match!
            if (retCount == 0) {
                singleResult = span.span;
            }
            else {
                if (retCount == 1) {
                    // Sized for the worst case, the first match plus every span from index i on:
                    // 10 spans with the second match at i=6 give 10-6+1=5 slots.
                    ret = (T[]) Array.newInstance(kind, spanCount - i + 1);
                    ret[0] = (T) singleResult;                    
                }
                
                // A span with a priority goes before the first earlier match of lower priority,
                // while spans without one are appended. Matches A(0), B(0), then C(5) give C, A,
                // B.
                int spanPriority = span.flags & Spanned.SPAN_PRIORITY;
                if (spanPriority != 0) {
                    // insertion sort by priority
                    int j;
                    for (j=0; j<retCount; j++) {
                        int priority = getSpanFlags(ret[j]) & Spanned.SPAN_PRIORITY;
                        if (spanPriority > priority) {
                            break;
                        }
                    }
                    
                    // insert
                    System.arraycopy(ret, j, ret, j+1, retCount - j);
                    ret[j] = (T) span.span;
                } else {
                    ret[retCount] = (T) span.span;
                }
            }

            retCount++;
        }
        
        // 2. Copy the spans to the result array in the right order.
        
        if (retCount == 0) {
            return (T[]) Array.newInstance(kind, 0);
        }       
        if (retCount == 1) {
            ret = (T[]) Array.newInstance(kind, 1);
            ret[0] = (T) singleResult;
            return ret;
        }        
        // The working array is returned as is only when every slot was filled; otherwise it is
        // trimmed.
        if (retCount == ret.length) {
            return ret;
        }
        
        @SuppressWarnings("rawtypes")
		T[] ret1 = (T[]) Array.newInstance(kind, retCount);
        System.arraycopy(ret, 0, ret1, 0, retCount);
        return ret1;
    }

    /**
     * Copies through the model one character at a time, with no range check.
     */
    public void getChars(int start, int end, char[] dest, int destoff) {
    	for (int i=start; i<end; i++) {
    		dest[destoff++] = mModel.charAt(i);
    	}
    }

	/**
	 * Like getSpanStart and getSpanFlags, scans the list from the end; an unknown tag gives -1
	 * (flags give 0).
	 */
	public int getSpanEnd(Object tag) {
		for (int i= mSpans.size() - 1; i >= 0; i--) {
			Span span = mSpans.get(i);
			if( span.span == tag )
				return span.end;
		}
		return -1;
	}

	public int getSpanFlags(Object tag) {
		for (int i= mSpans.size() - 1; i >= 0; i--) {
			Span span = mSpans.get(i);
			if( span.span == tag )
				return span.flags;
		}
		return 0;
	}

	public int getSpanStart(Object tag) {
		for (int i= mSpans.size() - 1; i >= 0; i--) {
			Span span = mSpans.get(i);
			if( span.span == tag )
				return span.start;
		}
		return -1;
	}

	public Editable insert(int where, CharSequence tb) {
        return replace(where, where, tb, 0, tb.length());
	}

	public Editable insert(int where, CharSequence tb, int start, int end) {
        return replace(where, where, tb, start, end);
	}

	public int length() {
		return mModel.length();
	}

    /**
     * Returns the nearest span start or end strictly between start and limit, else limit; a null
     * kind counts every span. Spans (2, 5) and (4, 9) with start 3 and limit 10: end 5 narrows to
     * 5, then start 4 gives 4.
     */
    public int nextSpanTransition(int start, int limit, 
    		@SuppressWarnings("rawtypes") Class kind) {
        int count = mSpans.size();
        if (kind == null) {
        	kind = Object.class;
        }
        
        for (int i = 0; i < count; i++) {
        	Span span = mSpans.get(i);
        	int st = span.start;
        	int en = span.end;
            if (st > start && st < limit && kind.isInstance(span.span)) {
                limit = st;
            }
            if (en > start && en < limit && kind.isInstance(span.span)) {
                limit = en;
            }
        }
        return limit;
    }

	/**
	 * An edge inside the deleted range (after where, up to where+length) moves to where, and an
	 * edge past it moves left by length. Deleting 3 at 2 turns (4, 9) into (2, 6). A length of
	 * zero or less does nothing.
	 */
	protected void innerDelete(int where, int length) {
    	if (length > 0) {
    		mModel.delete(where, where + length);
    		
    		// Walks backwards because updateSpan may remove the current span, which would shift
    		// the indices of spans not yet visited.
    		for (int i= mSpans.size() - 1; i >= 0; i--) {
    			Span span = mSpans.get(i);
    			boolean changed = false;
    			if( span.start > where && span.start <= where + length ) {
    				span.start = where;
    				changed = true;
    			} else if( span.start > where ) {
    				span.start -= length;
    				changed = true;
    			}
    			if( span.end > where && span.end <= where + length ) {
    				span.end = where;
    				changed = true;
    			} else if( span.end > where ) {
    				span.end -= length;
    				changed = true;
    			}
    			updateSpan(span, changed, true);
    		}
    	}
    }

    /**
     * An edge after where shifts by the inserted length; an edge exactly at where shifts only if
     * its flag is POINT. EXCLUSIVE_EXCLUSIVE (3, 6) becomes (5, 8) after inserting 2 at 3 and
     * stays (3, 6) after inserting at 6, so the new text stays outside.
     */
    protected void innerInsert(int where, CharSequence tb, int start, int end) {
    	int length = end - start;
    	if (length > 0) {
    		mModel.insert(where, tb, start, end);

    		for (int i = mSpans.size() - 1; i >= 0; i--) {
    			boolean changed = false;
    			Span span = mSpans.get(i);
                int start_flag = (span.flags & START_MASK) >> START_SHIFT;
                
                if( (span.start == where && start_flag == POINT) ||
                		span.start > where ) {
                	span.start += length;
                	changed = true;
                }

                //                end edge				                    
                int end_flag = (span.flags & END_MASK);
                if( (span.end == where && end_flag == POINT) ||
                		span.end > where ) {
                	span.end += length;
                	changed = true;
                }
                
                updateSpan(span, changed, false);
            }

    		// copy the spans of the inserted text that are not yet in this builder
    		if (tb instanceof Spanned) {
    	        Spanned sp = (Spanned) tb;        
    	        Object[] spans = sp.getSpans(start, end, Object.class);
    	        for (int i = 0; i < spans.length; i++) {
    	            if (getSpanStart(spans[i]) < 0) {
    	                // Source positions are rebased by where - start: a source span 4..6 copied
    	                // from start 3 to where 10 lands at 11..13. It is added without
    	                // notification.
    	                int p = sp.getSpanStart(spans[i]) - start + where;
    	                int q = sp.getSpanEnd(spans[i]) - start + where;
    	                setSpan(false, false, spans[i], p, q, sp.getSpanFlags(spans[i]));                            
    	            }            
    	        }
    		}
    	}
    }

    public Editable replace(int start, int end, CharSequence tb) {
        return replace(start, end, tb, 0, tb.length());
    }

    public Editable replace(int start, int end, CharSequence tb, int tbstart, int tbend) {
    	return replace(true, start, end, tb, tbstart, tbend);
    }
    
    /**
     * use_filter only decides whether TextWatchers are notified; start and end are not
     * range-checked here. An edit that removes and inserts nothing returns with no callbacks.
     */
    public Editable replace(boolean use_filter, int start, int end, CharSequence tb, int tbstart, int tbend) {
    	// nothing to remove and nothing to insert
    	if (end == start && tbstart == tbend) {
    		return this;
    	}

    	int origlen = end - start;
    	int newlen = tbend - tbstart;
    	TextWatcher[] recipients = null;
    	if (use_filter) {
    		recipients = sendTextWillChange(start, origlen, newlen);
    	}

    	if (newlen == 0 && origlen > 0) {
    		innerDelete(start, origlen);
    	} else if (newlen > 0 && origlen == 0){
    		innerInsert(start, tb, tbstart, tbend);
    	} else {
    		// Insert before deleting so that spans over the replaced range
    		// do not collapse to zero length and get removed
            innerInsert(start + 1, tb, tbstart, tbend);
            // Removes the first replaced character after the insert. Traced for "abcd" with
            // replace(1, 3, "XY"): insert at 2 gives "abXYcd", this gives "aXYcd", and the next
            // delete at 3 gives "aXYd".
            innerDelete(start, 1);
            // delete the rest of the replaced characters, now after the inserted text
            innerDelete(newlen + start, origlen - 1);
        }

    	// Watchers get onTextChanged, then afterTextChanged, with the counts of characters removed
    	// and inserted.
    	if (use_filter) {
    		sendTextChange(recipients, start, end - start, tbend - tbstart);
    		sendTextHasChanged(recipients);
    	}

    	return this;
    }

	/**
	 * null is rejected, so getFilters never returns null.
	 */
	public void setFilters(InputFilter[] filters) {
		if (filters == null) {
			throw new IllegalArgumentException();
		}
		mFilters = filters;
    }

	public InputFilter[] getFilters() {
		return mFilters;
	}

	public void removeSpan(Object tag) {
		removeSpan(true, tag);
	}
	
    /**
     * Removes the first match found from the end. The composing check runs only when a span was
     * removed, and an unknown tag is ignored.
     */
    protected void removeSpan(boolean send_notification, Object tag) {
    	for (int i=mSpans.size()-1; i>=0; i--) {
    		Span span = mSpans.get(i);
    		if( span.span == tag ) {
    			mSpans.remove(i);
    			if (send_notification) {
    				sendSpanRemoved(tag, span.start, span.end);
    			}
    			
    			checkComposingChange();
    			return;
    		}
    	}
    }

	public void setSpan(Object tag, int start, int end, int flags) {
        checkRange("setSpan", start, end);

        // PARAGRAPH edges must be at 0, at the end, or right after a '\n'. In "ab\ncd", 3 is
        // allowed and 2 is not. Spans that an edit moves are stored again without this check.
        if ((flags & START_MASK) == (PARAGRAPH << START_SHIFT)) {
        	if (start != 0 && start != length() && charAt(start - 1) != '\n') {
        		throw new RuntimeException("PARAGRAPH span must start at paragraph boundary");
        	}
        }

        if ((flags & END_MASK) == PARAGRAPH) {
            if (end != 0 && end != length() && charAt(end - 1) != '\n') {
        		throw new RuntimeException("PARAGRAPH span must end at paragraph boundary");
            }
        }
        
		setSpan(true, true, tag, start, end, flags);
	}
    /**
     * An existing entry for the tag is updated in place, keeping its list position and so its
     * order in getSpans. Otherwise a new entry is appended. send_notification chooses between a
     * changed or added notice and silence.
     */
    protected void setSpan(boolean send_notification, boolean fix_flag, Object tag, int start, int end, int flags) {
        checkRange("setSpan", start, end);

        for (int i=mSpans.size()-1; i>=0; i--) {
        	Span span = mSpans.get(i);
            if (span.span == tag) {
            	int ostart = span.start;
            	int oend = span.end;

            	span.span = tag;
            	span.start = start;
            	span.end = end;
            	span.flags = flags;
            	
            	if (send_notification) {
            		sendSpanChanged(tag, ostart, oend, start, end);
            	}
            	
            	checkComposingChange();
            	return;
            }
        }
        
        Span sp = new Span(tag, start, end, flags);
        mSpans.add(sp);
        if (send_notification) {
            sendSpanAdded(tag, start, end);
        }
        
        checkComposingChange();
    }

	public CharSequence subSequence(int start, int end) {
		return mModel.subSequence(start, end);
	}
	
	public String toString() {
		return mModel.toString();
	}
    
    public TFSpannableModel getModel() {
    	return mModel;
    }
    
    /**
     * A mutable record whose start and end are moved in place by innerInsert and innerDelete.
     */
    private static class Span {
        Object span;
        int start;
        int end;
        int flags;

        Span(Object s, int st, int e, int f) {
            span = s;
            start = st;
            end = e;
            flags = f;
        }
        
        @Override
        public String toString() {
        	// Flags print as hex, e.g. 0x21 prints as "21".
        	return String.format("%s (start %d end %d flags %s)", span.toString(), start, end, Integer.toHexString(flags));
        	
        }
    }
    
    // A span's flags hold its start edge in bits 4-7 and its end edge in bits 0-3, each one of
    // MARK, POINT or PARAGRAPH (SPAN_POINT_MARK is 0x21: start POINT, end MARK).
    private static final int POINT = 2;
    private static final int PARAGRAPH = 3;
    private static final int START_MASK = 0xF0;
    private static final int END_MASK = 0x0F;
    private static final int START_SHIFT = 4;

    private static final InputFilter[] NO_FILTERS = new InputFilter[0];
    private InputFilter[] mFilters = NO_FILTERS;
	private TFSpannableModel mModel;
	/**
	 * List order is the tie-break for spans of equal priority in getSpans.
	 */
	private Vector<Span> mSpans = new Vector<Span>();
	
	/**
	 * -1 is what BaseInputConnection reports when no composing span exists, so the first composing
	 * span fires onComposingChanged with old bounds -1, -1.
	 */
	private int mOldComposingStart = -1;
	private int mOldComposingEnd = -1;
    
    public static class SpannableFactory extends Spannable.Factory
    {
    }
    
    public static class EditableFactory extends Editable.Factory
    {
    }
}
