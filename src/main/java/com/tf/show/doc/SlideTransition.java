/*
 * Wraps an optional CTSlideTransition element and creates it with tag "transition" on the first
 * setter call. The effect is the element's first child that is neither "sndAc" nor "extLst".
 * setEffectElement swaps that child, the other setters write sound, speed and advance settings
 * onto the element, and clone copies the element.
 */
package com.tf.show.doc;

import com.tf.show.doc.anim.CTSlideTransition;
import com.tf.show.doc.anim.CTTransitionSoundAction;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STTransitionSpeed;

public class SlideTransition implements Cloneable {
    private CTSlideTransition element;

    public void setElement(CTSlideTransition element) {
        this.element = element;
    }

    public DocElement getEffectElement() {
        if (element != null) {
            for (DocElement child : this.element.getChildNodes()) {
                String name = child.getName();

                // Children are scanned in order, so if several children qualify only the first one
                // is returned.
                if (!"sndAc".equals(name) && !"extLst".equals(name)) {
                    return child;
                }
            }
        }
        return null;
    }

    public void setEffectElement(DocElement effect) {
        if (element == null) {
            element = new CTSlideTransition("transition");
        }

        // The old effect is removed before the new one is appended, so the lookup keeps finding
        // the new one. Passing null only removes the effect, and a new effect goes after any
        // existing children.
        DocElement effectElement = getEffectElement();

        if (effectElement != null) {
            element.removeChildNode(effectElement);
        }

        if (effect != null) {
            element.appendChildNode(effect);
        }
    }

    public void setSoundAction(CTTransitionSoundAction action) {
        if (element == null) {
            element = new CTSlideTransition("transition");
        }

        element.setSoundAction(action);
    }

    public void setSpeed(STTransitionSpeed speed) {
        if (element == null) {
            element = new CTSlideTransition("transition");
        }

        element.setTransitionSpeed(speed);
    }

    public void setAdvanceOnClick(Boolean advanceOnClick) {
        if (element == null) {
            element = new CTSlideTransition("transition");
        }

        element.setAdvanceOnClick(advanceOnClick);
    }

    public void setAdvanceAfterTime(Long advanceAfterTime) {
        if (element == null) {
            element = new CTSlideTransition("transition");
        }

        element.setAdvanceAfterTime(advanceAfterTime);
    }

    @Override
    public Object clone() {
        SlideTransition slideTransition = new SlideTransition();

        if (element != null) {
            slideTransition.element = (CTSlideTransition) element.clone();
        }

        return slideTransition;
    }
}
