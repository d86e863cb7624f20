/*
 * Wraps one typed row view so adapter code can get it back as V through getItemView, without a
 * cast at each call site.
 */
package com.zalvetor.android.banglapapers.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds one item view of a {@link BaseListAdapter}.
 */
public class BaseViewHolder<V extends View> extends RecyclerView.ViewHolder {

    public BaseViewHolder(V itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public V getItemView() {
        return (V) itemView;
    }
}
