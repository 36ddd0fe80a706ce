/*
 * Maps each slide layout kind to a short string token and a numeric index. Only the first eleven
 * constants have indices, 0 to 10; the rest use -1. fromValue and fromIndex turn a token or an
 * index back into a constant by a linear scan of values(), and throw IllegalArgumentException when
 * nothing matches.
 */
package com.tf.show.doc;

/**
 * 슬라이드 레이아웃 타입을 나타냄
 * 
 *
 */
public enum SlideLayoutType {
    TITLE("title", 0),
    TITLE_AND_OBJECT("obj", 1),
    SECTION_HEADER("secHead", 2),
    TWO_OBJECTS("twoObj", 3),
    TWO_TEXT_AND_TWO_OBJECTS("twoTxTwoObj", 4),
    TITLE_ONLY("titleOnly", 5),
    BLANK("blank", 6),
    TITLE_OBJECT_AND_CAPTION("objTx", 7),
    PICTURE_AND_CAPTION("picTx", 8),
    VERTICAL_TEXT("vertTx", 9),
    VERTICAL_TITLE_AND_TEXT("vertTitleAndTx", 10),
    
    // 여기서부터는 인덱스가 없다(-1)
    TEXT("tx", -1),
    TWO_COLUMN_TEXT("twoColTx", -1),
    TABLE("tbl", -1),
    TEXT_AND_CHART("txAndChart", -1),
    CHART_AND_TEXT("chartAndTx", -1),
    DIAGRAM("dgm", -1),
    CHART("chart", -1),
    TEXT_AND_CLIP_ART("txAndClipArt", -1),
    CLIP_ART_AND_TEXT("clipArtAndTx", -1),
    TEXT_AND_OBJECT("txAndObj", -1),
    OBJECT_AND_TEXT("objAndTx", -1),
    OBJECT("objOnly", -1),
    TEXT_AND_MEDIA("txAndMedia", -1),
    MEDIA_AND_TEXT("mediaAndTx", -1),
    OBJECT_OVER_TEXT("objOverTx", -1),
    TEXT_OVER_OBJECT("txOverObj", -1),
    TEXT_AND_TWO_OBJECTS("txAndTwoObj", -1),
    TWO_OBJECTS_AND_TEXT("twoObjAndTx", -1),
    TWO_OBJECTS_OVER_TEXT("twoObjOverTx", -1),
    FOUR_OBJECTS("fourObj", -1),
    CLIP_ART_AND_VERTICAL_TEXT("clipArtAndVertTx", -1),
    VERTICAL_TITLE_AND_TEXT_OVER_CHART("vertTitleAndTxOverChart", -1),
    OBJECT_AND_TWO_OBJECT("objAndTwoObj", -1),
    TWO_OBJECTS_AND_OBJECT("twoObjAndObj", -1),
    
    CUSTOM("cust", -1),
    DEFAULT("userDrawn", -1);
    
    private final String value;
    private final int idx;

    SlideLayoutType(String v, int idx) {
    	
        value = v;
        this.idx = idx;
    }

    public int getIndex() {
    	return idx;
    }
    
    /**
     * Matching is exact and case-sensitive; a null v matches nothing, because equals(null) is
     * false, so it ends in the exception.
     */
    public static SlideLayoutType fromValue(String v) {
        for (SlideLayoutType c: SlideLayoutType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
    
    /**
     * Many constants share -1, so fromIndex(-1) returns the first of them in declaration order,
     * TEXT. Any index other than 0-10 or -1 throws.
     */
    public static SlideLayoutType fromIndex(int i) {
    	for (SlideLayoutType c: SlideLayoutType.values()) {
            if (c.getIndex() == i) {
                return c;
            }
        }
        throw new IllegalArgumentException(String.valueOf(i));
    }
}
