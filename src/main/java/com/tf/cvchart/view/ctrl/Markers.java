/*
 * Marker node painted by MarkersView, with a static default marker lookup by series number.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.constant.IMarkerType;
import com.tf.cvchart.view.MarkersView;

public class Markers extends AbstractNode {

    /**
     * constructor of Markers
     * @param c
     * @param p
     */
    public Markers(Node c, AbstractNode p) {
        super(c, p);
        this.painter = new MarkersView(this);
    }
    
	public static short getAutoMarkerType(int idx) {
		// Low byte mod 9 selects the entry: 10 gives 1, 265 gives 0.
		return (short) IMarkerType.DRAWING_ORDER[(idx & 0xFF) % 9];
	}
}
