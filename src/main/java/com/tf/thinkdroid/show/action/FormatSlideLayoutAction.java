/*
 * Lets the user pick a slide layout for the selected slides from a grid of icons. The order of
 * SlideLayoutItem fixes the grid positions, the adapter item ids and the integers that
 * dataToSelection and selectionToData exchange, since all of them are its ordinals. The dialog has
 * no positive button, so tapping an icon both closes the dialog and commits the choice through
 * onDecision. getData reports the layout shared by all selected slides, or null when they differ,
 * and commit applies the chosen layout to each selected slide.
 */
package com.tf.thinkdroid.show.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.util.SlideLayoutUtil;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowActivity;

import java.util.List;

public class FormatSlideLayoutAction extends FormatSlideAction<SlideLayoutType, Integer> {
    
    /**
     * Serves one icon per SlideLayoutItem, in declaration order.
     */
    private static class SlideLayoutAdapter extends BaseAdapter {
        
        private SlideLayoutItem[] items;
        
        public SlideLayoutAdapter() {
            items = SlideLayoutItem.values(); 
        }
        
        public int getCount() {
            return items.length;
        }

        public Object getItem(int position) {
            return items[position];
        }

        public long getItemId(int position) {
            // The id is the ordinal, which equals the position because items holds values() in
            // order.
            return items[position].ordinal();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            
            ImageView v;
            // Recycled ImageViews are reused as they are; padding is set only when a new view is
            // created.
            if (convertView instanceof ImageView) {
                v = (ImageView)convertView;
            } else {
                v = new ImageView(context);
                v.setPadding(0, 2, 0, 0);
            }
            
            v.setImageResource(items[position].iconResId);
            
            return v;
        }
    }
    
    /**
     * Each entry pairs a document layout type with its icon, and declaration order is grid order.
     */
    private static enum SlideLayoutItem {
        
        TITLE_SLIDE(SlideLayoutType.TITLE, R.drawable.show_it_slide_layout_titleslide),
        TITLE_AND_TEXT(SlideLayoutType.TITLE_AND_OBJECT, R.drawable.show_it_slide_layout_titletext),
        TITLE_ONLY(SlideLayoutType.TITLE_ONLY, R.drawable.show_it_slide_layout_titleonly),
        TITLE_AND_2COLUMN_TEXT(SlideLayoutType.TWO_OBJECTS, R.drawable.show_it_slide_layout_title2columntext),
        BLANK(SlideLayoutType.BLANK, R.drawable.show_it_slide_layout_blank);
        
        final SlideLayoutType layout;
        final int iconResId;
        
        private SlideLayoutItem(SlideLayoutType layout, int iconResId) {
            this.layout = layout;
            this.iconResId = iconResId;
        }
    }
    
    public FormatSlideLayoutAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected View buildDialogView(Context context, Integer selection, final AlertDialog dialog) {
        GridView grid = new GridView(context);
        grid.setVerticalFadingEdgeEnabled(false);
        grid.setNumColumns(GridView.AUTO_FIT);
        
        grid.setAdapter(new SlideLayoutAdapter());
        // The selection is the ordinal from dataToSelection, or -1 when the current layout has no
        // entry; it is unboxed, so it must not be null.
        grid.setSelection(selection);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                
                // need to explicitly call this method because the positive button is null
                onDecision(position);
            }
        });
        
        return grid;
    }

    @Override
    protected boolean commit(List<Slide> selectedSlides, SlideLayoutType layout) {
        // Becomes true if at least one slide's layout was changed.
        boolean committed = false;
        
        if (selectedSlides != null && !selectedSlides.isEmpty() && layout != null) {
            for (Slide slide : selectedSlides) {
                // Every selected slide receives the same layout; a document without a layout
                // of that type leaves the slide as it is.
                committed |= SlideLayoutUtil.setLayout(slide, layout);
            }
        }
        
        if (committed) {
            // deactivate the active shape after the change of slide layout
            getActivity().getCore().setActiveShapeId(-1L);
        }
        
        return committed;
    }

    @Override
    protected Integer dataToSelection(SlideLayoutType data) {
        // Stays -1 when data is null or its layout type has no SlideLayoutItem entry.
        int selection = -1;
        
        if (data != null) {
            for (SlideLayoutItem item : SlideLayoutItem.values()) {
                if (item.layout.equals(data)) {
                    selection = item.ordinal();
                    break;
                }
            }
        }
        
        return selection;
    }

    @Override
    protected SlideLayoutType getData(List<Slide> selectedSlides) {
        SlideLayoutType layout = null;
        
        if (selectedSlides == null || selectedSlides.isEmpty()) {
            return null;
        }
        
        // An empty selection gives null, and so do two slides with different layouts; for layouts
        // TITLE and TITLE the result is TITLE.
        for (Slide slide : selectedSlides) {
            SlideLayoutType layout2 = SlideLayoutUtil.getLayoutType(slide);
            if (layout == null) {
                layout = layout2;
            } else if (!layout.equals(layout2)) {
                return null;
            }
        }
        
        return layout;
    }

    @Override
    protected DialogInterface.OnClickListener getDialogPositiveButtonListener() {
        // Returning null leaves the dialog without a positive button; the item click listener in
        // buildDialogView takes its place.
        return null;
    }

    @Override
    protected int getDialogTitleId() {
        return R.string.show_label_slide_layout;
    }

    @Override
    protected SlideLayoutType selectionToData(Integer selection) {
        SlideLayoutType layout = null;
        
        if (selection != null) {
            int position = selection.intValue();
            // Out-of-range positions, such as -1 from dataToSelection, map to null, which commit
            // ignores.
            if (position >= 0) {
                SlideLayoutItem[] items = SlideLayoutItem.values();
                if (position < items.length) {
                    layout = items[position].layout;
                }
            }
        }
        
        return layout;
    }
}
