/*
 * Shows WeChat images in three tabs, each a WeChatPictureFragment built for type 1, 2 or 3, in a
 * ViewPager under a MagicIndicator tab strip. initData starts a spinning progress image, builds
 * the pager and tabs, and logs a page-show event. The pager and the tab strip both take their page
 * counts from the same titles array, and ViewPagerHelper keeps the strip in step with swipes. The
 * spinner stays until the first ET_Clean scan-change event arrives on the main thread; each
 * fragment posts one when its scan ends. Both the hardware back key and the back button lead to
 * the same rotating-ad call.
 */
package com.melnetec.superclean.activity.wechat.picture;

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

public class WeChatPictureCleanActivity extends BaseActivity {


    @BindView(R.id.magic_layout)
    MagicIndicator tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Rotates from initData until onEventMainThread hides it; nothing here shows it again.
     */
    @BindView(R.id.iv_progress)
    ImageView ivProgress;

    @Override
    protected int getLayoutId() {
        return R.layout.act_we_chat_video_clean;
    }
    @Override
    protected void initData() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor("#00C459").statusBarDarkFont(true).init();
        // The rotation starts before the pager is built, so the spinner is already moving while
        // the fragments scan.
        RotationAnimUtils.rotateTenTimes(ivProgress);

        setupPagerAndTabs();
        Utils_Event.onEvent("wechat_image_detail_page_show");
    }

    private void setupPagerAndTabs() {
        // Tab i shows fragment type i + 1, so these titles must stay in the same order as the
        // newInstance calls below.
        String[] titles = {"聊天图片", "拍摄的图片", "保存的图片"};
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(WeChatPictureFragment.newInstance(1));
        fragments.add(WeChatPictureFragment.newInstance(2));
        fragments.add(WeChatPictureFragment.newInstance(3));
        // With this behaviour only the visible page's fragment is resumed; the others are held at
        // STARTED.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns the instances built above; FragmentPagerAdapter asks for an item only
                // when no fragment for that position is already attached.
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


        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 covers the other two pages, so no fragment is detached when the user
        // switches tabs and all three stay alive.
        viewPager.setOffscreenPageLimit(3);

        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles evenly across the full width of the strip.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setTextSize(18);
                titleView.setMinScale(0.9f);
                titleView.setBoldTextWhenSelected(true);
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.white_transparent_80));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.white));
                titleView.setText(titles[position]);
                // A tap scrolls smoothly to that page; position 0 leaves eventName empty, so the
                // isEmpty check logs nothing for the first tab.
                titleView.setOnClickListener(v -> {
                    viewPager.setCurrentItem(position, true);
                    String eventName = "";
                    if (position == 1) {
                        eventName = "wechat_image_detail_page_film_click";
                    }
                    if (position == 2) {
                        eventName = "wechat_image_detail_page_save_click";
                    }

                    if (!TextUtils.isEmpty(eventName))
                        Utils_Event.onEvent(eventName);
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // White triangle pointer, 60 wide and 20 high, drawn under the selected title.
                TriangleIndicator indicator = new TriangleIndicator(WeChatPictureCleanActivity.this);
                indicator.setTriangleWidth(60);
                indicator.setTriangleHeight(20);
                indicator.setLineColor(Color.parseColor("#ffffff"));
                return indicator;
            }
        });
        tabLayout.setNavigator(navigator);
        // Forwards the pager's scroll and selection callbacks to the indicator, so swipes move the
        // highlighted title.
        ViewPagerHelper.bind(tabLayout, viewPager);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Every back event except ACTION_UP is consumed, so super never gets the key-down; a held
        // back key repeats ACTION_DOWN and calls the ad again each time.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            AdManager.showRotatingAd(WeChatPictureCleanActivity.this, "f29", "f29_2", true);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view){
        // Logs the button click, then makes the same ad call as the hardware back key.
        if (view.getId() == R.id.iv_back) {
            Utils_Event.onEvent("wechat_image_detail_page_show_click_back");
            AdManager.showRotatingAd(WeChatPictureCleanActivity.this, "f29", "f29_2", true);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_Clean event) {
        DebugTrace.log("onEventMainThread"+event.taskId);
        // Only the scan-change task id is handled; every other ET_Clean id is ignored here.
        switch (event.taskId) {
            case ET_Clean.EVENT_WE_CHAT_CLEAN_SCAN_CHANGE:
                // The first of the three fragments' scan-change posts hides the spinner, and the
                // later posts leave it hidden.
                ivProgress.setVisibility(View.GONE);
                break;
        }
    }
}
