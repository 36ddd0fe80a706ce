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
import com.tf.show.doc.SlideLayout;
import com.tf.show.doc.SlideLayoutTemplate;
import com.tf.show.util.SlideLayoutUtil;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowActivity;

import java.util.List;

/**
 * Grid of layout icons. The selection is the ordinal of a SlideLayoutItem. There is no positive
 * button, so tapping an icon dismisses the dialog and applies the layout.
 */
public class FormatSlideLayoutAction extends FormatSlideAction<SlideLayout, Integer> {
    
    private static class SlideLayoutAdapter extends BaseAdapter {
        
        private SlideLayoutItem[] items;
        
        public SlideLayoutAdapter() {
            // The order of the enum values is the grid order, and a grid position equals the
            // item's ordinal.
            items = SlideLayoutItem.values(); 
        }
        
        public int getCount() {
            return items.length;
        }

        public Object getItem(int position) {
            return items[position];
        }

        public long getItemId(int position) {
            return items[position].ordinal();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            
            ImageView v;
            // Recycled views are reused. The top padding is only set on newly created ones.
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
     * The declaration order defines the selection indexes. dataToSelection and selectionToData
     * both rely on values(), so reordering changes every mapping together.
     */
    private static enum SlideLayoutItem {
        
        TITLE_SLIDE(SlideLayoutTemplate.SLTEMP_TITLESLIDE, R.drawable.show_it_slide_layout_titleslide),
        TITLE_AND_TEXT(SlideLayoutTemplate.SLTEMP_TITLEANDTEXT, R.drawable.show_it_slide_layout_titletext),
        TITLE_ONLY(SlideLayoutTemplate.SLTEMP_TITLEONLY, R.drawable.show_it_slide_layout_titleonly),
        TITLE_AND_2COLUMN_TEXT(SlideLayoutTemplate.SLTEMP_TITLEAND2COLUMNTEXT, R.drawable.show_it_slide_layout_title2columntext),
        BLANK(SlideLayoutTemplate.SLTEMP_BLANK, R.drawable.show_it_slide_layout_blank);
        
        final SlideLayout layout;
        final int iconResId;
        
        private SlideLayoutItem(SlideLayout layout, int iconResId) {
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
        // The selection is -1 when the current layout is mixed or is not one of the listed items.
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
    protected boolean commit(List<Slide> selectedSlides, SlideLayout layout) {
        boolean committed = false;
        
        if (selectedSlides != null && !selectedSlides.isEmpty() && layout != null) {
            for (Slide slide : selectedSlides) {
                // Every selected slide receives the same layout.
                SlideLayoutUtil.setLayout(slide, layout);
            }
            
            committed = true;
        }
        
        if (committed) {
            // deactivate the active shape after the change of slide layout
            getActivity().getCore().setActiveShapeId(-1L);
        }
        
        return committed;
    }

    @Override
    protected Integer dataToSelection(SlideLayout data) {
        // -1 when data is null or matches none of the listed layouts.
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
    protected SlideLayout getData(List<Slide> selectedSlides) {
        SlideLayout layout = null;
        
        // Null when nothing is selected or when the selected slides have different layouts.
        if (selectedSlides == null || selectedSlides.isEmpty()) {
            return null;
        }
        
        for (Slide slide : selectedSlides) {
            SlideLayout layout2 = slide.getLayout();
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
        // No positive button. The item click listener calls onDecision itself.
        return null;
    }

    @Override
    protected int getDialogTitleId() {
        return R.string.show_label_slide_layout;
    }

    @Override
    protected SlideLayout selectionToData(Integer selection) {
        SlideLayout layout = null;
        
        if (selection != null) {
            int position = selection.intValue();
            // Out-of-range positions, including -1, yield null, and commit then changes nothing.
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
