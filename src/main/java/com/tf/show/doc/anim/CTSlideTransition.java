package com.tf.show.doc.anim;

/**
 * A slide transition element holding the transition effect, its sound action and its timing attributes.
 *
 * @see com.tf.show.doc.anim.STTransitionSpeed
 *
 */
public class CTSlideTransition extends DocElement {
    /** The time in milliseconds after which the slide advances. */
    @Information("java.lang.Long")
    private static final String ADVANCE_AFTER_TIME = "advTm";

    /** Whether a mouse click advances the slide. */
    @Information("java.lang.Boolean")
    private static final String ADVANCE_ON_CLICK = "advClick";

    /** A specialized transition where the new slide is progressively revealed by a specified number of orientation bars moving in an orchestrated fashion to reveal the new slide underneath. */
    @Information("com.tf.show.doc.anim.CTOrientationTransition")
    private static final String BLINDS_SLIDE_TRANSITION = "blinds";

    /** A specialized transition where a checker board pattern is used to reveal the new slide underneath. */
    @Information("com.tf.show.doc.anim.CTOrientationTransition")
    private static final String CHECKER_SLIDE_TRANSITION = "checker";

    /** A transition where a circle shaped iris is used to reveal the new slide underneath. */
    @Information("com.tf.show.doc.anim.CTEmpty")
    private static final String CIRCLE_SLIDE_TRANSITION = "circle";

    /** A comb transition of the requested orientation. */
    @Information("com.tf.show.doc.anim.CTOrientationTransition")
    private static final String COMB_SLIDE_TRANSITION = "comb";

    /** A specialized transition where a new slide is come in the frame center from one side or a corner to the frame center. */
    @Information("com.tf.show.doc.anim.CTEightDirectionTransition")
    private static final String COVER_SLIDE_TRANSITION = "cover";

    /** A cut transition, optionally through black. */
    @Information("com.tf.show.doc.anim.CTOptionalBlackTransition")
    private static final String CUT_SLIDE_TRANSITION = "cut";

    /** A transition where a diamond shaped iris is used to reveal the new slide underneath. */
    @Information("com.tf.show.doc.anim.CTEmpty")
    private static final String DIAMOND_SLIDE_TRANSITION = "diamond";

    /** A transition where the new slide dissolves into view. */
    @Information("com.tf.show.doc.anim.CTEmpty")
    private static final String DISSOLVE_SLIDE_TRANSITION = "dissolve";

    /**
     * SlideTransition skips the child names "extLst" and "sndAc" when looking for the effect.
     * Renaming either changes which child counts as the effect.
     */
    @Information("com.tf.show.doc.anim.DocElement")
    private static final String EXTENSION_LIST = "extLst";

    /** A transition where the new slide fades into view, optionally through black. */
    @Information("com.tf.show.doc.anim.CTOptionalBlackTransition")
    private static final String FADE_SLIDE_TRANSITION = "fade";

    /**
     * A newsflash transition.
     */
    @Information("com.tf.show.doc.anim.CTEmpty")
    private static final String NEWSFLASH_SLIDE_TRANSITION = "newsflash";

    /** A transition where a plus ("+") shaped iris is used to reveal the new slide underneath. */
    @Information("com.tf.show.doc.anim.CTEmpty")
    private static final String PLUS_SLIDE_TRANSITION = "plus";

    /** A specialized transition where the current slide is pulled away revealing the new slide underneath. */
    @Information("com.tf.show.doc.anim.CTEightDirectionTransition")
    private static final String PULL_SLIDE_TRANSITION = "pull";

    /** A specialized transition where the new slide is pushed into view from a direction. */
    @Information("com.tf.show.doc.anim.CTSideDirectionTransition")
    private static final String PUSH_SLIDE_TRANSITION = "push";

    @Information("com.tf.show.doc.anim.CTEmpty")
    private static final String RANDOM_SLIDE_TRANSITION = "random";

