/*
 * Expandable list for deep cleaning. Each group header shows an icon, title, total size and expand
 * arrow, and each child row shows a file's name, size and select toggle. groups and children are
 * parallel lists held by reference and can be swapped with the setters. Selection is stored on
 * each BigFileBean, and the listener gets the file size together with the new state, so the caller
 * can keep a running total.
 */
package com.melnetec.superclean.activity.cleandeep;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.BigFileBean;
import com.melnetec.superclean.bean.home.BN_RublishTitle;
import com.melnetec.superclean.utils.CleanUtils;

import java.util.List;

/**
 * 深度清理的分组列表：groups[i] 是 children[i] 的标题。勾选一个文件时切换它的选中状态，并把它的大小报给监听一次
 */
public class DeepCleanExpandableAdapter extends BaseExpandableListAdapter {

    public interface OnSelectItemListener {
        /**
         * Receives the size in bytes and the new state, for example (2048, true) on select and
         * (2048, false) on deselect, so the caller can add or subtract.
         */
        void onItemSelected(long size, boolean selected);
    }

    private Context context;
    private List<BN_RublishTitle> groups;
    /**
     * Must be as long as groups, because getChildrenCount(i) reads children.get(i) for every group
     * index.
     */
    private List<List<BigFileBean>> children;
    private OnSelectItemListener onSelectItemListener;

    public DeepCleanExpandableAdapter(Context context, List<BN_RublishTitle> groups, List<List<BigFileBean>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    public void setGroups(List<BN_RublishTitle> groups) {
        // Only replaces the reference. The list redraws after the caller calls
        // notifyDataSetChanged.
        this.groups = groups;
    }

    public void setChildren(List<List<BigFileBean>> children) {
        this.children = children;
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        // May be null, in which case clicks still toggle the selection.
        this.onSelectItemListener = onSelectItemListener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds is false, so an item's id changes when items move.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row still holds another group's values, so every field below is set again on
        // each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deep_clean_group, parent, false);
        }
        BN_RublishTitle title = groups.get(groupPosition);
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(title.getTitleImageId());
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(title.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_size)).setText(CleanUtils.formatSizeLabel(context, (long) title.getTotalSize()));
        ((ImageView) convertView.findViewById(R.id.iv_arrow)).setImageResource(isExpanded ? R.drawable.icon_rublish_arrow_up : R.drawable.icon_rublish_arrow_down);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deep_clean_child, parent, false);
        }
        // final, so the click listener below toggles this row's own bean.
        final BigFileBean bean = children.get(groupPosition).get(childPosition);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.getFileName());
        ((TextView) convertView.findViewById(R.id.tv_size)).setText(CleanUtils.formatSizeLabel(context, bean.getFileSize()));
        ImageView selectView = convertView.findViewById(R.id.iv_select);
        // Set on every bind, because a recycled view still carries the last bean's state.
        selectView.setActivated(bean.isSelected());
        // Each bind replaces the previous listener, so a recycled view never toggles a bean it no
        // longer shows.
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is flipped first, then the view and the listener read the new value.
                bean.setSelected(!bean.isSelected());
                v.setActivated(bean.isSelected());
                if (onSelectItemListener != null) {
                    onSelectItemListener.onItemSelected(bean.getFileSize(), bean.isSelected());
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable as list items; selection happens only through the toggle icon.
        return false;
    }
}
