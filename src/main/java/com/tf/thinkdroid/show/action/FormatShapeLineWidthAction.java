/*
 * Lets the user set the line width of the selected shapes through a dialog holding a seek bar and
 * a preview circle. getData reads the common width in points from every shape that can take a
 * stroke, and dataToSelection turns it into a pixel count for the picker. After the user decides,
 * getSelection reads the picker back, selectionToData converts pixels to points, and commit writes
 * the width. Conversions use TFConfiguration.DPI at 72 points per inch, and a width of zero or
 * less means no stroke at all.
 */
package com.tf.thinkdroid.show.action;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelXorXfermode;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.thinkdroid.common.app.TFConfiguration;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowActivity;

import java.util.List;

/**
 * The type parameters are the width in points (Float) and the picker's value in pixels (Integer).
 */
public class FormatShapeLineWidthAction extends FormatShapeAction<Float, Integer> {
    
    /**
     * Preview of a line width: a white filled circle whose diameter is the current size in pixels,
     * labelled with that size in points, inside a square view whose side is max.
     */
    static private class SizeView extends View {

        /**
         * Kept within 0..max: setSize raises max to at least size, setMax lowers size to at most
         * max, and both clamp negative input to 0.
         */
        private int size;
        private int max;

        private final Paint sizePaint;
        private final Paint textPaint;
        private final float textOffsetY;

        public SizeView(Context context) {
            super(context);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            sizePaint = paint;
            
            paint = new Paint(sizePaint);
            paint.setColor(Color.BLACK);
            paint.setTextSize(24);
            paint.setTextAlign(Paint.Align.CENTER);
            // Text pixels XOR against white invert whatever lies beneath them, so the label shows
            // black on the white circle and stays readable on the background around it.
            paint.setXfermode(new PixelXorXfermode(Color.WHITE));
            textPaint = paint;
            
            // ascent() is negative, so this is half the text height above the baseline as a
            // positive offset; adding it to the centre y puts the middle of the text roughly on
            // the centre line.
            textOffsetY = textPaint.ascent() * -0.5f;
        }
        
