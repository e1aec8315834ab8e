/*
 * Shows a junk-cleaning list as an expandable list whose titles come from a string array and whose
 * child entries are apps or files with sizes scaled to add up to a computed total per group.
 * onCreateView inflates and binds the layout, initViews reads the arguments and builds the
 * adapter, and loadAppList then supplies installed apps, either cached or scanned on a worker
 * thread, to fillData. fillData appends to titleList and groupList, which are shared with
 * RublishExpandAdapter, and posts ET_Clean events that this fragment receives on the main thread
 * to reveal the clean button and write the selected and total sizes. The clean button passes the
 * selected total, and in normal mode the selected installer files, to FG_CleanRublishing and
 * closes this screen.
 */
package com.melnetec.superclean.activity.home;

import android.app.Activity;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.fragment.customview.PinnedHeaderExpandableListView;
import com.common.android.library_common.fragment.tab.FG_Tab;
import com.common.android.library_common.fragment.utils.SpKeys;
import com.common.android.library_common.util_common.ToastUtil;
import com.common.android.library_common.util_common.DialogManager;
import com.common.android.library_common.util_common.ScreenUtils;
import com.common.android.library_common.util_common.shape.Utils_Shape;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_common.util_ui.KeyDownListener;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.home.adapter.RublishExpandAdapter;
import com.melnetec.superclean.activity.ads.AdDataListListener;
import com.melnetec.superclean.application.App;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.FileItem;
import com.melnetec.superclean.bean.ad.BN_AdConfig;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.bean.home.BN_AppInfo;
import com.melnetec.superclean.bean.home.BN_RublishTitle;
import com.melnetec.superclean.utils.AdHelper;
import com.melnetec.superclean.utils.CleanUtils;
import com.melnetec.superclean.utils.FileCopyUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.qb.adsdk.AdSdk;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its host's key-down listener and as the list's header-update and group-click listener;
 * the header callbacks do nothing, so no pinned header is drawn.
 */
public class FG_CleanRubbishList extends FG_Tab implements KeyDownListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener, ExpandableListView.OnGroupClickListener {
    @BindView(R.id.fl_root)FrameLayout mFlRoot;
    @BindView(R.id.ll_back)LinearLayout mLlBack;
    @BindView(R.id.lv_rublish)PinnedHeaderExpandableListView mLvRublish;
    @BindView(R.id.tv_title)TextView mTvTitle;
    @BindView(R.id.tv_total_size)TextView tv_total_size;
    @BindView(R.id.tv_select_size)TextView tv_select_size;
    @BindView(R.id.tv_total_unit)TextView tv_total_unit;
    @BindView(R.id.tv_clean_result)TextView tv_clean_result;
    @BindView(R.id.rl_ad)RelativeLayout rl_ad;

    /**
     * Group titles; title i pairs with child list i of groupList in the adapter. Both lists go to
     * the adapter in initViews and fillData only appends to them, so each further fillData call
     * would add more groups.
     */
    private List<BN_RublishTitle> titleList = new ArrayList<>();
    private List<List<BN_AppInfo>> groupList = new ArrayList<>();

    protected RublishExpandAdapter mAdapter;
    /**
     * Chooses between the single speed-clean group and the normal five-group clean layout, in
     * fillData and in the click handlers.
     */
    protected boolean speedMode;
    /**
     * A value of 0, which is also what a missing argument gives, makes fillData compute the size
     * itself and store it here.
     */
    protected long cacheRubbishSize;
    protected long adRubbishSize;

