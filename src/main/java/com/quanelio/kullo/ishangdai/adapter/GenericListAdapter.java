/*
 * Backs a ListView or similar widget whose items are themselves the row Views. The item count is
 * taken from the list when it is passed in, and getView hands back the element at the position
 * unchanged.
 */
package com.quanelio.kullo.ishangdai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用的ListAdapter
 */
public class GenericListAdapter<T> extends BaseAdapter {
    private List<T> items;
    /**
     * Cached size, so changes to the list after construction or setItems are not counted.
     */
    private int count = 0;

    public GenericListAdapter(List<T> items) {
        this.items=items;
        count = this.items.size();
    }

    /**
     * Only replaces the list; the caller must still call notifyDataSetChanged for the widget to
     * redraw.
     */
    public void setItems(List<T> items) {
        this.items = items;
        count = this.items.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each element must be a View, otherwise this cast throws ClassCastException; convertView
        // is not reused.
        return (View) items.get(position);
    }
}
