package com.tf.write.model;

import com.tf.common.api.IDocument;
import com.tf.write.model.bookmark.BookMark;
import com.tf.base.Debug;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.write.model.event.DefaultDocumentEvent;
import com.tf.write.model.event.DocumentEvent;
import com.tf.write.model.event.DocumentListener;
import com.tf.write.model.event.DocumentModifiedEvent;
import com.tf.write.model.event.DocumentModifiedListener;
import com.tf.write.model.event.EventListenerList;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertiesResolver;

import java.util.HashMap;
import java.util.Iterator;

public class Document implements Selection.OnSelectionChangeListener, IDocument {
		
    private int mainStoryID = -1;
    // 'current' current StoryId. It is increase allways.
    private int curStoryID = -1; 
	// 'MainStory' main content. e.g) body
    private Story mainStory;
 
 	private HashMap<Integer, Story> textBoxStories = new HashMap<Integer, Story>();
	private HashMap<Integer, Story> fntEntStories = new HashMap<Integer, Story>();
	private HashMap<Integer, Story> hdrFtrStories = new HashMap<Integer, Story>();
	private HashMap<Integer, Story> commentStories = new HashMap<Integer, Story>();
	
	private int curBookMarkID = -1;
	private HashMap<Integer, BookMark> bookMarks = new HashMap<Integer, BookMark>();
	
    private PropertiesPool propertiesPool = new PropertiesPool();
    private IDrawingGroupContainer dgc = new DrawingGContainer();
    
    private Selection mSelection = new Selection();

    // 입력 위치의 run properties
    private RunProperties mInputRunProperties;
    
    // 타입에 따른 특이 이벤트 처리를 위한 Listener List
    private EventListenerList listenerList = new EventListenerList();
    private boolean modified = false;
    
    // Event 발생중인가?
    private transient boolean notifyingListeners;
    // 이벤트가 group 중간이가?
    private int groupDepth = 0;
    
    // lockings
    private transient Thread               currWriter;
    private transient int                  numReaders;
    private transient int                  numWriters;

    private boolean mIsPlainText;
    private com.tf.write.model.list.ListNumberManager listNumberManager;
    
    public Document() {
    	
    	// Input run properties are recomputed on every selection change through onSelectionChange.
    	mSelection.addOnSelectionChangeListener(this);
    }
    
	private void fireDocumentModified(DocumentModifiedEvent e) {
		Object[] list = listenerList.getListenerList();
		// The listener list holds pairs of class and listener, so list[i] is the type and list[i +
		// 1] is the instance. It is walked backwards, so listeners added later are notified first.
		for (int i = list.length - 2; i >= 0; i -= 2) {
			
			if (list[i] == DocumentModifiedListener.class) {
				((DocumentModifiedListener) list[i + 1]).documentModified(e);
			}
		}
	}
	
	private void fireInsertUpdate(DocumentEvent e) {
		
		// This flag makes writeLock reject mutation from inside a listener. The finally block
		// clears it even if a listener throws, and in that case setModified is not reached.
		notifyingListeners = true;
		try {
			Object[] list = listenerList.getListenerList();
			for (int i = list.length - 2; i >= 0; i -= 2) {
				
				if (list[i] == DocumentListener.class) {
					((DocumentListener) list[i + 1]).insertUpdate(e);
				}
			}
		} finally {
			notifyingListeners = false;
		}
		
		// The modified flag is set only after all listeners have returned normally.
		setModified(true);
	}
	
	private void fireRemoveUpdate(DocumentEvent e) {
		
		notifyingListeners = true;
		try {
			Object[] list = listenerList.getListenerList();
			for (int i = list.length - 2; i >= 0; i -= 2) {
				
				if (list[i] == DocumentListener.class) {
					((DocumentListener) list[i + 1]).removeUpdate(e);
				}
			}
		} finally {
			notifyingListeners = false;
		}
		
		setModified(true);
	}
	
