/*
 * Shows one expandable group of video junk, lets the user change which entries are selected, and
 * hands off to FG_CleanRublishing to clean. onCreateView binds the views and builds the adapter
 * over the titles and appGroups lists. loadRubbishData then fills those lists with one selected
 * entry, refreshes the list and posts a TASKID_REFRESH_SELECT_SIZE event. onEventMainThread
 * answers that event, and any later one, by summing the selected and total sizes across the
 * adapter's child lists and writing them into the header and the clean button. A tap on the clean
 * button sums the selected sizes again, then either opens FG_CleanRublishing and finishes this
 * screen or shows a toast.
 */
package com.melnetec.superclean.activity.home;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.fragment.customview.PinnedHeaderExpandableListView;
import com.common.android.library_common.fragment.tab.FG_Tab;
import com.common.android.library_common.util_common.ToastUtil;
import com.common.android.library_common.util_common.DialogManager;
import com.common.android.library_common.util_common.shape.Utils_Shape;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_common.util_ui.KeyDownListener;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.home.adapter.RublishExpandAdapter;
import com.melnetec.superclean.bean.ad.BN_AdConfig;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.bean.home.BN_AppInfo;
import com.melnetec.superclean.bean.home.BN_RublishTitle;
import com.melnetec.superclean.utils.CleanUtils;
import com.melnetec.superclean.utils.AdHelper;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 垃圾列表页
public class FG_CleanVideoRubbishList extends FG_Tab implements KeyDownListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener, ExpandableListView.OnGroupClickListener {

