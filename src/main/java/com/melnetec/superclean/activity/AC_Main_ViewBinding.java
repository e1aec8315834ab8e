/*
 * Binds the main screen's views to fields of AC_Main and routes their clicks to its handler
 * methods. The constructor looks up each view by id under a root view and fails at once if a
 * required view is missing or has the wrong type. It stores each view in the activity's field and,
 * for clickable views, sets a debouncing listener that calls onClick, onPhoneBoostClick or
 * onNotificationClick. Each clickable view is also kept in a private field so that unbind can
 * detach its listener; unbind then clears the activity's fields and may run only once per binding.
 */
package com.melnetec.superclean.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.melnetec.superclean.R;
import com.melnetec.superclean.customview.BezierCurvePercentView;
import com.melnetec.superclean.customview.HorizonMenuView;
import com.melnetec.superclean.customview.VerPicTextView;
import com.melnetec.superclean.customview.progress.WaveBezierView;
import com.google.android.material.navigation.NavigationView;

/**
 * As an Unbinder its one required method is unbind, which undoes what the constructor set up.
 */
public class AC_Main_ViewBinding implements Unbinder {
    /**
     * The activity being bound; set in the constructor and cleared by unbind, whose null check
     * uses it to detect a second call.
     */
    private AC_Main target;

    /**
     * One field for each view that received a click listener, 21 in all; views bound only to
     * activity fields are not kept here because they need no cleanup beyond nulling that field.
     */
    private View expandView;
    private View aboutUsView;
    private View fixedView;
    private View batteryBoostView;
    private View temperatureView;
    private View phoneBoostView;
    private View statusCleanRamView;
    private View statusCleanRomView;
    private View cleanTemperatureView;
    private View cleanBatteryView;
    private View homeClearView;
    private View homeClearGroView;
    private View permissionMgrView;
    private View settingView;
    private View feedBackView;
    private View netSpeedView;
    private View cleanVideoView;
    private View cleanPictureView;
    private View cleanMusicView;
    private View weChatView;
    private View notifView;

