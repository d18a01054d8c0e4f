package com.privonex.health.hppatient.customview.tokenautocomplete.library;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Array adapter whose filter keeps the objects that {@link #keepObject(Object, String)} accepts
 * for the typed text.
 */
public abstract class FilteredArrayAdapter<T> extends ArrayAdapter<T> {

    private final List<T> originalObjects;

    public FilteredArrayAdapter(Context context, int resource, T[] objects) {
        super(context, resource, new ArrayList<>(Arrays.asList(objects)));
        originalObjects = new ArrayList<>(Arrays.asList(objects));
    }

    /**
     * @param obj  one of the adapter's objects
     * @param mask the text typed so far
     * @return whether obj stays in the suggestions
     */
    protected abstract boolean keepObject(T obj, String mask);

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String mask = constraint == null ? "" : constraint.toString();
                List<T> kept = new ArrayList<>();
                for (T obj : originalObjects) {
                    if (keepObject(obj, mask))
                        kept.add(obj);
                }
                FilterResults results = new FilterResults();
                results.values = kept;
                results.count = kept.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                setNotifyOnChange(false);
                clear();
                addAll((List<T>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
