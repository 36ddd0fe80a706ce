/*
 * Lists standard colors from two parallel resource arrays and returns the tapped color as the
 * "color" extra with RESULT_OK. An "automatic" entry can be added in front, and the first array
 * entry can be left out. onCreate reads the extras into useNone and useAuto before addColorItems
 * fills the adapter. The adapter paints each row's preview with its own mutated copy of a rounded
 * shape.
 */
package com.tf.thinkdroid.common.activity;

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
import com.tf.thinkdroid.common.R;

public class StandardColorChooser extends ListActivity implements AdapterView.OnItemClickListener, Fragile {

    /**
     * Stored as the automatic entry's color value; onItemClick detects it by value, so any item
     * whose color equals 1 is reported as automatic.
     */
    private static final int AUTO = 1;

    public static final String EXTRA_USE_NONE = "none";
    public static final String EXTRA_USE_AUTO = "automatic";

    private boolean useNone = true;
    private boolean useAuto = false;

    private ArrayAdapter<ColorItem> adapter;

    private static class ColorItem {
        public String name;
        public int color;

        @Override
        public String toString() {
            return name;
        }
    }

    private static class ViewHolder {
        public View colorView;
    }

    private void addColorItems() {
        int[] colors = getResources().getIntArray(R.array.colorchooser_standard_color_value);
        String[] colorNames = getResources().getStringArray(R.array.colorchooser_standard_color_name);

        // When useNone is false, index 1 is the first one used, which drops the first entry of
        // both arrays.
        int start = useNone ? 0 : 1;

        // Added before the standard colors so it sits at position 0.
        if (useAuto) {
            ColorItem colorItem = new ColorItem();

            colorItem.color = AUTO;
            colorItem.name = getString(R.string.automatic);

            adapter.add(colorItem);
        }

        // colorNames is indexed with the colors index, so it must be at least as long as colors.
        for (int i = start; i < colors.length; i++) {
            ColorItem colorItem = new ColorItem();

            colorItem.color = colors[i];
            colorItem.name = colorNames[i];
            
            adapter.add(colorItem);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListView list = getListView();
        list.setOnItemClickListener(this);        
        // The adapter is attached empty and filled only after the flags are read, since
        // addColorItems depends on them.
        adapter = new ColorListAdapter(this);
        list.setAdapter(adapter);

        Intent intent = getIntent();

        if (intent != null) {
            useNone = intent.getBooleanExtra(EXTRA_USE_NONE, true);
            useAuto = intent.getBooleanExtra(EXTRA_USE_AUTO, false);
        }
       
        addColorItems();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ColorItem colorItem = adapter.getItem(position);

        Intent result = new Intent();
        result.putExtra("color", colorItem.color);

        // Callers can test the boolean extra instead of comparing the color against 1.
        if (colorItem.color == AUTO) {
            result.putExtra(EXTRA_USE_AUTO, true);
        }

        setResult(Activity.RESULT_OK, result);

        // Also sets the result to the parent activity, if any.
        Activity parent1 = getParent();

        // When the chooser is embedded in a parent activity, the parent also gets the result.
        if (parent1 != null) {
            parent1.setResult(Activity.RESULT_OK, result);
        }

        finish();
    }

    private class ColorListAdapter extends ArrayAdapter<ColorItem> {

        public ColorListAdapter(Context context) {
            super(context, R.layout.color_item, R.id.color_name);
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);

            ViewHolder holder;

            // A holder is created only for a freshly inflated row; recycled rows reuse the tagged
            // holder and skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                holder.colorView = v.findViewById(R.id.color_preview);

                v.setTag(holder);
            } else {
                holder = (ViewHolder)v.getTag();
            }

            ColorItem colorItem = adapter.getItem(position);

            // get new shape instance
            GradientDrawable shape = (GradientDrawable) getContext().getResources().getDrawable(R.drawable.shape_rounded_color_preview).mutate();
            // set color
            shape.setColor(colorItem.color);

            holder.colorView.setBackgroundDrawable(shape);

            return v;
        }
    }
}
