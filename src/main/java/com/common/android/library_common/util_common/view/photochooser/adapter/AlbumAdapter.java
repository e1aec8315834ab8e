/*
 * Adapter for the album picker. It copies one AlbumItem per cursor row and puts a fixed "all
 * photos" row before them, so row positions are one higher than the album list indexes. A single
 * selected album id decides which row is checked.
 */
package com.common.android.library_common.util_common.view.photochooser.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.common.android.library_common.R;
import com.common.android.library_common.util_common.view.photochooser.adapter.vo.AlbumItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表：第 0 行为“所有图片”（getItem 返回 null，相册 id 为 1），其后每个相册一行；选中的相册打勾
 */
public class AlbumAdapter extends BaseAdapter {
    private final Context context;
    private final List<AlbumItem> albums = new ArrayList<>();
    /**
     * Starts at 1, the id the adapter uses for the "all photos" row, so that row begins checked.
     */
    private int selectedAlbumId = 1;

    public AlbumAdapter(Context context) {
        this.context = context;
    }

    /**
     * 每个相册一行的游标（_id、bucket_id、bucket_display_name）
     */
    public void setCursor(Cursor cursor) {
        albums.clear();
        if (cursor != null) {
            // Rewinding before the loop lets the same cursor be passed again and read from its
            // first row.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                AlbumItem item = new AlbumItem();
                // Columns are found by name, so the cursor's column order does not matter, but all
                // three must be present.
                item.coverImageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                item.albumId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                item.name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                albums.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectedAlbumId(int albumId) {
        selectedAlbumId = albumId;
        notifyDataSetChanged();
    }

    /** 选中该相册；取消时回到“所有图片” */
    public void updateSelection(boolean selected, AlbumItem item) {
        // Deselecting any album falls back to 1, which checks "all photos".
        setSelectedAlbumId(selected ? item.albumId : 1);
    }

    @Override
    public int getCount() {
        // One extra row for "all photos"; an empty cursor still gives a count of 1.
        return albums.size() + 1;
    }

    @Override
    public AlbumItem getItem(int position) {
        // Row 0 gives null; row n gives albums[n - 1], so callers must handle null for the first
        // row.
        return position == 0 ? null : albums.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are; new ones use the platform single-choice row,
        // which is a CheckedTextView.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        AlbumItem item = getItem(position);
        view.setText(item == null ? context.getString(R.string.all_photos) : item.name);
        // Row 0 counts as id 1, so it is checked whenever selectedAlbumId is 1.
        view.setChecked((item == null ? 1 : item.albumId) == selectedAlbumId);
        return view;
    }
}
