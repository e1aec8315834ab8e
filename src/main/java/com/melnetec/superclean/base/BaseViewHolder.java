/*
 * View holder that caches child views by id and offers setters that each return the holder, so
 * calls can be chained.
 */
package com.melnetec.superclean.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private View rootView;
    private Context context;
    /**
     * Maps each view id to its found view, so findViewById runs once per id. A null result is
     * stored but looked up again next time, since get returns null.
     */
    private SparseArray<View> views;

    public BaseViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        views = new SparseArray<> ();
    }

    public static BaseViewHolder create(Context context, ViewGroup parent, int layout) {
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new BaseViewHolder(view, context);
    }

    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if(view==null){
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: a view of another type throws ClassCastException where the result is
        // assigned.
        return (T) view;
    }

    public BaseViewHolder setText(int id, String text) {
        // A null text leaves the previous text, so a recycled row can keep an earlier row's value.
        if(text!=null) {
            TextView tv = (TextView) getView(id);
            tv.setText(text);
        }
        return this;
    }

    public BaseViewHolder setBackgroundResource(int id, int rid) {
        TextView tv  = (TextView) getView(id);
        tv.setBackgroundResource(rid);
        return this;
    }

    public BaseViewHolder setTextColor(int id, int colorId) {
        TextView tv  = (TextView) getView(id);
        // colorId is a color resource id resolved through the context, not a color value.
        tv.setTextColor(context.getResources().getColor(colorId));
        return this;
    }

    public BaseViewHolder setTextSize(int id, int spSize) {
        TextView tv  = (TextView) getView(id);
        // setTextSize(float) reads the value as sp.
        tv.setTextSize(spSize);
        return this;
    }

    public BaseViewHolder setVisibility(int id, int visibility) {
        View view  = getView(id);
        view.setVisibility(visibility);
        return this;
    }

    public BaseViewHolder setImageResource(int id, int rid) {
        ImageView iv = (ImageView) getView(id);
        iv.setImageResource(rid);
        return this;
    }

    public BaseViewHolder setTag(int id, boolean isHead) {
        View view = getView(id);
        // The flag is stored as a Boolean tag on the view.
        view.setTag(isHead);
        return this;
    }

    public BaseViewHolder bindImage(int id, String url) {
        ImageView iv = (ImageView) getView(id);
        return this;
    }

    public BaseViewHolder setOnClickListener(int id, View.OnClickListener clickListener) {
        getView(id).setOnClickListener(clickListener);
        return this;
    }

    public BaseViewHolder setBackgroundAlpha(int bgId, int alpha) {
        // mutate() gives this view its own drawable state, so the alpha (0 to 255) does not change
        // other views that share the same background. The view must have a background.
        getView(bgId).getBackground().mutate().setAlpha(alpha);
        return this;
    }

    public BaseViewHolder setChecked(int itemCheckId, boolean isChecked) {
        CheckBox checkBox = getView(itemCheckId);
        checkBox.setChecked(isChecked);
        return this;
    }
}
