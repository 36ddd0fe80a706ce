/*
 * List adapter that holds items in a list, inflates one layout per row, and supports prefix
 * filtering. Until a filter first runs, mObjects is the only list. The first filtering snapshots
 * it into mOriginalValues, and from then on add, remove, clear and sort update both lists while
 * mObjects holds only the last filter result. None of the mutators notify observers, so callers
 * must call notifyDataSetChanged afterwards.
 */
package com.tf.thinkdroid.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.tf.thinkdroid.common.util.MergeSort;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ListArrayAdapter<T> extends BaseAdapter implements Filterable {

    /**
     * Kept from init; only the inflater obtained from it is used by the shown code.
     */
    private Context mContext;

    /**
     * Contains the list of objects that represent the data of this adapter. The content of this list is referred to as "the array".
     */
    private List<T> mObjects;

    /**
     * Lock used to modify the content of {@link #mOriginalValues}. This lock is also
     * used by the filter (see {@link #getFilter()}) to make a synchronized copy of the original array of data.
     */
    private final Object mLock = new Object();

    /**
     * The resource indicating what views to inflate to display the content of this array adapter.
     */
    private int mResource;

    /**
     * The resource indicating what views to inflate to display the content of this array adapter in a drop down widget.
     */
    private int mDropDownResource;

    /**
     * A copy of the original mObjects array, initialized from and then used instead as soon as the mFilter ArrayFilter is used. mObjects will then only contain
     * the filtered values.
     */
    private ArrayList<T> mOriginalValues;
    /**
     * Created lazily by getFilter and reused, so the adapter has at most one filter instance.
     */
    private ArrayFilter mFilter;

    private LayoutInflater mInflater;

    /**
     * Creates a new adapter with an empty list of items.
     *
     * @param context
     *            The context.
     * @param resource
     *            The resource ID for a layout file to inflate when instantiating views.
     */
    public ListArrayAdapter(Context context, int resource) {
        init(context, resource, new ArrayList<T>());
    }

    /**
     * Adds the specified object at the end of the array.
     *
     * @param object
     *            The object to add at the end of the array.
     */
    public void add(T object) {
        // mOriginalValues is still null before the first filtering, so only mObjects exists; after
        // it, the item must go to both lists or a later empty filter would drop it.
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.add(object);
            }
        }
        // Appended without holding mLock and without notifying observers.
        mObjects.add(object);
    }

    /**
     * Only inflates a new row or reuses convertView; position is not used and no data is bound
     * here, so row content must be set elsewhere.
     */
    private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
        View view;

        if (convertView == null) {
            // Passing false for attachToRoot lets the ListView attach the row itself while still
            // applying the parent's layout parameters.
            view = mInflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }

        return view;
    }

    /**
     * Remove all elements from the list.
     */
    public void clear() {
        // On any thread not named "main", a stack trace is printed and the clear still proceeds.
        if (!Thread.currentThread().getName().equals("main")) {
            Thread.dumpStack();
        }
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.clear();
            }
        }
        mObjects.clear();
    }

    @Override
    public int getCount() {
        // Counts the current visible list, which after filtering is only the matching items.
        return mObjects.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, mDropDownResource);
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    @Override
    public T getItem(int position) {
        // Same thread-name check as clear; the lookup still runs and throws
        // IndexOutOfBoundsException for a bad position.
        if (!Thread.currentThread().getName().equals("main")) {
            Thread.dumpStack();
        }
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift whenever items are added, removed, sorted or
        // filtered.
        return position;
    }

    /**
     * Returns the position of the specified item in the array.
     * 
     * @param item
     *            The item to retrieve the position of.
     * 
     * @return The position of the specified item.
     */
    public int getPosition(T item) {
        // Searches only the currently visible list and returns -1 when the item is absent or
        // filtered out.
        return mObjects.indexOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, mResource);
    }

    private void init(Context context, int resource, List<T> objects) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The same layout is used for normal rows and drop-down rows.
        mResource = mDropDownResource = resource;
        mObjects = objects;
    }

    /**
     * <p>Notifies the attached observers that the underlying data has been changed
     * and any View reflecting the data set should refresh itself.</p>
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Removes the specified object from the array.
     *
     * @param object
     *            The object to remove.
     */
    public void remove(T object) {
        if (!Thread.currentThread().getName().equals("main")) {
            Thread.dumpStack();
        }
        // Removes the first equal item from the original list too, so it does not reappear when
        // the filter is cleared.
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.remove(object);
            }
        }
        mObjects.remove(object);
    }

    /**
     * Sorts the content of this adapter using the specified comparator.
     * 
     * @param comparator
     *            The comparator used to sort the objects contained in this
     *            adapter.
     */
    public void sort(Comparator<? super T> comparator) {
        if (mOriginalValues != null) {
            synchronized (mLock) {
                // Sorting the original list keeps a later filter pass in sorted order; mObjects is
                // then sorted separately.
                MergeSort.sort(mOriginalValues, comparator);
            }
        }
        MergeSort.sort(mObjects, comparator);
    }

    /**
     * <p>
     * An array filter constrains the content of the array adapter with a
     * prefix. Each item whose text, or one of whose space-separated words,
     * does not start with the supplied prefix is removed from the list.
     * </p>
     */
    private class ArrayFilter extends Filter {
        /**
         * Runs on the Filter's worker thread, which is why access to mOriginalValues is guarded by
         * mLock.
         */
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The first filtering captures the full item list; every later pass filters from this
            // snapshot rather than from the already filtered mObjects.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<T>(mObjects);
                }
            }

            // An empty or null prefix restores every original item as a fresh copy, so later
            // changes to mOriginalValues do not alter the published list.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    ArrayList<T> list = new ArrayList<T>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Matching is case-insensitive: both prefix and item text are lowercased with the
                // default locale.
                String prefixString = prefix.toString().toLowerCase();

                synchronized (mLock) {
                    ArrayList<T> values = mOriginalValues;
                    int count = values.size();

                    ArrayList<T> newValues = new ArrayList<T>(count);

                    for (int i = 0; i < count; i++) {
                        T value = values.get(i);
                        // Item text comes from toString, so T must render the text to be matched.
                        String valueText = value.toString().toLowerCase();

                        // First match against the whole, non-splitted
                        // value
                        if (valueText.startsWith(prefixString)) {
                            newValues.add(value);
                        } else {
                            // Leading or doubled spaces produce empty words; an empty word never
                            // starts with a non-empty prefix, so those words are harmless.
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;

                            // Start at index 0, in case valueText
                            // starts with space(s)
                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    newValues.add(value);
                                    break;
                                }
                            }
                        }
                    }
                    results.values = newValues;
                    results.count = newValues.size();
                }
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Update the adapter's data
            if (results.values == null) {
                mObjects = new ArrayList<T>();
            } else {
                mObjects = (List<T>) results.values;
            }

            // A zero count invalidates the data set instead of reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
