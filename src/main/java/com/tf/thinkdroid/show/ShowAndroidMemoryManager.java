/*
 * Android memory checks for the show module, built on ShowMemoryManager. Bitmap creation and
 * recycling both lock ShowUtils.mutex. createBitmap returns null instead of allocating when
 * getInstance() reports too little memory. isDangerMemory adds the Java heap in use to the native
 * heap allocated and compares the sum with 90% of MAXIMUM_HEAP_SPACE.
 */
package com.tf.thinkdroid.show;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Debug;

import com.tf.show.util.ShowMemoryManager;

public class ShowAndroidMemoryManager extends ShowMemoryManager {

    protected static final double MAXIMUM_HEAP_ALLOC_SPACE = MAXIMUM_HEAP_SPACE * 0.9d;
    private int mPid = -1;
    private static double bitmapTotalSize = 0;
    
    private final Context context;
    
    public ShowAndroidMemoryManager(Context context){
    	this.context = context;
    }

    public static Bitmap createBitmap(int depth, int width, int height, Bitmap.Config config) {
        Bitmap bm;
        // Callers must handle a null result when memory is short.
        if (getInstance().isEnoughMemory()) {
            synchronized (ShowUtils.mutex) {
                bm = Bitmap.createBitmap(width, height, config);
            }
        } else {
            bm = null;
        }

        return bm;
    }

    public static void recycleBitmapFromDrawable(int unused, Drawable drawable) {
        // Only a BitmapDrawable's bitmap is recycled, and null or other drawables are ignored;
        // once recycled, the bitmap can no longer be drawn.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            synchronized (ShowUtils.mutex) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                bitmap.recycle();
            }
        }
    }

    @Override
    protected boolean isDangerMemory() {
        double usedMemory = getUsedMemory();
        double nativeHeapSize = Debug.getNativeHeapAllocatedSize(); 
        // A total exactly at the limit is not danger; only exceeding it is.
        return !(usedMemory + nativeHeapSize <= MAXIMUM_HEAP_ALLOC_SPACE);
    }

}
