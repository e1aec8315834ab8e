/*
 * Shows the settings tab: rows that open agreement pages, permission and feedback screens or an
 * update check, a version label, and a native ad slot. onViewCreated looks up the rows and ad
 * containers and sends their clicks to onClick. onResume calls refreshAd, which loads a new ad at
 * most once every 30 seconds. The slot is hidden again when loading or showing fails or the ad is
 * dismissed.
 */
package com.melnetec.superclean.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.common.android.library_common.fragment.tab.FG_Tab;
import com.common.android.library_common.util_common.CommonUtils;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.ads.NativeExpressAdListener;
import com.melnetec.superclean.activity.setting.FeedBackActivity;
import com.melnetec.superclean.activity.setting.HtmlWebActivity;
import com.melnetec.superclean.activity.setting.PermissionActivity;
import com.melnetec.superclean.application.App;
import com.melnetec.superclean.customview.ShadowLayout;
import com.melnetec.superclean.upgrade.UpgradeChecker;
import com.melnetec.superclean.utils.AdManager;
import com.qb.adsdk.callback.AdNativeExpressResponse;

/**
 * 主页设置界面
 */
public class SettingFragment extends FG_Tab implements View.OnClickListener {

    /**
     * Container the native express ad is loaded into. It is set in onViewCreated, so refreshAd
     * must not run before the view exists.
     */
    private RelativeLayout adLayout;

    /**
     * Frame around the ad container; refreshAd and its callbacks show and hide it together with
     * adLayout.
     */
    private ShadowLayout adShadowLayout;

    /**
     * Time of the last ad request. It is zero at start, so the first refreshAd always loads.
     */
    private long lastAdTime;


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each row id opens its own screen; clicks from any other view fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.clUserAgreement://用户协议
                HtmlWebActivity.start(requireActivity(), "用户协议", "https://www.app-docs.example/protocol/app/user.html");
                break;
            case R.id.clPrivacyAgreement://隐私政策
                HtmlWebActivity.start(requireActivity(), "隐私政策", "https://www.app-docs.example/protocol/app/privacy.html");
                break;
            case R.id.clPermission://权限设置
                startActivity(new Intent(requireActivity(), PermissionActivity.class));
                break;
            case R.id.clFeedBack://意见反馈
                startActivity(new Intent(requireActivity(), FeedBackActivity.class));
                break;
            case R.id.clAppUpdate:  //检查更新
                UpgradeChecker.getInstance(requireActivity()).check(false);
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated through FG_Tab's helper and passed to addContentView with an
        // empty string; that result becomes the fragment's view.
        ViewGroup fgRootView = (ViewGroup) inflateAndBind(R.layout.fragment_setting, container);
        return addContentView(fgRootView, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Under the pager's resume-only-current behaviour, this runs each time the settings tab
        // becomes current, so returning to the tab may refresh the ad.
        refreshAd();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ConstraintLayout clPermission = view.findViewById(R.id.clPermission);
        ConstraintLayout clFeedBack = view.findViewById(R.id.clFeedBack);
        ConstraintLayout clPrivacyAgreement = view.findViewById(R.id.clPrivacyAgreement);
        ConstraintLayout clUserAgreement = view.findViewById(R.id.clUserAgreement);
        ConstraintLayout clAppUpdate = view.findViewById(R.id.clAppUpdate);
        TextView tvAppVersion = view.findViewById(R.id.tvAppVersion);

        adLayout = view.findViewById(R.id.rlSettingAd);
        adShadowLayout = view.findViewById(R.id.slSettingAd);

        clPermission.setOnClickListener(this);
        clFeedBack.setOnClickListener(this);
        clPrivacyAgreement.setOnClickListener(this);
        clUserAgreement.setOnClickListener(this);
        clAppUpdate.setOnClickListener(this);
        // Fills the version_hint string with the app's version name.
        tvAppVersion.setText(getResources().getString(R.string.version_hint, CommonUtils.getVersionName(App.instance2)));
    }

    public void refreshAd(){
        // Example: a load at 100,000 ms sets lastAdTime. A resume at 120,000 ms (20 s later) does
        // nothing, while one at 131,000 ms (31 s later) requests a new ad.
        if (System.currentTimeMillis() - lastAdTime > 30000) {
            lastAdTime = System.currentTimeMillis();
            // The slot is made visible before the load starts so the ad has room; the callbacks
            // below hide it again on failure.
            adShadowLayout.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.VISIBLE);
            AdManager.loadNativeExpressAd(adLayout, "l305", new NativeExpressAdListener() {
                @Override
                public void reportError(String xid, int quantity, String msg) {
                    super.reportError(xid, quantity, msg);
                    // A load error, a dismiss and a show error each collapse both views with GONE
                    // so no empty frame is left; a successful show leaves them visible.
                    adLayout.setVisibility(View.GONE);
                    adShadowLayout.setVisibility(View.GONE);

                }

                @Override
                public void onAdDismiss(AdNativeExpressResponse response) {
                    super.onAdDismiss(response);
                    adLayout.setVisibility(View.GONE);
                    adShadowLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdShow() {
                    super.onAdShow();

                }

                @Override
                public void onAdShowError(int code, String msg) {
                    super.onAdShowError(code, msg);
                    adLayout.setVisibility(View.GONE);
                    adShadowLayout.setVisibility(View.GONE);
                }
            });
        }
    }
}
