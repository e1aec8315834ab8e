/*
 * Paged list fragment built on FG_BtBase. It inflates a pull-to-refresh list into the base content
 * area, binds its views, asks the subclass for an adapter and then requests the first page.
 * Pulling down resets pageNumber to 1 and calls requestData(false); reaching the end of the list
 * calls requestData(true). The subclass fetches data and passes it to updateList, which replaces
 * or appends to items, records whether more pages exist and toggles the empty panel.
 */
package com.common.android.library_common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.common.android.library_common.R;
import com.common.android.library_common.R2;
import com.common.android.library_common.util_common.view.xpull2refresh.PullRefreshLayout;
import com.common.android.library_common.util_common.view.xpull2refresh.XListView;
import com.common.android.library_common.fragment.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉刷新和上拉加载更多的列表页面基类
 */
public abstract class FG_RefreshListview<T> extends FG_BtBase implements XListView.OnXListViewListener {
    /**
     * The backing list that appendItems hands to the adapter; it is cleared on each refresh.
     */
    protected List<T> items = new ArrayList<T>();
    protected BaseListAdapter adapter;
    /**
     * Starts at 1, is reset to 1 by onRefresh, and advances only when a load-more page comes back
     * full.
     */
    protected int pageNumber;
    protected int pageSize;
    protected View contentView;
    protected String title2;
    @BindView(R2.id.swipe_container)
    protected PullRefreshLayout swipe_container;
    @BindView(R2.id.lv_refresh)
    protected XListView lv_refresh;
    @BindView(R2.id.ll_nothing)
    LinearLayout ll_nothing;
    @BindView(R2.id.iv_nothing)
    ImageView iv_nothing;
    @BindView(R2.id.tv_nothing)
    TextView tv_nothing;
    @BindView(R2.id.tv_nothing_desc)
    TextView tv_nothing_desc;

    {
        // The instance initializer runs before any constructor body, so subclasses start with page
        // 1 and a page size of 20.
        pageNumber = 1;
        pageSize = 20;
    }

    private void setLoadingVisible(boolean visible) {
        this.contentView.setVisibility(visible ? View.GONE : View.VISIBLE);
        this.noNetworkLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.noDataLayout.setVisibility(View.GONE);
    }

    /**
     * 更新列表的方法入口
     *
     * @param replacement
     * @param isLoadingMore
     */
    protected synchronized void updateList(List<T> replacement, boolean isLoadingMore) {
        //如果isLoadingMore为true，则表示该次刷新是上拉加载更多，否则就是下拉刷新；
        if (isLoadingMore) {
            // 如果replacement为空或者size小于pageSize（页面大小，默认是20），则显示加载完毕，并停止加载；
            if (replacement == null || replacement.size() < pageSize) {
                // Example with pageSize 20: a load-more result of 12 items, or null, marks the
                // list finished and leaves pageNumber unchanged; 20 items keep loading enabled and
                // move pageNumber from 2 to 3.
                this.lv_refresh.setNoMoreData(true);
                this.lv_refresh.stopLoadMore();
                this.appendItems(replacement);
            } else {
                //重置加载更多为可用状态；
                this.lv_refresh.setNoMoreData(false);
                this.appendItems(replacement);
                // 假定加载更多的情况下，可以继续加载下一页数据；
                this.pageNumber++;
            }
        } else {
            //清空原有数组
            this.adapter.getItems().clear();
            // Refresh path: empties the adapter's list and notifies the view before items is
            // cleared and refilled, then stops the spinners and re-checks the empty panel.
            this.adapter.notifyDataSetInvalidated();
            //重置adapter的原有数组replacement(List<T>replacement)
            this.items.clear();
            this.lv_refresh.setNoMoreData(false);
            this.appendItems(replacement);
            this.adapter.notifyDataSetChanged();
            this.stopRefreshing();
            this.refreshEmptyState();
        }
    }

    @Override
    public void onLoadMore() {
        // Does not touch pageNumber; updateList advances it after a full page arrives.
        this.requestData(true);
    }

