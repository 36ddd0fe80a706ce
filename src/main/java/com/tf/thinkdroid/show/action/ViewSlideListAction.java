/*
 * Shows slide thumbnails in a single-choice ListView on the activity's front board, built on a
 * SlideListAdapter over the core. The active slide is checked and scrolled into view. Tapping an
 * item hides the board and moves to the slide that the adapter maps to that position.
 */
package com.tf.thinkdroid.show.action;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.Show;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.widget.SlideListAdapter;

/**
 * Show a panel of slide thumbnails for slide navigation.
 */
public class ViewSlideListAction extends ShowAction {

    /**
     * Creates an ViewSlideListAction.
     */
    public ViewSlideListAction(ShowActivity hostActivity, int optionsMenuId) {
        super(hostActivity, optionsMenuId);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean perform(TFAction.Extras extras) {
        final ShowActivity activity = this.getActivity();
        final Show core = activity.getCore();
        
        final AsyncShowDoc doc = core.getDocument();
        final SlideListAdapter adapter = new SlideListAdapter(activity, core);
        // List positions and slide indexes are converted through the adapter in both directions:
        // findItemPosition here, and getItemId in the click handler.
        final int position = adapter.findItemPosition(core.getActiveSlideIndex());

        if (doc != null && doc.isComplete()) {
        }
        
        final ListView listView = new ListView(activity);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        // Checking the item marks the current slide, and setSelection scrolls the list so that it
        // is visible.
        listView.setItemChecked(position, true);
        listView.setSelection(position);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Move to the slide selected.
                final int selected = (int)adapter.getItemId(position);
                // The board is hidden before navigating, so the list does not stay over the slide
                // being shown.
                activity.hideFrontBoard();
                core.gotoSlide(selected);
            }
        });

        activity.showFrontBoard(listView, R.string.show_label_slides, null);

        return false;
    }

}
