/*
 * Cache key for an image, identified by its id plus the effect settings in its TFImageProperties.
 * hashCode mixes the id and the effect values through ImageKey's hash helpers and caches the
 * result in mHashCode. equals compares the same id and effect fields and treats two null property
 * sets as equal.
 */
package com.tf.thinkdroid.drawing.image;

import com.tf.common.imageutil.TFImageProperties;

public class EffectedImageKey extends ImageKey {
	private int id;
	private TFImageProperties pro;
	
	public EffectedImageKey(int id, TFImageProperties pro) {
		this.id = id;
		this.pro = pro;
	}

	@Override
	public int hashCode() {
        // Zero means the hash is not yet computed, so a key whose hash really is zero is
        // recomputed on every call. The cached value also goes stale if pro's effects change after
        // first use.
        if (mHashCode == 0) {
        	int result = hash(23, id);
        	if (pro != null) {
        		result = hash(result, pro.getBrightnessEffect());
        		result = hash(result, pro.getContrastEffect());
        		result = hash(result, pro.getGrayEffect());
        		result = hash(result, pro.getBlackAndWhite());
        		result = hash(result, pro.getDuotoneEffect());
        		result = hash(result, pro.getDuotoneColor());
        		result = hash(result, pro.getDuotoneSecondColor());
        	}
            mHashCode = result;
        }
        return mHashCode;
	}

	@Override
	public boolean equals(Object o) {
		// Expects another EffectedImageKey. Any other type is not equal.
		if (!(o instanceof EffectedImageKey)) return false;
		EffectedImageKey obj = (EffectedImageKey) o;
		if ( obj.getId() != id) return false;
		
		TFImageProperties pro2 = obj.getProperties();
		// If either side has no properties, the keys match only when both of them lack properties.
		if (pro == null || pro2 == null) return pro == pro2;
		if ( pro.getBrightnessEffect() != pro2.getBrightnessEffect() ) return false;
		if ( pro.getContrastEffect() != pro2.getContrastEffect() ) return false;
		if ( pro.getGrayEffect() != pro2.getGrayEffect() ) return false;
		// dstColor is compared here but is not mixed into hashCode, so keys that are equal still
		// hash alike.
		if ( pro.getDstColor() != pro2.getDstColor() ) return false;
		if ( pro.getBlackAndWhite() != pro2.getBlackAndWhite() ) return false;
		if ( pro.getDuotoneEffect() != pro2.getDuotoneEffect() ) return false;
		if ((!isEquarColor(pro.getDuotoneColor(), pro2.getDuotoneColor()))
				|| (!isEquarColor(pro.getDuotoneSecondColor(), pro2.getDuotoneSecondColor()))) return false;
		
		return true;
	}
	
	public int getId(){
		return id;
	}
	
	public TFImageProperties getProperties(){
		return pro;
	}
}
