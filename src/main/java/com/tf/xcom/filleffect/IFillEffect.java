package com.tf.xcom.filleffect;

import com.tf.common.imageutil.TFPicture;

import java.awt.Color;

/**
 * A fill of a shape or cell other than a plain colour: a texture (1), a pattern (2) or an image (3).
 */
public interface IFillEffect extends Cloneable {

	int getFillEffectType();

	TFPicture getPicture();

	Color getFColor();

	Color getBColor();

	void setFColor(Color fColor);

	void setBColor(Color bColor);

	Object clone();
}
