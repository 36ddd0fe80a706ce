/*
 * Holds an undecoded image binary with its type and works out its pixel size on the first width or
 * height request.
 */
package com.tf.common.imageutil;

import com.tf.base.TFLog;
import com.tf.common.imageutil.reader.TFImageUtils;
import com.seltatec.io.RoBinary;

import java.awt.Dimension;
import java.io.IOException;

/**
 * 디코딩하지 않은 이미지의 바이너리와 타입, 크기를 가진다.
 */
public class TFPicture {

	private RoBinary binary;
	private Dimension size;
	private int type;
	private boolean decodeFailed = false;
	
	public TFPicture(RoBinary binary, int type) {
		this.binary = binary;
		this.type = type;
	}

	public RoBinary getBinary() {
		return binary;
	}

	public final int getType() {
		return type;
	}
	
	public int getWidth() {
		initSize();
		return size.width;
	}

	public int getHeight() {
		initSize();
		return size.height;
	}
	
	private void initSize() {
		if (size == null) {
			try {
				// Type 6 is fixed at 8 by 8, type 10 is measured with getPICTWOHDimension, and
				// every other type with getSize.
				switch (type) {
					case 6:
						size = new Dimension(8,8);
						break;
					case 10:
						size = TFImageUtils.getPICTWOHDimension(getBinary());
						break;
					default:
						size = TFImageUtils.getSize(getBinary());
				}
			} catch (IOException e) {
				TFLog.debug(TFLog.Category.COMMON, "init size failed.", e);
			}
			
			// A read failure or a null result falls back to 100 by 100, so callers always get a
			// size.
			if (size == null) {
				size = new Dimension(100,100);
			}
		}
	}

	
}
