/*
 * Shows the large files found by DeepCleanScanActivity, lets the user tick which ones to remove,
 * and hands the selection on for deletion. initData attaches an ad header and the adapter, then
 * loadData splits the list extra by type into zip, video and music groups, sorts each with
 * BigFileSizeComparator and fills the shared titles and groups lists. The adapter reports each
 * tick to updateSelectedSize, which keeps selectedSize and the bottom bar in step. The clean
 * button needs a positive total and a confirmed dialog before startAnimActivity passes the ticked
 * beans and the size to DeepCleanAnimActivity and finishes; the back key and the back icon open an
 * exit dialog.
 */
package com.melnetec.superclean.activity.cleandeep;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.fragment.customview.PinnedHeaderExpandableListView;
import com.common.android.library_common.util_common.DebugTrace;
import com.common.android.library_common.util_common.ToastUtil;
import com.melnetec.superclean.R;
import com.melnetec.superclean.application.App;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.BigFileBean;
import com.melnetec.superclean.bean.home.BN_RublishTitle;
import com.melnetec.superclean.customview.ConfirmDialog;
import com.melnetec.superclean.customview.DialogActionListener;
import com.melnetec.superclean.utils.AdManager;
import com.melnetec.superclean.utils.CleanUtils;
import com.melnetec.superclean.utils.Utils_Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Description :深度清理的(大文件清理)页面
 */
