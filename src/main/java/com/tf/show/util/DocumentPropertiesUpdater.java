/*
 * Recounts the slides on every call and writes the counts into the document's
 * ShowDocumentProperties, overwriting earlier values; each call with saving true also stamps the
 * current time and advances the revision again.
 */
package com.tf.show.util;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowDocumentProperties;
import com.tf.show.doc.Slide;

import java.util.Date;

/**
 * Brings the document properties in line with the document's content before it is written.
 */
public final class DocumentPropertiesUpdater {

    private DocumentPropertiesUpdater() {
    }

    /**
     * Sets the slide, hidden slide and notes counts; when saving, also the modification date and
     * the next revision number.
     */
    public static void updatePropertiesFromDocument(ShowDoc doc, boolean saving) {
        // A null document is a no-op.
        if (doc == null) {
            return;
        }
        ShowDocumentProperties props = doc.getDocumentProperties();
        int slides = doc.getSlideCount();
        int hidden = 0;
        int notes = 0;
        // slides comes from getSlideCount, so a null slide entry is skipped below yet still
        // counted in the slide total.
        for (int i = 0; i < slides; i++) {
            Slide s = doc.getSlide(i);
            if (s == null) {
                continue;
            }
            // A slide counts as hidden when isVisible() is false, and toward notes when getNotes()
            // is non-null.
            if (!s.isVisible()) {
                hidden++;
            }
            if (s.getNotes() != null) {
                notes++;
            }
        }
        props.setSlides(slides);
        props.setHiddenSlides(hidden);
        props.setNotes(notes);
        if (saving) {
            Date now = new Date();
            props.setModified(now);
            Integer rev = props.getRevision();
            // A missing revision starts at 1; otherwise it grows by one, so 4 becomes 5.
            props.setRevision(rev == null ? 1 : rev + 1);
        }
    }
}
