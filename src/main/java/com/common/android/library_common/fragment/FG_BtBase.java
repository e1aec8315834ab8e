/*
 * Base fragment that builds a shared frame around subclass content: a header bar, a content area,
 * and no-data and no-network panels, all inflated from one layout. onCreate creates the sugarBean
 * preferences. onCreateView then copies cached user data from preferences into static fields
 * shared by every instance, inflates the frame, reads the nid and title arguments and, when nid is
 * non-empty, calls onNidReady, which calls loadData if shouldLoadData allows. Subclasses place
 * their view through addContentView, may bind views with inflateAndBind, and override loadData and
 * the empty header event hooks. onCreate, onStart, onResume, onPause, onStop and onDestroyView
 * each push a ContextLifeCycleEvent into lifecycleSubject before calling super.
 */
package com.common.android.library_common.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.android.library_common.R;
import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.fragment.head.HeadViewRelativeLayout;
import com.common.android.library_common.http.ContextLifeCycleEvent;
import com.common.android.library_common.util_common.NetworkUtils;
import com.common.android.library_common.util_common.PrefsHelper;
import com.common.android.library_common.util_common.ScreenUtils.DensityUtils2;
import com.common.android.library_common.util_common.ToastUtil;
import com.common.android.library_common.util_common.image.ScaledBitmapDisplayer;
import com.common.android.library_common.util_ui.FG_Base;

import rx.subjects.BehaviorSubject;

public class FG_BtBase extends FG_Base implements HeadViewRelativeLayout.HeadViewEventListener {
    protected HeadViewRelativeLayout headView;
    protected ImageView noDataImage;
    protected ImageView noNetworkImage;
    protected PrefsHelper userPrefs;
    protected PrefsHelper sugarBeanPrefs;
    /**
     * These static user fields belong to the class, so every fragment instance shares them, and
     * each loadUserInfo call overwrites them; before the first call the strings are null and the
     * ints are 0.
     */
    public static String userToken;
    public static String userIdentity;
    public static String loginAccount;
    public static String userPassportId;
    public static String userMobile;
    public static String userNickname;
    public static String userImage;
    public static int userSex;
    public static int userAge;
    public static String userSign;
    public static String userHobby;
    public static String userLocation;
    public static String imId;

    /**
     * Mirrors the isLogin preference and is false when that key is absent.
     */
    public static boolean userLoggedIn;
    /**
     * The whole frame, holding the header, content area and status panels; both onCreateView and
     * addContentView return it.
     */
    private LinearLayout rootView2;

    protected TextView noDataText;
    protected TextView noNetworkText;
    protected LinearLayout noNetworkLayout;
    protected LinearLayout noDataLayout;
    protected LinearLayout contentLayout;
    protected LinearLayout rootLayout;
    /**
     * Set only by inflateAndBind and released in onDestroyView.
     */
    protected Unbinder unbinder;
    /**
     * 通过nid请求内容时的nid参数
     */
    protected String nid;
    protected String title;
    /**
     * As a BehaviorSubject it replays the latest lifecycle event to each new subscriber and then
     * forwards later ones.
     */
    protected BehaviorSubject<ContextLifeCycleEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * The bundle holds only the nid key; when onCreateView reads it back, title falls back to an
     * empty string.
     */
    public static Bundle buildArguments(String nid) {
        Bundle args = new Bundle();
        args.putString("nid", nid);
        return args;
    }

    // 将内容View添加到LinearLayout中区
    protected View addContentView(View view, String title) {
        // Returns the whole frame rather than the passed view, so a subclass can return the result
        // from onCreateView; headView and contentLayout must already exist, so call this after
        // super.onCreateView.
        contentLayout.addView(view);
        headView.setTitle(title);
        return rootView2;
    }


    protected void showNoData(int noDataIconResId, int noDataTextResId) {
        noDataImage.setImageResource(noDataIconResId);

        // A text id of 0 hides the label instead of looking up a string; the icon is set in either
        // case, and the panel's own visibility is left unchanged.
        if (noDataTextResId != 0) {
            noDataText.setText(getResources().getString(noDataTextResId));
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }

    }

    protected boolean isNetworkConnected() {
        return NetworkUtils.isNetworkAvailable(AppContext.getContext());
    }

