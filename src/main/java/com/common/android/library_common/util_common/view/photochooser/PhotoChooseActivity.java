/*
 * Screen for picking images from the media store. SelectAlbumFragment chooses the album,
 * switchAlbum fills images from a MediaStore query, and a grid shows them. Tapping a cell toggles
 * it in selected, which is kept separately from images. Changing albums or showing the preview
 * replaces only the displayed list, so choices survive across albums. "Done" returns the selected
 * items as a result.
 */
package com.common.android.library_common.util_common.view.photochooser;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.common.android.library_common.R;
import com.common.android.library_common.util_common.view.photochooser.adapter.vo.ImageItem;
import com.common.android.library_common.util_common.view.photochooser.fragment.SelectAlbumFragment;
import com.common.android.library_imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择图片：按相册（SelectAlbumFragment）显示媒体库的图片，点选图片，点“完成”把选中的图片返回给调用方
 */
public class PhotoChooseActivity extends FragmentActivity {
    /** 返回结果中选中的图片：ArrayList<ImageItem> */
    public static final String KEY_IMAGES = "images";

    /**
     * Column order matters: switchAlbum reads id, path, bucket id and name by the indexes 0 to 3.
     */
    private static final String[] PROJECTION = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.DISPLAY_NAME};

    /** 当前显示的图片 */
    private final List<ImageItem> images = new ArrayList<>();
    /** 选中的图片，按图片 id */
    private final Map<Integer, ImageItem> selected = new LinkedHashMap<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_photo_choose);
        GridView photos = (GridView) findViewById(R.id.gv_photos);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public ImageItem getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = (ImageView) convertView;
                if (view == null) {
                    view = new ImageView(PhotoChooseActivity.this);
                    // Every cell has a fixed height from sbl_dip_90 and fills the column width.
                    view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.sbl_dip_90)));
                }
                ImageItem item = getItem(position);
                ImageLoader.loadCenterCrop(PhotoChooseActivity.this, item.realPath, view);
                // 选中的图片半透明
                view.setAlpha(selected.containsKey(item.id) ? 0.5f : 1f);
                return view;
            }
        };
        photos.setAdapter(adapter);
        photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = images.get(position);
                // Toggle: if remove finds nothing the image was not selected, so it is added;
                // otherwise the remove itself deselects it.
                if (selected.remove(item.id) == null) {
                    selected.put(item.id, item);
                }
                // A full refresh updates the alpha of the tapped cell.
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is a copy of the selected values in selection order.
                setResult(RESULT_OK, new Intent().putExtra(KEY_IMAGES, new ArrayList<>(selected.values())));
                finish();
            }
        });
        if (savedInstanceState == null) {
            // On recreation the fragment manager restores the fragment itself; adding it again
            // would stack a second copy.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_select_album, new SelectAlbumFragment()).commit();
        }
        // Always starts on all photos, so after recreation the grid shows all photos again.
        switchAlbum(1, getString(R.string.all_photos));
    }

    /**
     * 显示相册的图片；相册 id 1 为所有图片
     */
    public void switchAlbum(int albumId, String name) {
        images.clear();
        // For album 1 both the selection and its arguments are null, so the query returns every
        // image with no filter.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                albumId == 1 ? null : MediaStore.Images.ImageColumns.BUCKET_ID + "=?",
                albumId == 1 ? null : new String[]{String.valueOf(albumId)}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.id = cursor.getInt(0);
                item.realPath = cursor.getString(1);
                item.albumId = cursor.getInt(2);
                item.name = cursor.getString(3);
                images.add(item);
            }
            // Closed only after all rows are copied into ImageItems, so nothing holds the cursor
            // afterwards.
            cursor.close();
        }
        setTitle(name);
        // The title and grid change together; the selected map is left unchanged across album
        // switches.
        adapter.notifyDataSetChanged();
    }

    /**
     * 预览：只显示选中的图片
     */
    public void showPreview() {
        images.clear();
        // The grid then shows only selected images, in tap order; deselecting one there removes it
        // from selected but leaves it on screen until the next switch.
        images.addAll(selected.values());
        adapter.notifyDataSetChanged();
    }
}
