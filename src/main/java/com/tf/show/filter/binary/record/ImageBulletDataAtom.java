/*
 * Holds an image bullet's two type values and the blip for its picture, which is set through
 * setBlipData after construction.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.record.MsofbtBlip;

public class ImageBulletDataAtom extends MAtom {

    public int winType;
    public int macType;
    private MsofbtBlip _blip;

    /** Creates new ImageBulletDataAtom */
    public ImageBulletDataAtom(MHeader h) {
        super(h);
    }

    public void setBlipData(MsofbtBlip data) {
        _blip = data;
    }

    public MsofbtBlip getBlip() {
        return _blip;
    }

    @Override
    public Object clone() {

        ImageBulletDataAtom imageBulletDataAtom = new ImageBulletDataAtom((MHeader) getHeader().clone());
        imageBulletDataAtom.winType = winType;
        imageBulletDataAtom.macType = macType;
        // The copy refers to the same MsofbtBlip object as the original.
        imageBulletDataAtom._blip = _blip;
        return imageBulletDataAtom;
    }
}
