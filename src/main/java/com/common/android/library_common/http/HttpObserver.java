/*
 * Base RxJava subscriber for HTTP calls: subclasses supply onSuccess and onFailure, and this class
 * handles caching, the loading dialog and error mapping. onNext stores each value in Hawk under
 * cacheKey when caching is on, then dispatchResult calls onSuccess. onError maps a missing
 * network, a HttpTimeException carrying BN_Exception JSON, or any other error to onFailure, and
 * posts a token event on the EventBus for certain codes. showLoading hands this object to
 * DialogManager as a Callback; its execute method unsubscribes the request.
 */
package com.common.android.library_common.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.common.android.library_common.R;
import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.http.bean.ET_TokenLogic;
import com.common.android.library_common.http.exception.HttpTimeException;
import com.common.android.library_common.util_common.DialogManager;
import com.common.android.library_common.util_common.ToastUtil;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public abstract class HttpObserver<T> extends Subscriber<T> implements Callback {
    private String cacheKey;
    private boolean cacheEnabled;
    /**
     * A null context makes onNext skip onSuccess and makes onError return at once.
     */
    private Context context;
    /**
     * 默认不展示loading框
     */
    private boolean showLoadingFlag = false;

    public HttpObserver(Context context) {
        this.context = context;
    }


    public HttpObserver(Context context, boolean showLoadingFlag) {
        this.context = context;
        this.showLoadingFlag = showLoadingFlag;
    }

    public HttpObserver(Context context, String cacheKey, boolean cacheEnabled) {
        this.context = context;
        this.cacheKey = cacheKey;
        this.cacheEnabled = cacheEnabled;
    }

    public HttpObserver(Context context, String cacheKey, boolean cacheEnabled, boolean showLoadingFlag) {
        this.context = context;
        this.cacheKey = cacheKey;
        this.cacheEnabled = cacheEnabled;
        this.showLoadingFlag = showLoadingFlag;
    }

    /**
     * 执行完成
     */
    @Override
    public void execute() {
        // Stops delivery of any further events for this request.
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }

    /**
     * 分发处理返回数据
     */
    protected void dispatchResult(T t) {
        // onSuccess runs before the dialog is dismissed, so the dialog stays up while the subclass
        // handles the data.
        onSuccess(t);
        if (showLoadingFlag) {
            DialogManager.dismissLoadingDialog();
        }
    }

    public String getCacheKey() {
        return cacheKey;
    }

    @Override
    public void onCompleted() {

    }

    /**
     * 如果是自定义的异常
     */
    @Override
    public void onError(Throwable e) {
        try {
            // With no context nothing is reported and the loading dialog is left open.
            if (context == null) {
                return;
            }
            BN_Exception ex = null;
            // Network state is checked first, with the application context. When offline only a
            // toast is shown and onFailure is not called, so ex stays null and no token event
            // follows.
            if (!isNetworkAvailable(AppContext.getContext())) {
                ToastUtil.showToast(AppContext.getContext(), R.string.no_network);
            } else if (e instanceof HttpTimeException) {
                // RetrofitClient.bindLifecycle puts a BN_Exception serialised as JSON into the
                // message, so parsing it recovers the server code and message.
                ex = new Gson().fromJson(e.getMessage(), BN_Exception.class);
                onFailure(ex);
            } else {
                // Any other error becomes code 1002 with an empty description.
                ex = new BN_Exception(1002, "");
                onFailure(ex);
            }
            //token才做处理
            if (ex != null) {
                // Codes 1005 and -2 post a token-invalid event, and 17031702 posts a token-less
                // event; in both cases the server message is shown as a toast first.
                if (ex.getErrorCode() == 1005 || ex.getErrorCode() == -2) {
                    ToastUtil.showToast(AppContext.getContext(), ex.getErrorDesc());
                    EventBus.getDefault().post(new ET_TokenLogic(ET_TokenLogic.TASKID_TOKEN_INVALIDE));
                } else if (ex.getErrorCode() == 17031702) {
                    ToastUtil.showToast(AppContext.getContext(), ex.getErrorDesc());
                    EventBus.getDefault().post(new ET_TokenLogic(ET_TokenLogic.TASKID_TOKEN_LESS));
                }
            }
            e.printStackTrace();
            // Dismissed whether or not showLoadingFlag was set.
            DialogManager.dismissLoadingDialog();
        } catch (Exception e1) {
            // Exceptions from onFailure, the toast or JSON parsing are only printed, so they do
            // not travel back into the Rx chain.
            e1.printStackTrace();
        }
    }

    /**
     * 处理请求成功的逻辑
     */
    protected abstract void onSuccess(T t);

    /**
     * 处理请求逻辑
     */
    protected abstract void onFailure(BN_Exception e);

    @Override
    public void onNext(T t) {
        try {
            // The value is written before dispatch, so it is cached even if onSuccess throws.
            if (cacheEnabled && !TextUtils.isEmpty(cacheKey)) {
                Hawk.put(cacheKey, t);
            }
            if (context != null) {
                dispatchResult(t);
            } else {
                // Without a context the result is dropped but the dialog is still closed.
                DialogManager.dismissLoadingDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoading(Context context) {
        if (showLoadingFlag) {
            DialogManager.showLoadingDialog(context, "", this);
        }
    }

    /**
     * Returns false when there is no active network, otherwise the platform's availability flag
     * for it.
     */
    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return info.isAvailable();
    }
}
