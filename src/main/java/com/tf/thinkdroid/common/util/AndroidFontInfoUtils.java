/*
 * FontInfoUtils variant whose CJK check always answers false, so every font is treated as non-CJK.
 */
package com.tf.thinkdroid.common.util;

import com.tf.common.font.FontInfo;
import com.tf.common.font.FontInfoUtils;

public class AndroidFontInfoUtils extends FontInfoUtils {

    @Override
    protected boolean isCJKImpl(FontInfo info) {
        return false;
    }
}