    @Information("com.tf.show.doc.anim.CTOrientationTransition")
    private static final String RANDOM_BAR_SLIDE_TRANSITION = "randomBar";

    @Information("com.tf.show.doc.anim.CTTransitionSoundAction")
    private static final String SOUND_ACTION = "sndAc";

    /** A specialized transition where the new slide is revealed by a split opening or closing. */
    @Information("com.tf.show.doc.anim.CTSplitTransition")
    private static final String SPLIT_SLIDE_TRANSITION = "split";

    @Information("com.tf.show.doc.anim.CTCornerDirectionTransition")
    private static final String STRIPS_SLIDE_TRANSITION = "strips";

    /** The speed of the slide transition animation. */
    @Information("com.tf.show.doc.anim.STTransitionSpeed")
    private static final String TRANSITION_SPEED = "spd";

    /** A transition where a wedge shaped iris is used to reveal the new slide underneath. */
    @Information("com.tf.show.doc.anim.CTEmpty")
    private static final String WEDGE_SLIDE_TRANSITION = "wedge";

    /** A specialized transition where the new slide is revealed in a single sweep clockwise similar to a wheel or clock hand. */
    @Information("com.tf.show.doc.anim.CTWheelTransition")
    private static final String WHEEL_SLIDE_TRANSITION = "wheel";

    /** A specialized transition where the new slide is revealed by a single continuous sweep. */
    @Information("com.tf.show.doc.anim.CTSideDirectionTransition")
    private static final String WIPE_SLIDE_TRANSITION = "wipe";

    /** A specialized transition where the new slide is introduced from the center of the slide expanding outward until the new slide fills the entire slide. */
    @Information("com.tf.show.doc.anim.CTInOutTransition")
    private static final String ZOOM_SLIDE_TRANSITION = "zoom";

    /**
     * Creates a <code>CTSlideTransition</code> given the tag name.
     *
     * @param tagName
     *            the tag name of the element
     */
    public CTSlideTransition(String tagName) {
        // SlideTransition creates this element with the tag name "transition".
        super(tagName);
    }

    public CTOrientationTransition getBlindsSlideTransition() {
        // Each getter casts to the type named in its constant's @Information annotation. A child
        // stored under this name with another type throws ClassCastException.
        return (CTOrientationTransition) getChildNode(BLINDS_SLIDE_TRANSITION);
    }

    public void setBlindsSlideTransition(CTOrientationTransition blindsSlideTransition) {
        // Stored under the child name "blinds", the same name the getter reads.
        setChildNode(BLINDS_SLIDE_TRANSITION, blindsSlideTransition);
    }

    public CTOrientationTransition getCheckerSlideTransition() {
        // Blinds, checker, comb and randomBar all use CTOrientationTransition, and only the child
        // name tells them apart.
        return (CTOrientationTransition) getChildNode(CHECKER_SLIDE_TRANSITION);
    }

    public void setCheckerSlideTransition(CTOrientationTransition checkerSlideTransition) {
        setChildNode(CHECKER_SLIDE_TRANSITION, checkerSlideTransition);
    }

    public CTEmpty getCircleSlideTransition() {
        // Circle, diamond, dissolve, newsflash, plus, random and wedge all use CTEmpty, so the
        // child name is the only thing that distinguishes them.
        return (CTEmpty) getChildNode(CIRCLE_SLIDE_TRANSITION);
    }

    public void setCircleSlideTransition(CTEmpty circleSlideTransition) {
        setChildNode(CIRCLE_SLIDE_TRANSITION, circleSlideTransition);
    }

    public CTEmpty getDissolveSlideTransition() {
        return (CTEmpty) getChildNode(DISSOLVE_SLIDE_TRANSITION);
    }

    public void setDissolveSlideTransition(CTEmpty dissolveSlideTransition) {
        setChildNode(DISSOLVE_SLIDE_TRANSITION, dissolveSlideTransition);
    }

