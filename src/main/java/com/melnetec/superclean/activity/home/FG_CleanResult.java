/*
 * Shows the page that follows a clean, scan or speed-up. The type argument chooses the title and
 * message, the preference timestamps and counters to record, the ad slot, and the list of other
 * features offered next. sType is static, and TypeItem.genData and navigateBack both read it, so
 * initViews must set it before createAdapter runs. Tapping a list entry opens either this page
 * again or the matching scan page, depending on how recently that feature ran, and then finishes
 * the activity. The back key and the close button both go to navigateBack.
 */
package com.melnetec.superclean.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.fragment.tab.FG_Tab;
import com.common.android.library_common.fragment.utils.SpKeys;
import com.common.android.library_common.util_common.ScreenUtils;
import com.common.android.library_common.util_common.PrefsHelper;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_common.util_ui.KeyDownListener;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.ads.AdDataListListener;
import com.melnetec.superclean.base.BaseItem;
import com.melnetec.superclean.base.BaseTAdapter;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.ad.BN_AdConfig;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.utils.AdHelper;
import com.melnetec.superclean.utils.CleanPrefs;
import com.melnetec.superclean.utils.CleanUtils;
import com.melnetec.superclean.utils.Utils_Event;
import com.gyf.immersionbar.ImmersionBar;
import com.qb.adsdk.AdSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.EventBus;

