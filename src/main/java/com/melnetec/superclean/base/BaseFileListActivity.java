/*
 * Provides a screen that walks the whole external storage tree and keeps the files a subclass
 * accepts. The user can then check all items or delete the checked ones after confirming.
 * Subclasses supply fileBean to turn a File into an item or reject it with null, and pathOf,
 * isCheck and setCheck to read an item's path and checked state. Subclasses also assign the view
 * fields and the adapter, which the base only reads. loadFiles scans on the io scheduler and
 * delivers the results on the main thread, and onDestroy stops a scan still running.
 */
package com.melnetec.superclean.base;

import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.android.library_common.util_common.ToastUtil;
import com.melnetec.superclean.R;
import com.melnetec.superclean.application.App;
import com.melnetec.superclean.customview.ConfirmDialog;
import com.melnetec.superclean.customview.DialogActionListener;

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
 * 文件列表清理（音频、图片）：扫描存储卡上的文件，全选、删除勾选的文件。
 * 子类给出布局、列表适配器和文件的判断。
 */
public abstract class BaseFileListActivity<T> extends BaseActivity {

    /**
     * None of these are assigned here; a subclass must set them before loadFiles or onClick runs.
     */
    protected RecyclerView recyclerView;
    protected LinearLayout llEmpty;
    protected CheckBox checkBox;
    protected TextView tvDelete;
    protected ProgressBar loadingProgress;

    /**
     * Backing list for the adapter, changed only on the main thread by onNext and
     * deleteSelectedFiles.
     */
    protected final List<T> files = new ArrayList<>();
    protected RecyclerView.Adapter<?> adapter;
    private ConfirmDialog deleteDialog;
    /**
     * Kept so onDestroy can stop a scan that has not finished.
     */
    private Subscription loadSubscription;

    /** 列表要的文件的条目，其他文件返回 null */
    protected abstract T fileBean(File file);

    protected abstract String pathOf(T bean);

    protected abstract boolean isCheck(T bean);

    protected abstract void setCheck(T bean, boolean check);

    /** 取消勾选一项时，全选框也取消 */
    protected void onItemCheckChanged(boolean isChecked) {
        // Only unchecking clears the select-all box; checking an item never sets it, even when
        // every item ends up checked.
        if (!isChecked && checkBox.isChecked()) {
            checkBox.setChecked(false);
        }
    }

    // 加载文件
    protected void loadFiles() {
        loadingProgress.setVisibility(View.VISIBLE);
        // The walk runs on Schedulers.io. onNext appends the whole result once on the main thread,
        // and onCompleted then hides the progress bar and refreshes the list.
        loadSubscription = Observable.create(new Observable.OnSubscribe<List<T>>() {
            @Override
            public void call(Subscriber<? super List<T>> subscriber) {
                List<T> found = new ArrayList<>();
                scanDirectory(Environment.getExternalStorageDirectory(), found);
                subscriber.onNext(found);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<T>>() {
                    @Override
                    public void onCompleted() {
                        loadingProgress.setVisibility(View.GONE);
                        // The empty view appears only when the scan found nothing, and it is never
                        // hidden here.
                        if (files.size() == 0) {
                            llEmpty.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only the progress bar is hidden; the list and the empty view
                        // stay as they were.
                        loadingProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(List<T> found) {
                        files.addAll(found);
                    }
                });
    }

    private void scanDirectory(File dir, List<T> found) {
        File[] children = dir.listFiles();
        // listFiles returns null for directories that cannot be read, and these are skipped so the
        // scan does not fail.
        if (children == null) {
            return;
        }
        for (File file : children) {
            if (file.isDirectory()) {
                scanDirectory(file, found);
            } else {
                T bean = fileBean(file);
                if (bean != null) {
                    found.add(bean);
                }
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.check_box:
                for (T bean : files) {
                    // Every item takes the box's new state, so one tap checks or unchecks the
                    // whole list.
                    setCheck(bean, checkBox.isChecked());
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete:
                // Delete opens the dialog only when at least one item is checked; otherwise a
                // toast asks for a selection.
                boolean hasChecked = false;
                for (T bean : files) {
                    if (isCheck(bean)) {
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
        // Stored in a field so the listener callbacks can dismiss the same dialog.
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
        // Removing through the iterator lets checked items leave files during the walk without a
        // ConcurrentModificationException.
        Iterator<T> iterator = files.iterator();
        while (iterator.hasNext()) {
            T bean = iterator.next();
            if (isCheck(bean)) {
                // Each checked item's file is deleted by its path, and the item is then removed
                // from the list.
                new File(pathOf(bean)).delete();
                iterator.remove();
            }
        }
        ToastUtil.show(App.getInstance(), "删除成功");
        // The list refreshes once after the loop, and the empty view appears when no item remains.
        adapter.notifyDataSetChanged();
        if (files.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops delivery, so a scan finishing after destroy does not reach the views
        // of this activity.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
    }
}
