/*
 * Lets a pull-down gesture on the wrapped child start a refresh. onInterceptTouchEvent watches
 * touches only while the child is at its top and no refresh is running, and claims the gesture
 * once the finger moves down past the touch slop. From then on, onTouchEvent slides the child by
 * half the finger travel. On release, a slide of at least triggerDistance turns refreshing on and
 * calls the listener; refreshing then blocks new pulls until the caller calls
 * setRefreshing(false). downY and dragging are shared by the two touch methods.
 */
package com.common.android.library_common.util_common.view.xpull2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 下拉刷新布局：包住一个可滚动的子 View（列表）。子 View 已在顶部时下拉超过触发距离并松手，开始刷新并回调
 * OnPullRefreshListener；刷新中顶部显示进度圈，直到 setRefreshing(false)。
 */
public class PullRefreshLayout extends FrameLayout {

    public interface OnPullRefreshListener {
        void onRefresh();
    }

    private final int touchSlop;
    private final int triggerDistance;
    private View target;
    private ProgressBar progress;
    private OnPullRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64dp in pixels. It is compared with the already halved slide, so the finger must travel
        // twice as far: at density 3 that is 192px of slide and 384px of finger movement.
        triggerDistance = (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The scrollable child must be the first child declared in the layout. The progress bar is
        // added after it, so it draws on top of the child.
        target = getChildAt(0);
        progress = new ProgressBar(getContext());
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setOnRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Only valid after inflation, because progress is created in onFinishInflate. While refreshing
     * is true, onInterceptTouchEvent lets every touch through, so no second pull can start.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        progress.setVisibility(refreshing ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // canScrollVertically(-1) is true while the child can still scroll up, meaning it is not
        // at its top; the touch is then left to the child.
        if (!isEnabled() || refreshing || target.canScrollVertically(-1)) {
            return false;
        }
        // Only downward movement beyond the slop counts. A tap or an upward move never sets
        // dragging, so the child keeps those events.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // 列表在顶部时仍要收到下拉
        if (target.canScrollVertically(-1)) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 下拉距离的一半作为列表的下移
        float distance = Math.max(0, ev.getY() - downY) / 2;
        // Upward movement is clamped to 0, so the child never rises above its resting place.
        // Example: a finger 300px below downY gives a 150px slide.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                target.setTranslationY(distance);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Every end of the gesture snaps the child back. CANCEL never triggers a refresh,
                // and a slide below triggerDistance only resets.
                target.setTranslationY(0);
                if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= triggerDistance) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                dragging = false;
                break;
        }
        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }
}
