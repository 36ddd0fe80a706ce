/*
 * Lets the user view and edit the notes of the active slide in ShowNoteActivity. getInvokingIntent
 * passes a localized title and the note text as the "title" and "note" extras. performOnOK reads
 * "note" back from the result intent, stores it on the active slide and marks the document
 * modified. With no active slide, the intent is null and the result is ignored.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowNoteActivity;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;

/**
 * Shows/edits note text of the current slide card.
 */
public class ViewNoteAction extends ShowAction {

    /**
     * Creates an ViewNoteAction.
     */
    public ViewNoteAction(ShowActivity hostActivity, int optionsMenuId) {
        super(hostActivity, optionsMenuId);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected Intent getInvokingIntent() {
        final ShowActivity activity = this.getActivity();
        final Slide slide = activity.getActiveSlide();
        Intent intent = null;
        if (null != slide) {
            CharSequence title  = activity.getText(R.string.show_label_note);
            String        note = slide.getNotesText();
            // A slide without notes sends an empty string, so the note screen always receives
            // text.
            if (null == note) {
                note = "";
            }

            AsyncShowDoc shd = activity.getCore().getDocument();
            if (shd != null && shd.isComplete()) {
            }
            
            intent = new Intent();
            intent.setClass(activity.getApplicationContext(), ShowNoteActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("title", title);
            // The cast selects the CharSequence overload of putExtra, matching the
            // getCharSequenceExtra call that reads the result.
            intent.putExtra("note", (CharSequence) note);
        }
        return intent;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean performOnOK(TFAction.Extras extras) {
        final ShowActivity activity = this.getActivity();
        final Slide slide = activity.getActiveSlide();
        // The active slide is looked up again when the result arrives, and the edited note goes to
        // whichever slide is active at that moment.
        if (null != slide) {
            String note = getExtraIntent(extras).getCharSequenceExtra("note").toString();
            slide.setNotesText(note);
            activity.setDocumentModified(true);
        }
        return false;
    }

}
