/*
 * Tracks the Show activity's view state, which is the mode (0 viewing, 1 editing), the zoom factor
 * and the scroll position, and pushes changes out to the activity's views and toolbars. Public
 * zoom calls go to ZoomHandler, which bounds the value, stores it and calls onZoomChange. That
 * method reads the relative scroll centre from ScrollHandler, rescales the SlideView, asks the
 * scroller to restore that centre on its next layout, and then refreshes the zoom buttons. Views
 * are looked up by id on every call, so nothing here holds view references. setMode switches the
 * edit UI on or off and fits the zoom when entering viewing mode.
 */
package com.tf.thinkdroid.show;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.show.doc.Slide;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.common.widget.TouchToolbars;
import com.tf.thinkdroid.drawing.util.TypeConverter;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.text.EditTextDialog;
import com.tf.thinkdroid.show.widget.ShowScrollView;
import com.tf.thinkdroid.show.widget.SlideView;

import java.util.Arrays;

/**
 * The state of Show document. The state has 2 state properties below.
 * - Mode - Editable - Viewing - Zoom
 */
public class ShowState {
    /**
     * Converts between pixel scroll offsets and positions relative to the scaled slide, where 0.5
     * on an axis means the slide's middle.
     */
    private class ScrollHandler {
        private void setScrollOnNextLayout(final float relX, final float relY) {
            final SlideView slideView = slide();
            if (slideView != null) {
                final float scale = slideView.getScale();
                final float slideWidth = scale * slideView.getSlideWidth();
                final float slideHeight = scale * slideView.getSlideHeight();
                final ShowScrollView scroller = scroller();
                final int scrollerWidth = scroller.getWidth();
                final int scrollerHeight = scroller.getHeight();
                // Places the relative point at the scroller's centre, e.g. relX 0.5, scaled slide
                // width 2000, scroller width 800 gives round(1000 - 400) = 600.
                final int scrollX = Math.round((relX * slideWidth) - (scrollerWidth * 0.5f));
                final int scrollY = Math.round((relY * slideHeight) - (scrollerHeight * 0.5f));
                // The scroll is deferred because the new scale changes the slide's size only after
                // the next layout pass.
                scroller.setScrollOnNextLayout(scrollX, scrollY);
            }
        }

        /**
         * Returns {x, y} as the relative slide point under the scroller's centre, e.g. scrollX
         * 600, scroller width 800, slide width 2000 gives (600 + 400) / 2000 = 0.5; an axis where
         * the slide fits inside the scroller, or a missing slide, reports 0.5.
         */
        float[] getScroll() {
            final float scroll[] = new float[2];
            final SlideView slide = slide();
            if (slide != null) {
                final int slideWidth = slide.getWidth();
                final int slideHeight = slide.getHeight();
                final TFScrollView scroller = scroller();
                final int scrollerWidth = scroller.getWidth();
                final int scrollerHeight = scroller.getHeight();
                scroll[0] = (slideWidth <= scrollerWidth) ? 0.5f
                        : (scroller.getScrollX() + (scrollerWidth * 0.5f)) / slideWidth;
                scroll[1] = (slideHeight <= scrollerHeight) ? 0.5f
                        : (scroller.getScrollY() + (scrollerHeight * 0.5f)) / slideHeight;
            } else {
                scroll[0] = 0.5f;
                scroll[1] = 0.5f;
            }
            return scroll;
        }

        /**
         * Scrollable when the scroller's first child, plus the scroller's padding, exceeds the
         * scroller on either axis; with no child it reports false.
         */
        boolean isScrollable() {
            final TFScrollView scrollView = scroller();
            final View scrollee = scrollView.getChildAt(0);
            if(scrollee != null) {
                final int viewWidth = scrollee.getWidth();
                final int viewHeight = scrollee.getHeight();
                
                if ((scrollView.getWidth() >= viewWidth + scrollView.getPaddingLeft()
                        + scrollView.getPaddingRight())
                        && (scrollView.getHeight() >= viewHeight + scrollView.getPaddingTop()
                                + scrollView.getPaddingBottom())) {
                    return false;
                } else {
                    return true;
                }
            }
            return false;
        }

