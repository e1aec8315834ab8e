/*
 * Shows a list footer that displays one of three child views (loading, error, end) or none, chosen
 * by a Status. Setting LOADING posts a delayed message on a handler. If GONE, ERROR or THE_END
 * does not remove that message within 15 seconds, the handler hides the footer. Tapping the error
 * view forwards to the retry listener. The constructor inflates the layout and starts the footer
 * hidden.
 */
package com.common.android.library_common.util_common.recycleview.footer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.common.android.library_common.R;

/**
 * 简介：列表底部状态视图
 */
public class LoadMoreFooterView extends FrameLayout {
    /**
     * Message code for the loading timeout, used both when the message is posted and when it is
     * removed.
     */
    private static final int TIMEOUT_WHAT = 0x98;
    private View loadingView;
    private View errorView;
    private View theEndView;

    private OnRetryListener retryListener;
    private Status status;
    /**
     * Set when LOADING starts and cleared after the timeout fires, so the handler only acts on a
     * timeout that was armed by LOADING.
     */
    protected boolean timeoutPending = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so the
     * timeout runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: with LOADING set and no later status change, the footer switches to GONE
            // 15000 ms later.
            if (msg.what == TIMEOUT_WHAT && timeoutPending) {
                setStatus(Status.GONE);
                timeoutPending = false;
            }
        }
    };

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this FrameLayout makes the inflated children part of it, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.layout_irecyclerview_load_more_footer_view, this, true);
        loadingView = findViewById(R.id.loadingView);
        errorView = findViewById(R.id.errorView);
        theEndView = findViewById(R.id.theEndView);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != retryListener) {
                    retryListener.onRetry(LoadMoreFooterView.this);
                }
            }
        });
        // Starting in GONE means status is not null after construction, so getStatus has a value
        // and applyStatus can switch on it.
        setStatus(Status.GONE);
    }

    public Status getStatus() {
        return status;
    }

    public void setOnRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Status must not be null, because switching on a null enum throws NullPointerException.
     */
    public void setStatus(Status status) {
        this.status = status;
        applyStatus();
    }

    private void applyStatus() {
        switch (status) {
            case GONE:
                // GONE, ERROR and THE_END each remove the pending timeout, so a late message
                // cannot hide the footer after the load has finished.
                handler.removeMessages(TIMEOUT_WHAT);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                theEndView.setVisibility(View.GONE);
                break;
            case LOADING:
                timeoutPending = true;
                // Calling LOADING again queues another message without removing the earlier one,
                // and each one can fire while timeoutPending is set.
                handler.sendEmptyMessageDelayed(TIMEOUT_WHAT, 15000);
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                theEndView.setVisibility(View.GONE);
                break;
            case ERROR:
                handler.removeMessages(TIMEOUT_WHAT);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                theEndView.setVisibility(View.GONE);
                break;
            case THE_END:
                handler.removeMessages(TIMEOUT_WHAT);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                theEndView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 是否是隐藏或者错误
     */
    public boolean isGoneOrError(){
        // True for GONE and ERROR, false for LOADING and THE_END.
        return status == Status.GONE || status == Status.ERROR;
    }

    public interface OnRetryListener {
        void onRetry(LoadMoreFooterView v);
    }

    public enum Status {
        /** 隐藏状态 */
        GONE,
        /** 加载状态 */
        LOADING,
        /** 错误状态 */
        ERROR,
        /** 没有更多 */
        THE_END
    }
}
