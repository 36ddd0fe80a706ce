/*
 * Groups four HMarginSide objects, named from MARGIN_NAME, and applies set, compare and merge
 * operations to all four at once. A side whose type is -1 counts as unset, and the modify methods
 * pass that rule on to each side's own merging.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.write.constant.ITableValue;

public abstract class HMargin implements ITableValue {
	/**
	 * margin properties
	 * 
	 */
	public HMarginSide top = new HMarginSide(MARGIN_NAME[0]);

	public HMarginSide bottom = new HMarginSide(MARGIN_NAME[2]);

	public HMarginSide left = new HMarginSide(MARGIN_NAME[1]);

	public HMarginSide right = new HMarginSide(MARGIN_NAME[3]);

	public void set_all_type(int type) {
		top.set_type(type);
		left.set_type(type);
		bottom.set_type(type);
		right.set_type(type);

	}
	
	/**
	 * In debug builds each side asserts that its type is already set, so set_all_type must be
	 * called before this.
	 */
	public void set_all_w(int w) {
		top.set_w(w);
		left.set_w(w);
		bottom.set_w(w);
		right.set_w(w);
	}
	
	/**
	 * top, left, bottom, right 가 모두 _type 이 설정되지 않았는지 여부를 반환한다.
	 * 
	 * @return top, left, bottom, right 가 모두 _type 을 가지고 있지 않으면 true 를,
	 * 하나라도 가지고 있으면 false 를 반환한다.
	 */
	public boolean isEmpty() {
		// Type -1 is the starting value in HMarginSide and what delete restores, so a newly built
		// margin is empty.
		return (top.get_type() == -1 && left.get_type() == -1
				&& bottom.get_type() == -1 && right.get_type() == -1) ? true : false;
	}
	
	public boolean equals(Object obj) {
		if (obj == null)
			return false;

		HMargin margin = (HMargin) obj;
		// Each side's equals also compares the side names, so both margins must use the same
		// MARGIN_NAME entries for their sides.
		return (this.top.equals(margin.top) && this.left.equals(margin.left)
				&& this.bottom.equals(margin.bottom) && this.right
				.equals(margin.right));
	}
	
	/**
	 * Merges each side with the matching side of the given margin through
	 * HMarginSide.modifyProperties; for example, a side equal to the given one is cleared back to
	 * -1.
	 */
	public void modifyTblCellMarEx(HMargin tblBorders) {
		this.top.modifyProperties(tblBorders.top);
		this.left.modifyProperties(tblBorders.left);
		this.bottom.modifyProperties(tblBorders.bottom);
		this.right.modifyProperties(tblBorders.right);

	}

	/**
	 * Only sides that the given margin leaves unset are reset to defaults; the other sides of this
	 * margin are left unchanged.
	 */
	public void modifyTblCellMarExDefault(HMargin tblBorders) {
		if (tblBorders.top.get_type() == -1) {
			this.top.setPropertyDefault();
		}

		if (tblBorders.left.get_type() == -1) {
			this.left.setPropertyDefault();
		}

		if (tblBorders.bottom.get_type() == -1) {
			this.bottom.setPropertyDefault();
		}

		if (tblBorders.right.get_type() == -1) {
			this.right.setPropertyDefault();
		}
	}

}