        private String getSizeText(int size) {
            // Converts pixels to points at 72 points per inch; with a DPI of 144, a size of 6
            // pixels reads as 3 points.
            return String.valueOf(size * 72 / TFConfiguration.DPI) + " pt";
        }
        
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            
            final int width = getWidth();
            final int height = getHeight();
            final float x = width * 0.5f;
            final float y = height * 0.5f;
            final int size = this.size;
            final String sizeText = getSizeText(size);
            // The radius is half of size, so the circle's diameter equals the line width in
            // pixels.
            canvas.drawCircle(x, y, size * 0.5f, sizePaint);
            canvas.drawText(sizeText, x, y + textOffsetY, textPaint);
        }
        
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the parent's constraints and always asks for a max-by-max square, so the
            // area fits the largest circle the seek bar can select.
            setMeasuredDimension(max, max);
        }
        
        public void setMax(int max) {
            if (max < 0) {
                max = 0;
            }
            
            if (this.max != max) {
                this.max = max;
                // A smaller max also shrinks the current size, and a new layout is needed because
                // the measured dimension depends on max.
                if (size > max) {
                    size = max;
                }
                requestLayout();
            }
        }
        
        public void setSize(int size) {
            if (size < 0) {
                size = 0;
            }
            
            if (this.size != size) {
                this.size = size;
                // A size beyond max raises max so that size never exceeds it; only a redraw is
                // requested here.
                if (max < size) {
                    max = size;
                }
                
                invalidate();
            }
        }
    }
    
    /**
     * Vertical panel with the preview on top and the seek bar below; the seek bar's progress is
     * the one source of the size, and the preview follows it.
     */
    static private class SizePicker extends LinearLayout {

        private SizeView sizeView;
        private SeekBar seeker;
        
        public SizePicker(Context context) {
            super(context);
            
            initialize(context);
        }
        
        private void initialize(Context context) {
            SeekBar seeker = new SeekBar(context);
            
            int thumbOffset = seeker.getThumbOffset();
            // Padding by the thumb offset keeps the thumb fully visible at both ends of the track.
            seeker.setPadding(thumbOffset, 0, thumbOffset, 0);
            
            seeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
                
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                
                // Runs on every progress change, from the user or from setSize, so the preview
                // always matches the seek bar.
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    updateSizePanel();
                }
            });
            
            SizeView sizeView = new SizeView(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
            FrameLayout v = new FrameLayout(context);
            v.addView(sizeView);
            // The preview sits in a FrameLayout that takes the spare height (weight 1) and centres
            // it.
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
            layoutParams.gravity = Gravity.CENTER;
            addView(v, layoutParams);

            addView(seeker, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            
            this.sizeView = sizeView;
            this.seeker = seeker;
            
            // Syncs the preview with the initial progress, because no change event has fired yet.
            updateSizePanel();
        }
        
        private void updateSizePanel() {
            final int size = getSize();
            sizeView.setSize(size);
        }
        
        public int getSize() {
            return seeker.getProgress();
        }
        
        public void setMax(int max) {
            seeker.setMax(max);
            sizeView.setMax(max);
        }
        
        public void setSize(int size) {
            seeker.setProgress(size);
        }
    }
    
    /**
     * Class constructor.
     */
    public FormatShapeLineWidthAction(ShowActivity p, int id) {
        super(p, id);
    }
    
    @Override
    protected View buildDialogView(Context context, Integer selection, AlertDialog dialog) {
        SizePicker p = new SizePicker(context);
        // This fixed id lets getSelection find the picker in the dialog's view tree.
        p.setId(Integer.MAX_VALUE);
        p.setOrientation(LinearLayout.VERTICAL);
        
        // Max must be set before the size: the seek bar clamps progress to its current max, so a
        // selection above its default max would otherwise be cut short.
        p.setMax(128);
        // The selection is unboxed here, so it must not be null.
        p.setSize(selection);
        
        return p;
    }

    @Override
    protected boolean commit(List<IShape> selectedShapes, Float data) {
        // Becomes true once at least one shape that can take a stroke has received the format.
        boolean ret = false;
        
        if (selectedShapes != null && !selectedShapes.isEmpty() && data != null) {
            // A zero or negative width switches the stroke off instead of setting a width; for
            // example, 0.0 gives an unstroked format with no width set.
            boolean stroked = data <= 0.0f;
            LineFormat lineFormat = new LineFormat();
            lineFormat.setDefaultValuePreserved(true);
            lineFormat.setStroked(!stroked);
            if (lineFormat.isStroked()) {
                lineFormat.setWidth(data);
            }

            // Shapes that already define a line format receive this same instance, and each of the
            // others receives its own copy.
            for (IShape shape : selectedShapes) {
                if (ShapeTypeUtils.canHaveStroke(shape)) {
                    if (shape.isDefined(IShape.LINE_FORMAT)) {
                        shape.setLineFormat(lineFormat);
                    } else {
                        shape.setLineFormat((LineFormat)lineFormat.copyFormat());
                    }
                    ret = true;
                }
            }
        }
        
        return ret;
    }

    @Override
    protected Integer dataToSelection(Float data) {
        Float point;
        // When getData found no common width, the dialog starts at 0.75 pt.
        if (data == null) {
            // set the default value
            point = 0.75f;
        } else {
            point = data;
        }
        
        // Points to pixels, rounded: with a DPI of 144, 0.75 pt gives 1.5, which rounds to 2.
        return Math.round(point * TFConfiguration.DPI / 72);
    }

    @Override
    protected Float getData(List<IShape> selectedShapes) {
        Float data = null;
        
        if (selectedShapes != null && !selectedShapes.isEmpty()) {
            for (IShape shape : selectedShapes) {
                if (ShapeTypeUtils.canHaveStroke(shape)) {
                    LineFormat lineFormat = shape.getLineFormat();
                    // An unstroked shape counts as width 0, the same value commit turns back into
                    // no stroke.
                    Float currentValue = (float)(lineFormat.isStroked() ? lineFormat.getWidth() : 0);
                    
                    // Shapes that cannot take a stroke are skipped; the result stays null when
                    // none can.
                    if (data == null) {
                        data = currentValue;
                    } else if (!data.equals(currentValue)) {
                        // the selected shape has different values
                        return null;
                    }
                }
            }
        }
        
        return data;
    }

    @Override
    protected int getDialogTitleId() {
        return R.string.show_label_line_width;
    }
    
    @Override
    protected Integer getSelection(AlertDialog dialog) {
        // Looks up the picker by the id set in buildDialogView; null means the dialog holds no
        // such view.
        SizePicker p = (SizePicker)dialog.findViewById(Integer.MAX_VALUE);
        if (p != null) {
            return p.getSize();
        } else {
            return null;
        }
    }
    
    @Override
    protected Float selectionToData(Integer selection) {
        if (selection != null) {
            // Pixels back to points: with a DPI of 144, 2 pixels give 1 point, so a round trip
            // from 0.75 pt comes back as 1 pt.
            return selection * 72 / TFConfiguration.DPI;
        } else {
            return null;
        }
    }
}
