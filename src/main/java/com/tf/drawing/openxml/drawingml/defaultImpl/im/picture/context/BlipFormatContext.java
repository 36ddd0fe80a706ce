/*
 * Collects the picture settings read for one DrawingML blip (image index, crop, grayscale or
 * bi-level, brightness, contrast and duotone) as nullable fields, then writes them onto a
 * BlipFormat. merge layers another context over this one field by field, with set values winning,
 * and clone builds a copy through merge before replacing the mutable parts. Setters and merges
 * need to be done before applyProperties or getResultBlipFormat reads the fields.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

/**
 * BlipFormat에 대한 컨텍스트로 DrawingML의 Blip 하나 정보를 모두 담당하고 있다.
 * null인 값은 이 컨텍스트에서 설정되지 않은 값으로, 적용이나 병합 시 무시된다.
 */
public class BlipFormatContext {
    
    /** image index **/
    private Integer imageIndex = null;
    
    /** Part of image in final form **/
    private RatioBounds cropBounds = null;
        
    /** grayscale, bi-level **/
    private Boolean grayScale = null;
    private Boolean biLevel = null;
    
    /** brightness&contrast **/
    private Double bright = null;
    private Double contrast = null;
    
    /** duotone color **/
    private DrawingMLMSOColor duotoneColor = null;
    private DrawingMLMSOColor duotoneSecondColor = null;
    
    public Integer getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(Integer imageIndex) {
        this.imageIndex = imageIndex;
    }

    public void setCropBounds(RatioBounds cropBounds) {
        this.cropBounds = cropBounds;
    }

    public void setGrayScale(Boolean grayScale) {
        this.grayScale = grayScale;
    }

    public void setBiLevel(Boolean biLevel) {
        this.biLevel = biLevel;
    }

    public void setBright(Double bright) {
        this.bright = bright;
    }

    public void setContrast(Double contrast) {
        this.contrast = contrast;
    }

    public DrawingMLMSOColor getDuotoneColor() {
        return duotoneColor;
    }

    public void setDuotoneColor(DrawingMLMSOColor duotoneColor) {
        this.duotoneColor = duotoneColor;
    }

    public DrawingMLMSOColor getDuotoneSecondColor() {
        return duotoneSecondColor;
    }

    public void setDuotoneSecondColor(DrawingMLMSOColor duotoneSecondColor) {
        this.duotoneSecondColor = duotoneSecondColor;
    }

    /**
     * 해당 context를 full하게 반영한 BlipFormat객체를 반환한다.
     */
    public BlipFormat getResultBlipFormat() {
        // A fresh BlipFormat means any field left null here keeps BlipFormat's own default.
        BlipFormat result = new BlipFormat();
        applyProperties(result);
        return result;
    }
    
    /**
     * 컨텍스트 속성을 주어진 BlipFormat에 적용시킨다.
     * @param blipFormat
     */
    public void applyProperties(BlipFormat blipFormat) {
        // Each field is written only when set, so applying to an existing BlipFormat leaves its
        // other properties untouched.
        if(imageIndex != null) {
            blipFormat.setImageIndex(imageIndex.intValue());
        }
        
        if(cropBounds != null) {
            blipFormat.setCropBounds(cropBounds);
        }
        
        // Only presence counts here: a grayScale of Boolean.FALSE still turns grayscale on and
        // bi-level off.
        if(grayScale != null) {
            blipFormat.setGrayscale(true);
            blipFormat.setBiLevel(false);
        }
        
        // Runs after the grayScale step, so when both are set the result is grayscale with
        // bi-level on.
        if(biLevel != null) {
            blipFormat.setGrayscale(true);
            blipFormat.setBiLevel(true);
        }
        
        if(bright != null) {
            blipFormat.setBrightness(bright.doubleValue());
        }
        
        if(contrast != null) {
            blipFormat.setContrast(contrast.doubleValue());
        }
        
        // Duotone is written only as a pair; with just one color set, the BlipFormat's duotone
        // colors are left unchanged.
        if(duotoneColor != null && duotoneSecondColor != null) {
            blipFormat.setDuotoneColors(new MSOColor[]{duotoneColor, duotoneSecondColor});
        }
    }
    
    /**
     * 주어진 컨텍스트의 값들을 참조해서 현 객체에 반영한다.
     * @param blipFormatContext
     */
    public void merge(BlipFormatContext blipFormatContext) {
        // Copies references rather than copies, so after a merge both contexts share the same
        // RatioBounds and color objects.
        if(blipFormatContext.imageIndex != null) {
            this.setImageIndex(blipFormatContext.imageIndex);
        }
        
        if(blipFormatContext.cropBounds != null) {
            this.setCropBounds(blipFormatContext.cropBounds);
        }
        
        if(blipFormatContext.grayScale != null) {
            this.setGrayScale(blipFormatContext.grayScale);
        }
        
        if(blipFormatContext.biLevel != null) {
            this.setBiLevel(blipFormatContext.biLevel);
        }
        
        if(blipFormatContext.bright != null) {
            this.setBright(blipFormatContext.bright);
        }
        
        if(blipFormatContext.contrast != null) {
            this.setContrast(blipFormatContext.contrast);
        }
        
        if(blipFormatContext.duotoneColor != null) {
            this.setDuotoneColor(blipFormatContext.duotoneColor);
        }
        
        if(blipFormatContext.duotoneSecondColor != null) {
            this.setDuotoneSecondColor(blipFormatContext.duotoneSecondColor);
        }
    }
    
    @Override
    public BlipFormatContext clone() {
        // merge from an empty context copies every set field, including shared references to
        // cropBounds and the duotone colors.
        BlipFormatContext result = new BlipFormatContext();
        result.merge(this);
        
        // These replace the shared mutable objects with copies, so changing the clone's crop or
        // colors does not affect this context; the Integer, Boolean and Double fields are
        // immutable and can stay shared.
        if(cropBounds != null) {
            result.setCropBounds((RatioBounds)cropBounds.clone());
        }
        
        if(duotoneColor != null) {
            result.setDuotoneColor(duotoneColor.clone());
        }
        
        if(duotoneSecondColor != null) {
            result.setDuotoneSecondColor(duotoneSecondColor.clone());
        }
        
        return result;
    }


}
