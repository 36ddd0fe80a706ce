/*
 * Represents VML element and attribute names as fixed constant objects whose toString is the
 * qualified name, so writers pass Tag or Attribute constants instead of raw strings. Both nested
 * classes have private constructors, so the constants listed are the only instances and can be
 * compared by reference.
 */
package com.tf.drawing.vml.parser;

/**
 * The qualified VML names the VML writer uses; each prints as written in a document ("v:shape").
 */
public abstract class XML {

    private final String name;

    /**
     * Only Tag and Attribute call this, and their own constructors are private.
     */
    protected XML(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }

    public static final class Tag extends XML {
        private Tag(String name) {
            super(name);
        }

        public static final Tag v_f = new Tag("v:f");
        public static final Tag v_fill = new Tag("v:fill");
        public static final Tag v_formulas = new Tag("v:formulas");
        public static final Tag v_group = new Tag("v:group");
        public static final Tag v_h = new Tag("v:h");
        public static final Tag v_handles = new Tag("v:handles");
        public static final Tag v_imagedata = new Tag("v:imagedata");
        public static final Tag v_line = new Tag("v:line");
        public static final Tag v_oval = new Tag("v:oval");
        public static final Tag v_rect = new Tag("v:rect");
        public static final Tag v_roundrect = new Tag("v:roundrect");
        public static final Tag v_shadow = new Tag("v:shadow");
        public static final Tag v_shape = new Tag("v:shape");
        public static final Tag v_shapetype = new Tag("v:shapetype");
        public static final Tag v_stroke = new Tag("v:stroke");
    }

    /**
     * Attribute names take the same form; eqn has no prefix, while o:spt does.
     */
    public static final class Attribute extends XML {
        private Attribute(String name) {
            super(name);
        }

        public static final Attribute eqn = new Attribute("eqn");
        public static final Attribute o_spt = new Attribute("o:spt");
    }
}
