package com.tf.xcom.filleffect;

import com.tf.common.imageutil.TFPicture;

import java.awt.Color;

/**
 * 질감 채우기
 */
public class TextureFillEffect implements IFillEffect {
    
    /**
     * @return the texture fill effect type
     */
    public int getFillEffectType() {
        // Texture fill type id 1.
        return 1;
    }

    //-----------------------------------------------------
    //
    // Picture
    //
    //----------------------------------------------------
    private TFPicture picture;
    
    public TextureFillEffect(TFPicture _picture) {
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
    // Foreground / Background color
    //
    //----------------------------------------------------
    
    private Color _fColor = Color.WHITE;
    private Color _bColor = Color.WHITE;

    /**
     * return forecolor
     */
    public Color getFColor() {
        return _fColor;
    }

    /**
     * return background color.
     */
    public Color getBColor() {
        return _bColor;
    }

    /**
     * set fore color
     */
    public void setFColor(Color fColor) {
        _fColor = fColor;
    }

    /**
     * set background color
     */
    public void setBColor(Color bColor) {
        _bColor = bColor;
    }
    
    /**
     * @param o
     * @return boolean - 비교하여 같으면 true.
     */
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        TextureFillEffect that = (TextureFillEffect) o;
        
        // Compares picture type, then the binary with equalsWeakly, where ImageFillEffect uses
        // equals.
        if (this.picture.getType() != that.getPicture().getType()) {
            return false;
        }
        
        if(!this.picture.getBinary().equalsWeakly(that.getPicture().getBinary())){
            return false;
        }

        return true;    
    }
    
    /**
     * return picture hashCode in texture fill effect.
     */
    public int hashCode() {
        // Hashes the binary that equals compares.
        return picture.getBinary().hashCode();
    }

    /**
     * @return new instance.
     */
    public Object clone() {
        return new TextureFillEffect(this.picture);
    }

}