        void scrollOnNextLayout(final float relX, final float relY) {
            setScrollOnNextLayout(relX, relY);
        }
    }

    private class ZoomHandler {

        /**
         * Must stay sorted ascending, because zoomIn and zoomOut binary-search it, and its first
         * and last entries are the clamping bounds.
         */
        private final float[] levels = { 0.25f, 0.50f, 0.75f, 1.00f };
        private float zoom = 1.0f;
        private boolean fit = false;

        /**
         * With doClamp false the bounds become 0 and Float.MAX_VALUE, so only zoomToFit can leave
         * the 0.25 to 1.0 range. The fit flag is cleared by every zoom except zoomToFit, and
         * onZoomChange runs even when the value is unchanged.
         */
        private void setZoom(float newZoom, final boolean doClamp, final boolean doFit) {
            final float minZoom = doClamp ? getMinimumZoom() : 0;
            final float macZoom = doClamp ? getMaximumZoom() : Float.MAX_VALUE;
            newZoom = Math.max(minZoom, Math.min(newZoom, macZoom));
            final float oldZoom = this.zoom;
            this.zoom = newZoom;
            this.fit = doFit;
            onZoomChange(oldZoom, newZoom);
        }

        float getMaximumZoom() {
            return levels[levels.length - 1];
        }

        float getMinimumZoom() {
            return levels[0];
        }

        float getZoom() {
            return zoom;
        }

        boolean isFit() {
            return fit;
        }

        void zoom(float newZoom) {
            setZoom(newZoom, true, false);
        }

        void zoomByLevel(int levelIndex) {
            levelIndex = Math.max(0, Math.min(levelIndex, levels.length - 1));
            zoom(levels[levelIndex]);
        }

        void zoomIn() {
            // For a zoom between levels, binarySearch returns -(insertion) - 1, so this yields
            // insertion - 1, the next lower level, and the increment picks the next higher one:
            // 0.6 gives -3, then 1, then 2 (0.75). A fitted 1.3 gives index 4, clamped to 3 (1.0);
            // 0.1 gives index 0 (0.25).
            int levelIndex = Arrays.binarySearch(levels, zoom);
            if (levelIndex < 0) {
                levelIndex = -(levelIndex) - 2;
            }
            levelIndex++;
            zoomByLevel(levelIndex);
        }

        void zoomOut() {
            int levelIndex = Arrays.binarySearch(levels, zoom);
            // Here the insertion point is the next higher level, and the decrement picks the next
            // lower one: 0.6 gives 2, then 1 (0.5). A fitted 1.3 gives 3 (1.0); 0.1 gives -1,
            // clamped to 0. An exact 0.5 goes from index 1 to 0.
            if (levelIndex < 0) {
                levelIndex = -(levelIndex + 1);
            }
            levelIndex--;
            zoomByLevel(levelIndex);
        }

        void zoomToFit() {
            final SlideView slideView = slide();
            if (slideView != null) {
                final int slideWidth = slideView.getSlideWidth();
                final int slideHeight = slideView.getSlideHeight();
                final TFScrollView scroller = scroller();
                // Each ratio is slide size over scroller size, and the zoom inverts the larger one
                // so both axes fit, e.g. slide 960x720 in a 480x600 scroller gives 2 and 1.2, so
                // zoom 0.5.
                final float scaleX = slideWidth / ((float) scroller.getWidth());
                final float scaleY = slideHeight / ((float) scroller.getHeight());
                final float newZoom = 1.0f / Math.max(scaleX, scaleY);
                // Unclamped and marked as fit, so a small slide can fit at more than 1.0.
                setZoom(newZoom, false, true);
            }
        }

