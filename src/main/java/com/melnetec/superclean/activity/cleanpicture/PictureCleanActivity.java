package com.melnetec.superclean.activity.cleanpicture;

import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.util_common.ToastUtil;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.cleanvideo.ThreeDecoration;
import com.melnetec.superclean.application.App;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.PictureFileBean;
import com.melnetec.superclean.customview.ConfirmDialog;
import com.melnetec.superclean.customview.DialogActionListener;
import com.melnetec.superclean.utils.AudioFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 图片清理：列出存储卡上的图片，删除勾选的图片
 */
public class PictureCleanActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;

    private final List<PictureFileBean> pictureList = new ArrayList<>();
    private PictureCleanAdapter adapter;
    private ConfirmDialog deleteDialog;
    private Subscription loadSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.act_picture_clean;
    }

    @Override
    protected void initData() {
        adapter = new PictureCleanAdapter(this, pictureList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new ThreeDecoration(10));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new PictureCleanAdapter.OnItemCheckListener() {
            @Override
            public void onItemChecked(boolean isChecked, long size) {
                if (!isChecked && checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }
            }
        });
        loadPictures();
    }

    // 加载图片
    private void loadPictures() {
        loadingProgress.setVisibility(View.VISIBLE);
        loadSubscription = Observable.create(new Observable.OnSubscribe<List<PictureFileBean>>() {
            @Override
            public void call(Subscriber<? super List<PictureFileBean>> subscriber) {
                List<PictureFileBean> found = new ArrayList<>();
                scanDirectory(Environment.getExternalStorageDirectory(), found);
                subscriber.onNext(found);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PictureFileBean>>() {
                    @Override
                    public void onCompleted() {
                        loadingProgress.setVisibility(View.GONE);
                        if (pictureList.size() == 0) {
                            llEmpty.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(List<PictureFileBean> found) {
                        pictureList.addAll(found);
                    }
                });
    }

    private void scanDirectory(File dir, List<PictureFileBean> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scanDirectory(file, found);
            } else if (AudioFileUtil.isImageFile(file.getPath())) {
                found.add(new PictureFileBean(file.getPath(), file.length()));
            }
        }
    }

    @OnClick({R.id.check_box, R.id.tv_delete, R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.check_box:
                for (PictureFileBean bean : pictureList) {
                    bean.setCheck(checkBox.isChecked());
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete:
                boolean hasChecked = false;
                for (PictureFileBean bean : pictureList) {
                    if (bean.isCheck()) {
                        hasChecked = true;
                        break;
                    }
                }
                if (hasChecked) {
                    showDeleteDialog();
                } else {
                    ToastUtil.show(App.getInstance(), "请勾选要删除的文件");
                }
                break;
            default:
                break;
        }
    }

    public void showDeleteDialog() {
        deleteDialog = new ConfirmDialog(this)
                .setTitle("删除操作")
                .setMessage("确定将选中的文件永久删除？")
                .setCancelText("取消")
                .setConfirmText("删除")
                .setListener(new DialogActionListener() {
                    @Override
                    public void onCancel() {
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        deleteDialog.dismiss();
                        deleteSelectedFiles();
                    }
                });
        deleteDialog.show();
    }

    private void deleteSelectedFiles() {
        Iterator<PictureFileBean> iterator = pictureList.iterator();
        while (iterator.hasNext()) {
            PictureFileBean bean = iterator.next();
            if (bean.isCheck()) {
                new File(bean.getPath()).delete();
                iterator.remove();
            }
        }
        ToastUtil.show(App.getInstance(), "删除成功");
        adapter.notifyDataSetChanged();
        if (pictureList.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
    }
}
