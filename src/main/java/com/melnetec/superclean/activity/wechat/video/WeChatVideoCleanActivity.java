/*
 * Hosts three tabs of found videos, each a WeChatVideoFragment given type 1, 2 or 3, and keeps a
 * spinning progress image visible until a scan reports back. initData styles the status bar,
 * starts the spinner, builds the pager and its indicator, and logs a page-show event. The pager
 * adapter and the indicator adapter both take their count from the same titles array, so they
 * always agree on the number of tabs. A scan-change ET_Clean event delivered on the main thread
 * hides the spinner. The back key and the back button both make the same rotating-ad call.
 */
package com.melnetec.superclean.activity.wechat.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.util_common.DebugTrace;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.wechat.TriangleIndicator;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.customview.ScaleTransitionPagerTitleView;
import com.melnetec.superclean.utils.AdManager;
import com.melnetec.superclean.utils.RotationAnimUtils;
import com.melnetec.superclean.utils.Utils_Event;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeChatVideoCleanActivity extends BaseActivity {

    @BindView(R.id.magic_layout)
    MagicIndicator tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.iv_progress)
    ImageView ivProgress;

    @Override
    protected int getLayoutId() {
        return R.layout.act_we_chat_video_clean;
    }

    /**
     * Fragments are built once here and returned by position, so tab index 0, 1, 2 maps to type 1,
     * 2, 3. getCount reads titles while getItem indexes fragments, so adding a tab means adding a
     * title and a fragment together.
     */
    private void initTabs() {
        final String[] titles = new String[]{"聊天视频", "拍摄的视频", "保存的视频"};
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(WeChatVideoFragment.newInstance(1));
        fragments.add(WeChatVideoFragment.newInstance(2));
        fragments.add(WeChatVideoFragment.newInstance(3));

        // With this behavior only the page on screen is moved to resumed; the other pages stay
        // created but do not get onResume.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };

        viewPager.setAdapter(adapter);
        // A limit of 3 with three pages keeps every page attached once it is built, so no page's
        // view is torn down when the user swipes away from it.
        viewPager.setOffscreenPageLimit(3);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the indicator's width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView clipPagerTitleView = new ScaleTransitionPagerTitleView(context);
                clipPagerTitleView.setTextSize(18);
                clipPagerTitleView.setMinScale(0.9f);
                clipPagerTitleView.setBoldTextWhenSelected(true);
                clipPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.white_transparent_80));
                clipPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.white));
                clipPagerTitleView.setText(titles[index]);
                // A tap jumps to its page with animation and logs a per-tab event. Index 0 leaves
                // event empty, so the isEmpty check sends nothing for the first tab.
                clipPagerTitleView.setOnClickListener(view -> {
                    viewPager.setCurrentItem(index, true);
                    String event = "";
                    if (index == 1) {
                        event = "wechat_vido_detail_page_film_click";
                    }
                    if (index == 2) {
                        event = "wechat_vido_detail_page_save_click";
                    }
                    if (!TextUtils.isEmpty(event)) {
                        Utils_Event.onEvent(event);
                    }

                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                TriangleIndicator indicator = new TriangleIndicator(WeChatVideoCleanActivity.this);
                indicator.setTriangleWidth(60);
                indicator.setTriangleHeight(20);
                indicator.setLineColor(Color.parseColor("#ffffff"));
                return indicator;
            }
        });
        tabLayout.setNavigator(commonNavigator);
        // Binding forwards the pager's scrolling and page selection to the indicator, so swipes
        // move the triangle and restyle the titles just as taps do.
        ViewPagerHelper.bind(tabLayout, viewPager);
    }


    @Override
    protected void initData() {
        ImmersionBar.with(this)
                .statusBarColor("#00C459")
                .fitsSystemWindows(true)
                .init();
        // Keeps spinning until onEventMainThread hides the image after a scan finishes.
        RotationAnimUtils.rotateTenTimes(ivProgress);
        initTabs();
        Utils_Event.onEvent("wechat_vido_detail_page_show");
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only back events that are not key-up are consumed here. The press shows the ad and
        // returns true, so default back handling never sees it, while the matching up event falls
        // through to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            AdManager.showRotatingAd(this, "f28", "f28_2", true);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Uses the same ad placement as the hardware back key, and also logs a click event
                // of its own.
                Utils_Event.onEvent("wechat_vido_detail_page_show_click_back");
                AdManager.showRotatingAd(this, "f28", "f28_2", true);
                break;

            default:
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_Clean event) {
        DebugTrace.log("onEventMainThread"+event.taskId);
        // Each fragment posts this when its scan finishes. The first event to arrive hides the
        // spinner, and later ones change nothing.
        if(event.taskId == ET_Clean.EVENT_WE_CHAT_CLEAN_SCAN_CHANGE){
            ivProgress.setVisibility(View.GONE);
        }
    }
}