        void zoomToOriginal() {
            zoom(1.0f);
        }

    }

    /**
     * Source of the views, the core document holder and the touch toolbars.
     */
    private final ShowActivity activity;;

    /// The current mode. Mode means viewing mode and editing mode
    private int mode;

    private final ZoomHandler zoomHandler;
    private final ScrollHandler scrollHandler;

    /**
     * When true, a zoom keeps the same slide point at the scroller's centre; when false, the
     * scroll position is left to the rescaled view.
     */
    private boolean keepLocation = true;
    /**
     * Only stored and returned here, for other code to reach the open text editor.
     */
    private EditTextDialog mCurrentEditTextDialog;

    ShowState(final ShowActivity activity) {

        this.activity = activity;

        this.zoomHandler = new ZoomHandler();
        this.scrollHandler = new ScrollHandler();

        // Starts in viewing mode without the viewing-mode setup that setMode performs; because
        // setMode ignores an unchanged mode, calling setMode(0) right after construction does
        // nothing.
        this.mode = 0;
    }

    /**
     * The scroll centre must be read before setScale, because afterwards the slide's size no
     * longer matches the current scroll offset. The zoom buttons are refreshed even when no slide
     * view exists.
     */
    private void onZoomChange(final float oldScale, final float newScale) {
        final SlideView slideView = slide();
        if (slideView != null) {
            if (keepLocation) {
                final float[] scroll = scrollHandler.getScroll();
                slideView.setScale(newScale);
                scrollHandler.scrollOnNextLayout(scroll[0], scroll[1]);
            } else {
                slideView.setScale(newScale);
            }
        }
        updateZoomControlsState(newScale);
    }

    private FrameLayout screen() {
        return (FrameLayout) activity.findViewById(R.id.show_ui_screen);
    }

    private ShowScrollView scroller() {
        return (ShowScrollView) activity.findViewById(R.id.show_ui_screen_scroller);
    }

    private SlideView slide() {
        final FrameLayout screen = screen();
        // The slide view is taken to be the screen frame's first child; null when the screen frame
        // is not found.
        return (screen != null) ? (SlideView) screen.getChildAt(0) : null;
    }

