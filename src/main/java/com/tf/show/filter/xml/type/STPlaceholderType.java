/*
 * Enumerates placeholder kinds, each paired with the short string that value() returns, for
 * example ctrTitle for CENTERED_TITLE; there is no lookup from the string back to a constant.
 */
package com.tf.show.filter.xml.type;

public enum STPlaceholderType {
    
    TITLE("title"),
    BODY("body"),
    CENTERED_TITLE("ctrTitle"),
    SUBTITLE("subTitle"),
    DATE_AND_TIME("dt"),
    SLIDE_NUMBER("sldNum"),
    FOOTER("ftr"),
    HEADER("hdr"),
    OBJECT("obj"),
    CHART("chart"),
    TABLE("tbl"),
    CLIP_ART("clipArt"),
    DIAGRAM("dgm"),
    MEDIA("media"),
    SLIDE_IMAGE("sldImg"),
    PICTURE("pic");
    
    private final String value;

    STPlaceholderType(String v) {
        this.value = v;
    }

    public String value() {
        return value;
    }

}
