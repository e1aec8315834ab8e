/*
 * Base adapter for ListView and GridView that keeps items in a list. It inflates getLayoutId for
 * each new row, creates a holder with createViewHolder, and binds that holder's views with
 * ButterKnife. The holder is stored as the row's tag, so recycled rows skip inflating and binding
 * and only call bindData.
 */
package com.common.android.library_common.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * ListView/GridView 适配器基类：每行用 getLayoutId 的布局，由 createViewHolder 的 holder 绑定
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * setItems stores the caller's list itself, not a copy. Changes made later to that list, or to
     * getItems(), show up only after notifyDataSetChanged.
     */
    protected List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    protected abstract BaseViewHolder createViewHolder(Context context);

    protected abstract int getLayoutId();

    public List<T> getItems() {
        return items;
    }

    /**
     * 替换全部数据并刷新
     */
    public void setItems(List<T> items) {
        // A null list becomes empty, so getCount returns 0 instead of throwing.
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder<T> holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            holder = createViewHolder(context);
            // Binding happens once per inflated row; recycled rows reuse the holder from the tag.
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder<T>) convertView.getTag();
        }
        // Runs for every row shown, new or recycled, so bindData must set every view and not rely
        // on state left from an earlier item.
        holder.bindData(position, getItem(position));
        return convertView;
    }
}