    /**
     * Acts only in edit mode. Every action also requires a completely loaded document, so nothing
     * is enabled while loading. Text editing is refused for container shapes even when they can
     * carry text, while text formatting is still allowed.
     */
    private void updateToolbarState(final IShape activeShape) {
        if (isEditMode()) {
            final TouchToolbars touchToolbars = activity.getTouchToolbars();
            if (touchToolbars != null) {
                final Show core = activity.getCore();
                final AsyncShowDoc document = core.getDocument();
                final Slide activeSlide = activity.getActiveSlide();
                final boolean isComplete = ((document != null) && document.isComplete());
                final boolean hasSlide = (activeSlide != null);
                final boolean hasShape = (activeShape != null);
                final boolean canFill = hasShape && ShapeTypeUtils.canHaveFill(activeShape);
                final boolean canStroke = hasShape && ShapeTypeUtils.canHaveStroke(activeShape);
                final boolean canArrow = hasShape && ShapeTypeUtils.canHaveArrow(activeShape);
                final boolean canText = hasShape && ShapeTypeUtils.canHaveText(activeShape);
                final boolean canWrite = canText && !(activeShape instanceof IDrawingContainer);
                // Held constant, so camera insertion follows the same rule as the other picture
                // inserts.
                final boolean isCameraSupported = true;
                touchToolbars.setEnabled(R.id.show_action_format_text, isComplete && canText);
                touchToolbars.setEnabled(R.id.show_action_edit_text, isComplete && canWrite);
                touchToolbars.setEnabled(R.id.show_action_format_text_font_size, isComplete && canText);
                touchToolbars.setEnabled(R.id.show_action_format_text_font_color, isComplete && canText);
                touchToolbars.setEnabled(R.id.show_action_format_text_align, isComplete && canText);
                touchToolbars.setEnabled(R.id.show_action_insert_picture, isComplete && hasSlide);
                touchToolbars.setEnabled(R.id.show_action_insert_picture_from_gallery, isComplete && hasSlide);
                touchToolbars.setEnabled(R.id.show_action_insert_picture_from_camera,
                        isComplete && hasSlide && isCameraSupported);
                touchToolbars.setEnabled(R.id.show_action_insert_shape_from_scribble_pad, isComplete && hasSlide);
                touchToolbars.setEnabled(R.id.show_action_delete_shape, isComplete && hasShape);
                touchToolbars.setEnabled(R.id.show_action_format_shape, isComplete && hasShape);
                touchToolbars.setEnabled(R.id.show_action_format_shape_fill_color, isComplete && canFill);
                touchToolbars.setEnabled(R.id.show_action_format_shape_line_color, isComplete && canStroke);
                touchToolbars.setEnabled(R.id.show_action_format_shape_line_width, isComplete && canStroke);
                touchToolbars.setEnabled(R.id.show_action_format_shape_line_dash, isComplete && canStroke);
                touchToolbars.setEnabled(R.id.show_action_format_shape_line_end, isComplete && canArrow);
                touchToolbars.setEnabled(R.id.show_action_insert_slide_with_layout, isComplete);
                touchToolbars.setEnabled(R.id.show_action_delete_slide, isComplete && hasSlide);
                touchToolbars.setEnabled(R.id.show_action_format_slide, isComplete && hasSlide);
                touchToolbars.setEnabled(R.id.show_action_format_slide_layout, isComplete && hasSlide);
                touchToolbars.setEnabled(R.id.show_action_format_slide_background, isComplete && hasSlide);
                // Shown when the shape takes no text or has no attribute set: a dash for size and
                // black for colour.
                String fontSize = "-";
                Integer fontColor = Color.BLACK;
                if (canText) {
                    final AttributeSet attrs = ShowTextUtils.getFirstAttributeSet(activeShape, false);
                    if (attrs != null) {
                        fontSize = String.valueOf(ShowStyleConstants.getFontSize(attrs));
                        fontColor = ShowUtils.getFontRGBColor(attrs, activeShape);
                    }
                }
                touchToolbars.setSelected(R.id.show_action_format_text_font_size, fontSize);
                touchToolbars.setSelected(R.id.show_action_format_text_font_color, fontColor);
                // 0 when no shape is active; a shape that is not filled or not stroked reports
                // transparent for that colour.
                Integer fillColor = 0;
                Integer lineColor = 0;
                if (hasShape) {
                    final FillFormat fillFormat = activeShape.getFillFormat();
                    final LineFormat lineFormat = activeShape.getLineFormat();
                    fillColor = fillFormat.isFilled() ? TypeConverter.convert(fillFormat.getColor(),
                            fillFormat.getOpacity(), activeShape) : Color.TRANSPARENT;
                    lineColor = lineFormat.isStroked() ? TypeConverter.convert(lineFormat.getColor(),
                            lineFormat.getOpacity(), activeShape) : Color.TRANSPARENT;
                }
                touchToolbars.setSelected(R.id.show_action_format_shape_fill_color, fillColor);
                touchToolbars.setSelected(R.id.show_action_format_shape_line_color, lineColor);
                Integer backgroundColor = 0;
                if (hasSlide) {
                    // The background colour is converted regardless of whether its fill is
                    // switched on, unlike the shape fill above.
                    final IShape backgroundShape = activeSlide.getBackground();
                    final FillFormat backgroundFillFormat = backgroundShape.getFillFormat();
                    backgroundColor = TypeConverter.convert(backgroundFillFormat.getColor(),
                            backgroundFillFormat.getOpacity(), backgroundShape);
                }
                touchToolbars.setSelected(R.id.show_action_format_slide_background, backgroundColor);
            }
        }
    }

