/*
 * Offers a button that opens the system screen for this app's draw-over-other-apps permission and
 * shows whether that permission is granted. The button text is set at start and again when the
 * activity returns with REQUEST_CODE_OVERLAY. That result reaches the fragment because onCreate
 * registers it as the host activity's result listener, and the return also posts
 * EVENT_FLOAT_PERMISSION. Separately, onActivityCreated may load one native ad into mRlAd.
 */
package com.melnetec.superclean.activity.home;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.fragment.FG_BtBase;
import com.common.android.library_common.fragment.utils.SpKeys;
import com.common.android.library_common.util_common.ScreenUtils;
import com.common.android.library_common.util_common.shape.Utils_Shape;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_common.util_ui.ActivityResultListener;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.ads.AdDataListListener;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.utils.CleanUtils;
import com.qb.adsdk.AdSdk;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.EventBus;

public class FG_FunFixed extends FG_BtBase implements ActivityResultListener {

    @BindView(R.id.tv_fixed)
    TextView mTvFixed;
    @BindView(R.id.fl_root)
    LinearLayout mFlRoot;
    @BindView(R.id.rl_ad)
    RelativeLayout mRlAd;

    /**
     * Identifies the overlay-settings request; onActivityResultReceived ignores results that carry
     * any other request code.
     */
    public static final int REQUEST_CODE_OVERLAY = 2000;
    /**
     * Read from the arguments in initViews. It becomes true when arguments exist without the key,
     * and stays false when there are no arguments at all.
     */
    protected boolean fromMenu;
    private AdSdk.NativeExpressItem adView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflateAndBind(R.layout.fg_fun_fixed, container);
        View tab = addContentView(contentView, title);
        initViews();
        return tab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast assumes the host is an AC_ContainFGBase; any other host throws
        // ClassCastException here.
        super.onCreate(savedInstanceState);
        ((AC_ContainFGBase) getActivity()).setOnActivityForResultListener(this);
    }

    private void initViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromMenu = arguments.getBoolean("fromMenu", true);
        }

        GradientDrawable shape = Utils_Shape.createShape(getActivity(), Utils_Shape.ShapeType.RECTANGLE,
                getResources().getColor(R.color.color_05), getResources().getColor(R.color.color_09),
                1f, 13.0f);
        mTvFixed.setBackgroundDrawable(shape);

        updateFixedText();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadAd();
    }

    /**
     * 加载原生广告并展示在广告位中
     */
    private void loadAd() {
        // An ad is requested only when isAdEnabled() returns true.
        if (CleanDataManager.getInstance().isAdEnabled()) {
            float screenWidth = UIUtil.getScreenWidth(getActivity());
            float padding = ScreenUtils.dp2px(getActivity(), 12.0f);
            // The ad width in dp is the screen width minus 12dp on each side. Example at density
            // 3: a 1080px screen has 36px of padding per side, and 1080 - 72 = 1008px, or 336dp.
            float adWidth = ScreenUtils.px2dp(getActivity(), (screenWidth - padding * 2));
            try {
                // Requests one ad. Any exception thrown while starting the request is caught and
                // only printed, which leaves the ad slot empty.
                AdSdk.getInstance().loadNativeExpressAd(getActivity(), SpKeys.slotKey10, adWidth, 1,
                        new AdDataListListener() {

                            @Override
                            public void onAdLoaded(List<AdSdk.NativeExpressItem> list) {
                                // Only the first item is used; the callback assumes the list is
                                // non-empty.
                                adView = list.get(0);
                                adView.show(mRlAd);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.tv_fixed)
    public void onClick() {
        // startActivityForResult is called on the activity, not the fragment, so the result
        // arrives there and returns through onActivityResultReceived. Any exception, such as no
        // activity able to handle the settings action, is caught and printed.
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + AppContext.getContext().getPackageName()));
            getActivity().startActivityForResult(intent, REQUEST_CODE_OVERLAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The text reflects CleanUtils.canDrawOverlays at the moment of the call: R.string.fixed when
     * it returns true, R.string.fixing otherwise.
     */
    protected void updateFixedText() {

        if (CleanUtils.canDrawOverlays()) {
            mTvFixed.setText(getResources().getString(R.string.fixed));
        } else {
            mTvFixed.setText(getResources().getString(R.string.fixing));
        }
    }

    @Override
    public void onActivityResultReceived(int requestCode, int resultCode, Intent data) {

        // resultCode is not consulted. The text is recomputed from canDrawOverlays whatever the
        // user did on the settings screen.
        if (requestCode == REQUEST_CODE_OVERLAY) {
            updateFixedText();
            EventBus.getDefault().post(new ET_Clean(ET_Clean.EVENT_FLOAT_PERMISSION));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the bundle that initViews reads; the "fromMenu" key must match the one used there.
     */
    public static Bundle createArguments(boolean fromMenu) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("fromMenu", fromMenu);
        return bundle;
    }
}
