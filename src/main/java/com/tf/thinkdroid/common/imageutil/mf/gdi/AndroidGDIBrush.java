/*
 * Applies a GDI brush to the canvas's Android Paint. Style 0 sets a fill color, style 1 sets a
 * transparent color, and other styles install a BitmapShader if one is available. The shader is
 * built only when the brush is selected. The six hatch styles are drawn into an 8x8 tile that
 * tiles by repeat. Each tile is cached in static arrays shared by all brush instances, keyed by
 * hatch color and, in background mode 2, by background color. Selecting a brush also records it as
 * the GDI state's current brush.
 */
package com.tf.thinkdroid.common.imageutil.mf.gdi;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.gdi.DrawingCanvas;
import com.tf.common.imageutil.mf.gdi.GDIBrush;
import com.tf.common.imageutil.mf.gdi.GDIState;

public class AndroidGDIBrush extends GDIBrush<Bitmap> {
    /**
     * The shader installed for non-solid styles. It stays null until buildPattern finds a pattern
     * for the brush.
     */
    private BitmapShader pattern;
    /**
     * These shaders are shared by all brushes, one slot per hatch style 0-5. Each slot also records
     * the hatch color and background it was built with, and is rebuilt when they differ.
     */
    private static BitmapShader[] hatches = new BitmapShader[6];
    /**
     * Holds the key for the shader at the same index of hatches.
     */
    private static String[] hatchKeys = new String[6];

    /**
     * For color argb -16777216 with background mode 2 and background -1, the key is
     * "-16777216:-1". In any other mode it is "-16777216:-", so a change of background color only
     * forces a rebuild when the background is painted.
     */
    private String hatchKey(GDIState gdiState) {
        return color.argb() + ":" + (gdiState.getBKMode() == 2 ? String.valueOf(gdiState.getBKColor().argb()) : "-");
    }

    public AndroidGDIBrush() {
        super();
    }

    public AndroidGDIBrush(Bitmap pattern) {
        super(pattern);
    }

    public AndroidGDIBrush(int hatchstyle, MFColor color) {
        super(hatchstyle, color);
    }

    public AndroidGDIBrush(MFColor color, int hatchstyle) {
        super(color, hatchstyle);
    }

    public AndroidGDIBrush(MFColor color) {
        super(color);
    }

    private BitmapShader createHatchPattern(GDIState gdiState) {
        // A hatch index outside 0-5 returns null. The pattern then stays null, and setSelectedBy
        // leaves the paint's shader untouched.
        if (hatchStyle < 0 || hatchStyle > 5) {
            return null;
        }
        
        String key = hatchKey(gdiState);
        // Cache hit: both the slot and the key match, so the tile is reused instead of redrawn.
        if (hatches[hatchStyle] != null && key.equals(hatchKeys[hatchStyle])) {
            return hatches[hatchStyle];
        }
        
        // create a 8x8 image with hatched patterns
        Bitmap tmp_img = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tmp_img);        
                
        Paint pt = new Paint();
        
        // In mode 2 the tile is filled with the background color. Otherwise it stays transparent,
        // so the hatch lines show whatever lies underneath.
        if (gdiState.getBKMode() == 2) {
            pt.setColor(gdiState.getBKColor().argb());
        }
        else {
            pt.setColor(Color.TRANSPARENT);
        }
        
        canvas.drawRect(0, 0, 8, 8, pt);
        
        pt.setColor(color.argb());
        
        // The horizontal and vertical lines sit at row or column 3. The diagonals run corner to
        // corner, so repeated tiles join into continuous lines.
        switch (hatchStyle) {
        case 0://HS_HORIZONTAL:
            canvas.drawLine(0, 3, 8, 3, pt);
            break;
        case 1://HS_VERTICAL:
            canvas.drawLine(3, 0, 3, 8, pt);
            break;
        case 2://HS_FDIAGONAL:
            canvas.drawLine(0, 0, 8, 8, pt);
            break;
        case 3://HS_BDIAGONAL
            canvas.drawLine(0, 7, 7, 0, pt);
            break;
        case 4://HS_CROSS
            canvas.drawLine(3, 0, 3, 8, pt);
            canvas.drawLine(0, 3, 8, 3, pt);
            break;
        case 5://HS_DIAGCROSS
            canvas.drawLine(0, 0, 8, 8, pt);
            canvas.drawLine(0, 7, 7, 0, pt);
            break;
        }

        // The slot and its key are written together so that a later lookup cannot pair a new key
        // with an old shader.
        hatches[hatchStyle] = new BitmapShader(tmp_img, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        hatchKeys[hatchStyle] = key;

        return hatches[hatchStyle];
    }
    
    private void buildPattern(GDIState gdiState) {
        // Only style 2 builds a shader here. For style 3 nothing is built, and pattern keeps
        // whatever value it already had, such as one copied by clone.
        if (style == 2) {
            pattern = createHatchPattern(gdiState);
        }
        else if (style == 3) {
            if (patternImg != null) {
                //Don't need to build. Just set it when it comes
            }
        }
    }
    
    /**
     * @param dc
     * @param gs
     */
    @Override
    public final void setSelectedBy(DrawingCanvas dc, GDIState gs) {
        // Style 0 with a null color leaves the paint unchanged. Styles 0 and 1 change only the
        // color, so a shader set earlier on the same paint is left as it is.
        Paint pt = (Paint) dc.getPainter();
        
        // the pattern is built only when the brush gets selected
        buildPattern(gs);
        
        switch (style) {
        case 0:
            if (color != null) {
                pt.setStyle(Paint.Style.FILL);
                pt.setColor(color.argb());
            }
            break;
        case 1:
            pt.setColor(Color.TRANSPARENT);
            break;
        default:
            if (pattern != null) {
                pt.setShader(pattern);
            }
            break;
        }
        
        gs.setBrush(this);
    }

    @Override
    public final String toString() {
        return "GDIBrush: [Color:" + color + "\t" + "Style:" + style + "\t" + "Hatch:" + hatchStyle + "\t" + "Pattern:" + pattern + "]";
    }
    
    /**
     * A null color becomes MFColor.white in the copy. The shader and pattern image are shared by
     * reference, not rebuilt.
     */
    @Override
    public Object clone() {
        AndroidGDIBrush brush = new AndroidGDIBrush();
        brush.style = this.style;
        brush.hatchStyle = this.hatchStyle;
        if(this.color != null) {
            brush.color = new MFColor(this.color.argb());
        }else {
            brush.color = MFColor.white;
        }
        brush.pattern = pattern;
        brush.patternImg = patternImg;
        
        return brush;
    }
}
