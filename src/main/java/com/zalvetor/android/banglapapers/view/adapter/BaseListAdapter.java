package com.zalvetor.android.banglapapers.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose rows are whole views made by {@link #createItemView}.
 *
 * @param <T> the data type of a row
 * @param <V> the row view type
 */
public abstract class BaseListAdapter<T, V extends View> extends RecyclerView.Adapter<BaseViewHolder<V>> {

    protected abstract V createItemView(ViewGroup parent, int viewType);

    @NonNull
    @Override
    public BaseViewHolder<V> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        V view = createItemView(parent, viewType);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder<>(view);
    }
}
