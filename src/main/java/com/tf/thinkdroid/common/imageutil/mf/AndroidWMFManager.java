/*
 * Meta image manager for WMF input; it overrides only createWMF and forwards the placeable flag to
 * AndroidWMF, so createEMF still returns null.
 */
package com.tf.thinkdroid.common.imageutil.mf;

import com.tf.common.imageutil.mf.WMF;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;

public class AndroidWMFManager extends AndroidMetaImageManager {

    public AndroidWMFManager(RoBinary rb, int inputType) {
        super(rb, inputType);
    }

    @Override
    protected WMF createWMF(InputStream in, boolean placeable) throws IOException {
        return new AndroidWMF(in, placeable);
    }
}
