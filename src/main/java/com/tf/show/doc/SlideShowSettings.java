package com.tf.show.doc;

import com.tf.drawing.MSOColor;

import java.util.HashMap;
import java.util.Map;

/**
 * Class representing Slide Show settings of a DrawingML file.
 * <p>
 * This is the document model for PPTX Slide Show settings.
 */
public class SlideShowSettings {
    /**
     * The different ways of how a Presentation could be shown.
     */
    public static enum ShowType {
        /** The Presentation is show with manual advance and shown onscreen. */
        PRESENTER,

        /** The Presentation is shown by an individual in a window with the menu and scroll bars shown. */
        BROWSE,

        /** The Presentation is run unattended. */
        KIOSK;
    }

    /**
     * The different ways of how the slides for a Slide Show could be defined.
     */
    public static enum SlideListChoice {
        /** The presentation is show with all slides. */
        ALL_SLIDES,

        /** The presentation is shown based on slide range. */
        SLIDE_RANGE,

        /** The presentation is shown based on a custom show. */
        CUSTOM_SHOW;
    }

    /** The settings whose values differ from their defaults. */
    private Map<Key, Object> map;
    /**
     * Only settings that differ from their key's default are stored, so an empty map means every
     * setting is at its default.
     */
    public SlideShowSettings() {
        // Sized for one entry per key, the most the map can ever hold.
        map = new HashMap<Key, Object>(Key.values().length);
    }

    /** All Slide Show setting keys. */
    public enum Key {
        /**
         * Each default is compared with equals against values passed to set, so its boxed type
         * must match the setter's. A Long default never equals an Integer argument.
         */
        SHOW_TYPE(ShowType.PRESENTER),
        SHOW_TYPE_BROWSE_SHOW_SCROLLBAR(true),
        /**
         * Must stay a Long to match setRestartTimeOnKioskMode(Long). An int literal here would
         * mean the default time is always stored as an entry.
         */
        SHOW_TYPE_KIOSK_RESTART_TIME(300000L),

        SLIDE_LIST_CHOICE(SlideListChoice.ALL_SLIDES),
        SLIDE_LIST_CHOICE_RANGE_START(0),
        /**
         * The largest int, so every slide index lies at or below the default range end.
         */
        SLIDE_LIST_CHOICE_RANGE_END(Integer.MAX_VALUE),
        SLIDE_LIST_CHOICE_CUSTOMSHOW_ID(0),

        PEN_COLOR(MSOColor.BLACK),
        LOOP(false),
        SHOW_NARRATION(false),
        SHOW_ANIMATION(true),
        USE_TIMING(true),
        SHOW_DEVICE(0);

        private final Object defaultValue;

        private Key(Object defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Object getDefaultValue() {
            return this.defaultValue;
        }
    }

    public void setShowType(ShowType showType) {
        set(Key.SHOW_TYPE, showType);
    }

    public void setShowScrollBarOnBrowseMode(Boolean isShow) {
        set(Key.SHOW_TYPE_BROWSE_SHOW_SCROLLBAR, isShow);
    }

    public void setRestartTimeOnKioskMode(Long time) {
        set(Key.SHOW_TYPE_KIOSK_RESTART_TIME, time);
    }

    public void setSlideListChoice(SlideListChoice choice) {
        set(Key.SLIDE_LIST_CHOICE, choice);
    }

    public void setSlideRangeStartIndex(Integer index) {
        set(Key.SLIDE_LIST_CHOICE_RANGE_START, index);
    }

    public void setSlideRangeEndIndex(Integer index) {
        set(Key.SLIDE_LIST_CHOICE_RANGE_END, index);
    }

    public void setCustomShowID(Integer id) {
        set(Key.SLIDE_LIST_CHOICE_CUSTOMSHOW_ID, id);
    }

    public void setPenColor(MSOColor color) {
        set(Key.PEN_COLOR, color);
    }

    public void setLoop(Boolean isLooping) {
        set(Key.LOOP, isLooping);
    }

    public void setShowNarration(Boolean isShowNarration) {
        set(Key.SHOW_NARRATION, isShowNarration);
    }

    public void setShowAnimation(Boolean isShowAnimation) {
        set(Key.SHOW_ANIMATION, isShowAnimation);
    }

    public void setUseTiming(Boolean isUseTiming) {
        set(Key.USE_TIMING, isUseTiming);
    }

    /**
     * Setting a key back to its default removes its entry. A null value never equals a default, so
     * null is stored as an explicit entry.
     */
    private void set(Key key, Object value) {
        if (key.getDefaultValue().equals(value)) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    @Override
    public String toString() {
        // Lists only the non-default settings, so a fresh instance prints {}.
        return map.toString();
    };
}