    @BindView(R.id.lv_rublish)
    PinnedHeaderExpandableListView mLvRublish;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.fl_root)
    FrameLayout mFlRoot;

    /**
     * Built in initViews over the same titles and appGroups lists. onClick and onEventMainThread
     * read the children back through getChildLists, so the adapter must exist before either of
     * them runs.
     */
    protected RublishExpandAdapter adapter;
    @BindView(R.id.tv_total_size)
    TextView tv_total_size;
    @BindView(R.id.tv_select_size)
    TextView tv_select_size;
    @BindView(R.id.tv_total_unit)
    TextView tv_total_unit;
    @BindView(R.id.tv_clean_result)
    TextView tv_clean_result;
    @BindView(R.id.rl_ad)
    RelativeLayout rl_ad;

    /**
     * Group headers: entry i pairs with appGroups entry i. The list is only appended to, so each
     * call to loadRubbishData adds one more group.
     */
    private List<BN_RublishTitle> titles = new ArrayList<>();
    private List<List<BN_AppInfo>> appGroups = new ArrayList<>();
    /**
     * Set in loadRubbishData from CleanUtils.randomVideoSize. It seeds both the group total and
     * the single child, and it is the value passed to FG_CleanRublishing whatever the current
     * selection.
     */
    protected long rubbishSize;
    /**
     * Child list of the one group. It is the same list object that is added to appGroups, so items
     * added here appear in the adapter's data.
     */
    List<BN_AppInfo> tempAppInfos = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflateAndBind(R.layout.fg_clean_rublish_list, container);
        View tab = addContentView(contentView, "");
        initViews();
        initData();
        return tab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so it is already in place when onCreateView posts the first refresh
        // event.
        setEventBusEnabled(true);
        // Back-key forwarding is registered only when the host is an AC_ContainFGBase. With any
        // other host this fragment never registers for onKeyDown.
        if (getActivity() instanceof AC_ContainFGBase) {
            ((AC_ContainFGBase) getActivity()).setOnKeyDownListener(this);
        }
    }

    private void initData() {

        loadRubbishData();
    }

    private void initViews() {

        mTvTitle.setText(getResources().getString(R.string.main_tab_video_clean));
        ImmersionBar.with(getActivity())
                .statusBarColor(R.color.clean_red)
                .fitsSystemWindows(true)
                .init();

        // Null removes the default expand/collapse arrow from the group rows.
        mLvRublish.setGroupIndicator(null);
        adapter = new RublishExpandAdapter(getActivity(), titles, appGroups);
        mLvRublish.setAdapter(adapter);
        mLvRublish.setOnHeaderUpdateListener(this);
        mLvRublish.setOnGroupClickListener(this, true);

        GradientDrawable gradientDrawable = Utils_Shape.createShape(getActivity(), Utils_Shape.ShapeType.RECTANGLE,
                getResources().getColor(R.color.color_06), getResources().getColor(R.color.color_06),
                0f, 22.0f);
        tv_clean_result.setBackgroundDrawable(gradientDrawable);
    }

    @OnClick({R.id.ll_back, R.id.tv_clean_result})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Shows the timed ad for PAGE_SPEED_LIST; this method does not finish the screen.
                AdHelper.showTimedAd(getActivity(), BN_AdConfig.PAGE_SPEED_LIST);
                break;
            case R.id.tv_clean_result:

                // This local sum of the selected child sizes only decides between navigating and
                // showing the toast. Example: selected 300 and 200 with 100 unselected gives 500,
                // so the cleaning screen opens; nothing selected gives 0 and the toast.
                long rubbishSize = 0;
                Iterator<List<BN_AppInfo>> iterator = adapter.getChildLists().iterator();
                while (iterator.hasNext()) {
                    List<BN_AppInfo> next = iterator.next();
                    Iterator<BN_AppInfo> iterator1 = next.iterator();
                    while (iterator1.hasNext()) {
                        BN_AppInfo next1 = iterator1.next();
                        if (next1.isSelected()) {
                            rubbishSize += next1.getApkSize();
                        }
                    }
                }
                if (rubbishSize > 0) {
                    // The argument passed is the field this.rubbishSize, not the local sum
                    // computed above.
                    Intent videoIntent = AC_ContainFGBase.createIntentWithExtras(getActivity(), FG_CleanRublishing.class.getName(), "",
                            FG_CleanRublishing.createArgs(FG_CleanRublishing.TYPE_VIDEO_CLEAN, this.rubbishSize));
                    startActivity(videoIntent);
                    // Finishing here removes the list from the back stack, so going back from the
                    // cleaning screen does not return to it.
                    finishActivity();
                } else {
                    ToastUtil.showToast(AppContext.getContext(), "请选择要清理的文件");
                }
                break;
        }
    }


    /**
     * Runs on the main thread because it writes views. Each refresh event recomputes both sums
     * from scratch, so the shown values stay consistent after any number of selection changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_Clean event) {

        if (event.taskId == ET_Clean.TASKID_REFRESH_SELECT_SIZE) {

                long selectSize = 0;
                long totalSize = 0;
                adapter.getTitles();
                Iterator<List<BN_AppInfo>> iterator = adapter.getChildLists().iterator();
                while (iterator.hasNext()) {
                    List<BN_AppInfo> next = iterator.next();
                    Iterator<BN_AppInfo> iterator1 = next.iterator();
                    while (iterator1.hasNext()) {
                        BN_AppInfo next1 = iterator1.next();
                        if (next1.isSelected()) {
                            selectSize += next1.getApkSize();
                        }
                        // Every child counts toward the total, selected or not. Example: sizes 300
                        // (selected) and 100 (not selected) give a selected size of 300 and a
                        // total of 400.
                        totalSize += next1.getApkSize();
                    }
                }


                // formatSize writes number and unit with no space, e.g. "12.30MB", which splits
                // into "12.30" and "MB" for the total views.
                String selectSizeStr = CleanUtils.formatSize(getActivity(), selectSize).replace(" ", "");
                // The pattern splits at the zero-width point between a digit and a letter.
                // totalFormat[1] needs such a point to exist; otherwise the array has one element
                // and reading index 1 throws.
                String[] totalFormat = CleanUtils.formatSize(getActivity(), totalSize).split("(?<=\\d)(?=[A-Za-z])");
                tv_clean_result.setText(getResources().getString(R.string.rublish_hint_6, selectSizeStr));
                tv_select_size.setText(getResources().getString(R.string.rublish_hint_7, selectSizeStr));
                tv_total_size.setText(totalFormat[0]);
                tv_total_unit.setText(totalFormat[1]);

        } else if (event.taskId == ET_Clean.TASKID_SHOW_CLEAN_BTN) {

                // 显示“清理”按钮
                tv_clean_result.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No pinned-header behavior: this callback and updatePinnedHeader are empty, and
     * getPinnedHeader returns null.
     */
    @Override
    public void onPinnedHeaderScroll(int first, int second, int third, int fourth) {

    }

    /**
     * Only the back key is handled here, and it shows the PAGE_VIDEO_LIST ad, while the on-screen
     * back control uses PAGE_SPEED_LIST.
     */
    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AdHelper.showTimedAd(getActivity(), BN_AdConfig.PAGE_VIDEO_LIST);
        }
    }

    @Override
    public void updatePinnedHeader(ViewGroup headerView, int firstVisibleGroupPos) {

    }

    @Override
    public ViewGroup getPinnedHeader() {
        return null;
    }

    /**
     * Returning false leaves expand and collapse to the list's default group handling.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    /**
     * Builds one group titled "一键清理" with a single child "临时垃圾". Both are sized rubbishSize and
     * both are selected, so the first refresh shows the selected size equal to the total.
     */
    protected void loadRubbishData() {

        this.rubbishSize = CleanUtils.randomVideoSize(getActivity());

        BN_RublishTitle title = new BN_RublishTitle();
        title.setTitle("一键清理");
        title.setTotalSize(rubbishSize);
        title.setSelect(true);
        titles.add(title);

        BN_AppInfo tempInfo = new BN_AppInfo();
        tempInfo.setAppName("临时垃圾");
        tempInfo.setApkSize(rubbishSize);
        tempInfo.setIcon(getResources().getDrawable(R.drawable.icon_video_temp));
        tempInfo.setSelected(true);
        tempAppInfos.add(tempInfo);
        appGroups.add(tempAppInfos);

        // When called from onCreateView this is already the main thread, so the runnable runs at
        // once, before onCreateView returns.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The adapter was built over these same lists, so these setters hand it the same
                // lists again before notifyDataSetChanged.
                adapter.setTitles(titles);
                adapter.setChildLists(appGroups);
                adapter.notifyDataSetChanged();

                //展开所有group
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    // Groups are expanded after the data change so that getGroupCount includes the
                    // newly added group.
                    mLvRublish.expandGroup(i);
                }

                // The refresh event is posted only after the adapter holds the data, so
                // onEventMainThread sums the filled lists.
                EventBus.getDefault().post(new ET_Clean(ET_Clean.TASKID_REFRESH_SELECT_SIZE));

                // Dismissed as the last step, after the list and the size sums are in place.
                DialogManager.dismissLoadingDialog();
            }
        });
    }
}