    /**
     * Keeps the loaded ad item referenced after it is shown in rl_ad.
     */
    private AdSdk.NativeExpressItem nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only an AC_ContainFGBase host forwards key events, so onKeyDown runs only under that
        // host.
        if (getActivity() instanceof AC_ContainFGBase) {
            ((AC_ContainFGBase) getActivity()).setOnKeyDownListener(this);
        }
        // Required for onEventMainThread to receive ET_Clean events, including the ones fillData
        // posts.
        setEventBusEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = addContentView(inflateAndBind(R.layout.fg_clean_rublish_list,container), "");
        initViews();
        // initViews must run first, because fillData uses speedMode and the size fields read
        // there. loadAppList may fill data synchronously or after a scan on a worker thread.
        loadAppList();
        return contentView;
    }

    private void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Keys match those written by createSpeedArgs and createArgs; with no bundle the
            // fields keep false and 0.
            speedMode = bundle.getBoolean("speed", false);
            cacheRubbishSize = bundle.getLong("cacheRublish", 0);
            adRubbishSize = bundle.getLong("adRublishSize", 0);
        }
        if (speedMode) {
            mTvTitle.setText(getResources().getString(R.string.main_tab_speed_clean));
        } else {
            mTvTitle.setText(getResources().getString(R.string.clean_hint_1));
        }
        ImmersionBar.with(getActivity())
                .statusBarColor(R.color.clean_red)
                .fitsSystemWindows(true).init();
        // Null removes the list's default expand arrow for groups.
        mLvRublish.setGroupIndicator(null);
        // The adapter gets the very list objects that fillData later appends to.
        mAdapter = new RublishExpandAdapter(getActivity(), titleList, groupList);
        mLvRublish.setAdapter(mAdapter);
        mLvRublish.setOnHeaderUpdateListener(this);
        mLvRublish.setOnGroupClickListener(this, true);
        GradientDrawable gd = Utils_Shape.createShape(getActivity(),
                Utils_Shape.ShapeType.RECTANGLE,
                getResources().getColor(R.color.color_06),
                getResources().getColor(R.color.color_06),
                0f, 22f);
        tv_clean_result.setBackgroundDrawable(gd);
        // Stays hidden until fillData posts TASKID_SHOW_CLEAN_BTN.
        tv_clean_result.setVisibility(View.GONE);
    }

    @OnClick({R.id.ll_back, R.id.tv_clean_result})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // In speed mode back shows a timed ad for the speed-list page instead of finishing
                // here; in normal mode it closes the host activity.
                if(speedMode) {
                    AdHelper.showTimedAd(getActivity(), BN_AdConfig.PAGE_SPEED_LIST);
                } else{
                    finishActivity();
                }
                break;
            case R.id.tv_clean_result:
                List<List<BN_AppInfo>> allList = mAdapter.getChildLists();
                // Sums the selected entries of every group, so the scaled display sizes decide
                // whether anything counts as chosen.
                long totalCleanSize = 0;
                for (List<BN_AppInfo> lt : allList) {
                    for (BN_AppInfo info : lt) {
                        if(info.isSelected()){
                            totalCleanSize += info.getApkSize();
                        }
                    }
                }
                if (totalCleanSize > 0) {
                    if (speedMode) {
                        // Speed cleaning passes a fixed 100f rather than the computed total.
                        startActivity(AC_ContainFGBase.createIntentWithExtras(getActivity(),
                                FG_CleanRublishing.class.getName(),
                                "",
                                FG_CleanRublishing.createArgs(FG_CleanRublishing.TYPE_SPEED_CLEAN, 100f)));
                    } else {
                        // Group 3 is the installer-package group that fillData builds in normal
                        // mode; only its selected entries become file paths, while the other
                        // groups only add to the total.
                        List<BN_AppInfo> select = allList.get(3);
                        ArrayList<FileItem> items = new ArrayList<>();
                        for (BN_AppInfo info : select) {
                            if(info.isSelected()) {
                                String filepath = info.getApkFile();
                                int id = info.getId();
                                FileItem item = new FileItem();
                                item.mFileId = id;
                                item.mFilePath = filepath;
                                // Stored as a decimal string, the same form fillData reads back
                                // with Long.parseLong.
                                item.mFileSize = info.getApkSize() + "";
                                items.add(item);
                            }
                        }
                        startActivity(AC_ContainFGBase.createIntentWithExtras(getActivity(),
                                FG_CleanRublishing.class.getName(),
                                "",
                                FG_CleanRublishing.createArgsWithFiles(FG_CleanRublishing.TYPE_DEFAULT, totalCleanSize, items)));
                    }
                    // Runs after the next screen is started, so going back does not return to this
                    // list.
                    finishActivity();
                } else{
                    // With nothing selected a toast asks the user to choose files and the screen
                    // stays open.
                    ToastUtil.show(AppContext.getContext(), "请选择要清理的文件");
                }
                break;
        }
    }

    private void loadAppList(){
        // When the application object already holds the app list it is used directly, with no
        // loading dialog or scan.
        List<BN_AppInfo> allApps = ((App)App.getInstance()).getAppList();
        if(allApps != null) {
            fillData(allApps);
        } else{
            DialogManager.showLoadingDialogWithMessage(getActivity(), "加载中...");
            // The scan runs off the UI thread and its result is handed back through runOnUiThread,
            // so fillData, which changes the adapter's lists, runs on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Checked once before scanning; if the activity is gone by then, nothing is
                    // scanned or filled.
                    if(isActivityAlive()) {
                        // Captured once so the scan and the post use the same activity even if the
                        // fragment detaches in between.
                        final Activity activity = getActivity();
                        final List<BN_AppInfo> applist = CleanUtils.scanInstalledApps(activity, null);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fillData(applist);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private void loadAd(){
        if(CleanDataManager.getInstance().isAdEnabled()) {
            // Expected ad width is the screen width minus 12dp on each side, in dp: with 1080px
            // and a density of 3, padding is 36px, 1080 - 72 = 1008px, which is 336dp.
            float width = UIUtil.getScreenWidth((getActivity()));
            float padding = ScreenUtils.dp2px((getActivity()), 12f);
            float expectWidth = ScreenUtils.px2dp(getActivity(), width - padding * 2f);
            try {
                // Asks for one ad and shows the first item of the loaded list in rl_ad.
                AdSdk.getInstance().loadNativeExpressAd(getActivity(), SpKeys.slotKey46, expectWidth, 1, new AdDataListListener() {
                    @Override
                    public void onAdLoaded(List<AdSdk.NativeExpressItem> list) {
                        nativeAd = list.get(0);
                        nativeAd.show(rl_ad);
                    }
                });
            } catch (Exception e) {
                // Errors thrown while starting the load are caught and printed, so the screen
                // works without an ad.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key in speed mode acts here; other keys, and back in normal mode, do
        // nothing in this method.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(speedMode) {
                AdHelper.showTimedAd(getActivity(), BN_AdConfig.PAGE_SPEED_LIST);
            }
        }
    }

    /**
     * Used by the worker thread and by fillData before they touch the activity.
     */
    public boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing()
                && !getActivity().isDestroyed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_Clean busEvent) {
        int taskId = busEvent.taskId;
        // Recomputes both totals from the adapter's current child lists on each event, so the
        // labels follow the selection flags as they are at that moment.
        if (taskId == ET_Clean.TASKID_REFRESH_SELECT_SIZE) {
            List<BN_RublishTitle> titles = mAdapter.getTitles();
            List<List<BN_AppInfo>> list = mAdapter.getChildLists();
            long allSelectSize = 0;
            long allSize = 0;
            for(List<BN_AppInfo> infoes : list) {
                for(BN_AppInfo info : infoes) {
                    if(info.isSelected()) {
                        allSelectSize += info.getApkSize();
                    }
                    allSize += info.getApkSize();
                }
            }
            // formatSize writes number and unit with no space ("1.50MB"); the split between the
            // last digit and the unit puts them in separate views.
            String allSelectSizeStr = CleanUtils.formatSize(getActivity(), allSelectSize).replace(" ", "");
            // tv_total_unit reads index 1, so this relies on the formatted text having letters
            // right after a digit.
            String[] allSizeStr = CleanUtils.formatSize(getActivity(), allSize).split("(?<=\\d)(?=[A-Za-z])");
            tv_clean_result.setText(getResources().getString(R.string.rublish_hint_6, allSelectSizeStr));
            tv_select_size.setText(getResources().getString(R.string.rublish_hint_7, allSelectSizeStr));
            tv_total_size.setText(allSizeStr[0]);
            tv_total_unit.setText(allSizeStr[1]);
        } else if (taskId == ET_Clean.TASKID_SHOW_CLEAN_BTN) {
            tv_clean_result.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewGroup getPinnedHeader() {
        // No pinned header view is supplied, and the two header callbacks below are empty.
        return null;
    }

    @Override
    public void updatePinnedHeader(ViewGroup container, int position) {

    }

    @Override
    public void onPinnedHeaderScroll(int newHeaderPosition, int oldHeaderPosition, int newScrollY, int maxScrollY) {

    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false lets ExpandableListView do its usual expand or collapse when a group is
        // clicked.
        return false;
    }

    /**
     * Filled by fillData and fillSpeedList and added to groupList as group 0 and group 1; in speed
     * mode speedAppList is the only group.
     */
    List<BN_AppInfo> speedAppList = new ArrayList<>();
    List<BN_AppInfo> fileGroupList = new ArrayList<>();

    /**
     * Runs on the UI thread, so the lists bound to the adapter are only changed there. The
     * show-button event is posted before the alive check, so the button appears even when no data
     * gets filled.
     */
    protected void fillData(List<BN_AppInfo> list) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ET_Clean(ET_Clean.TASKID_SHOW_CLEAN_BTN));
        if (isActivityAlive()) {
            if (speedMode) {
                // The division runs first on longs: garbage 1,000,000 with 40 apps gives 25,000 *
                // 10 = 250,000. Only the first title gets this total; the other speed titles get
                // none.
                long randomSpeedGarbageSize = CleanUtils.getGarbageSize(getActivity()) / list.size() * 10;
                String[] rublishList = getResources().getStringArray(R.array.rublish_speed_list);
                for (int i = 0; i < rublishList.length; i++) {
                    String title = rublishList[i];
                    BN_RublishTitle rublish = new BN_RublishTitle();
                    rublish.setTitle(title);
                    if (i == 0) {
                        rublish.setTotalSize(randomSpeedGarbageSize);
                    }
                    // Every title starts selected, and so does every child built below.
                    rublish.setSelect(true);
                    titleList.add(rublish);
                }
                List<BN_AppInfo> subList = list;
                // At most the first 10 apps are shown.
                if(list.size() > 10) {
                    subList = list.subList(0, 10);
                }
                long totalSubSize = 0;
                for(BN_AppInfo info : subList) {
                    totalSubSize += info.getApkSize();
                }
                // Scales copies so they add up to about the target: a target of 250,000 over apps
                // of 100,000 and 400,000 gives pro2 0.5 and copies of 50,000 and 200,000, while
                // the originals keep their sizes.
                float pro2 = randomSpeedGarbageSize * 1f / totalSubSize;
                for(BN_AppInfo info : subList) {
                    BN_AppInfo newInfo = new BN_AppInfo();
                    newInfo.setIcon(info.getIcon());
                    newInfo.setApkFile(info.getApkFile());
                    newInfo.setAppName(info.getAppName());
                    newInfo.setPackageName(info.getPackageName());
                    newInfo.setLastUpdateTime(info.getLastUpdateTime());
                    newInfo.setApkSize((long) (info.getApkSize() * pro2));
                    newInfo.setSelected(true);
                    speedAppList.add(newInfo);
                }
                // Speed mode has this single group.
                groupList.add(speedAppList);
            } else {
                // Sum of every app's size, used further down to scale the app group to
                // cacheRubbishSize.
                long totalAppListSize = 0;
                for (BN_AppInfo info : list) {
                    totalAppListSize += info.getApkSize();
                }

                //安装包
                List<BN_AppInfo> apkInfoList = new ArrayList<>();
                // Each installer file becomes a selected entry carrying the file's id, path and
                // size; their real sizes add up to the total of title 3.
                List<FileItem> fileItemList = FileCopyUtils.getApkFileItems(getActivity());
                long randomInstallSize = 0;
                for (FileItem item : fileItemList) {
                    BN_AppInfo infoModel = new BN_AppInfo();
                    infoModel.setSelected(true);
                    infoModel.setId(item.mFileId);
                    infoModel.setIcon(getResources().getDrawable(R.drawable.icon_install_apk));
                    infoModel.setAppName(item.mFileName);
                    infoModel.setApkFile(item.mFilePath);
                    // Requires mFileSize to be a decimal long string, otherwise Long.parseLong
                    // throws NumberFormatException.
                    infoModel.setApkSize(Long.parseLong(item.mFileSize));
                    randomInstallSize += infoModel.getApkSize();
                    apkInfoList.add(infoModel);
                }
                //1、加速和清理
                int size = list.size() < 10 ? list.size() : 10;
                long randomSpeedGarbageSize = CleanUtils.getGarbageSize(getActivity()) / list.size() * size;
                //2、系统垃圾
                long randomSystemGarbageSize = CleanUtils.randomSystemGarbageSize();
                //3、缓存信息
                if(cacheRubbishSize == 0) {
                    cacheRubbishSize = CleanUtils.getCacheGarbageSize();
                }
                //4、广告
                if(adRubbishSize == 0) {
                    adRubbishSize = CleanUtils.randomAdSize(getActivity());
                }

                String[] rublishList = getResources().getStringArray(R.array.rublish_list);
                // Title i gets total i: 0 speed, 1 system, 2 cache, 3 installers, 4 ads; any later
                // title in the array gets no total.
                for (int i = 0; i < rublishList.length; i++) {
                    String title = rublishList[i];
                    BN_RublishTitle rublish = new BN_RublishTitle();
                    rublish.setTitle(title);
                    if(i == 0) {
                        rublish.setTotalSize(randomSpeedGarbageSize);
                    } else if (i == 1) {
                        rublish.setTotalSize(randomSystemGarbageSize);
                    } else if(i==2) {
                        rublish.setTotalSize(cacheRubbishSize);
                    } else if (i==3) {
                        rublish.setTotalSize(randomInstallSize);
                    } else if (i==4) {
                        rublish.setTotalSize(adRubbishSize);
                    }
                    rublish.setSelect(true);
                    titleList.add(rublish);
                }
                BN_AppInfo bigTmpFile = new BN_AppInfo();
                //临时文件
                bigTmpFile.setAppName("临时文件");
                // pro1 splits the system garbage between two rows: 0.3 of 1,000,000 gives about
                // 300,000 for temp files and 700,000 for empty files, with each cast dropping the
                // fraction.
                float pro1 = CleanUtils.randomFloat();
                bigTmpFile.setApkSize((long)(pro1 * randomSystemGarbageSize));
                bigTmpFile.setIcon(getResources().getDrawable(R.drawable.icon_temp_file));
                bigTmpFile.setSelected(true);
                //空文件
                BN_AppInfo emptyFile = new BN_AppInfo();
                emptyFile.setAppName("空文件");
                emptyFile.setApkSize((long)((1 - pro1)* randomSystemGarbageSize));
                emptyFile.setIcon(getResources().getDrawable(R.drawable.icon_empty_file));
                emptyFile.setSelected(true);

                fileGroupList.add(bigTmpFile);
                fileGroupList.add(emptyFile);

                // Group 0 gets scaled copies of at most the first 10 apps, totalling about
                // randomSpeedGarbageSize.
                if(list.size() > 10) {
                    fillSpeedList(list.subList(0, 10), randomSpeedGarbageSize);
                } else {
                    fillSpeedList(list, randomSpeedGarbageSize);
                }
                // Unlike group 0, the passed entries themselves are rescaled in place so the whole
                // list sums to about cacheRubbishSize: cache 500,000 over apps totalling 2,000,000
                // gives 0.25.
                float pro2 = cacheRubbishSize * 1f / totalAppListSize;
                for(BN_AppInfo info : list) {
                    info.setApkSize((long) (info.getApkSize() * pro2));
                    info.setSelected(true);
                }
                // Group order must match the title order and onClick's index 3: speed, system
                // files, app cache, installers, then an empty ad group.
                groupList.add(speedAppList);
                groupList.add(fileGroupList);
                groupList.add(list);
                groupList.add(apkInfoList);
                groupList.add(new ArrayList<BN_AppInfo>());
            }

            // Already on the UI thread, so this runs at once: it hands the lists to the adapter
            // again, expands every group, posts the refresh so the size labels read the filled
            // data, and hides the loading dialog in either load path.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setTitles(titleList);
                    mAdapter.setChildLists(groupList);
                    mAdapter.notifyDataSetChanged();
                    for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                        mLvRublish.expandGroup(i);
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ET_Clean(ET_Clean.TASKID_REFRESH_SELECT_SIZE));
                    DialogManager.hideLoadingDialog();
                }
            });
        }
    }

    /**
     * Builds selected copies whose sizes are each app's size times total / sum: total 150,000 over
     * apps of 100,000 and 200,000 gives 0.5, so copies of 50,000 and 100,000.
     */
    protected void fillSpeedList(List<BN_AppInfo> list, long total) {
        long totalAppListSize = 0;
        for (BN_AppInfo info : list) {
            totalAppListSize += info.getApkSize();
        }

        float pro = total * 1f / totalAppListSize;
        for(BN_AppInfo info : list) {
            BN_AppInfo newInfo = new BN_AppInfo();
            newInfo.setIcon(info.getIcon());
            newInfo.setApkFile(info.getApkFile());
            newInfo.setAppName(info.getAppName());
            newInfo.setPackageName(info.getPackageName());
            newInfo.setLastUpdateTime(info.getLastUpdateTime());
            newInfo.setApkSize((long) (info.getApkSize() * pro));
            newInfo.setSelected(true);
            speedAppList.add(newInfo);
        }
    }

    /**
     * Read as "speed" by initViews; true selects the speed-clean layout.
     */
    public static Bundle createSpeedArgs(boolean speed) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("speed", speed);
        return bundle;
    }

    /**
     * Read by initViews; a 0 in either makes fillData compute that size instead.
     */
    public static Bundle createArgs(long cacheRublish, long adRublishSize) {
        Bundle bundle = new Bundle();
        bundle.putLong("cacheRublish", cacheRublish);
        bundle.putLong("adRublishSize", adRublishSize);
        return bundle;
    }
}