    private void handleInsertString(Range range, String str, int inputStyle) throws BadLocationException {
    	
    	// The insertion goes at the end offset of the given range, not its start. For example, a
    	// range ending at 10 with "abc" yields an inserted range of 10 to 13.
    	Range insertedRange = new Range(range.getStory(), range.getEndOffset(), Position.Bias.Forward, range.getEndOffset() + str.length(), Position.Bias.Forward);
		DefaultDocumentEvent e = new DefaultDocumentEvent(insertedRange, inputStyle, DocumentEvent.EventType.INSERT);
		this.insertUpdate(e, str);
		this.fireInsertUpdate(e);
    }

    private void handleRemove(Range range) throws BadLocationException {
		// An empty range removes nothing and fires no event.
		if (range.getLength() > 0) {
		    DefaultDocumentEvent e = new DefaultDocumentEvent(range, DocumentEvent.EventType.REMOVE);
		    this.removeUpdate(e);
		    this.fireRemoveUpdate(e);
		}
    }

    private void insertUpdate(DefaultDocumentEvent e, String str) throws BadLocationException {
		Story story = getStory(e.getRange().getStory());
		story.insertUpdate(e, str);
			
		// 아직 multi byte 문서가 아니면 삽입된 문자를 검사한다.
		boolean checkMultiByte = e.getType() == DocumentEvent.EventType.INSERT && !Boolean.TRUE.equals(this.getPropertiesPool().getDocumentProperties().isMultyByte(true));
		if (checkMultiByte) {
			Segment st = SegmentCache.getSharedSegment();
			try {
				Range range = e.getRange();
				if (story != null) {
					story.getText(range.getStartOffset(), range.getLength(), st);
				}
				st.first();
				do {
					if (st.current() > 255) {
						this.getPropertiesPool().getDocumentProperties().setMultyByte(true);
						break;
					}
				} while (st.next() != '\uffff');
			} catch (BadLocationException ex) {
			}			
			SegmentCache.releaseSharedSegment(st);
		}
    }

    private void removeUpdate(DefaultDocumentEvent e) throws BadLocationException {
		getStory(e.getRange().getStory()).removeUpdate(e);
    }

    private void updateInputRunProperties() {

		Selection selection = this.getSelection();
		if (selection.getUpdateInputAttributes()) {
			RunProperties deletingRunProps = selection.getDeletingRunProperties();
			// If the input properties without INPUT_CONTEXT equal those of the text being deleted,
			// the current input properties are kept unchanged.
			if (deletingRunProps != null && this.mInputRunProperties != null) {
				
				RunProperties tmpRunProps = (RunProperties) this.mInputRunProperties.clone();
				tmpRunProps.remove(RunProperties.INPUT_CONTEXT);
				if (tmpRunProps.equals(deletingRunProps)) {
					return;
				}
			}
	
			Range range = this.getSelection().current();
			int start = range.getStartOffset();
			Story story = this.getStory(range.getStory());
			Story.Element paragraphElement = story.getLeafElement(start).getParentElementByTag(XML.Tag.w_p);
			
			if (paragraphElement != null) {
				// With a caret inside a paragraph, properties come from the character before it
				// (start - 1). At the paragraph start, or with a selection, they come from the
				// leaf at start.
				Story.LeafElement leaf = story.getLeafElement(!range.isSelection() && paragraphElement.getStartOffset() != start ? start - 1 : start);
				if (leaf != null) {
					
					this.mInputRunProperties = RunPropertiesResolver.getRunProperties(leaf).copyForInput();
					this.mInputRunProperties.setInputContext(leaf);
				}
			}
			
		}
    }
    

   	/* ********************************************************************
	 * Locking
	 * ********************************************************************/
	/*
	 * A writer waits until there are no readers and no other writer.
	 * The thread that already holds the write lock may lock again.
	 */
	
    private final synchronized void writeLock() {
	
		try {
	
		    // Re-entrant: if the thread already holding the write lock asks again, it only raises
		    // numWriters. This re-entry throws while that thread is dispatching insert or remove
		    // events, so listeners cannot mutate the document they are being notified about.
		    while ((numReaders > 0) || (currWriter != null)) {
				if (Thread.currentThread() == currWriter) {
				    
				    if (notifyingListeners) {
				    	throw new IllegalStateException("Attempt to mutate in notification");
				    }
				    
				    numWriters++;
				    return;
				}
				
				wait();
		    }
	
		    currWriter = Thread.currentThread();
		    numWriters = 1;
		} catch (InterruptedException e) {
			throw new Error("Interrupted attempt to aquire write lock");
	    }
    }