    /**
     * Casts the host to AppCompatActivity, so the fragment must be attached to an activity of that
     * type.
     */
    @TargetApi(11)
    protected void refreshOptionsMenu() {
        ((AppCompatActivity) getActivity()).invalidateOptionsMenu();
    }

    /**
     * Calls loadData directly, without the shouldLoadData check that onNidReady applies.
     */
    public void reload() {
        loadData();
    }

    protected float getScreenDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // density is the scale from dp to px, for example 3.0 on a 480 dpi screen (480 / 160).
        return dm.density / 1.0F;
    }

    public void loadUserInfo() {
        // Everything except loginAccount and imId comes from USER_INFO; those two come from
        // sugarBeanPrefs, which is created in onCreate, so this must run after onCreate. Missing
        // keys yield empty strings, 0 or false.
        this.userPrefs = new PrefsHelper(this.getActivity(), "USER_INFO");
        userLoggedIn = this.userPrefs.getBoolean("isLogin", false);
        FG_BtBase.userToken = this.userPrefs.getString("S_USER_TOKEN", "");
        FG_BtBase.userPassportId = this.userPrefs.getString("S_USER_PASSPORTID", "");
        FG_BtBase.userMobile = this.userPrefs.getString("mobile", "");
        FG_BtBase.userNickname = this.userPrefs.getString("nickname", "");
        FG_BtBase.userImage = this.userPrefs.getString("USER_IMG", "");
        FG_BtBase.userIdentity = this.userPrefs.getString("USER_IDENTITY", "");
        FG_BtBase.userSex = this.userPrefs.getInt("USER_SEX", 0);
        FG_BtBase.userAge = this.userPrefs.getInt("USER_AGE", 0);
        FG_BtBase.userHobby = this.userPrefs.getString("USER_HOBBY", "");
        FG_BtBase.userSign = this.userPrefs.getString("USER_SIGN", "");
        FG_BtBase.userLocation = this.userPrefs.getString("USER_LOCATION", "");
        FG_BtBase.loginAccount = this.sugarBeanPrefs.getString("LOGIN_ACCOUNT", "");
        FG_BtBase.imId = this.sugarBeanPrefs.getString("im_id", "");
    }

    protected void hideActionBar() {
        // A null activity or action bar is skipped, and any other failure, such as a host that is
        // not an AppCompatActivity, is caught and only printed.
        try {
            AppCompatActivity activity = (AppCompatActivity) this.getActivity();
            if (activity != null && activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * pnid is not used here, because the nid field already holds the value; a subclass can stop
     * the load by overriding shouldLoadData.
     */
    protected void onNidReady(String pnid) {
        if (shouldLoadData()) {
            loadData();
        }
    }

    @Override
    public void onImageEvent() {

    }

    @Override
    public void onCustomTextEvent() {

    }

    @Override
    public void onBackEvent() {
        // The header's back action finishes the host through finishActivity, inherited from
        // FG_Base.
        this.finishActivity();
    }

    @Override
    public void onTab1Event() {

    }

    @Override
    public void onTab2Event() {

    }

    @Override
    public void onAvatorEvent() {

    }

    @Override
    public void onShoppingCartEvent() {

    }

    @Override
    public void onSearchEvent() {

    }

    @Override
    public void onScannerEvent() {

    }

    @Override
    public void onMoreBtnEvent() {

    }

    @Override
    public void onCenterEvent() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle method emits its event first and then calls super, so subscribers hear of
        // DESTROY before the views are torn down and unbound.
        lifecycleSubject.onNext(ContextLifeCycleEvent.CREATE);
        super.onCreate(savedInstanceState);
        // Created here because loadUserInfo, called from onCreateView, reads loginAccount and imId
        // from it.
        this.sugarBeanPrefs = new PrefsHelper(this.getActivity(), "sugarBean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Refreshes the static user fields each time the view is created, before subclass code
        // runs.
        this.loadUserInfo();
        super.onCreateView(inflater, container, savedInstanceState);
        this.rootView2 = (LinearLayout) inflater.inflate(R.layout.fg_sugarbean_base_common, container, false);
        this.headView = (HeadViewRelativeLayout) this.rootView2.findViewById(R.id.custom_head_view);
        this.headView.setHeadViewEvent(this);
        // 8 is View.GONE, so this call and setBottomLineView(8) hide the more item and the
        // header's bottom line.
        this.headView.setMoreItemVisible(8);
        this.headView.setWhiteTheme();
        this.headView.setBottomLineView(8);
        this.noNetworkLayout = (LinearLayout) this.rootView2.findViewById(R.id.ll_no_network);
        this.contentLayout = (LinearLayout) this.rootView2.findViewById(R.id.ll_content);
        this.noDataLayout = (LinearLayout) this.rootView2.findViewById(R.id.ll_no_data);
        this.noDataImage = (ImageView) this.rootView2.findViewById(R.id.iv_no_data);
        this.noNetworkImage = (ImageView) this.rootView2.findViewById(R.id.iv_no_network);
        this.noDataText = (TextView) this.rootView2.findViewById(R.id.tv_no_data);
        this.noNetworkText = (TextView) this.rootView2.findViewById(R.id.tv_no_network);
        this.rootLayout = (LinearLayout) this.rootView2.findViewById(R.id.ll_root);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // If the arguments lack nid, it stays null and the onNidReady call below is skipped;
            // title falls back to an empty string.
            this.nid = arguments.getString("nid");
            this.title = arguments.getString("title", "");
        }

        if (!TextUtils.isEmpty(this.nid)) {
            // loadData overrides run here, during super.onCreateView, so they cannot rely on views
            // that a subclass binds after that call returns.
            this.onNidReady(this.nid);
        }

        return this.rootView2;
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(ContextLifeCycleEvent.DESTROY);
        super.onDestroyView();
        // unbinder is null unless inflateAndBind was called.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Empty hook, called by reload and onNidReady.
     */
    public void loadData() {

    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(ContextLifeCycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        lifecycleSubject.onNext(ContextLifeCycleEvent.RESUME);
        super.onResume();
    }

    @Override
    public void onStart() {
        lifecycleSubject.onNext(ContextLifeCycleEvent.START);
        super.onStart();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(ContextLifeCycleEvent.STOP);
        super.onStop();
    }

    @Override
    public void onItemSelected(int index) {

    }

    public void onRetry() {

    }

    /**
     * Both ids are used directly; unlike showNoData there is no 0 check, so the text id must name
     * a real string resource.
     */
    protected void showNoNetwork(int noNetworkIconResId, int noNetworkTextResId) {
        this.noNetworkImage.setImageResource(noNetworkIconResId);
        this.noNetworkText.setText(this.getResources().getString(noNetworkTextResId));
    }

    /**
     * Inflates without attaching to container and binds this fragment's annotated fields and
     * listeners to the new view; onDestroyView releases the binding through the stored unbinder.
     */
    protected View inflateAndBind(int layoutResId, ViewGroup container) {
        View view = LayoutInflater.from(this.getActivity()).inflate(layoutResId, container, false);
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Gate used by onNidReady; it returns true unless overridden.
     */
    protected boolean shouldLoadData() {
        return true;
    }

    protected void setHeadVisibility(int visibility) {
        // headView is null before onCreateView, so earlier calls are ignored.
        if (this.headView != null) {
            this.headView.setVisibility(visibility);
        }

    }

    public void showToastResource(int stringId) {
        // Uses the application context from AppContext rather than the fragment's activity.
        ToastUtil.show(AppContext.getContext(), stringId);
    }

    public void showToast(final String msg) {
        ToastUtil.show(AppContext.getContext(), msg);
    }

    // 两边根据窗口宽度留margin进行显示图片
    protected void displayBitmap(ImageView iv, Bitmap mBitmap, int marginDp, int viewPortCount) {
        // Cell width in px is (screen width − marginDp × density) / viewPortCount, with integer
        // division. For example, a 1080 px screen, margin 30 dp and density 3 give (1080 − 90) / 2
        // = 495 px for two cells; a viewPortCount of 0 throws ArithmeticException.
        int w = (int) ((DensityUtils2.getScreenWidth(getActivity()) - marginDp * DensityUtils2.getDensity((Context) getActivity()))) / viewPortCount;
        ScaledBitmapDisplayer.display(mBitmap, iv, w);
    }

    public void overrideTransition(Context context, String TransitionType) {
        // context must be an Activity; any other type string, including null, leaves the
        // transition unchanged.
        if ("in".equals(TransitionType)) {
            ((Activity) context).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

        } else if ("out".equals(TransitionType)) {
            ((Activity) context).overridePendingTransition(R.anim.backin, R.anim.backout);
        } else if ("noAnimation".equals(TransitionType)) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
