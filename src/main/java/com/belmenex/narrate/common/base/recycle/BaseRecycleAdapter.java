package com.belmenex.narrate.common.base.recycle;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @Desc base recycle adapter
 * One item layout (mLayoutId) bound through convert. The list is shared by reference with the
 * caller, so callers change it and then call notifyDataSetChanged.
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<BaseRecycleViewHolder> {
    protected List<T> mList;
    protected int mLayoutId;
    /**
     * Item click listener given to the three-argument constructor, held weakly so the adapter does
     * not keep its screen alive. Subclasses call it from their own click handlers.
     */
    protected WeakReference<BaseRecycleItemClick> weakReference;

    public BaseRecycleAdapter(List<T> mList, int mLayoutId) {
        this.mList = mList;
        this.mLayoutId = mLayoutId;
    }

    public BaseRecycleAdapter(List<T> mList, int mLayoutId, BaseRecycleItemClick listener) {
        this(mList, mLayoutId);
        this.weakReference = new WeakReference<>(listener);
    }

    @NonNull
    @Override
    public BaseRecycleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new BaseRecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecycleViewHolder holder, int position) {
        convert(holder, mList.get(position), mList, position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public List<T> getAdapterList() {
        return mList;
    }

    protected abstract void convert(BaseRecycleViewHolder holder, T t, List<T> list, int position);
}
