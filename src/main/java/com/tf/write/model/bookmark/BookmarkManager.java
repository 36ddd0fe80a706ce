package com.tf.write.model.bookmark;

import com.tf.write.model.Document;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Handles all tasks related to bookmarks
 */
public class BookmarkManager {

	/** Map to hold the bookmarks by id */
	private HashMap<Integer, BookMark> bookMarks;

	/** Document to hold the bookmarks */
	private Document doc;

	/** ID to hold the currrent Bookmark */
	private int curBookMarkID = -1;

	/**
	 * Constructor to create a BookMarksManager class
	 * 
	 * @param doc
	 *            document object to return relevant bookMarks
	 * @param bookMarks
	 *            map holding all bookMarks objects
	 */
	public BookmarkManager(Document doc, HashMap<Integer, BookMark> bookMarks) {
		this.doc = doc;
		this.bookMarks = bookMarks;
	}

	/**
	 * Gets the bookmark based on the offset and story id
	 * 
	 * @param offset
	 * @param storyID
	 * @return The bookmark corresponding to the offset and storyId
	 */
	public BookMark getBookmark(int offset, int storyID) {
		// Returns the first bookmark in the given story whose range covers offset, ends included:
		// 10..20 matches 10 and 20. Order follows the map's key order, not id order. An id with no
		// bookmark ends the search with null.
		int[] ids = getBookMarkIDs();
		BookMark bookmark = null;

		BookMark temp = null;
		for (int j = 0; j < ids.length; j++) {
			temp = getBookMark(ids[j]);
			if (temp == null) {
				return null;
			}
			if (storyID != temp.getRelevantStoryID()) {
				continue;
			}
			if (temp != null && temp.getStartOffset() <= offset && temp.getEndOffset() >= offset) {
				return temp;
			}
		}
		return bookmark;
	}

	/**
	 * Gets all the bookmark ids
	 * 
	 * @return
	 */
	public int[] getBookMarkIDs() {
		int[] bookMarkIDs;
		int size = 0;
		// Keys are copied while holding the same lock addBookMark uses, so callers get a snapshot
		// they can walk while bookmarks are added.
		synchronized (bookMarks) {
			Iterator itr = bookMarks.keySet().iterator();
			int[] temp = new int[bookMarks.size()];
			while (itr.hasNext()) {
				temp[size] = ((Integer) itr.next()).intValue();
				size++;
			}
			if (size > 0) {
				bookMarkIDs = new int[size];
				System.arraycopy(temp, 0, bookMarkIDs, 0, size);
			} else {
				bookMarkIDs = new int[0];
			}
		}
		return bookMarkIDs;
	}

	/**
	 * Adds a new bookmark
	 * 
	 * @return bookmark ID
	 */
	public int addBookMark() {
		int id;
		synchronized (bookMarks) {
			// Ids count up from 0, skipping any ids the supplied map already holds.
			do {
				id = ++curBookMarkID;
			} while (bookMarks.containsKey(id));
			bookMarks.put(id, new BookMark(doc, id));
		}
		return id;
	}

	/**
	 * Gets the bookmark corresponding to the bookmark id
	 * 
	 * @param id
	 * @return The bookmark corresponding to the id
	 */
	public BookMark getBookMark(int id) {
		return bookMarks.get(id);
	}

	/**
	 * Update the position of the bookmark based on temporary stored values
	 */
	public void updatePosition() {
		// Each bookmark resolves its own stored offsets. One that fails keeps its int offsets, and
		// the rest still update.
		int[] ids = getBookMarkIDs();
		BookMark temp;
		for (int id : ids) {
			temp = bookMarks.get(id);
			temp.updatePosition();
		}
	}
}