    @UiThread
    public AC_Main_ViewBinding(AC_Main target) {
        // Uses the window's decor view as the search root, so every view in the activity's content
        // is reachable; the content view must already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Accepts any root view to search under; target is final because the anonymous listeners below
     * capture it.
     */
    @UiThread
    public AC_Main_ViewBinding(final AC_Main target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable view: it holds the untyped lookup, is cast
        // into the activity field, is saved for unbind and is given its listener.
        View view;
        // findRequiredView throws when no view with this id exists under source; the quoted text
        // only names the field in that error message.
        target.mViewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'mViewBg'");
        // findRequiredViewAsType adds a type check against the given class to the lookup, so a
        // layout view of another class fails here rather than at first use.
        target.mIvFloatingBg = Utils.findRequiredViewAsType(source, R.id.iv_floating_bg, "field 'mIvFloatingBg'", ImageView.class);
        target.mIvRotate = Utils.findRequiredViewAsType(source, R.id.iv_rotate, "field 'mIvRotate'", ImageView.class);
        target.mWvWater = Utils.findRequiredViewAsType(source, R.id.wv_water, "field 'mWvWater'", WaveBezierView.class);
        target.tvOneKeyClean = Utils.findRequiredViewAsType(source, R.id.tv_one_key_clean, "field 'tvOneKeyClean'", TextView.class);
        // The description names both the field and the click method because this one view serves
        // both.
        view = Utils.findRequiredView(source, R.id.iv_expand, "field 'mIvExpand' and method 'onClick'");
        // castView checks the view already found against ImageView and reports the field
        // description if it is some other class.
        target.mIvExpand = Utils.castView(view, R.id.iv_expand, "field 'mIvExpand'", ImageView.class);
        expandView = view;
        // DebouncingOnClickListener drops clicks that follow too quickly and otherwise calls
        // doClick, which passes the view on to the activity's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Most clickable views here call this same onClick, so the argument v is the only
                // sign of which view was clicked.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.hmv_about_us, "field 'mVisionName' and method 'onClick'");
        target.mVisionName = Utils.castView(view, R.id.hmv_about_us, "field 'mVisionName'", HorizonMenuView.class);
        aboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The drawer and its navigation view are bound as fields only; no listener is set on them
        // here.
        target.mNavView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavView'", NavigationView.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.lottie_layer_name = Utils
                .findRequiredViewAsType(source, R.id.lottie_layer_name, "field 'lottie_layer_name'", LottieAnimationView.class);
        target.tvRubbishWaitClean = Utils
                .findRequiredViewAsType(source, R.id.tv_rubbish_wait_clean, "field 'tvRubbishWaitClean'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_fixed, "field 'iv_fixed' and method 'onClick'");
        target.iv_fixed = Utils.castView(view, R.id.iv_fixed, "field 'iv_fixed'", ImageView.class);
        fixedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
        target.tvBatteryLevel = Utils.findRequiredViewAsType(source, R.id.tv_battery_level, "field 'tvBatteryLevel'",
                TextView.class);
        // vptv_battery, and vptv_temperature below, are VerPicTextView items whose clicks go to
        // onClick like the ones above.
        view = Utils.findRequiredView(source, R.id.vptv_battery, "field 'vptvBattery' and method 'onClick'");
        target.vptvBattery = Utils.castView(view, R.id.vptv_battery, "field 'vptvBattery'", VerPicTextView.class);
        batteryBoostView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvBatteryTemp = Utils.findRequiredViewAsType(source, R.id.tv_battery_temp, "field 'tvBatteryTemp'", TextView.class);
        target.tvCpuTemp = Utils.findRequiredViewAsType(source, R.id.tv_cpu_temp, "field 'tvCpuTemp'", TextView.class);
        view = Utils.findRequiredView(source, R.id.vptv_temperature, "field 'vptvTemperature' and method 'onClick'");
        target.vptvTemperature = Utils.castView(view, R.id.vptv_temperature, "field 'vptvTemperature'", VerPicTextView.class);
        temperatureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


        // Unlike the views above, this item sends its clicks to onPhoneBoostClick instead of
        // onClick.
        view = Utils.findRequiredView(source, R.id.item_phone_boost, "field 'mPhoneMemory' and method 'onPhoneBoostClick'");
        target.mPhoneMemory = Utils.castView(view, R.id.item_phone_boost, "field 'mPhoneMemory'", VerPicTextView.class);
        phoneBoostView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPhoneBoostClick(v);
            }
        });
        // The two BezierCurvePercentView fields and the text views after them get no listeners.
        target.wbcvRam = Utils.findRequiredViewAsType(source, R.id.wbcv_ram, "field 'wbcvRam'", BezierCurvePercentView.class);
        target.wbcvRom = Utils.findRequiredViewAsType(source, R.id.wbcv_rom, "field 'wbcvRom'", BezierCurvePercentView.class);
        target.tvRamTotal = Utils.findRequiredViewAsType(source, R.id.tv_ram_total, "field 'tvRamTotal'", TextView.class);
        target.tvRamUsed = Utils.findRequiredViewAsType(source, R.id.tv_ram_used, "field 'tvRamUsed'", TextView.class);
        target.tvRomTotal = Utils.findRequiredViewAsType(source, R.id.tv_rom_total, "field 'tvRomTotal'", TextView.class);
        target.tvRomUsed = Utils.findRequiredViewAsType(source, R.id.tv_rom_used, "field 'tvRomUsed'", TextView.class);
        target.tvNetSpeedUp = Utils.findRequiredViewAsType(source, R.id.tv_net_speed_up, "field 'tvNetSpeedUp'", TextView.class);
        // The description lists two methods because one listener calls both of them.
        view = Utils.findRequiredView(source, R.id.tv_status_clean_ram,
                "field 'tvStatusCleanRam', method 'onClick', and method 'onPhoneBoostClick'");
        target.tvStatusCleanRam = Utils.castView(view, R.id.tv_status_clean_ram, "field 'tvStatusCleanRam'", TextView.class);
        statusCleanRamView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // On every click of this view onClick runs first and onPhoneBoostClick second;
                // swapping these lines changes the order in which the activity sees them.
                target.onClick(v);
                target.onPhoneBoostClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_status_clean_rom, "field 'tvStatusCleanRom' and method 'onClick'");
        target.tvStatusCleanRom = Utils.castView(view, R.id.tv_status_clean_rom, "field 'tvStatusCleanRom'", TextView.class);
        statusCleanRomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clean_temperature, "field 'tvCleanTemperature' and method 'onClick'");
        target.tvCleanTemperature = Utils.castView(view, R.id.tv_clean_temperature, "field 'tvCleanTemperature'", TextView.class);
        cleanTemperatureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clean_battery, "field 'tvCleanBattery' and method 'onClick'");
        target.tvCleanBattery = Utils.castView(view, R.id.tv_clean_battery, "field 'tvCleanBattery'", TextView.class);
        cleanBatteryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // From here to the rl_208 lookups, views are bound to fields without listeners, except
        // home_clear and home_clear_gro.
        target.hideShowClear = Utils.findRequiredViewAsType(source, R.id.hide_show_clear, "field 'hideShowClear'", RelativeLayout.class);
        // main_menu_height and title_color are bound as plain View with no cast, so the layout may
        // use any view class for them.
        target.main_menu_height = Utils.findRequiredView(source, R.id.main_menu_height, "field 'main_menu_height'");
        target.title_color = Utils.findRequiredView(source, R.id.title_color, "field 'title_color'");


        view = Utils.findRequiredView(source, R.id.home_clear, "field 'home_clear' and method 'onClick'");
        target.home_clear = Utils.castView(view, R.id.home_clear, "field 'home_clear'", TextView.class);
        homeClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // home_clear_gro is a RelativeLayout that is clickable itself, bound both to a field and
        // to onClick.
        view = Utils.findRequiredView(source, R.id.home_clear_gro, "field 'home_clear_gro' and method 'onClick'");
        target.home_clear_gro = Utils.castView(view, R.id.home_clear_gro, "field 'home_clear_gro'", RelativeLayout.class);
        homeClearGroView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Typed as ViewGroup, these accept any container class the layout uses for ids rl_205 to
        // rl_208.
        target.mRl205 = Utils.findRequiredViewAsType(source, R.id.rl_205, "field 'mRl205'", ViewGroup.class);
        target.mRl206 = Utils.findRequiredViewAsType(source, R.id.rl_206, "field 'mRl206'", ViewGroup.class);
        target.mRl207 = Utils.findRequiredViewAsType(source, R.id.rl_207, "field 'mRl207'", ViewGroup.class);
        target.mRl208 = Utils.findRequiredViewAsType(source, R.id.rl_208, "field 'mRl208'", ViewGroup.class);

        // From here on, views get click listeners but no activity field; only this binding's own
        // fields keep them, so unbind can reach them.
        view = Utils.findRequiredView(source, R.id.hmv_permiss_mgr, "method 'onClick'");
        permissionMgrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.hmv_setting, "method 'onClick'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.hmv_feed_back, "method 'onClick'");
        feedBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_net_speed, "method 'onClick'");
        netSpeedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clean_video, "method 'onClick'");
        cleanVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clean_picture, "method 'onClick'");
        cleanPictureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clean_music, "method 'onClick'");
        cleanMusicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_we_chat, "method 'onClick'");
        weChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This view calls onNotificationClick, which takes no argument, so the clicked view is not
        // passed on.
        view = Utils.findRequiredView(source, R.id.iv_notif, "method 'onNotificationClick'");
        notifView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotificationClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken because the field is cleared before the activity's fields are.
        AC_Main target = this.target;
        // A second call finds target null and throws, so unbind can run only once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the field first drops this binding's own reference to the activity.
        this.target = null;
        // Every activity field set in the constructor is nulled, so activity code that reads them
        // after unbind gets null.
        target.mViewBg = null;
        target.mIvFloatingBg = null;
        target.mIvRotate = null;
        target.mWvWater = null;
        target.tvOneKeyClean = null;
        target.mIvExpand = null;
        target.mVisionName = null;
        target.mNavView = null;
        target.mDrawerLayout = null;
        target.lottie_layer_name = null;
        target.tvRubbishWaitClean = null;
        target.iv_fixed = null;
        target.tvBattery = null;
        target.tvBatteryLevel = null;
        target.vptvBattery = null;
        target.tvBatteryTemp = null;
        target.tvCpuTemp = null;
        target.vptvTemperature = null;
        target.mPhoneMemory = null;
        target.wbcvRam = null;
        target.wbcvRom = null;
        target.tvRamTotal = null;
        target.tvRamUsed = null;
        target.tvRomTotal = null;
        target.tvRomUsed = null;
        target.tvNetSpeedUp = null;
        target.tvStatusCleanRam = null;
        target.tvStatusCleanRom = null;
        target.tvCleanTemperature = null;
        target.tvCleanBattery = null;
        target.hideShowClear = null;
        target.main_menu_height = null;
        target.title_color = null;

        target.home_clear = null;
        target.home_clear_gro = null;
        target.mRl205 = null;
        target.mRl206 = null;
        target.mRl207 = null;
        target.mRl208 = null;

        // The anonymous listeners capture the activity through target, so removing them stops the
        // views from referring to it; each saved view field is then nulled.
        expandView.setOnClickListener(null);
        expandView = null;
        aboutUsView.setOnClickListener(null);
        aboutUsView = null;
        fixedView.setOnClickListener(null);
        fixedView = null;
        batteryBoostView.setOnClickListener(null);
        batteryBoostView = null;
        temperatureView.setOnClickListener(null);
        temperatureView = null;
        phoneBoostView.setOnClickListener(null);
        phoneBoostView = null;
        statusCleanRamView.setOnClickListener(null);
        statusCleanRamView = null;
        statusCleanRomView.setOnClickListener(null);
        statusCleanRomView = null;
        cleanTemperatureView.setOnClickListener(null);
        cleanTemperatureView = null;
        cleanBatteryView.setOnClickListener(null);
        cleanBatteryView = null;
        homeClearView.setOnClickListener(null);
        homeClearView = null;
        homeClearGroView.setOnClickListener(null);
        homeClearGroView = null;
        permissionMgrView.setOnClickListener(null);
        permissionMgrView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        feedBackView.setOnClickListener(null);
        feedBackView = null;
        netSpeedView.setOnClickListener(null);
        netSpeedView = null;
        cleanVideoView.setOnClickListener(null);
        cleanVideoView = null;
        cleanPictureView.setOnClickListener(null);
        cleanPictureView = null;
        cleanMusicView.setOnClickListener(null);
        cleanMusicView = null;
        weChatView.setOnClickListener(null);
        weChatView = null;
        // Each pair clears a different view, so the order of these pairs has no effect.
        notifView.setOnClickListener(null);
        notifView = null;
    }
}
