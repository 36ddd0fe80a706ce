/*
 * Holds the current and previous scaling, the view size, the origin and three int values, with a
 * record length fixed at 52; clone deep-copies the four nested atoms.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class ViewInfoAtom extends MAtom {
    public GScalingAtom CurScale;
    public GScalingAtom PrevScale;
    public PointAtom ViewSize;
    public PointAtom Origin;
    public int varScale;
    public int draftMode;
    public int padding;

    public ViewInfoAtom(MHeader header) {
        super(header);
        setRecordLength(52);
    }

    public Object clone() {
        ViewInfoAtom ViewInfoAtom1 = new ViewInfoAtom((MHeader) this.getHeader().clone());
        // Each nested atom is cloned rather than shared, so all four must be non-null or clone
        // throws NullPointerException.
        ViewInfoAtom1.CurScale = (GScalingAtom) this.CurScale.clone();
        ViewInfoAtom1.PrevScale = (GScalingAtom) this.PrevScale.clone();
        ViewInfoAtom1.ViewSize = (PointAtom) this.ViewSize.clone();
        ViewInfoAtom1.Origin = (PointAtom) this.Origin.clone();
        ViewInfoAtom1.varScale = this.varScale;
        ViewInfoAtom1.draftMode = this.draftMode;
        ViewInfoAtom1.padding = this.padding;
        return ViewInfoAtom1;
    }
}