public class DeepCleanActivity extends BaseActivity {
    /**
     * Expandable list whose groups are the three file categories; initData gives it a header view
     * holding the ad container before attaching the adapter.
     */
    @BindView(R.id.phelv_rubbish)
    PinnedHeaderExpandableListView lvRubbish;
    @BindView(R.id.iv_go_select_tip)
    ImageView iv_go_select_tip;
    @BindView(R.id.tv_go_select_tip)
    TextView tv_go_select_tip;
    @BindView(R.id.tv_find_file_size)
    TextView tv_find_file_size;
    @BindView(R.id.rl_select_junk)
    RelativeLayout rl_select_junk;
    @BindView(R.id.select_junk)
    TextView select_junk;
    @BindView(R.id.select_junk_unit)
    TextView select_junk_unit;
    @BindView(R.id.tv_op_clean)
    TextView tv_op_clean;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.op_clean_root)
    RelativeLayout op_clean_root;
    /**
     * Running total in bytes of the ticked files, changed only by updateSelectedSize; the clean
     * button refuses to go on while it is zero or below.
     */
    private long selectedSize;
    private DeepCleanExpandableAdapter adapter;
    /**
     * Headers and child lists share indices: titles.get(i) describes groups.get(i), and loadData
     * fills both in zip, video, music order.
     */
    private List<BN_RublishTitle> titles = new ArrayList<>();
    private List<List<BigFileBean>> groups = new ArrayList<>();
    /**
     * Per-category byte totals summed in loadData, shown on each group header and, added together,
     * in the found-size line.
     */
    private long zipSize;
    private long videoSize;
    private long musicSize;

    private List<BigFileBean> zipFiles = new ArrayList<>();
    private List<BigFileBean> videoFiles = new ArrayList<>();
    private List<BigFileBean> musicFiles = new ArrayList<>();
    private ConfirmDialog deleteDialog;
    private ConfirmDialog exitDialog;

    /**
     * 展示删除的弹窗
     */
    private void showDeleteDialog() {
        Utils_Event.onEvent("deep_clean_detail_page_delete_dialog");
        // Confirming closes the dialog and goes straight to deletion; cancelling only closes it,
        // so the selection stays as it was.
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
                        Utils_Event.onEvent("deep_clean_detail_page_ok_delete");
                        startAnimActivity();
                    }
                });
        deleteDialog.show();
    }

    private void startAnimActivity() {
        // Collects every ticked bean across all three groups; this is the list
        // DeepCleanAnimActivity deletes, and selectedSize goes with it as the size to count down.
        List<BigFileBean> list = new ArrayList<>();
        for (List<BigFileBean> childList : groups) {
            for (BigFileBean bean : childList) {
                if (bean.isSelected()) {
                    list.add(bean);
                }
            }
        }
        Intent intent = new Intent(context, DeepCleanAnimActivity.class);
        // The cast holds because list was created as an ArrayList just above.
        intent.putParcelableArrayListExtra("list", (ArrayList<BigFileBean>) list);
        intent.putExtra("size", selectedSize);
        startActivity(intent);
        // Finishing removes this screen, so the deleted files are not listed again once the next
        // screen closes.
        finish();
    }

    private void loadData() {
        List<BigFileBean> bigFileBeans = getIntent().getParcelableArrayListExtra("list");
        // With no files, the empty view replaces the clean bar and the method returns before the
        // adapter gets any groups.
        if (bigFileBeans == null || bigFileBeans.size() == 0) {
            ll_empty.setVisibility(View.VISIBLE);
            op_clean_root.setVisibility(View.GONE);
            return;
        }
        // Types 0, 1 and 2 match the values DeepCleanScanActivity gives zip, video and audio
        // files; any other type is dropped here.
        for (BigFileBean bean : bigFileBeans) {
            if (bean.getType() == 0) {
                zipFiles.add(bean);
                zipSize += bean.getFileSize();
            } else if (bean.getType() == 1) {
                videoFiles.add(bean);
                videoSize += bean.getFileSize();
            } else if (bean.getType() == 2) {
                musicFiles.add(bean);
                musicSize += bean.getFileSize();
            }
        }
        BigFileSizeComparator comparator = new BigFileSizeComparator();
        Collections.sort(zipFiles, comparator);
        Collections.sort(videoFiles, comparator);
        Collections.sort(musicFiles, comparator);
        // The header total counts only files that fell into one of the three categories.
        tv_find_file_size.setText("共发现 " + CleanUtils.formatSizeLabel(context, zipSize + videoSize + musicSize));

        BN_RublishTitle zipTitle = new BN_RublishTitle();
        zipTitle.setTitle("压缩包文件");
        zipTitle.setTitleImageId(R.drawable.icon_deep_clean_file_zip);
        zipTitle.setTotalSize(zipSize);
        titles.add(zipTitle);

        // All three groups are added even when empty, so past this point the list always has
        // exactly three headers.
        groups.add(zipFiles);
        BN_RublishTitle videoTitles = new BN_RublishTitle();
        videoTitles.setTitle("视频文件");
        videoTitles.setTitleImageId(R.drawable.icon_deep_clean_file_video);
        videoTitles.setTotalSize(videoSize);
        titles.add(videoTitles);
        groups.add(videoFiles);
        BN_RublishTitle musicTitles = new BN_RublishTitle();
        musicTitles.setTitle("音乐文件");
        musicTitles.setTitleImageId(R.drawable.icon_deep_clean_file_music);
        musicTitles.setTotalSize(musicSize);
        titles.add(musicTitles);
        groups.add(musicFiles);

        adapter.setGroups(titles);
        adapter.setChildren(groups);
        adapter.notifyDataSetChanged();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            lvRubbish.expandGroup(i);
        }
    }

    public void showExitDialog() {
        // The cancel button carries the exit label and leads to
        // AdManager.showInterstitialByRotation with position f32; the confirm button, labelled to
        // continue cleaning, only closes the dialog.
        exitDialog = new ConfirmDialog(this)
                .setTitle("确认要退出吗？")
                .setMessage("过多的文件会造成手机卡顿")
                .setCancelText("确认退出")
                .setConfirmText("继续清理")
                .setListener(new DialogActionListener() {
                    @Override
                    public void onCancel() {
                        AdManager.showInterstitialByRotation(DeepCleanActivity.this, "f32", true);
                    }

                    @Override
                    public void onConfirm() {
                        exitDialog.dismiss();
                    }
                });
        exitDialog.show();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is intercepted on every event except ACTION_UP, so the exit dialog takes the place
        // of the default back handling and the event is reported as consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            showExitDialog();
            DebugTrace.debug("showBackHintDialog");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @OnClick({R.id.iv_back, R.id.tv_op_clean})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            Utils_Event.onEvent("deep_clean_detail_page_show_click_back");
            showExitDialog();
        } else if (view.getId() == R.id.tv_op_clean) {
            Utils_Event.onEvent("deep_clean_detail_page_clean_click");
            // Cleaning needs a positive selected total; otherwise a toast asks the user to tick
            // files first.
            if (selectedSize <= 0) {
                ToastUtil.show(App.getInstance(), "请勾选要清理的文件");
            } else {
                showDeleteDialog();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_deep_clean;
    }

    @Override
    protected void initData() {
        lvRubbish.setGroupIndicator(null);
        // The header is inflated without a parent and added before setAdapter; its rl_ad container
        // is later given to AdManager as the l305 banner slot.
        View view = LayoutInflater.from(this).inflate(R.layout.item_ad_inside_layout, null);
        lvRubbish.addHeaderView(view);
        // The adapter gets the titles and groups lists that loadData later fills and passes again;
        // it must exist before loadData runs, since loadData calls into it.
        adapter = new DeepCleanExpandableAdapter(this, titles, groups);
        lvRubbish.setAdapter(adapter);
        // Each tick or untick reports that file's size, which keeps selectedSize in step with the
        // checkboxes.
        adapter.setOnSelectItemListener(new DeepCleanExpandableAdapter.OnSelectItemListener() {
            @Override
            public void onItemSelected(long size, boolean selected) {
                updateSelectedSize(size, selected);
            }
        });
        loadData();
        Utils_Event.onEvent("deep_clean_detail_page_show");

        HashMap<String, ViewGroup> adViews = new HashMap<>();
        RelativeLayout adContentView = view.findViewById(R.id.rl_ad);
        adViews.put("l305", adContentView);
        AdManager.showBannerAdsWithSpacing(this, adViews, 0);
    }

    /**
     * 更新选择的文件的总大小
     */
    private void updateSelectedSize(long size, boolean selected) {
        // Worked case: ticking a 120 MB file and then an 80 MB file gives 200 MB; unticking the
        // first brings the total back to 80 MB.
        if (selected) {
            selectedSize += size;
        } else {
            selectedSize -= size;
        }
        // A positive total hides the selection hint and shows the formatted size split into number
        // and unit; zero brings back the hint and the plain select label.
        if (selectedSize > 0L) {
            iv_go_select_tip.setVisibility(View.GONE);
            tv_go_select_tip.setVisibility(View.GONE);
            rl_select_junk.setVisibility(View.VISIBLE);
            String sizeFormat = CleanUtils.formatSizeLabel(context, selectedSize);
            // GB, MB and KB are tested before plain B because each of them also contains the
            // letter B, which would otherwise match first.
            if (sizeFormat.contains("GB")) {
                select_junk.setText(sizeFormat.replace("GB", ""));
                select_junk_unit.setText("GB");
            } else if (sizeFormat.contains("MB")) {
                select_junk.setText(sizeFormat.replace("MB", ""));
                select_junk_unit.setText("MB");
            } else if (sizeFormat.contains("KB")) {
                select_junk.setText(sizeFormat.replace("KB", ""));
                select_junk_unit.setText("KB");
            } else if (sizeFormat.contains("B")) {
                select_junk.setText(sizeFormat.replace("B", ""));
                select_junk_unit.setText("B");
            }
            tv_op_clean.setText("清理" + sizeFormat);
        } else {
            iv_go_select_tip.setVisibility(View.VISIBLE);
            tv_go_select_tip.setVisibility(View.VISIBLE);
            rl_select_junk.setVisibility(View.GONE);
            tv_op_clean.setText("选择");
        }
    }

}
