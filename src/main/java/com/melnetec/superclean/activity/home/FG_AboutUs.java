/*
 * Shows the about screen. When the view is created it binds the layout, fills the version label
 * from the app's version name and, if ads are enabled, loads one native express ad into the ad
 * container. Three rows open the two agreement pages in HtmlWebActivity or start an upgrade check.
 * The bound view fields are null until inflateAndBind runs, so everything that touches them runs
 * after it in onCreateView.
 */
package com.melnetec.superclean.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.fragment.FG_BtBase;
import com.common.android.library_common.fragment.utils.SpKeys;
import com.common.android.library_common.util_common.CommonUtils;
import com.common.android.library_common.util_common.ScreenUtils;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.ads.AdDataListListener;
import com.melnetec.superclean.activity.setting.HtmlWebActivity;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.upgrade.UpgradeChecker;
import com.qb.adsdk.AdSdk;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class FG_AboutUs extends FG_BtBase {

    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.rl_ad)
    RelativeLayout rl_ad;


    /**
     * One handler serves all three rows. The generated binding routes each row's click here, and
     * the switch tells them apart by view id.
     */
    @OnClick({R.id.ll_user, R.id.ll_private, R.id.ll_update})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_user:
                HtmlWebActivity.start(getContext(), "用户协议", "https://www.protocol-site.example/protocol/zyqlgja/user.html");
                break;

            case R.id.ll_private:
                HtmlWebActivity.start(getContext(), "隐私政策", "https://www.protocol-site.example/protocol/zyqlgja/privacy.html");
                break;

            case R.id.ll_update:
                UpgradeChecker.getInstance(getActivity()).check(false);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The layout must be inflated and bound before initVersion, because mTvVersion and rl_ad
        // are null until the binding assigns them.
        View view = addContentView(inflateAndBind(R.layout.fg_aboutus, container), getResources().getString(R.string.about_us));

        //显示版本号
        initVersion();

        return view;
    }

    /**
     * Set only from the ad callback, so it stays null while no ad has loaded.
     */
    private AdSdk.NativeExpressItem mAd;

    private void initVersion() {
        mTvVersion.setText(getResources().getString(R.string.version_hint, CommonUtils.getVersionName(getActivity())));
        loadAd();
    }

    private void loadAd() {

        // If ads are disabled, no request is made and rl_ad stays empty.
        if(!CleanDataManager.getInstance().isAdEnabled()) {
            return;
        }

        float screenWidth = UIUtil.getScreenWidth(getActivity());
        float mViewPadding = ScreenUtils.dp2px(getActivity(),12f);
        // The ad fills the screen width minus 12dp on each side. For example, a 1080px screen at
        // density 3 gives 36px padding and 1080 - 72 = 1008px, which is then converted back to dp
        // for the SDK.
        float adWidth = screenWidth - (2 * mViewPadding);


        try {
            // One ad is requested. Only exceptions thrown while the request is made are caught and
            // printed; errors inside the callback are not caught here.
            AdSdk.getInstance().loadNativeExpressAd(getActivity(), SpKeys.slotKey46, ScreenUtils.px2dp(getActivity(), adWidth), 1, new AdDataListListener() {
                @Override
                public void onAdLoaded(List<AdSdk.NativeExpressItem> nativeExpressItemList) {
                    // Only the first item is shown, and get(0) needs the SDK to deliver at least
                    // one.
                    mAd = nativeExpressItemList.get(0);
                    mAd.show(rl_ad);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
