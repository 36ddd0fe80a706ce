package com.tf.drawing.filter.ex;

import com.tf.base.TFLog;
import com.seltatec.io.RoBinary;

/** * ImageConverter는 이미지를 표준 png 포맷으로 변환시켜 주는 역할을 담당한다. * 실제 변환 내용은 abstract method 로 정의되어 있다. */
public abstract class ImageConverter {
    /**
     * One converter is shared by the whole process.
     */
    private static ImageConverter helper;
    /**   * 실제 변환 코드를 실행하는 static private helper 객체를 설정한다.   */
    public static void setImageConverter(ImageConverter a_helper) {
        // A second registration replaces the first; only a warning is logged.
        if (helper != null) {
            TFLog.warn(TFLog.Category.DRAWING, "duplicated ImageConverter.");
        }
        helper = a_helper;
    }
    /**   * helper 객체가 가진 표준 포맷 변환 메쏘드를 호출한다.   * @see #convertToPNGImpl(RoBinary)   */
    public static RoBinary convertToPNG(RoBinary a_binary) {
        // A converter must be registered first, or every call throws IllegalStateException.
        if (helper == null) {
            throw new IllegalStateException("ImageConverter not yet.");
        }
        return helper.convertToPNGImpl(a_binary);
    }
    /**   * 특정 이미지 format을 표준 포맷(png)으로 변환한다.   * @param a_binary 원본   * @return 표준 포맷으로 변환된 이미지 데이터   */
    protected abstract RoBinary convertToPNGImpl(RoBinary a_binary);
}
