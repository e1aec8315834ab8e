/*
 * RecyclerView adapter over a caller-supplied list, with an optional single header view before the
 * rows and an optional footer view after them. Each present view adds one position to
 * getItemCount, and getItemViewType marks the first or last position as header or footer.
 * onCreateViewHolder wraps the stored view or inflates getItemLayout, and onBindViewHolder maps
 * the adapter position to a data index before calling convert. Because the flags and the list
 * drive every position, each change needs the matching notify call.
 */
package com.melnetec.superclean.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public List<T> data;

    protected abstract int getItemLayout(ViewGroup parent, int viewType);
    /**
     * Gets the data index, not the adapter position; it is never called for header or footer rows.
     */
    protected abstract void convert(BaseViewHolder holder, T item, int position);
    public Context context;
    public ItemCallback onItemClickListener;


    /**
     * Stores the list by reference; the data-changing methods clear and add to it in place, so an
     * unmodifiable list fails on them.
     */
    public BaseRecyAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Example with a header, a footer and 3 items: positions 0 and 4 return without binding,
        // and positions 1 to 3 bind data indexes 0 to 2.
        if (hasHeader && hasFooter) {
            if (position == 0) {
                return;
            } else if(position == data.size()+1){
                return;
            }
            convert(holder, data.get(position - 1), position - 1);
        }
        if (position != 0 && hasHeader && !hasFooter) {
            convert(holder, data.get(position - 1), position - 1);
        }
        if (!hasHeader && hasFooter) {
            if(position == data.size()){
                return;
            }
            convert(holder, data.get(position), position);
        }
        if (!hasHeader && !hasFooter) {
            convert(holder, data.get(position), position);
        }
    }

    /**
     * Leaves the RecyclerView un-notified; the caller must notify it before the next layout pass.
     */
    public void clearData() {
        data.clear();
    }

    /**
     * Passing the list from getData() leaves the adapter empty, since clear runs before addAll
     * reads that same list.
     */
    public void setData(List<T> data){
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void replaceData(List<T> data){
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public boolean hasHeader() {
        return hasHeader;
    }

    public void removeFooter() {
        if (hasFooter) {
            footerView = null;
            hasFooter = false;
            // Evaluated after hasFooter is cleared; with a header and 3 items this is position 4,
            // where the footer was.
            notifyItemRemoved(hasHeader ? data.size() + 1 : data.size());
        }
    }

    public void removeHeader() {
        if (hasHeader) {
            headerView = null;
            hasHeader = false;
            notifyItemRemoved(0);
        }
    }


    @Override
    public int getItemCount() {
        int count = data.size();
        // Uses the stored views rather than the flags; a header, a footer and 3 items give 5.
        if (headerView != null) {
            count++;
        }
        if(footerView != null) {
            count++;
        }
        return count;
    }

    private View headerView;
    private View footerView;
    public static final int TYPE_ITEM = 0x1111;
    public static final int TYPE_HEADER = 0x1112;
    public static final int TYPE_FOOTER = 0x1113;
    private boolean hasHeader;
    private boolean hasFooter;


    /**
     * 如果header和footer都不为空，则第一个肯定为0，最后一个肯定为data.size+1
     * 如果header不为空，foot为空，则第一个肯定为0
     * 如果header为空，footer不为空，则最后一个肯定为data.size
     * 如果都为空的话，则直接convert所有的
     */
    @Override
    public int getItemViewType(int position) {
        if(hasHeader && position==0) {
            return TYPE_HEADER;
        }
        if(hasHeader && hasFooter && position == data.size()+1) {
            return TYPE_FOOTER;
        }
        if(!hasHeader && hasFooter && position == data.size()) {
            return TYPE_FOOTER;
        }

        return TYPE_ITEM;
    }



    public void setOnItemClickListener(ItemCallback onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void appendData(List<T> data){
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Header and footer holders wrap the single stored view, so the same View instance backs
        // each of them.
        if(viewType == TYPE_HEADER) {
            return new BaseViewHolder(headerView, context);
        }
        if(viewType == TYPE_FOOTER) {
            return new BaseViewHolder(footerView, context);
        }
        return BaseViewHolder.create(context, parent, getItemLayout(parent, viewType));
    }

    public void addHeader(View headerView) {
        this.headerView = headerView;
        hasHeader = true;
        // Every data row moves down one position after this insert.
        notifyItemInserted(0);
    }

    public List<T> getData() {
        return data;
    }

    public boolean hasFooter() {
        return hasFooter;
    }


    /**
     * Payloads are ignored; binding repeats the two-argument overload, so a partial update still
     * runs the full convert.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (hasHeader && hasFooter) {
            if (position == 0) {
                return;
            } else if(position == data.size()+1){
                return;
            }
            convert(holder, data.get(position - 1), position - 1);
        }
        if (position != 0 && hasHeader && !hasFooter) {
            convert(holder, data.get(position - 1), position - 1);
        }
        if (!hasHeader && hasFooter) {
            if(position == data.size()){
                return;
            }
            convert(holder, data.get(position), position);
        }
        if (!hasHeader && !hasFooter) {
            convert(holder, data.get(position), position);
        }
    }

    public void addFooter(View footerView) {
        this.footerView = footerView;
        hasFooter = true;
        notifyDataSetChanged();
    }

    /**
     * Only valid for data rows. With a header, position 0 asks for index -1, and the footer
     * position reads past the end of data.
     */
    public T getItem(int position) {
        if(hasHeader) {
            return data.get(position - 1);
        } else {
            return data.get(position);
        }
    }
}
