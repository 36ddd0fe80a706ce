/*
 * Meta image manager for EMF input; it overrides only createEMF to return AndroidEMF, so the
 * inherited createWMF still returns null.
 */
package com.tf.thinkdroid.common.imageutil.mf;

import com.tf.common.imageutil.mf.EMF;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;

public class AndroidEMFManager extends AndroidMetaImageManager {

    public AndroidEMFManager(RoBinary rb, int inputType) {
        super(rb, inputType);
    }

    @Override
    protected EMF createEMF(InputStream in) throws IOException {
        return new AndroidEMF(in);
    }
}
