/*
 * Implements a configurable title bar. After inflation it looks up its child views by id,
 * registers itself as their click listener, and turns each click into a call on the
 * HeadViewEventListener given to setHeadViewEvent. Public setters change the text, colours, icons
 * and visibility of those children; most skip their work when the views were never found, as in
 * the layout editor, where binding is skipped. It also acts as HeadPopupWindow.ItemClickListener
 * and HeadItemSelectListener, forwarding picked item ids to the same listener, and it prepares the
 * badge sizes and drawables used for unread counts.
 */
package com.common.android.library_common.fragment.head;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.android.library_common.R;
import com.common.android.library_common.util_common.ScreenUtils;
import com.common.android.library_common.util_common.task.EventBusUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HeadViewRelativeLayout extends RelativeLayout implements HeadPopupWindow.ItemClickListener,
        View.OnClickListener,HeadItemSelectListener {

    private LinearLayout tabsLayout;
    private TextView tab1Text;
    private TextView tab2Text;
    private TextView centerTextView;
    private ImageView bottomLineImage;
    private FrameLayout shoppingCartLayout;
    private FrameLayout itemMoreLayout;
    private ImageView shoppingCartIv;
    private LinearLayout shoppingCartNumLayout;
    private TextView shoppingCartNumTv;

    private LinearLayout slideDownLayout;
    private TextView slideDownText; // 下拉文字


    private ImageView animationTitleImage;
    private List<String> menuDownItems; // 菜单下拉数据项
    private List<String> slideDownItems; // 滑动下拉数据项
    private LinkedHashMap<String, Integer> otherItemMap;

    protected int selectedId;

    /**
     * Target of every click and selection callback; it may be null, and each dispatch checks for
     * that first.
     */
    private HeadViewEventListener headViewEvent;

    /**
     * Set to true by setMoreItemVisibleWithIcon even when that call hides the layout, and never
     * reset in this class.
     */
    protected boolean moreItemShown;
    private boolean customerOrder;
    private boolean showMessageItem = false;
    /**
     * Badge layouts for counts up to 99 and above 99, built once by initBadgeResources; they stay
     * null until onFinishInflate has run.
     */
    public FrameLayout.LayoutParams smallBadgeParams;
    public FrameLayout.LayoutParams largeBadgeParams;
    public Drawable largeBadgeDrawable;
    public Drawable smallBadgeDrawable;
    public View bottomLineView;
    private LinearLayout rightLayout;
    private RelativeLayout headRootLayout;
    private LinearLayout newMessageLayout;
    public ImageView backImg;
    private TextView newMessageNum;

    private TextView titleText;
    private LinearLayout backLayout;
    private TextView centerLayoutText;
    private ImageView moreBtn;
    private ImageView scannerBtn;
    private ImageView searchBtn;
    private ImageView avatorBtn; // 头像按钮
    private ImageView imageBtn; // 图片按钮
    private ImageView customTextArrow; // 自定义文字旁的下拉图标
    private TextView customTextView; // 自定义文字
    /**
     * While false, onClick ignores taps on the more button.
     */
    private boolean isLogin = true;// 判断当前用户是否登陆
    /**
     * Set to true by setDarkBackground and setBgColor.
     */
    private boolean bgColorSet = false; // 是否已设置头部背景颜色
    private boolean isSilenced = false; // 是否禁言
    /**
     * Popup row taps pass on only the name id; the icon id is dropped, and nothing happens when no
     * listener is set.
     */
    @Override
    public void onItemClick(int nameId, int iconId) {
        if (headViewEvent != null) {
            headViewEvent.onItemSelected(nameId);
        }
    }

    /**
     * Routes a selection to the same callback as popup taps, so the listener sees both sources the
     * same way.
     */
    @Override
    public void onItemSelected(int nameId) {
        if (headViewEvent != null) {
            headViewEvent.onItemSelected(nameId);
        }
    }

    /**
     * One callback for each tappable head element; onClick chooses among them by the tapped view's
     * id.
     */
    public interface HeadViewEventListener {
        void onBackEvent(); // 点击返回
        void onMoreBtnEvent(); // 点击更多
        void onScannerEvent(); // 点击扫描
        void onCustomTextEvent(); // 点击自定义文字
        void onSearchEvent(); // 点击搜索
        void onAvatorEvent(); // 点击头像按钮
        void onImageEvent();
        void onShoppingCartEvent(); // 点击购物车
        void onCenterEvent(); // 点击中间文字
        void onTab1Event(); // 点击tab1
        void onTab2Event(); // 点击tab2
        void onItemSelected(int nameId);

    }



    public void setIsSilenced(boolean isSilenced) {
        this.isSilenced = isSilenced;
    }

    public void setIsLogin(boolean isLogin){
        this.isLogin = isLogin;
    }

    public boolean isShowMessageItem() {
        return showMessageItem;
    }

    /**
     * Turning the item off also hides the new-message badge; turning it on only records the flag
     * and leaves the badge as it is.
     */
    public void setShowMessageItem(boolean showMessageItem) {
        this.showMessageItem = showMessageItem;

        if (!showMessageItem) {
            if(this.newMessageLayout != null){
                this.newMessageLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * In the layout editor construction stops early, and onFinishInflate makes the same check, so
     * no child views get bound there.
     */
    public HeadViewRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
    }

    public HeadViewRelativeLayout(Context context) {
        super(context);
        if (isInEditMode()) {
            return;
        }
    }



    public HeadViewRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            return;
        }
    }

    /**
     * Gathers the given strings into a new list; a null argument gives an empty list.
     */
    private void copyItems(View anchor, HeadItemSelectListener listener, List<String> otherMap) {
        List<String> items = new ArrayList<>();
        if (otherMap != null) {
            items.addAll(otherMap);
        }

    }

    /**
     * Both badge layouts share the same height, top-right gravity and margins, and differ only in
     * width. getDimension results are truncated when cast to int, while getDimensionPixelSize
     * rounds.
     */
    private void initBadgeResources() {
        int margin = (int) getResources().getDimension(R.dimen.sbl_dip_02);
        int top = (int) getResources().getDimension(R.dimen.sbl_dip_05);
        int height = getResources().getDimensionPixelSize(R.dimen.sbl_dip_18);
        int smallWidth = getResources().getDimensionPixelSize(R.dimen.sbl_dip_18);
        int largeWidth = getResources().getDimensionPixelSize(R.dimen.sbl_dip_25);

        smallBadgeParams = new FrameLayout.LayoutParams(smallWidth, height);
        largeBadgeParams = new FrameLayout.LayoutParams(largeWidth, height);
        smallBadgeParams.gravity = Gravity.RIGHT | Gravity.TOP;
        smallBadgeParams.rightMargin = margin;
        smallBadgeParams.topMargin = top;
        largeBadgeParams.gravity = Gravity.RIGHT | Gravity.TOP;
        largeBadgeParams.rightMargin = margin;
        largeBadgeParams.topMargin = top;
        largeBadgeDrawable = getResources().getDrawable(R.drawable.new_msg_long_img);
        smallBadgeDrawable = getResources().getDrawable(R.drawable.new_msg_icon);
    }

    /**
     * Every id must exist in the inflated layout, because the click registrations below use the
     * found views without null checks.
     */
    private void bindViews() {
        tabsLayout = (LinearLayout) findViewById(R.id.ll_head_tabs);
        tab1Text = (TextView) findViewById(R.id.tv_tab_1);
        tab2Text = (TextView) findViewById(R.id.tv_tab_2);
        backImg = (ImageView) findViewById(R.id.iv_back);
        slideDownText = (TextView) findViewById(R.id.tv_slide_down);
        slideDownLayout = (LinearLayout) findViewById(R.id.ll_slide_down);
        bottomLineImage = (ImageView) findViewById(R.id.bottom_line_view);
        rightLayout = (LinearLayout) findViewById(R.id.right_layout);
        centerTextView = (TextView) findViewById(R.id.center_text);
        shoppingCartLayout = (FrameLayout) findViewById(R.id.shopping_cart_layout);
        shoppingCartIv = (ImageView) findViewById(R.id.shopping_cart_iv);
        shoppingCartNumLayout = (LinearLayout) findViewById(R.id.shopping_cart_num_layout);
        shoppingCartNumTv = (TextView) findViewById(R.id.shopping_cart_num_tv);
        itemMoreLayout = (FrameLayout) findViewById(R.id.item_more_layout);
        headRootLayout = (RelativeLayout) findViewById(R.id.custom_head_view);
        newMessageLayout = (LinearLayout) findViewById(R.id.head_view_total_new_message_layout);
        newMessageNum = (TextView) findViewById(R.id.head_view_total_new_message_num);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        moreBtn = (ImageView) findViewById(R.id.item_more_btn);
        titleText = (TextView) findViewById(R.id.chat_title);
        centerLayoutText = (TextView) findViewById(R.id.center_layout);
        customTextView = (TextView) findViewById(R.id.custom_text);
        customTextArrow = (ImageView) findViewById(R.id.custom_text_arrow);
        animationTitleImage = (ImageView) findViewById(R.id.animation_title_img);
        bottomLineView = findViewById(R.id.view_bottom_line);
        scannerBtn = (ImageView) findViewById(R.id.scanner_btn);
        searchBtn = (ImageView) findViewById(R.id.search_btn);
        avatorBtn = (ImageView) findViewById(R.id.iv_avator_btn);
        imageBtn = (ImageView) findViewById(R.id.iv_image_btn);
        // All clickable children share this view's onClick, which tells them apart by view id.
        scannerBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        customTextView.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        avatorBtn.setOnClickListener(this);
        imageBtn.setOnClickListener(this);
        centerLayoutText.setOnClickListener(this);
        shoppingCartLayout.setOnClickListener(this);
        animationTitleImage.setOnClickListener(this);
        slideDownLayout.setOnClickListener(this);
        tab1Text.setOnClickListener(this);
        tab2Text.setOnClickListener(this);
        // Caps the title width at the screen width minus 60 dp in pixels; a 1080 px screen at
        // density 3 gives 1080 − 180 = 900 px.
        titleText.setMaxWidth(ScreenUtils.DensityUtils2.getScreenWidth(getContext())-
                (int)(ScreenUtils.DensityUtils2.getDensity(getContext())*60));
    }

    /**
     * init views.
     */
    private void initViews() {
        initBadgeResources();
        bindViews();
    }

    /**
     * Child views can only be found once inflation is complete, so every field bound here is null
     * before this call and in edit mode. The null checks in the setters below cover that case.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (isInEditMode()) {
            return;
        }

        // 初始化各个控件
        initViews();
    }

    /**
     * Reports GONE when the more layout was never found.
     */
    public int getMoreItemVisible(){
        if(null != itemMoreLayout){
            return itemMoreLayout.getVisibility();
        }
       return GONE;
    }

    public LinearLayout getShoppingCartLl() {
        if (shoppingCartNumLayout != null) {
            return shoppingCartNumLayout;
        }
        return null;
    }

    /**
     * Needs onFinishInflate to have run, because headRootLayout and the title view are used
     * without null checks.
     */
    public void setWhiteTheme(){
        headRootLayout.setBackgroundColor(getResources().getColor(R.color.color_06));
        this.setBackImg(R.drawable.icon_arrow_white);
        getTitleTv().setTextColor(getResources().getColor(R.color.color_05));
    }

    /**
     * Switches to a color_05 background with color_01 title and custom text and a black back
     * arrow; like setWhiteTheme, it needs bound views.
     */
    public void setLightTheme(){
        headRootLayout.setBackgroundColor(getResources().getColor(R.color.color_05));
        titleText.setTextColor(getResources().getColor(R.color.color_01));
        this.setCustomTextViewColor(getResources().getColor(R.color.color_01));
        this.setBackImg(R.drawable.back_black_btn);
    }

    /**
     * Only VISIBLE and GONE are applied; INVISIBLE or any other value leaves the button unchanged.
     */
    public void setSearchBtnVisible(int visible){
        if (null != searchBtn) {
            if (visible == VISIBLE) {
                searchBtn.setVisibility(VISIBLE);
            }else if(visible == GONE){
                searchBtn.setVisibility(GONE);
            }
        }
    }

    /**
     * The icon resource is applied only when the button is shown; hiding it keeps the previous
     * image.
     */
    public void setImageBtnVisible(int visible,int res){
        if (null != imageBtn) {
            if (visible == VISIBLE) {
               imageBtn.setVisibility(VISIBLE);
                imageBtn.setImageResource(res);
            }else if(visible == GONE){
                imageBtn.setVisibility(GONE);
            }
        }
    }

    public void setDarkBackground(){
        headRootLayout.setBackgroundResource(R.color.color_06);
        bgColorSet = true;
    }

    /**
     * Takes a resource id rather than a colour value, since it goes through setBackgroundResource.
     */
    public void setBgColor(int color) {
        headRootLayout.setBackgroundResource(color);
        bgColorSet = true;
    }

    /**
     * The new-message badge takes the same visibility as the more button, so showing the button
     * also shows the badge.
     */
    public void setMoreBtnVisible(int visible) {
        if (null != moreBtn) {
            moreBtn.setVisibility(visible);
        }
        if(null!= newMessageLayout){
            newMessageLayout.setVisibility(visible);
        }
    }

    /**
     * Checks slideDownLayout but writes to slideDownText; bindViews looks both up together.
     */
    public void setTv_slide_down(String content) {
        if (slideDownLayout != null) {
            slideDownText.setText(content);
            slideDownText.setTextColor(getResources().getColor(R.color.color_05));
            slideDownLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Showing centre text also hides the back area.
     */
    public void showCenterText(String content) {
        if (centerTextView != null) {
            backLayout.setVisibility(GONE);
            centerTextView.setVisibility(VISIBLE);
            centerTextView.setText(content);
        }
    }

    /**
     * The flag decides whether the text itself is visible; the arrow is always hidden.
     */
    public void setCustomText(boolean hasArrowImage,String content) {
        setCustomTextWithArrow(hasArrowImage,content,false);
    }

    public void setCustomTextNoArrow(String content){
        setCustomTextArrow(content,false);
    }

    /**
     * Always shows the text; the flag only controls the arrow beside it.
     */
    public void setCustomTextArrow(String content,boolean isVisibilityImage){
        if (customTextView != null) {
            customTextView.setText(content);
            customTextView.setVisibility(VISIBLE);
            if(isVisibilityImage){
                customTextArrow.setVisibility(VISIBLE);
            }else{
                customTextArrow.setVisibility(GONE);
            }
        }
    }

    public void hideCustomText(){
        if(customTextView != null){
            customTextView.setVisibility(GONE);
            customTextArrow.setVisibility(GONE);
        }
    }


    /**
     * Text and arrow visibility are set independently, and the content is written even when the
     * text ends up hidden.
     */
    public void setCustomTextWithArrow(boolean isVisibility,String content,boolean isVisibilityImage) {
        if (customTextView != null) {
            customTextView.setText(content);
            if(isVisibility){
                customTextView.setVisibility(VISIBLE);
            }else{
                customTextView.setVisibility(GONE);
            }
            if(isVisibilityImage){
                customTextArrow.setVisibility(VISIBLE);
            }else{
                customTextArrow.setVisibility(GONE);
            }
        }
    }

    public void setCustomTextViewColor(int color){
        if(customTextView != null){
            customTextView.setTextColor(color);
        }
    }




    public void setShoppingCartLayout(int visibility) {
        if (shoppingCartLayout != null) {
            shoppingCartLayout.setVisibility(visibility);
        }
    }

    public ImageView getShoppingCartIv(){
        if(shoppingCartIv != null){
            return shoppingCartIv;
        }
        return null;
    }

    /**
     * Writes the raw count as text with no upper cap, unlike setBadgeCount, which shows "99+"
     * above 99.
     */
    public void setShoppingCartNum(int count) {
        if (shoppingCartNumTv != null) {
            shoppingCartNumTv.setText(count + "");
        }
    }

    public void setShoppingCartNumView(int visibility) {
        if (shoppingCartNumLayout != null) {
            shoppingCartNumLayout.setVisibility(visibility);
        }
    }

    public void setMoreItemVisible(int visibility){
        if(null != itemMoreLayout){
            itemMoreLayout.setVisibility(visibility);
        }
    }

    /**
     * moreItemShown becomes true whatever visibility is passed.
     */
    public void setMoreItemVisibleWithIcon(int visibility,int iconId){
        if(null != itemMoreLayout){
            itemMoreLayout.setVisibility(visibility);
            moreBtn.setImageResource(iconId);
            moreItemShown = true;
        }
    }


    public void setBottomLineView(int visibility) {
        if (null != bottomLineView) {
            bottomLineView.setVisibility(visibility);
        }
    }

    /**
     * Needs bound views; this shows the tab row and gives each tab label its own text and colour.
     */
    public void setTabs(String tab1Text, int tab1Color, String tab2Text, int tab2Color) {
        tabsLayout.setVisibility(VISIBLE);
        this.tab1Text.setText(tab1Text);
        this.tab1Text.setTextColor(tab1Color);
        this.tab2Text.setText(tab2Text);
        this.tab2Text.setTextColor(tab2Color);
    }



    public void showImageBtn() {
        if (null != imageBtn) {
            imageBtn.setVisibility(VISIBLE);
        }
    }

    public void setBackImg(int resid) {
        if (null != backImg) {
            this.backImg.setImageResource(resid);
        }
    }

    public void setBackLayoutVisible(int visibility) {
        this.backLayout.setVisibility(visibility);
    }

    public void setAvatorBtnVisible(int visibility) {
        if (null != avatorBtn) {
            avatorBtn.setVisibility(visibility);
        }
    }

    /**
     * Shows avatorBtn with the given image resource.
     */
    public void setImageBtn(int resid) {
        if (null != avatorBtn) {
            avatorBtn.setVisibility(VISIBLE);
            avatorBtn.setImageResource(resid);
        }
    }
    public void showSearchBtn() {
        if (null != searchBtn) {
            searchBtn.setVisibility(VISIBLE);
        }
    }

    /**
     * Also makes the title visible if it had been hidden.
     */
    public void setTitle(String title) {
        if (null != this.titleText) {
            this.titleText.setText(title);
            this.titleText.invalidate();
            this.titleText.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置标题左侧图标
     *
     * @param resId
     */
    public void setTitleLeftDraw(int resId) {
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size first; without bounds the icon would not appear.
        Drawable leftDrawable = getResources().getDrawable(resId);
        leftDrawable.setBounds(0, 0,
                leftDrawable.getIntrinsicWidth(),
                leftDrawable.getIntrinsicHeight());
        titleText.setCompoundDrawables(leftDrawable, null, null, null);
    }

    public TextView getTitleTv() {
        if (null != this.titleText) {
            return titleText;
        }
        return null;
    }

    /**
     * Counts above 99 show "99+" on the wide badge; 1 to 99 show the number on the small badge; 0
     * or less hides it. For example, 150 gives "99+" wide, 7 gives "7" small, and 0 gives a hidden
     * small-sized layout.
     */
    private void setBadgeCount(LinearLayout badgeLayout, TextView badgeText, int count) {
        if (count > 99) {
            badgeText.setText("99+");
            badgeLayout.setLayoutParams(largeBadgeParams);
            badgeLayout.setBackgroundDrawable(largeBadgeDrawable);
            badgeLayout.setVisibility(VISIBLE);
        } else {
            if (count > 0) {
                badgeText.setText(count + "");
                badgeLayout.setVisibility(VISIBLE);
            } else {
                badgeLayout.setVisibility(GONE);
            }
            badgeLayout.setLayoutParams(smallBadgeParams);
            badgeLayout.setBackgroundDrawable(smallBadgeDrawable);
        }
    }

    public void setMenuDonwItems(List<String> menuDonwItems) {
        this.menuDownItems = menuDonwItems;
    }

    public List<String> getMenuDonwItems() {
        return menuDownItems;
    }

    /**
     * Passes the more-button tap on to onMoreBtnEvent when a listener is set.
     */
    public void onMoreClick() {
        copyItems(moreBtn, this, menuDownItems);
        if (headViewEvent != null) {
            headViewEvent.onMoreBtnEvent();
        }
    }

    public void setSelectedId(int id) {
        selectedId = id;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public LinkedHashMap<String, Integer> getOtherItemMap() {
        return otherItemMap;
    }

    public void setOtherItemMap(
            LinkedHashMap<String, Integer> otherItemMap) {
        this.otherItemMap = otherItemMap;
    }

    public List<String> getSlideDownItems() {
        return slideDownItems;
    }

    public void setSlideDownItems(List<String> slideDownItems) {
        this.slideDownItems = slideDownItems;
    }

    public LinearLayout getLl_slide_down() {
        return slideDownLayout;
    }

    public ImageView getIv_image_btn() {
        return this.imageBtn;

    }

    public TextView getCustomTextView() {
        return customTextView;
    }

    public ImageView getCustomTextViewArror() {
        return customTextArrow;
    }

    public HeadViewEventListener getHeadViewEvent() {
        return headViewEvent;
    }

    public void setHeadViewEvent(HeadViewEventListener headViewEvent) {
        this.headViewEvent = headViewEvent;
    }

    public void setCustomerOrder(boolean b) {
        customerOrder = b;
    }

    /**
     * Unregisters this view from the event bus through EventBusUtils.
     */
    public void applyViewStyle() {
        EventBusUtils.unregister(this);

    }

    @Override
    public void onClick(View v) {
        // Each id maps to one listener callback, and a missing listener turns the tap into a
        // no-op. back_layout and animation_title_img both mean back, ll_slide_down taps do
        // nothing, and unknown ids fall through silently.
        int id = v.getId();
        if (id == R.id.tv_tab_1) {
            if (null != headViewEvent) {
                this.headViewEvent.onTab1Event();
            }
        } else if (id == R.id.tv_tab_2) {
            if (null != headViewEvent) {
                this.headViewEvent.onTab2Event();
            }
        } else if(id == R.id.ll_slide_down){
            // 下拉布局的点击不做处理
        } else if (id == R.id.item_more_btn) {
            // When the user is not logged in, the tap falls through and nothing happens.
            if (isLogin) {
                onMoreClick();
                return;
            }
        } else if (id == R.id.back_layout) {
            if (null != headViewEvent) {
                this.headViewEvent.onBackEvent();
            }
        } else if (id == R.id.animation_title_img) {
            if (null != headViewEvent) {
                this.headViewEvent.onBackEvent();
            }
        } else if (id == R.id.scanner_btn) {
            if (null != headViewEvent) {
                this.headViewEvent.onScannerEvent();
            }
            return;
        } else if (id == R.id.custom_text) {
            if (null != headViewEvent) {
                this.headViewEvent.onCustomTextEvent();
            }
        } else if (id == R.id.search_btn) {
            if (null != headViewEvent) {
                this.headViewEvent.onSearchEvent();
            }
        } else if (id == R.id.iv_avator_btn) {
            if (null != headViewEvent) {
                this.headViewEvent.onAvatorEvent();
            }
        } else if (id == R.id.iv_image_btn) {
            if (null != headViewEvent) {
                this.headViewEvent.onImageEvent();
            }
        } else if (id == R.id.shopping_cart_layout) {
            if (null != headViewEvent) {
                this.headViewEvent.onShoppingCartEvent();
            }
        } else if (id == R.id.center_layout) {
            if (null != headViewEvent) {
                this.headViewEvent.onCenterEvent();
            }
        }

    }







}
