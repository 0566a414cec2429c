/*
 * Caches a row's child views in a SparseArray, keyed by id and stored as the row's tag. Any other
 * tag on the row makes the cast fail.
 */
package com.panda.umenglib;

import android.util.SparseArray;
import android.view.View;

/**
 * Keeps a row's views on the row, so each is looked up by id only once.
 */
public class ViewHolder4FeedBack {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View row, int id) {
        SparseArray<View> views = (SparseArray<View>) row.getTag();
        if (views == null) {
            views = new SparseArray<>();
            row.setTag(views);
        }
        View view = views.get(id);
        // A null found for a missing id is stored but still reads as a miss, so that id is
        // searched again on every call.
        if (view == null) {
            view = row.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