    private final synchronized void writeUnlock() {
    	
		// The write lock is freed only when the nested count returns to zero. The count is clamped
		// so that an extra unlock cannot push it negative, and notifyAll wakes both waiting
		// readers and waiting writers.
		if (--numWriters <= 0) {
		    numWriters = 0;
		    currWriter = null;
		    notifyAll();
		}
    }
    
    /**
     * BookMarks
     * @return bookMark id
     */
    public int addBookMark() {
    	
    	// Bookmark ids start at 0 and are never reused after removal.
    	BookMark bm = new BookMark(this, ++curBookMarkID);
    	bookMarks.put(curBookMarkID, bm);
    	
    	return curBookMarkID;
    }
    
    /** 
     * Get Comment Stories
     * @return HashMap
     */
    public HashMap<Integer, Story> getCommentStories() {
		return this.commentStories;
    }
    
    /**
     * Current Story
     * @return the story of the current selection
     */
    public Story getCurrentStory() {
    	
    	Range range = this.getSelection().current();
    	int curStoryID = range.getStory();
    	Story curStory = this.getStory(curStoryID);
    	
    	return curStory;
    }
    
    /**
     * BookMark
     * @param bookMarkId 북마크 아이디
     * @return BookMark 없는 아이디이면 null을 반환한다.
     */
    public BookMark getBookMark(int bookMarkId) {
    	return bookMarks.containsKey(bookMarkId) ?
    			bookMarks.get(bookMarkId) : null;
    }
    
    public IDrawingGroupContainer getDrawingGroupContainer() {
    	return this.dgc;
    }

    /** Gives each numbered paragraph its number text; readers add the paragraphs in order. */
    public com.tf.write.model.list.ListNumberManager getListNumberManager() {
    	if (listNumberManager == null) {
    		listNumberManager = new com.tf.write.model.list.ListNumberManager(this);
    	}
    	return listNumberManager;
    }
    
    /**
     * Get Footnote or Endnote Stories
     * @return HashMap
     */
    /**
     * Whether tracked changes show their original formatting. The viewer always shows documents
     * with their changes applied.
     */
    public boolean isAnnotationOriginal() {
        return false;
    }

    public HashMap<Integer, Story> getHdrFtrStories() {
		return this.hdrFtrStories;
    }

    public HashMap<Integer, Story> getFntEntStories() {
		return this.fntEntStories;
    }

    /**
     * Get Input Run Properties
     * @return RunProperties
     */
    public RunProperties getInputRunProperties() {
		
    	// Computed lazily on first use. The result can still be null if no paragraph is found or
    	// the selection does not ask for an update.
    	if (this.mInputRunProperties == null) {
    		updateInputRunProperties();
		}
		
		return this.mInputRunProperties;
    }

    /**
     * Main Story ID
     * @return int : main story id
     */
    public int getMainStory() {
    	return this.mainStoryID;
    }

    public PropertiesPool getPropertiesPool() {
		return this.propertiesPool;
    }

    /**
     * Range
     * @param range
     * @return range
     */
    public Range getRemovableRange(Range range) {
		
		Story story = this.getStory(range.getStory());
		if (range.isSelection()) {
			// A selection ending at a cell end, at a table start or at the story end loses its
			// last character. For example, 5 to 20 in a story of length 20 becomes 5 to 19.
			Story.Element tableCellElem = story.getLeafElement(range.getEndOffset() - 1).getParentElementByTag(XML.Tag.w_tc);
			Story.Element tableElem = story.getLeafElement(range.getEndOffset()).getParentElementByTag(XML.Tag.w_tbl);
			
		    if ((tableCellElem != null && tableCellElem.getEndOffset() == range.getEndOffset())
			    || (tableElem != null && tableElem.getStartOffset() == range.getEndOffset())
			    || (story.getLength() == range.getEndOffset())) {
		    	
				return new Range(range.getStory(), range.getStartOffset(), Position.Bias.Forward, range.getEndOffset() - 1, Position.Bias.Forward);
	
		    }
		}
		
		return range;
    }