    /**
     * Each button is disabled once the zoom reaches its bound, e.g. at 1.0 zoom-in is off, and a
     * fitted zoom beyond the range disables that side too.
     */
    private void updateZoomControlsState(final float zoom) {
        final ZoomControls zoomControls = (ZoomControls) activity.findViewById(R.id.show_ui_zoom_controls);
        if (zoomControls != null) {
            zoomControls.setIsZoomInEnabled(zoom < getMaximumZoom());
            zoomControls.setIsZoomOutEnabled(zoom > getMinimumZoom());
        }
    }

    public EditTextDialog getCurrentEditTextDialog() {
        return mCurrentEditTextDialog;
    }

    public float getMaximumZoom() {
        return zoomHandler.getMaximumZoom();
    }

    public float getMinimumZoom() {
        return zoomHandler.getMinimumZoom();
    }

    public int getMode() {
        return mode;
    }

    public float getZoom() {
        return zoomHandler.getZoom();
    }

    public boolean isEditMode() {
        return (mode == 1);
    }

    public boolean isFitZoom() {
        return zoomHandler.isFit();
    }

    public boolean isScrollable() {
        return scrollHandler.isScrollable();
    }

    public void setCurrentEditTextDialog(EditTextDialog textDialog) {
        this.mCurrentEditTextDialog = textDialog;
    }
    
    /**
     * Read on every later zoom by onZoomChange.
     */
    public void setKeepLocationAfterZoom(final boolean b) {
        this.keepLocation = b;
    }

    /**
     * Sets the mode of the document.
     * 
     * @param mode
     *            The mode: 0 for viewing or 1 for editing; other values are
     *            ignored.
     */
    public void setMode(final int mode) {
        // An unchanged mode is a no-op, and values other than 0 and 1 leave the mode as it was.
        if (this.mode != mode) {
            final ShowActivity activity = this.activity;
            switch (mode) {
            case 0: {
                // The mode is set before reloadUI so the reloaded UI sees viewing mode. The active
                // shape is cleared with -1 so that no selection survives into viewing, and then
                // the zoom is fitted to the screen.
                this.mode = mode;
                final Show core = activity.core;
                core.setActiveShapeId(-1L);
                activity.hideDrawingTracker();
                activity.hideEditBar();
                activity.reloadUI();
                zoomToFit();
            }
                break;
            case 1: {
                // The mode is set first because updateToolbarState returns early unless isEditMode
                // is already true.
                this.mode = mode;
                activity.reloadUI();
                activity.showEditBar();
                activity.showDrawingTracker();
                updateToolbarState();
                updateToolbarSaveButtonState();
            }
                break;
            }
        }
    }

    /**
     * Save is enabled only when the core and document exist, the document is completely loaded,
     * and it reports modifications.
     */
    public void updateToolbarSaveButtonState() {
        final TouchToolbars touchToolbars = activity.getTouchToolbars();
        if (touchToolbars != null) {
            final Show core = activity.core;
            boolean enabled = false;
            if (core != null) {
                final AsyncShowDoc document = core.getDocument();
                if (document == null) {
                    enabled = false;
                } else {
                    if (document.isComplete()) {
                        enabled = document.isModified();
                    }
                }
            }
            touchToolbars.setEnabled(R.id.show_action_save, enabled);
        }
    }

    public void updateToolbarState() {
        // Uses the activity's current active shape, so the toolbars reflect whatever shape is
        // selected; null disables all shape actions.
        updateToolbarState(activity.getActiveShape());
    }

    public void zoom(final float newZoom) {
        zoomHandler.zoom(newZoom);
    }

    public void zoomIn() {
        zoomHandler.zoomIn();
    }

    public void zoomOut() {
        zoomHandler.zoomOut();
    }

    public void zoomToFit() {
        zoomHandler.zoomToFit();
    }

    public void zoomToOriginal() {
        zoomHandler.zoomToOriginal();
    }
}
