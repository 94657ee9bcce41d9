/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which no registry here serves:
 * a RecyclerView adapter over a list, with item and child clicks and expandable items.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        // Always builds a plain BaseViewHolder, where the library instantiates the holder type the
        // subclass names.
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // With no header, footer or load-more rows, position indexes mData directly; the library
        // subtracts the header count.
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        // Throws for an out-of-range position, where the library returns null.
        return mData.get(position);
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    /**
     * Shows the sub-items of the expandable item at position right below it.
     */
    @SuppressWarnings("unchecked")
    public int expand(int position) {
        // A non-expandable row throws ClassCastException here; the library returns 0.
        AbstractExpandableItem<T> item = (AbstractExpandableItem<T>) mData.get(position);
        if (item.isExpanded()) return 0;
        item.setExpanded(true);
        mData.addAll(position + 1, item.getSubItems());
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, item.getSubItems().size());
        return item.getSubItems().size();
    }

    /**
     * Hides the sub-items of the expandable item at position.
     */
    @SuppressWarnings("unchecked")
    public int collapse(int position) {
        AbstractExpandableItem<T> item = (AbstractExpandableItem<T>) mData.get(position);
        if (!item.isExpanded()) return 0;
        item.setExpanded(false);
        int count = item.getSubItems().size();
        // Removes only the direct sub-items; the library also collapses expanded sub-items beneath
        // them.
        mData.subList(position + 1, position + 1 + count).clear();
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, count);
        return count;
    }
}