    /**
     * 현재 Selection
     * @return Selection
     */
    public Selection getSelection() {
		return this.mSelection;
    }

    /**
     * Get story.
     * @param id : story id.
     * @return story
     */
    public Story getStory(int id) {
    	
    	Story retStory = null;
    	// Because ids are unique across the maps, the order of these checks does not change the
    	// result. An unknown id returns null.
    	if (id == mainStoryID) {
    		retStory = this.mainStory;
    		
    	} else if (textBoxStories.containsKey(id)) {
    		retStory = textBoxStories.get(id);
    		
    	} else if (fntEntStories.containsKey(id)) {
    		retStory = fntEntStories.get(id);

    	} else if (hdrFtrStories.containsKey(id)) {
    		retStory = hdrFtrStories.get(id);
    		
    	} else if (commentStories.containsKey(id)) {
    		retStory = commentStories.get(id);

    	} else {    		
    		if (Debug.isDebug()) {
    			System.out.println(id + " Story 는 get 되지 않았습니다");
    		}
		}
		
    	return retStory;
    }  
    
    /**
     * Story IDs
     * @param storyMap
     * @return array of ids
     */
    public int[] getStoryIDs(HashMap<Integer, Story> storyMap) {

    	Iterator<Integer> it = storyMap.keySet().iterator();
    	int[] temp = new int[storyMap.size()];
    	int cnt = 0;
    	while (it.hasNext()) {
    		Integer storyID = it.next();
    		temp[cnt++] = storyID;
    	}
    	
    	// An empty map yields null, not an empty array.
    	int[] ret = null;
    	if(cnt > 0){
    		ret = new int[cnt];
    		System.arraycopy(temp, 0, ret, 0, cnt);
    	}
    	
    	return ret;
    }
    
    /**
     * Get TextBox Stories
     * @return HashMap
     */
    public HashMap<Integer, Story> getTextBoxStories() {
		return this.textBoxStories;
    }

    /**
     * This method inserts the String
     *
     * @param range 
     * @param str the string
     * @param style the input style for the inserted string 
     * @throws BadLocationException the given position is not a valid
     *   position within the document
     */
    public void insertString(Range range, String str, int style) throws BadLocationException {

		// When there is neither a range length nor text, the lock is not even taken. An empty
		// string with a non-empty range locks and unlocks but inserts nothing.
		if (range.getLength() == 0 && (str == null || str.length() == 0)) {
		    return;
		}
		        
		this.writeLock();
		try {
		    if (str != null && str.length() > 0)
		    	handleInsertString(range, str, style);
		} finally {
		    this.writeUnlock();
		}
    }
    
    public boolean isInGroupEvent() {
    	return groupDepth > 0;
    }
    
    /**
     * 현재 Document 의 Source가 plain text 인지 여부를 알 수 있는 메소드
     * @return boolean 
     */
    public boolean isPlainText() {
    	return this.mIsPlainText;
    }
      
    /**
     * Create a new story and add this id.
     * @param tag : story tag for this document.
     * @return story id
     */
    public int newStory(XML.Tag tag) {

    	// One counter feeds every kind of story, so ids are unique across all maps and are never
    	// reused after removeStory. An unknown tag still uses up an id, but no story is stored, so
    	// getStory returns null for it.
    	int newID = ++curStoryID;
    	
    	if (tag == XML.Tag.w_body) {
    		this.mainStoryID = newID;
    		// A second w_body replaces the main story and its id.
    		this.mainStory = new MainStory(this, newID);
    	
    	} else if (tag == XML.Tag.w_txbxContent) {
    		this.textBoxStories.put(newID, new Story(tag, this, newID));
    	
    	} else if (tag == XML.Tag.w_footnote || tag == XML.Tag.w_endnote) {
    		this.fntEntStories.put(newID, new FtnEdnStory(tag, this, newID));
    	
    	}else if ( tag == XML.Tag.aml_content){
    		this.commentStories.put(newID, new CommentStory(tag, this, newID));
    		
    	} else if (tag == XML.Tag.w_hdr || tag == XML.Tag.w_ftr) {
    		this.hdrFtrStories.put(newID, new HdrFtrStory(tag, this, newID));
    	} else {
    		if (Debug.isDebug()) {
    			System.out.println(tag + " Story 는 new 되지 않았습니다");
    		}
    	}
    	
    	return newID;
    }
    
