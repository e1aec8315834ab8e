/*
 * Drives a two-level expandable list: groups come from titles, and the rows of each group come
 * from childLists at the same index. Rows show an icon, a name, a formatted size with spaces
 * removed and a select icon. Tapping a row's icon toggles that entry and sets the group's flag to
 * whether all its entries are now selected. Tapping a group's icon pushes the group's new state to
 * every entry. Both paths redraw and post an ET_Clean refresh event on EventBus so a subscriber
 * can recompute the selected size. The lists are held by reference and changed in place.
 */
package com.melnetec.superclean.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.bean.home.BN_AppInfo;
import com.melnetec.superclean.bean.home.BN_RublishTitle;
import com.melnetec.superclean.utils.CleanUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class RublishExpandAdapter extends BaseExpandableListAdapter {
    

    private Context context;

    /**
     * Must stay index-aligned: groupPosition i reads titles.get(i) and childLists.get(i).
     */
    private List<BN_RublishTitle> titles;
    private List<List<BN_AppInfo>> childLists;


    public RublishExpandAdapter(Context context,List<BN_RublishTitle> titles,List<List<BN_AppInfo>> childLists) {
        this.context = context;
        this.titles = titles;
        this.childLists = childLists;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Null or empty childLists yields null. Otherwise an out-of-range position throws
        // IndexOutOfBoundsException.
        if (childLists == null||childLists.size() == 0)
            return null;
        return childLists.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder = null;
        // A recycled row reuses the holder stored in its tag, which saves repeating the
        // findViewById calls.
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.expend_rublish_list_content, null);
            viewHolder.title = convertView.findViewById(R.id.tv_title);
            viewHolder.icon = convertView.findViewById(R.id.iv_res);
            viewHolder.size = convertView.findViewById(R.id.tv_size);
            viewHolder.selectIcon = convertView.findViewById(R.id.iv_select);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Looked up again on every bind because a recycled row may have shown a different entry
        // before.
        final BN_AppInfo appInfo = childLists.get(groupPosition).get(childPosition);
        viewHolder.icon.setImageDrawable(appInfo.getIcon());
        viewHolder.title.setText(appInfo.getAppName());

        // The lists put each row's size (scaled by the scan) in apkSize, as their totals read it.
        long size = appInfo.getApkSize();
        String formatSize = CleanUtils.formatSize(context, size);

        // Spaces are stripped, so a result such as "12 MB" is displayed as "12MB".
        viewHolder.size.setText(formatSize.replace(" ", ""));
        if(appInfo.isSelected())
            viewHolder.selectIcon.setImageResource(R.drawable.icon_runlish_selected);
        else
            viewHolder.selectIcon.setImageResource(R.drawable.icon_runlish_unselected);

        // A fresh listener is set on each bind so it captures this row's appInfo and
        // groupPosition, not the ones the recycled view showed before.
        viewHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = appInfo.isSelected();
                appInfo.setSelected(!selected);

                List<BN_AppInfo> chilLists = childLists.get(groupPosition);
                // The group counts as selected only if no entry is unselected. For example, with
                // three entries of which two are selected, selecting the third makes the group
                // selected, and deselecting any one clears it.
                boolean isSelectedAll = true;
                for (BN_AppInfo childItem : chilLists) {
                    if(!childItem.isSelected()) {
                        isSelectedAll = false;
                        break;
                    }
                }
                titles.get(groupPosition).setSelect(isSelectedAll);
                // Redraws both levels so the group icon shows the recomputed flag.
                notifyDataSetChanged();
                
                // The adapter does not total sizes itself; it only announces that the selection
                // changed.
                EventBus.getDefault().post(new ET_Clean(ET_Clean.TASKID_REFRESH_SELECT_SIZE));
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns zero rows for null or empty childLists, so an expanded group draws nothing.
        if(childLists == null||childLists.size() == 0)
            return 0;
        return childLists.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Group count comes only from titles, so titles must be non-null.
        return titles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.expend_rublish_list_title, null);
            viewHolder.title = convertView.findViewById(R.id.tv_title);
            viewHolder.arrow = convertView.findViewById(R.id.iv_arrow);
            viewHolder.size = convertView.findViewById(R.id.tv_size);
            viewHolder.selectIcon = convertView.findViewById(R.id.iv_select);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The arrow image follows the expansion state passed in on each bind.
        if (isExpanded) {
            viewHolder.arrow.setImageResource(R.drawable.icon_rublish_arrow_up);
        }else {
            viewHolder.arrow.setImageResource(R.drawable.icon_rublish_arrow_down);
        }

        final BN_RublishTitle rublishTitle = titles.get(groupPosition);
        viewHolder.title.setText(rublishTitle.getTitle());
        // The group total is converted to long before it is formatted.
        String formatSize = CleanUtils.formatSize(context, (long) rublishTitle.getTotalSize());

        viewHolder.size.setText(formatSize.replace(" ", ""));
        if(rublishTitle.isSelect())
            viewHolder.selectIcon.setImageResource(R.drawable.icon_runlish_selected);
        else
            viewHolder.selectIcon.setImageResource(R.drawable.icon_runlish_unselected);

        viewHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new group state (!selected) is copied to every entry, so after the tap the
                // group and its entries agree.
                boolean selected = rublishTitle.isSelect();
                rublishTitle.setSelect(!selected);

                // The entries come from the childLists list at the same index as the group.
                List<BN_AppInfo> chilLists = childLists.get(groupPosition);
                for (BN_AppInfo childItem: chilLists){
                    childItem.setSelected(!selected);
                }
                notifyDataSetChanged();

                EventBus.getDefault().post(new ET_Clean(ET_Clean.TASKID_REFRESH_SELECT_SIZE));
            }
        });


        return convertView;
    }




    @Override
    public boolean hasStableIds() {
        // Ids are positions, as getGroupId and getChildId return them.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not list-selectable; selection changes only through the select icon listeners.
        return false;
    }


    /**
     * Stored in the row's tag so recycled group rows skip the lookups.
     */
    class GroupViewHolder {
        public TextView title;
        public ImageView arrow;
        public TextView size;
        public ImageView selectIcon;
    }

    class ChildViewHolder {
        public TextView title;
        public ImageView icon;
        public TextView size;
        public ImageView selectIcon;
    }

    /**
     * Returns the live list, so callers see and change the same entries the adapter draws.
     */
    public List<List<BN_AppInfo>> getChildLists() {
        return childLists;
    }

    public List<BN_RublishTitle> getTitles() {
        return titles;
    }

    /**
     * Neither setter calls notifyDataSetChanged; the caller must do that after swapping lists.
     */
    public void setChildLists(List<List<BN_AppInfo>> childLists) {
        this.childLists = childLists;
    }

    public void setTitles(List<BN_RublishTitle> titles) {
        this.titles = titles;
    }
}
