/*
 * Fills an area with a single picture. Its identity rests on that picture: equals compares the
 * picture type and binary, and hashCode uses the binary's hash. The colour accessors are fixed,
 * with both getters returning white and both setters ignoring their argument. clone returns a new
 * effect that shares the same picture reference.
 */
package com.tf.xcom.filleffect;

import com.tf.common.imageutil.TFPicture;

import java.awt.Color;

/**
 * 그림 채우기
 */
public class ImageFillEffect implements IFillEffect {

    /**
     * @return the image fill effect type
     */
    public int getFillEffectType() {
        // The constant type code that identifies this as an image fill, against 2 for pattern and
        // 1 for texture.
        return 3;
    }

    //-----------------------------------------------------
    //
    // Picture
    //
    //----------------------------------------------------
    private TFPicture picture;
    
    public ImageFillEffect(TFPicture _picture) {
        picture = _picture;
    }

    /**
     * @return picture
     */
    public TFPicture getPicture() {
        return picture;
    }

    //-----------------------------------------------------
    //
    // dummy
    //
    //----------------------------------------------------
    /**
     * @return Color.WHITE
     */
    public Color getFColor() {
        return Color.WHITE;
    }

    /**
     * @return Color.WHITE
     */
    public Color getBColor() {
        return Color.WHITE;
    }

    /**
     * do nothing
     */
    public void setFColor(Color fColor) {
        // do nothing.
    }

    /**
     * do nothing
     */
    public void setBColor(Color bColor) {
        // do nothing
    }
    
    /**
     * @param o
     * @return boolean - 비교하여 같으면 true.
     */
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Exact class matching means an image fill never equals an instance of a subclass.
        if (o == null || getClass() != o.getClass())
            return false;

        ImageFillEffect that = (ImageFillEffect) o;
        
        // The type check runs first and short-circuits before the binaries are compared.
        if (this.picture.getType() != that.getPicture().getType()) {
            return false;
        }
        
        if(!this.picture.getBinary().equals(that.getPicture().getBinary())){
            return false;
        }

        return true;    
    }
    
    /**
     * return picture hashCode
     */
    public int hashCode() {
        // Based on the same binary that equals compares, so equal effects hash alike.
        return this.picture.getBinary().hashCode();
    }

    /**
     * @return new instance.
     */
    public Object clone() {
        return new ImageFillEffect(this.picture);
    }
}
