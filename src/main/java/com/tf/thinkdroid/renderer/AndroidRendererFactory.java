package com.tf.thinkdroid.renderer;

import android.graphics.Canvas;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.RendererFactory;
import com.tf.thinkdroid.common.app.TFConfiguration;

/**
 * RendererFactory class for Android.
 *
 */
public class AndroidRendererFactory implements RendererFactory {

    private boolean mAntialiasing = false;
    private float mDensity = 0f;

    public AndroidRendererFactory() {
    }

    /**
     * Creates a new {@link Attr} object.
     *
     * @return {@link Attr} object.
     */
    public Attr newAttr() {
        return new AndroidAttr();
    }

    /**
     * Creates a new {@link Renderer} object which will be attached to the underlying canvas 
     * denoted by <code>object</code>.
     * <p>
     * If the object passed to method <code>newRenderer</code> does not represent a standard API 
     * canvas interface or is an invalid type, it should throw an {@link IllegalArgumentException}.
     *
     * @param object an Object represent a standard API canvas interface.
     * @return {@link Renderer} object.
     * @throws IllegalArgumentException when the object doesn't represent a standard API canvas 
     * interface.
     */
    public Renderer newRenderer(Object object) {
        // Only a Canvas is accepted. Any other object, including null, throws
        // IllegalArgumentException.
        if(!(object instanceof Canvas)) {
            throw new IllegalArgumentException();
        }
        Renderer ren = new AndroidRenderer((Canvas) object);
        // The factory's setting is copied at creation. Calling setAntialiasing on the factory
        // later does not affect renderers that already exist.
        ren.setAntialiasing(isAntialiasing());
        return ren;
    }

    /**
     * Sets antialiasing.
     *
     * @param aa if true, renderer renders images or shapes using antialiasing.
     */
    public void setAntialiasing(boolean aa) {
        mAntialiasing = aa;
    }

    public boolean isAntialiasing() {
        return mAntialiasing;
    }
    /**
     * Gets the density of the device.
     *
     * @return The logical density of the display.
     */
    public float getDensity() {
        // Zero marks the density as not yet computed. It is computed once and then cached. For
        // example, DPI 240 gives 240/160 = 1.5.
        if(mDensity == 0f) {
            // No. of pixels per inch on the display.
            float dpi = TFConfiguration.DPI;
            // The logical density of the display.  (160 is the std dpi).
            float density = dpi/160f;
            mDensity = density;
        }
        return mDensity;
    }

}
