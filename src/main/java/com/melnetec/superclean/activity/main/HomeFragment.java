/*
 * Builds the home screen's grid of feature entries from the MENUS table, with a native ad slot
 * below it. onViewCreated turns each MENUS row into a BN_MainMenu and gives the list to a
 * MainMenuItem adapter. Grid taps pass through ClickGuard and then reach onMenuClick, which
 * switches on the grid position. The switch cases and the event label both index MENUS by
 * position, so the table order and the case numbers must change together. loadNativeAd fills the
 * ad container found in onViewCreated and hides it when loading reports an error.
 */
package com.melnetec.superclean.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.android.library_common.fragment.tab.FG_Tab;
import com.common.android.library_common.util_common.ClickGuard;
import com.common.android.library_common.util_common.PrefsHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.ads.NativeExpressAdListener;
import com.melnetec.superclean.activity.AC_Main;
import com.melnetec.superclean.activity.boost.PhoneBoostActivity;
import com.melnetec.superclean.activity.clean.PhoneCleanActivity;
import com.melnetec.superclean.activity.cleandeep.DeepCleanScanActivity;
import com.melnetec.superclean.activity.file.FileCleanActivity;
import com.melnetec.superclean.activity.home.adapter.MainMenuItem;
import com.melnetec.superclean.activity.notification.NotificationActivity;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.bean.home.BN_MainMenu;
import com.melnetec.superclean.utils.AdManager;
import com.melnetec.superclean.utils.CleanTimeUtils;
import com.melnetec.superclean.utils.RandomUtils;
import com.melnetec.superclean.utils.Utils_Event;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：各清理功能的入口宫格，底部信息流广告
 */
public class HomeFragment extends FG_Tab {

    /** 宫格顺序，与 onMenuClick 的 position 对应 */
    private static final int[][] MENUS = {
            {R.string.home_menu_phone_clean, R.drawable.icon_home_phone_clean},
            {R.string.home_menu_boost, R.drawable.icon_phone_boost_clean},
            {R.string.home_menu_battery, R.drawable.icon_main_status_battary},
            {R.string.home_menu_cooling, R.drawable.icon_main_status_temp},
            {R.string.home_menu_net_speed, R.drawable.icon_home_net_speed},
            {R.string.home_menu_video, R.drawable.ic_func_type_video},
            {R.string.home_menu_file, R.drawable.ic_func_type_file},
            {R.string.home_menu_deep_clean, R.drawable.icon_home_deep_clean},
            {R.string.home_menu_wechat, R.drawable.icon_main_tool_wechat},
            {R.string.home_menu_notification, R.drawable.icon_home_notification},
            {R.string.notification_clean, R.drawable.app_icon},
            {R.string.main_hint_1, R.drawable.ic_func_type_redpackage},
    };

    /**
     * Assigned in onViewCreated and null before that, which is why loadNativeAd checks it first.
     */
    private ViewGroup adContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's return value is discarded; the view handed back is the one addContentView
        // builds around the inflated fragment_home layout, here with an empty string argument.
        super.onCreateView(inflater, container, savedInstanceState);
        View fgRootView = inflateAndBind(R.layout.fragment_home, container);
        return addContentView(fgRootView, "");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Found before loadNativeAd runs at the end of this method, so the ad always has its
        // container by then.
        adContainer = view.findViewById(R.id.rl_ad);
        GridView gvMenu = view.findViewById(R.id.gv_menu);
        MainMenuItem adapter = new MainMenuItem(getActivity());
        // Each row becomes one grid item in table order: element 0 is resolved to text with
        // getString, and element 1, a drawable id, goes to setTitleRes. Rows must therefore stay
        // in [string, drawable] order.
        List<BN_MainMenu> menus = new ArrayList<>();
        for (int[] menu : MENUS) {
            BN_MainMenu item = new BN_MainMenu();
            item.setTitle(getString(menu[0]));
            item.setTitleRes(menu[1]);
            menus.add(item);
        }
        adapter.setItems(menus);
        gvMenu.setAdapter(adapter);
        gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Taps that ClickGuard rejects are dropped before any event is logged or any
                // screen is opened.
                if (!ClickGuard.isAllowedClick()) return;
                onMenuClick(position);
            }
        });
        loadNativeAd();
    }

    /** 与 AC_Main 的入口相同：同样的检查、提示、存值和结果页 */
    private void onMenuClick(int position) {
        // Logs the tapped entry's title text as the event source. Position comes from an adapter
        // built from MENUS, so it always indexes a real row.
        Utils_Event.onEventWithSource("user_active_click", getString(MENUS[position][0]));
        Activity activity = getActivity();
        // Created on every tap, but only cases 3 and 4 write to it.
        PrefsHelper prefs = new PrefsHelper(activity);
        switch (position) {
            case 0:
                // A due clean opens the scan screen. Otherwise ResultActivity opens directly with
                // code 122 and true, skipping the scan; case 1 does the same with isJunkCleanDue,
                // PhoneBoostActivity and code 121.
                if (CleanTimeUtils.isAppCleanDue(activity)) {
                    PhoneCleanActivity.start(activity);
                } else {
                    ResultActivity.start(activity, 122, true);
                }
                break;
            case 1:
                if (CleanTimeUtils.isJunkCleanDue(activity)) {
                    PhoneBoostActivity.start(activity);
                } else {
                    ResultActivity.start(activity, 121, true);
                }
                break;
            case 2:
                // Opens the battery screen through AC_Main with this page tag, and no due check is
                // made here.
                AC_Main.openBatteryScan(activity, "home_page_power_saving_false");
                break;
            case 3:
                // The current CPU temperature is saved only when a cooling is due; the temperature
                // scan opens either way, with the page tag and 1.
                if (CleanTimeUtils.isTemperatureCleanDue(activity)) {
                    prefs.putValue("save_temper_real", AC_Main.readCpuTemperature());
                }
                AC_Main.openTemperatureScan(activity, "home_page_instant_cooling_false", 1);
                break;
            case 4:
                // A random speed-up value is saved only when canSpeedUpNet allows it, and the
                // net-speed screen opens in both cases.
                if (CleanTimeUtils.canSpeedUpNet(activity)) {
                    prefs.putValue("save_net_speed_up", RandomUtils.randomNetSpeedUp());
                }
                AC_Main.openNetSpeed(activity);
                break;
            case 5:
                AC_Main.openVideoClean(activity);
                break;
            case 6:
                FileCleanActivity.start(getActivity());
                break;
            case 7:
                startActivity(new Intent(getActivity(), DeepCleanScanActivity.class));
                break;
            case 8:
                AC_Main.openWeChatClean(activity);
                break;
            case 9:
                NotificationActivity.start(getActivity());
                break;
            case 10:
                // Position 10 starts AC_Main itself rather than a feature screen.
                startActivity(new Intent(activity, AC_Main.class));
                break;
            case 11:
                AC_Main.openRedPacket(activity);
                break;
            // MENUS has twelve rows, so positions 0 to 11 cover every grid item and this branch is
            // not reached from the grid.
            default:
                break;
        }
    }

    /**
     * 首页信息流广告
     */
    public void loadNativeAd() {
        // Returns without loading when called before onViewCreated has found the container.
        if (adContainer == null) return;
        AdManager.loadNativeExpressAd(adContainer, "l305", new NativeExpressAdListener() {
            @Override
            public void reportError(String unitId, int code, String msg) {
                // The parent listener's reportError runs first; then the container is hidden so a
                // failed ad leaves no empty space.
                super.reportError(unitId, code, msg);
                adContainer.setVisibility(View.GONE);
            }
        });
    }
}
