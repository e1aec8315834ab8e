/*
 * Shows a footer TextView whose text follows three flags: noMoreData first, then loadingMore,
 * otherwise the idle hint. startLoadMore is the single entry for loading a page. It is reached by
 * tapping the footer or, with auto-load on, from onScroll when the last row shows; it sets
 * loadingMore and calls onLoadMore. The caller must call stopLoadMore when the page arrives, or
 * setNoMoreData(true) at the end, because loadingMore blocks every further load until it is
 * cleared.
 */
package com.common.android.library_common.util_common.view.xpull2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.android.library_common.R;

/**
 * 可加载更多的列表：底部一行加载提示，滚到底部时自动（或点击该行）加载下一页，经 OnXListViewListener 回调。
 * 下拉刷新由外层的 PullRefreshLayout 完成。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView footer;
    private OnXListViewListener listener;
    private boolean pullLoadEnable;
    private boolean autoLoadEnable;
    private boolean noMoreData;
    private boolean loadingMore;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.sbl_dip_18);
        footer.setPadding(0, padding, 0, padding);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The list is its own scroll listener. A later setOnScrollListener call replaces it and
        // stops auto-load.
        setOnScrollListener(this);
    }

    public void setXListViewListener(OnXListViewListener listener) {
        this.listener = listener;
    }

    /** 下拉刷新由外层的 PullRefreshLayout 自己回调（FG_RefreshListview 关掉这里的并直接监听它） */
    public void setPullRefreshEnable(boolean enable) {
    }

    public void setPullRefreshLayout(PullRefreshLayout layout) {
    }

    /** 是否有底部的加载更多 */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // The footer is added only when the list has no footer yet, so enabling twice does not add
        // it twice. It is added as not selectable.
        if (enable && getFooterViewsCount() == 0) {
            addFooterView(footer, null, false);
        } else if (!enable) {
            removeFooterView(footer);
        }
        updateFooter();
    }

    /** 滚到底部时是否自动加载更多 */
    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        updateFooter();
    }

    public void stopLoadMore() {
        loadingMore = false;
        updateFooter();
    }

    private void startLoadMore() {
        // onScroll fires repeatedly while the bottom is visible; these guards let only the first
        // call reach onLoadMore until stopLoadMore clears loadingMore.
        if (pullLoadEnable && !noMoreData && !loadingMore && listener != null) {
            loadingMore = true;
            updateFooter();
            listener.onLoadMore();
        }
    }

    private void updateFooter() {
        footer.setText(noMoreData ? R.string.xlistview_footer_no_more : loadingMore ? R.string.xlistview_footer_loading : R.string.xlistview_footer_hint);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 有数据行且最后一行（加载提示）已露出
        if (autoLoadEnable && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Example with no headers, one footer and 20 rows: totalItemCount 21 > 1, and
            // firstVisibleItem 15 with 6 visible gives 21 >= 21, so a load starts. An empty list
            // has a total of 1 and never auto-loads.
            startLoadMore();
        }
    }
}
