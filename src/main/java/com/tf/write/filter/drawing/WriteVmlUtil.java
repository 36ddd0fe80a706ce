package com.tf.write.filter.drawing;

/**
 * Wml용 VmlUtil.
 */
public class WriteVmlUtil {

    /**
     * img src쪽의 경로에 쓰이는 string.
     */
    public static String getImageSrcName(int imageIndex) {
        return "wordml://" + imageIndex;
    }
}
