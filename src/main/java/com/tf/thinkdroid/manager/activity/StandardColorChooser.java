/*
 * Shows a list of standard colors read from resources, each row with a rounded preview filled with
 * the color, and returns the tapped color as the activity result. Two intent extras shape the
 * list: EXTRA_USE_AUTO adds an "automatic" item at the top carrying the color value 1, and
 * EXTRA_USE_NONE set to false leaves out index 0 of the resource arrays.
 */
package com.tf.thinkdroid.manager.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tf.base.Fragile;
import com.tf.thinkdroid.sg.R;

public class StandardColorChooser extends ListActivity implements AdapterView.OnItemClickListener, Fragile {

    public static final String EXTRA_USE_NONE = "none";
    public static final String EXTRA_USE_AUTO = "automatic";

    private boolean useNone = true;
    private boolean useAuto = false;
    private ArrayAdapter<ColorItem> adapter;

    /**
     * toString returns name, so the ArrayAdapter shows the name in the color_name text view.
     */
    private static class ColorItem {
        public int color;
        public String name;

        @Override
        public String toString() {
            return name;
        }
    }

    private static class ViewHolder {
        public View colorView;
    }

    private class ColorListAdapter extends ArrayAdapter<ColorItem>{

        public ColorListAdapter(Context ctx) {
            super(ctx, R.layout.color_item, R.id.color_name);
        }

        /**
         * super.getView binds the name text; a holder is created only for a newly inflated row and
         * is read back from the tag when a row is recycled.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View view = super.getView(position, convertView, parent);
            final ViewHolder vh;

            if (convertView == null) {
                vh = new ViewHolder();
                vh.colorView = view.findViewById(R.id.color_preview);
                view.setTag(vh);
            } else {
                vh = (ViewHolder)view.getTag();
            }

            final ColorItem item = adapter.getItem(position);
            // mutate gives this row its own drawable state, so setColor does not change the
            // preview color of rows that share the same resource.
            final GradientDrawable shape = (GradientDrawable)getContext().getResources().getDrawable(R.drawable.shape_rounded_color_preview).mutate();
            shape.setColor(item.color);
            vh.colorView.setBackgroundDrawable(shape);

            return view;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ListView listView = getListView();
        listView.setOnItemClickListener(this);
        adapter = new ColorListAdapter(this);
        listView.setAdapter(adapter);

        final Intent intent = getIntent();
        if (intent != null) {
            // Without the extras the defaults are: include index 0 and no "automatic" item.
            useNone = intent.getBooleanExtra(EXTRA_USE_NONE, true);
            useAuto = intent.getBooleanExtra(EXTRA_USE_AUTO, false);
        }

        addColorItems();
    }

    /**
     * The two arrays are indexed in parallel, so the names array must be at least as long as the
     * values array. With useNone false and five colors, only indexes 1 to 4 are listed.
     */
    private void addColorItems() {
        final int[] colors = this.getResources().getIntArray(R.array.colorchooser_standard_color_value);
        final String[] colorNames = this.getResources().getStringArray(R.array.colorchooser_standard_color_name);
        final int offset = useNone ? 0 : 1;

        if (useAuto) {
            final ColorItem ci = new ColorItem();
            // color value 1 marks the "automatic" entry
            ci.color = 1;
            ci.name = getString(R.string.automatic);
            adapter.add(ci);
        }

        for (int i = offset; i < colors.length; i++) {
            final ColorItem ci = new ColorItem();
            ci.color = colors[i];
            ci.name = colorNames[i];
            adapter.add(ci);
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        final ColorItem item = adapter.getItem(position);
        final Intent intent = new Intent();
        intent.putExtra("color", item.color);
        // A tapped color value of 1 also sets EXTRA_USE_AUTO to true in the result.
        if (item.color == 1) {
            intent.putExtra(EXTRA_USE_AUTO, true);
        }
        setResult(Activity.RESULT_OK, intent);
        /*
         * Also pass the result to the parent activity when embedded in one.
         */
        final Activity parent_ = getParent();
        if (parent_ != null) {
            parent_.setResult(Activity.RESULT_OK, intent);
        }
        this.finish();
    }
}
