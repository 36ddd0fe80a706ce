package com.tf.drawing;

import java.io.Serializable;

/**
 * Holds two Argument endpoints. Either may be null, and no order between them is checked.
 */
public class Range implements Serializable {

	private Argument start;

	private Argument end;

	public Range() {
		this(null, null);
	}

	public Range(Argument start, Argument end) {
		setRange(start, end);
	}

	public void setRange(Argument start, Argument end) {
		setStart(start);
		setEnd(end);
	}

	/**
	 * @return the end
	 */
	public Argument getEnd() {
		return end;
	}

	/**
	 * @param end the end to set
	 */
	public void setEnd(Argument end) {
		this.end = end;
	}

	/**
	 * @return the start
	 */
	public Argument getStart() {
		return start;
	}

	/**
	 * @param start the start to set
	 */
	public void setStart(Argument start) {
		this.start = start;
	}
	
	public String toString() {
		StringBuffer s = new StringBuffer();
		// An unset endpoint prints as "null".
		s.append("[").append(start).append(", ").append(end).append("]"); //$NON-NLS-1$ //$NON-NLS-2$
		return s.toString();
	}
}