public class FG_CleanResult extends FG_Tab implements KeyDownListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_clean_result)
    TextView mTvCleanResult;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.frame_ad_container)
    RelativeLayout mFrameAdContainer;

    public static final int TYPE_ONE_KEY = 0;//一键清理
    public static final int TYPE_RED_PACKET = 1;//红包
    public static final int TYPE_DEEP_CLEAN = 2;//深度清理
    public static final int TYPE_SPEED = 3;//手机加速
    public static final int TYPE_VIDEO = 4;//短视频清理
    /**
     * Static, so it is shared by every instance. A newer result page overwrites the value that
     * older pages read. If a page has no arguments, the last value stays in place.
     */
    protected static int sType;
    /**
     * Shown formatted for TYPE_DEEP_CLEAN and added to the clean total for the default branch. It
     * is 0 when the argument is absent.
     */
    protected long mDeleteApkSize = 0;
    /**
     * Read only by trackPage, which reports it for the speed and video types.
     */
    protected boolean mCleanComplete;

    /**
     * The builders use the same keys that initViews reads: "type", "deleteApkSize" and
     * "cleanComplete".
     */
    public static Bundle buildTypeArgs(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        return args;
    }

    public static Bundle buildArgsWithSize(int type, long deleteApkSize) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putLong("deleteApkSize", deleteApkSize);
        return args;
    }

    public static Bundle buildArgsWithComplete(int type, boolean cleanComplete) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("cleanComplete", cleanComplete);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key reaches onKeyDown only when the host activity is an AC_ContainFGBase.
        if (getActivity() instanceof AC_ContainFGBase) {
            ((AC_ContainFGBase) getActivity()).setOnKeyDownListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = addContentView(inflateAndBind(R.layout.fg_clean_result, container), "");

        initViews();

        return view;
    }

    private void initViews() {
        ImmersionBar.with(getActivity()).statusBarColorInt(ContextCompat.getColor(getActivity(), R.color.color_15)).fitsSystemWindows(true).init();

        Bundle args = getArguments();
        if (args != null) {
            // getInt returns 0 when the key is missing, so a bundle without "type" acts as
            // TYPE_ONE_KEY.
            sType = args.getInt("type");
            mDeleteApkSize = args.getLong("deleteApkSize");
            mCleanComplete = args.getBoolean("cleanComplete", false);
        }
        if (sType == TYPE_RED_PACKET) {
            mTvTitle.setText(getResources().getString(R.string.main_hint_1));
            mTvCleanResult.setText(getResources().getString(R.string.clean_hint_6));

            // The time stored here is what the list click handler later compares against, to
            // decide whether to show the result again instead of rescanning.
            sugarBeanPrefs.putValue(SpKeys.cleanRedpackageTimeKey, System.currentTimeMillis());
        } else if (sType == TYPE_DEEP_CLEAN) {
            mTvTitle.setText(getResources().getString(R.string.main_tab_deep_clean));
            // Spaces are removed so that the size and its unit form one run inside the message.
            String size = CleanUtils.formatSize(getActivity(), mDeleteApkSize).replace(" ", "");
            String sizeAndUnit = getResources().getString(R.string.clean_hint_4, size);
            SpannableStringBuilder spannable = new SpannableStringBuilder(sizeAndUnit);
            // The colour runs from index 4 up to, but not including, the last two characters. The
            // formatted message therefore needs at least 6 characters, or setSpan throws.
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_19)), 4, sizeAndUnit.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvCleanResult.setText(spannable);
        } else if (sType == TYPE_SPEED) {
            mTvTitle.setText(getResources().getString(R.string.main_tab_speed_clean));
            mTvCleanResult.setText(getResources().getString(R.string.clean_hint_6_2));

            sugarBeanPrefs.putValue(SpKeys.cleanSpeedTimeKey, System.currentTimeMillis());
            CleanPrefs.savePhoneBoostCleanTime(getActivity());
        } else if (sType == TYPE_VIDEO) {
            mTvTitle.setText(getResources().getString(R.string.main_tab_video_clean));
            mTvCleanResult.setText(getResources().getString(R.string.clean_hint_3));

            sugarBeanPrefs.putValue(SpKeys.cleanVideoTimeKey, System.currentTimeMillis());
        } else {
            // This branch handles TYPE_ONE_KEY and any unrecognised type. It stores the time, adds
            // the size to the total and increments the clean counter.
            mTvTitle.setText(getResources().getString(R.string.clean_hint_1));
            String sizeAndUnit = getResources().getString(R.string.clean_hint_4_2);
            mTvCleanResult.setText(sizeAndUnit);

            sugarBeanPrefs.putValue(SpKeys.cleanCompleteTimeKey, System.currentTimeMillis());
            // 清理时间与清理大小也记入 CleanPrefs（常驻通知、结果页从这里读）
            CleanPrefs.savePhoneCleanTime(getActivity());
            CleanPrefs.addTotalCleanRubbish(getActivity(), mDeleteApkSize);

            // Read-modify-write of the counter, starting from 0 when no value is stored.
            int completeCount = sugarBeanPrefs.getInt(SpKeys.cleanCompleteCountKey, 0);
            sugarBeanPrefs.putValue(SpKeys.cleanCompleteCountKey, completeCount + 1);
            // The event tells listeners elsewhere to reload their figures now that the time and
            // totals are updated.
            EventBus.getDefault().post(new ET_Clean(ET_Clean.TASKID_REFRESH));//刷新数据
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // createAdapter reads sType through TypeItem.genData, so this must come after the argument
        // handling above.
        mRecyclerView.setAdapter(createAdapter());

        loadAd();
    }

    private AdSdk.NativeExpressItem mAd;

    private void loadAd() {

        // The slot is chosen from sType before the ad check. An unrecognised type keeps the empty
        // key.
        String spKey = "";

        if(sType == TYPE_ONE_KEY) {
            spKey = SpKeys.slotKey13;
        }else if(sType == TYPE_RED_PACKET) {
            spKey = SpKeys.slotKey17;
        }else if(sType == TYPE_DEEP_CLEAN) {
            spKey = SpKeys.slotKey26;
        }else if(sType == TYPE_SPEED) {
            spKey = SpKeys.slotKey20;
        }else if(sType == TYPE_VIDEO) {
            spKey = SpKeys.slotKey23;
        }

        if(!CleanDataManager.getInstance().isAdEnabled()) {
            return;
        }

        float screenWidth = UIUtil.getScreenWidth(getActivity());
        float mViewPadding = ScreenUtils.dp2px(getActivity(),12f);
        // The width is the screen width minus 12dp on each side, as on the about page. For
        // example, 1080px at density 3 gives 1008px.
        float adWidth = screenWidth - (2 * mViewPadding);


        try {
            AdSdk.getInstance().loadNativeExpressAd(getActivity(), spKey, ScreenUtils.px2dp(getActivity(), adWidth), 1, new AdDataListListener() {
                @Override
                public void onAdLoaded(List<AdSdk.NativeExpressItem> nativeExpressItemList) {
                    // Only the first returned item is shown, and get(0) needs the list to be
                    // non-empty.
                    mAd = nativeExpressItemList.get(0);
                    mAd.show(mFrameAdContainer);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private RecyclerView.Adapter createAdapter() {
        // The host activity must be an AC_Base, or this cast throws.
        RecyclerView.Adapter adapter = new BaseTAdapter<TypeItem>((AC_Base) getActivity(), TypeItem.genData()) {
            @Override
            protected void convert(BaseViewHolder helper, TypeItem item) {
                helper.setText(R.id.tv_action, item.action);
                helper.setImageResource(R.id.iv_image, item.iconResId);
                helper.setText(R.id.tv_desc, item.desc);
                helper.setText(R.id.tv_title, item.title);
                // The same listener is attached to the action button and to the whole row, so both
                // do the same thing.
                View.OnClickListener listener = new View.OnClickListener( ) {
                    @Override
                    public void onClick(View v) {
                        PrefsHelper prefs = new PrefsHelper(AppContext.getContext(), "sugarBean");
                        // This is the current time; each branch subtracts a stored timestamp from
                        // it.
                        long timeSpace = System.currentTimeMillis();
                        Intent intent;
                        // The cases go by the entry's id. The entry with id TYPE_ONE_KEY leads to
                        // the red-packet flow, TYPE_RED_PACKET to the speed-up, TYPE_DEEP_CLEAN to
                        // the video scan, and TYPE_SPEED to the deep clean.
                        switch (item.id) {
                            case TYPE_ONE_KEY:
                                long cleanRedpackeageTime = prefs.getLong(SpKeys.cleanRedpackageTimeKey, 0);
                                // The red-packet timestamp is compared with the interval stored
                                // under cleanSpeedTimeIntervalKey.
                                int cleanRedpackeageTimeInterval = prefs.getInt(SpKeys.cleanSpeedTimeIntervalKey, 0);
                                // The interval is in minutes and is multiplied to milliseconds in
                                // int arithmetic. With an interval of 0 the test fails unless the
                                // clock moved back, so the scan page opens.
                                if (timeSpace - cleanRedpackeageTime < cleanRedpackeageTimeInterval * 60 * 1000) {
                                    intent = AC_ContainFGBase.createIntentWithExtras(getActivity(), FG_CleanResult.class.getName(), "", FG_CleanResult.buildTypeArgs(TYPE_RED_PACKET));
                                    startActivity(intent);
                                } else {
                                    intent = AC_ContainFGBase.createIntentWithExtras(getActivity(), FG_CleanRublishing.class.getName(), "", FG_CleanRublishing.createArgs(FG_CleanRublishing.TYPE_RED_PACKET, 100));
                                    startActivity(intent);
                                }
                                break;
                            case TYPE_RED_PACKET:
                                //跳转加速扫描
                                long cleanSpeedTime = prefs.getLong(SpKeys.cleanSpeedTimeKey, 0);
                                // Example: the last speed result was 20 minutes ago, which is
                                // 1,200,000 ms, and the interval is 30, which is 1,800,000 ms.
                                // Because 1,200,000 is less, this page reopens as TYPE_SPEED
                                // instead of rescanning.
                                int cleanSpeedTimeInterval = prefs.getInt(SpKeys.cleanSpeedTimeIntervalKey, 0);
                                if (timeSpace - cleanSpeedTime < cleanSpeedTimeInterval * 60 * 1000) {
                                    intent = AC_ContainFGBase.createIntentWithExtras(getActivity(), FG_CleanResult.class.getName(), "", FG_CleanResult.buildTypeArgs(TYPE_SPEED));
                                    startActivity(intent);
                                } else {
                                    intent = AC_ContainFGBase.createIntentWithExtras(getActivity(), FG_CleanRubbishList.class.getName(), "", FG_CleanRubbishList.createSpeedArgs(true));
                                    startActivity(intent);
                                }
                                break;
                            case TYPE_DEEP_CLEAN:
                                //跳转短视频扫描
                                long cleanVideoTime = prefs.getLong(SpKeys.cleanVideoTimeKey, 0);
                                int cleanVideoTimeInterval = prefs.getInt(SpKeys.cleanVideoTimeIntervalKey, 0);
                                if (timeSpace - cleanVideoTime < cleanVideoTimeInterval * 60 * 1000) {
                                    intent = AC_ContainFGBase.createIntentWithExtras(getActivity(), FG_CleanResult.class.getName(), "", FG_CleanResult.buildTypeArgs(TYPE_VIDEO));
                                    startActivity(intent);
                                } else {
                                    // The video scan page takes no arguments.
                                    intent = AC_ContainFGBase.createIntent(getActivity(), FG_CleanVideoRubbishList.class.getName(), "");
                                    startActivity(intent);
                                }
                                break;
                            // The deep-clean entry skips the time check and always starts the
                            // scan.
                            case TYPE_SPEED:
                                intent = AC_ContainFGBase.createIntentWithExtras(getActivity(), FG_CleanRublishing.class.getName(), "", FG_CleanRublishing.createArgs(FG_CleanRublishing.TYPE_DEEP_CLEAN, 100));
                                startActivity(intent);
                                break;
                        }
                        // The activity is finished after any branch, and also when the id matches
                        // no case.
                        finishActivity();
                    }
                };
                helper.getView(R.id.tv_action).setOnClickListener(listener);
                helper.itemView.setOnClickListener(listener);
            }

            @Override
            public int getLayoutId() {
                return R.layout.list_func_type_item;
            }
        };
        return adapter;
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled; all other keys are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack();
        }
    }

    //点击关闭
    @OnClick({R.id.btn_back})
    public void onClick() {
        navigateBack();
    }

    /**
     * Picks the ad page for the current type, falling back to PAGE_CLEAN, and shows the timed ad.
     * This method does not itself close the page.
     */
    protected void navigateBack() {
        int adPosition;
        if (sType == TYPE_ONE_KEY) {
            adPosition = BN_AdConfig.PAGE_CLEAN;
        } else if (sType == TYPE_RED_PACKET) {
            adPosition = BN_AdConfig.PAGE_REDPACKAGE;
        } else if (sType == TYPE_DEEP_CLEAN) {
            adPosition = BN_AdConfig.PAGE_FILE;
        } else if (sType == TYPE_SPEED) {
            adPosition = BN_AdConfig.PAGE_SPEED;
        } else if (sType == TYPE_VIDEO) {
            adPosition = BN_AdConfig.PAGE_VIDEO;
        } else {
            adPosition = BN_AdConfig.PAGE_CLEAN;
        }
        AdHelper.showTimedAd(getActivity(), adPosition);
    }

    /**
     * Row data for one follow-up feature. id selects the click branch; the other fields fill the
     * row's views.
     */
    private static final class TypeItem extends BaseItem {
        public int id;
        public int iconResId;
        public String title;
        public String desc;
        public String action;

        /**
         * Builds the list from the static sType. TYPE_ONE_KEY gets all four entries. Each other
         * type drops the one entry whose click leads to its own feature; for example, TYPE_SPEED
         * drops the entry with id TYPE_RED_PACKET. An unrecognised type gets an empty list.
         */
        public static List<TypeItem> genData() {
            List<TypeItem> retValue = new ArrayList<>();
            if (sType == TYPE_ONE_KEY) {
                TypeItem item0 = new TypeItem(TYPE_ONE_KEY, R.drawable.ic_func_type_redpackage, "红包加速", "加速后，抢红包的速度至少提升80%", "立即加速");
                TypeItem item1 = new TypeItem(TYPE_RED_PACKET, R.drawable.ic_func_type_speed, "一键加速", "手机存在卡顿问题，影响手机流畅", "立即加速");
                TypeItem item2 = new TypeItem(TYPE_DEEP_CLEAN, R.drawable.ic_func_type_video, "短视频专清", "抖音快手产生的垃圾，占用太多空间", "立即清理");
                TypeItem item3 = new TypeItem(TYPE_SPEED, R.drawable.ic_func_type_file, "深度清理", "一键查出无效遗忘的文件", "立即检测");
                retValue.add(item0);
                retValue.add(item1);
                retValue.add(item2);
                retValue.add(item3);
            } else if (sType == TYPE_RED_PACKET) {
                TypeItem item0 = new TypeItem(TYPE_RED_PACKET, R.drawable.ic_func_type_speed, "一键加速", "手机存在卡顿问题，影响手机流畅", "立即加速");
                TypeItem item1 = new TypeItem(TYPE_DEEP_CLEAN, R.drawable.ic_func_type_video, "短视频专清", "抖音快手产生的垃圾，占用太多空间", "立即清理");
                TypeItem item2 = new TypeItem(TYPE_SPEED, R.drawable.ic_func_type_file, "深度清理", "一键查出无效遗忘的文件", "立即检测");
                retValue.add(item0);
                retValue.add(item1);
                retValue.add(item2);
            } else if (sType == TYPE_DEEP_CLEAN) {
                TypeItem item0 = new TypeItem(TYPE_ONE_KEY, R.drawable.ic_func_type_redpackage, "红包加速", "加速后，抢红包的速度至少提升80%", "立即加速");
                TypeItem item1 = new TypeItem(TYPE_RED_PACKET, R.drawable.ic_func_type_speed, "一键加速", "手机存在卡顿问题，影响手机流畅", "立即加速");
                TypeItem item2 = new TypeItem(TYPE_DEEP_CLEAN, R.drawable.ic_func_type_video, "短视频专清", "抖音快手产生的垃圾，占用太多空间", "立即清理");
                retValue.add(item0);
                retValue.add(item1);
                retValue.add(item2);
            } else if (sType == TYPE_SPEED) {
                TypeItem item0 = new TypeItem(TYPE_ONE_KEY, R.drawable.ic_func_type_redpackage, "红包加速", "加速后，抢红包的速度至少提升80%", "立即加速");
                TypeItem item1 = new TypeItem(TYPE_DEEP_CLEAN, R.drawable.ic_func_type_video, "短视频专清", "抖音快手产生的垃圾，占用太多空间", "立即清理");
                TypeItem item2 = new TypeItem(TYPE_SPEED, R.drawable.ic_func_type_file, "深度清理", "一键查出无效遗忘的文件", "立即检测");
                retValue.add(item0);
                retValue.add(item1);
                retValue.add(item2);
            } else if (sType == TYPE_VIDEO) {
                TypeItem item0 = new TypeItem(TYPE_ONE_KEY, R.drawable.ic_func_type_redpackage, "红包加速", "加速后，抢红包的速度至少提升80%", "立即加速");
                TypeItem item1 = new TypeItem(TYPE_RED_PACKET, R.drawable.ic_func_type_speed, "一键加速", "手机存在卡顿问题，影响手机流畅", "立即加速");
                TypeItem item2 = new TypeItem(TYPE_SPEED, R.drawable.ic_func_type_file, "深度清理", "一键查出无效遗忘的文件", "立即检测");
                retValue.add(item0);
                retValue.add(item1);
                retValue.add(item2);
            }
            return retValue;
        }

        public TypeItem() {
        }

        public TypeItem(int id, int iconResId, String title, String desc, String action) {
            this.id = id;
            this.iconResId = iconResId;
            this.title = title;
            this.desc = desc;
            this.action = action;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            TypeItem item = (TypeItem) o;
            // Equality looks only at icon and action text; id, title and desc are not compared.
            return iconResId == item.iconResId && Objects.equals(action, item.action);
        }

        @Override
        public int hashCode() {
            return Objects.hash(iconResId, title, desc, action);
        }
    }

    /**
     * Builds the analytics map. "source" gets a page label for the type, or an empty string for an
     * unknown type. The speed and video types also add "whether" as "true" or "false" from
     * mCleanComplete.
     */
    protected void trackPage(String eid, int type) {
        Map<String, String> values = new HashMap<>();
        String pageTypeStr = "";
        if (type == TYPE_ONE_KEY) {
            pageTypeStr = "一键清理结果页";
        } else if (type == TYPE_RED_PACKET) {
            pageTypeStr = "红包结果页";
        } else if (type == TYPE_DEEP_CLEAN) {
            pageTypeStr = "文件清理结果页";
        } else if (type == TYPE_SPEED) {
            values.put("whether", "" + mCleanComplete);
            pageTypeStr = "手机加速结果页";
        } else if (type == TYPE_VIDEO) {
            values.put("whether", "" + mCleanComplete);
            pageTypeStr = "视频结果页";
        }
        values.put("source", pageTypeStr);
        Utils_Event.onEvent(eid, values);
    }
}
