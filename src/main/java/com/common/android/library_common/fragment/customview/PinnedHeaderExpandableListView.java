/*
 * ExpandableListView that draws a header view, supplied by OnHeaderUpdateListener, on top of the
 * rows for the group of the first visible row. The header is not a child view: the list measures
 * it in onMeasure, places it in refreshHeader and draws it last in dispatchDraw. refreshHeader
 * runs after every layout and scroll; it tells the listener when the group changes and moves the
 * header up while the next group's row pushes into it. An ACTION_UP inside the header can be
 * treated as a click on that group.
 */
package com.common.android.library_common.fragment.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 分组标题吸顶的 ExpandableListView：当前首个可见分组的标题视图（由监听提供）画在列表顶部，
 * 下一个分组标题到达时被推上去
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        /** 吸顶视图，null 表示不吸顶 */
        ViewGroup getPinnedHeader();

        void updatePinnedHeader(ViewGroup headerView, int firstVisibleGroupPos);

        /** 吸顶视图被推动：新旧分组位置、当前偏移、最大偏移 */
        void onPinnedHeaderScroll(int newHeaderPosition, int oldHeaderPosition, int newScrollY, int maxScrollY);
    }

    private OnHeaderUpdateListener headerUpdateListener;
    private OnGroupClickListener groupClickListener;
    private boolean headerClickable;
    private ViewGroup header;
    /**
     * -1 means no group is pinned yet; drawing and header clicks are skipped until refreshHeader
     * sets a real group.
     */
    private int headerGroup = -1;
    /**
     * Vertical offset at the last refresh, zero or negative, used to report header scrolling only
     * when it changes.
     */
    private int headerOffset;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
        // The header view is taken once, here; replacing the listener is the only way to change
        // it.
        header = listener == null ? null : listener.getPinnedHeader();
        // Resetting to -1 makes the next refresh call updatePinnedHeader even if the first visible
        // group is unchanged.
        headerGroup = -1;
        requestLayout();
    }

    /**
     * @param headerClickable 点击吸顶视图时是否按分组点击处理
     */
    public void setOnGroupClickListener(OnGroupClickListener listener, boolean headerClickable) {
        this.groupClickListener = listener;
        this.headerClickable = headerClickable;
        // A copy is kept here so that header taps can call the same listener.
        super.setOnGroupClickListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (header != null) {
            // The header is not added as a child, so the list has to measure it itself before
            // refreshHeader can read its size.
            measureChild(header, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Repositions the header after every layout, once the child rows have their final
        // positions.
        refreshHeader();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (header != null && headerGroup >= 0) {
            // Drawn after the rows so the header covers them at the top of the list.
            drawChild(canvas, header, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the lift of a touch inside the header's vertical bounds counts. The header's top
        // may be negative while it is being pushed up.
        if (header != null && headerGroup >= 0 && headerClickable && ev.getAction() == MotionEvent.ACTION_UP
                && ev.getY() >= header.getTop() && ev.getY() <= header.getBottom()) {
            // If the group click listener returns true, the list does not expand or collapse the
            // group itself.
            boolean handled = groupClickListener != null
                    && groupClickListener.onGroupClick(this, header, headerGroup, getExpandableListAdapter().getGroupId(headerGroup));
            if (!handled) {
                if (isGroupExpanded(headerGroup)) {
                    collapseGroup(headerGroup);
                } else {
                    expandGroup(headerGroup);
                }
                // Scrolls so the toggled group's row sits at the top of the list.
                setSelectedGroup(headerGroup);
            }
            // The ACTION_UP is consumed so the row beneath the header does not also get a click.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void refreshHeader() {
        if (header == null || getExpandableListAdapter() == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        // Maps the first visible flat position to the group it belongs to, whether that row is the
        // group row or one of its children.
        int group = getPackedPositionGroup(getExpandableListPosition(first));
        int height = header.getMeasuredHeight();
        int offset = 0;
        // 下一个分组的标题顶到吸顶视图时，吸顶视图随之上移
        int nextGroupPos = getFlatListPosition(getPackedPositionForGroup(group + 1));
        // The next group's row can be found among the children only if its flat position is at or
        // after the first visible one; the child index is the difference.
        View next = nextGroupPos - first >= 0 ? getChildAt(nextGroupPos - first) : null;
        if (next != null && next.getTop() < height) {
            // Example: header height 60 and next group row top 40 give offset -20, so the header
            // is laid out 20 px higher and seems pushed up by the incoming row.
            offset = next.getTop() - height;
        }
        // On a group change the listener first fills the header for the new group, then gets the
        // old group (or -1) with the new offset.
        if (group != headerGroup) {
            headerUpdateListener.updatePinnedHeader(header, group);
            headerUpdateListener.onPinnedHeaderScroll(group, headerGroup, offset, height);
            headerGroup = group;
        } else if (offset != headerOffset) {
            headerUpdateListener.onPinnedHeaderScroll(group, group, offset, height);
        }
        headerOffset = offset;
        // Placed at x 0 with its measured width; the offset moves only its top and bottom.
        header.layout(0, offset, header.getMeasuredWidth(), offset + height);
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skips empty lists; refreshHeader also returns early when there are no children.
        if (totalItemCount > 0) {
            refreshHeader();
        }
    }
}
