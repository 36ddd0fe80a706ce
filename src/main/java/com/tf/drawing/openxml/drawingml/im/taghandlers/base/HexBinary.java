package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

import com.tf.base.TFLog;

/**
 * hexBinary. (base64가 아니다.)
 */
public class HexBinary {
    /**
     * Two hex digits per byte. For example, 3 bytes give 6 digits.
     */
    private int digitCount = 0;
    private String value = null;

    /**
     * Constructor
     * @param byteCount 몇 바이트인가?
     */
    public HexBinary(int byteCount) {
        digitCount = byteCount * 2;
    }

    /**
     * getByteCount
     */
    public int getByteCount() {
        return digitCount / 2;
    }

    /**
     * @return 현재 값을 정수로 리턴합니다.
     */
    public int getInteger() {
        // Parsing a null value, when nothing was set, throws NumberFormatException.
        return Integer.parseInt(value, 16);
    }

    /**
     * 정수로 값을 설정합니다.
     * @param val 설정할 값
     */
    public void setValue(int val) {
        try {
            // For example, with 3 bytes, 255 becomes "ff" and is padded to "0000ff".
            String hexStr = Integer.toString(val,16);
            // A value with too many digits is only logged, and the previous value stays.
            if (hexStr.length() > digitCount)
                throw new Exception("Invalid input value");
            String prefix = hexStr;
            for (int i = 0; i < digitCount-hexStr.length(); ++i)
                prefix = "0" + prefix;
            value = prefix;
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
    }

    /**
     * 16진수에 대한 문자 표현으로 값을 설정합니다.
     * @param val 설정할 값
     */
    public void setValue(String val) {
        // Non-hex text throws NumberFormatException from here, because this parse is outside the
        // try.
        setValue(Integer.parseInt(val, 16));
    }
}
