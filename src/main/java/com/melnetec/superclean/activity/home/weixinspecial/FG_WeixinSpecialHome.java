/*
 * Builds a screen with a fixed list of four entries, each with a title, a description and an icon
 * from resources, plus a back control that ends the host activity. onCreateView inflates the
 * layout, then initData styles the status bar, attaches a WeixinImRublishAdapter to the list view
 * and gives it the entries. Clicks reach onClick and onItemClick through listeners that the
 * binding class installs on the bound views, and the @BindView fields hold views only between
 * binding and unbind.
 */
package com.melnetec.superclean.activity.home.weixinspecial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.common.android.library_common.fragment.tab.FG_Tab;
import com.common.android.library_common.util_common.view.MyListView;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.home.weixinspecial.adapter.WeixinImRublishAdapter;
import com.melnetec.superclean.bean.home.BN_WeixinImRublish;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class FG_WeixinSpecialHome extends FG_Tab {

    /**
     * Adapter behind mLvIm; it is set in initData, so it stays null until onCreateView has run.
     */
    protected WeixinImRublishAdapter imAdapter;
    @BindView(R.id.iv_im_down)
    ImageView mIvImDown;
    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.tv_total_size)
    TextView mTvTotalSize;
    @BindView(R.id.tv_total_unit)
    TextView mTvTotalUnit;
    @BindView(R.id.tv_select_size)
    TextView mTvSelectSize;
    @BindView(R.id.lv_im)
    MyListView mLvIm;
    @BindView(R.id.tv_clean_result)
    TextView mTvCleanResult;
    @BindView(R.id.iv_app_selected)
    ImageView mIvAppSelected;
    @BindView(R.id.tv_app_total_size)
    TextView mTvAppTotalSize;
    @BindView(R.id.rl_app_rublish)
    RelativeLayout mRlAppRublish;
    @BindView(R.id.iv_app_mini_selected)
    ImageView mIvAppMiniSelected;
    @BindView(R.id.tv_app_mini_total_size)
    TextView mTvAppMiniTotalSize;
    @BindView(R.id.rl_app_mini_rublish)
    RelativeLayout mRlAppMiniRublish;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // initData dereferences mLvIm and reads the fragment's resources, so it has to run after
        // this inflation and not before.
        View view = inflateAndBind(R.layout.fg_weixin_special_home, container);
        view = addContentView(view, "");

        initData();
        initEvents();
        return view;
    }

    /**
     * The binding class routes clicks from all four listed views to this one handler, and the
     * switch chooses the action by the clicked view's id.
     */
    @OnClick({R.id.ll_back, R.id.rl_app_mini_rublish, R.id.rl_app_rublish, R.id.tv_clean_result})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finishActivity();
                break;
            default:
                break;
        }
    }

    private void initEvents() {

    }

    private void initData() {
        // Colors the status bar and fits the content inside the system windows so the layout is
        // not drawn under the bar; init applies this to the host activity, so getActivity must be
        // non-null here.
        ImmersionBar.with(getActivity())
                .statusBarColor(R.color.color_18)
                .fitsSystemWindows(true)
                .init();

        // The adapter is attached while it has no items, and setItems at the end supplies them.
        imAdapter = new WeixinImRublishAdapter(getActivity());
        mLvIm.setAdapter(imAdapter);

        // Entries are built in code rather than loaded: each gets a title and a description
        // string, an icon drawable and an id from 1 to 4. The order of the add calls below sets
        // the row order.
        List<BN_WeixinImRublish> datas = new ArrayList<>();

        BN_WeixinImRublish bn_weixinImRublish1 = new BN_WeixinImRublish();
        bn_weixinImRublish1.setTitle(getResources().getString(R.string.weixin_special_hint_9));
        bn_weixinImRublish1.setDesc(getResources().getString(R.string.weixin_special_hint_10));
        bn_weixinImRublish1.setTitleRes(R.drawable.icon_weixin_video);
        bn_weixinImRublish1.setId(1);

        BN_WeixinImRublish bn_weixinImRublish2 = new BN_WeixinImRublish();
        bn_weixinImRublish2.setTitle(getResources().getString(R.string.weixin_special_hint_11));
        bn_weixinImRublish2.setDesc(getResources().getString(R.string.weixin_special_hint_12));
        bn_weixinImRublish2.setTitleRes(R.drawable.icon_weixin_pic);
        bn_weixinImRublish2.setId(2);

        BN_WeixinImRublish bn_weixinImRublish3 = new BN_WeixinImRublish();
        bn_weixinImRublish3.setTitle(getResources().getString(R.string.weixin_special_hint_13));
        bn_weixinImRublish3.setDesc(getResources().getString(R.string.weixin_special_hint_14));
        bn_weixinImRublish3.setTitleRes(R.drawable.icon_weixin_file);
        bn_weixinImRublish3.setId(3);

        BN_WeixinImRublish bn_weixinImRublish4 = new BN_WeixinImRublish();
        bn_weixinImRublish4.setTitle(getResources().getString(R.string.weixin_special_hint_15));
        bn_weixinImRublish4.setDesc(getResources().getString(R.string.weixin_special_hint_16));
        bn_weixinImRublish4.setTitleRes(R.drawable.icon_weixin_voice);
        bn_weixinImRublish4.setId(4);

        datas.add(bn_weixinImRublish1);
        datas.add(bn_weixinImRublish2);
        datas.add(bn_weixinImRublish3);
        datas.add(bn_weixinImRublish4);

        imAdapter.setItems(datas);
    }

    /**
     * Only the row position arrives here. With the items in the order added, position 0 is the
     * entry with id 1 and position 3 is the entry with id 4.
     */
    @OnItemClick(R.id.lv_im)
    public void onItemClick(int position) {

    }
}
