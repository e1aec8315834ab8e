/*
 * Follows the same file-list flow as the audio screen but for images. It shows a three-column grid
 * of PictureCleanAdapter cells over the shared files list, spaced by ThreeDecoration. The base
 * class's hooks filter files by image path, give paths for deletion, and read and write each
 * bean's check flag.
 */
package com.melnetec.superclean.activity.cleanpicture;

import androidx.recyclerview.widget.GridLayoutManager;

import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.cleanvideo.ThreeDecoration;
import com.melnetec.superclean.base.BaseFileListActivity;
import com.melnetec.superclean.bean.PictureFileBean;
import com.melnetec.superclean.utils.AudioFileUtil;

import java.io.File;

/**
 * 图片清理：列出存储卡上的图片，删除勾选的图片
 */
public class PictureCleanActivity extends BaseFileListActivity<PictureFileBean> {

    @Override
    protected int getLayoutId() {
        return R.layout.act_picture_clean;
    }

    @Override
    protected void initData() {
        // The adapter is given the same files list object the base class holds.
        PictureCleanAdapter pictureAdapter = new PictureCleanAdapter(this, files);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new ThreeDecoration(10));
        recyclerView.setAdapter(pictureAdapter);
        pictureAdapter.setListener(new PictureCleanAdapter.OnItemCheckListener() {
            @Override
            public void onItemChecked(boolean isChecked, long size) {
                // Only the checked state is passed on; the size the adapter reports is not used
                // here.
                onItemCheckChanged(isChecked);
            }
        });
        adapter = pictureAdapter;
        loadFiles();
    }

    @Override
    protected PictureFileBean fileBean(File file) {
        // The image test lives on AudioFileUtil. Returning null leaves the file out of the list.
        if (!AudioFileUtil.isImageFile(file.getPath())) {
            return null;
        }
        // Only the path and the length in bytes are kept.
        return new PictureFileBean(file.getPath(), file.length());
    }

    @Override
    protected String pathOf(PictureFileBean bean) {
        return bean.getPath();
    }

    @Override
    protected boolean isCheck(PictureFileBean bean) {
        return bean.isCheck();
    }

    @Override
    protected void setCheck(PictureFileBean bean, boolean check) {
        bean.setCheck(check);
    }
}
