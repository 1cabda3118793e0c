package com.mimevio.area.picker;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * This adapter supplies items as Views, so the implementation decides layout and styling. Reusing
 * convertView when it fits avoids building a new View for each item. Pair every
 * registerDataSetObserver call with unregisterDataSetObserver so the adapter does not keep a stale
 * observer reachable.
 */
public interface WheelViewAdapter {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Get a View that displays an item with the given index.
     *
     * @param index       the item index
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the wheel item View or null
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get a View that displays the empty item.
     *
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the empty item View or null
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used
     * by this WheelViewAdapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * WheelViewAdapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