    public CTOrientationTransition getCombSlideTransition() {
        return (CTOrientationTransition) getChildNode(COMB_SLIDE_TRANSITION);
    }

    public void setCombSlideTransition(CTOrientationTransition combSlideTransition) {
        setChildNode(COMB_SLIDE_TRANSITION, combSlideTransition);
    }

    public CTEightDirectionTransition getCoverSlideTransition() {
        // Cover and pull share CTEightDirectionTransition.
        return (CTEightDirectionTransition) getChildNode(COVER_SLIDE_TRANSITION);
    }

    public void setCoverSlideTransition(CTEightDirectionTransition coverSlideTransition) {
        setChildNode(COVER_SLIDE_TRANSITION, coverSlideTransition);
    }

    public CTOptionalBlackTransition getCutSlideTransition() {
        // Cut and fade share CTOptionalBlackTransition.
        return (CTOptionalBlackTransition) getChildNode(CUT_SLIDE_TRANSITION);
    }

    public void setCutSlideTransition(CTOptionalBlackTransition cutSlideTransition) {
        setChildNode(CUT_SLIDE_TRANSITION, cutSlideTransition);
    }

    public CTEmpty getDiamondSlideTransition() {
        return (CTEmpty) getChildNode(DIAMOND_SLIDE_TRANSITION);
    }

    public void setDiamondSlideTransition(CTEmpty diamondSlideTransition) {
        setChildNode(DIAMOND_SLIDE_TRANSITION, diamondSlideTransition);
    }

    public CTOptionalBlackTransition getFadeSlideTransition() {
        return (CTOptionalBlackTransition) getChildNode(FADE_SLIDE_TRANSITION);
    }

    public void setFadeSlideTransition(CTOptionalBlackTransition fadeSlideTransition) {
        setChildNode(FADE_SLIDE_TRANSITION, fadeSlideTransition);
    }

    public CTEmpty getNewsflashSlideTransition() {
        return (CTEmpty) getChildNode(NEWSFLASH_SLIDE_TRANSITION);
    }

    public void setNewsflashSlideTransition(CTEmpty newsflashSlideTransition) {
        setChildNode(NEWSFLASH_SLIDE_TRANSITION, newsflashSlideTransition);
    }

    public CTEmpty getPlusSlideTransition() {
        return (CTEmpty) getChildNode(PLUS_SLIDE_TRANSITION);
    }

    public void setPlusSlideTransition(CTEmpty plusSlideTransition) {
        setChildNode(PLUS_SLIDE_TRANSITION, plusSlideTransition);
    }

    public CTEightDirectionTransition getPullSlideTransition() {
        return (CTEightDirectionTransition) getChildNode(PULL_SLIDE_TRANSITION);
    }

    public void setPullSlideTransition(CTEightDirectionTransition pullSlideTransition) {
        setChildNode(PULL_SLIDE_TRANSITION, pullSlideTransition);
    }

    public CTSideDirectionTransition getPushSlideTransition() {
        // Push and wipe share CTSideDirectionTransition.
        return (CTSideDirectionTransition) getChildNode(PUSH_SLIDE_TRANSITION);
    }

    public void setPushSlideTransition(CTSideDirectionTransition pushSlideTransition) {
        setChildNode(PUSH_SLIDE_TRANSITION, pushSlideTransition);
    }

    public CTEmpty getRandomSlideTransition() {
        return (CTEmpty) getChildNode(RANDOM_SLIDE_TRANSITION);
    }

    public void setRandomSlideTransition(CTEmpty randomSlideTransition) {
        setChildNode(RANDOM_SLIDE_TRANSITION, randomSlideTransition);
    }

    public CTOrientationTransition getRandomBarSlideTransition() {
        return (CTOrientationTransition) getChildNode(RANDOM_BAR_SLIDE_TRANSITION);
    }

    public void setRandomBarSlideTransition(CTOrientationTransition randomBarSlideTransition) {
        setChildNode(RANDOM_BAR_SLIDE_TRANSITION, randomBarSlideTransition);
    }