    protected void setNoDataVisible(boolean visibility) {
        // ll_nothing is null before binding and after unbind, so calls made then are ignored.
        if (this.ll_nothing != null) {
            this.ll_nothing.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super builds the frame first because addContentView needs headView and contentLayout;
        // inflateAndBind must come before initListView, which uses the bound fields.
        super.onCreateView(inflater, container, savedInstanceState);
        this.contentView = this.inflateAndBind(R.layout.fg_refresh_list_base, container);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // Unlike the base class's title field, this read has no empty-string default.
            this.title2 = arguments.getString("title");
        }
        View view = this.addContentView(this.contentView, this.title2);
        initListView();
        return view;
    }

    @OnItemClick(R2.id.lv_refresh)
    protected void onItemClick(int position) {
        // Rows above the data are list headers. With one header, position 0 is skipped and
        // position 3 maps to item index 2; a bad index, such as a footer row, is caught and
        // printed.
        int size = this.lv_refresh.getHeaderViewsCount();
        if (size <= 0 || position > size - 1) {
            try {
                this.onListItemSelected((T) this.adapter.getItems().get(position - size));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    protected abstract void onListItemSelected(T underlyingItem);

    @OnItemLongClick(R2.id.lv_refresh)
    protected boolean onItemLongClick(int position) {
        int size = this.lv_refresh.getHeaderViewsCount();
        try {
            // No header check here, so a header row gives a negative index, which is caught and
            // printed.
            this.onItemLongSelected((T) this.adapter.getItems().get(position - size));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false reports the long click as not consumed.
        return false;
    }

    protected void onItemLongSelected(T item) {

    }

    @Override
    public void onRefresh() {
        // Reset before requesting so that the subclass fetches the first page.
        this.pageNumber = 1;
        this.requestData(false);
    }

    protected void initListView() {
        // The base header is hidden. Pull-down is handled by swipe_container rather than by the
        // list, while load-more stays with the list and fires automatically.
        this.headView.setVisibility(View.GONE);
        this.headView.setHeadViewEvent(this);
        this.lv_refresh.setPullRefreshEnable(false);
        this.lv_refresh.setPullLoadEnable(true);
        this.lv_refresh.setAutoLoadEnable(true);
        this.lv_refresh.setXListViewListener(this);
        this.lv_refresh.setPullRefreshLayout(this.swipe_container);
        this.swipe_container.setOnRefreshListener(new PullRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                FG_RefreshListview.this.onRefresh();
            }
        });
        // The adapter must exist before setAdapter and before the first requestData, because
        // updateList uses it.
        this.initAdapter();
        this.lv_refresh.setAdapter(this.adapter);
        this.requestData(false);
    }

    protected abstract void initAdapter();

    protected void refreshEmptyState() {
        // Checks the adapter's list, whereas appendItems checks items.
        boolean visible = this.adapter.getItems().size() == 0;
        this.setNoDataVisible(visible);
    }

    protected void stopRefreshing() {
        // Posted to handler, so it runs later, possibly after unbind has set lv_refresh to null;
        // the check covers that case.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (FG_RefreshListview.this.lv_refresh != null) {
                    FG_RefreshListview.this.lv_refresh.stopLoadMore();
                    FG_RefreshListview.this.swipe_container.setRefreshing(false);
                }

            }
        });
    }

    protected abstract void requestData(boolean loadMore);

    private void appendItems(List<T> replacement) {
        // A null list still re-checks the empty panel and pushes the current items to the adapter.
        if (replacement != null) {
            this.items.addAll(replacement);
        }
        if (this.items.size() == 0) {
            this.setNoDataVisible(true);
        } else {
            this.setNoDataVisible(false);
        }

        this.adapter.setItems(this.items);
        // Stopping load-more after every append ends the footer's loading state on both update
        // paths.
        this.lv_refresh.stopLoadMore();
    }

    protected void setEmptyView(int iconId, int msgId, int desc) {
        // An icon id of 0 hides the icon; a text or description id of 0 leaves that text as it
        // was.
        if (iconId != 0) {
            iv_nothing.setImageResource(iconId);
            iv_nothing.setVisibility(View.VISIBLE);
            iv_nothing.setVisibility(View.VISIBLE);
        } else {
            iv_nothing.setVisibility(View.GONE);
        }

        if (msgId != 0) {
            tv_nothing.setText(msgId);
        }

        if (desc != 0) {
            tv_nothing_desc.setText(desc);
        }

    }
}
