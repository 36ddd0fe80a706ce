/*
 * Wraps an optional CTSlideTiming element and exposes its time node list and build list, creating
 * the element with tag "timing" the first time a time node list is set. shapeIDChanged walks both
 * lists recursively and rewrites shape IDs through an old-to-new map. clone gives the copy its own
 * cloned element.
 */
package com.tf.show.doc;

import com.tf.show.doc.anim.CTBuildList;
import com.tf.show.doc.anim.CTSlideTiming;
import com.tf.show.doc.anim.CTTLBuildParagraph;
import com.tf.show.doc.anim.CTTLShapeTargetElement;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.DocElement;

import java.util.Map;

public class SlideTiming implements Cloneable {
    /**
     * Null until it is set or until setTimeNodeList creates it; both list getters then return
     * null.
     */
    private CTSlideTiming element;

    public CTSlideTiming getElement() {
        return element;
    }

    public void setElement(CTSlideTiming element) {
        this.element = element;
    }

    public CTTimeNodeList getTimeNodeList() {
        return element != null ? element.getTimeNodeList() : null;
    }

    public CTBuildList getBuildList() {
        return element != null ? element.getBuildList() : null;
    }

    /**
     * The setter of a <code>CTTimeNodeList</code> element.
     *
     * @param nodeList
     *            the <code>CTTimeNodeList</code> element
     */
    public void setTimeNodeList(CTTimeNodeList nodeList) {
        if (this.element == null) {
            this.element = new CTSlideTiming("timing"); //$NON-NLS-1$
        }
        this.element.setTimeNodeList(nodeList);
    }

    /**
     * updates the old shapeID as a new shapeID on the timing elements.
     *
     * @param changedShapeID
     *            an old shapeID and a new shapeID
     */
    public void shapeIDChanged(Map<Long, Long> changedShapeID) {
        updateShapeID(changedShapeID, getTimeNodeList());
        updateShapeID(changedShapeID, getBuildList());
    }

    /**
     * A shape target element is remapped and its children are not visited, while every other
     * non-null element, including a build paragraph after its own remap, has all its children
     * visited. IDs missing from the map stay as they are, so with map {5→9} a target with ID 5
     * becomes 9 and one with ID 7 stays 7.
     */
    private void updateShapeID(Map<Long, Long> changedShapeID, DocElement timingElement) {
        if (timingElement instanceof CTTLShapeTargetElement) {
            CTTLShapeTargetElement targetElement = (CTTLShapeTargetElement) timingElement;

            Long spid = changedShapeID.get(targetElement.getShapeID());
            if (spid != null) {
                targetElement.setShapeID(spid);
            }

        } else {
            // buildParagraph
            if (timingElement instanceof CTTLBuildParagraph) {
                CTTLBuildParagraph buildParagraph = (CTTLBuildParagraph) timingElement;
                Long spid = changedShapeID.get(buildParagraph.getShapeID());

                if (spid != null) {
                    buildParagraph.setShapeID(spid);
                }
            }

            if (timingElement != null) {
                for (DocElement child : timingElement.getChildNodes()) {
                    updateShapeID(changedShapeID, child);
                }
            }
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy's element is replaced so the two instances do not share the same CTSlideTiming
        // object.
        SlideTiming timing = (SlideTiming) super.clone();
        if (element != null) {
            timing.element = (CTSlideTiming) element.clone();
        }
        return timing;
    }
}
