package com.tf.write.model.bookmark;

import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.Position;
import com.tf.write.model.properties.AnnotationProperties;

import java.util.Objects;

/**
 * A bookmark in one story of a document. Offsets are kept as plain ints until updatePosition turns
 * them into Positions that move with edits.
 */
public class BookMark {
	/** Document to hold the bookmarks */
	private Document document;

	/** Unique Id of the bookmark in the list of bookmarks */
	private int id;

	/** Annotation properties of the bookmark */
	private AnnotationProperties bookMarkAnnotProp;

	/** Start Position of the bookmark */
	transient private Position startPosition;

	/** End Position of the bookmark */
	transient private Position endPosition;

	/** Current Story ID */
	private int relevantStoryID;

	/** Temporary storage for bookmark start offset */
	transient private int tempP0;

	/** Temporary storage for bookmark end offset */
	transient private int tempP1;

	public BookMark(Document document, int id) {
		this.id = id;
		this.document = document;
	}

	public void setRelevantStoryID(int id) {
		relevantStoryID = id;
	}

	public int getRelevantStoryID() {
		return relevantStoryID;
	}

	/**
	 * Once positions exist, this value is not read by getStartOffset until updatePosition runs
	 * again.
	 */
	public void setStartOffset(int start) {
		tempP0 = start;
	}

	public void setEndOffset(int end) {
		tempP1 = end;
	}

	public int getStartOffset() {
		// Falls back to the stored int while no Position exists, which is before updatePosition or
		// after it has failed.
		return startPosition == null ? tempP0 : startPosition.getOffset();
	}

	public int getEndOffset() {
		return endPosition == null ? tempP1 : endPosition.getOffset();
	}

	/**
	 * The story id and both offsets must be set first. If either offset is rejected, both
	 * positions are cleared, so the getters never mix a live Position with a stored int.
	 */
	public void updatePosition() {
		try {
			startPosition = createPosition(tempP0);
			endPosition = createPosition(tempP1);
		} catch (BadLocationException e) {
			startPosition = null;
			endPosition = null;
		}
	}

	/**
	 * Getters and Setters
	 */
	public AnnotationProperties getAnnotationProperties() {
		return bookMarkAnnotProp;
	}

	public void setAnnotationProperties(AnnotationProperties ap) {
		bookMarkAnnotProp = ap;
	}

	public int getID() {
		return id;
	}

	public Document getDocument() {
		return document;
	}

	public synchronized Position createPosition(int offset)
			throws BadLocationException {
		// The Position lives in the story picked by relevantStoryID, so that id must already be
		// set.
		return getDocument().getStory(relevantStoryID).getContent()
				.createPosition(offset);
	}

	/**
	 * Returns the bookmark name, or "null" when there are no annotation properties.
	 * 
	 * @return String
	 */
	public String toString() {
		String str = "null";
		AnnotationProperties ap = getAnnotationProperties();
		if (ap != null) {
			str = ap.getName(true);
		}
		return str;
	}

	/**
	 * Overrides the equals method of the Object class
	 * 
	 * @param obj
	 *            Object to compare
	 * @return boolean true if equal else false
	 */
	public boolean equals(Object obj) {
		// is passed in reference the current object ??
		if (this == obj) {
			return true;
		}

		// test passed in object either null or in case of different classes ???
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		// typecast object
		BookMark m2 = (BookMark) obj;
		// Equality needs the same id, equal annotation properties and the same current offsets.
		// The same bookmark compares unequal to a copy taken before an edit moved it.
		boolean flag = true;

		// check ids
		if (getID() != m2.getID()) {
			flag = false;
		}
		// check annotation properties
		else if (!Objects.equals(getAnnotationProperties(), m2.getAnnotationProperties())) {
			flag = false;
		}

		// check start offset
		else if (getStartOffset() != m2.getStartOffset()) {
			flag = false;
		}
		// check end offset
		else if (getEndOffset() != m2.getEndOffset()) {
			flag = false;
		}

		return flag;
	}
}