    public CTSplitTransition getSplitSlideTransition() {
        return (CTSplitTransition) getChildNode(SPLIT_SLIDE_TRANSITION);
    }

    public void setSplitSlideTransition(CTSplitTransition splitSlideTransition) {
        setChildNode(SPLIT_SLIDE_TRANSITION, splitSlideTransition);
    }

    public CTCornerDirectionTransition getStripsSlideTransition() {
        // Strips is the only effect using CTCornerDirectionTransition.
        return (CTCornerDirectionTransition) getChildNode(STRIPS_SLIDE_TRANSITION);
    }

    public void setStripsSlideTransition(CTCornerDirectionTransition stripsSlideTransition) {
        setChildNode(STRIPS_SLIDE_TRANSITION, stripsSlideTransition);
    }

    public CTEmpty getWedgeSlideTransition() {
        return (CTEmpty) getChildNode(WEDGE_SLIDE_TRANSITION);
    }

    public void setWedgeSlideTransition(CTEmpty wedgeSlideTransition) {
        setChildNode(WEDGE_SLIDE_TRANSITION, wedgeSlideTransition);
    }

    public CTWheelTransition getWheelSlideTransition() {
        return (CTWheelTransition) getChildNode(WHEEL_SLIDE_TRANSITION);
    }

    public void setWheelSlideTransition(CTWheelTransition wheelSlideTransition) {
        setChildNode(WHEEL_SLIDE_TRANSITION, wheelSlideTransition);
    }

    public CTSideDirectionTransition getWipeSlideTransition() {
        return (CTSideDirectionTransition) getChildNode(WIPE_SLIDE_TRANSITION);
    }

    public void setWipeSlideTransition(CTSideDirectionTransition wipeSlideTransition) {
        setChildNode(WIPE_SLIDE_TRANSITION, wipeSlideTransition);
    }

    public CTInOutTransition getZoomSlideTransition() {
        return (CTInOutTransition) getChildNode(ZOOM_SLIDE_TRANSITION);
    }

    public void setZoomSlideTransition(CTInOutTransition zoomSlideTransition) {
        setChildNode(ZOOM_SLIDE_TRANSITION, zoomSlideTransition);
    }

    public CTTransitionSoundAction getSoundAction() {
        // The sound action is a child, not an attribute, so it sits in the same child list that
        // getEffectElement scans.
        return (CTTransitionSoundAction) getChildNode(SOUND_ACTION);
    }

    public void setSoundAction(CTTransitionSoundAction soundAction) {
        setChildNode(SOUND_ACTION, soundAction);
    }

    public DocElement getExtensionList() {
        // Returned as a plain DocElement, the type its annotation names.
        return getChildNode(EXTENSION_LIST);
    }

    public void setExtensionList(DocElement extensionList) {
        setChildNode(EXTENSION_LIST, extensionList);
    }

    public STTransitionSpeed getTransitionSpeed() {
        // Speed, advClick and advTm are attributes, not children, so they never affect which child
        // is taken as the effect.
        return (STTransitionSpeed) getAttributeValue(TRANSITION_SPEED);
    }

    public void setTransitionSpeed(STTransitionSpeed speed) {
        setAttributeValue(TRANSITION_SPEED, speed);
    }

    public Boolean getAdvanceOnClick() {
        return (Boolean) getAttributeValue(ADVANCE_ON_CLICK);
    }

    public void setAdvanceOnClick(Boolean advanceOnClick) {
        setAttributeValue(ADVANCE_ON_CLICK, advanceOnClick);
    }

    public Long getAdvanceAfterTime() {
        // Read back as a Long, matching the type the setter accepts and the @Information
        // annotation names.
        return (Long) getAttributeValue(ADVANCE_AFTER_TIME);
    }

    public void setAdvanceAfterTime(Long advanceAfterTime) {
        setAttributeValue(ADVANCE_AFTER_TIME, advanceAfterTime);
    }
}
