/*
 * Decodes a metafile's DIB bytes into an Android Bitmap through a DIBInputStream.
 */
package com.tf.thinkdroid.common.imageutil.mf.gdi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tf.common.imageutil.DIBInputStream;
import com.tf.common.imageutil.mf.gdi.MetaBMP;

import java.io.ByteArrayInputStream;

/**
 * A metafile's DIB decoded to an Android bitmap.
 */
public class AndroidMetaBMP extends MetaBMP<Bitmap> {

	@Override
	public boolean load(byte[] dib) {
		image = BitmapFactory.decodeStream(new DIBInputStream(new ByteArrayInputStream(dib)));
		// BitmapFactory returns null for data it cannot decode, so a failed decode reports false.
		return image != null;
	}
}
