/*
 * Gives the drawing filter a PNG conversion built on Android's bitmap codec: the binary is decoded
 * with BitmapFactory and re-encoded as PNG into memory. When decoding yields no bitmap, or any
 * step throws, the input binary is returned unchanged.
 */
package com.tf.thinkdroid.drawing.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tf.base.TFLog;
import com.tf.drawing.filter.ex.ImageConverter;
import com.seltatec.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AndroidImageConverter extends ImageConverter {

	@Override
	protected RoBinary convertToPNGImpl(RoBinary imageBinary) {
		Bitmap bitmap = null;
		ByteArrayOutputStream baos = null;
		byte[] encodeData = null;

		try {
			InputStream is = imageBinary.createInputStream();

			bitmap = BitmapFactory.decodeStream(is);

			// 디코딩할 수 없으면 원본을 그대로 반환
			if (bitmap == null) {
				return imageBinary;
			}

			baos = new ByteArrayOutputStream();
			// Quality 100 is passed, but PNG encoding is lossless and ignores this value.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			encodeData = baos.toByteArray();

		} catch (Throwable e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		} finally {
			try {
				if (baos != null)
					baos.close();
				// The bitmap is recycled only after its PNG bytes have been copied out, which
				// frees its pixel memory.
				if (bitmap != null)
					bitmap.recycle();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return encodeData != null ? RoBinary.createByteArrayBinary(encodeData) : imageBinary;
	}

}
