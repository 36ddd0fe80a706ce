/*
 * Inserts a new slide and then moves the view to it. perform reads an optional index and layout
 * type from the extras, and insertSlide resolves them and adds the slide to the document. updateUI
 * runs only if that yields a valid index. The index may equal the slide count, which appends the
 * slide at the end.
 */
package com.tf.thinkdroid.show.action;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Layout;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.util.SlideLayoutUtil;
import com.tf.show.util.SlideFactory;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.Show;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowLogger;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;

/**
 * Inserts a slide at the specified index. If the specified index was not valid,
 * a new slide will be inserted after the active slide.
 */
public class InsertSlideAction extends ShowAction {

    public InsertSlideAction(ShowActivity activity, int id) {
        super(activity, id);
    }
    
    /**
     * Gives -1 when extras are absent or the index entry is not an Integer; insertSlide then
     * places the slide after the active one.
     */
    private int getTargetIndex(TFAction.Extras extras) {
        int index = -1;
        
        if (extras != null) {
            Object indexObj = extras.get("index");
            if (indexObj instanceof Integer) {
                index = ((Integer)indexObj).intValue();
            }
        }
        
        return index;
    }
    
    /**
     * Gives null when extras are absent or the entry is not a SlideLayoutType; insertSlide then
     * picks a layout from the position.
     */
    private SlideLayoutType getTargetLayout(TFAction.Extras extras) {
        SlideLayoutType layout = null;
        
        if (extras != null) {
            Object layoutObj = extras.get("layout");
            if (layoutObj instanceof SlideLayoutType) {
                layout = (SlideLayoutType)layoutObj;
            }
        }
        
        return layout;
    }
    
    private int insertSlide(int index, SlideLayoutType layoutType) {
        final Show core = getActivity().getCore();
        final AsyncShowDoc asyncDoc = core.getDocument();
        final ShowDoc showDoc = asyncDoc.getDocument();
        final int slideCount = asyncDoc.getTotalSlideCount();

        // insert the slide after the active slide if the index was not specified or invalid
        if (index < 0 || index > slideCount) {
            index = core.getActiveSlideIndex() + 1;
        }

        // Checked again because the fallback depends on the active slide index, which is not known
        // to be in range.
        if (index >= 0 && index <= slideCount) {
            if (layoutType == null) {
                // set title slide layout to the first slide, title and text layout to the rest
                layoutType = (index > 0) ? SlideLayoutType.TITLE_AND_OBJECT : SlideLayoutType.TITLE;
            }
            // The layout is looked up relative to the active slide; if none matches, the
            // document's default layout is used, and with neither the insert fails with -1.
            Layout layout = SlideLayoutUtil.findLayout(showDoc, core.getActiveSlide(), layoutType);
            if (layout == null) {
                layout = showDoc.getDefaultLayout();
            }
            if (layout == null) {
                ShowLogger.d("Failed to insert slide: the document has no layout");
                return -1;
            }
            // The new slide follows the layout (the layout is its prototype).
            showDoc.insertSlide(SlideFactory.createSlide(showDoc, layout), index);
        } else {
            ShowLogger.d("Failed to insert slide: Invalid index: " + index);
            index = -1;
        }
        
        return index;
    }
    
    private void updateUI(int index) {
        ShowActivity showActivity = getActivity();
        Show core = showActivity.getCore();
        
        // The view provider is told about the change before navigating, so the new slide exists
        // for it when gotoSlide runs.
        showActivity.getViewProvider().onDocumentModified(1, index, 0);
        
        // Navigation happens only when the new slide is not already the active one.
        if (index != core.getActiveSlideIndex()) {
            core.gotoSlide(index);
        }
    }
    
    @Override
    protected boolean perform(TFAction.Extras extras) {
        int index = getTargetIndex(extras);
        SlideLayoutType layout = getTargetLayout(extras);
        int insertedSlideIndex = insertSlide(index, layout);
        
        // Only a non-negative index means a slide was inserted.
        if (insertedSlideIndex >= 0) {
            updateUI(insertedSlideIndex);
            return true;
        } else {
            return false;
        }
    }
}