	/* ********************************************************************
     *  OnSelectionChangeListener Methods
     * ********************************************************************/

			/**
			* This method will be invoked when selection is changed in body document.
			*/
			@Override
			public void onSelectionChange(Selection selection) {
			this.updateInputRunProperties();
			}

			/* ********************************************************************
			* Locking
			* ********************************************************************/
			/**
			* A Reader lock.
			* A Reader will only block if a Writer is currently active.
			* If the Reader already holds the write lock (via writeLock) this request
			* is treated as a noop.
			*
			* @see #readUnlock
			*/

			public final synchronized void readLock() {

			try {
			
				while (currWriter != null) {
					
				    // If the thread holding the write lock asks for a read lock, it returns
				    // without counting a reader. readUnlock skips that thread in the same way, so
				    // the pair stays balanced.
				    if (currWriter == Thread.currentThread()) {
				    	return;
				    }
				    
				    wait();
				}

				numReaders += 1;
			} catch (InterruptedException e) {
				throw new Error("Interrupted attempt to aquire read lock");
			}
			}
			
			/**
			* Does a readUnlock.
			* If the Reader already holds
			* the write lock (via writeLock) this request is treated as a noop.
			*
			* @see #readLock
			*/
			public final synchronized void readUnlock() {
			
				if (currWriter == Thread.currentThread()) {
					return;
				}
				
				if (numReaders <= 0) {
					throw new IllegalStateException("bad lock state");
				
				} else {
				    numReaders -= 1;
				    notify();
				}
			}
			
    /**
     * This method removes the given range
     *
     * @param range 
     * @throws BadLocationException the given position is not a valid
     *   position within the document
     */
    public void remove(Range range) throws BadLocationException {
		
		this.writeLock();
		try {
		    handleRemove(range);
		} finally {
		    this.writeUnlock();
		}
    }
    
	public void removeBookMark(int bookMarkId) {
		if (bookMarks.containsKey(bookMarkId)) {
			bookMarks.remove(bookMarkId);
		}
	}

    /**
     * Remove Story
     * @param id : story id
     */
	public void removeStory(int id) {
	
		if (id == this.mainStoryID) {
			
			this.mainStoryID = -1;
			this.mainStory = null;
		
		} else if (this.textBoxStories.containsKey(id)) {
			this.textBoxStories.remove(id);
		
		} else if (this.fntEntStories.containsKey(id)) {
			this.fntEntStories.remove(id);

		} else if (this.hdrFtrStories.containsKey(id)) {
			this.hdrFtrStories.remove(id);
			
		} else if (this.commentStories.containsKey(id)) {
			this.commentStories.remove(id);

		} else {    		
			if (Debug.isDebug()) {
    			System.out.println(id + " Story 는 remove 되지 않았습니다");
			}
		}
	}
	
	public void setDrawingGroupContainer( IDrawingGroupContainer dgc ) {
		this.dgc = dgc;
	}
	
    /**
     * for document modified event
     * @param m
     */
    public void setModified(boolean m) {
		
		// The event fires only when the flag actually changes, and it carries both the old and the
		// new value.
		if (m != modified) {
		    DocumentModifiedEvent e = new DocumentModifiedEvent(this, modified, m);
		    this.modified = m;
		    this.fireDocumentModified(e);
		}
    }
    
    public void setPlainText(boolean isPlain) {
    	this.mIsPlainText = isPlain;
    }

     
    /**
     * @return 1, the word processor's office type (0 is a spreadsheet, 2 a presentation)
     */
    public int getType() {
        return 1;
    }
}
