/*
 * Turns the text that the scribble pad returns in its "shapes" extra into a PNG picture for the
 * sheet. doIt starts the request and createRequestIntent targets the pad. insert reads the bounds
 * line, works out a margin from the stroke widths, and draws every stroke line with drawStroke
 * onto a bitmap. It then compresses the bitmap and passes the bytes and size to insertPicture.
 */
package com.tf.thinkdroid.calc.editor.action;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.seltatec.io.RoBinary;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.scribblepad.ScribblePadActivity;
import com.tf.thinkdroid.sg.R;

import java.io.ByteArrayOutputStream;

public class InsertShapeFromScribblePad extends AbstractInsertShape
{
    public InsertShapeFromScribblePad(TFActivity activity, int actionId)
    {
        super(activity, actionId);
    }

    @Override
    protected void doIt(TFAction.Extras extras)
    {
        requestInsert(R.id.calc_action_insert_shape_from_scribble_pad, R.string.scb_IDD_SCRIBBLEPAD);
    }

    @Override
    protected Intent createRequestIntent()
    {
        return new Intent(getActivity(), ScribblePadActivity.class);
    }

    /**
     * Draws the pad's "shapes" (pad size, then the bounds of the drawing, then one line per stroke)
     * into a picture of the drawing's bounds and inserts it at the active cell.
     */
    @Override
    protected void insert(Intent result)
    {
        String data = result != null ? result.getStringExtra("shapes") : null;
        // A missing extra counts as zero lines. Fewer than three lines means there is no stroke
        // line after the size and bounds lines, so nothing is inserted.
        String[] lines = data != null ? data.split("\n") : new String[0];
        if (lines.length < 3) {
            return;
        }
        String[] b = lines[1].split(",");
        int left = Integer.parseInt(b[0]);
        int top = Integer.parseInt(b[1]);
        // Width and height are raised to at least 1 because Bitmap.createBitmap rejects a zero
        // size.
        int width = Math.max(1, Integer.parseInt(b[2]));
        int height = Math.max(1, Integer.parseInt(b[3]));
        // The strokes' line width reaches half outside the bounds.
        int margin = 0;
        // Only the third field of each stroke line, its width, is used here. Widths 3 and 6 give
        // ceil(1.5) = 2 and 3, so the margin is 3.
        for (int i = 2; i < lines.length; i++) {
            margin = Math.max(margin, (int) Math.ceil(Float.parseFloat(lines[i].split(",")[2]) / 2));
        }
        // Bounds of 100 by 40 with a margin of 3 give a 106 by 46 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width + 2 * margin, height + 2 * margin, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The translation moves the bounds' corner (left, top) to (margin, margin), so stroke
        // coordinates can be drawn as the pad gave them.
        canvas.translate(margin - left, margin - top);
        for (int i = 2; i < lines.length; i++) {
            drawStroke(canvas, lines[i]);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The bitmap's pixels are released once the PNG bytes are in the stream, since only those
        // bytes are inserted.
        bitmap.recycle();
        insertPicture(RoBinary.createByteArrayBinary(out.toByteArray()), width + 2 * margin, height + 2 * margin);
    }

    /** Draws one stroke: "fill,line,width,M x y L x y ... Z", colours in ARGB hex or "none". */
    private static void drawStroke(Canvas canvas, String line)
    {
        // The limit of 4 stops splitting after the third comma, so everything after it stays in
        // f[3] as the path.
        String[] f = line.split(",", 4);
        Path path = new Path();
        String[] t = f[3].trim().split(" ");
        for (int i = 0; i < t.length; i++) {
            if (t[i].equals("M")) {
                // Each M or L token uses the next two tokens as x and y, advancing i past them;
                // any other token is skipped.
                path.moveTo(Float.parseFloat(t[++i]), Float.parseFloat(t[++i]));
            } else if (t[i].equals("L")) {
                path.lineTo(Float.parseFloat(t[++i]), Float.parseFloat(t[++i]));
            } else if (t[i].equals("Z")) {
                path.close();
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (!f[0].equals("none")) {
            paint.setStyle(Paint.Style.FILL);
            // The colour is parsed as a long because hex values from 80000000 up exceed the int
            // range. The cast keeps the low 32 bits, so "FF000000" becomes opaque black.
            paint.setColor((int) Long.parseLong(f[0], 16));
            canvas.drawPath(path, paint);
        }
        // The outline is drawn after the fill, so it lies on top of it.
        if (!f[1].equals("none")) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(Float.parseFloat(f[2]));
            paint.setColor((int) Long.parseLong(f[1], 16));
            canvas.drawPath(path, paint);
        }
    }
}
