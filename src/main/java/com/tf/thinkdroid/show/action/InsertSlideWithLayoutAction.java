package com.tf.thinkdroid.show.action;

import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowActivity;

import java.util.List;

/**
 * The Insert Slide action that lets users choose the layout of the slide. This action inherits
 * from the Format Slide Layout action and re-uses its UI and logic. The user's selection result
 * will go to the commit method which invokes another Action to do the actual work of actually
 * inserting a slide as well as updating the UI.
 */
public class InsertSlideWithLayoutAction extends FormatSlideLayoutAction {
    
    /** The index of the slide to insert */
    private Object index;
    
    public InsertSlideWithLayoutAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected boolean commit(List<Slide> selectedSlides, SlideLayoutType layout) {
        final TFAction.Extras extras = new TFAction.Extras();
        // The raw "index" value is forwarded, even when it is null. InsertSlideAction ignores
        // anything that is not an Integer and falls back to inserting after the active slide.
        extras.put("index", index);
        extras.put("layout", layout);
        
        final ShowActivity showActivity = getActivity();
        final TFAction insertSlideAction = showActivity.getAction(R.id.show_action_insert_slide);
        // The actual insertion, including the UI update, is done by the insert-slide action.
        insertSlideAction.action(extras);
        
        // The selected slides themselves are never modified here.
        return false;
    }

    @Override
    protected Integer dataToSelection(SlideLayoutType data) {
        // Always passes null, so no layout is preselected in the grid.
        return super.dataToSelection(null);
    }

    @Override
    protected int getDialogTitleId() {
        return R.string.show_label_insert_slide;
    }

    @Override
    public boolean perform(TFAction.Extras extras) {
        if (extras != null) {
            // Stored before super.perform so that commit can forward it once a layout is picked.
            index = extras.get("index");
        } else {
            index = null;
        }
        
        return super.perform(extras);
    }
}
