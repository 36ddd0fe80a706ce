/*
 * Cache key for a pattern image, identified by id and two colours, either of which may be null.
 * equals needs the same id and colours that are equal by Color.equals or both null.
 */
package com.tf.thinkdroid.drawing.image;

import java.awt.Color;

public class PatternImageKey extends ImageKey {
	private int id;
	private Color foreColor;
	private Color secondColor;
	
	public PatternImageKey(int id, Color foreColor, Color secondColor) {
		this.id = id;
		this.foreColor = foreColor;
		this.secondColor = secondColor;
	}
	
	@Override
	public int hashCode() {
        if (mHashCode == 0) {
            // hash multiplies by 37 and adds, so hash(23, id) is 851 + id; id 5 gives 856. Each
            // colour step multiplies by 37 again, and a null colour adds 0.
            int r = hash(23, id);
            r = hash(r, foreColor);
            r = hash(r, secondColor);
            mHashCode = r;
        }
        return mHashCode;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PatternImageKey)) return false;
		PatternImageKey obj = (PatternImageKey) o;
		if (obj.getId() != id) return false;
		
		if ((isEquarColor(foreColor, obj.getForeColor())) && (isEquarColor(secondColor, obj.getSecondColor()))) return true;
		
		return false;
	}
	
	public int getId() {
		return id;
	}
	
	public Color getForeColor() {
		return foreColor;
	}
	
	public Color getSecondColor() {
		return secondColor;
	}
}
