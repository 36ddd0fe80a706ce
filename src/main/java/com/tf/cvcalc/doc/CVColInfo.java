package com.tf.cvcalc.doc;


import com.tf.spreadsheet.doc.IIndexedRowColInfo;
/**
 * 한개 이상의 column들에 대한 정보를 나타낸다.
 * 속성값
 * <ul>
 * <li> first index
 * <li>last index
 * <li> size
 * <li> option flags
 * </ul>
 */
public class CVColInfo extends CVAbstractRowColInfo implements IIndexedRowColInfo, Comparable {
	/**
	 * first index
	 */
	protected short firstIndex;
	/**
	 * last index
	 */
	protected short lastIndex;

	/**
	 * column width에 standard width가 적용되었는지 여부.
	 */
	private transient boolean isStandardWidthApplied = true;
	
	/**
	 * Indexes are stored as short, so values above 32767 wrap. The xlsx limit of 16383 columns
	 * fits.
	 */
	public CVColInfo(int firstIndex, int lastIndex, short width, short option) {
		super(width, option);
		this.firstIndex = (short) firstIndex;
		this.lastIndex = (short) lastIndex;
	}

	public CVColInfo(int firstIndex, int lastIndex, short width, short option, short xf) {
		this(firstIndex, lastIndex, width, xf);
		this.setOption(option);
	}

	public CVColInfo(CVColInfo colInfo) {
		super(colInfo);
		setFirstIndex(colInfo.getFirstIndex());
		setLastIndex(colInfo.getLastIndex());
		isStandardWidthApplied = colInfo.isStandardWidthApplied;
	}

	public Object clone() {
		return new CVColInfo(this);
	}

	/**
	 * Two infos are equal when their first and last indexes match. Width, options and outline
	 * level are not compared.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof CVColInfo) {
			CVColInfo cvColInfo = (CVColInfo) obj;
			if ((cvColInfo.getFirstIndex() == getFirstIndex()) && (cvColInfo.getLastIndex() == getLastIndex())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 첫번째 index를 반환한다.
	 * 
	 * @return 첫번째 index
	 */
	public int getFirstIndex() {
		return firstIndex;
	}

	/**
	 * 마지막 index를 반환한다.
	 * 
	 * @return 마지막 index
	 */
	public int getLastIndex() {
		return lastIndex;
	}

	public boolean intersects(int index1, int index2) {
		// Both ranges are inclusive. [3,7] intersects [7,9] but not [8,9].
		return firstIndex <= index2 && lastIndex >= index1;
	}

	/**
	 * 자동 맞춤 주어진다.
	 * 
	 * @return 참이면 자동맞춤 주어진다.(default 거짓)
	 */
	public boolean isFitToData() {
		// Bit 0x800 of option holds the fit-to-data flag.
		return ((option & 0x800) == 0x800);
	}

	/**
	 * 사용자가 열의 크기를 변경하였는지 여부를 반환한다.
	 * 
	 * @return 변경했으면 참. 아니면 거짓을 반환한다.
	 */
	public boolean isResized() {
		// Bit 0x400 of option holds the resized flag.
		return ((option & 0x400) == 0x400);
	}

	/**
	 * column width에 standard width가 적용되었는지 여부를 반환한다.
	 * <b>주의</b>
	 * 현재 열 너비가 도달해야 할 최종 열 너비를 나타내는게 아니므로 주의가 필요하다.
	 * @return
	 */
	public boolean isStandardWidthApplied() {
		return isStandardWidthApplied;
	}

	/**
	 * 시작 index를 설정한다.
	 * 
	 * @param firstIndex
	 *            시작 index
	 */
	public void setFirstIndex(int firstIndex) {
		this.firstIndex = (short) firstIndex;
	}

	/**
	 * 자동 맞춤 설정한다.
	 * 
	 * @param fitToData
	 *            참이면 자동 맞춤한다.
	 */
	public final void setFitToData(boolean fitToData) {
		if (fitToData) {
			this.option |= 0x800;
		} else {
			this.option &= ~0x800;
		}
	}

	/**
	 * 마지막 index를 설정한다.
	 * 
	 * @param lastIndex
	 *            column 마지막 index
	 */
	public void setLastIndex(int lastIndex) {
		this.lastIndex = (short) lastIndex;
	}

	/**
	 * 열의 너비를 변경하였는지 설정한다.
	 * 
	 * @param isResized
	 *            크기를 조정하였으면 참.
	 */
	public final void setResized(boolean isResized, boolean isStandardWidthApplied) {
		// Only the 0x400 bit is changed. The other option bits stay as they were.
		if (isResized) {
			this.option |= 0x400;
		} else {
			this.option &= ~0x400;
		}
		// The standard-width flag can only be cleared here, and only when resizing. Passing true,
		// or clearing the resized bit, leaves it unchanged.
		if (isResized) {
			if (isStandardWidthApplied == false) {
				this.isStandardWidthApplied = isStandardWidthApplied;
			}
		}
	}

	/**
	 * Cell width를 설정한다.
	 * 
	 * @param width
	 *            Cell width
	 * @param isResized
	 *            참이면 width의 절반을 설정한다.
	 */
	public final void setSize(short width, boolean isResized) {
		// When isResized is true, half the width is stored, for example 300 becomes 150. Integer
		// division drops an odd remainder.
		super.setSize((isResized) ? (short) (width / 2) : width);
	}

	/**
	 * column width가 standard width로 적용되었음을 표시한다.
	 * @param isStandardApplied
	 */
	public void setStandardWidthApplied(boolean isStandardApplied) {
		isStandardWidthApplied = isStandardApplied;
	}

	/**
	 * Col Info 하나가 차지하는 길이를 반환한다.
	 * 
	 * @return Col Info 하나가 차지하는 길이를
	 */
	public int size() {
		// Counts both ends. First 2 and last 5 give 4 columns.
		return lastIndex - firstIndex + 1;
	}

	/**
	 * 객체를 String type으로 반환한다.
	 * 
	 * @return 객체를 String type으로
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// Example output for outline level 1 and columns 2–5: "[outline : 1]2:5".
		buf.append("[outline : ").append(getOutlineLevel()).append("]");
		buf.append(getFirstIndex()).append(":").append(getLastIndex());
		return buf.toString();
	}

	/**
	 * first index를 기준으로 비교한다.
	 * <br>
	 * 상대의 first index가 더 크면 양수, 더 작으면 음수, 같으면 0을 반환한다.
	 * <br>
	 * 객체가 CVColInfo가 아닌 경우는 -1을 반환한다.
	 * 
	 * @param   obj the Object to be compared.
	 * @return  비교 결과
	 */
	public int compareTo(Object obj) {
		if (obj instanceof CVColInfo) {
			CVColInfo anotherColInfo = (CVColInfo) obj;
			if (anotherColInfo.getFirstIndex() > this.getFirstIndex()) {
				return 1;
			} else if (anotherColInfo.getFirstIndex() < this.getFirstIndex()) {
				return -1;
			} else
				return 0;
		}
		return -1;
	}
}
