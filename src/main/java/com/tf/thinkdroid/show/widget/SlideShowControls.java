/*
 * Layout holding the slideshow's previous, next, exit and note image buttons, inflated from a
 * layout resource. The constructor that takes an AttributeSet inflates the content, adds it as
 * this layout's child and looks up the four buttons by id. After that, the getters expose the
 * buttons and the setters attach click listeners to them. The context-only constructor inflates
 * nothing, so all four button fields stay null; the getters and setters need the other
 * constructor.
 */
package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tf.base.Fragile;
import com.tf.thinkdroid.sg.R;

public class SlideShowControls extends LinearLayout implements Fragile {
    private ImageButton show_slideshow_prev;
    private ImageButton show_slideshow_next;
    private ImageButton show_slideshow_exit;
    private ImageButton show_slideshow_note;

    public SlideShowControls(Context context) {
        super(context);
    }

    public SlideShowControls(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so layout params from the XML root are not applied; they are
        // set explicitly below.
        View v = inflater.inflate(R.layout.show_layout_slideshow_controls_content, null);
        addView(v);
        
        // The lookups work only after addView, because findViewById searches the tree of the child
        // that was just added.
        show_slideshow_prev = (ImageButton) findViewById(R.id.slideshow_prev);
        show_slideshow_next = (ImageButton) findViewById(R.id.slideshow_next);
        show_slideshow_exit = (ImageButton) findViewById(R.id.slideshow_exit);
        show_slideshow_note = (ImageButton) findViewById(R.id.slideshow_note);

        // Fills the parent's width and wraps the content height; LayoutParams here resolves to
        // LinearLayout.LayoutParams.
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    public ImageButton getExitButton() {
        return show_slideshow_exit;
    }

    public ImageButton getNextButton() {
        return show_slideshow_next;
    }
    
    public ImageButton getNoteButton() {
        return show_slideshow_note;
    }
    
    public ImageButton getPrevButton() {
        return show_slideshow_prev;
    }
    
    public void setOnExitClickListener(OnClickListener l) {
        show_slideshow_exit.setOnClickListener(l);
    }
    
    public void setOnNextClickListener(OnClickListener l) {
        show_slideshow_next.setOnClickListener(l);
    }
 
    public void setOnNoteClickListener(OnClickListener l) {
        show_slideshow_note.setOnClickListener(l);
    }
    
    /**
     * Sets the listener on the slideshow_prev button.
     */
    public void setOnPreviewClickListener(OnClickListener l) {
        show_slideshow_prev.setOnClickListener(l);    
    }    
}
